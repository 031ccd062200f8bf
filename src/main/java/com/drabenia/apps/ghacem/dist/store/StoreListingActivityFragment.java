/*
 * A fragment that only inflates the fragment_store_listing layout and binds no data to it.
 */
package com.drabenia.apps.ghacem.dist.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drabenia.apps.ghacem.R;

/**
 * A placeholder fragment containing a simple view.
 */
public class StoreListingActivityFragment extends Fragment {

    /**
     * Needed so the framework can recreate the fragment.
     */
    public StoreListingActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        View rootView = inflater.inflate(R.layout.fragment_store_listing, container, false);

        return rootView;
    }
}
