/*
 * Shows four fixed safety precautions (inhalation, eye contact, skin contact and handling), each a
 * title and body from string resources, in the shared list screen with item clicks enabled.
 */
package com.drabenia.apps.ghacem.precautions;

import android.os.Bundle;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

public class SafetyPrecautionsActivity extends BaseListActivity{
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();
        // A fresh list is built on every onCreate from resources, so the text follows the device
        // locale.
        List<BaseItem> baseItems = new ArrayList<>();
        baseItems.add(new BaseItem(getResources().getString(R.string.title_inhalation), getResources().getString(R.string.content_precaution_inhalation)));
        baseItems.add(new BaseItem(getResources().getString(R.string.title_eye_contact), getResources().getString(R.string.content_precaution_eye_contact)));
        baseItems.add(new BaseItem(getResources().getString(R.string.title_skin_contact), getResources().getString(R.string.content_precaution_skin_contact)));
        baseItems.add(new BaseItem(getResources().getString(R.string.handling), getResources().getString(R.string.content_precaution_handling)));
        setData(baseItems);
        enableClickListener();
    }
}
