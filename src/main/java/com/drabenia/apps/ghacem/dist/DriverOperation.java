/*
 * Driver-side operations; both IDriver queries return null here, so callers must handle null.
 */
package com.drabenia.apps.ghacem.dist;

import com.drabenia.apps.ghacem.dist.models.DeliveryRequest;

import java.util.List;

public abstract class DriverOperation implements IDriver {
    /**
     * Package-private and abstract, so only a concrete subclass in this package can implement it.
     */
    abstract void GetDriverDetails();

    @Override
    public List<DeliveryRequest> GetDeliveries() {
        return null;
    }

    @Override
    public DeliveryRequest GetDeliveryDetails() {
        return null;
    }


}
