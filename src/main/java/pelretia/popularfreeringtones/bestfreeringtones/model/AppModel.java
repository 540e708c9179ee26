/*
 * Represents an app entry whose package, description and link come from the JSON keys pkg, des and
 * url through Gson. It turns the entry into a document id and a flat property map for import, and
 * entries flagged to show ads export no properties.
 */
package pelretia.popularfreeringtones.bestfreeringtones.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AppModel extends AbstractModel {
    @SerializedName("pkg")
    private String pkg;
    @SerializedName("des")
    private String des;
    @SerializedName("url")
    private String url;

    public AppModel(boolean isShowAds) {
        super(isShowAds);
    }

    public AppModel(long id, String name, String image) {
        super(id, name, image);
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getDocId(Context context) {
        // A positive id yields "app-_" followed by the id formatted by StringUtils.formatNumber
        // with 4; a zero or negative id falls back to the superclass id.
        return id > 0 ? "app-_" + StringUtils.formatNumber(id, 4) : super.getDocId(context);
    }

    @Override
    public Map<String, Object> getPropertiesToImport() {
        if (isShowAds) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();
        // Type marker -4 sets app maps apart from the category (-3) and ringtone (-1) maps built
        // by the sibling models.
        map.put("t", -4);
        map.put("id", String.valueOf(id));
        map.put("name", getName());

        if (!TextUtils.isEmpty(getImage())) {
            map.put("img", getImage());
        }
        map.put("&pkg=", pkg);
        map.put("url", url);
        map.put("des", des);
        return map;
    }
}
