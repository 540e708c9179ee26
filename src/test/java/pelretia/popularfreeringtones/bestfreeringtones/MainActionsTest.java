/*
 * Drives the main screen through the per-row menu, the favourite button, the play panel and the My
 * Ringtone header. Results are checked in three places: the manager's lists, the fake server's
 * counters and the system state Robolectric records. FakeMediaStore is installed wherever the app
 * must write media rows, such as setting a ringtone or contact sound, or counting device audio.
 * firstOfTopChart reads the model the main list shows first. openMenuOfRow opens that row's menu
 * so that clickInDialog can pick an entry.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;

import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

public class MainActionsTest extends AppTestCase {

    private RingtoneModel firstOfTopChart() {
        // List 5 is the list whose first entry the main list shows at row 0.
        return (RingtoneModel) TotalDataManager.getInstance(app).getListData(5).get(0);
    }

    private void openMenuOfRow(BestRingMainActivity activity, int position) {
        // Idling after the click lets the menu dialog appear before a test clicks an item in it.
        row(shownList(activity), position).findViewById(R.id.icon_menu).performClick();
        idle();
    }

    @Test
    public void favouriteIsKeptAcrossARestart() {
        BestRingMainActivity activity = startMain();
        RingtoneModel first = firstOfTopChart();
        row(shownList(activity), 0).findViewById(R.id.btn_favourite).performClick();
        idle();
        TotalDataManager.getInstance(app).onDestroy();
        TotalDataManager.getInstance(app).readAllCache(app);
        ArrayList<?> favourites = TotalDataManager.getInstance(app).getListData(7);
        assertEquals(1, favourites.size());
        assertEquals(first.getId(), ((RingtoneModel) favourites.get(0)).getId());
        assertTrue(((RingtoneModel) favourites.get(0)).isFavorite());
    }

    @Test
    public void downloadThenSetAsRingtoneChangesTheSystemRingtone() {
        FakeMediaStore.install();
        // WRITE_SETTINGS is granted before the activity starts, so the set-ringtone step can write
        // the system setting.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        BestRingMainActivity activity = startMain();
        RingtoneModel first = firstOfTopChart();
        long downloadsBefore = server.ringtoneField(first.getId(), "download").getAsLong();
        openMenuOfRow(activity, 0);
        clickInDialog(R.string.title_download);
        File file = new File(TotalDataManager.getInstance(app).getDirectoryCached(app), first.getUrl());
        assertTrue(file.isFile());
        assertEquals(first, TotalDataManager.getInstance(app).getListData(4).get(0));
        assertEquals(downloadsBefore + 1, server.ringtoneField(first.getId(), "download").getAsLong());

        openMenuOfRow(activity, 0);
        clickInDialog(R.string.title_set_ringtone);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ringtone);
        try (Cursor cursor = app.getContentResolver().query(ringtone, new String[]{"_data", "is_ringtone"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file.getAbsolutePath(), cursor.getString(0));
            assertEquals(1, cursor.getInt(1));
        }
    }

    @Test
    public void cutHandsTheFileToAnInstalledAudioEditor() throws Exception {
        BestRingMainActivity activity = startMain();
        openMenuOfRow(activity, 0);
        clickInDialog(R.string.title_cut);
        assertEquals(activity.getString(R.string.info_no_audio_editor), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.content.ComponentName editor = new android.content.ComponentName("example.editor", "example.editor.EditActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(editor);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_EDIT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("audio/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(editor, filter);
        openMenuOfRow(activity, 0);
        clickInDialog(R.string.title_cut);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(app.getPackageName() + ".fileprovider", edit.getData().getAuthority());
        // The shared file name is the String.hashCode of the model's url followed by ".brt". A
        // negative hash gives a name starting with "-".
        assertEquals(firstOfTopChart().getUrl().hashCode() + ".brt", edit.getData().getLastPathSegment());
        assertTrue((edit.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void setAsContactRingtoneGivesThePickedContactTheFile() {
        FakeMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        BestRingMainActivity activity = startMain();
        openMenuOfRow(activity, 0);
        clickInDialog(R.string.title_set_contact);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        idle();
        ShadowContentResolver.UpdateStatement update = shadowOf(app.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        String customRingtone = update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
        assertTrue(customRingtone, customRingtone.startsWith("content://media/external/audio/media/"));
    }

    @Test
    public void ratingFromThePanelReachesTheServer() {
        BestRingMainActivity activity = startMain();
        RingtoneModel first = firstOfTopChart();
        long votesBefore = server.ringtoneField(first.getId(), "total_rates").getAsLong();
        row(shownList(activity), 0).findViewById(R.id.layout_root).performClick();
        idle();
        View page = ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager_play_song)).getChildAt(0);
        page.findViewById(R.id.layout_add_review).performClick();
        idle();
        ((me.zhanghai.android.materialratingbar.MaterialRatingBar) latestDialog().findViewById(R.id.rate_ratingBar)).setRating(5);
        clickInDialog(R.string.title_submit);
        assertEquals(votesBefore + 1, server.ringtoneField(first.getId(), "total_rates").getAsLong());
        assertEquals(server.ringtoneField(first.getId(), "rates").getAsInt(), first.getRates());
    }

    @Test
    public void myRingtoneHeaderOpensHistoryFavouritesAndDeviceAudio() throws Exception {
        FakeMediaStore.install();
        File song = new File(app.getFilesDir(), "song.wav");
        // The duration of 3000 is stored in the row directly and is not read from these 100 zero
        // bytes.
        java.nio.file.Files.write(song.toPath(), new byte[100]);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("_data", song.getAbsolutePath());
        values.put("title", "My Song");
        values.put("duration", 3000);
        app.getContentResolver().insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        BestRingMainActivity activity = startMain();
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        idle();
        View header = row(shownList(activity), 0);
        assertEquals("1 song", ((TextView) header.findViewById(R.id.tv_number_music)).getText().toString());
        header.findViewById(R.id.btn_my_music).performClick();
        idle();
        RecyclerView audios = shownList(activity);
        assertEquals("My Song", ((TextView) row(audios, 0).findViewById(R.id.tv_name)).getText().toString());
        activity.onBackPressed();
        idle();
        header.findViewById(R.id.btn_recent_added).performClick();
        idle();
        assertEquals(activity.getString(R.string.title_history), activity.getSupportActionBar().getTitle().toString());
        activity.onBackPressed();
        idle();
        header.findViewById(R.id.btn_favorite).performClick();
        idle();
        assertEquals(activity.getString(R.string.title_favorites), activity.getSupportActionBar().getTitle().toString());
        // Nothing was favourited in this test, so the list found on the favourites screen is
        // expected not to be visible.
        assertFalse(shownList(activity).getVisibility() == View.VISIBLE);
    }
}
