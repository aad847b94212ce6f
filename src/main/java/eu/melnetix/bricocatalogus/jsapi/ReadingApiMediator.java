/*
 * Reading-context mediator over a WebView: it registers seven injected API services in the
 * inherited _services map, each keyed by its getName(), and names the ready and actions event
 * types for this context.
 */
package eu.melnetix.bricocatalogus.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

public class ReadingApiMediator extends JsApiMediator {
	@Inject ReadingApi _readingApi;
	@Inject TransactionApi _transactionApi;
	@Inject DialogApi _dialogApi;
	@Inject DeviceApi _deviceApi;
	@Inject ConfigurationApi _configurationApi;
	@Inject AnalyticsApi _analyticsApi;
	@Inject FolioDataApi _folioDataApi;

	public ReadingApiMediator(WebView webview) {
		super(webview);

		// Each key comes from getName(), so two services with the same name would leave only the
		// later one in the map.
		_services.put(_readingApi.getName(), _readingApi);
		_services.put(_transactionApi.getName(), _transactionApi);
		_services.put(_dialogApi.getName(), _dialogApi);
		_services.put(_deviceApi.getName(), _deviceApi);
		_services.put(_configurationApi.getName(), _configurationApi);
		_services.put(_analyticsApi.getName(), _analyticsApi);
		_services.put(_folioDataApi.getName(), _folioDataApi);
	}

	@Override
	protected String getJsApiReadyEventType() {
		return "ReadingAPIReady";
	}

	@Override
	protected String getJsApiActionsEventType() {
		return "ReadingAPIActions";
	}
}
