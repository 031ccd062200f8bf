/*
 * Lists products for a payment order, each row with a price, a per-truck quantity, a checkbox and
 * an editable quantity. Ticking a box adds the row's Product to selectedProducts and unticking
 * removes it, and getSelectedProducts hands out that same list. Typed quantities are written
 * straight into each Product's quantity field, capped at max_qty, so getProducts returns the
 * edited values.
 */
package com.drabenia.apps.ghacem.dist.orders.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.dist.cart.CartItem;
import com.drabenia.apps.ghacem.dist.models.Product;
import com.drabenia.apps.ghacem.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class PaymentOrderDetailsAdapter extends RecyclerView.Adapter<PaymentOrderDetailsAdapter.ViewHolder> {

    /**
     * Holds the same Product objects as products, not copies. Selection is tracked by object, and
     * contains and remove match entries through Product's equals.
     */
    ArrayList<Product> selectedProducts = new ArrayList<>();
    private ArrayList<Product> products;
    private List<CartItem> mItems;

    private Context mContext;

    /**
     * Only this constructor fills products and sets max_qty. The CartItem and Context-only
     * constructors start with no products, as a cart item carries no product to list.
     */
    public PaymentOrderDetailsAdapter(Context context, ArrayList<Product> products) {
        this.mContext = context;
        this.products = products;
        setUpData();
    }

    public PaymentOrderDetailsAdapter(Context context, List<CartItem> items) {
        this.mContext = context;
        this.mItems = items;
        this.products = new ArrayList<>();
    }

    public PaymentOrderDetailsAdapter() {
        this.products = new ArrayList<>();
    }

    public PaymentOrderDetailsAdapter(Context context) {
        this.mContext = context;
        this.products = new ArrayList<>();
    }

    // Each product's initial quantity becomes the most that can be entered for it
    private void setUpData() {
        // The new list holds the same Product objects, so setting max_qty here also changes the
        // objects in the list the caller passed in. With quantity 8, max_qty becomes 8, and any
        // later edit above 8 is cut to 8.
        ArrayList<Product> cappedProducts = new ArrayList<>();
        for (Product product : products) {
            product.max_qty = product.quantity;
            cappedProducts.add(product);
        }
        this.products = cappedProducts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment_order_detail, viewGroup, false);
        return new ViewHolder(v);
    }

    void selectProduct(int index) {
        selectedProducts.add(products.get(index));
    }

    void deselectProduct(int index) {
        // remove(Object) drops only the first match, and does nothing if the product is not in the
        // list.
        selectedProducts.remove(products.get(index));
    }

    public ArrayList<Product> getSelectedProducts() {
        return selectedProducts;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.product = products.get(position);
        holder.priceTxt.setText("₵");
        holder.priceTxt.append(NumberFormatter.priceToString(holder.product.selling_price));
        holder.title.setText(holder.product.name);
        // The cast to int drops any fraction of quantity_per_truck before it is shown.
        holder.quantityPerTruckTxt.setText(String.valueOf((int)holder.product.quantity_per_truck));
        // The box shows whether this row's product is selected; the last row's listener is taken
        // off first, so setting it selects nothing.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedProducts.contains(holder.product));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    // The row's current adapter position picks the product, so the toggle applies
                    // to the item now shown in this row.
                    selectProduct(holder.getAdapterPosition());
                } else {
                    deselectProduct(holder.getAdapterPosition());
                }
            }
        });

        holder.quantityTxt.setText(String.valueOf(holder.product.quantity));

        holder.quantityTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                try {
                    // Each change to the text is parsed at once. Empty or non-numeric text makes
                    // Integer.valueOf throw, which is caught and leaves quantity as it was. A
                    // value above max_qty is stored as max_qty: with max_qty 10, typing 15 stores
                    // 10 while the box still shows 15.
                    int qty = Integer.valueOf(charSequence.toString());
                    if (qty > holder.product.max_qty) qty = holder.product.max_qty;
                    holder.product.quantity = qty;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        holder.quantityTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // When the box loses focus, its text is rewritten to the capped value, so the
                // shown number matches the stored one. If the text cannot be parsed, for example
                // when it is empty, the box is set to max_qty, and that setText fires the watcher
                // above, which stores max_qty as the quantity.
                if (!focus) {
                    try {
                        int qty = Integer.valueOf(holder.quantityTxt.getText().toString());
                        if (qty > holder.product.max_qty) qty = holder.product.max_qty;
                        holder.quantityTxt.setText(String.valueOf(qty));
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.quantityTxt.setText(String.valueOf(holder.product.max_qty));
                    }

                }
            }
        });
    }

    /**
     * This is the list built by setUpData when the product-list constructor is used, and it
     * carries the quantities the user typed.
     */
    public ArrayList<Product> getProducts() {
        return products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView priceTxt;
        EditText quantityTxt;
        TextView quantityPerTruckTxt;
        CheckBox checkBox;
        Product product;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            priceTxt = (TextView) itemView.findViewById(R.id.price);
            quantityTxt = (EditText) itemView.findViewById(R.id.quantity);
            quantityPerTruckTxt = (TextView) itemView.findViewById(R.id.quantity_per_truck);
            checkBox = (CheckBox) itemView.findViewById(R.id.chk);
        }
    }
}
