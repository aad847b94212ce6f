package eu.melnetix.bricocatalogus.configuration;

import android.content.Context;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.google.common.io.ByteStreams;

/**
 * The app's settings, read once from assets/settings.json.
 */
@Singleton
public class SettingsService {

    private static final String SETTINGS_FILE = "settings.json";

    private final JSONObject _settings;

    @Inject
    public SettingsService(Context context) {
        // Starts empty, so with a missing or malformed file every getter gives null and
        // isAdobeContentViewer() gives false, instead of throwing.
        JSONObject settings = new JSONObject();
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            // The whole file is read into memory as UTF-8 text.
            settings = new JSONObject(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            DpsLog.e(DpsLogCategory.UTILS, e, "Can't read %s", SETTINGS_FILE);
        }
        _settings = settings;
    }

    /** @return the boolean setting, or null when it is absent */
    public Boolean getBoolean(String name) {
        // A present value that is neither a boolean nor the text "true" or "false" reads as false,
        // not null.
        return _settings.has(name) ? _settings.optBoolean(name) : null;
    }

    /** @return the string setting, or null when it is absent */
    public String getString(String name) {
        // A present non-string value comes back as its text, for example 2 as "2".
        return _settings.has(name) ? _settings.optString(name) : null;
    }

    /** @return true when this is a generic content viewer build rather than a branded app */
    public boolean isAdobeContentViewer() {
        return Boolean.TRUE.equals(getBoolean("IsContentViewer"));
    }
}
