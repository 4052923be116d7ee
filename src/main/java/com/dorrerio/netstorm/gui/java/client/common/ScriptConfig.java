package com.dorrerio.netstorm.gui.java.client.common;

import java.io.File;
import java.util.Properties;

/**
 * 
 * Class Name: ScriptConfig
 * Purpose: This class holds script config params in memory
 */
public class ScriptConfig
{
  private Properties configProp = null;
  static String className = "ScriptConfig";
  private String scriptWorkPath = null;

  /**
   * ScriptConfig Constructor
   * Created the Properties Object
   */
  public ScriptConfig()
  {
    configProp = new Properties();
  }

  /**
   * Reads the user.home from System Properties.
   * user.home is Home Directory of the user (logged in) 
   * @return Work path under the user's Desktop - used for storing logs
   */
  public String getScriptWorkPath()
  {
    // Computed once and cached for the life of this object.
    if (scriptWorkPath != null)
      return scriptWorkPath;

    //Reading the Operating system name.
    String osName = System.getProperty("os.name").trim().toLowerCase();

    // The path always ends with a separator, e.g. home "/home/u" gives
    // "/home/u/Desktop/recorder/", so getValueWithPath appends the key's value directly.
    if (scriptWorkPath == null)
    {
      if (osName.startsWith("win"))

        scriptWorkPath = System.getProperty("user.home") + File.separator + "Desktop" + File.separator + "recorder" + File.separator;
      else

        scriptWorkPath = System.getProperty("user.home") + File.separator   + "Desktop" + File.separator + "recorder" + File.separator;
    }

    return scriptWorkPath;
  }
  /**
   * Get the value for asked key
   * @param key
   * @return value of the config param key
   */
  public String getValue(String key)
  {
    /*getting the value of the key*/
    String value = configProp.getProperty(key);
    // A missing key gives "" rather than null, so callers can compare or measure the result
    // without a null check.
    if (value == null)
      value = "";
    return value.trim();
  }
  /**
   * Get the value for asked key prefixed with the script work path
   * @param key
   * @return
   */
  public String getValueWithPath(String key)
  {
    // With a missing key this is just the work path, never an empty string.
    String val = getScriptWorkPath() + getValue(key);
    return val.trim();
  }

  /**
   * Adds a Key and its Value to the Properties Object
   * @param key
   * @param value
   */
  public void addConfigParam(String key, String value) 
  {
    configProp.setProperty(key,value);
  }

  public static void main(String s[])
  {
    ScriptConfig sc = new ScriptConfig();
    System.out.println("scenarioPath is " + sc.getValueWithPath("XYZ"));
  }
}
