package com.renmeto.ddgmobile.model.brand;

import java.util.List;

/**
 * All brands as one row of the filter list.
 */
public class BrandList {
    List<Brand> brandList;

    public BrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }

    public List<Brand> getBrandList() {
        return brandList;
    }
}
