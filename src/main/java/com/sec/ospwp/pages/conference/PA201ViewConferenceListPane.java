/*
 * Shows one week of the user's conference reservations as a table with one radio button per row,
 * and opens detail, cancel, participant or email pages for the chosen row. createComponents builds
 * the week navigation and action buttons, then calls getConferenceList. getConferenceList builds a
 * 22-byte request for week offset m_curWeek and fills m_recvData, either from the server or with
 * two test rows. It then calls setComponents, which turns each row into nine cell components and
 * calls createTable to rebuild the table in m_panMain. SelectListener stores the chosen row in
 * m_selRow and enables buttons from that row's fields, and runActionEvent moves between weeks or
 * hands this pane to the next page.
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
import java.awt.Color;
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

public class PA201ViewConferenceListPane extends AppConference {
	/**
	 * Indexed by the titles array in createComponents: 0 and 1 step a week back and forward, and
	 * 2, 3, 4 and 6 act on the selected row.
	 */
	private JButton[] m_buttons = new JButton[7];
	private JLabel m_lbDuration = new JLabel("", SwingConstants.CENTER);
	private ArrayList m_weekInfo = new ArrayList();
	/**
	 * Offset passed to AppRunInfo.addDate; runActionEvent steps it by one and undoes the step when
	 * a load fails.
	 */
	private int m_curWeek = 0;
	
	private JPanel m_topPane = null;
	private JPanel m_botPane = null;
	
	/**
	 * 사용자의 일정리스트를 보여주는 화면을 창조한다.
	 */
	public PA201ViewConferenceListPane(AppConference parent, int curWeek) {
		m_parent = parent;
		// The list always opens at offset zero, whatever curWeek is passed.
		m_curWeek = 0;
		// Nine titles, matching the nine components setComponents puts in each row and the nine
		// widths set in createTable.
		m_colTitle = new String[][] {{"Select", "Card", "Conference ID", "Subject", "Attendees", "Start Time", "End Time", "Email", "Owner"},
									};
		initParentData();
		
		createComponents();
	}
	
	/**
	 * 현재페지의 Components들을 창조하고 회의리스트를 읽어
	 * 화면을 재그린다.
	 */
	public void createComponents() {
		
		String[] titles = {"<", ">", "Conference Details", "Cancel Reservation", "Participant Info", "Close", "View Email"};

		for (int i=0; i<m_buttons.length; i++) {
			m_buttons[i] = new JButton(AppGlobal.getText(titles[i]));
			m_buttons[i].setMargin(new Insets(0,0,0,0));
			// The action command keeps the untranslated title, so the strings runActionEvent
			// compares stay the same whatever text AppGlobal.getText shows.
			m_buttons[i].setActionCommand(titles[i]);
			m_buttons[i].addActionListener(this);
		}
		
		AppGlobal.fixSize(m_buttons[0], new Dimension(150, 25));
		AppGlobal.fixSize(m_buttons[1], new Dimension(150, 25));
		
		AppGlobal.fixSize(m_buttons[4], new Dimension(150, 22));
		// Participant Info is sized and added to the bottom pane but stays hidden, while
		// SelectListener still toggles its enabled state.
		m_buttons[4].setVisible(false);
		AppGlobal.fixSize(m_buttons[2], new Dimension(150, 22));
		AppGlobal.fixSize(m_buttons[3], new Dimension(150, 22));
		AppGlobal.fixSize(m_buttons[6], new Dimension(150, 22));
		
		m_lbDuration.setFont(new Font("SansSerif", Font.PLAIN, 15));
		
		m_topPane = new JPanel(new BorderLayout());
		m_topPane.add(m_buttons[0], BorderLayout.WEST);
		m_topPane.add(m_buttons[1], BorderLayout.EAST);
		m_topPane.add(m_lbDuration, BorderLayout.CENTER);
		
		m_botPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_botPane.add(m_buttons[2]);
		m_botPane.add(m_buttons[3]);
		m_botPane.add(m_buttons[4]);
		m_botPane.add(m_buttons[6]);

		getConferenceList();
	}

	/**
	 * 현재 리용자가 가진 회의일정리스트를 서버에 요청한다.
	 * 전송하기위한 데이터를 만들고 카드에 해당한 회의리스트를 서버로부터 읽는다.
	 * 모든 읽기조작은 readDataFromSystem()을 리용한다.
	 */
	public boolean getConferenceList() {
		
		// No row is selected after a reload, so every row action button starts disabled until
		// SelectListener enables it.
		m_buttons[2].setEnabled(false);
		m_buttons[3].setEnabled(false);
		m_buttons[4].setEnabled(false);
		m_buttons[6].setEnabled(false);
		
		// Layout: bytes 0-7 hold the start date, 8-15 the end date, 16-17 the card position, and
		// the user ID is written from offset 18, followed by 0x00 and 0xff in bytes 20 and 21.
		m_reqData = new byte[22];
		System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 0, 8);
		m_reqData[0] = 0;
		m_reqData[1] = 0;
		m_reqData[2] = 0;
		// Both bounds copy the same date, so start and end differ only in their first three bytes,
		// set to 0, 0, 0 and 0, 59, 23.
		System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 8, 8);
		m_reqData[8] = 0;
		m_reqData[9] = 59;
		m_reqData[10] = 23;
		System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);
		AppFunctions.tel2byte(m_reqData, 18, (String)AppGlobal.g_properties.get("USER_ID"));
		m_reqData[20] = 0x00;
		m_reqData[21] = (byte)0xff;
		
		m_pageInfo = new AppPageInfo("A201");
		
		if (AppGlobal.g_testMode) {
			// Each fake row ends with 27 entries because ArrayList.add(index, e) inserts. The loop
			// fills indices 1-17 with request bytes 0-16, and each later insert pushes request
			// byte 16 one place right. As a result, 1-8 and 9-16 hold the dates, 17 the owner
			// "201", 18 the ID, 21 "0", 23 "1" and 25 the subject.
			m_recvData = new ArrayList();
			for (int k=0; k<2; k++) {
				ArrayList recvData = new ArrayList();
				recvData.add(0, "");
				for (int i=0; i<17; i++)
					recvData.add(i+1, m_reqData[i]+"");
				recvData.add(17, "201");
				recvData.add(18, "aaa");
				recvData.add(19, "8");
				recvData.add(20, "1");
				recvData.add(21, "0");
				recvData.add(22, "0");
				recvData.add(23, "1");
				recvData.add(24, "");
				recvData.add(25, "List Test"+k);
				m_recvData.add(k, recvData);
			}
		}
		else if (!readDataFromSystem())
			return false;
		
		// Reached only when rows were read; on a failed read the table is not rebuilt, and
		// runActionEvent uses the false result to step the week back.
		setComponents();
		return true;
	}
	
	/**
	 * 서버로부터 얻은 회의리스트를 Components로 바꾼다.
	 * 책임 :
	 * 1. Components들을 구성한다.
	 * 2. m_rowTitle을 만든다.
	 * 3. createTable()을 호출한다.
	 */
	public void setComponents() {
		
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;			
		byte[] date = new byte[8];
		
		System.arraycopy(m_reqData, 0, date, 0, 8);
		m_lbDuration.setText(AppRunInfo.getCurrentDate(date) + "  ~ ");
		System.arraycopy(m_reqData, 8, date, 0, 8);
		// Trimming drops the space after the tilde, so a start A and end B read "A  ~  B".
		m_lbDuration.setText(m_lbDuration.getText().trim() + "  " + AppRunInfo.getCurrentDate(date));
		
		// Cleared so rows from the previous load do not stay in the table.
		m_components.clear();
		for (int i=0; i<m_recvData.size(); i++) {
			recvData = (ArrayList)m_recvData.get(i);
			compData = new ArrayList();
			
			// 첫째 Column의 Component 구성
			m_compRadio = new JRadioButton();
			m_compRadio.setActionCommand(i+"");
			m_compRadio.addActionListener(new SelectListener());
			m_compRadio.setHorizontalAlignment(SwingConstants.CENTER);
			// Only rows whose field 17 equals the USER_ID property can be selected; other rows get
			// a disabled radio and grey cells, so with the test rows only user "201" can pick a
			// conference.
			if (!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compRadio.setEnabled(false);
			compData.add(0, m_compRadio);
												
			// 둘째 Column의 Component 구성
			m_compText = new AppTextBox();
			// Every row shows the parent's card position counted from one, for example cardPos {0,
			// 2} gives "C1-S3".
			m_compText.setText("C" + (m_parent.m_cardPos[0]+1) + "-S" + (m_parent.m_cardPos[1]+1));
			if (!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(0xc0, 0xc0, 0xc0));
			compData.add(1, m_compText);

			// 셋째 Column의 Component 구성
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(18));
			if (!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(0xc0, 0xc0, 0xc0));
			compData.add(2, m_compText);

			// 넷째 Column의 Component 구성
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(25));
			if (!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(0xc0, 0xc0, 0xc0));
			compData.add(3, m_compText);

			// 다섯째 Column의 Component 구성
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(19));
			if (!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(0xc0, 0xc0, 0xc0));
			compData.add(4, m_compText);

			// 여섯째 Column의 Component 구성
			for (int j=0; j<8; j++)
				date[j] = (byte)Integer.parseInt((String)recvData.get(j+1));
			m_compText = new AppTextBox();
			// Fields 1-8 hold the start date as decimal byte strings; parsing them and casting
			// back rebuilds the eight bytes that getCurrentDate reads, reusing the date buffer.
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			if (!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(0xc0, 0xc0, 0xc0));
			compData.add(5, m_compText);

			// 일곱째 Column의 Component 구성
			for (int j=0; j<8; j++)
				date[j] = (byte)Integer.parseInt((String)recvData.get(j+9));
			m_compText = new AppTextBox();
			// Fields 9-16 hold the end date in the same form.
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			if (!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(0xc0, 0xc0, 0xc0));
			compData.add(6, m_compText);

			// 여덟째 Column의 Component 구성
			m_compText = new AppTextBox();
			// Field 23 equal to "0" shows No and any other value Yes; SelectListener applies the
			// same test to View Email.
			m_compText.setText(((String)recvData.get(23)).equals("0")?AppGlobal.getText("No"):AppGlobal.getText("Yes"));
			if (!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(0xc0, 0xc0, 0xc0));
			compData.add(7, m_compText);

			// 아홉째 Column의 Component 구성
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(17));
			if (!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(0xc0, 0xc0, 0xc0));
			compData.add(8, m_compText);

			// Components들을 Components 리스트에 추가한다.			
			m_components.add(i, compData);
		}		
		
		// One empty title per row; the header column is hidden in createTable.
		m_rowTitle = new String[m_components.size()][1];
		createTable();
	}
	
	/**
	 * 모델을 창조하고 Components를 가진 표를 창조한다.
	 */
	public void createTable() {
		// A reload replaces the table, so the old one is removed from m_panMain first rather than
		// being stacked beside the new one.
		if (m_table != null) {
			m_panMain.remove(m_table);			
			m_model = null;
			m_table = null;			
		}

		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			// Cells are the stored components themselves, looked up by row and column in
			// m_components.
			public Object getValueAt(int row, int col) {
				ArrayList compData = (ArrayList)m_components.get(row);
				if (col == 0) return (JRadioButton)compData.get(col);
				else return (AppTextBox)compData.get(col);

			}
			
			// Only column 0, the radio column, is editable.
			public boolean isCellEditable(int row, int col){
				if (col == 0) return true;
				else return false;
			}							
		};
		m_model.setColWidth(new int[] {50,50,60,150,70,110,110,60,60});
		m_model.setRowHeaderHidden();

		m_table = new AppTable(m_model);
		m_table.getTable().setColumnSelectionAllowed(true);
		m_panMain.setLayout(new BorderLayout());
		// Swing removes a component from its container before adding it again, so repeating these
		// adds on each reload keeps one copy of the top and bottom panes.
		m_panMain.add(m_topPane, BorderLayout.NORTH);
		m_panMain.add(m_table, BorderLayout.CENTER);
		m_panMain.add(m_botPane, BorderLayout.SOUTH);
	}
	
	public JPanel getPagePane() {
		return m_panMain;
	}
	
	
	/**			
	 * 대응하는 단추가 눌리웠을때의 동작을 진행한다.
	 * 한주후의, 한주전의 회의리스트조회를 하거나, 회의가 선택된 경우
	 * 회의상세정보, 예약취소, 참가자정보, 이메일열람 화면을 연다.
	 */
	public void runActionEvent(String command) {
		if (command.equals("<")) {
			
			// If the load fails, the offset is restored and this button disabled; a later
			// successful step forward re-enables it.
			m_curWeek--;
			if (getConferenceList()) {
				if (!m_buttons[1].isEnabled())
					m_buttons[1].setEnabled(true);
			}
			else {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Previous Week."));
				m_curWeek ++;
				m_buttons[0].setEnabled(false);
			}
		}
		else if (command.equals(">")) {
			// Mirrors the backward step: on failure the offset is restored and the forward button
			// disabled.
			m_curWeek++;
			if (getConferenceList()) {
				if (!m_buttons[0].isEnabled())
					m_buttons[0].setEnabled(true);
			}
			else {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Next Week."));
				m_curWeek --;
				m_buttons[1].setEnabled(false);
			}
		}
		else if (command.equals("Refresh")) {
			getConferenceList();
		}
		else if (m_selRow >= 0) {

			// Row actions need a selection made through SelectListener; this pane is hidden and
			// passed as the parent of the page that opens.
			setVisible(false);
			
			if (command.equals("Conference Details")) {
				m_pageSource = 0;
				new PA202ViewDetailConference(this);
			}
			else if (command.equals("Cancel Reservation")) {
				new PA204CancelConference(this);
			}
			else if (command.equals("Participant Info")) {
				new PA203ViewPartyList(this);				
			}
			else if (command.equals("View Email")) {
				new PA207ViewEmailDetail(this);
			}
		}
	}

	/**
	 * 라디오단추의 선택동작을 처리한다.
	 * 선택된 라디오단추만이 선택상태로 남고 다른 라디오단추들은 모두 취소상태로
	 * 바뀐다.
	 * 그리고 선택된 회의에 따라 세부단추들을 활성상태 또는 비활성상태로
	 * 변경한다.
	 */
	class SelectListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The radio's action command is its row index, set in setComponents.
			m_selRow = Integer.parseInt(e.getActionCommand());
			// The radios share no ButtonGroup, so this loop clears every other row's radio to keep
			// a single selection.
			for (int i=0; i<m_model.getRowHdrRowCount(); i++) {
				if (i != m_selRow)
					((JRadioButton)m_model.getValueAt(i, 0)).setSelected(false);
				else {
					ArrayList recvData = (ArrayList)m_recvData.get(m_selRow);

					// Field 21 equal to 0 enables details, cancel and participants. Any other
					// value disables them.
					switch (Integer.parseInt((String)recvData.get(21))) {
						case 0:
							m_buttons[2].setEnabled(true);
							m_buttons[3].setEnabled(true);
							m_buttons[4].setEnabled(true);
							break;
						default:
							m_buttons[2].setEnabled(false);
							m_buttons[3].setEnabled(false);
							m_buttons[4].setEnabled(false);
							break;
					}
					
					// Test rows have field 21 "0" and field 23 "1", so selecting one enables
					// details, cancel, participants and email.
					if (!((String)recvData.get(23)).equals("0"))
						m_buttons[6].setEnabled(true);
					else
						m_buttons[6].setEnabled(false);
				}
			}
			// Repaint so the cleared radios show their new state in the table.
			m_table.repaint();
		}
	}	
}
