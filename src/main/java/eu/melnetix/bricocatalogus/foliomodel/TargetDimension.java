package eu.melnetix.bricocatalogus.foliomodel;

/**
 * The page size a folio rendition was made for, by its short and its long side.
 */
public class TargetDimension {

    /**
     * The short side, whatever the orientation; wideDimension holds the long one.
     */
    public int narrowDimension;
    public int wideDimension;
}
