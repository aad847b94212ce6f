package eu.melnetix.bricocatalogus;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import eu.melnetix.bricocatalogus.library.CoverGridView;
import eu.melnetix.bricocatalogus.library.EntitlementBannerView;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;
import eu.melnetix.bricocatalogus.utils.SharedPreferencesFactory;
import eu.melnetix.bricocatalogus.utils.StorageLocation;
import eu.melnetix.bricocatalogus.utils.StorageLocationFactory;

/**
 * The application's object graph: every class that injects itself or is fetched from the graph.
 */
@Module(injects = {
        ActivityLifecycleService.class,
        CoverGridView.class,
        EntitlementBannerView.class,
        LibraryActivity.class,
        SharedPreferencesFactory.class,
        StorageLocation.class,
        StorageLocationFactory.class,
}, library = true)
public class MainModule {

    private final MainApplication _application;

    public MainModule(MainApplication application) {
        _application = application;
    }

    @Provides
    Context provideContext() {
        return _application;
    }
}
