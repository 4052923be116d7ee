/*
 * Loads config.properties from the class path once, when the class is first used, and answers
 * lookups with system properties taking priority over the file.
 */
package pac1.Bean;

import java.io.InputStream;
import java.util.Properties;

/**
 * The client's settings: the file config.properties on the class path, each overridden by a
 * system property of the same name.
 */
public class Config
{
  private static String className = "Config";
  private static Properties properties = load();

  private static Properties load()
  {
    Properties prop = new Properties();
    try(InputStream in = Config.class.getResourceAsStream("/config.properties"))
    {
      // A missing resource leaves the properties empty, so every lookup falls back to system
      // properties or the empty string.
      if(in != null)
        prop.load(in);
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "load", "", "", "Exception in reading config.properties - ", e);
    }
    return prop;
  }

  /** The setting's value, "" when it is not set. */
  public static String getValue(String key)
  {
    // System property first, then the file, then empty; the result is trimmed, so a value of only
    // blanks reads as empty.
    return System.getProperty(key, properties.getProperty(key, "")).trim();
  }
}
