package eu.melnetix.bricocatalogus.foliomodel;

import android.net.Uri;

/**
 * One page of a PDF file.
 */
public class PdfAsset extends Asset {

    /**
     * Index of the page within the PDF file named by uri.
     */
    public int pageIndex;

    public PdfAsset(Uri uri, int pageIndex, Dimension size) {
        this.uri = uri;
        this.pageIndex = pageIndex;
        this.size = size;
    }
}
