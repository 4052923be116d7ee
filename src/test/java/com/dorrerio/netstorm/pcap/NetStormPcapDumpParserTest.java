/*
 * Writes pcap capture files byte by byte and checks what NetStormPcapDumpParser recovers from
 * them: HTTP request/response pairs and RMI calls and returns. frame appends one record to an
 * in-memory buffer, and write puts the pcap file header in front of everything added so far and
 * stores it in a temporary file. That file's path goes to the parser with an optional capture
 * filter. JUnit makes a new instance for every test method, so the buffer starts empty and trailer
 * starts at zero in each test.
 */
package com.dorrerio.netstorm.pcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the parser on capture files written here: Ethernet/IPv4/TCP frames (TCP with a 12-byte
 * timestamp option, as Linux sends) between 127.0.0.1 ports.
 */
public class NetStormPcapDumpParserTest
{
  /**
   * TemporaryFolder deletes every capture file written here once each test ends.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Record headers and frames in file order. write copies this buffer after the file header, so
   * all frames must be added before write is called.
   */
  private ByteArrayOutputStream frames = new ByteArrayOutputStream();

  /**
   * DataOutputStream writes big-endian, the same order write uses for the magic number 0xa1b2c3d4,
   * so a reader takes every header field of the file as big-endian.
   */
  private DataOutputStream out = new DataOutputStream(frames);

  /** Zero bytes after the IP packet of each frame (Ethernet padding or frame check sequence). */
  private int trailer;

  /** Adds one frame at time usec, from port src to port dst, TCP sequence seq. */
  private void frame(int usec, int src, int dst, long seq, byte[] payload) throws Exception
  {
    // The size is 14 Ethernet bytes, 20 IPv4 bytes with no options and 32 TCP bytes (20 fixed plus
    // 12 of options), then payload and trailer; a 12-byte payload with no trailer gives 78.
    // allocate zero-fills, so the MAC addresses, unset fields and trailer bytes are all zero.
    ByteBuffer f = ByteBuffer.allocate(14 + 20 + 32 + payload.length + trailer);
    // Twelve zero bytes stand for both MAC addresses, then EtherType 0x0800 marks an IPv4 packet.
    f.put(new byte[12]).putShort((short) 0x0800);
    // 0x45 is version 4 with a 5-word header. The total length counts only the IP header, TCP
    // header and payload, never the Ethernet header or the trailer. TTL is 64, protocol 6 is TCP
    // and the checksum is left at zero.
    f.put((byte) 0x45).put((byte) 0).putShort((short) (20 + 32 + payload.length)).putInt(0).put((byte) 64).put((byte) 6).putShort((short) 0);
    // Every frame has the same two addresses, so flows differ only by their ports.
    f.put(new byte[] {127, 0, 0, 1, 127, 0, 0, 1});
    // Ports above 32767, such as 40001, wrap to negative shorts but still give the same two bytes,
    // which read unsigned as 40001. The ack number is 0. 0x80 sets the data offset to 8 words,
    // which is 32 bytes, and 0x18 sets PSH and ACK. The window is 512, and the checksum and urgent
    // pointer are zero.
    f.putShort((short) src).putShort((short) dst).putInt((int) seq).putInt(0).put((byte) 0x80).put((byte) 0x18).putShort((short) 512).putInt(0);
    // NOP, NOP and a timestamp option (kind 8, length 10, two 4-byte values) fill the 12 option
    // bytes.
    f.put(new byte[] {1, 1, 8, 10, 0, 0, 0, 1, 0, 0, 0, 2}).put(payload);
    // Every record has 1000 seconds, so only usec orders the frames in time.
    out.writeInt(1000);
    out.writeInt(usec);
    // The captured and original lengths both cover the whole frame including the trailer, so the
    // trailer bytes are part of the captured data handed to the parser.
    out.writeInt(f.capacity());
    out.writeInt(f.capacity());
    out.write(f.array());
  }

  /**
   * ISO-8859-1 gives one byte per char, so the payload length equals the string length.
   */
  private void frame(int usec, int src, int dst, long seq, String payload) throws Exception
  {
    frame(usec, src, dst, seq, payload.getBytes("ISO-8859-1"));
  }

  /**
   * Returns the path of a new capture file holding the global header followed by every frame added
   * so far.
   */
  private String write() throws Exception
  {
    File file = tmp.newFile();
    DataOutputStream fileOut = new DataOutputStream(new FileOutputStream(file));
    // Magic number, then version 2.4, time zone offset 0, timestamp accuracy 0, snap length 65535
    // and the link type.
    fileOut.writeInt(0xa1b2c3d4);
    fileOut.writeShort(2);
    fileOut.writeShort(4);
    fileOut.writeInt(0);
    fileOut.writeInt(0);
    fileOut.writeInt(65535);
    fileOut.writeInt(1); // Ethernet
    fileOut.write(frames.toByteArray());
    fileOut.close();
    return file.getPath();
  }

  /** A GET on port 40001 with two exchanges and a POST on port 40002, interleaved in time. */
  private String httpCapture() throws Exception
  {
    // Port 40001 carries three requests, and only the first two are answered. The 200 response's
    // body arrives alone in the next frame of that flow.
    frame(1, 40001, 8080, 1, "GET /index.txt HTTP/1.1\r\nHost: localhost:8080\r\nAccept: */*\r\n\r\n");
    frame(2, 40002, 8080, 1, "POST /form HTTP/1.1\r\nHost: localhost:8080\r\nContent-Length: 7\r\n\r\na=1&b=2");
    frame(3, 8080, 40002, 1, "HTTP/1.1 201 Created\r\nContent-Length: 2\r\n\r\nok");
    // Content-Length 12 is exactly the length of "hello world\n", sent at time 5.
    frame(4, 8080, 40001, 1, "HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nContent-Length: 12\r\n\r\n");
    frame(5, 8080, 40001, 2, "hello world\n");
    frame(6, 40001, 8080, 2, "GET /none HTTP/1.1\r\nHost: localhost:8080\r\n\r\n");
    // No CRLF follows the last header, so this response never reaches a blank line.
    frame(7, 8080, 40001, 3, "HTTP/1.1 404 Not Found\r\nContent-Length: 0");
    // No frame answers this request.
    frame(8, 40001, 8080, 3, "GET /late HTTP/1.1\r\nHost: localhost:8080\r\n\r\n");
    return write();
  }

  @Test
  public void httpExchangesInTimeOrder() throws Exception
  {
    // A null filter lets every frame of the capture through.
    ArrayList<HTTPMessge> messages = new NetStormPcapDumpParser(httpCapture(), null).generateRequestResponseWithHeader();

    // The list is in request time order: GET /index.txt at 1, POST at 2, GET /none at 6 and GET
    // /late at 8. This holds even though the responses come in a different order.
    assertEquals(4, messages.size());
    HTTPMessge get = messages.get(0), post = messages.get(1);
    assertEquals("GET", get.getHttpRequsetData().getMethod());
    // The URL joins the Host header's value with the path of the request line.
    assertEquals("http://localhost:8080/index.txt", get.getHttpRequsetData().getURL());
    assertEquals("GET /index.txt HTTP/1.1\r", get.getHttpRequsetData().getRequestLine());
    assertTrue(get.getHttpRequsetData().getReqHeaders().contains("Accept: */*"));
    // Source and destination are the ports of the request's direction, not the response's.
    assertEquals(40001, get.getSource());
    assertEquals(8080, get.getDestination());
    assertEquals("200", get.getHttpResponseData().getStstusCode());
    assertTrue(get.getHttpResponseData().getRespHeader().contains("Content-Type: text/plain"));
    // The content is the 12 bytes of the frame after the header frame.
    assertEquals("hello world\n", get.getHttpResponseData().getRespContent());

    assertEquals("POST", post.getHttpRequsetData().getMethod());
    assertEquals("a=1&b=2", new String(post.getHttpRequsetData().getBody(), "ISO-8859-1"));
    assertEquals("201", post.getHttpResponseData().getStstusCode());
    assertEquals("HTTP/1.1 201 Created", post.getHttpResponseData().getResponseLine());
    assertEquals("ok", post.getHttpResponseData().getRespContent());
    assertEquals("http://localhost:8080/none", messages.get(2).getHttpRequsetData().getURL());
  }

  @Test
  public void responseWithoutBlankLineAndUnansweredRequest() throws Exception
  {
    ArrayList<HTTPMessge> messages = new NetStormPcapDumpParser(httpCapture(), null).generateRequestResponseWithHeader();

    // The 404 header frame ends without CRLF CRLF, yet the header is still parsed, closed with a
    // newline, and the content is empty.
    HTTPResponseData notFound = messages.get(2).getHttpResponseData();
    assertEquals("404", notFound.getStstusCode());
    assertEquals("Content-Length: 0\n", notFound.getRespHeader());
    assertEquals("", notFound.getRespContent());
    // GET /late has no response, so its response data is null, and toString still prints its URL.
    assertNull(messages.get(3).getHttpResponseData());
    assertTrue(messages.get(3).toString().contains("URL = http://localhost:8080/late"));
  }

  @Test
  public void filterSelectsExchanges() throws Exception
  {
    String capture = httpCapture();
    // The filter uses pcap filter syntax, and only the flow on port 40002 passes it.
    ArrayList<HTTPMessge> messages = new NetStormPcapDumpParser(capture, "tcp port 40002").generateRequestResponseWithHeader();

    assertEquals(1, messages.size());
    assertEquals("POST", messages.get(0).getHttpRequsetData().getMethod());
    assertEquals("201", messages.get(0).getHttpResponseData().getStstusCode());
    // A filter that does not compile because of a misspelled keyword makes the method return null
    // instead of throwing.
    assertNull(new NetStormPcapDumpParser(capture, "tcp portt 40002").generateRequestResponseWithHeader());
  }

  /**
   * Builds a 48-byte RMI payload. It starts with marker 0x50 for a call or 0x51 for a return, then
   * the serialization stream magic 0xACED, version 5, and one block-data record (0x77) with its
   * length byte.
   */
  private byte[] rmi(int marker, int returnType, long objNum, int op, long hash) throws Exception
  {
    ByteBuffer b = ByteBuffer.allocate(48);
    b.put((byte) marker).putShort((short) 0xACED).putShort((short) 5).put((byte) 0x77);
    // The call block is 34 bytes: object number (8), an int (4), time 123456789 (8), a short (2),
    // operation (4) and method hash (8). The return block is 15 bytes: return type (1), an int
    // (4), time 987654321 (8) and a short (2).
    if (marker == 0x50)
      b.put((byte) 34).putLong(objNum).putInt(7).putLong(123456789L).putShort((short) 3).putInt(op).putLong(hash);
    else
      b.put((byte) 15).put((byte) returnType).putInt(8).putLong(987654321L).putShort((short) 4);
    // Bytes after the block stay zero, so a call uses 41 of the 48 bytes and a return uses 22.
    return b.array();
  }

  @Test
  public void rmiCallsAndReturns() throws Exception
  {
    // A call from port 50001 to 1099 with operation -1 and a 64-bit method hash.
    frame(1, 50001, 1099, 1, rmi(0x50, 0, 5, -1, 0x1122334455667788L));
    // Return type 1 reads back below as Success, and return type 2 in the second return reads back
    // as Exception.
    frame(2, 1099, 50001, 1, rmi(0x51, 1, 0, 0, 0));
    // Sequence 49 is 1 plus the 48 bytes of the first call, so the second call continues the same
    // TCP stream.
    frame(3, 50001, 1099, 49, rmi(0x50, 0, 5, 2, -42));
    frame(4, 1099, 50001, 49, rmi(0x51, 2, 0, 0, 0));
    ArrayList<RMIMessage> messages = new NetStormPcapDumpParser(write(), null).generateRMIReqResList();

    assertEquals(2, messages.size());
    RMIRequest call = messages.get(0).getRmiRequest();
    // Numbers come back as decimal strings, and the hash is the signed decimal form of the long.
    assertEquals("5", call.getObjectId());
    assertEquals("-1", call.getOperationId());
    assertEquals("" + 0x1122334455667788L, call.getMethodHasg());
    // The time is the long written inside the call block, not the capture timestamp.
    assertEquals("123456789", call.getTime());
    assertEquals("Success", messages.get(0).getRmiResponse().getStatus());
    assertEquals("987654321", messages.get(0).getRmiResponse().getTime());
    assertEquals(2, messages.get(0).getRmiResponse().getSeq());
    assertEquals("2", messages.get(1).getRmiRequest().getOperationId());
    assertEquals("-42", messages.get(1).getRmiRequest().getMethodHasg());
    assertEquals("Exception", messages.get(1).getRmiResponse().getStatus());
  }

  @Test
  public void bodyAndContentEndWithTheirFlow() throws Exception
  {
    frame(1, 40001, 8080, 1, "GET /a HTTP/1.1\r\nHost: localhost:8080\r\n\r\n");
    frame(2, 8080, 40001, 1, "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok");
    // RMI frames on other ports sit between the HTTP frames and must not end up in any HTTP body
    // or content.
    frame(3, 50001, 1099, 1, rmi(0x50, 0, 5, -1, 1));
    frame(4, 40002, 8080, 1, "POST /form HTTP/1.1\r\nHost: localhost:8080\r\nContent-Length: 3\r\n\r\na=1");
    frame(5, 50002, 1099, 1, rmi(0x50, 0, 6, -1, 2));
    ArrayList<HTTPMessge> messages = new NetStormPcapDumpParser(write(), null).generateRequestResponseWithHeader();

    // Only the two HTTP exchanges are listed, because the RMI calls are not HTTP messages.
    assertEquals(2, messages.size());
    assertEquals("ok", messages.get(0).getHttpResponseData().getRespContent());
    // The POST body stops after its 3 declared bytes, even though the next frame in the file
    // belongs to another flow.
    assertEquals("a=1", new String(messages.get(1).getHttpRequsetData().getBody(), "ISO-8859-1"));
  }

  @Test
  public void bytesAfterTheIpPacketLeftOut() throws Exception
  {
    // Every frame added from here on gets 4 zero bytes after its IP packet.
    trailer = 4;
    // The Content-Length of 5 is split over two frames of the flow: "a=1" and then "&b".
    frame(1, 40002, 8080, 1, "POST /form HTTP/1.1\r\nHost: localhost:8080\r\nContent-Length: 5\r\n\r\na=1");
    frame(2, 40002, 8080, 2, "&b");
    frame(3, 8080, 40002, 1, "HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\nok");
    frame(4, 8080, 40002, 2, "!!");
    frame(5, 50001, 1099, 1, rmi(0x50, 0, 5, -1, 1));
    String capture = write();
    HTTPMessge post = new NetStormPcapDumpParser(capture, null).generateRequestResponseWithHeader().get(0);

    // The trailer zeros appear in neither body, so the two pieces join directly into 5 bytes.
    assertEquals("a=1&b", new String(post.getHttpRequsetData().getBody(), "ISO-8859-1"));
    assertEquals("ok!!", post.getHttpResponseData().getRespContent());
    // The length is 47, one below the 48-byte payload, and none of the 4 trailer bytes is counted.
    assertEquals(47, new NetStormPcapDumpParser(capture, null).generateRMIReqResList().get(0).getRmiRequest().getRequestData().length);
  }

  @Test
  public void commandPrintsMessages() throws Exception
  {
    String capture = httpCapture();
    PrintStream stdout = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Captures what main prints. Autoflush is on, and the finally block puts stdout back so later
    // tests print normally even if main throws.
    System.setOut(new PrintStream(printed, true));
    try
    {
      // The arguments are the capture path and the filter.
      NetStormPcapDumpParser.main(new String[] {capture, "tcp port 40001"});
    }
    finally
    {
      System.setOut(stdout);
    }
    String text = printed.toString();
    assertTrue(text.contains("URL = http://localhost:8080/index.txt"));
    assertTrue(text.contains("hello world"));
    // The unanswered request on port 40001 is printed too.
    assertTrue(text.contains("URL = http://localhost:8080/late"));
    // The POST on port 40002 is removed by the filter.
    assertFalse(text.contains("POST"));
  }

  @Test
  public void validateFileRejectsMissingPathAndDirectory() throws Exception
  {
    // A path that does not exist and a folder both fail. The empty file made by newFile passes, so
    // content is not required.
    assertFalse(new NetStormPcapDumpParser(new File(tmp.getRoot(), "none.pcap").getPath(), null).validateFile());
    assertFalse(new NetStormPcapDumpParser(tmp.getRoot().getPath(), null).validateFile());
    assertTrue(new NetStormPcapDumpParser(tmp.newFile().getPath(), null).validateFile());
  }
}
