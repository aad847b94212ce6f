/*
 * Holds one catalogue folio as an ORMLite row in the folio table. It saves and deletes itself
 * through a DAO looked up from the application graph, and it can refresh itself from a new
 * catalogue descriptor. Fields are package-private so FolioFactory can fill them, and ORMLite
 * builds rows through the no-argument constructor. Changes made by update reach listeners through
 * the changed signal, which is not stored.
 */
package eu.melnetix.bricocatalogus.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.model.vo.FolioDescriptor;
import eu.melnetix.bricocatalogus.persistence.PersistenceManager;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory.SignalImpl;
import eu.melnetix.bricocatalogus.utils.ModificationKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.common.base.Objects;

/**
 * One folio (an issue's rendition) of the library, stored in the folio table.
 */
@DatabaseTable(tableName = "folio")
public class Folio {

    /**
     * The catalogue id is the primary key, so persist overwrites the row that has the same id.
     */
    @DatabaseField(id = true)
    String id;
    @DatabaseField
    String productId;
    @DatabaseField
    String title;
    @DatabaseField
    Date publicationDate;
    @DatabaseField
    String previewUrl;
    /** -1 when the folio is not installed. */
    @DatabaseField
    int installedVersion = -1;
    @DatabaseField
    boolean shouldPersist;

    /**
     * Not a database field: every instance, including one loaded from the table, gets its own key.
     */
    private final ModificationKey _modificationKey = new ModificationKey();
    private final SignalImpl<List<PropertyChange<Folio>>> _changedSignal = new SignalImpl<List<PropertyChange<Folio>>>();

    public Folio() {
    }

    public static Dao<Folio, String> getDao() throws SQLException {
        return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).getDao(Folio.class);
    }

    public String getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getInstalledVersion() {
        return installedVersion;
    }

    public boolean shouldPersist() {
        return shouldPersist;
    }

    public void persist() throws SQLException {
        getDao().createOrUpdate(this);
    }

    public void unpersist() throws SQLException {
        getDao().delete(this);
    }

    /**
     * Compares by identity, so only this folio's own key object passes, never an equal copy.
     */
    public boolean validateKey(ModificationKey key) {
        return key == _modificationKey;
    }

    public Signal<List<PropertyChange<Folio>>> getChangedSignal() {
        return _changedSignal;
    }

    /** Takes the descriptor's title, date and preview; one change is dispatched per field that differed. */
    public void update(FolioDescriptor descriptor) {
        List<PropertyChange<Folio>> changes = new ArrayList<PropertyChange<Folio>>();
        // Fields are compared and set under the folio's lock. Objects.equal treats null and null
        // as equal. For example, a descriptor with the same title but a new date and preview url
        // yields two changes, in field order. id and productId are never taken from the
        // descriptor.
        synchronized (this) {
            if (!Objects.equal(title, descriptor.title)) {
                changes.add(new PropertyChange<Folio>(this, "title", title, descriptor.title));
                title = descriptor.title;
            }
            if (!Objects.equal(publicationDate, descriptor.date)) {
                changes.add(new PropertyChange<Folio>(this, "publicationDate", publicationDate, descriptor.date));
                publicationDate = descriptor.date;
            }
            if (!Objects.equal(previewUrl, descriptor.previewUrl)) {
                changes.add(new PropertyChange<Folio>(this, "previewUrl", previewUrl, descriptor.previewUrl));
                previewUrl = descriptor.previewUrl;
            }
        }
        // The dispatch happens after the lock is released, so handlers run on the calling thread
        // without holding the folio's lock. A descriptor that matches in all three fields
        // dispatches nothing.
        if (!changes.isEmpty()) {
            _changedSignal.dispatch(changes);
        }
    }
}
