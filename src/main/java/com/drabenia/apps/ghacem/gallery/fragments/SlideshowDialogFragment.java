/*
 * Full-screen dialog that pages through photos with a ViewPager. Each page is decoded from its
 * Image's local file. newInstance sets no arguments, so the caller supplies the bundle before the
 * view is created. onCreateView reads the bundle, attaches the pager and jumps to the start
 * position. It also fills the count, title and date labels, which showDetails refreshes on every
 * page change. SlidesAdapter and showDetails both read the same images list.
 */
package com.drabenia.apps.ghacem.gallery.fragments;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.Image;

import java.util.ArrayList;

/**
 * Full-screen slideshow of an album's photos, opened at the tapped one. Arguments: "images" (the
 * ArrayList of Image) and "position".
 */
public class SlideshowDialogFragment extends DialogFragment {
    private ArrayList<Image> images;
    private TextView lblCount, lblTitle, lblDate;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform's black full-screen theme with no title bar makes the dialog cover the
        // whole screen instead of floating.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        ViewPager viewPager = v.findViewById(R.id.viewpager);
        lblCount = v.findViewById(R.id.lbl_count);
        lblTitle = v.findViewById(R.id.title);
        lblDate = v.findViewById(R.id.date);

        // The list comes back from the bundle as a Serializable and is cast without a check, which
        // the annotation silences. images must be set here, before the adapter or showDetails
        // reads it.
        images = (ArrayList<Image>) getArguments().getSerializable("images");
        int position = getArguments().getInt("position");

        viewPager.setAdapter(new SlidesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDetails(position);
            }
        });
        // smoothScroll false jumps straight to the tapped photo. When the position is already the
        // current page, no page change is reported, so the explicit showDetails call fills the
        // labels in every case.
        viewPager.setCurrentItem(position, false);
        showDetails(position);
        return v;
    }

    private void showDetails(int position) {
        Image image = images.get(position);
        // Counts from 1 for display: position 2 of 5 photos reads "3 of 5".
        lblCount.setText((position + 1) + " of " + images.size());
        lblTitle.setText(image.getTitle());
        lblDate.setText(image.getTimestamp());
    }

    /**
     * Each page is a fresh ImageView that is added to the container on creation and removed in
     * destroyItem. The view itself is the page's key object, which is why isViewFromObject
     * compares by identity.
     */
    class SlidesAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = (ImageView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.image_fullscreen_preview, container, false);
            Uri file = images.get(position).getImageUri();
            // a photo still being fetched shows blank
            view.setImageBitmap(file == null ? null : BitmapFactory.decodeFile(file.getPath()));
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
