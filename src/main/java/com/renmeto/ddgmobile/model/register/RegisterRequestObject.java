package com.renmeto.ddgmobile.model.register;

/**
 * Named only by ApiService.register(...); no screen sends it.
 */
public class RegisterRequestObject {
}
