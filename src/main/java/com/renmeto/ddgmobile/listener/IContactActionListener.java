/*
 * Declares two callbacks, each receiving one contact string: a phone number or an email.
 */
package com.renmeto.ddgmobile.listener;

public interface IContactActionListener {
    void makePhoneCall(String phoneNumber);
    void sendEmail(String email);
}
