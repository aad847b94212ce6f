package eu.melnetix.bricocatalogus.model;

/**
 * An article of a folio: whether its HTML content is trusted, and the named anchor that the next
 * HTML view of it opens at.
 */
public class Article {

    /**
     * Fixed at construction; only the anchor changes.
     */
    private final boolean _trustedContent;
    private String _namedAnchor;

    public Article(boolean trustedContent) {
        _trustedContent = trustedContent;
    }

    public void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    /** Returns the named anchor and clears it, so only one view opens at it. */
    public String getAndResetNamedAnchor() {
        // Read, then cleared. A second call returns null until setNamedAnchor is called again.
        String namedAnchor = _namedAnchor;
        _namedAnchor = null;
        return namedAnchor;
    }

    public boolean isTrustedContent() {
        return _trustedContent;
    }
}
