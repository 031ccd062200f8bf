/*
 * Estimates concrete quantities for a rectangular volume: three text fields supply length, breadth
 * and height, and a spinner picks one of five mix entries, each with a cement, sand and aggregate
 * factor. Every valid dimension edit and every spinner selection ends in updateViews, which
 * recomputes both volumes from the three stored dimensions and rewrites all result fields. The
 * dimensions are kept in fields, so an edit to one reuses the last valid values of the other two,
 * which start at 0. The watchers read the spinner's selected item, which the spinner gets from the
 * adapter that onCreate attaches at its end.
 */
package com.drabenia.apps.ghacem.calculators;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.util.InputHelper;

import java.util.ArrayList;
import java.util.List;

public class ConcreteBCVolumeCalculatorActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Spinner ratioSpinner;

    TextView cementTxt, aggTxt, sandText, vCFTxt, vCMTxt;
    TextView cementRatioTxt, sandRatioTxt, aggRatioTxt;
    /**
     * Last valid dimension values, treated as meters: their product is the cubic-meter volume, and
     * each is scaled by 3.28084 for cubic feet.
     */
    double length = 0, breadth = 0, height = 0;
    float wallThicknessI, areaF;

    EditText lengthEditText, breadthEditText, heightEditText;
    /**
     * Volumes from the latest updateViews call; the material amounts are derived from the already
     * rounded cubic-meter value.
     */
    double volumeInCubicFeet = 0.0, volumeInCubicMeters = 0.0;

    /**
     * One mix entry: a display label plus factors that updateViews multiplies by the cubic-meter
     * volume and 1.1; the three-argument constructor leaves aggregate at 0.0.
     */
    class Material {
        private String mortar;
        private double cement;
        private double sand;
        private double aggregate;

        public Material(String mortar, double cement, double sand) {
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
        }

        public Material(String mortar, double cement, double sand, double aggregate) {
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
            this.aggregate = aggregate;
        }
    }

    /**
     * Spinner adapter over the mix list that shows only each entry's label; getItemId returns 0
     * for every row, so selection is read by position or item, as onItemSelected does.
     */
    class RatioAdapter extends BaseAdapter {
        Context context;
        List<Material> items;
        LayoutInflater inflater;

        public RatioAdapter(Context applicationContext, List<Material> items) {
            this.context = applicationContext;
            this.items = items;
            inflater = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row only when the spinner offers no recycled view; a reused view just has
            // its label replaced.
            if (view == null) {
                view = inflater.inflate(R.layout.item_simple_spinner, null);
            }
            TextView textView = view.findViewById(R.id.textView);
            textView.setText(items.get(i).mortar);
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_concrete_bcvolume_calculator);


        ratioSpinner = findViewById(R.id.ratios);
        cementTxt = findViewById(R.id.cement);
        aggTxt = findViewById(R.id.aggregate);
        sandText = findViewById(R.id.sand);
        vCFTxt = findViewById(R.id.volume_feet);
        vCMTxt = findViewById(R.id.volume_meters);

        sandRatioTxt = findViewById(R.id.sand_ratio);
        aggRatioTxt = findViewById(R.id.agg_ratio);
        cementRatioTxt = findViewById(R.id.cement_ratio);

        lengthEditText = findViewById(R.id.length);
        breadthEditText = findViewById(R.id.breadth);
        heightEditText = findViewById(R.id.height);

        lengthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text that fails the check leaves length at its previous value and skips the
                // recompute, so the results keep showing the last valid computation.
                if (!InputHelper.isValidInput(charSequence.toString())) return;
                Log.e("Lc", charSequence.toString());
                length = Double.valueOf(charSequence.toString());
                Material material = (Material) ratioSpinner.getSelectedItem();
                updateViews(material);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        breadthEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!InputHelper.isValidInput(charSequence.toString())) return;
                breadth = Double.valueOf(charSequence.toString());
                Material material = (Material) ratioSpinner.getSelectedItem();
                updateViews(material);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        heightEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!InputHelper.isValidInput(charSequence.toString())) return;
                height = Double.valueOf(charSequence.toString());
                Material material = (Material) ratioSpinner.getSelectedItem();
                updateViews(material);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Each entry is a label, then cement, sand and aggregate factors; list order is the
        // spinner order.
        List<Material> items = new ArrayList<>();
        items.add(new Material("1:1:2", 11.200, 0.4, 0.8));
        items.add(new Material("1:1.5:3", 8.000, 0.42, 0.83));
        items.add(new Material("1:2:4", 6.200, 0.43, 0.87));
        items.add(new Material("1:3:6", 4.400, 0.45, 0.9));
        items.add(new Material("1:4:8", 3.300, 0.46, 0.93));

        RatioAdapter adapter = new RatioAdapter(this, items);
        ratioSpinner.setOnItemSelectedListener(this);
        ratioSpinner.setAdapter(adapter);
    }

    private double getVolumeInCubicMeters(double length, double breadth, double height) {
        return roundUp(length * breadth * height);
    }

    private double getVolumeInCubicFeet(double length, double breadth, double height) {
        // Converts each meter dimension to feet before multiplying: 1 x 1 x 1 gives 3.28084 cubed,
        // about 35.31466, shown as 35.3147.
        return roundUp(length * 3.28084 * breadth * 3.28084 * height * 3.28084);
    }

    /**
     * Rounds to the nearest ten-thousandth rather than always upward: 1.23456 becomes 12345.6,
     * Math.round gives 12346, and dividing returns 1.2346.
     */
    private double roundUp(double val) {
        val = Math.round(val * 10000);
        val = val / 10000;
        return val;
    }

    private void updateViews(Material material){
        Log.e("Lc", breadth + "");
        volumeInCubicFeet = getVolumeInCubicFeet(length, breadth, height);
        volumeInCubicMeters = getVolumeInCubicMeters(length, breadth, height);
        vCFTxt.setText(String.valueOf(volumeInCubicFeet));
        vCMTxt.setText(String.valueOf(volumeInCubicMeters));

        // Each amount is volume x 1.1 x factor, rounded again: 2 cubic meters with the 1:2:4 entry
        // gives cement 13.64, sand 0.946 and aggregate 1.914.
        cementTxt.setText(String.valueOf(roundUp(volumeInCubicMeters * 1.1 * material.cement)));
        sandText.setText(String.valueOf(roundUp(volumeInCubicMeters * 1.1 * material.sand)));
        aggTxt.setText(String.valueOf(roundUp(volumeInCubicMeters * 1.1 * material.aggregate)));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Shows the chosen entry's three factors, then recomputes every result with it, so a ratio
        // change updates the amounts without any dimension edit.
        Material material = (Material) adapterView.getItemAtPosition(i);
        cementRatioTxt.setText(String.valueOf(material.cement));
        sandRatioTxt.setText(String.valueOf(material.sand));
        aggRatioTxt.setText(String.valueOf(material.aggregate));
        updateViews(material);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
