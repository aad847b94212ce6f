/*
 * Supplies DeviceApi instances to the dependency graph. attach resolves bindings for DeviceUtils,
 * NetworkUtils and PurchasingServiceFactory, plus the JsApiService members binding.
 * getDependencies lists the three utilities as construction needs and the supertype binding as a
 * member-injection need. get builds the object from the three utilities, then runs superclass
 * member injection. attach must run before get or injectMembers, since both use the bindings it
 * stores.
 */
package eu.melnetix.bricocatalogus.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.purchasing.PurchasingServiceFactory;
import eu.melnetix.bricocatalogus.utils.DeviceUtils;
import eu.melnetix.bricocatalogus.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // true registers a singleton binding, which matches the @Singleton annotation on DeviceApi.
    super("eu.melnetix.bricocatalogus.jsapi.DeviceApi", "members/eu.melnetix.bricocatalogus.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("eu.melnetix.bricocatalogus.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/eu.melnetix.bricocatalogus.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    // Arguments follow the constructor's order: DeviceUtils, NetworkUtils,
    // PurchasingServiceFactory.
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    supertype.injectMembers(object);
  }

}
