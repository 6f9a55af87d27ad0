package com.renmeto.ddgmobile.model.register;

/**
 * Named only by ApiService.getCity(); no screen reads it.
 */
public class City {
}
