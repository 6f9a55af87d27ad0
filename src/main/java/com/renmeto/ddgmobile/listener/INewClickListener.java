package com.renmeto.ddgmobile.listener;

/**
 * Passes only the news item's ID; the receiver gets no position.
 */
public interface INewClickListener {
    void onClick(String id);
}
