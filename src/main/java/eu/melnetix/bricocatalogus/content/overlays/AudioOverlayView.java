/*
 * Shows an audio overlay as an image view whose click toggles the overlay's audio through the
 * shared MediaPlaybackManager. A tap while this overlay's sound is playing pauses it, and the next
 * tap resumes it. If another sound was loaded, the manager resets its single player, loads this
 * one and starts it. Nothing needs loading, so the constructor marks the lifecycle
 * READY_TO_DISPLAY at once.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import eu.melnetix.bricocatalogus.content.MediaPlaybackManager;
import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.content.overlays.binding.OverlayBindingActionService;
import eu.melnetix.bricocatalogus.foliomodel.AudioOverlay;
import eu.melnetix.bricocatalogus.image.BitmapFactory;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.model.Orientation;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;
import eu.melnetix.bricocatalogus.utils.BitmapUtils;
import eu.melnetix.bricocatalogus.utils.MediaUtils;
import eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

/**
 * An audio overlay: a tap plays or pauses the overlay's sound; ready at once.
 */
public class AudioOverlayView extends ImageView implements IOverlayView {

    private final AudioOverlay _overlay;
    private final ContentLifecycle _lifecycle;

    public AudioOverlayView(Context context, Article article, AudioOverlay overlay, Orientation orientation,
                            OverlayBindingActionService bindingService, BackgroundExecutor executor,
                            ActivityLifecycleService activityLifecycleService, ThreadUtils threadUtils,
                            MediaUtils mediaUtils, final MediaPlaybackManager mediaManager,
                            BitmapFactory bitmapFactory, BitmapUtils bitmapUtils, SignalFactory signalFactory) {
        super(context);
        _overlay = overlay;
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // The context is read at click time. The manager's one player means starting this sound
        // stops whatever other overlay was playing.
        setOnClickListener(view -> mediaManager.toggle(getContext(), _overlay.audio));
        // Set during construction, before anyone can add a handler, so no handler is ever told
        // about it. Containers such as CrossfadeView see it by checking getReadyState when the
        // view is added.
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
    }

    @Override
    public AudioOverlay getData() {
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
