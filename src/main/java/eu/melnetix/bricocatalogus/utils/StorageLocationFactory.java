package eu.melnetix.bricocatalogus.utils;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Use this factory to create storage locations.
 */
@Singleton
public class StorageLocationFactory {

    @Inject
    public StorageLocationFactory() {
    }

    /**
     * @see StorageLocation
     * @param file The file to the external storage dir, internal storage dir or sd card
     * @return null if storage location object could not be constructed
     */
    StorageLocation createStorageLocation(File file) {
        // Any IOException from creating directories or writing the .volumeid or .nomedia files is
        // swallowed, and the caller gets null instead.
        StorageLocation newLocation = null;

        try {
            // A null file throws NullPointerException, which is not caught here.
            newLocation = new StorageLocation(file);
        } catch (IOException e) {
        }

        return newLocation;
    }

    /**
     * @see StorageLocation
     * @param volumeId Volume id
     * @param volume Volume total space in bytes
     * @return the new storage location
     */
    StorageLocation createStorageLocation(String volumeId, long volume) {
        // This never touches the filesystem, so it cannot fail with IO errors.
        return new StorageLocation(volumeId, volume);
    }
}
