/*
 * Tests the new order flow. On the lifting step the user chooses a plant or depot, and optionally
 * transport to a location found by search. The cart, a fragment tagged "OrderCartFragment", takes
 * packages from a product sheet. Proceeding and confirming a SweetAlertDialog creates an order
 * request and starts checkout with its Order. Helpers wait on the plant spinner's adapter and on
 * fragments by tag, because plants, depots, locations and products all load asynchronously.
 * Further tests cover priced totals, line state kept across rebinding, back navigation, recreation
 * mid-request, empty or closed data, and the login prompt.
 */
package com.drabenia.apps.ghacem.dist.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.DistributorTest;
import com.drabenia.apps.ghacem.dist.checkout.CheckoutActivity;
import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.ServerData;

public class NewOrderTest extends DistributorTest {

    /**
     * The plant spinner gets its adapter only once plants have loaded, and later steps depend on
     * it.
     */
    private static NewOrderActivity openWithPlants() throws InterruptedException {
        NewOrderActivity activity = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        Spinner plants = activity.findViewById(R.id.plant_spinner);
        waitFor(() -> plants.getAdapter() != null);
        return activity;
    }

    /**
     * Waits until a fragment with the tag has been added, then returns its view.
     */
    private static View shown(FragmentActivity activity, String tag) throws InterruptedException {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    private static void addPackage(NewOrderActivity activity, View cart, int position) throws InterruptedException {
        cart.findViewById(R.id.fab_add_product).performClick();
        View sheet = shown(activity, "product_list");
        // Checks the product sheet's order before tapping by position, so a reordered catalogue
        // fails here rather than pricing the wrong package.
        assertEquals("Super Strong 42.5N (50kg bag)", text(row(sheet.findViewById(R.id.list), 1), R.id.text));
        row(sheet.findViewById(R.id.list), position).performClick();
        settle();
    }

    @Test
    public void orderFromADepotGoesThroughTheCartToAnOrderRequest() throws Exception {
        signInAsDistributor();
        NewOrderActivity activity = openWithPlants();
        View policy = activity.getWindow().getDecorView();
        // Tema Plant is the plant selected by default.
        assertEquals("Tema Plant", ((Spinner) policy.findViewById(R.id.plant_spinner)).getSelectedItem());
        assertEquals("Account Name: Boateng Building Supplies", text(policy, R.id.customer_name));
        // Switching to a depot loads the depot spinner; index 1 is the depot whose discount the
        // total below reflects.
        policy.findViewById(R.id.depot_toggle).performClick();
        Spinner depots = policy.findViewById(R.id.lifting_src_spinner);
        waitFor(() -> depots.getCount() == 2);
        depots.setSelection(1);
        View cart = cart(activity);
        addPackage(activity, cart, 0);
        addPackage(activity, cart, 1);
        View items = cart.findViewById(R.id.recycler_view);
        // The first line is Super Rapid at 78.50, so two of it give 157. A total of 231 leaves 74
        // for the one Super Strong line.
        row(items, 0).findViewById(R.id.increment).performClick();
        assertEquals("₵ 231.0", text(cart, R.id.total));
        View strong = row(items, 1);
        // A long press shows the row's overlay; tapping the overlay removes that line, leaving
        // only the 157 of Super Rapid.
        strong.performLongClick();
        strong.findViewById(R.id.overlay).performClick();
        assertEquals(1, rows(items));
        assertEquals("₵ 157.0", text(cart, R.id.total));

        cart.findViewById(R.id.proceed_btn).performClick();
        confirm();
        // Confirming creates the order request, after which the activity finishes and starts
        // checkout.
        waitFor(activity::isFinishing);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        Order order = (Order) checkout.getSerializableExtra("order");
        // 2 bags at 78.50 less the Tamale depot's lifting discount of 3.50
        assertEquals(150f, order.order_total, 0);
        assertEquals(2, order.order_details.get(0).quantity);
        // The request created by this order comes back with the next request code.
        assertEquals("OR-00004", ((OrderRequest) checkout.getSerializableExtra("order_request")).order_request_code);
    }

    private static View cart(NewOrderActivity activity) throws InterruptedException {
        // From the lifting step, proceed shows the cart fragment. The add button becomes visible
        // only once the cart is ready.
        activity.findViewById(R.id.proceed_btn).performClick();
        View cart = shown(activity, "OrderCartFragment");
        waitFor(() -> cart.findViewById(R.id.fab_add_product).getVisibility() == View.VISIBLE);
        return cart;
    }

    @Test
    public void orderFromAPlantWithTransportIsPricedWithDeliveryToTheLocationFoundBySearch() throws Exception {
        signInAsDistributor();
        NewOrderActivity activity = openWithPlants();
        // Turning transport on makes the location button open the location dialog.
        activity.findViewById(R.id.swt_tr).performClick();
        activity.findViewById(R.id.location_selection_btn).performClick();
        View dialog = shown(activity, "dialog");
        View list = dialog.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 7);
        ((TextView) dialog.findViewById(R.id.search_field)).setText("mad");
        // The search field filters the seven locations as it is typed; "mad" leaves only Madina.
        waitFor(() -> rows(list) == 1);
        row(list, 0).performClick();
        assertEquals("You have selected Madina", text(activity.getWindow().getDecorView(), R.id.location_info_txt));

        View cart = cart(activity);
        addPackage(activity, cart, 0);
        cart.findViewById(R.id.proceed_btn).performClick();
        confirm();
        waitFor(activity::isFinishing);
        Order order = (Order) shadowOf(activity).getNextStartedActivity().getSerializableExtra("order");
        // a bag at 78.50 plus the delivery to Madina of 5.00
        assertEquals(83.5f, order.order_total, 0);
    }

    @Test
    public void aCartLineKeepsItsDepotAndTruckQuantityWhenItsLocationIsChosen() throws Exception {
        signInAsDistributor();
        NewOrderActivity activity = openWithPlants();
        View cart = cart(activity);
        // Position 2 is the bulk package, which needs its own depot chosen on its cart line.
        addPackage(activity, cart, 2);
        View items = cart.findViewById(R.id.recycler_view);
        View bulk = row(items, 0);
        ((Spinner) bulk.findViewById(R.id.depot_spinner)).setSelection(1);
        ((TextView) bulk.findViewById(R.id.bags_qty_field)).setText("30");
        row(items, 0); // laid out, the spinner reports the depot
        settle();
        // choosing the line's delivery location binds its row again
        bulk.findViewById(R.id.swt_tr).performClick();
        bulk.findViewById(R.id.location_selection_btn).performClick();
        View list = shown(activity, "dialog").findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 7);
        row(list, 0).performClick();
        // The quantity typed before the rebind must still be shown after it.
        assertEquals("30", text(row(items, 0), R.id.bags_qty_field));
        settle();

        cart.findViewById(R.id.proceed_btn).performClick();
        confirm();
        waitFor(activity::isFinishing);
        Order order = (Order) shadowOf(activity).getNextStartedActivity().getSerializableExtra("order");
        // a tonne at 1450.00 plus the delivery to Accra Central of 4.50, less the Tamale depot's lifting discount of 3.50
        assertEquals(1451f, order.order_total, 0);
        // The line's typed 30 reaches the order as its quantity per truck.
        assertEquals(30f, order.order_details.get(0).quantity_per_truck, 0);
    }

    @Test
    public void backFromTheCartReturnsToTheLiftingStepAndProceedsAgain() throws Exception {
        signInAsDistributor();
        NewOrderActivity activity = openWithPlants();
        cart(activity);
        // Back on the cart must remove only the cart fragment, leaving the lifting step open to
        // proceed again.
        activity.onBackPressed();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("OrderCartFragment"));
        assertFalse(activity.isFinishing());
        cart(activity);
    }

    /** Confirms an order of a bag on the screen that the controller opened. */
    private static void confirmAnOrder(ActivityController<NewOrderActivity> controller) throws InterruptedException {
        // This helper does not sign in, so callers must sign in before building the controller.
        NewOrderActivity activity = controller.get();
        waitFor(() -> ((Spinner) activity.findViewById(R.id.plant_spinner)).getAdapter() != null);
        View cart = cart(activity);
        addPackage(activity, cart, 0);
        cart.findViewById(R.id.proceed_btn).performClick();
        confirm();
    }

    @Test
    public void rotatedWhileTheNewOrderRequestIsSentOrFetchedTheScreenStays() throws Exception {
        signInAsDistributor();
        ActivityController<NewOrderActivity> sending = Robolectric.buildActivity(NewOrderActivity.class).setup();
        confirmAnOrder(sending);
        SweetAlertDialog confirmation = latestAlert();
        // Recreating while the request is sent must dismiss the alert that was showing.
        sending.recreate();
        waitFor(() -> !confirmation.isShowing());

        ActivityController<NewOrderActivity> fetching = Robolectric.buildActivity(NewOrderActivity.class).setup();
        confirmAnOrder(fetching);
        // Waits until the request has been created and its details are being fetched, then
        // recreates at that point.
        waitFor(() -> latestAlert().getContentText().startsWith("Retrieving order request info"));
        SweetAlertDialog waiting = latestAlert();
        fetching.recreate();
        waitFor(() -> !waiting.isShowing());
    }

    @Test
    public void withoutPlantsTheDeliveryLocationButtonOpensNothing() throws Exception {
        signInAsDistributor();
        // With no product packages there are no plants, so the location dialog must not open.
        ServerData.clear(server, "product_packages");
        NewOrderActivity activity = Robolectric.buildActivity(NewOrderActivity.class).setup().get();
        settle(); // the empty plant list
        activity.findViewById(R.id.swt_tr).performClick();
        activity.findViewById(R.id.location_selection_btn).performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aPackageThatNeedsADepotIsRefusedWithoutOne() throws Exception {
        signInAsDistributor();
        // no depot is open to lift from, so none can be chosen for the bulk line
        for (JsonObject depot; (depot = server.find("outlets", "outlet_type", "depot")) != null; ) {
            depot.addProperty("outlet_type", "closed");
        }
        NewOrderActivity activity = openWithPlants();
        View cart = cart(activity);
        addPackage(activity, cart, 2);
        cart.findViewById(R.id.proceed_btn).performClick();
        confirm();
        // Confirming a bulk line with no depot is stopped with this message, and the activity
        // stays open.
        assertEquals("You need to select depot for Extra 32.5R Bulk", latestAlert().getContentText());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signedOutOrAsACustomerTheOrderScreenAsksForALogin() throws Exception {
        // With no one signed in, the screen asks for a login.
        Robolectric.buildActivity(NewOrderActivity.class).setup();
        SweetAlertDialog prompt = latestAlert();
        assertEquals("Login required to use this feature", prompt.getContentText());

        // The method reference evaluates signIn once, when it is created, and the wait then polls
        // that activity until it finishes. The customer account signs in here.
        waitFor(signIn(new Intent(), "ama@example.com", "cement2024")::isFinishing);
        Robolectric.buildActivity(NewOrderActivity.class).setup();
        // The customer gets a new prompt with the same text, so the wait must tell it apart from
        // the earlier dialog.
        waitFor(() -> latestAlert() != prompt && latestAlert().isShowing());
        assertNotSame(prompt, latestAlert());
        assertEquals("Login required to use this feature", latestAlert().getContentText());
    }
}
