/*
 * Holds an image file by its URI and the size it is shown at.
 */
package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * An image file.
 */
public class RasterAsset extends Asset {

    public RasterAsset(Uri uri, Dimension size) {
        this.uri = uri;
        this.size = size;
    }
}
