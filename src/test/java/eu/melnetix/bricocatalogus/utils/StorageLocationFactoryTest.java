/*
 * Checks how StorageLocationFactory builds a StorageLocation from a folder or from a volume id
 * with a size. A new external folder gets a .volumeid file holding a UUID and a .nomedia file. The
 * app's own external files directory is internal with id internal and gets neither file. A path
 * that cannot be created gives null.
 */
package eu.melnetix.bricocatalogus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.melnetix.bricocatalogus.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class StorageLocationFactoryTest {

    @Rule public TemporaryFolder _temp = new TemporaryFolder();

    private StorageLocationFactory _factory;

    @Before
    public void setUp() {
        _factory = MainApplication.getApplication().getApplicationGraph().get(StorageLocationFactory.class);
    }

    @Test
    public void externalFolderGetsVolumeIdThatIsReadBack() throws Exception {
        // The folder does not exist yet; the marker files checked below show that the factory
        // creates it.
        File folder = new File(_temp.getRoot(), "volume");
        StorageLocation location = _factory.createStorageLocation(folder);

        File volumeIdFile = new File(folder, ".volumeid");
        String id = new String(Files.readAllBytes(volumeIdFile.toPath()), StandardCharsets.UTF_8);
        // UUID.fromString throws on a malformed string, so this line is the check that the file
        // holds a UUID.
        UUID.fromString(id);
        assertEquals(id, location.getVolumeId());
        assertTrue(new File(folder, ".nomedia").exists());
        assertFalse(location.isInternal());
        assertTrue(location.canWrite());

        // A second call on the same folder, with .volumeid already present, must give an equal
        // location.
        assertEquals(location, _factory.createStorageLocation(folder));
    }

    @Test
    public void appExternalFilesDirIsInternal() {
        File dir = MainApplication.getAppContext().getExternalFilesDir(null);
        StorageLocation location = _factory.createStorageLocation(dir);

        assertTrue(location.isInternal());
        assertEquals("internal", location.getVolumeId());
        assertFalse(new File(dir, ".volumeid").exists());
        assertFalse(new File(dir, ".nomedia").exists());
    }

    @Test
    public void folderUnderPlainFileGivesNull() throws Exception {
        File plain = _temp.newFile("plain");
        // A regular file sits where a parent folder should be, so the folder cannot be made and
        // the factory returns null rather than throwing.
        assertNull(_factory.createStorageLocation(new File(plain, "volume")));
    }

    @Test
    public void volumeWithoutFileKeepsIdAndTotal() {
        // Without a folder, the given id and total are kept, while free space reads 0 and the
        // location is not writable.
        StorageLocation location = _factory.createStorageLocation("sdcard", 1234L);

        assertEquals("sdcard", location.getVolumeId());
        assertEquals(1234L, location.getTotalBytes());
        assertEquals(0L, location.getFreeBytes());
        assertFalse(location.canWrite());
    }
}
