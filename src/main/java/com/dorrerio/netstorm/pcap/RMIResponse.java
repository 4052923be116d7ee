/*
 * Plain holder for one parsed RMI return, filled by setters and read back as strings, raw bytes
 * and the frame number. Text fields start empty and the data starts as an empty array, so toString
 * runs on a fresh object.
 */
package com.dorrerio.netstorm.pcap;

/**
 * One RMI return: its bytes from the Java serialization stream on, its status, the UID numbers
 * (number, time, count) read from the return header, and the frame number it started in.
 */
public class RMIResponse {
    private byte[] responseData = new byte[0];
    private String status = "";
    private String number = "";
    private String time = "";
    private String count = "";
    /**
     * Frame number where the return began; it is 0 until set.
     */
    private long seq;

    public byte[] getResponseData() {
        return responseData;
    }

    public void setResponseData(byte[] responseData) {
        // The array is stored without copying.
        this.responseData = responseData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String toString() {
        // Lists status and frame number first, then the UID numbers and the data length, one per
        // line.
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("Status = " + status + "\n");
        sbuf.append("Frame Number = " + seq + "\n");
        sbuf.append("Number = " + number + "\n");
        sbuf.append("Time = " + time + "\n");
        sbuf.append("Count = " + count + "\n");
        sbuf.append("Response Data Length = " + responseData.length + "\n");
        return sbuf.toString();
    }
}
