/*
 * Shows an image sequence overlay as a still ImageView that holds only the first image of the
 * sequence. That image is decoded synchronously from its file path in the constructor. The
 * lifecycle goes straight to READY_TO_DISPLAY because nothing is loaded asynchronously.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.foliomodel.ImageSequenceOverlay;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;
import eu.melnetix.bricocatalogus.utils.BitmapUtils;

/**
 * An image sequence overlay: shows the sequence's first image; ready at once.
 */
public class ImageSequenceOverlayView extends ImageView implements IOverlayView {

    private final ImageSequenceOverlay _overlay;
    private final ContentLifecycle _lifecycle;

    public ImageSequenceOverlayView(Article article, ImageSequenceOverlay overlay, Context context,
                                    Orientation orientation, BitmapUtils bitmapUtils,
                                    ActivityLifecycleService activityLifecycleService) {
        super(context);
        _overlay = overlay;
        // The lifecycle is built with a new SignalFactory created here rather than with one passed
        // in.
        _lifecycle = new ContentLifecycle(this, new SignalFactory());
        // A null or empty image list leaves the view without a bitmap. Only index 0 is ever
        // decoded, so an unreadable first file also leaves the view empty.
        if (overlay.images != null && !overlay.images.isEmpty()) {
            setImageBitmap(BitmapFactory.decodeFile(overlay.images.get(0).getPath()));
        }
        // Set ready in every case, even when no image was shown.
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
    }

    @Override
    public ImageSequenceOverlay getData() {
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
