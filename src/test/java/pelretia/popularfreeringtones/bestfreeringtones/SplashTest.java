/*
 * Launches the splash screen as a first start, accepts the terms-of-service dialog it shows, and
 * checks that the main screen is opened with already_loaded set and that 20 tracks sit in
 * TotalDataManager list 5.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;

public class SplashTest extends AppTestCase {

    @Test
    public void firstStartShowsTermsThenOpensMainWithTopChart() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        BestRingSplashActivity splash = Robolectric.buildActivity(BestRingSplashActivity.class, launcher).setup().get();
        idle();
        MaterialDialog terms = (MaterialDialog) latestDialog();
        assertNotNull(terms);
        // The dialog's visible text is passed as the failure message, so a mismatch prints what
        // was actually shown.
        assertTrue(texts(terms.getWindow().getDecorView()), texts(terms.getWindow().getDecorView()).contains("Terms of service"));
        terms.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BestRingMainActivity.class.getName(), next.getComponent().getClassName());
        // already_loaded tells the main screen the data was fetched during the splash.
        assertTrue(next.getBooleanExtra("already_loaded", false));
        assertEquals(20, TotalDataManager.getInstance(app).getListData(5).size());
    }
}
