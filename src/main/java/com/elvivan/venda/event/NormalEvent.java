package com.elvivan.venda.event;

/**
 * EventBus message: message names what happened, tag is an optional extra (null when not given).
 */
public class NormalEvent {

    private String message;
    private String tag;

    public NormalEvent(String message) {
        this.message = message;
    }

    public NormalEvent(String message, String tag) {
        this.message = message;
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }
}
