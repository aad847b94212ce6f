/*
 * Stores a reader's subscription to one product as an ORMLite row, with a database-generated id, a
 * start date and an optional end date. Subscriptions are matched by a hash key built from product
 * and start date rather than by the row id. persist writes through a DAO looked up from the
 * application graph.
 */
package eu.melnetix.bricocatalogus.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import eu.melnetix.bricocatalogus.MainApplication;
import eu.melnetix.bricocatalogus.persistence.PersistenceManager;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory.SignalImpl;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import com.google.common.base.Objects;

/**
 * A reader's subscription to a product, stored in the subscription table; active while it has no end date.
 */
@DatabaseTable(tableName = "subscription")
public class Subscription {

    /**
     * Assigned by the database when the row is created; it is 0 on an object built with the public
     * constructor until stored.
     */
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    String productId;
    @DatabaseField
    Date startDate;
    @DatabaseField
    Date endDate;

    private final SignalImpl<List<PropertyChange<Subscription>>> _changedSignal = new SignalImpl<List<PropertyChange<Subscription>>>();

    /**
     * Package-private no-argument constructor, for ORMLite to build rows read from the table.
     */
    Subscription() {
    }

    public Subscription(String productId, Date startDate) {
        this.productId = productId;
        this.startDate = startDate;
    }

    public static Dao<Subscription, Integer> getDao() throws SQLException {
        return MainApplication.getApplication().getApplicationGraph().get(PersistenceManager.class).getDao(Subscription.class);
    }

    /**
     * Returns a new key on each call. The key ignores the id and the end date, so an unstored
     * subscription and its stored row with the same product and start date give equal keys.
     */
    public SubscriptionHashKey getHashKey() {
        return new SubscriptionHashKey(productId, startDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public Signal<List<PropertyChange<Subscription>>> getChangedSignal() {
        return _changedSignal;
    }

    public void persist() throws SQLException {
        getDao().createOrUpdate(this);
    }

    /** Tells subscriptions apart by product and start date. */
    public static class SubscriptionHashKey {

        private final String _productId;
        private final Date _startDate;

        public SubscriptionHashKey(String productId, Date startDate) {
            _productId = productId;
            _startDate = startDate;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof SubscriptionHashKey)) {
                return false;
            }
            SubscriptionHashKey key = (SubscriptionHashKey) other;
            // Objects.equal treats two nulls as equal, and dates match by their millisecond value.
            return Objects.equal(_productId, key._productId) && Objects.equal(_startDate, key._startDate);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(_productId, _startDate);
        }
    }
}
