/*
 * Image view that stretches the bitmap from its Renderer to fill its bounds and reports readiness
 * through a ContentLifecycle. The constructor marks it LOADING and starts the render at once. The
 * callback either logs a missing bitmap and leaves the view LOADING, or shows the bitmap and moves
 * to READY_TO_DISPLAY.
 */
package eu.melnetix.bricocatalogus.content;

import android.content.Context;
import android.widget.ImageView;

import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.foliomodel.Asset;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

/**
 * Shows one asset, rendered by its renderer: LOADING until the bitmap is shown, then
 * READY_TO_DISPLAY. A failed render leaves it LOADING.
 */
public class AssetView extends ImageView implements IContent {

    private final ContentLifecycle _lifecycle;

    public AssetView(Context context, final Asset asset, Renderer renderer,
            final LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
        // FIT_XY scales the bitmap to the view's exact size and does not keep its aspect ratio.
        setScaleType(ScaleType.FIT_XY);
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // The lifecycle starts UNLOADED, so this moves it to LOADING before the render can report
        // back.
        _lifecycle.setReadyState(ReadyState.LOADING);
        renderer.render(bitmap -> {
            if (bitmap == null) {
                DpsLog.w(DpsLogCategory.FOLIO_VIEW, "%s %s was not rendered", contentType, asset.uri);
                return;
            }
            setImageBitmap(bitmap);
            // Set only after the bitmap is in place, so a handler reacting to readiness finds the
            // image already shown.
            _lifecycle.setReadyState(ReadyState.READY_TO_DISPLAY);
        });
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    public ImageView getView() {
        return this;
    }
}
