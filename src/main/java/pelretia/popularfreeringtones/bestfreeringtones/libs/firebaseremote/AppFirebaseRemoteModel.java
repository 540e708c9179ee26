/*
 * Wraps Firebase Remote Config for one activity: the constructor loads in-app defaults from an XML
 * resource and sets fetch timeout and minimum fetch interval. fetchDataFromFireBase fetches and
 * activates values, then runs a success or failure callback. The getters read activated values and
 * fall back to a default when the config object is missing or the read throws. Reads made before a
 * fetch completes see the defaults or earlier activated values.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.firebaseremote;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import pelretia.popularfreeringtones.bestfreeringtones.libs.callback.IAppCallback;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.AppLog;

public class AppFirebaseRemoteModel {

    /**
     * Both constants are in seconds, matching the settings builder calls.
     */
    private static final long DEFAULT_TIME_OUT = 30;
    private static final long DEFAULT_CACHE_EXPIRATION = 3600;
    private final Activity mActivity;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private long cacheExpiration;
    private final long timeOut;

    public AppFirebaseRemoteModel(Activity activity, long cacheExpiration, int default_config_xml) {
        this(activity, cacheExpiration, DEFAULT_TIME_OUT, default_config_xml);
    }

    private AppFirebaseRemoteModel(Activity activity, long cacheExpiration, long timeOut, int default_config_xml) {
        this.mActivity = activity;
        this.cacheExpiration = cacheExpiration;
        this.timeOut = timeOut;
        // Zero means use the default, so passing 0 yields a minimum fetch interval of 3600 seconds
        // (one hour); other values, including negative ones, pass through unchanged.
        if (cacheExpiration == 0) {
            this.cacheExpiration = DEFAULT_CACHE_EXPIRATION;
        }
        setUpFireBaseConfig(default_config_xml);
    }


    private void setUpFireBaseConfig(int default_config_xml) {
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Neither this nor the settings call below is awaited; both return tasks that finish
            // later.
            mFirebaseRemoteConfig.setDefaultsAsync(default_config_xml);

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setFetchTimeoutInSeconds(this.timeOut).setMinimumFetchIntervalInSeconds(cacheExpiration).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchDataFromFireBase(final IAppCallback callback, final IAppCallback failCallback) {
        try {
            // Binding the listener to the activity means it is removed when the activity stops, so
            // neither callback runs if the fetch completes after that.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, task -> {
                AppLog.e("DCM", "===>fetchAndActivate=" + task.isSuccessful());
                // Any unsuccessful outcome, whether a failure or a cancellation, goes to
                // failCallback; a null callback on either side is just skipped.
                if (task.isSuccessful()) {
                    if (callback != null) {
                        callback.onAction();
                    }
                } else {
                    if (failCallback != null) {
                        failCallback.onAction();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getFirebaseBooleanConfig(String key) {
        try {
            // Returns false when the config was never obtained or the read throws.
            return mFirebaseRemoteConfig != null ? mFirebaseRemoteConfig.getBoolean(key) : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getFirebaseBooleanConfig(String key, boolean defaultValue) {
        try {
            return mFirebaseRemoteConfig != null ? mFirebaseRemoteConfig.getBoolean(key) : defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public long getFirebaseLongConfig(String key, long defaultValue) {
        try {
            return mFirebaseRemoteConfig != null ? mFirebaseRemoteConfig.getLong(key) : defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Uses 0 as the fallback value.
     */
    public long getFirebaseLongConfig(String key) {
        return getFirebaseLongConfig(key, 0);
    }

    public String getFirebaseStringConfig(String key) {
        try {
            // Can return null, so callers must check before using the result.
            return mFirebaseRemoteConfig != null ? mFirebaseRemoteConfig.getString(key) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
