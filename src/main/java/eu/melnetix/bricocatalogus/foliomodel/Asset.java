package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * A file of a folio that a view shows: where it is and the size it is shown at.
 */
public abstract class Asset {

    public Uri uri;
    /**
     * PdfAsset and RasterAsset set this in their constructors; HtmlAsset leaves it null.
     */
    public Dimension size;
}
