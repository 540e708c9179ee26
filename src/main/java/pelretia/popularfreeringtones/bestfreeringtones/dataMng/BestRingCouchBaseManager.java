/*
 * Stores and reads ringtone, category and app records in a Couchbase Lite database through the
 * base manager, and keeps a timestamp per key for cache expiry. getMapper builds the view index
 * that every query here relies on: ringtone rows are keyed by type, genre and an optional kind
 * rate, and category and app rows by type. queryListObjects reads that index back, and
 * parseCouchBaseModel turns each row into a model. The read methods require isInitDone, a manager
 * and a database. A failure in a write or clear path sets isInitDone to false, after which the
 * guarded methods return null or 0, or do nothing. The clear methods first list matching records
 * with the query methods, then delete them one at a time.
 */
package pelretia.popularfreeringtones.bestfreeringtones.dataMng;

import android.content.Context;
import android.text.TextUtils;

import com.couchbase.lite.Document;
import com.couchbase.lite.Mapper;

import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.couchbase.AbstractCouchBaseManager;
import pelretia.popularfreeringtones.bestfreeringtones.libs.couchbase.model.CouchBaseModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.AppModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.CategoryModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestRingCouchBaseManager extends AbstractCouchBaseManager implements IBestRingConstants {


    public BestRingCouchBaseManager(Context context) {
        super(context, 21600L);
    }

    @Override
    public String getVersion() {
        return "3.0";
    }

    @Override
    public Mapper getMapper() {
        return (document, emitter) -> {
            // Documents without a type field get no index row, so no query here can return them.
            if (document.get(KEY_TYPE) != null) {
                // The type may be stored as a number or a string; toString followed by parseInt
                // accepts both, e.g. -1 and "-1" both give -1.
                int t = Integer.parseInt(document.get(KEY_TYPE).toString());
                // -1: ringtone, -3: category, -4: app
                if (t == -1) {
                    String id = document.get("id").toString();
                    String genre_id = (String) document.get("genre_id");
                    String kind_rate = (String) document.get("kind_rate");
                    // A ringtone without genre_id gets no index row, so getListRingtoneOfCategory
                    // can never find it.
                    if (!TextUtils.isEmpty(genre_id)) {
                        List<String> keys = new ArrayList<String>();
                        keys.add(String.valueOf(t));
                        keys.add(genre_id);
                        // With kind_rate the key is ["-1", genre, kindRate]; without it the key is
                        // ["-1", genre], which the three-part exact key in
                        // getListRingtoneOfCategory does not match.
                        if (!TextUtils.isEmpty(kind_rate)) {
                            keys.add(kind_rate);
                        }
                        emitter.emit(keys, id);
                    }
                } else if (t == -3) {
                    String id = document.get("id").toString();
                    List<String> keys = new ArrayList<String>();
                    keys.add(String.valueOf(t));
                    // Each category gets two rows: first ["-3"], which getAllCategoryModels looks
                    // up, then a key with the id placed before the type, e.g. id "7" gives
                    // ["7","-3"].
                    emitter.emit(keys, id);
                    keys.add(0, id);
                    emitter.emit(keys, id);
                } else if (t == -4) {
                    String id = document.get("id").toString();
                    List<String> keys = new ArrayList<String>();
                    keys.add(String.valueOf(t));
                    // Apps get only the ["-4"] row that getAllAppModels reads.
                    emitter.emit(keys, id);
                }
            }
        };
    }

    @Override
    public String getViewSearchName() {
        return "search";
    }

    @Override
    public CouchBaseModel parseCouchBaseModel(int type, Map<String, Object> properties) {
        // id, name and img are read for every type; a type other than -1, -3 or -4 yields null.
        long id = getLong(properties, "id");
        String name = getString(properties, "name");
        String img = getString(properties, "img");
        if (type == -1) {
            RingtoneModel ringtoneModel = new RingtoneModel(id, name, img);
            ringtoneModel.setUrl(getString(properties, "url"));
            ringtoneModel.setDownload(getLong(properties, "download"));
            ringtoneModel.setTag(getString(properties, "tag"));
            ringtoneModel.setUser(getString(properties, "user"));
            ringtoneModel.setSize(getString(properties, "size"));
            ringtoneModel.setRates(getInt(properties, "rates"));
            ringtoneModel.setRated(getInt(properties, "rated"));
            ringtoneModel.setTopIndex(getInt(properties, "top_index"));
            // genre_id, the second part of the index key, becomes the model's category id;
            // kind_rate is not copied onto the model.
            ringtoneModel.setCatId(getLong(properties, "genre_id"));
            return ringtoneModel;
        } else if (type == -3) {
            CategoryModel categoryModel = new CategoryModel(id, name, img);
            categoryModel.setTopIndex(getInt(properties, "top_index"));
            // The stored isTop field feeds the top-chart flag.
            categoryModel.setIsTopChart(getInt(properties, "isTop"));
            return categoryModel;
        } else if (type == -4) {
            AppModel appModel = new AppModel(id, name, img);
            appModel.setDes(getString(properties, "des"));
            appModel.setPkg(getString(properties, "&pkg="));
            appModel.setUrl(getString(properties, "url"));
            return appModel;
        }
        return null;
    }

    /**
     * Returns null if the manager is not initialised, if categoryId is 0, if kindRate is empty, or
     * if the query throws.
     */
    public ArrayList<RingtoneModel> getListRingtoneOfCategory(long categoryId, String kindRate, boolean desc, int skip, int limit) {
        if (isInitDone && mManager != null && mDatabase != null && categoryId != 0 && !TextUtils.isEmpty(kindRate)) {
            try {
                // Start and end keys are the same list, so only rows whose key equals ["-1",
                // categoryId, kindRate] exactly are returned.
                List<String> startKey = Arrays.asList(String.valueOf(-1), String.valueOf(categoryId), kindRate);
                List<String> endKey = startKey;
                // queryListObjects takes limit before skip, so this method's skip and limit
                // arguments are passed in the opposite order.
                return (ArrayList<RingtoneModel>) queryListObjects(-1, desc, startKey, endKey, limit, skip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the current time in milliseconds, as a string, into the document "timestamp-" + key,
     * creating it when absent.
     */
    public void addTimeStamp(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                if (mManager != null && mDatabase != null && isInitDone) {
                    Document document = mDatabase.getDocument("timestamp-" + key);
                    Map<String, Object> prop = new HashMap<>();
                    if (document.getProperties() != null) {
                        // Existing properties are copied in first so fields already stored are
                        // kept, such as the revision Couchbase Lite checks when a document is
                        // updated.
                        prop.putAll(document.getProperties());
                    }
                    prop.put("key", key);
                    prop.put("timestamp", String.valueOf(System.currentTimeMillis()));
                    document.putProperties(prop);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After any failure the guarded reads in this class return null or 0.
                isInitDone = false;
            }
        }
    }

    /**
     * Reads back what addTimeStamp stored; returns 0 for an empty key, for an uninitialised
     * manager, or on any exception.
     */
    public long getTimeStamp(String key) {
        long timestamp = 0;
        if (!TextUtils.isEmpty(key)) {
            try {
                if (mManager != null && mDatabase != null && isInitDone) {
                    Document document = mDatabase.getDocument("timestamp-" + key);
                    Map<String, Object> prop = document.getProperties();
                    timestamp = getLong(prop, "timestamp");
                }
            } catch (Exception e) {
                e.printStackTrace();
                isInitDone = false;
            }
        }
        return timestamp;
    }

    public boolean isCacheExpiredWithKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            // A key that was never stamped reads as 0, and isCacheExpired judges that 0; an empty
            // key counts as not expired.
            long timestamp = getTimeStamp(key);
            return isCacheExpired(timestamp);
        }
        return false;
    }

    /**
     * Does not check isInitDone itself, but getListRingtoneOfCategory does, so an uninitialised
     * manager deletes nothing; 0 is passed for both skip and limit.
     */
    public void clearAllRingtoneOfCategory(long categoryId, String kindRate) {
        try {
            if (mManager != null && mDatabase != null) {
                ArrayList<RingtoneModel> list = getListRingtoneOfCategory(categoryId, kindRate, true, 0, 0);
                if (list != null && list.size() > 0) {
                    for (RingtoneModel ringtoneModel : list) {
                        // parseCouchBaseModel leaves kindRate unset, so the queried category and
                        // kind rate are put back on each model before it is handed to
                        // deleteDocument.
                        ringtoneModel.setCatId(categoryId);
                        ringtoneModel.setKindRate(kindRate);
                        deleteDocument(ringtoneModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInitDone = false;
        }
    }

    /**
     * Deletes every category returned by getAllCategoryModels; nothing happens if that call
     * returns null.
     */
    public void clearAllCategory() {
        try {
            if (mManager != null && mDatabase != null) {
                ArrayList<CategoryModel> list = getAllCategoryModels();
                if (list != null && list.size() > 0) {
                    for (CategoryModel categoryModel : list) {
                        deleteDocument(categoryModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInitDone = false;
        }
    }

    public ArrayList<CategoryModel> getAllCategoryModels() {
        if (isInitDone && mManager != null && mDatabase != null) {
            try {
                // The exact key ["-3"] matches only the type-only rows, not the id-first rows the
                // mapper also emits, so each category appears once.
                List<String> startKey = Collections.singletonList(String.valueOf(-3));
                List<String> endKey = startKey;
                return (ArrayList<CategoryModel>) queryListObjects(-3, false, startKey, endKey, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void clearAllApp() {
        try {
            if (mManager != null && mDatabase != null) {
                ArrayList<AppModel> list = getAllAppModels();
                if (list != null && list.size() > 0) {
                    for (AppModel appModel : list) {
                        deleteDocument(appModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInitDone = false;
        }
    }

    public ArrayList<AppModel> getAllAppModels() {
        if (isInitDone && mManager != null && mDatabase != null) {
            try {
                // Same exact-key lookup as for categories, using the ["-4"] app rows.
                List<String> startKey = Collections.singletonList(String.valueOf(-4));
                List<String> endKey = startKey;
                return (ArrayList<AppModel>) queryListObjects(-4, false, startKey, endKey, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
