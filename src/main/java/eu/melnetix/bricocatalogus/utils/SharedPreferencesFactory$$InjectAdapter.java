package eu.melnetix.bricocatalogus.utils;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding representing an injectable type.
 */
public final class SharedPreferencesFactory$$InjectAdapter extends Binding<SharedPreferencesFactory> implements Provider<SharedPreferencesFactory> {

  /** Creates a binding for the injectable type. */
  public SharedPreferencesFactory$$InjectAdapter() {
    // The singleton flag is true, matching @Singleton; no members are injected, so there is no
    // attach.
    super("eu.melnetix.bricocatalogus.utils.SharedPreferencesFactory", "members/eu.melnetix.bricocatalogus.utils.SharedPreferencesFactory", true, SharedPreferencesFactory.class);
  }

  /** Returns this binding's value. */
  @Override public SharedPreferencesFactory get() {
    // There are no dependencies to link, so the instance is built directly.
    SharedPreferencesFactory result = new SharedPreferencesFactory();
    return result;
  }

}
