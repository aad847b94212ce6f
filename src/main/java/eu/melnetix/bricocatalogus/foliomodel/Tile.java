package eu.melnetix.bricocatalogus.foliomodel;

/**
 * One tile of an article: its content and the thumbnail shown while the content loads.
 */
public class Tile {

    /**
     * Either may be any Asset kind: an HTML page, a PDF page or an image.
     */
    public Asset content;
    public Asset browseThumbnail;
}
