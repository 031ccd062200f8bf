/*
 * Shows each GameItem's name in an item_base_list row and starts a game screen on tap. The screen
 * is chosen by the row's place, not by the item. Row 0 starts QuizzesActivity and every other row
 * starts MainMenuActivity, so the order of the list passed in decides which game each name opens.
 */
package com.drabenia.apps.ghacem.games.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.games.QuizzesActivity;
import com.drabenia.apps.ghacem.games.puzzle.MainMenuActivity;
import com.drabenia.apps.ghacem.models.GameItem;

import java.util.List;

/**
 * The games list of GamesMainActivity, which always holds the quizzes first and the picture
 * puzzle second: a tap opens QuizzesActivity or the puzzle's MainMenuActivity.
 */
public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ViewHolder> {
    /**
     * The context used to start the game activities, as well as the one the rows are inflated
     * from.
     */
    private final Context mContext;
    private final List<GameItem> mItems;

    public GameListAdapter(Context context, List<GameItem> items) {
        mContext = context;
        mItems = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.title.setText(mItems.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the row is tapped, not when it is bound, so a row that
                // has moved opens by its current place. Position 0 gives QuizzesActivity, and 1 or
                // more gives MainMenuActivity.
                Class<?> game = holder.getAdapterPosition() == 0 ? QuizzesActivity.class : MainMenuActivity.class;
                mContext.startActivity(new Intent(mContext, game));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }
}
