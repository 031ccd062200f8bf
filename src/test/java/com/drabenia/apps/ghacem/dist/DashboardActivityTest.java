/*
 * Tests the distributor dashboard after a sign-in. One test checks the balance it shows and pairs
 * each button with the screen it starts. The other walks the statement and orders lists, and from
 * an order opens its tracking screen.
 */
package com.drabenia.apps.ghacem.dist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.TrackingActivity;
import com.drabenia.apps.ghacem.dist.delivery.DeliveryListActivity;
import com.drabenia.apps.ghacem.dist.delivery.DeliveryRequestsListActivity;
import com.drabenia.apps.ghacem.dist.delivery.RequestDeliveryActivity;
import com.drabenia.apps.ghacem.dist.orders.NewOrderActivity;
import com.drabenia.apps.ghacem.dist.orders.OrderListActivity;
import com.drabenia.apps.ghacem.dist.orders.OrderRequestsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DashboardActivityTest extends DistributorTest {

    /**
     * Signs in first and builds a fresh dashboard, so every test starts from an empty start queue
     * and a signed-in distributor.
     */
    private static DashboardActivity dashboard() throws InterruptedException {
        signInAsDistributor();
        // Sign-in leaves its own started intents queued. Clearing them makes started() return only
        // what the dashboard starts, not the home screen left over from login.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void showsTheBalanceAndOpensEachScreen() throws Exception {
        DashboardActivity activity = dashboard();
        assertEquals("18250.0", text(activity.getWindow().getDecorView(), R.id.balance_txt));
        // buttons and screens are matched by index, so both arrays must keep the same length and
        // order.
        int[] buttons = {R.id.btn_create_order_request, R.id.btn_view_order_requests, R.id.btn_view_orders,
                R.id.btn_get_statement, R.id.btn_request_delivery, R.id.btn_delivery_requests, R.id.btn_deliveries};
        Class<?>[] screens = {NewOrderActivity.class, OrderRequestsActivity.class, OrderListActivity.class,
                StatementActivity.class, RequestDeliveryActivity.class, DeliveryRequestsListActivity.class,
                DeliveryListActivity.class};
        // started() consumes the intent each click produces, so the next iteration reads only the
        // intent from its own button.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(activity).getComponent().getClassName());
        }
    }

    @Test
    public void statementAndOrdersShowTheirEntriesAndAnOrderItsTracking() throws Exception {
        DashboardActivity activity = dashboard();
        activity.findViewById(R.id.btn_get_statement).performClick();
        View statement = open(started(activity)).findViewById(R.id.recycler_view);
        // There is no waitFor here, so the ten statement entries must already be in the adapter
        // once setup returns. rows() gives -1 if no adapter was set.
        assertEquals(10, rows(statement));
        assertEquals("Credit  1000", text(row(statement, 2), R.id.description));

        // Built directly rather than through a dashboard button, which opens OrderListActivity
        // instead.
        Activity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        View list = orders.findViewById(R.id.recycler_view);
        assertEquals(10, rows(list));
        assertEquals("4000 bags", text(row(list, 5), R.id.description));
        // Row 5 is the "4000 bags" order checked just above; tapping it starts the tracking
        // screen, which open() then builds with that intent.
        row(list, 5).performClick();
        Activity tracking = open(started(orders));
        assertEquals(TrackingActivity.class, tracking.getClass());
        assertEquals("Kumasi", text(row(tracking.findViewById(R.id.recycler_view), 0), R.id.description));
    }
}
