/*
 * Shows a fixed list of two game categories in a vertical RecyclerView through GameListAdapter.
 * isHandleActive is set true in onCreate and onResume and false in onDestroy, and a PrefManager is
 * built for this screen.
 */
package com.drabenia.apps.ghacem.games;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseActivity;
import com.drabenia.apps.ghacem.games.adapters.GameListAdapter;
import com.drabenia.apps.ghacem.models.GameItem;
import com.drabenia.apps.ghacem.util.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class GamesMainActivity extends AuthBaseActivity {

    private RecyclerView recyclerView;
    private GameListAdapter adapter;

    private PrefManager mPrefManager;
    private boolean isHandleActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games_main);

        // Initialize views
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The entries are built in code on every creation, so this list always holds exactly these
        // two items in this order.
        List<GameItem> items = new ArrayList<>();
        items.add(new GameItem("Ghacem Quizzes"));
        items.add(new GameItem("Puzzle games"));

        adapter = new GameListAdapter(this, items);
        isHandleActive = true;
        mPrefManager = new PrefManager(this);

        // The adapter is attached only after the layout manager is set, so the list can measure
        // and lay out its rows as soon as it has data.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        isHandleActive = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isHandleActive = false;
        super.onDestroy();
    }
}
