package com.drabenia.apps.ghacem.dashboard;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.drabenia.apps.ghacem.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The distributor's dashboard: overview, orders, payments, statement request and balance enquiry,
 * one destination each of the navigation graph, chosen from the bottom navigation.
 */
public class AnalyticsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // The menu items carry the destinations' ids.
        navView.setOnNavigationItemSelectedListener(item -> {
            navController.navigate(item.getItemId());
            return true;
        });
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            MenuItem item = navView.getMenu().findItem(destination.getId());
            if (item != null) item.setChecked(true);
        });
    }
}
