package eu.melnetix.bricocatalogus.library.operation;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.debug.log.DpsLog;
import eu.melnetix.bricocatalogus.debug.log.DpsLogCategory;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory.SignalImpl;
import eu.melnetix.bricocatalogus.utils.ModificationKey;
import eu.melnetix.bricocatalogus.utils.concurrent.BackgroundExecutor;
import eu.melnetix.bricocatalogus.utils.concurrent.ThreadUtils;

import java.util.UUID;

/**
 * A piece of work on an owner (the library model), run once on the background executor. When
 * it ends, however it ends, the owner is told and the removed signal is dispatched, both on the
 * UI thread.
 */
public abstract class Operation<T> {

    private final String _id = UUID.randomUUID().toString();
    private final OperationOwner _owner;
    private final boolean _stateChanging;
    private final SignalImpl<Operation<T>> _removedSignal = new SignalImpl<Operation<T>>();
    private boolean _started = false;
    /**
     * Volatile because it is set on any thread and read by the worker.
     */
    private volatile boolean _cancelled = false;

    /** The owner's key, handed over when a state-changing operation registers. */
    protected volatile ModificationKey _modificationKey;

    protected Operation(OperationOwner owner, boolean stateChanging) {
        _owner = owner;
        _stateChanging = stateChanging;
    }

    public String getId() {
        return _id;
    }

    public boolean isStateChanging() {
        return _stateChanging;
    }

    public void provideKey(ModificationKey key) {
        _modificationKey = key;
    }

    public void start(BackgroundExecutor executor) throws DoubleStartException {
        // Only the flag is checked under the lock; a second start throws before registering again.
        synchronized (this) {
            if (_started) {
                throw new DoubleStartException();
            }
            _started = true;
        }
        // Registered before the work is queued, so a state-changing operation holds its key when
        // doWork runs.
        _owner.registerOperation(this);
        final ThreadUtils threadUtils = MainApplication.getApplication().getApplicationGraph().get(ThreadUtils.class);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doWork();
                } catch (Exception e) {
                    // Failures are only logged here; the owner still hears of the end.
                    DpsLog.e(DpsLogCategory.MODEL, e, "%s failed", getClass().getSimpleName());
                } finally {
                    // In finally, so the owner and listeners hear of the end even after a failure.
                    threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The owner is told first, then the listeners, both on the UI thread.
                            _owner.operationComplete(Operation.this);
                            _removedSignal.dispatch(Operation.this);
                        }
                    });
                }
            }
        });
    }

    /** Asks the work to stop; it checks {@link #isCancelled()} between its steps. */
    public void cancel() {
        _cancelled = true;
    }

    public boolean isCancelled() {
        return _cancelled;
    }

    public Signal<Operation<T>> getRemovedSignal() {
        return _removedSignal;
    }

    /** The work itself, on a background thread. */
    protected abstract void doWork() throws Exception;

    /** Thrown when an operation is started a second time. */
    public static class DoubleStartException extends Exception {
    }
}
