/*
 * Lists the conferences for one day in a table with a radio button per row. The day is the system
 * date moved by m_curWeek through AppRunInfo.addDate, and the action buttons that fit the selected
 * row's status are enabled. getInProgress builds a 22-byte A201 request and loads rows from the
 * system, or four sample rows in test mode. setComponents and createTable then rebuild the table
 * between a navigation bar and a button bar. The first In Progress row is selected by default;
 * SelectListener changes m_selRow and the enabled buttons, runActionEvent opens the page for the
 * chosen action, and "<" and ">" move m_curWeek back if loading fails.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.AppTextBox;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class PA201InProgress extends AppConference
{
	/**
	 * Indices follow the titles array in createComponents: 0 "<", 1 ">", 2 Detail, 3 Watch, 4
	 * Cancel, 5 Reason, 6 Download, 7 Email, 8 Close.
	 */
	private JButton[] m_buttons = new JButton[9];
	private JLabel	m_lbDuration = new JLabel("", SwingConstants.CENTER);

	private ArrayList	m_weekInfo = new ArrayList();
	/**
	 * Offset given to AppRunInfo.addDate with the system time; starts at 0 and changes by one per
	 * "<" or ">" click.
	 */
	private int 		m_curWeek = 0;

	/**
	 * Row index of the first In Progress conference, or -1; only getInProgressData sets it, and
	 * the week buttons reset it before each reload.
	 */
	private int			m_firstInProgRow = -1;

	/**
	 * When false, showConferenceStatus still fills m_cnfId, m_cnfTitle, m_startTime and the
	 * request bytes but does not open the status page.
	 */
	public	boolean		m_bShowStatus = true;
	
	private JPanel		m_topPane = null;
	private JPanel		m_botPane = null;
	
	public PA201InProgress(AppConference parent, int curWeek)
	{
		m_parent = parent;
		m_curWeek = 0;
		
		// Column Title
		m_colTitle = new String[][] {
				{"Select", "Card", "Conference ID", "Subject", "Status", "Start Time", "End Time", "Record"}
		};

		initParentData();
		createComponents();
	}
	
	public void createComponents()
	{
		String[] titles = { "<", ">", "Detail", "Watch", "Cancel", "Reason", "Download", "Email", "Close" };
		for (int i=0; i<m_buttons.length; i++) {
			m_buttons[i] = new JButton(AppGlobal.getText(titles[i]));
			m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
			// The untranslated title is the action command, so runActionEvent matches English
			// names whatever AppGlobal.getText returns.
			m_buttons[i].setActionCommand(titles[i]);
			m_buttons[i].addActionListener(this);
		}
		
		AppGlobal.fixSize(m_buttons[0], new Dimension(150, 25));
		AppGlobal.fixSize(m_buttons[1], new Dimension(150, 25));
		AppGlobal.fixSize(m_buttons[2], new Dimension(80, 22));
		AppGlobal.fixSize(m_buttons[7], new Dimension(80, 22));
		AppGlobal.fixSize(m_buttons[4], new Dimension(80, 22));
		AppGlobal.fixSize(m_buttons[5], new Dimension(80, 22));
		AppGlobal.fixSize(m_buttons[3], new Dimension(80, 22));
		AppGlobal.fixSize(m_buttons[6], new Dimension(80, 22));
		m_lbDuration.setFont(new Font("SansSerif", Font.PLAIN, 15));
		
		m_topPane = new JPanel(new BorderLayout());
		m_topPane.add(m_buttons[0], BorderLayout.WEST);
		m_topPane.add(m_buttons[1], BorderLayout.EAST);
		m_topPane.add(m_lbDuration, BorderLayout.CENTER);
		
		// The bottom bar shows Detail, Email, Cancel, Reason, Watch, Download, an order that
		// differs from the array indices.
		m_botPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_botPane.add(m_buttons[2]);
		m_botPane.add(m_buttons[7]);
		m_botPane.add(m_buttons[4]);
		m_botPane.add(m_buttons[5]);
		m_botPane.add(m_buttons[3]);
		m_botPane.add(m_buttons[6]);

		getInProgress();
	}
	
	/**
	 * In Progress Data를 가져온다.
	 */
	public boolean getInProgress()
	{
		// Buttons 2-7 start disabled on every load; only Watch may be re-enabled below, and the
		// rest wait for a radio selection.
		m_buttons[2].setEnabled(false);
		m_buttons[3].setEnabled(false);
		m_buttons[4].setEnabled(false);
		m_buttons[5].setEnabled(false);
		m_buttons[6].setEnabled(false);
		m_buttons[7].setEnabled(false);
		
		// Layout: 0-7 start time, 8-15 end time, 16-17 card and slot, 18-19 user ID, 20 the In
		// Progress kind, 21 the default marker.
		m_reqData = new byte[22];
		// 시작 날짜
		System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 0, 8);
		// Start of the day at 00:00:00; the end below is 23:59:00 on the same date.
		m_reqData[0] = 0; // second
		m_reqData[1] = 0; // minute
		m_reqData[2] = 0; // hour
		// 종료 날짜
		System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 8, 8);
		m_reqData[8]  = 0;  // second
		m_reqData[9]  = 59; // minute
		m_reqData[10] = 23; // hour
		// 카드번호
		System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);
		// User ID
		AppFunctions.tel2byte(m_reqData, 18, (String) AppGlobal.g_properties.get("USER_ID")); // User ID
		// 0x03: In Progress
		m_reqData[20] = 3;
		// 0xff: Default
		m_reqData[21] = (byte) 0xff;
		
		// page info를 request한다.
		m_pageInfo = new AppPageInfo("A201");
		
		if (AppGlobal.g_testMode) {
			int			i = 0;
			
			m_recvData = new ArrayList();
			// Four sample rows copy the request's first 17 bytes as fields 1-17 and give row k
			// status k; row 0 gets two extra inserts at 17 and 21, which shift the later fields.
			for (int k=0; k<4; k++) {
				ArrayList recvData = new ArrayList();
				recvData.add(0, "");
				for (i=0; i<17; i++) {
					recvData.add(i+1, ""+m_reqData[i]);
				}
				recvData.add(17, "201");
				recvData.add(18, "aaa");
				recvData.add(19, "8");  // Record
				recvData.add(20, "1");
				recvData.add(21, ""+k);  // Conference Status
				if (k==0) {
					recvData.add(17, "202");
					recvData.add(21, "2");  // Conference Status
				}
				recvData.add(22, "0");
				recvData.add(23, "");  // Email
				recvData.add(24, "");  // Recording File Name
				recvData.add(25, "My Page Test"+k); // Conference Title

				m_recvData.add(k, recvData);
			}
		}
		else {
			// 테스트 모드가 아닌 경우 메세지를 전송, 수신한다.
			if (!readDataFromSystem()) // 수신에 실패하면 종료한다.
				return false;
		}
		
		// In Progress table을 만든다.
		setComponents();
		// getInProgressData records m_firstInProgRow as a side effect, which is why the week
		// buttons reset it to -1 before calling getInProgress.
		if (getInProgressData().size() > 0) {
			m_buttons[3].setEnabled(true);
			m_selRow = m_firstInProgRow;
		}

		return true;
	}

	/**
	 * 컴포넌트를 등록한다.
	 */
	public void setComponents()
	{
		ArrayList		recvData = new ArrayList();
		ArrayList 		compData = null;
		String			status[] = {"Reserved",  "Canceled", "In Progress", "Completed"};
		byte[]			date = new byte[8];
		
		// 시간 정보를 표시한다.
		System.arraycopy(m_reqData, 0, date, 0, 8);
		// trim drops the trailing space of " ~ ", so with dates A and B the label reads "A ~  B",
		// with two spaces before B.
		m_lbDuration.setText(AppRunInfo.getCurrentDate(date) + " ~ ");
		System.arraycopy(m_reqData, 8, date, 0, 8);
		m_lbDuration.setText(m_lbDuration.getText().trim() + "  " + AppRunInfo.getCurrentDate(date));
		
		m_components.clear();
		for (int i=0; i<m_recvData.size(); i++) {
			// Each received row is a list of strings: 1-8 start time, 9-16 end time, 18 conference
			// ID, 19 record flag, 21 status and 25 subject, read by position.
			recvData = (ArrayList) m_recvData.get(i);
			compData = new ArrayList();
			
			// column - 0 : Radio Button
			m_compRadio = new JRadioButton();
			// The row index as action command lets SelectListener find the row without searching.
			m_compRadio.setActionCommand(""+i);
			m_compRadio.addActionListener(new SelectListener());
			m_compRadio.setHorizontalAlignment(SwingConstants.CENTER);
			compData.add(0, m_compRadio);

			// column - 1 : Card/Slot Position
			m_compText = new AppTextBox();
			// Card and slot are stored from 0 and shown from 1, so m_cardPos {0, 2} displays
			// "C1-S3"; every row shows this page's position, not a per-row value.
			m_compText.setText("C"+(m_cardPos[0]+1) + "-S"+ (m_cardPos[1]+1)); // Card / Slot
			compData.add(1, m_compText);
			// column - 2 : Conference ID
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(18)); // Conference ID
			compData.add(2, m_compText);
			// Column - 3 : Conference Subject
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(25)); // Subject
			compData.add(3, m_compText);
			// Column - 4 : Status
			m_compText = new AppTextBox();
			// The status field indexes the status array: 0 Reserved, 1 Canceled, 2 In Progress, 3
			// Completed; any other number throws ArrayIndexOutOfBoundsException.
			m_compText.setText(AppGlobal.getText(status[Integer.parseInt((String)recvData.get(21))])); // Status
			compData.add(4, m_compText);
			
			// column - 5 : Start Time
			for (int j=0; j<8; j++)
				date[j] = (byte)Integer.parseInt((String)recvData.get(j+1));
			m_compText = new AppTextBox();
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			compData.add(5, m_compText);
			// Column - 6 : End Time
			for (int j=0; j<8; j++)
				date[j] = (byte) Integer.parseInt((String)recvData.get(j+9));
			m_compText = new AppTextBox();
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			compData.add(6, m_compText);
			// Column - 7 : Record
			m_compText = new AppTextBox();
			// Only "1" shows Yes; any other value, such as the sample "8", shows No.
			m_compText.setText(((String)recvData.get(19)).equals("1") ? AppGlobal.getText("Yes") : AppGlobal.getText("No")); // Record
			compData.add(7, m_compText);
			
			m_components.add(i, compData);
		}
		
		m_rowTitle = new String[m_components.size()][1];
		createTable();
	}

	/**
	 * 테이블을 생성한다.
	 */
	public void createTable()
	{
		// 컴포넌트를 등록한다.
		if (m_table != null)
		{
			// The old table is removed before the new model is made, so reloading replaces the
			// table instead of adding a second one.
			m_panMain.remove(m_table);
			m_model = null;
			m_table = null;
		}
		// table model을 정의한다.
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			public Object getValueAt(int row, int col) {
				ArrayList compData = (ArrayList)m_components.get(row);
				if (col == 0)
					return (JRadioButton) compData.get(col);
				else
					return (AppTextBox) compData.get(col);
			}
			public boolean isCellEditable(int row, int col){
	            // Only the radio column is editable, so clicks reach the radio buttons while the
	            // text cells stay read-only.
	            if (col == 0) {
					return true;
				} else {
					return false;
				}
	        }
		};

		// Eight widths, one per column title, 720 in all.
		m_model.setColWidth(new int[] {50, 50, 60, 210, 70, 110, 110, 60});
		m_model.setRowHeaderHidden();

		// Table을 화면에 표시되도록 한다.
		m_table = new AppTable(m_model);
		m_table.getTable().setColumnSelectionAllowed(true); 
		
		// The three panes are added again on every rebuild; BorderLayout holds one component per
		// position, so the new table takes the centre.
		m_panMain.setLayout(new BorderLayout());
		m_panMain.add(m_topPane, BorderLayout.NORTH);
		m_panMain.add(m_table, BorderLayout.CENTER);
		m_panMain.add(m_botPane, BorderLayout.SOUTH);
	}
	
	/**
	 * Returns the rows whose status field is "2", in their original order; the lists added are the
	 * same row objects held in m_recvData.
	 */
	public ArrayList getInProgressData()
	{
		ArrayList inProgress = new ArrayList();
		ArrayList recv = null;
		
		for (int i=0; i<m_recvData.size(); i++) {
			recv = (ArrayList) m_recvData.get(i);
			// "2" is In Progress in the status array. The first such row is recorded only while
			// m_firstInProgRow is -1, so callers reset it before reloading a week.
			if (((String)recv.get(21)).equals("2")) {
				if (m_firstInProgRow < 0) {
					m_firstInProgRow = i;
				}
				inProgress.add(recv);
			}
		}
		return inProgress;
	}
	
	public void showConferenceStatus()
	{
		m_reqData = new byte[14];

		if (m_selRow < 0)
			return;
		
		// Conference Page을 요청한다.
		ArrayList recvData = (ArrayList) m_recvData.get(m_selRow);
		m_cnfId = (String) recvData.get(18);
		m_cnfTitle = (String) recvData.get(25);
		for (int i=0; i<8; i++) {
			m_startTime[i] = (byte) Integer.parseInt((String)recvData.get(i+1));
		}

		// 14-byte request: 0-7 the selected start time, 8-9 card and slot, 10-12 conference ID, 13
		// zero.
		System.arraycopy(m_startTime, 0, m_reqData, 0, 8);
		System.arraycopy(m_cardPos, 0, m_reqData, 8, 2);
		AppFunctions.str2byte(m_reqData, 10, 3, m_cnfId);
		m_reqData[13] = 0x00;
		
		if (m_bShowStatus) {
			// The list is hidden before PA301ConferenceStatus is created with this page as its
			// parent.
			setVisible(false);
			new PA301ConferenceStatus(this);
		}
	}
	
	public JPanel getPagePane() {
		return m_panMain;
	}

	/**
     * Radio Select Event Listener
     */
    class SelectListener implements ActionListener
    {
    	public void actionPerformed(ActionEvent e)
    	{
    		m_selRow = Integer.parseInt(e.getActionCommand());
    		// Select한 Row외에 다른 Row는 선택하지 않는다.
    		JRadioButton compRadio = null;
    		ArrayList recvData = null;
    		int	selected = 0;
    		
    		// All rows but the clicked one are unchecked, the clicked row decides the buttons, and
    		// the count of checked radios shows whether the click unchecked it.
    		for (int i=0; i<m_model.getRowHdrRowCount(); i++) {
    			if (i != m_selRow)
    				((JRadioButton) m_model.getValueAt(i, 0)).setSelected(false);
    			else {
    				m_buttons[3].setEnabled(false);
    				m_buttons[4].setEnabled(false);
    				m_buttons[5].setEnabled(false);
    				m_buttons[6].setEnabled(false);
    				m_buttons[7].setEnabled(false);
    				
    				recvData = (ArrayList) m_recvData.get(m_selRow);
   					// Detail is enabled for any selected row, and Email only when field 23 is not
   					// "0".
   					m_buttons[2].setEnabled(true);
    				if (!((String) recvData.get(23)).equals("0"))
    					m_buttons[7].setEnabled(true);

    				// Reserved enables Cancel, Canceled enables Reason, In Progress enables Watch,
    				// and Completed enables Download only if field 22 is "0" and field 24, the
    				// recording file name, is not empty.
    				switch (Integer.parseInt((String) recvData.get(21))) { // Conference Status
    				case 0:
        				m_buttons[4].setEnabled(true);
    					break;
    				case 1:
        				m_buttons[5].setEnabled(true);
    					break;
    				case 2:
        				m_buttons[3].setEnabled(true);
    					break;
    				case 3:
    					if ((((String)recvData.get(22)).equals("0")) && !((String)recvData.get(24)).equals(""))
    						m_buttons[6].setEnabled(true);
    					break;
    				default:
    					break;
    				}
    				
    			}
				compRadio = (JRadioButton) m_model.getValueAt(i, 0);
				if (compRadio.isSelected()) {
					selected++;
				}
    		}
    		// Unchecking the clicked radio leaves no selection, so if any In Progress row exists
    		// the page falls back to the first one with only Watch enabled, as after loading.
    		if ((getInProgressData().size() > 0) && (selected == 0)) {
				m_buttons[2].setEnabled(false);
				m_buttons[4].setEnabled(false);
				m_buttons[5].setEnabled(false);
				m_buttons[6].setEnabled(false);
				m_buttons[7].setEnabled(false);
				m_buttons[3].setEnabled(true);
				m_selRow = m_firstInProgRow;
			}
    		m_table.repaint();
    	}
    }

    
	@Override
	public void runActionEvent(String command)
	{
		if (command.equals("Close")) {
			closeDialog();
		}
		else if (command.equals("<")) {
			// m_firstInProgRow is cleared so that getInProgressData can find the first In Progress
			// row again for the new date.
			m_curWeek--;
			m_firstInProgRow = -1;

			if (getInProgress()) {
				if (!m_buttons[1].isEnabled())
					m_buttons[1].setEnabled(true);
			}
			else {
				// On failure the offset is restored and "<" stays disabled until a successful ">"
				// load enables it again.
				JOptionPane.showMessageDialog(null, 
						AppGlobal.getText("No Data exists for Previous Week."));
				m_curWeek++;
				m_buttons[0].setEnabled(false);
			}
		}
		else if (command.equals(">")) {
			m_curWeek++;
			m_firstInProgRow = -1;

			if (getInProgress()) {
				if (!m_buttons[0].isEnabled())
					m_buttons[0].setEnabled(true);
			}
			else {
				JOptionPane.showMessageDialog(null, 
						AppGlobal.getText("No Data exists for Next Week."));
				m_curWeek--;
				m_buttons[1].setEnabled(false);
			}
		}
		else if (m_selRow >= 0) {
			if (command.equals("Detail")) {
				m_pageSource = 2;
				new PA202ViewDetailConference(this);
			}
			else if (command.equals("Watch")) {
				showConferenceStatus();
			}
			else if (command.equals("Cancel")) {
				new PA204CancelConference(this);
			}
			else if (command.equals("Reason")) {
				new PA206CancelConferenceDetail(this);
			}
			else if (command.equals("Download")) {
				// Download receives the selected row's field list, which holds the recording file
				// name at index 24.
				downloadRecordingFile((ArrayList) m_recvData.get(m_selRow));
			}
			else if (command.equals("Email")) {
				new PA207ViewEmailDetail(this);
			}
		}
	}
}
