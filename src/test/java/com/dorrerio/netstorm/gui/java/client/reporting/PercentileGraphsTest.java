/*
 * Tests the percentile chart and the slab-count chart of a transaction graph. The first test
 * writes a controller run and a baseline run with CmpTransWindowTest's helpers, opens the window
 * through ReportClient with and without the baseline, and reads the datasets back from the
 * ChartPanels. The second drives PercentileGraphs directly: it loads the series for one graph that
 * has no percentile data file, then for two graphs at once. It then checks that each graph in the
 * generated chart gets its own range axis and renderer.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import static com.dorrerio.netstorm.gui.java.client.reporting.TransSummaryWindowTest.edt;
import static com.dorrerio.netstorm.gui.java.client.common.Gui.find;
import static org.junit.Assert.*;

import java.net.URL;
import java.util.List;

import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

import com.dorrerio.netstorm.gui.java.client.common.ReportClient;

import netstorm.server.TestServer;
import pac1.Bean.GraphUniqueKeyDTO;

/** The percentile and slab-count charts of a transaction graph, opened from the client's start. */
public class PercentileGraphsTest
{
  private static final String LOGIN = "NetCloud>Overall>Login";

  /** The percentile chart and the slab-count chart of the window, as the start shows them. */
  private static List<ChartPanel> charts(ReportClient client, int baselineTR) throws Exception
  {
    // A one-element array carries the frame out of the event-thread lambda.
    JFrame[] frame = new JFrame[1];
    edt(() -> frame[0] = client.showPercentileCharts(new GraphUniqueKeyDTO(102, 1, LOGIN, client.testRunData.graphNames), baselineTR));
    // The first panel holds the percentile chart and the second the slab chart; the panels are
    // collected before the frame is disposed and still hold their charts afterwards.
    List<ChartPanel> charts = find(frame[0], ChartPanel.class);
    edt(() -> frame[0].dispose());
    return charts;
  }

  @Test
  public void percentileAndSlabChartsOfAGraphWithAndWithoutBaseline() throws Exception
  {
    // Login of the controller took 1, 3 and 4 s; in the baseline run 0.2 and 0.8 s
    CmpTransWindowTest.writeRuns(6201);
    // The baseline run's graph_names line declares graph 102/1 for LOGIN, so the baseline has a
    // graph matching the controller's key.
    CmpTransWindowTest.write(6209, "", "1000|Login|200|0|Success\n2000|Login|800|0|Success\n", "Graph|102|1|Transaction Time (Secs)|Time|1|" + LOGIN + "\n");
    ReportClient client = CmpTransWindowTest.client(6201);

    // A baseline of -1 gives a single percentile line.
    List<ChartPanel> charts = charts(client, -1);
    XYPlot plot = charts.get(0).getChart().getXYPlot();
    assertEquals(1, plot.getDatasetCount());
    XYSeries series = ((XYSeriesCollection)plot.getDataset(0)).getSeries(0);
    assertEquals("Transaction Time (Secs) - " + LOGIN, series.getKey());
    // 101 points, one per percentile from 0 to 100; with samples 1, 3 and 4 s each sample covers
    // about a third of them, so points 0 to 33 are 1, 34 is 3, and 67 to 100 are 4.
    assertEquals(101, series.getItemCount());
    assertEquals(List.of(1.0, 1.0, 3.0, 4.0, 4.0), List.of(series.getY(0), series.getY(33), series.getY(34), series.getY(67), series.getY(100)));
    CategoryDataset slabs = charts.get(1).getChart().getCategoryPlot().getDataset();
    assertEquals(List.of("0-0.5", "0.5-1", "1-2", "2-5", ">5"), slabs.getColumnKeys());
    // The slabs are in seconds: the 1 s sample falls in "1-2", and the 3 and 4 s samples fall in
    // "2-5".
    assertEquals(List.of(0.0, 0.0, 1.0, 2.0, 0.0), List.of(slabs.getValue(0, 0), slabs.getValue(0, 1), slabs.getValue(0, 2), slabs.getValue(0, 3), slabs.getValue(0, 4)));
    // The item label of a slab past the number of rows
    assertEquals("0", new PercentileGraphs.LabelGenerator().generateItemLabel(slabs, 0, 4));

    charts = charts(client, 6209);
    plot = charts.get(0).getChart().getXYPlot();
    assertEquals(1, plot.getDatasetCount());
    XYSeriesCollection lines = (XYSeriesCollection)plot.getDataset(0);
    assertEquals(2, lines.getSeriesCount());
    assertEquals("Transaction Time (Secs) - " + LOGIN + "-Baseline", lines.getSeries(1).getKey());
    // The baseline line runs from 0.2 at the first percentile to 0.8 at the last.
    assertEquals(List.of(0.2, 0.8), List.of(lines.getSeries(1).getY(0), lines.getSeries(1).getY(100)));
    // With two lines in the plot, the legend is shown.
    assertTrue(charts.get(0).getChart().getLegend().isVisible());
    slabs = charts.get(1).getChart().getCategoryPlot().getDataset();
    assertEquals(List.of("0", "01"), slabs.getRowKeys());
    // In the baseline row, 0.2 s falls in "0-0.5", 0.8 s falls in "0.5-1", and nothing falls in
    // "2-5".
    assertEquals(List.of(1.0, 1.0, 0.0), List.of(slabs.getValue("01", "0-0.5"), slabs.getValue("01", "0.5-1"), slabs.getValue("01", "2-5")));
  }

  @Test
  public void eachGraphOfAChartHasItsRangeAxis() throws Exception
  {
    CmpTransWindowTest.writeRuns(6211);
    // This code base is two levels below /netstorm, so the servlet path passed below climbs two
    // levels.
    PercentileGraphs graphs = new PercentileGraphs(new URL(TestServer.url("/netstorm/realTimeGraph/client/")));
    GraphUniqueKeyDTO key = new GraphUniqueKeyDTO(102, 1, "NetCloud>gen2>Search");
    // No percentile data file: the data of the graph's last minute, from the real-time graph request
    assertNotNull(graphs.initSetAnlsPercentileGraphSeries(6211, "../../NetstormServlet", "", "", "", 0, "", -1, false, key, -1, -1, 1));
    // The series read from the real-time request runs from 1.5 at its first point to 2.5 at its
    // last.
    assertEquals(List.of(1.5, 2.5), List.of(graphs.percentileData.getXYSeriesCollection()[0].getSeries(0).getY(0), graphs.percentileData.getXYSeriesCollection()[0].getSeries(0).getY(100)));

    // Two graph keys, comma separated in group.graph.vector form, give two series collections, one
    // per graph.
    graphs.initSetAnlsPercentileGraphSeries(6211, "../../NetstormServlet", "102.1.NetCloud>gen1>Login,102.1.NetCloud>gen2>Search", "", "", 0, "", -1, false, key, 1, 0, -1);
    XYSeriesCollection[] collections = graphs.percentileData.getXYSeriesCollection();
    assertEquals(2, collections.length);
    // One axis label is given for each collection, in the same order.
    JFreeChart chart = graphs.generatePercentileChart(new String[]{"Login (Secs)", "Search (Secs)"}, false, collections, "onLine");
    XYPlot plot = chart.getXYPlot();
    assertEquals("Search (Secs)", plot.getRangeAxisForDataset(1).getLabel());
    // The second axis fits Search's values of up to about 2.5, showing it does not share the first
    // graph's axis.
    assertEquals(2.5, plot.getRangeAxisForDataset(1).getRange().getUpperBound(), 0.2);
    assertNotNull(plot.getRendererForDataset(plot.getDataset(1)));
  }
}
