/*
 * Sends one serialized Java object to an HTTP servlet and reads one serialized object back,
 * reporting failures through a caller-supplied StringBuffer. getDataFromServlet drives the fixed
 * sequence makeConnection, openOos, sendRequest, openOis, receiveResponse, closeConnection, and
 * the helpers share the con, oos, os and ois fields between those steps. Every helper that fails
 * closes the connection itself and returns false or null. The persistent flag only changes how
 * closeConnection lets go of the connection.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pac1.Bean.Log;

public class DashBoardClientServerRequestHandler 
{
  private String className = "DashBoardClientServerRequestHandler";
  /**
   * A non-null value makes makeConnection reuse it; closeConnection sets it back to null in both
   * modes, so each getDataFromServlet call opens a fresh one.
   */
  private HttpURLConnection con = null;
  private ObjectInputStream ois = null;
  private ObjectOutputStream oos = null;
  private OutputStream os = null;
  private java.net.URL url=null;
  /**
   * Set once in the constructor and checked by the helpers; getDataFromServlet checks its own
   * dbgLevel argument instead.
   */
  private int debugLevel=0;
  private boolean isPersistantConnection = false;	//This will decide whether connection will be kept or closed
  public static final String CONN_KEEP_ALIVE = "Keep-Alive";
  
  public DashBoardClientServerRequestHandler(int dbgLevel)
  {
    debugLevel = dbgLevel;
    Log.debugLogAlways (className, "DashboardServerServletClient", "", "", "Method Starts.");
  }

  // Create object input stream
  private boolean openOis(StringBuffer errorMsg)
  {
    try
    {
     if (debugLevel > 0)
      Log.debugLogAlways (className, "openOis", "", "", "Method Starts.");

      // Opening the input stream of an HttpURLConnection sends the request and waits for the
      // reply, and the ObjectInputStream constructor reads the stream header at once, so this must
      // come after the request object is written and flushed.
      ois = new ObjectInputStream(con.getInputStream());
      if (ois == null) 
      {   
        closeConnection();
        errorMsg.append("ObjectInputStream can not be created");
        return false;
      }
      return true;
    }
    catch(Exception   ex) 
    {
      ex.printStackTrace();
      Log.errorLog (className, "openOis", "", "", "Exception" + ex);
      closeConnection();
      errorMsg.append("Error in making connection to server. Connection may be close.");
      return false;
    }
  }

  // Create object output stream
  private boolean openOos(StringBuffer errorMsg) 
  {
    try
    {
      if (debugLevel > 0)
        Log.debugLogAlways (className, "openOos", "", "", "Method Starts.");

      // The ObjectOutputStream constructor writes its stream header straight away, which needs
      // setDoOutput(true) from makeConnection.
      oos = new ObjectOutputStream(con.getOutputStream());
      if (oos == null)
      {
        closeConnection();
        errorMsg.append("ObjectOutputStream can not be created");
        return false;
      }

      os = con.getOutputStream();
      if (os == null)
      {
        closeConnection();
        errorMsg.append("ObjectStream can not be created");
        return false;
      }
      return true;

    }
    catch (Exception   ex) 
    {
      Log.errorLog (className, "openOos", "", "", "Exception - " + ex);
      closeConnection();
      errorMsg.append("Error in making connection to server. Connection may be close.");
      return false;
    }
  }

  private boolean makeConnection(java.net.URL URLCodeBase, String servletPath, StringBuffer errorMsg) 
  {
    try
    {
      Log.debugLogAlways (className, "makeConnection", "", "", "Method Starts. URLCodeBase = " + URLCodeBase + ", servletPath = " + servletPath);

      // Returning early skips building the URL and setting properties, so those only happen when
      // con is null.
      if(con != null)
      {
        Log.debugLogAlways (className, "makeConnection", "", "", "connection already created");
        return true;
      }

      // Plain string concatenation adds no separator: a codebase ending in "/app/" plus "Servlet"
      // gives ".../app/Servlet", but without the trailing slash the two names run together.
      java.net.URL urlC = new java.net.URL(URLCodeBase + servletPath);
  
      url = new java.net.URL(urlC.toExternalForm());
      con = (HttpURLConnection) url.openConnection();

      // Setting properties
      con.setDoOutput(true);
      // With output enabled, HttpURLConnection sends the body as a POST.
      con.setDoInput(true);
      // Caches are off so every request reaches the servlet; setDefaultUseCaches also changes the
      // default for URLConnections created later in this JVM.
      con.setUseCaches(false);
      con.setDefaultUseCaches(false);
      return true;
    }
    catch (Exception  ex) 
    {
      Log.errorLog (className, "makeConnection", "", "", "Exception in making connection to server - " + ex);
      closeConnection();
      errorMsg.append("Error in making connection to server. Connection may be close.");
      return false;
    }
  }

  private boolean sendRequest(Object reqObj, StringBuffer errorMsg)
  {
    try
    {
      if(debugLevel > 0)
        Log.debugLogAlways (className, "sendRequest", "", "", "Method Starts.");

      // reset clears the stream's table of already-written objects so reqObj is sent in full, and
      // flush pushes buffered bytes out before the input side is opened.
      oos.reset();
      oos.writeObject(reqObj);
      oos.flush();
      return true;
    }
    catch (Exception e)
    {
      Log.stackTraceLog (className, "sendRequest", "", "", "Exception in sending Request - ", e);
      closeConnection();
      
      errorMsg.append("Error in sending Request.Please see - '$NS_WDIR/webapps/netstorm/logs/guiError.log' for more detail.");
      return false;
    }
  }

  // Get response from server
  private Object receiveResponse(StringBuffer errorMsg)
  {
    try
    {
      if (debugLevel > 0)
          Log.debugLogAlways (className, "receiveResponse", "", "", "Method Starts.");

      // A null reply gives null with errorMsg left empty, while a String reply is taken as the
      // server's error text; in both cases the caller gets null.
      Object resultObj = ois.readObject();  // Read result from server
      if(resultObj == null) 
      {
          Log.debugLogAlways (className, "receiveResponse", "", "", "resultObj = null");
          return null;
      }
      if (resultObj instanceof String) 
      {
       errorMsg.append(resultObj.toString());
       return null;
      }
      return resultObj;
    }
    catch(InvalidClassException e)
    {
      Log.stackTraceLog (className, "rcvResponse", "", "", "Exception in receving Response - ", e);
      closeConnection();
      // Earlier text is cleared so only the class-mismatch message remains.
      errorMsg.setLength(0);
      errorMsg.append("InvalidClassException: Class version is not matching.");
      return null;
    }
    catch(Exception e)
    {
      Log.stackTraceLog (className, "rcvResponse", "", "", "Exception in receving Response - ", e);
      closeConnection();
      errorMsg.append("Error in receving Response.Please see - '$NS_WDIR/webapps/netstorm/logs/guiError.log' for more detail.");
      return null;
    }
  }

  public Object getDataFromServlet(int dbgLevel, java.net.URL URLCodeBase, String servletPath, Object requestObj, StringBuffer errorMsg)
  {
    try
    {
      if(dbgLevel > 0)
      {
        Log.debugLogAlways (className, "getDataFromServlet", "", "", "Method Starts. Request type = "+ requestObj.toString()+", Persistant Connection ? = "+isPersistantConnection);
      }

      // Cleared first because the helpers only append, so after a null return the text describes
      // this call alone.
      errorMsg.setLength(0);

      if (!makeConnection(URLCodeBase, servletPath, errorMsg))
      {
        Log.debugLogAlways (className, "getDataFromServlet", "", "", "Cannot be create connection due to "+errorMsg);
        return null;
      }

      if (!openOos(errorMsg))
      {
        Log.debugLogAlways (className, "getDataFromServlet", "", "", "Cannot be open object output stream due to "+errorMsg);
        return null;
      }

      if (!sendRequest(requestObj, errorMsg))
      {
        Log.debugLogAlways (className, "getDataFromServlet", "", "", "Cannot be send request due to "+errorMsg);
        return null;
      }

      // The output stream is opened and written before the input stream, the order described at
      // openOis.
      if (!openOis(errorMsg))
      {
        Log.debugLogAlways (className, "getDataFromServlet", "", "", "Cannot be create Object Input Stream due to "+errorMsg);
        return null;
      }

      Object object = receiveResponse(errorMsg);
      // Reached after both success and a failed read; a second closeConnection is harmless because
      // every field is null-checked.
      closeConnection();
      return object;
    }
    catch(Exception ex)
    {
      // The catch leaves errorMsg as it was, so a caller may get null with no message.
      Log.stackTraceLog (className, "getDataFromServlet", "", "", "Exception in the connectToServlet -", ex);
      closeConnection();
      return null;
    }
  }
  
  public void closeStreams()
  {
    try
    {
      if(debugLevel > 0)
        Log.debugLogAlways (className, "closeStreams", "", "", "Method called");

      // Each stream is set to null after closing so repeated calls do nothing; an exception on one
      // close skips the remaining ones.
      if(ois != null)
      {
        ois.close();
        ois = null;
      }

      if(os != null)
      {
        os.close();
        os = null;
      }

      if(oos != null)
      {
        oos.close();
        oos = null;
      }
    }
    catch(Exception ex) 
    { 
      Log.stackTraceLog (className, "closeStreams", "", "", "Exception in the closeStreams -", ex);
    }
  }

  public void closeConnection()
  {
    try
    {
      if(debugLevel > 0)
        Log.debugLogAlways (className, "closeConnection", "", "", "Method called. isPersistantConnection = " + isPersistantConnection);

      // In non-persistent mode, disconnect releases the socket and both url and con are cleared.
      if(!isPersistantConnection)
      {
        url=null;
        if (con!=null)
        {
          con.disconnect(); 
          con=null;
        }
      }
      else
        con=null; //a used connection takes no second request; its socket stays alive as disconnect() is not called
      // The streams are closed in both modes, after the connection reference is dropped.
      closeStreams();
    }
    catch(Exception ex) 
    { 
      Log.stackTraceLog (className, "closeConnection", "", "", "Exception in the closeConnection -", ex);
    }
  }
  
  public boolean isPersistantConnection()
  {
    return isPersistantConnection;
  }

  /**
   * Must be set before getDataFromServlet, since closeConnection reads it at the end of every
   * request.
   */
  public void setPersistantConnection(boolean isPersistantConnection)
  {
    this.isPersistantConnection = isPersistantConnection;
  }
}
