package pelretia.popularfreeringtones.bestfreeringtones.libs.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils {

    public static String urlEncodeString(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String urlDecodeString(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The number zero-padded to the given digits: formatNumber(3, 4) is "0003".
     */
    public static String formatNumber(long number, int digits) {
        return String.format(java.util.Locale.US, "%0" + digits + "d", number);
    }

    /**
     * The last path segment of a URL or path.
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment != null ? segment : url.substring(url.lastIndexOf('/') + 1);
    }
}
