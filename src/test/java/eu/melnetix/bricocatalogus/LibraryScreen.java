/*
 * Static helpers for Robolectric tests. start builds LibraryActivity and waits until LibraryModel
 * has no state-changing operation. waitFor drives the main looper while polling a condition. The
 * rest read the grid, its CoverAdapter, the row titles and the banner's visibility. Singletons
 * come from the application's object graph.
 */
package eu.melnetix.bricocatalogus;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import eu.melnetix.bricocatalogus.library.CoverAdapter;
import eu.melnetix.bricocatalogus.library.CoverGridView;
import eu.melnetix.bricocatalogus.library.CoverGroup;
import eu.melnetix.bricocatalogus.library.CoverView;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Builds the library screen under Robolectric, waits for its work and reads what it shows.
 */
final class LibraryScreen {

    private LibraryScreen() {
    }

    /** Builds LibraryActivity and waits for its library update. */
    static LibraryActivity start() {
        // setup takes the activity through create, start, resume and visible before the wait
        // begins.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        waitForOperation();
        return activity;
    }

    static <T> T get(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    static void waitForOperation() {
        waitFor(() -> get(LibraryModel.class).getCurrentStateChangingOperation() == null);
    }

    /** Runs the main looper until the condition holds (10 s at most), then once more. */
    static void waitFor(BooleanSupplier done) {
        // Up to 1000 rounds of idling the main looper and sleeping 10 ms, giving background work
        // time to post its results. The assert after the loop turns a timeout into a test failure.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
        // The extra idle runs tasks posted by whatever made the condition true.
        ShadowLooper.idleMainLooper();
    }

    static CoverGridView grid(LibraryActivity activity) {
        return (CoverGridView) activity.findViewById(R.id.cover_grid);
    }

    static CoverAdapter adapter(LibraryActivity activity) {
        // The grid's adapter is a HeaderViewListAdapter around the CoverAdapter, so it is
        // unwrapped.
        return (CoverAdapter) ((HeaderViewListAdapter) grid(activity).getAdapter()).getWrappedAdapter();
    }

    static String title(CoverView cover) {
        // The title is read from the cover's second child.
        return ((TextView) cover.getChildAt(1)).getText().toString();
    }

    /** The titles of the shown covers, row by row. */
    static List<List<String>> rows(LibraryActivity activity) {
        List<List<String>> rows = new ArrayList<>();
        CoverAdapter adapter = adapter(activity);
        for (int r = 0; r < adapter.getCount(); r++) {
            // Each adapter position is one row, built fresh with no view to reuse. Hidden columns
            // past the last folio are skipped, so the last row may be shorter.
            CoverGroup group = (CoverGroup) adapter.getView(r, null, grid(activity));
            List<String> row = new ArrayList<>();
            for (int c = 0; c < group.getNumColumns(); c++) {
                if (group.getCoverView(c).getVisibility() == View.VISIBLE) {
                    row.add(title(group.getCoverView(c)));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    static boolean bannerShown(LibraryActivity activity) {
        View banner = activity.findViewById(R.id.entitlement_banner_include);
        // A missing banner counts as hidden, as do INVISIBLE and GONE.
        return banner != null && banner.getVisibility() == View.VISIBLE;
    }
}
