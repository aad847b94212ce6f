/*
 * Wraps an ImageView around a renderer chosen by the caller. The constructor sets the scale type,
 * marks the lifecycle LOADING and asks the renderer for a bitmap; the render callback installs
 * that bitmap and marks the view READY_TO_DISPLAY. Which rendering appears depends on the renderer
 * passed in.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import eu.melnetix.bricocatalogus.content.LoadPriority;
import eu.melnetix.bricocatalogus.content.Renderer;
import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.foliomodel.Asset;
import eu.melnetix.bricocatalogus.foliomodel.ImageOverlay;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

/**
 * Shows one rendering of an image overlay's asset; ready once the renderer has delivered it.
 */
public class ImageOverlayView extends ImageView implements IOverlayView {

    private final ImageOverlay _overlay;
    private final ContentLifecycle _lifecycle;

    public ImageOverlayView(Context context, Article article, ImageOverlay overlay, Asset asset, Orientation orientation,
                            Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory,
                            boolean scaleToFit) {
        super(context);
        _overlay = overlay;
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // FIT_XY stretches the bitmap to the view's bounds and ignores its aspect ratio.
        // FIT_CENTER keeps the aspect ratio and centres the bitmap, which can leave empty bands.
        setScaleType(scaleToFit ? ScaleType.FIT_XY : ScaleType.FIT_CENTER);
        // Set before render starts, so a renderer that calls back synchronously still leaves
        // READY_TO_DISPLAY as the final state.
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
        renderer.render(bitmap -> {
            setImageBitmap(bitmap);
            // Readiness follows setImageBitmap, so listeners told the view is ready find the
            // bitmap already in place.
            _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
        });
    }

    @Override
    public ImageOverlay getData() {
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
