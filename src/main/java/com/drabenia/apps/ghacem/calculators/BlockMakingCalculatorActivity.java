/*
 * Estimates cement and sand for making a given number of blocks of a chosen size. Three block
 * sizes feed the size spinner, and each carries one mortar Material with per-block cement and sand
 * amounts. Picking a size fills the ratio spinner with that size's materials and records the
 * thickness in meters. Typing a block count, or picking a ratio, runs updateViews, which
 * multiplies the count by the selected material's amounts and also shows headpan counts. The ratio
 * spinner has no adapter until a size selection has fired, so the count watcher depends on that
 * first selection having happened.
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

public class BlockMakingCalculatorActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    float volumeInCubicMeters;

    Spinner ratioSpinner, blockSizesSpinner;

    TextView cementTxt, cementSimpleTxt,sandSimpleTxt, brickTxt, sandText, brickRatioTxt, sandRatioTxt, cementRatioTxt;
    float height;
    float volumeInCubicFeet;
    /**
     * Holds the selected block's thickness in meters, set from millimetres by the size listener;
     * for example, 150 mm gives 0.15.
     */
    float wallThicknessI;
    float areaF;
    float sandRatio;
    /**
     * A block size in millimetres with the mortar options offered for it; the four-argument
     * constructor builds every spinner entry.
     */
    class Block {
        private float length;
        private float width;
        private float thickness;

        /**
         * The materials here become the ratio spinner's items when this size is picked; the
         * three-argument constructor leaves this list null.
         */
        private List<Material> materials;
        public Block(float length, float width, float thickness){
            this.length = length;
            this.width = width;
            this.thickness = height;
        }

        public Block(float length, float width, float thickness, List<Material> materials){
            this.length = length;
            this.width = width;
            this.thickness = thickness;
            this.materials = materials;
        }
    }

    /**
     * One mortar option. mortar is ratio text such as "1:10", whose part after the colon scales
     * the sand headpans; cement and sand are single-block amounts that updateViews multiplies by
     * the block count.
     */
    class Material {
        private float cement;
        private float sand;
        private String mortar;
        private float sandRatio;

        public Material(String mortar, float cement, float sand){
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
        }

        public Material(String mortar, float cement, float sand, float sandRatio){
            this.mortar = mortar;
            this.cement = cement;
            this.sand = sand;
            this.sandRatio = sandRatio;
        }
        /**
         * Leaves mortar null, so a Material built this way must not reach the headpan step in
         * updateViews, which splits mortar.
         */
        public Material(float cement, float sand){
            this.cement = cement;
            this.sand = sand;
        }
    }

    EditText numberOfBlocksTxt;
    /**
     * The parsed block count. It stays 0 until valid text is typed, and the headpan lines are only
     * written while it is above 0.
     */
    float number_of_blocks = 0;

    /**
     * Multiplies by 0.3048037; for example, 10 ft gives about 3.048 m.
     */
    private float convertFeetToMeters(float feet)
    {
        return feet * 0.3048037F;
    }

    /**
     * Turns a thickness in inches into feet and multiplies it by an area in square feet; for
     * example, 6 in over 100 sq ft gives 0.5 x 100 = 50 cubic feet.
     */
    private float getVolumeInCubicFeet(float wallThicknessI, float areaF)
    {
        return (wallThicknessI / 12 ) * areaF;//convert to foot
    }
    /**
     * Cubing the cube root divided by 12 equals dividing by 1728 (12 cubed), apart from float
     * rounding; for example, 1728 gives 1.
     */
    private float getVolumeInCubicMeters(float volumeInCubicFeet)
    {
        float cuberoot = (float) Math.cbrt(volumeInCubicFeet) / 12;
       return cuberoot*cuberoot*cuberoot;
    }
    /**
     * Squares the area's side in meters and multiplies by the thickness in meters; for example,
     * 100 sq ft and 6 in give 9.29 m² x 0.1524 m, about 1.416 m³.
     */
    private float getVolumeInCubicMeters(float wallThicknessI, float areaF)
    {
        float simpleBasedOnVolumeMeters = (float) (Math.sqrt(areaF) * 0.3048f);//Convert it to meter

         return simpleBasedOnVolumeMeters * simpleBasedOnVolumeMeters * ((wallThicknessI / 12 ) * 0.30480F);//convert to meters
    }

    /**
     * Returns the product of the fields areaF and wallThicknessI and reads neither argument, so
     * those fields must already hold the wanted values.
     */
    private float getDefaultVolumeInCubicMeters(float wallThicknessInMeters, float areaFInSquareMeters)
    {
        return areaF * wallThicknessI;
    }
    /**
     * Writes total cement and sand as the count times the per-block amounts, passed to
     * Algebra.roundUp with 2; for example, 100 four-inch blocks give 2.72465 cement and 0.94545
     * sand before rounding.
     */
    private void updateViews(Material material){

        cementTxt.setText(String.valueOf(Algebra.roundUp(number_of_blocks * material.cement, 2)));
        sandText.setText(String.valueOf(Algebra.roundUp(number_of_blocks * material.sand, 2)));

        if(number_of_blocks > 0){
            // Total cement for all blocks. The cement headpans are twice this, so 100 four-inch
            // blocks give 2 x 2.72465 = 5.4493 and, at 1:10, 54.493 sand headpans before
            // simpleRoundUp.
            float simplerVolumeMeters = number_of_blocks * material.cement;

            //Sand headpans scale with the second part of the mortar ratio, e.g. "1:10" gives 10 x cement
            float cementAmount = (2 * simplerVolumeMeters);
            // Float.valueOf throws if mortar has no colon or the text after it is not a number;
            // every mortar built in onCreate is "1:10".
            float sandAmount = (Float.valueOf(material.mortar.split(":")[1]) * cementAmount);

            float roundedCementAmount = Algebra.simpleRoundUp(cementAmount, 2);
            float roundedSandAmount = Algebra.simpleRoundUp(sandAmount, 2);

            cementSimpleTxt.setText("You will need: ");
            cementSimpleTxt.append(String.valueOf(roundedCementAmount));
            cementSimpleTxt.append(" headpans of cement");

            sandSimpleTxt.setText("You will need: ");
            sandSimpleTxt.append(String.valueOf(roundedSandAmount));
            sandSimpleTxt.append(" headpans of sand");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_making_calculator);

        ratioSpinner = findViewById(R.id.ratios);
        blockSizesSpinner = findViewById(R.id.block_sizes);
        cementSimpleTxt = findViewById(R.id.cement_simple_explanation);
        sandSimpleTxt = findViewById(R.id.sand_simple_explanation);
        cementTxt = findViewById(R.id.cement);
        brickTxt = findViewById(R.id.blocks);
        sandText = findViewById(R.id.sand);
        sandRatioTxt = findViewById(R.id.sand_ratio);
        brickRatioTxt = findViewById(R.id.block_ratio);
        cementRatioTxt = findViewById(R.id.cement_ratio);

        numberOfBlocksTxt = findViewById(R.id.nob);

        // Recomputes on every edit. Empty or invalid text returns early and leaves
        // number_of_blocks and the shown results as they were.
        numberOfBlocksTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (s.length() > 0) {

                    if (!InputHelper.isValidInput(s.toString()))
                        return;

                        number_of_blocks = Float.valueOf(s.toString());

                        // Takes whatever the ratio spinner currently shows, which is filled only
                        // once a block size has been selected.
                        Material material = (Material)ratioSpinner.getSelectedItem();

                        updateViews(material);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Three 400 x 200 mm sizes whose per-block cement and sand rise in proportion to
        // thickness: 125 mm is 1.25 times and 150 mm is 1.5 times the 100 mm amounts (0.0272465 x
        // 1.5 = 0.0408698).
        List<Block> blocks = new ArrayList<>();

        List<Material> materialList = new ArrayList<>();
        materialList.add(new Material("1:10", 0.0272465F, 0.0094545F));
        blocks.add(new Block(400F, 200F, 100F, materialList));

        // A fresh list for each block, so every size owns its materials instead of sharing the
        // previous size's list.
        materialList = new ArrayList<>();
        materialList.add(new Material("1:10", 0.034058F, 0.0118182F));
        blocks.add(new Block(400F, 200F, 125F, materialList));

        materialList = new ArrayList<>();
        materialList.add(new Material("1:10", 0.0408698F, 0.01418182F));
        blocks.add(new Block(400F, 200F, 150F, materialList));

        BlocksAdapter blocksAdapter = new BlocksAdapter(this, blocks);

        // Registered before the adapter is set, so the spinner's automatic first selection of
        // position 0 reaches this listener and sets up the ratio spinner.
        blockSizesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Material material = blocks.get(i).materials.get(0);

                // Rebuilding the ratio adapter on each size change limits the ratio spinner to
                // that size's materials; the activity is then registered so later ratio picks run
                // onItemSelected.
                RatioAdapter materialAdapter = new RatioAdapter(BlockMakingCalculatorActivity.this, blocks.get(i).materials);
                ratioSpinner.setAdapter(materialAdapter);
                ratioSpinner.setOnItemSelectedListener(BlockMakingCalculatorActivity.this);
                // Converts millimetres to meters; for example, 125 gives 0.125.
                wallThicknessI = blocks.get(i).thickness / 1000f;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        blockSizesSpinner.setAdapter(blocksAdapter);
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
     * Presents a size's materials by their mortar text; getItem returns the Material itself, which
     * both selection paths cast back.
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
            // Every row reports id 0, so rows can only be told apart by position.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row when one is given and inflates item_simple_spinner only
            // otherwise; BaseAdapter's drop-down view also comes from here.
            if (view == null)
                view = inflater.inflate(R.layout.item_simple_spinner, null);
            TextView title = view.findViewById(R.id.textView);

            title.setText(items.get(i).mortar);

            return view;
        }
    }
    class BlocksAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        List<Block> items;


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
            if (view == null)
                view = inflater.inflate(R.layout.item_simple_spinner, null);
            TextView title = view.findViewById(R.id.textView);

            Block block = items.get(i);

            // Falls back to a millimetre label built from the float fields, such as "400.0mm x
            // 200.0mm x 90.0mm". Thicknesses of exactly 100, 125 or 150 are replaced by inch
            // labels, which covers every size built in onCreate.
            String txt = block.length + "mm x " + block.width + "mm x " + block.thickness + "mm";

            if(block.thickness == 100F)
                txt = "4 inches";
            else if(block.thickness == 125F)
                txt = "5 inches";
            else if(block.thickness == 150F)
                txt = "6 inches";

            title.setText(txt);

            return view;
        }
    }
}
