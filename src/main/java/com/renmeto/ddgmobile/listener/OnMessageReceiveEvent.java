/*
 * Wraps one Notify so it travels as a single object; the field is package-private and can also be
 * replaced through setNewNotify.
 */
package com.renmeto.ddgmobile.listener;

import com.renmeto.ddgmobile.model.notify.Notify;

public class OnMessageReceiveEvent {
    Notify newNotify;

    public OnMessageReceiveEvent(Notify newNotify) {
        this.newNotify = newNotify;
    }

    public Notify getNewNotify() {
        return newNotify;
    }

    public void setNewNotify(Notify newNotify) {
        this.newNotify = newNotify;
    }
}
