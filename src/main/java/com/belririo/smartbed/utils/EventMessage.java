package com.belririo.smartbed.utils;

/**
 * An EventBus event: its type names what happened, and the message is its payload.
 */
public class EventMessage {
    private String eventType;
    private Object eventMessage;

    public EventMessage(String eventType, Object eventMessage) {
        this.eventType = eventType;
        this.eventMessage = eventMessage;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getEventMessage() {
        return eventMessage;
    }
}
