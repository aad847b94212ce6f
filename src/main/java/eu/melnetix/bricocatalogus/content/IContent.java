package eu.melnetix.bricocatalogus.content;

import android.view.View;

import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;

/**
 * Displayable content: its view and the lifecycle that tells when it is ready to show.
 */
public interface IContent {

    IContentLifecycle getLifecycleDelegate();

    /**
     * The view that is placed in layouts; the implementations shown return themselves.
     */
    View getView();
}
