package eu.melnetix.bricocatalogus.foliomodel;

import android.graphics.Rect;

/**
 * An interactive element laid over a page, with its bounds in each orientation.
 */
public abstract class Overlay {

    public String id;
    public String contentDescriptionForAutomation;
    public Rect portraitBounds;
    public Rect landscapeBounds;
}
