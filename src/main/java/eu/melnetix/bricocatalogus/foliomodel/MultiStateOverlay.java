package eu.melnetix.bricocatalogus.foliomodel;

import java.util.List;

/**
 * An overlay that shows one of several states, each a group of child overlays.
 */
public class MultiStateOverlay extends Overlay {
    /**
     * Null until assigned; a state's overlays may themselves be MultiStateOverlays.
     */
    public List<State> states;

    /**
     * One state: the overlays shown together.
     */
    public static class State {
        public List<Overlay> overlays;
    }
}
