/*
 * Runs the lifting step of an order: the user picks plant or depot lifting, optionally adds
 * transport with a delivery location, picks a metric and a date, then proceeds. When the view is
 * created, it wires the widgets, loads the saved LiftingInfo and fetches plants; turning the depot
 * toggle on fetches depots, and the delivery-location dialog reports back through
 * onDeliveryLocationSelected. The network callbacks fill the spinners and restore earlier choices
 * from the saved LiftingInfo, and onClick later reads those lists by spinner position. Proceeding
 * builds an OrderRequestPayload, saves a new LiftingInfo and passes the payload to the host
 * activity.
 */
package com.drabenia.apps.ghacem.dist.orders.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentTransaction;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.AuthBaseFragment;
import com.drabenia.apps.ghacem.dist.models.Account;
import com.drabenia.apps.ghacem.dist.models.LiftingInfo;
import com.drabenia.apps.ghacem.dist.models.OrderRequestPayload;
import com.drabenia.apps.ghacem.models.AccountLiftingDiscount;
import com.drabenia.apps.ghacem.models.DeliveryLocation;
import com.drabenia.apps.ghacem.models.Plant;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.drabenia.apps.ghacem.util.PrefManager;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.material.textfield.TextInputEditText;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LiftingPolicyFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LiftingPolicyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LiftingPolicyFragment extends AuthBaseFragment
        implements View.OnClickListener, AuthBaseFragment.OnAuthenticatedListener, DeliveryLocationDialogFragment.DeliveryLocationInteraction {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "LiftingPolicyFragment";

    /**
     * Distinct request codes let onActivityResult tell an autocomplete result from a place-picker
     * result.
     */
    private final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 201;
    private final int PLACE_PICKER_REQUEST = 442;
    private Spinner metricSpinner, plantSpinner, locationSpinner, liftingSrcSpinner;
    private ToggleButton mDepotToggle;
    private TextInputEditText mDateTxt;
    private Button selectDeliveryLocBtn;

    private PrefManager mPrefManager;

    private String mParam1;
    private String mParam2;
    /**
     * Set only by the transport switch; onClick reads it both to require a delivery location and
     * to mark the payload transport inclusive.
     */
    private boolean mIsTransportIncluded;

    private OnFragmentInteractionListener mListener;
    private OrderRequestPayload orderRequestPayload;
    private TextView deliveryLocTxt,mDepotLabel;
    /**
     * Stays null until the delivery-location dialog calls back, and onClick refuses to proceed
     * with transport on while it is null.
     */
    private DeliveryLocation mDeliveryLocation;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LiftingPolicyFragment.
     */
    public static LiftingPolicyFragment newInstance(String param1, String param2) {
        // Parameters go through the arguments Bundle rather than fields because the framework
        // keeps arguments when it re-creates the fragment.
        LiftingPolicyFragment fragment = new LiftingPolicyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public LiftingPolicyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lifting_policy, container, false);
    }

    /**
     * Built in onViewCreated, so each network method here assumes the view has already been
     * created.
     */
    IApiMethods iApiMethods;

    View mLiftingSourceLayout, mPlantLayout, mTransportLayout;
    /**
     * Null until getPlants gets a 200 response; every reader checks for null or empty before
     * indexing it by the plant spinner position.
     */
    private List<Plant> plants;
    /**
     * Earlier choices read from PrefManager; the fetch callbacks use its selected ids to preselect
     * spinner rows.
     */
    private LiftingInfo mLiftingInfo;
    /**
     * Filled by getLiftingSources and cleared when the depot toggle is turned off, so it only
     * holds data while depot lifting is chosen.
     */
    private List<AccountLiftingDiscount> accountLiftingDiscounts;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);

        mLiftingSourceLayout = view.findViewById(R.id.lifting_src_layout);
        mPlantLayout = view.findViewById(R.id.plant_layout);
        mDepotToggle = view.findViewById(R.id.depot_toggle);
        mTransportLayout = view.findViewById(R.id.transport_layout);
        mDepotLabel = view.findViewById(R.id.depot_label);
        // Plant lifting is the starting mode, so the depot source row is hidden and the plant row
        // shown below.
        mLiftingSourceLayout.setVisibility(View.GONE);mPlantLayout.setVisibility(View.GONE);
        locationSpinner = view.findViewById(R.id.location_spinner);
        liftingSrcSpinner = view.findViewById(R.id.lifting_src_spinner);

        mPrefManager = new PrefManager(getActivity());
        mLiftingInfo = mPrefManager.getLiftingInfo();


        mDepotLabel.setText("Plant Selected");
        mPlantLayout.setVisibility(View.VISIBLE);
        // With nothing saved, a fresh LiftingInfo is used so the callbacks can read its selected
        // ids without a null check.
        if(mLiftingInfo == null){
            mLiftingInfo = new LiftingInfo();
        }

        mDateTxt =  view.findViewById(R.id.date);
        // The picker opens only when the field gains focus, so tapping it again while it already
        // has focus does not reopen the dialog.
        mDateTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectDate();
                }

            }
        });
        final View liftingDetails = view.findViewById(R.id.lifting_details);
        Switch transportSwitch = view.findViewById(R.id.swt_tr);
        // Turning transport on reveals the lifting details section and records the choice in
        // mIsTransportIncluded.
        transportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                liftingDetails.setVisibility(b ? View.VISIBLE : View.GONE);
                mIsTransportIncluded = b;
            }
        });


        deliveryLocTxt = view.findViewById(R.id.location_info_txt);
        selectDeliveryLocBtn = view.findViewById(R.id.location_selection_btn);
        selectDeliveryLocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until plants have loaded, or when there are none, there is no plant id to pass
                // to the dialog, so the button does nothing.
                if(plants == null || plants.size() == 0)
                    return;

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The dialog is scoped to the plant currently shown in the plant spinner; it calls
                // back into this fragment, which it receives as its listener.
                int plantId = plants.get(plantSpinner.getSelectedItemPosition()).id;

                DeliveryLocationDialogFragment deliveryLocDialog = DeliveryLocationDialogFragment.newInstance(plantId,LiftingPolicyFragment.this);
                deliveryLocDialog.show(ft, "dialog");
            }
        });

        TextView customerNameTxt =  view.findViewById(R.id.customer_name);
        TextView customerCodeTxt = view.findViewById(R.id.customer_code);

        // Labels come from the account name and code that PrefManager holds for the signed-in
        // account.
        customerNameTxt.setText("Account Name: ");
        customerNameTxt.append(mPrefManager.getAccountName());
        customerCodeTxt.setText("Account Code: ");
        customerCodeTxt.append(mPrefManager.getAccountCode());

        plantSpinner = view.findViewById(R.id.plant_spinner);
        plantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(mIsTransportIncluded){

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        metricSpinner = view.findViewById(R.id.metric_spinner);

        // Metric choices come from a string-array resource; onClick sends the chosen item's text
        // as the payload metric.
        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(getActivity(), R.array.order_metric, android.R.layout
                        .simple_list_item_1);

        metricSpinner.setAdapter(staticAdapter);

        // The proceed button is the only view routed to this fragment's own onClick.
        view.findViewById(R.id.proceed_btn).setOnClickListener(this);
        // Depot mode shows only the lifting source row and hides the plant and transport rows,
        // after starting a fetch of depots; plant mode restores the plant and transport rows.
        mDepotToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mDepotLabel.setText("Depot Selected");
                    mLiftingSourceLayout.setVisibility(View.VISIBLE); mPlantLayout.setVisibility(View.VISIBLE);
                    getLiftingSources();
                    mTransportLayout.setVisibility(View.GONE);mPlantLayout.setVisibility(View.GONE);
                }
                else{
                    mDepotLabel.setText("Plant Selected");
                    mTransportLayout.setVisibility(View.VISIBLE);
                    mLiftingSourceLayout.setVisibility(View.GONE); mPlantLayout.setVisibility(View.VISIBLE);
                    // Clearing the depot list forces a fresh fetch the next time the toggle is
                    // turned on.
                    accountLiftingDiscounts = null;
                    if(plants != null) {
                        //set selection for plant spinner
                        for (Plant plant : plants) {
                            // The first plant whose lower-cased name contains tema becomes the
                            // selection; if none matches, the spinner keeps its current row.
                            if (plant.name.toLowerCase().contains("tema")) {
                                plantSpinner.setSelection(plants.indexOf(plant));
                                break;//stop iteration
                            }
                        }
                    }
                }
            }
        });

        // Registers for the base class's authentication callbacks before the first plant request,
        // so a retry after re-authentication reaches onAuthenticated.
        setOnAuthenticatedListener(this);
        getPlants();


    }

    /**
     * Opens a date picker that starts on today's date and writes the chosen day both to startDate
     * and to the date field.
     */
    void selectDate() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, hence the +1; parts are not
                        // zero-padded, so monthOfYear 2 and dayOfMonth 5 end the text with -3-5.
                        startDate = year
                                + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        mDateTxt.setText(year
                                + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private String startDate;
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Fetches depot lifting sources and, on HTTP 200 with a non-empty list, fills the lifting
     * source spinner; other status codes and failures leave the spinner unchanged.
     */
    private void getLiftingSources() {

        iApiMethods.getDepotsForOrder("depot").enqueue(new Callback<List<AccountLiftingDiscount>>() {
            @Override
            public void onResponse(Call<List<AccountLiftingDiscount>> call, Response<List<AccountLiftingDiscount>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    accountLiftingDiscounts = response.body();



                    if(accountLiftingDiscounts != null){
                        if(accountLiftingDiscounts.size() > 0){
                            String[] names = new String[accountLiftingDiscounts.size()];
                            Iterator<AccountLiftingDiscount> iterator = accountLiftingDiscounts.iterator();
                            while (iterator.hasNext()){
                                AccountLiftingDiscount accountLiftingDiscount = iterator.next();
                                // Each name is stored at the index that indexOf reports for its
                                // element, so the adapter rows follow the list positions that
                                // onClick later reads.
                                names[accountLiftingDiscounts.indexOf(accountLiftingDiscount)] = accountLiftingDiscount.name;
                            }

                            ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                                    names);
                            liftingSrcSpinner.setAdapter(adapter);

                            // Restores the saved depot choice; with no matching id, the first row
                            // is selected.
                            int index = getLiftingIndexById(accountLiftingDiscounts,mLiftingInfo.selected_discount_id);
                            liftingSrcSpinner.setSelection(index);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AccountLiftingDiscount>> call, Throwable t) {

            }
        });

    }

    private List<DeliveryLocation> deliveryLocations;

    /**
     * Loads delivery locations for the selected plant, sending that plant's id as the package id,
     * and fills the location spinner on HTTP 200 with a non-empty body.
     */
    private void getDeliveryLocations() {
        Integer productPkgId = null;
        if(plants !=null){
            if(plants.size() >0){

                productPkgId = plants.get(plantSpinner.getSelectedItemPosition()).id;
                Log.e("777","acquired package id: "+productPkgId);
            }
        }

        iApiMethods.getDeliveryLocations(""+productPkgId).enqueue(new Callback<List<DeliveryLocation>>() {
            @Override
            public void onResponse(Call<List<DeliveryLocation>> call, Response<List<DeliveryLocation>> response) {
                Log.e("777","response code:"+response.code());
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    deliveryLocations = response.body();
                    Log.e("777","response code:"+deliveryLocations.size());


                    if(deliveryLocations != null){
                        if(deliveryLocations.size() > 0){
                            String[] names = new String[deliveryLocations.size()];
                            Iterator<DeliveryLocation> iterator = deliveryLocations.iterator();
                            while (iterator.hasNext()){
                                DeliveryLocation deliveryLocation = iterator.next();
                                names[deliveryLocations.indexOf(deliveryLocation)] = deliveryLocation.name;
                            }

                            ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                                    names);
                            locationSpinner.setAdapter(adapter);

                            // Preselects the saved location, or the first row when its id is not
                            // in the list.
                            int pos = getDeliveryLocationIndexById(deliveryLocations,mLiftingInfo.selected_location_id);
                            locationSpinner.setSelection(pos);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<DeliveryLocation>> call, Throwable t) {
                Log.e("777","error:"+t.getMessage());
            }
        });


    }

    /**
     * Fetches plants into the plant spinner; a 200 response fills it, a 401 is passed to the base
     * class's handle401, and other codes or transport failures do nothing.
     */
    private void getPlants() {
        iApiMethods.getPlants().enqueue(new Callback<List<Plant>>() {
            @Override
            public void onResponse(Call<List<Plant>> call, Response<List<Plant>> response) {

                    switch (response.code()) {
                        case HttpURLConnection.HTTP_OK:
                            plants = response.body();
                            if (plants != null) {
                                if (plants.size() > 0) {
                                    String[] names = new String[plants.size()];
                                    Iterator<Plant> iterator = plants.iterator();
                                    while (iterator.hasNext()) {
                                        Plant plant = iterator.next();
                                        names[plants.indexOf(plant)] = plant.name;
                                    }

                                    ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                                            names);
                                    plantSpinner.setAdapter(adapter);


                                    // Restores the plant saved by an earlier onClick; when no
                                    // saved id matches, the first plant is selected.
                                    int index = getPlantIndexById(plants, mLiftingInfo.selected_plant_id);
                                    plantSpinner.setSelection(index);
                                }
                            }

                            break;
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            handle401();
                            break;
                    }

            }

            @Override
            public void onFailure(Call<List<Plant>> call, Throwable t) {

            }
        });

    }



    /**
     * Scans every plant and keeps the list position of the last one whose id matches; with no
     * match the result is 0. For ids 3, 7 and 9, a selected id of 7 gives 1 and a selected id of 5
     * gives 0.
     */
    private int getPlantIndexById(List<Plant> plants, int selected_plant_id) {
        int position = 0;
        for(Plant plant: plants){
            if(plant.id == selected_plant_id){
                position = plants.lastIndexOf(plant);
            }
        }
        return position;
    }

    /**
     * Same search as getPlantIndexById over depot lifting sources: last match wins, and 0 is
     * returned when nothing matches.
     */
    private int getLiftingIndexById(List<AccountLiftingDiscount> accountLiftingDiscounts, int selected_discount_id) {
        int position = 0;
        for(AccountLiftingDiscount accountLiftingDiscount: accountLiftingDiscounts){
            if(accountLiftingDiscount.id == selected_discount_id){
                position = accountLiftingDiscounts.lastIndexOf(accountLiftingDiscount);
            }
        }
        return position;
    }

    /**
     * Called by DeliveryLocationDialogFragment with the user's choice; storing it here is what
     * lets onClick pass the transport check.
     */
    @Override
    public void onDeliveryLocationSelected(DeliveryLocation deliveryLocation) {
        Log.d("LocationSelected",deliveryLocation.name);
        mDeliveryLocation = deliveryLocation;
        deliveryLocTxt.setText("You have selected "+mDeliveryLocation.name);
        selectDeliveryLocBtn.setText("Change Location");
    }

    /**
     * Same last-match search as the other index helpers, defaulting to position 0 when the saved
     * location id is absent.
     */
    private int getDeliveryLocationIndexById(List<DeliveryLocation> deliveryLocations, int selected_location_id) {
        int pos = 0;
        for(DeliveryLocation location: deliveryLocations){
            if(location.id == selected_location_id){
                pos = deliveryLocations.lastIndexOf(location);
            }
        }
        return pos;
    }

    /**
     * Launches the Play services place picker; if Play services is missing or needs repair, the
     * exception is printed and nothing opens.
     */
    public void pickPlace(){
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts place autocomplete in overlay mode; Play services errors are swallowed, so the call
     * can quietly do nothing.
     */
    public void findPlace(View view) {
        try {
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .build(getActivity());
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // ignored
        }
    }

    /**
     * Autocomplete results are only logged, either the place name or the error status; a picked
     * place is only shown in a toast and is not stored in any field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                Log.i(TAG, "Place: " + place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Log.i(TAG, status.getStatusMessage());

            }
        }

        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(data, getActivity());
                String toastMsg = String.format("Place: %s", place.getName());
                Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Forwards to the host only while attached, because onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    /**
     * Generic form of the index search that reads each element's declared int field named id by
     * reflection; an element whose field cannot be found or read is printed and skipped, and the
     * result is 0 when nothing matches.
     */
    private static class ObjectHelper<T> {
        protected int getLiftingIndexById(List<T> accountLiftingDiscounts, int selected_discount_id) {
            int position = 0;
            for(T accountLiftingDiscount: accountLiftingDiscounts){
                try {
                    Field field = accountLiftingDiscount.getClass().getDeclaredField("id");
                    if(field.getInt(accountLiftingDiscount) == selected_discount_id){
                        position = accountLiftingDiscounts.lastIndexOf(accountLiftingDiscount);
                    }
                } catch (IllegalAccessException | NoSuchFieldException e) {
                    e.printStackTrace();
                }

            }
            return position;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement OnFragmentInteractionListener makes attaching fail at
        // once with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference means late callbacks after detach skip the listener calls
        // guarded by null checks.
        mListener = null;
    }

    /**
     * Builds the order payload from the current widgets; it proceeds only when an account is
     * stored and at least one plant has loaded, and otherwise returns without feedback.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.proceed_btn:
                String metric = metricSpinner.getSelectedItem().toString();
                orderRequestPayload = new OrderRequestPayload();

                Account account = mPrefManager.getAccountInfo();
                if(account != null) {
                    orderRequestPayload.account_id = account.id;

                    if(mIsTransportIncluded){
                        // With transport on but no delivery location chosen yet, proceeding is
                        // blocked silently.
                        if(mDeliveryLocation == null)
                            return;
                    }

                    // A new LiftingInfo holds this visit's lists and selected ids; the saved copy
                    // is what onViewCreated reads to preselect spinner rows next time.
                    LiftingInfo liftingInfo = new LiftingInfo();
                    if(plants !=null){
                        if(plants.size() >0){
                            // The selected plant's id is sent as product_package_id, taken by
                            // spinner position, so the plant list and adapter must stay in the
                            // same order.
                            orderRequestPayload.product_package_id =  plants.get(plantSpinner.getSelectedItemPosition()).id;
                            liftingInfo.plants = plants;
                            liftingInfo.selected_plant_id = orderRequestPayload.product_package_id;

                            // Depot lifting never includes transport; the selected depot's id and
                            // name are copied from the lifting source spinner only when the depot
                            // list has loaded.
                            if(mDepotToggle.isChecked()){
                                //depot

                                orderRequestPayload.transport_inclusive = false;
                                if(accountLiftingDiscounts !=null){
                                    if(accountLiftingDiscounts.size() >0){
                                        orderRequestPayload.account_lifting_discount_id =  accountLiftingDiscounts.get(liftingSrcSpinner.getSelectedItemPosition()).id;
                                        orderRequestPayload.depot_name = accountLiftingDiscounts.get(liftingSrcSpinner.getSelectedItemPosition()).name;
                                        liftingInfo.accountLiftingDiscounts = accountLiftingDiscounts;
                                        liftingInfo.selected_discount_id = orderRequestPayload.account_lifting_discount_id;
                                    }
                                }

                            }else{
                                //plant

                                if(mIsTransportIncluded){

                                    // Plant lifting with transport sends the chosen delivery
                                    // location id, which the check above guarantees is non-null.
                                    orderRequestPayload.transport_inclusive = true;

                                    orderRequestPayload.delivery_location_id = mDeliveryLocation.id;
                                    mLiftingInfo.selected_location_id = mDeliveryLocation.id;

                                }
                                else{
                                    // Without transport no delivery location is sent.
                                    orderRequestPayload.delivery_location_id = null;
                                }

                            }

                            // Saved before the host is told to move on, so the choices persist
                            // even if the next step fails.
                            mPrefManager.saveLiftingInfo(liftingInfo);
                            orderRequestPayload.metric = metric;


                            // The host receives the finished payload to continue the order flow.
                            if (mListener != null) {
                                mListener.onNextBtnClick(orderRequestPayload);
                            }
                        }
                    }
                }

                break;


        }
    }

    /**
     * Called by the base class after it re-authenticates, so the plant request that got a 401 is
     * repeated.
     */
    @Override
    public void onAuthenticated() {
        getPlants();
    }

    /**
     * When re-authentication fails, the whole host activity is closed.
     */
    @Override
    public void onAuthenticationFail() {
        getActivity().finish();
    }

    /**
     * The two-argument variant of the dialog callback is left empty; only the single-argument
     * version records a selection.
     */
    @Override
    public void onDeliveryLocationSelected(DeliveryLocation deliveryLocation, int itemId) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the payload built by onClick when the user proceeds.
         */
        void onNextBtnClick(OrderRequestPayload orderRequestPayload);
        void onFragmentInteraction(Uri uri);
    }


}
