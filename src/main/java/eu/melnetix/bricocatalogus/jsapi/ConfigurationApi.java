/*
 * Gives JavaScript the application identity and versions at init. It also answers "canOpenURL"
 * queries by asking the ExternalIntentHandler whether it can handle the parsed URI. The reply
 * echoes the caller's callbackId so the script can match it to its request. Any other method is
 * logged as unsupported.
 */
package eu.melnetix.bricocatalogus.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.utils.DeviceUtils;
import eu.melnetix.bricocatalogus.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {
    private DeviceUtils _deviceUtils;

    private ExternalIntentHandler _externalIntentHandler;

    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
        _deviceUtils = deviceUtils;

        _externalIntentHandler = externalIntentHandler;
    }

    @Override
    public String getName() {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject json = null;

        try {
            json = new JSONObject();
            JSONObject update = new JSONObject();

            json.put("path", getName());
            update.put("applicationID", _deviceUtils.getApplicationId());
            update.put("applicationVersion", _deviceUtils.getMarketingVersion());
            // The third version comes from a MainApplication constant rather than from
            // DeviceUtils.
            update.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
            json.put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            json = null;
        }

        return json;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            String method = action.data.getString("method");

            if (method.equals("canOpenURL")) {
                // A missing url or callbackId makes getString throw, which ends the call with the
                // warning below. Present but empty values pass here and are then skipped with no
                // reply.
                String url = action.data.getString("url");
                String callbackId = action.data.getString("callbackId");

                if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
                    JSONObject json = new JSONObject();
                    JSONObject update = new JSONObject();

                    // This reply carries no "path" key, only the update with the echoed
                    // callbackId.
                    update.put("callbackId", callbackId);
                    update.put("urlCanBeOpened", canUrlBeOpened(url));

                    json.put("update", update);
                    sendUpdate(json);
                }
            } else {
                DpsLog.w(DpsLogCategory.JS_BRIDGE,
                        "Warning: the method received from javascript is not supported by native viewer"
                );
            }
        } catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Any exception from parsing or from the handler leaves canOpen false, so a malformed URL is
     * answered as "cannot open" rather than failing the call.
     */
    private boolean canUrlBeOpened(String url) {
        boolean canOpen = false;

        try {
            Uri uri = Uri.parse(url);

            canOpen = _externalIntentHandler.canHandleUri(uri);
        } catch (Exception e) {
        }

        return canOpen;
    }
}
