/*
 * Shows a summary of an order handed over in the launching Intent and lets the user pay for it or
 * cancel it. onCreate copies the stored session from PrefManager into Constants and reads the
 * Order, the OrderRequest and the order status from the extras. It then fills the product list,
 * the total and the delivery and depot rows, and registers this activity as the click listener for
 * the payment and cancel buttons. onClick writes payment_mode and payment_provider onto the shared
 * order and then calls initiatePayment, opens another screen or asks for confirmation.
 * initiatePayment posts the payment and picks the follow-up screen from those two fields.
 */
package com.drabenia.apps.ghacem.dist.checkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenia.apps.ghacem.PaymentDelegateActivity;
import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dashboard.AnalyticsActivity;
import com.drabenia.apps.ghacem.dist.checkout.adapter.CheckoutProductSummaryAdapter;
import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.dist.models.PaymentRequest;
import com.drabenia.apps.ghacem.dist.models.PaymentRequestWrapper;
import com.drabenia.apps.ghacem.dist.orders.NewOrderActivity;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.models.DeliveryLocation;
import com.drabenia.apps.ghacem.models.Depot;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.NumberFormatter;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the extras. It is used only to show the delivery and depot rows.
     */
    private OrderRequest mOrderRequest;
    private TextView depotLocTxt;
    private TextView deliveryLocTxt;
    private TextView transportIncTxt;
    /**
     * Null when the extras have no "order". Every handler in onClick except btn_add_ref returns
     * early in that case.
     */
    private Order order = null;
    private TextView overallTotalTxt;
    private static final int PAY_WITH_SLYDEPAY = 56465;
    private IApiMethods iApiMethods;
    private View mProgressView;
    private List<DeliveryLocation> deliveryLocations;
    /**
     * Set to an empty string when the extra is missing. Only the value "approved" changes the
     * screen.
     */
    private String order_status;
    private View delivLocLayout;
    /**
     * initiatePayment appends the checkout path and the token from the payment reply to this base.
     */
    private static String EXPRESSPAY_BASE_URL = "https://expresspaygh.com/api";
    /**
     * Hidden in onActivityResult after any started screen returns.
     */
    Button cancelBtn;


    // Will be used to track the various calls that may be expected
    private final int REQUEST_COMMONPAY = 511;
    /**
     * Passed to startActivityForResult. onActivityResult does not branch on the request code, so
     * each of these codes leads to the same handling.
     */
    private final int REQUEST_PAYSWITCH = 512;
    private final int REQUEST_EXPRESSPAY = 513;
    private final int REQUEST_OTHER=533;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        PrefManager prefManager = new PrefManager(this);

        // Copies the stored session into the static Constants fields before
        // ApiClient.getSimpleClient() is called further down.
        if(prefManager.isLoggedIn()) {
            Constants.AUTH_KEY = prefManager.getAccessToken();
            Constants.CLIENT = prefManager.getClientHash();
            Constants.EMAIL = prefManager.getUid();
            Constants.EXPIRY = prefManager.getExpiry();
        }

        String serverEndpoint = prefManager.getServerUrl();
        // A null stored URL leaves Constants.SERVER_URL at its current value.
        if(serverEndpoint != null)
            Constants.SERVER_URL = serverEndpoint;

        ActionBar actionBar = getSupportActionBar();
        Log.w("777","checkout start");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        EXPRESSPAY_BASE_URL = "https://expresspaygh.com/api";
        EXPRESSPAY_BASE_URL = "https://expresspaygh.com/api";
        overallTotalTxt = findViewById(R.id.overall_total);
        mProgressView = findViewById(R.id.progress_layout);
        delivLocLayout = findViewById(R.id.delivery_layout);
        View depotLocLayout = findViewById(R.id.depot_layout);
        deliveryLocTxt = findViewById(R.id.txt_delivery_loc);
        depotLocTxt = findViewById(R.id.txt_depot_loc);
        transportIncTxt = findViewById(R.id.txt_trans_state);
        cancelBtn=findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        CheckoutProductSummaryAdapter adapter;
        Bundle bundle = getIntent().getExtras();
        // This empty adapter is kept when no order arrives, so the list still gets an adapter and
        // shows no rows.
        adapter = new CheckoutProductSummaryAdapter();

        if(bundle != null) {
            order = (Order) bundle.getSerializable("order");
            mOrderRequest = (OrderRequest) bundle.getSerializable("order_request");

            if(order != null) {// The bundle may be empty when viewing an existing order
                adapter = new CheckoutProductSummaryAdapter(this, order.order_details);

                overallTotalTxt.setText("GHS ");
                // If priceToString throws, the raw order_total is appended instead, so a total
                // still follows the "GHS " prefix.
                try {
                    overallTotalTxt.append(NumberFormatter.priceToString(order.order_total));
                }
                catch (Exception e) {
                    overallTotalTxt.append(String.valueOf(order.order_total));
                    e.printStackTrace();
                }
            }

            // Read only when extras exist. Without extras, order_status stays null, and the
            // approved check below handles null.
            order_status = bundle.getString("order_status", "");
        }
        if(mOrderRequest!=null) {
            // A delivery_location_id of 0 means no delivery: the row is hidden and transport reads
            // "No". Any other id starts an async lookup whose reply fills in the location name
            // later.
            if(mOrderRequest.delivery_location_id!=0) {
                getDeliveryLocation(mOrderRequest.delivery_location_id);
                Log.w("777","delivery_location_id " +mOrderRequest.delivery_location_id);
                transportIncTxt.setText("Yes");
                delivLocLayout.setVisibility(View.VISIBLE);
            }
            else {
                delivLocLayout.setVisibility(View.GONE);
                transportIncTxt.setText("No");
            }

            // The depot name comes straight from the request, with no server lookup.
            if(mOrderRequest.depot_name!=null) {
                depotLocLayout.setVisibility(View.VISIBLE);
                depotLocTxt.setText(mOrderRequest.depot_name);
            }
            else {
                depotLocLayout.setVisibility(View.GONE);
            }
        }
        recyclerView.setAdapter(adapter);
        findViewById(R.id.barklays_payment).setOnClickListener(this);
        findViewById(R.id.sc_payment).setOnClickListener(this);


        //payment ref
        findViewById(R.id.btn_add_ref).setOnClickListener(this);
        findViewById(R.id.bankdirect).setOnClickListener(this);
        findViewById(R.id.other).setOnClickListener(this);

        // Hide the payment section when the order has already been approved
        if (order_status != null && order_status.equals("approved"))
            findViewById(R.id.payment_section).setVisibility(View.GONE);

        Log.w("777","checkout okay");
    }

    /**
     * Fills the delivery name only on HTTP 200 with a non-null body. Other codes and network
     * failures leave the text as laid out.
     */
    private void getDeliveryLocation(int deliveryLocId) {
        iApiMethods.getDeliveryLocation("" + deliveryLocId).enqueue(new Callback<DeliveryLocation>() {
            @Override
            public void onResponse(Call<DeliveryLocation> call, Response<DeliveryLocation> response) {
                if(response.code() == 200) {
                    DeliveryLocation deliveryLocation = response.body();
                    if(deliveryLocation != null)
                        deliveryLocTxt.setText(deliveryLocation.name);
                }
            }

            @Override
            public void onFailure(Call<DeliveryLocation> call, Throwable t) {

            }
        });
    }
    /**
     * Works like getDeliveryLocation, setting the depot text only on HTTP 200 with a non-null
     * body.
     */
    private void getDepot(int depotId) {
        iApiMethods.getDepot("" + depotId).enqueue(new Callback<Depot>() {
            @Override
            public void onResponse(Call<Depot> call, Response<Depot> response) {
                if(response.code() == 200) {
                    Depot depot = response.body();
                    if(depot != null)
                        depotLocTxt.setText(depot.getName());
                }
            }

            @Override
            public void onFailure(Call<Depot> call, Throwable t) {

            }
        });
    }
    @Override
    public void onClick(final View view) {
        // Each payment case first writes payment_mode and payment_provider onto the shared order,
        // because initiatePayment reads both from the order rather than taking them as parameters.
        switch (view.getId()) {
            case R.id.barklays_payment:
                if(order == null) return;
                order.payment_mode = "mobile";
                order.payment_provider = "payswitch";
                initiatePayment();
                break;
            // The fields are set before the confirmation dialog, so pressing Cancel leaves them
            // changed but sends nothing. Continue calls initiatePayment, which shows a success
            // dialog for this provider that ends in gracefulQuit.
            case R.id.bankdirect:
                if (order == null) return;
                order.payment_mode = null;
                order.payment_provider = "bankdirect";
                SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setContentText("Are you sure you want to Initiate Bank Direct Payment");
                pDialog.setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setConfirmButton("Continue",dialog -> initiatePayment())
                        .show();
                break;
            default:
                break;
            // Card payments skip initiatePayment and hand the whole order to
            // DelegateCheckoutActivity.
            case R.id.card_payment:
                if(order == null) return;
                order.payment_mode = "card";
                startActivity(new Intent(CheckoutActivity.this, DelegateCheckoutActivity.class).putExtra("order", order));
                break;

            case R.id.mm_payment:
                if (order == null) return;
                Bundle args = new Bundle();
                order.payment_mode = "mobile";
                order.payment_provider = "payswitch";
                initiatePayment();
                break;
            // A null mode with this provider makes initiatePayment build the checkout URL from the
            // returned token.
            case R.id.sc_payment:
                if (order == null) return;
                order.payment_mode = null;
                order.payment_provider = "expresspay";
                initiatePayment();
                break;
            // No null check is done here; the dialog itself ignores taps when its order is null.
            case R.id.btn_add_ref:
                final AddPaymentRefDialog addPaymentRefDialog = AddPaymentRefDialog.newInstance(order);
                addPaymentRefDialog.show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.other:
                if (order == null) return;
                // Only the total and the request id are passed. The returning result reaches
                // onActivityResult under REQUEST_OTHER.
                Intent i=new Intent(this,AlternativePaymentActivity.class);
                i.putExtra("order_total",order.order_total);
                i.putExtra("order_request_id",order.order_request_id);
                startActivityForResult(i,REQUEST_OTHER);
                break;
            case R.id.cancel_btn:
                if (order == null) return;
                // YES sends the cancellation for this order's request id and then closes the
                // dialog. NO only closes the dialog.
                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setTitleText("Confirm Order Cancellation")
                        .setContentText("Are you sure?")
                        .setConfirmButton("YES", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sendCancelRequest(order.order_request_id);
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setCancelButton("NO", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();

                            }
                        }).show();
                break;
        }
    }

    /**
     * Builds a PaymentRequest from the order's current fields, adding the account email only for
     * distributor accounts, and shows the progress view while the call runs. Because mode and
     * provider come from the order, callers must set them first, as every branch in onClick does.
     */
    private void initiatePayment() {
        if (order == null) return;
        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.order_request_id = order.order_request_id;
        paymentRequest.payment_mode = order.payment_mode;
        paymentRequest.account_id = order.account_id;
        paymentRequest.user_id = order.user_id;
        paymentRequest.order_total = order.order_total;

        PrefManager prefManager = new PrefManager(this);
        if(prefManager.isDistributor())
            paymentRequest.email = prefManager.getAccountInfo().email;

        paymentRequest.payment_provider = order.payment_provider;
        PaymentRequestWrapper wrapper = new PaymentRequestWrapper();
        wrapper.payment = paymentRequest;

        mProgressView.setVisibility(View.VISIBLE);

        iApiMethods.createPayment(wrapper).enqueue(new Callback<PaymentResponse>() {

            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                try {
                    mProgressView.setVisibility(View.GONE);
                } catch (Exception e) { e.printStackTrace();}
                // Any code other than 201 ends with a toast. The code is appended in decimal after
                // "0x", so a 400 reply reads "0x400".
                if(response.code() != 201) {
                    Toast.makeText(CheckoutActivity.this, "Sorry your transaction could not be processed at this time 0x" + response.code(), Toast.LENGTH_LONG).show();
                    return;
                }
                else if (order.payment_provider.equals("bankdirect")){
                    SweetAlertDialog pDialog = new SweetAlertDialog(CheckoutActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setContentText("Successfully Initiated Bank Direct Payment")
                            .setConfirmButton("Ok", dialog -> gracefulQuit())
                            .show();
                    return;}
                else {
                    PaymentResponse paymentResponse = response.body();
                    // A 201 reply with no parseable body ends here without any message, after the
                    // progress view has already been hidden.
                    if (paymentResponse == null)
                        return;

                    // For example, a token "abc" produces the base followed by
                    // "/checkout.php?token=abc", which PaymentDelegateActivity receives together
                    // with the provider.
                    if (order.payment_provider.equals("expresspay")) {
                        Intent intent = new Intent(CheckoutActivity.this, PaymentDelegateActivity.class);

                        // The url is dynamically generated using the token
                        String checkout_url = EXPRESSPAY_BASE_URL + "/checkout.php?token=" + paymentResponse.token;
                        intent.putExtra("checkout_url", checkout_url);
                        intent.putExtra("payment_provider", order.payment_provider);
                        Log.e("Final Checkout", checkout_url);
                        startActivityForResult(intent, REQUEST_EXPRESSPAY);
                    }

                    else if (order.payment_provider.equals("payswitch") &&
                            order.payment_mode != null && paymentResponse.checkout_url != null) {
                        Intent intent = new Intent(CheckoutActivity.this, PaymentDelegateActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("payment_response", paymentResponse);
                        mBundle.putString("checkout_url", paymentResponse.checkout_url);
                        mBundle.putString("payment_provider", order.payment_provider);
                        intent.putExtras(mBundle);
                        startActivityForResult(intent, REQUEST_PAYSWITCH);

                    } else {
                        // The general branch opens the status screen by default and switches to
                        // the delegate screen when the reply has a checkout_url. Both screens
                        // receive the whole reply and the provider.
                        Intent intent = new Intent(CheckoutActivity.this, PaymentStatusActivity.class);
                        Bundle mBundle = new Bundle();

                        if (paymentResponse.checkout_url != null) {
                            intent = new Intent(CheckoutActivity.this, PaymentDelegateActivity.class);
                            intent.putExtra("checkout_url", paymentResponse.checkout_url);
                        }
                        mBundle.putSerializable("payment_response", paymentResponse);
                        mBundle.putString("payment_provider", order.payment_provider);
                        intent.putExtras(mBundle);
                        startActivityForResult(intent, REQUEST_COMMONPAY);
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // The view may already be gone if the activity was closed, so the hide is wrapped
                // and only logged on error.
                try {
                    mProgressView.setVisibility(View.GONE);
                } catch (Exception e) { e.printStackTrace();}
                Log.e("OrderPayment", String.valueOf(t.getMessage()));
                Toast.makeText(CheckoutActivity.this, "Please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Leaves checkout for the analytics screen, closing an earlier one and the screens above it.
     * Exceptions from the reflective instantiation are only logged, so the navigation below still
     * runs.
     */
    void gracefulQuit() {
        try {
            Activity thisActivity = (Activity) Class.forName(CheckoutActivity.class.getName()).newInstance();
            thisActivity.finish();
            Activity newActivity = (Activity) Class.forName(AnalyticsActivity.class.getName()).newInstance();
            newActivity.finish();
        }
        catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        // With CLEAR_TOP, an analytics screen already in the task is brought forward and the
        // screens above it are closed. If there is none, a new one is started, and finish() still
        // removes checkout.
        startActivity(new Intent(this, AnalyticsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code, including cancelled results, so returning from
        // any started screen hides the cancel button.
        super.onActivityResult(requestCode, resultCode, data);


        // The cancel button shall be hidden when this triggered.
        cancelBtn.setVisibility(View.GONE);


    }


    /**
     * The OK listener is empty because the dialog's positive button closes the dialog on its own.
     */
    private void showAlert(String msg) {
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow acts like Back instead of opening a parent screen.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows a progress dialog and posts the cancellation by request id. A 204 opens
     * NewOrderActivity and finishes checkout. Every other code, 402 included, shows the same error
     * with that code, for example "0x402".
     */
    private void sendCancelRequest(int requestId){
        SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(this,SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("Processing")
                .setContentText("Please wait...");
        sweetAlertDialog.show();
        iApiMethods.cancelOrderRequest(requestId+"").enqueue(new Callback<OrderRequest>() {
            @Override
            public void onResponse(Call<OrderRequest> call, Response<OrderRequest> response) {
                // The progress dialog is hidden before any outcome is handled.
                sweetAlertDialog.hide();
                switch (response.code()){
                case 204:
                    Intent intent=new Intent(CheckoutActivity.this,NewOrderActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 402:
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(CheckoutActivity.this,SweetAlertDialog.ERROR_TYPE);
                    sweetAlertDialog.setTitleText("A problem occurred while cancelling your request")
                            .setContentText("Please try a again some other time, error code:0x"+response.code());
                    sweetAlertDialog.show();
                    break;
                    default:
                        SweetAlertDialog sweetAlertDialog1=new SweetAlertDialog(CheckoutActivity.this,SweetAlertDialog.ERROR_TYPE);
                        sweetAlertDialog1.setTitleText("A problem occurred while cancelling your request")
                                .setContentText("Please try a again some other time, error code:0x"+response.code());
                        sweetAlertDialog1.show();

                }

            }

            @Override
            public void onFailure(Call<OrderRequest> call, Throwable t) {
                // A network failure shows the same error text as a failed reply, but with the
                // fixed code 0x432 because there is no HTTP status.
                sweetAlertDialog.hide();
                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(CheckoutActivity.this,SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setTitleText("A problem occurred while cancelling your request")
                        .setContentText("Please try a again some other time, error code:0x432");
                sweetAlertDialog.show();
            }
        });
    }
}
