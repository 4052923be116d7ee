/*
 * Builds JFreeChart charts for analysis reports: a 3D bar chart of slab counts and an XY line
 * chart of percentile values, each of which can be compared against a baseline test run. The two
 * init methods fetch a run's data through ServletReport and store the datasets and message data
 * they build in percentileData. The chart methods take datasets of that kind as arguments.
 * initSetAnlsSlabCountDataset also sets the bolComp field that generateBar3DChart reads, so slab
 * data has to be loaded before its bar chart is drawn. Both chart methods choose the background
 * from chartType, load the watermark image through getURL2, and log any exception and return null.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.StandardEntityCollection;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.time.Millisecond;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.TextAnchor;

import pac1.Bean.Config;
import pac1.Bean.GraphName.GraphNames;
import pac1.Bean.GraphUniqueKeyDTO;
import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.ReportDataChangedGranularity;
import pac1.Bean.SlabInfo;
import pac1.Bean.TestRunInfo;

import pacServletClient.ServletReport;

public class PercentileGraphs
{
  private TestRunInfo testRunInfo;
  private Date trDateTime;
  /**
   * Read only by generateBar3DChart. Only initSetAnlsSlabCountDataset changes it: it clears it at
   * the start of every load and sets it once baseline slab data has been read.
   * initSetAnlsPercentileGraphSeries has a parameter of the same name and never touches this
   * field.
   */
  private boolean bolComp = false;
  /**
   * Overwritten from the chartType argument at the start of each chart method, so it only reflects
   * the most recent chart built.
   */
  private boolean isOnLineFlag = false;
 
  /**
   * Colours bars by category instead of by series. When there is no baseline, every bar in a
   * column gets the same paint.
   */
  class CustomRenderer extends BarRenderer3D
  {
    private Paint[] colors;
 
    public CustomRenderer(Paint[] colors)
    {
      this.colors = colors;
    }
 
    public Paint getItemPaint(int rowi,int coli)
    {
      // The row index is ignored, and the column index wraps around the paint array. For example,
      // with 3 paints, column 4 gets colors[1]. The array must be non-empty, because the index is
      // taken modulo its length.
      return colors[coli % colors.length];
    }
  }
 
  /**
   * Used as the source name in every log call made by this class.
   */
  private String className = "PercentileGraphs";
  /**
   * Output holder filled by the init methods: message data, percentile legends, XY series
   * collections and category datasets.
   */
  public PercentileData percentileData;
  /**
   * Base for getURL2 and the base URL passed to every ServletReport request.
   */
  URL urlCodeBase;
  /**
   * File name under images/ that is drawn as the plot background when the imageFlag setting is on.
   * The one-argument constructor leaves it empty.
   */
  String waterMarkImage = "";
  
  public PercentileGraphs(URL urlCodeBase){
  	this.urlCodeBase = urlCodeBase;
  	percentileData = new PercentileData();
  }
  
  public PercentileGraphs(URL urlCodeBase, String waterMarkImage){
    this.urlCodeBase = urlCodeBase;
    this.waterMarkImage = waterMarkImage;
    percentileData = new PercentileData();
  }
  
  /**
   * Returns a vertical 3D bar chart with no title, no legend and tooltips on. In a comparison
   * (bolComp), row 0 of the dataset is painted in the current-run colour and row 1 in the baseline
   * colour. Otherwise each category takes its colour from paint. A null chartType, a bad colour
   * setting or any other exception is logged and makes the method return null.
   */
  public JFreeChart generateBar3DChart(String[] seriesName, CategoryDataset dataset, Paint[] paint, String strXLable, String strYLable , String chartType)
  {
      Log.debugLog(className, "generateBar3DChart", "", "", "Method Starts");
      JFreeChart jFreeChart = null;
      
      try
      {         
          /* check the bg paint at the time of creating bar chart */
          isOnLineFlag = chartType.trim().equalsIgnoreCase("onLine");

          // The three booleans are legend (off), tooltips (on) and URLs (off).
          jFreeChart = ChartFactory.createBarChart3D("", strXLable, strYLable, dataset,PlotOrientation.VERTICAL, false, true, false);
          // The image is loaded for every chart, but it is only applied when imageFlag is "on".
          URL imageURL = getURL2("images/"+waterMarkImage);
          ImageIcon imageIcon = new ImageIcon(imageURL);
          Image image = imageIcon.getImage();
          if(isOnLineFlag)
          {
              // bg color comes from the conf file
              jFreeChart.setBackgroundPaint(Color.decode(Config.getValue("netstorm.common.chartBackGoundColor")));
          }
          else
          {
              jFreeChart.setBackgroundPaint(NSColor.rightPanelcolor());             
          }  
          jFreeChart.setBorderVisible(false);
          jFreeChart.setAntiAlias(true);         
          CategoryPlot categoryPlot = jFreeChart.getCategoryPlot();
          categoryPlot.setForegroundAlpha(1.0f);
          if(Config.getValue("imageFlag").equals("on"))
          {
            categoryPlot.setBackgroundImage(image);
          }
          // The cast holds because createBarChart3D installs a BarRenderer3D on the plot.
          BarRenderer3D barRenderer3D = (BarRenderer3D) categoryPlot.getRenderer();

          barRenderer3D.setDrawBarOutline(false);
          barRenderer3D.setBaseOutlineStroke(new BasicStroke(0));
          // Caps each bar at half the width of the plot area. With zero item margin, the current
          // and baseline bars of one category touch each other.
          barRenderer3D.setMaximumBarWidth(0.5d);
          barRenderer3D.setItemMargin(0);

          Log.debugLog(className, "generateBar3DChart", "", "", "bolComp = "+bolComp);
      
          NumberAxis numberAxis = (NumberAxis) categoryPlot.getRangeAxis();
          // Turns off zero-inclusion so the value axis fits the data range, and colours the axis
          // with line colour 0.
          setNumberAxis(numberAxis, 0);
          numberAxis.setUpperMargin(0.15); // increasing upper margin to display label i.e. side y axis labels.
          CategoryItemRenderer itemRenderer = null;
      
          if(bolComp==true)
          {
            itemRenderer = barRenderer3D;        
            // Series indexes match the dataset built in comparison mode: row 0 holds the current
            // run and row 1 holds the baseline.
            itemRenderer.setSeriesPaint(1 , NSColor.baseLineColor());
            itemRenderer.setSeriesPaint(0, NSColor.currentLineColor());
            jFreeChart.getCategoryPlot().setRenderer(barRenderer3D);
          }
          else
          {
            // A new renderer does not inherit the outline, maximum width and margin set on
            // barRenderer3D above. That is why the outline is switched off again below, while
            // width and margin stay at their defaults here.
            itemRenderer = new CustomRenderer(paint);    
            jFreeChart.getCategoryPlot().setRenderer(itemRenderer);
          }     
          
          // Added to display value on top of bar
          itemRenderer.setSeriesItemLabelsVisible(0, new Boolean(true)); // Turn on item label visibility at the series level
          // Outline of bar disabled to remove white line after bar
          ((BarRenderer3D)itemRenderer).setDrawBarOutline(false);
          itemRenderer.setBaseItemLabelFont(new Font("Vardana",Font.BOLD,12));
          itemRenderer.setBaseItemLabelPaint(Color.black);
          itemRenderer.setBaseItemLabelGenerator(new LabelGenerator());
          // By default in jfree chart, labels were not visible, so manually set to visible
          itemRenderer.setItemLabelsVisible(true);
          // End of label on the bar code
          
          // remove white line after and before bars of cluster bar chart
          itemRenderer.setSeriesOutlineStroke(0,null);
          
          // OUTSIDE12 puts the label just above the top of the bar. The angle is -π/2 radians, so
          // the value text is turned a quarter turn and reads vertically.
          itemRenderer.setPositiveItemLabelPosition(new ItemLabelPosition(
          ItemLabelAnchor.OUTSIDE12, TextAnchor.TOP_LEFT, TextAnchor.TOP_LEFT,-1.5707963267948966d));
          
          jFreeChart.getCategoryPlot().setRenderer(itemRenderer);  
          ChartRenderingInfo info = new ChartRenderingInfo(new StandardEntityCollection());
      }
      catch(Exception exception)
      {
          Log.errorLog(className, "generateSlabChartAna", "", "", "Exception while Generating chart" + exception);
          return null;
      }
      return jFreeChart;
  }
  
  /**
   * Builds the URL relative to the part of the code base before "realTimeGraph".
   */
  public URL getURL2(String filename) 
  {
      URL codeBase = urlCodeBase;  
      URL url = null;
      String newSource = null;

      try 
      {
        url = new URL(codeBase, filename);

        String strCodeBase = codeBase.toString();

        // Keeps the text up to, but not including, the last "realTimeGraph". For example,
        // ".../app/realTimeGraph/" with "images/w.png" becomes ".../app/images/w.png".
        newSource = strCodeBase.substring(0, strCodeBase.lastIndexOf("realTimeGraph"));
        newSource = newSource + filename;
        url = new URL(newSource);
      } 
      catch (MalformedURLException mue) 
      {  
          Log.errorLogClient(className, "getURL", "", "", "Couldn't create URL:  badly specified URL" + url);
          
          return null;
      }
      return url;
  }
  
  /**
   * Dataset 0 uses the primary range axis, labelled yAxisName[0]. Each later dataset i gets its
   * own axis labelled yAxisName[i], coloured with line colour i, plus its own renderer. yAxisName
   * therefore needs at least as many entries as xySeriesCollectionArr. An empty array, or any
   * other failure, is logged and returns null.
   */
  public JFreeChart generatePercentileChart(String yAxisName[], boolean isBaseCompPercentile, XYSeriesCollection[] xySeriesCollectionArr, String chartType) 
  {
      Log.debugLog(className, "generatePercentileChartAna", "", "", "Method called");
      try 
      {
         isOnLineFlag = chartType.trim().equalsIgnoreCase("onLine");
          
          URL imageURL = getURL2("images/"+waterMarkImage);
          ImageIcon imageIcon = new ImageIcon(imageURL);
          Image image = imageIcon.getImage();
          XYPlot xyPlot = null;
          JFreeChart jFreeChart = null;

          XYSeriesCollection xySeriesCollection = xySeriesCollectionArr[0];

          // Create an XY line plot.
          XYItemRenderer renderer = new XYLineAndShapeRenderer();
          // Only series 0 of the first dataset gets the explicit colour, stroke and dot shape. A
          // baseline series added as series 1 uses the renderer's defaults.
          if (renderer instanceof XYLineAndShapeRenderer)
          {
              ((XYLineAndShapeRenderer) renderer).setSeriesPaint(0, NSColor.lineColor(0));
              ((XYLineAndShapeRenderer) renderer).setSeriesStroke(0, new BasicStroke(1.0f));
              ((XYLineAndShapeRenderer) renderer).setSeriesShape(0, new Ellipse2D.Double(-2,-2, 4, 4));
          }
          NumberAxis xAxis = new NumberAxis("Percentile");

          setNumberAxis(xAxis, 0);
          NumberAxis yAxis = new NumberAxis(yAxisName[0]);
          setNumberAxis(yAxis, 0);
          xyPlot = new XYPlot(xySeriesCollection, xAxis, yAxis, renderer);
          setXYPlotProp(xyPlot);

          // The final true creates a legend, so getLegend below is not null.
          jFreeChart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, xyPlot, true);
          if(isOnLineFlag)
          {
              // bg color comes from the conf file
              jFreeChart.setBackgroundPaint(Color.decode(Config.getValue("netstorm.common.chartBackGoundColor")));
          }
          else
          {
              jFreeChart.setBackgroundPaint(NSColor.rightPanelcolor());
          }
          xyPlot = jFreeChart.getXYPlot();
          if(Config.getValue("imageFlag").equals("on"))
          {
            xyPlot.setBackgroundImage(image);
          }
          int cnt  = xySeriesCollectionArr.length;

          // Axes alternate sides, starting at index 1 on the right. With three datasets, axis 1
          // goes on the right and axis 2 on the left, next to the primary axis 0.
          for(int i = 1; i < cnt; i++)
          {
              if(i%2 == 0)
                  xyPlot.setRangeAxisLocation(i, AxisLocation.BOTTOM_OR_LEFT);
              else
                  xyPlot.setRangeAxisLocation(i, AxisLocation.BOTTOM_OR_RIGHT);

              NumberAxis rangeAxis = new NumberAxis(yAxisName[i]);
              setNumberAxis(rangeAxis, i);
              xyPlot.setRangeAxis(i, rangeAxis);
              XYLineAndShapeRenderer datasetRenderer = new XYLineAndShapeRenderer();
              datasetRenderer.setSeriesPaint(0, NSColor.lineColor(i));
              xyPlot.setRenderer(i, datasetRenderer);
              xyPlot.setDataset(i, xySeriesCollectionArr[i]);
              // Each dataset is scaled against its own axis. Without this, every dataset would be
              // plotted against axis 0.
              xyPlot.mapDatasetToRangeAxis(i, i);
          }
          
          LegendTitle legend = jFreeChart.getLegend();
          // The legend is kept only for baseline comparisons, where it tells the current line from
          // the "-Baseline" line.
          if(!isBaseCompPercentile)  legend.setVisible(false);          

          return jFreeChart;
      } 
      catch (Exception exception) 
      {
          Log.stackTraceLog(className, "generatePercentileChartAna", "", "", "Exception while Generating chart", exception);
          return null;
      }
  }
  /**
   * The axis label and ticks use the same indexed line colour as the dataset drawn on that axis,
   * so each axis can be matched to its line.
   */
  private void setNumberAxis(NumberAxis numberAxis, int index)
  {
      numberAxis.setAutoRangeIncludesZero(false);
      numberAxis.setLabelPaint(NSColor.lineColor(index));
      numberAxis.setTickLabelPaint(NSColor.lineColor(index));
  }
  private void setXYPlotProp(XYPlot xyPlot)
  {
            xyPlot.setDomainGridlinePaint(NSColor.graphHorizontalinecolor());
            xyPlot.setRangeGridlinePaint(NSColor.graphHorizontalinecolor());
  }
  /**
   * If both pdfIndex and pdfId differ from -1, the data is read with getAnalysisRawData: under
   * templateName, or under a temporary template when the name is empty. Otherwise it is read with
   * getPercentileDataFromRTG at the given granularity. Each current graph becomes one
   * XYSeriesCollection, and its baseline series is added to the same collection. Returns the
   * current run's data, or null on any exception.
   */
  public ReportDataChangedGranularity initSetAnlsPercentileGraphSeries(int trNumber, String strPath, String strTRDuration, String strTokenNumber, String templateName, long trDateTime, String trDuration,int testRunNumberOfBaseLineTR,boolean bolComp, GraphUniqueKeyDTO aGraphUniqueKeyDTO, int pdfId, int pdfIndex, int percentileGraphGranularity) 
  {
      try 
      {
          Log.debugLog(className, "initSetAnlsPercentileGraphSeries", "", "", "Method Called. testRunNumber = " + trNumber + ", graphDetail = " + strTRDuration + ", randomNumber = " + strTokenNumber + ", storedTemplateName = " + templateName + ", trStartDateTimeInMillisec = " + trDateTime + ", showCop = " + bolComp + ", graphUniqueKeyDTO = " + aGraphUniqueKeyDTO + ", pdfId = " + pdfId + ", pdfIndex = " + pdfIndex + ", minGranul = " + percentileGraphGranularity);
          ArrayList objArraylist = new ArrayList();
          
          ServletReport lServerReport = new ServletReport();
          
          if((pdfIndex != -1) && (pdfId != -1))
          { 
            // strPath is passed as the servlet path. With no template name, the graph detail and
            // token number pick the data, and a temporary template is used.
            if(templateName.equals(""))
              objArraylist = lServerReport.getAnalysisRawData(urlCodeBase, strPath, trNumber, trDateTime, "", trDuration, strTRDuration, strTokenNumber, "Temporary Template for Analysis GUI", false, false, new StringBuffer());
            else
              objArraylist = lServerReport.getAnalysisRawData(urlCodeBase, strPath, trNumber, trDateTime, templateName, trDuration, "", "", "", true, false, new StringBuffer());
          }
          else
          {
            Log.debugLog(className, "initSetAnlsPercentileGraphSeries", "", "", "Getting Data from server...");

            // STARTING LOGIC FOR SETTING PERCENTILE GRAPH DATA
            StringBuffer lErrors = new StringBuffer();
            objArraylist = lServerReport.getPercentileDataFromRTG(urlCodeBase, "../../NetstormServlet", aGraphUniqueKeyDTO, pdfId, pdfIndex, trNumber, percentileGraphGranularity, lErrors);
            if(objArraylist!=null)
              Log.debugLog(className, "initSetAnlsPercentileGraphSeries", "", "", "objArrayList size = "+objArraylist.size());
            else
              Log.debugLog(className, "initSetAnlsPercentileGraphSeries", "", "", "objArrayList = "+objArraylist);  
            // ENDING LOGIC FOR SETTING PERCENTILE GRAPH DATA

          }
      
          ReportDataChangedGranularity reportDataChangedGranularity = null;
          // A null or empty server result leaves this null. The dereference when seriesCollections
          // is sized then throws, and the method returns null.
          if(objArraylist != null && objArraylist.size() > 0)
            reportDataChangedGranularity = (ReportDataChangedGranularity)objArraylist.get(0);
          else
            Log.debugLog(className, "initSetAnlsPercentileGraphSeries", "", "", "objArraylist = "+objArraylist);
        
          // data for the comparison (baseline) graph
          int sizeOfComareVecSlabData = 0;
          int sizeOfvecSlabStrLegend = 0;
          ReportDataChangedGranularity compareReportDataChangeGranularity = reportDataChangedGranularity;
 
          Log.debugLog(className, "initSetAnlsPercentileGraphSeries", "", "", "showCop = "+bolComp);
          // The baseline is always fetched with getAnalysisRawData, whichever path served the
          // current run. A null or empty baseline result throws at get(0) and the method returns
          // null.
          if(bolComp)
          {
            if(templateName.equals(""))
              objArraylist = lServerReport.getAnalysisRawData(urlCodeBase, strPath, testRunNumberOfBaseLineTR, trDateTime, "", trDuration, strTRDuration, strTokenNumber, "Temporary Template for Analysis GUI", false, false, new StringBuffer());
            else
              objArraylist = lServerReport.getAnalysisRawData(urlCodeBase, strPath, testRunNumberOfBaseLineTR, trDateTime, templateName, trDuration, "", "", "", true, false, new StringBuffer());

            compareReportDataChangeGranularity = (ReportDataChangedGranularity)objArraylist.get(0);
            sizeOfComareVecSlabData = compareReportDataChangeGranularity.vecPercentileData.size();        
            sizeOfvecSlabStrLegend = compareReportDataChangeGranularity.vecPercentileStrLegend.size();
          }
          if (percentileData != null && reportDataChangedGranularity != null)
            percentileData.setMsgData(reportDataChangedGranularity.msgData);
          
          XYSeries series[] = null;
          XYSeriesCollection seriesCollections[] = null;
          // Holds 101 slots so that index 0 stays 0.0. A graph's value k is then plotted at x = k:
          // an array of 101 values spans x 0 to 100, and a longer array throws and the method
          // returns null.
          double percentile[] = new double[101];

          // percentile xaxis is fixed i.e. from 1-100
          for (int ii = 1; ii <=100; ii++)  percentile[ii] = ii;

          // One collection per current graph; its baseline series joins it.
          seriesCollections = new XYSeriesCollection[reportDataChangedGranularity.vecPercentileData.size()];
          
          percentileData.setVecPercentileValues(reportDataChangedGranularity.vecPercentileStrLegend);
          // Current series fill the first slots and baseline series follow them. For example, 2
          // current and 2 baseline legends fill series[0..3].
          series = new XYSeries[reportDataChangedGranularity.vecPercentileStrLegend.size() + sizeOfvecSlabStrLegend];


          double yAxis[];
          String tempLegend;
          int jj;
          // The loop assumes the data vector and the legend vector have the same length and are in
          // the same order.
          for (int ii = 0; ii < reportDataChangedGranularity.vecPercentileData.size(); ii++){
            yAxis = (double [])reportDataChangedGranularity.vecPercentileData.get(ii);
            tempLegend = (String)reportDataChangedGranularity.vecPercentileStrLegend.get(ii);

            series[ii] = new XYSeries(tempLegend);
            seriesCollections[ii] = new XYSeriesCollection();
            
            for (jj = 0; jj < yAxis.length; jj++){
              series[ii].add(percentile[jj], yAxis[jj]);
            }
            seriesCollections[ii].addSeries(series[ii]);

          }
          
          for (int ii = 0; ii < sizeOfComareVecSlabData; ii++) {
            yAxis = (double [])compareReportDataChangeGranularity.vecPercentileData.get(ii);
            tempLegend = (String)compareReportDataChangeGranularity.vecPercentileStrLegend.get(ii) + "-Baseline";
 
            // Stored after all current series so that the two sets never overlap in the array.
            series[reportDataChangedGranularity.vecPercentileData.size() + ii]  = new XYSeries(tempLegend);
            
            for (jj = 0; jj < yAxis.length; jj++)
            {
              series[reportDataChangedGranularity.vecPercentileData.size() + ii].add(percentile[jj], yAxis[jj]);
            }
            
            if (reportDataChangedGranularity.vecPercentileData != null){
                // Baseline graph ii joins current graph ii. If the baseline has more graphs than
                // the current run, seriesCollections[ii] is out of range and the method returns
                // null.
                seriesCollections[ii].addSeries(series[reportDataChangedGranularity.vecPercentileData.size() + ii]);
            }
          }//for (int i ends
          
          
          percentileData.setXYSeriesCollection(seriesCollections);
                
          return reportDataChangedGranularity;
      } 
      catch (Exception exception) 
      {
          Log.stackTraceLog(className, "initSetAnlsPercentileGraphSeries", "", "", "Exception in setting raw data for percentile graph - ", exception);
          return null;
      }
  }
  /**
   * Loads the current run's slab counts through the fixed servlet path and builds one
   * DefaultCategoryDataset per slab graph, with slab names as categories. When bolComp is true, it
   * also loads the baseline run. Failures are only logged, and percentileData receives the
   * datasets only if every step succeeds.
   */
  public void initSetAnlsSlabCountDataset(int trNumber, String strTRDuration, String strTokenNumber, String templateName, long trDateTime, String trDurationForTemplate,int testRunNumberOfBaseLineTR, boolean bolComp)
  {
    Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "Method Starts");

    try {
      ServletReport lServerReport = new ServletReport();
      ArrayList objArraylist = new ArrayList();
      Log.debugLog(className, "initSetAnlsSlabCountDataset", "",  "", templateName + "= storedTemplateName " + " urlCodeBase = " + urlCodeBase + " testRunNumber = " + trNumber + " trStartDateTimeInMillisec = " + trDateTime + " trDurationForTemplate = " + trDurationForTemplate + " graphDetail = " + strTRDuration + " randomNumber = " + strTokenNumber);
      if(templateName.equals(""))
        objArraylist = lServerReport.getAnalysisRawData(urlCodeBase, "../../NetstormServlet", trNumber, trDateTime, "", trDurationForTemplate, strTRDuration, strTokenNumber, "Temporary Template for Analysis GUI", false, false, new StringBuffer());
      else
        objArraylist = lServerReport.getAnalysisRawData(urlCodeBase, "../../NetstormServlet", trNumber, trDateTime, templateName, trDurationForTemplate, "", "", "", true, false, new StringBuffer());

      Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "objArraylist.get(0) = "+objArraylist.get(0));
      ReportDataChangedGranularity reportDataChangeGranularity = (ReportDataChangedGranularity)objArraylist.get(0);
 
      int sizeOfComareVecSlabData = 0;
      int sizeOfvecSlabStrLegend = 0;
      ReportDataChangedGranularity compareReportDataChangeGranularity = reportDataChangeGranularity;
      // Reset before the baseline is read, so a failed or skipped comparison leaves
      // generateBar3DChart in single-run colouring.
      this.bolComp = false;
 
      if(bolComp==true)
      {
        if(templateName.equals(""))
          objArraylist = lServerReport.getAnalysisRawData(urlCodeBase, "../../NetstormServlet", testRunNumberOfBaseLineTR, trDateTime, "", trDurationForTemplate, strTRDuration, strTokenNumber,"Temporary Template for Analysis GUI", false, false, new StringBuffer());
        else
          objArraylist = lServerReport.getAnalysisRawData(urlCodeBase, "../../NetstormServlet", testRunNumberOfBaseLineTR, trDateTime, templateName, trDurationForTemplate, "", "","", true, false, new StringBuffer());
        Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "objArraylist = "+objArraylist);
        compareReportDataChangeGranularity = (ReportDataChangedGranularity)objArraylist.get(0);
        // The baseline loop below runs once per baseline graph, and it indexes the current run's
        // data with the same index. The current run therefore needs at least as many graphs as the
        // baseline.
        sizeOfComareVecSlabData = compareReportDataChangeGranularity.vecSlabCountData.size();        
        sizeOfvecSlabStrLegend = compareReportDataChangeGranularity.vecSlabCountInfo.size();
        // Cleared above on every load and set here once the baseline data is in, so only bar
        // charts of a comparison use baseline colouring.
        this.bolComp = bolComp;
        Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "sizeOfvecSlabStrLegend -"+sizeOfvecSlabStrLegend+ "sizeOfComareVecSlabData = "+sizeOfComareVecSlabData+" bolComp = "+this.bolComp);
      }
      
      Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "reportDataChangedGranularity.msgData = "+reportDataChangeGranularity.msgData);
 
      percentileData.setMsgData(reportDataChangeGranularity.msgData);
      DefaultCategoryDataset[] defaultCategoryDataset1 = null;
      DefaultCategoryDataset[] defaultCategoryDataset;
       Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "reportDataChangedGranularity.vecSlabCountData.size() = "+reportDataChangeGranularity.vecSlabCountData.size());

      defaultCategoryDataset1 = new DefaultCategoryDataset[reportDataChangeGranularity.vecSlabCountData.size()];
 
      double slabCountData[];
      double slabData1[];
      Vector vecSlabCountData =  reportDataChangeGranularity.vecSlabCountData;
      Vector vecSlabCountInfo =  reportDataChangeGranularity.vecSlabCountInfo;

      Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "vecSlabCountData = "+vecSlabCountData+" vecSlabCountInfo = "+vecSlabCountInfo);
  
      for (int ii = 0; ii < reportDataChangeGranularity.vecSlabCountData.size(); ii++)
      {
        String strSeries; 
        String strCategory; 
 
        slabCountData = (double [])reportDataChangeGranularity.vecSlabCountData.get(ii);
        SlabInfo slabInfo[] =  (SlabInfo[]) reportDataChangeGranularity.vecSlabCountInfo.get(ii); 
        
        defaultCategoryDataset = new DefaultCategoryDataset[1]; 
        defaultCategoryDataset[0] = new DefaultCategoryDataset();
        
        for(int jj = 0; jj < slabInfo.length; jj++)
        {
          // The row key is the graph index, so every bar of this graph is in one row.
          // CustomRenderer then colours the bars by slab.
          strSeries = Integer.toString(ii);
          strCategory = slabInfo[jj].getSlabName();
          Log.debugLog(className, "initSetAnlsSlabCountDataset", "",  "", "slabCountData[ii] =  " + slabCountData[jj] + " strSeries = " + strSeries + " strCategory = " + strCategory);
          defaultCategoryDataset[0].addValue(slabCountData[jj],strSeries, strCategory);          
        }
        Log.debugLog(className, "initSetAnlsSlabCountDataset", "",  "", "defaultCategoryDataset[0] simple Case = "+ defaultCategoryDataset[0]);
        defaultCategoryDataset1[ii] = defaultCategoryDataset[0];
      }
      
      Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "sizeOfComareVecSlabData = "+sizeOfComareVecSlabData);
      // Rebuilds the first datasets so that each one holds two rows, the current run and the
      // baseline, replacing the single-row datasets made above.
      for (int ii = 0; ii < sizeOfComareVecSlabData; ii++) {
        String strSeries; 
        String strCategory; 

        slabCountData = (double [])compareReportDataChangeGranularity.vecSlabCountData.get(ii);
        slabData1 = (double [])reportDataChangeGranularity.vecSlabCountData.get(ii);
        defaultCategoryDataset = new DefaultCategoryDataset[1]; 
        defaultCategoryDataset[0] = new DefaultCategoryDataset();
        // Slab names come from the current run, so the baseline array must have at least as many
        // slabs per graph.
        SlabInfo slabInfo[] =  (SlabInfo[]) reportDataChangeGranularity.vecSlabCountInfo.get(ii);
        for(int jj = 0; jj < slabInfo.length; jj++)
        {
          strSeries = Integer.toString(ii);
          strCategory = slabInfo[jj].getSlabName();
          Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "slabData[ii] = "+slabCountData[jj]+ "  slabData1[ii] = "+slabData1[jj]+" strSeries = " + strSeries + " strCategory = " + strCategory);
          defaultCategoryDataset[0].addValue(slabData1[jj],  strSeries, strCategory);
          // String concatenation, not addition. For ii = 3 the rows are "3" (current) and "31"
          // (baseline), and for ii = 0 they are "0" and "01". The baseline row is added second, so
          // it is row 1, which matches the baseline colour set in generateBar3DChart.
          defaultCategoryDataset[0].addValue(slabCountData[jj], strSeries + 1, strCategory);
        }
        Log.debugLog(className, "initSetAnlsSlabCountDataset", "", "", "defaultCategoryDataset[0] = "+defaultCategoryDataset[0]);
        defaultCategoryDataset1[ii] = defaultCategoryDataset[0];
      }
            
      percentileData.setCategoryDataset(defaultCategoryDataset1);
    } 
    catch (Exception exception) 
    {
        Log.stackTraceLog(className, "initSetAnlsSlabCountDataset", "", "", "Exception in setting raw data for Slab Count graph - ", exception);
    }
  } 
   
  /**
   * Turns epoch milliseconds into a JFreeChart Millisecond in the default time zone.
   */
  private Millisecond getAbsoluteTimeForSeries(long trDateTime)
  {
    Date date = new Date(trDateTime);
    return new Millisecond(date);
  }
  /**
   * Changes the caller's date: its hour, minute and second are set to zero, which leaves the start
   * of that day in local time. deltaTime times trDurInSeconds is then added as milliseconds. For
   * example, 0.5 × 3000 = 1500 gives 00:00:01 with millisecond 500.
   */
  private Millisecond getElapsedTimeForSeries(double deltaTime, long trDurInSeconds, java.sql.Date trDateTime)
  {
    trDateTime.setSeconds(0);
    trDateTime.setMinutes(0);
    trDateTime.setHours(0);

    Date newdate = new Date( (long) (trDateTime.getTime() + deltaTime * trDurInSeconds));
    // The cast applies to the product before the modulo, so 1500.9 gives 1500 % 1000 = 500.
    int mseconds = (int) (deltaTime * trDurInSeconds) % 1000;
    int sec = newdate.getSeconds();
    int min = newdate.getMinutes();
    int hour = newdate.getHours();
    int date1 = newdate.getDate();
    // Date counts months from 0 and years from 1900, while Millisecond expects a month from 1 to
    // 12 and the full year.
    int month = newdate.getMonth() + 1;
    int year = newdate.getYear() + 1900;
    return new Millisecond(mseconds, sec, min, hour, date1, month, year);
  }
  private double setScale(double value) {
    // Rounds to 3 decimals with half-even rounding, for example 1.23456 gives 1.235.
    return new BigDecimal(value).setScale(3, BigDecimal.ROUND_HALF_EVEN).doubleValue();
  }
  
  /**
   * Returns an empty string when every key has a PDF id, including when the array is empty.
   * Otherwise it returns a heading followed by the names of the graphs whose id is -1, separated
   * by ",\n". For example, graphs A and B give "...:\nA,\nB".
   */
  public String validatePDFFiles(GraphUniqueKeyDTO[] agraphUniqueKeyDTO, GraphNames graphNames)
  {
    int pdfId = -1;
    String pdfErrors = "";
    String pdfList = "";
    for(int i =0; i < agraphUniqueKeyDTO.length; i++)
    {
      pdfId = graphNames.getPDFIdByGraphUniqueKeyDTO(agraphUniqueKeyDTO[i]);
      if(pdfId == -1)
      {
        if(pdfList.equals(""))
          pdfList += graphNames.getGraphNameByGraphUniqueKeyDTO(agraphUniqueKeyDTO[i],true);
        else
          pdfList += ",\n" + graphNames.getGraphNameByGraphUniqueKeyDTO(agraphUniqueKeyDTO[i],true);
      }
    }

    if(!pdfList.equals(""))
    {
      pdfErrors += "Percentile definition file(PDF) not associated with following graph(s):\n" + pdfList;
    }
    return pdfErrors;
  }
  /**
   * generateItemLabel gives the row key of the item's row. The renderer labels the bars through
   * generateLabel, which this class keeps, so the bars show their values.
   */
  static class LabelGenerator extends StandardCategoryItemLabelGenerator
  {
      /**
       * With the datasets built in initSetAnlsSlabCountDataset, the row key is a graph index such
       * as "2", or "21" for a baseline row.
       */
      public String generateItemLabel(CategoryDataset dataset, int row, int column)
      {
          return dataset.getRowKey(row).toString();
      }
  }  
}
