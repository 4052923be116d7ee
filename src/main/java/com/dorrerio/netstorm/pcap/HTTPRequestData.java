/*
 * Holds the parts of one HTTP request: method, URL, version, protocol, the raw request line,
 * header text, body bytes and a timestamp in milliseconds. Every string field starts empty, so an
 * unset one prints as an empty value rather than as null in toString.
 */
package com.dorrerio.netstorm.pcap;

public class HTTPRequestData {
  private String method = "";
    private String uRL = "";
    private String reqHeaders = "";
    private String version = "";
    private String protocol="";
    /**
     * The default one-byte body decodes to a single NUL character, which trim removes, so an unset
     * body is left out of toString.
     */
    private byte[] body = new byte[1];
    private String requestLine="";
    private long timeStampMilis;


    public String getRequestLine() {
        return requestLine;
    }

    public void setRequestLine(String requestLine) {
        this.requestLine = requestLine;
    }



    public byte[] getBody() {
        return body;
    }

    /**
     * A null body is accepted here, because toString checks for null before decoding it.
     */
    public void setBody(byte[] body) {
        this.body = body;
    }

    public long getTimeStampMilis() {
        return timeStampMilis;
    }

    public void setTimeStampMilis(long timeStampMilis) {
        this.timeStampMilis = timeStampMilis;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getURL() {
        return uRL;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }

    public String getReqHeaders() {
        return reqHeaders;
    }

    public void setReqHeaders(String reqHeaders) {
        this.reqHeaders = reqHeaders;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("Method = " + method + "\n");
        sbuf.append("Timestatmp:\n" + timeStampMilis + "\n");
        sbuf.append("URL = " + uRL + "\n");
        sbuf.append("Version = " + version + "\n");
        sbuf.append("Protocol = " + protocol + "\n");
        sbuf.append("Request Header:\n" + reqHeaders + "\n");
        // The bytes are decoded with the platform default charset, and the body section is added
        // only when that text is not blank after trimming.
        if(body!=null && !new String(body).trim().equals(""))
            sbuf.append("Request Body:\n" + new String(body) + "\n");
        return sbuf.toString();
    }



}
