package eu.melnetix.bricocatalogus.content;

import android.graphics.Bitmap;

import eu.melnetix.bricocatalogus.signal.Signal;

/**
 * Renders one asset to a bitmap.
 */
public interface Renderer {

    /** Renders in the background; the handler is called on the UI thread, with null on failure. */
    void render(Signal.Handler<Bitmap> onRendered);
}
