/*
 * Signs the reader out through the entitlement service; it holds nothing besides its owner and
 * that service.
 */
package eu.melnetix.bricocatalogus.library.operation;

import eu.melnetix.bricocatalogus.entitlement.EntitlementService;

/**
 * Signs the reader out of the entitlement service.
 */
public class SignOut extends Operation<Void> {

    private final EntitlementService _entitlementService;

    SignOut(OperationOwner owner, EntitlementService entitlementService) {
        super(owner, true);
        _entitlementService = entitlementService;
    }

    @Override
    protected void doWork() {
        _entitlementService.signOut();
    }
}
