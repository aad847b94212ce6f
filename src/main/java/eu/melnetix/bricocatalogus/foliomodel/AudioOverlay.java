package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * A sound that plays and pauses on a tap.
 */
public class AudioOverlay extends Overlay {
    /**
     * Location of the sound file played on a tap.
     */
    public Uri audio;
}
