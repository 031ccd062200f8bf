/*
 * Shows one magazine item on a detail screen with a collapsing toolbar. onCreate inflates the
 * layout, installs the toolbar as the action bar and lets setUpUI bind the views. The item passed
 * in the launching intent under "magazineItem" is then written into those views by populateData.
 * setUpUI must run before populateData, because populateData writes straight into the bound
 * fields. The Up arrow in the action bar acts as Back.
 */
package com.drabenia.apps.ghacem.magazines;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.realm.MagazineItem;
import com.drabenia.apps.ghacem.util.ImageHelper;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MagazineItemDetailActivity extends AppCompatActivity {

    private CollapsingToolbarLayout toolbarLayout;
    private ImageView bannerImageView;
    private TextView timeTxt, headingTxt, titleTxt, contentTxt, linkTxt, captionTxt;
    private MagazineItem magazineItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_item_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setUpUI();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) magazineItem = (MagazineItem) bundle.getSerializable("magazineItem");
        // The item that is kept and rendered comes from this read; when the extra is absent,
        // populateData is skipped and the views keep their layout defaults.
        Object serializedItem = getIntent().getSerializableExtra("magazineItem");
        magazineItem = (MagazineItem) serializedItem;
        if (serializedItem != null) {
            populateData();
        }
    }

    private void setUpUI() {
        timeTxt = findViewById(R.id.date);
        titleTxt = findViewById(R.id.title);
        contentTxt = findViewById(R.id.content);
        captionTxt = findViewById(R.id.caption);
        linkTxt = findViewById(R.id.link_txt);
        headingTxt = findViewById(R.id.heading);
        bannerImageView = findViewById(R.id.collapse_image);
        toolbarLayout = findViewById(R.id.toolbar_layout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }


    private void populateData() {

        // Concatenating with "" turns a null field into the text "null" instead of passing null,
        // so setText always receives a string.
        String title = "" + magazineItem.getTitle();
        String content = "" + magazineItem.getContent();
        String caption = "" + magazineItem.getCaption();
        String heading = "" + magazineItem.getHeading();
        String bannerImage = magazineItem.getBanner_image();
        titleTxt.setText(title);
        contentTxt.setText(content);
        captionTxt.setText(caption);
        headingTxt.setText(heading);
        // A null banner leaves the image view as laid out. A string that fails to decode is logged
        // and the view is left unchanged, so it is made visible only after a successful decode.
        if (bannerImage != null) {
            try {
                bannerImageView.setImageBitmap(ImageHelper.base64ToBitmap(bannerImage));
                bannerImageView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The collapsing toolbar title is replaced only for a non-empty title; otherwise it keeps
        // whatever title it already had.
        if (!title.isEmpty()) toolbarLayout.setTitle(title);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow triggers the Back behaviour, and the event is still handed to the
        // superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
