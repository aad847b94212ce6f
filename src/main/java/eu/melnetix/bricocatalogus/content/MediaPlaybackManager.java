package eu.melnetix.bricocatalogus.content;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Plays the audio of the overlays through one MediaPlayer, one sound at a time.
 */
@Singleton
public class MediaPlaybackManager {

    private MediaPlayer _player;
    private Uri _uri;

    @Inject
    public MediaPlaybackManager() {
    }

    /** Pauses the uri when it is the one playing, else plays it (resuming it when it was paused). */
    public synchronized void toggle(Context context, Uri uri) {
        // Created on the first toggle and reused for every later sound.
        if (_player == null) {
            _player = new MediaPlayer();
        }
        // With the same uri paused, the path below skips preparing, and start() resumes it from
        // where it stopped.
        if (uri.equals(_uri) && _player.isPlaying()) {
            _player.pause();
            return;
        }
        try {
            if (!uri.equals(_uri)) {
                // Cleared first, so if setDataSource or prepare throws, the next toggle of the
                // same uri prepares again instead of starting an unprepared player.
                _uri = null;
                _player.reset();
                _player.setDataSource(context, uri);
                // prepare() blocks the calling thread until the player is ready. Because of
                // synchronized, other toggles wait for it.
                _player.prepare();
                _uri = uri;
            }
            _player.start();
        } catch (IOException | RuntimeException e) {
            DpsLog.e(DpsLogCategory.OVERLAYS, e, "MediaPlaybackManager cannot play %s", uri);
        }
    }
}
