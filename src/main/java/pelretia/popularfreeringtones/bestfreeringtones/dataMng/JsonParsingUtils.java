/*
 * Turns a JSON string into a ResultModel with a new Gson instance; the caller passes the full
 * generic Type so that the payload inside the result is filled with the right class.
 */
package pelretia.popularfreeringtones.bestfreeringtones.dataMng;

import android.text.TextUtils;

import com.google.gson.Gson;

import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;

import java.lang.reflect.Type;

public class JsonParsingUtils {

    /**
     * Null for empty or malformed JSON.
     */
    public static <T> ResultModel<T> getResultModel(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
