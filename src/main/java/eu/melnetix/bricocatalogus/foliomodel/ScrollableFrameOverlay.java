package eu.melnetix.bricocatalogus.foliomodel;

/**
 * A frame whose content scrolls within its bounds.
 */
public class ScrollableFrameOverlay extends Overlay {
}
