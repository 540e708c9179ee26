/*
 * Ringtone entry whose server fields arrive through Gson, while transient fields hold playback
 * state, the favourite flag and chart placement. getLinkStream picks a playable source,
 * getPropertiesToImport flattens the entry into a type -1 map, and getDocId builds an id from
 * chart position, category and rating kind. setTopIndex, setCatId and setKindRate must run before
 * those two methods for the values to appear.
 */
package pelretia.popularfreeringtones.bestfreeringtones.model;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.DownloadUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.StringUtils;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RingtoneModel extends AbstractModel implements IBestRingConstants {

    @SerializedName("url")
    private String url;

    @SerializedName("tag")
    private String tag;

    @SerializedName("user")
    private String user;

    @SerializedName("size")
    private String size;

    @SerializedName("rates")
    private int rates;

    @SerializedName("rated")
    private int rated;

    @SerializedName("download")
    private long download;

    @SerializedName("path")
    private String path;

    private transient long duration;

    private transient boolean isFavorite;

    private transient boolean isAddListenCount;

    private transient boolean isDownloaded;

    private transient Date currentDate;

    private transient GradientDrawable playGradientDrawable;

    /**
     * kindRate, topIndex and catId are not serialized; they only shape getDocId and the optional
     * keys of the import map.
     */
    private transient String kindRate;

    private transient int topIndex;

    private transient long catId;

    public RingtoneModel(boolean isShowAds) {
        super(isShowAds);
    }

    public RingtoneModel(long id, String name, String image) {
        super(id, name, image);
    }

    public RingtoneModel(long id, String name) {
        super(id, name, null);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    /**
     * Never null: a null or empty tag is returned as an empty string.
     */
    public String getTag() {
        return TextUtils.isEmpty(tag) ? "" : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public int getRates() {
        return rates;
    }

    public void setRates(int rates) {
        this.rates = rates;
    }

    public int getRated() {
        return rated;
    }

    public void setRated(int rated) {
        this.rated = rated;
    }


    @Override
    public boolean isShowAds() {
        return isShowAds;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * True as soon as a path is set, whether or not the file exists; getLinkStream checks
     * existence separately.
     */
    public boolean isOfflineTrack() {
        return !TextUtils.isEmpty(path);
    }

    /**
     * Ad entries cannot be cloned and yield null. The copy carries the server fields, duration,
     * the favourite flag and the same Date instance. It does not carry kindRate, topIndex, catId,
     * the listen and download flags or the gradient, so its getDocId falls back to the superclass
     * unless those are set again.
     */
    public RingtoneModel cloneObject() {
        if (!isShowAds) {
            RingtoneModel ringtoneModel = new RingtoneModel(id, name, image);
            ringtoneModel.setTag(tag);
            ringtoneModel.setRated(rated);
            ringtoneModel.setRates(rates);
            ringtoneModel.setPath(path);
            ringtoneModel.setUrl(url);
            ringtoneModel.setUser(user);
            ringtoneModel.setSize(size);
            ringtoneModel.setDuration(duration);
            ringtoneModel.setFavorite(isFavorite);
            ringtoneModel.setDownload(download);
            if (currentDate != null) {
                ringtoneModel.setCurrentDate(currentDate);
            }
            return ringtoneModel;
        } else {
            return null;
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLinkStream(Context context, boolean isAllowDownloadForStream) {
        if (isShowAds) {
            return null;
        }
        try {
            if (!TextUtils.isEmpty(path)) {
                File f = new File(path);
                // A path that points to a missing file or to a directory is skipped rather than
                // returned.
                if (f.exists() && f.isFile()) {
                    return path;
                }
            }

            if (!TextUtils.isEmpty(url)) {
                String cacheFilePath = TotalDataManager.getInstance(context).getFileRingtoneDownloaded(context, url);
                if (!TextUtils.isEmpty(cacheFilePath)) {
                    return cacheFilePath;
                }
                String fileTmpName = url.hashCode() + ".brt";
                String cacheFilePath2 = TotalDataManager.getInstance(context).getFileRingtoneCache(context, fileTmpName);
                if (!TextUtils.isEmpty(cacheFilePath2)) {

                    return cacheFilePath2;
                } else {
                    if (isAllowDownloadForStream) {
                        String linkTrackDownloaded = String.format("https://ringtones.example/ringtone/%1$s", url);
                        File cacheFolder = TotalDataManager.getInstance(context).getDirectoryCacheMP3(context);
                        if (cacheFolder != null && ApplicationUtils.isOnline(context)) {
                            // Returns whatever DownloadUtils.downloadFile returns, with no
                            // fallback to the remote link on this path.
                            return DownloadUtils.downloadFile(linkTrackDownloaded, cacheFolder.getAbsolutePath(), fileTmpName);
                        }
                        // When offline or without a cache folder, the remote link is streamed
                        // instead of downloaded.
                        return linkTrackDownloaded;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure above is printed and then handled by the remote-link fallback below.
            e.printStackTrace();
        }

        // Also reached when downloading is not allowed and nothing is cached. Without a url there
        // is no source, and null is returned.
        if (!TextUtils.isEmpty(url)) {
            return String.format("https://ringtones.example/ringtone/%1$s", url);
        }

        return null;
    }

    @Override
    public Map<String, Object> getPropertiesToImport() {
        if (isShowAds) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        // Type marker -1 identifies ringtones. id and download are stored as strings, while rates
        // and rated stay integers.
        map.put("t", -1);
        map.put("id", String.valueOf(id));
        map.put("name", getName());

        if (!TextUtils.isEmpty(getImage())) {
            map.put("img", getImage());
        }

        map.put("download", String.valueOf(download));

        if (!TextUtils.isEmpty(tag)) {
            map.put("tag", tag);
        }

        if (!TextUtils.isEmpty(kindRate)) {
            map.put("kind_rate", kindRate);
        }

        // top_index and genre_id appear only for a positive chart position and a non-zero
        // category, the same cases getDocId distinguishes.
        if (topIndex > 0) {
            map.put("top_index", String.valueOf(topIndex));
        }

        if (catId != 0) {
            map.put("genre_id", String.valueOf(catId));
        }

        // user, size and url are put even when null, unlike tag and path, which are left out when
        // empty.
        map.put("user", user);
        map.put("size", size);
        map.put("rates", rates);
        map.put("rated", rated);
        map.put("url", url);

        if (!TextUtils.isEmpty(path)) {
            map.put("path", path);
        }
        return map;
    }

    @Override
    public String getDocId(Context context) {
        // With topIndex 5, catId 12 and kindRate "week", the id is "ringofcategory-12-week_" plus
        // formatNumber(5, 4); with catId 0 it is "ringtone-week_" plus the same. An empty kindRate
        // is replaced by the stored genre filter or top-chart filter from BestSettingManager, and
        // a topIndex not above zero defers to the superclass.
        if (topIndex > 0) {
            String topIndexString = StringUtils.formatNumber(topIndex, 4);
            if (catId != 0) {
                String kindChart = !TextUtils.isEmpty(kindRate) ? kindRate : BestSettingManager.getFilterGenre(context);
                return "ringofcategory-" + catId + "-" + kindChart + "_" + topIndexString;
            } else {
                String kindChart = !TextUtils.isEmpty(kindRate) ? kindRate : BestSettingManager.getFilterTopChart(context);
                return "ringtone-" + kindChart + "_" + topIndexString;
            }
        } else {
            return super.getDocId(context);
        }
    }

    public void setTopIndex(int topIndex) {
        this.topIndex = topIndex;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setKindRate(String kindRate) {
        this.kindRate = kindRate;
    }

    public boolean isAddListenCount() {
        return isAddListenCount;
    }

    public void setAddListenCount(boolean addListenCount) {
        isAddListenCount = addListenCount;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setCurrentDate(Date currentDate) {
        this.currentDate = currentDate;
    }

    public GradientDrawable getPlayGradientDrawable() {
        return playGradientDrawable;
    }

    public void setPlayGradientDrawable(GradientDrawable playGradientDrawable) {
        this.playGradientDrawable = playGradientDrawable;
    }

}
