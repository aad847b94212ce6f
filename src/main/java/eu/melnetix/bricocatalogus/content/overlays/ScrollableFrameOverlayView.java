/*
 * Presents a scrollable frame overlay as a ScrollView. The constructor keeps the overlay model and
 * marks the lifecycle ready immediately, since nothing here is loaded asynchronously.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.foliomodel.ScrollableFrameOverlay;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

/**
 * A scrollable frame overlay: a scroll view over the frame's content; ready at once.
 */
public class ScrollableFrameOverlayView extends ScrollView implements IOverlayView {

    /**
     * The model returned by getData.
     */
    private final ScrollableFrameOverlay _overlay;
    private final ContentLifecycle _lifecycle;

    public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay overlay,
                                      Orientation orientation, SignalFactory signalFactory) {
        super(context);
        _overlay = overlay;
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // READY_TO_DISPLAY is set without a LOADING step, so listeners never see this view
        // loading.
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
    }

    @Override
    public ScrollableFrameOverlay getData() {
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
