/*
 * Tests the distributor's delivery screens. The list shows two seeded deliveries, and the one on
 * the way opens to its details. Confirming it changes its status in a reloaded list, a second
 * confirmation is refused, and a lost connection is reported. It also checks the lists when no
 * account is stored, and the separate DeliveriesActivity list. Confirmation is a two-dialog
 * exchange, a yes/no question followed by a result message, which confirm() drives and reads.
 */
package com.drabenia.apps.ghacem.dist.delivery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.DeliveriesActivity;
import com.drabenia.apps.ghacem.dist.DistributorTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class DeliveriesTest extends DistributorTest {

    /** The deliveries list, newest first: DL-00002 on the way, DL-00001 delivered. */
    private static View deliveries() throws InterruptedException {
        // Rows load asynchronously, so the list is only returned once both seeded deliveries are
        // there.
        View list = Robolectric.buildActivity(DeliveryListActivity.class).setup().get().findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 2);
        return list;
    }

    /** Taps the delivery on the way: its details screen. */
    private static View detailsOfTheDeliveryOnTheWay() throws Exception {
        View list = deliveries();
        row(list, 0).performClick();
        // The list's context is the activity that holds it, which is why it can be cast and have
        // its started intent read.
        return open(started((Activity) list.getContext())).getWindow().getDecorView();
    }

    /** Confirms, answering yes: the message that the screen then shows. */
    private static String confirm(View details) throws InterruptedException {
        details.findViewById(R.id.confirm_delivery_btn).performClick();
        // The first dialog is the yes/no question; its positive button sends the confirmation.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer arrives as a second AlertDialog. Waiting for one that is not the question
        // avoids reading the question's own text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != question);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aDeliveryOnTheWayIsConfirmedAndListedAsDelivered() throws Exception {
        signInAsDistributor();
        View list = deliveries();
        assertEquals("DL-00002", text(row(list, 0), R.id.request_code));
        assertEquals("Status: trip", text(row(list, 0), R.id.order_status));

        View details = detailsOfTheDeliveryOnTheWay();
        assertEquals("Your Delivery is on the way", text(details, R.id.status_txt));
        assertEquals(View.VISIBLE, details.findViewById(R.id.stage_2).getVisibility());
        // 100 bags × 78.50 = 7,850.00.
        assertEquals("₵ 7,850.00", text(details, R.id.total));
        View line = row(details.findViewById(R.id.recycler_view), 0);
        assertEquals("Super Rapid 42.5R (50kg bag)", text(line, R.id.title));
        assertEquals("100", text(line, R.id.quantity));
        assertEquals("Thank you! your request was completed successfully", confirm(details));

        // A new list activity fetches again, so the first row's status reflects the confirmation
        // just made.
        assertEquals("Status: delivered", text(row(deliveries(), 0), R.id.order_status));
    }

    @Test
    public void aSecondConfirmationIsRefusedAndALostConnectionReported() throws Exception {
        signInAsDistributor();
        View details = detailsOfTheDeliveryOnTheWay();
        confirm(details);
        // A delivery already confirmed is refused with the generic message.
        assertEquals("Sorry, your request could not be completed at this time, please try again later", confirm(details));
        server.stop();
        // After the server is stopped, the same message comes with an added suffix, so a lost
        // connection can be told apart from a refusal.
        assertEquals("Sorry, your request could not be completed at this time, please try again later 0x23", confirm(details));
    }

    @Test
    public void theListsOpenEmptyWithNoAccountStored() throws Exception {
        // No sign-in in this test, so neither list has an account to load for.
        for (Class<? extends Activity> screen : Arrays.asList(DeliveryListActivity.class, DeliveryRequestsListActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            SwipeRefreshLayout swipe = list.findViewById(R.id.swipe_refresh_layout);
            waitFor(() -> !swipe.isRefreshing());
            // The refresh ends without an adapter ever being set, so rows() gives -1, not 0.
            assertEquals(-1, rows(list.findViewById(R.id.recycler_view)));
        }
    }

    @Test
    public void deliveriesActivityListsItsDeliveries() {
        // No sign-in and no wait: this screen must have its five rows as soon as setup returns.
        View list = Robolectric.buildActivity(DeliveriesActivity.class).setup().get().findViewById(R.id.recycler_view);
        assertEquals(5, rows(list));
        assertEquals("1000 bags", text(row(list, 0), R.id.description));
    }
}
