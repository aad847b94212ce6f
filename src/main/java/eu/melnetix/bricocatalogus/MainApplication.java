/*
 * Keeps the single application instance in a static field and builds the dependency graph from
 * MainModule when the app is created. It registers the graph's ActivityLifecycleService for
 * activity callbacks, so the static getters can reach the context, the graph and the current
 * activity from anywhere. Every getter depends on onCreate having run first.
 */
package eu.melnetix.bricocatalogus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;
import eu.melnetix.bricocatalogus.utils.Version;

/**
 * The application: builds the object graph and keeps track of the current activity.
 */
public class MainApplication extends Application {

    public static final Version VIEWER_VERSION = new Version(1, 0);

    private static MainApplication _application;

    private ObjectGraph _applicationGraph;
    private ActivityLifecycleService _activityLifecycleService;

    @Override
    public void onCreate() {
        super.onCreate();
        _application = this;
        _applicationGraph = ObjectGraph.create(new MainModule(this));
        _activityLifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
        // Once registered, the service receives the lifecycle callbacks of every activity, which
        // is where getCurrentActivity gets its answer.
        registerActivityLifecycleCallbacks(_activityLifecycleService);
    }

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application.getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        return _application._activityLifecycleService.getCurrentActivity();
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }
}
