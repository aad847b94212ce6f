package eu.melnetix.bricocatalogus.foliomodel;

import android.graphics.Rect;

/**
 * One overlay of an article: an interactive or media element placed over a page, with its bounds
 * per orientation.
 */
public abstract class Overlay {
    /**
     * ButtonOverlay sets it in its constructor; FolioViewModel keys video view models by it.
     */
    public String id;
    public String contentDescriptionForAutomation;
    public Rect portraitBounds;
    public Rect landscapeBounds;
}
