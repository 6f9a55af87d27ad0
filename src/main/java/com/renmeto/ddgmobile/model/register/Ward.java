package com.renmeto.ddgmobile.model.register;

/**
 * Named only by ApiService.getWard(int); no screen reads it.
 */
public class Ward {
}
