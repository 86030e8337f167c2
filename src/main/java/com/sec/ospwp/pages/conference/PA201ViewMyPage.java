/*
 * Shows a Swing dialog listing the current user's conferences for one week, offset from the system
 * date, with buttons to step between weeks and to act on one selected row. getMyPage builds a
 * 22-byte request and fills m_recvData, with synthetic rows in test mode and readDataFromSystem
 * otherwise. setComponents then turns each record into a table row of a radio button and text
 * boxes. SelectListener sets m_selRow and enables buttons by the row's status, and runActionEvent
 * passes this page to the next page for the chosen action.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.AppTextBox;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class PA201ViewMyPage extends AppConference {
	/**
	 * Used both for the layout area and for openDialog, so the two sizes stay the same.
	 */
	private final int SIZE_WIDTH = 740;
	private final int SIZE_HEIGHT = 510;
	
	/**
	 * Indexes follow the titles array in createComponents: 0 "<", 1 ">", 2 Detail, 3 Watch, 4
	 * Cancel, 5 Reason, 6 Download, 7 Email, 8 Close; the rest of the class enables buttons by
	 * these indexes.
	 */
	private JButton[] m_buttons = new JButton[9];
	
	private JLabel m_lbDuration = new JLabel("", SwingConstants.CENTER);
	
	private ArrayList m_weekInfo = new ArrayList();
	/**
	 * Day offset given to AppRunInfo.addDate; "<" lowers it and ">" raises it by one.
	 */
	private int m_curWeek = 0;
	/**
	 * Index in m_recvData of the first record whose status is "2", or -1 when there is none.
	 */
	private int m_firstInProgRow = -1;
	
	/**
	 * m_layout must exist before createComponents, which loads the first page and builds the table
	 * before the dialog opens.
	 */
	public PA201ViewMyPage(AppConference parent, int curWeek) {
		m_parent = parent;
		m_curWeek = curWeek;

		// Eight titles, matching the eight cells built per row in setComponents and the eight
		// widths in createTable.
		m_colTitle = new String[][] {{"Select", "Card", "Conference ID", "Subject", "Status", "Start Time", "End Time", "Record"}};
		
		m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);
		
		initParentData();
		createComponents();
				
		openDialog(AppGlobal.getText("My Page"), SIZE_WIDTH, SIZE_HEIGHT);
	}
	
	public void createComponents() {
		String[] titles = {"<", ">", "Detail", "Watch", "Cancel", "Reason", "Download", "Email", "Close"};
		
		for (int i=0; i < m_buttons.length; i++) {
			m_buttons[i] = new JButton(AppGlobal.getText(titles[i]));
			m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
			// The command is the untranslated title, so runActionEvent matches English strings
			// whatever getText returns.
			m_buttons[i].setActionCommand(titles[i]);
			m_buttons[i].addActionListener(this);
		}
		m_layout.addComponent(m_buttons[0], 5, 10, 50, 22);
		
		m_lbDuration.setFont(new Font("SansSerif", Font.PLAIN, 15));
		m_layout.addComponent(m_lbDuration, 100, 10, 535, 22);

		m_layout.addComponent(m_buttons[1], 676, 10, 50, 22);
		
		// On-screen order, every 90 pixels, is Detail, Email, Cancel, Reason, Watch, Download,
		// Close, which differs from the array order.
		m_layout.addComponent(m_buttons[2], 106, 451, 80, 22);
		m_layout.addComponent(m_buttons[7], 196, 451, 80, 22);
		m_layout.addComponent(m_buttons[4], 286, 451, 80, 22);
		m_layout.addComponent(m_buttons[5], 376, 451, 80, 22);
		m_layout.addComponent(m_buttons[3], 466, 451, 80, 22);
		m_layout.addComponent(m_buttons[6], 556, 451, 80, 22);
		m_layout.addComponent(m_buttons[8], 646, 451, 80, 22);
		
		getMyPage();
	} // createComponents()
	
	/**
	 * Returns false only when readDataFromSystem fails; setComponents is then skipped, so the
	 * label and table keep the previous week even though m_reqData was already replaced.
	 */
	public boolean getMyPage() {
		// Row actions stay disabled until a row is selected; the arrows and Close are left as they
		// are.
		m_buttons[2].setEnabled(false);
		m_buttons[3].setEnabled(false);
		m_buttons[4].setEnabled(false);
		m_buttons[5].setEnabled(false);
		m_buttons[6].setEnabled(false);
		m_buttons[7].setEnabled(false);

		m_reqData = new byte[22];
		// Both 8-byte times come from the same addDate result and differ only in their first three
		// bytes, which are set to 0,0,0 for the start and to 0,59,23 for the end.
		System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 0, 8);
		m_reqData[0] = 0;
		m_reqData[1] = 0;
		m_reqData[2] = 0;

		System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 8, 8);
		m_reqData[8] = 0;
		m_reqData[9] = 59;
		m_reqData[10] = 23;

		// Bytes 16-17 hold the card position, bytes 18-19 the user id, and bytes 20-21 fixed
		// values.
		System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);		
		AppFunctions.tel2byte(m_reqData, 18, (String)AppGlobal.g_properties.get("USER_ID"));
		
		m_reqData[20] = 2;
		m_reqData[21] = (byte)0xff;

		m_pageInfo = new AppPageInfo("A201");
		// ArrayList.add(index, value) inserts and shifts later entries. For k of 1 to 3 this
		// leaves the id "aaa" at 18, k at 21, "0" at 22 and the subject at 25. The k == 0 inserts
		// leave id "201" at 18 and "2" at 21, so rows 0 and 2 are both in progress.
		if (AppGlobal.g_testMode) {
			m_recvData = new ArrayList();
			for (int k=0; k < 4; k++) {
				ArrayList recvData = new ArrayList();
				recvData.add(0, "");
				for (int i=0; i < m_reqData.length - 5; i++) {
					recvData.add(i+1, m_reqData[i] + "");
				}															
				recvData.add(17, "201");
				recvData.add(18, "aaa");

				recvData.add(19, "8");
				recvData.add(20, "1");
				recvData.add(21, k + "");  // 0: Reserved, 1: Cancel, 2: In Progress, 3: Completed
				if (k == 0) {
					recvData.add(17, "202");
					recvData.add(21, "2");
				}
				
				recvData.add(22, "0");
				recvData.add(23, "");
				recvData.add(24, "");
				recvData.add(25, "My Page Test" + k);
				m_recvData.add(k, recvData);
			}
		} else {
			if (!readDataFromSystem()) {
				return false;
			}
		}
		setComponents();
		
		// Must be reset before the scan, because getInProgressData sets it only while it is
		// negative.
		m_firstInProgRow = -1;
		// With any in-progress row, Watch is enabled and m_selRow points at the first one,
		// although no radio button shows as selected.
		if (getInProgressData().size() > 0) {
			m_buttons[3].setEnabled(true);
			m_selRow = m_firstInProgRow;
		}
		
		return true;
	} // getMyPage()
	
	/**
	 * Reads record fields 1-8 as the start time, 9-16 as the end time, 18 as the id, 21 as a
	 * status index, 22 as the record flag and 25 as the subject.
	 */
	public void setComponents() {
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		// The status field indexes this array, so it must parse as 0 to 3.
		String[] status = {"Reserved", "Canceled", "In Progress", "Completed"};
		byte[] date = new byte[8];

		System.arraycopy(m_reqData, 0, date, 0, 8);
		// trim drops the space after "~", giving a label like "start ~  end".
		m_lbDuration.setText(AppRunInfo.getCurrentDate(date) + " ~ ");

		System.arraycopy(m_reqData, 8, date, 0, 8);
		m_lbDuration.setText(m_lbDuration.getText().trim() + "  " + AppRunInfo.getCurrentDate(date));

		// New radio buttons are made on each load, so no row shows as selected afterwards, while
		// m_selRow keeps its old value.
		m_components.clear();
		for (int i=0; i < m_recvData.size(); i++)  {
			recvData = (ArrayList)m_recvData.get(i);

			compData = new ArrayList();
			
			m_compRadio = new JRadioButton();
			// The row index becomes the command that SelectListener parses back into m_selRow.
			m_compRadio.setActionCommand(i+"");
			m_compRadio.addActionListener(new SelectListener());
			m_compRadio.setHorizontalAlignment(SwingConstants.CENTER);
			compData.add(0, m_compRadio);
			
			m_compText = new AppTextBox();
			// Every row shows the same card cell, 1-based; for example m_cardPos {0, 2} gives
			// "C1-S3".
			m_compText.setText("C" + (m_cardPos[0] + 1) + "-S" + (m_cardPos[1] + 1));
			compData.add(1, m_compText);
			
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(18));
			compData.add(2, m_compText);
			
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(25));
			compData.add(3, m_compText);
			
			m_compText = new AppTextBox();
			m_compText.setText(status[Integer.parseInt((String)recvData.get(21))]);
			compData.add(4, m_compText);
			
			for (int j=0; j < 8; j++) {
				// Each field is parsed as an int and narrowed to a byte, so values above 127 wrap
				// to negative.
				date[j] = (byte)Integer.parseInt((String)recvData.get(j+1));
			}
			m_compText = new AppTextBox();
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			compData.add(5, m_compText);
			
			for (int j=0; j < 8; j++) {
				date[j] = (byte)Integer.parseInt((String)recvData.get(j+9));
			}
			m_compText = new AppTextBox();
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			compData.add(6, m_compText);
			
			m_compText = new AppTextBox();
			// Only "0" shows Yes; any other value shows No.
			m_compText.setText(((String)recvData.get(22)).equals("0") ? AppGlobal.getText("Yes") : AppGlobal.getText("No"));
			compData.add(7, m_compText);
			
			m_components.add(i, compData);
		}
		
		// One empty title per row, only to size the row header, which createTable hides.
		m_rowTitle = new String[m_components.size()][1];
		createTable();
	} // setComponents()
	
	public void createTable() {
		// Drops the previous table from the panel so reloads do not stack tables.
		if (m_table != null) {
			m_panMain.remove(m_table);
			m_model = null;
			m_table = null;
		}
		
		// Cells are served straight from m_components, so that list must be rebuilt before this
		// model is made.
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			@SuppressWarnings("static-access")
			public Object getValueAt(int row, int col) {
				ArrayList compData = (ArrayList)m_components.get(row);
				if (col == 0) {
					return (JRadioButton)compData.get(col);
				} else {
					return (AppTextBox)compData.get(col);				
				}
			}

			// Only the radio column is editable, which lets clicks reach the buttons.
			public boolean isCellEditable(int row, int col) {
			    if (col == 0)
			    	return true;
			    else
			    	return false;
			}
		};

		m_model.setColWidth(new int[] {50, 50, 60, 210, 70, 110, 110, 60});
		m_model.setRowHeaderHidden();

		m_table = new AppTable(m_model);
		m_table.getTable().setColumnSelectionAllowed(true);
		
		m_layout.addComponent(m_table, 5, 33, 723, 415);
	} // createTable()
	
	/**
	 * As a side effect, records the first matching row in m_firstInProgRow.
	 */
	public ArrayList getInProgressData() {
		ArrayList inProgress = new ArrayList();
		
		for (int i=0; i < m_recvData.size(); i++) {
			ArrayList recv = (ArrayList)m_recvData.get(i);
			if (((String)recv.get(21)).equals("2")) {
				// Only the first in-progress row is kept; getMyPage resets this to -1 for each
				// load, or it would point into the rows of the load before.
				if (m_firstInProgRow < 0) {
					m_firstInProgRow = i;
				}
				inProgress.add(recv);
			}
		}
		
		return inProgress;
 	}
	
	/**
	 * Builds a 14-byte request of the start time from record fields 1-8, the card position, the id
	 * as 3 bytes and a zero, then hides this dialog and opens the status page.
	 */
	private void showConferenceStatus() {
		m_reqData = new byte[14];

		if (m_selRow >= 0) {
			ArrayList recvData = (ArrayList)m_recvData.get(m_selRow);

			m_cnfId = (String)recvData.get(18);
			m_cnfTitle = (String)recvData.get(25);
			
			for (int i=0; i < 8; i++) {
				m_startTime[i] = (byte)Integer.parseInt((String)recvData.get(i+1));
			}
			System.arraycopy(m_startTime, 0, m_reqData, 0, 8);
			System.arraycopy(m_cardPos, 0, m_reqData, 8, 2);
			AppFunctions.str2byte(m_reqData, 10, 3, m_cnfId);
			m_reqData[13] = (byte)0;
		
			this.setVisible(false);
			new PA301ConferenceStatus(this);
		}
	} // showConferenceStatus()
	
	public void runActionEvent(String command) {
		if (command.equals("Close")) {
			closeDialog();
		} else if (command.equals("<")) {
			// If the load fails, the week is restored and this arrow is disabled until the other
			// arrow loads a week successfully.
			m_curWeek--;
			m_firstInProgRow = -1;
			if (getMyPage()) {
				if (!m_buttons[1].isEnabled()) {
					m_buttons[1].setEnabled(true);
				}
			} else {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Previous Week."));
				m_curWeek++;
				m_buttons[0].setEnabled(false);
			}
		} else if (command.equals(">")) {
			m_curWeek++;
			m_firstInProgRow = -1;
			if (getMyPage()) {
				if (!m_buttons[0].isEnabled()) {
					m_buttons[0].setEnabled(true);
				}
			} else {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Next Week."));
				m_curWeek--;
				m_buttons[1].setEnabled(false);
			}
		} else if (m_selRow >= 0) {
			if (command.equals("Detail")) {
				m_pageSource = 2;
				new PA202ViewDetailConference(this);
			} else if (command.equals("Watch")) {
				showConferenceStatus();
			} else if (command.equals("Cancel")) {
				new PA204CancelConference(this);
			} else if (command.equals("Reason")) {
				new PA206CancelConferenceDetail(this);
			} else if (command.equals("Download")) {
				downloadRecordingFile((ArrayList)m_recvData.get(m_selRow));
			} else if (command.equals("Email")) {
				new PA207ViewEmailDetail(this);
			}			
		} // if
	} // runActionEvent()
	
	/**
	 * The radio buttons share no group, so this listener clears the others itself and enables
	 * actions by the selected row's status.
	 */
	class SelectListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			m_selRow = Integer.parseInt(e.getActionCommand());
	    	int count = 0;
			for (int i=0; i < m_model.getRowHdrRowCount(); i++) {
				if (i != m_selRow) {
					((JRadioButton)m_model.getValueAt(i, 0)).setSelected(false);
				} else {
					m_buttons[3].setEnabled(false);
					m_buttons[4].setEnabled(false);
					m_buttons[5].setEnabled(false);
					m_buttons[6].setEnabled(false);
					m_buttons[7].setEnabled(false);

					ArrayList recvData = (ArrayList)m_recvData.get(m_selRow);
			    	m_buttons[2].setEnabled(true);
			    	// Detail is always enabled for the selected row, and Email only when field 23
			    	// is not "0".
			    	if (!((String)recvData.get(23)).equals("0")) {
			    		m_buttons[7].setEnabled(true);
			    	}
			    	
					switch (Integer.parseInt((String)recvData.get(21))) {
					case 0:	// Reserved
						m_buttons[4].setEnabled(true);
						break;
					case 1:	// Canceled
						m_buttons[5].setEnabled(true);
						break;
					case 2:	// In Progress
						m_buttons[3].setEnabled(true);
						break;
					case 3:	// Completed
						// Download needs the record field 22 to be "0" and a non-empty field 24.
						if (((String)recvData.get(22)).equals("0") && !((String)recvData.get(24)).equals("")) {
							m_buttons[6].setEnabled(true);
						}
						break;
					}
				}
				
				// After the others are cleared, only the clicked row can be counted, so count is 0
				// or 1.
				if (((JRadioButton)m_model.getValueAt(i, 0)).isSelected()) {
					count++;
				}
			} // for
			
			// A count of zero means the click turned the radio off; selection then falls back to
			// the first in-progress row so Watch still has a target, and the actions of the row
			// turned off are disabled.
			if (getInProgressData().size() > 0 && count == 0) {
				m_buttons[2].setEnabled(false);
				m_buttons[4].setEnabled(false);
				m_buttons[5].setEnabled(false);
				m_buttons[6].setEnabled(false);
				m_buttons[7].setEnabled(false);
				m_buttons[3].setEnabled(true);
				m_selRow = m_firstInProgRow;
			}
			
			// Radio states were changed outside the table's editing, so the table is repainted to
			// show them.
			m_table.repaint();
		}
	}
}
