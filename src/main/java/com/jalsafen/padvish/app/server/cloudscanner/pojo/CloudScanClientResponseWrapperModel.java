/*
 * The top-level reply to a cloud scan, which Gson parses from the Observable that cloudScan
 * returns. It holds a status string, a message string and a result list of per-app
 * CloudScanClientResponseResultModel entries.
 */
package com.jalsafen.padvish.app.server.cloudscanner.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CloudScanClientResponseWrapperModel {

    public CloudScanClientResponseWrapperModel(String status, ArrayList<CloudScanClientResponseResultModel> result, String message) {
        this.status = status;
        this.result = result;
        this.message = message;
    }

    /**
     * This no-argument constructor lets Gson create the instance normally before setting fields.
     * Any key missing from the reply leaves its field null, result included, so callers must check
     * it before iterating.
     */
    public CloudScanClientResponseWrapperModel() {
    }

    @SerializedName("status")
    private String status;

    @SerializedName("result")
    private ArrayList<CloudScanClientResponseResultModel> result;

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public ArrayList<CloudScanClientResponseResultModel> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ArrayList<CloudScanClientResponseResultModel> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * result prints through ArrayList.toString, which calls each entry's own toString, so one
     * reply can expand into a long string.
     */
    @Override
    public String toString() {
        return "CloudScanClientResponseWrapperModel{" +
            "status='" + status + '\'' +
            ", result=" + result +
            ", message='" + message + '\'' +
            '}';
    }
}
