package eu.melnetix.bricocatalogus.content.overlays;

import eu.melnetix.bricocatalogus.content.IContent;
import eu.melnetix.bricocatalogus.foliomodel.Overlay;

/**
 * The content shown for one overlay.
 */
public interface IOverlayView extends IContent {
    /**
     * The model overlay this view shows. Implementations narrow the return type.
     */
    Overlay getData();
}
