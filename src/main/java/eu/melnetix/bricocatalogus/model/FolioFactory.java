package eu.melnetix.bricocatalogus.model;

import eu.melnetix.bricocatalogus.model.vo.FolioDescriptor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the library's folios from the catalogue's descriptors.
 */
@Singleton
public class FolioFactory {

    @Inject
    public FolioFactory() {
    }

    /** @return a folio that is kept in the database and not installed */
    public Folio createFolio(FolioDescriptor descriptor) {
        // Fields are set directly. Later, only title, date and preview change, through update.
        Folio folio = new Folio();
        folio.id = descriptor.id;
        folio.productId = descriptor.productId;
        folio.title = descriptor.title;
        folio.publicationDate = descriptor.date;
        folio.previewUrl = descriptor.previewUrl;
        // This matches the field default; -1 means not installed.
        folio.installedVersion = -1;
        folio.shouldPersist = true;
        return folio;
    }
}
