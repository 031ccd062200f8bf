/*
 * Robolectric test that the handbook list shows its five entries in order and that clicking each
 * one starts the expected screen. The expected table pairs each title with the started activity's
 * class name and the product key extra, which is null for the price list and safety entries.
 */
package com.drabenia.apps.ghacem.handbook_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.precautions.SafetyPrecautionsActivity;
import com.drabenia.apps.ghacem.product_detail_activity.ProductDetailActivity;
import com.drabenia.apps.ghacem.products.PriceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandbookActivityTest {

    @Test
    public void opensEachEntry() {
        HandbookActivity handbook = Robolectric.buildActivity(HandbookActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = handbook.findViewById(R.id.recycler_view);
        String[][] expected = {
                {"Ghacem Extra", ProductDetailActivity.class.getName(), "gh_extra"},
                {"Ghacem Super Rapid", ProductDetailActivity.class.getName(), "super_rapid"},
                {"Ghacem Super Strong", ProductDetailActivity.class.getName(), "super_strong"},
                {"Price list", PriceListActivity.class.getName(), null},
                {"Safety precautions", SafetyPrecautionsActivity.class.getName(), null}};
        assertEquals(expected.length, list.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // findViewHolderForAdapterPosition returns only bound rows, so the test relies on all
            // five rows being laid out after the idle above.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(expected[i][0], ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
            row.itemView.performClick();
            // Reading the intent right after each click keeps each row's check separate from the
            // next row's.
            Intent started = shadowOf(handbook).getNextStartedActivity();
            assertEquals(expected[i][1], started.getComponent().getClassName());
            assertEquals(expected[i][2], started.getStringExtra(ProductDetailActivity.EXTRA_PD));
        }
    }
}
