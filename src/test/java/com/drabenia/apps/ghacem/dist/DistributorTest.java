package com.drabenia.apps.ghacem.dist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.dist.orders.OrderRequestsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Base of the distributor screens' tests: the seeded distributor signs in through LoginActivity. */
public abstract class DistributorTest extends ServerTest {

    protected static void signInAsDistributor() throws InterruptedException {
        Activity login = signIn(new Intent(), "kofi@example.com", "distrib2024");
        waitFor(login::isFinishing);
        shadowOf(login).getNextStartedActivity(); // the home screen,
        shadowOf(login).getNextStartedActivityForResult(); // which Robolectric keeps twice
    }

    /** Rows the list shows, once it has an adapter. */
    protected static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The view of a row, laid out as on a screen. */
    protected static View row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static SweetAlertDialog latestAlert() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm button of the latest SweetAlertDialog. */
    protected static void confirm() {
        latestAlert().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** The order request list, its two seeded requests shown (OR-00002 pending, OR-00001 approved). */
    protected static OrderRequestsActivity orderRequests() throws InterruptedException {
        OrderRequestsActivity activity = Robolectric.buildActivity(OrderRequestsActivity.class).setup().get();
        waitFor(() -> rows(activity.findViewById(R.id.recycler_view)) == 2);
        return activity;
    }

    /** Taps the order request at the position: the intent of the checkout screen that it opens. */
    protected static Intent checkoutOf(Activity orderRequests, int position) throws InterruptedException {
        row(orderRequests.findViewById(R.id.recycler_view), position).performClick();
        waitFor(() -> shadowOf(orderRequests).peekNextStartedActivity() != null);
        shadowOf(orderRequests).getNextStartedActivityForResult(); // the same, kept twice
        return shadowOf(orderRequests).getNextStartedActivity();
    }

    /** The intent of the next screen that the activity starts, once it has started one. */
    protected static Intent started(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the screen that the intent names, with the intent. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
