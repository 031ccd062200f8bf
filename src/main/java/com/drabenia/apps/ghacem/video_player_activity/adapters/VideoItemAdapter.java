/*
 * Shows VideoItem models as RecyclerView rows and turns a tap into a switch to the video screen.
 * onCreateViewHolder inflates item_video, ViewHolder finds its image and two texts once, and
 * onBindViewHolder fills them from the item at that position and sets the click. The list is only
 * read, never changed, so its size is the row count.
 */
package com.drabenia.apps.ghacem.video_player_activity.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.models.VideoItem;
import com.drabenia.apps.ghacem.video_player_activity.VideoPlayerActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * One row per video: thumbnail, title and subtitle. A tap stops the screen's player and opens the
 * video screen on the row's asset file (VideoPlayerActivity.EXTRA_ID), which plays it fullscreen.
 */
public class VideoItemAdapter extends RecyclerView.Adapter<VideoItemAdapter.ViewHolder> {
    /**
     * The player already on this screen; it is released on every tap, before the video screen
     * starts.
     */
    private final JCVideoPlayerStandard mPlayer;
    private final Context mContext;
    private final List<VideoItem> mItems;

    public VideoItemAdapter(JCVideoPlayerStandard player, Context context, List<VideoItem> items) {
        mPlayer = player;
        mContext = context;
        mItems = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final VideoItem item = mItems.get(position);
        holder.thumb.setImageResource(item.getDrawable());
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSub_title());
        // A fresh listener on each bind captures this position's item, so a recycled row opens the
        // video it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlayer.release();
                mContext.startActivity(new Intent(mContext, VideoPlayerActivity.class)
                        .putExtra(VideoPlayerActivity.EXTRA_ID, item.getVideo_path()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView title;
        TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            // The subtitle goes into the view with id description.
            subtitle = itemView.findViewById(R.id.description);
        }
    }
}
