/*
 * Shows the account dashboard: four totals as text and a line chart of approved payments against
 * order-request amounts per date. onCreateView binds views and click targets, registers itself for
 * authentication callbacks, watches the view model's status code for 401, and calls setUp;
 * onAuthenticated calls setUp again. setUp hands the stored account to OverviewViewModel and
 * observes its totals and epoch summary, and each summary goes through setUpChart, which styles
 * the chart and passes the data to setData. setData creates the two datasets the first time and
 * afterwards only replaces their values.
 */
package com.drabenia.apps.ghacem.dashboard.ui.overview;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseFragment;
import com.drabenia.apps.ghacem.dashboard.ui.overview.models.EpochSummary;
import com.drabenia.apps.ghacem.dashboard.ui.overview.models.MetaOverview;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.orders.NewOrderActivity;
import com.drabenia.apps.ghacem.util.NumberFormatter;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

public class OverviewFragment extends AuthBaseFragment implements OnChartValueSelectedListener, AuthBaseFragment.OnAuthenticatedListener {

    private OverviewViewModel overviewViewModel;

    private LineChart chart;
    private TextView textApprovedPayments;
    private TextView textOrdersAmount;
    private TextView textOrdersCount;
    private TextView textPaymentsInitiated;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        overviewViewModel =
                ViewModelProviders.of(this).get(OverviewViewModel.class);
        View root = inflater.inflate(R.layout.fragment_overview, container, false);

        textApprovedPayments = root.findViewById(R.id.txt_approved_payments);
        textOrdersAmount = root.findViewById(R.id.txt_order_requests);
        textOrdersCount = root.findViewById(R.id.txt_total_transactions);
        textPaymentsInitiated = root.findViewById(R.id.txt_payments_initiated);

        // The two panels navigate within the nav graph, while the order button opens
        // NewOrderActivity as a separate activity.
        root.findViewById(R.id.layout_approved_payment).setOnClickListener(this::onApprovePayment);
        root.findViewById(R.id.layout_order_requests).setOnClickListener(this::onOrderRequestList);
        root.findViewById(R.id.btn_order_request).setOnClickListener(this::onAddOrderRequest);

        chart = root.findViewById(R.id.chart1);
        setOnAuthenticatedListener(this);
        overviewViewModel.getStatusCode().observe(getViewLifecycleOwner(), (statusCode) -> {
            // Integer.equals compares values, so a boxed 401 from the view model matches here.
            if (statusCode.equals(401)) {
                handle401();
            }
        });
        setUp();
        return root;
    }

    /**
     * Reads the account from preferences on each run, so a run from onAuthenticated picks up
     * whatever account is stored by then; a null account is passed on as it is.
     */
    void setUp() {
        PrefManager prefManager = new PrefManager(getActivity());
        Account account = prefManager.getAccountInfo();
        overviewViewModel.setAccount(account);
        overviewViewModel.getMeta().observe(getViewLifecycleOwner(), new Observer<MetaOverview>() {
            @Override
            public void onChanged(MetaOverview metaOverview) {
                // Money totals get a "GHS " prefix and NumberFormatter's price text; the
                // transaction count is shown as a plain integer.
                textApprovedPayments.setText("GHS " + NumberFormatter.priceToString(metaOverview.getPayments_received()));
                textOrdersAmount.setText("GHS " + NumberFormatter.priceToString(metaOverview.getTotal_order_requests()));
                textOrdersCount.setText(String.valueOf(metaOverview.getTotal_order_transactions()));
                textPaymentsInitiated.setText("GHS " + NumberFormatter.priceToString(metaOverview.getPayments_initiated()));
            }
        });
        overviewViewModel.getEpochSummary().observe(getViewLifecycleOwner(), new Observer<EpochSummary>() {
            @Override
            public void onChanged(EpochSummary epochSummary) {
                setUpChart(epochSummary);
            }
        });
    }

    void onApprovePayment(View view) {
        // Both navigation handlers find the controller from the tapped view, so they work only
        // while that view sits inside a navigation host.
        NavDirections action = OverviewFragmentDirections.actionNavigationOverviewToNavigationPayments2();
        Navigation.findNavController(view).navigate(action);
    }

    void onOrderRequestList(View view) {
        NavDirections action = OverviewFragmentDirections.actionNavigationOverviewToNavigationOrders();
        Navigation.findNavController(view).navigate(action);
    }

    void onAddOrderRequest(View view) {
        startActivity(new Intent(getActivity(), NewOrderActivity.class));
    }

    /**
     * Runs for every summary: restyles the chart, fills it through setData and replays a 1.5
     * second animation along x. With the right axis off, only the left axis shows values,
     * abbreviated by LargeValueFormatter with suffixes such as k.
     */
    void setUpChart(EpochSummary epochSummary) {
        chart.setBackgroundColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = chart.getAxisLeft();

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0);
        leftAxis.setValueFormatter(new LargeValueFormatter());
        setData(epochSummary);
        chart.animateX(1500);

        Legend l = chart.getLegend();
        l.setFormSize(2.5f);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(8f);
        l.setTextColor(Color.BLACK);
        l.setXEntrySpace(5f);
        l.setYEntrySpace(5f);
    }

    /**
     * Builds one entry per date at x = 0, 1, 2 and so on, with y taken from the approved-payment
     * and order-request arrays at the same index; both arrays need at least as many values as
     * there are dates. For three dates the entries sit at x 0, 1 and 2, and the formatter maps x 1
     * back to the second date.
     */
    private void setData(EpochSummary epochSummary) {

        ArrayList<Entry> approvedPayments = new ArrayList<>();
        ArrayList<Entry> orderAmounts = new ArrayList<>();
        ArrayList<Entry> orderCounts = new ArrayList<>();
        ArrayList<Entry> paymentAmounts = new ArrayList<>();
        ArrayList<String> dates = new ArrayList<>();
        float[] xVals = new float[epochSummary.getDates().length];

        for (int i = 0; i < epochSummary.getDates().length; i++) {
            xVals[i] = (float) i;
            // The icon drawable attached to each entry is not drawn, because formatDataset turns
            // icons off.
            Entry val = new Entry(i, epochSummary.getApproved_payments()[i], getResources().getDrawable(R.drawable.selecteditem_dot));
            approvedPayments.add(val);
            Entry val_orders = new Entry(i, epochSummary.getOrder_requests()[i], getResources().getDrawable(R.drawable.selecteditem_dot));
            orderAmounts.add(val_orders);
        }

        String[] labels = epochSummary.getDates();
        // A new formatter is installed on every call, so the labels follow the latest dates on the
        // update path too.
        chart.getXAxis().setValueFormatter(new MyXAxisValueFormatter(labels, xVals));
        LineDataSet set1;
        LineDataSet set2;

        // Once data exists, the datasets are reused: index 0 holds approved payments and index 1
        // order amounts, in the order they are added below, and the chart is told to recompute its
        // bounds.
        if (chart.getData() != null) {
            if (chart.getData().getDataSetCount() >= 1) {
                set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
                set1.setValues(approvedPayments);
                set1.notifyDataSetChanged();
            }
            // The order-amount set is updated only when exactly two datasets exist, as built
            // below.
            if (chart.getData().getDataSetCount() == 2) {
                set1 = (LineDataSet) chart.getData().getDataSetByIndex(1);
                set1.setValues(orderAmounts);
                set1.notifyDataSetChanged();
            }

            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(approvedPayments, "Approved Payments");
            // formatDataset styles the set in place and returns it, so the reassignment keeps the
            // same object.
            set1 = formatDataset(set1, Color.BLACK, ContextCompat.getDrawable(getActivity(), R.drawable.grey));
            set2 = new LineDataSet(orderAmounts, "Order Requests");
            set2 = formatDataset(set2, Color.rgb(231, 5, 5), ContextCompat.getDrawable(getActivity(), R.drawable.grey));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            // set data
            chart.setData(data);
        }
    }

    /**
     * Both datasets get this style and differ only in line colour; setData passes the same fill
     * drawable to each.
     */
    private LineDataSet formatDataset(LineDataSet set1, int iColor, Drawable fillColor) {
        set1.setDrawIcons(false);

        // draw dashed line
        set1.enableDashedLine(10f, 5f, 0f);

        // line and point color
        set1.setColor(iColor);
        set1.setCircleColor(iColor);

        // line thickness and point size
        set1.setLineWidth(1f);
        set1.setCircleRadius(1.5f);

        // draw points as solid circles
        set1.setDrawCircleHole(false);

        // customize legend entry
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(2.5f);

        // text size of values
        set1.setValueTextSize(8f);

        // draw selection line as dashed
        set1.enableDashedHighlightLine(10f, 5f, 0f);

        // set the filled area
        set1.setDrawFilled(true);
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // Reads the axis minimum at draw time; with setUpChart fixing it at 0, the shaded
                // area reaches down to the zero line.
                return chart.getAxisLeft().getAxisMinimum();
            }
        });

        // set color of filled area
        if (Utils.getSDKInt() >= 18) {
            // drawables only supported on api level 18 and above
            set1.setFillDrawable(fillColor);
        } else {
            set1.setFillColor(iColor);
        }
        return set1;
    }

    @Override
    public void onAuthenticated() {
        setUp();
    }

    @Override
    public void onAuthenticationFail() {
        // Closes the host activity; requireNonNull throws if the fragment is no longer attached.
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only writes the entry and the visible and full axis ranges to the log; no fragment state
        // changes.
        Log.i("Entry selected", e.toString());

        Log.i("LOW HIGH", "low: " + chart.getLowestVisibleX() + ", high: " + chart.getHighestVisibleX());
        Log.i("MIN MAX", "xMin: " + chart.getXChartMin() + ", xMax: " + chart.getXChartMax() + ", yMin: " + chart.getYChartMin() + ", yMax: " + chart.getYChartMax());
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
    }

    /**
     * Turns x positions back into date labels, using the dates and the x values that setData
     * builds together, one per date.
     */
    public class MyXAxisValueFormatter extends ValueFormatter {

        private String[] mLabels;
        private float[] mValues;

        public MyXAxisValueFormatter(String[] labels, float[] xValues) {
            mLabels = labels;
            mValues = xValues;
        }

        /**
         * Linear search for the first position whose x equals the key exactly, returning -1 when
         * none does; it reads mValues up to the label count, so both arrays must be the same
         * length, as setData builds them.
         */
        int getLabelIndex(float key) {
            int index = -1;
            for (int e = 0; e < mLabels.length; e++) {
                if (mValues[e] == key) {
                    index = e;
                    break;
                } else continue;
            }
            return index;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            // Truncates x to an index and drops the first five characters, e.g. "abcdefgh" shows
            // as "fgh". Each label needs at least five characters. An x outside the dates, as the
            // chart puts around a single date, has no label.
            int index = (int) value;
            return index >= 0 && index < mLabels.length ? mLabels[index].substring(5) : "";
        }
    }
}
