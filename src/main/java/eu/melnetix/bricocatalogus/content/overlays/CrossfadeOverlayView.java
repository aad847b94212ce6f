/*
 * Passes the thumbnail, image and viewport overlay views and the fade duration in milliseconds
 * straight to CrossfadeView, which does the stacking and fading. This subclass only adds the
 * overlay model so that it can serve as an IOverlayView.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;

import eu.melnetix.bricocatalogus.content.CrossfadeView;
import eu.melnetix.bricocatalogus.content.LoadPriority;
import eu.melnetix.bricocatalogus.foliomodel.Overlay;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

/**
 * Stacks the thumbnail, image and viewport renderings of one overlay and fades between them.
 */
public class CrossfadeOverlayView extends CrossfadeView implements IOverlayView {

    /**
     * The model returned by getData, whichever of the three child views is currently showing.
     */
    private final Overlay _overlay;

    public CrossfadeOverlayView(Context context, LoadPriority.ContentType contentType, IOverlayView thumb,
                                IOverlayView image, IOverlayView viewport, SignalFactory signalFactory,
                                Article article, Overlay overlay, int fadeMillis) {
        super(context, contentType, thumb, image, viewport, signalFactory, fadeMillis);
        _overlay = overlay;
    }

    @Override
    public Overlay getData() {
        return _overlay;
    }
}
