/*
 * Binds BaseRecycleViewAdapter to Partnership and passes the list, context, description flag and
 * class token straight to the parent, adding no behaviour of its own.
 */
package com.drabenia.apps.ghacem.partnership_activity.adapters;

import android.content.Context;

import com.drabenia.apps.ghacem.base.BaseRecycleViewAdapter;
import com.drabenia.apps.ghacem.models.realm.Partnership;

import java.util.List;

public class PartnershipBaseAdapter extends BaseRecycleViewAdapter<Partnership> {
    public PartnershipBaseAdapter(List<Partnership> derivedItems, Context context, boolean enableDescription, Class<Partnership> refClass) {
        super(derivedItems, context, enableDescription, refClass);
    }
}
