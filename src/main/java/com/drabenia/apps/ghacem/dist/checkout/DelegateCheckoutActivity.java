package com.drabenia.apps.ghacem.dist.checkout;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;

/**
 * The card checkout. Card payments are taken on the provider's page, which is opened from a
 * payment it has started; started by the card buttons with the order alone, it only tells the
 * user to choose another way to pay.
 */
public class DelegateCheckoutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setPadding(48, 48, 48, 48);
        message.setText(R.string.card_payment_unavailable);
        setContentView(message);
    }
}
