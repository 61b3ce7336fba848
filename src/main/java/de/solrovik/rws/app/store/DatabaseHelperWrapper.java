/*
 * An ORMLite open helper for the app database. onCreate builds no tables; instead,
 * copyDatabaseFromAsset overwrites the database file with a prebuilt copy from the assets.
 * createFTS3 builds a full-text table of non-deleted rounds, with a search column that tolerates
 * different spellings of calibers. onUpgrade from version 6 resets the caliber text and country
 * mapping tables and requests fresh data from the server. The replies come back through the
 * main-thread handler, which stores them via the static injected managers.
 */
package de.solrovik.rws.app.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.inject.Inject;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.GetRoundCountryMapping;
import de.solrovik.rws.app.connect.request.GetRuagCaliberText;
import de.solrovik.rws.app.connect.response.ShowRoundCountryMapping;
import de.solrovik.rws.app.connect.response.ShowRuagCaliberText;
import de.solrovik.rws.app.store.manager.CaliberManager;
import de.solrovik.rws.app.store.manager.DatabaseManager;
import de.solrovik.rws.app.store.manager.RoundManager;
import de.solrovik.rws.app.store.model.RoundCountryMapping;
import de.solrovik.rws.app.store.model.RuagCoreCaliberText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.SQLException;

public class DatabaseHelperWrapper extends OrmLiteSqliteOpenHelper {

    @Inject
    protected static ConnectionService connectionService;

    @Inject
    protected static CaliberManager caliberManager;

    @Inject
    protected static RoundManager roundManager;

    /**
     * The tag takes DatabaseHelper's name, so this class logs under that tag.
     */
    private static final String TAG = DatabaseHelper.class.getName();

    private final Context context;

    public static String FTS_VIRTUAL_TABLE = "fts3_round";
    /**
     * These column names are shared by DATABASE_CREATE and createFTS3Round, so a rename must stay
     * consistent in both.
     */
    public static String KEY_SEARCH = "search", KEY_NAME = "name", KEY_ID = "id", KEY_BULLET_ID = "bulletId", KEY_CALIBER_ID = "caliberId";

    private static final String DATABASE_CREATE = "CREATE VIRTUAL TABLE "+ FTS_VIRTUAL_TABLE +" USING fts3(" + KEY_ID + "," + KEY_NAME + "," + KEY_SEARCH + "," + KEY_BULLET_ID + "," + KEY_CALIBER_ID + ", UNIQUE (" + KEY_SEARCH +"));";

    public DatabaseHelperWrapper(Context context) {
        super(context, DatabaseManager.DATABASE_NAME, null, DatabaseManager.DATABASE_VERSION);
        this.context = context;
    }

    public void copyDatabaseFromAsset() {

        // Opening the database creates its directory and file if they are absent, so the output
        // stream below has a place to write. Closing both handles before overwriting lets the
        // helper reopen the copied file.
        getWritableDatabase().close();
        getReadableDatabase().close();

        try {

            // the prebuilt database is bundled in the assets as ruag.mp4
            AssetManager as = context.getAssets();
            AssetFileDescriptor afd = as.openFd("ruag.mp4");
            FileInputStream fis = afd.createInputStream();

            // The helper's own database file, which it reopens after the copy.
            File databaseFile = context.getDatabasePath(DatabaseManager.DATABASE_NAME);

            // The asset's own length: the channel may span the whole package file, and one
            // transfer may copy fewer bytes than asked for.
            FileChannel src = fis.getChannel();
            FileChannel dst = new FileOutputStream(databaseFile).getChannel();
            long size = afd.getLength();
            long copied = 0;
            long count;
            // transferFrom reads from the source's current position and writes at offset copied. A
            // 3 MB asset copied as 2 MB and then 1 MB ends with copied at 3 MB; a zero-byte
            // transfer also stops the loop.
            while (copied < size && (count = dst.transferFrom(src, copied, size - copied)) > 0) {
                copied += count;
            }
            src.close();
            dst.close();

        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // No tables are created here; the schema comes from the copied asset.
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        Log.i(TAG, "onUpgrade");

        // This local service hides the static field, and it delivers its replies to this class's
        // handler.
        ConnectionService connectionService = new ConnectionService();

        connectionService.setup(context, handler, false);

        // Upgrades from any other old version only log.
        if (oldVersion == 6) {

            try {
                // Passing true ignores errors if the table is missing. Country mappings are only
                // emptied while their table is kept, and the caliber text table is recreated
                // empty.
                TableUtils.dropTable(connectionSource, RuagCoreCaliberText.class, true);
                TableUtils.clearTable(connectionSource, RoundCountryMapping.class);

                TableUtils.createTable(connectionSource, RuagCoreCaliberText.class);
            } catch (SQLException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            GetRuagCaliberText getRuagCaliberText = new GetRuagCaliberText("0");
            // Request codes 2007 and 2008 match the handler's cases. The requests are sent even if
            // resetting the tables failed.
            connectionService.executeRequest(getRuagCaliberText, 2007, null);

            GetRoundCountryMapping getRoundCountryMapping = new GetRoundCountryMapping("0");
            connectionService.executeRequest(getRoundCountryMapping, 2008, null);
        }
    }

    public void test() {
    }

    @Override
    public void close() {
        super.close();
    }

    public void createFTS3(SQLiteDatabase db) {

        // Without IF NOT EXISTS, this fails when the virtual table already exists, so it may run
        // only once per database file.
        db.execSQL(DATABASE_CREATE);

        // Only rounds not flagged as deleted are indexed, in name order.
        String query = "SELECT DISTINCT round.id, round.name, round.bulletId, round.caliberId FROM ruagcoreround round WHERE round.deleted=0 ORDER BY round.name";

        final Cursor cursor = getReadableDatabase().rawQuery(query, null);

        if (cursor != null) {

            if (cursor.moveToFirst()){

                do {

                    createFTS3Round(
                            cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getInt(cursor.getColumnIndex("bulletId")),
                            cursor.getInt(cursor.getColumnIndex("caliberId"))
                    );

                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    public long createFTS3Round(int id, String name, int bulletId, int caliberId) {

        ContentValues initialValues = new ContentValues();

        String searchName = name;
        // For "7 x 57-R", removing hyphens gives "7 x 57R" and collapsing the spaced x gives
        // "7x57R". The search value becomes "7x57R 7 x 57-R", so both spellings match. Only a
        // lowercase x with whitespace on both sides is collapsed.
        searchName = searchName.replaceAll("\\-","");
        searchName = searchName.replaceAll("(\\s+)(x)(\\s+)","x");

        initialValues.put(KEY_SEARCH, searchName + " " + name);
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_ID, id);
        initialValues.put(KEY_BULLET_ID, bulletId);
        initialValues.put(KEY_CALIBER_ID, caliberId);

        // Returns the new row id, or -1 if SQLite rejects the insert.
        return  getWritableDatabase().insert(FTS_VIRTUAL_TABLE, null, initialValues);
    }

    /**
     * Built on the main looper, so the replies are stored on the main thread. The reply object is
     * read from the message's "response" entry, a null reply is skipped, and codes other than 2007
     * and 2008 are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

            case 2008:

                final ShowRoundCountryMapping showRoundCountryMapping = (ShowRoundCountryMapping) msg.getData().get("response");

                if (showRoundCountryMapping != null) {
                    roundManager.createIfNotExists(showRoundCountryMapping, null);
                }

                break;

            case 2007:

                final ShowRuagCaliberText showRuagCaliberText = (ShowRuagCaliberText) msg.getData().get("response");

                if (showRuagCaliberText != null) {
                    caliberManager.createIfNotExists(showRuagCaliberText, null);
                }

                break;
            }
        }
    };
}
