/*
 * Shows a screen built only from its layout resource, with no data or input handling of its own.
 */
package com.drabenia.apps.ghacem;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DeliveriesActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliveries1);
    }
}
