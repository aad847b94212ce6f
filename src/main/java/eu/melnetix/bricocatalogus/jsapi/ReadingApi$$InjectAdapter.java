/*
 * Lets Dagger 1 build and inject ReadingApi: get passes the resolved FolioViewModel to the
 * constructor, then injectMembers runs the FolioApiService members binding for any inherited
 * injected fields.
 */
package eu.melnetix.bricocatalogus.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.folioview.model.FolioViewModel;

import java.util.Set;

import javax.inject.Provider;

public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements MembersInjector<ReadingApi>, Provider<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    // The true flag makes this a singleton binding, matching the class annotation, so every
    // mediator shares one ReadingApi.
    super("eu.melnetix.bricocatalogus.jsapi.ReadingApi", "members/eu.melnetix.bricocatalogus.jsapi.ReadingApi", true, ReadingApi.class);
  }

  @Override
  public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("eu.melnetix.bricocatalogus.folioview.model.FolioViewModel", ReadingApi.class);
    // Only members injection of the superclass is requested, since the superclass part belongs to
    // this same object.
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/eu.melnetix.bricocatalogus.jsapi.FolioApiService", ReadingApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReadingApi get() {
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReadingApi object) {
    supertype.injectMembers(object);
  }
}
