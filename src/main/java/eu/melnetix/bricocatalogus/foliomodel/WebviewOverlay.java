package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * A web page shown in place on the page.
 */
public class WebviewOverlay extends Overlay {
    /**
     * Address of the page loaded into the overlay's bounds.
     */
    public Uri uri;
}
