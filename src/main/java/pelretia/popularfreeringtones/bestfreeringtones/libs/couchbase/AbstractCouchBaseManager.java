/*
 * Wraps a Couchbase Lite manager and database under a chosen root directory, while subclasses
 * supply the view name, the mapper, its version and the parsing of property maps into models.
 * openDatabase must run first because it sets isInitDone. The query, count and lookup methods
 * check that flag before they touch the database, and closeDatabase and most failures clear it
 * again. Reads go through one view built by getViewSearch, and their rows are filtered by the
 * stored "t" type and turned into models by parseCouchBaseModel. Writes merge a model's properties
 * into the document with its id, and helpers build mapper keys and read typed values from property
 * maps.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.couchbase;

import android.content.Context;
import android.text.TextUtils;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.DatabaseOptions;
import com.couchbase.lite.Document;
import com.couchbase.lite.Emitter;
import com.couchbase.lite.Manager;
import com.couchbase.lite.Mapper;
import com.couchbase.lite.Query;
import com.couchbase.lite.QueryEnumerator;
import com.couchbase.lite.QueryRow;
import com.couchbase.lite.View;

import pelretia.popularfreeringtones.bestfreeringtones.libs.couchbase.model.CouchBaseModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractCouchBaseManager {
    public static final String TAG = "AbstractCouchBaseManager";

    /**
     * Property key whose value, parsed as an int, must equal the requested type for
     * queryListObjects to keep a row.
     */
    public static final String KEY_TYPE = "t";
    private final Context mContext;
    public Manager mManager;
    public Database mDatabase;
    /**
     * Set only after a successful open. While it is false, queries, counts and lookups return null
     * or 0, and while it is true, openDatabase does nothing.
     */
    public boolean isInitDone;

    /**
     * Lifetime in seconds used by isCacheExpired; zero or a negative value means documents never
     * expire.
     */
    private long cacheExpiration;

    public AbstractCouchBaseManager(Context mContext, long cacheExpiration) {
        this.mContext = mContext;
        this.cacheExpiration = cacheExpiration;
    }

    public void closeDatabase() {
        try {
            if (mDatabase != null) {
                mDatabase.close();
                mDatabase = null;
            }

            if (mManager != null) {
                mManager.close();
                mManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset even if a close throws, so a later openDatabase builds a new manager.
        isInitDone = false;
    }

    /**
     * loading couchbase database
     *
     * @param rootPath
     * @param databaseName
     */
    public void openDatabase(File rootPath, String databaseName) {
        openDatabase(rootPath, databaseName, null);
    }

    public void openDatabase(File rootPath, String databaseName, String encryptionKey) {
        // Repeated calls after a successful open keep the existing manager and database.
        if (isInitDone) return;
        try {
            // The custom context puts all database files under rootPath instead of the app's
            // default files directory.
            mManager = new Manager(new CouchBaseContext(mContext, rootPath.getAbsolutePath()), Manager.DEFAULT_OPTIONS);
            // A null or empty key opens the database unencrypted; otherwise it is opened with the
            // key and created if absent.
            if (!TextUtils.isEmpty(encryptionKey)) {
                DatabaseOptions dbOptions = new DatabaseOptions();
                dbOptions.setCreate(true);
                dbOptions.setEncryptionKey(encryptionKey);
                mDatabase = mManager.openDatabase(databaseName, dbOptions);
            } else {
                mDatabase = mManager.getDatabase(databaseName);
            }
            isInitDone = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed open closes the manager it created, so a retry starts from nothing.
            closeDatabase();
        }
    }


    /**
     * get viewSearchName
     *
     * @return viewSearchName
     */
    public abstract String getViewSearchName();

    /**
     * get lastest version
     *
     * @return lastest version
     */
    public abstract String getVersion();

    /**
     * couch base Mapper
     *
     * @return Mapper
     */
    public abstract Mapper getMapper();

    /**
     * get couch base model
     *
     * @param type
     * @param properties
     * @return
     */
    public abstract CouchBaseModel parseCouchBaseModel(int type, Map<String, Object> properties);


    /**
     * for query
     *
     * @param type
     * @param isDescending
     * @param startKey
     * @param endKey
     * @param limit
     * @param skip
     * @return
     */
    public ArrayList<? extends CouchBaseModel> queryListObjects(int type, boolean isDescending, Object startKey, Object endKey, int limit, int skip) {
        // Returns null when the database isn't open, the view can't be built or an unexpected
        // exception occurs, but an empty list when only the query run fails. Type filtering
        // happens after limit and skip, so a page of 20 rows that holds 5 rows of another type
        // yields 15 models.
        if (!isInitDone) return null;
        try {
            if (mManager == null || mDatabase == null) return null;

            View mView = getViewSearch();
            if (mView == null) return null;

            Query query = mView.createQuery();
            // Only the map output is wanted, so any reduce step is skipped.
            query.setMapOnly(true);
            query.setStartKey(startKey);
            query.setEndKey(endKey);
            query.setDescending(isDescending);
            if (limit > 0) {
                query.setLimit(limit);
            }
            if (skip > 0) {
                query.setSkip(skip);
            }

            ArrayList<CouchBaseModel> listData = new ArrayList<>();
            try {
                QueryEnumerator row = query.run();
                if (row != null && row.getCount() > 0) {
                    for (int i = 0, c = row.getCount(); i < c; i++) {
                        QueryRow r = row.getRow(i);
                        Document document = r.getDocument();
                        Map<String, Object> mProperties = document.getProperties();

                        // Rows without a type are skipped. A type that isn't a number makes
                        // parseInt throw, and the outer catch turns that into a null result for
                        // the whole call.
                        if (mProperties != null && mProperties.get(KEY_TYPE) != null) {
                            String str_type = mProperties.get(KEY_TYPE).toString();
                            if (TextUtils.isEmpty(str_type)) continue;
                            if (Integer.parseInt(str_type) == type) {
                                CouchBaseModel mModel = parseCouchBaseModel(type, mProperties);
                                if (mModel != null) {
                                    // The id comes from the stored document, so models returned
                                    // here carry it for a later update or delete.
                                    mModel.setDocId(document.getId());
                                    listData.add(mModel);
                                }
                            }
                        }
                    }
                }
            } catch (CouchbaseLiteException e) {
                e.printStackTrace();
            }
            return listData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Counts view rows in the key range without the type filter that queryListObjects applies, so
     * rows of every type are counted; limit caps the count and skip lowers it.
     */
    public int countTotalRecord(Object startKey, Object endKey, int limit, int skip) {
        if (!isInitDone) return 0;
        try {
            if (mManager == null || mDatabase == null) return 0;

            View mView = getViewSearch();
            if (mView == null) return 0;

            Query query = mView.createQuery();
            query.setMapOnly(true);
            query.setStartKey(startKey);
            query.setEndKey(endKey);
            if (limit > 0) {
                query.setLimit(limit);
            }
            if (skip > 0) {
                query.setSkip(skip);
            }

            try {
                QueryEnumerator row = query.run();
                if (row != null) return row.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private View getViewSearch() {
        if (!isInitDone) return null;
        try {
            if (mManager == null || mDatabase == null) return null;
            View mView = mDatabase.getView(getViewSearchName());
            // Passing the version lets Couchbase Lite rebuild the index when a subclass changes
            // its mapper and bumps the version.
            mView.setMap(getMapper(), getVersion());
            return mView;
        } catch (Exception e) {
            e.printStackTrace();
            // A view failure marks the manager as not ready, so later reads return null or 0 until
            // openDatabase succeeds again.
            isInitDone = false;
        }
        return null;
    }

    public CouchBaseModel getCategoryWithDocId(int type, String docId) {
        if (!isInitDone) return null;
        try {
            if (mManager != null && mDatabase != null && !TextUtils.isEmpty(docId)) {
                Document document = mDatabase.getDocument(docId);
                // The returned model has no doc id set, unlike the models from queryListObjects.
                return parseCouchBaseModel(type, document.getProperties());
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInitDone = false;
        }
        return null;
    }


    /**
     * Unlike the read methods, this does not check isInitDone, only that the manager and database
     * exist. It returns false when the model gives no properties to store.
     */
    public boolean addOrUpdateDocument(CouchBaseModel mModel) {
        try {
            if (mModel == null || mManager == null || mDatabase == null) return false;
            Document document = mDatabase.getDocument(mModel.getDocId(mContext));

            // A stored document is updated by merging. Its existing fields, including its current
            // revision, are copied first, then the model's values overwrite any with the same key,
            // so fields the model doesn't set survive.
            Map<String, Object> mProperties = document.getProperties();
            if (mProperties != null) {
                Map<String, Object> properties = new HashMap<>();
                properties.putAll(mProperties);

                Map<String, Object> mProperties_insert = mModel.getPropertiesToImport();
                if (mProperties_insert != null) {
                    properties.putAll(mProperties_insert);
                    document.putProperties(properties);
                    return true;
                }
            } else {
                // A document with no saved properties is written with the model's map alone.
                Map<String, Object> mProperties_insert = mModel.getPropertiesToImport();
                if (mProperties_insert != null) {
                    document.putProperties(mProperties_insert);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInitDone = false;
        }
        return false;
    }

    public boolean deleteDocument(CouchBaseModel model) {
        try {
            if (mManager == null || mDatabase == null || model == null) return false;

            String docId = model.getDocId(mContext);
            if (TextUtils.isEmpty(docId)) return false;

            Document document = mDatabase.getDocument(docId);
            // A document with no properties has never been saved, so false is returned without
            // calling delete.
            return document != null && document.getProperties() != null && document.delete();
        } catch (Exception e) {
            e.printStackTrace();
            isInitDone = false;
        }
        return false;
    }

    /**
     * Emits the upper-cased, URL-encoded params as one key, mapped to the document's "i" value.
     * With isLoop, every shorter suffix is also emitted; for [A,B,C,D] the keys are [A,B,C,D],
     * [B,C,D], [C,D] and [D].
     */
    public void generateKey(final String[] listParams, final Map<String, Object> mProperties, final Emitter mEmit, boolean isLoop) {
        // Each param drops one trailing dot, is upper-cased with Locale.US so results don't depend
        // on the device locale, and is URL-encoded; empty params are left out. For params
        // {"rock.", "pop"} the key is ["ROCK", "POP"].
        if (listParams != null && listParams.length > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (String param : listParams) {
                if (TextUtils.isEmpty(param)) continue;
                if (param.endsWith(".")) {
                    param = param.substring(0, param.length() - 1);
                }
                list.add(urlEncodeString(param.toUpperCase(Locale.US)));
            }
            mEmit.emit(list, mProperties.get("i"));
            if (isLoop) {
                // Removing the head and emitting the remainder yields one key per suffix; the
                // final empty list is not emitted.
                while (list.size() > 0) {
                    list.remove(0);
                    if (list.size() > 0) {
                        mEmit.emit(list, mProperties.get("i"));
                    }
                }
            }
        }
    }

    /**
     * Null and empty input come back unchanged, and if UTF-8 encoding is unsupported the raw
     * string is returned.
     */
    public String urlEncodeString(String url) {
        if (url == null || url.equals("")) {
            return url;
        }
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }

    public boolean isCacheExpired(long docTime) {
        // docTime is in milliseconds and cacheExpiration is in seconds. With cacheExpiration 3600,
        // a document stamped at T expires once the clock reaches T + 3,600,000.
        return cacheExpiration > 0 && System.currentTimeMillis() >= (docTime + (cacheExpiration * 1000));
    }

    /**
     * Returns 0 for a missing key or a value that isn't all digits, so "-5" gives 0. A digit
     * string too large for an int, such as "99999999999", makes parseInt throw and also ends as 0.
     */
    public int getInt(Map<String, Object> mProperties, String key) {
        try {
            if (mProperties != null && mProperties.get(key) != null) {
                String value = mProperties.get(key).toString();
                if (TextUtils.isDigitsOnly(value)) {
                    return Integer.parseInt(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Any non-null value is returned through toString, so numbers come back as their text; a
     * missing key gives null.
     */
    public String getString(Map<String, Object> mProperties, String key) {
        try {
            if (mProperties != null && mProperties.get(key) != null) {
                return mProperties.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same rules as getInt but parsed as a long, so millisecond timestamps fit; signed or
     * oversized values give 0.
     */
    public long getLong(Map<String, Object> mProperties, String key) {
        try {
            if (mProperties != null && mProperties.get(key) != null) {
                String value = mProperties.get(key).toString();
                if (TextUtils.isDigitsOnly(value)) {
                    return Long.parseLong(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
