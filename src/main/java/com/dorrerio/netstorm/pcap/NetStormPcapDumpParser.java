/*
 * Reads a capture file offline, groups its packets into TCP flows with jNetPcap, and rebuilds
 * either HTTP request/response pairs or RMI call/return pairs from the payloads. Each generate
 * method opens the file, applies an optional BPF filter, and lets pcap.loop fill a JFlowMap. It
 * then walks every flow packet by packet and sorts the result list. The walk is a small state
 * machine: flag fields remember whether a request body, response content or RMI stream is still
 * being collected, so later payload-only packets are appended to the last message in the list. The
 * result lists are fields that are never cleared, so calling a generate method twice appends to
 * the same list.
 */
package com.dorrerio.netstorm.pcap;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jnetpcap.Pcap;
import org.jnetpcap.PcapBpfProgram;
import org.jnetpcap.packet.AbstractMessageHeader;
import org.jnetpcap.packet.JFlow;
import org.jnetpcap.packet.JFlowKey;
import org.jnetpcap.packet.JFlowMap;
import org.jnetpcap.packet.JPacket;
import org.jnetpcap.packet.Payload;
import org.jnetpcap.protocol.tcpip.Http;
import org.jnetpcap.protocol.tcpip.Tcp;

import pac1.Bean.Log;

public class NetStormPcapDumpParser {

	/**
	 * Class name used as the tag for every log call.
	 */
	private String className = NetStormPcapDumpParser.class.getSimpleName();

	/**
	 * Gets one HTTPMessge per detected request; responses and continuation data attach to the last
	 * element, so the list is in insertion order until the final sort.
	 */
	public ArrayList<HTTPMessge> hTTPMessgeParserAl = new ArrayList<HTTPMessge>();

	public ArrayList<RMIMessage> rmiMessageParserAl = new ArrayList<RMIMessage>();

	/**
	 * Blank line that ends an HTTP header block; it also serves as the end marker of a POST body
	 * or response content spread over several packets.
	 */
	public final String END_DELIMETER = "\r\n\r\n";

	/**
	 * Set when a POST header is parsed, and cleared by a response or by a body chunk ending with
	 * END_DELIMETER. These flags are fields, so they carry from one packet to the next within a
	 * flow; both are cleared when a new flow starts.
	 */
	private boolean isReqBodyAvailable;

	/**
	 * Set by parseHttpResponse when the content after the headers does not end with END_DELIMETER,
	 * so the next payload-only packets are appended as text to that response; cleared when a
	 * request starts or the delimiter is seen.
	 */
	private boolean isRespContentAvail;

	private String pcapFilePath;

	private String filterKeyword;

	/**
	 * Ports of the packet that began the current RMI request or response; later payload packets
	 * are appended only if their source and destination match, i.e. they travel in the same
	 * direction.
	 */
	private int sourcePort, destinationPort;

	/**
	 * Whether a payload-only packet is appended to the last RMI request or response; unlike the
	 * HTTP flags these are not reset when a new flow starts.
	 */
	private boolean isRmiRequestStarted, isRmiResponseStarted;

	/**
	 * Segments of the RMI response being collected, each with its TCP sequence number, sorted and
	 * joined by addResponseToList.
	 */
	private ArrayList<RmiResponseSeq> rmiRespSeq = new ArrayList<RmiResponseSeq >();

	/**
	 * Only stores the arguments; the file is opened by the generate methods.
	 */
	public NetStormPcapDumpParser(String pcapFilePath, String filterKeyword) {
		this.filterKeyword = filterKeyword;
		this.pcapFilePath = pcapFilePath;

		Log.debugLog(className, "Constructor", "", "", "Object initialized, Pcap File = " + pcapFilePath + ", Filter Keyword = " + filterKeyword);
	}

	/**
	 * Method is used to validate .pcap file
	 * 
	 * @return true, if the path is given, exists and is not a directory
	 */
	public boolean validateFile() {
		try {
			Log.debugLog(className, "validateFile", "", "", "method called.");

			if (pcapFilePath == null) {
				Log.errorLog(className, "validateFile", "", "", ".pcap file path is not provided.");
				return false;
			}

			File file = new File(pcapFilePath);

			if (!file.exists()) {
				Log.errorLog(className, "validateFile", "", "", "File(" + pcapFilePath + ") is not exist.");
				return false;
			}

			if (file.isDirectory()) {
				Log.errorLog(className, "validateFile", "", "", "File path(" + pcapFilePath + ") is a directory.");
				return false;
			}
		} catch (Exception e) {
			Log.stackTraceLog(className, "validateFile", "", "", "Caught Exception is validating pcap file", e);
			return false;
		}

		return true;
	}

	/**
	 * Method is used to read and parse .pcap file
	 * 
	 * @return list of HTTP messages sorted by time stamp, or null on error
	 */
	public ArrayList<HTTPMessge> generateRequestResponseWithHeader() {
		Pcap pcap = null;

		try {
			Log.debugLog(className, "generateRequestResponseWithHeader", "", "", "method called.");

			StringBuilder errbuf = new StringBuilder();

			validateFile();
			Log.debugLog(className, "generateRequestResponseWithHeader", "", "", "Opening file in offline mode to get pcap object");
			// openOffline returns null on failure and writes the reason into errbuf, which is why
			// the buffer exists before the call.
			pcap = Pcap.openOffline(pcapFilePath, errbuf);
			if (pcap == null) {
				Log.errorLog(className, "generateRequestResponseWithHeader", "", "", "Pcap object is not created due to error: " + errbuf.toString());
				return null;
			}

			// A null or empty keyword means no filter, so every packet in the file is read.
			if (filterKeyword != null && !filterKeyword.equals("")) {
				if (setFilter(pcap, filterKeyword) == false) { // Apply filter
					pcap.close();
					return null;
				}
			}

			JFlowMap flowMap = new JFlowMap();
			Log.debugLog(className, "generateRequestResponseWithHeader", "", "", "Reading all flow from pcap object in flow map.");

			// LOOP_INFINITE reads to the end of the file; the JFlowMap acts as the handler and
			// groups each packet into its flow, so all flows are complete before iterateJFlowsMap
			// runs.
			pcap.loop(Pcap.LOOP_INFINITE, flowMap, null);

			if (iterateJFlowsMap(flowMap.keySet().iterator(), flowMap) == false) {
				pcap.close();
				return null;
			}

			pcap.close();

			Log.debugLog(className, "generateRequestResponseWithHeader", "", "", "Soring flow map with timestamp.");
			// Sorting uses HTTPMessge's own ordering, so messages from different flows end up
			// interleaved rather than grouped by flow.
			Collections.sort(hTTPMessgeParserAl);

			return hTTPMessgeParserAl;
		} catch (Exception e) {
			// Any exception, including one from pcap.loop, yields null, the same value as an open
			// or filter failure.
			Log.stackTraceLog(className, "generateRequestResponseWithHeader", "", "", "Following exception caught, during parsing pcap file- " + pcapFilePath, e);
			return null;
		}

	}

	/**
	 * Method is used to iterate flow and parse and store request/response
	 * 
	 * @param iterator
	 *            JFlowKey iterator
	 * @param flowMap
	 *            jnetpcap JFlowMap flowMap
	 * */
	private boolean iterateJFlowsMap(Iterator<JFlowKey> iterator, JFlowMap flowMap) {
		Tcp tcp;
		Http http;
		String packetText;
		JFlow jflow = null;

		try {
			Log.debugLog(className, "iterateJFlowsMap", "", "", "method called.");

			// The body and content flags are reset per flow, but the message list is shared, so a
			// response or continuation packet attaches to whichever message was added last.
			while (iterator.hasNext() == true) {
				jflow = flowMap.get(iterator.next());
				List<JPacket> packetList = jflow.getAll();
				// a body or content only continues within its own flow
				isReqBodyAvailable = false;
				isRespContentAvail = false;

				Log.debugLog(className, "iterateJFlowsMap", "", "", "Flow key = " + jflow.getKey() + " Packet Size = " + packetList.size());

				// Iterate all packet of flow
				for (int i = 0; i < packetList.size(); i++) {
					// Fresh header objects per packet; hasHeader binds them to the packet and is
					// called here for that side effect, its result unused.
					tcp = new Tcp();
					http = new Http();
					Payload payload = new Payload();

					JPacket packet = packetList.get(i);

					packet.hasHeader(tcp);
					packet.hasHeader(payload);

					// Packets without TCP payload, such as bare ACKs, are skipped before any text
					// is built.
					if (tcp.getPayloadLength() == 0 || tcp.getPayloadLength() <= 0)
						continue; // Will ignore blank Http packets

					if (packet.hasHeader(http)) {
						// The text starts after the TCP header, found from that header's own offset
						// and length. The TCP payload is decoded with the platform default charset.
						int offset = tcp.getOffset() + tcp.getHeaderLength();
						byte[] payloadBytes = new byte[tcp.getPayloadLength()];

						packet.getByteArray(offset, payloadBytes);
						packetText = new String(payloadBytes);

						// The decoder's message type is tried first; the text check catches
						// request lines it did not classify, e.g. "GET /a HTTP/1.1" splits into
						// three words whose third starts with "http". Because of the
						// short-circuit, isResponseStarted, which clears isReqBodyAvailable, runs
						// only when no request was found.
						if (http.getMessageType() == AbstractMessageHeader.MessageType.REQUEST || isRequestStarted(packetText.trim())) {
							HTTPMessge hTTPMessge = new HTTPMessge();
							// The message keeps a nanosecond time, while parseHttpRequest stores a
							// millisecond time on the request data.
							hTTPMessge.setTimeStamp(packet.getCaptureHeader().timestampInNanos());
							hTTPMessge.setSource(tcp.source());
							hTTPMessge.setDestination(tcp.destination());

							// Added before parsing, so a parse failure still leaves the message in
							// the list for the next response to attach to.
							hTTPMessgeParserAl.add(hTTPMessge);

							HTTPRequestData httpReq = new HTTPRequestData();
							hTTPMessge.setHttpRequsetData(httpReq);

							parseHttpRequest(httpReq, packetText, packet, payloadBytes);
							// A new request ends any response content still being collected, so
							// its following payload packets are not appended to the previous
							// response.
							isRespContentAvail = false;//for response 
						} else if (http.getMessageType() == AbstractMessageHeader.MessageType.RESPONSE || isResponseStarted(packetText.trim())) {
							// A response with no earlier request has nothing to attach to and is
							// dropped.
							if (hTTPMessgeParserAl.size() < 1) {
								Log.debugLog(className, "setFilter", "", "", "Reponse is ignored.");
								continue;
							}
							HTTPResponseData httpResData = new HTTPResponseData();
							// The response is paired with the most recently added request, not
							// matched by ports or flow.
							hTTPMessgeParserAl.get(hTTPMessgeParserAl.size() - 1).setHttpResponseData(httpResData);
							parseHttpResponse(httpResData, packetText, packet);
							
							// A response ends any POST body still being collected.
							isReqBodyAvailable = false; // for request parsing
						}

					} else {
						// At most one of the two flags below is set here, because a request clears
						// the response flag and a response clears the request flag.
						int offset = tcp.getOffset() + tcp.getHeaderLength();
						byte[] payloadBytes = new byte[tcp.getPayloadLength()];
						packet.getByteArray(offset, payloadBytes);
						packetText = new String(payloadBytes);
						byte[] streamBytes = payloadBytes;
						if (isReqBodyAvailable) {
							// Example: a 10-byte chunk ending in "\r\n\r\n" contributes its first
							// 6 bytes and closes the body; the test runs on the decoded text, the
							// cut on the raw bytes.
							if (packetText.endsWith(END_DELIMETER)) {
								streamBytes = new byte[payloadBytes.length - END_DELIMETER.length()];
								System.arraycopy(payloadBytes, 0, streamBytes, 0, payloadBytes.length - END_DELIMETER.length());

								isReqBodyAvailable = false; // for request parsing; this is the last  chunk
							}
							// Each chunk is joined to the body by copying old body and chunk into
							// a new array; this relies on getBody returning an array for the last
							// request.
							HTTPRequestData httpReq2 = hTTPMessgeParserAl.get(hTTPMessgeParserAl.size() - 1).getHttpRequsetData();
							// append this chunk to the body collected so far
							byte[] body = new byte[httpReq2.getBody().length + streamBytes.length];
							System.arraycopy(httpReq2.getBody(), 0, body, 0, httpReq2.getBody().length);
							System.arraycopy(streamBytes, 0, body, httpReq2.getBody().length, streamBytes.length);
							httpReq2.setBody(body);
						}
						if(isRespContentAvail) {
							if(packetText.endsWith(END_DELIMETER)) {
								isRespContentAvail=false;
								// Cutting at lastIndexOf makes the content end exactly where the
								// final marker starts.
								packetText=packetText.substring(0,packetText.lastIndexOf(END_DELIMETER));
							}
							HTTPResponseData httpResData2 = hTTPMessgeParserAl.get(hTTPMessgeParserAl.size() - 1).getHttpResponseData();
							// Content grows by string concatenation onto what parseHttpResponse
							// and earlier packets stored.
							packetText = httpResData2.getRespContent() + packetText;//addition of previous packets
							httpResData2.setRespContent(packetText);
						}
						
					}
				}
			}
		} catch (Exception e) {
			// A failure in any flow stops the walk and makes the caller return null, though
			// messages from earlier flows stay in the field list.
			Log.stackTraceLog(className, "iterateJFlowsMap", "", "", "Exception catch in reading jflows of file = " + pcapFilePath, e);
			return false;
		}
		
		return true;
	}

	/**
	 * Method is used to set filter
	 * 
	 * @param pcap
	 *            object
	 * @return true, if the filter is compiled and applied
	 */
	private boolean setFilter(Pcap pcap, String Filter) {
		PcapBpfProgram filter;

		try {
			Log.debugLog(className, "setFilter", "", "", "method called. Filter keyword = " + Filter);
			filter = new PcapBpfProgram();

			// Compiled with optimization off and netmask 0; on failure pcap.getErr holds the
			// reason.
			if (pcap.compile(filter, Filter, 0, 0) != Pcap.OK) {
				Log.errorLog(className, "setFilter", "", "", pcap.getErr());
				return false;
			}

			if (pcap.setFilter(filter) != Pcap.OK) {
				Log.errorLog(className, "setFilter", "", "", pcap.getErr());
				return false;

			}
		} catch (Exception e) {
			Log.stackTraceLog(className, "setFilter", "", "", "Error in applying filter - " + Filter, e);
			return false;
		}

		return true;
	}

	/**
	 * Naive scan: every start i from 0 to array.length - target.length is compared byte by byte.
	 * Example: a 4-byte target in a 6-byte array tries i = 0..2; a target longer than the array
	 * returns -1 at once, an empty target returns 0.
	 */
	private int indexOf(byte[] array, byte[] target) { // Return index of first occurrence of target, or -1
		outer:
		for (int i = 0; i <= array.length - target.length; i++) {
			for (int j = 0; j < target.length; j++) {
				if (array[i + j] != target[j]) {
					continue outer;
				} // continue for (i)
			}
			return i;
		}
		return -1;
	}

	/**
	 * Copies from srcBegin to the end of source.
	 */
	public static byte[] subbytes(byte[] source, int srcBegin) {
		return subbytes(source, srcBegin, source.length);
	}

	/**
	 * srcEnd is exclusive: subbytes(b, 4, 10) returns the 6 bytes b[4] to b[9]; a begin past the
	 * end gives a negative size and throws.
	 */
	public static byte[] subbytes(byte[] source, int srcBegin, int srcEnd) {
		byte destination[];

		destination = new byte[srcEnd - srcBegin];
		getBytes(source, srcBegin, srcEnd, destination, 0);

		return destination;
	}

	public static void getBytes(byte[] source, int srcBegin, int srcEnd, byte[] destination, int dstBegin) {
		System.arraycopy(source, srcBegin, destination, dstBegin, srcEnd - srcBegin);
	}

	private void parseHttpRequest(HTTPRequestData httpRequestData, String packetText, JPacket packet, byte[] req_body) {
		try {
			Log.debugLog(className, "parseHttpRequest", "", "", "method called");
			// for request parsing
			int indexOfDelimeterReturn = indexOf(req_body, END_DELIMETER.getBytes()); // index of \r\n\r\n
			// The text index only separates the header block from the body.
			int indexOfDelimeter1 = packetText.indexOf(END_DELIMETER);
			String requestHeader = "";
			if (indexOfDelimeter1 != -1) { // removing body from request.
				requestHeader = packetText.substring(0, indexOfDelimeter1);
			} else {
				requestHeader = packetText.trim();
			}
			String method = "", host = "", path = "", protocol = "", requestBody = "", url = "";
			String[] headerLines;
			String headerSec = "", headContent = "", extractRequestLine = "";
			// Splitting on "\n" leaves a trailing "\r" on each line; host.trim() removes it, and
			// appending "\n" to header lines restores "\r\n".
			headerLines = requestHeader.split("\n");

			for (int i = 0; i < headerLines.length; i++) {
				// The first line is the request line, e.g. "POST /login HTTP/1.1" gives method
				// POST, path "/login" and protocol "HTTP"; fewer than three words throws, which is
				// caught below.
				if (i == 0) {
					extractRequestLine = headerLines[i];
					String[] extractRequestLineArr = extractRequestLine.split(" ");
					method = extractRequestLineArr[0];
					path = extractRequestLineArr[1];
					if (method.equals("POST")) {
						// Later payload-only packets of this flow belong to this body until
						// END_DELIMETER or a response.
						isReqBodyAvailable = true;
					}
					protocol = extractRequestLineArr[2].substring(0, extractRequestLineArr[2].indexOf("/"));

					httpRequestData.setMethod(method);
					httpRequestData.setProtocol(protocol);
				} else {

					if (headerLines[i].startsWith("Host: ")) {
						// The host is the second space-separated word, e.g. "Host: example.com\r"
						// gives "example.com\r".
						host = headerLines[i].split(" ")[1];
					}
					headerSec += headerLines[i] + "\n";
				}
			}
			if (isReqBodyAvailable) {
				if (indexOfDelimeterReturn != -1) { // if request line and header end with "\r\n\r\n", then this condition will be true.
					// The body starts right after the four delimiter bytes: with the delimiter at
					// byte 40, bytes 44 to the end become the body.
					httpRequestData.setBody(subbytes(req_body, indexOfDelimeterReturn + END_DELIMETER.length(), req_body.length));
				}
			}
			if (path.trim().startsWith("http")) {
				url = path;
			} else {
				url = protocol.toLowerCase() + ("://") + host.trim() + path;
			}
			httpRequestData.setURL(url);
			httpRequestData.setReqHeaders(headerSec);
			httpRequestData.setRequestLine(extractRequestLine);

			httpRequestData.setTimeStampMilis(packet.getCaptureHeader().timestampInMillis());
		} catch (Exception e) {
			// Errors are only logged; the request data keeps whatever fields were set before the
			// failure.
			Log.stackTraceLog(className, "", "", "", "Error in parsing of :\n" + packetText, e);
		}
	}

	private void parseHttpResponse(HTTPResponseData httpResData, String packetText, JPacket packet) {
		String statusCode = "";

		try {
			Log.debugLog(className, "parseHttpResponse", "", "", "methed called");
			String resHeaders = "", respContent = "";
			int indexOfDelimeter1 = packetText.indexOf(END_DELIMETER);
			String responseHeaderData = "";
			if (indexOfDelimeter1 != -1) // removing body from response header.
				responseHeaderData = packetText.substring(0, indexOfDelimeter1);
			else
				responseHeaderData = packetText.trim();
			// The status line comes first, e.g. "HTTP/1.1 200 OK" gives status "200"; the other
			// lines keep their trailing "\r" and get "\n" appended.
			String[] headerLines = responseHeaderData.split("\n");
			String headerSec = "", headContent = "", extractResponseLine = "";
			for (int i = 0; i < headerLines.length; i++) {
				if (i == 0) {
					statusCode = headerLines[i].split(" ")[1];
					extractResponseLine = headerLines[i].trim();
				} else {
					headerSec += headerLines[i] + "\n"; // adding /n as removed from e.g. this is normal line \n
				}
			}
			// Without a header delimiter in this packet, the content stays empty.
			if (indexOfDelimeter1 != -1)
				respContent = packetText.substring(indexOfDelimeter1 + END_DELIMETER.length(), packetText.length()); // content after the header delimiter

			// more packets of response content are expected until the delimiter is seen
			if (!respContent.endsWith(END_DELIMETER)) {
				// An empty content never ends with END_DELIMETER, so a response whose headers are
				// not closed in this packet still expects more packets.
				isRespContentAvail=true;
			}
			httpResData.setStstusCode(statusCode);
			httpResData.setTimeStampMilis(packet.getCaptureHeader().timestampInMillis());
			httpResData.setRespHeader(headerSec);
			httpResData.setResponseLine(extractResponseLine);
			// Stored content is extended later by iterateJFlowsMap while isRespContentAvail stays
			// set.
			httpResData.setRespContent(respContent);
		} catch (Exception e) {
			Log.stackTraceLog(className, "parseHttpResponse", "", "", "Exception in parsing response method ", e);
		}
	}

	/**
	 * Only the first line is examined; three space-separated words whose third starts with "http",
	 * in any case, count as a request line.
	 */
	private boolean isRequestStarted(String packetData) {

		String hStr[] = null;
		Log.debugLog(className, "isRequestStarted", "", "", "method called");
		hStr = packetData.split("\n");
		String[] hStr1 = hStr[0].split(" ");

		if (hStr1.length == 3 && hStr1[2].toLowerCase().startsWith("http")) {
			return true;
		}

		return false;

	}

	private boolean isResponseStarted(String packetData) {
		String hStr[] = null;

		hStr = packetData.split("\n");
		String[] hStr1 = hStr[0].split(" ");

		// Three words whose second parses as an integer count as a status line, e.g. "HTTP/1.1 200
		// OK"; a non-numeric second word makes parseInt throw and the method return false.
		if (hStr1.length == 3) {
			try {
				int statusCode = Integer.parseInt(hStr1[1].trim());
				// Detecting a status line also ends any POST body being collected.
				isReqBodyAvailable = false; // response started, so body of previous request ends
				return true;
			} catch (Exception e) {
			}
		}

		return false;
	}

	public void printHTTPMessage(ArrayList<HTTPMessge> hTTPMessgeAl) {
		for (int i = 0; i < hTTPMessgeAl.size(); i++) {
			HTTPMessge hTTPMessge = hTTPMessgeAl.get(i);
			System.out.println("*****************************************************************");
			System.out.println(hTTPMessge.toString());
			System.out.println("*****************************************************************");
		}
	}

	// ****************************************************RMI************************************************

	/**
	 * Method is used to read and parse .pcap file for RMI
	 * 
	 * @return list of RMI messages sorted by time stamp, or null on error
	 */
	public ArrayList<RMIMessage> generateRMIReqResList() {
		Pcap pcap = null;

		try {
			Log.debugLog(className, "generateRMIReqResList", "", "", "method called.");

			StringBuilder errbuf = new StringBuilder();

			System.out.println(validateFile());
			Log.debugLog(className, "generateRMIReqResList", "", "", "Opening file in offline mode to get pcap object");
			pcap = Pcap.openOffline(pcapFilePath, errbuf);
			if (pcap == null) {
				Log.errorLog(className, "generateRMIReqResList", "", "", "Pcap object is not created due to error: " + errbuf.toString());
				return null;
			}

			if (filterKeyword != null && !filterKeyword.equals("")) {
				if (setFilter(pcap, filterKeyword) == false) { // Apply filter
					pcap.close();
					return null;
				}
			}

			JFlowMap flowMap = new JFlowMap();
			Log.debugLog(className, "generateRMIReqResList", "", "", "Reading all flow from pcap object in flow map.");

			// The file is read again here, so flows and packets are rebuilt from scratch for the
			// RMI pass.
			pcap.loop(Pcap.LOOP_INFINITE, flowMap, null);
			if (iterateJFlowsMapForRMI(flowMap.keySet().iterator(), flowMap) == false) {
				pcap.close();
				return null;
			}

			pcap.close();

			Log.debugLog(className, "generateRMIReqResList", "", "", "Soring flow map with timestamp.");
			// Ordered by RMIMessage.compareTo, earliest capture first.
			Collections.sort(rmiMessageParserAl);

			return rmiMessageParserAl;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean iterateJFlowsMapForRMI(Iterator<JFlowKey> iterator, JFlowMap flowMap) {
		Tcp tcp;
		JFlow jflow = null;

		try {
			Log.debugLog(className, "iterateJFlowsMapForRMI", "", "", "method called.");

			// Current message of this flow, reset after each flow, so a return packet pairs only
			// with a call seen earlier in the same flow.
			RMIMessage rmiMessage = null;
			while (iterator.hasNext() == true) {
				jflow = flowMap.get(iterator.next());
				List<JPacket> packetList = jflow.getAll();
				Log.debugLog(className, "iterateJFlowsMapForRMI", "", "", "Flow key = " + jflow.getKey() + " Packet Size = " + packetList.size());
				// Iterate all packet of flow
				for (int i = 0; i < packetList.size(); i++) {
					tcp = new Tcp();
					Payload payload = new Payload();

					JPacket packet = packetList.get(i);

					packet.hasHeader(tcp);
					packet.hasHeader(payload);

					if (tcp.getPayloadLength() == 0 || tcp.getPayloadLength() <= 0)
						continue; // Will ignore blank packets

					byte[] payloadBytes = new byte[tcp.getPayloadLength()];

					packet.getByteArray(tcp.getOffset() + tcp.getHeaderLength(), payloadBytes);

					// First check RMI Request, as 50 first packet
					if (payloadBytes[0] == 0x50 && payloadBytes.length > 1 && getHexDump(Arrays.copyOfRange(payloadBytes, 1, 2)).trim().equalsIgnoreCase("AC") && getHexDump(Arrays.copyOfRange(payloadBytes, 2, 3)).trim().equalsIgnoreCase("ED")) {

						// Header packet: first byte 0x50 followed by bytes that getHexDump prints
						// as "AC" and "ED"; the ports recorded here set the direction later
						// continuation packets must match.
						sourcePort = tcp.source();
						destinationPort = tcp.destination();

						// A response still being collected is closed first, so its sorted segments
						// are joined into the previous message before a new one is added.
						if (isRmiResponseStarted == true) {
							if (rmiMessageParserAl.size() > 0) {
								isRmiResponseStarted = false;
								addResponseToList();
							}
						}

						rmiMessage = new RMIMessage();
						rmiMessageParserAl.add(rmiMessage);
						rmiMessage.setTimeStamp(packet.getCaptureHeader().timestampInNanos());
						// Request data omits the first byte; the numeric fields come from fixed
						// offsets as signed big-endian BigIntegers, e.g. bytes 00 00 00 05 at
						// 15–18 give number "5". copyOfRange pads with zeros past the end of a
						// short payload and throws if the start is past it, which ends the walk
						// with false.
						rmiMessage.getRmiRequest().setRequestData(Arrays.copyOfRange(payloadBytes, 1, payloadBytes.length));
						rmiMessage.getRmiRequest().setObjectId(new BigInteger(Arrays.copyOfRange(payloadBytes, 7, 15)) + "");
						rmiMessage.getRmiRequest().setNumber(new BigInteger(Arrays.copyOfRange(payloadBytes, 15, 19)) + "");
						rmiMessage.getRmiRequest().setTime(new BigInteger(Arrays.copyOfRange(payloadBytes, 19, 27)) + "");
						rmiMessage.getRmiRequest().setCount(new BigInteger(Arrays.copyOfRange(payloadBytes, 27, 29)) + "");
						rmiMessage.getRmiRequest().setOperationId(new BigInteger(Arrays.copyOfRange(payloadBytes, 29, 33)) + "");
						rmiMessage.getRmiRequest().setMethodHasg(new BigInteger(Arrays.copyOfRange(payloadBytes, 33, 41)) + "");

						isRmiRequestStarted = true;
						isRmiResponseStarted = false;

					} else if (payloadBytes[0] == 0x51 && payloadBytes.length > 1 && getHexDump(Arrays.copyOfRange(payloadBytes, 1, 2)).trim().equalsIgnoreCase("AC") && getHexDump(Arrays.copyOfRange(payloadBytes, 2, 3)).trim().equalsIgnoreCase("ED")) {
						// A return is recorded only for a call seen earlier in this flow and not
						// yet answered.
						if (rmiMessage != null) {
							rmiMessage.getRmiResponse().setResponseData(Arrays.copyOfRange(payloadBytes, 1, payloadBytes.length));
							sourcePort = tcp.source();
							destinationPort = tcp.destination();
							rmiMessage.getRmiResponse().setSeq(packet.getFrameNumber());
							// Byte 7 decides the status: hex "01" gives "Success", any other value
							// "Exception".
							rmiMessage.getRmiResponse().setStatus((getHexDump(Arrays.copyOfRange(payloadBytes, 7, 8)).trim().equals("01") ? "Success" : "Exception"));
							rmiMessage.getRmiResponse().setNumber(new BigInteger(Arrays.copyOfRange(payloadBytes, 8, 12)) + "");
							rmiMessage.getRmiResponse().setTime(new BigInteger(Arrays.copyOfRange(payloadBytes, 12, 20)) + "");
							rmiMessage.getRmiResponse().setCount(new BigInteger(Arrays.copyOfRange(payloadBytes, 20, 22)) + "");

							// Cleared so a second return header in the same flow is ignored until
							// a new call.
							rmiMessage = null;

							RmiResponseSeq rmiResponseSeq = new RmiResponseSeq();
							rmiResponseSeq.setRespData(Arrays.copyOfRange(payloadBytes, 1, payloadBytes.length));
							// The first segment keeps its TCP sequence number so addResponseToList
							// can reorder it with later segments.
							rmiResponseSeq.setRespSeq(tcp.seq());

							rmiRespSeq.add(rmiResponseSeq);
							isRmiRequestStarted = false;
							isRmiResponseStarted = true;

						}
					} else {
						// Update Message, as previous contain data of previous packets

						if (isRmiRequestStarted) {
							// The call continues only while packets keep the header's ports; the
							// first packet in the other direction ends it without touching its
							// data.
							if (sourcePort == tcp.source() && destinationPort == tcp.destination()) {
								if (rmiMessageParserAl.size() > 0) {

									RMIMessage lastMessage = rmiMessageParserAl.get(rmiMessageParserAl.size() - 1);

									byte[] temp = new byte[lastMessage.getRmiRequest().getRequestData().length + payloadBytes.length];

									System.arraycopy(lastMessage.getRmiRequest().getRequestData(), 0, temp, 0, lastMessage.getRmiRequest().getRequestData().length);
									System.arraycopy(payloadBytes, 0, temp, lastMessage.getRmiRequest().getRequestData().length, payloadBytes.length);

									lastMessage.getRmiRequest().setRequestData(temp);
								}
							} else {
								isRmiRequestStarted = false;
							}

						}

						if (isRmiResponseStarted) {
							if (sourcePort == tcp.source() && destinationPort == tcp.destination()) {
								if (rmiMessageParserAl.size() > 0) {

									RMIMessage lastMessage = rmiMessageParserAl.get(rmiMessageParserAl.size() - 1);

									byte[] temp = new byte[lastMessage.getRmiResponse().getResponseData().length + payloadBytes.length];

									System.arraycopy(lastMessage.getRmiResponse().getResponseData(), 0, temp, 0, lastMessage.getRmiResponse().getResponseData().length);
									System.arraycopy(payloadBytes, 0, temp, lastMessage.getRmiResponse().getResponseData().length, payloadBytes.length);

									// Appended in capture order here; replaced by the sorted join
									// once the response closes.
									lastMessage.getRmiResponse().setResponseData(temp);

									RmiResponseSeq rmiResponseSeq = new RmiResponseSeq();
									rmiResponseSeq.setRespSeq(tcp.seq());
									rmiResponseSeq.setRespData(payloadBytes);
									rmiResponseSeq.setFrameNumber(packet.getFrameNumber());

									rmiRespSeq.add(rmiResponseSeq);
								}
							} else {

								// A packet in the other direction closes the response.
								isRmiResponseStarted = false;
								addResponseToList();
							}
						}

					}
				} // end of each flow

				// The flags and rmiRespSeq are not reset here, so a response still open at the end
				// of a flow is closed only by a later header or a packet on other ports.
				rmiMessage = null;// initializing rmi Message to blank. For other session.
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.stackTraceLog(className, "iterateJFlowsMapForRMI", "", "", "Exception catch in reading jflows of file = " + pcapFilePath, e);
			return false;
		}

		return true;
	}

	private void addResponseToList() {

		// Segments are ordered by RmiResponseSeq's own comparison before joining.
		Collections.sort(rmiRespSeq);

		if (rmiMessageParserAl.size() > 0) {
			byte[] temp = new byte[0];

			// Joined by growing copies, e.g. segments of 3 and 5 bytes give an 8-byte array; an
			// empty segment list yields an empty array.
			for (int k = 0; k < rmiRespSeq.size(); k++) {
				byte[] temp1 = new byte[temp.length + rmiRespSeq.get(k).getRespData().length];

				System.arraycopy(temp, 0, temp1, 0, temp.length);
				System.arraycopy(rmiRespSeq.get(k).getRespData(), 0, temp1, temp.length, rmiRespSeq.get(k).getRespData().length);
				temp = temp1;
			}

			// The result replaces the data appended during capture on the last message in the
			// list.
			rmiMessageParserAl.get(rmiMessageParserAl.size() - 1).getRmiResponse().setResponseData(temp);
		}

		// Cleared so the next response starts with no segments.
		rmiRespSeq.clear();
	}

	/**
	 * Each byte becomes two uppercase hex digits and a space, negative bytes shown unsigned, e.g.
	 * (byte)0xAC gives "AC " and 1 gives "01 "; callers trim the trailing space.
	 */
	private String getHexDump(byte[] pktObj) {
		StringBuilder sb = new StringBuilder();

		for (byte b : pktObj) {
			sb.append(String.format("%02X ", b));
		}

		return sb.toString();
	}

	public void printRMIMessage(ArrayList<RMIMessage> rmiMessageAl) {
		for (int i = 0; i < rmiMessageAl.size(); i++) {
			System.out.println("*****************************************************************");
			System.out.println(rmiMessageAl.get(i).toString());
			System.out.println("*****************************************************************");
		}
	}

	public static void main(String args[]) {
		// Runs the HTTP pass, then the RMI pass on the same object; the RMI pass starts only if
		// the HTTP pass did not return null.
		if (args.length < 1) {
			System.out.println("Usage: NetStormPcapDumpParser <pcap file> [filter]");
			return;
		}

		String pcapFileName = args[0];
		// The optional second argument is the BPF filter expression.
		String filter = args.length > 1 ? args[1] : null;

		NetStormPcapDumpParser netStormPcapDumpParser = new NetStormPcapDumpParser(pcapFileName, filter);

		// Generate HTTP request and response
		ArrayList<HTTPMessge> hTTPMessgeAl = netStormPcapDumpParser.generateRequestResponseWithHeader();
		if (hTTPMessgeAl == null) {
			System.out.println("Parser is aborted, due to some error. Please see log...");
			return;
		}
		netStormPcapDumpParser.printHTTPMessage(hTTPMessgeAl);

		// Generate RMI request and response
		ArrayList<RMIMessage> RMIMessageParserAl = netStormPcapDumpParser.generateRMIReqResList();
		if (RMIMessageParserAl == null) {
			System.out.println("Parser is aborted, due to some error. Please see log...");
			return;
		}
		netStormPcapDumpParser.printRMIMessage(RMIMessageParserAl);
	}

}
