package eu.melnetix.bricocatalogus;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowLooper;

import eu.melnetix.bricocatalogus.configuration.SettingsService;
import eu.melnetix.bricocatalogus.library.operation.Operation;
import stubs.CatalogServer;

/**
 * Test helpers: the catalogue stand-in on the port that settings.json's ServerUrl names, and
 * waiting for an operation.
 */
public final class TestServer {

    /** The catalogue the stand-in serves unless a test gives its own. */
    public static final File CATALOG = new File("stubs/catalog");

    private TestServer() {
    }

    /** Starts the stand-in on stubs/catalog; stop it when the test ends. */
    public static CatalogServer start() throws IOException {
        return start(CATALOG);
    }

    /** Starts the stand-in on a folder (such as a copy from {@link #copyCatalog}); stop it when the test ends. */
    public static CatalogServer start(File folder) throws IOException {
        String url = MainApplication.getApplication().getApplicationGraph().get(SettingsService.class).getString("ServerUrl");
        CatalogServer server = new CatalogServer(URI.create(url).getPort(), folder);
        server.start();
        return server;
    }

    /** Copies stubs/catalog into a folder, for tests that change the catalogue. */
    public static File copyCatalog(File folder) throws IOException {
        try (Stream<Path> files = Files.walk(CATALOG.toPath())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Files.walk lists each directory before its contents, so directories exist before
                // their files are copied. The root maps to folder itself, so folder must be absent
                // or empty, since copying a directory onto a non-empty one throws.
                Files.copy(file, folder.toPath().resolve(CATALOG.toPath().relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return folder;
    }

    /**
     * Runs the main looper's tasks one by one until the operation is removed (10 s at most). The
     * removal is the last task an operation posts there, so what it posted before has run; idle the
     * main looper after this for what the removed signal's handlers posted.
     */
    public static void await(Operation<?> operation) {
        AtomicBoolean removed = new AtomicBoolean();
        // Registered before any task runs, so the removal can't be missed.
        operation.getRemovedSignal().addOnce(o -> removed.set(true));
        ShadowLooper mainLooper = ShadowLooper.shadowMainLooper();
        // Deadline of 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!removed.get()) {
            if (System.currentTimeMillis() > end) {
                fail("Operation not removed: " + operation.getClass().getSimpleName());
            }
            // An idle looper may only mean background work hasn't posted yet, so it waits 5 ms and
            // checks again.
            if (mainLooper.isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                // Runs one task at a time so the loop stops right after the removal, leaving later
                // tasks queued.
                mainLooper.runOneTask();
            }
        }
    }
}
