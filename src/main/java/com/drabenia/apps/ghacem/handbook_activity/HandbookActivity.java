/*
 * Builds a fixed list of five items for BaseListActivity and maps each tap back to a screen
 * through the item's numeric id. onCreate calls setUpContent, then setData, then
 * enableClickListener, in that order. Ids 1 to 3 open ProductDetailActivity with that product's
 * key, composition and uses texts. Ids 4 and 5 start the price list and the safety precautions
 * screens.
 */
package com.drabenia.apps.ghacem.handbook_activity;

import android.content.Intent;
import android.os.Bundle;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseListActivity;
import com.drabenia.apps.ghacem.precautions.SafetyPrecautionsActivity;
import com.drabenia.apps.ghacem.product_detail_activity.ProductDetailActivity;
import com.drabenia.apps.ghacem.products.PriceListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The handbook (home tile 1): the three cement products, the price list and the safety
 * precautions. The id of each item decides which screen a tap opens.
 */
public class HandbookActivity extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();
        List<BaseItem> items = new ArrayList<>();
        // Ids 1 to 5 must match the cases in onItemClick. Each title is resolved from its string
        // resource at this point.
        items.add(new BaseItem(1, getString(R.string.title_ghacem_extra)));
        items.add(new BaseItem(2, getString(R.string.title_ghacem_super_rapid)));
        items.add(new BaseItem(3, getString(R.string.title_ghacem_super_strong)));
        items.add(new BaseItem(4, getString(R.string.title_price_list)));
        items.add(new BaseItem(5, getString(R.string.title_safety_precautions)));
        setData(items);
        enableClickListener();
    }

    @Override
    public void onItemClick(BaseItem item) {
        // An id with no case does nothing, so a new item needs both an entry in onCreate and a
        // case here.
        switch (item.getId()) {
            case 1:
                openProduct("gh_extra", R.string.composition_ghacem_extra, R.string.uses_ghacem_extra);
                break;
            case 2:
                openProduct("super_rapid", R.string.composition_ghacem_super_rapid, R.string.uses_ghacem_super_rapid);
                break;
            case 3:
                openProduct("super_strong", R.string.composition_ghacem_super_strong, R.string.uses_ghacem_super_strong);
                break;
            case 4:
                startActivity(new Intent(this, PriceListActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, SafetyPrecautionsActivity.class));
                break;
        }
    }

    /**
     * The composition and uses resource ids are turned into text here, so ProductDetailActivity
     * receives plain strings. Every product gets the same nationwide availability text. The
     * product key, such as "gh_extra" for id 1, is passed unchanged.
     */
    private void openProduct(String product, int composition, int uses) {
        startActivity(new Intent(this, ProductDetailActivity.class)
                .putExtra(ProductDetailActivity.EXTRA_PD, product)
                .putExtra(ProductDetailActivity.COMPOSITION, getString(composition))
                .putExtra(ProductDetailActivity.USES, getString(uses))
                .putExtra(ProductDetailActivity.AVAILABILITY, getString(R.string.availability_nationwide)));
    }
}
