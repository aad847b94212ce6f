/*
 * Stacks up to three content layers in a FrameLayout, in background, foreground, viewport order,
 * each filling the view. Every layer except the lowest non-null one starts transparent if it is
 * not yet ready. When a layer's lifecycle reports a change, a newly ready upper layer fades to
 * full opacity. This view's own state is recomputed from all layers on each change:
 * READY_TO_DISPLAY if any layer is ready, LOADING otherwise.
 */
package eu.melnetix.bricocatalogus.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks the given layers (background, foreground, viewport; null ones left out), each filling
 * the view. Every layer above the lowest is hidden until it is ready, then fades in. The view is
 * READY_TO_DISPLAY while any layer is, else LOADING.
 */
public class CrossfadeView extends FrameLayout implements IContent {

    private static final int DEFAULT_FADE_MILLIS = 300;

    private final ContentLifecycle _lifecycle;
    private final List<IContent> _layers = new ArrayList<>();
    private final int _fadeMillis;

    private final Signal.Handler<IContent> _layerChanged = this::onLayerChanged;

    /** A fadeMillis of -1 fades in 300 ms. */
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, IContent background,
            IContent foreground, IContent viewport, SignalFactory signalFactory, int fadeMillis) {
        super(context);
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // Only -1 is replaced, by 300 ms. Any other value is used as given, so 0 makes a ready
        // layer appear at once.
        _fadeMillis = fadeMillis == -1 ? DEFAULT_FADE_MILLIS : fadeMillis;
        for (IContent layer : new IContent[] {background, foreground, viewport}) {
            if (layer != null) {
                View view = layer.getView();
                // The first layer added is never hidden, so the lowest present layer shows as the
                // base. A later layer that is already ready stays visible with no fade.
                if (!_layers.isEmpty() && !isReady(layer)) {
                    view.setAlpha(0f);
                }
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                _layers.add(layer);
                // Each layer's changes come back to onLayerChanged, which drives both the fade-in
                // and this view's state.
                layer.getLifecycleDelegate().addReadyToDisplayHandler(_layerChanged);
            }
        }
        // Computes the starting state from layers that were ready at construction; with no layers
        // at all, the view stays LOADING.
        updateReadyState();
    }

    private void onLayerChanged(IContent layer) {
        // The lowest layer is never animated because it was never hidden. A layer that falls back
        // from ready is not faded out; only the overall state is recomputed.
        if (isReady(layer) && layer != _layers.get(0)) {
            layer.getView().animate().alpha(1f).setDuration(_fadeMillis);
        }
        updateReadyState();
    }

    private static boolean isReady(IContent layer) {
        return layer.getLifecycleDelegate().getReadyState() == ReadyState.READY_TO_DISPLAY;
    }

    private void updateReadyState() {
        // Any single ready layer is enough: a ready background with a foreground still loading
        // makes the whole view READY_TO_DISPLAY.
        ReadyState state = ReadyState.LOADING;
        for (IContent layer : _layers) {
            if (isReady(layer)) {
                state = ReadyState.READY_TO_DISPLAY;
            }
        }
        _lifecycle.setReadyState(state);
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
