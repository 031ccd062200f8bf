/*
 * Runs the new-order flow as fragments stacked in R.id.container: a lifting-policy step, then a
 * cart step, then checkout. Each step hands an OrderRequestPayload back through a listener
 * callback. The activity keeps the latest payload and passes it in a Bundle to the next fragment.
 * current_fragment_position tracks the step index and drops by one whenever a back-stack pop
 * succeeds. Package picks from the dialog go to the first OrderCartFragment among the manager's
 * fragments.
 */
package com.drabenia.apps.ghacem.dist.orders;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.OrderRequestPayload;
import com.drabenia.apps.ghacem.dist.orders.fragments.CheckoutFragment;
import com.drabenia.apps.ghacem.dist.orders.fragments.LiftingPolicyFragment;
import com.drabenia.apps.ghacem.dist.orders.fragments.OrderCartFragment;
import com.drabenia.apps.ghacem.dist.orders.fragments.PackageTypeListDialogFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;

public class NewOrderActivity extends AppCompatActivity implements
        OrderCartFragment.OnFragmentInteractionListener,
        LiftingPolicyFragment.OnFragmentInteractionListener,
        CheckoutFragment.OnFragmentInteractionListener,
        ViewPager.OnPageChangeListener, PackageTypeListDialogFragment.Listener, BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private FragmentManager mFragmentManager;
    private ViewPager mViewPager;
    private String TAG = "221XA";
    private String[] mFragmentList = new String[]{
            "LiftingPolicyFragment",
            "OrderCartFragment",
            "CheckoutFragment"
    };
    /**
     * -1 means no step has been recorded yet. setCurrentFragment compares against this value to
     * decide how many back-stack entries to pop.
     */
    private int current_fragment_position = -1;
    private OrderRequestPayload orderRequestPayload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_oder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitleTextColor(Color.BLACK);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_back);
        initiateFragment();

        // Setting the status bar colour needs API 21. It only takes effect with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent-status flag cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(NewOrderActivity.this, R.color.colorPrimaryDark));
        }
    }

    /**
     * Wraps and mutates the overflow drawable before tinting it, so the tint stays off the shared
     * drawable. It does nothing when the toolbar has no overflow icon.
     */
    public static void setOverflowButtonColor(final Toolbar toolbar, final int color) {
        final Drawable overflowDrawable = toolbar.getOverflowIcon();
        if (overflowDrawable != null) {
            Drawable drawable = DrawableCompat.wrap(overflowDrawable);
            DrawableCompat.setTint(drawable.mutate(), color);
            toolbar.setOverflowIcon(drawable);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With one fragment or none, finish() is called, and the else branch then also runs
            // super.onBackPressed(). With more fragments, the top entry is popped, and the step
            // index drops only if the pop removed something.
            if (mFragmentManager.getFragments().size() <= 1) finish();
            if (mFragmentManager.getFragments().size() > 1) {
                if (mFragmentManager.popBackStackImmediate()) current_fragment_position--;
            } else {
                super.onBackPressed();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the toolbar's up arrow: one fragment or none ends the activity, and more
        // than one pops the newest back-stack entry.
        if (mFragmentManager.getFragments().size() <= 1) finish();
        if (mFragmentManager.getFragments().size() > 1) {
            if (mFragmentManager.popBackStackImmediate()) current_fragment_position--;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    private void initiateFragment() {
        mFragmentManager = getSupportFragmentManager();
        // A recreated screen, after a rotation, gets its steps back from the fragment manager.
        if (mFragmentManager.findFragmentByTag("LiftingPolicyFragment") != null) return;
        // The first step is added without addToBackStack, so no pop can remove it. Pressing back
        // on this step therefore reaches the one-fragment branch and finishes the activity.
        mFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.container, LiftingPolicyFragment.class, null, "LiftingPolicyFragment")
                .commit();
        // commit() runs later, so this tag lookup can return null. In that case setCurrentFragment
        // adds nothing and only records position 0.
        setCurrentFragment(0, mFragmentManager.findFragmentByTag("LiftingPolicyFragment"));
    }

    /**
     * Rewinds the back stack to below position, then pushes fragment tagged with position as a
     * string. For example, going from step 2 to step 1 pops at i=2 and i=1, two entries, while
     * picking step 1 again from step 1 pops once.
     */
    private void setCurrentFragment(int position, Fragment fragment) {
        if (position == current_fragment_position)
            mFragmentManager.popBackStackImmediate();
        if (current_fragment_position > position) {
            for (int i = current_fragment_position; i > position - 1; i--) {
                mFragmentManager.popBackStackImmediate();
            }
        }
        if (fragment != null) {
            mFragmentManager.beginTransaction()
                    .add(R.id.container, fragment, String.valueOf(position))
                    .addToBackStack("default")
                    .commit();
        }
        // Recorded even when fragment is null and nothing was added.
        current_fragment_position = position;
    }


    @Override
    public void onNextBtnClick(OrderRequestPayload payload) {
        // Kept so onClick can build later steps from the most recent payload.
        orderRequestPayload = payload;
        Bundle bundle = new Bundle();
        bundle.putSerializable("payload", payload);
        // On the back stack, so back from the cart returns to the lifting step.
        mFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.container, OrderCartFragment.class, bundle, "OrderCartFragment")
                .addToBackStack("default")
                .commit();
        // With the asynchronous commit above, this lookup can return null, and then only the index
        // moves to 1.
        setCurrentFragment(1, mFragmentManager.findFragmentByTag("OrderCartFragment"));
    }

    @Override
    public void onNextToCheckoutClick(OrderRequestPayload payload) {
        orderRequestPayload = payload;
        Bundle bundle = new Bundle();
        bundle.putSerializable("payload", payload);
        // Added without a back-stack entry. The activity then opens OrderRequestsActivity and
        // finishes, so back from there does not return to the cart.
        mFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.container, CheckoutFragment.class, bundle, "CheckoutFragment")
                .commit();
        setCurrentFragment(2, mFragmentManager.findFragmentByTag("CheckoutFragment"));
        startActivity(new Intent(NewOrderActivity.this, OrderRequestsActivity.class));
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.d(TAG, "pager scroll" + position);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onProductSelected(com.drabenia.apps.ghacem.dist.models.Package selectedPackage) {
        // Package is fully qualified to avoid a clash with java.lang.Package. If no
        // OrderCartFragment is attached, the choice is dropped.
        OrderCartFragment fragment = (OrderCartFragment) findFragment(getSupportFragmentManager().getFragments());

        if (fragment != null) {
            fragment.onProductSelected(selectedPackage);
        }
    }

    /**
     * Linear scan that returns the first OrderCartFragment, or null for an empty list or when none
     * matches.
     */
    private Fragment findFragment(List<Fragment> fragmentList) {
        Fragment frag = null;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof OrderCartFragment) {
                frag = fragment;
                break;
            }
        }
        return frag;
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.getItemId();
        return false;
    }

    @Override
    public void onClick(View v) {
        // The proceed button advances from the recorded step: 0 goes to 1, 1 to 2 and 2 to 3. Any
        // other value, including the initial -1, does nothing. Cases 1 and 2 build their fragment
        // from the latest payload, and case 0 passes nulls.
        if(v.getId() == R.id.proceed_btn){
            switch (current_fragment_position){
                case 0:
                    setCurrentFragment(1, LiftingPolicyFragment.newInstance(null,null));
                    break;
                case 1:
                    setCurrentFragment(2, OrderCartFragment.newInstance(orderRequestPayload));
                    break;
                case 2:
                    setCurrentFragment(3,CheckoutFragment.newInstance(orderRequestPayload));
                    break;
            }
        }
    }
}
