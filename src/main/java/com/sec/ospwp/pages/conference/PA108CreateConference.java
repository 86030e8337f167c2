/*
 * Runs the conference reservation dialog for a parent conference page. The date, the quarter-hour
 * start and end slots and the card position are seeded from the parent's table selection. Each
 * change to repeat mode, times or dates re-queries the system for channel limits and allowed
 * options (request A102) and rechecks any entered conference ID (request A103), which keeps
 * m_useChannel, m_maxChannel and m_bIsCheckID current. Button and option commands arrive as
 * strings in runActionEvent. Submit runs checkCreateData, which validates the form and has
 * createConference pack a 62-entry row for request A108 before saveDataToSystem sends it; on
 * success the parent is refreshed, the invitation email form may open and the dialog closes.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppDateTimer;
import com.sec.ospwp.comm.AppFileBrowser;
import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.io.AppDebug;
import com.sec.ospwp.pages.AppCalendar;
import com.sec.ospwp.pages.AppComboBox;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.AppPattern;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Receives item and key events from its own combo boxes, check boxes, repeat radios and text
 * fields, while button and password-radio commands are handled by runActionEvent.
 */
public class PA108CreateConference extends AppConference
    implements MouseListener, ItemListener, KeyListener {

    /**
     * Fixed dialog size in pixels, used for the main layout, the options panel layout and
     * openDialog.
     */
    private final int SIZE_WIDTH = 480;
    private final int SIZE_HEIGHT = 578;

    private JTextField      m_txtCard = new JTextField();
    private JTextField      m_txtDate = new JTextField();
    /**
     * Shows m_endDate; it is hidden together with m_period and the calendar button while Once is
     * the repeat mode.
     */
    public JTextField       m_txtEndDate = new JTextField();
    private JTextField      m_txtSubject = new JTextField();
    private JTextField      m_txtId = new JTextField();
    private JTextField      m_txtChannel = new JTextField();
    private JTextField      m_txtOwner = new JTextField();
    private JTextField      m_txtPage = new JTextField();
    private JScrollPane     m_txtPartyScroll = new JScrollPane();
    private JTextArea       m_txtParty = new JTextArea();
    private JPasswordField  m_txtPassword = new JPasswordField();

    /**
     * Index order follows btnTitles in createComponents: 0 Check, 1 calendar icon, 2 browse, 3
     * Upload, 4 Submit, 5 Cancel, 6 attendee Select....
     */
    private JButton[]       m_buttons = new JButton[7];
    private JRadioButton    m_rbNoCheck = new JRadioButton(AppGlobal.getText("Not Required"));
    private JRadioButton    m_rbCheck = new JRadioButton(AppGlobal.getText("Required"));
    /**
     * Once, Daily, Weekly and Monthly in that order; the selected index becomes m_repeat, and
     * Monthly is never shown.
     */
    public JRadioButton[]   m_rbRepeat = new JRadioButton[4];
    private JCheckBox       m_chkEmail = new JCheckBox(
                                AppGlobal.getText("Send Invitation Email"), false);
    private JCheckBox       m_chkEarly = new JCheckBox(AppGlobal.getText("Early Entrance"));
    private JCheckBox       m_chkRecording = new JCheckBox(AppGlobal.getText("Recording"));
    private JCheckBox       m_chkPaging = new JCheckBox(AppGlobal.getText("Paging"));

    private JLabel          m_lbChannel = new JLabel("", SwingConstants.LEFT);
    private JLabel          m_lbFile = new JLabel("");
    private JLabel          m_lbUseId = new JLabel("");
    /**
     * The separator between start and end dates, shown and hidden together with the end date.
     */
    private JLabel          m_period = new JLabel("~", SwingConstants.CENTER);

    /**
     * Quarter-hour slot selectors, where slot index i means hour i / 4 and minute (i % 4) * 15.
     */
    private AppComboBox     m_cboStart = new AppComboBox();
    private AppComboBox     m_cboEnd = new AppComboBox();

    /**
     * Shared with the party search and email forms; its size is the smallest attendee count
     * checkCreateData accepts.
     */
    private Hashtable m_partyInfo = new Hashtable();

    /**
     * Server-side greeting file name built on Upload and sent as entry 60 of the save data; stays
     * empty when nothing is uploaded.
     */
    private String m_promptFile = "";
    /**
     * Twenty-four attendee slots, all -1 until the party search form is given them; every slot is
     * sent as entries 36 to 59.
     */
    private short[] m_partyList = new short[24];
    /**
     * Values from request A102 in reply order: [0] channels without early entrance, [1] channels
     * with early entrance, and flags where 1 means allowed: [2] password, [3] greeting prompt, [4]
     * early entrance, [5] invitation email.
     */
    private int[] m_useChannel = new int[6];
    /**
     * True only after a check accepted an ID; any non-Enter key release in the ID field clears it,
     * and Submit and Upload require it.
     */
    private boolean m_bIsCheckID = false;
    /**
     * Index of the selected repeat radio, 0 for Once; it goes into every request this form builds.
     */
    public int m_repeat = 0;
    /**
     * Channels left for attendees, recomputed by setMaxChannel from m_useChannel and the option
     * check boxes.
     */
    private int m_maxChannel = 0;

    /** Creates a new instance of PA108CreateConference 
     * @param p_parent - parent conference page
     */
    public PA108CreateConference(AppConference p_parent) {

        // The parent must be set first, because its card position is copied next and
        // createComponents reads its table selection and request list.
        m_parent = p_parent;
        // Both card-position bytes are copied; createComponents displays them 1-based.
        System.arraycopy(m_parent.m_cardPos, 0, m_cardPos, 0, 2);

        // The layout has to exist before createComponents places anything on m_panMain.
        m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);
        createComponents();
        openDialog(AppGlobal.getText("Conference Reservation Form"), SIZE_WIDTH, SIZE_HEIGHT);
    }

    /************************************************************
      * <pre>
      * Function Name         : createComponents
      * Function Description  : This method creates the components required.
      * Parameter             : none
      * Return                : none
      * </pre>
      ************************************************************/
    private void createComponents() {

        // Two separate groups, so the repeat choice and the password choice each keep their own
        // single selection.
        ButtonGroup bgPasscode = new ButtonGroup();
        ButtonGroup bgRepeat = new ButtonGroup();

        // The untranslated titles double as action commands, so runActionEvent matches the same
        // strings in any display language; only the labels go through getText.
        String[] btnTitles = {"Check", "", "...", "Upload", "Submit", "Cancel", "Select..."};
        String[] rbTitles = {"Once", "Daily", "Weekly", "Monthly"};

        byte[] temp = null;
        // At least one column and one row must be selected in the parent's table, because index 0
        // of each array is read; the first selected column picks the date bytes from the parent's
        // request list.
        int[] cols = m_parent.m_table.getTable().getSelectedColumns();
        int[] rows = m_parent.m_table.getTable().getSelectedRows();

        temp = (byte[]) m_parent.m_reqList.get(cols[0]);
        // Start and end times both begin as the same 8 bytes from that column.
        System.arraycopy(temp, 0, m_startTime, 0, 8);
        System.arraycopy(temp, 0, m_endTime, 0, 8);

        // Rows are quarter-hour slots: selecting rows 36 to 39 gives start slot 36 and end slot
        // 40, the slot after the last selected row.
        m_startMin = rows[0];
        m_endMin = rows[rows.length - 1] + 1;
        // setDateMinute runs before the copy, so m_endDate starts as whatever end time it leaves.
        setDateMinute();
        System.arraycopy(m_endTime, 0, m_endDate, 0, 8);

        for (int i = 0; i < m_buttons.length; i++) {
            m_buttons[i] = new JButton(AppGlobal.getText(btnTitles[i]));
            m_buttons[i].setActionCommand(btnTitles[i]);
            m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
            m_buttons[i].addActionListener(this);
        }
        // The calendar button has an empty title, so its command is set to Select separately.
        m_buttons[1].setActionCommand("Select");
        m_buttons[1].setBorderPainted(false);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Card")), 10, 10, 150, 22);
        m_txtCard.setEditable(false);
        // Card positions are zero-based, so a position of {0, 2} shows as C1-S3.
        m_txtCard.setText("C" + (m_cardPos[0] + 1) + "-S" + (m_cardPos[1] + 1));
        m_layout.addComponent(m_txtCard, 150, 10, 310, 22);

        m_txtDate.setEditable(false);
        m_layout.addComponent(new JLabel(AppGlobal.getText("Date")), 10, 37, 150, 22);
        m_txtDate.setText(AppRunInfo.getCurrentDate(m_startTime, 1));
        m_layout.addComponent(m_txtDate, 150, 37, 100, 22);
        m_layout.addComponent(m_period, 260, 37, 40, 22);
        m_txtEndDate.setEditable(false);
        m_txtEndDate.setText(AppRunInfo.getCurrentDate(m_endDate, 1));
        m_layout.addComponent(m_txtEndDate, 300, 37, 100, 22);

        // Hidden at first; itemStateChanged shows it for Daily and Weekly.
        m_buttons[1].setVisible(false);
        m_buttons[1].setIcon(AppGlobal.Img_Calendar);
        m_layout.addComponent(m_buttons[1], 410, 37, 22, 22);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Subject")), 10, 64, 150, 22);
        m_layout.addComponent(m_txtSubject, 150, 64, 310, 22);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Conference ID")), 10, 91, 150, 22);
        // Only digits are accepted here; keyTyped and the Check command further hold the ID to
        // three characters.
        m_txtId.setDocument(new AppPattern(3, "^[0-9]*$"));
        m_txtId.setToolTipText(AppGlobal.getText("Enter Numbers Only."));
        m_layout.addComponent(m_txtId, 150, 91, 100, 22);
        m_txtId.addKeyListener(this);
        m_layout.addComponent(m_buttons[0], 265, 91, 100, 22);
        m_layout.addComponent(m_lbUseId, 375, 91, 110, 22);

        // 96 quarter-hour slots cover one day.
        for (int i = 0; i < 96; i++) {
            m_cboStart.addItem(AppRunInfo.getDispTime(i), i);
            m_cboEnd.addItem(AppRunInfo.getDispTime(i), i);
        }
        // The end list drops its first entry and gains slot 96, the end of the day.
        m_cboEnd.removeItem(0);
        m_cboEnd.addItem(AppRunInfo.getDispTime(96), 96);
        // Listeners are attached only after the initial selection, so seeding the combos does not
        // run the validation in itemStateChanged.
        m_cboStart.setSelectedIndex(m_startMin);
        m_cboStart.addListener(this);
        m_cboEnd.setSelectedIndex(m_endMin);
        m_cboEnd.addListener(this);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Duration")), 10, 118, 150, 22);
        m_layout.addComponent(m_cboStart.getComponent(), 150, 118, 100, 22);
        m_layout.addComponent(new JLabel("~", SwingConstants.CENTER), 260, 118, 40, 22);
        m_layout.addComponent(m_cboEnd.getComponent(), 300, 118, 100, 22);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Repeat")), 10, 145, 150, 22);
        for (int i = 0; i < m_rbRepeat.length; i++) {
            m_rbRepeat[i] = new JRadioButton(AppGlobal.getText(rbTitles[i]));
            m_rbRepeat[i].setActionCommand("" + i);
            m_rbRepeat[i].addItemListener(this);
            bgRepeat.add(m_rbRepeat[i]);
            m_layout.addComponent(m_rbRepeat[i], 145 + i * 110, 145, 110, 22);
        }
        // The repeat listener is already attached, so this selection fires itemStateChanged. That
        // hides the end-date controls and makes the first getUsableChannel call that fills
        // m_useChannel.
        m_rbRepeat[0].setSelected(true);
        m_rbRepeat[3].setVisible(false);

        m_layout.addComponent(new JLabel(AppGlobal.getText("# of Attendees")), 10, 172, 150, 22);
        m_txtChannel.setDocument(new AppPattern(2, "^[0-9]*$"));
        m_txtChannel.setToolTipText(AppGlobal.getText("Enter Numbers Only."));
        m_layout.addComponent(m_txtChannel, 150, 172, 100, 22);
        m_layout.addComponent(new JLabel(AppGlobal.getText("Available Channel") + " : ", SwingConstants.RIGHT),
                290, 172, 120, 22);
        m_layout.addComponent(m_lbChannel, 420, 172, 30, 22);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Owner")), 10, 200, 150, 22);
        // The owner is the logged-in USER_ID property and cannot be edited.
        m_txtOwner.setText((String) AppGlobal.g_properties.get("USER_ID"));
        m_txtOwner.setEditable(false);
        m_layout.addComponent(m_txtOwner, 150, 200, 100, 22);

        m_txtPartyScroll.getViewport().add(m_txtParty);
        m_txtParty.setLineWrap(true);
        // Read-only, because attendees are picked through the search form opened by Select....
        m_txtParty.setEditable(false);
        m_txtParty.addMouseListener(this);
        m_txtParty.setBorder(new LineBorder(Color.darkGray));

        m_layout.addComponent(new JLabel(AppGlobal.getText("Attendee List")), 10, 228, 150, 22);
        m_layout.addComponent(m_buttons[6], 150, 228, 100, 22);
        m_layout.addComponent(m_txtPartyScroll, 150, 256, 310, 82);

        // -1 marks an empty attendee slot.
        Arrays.fill(m_partyList, 0, m_partyList.length, (short) -1);
        m_chkEmail.addItemListener(this);
        m_layout.addComponent(m_chkEmail, 150, 343, 300, 22);

        bgPasscode.add(m_rbNoCheck);
        bgPasscode.add(m_rbCheck);
        m_rbCheck.addActionListener(this);
        m_rbCheck.setActionCommand("PassCheck");
        m_rbCheck.setSelected(false);
        m_rbNoCheck.addActionListener(this);
        m_rbNoCheck.setActionCommand("PassCheck");
        // Not Required is the default password choice.
        m_rbNoCheck.setSelected(true);
        m_layout.addComponent(new JLabel(AppGlobal.getText("Password")), 10, 371, 150, 22);
        m_layout.addComponent(m_rbNoCheck, 150, 371, 100, 22);
        m_layout.addComponent(m_rbCheck, 260, 371, 100, 22);
        m_txtPassword.setDocument(new AppPattern(4, "^[0-9]*$"));
        m_txtPassword.setToolTipText(AppGlobal.getText("Enter Numbers Only."));
        // The field sits where the Not Required radio is placed. Both radios are hidden just
        // below, so only the field shows, and an empty password means none.
        m_layout.addComponent(m_txtPassword, 150, 371, 100, 22);
        // m_useChannel was already filled by the repeat selection above, so this reflects whether
        // the system allows a password.
        m_txtPassword.setEditable(m_useChannel[2] == 1);
        m_rbCheck.setVisible(false);
        m_rbNoCheck.setVisible(false);
        m_txtPassword.addKeyListener(this);

        JPanel optionPan = new JPanel(new BorderLayout());
        optionPan.setBorder(BorderFactory.createTitledBorder(AppGlobal.getText("Options")));
        // The options panel gets its own layout, with coordinates relative to the panel.
        AppLayout optionLayout = new AppLayout(optionPan, SIZE_WIDTH, SIZE_HEIGHT);

        m_chkEarly.addItemListener(this);
        optionLayout.addComponent(m_chkEarly, 10, 20, 120, 22);
        m_chkRecording.addItemListener(this);  
        optionLayout.addComponent(m_chkRecording, 145, 20, 120, 22);
        m_chkPaging.addItemListener(this);
        optionLayout.addComponent(m_chkPaging, 280, 20, 120, 22);
        m_txtPage.setEditable(false);
        m_txtPage.addKeyListener(this);
        // A single digit from 0 to 8; the field becomes editable only while Paging is checked.
        m_txtPage.setDocument(new AppPattern(1, "^[0-8]*$"));
        m_txtPage.setToolTipText(AppGlobal.getText("Input the Page Group (0~8)"));
        optionLayout.addComponent(m_txtPage, 400, 20, 50, 22);

        m_lbFile.setBorder(new LineBorder(Color.darkGray));
        optionLayout.addComponent(new JLabel(AppGlobal.getText("Greeting Prompt")), 10, 45, 180, 22);
        optionLayout.addComponent(m_lbFile, 10, 70, 310, 22);
        optionLayout.addComponent(m_buttons[2], 325, 70, 22, 22);
        optionLayout.addComponent(m_buttons[3], 350, 70, 100, 22);
        m_layout.addComponent(optionPan, 10, 413, 460, 100);

        m_layout.addComponent(m_buttons[4], 260, 518, 100, 22);
        m_layout.addComponent(m_buttons[5], 370, 518, 100, 22);
    }

    /************************************************************
      * <pre>
      * Function Name         : getUsableChannel
      * Function Description  : This method parses the usable channel information.
      * Parameter             : none
      * Return                : none
      * </pre>
      ************************************************************/
    private void getUsableChannel() {

        ArrayList recvData = new ArrayList();

        // Request A102 is 28 bytes: start time 0-7, end time 8-15, card position 16-17, repeat
        // mode 18, -1 at 19, end date 20-27.
        m_reqData = new byte[28];
        m_pageInfo = new AppPageInfo("A102");
        System.arraycopy(m_startTime, 0, m_reqData, 0, 8);
        System.arraycopy(m_endTime, 0, m_reqData, 8, 8);
        System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);
        m_reqData[18] = (byte) m_repeat;
        m_reqData[19] = -1;
        System.arraycopy(m_endDate, 0, m_reqData, 20, 8);

        // Test mode skips the system and uses fixed limits with every option allowed.
        if (AppGlobal.g_testMode) {
            m_useChannel[0] = 10;
            m_useChannel[1] = 20;
            m_useChannel[2] = 1;
            m_useChannel[3] = 1;
            m_useChannel[4] = 1;
            m_useChannel[5] = 1;
        } else {
            // When the read fails, the previous m_useChannel values stay in place. Otherwise the
            // first reply row holds the six values as strings, in m_useChannel order.
            if (this.readDataFromSystem()) {
                recvData = (ArrayList) m_recvData.get(0);
    
                for (int i = 0; i < m_useChannel.length; i++) {
                    m_useChannel[i] = (byte) Integer.parseInt((String) recvData.get(i));
                }
            }
        }

        // The password radios are hidden, but their enabled state still follows whether a password
        // is allowed.
        m_rbCheck.setEnabled(m_useChannel[2] == 1);
        m_rbNoCheck.setEnabled(m_useChannel[2] == 1);

        // When the system no longer allows a password, the form falls back to Not Required: the
        // password is cleared and the field locked until a password is allowed again.
        if (m_useChannel[2] != 1) {
            m_rbCheck.setSelected(false);
            m_rbNoCheck.setSelected(true);
            m_txtPassword.setText("");
        }
        m_txtPassword.setEditable(m_useChannel[2] == 1);

        // greeting prompt selection and upload
        m_buttons[2].setEnabled(m_useChannel[3] == 1);
        m_buttons[3].setEnabled(m_useChannel[3] == 1);

        // early entrance option
        m_chkEarly.setEnabled(m_useChannel[4] == 1);
        // Unchecking early entrance fires itemStateChanged, which calls setMaxChannel; the call at
        // the end recomputes the value again either way.
        if (m_useChannel[4] != 1 && m_chkEarly.isSelected()) {
            m_chkEarly.setSelected(false);
        }

        // invitation email option
        m_chkEmail.setEnabled(m_useChannel[5] == 1);
        if (m_useChannel[5] != 1 && m_chkEmail.isSelected()) {
            m_chkEmail.setSelected(false);
        }

        // Recomputed last so the limit reflects the new channel counts and any option just
        // unchecked.
        setMaxChannel();
    }

    /************************************************************
      * <pre>
      * Function Name         : checkConferenceID
      * Function Description  : This method asks the system whether the conference ID is available.
      * Parameter             : p_bShowDialog -
      * Return                : t/f
      * </pre>
      ************************************************************/
    private boolean checkConferenceID(Boolean p_bShowDialog) {

        ArrayList recvData = new ArrayList();

        // Request A103 is 30 bytes: start 0-7, end 8-15, card 16-17, the ID as three bytes at
        // 18-20, repeat mode 21, end date 22-29.
        m_reqData = new byte[30];
        m_pageInfo = new AppPageInfo("A103");
        System.arraycopy(m_startTime, 0, m_reqData, 0, 8);
        System.arraycopy(m_endTime, 0, m_reqData, 8, 8);
        System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);
        AppFunctions.str2byte(m_reqData, 18, 3, m_txtId.getText().trim());
        m_reqData[21] = (byte) m_repeat;
        System.arraycopy(m_endDate, 0, m_reqData, 22, 8);

        if (!AppGlobal.g_testMode) {
            // Outside test mode a failed read returns false and leaves the status label unchanged.
            if (!this.readDataFromSystem()) {
                return false;
            }
        } else {
            // Test mode fakes a reply whose first value is a fixed recommended ID, so a typed ID
            // only passes if the user accepts the recommendation.
            m_recvData = new ArrayList();

            ArrayList recvTestData = new ArrayList();
            recvTestData.add("aaa");
            recvTestData.add(null);
            m_recvData.add(recvTestData);
        }

        // An empty reply returns true and changes neither the label nor the ID.
        if (m_recvData.size() > 0) {
            recvData = (ArrayList) m_recvData.get(0);
            // The reply's first value is the ID the system will use. If it differs from the typed
            // one and the user answers No (result 1), the typed ID is cleared and rejected. With
            // p_bShowDialog false no dialog appears, and a differing recommendation is taken
            // silently.
            if (!m_txtId.getText().equals((String) recvData.get(0)) && p_bShowDialog
                    && JOptionPane.showConfirmDialog(
                            null,
                            AppGlobal.getText("Conference ID is Not Availble.") +
                            AppGlobal.getText("System Recommends [") + ((String) recvData.get(0)) + AppGlobal.getText("] as Conference ID.") + "\n" +
                            AppGlobal.getText("Accept?"),
                            AppGlobal.getText("Conference ID"),
                            JOptionPane.YES_NO_OPTION) == 1) {
                m_lbUseId.setForeground(Color.RED);
                m_lbUseId.setText(AppGlobal.getText("Conference ID is Not Available."));
                m_txtId.setText("");
                m_txtId.requestFocus();
                return false;
            }
            // A matching ID, a Yes answer or a closed dialog all reach here: the returned ID
            // replaces the typed text and is marked accepted.
            m_lbUseId.setForeground(Color.BLUE);
            m_lbUseId.setText(AppGlobal.getText("ID Accepted"));
            m_txtId.setText((String) recvData.get(0));
        }

        return true;
    }

    /************************************************************
      * <pre>
      * Function Name         : checkCreateData
      * Function Description  : This method checks for entered data and creates a conference.
      * Parameter             : none
      * Return                : t/f
      * </pre>
      ************************************************************/
    private boolean checkCreateData() {

        // Checks run in a fixed order and stop at the first failure with a message: subject,
        // checked ID, start in the future, attendee count, password length, paging group, greeting
        // upload.
        if (m_txtSubject.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(null, AppGlobal.getText("Enter Email Subject."));
            m_txtSubject.requestFocus();
            return false;
        } else if (!m_bIsCheckID) {
            JOptionPane.showMessageDialog(null, AppGlobal.getText("You must verify Conference ID availability by clicking on the Check button."));
            return false;
        } else if (!AppGlobal.g_testMode && !AppGlobal.g_testSystem && !AppDebug.m_debugUse) {
            long startTime = AppRunInfo.getCurrentTime(m_startTime);
            long curTime = AppDateTimer.getTimeInMillis();
            if (startTime < curTime) {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("Reservation time must be later than current system time."));
                return false;
            }
        }

        // The count must be non-empty, at most m_maxChannel and at least the number of chosen
        // attendees. With a maximum of 18 and 3 attendees chosen, only 3 to 18 pass.
        if (m_txtChannel.getText().trim().equals("")) {
            JOptionPane.showMessageDialog(null, AppGlobal.getText("Enter number of Attendees."));
            m_txtChannel.requestFocus();
            return false;
        } else if (Integer.parseInt(m_txtChannel.getText().trim()) > m_maxChannel) {
            JOptionPane.showMessageDialog(null, AppGlobal.getText("Number of Channels has exceeded maximum available."));
            m_txtChannel.setText("");
            m_txtChannel.requestFocus();
            return false;
        } else if (Integer.parseInt(m_txtChannel.getText().trim()) < m_partyInfo.size()) {
            JOptionPane.showMessageDialog(null, AppGlobal.getText("You have exceeded the allowed Number of Attendees. Please select fewer Attendees."));
            m_txtChannel.setText("");
            m_txtChannel.requestFocus();
            return false;
        } else if ((m_txtPassword.getPassword().length != 0) && (m_txtPassword.getPassword().length != 4)) {
            JOptionPane.showMessageDialog(null, AppGlobal.getText("Enter the Password or clear for Not Required. Password length cannot exceed 4 digits."));
            m_txtPassword.requestFocus();
            m_txtPassword.selectAll();
            return false;
        } else if (m_chkPaging.isSelected() == true && !m_txtPage.getText().trim().equals("*")) {
            int iPageGroup;
            try {
                iPageGroup = Integer.parseInt(m_txtPage.getText());
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("Enter Page Group Number (0 ~ 8)."));
                m_txtPage.requestFocus();
                m_txtPage.selectAll();
                return false;
            }
            if ((iPageGroup < 0) || (iPageGroup > 8)) {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("Enter Page Group Number (0 ~ 8)."));
                m_txtPage.requestFocus();
                m_txtPage.selectAll();
                return false;
            }
        }

        // A chosen greeting file must have been uploaded, as m_bFtpResult records, before the
        // conference is submitted.
        if (!m_lbFile.getText().trim().equals("") && !m_bFtpResult) {
            JOptionPane.showMessageDialog(null, AppGlobal.getText("Upload Greeting."));
            return false;
        }

        // createConference only prepares m_saveData; runActionEvent sends it afterwards.
        createConference();

        return true;
    }

    /************************************************************
      * <pre>
      * Function Name         : createConference
      * Function Description  : This method creates a conference.
      * Parameter             : none
      * Return                : none
      * </pre>
      ************************************************************/
    private void createConference() {

        // Entries are added in order, each at the next index, so the order of these calls fixes
        // the row layout. An index past the current size would throw IndexOutOfBoundsException.
        ArrayList saveData = new ArrayList();

        for (int i = 0; i < 8; i++) {
            saveData.add(i, AppFunctions.unsignedValue(m_startTime[i]));
        }
        for (int i = 0; i < 8; i++) {
            saveData.add(i + 8, AppFunctions.unsignedValue(m_endTime[i]));
        }

        // Entries 16 and 17 are the card position and 18 is the owner.
        saveData.add(16, AppFunctions.unsignedValue(m_cardPos[0]));
        saveData.add(17, AppFunctions.unsignedValue(m_cardPos[1]));
        saveData.add(18, (String) AppGlobal.g_properties.get("USER_ID"));

        saveData.add(19, m_txtId.getText().trim());
        saveData.add(20, "" + m_repeat);

        // Entries 21-28 carry the end date.
        for (int i = 0; i < 8; i++) {
            saveData.add(i + 21, AppFunctions.unsignedValue(m_endDate[i]));
        }

        // Entry 29 is the password; an empty one is sent as an empty string.
        saveData.add(29, String.valueOf(m_txtPassword.getPassword()).trim());

        // Entries 30-32 are the attendee count and the recording and paging flags as "1" or "0".
        saveData.add(30, m_txtChannel.getText().trim());
        saveData.add(31, m_chkRecording.isSelected() ? "1" : "0");
        saveData.add(32, m_chkPaging.isSelected() ? "1" : "0");

        // A blank page group is sent as 255.
        if (m_txtPage.getText().trim().equals("")) {
            saveData.add(33, "255");
        } else {
            saveData.add(33, m_txtPage.getText().trim());
        }

        // Entry 34 is the early entrance flag and entry 35 is always 255.
        saveData.add(34, m_chkEarly.isSelected() ? "1" : "0");
        saveData.add(35, "255");

        // All 24 attendee slots are sent, empty ones included.
        for (int i = 0; i < 24; i++) {
            saveData.add(i + 36, AppFunctions.unsignedValue(m_partyList[i]));
        }

        // Entries 60 and 61 are the greeting file name and the subject.
        saveData.add(60, m_promptFile);
        saveData.add(61, m_txtSubject.getText().trim());

        m_pageInfo = new AppPageInfo("A108");
        // A fresh list holding only this row replaces any earlier save data.
        m_saveData = new ArrayList();
        m_saveData.add(0, saveData);
    }

    /************************************************************
      * <pre>
      * Function Name         : setMaxChannel
      * Function Description  : This method sets the max. available channel.
      * Parameter             : none
      * Return                : none
      * </pre>
      ************************************************************/
    private void setMaxChannel() {

        // Early entrance chooses pool [1] instead of [0], and recording and paging each take one
        // channel. With the test values 10 and 20 and all three boxes checked, the result is 20 -
        // 2 = 18.
        m_maxChannel = (m_chkEarly.isSelected() ? m_useChannel[1] : m_useChannel[0]) -
                ((m_chkRecording.isSelected() ? 1 : 0) + (m_chkPaging.isSelected() ? 1 : 0));
        m_lbChannel.setText("" + m_maxChannel);
    }

    /************************************************************
      * <pre>
      * Function Name         : runActionEvent
      * Function Description  : This method handles the button and option commands
                                of the reservation form.
      * Parameter             : p_actCmd -
      * Return                : none
      * </pre>
      ************************************************************/
    @Override
    public void runActionEvent(String p_actCmd) {

        // Captured before every command, so Upload names the greeting after the ID currently
        // typed.
        m_cnfId = m_txtId.getText().trim();
        m_cnfTitle = m_txtSubject.getText().trim();

        if (p_actCmd.equals("Check")) {
            if (m_txtId.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("Enter Conference ID Number."));
                m_txtId.requestFocus();
                m_txtId.selectAll();
                return;
            } else if (m_txtId.getText().length() != 3) {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("Length of Conference ID cannot exceed 3 characters."));
                m_txtId.requestFocus();
                m_txtId.selectAll();
                return;
            } else {
                m_bIsCheckID = checkConferenceID(true);
            }
        } else if (p_actCmd.equals("Select")) {
            // Opens the calendar on this form, then re-queries channel limits and rechecks any
            // entered ID for the dates the form now holds.
            new AppCalendar(this);
            getUsableChannel();

            if (!m_txtId.getText().trim().equals("")) {
                m_bIsCheckID = checkConferenceID(true);
            }
        } else if (p_actCmd.equals("...")) {
            AppFileBrowser browser = new AppFileBrowser();
            // Only snd and wav files are offered; the chosen local path is shown until it is
            // uploaded.
            browser.setFileFilter(AppGlobal.getText("CNF24 Prompt File"), "snd", "wav");
            if (browser.openBrowser()) {
                m_lbFile.setText(browser.getFilePath());
            }
        } else if (p_actCmd.equals("Upload")) {
            if (!m_bIsCheckID) {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("You must verify Conference ID availability by clicking on the Check button."));
            } else {
                if (!m_lbFile.getText().trim().equals("")) {
                    // The server name is grt_20 followed by start-time bytes 5, 4 and 3 as
                    // two-digit numbers, then the ID padded to three characters, ending in .snd.
                    m_promptFile = String.format("grt_20%02d%02d%02d_%3s.snd",
                            m_startTime[5], m_startTime[4], m_startTime[3], m_cnfId);
                    sendFTPFile(m_lbFile.getText().trim(), AppGlobal.g_greetingDir + m_promptFile);
                }
            }
        } else if (p_actCmd.equals("Submit")) {
            if (checkCreateData()) {
            
            	// Sending happens only after checkCreateData has validated the form and built
            	// m_saveData.
            	if (saveDataToSystem()) {
                    try {
                        // Waits one second before asking the parent to refresh its table.
                        Thread.sleep(1000);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                    
                    m_parent.runActionEvent("Refresh");
                    
                    // The email form opens only when attendees are listed and the email option is
                    // checked; this dialog hides and stores the title, ID and repeat mode for it
                    // first.
                    if (!m_txtParty.getText().isEmpty() && m_chkEmail.isSelected()) {
                    	
                    	this.setVisible(false);
                    	m_cnfTitle = m_txtSubject.getText().trim();
                    	m_cnfId = m_txtId.getText().trim();
                   		m_cnfRepeat = m_repeat;
                   		
                        new PA106EmailForm(this, m_partyInfo, m_chkEmail);
                    }
                    
                    // Closes after any successful save; a failed save keeps the dialog open.
                    closeDialog();
                }
            }
        } else if (p_actCmd.equals("Cancel")) {
            // A greeting already uploaded is deleted from the server when the reservation is
            // cancelled.
            if (m_bFtpResult) {
                deleteFTPFile(AppGlobal.g_greetingDir + m_promptFile);
            }
            closeDialog();
        } else if (p_actCmd.equals("Select...")) {
            // The attendee count must be set and within m_maxChannel before searching, since it is
            // handed to the search form.
            if (m_txtChannel.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("Enter number of Attendees."));
                return;
            } else if (Integer.parseInt(m_txtChannel.getText().trim()) > m_maxChannel) {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("Number of Channels has exceeded maximum available."));
                return;
            } else {
                // This dialog hides and gives the search form its attendee text area, map and slot
                // list together with the count.
                this.setVisible(false);
                System.out.println("[Debug] new PA104SearchParty()");
                System.out.println("[Debug] m_partyList.length=" + m_partyList.length);
                System.out.println("[Debug] m_txtChannel.getText()=" + m_txtChannel.getText().trim());
                new PA104SearchParty(this, m_txtParty, m_partyInfo, m_partyList, Integer.parseInt(m_txtChannel.getText().trim()));
            }
        } else if (p_actCmd.equals("PassCheck")) {
            // Reached only from the password radios, which are hidden.
            if (m_rbCheck.isSelected()) {
                m_txtPassword.setEditable(true);
            } else {
                m_txtPassword.setEditable(false);
            }
        }
    }

    /************************************************************
      * <pre>
      * Function Name         : mouseClicked
      * Function Description  : Captures mouse click event.
      * Parameter             : me -
      * Return                : none
      * </pre>
      ************************************************************/
    public void mouseClicked(MouseEvent me) {

        me.getSource();
    }

    /************************************************************
      * <pre>
      * Function Name         : mouseEntered
      * Function Description  : Captures mouse entered event.
      * Parameter             : me -
      * Return                : none
      * </pre>
      ************************************************************/
    public void mouseEntered(MouseEvent me) {}

    /************************************************************
      * <pre>
      * Function Name         : mouseExited
      * Function Description  : Captures mouse exit event.
      * Parameter             : me -
      * Return                : none
      * </pre>
      ************************************************************/
    public void mouseExited(MouseEvent me) {}

    /************************************************************
      * <pre>
      * Function Name         : mousePressed
      * Function Description  : Captures mouse press event.
      * Parameter             : me -
      * Return                : none
      * </pre>
      ************************************************************/
    public void mousePressed(MouseEvent me) {}

    /************************************************************
      * <pre>
      * Function Name         : mouseReleased
      * Function Description  : Captures mouse released event.
      * Parameter             : me -
      * Return                : none
      * </pre>
      ************************************************************/
    public void mouseReleased(MouseEvent me) {}

    /************************************************************
      * <pre>
      * Function Name         : itemStateChanged
      * Function Description  : This method captures state change events.
      * Parameter             : ie -
      * Return                : none
      * </pre>
      ************************************************************/
    public void itemStateChanged(ItemEvent ie) {

        Object obj = ie.getSource();

        // Among radio buttons only the repeat radios have item listeners, so any radio here is a
        // repeat choice; deselection events are ignored.
        if (obj instanceof JRadioButton) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                JRadioButton rbRepeat = (JRadioButton) ie.getSource();
                // The action command holds the radio's index, 0 to 3.
                m_repeat = Integer.parseInt(rbRepeat.getActionCommand());
                m_buttons[1].setVisible(true);
                m_period.setVisible(true);
                m_txtEndDate.setVisible(true);
                // Once hides the end-date controls and the calendar button; the other modes show
                // them.
                if (m_repeat == 0) {
                    m_buttons[1].setVisible(false);
                    m_period.setVisible(false);
                    m_txtEndDate.setVisible(false);
                }
                // A new repeat mode changes the limits, so they are re-queried and an entered ID
                // is rechecked.
                getUsableChannel();
                if (!m_txtId.getText().trim().equals("")) {
                    m_bIsCheckID = checkConferenceID(true);
                }
            }
        } else if (ie.getSource() == m_chkEarly) {
            setMaxChannel();
        } else if (ie.getSource() == m_chkRecording) {
            setMaxChannel();
        } else if (ie.getSource() == m_chkPaging) {
            setMaxChannel();
            // The page group field is editable only while Paging is checked.
            m_txtPage.setEditable(m_chkPaging.isSelected() == true);
        } else if (ie.getSource() == m_chkEmail) {
            // no action for the email option
        } else if (ie.getStateChange() == ItemEvent.SELECTED) {
            // Combo changes act only on the selection event, not on the matching deselection.
            if (ie.getSource() == m_cboStart.getComponent()) {
                // A start at or after the end slot is refused, and the combo returns to the last
                // accepted start.
                if (m_cboStart.getSelectedIndex() >= m_endMin) {
                    JOptionPane.showMessageDialog(null, AppGlobal.getText("Conference Start Time is later than End Time."));
                    m_cboStart.setSelectedIndex(m_startMin);
                    return;
                }
                m_startMin = m_cboStart.getSelectedIndex();
                // Slot 37 becomes minute 15 in byte 1 and hour 9 in byte 2.
                m_startTime[1] = (byte) ((m_startMin % 4) * 15);
                m_startTime[2] = (byte) (m_startMin / 4);

                // A start in the past only shows a warning and returns before the re-query below;
                // the new slot is already stored.
                if (!AppGlobal.g_testMode && !AppGlobal.g_testSystem && !AppDebug.m_debugUse) {
                    long startTime = AppRunInfo.getCurrentTime(m_startTime);
                    long curTime = AppDateTimer.getTimeInMillis();
                    if (startTime < curTime) {
                        JOptionPane.showMessageDialog(null, AppGlobal.getText("Reservation time must be later than current system time."));
                        return;
                    }
                }
            } else {
                // Only the end combo reaches this branch. An end at or before the start slot is
                // refused and the combo reverts.
                if (m_startMin >= m_cboEnd.getSelectedIndex()) {
                    JOptionPane.showMessageDialog(null, AppGlobal.getText("End time must be later than start time."));
                    m_cboEnd.setSelectedIndex(m_endMin);
                    return;
                }
                m_endMin = m_cboEnd.getSelectedIndex();
                // Same encoding as the start: slot 40 becomes minute 0, hour 10.
                m_endTime[1] = (byte) ((m_endMin % 4) * 15);
                m_endTime[2] = (byte) (m_endMin / 4);
            }
            // Any accepted time change re-queries channel limits and rechecks an entered ID.
            getUsableChannel();
            if (!m_txtId.getText().trim().equals("")) {
                m_bIsCheckID = checkConferenceID(true);
            }
        }
    }

    /************************************************************
      * <pre>
      * Function Name         : keyPressed
      * Function Description  : Captures key press event.
      * Parameter             : ke -
      * Return                : none
      * </pre>
      ************************************************************/
    public void keyPressed(KeyEvent ke) {}

    /************************************************************
      * <pre>
      * Function Name         : keyReleased
      * Function Description  : This method captures key release events and checks for Conference ID input.
      * Parameter             : ke -
      * Return                : none
      * </pre>
      ************************************************************/
    public void keyReleased(KeyEvent ke) {

        // Enter moves focus to the Check button; any other key release in the ID field invalidates
        // the earlier check and clears its status.
        if (ke.getSource() == m_txtId) {
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                m_buttons[0].requestFocus();
            } else {
                m_bIsCheckID = false;
                m_lbUseId.setText("");
            }
        }
    }

    /************************************************************
      * <pre>
      * Function Name         : keyTyped
      * Function Description  : This method captures key type events and limits the input length.
      * Parameter             : ke -
      * Return                : none
      * </pre>
      ************************************************************/
    public void keyTyped(KeyEvent ke) {

        if (ke.getSource() == m_txtId) {
            // A keystroke is dropped once the field already holds more than three characters; the
            // password and page fields use limits of four and one.
            if (m_txtId.getText().length() > 3) {
                ke.consume();
            }
        } else if (ke.getSource() == m_txtPassword) {
            if (m_txtPassword.getPassword().length > 4) {
                ke.consume();
            }
        } else if (ke.getSource() == m_txtPage) {
            if (m_txtPage.getText().length() > 1) {
                ke.consume();
            }
        }
    }
}
