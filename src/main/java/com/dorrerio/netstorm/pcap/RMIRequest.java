/*
 * Plain holder for one parsed RMI call: a parser fills it through setters, and readers get the
 * header values back as strings plus the raw request bytes. Fields start empty rather than null,
 * so toString works on a fresh object. toString prints a multi-line summary with the data's length
 * instead of its bytes.
 */
package com.dorrerio.netstorm.pcap;

/**
 * One RMI call: its bytes from the Java serialization stream on, and the numbers read from the
 * call header (object id, its UID number, time and count, operation id and method hash).
 */
public class RMIRequest {
    /**
     * Starts as an empty array so requestData.length in toString is 0 before any data is set.
     */
    private byte[] requestData = new byte[0];
    /**
     * Header numbers are kept as text, as read, with no conversion.
     */
    private String objectId = "";
    private String number = "";
    private String time = "";
    private String count = "";
    private String operationId = "";
    /**
     * methodHasg holds the method hash that toString prints as Method Hash.
     */
    private String methodHasg = "";

    public byte[] getRequestData() {
        return requestData;
    }

    public void setRequestData(byte[] requestData) {
        // The array is stored without copying, so later changes by the caller show through here.
        this.requestData = requestData;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getMethodHasg() {
        return methodHasg;
    }

    public void setMethodHasg(String methodHasg) {
        this.methodHasg = methodHasg;
    }

    public String toString() {
        // Each field goes on its own line ending in a newline, so the summary can be written to a
        // log as it is.
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("Object Id = " + objectId + "\n");
        sbuf.append("Number = " + number + "\n");
        sbuf.append("Time = " + time + "\n");
        sbuf.append("Count = " + count + "\n");
        sbuf.append("Operation Id = " + operationId + "\n");
        sbuf.append("Method Hash = " + methodHasg + "\n");
        sbuf.append("Request Data Length = " + requestData.length + "\n");
        return sbuf.toString();
    }
}
