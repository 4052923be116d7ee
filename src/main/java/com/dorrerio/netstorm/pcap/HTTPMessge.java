/*
 * Holds one captured HTTP exchange: the request, an optional response, the source and destination
 * ports and a capture timestamp, all set through plain setters. Messages sort by that timestamp
 * through compareTo, so a list of them can be put in capture order. toString renders the ports,
 * the timestamp, the request and then the response, in that order.
 */
package com.dorrerio.netstorm.pcap;

public class HTTPMessge implements Comparable {
    private long timeStamp;
    HTTPRequestData httpRequsetData;
    HTTPResponseData httpResponseData;
    /**
     * toString prints this as the source port, and the destination field below as the destination
     * port.
     */
    int source;
    int destination;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getDestination() {
        return destination;
    }

    public void setDestination(int destination) {
        this.destination = destination;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setHttpRequsetData(HTTPRequestData httpRequsetData) {
        this.httpRequsetData = httpRequsetData;
    }

    public HTTPRequestData getHttpRequsetData() {
        return httpRequsetData;
    }

    public void setHttpResponseData(HTTPResponseData httpResponseData) {
        this.httpResponseData = httpResponseData;
    }

    public HTTPResponseData getHttpResponseData() {
        return httpResponseData;
    }

    /**
     * This uses raw Comparable, so the argument is cast and must be an HTTPMessge, or a
     * ClassCastException results.
     */
    public int compareTo(Object o) {
        long cmpTimeStamp = ((HTTPMessge) o).getTimeStamp();
        // The difference is reduced to its sign: stamps 1500 and 1000 give 500 and return 1, while
        // equal stamps return 0.
        long cmpValue = this.timeStamp - cmpTimeStamp;

        if (cmpValue > 0)
            return 1;
        else
        if (cmpValue == 0)
            return 0;
        else
            return -1;
    }


    /**
     * Calls toString on the request and, when there is one, the response.
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        
        sbuf.append("Source Port = " + source + "\n");
        sbuf.append("Destination Port = " + destination + "\n");
        sbuf.append("Time stamp = " + timeStamp + "\n");
        sbuf.append("****************  Request ************************\n");
        sbuf.append(httpRequsetData.toString());
        sbuf.append("****************  Response ************************\n");
        if (httpResponseData != null)
            sbuf.append(httpResponseData.toString());
        return sbuf.toString();

    }


}
