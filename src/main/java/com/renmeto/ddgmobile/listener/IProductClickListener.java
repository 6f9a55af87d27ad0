/*
 * Declares one callback that passes product code, category and the Product object together.
 */
package com.renmeto.ddgmobile.listener;

import com.renmeto.ddgmobile.model.product.Product;

public interface IProductClickListener {
    void onClick(String productCode, String category, Product product);
}
