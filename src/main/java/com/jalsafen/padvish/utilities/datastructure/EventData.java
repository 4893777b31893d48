/*
 * Holds one event's status, type, title, description and two action labels, all set once by the
 * constructor and read through getters. The three public issue counters sit outside the
 * constructor and can be changed by any caller. Equality and hashing look only at the event type,
 * so hash-based collections treat two events of one type as the same entry.
 */
package com.jalsafen.padvish.utilities.datastructure;

import com.jalsafen.padvish.utilities.enums.EventStatus;
import com.jalsafen.padvish.utilities.enums.EventType;

public class EventData {
    // region Fields

    public int sizeIssueDanger = 0;
    public int sizeIssueRisk = 0;
    public int sizeIssueSuggestion = 0;
    /**
     * These private fields have no setters, so an event's content is fixed once it is built.
     */
    private EventStatus eventStatus = null;
    private EventType eventType = null;
    private String title = null;
    private String description = null;
    private String action1Text = null;
    private String action2Text = null;

    // endregion

    // region Methods

    public EventData(
            EventStatus eventStatus,
            EventType eventType,
            String title,
            String description,
            String action1Text,
            String action2Text) {
        this.eventStatus = eventStatus;
        this.eventType = eventType;
        this.title = title;
        this.description = description;
        this.action1Text = action1Text;
        this.action2Text = action2Text;
    }

    // Two events are equal when they have the same type
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventData)) return false;
        EventData otherItem = (EventData) obj;
        // Status, title, description and action texts are ignored here. This side's eventType must
        // be non-null, or calling equals on it throws NullPointerException.
        return eventType.equals(otherItem.getEventType());
    }

    public String getAction1Text() {
        return action1Text;
    }

    public String getAction2Text() {
        return action2Text;
    }

    public String getDescription() {
        return description;
    }

    public EventStatus getEventStatus() {
        return eventStatus;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Hashes only eventType, to match equals, so events that are equal always share a hash
        // code.
        return eventType.hashCode();
    }

    // endregion
}
