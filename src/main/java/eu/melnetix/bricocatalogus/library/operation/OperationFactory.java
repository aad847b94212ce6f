/*
 * Builds the library model's operations and hands each the services it needs, so callers pass only
 * the request data. The update and subscribe operations work on the model the caller passes in.
 * Sign-in and sign-out fetch the model from its provider when they are built. Each call returns a
 * new operation, and the factory keeps nothing between calls.
 */
package eu.melnetix.bricocatalogus.library.operation;

import eu.melnetix.bricocatalogus.configuration.SettingsService;
import eu.melnetix.bricocatalogus.entitlement.EntitlementService;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.model.FolioFactory;
import eu.melnetix.bricocatalogus.purchasing.PurchasingService;
import eu.melnetix.bricocatalogus.utils.RenditionUtils;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Makes the library model's state-changing operations.
 */
@Singleton
public class OperationFactory {

    // Providers: the model injects this factory, and both of these lead back to the model.
    @Inject
    Provider<LibraryModel> _libraryModel;
    @Inject
    Provider<RenditionUtils> _renditionUtils;
    @Inject
    EntitlementService _entitlementService;
    @Inject
    FolioFactory _folioFactory;
    @Inject
    SettingsService _settingsService;

    @Inject
    public OperationFactory() {
    }

    public LibraryUpdate createUpdate(LibraryModel model) {
        // The renditions helper is taken from its provider on each call, not when the factory is
        // injected.
        return new LibraryUpdate(model, _renditionUtils.get(), _folioFactory, _settingsService);
    }

    /** The token is not used: LibraryModel passes none. */
    public SignIn createSignIn(String username, String password, String authToken) {
        return new SignIn(_libraryModel.get(), _entitlementService, username, password);
    }

    public SignOut createSignOut() {
        return new SignOut(_libraryModel.get(), _entitlementService);
    }

    /**
     * details must not be null, because Subscribe reads its product id when it runs.
     */
    public Subscribe createSubscribe(LibraryModel model, String appReceipt, PurchasingService.PurchaseResponse details) {
        return new Subscribe(model, _entitlementService, appReceipt, details);
    }
}
