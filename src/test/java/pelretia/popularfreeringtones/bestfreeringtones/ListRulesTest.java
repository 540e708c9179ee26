/*
 * Checks two list adapters and the paging list view outside any real data loading. One test hands
 * PlaySongAdapter back the same list it already holds. The other runs BestRingtoneAdapter inside
 * AppRecyclerView within the main activity's container. That test checks that a header takes the
 * first row, that taps report their model, and that scrolling to the end asks for exactly one page
 * until paging is re-enabled.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import pelretia.popularfreeringtones.bestfreeringtones.adapter.BestRingtoneAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.adapter.PlaySongAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.AppRecyclerView;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

public class ListRulesTest extends AppTestCase {

    @Test
    public void thePlayerPagesKeepTheirListWhenItIsHandedBack() {
        ArrayList<RingtoneModel> list = new ArrayList<>();
        list.add(new RingtoneModel(1, "R1"));
        list.add(new RingtoneModel(2, "R2"));
        // The list passed to setListTrackObject is the very instance the adapter was built with;
        // both items must still be there afterwards.
        PlaySongAdapter adapter = new PlaySongAdapter(app, list, 100);
        adapter.setListTrackObject(list);
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void aHeaderComesFirstTapsReportTheirItemAndTheEndAsksForOnePage() {
        BestRingMainActivity activity = startMain();
        ArrayList<RingtoneModel> list = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            list.add(new RingtoneModel(i, "R" + i));
        }
        TextView header = new TextView(activity);
        header.setText("Header");
        BestRingtoneAdapter adapter = new BestRingtoneAdapter(activity, list, header);
        RingtoneModel[] tapped = new RingtoneModel[1];
        adapter.setListener(model -> tapped[0] = model);
        AppRecyclerView recyclerView = new AppRecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        int[] pages = new int[1];
        recyclerView.setOnDBListViewListener(new AppRecyclerView.OnDBRecyclerViewListener() {
            @Override
            public void onLoadNextPlaceObject() {
                pages[0]++;
            }

            @Override
            public void showFooterView() {
            }

            @Override
            public void hideFooterView() {
            }
        });
        // Paging is turned on before the view is attached, so reaching the end can request a page.
        recyclerView.setAllowAddPage(true);
        ((FrameLayout) activity.findViewById(R.id.container)).addView(recyclerView);
        activity.findViewById(R.id.container).setVisibility(View.VISIBLE);
        idle();

        // assertSame requires the supplied header view itself to be row 0, not a copy.
        assertSame(header, row(recyclerView, 0));
        row(recyclerView, 3).performClick();
        assertEquals("R3", tapped[0].getName());
        assertEquals(0, pages[0]);
        // Reaching row 30 brings the end of the list into view before the scroll that should
        // trigger loading.
        row(recyclerView, 30);
        recyclerView.scrollBy(0, 10);
        idle();
        assertEquals(1, pages[0]);
        // Scrolling away and back while a page is still in progress must not ask for a second one.
        recyclerView.scrollBy(0, -10);
        recyclerView.scrollBy(0, 10);
        idle();
        assertEquals(1, pages[0]);
        // Clearing the in-progress flag is what allows the next scroll to the end to request page
        // two.
        recyclerView.setStartAddingPage(false);
        recyclerView.scrollBy(0, -10);
        recyclerView.scrollBy(0, 10);
        idle();
        assertEquals(2, pages[0]);
    }
}
