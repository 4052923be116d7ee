/*
 * Shows a window for adding a new user note or editing an existing one in the notes list held by
 * the parent UserNotes object. The constructor stores its arguments, builds the widgets, lays them
 * out and, in Edit mode, fills them from the row being edited. Button and combo events go through
 * actionPerformed. Saving first validates the About text, the comments and the attachment names on
 * the calling thread. It then writes the row into userNotes.arrUserNotesAllDetails and calls
 * userNotes.saveNotesFile on a new thread. Picked file paths are kept in userNotes.attachFilePath,
 * while the form shows only the file names.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import pac1.Bean.Log;
import pac1.Bean.NSColor;
import pac1.Bean.rptUtilsBean;

import pacServletClient.ServletReport;

public class UserNotesAddEdit extends JFrame implements ActionListener, MouseListener
{
  String className = "UserNotesAddEdit";
  JComboBox cboAbout;
  JTextField txtAboutOther, txtAttachments;
  JTextArea areaComments;
  JButton buttAttachment, buttSave, buttClose;
  Container con;
  /**
   * Parent whose note list, attachment path list, progress bar, servlet path and icon URL this
   * window reads and writes. If it is null, the constructor stops at the icon step with only a
   * logged exception, so init never runs.
   */
  UserNotes userNotes;
  URL urlCodeBase;
  /**
   * strMode is compared with "Add" and "Edit". It picks the Save button text, decides whether
   * showDetails runs, and decides whether the save appends a row or replaces one.
   */
  String testRunNum, groupName, tempFilePath, userName, userType, strMode;
  /**
   * Index into userNotes.arrUserNotesAllDetails of the row that is shown and replaced in Edit
   * mode; it is read only on that path.
   */
  int rowToEdit;
  String serverName;
  String title;
  String callFrom;
  /**
   * Comma-separated attachment names of the row being edited, set by showDetails.
   * checkAttchedFiles accepts these names even though they have no entry in
   * userNotes.attachFilePath. It stays empty in Add mode.
   */
  String prevAttachedFiles = "";
  
  public UserNotesAddEdit(URL urlCodeBase, String testRunNum, String userName, String userType, String groupName, String tempFilePath, String strMode, int rowToEdit, UserNotes userNotes, String serverName, String title, String callFrom)
  {
    try
    {
      Log.debugLog(className, "Constructor", "", "", "Method Start");
      this.urlCodeBase = urlCodeBase;
      this.testRunNum = testRunNum;
      this.groupName = groupName;
      this.tempFilePath = tempFilePath;
      this.userName = userName;
      this.userType = userType;
      this.userNotes = userNotes;
      this.strMode = strMode;
      this.rowToEdit = rowToEdit;
      this.serverName = serverName;
      this.title = title;
      this.callFrom = callFrom;
  
      // For example, title "Run 12" in Edit mode gives the window title "Run 12 - Edit User
      // Notes".
      setTitle(title + " - " + strMode + " User Notes");
      // The widgets must exist before init adds them to panels. strMode must already be set
      // because createComponents reads it for the Save button text.
      createComponents();
      setIconImage(Toolkit.getDefaultToolkit().getImage(userNotes.imageURL));
      init();
      // showDetails runs only after layout, since selecting a combo item fires actionPerformed,
      // which works on txtAboutOther.
      if(strMode.equals("Edit"))
        showDetails();
    }
    catch(Exception e){ Log.stackTraceLog(className,"Constructor", "", "", "Exception-", e); }
  } 

  private void init()
  {
    try
    {
      Log.debugLog(className, "init", "", "", "Method Start");
      con = getContentPane();
      // Sizes the window to 60% of the screen width and 40% of its height, and centres it.
      setScreenSize(60,40);
      GridBagLayout gbConPannel = new GridBagLayout();
      gbConPannel.rowHeights = new int[]{0,7};
      gbConPannel.columnWidths = new int[]{0,7};
      con.setBackground(NSColor.leftPanelcolor());
      con.setLayout(gbConPannel);
      GridBagConstraints gb = new GridBagConstraints();
      // The form panel gets 0.9 of the spare vertical space, leaving 0.1 for the button row below
      // it.
      gb.weightx = 1;gb.weighty = 0.9;gb.anchor = GridBagConstraints.NORTH;gb.fill = GridBagConstraints.BOTH;gb.insets = new Insets(0,0,3,0);;gb.gridy = 0;gb.gridx = 0;
      con.add(createUpperPanel(), gb);
      gb = new GridBagConstraints();
      gb.weightx = 1;gb.weighty = 0.1;gb.fill = GridBagConstraints.BOTH;gb.insets = new Insets(0,0,0,0);;gb.gridy = 1;gb.gridx = 0;
      con.add(createLowerPanel(), gb);
    }
    catch(Exception e){ Log.stackTraceLog(className,"init", "", "", "Exception-", e); }
  }

  private JPanel createUpperPanel()
  {
    try
    {
      Log.debugLog(className, "createUpperPanel", "", "", "Method Start");
      JPanel panel = new JPanel();
      panel.setBorder(BorderFactory.createEtchedBorder());
      GridBagLayout gbPannel = new GridBagLayout();
      gbPannel.rowHeights = new int[]{0,7};
      gbPannel.columnWidths = new int[]{0,7};
      panel.setBackground(NSColor.leftPanelcolor());
      panel.setLayout(gbPannel);
      
      //About Panel
      JPanel panelAbout = new JPanel();
      GridBagLayout gbAboutPanel = new GridBagLayout();
      gbAboutPanel.rowHeights = new int[]{0,7};
      gbAboutPanel.columnWidths = new int[]{0,7};
      panelAbout.setBackground(NSColor.leftPanelcolor());
      panelAbout.setLayout(gbAboutPanel);
      
      GridBagConstraints gbAbout1 = new GridBagConstraints();
      // The label and combo each take 0.1 of the spare width and the free-text field takes 0.8, so
      // the free-text box is what stretches with the window.
      gbAbout1.weightx = 0.1;gbAbout1.fill = GridBagConstraints.HORIZONTAL;gbAbout1.insets = new Insets(0,10,0,0);;gbAbout1.gridy = 0;gbAbout1.gridx = 0;gbAbout1.weighty = 1;
      panelAbout.add(new JLabel("About"),gbAbout1);
      
      gbAbout1 = new GridBagConstraints();
      gbAbout1.weightx = 0.1;gbAbout1.fill = GridBagConstraints.HORIZONTAL;gbAbout1.insets = new Insets(0,5,0,10);;gbAbout1.gridy = 0;gbAbout1.gridx = 1;gbAbout1.weighty = 1;
      panelAbout.add(cboAbout,gbAbout1);
      
      gbAbout1 = new GridBagConstraints();
      gbAbout1.weightx = 0.8;gbAbout1.fill = GridBagConstraints.HORIZONTAL;gbAbout1.insets = new Insets(0,0,0,0);;gbAbout1.gridy = 0;gbAbout1.gridx = 2;gbAbout1.weighty = 1;
      panelAbout.add(txtAboutOther,gbAbout1);
      
      //Comments Panel
      JPanel panelComments = new JPanel();
      GridBagLayout gbCommnetsPanel = new GridBagLayout();
      gbCommnetsPanel.rowHeights = new int[]{0,7};
      gbCommnetsPanel.columnWidths = new int[]{0,7};
      panelComments.setBackground(NSColor.leftPanelcolor());
      panelComments.setLayout(gbCommnetsPanel);
      
      GridBagConstraints gbComments1 = new GridBagConstraints();
      gbComments1.weightx = 0.05;gbComments1.fill = GridBagConstraints.HORIZONTAL;gbComments1.insets = new Insets(0,10,0,0);;gbComments1.gridy = 0;gbComments1.gridx = 0;gbComments1.weighty = 1;
      panelComments.add(new JLabel("Comments"),gbComments1);
      
      gbComments1 = new GridBagConstraints();
      gbComments1.weightx = 0.95;gbComments1.fill = GridBagConstraints.BOTH;gbComments1.insets = new Insets(0,30,0,0);;gbComments1.gridy = 0;gbComments1.gridx = 1;gbComments1.weighty = 1;
      // The comment area sits in a scroll pane so long notes scroll instead of growing the form;
      // line wrap is switched on in createComponents.
      JScrollPane sPaneConfig = new JScrollPane(areaComments);
      sPaneConfig.setBackground(NSColor.leftPanelcolor());
      sPaneConfig.setSize(areaComments.getSize());
      sPaneConfig.setBorder(BorderFactory.createEmptyBorder());
      panelComments.add(sPaneConfig, gbComments1);
      
      //Attachments
      JPanel panelAttachments = new JPanel();
      GridBagLayout gbAttachmentPanel = new GridBagLayout();
      gbAttachmentPanel.rowHeights = new int[]{0,7};
      gbAttachmentPanel.columnWidths = new int[]{0,7};
      panelAttachments.setBackground(NSColor.leftPanelcolor());
      panelAttachments.setLayout(gbAttachmentPanel);            
      
      GridBagConstraints gbAttach = new GridBagConstraints();
      gbAttach.weightx = 0.03;gbAttach.fill = GridBagConstraints.HORIZONTAL;gbAttach.insets = new Insets(0,10,0,0);;gbAttach.gridy = 0;gbAttach.gridx = 0;gbAttach.weighty = 1;
      panelAttachments.add(new JLabel("Attachments"),gbAttach);
      
      gbAttach = new GridBagConstraints();
      gbAttach.weightx = 0.94;gbAttach.fill = GridBagConstraints.HORIZONTAL;gbAttach.insets = new Insets(0,0,0,0);;gbAttach.gridy = 0;gbAttach.gridx = 1;gbAttach.weighty = 1;
      panelAttachments.add(txtAttachments, gbAttach); 
      
      gbAttach = new GridBagConstraints();
      gbAttach.weightx = 0.03;gbAttach.fill = GridBagConstraints.HORIZONTAL;gbAttach.insets = new Insets(0,0,0,0);;gbAttach.gridy = 0;gbAttach.gridx = 2;gbAttach.weighty = 1;
      panelAttachments.add(buttAttachment,gbAttach);      
      
      //About Comments and Attachment
      GridBagConstraints gbUppder = new GridBagConstraints();
      // The About, Comments and Attachments rows are stacked top to bottom with equal vertical
      // weight.
      gbUppder.weightx = 1;gbUppder.fill = GridBagConstraints.BOTH;gbUppder.insets = new Insets(0,0,0,0);;gbUppder.gridy = 0;gbUppder.gridx = 0;gbUppder.weighty = 1;
      panel.add(panelAbout,gbUppder);     
      
      gbUppder = new GridBagConstraints();
      gbUppder.weightx = 1;gbUppder.fill = GridBagConstraints.BOTH;gbUppder.insets = new Insets(0,0,0,0);;gbUppder.gridy = 1;gbUppder.gridx = 0;gbUppder.weighty = 1;
      panel.add(panelComments,gbUppder);


      gbUppder = new GridBagConstraints();
      gbUppder.weightx = 1;gbUppder.fill = GridBagConstraints.BOTH;gbUppder.insets = new Insets(0,0,0,0);;gbUppder.gridy = 2;gbUppder.gridx = 0;gbUppder.weighty = 1;
      panel.add(panelAttachments,gbUppder);

      return panel; 
    }
    catch(Exception e){ Log.stackTraceLog(className,"createUpperPanel", "", "", "Exception-", e); return new JPanel(); }
  }

  private JPanel createLowerPanel()
  {
    try
    {
      Log.debugLog(className, "createLowerPanel", "", "", "Method Start");
      JPanel panel = new JPanel();
      GridBagLayout gbPannel = new GridBagLayout();
      gbPannel.rowHeights = new int[]{0,7};
      gbPannel.columnWidths = new int[]{0,7};
      panel.setBackground(NSColor.leftPanelcolor());
      panel.setLayout(gbPannel);
      
      GridBagConstraints gbText = new GridBagConstraints();
      // Save is anchored east and Close west in two equal-weight cells, so the pair stays centred
      // together.
      gbText.weightx = 0.5;gbText.anchor = GridBagConstraints.EAST;gbText.insets = new Insets(10,0,0,10);;gbText.gridy = 0;gbText.gridx = 0;
      panel.add(buttSave, gbText);
      
      gbText = new GridBagConstraints();
      gbText.weightx = 0.5;gbText.anchor = GridBagConstraints.WEST;gbText.insets = new Insets(10,0,0,10);;gbText.gridy = 0;gbText.gridx = 1;
      panel.add(buttClose, gbText);

      return panel; 
    }
    catch(Exception e){ Log.stackTraceLog(className,"createLowerPanel", "", "", "Exception-", e); return new JPanel(); }
  }

  private void createComponents()
  {
    try
    { 
      Log.debugLog(className, "createComponents", "", "", "Method Start");
      Border panelEdge = BorderFactory.createRaisedBevelBorder();
      cboAbout = new JComboBox();
      cboAbout.setBackground(NSColor.leftPanelcolor());
      cboAbout.addActionListener(this);
      cboAbout.addMouseListener(this);
      // actionPerformed checks this name, "about", to route the combo's events.
      cboAbout.setName("about");
      cboAbout.addItem("Scenario");
      cboAbout.addItem("Test Environment");
      cboAbout.addItem("Execution Notes");
      cboAbout.addItem("Other");
      
      txtAboutOther = new JTextField();
      txtAboutOther.setToolTipText("Must start with Alpha. \nMax length is 64. \nAllowed characters are alpha, numeric, space and special characters (/ % ( ) _ ; : , . -)");
      // The field stays disabled and grey until "Other" is chosen; actionPerformed toggles it.
      txtAboutOther.setEnabled(false);
      txtAboutOther.setBackground(new Color(220,220,220));
      
      areaComments = new JTextArea();
      areaComments.setBorder(BorderFactory.createEtchedBorder());
      areaComments.setWrapStyleWord(true);
      areaComments.setLineWrap(true);
      
      // Users may also type into this comma-separated list; checkAttchedFiles checks every name in
      // it on save.
      txtAttachments = new JTextField();
      
      buttAttachment = new JButton();
      buttAttachment.setText(" Attach File ");
      buttAttachment.setBorder(panelEdge);
      buttAttachment.setFont(NSColor.mediumPlainFont());
      buttAttachment.setBackground(NSColor.buttonBgColor());
      buttAttachment.setForeground(NSColor.buttonFgColor());
      buttAttachment.setPreferredSize(new Dimension(70, 20));
      buttAttachment.addActionListener(this);

      buttSave = new JButton();
      buttSave.setText(" Add Note ");
      // The padded button texts are trimmed in actionPerformed, so " Save Changes " matches "Save
      // Changes".
      if(strMode.equals("Edit"))
        buttSave.setText(" Save Changes ");
      buttSave.setBorder(panelEdge);
      buttSave.setFont(NSColor.mediumPlainFont());
      buttSave.setBackground(NSColor.buttonBgColor());
      buttSave.setForeground(NSColor.buttonFgColor());
      buttSave.setPreferredSize(new Dimension(100, 20));
      buttSave.addActionListener(this);

      buttClose = new JButton();
      buttClose.setText(" Close ");
      buttClose.setBorder(panelEdge);
      buttClose.setFont(NSColor.mediumPlainFont());
      buttClose.setBackground(NSColor.buttonBgColor());
      buttClose.setForeground(NSColor.buttonFgColor());
      buttClose.setPreferredSize(new Dimension(100, 20));
      buttClose.addActionListener(this);
    }
    catch(Exception e){ Log.stackTraceLog(className,"createComponents", "", "", "Exception-", e); }
  }

  public void actionPerformed(ActionEvent ae)
  {
    try
    {
      Log.debugLog(className, "actionPerformed", "", "", "Method Start");
      // The source is matched by its exact class name, so only plain JButton and JComboBox sources
      // are handled here.
      if(ae.getSource().getClass().toString().equals("class javax.swing.JButton"))
      {
        JButton pressedButton = (JButton) ae.getSource();
      
        // Buttons are told apart by their trimmed label text. Add Note and Save Changes both go to
        // AddNote, which reads strMode to choose between appending and replacing.
        if((pressedButton.getLabel()).trim().equals("Add Note"))
        {
          Log.debugLog(className, "actionPerformed", "", "", "Clicked on 'Add Note' button");          
          AddNote();
        }
        if((pressedButton.getLabel()).trim().equals("Save Changes"))
        {
          Log.debugLog(className, "actionPerformed", "", "", "Clicked on 'Save Changes' button");
          AddNote();
        }
        if((pressedButton.getLabel()).trim().equals("Close"))
        {
          Log.debugLog(className, "actionPerformed", "", "", "Clicked on 'Close' button");
          // Clears the parent's reference to this window before disposing of it.
          userNotes.userNotesAdd = null;
          dispose();
        }
        if((pressedButton.getLabel()).trim().equals("Attach File"))
        {
          Log.debugLog(className, "actionPerformed", "", "", "Clicked on 'Attach File' button");
          JFileChooser jFileChooser = new JFileChooser();
          // Cancelling the chooser leaves both the field and the path list unchanged.
          int returnVal = jFileChooser.showDialog(this,"Attach File");
          if (returnVal == JFileChooser.APPROVE_OPTION)
          {          
            String strFilePathToUpload = jFileChooser.getSelectedFile().getPath();
            String strFileName = jFileChooser.getSelectedFile().getName(); 
            Log.debugLog(className,"actionPerformed", "", "", "selected file to attach="+strFilePathToUpload);
            // The full path goes to the parent's list for the save and the attachment check, while
            // only the bare name is shown. For example, picking two files gives the field text
            // "a.txt,b.log".
            userNotes.attachFilePath.add(strFilePathToUpload);
            if(txtAttachments.getText().equals(""))
              txtAttachments.setText(strFileName);
            else
              txtAttachments.setText(txtAttachments.getText()+","+strFileName);
          }
        }
      }
      else if((ae.getSource().getClass().toString().equals("class javax.swing.JComboBox")) && (((JComboBox)ae.getSource()).getName()).equals("about"))
      {
        Log.debugLog(className, "actionPerformed", "", "", "'Other' selected in about dropdown");
        // Choosing Other enables the free-text field. Any other item empties, disables and greys
        // it, so stale text is not saved.
        if(cboAbout.getSelectedItem().toString().equals("Other"))
        {
          txtAboutOther.setEnabled(true);
          txtAboutOther.setBackground(Color.white);
        }            
        else if(txtAboutOther != null)
        {            
          txtAboutOther.setText("");
          txtAboutOther.setEnabled(false);
          txtAboutOther.setBackground(new Color(220,220,220));
        }
      }
    }
    catch(Exception e){ Log.stackTraceLog(className,"actionPerformed", "", "", "Exception-", e); }
  }
  
  /**
   * Checks the form in this order: About chosen, Other text present, About matching the pattern,
   * at most 64 characters, non-blank comments, and every attachment name known. It stops at the
   * first failure with an error dialog, focus on the field and false. On success it starts a
   * thread that writes the row and saves, and it returns true as soon as that thread starts, not
   * when the save ends.
   */
  private boolean AddNote()
  {
    try
    {
      Log.debugLog(className, "AddNote", "", "", "Method Start");
      String aboutTo = cboAbout.getSelectedItem().toString();
      
      if(aboutTo.equals(""))
      {
        JOptionPane.showMessageDialog(null, "Please select About from list.", "ERROR", JOptionPane.ERROR_MESSAGE);
        cboAbout.requestFocus();
        return false;
      }
      
      if(aboutTo.equals("Other"))
      {
        if(txtAboutOther.getText().equals(""))
        {
          JOptionPane.showMessageDialog(null, "Please enter 'About' or select from the list.", "ERROR", JOptionPane.ERROR_MESSAGE);
          txtAboutOther.requestFocus();
          return false;
        }
        else
          aboutTo = txtAboutOther.getText();
      }
      
      // The first character must be a letter; the rest may be letters, digits, space or / % ( ) _
      // ; : , . -. "Load test 2" passes and "2nd run" fails. The pattern sets no length limit, so
      // the length is checked separately below.
      Pattern pp = Pattern.compile("^[a-zA-Z][a-zA-Z0-9\\/%()_;:,. -]*$");
      Matcher mm = pp.matcher(aboutTo);    
      if(mm.matches() == false)
      {
        JOptionPane.showMessageDialog(null, "Please enter valid 'About'.\r\nAbout must start with Alpha. \r\nMaximum length should be 64. \r\nAllowed characters are alpha, numeric, space and special characters (/ % ( ) _ ; : , . -)", "ERROR", JOptionPane.ERROR_MESSAGE);
        txtAboutOther.requestFocus();
        return false;
      }
      
      // A 70-character string that passes the pattern is rejected here.
      if(aboutTo.length() > 64)
      {
        JOptionPane.showMessageDialog(null, "About can't be greater then 64 characters.", "ERROR", JOptionPane.ERROR_MESSAGE);
        txtAboutOther.requestFocus();
        return false;
      }
      
      final String comments = areaComments.getText();     
      
      if(comments.trim().equals(""))
      {
        JOptionPane.showMessageDialog(null, "Comments can't be blank.", "ERROR", JOptionPane.ERROR_MESSAGE);
        areaComments.requestFocus();
        return false;
      }
      
      // A non-empty result lists the unknown names, each preceded by a newline, and is shown as-is
      // in the dialog.
      String notFoundFiles = checkAttchedFiles(txtAttachments.getText().trim()).trim();
      
      if(!notFoundFiles.equals(""))
      {
        JOptionPane.showMessageDialog(null, "Not able to find following attachment(s)\n" + notFoundFiles, "ERROR", JOptionPane.ERROR_MESSAGE);
        txtAttachments.requestFocus();
        return false;
      }      
      
      // aboutTo is reassigned above, so it is copied into a final local that the anonymous
      // Runnable can capture.
      final String aboutFinal = aboutTo;
      Runnable r = new Runnable()
      {
        public void run() 
        { 
          // The attachment text is read again inside the thread, so it reflects the field as it is
          // when the thread runs.
          String attachFiles = txtAttachments.getText().trim();
          
          // strMode + "ing" gives "Adding note..." or "Editing note...".
          userNotes.objProgressBar.setLabelMsg(strMode+"ing note. Please Wait.....");
          userNotes.objProgressBar.setVisible(true);
          
          // Row layout: 0 is the time the note was added, 1 the latest time from now(), 2 the
          // user, 3 About, 4 "NA" when added and kept on edit, 5 always "NA", 6 attachment names,
          // 7 comments.
          Object otObjArrUserNotesAllDetails[] = new Object[8];          
          otObjArrUserNotesAllDetails[1] = now();
          otObjArrUserNotesAllDetails[3] = aboutFinal;
          otObjArrUserNotesAllDetails[5] = "NA";
          otObjArrUserNotesAllDetails[6] = attachFiles;
          otObjArrUserNotesAllDetails[7] = comments;
          // Add appends a new row. Any other mode replaces row rowToEdit but copies its columns 0,
          // 2 and 4, so the added time, the author and column 4 survive edits.
          if(strMode.equals("Add"))
          {
            otObjArrUserNotesAllDetails[0] = now();
            otObjArrUserNotesAllDetails[2] = userName;            
            otObjArrUserNotesAllDetails[4] = "NA";
            userNotes.arrUserNotesAllDetails.add(otObjArrUserNotesAllDetails);
          }
          else
          {
            Object otObjArrUserNotesAllDetailsold[] = (Object [])(userNotes.arrUserNotesAllDetails.get(rowToEdit));
            otObjArrUserNotesAllDetails[0] = otObjArrUserNotesAllDetailsold[0].toString();
            otObjArrUserNotesAllDetails[2] = otObjArrUserNotesAllDetailsold[2].toString();
            otObjArrUserNotesAllDetails[4] = otObjArrUserNotesAllDetailsold[4].toString();
            userNotes.arrUserNotesAllDetails.set(rowToEdit, otObjArrUserNotesAllDetails);
          }
          
          // Saves the whole list after the row is in place.
          userNotes.saveNotesFile();
        }
      };
      new Thread(r).start();
      
      return true;
    }
    catch(Exception e){ Log.stackTraceLog(className,"AddNote", "", "", "Exception-", e); return false;}
  }
  
  /**
   * Returns the names in strAttachedFiles that match no known attachment, each preceded by a
   * newline, or an empty string when all match. Known names are the saved names from
   * prevAttachedFiles, followed by the file name of each path in userNotes.attachFilePath. Any
   * exception is logged and gives an empty string, which AddNote takes as all found.
   */
  private String checkAttchedFiles(String strAttachedFiles)
  {
    try
    {
      Log.debugLog(className, "checkAttchedFiles", "", "", "Method Start attachedFiles = "+ strAttachedFiles);
      String strNotFoundFiles = "";
      String[] arrRequestedFiles = rptUtilsBean.strToArrayData(strAttachedFiles, ",");
      String[] arrExpectedFiles = null;
      String[] arrExpectedFiles1 = null;
      int indx = 0;
      // Saved names are only present in Edit mode; otherwise the known list holds just the newly
      // picked files.
      if(!prevAttachedFiles.trim().equals(""))
        arrExpectedFiles = rptUtilsBean.strToArrayData(prevAttachedFiles, ",");
        
      if(arrExpectedFiles == null)
        arrExpectedFiles1 = new String[userNotes.attachFilePath.size()];  
      else
      {
        arrExpectedFiles1 = new String[userNotes.attachFilePath.size() + arrExpectedFiles.length];
        // After this loop indx equals the number of saved names, so new file names are written
        // after them. With no saved names, indx stays 0.
        for(indx = 0; indx < arrExpectedFiles.length; indx++)
          arrExpectedFiles1[indx] = arrExpectedFiles[indx];
      }
          
      for(int indxForFiles = 0; indxForFiles < userNotes.attachFilePath.size(); indxForFiles++)
      {
        File f = new File(userNotes.attachFilePath.get(indxForFiles).toString());
        // A path that no longer exists is stored as "File Not Found", so no requested name matches
        // it and the name is reported missing.
        boolean exists = f.exists();
         
        if(exists)
        {
          // Only the file's own name is kept, so it compares with what the Attach File button put
          // in the field.
          String fileName = f.getName();
          arrExpectedFiles1[indx + indxForFiles] = fileName;
        }
        else
          arrExpectedFiles1[indx + indxForFiles] = "File Not Found";
      }
      
      // Example: saved "a.log,b.txt" plus one picked existing path ending in c.csv gives known
      // names [a.log, b.txt, c.csv]. The field "a.log, c.csv, d.png" then returns a newline
      // followed by d.png.
      for(int indxForReqFile = 0; indxForReqFile < arrRequestedFiles.length; indxForReqFile++)
      {
        boolean found = false;
        for(int indxForExpFile = 0;indxForExpFile < arrExpectedFiles1.length ; indxForExpFile++)
        {
          // The comparison is exact and case-sensitive after both sides are trimmed.
          if(arrExpectedFiles1[indxForExpFile].trim().equals(arrRequestedFiles[indxForReqFile].trim()))
          {
            found = true;
            break;
          }
        }
        
        if(!found)
          strNotFoundFiles += "\n" + arrRequestedFiles[indxForReqFile];
      }
      
      return strNotFoundFiles;
    }
    catch(Exception e){ Log.stackTraceLog(className,"checkAttchedFiles", "", "", "Exception-", e); }
    return "";
  }
  
  /**
   * Asks the server for the note time through ServletReport.getUserNoteTime and returns the first
   * element of the result. On any exception it falls back to the local clock, formatted as
   * MM/dd/yy HH:mm:ss.
   */
  public String now()
  {
    try
    {      
      StringBuffer strBuffyReturn = new StringBuffer();
      return new ServletReport().getUserNoteTime(urlCodeBase, userNotes.servletPath, strBuffyReturn).get(0).toString();
    }
    catch(Exception de1)
    {
      SimpleDateFormat sdfNowDate = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
      java.util.Date date = new java.util.Date();
      return sdfNowDate.format(date);
    }
  }
  
  public void mouseClicked(MouseEvent me){}
  public void mousePressed(MouseEvent me){}
  public void mouseEntered(MouseEvent me){}
  public void mouseExited(MouseEvent me){}
  public void mouseReleased(MouseEvent me){}
  
  /**
   * Sizes the window to the given percentages of the screen and centres it, truncating by integer
   * division. For a 1920x1080 screen and (60, 40) the window is 1152x432 at (384, 324).
   */
  public void setScreenSize(int width, int height)
  {
    Log.debugLog(className, "setScreenSize", "", "", "Method Start");
    Dimension d = 	Toolkit.getDefaultToolkit().getScreenSize();;
    int windowWidth = (d.width * width) / 100;
    int windowHeight = (d.height * height) / 100;
    int x = (d.width - windowWidth)/2;
    int y = (d.height - windowHeight)/2 ;
    setSize(windowWidth, windowHeight);
    setLocation(x,y);
  }
  
  private void initializeWindow()
  {
    Log.debugLog(className, "initializeWindow", "", "", "Method Start");
    cboAbout.setSelectedIndex(0);
    txtAboutOther.setText("");
    txtAboutOther.setEnabled(false);
    txtAboutOther.setBackground(new Color(220,220,220));
    areaComments.setText("");
    txtAttachments.setText("");
  }
  
  /**
   * Fills the form from row rowToEdit. A fixed About item is selected directly; anything else
   * selects Other and puts the text in the free-text field. It also keeps the row's attachment
   * names in prevAttachedFiles for checkAttchedFiles.
   */
  private void showDetails()
  {
    try
    {
      Log.debugLog(className, "showDetails", "", "", "Method Start");
      Object[] notes = (Object[])userNotes.arrUserNotesAllDetails.get(rowToEdit); 
      if(notes[3].toString().equals("Scenario")  || notes[3].toString().equals("Test Environment")  || notes[3].toString().equals("Execution Notes"))
        cboAbout.setSelectedItem(notes[3].toString());
      else
      {
        // Selecting Other fires actionPerformed, which enables the field for the text set on the
        // next line.
        cboAbout.setSelectedItem("Other");
        txtAboutOther.setText(notes[3].toString());
      }
  
      areaComments.setText(notes[7].toString());
      String attachfiles = notes[6].toString();
      txtAttachments.setText(attachfiles);
      prevAttachedFiles = attachfiles;
    }
    catch(Exception e){ Log.stackTraceLog(className,"showDetails", "", "", "Exception-", e); }
  }
}
