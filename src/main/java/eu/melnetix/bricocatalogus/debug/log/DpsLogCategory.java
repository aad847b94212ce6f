package eu.melnetix.bricocatalogus.debug.log;

/**
 * The areas that log; each is the tag of its log lines.
 */
public enum DpsLogCategory {
    /**
     * name() is the log tag, so renaming a constant changes the tag that log filters match.
     */
    DATABASE,
    MODEL,
    FOLIO_VIEW,
    HTML,
    OVERLAYS,
    JS_BRIDGE,
    UTILS,
    ANALYTICS,
    LIBRARY,
}
