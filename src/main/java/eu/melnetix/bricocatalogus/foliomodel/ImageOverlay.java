package eu.melnetix.bricocatalogus.foliomodel;

/**
 * A still image over the page, with an optional PDF thumbnail per orientation.
 */
public class ImageOverlay extends Overlay {
    public Asset portraitAsset;
    public Asset landscapeAsset;
    /**
     * Optional, per the class comment; check for null before use.
     */
    public Asset portraitPdfThumbnail;
    public Asset landscapePdfThumbnail;
}
