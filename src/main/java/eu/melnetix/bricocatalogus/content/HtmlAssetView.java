/*
 * WebView that loads an HTML asset's URI, with the given named anchor as the URI fragment when one
 * is non-empty. JavaScript is enabled only when the trusted flag is set, and only then is a
 * ReadingApiMediator exposed to the page as nativeBridge. Readiness follows the page load: LOADING
 * from construction, then READY_TO_DISPLAY when the WebViewClient reports the page finished.
 */
package eu.melnetix.bricocatalogus.content;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle.ReadyState;
import eu.melnetix.bricocatalogus.foliomodel.HtmlAsset;
import eu.melnetix.bricocatalogus.jsapi.ReadingApiMediator;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;

/**
 * Shows an HTML asset, opened at the named anchor when one is given. JavaScript, and the reading
 * bridge as nativeBridge, only in trusted content. LOADING until the page has finished loading,
 * then READY_TO_DISPLAY.
 */
public class HtmlAssetView extends WebView implements IContent {

    private final ContentLifecycle _lifecycle;

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor,
            boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
        _lifecycle = new ContentLifecycle(this, signalFactory);
        getSettings().setJavaScriptEnabled(trusted);
        if (trusted) {
            // The interface is added before loadUrl because objects added through
            // addJavascriptInterface become visible to the page from the next load.
            addJavascriptInterface(new ReadingApiMediator(this), "nativeBridge");
        }
        // The client is installed before loading starts so the onPageFinished call for this load
        // cannot be missed.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run more than once, for example on later navigation;
                // setReadyState ignores a repeat of the same state, so handlers hear it once.
                _lifecycle.setReadyState(ReadyState.READY_TO_DISPLAY);
            }
        });
        _lifecycle.setReadyState(ReadyState.LOADING);

        Uri uri = asset.uri;
        // A null or empty anchor leaves the URI as it is. Otherwise the fragment is replaced, so
        // "content.html" with anchor "sec2" becomes "content.html#sec2".
        if (namedAnchor != null && !namedAnchor.isEmpty()) {
            uri = uri.buildUpon().fragment(namedAnchor).build();
        }
        loadUrl(uri.toString());
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    public WebView getView() {
        return this;
    }
}
