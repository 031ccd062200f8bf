/*
 * Exercises the distributor dashboard, a bottom-navigation activity whose tabs are fragments in
 * one navigation host, against the stub server after signing in as a distributor through
 * DistributorTest. dashboard must run first in each test because it sets the controller and
 * activity fields that nav and tab read. Lookups go through the window's decor view, so they find
 * whichever fragment's views are current; a tab that returns from the back stack has new view
 * objects, and the back-stack tests use that to catch updates aimed at the old ones. The tests
 * cover the summary and chart, statements and balances by date, orders opening checkout, and
 * payments.
 */
package com.drabenia.apps.ghacem.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.DistributorTest;
import com.drabenia.apps.ghacem.dist.PaymentDetailActivity;
import com.drabenia.apps.ghacem.dist.checkout.CheckoutActivity;
import com.drabenia.apps.ghacem.dist.store.Order;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AnalyticsActivityTest extends DistributorTest {
    private ActivityController<AnalyticsActivity> controller;
    private AnalyticsActivity activity;

    /**
     * Returns the decor view rather than one fragment's view, so the same root serves every tab.
     */
    private View dashboard() throws InterruptedException {
        signInAsDistributor();
        controller = Robolectric.buildActivity(AnalyticsActivity.class).setup();
        activity = controller.get();
        return activity.getWindow().getDecorView();
    }

    private NavController nav() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /**
     * Selecting the bottom-navigation item switches the fragment; the helper then settles before
     * the caller reads the new tab's views.
     */
    private void tab(int id) throws InterruptedException {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(id);
        settle();
    }

    @Test
    public void overviewShowsTheSummaryAndChartAndGoesToPaymentsAndOrders() throws Exception {
        View screen = dashboard();
        waitFor(() -> !text(screen, R.id.txt_order_requests).isEmpty());
        assertEquals("GHS 39,250.00", text(screen, R.id.txt_approved_payments));
        assertEquals("GHS 47,545.00", text(screen, R.id.txt_order_requests));
        assertEquals("2", text(screen, R.id.txt_total_transactions));
        LineChart chart = screen.findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null);
        assertEquals(2, chart.getData().getDataSetCount());
        // The second data set holds six points, and the formatter labels index 5, the last, with
        // the current month's short name in US English; an index outside the range, such as -1,
        // gets an empty label.
        assertEquals(6, chart.getData().getDataSetByIndex(1).getEntryCount());
        assertEquals(new SimpleDateFormat("MMM", Locale.US).format(new Date()),
                chart.getXAxis().getValueFormatter().getAxisLabel(5, chart.getXAxis()));
        assertEquals("", chart.getXAxis().getValueFormatter().getAxisLabel(-1, chart.getXAxis()));

        // The summary cards act as links: the approved-payments card moves to the payments
        // destination, and after popping back the order-requests card moves to orders and also
        // selects that tab in the bottom bar.
        screen.findViewById(R.id.layout_approved_payment).performClick();
        assertEquals(R.id.navigation_payments, nav().getCurrentDestination().getId());
        nav().popBackStack();
        settle();
        activity.findViewById(R.id.layout_order_requests).performClick();
        assertEquals(R.id.navigation_orders, nav().getCurrentDestination().getId());
        assertEquals(R.id.navigation_orders, ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void statementIsMailedAndBalanceShownForADate() throws Exception {
        View screen = dashboard();
        tab(R.id.navigation_statement_request);
        ((TextView) screen.findViewById(R.id.desired_date)).setText("2025-03-01");
        ((TextView) screen.findViewById(R.id.to_date)).setText("2025-03-31");
        screen.findViewById(R.id.btn_request_statement).performClick();
        waitFor(() -> text(screen, R.id.txt_statement_status).startsWith("We have sent you an email"));
        String mail = server.lastMessageTo("kofi@example.com");
        // The mailed statement lists OR-00001 but not OR-00002, so the chosen March range leaves
        // the second order out.
        assertTrue(mail.contains("OR-00001") && !mail.contains("OR-00002"));

        tab(R.id.navigation_balance_enquiry);
        TextView balance = screen.findViewById(R.id.status_msg);
        waitFor(() -> balance.getText().toString().equals("GHS 18,250.00"));
        // A positive balance is shown in green, and the negative balance for the date below in
        // red.
        assertEquals(activity.getResources().getColor(R.color.colorGreen700), balance.getCurrentTextColor());
        ((TextView) screen.findViewById(R.id.desired_date)).setText("07-03-2025");
        screen.findViewById(R.id.btn_request_bal).performClick();
        waitFor(() -> balance.getText().toString().equals("GHS -21,000.00"));
        assertEquals(activity.getResources().getColor(R.color.colorRed700), balance.getCurrentTextColor());

        ((TextView) screen.findViewById(R.id.desired_date)).setText("");
        screen.findViewById(R.id.btn_request_bal).performClick();
        // With no date nothing is requested, and the status line stays empty.
        assertEquals("", text(screen, R.id.txt_check_bal_status));
    }

    @Test
    public void ordersTabOpensAnOrderRequestAtCheckout() throws Exception {
        View screen = dashboard();
        tab(R.id.navigation_orders);
        View list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 2);
        row(list, 1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        // The serialized order in the intent carries the total of the tapped order request,
        // 39,250.
        assertEquals(39250f, ((Order) checkout.getSerializableExtra("order")).order_total, 0);

        // the fetched details open checkout once: not again when the orders view comes back, nor after a rotation
        tab(R.id.navigation_payments);
        // peekNextStartedActivity leaves the queue as it is, so any replayed start would show up
        // here as non-null.
        nav().popBackStack();
        settle();
        assertNull(shadowOf(activity).peekNextStartedActivity());
        controller.recreate();
        settle();
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    /** Views that come back from the back stack are updated once, and the views they replaced no more. */
    @Test
    public void aViewBackFromTheBackStackIsTheOnlyOneUpdated() throws Exception {
        View screen = dashboard();
        tab(R.id.navigation_balance_enquiry);
        TextView before = screen.findViewById(R.id.status_msg);
        waitFor(() -> before.getText().toString().equals("GHS 18,250.00"));
        tab(R.id.navigation_payments);
        nav().popBackStack();
        settle();
        // The view is looked up again because the popped-back fragment made a new one, while
        // before still points at the old view.
        TextView balance = screen.findViewById(R.id.status_msg);
        ((TextView) screen.findViewById(R.id.desired_date)).setText("07-03-2025");
        screen.findViewById(R.id.btn_request_bal).performClick();
        waitFor(() -> balance.getText().toString().equals("GHS -21,000.00"));
        // The old view keeps its first balance, so the later response went only to the new view.
        assertEquals("GHS 18,250.00", before.getText().toString());

        tab(R.id.navigation_payments);
        tab(R.id.navigation_orders);
        nav().popBackStack();
        settle();
        // The shown dialogs are counted first so the final check sees only what this click adds,
        // which must be exactly one more.
        int dialogs = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.btn_statement).performClick();
        waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        settle();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    /** Each long press retries the payment and shows that retry's answer once. */
    @Test
    public void eachPaymentRetryShowsOneAnswer() throws Exception {
        View screen = dashboard();
        tab(R.id.navigation_payments);
        View list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 2);
        // The first wait makes sure the first retry's toast has appeared before the second long
        // press.
        row(list, 1).performLongClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        row(list, 1).performLongClick();
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        // Settling after the second toast gives any duplicate answer time to appear before the
        // exact count of two is checked.
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void paymentsTabOpensAPaymentAndMailsTheStatement() throws Exception {
        View screen = dashboard();
        tab(R.id.navigation_payments);
        View list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 2);
        // Row 0 shows OR-00002, and tapping row 1 passes payment id 1 to the detail screen.
        assertEquals("OR-00002", text(row(list, 0), R.id.payment_mode));
        row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("payment_id", 0));

        screen.findViewById(R.id.btn_statement).performClick();
        waitFor(() -> latestAlert() != null && "We have sent your statement to your email".equals(latestAlert().getContentText()));
        // The statement mailed to the signed-in distributor begins with the statement heading.
        assertTrue(server.lastMessageTo("kofi@example.com").startsWith("Statement of account GH-D-0107"));
    }
}
