package com.renmeto.ddgmobile.listener;

/**
 * Passes only text; the receiver gets no id or position.
 */
public interface INewClickListener {
    void onClick(String contentText);
}
