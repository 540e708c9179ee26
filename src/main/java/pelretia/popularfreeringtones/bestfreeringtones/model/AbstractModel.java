package pelretia.popularfreeringtones.bestfreeringtones.model;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.google.gson.annotations.SerializedName;

import pelretia.popularfreeringtones.bestfreeringtones.libs.couchbase.model.CouchBaseModel;

import java.util.Map;

/**
 * Base of the app's list items: an id, a name and an image, as the API and the stored documents
 * name them. Two models are equal when they have the same class and id. A model made with
 * isShowAds true is an ad placeholder in a list.
 */
public class AbstractModel extends CouchBaseModel {
    @SerializedName("id")
    protected long id;
    @SerializedName("name")
    protected String name;
    @SerializedName("img")
    protected String image;

    protected transient boolean isShowAds;
    private transient GradientDrawable gradientDrawable;
    private transient View nativeExpressAdView;

    public AbstractModel(boolean isShowAds) {
        this.isShowAds = isShowAds;
    }

    public AbstractModel(long id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public boolean isShowAds() {
        return isShowAds;
    }

    public GradientDrawable getGradientDrawable() {
        return gradientDrawable;
    }

    public void setGradientDrawable(GradientDrawable gradientDrawable) {
        this.gradientDrawable = gradientDrawable;
    }

    public View getNativeExpressAdView() {
        return nativeExpressAdView;
    }

    public void setNativeExpressAdView(View nativeExpressAdView) {
        this.nativeExpressAdView = nativeExpressAdView;
    }

    /**
     * Detaches and destroys the ad view this model carries. Returns true when there was one.
     */
    public boolean onDestroyAds() {
        if (nativeExpressAdView == null) {
            return false;
        }
        if (nativeExpressAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) nativeExpressAdView.getParent()).removeView(nativeExpressAdView);
        }
        if (nativeExpressAdView instanceof MaxAdView) {
            ((MaxAdView) nativeExpressAdView).destroy();
        }
        nativeExpressAdView = null;
        return true;
    }

    /**
     * Only the models kept in the document store export their properties.
     */
    @Override
    public Map<String, Object> getPropertiesToImport() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && obj.getClass() == getClass() && ((AbstractModel) obj).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
