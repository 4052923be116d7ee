/*
 * Fetches a per-transaction breakdown of failed transactions from the servlet and draws a pie
 * chart of error names for one chosen transaction. getTranErrorsData must run first: it stores the
 * breakdown in transErrorBreakdown, and both chart methods read hashMapFailedTransactions from it.
 * The inner chart builder merges counts by error name, skips entries whose error code is "0", and
 * folds small shares into an "Others" slice. The finished chart is either returned as a JFreeChart
 * or rendered to a 600x400 image and shown in a blocking modal dialog.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.math.RoundingMode;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleEdge;

import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.TransErrorBreakdown;

import pacServletClient.ServletReport;

public class PieChartTranErrorBreakDown {

	/**
	 * Null until getTranErrorsData gets data, so calling a chart method before then throws inside
	 * its try and ends in false or null.
	 */
	TransErrorBreakdown transErrorBreakdown;
	/**
	 * Static, so it is shared by every instance, and each init call replaces it with a new dialog.
	 */
	private static JDialog modalDialog;
	boolean booleanGotDataFromServer = false;
	boolean isFileIncorrectFormat = false;
	/**
	 * Set only by createChartImage, so it holds the chart last shown in the dialog;
	 * getPieChartForSelectedTransaction does not update it.
	 */
	JFreeChart chart;
	private final String className = "PieChartTranErrorBreakDown";

	public String toString() {

		return "PieChartTranErrorBreakDown [transErrorBreakdown=" + transErrorBreakdown
				+ ", booleanGotDataFromServer=" + booleanGotDataFromServer + ", isFileIncorrectFormat="
				+ isFileIncorrectFormat + "]";
	}

	/**
	 * Returns true only when the servlet returns a breakdown with at least one failed transaction.
	 * isFileIncorrectFormat is set to the opposite of the result, except when an exception occurs:
	 * then false is returned and the flag keeps its previous value.
	 */
	public boolean getTranErrorsData(String testRunNumber, URL url, boolean isPartitionMode, boolean isWholeScenario,
			String startTime, String endTime) {
		Log.debugLogAlways(className, "getTranErrorsData", "", "", " method called. testRunNumber = " + testRunNumber
				+ ", isPartitionMode = " + isPartitionMode + ", isWholeScenario = " + isWholeScenario + ", startTime = "
				+ startTime + ", endTime = " + endTime);
		StringBuffer errMsg = new StringBuffer();

		try {
			String servletPath = "../NetstormServlet";
			ServletReport report = new ServletReport();
			transErrorBreakdown = (TransErrorBreakdown) report.getTransactionFailureErrorData(url, servletPath,
					testRunNumber, errMsg, isPartitionMode, isWholeScenario, startTime, endTime);

			// no failed transactions means the data could not be used
			if (transErrorBreakdown == null || transErrorBreakdown.hashMapFailedTransactions.size() < 1) {
				isFileIncorrectFormat = true;
				return false;
			} else {
				isFileIncorrectFormat = false;
				return true;
			}

		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Looks up the error list for tranName, renders it and shows it in the modal dialog, so the
	 * call returns only after the dialog is closed. An unknown tranName makes get return null, and
	 * the size() call in createChartImage then throws, so the result is false.
	 */
	public boolean makePieChartForSelectedTransaction(String tranName) {
		Log.debugLog( className, "makePieChartForSelectedTransaction", "", "", " method called");
		ArrayList<TransErrorBreakdown.TransactionErrorInfo> arrayListTransactionErrors;
		try {
			if (transErrorBreakdown.hashMapFailedTransactions == null
					|| transErrorBreakdown.hashMapFailedTransactions.size() < 1)
				return false;
			arrayListTransactionErrors = transErrorBreakdown.hashMapFailedTransactions
					.get(tranName);

			init(new CreateTransactionErrrorPieChart().createChartImage(arrayListTransactionErrors, tranName));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Builds the same chart as makePieChartForSelectedTransaction without showing it; returns null
	 * when there is no data, when the name is unknown, or on any exception.
	 */
	public JFreeChart getPieChartForSelectedTransaction(String transName) {
		Log.debugLog( className, "getPieChartForSelectedTransaction", "", "", " method called");
		ArrayList<TransErrorBreakdown.TransactionErrorInfo> arrayListTransactionErrors;
		try {
			if (transErrorBreakdown.hashMapFailedTransactions == null
					|| transErrorBreakdown.hashMapFailedTransactions.size() < 1)
				return null;
			arrayListTransactionErrors = transErrorBreakdown.hashMapFailedTransactions
					.get(transName);

			CreateTransactionErrrorPieChart createPieChart = new CreateTransactionErrrorPieChart();
			// The count passed on is the number of raw error entries, not the number of slices.
			// setCustomColors colours that many section indices.
			return createPieChart.createChart(createPieChart.createDataset(arrayListTransactionErrors), transName,
					arrayListTransactionErrors.size());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Wraps the image in a label placed in the centre of a BorderLayout. Blank labels on the east
	 * and west sides act as side padding.
	 */
	private void init(BufferedImage bgImage) {
		Log.debugLog( className, "init", "", "", " method called");
		modalDialog = new JDialog();
		modalDialog.setModal(true);
		modalDialog.setLayout(new BorderLayout());
		JLabel jl = new JLabel();
		jl.setIcon(new ImageIcon(bgImage));
		modalDialog.add(jl, BorderLayout.CENTER);
		modalDialog.add(new JLabel("          "), BorderLayout.EAST);
		modalDialog.add(new JLabel("          "), BorderLayout.WEST);

		modalDialog.add(jl);
		modalDialog.pack();
		modalDialog.pack();
		// Only moves the dialog so that it is centred for a box of half the screen size; the
		// dialog keeps the size that pack gave it.
		setScreenSize(50, 50);
		modalDialog.setResizable(false);
		modalDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		modalDialog.setBackground(NSColor.leftPanelcolor());
		// On a modal dialog setVisible(true) blocks until the dialog is closed.
		modalDialog.setVisible(true);
	}

	/**
	 * Computes the top-left corner that centres a box of the given percentage of the screen. For
	 * example, on a 1920x1080 screen at 50/50 the box is 960x540, so the dialog is placed at (480,
	 * 270).
	 */
	public void setScreenSize(int widthpercent, int heightPercent) {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int width = d.width * widthpercent / 100;
		int height = d.height * heightPercent / 100;
		int x = (d.width - width) / 2;
		int y = (d.height - height) / 2;
		modalDialog.setLocation(x, y);
	}

	private class CreateTransactionErrrorPieChart {

		public CreateTransactionErrrorPieChart() {
			Log.debugLog( className, "CreateTransactionErrrorPieChart", "", "", " Constructor called");
		}

		/**
		 * Assigns the outer chart field as a side effect before rendering a fixed 600x400 image.
		 */
		private BufferedImage createChartImage(ArrayList<TransErrorBreakdown.TransactionErrorInfo> arrayListTransactionErrors,
				String transactionName) {
			chart = createChart(createDataset(arrayListTransactionErrors), transactionName,
					arrayListTransactionErrors.size());
			return chart.createBufferedImage(600, 400);
		}

		/**
		 * Makes three passes. The first sums the counts of every entry whose code is not "0" to
		 * get the denominator. The second merges counts by error name, skipping code "0". The
		 * third gives each name its own slice if its share is above 5%, and otherwise adds it to
		 * others. Counts are parsed with Double.parseDouble, so a non-numeric count throws to the
		 * caller's catch. An empty list yields an empty dataset, which the chart shows as "No data
		 * available".
		 */
		private PieDataset createDataset(ArrayList<TransErrorBreakdown.TransactionErrorInfo> arrayListTransactionErrors) {
			Log.debugLog( className, "createDataset", "", "", " method called");
			ArrayList<String> arrayList = new ArrayList<String>();
			DefaultPieDataset defaultpiedataset = new DefaultPieDataset();

			double totalErrorCount = 0.0;
			double others = 0.0;
			Iterator<?> iterator = null;
			for (int i = 0; i < arrayListTransactionErrors.size(); i++) {
				TransErrorBreakdown.TransactionErrorInfo transactionErrorInfo = arrayListTransactionErrors.get(i);
				if (!transactionErrorInfo.getErrorCode().trim().equals("0"))
					totalErrorCount += Double.parseDouble(transactionErrorInfo.getErrorCount());
			}
			HashMap map = new HashMap();
			for (int i = 0; i < arrayListTransactionErrors.size(); i++) {
				TransErrorBreakdown.TransactionErrorInfo transactionErrorInfo = arrayListTransactionErrors.get(i);
				String errorName = transactionErrorInfo.getErrorName();
				double errorCount = Double.parseDouble(transactionErrorInfo.getErrorCount());
				if (transactionErrorInfo.getErrorCode().trim().equals("0"))
					Log.debugLog(className, "createDataset", "", "", " Skip Success");
				else if (map.containsKey(errorName)) {
					map.put(errorName, Double.parseDouble(map.get(errorName).toString()) + errorCount);
				} else {
					map.put(errorName, errorCount);
				}
			}
			int j = 0;
			String errorName;
			for (iterator = map.keySet().iterator(); iterator.hasNext();) {
				j++;
				errorName = (String) iterator.next();
				Object errorNameCount = map.get(errorName);
				// Worked example: counts A=90, B=6, C=4 give a total of 100. A (90%) and B (6%)
				// get their own slices, while C (4%) goes to others, which ends at 4.
				double percentange = (Double.parseDouble(errorNameCount.toString()) / totalErrorCount) * 100;

				// errors of 5% or less are grouped into "Others"
				if (percentange <= 5.0) {
					others += Double.parseDouble(errorNameCount.toString());
				} else {
					defaultpiedataset.setValue(errorName, new Double(errorNameCount.toString()));
				}
				// Runs once, on the last key, so the "Others" slice is added after all named
				// slices.
				if (j == map.size()) {

					double percent = (others / totalErrorCount) * 100;
					DecimalFormat df1 = new DecimalFormat("#.##");
					df1.setRoundingMode(RoundingMode.FLOOR);

					// The share of others is floored to two decimals before the comparison, so an
					// "Others" share below 0.01% formats as "0" and is not added.
					if (Double.parseDouble(df1.format(percent)) > Double.parseDouble("0.0")) {
						defaultpiedataset.setValue("Others", new Double(others));
					}
				}
			}
			return defaultpiedataset;
		}

		/**
		 * The title is "All Transaction Errors" for the name "ALL", otherwise "<name> Errors", and
		 * it is drawn at the bottom. Labels use "{0} = {2}", which shows the section key and its
		 * percentage with at most two fraction digits.
		 */
		private JFreeChart createChart(PieDataset pieDataset, String transName, int count) {
			Log.debugLog( className, "createChart", "", "", " method called");
			String transactionName = null;
			if (transName.equals("ALL"))
				transactionName = "All Transaction Errors";
			else
				transactionName = transName + " Errors";

			// Arguments after the dataset turn the legend off, tooltips on and URLs off.
			JFreeChart jfreechart = ChartFactory.createPieChart(transactionName, pieDataset, false, true, false);
			PiePlot pieplot = (PiePlot) jfreechart.getPlot();
			TextTitle titleText = jfreechart.getTitle();
			titleText.setPosition(RectangleEdge.BOTTOM);
			titleText.setFont(NSColor.largeFont());
			titleText.setBackgroundPaint(NSColor.leftPanelcolor());
			jfreechart.setBackgroundPaint(NSColor.leftPanelcolor());
			pieplot.setLabelFont(new Font("SansSerif", Font.PLAIN, 12));
			pieplot.setNoDataMessage("No data available");
			pieplot.setCircular(true);
			pieplot.setShadowXOffset(0);
			pieplot.setShadowYOffset(0);
			pieplot.setLabelGap(0.02D);
			NumberFormat number = NumberFormat.getPercentInstance();
			number.setMaximumFractionDigits(2);
			pieplot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} = {2}",
					NumberFormat.getNumberInstance(), number));
			pieplot.setBackgroundPaint(NSColor.leftPanelcolor());
			setCustomColors(pieplot, count);
			return jfreechart;
		}

		/**
		 * Gives section index i the colour NSColor.lineColor(i + 1) for i from 0 to count - 1.
		 * With a count of 0 the loop body never runs, so neither the background nor the 0.7 alpha
		 * is applied here.
		 */
		private void setCustomColors(PiePlot pieplot, int count) {
			Log.debugLog( className, "setCustomColors", "", "", " method called");
			for (int iCounter = 0; iCounter < count; iCounter++) {
				pieplot.setSectionPaint(iCounter, NSColor.lineColor(iCounter + 1));
				pieplot.setBackgroundPaint(NSColor.leftPanelcolor());
				pieplot.setForegroundAlpha(0.7f);
			}
		}
	}

}
