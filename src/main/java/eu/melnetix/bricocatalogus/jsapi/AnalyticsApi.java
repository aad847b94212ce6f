/*
 * Forwards analytics events sent from JavaScript to the TrackerService. getInitJson announces only
 * the service path, which comes from getName. call reads "method", "event" and "event.variables"
 * from the action data and dispatches on the method name. It handles purchase start, purchase
 * complete and custom events, filling the tracker arguments from the variables object. An
 * unsupported method or a missing required key ends in a logged warning, and nothing is sent back.
 */
package eu.melnetix.bricocatalogus.jsapi;

import eu.melnetix.bricocatalogus.analytics.PurchaseType;
import eu.melnetix.bricocatalogus.analytics.TrackEventType;
import eu.melnetix.bricocatalogus.analytics.TrackerService;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService {

	/**
	 * Set once by the constructor, and used for every event that call forwards.
	 */
	TrackerService _trackerService;
	
    @Inject
	AnalyticsApi(TrackerService trackerService)
	{
		_trackerService = trackerService;	
	}

	@Override
	public String getName() {
		return "analyticsService";
	}

    @Override
    protected JSONObject getInitJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("path", getName());
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // A JSONException leaves the caller with null instead of a partly filled object.
            json = null;
        }
        return json;
    }

	@Override
	protected void call(JsApiAction action) {
		try {
			// getString and getJSONObject throw when a key is missing, so "method", "event" and
			// "event.variables" must all exist, even for a method that will reach the unsupported
			// branch.
			String method = action.data.getString("method");
			JSONObject event = action.data.getJSONObject("event");
			JSONObject variables = event.getJSONObject("variables");
			
			if (method.equals("trackPurchaseStart")) {
				// optString returns "" for an absent key, so missing variables become empty
				// strings instead of failing. The start event passes "" in the sixth position,
				// where the complete event passes purchasePrice.
				_trackerService.trackFolioPurchaseExtra(
						TrackEventType.FOLIO_PURCHASE_START, 
						PurchaseType.fromString(variables.optString("entitlementCategory")),
						variables.optString("productId"),
						"",
						variables.optString("folioManifestId"),
						"",
						null,
						null,
						variables.optString("screenId"),
						variables.optString("stackId"),
						variables.optString("stackTitle"),
						variables.optString("customVariable1"), 
						variables.optString("customVariable2"), 
				        variables.optString("customVariable3"), 
				        variables.optString("customVariable4"), 
				        variables.optString("customVariable5"), 
				        variables.optString("customVariable6"), 
				        variables.optString("customVariable7"), 
				        variables.optString("customVariable8"), 
				        variables.optString("customVariable9"), 
				        variables.optString("customVariable10"));
			}
			else if (method.equals("trackPurchaseComplete")) {
				// Same argument layout as the start case, except for the event type and the sixth
				// argument, which here carries purchasePrice.
				_trackerService.trackFolioPurchaseExtra(
						TrackEventType.FOLIO_PURCHASE_COMPLETE, 
						PurchaseType.fromString(variables.optString("entitlementCategory")),
						variables.optString("productId"),
						"",
						variables.optString("folioManifestId"),
						variables.optString("purchasePrice"),
						null,
						null,
						variables.optString("screenId"),
						variables.optString("stackId"),
						variables.optString("stackTitle"),
						variables.optString("customVariable1"), 
						variables.optString("customVariable2"), 
				        variables.optString("customVariable3"), 
				        variables.optString("customVariable4"), 
				        variables.optString("customVariable5"), 
				        variables.optString("customVariable6"), 
				        variables.optString("customVariable7"), 
				        variables.optString("customVariable8"), 
				        variables.optString("customVariable9"), 
				        variables.optString("customVariable10"));
			}
			else if (method.equals("trackCustomEvent")) {
				// analyticsEvent is read from the event object, not from variables. If the key is
				// absent, optString gives "", which maps to no type, and the event is dropped
				// without a log.
				TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));
				if (eventType != null) {
					_trackerService.trackCustom(
							eventType,
							variables.optString("productId"),
							variables.optString("folioManifestId"),
							variables.optString("purchasePrice"),
							variables.optString("screenId"),
							variables.optString("stackId"),
							variables.optString("stackTitle"),
							variables.optString("customVariable1"), 
				    		variables.optString("customVariable2"), 
				            variables.optString("customVariable3"), 
				            variables.optString("customVariable4"), 
				            variables.optString("customVariable5"), 
				            variables.optString("customVariable6"), 
				            variables.optString("customVariable7"), 
				            variables.optString("customVariable8"), 
				            variables.optString("customVariable9"), 
				            variables.optString("customVariable10"));
				}
			}
			else {
				// Only logged, so the JavaScript side receives no error reply.
				DpsLog.w(
					DpsLogCategory.JS_BRIDGE,
					"Warning: the method received from javascript is not supported by native viewer"
				);
			}
		} 
		catch (JSONException e) {
			// Reached when any required key is missing or has the wrong type, including "method"
			// itself.
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
    }
	
	/**
	 * Maps names by exact, case-sensitive comparison. For example, "customEvent10" gives
	 * CUSTOM_EVENT10, while "CustomEvent1", "", null or any other name gives null.
	 */
	private TrackEventType getCustomEventType(String analyticsEvent) {
		TrackEventType eventType = null;
		
		if (analyticsEvent != null) {
			if (analyticsEvent.equals("customEvent1")) {
				eventType = TrackEventType.CUSTOM_EVENT1;
			}
			else if (analyticsEvent.equals("customEvent2")) {
				eventType = TrackEventType.CUSTOM_EVENT2;
			}
			else if (analyticsEvent.equals("customEvent3")) {
				eventType = TrackEventType.CUSTOM_EVENT3;
			}
			else if (analyticsEvent.equals("customEvent4")) {
				eventType = TrackEventType.CUSTOM_EVENT4;
			}
			else if (analyticsEvent.equals("customEvent5")) {
				eventType = TrackEventType.CUSTOM_EVENT5;
			}
			else if (analyticsEvent.equals("customEvent6")) {
				eventType = TrackEventType.CUSTOM_EVENT6;
			}
			else if (analyticsEvent.equals("customEvent7")) {
				eventType = TrackEventType.CUSTOM_EVENT7;
			}
			else if (analyticsEvent.equals("customEvent8")) {
				eventType = TrackEventType.CUSTOM_EVENT8;
			}
			else if (analyticsEvent.equals("customEvent9")) {
				eventType = TrackEventType.CUSTOM_EVENT9;
			}
			else if (analyticsEvent.equals("customEvent10")) {
				eventType = TrackEventType.CUSTOM_EVENT10;
			}
		}
		
		return eventType;
	}
}
