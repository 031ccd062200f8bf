/*
 * Estimates cement, sand, block count and volume for a block wall from a chosen block size, a
 * mortar ratio, and a wall length and height typed in feet. onCreate builds three Block entries,
 * each with its own list of four Material ratios, and puts them in the block-size spinner. Picking
 * a size swaps that size's ratios into the ratio spinner and stores the block thickness in meters.
 * Picking a ratio, or editing any input, calls updateViews, which works from the fields length,
 * height and wallThicknessI shared by all the listeners. A ratio must be selected before
 * updateViews can read its material.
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

public class SimpleBlockWorkCalculatorActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {

    Spinner ratioSpinner, blockSizesSpinner;
    TextView cementSimpleTxt, sandSimpleTxt;
    TextView cementTxt, brickTxt, sandText, vCFTxt,vCMTxt, sandRatioTxt, brickRatioTxt, cementRatioTxt;
    EditText wallThicknessEditText, lengthTxt, heightTxt;
    EditText areaEditText;
    TextView areaOutputTxt;
    /**
     * Shared state written by the listeners: length and height hold the last valid values in feet,
     * areaF holds their product, and wallThicknessI holds the selected block thickness in meters.
     * Until a value is set it stays 0, so the area and volume read 0.
     */
    float areaF, volumeInCubicFeet, volumeInCubicMeters, wallThicknessI, sandRatio, length, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_block_work_calculator);
        ratioSpinner = findViewById(R.id.ratios);
        blockSizesSpinner = findViewById(R.id.block_sizes);
        cementSimpleTxt = findViewById(R.id.cement_simple_explanation); sandSimpleTxt = findViewById(R.id.sand_simple_explanation);
        cementTxt = findViewById(R.id.cement);brickTxt = findViewById(R.id.blocks);sandText = findViewById(R.id.sand);vCFTxt = findViewById(R.id.volume_feet); vCMTxt = findViewById(R.id.volume_meters); sandRatioTxt = findViewById(R.id.sand_ratio); brickRatioTxt = findViewById(R.id.block_ratio); cementRatioTxt = findViewById(R.id.cement_ratio); wallThicknessEditText = (EditText)findViewById(R.id.wall_thickness);areaEditText = findViewById(R.id.area); lengthTxt = findViewById(R.id.length); heightTxt = findViewById(R.id.height); areaOutputTxt = findViewById(R.id.area_output);
        // Each watcher ignores empty text and text that InputHelper rejects, so a half-typed value
        // leaves the last results on screen.
        wallThicknessEditText.addTextChangedListener(new TextWatcher() {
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
                    // Recomputes with whatever ratio the spinner currently holds; the ratio
                    // spinner only has items once a block size has been picked.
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
        lengthTxt.addTextChangedListener(new TextWatcher() {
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
                    // Only the field just edited is parsed; the other side keeps its last valid
                    // value. Typing a length of 10 before any height therefore shows an area of 0
                    // until a height is entered.
                    length = Float.valueOf(arg0.toString());
                    areaF = length * height;
                    areaOutputTxt.setText(String.valueOf(areaF));
                    Material selectedRatio = (Material) ratioSpinner.getSelectedItem();
                    updateViews(selectedRatio);
                }
            }
        });
        heightTxt.addTextChangedListener(new TextWatcher() {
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
                    height = Float.valueOf(arg0.toString());
                    areaF = length * height;
                    areaOutputTxt.setText(String.valueOf(areaF));
                    Material selectedRatio = (Material) ratioSpinner.getSelectedItem();
                    updateViews(selectedRatio);
                }
            }
        });
        // Each Material pairs a mortar label with cement and sand factors that updateViews
        // multiplies by the wall volume in cubic meters. Within one size, leaner ratios lower the
        // cement factor and raise the sand factor. Across sizes, thicker blocks get smaller
        // factors for the same ratio.
        List<Block> blockSizeList = new ArrayList<>();
        List<Material> blockMaterialRatios = new ArrayList<>();
        blockMaterialRatios.add(new Material("1:3", 0.97f, 0.10125f));
        blockMaterialRatios.add(new Material("1:4", 0.78f, 0.108f));
        blockMaterialRatios.add(new Material("1:6", 0.56f, 0.1157f));
        blockMaterialRatios.add(new Material("1:8", 0.43f, 0.12f));
        blockSizeList.add(new Block(400, 200, 100, blockMaterialRatios));

        List<Material> block2MaterialRatios = new ArrayList<>();
        block2MaterialRatios.add(new Material("1:3", 0.86f, 0.0896f));
        block2MaterialRatios.add(new Material("1:4", 0.69f, 0.0956f));
        block2MaterialRatios.add(new Material("1:6", 0.49f, 0.1024f));
        block2MaterialRatios.add(new Material("1:8", 0.38f, 0.1062f));
        blockSizeList.add(new Block(400, 200, 125, block2MaterialRatios));

        List<Material> block3MaterialRatios = new ArrayList<>();
        block3MaterialRatios.add(new Material("1:3", 0.78f, 0.08175f));
        block3MaterialRatios.add(new Material("1:4", 0.63f, 0.0872f));
        block3MaterialRatios.add(new Material("1:6", 0.45f, 0.0934f));
        block3MaterialRatios.add(new Material("1:8", 0.35f, 0.09689f));
        blockSizeList.add(new Block(400, 200, 150, block3MaterialRatios));
        BlocksAdapter blocksAdapter = new BlocksAdapter(SimpleBlockWorkCalculatorActivity.this, blockSizeList);
        // Picking a size rebuilds the ratio spinner from that size's own list, so the offered
        // ratios and the stored thickness always come from the same Block.
        blockSizesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<Material> materialRatioList = blockSizeList.get(position).materials;
                RatioAdapter adapter = new RatioAdapter(SimpleBlockWorkCalculatorActivity.this, materialRatioList);
                ratioSpinner.setAdapter(adapter);
                // The activity itself is the ratio listener, so choosing a new ratio refreshes the
                // ratio labels and all results.
                ratioSpinner.setOnItemSelectedListener(SimpleBlockWorkCalculatorActivity.this);
                // Thickness is a float in millimeters, so the division keeps the fraction: 100 mm
                // gives 0.1 m and 150 mm gives 0.15 m.
                wallThicknessI = blockSizeList.get(position).thickness/1000;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The listener is attached before the adapter, so the first selection the spinner reports,
        // position 0, already fills the ratio spinner and sets the thickness.
        blockSizesSpinner.setAdapter(blocksAdapter);
    }
    /**
     * Returns the typed number as entered, or 0 when InputHelper rejects the text; no unit
     * conversion is applied.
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
    /**
     * Same pattern for the area box: the raw typed value, or 0 for rejected text.
     */
    private float getAreaInSquareFeet(){
        if(InputHelper.isValidInput(areaEditText.getText().toString())){
            return Float.valueOf(areaEditText.getText().toString());
        } else {
            return 0f;
        }
    }
    private float getAreaInSquareMeters(){
        if(InputHelper.isValidInput(areaEditText.getText().toString())){
            return Float.valueOf(areaEditText.getText().toString());
        } else {
            return 0f;
        }
    }
    /**
     * Inches divided by 12 gives feet, so 6 inches over 100 square feet gives 50 cubic feet.
     */
    private float getVolumeInCubicFeet(float thicknessInInches, float areaInSquareFeet) {
        return (thicknessInInches/12) * areaInSquareFeet;
    }
    /**
     * Takes the square root of the area as a side, converts it to meters with 0.3048 and squares
     * it back. It then multiplies by the thickness in meters: 100 square feet at 12 inches gives
     * about 2.83 cubic meters.
     */
    private float getVolumeInCubicMeters(float thicknessInInches, float areaInSquareFeet) {
        float metersOfSide = (float) (Math.sqrt(areaInSquareFeet) * 0.3048f);
        return  metersOfSide * metersOfSide * ((thicknessInInches/12) * 0.3048f);
    }
    private float getVolumeInCubicMeters(float thicknessInInches) {
        float metersOfSide = (float) Math.cbrt(thicknessInInches)/12;
        return metersOfSide * metersOfSide * metersOfSide;
    }
    private float getDefaultVolumeInCubicMeters(float wallInchThickness, float areaFSqr) {
        return  areaFSqr * wallInchThickness;
    }
    /**
     * Converts length and height from feet to meters, multiplies them by wallThicknessI for the
     * wall volume, then scales the material's factors by that volume. Example: 10 ft by 8 ft is
     * about 7.432 square meters. With the 100 mm block that is 0.7432 cubic meters, and the 1:4
     * ratio gives about 0.58 cement and 0.08 sand.
     */
    private void updateViews(Material material){
        volumeInCubicMeters = getDefaultVolumeInCubicMeters(wallThicknessI,areaF);
        float lengthMeters = convertFeetToMeters(length);
        float heightMeters = convertFeetToMeters(height);
        float areaM = heightMeters * lengthMeters;
        volumeInCubicMeters = areaM * wallThicknessI;
        vCMTxt.setText(String.valueOf(Algebra.roundUp(volumeInCubicMeters)));
        cementTxt.setText(String.valueOf(Algebra.roundUp(volumeInCubicMeters * material.cement, 2)));
        sandText.setText(String.valueOf(Algebra.roundUp(volumeInCubicMeters * material.sand, 2)));
        // The block count depends only on the face area, at 9.5 blocks per square meter; 7.432
        // square meters gives about 70.6 before Algebra.wholeNumberRound.
        brickTxt.setText(String.valueOf(Algebra.wholeNumberRound(9.5f * areaM)));

        // The headpan lines are only rewritten for a positive volume, so a zero area leaves their
        // previous text in place.
        if(volumeInCubicMeters > 0){
            float cementInHeadPans =  (2f * (volumeInCubicMeters * material.cement));
            // The sand part is read from the mortar label after the colon, so "1:4" gives 4; a
            // label without a colon would throw here.
            float ratio = Float.valueOf(material.mortar.split(":")[1]);
            // Sand headpans are the cement headpans times that ratio. For 0.58 cement, that is
            // 1.16 headpans of cement and 4 times that, 4.64, headpans of sand.
            float sandInHeadPans =  (2f * ratio) * ((volumeInCubicMeters * material.cement));
            float cementH = Algebra.simpleRoundUp(cementInHeadPans,2);
            float sandH = Algebra.simpleRoundUp(sandInHeadPans,2);
            cementSimpleTxt.setText("You will need: ");
            cementSimpleTxt.append(String.valueOf(cementH));
            cementSimpleTxt.append(" headpans of cement");
            sandSimpleTxt.setText("You will need: ");
            sandSimpleTxt.append(String.valueOf(sandH));
            sandSimpleTxt.append(" headpans of sand");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Shows the chosen ratio's cement and sand factors, then recomputes the results with it.
        Material selectedRatio = (Material) parent.getItemAtPosition(position);
        cementRatioTxt.setText(String.valueOf(selectedRatio.cement));
        sandRatioTxt.setText(String.valueOf(selectedRatio.sand));
        updateViews(selectedRatio);
    }

    private float convertFeetToMeters(float valueInFeet){
        // Uses 0.3048037 meters per foot, so 10 feet becomes 3.048037 meters.
        return valueInFeet * 0.3048037f;
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Sizes are in millimeters; materials holds the mortar ratios offered once this size is
     * picked.
     */
    class Block {
        private float length, width, thickness;
        private List<Material> materials;

        public Block(float length, float width, float thickness) {
            this.length = length;
            this.width = width;
            this.thickness = (height);
        }

        public Block(float length, float width, float thickness, List<Material> materials) {
            this.length = length;
            this.width = width;
            this.thickness = thickness;
            this.materials = materials;
        }
    }
    /**
     * mortar is the label, such as "1:4", that the ratio spinner shows and updateViews parses.
     * cement and sand are the factors multiplied by the wall volume.
     */
    class Material{
        private String mortar;
        private float sandRatio, cement, sand;
        public Material(String mortar, float cement, float sand) {
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
        }

        public Material(String mortar, float cement, float sand, float sandRatio) {
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
            this.sandRatio = sandRatio;
        }

        public Material(float cement, float sand) {
            this.cement = cement;
            this.sand = sand;
        }
    }
    /**
     * Ratio spinner adapter: each row shows a Material's mortar label and reuses the recycled row
     * view when the spinner passes one in.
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
            // Every row reports id 0, so selections are handled by position rather than id.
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
    /**
     * Block-size spinner adapter over the Block list built in onCreate.
     */
    class BlocksAdapter extends BaseAdapter {
        Context context;
        List<Block> items;
        LayoutInflater inflater;

        public BlocksAdapter(Context applicationContext, List<Block> items) {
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
            Block block = items.get(i);
            // The millimeter string is built first, but each of the three thicknesses set in
            // onCreate matches a branch below, so the spinner shows inch labels. Exact float
            // comparison works because the thicknesses come from whole-number literals.
            String text = block.length + "mm x " + block.width + "mm x " + block.thickness + "mm";
            if (block.thickness == 100.0f) {
                text = "4 inches";
            } else if (block.thickness == 125.0f) {
                text = "5 inches";
            } else if (block.thickness == 150.0f) {
                text = "6 inches";
            }
            names.setText(text);
            return view;
        }
    }
}
