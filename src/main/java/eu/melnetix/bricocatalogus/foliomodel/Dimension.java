package eu.melnetix.bricocatalogus.foliomodel;

/**
 * A width and a height in pixels.
 */
public class Dimension {

    /**
     * Fields are mutable, so a change reaches every holder of this instance.
     */
    public int width;
    public int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
