/*
 * Category entry that rewrites relative image names into full upload URLs and exports itself as a
 * type -3 property map, with a document id that prefers its chart position over its id.
 */
package pelretia.popularfreeringtones.bestfreeringtones.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CategoryModel extends AbstractModel {
    private transient int topIndex;

    @SerializedName("isTop")
    private int isTopChart;

    public CategoryModel(long id, String name, String image) {
        super(id, name, image);
    }

    @Override
    public String getImage() {
        if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
            image = String.format("https://ringtones.example/upload/%1$s", image);
        }
        return image;
    }

    @Override
    public Map<String, Object> getPropertiesToImport() {
        Map<String, Object> map = new HashMap<>();
        map.put("t", -3);
        map.put("id", String.valueOf(id));
        map.put("name", getName());
        // isTop is always exported, even when it is 0, unlike img, which is left out when empty.
        map.put("isTop", isTopChart);
        if (!TextUtils.isEmpty(getImage())) {
            map.put("img", getImage());
        }
        return map;
    }

    @Override
    public String getDocId(Context context) {
        // topIndex wins over id: topIndex 3 with id 17 gives "category-" plus formatNumber(3, 4).
        // Only when neither is positive does the superclass decide.
        return topIndex > 0 ? "category-" + StringUtils.formatNumber(topIndex, 4) :
                id > 0 ? "category-" + StringUtils.formatNumber(id, 4) :
                        super.getDocId(context);
    }

    public void setTopIndex(int topIndex) {
        this.topIndex = topIndex;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public int getIsTopChart() {
        return isTopChart;
    }

    public void setIsTopChart(int isTopChart) {
        this.isTopChart = isTopChart;
    }
}
