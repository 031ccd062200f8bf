/*
 * Exercises the distributor checkout screen and the screens it leads to: the ExpressPay gateway
 * and its status page, the cancel flow, and the payment-reference dialog. It also covers the
 * alternative payment form with a receipt photo, mobile money, and the older card checkout. Most
 * tests reach checkout the way a user does: sign in, open the order requests, and tap the first
 * row. The tests then take the resulting intent into CheckoutActivity. Robolectric does not pass
 * results between activities, so gateway and picker results are fed back by hand with
 * receiveResult. The product summary adapter is also tested on its own for row recycling and cart
 * clearing.
 */
package com.drabenia.apps.ghacem.dist.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.PaymentDelegateActivity;
import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dashboard.AnalyticsActivity;
import com.drabenia.apps.ghacem.dist.DistributorTest;
import com.drabenia.apps.ghacem.dist.checkout.adapter.CheckoutProductSummaryAdapter;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.orders.NewOrderActivity;
import com.drabenia.apps.ghacem.dist.store.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class CheckoutTest extends DistributorTest {

    /** Checkout of the pending order request OR-00002, delivered to Madina. */
    private CheckoutActivity checkout() throws InterruptedException {
        signInAsDistributor();
        // checkoutOf consumes both queued copies of the intent and returns the one that opens
        // checkout.
        return Robolectric.buildActivity(CheckoutActivity.class, checkoutOf(orderRequests(), 0)).setup().get();
    }

    /**
     * Unlike the inherited open(Intent), this checks that the intent names the expected class and
     * returns the activity already typed.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void expressPayCheckoutLeftUnpaidShowsThePaymentStatus() throws Exception {
        CheckoutActivity checkout = checkout();
        // The screen fills in after loading, so the test waits for the delivery location before
        // reading the other fields.
        waitFor(() -> text(checkout.getWindow().getDecorView(), R.id.txt_delivery_loc).equals("Madina"));
        View screen = checkout.getWindow().getDecorView();
        assertEquals("GHS 8,295.00", text(screen, R.id.overall_total));
        assertEquals("Yes", text(screen, R.id.txt_trans_state));
        assertEquals(View.GONE, screen.findViewById(R.id.depot_layout).getVisibility());

        screen.findViewById(R.id.sc_payment).performClick();
        // The gateway is started for a result, so the test polls the for-result queue rather than
        // the plain start queue.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult gateway = shadowOf(checkout).getNextStartedActivityForResult();
        assertTrue(gateway.intent.getStringExtra("checkout_url").startsWith("https://expresspaygh.com/api/checkout.php?token="));
        // Under the test runner nothing completes the payment page, so the delegate ends with
        // RESULT_CANCELED. That result is then handed back to checkout by hand.
        PaymentDelegateActivity delegate = open(PaymentDelegateActivity.class, gateway.intent);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(delegate).getResultCode());
        shadowOf(checkout).receiveResult(gateway.intent, Activity.RESULT_CANCELED, null);
        // After an unpaid return from the gateway, the cancel button must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cancel_btn).getVisibility());

        // The delegate, not checkout, starts the status screen, so its intent is read from the
        // delegate's queue.
        PaymentStatusActivity status = open(PaymentStatusActivity.class, shadowOf(delegate).getNextStartedActivity());
        assertEquals("Sorry, unable to process your transaction.", text(status.getWindow().getDecorView(), R.id.status_txt));
        status.findViewById(R.id.btn_done).performClick();
        assertEquals(AnalyticsActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingAtCheckoutStartsANewOrder() throws Exception {
        CheckoutActivity checkout = checkout();
        // Cancel asks first through a SweetAlertDialog; confirm() taps its confirm button, after
        // which checkout finishes and starts a new order.
        checkout.findViewById(R.id.cancel_btn).performClick();
        confirm();
        waitFor(checkout::isFinishing);
        assertEquals(NewOrderActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingWithoutAnOrderAsksNothing() {
        // Built with no extras, so checkout has no order. Cancel must then show no dialog and must
        // not finish the screen.
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        checkout.findViewById(R.id.cancel_btn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(checkout.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void addedProductRowsShowTheirOwnColourAndImage() {
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        RecyclerView list = checkout.findViewById(R.id.recycler_view);
        // Without an order the activity still sets an adapter; the test drives it directly.
        CheckoutProductSummaryAdapter adapter = (CheckoutProductSummaryAdapter) list.getAdapter(); // no order: built with no argument
        adapter.addPackage(new Product(1, "Super Rapid 42.5R (50kg bag)", "", 78.5f));
        // row() lays the list out so the view holder for position 0 exists.
        View row = row(list, 0);
        TextView name = row.findViewById(R.id.name);
        ImageView image = row.findViewById(R.id.product_image);
        // The first product's row shows this colour. The next steps check that a row reused for a
        // different product does not keep it.
        assertEquals(0xff1565c0, name.getCurrentTextColor());

        adapter.clearCart();
        adapter.addPackage(new Product(2, "Portland cement", "", 70f));
        ((RecyclerView.Adapter) adapter).bindViewHolder(list.getChildViewHolder(row), 0); // the row recycled for it
        assertNotEquals(0xff1565c0, name.getCurrentTextColor());
        // Both the colour and the image must be reset when the row shows the new product.
        assertNull(image.getDrawable());
    }

    @Test
    public void aClearedCartShowsTheProductsAddedAfter() {
        // Built directly with an activity as its context, apart from any list, to test the cart
        // data alone.
        CheckoutProductSummaryAdapter cart = new CheckoutProductSummaryAdapter(Robolectric.buildActivity(CheckoutActivity.class).setup().get());
        cart.addCartItem(new Product(1, "Super Rapid 42.5R (50kg bag)", "", 78.5f));
        cart.clearCart();
        cart.addCartItem(new Product(2, "Portland cement", "", 70f));
        // Only the product added after clearCart may be counted.
        assertEquals(1, cart.getItemCount());
    }

    @Test
    public void cardPaymentPassesTheOrderOn() {
        // An order with no detail lines and a total of 8295 is enough for the card path.
        Order order = new Order("Store Purchase", new ArrayList<>());
        order.order_total = 8295;
        CheckoutActivityBak checkout = Robolectric.buildActivity(CheckoutActivityBak.class,
                new Intent().putExtra("order", order)).setup().get();
        checkout.findViewById(R.id.card_payment).performClick();
        // Card payment must pass the same order on with payment_mode set to "card" and its total
        // unchanged.
        Order passed = (Order) shadowOf(checkout).getNextStartedActivity().getSerializableExtra("order");
        assertEquals("card", passed.payment_mode);
        assertEquals(8295, passed.order_total, 0);
    }

    @Test
    public void paymentReferenceCanBeSentAgainAfterANetworkError() throws Exception {
        CheckoutActivity checkout = checkout();
        checkout.findViewById(R.id.btn_add_ref).performClick();
        // The reference dialog is a fragment tagged "dialog". The test settles before looking it
        // up so that the fragment and its view exist.
        settle();
        View dialog = checkout.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        type(dialog, R.id.payment_ref_edit_text, "GCB-778120");
        // With the server stopped, the send fails. The button must be enabled again afterwards so
        // the reference can be re-sent.
        server.stop();
        dialog.findViewById(R.id.btn_add_ref).performClick();
        waitFor(() -> text(dialog, R.id.status).startsWith("A network error occurred"));
        assertTrue(dialog.findViewById(R.id.btn_add_ref).isEnabled());
    }

    @Test
    public void paymentReferenceIsSentUnlessEmpty() throws Exception {
        CheckoutActivity checkout = checkout();
        checkout.findViewById(R.id.btn_add_ref).performClick();
        settle();
        View dialog = checkout.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        // With the field empty, the tap must send nothing, so the progress bar stays hidden.
        dialog.findViewById(R.id.btn_add_ref).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());

        type(dialog, R.id.payment_ref_edit_text, "GCB-778120");
        dialog.findViewById(R.id.btn_add_ref).performClick();
        // A successful send relabels the button "Done", which is the signal the test waits for.
        waitFor(() -> text(dialog, R.id.btn_add_ref).equals("Done"));
        assertTrue(text(dialog, R.id.status).startsWith("Your Payment Reference has been added"));
    }

    @Test
    public void otherPaymentIsRecordedWithItsReceiptPhoto() throws Exception {
        CheckoutActivity checkout = checkout();
        checkout.findViewById(R.id.other).performClick();
        // "other" starts the alternative payment form for a result; it is opened here with that
        // intent.
        AlternativePaymentActivity other = open(AlternativePaymentActivity.class, shadowOf(checkout).getNextStartedActivityForResult().intent);
        View screen = other.getWindow().getDecorView();
        assertEquals("GHS 8,295.00", text(screen, R.id.total));
        type(screen, R.id.payment_provider, "GCB Bank");
        screen.findViewById(R.id.btn_submit).performClick();
        // A provider alone is refused: submit asks for a receipt photo and stays on the screen.
        assertEquals("Attach a photo of the payment receipt", text(screen, R.id.status));

        File receipt = new File(other.getCacheDir(), "receipt.png");
        // Writes a small file that starts with the first bytes of the PNG signature, to stand as
        // the picked receipt image.
        Files.write(receipt.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        screen.findViewById(R.id.btn_add_image).performClick();
        // The picker was started for a result, so its answer is delivered by hand, carrying the
        // file's Uri as the data.
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(receipt)));
        assertEquals("1 receipt photo attached", text(screen, R.id.images));
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(other::isFinishing);
        // With a photo attached, submit finishes the form with RESULT_OK for checkout.
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
    }

    @Test
    public void mobileMoneyRequestPromptsThePhone() throws Exception {
        signInAsDistributor();
        Order order = (Order) checkoutOf(orderRequests(), 0).getSerializableExtra("order");
        // Takes the same order that checkout would get, switched to mobile money, and opens the
        // mobile money screen with it directly.
        order.payment_mode = "mobile";
        MobileMoneyActivity activity = Robolectric.buildActivity(MobileMoneyActivity.class,
                new Intent().putExtra("order", order)).setup().get();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.status_txt).equals("Transaction completed successfully"));
        // The prompt shows the total as a plain float, 8295.0, not the "GHS 8,295.00" format used
        // on screen.
        assertEquals("Approve the GHACEM payment of GHS 8295.0", server.lastMessageTo("233201112233"));
    }

    /**
     * Sets the text directly, with no key events, which is enough for the screens that read the
     * field on click.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
