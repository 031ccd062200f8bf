/*
 * Supplies the three pages of the create-order pager: an order cart, a lifting policy page and a
 * checkout page, in that order. Each page is built fresh, with null arguments, whenever the pager
 * asks for it.
 */
package com.drabenia.apps.ghacem.dist.orders.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.drabenia.apps.ghacem.dist.orders.fragments.CheckoutFragment;
import com.drabenia.apps.ghacem.dist.orders.fragments.LiftingPolicyFragment;
import com.drabenia.apps.ghacem.dist.orders.fragments.OrderCartFragment;

public class CreateOrderPagerAdapter extends FragmentStatePagerAdapter {

    public CreateOrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = OrderCartFragment.newInstance(null);
                break;
            case 1:
                fragment = LiftingPolicyFragment.newInstance(null, null);
                break;
            case 2:
                fragment = CheckoutFragment.newInstance(null);
                break;
            // The pager asks only for positions below getCount, so this plain OrderCartFragment
            // only serves some other index.
            default:
                fragment = new OrderCartFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
