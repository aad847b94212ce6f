package eu.melnetix.bricocatalogus.auth;

import eu.melnetix.bricocatalogus.signal.Signal;

/**
 * Tells whether a reader is signed in, and when that changes.
 */
public interface AuthenticationProvider {

    boolean isAuthenticated();

    /**
     * Handlers receive a Boolean on each change of the signed-in state.
     */
    Signal<Boolean> getAuthenticationChangedSignal();
}
