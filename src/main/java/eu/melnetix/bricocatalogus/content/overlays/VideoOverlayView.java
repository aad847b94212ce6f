/*
 * Plays a video overlay in an Android VideoView with a MediaController attached. The prepared
 * listener is wired before the URI is set, and it moves the lifecycle from LOADING to
 * READY_TO_DISPLAY once the media player has prepared the video. The overlay model is read through
 * the view model on each call rather than stored separately.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.content.overlays.binding.OverlayBindingActionService;
import eu.melnetix.bricocatalogus.foliomodel.VideoOverlay;
import eu.melnetix.bricocatalogus.folioview.model.VideoOverlayViewModel;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;

/**
 * A video overlay: plays its view model's video with media controls; ready once prepared.
 */
public class VideoOverlayView extends VideoView implements IOverlayView {

    private final VideoOverlayViewModel _model;
    private final ContentLifecycle _lifecycle;

    public VideoOverlayView(Context context, Article article, VideoOverlayViewModel model, Orientation orientation,
                            OverlayBindingActionService bindingService,
                            ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context);
        _model = model;
        _lifecycle = new ContentLifecycle(this, signalFactory);
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
        setMediaController(new MediaController(context));
        // Registered before setVideoURI so the prepared callback cannot be missed. If preparing
        // never succeeds, this listener does not fire and the view stays LOADING.
        setOnPreparedListener(player -> _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY));
        // setVideoURI opens the media but does not start playback; playback waits for a call to
        // start.
        setVideoURI(model.getOverlay().uri);
    }

    @Override
    public VideoOverlay getData() {
        // Delegates to the view model, so getData returns whatever overlay the model holds at call
        // time.
        return _model.getOverlay();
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
