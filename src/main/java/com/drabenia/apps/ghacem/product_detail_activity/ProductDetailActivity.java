/*
 * Shows one cement product's details taken from intent extras. Composition, availability and uses
 * go to text views as given. The EXTRA_PD id picks the title, image, description and a fixed table
 * of mix proportions by substring match. The table feeds MixProportionsAdapter, wrapped in a
 * slide-in animator, and the toolbar's up arrow goes back.
 */
package com.drabenia.apps.ghacem.product_detail_activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.Proportion;
import com.drabenia.apps.ghacem.product_detail_activity.adapters.MixProportionsAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import it.gmariotti.recyclerview.adapter.SlideInLeftAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends AppCompatActivity {
    /**
     * These are the extra keys read in onCreate, and EXTRA_PD alone selects which product is
     * shown.
     */
    public static final String EXTRA_PD = "extra_pd";
    public static final String COMPOSITION = "extra_cp";
    public static final String USES = "uses";
    public static final String AVAILABILITY = "extra_ab";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageView productImage = (ImageView) findViewById(R.id.iv_product);

        TextView title = (TextView) findViewById(R.id.title);
        TextView desc = (TextView) findViewById(R.id.pd_desc);
        TextView availability = (TextView) findViewById(R.id.availability);
        TextView composition = (TextView) findViewById(R.id.composition);
        TextView uses = (TextView) findViewById(R.id.uses);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<Proportion> mixProportions = new ArrayList<>();
        CollapsingToolbarLayout appBarLayout = findViewById(R.id.toolbar_layout);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is enabled only when an action bar exists, and onOptionsItemSelected
        // handles its press.
        if(actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Clearing first leaves the description empty for the gh_extra branch and for any id that
        // matches no branch.
        desc.setText("");
        Bundle data = getIntent().getExtras();
        if(data != null) {
            // A missing key gives null and an empty text view, while uses falls back to ""
            // explicitly.
            composition.setText(data.getString(COMPOSITION));
            availability.setText(data.getString(AVAILABILITY));
            uses.setText(data.getString(USES, ""));

            String productId = data.getString(EXTRA_PD);

            // Branches are tested in order with contains, so an id holding several markers takes
            // the first. For example, "gh_extra_super_rapid" shows Extra. A null or unmatched id
            // leaves the title and image unset and the table empty.
            if (productId != null && productId.contains("gh_extra")) {
                title.setText(R.string.title_ghacem_extra);
                appBarLayout.setTitle(getResources().getString(R.string.title_ghacem_extra));
                productImage.setImageDrawable(getResources().getDrawable(R.drawable.ghacem_extra));
                // Each row is a name with three numbers, such as 1, 1.5 and 3 for the first row
                // here.
                mixProportions.add(new Proportion("Ultra-High Strength Concrete", 1, 1.5f, 3));
                mixProportions.add(new Proportion("High Strength Concrete", 1, 2.5f, 5));
                mixProportions.add(new Proportion("Standard Strength Concrete", 1, 3f, 6));
                mixProportions.add(new Proportion("Low Strength Concrete", 1, 4f, 8));
            } else if (productId != null && productId.contains("super_rapid")) {
                title.setText(R.string.title_ghacem_super_rapid);
                appBarLayout.setTitle(getResources().getString(R.string.title_ghacem_super_rapid));
                desc.setText("Cement class 32.5 R \nPackaging: 50 kg bag\nSource: Tema/Takoradi factories, All deposits nationwide\nTarget Market: Normal Application");
                productImage.setImageDrawable(getResources().getDrawable(R.drawable.super_rapid));
                // This product's table has six rows, and the first three carry 0 as the last
                // number.
                mixProportions.add(new Proportion("Plastering", 1, 3f, 0));
                mixProportions.add(new Proportion("Screeding", 1, 3f, 0));
                mixProportions.add(new Proportion("Block Laying", 1, 4f, 0));
                mixProportions.add(new Proportion("High Strength Concrete", 1, 1.0f, 2));
                mixProportions.add(new Proportion("Standard Strength Concrete", 1, 2f, 4));
                mixProportions.add(new Proportion("Low Strength Concrete", 1, 3f, 6));
            } else if (productId != null && productId.contains("super_strong")) {
                title.setText(R.string.title_ghacem_super_strong);
                appBarLayout.setTitle(getResources().getString(R.string.title_ghacem_super_strong));
                desc.setText("Cement class 32.5 R \nPackaging: 50 kg bag\nSource: Tema/Takoradi factories, All deposits nationwide\nTarget Market: Normal Application");
                productImage.setImageDrawable(getResources().getDrawable(R.drawable.super_strong));
                mixProportions.add(new Proportion("Block making", 1, 10f, 0));
                mixProportions.add(new Proportion("High Strength Concrete", 1, 2.5f, 5));
                mixProportions.add(new Proportion("Standard Strength Concrete", 1, 3f, 6));
                mixProportions.add(new Proportion("Low Strength Concrete", 1, 4f, 8));
            }
        }
        // The adapter is built even for an empty list, so an unknown product shows an empty table.
        MixProportionsAdapter proportionsAdapter = new MixProportionsAdapter(this, mixProportions);
        // The RecyclerView gets the animating wrapper rather than proportionsAdapter itself.
        SlideInLeftAnimatorAdapter<MixProportionsAdapter.ViewHolder> animatorAdapter = new SlideInLeftAnimatorAdapter<>(proportionsAdapter, recyclerView);
        recyclerView.setAdapter(animatorAdapter);

        // This runs after every branch and replaces any branch title on the collapsing layout with
        // a single space, leaving the name to the title TextView.
        appBarLayout.setTitle(" ");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // android.R.id.home is the up arrow. It triggers back navigation and consumes the event.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
