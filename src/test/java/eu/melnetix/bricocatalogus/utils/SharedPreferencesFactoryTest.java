/*
 * Checks that the factory's named preferences read back what was written, and that its default
 * preferences are the same store PreferenceManager gives for the application context.
 */
package eu.melnetix.bricocatalogus.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.melnetix.bricocatalogus.MainApplication;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesFactoryTest {

    @Test
    public void valuesAreReadBackAndDefaultsAreTheApps() {
        SharedPreferencesFactory factory = MainApplication.getApplication().getApplicationGraph().get(SharedPreferencesFactory.class);

        // commit() writes synchronously, so the read on the next line already sees the value.
        factory.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("key", "value").commit();
        assertEquals("value", factory.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("key", null));

        factory.getDefaultSharedPreferencesFromPreferenceManager().edit().putInt("count", 3).commit();
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext()).getInt("count", 0));
    }
}
