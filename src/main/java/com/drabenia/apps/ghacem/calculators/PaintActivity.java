/*
 * Works out wall area, net area after openings and paint needed as the three inputs change. Each
 * watcher stores its field's value in a shared float, then all three outputs are recomputed from
 * the stored height, width and opening area, so the order of entry does not matter. Example:
 * height 3, width 4 and opening 2 give 12, 10 and 10 × 0.00939394 ≈ 0.0939, before each passes
 * through Algebra.roundUp.
 */
package com.drabenia.apps.ghacem.calculators;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.calculators.math.Algebra;
import com.drabenia.apps.ghacem.util.InputHelper;

public class PaintActivity extends AppCompatActivity {

    /**
     * Holds the last accepted values, all starting at 0. A field that is cleared or invalid keeps
     * its previous value here, so the outputs go on using it.
     */
    float area, aop, wall_width, wall_height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paint);

        EditText wall_height_input = findViewById(R.id.wall_height);
        EditText wall_width_input = findViewById(R.id.wall_width);
        EditText area_opening = findViewById(R.id.area_of_opening);

        TextView area_txt = findViewById(R.id.area_txt);
        TextView wall_area = findViewById(R.id.total_area_txt);
        TextView paint_needed = findViewById(R.id.paint_required_txt);

        wall_height_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is ignored, so deleting all digits leaves the results unchanged.
                if (s.length() > 0){
                    if(!InputHelper.isValidInput(s.toString())) return;
                    wall_height = Float.valueOf(s.toString());
                    // This is the gross area before openings; the net area is computed again on
                    // the next lines.
                    area_txt.setText(String.valueOf(Algebra.roundUp(wall_height * wall_width)));
                    area = wall_height * wall_width;
                    // Openings are subtracted with no lower limit, so an opening larger than the
                    // wall yields a negative net area and paint figure.
                    area = area - aop;
                    wall_area.setText(String.valueOf(Algebra.roundUp(area)));
                    paint_needed.setText(String.valueOf(Algebra.roundUp(getPaintRequired(area))));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        wall_width_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                    if(!InputHelper.isValidInput(s.toString())) return;

                    // The stored width feeds the same recomputation the height watcher runs.
                    wall_width = Float.valueOf(s.toString());
                    area_txt.setText(String.valueOf(Algebra.roundUp(wall_height * wall_width)));
                    area = wall_height * wall_width;
                    area = area - aop;
                    wall_area.setText(String.valueOf(Algebra.roundUp(area)));
                    paint_needed.setText(String.valueOf(Algebra.roundUp(getPaintRequired(area))));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        area_opening.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    if(!InputHelper.isValidInput(s.toString())) return;
                    // Only the opening area changes here, while height and width come from earlier
                    // events.
                    aop = Float.valueOf(s.toString());
                    area_txt.setText(String.valueOf(Algebra.roundUp(wall_height * wall_width)));
                    area = wall_height * wall_width;
                    area = area - aop;
                    wall_area.setText(String.valueOf(Algebra.roundUp(area)));
                    paint_needed.setText(String.valueOf(Algebra.roundUp(getPaintRequired(area))));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Paint scales linearly with net area by the fixed factor 0.00939394, e.g. an area of 10 gives
     * 0.0939394.
     */
    private float getPaintRequired(float area) {
        return area * 0.00939394f;
    }


}
