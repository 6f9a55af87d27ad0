package com.renmeto.ddgmobile.model.register;

/**
 * Named only by ApiService.getDistrict(int); no screen reads it.
 */
public class District {
}
