package eu.melnetix.bricocatalogus.folioview.model;

import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.signal.ChangeSignalMessage;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The state of the folio view: the folio being read.
 */
@Singleton
public class FolioViewModel {

    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private Folio _currentFolio;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /** Dispatches the old and the new folio when the folio changes. */
    public void setCurrentFolio(Folio folio) {
        Folio oldFolio = _currentFolio;
        if (oldFolio != folio) {
            _currentFolio = folio;
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }
}
