/*
 * Saves and loads diagram layouts as XML files, one file per layout, in an nf_layouts folder under
 * CmdExec.getWorkDir(). convertLayoutInfoIntoXML turns a table of CreateShape objects into Shape
 * elements under a Layout root. readXMLFile parses those elements back into a table keyed by the
 * same Long keys, so the attribute names in the two methods must stay the same. getLayoutsName
 * lists layouts by stripping the .xml suffix from the file names, and deleteFile removes one file.
 */
package pac1.Bean;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The NetFunction layouts: one XML file a layout, NS_WDIR/nf_layouts/<layout name>.xml, holding
 * one Shape element a CreateShape of the layout's diagram.
 */
public class NFLayoutsReadXML
{
  private static String className = "NFLayoutsReadXML";

  private File getLayoutsDir()
  {
    File layoutsDir = new File(CmdExec.getWorkDir(), "nf_layouts");
    // Creates the folder on every call, so listing, saving and deleting work before any layout
    // exists; the result of mkdirs is ignored.
    layoutsDir.mkdirs();
    return layoutsDir;
  }

  private File getLayoutFile(String layoutName)
  {
    // The layout name is used unchanged as the file name.
    return new File(getLayoutsDir(), layoutName + ".xml");
  }

  /** Names of the saved layouts, sorted. */
  public String[] getLayoutsName()
  {
    // list returns null when the folder can't be read; that case yields an empty array instead of
    // an exception.
    String[] fileNames = getLayoutsDir().list((dir, name) -> name.endsWith(".xml"));
    String[] layoutNames = new String[fileNames == null ? 0 : fileNames.length];
    for(int i = 0; i < layoutNames.length; i++)
      layoutNames[i] = fileNames[i].substring(0, fileNames[i].length() - ".xml".length());
    Arrays.sort(layoutNames);
    return layoutNames;
  }

  public boolean deleteFile(String layoutName)
  {
    Log.debugLog(className, "deleteFile", "", "", "layoutName = " + layoutName);
    return getLayoutFile(layoutName).delete();
  }

  /** Writes the shapes of the layout to its XML file. */
  public boolean convertLayoutInfoIntoXML(String layoutName, Hashtable<Long, CreateShape> hashTableForDiaDetail) throws Exception
  {
    // A null or blank name returns false and writes nothing, so no file named just ".xml" is
    // created.
    if(layoutName == null || layoutName.trim().length() == 0)
      return false;
    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element layout = document.createElement("Layout");
    layout.setAttribute("name", layoutName);
    document.appendChild(layout);
    for(Map.Entry<Long, CreateShape> entry : hashTableForDiaDetail.entrySet())
    {
      CreateShape shape = entry.getValue();
      Element element = document.createElement("Shape");
      // Keys and numbers are written as decimal text; readXMLFile parses x, y, width and height
      // back with Integer.parseInt, so those values must be integral.
      element.setAttribute("key", "" + entry.getKey());
      element.setAttribute("id", "" + shape.shapeId);
      element.setAttribute("type", shape.shapeType);
      element.setAttribute("label", shape.label);
      element.setAttribute("x", "" + shape.x);
      element.setAttribute("y", "" + shape.y);
      element.setAttribute("width", "" + shape.width);
      element.setAttribute("height", "" + shape.height);
      layout.appendChild(element);
    }
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // Writes to the layout's file and replaces any earlier save under the same name.
    transformer.transform(new DOMSource(document), new StreamResult(getLayoutFile(layoutName)));
    return true;
  }

  /** Reads the shapes of a saved layout back. */
  public Hashtable<Long, CreateShape> readXMLFile(String layoutName) throws Exception
  {
    Hashtable<Long, CreateShape> shapes = new Hashtable<Long, CreateShape>();
    // A missing or malformed file throws from parse, and the exception is passed on to the caller.
    NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getLayoutFile(layoutName)).getElementsByTagName("Shape");
    for(int i = 0; i < elements.getLength(); i++)
    {
      Element element = (Element) elements.item(i);
      // A missing attribute reads as an empty string, which makes Long.valueOf or Integer.parseInt
      // throw NumberFormatException for the whole layout.
      shapes.put(Long.valueOf(element.getAttribute("key")), new CreateShape(Long.parseLong(element.getAttribute("id")), element.getAttribute("type"), element.getAttribute("label"),
          Integer.parseInt(element.getAttribute("x")), Integer.parseInt(element.getAttribute("y")), Integer.parseInt(element.getAttribute("width")), Integer.parseInt(element.getAttribute("height"))));
    }
    return shapes;
  }
}
