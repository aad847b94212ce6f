/*
 * Robolectric tests of the library screen against the catalogue server serving stubs/catalog. Each
 * test starts the server, builds LibraryActivity and waits for its library update. It then checks
 * cover order, the grid's columns per screen size, the banner and sign-in, release of a recreated
 * activity, preview loading and preloading, and filtering. The screen is read through
 * LibraryScreen, and singletons come from the app graph through get.
 */
package eu.melnetix.bricocatalogus;

import static eu.melnetix.bricocatalogus.LibraryScreen.get;
import static eu.melnetix.bricocatalogus.LibraryScreen.waitFor;
import static eu.melnetix.bricocatalogus.LibraryScreen.waitForOperation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import eu.melnetix.bricocatalogus.library.CoverAdapter;
import eu.melnetix.bricocatalogus.library.CoverGridView;
import eu.melnetix.bricocatalogus.library.CoverGroup;
import eu.melnetix.bricocatalogus.library.PreviewCachingStrategy;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.library.model.LibraryViewModel;
import eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider;
import eu.melnetix.bricocatalogus.library.preview.PreviewLoadPriority;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.model.vo.FolioDescriptor;
import eu.melnetix.bricocatalogus.signal.Signal;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    /**
     * The credentials that the sign-in tests expect to succeed against the served catalogue.
     */
    private static final String USER = "reader";
    private static final String PASSWORD = "catalogus";

    private CatalogServer _server;
    private LibraryActivity _activity;
    private LibraryModel _model;

    @Before
    public void setUp() throws IOException {
        // The server starts before the screen, so the first library update that start waits for
        // finds the catalogue served.
        _server = TestServer.start();
        _activity = LibraryScreen.start();
        _model = get(LibraryModel.class);
    }

    @After
    public void tearDown() {
        // Stopping frees the port named in settings, so the next test's server can bind it.
        _server.stop();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Flattens the rows into one list in reading order.
        LibraryScreen.rows(_activity).forEach(titles::addAll);
        return titles;
    }

    @Test
    public void startShowsTheCatalogueNewestFirstWithOneRenditionPerIssue() {
        assertEquals(Arrays.asList("Winter 2025: lighting and tools", "Autumn 2025: insulation",
                "Summer 2025: paint and wood", "Spring 2025: garden and terrace"), titles());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    public void columnsFollowWidthAndOrientation() {
        // A 360dp portrait screen gives two columns, 640dp landscape gives four and 600dp portrait
        // gives three. The screen is rebuilt after each qualifier change so it lays out for the
        // new configuration.
        assertColumns(2);
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        _activity = LibraryScreen.start();
        assertColumns(4);
        RuntimeEnvironment.setQualifiers("w600dp-h800dp-port");
        _activity = LibraryScreen.start();
        assertColumns(3);
    }

    private void assertColumns(int columns) {
        CoverAdapter adapter = LibraryScreen.adapter(_activity);
        int folios = get(LibraryViewModel.class).getDisplayableFolios().size();
        // The row count is the folio count divided by the columns, rounded up. For example, 4
        // folios in 3 columns give (4 + 2) / 3 = 2 rows.
        assertEquals((folios + columns - 1) / columns, adapter.getCount());
        CoverGroup last = (CoverGroup) adapter.getView(adapter.getCount() - 1, null, LibraryScreen.grid(_activity));
        assertEquals(columns, last.getNumColumns());
        for (int c = 0; c < columns; c++) {
            // Column c of the last row holds folio index (rows - 1) * columns + c and must be
            // visible exactly when that index exists. With 4 folios and 3 columns the last row
            // covers indices 3 to 5, so only column 0 shows.
            boolean filled = (adapter.getCount() - 1) * columns + c < folios;
            assertEquals(filled, last.getCoverView(c).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void bannerHidesAfterSignIn() {
        // The banner shows while signed out and hides once the sign-in operation has finished.
        assertTrue(LibraryScreen.bannerShown(_activity));
        _model.signIn(USER, PASSWORD);
        waitForOperation();
        assertTrue(_model.isSignedIn());
        assertFalse(LibraryScreen.bannerShown(_activity));
    }

    @Test
    public void recreatedScreenLetsGoOfTheOldActivity() throws InterruptedException {
        // A separate controller, so recreate replaces this activity, and the weak reference tracks
        // only the old instance.
        ActivityController<LibraryActivity> screen = Robolectric.buildActivity(LibraryActivity.class).setup();
        waitForOperation();
        WeakReference<LibraryActivity> old = new WeakReference<>(screen.get());
        screen.recreate();
        waitForOperation();
        // Collects up to 20 times, 50 ms apart, because one System.gc call need not clear a weakly
        // reachable object. The assert fails if anything still holds the old activity.
        for (int i = 0; i < 20 && old.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(old.get());
    }

    @Test
    @Config(qualifiers = "w280dp-h400dp-port")
    public void coversShowServedPreviewsAndScrollingPreloadsTheNextRow() {
        CoverGridView grid = LibraryScreen.grid(_activity);
        CoverGroup row = (CoverGroup) grid.getChildAt(grid.getHeaderViewsCount());
        ImageView preview = (ImageView) row.getCoverView(0).getChildAt(0);
        // Previews load asynchronously. The test waits for a bitmap, then compares it pixel for
        // pixel with the file served for the first folio.
        waitFor(() -> preview.getDrawable() instanceof BitmapDrawable);
        Folio first = get(LibraryViewModel.class).getDisplayableFolios().get(0);
        Bitmap served = BitmapFactory.decodeFile("stubs/catalog/" + first.getPreviewUrl());
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(served));

        List<Folio> asked = new ArrayList<>();
        // The first IN_VIEW priority. Every request the new strategy makes must compare greater
        // than it.
        PreviewLoadPriority inView = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW).next();
        new PreviewCachingStrategy(grid, new FolioPreviewProvider(null, null, null) {
            @Override
            public void getPreview(Folio folio, PreviewLoadPriority priority, Signal.Handler<Bitmap> handler) {
                assertTrue(priority.compareTo(inView) > 0);
                asked.add(folio);
            }
        });
        // Drops requests made while the strategy attached, so only requests caused by the scroll
        // count.
        asked.clear();
        grid.scrollListBy(grid.getHeight() / 2);
        // After scrolling half the grid's height, the recorded folios must equal the item just
        // past the last visible position, which is the next row's folios.
        assertEquals(grid.getItemAtPosition(grid.getLastVisiblePosition() + 1), asked);
    }

    @Test
    public void signInDialogNeedsBothFields() {
        _activity.showAuthentication();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText userName = (EditText) dialog.findViewById(R.id.user_name);
        EditText password = (EditText) dialog.findViewById(R.id.password);
        userName.setText(USER);
        // With only the user name set, the click marks the password with an error, keeps the
        // dialog open and starts no operation.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(password.getError());
        assertTrue(dialog.isShowing());
        assertNull(_model.getCurrentStateChangingOperation());

        password.setText("wrong");
        // With a wrong password the dialog closes, and the failure appears as a toast once the
        // sign-in operation has ended.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(_model.isSignedIn());
        assertEquals(_activity.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());

        // A new dialog, since the previous one closed.
        _activity.showAuthentication();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.user_name)).setText(USER);
        ((EditText) dialog.findViewById(R.id.password)).setText(PASSWORD);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForOperation();
        assertTrue(_model.isSignedIn());
    }

    @Test
    public void filterRecomputesTheViewModelsFolios() {
        List<Folio> folios = get(LibraryViewModel.class).getDisplayableFolios();
        Folio oldest = folios.get(folios.size() - 1);
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.title = oldest.getTitle();
        descriptor.previewUrl = oldest.getPreviewUrl();
        descriptor.date = new Date();
        oldest.update(descriptor);
        // Redating a folio alone leaves the view model's list unchanged.
        assertEquals(folios, get(LibraryViewModel.class).getDisplayableFolios());

        // Filtering with an empty query recomputes the list, so the redated folio, now the newest,
        // comes first.
        LibraryScreen.adapter(_activity).getFilter().filter("");
        waitFor(() -> titles().get(0).equals(oldest.getTitle()));
    }
}
