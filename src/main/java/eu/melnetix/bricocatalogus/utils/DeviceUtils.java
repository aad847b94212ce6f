/*
 * Answers questions about the device from the injected Context: the current and natural
 * orientation, the display size seen as portrait or landscape, and app and device identifiers.
 * Each method reads the system afresh, so results follow configuration changes.
 */
package eu.melnetix.bricocatalogus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import eu.melnetix.bricocatalogus.foliomodel.Dimension;
import eu.melnetix.bricocatalogus.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Facts about the device and the app on it.
 */
@Singleton
public class DeviceUtils {

    private final Context _context;

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    public Orientation getCurrentOrientation() {
        // Any configuration value other than landscape, including undefined, maps to PORTRAIT.
        int orientation = _context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /** @return the orientation the display has at its natural rotation */
    public Orientation getDefaultOrientation() {
        int rotation = ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        boolean rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        boolean landscapeNow = getCurrentOrientation() == Orientation.LANDSCAPE;
        // A display turned by 90 or 270 degrees shows the opposite of its natural orientation, so
        // the two flags differing means the device is naturally landscape. Example: a tablet held
        // portrait reports ROTATION_90, so landscapeNow is false, rotated is true, and the result
        // is LANDSCAPE.
        return landscapeNow != rotated ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    public Dimension getPortraitDisplaySpace() {
        DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
        // The shorter side becomes the width and the longer side the height, however the device is
        // held: 1920 by 1080 pixels gives 1080 by 1920.
        return new Dimension(Math.min(metrics.widthPixels, metrics.heightPixels), Math.max(metrics.widthPixels, metrics.heightPixels));
    }

    public Dimension getLandscapeDisplaySpace() {
        Dimension portrait = getPortraitDisplaySpace();
        // Swaps the portrait sides, so the landscape width is always the longer side.
        return new Dimension(portrait.height, portrait.width);
    }

    public String getApplicationId() {
        return _context.getPackageName();
    }

    public String getMarketingVersion() {
        try {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Yields null rather than throwing when the package manager cannot find this package.
            return null;
        }
    }

    public String getDeviceId() {
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
