/*
 * Estimates cement and sand for plaster from an area, a thickness and a chosen mix ratio. The area
 * and thickness watchers and the ratio spinner each refresh the shared values and call
 * updateViews. It computes volume = area × thickness / 1000 and multiplies it by the selected
 * Material's two factors. It also gives headpan counts: twice the cement figure for cement, and
 * that count times the ratio's second number for sand. Example: area 10, thickness 12 and ratio
 * 1:4 give volume 0.12, cement 0.8988, sand 0.1248, and 1.7976 and 7.1904 headpans before
 * rounding.
 */
package com.drabenia.apps.ghacem.calculators;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.drabenia.apps.ghacem.calculators.math.Algebra;
import com.drabenia.apps.ghacem.util.InputHelper;

import java.util.ArrayList;
import java.util.List;

public class PlasterWorkCalculatorActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    float plasterThickness;
    float volumeInCubicMeters, volumeInCubicFeet;

    /**
     * Holds the entered area, boxed and starting at 0; updateViews writes nothing while it is 0.
     */
    Double areaF = 0.0;

    Spinner ratioSpinner;
    TextView cementTxt;
    TextView brickTxt;
    TextView sandText;
    TextView aSMTxt;

    TextView sandRatioTxt;
    TextView cementRatioTxt;

    TextView cementSimpleTxt;
    TextView sandSimpleTxt;

    EditText plasterThicknessTxt;
    EditText areaEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plaster_work_calculator);

        ratioSpinner = findViewById(R.id.ratios);

        cementTxt = findViewById(R.id.cement);
        brickTxt = findViewById(R.id.blocks);
        sandText = findViewById(R.id.sand);

        aSMTxt = findViewById(R.id.area_meters);

        sandRatioTxt = findViewById(R.id.sand_ratio);
        cementRatioTxt = findViewById(R.id.cement_ratio);

        cementSimpleTxt = findViewById(R.id.cement_simple_explanation);
        sandSimpleTxt = findViewById(R.id.sand_simple_explanation);

        plasterThicknessTxt = findViewById(R.id.plaster_thickness);
        areaEditText = findViewById(R.id.area);

        // This is set before the thickness watcher is attached, so it fires nothing. The area
        // watcher reads this 12 when the first area is typed.
        plasterThicknessTxt.setText("12");

        areaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text keeps the previous area and results.
                if(s.length() > 0){
                    if(!InputHelper.isValidInput(s.toString())) {
                        // Invalid text zeroes the area without a refresh, so earlier results stay
                        // on screen.
                        areaF = 0d;
                        return;
                    }

                    areaF = Double.valueOf(s.toString());

                    // Thickness is re-read from its field on every area change; an empty or
                    // invalid field counts as 0.
                    if(InputHelper.isValidInput(plasterThicknessTxt.getText().toString()))
                        plasterThickness = Float.valueOf(plasterThicknessTxt.getText().toString());
                    else
                        plasterThickness = 0;

                    Material selected = (Material) ratioSpinner.getSelectedItem();

                    updateViews(selected);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        plasterThicknessTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0) {
                    if(!InputHelper.isValidInput(s.toString())) {
                        // An invalid thickness is zeroed without a refresh, so earlier results
                        // stay on screen.
                        plasterThickness = 0f;
                        return;
                    }

                    // The area is re-read from its field, so a thickness change always uses the
                    // area currently shown.
                    if(InputHelper.isValidInput(areaEditText.getText().toString()))
                        areaF = Double.valueOf(areaEditText.getText().toString());
                    else
                        areaF = 0d;

                    plasterThickness = Float.valueOf(s.toString());
                    Material selected = (Material) ratioSpinner.getSelectedItem();

                    updateViews(selected);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each Material pairs a mix label with cement and sand factors per unit of plaster volume.
        List<Material> materials = new ArrayList<Material>();

        // ratios -- 1:2, 1:3, 1:4, 1:6
        materials.add(new Material("1:2", 12.49f, 0.87f));
        materials.add(new Material("1:3",9.37f, 0.975f));
        materials.add(new Material("1:4", 7.49f, 1.04f));
        materials.add(new Material("1:6", 5.35f, 1.11f));

        RatioAdapter adapter = new RatioAdapter(this, materials);

        ratioSpinner.setOnItemSelectedListener(this);
        ratioSpinner.setAdapter(adapter);
    }

    /**
     * Holds a mix label such as "1:4" and the two factors that updateViews multiplies the volume
     * by.
     */
    class Material {
        private String mortar;
        private float cement;
        private float sand;
        public Material(String mortar, float cement, float sand){
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
        }
    }

    /**
     * A spinner adapter showing each Material's label. BaseAdapter's default drop-down view uses
     * the same getView.
     */
    class RatioAdapter extends BaseAdapter
    {
        Context context;
        List<Material> items;

        LayoutInflater inflater;

        public RatioAdapter(Context context, List<Material> items)
        {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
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
            // A recycled row is reused when the spinner passes one in, and a new row is inflated
            // only when none is given.
            if(view == null) {
                view = inflater.inflate(R.layout.item_simple_spinner, null);
            }

            TextView names = view.findViewById(R.id.textView);
            names.setText(items.get(i).mortar);

            return view;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Material selected = (Material) adapterView.getItemAtPosition(i);
        cementRatioTxt.setText(String.valueOf(selected.cement));
        sandRatioTxt.setText(String.valueOf(selected.sand));
        updateViews(selected);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private double getAreaInSquareMeters(double areaInSquareFeet)
    {
        double sidesInMeters = Math.sqrt(areaInSquareFeet) * 0.3048f;
        return sidesInMeters * sidesInMeters;
    }
    /**
     * Returns the stored area unchanged, so the entry counts as square meters.
     */
    private double getAreaInSquareMeters()
    {
        return areaF;
    }

    /**
     * Rounds to four decimals, e.g. 12.345678 → round(123456.78) = 123457 → 12.3457.
     */
    private double roundUp(double value) {
        return Math.round(value * 10000d) / 10000d;
    }

    private void updateViews(Material m)
    {
        if(this.areaF != 0d )
        {
            double areaSqrMeters = getAreaInSquareMeters();

            aSMTxt.setText(String.valueOf(roundUp(areaSqrMeters)));

            // The area is cast to float before use, e.g. 10 × 12 / 1000 = 0.12.
            volumeInCubicMeters = (float) areaSqrMeters * plasterThickness / 1000f;

            this.cementTxt.setText(String.valueOf(Algebra.roundUp(volumeInCubicMeters * m.cement, 2)));
            this.sandText.setText(String.valueOf(Algebra.roundUp(volumeInCubicMeters * m.sand, 2)));

            // Headpan lines update only for a positive volume, so a thickness of 0 leaves them as
            // they were.
            if (volumeInCubicMeters > 0) {
                float cement = (volumeInCubicMeters * m.cement);
                // Cement headpans are twice the cement figure, e.g. 0.8988 × 2 ≈ 1.7976.
                cement = cement * 2;
                // The part after ":" is the sand share, e.g. "1:4" gives 4, so sand headpans are 4
                // × 1.7976 ≈ 7.1904.
                String[] ratios = m.mortar.split(":");
                float sand = Float.valueOf(ratios[1]);
                sand = sand * cement;

                cement = Algebra.simpleRoundUp(cement, 2);

                sand = Algebra.simpleRoundUp(sand, 2);

                cementSimpleTxt.setText("You will need: ");
                cementSimpleTxt.append(String.valueOf(cement));
                cementSimpleTxt.append(" headpans of cement");

                sandSimpleTxt.setText("You will need: ");
                sandSimpleTxt.append(String.valueOf(sand));
                sandSimpleTxt.append(" headpans of sand");
            }
        }
    }
}
