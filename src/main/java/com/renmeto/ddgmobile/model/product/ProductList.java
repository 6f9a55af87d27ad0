package com.renmeto.ddgmobile.model.product;

import java.util.List;

/**
 * One loaded page of products, shown as one grid row.
 */
public class ProductList {
    List<Product> productList;

    public ProductList(List<Product> productList) {
        this.productList = productList;
    }

    public List<Product> getProductList() {
        return productList;
    }
}
