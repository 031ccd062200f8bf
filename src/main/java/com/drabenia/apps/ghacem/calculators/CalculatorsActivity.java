/*
 * Shows the available calculators as a vertical RecyclerView list. onCreate builds nine Calculator
 * entries from CalculatorType titles, two of them with a drawable. It hands them to
 * CalculatorsAdapter and registers the activity with AuthBaseActivity as its authentication
 * listener. When onAuthenticated is called, the same adapter is set again so the list rebinds its
 * rows. The isHandleActive flag is true from onCreate and each onResume, and false once onDestroy
 * runs.
 */
package com.drabenia.apps.ghacem.calculators;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.calculators.adapters.CalculatorsAdapter;
import com.drabenia.apps.ghacem.models.Calculator;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the calculators on offer.
 */
public class CalculatorsActivity extends AuthBaseActivity implements AuthBaseActivity.OnAuthenticatedListener {

    /**
     * Kept in a field so onAuthenticated can reattach the same list without rebuilding it.
     */
    private CalculatorsAdapter adapter;
    private PrefManager mPrefManager;
    private RecyclerView recyclerView;
    /**
     * Assigned before super in onResume and onDestroy, so it already holds the new state while the
     * base class handles the event.
     */
    private boolean isHandleActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculators);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mPrefManager = new PrefManager(this);

        isHandleActive = true;

        // Entries appear in the order added: length conversion first, then area, then the
        // calculators that have no icon.
        List<Calculator> calculatorList = new ArrayList<>();
        // Only these two entries pass an icon resource; the rest use the single-argument
        // Calculator constructor.
        calculatorList.add(new Calculator(CalculatorType.CONVERSION_CALCULATOR, R.drawable.uinit_icon));
        calculatorList.add(new Calculator(CalculatorType.AREA_CONVERSION_CALCULATOR, R.drawable.calculator));
        calculatorList.add(new Calculator(CalculatorType.BLOCK_MAKING));
        calculatorList.add(new Calculator(CalculatorType.BLOCK_WORK));
        calculatorList.add(new Calculator(CalculatorType.SIMPLE_BLOCK_WORK));
        calculatorList.add(new Calculator(CalculatorType.SLAB_WORK));
        calculatorList.add(new Calculator(CalculatorType.CONCRETE_BEAM));
        calculatorList.add(new Calculator(CalculatorType.PLASTER_WORK));
        calculatorList.add(new Calculator(CalculatorType.PAINT_CALCULATOR));

        adapter = new CalculatorsAdapter(this, calculatorList);

        recyclerView.setAdapter(adapter);
        // Registered after the adapter is set, so onAuthenticated always finds a non-null adapter
        // to reattach.
        setOnAuthenticatedListener(this);
    }

    @Override
    protected void onResume() {
        isHandleActive = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isHandleActive = false;
        super.onDestroy();
    }

    @Override
    public void onAuthenticated() {
        // Setting the adapter again, even the same one, makes RecyclerView drop its current rows
        // and bind them afresh.
        recyclerView.setAdapter(adapter);
    }
}
