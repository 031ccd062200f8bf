/*
 * Backs a RecyclerView of order-cart rows, one per Package in mItems. Each row edits a count and a
 * per-truck quantity, can switch on transport with a delivery location picked in a dialog, and can
 * show a depot spinner for self-lifting. Row listeners write edits straight into the Package at
 * the row's current adapter position, and count edits and removals report getTotal to the
 * CartAdapterCallbacks listener. The dialog reports back through onDeliveryLocationSelected with
 * the row position it was opened for, and the row is then rebound from the updated Package.
 * addCartItem works on a separate list, cartItems, which the rows never display.
 */
package com.drabenia.apps.ghacem.dist.cart.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.models.Package;
import com.drabenia.apps.ghacem.dist.orders.fragments.DeliveryLocationDialogFragment;
import com.drabenia.apps.ghacem.models.AccountLiftingDiscount;
import com.drabenia.apps.ghacem.models.DeliveryLocation;
import com.bumptech.glide.Glide;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the list adapter and the delivery-location callback, so the dialog it opens can
 * write the chosen location into the matching Package.
 */
public class OrderCartItemListAdapter extends RecyclerView.Adapter<OrderCartItemListAdapter.ViewHolder>
        implements DeliveryLocationDialogFragment.DeliveryLocationInteraction {

    private FragmentActivity mContext;
    private final List<Package> mItems = new ArrayList<>();
    private CartAdapterCallbacks mListener;
    /**
     * Separate from mItems: only addCartItem and clearCart touch it, so entries here never appear
     * as rows.
     */
    private List<Package> cartItems = new ArrayList<>();
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Set true by a long press on the overlay and false by a long press on the row; while true,
     * taps on the overlay do not remove the item.
     */
    private boolean elevatedState = false;
    /**
     * Passed unchanged to every delivery-location dialog this adapter opens.
     */
    private int mPackageId;
    List<AccountLiftingDiscount> mDepots = new ArrayList<>();
    /**
     * When non-null, binding forces every item's outlet_id to this value and keeps the depot
     * spinner hidden.
     */
    private Integer depotId;

    /**
     * Leaves depotId null, so items that need a self-lift depot show the spinner.
     */
    public OrderCartItemListAdapter(FragmentActivity fragmentActivity, int id) {
        this.mContext = fragmentActivity;
        mPackageId = id;
    }

    public OrderCartItemListAdapter(FragmentActivity rootActivity, int id, Integer depotId) {
        this.mContext = rootActivity;
        mPackageId = id;
        this.depotId = depotId;
    }

    /**
     * Stores the list reference without notifying, so rows already bound keep their old spinner
     * entries until they are bound again.
     */
    public void setDepots(List<AccountLiftingDiscount> depots) {
        mDepots = depots;
    }

    /**
     * Appends the item at the end and resets any incoming count to 1 and its per-truck quantity to
     * the unit rule, whatever values it arrived with.
     */
    public void addPackage(Package product) {


        if (product.uom == null) {
            product.uom = "Bag";
        }

        // Unit rule: "Tonne" gives 40 per truck and any other unit gives 850, the same rule as
        // default_quantity in onBindViewHolder, which a field left empty is reset to.
        product.quantity_per_truck = product.uom.equals("Tonne") ? 40.0f : 850.0f;


        product.quantity = 1;
        mItems.add(product);
        notifyItemInserted(mItems.size() - 1);


    }

    /**
     * Matches by id, not by object, and returns the first matching position, or -1 when no item
     * has that id.
     */
    private int findItem(Package pack) {

        for (Package itemRequiredInCart : mItems) {
            if (itemRequiredInCart.id == pack.id) {

                return mItems.indexOf(itemRequiredInCart);


            }
        }
        return -1;
    }


    /**
     * Empties both the displayed rows and cartItems, but does not call onTotalChanged.
     */
    public void clearCart() {
        mItems.clear();
        cartItems = new ArrayList<>();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mItems.size() == 0;
    }

    public void setAdapterListener(CartAdapterCallbacks listener) {

        mListener = listener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_cart, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every field of the row is set again below, because a recycled holder still shows the
        // previous item's values and listeners.
        holder.product = mItems.get(position);

        if (holder.product.uom == null) {
            holder.product.uom = "Bag";
        }

        holder.productNameTxt.setText(holder.product.name);

        // Used only by the per-truck focus listener: a "Tonne" row falls back to 40, any other
        // unit to 850.
        int default_quantity;

        if (holder.product.uom.equals("Tonne")) default_quantity = 40;
        else default_quantity = 850;

        // The watchers of the row's last item are taken off first, so the texts set here are not
        // written back.
        holder.truck_quantity.removeTextChangedListener(holder.truckWatcher);
        holder.qtyField.removeTextChangedListener(holder.qtyWatcher);
        // The float is cut to an int for display, so a stored 42.7 shows as "42".
        holder.truck_quantity.setText(String.valueOf((int) holder.product.quantity_per_truck));


        // A stored count of 0 or less shows as "1", but the item keeps its stored value because no
        // watcher is attached yet.
        int quantity = (int) mItems.get(holder.getAdapterPosition()).quantity;

        if (quantity > 0)
            holder.qtyField.setText(String.valueOf(quantity));
        else holder.qtyField.setText("1");

        holder.trucksCountTxt.setText(holder.product.uom.equals("Tonne")?
                mContext.getResources().getString(R.string.txt_truck_quantity_tonnes)
                : mContext.getResources().getString(R.string.txt_truck_quantity_bags));


        // Only rewrites the text; the quantity watcher then stores the new number and reports the
        // total. Text that is not an integer is logged and left unchanged.
        holder.incrementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    holder.qtyField.setText(
                            String.valueOf(
                                    Integer.valueOf(
                                            holder.qtyField.getText().toString())
                                            + 1));

                } catch (final Exception e) {
                    Log.e("Field Error", "unable to convert value in EditText Field");
                    e.printStackTrace();
                }
            }
        });

        // Stops at 1, so a field showing "1" stays at "1" and the count cannot reach 0 through
        // this button.
        holder.decrementTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (Integer.valueOf(holder.qtyField.getText().toString()) <= 1)
                        return;

                    holder.qtyField.setText(String.valueOf(Integer.valueOf(holder.qtyField.getText().toString()) - 1));
                } catch (final Exception e) {
                    Log.e("Field Error", "unable to convert value in EditText Field");
                    e.printStackTrace();
                }


            }
        });
        // Each keystroke is parsed as a float and stored on the item at the row's current
        // position, then the new total is reported. While the field is empty, or if the row has no
        // valid position, parsing or lookup throws and the previous count stays.
        holder.qtyField.addTextChangedListener(holder.qtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    mItems.get(holder.getAdapterPosition()).quantity = Float.valueOf(s.toString());
                    if (mListener != null)
                        mListener.onTotalChanged(getTotal());
                } catch (final Exception e) {
                    Log.e("Field Error", "error in textWatcher");
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // On focus loss, an empty field or a value below 1 becomes "1". Integer parsing also makes
        // "2.5" throw, so it resets to "1", while the watcher had stored 2.5 before.
        holder.qtyField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        if (holder.qtyField.getText().length() == 0
                                ||
                                Integer.valueOf(holder.qtyField.getText().toString()) < 1)

                            holder.qtyField.setText("1");
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    Log.e("Input Parse", "Error");
                    holder.qtyField.setText("1");
                }
            }
        });


        // Stores the per-truck quantity only; no total is reported because getTotal does not use
        // it.
        holder.truck_quantity.addTextChangedListener(holder.truckWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    mItems.get(holder.getAdapterPosition()).quantity_per_truck = Float.valueOf(s.toString());
                } catch (final Exception e) {
                    Log.e("Field Error", "error in textWatcher");
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On focus loss, empty, below-1 or non-integer text is replaced by this row's default, so
        // an emptied "Tonne" row shows "40" and the watcher stores 40.
        holder.truck_quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        if (holder.truck_quantity.getText().length() == 0
                                ||
                                Integer.valueOf(holder.truck_quantity.getText().toString()) < 1)

                            holder.truck_quantity.setText("" + default_quantity);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    Log.e("Input Parse", "Error");
                    holder.truck_quantity.setText("" + default_quantity);
                }
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Returns false, so the press is not consumed; the overlay switches between shown and
        // hidden.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                elevatedState = false;
                toggleVisibility(holder.overlay);
                return false;
            }
        });
        // Removal uses the row's position at the time of the tap, not the bind-time position, so
        // earlier removals do not shift it to the wrong item.
        holder.overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (elevatedState)
                    return;

                hideView(holder.overlay);
                removeItem(holder.getAdapterPosition());
                Snackbar.make(view, "Item Removed", Snackbar.LENGTH_SHORT).show();

            }
        });
        // Setting elevatedState here makes the overlay's tap listener return early, so hiding the
        // overlay this way does not also remove the item.
        holder.overlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                elevatedState = true;
                hideView(holder.overlay);
                return false;
            }
        });


        // The checks run in order and all are applied, so a later match overrides an earlier one:
        // a name containing both "42.5R" and "32.5N" ends with the red colour and the last image.
        if (holder.product.name.contains("32.5R")) {

            holder.productNameTxt.setTextColor(Color.parseColor("#1565c0"));
            holder.productIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.super_rapid));
        }

        if (holder.product.name.contains("42.5R")) {

            holder.productNameTxt.setTextColor(Color.parseColor("#444444"));
            holder.productIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.super_strong));

        }
        if (holder.product.name.contains("42.5N")) {

            holder.productNameTxt.setTextColor(Color.parseColor("#2e7d32"));
            holder.productIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ghacem_extra));

        }
        if (holder.product.name.contains("32.5N")) {

            holder.productNameTxt.setTextColor(Color.parseColor("#bf1e2e"));
            holder.productIV.setImageDrawable(mContext.getResources().getDrawable(R.drawable.super_cool));
        }

        // A URL longer than four characters replaces the bundled image with the remote one.
        if (holder.product.image_url != null && holder.product.image_url.length() > 4) {
            Glide.with(mContext)
                    .load(holder.product.image_url)
                    .into(holder.productIV);

            Glide.with(mContext)
                    .load(holder.product.image_url)
                    .into(holder.productIV);

        }

        // Attached before the switch is set from the item below, so if the recycled switch held
        // the other state, it fires during binding and writes back the same value it was set from.
        holder.mTransportationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    holder.mDeliveryDetailsLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.mDeliveryDetailsLayout.setVisibility(View.GONE);
                }
                mItems.get(holder.getAdapterPosition()).transport_inclusive = b;
            }
        });

        // The position is read at click time and handed to the dialog, which returns it with the
        // chosen location.
        holder.selectDeliveryLocBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
                int position = holder.getAdapterPosition();

                DeliveryLocationDialogFragment deliveryLocDialog = DeliveryLocationDialogFragment.newInstance(mPackageId, OrderCartItemListAdapter.this, position);
                deliveryLocDialog.show(transaction, "dialog");
            }
        });

        // Left as the layout or previous text when the item has no location name yet.
        if (holder.product.delivery_location_name != null)
            holder.deliveryLocTxt.setText(holder.product.delivery_location_name);

        if (holder.product.transport_inclusive) {
            holder.mDeliveryDetailsLayout.setVisibility(View.VISIBLE);
            holder.mTransportationToggle.setChecked(true);

        } else {
            holder.mDeliveryDetailsLayout.setVisibility(View.GONE);
            holder.mTransportationToggle.setChecked(false);
        }


        //Display Self Lifting Details
        holder.mDepotLayout.setVisibility(View.GONE);
        // With a fixed depot, the item's outlet is overwritten on every bind and the self-lift
        // branch is skipped.
        if (depotId != null)
            mItems.get(position).outlet_id = depotId;

        else if (holder.product.self_lift_depot_location_required) {


            holder.mDepotLayout.setVisibility(View.VISIBLE);

            // Labels follow mDepots order, so a spinner index maps straight back to
            // mDepots.get(index).
            String[] depotLocations = new String[mDepots.size()];
            // The depot already chosen for the item stays selected when the row is bound again.
            int selected = 0;

            for (AccountLiftingDiscount depot : mDepots) {
                depotLocations[mDepots.indexOf(depot)] = depot.name;
                if (holder.product.outlet_id != null && holder.product.outlet_id == depot.id) selected = mDepots.indexOf(depot);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, depotLocations);
            holder.mDepotSpinner.setAdapter(adapter);
            // With no saved match, index 0 is selected, so the first depot shows.
            holder.mDepotSpinner.setSelection(selected);

            // Stores the selected depot's id on the item at the row's current position.
            holder.mDepotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    AccountLiftingDiscount depot = mDepots.get(i);
                    mItems.get(holder.getAdapterPosition()).outlet_id = depot.id;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        }

    }


    /**
     * Reports the new total after the row is gone, so the listener sees the sum without the
     * removed item.
     */
    private void removeItem(int position) {
        mItems.remove(position);
        notifyItemRangeRemoved(position, 1);
        if (mListener != null) mListener.onTotalChanged(getTotal());
    }

    /**
     * Flips between VISIBLE and GONE; an INVISIBLE overlay counts as not GONE and becomes GONE.
     */
    private void toggleVisibility(View _overlay) {
        _overlay.setVisibility(_overlay.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    private void hideView(View _overlay) {

        _overlay.setVisibility(View.GONE);

    }

    /**
     * Sums quantity times price over the shown items; for example 2 at 50 and 3 at 40 give 220.
     * Per-truck quantities play no part.
     */
    public float getTotal() {

        float total = 0;
        for (Package pack : mItems) {
            total += (pack.quantity * pack.price);
        }
        return total;
    }

    /**
     * Keeps only items with a count above 0, in list order; the returned list holds the same
     * Package objects, so later edits in the rows show through it.
     */
    public ArrayList<Package> getProducts() {
        ArrayList<Package> packages = new ArrayList<>();
        for (Package pack : mItems) {
            if (pack.quantity > 0) packages.add(pack);
        }
        return packages;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks for an entry in cartItems with the same id; on a match it adds the incoming count to
     * it, so 3 plus 2 gives 5, and returns "Product already exists". Otherwise it appends the
     * product and returns the success message.
     */
    public String addCartItem(Package product) {
        String message = null;
        for (Package pack : cartItems) {
            if (product.id == pack.id) {
                pack.quantity += product.quantity;
                message = "Product already exists";
                break;
            }
        }

        if (message == null) {
            cartItems.add(product);
            message = "Product successfully added to cart";
        }

        return message;
    }

    @Override
    public void onDeliveryLocationSelected(DeliveryLocation deliveryLocation) {

    }

    /**
     * Sets the location and turns transport on, then rebinds from this position to the end; with 5
     * rows and position 2, rows 2, 3 and 4 are bound again.
     */
    @Override
    public void onDeliveryLocationSelected(DeliveryLocation deliveryLocation, int packagePosition) {

        mItems.get(packagePosition).delivery_location_id = deliveryLocation.id;
        mItems.get(packagePosition).delivery_location_name = deliveryLocation.name;
        mItems.get(packagePosition).transport_inclusive = true;
        notifyItemRangeChanged(packagePosition, mItems.size() - packagePosition);
    }

    /**
     * Caches the row's views once per inflated row; product and the two watchers are replaced on
     * each bind, and the watchers are kept so the next bind can detach them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        Package product;
        View incrementTxt;
        View decrementTxt;
        TextView productNameTxt;
        TextView trucksCountTxt;
        EditText qtyField;
        EditText truck_quantity;
        TextWatcher qtyWatcher, truckWatcher;
        ImageView productIV;
        View overlay;
        TextView itemLiftingInfoTxt;
        View editBtn;
        View mLiftingDetailsLayout;
        View mDeliveryDetailsLayout;
        Switch mTransportationToggle;
        TextView deliveryLocTxt;
        View selectDeliveryLocBtn;
        View mDepotLayout;
        Spinner mDepotSpinner;

        public ViewHolder(View itemView) {
            super(itemView);
            incrementTxt = itemView.findViewById(R.id.increment);
            decrementTxt = itemView.findViewById(R.id.decrement);
            productNameTxt = itemView.findViewById(R.id.name);
            trucksCountTxt = itemView.findViewById(R.id.txt_truck_quantity);

            qtyField = itemView.findViewById(R.id.qty_field);
            truck_quantity = itemView.findViewById(R.id.bags_qty_field);

            productIV = itemView.findViewById(R.id.product_image);

            overlay = itemView.findViewById(R.id.overlay);
            itemLiftingInfoTxt = itemView.findViewById(R.id.item_lifting_info);
            editBtn = itemView.findViewById(R.id.item_edit);

            mLiftingDetailsLayout = itemView.findViewById(R.id.lifting_details_layout);
            mDeliveryDetailsLayout = itemView.findViewById(R.id.delivery_details_layout);
            mDepotLayout = itemView.findViewById(R.id.depot_layout);

            mTransportationToggle = itemView.findViewById(R.id.swt_tr);
            deliveryLocTxt = itemView.findViewById(R.id.location_info_txt);
            selectDeliveryLocBtn = itemView.findViewById(R.id.location_selection_btn);
            mDepotSpinner = itemView.findViewById(R.id.depot_spinner);

        }
    }

    /**
     * onTotalChanged receives getTotal after a count edit or a removal, and only when a listener
     * has been set.
     */
    public interface CartAdapterCallbacks {
        void onTotalChanged(float total);

        void onPackageChangeRequest();
    }


}
