/*
 * Estimates cement, sand and aggregate for a concrete slab from a typed area, a typed thickness
 * and a chosen mix ratio. onCreate fills the ratio spinner with five Material entries, each a mix
 * label with cement, sand and aggregate factors, and registers the activity as its listener. Both
 * text watchers and a ratio selection call updateViews. updateViews rereads the two inputs,
 * multiplies them into a volume, adds ten percent and scales each factor by the result.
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
import com.drabenia.apps.ghacem.util.InputHelper;

import java.util.ArrayList;
import java.util.List;

public class SlabWorkQuantityActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {

    Spinner ratioSpinner;
    TextView cementTxt, aggTxt, sandText, vCFTxt,vCMTxt, sandRatioTxt, aggRatioTxt, cementRatioTxt;
    EditText wallThicknessEditText;
    EditText areaEditText;
    /**
     * Hold the results of the last updateViews call, which recomputes them from the text boxes
     * every time.
     */
    float areaF, volumeInCubicFeet, volumeInCubicMeters, wallThicknessI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slab_work_quantity);
        ratioSpinner = findViewById(R.id.ratios);
        cementTxt = findViewById(R.id.cement);aggTxt = findViewById(R.id.aggregate);sandText = findViewById(R.id.sand);vCFTxt = findViewById(R.id.volume_feet); vCMTxt = findViewById(R.id.volume_meters); sandRatioTxt = findViewById(R.id.sand_ratio); aggRatioTxt = findViewById(R.id.agg_ratio); cementRatioTxt = findViewById(R.id.cement_ratio); wallThicknessEditText = (EditText)findViewById(R.id.wall_thickness);areaEditText = findViewById(R.id.area);
        wallThicknessEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {}

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            public void onTextChanged(
                    CharSequence arg0, int arg1,
                    int arg2, int arg3) {
                // Empty or rejected text leaves the previous results on screen, matching the area
                // watcher below.
                if(arg0.length()>0){
                    if (!InputHelper.isValidInput(arg0.toString())) {
                        return;
                    }
                    Material selectedRatio = (Material) ratioSpinner.getSelectedItem();
                    updateViews(selectedRatio);
                }
            }
        });
        areaEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {}

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            public void onTextChanged(
                    CharSequence arg0, int arg1,
                    int arg2, int arg3) {
                if(arg0.length()>0){
                    if (!InputHelper.isValidInput(arg0.toString())) {
                        return;
                    }
                    Material selectedRatio = (Material) ratioSpinner.getSelectedItem();
                    updateViews(selectedRatio);
                }
            }
        });
        // Each label lists three parts, followed by the cement, sand and aggregate factors. The
        // cement factor falls and the sand and aggregate factors rise as the mix gets leaner.
        List<Material> materialRatioList = new ArrayList<>();
        materialRatioList.add(new Material("1:1:2", 11.2, 0.4, 0.8));
        materialRatioList.add(new Material("1:1.5:3", 8.0, 0.42, 0.83));
        materialRatioList.add(new Material("1:2:4", 6.2, 0.43, 0.87));
        materialRatioList.add(new Material("1:3:6", 4.4, 0.45, 0.90));
        materialRatioList.add(new Material("1:4:8", 3.3, 0.46, 0.93));
        RatioAdapter adapter = new RatioAdapter(SlabWorkQuantityActivity.this, materialRatioList);
        // The listener is registered before the adapter, so the initial selection at position 0 is
        // reported and the results fill in at once.
        ratioSpinner.setOnItemSelectedListener(SlabWorkQuantityActivity.this);
        ratioSpinner.setAdapter(adapter);
    }
    /**
     * Returns the typed number, or 0 when InputHelper rejects it; updateViews reads the thickness
     * through the meters getter below, which parses the same text.
     */
    private float getWallThicknessInInches() {
        if(InputHelper.isValidInput(wallThicknessEditText.getText().toString())){
            return Float.valueOf(wallThicknessEditText.getText().toString());
        } else {
            return 0f;
        }
    }
    private float getWallThicknessInMeters() {
        if(InputHelper.isValidInput(wallThicknessEditText.getText().toString())){
            return Float.valueOf(wallThicknessEditText.getText().toString());
        } else {
            return 0f;
        }
    }
    private float getAreaInSquareFeet(){
        if(InputHelper.isValidInput(areaEditText.getText().toString())){
            return Float.valueOf(areaEditText.getText().toString());
        } else {
            return 0f;
        }
    }
    /**
     * Inches divided by 12 gives feet, so 6 inches over 100 square feet is 50 cubic feet.
     */
    private float getVolumeInCubicFeet(float thicknessInInches, float areaInSquareFeet) {
        return (thicknessInInches/12) * areaInSquareFeet;
    }
    private float getVolumeInCubicMeters(float thicknessInInches, float areaInSquareFeet) {
        float metersOfSide = (float) (Math.sqrt(areaInSquareFeet) * 0.3048f);
        return  metersOfSide * metersOfSide * ((thicknessInInches/12) * 0.3048f);
    }
    /**
     * A plain product with no unit conversion, so the thickness and area must be typed in matching
     * units.
     */
    private float getDefaultVolumeInCubicMeters(float wallInchThickness, float areaFSqr) {
        return  areaFSqr * wallInchThickness;
    }
    /**
     * Rounds half up to four decimal places: 1.23456 becomes 1.2346.
     */
    private double roundUp(double d) {
        return Math.round(d * 10000d) / 10000d;
    }

    /**
     * Rereads the thickness and area on every call, so a change in either box is picked up.
     * Example: an area of 20 and a thickness of 0.15 give a volume of 3.0. For 1:2:4, 3.0 times
     * 1.1 is 3.3, giving 20.46 cement, 1.419 sand and 2.871 aggregate.
     */
    private void updateViews(Material material){
        wallThicknessI = getWallThicknessInMeters();
        areaF = getAreaInSquareFeet();
        volumeInCubicMeters = getDefaultVolumeInCubicMeters(wallThicknessI,areaF);
        // The volume is rounded before scaling, so the materials are computed from the same volume
        // that is displayed.
        volumeInCubicMeters = (float) roundUp(volumeInCubicMeters);
        vCMTxt.setText(String.valueOf(volumeInCubicMeters));
        // The 1.1 factor adds ten percent to the volume before each material factor is applied.
        cementTxt.setText(String.valueOf(roundUp((volumeInCubicMeters * 1.1) * material.cement)));
        sandText.setText(String.valueOf(roundUp((volumeInCubicMeters * 1.1) * material.sand)));
        aggTxt.setText(String.valueOf(roundUp((volumeInCubicMeters * 1.1) * material.aggregate)));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Shows the chosen mix's cement and sand factors and recomputes; the aggregate factor
        // appears only in the results.
        Material selectedRatio = (Material) parent.getItemAtPosition(position);
        cementRatioTxt.setText(String.valueOf(selectedRatio.cement));
        sandRatioTxt.setText(String.valueOf(selectedRatio.sand));
        updateViews(selectedRatio);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * mortar is the text the spinner row shows; the three-argument constructor leaves aggregate at
     * 0.
     */
    class Material{
        private String mortar;
        private double cement, sand, aggregate;
        public Material(String mortar, double cement, double sand) {
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
        }

        public Material(String mortar, double cement, double sand, double aggregate) {
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
            this.aggregate=aggregate;
        }
    }
    /**
     * Ratio spinner adapter: each row shows a Material's label, reusing the recycled view when one
     * is passed in; every row reports id 0.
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
            if (view == null) {
                view = inflater.inflate(R.layout.item_simple_spinner, null);
            }
            TextView names = (TextView) view.findViewById(R.id.textView);
            names.setText(items.get(i).mortar);
            return view;
        }
    }
}
