/*
 * Collects a bank payment reference for an order passed in through the fragment arguments and
 * submits it to the server as a payment request. newInstance stores the order in a Bundle,
 * onCreateView binds the views and reads the order back, and onClick builds the request and sends
 * it asynchronously. The flag hasCompletedPaymentRef changes what the button does: after a 201
 * reply, the next tap closes the dialog instead of sending again.
 */
package com.drabenia.apps.ghacem.dist.checkout;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.PaymentRequest;
import com.drabenia.apps.ghacem.dist.models.PaymentRequestWrapper;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.google.android.material.textfield.TextInputEditText;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPaymentRefDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Built in the no-argument constructor so it exists before any click. The framework recreates
     * fragments through that constructor, so the order is carried in the arguments rather than
     * passed to a constructor.
     */
    private IApiMethods iApiMethods;
    /**
     * Set to true only in the 201 branch. From then on the button reads "Done" and a tap dismisses
     * the dialog.
     */
    private boolean hasCompletedPaymentRef;
    private TextInputEditText paymentRefEditText;
    private Button addRefBtn;
    private TextView statusTxt;
    private Order order;
    private ProgressBar progressBar;

    public AddPaymentRefDialog() {iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);}

    /**
     * Stores the order under the key "order", which onCreateView reads back with the same key.
     */
    static AddPaymentRefDialog newInstance(Order order) {
        AddPaymentRefDialog dialog = new AddPaymentRefDialog();
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_dialog_ref, container, false);
        paymentRefEditText = view.findViewById(R.id.payment_ref_edit_text);
        statusTxt = view.findViewById(R.id.status);
        progressBar = view.findViewById(R.id.progress_bar);
        addRefBtn = view.findViewById(R.id.btn_add_ref);
        addRefBtn.setOnClickListener(this);
        // If the argument held null, order stays null, and onClick then ignores taps.
        order = (Order) getArguments().getSerializable("order");
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_ref:
                if(hasCompletedPaymentRef) {
                    dismiss();
                    return;
                }
                // Nothing is sent without an order or with empty text. Text made only of spaces
                // still counts as non-empty and is sent.
                if(order == null)
                    return;

                final String paymentRef = paymentRefEditText.getText().toString();

                if(paymentRef.length() == 0)
                    return;

                // Disabling the button blocks a second submission while the call is pending. Both
                // callbacks enable it again.
                progressBar.setVisibility(View.VISIBLE);
                addRefBtn.setEnabled(false);
                statusTxt.setText("");

                // The mode is fixed to "bank". The ids and total are copied from the order, and
                // the typed text becomes the payment reference.
                PaymentRequest paymentRequest = new PaymentRequest();
                paymentRequest.order_request_id = order.order_request_id;
                paymentRequest.payment_mode = "bank";
                paymentRequest.account_id = order.account_id;
                paymentRequest.user_id = order.user_id;
                paymentRequest.order_total = order.order_total;
                paymentRequest.payment_reference = paymentRef;


                PaymentRequestWrapper wrapper = new PaymentRequestWrapper();
                wrapper.payment = paymentRequest;

                iApiMethods.createPaymentRequest(wrapper).enqueue(new Callback<ServerResponse>() {
                    @Override
                    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        addRefBtn.setEnabled(true);
                        Log.d("PaymentRef", response.code() + "---" + response.body());
                        // Only 201 and 500 set the status text. Any other code only hides the
                        // progress bar and re-enables the button, so the status stays empty and
                        // the user can resend.
                        switch (response.code()) {
                            case 201:
                                statusTxt.setText("Your Payment Reference has been added and will be processed shortly. ");
                                statusTxt.append("You will receive a notification once it gets approved. ");
                                addRefBtn.setText("Done");
                                hasCompletedPaymentRef = true;
                                break;
                            case 500:
                                statusTxt.setText("An unknown error has occurred please try again later");
                                break;
                            default:
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        addRefBtn.setEnabled(true);
                        statusTxt.setText("A network error occurred while processing your request, please check your internet connection and try again");
                    }
                });
        }
    }

    public interface AddPaymentListener extends Serializable {
        void onAddRef(String paymentRef);
    }
}
