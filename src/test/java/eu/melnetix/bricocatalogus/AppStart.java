package eu.melnetix.bricocatalogus;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.CatalogServer;

/**
 * The app's start, not a test: runs the catalogue stand-in, builds the library screen
 * under Robolectric, waits for its update and prints it. Run with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        CatalogServer server = TestServer.start();
        LibraryActivity activity = LibraryScreen.start();
        System.out.println("Library screen:");
        int number = 1;
        // Each row lists only visible covers, so the last row may be shorter than the others.
        for (List<String> row : LibraryScreen.rows(activity)) {
            System.out.println("  row " + number++ + ": " + String.join(" | ", row));
        }
        System.out.println("Entitlement banner: " + (LibraryScreen.bannerShown(activity) ? "shown" : "hidden"));
        server.stop();
    }
}
