/*
 * Requests percentile values for transaction graphs (group 102, graph 1) and page download graphs
 * (group 6, graph 3) from the servlet and returns them as a table. getPctOfGraphNumberByTransName
 * builds one graph key per name and wraps the keys in a single panel for "CONTROLLER". It then
 * sends a "TRANS_PCT_DATA" request and reads the returned map, keyed by graph and server name. The
 * percentile numbers come from testRunData.dashboardConfig. After a call, getPercentileDataMap and
 * getPerGraphLabel expose what the servlet returned.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.Log;
import pac1.Bean.Percentile.PanelDataInfo;
import pac1.Bean.Percentile.PercentileDataDTO;
import pac1.Bean.Percentile.PercentileDataKey;
import pac1.Bean.Percentile.PercentileInfo;
import pac1.Bean.TestRunData;
import pac1.Bean.TestRunDataType;
import pac1.Bean.TimeBasedDataUtils;

import pacServletClient.ServletReport;

public class TransactionPercentileDetails
{
  private String className = "TransactionPercentileDetails";
  
  private TestRunData testRunData;
  
  private int testRunNumber = -1;
  private URL urlCodeBase = null;
  
  /**
   * Holds the table built by the last successful getPctOfGraphNumberByTransName call.
   */
  Object arrPctData[][] = null;
  
  private String startTime = "NA";
  private String endTime = "NA";
  private String graphDataKey = null;

  private ArrayList<GraphUniqueKeyDTO> arrGraphUniqueKeyList = null;
  /**
   * Stays empty until a successful call replaces it with the map from the servlet response.
   */
  private HashMap<PercentileDataKey, PercentileInfo> percentileDataMap = new HashMap<PercentileDataKey, PercentileInfo>(); 
  /**
   * Starts at 0, so debug logging stays off until getPctOfGraphNumberByTransName loads the
   * configured level; later calls use that level.
   */
  private int debugLevel = 0;
  private int profileMode;
  private int partitionMode = -1;

  public String getPerGraphLabel()
  {
    return perGraphLabel;
  }

  /**
   * Null until a successful servlet call sets it from the response.
   */
  private String perGraphLabel = null;

  //Getters and Setters
  public String getGraphDataKey()
  {
    return graphDataKey;
  }

  public void setGraphDataKey(String graphDataKey)
  {
    this.graphDataKey = graphDataKey;
  }

  public String getStartTime()
  {
    return startTime;
  }

  public void setStartTime(String startTime)
  {
    this.startTime = startTime;
  }

  public String getEndTime()
  {
    return endTime;
  }

  public void setEndTime(String endTime)
  {
    this.endTime = endTime;
  }


  public TransactionPercentileDetails(URL urlCodeBase, int testRunNumber, String groupName, TestRunData testRunData, String startTime, String endTime, String dataKey)
  {
    Log.debugLogAlways(className, "TransactionPercentileDetails", "", "", "Start method");

    this.urlCodeBase = urlCodeBase;
    this.testRunNumber = testRunNumber;
    this.testRunData = testRunData;

    graphDataKey = dataKey;

    this.startTime = startTime;
    this.endTime = endTime;
    graphDataKey = dataKey;
  }


  /**
   * Returns the configured percentile numbers, or an empty array when none are configured or when
   * reading the config throws, for example because testRunData is null.
   */
  public int[] getNumPercentileValue()
  {
    if (debugLevel > 0)
      Log.debugLogAlways(className, "getNumPercentileValue", "", "", "method called");
    try
    {
      if(testRunData.dashboardConfig.getTxPercentileNumbers() != null)
        return testRunData.dashboardConfig.getTxPercentileNumbers();
      else
      return new int[0];
    }
    catch (Exception ex)
    {
      Log.stackTraceLog(className, "getNumPercentileValue", "", "", "Exception - ", ex);
      return new int[0];
    }
  }

  /**
   * Returns one row per graph that has percentile data: the vector name, then one value per
   * configured percentile in config order. For example, config {90, 95, 99} and transaction
   * "Login" give the row {"Login", p90, p95, p99}. Graphs missing from the response are omitted,
   * so there can be fewer rows than names. The method returns an empty 0x0 array when no
   * percentiles are configured or when the request fails. Both name collections must be non-null,
   * because the key-building loops run outside the try and would throw to the caller.
   */
  public Object[][] getPctOfGraphNumberByTransName(String[] arrTransNames, ArrayList<String> groupPageDownloadGraphSuccessPageVectorNameList)
  {
    Log.debugLogAlways(className, "getPctOfGraphNumberByTransName", "", "", "Method Called groupPageDownloadGraphSuccessPageVectorNameList = " + groupPageDownloadGraphSuccessPageVectorNameList);

    if (debugLevel > 0)
      Log.debugLogAlways(className, "getPctOfGraphNumberByTransName", "", "", "Start method. arrTransNames = " + arrTransNames.length);

    int arrPCTValuesFromConfig[] = getNumPercentileValue();
    if (arrPCTValuesFromConfig == null || arrPCTValuesFromConfig.length == 0)
    {
      Log.errorLog(className, "getPctOfGraphNumberByTransName", "", "", "arrPCTValuesFromConfig = " + arrPCTValuesFromConfig);
      return new Object[0][0];
    }
    
    // Configuration values are re-read on every call; any partition type above 0 turns on
    // partition mode in the request.
    profileMode = testRunData.dashboardConfig.getProfileMode();
    debugLevel = testRunData.dashboardConfig.getDebugLevel();
    partitionMode = testRunData.getTestRun_Partition_Type();

    arrGraphUniqueKeyList = new ArrayList<GraphUniqueKeyDTO>();
    GraphUniqueKeyDTO graphUniqueKeyDTO = null;
    if (debugLevel > 0)
      Log.debugLogAlways(className, "getPctOfGraphNumberByTransName", "", "", "arrTransNames size = " + arrTransNames.length);

    // transaction graphs (group 102, graph 1)
    for(int i = 0; i < arrTransNames.length; i++)
    {
      graphUniqueKeyDTO = new GraphUniqueKeyDTO(102, 1, arrTransNames[i], testRunData.graphNames);
      int graphDataIndex = testRunData.graphNames.getGraphDataIdxByGrpIdGraphIdVecName(102, 1, arrTransNames[i]);
      TimeBasedDataUtils.setGraphDataFormulaAndDataTypeIndex(testRunData.graphNames, graphUniqueKeyDTO, graphDataIndex);
      arrGraphUniqueKeyList.add(graphUniqueKeyDTO);

      short pdfID = testRunData.graphNames.getPDFIdByGraphUniqueKeyDTO(graphUniqueKeyDTO);
      long pdfDataIndex = testRunData.graphNames.getPDFDataIndexByGraphUniqueKeyDTO(graphUniqueKeyDTO);

      if (debugLevel > 0)
        Log.debugLogAlways(className, "getPctOfGraphNumberByTransName", "", "", "pdfID = " + pdfID + ", pdfDataIndex = " + pdfDataIndex);
      
      // A missing PDF id or index is only logged; the graph key is still added and sent in the
      // request.
      if(pdfID == -1 || pdfDataIndex == -1)
        Log.errorLog(className, "getPctOfGraphNumberByTransName", "", "", "either idfID or pdfDataIndex is -1 for graph = " + graphUniqueKeyDTO + ", pdfID = " + pdfID + ", pdfDataIndex = " + pdfDataIndex);
    }

    // page download graphs (group 6, graph 3)
    for(int i = 0; i < groupPageDownloadGraphSuccessPageVectorNameList.size(); i++)
    {
      graphUniqueKeyDTO = new GraphUniqueKeyDTO(6, 3, groupPageDownloadGraphSuccessPageVectorNameList.get(i), testRunData.graphNames);
      
      int graphDataIndex = testRunData.graphNames.getGraphDataIdxByGrpIdGraphIdVecName(6, 3, groupPageDownloadGraphSuccessPageVectorNameList.get(i));
      TimeBasedDataUtils.setGraphDataFormulaAndDataTypeIndex(testRunData.graphNames, graphUniqueKeyDTO, graphDataIndex);
      arrGraphUniqueKeyList.add(graphUniqueKeyDTO);
    }

    if (debugLevel > 0)
      Log.debugLogAlways(className, "getPctOfGraphNumberByTransName", "", "", "arrGraphUniqueKeyList = " + arrGraphUniqueKeyList);

    TestRunDataType testRunDataType = null;
    try
    {
      testRunDataType = MultiTransactionDetailWindow.getTestRunDataTypeForGranularityByExistingKey(debugLevel, graphDataKey, -1);

      // This single server name is also used to build the lookup key below, so the two must match.
      ArrayList<String> serverNameVector = new ArrayList<String>();
      serverNameVector.add("CONTROLLER");

      PanelDataInfo[] panelDataInfo = new PanelDataInfo[1];
      panelDataInfo[0] = new PanelDataInfo(debugLevel);
      panelDataInfo[0].setDataKey(graphDataKey); // data key of the raw data
      panelDataInfo[0].setTestRunDataType(testRunDataType);
      panelDataInfo[0].setGraphUniqueKeyList(arrGraphUniqueKeyList);
      panelDataInfo[0].setStartTime(startTime);
      panelDataInfo[0].setEndTime(endTime);
      panelDataInfo[0].setUniqueKey(serverNameVector);

      ArrayList<PanelDataInfo> panelDataInfoList = new ArrayList<PanelDataInfo> ();
      panelDataInfoList.add(panelDataInfo[0]);

      PercentileDataDTO percentileDataDTO = new PercentileDataDTO(testRunNumber, panelDataInfoList, debugLevel);
      percentileDataDTO.setProfileMode(profileMode);
     
      percentileDataDTO.setGraphType((byte)0);
      
      if(partitionMode > 0)
        percentileDataDTO.setPartitionModeEnabled(true);
      else
        percentileDataDTO.setPartitionModeEnabled(false);
      
      if (debugLevel > 0)
        Log.debugLogAlways(className, "getPctOfGraphNumberByTransName", "", "", "TRANS_PCT_DATA Servelet Com Started with percentileDataDTO = " + percentileDataDTO);

      // This local variable hides the startTime field. The panel's start time was already taken
      // from the field above, so from here on the name refers to the clock reading used for
      // timing.
      long startTime = System.currentTimeMillis();
      ServletReport report = new ServletReport();
      Vector vector = new Vector();

      vector.add("TRANS_PCT_DATA");
      vector.add(percentileDataDTO);

      // The request DTO is replaced by the response; if the response is null, the next line throws
      // and the method returns an empty array.
      percentileDataDTO = report.getTransPctData(urlCodeBase, "../NetstormServlet", vector);
      percentileDataMap = percentileDataDTO.getPercentileDataMap();
      perGraphLabel = percentileDataDTO.getPercentleTimeLabel();

      // One row per graph that has percentiles: its vector name, then the configured percentiles
      ArrayList<Object[]> rows = new ArrayList<Object[]>();
      for(GraphUniqueKeyDTO graphKey : arrGraphUniqueKeyList)
      {
        PercentileInfo percentileInfo = percentileDataMap.get(new PercentileDataKey(graphKey, serverNameVector.get(0)));
        if(percentileInfo == null)
          continue;
        Object[] row = new Object[arrPCTValuesFromConfig.length + 1];
        row[0] = graphKey.getVectorName();
        for(int j = 0; j < arrPCTValuesFromConfig.length; j++)
          row[j + 1] = percentileInfo.getPercentile(arrPCTValuesFromConfig[j]);
        rows.add(row);
      }
      // Stored in the field as well as returned, so the field always reflects the last successful
      // call.
      arrPctData = rows.toArray(new Object[rows.size()][]);
      
      long endTime = System.currentTimeMillis();
      Log.debugLogAlways(className, "getPctOfGraphNumberByTransName", "", "", "Total Time Taken in servelet com = " + (endTime - startTime) + " ms");

      if (debugLevel > 0)
        Log.debugLogAlways(className, "getPctOfGraphNumberByTransName", "", "", "percentileDataMap = " + percentileDataMap + ", perGraphLabel = " + perGraphLabel);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      Log.errorLog(className, "getPctOfGraphNumberByTransName", "", "", "Exception = " + ex);
      return new Object[0][0];
    }

    return arrPctData;
  }

  public HashMap<PercentileDataKey, PercentileInfo> getPercentileDataMap()
  {
    return percentileDataMap;
  }
}
