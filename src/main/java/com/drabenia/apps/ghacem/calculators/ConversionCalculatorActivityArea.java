/*
 * Converts a typed value between two units of the chosen kind, here area, and keeps two input
 * fields in step. Choosing the kind fills both unit spinners from the units list. Typing in either
 * field, or changing either unit, converts into the other field. For area, the square root of the
 * value is converted as a length with a factor from getConversion and then squared again. Each
 * update detaches the target field's watcher before writing, so the write does not convert back.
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

public class ConversionCalculatorActivityArea extends AppCompatActivity {

    /**
     * Offers only the kinds in metricTypes. Its selection fills the two unit spinners and picks
     * the area branch in updateInputA and updateInputB.
     */
    Spinner metricSpinner;
    Spinner unitSpinnerA;
    Spinner unitSpinnerB;

    EditText unitAEditText;
    EditText unitBEditText;

    TextWatcher textWatcherA;
    TextWatcher textWatcherB;

    /**
     * Name and kind pairs, which findElements filters by kind to fill the unit spinners.
     */
    List<Unit> units;
    /**
     * Each entry is a factor from one base unit to another, e.g. 1 meter = 3.2808 feet. Only base
     * units are listed, because convertValue derives the kilo, milli, centi and deci forms from
     * them, and each pair is also used in reverse as a reciprocal.
     */
    List<Conversion> conversions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversion_calculator_area);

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
        units.add(new Unit("square miles", "area"));
        units.add(new Unit("square kilometers", "area"));
        units.add(new Unit("square inches", "area"));
        units.add(new Unit("liters", "volume"));
        units.add(new Unit("milliliters", "volume"));
        units.add(new Unit("deciliters", "volume"));
        units.add(new Unit("lbs", "weight"));
        units.add(new Unit("cubicmeters", "volume"));

        conversions = new ArrayList<>();
        conversions.add(new Conversion("meters", "feet", 3.2808d));
        conversions.add(new Conversion("meters", "meters", 1d));
        conversions.add(new Conversion("meters", "inches", 39.37d));
        conversions.add(new Conversion("meters", "yards", 1.0936d));
        conversions.add(new Conversion("meters", "miles", 0.00062137d));
        conversions.add(new Conversion("yards", "feet", 3d));
        conversions.add(new Conversion("yards", "miles", 0.000568d));
        conversions.add(new Conversion("yards", "inches", 36d));
        conversions.add(new Conversion("yards", "yards", 1d));
        conversions.add(new Conversion("feet", "inches", 12d));
        conversions.add(new Conversion("miles", "feet", 5280d));
        conversions.add(new Conversion("miles", "inches", 63360d));
        conversions.add(new Conversion("feet", "feet", 1d));
        conversions.add(new Conversion("inches", "inches", 1d));
        conversions.add(new Conversion("miles", "miles", 1d));

        // Only "area" is offered, so the unit spinners only ever list the six square units.
        String[] metricTypes = new String[]{"area"};

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_simple_spinner, R.id.textView,metricTypes);
        metricSpinner.setAdapter(arrayAdapter);

        metricSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();
                // The filtered list keeps the order of units, so square feet comes first.
                List<Unit> unitList = findElements(units, selectedItem);
                String[] list = new String[unitList.size()];

                for (int j = 0; j < unitList.size(); j++) 
                    list[j] = unitList.get(j).getName();
                
                Log.e(getPackageName(), "SIZE: " + list.length);

                // New adapters replace the lists, so an earlier unit choice is not kept.
                unitSpinnerA.setAdapter(new ArrayAdapter(ConversionCalculatorActivityArea.this, R.layout.item_simple_spinner, R.id.textView, list));
                unitSpinnerB.setAdapter(new ArrayAdapter(ConversionCalculatorActivityArea.this, R.layout.item_simple_spinner, R.id.textView, list));

                // Each setText fires that field's watcher, so these writes can themselves run a
                // conversion into the other field once both spinners have a selection.
                unitAEditText.setText("1");
                unitBEditText.setText("1");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        textWatcherA = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that fails InputHelper.isValidInput leaves the other field as it is.
                if(!InputHelper.isValidInput(s.toString())) return;
                // Both units must be chosen, since updateInputA reads both spinners.
                if(unitSpinnerA.getSelectedItem() != null && unitSpinnerB.getSelectedItem() != null)
                    updateInputA(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        textWatcherB = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!InputHelper.isValidInput(s.toString())) return;
                if(unitSpinnerA.getSelectedItem() != null && unitSpinnerB.getSelectedItem() != null)
                    updateInputB(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        unitAEditText.addTextChangedListener(textWatcherA);

        unitBEditText.addTextChangedListener(textWatcherB);

        // A unit change recomputes B from A's current text as it stands, when that text is valid.
        unitSpinnerA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(InputHelper.isValidInput(unitAEditText.getText().toString()))
                    updateInputA(unitAEditText.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mirrors spinner A: a new unit B recomputes A from B's current text when that text is
        // valid.
        unitSpinnerB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(InputHelper.isValidInput(unitBEditText.getText().toString()))
                    updateInputB(unitBEditText.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Scans the table in order and returns the first match, so the order of entries matters.
     * Matching uses contains, which lets "kilometers" match the "meters" entry and leaves the
     * prefix to convertValue. Trace of feet to meters: the first entry, meters to feet, fails the
     * forward test but passes the reverse one, so the result is 1 / 3.2808 ≈ 0.3048.
     */
    private double getConversion(String from, String to) {
        for (int i = 0; i < conversions.size(); i++) {
           Conversion conversion = conversions.get(i);
           if(from.contains(conversion.getFrom()) && to.contains(conversion.getTo()))
               return convertValue(conversion, from, to);
           // On a reverse match, the entry is read from its own side and then inverted.
           if(from.contains(conversion.getTo()) && to.contains(conversion.getFrom()))
               return 1/convertValue(conversion, to, from);
        }
        // A result of 0 means no entry fits, and both updateInput methods then leave the other
        // field unchanged.
        return 0d;
    }

    /**
     * Scales the table factor by the prefixes on either name. A prefix on the source multiplies by
     * that unit's size in base units, and one on the target divides by it. Trace of kilometers to
     * miles with the meters-to-miles entry: 0.00062137 × 1000 = 0.62137.
     */
    private double convertValue(Conversion conversion, String from, String to)
    {
        double val = conversion.getValue();

        if(from.contains("kilo"))               // kilo to unit B
            val = val * 1000d;
        if(to.contains("kilo"))                 // unit A to kilo 
            val = val / 1000d;

        if(from.contains("milli"))              // milli to unit B
            val = val / 1000d;
        if(to.contains("milli"))                // unit A to milli
            val = val * 1000d;

        if(from.contains("centi"))              // centi to unit B
            val = val / 100d;
        if(to.contains("centi"))                // unit A to centi
            val = val * 100d;

        if(from.contains("deci"))               // deci to unit B
            val = val / 10d;
        if(to.contains("deci"))                 // unit A to deci
            val = val * 10d;

        // When both names equal the entry's own pair exactly, the raw table factor is returned.
        if (conversion.getFrom().equals(from) && conversion.getTo().equals(to))
            return conversion.getValue();
        else
            return val;
    }

    /**
     * Returns a new list of the units whose kind equals type exactly, in input order, or an empty
     * list when none match.
     */
    private List<Unit> findElements(List<Unit> list, String type)
    {
        List<Unit> units = new ArrayList<>();
        for (Unit unit : list)
            if (unit.getType().equals(type))
                units.add(unit);
        return units;
    }

    /**
     * Converts the text of field A into field B using the current units of both spinners.
     */
    private void updateInputA(String val) {
        double conversion;
        double result;

        if (metricSpinner.getSelectedItem().toString().equals("area"))
        {
            // 21.09 square feet --to-- square meters
            double fromSqrdRoot = Math.sqrt(Double.valueOf(val));
            // "square " is stripped so the linear names match the conversion table.
            String from = unitSpinnerA.getSelectedItem().toString().replace("square ", "");     // feet
            String to = unitSpinnerB.getSelectedItem().toString().replace("square ", "");       // meters
            conversion = getConversion(from, to);
            // Tracing the example above: sqrt(21.09) ≈ 4.5924, × 0.3048 ≈ 1.3998, and squaring
            // gives ≈ 1.9594 square meters.
            fromSqrdRoot = fromSqrdRoot * conversion;
            fromSqrdRoot = fromSqrdRoot * fromSqrdRoot;
            result = fromSqrdRoot;
        }
        else
        {
            String from = unitSpinnerA.getSelectedItem().toString();
            String to = unitSpinnerB.getSelectedItem().toString();
            conversion = getConversion(from, to);
            result = Double.valueOf(val) * conversion;
        }

        // Skipping the write on a 0 factor keeps B's last value when the pair has no entry.
        if(conversion != 0d) {
            // Without detaching, setText would fire textWatcherB and convert B back into A.
            unitBEditText.removeTextChangedListener(textWatcherB);
            result = Algebra.roundUp(result, 6);
            // toPlainString keeps small results out of exponent notation, e.g. 1.0E-4 is written
            // as 0.00010.
            String s = BigDecimal.valueOf(result).toPlainString();
            unitBEditText.setText(s);
            unitBEditText.addTextChangedListener(textWatcherB);
        }
    }
    /**
     * The same conversion in the other direction: B's text is converted with B as the source and
     * written into A, with A's watcher detached during the write.
     */
    private void updateInputB(String val) {
        double conversion;
        double result;

        if (metricSpinner.getSelectedItem().toString().equals("area"))
        {
            // 21.09 square feet --to-- square meters
            double fromSqrdRoot = Math.sqrt(Double.valueOf(val));
            String from = unitSpinnerB.getSelectedItem().toString().replace("square ", "");     // feet
            String to = unitSpinnerA.getSelectedItem().toString().replace("square ", "");       // meters
            conversion = getConversion(from, to);
            fromSqrdRoot = fromSqrdRoot * conversion;
            fromSqrdRoot = fromSqrdRoot * fromSqrdRoot;
            result = fromSqrdRoot;
        }
        else
        {
            String from = unitSpinnerB.getSelectedItem().toString();
            String to = unitSpinnerA.getSelectedItem().toString();
            conversion = getConversion(from, to);
            result = Double.valueOf(val) * conversion;
        }

        if(conversion != 0d) {
            unitAEditText.removeTextChangedListener(textWatcherA);
            result = Algebra.roundUp(result, 6);
            String s = BigDecimal.valueOf(result).toPlainString();
            unitAEditText.setText(s);
            unitAEditText.addTextChangedListener(textWatcherA);
        }
    }

}
