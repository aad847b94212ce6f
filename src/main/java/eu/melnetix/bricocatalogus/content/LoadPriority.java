package eu.melnetix.bricocatalogus.content;

/**
 * The kinds of content that load, for the views' load priority.
 */
public class LoadPriority {

    /** The layer a view shows: a tile's or an overlay's background, content or viewport. */
    public enum ContentType {
        /**
         * AssetView names the type in its log line for a failed render.
         */
        TILE_BACKGROUND,
        TILE_FOREGROUND,
        TILE_VIEWPORT,
        OVERLAY_BACKGROUND,
        OVERLAY,
        OVERLAY_VIEWPORT
    }
}
