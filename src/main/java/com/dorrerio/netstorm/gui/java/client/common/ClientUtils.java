/*
 * Static helpers for a Swing client. They split and join delimited strings, and group test-run
 * records fetched from a servlet under "proj/subProj/scenario" keys. They also read rows and
 * scenario names back out of that map, check merge-group names and descriptions with dialogs,
 * build URLs, load images from the classpath and end table cell edits.
 * getMapForScenarioAndTestRunInfos builds the map that getTestRunsWithTNameForScenario,
 * getAllTestRunsWithTName and getAllScenariosForProjAndSubProj read, so it has to run first. The
 * only shared state is className and classloader, both set once when the class loads. Most methods
 * catch exceptions, log them through Log and return null, false or "" rather than throwing.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import pac1.Bean.Log;
import pac1.Bean.TestRunInfo;
import pac1.Bean.TestRunPhaseInfo;

import pacServletClient.ServletReport;

public class ClientUtils
{
	/**
	 * Name passed to every Log call as the class tag.
	 */
	private static String className = "ClientUtils";
	private static ClassLoader classloader;
	
	/**
	 * Images are looked up through the loader that loaded this class, so the "images/" folder must
	 * be on that loader's classpath.
	 */
	static
	{
		classloader = ClientUtils.class.getClassLoader();
	}
	
	//-----------------
	public static String[][] rptInfoToArr(String info)
	{
		String[][] result = null;
		
		try
		{
			String[] instanesInfo=null,detailArr;
			
			
			// The input is split on ":" into entries, each entry is split on "=", and the part
			// after the first "=" is split on ",". For example, "a=1,2:b=3" gives
			// {{"1","2"},{"3"}}. Any text after a second "=" is dropped. An entry with nothing
			// after "=" throws an index exception, which is caught, so the whole call returns
			// null.
			instanesInfo=strToArrayData(info,":");
			String[][] details=null;
			details=new String[instanesInfo.length][];
			
			for(int j=0; j<instanesInfo.length; j++)
			{
				// StringTokenizer drops empty tokens, so "a=" yields a one-element array and
				// detailArr[1] fails.
				detailArr=strToArrayData(instanesInfo[j],"=");
				details[j]=strToArrayData(detailArr[1],",");
			}
			
			return details;
			
		}catch(Exception e)
		{
			Log.stackTraceLog(className,"rptInfoToArr","","","Exception in getting detail -",e);
		}
		
		return result;
		
	}
	
	//----
	public static String[] strToArrayData(String providerStr,String delim)
	{
		String msg=null;
		
		try
		{
			// Each character of delim is a separate delimiter, and runs of delimiters give no
			// empty tokens. For example, "a,,b" with "," gives {"a","b"}, and "" gives an empty
			// array. A null providerStr throws NullPointerException, which is caught, so the
			// method returns null.
			StringTokenizer token=new StringTokenizer(providerStr,delim);				

			// change from string to array if there is into string
			String[] m=new String[token.countTokens()];
							
			// countTokens sized the array beforehand, so i ends exactly at m.length.
			int i=0;
			while(token.hasMoreTokens())
				m[i++]=token.nextToken();
			return m;
		}
		catch(Exception e)
		{
			Log.stackTraceLog(className,"strToArrayData","","","Exception in change from string to array -",e);
		}
		
		return null;
	}
	
	//------
	public static String strArrayToStr(String[] strArray,String delim)
	{
		try
		{
			// Starting from null means an empty array returns null, not "". A null element is
			// joined as the text "null". For example, {"a","b"} with "," gives "a,b".
			String providers=null;
			for(int i=0;i<strArray.length;i++)
			{
				if(i==0)
					providers=strArray[i];
				else
					providers=providers+delim+strArray[i];
			}
				
			return providers;
		}		
		catch(Exception e)
		{
			Log.stackTraceLog(className,"strArrayToStr","","","Exception in change from array to string -",e);
		}
		
		return null;
	}
	
	//-----------
	public static String intArrayToStr(int[] intArray,String delim)
	{
		try
		{
			// As in strArrayToStr, an empty array returns null. For example, {1,2} with ";" gives
			// "1;2". A null array is caught and also returns null.
			String providers=null;
			for(int i=0;i<intArray.length;i++)
			{
				if(i==0)
					providers=intArray[i]+"";
				else
					providers=providers+delim+intArray[i];
			}
				
			return providers;
		}		
		catch(Exception e)
		{
			Log.stackTraceLog(className,"intArrayToStr","","","Exception in change from int array to string -",e);
		}
		
		return null;
	}
	
	//-----------
	public static String vecToStr(Vector vect,String delim)
	{
		String[] temp=new String[vect.size()];
		
		// A null vect throws before this try, so that exception reaches the caller.
		try
		{
			// An empty vector returns null here, while a null element throws inside the loop and
			// returns "" from the catch.
			String res=null;
			
			for(int i=0;i<vect.size();i++)
			{
				if(i==0)
					res=vect.elementAt(i).toString();
				else				
					res=res+delim+vect.elementAt(i).toString();
			}
			
			return res;
		}		
		catch(Exception e)
		{
			Log.stackTraceLog(className,"vecToStr","","","Exception in change from Vector to string -",e);
		}
		
		return "";
	}
	
	//-----------
	
	public static HashMap<String,ArrayList<TestRunInfo>> getMapForScenarioAndTestRunInfos(URL base, String servletpath, boolean isNCTest)
	{
		Log.debugLogAlways(className, "getMapForScenarioAndTestRunInfos", "", "", "Method Starts isNCTest = "+isNCTest);

		try
		{
			StringBuffer servletMsgBuffer = new StringBuffer(); //This is used for errorMessage
			// The servlet returns a plain Object, and a null result means the fetch failed.
			Object allFilterTestRuns = (new ServletReport()).getAllFilterTestRuns(base, servletpath, servletMsgBuffer);
			if ( allFilterTestRuns == null)
			{
				Log.errorLog(className, "getMapForScenarioAndTestRunInfos", "", "", "Error in getting list of Test Run from server.");
				return null;
			}

			HashMap<String,ArrayList<TestRunInfo>> mapOfScenarioAndTestRuns = new HashMap<String,ArrayList<TestRunInfo>>();

			// If the server sent some other type, this cast throws ClassCastException and the
			// catch returns null.
			HashMap<String, TestRunInfo> mapOfTestRuns =  (HashMap<String, TestRunInfo>)allFilterTestRuns;
			// An empty result only logs, and the method returns an empty map.
			if(mapOfTestRuns == null || mapOfTestRuns.size() == 0)
			{
				Log.errorLog(className, "getMapForScenarioAndTestRunInfos", "", "", "Error in getting list of Test Run from server.");
			    servletMsgBuffer.append("Error in getting list of Test Run from server.");
			}

			// HashMap iteration order is unspecified, so runs within a scenario list are in no set
			// order.
			for(String testRunNo : mapOfTestRuns.keySet())
			{
				TestRunInfo testRunInfo = mapOfTestRuns.get(testRunNo);
				//Only NC test runs are taken for an NC test, and only other runs otherwise
				if(testRunInfo.isNCTest() != isNCTest)
					continue;
				//Fetching scenario agains each test run
				String scenarioName = testRunInfo.getTrProjName() +"/"+ testRunInfo.getTrSubProjName() + "/" + testRunInfo.getTRScenarioName();

				// Runs sharing a key are collected into one list, so each key maps to a list with
				// at least one run.
				if(mapOfScenarioAndTestRuns.containsKey(scenarioName))
				{
					//If exists then add the test run info to the list
					mapOfScenarioAndTestRuns.get(scenarioName).add(testRunInfo);
				}
				else
				{
					//If not exists then create a new entry
					ArrayList<TestRunInfo> listOftestRunInfos = new ArrayList<TestRunInfo>();
					listOftestRunInfos.add(testRunInfo);
					mapOfScenarioAndTestRuns.put(scenarioName, listOftestRunInfos);
				}
			}
			
			return mapOfScenarioAndTestRuns;
		}
		catch(Exception ex)
		{
			Log.errorLog(className, "getMapForScenarioAndTestRunInfos", "", "", "Exception -" +ex );
			Log.stackTraceLog(className, "getMapForScenarioAndTestRunInfos", "", "", "Exception - ", ex);
			return null;
		}

	}

	//-----------

	public static String[][] getTestRunsWithTNameForScenario(HashMap<String, ArrayList<TestRunInfo>> mapOfScenarioAndTestRuns, String scenarioNameWithProjAndSubProj)
	{
		// This log line runs before the try, so a null map throws NullPointerException to the
		// caller.
		Log.debugLog(className, "getTestRunsWithTNameForScenario", "", "", "Method called, scenarioNameWithProjAndSubProj = " +scenarioNameWithProjAndSubProj+ ", keySet = "+Arrays.toString(mapOfScenarioAndTestRuns.keySet().toArray()));
		
		try
		{
			String scenarioName = scenarioNameWithProjAndSubProj;
			// The lookup needs the full "proj/subProj/scenario" key. A bare scenario name is not
			// found and returns null.
			if(mapOfScenarioAndTestRuns.containsKey(scenarioName))
			{
				ArrayList<TestRunInfo> testRuns = mapOfScenarioAndTestRuns.get(scenarioName);
				// Each row holds the test run number as text, then the test name, in list order.
				// For example, run 1234 named "smoke" becomes {"1234","smoke"}.
				String [][] runDetails = new String[testRuns.size()][2];
				
				for(int i=0; i < testRuns.size(); i++)
				{
					TestRunInfo testRunInfo = testRuns.get(i);
					runDetails[i][0] = testRunInfo.getTestRun()+"";
					runDetails[i][1] = testRunInfo.getTRTestName();
				}
				return runDetails;
			}
			else
			{
				Log.errorLog(className, "getTestRunsWithTNameForScenario", "", "", "Key not found = " +scenarioName);
				return null;
			}	
		}
		catch(Exception ex)
		{
			Log.stackTraceLog(className, "getTestRunsWithTNameForScenario", "", "", "Exception - ", ex);
			return null;
		}

	}

	//-----------
	public static String[][] getAllTestRunsWithTName(HashMap<String, ArrayList<TestRunInfo>> mapOfScenarioAndTestRuns)
	{
		Log.debugLog(className, "getAllTestRunsWithTName", "", "", "Method called");
		
		try
		{
			// The result flattens every scenario's list, with scenarios in the map's value
			// iteration order. An empty map gives a zero-row array.
			ArrayList<ArrayList<TestRunInfo>> listOfQueue =  new ArrayList<ArrayList<TestRunInfo>>(mapOfScenarioAndTestRuns.values());
			ArrayList<String> listOfTestRuns =  new ArrayList<String>();
			ArrayList<String> listOfTestNames =  new ArrayList<String>();

			// Both lists get one entry per run at the same time, so index i refers to the same run
			// in each.
			for (Iterator iterator = listOfQueue.iterator(); iterator.hasNext();)
			{
				ArrayList<TestRunInfo> testRunInfoList = (ArrayList<TestRunInfo>) iterator.next();
				for (TestRunInfo testRunInfo : testRunInfoList)
				{
					listOfTestRuns.add(testRunInfo.getTestRun()+"");
					listOfTestNames.add(testRunInfo.getTRTestName());
				}
			}

			String [][] runDetails = new String[listOfTestRuns.size()][2];

			for(int i=0; i < listOfTestRuns.size(); i++)
			{
				runDetails[i][0] = listOfTestRuns.get(i);
				runDetails[i][1] = listOfTestNames.get(i);
			}

			return runDetails;
		}
		catch(Exception ex)
		{
			Log.stackTraceLog(className, "getAllTestRunsWithTName", "", "", "Exception - ", ex);
			return null;
		}

	}

	//-----------
	public static String[] getAllScenariosForProjAndSubProj(HashMap<String, ArrayList<TestRunInfo>> mapOfScenarioAndTestRuns, String proj, String subProj)
	{
		try
		{
			//Creating a represenatation : proj/subProj/scenarioName
			String scenarioIdentifier = proj +"/"+ subProj + "/";
			ArrayList<String> allScenariosForProjAndSubProj = new ArrayList<String>();

			// Scenario names come out in the map's key order. With no match the result is an empty
			// array, not null.
			ArrayList<String> keySetList = new ArrayList<String>(mapOfScenarioAndTestRuns.keySet());

			for(String scenarioWithProjAndSubProj : keySetList)
			{
				if(scenarioWithProjAndSubProj.startsWith(scenarioIdentifier))
				{
					// startsWith already holds, so indexOf is 0 and this takes everything after
					// the prefix, including any further "/".
					String scenarioName = scenarioWithProjAndSubProj.substring(scenarioWithProjAndSubProj.indexOf(scenarioIdentifier) + scenarioIdentifier.length(), scenarioWithProjAndSubProj.length());
					allScenariosForProjAndSubProj.add(scenarioName);
				}
			}
			return allScenariosForProjAndSubProj.toArray(new String[allScenariosForProjAndSubProj.size()]);
		}
		catch(Exception ex)
		{
			Log.stackTraceLog(className, "getAllTestRunsWithTName", "", "", "Exception - ", ex);
			return null;
		}

	}

	//-----------
	
	public static boolean containsPhaseInList(ArrayList<TestRunPhaseInfo.Phases> testRunPhases, String phaseNameToCheck)
	{
		Log.debugLog(className, "containsPhaseInList", "", "", "Method called. phaseNameToCheck = " +phaseNameToCheck);
		
		try
		{
			if(testRunPhases ==null)
			{
				Log.debugLog(className, "containsPhaseInList", "", "", "Phase List is coming null");
			 	return false;
			}
			
			for(TestRunPhaseInfo.Phases phases : testRunPhases)
			{
				// The comparison is exact and case-sensitive. An element whose phase name is null
				// throws, which is caught and returns false.
				if(phases.getphaseName().equals(phaseNameToCheck))
					return true;
			}
			
			return false;
		}
		catch(Exception ex)
		{
			Log.stackTraceLog(className, "containsPhaseInList", "", "", "Exception - ", ex);
			return false;
		}

	}

	//------
	public static URL getURL(String spec,URL base)
	{
		URL url=null;
		
		try
		{
			String orig_url=base.toString();
			orig_url=orig_url+spec;
			url=new URL(orig_url);
			return url;
		}catch(MalformedURLException e)
		{
			Log.errorLogClient(className,"getURL","","","Couldn't create URL:  badly specified URL"+url);
		}
		
		return null;
	}
	
	/**
	 * Shows a dialog and returns false on the first failed rule. The order is empty, then pattern,
	 * then length, so an over-long name that fits the pattern gets the length message. Null input
	 * returns false with no dialog.
	 */
	public static boolean valMergeGroupName(String groupName)
	{
		Log.debugLog(className, "valMergeGroupName", "", "", "Method called, Merge Group Name = " +groupName);
		
		try
		{
			String msg = null;
			if(groupName.equals(""))
			{
				msg = "Please enter merge group name.";
				// With a null parent, Swing shows the modal dialog on a default frame and blocks
				// until the user dismisses it.
				JOptionPane.showMessageDialog(null, msg, "Validate Merge Group Name", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			// A letter first, then letters, digits, "_", space, "(", ")", "/" or "-". The trailing
			// "-" is a literal.
			String mergeGroupRegex = "^[a-zA-Z][a-zA-Z0-9_ ()/-]*$"; // To allow only accepted characters in merge group name
			// The pattern itself sets no length limit, so the check below is the only limit on
			// length.
			Pattern p = Pattern.compile(mergeGroupRegex);
			Matcher m = p.matcher(groupName);
			if(!m.matches()) 
			{
				msg = "Please enter valid merge group name.\r\n"
						+ "Merge group name must start with alpha, max length is 64.\n"
						+ "Allowed characters are alpha, numeric, space and special characters _()/";
				JOptionPane.showMessageDialog(null, msg, "Validate Merge Group Name", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			if (groupName.length() > 64)
			{
				msg = "Merge group name can't be greater than 64 characters.";
				JOptionPane.showMessageDialog(null, msg, "Validate Merge Group Name", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
				
			return true;
		}catch(Exception ex)
		{
			Log.stackTraceLog(className, "valMergeGroupName", "", "", "Exception - ", ex);
			return false;
		}
	}

	/**
	 * Same rules as valMergeGroupName, but "-" is not allowed and the length limit is 255.
	 */
	public static boolean valMergeGroupDesc(String groupDesc)
	{
		Log.debugLog(className, "valMergeGroupDesc", "", "", "Method called, Merge Group Desc = " +groupDesc);
		
		try
		{
			String msg = null;
			if(groupDesc.equals(""))
			{
				msg = "Please enter merge group description.";
				JOptionPane.showMessageDialog(null, msg, "Validate Merge Group Description", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			// Spaces are allowed, so "Load test (run 2)" passes. "Run-2", or text with "." or ",",
			// fails.
			String mergeGroupRegex = "^[a-zA-Z][a-zA-Z0-9_ ()/]*$"; // To allow only accepted characters in merge group description
			Pattern p = Pattern.compile(mergeGroupRegex);
			Matcher m = p.matcher(groupDesc);
			if(!m.matches()) 
			{
				msg = "Please enter valid merge group description.\r\n"
						+ "Merge group description must start with alpha, max length is 255.\n"
						+ "Allowed characters are alpha, numeric, space and special characters _()/";
				JOptionPane.showMessageDialog(null, msg, "Validate Merge Group Description", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			// Like the pattern, this check runs on the untrimmed text, so leading or trailing
			// spaces count toward the 255 characters.
			if (groupDesc.length() > 255)
			{
				msg = "Merge group description can't be greater than 255 characters.";
				JOptionPane.showMessageDialog(null, msg, "Validate Merge Group Description", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
				
			return true;
		}catch(Exception ex)
		{
			Log.stackTraceLog(className, "valMergeGroupDesc", "", "", "Exception - ", ex);
			return false;
		}
	}
	
	public static URL getResourceURL(String treeImgIconStr)
	{
		try 
		{
			// ClassLoader resource names are relative to the classpath root with no leading slash.
			// trim removes any whitespace around the name. A null name throws, which is caught and
			// returns null.
			Log.debugLog(className, "getResourceURL Method Called..", "", "", "treeImgIconStr = " +treeImgIconStr);
			// getResource returns null for a missing image, so callers must handle a null URL.
			return classloader.getResource("images/" + treeImgIconStr.trim());
		}
		catch(Exception ex)
		{
			Log.stackTraceLog(className, "getResourceURL", "", "", "SourceString is not available in /realTimeGraph/images/ for passed string = "+ treeImgIconStr +", so loading default image.  Exception - ", ex);
			return null;
		}
	}
	
	public static ImageIcon getImgIconFromJar(String treeImgIconStr)
	{
		ImageIcon icon;
		try 
		{
			Log.debugLog(className, "getImgIconFromJar Method Called..", "", "", "treeImgIconStr = " +treeImgIconStr);
			// For example, "tree.png " becomes "images/tree.png".
			URL imgURL = classloader.getResource("images/" + treeImgIconStr.trim());
			// A missing image yields a null URL, which this constructor rejects with
			// NullPointerException, so control reaches the fallback.
			icon = new ImageIcon(imgURL);
		}
		catch(Exception ex)
		{
			Log.stackTraceLog(className, "getImgIconFromJar", "", "", "image is not available in /realTimeGraph/images/ for passed string = "+ treeImgIconStr +", so loading default image.  Exception - ", ex);
			// The fallback is not guarded. If the logo is missing too, the exception leaves this
			// method.
			icon = new ImageIcon(classloader.getResource("images/logo_TitleIcon.png"));
		}
		return icon;
	}

	//---------------
	public static void stopCellEditing(JTable table)
	{
		try
		{
			Log.debugLogAlways(className,"stopCellEditing","","","method called");
			// A null table throws NullPointerException here, and the catch logs it.
			CellEditor ce=table.getCellEditor();
			// Ending the edit pushes the editor's value into the table model. A null editor means
			// no cell is being edited.
			if(ce!=null)
				ce.stopCellEditing();
		}catch (Exception e) 
		{
			Log.stackTraceLog(className,"stopCellEditing","","","exception",e);
		}
	}
}
