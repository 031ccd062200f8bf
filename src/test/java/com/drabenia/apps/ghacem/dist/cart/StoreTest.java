/*
 * Follows a product from its detail screen into the cart and on to checkout, with no sign-in. The
 * quantity and total chosen on the detail screen must survive into the cart. They must also reach
 * the Order that the cart hands to CheckoutActivity. Clearing the cart afterwards must show its
 * empty layout.
 */
package com.drabenia.apps.ghacem.dist.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.DistributorTest;
import com.drabenia.apps.ghacem.dist.ProductDetailActivity;
import com.drabenia.apps.ghacem.dist.checkout.CheckoutActivity;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.dist.store.Order;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreTest extends DistributorTest {

    @Test
    public void productGoesThroughTheCartToCheckout() throws Exception {
        // Price 78.5 per unit; the totals below are multiples of it.
        Product product = new Product(1, "Super Rapid 42.5R (50kg bag)", "Rapid hardening cement", 78.5f);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product", product)).setup().get();
        // The quantity starts at 1, so one increment gives 2 × 78.5 = 157.0.
        detail.findViewById(R.id.increment).performClick();
        assertEquals("₵157.0", text(detail.getWindow().getDecorView(), R.id.total));
        detail.findViewById(R.id.add_to_cart).performClick();
        detail.findViewById(R.id.go_to_cart).performClick();

        // Read without waiting, so go_to_cart must start the cart synchronously.
        Intent cartIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        View screen = cart.getWindow().getDecorView();
        assertEquals(1, rows(screen.findViewById(R.id.recycler_view)));
        // The cart formats its total with a space after the currency sign, unlike the detail
        // screen's "₵157.0".
        assertEquals("₵ 157.0", text(screen, R.id.total));
        screen.findViewById(R.id.checkout).performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The Order travels as a Serializable extra. It must carry the same quantity of 2 and
        // total of 157 as the cart.
        Order order = (Order) checkout.getSerializableExtra("order");
        assertEquals(2, order.order_details.get(0).quantity);
        assertEquals(157f, order.getTotal(), 0);

        // Clearing through the options menu must switch the screen to its empty-cart layout.
        shadowOf(cart).clickMenuItem(R.id.action_clear_cart);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_cart_layout).getVisibility());
    }
}
