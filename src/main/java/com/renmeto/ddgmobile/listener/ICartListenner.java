package com.renmeto.ddgmobile.listener;

/**
 * Both callbacks identify the item only by its position in the cart; quantity is the new value.
 */
public interface ICartListenner {
    void onDelete(int pos);
    void onInputQuantity(int pos, int quantity);

}
