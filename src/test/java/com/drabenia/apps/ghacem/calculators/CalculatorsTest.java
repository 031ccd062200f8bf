/*
 * Drives each calculator screen under Robolectric the way a user would, by picking spinner entries
 * and typing into fields, and then reads back the text each result field shows. The four helpers
 * share one rule: after any change the main looper is idled, because a spinner's selection
 * callback is posted through it, and results read before idling would be stale. Expected strings
 * are compared exactly, so any change in rounding or number formatting in a calculator breaks
 * these tests. The last tests check that empty or malformed input leaves earlier results alone.
 */
package com.drabenia.apps.ghacem.calculators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each calculator's result from entries chosen here, checked against the code's formula worked by hand. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Runs the full create-start-resume sequence, then idles so anything posted during setup, such
     * as an initial spinner selection, has run before the test changes any field.
     */
    private static Activity open(Class<? extends Activity> calculator) {
        Activity activity = Robolectric.buildActivity(calculator).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void choose(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The tall qualifier gives the list room to lay out all nine rows;
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, and the click
     * would then throw.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void listOpensEachCalculator() {
        Activity list = open(CalculatorsActivity.class);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        Class<?>[] expected = {ConversionCalculatorActivity.class, ConversionCalculatorActivityArea.class,
                BlockMakingCalculatorActivity.class, BlockWorkCalculatorActivity.class,
                SimpleBlockWorkCalculatorActivity.class, SlabWorkQuantityActivity.class,
                ConcreteBCVolumeCalculatorActivity.class, PlasterWorkCalculatorActivity.class, PaintActivity.class};
        assertEquals(expected.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // Each click is checked against the next started intent, so the order of expected must
            // match the adapter's row order.
            recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(expected[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void blockMaking() {
        Activity a = open(BlockMakingCalculatorActivity.class);
        choose(a, R.id.block_sizes, 2); // 6 inches
        type(a, R.id.nob, "100");
        // The headpan count below, 8.17, is about twice the 4.09 shown here, the same two-to-one
        // relation the plaster and simple block work tests show.
        assertEquals("4.09", text(a, R.id.cement));
        assertEquals("1.42", text(a, R.id.sand));
        assertEquals("You will need: 8.17 headpans of cement", text(a, R.id.cement_simple_explanation));
        assertEquals("You will need: 81.74 headpans of sand", text(a, R.id.sand_simple_explanation));
    }

    @Test
    public void blockWork() {
        Activity a = open(BlockWorkCalculatorActivity.class);
        choose(a, R.id.ratios, 2); // 1:6
        type(a, R.id.wall_thickness, "0.2");
        type(a, R.id.area, "20");
        // Volume is area times thickness, 20 × 0.2 = 4.0 m³; cement is 4.0 × 1.54 = 6.16, where
        // 1.54 is the per-cubic-metre figure shown in cement_ratio; 2000 blocks over 20 m² is 100
        // per square metre.
        assertEquals("4.0", text(a, R.id.volume_meters));
        assertEquals("6.16", text(a, R.id.cement));
        assertEquals("1.3156", text(a, R.id.sand));
        assertEquals("2000.0", text(a, R.id.blocks));
        assertEquals("1.54", text(a, R.id.cement_ratio));
    }

    @Test
    public void simpleBlockWork() {
        Activity a = open(SimpleBlockWorkCalculatorActivity.class);
        choose(a, R.id.block_sizes, 2); // 150 mm
        choose(a, R.id.ratios, 2); // 1:6
        type(a, R.id.length, "10");
        type(a, R.id.height, "8");
        // 80.0 is 10 × 8; the 1.0 cement headpans below are twice the 0.5 shown for cement.
        assertEquals("80.0", text(a, R.id.area_output));
        assertEquals("1.1149", text(a, R.id.volume_meters));
        assertEquals("0.5", text(a, R.id.cement));
        assertEquals("0.1", text(a, R.id.sand));
        assertEquals("71", text(a, R.id.blocks));
        assertEquals("You will need: 1.0 headpans of cement", text(a, R.id.cement_simple_explanation));
        assertEquals("You will need: 6.02 headpans of sand", text(a, R.id.sand_simple_explanation));
    }

    @Test
    public void slabWork() {
        Activity a = open(SlabWorkQuantityActivity.class);
        choose(a, R.id.ratios, 2); // 1:2:4
        type(a, R.id.area, "30");
        type(a, R.id.wall_thickness, "0.1");
        // 3.0 m³ is 30 × 0.1. Per cubic metre this gives 6.82 cement, 0.473 sand and 0.957
        // aggregate (20.46/3, 1.419/3, 2.871/3), the same figures concreteVolume gets from 2 m³,
        // so both screens apply one rate for 1:2:4.
        assertEquals("3.0", text(a, R.id.volume_meters));
        assertEquals("20.46", text(a, R.id.cement));
        assertEquals("1.419", text(a, R.id.sand));
        assertEquals("2.871", text(a, R.id.aggregate));
    }

    @Test
    public void concreteVolume() {
        Activity a = open(ConcreteBCVolumeCalculatorActivity.class);
        choose(a, R.id.ratios, 2); // 1:2:4
        type(a, R.id.length, "2");
        type(a, R.id.breadth, "0.5");
        type(a, R.id.height, "2");
        // 2 × 0.5 × 2 = 2.0 m³, and 70.6293 ft³ is 2 × 35.31465, the number of cubic feet in a
        // cubic metre.
        assertEquals("2.0", text(a, R.id.volume_meters));
        assertEquals("70.6293", text(a, R.id.volume_feet));
        assertEquals("13.64", text(a, R.id.cement));
        assertEquals("0.946", text(a, R.id.sand));
        assertEquals("1.914", text(a, R.id.aggregate));
    }

    @Test
    public void plasterWork() {
        Activity a = open(PlasterWorkCalculatorActivity.class);
        choose(a, R.id.ratios, 1); // 1:3, at the preset 12 mm
        type(a, R.id.area, "10");
        // At 1:3 the sand headpans are three times the cement headpans, 2.25 × 3 = 6.75, and 2.25
        // headpans is about twice the 1.12 shown here.
        assertEquals("1.12", text(a, R.id.cement));
        assertEquals("0.12", text(a, R.id.sand));
        assertEquals("You will need: 2.25 headpans of cement", text(a, R.id.cement_simple_explanation));
        assertEquals("You will need: 6.75 headpans of sand", text(a, R.id.sand_simple_explanation));
    }

    @Test
    public void paint() {
        Activity a = open(PaintActivity.class);
        type(a, R.id.wall_height, "3");
        type(a, R.id.wall_width, "5");
        type(a, R.id.area_of_opening, "2");
        // 15.0 is 3 × 5, and taking off the opening of 2 leaves 13.0 to paint.
        assertEquals("15.0", text(a, R.id.area_txt));
        assertEquals("13.0", text(a, R.id.total_area_txt));
        assertEquals("0.1221", text(a, R.id.paint_required_txt));
    }

    @Test
    public void lengthConversion() {
        Activity a = open(ConversionCalculatorActivity.class);
        choose(a, R.id.unit_spinner_a, 3); // meters
        choose(a, R.id.unit_spinner_b, 5); // feet
        type(a, R.id.unit_a, "2");
        // 2 m × 3.2808 ft per metre = 6.5616 ft.
        assertEquals("6.5616", text(a, R.id.unit_b));
    }

    @Test
    public void areaConversion() {
        Activity a = open(ConversionCalculatorActivityArea.class);
        choose(a, R.id.unit_spinner_a, 0); // square feet
        choose(a, R.id.unit_spinner_b, 2); // square meters
        type(a, R.id.unit_a, "100");
        // 100 ft² × 0.0929053 m² per square foot = 9.29053 m².
        assertEquals("9.29053", text(a, R.id.unit_b));
    }

    @Test
    public void sameUnitsGiveTheSameValue() {
        Activity length = open(ConversionCalculatorActivity.class);
        choose(length, R.id.unit_spinner_a, 5); // feet
        choose(length, R.id.unit_spinner_b, 5);
        type(length, R.id.unit_a, "2");
        // With the same unit on both sides the value passes through unchanged and is shown as a
        // double, so a typed 2 comes back as 2.0.
        assertEquals("2.0", text(length, R.id.unit_b));
        Activity area = open(ConversionCalculatorActivityArea.class); // square feet on both sides
        type(area, R.id.unit_a, "5");
        assertEquals("5.0", text(area, R.id.unit_b));
    }

    /** A change beside an empty or invalid field reads that field as nothing, or as 0 for the plaster thickness. */
    @Test
    public void aChangeBesideAnInvalidFieldDoesNotParseIt() {
        for (Class<? extends Activity> converter : new Class[]{ConversionCalculatorActivity.class, ConversionCalculatorActivityArea.class}) {
            Activity a = open(converter);
            // unit_a is emptied and unit_b holds a lone point, which is not a number; both spinner
            // changes then recompute, and unit_a must stay empty rather than be filled from
            // unit_b.
            type(a, R.id.unit_a, "");
            type(a, R.id.unit_b, ".");
            choose(a, R.id.unit_spinner_a, 1);
            choose(a, R.id.unit_spinner_b, 2);
            assertEquals("", text(a, R.id.unit_a));
        }
        Activity plaster = open(PlasterWorkCalculatorActivity.class);
        // The area is invalid while the thickness changes, then the thickness becomes invalid
        // before a valid area arrives, so the last computation sees area 10 with thickness 0 and
        // gives 0.0 cement.
        type(plaster, R.id.area, ".");
        type(plaster, R.id.plaster_thickness, "10");
        type(plaster, R.id.plaster_thickness, ".");
        type(plaster, R.id.area, "10");
        assertEquals("0.0", text(plaster, R.id.cement));
    }

    @Test
    public void emptyOrInvalidEntryComputesNothing() {
        Activity a = open(PaintActivity.class);
        type(a, R.id.wall_height, "3");
        type(a, R.id.wall_width, "5");
        type(a, R.id.wall_width, "5.5.");
        type(a, R.id.wall_height, "");
        type(a, R.id.area_of_opening, ".");
        // After 3 × 5 gives 15.0, a malformed width, an emptied height and a lone-point opening
        // each leave the area and total as they were, and the total stays 15.0 because the '.'
        // opening is not subtracted.
        assertEquals("15.0", text(a, R.id.area_txt));
        assertEquals("15.0", text(a, R.id.total_area_txt));
    }
}
