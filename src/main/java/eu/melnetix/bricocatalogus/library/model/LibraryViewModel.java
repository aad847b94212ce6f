/*
 * Keeps a sorted, unmodifiable snapshot of the library model's folios and rebuilds it whenever the
 * model's folio map signals an add or a remove. Readers get the current snapshot through a
 * synchronized getter. A rebuild that yields an equal list is dropped; otherwise the snapshot is
 * swapped and the changed signal fires with null.
 */
package eu.melnetix.bricocatalogus.library.model;

import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory;
import eu.melnetix.bricocatalogus.signal.SignalFactory.SignalImpl;
import eu.melnetix.bricocatalogus.signal.collection.SignalingMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folios the library screen shows: the model's folios, newest publication date first.
 */
@Singleton
public class LibraryViewModel {

    private final LibraryModel _libraryModel;
    private final SignalingMap<String, Folio> _folios;
    private final SignalImpl<Void> _changedSignal;
    private List<Folio> _displayableFolios;

    /**
     * Field initialisers run before the constructor body, so this handler already exists when the
     * constructor registers it.
     */
    private final Signal.Handler<List<Folio>> _foliosChangedHandler = folios -> updateDisplayableFolios();

    @Inject
    public LibraryViewModel(LibraryModel libraryModel, SignalFactory signalFactory) {
        _libraryModel = libraryModel;
        _changedSignal = signalFactory.createSignal();
        _folios = libraryModel.getFolios();
        _folios.getAddSignal().add(_foliosChangedHandler);
        _folios.getRemoveSignal().add(_foliosChangedHandler);
        _displayableFolios = sortedFolios();
    }

    public synchronized List<Folio> getDisplayableFolios() {
        return _displayableFolios;
    }

    /** Recomputes the displayable folios and dispatches the changed signal when they differ. */
    public void updateDisplayableFolios() {
        List<Folio> folios = sortedFolios();
        synchronized (this) {
            if (folios.equals(_displayableFolios)) {
                return;
            }
            _displayableFolios = folios;
        }
        // Dispatched after leaving the lock, so listeners run without holding this object's
        // monitor.
        _changedSignal.dispatch(null);
    }

    public Signal<Void> getChangedSignal() {
        return _changedSignal;
    }

    private List<Folio> sortedFolios() {
        List<Folio> folios;
        // The model changes its folio map under its own lock.
        synchronized (_libraryModel) {
            // Copied under the model's lock, so sorting and the equality check work on a list the
            // model cannot change underneath them.
            folios = new ArrayList<Folio>(_folios.values());
        }
        // Later dates come first and folios with no date go last: a later date A, an earlier date
        // B and null sort as A, B, null.
        Collections.sort(folios, Comparator.comparing(Folio::getPublicationDate, Comparator.nullsLast(Comparator.reverseOrder())));
        return Collections.unmodifiableList(folios);
    }
}
