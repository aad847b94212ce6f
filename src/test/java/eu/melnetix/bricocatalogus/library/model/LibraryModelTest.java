/*
 * Exercises the library model, mostly against a local CatalogServer: catalogue updates, sign-in
 * and sign-out, subscriptions, what a freshly built model loads from storage, and the
 * modification-key guard on writes. Each test takes the model from the application graph and
 * blocks on the operations it starts with TestServer.await. Property names from the model's change
 * signal are collected in _changes. Raw Dao statements set up folio states that the server cannot
 * produce.
 */
package eu.melnetix.bricocatalogus.library.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.j256.ormlite.dao.Dao;

import dagger.ObjectGraph;
import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.MainModule;
import eu.melnetix.bricocatalogus.TestServer;
import eu.melnetix.bricocatalogus.entitlement.EntitlementService;
import eu.melnetix.bricocatalogus.library.operation.LibraryUpdate;
import eu.melnetix.bricocatalogus.library.operation.Operation;
import eu.melnetix.bricocatalogus.library.operation.SignOut;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.purchasing.PurchasingService.PurchaseResponse;
import eu.melnetix.bricocatalogus.utils.ModificationKey;
import eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor;
import stubs.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {

    /**
     * One purchase response, reused by both subscribe tests.
     */
    private static final PurchaseResponse YEARLY = new PurchaseResponse("eu.melnetix.bricocatalogus.yearly");

    @Rule public TemporaryFolder _temp = new TemporaryFolder();

    /**
     * A CopyOnWriteArrayList, so appends from whichever thread fires the change signal don't
     * conflict with reads from the test thread.
     */
    private final List<String> _changes = new CopyOnWriteArrayList<String>();
    private CatalogServer _server;
    private LibraryModel _model;

    @Before
    public void setUp() {
        _model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        // Each change batch is flattened into property names. Assertions therefore only check
        // whether a name such as isSignedIn was ever reported, not how often or in what order.
        _model.getChangedSignal().add(changes -> changes.forEach(change -> _changes.add(change.getPropertyName())));
    }

    @After
    public void tearDown() {
        // Null when a test starts no server, as in the modification-key test.
        if (_server != null) {
            _server.stop();
        }
    }

    /**
     * Builds a second graph from a fresh MainModule. Tests use it to check what newly built
     * EntitlementService and LibraryModel instances read back from persisted state.
     */
    private static ObjectGraph newGraph() {
        return ObjectGraph.create(new MainModule(MainApplication.getApplication()));
    }

    /**
     * Signs in as reader and blocks until that operation has finished.
     */
    private void signIn(String password) {
        TestServer.await(_model.signIn("reader", password));
    }

    @Test
    public void updateAddsOneRenditionPerIssueAndDropsUnlistedUninstalledFolios() throws Exception {
        // The catalogue is copied into the temporary folder, so the test can rewrite library.json
        // further down without touching the source files.
        File catalog = TestServer.copyCatalog(_temp.getRoot());
        _server = TestServer.start(catalog);
        TestServer.await(_model.update());
        Map<String, Folio> folios = _model.getFolios();
        assertEquals(4, folios.size());
        // For the summer issue, exactly one of the tablet and phone renditions must be kept; the
        // XOR fails if both or neither are present.
        assertTrue(folios.containsKey("summer-2025-tablet") ^ folios.containsKey("summer-2025-phone"));
        Dao<Folio, String> dao = Folio.getDao();
        assertEquals(4, dao.countOf());

        // Unchanged catalogue: 304, so a local change stays.
        dao.updateRaw("UPDATE folio SET title = ?, installedVersion = ? WHERE id = ?", "local", "1", "autumn-2025");
        // installedVersion is set as well, so autumn-2025 counts as installed when it is later
        // unlisted. refresh loads the raw SQL change into the Folio object held in the map, which
        // is the object getTitle reads.
        dao.refresh(folios.get("autumn-2025"));
        TestServer.await(_model.update());
        assertEquals("local", folios.get("autumn-2025").getTitle());

        File library = new File(catalog, "library.json");
        JSONArray all = new JSONArray(Files.readString(library.toPath())), kept = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            // Keeps every entry except autumn-2025 and winter-2025; matches() needs the whole id
            // to match.
            if (!all.getJSONObject(i).getString("id").matches("autumn-2025|winter-2025")) {
                kept.put(all.get(i));
            }
        }
        Files.writeString(library.toPath(), kept.toString());
        // The server compares modification times in whole seconds against If-Modified-Since.
        // Without this 5000 ms push, a rewrite within the same second would still get 304 and the
        // update would see no change.
        library.setLastModified(library.lastModified() + 5000);
        TestServer.await(_model.update());
        // Both folios are now unlisted. Autumn-2025 stays because it was marked installed above,
        // while winter-2025 leaves both the map and the database.
        assertTrue(folios.containsKey("autumn-2025"));
        assertFalse(folios.containsKey("winter-2025"));
        assertNull(dao.queryForId("winter-2025"));
    }

    @Test
    public void signInWithUsersCredentialsKeepsTheToken() throws Exception {
        _server = TestServer.start();
        signIn("wrong");
        assertFalse(_model.isSignedIn());

        // While this update is still running, a second signIn is refused with null.
        LibraryUpdate update = _model.update();
        assertNull(_model.signIn("reader", "catalogus"));
        TestServer.await(update);

        signIn("catalogus");
        assertTrue(_model.isSignedIn());
        assertTrue(_changes.contains("isSignedIn"));
        String token = MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class).getToken();
        assertNotNull(token);
        // A freshly built EntitlementService reads the same token, so the token is persisted, not
        // only held in memory.
        assertEquals(token, newGraph().get(EntitlementService.class).getToken());
    }

    @Test
    public void signOutWaitsForTheUpdateItCancels() throws Exception {
        _server = TestServer.start();
        signIn("catalogus");
        TestServer.await(_model.signOut());
        assertFalse(_model.isSignedIn());

        signIn("catalogus");
        LibraryUpdate update = _model.update();
        // signOut during an update returns null, yet it cancels the update. Once the update ends,
        // a SignOut operation is the current state-changing operation and must itself be awaited.
        assertNull(_model.signOut());
        assertTrue(update.isCancelled());
        TestServer.await(update);
        Operation<?> signOut = _model.getCurrentStateChangingOperation();
        assertTrue(signOut instanceof SignOut);
        TestServer.await(signOut);
        assertFalse(_model.isSignedIn());
    }

    @Test
    public void subscribeWithAnAcceptedReceiptSubscribes() throws Exception {
        _server = TestServer.start();
        signIn("catalogus");
        // A receipt the server never accepted is refused. The model neither becomes subscribed nor
        // signals isCurrentlySubscribed.
        TestServer.await(_model.subscribe("unknown", YEARLY));
        assertFalse(_model.isCurrentlySubscribed());
        assertFalse(_changes.contains("isCurrentlySubscribed"));

        // acceptReceipt has to come before subscribe, because the server checks its receipt set
        // when the request arrives.
        _server.acceptReceipt("receipt-1");
        TestServer.await(_model.subscribe("receipt-1", YEARLY));
        assertTrue(_model.isCurrentlySubscribed());
        assertTrue(_changes.contains("isCurrentlySubscribed"));
    }

    @Test
    public void aNewModelLoadsWhatWasPersistedLessUnmarkedFolios() throws Exception {
        _server = TestServer.start();
        TestServer.await(_model.update());
        signIn("catalogus");
        _server.acceptReceipt("receipt-1");
        TestServer.await(_model.subscribe("receipt-1", YEARLY));
        // shouldPersist = 0 on winter-2025 makes a newly loaded model drop it: three of the four
        // folios remain, winter-2025's row is deleted, and the subscription survives.
        Folio.getDao().updateRaw("UPDATE folio SET shouldPersist = ? WHERE id = ?", "0", "winter-2025");

        LibraryModel model = newGraph().get(LibraryModel.class);
        assertEquals(3, model.getFolios().size());
        assertTrue(model.getFolios().containsKey("spring-2025"));
        assertNull(Folio.getDao().queryForId("winter-2025"));
        assertTrue(model.isCurrentlySubscribed());
    }

    @Test
    public void onlyTheRunningOperationsKeyModifies() throws Exception {
        ModificationKey foreign = new ModificationKey();
        // A key that no running operation holds is rejected with IllegalArgumentException by each
        // write method, even when the list is empty.
        assertThrows(IllegalArgumentException.class, () -> _model.addFolios(foreign, List.of()));
        assertThrows(IllegalArgumentException.class, () -> _model.removeFolios(foreign, List.of(new Folio())));
        assertThrows(IllegalArgumentException.class, () -> _model.addSubscriptions(foreign, List.of()));

        ModificationKey[] key = new ModificationKey[1];
        boolean[] valid = new boolean[1];
        // Single-element arrays let the anonymous class hand results back, because captured locals
        // must be effectively final. The key is read inside doWork, while the operation is
        // running.
        Operation<Void> operation = new Operation<Void>(_model, true) {
            @Override
            protected void doWork() {
                key[0] = _modificationKey;
                valid[0] = _model.validateKey(key[0]);
            }
        };
        BackgroundExecutor executor = new BackgroundExecutor();
        operation.start(executor);
        TestServer.await(operation);
        assertTrue(valid[0]);
        // After the operation has finished, its key no longer validates, so a key is good only
        // while its operation runs.
        assertFalse(_model.validateKey(key[0]));
        // An operation can be started once; a second start throws DoubleStartException even after
        // the operation has completed.
        assertThrows(Operation.DoubleStartException.class, () -> operation.start(executor));
    }
}
