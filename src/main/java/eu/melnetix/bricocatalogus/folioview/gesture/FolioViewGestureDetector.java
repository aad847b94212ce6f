/*
 * Extends the platform gesture detector so that pinch scaling and single-pointer gestures reach
 * one listener. Each event first goes to a separate scale detector. While that detector reports a
 * scale in progress with exactly two pointers, the event is consumed without the base detector.
 * Flags track whether a pointer is down and whether scaling occurred, and a main-thread handler
 * clears the scaling flag 100 ms after lift.
 */
package eu.melnetix.bricocatalogus.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewGestureDetector extends GestureDetector {

    private FolioViewGestureListener _gestureListener;
    private FolioViewScaleGestureDetector _scaleGestureDetector;

    private boolean _dpsHandlingPointer = false;
    private boolean _isScaling = false;

    // Shared so that a pending reset can be removed again by a later event
    private final Handler _handler = new Handler(Looper.getMainLooper());

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        super(context, listener);
        if (listener == null) {
            throw new IllegalArgumentException("Listener must not be null.");
        }

        // With long press disabled, holding a finger still never triggers onLongPress.
        setIsLongpressEnabled(false);

        _gestureListener = listener;
        _scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        _scaleGestureDetector.onTouchEvent(ev);

        boolean ret = false;
        // For example, a two-finger pinch in progress returns true and skips super, but a third
        // finger makes the pointer count 3 and events go to the base detector.
        if (_scaleGestureDetector.isInProgress() && ev.getPointerCount() == 2) {
            ret = true;
            _isScaling = true;
        } else {
            ret |= super.onTouchEvent(ev);
        }

        int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            _dpsHandlingPointer = true;
            _isScaling = false;
            // This drops a reset left pending by the previous gesture, so it cannot clear a
            // scaling flag set during this one.
            _handler.removeCallbacks(_resetIsScaling);
        } else if (action == MotionEvent.ACTION_UP) {
            ret |= _gestureListener.onUp(ev);
            _dpsHandlingPointer = false;
            _handler.postDelayed(_resetIsScaling, 100);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // No reset is posted on cancel, so isScaling keeps its value until the next down.
            _dpsHandlingPointer = false;
        }

        return ret;
    }

    public boolean isDpsHandlingPointer() {
        return _dpsHandlingPointer;
    }

    public void setDpsHandlingPointer(boolean dpsHandlingPointer) {
        _dpsHandlingPointer = dpsHandlingPointer;
    }

    public boolean isScaling() {
        return _isScaling;
    }

    private Runnable _resetIsScaling = new Runnable() {
        @Override
        public void run() {
            _isScaling = false;
        }
    };
}
