/*
 * Opens the product detail screen for a product key, with fixed composition and availability
 * extras. It checks the title, description and mix-proportion rows. For each mix, the sand and
 * aggregate amounts are drawn as rows of wheelbarrow images, and a half unit uses the half-barrow
 * drawable. Other tests cover a recycled row and a one-row adapter built in the test.
 */
package com.drabenia.apps.ghacem.product_detail_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.Proportion;
import com.drabenia.apps.ghacem.product_detail_activity.adapters.MixProportionsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    private static ProductDetailActivity open(String product) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.EXTRA_PD, product)
                .putExtra(ProductDetailActivity.COMPOSITION, "Clinker and gypsum")
                .putExtra(ProductDetailActivity.AVAILABILITY, "All depots");
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Idling the main looper runs work the screen posted during setup, so the list and texts
        // are filled before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row's name, cement, sand and aggregate texts. */
    private static String row(View row) {
        // Joins the texts as "name cement:sand:aggregate". An empty aggregate text leaves a
        // trailing colon, as in "Plastering 1:3:".
        return ((TextView) row.findViewById(R.id.item)).getText() + " " + ((TextView) row.findViewById(R.id.cement)).getText()
                + ":" + ((TextView) row.findViewById(R.id.sand)).getText() + ":" + ((TextView) row.findViewById(R.id.aggregate)).getText();
    }

    @Test
    public void showsTheProductsMixProportions() {
        ProductDetailActivity activity = open("super_rapid");
        assertEquals("Ghacem Super Rapid", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Clinker and gypsum", ((TextView) activity.findViewById(R.id.composition)).getText().toString());
        assertEquals("All depots", ((TextView) activity.findViewById(R.id.availability)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.pd_desc)).getText().toString().startsWith("Cement class 32.5 R"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // super_rapid has six mix rows, and rows 0 and 3 are checked by their text.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Plastering 1:3:", row(list.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("High Strength Concrete 1:1:2", row(list.findViewHolderForAdapterPosition(3).itemView));
    }

    @Test
    public void halfAmountsShowAsHalfABarrow() {
        RecyclerView list = open("gh_extra").findViewById(R.id.recycler_view);
        View ultra = list.findViewHolderForAdapterPosition(0).itemView;
        // A sand amount of 1.5 is written as "1 and half".
        assertEquals("Ultra-High Strength Concrete 1:1 and half:3", row(ultra));
        ViewGroup sand = ultra.findViewById(R.id.sand_container_layout);
        // 1.5 units gives 2 images: a full wheelbarrow at index 0 and a half barrow at index 1.
        assertEquals(2, sand.getChildCount());
        assertEquals(R.drawable.half_barrow, shadowOf(((ImageView) sand.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.wheelbarrow, shadowOf(((ImageView) sand.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // An aggregate amount of 3 gives exactly 3 images.
        assertEquals(3, ((ViewGroup) ultra.findViewById(R.id.aggregate_container_layout)).getChildCount());
    }

    @Test
    public void aRecycledRowAndHalfAUnitShowTheirOwnBarrows() {
        RecyclerView list = open("gh_extra").findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(0); // 1:1.5:3
        // The holder showed 1:1.5:3, with 2 sand and 3 aggregate images. Rebinding it to 1:4:8
        // must give 4 and 8 images. If old images were kept, the counts would be 6 and 11.
        list.getAdapter().bindViewHolder(recycled, 3); // 1:4:8
        assertEquals(4, ((ViewGroup) recycled.itemView.findViewById(R.id.sand_container_layout)).getChildCount());
        assertEquals(8, ((ViewGroup) recycled.itemView.findViewById(R.id.aggregate_container_layout)).getChildCount());

        // A one-row adapter with a sand amount of 0.5 checks the case where the half barrow is the
        // only, first image.
        MixProportionsAdapter half = new MixProportionsAdapter(list.getContext(), Collections.singletonList(new Proportion("Half", 1, 0.5f, 0)));
        // createViewHolder uses the list as parent and view type 0, and the bind below fills that
        // single row.
        MixProportionsAdapter.ViewHolder row = half.createViewHolder(list, 0);
        half.bindViewHolder(row, 0);
        ViewGroup sand = row.itemView.findViewById(R.id.sand_container_layout);
        assertEquals(R.drawable.half_barrow, shadowOf(((ImageView) sand.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }
}
