/*
 * Drives FolioViewGestureDetector with synthetic MotionEvents and checks when it reports scaling
 * and when it is handling a pointer. event(...) lays pointers out along one horizontal line, so
 * widening the spread between moves reads as a pinch. The main looper is idled for explicit
 * durations to find the exact moment scaling ends after release. The second case uses its own
 * detector with a listener to see whether ACTION_UP reaches onUp.
 */
package eu.melnetix.bricocatalogus.folioview.gesture;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.melnetix.bricocatalogus.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class FolioViewGestureDetectorTest {

    private final FolioViewGestureDetector _detector =
            MainApplication.getApplication().getApplicationGraph().get(FolioViewGestureDetector.class);

    /** An event with pointers 0..n-1 at x = 100 + i * spread. */
    private static MotionEvent event(int action, int pointers, float spread) {
        PointerProperties[] properties = new PointerProperties[pointers];
        PointerCoords[] coords = new PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = 100 + i * spread;
            coords[i].y = 100;
        }
        // Every event has time 0 and the same fixed flags, so only the action, pointer count and
        // positions differ between events.
        return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchIsScalingUntil100MillisAfterTheLastPointerIsUp() {
        // Pointer index 1 is packed into the action's index bits, as Android encodes changes to
        // secondary pointers.
        int secondDown = ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT);
        int secondUp = ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT);
        _detector.onTouchEvent(event(ACTION_DOWN, 1, 0));
        _detector.onTouchEvent(event(secondDown, 2, 300));
        // Moves at spreads of 350, 500, 650 and 800, widening the gap between the two fingers from
        // 300 to 800 px.
        for (int spread = 350; spread <= 800; spread += 150) {
            _detector.onTouchEvent(event(ACTION_MOVE, 2, spread));
        }
        assertTrue(_detector.isScaling());
        _detector.onTouchEvent(event(secondUp, 2, 800));
        _detector.onTouchEvent(event(ACTION_UP, 1, 0));

        // Scaling is still reported 99 ms after the last up, and is cleared once 1 ms more brings
        // the total to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(_detector.isScaling());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(_detector.isScaling());
    }

    @Test
    public void pointerIsHandledFromDownToUpOrCancelAndUpReachesTheListener() {
        final boolean[] up = {false};
        FolioViewGestureDetector detector = new FolioViewGestureDetector(MainApplication.getAppContext(),
                new FolioViewGestureListener() {
                    @Override
                    public boolean onUp(MotionEvent event) {
                        up[0] = true;
                        return true;
                    }
                });
        // Ends one gesture with CANCEL and then one with UP, each starting from a DOWN.
        // onTouchEvent returns true only for the UP, and the pointer is released in both cases.
        for (int end : new int[] {ACTION_CANCEL, ACTION_UP}) {
            detector.onTouchEvent(event(ACTION_DOWN, 1, 0));
            assertTrue(detector.isDpsHandlingPointer());
            assertEquals(end == ACTION_UP, detector.onTouchEvent(event(end, 1, 0)));
            assertFalse(detector.isDpsHandlingPointer());
        }
        assertTrue(up[0]);
    }
}
