/*
 * Builds one StateView per state through the overlay factory and stacks them in this FrameLayout
 * in state order, with only the first visible. All the state views share one OverlayTracker for
 * this overlay. The view's own lifecycle mirrors the first state's ready state: it copies that
 * state once right away and again on each ready-to-display event from that state.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import eu.melnetix.bricocatalogus.analytics.overlays.OverlayTracker;
import eu.melnetix.bricocatalogus.content.IContent;
import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.content.overlays.binding.OverlayBindingActionService;
import eu.melnetix.bricocatalogus.foliomodel.MultiStateOverlay;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

/**
 * A multi-state overlay: one StateView per state, built by the factory, the first shown and the
 * others gone. Its ready state follows the shown state's.
 */
public class MultiStateOverlayView extends FrameLayout implements IOverlayView {

    private final MultiStateOverlay _overlay;
    private final ContentLifecycle _lifecycle;

    public MultiStateOverlayView(Article article, MultiStateOverlay overlay, IOverlayDataStore dataStore,
                                 Context context, Orientation orientation, OverlayFactory factory,
                                 ActivityLifecycleService activityLifecycleService,
                                 PlaySlideshowTaskFactory slideshowTaskFactory, SignalFactory signalFactory,
                                 ThreadUtils threadUtils, OverlayBindingActionService bindingService) {
        super(context);
        _overlay = overlay;
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // A single tracker for the whole overlay is handed to every state, so each state's events
        // count against this overlay.
        OverlayTracker tracker = new OverlayTracker(overlay);
        StateView shown = null;
        for (MultiStateOverlay.State state : overlay.states) {
            StateView stateView = factory.createStateView(context, article, state, dataStore, orientation, tracker);
            // The first state built is the one shown. For states [A, B, C], B and C are set GONE,
            // so they take no layout space.
            if (shown == null) {
                shown = stateView;
            } else {
                stateView.setVisibility(GONE);
            }
            addView(stateView);
        }
        // With no states there is nothing to wait for, so the view is ready at once and stays
        // empty.
        if (shown == null) {
            _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
        } else {
            // The handler is registered before the first copy, so a ready event fired later is not
            // missed. The handler receives the state's content and copies that content's current
            // ready state.
            shown.getLifecycleDelegate().addReadyToDisplayHandler(this::followState);
            // Copies the state's ready state now, in case the state was already ready before the
            // handler was added.
            followState(shown);
        }
    }

    private void followState(IContent state) {
        // Reads the content's actual ready state rather than assuming READY_TO_DISPLAY, so the
        // initial call from the constructor is also right.
        _lifecycle.setReadyState(state.getLifecycleDelegate().getReadyState());
    }

    @Override
    public MultiStateOverlay getData() {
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

    /**
     * Makes the tasks that step through the states as a slideshow.
     */
    public static class PlaySlideshowTaskFactory {
    }
}
