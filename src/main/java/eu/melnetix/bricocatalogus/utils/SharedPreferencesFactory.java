package eu.melnetix.bricocatalogus.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import eu.melnetix.bricocatalogus.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory that provides access to app's shared preferences.
 */
@Singleton
public class SharedPreferencesFactory {

    @Inject
    public SharedPreferencesFactory() {
    }

    /**
     * @param name The name of the shared preferences.
     * @param mode The mode of the shared preferences.
     * @return @see Context.getSharedPreferences()
     */
    public SharedPreferences getSharedPreferences(final String name, final int mode) {
        // This depends on MainApplication having set its app context before the first call.
        return MainApplication.getAppContext().getSharedPreferences(name, mode);
    }

    /**
     * @return @see PreferenceManager.getDefaultSharedPreferences()
     */
    public SharedPreferences getDefaultSharedPreferencesFromPreferenceManager() {
        // Returns the app-wide default preferences file, not one picked by name.
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
    }
}
