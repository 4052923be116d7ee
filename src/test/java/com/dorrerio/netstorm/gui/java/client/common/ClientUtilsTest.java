/*
 * Checks how ClientUtils groups test runs by scenario from the servlet's run listing. The test
 * writes testrun.conf files for runs 4101 to 4105, each with a test name, a
 * project/subproject/scenario path and an NC_TEST flag, plus one run folder with no config. It
 * then fetches the map twice: with the flag false only NC_TEST 0 runs are listed, and with it true
 * only NC_TEST 1 runs are listed.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

import pac1.Bean.TestRunInfo;

public class ClientUtilsTest
{
  /**
   * Writes the three keys the listing reads; nc goes into NC_TEST, so 1 puts the run in the true
   * listing and 0 in the false one.
   */
  private static void run(int n, String name, String scenario, int nc) throws Exception
  {
    Gui.write("webapps/logs/TR" + n + "/testrun.conf", "TEST_NAME " + name + "\nSCENARIO " + scenario + "\nNC_TEST " + nc + "\n");
  }

  /**
   * Column 0 is taken as the run number and column 1 as the test name, so {"4102", "first"}
   * becomes "4102=first"; sorting makes the checks independent of server order.
   */
  private static List<String> runs(String[][] rows)
  {
    List<String> list = new ArrayList<String>();
    for(String[] row : rows)
      list.add(row[0] + "=" + row[1]);
    list.sort(null);
    return list;
  }

  @Test
  public void testRunListing() throws Exception
  {
    run(4101, "nc one", "cuP/cuS/shop", 1);
    run(4102, "first", "cuP/cuS/shop", 0);
    run(4103, "second", "cuP/cuS/shop", 0);
    run(4104, "other", "cuP/cuS/bank", 0);
    run(4105, "nc two", "cuP/cuS/cloud", 1);
    Gui.write("webapps/logs/TR4106/some.log", "not a listed run");

    // the servlet path is taken from the caller, relative to its code base
    HashMap<String, ArrayList<TestRunInfo>> map = ClientUtils.getMapForScenarioAndTestRunInfos(Gui.codeBase("realTimeGraph/client"), "../../NetstormServlet", false);
    // Run 4101 shares the shop scenario but has NC_TEST 1, so only 4102 and 4103 remain.
    assertEquals(List.of("4102=first", "4103=second"), runs(ClientUtils.getTestRunsWithTNameForScenario(map, "cuP/cuS/shop")));
    // The cloud scenario's only run is 4105 with NC_TEST 1, so the lookup gives null rather than
    // an empty result.
    assertNull(ClientUtils.getTestRunsWithTNameForScenario(map, "cuP/cuS/cloud"));
    // Scenarios come back as their last path segment, so "cuP/cuS/bank" yields "bank".
    String[] scenarios = ClientUtils.getAllScenariosForProjAndSubProj(map, "cuP", "cuS");
    Arrays.sort(scenarios);
    assertArrayEquals(new String[]{"bank", "shop"}, scenarios);
    List<String> all = runs(ClientUtils.getAllTestRunsWithTName(map));
    // containsAll leaves room for other run folders in the same logs directory.
    assertTrue(all.containsAll(List.of("4102=first", "4103=second", "4104=other")));
    assertFalse(all.contains("4101=nc one"));

    map = ClientUtils.getMapForScenarioAndTestRunInfos(Gui.codeBase("Analysis"), "../NetstormServlet", true);
    assertEquals(List.of("4101=nc one"), runs(ClientUtils.getTestRunsWithTNameForScenario(map, "cuP/cuS/shop")));
    assertEquals(List.of("4105=nc two"), runs(ClientUtils.getTestRunsWithTNameForScenario(map, "cuP/cuS/cloud")));
    // TR4106 has only some.log and no testrun.conf, so it must not appear with an empty name.
    assertFalse(runs(ClientUtils.getAllTestRunsWithTName(map)).contains("4106="));
  }
}
