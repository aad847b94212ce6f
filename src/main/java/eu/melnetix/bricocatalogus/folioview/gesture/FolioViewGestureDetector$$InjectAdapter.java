/*
 * Dagger binding that builds a FolioViewGestureDetector through its constructor. attach must run
 * first so the linker resolves the Context and FolioViewGestureListener bindings. getDependencies
 * then reports both to the graph, and get constructs a detector from their current values.
 */
package eu.melnetix.bricocatalogus.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector> implements Provider<FolioViewGestureDetector> {
  private Binding<Context> context;
  private Binding<FolioViewGestureListener> listener;

  public FolioViewGestureDetector$$InjectAdapter() {
    // The keys are fully qualified type names; true marks the binding as a singleton, matching the
    // class's @Singleton annotation.
    super("eu.melnetix.bricocatalogus.folioview.gesture.FolioViewGestureDetector", "members/eu.melnetix.bricocatalogus.folioview.gesture.FolioViewGestureDetector", true, FolioViewGestureDetector.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
    listener = (Binding<FolioViewGestureListener>) linker.requestBinding("eu.melnetix.bricocatalogus.folioview.gesture.FolioViewGestureListener", FolioViewGestureDetector.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(listener);
  }

  @Override
  public FolioViewGestureDetector get() {
    // Both fields stay null until attach has run, so calling get earlier fails.
    return new FolioViewGestureDetector(context.get(), listener.get());
  }

}
