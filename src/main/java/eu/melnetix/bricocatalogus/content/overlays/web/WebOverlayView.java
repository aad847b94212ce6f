/*
 * Shows a web overlay in a WebView that loads the overlay's uri in place. A WebViewClient is
 * installed before loading, so links followed inside the page stay in this view. Its
 * onPageFinished callback moves the lifecycle from LOADING to READY_TO_DISPLAY.
 */
package eu.melnetix.bricocatalogus.content.overlays.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import eu.melnetix.bricocatalogus.content.delegates.ContentLifecycle;
import eu.melnetix.bricocatalogus.content.delegates.IContentLifecycle;
import eu.melnetix.bricocatalogus.content.overlays.IOverlayDataStore;
import eu.melnetix.bricocatalogus.content.overlays.IOverlayView;
import eu.melnetix.bricocatalogus.foliomodel.WebviewOverlay;
import eu.melnetix.bricocatalogus.model.Article;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;

/**
 * A web overlay: loads the overlay's page in place; ready when the page has finished loading.
 */
public class WebOverlayView extends WebView implements IOverlayView {

    private final WebviewOverlay _overlay;
    private final ContentLifecycle _lifecycle;

    public WebOverlayView(Context context, Article article, WebviewOverlay overlay, IOverlayDataStore dataStore,
                          ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context);
        _overlay = overlay;
        _lifecycle = new ContentLifecycle(this, signalFactory);
        // Set before loading begins, so the view reads LOADING until the first page has finished.
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Can fire again for later navigations inside the view, and each time it sets the
                // same ready state.
                _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY_TO_DISPLAY);
            }
        });
        // The load runs asynchronously, so readiness only arrives later through the client
        // callback.
        loadUrl(overlay.uri.toString());
    }

    @Override
    public WebviewOverlay getData() {
        return _overlay;
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    public View getView() {
        return this;
    }
}
