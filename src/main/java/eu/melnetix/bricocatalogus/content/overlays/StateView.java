/*
 * Builds the views of one state's overlays through the factory and adds each to this FrameLayout
 * in list order. The same children then go in a list handed to a ContentReadyHandler. That handler
 * watches the children's lifecycles and calls onShowContent or onHideContent, which switch this
 * view's lifecycle between READY_TO_DISPLAY and LOADING. MultiStateOverlayView listens to this
 * lifecycle to set its own.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import eu.melnetix.bricocatalogus.analytics.overlays.OverlayTracker;
import eu.melnetix.bricocatalogus.content.ContentReadyHandler;
import eu.melnetix.bricocatalogus.content.IContent;
import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.foliomodel.MultiStateOverlay;
import eu.melnetix.bricocatalogus.foliomodel.Overlay;
import eu.melnetix.bricocatalogus.folioview.controller.FolioViewUtils;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One state of a multi-state overlay: the views of the state's overlays, built through the
 * factory. Ready to display while all of them are.
 */
public class StateView extends FrameLayout implements IContent {

    private final ContentLifecycle _lifecycle;

    public StateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore dataStore,
                     Orientation orientation, OverlayFactory factory, FolioViewUtils folioViewUtils,
                     ThreadUtils threadUtils, OverlayTracker tracker, SignalFactory signalFactory) {
        super(context);
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // Starts in LOADING so the state is not reported ready before the ContentReadyHandler has
        // judged the children.
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
        List<IContent> children = new ArrayList<IContent>();
        for (Overlay overlay : state.overlays) {
            IOverlayView child = factory.contentForOverlay(context, article, overlay, dataStore, orientation);
            // The factory can return null for an overlay. Such overlays are skipped: they are
            // neither added as views nor counted by the ready handler.
            if (child != null) {
                addView(child.getView());
                children.add(child);
            }
        }
        // READY_TO_DISPLAY is passed as the ready state the children are measured against. The key
        // argument of the two callbacks is not read here.
        new ContentReadyHandler(this, children, new ContentReadyHandler.ContentReadyListener() {
            @Override
            public void onShowContent(Object key) {
                _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
            }

            @Override
            public void onHideContent(Object key) {
                // Falls back to LOADING when the handler hides the content, so a parent that
                // follows this lifecycle drops back too.
                _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
            }
        }, IContentLifecycle.ReadyState.READY_TO_DISPLAY, threadUtils);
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
