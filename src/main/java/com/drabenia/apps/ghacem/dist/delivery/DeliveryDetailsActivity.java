/*
 * Shows one delivery from intent extras: an Order supplies the line items and the total, an int
 * gives the delivery id, and a status string picks one of four stage views and a status message.
 * The confirm button opens a yes/no dialog. Yes posts a DeliveryConfirmation built from the stored
 * account id and the delivery id, and the server's answer is shown in an alert. The button is
 * hidden for the delivered and cancelled statuses.
 */
package com.drabenia.apps.ghacem.dist.delivery;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.delivery.adapters.DeliverySummaryAdapter;
import com.drabenia.apps.ghacem.dist.models.DeliveryConfirmation;
import com.drabenia.apps.ghacem.dist.models.DeliveryDetails;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.NumberFormatter;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private IApiMethods iApiMethods;
    private DeliveryDetails deliveryDetails;
    private TextView totalTxt,mStatusTxt;
    private View stage0,stage1,stage2,stage3;
    /**
     * Holds the four stage views in order so setStage can hide them all and then show one.
     */
    private List<View> mStages;
    private Order order = null;
    /**
     * Stays 0 when the extra is absent, because getInt returns 0 for a missing key.
     */
    private int delivery_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_details);
        ActionBar ab = getSupportActionBar();
        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(true);


        totalTxt = findViewById(R.id.total);
        mStatusTxt = findViewById(R.id.status_txt);

        stage0 = findViewById(R.id.stage_0);
        stage1 = findViewById(R.id.stage_1);
        stage2 = findViewById(R.id.stage_2);
        stage3= findViewById(R.id.stage_3);

        mStages = new ArrayList<>();
        mStages.add(stage0);
        mStages.add(stage1);
        mStages.add(stage2);
        mStages.add(stage3);



        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // An empty adapter so the list always has one, even with no order extra. It is replaced
        // when an order is present.
        DeliverySummaryAdapter adapter = new DeliverySummaryAdapter();

        Button confirmBtn = findViewById(R.id.confirm_delivery_btn);
        confirmBtn.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // getSerializable returns null when the key is missing. The cast throws if a different
            // type was stored under it.
            order = (Order)extras.getSerializable("order");
            if (order != null){
                adapter = new DeliverySummaryAdapter(this,order.order_details);
                totalTxt.setText("₵ ");
                // If formatting throws, the raw String.valueOf form is appended after the sign
                // instead, so the total still shows.
                try {
                    totalTxt.append(NumberFormatter.priceToString(order.order_total));
                } catch (Exception e) {
                    totalTxt.append(String.valueOf(order.order_total));
                    e.printStackTrace();
                }
            }
            delivery_id = extras.getInt("delivery_id");

            String delivery_status = extras.getString("delivery_status");
            if ( delivery_status != null){
                // The null check above is required because a switch on a null String throws. An
                // unknown status changes neither the stage nor the message, and the button stays
                // visible.
                switch (delivery_status){
                    case "delivered":
                        setStage(stage3);
                        mStatusTxt.setText("Delivered");
                        confirmBtn.setVisibility(View.GONE);
                        break;
                    case "pending":
                        setStage(stage1);
                        mStatusTxt.setText("Your Delivery is Pending");
                        break;
                    case "trip":
                        setStage(stage2);
                        mStatusTxt.setText("Your Delivery is on the way");
                        break;
                    case "cancelled":
                        setStage(stage0);
                        mStatusTxt.setText("Your Delivery has been cancelled");
                        confirmBtn.setVisibility(View.GONE);
                        break;
                }
            }

        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only YES sends the confirmation. No runs an empty handler, and the dialog just closes.
     */
    private void confirmDelivery() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog;

        builder.setMessage("Are you sure you want to confirm delivery?");
        builder.setTitle("Delivery Confirmation");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendDeliveryConfirmation();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The progress dialog stays up until either callback runs, which Retrofit delivers on the main
     * thread so UI calls are allowed there.
     */
    private void sendDeliveryConfirmation() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Processing your request, Please wait...");
        pd.setTitle("Delivery Confirmation");
        pd.show();
        DeliveryConfirmation confirmation = new DeliveryConfirmation();

        confirmation.account_id = new PrefManager(this).getAccountInfo().id;
        confirmation.delivery_id = delivery_id;
        iApiMethods.confirmDelivery(confirmation).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                pd.hide();
                // Both 200 and 201 count as success. Any other HTTP code gets the retry message,
                // while network or parsing errors reach onFailure.
                switch (response.code()){
                    case 200:
                        showAlert("Thank you! your request was completed successfully");
                        break;
                    case 201:
                        showAlert("Thank you! your request was completed successfully");
                        break;
                        default:
                            showAlert("Sorry, your request could not be completed at this time, please try again later");

                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                pd.hide();
                showAlert("Sorry, your request could not be completed at this time, please try again later 0x23");
            }
        });
    }
    /**
     * Hides all four stages, then shows the one passed in, so exactly one stage is visible when it
     * is one of the four.
     */
    private void setStage(View new_stage){
        for (View  stage: mStages
        ) {
            stage.setVisibility(View.GONE);
        }
        new_stage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            // The confirm button is the only view this listener handles, and it only opens the
            // dialog.
            case R.id.confirm_delivery_btn:
                confirmDelivery();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a message with a single OK button that just closes the dialog.
     */
    private void showAlert(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
