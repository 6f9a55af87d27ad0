package com.renmeto.ddgmobile.model.slide;

import java.util.List;

/**
 * The slides as one row of the home list.
 */
public class SlideWrapper {
    List<SlideModel> list;

    public SlideWrapper(List<SlideModel> list) {
        this.list = list;
    }

    public List<SlideModel> getList() {
        return list;
    }
}
