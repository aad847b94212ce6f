package eu.melnetix.bricocatalogus;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (not a test of any job): runs the catalogue stand-in, builds the library screen
 * under Robolectric, waits for its update and prints it. Run with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @ClassRule
    public static TestServer _server = new TestServer();

    @Test
    public void start() {
        LibraryActivity activity = LibraryScreen.start();
        System.out.println("Library screen:");
        int number = 1;
        for (List<String> row : LibraryScreen.rows(activity)) {
            System.out.println("  row " + number++ + ": " + String.join(" | ", row));
        }
        System.out.println("Entitlement banner: " + (LibraryScreen.bannerShown(activity) ? "shown" : "hidden"));
    }
}
