/*
 * Sends an app store receipt and the purchased product id to the entitlement service. It then adds
 * the subscription that comes back to the library model and stores it in the database. The model
 * is both the operation's owner and the target of the change.
 */
package eu.melnetix.bricocatalogus.library.operation;

import eu.melnetix.bricocatalogus.entitlement.EntitlementService;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.model.Subscription;
import eu.melnetix.bricocatalogus.purchasing.PurchasingService;

import java.util.Collections;

/**
 * Hands an app store receipt to the entitlement service and adds the subscription it grants.
 */
public class Subscribe extends Operation<Void> {

    private final LibraryModel _model;
    private final EntitlementService _entitlementService;
    private final String _appReceipt;
    private final PurchasingService.PurchaseResponse _details;

    Subscribe(LibraryModel model, EntitlementService entitlementService, String appReceipt, PurchasingService.PurchaseResponse details) {
        super(model, true);
        _model = model;
        _entitlementService = entitlementService;
        _appReceipt = appReceipt;
        _details = details;
    }

    @Override
    protected void doWork() throws Exception {
        // Only the product id is read from the purchase details.
        Subscription subscription = _entitlementService.subscribe(_appReceipt, _details.productId);
        // The subscription enters the model before it is stored, so if persist throws, it stays in
        // the model but not in the table.
        _model.addSubscriptions(_modificationKey, Collections.singletonList(subscription));
        subscription.persist();
    }
}
