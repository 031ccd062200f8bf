/*
 * Plain holder of a cart entry's name, price and image URL.
 */
package com.drabenia.apps.ghacem.dist.cart;

public class CartItem {

public String name,price,image_url;
}
