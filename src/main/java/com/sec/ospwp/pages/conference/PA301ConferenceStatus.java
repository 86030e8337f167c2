/*
 * Shows and controls one running conference in a dialog opened from a parent conference page, and
 * shares that page's request bytes (m_reqData). The constructor builds the controls and fetches
 * the status (page A301) into a party table, then an EventThread refetches every REQUEST_PERIOD
 * seconds and rebuilds the table. Each user command stops the poller, sends a conference action
 * (A302) or a party action (A303) built from m_reqData, then restarts the poller after a
 * one-second pause. A fetched conference status of 3 stops polling and reloads the parent. A
 * passed end time or a Terminate makes the poller announce the end and close the dialog.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppDateTimer;
import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * PA301 Conference Status Table
 */

public class PA301ConferenceStatus extends AppConference {
	// The dialog size
	private final int SIZE_WIDTH = 740;
	private final int SIZE_HEIGHT = 550;
	/**
	 * Seconds between status polls; stopThread also uses it to bound its wait for the poller.
	 */
	private final int REQUEST_PERIOD = 3;

	// The action type
	private final byte ACTION_UNLOCK = 0x00;
	private final byte ACTION_LOCK = 0x01;
	private final byte ACTION_RECORDING_STOP = 0x02;
	private final byte ACTION_RECORDING_START = 0x03;
	private final byte ACTION_PAGING_STOP = 0x04;
	private final byte ACTION_PAGING_START = 0x05;
	private final byte ACTION_EXTEND_TIME = 0x06;
	private final byte ACTION_TERMINATE = 0x07;

	// The party action type
	private final byte PARTY_UNMUTE = 0x00;
	/**
	 * Sent as decimal text in field 11 of an A303 request built by setPartyData.
	 */
	private final byte PARTY_MUTE = 0x01;
	private final byte PARTY_KICKOUT = 0x02;
	private final byte PARTY_CLEAR = 0x03;

	/**
	 * The current poller, or null when none runs; each startThread replaces it.
	 */
	private EventThread m_thread = null;

	/**
	 * Index 0 holds card/slot text, 1 the subject, 2 the start time and 3 the end time; only 1 and
	 * 3 are placed on the layout.
	 */
	private JLabel[] m_lbData = new JLabel[4];
	/**
	 * Recording, paging, terminate and close; their action commands stay the fixed titles even
	 * when setComponents changes the labels.
	 */
	private JButton[] m_buttons = new JButton[4];
	private JCheckBox m_chkLock = new JCheckBox(AppGlobal.getText("Lock"));
	private JButton m_btExtend = new JButton(AppGlobal.getText("Extend Time"));
	private JLabel m_lbSubject = new JLabel(AppGlobal.getText("Subject"));
	/**
	 * Receives the 14-byte request that createComponents builds from the parent's selected row.
	 */
	private ArrayList m_reqInprog = new ArrayList();
	/**
	 * The Change command picks an entry by the combo box index and reads the ID from field 18, the
	 * title from 25 and the start time from fields 1 to 8.
	 */
	private ArrayList m_inProgress = new ArrayList(); // save in progress conference
	private JComboBox m_combobox = null;
	/**
	 * Set by Terminate or by a passed end time, and cleared by Change; after each refresh the
	 * poller checks it and closes the dialog.
	 */
	private boolean m_bFinished = false;
	/**
	 * Lets the inner EventThread reach this dialog's setEnabled and REQUEST_PERIOD.
	 */
	private PA301ConferenceStatus m_this = null;
	
	// Column size
	private int[] m_colWidth = { 120, 100, 120, 110, 50, 60, 80 };
	private JPanel m_panProgress = null; // Please wait..;
	
	/**
	 * m_reqData is the parent's own array, so changes made through either one are seen by both.
	 * The column titles must be set before createComponents, because createTable builds the model
	 * from them.
	 */
	public PA301ConferenceStatus(AppConference parent) {
		m_parent = parent;
		m_reqData = m_parent.m_reqData;
		// Two header rows: the first five columns span both, and "Operation" spans the Status and
		// Action columns (see createTable).
		m_colTitle = new String[][] {
				{ "Phone", "Name", "Email", "Attendance Time", "Mute",
						"Operation", "" },
				{ "", "", "", "", "", "Status", "Action" } };
		m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);
		m_this = this;
		
		// Initialize parent data
		initParentData();
		
		// Create components
		createComponents();

		// Show dialog
		openDialog(AppGlobal.getText("Conference Status"), SIZE_WIDTH,
				SIZE_HEIGHT);
	}

	/**
	 * Create components
	 * - Recording Start / Paging Start / Terminate / Close
	 */
	private void createComponents() {
		// The titles also serve as action commands, so a button relabelled "Recording Stop" still
		// sends "Recording Start" and runActionEvent picks the direction from the label.
		String[] titles = { "Recording Start", "Paging Start", "Terminate",
				"Close" };
		new ButtonGroup();

		for ( int i = 0; i < m_buttons.length; i++ ) {
			m_buttons[i] = new JButton(AppGlobal.getText(titles[i]));
			m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
			m_buttons[i].setActionCommand(titles[i]);
			m_buttons[i].addActionListener(this);
		}
		
		for (int i = 0; i < m_lbData.length; i++) {
			m_lbData[i] = new JLabel();
			m_lbData[i].setFont(new Font("SansSerif", Font.PLAIN, 12));
			m_lbData[i].setBorder(new LineBorder(Color.darkGray));
		}

		m_chkLock.setActionCommand("Lock");
		m_chkLock.addActionListener(this);
		m_btExtend.setMargin(new Insets(0, 0, 0, 0));
		m_btExtend.setActionCommand("Extend Time");
		m_btExtend.addActionListener(this);

		// Create combobox
		String[] strComboData = new String[1];
		// Bytes 0-7 hold the start time fields from parent columns 1-8, bytes 8-9 the card
		// position, bytes 10-12 the conference ID from column 18, and byte 13 is zero.
		byte[] parentReqData = new byte[14];
		byte[] date = new byte[8];

		ArrayList parentListData = (ArrayList) m_parent.m_recvData
				.get(m_parent.m_selRow);

		for (int j = 0; j < 8; j++) {
			// A blank cell becomes -1, since parseInt would throw on it.
			if (((String) parentListData.get(j + 1)).trim().equals("")) {
				parentReqData[j] = -1;
			} else {
				// The byte cast keeps only the low 8 bits, so a field of 200 would become -56.
				parentReqData[j] = (byte) Integer
						.parseInt((String) parentListData.get(j + 1));
			}
		}

		System.arraycopy(m_cardPos, 0, parentReqData, 8, 2);
		AppFunctions.str2byte(parentReqData, 10, 3,
				(String) parentListData.get(18));
		parentReqData[13] = 0;
		m_reqInprog.add(parentReqData);

		// The shown start time takes the fields as the loop above read them, a blank one as -1.
		for (int j = 0; j < 8; j++) {
			date[j] = parentReqData[j];
		}

		// The combo box holds this single conference, so index 0 is always selected.
		strComboData[0] = AppGlobal.getText("Conference ID") + " : "
				+ (String) parentListData.get(18) + "   "
				+ AppGlobal.getText("Start Time") + " : "
				+ AppRunInfo.getCurrentDate(date);

		m_combobox = new JComboBox(strComboData);
		m_combobox.setSelectedIndex(0);
		
		m_layout.addComponent(m_combobox, 10, 10, 320, 22);

		m_layout.addComponent(m_lbData[3], 340, 10, 180, 22);
		m_lbData[3].setFont(new Font("SansSerif", Font.BOLD, 12));
		m_layout.addComponent(m_btExtend, 530, 10, 160, 22);

		// The progress icon stays hidden until setEnabled_ButtonAll shows it before a fetch;
		// setComponents hides it again afterwards.
		ImageIcon progressIcon = new ImageIcon(
				AppGlobal.class.getResource("/resources/images/menu2_sel.png"));
		m_panProgress = AppGlobal.getImage(progressIcon, 16, 16);
		m_panProgress.setPreferredSize(new Dimension(16, 16));
		m_panProgress.setVisible(false);
		m_layout.addComponent(m_panProgress, 690, 12, 16, 16);

		m_layout.addComponent(m_lbSubject, 10, 37, 60, 22);
		m_layout.addComponent(m_lbData[1], 80, 37, 440, 22);

		m_layout.addComponent(m_chkLock, 530, 37, 160, 22);

		m_layout.addComponent(m_buttons[0], 230, 487, 160, 22);
		m_layout.addComponent(m_buttons[1], 400, 487, 160, 22);
		m_layout.addComponent(m_buttons[2], 570, 487, 160, 22);

		// The status is fetched before createTable so that m_rowTitle and m_components already
		// hold rows for the model; the poller then fetches again at once, because it starts
		// without an interval.
		getConferenceStatus();
		createTable();

		// start thread
		startThread(false);
	}

	/**
	 * Get conference status from the system
	 */
	public void getConferenceStatus() {
		// Controls stay disabled for the duration of the fetch.
		setEnabled(false);
		// The page ID selects the status request that readDataFromSystem sends.
		m_pageInfo = new AppPageInfo("A301");

		// Test mode builds one fake record in the layout setComponents expects: 0-7 start, 8-15
		// end, 16 party count, 17 recording state, 18 paging state, 20 lock, 21 conference status,
		// then 13 fields per party from 25 (name, phone, email, 8 time fields, mute, status).
		if (AppGlobal.g_testMode) {
			m_recvData = new ArrayList();
			byte[] temp = { 0x00, 0x01, 0x0b, 0x05, 0x04, 0x0a, 0x05, -1 };
			ArrayList recvData = new ArrayList();

			for (int i = 0; i < 8; i++) {
				recvData.add(i, "" + m_reqData[i]);
			}

			for (int i = 0; i < 8; i++) {
				recvData.add(i + 8, "" + temp[i]);
			}

			recvData.add(16, "2"); // party
			recvData.add(17, "1"); // recording
			recvData.add(18, "0"); // paging
			recvData.add(19, "0");
			recvData.add(20, "1"); // lock
			recvData.add(21, "1"); // conference status

			recvData.add(22, "");
			recvData.add(23, "");
			recvData.add(24, "");

			// first party
			recvData.add(25, "aaa"); // name
			recvData.add(26, "1234"); // phone
			recvData.add(27, "khhujpoio[o[p"); // email

			for (int i = 0; i < 8; i++) {
				recvData.add(i + 28, "" + m_reqData[i]);
			}

			recvData.add(36, "0"); // mute
			recvData.add(37, "0"); // status
			
			// second party
			recvData.add(38, "bbb"); // name
			recvData.add(39, "4321"); // phone
			recvData.add(40, "test@mail.example"); // email

			for (int i = 0; i < 8; i++) {
				recvData.add(i + 41, "" + m_reqData[i]);
			}
			
			recvData.add(49, "1"); // mute
			recvData.add(50, "3"); // status

			m_recvData.add(0, recvData);
		} else { // ! g_testMode
			// retrieve data from system
			readDataFromSystem();
		}

		// Runs after both the test and the system path, so the controls always reflect the last
		// fetch.
		setComponents(); // Update components
		setEnabled(true);
	}

	/**
	 * Update components - m_components
	 */
	public void setComponents() {
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		String[] statusNames = { "Not In", "In", "Exited", "Remove", "Deactivated",
				"Active", "Password", "WhoAmI", "Greeting" };

		int status = 0;
		byte[] date = new byte[8];
		int party = 0;

		// Update components
		if ( m_recvData.size() == 0 ) {
			System.err.println("setComponents() >>  m_recvData.size() = "
					+ m_recvData.size());
		}
		
		m_panProgress.setVisible(false);

		// Each record rewrites the same labels and rows, so with several records the last one
		// wins.
		for ( int i = 0; i < m_recvData.size(); i++ ) {

			recvData = (ArrayList) m_recvData.get(i);

			// Card and slot are shown one-based: bytes 0 and 1 give "C1-S2".
			m_lbData[0].setText("C" + (m_reqData[8] + 1) + "-S" + (m_reqData[9] + 1));
			m_lbData[1].setText(m_cnfTitle);

			for ( int j = 0; j < 8; j++ ) {
				// Any non-numeric field throws NumberFormatException here.
				date[j] = (byte) Integer.parseInt((String) recvData.get(j));
			}
			
			m_lbData[2].setText(AppRunInfo.getCurrentDate(date));

			for ( int j = 0; j < 8; j++ ) {
				date[j] = (byte) Integer.parseInt((String) recvData.get(j + 8));
			}
			
			// setRefresh uses this copy to decide whether the conference has ended.
			System.arraycopy(date, 0, m_endTime, 0, 8);
			m_lbData[3].setText(AppGlobal.getText("End Time") + " : "
					+ AppRunInfo.getCurrentDate(date));

			// Recording button
			if ( ((String) recvData.get(17)).equals("0") ) {
				m_buttons[0].setEnabled(false);
				m_buttons[0].setText(AppGlobal.getText("Recording Disabled"));
			}
			else if ( ((String) recvData.get(17)).equals("1") ) {
				m_buttons[0].setEnabled(true);
				m_buttons[0].setText(AppGlobal.getText("Recording Start"));
			}
			else if ( ((String) recvData.get(17)).equals("2") ) {
				m_buttons[0].setEnabled(true);
				m_buttons[0].setText(AppGlobal.getText("Recording Stop"));
			}
			
			// paging button
			if ( ((String) recvData.get(18)).equals("0") ) {
				m_buttons[1].setEnabled(false);
				m_buttons[1].setText(AppGlobal.getText("Paging Disabled"));
			}
			else if ( ((String) recvData.get(18)).equals("1") ) {
				m_buttons[1].setEnabled(true);
				m_buttons[1].setText(AppGlobal.getText("Paging Start"));
			}
			else if ( ((String) recvData.get(18)).equals("2") ) {
				m_buttons[1].setEnabled(true);
				m_buttons[1].setText(AppGlobal.getText("Paging Stop"));
			}

			// terminate button
			m_buttons[2].setEnabled(true);

			// Lock checkbox
			m_chkLock.setEnabled(true);

			m_chkLock.setSelected( ((String) recvData.get(20)).equals("1") );

			// Extend button
			m_btExtend.setEnabled(true);

			// Status 3 stops the poller and reloads the parent but does not close this dialog or
			// set m_bFinished; the parent must be PA201ViewMyPage or PA201ViewMyPagePane, or the
			// cast fails.
			if ( ((String) recvData.get(21)).equals("3") ) {
				stopThread();

				if ( m_parent instanceof PA201ViewMyPage ) {
					((PA201ViewMyPage) m_parent).getMyPage();
				} else {
					((PA201ViewMyPagePane) m_parent).getMyPage();
				}

				if ( m_parent.m_bIsCallDlg ) { // set the main page
					m_parent.m_parent.runActionEvent("Refresh");
				}
			}

			m_components.clear();
			party = Integer.parseInt((String) recvData.get(16));

			// Each party takes 13 fields starting at 25: party 0 spans 25-37 and party 1 spans
			// 38-50. Within a party, k is the name, k+1 the phone, k+2 the email, k+3..k+10 the
			// time, k+11 mute and k+12 status.
			for ( int j = 0, k = 25; j < party; j++, k += 13 ) {
				compData = new ArrayList();
				
				// The phone (k+1) goes in column 0 ahead of the name (k), matching the column
				// titles.
				m_compLabel = new JLabel((String) recvData.get(k+1));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(0, m_compLabel);

				m_compLabel = new JLabel((String) recvData.get(k));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(1, m_compLabel);

				m_compLabel = new JLabel((String) recvData.get(k+2));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(2, m_compLabel);

				for ( int m = 0; m < 8; m++ ) {
					date[m] = (byte) Integer.parseInt((String) recvData.get(k+m+3));
				}

				m_compLabel = new JLabel(AppRunInfo.getCurrentDate(date));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(3, m_compLabel);

				// Get party status
				status = Integer.parseInt((String) recvData.get(k+12));

				// Mute checkbox
				m_compCheck = new JCheckBox();
				// Muting can only be changed for a party whose status is 1 (In).
				switch ( status ) {
				case 1: // In
					m_compCheck.setEnabled(true);
					break;

				default:
					m_compCheck.setEnabled(false);
					break;
				}

				m_compCheck.setSelected(((String) recvData.get(k+11)).equals("1"));
				// The row index as the command lets CheckSelectListener find the party.
				m_compCheck.setActionCommand("" + j);
				m_compCheck.addActionListener(new CheckSelectListener());
				m_compCheck.setHorizontalAlignment(SwingConstants.CENTER);
				compData.add(4, m_compCheck);

				// The status indexes statusNames, so it must lie between 0 and 8. Any other value
				// throws here, even though the button switch below has a default.
				m_compLabel = new JLabel(AppGlobal.getText(statusNames[status]));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(5, m_compLabel);

				// Operation button
				JButton btnKickout = new JButton();
				btnKickout.setEnabled(true);
				
				// Statuses 1, 6, 7 and 8 offer Remove (kick out); 2, 3 and 4 offer Clear; 0, 5 and
				// anything else get a disabled blank button. The suffix j is parsed back into the
				// party number in runActionEvent.
				switch (status) {
				case 0:
					btnKickout.setText("");
					btnKickout.setActionCommand("" + j);
					btnKickout.setEnabled(false);
					break;

				case 1:
					btnKickout.setText(AppGlobal.getText("Remove"));
					btnKickout.setActionCommand("Remove" + j);
					break;

				case 2:
					btnKickout.setText(AppGlobal.getText("Clear"));
					btnKickout.setActionCommand("Clear" + j);
					break;

				case 3:
					btnKickout.setText(AppGlobal.getText("Clear"));
					btnKickout.setActionCommand("Clear" + j);
					break;

				case 4:
					btnKickout.setText(AppGlobal.getText("Clear"));
					btnKickout.setActionCommand("Clear" + j);
					break;

				case 5:
					btnKickout.setText("");
					btnKickout.setActionCommand("" + j);
					btnKickout.setEnabled(false);
					break;

				case 6:
					btnKickout.setText(AppGlobal.getText("Remove"));
					btnKickout.setActionCommand("Remove" + j);
					break;

				case 7:
					btnKickout.setText(AppGlobal.getText("Remove"));
					btnKickout.setActionCommand("Remove" + j);
					break;

				case 8:
					btnKickout.setText(AppGlobal.getText("Remove"));
					btnKickout.setActionCommand("Remove" + j);
					break;

				default:
					btnKickout.setText("");
					btnKickout.setActionCommand("" + j);
					btnKickout.setEnabled(false);
					break;
				}

				btnKickout.setFont(new Font("SansSerif", Font.PLAIN, 12));
				btnKickout.setMargin(new Insets(0, 0, 0, 0));
				btnKickout.addActionListener(this);
				compData.add(6, btnKickout);
				m_components.add(j, compData);
			}
		}

		// One row-header entry per party; setRefresh passes this array to the model to set the row
		// count.
		m_rowTitle = new String[m_components.size()][1];
	}

	/**
	 * Create the jtable
	 */
	public void createTable() {
		// Create model
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			// Get cell value
			public Object getValueAt(int row, int col) {
				// Returns the stored Swing component itself; rows beyond m_components give null.
				if (row < m_components.size()) {
					ArrayList compData = (ArrayList) m_components.get(row);
					return compData.get(col);
				}

				return null;
			}

			// Set cell editable
			public boolean isCellEditable(int row, int col) {
				// Only the mute checkbox (4) and the action button (6) are editable, so that
				// clicks reach them.
				if (col != 4 && col != 6) {
					return false;
				}
				
				return true;
			}
		};

		// Set column width
		m_model.setColWidth(m_colWidth);
		m_model.setRowHeaderHidden();

		// Set column header
		for ( int i = 0; i < 5; i++ ) {
			// Columns 0-4 span both header rows, and the next call joins columns 5 and 6 under
			// "Operation".
			m_model.setColHeaderRowSpan(0, i, 2);
		}
		
		m_model.setColHeaderColSpan(0, 5, 2);

		// Create table
		m_table = new AppTable(m_model);
		m_layout.addComponent(m_table, 10, 64, 720, 418);
	}

	/**
	 * Send a conference action (lock, recording, paging, extend, terminate)
	 * 
	 * @param action
	 */
	private void saveActionData(byte action) {
		setEnabled(false);
		ArrayList saveData = new ArrayList();

		// Fields 0-9 are the start time and card position from m_reqData, field 10 is the
		// conference ID text from bytes 10-12, and field 11 is the action code; in test mode
		// nothing is sent.
		for ( int i = 0; i < 10; i++ ) {
			saveData.add(i, "" + m_reqData[i]);
		}

		saveData.add(10, AppFunctions.byte2str(m_reqData, 10, 3));
		saveData.add(11, action + "");

		m_pageInfo = new AppPageInfo("A302");

		if ( !AppGlobal.g_testMode ) {
			m_saveData = new ArrayList();
			m_saveData.add(0, saveData);

			// save or update data to the system
			saveDataToSystem();
		}

		setEnabled(true);
	}

	/**
	 * Set the party data
	 * 
	 * @param action : PARTY_UNMUTE/PARTY_MUTE/PARTY_KICKOUT/PARTY_CLEAR
	 * @param party : The party number
	 */
	private void setPartyData(byte action, int party) {
		// Same layout as saveActionData plus the party's row index in field 12 and a fixed 255 in
		// field 13; unlike that method, it does not disable the controls.
		ArrayList saveData = new ArrayList();

		for ( int i = 0; i < 10; i++ ) {
			saveData.add(i, "" + m_reqData[i]);
		}

		saveData.add(10, AppFunctions.byte2str(m_reqData, 10, 3));
		saveData.add(11, action + "");
		saveData.add(12, party + "");
		saveData.add(13, "255");

		m_pageInfo = new AppPageInfo("A303");

		if ( !AppGlobal.g_testMode ) {
			m_saveData = new ArrayList();
			m_saveData.add(0, saveData);

			// save or update data to the system
			saveDataToSystem();
		}
	}

	/**
	 * Start the EventThread
	 * 
	 * @param bInterval
	 */
	private void startThread(boolean bInterval) {
		// run reads m_bInterval, so it is set before start. True makes the thread first pause one
		// second with the dialog disabled; false makes it fetch at once.
		m_thread = new EventThread();
		m_thread.m_bInterval = bInterval;
		m_thread.start();
	}

	/**
	 * Stop the EventThread
	 */
	private void stopThread() {
		EventThread thread = m_thread;
		// From the poller itself only the flag is set, and its loop exits at its next check.
		if (thread != null) {
			thread.m_bIsStop = true;
			m_thread = null;
			// Stopped from outside, the poller is woken from its sleep and waited for, so no fetch
			// of it overlaps what the caller sends next. The wait lasts at most one period, as a
			// poller that shows a message waits for the event thread in turn.
			if (thread != Thread.currentThread()) {
				thread.interrupt();
				try {
					thread.join(REQUEST_PERIOD * 1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * Close dialog
	 */
	public void closeDialog() {
		// The poller is stopped before dispose so that no refresh touches the closed dialog.
		stopThread();
		dispose();
		
		if ( m_parent.m_bIsCallDlg ) {
			// show parent dialog
			m_parent.setVisible(true);
		}
	}

	/**
	 * Action perform method in AppPage
	 * 
	 * @param command
	 *            : command string
	 */
	public void runActionEvent(String command) {
		// Every command stops the poller first so the request does not overlap a fetch; all but
		// Close and Change restart it at the end with a one-second pause.
		stopThread();

		if ( command.equals("Recording Start") ) {
			// The direction comes from the label set by the last fetch: a label of "Recording
			// Stop" sends ACTION_RECORDING_STOP.
			if ( m_buttons[0].getText().trim().equals(AppGlobal.getText("Recording Start")) ) {
				saveActionData(ACTION_RECORDING_START);
			} else {
				saveActionData(ACTION_RECORDING_STOP);
			}

			// Stays disabled until the next fetch's setComponents re-enables it.
			m_buttons[0].setEnabled(false);
		}
		else if ( command.equals("Paging Start") ) {
			if ( m_buttons[1].getText().trim().equals(AppGlobal.getText("Paging Start")) ) {
				saveActionData(ACTION_PAGING_START);
			} else {
				saveActionData(ACTION_PAGING_STOP);
			}

			m_buttons[1].setEnabled(false);
		}
		else if ( command.equals("Terminate") ) {
			saveActionData(ACTION_TERMINATE);
			m_buttons[2].setEnabled(false);

			// The restarted poller sees this after its next fetch, shows the finished message and
			// closes the dialog.
			m_bFinished = true;
		}
		else if ( command.equals("Close") ) {
			closeDialog();
			return;
		}
		else if ( command.equals("Lock") ) {
			// The click has already toggled the checkbox, so a selected box sends ACTION_LOCK.
			if ( m_chkLock.isSelected() ) {
				saveActionData(ACTION_LOCK);
			} else {
				saveActionData(ACTION_UNLOCK);
			}
		}
		else if ( command.equals("Extend Time") ) {
			saveActionData(ACTION_EXTEND_TIME);
			m_btExtend.setEnabled(false);
		}
		else if ( command.contains("Remove") ) {
			// "Remove3" becomes "3", so party 3 is kicked out.
			command = command.replace("Remove", "");
			setPartyData(PARTY_KICKOUT, Integer.parseInt(command));
		}
		else if( command.contains("Clear") ) {
			command = command.replace("Clear", "");
			setPartyData(PARTY_CLEAR, Integer.parseInt(command));
		}
		else if ( command.equals("Change") ) { // Change conference ID
			// Writes the chosen conference into the parent's m_reqData in place (bytes 0-7 start
			// time, 8-9 card, 10-12 ID), which this dialog shares.
			ArrayList data = (ArrayList) m_inProgress.get(m_combobox.getSelectedIndex());

			m_cnfId = (String) data.get(18);
			m_cnfTitle = (String) data.get(25);

			for(int i = 0; i < 8; i++ ) {
				m_startTime[i] = (byte) Integer.parseInt((String) data.get(i + 1));
			}

			System.arraycopy(m_startTime, 0, m_parent.m_reqData, 0, 8);
			System.arraycopy(m_cardPos, 0, m_parent.m_reqData, 8, 2);
			AppFunctions.str2byte(m_parent.m_reqData, 10, 3, m_cnfId);
			m_reqData = m_parent.m_reqData;

			m_bFinished = false;

			if ( m_inProgress.size() > 0 ) {
				startThread(false);
			}

			return;
		}

		startThread(true);
	}

	/**
	 * This method set enabled ot disabled all
	 */
	private void setEnabled_ButtonAll(Boolean state) {
		// Shows the progress icon; setComponents hides it after the fetch and re-enables each
		// control according to the new state.
		m_panProgress.setVisible(true);
		
		for ( int i = 0; i < m_buttons.length; i++ ) {
			m_buttons[i].setEnabled(state);
		}
		
		m_chkLock.setEnabled(state);
		m_btExtend.setEnabled(state);

		// Each row has its checkbox in column 4 and its button in column 6.
		for ( int i = 0; i < m_components.size(); i++ ) {
			ArrayList compData = (ArrayList) m_components.get(i);
			((JCheckBox) compData.get(4)).setEnabled(state);
			((JButton) compData.get(6)).setEnabled(state);
		}
	}

	class CheckSelectListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// setComponents set the row index as the action command.
			int selRow = Integer.parseInt(e.getActionCommand());
			
			stopThread();

			// The model returns the same checkbox that fired the event, so a selected box sends
			// PARTY_MUTE.
			if ( ((JCheckBox) m_model.getValueAt(selRow, 4)).isSelected() ) {
				setPartyData(PARTY_MUTE, selRow);
			} else {
				setPartyData(PARTY_UNMUTE, selRow);
			}

			startThread(true);
		}
	}

	/**
	 * Refresh model
	 */
	public void setRefresh() {
		// Minutes of the clock to the end, compared as times (not as texts in the user's language).
		long time = AppRunInfo.getCurrentTime(m_endTime) / 60000 - AppDateTimer.getTimeInMillis() / 60000;
		
		// A reached end time marks the conference finished.
		if ( time <= 0 ) {
			// Both values are cut to whole minutes: an end in minute 605 with now in minute 604
			// gives 1 and the conference goes on, while now in minute 605 gives 0 and it is
			// finished.
			m_bFinished = true;
		}

		// Refresh table
		m_model.setRowHeaderNames(m_rowTitle);
		m_panMain.remove(m_table);
		m_layout.addComponent(m_table, 10, 64, 720, 418);
		m_panMain.repaint();
		// Ends any cell edit in progress so that no editor keeps a component from the old rows.
		m_table.getTable().editingStopped(null);
	}

	/**
	 * This class handles the renewal of conference status.
	 */
	class EventThread extends Thread {
		/**
		 * Volatile, because stopThread sets it from other threads.
		 */
		public volatile boolean m_bIsStop = false;
		public boolean m_bInterval = false;

		public void run() {

			// A poller started without an interval fetches before its first sleep.
			if ( m_bInterval == false ) {
				getConferenceStatus();
				setRefresh();
			}
			
			while (true) {
				try {

					// The normal wait is REQUEST_PERIOD seconds; after an action the first wait is
					// one second with the dialog disabled, and the flag is then cleared so later
					// waits are normal.
					if ( m_bInterval == false ) {
						Thread.sleep(m_this.REQUEST_PERIOD * 1000);
					}
					else {
						m_this.setEnabled(false);
						m_bInterval = false;
						Thread.sleep(1000);
						m_this.setEnabled(true);
					}

				} catch (InterruptedException e) {
					// The interrupt sent by stopThread ends the loop.
					break;
				}

				// Checked after each sleep, so a stop made during the sleep prevents another
				// fetch; a global lockout also ends polling.
				if (m_bIsStop || AppGlobal.g_isLockOut) {
					break;
				}

				// The fetch and the refresh run on this thread, not on the Swing event thread.
				setEnabled_ButtonAll(false);
				
				getConferenceStatus();
				setRefresh();

				// Closes if conference is finished
				if ( m_bFinished ) {
					// Polling stops before the modal message, which blocks this thread until it is
					// dismissed.
					stopThread();
					JOptionPane.showMessageDialog(null, AppGlobal
							.getText("Conference Finished"), AppGlobal
							.getText("Information"),
							JOptionPane.INFORMATION_MESSAGE);

					if(m_parent instanceof PA201ViewMyPage) {
						((PA201ViewMyPage)m_parent).getMyPage();
					} else {
						((PA201ViewMyPagePane)m_parent).getMyPage();
					}

					if ( m_parent.m_bIsCallDlg ) { // set the main page
						m_parent.m_parent.runActionEvent("Refresh");
					}

					// closeDialog calls stopThread again, but m_thread is already null, so that
					// call does nothing.
					closeDialog();
				}
			}
		}
	}

}
