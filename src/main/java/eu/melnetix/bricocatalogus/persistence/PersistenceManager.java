/*
 * Opens library.db through ORMLite's SQLite helper. When the database file is first made, it
 * creates the folio and subscription tables from their annotated classes. Folio and Subscription
 * get their DAOs from this singleton.
 */
package eu.melnetix.bricocatalogus.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import eu.melnetix.bricocatalogus.model.Folio;
import eu.melnetix.bricocatalogus.model.Subscription;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library's database, library.db, with the Folio and Subscription tables.
 */
@Singleton
public class PersistenceManager extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "library.db";
    private static final int DATABASE_VERSION = 1;

    @Inject
    public PersistenceManager(Context context) {
        // onCreate runs only for a new database. A changed table layout therefore needs a higher
        // version and upgrade code before existing installs see it.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Folio.class);
            TableUtils.createTable(connectionSource, Subscription.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so the failure is rethrown unchecked and opening
            // the database fails.
            throw new IllegalStateException("Can't create the library tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
