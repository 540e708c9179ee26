package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.model.CollectionModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;

public class CollectionsTest extends AppTestCase {

    private static void typeName(String name) {
        MaterialDialog dialog = (MaterialDialog) latestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private ArrayList<?> collections() {
        return TotalDataManager.getInstance(app).getListData(13);
    }

    @Test
    public void createRenameFillPlayAndDeleteACollection() {
        BestRingMainActivity activity = startMain();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        idle();
        row(shownList(activity), 0).findViewById(R.id.btn_my_collection).performClick();
        idle();
        row(shownList(activity), 0).findViewById(R.id.btn_add_collection).performClick();
        idle();
        typeName("Party");
        assertEquals("Party", ((CollectionModel) collections().get(0)).getName());
        row(shownList(activity), 0).findViewById(R.id.btn_add_collection).performClick();
        idle();
        typeName("Party");
        assertEquals(activity.getString(R.string.info_collection_name_exist), ShadowToast.getTextOfLatestToast());
        typeName("  ");
        assertEquals(activity.getString(R.string.info_collection_name_empty), ShadowToast.getTextOfLatestToast());
        latestDialog().dismiss();

        row(shownList(activity), 1).findViewById(R.id.icon_menu).performClick();
        idle();
        clickInDialog(R.string.title_rename_collection);
        typeName("Dance");
        CollectionModel collection = (CollectionModel) collections().get(0);
        assertEquals("Dance", collection.getName());
        assertEquals(1, collections().size());

        // add a top chart ringtone to it from the ringtone menu
        activity.onBackPressed();
        idle();
        pager.setCurrentItem(0, false);
        idle();
        row(shownList(activity), 0).findViewById(R.id.icon_menu).performClick();
        idle();
        clickInDialog(R.string.title_add_to_collection);
        row(((MaterialDialog) latestDialog()).getRecyclerView(), 0).performClick();
        idle();
        assertEquals(1, collection.getNumberRingtone());
        assertEquals(1, TotalDataManager.getInstance(app).getListData(14).size());
        // an ad row has no copy to add
        assertNull(collection.addRingtoneModel(new RingtoneModel(true), true));
        assertEquals(1, collection.getListRingtoneModels().size());

        pager.setCurrentItem(2, false);
        idle();
        row(shownList(activity), 0).findViewById(R.id.btn_my_collection).performClick();
        idle();
        RecyclerView list = shownList(activity);
        row(list, 1).findViewById(R.id.icon_menu).performClick();
        idle();
        clickInDialog(R.string.title_play_collection);
        assertEquals(collection.getListRingtoneModels().get(0), BestMusicDataMng.getInstance().getCurrentModel());

        row(list, 1).findViewById(R.id.layout_root).performClick();
        idle();
        RecyclerView ringtones = shownList(activity);
        assertEquals(1, ringtones.getAdapter().getItemCount());
        row(ringtones, 0).findViewById(R.id.icon_menu).performClick();
        idle();
        clickInDialog(R.string.title_remove_from_collection);
        assertEquals(0, collection.getNumberRingtone());
        assertEquals(0, TotalDataManager.getInstance(app).getListData(14).size());

        activity.onBackPressed();
        idle();
        row(shownList(activity), 1).findViewById(R.id.icon_menu).performClick();
        idle();
        clickInDialog(R.string.title_delete_collection);
        ((MaterialDialog) latestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(0, collections().size());
        assertEquals(View.VISIBLE, shownList(activity).getVisibility());
    }
}
