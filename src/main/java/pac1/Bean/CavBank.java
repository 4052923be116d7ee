/*
 * Builds an XML reply to an XML request string: a new document is started with a root named by
 * kind and an empty status element, the request is parsed, and its root name and element children
 * are copied in before the status is filled. The result is serialized with an XML declaration. For
 * kind resp and request <q><a>1</a></q>, the reply body is
 * <resp><status>OK</status><request>q</request><a>1</a></resp>.
 */
package pac1.Bean;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Answers an XML request of the demo service with an XML reply. The reply's root element is
 * named by the kind given (e.g. "resp"); it holds a status element ("OK", or "ERROR" with a
 * message when the request is not well-formed XML), the request's root element name, and a copy
 * of each element of the request.
 */
public class CavBank
{
  private static String className = "CavBank";
  private String kind;

  public CavBank(String kind)
  {
    this.kind = kind;
  }

  public String sendResponse(String xmlTree) throws Exception
  {
    Log.debugLog(className, "sendResponse", "", "", "Request = " + xmlTree);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    Document reply = factory.newDocumentBuilder().newDocument();
    Element root = reply.createElement(kind);
    reply.appendChild(root);
    // Appended before parsing so status is the root's first child whether or not parsing succeeds.
    Element status = reply.createElement("status");
    root.appendChild(status);
    try
    {
      // Trimmed first, since blanks before an XML declaration make the parse fail.
      Document request = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xmlTree.trim())));
      Element requestRoot = request.getDocumentElement();
      Element requestName = reply.createElement("request");
      requestName.setTextContent(requestRoot.getNodeName());
      root.appendChild(requestName);
      NodeList children = requestRoot.getChildNodes();
      // Only element children are imported, deeply; text, comments and whitespace between elements
      // are left out. importNode is needed because nodes of one document cannot be appended to
      // another.
      for(int i = 0; i < children.getLength(); i++)
        if(children.item(i).getNodeType() == Node.ELEMENT_NODE)
          root.appendChild(reply.importNode(children.item(i), true));
      status.setTextContent("OK");
    }
    catch(org.xml.sax.SAXException e)
    {
      // Only a parse error becomes an ERROR reply; other exceptions, such as those from the
      // builder or transformer, leave the method.
      status.setTextContent("ERROR");
      Element message = reply.createElement("message");
      message.setTextContent(e.getMessage());
      root.appendChild(message);
    }
    StringWriter writer = new StringWriter();
    javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
    // Asks for the XML declaration at the head of the output.
    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
    transformer.transform(new DOMSource(reply), new StreamResult(writer));
    return writer.toString();
  }
}
