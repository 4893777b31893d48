/*
 * Holds one crash-log entry with a description, a sent flag and an event date as a long, plus an
 * id set later through setClientCrashLogId. toString renders it as JSON through Gson.
 */
package com.jalsafen.padvish.databases.entities;

import com.google.gson.Gson;

public class ClientCrashLogInfoEntity {
    /**
     * Starts at 0. Gson uses the declared name as the JSON key by default, so it appears
     * capitalized there.
     */
    private int ClientCrashLogId;
    private String description;
    private boolean sendStatus;
    private long eventDate;

    //constructor
    public ClientCrashLogInfoEntity(String description, boolean sendStatus, long eventDate) {
        this.description = description;
        this.sendStatus = sendStatus;
        this.eventDate = eventDate;
    }
    //constructor

    //getter and setter
    public int getClientCrashLogId() {
        return ClientCrashLogId;
    }

    public String getDescription() {
        return description;
    }

    public long getEventDate() {
        return eventDate;
    }

    public boolean isSendStatus() {
        return sendStatus;
    }

    public void setClientCrashLogId(int clientCrashLogId) {
        ClientCrashLogId = clientCrashLogId;
    }
    //getter and setter

    @Override
    public String toString() {
        // Output comes from a fresh Gson's JSON of this object.
        Gson od = new Gson();
        return od.toJson(this);
    }
}
