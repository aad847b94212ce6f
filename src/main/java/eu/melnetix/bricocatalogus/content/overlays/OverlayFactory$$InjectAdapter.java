/*
 * Lets Dagger 1 build OverlayFactory and fill its fields. attach looks up one binding for each of
 * the thirteen injected fields, and getDependencies reports those bindings so the graph can be
 * checked. get and injectMembers then copy the bound values onto an instance. attach must run
 * before get or injectMembers, because until then every Binding field is null and the copying
 * steps would throw a NullPointerException.
 */
package eu.melnetix.bricocatalogus.content.overlays;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.content.MediaPlaybackManager;
import eu.melnetix.bricocatalogus.content.RendererFactory;
import eu.melnetix.bricocatalogus.content.overlays.binding.OverlayBindingActionService;
import eu.melnetix.bricocatalogus.folioview.controller.FolioViewUtils;
import eu.melnetix.bricocatalogus.folioview.model.FolioViewModel;
import eu.melnetix.bricocatalogus.image.BitmapFactory;
import eu.melnetix.bricocatalogus.pdf.PdfManager;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.ActivityLifecycleService;
import eu.melnetix.bricocatalogus.utils.BitmapUtils;
import eu.melnetix.bricocatalogus.utils.MediaUtils;
import eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * One object serves as the binding, the provider and the members injector for OverlayFactory, so
 * both construction and field injection go through the same set of looked-up bindings.
 */
public final class OverlayFactory$$InjectAdapter extends Binding<OverlayFactory> implements MembersInjector<OverlayFactory>, Provider<OverlayFactory> {
  /**
   * Each field holds the binding for the OverlayFactory field of the same name; attach fills them
   * and injectMembers reads them.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<OverlayBindingActionService> _bindingService;
  private Binding<BitmapUtils> _bitmapUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<MediaPlaybackManager> _mediaManager;
  private Binding<MediaUtils> _mediaUtils;

  public OverlayFactory$$InjectAdapter() {
    // The first key is the plain class name used to provide instances, and the members/ key is
    // used for members injection. true marks the binding as a singleton, matching @Singleton on
    // OverlayFactory. The class is passed as the requester.
    super("eu.melnetix.bricocatalogus.content.overlays.OverlayFactory", "members/eu.melnetix.bricocatalogus.content.overlays.OverlayFactory", true, OverlayFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names with no qualifier, and OverlayFactory.class is recorded
    // as the requester so a missing binding can be reported against it. The unchecked casts rely
    // on the linker returning a binding of the requested type.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("eu.melnetix.bricocatalogus.content.RendererFactory", OverlayFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.folioview.controller.FolioViewUtils", OverlayFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("eu.melnetix.bricocatalogus.image.BitmapFactory", OverlayFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("eu.melnetix.bricocatalogus.pdf.PdfManager", OverlayFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("eu.melnetix.bricocatalogus.folioview.model.FolioViewModel", OverlayFactory.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils", OverlayFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("eu.melnetix.bricocatalogus.signal.SignalFactory", OverlayFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.ActivityLifecycleService", OverlayFactory.class);
    _bindingService = (Binding<OverlayBindingActionService>) linker.requestBinding("eu.melnetix.bricocatalogus.content.overlays.binding.OverlayBindingActionService", OverlayFactory.class);
    _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.BitmapUtils", OverlayFactory.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor", OverlayFactory.class);
    _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding("eu.melnetix.bricocatalogus.content.MediaPlaybackManager", OverlayFactory.class);
    _mediaUtils = (Binding<MediaUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.MediaUtils", OverlayFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All thirteen bindings go into injectMembersBindings and none into getBindings, because
    // OverlayFactory is built through its no-argument constructor and receives every dependency
    // through fields.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
    injectMembersBindings.add(_bindingService);
    injectMembersBindings.add(_bitmapUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_mediaManager);
    injectMembersBindings.add(_mediaUtils);
  }

  @Override
  public OverlayFactory get() {
    // Construction and injection happen together here, so an instance returned by get has all
    // thirteen fields set before any caller sees it.
    OverlayFactory result = new OverlayFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OverlayFactory object) {
    // Fields are assigned directly, which only compiles because they are package-private in
    // OverlayFactory and this adapter sits in the same package. Renaming one there, or making it
    // private, breaks these lines. Each get asks that dependency's own binding for a value, so
    // sharing of instances follows how those types are bound.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._threadUtils = _threadUtils.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
    object._bindingService = _bindingService.get();
    object._bitmapUtils = _bitmapUtils.get();
    object._executor = _executor.get();
    object._mediaManager = _mediaManager.get();
    object._mediaUtils = _mediaUtils.get();
  }
}
