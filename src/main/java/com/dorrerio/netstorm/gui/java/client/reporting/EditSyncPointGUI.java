/*
 * Shows a modal dialog for adding a sync point policy to a running test, or for updating one, and
 * sends the result as a single SYNC_POINT runtime change. Both constructors map each group to its
 * script and cache the full transaction list. showEditSyncPointGUI then builds the controls; when
 * isEditSyncPoint is false it preloads Group, Type and Name from the chosen table row and locks
 * them. Picking a group or type refills the Name list, and picking a name fills the read-only
 * Script(s) field. OK runs eventOk, which validates and encodes the fields and passes them to
 * ApplyRuntimeChanges, whose worker thread calls the servlet, closes the dialog and refreshes the
 * parent SyncPointGUI.
 */
package com.dorrerio.netstorm.gui.java.client.reporting;

import com.dorrerio.netstorm.gui.java.client.common.ClientUtils;
import com.dorrerio.netstorm.gui.java.client.common.CustomOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.ProgressBar;
import pac1.Bean.TestRunData;

import pacServletClient.ServletReport;

/**
 * This object is the one ActionListener for both buttons and for the Group, Type and Name combos.
 * actionPerformed tells them apart by source type and action command.
 */
public class EditSyncPointGUI implements ActionListener {
  /**
   * Passed as the class tag on every Log.debugLog call in this class.
   */
  private String className = "EditSyncPointGUI";

  // dialog buttons
  private JButton btnOk;
  private JButton btnCancel;
  
  // Attributes of Group name
  private JComboBox comboGroupName;
  /**
   * Holds the Group combo items: "ALL" first, then each group name from column 0 of
   * arrGroupScript, trimmed.
   */
  private Vector<String> vecGroupName;
  
  // Attributes of Type
  private JComboBox comboType;
  
  // Attributes of Name
  private JComboBox comboName;
  /**
   * Starts with only the placeholder. Later refills build a new local vector and add items to the
   * combo directly, so this field is not updated.
   */
  private Vector<String> vecName;
  
  // Attribute of Status
  private JComboBox comboStatus; 
  
  // Attribute of Quantity
  private JSpinner spinnerQuantity;
  
  // Attribute of TargetVuser
  private JTextField txtReleaseTargetVuser;
  
  // Attribute of Script
  private JTextField txtScript;
  
  URL urlCodeBase = null;
  
  // Variables
  private SyncPointGUI SyncPointGUI;
  /**
   * Created in showEditSyncPointGUI and disposed by Cancel, by the window close button or by the
   * runtime-change worker once the servlet replies.
   */
  private JDialog EditSyncPointDialog;
  /**
   * True opens the dialog in Add mode with empty controls. False opens it in Update mode, where
   * the controls are loaded from RecordToUpdate and the combos that identify the policy are
   * locked.
   */
  private boolean isEditSyncPoint = false;
  /**
   * Values of the selected table row. Indexes 0 to 5 hold group, type label, name, status label,
   * percentage with "%" and target vusers; index 10 holds the scripts.
   */
  private String[] RecordToUpdate;
  private String userName = "";
  private String scenarioName = "";
  String testNum = "";
  ProgressBar progressBar = null;
  private int SelectedRowIndex = -1;
  private String AllScript = "";
  
  private TestRunData testRunData = null;
  /**
   * Every transaction across all scripts, computed once by the constructors and used when Group is
   * "ALL" and Type is "Start Transaction".
   */
  ArrayList arrListAllTrans = new ArrayList();
  /**
   * Does every lookup of transactions, pages, sync points and the scripts holding them. The field
   * has the same name as its type, so calls such as FileBean.getScriptTransList resolve to this
   * instance.
   */
  private FileBean FileBean = new FileBean();
  
  /**
   * Maps each group name, taken untrimmed from column 0 of arrGroupScript, to its script name from
   * column 5. If a group name repeats, the later row's script wins.
   */
  private HashMap hMapForGrpAndScript = new HashMap();
  
  /**
   * Add-mode constructor. It takes no row, so RecordToUpdate stays null and is never read as long
   * as isEditSyncPoint is true.
   */
  public EditSyncPointGUI(SyncPointGUI SyncPointGUI, URL urlCodeBase, boolean isEditSyncPoint, TestRunData testRunData, 
      String userName, String scenarioName, String testNum, ProgressBar progressBar) {
    Log.debugLog(className, "EditSyncPointGUI", "", "", "Constructor called.");
    
    this.SyncPointGUI = SyncPointGUI;  
    this.urlCodeBase = urlCodeBase;
    this.isEditSyncPoint = isEditSyncPoint;
    this.testRunData = testRunData;
    this.userName = userName; 
    this.scenarioName = scenarioName;
    this.testNum = testNum;
    this.progressBar = progressBar;
     
    // Code added for creating Script object to get ALL Trans and page and Sync of combination of Scripts
    for (int i = 0; i < testRunData.arrGroupScript.length; i++) {
      // Column 0 is the group and column 5 its script. The Name and Script(s) fields look up a
      // group's script here whenever a specific group is chosen.
      hMapForGrpAndScript.put(testRunData.arrGroupScript[i][0].toString(), testRunData.arrGroupScript[i][5].toString()); // Group & Script-Name
    }
    // An empty script name is passed here, just as eventUpdateNameBasedOnGroupNameAndType does for
    // the page and sync lists under "ALL".
    arrListAllTrans = FileBean.getScriptTransList("", testRunData.linkedHashMapForTransPageSync); 
  }
  
  /**
   * Update-mode constructor. It receives the row being changed and its index in the parent table.
   */
  public EditSyncPointGUI(SyncPointGUI SyncPointGUI, URL urlCodeBase, boolean isEditSyncPoint, String[] RecordSyncPoint, int SelectedRowIndex, TestRunData testRunData, 
      String userName, String scenarioName, String testNum, ProgressBar progressBar) {
    Log.debugLog(className, "EditSyncPointGUI", "", "", "Constructor called.");
    
    this.SyncPointGUI = SyncPointGUI;  
    this.urlCodeBase = urlCodeBase;

    this.testRunData = testRunData;
    this.isEditSyncPoint = isEditSyncPoint;
    this.SelectedRowIndex = SelectedRowIndex; 
    
    this.userName = userName; 
    this.scenarioName = scenarioName;
    this.testNum = testNum;
    this.progressBar = progressBar;
    
    // The row's values are copied into a new array, so later writes to the caller's array do not
    // alter what this dialog preloads or compares against.
    RecordToUpdate = new String[RecordSyncPoint.length];
    for(int rw = 0; rw < RecordSyncPoint.length; rw++) {
      RecordToUpdate[rw] = RecordSyncPoint[rw];
    }
    
    // Code added for creating Script object to get ALL Trans and page and Sync of combination of Scripts
    for (int i = 0; i < testRunData.arrGroupScript.length; i++) {
      hMapForGrpAndScript.put(testRunData.arrGroupScript[i][0].toString(), testRunData.arrGroupScript[i][5].toString()); // Group & Script-Name
    }
    // Same group-to-script map and transaction cache as in the other constructor, so both modes
    // fill the Name combo the same way.
    arrListAllTrans = FileBean.getScriptTransList("", testRunData.linkedHashMapForTransPageSync); 
  }

  /*****************************
   * Method: showEditSyncPointGUI
   * Purpose: display the dialog box to add or update a SyncPoint policy
   ******************************/
  public void showEditSyncPointGUI() {
    // Must run after a constructor, because createPolicyControlsPanel reads testRunData, the group
    // map and, in Update mode, RecordToUpdate.
    Log.debugLog(className, "showEditSyncPointGUI", "", "", "Method called.");
   
    JOptionPane pane = new JOptionPane(); 
    // Clears the option pane's default message and buttons, so the pane only serves as the
    // container for this dialog's own panels.
    pane.removeAll();
    pane.setLayout(new BorderLayout(5, 5));
    
    String title = "Add SyncPoint(s)";
    // A false flag selects the Update title and all of the preloading below; a true flag leaves
    // the Add title.
    if(!isEditSyncPoint)
      title = "Update SyncPoint(s)";
    
    // createDialog wraps the pane in a modal dialog owned by the parent's main frame. The panels
    // are added afterwards and the size is fixed by calculateLocation, not by packing.
    EditSyncPointDialog = pane.createDialog(SyncPointGUI.mainFrame, title);
    pane.setLayout(new BorderLayout(5, 5));
    pane.add(createPolicyControlsPanel(), BorderLayout.CENTER);
    pane.add(createLowerBtnPanel(), BorderLayout.SOUTH);  
    // Sizes the dialog to 40% of the screen width and 28% of the height, plus 100 pixels, with no
    // minimum size.
    calculateLocation(EditSyncPointDialog, 40, 28, -1, -1);
    EditSyncPointDialog.setName("SyncPoint"); 
    EditSyncPointDialog.setResizable(true);
    URL iconPath = null;
    try {
      // A failed lookup is swallowed and iconPath stays null. The icon is set on the owner frame,
      // not on this dialog.
      iconPath = ClientUtils.getURL("../images/logo_TitleIcon.png", urlCodeBase);
    } catch (Exception e) {
    }
    ((Frame) EditSyncPointDialog.getOwner()).setIconImage(Toolkit.getDefaultToolkit().getImage(iconPath));
    EditSyncPointDialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        EditSyncPointDialog.dispose();
      }
    });
    // Blocks here until the dialog is disposed, because the dialog created by JOptionPane is
    // modal.
    EditSyncPointDialog.setVisible(true);
  }

  /**
   * Method is used to calculate the perfect location of dialog based on its size and window size
   */
  public void calculateLocation(JDialog jdialog, int xPerct, int yPerct, int tmpWidth, int tmpHieght) { // -1 value in tmpWidth & tmpHieght indicates no min size of
                                                                                                       // dialog is given.
    Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
    // For example, on a 1920x1080 screen with 40 and 28 this gives dwidth 768 and dheight 302.
    int dwidth = (desktopSize.width * xPerct) / 100;
    int dheight = (desktopSize.height * yPerct) / 100;
    // A minimum only raises the size. A value of -1, or a minimum below the percentage size,
    // leaves the computed size unchanged.
    if ((tmpWidth != -1) && (tmpWidth > dwidth))
      dwidth = tmpWidth; // checking condition required for static fields and min widths of TextField and Combo.
    if ((tmpHieght != -1) && (tmpHieght > dheight))
      dheight = tmpHieght; // checking condition required for static fields and min heights of TextField and Combo.
    // The extra 100 pixels go only into the size. The position below centers a box of dwidth by
    // dheight, so the extra height hangs below centre: 768x402 placed at (576, 389) in the
    // example.
    jdialog.setSize(new Dimension(dwidth, dheight + 100));
    int xval = (desktopSize.width - dwidth) / 2;
    int yval = (desktopSize.height - dheight) / 2;
    jdialog.setLocation(xval, yval);
  }

  /**
   * Builds a four-column grid. Columns 0 and 1 hold Group, Type and Name, columns 2 and 3 hold
   * Status, Percentage and Target Vusers, and row 3 holds Script(s) across three columns. In
   * Update mode each control is seeded from RecordToUpdate.
   */
  private JPanel createPolicyControlsPanel() {
    Log.debugLog(className, "createPolicyControlsPanel", "", "", "Method called.");
    
    JPanel oPanel = new JPanel();
    oPanel.setLayout(new GridBagLayout());
    oPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " SyncPoint(s) Policy ")); 
    
    /* ---------------------------------------------*/
    // For Group Name 
    JLabel lblGroupName = new JLabel("Group");
    lblGroupName.setHorizontalAlignment(JLabel.RIGHT);
    GridBagConstraints gridGrpName =null;
    gridGrpName = new GridBagConstraints(); 
    gridGrpName.gridy = 0;
    gridGrpName.gridx=0;         
    gridGrpName.anchor = GridBagConstraints.WEST;
    gridGrpName.fill=GridBagConstraints.BOTH;
    gridGrpName.insets = new Insets(0, 0, 10, 10); 
    oPanel.add(lblGroupName, gridGrpName);
    
    vecGroupName = new Vector<String>();  
    // "ALL" at index 0 stands for every group. The Name and Script(s) logic checks for this exact
    // string.
    vecGroupName.add("ALL");
    for (int i = 0; i < testRunData.arrGroupScript.length; i++) { 
       vecGroupName.add(testRunData.arrGroupScript[i][0].trim());
    } 
    comboGroupName = new JComboBox(vecGroupName);
    if(!isEditSyncPoint) {
      // In Update mode the group, type and name identify the policy being changed, so they are
      // selected from the row and then disabled.
      comboGroupName.setSelectedItem(RecordToUpdate[0].trim());
      comboGroupName.setEnabled(false);
    }
    comboGroupName.setRenderer(new MyComboBoxRenderer()); // method specific for combobox and to show tooltip
    // The action command is set after the listener is added. In Update mode setSelectedItem runs
    // before either of them, so preloading triggers no refill through actionPerformed.
    comboGroupName.addActionListener(this);
    comboGroupName.setActionCommand("GroupName");
    GridBagConstraints gridCombGrpName = new GridBagConstraints();     
    gridCombGrpName.gridy = 0; 
    gridCombGrpName.gridx = 1;
    gridCombGrpName.anchor = GridBagConstraints.WEST;
    gridCombGrpName.fill=GridBagConstraints.BOTH;
    gridCombGrpName.insets = new Insets(0, 0, 10, 10);
    oPanel.add(comboGroupName, gridCombGrpName);

    /* ---------------------------------------------*/
    // For Type
    JLabel lblType = new JLabel("Type");
    lblType.setHorizontalAlignment(JLabel.RIGHT);
    GridBagConstraints gridType =null;
    gridType = new GridBagConstraints(); 
    gridType.gridy = 1;
    gridType.gridx=0;         
    gridType.anchor = GridBagConstraints.WEST;
    gridType.fill=GridBagConstraints.BOTH;
    gridType.insets = new Insets(0, 0, 10, 10); 
    oPanel.add(lblType, gridType);
    
    Vector vecType = new Vector();  
    // eventOk maps these labels by position and by text: index 0 is rejected, and the other four
    // become type codes 0 to 3 in this order.
    vecType.add("--Select Type--");
    vecType.add("Start Transaction");
    vecType.add("Start Page");
    vecType.add("Start Script");
    vecType.add("Start SyncPoint");
    comboType = new JComboBox(vecType);
    if(!isEditSyncPoint) {
      // Selection works only when the row's label matches one of these five strings exactly;
      // otherwise the placeholder stays selected.
      comboType.setSelectedItem(RecordToUpdate[1].trim());
      comboType.setEnabled(false);
    }  
    comboType.addActionListener(this);
    comboType.setActionCommand("SelectType");
    comboType.setRenderer(new MyComboBoxRenderer()); // method specific for combobox and to show tooltip
    GridBagConstraints gridCombType = new GridBagConstraints();     
    gridCombType.gridy = 1; 
    gridCombType.gridx = 1;
    gridCombType.anchor = GridBagConstraints.WEST;
    gridCombType.fill=GridBagConstraints.BOTH;
    gridCombType.insets = new Insets(0, 0, 10, 10);
    oPanel.add(comboType, gridCombType);
    

    /* ---------------------------------------------*/
    // For Name
    JLabel lblName = new JLabel("Name");
    lblName.setHorizontalAlignment(JLabel.RIGHT);
    GridBagConstraints gridName =null;
    gridName = new GridBagConstraints(); 
    gridName.gridy = 2;
    gridName.gridx=0;         
    gridName.anchor = GridBagConstraints.WEST;
    gridName.fill=GridBagConstraints.BOTH;
    gridName.insets = new Insets(0, 0, 10, 10); 
    oPanel.add(lblName, gridName);

    vecName = new Vector<String>();  
    vecName.add("--Select Name--");
    comboName = new JComboBox(vecName);
    if(!isEditSyncPoint){
      // The Name list is filled directly for the row's group and type before the row's name is
      // selected, because setSelectedItem only picks items already in the combo.
      eventUpdateNameBasedOnGroupNameAndType(RecordToUpdate[0].trim(), RecordToUpdate[1].trim());
      comboName.setSelectedItem(RecordToUpdate[2].trim());
      comboName.setEnabled(false);
    }
    comboName.addActionListener(this);
    comboName.setActionCommand("Name");
    comboName.setRenderer(new MyComboBoxRenderer()); // method specific for combobox and to show tooltip
    GridBagConstraints gridName1 = new GridBagConstraints();
    gridName1.anchor = GridBagConstraints.WEST;
    gridName1.fill=GridBagConstraints.BOTH;
    gridName1.insets = new Insets(0, 0, 10, 10);
    gridName1.gridy=2;
    gridName1.gridx=1; 
    oPanel.add(comboName,gridName1);

    /* ---------------------------------------------*/
    // Status
    JLabel lblStatus = new JLabel("Active (Status)");
    lblStatus.setHorizontalAlignment(JLabel.RIGHT);
    GridBagConstraints gridStatus = new GridBagConstraints();
    gridStatus.anchor = GridBagConstraints.WEST;
    gridStatus.insets = new Insets(0, 0, 10, 10);
    gridStatus.gridy=0;
    gridStatus.gridx=2;
    gridStatus.fill=GridBagConstraints.BOTH;
    oPanel.add(lblStatus, gridStatus); 
    
    Vector vecStatus = new Vector();  
    // "Yes" is encoded as status 1 and "No" as 0 in eventOk. In Update mode the row's label is
    // matched against these two strings.
    vecStatus.add("Yes");
    vecStatus.add("No");
    comboStatus = new JComboBox(vecStatus);
    if(!isEditSyncPoint)
      comboStatus.setSelectedItem(RecordToUpdate[3].trim());

    // For tool tip to show value fully of combo box 
    comboStatus.setRenderer(new MyComboBoxRenderer()); // method specific for combobox and to show tooltip
    
    GridBagConstraints gridCombStatus = new GridBagConstraints();
    gridCombStatus.anchor = GridBagConstraints.WEST;
    gridCombStatus.insets = new Insets(0, 0, 10, 10);
    gridCombStatus.gridy=0;
    gridCombStatus.gridx=3;
    gridCombStatus.fill=GridBagConstraints.BOTH;
    oPanel.add(comboStatus,gridCombStatus);

    /* ---------------------------------------------*/
    // Quantity
    JLabel lblQuantity = new JLabel("Participating Vusers (%)");
    lblQuantity.setHorizontalAlignment(JLabel.RIGHT);
    GridBagConstraints gridQuantity = new GridBagConstraints();
    gridQuantity.anchor = GridBagConstraints.WEST;
    gridQuantity.insets = new Insets(0, 0, 10, 10);
    gridQuantity.gridy=1;
    gridQuantity.gridx=2;
    gridQuantity.fill=GridBagConstraints.BOTH;
    oPanel.add(lblQuantity, gridQuantity);  
    
    double minimum = 0.0;
    double maximum = 100.0;
    double stepSize = 1.0;
     
    // The model holds Doubles from 0 to 100 in steps of 1 and starts at 100, which is why eventOk
    // can cast getValue() to Double.
    SpinnerNumberModel model = new SpinnerNumberModel(100.0, minimum, maximum, stepSize);
    spinnerQuantity = new JSpinner(model);  
    ((JSpinner.DefaultEditor) spinnerQuantity.getEditor()).getTextField().setEditable(true);
    
    if(!isEditSyncPoint){
      // Drops the "%" suffix from the row's value; for example "50.00%" becomes "50.00" and the
      // spinner is set to 50.0.
      String quantityPct = RecordToUpdate[4].trim().substring(0, RecordToUpdate[4].indexOf("%"));
      spinnerQuantity.setValue(new Double(Double.parseDouble(quantityPct)));
    }
    
    // The tooltip is set once from the starting value and does not follow later spinner changes.
    spinnerQuantity.setToolTipText(spinnerQuantity.getValue().toString());
    GridBagConstraints gridSpinnerQuantity = new GridBagConstraints();
    gridSpinnerQuantity.anchor = GridBagConstraints.WEST;
    gridSpinnerQuantity.insets = new Insets(0, 0, 10, 10);
    gridSpinnerQuantity.gridy=1;
    gridSpinnerQuantity.gridx=3;
    gridSpinnerQuantity.fill=GridBagConstraints.BOTH;
    oPanel.add(spinnerQuantity,gridSpinnerQuantity);

    // For Target Vuser
    JLabel lblReleaseTargetVuser = new JLabel("Release Target Vuser(s)");
    lblReleaseTargetVuser.setHorizontalAlignment(JLabel.RIGHT);
    GridBagConstraints gridReleaseTargetVuser = null;
    gridReleaseTargetVuser = new GridBagConstraints();
    gridReleaseTargetVuser.anchor = GridBagConstraints.WEST;
    gridReleaseTargetVuser.insets = new Insets(0, 0, 10, 10);
    gridReleaseTargetVuser.gridy = 2;
    gridReleaseTargetVuser.gridx = 2;
    gridReleaseTargetVuser.fill=GridBagConstraints.BOTH;
    oPanel.add(lblReleaseTargetVuser, gridReleaseTargetVuser);

    txtReleaseTargetVuser = new JTextField();
    if(!isEditSyncPoint)
      txtReleaseTargetVuser.setText(RecordToUpdate[5].trim());
    txtReleaseTargetVuser.setToolTipText("Enter Release Target value.");
    GridBagConstraints gridReleaseTargetVuser1 = new GridBagConstraints();
    gridReleaseTargetVuser1.anchor = GridBagConstraints.WEST;
    gridReleaseTargetVuser1.insets = new Insets(0, 0, 10, 10);
    gridReleaseTargetVuser1.gridy=2;
    gridReleaseTargetVuser1.gridx=3;
    gridReleaseTargetVuser1.fill=GridBagConstraints.BOTH;
    oPanel.add(txtReleaseTargetVuser,gridReleaseTargetVuser1);

    /* ---------------------------------------------*/
    // For Script
    JLabel lblScript = new JLabel("Script(s)");
    lblScript.setHorizontalAlignment(JLabel.RIGHT);
    GridBagConstraints GridScript =null;
    GridScript = new GridBagConstraints(); 
    GridScript.anchor = GridBagConstraints.WEST;
    GridScript.insets = new Insets(0, 0, 10, 10);
    GridScript.gridy=3;
    GridScript.gridx=0;
    GridScript.fill=GridBagConstraints.BOTH; 
    oPanel.add(lblScript, GridScript);

    txtScript = new JTextField();
    if(!isEditSyncPoint)
      txtScript.setText(RecordToUpdate[10].trim());               
    // The field is disabled and is filled only by the Name and Group handlers, or in Update mode
    // from index 10 of the row.
    txtScript.setEnabled(false);
    // For Script text
    GridBagConstraints GridScriptText = null;
    GridScriptText = new GridBagConstraints();
    GridScriptText.anchor = GridBagConstraints.WEST;
    GridScriptText.insets = new Insets(0, 0, 10, 10);
    GridScriptText.gridy=3;
    GridScriptText.gridx=1;
    GridScriptText.gridwidth=3;
    GridScriptText.fill=GridBagConstraints.BOTH;
    oPanel.add(txtScript,GridScriptText);
  
    return oPanel;
  }
  
  private JPanel createLowerBtnPanel() {
    Log.debugLog(className, "createLowerBtnPanel", "", "", "Method called.");

    JPanel lowerPanel = new JPanel(new BorderLayout(1, 1));
    JPanel btnPanel = new JPanel();
    lowerPanel.add(btnPanel);
    GridBagLayout gridbag = new GridBagLayout();
    // Column widths give a minimum of 0 for the OK column and 8 for the Cancel column.
    gridbag.columnWidths = new int[] { 0, 8 };
    btnPanel.setLayout(gridbag);

    this.btnOk = new JButton("OK");
    this.btnOk.addActionListener(this);
    this.btnOk.setActionCommand("ok");
    GridBagConstraints gridBtnConstraints0 = new GridBagConstraints();
    // A negative ipady makes the button shorter than its preferred height: 5 pixels for OK and 10
    // for Cancel.
    gridBtnConstraints0.ipady = -5;
    gridBtnConstraints0.fill = GridBagConstraints.BOTH;
    gridBtnConstraints0.insets = new Insets(0, 0, 0, 10);
    btnPanel.add(this.btnOk, gridBtnConstraints0);

    this.btnCancel = new JButton("Cancel");
    GridBagConstraints gridBtnConstraints1 = new GridBagConstraints();
    this.btnCancel.setActionCommand("cancel");
    gridBtnConstraints1.fill = GridBagConstraints.BOTH;
    this.btnCancel.addActionListener(this);
    gridBtnConstraints1.insets = new Insets(0, 0, 0, 10);
    gridBtnConstraints1.ipady = -10;
    gridBtnConstraints1.gridy = 0;
    gridBtnConstraints1.gridx = 1;
    btnPanel.add(this.btnCancel, gridBtnConstraints1);

    // The blank labels act as padding on the bottom, left and right of the button row.
    lowerPanel.add(new JLabel(" "), BorderLayout.SOUTH);
    lowerPanel.add(new JLabel(" "), BorderLayout.WEST);
    lowerPanel.add(new JLabel(" "), BorderLayout.EAST);
    return lowerPanel;
  }

  public void actionPerformed(ActionEvent e) {

    Log.debugLog(className, "actionPerformed","","", "Method called.");
    String cmd = e.getActionCommand();

    // Buttons and combos share this listener, so the source type is checked before the action
    // command is compared.
    if (e.getSource() instanceof JButton) {

      if (cmd.equals("ok")) {
        eventOk();
      }
      if (cmd.equals("cancel")) {
         EditSyncPointDialog.dispose(); 
      }
    }
    
    if(e.getSource() instanceof JComboBox) {
        // A change to either Group or Type can change the valid names, so both rebuild the Name
        // list from the current pair.
        if(cmd.equals("GroupName") || cmd.equals("SelectType")){
          eventUpdateNameBasedOnGroupNameAndType(comboGroupName.getSelectedItem().toString(), comboType.getSelectedItem().toString()); 
        }
        // Choosing a name only fills the Script(s) field. comboStatus has no listener, so status
        // changes are read only when OK is pressed.
        if(cmd.equals("Name")){
          eventSelectName(comboName.getSelectedItem().toString());
        }
    } 
   } 
  
  /*****************************
   * Method: eventOk()
   * Purpose: Called when OK button is clicked
   ******************************/
  public void eventOk() {
    // Validates fields in this order: Type, Name, Percentage, Target Vusers. It stops at the first
    // error after showing a message anchored on the bad control. The encoded values then go to
    // ApplyRuntimeChanges.
    Log.debugLog(className, "eventOk", "", "", "Method called.");
    
    String GrpName = comboGroupName.getSelectedItem().toString();
    String Type 	 = ""; 
    String OPCreate = "";
    String OPDelete = "";
    String Status = ""; 
    String Script = ""; 
    String Quantity = "";
    String Name=comboName.getSelectedItem().toString(); 
    
    
    // Status is encoded as "1" for Yes and "0" for No.
    if(comboStatus.getSelectedItem().toString().equals("Yes"))
      Status = "1";
    else
      Status = "0";
    
    String TargetVuser = ""; 
      
    // For Type
    if (comboType.getSelectedIndex() == 0) {
      CustomOptionPane.showMessageDialog(null, "please select a Type.", "ERROR", JOptionPane.ERROR_MESSAGE, comboType);
      return;  
    }
    else
    { 
     if(comboType.getSelectedItem().toString().equals("Start Transaction"))
       Type = "0";
    else if(comboType.getSelectedItem().toString().equals("Start Page"))
       Type = "1";
    else if(comboType.getSelectedItem().toString().equals("Start Script"))
       Type = "2";
    else if(comboType.getSelectedItem().toString().equals("Start SyncPoint"))
       Type = "3";  
    }
    
    Name = "";
    // For Name
    if (comboName.getSelectedIndex() == 0) {
      CustomOptionPane.showMessageDialog(null, "please select a Name.", "ERROR", JOptionPane.ERROR_MESSAGE, comboName);
      return; 
    }
    else
    { 
     Name = comboName.getSelectedItem().toString();  
    }
     
    
    // For Quantity 
    double Qunty = (Double) spinnerQuantity.getValue();
    // The double is turned into text such as "50.0" and passed to isValidPercentage, which rejects
    // only values above 100 or text that does not parse.
    if(!isValidPercentage(Qunty + ""))
       return;  
    
    // Becomes two-decimal text, for example 50.0 gives "50.00". The Update-mode comparison below
    // depends on this format.
    Quantity = getNumberFormatForPct(Qunty);
    
    // For Target Vuser
    TargetVuser = ""; 
    if (txtReleaseTargetVuser.getText().trim().equals("")) {
      CustomOptionPane.showMessageDialog(null, "Release target Vusers cannot be blank.", "ERROR", JOptionPane.ERROR_MESSAGE, txtReleaseTargetVuser); 
      return;
    }
    else{
        String tempString = txtReleaseTargetVuser.getText().trim();  
        int intTmp = tempString.indexOf(",");
        String[] tmpVuserTemp = tempString.split(",");
        
        // Checking for Asterisk (*) in between
        if(tempString.indexOf("*") != -1 && (tempString.indexOf("*") != tempString.length() - 1)){
          CustomOptionPane.showMessageDialog(null, "Please enter Release target Vusers in the proper format. " +
              "\r\nAllowed characters are Numeric, Comma (,) and Asterisk (*)", "ERROR", JOptionPane.ERROR_MESSAGE, txtReleaseTargetVuser); 
          return;
        }  
        
        // Checking without comma(,)
        if(intTmp == -1){
          try{ 
              Integer.parseInt(tempString);
          } catch(Exception ex){ 
              CustomOptionPane.showMessageDialog(null, "Please enter Release target Vusers in the proper format. " +
                    "\r\nAllowed characters are Numeric, Comma (,) and Asterisk (*)", "ERROR", JOptionPane.ERROR_MESSAGE, txtReleaseTargetVuser); 
              return;
          }
        } 
        else{
          
          // Checking for trailing comma(,) or only a comma(,)
          if(tempString.lastIndexOf(",") == tempString.length()-1 || tempString.equals(",")){
            CustomOptionPane.showMessageDialog(null, "Please enter Release target Vusers in the proper format. " +
                  "\r\nAllowed characters are Numeric, Comma (,) and Asterisk (*)", "ERROR", JOptionPane.ERROR_MESSAGE, txtReleaseTargetVuser); 
            return;
          }
          
          // Each token must be "*" or an int. An empty token, as in ",5" or "1,,2", is rejected
          // explicitly, because the loop would otherwise pass it.
          for(int j=0;j<tmpVuserTemp.length;j++){
            if(!(tmpVuserTemp[j].trim().equals("*"))){ 
              try{ 
                  if(!(tmpVuserTemp[j].trim().equals(""))) // For check blank value between 2 commas(,)
                    Integer.parseInt(tmpVuserTemp[j].trim());
                  else{
                    CustomOptionPane.showMessageDialog(null, "Please enter Release target Vusers in the proper format. " +
                          "\r\nAllowed characters are Numeric, Comma (,) and Asterisk (*)", "ERROR", JOptionPane.ERROR_MESSAGE, txtReleaseTargetVuser); 
                    return;
                  }
              }catch(Exception ex){ 
                  CustomOptionPane.showMessageDialog(null, "Please enter Release target Vusers in the proper format. " +
                        "\r\nAllowed characters are Numeric, Comma (,) and Asterisk (*)", "ERROR", JOptionPane.ERROR_MESSAGE, txtReleaseTargetVuser); 
                  return;
              }
            }  
         } 
       }
        
        // Rebuilds the list from trimmed tokens, so " 5 , 7 " becomes "5,7". The last comma is
        // then cut off.
        for(int j=0;j<tmpVuserTemp.length;j++) {
          TargetVuser = TargetVuser + tmpVuserTemp[j].trim() + ","; 
        }
        
      TargetVuser =  TargetVuser.substring(0,TargetVuser.lastIndexOf(","));
    }
    
    // Script
    Script = txtScript.getText().trim();
   
    if(!isEditSyncPoint) {
      // In Update mode the change is refused when status label, two-decimal percentage and target
      // list all equal the row's values. For example, a row with "Yes", "50.00%" and "1,2" still
      // at 50 and "1,2" counts as unchanged.
      if(comboStatus.getSelectedItem().toString().equals(RecordToUpdate[3]) && Quantity.equals(RecordToUpdate[4].substring(0, RecordToUpdate[4].indexOf("%"))) && TargetVuser.equals(RecordToUpdate[5])) {
        JOptionPane.showMessageDialog(null, "There is no updation is the SyncPoint policy so cannot Apply Runtime Changes.", 
                                            "ERROR", JOptionPane.ERROR_MESSAGE);    
        return;
      } 
      // The buttons stay disabled until the worker thread gets the servlet's reply, which prevents
      // sending a second request while one is in progress.
      btnOk.setEnabled(false);
      btnCancel.setEnabled(false);
      ApplyRuntimeChanges(GrpName, Type, Name, Status, Quantity, TargetVuser, Script); 
    } else {
      btnOk.setEnabled(false);
      btnCancel.setEnabled(false);
      ApplyRuntimeChanges(GrpName, Type, Name, Status, Quantity, TargetVuser, Script);
    } 
  }
  
  
  /*****************************
   * Method: ApplyRuntimeChanges()
   * Purpose: Method for applying changes in TR thru Runtime Changes
   ******************************/
  public void ApplyRuntimeChanges(String grpName, String Type,String Name, String status, String Quantity, String TargetVuser, String Script) {
    ArrayList arrList = new ArrayList();
    String msg = "";
    
    String space = " ";
    // Fields are joined by single spaces, in the order group, type code, name, status, percentage,
    // targets, scripts. For example: "G1 0 Login 1 50.00 1,2,* s1".
    msg = grpName+space+Type+space+Name+space+status+space+Quantity+space+TargetVuser+space+Script;
    
   
    // The servlet receives one runtime-change line, starting with the SYNC_POINT keyword.
    arrList.add("SYNC_POINT" + space + msg);
    
    // The list holds exactly one entry, so this block always runs. It copies the list into the
    // final array the worker needs.
    if (arrList.size() > 0) {
      final String[] RTMsgs = new String[arrList.size()];
      for (int i = 0; i < RTMsgs.length; i++) 
        RTMsgs[i] = arrList.get(i).toString();
      
      // The servlet call runs on a separate thread. The progress bar, the reply message, closing
      // the dialog and refreshing the parent all happen from that thread.
      Runnable runnable = new Runnable() {
        public void run() {
          progressBar = new ProgressBar(null, -1L, "");
          progressBar.setLabelMsg("Applying run time changes. Please wait..."); 
          progressBar.setVisible(true);
          
          ServletReport sr = new ServletReport();
          StringBuffer alertMsg = new StringBuffer();
          // The reply array is read by position: index 1 holds the status text, index 2 the
          // updated scenario Properties.
          Object[] objs = sr.applyRunTimeChanges(urlCodeBase, "../NetstormServlet", RTMsgs, userName, testNum, "TestRun/" + testNum + "/" + scenarioName, true, "", "", "", alertMsg);
          // Replaces the shared scenario properties in testRunData with the copy returned by the
          // servlet.
          testRunData.globalScenarioProp = (Properties) objs[2];
          progressBar.setVisible(false);
          // A reply of length 0 or 1 is not shown to the user.
          if (objs[1].toString().length() > 1) 
            JOptionPane.showMessageDialog(null, objs[1].toString(), "RunTime Change Status", JOptionPane.INFORMATION_MESSAGE);
          btnOk.setEnabled(true);
          btnCancel.setEnabled(true);
          EditSyncPointDialog.dispose(); 
          // The same buffer is emptied and then handed to the parent's RefreshData.
          alertMsg.setLength(0);
          SyncPointGUI.RefreshData(alertMsg);
        }
      };
      Thread t1 = new Thread(runnable);
      t1.start();
    }
  }
  
  /* Purpose: This method will return Quantity upto two decimal  */
  public String getNumberFormatForPct(double num) {
    Log.debugLog(className, "getNumberFormatForPct", "", "", "Method called.");

    // new BigDecimal(double) keeps the exact binary value, and setScale(2, HALF_EVEN) rounds it to
    // two places. For example, 100.0 gives "100.00" and 33.5 gives "33.50".
    return (new BigDecimal(num).setScale(2, RoundingMode.HALF_EVEN)).toString();
  }
  
  public boolean isValidPercentage(String percentage) {
    Log.debugLog(className, "isValidPercentage", "", "", "Method called.");
    
    try {
      // Called from eventOk with spinner text, which is never empty, but an empty string is
      // rejected anyway.
      if(percentage.equals("")) {
        CustomOptionPane.showMessageDialog(null, "Percentage cannot be empty.", "ERROR", JOptionPane.ERROR_MESSAGE, spinnerQuantity); 
        return false;
      }
      
      // Only the upper bound is checked here. Text that does not parse falls to the catch block
      // with its own message.
      double doubValue = Double.parseDouble(percentage);
      if (doubValue > 100) {
        CustomOptionPane.showMessageDialog(null, "Percentage cannot be more than 100.", "ERROR", JOptionPane.ERROR_MESSAGE, spinnerQuantity); 
        return false;
      }
    } catch (Exception e) {
      CustomOptionPane.showMessageDialog(null, "Percentage value must be numeric.", "ERROR", JOptionPane.ERROR_MESSAGE, spinnerQuantity); 
      return false;
    }
    return true;
  }
  
  /*****************************
   * Method: eventUpdateNameBasedOnGroupNameAndType
   * Purpose: Method to Get ALL Scripts/Trans/Page/Sync when user select ALL from Group Name combo 
   ******************************/
  public void eventUpdateNameBasedOnGroupNameAndType(String grpName, String type) { 
    Log.debugLog(className, "eventUpdateNameBasedOnGroupNameAndType", "", "", "Method called.");   
     
    // A local vector that starts empty on each call. The field vecName is not touched.
    Vector vecName = new Vector();
    
    try{ 
        if (comboName.getItemCount() > 0) { 
          // The listener is detached while the combo is cleared and the placeholder is selected,
          // so these changes do not trigger eventSelectName. It is attached again before the new
          // names are added.
          comboName.removeActionListener(this);
          comboName.removeAllItems();
        }    
    } catch(Exception e){
        e.printStackTrace();  
    }
         
    comboName.addItem("--Select Name--");
    comboName.setSelectedIndex(0);
    comboName.addActionListener(this);
    vecName.clear();
    vecName.removeAllElements(); 
     
    // The placeholder type leaves only "--Select Name--" in the list. Each real type takes names
    // from every script when the group is "ALL", or only from the group's mapped script otherwise.
    if(!type.equals("--Select Type--")) {   
      // Code for Start Script
      if(type.equals("Start Script")){
         if(grpName.equals("ALL")){ 
           for (int i = 0; i < testRunData.arrGroupScript.length; i++) { 
             vecName.add(testRunData.arrGroupScript[i][5].trim()); 
           }
         }else{ 
            // A specific group contributes only its one script from the group-to-script map.
            vecName.add(hMapForGrpAndScript.get(grpName).toString()); 
         }
      }  
      
      // Code for Start Transactions
      if(type.equals("Start Transaction")){
        if(grpName.equals("ALL")){
          // Uses the transaction list cached by the constructor, not a new FileBean call.
          for (int i = 0; i < arrListAllTrans.size(); i++) { 
            vecName.add(arrListAllTrans.get(i).toString().trim()); 
          }
        }else{ 
        // need to pass script name Mapped form hashmap  
         ArrayList arrList = FileBean.getScriptTransList(hMapForGrpAndScript.get(grpName).toString(), testRunData.linkedHashMapForTransPageSync);
         for (int j = 0; j < arrList.size(); j++) { 
                vecName.add(arrList.get(j).toString().trim()); 
         } 
        } 
      }
      
      // Code For Page
      if(type.equals("Start Page")){
        if(grpName.equals("ALL")){
            ArrayList arrListPage = FileBean.getScriptPageList("", testRunData.linkedHashMapForTransPageSync);
            for (int j = 0; j < arrListPage.size(); j++) { 
                 vecName.add(arrListPage.get(j).toString().trim()); 
            } 
        }else{ 
           ArrayList arrList = FileBean.getScriptPageList(hMapForGrpAndScript.get(grpName).toString(), testRunData.linkedHashMapForTransPageSync);
           for (int j = 0; j < arrList.size(); j++) { 
                 vecName.add(arrList.get(j).toString().trim()); 
           }  
        } 
      }
      
      // Code for Sync point
      if(type.equals("Start SyncPoint")){
        if(grpName.equals("ALL")){
            ArrayList arrListSync = FileBean.getScriptSyncList("", testRunData.linkedHashMapForTransPageSync);
            for (int j = 0; j < arrListSync.size(); j++) { 
                 vecName.add(arrListSync.get(j).toString().trim()); 
            } 
        }else{ 
           ArrayList arrList = FileBean.getScriptSyncList(hMapForGrpAndScript.get(grpName).toString(), testRunData.linkedHashMapForTransPageSync);
           for (int j = 0; j < arrList.size(); j++) { 
                 vecName.add(arrList.get(j).toString().trim()); 
           } 
        } 
      }
    } 
       
    if(vecName.size() > 0) {
      for (int i = 0; i < vecName.size(); i++) { 
         comboName.addItem(vecName.get(i).toString().trim()); 
      } 
    }
    // Only in Add mode is Script(s) filled here: all scripts joined by commas for "ALL", or the
    // group's script. Update mode keeps the scripts loaded from the row.
    if(isEditSyncPoint) {
      String tempString = "";
      if(grpName.equals("ALL")){
       for (int i = 0; i < testRunData.arrGroupScript.length; i++) { 
          tempString = tempString + testRunData.arrGroupScript[i][5].trim()+",";
        }
       // Removes the comma left after the last script, so scripts a and b give "a,b".
       tempString = tempString.substring(0,tempString.lastIndexOf(","));
      }else{
        tempString = hMapForGrpAndScript.get(grpName).toString();
      }
      txtScript.setText(tempString);
    } 
  } 
  
  /*****************************
   * Method: eventSelectName
   * Purpose: Method to fill the Script(s) field for the Name selected in Name combo 
   ******************************/
  public void eventSelectName(String selectedName) {    
    // The parameter selectedName holds the selected Name entry, as passed from actionPerformed; the
    // group comes from the combo.
    String selectedgrpName = comboGroupName.getSelectedItem().toString();
    String selectedType = comboType.getSelectedItem().toString();
       
    // The placeholder name leaves the Script(s) field unchanged.
    if(!selectedName.equals("--Select Name--")){   
        // Under "ALL" a transaction, page or sync point name can belong to several scripts.
        // FileBean lists them and they are joined by commas, or the field is left empty if there
        // are none.
        if(selectedgrpName.equals("ALL") && !selectedType.equals("Start Script")){  
          ArrayList lstScripts = new ArrayList();
          if(selectedType.equals("Start Transaction")){
            lstScripts = FileBean.getScriptFromTransaction(selectedName, testRunData.linkedHashMapForTransPageSync); 
          }else if(selectedType.equals("Start Page")){
            lstScripts = FileBean.getScriptFromPage(selectedName, testRunData.linkedHashMapForTransPageSync);  
          }else if(selectedType.equals("Start SyncPoint")){
            lstScripts = FileBean.getScriptFromSyncPoint(selectedName, testRunData.linkedHashMapForTransPageSync);  
          }  
          String tempScriptName = "";
          for(int k=0;k<lstScripts.size();k++){ 
            tempScriptName = tempScriptName + lstScripts.get(k) + ",";
          }
          if(tempScriptName.contains(",") || tempScriptName.indexOf(",") > -1)
            tempScriptName = tempScriptName.substring(0,tempScriptName.lastIndexOf(","));
             
          txtScript.setText(tempScriptName); 
        }else if(selectedgrpName.equals("ALL") && selectedType.equals("Start Script")){
            txtScript.setText(selectedName);
        }else if(!selectedgrpName.equals("ALL") ){
            txtScript.setText(hMapForGrpAndScript.get(selectedgrpName).toString());
        }
    }
  }
  
 
/******************************************************
   * Below class for Adding Tooltip in  combobox (if length of text is big than combobox size then text gets cut)
   *******************************************************/
  class MyComboBoxRenderer extends BasicComboBoxRenderer {
	/**
	 * Renders combo items as plain text. While an item is selected, it puts that item's full text
	 * on the list's tooltip, so names cut off by the combo width can still be read.
	 */
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	@Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {  
      if (isSelected) { 
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
        // Index -1 is the combo's closed display area. The tooltip is set only for rows in the
        // open popup list.
        if (-1 < index) { 
          list.setToolTipText(list.getSelectedValue().toString());
        }
      } else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      setFont(list.getFont());
      // A null value is drawn as empty text rather than failing on toString.
      setText((value == null) ? "" : value.toString());
      return this;
    }
  }

}
