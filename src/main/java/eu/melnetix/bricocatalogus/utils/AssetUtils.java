package eu.melnetix.bricocatalogus.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Answers what the app's assets hold.
 */
@Singleton
public class AssetUtils {

    private static final String BANNER_PATH = "entitlement_banner/index.html";

    private final Context _context;

    @Inject
    public AssetUtils(Context context) {
        _context = context;
    }

    /** @return true when the assets hold the entitlement banner page */
    public boolean evaluateBannerAvailability() {
        // Opening the asset is the test for its existence; try-with-resources closes the stream at
        // once.
        try (InputStream in = _context.getAssets().open(BANNER_PATH)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public String getBannerUrl() {
        return "file:///android_asset/" + BANNER_PATH;
    }
}
