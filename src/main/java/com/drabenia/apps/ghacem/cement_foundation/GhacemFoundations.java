/*
 * Lists three fixed entries, each with an id, a title, a summary and an image, and opens a
 * different screen for each. The base list activity supplies the screen, the login setting, the
 * data binding and the click dispatch. onCreate calls setUpContent first, then sets the login and
 * image options and the data, and finally enables clicks. A tap comes back through onItemClick,
 * which picks the screen by the entry's id.
 */
package com.drabenia.apps.ghacem.cement_foundation;

import android.content.Intent;
import android.os.Bundle;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseListActivity;

import java.util.ArrayList;

public class GhacemFoundations extends BaseListActivity {
    private ArrayList<BaseItem> foundations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpContent();

        setRequireLogin(false);

        foundations = new ArrayList<>();
        // Ids 1 to 3 are the keys onItemClick switches on, so changing an id here means changing
        // its case there.
        foundations.add(new BaseItem(1, getString(R.string.tier_program) ,
                getString(R.string.intro_content), R.drawable.ghacem_foundation) );
        foundations.add(new BaseItem(2, "Ghacem Launches 3rd Edition of QLA research competition",
                "Ghacem Limited has launched the 3rd of its Quarry Life Award(QLA_ competition announcing that Students and Scientists as well as NGOs can participate by...",
                R.drawable.ghacem_qla) );
        foundations.add(new BaseItem(3, "Ghacem Cement Foundation Criteria", "Ghacem Cement Foundation Criteria",
                R.drawable.criteria_cf) );

        //show image
        setShowImage(true);

        setData(foundations);

        // enable click listener
        enableClickListener();
    }


    @Override
    public void onItemClick(BaseItem foundation) {

        int id = foundation.getId();
        // An id with no matching case is ignored.
        switch (id) {
            case 1:
                startActivity(new Intent(GhacemFoundations.this, FoundationActivity.class));
                break;

            case 2:
                startActivity(new Intent(GhacemFoundations.this, GhacemQLAActivity.class));
                break;

            case 3:
                startActivity(new Intent(GhacemFoundations.this, TierCriteriaActivity.class));
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the runtime for a garbage collection each time the screen pauses. The runtime may
        // ignore this request.
        System.gc();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.gc();
    }
}
