/*
 * Packs a local folder tree into zip chunks and sends them to the server through
 * ServletReport.copyZipFileAndUnzip, one phase at a time. The constructor walks the phase folders
 * straight away and fills one FileInfo per phase with relative file paths, counts and sizes.
 * Callers pass each element of getPhasesListOfFiles to uploadScriptInPhases, whose
 * createZipAndUpload fills the zip via createZip and sends chunks via uploadZipFile. Those methods
 * share the fields fout, zout and buffer, so phases must run one after another on an instance.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

import pacServletClient.ServletReport;

public class CreateZipAndUploadFileOnServer
{
  private static String className = "CreateZipAndUploadFileOnServer";
  byte[] buffer = new byte[1024];
  /**
   * Compared with the on-disk length of the open local zip before each file is added. While it is
   * below 5,242,880 bytes the file joins the current chunk; otherwise the chunk is sent and a new
   * one started. A chunk can therefore pass this size by the files added just before the check.
   */
  static long ZIP_THRESHOLD = 1024 * 1024 * 5;  //5MB.
  private String strMsg = "";
  private String strUserName = "";
  private String strGroupName = "";

  ArrayList arrArgLists = new ArrayList();
  /**
   * Holds only the FileInfo of phases whose folder exists, in phase order 0, 1, 2.
   */
  ArrayList arrPhasesListOfFiles = new ArrayList();

  URL urlCodeBase = null;
  /**
   * Temporary zip written inside each phase's base folder and deleted after each upload. The file
   * lists are built in the constructor, before any zip exists, so this file is never among the
   * entries.
   */
  static String ZIP_FILE_NAME_LOCAL = "delete_ns_local.zip";
  FileOutputStream fout = null;
  ZipOutputStream zout = null;
  
  /**
   * After construction it holds three entries, one per phase. getUploadMsg(int) and getPhaseInfo
   * index it directly, so they also answer for phases left out of arrPhasesListOfFiles.
   */
  FileInfo arrfileInfo[] = null;
  
  /**
   * Reads indexes 0, 1, 2 and 4 of arrArgList (base path, folder name, destination path, script
   * name). The folders are scanned here, so files added to them afterwards are not sent.
   */
  public CreateZipAndUploadFileOnServer(URL urlCodeBase, ArrayList arrArgList, String strUserName, String strGroupName)
  {
    this.strGroupName = strGroupName;
    this.strUserName = strUserName;
    this.urlCodeBase = urlCodeBase;
    setArgsInList(arrArgList);
    setPhasesListOfFiles();
  }
  
  public void setUploadMsg(String strMsg)
  {
    this.strMsg = strMsg;
  }
  
  public String getUploadMsg()
  {
    return strMsg;
  }
  
  /**
   * Returns the phase's fixed "Saving ..." text set at construction; upload results go to the
   * single message read by getUploadMsg().
   */
  public String getUploadMsg(int phaseInedx)
  {
    return arrfileInfo[phaseInedx].getMsg();
  }
  
  //To print files info in log file.
  public String getPhaseInfo(int phaseInedx)
  {
    // The folder count includes the phase root: a root holding one subfolder with two files
    // reports folders = 2, files = 2. The size covers the listed files only.
    return (arrfileInfo[phaseInedx].getWinRelativePath() + ", total number of folders = " + arrfileInfo[phaseInedx].getTotalFolder() + ", files = " + arrfileInfo[phaseInedx].getTotalFiles() + " and size of folder = " + arrfileInfo[phaseInedx].getFileSizeInByte() + " (bytes)");
  }
  
  /**
   * Describes one phase. fileName is the last segment of the phase folder and names both the top
   * folder inside each zip and the uploaded zip. basePath is the full local folder, and
   * relativePath goes between the destination path and the zip name on the server. The file list
   * holds paths below basePath, each starting with "/".
   */
  public class FileInfo
  {
   private String fileName = "";
   private String strBasePath = ""; 
   private String destFileNameWithPath = "";
   private String relativePath = "";
   private String winRelativePath = "";
   private int totalFiles = 0;
   private int totalFolder = 0;
   private long fileSizeInByte = 0;
   private ArrayList arrListOfFile = new ArrayList();
   /**
    * Paths relative to the phase root, with the platform separator, compared exactly with each
    * subfolder met in the walk.
    */
   private ArrayList arrListOfSkipFileAndFolder = new ArrayList();
   private String strMsg = "";
   
   public void setFileName(String fileName)
   {
     this.fileName = fileName;
   }
   
   public void setBasePath(String strBasePath)
   {
     this.strBasePath = strBasePath;
   }
   public void setRelativePath(String relativePath)
   {
     this.relativePath = relativePath;
   }
   
   public void setWinRelativePath(String winRelativePath)
   {
     this.winRelativePath = winRelativePath;
   }
   
   public void setDestFileNameWithPath(String destFileNameWithPath)
   {
     this.destFileNameWithPath = destFileNameWithPath;
   }
   
   public void setTotalFiles(int totalFiles)
   {
     this.totalFiles = totalFiles;
   }
   
   public void setTotalFolder(int totalFolder)
   {
     this.totalFolder = totalFolder;
   }
   
   public void setFileSizeInByte(long fileSizeInByte)
   {
     this.fileSizeInByte = fileSizeInByte;
   }
   
   public void setListOfFiles(String filepath)
   {
     arrListOfFile.add(filepath);
   }

   public void setSkipFileAndFolder(String filepath)
   {
     arrListOfSkipFileAndFolder.add(filepath);
   }
   
   public String getFileName()
   {
     return fileName;
   }
   
   public void setMsg(String strMsg)
   {
     this.strMsg = strMsg;
   }
   
   public String getMsg()
   {
     return strMsg;
   }
   
   public String getBasePath()
   {
     return strBasePath;
   }
   
   public String getRelativePath()
   {
     return relativePath;
   }
   
   public String getWinRelativePath()
   {
     return winRelativePath;
   }
   
   public String getDestFileNameWithPath()
   {
     return destFileNameWithPath;
   }
   public int getTotalFiles()
   {
     return totalFiles;  
   }
   public int getTotalFolder()
   {
     return totalFolder;  
   }
   
   public long getFileSizeInByte()
   {
     return fileSizeInByte;
   }
   public ArrayList getListOfFiles()
   {
    return arrListOfFile;
   }
   
   public ArrayList getSkipFileAndFolder()
   {
    return arrListOfSkipFileAndFolder;
   }
   
  }
  

  public void setArgsInList(ArrayList arrArgList)
  {
    this.arrArgLists = arrArgList;
  }
  
  public ArrayList getArgsInList()
  {
    return arrArgLists;
  }
  
  public ArrayList getPhasesListOfFiles()
  {
    return arrPhasesListOfFiles;
  }
  
  //Generate the list of file and folder from recorder home directory
  public void setPhasesListOfFiles()
  {
    // Phase 0 skips its top "dump" folder, phase 1 walks dump but skips "<script>/Snapshots", and
    // phase 2 walks only that Snapshots folder, so the three walks cover the tree without overlap.
    arrfileInfo = new FileInfo[3]; //3 phases: 0 --> script folder without dump, 1 --> dump folder without Snapshots, 2 --> Snapshots folder of dump.
    
    String strFoldername = arrArgLists.get(1).toString(); //Name of folder (relative path)
    
    for(int count = 0; count < arrfileInfo.length; count++)
    {
      arrfileInfo[count] = new FileInfo();
      if(count == 0)
      {
        strFoldername = arrArgLists.get(1).toString(); 
        arrfileInfo[count].setWinRelativePath(strFoldername);
        arrfileInfo[count].setSkipFileAndFolder("dump");
        arrfileInfo[count].setMsg("Saving " + strFoldername + " to netstorm machine");
      }
      else if(count == 1)
      {
        strFoldername = arrArgLists.get(1).toString() + File.separator + "dump"; 
        arrfileInfo[count].setWinRelativePath(strFoldername);
        arrfileInfo[count].setSkipFileAndFolder(arrArgLists.get(4).toString() + File.separator + "Snapshots");
        // For folder "s1", script "x" and destination "/d": phase 0 chunks go to /d/s1_N.zip,
        // phase 1 to /d/s1/dump_N.zip and phase 2 to /d/s1/dump/x/Snapshots_N.zip. N is the chunk
        // suffix from createZipAndUpload.
        arrfileInfo[count].setRelativePath("/" + arrArgLists.get(1).toString());
        arrfileInfo[count].setMsg("Saving " + strFoldername + " to netstorm machine");
      }
      else 
      {
        //Add dump/our-scriptname/Snapshots to create zip and upload to server.
        strFoldername = arrArgLists.get(1).toString() + File.separator + "dump" + File.separator + arrArgLists.get(4).toString() + File.separator + "Snapshots"; 
        arrfileInfo[count].setWinRelativePath(strFoldername);
        arrfileInfo[count].setRelativePath("/" + arrArgLists.get(1).toString() + "/dump/" + arrArgLists.get(4).toString());
        arrfileInfo[count].setMsg("Saving " + strFoldername + " to netstorm machine");
      }
      
      String strBasePath = arrArgLists.get(0).toString();
     
      // Turns the base path's "/" into "\" on Windows, the form of the local paths built from it.
      if (System.getProperty("os.name").trim().toUpperCase().startsWith("WIN"))
        strBasePath = rptUtilsBean.replace(arrArgLists.get(0).toString(), "/", "\\");
      // A missing folder makes setFileInfoObj return false, so the phase is left out of the list
      // while its entry in arrfileInfo stays.
      if(setFileInfoObj(strBasePath, arrfileInfo[count].getWinRelativePath(), arrArgLists.get(2).toString(), arrfileInfo[count]))
        arrPhasesListOfFiles.add(arrfileInfo[count]);
    }
  }
  
  
  /**
   * Takes Object so elements of getPhasesListOfFiles can be passed as they are; any exception, a
   * failed cast included, is logged and gives false.
   */
  public boolean uploadScriptInPhases(Object objFileinfo)
  {
    Log.debugLog(className, "uploadScriptInPhases", "", "", "Method called");
    try
    {
      return createZipAndUpload((FileInfo)objFileinfo);
    }
    catch(Exception e)
    {
      Log.stackTraceLog(className, "uploadScriptInPhases", "", "", "Exception - ", e);
      return false;
    }
  }
  
  /**
   * Returns false without filling objFileInfo when the joined path does not exist. Otherwise it
   * records name, joined base path and destination, then walks the folder.
   */
  public boolean setFileInfoObj(String srcfileWithPath, String relativePath, String destPath, FileInfo objFileInfo)
  {
    Log.debugLog(className, "setFileInfoObj", "", "", "Method called. basePath = " + srcfileWithPath + ", relativepath = " + relativePath);
    try
    {
      srcfileWithPath = srcfileWithPath + File.separator + relativePath;
      Log.debugLog(className, "setFileInfoObj", "", "", "Path with dir to make zip and upload = " + srcfileWithPath);
      File file = new File(srcfileWithPath);
      if(!file.exists())
      {
        return false;
      }
      else
      {
        objFileInfo.setFileName(file.getName());
        objFileInfo.setBasePath(srcfileWithPath);
        objFileInfo.setDestFileNameWithPath(destPath);
        // The walk cuts the paths of getAbsolutePath(), so its base takes that form too: a base
        // path typed with a closing separator or relative to the working folder would shift the cut.
        setListOfFileToZip(file, objFileInfo, file.getAbsolutePath());
      }
      return true;
    }
    catch(Exception e)
    {
      e.printStackTrace();
      Log.stackTraceLog(className, "setFileInfoObj", "", "", "Exception - ", e);
      return false;
    }
  }
  
  /**
   * Walks depth first. It adds one to totalFolder per call, the root included, and one to
   * totalFiles per file, then returns the byte total of srcfile's subtree. basePath stays the
   * root's absolute path through the recursion, so every stored path is relative to the phase
   * root.
   */
  public long setListOfFileToZip(File srcfile, FileInfo objFileInfo, String basePath)
  {
    long totalFileSize = 0;
    Log.debugLog(className, "setListOfFileToZip", "", "", "Method called. srcfile = " + srcfile);
    objFileInfo.setTotalFolder(objFileInfo.getTotalFolder() + 1);
    try
    {
      // If listFiles returns null, for example when the path cannot be read, f.length throws. The
      // catch below then logs it and returns the sum so far, 0.
      File f[] = srcfile.listFiles();
      for(int count = 0; count < f.length; count++)
      {
        // Folders become no entries of their own, so an empty folder never reaches the zip.
        if(f[count].isDirectory())
        {
          // Without the leading separator, as the skip list holds it (e.g. "dump")
          String strRelPath = f[count].getAbsolutePath().substring(basePath.length() + 1);
          //Skip folders in the skip list
          if(!objFileInfo.getSkipFileAndFolder().contains(strRelPath))
            totalFileSize = totalFileSize + setListOfFileToZip(f[count], objFileInfo, basePath);
        }
        else
        {
          objFileInfo.setTotalFiles(objFileInfo.getTotalFiles() + 1);
          totalFileSize = totalFileSize + f[count].length();
          String strfilePath = f[count].getAbsolutePath().substring(basePath.length() + 1);
          // Keeps the leading separator: base "/r/s1" and file "/r/s1/a/b.txt" give "/a/b.txt"; on
          // Windows "\a\b.txt" becomes "/a/b.txt".
          String strRelPath = f[count].getAbsolutePath().substring(basePath.length());
          //This replace is done because windows use \ for path
          if (System.getProperty("os.name").trim().toUpperCase().startsWith("WIN"))
            strRelPath = rptUtilsBean.replace(f[count].getAbsolutePath().substring(basePath.length()), "\\", "/");
          objFileInfo.setListOfFiles(strRelPath);
        }
      }
      // Each nested call sets its own subtree total here, and the root call finishes last, so the
      // stored value ends as the whole phase's total.
      objFileInfo.setFileSizeInByte(totalFileSize);
    }
    catch(Exception e)
    {
      e.printStackTrace();
      Log.stackTraceLog(className, "setListOfFileToZip", "", "", "Exception - ", e);
    }
    return totalFileSize;
  }
  
  /**
   * Appends one file as an entry to the currently open zout. Failures are logged and rethrown, so
   * the phase fails instead of saving without the file.
   */
  public void createZip(String srcfile, String relativePath)
  {
    Log.debugLog(className, "createZip", "", "", "Method called.");
    File file = null;
    FileInputStream in = null;
    try 
    {
      file = new File(srcfile);
      in = new FileInputStream(file);
      // Writes into zout, which the caller must already have opened; the entry name is used as
      // given.
      zout.putNextEntry(new ZipEntry(relativePath));     
  
      int len;
      while ((len = in.read(buffer)) > 0)
      {
        zout.write(buffer, 0, len);
      }
      zout.closeEntry();
      in.close();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      Log.stackTraceLog(className, "createZip", "", "", "Exception - ", e);
      throw new RuntimeException(e);
    }
    finally
    {
      try
      {
        if(in != null)
         in.close(); 
      }
      catch(Exception e)
      {}
    }
  
  }
  
  /**
   * count is only the suffix in the remote name. The local zip is deleted after the servlet call
   * whether it succeeded or not, but stays when an exception is thrown before that point.
   */
  public boolean uploadZipFile(FileInfo objFileInfo, int count)
  {
    Log.debugLog(className, "uploadZipFile", "", "", "Method called.");
    boolean bol;
    try
    {
      Vector vecParams = new Vector();
      vecParams.add(objFileInfo.getBasePath()+ File.separator + ZIP_FILE_NAME_LOCAL); //filePathOnLocal.
      vecParams.add(objFileInfo.getDestFileNameWithPath() + objFileInfo.getRelativePath() + "/" + objFileInfo.getFileName() + "_" + count + ".zip");//filePathOnNs.
      vecParams.add(strUserName);//userName
      vecParams.add(strGroupName);//groupName
      vecParams.add("664");//OctalNumber
      vecParams.add("FILE");
      File file = new File(objFileInfo.getBasePath() + File.separator + ZIP_FILE_NAME_LOCAL);
      vecParams.add(file.length() + "");//sizeOfChunk
      vecParams.add(new Boolean(false));//forcefullyCopy

      StringBuffer strMsg = new StringBuffer();

      ServletReport objServletReport = new ServletReport();
      bol = objServletReport.copyZipFileAndUnzip(urlCodeBase, "../NetstormServlet", vecParams, strMsg);
      Log.debugLog(className, "uploadZipFile", "", "", "Saving File Status = " + objFileInfo.getFileName());
      
      if(!bol)
      {
        setUploadMsg(strMsg.toString() + System.getProperty("line.separator") + "'" + objFileInfo.getFileName() + "' can not be saved successfully to netstorm machine");
      }  
      else
      {
        setUploadMsg(objFileInfo.getFileName() + " saved successfully to netstorm machine");
      }
      
      file = new File(objFileInfo.getBasePath() + File.separator + ZIP_FILE_NAME_LOCAL);
      if(file.exists())
      {    
        file.delete();   
      }
    }
    catch(Exception e)
    {
      bol = false;
      setUploadMsg("'" + objFileInfo.getFileName() + "' can not be saved successfully to netstorm machine");
      Log.stackTraceLog(className, "uploadZipFile", "", "", "Exception - ", e);
    }
    return bol;
  }
 
  /**
   * A chunk sent in the loop takes as its suffix the index of the first file left for the next
   * chunk, and the final chunk takes the list size. For example, 10 files with the threshold
   * reached before files 4 and 8 give _4, _8 and _10. Returns false if any chunk fails, with the
   * message set by uploadZipFile or here.
   */
  public boolean createZipAndUpload(FileInfo objFileInfo)
  {
    Log.debugLog(className, "createZipAndUpload", "", "", "Method called. srcfile = " + objFileInfo.getFileName());
    boolean bol = false;
    File file = null;
    try
    {
      
      String filePathOnLocal = objFileInfo.getBasePath() +  File.separator + ZIP_FILE_NAME_LOCAL;
      Log.debugLog(className, "createZipAndUpload", "", "", "zipPath on local " + filePathOnLocal);
      file = new File(filePathOnLocal);   
      fout = new FileOutputStream(filePathOnLocal);
      zout = new ZipOutputStream(fout);    
          
      int count = 0;
      
      // With an empty list the loop is skipped and the finally tries to close and send the empty
      // zip with suffix 0.
      while(count < objFileInfo.getListOfFiles().size())
      { 
        //executed when zip file size is in limit.
        if (file.length() < ZIP_THRESHOLD)
        {
          createZip(objFileInfo.getBasePath() +  File.separator + objFileInfo.getListOfFiles().get(count).toString(), objFileInfo.getFileName() + "/" + objFileInfo.getListOfFiles().get(count).toString()); 
        }
        else // executed when zip file size is grater than limit.
        {
          // Closing writes the zip's central directory, so the chunk is a complete archive before
          // it is sent.
          if(zout != null)
          {
            zout.close();
            fout.close();
          } 
          
          Log.debugLog(className, "createZipAndUpload", "", "", "Zip Size is exceed from threshold = " + file.length() + ". Uploading zip file.");         
          //Uploading zip file to server.
          if(!uploadZipFile(objFileInfo, count))
          {
            return false;
          }
          
          //To create next zip file after uploading previous zip file to server.
          fout = new FileOutputStream(filePathOnLocal);
          zout = new ZipOutputStream(fout);
          createZip(objFileInfo.getBasePath() +  File.separator + objFileInfo.getListOfFiles().get(count).toString(), objFileInfo.getFileName() + "/" + objFileInfo.getListOfFiles().get(count).toString());
        }
       count = count + 1;
      }
      bol = true;
    }
    catch(Exception e)
    {
      bol = false;
      e.printStackTrace();
      Log.stackTraceLog(className, "createZipAndUpload", "", "", "Exception - ", e);
      setUploadMsg("'" + objFileInfo.getFileName() + "' can not be saved successfully to netstorm machine");
    }
    finally
    {
       // Runs on every exit. After all files were added it uploads the final chunk with the list
       // size as suffix, and a false here replaces the result. After a failure (the early return
       // or an exception) it only removes the local zip, keeping the failure's message.
       try
       {
          //Here above close statement is required because files data were saved in buffer not on files.
          if(zout != null)
          {
            zout.close();
            fout.close();
          }     
          
          //Final statement to upload last zip file on server.
          if(!bol)
            file.delete();
          else if(!uploadZipFile(objFileInfo, objFileInfo.getListOfFiles().size()))
          {
            return false;
          }
       }
       catch(Exception e)
       {
         return false;
       }
    }
    return bol;
  }
  
  /**
   * Manual run with arguments in the index order read by setPhasesListOfFiles: code base URL
   * (e.g. http://localhost:8080/netstorm/recorder/), local base path, folder name, destination
   * path on the server, script name.
   */
  public static void main(String[] args)
  {
    try
    {
      URL url = new URL(args[0]);
      ArrayList arrlists = new ArrayList();
      ArrayList arrArgList = new ArrayList();
      arrArgList.add(args[1]);
      arrArgList.add(args[2]);
      arrArgList.add(args[3]);
      arrArgList.add("SCRIPT");
      arrArgList.add(args[4]);//Script Name
      CreateZipAndUploadFileOnServer objTest = new CreateZipAndUploadFileOnServer(url, arrArgList, "netstorm", "netstorm");
      
      for(int count = 0; count < objTest.getPhasesListOfFiles().size(); count++)
      {
        Thread.currentThread().sleep(1000);
        // Runs the phases in list order; a failed phase prints the last stored message and the
        // loop goes on to the next.
        if(!objTest.uploadScriptInPhases(objTest.getPhasesListOfFiles().get(count)))
        {
          System.out.println("Message = " + objTest.getUploadMsg());
        }
      }
    }
    catch(Exception e)
    {
    }
  }
}
