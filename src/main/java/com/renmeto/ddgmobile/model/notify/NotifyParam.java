package com.renmeto.ddgmobile.model.notify;

/**
 * Named only by ApiService.getNotify(...); no screen sends it.
 */
public class NotifyParam {
}
