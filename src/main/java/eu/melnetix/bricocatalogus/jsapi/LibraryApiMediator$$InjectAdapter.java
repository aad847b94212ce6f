/*
 * Lets Dagger 1 fill the eight service fields of an existing LibraryApiMediator and then the
 * fields it inherits from JsApiMediator. attach resolves each service by its class key, plus a
 * members binding for the superclass. getDependencies reports all nine as members dependencies for
 * graph validation, and injectMembers assigns them in declaration order before delegating to the
 * superclass binding.
 */
package eu.melnetix.bricocatalogus.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {
  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;

  public LibraryApiMediator$$InjectAdapter() {
    // The null provide key means mediators are never constructed by the graph; each one is built
    // with its WebView and injected from inside the JsApiMediator constructor.
    super(null, "members/eu.melnetix.bricocatalogus.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.AuthenticationApi", LibraryApiMediator.class);
    _libraryApi = (Binding<LibraryApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.LibraryApi", LibraryApiMediator.class);
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.TransactionApi", LibraryApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.DialogApi", LibraryApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.DeviceApi", LibraryApiMediator.class);
    _settingsApi = (Binding<SettingsApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.SettingsApi", LibraryApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.ConfigurationApi", LibraryApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.AnalyticsApi", LibraryApiMediator.class);
    // Requesting the members key rather than the class key asks only for the superclass's field
    // injection, which is how _threadUtils gets set.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/eu.melnetix.bricocatalogus.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationApi);
    injectMembersBindings.add(_libraryApi);
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_settingsApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LibraryApiMediator object) {
    // LibraryApi, declared singleton, comes back as the same instance for every mediator that is
    // injected, which is why a service keeps a set of mediators.
    object._authenticationApi = _authenticationApi.get();
    object._libraryApi = _libraryApi.get();
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._settingsApi = _settingsApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    // The superclass binding runs after the subclass fields, so _threadUtils is set by the time
    // injection returns to the JsApiMediator constructor.
    supertype.injectMembers(object);
  }
}
