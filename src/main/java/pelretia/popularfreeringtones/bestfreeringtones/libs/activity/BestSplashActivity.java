/*
 * Base for splash screens that checks the subclass's permission list once the screen is created,
 * and either starts data loading at once or asks for the missing permissions first. It can also
 * show an AppLovin MAX interstitial and then run a follow-up action, paint a two-colour background
 * and switch the status bar's translucency. The interstitial is kept in a field, so that onDestroy
 * can destroy it.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.callback.IAppCallback;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;

import java.io.File;

/**
 * Base splash: once the screen is up it asks for the permissions the app needs, then calls
 * onInitData whatever the answer.
 */
public abstract class BestSplashActivity extends BestFragmentActivity {
    /**
     * Matches the permission answer to this request in onRequestPermissionsResult; answers with
     * other codes do not start data loading.
     */
    public static final int REQUEST_PERMISSION_CODE = 1000;
    private MaxInterstitialAd mInterstitialAd;

    public abstract void onInitData();

    public abstract File getDirectoryCached();

    public abstract String[] getListPermissionNeedGrant();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String[] permissions = getListPermissionNeedGrant();
        // If everything is already granted, no system dialog appears and loading starts at once.
        if (ApplicationUtils.isGrantAllPermission(this, permissions)) {
            onInitData();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults are not read, so onInitData must cope with storage or audio access that was
        // refused.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            onInitData();
        }
    }

    public void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setUpBackground(View layoutBg) {
        if (layoutBg != null) {
            // Primary colour at the top fading to the dark primary colour at the bottom.
            layoutBg.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark)}));
        }
    }

    /**
     * Releases the shared data when the app is left from the splash.
     */
    public void onDestroyData() {
        if (mTotalMng != null) {
            mTotalMng.onDestroy();
        }
    }

    /**
     * With show false, then runs at once; otherwise it runs once the ad is closed or fails.
     */
    public void showInterstitialAd(boolean show, String unitId, IAppCallback then) {
        if (!show) {
            then.onAction();
            return;
        }
        // Each call creates a new ad and replaces the reference, so only the latest ad is
        // destroyed in onDestroy.
        mInterstitialAd = new MaxInterstitialAd(unitId, this);
        mInterstitialAd.setListener(new MaxAdListener() {
            // A load failure, a display failure and the ad being hidden can each call done(); this
            // flag makes the follow-up run at most once.
            private boolean isDone;

            private void done() {
                if (!isDone) {
                    isDone = true;
                    then.onAction();
                }
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // The ad is shown as soon as it loads, and there is no timeout, so the follow-up
                // waits for the load to succeed or fail.
                mInterstitialAd.showAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                done();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                done();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                done();
            }
        });
        mInterstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        super.onDestroy();
    }
}
