package com.renmeto.ddgmobile.listener;

/**
 * Both callbacks identify the item only by comparePos; quantity is the newly entered value.
 */
public interface ICartListenner {
    void onDelete(int comparePos);
    void onInputQuantity(int comparePos, int quantity);

}
