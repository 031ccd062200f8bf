/*
 * Supplies the argument-free navigation actions that move from the overview destination to the
 * payments and orders destinations, each identified only by its action id.
 */
package com.drabenia.apps.ghacem.dashboard.ui.overview;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.drabenia.apps.ghacem.R;

public class OverviewFragmentDirections {
  private OverviewFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavigationOverviewToNavigationPayments2() {
    return new ActionOnlyNavDirections(R.id.action_navigation_overview_to_navigation_payments2);
  }

  @NonNull
  public static NavDirections actionNavigationOverviewToNavigationOrders() {
    return new ActionOnlyNavDirections(R.id.action_navigation_overview_to_navigation_orders);
  }
}
