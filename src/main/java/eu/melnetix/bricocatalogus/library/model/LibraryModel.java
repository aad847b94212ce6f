/*
 * Holds the signed-in user's folios and subscriptions in signaling maps, loaded lazily from the
 * database on first access, and starts the update, sign-in, sign-out and subscribe operations.
 * Only one state-changing operation can be registered at a time, and starters return null while
 * one is recorded. Every modifier requires the current ModificationKey. That key goes to the
 * registered state-changing operation and is replaced when it completes, so the key stops
 * validating once its operation ends. Changes to the running operation, to sign-in state and to
 * subscription state are published as PropertyChange lists on the changed signal. Shared state is
 * guarded by the model's own monitor, and each lazy load also locks its flag.
 */
package eu.melnetix.bricocatalogus.library.model;

import eu.melnetix.bricocatalogus.auth.AuthenticationProvider;
import eu.melnetix.bricocatalogus.configuration.SettingsService;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.library.operation.LibraryUpdate;
import eu.melnetix.bricocatalogus.library.operation.Operation;
import eu.melnetix.bricocatalogus.library.operation.Operation.DoubleStartException;
import eu.melnetix.bricocatalogus.library.operation.OperationFactory;
import eu.melnetix.bricocatalogus.library.operation.OperationOwner;
import eu.melnetix.bricocatalogus.library.operation.SignIn;
import eu.melnetix.bricocatalogus.library.operation.SignOut;
import eu.melnetix.bricocatalogus.library.operation.Subscribe;
import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.model.FolioFactory;
import eu.melnetix.bricocatalogus.model.PropertyChange;
import eu.melnetix.bricocatalogus.model.Subscription;
import eu.melnetix.bricocatalogus.model.Subscription.SubscriptionHashKey;
import eu.melnetix.bricocatalogus.persistence.PersistenceManager;
import eu.melnetix.bricocatalogus.purchasing.PurchasingService;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.Signal.Handler;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.signal.SignalFactory.SignalImpl;
import eu.melnetix.bricocatalogus.signal.collection.SignalingHashMap;
import eu.melnetix.bricocatalogus.signal.collection.SignalingMap;
import eu.melnetix.bricocatalogus.utils.AssetUtils;
import eu.melnetix.bricocatalogus.utils.ModificationKey;
import eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The model that holds all information about the currently signed in User's
 * library.
 */
@Singleton
public class LibraryModel implements OperationOwner {

	/**
	 * Injected fields are set after the constructor returns, so the constructor must not use them.
	 */
	@Inject
	PersistenceManager _persistenceManager;

	@Inject
	OperationFactory _operationFactory;

	@Inject
	BackgroundExecutor _executor;

	@Inject
	SignalFactory _signalFactory;

	@Inject
	FolioFactory _folioFactory;

	@Inject
	AssetUtils _assetUtils;

	@Inject
	SettingsService _settingsService;

	/** Key that this object uses to modify its own data. */
	protected ModificationKey _modificationKey = new ModificationKey();

	/**
	 * The actively running Operations for this model instance. These may be
	 * State-Changing or not.
	 */
	protected final SignalingHashMap<String, Operation<?>> _currentOperations = new SignalingHashMap<String, Operation<?>>();

	/**
	 * A Change-State mutually exclusive Operation which may be running for this
	 * model instance.
	 */
	protected Operation<?> _currentStateChangingOperation = null;

	/**
	 * Both flags double as lock objects, so each lazy load from the database runs for one caller
	 * at a time, and not again once it has succeeded, even when callers race.
	 */
	private AtomicBoolean _haveLoadedFolios = new AtomicBoolean(false);
	protected AtomicBoolean _haveLoadedSubscriptions = new AtomicBoolean(false);

	/**
	 * Folios keyed by id; a later put with the same id replaces the earlier folio.
	 */
	private final SignalingHashMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();
	/**
	 * Subscriptions keyed by their hash key, filled on first access by _getSubscriptions.
	 */
	private final SignalingHashMap<SubscriptionHashKey, Subscription> _subscriptions = new SignalingHashMap<SubscriptionHashKey, Subscription>();

	/** The most recent date at which the Server reported changes. */
	private String _serverLastModifiedDate = null;

	/** The <code>Subscription</code> that is currently active, if any. */
	private volatile Subscription _activeSubscription = null;

	final AuthenticationProvider _authenticationProvider;

	/**
	 * Field initializers run before this body, so _authenticationChangedHandler is already
	 * non-null when it is registered. _changedSignal is assigned first because that handler
	 * dispatches on it.
	 */
	@Inject
	public LibraryModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider) {
		_changedSignal = signalFactory.createSignal();
		_authenticationProvider = authenticationProvider;
		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
	}

	public SignalingMap<String, Folio> getFolios() {
		// Starting from _folios means callers get the live map even if loading throws.
		SignalingMap<String, Folio> returnValue = _folios;

		try {
			returnValue = _getFolios();
		}
		catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
		}

		return returnValue;
	}

	private SignalingHashMap<String, Folio> _getFolios() throws SQLException {
		synchronized (_haveLoadedFolios) {
			// The flag is set before loading; a failed load clears it, so the next access tries again.
			if (!_haveLoadedFolios.getAndSet(true)) {
				// The model lock is held while filling the map, so modifiers that lock the model
				// do not interleave with the load.
				synchronized (this) {
					try {
						// Only folios that should persist or have an installed version are kept in
						// memory. For example, a folio with shouldPersist false and installed
						// version -1 is unpersisted and left out of the map.
						for (Folio folio : Folio.getDao()) {
							if (folio.shouldPersist() || folio.getInstalledVersion() > -1) {
								_folios.put(folio.getId(), folio);
							}
							else {
								folio.unpersist();
							}
						}
					}
					catch (SQLException e) {
						DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
						// Entries put before the failure stay in the map. A later retry puts them
						// again under the same ids, so they are overwritten rather than
						// duplicated.
						_haveLoadedFolios.set(false);
					}
				}
			}
		}

		// Returns the map even after a failed load, possibly empty or partly filled.
		return _folios;
	}

	public SignalingMap<SubscriptionHashKey, Subscription> getSubscriptions() {
		return _getSubscriptions();
	}

	private SignalingHashMap<SubscriptionHashKey, Subscription> _getSubscriptions() {
		synchronized (_haveLoadedSubscriptions) {
			// Uses the same set-first, clear-on-failure scheme as the folio load.
			if (!_haveLoadedSubscriptions.getAndSet(true)) {
				try {
					synchronized (this) {
						Iterator<Subscription> it = Subscription.getDao().iterator();
						while (it.hasNext()) {
							Subscription subscription = it.next();
							_subscriptions.put(subscription.getHashKey(), subscription);
						}
						// The call back into _getSubscriptions returns at once, because the flag
						// is already true and this thread already holds both locks.
						refreshIsCurrentlySubscribed();
					}
				}
				catch (SQLException e) {
					DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
					// Lets the next access retry. Subscriptions already put remain and are
					// replaced by hash key on retry.
					_haveLoadedSubscriptions.set(false);
				}
			}
		}

		return _subscriptions;
	}

	// #region Changed Signaling

	private final SignalImpl<List<PropertyChange<LibraryModel>>> _changedSignal;

	public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal() {
		return _changedSignal;
	}

	// #endregion Changed Signaling

	// #region Modifiers

	public void addFolios(ModificationKey modificationKey, List<Folio> folios) {
		// Adding accepts only the model's own key, unlike removal.
		boolean validated = validateKey(modificationKey);
		if (!validated) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}

		try {
			// Collapsing into a map first means duplicates by id keep the last one; two folios
			// with id "a" leave only the later.
			Map<String, Folio> folioMap = new HashMap<String, Folio>();
			for (Folio folio : folios) {
				folioMap.put(folio.getId(), folio);
			}

			// Loading before the put ensures a later lazy load cannot replace the added folios
			// with database copies.
			SignalingHashMap<String, Folio> collection = _getFolios();

			synchronized (this) {
				collection.putAll(folioMap);
			}
		}
		catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
		}
	}

	/**
	 * Removal accepts either the model's key or a key that every listed folio validates. An empty
	 * list with a wrong model key throws, because validated stays false.
	 */
	public void removeFolios(ModificationKey modificationKey, List<Folio> folios) {
		boolean validated = validateKey(modificationKey);
		if (!validated) {
			// Without the model's key, every folio must accept the key
			for (Folio folio : folios) {
				validated = folio.validateKey(modificationKey);
				if (!validated) {
					break;
				}
			}
		}

		if (!validated) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}

		try {
			List<String> folioIds = new ArrayList<String>();
			for (Folio folio : folios) {
				folioIds.add(folio.getId());
			}

			SignalingHashMap<String, Folio> collection = _getFolios();

			synchronized (this) {
				// Removes by id, so any folio object with a matching id is dropped from the map.
				collection.removeAll(folioIds);
			}
		}
		catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "There was a problem accessing the Database");
		}
	}

	public void addSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions) {
		boolean validated = validateKey(modificationKey);
		if (!validated) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}

		Map<SubscriptionHashKey, Subscription> subscriptionMap = new HashMap<SubscriptionHashKey, Subscription>();
		for (Subscription subscription : subscriptions) {
			subscriptionMap.put(subscription.getHashKey(), subscription);
		}

		// Forces the lazy load first so the database contents cannot later overwrite these
		// additions.
		SignalingHashMap<SubscriptionHashKey, Subscription> collection = _getSubscriptions();

		synchronized (this) {
			collection.putAll(subscriptionMap);
			// Recomputes the active subscription under the same lock, so the isCurrentlySubscribed
			// state matches the map right after the change.
			refreshIsCurrentlySubscribed();
		}
	}

	public void removeSubscriptions(ModificationKey modificationKey, List<Subscription> subscriptions) {
		boolean validated = validateKey(modificationKey);
		if (!validated) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}

		List<SubscriptionHashKey> subscriptionKeys = new ArrayList<Subscription.SubscriptionHashKey>();
		for (Subscription subscription : subscriptions) {
			subscriptionKeys.add(subscription.getHashKey());
		}

		SignalingHashMap<SubscriptionHashKey, Subscription> collection = _getSubscriptions();

		synchronized (this) {
			collection.removeAll(subscriptionKeys);
			// Removing the active subscription makes this refresh pick another open-ended one or
			// report that the user is no longer subscribed.
			refreshIsCurrentlySubscribed();
		}
	}

	// #endregion Modifiers

	// #region Operations

	public LibraryUpdate update() {
		LibraryUpdate operation = null;
		Operation<?> currentOperation = getCurrentStateChangingOperation();

		// Returns null when a state-changing operation is already recorded or when start throws
		// DoubleStartException.
		if (currentOperation == null) {
			operation = _operationFactory.createUpdate(this);
			try {
				operation.start(_executor);
			}
			catch (DoubleStartException e) {
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
				operation = null;
			}
		}

		return operation;
	}

	public SignIn signIn(String username, String password) {
		SignIn signInOperation = null;
		Operation<?> currentOperation = getCurrentStateChangingOperation();

		if (currentOperation == null) {
			signInOperation = _operationFactory.createSignIn(username, password, null);

			try {
				signInOperation.start(_executor);
			}
			catch (DoubleStartException e) {
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
				signInOperation = null;
			}
		}

		return signInOperation;
	}

	public SignOut signOut() {
		SignOut operation = null;
		Operation<?> currentOperation = getCurrentStateChangingOperation();

		if (currentOperation == null) {
			// With no state-changing operation, the sign-out starts now and is returned. If a
			// LibraryUpdate is running, null is returned and sign-out follows its removal. For any
			// other running state-changing operation, nothing happens and null is returned.
			operation = _signOut();
		}
		else if (currentOperation instanceof LibraryUpdate) {
			// Sign out once the running update has been removed
			((LibraryUpdate) currentOperation).getRemovedSignal().addOnce(_chainedSignOutHandler);
			// The handler is added before cancelling so it is in place even if removal is
			// signalled during cancel.
			currentOperation.cancel();
		}

		return operation;
	}

	/**
	 * Its result is discarded. _signOut checks again for a running state-changing operation, so it
	 * does nothing if another one has been registered since.
	 */
	private final Signal.Handler<Operation<Void>> _chainedSignOutHandler = new Signal.Handler<Operation<Void>>() {

		@Override
		public void onDispatch(Operation<Void> item) {
			_signOut();
		}
	};

	private SignOut _signOut() {
		SignOut operation = null;
		Operation<?> currentOperation = getCurrentStateChangingOperation();

		// Rechecked because this also runs from the chained handler after the earlier check in
		// signOut.
		if (currentOperation == null) {
			operation = _operationFactory.createSignOut();

			try {
				operation.start(_executor);
			}
			catch (DoubleStartException e) {
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
				operation = null;
			}
		}

		return operation;
	}

	public Subscribe subscribe(String appReceipt, PurchasingService.PurchaseResponse details) {
		Subscribe operation = null;
		Operation<?> currentOperation = getCurrentStateChangingOperation();

		if (currentOperation == null) {
			// Like update, this passes the model itself to the factory.
			operation = _operationFactory.createSubscribe(this, appReceipt, details);

			try {
				operation.start(_executor);
			}
			catch (DoubleStartException e) {
				DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
			}
		}

		return operation;
	}

	// #endregion Operations

	// #region ModificationKey

	/**
	 * Determines if the specified {@link ModificationKey} matches the one for
	 * this model instance.
	 * 
	 * @param key
	 *            The external ModificationKey
	 * @return <code>true</code> if the key parameter matches the internal key;
	 *         <code>false</code> otherwise.
	 */
	public synchronized boolean validateKey(ModificationKey key) {
		// Compares by identity, so only the exact key instance currently held passes. A key from a
		// completed operation or a null key fails, since _modificationKey is never null.
		return key == _modificationKey;
	}

	// #endregion ModificationKey

	// #region OperationOwner

	public synchronized Operation<?> getCurrentStateChangingOperation() {
		return _currentStateChangingOperation;
	}

	/**
	 * A state-changing operation gets the current key and is announced as a change from null to
	 * itself. Other operations are only recorded in _currentOperations, with no dispatch. A second
	 * state-changing operation throws before anything is recorded.
	 */
	@Override
	public synchronized void registerOperation(Operation<?> operation) {
		List<PropertyChange<LibraryModel>> changes = null;

		if (operation.isStateChanging()) {
			if (_currentStateChangingOperation != null) {
				throw new IllegalArgumentException("Cannot add a StateChanging Operation when one already exists");
			}
			_currentStateChangingOperation = operation;

			operation.provideKey(_modificationKey);

			changes = PropertyChange.createList(this, "currentStateChangingOperation", null, _currentStateChangingOperation);
		}

		// Keyed by operation id, so registering an id again replaces the earlier entry.
		_currentOperations.put(operation.getId(), operation);

		if (changes != null) {
			// Dispatched while the model monitor is still held, because the method is
			// synchronized.
			_changedSignal.dispatch(changes);
		}
	}
	
	@Override
	public synchronized void operationComplete(Operation<?> operation) {
		// Completing an operation that was not the state-changing one only removes it from
		// _currentOperations.
		_currentOperations.remove(operation.getId());
		if (_currentStateChangingOperation == operation) {
			_currentStateChangingOperation = null;
			// A fresh key makes the key held by the finished operation fail validateKey from now
			// on.
			_modificationKey = new ModificationKey();

			List<PropertyChange<LibraryModel>> changes = PropertyChange.createList(this, "currentStateChangingOperation", operation, null);
			_changedSignal.dispatch(changes);
		}
	}

	// #endregion OperationOwner

	public synchronized String getServerLastModifiedDate() {
		return _serverLastModifiedDate;
	}

	/**
	 * Validation runs before taking the lock, and the write is then guarded like the synchronized
	 * getter.
	 */
	public void setServerLastModifiedDate(ModificationKey modificationKey, String serverLastModifiedDate) {
		boolean validated = validateKey(modificationKey);
		if (!validated) {
			throw new IllegalArgumentException("You must have the modificationKey in order to modify this item");
		}

		synchronized (this) {
			_serverLastModifiedDate = serverLastModifiedDate;
		}
	}

	public boolean isSignedIn() {
		// Reads the provider directly, so it never depends on the model's loaded state.
		return _authenticationProvider.isAuthenticated();
	}

	private final Handler<Boolean> _authenticationChangedHandler = new Handler<Boolean>() {

		@Override
		public void onDispatch(Boolean isAuthenticated) {
			// The old value is derived as the negation of the new one; a dispatch of true reports
			// a change from false to true.
			_changedSignal.dispatch(PropertyChange.createList(LibraryModel.this, "isSignedIn", !isAuthenticated, isAuthenticated));
		}
	};

	public boolean isCurrentlySubscribed() {
		// Triggers the lazy load, which itself refreshes _activeSubscription before the check
		// below.
		if (!_haveLoadedSubscriptions.get()) {
			//We haven't loaded our subscriptions yet
			_getSubscriptions();
		}

		// Reads _activeSubscription outside the model lock; the field is volatile, so the latest
		// refresh is seen.
		return _activeSubscription != null;
	}

	/**
	 * Registered only on the current active subscription. It recomputes state whenever that
	 * subscription's end date changes.
	 */
	private final Handler<List<PropertyChange<Subscription>>> _subscriptionChangedHandler = new Handler<List<PropertyChange<Subscription>>>() {

		@Override
		public void onDispatch(List<PropertyChange<Subscription>> item) {
			for (PropertyChange<Subscription> propertyChange : item) {
				// Each endDate entry in one list triggers its own refresh; other property names
				// are ignored.
				if (propertyChange.getPropertyName().equals("endDate")) {
					refreshIsCurrentlySubscribed();
				}
			}
		}
	};

	/**
	 * Picks the first subscription, in map iteration order, whose end date is null. For example,
	 * with A active and a newly added B with no end date while A now has one, B becomes active and
	 * its listener replaces A's, but no change is dispatched. If no subscription is open-ended and
	 * A was active, _activeSubscription becomes null and true-to-false is dispatched.
	 */
	private void refreshIsCurrentlySubscribed() {
		// Reentrant when called during the load: the flag is already set, so this returns the map
		// being filled.
		SignalingHashMap<SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
		boolean needsToDispatch = false;
		boolean nowSubscribed = false;

		synchronized (this) {
			Iterator<Subscription> it = subscriptions.values().iterator();
			boolean isCurrentlySubscribed = false;
			while (it.hasNext()) {
				Subscription subscription = it.next();
				if (subscription.getEndDate() == null) {
					nowSubscribed = true;
					if (_activeSubscription != subscription) {
						// Moving from one active subscription to another is no change of state.
						needsToDispatch = _activeSubscription == null;
						if (_activeSubscription != null) {
							_activeSubscription.getChangedSignal().remove(_subscriptionChangedHandler);
						}
						_activeSubscription = subscription;
						_activeSubscription.getChangedSignal().add(_subscriptionChangedHandler);
					}
					isCurrentlySubscribed = true;
					break;
				}
			}
			
			if (!isCurrentlySubscribed) {
				if (_activeSubscription != null) {
					_activeSubscription = null;
					needsToDispatch = true;
				}
			}
		}

		if (needsToDispatch) {
			// The dispatch happens outside the lock so listeners cannot deadlock against the
			// model. nowSubscribed holds the new state, and the old state is its
			// opposite, since only a change of state dispatches.
			_changedSignal.dispatch(PropertyChange.createList(this, "isCurrentlySubscribed", !nowSubscribed, nowSubscribed));
		}
	}

	/**
	 * Persists the state of this model to the database.
	 */
	public void persist() {
		// Persists subscriptions first, then folios, loading either collection if needed. An
		// SQLException anywhere in the block is logged and stops the remaining persists.
		try {
			SignalingHashMap<SubscriptionHashKey, Subscription> subscriptions = _getSubscriptions();
			for (Subscription subscription : subscriptions.values()) {
				subscription.persist();
			}

			SignalingHashMap<String, Folio> folios = _getFolios();
			for (Folio folio : folios.values()) {
				folio.persist();
			}
		}
		catch (SQLException e) {
			DpsLog.e(DpsLogCategory.DATABASE, e, "Error when trying to persist LibraryModel state to database");
		}
	}
}
