/*
 * Displays one item's title, description and image in a collapsing-toolbar detail screen. onCreate
 * inflates the layout, caches the three views, hides the floating button and fills the views from
 * a serialized BaseItem found in the launching Intent's extras under "baseItem", which
 * BaseListActivity.onItemClick supplies. setData gives subclasses a second way in: it converts any
 * T to a BaseItem and refreshes the title and description, but not the image. The views it touches
 * are assigned in onCreate, so setData must run after it.
 */
package com.drabenia.apps.ghacem.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.exceptions.CompatibleTypeCastException;
import com.drabenia.apps.ghacem.util.ImageHelper;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BaseItemDetailActivity<T> extends AppCompatActivity {

    private TextView mDescriptionTxt;

    private TextView mTitleText;

    private ImageView mImage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_item_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDescriptionTxt = findViewById(R.id.description);
        mTitleText = findViewById(R.id.title);
        mImage = findViewById(R.id.image);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The button stays in the layout with a listener attached, but it is never shown on this
        // screen.
        fab.setVisibility(View.GONE);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Extras are absent when the activity starts without a bundle; the views then keep their
        // layout defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            BaseItem baseItem = (BaseItem) bundle.getSerializable("baseItem");
            if (baseItem != null){
                String title = baseItem.getTitle();
                mTitleText.setText(baseItem.getTitle());
                mDescriptionTxt.setText(baseItem.getDescription());
                CollapsingToolbarLayout appBarLayout = findViewById(R.id.toolbar_layout);
                if (appBarLayout != null) {
                    // Appending "" yields a String even from a null title, which then shows as the
                    // text "null".
                    appBarLayout.setTitle(title+"");
                }
                String imageBase64 = baseItem.getImage();


                try {
                    // A decoding failure is only logged, and the image view stays empty.
                    mImage.setImageBitmap(ImageHelper.base64ToBitmap(imageBase64));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void setData(T data){
        try {
            // A failed conversion throws CompatibleTypeCastException, which is logged, and the
            // current text is left unchanged.
            BaseItem baseItem = BaseItem.valueOf(data);
            if (baseItem != null) {
                String title = baseItem.getTitle();
                mTitleText.setText(baseItem.getTitle());
                mDescriptionTxt.setText(baseItem.getDescription());
                CollapsingToolbarLayout appBarLayout = findViewById(R.id.toolbar_layout);
                if (appBarLayout != null) {
                    appBarLayout.setTitle(title+"");
                }
            }
        } catch (CompatibleTypeCastException e) {
            e.printStackTrace();;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up behaves exactly like Back and returns to whatever screen launched this one.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
