/*
 * Answers two kinds of question from the same script map: which names of one kind a script has,
 * and which scripts contain a given name. Each public method only picks the kind (transaction,
 * page or sync point) and delegates to one of two private scans. A null map yields an empty list
 * rather than an error.
 */
package pac1.Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lookups over the scripts of a test run. The map holds, for each script name, its transaction,
 * page and sync point names (in this order, as TestRunData.linkedHashMapForTransPageSync).
 */
public class FileBean
{
  /**
   * Row indexes into each script's String[][]; every map value must have at least three rows.
   */
  private static final int TRANS = 0;
  private static final int PAGE = 1;
  private static final int SYNC = 2;

  /** The transactions of a script, or of all scripts (without repeats) when scriptName is "". */
  public ArrayList getScriptTransList(String scriptName, LinkedHashMap<String, String[][]> mapForTransPageSync)
  {
    return getNameList(scriptName, mapForTransPageSync, TRANS);
  }

  public ArrayList getScriptPageList(String scriptName, LinkedHashMap<String, String[][]> mapForTransPageSync)
  {
    return getNameList(scriptName, mapForTransPageSync, PAGE);
  }

  public ArrayList getScriptSyncList(String scriptName, LinkedHashMap<String, String[][]> mapForTransPageSync)
  {
    return getNameList(scriptName, mapForTransPageSync, SYNC);
  }

  /** The scripts that hold the transaction. */
  public ArrayList getScriptFromTransaction(String name, LinkedHashMap<String, String[][]> mapForTransPageSync)
  {
    return getScriptList(name, mapForTransPageSync, TRANS);
  }

  public ArrayList getScriptFromPage(String name, LinkedHashMap<String, String[][]> mapForTransPageSync)
  {
    return getScriptList(name, mapForTransPageSync, PAGE);
  }

  public ArrayList getScriptFromSyncPoint(String name, LinkedHashMap<String, String[][]> mapForTransPageSync)
  {
    return getScriptList(name, mapForTransPageSync, SYNC);
  }

  private ArrayList<String> getNameList(String scriptName, LinkedHashMap<String, String[][]> mapForTransPageSync, int kind)
  {
    ArrayList<String> list = new ArrayList<String>();
    if(mapForTransPageSync == null)
      return list;
    for(Map.Entry<String, String[][]> entry : mapForTransPageSync.entrySet())
    {
      // An empty scriptName matches every script; any other name filters to that script's entry.
      if(!scriptName.equals("") && !entry.getKey().equals(scriptName))
        continue;
      // Names are added in first-seen order, and a repeat is skipped with a linear contains check.
      // For example, script A {t1,t2} and script B {t2,t3} give [t1,t2,t3] for "".
      for(String name : entry.getValue()[kind])
        if(!list.contains(name))
          list.add(name);
    }
    return list;
  }

  private ArrayList<String> getScriptList(String name, LinkedHashMap<String, String[][]> mapForTransPageSync, int kind)
  {
    ArrayList<String> list = new ArrayList<String>();
    if(mapForTransPageSync == null)
      return list;
    for(Map.Entry<String, String[][]> entry : mapForTransPageSync.entrySet())
      if(Arrays.asList(entry.getValue()[kind]).contains(name))
        list.add(entry.getKey());
    return list;
  }
}
