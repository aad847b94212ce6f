/*
 * Wires ContentFactory into a Dagger 1 object graph through field injection. The linker first
 * calls attach, which looks up one binding for each injected dependency by its fully qualified
 * type name. getDependencies then reports those seven bindings to the graph. Afterwards, get
 * builds a ContentFactory through its no-argument constructor, and injectMembers copies each
 * binding's current value into the matching field. attach must run before get or injectMembers,
 * because until then every binding field is null.
 */
package eu.melnetix.bricocatalogus.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.folioview.controller.FolioViewUtils;
import eu.melnetix.bricocatalogus.folioview.model.FolioViewModel;
import eu.melnetix.bricocatalogus.image.BitmapFactory;
import eu.melnetix.bricocatalogus.pdf.PdfManager;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ContentFactory>} implementation which satisfies Dagger's
 * infrastructure requirements including:
 * <ul>
 * <li>Injecting the ContentFactory class
 * <li>Providing instances of ContentFactory for injection where requested
 * </ul>
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements Provider<ContentFactory>, MembersInjector<ContentFactory> {
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The two keys are the provision key and the members-injection key for ContentFactory. The
    // true flag marks the binding as a singleton, matching the @Singleton annotation on the class.
    super(
        "eu.melnetix.bricocatalogus.content.ContentFactory",
        "members/eu.melnetix.bricocatalogus.content.ContentFactory",
        true,
        ContentFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each request names the dependency by its fully qualified type and passes
    // ContentFactory.class as the requesting class.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding(
        "eu.melnetix.bricocatalogus.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding(
        "eu.melnetix.bricocatalogus.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding(
        "eu.melnetix.bricocatalogus.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding(
        "eu.melnetix.bricocatalogus.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding(
        "eu.melnetix.bricocatalogus.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding(
        "eu.melnetix.bricocatalogus.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding(
        "eu.melnetix.bricocatalogus.utils.ActivityLifecycleService", ContentFactory.class);
  }

  /**
   * Used internally to collect dependencies at run time.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    // All seven go into the members-injection set and none go into getBindings, because
    // ContentFactory's constructor takes no arguments and every dependency arrives through fields.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  /**
   * Returns a fully-injected instance of this binding.
   */
  @Override public ContentFactory get() {
    // This method constructs a new object on each call and fills all of its fields before
    // returning it.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any members of {@code object} that this binding injects,
   * including injectable members inherited from supertypes.
   */
  @Override public void injectMembers(ContentFactory object) {
    // Writes ContentFactory's package-private fields directly, which compiles only because this
    // class is in the same package.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }

}
