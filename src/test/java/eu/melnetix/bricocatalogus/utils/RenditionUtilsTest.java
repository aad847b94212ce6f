/*
 * Checks which rendition filterFolioByRenditions keeps when several renditions of one issue are
 * offered, judged against DeviceUtils' portrait display space.
 */
package eu.melnetix.bricocatalogus.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dagger.ObjectGraph;
import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.foliomodel.Dimension;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.model.vo.FolioDescriptor;

@RunWith(RobolectricTestRunner.class)
public class RenditionUtilsTest {

    private RenditionUtils _renditionUtils;

    /**
     * Every rendition shares issueId spring and is a whole multiple of the screen: narrow from the
     * width, wide from the height. A factor of 1 is an exact fit.
     */
    private static FolioDescriptor rendition(String id, Dimension size, int times, String date) throws Exception {
        return FolioDescriptor.fromJson(new JSONObject().put("id", id).put("issueId", "spring").put("date", date)
                .put("narrowDimension", size.width * times).put("wideDimension", size.height * times));
    }

    private String kept(FolioDescriptor... renditions) {
        List<FolioDescriptor> result = _renditionUtils.filterFolioByRenditions(Arrays.asList(renditions));
        assertEquals(1, result.size());
        return result.get(0).id;
    }

    @Test
    public void keepsTheExactMatchAViewableOneOrTheEarlierDate() throws Exception {
        ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
        _renditionUtils = graph.get(RenditionUtils.class);
        Dimension screen = graph.get(DeviceUtils.class).getPortraitDisplaySpace();
        // A bare folio row with installedVersion 1 marks the id installed as installed; the
        // asserts below expect that rendition to win even over an exact fit.
        Folio.getDao().executeRaw("INSERT INTO folio (id, installedVersion, shouldPersist) VALUES (?, ?, ?)", "installed", "1", "0");
        FolioDescriptor exact = rendition("exact", screen, 1, "2025-03-01");
        FolioDescriptor large = rendition("large", screen, 2, "2025-02-01");
        FolioDescriptor earlier = rendition("earlier", screen, 2, "2025-01-01");
        FolioDescriptor installed = rendition("installed", screen, 3, "2025-04-01");

        // Each pair is tried in both orders so that list position can't decide. An exact fit beats
        // a double-size one, of two equal sizes the earlier date wins, and the installed rendition
        // beats the exact fit.
        assertEquals("exact", kept(large, exact));
        assertEquals("exact", kept(exact, large));
        assertEquals("earlier", kept(large, earlier));
        assertEquals("earlier", kept(earlier, large));
        assertEquals("installed", kept(exact, installed));
        assertEquals("installed", kept(installed, exact));
    }
}
