/*
 * Shows the Quarry Life Award title and content, taken from string resources, on the shared detail
 * screen, passed to setData once the base onCreate has run.
 */
package com.drabenia.apps.ghacem.cement_foundation;

import android.os.Bundle;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseItemDetailActivity;

/**
 * The Quarry Life Award research competition.
 */
public class GhacemQLAActivity extends BaseItemDetailActivity<BaseItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData(new BaseItem(getString(R.string.title_qla), getString(R.string.content_qla)));
    }
}
