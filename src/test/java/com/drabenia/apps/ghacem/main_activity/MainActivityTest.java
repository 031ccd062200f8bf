/*
 * Tests the home screen. Every grid tile must show its resource name and start the expected screen
 * or web address. Every overflow menu entry must open its screen. Signing out must clear the
 * stored sign-in, so a gated screen asks to log in again. home() builds the screen and empties the
 * queue of started intents, and next() reports what the latest action started.
 */
package com.drabenia.apps.ghacem.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.account.AccountActivity;
import com.drabenia.apps.ghacem.auth.LoginActivity;
import com.drabenia.apps.ghacem.calculators.CalculatorsActivity;
import com.drabenia.apps.ghacem.cement_foundation.GhacemFoundations;
import com.drabenia.apps.ghacem.dashboard.AnalyticsActivity;
import com.drabenia.apps.ghacem.dist.DashboardActivity;
import com.drabenia.apps.ghacem.dist.orders.NewOrderActivity;
import com.drabenia.apps.ghacem.dist.shipments.ActiveShipmentTicketsActivity;
import com.drabenia.apps.ghacem.dist.shipments.TruckTrackingActivity;
import com.drabenia.apps.ghacem.enquiries_activity.EnquiriesActivity;
import com.drabenia.apps.ghacem.faq_activity.FAQActivity;
import com.drabenia.apps.ghacem.gallery.GalleryFoldersActivity;
import com.drabenia.apps.ghacem.games.GamesMainActivity;
import com.drabenia.apps.ghacem.handbook_activity.HandbookActivity;
import com.drabenia.apps.ghacem.local_depots_activity.DepotsListActivity;
import com.drabenia.apps.ghacem.locate_us_activity.LocateUsActivity;
import com.drabenia.apps.ghacem.magazines.MagazineListActivity;
import com.drabenia.apps.ghacem.news.NewsListActivity;
import com.drabenia.apps.ghacem.partnership_activity.PartnershipActivity;
import com.drabenia.apps.ghacem.rewards.RewardsActivity;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.drabenia.apps.ghacem.video_player_activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class MainActivityTest extends ServerTest {

    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the queue of started intents, so anything started while the home screen was set
        // up can't be mistaken for what a tile or menu click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    private static String next(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // An explicit Intent names a class and yields that class's name. An Intent without a
        // component yields its data URI, which is how the tiles that open web addresses are
        // compared. If the queue is empty, intent is null and this throws, so every tap is
        // expected to start something.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void eachTileOpensItsScreen() {
        MainActivity home = home();
        RecyclerView grid = home.findViewById(R.id.grid);
        assertEquals(18, grid.getAdapter().getItemCount());
        // Entries are in tile order. A Class means the tile starts that activity, and a String is
        // the exact URI a web-link tile opens.
        Object[] expected = {HandbookActivity.class, DepotsListActivity.class, VideoPlayerActivity.class,
                CalculatorsActivity.class, GhacemFoundations.class, PartnershipActivity.class, EnquiriesActivity.class,
                FAQActivity.class, GamesMainActivity.class, "https://www.facebook.com/cementcompany/?_rdr",
                GalleryFoldersActivity.class, NewsListActivity.class, MagazineListActivity.class,
                "http://www.cement-company.example/", AnalyticsActivity.class, NewOrderActivity.class,
                TruckTrackingActivity.class, ActiveShipmentTicketsActivity.class};
        // Labels are checked against the string-array resource, so the test follows the resource
        // text and does not hard-code names.
        String[] names = home.getResources().getStringArray(R.array.home_tiles);
        for (int i = 0; i < expected.length; i++) {
            RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(i);
            assertEquals(names[i], ((TextView) tile.itemView.findViewById(R.id.name_txt)).getText().toString());
            tile.itemView.performClick();
            // A Class entry is turned into its name so it matches what next returns for explicit
            // intents, and a String entry is compared as is.
            assertEquals(expected[i] instanceof Class ? ((Class<?>) expected[i]).getName() : expected[i], next(home));
        }
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        // Sign-in completes before home() builds the screen.
        waitFor(signIn(new Intent(), "kofi@example.com", "distrib2024")::isFinishing);
        MainActivity home = home();
        int[] entries = {R.id.action_account, R.id.action_dashboard, R.id.action_rewards, R.id.action_locate_us, R.id.action_server_settings};
        // entries and screens are parallel arrays, where index i pairs a menu id with the activity
        // it must open.
        Class<?>[] screens = {AccountActivity.class, DashboardActivity.class, RewardsActivity.class, LocateUsActivity.class, ServerConfigActivity.class};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(home).clickMenuItem(entries[i]);
            assertEquals(screens[i].getName(), next(home));
        }
    }

    @Test
    public void signOutClearsTheSignInAndTheGatedScreensPromptAgain() throws Exception {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.action_sign_in);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The Intent the sign-in menu entry started is the one passed to signIn, so the login runs
        // as the home screen launched it.
        waitFor(signIn(login, "ama@example.com", "cement2024")::isFinishing);
        PrefManager prefs = new PrefManager(home);
        assertTrue(prefs.isLoggedIn());

        shadowOf(home).clickMenuItem(R.id.action_sign_out);
        // The test waits here, so the sign-out is not taken to clear the stored sign-in before the
        // menu click returns.
        waitFor(() -> !prefs.isLoggedIn());
        // After sign-out the access token reads as an empty string.
        assertEquals("", prefs.getAccessToken());
        // RewardsActivity is used as a gated screen: building it signed out should show the
        // login-required dialog.
        Robolectric.buildActivity(RewardsActivity.class).setup();
        assertEquals("Login required to use this feature", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
