/*
 * Holds an HTML page by its URI alone, leaving its size unset.
 */
package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * An HTML page.
 */
public class HtmlAsset extends Asset {

    public HtmlAsset(Uri uri) {
        this.uri = uri;
    }
}
