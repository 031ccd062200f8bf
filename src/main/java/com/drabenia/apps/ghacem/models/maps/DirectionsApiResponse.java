package com.drabenia.apps.ghacem.models.maps;

/**
 * Reply of IMapsApiMethods.getRoute. Nothing in the app calls getRoute or reads the reply.
 */
public class DirectionsApiResponse {
}
