/*
 * Loads the product list from the API when the screen opens and whenever the base list asks for
 * data again. getProducts shows the loading state, then either hides it and turns each product
 * into a list item, or hides it and shows the network error. Each item's title is the product
 * name. Its description joins every named package with its price. An indefinite Snackbar with
 * price information stays shown over the list.
 */
package com.drabenia.apps.ghacem.products;

import android.os.Bundle;
import android.util.Log;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.base.BaseListActivity;
import com.drabenia.apps.ghacem.models.Package;
import com.drabenia.apps.ghacem.models.Product;
import com.drabenia.apps.ghacem.network.ApiClient;
import com.drabenia.apps.ghacem.network.IApiMethods;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceListActivity extends BaseListActivity {

    IApiMethods iApiMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContent();
        Snackbar.make(findViewById(R.id.recycler_view), R.string.price_info_txt, Snackbar.LENGTH_INDEFINITE).show();
        // Must be set before the first getProducts call, which dereferences it.
        iApiMethods = ApiClient.getSimpleClient().create(IApiMethods.class);
        getProducts();
    }

    /** Retry and pull-to-refresh (BaseListActivity) reload the products. */
    @Override
    protected void getData(String urlPath) {
        getProducts();
    }

    private void getProducts() {
        showLoading();
        iApiMethods.getProducts().enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                hideLoading();
                // Only HTTP 200 refreshes the list. Any other code just hides the loading state
                // and shows no error.
                if(response.code() == 200){
                    List<Product> products = response.body();
                    List<BaseItem> items = new ArrayList<>();
                    if(products != null){
                        for (Product product : products){
                            BaseItem item = new BaseItem();
                            item.setTitle(product.name == null? "": product.name);
                            String priceString = "";
                            if(product.packages != null){
                                for (Package aPackage : product.packages){
                                    // The conditional binds tighter than +=, so a package with a
                                    // null name adds nothing at all, not even its price. Two named
                                    // packages give "name1 price1   name2 price2   ", ending in
                                    // three spaces.
                                    priceString += aPackage.name == null? "": aPackage.name + " " + aPackage.price + "   ";
                                }
                            }
                            item.setDescription(priceString);
                            items.add(item);
                        }
                    }
                    // Called even when the body is null, so the list is then replaced by an empty
                    // one.
                    setData(items);
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                hideLoading();
                showNetworkError();
                Log.e("PD", String.valueOf(t.getMessage()));
            }
        });
    }

}
