/*
 * Lets the user edit the server base URL, prefilled from the stored preference or else from
 * Constants.SERVER_URL. Saving writes the typed text into the static Constants.SERVER_URL and
 * builds an API client to check it. The URL is stored in preferences only if no
 * IllegalArgumentException is thrown; otherwise the previous value is restored.
 */
package com.drabenia.apps.ghacem.main_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.shared.Constants;
import com.drabenia.apps.ghacem.util.PrefManager;

public class ServerConfigActivity extends AppCompatActivity {
	EditText urlTxt;
	TextView infoTxt;
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		urlTxt = findViewById(R.id.url);
		infoTxt = findViewById(R.id.info);
		PrefManager prefManager = new PrefManager(this);
		String serverUrl = prefManager.getServerUrl();
		// A null preference means no URL has been saved yet, so the current value of
		// Constants.SERVER_URL is shown instead.
		if (serverUrl != null) {
			urlTxt.setText(serverUrl);
		} else {
			urlTxt.setText(Constants.SERVER_URL);
		}

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = urlTxt.getText().toString();
				// The new URL is assigned to Constants.SERVER_URL for the client built below, and
				// stored only once that client accepts it.
				String previousUrl = Constants.SERVER_URL;
				Constants.SERVER_URL = url;
				try{
					// Building the client validates the URL; an invalid one throws IllegalArgumentException
					ApiClient.getSimpleClient().create(IApiMethods.class);
					prefManager.saveServerUrl(url);
					finish();

					Intent intent = getIntent();
					// A caller can set "SENDER-LOGIN" to true in the starting intent. When the
					// extra is absent it defaults to false.
					boolean senderLogin = intent.getBooleanExtra("SENDER-LOGIN", false);

					if(senderLogin){
						finish();
					}else{
						infoTxt.setText("Configuration Saved Successfully");
					}
				}catch (IllegalArgumentException e){
					e.printStackTrace();
					// Restoring the old value keeps a rejected URL from staying in the shared
					// static field, where other code would read it.
					Constants.SERVER_URL = previousUrl;
					infoTxt.setText("Url is invalid, check the format below");
					
				}

				
			}
		});

	}
}
