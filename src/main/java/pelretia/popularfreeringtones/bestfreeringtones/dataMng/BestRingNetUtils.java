/*
 * Fetches categories, hot keywords, more-apps entries and ringtone lists from a remote JSON API,
 * reports ratings, downloads and listens back to it, and lists music from the device's media
 * store. Each network method builds a query URL with a method name and api_key, downloads it
 * through DownloadUtils.downloadReaderWithSign, and parses the text with JsonParsingUtils into a
 * ResultModel, using a Gson TypeToken for the element type. Any exception is printed, and methods
 * that return a value then return null. The three public ringtone methods all go through one
 * private builder, which marks favourites through TotalDataManager after a successful parse. The
 * category, hot-keyword and ringtone requests also carry the language code from getLanCode.
 */
package pelretia.popularfreeringtones.bestfreeringtones.dataMng;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.AppLog;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.DownloadUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.StorageUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.StringUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.AbstractModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.AppModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.CategoryModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.HotKeywordModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RateModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class BestRingNetUtils implements IBestRingConstants {

    public static ResultModel<CategoryModel> getListCategoryModel(Context context) {
        ResultModel<CategoryModel> resultModel = null;

        try {
            String url = String.format("https://ringtones.example/ringtone_api_v3/api.php?method=%1$s", "getCategories") + "&api_key=" + "YOUR_API_KEY" + "&hl=" + getLanCode();

            AppLog.e("DCM", "==========>getListCategoryModel=" + url);

            String json = DownloadUtils.downloadReaderWithSign(context, url);

            // The anonymous TypeToken subclass keeps the generic type ResultModel<CategoryModel>
            // at runtime, so Gson can build CategoryModel elements instead of generic maps.
            resultModel = JsonParsingUtils.getResultModel(json, new TypeToken<ResultModel<CategoryModel>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultModel;
    }

    public static ResultModel<HotKeywordModel> getListHotKeywordModel(Context context) {
        ResultModel<HotKeywordModel> resultModel = null;

        try {
            String url = String.format("https://ringtones.example/ringtone_api_v3/api.php?method=%1$s", "hotKeyword") + "&api_key=" + "YOUR_API_KEY" + "&hl=" + getLanCode();

            AppLog.e("DCM", "==========>getListHotKeywordModel=" + url);

            String json = DownloadUtils.downloadReaderWithSign(context, url);

            resultModel = JsonParsingUtils.getResultModel(json, new TypeToken<ResultModel<HotKeywordModel>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultModel;
    }

    public static ResultModel<AppModel> getListMoreApps(Context context) {
        ResultModel<AppModel> resultModel = null;

        try {
            // Unlike the category and keyword requests, this request sends no language code.
            String url = String.format("https://ringtones.example/ringtone_api_v3/api.php?method=%1$s", "getMoreApps") + "&api_key=" + "YOUR_API_KEY";

            AppLog.e("DCM", "==========>getListMoreApps=" + url);

            String json = DownloadUtils.downloadReaderWithSign(context, url);

            resultModel = JsonParsingUtils.getResultModel(json, new TypeToken<ResultModel<AppModel>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultModel;
    }

    public static ResultModel<RingtoneModel> getListRingtoneModel(Context context, int offset, int limit, long categoryId, int isTop, String order) {
        // The private builder takes its parameters in a different order (key, offset, limit,
        // order, categoryId, isTop), so the arguments are reordered here.
        return getListRingtoneModel(context, null, offset, limit, order, categoryId, isTop);
    }

    public static ResultModel<RingtoneModel> searchRingtoneModel(Context context, String key, int offset, int limit) {
        // A search always orders by "rating" and applies no category or top filter.
        return getListRingtoneModel(context, key, offset, limit, "rating", 0, 0);
    }

    public static ResultModel<RingtoneModel> getListRingtoneModel(Context context, int offset, int limit, String order) {
        return getListRingtoneModel(context, null, offset, limit, order, 0, 0);
    }

    private static ResultModel<RingtoneModel> getListRingtoneModel(Context context, String key, int offset, int limit, String order, long categoryId, int isTop) {
        ResultModel<RingtoneModel> resultModel = null;

        try {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("https://ringtones.example/ringtone_api_v3/api.php?method=%1$s", "getRingtones"));
            builder.append("&api_key=").append("YOUR_API_KEY");
            builder.append("&order=").append(order);
            builder.append("&offset=").append(offset);
            builder.append("&limit=").append(limit);
            builder.append("&hl=").append(getLanCode());

            // Only positive values are sent, so a categoryId of 0 or less means no category
            // filter.
            if (categoryId > 0) {
                builder.append("&cat_id=").append(categoryId);
            }

            if (isTop > 0) {
                // isTop works the same way: 0 or less leaves the top filter out.
                builder.append("&is_top=").append(isTop);
            }

            if (!TextUtils.isEmpty(key)) {
                // The search text is URL-encoded because it may hold spaces or symbols; order is
                // appended as given.
                builder.append("&q=").append(StringUtils.urlEncodeString(key));
            }

            String url = builder.toString();

            AppLog.e("DCM", "==========>getListRingtoneModel=" + url);

            String json = DownloadUtils.downloadReaderWithSign(context, url);

            resultModel = JsonParsingUtils.getResultModel(json, new TypeToken<ResultModel<RingtoneModel>>() {
            }.getType());

            // The list is passed to TotalDataManager.updateFavoriteForList only when the server
            // reports success; an error response is returned as parsed.
            if (resultModel != null && resultModel.isResultOk()) {

                ArrayList<RingtoneModel> models = resultModel.getListModels();
                TotalDataManager.getInstance(context).updateFavoriteForList(context, models);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultModel;
    }

    public static ResultModel<RateModel> addRateRingtone(Context context, String deviceId, long ringtoneId, float rate) {
        ResultModel<RateModel> resultModel = null;

        try {
            // The float rate is appended in Java's default float-to-string form, e.g. 4.5f becomes
            // "4.5" and 4f becomes "4.0".
            String url = String.format("https://ringtones.example/ringtone_api_v3/api.php?method=%1$s", "addRateRingtone") + "&api_key=" + "YOUR_API_KEY" + "&dev_id=" + deviceId + "&rate=" + rate + "&ringtone_id=" + ringtoneId;

            String json = DownloadUtils.downloadReaderWithSign(context, url);

            resultModel = JsonParsingUtils.getResultModel(json, new TypeToken<ResultModel<RateModel>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultModel;
    }

    public static void addDownloadCount(Context context, long ringtoneId) {
        try {
            String url = String.format("https://ringtones.example/ringtone_api_v3/api.php?method=%1$s", "updateDownloadCount") + "&api_key=" + "YOUR_API_KEY" + "&ringtone_id=" + ringtoneId;

            String json = DownloadUtils.downloadReaderWithSign(context, url);

            // The parsed response is discarded, so callers cannot tell whether the count was
            // updated; failures are only printed.
            JsonParsingUtils.getResultModel(json, new TypeToken<ResultModel<AbstractModel>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addListenCount(Context context, long ringtoneId) {
        try {
            String url = String.format("https://ringtones.example/ringtone_api_v3/api.php?method=%1$s", "updateListenCount") + "&api_key=" + "YOUR_API_KEY" + "&ringtone_id=" + ringtoneId;

            String json = DownloadUtils.downloadReaderWithSign(context, url);

            JsonParsingUtils.getResultModel(json, new TypeToken<ResultModel<AbstractModel>>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the default locale's country code, and falls back to "US" only if reading the locale
     * throws.
     */
    public static String getCountryCode() {
        try {
            return Locale.getDefault().getCountry();
        } catch (Exception e) {
            e.printStackTrace();
            return "US";
        }
    }

    /**
     * English always gives "EN", whatever the country; any other language joins language and
     * country with a hyphen, e.g. French in France gives "fr-FR". "EN" is also returned if reading
     * the locale throws.
     */
    public static String getLanCode() {
        try {
            Locale locale = Locale.getDefault();
            if (!locale.getLanguage().equalsIgnoreCase("EN")) {
                return (locale.getLanguage() + "-" + locale.getCountry());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "EN";
    }


    public static ResultModel<RingtoneModel> getAllAudios(Activity activity, int sortType) {

        // The public entry always passes a null keyword, so the full music list is returned.
        return getAllAudios(activity, sortType, null);
    }

    private static ResultModel<RingtoneModel> getAllAudios(Context context, int sortType, String keyword) {
        ResultModel<RingtoneModel> resultModel = null;

        Cursor cursor = null;
        try {
            String[] select = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
                    MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DATE_MODIFIED};

            String sortOrder = null;
            // Sort types 0 and 1 order by title and 2 and 3 by modification date, each ascending
            // then descending; any other value leaves the order to the media provider.
            if (sortType == 0) {
                sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
            } else if (sortType == 1) {
                sortOrder = MediaStore.Audio.Media.TITLE + " DESC";
            } else if (sortType == 2) {
                sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " ASC";
            } else if (sortType == 3) {
                sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
            }

            // Only rows flagged as music are read, and any path containing best_ringtones_free is
            // excluded.
            String condition = "is_music = 1 and _data not like '%best_ringtones_free%'";
            if (!TextUtils.isEmpty(keyword)) {
                // Single quotes are doubled so the keyword stays inside the SQL string literal,
                // e.g. rock'n becomes rock''n; the keyword is then matched against title, artist
                // and file path.
                keyword = keyword.replaceAll("'", "''");
                condition += " and ( " + MediaStore.Audio.Media.TITLE + " like " + "'%" + keyword + "%' " +
                        "or " + MediaStore.Audio.Media.ARTIST + " like " + "'%" + keyword + "%' " +
                        "or " + MediaStore.Audio.Media.DATA + " like " + "'%" + keyword + "%')";

            }

            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, select, condition, null, sortOrder);

            // With no cursor or no rows, resultModel stays null, so callers get null rather than
            // an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                int tagColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int labelColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int pathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                ArrayList<RingtoneModel> ringtoneModels = new ArrayList<RingtoneModel>();
                while (cursor.moveToNext()) {
                    String path = cursor.getString(pathColumn);
                    long mediaId = cursor.getLong(idColumn);
                    String tag = cursor.getString(tagColumn);
                    String label = cursor.getString(labelColumn);
                    long duration = cursor.getLong(durationColumn);

                    File file = new File(path);
                    // Rows whose file is missing or is not a regular file are skipped, so the list
                    // can be shorter than the row count, and can even be empty under a 200 "ok"
                    // result.
                    if (!file.exists() || !file.isFile()) {
                        continue;
                    }

                    // The size text comes from the file's length on disk, not from a media-store
                    // column.
                    String sizeStr = StorageUtils.getFileSize(file.length());

                    RingtoneModel ringtoneModel = new RingtoneModel(mediaId, label);
                    ringtoneModel.setPath(path);
                    // Local files are marked as downloaded and keep their file path.
                    ringtoneModel.setDownloaded(true);
                    ringtoneModel.setTag(tag);
                    ringtoneModel.setSize(sizeStr);
                    ringtoneModel.setDuration(duration);

                    ringtoneModels.add(ringtoneModel);

                }

                resultModel = new ResultModel<>(200, "ok");
                resultModel.setListModels(ringtoneModels);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including after an exception
            // during the row loop.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return resultModel;
    }

    /**
     * Counts rows with the same music filter as getAllAudios, using a count(_id) projection. It
     * does not check that files exist, so the count can exceed the length of the list getAllAudios
     * returns. Returns 0 when there is no cursor or on failure.
     */
    public static int getNumberLibraryAudios(Activity activity) {
        Cursor cursor = null;
        int number = 0;
        try {
            String[] select = new String[]{"count(" + MediaStore.Audio.Media._ID + ")"};

            String condition = "is_music = 1 and _data not like '%best_ringtones_free%'";

            cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, select, condition, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                number = cursor.getInt(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return number;
    }
}
