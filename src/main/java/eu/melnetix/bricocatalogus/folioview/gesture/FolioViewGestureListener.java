package eu.melnetix.bricocatalogus.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Listens to the folio view's gestures: accepts every pinch and handles no other gesture.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    @Inject
    public FolioViewGestureListener() {
    }

    /** Called by FolioViewGestureDetector when the last pointer is up. */
    public boolean onUp(MotionEvent event) {
        // False: the lift of the last pointer is not consumed here.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // True lets the detector go on recognising this pinch; false would drop it.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // True marks the event handled, so movement is not accumulated into later events.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
