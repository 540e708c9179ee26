package pelretia.popularfreeringtones.bestfreeringtones.libs.cache;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * In-memory lists keyed by type. A type registered with a Gson type is also kept in one file per
 * type inside the supplied folder; a type registered with a maximum size keeps at most that many
 * items, newest first.
 */
public class AppCacheDataModel {
    private static final String FILE_PREFIX = "cache_";
    private final Supplier<File> mDirectorySupplier;
    private final Map<Integer, Type> mSaveTypes = new HashMap<>();
    private final Map<Integer, Integer> mMaxSizes = new HashMap<>();
    private final Map<Integer, ArrayList<?>> mListData = new HashMap<>();
    private final Gson mGson = new Gson();

    public AppCacheDataModel(Supplier<File> directorySupplier) {
        mDirectorySupplier = directorySupplier;
    }

    public void addSaveMode(int type) {
        addSaveMode(type, null);
    }

    public void addSaveMode(int type, Type gsonType) {
        addSaveMode(type, gsonType, 0);
    }

    public void addSaveMode(int type, Type gsonType, int maxSize) {
        // A null gsonType keeps the list in memory only, because getFile then returns null.
        mSaveTypes.put(type, gsonType);
        // A maxSize of 0 or less leaves the list unbounded.
        if (maxSize > 0) {
            mMaxSizes.put(type, maxSize);
        }
    }

    public synchronized void readAllCache() {
        // Types kept only in memory are skipped inside readCacheData.
        for (Integer type : mSaveTypes.keySet()) {
            readCacheData(type);
        }
    }

    /**
     * Loads the type's file into memory; a type without a file (or without a Gson type) keeps its
     * in-memory list.
     */
    public synchronized void readCacheData(int type) {
        File file = getFile(type);
        if (file == null) {
            return;
        }
        ArrayList<?> list = null;
        // A missing file, an empty file or bad JSON all give an empty list, which replaces the one
        // in memory.
        if (file.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                list = mGson.fromJson(reader, mSaveTypes.get(type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mListData.put(type, list != null ? list : new ArrayList<>());
    }

    public synchronized void saveCacheData(int type) {
        File file = getFile(type);
        ArrayList<?> list = mListData.get(type);
        // Nothing is written for memory-only types, or before a list exists for the type.
        if (file == null || list == null) {
            return;
        }
        // The whole file is rewritten on every save.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            mGson.toJson(list, mSaveTypes.get(type), writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ArrayList<T> getListCacheData(int type) {
        // The unchecked cast leaves it to the caller to pick the right T. This returns the stored
        // list itself, or null if none was read or set.
        return (ArrayList<T>) mListData.get(type);
    }

    public synchronized void setListCacheData(int type, ArrayList<?> list) {
        mListData.put(type, list);
    }

    /**
     * Drops an equal element, inserts obj at index, trims the list to its maximum size and saves it.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addModelInCache(int type, int index, Object obj) {
        ArrayList<Object> list = (ArrayList<Object>) mListData.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mListData.put(type, list);
        }
        // equals decides the match, and only the first equal element is dropped, so the list does
        // not hold it twice.
        list.remove(obj);
        // The index is clamped: index 10 on a 3-item list appends at 3, and -1 inserts at 0.
        list.add(Math.min(Math.max(index, 0), list.size()), obj);
        Integer maxSize = mMaxSizes.get(type);
        // Trims from the end. With a maximum of 20, inserting at 0 into 20 items drops the oldest
        // last item.
        while (maxSize != null && list.size() > maxSize) {
            list.remove(list.size() - 1);
        }
        saveCacheData(type);
    }

    /**
     * Removes the element equal to obj and saves the list; true when one was removed.
     */
    public synchronized boolean removeModelInCache(int type, Object obj) {
        ArrayList<?> list = mListData.get(type);
        if (list == null || !list.remove(obj)) {
            return false;
        }
        saveCacheData(type);
        return true;
    }

    public synchronized void onDestroy() {
        // Clears memory only; the files stay, and getListCacheData returns null until a list is
        // read or set again.
        mListData.clear();
    }

    private File getFile(int type) {
        if (mSaveTypes.get(type) == null) {
            return null;
        }
        File directory = mDirectorySupplier.get();
        // Type 3 maps to "cache_3.json". With a null folder there is no file.
        return directory != null ? new File(directory, FILE_PREFIX + type + ".json") : null;
    }
}
