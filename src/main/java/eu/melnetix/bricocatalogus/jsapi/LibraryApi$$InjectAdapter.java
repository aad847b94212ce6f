/*
 * Lets Dagger 1 build and inject LibraryApi: get calls the constructor with the resolved
 * LibraryModel, then injectMembers delegates to the FolioApiService members binding so any
 * inherited injected fields are filled.
 */
package eu.melnetix.bricocatalogus.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements MembersInjector<LibraryApi>, Provider<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    // Both a provide key and a members key are given, and the true flag marks the binding as
    // singleton, matching the class annotation.
    super("eu.melnetix.bricocatalogus.jsapi.LibraryApi", "members/eu.melnetix.bricocatalogus.jsapi.LibraryApi", true, LibraryApi.class);
  }

  @Override
  public void attach(Linker linker) {
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("eu.melnetix.bricocatalogus.library.model.LibraryModel", LibraryApi.class);
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/eu.melnetix.bricocatalogus.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // LibraryModel is a constructor dependency, so it is reported among the get bindings rather
    // than the members bindings.
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LibraryApi get() {
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }
}
