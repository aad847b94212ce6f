/*
 * Every server call goes through post, which sends name and value pairs as a URL-encoded form to
 * the configured ServerUrl plus the call's path, and parses a 200 answer as JSON; any other status
 * or a malformed answer becomes an IOException. signIn and signOut both end in setSignedIn, which
 * stores the token and user name and then dispatches them on the two signals. isAuthenticated and
 * getToken read the preferences on every call, with nothing cached. post does blocking network
 * I/O, which Android does not allow on the main thread.
 */
package eu.melnetix.bricocatalogus.entitlement;

import android.content.Context;
import android.content.SharedPreferences;

import eu.melnetix.bricocatalogus.auth.AuthenticationProvider;
import eu.melnetix.bricocatalogus.configuration.SettingsService;
import eu.melnetix.bricocatalogus.model.Subscription;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.signal.SignalFactory.SignalImpl;
import eu.melnetix.bricocatalogus.utils.SharedPreferencesFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import com.google.common.io.ByteStreams;

/**
 * Signs readers in and out with the server and asks it for subscriptions. The token and user
 * name are kept in shared preferences, so a sign-in outlives the app.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {

    /**
     * The name of the private preferences file. TOKEN and USER_NAME are its keys and also the JSON
     * keys read from the sign-in answer, and TOKEN is also the form field name sent to subscribe.
     */
    private static final String PREFERENCES = "entitlement";
    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";

    private final SharedPreferences _preferences;
    private final SettingsService _settingsService;
    private final SignalImpl<Boolean> _authenticationChangedSignal;
    private final SignalImpl<String> _tokenChangedSignal;

    @Inject
    public EntitlementService(SignalFactory signalFactory, SharedPreferencesFactory preferencesFactory, SettingsService settingsService) {
        _preferences = preferencesFactory.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        _settingsService = settingsService;
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
    }

    @Override
    public boolean isAuthenticated() {
        // Authenticated only means a token is stored; the token is not checked with the server.
        return getToken() != null;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    public String getToken() {
        return _preferences.getString(TOKEN, null);
    }

    public String getUserName() {
        return _preferences.getString(USER_NAME, null);
    }

    public Signal<String> getTokenChangedSignal() {
        return _tokenChangedSignal;
    }

    /** Signs in with the server; throws when it refuses. */
    public void signIn(String username, String password) throws IOException {
        // post throws for a non-200 status, so the preferences change only after a successful
        // answer.
        JSONObject answer = post("signIn", "username", username, "password", password);
        // optString falls back to null for a missing key. A 200 answer without a token therefore
        // stores null, and isAuthenticated reads that as signed out.
        setSignedIn(answer.optString(TOKEN, null), answer.optString(USER_NAME, null));
    }

    /**
     * Local only, with no server call: clears both stored values and fires the signals with null
     * and false.
     */
    public void signOut() {
        setSignedIn(null, null);
    }

    /** Asks the server for the subscription an app store receipt grants; throws when it refuses. */
    public Subscription subscribe(String receipt, String productId) throws IOException {
        // Sends the stored token, which is null when signed out; post then sends it as an empty
        // value, as in token=&receipt=...
        JSONObject answer = post("subscribe", TOKEN, getToken(), "receipt", receipt, "productId", productId);
        // A new formatter is built on each call, so concurrent calls never share one;
        // SimpleDateFormat does not support shared use. Start dates are parsed as UTC in the form
        // yyyy-MM-dd'T'HH:mm:ss'Z'.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // A missing productId or startDate, or a date in any other form, becomes an
            // IOException, the same as a refused call.
            return new Subscription(answer.getString("productId"), iso.parse(answer.getString("startDate")));
        } catch (JSONException | ParseException e) {
            throw new IOException("Unexpected subscribe answer", e);
        }
    }

    private void setSignedIn(String token, String userName) {
        // SharedPreferences treats putString with a null value as removing the key. commit writes
        // synchronously before the signals fire, so listeners that call getToken see the new
        // value.
        _preferences.edit().putString(TOKEN, token).putString(USER_NAME, userName).commit();
        // The token signal fires first, then the authentication flag. Both fire on every call,
        // even when nothing changed.
        _tokenChangedSignal.dispatch(token);
        _authenticationChangedSignal.dispatch(token != null);
    }

    /** Posts the name and value pairs as a form; returns the JSON answer of a 200. */
    private JSONObject post(String path, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        // Fields must come in name and value pairs; an odd count makes fields[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            // Only values are URL-encoded, and names are appended as given. A null value becomes
            // empty, so ("username", "a b", "password", null) gives username=a+b&password=.
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
        }
        // The path is appended directly to ServerUrl, so any separator between them, such as a
        // trailing slash, has to be part of ServerUrl.
        HttpURLConnection connection = (HttpURLConnection) new URL(_settingsService.getString("ServerUrl") + path).openConnection();
        try {
            // Enabling output makes HttpURLConnection send the form as the body of a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the answer's status.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException(path + " answered " + status);
            }
            // The whole body is read and decoded as UTF-8 before it is parsed; a body that is not
            // a JSON object becomes an IOException.
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException("Unexpected " + path + " answer", e);
            }
        } finally {
            // Runs on every path, including the thrown IOExceptions.
            connection.disconnect();
        }
    }
}
