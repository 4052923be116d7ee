/*
 * Receives a Java-serialized request object over HTTP and limits which classes may be
 * deserialized. It dispatches on the object's DTO type to the matching OperateServlet operation,
 * then serializes that operation's result back into the response body. doPost delegates to doGet,
 * so both verbs share one path. Elapsed time from stream setup to the last write is logged as a
 * profile entry. Exceptions are logged, never rethrown, so the client may see an empty or partial
 * response.
 */
package com.dorrerio.netfunction.api.servlet;

import com.dorrerio.netfunction.api.dto.NetFunctionActivateDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionAddServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionChangeModeForServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionDeleteServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionEnableServiceURLDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionGetListOfXMLDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionGetNOServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionImportServiceDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionPerfOperOnLayoutDTO;
import com.dorrerio.netfunction.api.dto.NetFunctionValidateUserPasswordDTO;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pac1.Bean.CreateShape;
import pac1.Bean.Log;

public class NetFunctionServlet extends HttpServlet{
  private String className = "NetFunctionServlet";

  public NetFunctionServlet()
  {
    Log.debugLog(className, "NetFunctionServlet", "", "", "Method called");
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
      ObjectInputStream ois = new ObjectInputStream(request.getInputStream())
      {
        // Called for every class descriptor met while reading, including the classes of nested
        // fields and array elements, so a rejected class stops deserialization before it is
        // loaded. The resulting InvalidClassException reaches the catch block below.
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
        {
          if (!isAcceptedClass(desc.getName()))
            throw new InvalidClassException(desc.getName(), "Unexpected class in request");
          return super.resolveClass(desc);
        }
      };
      // Creating the ObjectOutputStream writes the serialization header to the response at once,
      // so even a request that matches no DTO type gets that header.
      ObjectOutputStream oos = new ObjectOutputStream(response.getOutputStream());

      long st = System.currentTimeMillis();
      if (ois == null)
      {
        Log.errorLog(className, "doGet", "", "", "The Stream are null");
        return;
      }
      // The request object is one of the NetFunction DTO classes; the matching operation is dispatched by its type
      Object object = null;
      String reqType = "";
      object = ois.readObject();
      if(object instanceof NetFunctionValidateUserPasswordDTO)
      {
        reqType = "NetFunctionValidateUserPasswordDTO";
        // Writes a reset marker and clears the stream's table of already-written objects, so the
        // result goes out as new objects rather than back-references.
        oos.reset();
        NetFunctionValidateUserPasswordDTO validateUserPasswordDTO = (NetFunctionValidateUserPasswordDTO)object;
        // The operation's return value is what the client deserializes; it must itself be
        // Serializable or writeObject throws.
        oos.writeObject(OperateServlet.validateUser(validateUserPasswordDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush();
      }
      else if(object instanceof NetFunctionAddServiceDTO)
      {
        reqType = "NetFunctionAddServiceDTO";
        oos.reset();
        NetFunctionAddServiceDTO addServiceDTO = (NetFunctionAddServiceDTO)object;
        oos.writeObject(OperateServlet.addService(addServiceDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush();
      }
      else if (object instanceof NetFunctionDeleteServiceDTO)
      {
        reqType = "NetFunctionDeleteServiceDTO";
        oos.reset();
        NetFunctionDeleteServiceDTO deleteServiceDTO = (NetFunctionDeleteServiceDTO) object;
        oos.writeObject(OperateServlet.deleteService(deleteServiceDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush();
      }
      else if (object instanceof NetFunctionActivateDTO)
      {
        reqType = "NetFunctionActivateDTO";
        oos.reset();
        NetFunctionActivateDTO activateDTO = (NetFunctionActivateDTO)object;
        oos.writeObject(OperateServlet.activate(activateDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush(); 
      }
      else if (object instanceof NetFunctionImportServiceDTO)
      {
        reqType = "NetFunctionImportServiceDTO";
        // getInputStream is called again here and handed to importService along with the DTO, so
        // that operation gets the request body stream directly.
        ServletInputStream inputStream = request.getInputStream();
        oos.reset();
        NetFunctionImportServiceDTO importServiceDTO = (NetFunctionImportServiceDTO)object;
        oos.writeObject(OperateServlet.importService(inputStream, importServiceDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush(); 
      }
      else if (object instanceof NetFunctionChangeModeForServiceDTO)
      {
        reqType = "NetFunctionChangeModeForServiceDTO"; 
        oos.reset();
        NetFunctionChangeModeForServiceDTO changeModeForServiceDTO = (NetFunctionChangeModeForServiceDTO)object;
        oos.writeObject(OperateServlet.changeModeForService(changeModeForServiceDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush(); 
      }
      else if (object instanceof NetFunctionGetNOServiceDTO)
      {
        reqType = "NetFunctionGetNOServiceDTO";
        oos.reset();
        NetFunctionGetNOServiceDTO getNOServiceDTO = (NetFunctionGetNOServiceDTO)object;
        oos.writeObject(OperateServlet.getNOService(getNOServiceDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush(); 
      }
      else if (object instanceof NetFunctionEnableServiceURLDTO)
      {
        reqType = "NetFunctionEnableServiceURLDTO";
        oos.reset();
        NetFunctionEnableServiceURLDTO enableServiceURLDTO = (NetFunctionEnableServiceURLDTO)object;
        oos.writeObject(OperateServlet.enableServiceURL(enableServiceURLDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush(); 
      }
      else if (object instanceof NetFunctionGetListOfXMLDTO)
      {
        reqType = "NetFunctionGetListOfXMLDTO";
        oos.reset();
        NetFunctionGetListOfXMLDTO getListOfXMLDTO = (NetFunctionGetListOfXMLDTO)object;
        oos.writeObject(OperateServlet.getListOfXMLFilesInNFLayouts(getListOfXMLDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush(); 
      }
      else if(object instanceof NetFunctionPerfOperOnLayoutDTO)
      {
        reqType = "NetFunctionPerfOperOnLayoutDTO";
        oos.reset();
        NetFunctionPerfOperOnLayoutDTO perfOperOnLayoutDTO = (NetFunctionPerfOperOnLayoutDTO)object;
        oos.writeObject(OperateServlet.performOperationOnNFLayouts(perfOperOnLayoutDTO));
        Log.debugLog(className, "doGet", "", "", "Request type = " + reqType);
        oos.flush(); 
      } 
      // If no branch matched, nothing beyond the header is written and reqType stays empty in the
      // profile line below.
      long en = System.currentTimeMillis();
      // Converts elapsed milliseconds to seconds. The cast comes before the division so fractions
      // survive: 1250 ms gives 1.25 rather than 1.
      double diff = (double) (en - st) /1000 ;
      Log.debugLogProfile(className, "doGet", "", "", "Total time to send the response for request type " + reqType + " = " + diff + " seconds.");

    }
    catch(Exception e)
    {
      // Rejected or unknown classes, malformed streams and exceptions from the operations all end
      // here and are only logged; the HTTP status is left unchanged.
      Log.stackTraceLog(className, "doGet", "", "", "Exception in the doGet -", e);
    }
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response)
     throws ServletException, IOException
  {
    Log.debugLog(className, "doPost", "", "", "Method Started");
     doGet(request, response);
  }

  /**
   * Checks a class name from the stream against an allow list, after stripping array and
   * descriptor syntax. For example, '[Ljava.lang.String;' loses its '[', then the 'L' and ';',
   * giving java.lang.String, which is accepted. '[I' reduces to the one-letter primitive code 'I'
   * and is accepted as a primitive array.
   */
  private static boolean isAcceptedClass(String name)
  {
    String n = name;
    while (n.startsWith("["))
      n = n.substring(1);
    if (n.length() == 1)
      return true;
    if (n.startsWith("L") && n.endsWith(";"))
      n = n.substring(1, n.length() - 1);
    // Takes the DTO class's name up to and including the last dot, giving its package with a
    // trailing dot. Classes in that package and its subpackages match, but a sibling package whose
    // name merely starts the same way does not.
    String dtoPackage = NetFunctionValidateUserPasswordDTO.class.getName().substring(0, NetFunctionValidateUserPasswordDTO.class.getName().lastIndexOf('.') + 1);
    if (n.startsWith(dtoPackage) || n.equals(CreateShape.class.getName()))
      return true;
    // Accepts classes directly in java.lang only: java.lang.Integer passes, while
    // java.lang.reflect.Proxy is refused because another dot follows the prefix.
    if (n.startsWith("java.lang.") && n.indexOf('.', "java.lang.".length()) < 0)
      return true;
    // Anything under java.util, including subpackages such as java.util.concurrent, is accepted;
    // every other name is refused.
    return n.startsWith("java.util.");
  }
}
