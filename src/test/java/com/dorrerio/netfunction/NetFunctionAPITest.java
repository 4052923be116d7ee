/*
 * Integration tests that start a local TestServer once, add users to its etc/users file, and drive
 * the service API client, the layout calls and two servlets over HTTP. All tests share one server
 * and the admin client created in login(), so each test uses its own service, layout and user
 * names to stay independent of run order. The helpers write temp files, build tar archives with
 * the system tar program, look up rows of the service table by name and check the types of thrown
 * exceptions.
 */
package com.dorrerio.netfunction;

import static org.junit.Assert.*;

import com.dorrerio.netfunction.api.client.NetFunctionAPI;
import com.dorrerio.netfunction.api.dto.NetFunctionGetListOfXMLDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionValidateUserPasswordDTO;
import com.dorrerio.netfunction.api.exception.NFServiceDoesNotExistException;
import com.dorrerio.netfunction.api.exception.NetFunctionError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import netstorm.server.TestServer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pac1.Bean.CreateShape;

public class NetFunctionAPITest
{
  /**
   * A class rule, so one temp folder lasts for the whole class, matching the static fields that
   * point into it.
   */
  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();
  private static String port;
  private static NetFunctionAPI api;
  private static String respFile;

  @BeforeClass
  public static void login() throws Exception
  {
    // start returns the port, which is kept as text because the client takes it as a String.
    port = "" + TestServer.start();
    File etc = new File(TestServer.wdir(), "etc");
    etc.mkdirs();
    // APPEND keeps the entries already in the file; each line is name:password.
    Files.write(new File(etc, "users").toPath(), "nfuser:pw1\nnfadmin:secret\n".getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    api = new NetFunctionAPI("localhost", port, "nfadmin", "secret");
    // Shared response file whose character length is what the size column reports.
    respFile = write("resp.xml", "<balance>10</balance>\n").getPath();
  }

  private static File write(String name, String text) throws Exception
  {
    File file = new File(tmp.getRoot(), name);
    // Creating the parent folders lets names with slashes, as the tar helper uses, work.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes());
    return file;
  }

  private static String[] find(String[][] services, String name)
  {
    // Matches column 0, the service name; the null for a missing service is how tests prove a
    // service is gone.
    for(String[] row : services)
      if(row[0].equals(name))
        return row;
    return null;
  }

  private static List<String> names(String[][] services)
  {
    List<String> names = new ArrayList<String>();
    for(String[] row : services)
      names.add(row[0]);
    return names;
  }

  private static void expect(Class<? extends Throwable> type, Runnable call)
  {
    try
    {
      call.run();
      fail("expected " + type.getSimpleName());
    }
    catch(Throwable e)
    {
      // fail throws an AssertionError inside the try, and the catch then fails the isInstance
      // check unless that type was expected, so a call that doesn't throw still fails the test.
      assertTrue(e.toString(), type.isInstance(e));
    }
  }

  @Test
  public void logIn()
  {
    new NetFunctionAPI("localhost", port, "nfuser", "pw1");
  }

  @Test
  public void logInErrors()
  {
    // A wrong password or unknown user gives a NetFunctionError, while a blank host, an empty user
    // or a null password gives IllegalArgumentException.
    expect(NetFunctionError.class, () -> new NetFunctionAPI("localhost", port, "nfadmin", "wrong"));
    expect(NetFunctionError.class, () -> new NetFunctionAPI("localhost", port, "nobody", "secret"));
    expect(IllegalArgumentException.class, () -> new NetFunctionAPI(" ", port, "nfadmin", "secret"));
    expect(IllegalArgumentException.class, () -> new NetFunctionAPI("localhost", port, "", "secret"));
    expect(IllegalArgumentException.class, () -> new NetFunctionAPI("localhost", port, "nfadmin", null));
  }

  @Test
  public void addService() throws Exception
  {
    File reqFile = write("req.txt", "GET /balance\n");
    api.addService("svcAdd", "/bank/add", "tmplA", reqFile.getPath(), respFile, false);
    String[] row = find(api.getNOServices(), "svcAdd");
    // Rows have 13 columns; here 2 is the URL, 4 the template, 8 the response length and 11 the
    // user who added the service.
    assertEquals(13, row.length);
    assertEquals("/bank/add", row[2]);
    assertEquals("tmplA", row[4]);
    assertEquals("" + "<balance>10</balance>\n".length(), row[8]);
    assertEquals("nfadmin", row[11]);
    // A service is stored as services/default/<name>/service.conf under the server's working
    // folder.
    assertTrue(new File(TestServer.wdir(), "services/default/svcAdd/service.conf").isFile());
  }

  @Test
  public void addServiceErrors() throws Exception
  {
    // A name starting with a digit, a URL without a leading slash and an empty template are each
    // refused with IllegalArgumentException.
    expect(IllegalArgumentException.class, () -> addQuietly("1svc", "/bank/e1", "tmpl", respFile, false));
    expect(IllegalArgumentException.class, () -> addQuietly("svcErr", "bank/e1", "tmpl", respFile, false));
    expect(IllegalArgumentException.class, () -> addQuietly("svcErr", "/bank/e1", "", respFile, false));
    try
    {
      // A missing response file throws the checked FileNotFoundException, which is caught directly
      // because expect takes a Runnable.
      api.addService("svcErr", "/bank/e1", "tmpl", "", tmp.getRoot() + "/missing.xml", false);
      fail();
    }
    catch(FileNotFoundException e)
    {
    }
    api.addService("svcErr", "/bank/e1", "tmpl", "", respFile, false);
    // Reusing a name without overwrite is refused; the next call, with overwrite, replaces the
    // URL.
    expect(NetFunctionError.class, () -> addQuietly("svcErr", "/bank/e2", "tmpl", respFile, false));
    api.addService("svcErr", "/bank/e2", "tmpl", "", respFile, true);
    assertEquals("/bank/e2", find(api.getNOServices(), "svcErr")[2]);
    // A URL that another service already holds is refused for a new name too, and nothing is
    // added.
    expect(NetFunctionError.class, () -> addQuietly("svcOther", "/bank/e2", "tmpl", respFile, false));
    assertNull(find(api.getNOServices(), "svcOther"));
  }

  private static void addQuietly(String name, String url, String template, String resp, boolean overwrite)
  {
    try
    {
      api.addService(name, url, template, "", resp, overwrite);
    }
    catch(FileNotFoundException e)
    {
      // Wrapping lets the call fit in a Runnable; a missing file would then show up as
      // RuntimeException and fail expect.
      throw new RuntimeException(e);
    }
  }

  @Test
  public void deleteService() throws Exception
  {
    api.addService("svcDel", "/bank/del", "tmpl", "", respFile, false);
    api.deleteService("svcDel");
    assertNull(find(api.getNOServices(), "svcDel"));
    // Deleting a service that no longer exists has its own exception type.
    expect(NFServiceDoesNotExistException.class, () -> api.deleteService("svcDel"));
  }

  @Test
  public void revokedUserErrors() throws Exception
  {
    File users = new File(TestServer.wdir(), "etc/users");
    Files.write(users.toPath(), "nfgone:pw2\n".getBytes(), StandardOpenOption.APPEND);
    NetFunctionAPI gone = new NetFunctionAPI("localhost", port, "nfgone", "pw2");
    api.addService("svcKept", "/bank/kept", "tmpl", "", respFile, false);
    // Removing the user's line after login makes the server refuse the later calls of the client
    // that still exists.
    Files.write(users.toPath(), new String(Files.readAllBytes(users.toPath())).replace("nfgone:pw2\n", "").getBytes());
    expect(NetFunctionError.class, () -> gone.deleteService("svcKept"));
    // The lambda swallows FileNotFoundException, so only the server's refusal can satisfy expect.
    expect(NetFunctionError.class, () -> { try { gone.addService("svcGone", "/bank/gone", "tmpl", "", respFile, false); } catch(FileNotFoundException e) { } });
    // For a removed user, listing layouts answers null instead of throwing.
    assertNull(gone.getListOfXMLInLayouts());
    assertNotNull(find(api.getNOServices(), "svcKept"));
  }

  @Test
  public void changeModeForService() throws Exception
  {
    api.addService("svcMode", "/bank/mode", "tmpl", "", respFile, false);
    // Column 5 holds the mode; an unknown service gives false rather than an exception.
    assertTrue(api.changeModeForService("svcMode", "inactive"));
    assertEquals("inactive", find(api.getNOServices(), "svcMode")[5]);
    assertFalse(api.changeModeForService("svcNoSuch", "inactive"));
  }

  @Test
  public void getNOServicesSortedAndFiltered() throws Exception
  {
    api.addService("sortB", "/bank/sb", "tmpl", "", respFile, false);
    api.addService("sortA", "/bank/sa", "tmpl", "", write("long.xml", "<a>12345678901234567890</a>").getPath(), false);
    // The filter matches regardless of case, so "SORT" finds both; a second argument of 1 lists
    // sortA first and 0 reverses the order, and a URL also matches as a filter.
    assertEquals(Arrays.asList("sortA", "sortB"), names(api.getNOServices(0, 1, "SORT")));
    assertEquals(Arrays.asList("sortB", "sortA"), names(api.getNOServices(0, 0, "sort")));
    assertEquals(Arrays.asList("sortA"), names(api.getNOServices(0, 1, "/bank/sa")));
    // No match gives an empty array, not null.
    assertEquals(0, api.getNOServices(0, 1, "nothing like this").length);
  }

  @Test
  public void enableServiceURL() throws Exception
  {
    api.addService("svcUrl", "/bank/url", "tmpl", "", respFile, false);
    assertTrue(api.enableServiceURL("svcUrl", "/bank/url", "disable"));
    // Column 3 is the enabled URL and is empty while disabled; a URL that doesn't belong to the
    // service gives false.
    assertEquals("", find(api.getNOServices(), "svcUrl")[3]);
    assertTrue(api.enableServiceURL("svcUrl", "/bank/url", "enable"));
    assertEquals("/bank/url", find(api.getNOServices(), "svcUrl")[3]);
    assertFalse(api.enableServiceURL("svcUrl", "/bank/other", "enable"));
  }

  @Test
  public void activate() throws Exception
  {
    api.addService("svcAct", "/bank/act", "tmpl", "", respFile, false);
    api.activate();
    // activate writes the paths of the loaded service configs to hpd/loaded_services, which the
    // test reads back.
    String loaded = new String(Files.readAllBytes(new File(TestServer.wdir(), "hpd/loaded_services").toPath()));
    assertTrue(loaded, loaded.contains("/svcAct/service.conf"));
  }

  private static File tar(String name, String file) throws Exception
  {
    // Writes HOST, URL and TEMPLATE lines into a folder named after the service.
    write("tars/" + name + "/" + file, "HOST default\nURL /bank/" + name + " 1\nTEMPLATE tmpl active\n");
    File tarFile = new File(tmp.getRoot(), name + ".tar");
    // -C makes the archive entries start at the service folder; this needs a tar program on the
    // PATH and checks that it exits with 0.
    assertEquals(0, new ProcessBuilder("tar", "-cf", tarFile.getPath(), "-C", tmp.getRoot() + "/tars", name).start().waitFor());
    return tarFile;
  }

  @Test
  public void importService() throws Exception
  {
    String tarFile = tar("svcImp", "service.conf").getPath();
    api.importService(tarFile, false);
    assertEquals("/bank/svcImp", find(api.getNOServices(), "svcImp")[2]);
    // Importing again without overwrite fails, and with overwrite it succeeds.
    expect(NetFunctionError.class, () -> importQuietly(tarFile, false));
    api.importService(tarFile, true);
    assertNotNull(find(api.getNOServices(), "svcImp"));
    String noConf = tar("svcNoConf", "other.conf").getPath();
    // An archive without service.conf is refused and leaves no service folder behind.
    expect(NetFunctionError.class, () -> importQuietly(noConf, false));
    assertFalse(new File(TestServer.wdir(), "services/default/svcNoConf").exists());
  }

  private static void importQuietly(String tarFile, boolean overwrite)
  {
    try
    {
      api.importService(tarFile, overwrite);
    }
    catch(FileNotFoundException e)
    {
      throw new RuntimeException(e);
    }
  }

  @Test
  public void layouts()
  {
    Hashtable<Long, CreateShape> shapes = new Hashtable<Long, CreateShape>();
    // As the read-back checks show, the third argument is the label and the fourth is x.
    shapes.put(1L, new CreateShape(1, "server", "bank", 10, 20, 100, 50));
    shapes.put(2L, new CreateShape(2, "client", "browser", 200, 20, 80, 40));
    // Operation 0 saves a new layout and answers true; operation 3 reads it back as a Hashtable
    // keyed by shape id.
    assertEquals(true, api.performOperationOnLayouts(0, "layoutA", null, shapes));
    assertTrue(Arrays.asList(api.getListOfXMLInLayouts()).contains("layoutA"));
    Hashtable<Long, CreateShape> read = (Hashtable<Long, CreateShape>) api.performOperationOnLayouts(3, "layoutA", null, null);
    assertEquals("browser", read.get(2L).label);
    assertEquals(200, read.get(2L).x);
    // Operation 2 saves under the first name and removes the second, acting as a rename; operation
    // 1 deletes.
    assertEquals(true, api.performOperationOnLayouts(2, "layoutB", "layoutA", read));
    List<String> layouts = Arrays.asList(api.getListOfXMLInLayouts());
    assertTrue(layouts.contains("layoutB") && !layouts.contains("layoutA"));
    assertEquals(true, api.performOperationOnLayouts(1, "layoutB", null, null));
    assertFalse(Arrays.asList(api.getListOfXMLInLayouts()).contains("layoutB"));
  }

  @Test
  public void netFunctionServletDemo() throws Exception
  {
    HttpURLConnection con = (HttpURLConnection) new URL(TestServer.url("/netfunction/NetFunctionServletDemo")).openConnection();
    con.setDoOutput(true);
    try(OutputStream os = con.getOutputStream())
    {
      os.write("<account><id>42</id><op>balance</op></account>".getBytes());
    }
    // With \A as the delimiter, next() returns the whole reply.
    String reply = new Scanner(con.getInputStream()).useDelimiter("\\A").next();
    // The demo answers status OK and echoes the root element's name as request, together with id
    // and op.
    assertTrue(reply, reply.contains("<resp><status>OK</status><request>account</request><id>42</id><op>balance</op></resp>"));
  }

  @Test
  public void listOfXMLRequestType()
  {
    // The request type is the DTO's simple class name.
    assertEquals("NetFunctionGetListOfXMLDTO", new NetFunctionGetListOfXMLDTO("default", "nfadmin", "secret").getReqType());
  }

  @Test
  public void netFunctionServletConcurrentRequests() throws Exception
  {
    ByteArrayOutputStream request = new ByteArrayOutputStream();
    try(ObjectOutputStream oos = new ObjectOutputStream(request))
    {
      oos.writeObject(new NetFunctionValidateUserPasswordDTO("nfadmin", "secret"));
    }
    byte[] body = request.toByteArray();
    // The stream header goes first; another request is answered before the rest is sent
    HttpURLConnection con = (HttpURLConnection) new URL(TestServer.url("/netfunction/NetFunctionServlet")).openConnection();
    con.setDoOutput(true);
    // Fixed-length streaming sends bytes as they are written instead of buffering the whole body,
    // so the server really receives only part of the request.
    con.setFixedLengthStreamingMode(body.length);
    OutputStream os = con.getOutputStream();
    // The first four bytes are the serialization stream header, magic and version.
    os.write(body, 0, 4);
    os.flush();
    // The pause lets the server start on the partial request before the second request is sent.
    Thread.sleep(500);
    // This call has to finish while the first request is still incomplete, showing that the
    // servlet doesn't serve one request at a time.
    assertNotNull(api.getNOServices());
    os.write(body, 4, body.length - 4);
    os.close();
    Object[] reply = (Object[]) new ObjectInputStream(con.getInputStream()).readObject();
    // The reply is an Object[] whose first element reads true for a valid login.
    assertEquals("true", reply[0].toString());
  }

  private static String post(String path, String body) throws Exception
  {
    HttpURLConnection con = (HttpURLConnection) new URL(TestServer.url(path)).openConnection();
    con.setDoOutput(true);
    try(OutputStream os = con.getOutputStream())
    {
      os.write(body.getBytes());
    }
    // InputStream.readAllBytes needs Java 9 or later.
    return new String(con.getInputStream().readAllBytes());
  }

  @Test
  public void netFunctionServletDemoConcurrentRequests() throws Exception
  {
    ExecutorService pool = Executors.newFixedThreadPool(4);
    List<Future<String>> replies = new ArrayList<Future<String>>();
    // 400 requests on 4 threads keep several in flight at once.
    for(int i = 0; i < 400; i++)
    {
      String body = "<account><id>" + i + "</id><op>balance</op></account>";
      replies.add(pool.submit(() -> post("/netfunction/NetFunctionServletDemo", body)));
    }
    // Each reply has to carry its own id, and the closing tag keeps <id>1</id> from matching
    // <id>10</id>, so crossed replies are caught.
    for(int i = 0; i < replies.size(); i++)
      assertTrue(replies.get(i).get(), replies.get(i).get().contains("<id>" + i + "</id>"));
    pool.shutdown();
  }

  @Test
  public void logInWithBlankInPassword() throws Exception
  {
    Files.write(new File(TestServer.wdir(), "etc/users").toPath(), "nfblank:pw 4\n".getBytes(), StandardOpenOption.APPEND);
    // A password containing a blank logs in, and its part before the blank is refused.
    new NetFunctionAPI("localhost", port, "nfblank", "pw 4");
    expect(NetFunctionError.class, () -> new NetFunctionAPI("localhost", port, "nfblank", "pw"));
  }

  @Test
  public void layoutsNeedLogIn() throws Exception
  {
    File users = new File(TestServer.wdir(), "etc/users");
    Files.write(users.toPath(), "nflay:pw5\n".getBytes(), StandardOpenOption.APPEND);
    NetFunctionAPI gone = new NetFunctionAPI("localhost", port, "nflay", "pw5");
    Hashtable<Long, CreateShape> shapes = new Hashtable<Long, CreateShape>();
    shapes.put(1L, new CreateShape(1, "server", "bank", 10, 20, 100, 50));
    assertEquals(true, api.performOperationOnLayouts(0, "layoutKept", null, shapes));
    Files.write(users.toPath(), new String(Files.readAllBytes(users.toPath())).replace("nflay:pw5\n", "").getBytes());
    // Accepts any answer other than true as a refusal.
    assertNotEquals(true, gone.performOperationOnLayouts(0, "layoutGone", null, shapes));
    // A read by the removed user must not return the layout's Hashtable.
    assertFalse(gone.performOperationOnLayouts(3, "layoutKept", null, null) instanceof Hashtable);
    assertNotEquals(true, gone.performOperationOnLayouts(1, "layoutKept", null, null));
    List<String> layouts = Arrays.asList(api.getListOfXMLInLayouts());
    // The kept layout survived the delete attempt, and the refused save created nothing.
    assertTrue(layouts.toString(), layouts.contains("layoutKept") && !layouts.contains("layoutGone"));
  }

  @Test
  public void addServiceOverride() throws Exception
  {
    api.addService("svcOvA", "/bank/ova", "tmpl", "", respFile, false);
    api.addService("svcOvB", "/bank/ovb", "tmpl", "", respFile, false);
    // Overwrite can't move a service onto a URL another service holds, and the failed call leaves
    // the service's URL as it was.
    expect(NetFunctionError.class, () -> addQuietly("svcOvA", "/bank/ovb", "tmpl", respFile, true));
    assertEquals("/bank/ova", find(api.getNOServices(), "svcOvA")[2]);
    // Overwriting with the same URL changes other fields, here the template.
    api.addService("svcOvA", "/bank/ova", "tmplNew", "", respFile, true);
    assertEquals("tmplNew", find(api.getNOServices(), "svcOvA")[4]);
    assertEquals("/bank/ovb", find(api.getNOServices(), "svcOvB")[2]);
  }

  @Test
  public void importServiceFileNameWithBlank() throws Exception
  {
    File tarFile = new File(tmp.getRoot(), "svc blank.tar");
    // The same archive, copied to a name with a blank, so the import has to handle a path
    // containing a space.
    Files.copy(tar("svcBlank", "service.conf").toPath(), tarFile.toPath());
    api.importService(tarFile.getPath(), false);
    assertEquals("/bank/svcBlank", find(api.getNOServices(), "svcBlank")[2]);
  }
}
