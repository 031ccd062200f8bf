/*
 * Tests the distributor's order-request list against the stub server. It checks that rows show
 * each request's code and formatted total and that one row opens checkout with the order as a
 * Serializable extra. It also checks that a long press exposes a cancel button whose confirmed
 * cancel removes that row, and that creating an order request reports a failure both when nobody
 * is signed in and when the server is stopped. The first two tests sign in through DistributorTest
 * helpers; the third drives CustomerOperations directly with its own callback.
 */
package com.drabenia.apps.ghacem.dist.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.CustomerOperations;
import com.drabenia.apps.ghacem.dist.DistributorTest;
import com.drabenia.apps.ghacem.dist.ICustomerViewHelper;
import com.drabenia.apps.ghacem.dist.checkout.CheckoutActivity;
import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.dist.store.Order;

import org.junit.Test;

public class OrderRequestsTest extends DistributorTest {

    @Test
    public void listOpensAnOrderAtCheckoutAndCancelsAnother() throws Exception {
        signInAsDistributor();
        OrderRequestsActivity activity = orderRequests();
        View list = activity.findViewById(R.id.recycler_view);
        // The newer request, OR-00002, heads the list, ahead of OR-00001, which is the only row
        // left once it is cancelled.
        assertEquals("OR-00002", text(row(list, 0), R.id.request_code));
        assertEquals("GHS 8,295.00", text(row(list, 0), R.id.order_total));

        Intent checkout = checkoutOf(activity, 1);
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("approved", checkout.getStringExtra("order_status"));
        // The order travels as a Serializable extra, so this cast only works if the list puts an
        // Order under the key "order".
        Order order = (Order) checkout.getSerializableExtra("order");
        assertEquals(39250f, order.order_total, 0);
        assertEquals("Super Rapid 42.5R (50kg bag)", order.order_details.get(0).name);
        assertEquals(500, order.order_details.get(0).quantity);

        View pending = row(list, 0);
        // The long press is what exposes the cancel button. The cancel passes through a
        // confirmation step and the row goes away only after the asynchronous reply, so the test
        // waits for the count to fall to one.
        pending.performLongClick();
        pending.findViewById(R.id.cancel_button).performClick();
        confirm();
        waitFor(() -> rows(list) == 1);
        assertEquals("OR-00001", text(row(list, 0), R.id.request_code));
    }

    @Test
    public void aLongPressLeavesTheNextTapOpeningAnOrder() throws Exception {
        signInAsDistributor();
        OrderRequestsActivity activity = orderRequests();
        View pending = row(activity.findViewById(R.id.recycler_view), 0);
        pending.performLongClick();
        pending.performClick(); // the release that ends the long press
        // Neither the long press nor its release may start an activity; the checkoutOf call that
        // follows then shows that a later tap still opens the order.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        Order order = (Order) checkoutOf(activity, 1).getSerializableExtra("order");
        assertEquals(39250f, order.order_total, 0);
    }

    @Test
    public void anOrderRequestRefusedOrNotSentIsReportedAsFailed() throws Exception {
        // A one-slot array lets the anonymous callback record the message, and waitFor polls it
        // because the request completes asynchronously.
        String[] failure = new String[1];
        CustomerOperations customer = new CustomerOperations(new ICustomerViewHelper() {
            @Override
            public void onOrderRequestCreated() {
            }

            @Override
            public void onOrderRequestFailed(String message) {
                failure[0] = message;
            }
        });
        customer.CreateOrderRequest(new OrderRequest()); // no one is signed in
        waitFor(() -> failure[0] != null);
        // Cleared so that the second wait can only pass on a new failure, the one raised with the
        // server stopped.
        failure[0] = null;
        server.stop();
        customer.CreateOrderRequest(new OrderRequest());
        waitFor(() -> failure[0] != null);
    }
}
