package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * An image that can be panned within its bounds.
 */
public class ImagePanOverlay extends Overlay {
    /**
     * Location of the image panned inside the overlay's bounds.
     */
    public Uri image;
}
