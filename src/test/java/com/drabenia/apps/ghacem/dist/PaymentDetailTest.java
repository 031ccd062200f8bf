/*
 * Opens the payment detail screen for two seeded payments, one approved and one failed, after a
 * distributor sign-in. It checks the fields and receipt list each shows, and that the failed one
 * can be sent again from its verify button.
 */
package com.drabenia.apps.ghacem.dist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.drabenia.apps.ghacem.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PaymentDetailTest extends DistributorTest {

    /**
     * Builds the detail screen for the payment id and waits until payment_status has text, a sign
     * that the payment has loaded, before any field is read.
     */
    private static View payment(int id) throws InterruptedException {
        View screen = Robolectric.buildActivity(PaymentDetailActivity.class, new Intent().putExtra("payment_id", id))
                .setup().get().getWindow().getDecorView();
        waitFor(() -> !text(screen, R.id.payment_status).isEmpty());
        return screen;
    }

    @Test
    public void detailsShowTheReceiptsAndAFailedPaymentIsRetried() throws Exception {
        signInAsDistributor();
        // Payment 1 has one receipt, so its images layout is visible and its list holds one row.
        View approved = payment(1);
        assertEquals("39250.0", text(approved, R.id.amount_approved));
        assertEquals("GCB-552301", text(approved, R.id.payment_reference));
        assertEquals(View.VISIBLE, approved.findViewById(R.id.images_layout).getVisibility());
        assertEquals(1, rows(approved.findViewById(R.id.recycler_view)));

        // Payment 2 is failed and has no receipts, so the images layout is hidden.
        View failed = payment(2);
        assertEquals("failed", text(failed, R.id.payment_status));
        assertEquals(View.GONE, failed.findViewById(R.id.images_layout).getVisibility());
        // The retry reply arrives asynchronously, so the test waits on the status text rather than
        // asserting it right away.
        failed.findViewById(R.id.btn_verify_payment).performClick();
        waitFor(() -> text(failed, R.id.status).equals("The payment has been sent to payswitch again"));
    }
}
