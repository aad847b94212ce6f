/*
 * Checks how the Reading API is exposed to HTML pages, using the inherited helpers bridge, ready,
 * idle and update. An untrusted page must get no nativeBridge interface. A trusted page must
 * report seven services in a fixed order. A folio set as current on the view model must then reach
 * the page as a readingService update carrying its id, title and publication date.
 */
package eu.melnetix.bricocatalogus.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import java.util.Arrays;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.melnetix.bricocatalogus.content.HtmlAssetView;
import eu.melnetix.bricocatalogus.content.LoadPriority.ContentType;
import eu.melnetix.bricocatalogus.folioview.model.FolioViewModel;
import eu.melnetix.bricocatalogus.foliomodel.HtmlAsset;
import eu.melnetix.bricocatalogus.model.FolioFactory;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.model.vo.FolioDescriptor;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;

@RunWith(RobolectricTestRunner.class)
public class ReadingApiMediatorTest extends BridgeTest {

    /**
     * Supplies the API name through the override that BridgeTest declares.
     */
    @Override
    String api() {
        return "Reading";
    }

    /**
     * Builds a tile-foreground view of one local asset page. The trusted flag is the only argument
     * that differs between the pages this test creates, so it alone decides whether the bridge is
     * attached.
     */
    private static HtmlAssetView page(boolean trusted) {
        return new HtmlAssetView(RuntimeEnvironment.getApplication(), new HtmlAsset(Uri.parse("file:///android_asset/page.html")),
                ContentType.TILE_FOREGROUND, null, trusted, get(SignalFactory.class), get(ActivityLifecycleService.class));
    }

    @Test
    public void trustedPageGetsTheSevenServicesAndTheCurrentFolio() throws Exception {
        // Looks up the JavaScript interfaces through the Robolectric shadow of the view; none
        // named nativeBridge may be registered.
        assertNull(shadowOf(page(false)).getJavascriptInterface("nativeBridge"));
        bridge(page(true));
        assertEquals(Arrays.asList("readingService", "transactionService", "dialogService", "deviceService",
                "configurationService", "analyticsService", "folioDataService"), ready());

        TimeZone zone = TimeZone.getDefault();
        // The date-only value is parsed while the default zone is Amsterdam, where local midnight
        // in March is an hour before midnight UTC. Only a date kept as a UTC day gives the
        // expected midnight-UTC publicationDate. The finally block restores the zone for later
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Amsterdam"));
        Folio folio;
        try {
            folio = new FolioFactory().createFolio(
                    FolioDescriptor.fromJson(new JSONObject("{id:'spring-2025',title:'Spring',date:'2025-03-01'}")));
        } finally {
            TimeZone.setDefault(zone);
        }
        get(FolioViewModel.class).setCurrentFolio(folio);
        // idle() runs before the update is read so that queued work caused by setCurrentFolio has
        // finished.
        idle();
        JSONObject current = update("readingService").getJSONObject("currentFolio");
        assertEquals("spring-2025", current.getString("id"));
        assertEquals("Spring", current.getString("title"));
        assertEquals("2025-03-01T00:00:00Z", current.getString("publicationDate"));
    }
}
