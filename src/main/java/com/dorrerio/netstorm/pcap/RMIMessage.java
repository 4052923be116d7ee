/*
 * Holds one RMI call and its return with the call's capture time, and orders messages by that time
 * for the parser's sort.
 */
package com.dorrerio.netstorm.pcap;

public class RMIMessage implements Comparable{

	/**
	 * Nanosecond capture time set by the parser.
	 */
	long timeStamp;
	
	/**
	 * Both parts exist from construction, so the parser fills them through the getters.
	 */
	RMIRequest rmiRequest = new RMIRequest();
	RMIResponse rmiResponse = new RMIResponse();
	
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	public RMIRequest getRmiRequest() {
		return rmiRequest;
	}
	public void setRmiRequest(RMIRequest rmiRequest) {
		this.rmiRequest = rmiRequest;
	}
	public RMIResponse getRmiResponse() {
		return rmiResponse;
	}
	public void setRmiResponse(RMIResponse rmiResponse) {
		this.rmiResponse = rmiResponse;
	}
	@Override
	public String toString() {
		return "RMIMessage [timeStamp=" + timeStamp + ", rmiRequest=" + rmiRequest + ", rmiResponse=" + rmiResponse + "]";
	}
	
	
	/**
	 * Method is used to sort array based on time stamp
	 */
	@Override
	public int compareTo(Object rmiMessageObj) {

		// The cast throws for non-RMIMessage arguments; e.g. 5 vs 3 gives 1.
		long otherTimeStamp = ((RMIMessage) rmiMessageObj).getTimeStamp();
		
		if (this.getTimeStamp() - otherTimeStamp > 0) {
			return 1;
		} else if (this.getTimeStamp() - otherTimeStamp == 0) {
			return 0;
		} else {
			return -1;
		}

	
	}
	
}
