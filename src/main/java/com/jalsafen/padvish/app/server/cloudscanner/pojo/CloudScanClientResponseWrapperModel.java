package com.jalsafen.padvish.app.server.cloudscanner.pojo;

import ea.b_2;

import java.util.ArrayList;

public class CloudScanClientResponseWrapperModel {

    public CloudScanClientResponseWrapperModel(String status, ArrayList<CloudScanClientResponseResultModel> result, String message) {
        this.status = status;
        this.result = result;
        this.message = message;
    }

    public CloudScanClientResponseWrapperModel() {
    }

    @b_2("status")
    private String status;

    @b_2("result")
    private ArrayList<CloudScanClientResponseResultModel> result;

    @b_2("message")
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

    @Override
    public String toString() {
        return "CloudScanClientResponseWrapperModel{" +
            "status='" + status + '\'' +
            ", result=" + result +
            ", message='" + message + '\'' +
            '}';
    }
}
