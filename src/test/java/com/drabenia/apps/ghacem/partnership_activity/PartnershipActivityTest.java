/*
 * Tests the partnership list. It must load three entries from the server, open the detail screen
 * with the tapped item, and show the stored list again when the server is down. A reply that
 * arrives while the screen is paused must be fetched again when it resumes. Test order matters
 * here, because the first test relies on nothing having been stored yet.
 */
package com.drabenia.apps.ghacem.partnership_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseItemDetailActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** By name: the paused-reply case runs before anything is stored, as it shows only then. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PartnershipActivityTest extends ServerTest {

    private static RecyclerView list(PartnershipActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // measure(0, 0) passes UNSPECIFIED specs, and layout then places the list in a 1000×2000
        // box, so row holders exist for findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void showsTheServersListStoresItAndOpensDetails() throws Exception {
        PartnershipActivity first = Robolectric.buildActivity(PartnershipActivity.class).setup().get();
        // The instanceof check is false for a null view as well as for another view type, so the
        // cast after it can't fail.
        waitFor(() -> first.findViewById(R.id.recycler_view) instanceof RecyclerView
                && ((RecyclerView) first.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView rows = list(first);
        assertEquals(3, rows.getAdapter().getItemCount());
        String title = ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString();

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(first).getNextStartedActivity();
        assertEquals(BaseItemDetailActivity.class.getName(), details.getComponent().getClassName());
        // The detail screen receives the tapped row's item as a Serializable "baseItem" extra, and
        // its title must match the row's title text.
        assertEquals(title, ((BaseItem) details.getSerializableExtra("baseItem")).getTitle());

        // the stored list shows on the next opening, with the server down
        server.stop();
        PartnershipActivity second = Robolectric.buildActivity(PartnershipActivity.class).setup().get();
        // With the server stopped, the three rows can only come from what the first screen stored.
        settle();
        RecyclerView stored = list(second);
        assertEquals(View.VISIBLE, stored.getVisibility());
        assertEquals(3, stored.getAdapter().getItemCount());
        assertEquals(title, ((TextView) stored.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aReplyThatCameWhilePausedIsFetchedAgainOnResume() throws Exception {
        ActivityController<PartnershipActivity> controller;
        synchronized (server) { // no reply until the screen is paused
            controller = Robolectric.buildActivity(PartnershipActivity.class).setup().pause();
        }
        // Runs after the synchronized block has released the server, so the held-back reply can
        // now be sent and awaited.
        awaitReply();
        // Drains the main looper so the reply's main-thread work runs while the screen is still
        // paused.
        shadowOf(Looper.getMainLooper()).idle();
        PartnershipActivity screen = controller.resume().get();
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_layout);
        // The refresh indicator is used as the sign that the fetch on resume has finished.
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(3, list(screen).getAdapter().getItemCount());
    }
}
