/*
 * Carries one Java-serialized request to a servlet over HTTP and reads back one serialized reply,
 * opening a fresh HttpURLConnection for each exchange. getDataFromServlet fixes the order: connect
 * and create the object output stream, write the request, for an import DTO also stream the raw
 * data, then open the object input stream, read the reply and close everything. The connection and
 * streams live in instance fields shared by these steps, so one exchange must finish before
 * another begins on the same instance. Most failures close the connection, append a reason to the
 * caller's errorMsg buffer and throw NetFunctionError, while a failed read returns null.
 */
package com.dorrerio.netfunction.api.client;

import com.dorrerio.netfunction.api.dto.NetFunctionImportServiceDTO;
import com.dorrerio.netfunction.api.exception.NetFunctionError;
import com.dorrerio.netfunction.api.log.NetFunctionLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServletCom {
  private String className = "ServletCom";

  /**
   * Non-null only between checkAndMakeConnection and closeConnection; while it is non-null,
   * checkAndMakeConnection skips reconnecting.
   */
  HttpURLConnection con = null;
  ObjectInputStream ois = null;
  ObjectOutputStream oos = null;
  /**
   * Raw output of the same connection, used for the data bytes that follow the serialized request
   * in an import.
   */
  OutputStream os = null;
  URL url = null;

  // ********************************************************************************
  private void openOis(StringBuffer errorMsg) {
    try {
      // Getting the input stream completes the request, so this runs only after everything has
      // been written; the ObjectInputStream constructor then waits for the reply's stream header.
      ois = new ObjectInputStream(con.getInputStream());
      if (ois == null) {
        closeConnection();
        errorMsg.append("ObjectInputStream can not be created");
        throw new NetFunctionError("Error creating input stream. Connection may be closed.");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      closeConnection();
      errorMsg.append("Error in making input stream. Connection may be close.");
      throw new NetFunctionError("Error in making input stream. Connection may be closed.");
    }
  }

  // ********************************************************************************
  private void openOos(StringBuffer errorMsg) {
    try {
      // Constructing ObjectOutputStream writes its stream header at once, which the servlet's
      // ObjectInputStream reads before the request object.
      oos = new ObjectOutputStream(con.getOutputStream());
      if (oos == null) {
        closeConnection();
        errorMsg.append("ObjectOutputStream can not be created");
        throw new NetFunctionError("ObjectOutputStream can not be created");
      }

      os = con.getOutputStream();
      if (os == null) {
        closeConnection();
        errorMsg.append("ObjectStream can not be created");
        throw new NetFunctionError("ObjectStream can not be created");
      }

    } catch (Exception ex) {
      ex.printStackTrace();
      closeConnection();
      errorMsg.append("Error creating output stream. Connection may be closed.");
      throw new NetFunctionError("Error creating output stream. Connection may be closed." + ex.getMessage());
    }
  }

  //********************************************************************************
  // Opens the connection once and prepares the object output stream
  private void checkAndMakeConnection(URL urlCodeBase, String urlElement, StringBuffer errorMsg) {

    NetFunctionLog.debugLog(className, "checkAndMakeConnection", "", "", "Method Starts. URLCodeBase = " + urlCodeBase + ", servletPath " + urlElement);
    try {
      URL url = null;
      if (con != null) {
        NetFunctionLog.debugLog(className, "checkAndMakeConnection", "", "", "Connection already created.");
        return;
      }

      url = new URL(urlCodeBase + urlElement);
      this.url = new URL(url.toExternalForm());
      con = (HttpURLConnection) this.url.openConnection();

      if (con == null)
        throw new ConnectException("Error in making connection to server. Connection may be closed.");

      // Output must be enabled before getOutputStream is called in openOos, or HttpURLConnection
      // refuses to give a stream; caching is turned off so each call reaches the servlet.
      con.setDoOutput(true);
      con.setDoInput(true);
      con.setUseCaches(false);
      con.setDefaultUseCaches(false);

      openOos(errorMsg);
      
      return;
    } catch (Exception ex) {
      ex.printStackTrace();
      closeConnection();
      errorMsg.append("Error in making connection to server. Connection may be closed.");
      throw new NetFunctionError(ex.getMessage() + " - Error in making connection to server. Connection may be closed.");
    }
  }

  // ***************************************************************************
  private void sendRequest(Object requestObj, StringBuffer errorMsg) {

    NetFunctionLog.debugLog(className, "sendRequest", "", "", "Method Starts.");
    
    try {
      // reset discards the stream's record of objects already written, so the request is written
      // in full rather than as a back-reference.
      oos.reset();
      oos.writeObject(requestObj);
      // Pushes the buffered request bytes to the connection before any data upload or reply read.
      oos.flush();
    } catch (Exception ex) {
      ex.printStackTrace();
      closeConnection();
      errorMsg.append("Error in sending Request.Please see - '$NS_WDIR/webapps/netstorm/logs/guiError.log' for more detail.");
      throw new NetFunctionError("Exception in sending Request");
    }
  }

  //********************************************************************************
  // Reads the response object; a String response is also appended to errorMsg
  private Object rcvResponse(StringBuffer errorMsg) {
    Object obj = null;

    try {
      obj = ois.readObject();
      // A String reply is still returned and is also copied into errorMsg, where callers read it
      // as the error text.
      if (obj instanceof String) {
        errorMsg.append(obj.toString());
      }
      return obj;
    } catch (InvalidClassException ie) {
      closeConnection();
      // The buffer is cleared first so only the version message remains for the caller.
      errorMsg.setLength(0);
      errorMsg.append("InvalidClassException: Class version is not matching.");
      return null;
    } catch (Exception ex) {
      closeConnection();
      errorMsg.append("Error in receving Response.Please see - '$NS_WDIR/webapps/netstorm/logs/guiError.log' for more detail.");
      return null;
    }

  }


  //********************************************************************************
  // Connect to Servlet, open connection with SErvlet,sends Generic Message Object, receives response and returns result
  public Object getDataFromServlet(URL urlCodeBase, String urlElement, Object requestObj, StringBuffer errorMsg) {

    Object result = null;
    try {
      checkAndMakeConnection(urlCodeBase, urlElement, errorMsg);
      sendRequest(requestObj, errorMsg);
    }catch(Exception e) {
      throw new NetFunctionError(e.getMessage());
    }

            // For upload, the service data is streamed after the request object.
            if (requestObj  instanceof NetFunctionImportServiceDTO) {

              int bytesRead = 0;
              // Data is sent in 64 KiB pieces, each flushed; a 150 KiB file goes out as writes of
              // 64, 64 and 22 KiB, and the loop ends when read returns -1.
              int chunkSize = 64 * 1024;
              byte[] buf = new byte[chunkSize];
              
              BufferedInputStream isFileToTransfer = null;

              FileInputStream fis = null;

              try {
            	  NetFunctionImportServiceDTO importServiceDTO = (NetFunctionImportServiceDTO)requestObj;
            	  
            	  // With data type FILE the path names a local file to read; for any other type
            	  // the path field itself holds the data, sent as bytes in the platform default
            	  // charset.
            	  if(importServiceDTO.getFileDataType().equals("FILE")) {
            		  File serviceFile = new File(importServiceDTO.getServiceNameWithFullPath());
            		  fis = new FileInputStream(serviceFile);
            		  isFileToTransfer = new BufferedInputStream(fis);
            	  } else
            		  isFileToTransfer = new BufferedInputStream(new ByteArrayInputStream(importServiceDTO.getServiceNameWithFullPath().getBytes()));

                int size = 0;
                try {
                  while ((bytesRead = isFileToTransfer.read(buf, 0, buf.length)) > 0) 
                  {
                    os.write(buf, 0, bytesRead);
                    os.flush();
                    size += bytesRead;
                  }
                  os.flush();

                } finally {
                  if (fis != null)
                  {
                    fis.close();
                  }
                  if (isFileToTransfer != null)
                     isFileToTransfer.close();
                }

                // read operation result
                try {
                  // The reply stream is opened only after the last byte is written, since getting
                  // the input stream ends the request body.
                  openOis(errorMsg);
                }catch(Exception e) {
                  throw new NetFunctionError(e.getMessage());
                }

                result = rcvResponse(errorMsg);
              }
              catch(Exception e) {
                closeConnection();
                errorMsg.append("ERROR|Exception during file transfer -" + e);
                throw new NetFunctionError("Exception during file transfer. " + e.getMessage());
              }
            }
            else {
                try {
                  openOis(errorMsg);
                }catch(Exception e) {
                  throw new NetFunctionError(e.getMessage());
                }
              try {
                result = rcvResponse(errorMsg);
              }catch(Exception e) {
                throw new NetFunctionError(e.getMessage());
              }
            }

    try {
      // Closing after every exchange leaves con null, so the next call opens a new connection.
      closeConnection();
      return result;

    } catch (Exception ex) {
      NetFunctionLog.errorLog(className, "getDataFromServlet", "", "", "Exception in the connectToServlet -" + ex);
      closeConnection();
      return null; //Failure
    }

  }

  //********************************************************************************
  public void closeStreams() {
    // Closes and nulls the object output, object input and raw output streams in that order; an
    // exception is printed, not thrown.
    try {
      if (oos != null) {
        oos.close();
        oos = null;
      }

      if (ois != null) {
        ois.close();
        ois = null;
      }

      if (os != null) {
        os.close();
        os = null;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // ***************************************************************************
  // *** closes connection
  public void closeConnection() {
    // Disconnects before closing the streams; exceptions are printed and never propagate, so the
    // error paths above can call this from their catch blocks.
    try {
      url = null;
      if (con != null) {
        con.disconnect();
        con = null;
      }

      closeStreams();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }
}
