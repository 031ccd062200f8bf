/*
 * Estimates the volume of a wall and the cement, sand and blocks it needs, from a typed area and
 * thickness and a chosen mortar ratio. Editing either field, or picking a ratio, calls updateViews
 * with the selected Material. updateViews rereads both fields each time, so every change
 * recomputes with the other field's current value, and a rejected field counts as 0. The volume is
 * area times thickness as typed; each result is that volume times a per-ratio factor, or times 500
 * for blocks.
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

public class BlockWorkCalculatorActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner ratioSpinner;

    TextView cementTxt, brickTxt, sandText, brickRatioTxt, sandRatioTxt, cementRatioTxt, vCFTxt, vCMTxt;

    /**
     * The last computed volume, replaced on every updateViews call.
     */
    float volumeInCubicMeters;
    float volumeInCubicFeet;

    /**
     * Hold the typed thickness and area; updateViews refreshes them before
     * getDefaultVolumeInCubicMeters reads them.
     */
    float wallThicknessI;
    float areaF;

    /**
     * One mortar ratio: cement and sand are multiplied by the volume to give quantities, and
     * mortar is the label shown in the spinner.
     */
    class Material {
        private float cement;
        private float sand;
        private String mortar;

        public Material(String mortar, float cement, float sand){
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
        }
    }

    EditText wallThicknessEditText, areaEditText;

    /**
     * Returns the typed number as is, or 0 when InputHelper rejects the text;
     * getWallThicknessInMeters does exactly the same, so neither method converts units.
     */
    private float getWallThicknessInInches()
    {
        if (InputHelper.isValidInput(wallThicknessEditText.getText().toString()))
            return Float.valueOf(wallThicknessEditText.getText().toString());

        return 0.0f;

    }

    private float getWallThicknessInMeters()
    {
        if (InputHelper.isValidInput(wallThicknessEditText.getText().toString()))
            return Float.valueOf(wallThicknessEditText.getText().toString());

        return 0.0f;

    }

    /**
     * Follows the same pattern for area: the typed number, or 0 for rejected text, with no unit
     * conversion in either area getter.
     */
    private float getAreaInSquareFeet()
    {
        if (InputHelper.isValidInput(areaEditText.getText().toString()))
            return Float.valueOf(areaEditText.getText().toString());

        return 0.0f;

    }

    private float getAreaInSquareMeters()
    {
        if (InputHelper.isValidInput(areaEditText.getText().toString()))
            return Float.valueOf(areaEditText.getText().toString());

        return 0.0f;
    }

    /**
     * For example, 6 in over 100 sq ft gives 50 cubic feet.
     */
    private float getVolumeInCubicFeet(float wallThicknessI, float areaF)
    {
        return (wallThicknessI / 12 ) * areaF;//convert to foot
    }
    /**
     * Equals the input divided by 1728 (12 cubed); for example, 3456 gives 2.
     */
    private float getVolumeInCubicMeters(float volumeInCubicFeet)
    {
        float cuberoot = (float) Math.cbrt(volumeInCubicFeet) / 12;
       return cuberoot*cuberoot*cuberoot;
    }
    /**
     * Converts both values to meters before multiplying; for example, 100 sq ft and 12 in give
     * 9.29 m² x 0.3048 m, about 2.83 m³.
     */
    private float getVolumeInCubicMeters(float wallThicknessI, float areaF)
    {
        float simpleBasedOnVolumeMeters = (float) (Math.sqrt(areaF) * 0.3048f);//Convert it to meter

         return simpleBasedOnVolumeMeters * simpleBasedOnVolumeMeters * ((wallThicknessI / 12 ) * 0.30480F);//convert to meters
    }

    /**
     * Ignores its arguments and multiplies the fields areaF and wallThicknessI, which is why
     * updateViews assigns those fields first.
     */
    private float getDefaultVolumeInCubicMeters(float wallThicknessInMeters, float areaFInSquareMeters)
    {
        return areaF * wallThicknessI;
    }
    /**
     * Example with ratio 1:3, area 10 and thickness 0.15: volume 1.5, cement 1.5 x 2.86 = 4.29,
     * sand 1.5 x 0.2937 = 0.44055 and blocks 1.5 x 500 = 750, each then passed through
     * Algebra.roundUp.
     */
    private void updateViews(Material material){
        areaF = getAreaInSquareMeters();
        wallThicknessI = getWallThicknessInMeters();

        volumeInCubicMeters = getDefaultVolumeInCubicMeters(wallThicknessI, areaF);

        vCMTxt.setText(String.valueOf(Algebra.roundUp(volumeInCubicMeters)));
        cementTxt.setText(String.valueOf(Algebra.roundUp(volumeInCubicMeters * material.cement)));
        sandText.setText(String.valueOf(Algebra.roundUp(volumeInCubicMeters * material.sand)));
        brickTxt.setText(String.valueOf(Algebra.roundUp(volumeInCubicMeters * 500F)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_work_calculator);

        ratioSpinner = findViewById(R.id.ratios);
        cementTxt = findViewById(R.id.cement);
        brickTxt = findViewById(R.id.blocks);
        sandText = findViewById(R.id.sand);
        vCFTxt = findViewById(R.id.volume_feet);
        vCMTxt = findViewById(R.id.volume_meters);
        sandRatioTxt = findViewById(R.id.sand_ratio);
        brickRatioTxt = findViewById(R.id.block_ratio);
        cementRatioTxt = findViewById(R.id.cement_ratio);
        wallThicknessEditText = findViewById(R.id.wall_thickness);
        areaEditText = findViewById(R.id.area);

        // Only non-empty, valid text triggers a recompute; clearing the field leaves the last
        // results on screen.
        wallThicknessEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if(s.length() > 0){

                    if(!InputHelper.isValidInput(s.toString()))
                        return;

                    Material material = (Material)ratioSpinner.getSelectedItem();

                    updateViews(material);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the thickness watcher, because updateViews reads both fields whichever one
        // changed.
        areaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if(s.length() > 0){

                    if(!InputHelper.isValidInput(s.toString()))
                        return;

                    Material material = (Material)ratioSpinner.getSelectedItem();

                    updateViews(material);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Four mortar ratios with the factors that updateViews applies per unit volume; the first
        // one becomes the initial selection.
        List<Material> materials = new ArrayList<>();
        materials.add(new Material("1:3",2.86F, 0.2937F));
        materials.add(new Material("1:4",2.09F, 0.3025F));
        materials.add(new Material("1:6",1.54F, 0.3289F));
        materials.add(new Material("1:8",1.21F, 0.3388F));

        RatioAdapter materialAdapter = new RatioAdapter(this, materials);
        // The listener is set before the adapter, so the spinner's initial selection of 1:3 runs
        // onItemSelected before anything is typed.
        ratioSpinner.setOnItemSelectedListener(this);

        ratioSpinner.setAdapter(materialAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        Material material = (Material) adapterView.getItemAtPosition(position);

        cementRatioTxt.setText(String.valueOf(material.cement));
        sandRatioTxt.setText(String.valueOf(material.sand));

        updateViews(material);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Lists the materials by mortar label; getItem hands back the Material that the listeners
     * cast.
     */
    class RatioAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<Material> items;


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

        /**
         * Reuses a recycled row when one is passed; otherwise inflates item_simple_spinner without
         * a parent.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null)
                view = inflater.inflate(R.layout.item_simple_spinner, null);
            TextView title = view.findViewById(R.id.textView);

            title.setText(items.get(i).mortar);

            return view;
        }
    }
}
