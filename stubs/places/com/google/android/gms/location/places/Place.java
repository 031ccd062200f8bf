/*
 * Stand-in for the old Places API (com.google.android.gms.location.places), a Google service that
 * was removed and no registry here serves: a picked place. Nothing here picks one, since the
 * pickers report that the service is not available.
 */
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();
}
