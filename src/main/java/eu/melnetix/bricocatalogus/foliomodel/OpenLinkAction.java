/*
 * Holds a link to open and two flags, all set by the constructor: whether navigation asks for
 * confirmation first and whether the link opens in the application.
 */
package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * Opens a link.
 */
public class OpenLinkAction {
    public Uri uri;
    public boolean requestNavigationConfirmation;
    public boolean openInApplication;

    public OpenLinkAction(Uri uri, boolean requestNavigationConfirmation, boolean openInApplication) {
        this.uri = uri;
        this.requestNavigationConfirmation = requestNavigationConfirmation;
        this.openInApplication = openInApplication;
    }
}
