/*
 * Driver-side queries for delivery requests: a list, and a single request's details.
 */
package com.drabenia.apps.ghacem.dist;

import com.drabenia.apps.ghacem.dist.models.DeliveryRequest;

import java.util.List;

public interface IDriver {
    List<DeliveryRequest> GetDeliveries();

    DeliveryRequest GetDeliveryDetails();
}
