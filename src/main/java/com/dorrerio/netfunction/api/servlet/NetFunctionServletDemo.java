/*
 * Reads the whole request body as UTF-8 text, passes it to OperateServlet.responseInXML, and
 * writes the returned string back as a UTF-8 XML response. doPost delegates to doGet, and failures
 * are only logged, so the client may receive an empty body.
 */
package com.dorrerio.netfunction.api.servlet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pac1.Bean.Log;

public class NetFunctionServletDemo extends HttpServlet{
  private String className = "NetFunctionServletDemo";

  public NetFunctionServletDemo()
  {
    Log.debugLog(className, "NetFunctionServletDemo", "", "", "Method called");
  }

  public void init()
  {
    Log.debugLog(className, "init", "", "", "Method called");
  }

  @Override
  public void destroy() 
  {
    Log.debugLog(className, "destroy", "", "", "Method called");
    super.destroy();
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
  {
    Log.debugLog(className, "doGet", "", "", "Method Started");
    try
    {
      // Streams of this request only: concurrent requests share the servlet instance
      InputStream inputStream = request.getInputStream();
      OutputStream outputStream = response.getOutputStream();

      long st = System.currentTimeMillis();
      if (inputStream == null)
      {
        Log.errorLog(className, "doGet", "", "", "The Stream are null");
        return;
      }
      String reqType = "";
      // The request type is fixed to this label because every body is handled the same way; it
      // only feeds the log lines.
      reqType = "String";
      // The request body is read as text and answered with an XML response
      response.setContentType("text/xml"); 
      // Headers are set before the first write; once output is flushed and the response committed,
      // these settings would no longer take effect.
      response.setCharacterEncoding("UTF-8");
      
      // The reply text is encoded explicitly as UTF-8 to match the declared character encoding.
      outputStream.write(OperateServlet.responseInXML(streamToString(inputStream)).getBytes("UTF-8"));
      Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
      outputStream.flush(); 
      long en = System.currentTimeMillis();
      double diff = (double) (en - st) /1000 ;
      Log.debugLogProfile(className, "doGet", "", "", "Total time to send the response for request type " + reqType + " = " + diff + " seconds.");
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "doGet", "", "", "Exception in the doGet -", e);
    }
  }

  /**
   * Reads line by line and appends the platform line separator after every line. A two-line body
   * separated by CRLF therefore comes back as both lines, each followed by the local separator,
   * even if the body had no trailing newline. On any read error the partial text is dropped and an
   * empty string is returned.
   */
  public String streamToString(InputStream iStream){
    
    String str = new String();
    try
    {
      String nl = System.getProperty("line.separator");
      
      String line;
      BufferedReader reader = new BufferedReader(
          new InputStreamReader(iStream, "UTF-8"));
      line = reader.readLine();
      while (line != null) {
        str = str + line + nl;
        line = reader.readLine();
      }
      return str;
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "getResponse", "", "", "Exception in getting response -", e);
      return "";
    }
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
     throws ServletException, IOException
  {
    Log.debugLog(className, "doPost", "", "", "Method Started");
     doGet(request, response);
  }
}
