/*
 * A serializable shop order that holds its product lines, identifiers and payment fields. The
 * two-argument constructor gives it a random UUID id and a tracking number drawn from
 * Application.prng. getTotal works the amount out from the products each time it is called.
 */
package com.drabenia.apps.ghacem.dist.store;

import com.drabenia.apps.ghacem.Application;
import com.drabenia.apps.ghacem.dist.models.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class Order implements Serializable {
    public String id, description;
    public int tracking_number, user_id, account_id, order_request_id;
    public float order_total;
    public ArrayList<Product> order_details;
    public String payment_provider;
    public String payment_mode;
    public String transaction_id;

    public Order() {
    }

    public Order(String description, ArrayList<Product> orderDetails) {
        this.id = UUID.randomUUID().toString();
        this.description = description;
        this.tracking_number = Application.prng.nextInt();
        this.order_details = orderDetails;
    }

    public float getTotal() {
        float total = 0;
        // The two-argument constructor sets order_details, but the no-argument one leaves it null,
        // and looping over null throws.
        for (Product product : order_details) {
            // Two lines, price 10.5 with quantity 2 and price 4 with quantity 1, give 25.0. The
            // result is returned but not stored in order_total.
            total += product.selling_price * product.quantity;
        }
        return total;
    }
}
