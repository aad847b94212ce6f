package eu.melnetix.bricocatalogus.library.model;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.auth.AuthenticationProvider;
import eu.melnetix.bricocatalogus.configuration.SettingsService;
import eu.melnetix.bricocatalogus.library.operation.OperationFactory;
import eu.melnetix.bricocatalogus.model.FolioFactory;
import eu.melnetix.bricocatalogus.persistence.PersistenceManager;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.utils.AssetUtils;
import eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LibraryModel>} implementation which
 * satisfies JIT bindings to {@link LibraryModel}.
 */
public final class LibraryModel$$InjectAdapter extends Binding<LibraryModel> implements MembersInjector<LibraryModel>, Provider<LibraryModel> {
	private Binding<PersistenceManager> _persistenceManager;
	private Binding<OperationFactory> _operationFactory;
	private Binding<BackgroundExecutor> _executor;
	private Binding<SignalFactory> _signalFactory;
	private Binding<FolioFactory> _folioFactory;
	private Binding<AssetUtils> _assetUtils;
	private Binding<SettingsService> _settingsService;

	private Binding<AuthenticationProvider> _authenticationProviderParameter;
	private Binding<SignalFactory> _signalFactoryParameter;

	public LibraryModel$$InjectAdapter() {
		super("eu.melnetix.bricocatalogus.library.model.LibraryModel", "members/eu.melnetix.bricocatalogus.library.model.LibraryModel", /* singleton = */true, LibraryModel.class);
	}

	/**
	 * Links this Binding with other Bindings representing its dependencies. A Linker is
	 * provided for both obtaining new bindings and notifying it when additional dependencies
	 * are necessary.
	 *
	 * @param linker the Linker used for obtaining dependencies.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// The constructor parameters are bound separately from the fields, even though
		// SignalFactory is requested twice, once as a constructor parameter and once as a field.
		_signalFactoryParameter = (Binding<SignalFactory>) linker.requestBinding(
				"eu.melnetix.bricocatalogus.signal.SignalFactory", LibraryModel.class);
		_authenticationProviderParameter = (Binding<AuthenticationProvider>) linker.requestBinding(
				"eu.melnetix.bricocatalogus.auth.AuthenticationProvider", LibraryModel.class);
		_persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("eu.melnetix.bricocatalogus.persistence.PersistenceManager", LibraryModel.class);
		_operationFactory = (Binding<OperationFactory>) linker.requestBinding("eu.melnetix.bricocatalogus.library.operation.OperationFactory", LibraryModel.class);
		_executor = (Binding<BackgroundExecutor>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor", LibraryModel.class);
		_signalFactory = (Binding<SignalFactory>) linker.requestBinding("eu.melnetix.bricocatalogus.signal.SignalFactory", LibraryModel.class);
		_folioFactory = (Binding<FolioFactory>) linker.requestBinding("eu.melnetix.bricocatalogus.model.FolioFactory", LibraryModel.class);
		_assetUtils = (Binding<AssetUtils>) linker.requestBinding("eu.melnetix.bricocatalogus.utils.AssetUtils", LibraryModel.class);
		_settingsService = (Binding<SettingsService>) linker.requestBinding("eu.melnetix.bricocatalogus.configuration.SettingsService", LibraryModel.class);
	}

	/**
	 * Adds each of this Binding's dependencies to the given Set.
	 *
	 * @param injectableBindings a {@link Binding}<T> being initialized. Dependencies must
	 *                           be added to this set.
	 * @param injectedBindings   a {@link Binding}<T> being injected. Dependencies must
	 *                           be added to this set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> injectedBindings) {
		// Constructor arguments go into the injectable set, because they have to be ready before
		// get() can construct the object. The field bindings go into the injected set and are
		// needed only for injectMembers.
		injectableBindings.add(_signalFactoryParameter);
		injectableBindings.add(_authenticationProviderParameter);
		injectedBindings.add(_persistenceManager);
		injectedBindings.add(_operationFactory);
		injectedBindings.add(_executor);
		injectedBindings.add(_signalFactory);
		injectedBindings.add(_folioFactory);
		injectedBindings.add(_assetUtils);
		injectedBindings.add(_settingsService);
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying its dependencies.
	 *
	 * @param object An object on which to inject members.
	 */
	@Override
	public void injectMembers(LibraryModel object) {
		// Every @Inject field has to be assigned here. A new injected field in LibraryModel needs
		// a matching binding, attach request, dependency entry and assignment, or it stays null.
		object._persistenceManager = _persistenceManager.get();
		object._operationFactory = _operationFactory.get();
		object._executor = _executor.get();
		object._signalFactory = _signalFactory.get();
		object._folioFactory = _folioFactory.get();
		object._assetUtils = _assetUtils.get();
		object._settingsService = _settingsService.get();
	}

	/**
	 * Returns a fully-injected instance of our {@link LibraryModel}.
	 *
	 * @return a fully-injected instance of our {@link LibraryModel}.
	 */
	@Override
	public LibraryModel get() {
		// The arguments follow the constructor's order, signal factory first and then
		// authentication provider, and the fields are injected only after construction.
		LibraryModel result = new LibraryModel(_signalFactoryParameter.get(), _authenticationProviderParameter.get());
		injectMembers(result);
		return result;
	}
}
