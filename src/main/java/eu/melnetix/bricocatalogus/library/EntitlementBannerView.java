package eu.melnetix.bricocatalogus.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.jsapi.LibraryApiMediator;
import eu.melnetix.bricocatalogus.utils.AssetUtils;

import javax.inject.Inject;

/**
 * The entitlement banner above the covers: the app's banner page, with JavaScript on and the
 * library bridge as nativeBridge.
 */
public class EntitlementBannerView extends WebView {

    @Inject
    AssetUtils _assetUtils;

    public EntitlementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
        getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl, so the page's scripts find nativeBridge from the start.
        addJavascriptInterface(new LibraryApiMediator(this), "nativeBridge");
        loadUrl(_assetUtils.getBannerUrl());
    }
}
