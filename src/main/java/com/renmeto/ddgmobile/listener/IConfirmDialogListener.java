/*
 * Declares a single callback, onOk, taking no arguments and returning nothing.
 */
package com.renmeto.ddgmobile.listener;

public interface IConfirmDialogListener {
    void onOk();
}
