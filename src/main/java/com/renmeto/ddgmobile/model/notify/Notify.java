package com.renmeto.ddgmobile.model.notify;

/**
 * A push notification rebuilt from the launch extras; type is the promotion type as text.
 */
public class Notify {
    private String title;
    private String body;
    private String type;
    private Long sentTime;

    public Notify(String title, String body, String type, Long sentTime) {
        this.title = title;
        this.body = body;
        this.type = type;
        this.sentTime = sentTime;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getType() {
        return type;
    }
}
