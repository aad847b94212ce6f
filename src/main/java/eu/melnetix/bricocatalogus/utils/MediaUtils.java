package eu.melnetix.bricocatalogus.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Media helpers handed to the audio overlay view.
 */
@Singleton
public class MediaUtils {

    /**
     * Holds no state, so one injected instance serves all callers.
     */
    @Inject
    public MediaUtils() {
    }
}
