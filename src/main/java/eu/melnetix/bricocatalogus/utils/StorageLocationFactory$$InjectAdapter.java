package eu.melnetix.bricocatalogus.utils;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding representing an injectable type.
 */
public final class StorageLocationFactory$$InjectAdapter extends Binding<StorageLocationFactory> implements Provider<StorageLocationFactory> {

  /** Creates a binding for the injectable type. */
  public StorageLocationFactory$$InjectAdapter() {
    // The singleton flag is true, matching @Singleton on the factory.
    super("eu.melnetix.bricocatalogus.utils.StorageLocationFactory", "members/eu.melnetix.bricocatalogus.utils.StorageLocationFactory", true, StorageLocationFactory.class);
  }

  /** Returns this binding's value. */
  @Override public StorageLocationFactory get() {
    // The factory has no fields, so no member injection follows.
    StorageLocationFactory result = new StorageLocationFactory();
    return result;
  }

}
