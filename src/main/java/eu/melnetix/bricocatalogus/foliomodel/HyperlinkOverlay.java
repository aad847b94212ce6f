package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * A link area over the page, with optional images for its up and down states.
 */
public class HyperlinkOverlay extends Overlay {
    public Uri uri;
    public Uri upStateAssetUri;
    public Uri downStateAssetUri;
    /**
     * The same two flags as OpenLinkAction, which a button binding carries instead.
     */
    public boolean requestNavigationConfirmation;
    public boolean openInApplication;
}
