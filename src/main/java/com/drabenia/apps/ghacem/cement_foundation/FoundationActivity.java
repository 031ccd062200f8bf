/*
 * Shows the foundation's programme text on the shared detail screen, handing a BaseItem built from
 * two string resources to setData after the base onCreate has run.
 */
package com.drabenia.apps.ghacem.cement_foundation;

import android.os.Bundle;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseItemDetailActivity;

/**
 * The foundation's programme, in full.
 */
public class FoundationActivity extends BaseItemDetailActivity<BaseItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setData(new BaseItem(getString(R.string.tier_program), getString(R.string.intro_content)));
    }
}
