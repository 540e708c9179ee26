/*
 * Covers the entry points other than the main screen. These are the splash screen and the
 * permission screen that follows it, remote values published to the splash, opening a local audio
 * file, a push message, and the headphones-unplugged broadcast. Each test builds its activity,
 * service or receiver through Robolectric. It then checks the next started activity, dialog texts,
 * notifications, media rows or manager values that result.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.remoteconfig.RemoteConfigServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.firebasemsg.BestRingMessagingService;
import pelretia.popularfreeringtones.bestfreeringtones.firebasemsg.MyWorker;
import pelretia.popularfreeringtones.bestfreeringtones.libs.activity.BestSplashActivity;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestRingMusicIntentReceiver;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

public class OtherEntriesTest extends AppTestCase {

    /**
     * The launcher action and category make this the same start as from the home screen; idling
     * lets the splash finish its startup work.
     */
    private BestRingSplashActivity startSplash() {
        BestRingSplashActivity splash = Robolectric.buildActivity(BestRingSplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        return splash;
    }

    @Test
    public void deniedPermissionsLeadToTheGrantScreenWhichOpensMainOnceGranted() {
        BestSettingManager.setAgreeTerm(app, true);
        shadowOf(app).denyPermissions(IBestRingConstants.AUDIO_PERMISSIONS);
        BestRingSplashActivity splash = Robolectric.buildActivity(BestRingSplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        splash.onRequestPermissionsResult(BestSplashActivity.REQUEST_PERMISSION_CODE, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        Intent grantIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(BestGrantActivity.class.getName(), grantIntent.getComponent().getClassName());
        BestGrantActivity grant = Robolectric.buildActivity(BestGrantActivity.class, grantIntent).setup().get();
        grant.findViewById(R.id.btn_allow).performClick();
        String[] requested = shadowOf(grant).getLastRequestedPermission().requestedPermissions;
        // This empties the queue of started activities, so the next check sees only what the
        // permission result starts.
        while (shadowOf(grant).getNextStartedActivity() != null) {
            // the permission dialogs the system showed
        }
        grant.onRequestPermissionsResult(BestGrantActivity.REQUEST_PERMISSION_CODE, requested, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(null, shadowOf(grant).getNextStartedActivity());
        grant.onRequestPermissionsResult(BestGrantActivity.REQUEST_PERMISSION_CODE, requested, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent main = shadowOf(grant).getNextStartedActivity();
        assertEquals(BestRingMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("already_loaded", false));
    }

    @Test
    public void publishedBanShowsTheBannedDialogAndNewerVersionTheUpgrade() {
        BestSettingManager.setAgreeTerm(app, true);
        RemoteConfigServer.publish("isBanned", "true");
        RemoteConfigServer.publish("update_message", "This app is closed");
        startSplash();
        MaterialDialog banned = (MaterialDialog) latestDialog();
        assertEquals("This app is closed", banned.getContentView().getText().toString());
        assertEquals(app.getString(R.string.title_exit), banned.getActionButton(DialogAction.NEGATIVE).getText().toString());

        RemoteConfigServer.clear();
        RemoteConfigServer.publish("version_code", "99");
        RemoteConfigServer.publish("update_message", "A new version");
        BestRingSplashActivity splash = startSplash();
        MaterialDialog upgrade = (MaterialDialog) latestDialog();
        assertEquals("A new version", upgrade.getContentView().getText().toString());
        upgrade.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertEquals(BestRingMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSplashHandsThePublishedRemoteValuesToTheApp() {
        BestSettingManager.setAgreeTerm(app, true);
        RemoteConfigServer.publish("native_ads", "false");
        RemoteConfigServer.publish("allowCountListen", "false");
        RemoteConfigServer.publish("cat_id_feature", "70");
        RemoteConfigServer.publish("search_cat_trending", "2");
        startSplash();
        pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager manager =
                pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager.getInstance(app);
        assertEquals(false, manager.isNativeAds());
        assertEquals(false, manager.isAllowCountListen());
        assertEquals(70, manager.getCatIdFeature());
        assertEquals(2, manager.getSearchCatTrending());
        // the top chart of the feature category: its 12 ringtones
        assertEquals(12, manager.getListData(5).size());
        assertTrue(manager.isRingtoneAds());
    }

    @Test
    public void playLocalFileShowsItAndSetsItAsAlarm() throws Exception {
        FakeMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        File file = new File(app.getFilesDir(), "Door Bell.wav");
        Files.copy(Paths.get("stubs/data/ringtone/ring_01.wav"), file.toPath());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/wav");
        BestRingPlayLocalActivity activity = Robolectric.buildActivity(BestRingPlayLocalActivity.class, view).setup().get();
        idle();
        assertEquals("Door Bell.wav", ((TextView) activity.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tv_duration)).getText().toString());
        activity.findViewById(R.id.btn_alarm_sound).performClick();
        idle();
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM);
        try (Cursor cursor = app.getContentResolver().query(alarm, new String[]{"_data", "is_alarm"}, null, null, null)) {
            assertTrue(String.valueOf(alarm), cursor != null && cursor.moveToFirst());
            assertEquals(file.getAbsolutePath(), cursor.getString(0));
            assertEquals(1, cursor.getInt(1));
        }

        BestRingPlayLocalActivity noAudio = Robolectric.buildActivity(BestRingPlayLocalActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")).setup().get();
        assertTrue(noAudio.isFinishing());
        // an explicit intent with no action closes the screen instead of crashing it
        assertTrue(Robolectric.buildActivity(BestRingPlayLocalActivity.class,
                new Intent(app, BestRingPlayLocalActivity.class)).setup().get().isFinishing());
    }

    @Test
    public void pushMessagePostsANotificationAndEnqueuesWork() throws Exception {
        // Android creates the manifest's providers as the app starts; WorkManager starts in its own
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender").putExtra("kind", "new_ringtones").putExtra("gcm.notification.body", "New ringtones are here");
        Robolectric.buildService(BestRingMessagingService.class, push).create().startCommand(0, 1);
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("New ringtones are here", shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence("android.text").toString());
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(MyWorker.class.getName()).get();
        assertEquals(1, work.size());
    }

    @Test
    public void unpluggedHeadphonesPauseWhatIsPlaying() {
        BestRingMainActivity activity = startMain();
        row(shownList(activity), 0).findViewById(R.id.icon_play).performClick();
        runStartedServices();
        new BestRingMusicIntentReceiver().onReceive(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        runStartedServices();
        assertEquals(false, pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng.getInstance().isPlayingMusic());
        assertNotNull(pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng.getInstance().getCurrentModel());
    }
}
