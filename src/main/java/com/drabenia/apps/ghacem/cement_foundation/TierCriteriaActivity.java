/*
 * Shows the foundation criteria title and content, taken from string resources, on the shared
 * detail screen, passed to setData once the base onCreate has run.
 */
package com.drabenia.apps.ghacem.cement_foundation;

import android.os.Bundle;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseItemDetailActivity;

/**
 * The criteria of the Ghacem Cement Foundation.
 */
public class TierCriteriaActivity extends BaseItemDetailActivity<BaseItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData(new BaseItem(getString(R.string.title_foundation_criteria), getString(R.string.content_foundation_criteria)));
    }
}
