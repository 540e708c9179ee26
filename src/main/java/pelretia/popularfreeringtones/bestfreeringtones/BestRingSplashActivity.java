/*
 * Drives the launch screen: it fetches remote configuration, copies ad and feature settings into
 * the shared manager mTotalMng, then on a background thread reads caches and fills the top chart
 * list from a local database or the network. Back on the UI thread it runs a fixed chain of steps:
 * an update or ban check, the terms agreement, an optional welcome dialog and an optional
 * interstitial. Each step starts the next only through a callback. The chain ends in goToActivity,
 * which opens the main screen when permissions are held and the grant screen otherwise, passing
 * along whether data was loaded and whether the network was judged slow.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.safedk.android.utils.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingCouchBaseManager;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingNetUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.activity.BestSplashActivity;
import pelretia.popularfreeringtones.bestfreeringtones.libs.callback.IAppCallback;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.libs.firebaseremote.AppFirebaseRemoteModel;
import pelretia.popularfreeringtones.bestfreeringtones.libs.imageloader.GlideImageLoader;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.AppLog;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.IOUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ShareActionUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;
import pelretia.popularfreeringtones.bestfreeringtones.setting.ISettingConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Splash screen that loads the remote config and the top chart data before opening the next screen.
 */
public class BestRingSplashActivity extends BestSplashActivity implements IBestRingConstants, ISettingConstants {
    /**
     * Milliseconds onInitData waits for the remote config fetch before going on with defaults on
     * the slow-network path: 10 * 1000 = 10,000 ms.
     */
    public static final long TIME_OUT_MAX_TIME_WAIT = 10 * 1000L;
    /**
     * Created lazily in checkDataTopChart on the background thread; its finally block closes the
     * database after every call.
     */
    private BestRingCouchBaseManager mCouchBaseManager;

    @BindView(R.id.layout_bg)
    RelativeLayout mLayoutBg;

    @BindView(R.id.progressBar_splash)
    AVLoadingIndicatorView mProgressBar;

    /**
     * isRingtonePicker is set in onCreate for picker launches and blocks the splash interstitial;
     * isAlreadyLoaded is forwarded as the "already_loaded" extra; isLoaded lets
     * loadDataFromFirebase run its body only once.
     */
    private boolean isRingtonePicker, isAlreadyLoaded, isLoaded;
    /**
     * Kept so dismissDialog can close it from the button, from the cancel path or before a new
     * welcome dialog is built.
     */
    private MaterialDialog mWelcomeDialog;
    /**
     * Built on the main thread during construction, so the timeout runnable runs on the UI thread;
     * onDestroy clears it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Picks one interstitial id per call of checkShowInterstitial.
     */
    private final Random mRandom = new Random();
    /**
     * Created in onCreate with default values from an XML resource; when it is null, onInitData
     * skips the fetch entirely.
     */
    private AppFirebaseRemoteModel mFirebaseConfig;

    @Override
    public int getResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is requested before the base class's onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        if(getIntent() != null){
            String action = getIntent().getAction();
            if(!TextUtils.isEmpty(action)){
                // Matches the standard picker action and a vendor variant, ignoring case; any
                // other or empty action leaves isRingtonePicker false.
                if(action.equalsIgnoreCase("android.intent.action.RINGTONE_PICKER") || action.equalsIgnoreCase("android.intent.action.HTC_RINGTONE_PICKER")){
                    isRingtonePicker = true;
                }
            }
        }

        super.setStatusBarTranslucent(false);
        setUpBackground(mLayoutBg);

        AppLog.setDebug(false);
        mFirebaseConfig = new AppFirebaseRemoteModel(this, 0L, R.xml.remote_config_defaults);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.show();
    }

    /**
     * Starts a race between the remote fetch and a timeout. On success the pending timeout is
     * dropped and the config is applied with isSlow false. On failure, or after
     * TIME_OUT_MAX_TIME_WAIT, it is applied with isSlow true. Only the first trigger has effect,
     * because loadDataFromFirebase sets isLoaded on entry.
     */
    @Override
    public void onInitData() {
        mProgressBar.setVisibility(View.VISIBLE);
        if(mFirebaseConfig != null) {
            mFirebaseConfig.fetchDataFromFireBase(() -> {
                // Cancelling the pending timeout keeps it from showing the low-connection toast
                // after a successful fetch.
                mHandler.removeCallbacksAndMessages(null);
                loadDataFromFirebase(false);
            }, () -> {
                showToast(R.string.info_connection_low);
                loadDataFromFirebase(true);
            });

            mHandler.postDelayed(() -> {
                showToast(R.string.info_connection_low);
                loadDataFromFirebase(true);
            }, TIME_OUT_MAX_TIME_WAIT);
        }else{
            // Without a config object there is no splash interstitial and no feature category, and
            // the slow path skips the network request.
            startCheckData(false, 0L, true);
        }
    }

    /**
     * Reads every remote key inside one try, so a failure part-way keeps the values already read
     * and defaults for the rest. All values are then pushed to mTotalMng before startCheckData
     * continues. Because isLoaded is set before any reading, a second trigger does nothing, even
     * one that arrives after an exception.
     */
    private void loadDataFromFirebase(boolean isSlow){
        try {
            if(!isLoaded) {
                isLoaded = true;
                // Defaults used for any key not read; a min and max of -1 mean no ad range was
                // parsed.
                long catIdFeature = 0, searchCatTrending = 70, clickCatAds = 0, clickRingAds = 0;
                long clickCollectionAds = 0, clickOtherAds = 0, sensitiveAdsDay = 0, newUserAdsFreq = 1;
                long minAdsRange = -1, maxAdsRange = -1;
                boolean showNativeAds = true, showRingtoneAds = true, allowCountListen = true, isShowSplash = true;
                try {
                    isShowSplash = mFirebaseConfig.getFirebaseBooleanConfig("splash_ads", true);
                    showNativeAds = mFirebaseConfig.getFirebaseBooleanConfig("native_ads", true);
                    showRingtoneAds = mFirebaseConfig.getFirebaseBooleanConfig("set_ringtone_ads", true);
                    allowCountListen = mFirebaseConfig.getFirebaseBooleanConfig("allowCountListen", true);
                    catIdFeature = mFirebaseConfig.getFirebaseLongConfig("cat_id_feature");
                    searchCatTrending = mFirebaseConfig.getFirebaseLongConfig("search_cat_trending", 70L);
                    clickCatAds = mFirebaseConfig.getFirebaseLongConfig("click_cat_ads", 0L);
                    clickRingAds = mFirebaseConfig.getFirebaseLongConfig("click_ring_ads", 0L);
                    clickCollectionAds = mFirebaseConfig.getFirebaseLongConfig("click_collection_ads", 0L);
                    clickOtherAds = mFirebaseConfig.getFirebaseLongConfig("click_other_ads", 0L);
                    sensitiveAdsDay = mFirebaseConfig.getFirebaseLongConfig("sensitive_ads_day", 0L);
                    newUserAdsFreq = mFirebaseConfig.getFirebaseLongConfig("new_user_ads_freq", 1L);
                    // expected format: "min-max"
                    String adRange = mFirebaseConfig.getFirebaseStringConfig("new_user_ads_range");
                    if (!TextUtils.isEmpty(adRange) && adRange.contains("-")) {
                        // The regex "-+" treats a run of dashes as one separator: "3-10" and
                        // "3--10" both give min 3 and max 10. Only two all-digit parts are
                        // accepted. Otherwise both bounds stay -1, which includes the case where
                        // parsing throws before the first assignment.
                        String[] rangeArr = adRange.split("-+");
                        if (rangeArr != null && rangeArr.length == 2 && TextUtils.isDigitsOnly(rangeArr[0]) && TextUtils.isDigitsOnly(rangeArr[1])) {
                            minAdsRange = Long.parseLong(rangeArr[0]);
                            maxAdsRange = Long.parseLong(rangeArr[1]);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Applied even after a read failure, so the manager always receives a full set of
                // values: fetched where read, defaults elsewhere.
                mTotalMng.setNativeAds(showNativeAds);
                mTotalMng.setAllowCountListen(allowCountListen);
                mTotalMng.setRingtoneAds(showRingtoneAds);
                mTotalMng.setCatIdFeature(catIdFeature);
                mTotalMng.setSearchCatTrending(searchCatTrending);

                mTotalMng.setSensitiveAdsDay(sensitiveAdsDay);
                mTotalMng.setNewUserAdsFreq(newUserAdsFreq);
                mTotalMng.setNewUserMaxAdsRange(maxAdsRange);
                mTotalMng.setNewUserMinAdsRange(minAdsRange);

                mTotalMng.setClickCollectionAds(clickCollectionAds);
                mTotalMng.setClickOtherAds(clickOtherAds);
                mTotalMng.setClickCatAds(clickCatAds);
                mTotalMng.setClickRingAds(clickRingAds);
                // The feature category from config doubles as the category used to fetch the top
                // chart.
                startCheckData(isShowSplash, catIdFeature, isSlow);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cache and database work runs on a background executor, and only the dialog chain is posted
     * back to the UI thread. The chain order is checkUpdate, then showDialogTerm, then
     * showDialogWelcome, and each later step runs only when the earlier one invokes its callback.
     */
    private void startCheckData(boolean isShowSplash, long catId, boolean isSlow) {
        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            mTotalMng.readAllCache(this);
            // This local result, not the field of the same name, becomes isAlreadyLoad for the
            // welcome and interstitial steps.
            boolean isLoaded = checkDataTopChart(catId, isSlow);
            mTotalMng.checkCacheDirMp3(this);
            runOnUiThread(() -> {
                checkUpdate(() -> {
                    // The splash interstitial is allowed only when remote config permits it and
                    // the launch is not a ringtone picker request.
                    showDialogTerm(() -> showDialogWelcome(isShowSplash && !isRingtonePicker, isLoaded, isSlow));
                });
            });
        });
    }
    /**
     * Returns true when a non-empty top chart list under category -4 was stored in mTotalMng.
     * Cached rows are read when offline or when the key's timestamp has not expired. If that gives
     * nothing and the device is online and not slow, the list is fetched and the cache is rebuilt.
     * Example: online with an expired cache, listModels stays null and the network branch runs.
     * Any exception returns false.
     */
    private boolean checkDataTopChart(long catId, boolean isSlow){
        try {
            if(mCouchBaseManager == null) {
                mCouchBaseManager = new BestRingCouchBaseManager(this);
                File directoryTemp = mTotalMng.getDirectoryTemp(this);
                if(directoryTemp != null){
                    mCouchBaseManager.openDatabase(directoryTemp, "best_ringtones");
                }
            }

            String kindRate = BestSettingManager.getFilterTopChart(this);
            ArrayList<RingtoneModel> listModels = null;
            // The key joins category -4 with the chart filter, giving "-4_" followed by kindRate,
            // so each filter keeps its own expiry timestamp.
            String timeKey = String.valueOf(-4) + "_" + kindRate;
            // When offline the cache is read whatever its age, since no fresh data can be fetched.
            if(!ApplicationUtils.isOnline(this) || !mCouchBaseManager.isCacheExpiredWithKey(timeKey)) {
                listModels = mCouchBaseManager.getListRingtoneOfCategory(-4L, kindRate, false, 0, 20);
                mTotalMng.updateFavoriteForList(this, listModels);
            }
            if(listModels == null || listModels.size() == 0) {
                // Zero means no feature category; mapping it to -1 sends the request through the
                // unfiltered branch below.
                if(catId == 0){
                    catId = -1;
                }
                // A slow launch never waits on a network request here and relies on cache alone.
                if(ApplicationUtils.isOnline(this) && !isSlow) {
                    ResultModel<RingtoneModel> resultModel;
                    // a non-positive category id loads the top chart without a category filter
                    if (catId < 0) {
                        resultModel = BestRingNetUtils.getListRingtoneModel(this, 0, 20, kindRate);
                    } else {
                        resultModel = BestRingNetUtils.getListRingtoneModel(this, 0, 20, catId, 0, kindRate);
                    }

                    if(resultModel != null && resultModel.isResultOk()){
                        listModels = resultModel.getListModels();
                        if(listModels != null && listModels.size() > 0){
                            // Old rows are cleared and the timestamp rewritten only when the
                            // response has at least one item, so an empty or failed response
                            // leaves the previous cache and its timestamp untouched.
                            mCouchBaseManager.clearAllRingtoneOfCategory(-4L, kindRate);
                            mCouchBaseManager.addTimeStamp(timeKey);
                            // topIndex is 1-based and follows response order: the first model gets
                            // 1, the second 2.
                            int index = 0;
                            for(RingtoneModel model: listModels){
                                index++;
                                model.setCatId(-4L);
                                model.setKindRate(kindRate);
                                model.setTopIndex(index);
                                mCouchBaseManager.addOrUpdateDocument(model);
                            }
                        }
                    }
                }
            }
            if(listModels != null && listModels.size() > 0){
                // Stored under slot 5 of the manager's cache so later screens can read it.
                mTotalMng.setListCacheData(5, listModels);
                return true;
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return true and any exception.
            if(mCouchBaseManager != null) {
                mCouchBaseManager.closeDatabase();
            }
        }
        return false;
    }

    @Override
    public File getDirectoryCached() {
        return mTotalMng.getDirectoryCached(this);
    }

    @Override
    public String[] getListPermissionNeedGrant() {
        // From Android 13 (TIRAMISU) up the audio permission set is requested; older releases use
        // LIST_PERMISSIONS.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            return AUDIO_PERMISSIONS;
        }
        return LIST_PERMISSIONS;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * When IOUtils.hasAndroid10() is true, permissions are checked only from TIRAMISU up and
     * otherwise treated as granted; when it is false, the list is always checked.
     */
    private boolean isGrantAllPermission(){
        if(IOUtils.hasAndroid10()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                return ApplicationUtils.isGrantAllPermission(this, getListPermissionNeedGrant());
            }
            return true;
        }
        return ApplicationUtils.isGrantAllPermission(this, getListPermissionNeedGrant());
    }

    /**
     * Shows the terms dialog until the user agrees once, after which the stored flag makes it pass
     * straight to the callback. Agreeing stores the flag and continues the chain, and declining
     * finishes the activity. Back is swallowed and outside touches are ignored, so only the two
     * buttons close it. If building the dialog throws, agreement is recorded and the chain
     * continues so launch is not blocked.
     */
    public void showDialogTerm(final IAppCallback mCallback) {
        boolean isAgree = BestSettingManager.getAgreeTerm(this);
        if(!isAgree) {
            try {
                LayoutInflater layoutInflater = LayoutInflater.from(BestRingSplashActivity.this);
                View view = layoutInflater.inflate(R.layout.dialog_term_of_condition, null);
                TextView tvTerm = view.findViewById(R.id.tv_term_info);
                String term_info = String.format(getString(R.string.format_term_and_conditional), getString(R.string.app_name), "https://ringtones.example/terms-of-service", "https://ringtones.example/privacy-policy");
                // The flag-taking Html.fromHtml exists only from API 24 (N); older releases use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvTerm.setText(Html.fromHtml(term_info, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvTerm.setText(Html.fromHtml(term_info));
                }
                // Needed so the links in the HTML text respond to taps.
                tvTerm.setMovementMethod(LinkMovementMethod.getInstance());
                MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_term_service, R.string.title_agree, R.string.title_no);
                builder.canceledOnTouchOutside(false);
                builder.titleGravity(GravityEnum.CENTER);
                builder.customView(view, true);
                builder.onPositive((dialog, which) -> {
                    BestSettingManager.setAgreeTerm(BestRingSplashActivity.this, true);
                    if (mCallback != null) {
                        mCallback.onAction();
                    }
                });
                builder.onNegative((dialog, which) -> {
                    onDestroyData();
                    finish();
                });
                builder.keyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                });
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
                BestSettingManager.setAgreeTerm(BestRingSplashActivity.this, true);
                if(mCallback != null){
                    mCallback.onAction();
                }
            }
        }else if(mCallback != null){
            mCallback.onAction();
        }
    }

    /**
     * Has three outcomes. A banned build gets a blocking dialog whose buttons open the remote link
     * or exit; the callback is never called. A newer remote version_code, at least two days after
     * the last prompt, gets an optional dialog: upgrade opens the store listing and finishes,
     * cancel continues. Otherwise the callback runs at once.
     */
    private void checkUpdate(IAppCallback callback) {
        if(mFirebaseConfig != null) {
            long versionCodeFireBase = mFirebaseConfig.getFirebaseLongConfig("version_code");
            boolean isBanned = mFirebaseConfig.getFirebaseBooleanConfig("isBanned");
            String updateMsg = mFirebaseConfig.getFirebaseStringConfig("update_message");
            String linkUpdate = mFirebaseConfig.getFirebaseStringConfig("link_update");
            long currVer = ApplicationUtils.getVersionCode(BestRingSplashActivity.this);
            if (isBanned) {
                MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_exit);
                builder.canceledOnTouchOutside(false);
                builder.content(updateMsg);
                builder.onPositive((dialog, which) -> {
                    ShareActionUtils.goToUrl(BestRingSplashActivity.this, linkUpdate);
                    onDestroyData();
                    finish();
                });
                builder.onNegative((dialog, which) -> {
                    onDestroyData();
                    finish();
                });
                builder.keyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                });
                builder.show();
                return;
            } else if (versionCodeFireBase > currVer) {
                long timeCheck = BestSettingManager.getPivotTimeUpdate(BestRingSplashActivity.this);
                long currTime = System.currentTimeMillis();
                long diff = currTime - timeCheck;
                // ask again at most once every two days
                if (diff >= 2 * 24 * 60 * 60 * 1000L) {
                    // Saved before showing, so cancelling also counts as a prompt for the two-day
                    // window.
                    BestSettingManager.setPivotTimeUpdate(BestRingSplashActivity.this, currTime);
                    MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_cancel);
                    builder.content(updateMsg);
                    builder.onPositive((dialog, which) -> {
                        ShareActionUtils.goToUrl(BestRingSplashActivity.this, String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
                        onDestroyData();
                        finish();
                    });
                    builder.onNegative((dialog, which) -> {
                        if (callback != null) {
                            callback.onAction();
                        }
                    });
                    builder.show();
                    return;
                }
            }
        }
        if(callback != null){
            callback.onAction();
        }
    }

    /**
     * Shows the welcome dialog when config allows it and permissions are held. Its button leads to
     * the interstitial check, while cancelling goes straight to goToActivity. In every other case
     * the interstitial check runs directly, and any exception opens the next screen.
     */
    private void showDialogWelcome(boolean canShowInterstitial, boolean isAlreadyLoad, boolean isSlow) {
        try {
            // Closes any earlier welcome dialog so only one is ever referenced.
            dismissDialog();
            boolean isAllowWelcome = mFirebaseConfig.getFirebaseBooleanConfig("allow_welcome");
            if(isAllowWelcome && isGrantAllPermission()) {
                String msgWelcome = mFirebaseConfig.getFirebaseStringConfig("welcome_msg");
                String welcomeImgUrl = mFirebaseConfig.getFirebaseStringConfig("welcome_img");
                LayoutInflater layoutInflater = LayoutInflater.from(BestRingSplashActivity.this);
                View view = layoutInflater.inflate(R.layout.dialog_welcome, null);
                TextView tvTitle = view.findViewById(R.id.tvTitleWelcome);
                long countOpen = BestSettingManager.getCountOpenApp(BestRingSplashActivity.this);
                // A count of 0 selects the first-time title; checkShowInterstitial raises the
                // count, so later starts get the welcome-back title.
                int titleId = countOpen == 0 ? R.string.format_welcome : R.string.format_welcome_back;
                tvTitle.setText(String.format(getString(titleId), getString(R.string.app_name)));
                TextView tvMsg = view.findViewById(R.id.tv_msg_welcome);
                tvMsg.setText(msgWelcome);
                ImageView imgWelcome = view.findViewById(R.id.img_welcome);
                GlideImageLoader.displayImage(BestRingSplashActivity.this, imgWelcome, welcomeImgUrl, R.drawable.background_transparent);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(BestRingSplashActivity.this);
                builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));
                builder.customView(view, false);
                builder.autoDismiss(true);
                builder.canceledOnTouchOutside(false);
                builder.keyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                });
                TextView btnWelcome = view.findViewById(R.id.btn_welcome);
                btnWelcome.setOnClickListener(v -> {
                    dismissDialog();
                    checkShowInterstitial(canShowInterstitial, isAlreadyLoad, isSlow);
                });
                builder.cancelListener((dialog) -> {
                    dismissDialog();
                    goToActivity(isSlow);
                });
                mWelcomeDialog = builder.build();
                mWelcomeDialog.show();
            }else {
                checkShowInterstitial(canShowInterstitial, isAlreadyLoad, isSlow);
            }
        }catch (Exception e){
            e.printStackTrace();
            goToActivity(isSlow);
        }
    }

    private void dismissDialog() {
        try{
            if(mWelcomeDialog != null){
                mWelcomeDialog.dismiss();
                mWelcomeDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Counts app opens and allows the ad when the count before incrementing is even. Example:
     * stored 0 gives an ad and stores 1, 1 gives none and stores 2, 2 gives an ad again. The ad
     * also needs canShowInterstitial, a launch that is not slow and all permissions. goToActivity
     * is passed as the callback, so navigation goes through showInterstitialAd either way.
     */
    public void checkShowInterstitial(boolean canShowInterstitial, boolean isAlreadyLoad, boolean isSlow){
        int count = BestSettingManager.getCountOpenApp(this);
        // the interstitial is shown on every second app start
        boolean isTimeOk = false;
        if(count % 2 == 0){
            isTimeOk = true;
        }
        BestSettingManager.setCountOpenApp(this, count + 1);
        isAlreadyLoaded = isAlreadyLoad;
        boolean isGrantAll = isGrantAllPermission();
        // Random index from 0 to length - 1; the id array must not be empty or nextInt throws.
        String interId = APP_LOVIN_INTERSTITIAL_SPLASH_IDS[mRandom.nextInt(APP_LOVIN_INTERSTITIAL_SPLASH_IDS.length)];
        Log.e("DCM", "=====>checkShowInterstitial="+interId+"==>isTimeOk="+isTimeOk);
        showInterstitialAd(isTimeOk && canShowInterstitial && !isSlow && isGrantAll, interId, () -> goToActivity(isSlow));
    }


    /**
     * Hides the progress indicator, then opens the main screen when all permissions are held, or
     * the grant screen with the slow flag and the welcome config values. Either way the splash
     * finishes, and an exception leaves it open.
     */
    private void goToActivity(boolean isSlow) {
        try {
            if (mProgressBar != null) {
                mProgressBar.hide();
                mProgressBar.setVisibility(View.INVISIBLE);
            }
            if(isGrantAllPermission()) {
                Intent intent = new Intent(BestRingSplashActivity.this, BestRingMainActivity.class);
                intent.putExtra("already_loaded", isAlreadyLoaded);
                startActivityIfNotNull(this, intent);
                finish();
            }else{
                Intent intent = new Intent(BestRingSplashActivity.this, BestGrantActivity.class);
                intent.putExtra("already_loaded", isAlreadyLoaded);
                intent.putExtra("slow_network", isSlow);
                // Read again from config so the grant screen receives the welcome values this
                // screen skipped while permissions were missing.
                boolean isAllowWelcome = mFirebaseConfig.getFirebaseBooleanConfig("allow_welcome");
                String msgWelcome = mFirebaseConfig.getFirebaseStringConfig("welcome_msg");
                String welcomeImgUrl = mFirebaseConfig.getFirebaseStringConfig("welcome_img");
                intent.putExtra("welcome_img", welcomeImgUrl);
                intent.putExtra("welcome_msg", msgWelcome);
                intent.putExtra("allow_welcome", isAllowWelcome);
                startActivityIfNotNull(this, intent);
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts the intent on the given activity after logging the call; a null intent is ignored.
     */
    public static void startActivityIfNotNull(BestRingSplashActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lfreeringtones/popularfreeringtones/bestfreeringtones/BestRingSplashActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
