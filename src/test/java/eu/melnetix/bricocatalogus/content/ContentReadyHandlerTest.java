/*
 * Exercises ContentReadyHandler, which watches the lifecycles of a list of IContent items and
 * tells a listener when all of them reach a target state and when any of them falls back. The test
 * class is itself the listener and records "show key" and "hide key" strings in _events, so each
 * case asserts the exact order of events. The items are minimal IContent objects whose
 * ContentLifecycle is driven directly with setReadyState. Changes made on another thread reach the
 * listener only after the main looper is idled.
 */
package eu.melnetix.bricocatalogus.content;

import static eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState.LOADING;
import static eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState.READY_TO_DISPLAY;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dagger.ObjectGraph;
import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

@RunWith(RobolectricTestRunner.class)
public class ContentReadyHandlerTest implements ContentReadyHandler.ContentReadyListener {

    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    private final List<String> _events = new ArrayList<>();

    /** An item with its own lifecycle. */
    private class Item implements IContent {
        /**
         * Built with the application graph's SignalFactory, as the real content lifecycles are.
         */
        final ContentLifecycle lifecycle = new ContentLifecycle(this, _graph.get(SignalFactory.class));

        Item(ReadyState state) {
            // The state is set before any handler exists, so a handler built over items that are
            // already ready sees them at once.
            lifecycle.setReadyState(state);
        }

        public ContentLifecycle getLifecycleDelegate() {
            return lifecycle;
        }

        public View getView() {
            return null;
        }
    }

    /**
     * Every handler uses the key "key" and the target READY_TO_DISPLAY. The returned handler need
     * not be kept: building it is enough for events to arrive.
     */
    private ContentReadyHandler handler(Item... items) {
        return new ContentReadyHandler("key", Arrays.<IContent>asList(items), this, READY_TO_DISPLAY,
                _graph.get(ThreadUtils.class));
    }

    public void onShowContent(Object key) {
        _events.add("show " + key);
    }

    public void onHideContent(Object key) {
        _events.add("hide " + key);
    }

    @Test
    public void showsWhenTheLastItemIsReadyAndHidesWhenOneDropsBack() {
        Item a = new Item(LOADING), b = new Item(LOADING);
        handler(a, b);
        a.lifecycle.setReadyState(READY_TO_DISPLAY);
        // With only one of the two items ready, nothing is reported.
        assertEquals(0, _events.size());
        b.lifecycle.setReadyState(READY_TO_DISPLAY);
        a.lifecycle.setReadyState(LOADING);
        a.lifecycle.setReadyState(READY_TO_DISPLAY);
        // b becoming ready gives the first show, a dropping to LOADING gives a hide, and a
        // recovering gives a second show.
        assertEquals(Arrays.asList("show key", "hide key", "show key"), _events);
    }

    @Test
    public void readyItemsShowAtOnceAndDisabledHandlerReportsNothing() {
        Item a = new Item(READY_TO_DISPLAY);
        ContentReadyHandler handler = handler(a);
        // The item is already ready at construction, so the show is reported synchronously.
        assertEquals(Arrays.asList("show key"), _events);

        // While the handler is disabled the drop is not reported. Re-enabling it reports the
        // current state, which here is a hide.
        handler.setEnabled(false);
        a.lifecycle.setReadyState(LOADING);
        assertEquals(1, _events.size());
        handler.setEnabled(true);
        assertEquals(Arrays.asList("show key", "hide key"), _events);
    }

    @Test
    public void dispatchOffTheMainThreadIsHandledOnIt() throws Exception {
        final Item a = new Item(LOADING);
        handler(a);
        // The state changes on a plain worker thread, and join makes sure that change has happened
        // before the checks.
        Thread thread = new Thread(() -> a.lifecycle.setReadyState(READY_TO_DISPLAY));
        thread.start();
        thread.join();
        // No event has been reported yet, so the handler hands the change to the main looper
        // rather than calling the listener on the worker thread. Idling runs it.
        assertEquals(0, _events.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show key"), _events);
    }
}
