package com.renmeto.ddgmobile.model.insertToken;

/**
 * Named only by ApiService.insertToken(...); no screen sends it.
 */
public class TokenInsert {
}
