package eu.melnetix.bricocatalogus.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.analytics.TrackerService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for eu.melnetix.bricocatalogus.jsapi.SettingsApi, created
 * through its injectable constructor.
 */
public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi> implements MembersInjector<SettingsApi>, Provider<SettingsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public SettingsApi$$InjectAdapter() {
    // It has both a provide key and a members key, so this binding can construct SettingsApi as
    // well as inject into an existing one.
    super("eu.melnetix.bricocatalogus.jsapi.SettingsApi", "members/eu.melnetix.bricocatalogus.jsapi.SettingsApi", false, SettingsApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("eu.melnetix.bricocatalogus.analytics.TrackerService", SettingsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/eu.melnetix.bricocatalogus.jsapi.JsApiService", SettingsApi.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // TrackerService is a constructor dependency, so it goes in getBindings. The supertype only
    // adds member injection.
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsApi get() {
    // Constructor injection runs first, then field injection. SettingsApi declares no injected
    // fields, so injectMembers only reaches those of JsApiService.
    SettingsApi result = new SettingsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields on the given object.
   */
  @Override
  public void injectMembers(SettingsApi object) {
    supertype.injectMembers(object);
  }
}
