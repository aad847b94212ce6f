package eu.melnetix.bricocatalogus.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PreviewCachingStrategyFactory>} implementation which
 * satisfies JIT bindings to {@link PreviewCachingStrategyFactory}.
 */
public final class PreviewCachingStrategyFactory$$InjectAdapter extends Binding<PreviewCachingStrategyFactory>
		implements MembersInjector<PreviewCachingStrategyFactory>, Provider<PreviewCachingStrategyFactory> {
	private Binding<FolioPreviewProvider> _folioPreviewProvider;

	public PreviewCachingStrategyFactory$$InjectAdapter() {
		super(
				"eu.melnetix.bricocatalogus.library.PreviewCachingStrategyFactory",
				"members/eu.melnetix.bricocatalogus.library.PreviewCachingStrategyFactory",
				/* singleton = */true,
				PreviewCachingStrategyFactory.class);
	}

	/**
	 * Links this Binding with other Bindings representing its dependencies. A
	 * Linker is provided for both obtaining new bindings and notifying it when
	 * additional dependencies are necessary.
	 * 
	 * @param linker
	 *            the Linker used for obtaining dependencies.
	 */
	@Override
	public void attach(Linker linker) {
		// The binding is only resolved here; calling get() on it before attach has run would fail
		// on a null field.
		_folioPreviewProvider = (Binding<FolioPreviewProvider>) linker.requestBinding(
				"eu.melnetix.bricocatalogus.library.preview.FolioPreviewProvider",
				PreviewCachingStrategyFactory.class);
	}

	/**
	 * Adds each of this Binding's dependencies to the given Set.
	 * 
	 * @param injectableBindings
	 *            a {@link Binding}<T> being initialized. Dependencies must be
	 *            added to this set.
	 * @param injectedBindings
	 *            a {@link Binding}<T> being injected. Dependencies must be
	 *            added to this set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> injectedBindings) {
		// The provider is a field dependency, not a constructor one, so it goes in the injected
		// set and the injectable set stays empty.
		injectedBindings.add(_folioPreviewProvider);
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying its dependencies.
	 * 
	 * @param object
	 *            An object on which to inject members.
	 */
	@Override
	public void injectMembers(PreviewCachingStrategyFactory object) {
		object._folioPreviewProvider = _folioPreviewProvider.get();
	}

	/**
	 * Returns a fully-injected instance of our {@link PreviewCachingStrategyFactory}.
	 * 
	 * @return a fully-injected instance of our {@link PreviewCachingStrategyFactory}.
	 */
	@Override
	public PreviewCachingStrategyFactory get() {
		// Field injection has to follow construction, so the provider is still null while the
		// no-argument constructor runs.
		PreviewCachingStrategyFactory result = new PreviewCachingStrategyFactory();
		injectMembers(result);
		return result;
	}

}
