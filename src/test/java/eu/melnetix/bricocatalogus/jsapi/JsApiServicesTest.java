/*
 * Checks the analytics, configuration, device and settings services through a LibraryApiMediator
 * attached to a fresh WebView. Requests go in through BridgeTest's call and out helpers, and
 * replies are read back from the last javascript: URL loaded into the WebView. Analytics results
 * are read from log lines under the ANALYTICS tag. The cases also cover package-manager
 * resolution, connectivity broadcasts and a real SettingsActivity.
 */
package eu.melnetix.bricocatalogus.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import eu.melnetix.bricocatalogus.R;
import eu.melnetix.bricocatalogus.analytics.TrackerService;
import eu.melnetix.bricocatalogus.library.settings.SettingsActivity;

/**
 * The analytics, configuration, device and settings services, through a library mediator.
 */
@RunWith(RobolectricTestRunner.class)
public class JsApiServicesTest extends BridgeTest {

    /**
     * Robolectric's application context, used for the WebView, intent resolution and the
     * connectivity broadcast.
     */
    private final Context _context = RuntimeEnvironment.getApplication();

    @Override
    String api() {
        return "Library";
    }

    @Before
    public void setUp() {
        _webView = new WebView(_context);
        _mediator = new LibraryApiMediator(_webView);
    }

    private void track(String method, String event) {
        // event is spliced in as a raw JavaScript object literal, unquoted.
        call("analyticsService", "{method:'" + method + "',event:" + event + "}");
    }

    private static List<String> tracked() {
        List<String> lines = new ArrayList<String>();
        // Each tracked event shows up as one log message under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ANALYTICS")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void analyticsCallsReachTheTracker() {
        track("trackPurchaseStart", "{variables:{productId:'p1',entitlementCategory:'single'}}");
        track("trackPurchaseComplete", "{variables:{productId:'p1',purchasePrice:'2.99'}}");
        track("trackCustomEvent", "{analyticsEvent:'customEvent10',variables:{customVariable2:'x'}}");
        // An entitlementCategory of 'single' shows as SINGLE after the event name, variables
        // follow as key=value, and customEvent10 becomes CUSTOM_EVENT10.
        assertEquals(List.of("FOLIO_PURCHASE_START SINGLE productId=p1",
                "FOLIO_PURCHASE_COMPLETE productId=p1 purchasePrice=2.99", "CUSTOM_EVENT10 customVariable2=x"), tracked());
    }

    @Test
    public void unknownEventsMissingVariablesAndADisabledTrackerRecordNothing() {
        // Neither call records anything: customEvent11 with empty variables, and a purchase start
        // with no variables. The first bridge log line reports "Method not found".
        track("trackCustomEvent", "{analyticsEvent:'customEvent11',variables:{}}");
        track("trackPurchaseStart", "{}");
        assertTrue(ShadowLog.getLogsForTag("JS_BRIDGE").get(0).msg.contains("Method not found"));
        get(TrackerService.class).setTrackerEnabled(false);
        // Once the tracker is disabled, even customEvent1 records nothing.
        track("trackCustomEvent", "{analyticsEvent:'customEvent1',variables:{}}");
        assertEquals(List.of(), tracked());
    }

    @Test
    public void configurationAnswersCanOpenUrl() throws Exception {
        // Reads the configuration service's part of the init message that is sent after the ready
        // handshake.
        JSONObject init = init("configurationService");
        assertEquals("eu.melnetix.bricocatalogus", init.getString("applicationID"));
        assertEquals("1.0", init.getString("applicationVersion"));
        assertEquals("1.0", init.getString("adobeApplicationVersion"));

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(_context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")), browser);
        // The reply echoes the callbackId along with urlCanBeOpened; a URL that nothing resolves
        // gets false.
        call("configurationService", "{method:'canOpenURL',url:'https://example.org/',callbackId:'c1'}");
        assertEquals("c1", update("configurationService").getString("callbackId"));
        assertTrue(update("configurationService").getBoolean("urlCanBeOpened"));
        call("configurationService", "{method:'canOpenURL',url:'nothing:here',callbackId:'c2'}");
        assertEquals("c2", update("configurationService").getString("callbackId"));
        assertFalse(update("configurationService").getBoolean("urlCanBeOpened"));
        String last = lastUrl();
        // With no url, nothing is sent back, so the last URL is unchanged.
        call("configurationService", "{method:'canOpenURL',callbackId:'c3'}");
        assertEquals(last, lastUrl());
    }

    @Test
    public void deviceSendsItsFactsAndConnectivityChanges() throws Exception {
        JSONObject init = init("deviceService");
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, init.getString("deviceName"));
        assertEquals("Android " + Build.VERSION.RELEASE, init.getString("os"));
        assertFalse(init.getBoolean("isPurchasingEnabled"));

        // Fakes an active, connected Wi-Fi network and broadcasts a connectivity change. After
        // idling, the device service has pushed isOnline true with networkType WIFI.
        shadowOf((ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        _context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(update("deviceService").getBoolean("isOnline"));
        assertEquals("WIFI", update("deviceService").getString("networkType"));
    }

    @Test
    public void settingsDialogSwitchesTheTracker() throws Exception {
        // The settings init nests analytics as its own object with an update inside.
        assertTrue(init("settingsService").getJSONObject("analytics").getJSONObject("update").getBoolean("isEnabled"));
        Activity activity = Robolectric.setupActivity(Activity.class);
        // displaySettingsDialog starts SettingsActivity for a result from the current activity.
        call("settingsService", "{method:'displaySettingsDialog'}");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        // The real SettingsActivity is built from that intent. Its analytics box starts checked,
        // and one click turns the tracker off and sends an update to the path
        // settingsService.analytics.
        CheckBox analytics = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().findViewById(R.id.settings_analytics);
        assertTrue(analytics.isChecked());
        analytics.performClick();
        assertFalse(get(TrackerService.class).getTrackerEnabled());
        assertFalse(update("settingsService.analytics").getBoolean("isEnabled"));
    }
}
