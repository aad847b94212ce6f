package eu.melnetix.bricocatalogus.foliomodel;

/**
 * The orientations a folio can be read in.
 */
public enum SupportedOrientations {
    /**
     * Reading in either orientation; the other two values restrict it to one.
     */
    BOTH,
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
}
