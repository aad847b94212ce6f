/*
 * Checks the bridge exposed by the library screen's entitlement banner WebView, backed by a stub
 * catalog server. setUp starts the server, opens LibraryActivity and takes the banner's mediator.
 * It then waits for the screen's first state-changing operation, so that operation's messages are
 * not mixed into a test's. The cases cover the init order of services, the sign-in dialog,
 * ignoring bad input, authentication updates and keeping the folio map in step with the model.
 */
package eu.melnetix.bricocatalogus.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import eu.melnetix.bricocatalogus.LibraryActivity;
import eu.melnetix.bricocatalogus.R;
import eu.melnetix.bricocatalogus.TestServer;
import eu.melnetix.bricocatalogus.entitlement.EntitlementService;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.library.operation.Operation;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.model.vo.FolioDescriptor;
import stubs.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryApiMediatorTest extends BridgeTest {

    private CatalogServer _server;
    private LibraryModel _model;

    @Override
    String api() {
        return "Library";
    }

    @Before
    public void setUp() throws Exception {
        // The server starts before the activity so the screen's first update can reach it;
        // tearDown stops it.
        _server = TestServer.start();
        _model = get(LibraryModel.class);
        // bridge(...) takes the mediator registered on this WebView as "nativeBridge".
        bridge(Robolectric.setupActivity(LibraryActivity.class).findViewById(R.id.entitlement_banner_include));
        // The screen's own first update; its removal is posted to this thread, so it cannot be missed.
        Operation<?> update = _model.getCurrentStateChangingOperation();
        // No operation may be running, in which case there is nothing to wait for.
        if (update != null) {
            TestServer.await(update);
        }
        idle();
    }

    @After
    public void tearDown() {
        _server.stop();
    }

    @Test
    public void bannerBridgeInitializesTheEightServicesInOrder() throws Exception {
        // ready() returns the init paths in the order they were sent.
        assertEquals(Arrays.asList("authenticationService", "libraryService", "transactionService", "dialogService",
                "deviceService", "configurationService", "analyticsService", "settingsService"), ready());
    }

    @Test
    public void displaySignInWhileSignedOutShowsTheSignIn() throws Exception {
        ready();
        call("authenticationService", "{method:'displaySignIn'}");
        // Signed out, displaySignIn opens an alert dialog.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unknownServicesAndTextThatIsNotJsonSendNothing() throws Exception {
        ready();
        String initialize = lastUrl();
        call("noSuchService", "{method:'displaySignIn'}");
        out("{not json");
        // Neither an unknown service nor malformed text sends anything: the last URL is still the
        // initialize call, and no dialog opens. The malformed text is logged under JS_BRIDGE,
        // ending with the raw input.
        assertEquals(initialize, lastUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        List<LogItem> logs = ShadowLog.getLogsForTag("JS_BRIDGE");
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("{not json"));
    }

    @Test
    public void signInUpdatesTheAuthenticationState() throws Exception {
        assertFalse(init("authenticationService").getBoolean("isUserAuthenticated"));
        // Sign-in is awaited, and idling then delivers the authentication update, whose token
        // matches the EntitlementService's token.
        TestServer.await(_model.signIn("reader", "catalogus"));
        idle();
        assertTrue(update("authenticationService").getBoolean("isUserAuthenticated"));
        assertEquals("reader", update("authenticationService").getString("userName"));
        assertEquals(get(EntitlementService.class).getToken(), update("authenticationService").getString("token"));
    }

    @Test
    public void folioMapFollowsTheModel() throws Exception {
        Map<String, Folio> folios = _model.getFolios();
        JSONArray folioMap = init("libraryService").getJSONArray("folioMap");
        TreeSet<String> ids = new TreeSet<String>();
        for (int i = 0; i < folioMap.length(); i++) {
            ids.add(folioMap.getJSONObject(i).getString("id"));
        }
        // The ids are compared as sorted sets, so the order of the folio map does not matter.
        assertEquals(new TreeSet<String>(folios.keySet()), ids);

        // Changing the model's folio map directly is enough. Removing sends a remove with the id,
        // and putting the folio back sends an add for it.
        Folio winter = folios.remove("winter-2025");
        idle();
        assertEquals("[\"winter-2025\"]", message("libraryService.folioMap").getJSONArray("remove").toString());
        folios.put("winter-2025", winter);
        idle();
        assertEquals("winter-2025", message("libraryService.folioMap").getJSONArray("add").getJSONObject(0).getString("id"));

        // Only the title changes; date and preview URL are copied from the folio. The update
        // addresses the folio by its id in brackets.
        FolioDescriptor descriptor = new FolioDescriptor();
        descriptor.title = "Lampen";
        descriptor.date = winter.getPublicationDate();
        descriptor.previewUrl = winter.getPreviewUrl();
        winter.update(descriptor);
        idle();
        assertEquals("Lampen", update("libraryService.folioMap['winter-2025']").getString("title"));
    }
}
