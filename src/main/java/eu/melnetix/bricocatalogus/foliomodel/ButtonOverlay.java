package eu.melnetix.bricocatalogus.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A button with a normal and a pressed image per orientation, and the bindings it runs on events.
 */
public class ButtonOverlay extends Overlay {
    /**
     * Final and filled in place: callers add bindings to this list instead of replacing it.
     */
    public final List<OnEventOverlayBinding> bindings = new ArrayList<OnEventOverlayBinding>();
    public Asset portraitNormalAsset;
    public Asset landscapeNormalAsset;
    public Asset portraitDownAsset;
    public Asset landscapeDownAsset;

    public ButtonOverlay(String id) {
        this.id = id;
    }
}
