/*
 * Exposes sign-in state and the session token to JavaScript. getInitJson sends the current
 * authentication state. onActivate subscribes to the provider's authentication-change signal and,
 * when the provider is also an EntitlementService, to its token-change signal; each change is
 * pushed through sendUpdate. call opens the sign-in screen for "displaySignIn". The token and user
 * name come only from an EntitlementService; otherwise they are sent as empty strings.
 */
package eu.melnetix.bricocatalogus.jsapi;

import android.app.Activity;

import eu.melnetix.bricocatalogus.LibraryActivity;
import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.auth.AuthenticationProvider;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.entitlement.EntitlementService;
import eu.melnetix.bricocatalogus.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {

	private AuthenticationProvider _authenticationProvider;
	
	/**
	 * Both handlers stay null until onActivate runs. The token handler stays null unless the
	 * provider is an EntitlementService.
	 */
	private Signal.Handler<Boolean> _authenticationChangedHandler = null;
	private Signal.Handler<String> _tokenChangedHandler = null;
	
	@Inject
	AuthenticationApi(AuthenticationProvider authenticationProvider)
	{
		_authenticationProvider = authenticationProvider;
	}
	
	@Override
	public String getName() {
		return "authenticationService";
    }

    @Override
	public JSONObject onActivate() {
    	_authenticationChangedHandler = new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean isAuthenticated) {
				try {
					// Change updates pass a null path, unlike init, which passes the service name.
					sendUpdate(getUpdateJson(null, isAuthenticated));
				} 
				catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
		
		if (_authenticationProvider instanceof EntitlementService) {
			_tokenChangedHandler = new Signal.Handler<String>() {
				@Override
				public void onDispatch(String token) {
					try {
						// The dispatched token argument is not used; getUpdateJson re-reads the
						// token from the service. A token update omits isUserAuthenticated and
						// userName.
						sendUpdate(getTokenUpdateJson(null));
					} 
					catch (JSONException e) {
						DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
					}					
				}
			};
			((EntitlementService)_authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
		}
    	
    	return super.onActivate();
    }
    
    @Override
    protected JSONObject getInitJson() {
    	JSONObject json = null;
		try {
			json = getUpdateJson(getName(),_authenticationProvider.isAuthenticated());
		}
		catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
		return json;
    }

	@Override
	protected void call(JsApiAction action) {
		try {
			String method = action.data.getString("method");
			// "displaySignIn" is ignored while the user is authenticated. Any other method is
			// ignored without a log.
			if (method.equals("displaySignIn") && !_authenticationProvider.isAuthenticated()) {
				final Activity currentActivity = MainApplication.getCurrentActivity();
				// instanceof is false for null or for any other activity type, so sign-in is shown
				// only when a LibraryActivity is current.
				if (currentActivity instanceof LibraryActivity) {
					// The screen change is posted to the UI thread because Android views may only
					// be touched there.
					currentActivity.runOnUiThread(new Runnable() {
                        @Override
						public void run() {
                        	((LibraryActivity)currentActivity).showAuthentication();
                        }
                    });
                }
			}
		} 
		catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}
	
	/*
	 * Helpers
	 */
	
	private JSONObject getTokenUpdateJson(String path)
			throws JSONException {
		return getUpdateJson(path, null);
	}
	
	/**
	 * Builds {"path": path, "update": {...}}; a null path drops the "path" key, because put with a
	 * null value removes the mapping. For example, with isAuthenticated true, token "t" and no
	 * user name, update is {"isUserAuthenticated":true,"userName":"","token":"t"}. With
	 * isAuthenticated null, only "token" is present.
	 */
	private JSONObject getUpdateJson(String path, Boolean isAuthenticated)
			throws JSONException {
		JSONObject json = new JSONObject();
		JSONObject update = new JSONObject();

		String token = null;
		String userName = null;
		if (_authenticationProvider instanceof EntitlementService) {
			EntitlementService entitlementService = (EntitlementService)_authenticationProvider;
			token = entitlementService.getToken();
			userName = entitlementService.getUserName();
		}
		
		json.put("path", path);
		if (isAuthenticated != null) {
			update.put("isUserAuthenticated",isAuthenticated);
			update.put("userName", userName == null ? "" : userName);
		}
		update.put("token", token == null ? "" : token);
		json.put("update", update);

		return json;
	}
}
