package eu.melnetix.bricocatalogus.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Storage volume helpers; injected into StorageLocation.
 */
@Singleton
public class StorageUtils {

    /**
     * Holds no state, so one injected instance serves all callers.
     */
    @Inject
    public StorageUtils() {
    }
}
