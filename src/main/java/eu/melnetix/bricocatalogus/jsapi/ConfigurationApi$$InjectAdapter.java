/*
 * Supplies ConfigurationApi instances to the dependency graph. attach resolves the DeviceUtils and
 * ExternalIntentHandler bindings plus the JsApiService members binding. getDependencies reports
 * the first two as construction needs and the third as a member-injection need. get passes both
 * utilities to the constructor, then runs superclass injection. attach must precede get and
 * injectMembers, since both read the stored bindings.
 */
package eu.melnetix.bricocatalogus.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.utils.DeviceUtils;
import eu.melnetix.bricocatalogus.utils.ExternalIntentHandler;

import java.util.Set;

import javax.inject.Provider;

public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // false registers a non-singleton binding, which matches the absence of @Singleton on
    // ConfigurationApi, so the graph does not keep one shared instance.
    super("eu.melnetix.bricocatalogus.jsapi.ConfigurationApi", "members/eu.melnetix.bricocatalogus.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/eu.melnetix.bricocatalogus.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    // The argument order must match the constructor: DeviceUtils first, then
    // ExternalIntentHandler.
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }

}
