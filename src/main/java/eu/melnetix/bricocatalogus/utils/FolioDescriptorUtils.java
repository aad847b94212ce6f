package eu.melnetix.bricocatalogus.utils;

import eu.melnetix.bricocatalogus.foliomodel.SupportedOrientations;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.model.vo.FolioDescriptor;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Questions about catalogue descriptors: stage folio, viewable here, supported orientations.
 */
@Singleton
public class FolioDescriptorUtils {

    /** A provider, as the model's operations reach this class through the model. */
    @Inject
    Provider<LibraryModel> _libraryModel;

    @Inject
    public FolioDescriptorUtils() {
    }

    /** @return true when the descriptor is a stage folio (it has a subpath) */
    public boolean isStage(FolioDescriptor descriptor) {
        // A null or an empty subpath both mean the descriptor is not a stage.
        return descriptor.subpath != null && !descriptor.subpath.isEmpty();
    }

    /** @return true when the library holds this folio installed */
    public boolean isViewable(FolioDescriptor descriptor) {
        // Calls get() on each use, so the model is looked up only when this method runs.
        Folio folio = _libraryModel.get().getFolios().get(descriptor.id);
        // A folio missing from the library is not viewable, and neither is one whose installed
        // version is -1 or lower.
        return folio != null && folio.getInstalledVersion() > -1;
    }

    /** @return the orientations named by the descriptor, or null when it names none */
    public SupportedOrientations evaluateSupportedOrientations(FolioDescriptor descriptor) {
        // Matching is exact and case-sensitive; "Portrait" or a null orientation falls through to
        // null.
        if ("portrait".equals(descriptor.orientation)) {
            return SupportedOrientations.PORTRAIT_ONLY;
        }
        if ("landscape".equals(descriptor.orientation)) {
            return SupportedOrientations.LANDSCAPE_ONLY;
        }
        if ("both".equals(descriptor.orientation)) {
            return SupportedOrientations.BOTH;
        }
        return null;
    }
}
