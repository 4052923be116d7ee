/*
 * Holds the parts of one HTTP response: status code, header and content text, the raw response
 * line, a millisecond timestamp and a sequence number. Unlike the request fields, the status,
 * header and content start as null, so toString prints them as "null" until they are set.
 */
package com.dorrerio.netstorm.pcap;

public class HTTPResponseData {
    private String ststusCode;
    private String respHeader;
    private String respContent;
    private long timeStampMilis;
    private String responseLine="";
    /**
     * This is read and written through getSeq and setSeq, and toString does not include it.
     */
    private int seqNo=0;
    
    public int getSeq() {
        return seqNo;
    }
    
    public void setSeq(int seqNo) {
        this.seqNo = seqNo;
    }
    

    public String getResponseLine() {
        return responseLine;
    }

    public void setResponseLine(String responseLine) {
        this.responseLine = responseLine;
    }


    public long getTimeStampMilis() {
        return timeStampMilis;
    }

    public void setTimeStampMilis(long timeStampMilis) {
        this.timeStampMilis = timeStampMilis;
    }

    public String getStstusCode() {
        return ststusCode;
    }

    public void setStstusCode(String ststusCode) {
        this.ststusCode = ststusCode;
    }

    public String getRespHeader() {
        return respHeader;
    }

    public void setRespHeader(String respHeader) {
        this.respHeader = respHeader;
    }

    public String getRespContent() {
        return respContent;
    }

    public void setRespContent(String respContent) {
        this.respContent = respContent;
    }

    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("Status Code = " + ststusCode + "\n");
        sbuf.append("Time stamp = " + timeStampMilis + "\n");
        sbuf.append("Response  Header:\n" + respHeader + "\n");
        // The content is appended only when it is set and not blank after trimming.
        if(respContent!=null && !respContent.trim().equals(""))
        sbuf.append("Response Body:\n" + respContent + "\n");
        return sbuf.toString();

    }

}
