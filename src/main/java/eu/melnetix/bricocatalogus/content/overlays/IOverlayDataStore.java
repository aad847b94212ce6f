package eu.melnetix.bricocatalogus.content.overlays;

/**
 * Keeps the state of the overlays of a page; handed on to the overlay views.
 */
public interface IOverlayDataStore {
}
