/*
 * Checks the ordering of preview load priorities: every in-view priority must sort ahead of every
 * preload, and within one reason the later-issued priority comes first.
 */
package eu.melnetix.bricocatalogus.library.preview;

import static org.junit.Assert.assertEquals;

import eu.melnetix.bricocatalogus.library.preview.PreviewLoadPriority.LoadReason;
import eu.melnetix.bricocatalogus.library.preview.PreviewLoadPriority.PreviewLoadPriorityGenerator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PreviewLoadPriorityTest {

    @Test
    public void coversInViewComeBeforePreloadsAndNewerRequestsFirst() {
        PreviewLoadPriorityGenerator inView = new PreviewLoadPriorityGenerator(LoadReason.IN_VIEW);
        PreviewLoadPriorityGenerator preload = new PreviewLoadPriorityGenerator(LoadReason.PRELOAD);
        // The calls alternate between the two generators. If one shared counter ranked newest
        // first, sorting would put newPreload before oldInView, so the expected order proves that
        // the reason is compared first.
        PreviewLoadPriority oldPreload = preload.next();
        PreviewLoadPriority oldInView = inView.next();
        PreviewLoadPriority newPreload = preload.next();
        PreviewLoadPriority newInView = inView.next();

        List<PreviewLoadPriority> order = Arrays.asList(oldPreload, newPreload, oldInView, newInView);
        Collections.sort(order);
        assertEquals(Arrays.asList(newInView, oldInView, newPreload, oldPreload), order);
    }
}
