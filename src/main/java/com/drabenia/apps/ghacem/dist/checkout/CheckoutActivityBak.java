/*
 * Shows a checkout summary for the order passed in the launching intent under "order": its details
 * fill a list and its total appears after a cedi sign. The add-reference button opens a dialog for
 * the order. The card and mobile money buttons set the order's payment_mode and pass the same
 * order on to the next screen. The payment section is hidden when the "order_status" extra is
 * "approved". The order field is set only in onCreate and read by the click handler, so both
 * payment buttons do nothing when no order arrived.
 */
package com.drabenia.apps.ghacem.dist.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.checkout.adapter.OrderSummaryAdapter;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.util.NumberFormatter;

public class CheckoutActivityBak extends AppCompatActivity implements View.OnClickListener {

    private TextView totalTxt;
    private Order order = null;
    private String order_status;

    private static final int PAY_WITH_SLYDEPAY = 56465;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        totalTxt = (TextView) findViewById(R.id.total);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // An empty adapter is made first so the list always gets an adapter, even when the extras
        // or the order are missing.
        OrderSummaryAdapter orderSummaryAdapter = new OrderSummaryAdapter();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order = (Order) bundle.getSerializable("order");
            if (order != null) {
                orderSummaryAdapter = new OrderSummaryAdapter(this, order.order_details);
                // The text is set and then appended to, so the cedi sign stays in front whether
                // the formatted or the raw total follows.
                totalTxt.setText("₵ ");
                try {
                    totalTxt.append(NumberFormatter.priceToString(order.order_total));
                } catch (Exception e) {
                    // If formatting throws, the plain String.valueOf of the total is shown
                    // instead, so the total is never left blank.
                    totalTxt.append(String.valueOf(order.order_total));
                    e.printStackTrace();
                }
            }
            // The "" default makes the status non-null whenever extras exist; with no extras it
            // stays null.
            order_status = bundle.getString("order_status", "");
        }
        recyclerView.setAdapter(orderSummaryAdapter);

        findViewById(R.id.card_payment).setOnClickListener(this);
        findViewById(R.id.mm_payment).setOnClickListener(this);
        findViewById(R.id.btn_add_ref).setOnClickListener(this);

        // Calling equals on the literal handles the null status left when no extras arrived; any
        // value other than exactly "approved" keeps payment visible.
        if ("approved".equals(order_status)) {
            findViewById(R.id.payment_section).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_ref: {
                // The order goes to the dialog as is, even when it is null.
                AddPaymentRefDialog addPaymentRefDialog = AddPaymentRefDialog.newInstance(order);
                addPaymentRefDialog.show(getSupportFragmentManager(), "dialog");
                break;
            }
            case R.id.card_payment: {
                // Returns from onClick, not just the case, when there is no order to pay for.
                if (order == null) return;
                // The mode is written on the shared order field, so a later tap on the other
                // button overwrites it before that order is sent.
                order.payment_mode = "card";
                // The order goes along under "order", as on the mobile money path.
                startActivity(new Intent(this, DelegateCheckoutActivity.class).putExtra("order", order));
                break;
            }
            case R.id.mm_payment: {
                if (order == null) return;
                Intent intent = new Intent(this, MobileMoneyActivity.class);
                Bundle bundle = new Bundle();
                // The mobile money screen copies this mode into its payment request.
                order.payment_mode = "mobile";
                bundle.putSerializable("order", order);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up arrow acts like the back button.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
