/*
 * Serves the "media" content authority to tests from an in-memory SQLite table named audio. Tests
 * can then insert songs and read back the rows and flags the app writes through the content
 * resolver. install() registers the provider through Robolectric. Query, delete and update all
 * pass the URI through byId, so a URI ending in a row id selects that single row.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's MediaStore audio table, which the host provides (Robolectric has none): rows kept
 * in an in-memory SQLite table under the "media" authority.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * onCreate creates this table with no file path, so it lives only in memory for as long as
     * this provider instance does.
     */
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The is_music flag defaults to 1 and the ringtone, notification and alarm flags default
        // to 0. A test therefore sees 1 in a flag column only after the app has set it.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, artist TEXT, duration INTEGER,"
                + " date_modified INTEGER, mime_type TEXT, _size INTEGER, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
        return true;
    }

    private static String byId(Uri uri, String selection) {
        return uri.getPathSegments().size() > 3 ? "_id = " + ContentUris.parseId(uri) : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("audio", projection, byId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // The MIME type is taken from the first matching row; the method returns null when no row
        // matches.
        try (Cursor cursor = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the URI that was passed in. If the insert fails,
        // SQLiteDatabase.insert returns -1 and that value is appended.
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("audio", byId(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("audio", values, byId(uri, selection), selectionArgs);
    }
}
