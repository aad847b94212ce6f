/*
 * Declares the module for the dependency graph. The injects list names each class that may be
 * injected or fetched from the graph, such as LibraryActivity's inject call and MainApplication's
 * get of ActivityLifecycleService, so a new class of that kind must be added to the list. library
 * = true lets the module's provider methods go unused without a graph validation error. The module
 * binds Context to the application object and binds AuthenticationProvider to the
 * EntitlementService the graph builds. Code that asks for the interface therefore receives the
 * entitlement service.
 */
package eu.melnetix.bricocatalogus;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import eu.melnetix.bricocatalogus.analytics.TrackerService;
import eu.melnetix.bricocatalogus.auth.AuthenticationProvider;
import eu.melnetix.bricocatalogus.configuration.SettingsService;
import eu.melnetix.bricocatalogus.content.ContentFactory;
import eu.melnetix.bricocatalogus.content.overlays.OverlayFactory;
import eu.melnetix.bricocatalogus.entitlement.EntitlementService;
import eu.melnetix.bricocatalogus.folioview.gesture.FolioViewGestureDetector;
import eu.melnetix.bricocatalogus.folioview.gesture.FolioViewGestureListener;
import eu.melnetix.bricocatalogus.folioview.model.FolioViewModel;
import eu.melnetix.bricocatalogus.jsapi.LibraryApiMediator;
import eu.melnetix.bricocatalogus.jsapi.ReadingApiMediator;
import eu.melnetix.bricocatalogus.library.CoverGridView;
import eu.melnetix.bricocatalogus.library.EntitlementBannerView;
import eu.melnetix.bricocatalogus.library.model.LibraryModel;
import eu.melnetix.bricocatalogus.library.model.LibraryViewModel;
import eu.melnetix.bricocatalogus.library.settings.SettingsActivity;
import eu.melnetix.bricocatalogus.persistence.PersistenceManager;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;
import eu.melnetix.bricocatalogus.utils.DeviceUtils;
import eu.melnetix.bricocatalogus.utils.RenditionUtils;
import eu.melnetix.bricocatalogus.utils.SharedPreferencesFactory;
import eu.melnetix.bricocatalogus.utils.StorageLocation;
import eu.melnetix.bricocatalogus.utils.StorageLocationFactory;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

/**
 * The application's object graph: every class that injects itself or is fetched from the graph.
 */
@Module(injects = {
        ActivityLifecycleService.class,
        ContentFactory.class,
        CoverGridView.class,
        DeviceUtils.class,
        EntitlementBannerView.class,
        EntitlementService.class,
        FolioViewGestureDetector.class,
        FolioViewGestureListener.class,
        FolioViewModel.class,
        LibraryActivity.class,
        LibraryApiMediator.class,
        LibraryModel.class,
        LibraryViewModel.class,
        OverlayFactory.class,
        PersistenceManager.class,
        ReadingApiMediator.class,
        RenditionUtils.class,
        SettingsActivity.class,
        SettingsService.class,
        SharedPreferencesFactory.class,
        SignalFactory.class,
        StorageLocation.class,
        StorageLocationFactory.class,
        ThreadUtils.class,
        TrackerService.class,
}, library = true)
public class MainModule {

    // The application that provideContext returns as the graph's Context.
    private final MainApplication _application;

    public MainModule(MainApplication application) {
        _application = application;
    }

    // Injected Context is the application rather than an activity, so holding it does not tie a
    // singleton to a screen.
    @Provides
    Context provideContext() {
        return _application;
    }

    /** The reader's sign-in is the entitlement service's. */
    @Provides
    AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService) {
        // EntitlementService has to implement AuthenticationProvider for this return to compile;
        // the graph constructs it and its dependencies.
        return entitlementService;
    }
}
