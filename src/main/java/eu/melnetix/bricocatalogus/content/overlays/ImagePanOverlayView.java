/*
 * Shows an image pan overlay as a plain ImageView. The overlay's image file is decoded
 * synchronously in the constructor, on the constructing thread, and the lifecycle goes straight to
 * READY_TO_DISPLAY.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.foliomodel.ImagePanOverlay;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

/**
 * An image pan overlay: shows the overlay's image; ready at once.
 */
public class ImagePanOverlayView extends ImageView implements IOverlayView {

    private final ImagePanOverlay _overlay;
    private final ContentLifecycle _lifecycle;

    public ImagePanOverlayView(Context context, Article article, ImagePanOverlay overlay, Orientation orientation,
                               SignalFactory signalFactory) {
        super(context);
        _overlay = overlay;
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
        // setImageBitmap(null) then leaves the view empty, and the view is still marked ready.
        setImageBitmap(BitmapFactory.decodeFile(overlay.image.getPath()));
        // There is no LOADING step because the decode has already finished by this point.
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
    }

    @Override
    public ImagePanOverlay getData() {
        return _overlay;
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    public View getView() {
        return this;
    }
}
