/*
 * Carries chart data between code in this package: arrays of JFreeChart XY and category datasets,
 * a data object and two Vectors, each stored and read through plain accessors with no checks.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.util.Vector;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYSeriesCollection;

import pac1.Bean.data;

/********************************************************
 * class PercentileData  have following fields to that respective file values are set
 * XYSeriesCollection[] xySeriesCollection 
 * CategoryDataset[] categoryDataset
 * data msgData
 * Vector vecBarValues
 * Vector vecPercentileValues
 ****************************************************************/



public class PercentileData
{
  /**
   * Fields are package-private, so same-package classes can read or replace them without the
   * accessors; each stays null until set.
   */
  XYSeriesCollection[] xySeriesCollection;
  CategoryDataset[] categoryDataset;
  data msgData;
  Vector vecBarValues;
  Vector vecPercentileValues;
  
  /**
   * Setters keep the passed array or Vector itself, not a copy, so later changes by the caller
   * show through the getters.
   */
  public void setXYSeriesCollection(XYSeriesCollection[] x){ xySeriesCollection=x;}
  public void setCategoryDataset(CategoryDataset[] c){categoryDataset = c;}
  public void setMsgData(data m){msgData = m;}
  public void setVecPercentileValues(Vector v){vecPercentileValues = v;}
  public void setVecBarValues(Vector b){vecBarValues = b;}
  public XYSeriesCollection[] getXYSeriesCollection(){return xySeriesCollection;}
  public data getMsgData() { return msgData; }
  public CategoryDataset[] getCategoryDataset(){return categoryDataset;}
  public Vector getVecPercentileValues(){return vecPercentileValues;}
  public Vector getVecBarValues(){return vecBarValues;}

}
