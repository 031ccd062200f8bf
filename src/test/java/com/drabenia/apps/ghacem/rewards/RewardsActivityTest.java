/*
 * Tests the rewards list for a signed-in user. A direct onRefresh call must list that user's two
 * rewards with titles and description. With the server stopped after sign-in, it must show the
 * network error and hide the list.
 */
package com.drabenia.apps.ghacem.rewards;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;


public class RewardsActivityTest extends ServerTest {

    private static String title(RewardsActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.title)).getText().toString();
    }

    /** A pull to refresh (the screen loads nothing from the server on its own) lists the user's rewards. */
    @Test
    public void aRefreshListsTheSignedInUsersRewards() throws Exception {
        // Sign-in must complete before the screen is built, because the rewards request is made as
        // the signed-in user.
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        RewardsActivity activity = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        // onRefresh is called directly, standing in for the pull gesture.
        activity.onRefresh();
        waitFor(() -> rows(activity) == 2);
        assertEquals("Quiz champion", title(activity, 0));
        assertEquals("Puzzle master", title(activity, 1));
        assertEquals("You answered every question of Cement basics correctly",
                ((TextView) row(activity, 0).findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void anUnreachableServerShowsTheNetworkError() throws Exception {
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        // The server is stopped only after sign-in, so sign-in succeeds and only the rewards
        // request fails.
        server.stop();
        RewardsActivity activity = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        activity.onRefresh();
        waitFor(() -> activity.findViewById(R.id.network_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }
}
