/*
 * Resolves the app's launcher intent, checks that it names Main_Activity, then starts that
 * activity through Robolectric's full setup with the same intent. It checks that all ten category
 * buttons are on screen and that the wedding button reads "Wedding".
 */
package com.seltalio.digitalinvitationcardmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as a launcher starts it, and its first screen offers the categories. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheMainScreenWithItsCategoryButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when the package has no launcher entry, and
        // getComponent would then throw and fail the test.
        assertEquals(Main_Activity.class.getName(), launch.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(Main_Activity.class, launch).setup().get();
        int[] categories = {R.id.general, R.id.aniversary, R.id.engagement, R.id.wedding, R.id.new_year,
                R.id.birthday, R.id.baby_shower, R.id.get_together, R.id.house_warming, R.id.party};
        for (int id : categories) {
            // isShown is true only when the view and every ancestor are visible and attached. A
            // missing id gives null and fails the test with an exception.
            assertTrue(main.findViewById(id).isShown());
        }
        assertEquals("Wedding", ((Button) main.findViewById(R.id.wedding)).getText().toString());
    }
}
