/*
 * Tests delivery requests for a signed-in distributor. The request list opens a request's lines
 * and total. The request form refuses an order it does not know, then accepts a known one and
 * opens the updated list, whose new request shows its own total.
 */
package com.drabenia.apps.ghacem.dist.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.DistributorTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeliveryRequestsTest extends DistributorTest {

    @Test
    public void aRequestOpensWithItsLinesAndTotal() throws Exception {
        signInAsDistributor();
        Activity list = Robolectric.buildActivity(DeliveryRequestsListActivity.class).setup().get();
        View rows = list.findViewById(R.id.recycler_view);
        // One seeded request; the list loads asynchronously.
        waitFor(() -> rows(rows) == 1);
        assertEquals("DR-00001", text(row(rows, 0), R.id.request_code));
        assertEquals("OrderId: 1", text(row(rows, 0), R.id.order_total));

        row(rows, 0).performClick();
        Activity details = open(started(list));
        // 200 bags × 78.50 = 15,700.00.
        assertEquals("₵ 15,700.00", text(details.getWindow().getDecorView(), R.id.total));
        assertEquals("200", text(row(details.findViewById(R.id.recycler_view), 0), R.id.quantity));
    }

    @Test
    public void theFormRequestsDeliveryOfThePaymentOrderTyped() throws Exception {
        signInAsDistributor();
        Activity form = Robolectric.buildActivity(RequestDeliveryActivity.class).setup().get();
        // The order id field starts at "0" before anything is typed.
        assertEquals("0", text(form.getWindow().getDecorView(), R.id.order_id_txt));
        type(form, R.id.order_id_txt, "2");
        form.findViewById(R.id.btn_request_delivery).performClick();
        settle();
        // Order 2 is refused, so nothing may be started after the reply has settled.
        assertNull("no such payment order: refused", shadowOf(form).getNextStartedActivity());

        type(form, R.id.order_id_txt, "1");
        type(form, R.id.notes_txt, "Tema yard, gate 3");
        form.findViewById(R.id.btn_request_delivery).performClick();
        // A successful request opens the request list, taken here from the form's started intent.
        Activity list = open(started(form));
        View rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows(rows) == 2);
        // The new request is listed first, above the seeded DR-00001.
        assertEquals("DR-00002", text(row(rows, 0), R.id.request_code));
        assertEquals("Status: pending", text(row(rows, 0), R.id.order_status));
        row(rows, 0).performClick();
        // The new request's total, 39,250.00, is the same figure PaymentDetailTest shows as
        // approved for payment 1.
        assertEquals("₵ 39,250.00", text(open(started(list)).getWindow().getDecorView(), R.id.total));
    }
}
