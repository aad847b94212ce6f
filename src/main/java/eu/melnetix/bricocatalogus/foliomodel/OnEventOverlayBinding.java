package eu.melnetix.bricocatalogus.foliomodel;

/**
 * Binds an event of an overlay to the action it runs.
 */
public class OnEventOverlayBinding {
    public Type type;
    /**
     * The constructor leaves this null; set it before the binding runs.
     */
    public OpenLinkAction action;

    public OnEventOverlayBinding(Type type) {
        this.type = type;
    }

    /**
     * The events an overlay binds.
     */
    public enum Type {
        CLICK
    }
}
