/*
 * Dagger members-injection binding for ReadingApiMediator. attach resolves one binding per
 * injected field, plus the parent JsApiMediator's members binding, and stores them in the fields
 * below. getDependencies reports those bindings for graph checks. injectMembers then copies an
 * instance from each binding into the matching field of an existing object.
 */
package eu.melnetix.bricocatalogus.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of eu.melnetix.bricocatalogus.jsapi.ReadingApiMediator. Note that
 * this implementation does not support method or constructor
 * injection.
 *
 * This binding supports members injection only.
 */
public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator> implements MembersInjector<ReadingApiMediator> {
  /**
   * Binding handles stay null until attach runs, so injectMembers and getDependencies depend on
   * attach having been called first.
   */
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<ReadingApi> _readingApi;
  private Binding<FolioDataApi> _folioDataApi;
  /**
   * Injects the fields that JsApiMediator itself declares; the fields above cover only the
   * subclass.
   */
  private Binding<JsApiMediator> supertype;

  public ReadingApiMediator$$InjectAdapter() {
    // The null provide key means this binding cannot construct a ReadingApiMediator and can only
    // fill an existing one; false marks it as not a singleton.
    super(null, "members/eu.melnetix.bricocatalogus.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified type name, and ReadingApiMediator.class is passed as the
    // requester.
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.TransactionApi", ReadingApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.DialogApi", ReadingApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.DeviceApi", ReadingApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.ConfigurationApi", ReadingApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.AnalyticsApi", ReadingApiMediator.class);
    _readingApi = (Binding<ReadingApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.ReadingApi", ReadingApiMediator.class);
    _folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("eu.melnetix.bricocatalogus.jsapi.FolioDataApi", ReadingApiMediator.class);
    // The "members/" prefix asks for the parent class's members-injection binding rather than a
    // provider of JsApiMediator.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/eu.melnetix.bricocatalogus.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight bindings go into injectMembersBindings and none into getBindings, because this
    // binding never calls a constructor.
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(_readingApi);
    injectMembersBindings.add(_folioDataApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any member fields on the given object.
   */
  @Override
  public void injectMembers(ReadingApiMediator object) {
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    object._readingApi = _readingApi.get();
    object._folioDataApi = _folioDataApi.get();
    // Subclass fields are assigned first, then the parent's injected fields are filled through the
    // parent binding.
    supertype.injectMembers(object);
  }
}
