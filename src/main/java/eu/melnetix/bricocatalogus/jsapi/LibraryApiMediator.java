/*
 * Mediator for the library page: it answers to the LibraryAPIReady and LibraryAPIActions event
 * types and registers eight injected services keyed by name, so incoming actions reach them by
 * destination and their snapshots form the initialization batch.
 */
package eu.melnetix.bricocatalogus.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class LibraryApiMediator extends JsApiMediator {

    //#region Services

    @Inject AuthenticationApi _authenticationApi;
    @Inject LibraryApi _libraryApi;
    @Inject TransactionApi _transactionApi;
    @Inject DialogApi _dialogApi;
    @Inject DeviceApi _deviceApi;
    @Inject SettingsApi _settingsApi;
    @Inject ConfigurationApi _configurationApi;
    @Inject AnalyticsApi _analyticsApi;

    //#endregion

    //#region Constructor

    public LibraryApiMediator(WebView webView) {
        super(webView);

        // These fields are already set because super(webView) injects this object, and they have
        // no initializers that would reset them afterwards; insertion order here fixes the service
        // order in the _initialize message.
        _services.put(_authenticationApi.getName(), _authenticationApi);
        _services.put(_libraryApi.getName(), _libraryApi);
        _services.put(_transactionApi.getName(), _transactionApi);
        _services.put(_dialogApi.getName(), _dialogApi);
        _services.put(_deviceApi.getName(), _deviceApi);
        _services.put(_configurationApi.getName(), _configurationApi);
        _services.put(_analyticsApi.getName(), _analyticsApi);
        _services.put(_settingsApi.getName(), _settingsApi);
    }

    //#endregion

    //#region Event types

    @Override
    protected String getJsApiReadyEventType() {
        return "LibraryAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "LibraryAPIActions";
    }

    //#endregion


}
