package com.teltario.engine;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One device operation. The worker calls start(), records each step with addLog and ends with
 * setResult(2, code); the UI polls status == 2, sets it to 3 once consumed and reads result
 * (1 = success, otherwise the error code).
 */
public class ASCommit {
    // 0 created, 1 running, 2 done, 3 consumed by the UI
    public int status;
    // 1 on success, otherwise the error code
    public int result;
    public long startTime;
    public long endTime;
    public int progress;
    public int progressTotal;
    // input of the operation
    public JSONObject commitData;
    // text answer of the router
    public String response;
    public String link;
    // steps as "name=value"
    public final ArrayList<String> logs = new ArrayList<String>();

    public synchronized void addLog(String name, String value) {
        logs.add(name + "=" + value);
    }

    public synchronized void start() {
        status = 1;
        startTime = System.currentTimeMillis();
    }

    public synchronized void setProgress(int progress, int total) {
        this.progress = progress;
        progressTotal = total;
    }

    public synchronized void setResult(int status, int result) {
        this.result = result;
        if (status == 2) {
            endTime = System.currentTimeMillis();
        }
        this.status = status;
    }
}
