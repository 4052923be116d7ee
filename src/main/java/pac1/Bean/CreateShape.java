/*
 * Holds one diagram element's id, type, label and bounds as public fields, so callers read and
 * change them directly. Type and label start as empty strings, but the constructor replaces them
 * with whatever it is passed, null included.
 */
package pac1.Bean;

import java.io.Serializable;

/** One element of a NetFunction layout diagram: a shape with its place, size and label. */
public class CreateShape implements Serializable
{
  private static final long serialVersionUID = 1L;

  public long shapeId;
  public String shapeType = "";
  public String label = "";
  public int x;
  public int y;
  public int width;
  public int height;

  public CreateShape(long shapeId, String shapeType, String label, int x, int y, int width, int height)
  {
    this.shapeId = shapeId;
    this.shapeType = shapeType;
    this.label = label;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
