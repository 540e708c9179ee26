/*
 * Holds the app's shared ringtone data and settings in one singleton. An AppCacheDataModel stores
 * numbered list slots, and readAllCache and readTypeData load them from disk. The manager then
 * marks each ringtone's favorite and downloaded flags and fills collections with their ringtones.
 * Three directory helpers nest inside each other: the cached directory, then ".temp" inside it,
 * then ".cache_dcme" inside that, and the cache model stores its files in ".temp". The class also
 * carries ad and config values that callers set, and inserts placeholder entries into lists for ad
 * slots. onDestroy drops the cache model and the singleton, so the next getInstance builds a fresh
 * manager.
 */
package pelretia.popularfreeringtones.bestfreeringtones.dataMng;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.cache.AppCacheDataModel;
import pelretia.popularfreeringtones.bestfreeringtones.libs.callback.IAppCallback;
import pelretia.popularfreeringtones.bestfreeringtones.libs.colorgenerator.GradientColorGenerator;
import pelretia.popularfreeringtones.bestfreeringtones.libs.colorgenerator.model.GradientColorModel;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.IOUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.StorageUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.AppModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.CollectionModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.HotKeywordModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.IBestMusicConstant;
import pelretia.popularfreeringtones.bestfreeringtones.setting.ISettingConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TotalDataManager implements IBestMusicConstant, ISettingConstants {
    /**
     * Becomes null after onDestroy; every method that uses it checks for null first, so later
     * calls do nothing or return null or false.
     */
    private AppCacheDataModel mYPYCacheModel;
    /**
     * Built once by createColorGenerator; until then getColorModel returns null.
     */
    private GradientColorGenerator mColorGenerator;
    private boolean isRingtoneAds;
    private long clickCatAds;
    private long clickRingAds;
    private long clickCollectionAds;
    private boolean isAllowCountListen;
    /**
     * Cleared by onDestroy so that getInstance creates and configures a new manager on the next
     * call.
     */
    private static TotalDataManager totalDataManager;
    /**
     * Only stored and returned for callers; no other method here reads it.
     */
    private CollectionModel collectionModel;
    /**
     * Zero means unset; getSearchCatTrending then returns 70.
     */
    private long searchCatTrending;
    private long catIdFeature;
    private boolean isNativeAds;
    private long clickOtherAds;
    //new user
    private long newUserAdsFreq;
    private long newUserMinAdsRange;
    private long newUserMaxAdsRange;
    private long sensitiveAdsDay;

    /**
     * The first Context passed in is captured by the constructor's directory supplier; Contexts
     * passed to later calls are ignored until onDestroy resets the instance.
     */
    public static TotalDataManager getInstance(Context context) {
        if (totalDataManager == null)
            totalDataManager = new TotalDataManager(context);
        return totalDataManager;
    }

    private TotalDataManager(Context context) {
        // The cache model gets its storage folder from this supplier, which runs getDirectoryTemp
        // with the constructor's context each time the model calls it, so the folder follows the
        // same permission and storage checks as getDirectoryCached.
        mYPYCacheModel = new AppCacheDataModel(() -> getDirectoryTemp(context));
        // Slots 5 and 2 are registered without a Gson type, unlike the typed slots below.
        mYPYCacheModel.addSaveMode(5);
        mYPYCacheModel.addSaveMode(2);

        // The TypeToken carries the full generic type so Gson can read the stored JSON back as an
        // ArrayList of RingtoneModel rather than plain maps.
        mYPYCacheModel.addSaveMode(4, new TypeToken<ArrayList<RingtoneModel>>() {}.getType());
        mYPYCacheModel.addSaveMode(13, new TypeToken<ArrayList<CollectionModel>>() {}.getType());
        mYPYCacheModel.addSaveMode(7, new TypeToken<ArrayList<RingtoneModel>>() {}.getType());
        // Slot 8, like slot 17 below, passes an extra numeric argument whose meaning is defined by
        // AppCacheDataModel.
        mYPYCacheModel.addSaveMode(8, new TypeToken<ArrayList<RingtoneModel>>() {}.getType(), 100);
        mYPYCacheModel.addSaveMode(14, new TypeToken<ArrayList<RingtoneModel>>() {}.getType());
        mYPYCacheModel.addSaveMode(17, new TypeToken<ArrayList<HotKeywordModel>>() {}.getType(), 50);
    }

    /**
     * Returns the raw list held in the slot, so callers cast it to the element type that slot was
     * registered with; returns null after onDestroy.
     */
    public ArrayList getListData(int type) {
        if (this.mYPYCacheModel != null)
            return this.mYPYCacheModel.getListCacheData(type);
        return null;
    }

    public void readAllCache(Context context) {
        readAllCache(context, false);
    }

    /**
     * With isOnlyFavorite set, only slot 4 has its flags refreshed; the color generator and
     * collection linking are skipped.
     */
    public void readAllCache(Context context, boolean isOnlyFavorite) {
        if (this.mYPYCacheModel != null) {
            this.mYPYCacheModel.readAllCache();

            if (!isOnlyFavorite) {
                // Created here so that getColorModel returns results after a full read.
                createColorGenerator(context);
                // update field: isFavorite & isDownload
                updateFavoriteForList(context, (ArrayList<RingtoneModel>) getListData(18));
                updateFavoriteForList(context, (ArrayList<RingtoneModel>) getListData(8));
                updateFavoriteForList(context, (ArrayList<RingtoneModel>) getListData(5));
                updateFavoriteForList(context, (ArrayList<RingtoneModel>) getListData(4));

                // Every entry in slot 7 is a favorite by definition, so the flag is set directly
                // instead of being looked up.
                ArrayList<RingtoneModel> ringtoneModels = (ArrayList<RingtoneModel>) getListData(7);
                if (ringtoneModels != null && ringtoneModels.size() > 0) {
                    for (RingtoneModel ringtoneModel : ringtoneModels) {
                        ringtoneModel.setFavorite(true);
                    }
                }
                // add ringtones to collection
                filterCollection(context);
            } else {
                // update field: isFavorite & isDownload
                updateFavoriteForList(context, (ArrayList<RingtoneModel>) getListData(4));
            }
        }
    }

    /**
     * Lets the cache model release its resources before the reference and the singleton are
     * dropped.
     */
    public void onDestroy() {
        if (mYPYCacheModel != null) {
            mYPYCacheModel.onDestroy();
            mYPYCacheModel = null;
        }
        totalDataManager = null;
    }

    /**
     * Before Android 10, with an SD card present and all listed permissions granted, uses the
     * public "best_ringtones_free" folder and creates it if needed. Otherwise it uses the app's
     * external cache directory, or the internal cache directory when that is null. Any exception
     * results in null. deleteSong checks for this folder name in a path.
     */
    public File getDirectoryCached(Context mContext) {
        try {
            if (!IOUtils.hasAndroid10()) {
                if (ApplicationUtils.hasSDcard()) {
                    if (ApplicationUtils.isGrantAllPermission(mContext, IBestRingConstants.LIST_PERMISSIONS)) {
                        File cacheFile = new File(Environment.getExternalStorageDirectory(), "best_ringtones_free");
                        if (!cacheFile.exists()) cacheFile.mkdirs();
                        return cacheFile;
                    }
                }
            }
            File cacheFile = mContext.getExternalCacheDir();
            if (cacheFile == null) {
                cacheFile = mContext.getCacheDir();
            }
            return cacheFile;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the hidden ".temp" folder inside the cached directory, creating it if needed;
     * returns null when no cached directory is available.
     */
    public File getDirectoryTemp(Context mContext){
        File cacheDir = getDirectoryCached(mContext);
        if (cacheDir != null) {
            File dirTemp = new File(cacheDir, ".temp");
            if (!dirTemp.exists())
                dirTemp.mkdirs();
            return dirTemp;
        }
        return null;
    }

    /**
     * Creates ".cache_dcme" inside ".temp", so its location follows the same storage choice as
     * getDirectoryCached.
     */
    public File getDirectoryCacheMP3(Context mContext) {
        File cacheDir = getDirectoryTemp(mContext);
        if (cacheDir != null) {
            File dirTemp = new File(cacheDir, ".cache_dcme");
            if (!dirTemp.exists())
                dirTemp.mkdirs();
            return dirTemp;
        }
        return null;
    }

    /**
     * Reloads one slot from disk. Types 4 and 8 have their favorite and downloaded flags
     * recomputed against slot 7; type 7 is marked favorite throughout; other types are left
     * exactly as read.
     */
    public void readTypeData(Context mContext, int type) {
        if (this.mYPYCacheModel != null) {
            this.mYPYCacheModel.readCacheData(type);
            if (type == 4 || type == 8) {
                updateFavoriteForList(mContext, (ArrayList<RingtoneModel>) getListData(type));
            } else if (type == 7) {
                ArrayList<RingtoneModel> ringtoneModels = (ArrayList<RingtoneModel>) getListData(type);
                if (ringtoneModels != null && ringtoneModels.size() > 0) {
                    for (RingtoneModel ringtoneModel : ringtoneModels) {
                        ringtoneModel.setFavorite(true);
                    }
                }
            }
        }
    }

    /**
     * Replaces the slot's list in memory; saveListCacheModel is the separate call that asks the
     * cache model to write that slot.
     */
    public void setListCacheData(int type, ArrayList<?> listData) {
        if (this.mYPYCacheModel != null) {
            this.mYPYCacheModel.setListCacheData(type, listData);
        }
    }

    public void saveListCacheModel(int type) {
        if (this.mYPYCacheModel != null) {
            this.mYPYCacheModel.saveCacheData(type);
        }
    }

    /**
     * Builds left-to-right gradients from the start_colors and end_colors resource arrays; calls
     * after the first one keep the existing generator.
     */
    public void createColorGenerator(Context context) {
        if (mColorGenerator == null) {
            int[] start_colors = context.getResources().getIntArray(R.array.start_colors);
            int[] end_colors = context.getResources().getIntArray(R.array.end_colors);
            mColorGenerator = new GradientColorGenerator(start_colors, end_colors, GradientDrawable.Orientation.LEFT_RIGHT);
        }
    }

    public GradientColorModel getColorModel(Object obj) {
        if (this.mColorGenerator != null) {
            return this.mColorGenerator.getColorModel(obj);
        }
        return null;
    }

    /**
     * If the slot has no list in memory yet, it is read from disk first so the new item joins the
     * stored entries. The item goes in at index 0, so the newest entry comes first.
     */
    public void addModelToCache(int type, Object obj) {
        if (this.mYPYCacheModel != null) {
            if (this.mYPYCacheModel.getListCacheData(type) == null)
                this.mYPYCacheModel.readCacheData(type);
            this.mYPYCacheModel.addModelInCache(type, 0, obj);
        }
    }

    /**
     * Passes through the cache model's result; returns false once the model has been destroyed.
     */
    public boolean removeModelToCache(int type, Object obj) {
        if (this.mYPYCacheModel != null) {
            return mYPYCacheModel.removeModelInCache(type, obj);
        }
        return false;
    }

    /**
     * Changes only the first ringtone with a matching id and returns its position; returns -1 for
     * a null or empty list or no match. Example: ids [5, 9, 9] with id 9 sets the flag on index 1
     * and returns 1.
     */
    public int updateFavoriteForId(ArrayList<RingtoneModel> models, long id, boolean isFavorite) {
        if (models != null && models.size() > 0) {
            for (RingtoneModel ringtoneModel : models) {
                if (ringtoneModel.getId() == id) {
                    ringtoneModel.setFavorite(isFavorite);
                    return models.indexOf(ringtoneModel);
                }
            }
        }
        return -1;
    }

    /**
     * Clearing the path on un-download means updateFavoriteForList stops treating it as downloaded
     * and falls back to checking for the file on disk.
     */
    public void updateDownloadedForId(ArrayList<RingtoneModel> models, long id, boolean isDownload) {
        if (models != null && models.size() > 0) {
            for (RingtoneModel ringtoneModel : models) {
                if (ringtoneModel.getId() == id) {
                    ringtoneModel.setDownloaded(isDownload);
                    if (!isDownload)
                        ringtoneModel.setPath(null);
                    break;
                }
            }
        }
    }

    /**
     * Same first-match search as updateFavoriteForId, but leaves the list unchanged; returns -1
     * when nothing matches.
     */
    public int getDataWithId(ArrayList<RingtoneModel> mList, long id) {
        if (mList != null && mList.size() > 0) {
            for (RingtoneModel ringtoneModel : mList) {
                if (ringtoneModel.getId() == id) {
                    return mList.indexOf(ringtoneModel);
                }
            }
        }
        return -1;
    }

    /**
     * A ringtone is a favorite when its id appears in slot 7. It counts as downloaded when its
     * stored path is non-empty or when a file named by its url exists in the cached directory.
     * Example: path null and that file exists gives downloaded true, but the path is not written
     * back.
     */
    public void updateFavoriteForList(Context mContext, ArrayList<RingtoneModel> list) {
        ArrayList<RingtoneModel> listRingFav = (ArrayList<RingtoneModel>) getListData(7);
        if (list != null && list.size() > 0) {
            for (RingtoneModel ringtoneModel : list) {
                ringtoneModel.setFavorite(isInFavoriteList(listRingFav, ringtoneModel.getId()));
                String pathSave = ringtoneModel.getPath();
                if (TextUtils.isEmpty(pathSave)) {
                    pathSave = getFileRingtoneDownloaded(mContext, ringtoneModel.getUrl());
                }
                ringtoneModel.setDownloaded(!TextUtils.isEmpty(pathSave));
            }
        }
    }

    /**
     * Linear scan that stops at the first matching id; returns false for a null or empty list or
     * on an exception.
     */
    private boolean isInFavoriteList(ArrayList<RingtoneModel> list, long id) {
        boolean isFavorite = false;
        try {
            if (list != null && list.size() > 0) {
                for (RingtoneModel ringtoneModel : list) {
                    isFavorite = ringtoneModel.getId() == id;
                    if (isFavorite) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isFavorite;
    }

    /**
     * Acts only when the path names an existing regular file and delete() succeeds. The ringtone
     * is then removed from slots 7, 8 and 4, and from slot 18 only when the path is outside the
     * "best_ringtones_free" folder. The callback runs only after a successful delete.
     */
    public void deleteSong(RingtoneModel ringtoneModel, IAppCallback callBackDelete) {
        try {
            File songDirFile = null;
            String path = ringtoneModel.getPath();
            if (!TextUtils.isEmpty(path)) {
                songDirFile = new File(path);
            }
            if (songDirFile != null && songDirFile.exists() && songDirFile.isFile()) {
                try {
                    if (songDirFile.delete()) {
                        if (!path.contains("best_ringtones_free")) {
                            removeModelToCache(18, ringtoneModel);
                        }
                        removeModelToCache(7, ringtoneModel);
                        removeModelToCache(8, ringtoneModel);
                        removeModelToCache(4, ringtoneModel);
                        if (callBackDelete != null)
                            callBackDelete.onAction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both lists have the same non-zero size and every pair at the same
     * index is equal by RingtoneModel.equals. Two empty or null lists give false, as does any
     * exception.
     */
    public boolean isListEqual(ArrayList<RingtoneModel> listOld, ArrayList<RingtoneModel> listNew) {
        boolean isEqual = false;
        try {
            int oldSize = listOld != null ? listOld.size() : 0;
            int newSize = listNew != null ? listNew.size() : 0;
            if (newSize > 0 && oldSize == newSize) {
                for (int i = 0; i < oldSize; i++) {
                    RingtoneModel ringNew = listNew.get(i);
                    RingtoneModel ringOld = listOld.get(i);
                    isEqual = ringOld.equals(ringNew);
                    if (!isEqual) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isEqual;
    }

    /**
     * Looks up a file by name in the cached directory; returns null for an empty name, a missing
     * directory or a path that is not a regular file.
     */
    public String getFileRingtoneDownloaded(Context mContext, String fileName) {
        try {
            File directoryCached = getDirectoryCached(mContext);
            if (!TextUtils.isEmpty(fileName) && directoryCached != null) {
                File fileDownload = new File(directoryCached, fileName);
                if (fileDownload.isFile()) {
                    return fileDownload.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getFileRingtoneDownloaded, but inside ".cache_dcme".
     */
    public String getFileRingtoneCache(Context mContext, String fileName) {
        try {
            File directoryCache = getDirectoryCacheMP3(mContext);
            if (!TextUtils.isEmpty(fileName) && directoryCache != null) {
                File fileDownload = new File(directoryCache, fileName);
                if (fileDownload.isFile()) {
                    return fileDownload.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Trims the playback cache when StorageUtils.checkStorageSize reports false for the
     * 52,428,800-byte limit. Each call deletes at most 20 files, so one call may leave the folder
     * still over the limit.
     */
    public void checkCacheDirMp3(Context mContext) {
        try {
            File directoryCache = getDirectoryCacheMP3(mContext);
            if (directoryCache != null) {
                // max size < 50MB
                if(!StorageUtils.checkStorageSize(directoryCache.getAbsolutePath(), 50 * 1024 * 1024)){
                     File[] fileArray = directoryCache.listFiles();
                     if(fileArray != null && fileArray.length > 0) {
                         // Sorting the Arrays.asList view reorders fileArray itself, so the loop
                         // below walks the oldest files first. The comparator returns a sign
                         // instead of casting the long difference to int, which could overflow.
                         Collections.sort(Arrays.asList(fileArray), (file1, file2) -> {
                             long diff = file1.lastModified() - file2.lastModified();
                             if (diff > 0)
                                 return 1;
                             if (diff < 0)
                                 return -1;
                             return 0;
                         });

                         int i = 0;
                         for (File fileMp3 : fileArray) { // min modify before
                             if (fileMp3.exists() && fileMp3.isFile()) {
                                 // The counter rises on every delete attempt, even when delete()
                                 // returns false. Example: with 30 files, the 20 oldest are
                                 // attempted and the 10 newest are kept.
                                 if (i >= 20)
                                     break;
                                 try {
                                     fileMp3.delete();
                                     i++;
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }
                         }
                     }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no collections are stored. Otherwise it refreshes the flags on slot 14
     * first, so the ringtone objects attached to collections carry current favorite and downloaded
     * state.
     */
    private void filterCollection(Context context) {
        ArrayList<CollectionModel> listCollection = (ArrayList<CollectionModel>) getListData(13);
        if (listCollection != null && listCollection.size() > 0) {
            ArrayList<RingtoneModel> listAllRing = (ArrayList<RingtoneModel>) getListData(14);
            updateFavoriteForList(context, listAllRing);
            for (CollectionModel collectionModel : listCollection) {
                filterRingtoneOfCollectionId(listAllRing, collectionModel);
            }
        }
    }

    /**
     * Uses an exact, case-sensitive name match; returns false for an empty name, no collections or
     * any exception while comparing.
     */
    public boolean isCollectionNameExisted(String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                ArrayList<CollectionModel> listCollection = (ArrayList<CollectionModel>) getListData(13);
                if (listCollection != null && listCollection.size() > 0) {
                    for (CollectionModel collectionModel : listCollection) {
                        if (collectionModel.getName().equals(name))
                            return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * For each stored id, attaches the first slot 14 ringtone with that id to the collection. Ids
     * with no match in slot 14 are skipped silently.
     */
    private void filterRingtoneOfCollectionId(ArrayList<RingtoneModel> listAllRing, CollectionModel collectionModel) {
        if (listAllRing != null && listAllRing.size() > 0) {
            ArrayList<Long> listRingtoneIds = collectionModel.getListRingtoneIds();
            if (listRingtoneIds != null && listRingtoneIds.size() > 0) {
                for (Long ringtoneId : listRingtoneIds) {
                    for (RingtoneModel ring : listAllRing) {
                        if (ring.getId() == ringtoneId) {
                            collectionModel.addRingtoneModel(ring, false);
                            break;
                        }
                    }
                }
            }
        }
    }

    public CollectionModel getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(CollectionModel collectionModel) {
        this.collectionModel = collectionModel;
    }

    public void removeRingtoneToCollection(RingtoneModel ringtoneModel, CollectionModel collectionModel, IAppCallback callBack) {
        if (ringtoneModel != null && collectionModel != null) {
            // The work runs on the background executor, so the callback is invoked on that
            // executor's thread rather than the caller's.
            AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                RingtoneModel ringtoneModelExisted = collectionModel.removeRingtoneModel(ringtoneModel);
                if (ringtoneModelExisted != null) {
                    // Slot 13 is written only when the collection actually held the ringtone.
                    saveListCacheModel(13);
                }
                // drop the ringtone from the cache once no collection holds it
                boolean isRemoveInCache = true;
                ArrayList<CollectionModel> listCollection = (ArrayList<CollectionModel>) getListData(13);
                if (listCollection != null && listCollection.size() > 0) {
                    for (CollectionModel collection : listCollection) {
                        if (collection.isRingtoneAlreadyExisted(ringtoneModel.getId())) {
                            isRemoveInCache = false;
                            break;
                        }
                    }
                }
                if (isRemoveInCache) {
                    removeModelToCache(14, ringtoneModel);
                }
                if (callBack != null) {
                    callBack.onAction();
                }
            });
        }
    }
    
    /**
     * These ad and config values default to false or 0 until a caller sets them.
     */
    public boolean isRingtoneAds() {
        return isRingtoneAds;
    }

    public void setRingtoneAds(boolean ringtoneAds) {
        isRingtoneAds = ringtoneAds;
    }

    /**
     * A stored 0 stands for unset, so 70 is returned in its place.
     */
    public long getSearchCatTrending() {
        return searchCatTrending == 0 ? 70 : searchCatTrending;
    }

    public void setSearchCatTrending(long searchCatTrending) {
        this.searchCatTrending = searchCatTrending;
    }

    public long getCatIdFeature() {
        return catIdFeature;
    }

    public void setCatIdFeature(long catIdFeature) {
        this.catIdFeature = catIdFeature;
    }

    public boolean isNativeAds() {
        return isNativeAds;
    }

    public void setNativeAds(boolean nativeAds) {
        isNativeAds = nativeAds;
    }

    /**
     * Returns a shallow clone with ad placeholder entries inserted, leaving the caller's list
     * unchanged. Returns null when the list is empty or the device is offline. Each position is
     * tested against the original size but inserted into the growing clone. Example with positions
     * 3 and 8 and size 10: the ad goes in at 3, then at 8, with the first ad counted in that
     * index.
     */
    public ArrayList<RingtoneModel> getAllTrackWithAdmob(Context context, ArrayList<RingtoneModel> mAllRingToneList) {
        if (mAllRingToneList != null && mAllRingToneList.size() > 0) {
            int size = mAllRingToneList.size();
            if (ApplicationUtils.isOnline(context)) {
                ArrayList<RingtoneModel> ringListCloned = (ArrayList<RingtoneModel>) mAllRingToneList.clone();
                for (int nextAdPos : IBestRingConstants.ADS_FREQ) {
                    if (size >= nextAdPos + 1) {
                        RingtoneModel ringtoneModel = new RingtoneModel(true);
                        try {
                            ringListCloned.add(nextAdPos, ringtoneModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return ringListCloned;
            }
        }
        return null;
    }

    /**
     * Unlike getAllTrackWithAdmob, this inserts placeholders into the passed list itself, at
     * position + 1, and returns that same list. It returns null when the list is empty or the
     * device is offline.
     */
    public ArrayList<AppModel> getAllAppsWithAdmob(Context context, ArrayList<AppModel> mAllAppsModelList) {
        if (mAllAppsModelList != null && mAllAppsModelList.size() > 0) {
            int size = mAllAppsModelList.size();
            if (ApplicationUtils.isOnline(context)) {
                for (int nextAdPos : IBestRingConstants.ADS_MORE_FREQ) {
                    if (size >= nextAdPos + 1) {
                        AppModel appModel = new AppModel(true);
                        try {
                            mAllAppsModelList.add(nextAdPos + 1, appModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return mAllAppsModelList;
            }
        }
        return null;
    }

    /**
     * Click-count settings for ads, stored as set by callers; 0 until set.
     */
    public long getClickCatAds() {
        return clickCatAds;
    }

    public void setClickCatAds(long clickCatAds) {
        this.clickCatAds = clickCatAds;
    }

    public long getClickRingAds() {
        return clickRingAds;
    }

    public void setClickRingAds(long clickRingAds) {
        this.clickRingAds = clickRingAds;
    }

    public long getClickCollectionAds() {
        return clickCollectionAds;
    }

    public void setClickCollectionAds(long clickCollectionAds) {
        this.clickCollectionAds = clickCollectionAds;
    }

    public long getClickOtherAds() {
        return clickOtherAds;
    }

    public void setClickOtherAds(long clickOtherAds) {
        this.clickOtherAds = clickOtherAds;
    }

    public boolean isAllowCountListen() {
        return isAllowCountListen;
    }

    public void setAllowCountListen(boolean allowCountListen) {
        isAllowCountListen = allowCountListen;
    }

    public void setNewUserAdsFreq(long newUserAdsFreq) {
        this.newUserAdsFreq = newUserAdsFreq;
    }

    public void setNewUserMinAdsRange(long newUserMinAdsRange) {
        this.newUserMinAdsRange = newUserMinAdsRange;
    }

    public void setNewUserMaxAdsRange(long newUserMaxAdsRange) {
        this.newUserMaxAdsRange = newUserMaxAdsRange;
    }

    /**
     * Stored and returned unchanged; 0 until a caller sets it.
     */
    public long getSensitiveAdsDay() {
        return sensitiveAdsDay;
    }

    public void setSensitiveAdsDay(long sensitiveAdsDay) {
        this.sensitiveAdsDay = sensitiveAdsDay;
    }
}
