/*
 * Walks a payment order from the order list, through its details screen, to a partial delivery
 * request on the stub server. It checks the list row's code and total and that requesting delivery
 * with nothing ticked shows a toast and starts no screen. It then ticks the first line, lowers its
 * quantity from 500 to 300, and checks that the resulting delivery request is listed and opens
 * with the reduced total and quantity. Each next screen is built by hand from the intent the
 * previous tap started.
 */
package com.drabenia.apps.ghacem.dist.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.DistributorTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PaymentOrdersTest extends DistributorTest {

    @Test
    public void anOrderOpensAndADeliveryOfPartOfItIsRequested() throws Exception {
        signInAsDistributor();
        Activity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        View list = orders.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 1);
        assertEquals("PO-00001", text(row(list, 0), R.id.request_code));
        assertEquals("Total: 39,250.00", text(row(list, 0), R.id.order_total));

        row(list, 0).performClick();
        Activity details = open(started(orders));
        assertEquals("₵ 39,250.00", text(details.getWindow().getDecorView(), R.id.total));
        details.findViewById(R.id.btn_request_delivery).performClick();
        assertEquals("Please selected an item first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());

        View line = row(details.findViewById(R.id.recycler_view_ed), 0);
        assertEquals("500", text(line, R.id.quantity));
        line.findViewById(R.id.chk).performClick();
        ((TextView) line.findViewById(R.id.quantity)).setText("300");
        details.findViewById(R.id.btn_request_delivery).performClick();
        Activity requests = open(started(details));
        View rows = requests.findViewById(R.id.recycler_view);
        waitFor(() -> rows(rows) == 2);
        assertEquals("OrderId: 1", text(row(rows, 0), R.id.order_total));
        row(rows, 0).performClick();
        Activity request = open(started(requests));
        assertEquals("₵ 23,550.00", text(request.getWindow().getDecorView(), R.id.total));
        assertEquals("300", text(row(request.findViewById(R.id.recycler_view), 0), R.id.quantity));
    }
}
