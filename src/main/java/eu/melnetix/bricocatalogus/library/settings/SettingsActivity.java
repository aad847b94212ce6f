/*
 * Shows the settings layout and ties its analytics checkbox to the tracker service's enabled flag,
 * writing each toggle back at once.
 */
package eu.melnetix.bricocatalogus.library.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.R;
import eu.melnetix.bricocatalogus.analytics.TrackerService;

import javax.inject.Inject;

/**
 * The settings screen: one checkbox that switches analytics tracking on or off.
 */
public class SettingsActivity extends Activity {

    @Inject
    TrackerService _trackerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields must be injected before anything reads _trackerService; later, the field would
        // still be null here.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setContentView(R.layout.settings);

        CheckBox analytics = (CheckBox) findViewById(R.id.settings_analytics);
        // The box is set before the listener is attached, so showing the current state does not
        // call setTrackerEnabled.
        analytics.setChecked(_trackerService.getTrackerEnabled());
        analytics.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                _trackerService.setTrackerEnabled(isChecked);
            }
        });
    }
}
