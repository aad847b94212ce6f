/*
 * JavaScript bridge service, named "settingsService", for analytics settings. getInitJson reports
 * whether tracking is enabled, and call opens the settings screen on request. onActivate
 * subscribes to the tracker's enabled signal so that later changes are pushed to the page as
 * "analytics" updates.
 */
package eu.melnetix.bricocatalogus.jsapi;

import android.app.Activity;
import android.content.Intent;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.analytics.TrackerService;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.library.settings.SettingsActivity;
import eu.melnetix.bricocatalogus.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsApi extends JsApiService {

	private TrackerService _trackerService; 
	@Inject
	public SettingsApi(TrackerService trackerService) {
	    _trackerService = trackerService;
	}

	public String getName() {
		return "settingsService";
	}
	
	@Override
	protected JSONObject getInitJson() {
		JSONObject data = null;
		try {
			data = new JSONObject();
			JSONObject update = new JSONObject();
			data.put("path", getName());
									
			JSONObject status = new JSONObject();
			status.put("isEnabled", _trackerService.getTrackerEnabled());
			status.put("isSupported", true);
			
			JSONObject analytics = new JSONObject();
			analytics.put("update", status);
			
			update.put("analytics", analytics);
			data.put("update", update); 
		}
		catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			data = null;
		}
		return data;
	}
	
	@Override
	protected void call(JsApiAction action) {
			try {
				// getString throws JSONException when "method" is missing; that case is caught
				// below and logged as a warning.
				String method = action.data.getString("method");
				
				if(method.equals("displaySettingsDialog")) {
					Activity activity = MainApplication.getCurrentActivity();
		            Intent intent = new Intent(activity, SettingsActivity.class);
		            // REORDER_TO_FRONT brings an existing SettingsActivity forward instead of
		            // stacking a second one; the request code is 0.
		            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		            activity.startActivityForResult(intent, 0);
				}
				else {
					DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
				}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
		
	}
	
	private Signal.Handler<Boolean> _changeHandler = null;
	
	@Override
	public JSONObject onActivate() {
		// Each dispatch sends {"path":"settingsService","update":{"isEnabled":value}} with the
		// "analytics" key, which is shallower than the nesting used in getInitJson.
		_changeHandler = new Signal.Handler<Boolean>(){

			@Override
			public void onDispatch(Boolean data) {
				JSONObject jdata = new JSONObject();
				JSONObject status = new JSONObject();
				try {
					jdata.put("path", getName());
					status.put("isEnabled", data);
					jdata.put("update", status); 
					sendUpdate(jdata, "analytics");
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
			
		};
		_trackerService.getTrackerEnabledSignal().add(_changeHandler);
		// Subscription happens before the parent's activation result is returned.
		return super.onActivate();
	}
}
