/*
 * Feeds Reward models to the shared BaseAdapter: the Reward constructor converts them through
 * asItems and BaseItem.valueOf, then chains to the BaseItem constructor, which passes the list on
 * and turns image display on.
 */
package com.drabenia.apps.ghacem.rewards.adapters;

import android.content.Context;

import com.drabenia.apps.ghacem.base.BaseAdapter;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.exceptions.ListCastException;
import com.drabenia.apps.ghacem.models.Reward;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewards list: each reward's title, description and (base64) image.
 */
public class RewardsAdapter extends BaseAdapter {

    public RewardsAdapter(List<BaseItem> items, Context context) {
        super(context, items, true);
        setShowImage(true);
    }

    public RewardsAdapter(Context context, List<Reward> rewards) {
        this(asItems(rewards), context);
    }

    private static List<BaseItem> asItems(List<Reward> rewards) {
        try {
            return BaseItem.valueOf(rewards);
        } catch (ListCastException e) {
            // A list that BaseItem.valueOf cannot cast gives an empty adapter, not an exception.
            return new ArrayList<>();
        }
    }
}
