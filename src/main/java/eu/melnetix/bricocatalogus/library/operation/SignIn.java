/*
 * Signs a reader in with a username and password through the entitlement service. The credentials
 * are kept until the operation runs.
 */
package eu.melnetix.bricocatalogus.library.operation;

import eu.melnetix.bricocatalogus.entitlement.EntitlementService;

/**
 * Signs a reader in with the entitlement service.
 */
public class SignIn extends Operation<Void> {

    private final EntitlementService _entitlementService;
    private final String _username;
    private final String _password;

    SignIn(OperationOwner owner, EntitlementService entitlementService, String username, String password) {
        super(owner, true);
        _entitlementService = entitlementService;
        _username = username;
        _password = password;
    }

    @Override
    protected void doWork() throws Exception {
        // Any exception from the service propagates out of doWork, which declares throws
        // Exception.
        _entitlementService.signIn(_username, _password);
    }
}
