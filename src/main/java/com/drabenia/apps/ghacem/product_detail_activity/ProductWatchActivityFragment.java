/*
 * A fragment that only inflates fragment_product_watch against the container without attaching it,
 * and holds no state or arguments.
 */
package com.drabenia.apps.ghacem.product_detail_activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drabenia.apps.ghacem.R;

/**
 * A placeholder fragment containing a simple view.
 */
 public class ProductWatchActivityFragment extends Fragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public ProductWatchActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_watch, container, false);
    }
}
