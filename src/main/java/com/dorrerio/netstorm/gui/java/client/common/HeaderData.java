/*
 * Holds one header rule (a URL pattern, a header key and value, and an int mode) plus a separate
 * cookie header name and value, each read and written through plain getters and setters.
 */
package com.dorrerio.netstorm.gui.java.client.common;

public class HeaderData
{
  private String urlPattern;
  private String headerValue;
  private String headerKey;
  /**
   * Set only by the four-argument constructor or setMode; otherwise it stays 0, the starting value
   * of REPLACE.
   */
  private int mode;
  public static int REPLACE = 0;
  public static int APPEND = 1;
  private String cookieheaderName;
  private String cookieheaderValue;

  public String getCookieheaderName() {
    return cookieheaderName;
  }

  public void setCookieheaderName(String cookieheaderName) {
    this.cookieheaderName = cookieheaderName;
  }

  public String getCookieheaderValue() {
    return cookieheaderValue;
  }

  public void setCookieheaderValue(String cookieheaderValue) {
    this.cookieheaderValue = cookieheaderValue;
  }

  public HeaderData()
  {

  }

  /**
   * Takes the value before the key; urlPattern stays null and mode stays 0.
   */
  public HeaderData(String headerValue, String headerKey)
  {
    this.headerValue = headerValue;
    this.headerKey = headerKey;
  }

  public HeaderData(String urlPattern, String headerValue, String headerKey, int mode)
  {
    this.urlPattern = urlPattern;
    this.headerValue = headerValue;
    this.headerKey = headerKey;
    this.mode = mode;
  }

  public String getUrlPattern() {
    return urlPattern;
  }

  public void setUrlPattern(String urlPattern) {
    this.urlPattern = urlPattern;
  }

  public String getHeaderValue() {
    return headerValue;
  }

  public void setHeaderValue(String headerValue) {
    this.headerValue = headerValue;
  }

  public String getHeaderKey() {
    return headerKey;
  }

  public void setHeaderKey(String headerKey) {
    this.headerKey = headerKey;
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  @Override
  public String toString() {
    return urlPattern+"@@"+headerKey;
  }


}
