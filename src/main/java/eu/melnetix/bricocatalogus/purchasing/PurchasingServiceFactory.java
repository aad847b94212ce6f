package eu.melnetix.bricocatalogus.purchasing;

import android.content.Context;
import android.content.pm.PackageManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives the purchasing service, which exists only where the app store is installed.
 */
@Singleton
public class PurchasingServiceFactory {

    private static final String STORE_PACKAGE = "com.android.vending";

    private final Context _context;
    private PurchasingService _purchasingService;

    @Inject
    public PurchasingServiceFactory(Context context) {
        _context = context;
    }

    /** @return the one purchasing service, or null when the app store is not installed */
    public synchronized PurchasingService getPurchasingService() {
        // Until the store is found, each call checks again, so a store installed later is noticed.
        // Once made, the same service is returned.
        if (_purchasingService == null && isStoreInstalled()) {
            _purchasingService = new PurchasingService();
        }
        return _purchasingService;
    }

    private boolean isStoreInstalled() {
        try {
            // Flags 0: only whether the package exists matters. A missing package throws
            // NameNotFoundException.
            _context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
