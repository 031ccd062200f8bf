/*
 * Stand-in for gmariotti's RecyclerView adapters library (it.gmariotti.recyclerview.adapter), which
 * no registry serves here: wraps an adapter, shows its rows unchanged and slides each row in from
 * the left the first time it is shown. Only the members the app calls.
 */
package it.gmariotti.recyclerview.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SlideInLeftAnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private final RecyclerView mRecyclerView;
    private int mLastPosition = -1;

    @SuppressWarnings("unchecked")
    public SlideInLeftAnimatorAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        mAdapter = adapter;
        mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        if (position > mLastPosition) {
            View view = holder.itemView;
            ObjectAnimator.ofFloat(view, "translationX", -mRecyclerView.getWidth(), 0).start();
            mLastPosition = position;
        } else {
            holder.itemView.setTranslationX(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }
}
