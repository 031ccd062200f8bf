/*
 * Checks that tapping rows in two list screens opens the right screens. The foundation menu's
 * three rows are checked for their screen class and title, and the first also for its intro text;
 * a safety precaution row must open the shared detail screen with its own title and text. tap
 * turns each click into a running activity: it reads the intent the list started and builds that
 * class with the same intent, so the opened screen gets the extras it would get in the app.
 */
package com.drabenia.apps.ghacem.cement_foundation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItemDetailActivity;
import com.drabenia.apps.ghacem.precautions.SafetyPrecautionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GhacemFoundationsTest {

    /** Taps the row and opens the screen it starts. */
    private static Activity tap(Activity list, int position) {
        // Idling first lets the RecyclerView lay out its rows; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity consumes the intent, so tapping the same row again later yields a
        // fresh one.
        Intent started = shadowOf(list).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test instead of being passed over.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensEachOfItsThreeScreens() {
        GhacemFoundations foundations = Robolectric.buildActivity(GhacemFoundations.class).setup().get();
        Class<?>[] screens = {FoundationActivity.class, GhacemQLAActivity.class, TierCriteriaActivity.class};
        String[] titles = {"Ghacem Cement Foundation Tier Program", "Quarry Life Award", "Ghacem Cement Foundation Criteria"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = tap(foundations, i);
            assertEquals(screens[i], screen.getClass());
            assertEquals(titles[i], text(screen, R.id.title));
        }
        // Row 0 is tapped again here, which opens a second FoundationActivity whose description is
        // then checked.
        assertEquals(foundations.getString(R.string.intro_content), text(tap(foundations, 0), R.id.description));
    }

    @Test
    public void safetyPrecautionOpensItsDetails() {
        SafetyPrecautionsActivity precautions = Robolectric.buildActivity(SafetyPrecautionsActivity.class).setup().get();
        Activity detail = tap(precautions, 1);
        // The precaution opens the generic detail screen, so its title and text have to arrive
        // through the intent, the only input tap passes to it.
        assertEquals(BaseItemDetailActivity.class, detail.getClass());
        assertEquals("Eye contact", text(detail, R.id.title));
        assertEquals(precautions.getString(R.string.content_precaution_eye_contact), text(detail, R.id.description));
    }
}
