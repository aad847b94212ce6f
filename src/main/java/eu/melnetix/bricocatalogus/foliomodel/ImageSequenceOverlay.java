package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

import java.util.List;

/**
 * A sequence of images shown one at a time.
 */
public class ImageSequenceOverlay extends Overlay {
    /**
     * Not set here, so it stays null until a reader assigns it.
     */
    public List<Uri> images;
}
