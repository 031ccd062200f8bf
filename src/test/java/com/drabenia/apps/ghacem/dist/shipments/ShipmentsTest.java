/*
 * Tests the shipment screens against the stub server, with a distributor signed in before each
 * test. It covers the truck list and the active-ticket list, tracking details shown in a
 * TrackingDialogFragment, the share screen's web view, saving the tracking screen's state, a share
 * refresh across pause and resume, and the not-found dialog for an unknown shipment. Lists are
 * read only once their adapter is set, because loading is asynchronous. Each next screen is built
 * from the intent that Robolectric's activity shadow recorded for a tap.
 */
package com.drabenia.apps.ghacem.dist.shipments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.DistributorTest;
import com.drabenia.apps.ghacem.dist.shipments.fragments.TrackingDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ShipmentsTest extends DistributorTest {

    @Before
    public void setUp() throws Exception {
        signInAsDistributor();
    }

    /**
     * A non-null adapter is taken as the sign that the data has arrived; the RecyclerView itself
     * exists right after setup, before any data.
     */
    private static RecyclerView loadedList(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /**
     * Asserts the target class before building, so a tap that started some other screen fails here
     * instead of building the wrong activity.
     */
    private static Activity openTracking(Intent intent) {
        assertEquals(ShipmentTrackingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShipmentTrackingActivity.class, intent).setup().get();
    }

    @Test
    public void truckTrackingListsTrucksAndShowsATrucksTracking() throws Exception {
        Activity trucks = Robolectric.buildActivity(TruckTrackingActivity.class).setup().get();
        RecyclerView list = loadedList(trucks);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("T1001", text(list, 0, R.id.payment_ref));
        assertEquals("GR-2312-22", text(list, 0, R.id.car_number));
        row(list, 1).performClick(); // still at the plant: no tracking
        // getNextStartedActivity returns null when the tap started nothing, and it consumes each
        // intent it returns, so every tap's start is read once.
        assertNull(shadowOf(trucks).getNextStartedActivity());
        row(list, 0).performClick();

        AppCompatActivity tracking = (AppCompatActivity) openTracking(shadowOf(trucks).getNextStartedActivity());
        // The sheet is added asynchronously under TrackingDialogFragment.TAG and its view is
        // created later still, so the test waits for each in turn before reading its fields.
        waitFor(() -> tracking.getSupportFragmentManager().findFragmentByTag(TrackingDialogFragment.TAG) != null);
        Fragment detail = tracking.getSupportFragmentManager().findFragmentByTag(TrackingDialogFragment.TAG);
        waitFor(() -> detail.getView() != null);
        assertEquals("Loads on Road", ((TextView) detail.getView().findViewById(R.id.status)).getText().toString());
        assertEquals("Tema Plant", ((TextView) detail.getView().findViewById(R.id.start_address_name)).getText().toString());
        assertEquals("Kumasi Depot", ((TextView) detail.getView().findViewById(R.id.end_address_name)).getText().toString());
    }

    @Test
    public void activeTicketsListRefreshAndOpenTracking() throws Exception {
        ActiveShipmentTicketsActivity tickets = Robolectric.buildActivity(ActiveShipmentTicketsActivity.class).setup().get();
        RecyclerView list = loadedList(tickets);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("PR20261214001", text(list, 0, R.id.payment_ref));

        // Keeping the old adapter lets the wait recognise a finished refresh: the refresh must
        // install a new adapter and stop the spinner, while the count stays at 3.
        RecyclerView.Adapter<?> before = list.getAdapter();
        SwipeRefreshLayout swipe = tickets.findViewById(R.id.swipe_refresh_layout);
        tickets.onRefresh();
        waitFor(() -> list.getAdapter() != before && !swipe.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());

        // The list is fetched again after the refresh before its first ticket is tapped; the
        // ticket's custom id reaches tracking under ShipmentRef.KEY_SHIPMENT_CUSTOM_ID.
        row(loadedList(tickets), 0).performClick();
        assertEquals("GHG_T1001", shadowOf(tickets).getNextStartedActivity().getStringExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID));
    }

    @Test
    public void shareLinkOpensInTheShareScreen() throws Exception {
        Activity tracking = openTracking(new Intent(RuntimeEnvironment.getApplication(), ShipmentTrackingActivity.class)
                .putExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID, "GHG_T1001"));
        tracking.findViewById(R.id.btn_share).performClick();
        Intent shareIntent = shadowOf(tracking).getNextStartedActivity();
        Activity share = Robolectric.buildActivity(ShipmentShareWebViewActivity.class, shareIntent).setup().get();
        WebView web = share.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page loaded is the server's base URL followed by track/ and the shipment's custom
        // id.
        assertEquals(server.url() + "track/GHG_T1001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRowTappedWhileItsListChangesOpensItsShipment() throws Exception {
        // Both list screens are checked the same way. After notifyDataSetChanged, RecyclerView
        // gives existing holders no adapter position until the next layout, yet a tap on the old
        // first row must still open the first shipment.
        for (Class<? extends Activity> screen : Arrays.asList(TruckTrackingActivity.class, ActiveShipmentTicketsActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            RecyclerView list = loadedList(activity);
            View first = row(list, 0);
            list.getAdapter().notifyDataSetChanged(); // not laid out again yet
            first.performClick();
            assertEquals("GHG_T1001", shadowOf(activity).getNextStartedActivity().getStringExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID));
        }
    }

    @Test
    public void theTrackingSheetIsKeptWithTheScreensState() throws Exception {
        // The test has no assertion. It fails only if saving state with the sheet showing, or
        // writing that Bundle to a Parcel, throws.
        ActivityController<ShipmentTrackingActivity> tracking = Robolectric.buildActivity(ShipmentTrackingActivity.class,
                new Intent().putExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID, "GHG_T1001")).setup();
        waitFor(() -> tracking.get().getSupportFragmentManager().findFragmentByTag(TrackingDialogFragment.TAG) != null);
        Bundle state = new Bundle();
        tracking.pause().stop().saveInstanceState(state);
        Parcel parcel = Parcel.obtain(); // where the system keeps it while the app is away
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    @Test
    public void aShareReplyMissedWhilePausedIsAskedForAgainOnResume() throws Exception {
        ActivityController<ShipmentShareWebViewActivity> share = Robolectric.buildActivity(ShipmentShareWebViewActivity.class,
                new Intent().putExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID, "GHG_T1001")).setup();
        WebView web = share.get().findViewById(R.id.webview);
        SwipeRefreshLayout swipe = share.get().findViewById(R.id.swipe_refresh_layout);
        // The first load is awaited so that the onRefresh below is a second, separate request.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        share.get().onRefresh();
        share.pause();
        settle(); // the reply comes in while paused
        share.resume();
        // Passes only if the refresh spinner is turned off after resume, even though its reply was
        // handled while the screen was paused.
        waitFor(() -> !swipe.isRefreshing());
    }

    @Test
    public void unknownShipmentShowsNotFound() throws Exception {
        openTracking(new Intent(RuntimeEnvironment.getApplication(), ShipmentTrackingActivity.class)
                .putExtra(ShipmentRef.KEY_SHIPMENT_CUSTOM_ID, "GHG_NONE"));
        // The message appears in a SweetAlertDialog once the server answers, so the test waits for
        // that dialog to become the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Tracking information not found.", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
