package eu.melnetix.bricocatalogus.content.overlays;

import eu.melnetix.bricocatalogus.content.IContent;
import eu.melnetix.bricocatalogus.foliomodel.Overlay;

/**
 * Content that shows one overlay.
 */
public interface IOverlayView extends IContent {

    Overlay getData();
}
