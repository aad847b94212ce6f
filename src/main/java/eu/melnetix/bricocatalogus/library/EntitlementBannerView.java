package eu.melnetix.bricocatalogus.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.utils.AssetUtils;

import javax.inject.Inject;

/**
 * The entitlement banner above the covers: the app's banner page, with JavaScript on.
 */
public class EntitlementBannerView extends WebView {

    @Inject
    AssetUtils _assetUtils;

    public EntitlementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
        getSettings().setJavaScriptEnabled(true);
        loadUrl(_assetUtils.getBannerUrl());
    }
}
