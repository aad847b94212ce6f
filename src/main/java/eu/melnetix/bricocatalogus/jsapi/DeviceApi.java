/*
 * Reports device and connectivity facts to JavaScript. getInitJson sends one snapshot: device id
 * and name, OS release, whether purchasing is available, and the online state and network type.
 * onActivate subscribes to the network-changed signal, and each dispatch pushes a fresh isOnline
 * and networkType through sendUpdate.
 */
package eu.melnetix.bricocatalogus.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.purchasing.PurchasingServiceFactory;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.utils.DeviceUtils;
import eu.melnetix.bricocatalogus.utils.NetworkType;
import eu.melnetix.bricocatalogus.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {

	DeviceUtils _deviceUtils;
	NetworkUtils _networkUtils;
	PurchasingServiceFactory _purchasingServiceFactory;
	
	private Signal.Handler<NetworkInfo> _networkChangeHandler = null;
	
	@Inject
	DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory)
	{
		_deviceUtils = deviceUtils;
		_networkUtils = networkUtils;
		_purchasingServiceFactory = purchasingServiceFactory;
	}

	@Override
	public String getName() {
		return "deviceService";
	}

    @Override
    protected JSONObject getInitJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            JSONObject update = new JSONObject();
            json.put("path", getName());
            update.put("deviceId", _deviceUtils.getDeviceId());
            update.put("os", "Android " + Build.VERSION.RELEASE);
            update.put("deviceName", _deviceUtils.getDeviceName());
            // Purchasing is reported as enabled exactly when the factory returns a non-null
            // service.
            update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
            update.put("isOnline", _networkUtils.isOnline());
            update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
            // omnitureVisitorId reuses the device id, so both fields carry the same value.
            update.put("omnitureVisitorId", _deviceUtils.getDeviceId());
            json.put("update", update);
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            json = null;
        }
        return json;
    }

	@Override
	public JSONObject onActivate() {
		_networkChangeHandler = new Signal.Handler<NetworkInfo>() {
			@Override
			public void onDispatch(NetworkInfo networkInfo) {
                JSONObject json = new JSONObject();
                JSONObject update = new JSONObject();
				// A null NetworkInfo counts as offline, as does one that is not connected.
				boolean isOnline = (networkInfo != null && networkInfo.isConnected());
				
				try {
					// When there is no connected network, report the network type as unknown.
                    update.put("networkType", isOnline ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
					update.put("isOnline", isOnline);
                    json.put("update", update);
				}
				catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
				// Change updates have no "path" key and contain only networkType and isOnline.
				sendUpdate(json);
			}
		};
		_networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);
		
		// The handler is subscribed before the superclass activation result is returned.
		return super.onActivate();
	}
}
