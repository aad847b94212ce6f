package eu.melnetix.bricocatalogus.folioview.controller;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helpers of the folio view; the content factories only hold it.
 */
@Singleton
public class FolioViewUtils {

    /**
     * A stateless singleton: the injector builds a single empty instance.
     */
    @Inject
    public FolioViewUtils() {
    }
}
