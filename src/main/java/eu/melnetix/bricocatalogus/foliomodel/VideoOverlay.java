package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * A video played in place on the page.
 */
public class VideoOverlay extends Overlay {
    /**
     * FolioViewModel keeps one VideoOverlayViewModel per such overlay, by article and id.
     */
    public Uri uri;
}
