package com.renmeto.ddgmobile.listener.filter;

import com.renmeto.ddgmobile.model.brand.Brand;

import java.util.List;

public interface IBrandClick {
    /**
     * Passes the whole brand list with each brand's selection flag, not one brand per call.
     */
    void onSelect(List<Brand> listBrand);
}
