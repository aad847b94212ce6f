/*
 * Supplies AnalyticsApi instances to the dependency graph. attach resolves two bindings: the
 * TrackerService binding and the JsApiService members binding. getDependencies reports both, and
 * get builds the object with the tracker before running the superclass member injection. attach
 * must run before get or injectMembers, because both read the bindings that attach stores.
 */
package eu.melnetix.bricocatalogus.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.analytics.TrackerService;

import java.util.Set;

import javax.inject.Provider;

public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The third argument, true, registers the binding as a singleton, which matches the @Singleton
    // annotation on AnalyticsApi.
    super("eu.melnetix.bricocatalogus.jsapi.AnalyticsApi", "members/eu.melnetix.bricocatalogus.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("eu.melnetix.bricocatalogus.analytics.TrackerService", AnalyticsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/eu.melnetix.bricocatalogus.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }

}
