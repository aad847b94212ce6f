package eu.melnetix.bricocatalogus.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Bitmap helpers handed to the overlay views.
 */
@Singleton
public class BitmapUtils {

    /**
     * Holds no state, so one injected instance serves all callers.
     */
    @Inject
    public BitmapUtils() {
    }
}
