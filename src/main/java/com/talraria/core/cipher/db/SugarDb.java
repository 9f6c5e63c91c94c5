package com.talraria.core.cipher.db;

import android.content.Context;
import android.database.SQLException;

import com.talraria.app.core.Const;
import com.talraria.app.request.CTC;
import com.talraria.app.request.CollectionRequest;
import com.talraria.app.request.Member;
import com.talraria.app.request.POIDetailRequest;
import com.talraria.app.request.POIInTripRequest;
import com.talraria.app.request.RouteRequest;
import com.talraria.app.request.SharedTripRequest;
import com.talraria.app.request.TextNoteRequest;
import com.talraria.app.request.TripContainerRequest;
import com.talraria.app.request.TripRequest;
import com.talraria.app.request.VersionRequest;

import java.util.ArrayList;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteConnection;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

public class SugarDb extends SQLiteOpenHelper implements Const {

    private SQLiteDatabase sqLiteDatabase;
    private final SchemaGenerator schemaGenerator;
    /**
     * Incremented only when database() actually opens the handle, so at most once while it stays
     * non-null, and decremented by every close() call.
     */
    private int mOpenedConnections;

    private static SQLiteDatabaseHook createSQLiteDatabaseHook() {
        return new SQLiteDatabaseHook() {
            @Override
            public final void preKey(SQLiteConnection connection) {
            }

            @Override
            public final void postKey(SQLiteConnection connection) {
                connection.execute("PRAGMA cipher_page_size = 1024", null, null);
                connection.execute("PRAGMA kdf_iter = 64000", null, null);
                connection.execute("PRAGMA cipher_hmac_algorithm = HMAC_SHA1", null, null);
                connection.execute("PRAGMA cipher_kdf_algorithm = PBKDF2_HMAC_SHA1", null, null);
            }
        };
    }

    /**
     * Synchronized so two callers cannot both see null and open two handles; later calls return
     * the cached one.
     */
    public synchronized SQLiteDatabase database() {
        if (sqLiteDatabase == null) {
            mOpenedConnections++;
            sqLiteDatabase = getWritableDatabase();
        }
        return sqLiteDatabase;
    }

    /**
     * Reports false before the first database() call instead of opening the database just to
     * check.
     */
    public boolean inTransaction() {
        return sqLiteDatabase != null && sqLiteDatabase.inTransaction();
    }

    public SugarDb(Context context) {
        // The password comes from the manifest via password(), and the version number decides
        // whether onCreate or onUpgrade runs when the database is opened.
        super(context
                , ManifestHelper.getDatabaseName(context)
                , password(context)
                , new SugarCursorFactory(ManifestHelper.getDebugEnabled(context))
                , ManifestHelper.getDatabaseVersion(context)
                , 0
                , null
                , createSQLiteDatabaseHook()
                , false);
        this.schemaGenerator = createSchemaGenerator(context);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        schemaGenerator.createDatabase(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        schemaGenerator.doUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }

    @Override
    public synchronized void close() {
        // Only when the count reaches zero are the helper and the cached handle closed; for
        // example one database() call then one close() takes it from 1 to 0 and closes both.
        mOpenedConnections--;

        if (mOpenedConnections == 0) {
            super.close();
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }

    private SchemaGenerator createSchemaGenerator(Context context) {
        return new SchemaGenerator(context, new SchemaGenerator.DBCreatedCallback() {
            @Override
            public List tableClass() {
                List classes = new ArrayList();

                classes.add(Member.class);
                classes.add(TripRequest.class);
                classes.add(POIInTripRequest.class);
                classes.add(CollectionRequest.class);
                classes.add(POIDetailRequest.class);
                classes.add(RouteRequest.class);
                classes.add(SharedTripRequest.class);
                classes.add(TextNoteRequest.class);
                classes.add(CTC.class);
                classes.add(VersionRequest.class);
                classes.add(TripContainerRequest.TripContainer.class);

                return classes;
            }

            @Override
            public void onDBUpdated(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
                // Only an upgrade starting from version 1 clears the Installation table, and an
                // SQLException there is swallowed so the upgrade goes on.
                if (oldVersion == 1) {
                    try {
                        sqLiteDatabase.delete("Installation", null, null);
                    } catch (SQLException e) {
                        e.toString();
                    }
                }
            }

            @Override
            public void onDBCreated() {
                DiscoverFilterCallback.register(this);
            }
        });
    }

    private static String password(Context context) {
        return ManifestHelper.getDatabasePassword(context);
    }
}
