package eu.melnetix.bricocatalogus.utils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing field and method members injection.
 */
public final class StorageLocation$$InjectAdapter extends Binding<StorageLocation> implements MembersInjector<StorageLocation> {
  private Binding<StorageUtils> _storageUtils;
  private Binding<FileUtils> _fileUtils;

  /** Creates a module for field and method injection members. */
  public StorageLocation$$InjectAdapter() {
    // A null provider key and a false singleton flag mean it can only inject members, because
    // StorageLocation has no @Inject constructor; StorageLocation calls inject on itself.
    super(null, "members/eu.melnetix.bricocatalogus.utils.StorageLocation", false, StorageLocation.class);
  }

  /** Links field and method members, and other dependencies of this binding. */
  @Override public void attach(Linker linker) {
    // StorageUtils is injected but not used in StorageLocation's own code.
    _storageUtils = (Binding<StorageUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.StorageUtils", StorageLocation.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.FileUtils", StorageLocation.class);
  }

  /** Adds this binding and its dependencies to the given set. */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_fileUtils);
  }

  /**
   * These are field assignments only; the constructor calls this through the graph before it reads
   * _fileUtils.
   */
  @Override public void injectMembers(StorageLocation object) {
    object._storageUtils = _storageUtils.get();
    object._fileUtils = _fileUtils.get();
  }

}
