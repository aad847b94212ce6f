package eu.melnetix.bricocatalogus.utils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing field and method members injection.
 */
public final class RenditionUtils$$InjectAdapter extends Binding<RenditionUtils> implements MembersInjector<RenditionUtils>, Provider<RenditionUtils> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<LibraryModel> _libraryModel;
  private Binding<FolioDescriptorUtils> _folioDescriptorUtils;

  /** Creates a module for field and method injection members. */
  public RenditionUtils$$InjectAdapter() {
    // The arguments are the provider key, the members key, the singleton flag and the injected
    // class; the true matches the @Singleton on RenditionUtils.
    super("eu.melnetix.bricocatalogus.utils.RenditionUtils", "members/eu.melnetix.bricocatalogus.utils.RenditionUtils", true, RenditionUtils.class);
  }

  /** Links field and method members, and other dependencies of this binding. */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified class names and must match the bound types exactly, or linking
    // fails.
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.DeviceUtils", RenditionUtils.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("eu.melnetix.bricocatalogus.library.model.LibraryModel", RenditionUtils.class);
    _folioDescriptorUtils = (Binding<FolioDescriptorUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.FolioDescriptorUtils", RenditionUtils.class);
  }

  /** Adds this binding and its dependencies to the given set. */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field injections, so they go in the members set; the constructor takes no
    // arguments, so getBindings gets nothing.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_folioDescriptorUtils);
  }

  /** Returns this binding's value. */
  @Override public RenditionUtils get() {
    // Fields are set after construction, so RenditionUtils must not use its injected fields in its
    // constructor.
    RenditionUtils result = new RenditionUtils();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(RenditionUtils object) {
    object._deviceUtils = _deviceUtils.get();
    object._libraryModel = _libraryModel.get();
    object._folioDescriptorUtils = _folioDescriptorUtils.get();
  }

}
