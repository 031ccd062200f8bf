/*
 * Lists images by URL in a RecyclerView, one row each, with Glide fetching each image into the
 * row's ImageView as the row is bound. The row count is the length of the array given to the
 * constructor, and each position indexes straight into that array.
 */
package com.drabenia.apps.ghacem.dist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabenia.apps.ghacem.R;

/**
 * Shows the images at the given URLs, one per row, loaded with Glide.
 */
public class UrlImagesAdapter extends RecyclerView.Adapter<UrlImagesAdapter.ViewHolder> {
    private final Context mContext;
    private final String[] mUrls;

    public UrlImagesAdapter(Context context, String[] urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_url_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide.with(mContext) ties the load to that context's lifecycle, and loading into a
        // recycled holder's view replaces its earlier request.
        Glide.with(mContext).load(mUrls[position]).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return mUrls.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
