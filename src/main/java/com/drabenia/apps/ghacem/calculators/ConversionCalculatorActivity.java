/*
 * Converts a value between two units in both directions: a metric-type spinner filters the unit
 * list, and two unit spinners with two text fields form a pair where editing either field rewrites
 * the other. Watchers and unit-spinner listeners route into updateInputA or updateInputB, which
 * ask getConversion for a factor from the conversions table, with convertValue scaling it for
 * metric prefixes found in the unit names. Each update detaches the target field's watcher while
 * writing it, so the written value does not convert back into the source field. A factor of 0
 * means no table entry matched, and the target field is then left as it was.
 */
package com.drabenia.apps.ghacem.calculators;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.calculators.math.Algebra;
import com.drabenia.apps.ghacem.models.Conversion;
import com.drabenia.apps.ghacem.models.Unit;
import com.drabenia.apps.ghacem.util.InputHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ConversionCalculatorActivity extends AppCompatActivity {
    Spinner unitSpinnerA, metricSpinner, unitSpinnerB;
    EditText unitAEditText, unitBEditText;
    TextWatcher textWatcherA, textWatcherB;
    /**
     * Every known unit tagged with a type; only those whose type equals the selected metric type
     * reach the unit spinners.
     */
    List<Unit> units;
    /**
     * Base factors meaning one from-unit equals value to-units; rows are matched by substring and
     * in list order, so prefixed names such as kilometers reuse the meters rows.
     */
    List<Conversion> conversions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_conversion_calculator);

        metricSpinner = findViewById(R.id.metric_type);
        unitSpinnerA = findViewById(R.id.unit_spinner_a);
        unitSpinnerB = findViewById(R.id.unit_spinner_b);
        unitAEditText = findViewById(R.id.unit_a);
        unitBEditText = findViewById(R.id.unit_b);
        units = new ArrayList<>();
        units.add(new Unit("millimeters", "length"));
        units.add(new Unit("centimeters", "length"));
        units.add(new Unit("decimeters", "length"));
        units.add(new Unit("meters", "length"));
        units.add(new Unit("inches", "length"));
        units.add(new Unit("feet", "length"));
        units.add(new Unit("yards", "length"));
        units.add(new Unit("kilometers", "length"));
        units.add(new Unit("miles", "length"));
        units.add(new Unit("grams", "weight"));
        units.add(new Unit("milligrams", "weight"));
        units.add(new Unit("centigrams", "weight"));
        units.add(new Unit("decigrams", "weight"));
        units.add(new Unit("square feet", "area"));
        units.add(new Unit("square yards", "area"));
        units.add(new Unit("square meters", "area"));
        units.add(new Unit("liters", "volume"));
        units.add(new Unit("milliliters", "volume"));
        units.add(new Unit("deciliters", "volume"));
        units.add(new Unit("lbs", "weight"));
        units.add(new Unit("cubicmeters", "volume"));

        conversions = new ArrayList<>();

        conversions.add(new Conversion("meters", "feet", 3.2808));
        conversions.add(new Conversion("meters", "meters", 1));
        conversions.add(new Conversion("meters", "inches", 39.370));
        conversions.add(new Conversion("meters", "yards", 1.0936));
        conversions.add(new Conversion("meters", "miles", .00062137));
        conversions.add(new Conversion("yards", "feet", 3));
        conversions.add(new Conversion("yards", "miles", 0.00056800));
        conversions.add(new Conversion("yards", "inches", 36));
        conversions.add(new Conversion("yards", "yards", 1));
        conversions.add(new Conversion("feet", "inches", 12));
        conversions.add(new Conversion("miles", "feet", 5280));
        conversions.add(new Conversion("miles", "inches", 63360));
        conversions.add(new Conversion("feet", "feet", 1));
        conversions.add(new Conversion("inches", "inches", 1));
        conversions.add(new Conversion("miles", "miles", 1));


        // The spinner lists length alone, so findElements passes the nine length units to both
        // unit spinners.
        String metricTypes[] = { "length" };

        metricSpinner.setAdapter(new ArrayAdapter(this, R.layout.item_simple_spinner, R.id.textView, metricTypes));
        metricSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilds both unit spinners from the filtered names and resets both fields to 1
                // whenever a type is selected.
                List<Unit> units = findElements(ConversionCalculatorActivity.this.units, adapterView.getItemAtPosition(i).toString());
                String unitNames[] = new String[units.size()];
                for (int j = 0; j < units.size(); j++)
                    unitNames[j] = units.get(j).getName();
                Log.e(getPackageName(), "SIZE: " + units.size());

                unitSpinnerA.setAdapter(new ArrayAdapter(ConversionCalculatorActivity.this, R.layout.item_simple_spinner, R.id.textView, unitNames));
                unitSpinnerB.setAdapter(new ArrayAdapter(ConversionCalculatorActivity.this, R.layout.item_simple_spinner, R.id.textView, unitNames));
                unitAEditText.setText("1");
                unitBEditText.setText("1");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        textWatcherA = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!InputHelper.isValidInput(charSequence.toString())) return;
                // Both unit spinners must hold a selection, since updateInputA reads the selected
                // item of each.
                if(unitSpinnerA.getSelectedItem() == null || unitSpinnerB.getSelectedItem() == null) return;
                updateInputA(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        textWatcherB = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!InputHelper.isValidInput(charSequence.toString())) return;
                if(unitSpinnerA.getSelectedItem() == null || unitSpinnerB.getSelectedItem() == null) return;
                updateInputB(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        unitAEditText.addTextChangedListener(textWatcherA);
        unitBEditText.addTextChangedListener(textWatcherB);

        unitSpinnerA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A unit change keeps A's text and recomputes B from valid text, as the watchers
                // do. Spinner B does the reverse.
                if (InputHelper.isValidInput(unitAEditText.getText().toString()))
                    updateInputA(unitAEditText.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        unitSpinnerB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (InputHelper.isValidInput(unitBEditText.getText().toString()))
                    updateInputB(unitBEditText.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Scans the table in order and returns on the first row whose names occur inside the two unit
     * names, in either direction: kilometers to feet hits the meters-to-feet row first, and
     * convertValue turns 3.2808 into 3280.8.
     */
    private double getConversion(String valueA, String valueB) {
        for (Conversion conversion : conversions) {
            if (valueA.contains(conversion.getFrom()) && valueB.contains(conversion.getTo())) {
                return convertValue(conversion, valueA, valueB);
            } else if (valueA.contains(conversion.getTo()) && valueB.contains(conversion.getFrom())) {
                // A reversed match converts the other way and takes the reciprocal: feet to meters
                // uses the meters-to-feet row and returns 1 / 3.2808, about 0.3048.
                return 1/convertValue(conversion, valueB, valueA);
            }
        }
        // 0 signals no matching row; both update methods test for it and then leave the target
        // field untouched.
        return 0;
    }

    /**
     * Applies a prefix found in the source name as a multiplier on the base factor and a prefix in
     * the target name as the inverse: millimeters to meters matches the meters-to-meters row, and
     * milli in the source turns 1 into 0.001, while millimeters to millimeters cancels back to 1.
     */
    private double convertValue(Conversion conversion, String valueA, String valueB) {
        double value = conversion.getValue();
        // match prefixes
        if(valueA.contains("kilo"))
            value  *= 1000;
        if(valueB.contains("kilo"))
            value /= 1000;
        if(valueA.contains("milli"))
            value  /= 1000;
        if(valueB.contains("milli"))
            value *= 1000;
        if(valueA.contains("centi"))
            value  /= 100;
        if(valueB.contains("centi"))
            value *= 100;
        if(valueA.contains("deci"))
            value  /= 10;
        if(valueB.contains("deci"))
            value *= 10;

        // When both names equal the row's names exactly, the row's factor is used without prefix
        // scaling.
        if (conversion.getFrom().equals(valueA) && conversion.getTo().equals(valueB))
            value = conversion.getValue();
        return value;
    }

    /**
     * Compares types by exact equality and returns a new list, empty when no unit has that type.
     */
    private List<Unit> findElements(List<Unit> allUnits, String type) {
        List<Unit> matchingUnits = new ArrayList<>();
        for (Unit unit : allUnits) {
            if (unit.getType().equals(type)) {
                matchingUnits.add(unit);
            }
        }
        return matchingUnits;
    }

    private void updateInputA(String valueStr) {
        double value;
        double conversion;
        // Area is converted through a side length: 9 square yards gives a side of 3 yards, the
        // yards-to-feet factor gives 9 feet, and squaring yields 81 square feet.
        if(metricSpinner.getSelectedItem().toString().equals("area")) {
            double sideLength = Math.sqrt(Double.valueOf(valueStr));
            conversion = getConversion(unitSpinnerA.getSelectedItem().toString().replace("square ", ""), unitSpinnerB.getSelectedItem().toString().replace("square ", ""));
            value = Math.pow(sideLength * conversion, 2);
        }else {
            value = Double.valueOf(valueStr);
            conversion = getConversion(unitSpinnerA.getSelectedItem().toString(), unitSpinnerB.getSelectedItem().toString());
            value *= conversion;
        }
        // Detaching watcher B before setText keeps the new text from firing updateInputB and
        // overwriting the field being typed in; it is reattached right after.
        if (conversion != 0) {
            unitBEditText.removeTextChangedListener(textWatcherB);
            // toPlainString keeps small results out of exponent form, so 0.00062137 is written as
            // digits rather than 6.2137E-4.
            BigDecimal roundedValue = BigDecimal.valueOf(Algebra.roundUp(value, 6));
            String s = roundedValue.toPlainString();
            unitBEditText.setText(s);
            unitBEditText.addTextChangedListener(textWatcherB);
        }
    }

    /**
     * Mirror of updateInputA: converts the B field's text into A's unit and writes it to the A
     * field with watcher A detached.
     */
    private void updateInputB(String valueStr) {
        double value, conversion;
        if(metricSpinner.getSelectedItem().toString().equals("area")) {
            double sideLength = Math.sqrt(Double.valueOf(valueStr));
            conversion = getConversion(unitSpinnerB.getSelectedItem().toString().replace("square ", ""), unitSpinnerA.getSelectedItem().toString().replace("square ", ""));
            value = Math.pow(sideLength * conversion, 2);
        }else {
            value = Double.valueOf(valueStr);
            conversion = getConversion(unitSpinnerB.getSelectedItem().toString(), unitSpinnerA.getSelectedItem().toString());
            value *= conversion;
        }
        if (conversion != 0) {
            unitAEditText.removeTextChangedListener(textWatcherA);
            BigDecimal roundedValue = BigDecimal.valueOf(Algebra.roundUp(value, 6));
            String s = roundedValue.toPlainString();
            unitAEditText.setText(s);
            unitAEditText.addTextChangedListener(textWatcherA);
        }
    }
}
