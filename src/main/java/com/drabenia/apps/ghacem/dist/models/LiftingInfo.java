/*
 * Bundles the lists of plants, delivery locations and lifting discounts with the id chosen from
 * each, where unset ids read 0. Unlike most models here it is not Serializable, so it cannot go
 * into a Bundle through putSerializable.
 */
package com.drabenia.apps.ghacem.dist.models;

import com.drabenia.apps.ghacem.models.AccountLiftingDiscount;
import com.drabenia.apps.ghacem.models.DeliveryLocation;
import com.drabenia.apps.ghacem.models.Plant;

import java.util.List;

public class LiftingInfo {
    public int selected_plant_id;
    public int selected_location_id;
    public int selected_discount_id;
    public List<Plant> plants;
    public List<DeliveryLocation> deliveryLocations;
    public List<AccountLiftingDiscount> accountLiftingDiscounts;
}
