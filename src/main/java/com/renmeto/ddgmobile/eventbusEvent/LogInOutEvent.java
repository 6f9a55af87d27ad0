package com.renmeto.ddgmobile.eventbusEvent;

/**
 * EventBus payload; login is true after a sign in and false after a sign out.
 */
public class LogInOutEvent {
    boolean login;

    public LogInOutEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
