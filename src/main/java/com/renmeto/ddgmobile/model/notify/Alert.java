package com.renmeto.ddgmobile.model.notify;

/**
 * Named only by ApiService.getNotify(...); no screen reads it.
 */
public class Alert {
}
