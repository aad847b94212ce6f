/*
 * Passes the context and listener unchanged to ScaleGestureDetector and adds no behaviour of its
 * own.
 */
package eu.melnetix.bricocatalogus.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Detects the folio view's pinches.
 */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector {

    public FolioViewScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        super(context, listener);
    }
}
