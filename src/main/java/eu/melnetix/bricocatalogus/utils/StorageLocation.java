package eu.melnetix.bricocatalogus.utils;

import com.google.common.base.Charsets;
import com.google.common.base.Objects;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import javax.inject.Inject;

/**
 * A storage location is a directory where app's files can be stored. For external storage locations
 * a storage volume id is also given. For internal storage locations this id is set to "internal",
 * since the concept of storage volume id does not make sense there.
 */
public class StorageLocation {

    @Inject FileUtils _fileUtils;
    @Inject StorageUtils _storageUtils;

    private String _volumeId;                   // Set by this class
    private Long _totalBytes;                   // Given to the constructor or computed lazily
    private final boolean _isInternal;
    private final File _file;

    StorageLocation (String volumeId, long totalBytes) {
        // Injection runs first, so _fileUtils is set before any file work below.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _volumeId = volumeId;
        // A known total is stored up front, so getTotalBytes never queries the file for this kind
        // of location.
        _totalBytes = totalBytes;
        _isInternal = false;
        // Without a file, canWrite passes null to canWriteCompat, and the byte getters return 0
        // for free space.
        _file = null;
    }

    /**
     * Initializes storage location. If file location does not exist then it is created
     *
     * @param file Location of the file. This cannot be null.
     * @throws NullPointerException If file is null pointer
     */
    StorageLocation (File file) throws IOException {
        MainApplication.getApplication().getApplicationGraph().inject(this);

        if (file == null) {
            throw new NullPointerException("file must not be null");
        }

        _file = file;
        // The location counts as internal only when it equals the app's external files dir. That
        // location gets the fixed id "internal" and no marker files.
        _isInternal = _file.equals(MainApplication.getAppContext().getExternalFilesDir(null));
        _fileUtils.ensureDirExists(_file);

        /*
         * Handle storage volume id
         */
        if (!_isInternal) {
            File volumeIdFile = _fileUtils.createFile(_file, ".volumeid");
            boolean shouldWriteVolumeId = true;

            /*
             * Read volume id
             */
            if (volumeIdFile.exists()) {
                try {
                    String volumeIdFromFile = _fileUtils.readFirstLine(volumeIdFile, Charsets.UTF_8);
                    // An empty first line still counts as an id; only null (an empty file) causes
                    // a new id to be written.
                    if (volumeIdFromFile != null) {
                        shouldWriteVolumeId = false;
                        _volumeId = volumeIdFromFile;
                    }
                } catch (IOException e) {
                    DpsLog.e(DpsLogCategory.UTILS, "Can't read volume id file");
                }
            }

            /*
             * Write volume id
             */
            if (shouldWriteVolumeId)
            {
                // A random UUID keeps the id stable across runs once it is written to .volumeid,
                // which lets the same volume be recognized later.
                String newVolumeId = UUID.randomUUID().toString();
                try {
                    _fileUtils.write(newVolumeId.getBytes(Charsets.UTF_8), volumeIdFile);
                    _volumeId = newVolumeId;
                } catch (IOException e) {
                    DpsLog.e(DpsLogCategory.UTILS, "Can't write .volumeid file");
                    // Rethrown so the factory returns null rather than a location without a volume
                    // id.
                    throw e;
                }
            }

            /*
             * Write .nomedia file to volume root
             */
            File noMediaFile = _fileUtils.createFile(_file, ".nomedia");

            // The .nomedia marker keeps media scanners from indexing this directory. A failure
            // aborts construction.
            if (!noMediaFile.exists()) {
                try {
                    _fileUtils.touch(noMediaFile);
                } catch (IOException e) {
                    DpsLog.e(DpsLogCategory.UTILS, "Can't write .nomedia file");
                    throw e;
                }
            }

        } else {
            _volumeId = "internal";
        }
    }

    /**
     * @return true if this storage location can be written to
     */
    public boolean canWrite() {
        return _fileUtils.canWriteCompat(_file);
    }

    /**
     * @return Volume id of this storage location.
     * @see StorageUtils
     */
    public String getVolumeId() {
        return _volumeId;
    }

    /**
     * @return total storage space in bytes in this storage volume. Returns 0 if cannot be determined
     */
    public long getTotalBytes() {
        if (_totalBytes == null) {
            // Computed once and cached, so later changes in capacity are not seen.
            _totalBytes = _file == null ? 0 : _file.getTotalSpace();
        }
        return _totalBytes;
    }

    /**
     * @return free space in bytes in this storage volume. Returns 0 if cannot be determined
     */
    public long getFreeBytes() {
        return _file == null ? 0 : _file.getUsableSpace();
    }

    /**
     * @return Location of this storage location
     */
    public File getFile() {
        return _file;
    }

    /**
     * @return true if this storage location is internal memory
     */
    public boolean isInternal() {
        return _isInternal;
    }

    @Override
    public int hashCode() {
        // Two locations are equal only when both the file and the volume id match, consistent with
        // equals.
        return Objects.hashCode(_file, _volumeId);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StorageLocation) {
            StorageLocation thatOther = (StorageLocation)o;
            return Objects.equal(_file, thatOther._file) && Objects.equal(_volumeId, thatOther._volumeId);
        }
        return false;
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("file", _file)
                .add("volumedId", _volumeId)
                .toString();
    }
}
