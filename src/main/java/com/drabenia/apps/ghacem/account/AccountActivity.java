/*
 * Shows the stored name, email and phone in three editable fields. The values are read from the
 * app's preferences right after the layout is bound.
 */
package com.drabenia.apps.ghacem.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.util.PrefManager;

public class AccountActivity extends AppCompatActivity  implements View.OnClickListener{
    EditText nameTxt;
    EditText emailTxt;
    EditText phoneTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        nameTxt = (EditText) findViewById(R.id.name);
        emailTxt = (EditText) findViewById(R.id.email);
        phoneTxt = (EditText) findViewById(R.id.phone);
        // Runs after the three lookups, since it writes into these fields.
        populateData();
    }

    private void populateData() {
        PrefManager prefManager = new PrefManager(this);
        nameTxt.setText(prefManager.getName());
        // The email field is filled from the stored uid value.
        emailTxt.setText(prefManager.getUid());
        phoneTxt.setText(prefManager.getMobileNumber());
    }

    @Override
    public void onClick(View v) {

    }
}
