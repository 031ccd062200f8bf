/*
 * Covers the signed-in magazine flow: the magazine list, one magazine's items, and one item's
 * detail screen with its banner. Each screen is built from the Intent the previous click started.
 * Other tests cover the sign-in prompt for a user who is not signed in, the network error on both
 * lists when the server is stopped, and that a recycled row hides the picture of the entry it
 * showed before. The rebound helper reproduces recycling by binding row 0's holder to entry 1.
 */
package com.drabenia.apps.ghacem.magazines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonNull;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MagazinesTest extends ServerTest {

    /** The first row bound again to the second entry, as the list does when it recycles the row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rebound(Activity activity) {
        View first = row(activity, 0);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(first), 1);
        return first;
    }

    @Test
    public void aMagazineListsItsItemsAndAnItemShowsItsDetailsAndBanner() throws Exception {
        // In a method reference, the receiver expression runs once, when the reference is created.
        // So signIn is called here a single time, and waitFor then checks isFinishing on the
        // activity it returned.
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        // Clears the intents queued during sign-in, so the later getNextStartedActivity returns
        // the one the read-more click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity magazines = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
        waitFor(() -> rows(magazines) == 2);
        View first = row(magazines, 0);
        assertEquals("Ghacem Times", text(first, R.id.title));
        assertEquals("Issue 12, June 2023", text(first, R.id.edition));
        assertEquals("Download the full magazine at http://www.cement-company.example/magazines/ghacem-times-12.pdf",
                text(first, R.id.link_txt));
        assertEquals(View.VISIBLE, first.findViewById(R.id.image).getVisibility());

        first.findViewById(R.id.read_more_btn).performClick();
        Intent opened = shadowOf(magazines).getNextStartedActivity();
        assertEquals(MagazineItemsActivity.class.getName(), opened.getComponent().getClassName());
        // The captured Intent is passed on, so the items screen gets the extras the list screen
        // put in it.
        Activity items = Robolectric.buildActivity(MagazineItemsActivity.class, opened).setup().get();
        waitFor(() -> rows(items) == 2);
        assertEquals("A new bagging line in Takoradi", text(row(items, 0), R.id.title));
        assertEquals("Meet our distributor of the year", text(row(items, 1), R.id.title));

        // The click goes on the whole row, not on a button inside it, because that is where the
        // items list opens a detail screen.
        row(items, 0).performClick();
        opened = shadowOf(items).getNextStartedActivity();
        assertEquals(MagazineItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(MagazineItemDetailActivity.class, opened).setup().get();
        // The helper is given the decor view because text takes a view to search, and the detail
        // fields live in the activity's window.
        assertEquals("A new bagging line in Takoradi", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("Our plants", text(detail.getWindow().getDecorView(), R.id.heading));
        assertEquals("The line fills 3,000 bags an hour", text(detail.getWindow().getDecorView(), R.id.caption));
        assertEquals("A new bagging line in Takoradi",
                ((CollapsingToolbarLayout) detail.findViewById(R.id.toolbar_layout)).getTitle().toString());
        ImageView banner = detail.findViewById(R.id.collapse_image);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A non-null drawable shows that an image was actually set on the banner, not just made
        // visible.
        assertNotNull(banner.getDrawable());
    }

    @Test
    public void magazinesNeedASignIn() throws Exception {
        Activity magazines = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
        // No sign-in happens in this test, so the screen should raise the login dialog and leave
        // its list unfilled.
        settle();
        assertEquals("Login required to use this feature",
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // rows must give -1 here, the value this test expects for a list that never got its rows.
        assertEquals(-1, rows(magazines));
    }

    @Test
    public void withTheServerDownBothListsShowTheNetworkError() throws Exception {
        // The server is stopped before either screen is built, so both screens' first requests
        // fail.
        server.stop();
        Activity[] screens = {
                Robolectric.buildActivity(MagazineListActivity.class).setup().get(),
                Robolectric.buildActivity(MagazineItemsActivity.class, new Intent().putExtra("magazine_id", 1)).setup().get()};
        for (Activity screen : screens) {
            waitFor(() -> screen.findViewById(R.id.network_error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());
        }
    }

    @Test
    public void aRecycledRowHidesTheImageOfTheEntryItShowedBefore() throws Exception {
        // Sets the image of the magazine with id 2 to JSON null before any screen loads, so the
        // second magazine row has no picture to show.
        server.find("magazines", "id", "2").add("image", JsonNull.INSTANCE);
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        Activity magazines = Robolectric.buildActivity(MagazineListActivity.class).setup().get();
        Activity items = Robolectric.buildActivity(MagazineItemsActivity.class, new Intent().putExtra("magazine_id", 1)).setup().get();
        waitFor(() -> rows(magazines) == 2 && rows(items) == 2);
        assertEquals(View.VISIBLE, row(magazines, 0).findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, row(items, 0).findViewById(R.id.banner_image).getVisibility());
        // Rebinding row 0, which showed a picture, to entry 1 must set the image to GONE. That
        // holds only if binding resets visibility and does not keep VISIBLE from the previous
        // entry.
        assertEquals(View.GONE, rebound(magazines).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, rebound(items).findViewById(R.id.banner_image).getVisibility());
    }
}
