package eu.melnetix.bricocatalogus.analytics;

/**
 * How a folio was obtained.
 */
public enum PurchaseType {
    SINGLE,
    SUBSCRIPTION,
    FREE;

    /** @return the type named by the text, whatever its case, or null for any other text */
    public static PurchaseType fromString(String text) {
        // A null text matches no name, so it also gives null. "single" and "Single" both give
        // SINGLE.
        for (PurchaseType type : values()) {
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return null;
    }
}
