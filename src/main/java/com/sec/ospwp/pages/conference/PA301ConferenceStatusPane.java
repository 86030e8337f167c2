/*
 * Shows the live status of one in-progress conference, chosen from a combo box built from the
 * parent's in-progress list, and sends the operator's conference and participant actions. A status
 * fetch under page "A301" fills m_recvData, setComponents turns that flat string list into
 * per-participant rows in m_components, and createTable wraps those rows in the table model. An
 * EventThread repeats the fetch every three seconds. Each user action first stops that thread,
 * sends an "A302" conference action or an "A303" participant action through saveDataToSystem, then
 * starts a thread that pauses one second before its next fetch. The request buffer m_reqData is
 * the same array the parent holds.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppDateTimer;
import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class PA301ConferenceStatusPane extends AppConference
{
	/**
	 * Seconds between fetches; stopThread also uses it as the longest wait for the thread to end.
	 */
	private final int REQUEST_PERIOD = 3;

	/**
	 * Conference action codes, sent as field 11 of the "A302" record built by saveActionData.
	 */
	private final byte ACTION_UNLOCK = 0;
	private final byte ACTION_LOCK= 1;
	private final byte ACTION_RECORDING_STOP = 2;
	private final byte ACTION_RECORDING_START = 3;
	private final byte ACTION_PAGING_STOP = 4;
	private final byte ACTION_PAGING_START = 5;
	private final byte ACTION_EXTEND_TIME = 6;
	private final byte ACTION_TERMINATE = 7;

	/**
	 * Participant action codes, sent as field 11 of the "A303" record built by setPartyData.
	 */
	private final byte PARTY_UNMUTE = 0;
	private final byte PARTY_MUTE = 1;
	private final byte PARTY_KICKOUT = 2;
	private final byte PARTY_CLEAR = 3;

	/**
	 * The running fetch thread, or null when none runs; stopThread clears it before ending the
	 * thread.
	 */
	private EventThread m_thread = null;

	private JLabel m_lbData[] = new JLabel[4];
	private JButton m_buttons[] = new JButton[4];
	private JCheckBox m_chkLock = new JCheckBox(AppGlobal.getText("Lock"));
	private JButton m_btExtend = new JButton(AppGlobal.getText("Extend Time"));
	private JLabel m_lbSubject = new JLabel("  " + AppGlobal.getText("Subject"));

	/**
	 * Each entry is one in-progress conference record; its index matches the combo box item index,
	 * which the finished-conference code relies on when removing both.
	 */
	private ArrayList m_inProgress = new ArrayList();
	private JComboBox m_combobox = null;

	/**
	 * Set by a terminate request or by setRefresh when the end time is reached; the event thread
	 * checks it after every fetch.
	 */
	private boolean m_bFinished = false;

	/**
	 * Lets the inner thread class pass this pane as a listener and call its setEnabled.
	 */
	private PA301ConferenceStatusPane m_this = null;

	/**
	 * Widths of the seven table columns: phone, name, email, attendance time, mute, status,
	 * action.
	 */
	private int m_colWidth[] = new int[]
	{
		120, 100, 120, 110, 50, 60, 80
	};

	private JPanel m_panProgress = null;

	private JScrollPane m_topPane = null;
	private JPanel m_centerPane = null;
	private JPanel m_botPane = null;

	/**
	 * Takes the parent's request buffer by reference, so later writes made through the parent
	 * reach this pane too.
	 */
	public PA301ConferenceStatusPane(AppConference parent)
	{
		m_parent = parent;
		m_reqData = m_parent.m_reqData;

		// Two header rows: the first five titles span both rows, and "Operation" spans the Status
		// and Action columns below it.
		m_colTitle = new String[][] {{"Phone", "Name", "Email", "Attendance Time", "Mute", "Operation", ""},
									{"", "", "", "", "", "Status", "Action"}};

		m_this = this;

		initParentData();

		createComponents();
	}

	/**
	 * Builds every control. Only when at least one conference is in progress does it fetch the
	 * status, build the table and start the fetch thread.
	 */
	private void createComponents()
	{
		String titles[] = new String[]
		{"Recording Start", "Paging Start",
		"Terminate", "Close"};
		@SuppressWarnings("unused")
		ButtonGroup group = new ButtonGroup();

		for(int i = 0; i < m_buttons.length; i++)
		{
			m_buttons[i] = new JButton(AppGlobal.getText(titles[i]));
			m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
			m_buttons[i].setActionCommand(titles[i]);
			m_buttons[i].addActionListener(this);
		}

		for(int i = 0; i < m_lbData.length; i++)
		{
			m_lbData[i] = new JLabel();
			m_lbData[i].setFont(new Font("SansSerif", Font.PLAIN, 12));
			m_lbData[i].setBorder(new LineBorder(Color.darkGray));
		}

		m_chkLock.setActionCommand("Lock");
		m_chkLock.addActionListener(this);

		m_btExtend.setMargin(new Insets(0, 0, 0, 0));
		m_btExtend.setActionCommand("Extend Time");
		m_btExtend.addActionListener(this);

		// Each in-progress record holds its start time as strings at indexes 1 to 8 and its
		// conference ID at index 18.
		m_inProgress = ((PA201InProgress)m_parent).getInProgressData();
		String strComboData[] = new String[m_inProgress.size()];

		byte[] reqData = null;
		byte date[] = null;
		byte startTime[] = new byte[8];
		byte cardPos[] = new byte[2];

		// 진행중인 회의 Start Time 표시
		for(int i = 0; i < m_inProgress.size(); i++)
		{
			reqData = new byte[14];
			date = new byte[8];

			ArrayList data = (ArrayList)m_inProgress.get(i);
			for(int j = 0; j < 8; j++)
			{
				startTime[j] = (byte)Integer.parseInt((String)data.get(j + 1));
			}

			System.arraycopy(cardPos, 0, reqData, 8, 2);
			System.arraycopy(startTime, 0, reqData, 0, 8);
			AppFunctions.str2byte(reqData, 10, 3, (String)data.get(18));
			reqData[13] = 0;

			for(int j = 0; j < 8; j++)
			{
				date[j] = (byte)Integer.parseInt((String)data.get(j + 1));
			}
			strComboData[i] = AppGlobal.getText("Conference ID") + " : "
									+ data.get(18)
									+ "   " + AppGlobal.getText("Start Time") + " : " + AppRunInfo.getCurrentDate(date);
		}

		// 진행중인 회의가 없는 경우
		if(m_inProgress.size() <= 0)
		{
			// With nothing in progress, a single disabled "None" item stands in the combo box and
			// every action control is disabled.
			m_combobox = new JComboBox(new String[] {AppGlobal.getText("None")});
			m_combobox.setEnabled(false);

			for(int i = 0; i < m_buttons.length; i++)
			{
				m_buttons[i].setEnabled(false);
			}
			m_chkLock.setEnabled(false);
			m_btExtend.setEnabled(false);
		}
		else
		{
			m_combobox = new JComboBox(strComboData);
		}
		// The listener is added only after the first selection, so building the box does not fire
		// a "Change" command.
		m_combobox.setSelectedIndex(0);
		m_combobox.addActionListener(m_this);
		m_combobox.setActionCommand("Change");

		AppGlobal.fixSize(m_combobox, new Dimension(320, 22));
		AppGlobal.fixSize(m_lbData[3], new Dimension(180, 22));
		m_lbData[3].setFont(new Font("SansSerif", Font.BOLD, 12));
		AppGlobal.fixSize(m_btExtend, new Dimension(160, 22));
		AppGlobal.fixSize(m_lbSubject, new Dimension(60, 22));
		AppGlobal.fixSize(m_lbData[1], new Dimension(440, 22));
		AppGlobal.fixSize(m_chkLock, new Dimension(160, 22));
		AppGlobal.fixSize(m_buttons[0], new Dimension(160, 22));
		AppGlobal.fixSize(m_buttons[1], new Dimension(160, 22));
		AppGlobal.fixSize(m_buttons[2], new Dimension(160, 22));

		// 상태바
		m_topPane = new JScrollPane();
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(m_combobox);
		top.add(m_lbData[3]);
		top.add(m_btExtend);

		// Progress 그림 추가
		ImageIcon progressIcon = new ImageIcon(AppGlobal.class.getResource(
				"/resources/images/menu2_sel.png"));
		// Progress icon, shown by setEnabled_ButtonAll while a fetch runs and hidden again by
		// setComponents.
		m_panProgress = AppGlobal.getImage(progressIcon, 16, 16);
		m_panProgress.setPreferredSize(new Dimension(16, 16));
		m_panProgress.setVisible(false);
		top.add(m_panProgress);

		m_topPane.getViewport().setView(top);
		m_topPane.setBorder(BorderFactory.createEmptyBorder());
		m_topPane.setPreferredSize(new Dimension(800, 28));
		m_topPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		m_topPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		// Subject
		m_centerPane = new JPanel(new BorderLayout());
		JScrollPane scrollTop = new JScrollPane();
		JPanel centerTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		centerTop.add(m_lbSubject);
		centerTop.add(m_lbData[1]);
		centerTop.add(m_chkLock);

		scrollTop.getViewport().setView(centerTop);
		scrollTop.setBorder(BorderFactory.createEmptyBorder());
		scrollTop.setPreferredSize(new Dimension(800, 32));
		scrollTop.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollTop.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		m_centerPane.add(scrollTop, BorderLayout.NORTH);

		// 하단 버튼
		m_botPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_botPane.add(m_buttons[0]);
		m_botPane.add(m_buttons[1]);
		m_botPane.add(m_buttons[2]);

		m_panMain.setLayout(new BorderLayout());
		m_panMain.add(m_topPane, BorderLayout.NORTH);
		m_panMain.add(m_botPane, BorderLayout.SOUTH);

		if(m_inProgress.size() > 0)		// 2. 회의 현황 불러오기
		{
			// Fetches on the calling thread so the table has rows before it is built; the thread
			// started next in non-interval mode fetches again at once.
			getConferenceStatus();
			createTable();

			// thread - START
			startThread(false);
			// ------------------
		}
	}

	/**
	 * Disables the pane, fills m_recvData (with built-in sample data in test mode, otherwise from
	 * the system), then rebuilds the components from it.
	 */
	public void getConferenceStatus()
	{
		setEnabled(false);

		ArrayList recvData = null;
		// The page code selects the status request used by readDataFromSystem.
		m_pageInfo = new AppPageInfo("A301");

		// 2. 회의 현황 불러오기
		if(AppGlobal.g_testMode )
		{
			// 초기 값 설정
			m_recvData = new ArrayList();

			// Sample end-time bytes, placed at indexes 8 to 15 of the record.
			byte temp[] = new byte[]
			{
				0, 1, 11, 5, 4, 10, 5, -1
			};

			recvData = new ArrayList();
			for(int i = 0; i < 8; i++)
			{
				recvData.add(i, "" + m_reqData[i]);
			}

			for(int i = 0; i < 8; i++)
			{
				recvData.add(i+8, "" + temp[i]);
			}

			// Record layout: 0 to 7 start time, 8 to 15 end time, 16 participant count, 17
			// recording, 18 paging, 19 email, 20 lock, 21 conference status, 22 to 24 bridge and
			// PINs, then 13 fields per participant from index 25.
			recvData.add(16, "10");			// 현재 참여자 수
			recvData.add(17, "1");			// 회의 녹취 로그 On/Off : 0:Off, 1:On 
			recvData.add(18, "0");			// 회의 페이징 On/Off : 0:Off, 1:On
			recvData.add(19, "0");			// 회의 이메일 전송 On/Off : 0:Off, 1:On
			recvData.add(20, "1");			// 회의 Locking : 0:No Lock, 1:Lock
			recvData.add(21, "1");
			recvData.add(22, "");			// bridgeNo
			recvData.add(23, "");			// participantPIN
			recvData.add(24, "");			// moderatorPIN

			// 참여자 1
			recvData.add(25, "aaa");
			// Participant fields: name at +0, phone at +1, email at +2, attendance time at +3 to
			// +10, mute at +11, status at +12.
			recvData.add(26, "1234");
			recvData.add(27, "khhujpoio[o[p");
			for(int i = 0; i < 8; i++)
			{
				recvData.add(i+28, "" + m_reqData[i]);
			}
			recvData.add(36, "0");			// Mute 상태
			recvData.add(37, "0");

			// 참여자 2
			recvData.add(38, "bbb");		// 이름
			recvData.add(39, "4321");		// 전화번호
			recvData.add(40, "test@mail.example");
			for(int i = 0; i < 8; i++)
			{
				recvData.add(i+41, "" + m_reqData[i]);
			}
			recvData.add(49, "1");			// Mute 상태
			recvData.add(50, "3");			// 상태 : 0:Not In, 1:In, 2:Exited, 3:Remove, 4:Deactivated, 5:Active, 6:Password, 7:WhoAmI, 8:Greeting

			// 참여자 3~10
			int k = 0;
			// p advances by the 13-field participant stride, so participant 3 starts at 51 and the
			// last of the ten ends at 154, giving 155 entries for the count of 10.
			int p = 0;
			while(k < 8)
			{
				recvData.add(51 + p, "bbb");
				recvData.add(52 + p, "4321");
				recvData.add(53 + p, "test@mail.example");
				for(int i = 0; i < 8; i++)
				{
					recvData.add(i+54 + p, "" + m_reqData[i]);
				}
				recvData.add(62 + p, "1");
				recvData.add(63 + p, "3");

				k++;
				p += 13;
			}

			// The whole status travels as one record at index 0 of m_recvData.
			m_recvData.add(0, recvData);
		}
		else
		{
			readDataFromSystem();
		}

		// Runs in test mode as well, so the sample data goes through the same parsing.
		setComponents();

		setEnabled(true);
	}

	/**
	 * Reads each fetched record, sets the header labels and action buttons from it, and rebuilds
	 * m_components with one seven-cell row per participant.
	 */
	public void setComponents()
	{
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;

		String statusNames[] = new String[]		// 퇴장, 킥아웃, ...
		{"Not In", "In", "Exited", "Remove",
		"Deactivated", "Active", "Password", "WhoAmI", "Greeting"};
		int status = 0;
		byte[] date = new byte[8];
		int party = 0;

		// An empty result is only logged; the loop below then does nothing and the table is left
		// with zero rows.
		if(m_recvData.size() == 0)
		{
			System.err.println("setComponents() >>  m_recvData.size() = " + m_recvData.size());
		}

		m_panProgress.setVisible(false);
		
		for(int i = 0; i < m_recvData.size(); i++)
		{
			recvData = (ArrayList)m_recvData.get(i);

			// Card position bytes 8 and 9 of the request are shown counted from 1, so bytes 0 and
			// 2 read "C1-S3".
			m_lbData[0].setText("C" + (m_reqData[8] + 1) + "-S" + (m_reqData[9] + 1));
			m_lbData[1].setText(m_cnfTitle);

			for(int j = 0; j < 8; j++)
			{
				date[j] = (byte)Integer.parseInt((String)recvData.get(j));
			}
			m_lbData[2].setText(AppRunInfo.getCurrentDate(date));

			for(int j = 0; j < 8; j++)
			{
				date[j] = (byte)Integer.parseInt((String)recvData.get(j + 8));
			}
			// Kept for setRefresh, which compares this end time with the clock.
			System.arraycopy(date, 0, m_endTime, 0, 8);
			m_lbData[3].setText(AppGlobal.getText("End Time") + " : " + AppRunInfo.getCurrentDate(date));

			// Recording Start, Recording Stop - activable 조정
			if(((String)recvData.get(17)).equals("0"))
			{
				// Recording field 0 disables the button, 1 offers start, 2 offers stop; any other
				// value leaves the button as it was.
				m_buttons[0].setEnabled(false);
				m_buttons[0].setText(AppGlobal.getText("Recording Disabled"));
			}
			else if(((String)recvData.get(17)).equals("1"))
			{
				m_buttons[0].setEnabled(true);
				m_buttons[0].setText(AppGlobal.getText("Recording Start"));
			}
			else if(((String)recvData.get(17)).equals("2"))
			{
				m_buttons[0].setEnabled(true);
				m_buttons[0].setText(AppGlobal.getText("Recording Stop"));
			}

			// Paging Start, Paging Stop - activable 조정
			if(((String)recvData.get(18)).equals("0"))
			{
				m_buttons[1].setEnabled(false);
				m_buttons[1].setText(AppGlobal.getText("Paging Disabled"));
			}
			else if(((String)recvData.get(18)).equals("1"))
			{
				m_buttons[1].setEnabled(true);
				m_buttons[1].setText(AppGlobal.getText("Paging Start"));
			}
			else if(((String)recvData.get(18)).equals("2"))
			{
				m_buttons[1].setEnabled(true);
				m_buttons[1].setText(AppGlobal.getText("Paging Stop"));
			}

			// Terminate - activable 조정
			m_buttons[2].setEnabled(true);

			// Lock - activable 조정
			m_chkLock.setEnabled(true);
			// Lock field 20 equal to "1" ticks the lock box.
			m_chkLock.setSelected(((String)recvData.get(20)).equals("1"));

			// Extend Time - activable 조정
			m_btExtend.setEnabled(true);

			// Status 진행 중이 아닌 경우 - 참가자 종료
			if(((String)recvData.get(21)).equals("3"))
			{
				// Conference status "3" stops polling and reloads the parent's in-progress list;
				// when the parent was opened as a dialog, its own parent is refreshed too.
				stopThread();
				((PA201InProgress)m_parent).getInProgress();

				// 회의 종료 Refresh
				if(m_parent.m_bIsCallDlg)
				{
					m_parent.m_parent.runActionEvent("Refresh");
				}
			}

			// 2-1. Party 별 enable 설정 및 정보 입력 - in cycle

			// ------- START

			m_components.clear();

			// The row count comes from field 16, not from the record length, so each counted
			// participant must have its full 13 fields.
			party = Integer.parseInt((String)recvData.get(16));

			int j = 0;		// index
			// k points to the current participant's first field, for example 38 for the second
			// participant, whose phone is at 39 and status at 50.
			int k = 25;		// start at 25
			while(j < party)
			{
				// Cell order matches the column titles: phone, name, email, attendance time, mute
				// box, status text, action button.
				compData = new ArrayList();

				// phone number
				m_compLabel = new JLabel((String)recvData.get(k+1));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(0, m_compLabel);

				// user name
				m_compLabel = new JLabel((String)recvData.get(k));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(1, m_compLabel);

				// e-mail
				m_compLabel = new JLabel((String)recvData.get(k+2));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(2, m_compLabel);

				// Attendance Time
				for(int m = 0; m < 8; m++)
				{
					date[m] = (byte)Integer.parseInt((String)recvData.get(k+m+3));
				}
				m_compLabel = new JLabel(AppRunInfo.getCurrentDate(date));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(3, m_compLabel);

				// Mute On/Off
				status = Integer.parseInt((String)recvData.get(k+12));
				// status indexes statusNames below, so it must be 0 to 8 even though the switches have
				// a default.
				m_compCheck = new JCheckBox();
				// Only participants with status 1 ("In") can have their mute box toggled.
				switch(status)
				{
				case 1:
					m_compCheck.setEnabled(true);
					break;
				default:
					m_compCheck.setEnabled(false);
					break;
				}
				m_compCheck.setSelected(((String)recvData.get(k+11)).equals("1"));
				// The row index becomes the command that CheckSelectListener parses.
				m_compCheck.setActionCommand("" + j);
				m_compCheck.addActionListener(new CheckSelectListener());
				m_compCheck.setHorizontalAlignment(SwingConstants.CENTER);
				compData.add(4, m_compCheck);

				// OK - 참가자 상태(0:Not In, 1:In, 2:Exited)
				m_compLabel = new JLabel(AppGlobal.getText(statusNames[status]));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(5, m_compLabel);

				// Action - OK button(Status 값에 따라 Kickout,Clear,''로 표시)
				JButton btnKickout = new JButton();
				// The button's command carries its action and row, for example "Clear1" for row 1
				// with status 3, which runActionEvent turns into a clear request for participant
				// 1.
				btnKickout.setEnabled(true);
				switch(status)
				{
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
				// Button clicks reach runActionEvent through this pane's listener.
				btnKickout.addActionListener(this);
				compData.add(6, btnKickout);

				// m_components was cleared above, so the list holds only the rows of the latest
				// fetch.
				m_components.add(j, compData);

				j++;
				k += 13;
			}

			// ------- END
		}

		// One row title per participant; the table model takes its row count from this array.
		m_rowTitle = new String[m_components.size()][1];
	}

	/**
	 * Builds a model that reads cells straight from m_components, so later fetches change the
	 * table contents without building a new model.
	 */
	public void createTable()
	{
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner)
		{

			public Object getValueAt(int row, int col)
			{
				// Beyond the current rows it returns null, since m_components can shrink between
				// refreshes.
				if(row < m_components.size())
				{
					ArrayList compData = (ArrayList)m_components.get(row);

					return compData.get(col);
				}

				return null;
			}

			public boolean isCellEditable(int row, int col)
			{
				// Only the mute box and the action button columns take edits, so only those cells
				// receive clicks.
				if((col == 4) || (col == 6)) return true;
				else return false;
			}
		};

		m_model.setColWidth(m_colWidth);
		m_model.setRowHeaderHidden();

		for(int i = 0; i < 5; i++)
			m_model.setColHeaderRowSpan(0, i, 2);

		// Column 5 spans two columns in the first header row, putting "Operation" above Status and
		// Action.
		m_model.setColHeaderColSpan(0, 5, 2);

		m_table = new AppTable(m_model);

		// Removing first keeps the center panel from being added to the main panel twice.
		m_panMain.remove(m_centerPane);		// Clear data
		m_centerPane.add(m_table, BorderLayout.CENTER);
		m_panMain.add(m_centerPane, BorderLayout.CENTER);
	}

	/**
	 * Sends a conference-wide action: the ten request bytes, the three-character conference ID
	 * from bytes 10 to 12, then the action code as field 11.
	 */
	private void saveActionData(byte action)
	{
		setEnabled(false);

		ArrayList saveData = new ArrayList();
		for(int i = 0; i < 10; i++)
		{
			saveData.add(i, "" + m_reqData[i]);
		}
		saveData.add(10, AppFunctions.byte2str(m_reqData, 10, 3));
		saveData.add(11, "" + action);

		// "A302" marks the conference action request; in test mode nothing is sent.
		m_pageInfo = new AppPageInfo("A302");

		if(!AppGlobal.g_testMode)
		{
			m_saveData = new ArrayList();
			m_saveData.add(0, saveData);

			saveDataToSystem();
		}

		setEnabled(true);
	}

	/**
	 * Sends a participant action for the given table row, using the same first twelve fields as
	 * saveActionData plus the row index and a fixed notice type.
	 */
	private void setPartyData(byte action, int party)
	{
		ArrayList saveData = new ArrayList();
		for(int i = 0; i < 10; i++)
		{
			saveData.add(i, "" + m_reqData[i]);
		}
		saveData.add(10, AppFunctions.byte2str(m_reqData, 10, 3));
		saveData.add(11, "" + action);
		saveData.add(12, "" + party);			// 참가자 순서
		saveData.add(13, "" + 255);				// noticeType

		m_pageInfo = new AppPageInfo("A303");

		// 2. 회의 현황 저장 불러오기
		if(!AppGlobal.g_testMode)
		{
			m_saveData = new ArrayList();
			m_saveData.add(0, saveData);

			saveDataToSystem();
		}
	}

	/**
	 * With bInterval true the thread skips its first immediate fetch and waits one second before
	 * fetching instead.
	 */
	private void startThread(boolean bInterval)
	{
		m_thread = new EventThread();
		m_thread.m_bInterval = bInterval;
		m_thread.start();
	}

	/**
	 * This raises the flag. The thread notices it after its current sleep, so a fetch already
	 * under way still completes. Stopped from outside, the thread is woken from its sleep and
	 * waited for, so no fetch of it overlaps what the caller sends next. The wait lasts at most one
	 * period, as a thread that shows a message waits for the event thread in turn.
	 */
	public void stopThread()
	{
		// Reads the field once, so clearing m_thread below does not lose the thread being stopped.
		EventThread thread = m_thread;
		if(thread != null)
		{
			thread.m_bIsStop = true;
			m_thread = null;
			// When the event thread stops itself, only the flag is set, because a thread cannot
			// wait for its own end.
			if(thread != Thread.currentThread())
			{
				thread.interrupt();
				try
				{
					thread.join(REQUEST_PERIOD * 1000);
				}
				catch(InterruptedException e)
				{
				}
			}
		}
	}

	/**
	 * Stops polling before disposing, so no fetch touches a closed window.
	 */
	public void closeDialog()
	{
		stopThread();

		dispose();

		if(m_parent.m_bIsCallDlg)
		{
			m_parent.setVisible(true);
		}
	}

	public JPanel getPagePane()
	{
		return m_panMain;
	}

	/**
	 * Every command first stops polling so no fetch overlaps the request. After a conference or
	 * participant action, polling restarts in interval mode. "Close" and "Change" return early.
	 */
	public void runActionEvent(String command)
	{
		stopThread();

		if(command.equals("Recording Start"))
		{
			// Whether to start or stop is read from the button's current text, which setComponents
			// sets from the recording field.
			if(m_buttons[0].getText().trim().equals(AppGlobal.getText("Recording Start")))
			{
				saveActionData(ACTION_RECORDING_START);
			}
			else
			{
				saveActionData(ACTION_RECORDING_STOP);
			}

			m_buttons[0].setEnabled(false);
		}
		else if(command.equals("Paging Start"))
		{
			if(m_buttons[1].getText().trim().equals(AppGlobal.getText("Paging Start")))
			{
				saveActionData(ACTION_PAGING_START);
			}
			else
			{
				saveActionData(ACTION_PAGING_STOP);
			}

			m_buttons[1].setEnabled(false);
		}
		else if(command.equals("Terminate"))
		{
			saveActionData(ACTION_TERMINATE);

			m_buttons[2].setEnabled(false);
			// The next fetch cycle sees this flag and runs the finished-conference handling.
			m_bFinished = true;
		}
		else if(command.equals("Close"))
		{
			closeDialog();
			return;
		}
		else if(command.equals("Lock"))
		{
			if(m_chkLock.isSelected())
			{
				saveActionData(ACTION_LOCK);
			}
			else
			{
				saveActionData(ACTION_UNLOCK);
			}
		}
		else if(command.equals("Extend Time"))
		{
			saveActionData(ACTION_EXTEND_TIME);
			m_btExtend.setEnabled(false);
		}
		else if(command.contains("Remove"))
		{
			// Strips the prefix to get the row index, so "Remove2" kicks out participant 2.
			command = command.replace("Remove", "");
			setPartyData(PARTY_KICKOUT, Integer.parseInt(command));
		}
		else if(command.contains("Clear"))
		{
			command = command.replace("Clear", "");
			setPartyData(PARTY_CLEAR, Integer.parseInt(command));
		}
		else if(command.equals("Change"))
		{
			// Loads the chosen conference: ID from index 18, title from index 25, start time from
			// indexes 1 to 8. It writes them into the parent's request buffer, where bytes 8 and 9
			// take the card position.
			ArrayList data = (ArrayList)m_inProgress.get(m_combobox.getSelectedIndex());

			m_cnfId = (String)data.get(18);
			m_cnfTitle = (String)data.get(25);

			for(int i = 0; i < 8; i++)
			{
				m_startTime[i] = (byte)Integer.parseInt((String)data.get(i + 1));
			}
			System.arraycopy(m_startTime, 0, m_parent.m_reqData, 0, 8);
			System.arraycopy(m_cardPos, 0, m_parent.m_reqData, 8, 2);
			AppFunctions.str2byte(m_parent.m_reqData, 10, 3, m_cnfId);
			m_reqData = m_parent.m_reqData;

			m_bFinished = false;
			// A "Change" restart fetches at once instead of waiting one second.
			if(m_inProgress.size() > 0)
			{
				startThread(false);
			}

			return;
		}

		startThread(true);
	}

	/**
	 * Disables or enables every action control, including each row's mute box and action button;
	 * the refresh that follows rebuilds the rows and sets them from the new data.
	 */
	private void setEnabled_ButtonAll(Boolean state)
	{
		m_panProgress.setVisible(true);
		
		for(int i = 0; i < m_buttons.length; i++)
		{
			m_buttons[i].setEnabled(state);
		}

		m_chkLock.setEnabled(state);
		m_btExtend.setEnabled(state);

		for(int i = 0; i < m_components.size(); i++)
		{
			ArrayList compData = (ArrayList)m_components.get(i);

			((JCheckBox)compData.get(4)).setEnabled(state);	// Mute On/Off
			((JButton)compData.get(6)).setEnabled(state);		// Remove/Clear
		}
	}

	/**
	 * Turns a mute box click into a mute or unmute request for that row, pausing polling around
	 * the request like runActionEvent does.
	 */
	class CheckSelectListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			int selRow = Integer.parseInt(e.getActionCommand());

			stopThread();

			// The box is read back through the model, so the row's current checked state decides
			// mute versus unmute.
			if(((JCheckBox)m_model.getValueAt(selRow, 4)).isSelected())
			{
				setPartyData(PARTY_MUTE, selRow);	// Mute 신청
			}
			else
			{
				setPartyData(PARTY_UNMUTE, selRow);	// Mute 신청 해제
			}

			startThread(true);
		}
	}

	/**
	 * Marks the conference finished from the end time, then re-adds the table so the rebuilt rows
	 * are shown.
	 */
	public void setRefresh()
	{
		// 종료시간과 현재시간, compared as minutes of the clock (not as texts in the user's language)
		long time = AppRunInfo.getCurrentTime(m_endTime) / 60000 - AppDateTimer.getTimeInMillis() / 60000;
		// Zero or fewer minutes left marks the conference finished.
		if(time <= 0)
		{
			m_bFinished = true;
		}

		// Updates the model's row count from the latest fetch.
		m_model.setRowHeaderNames(m_rowTitle);

		m_centerPane.remove(m_table);
		m_centerPane.add(m_table);
		m_centerPane.repaint();
		// Ends any cell edit in progress, whose component may belong to a row that was just
		// replaced.
		m_table.editingStopped(null);
	}

	// 3 초 주기의 Timer
	class EventThread extends Thread
	{
		/**
		 * Volatile because stopThread sets it from other threads while this thread reads it after
		 * each sleep.
		 */
		public volatile boolean m_bIsStop = false;
		/**
		 * Set before start and cleared after the first one-second pause, so every later cycle
		 * sleeps three seconds.
		 */
		public boolean m_bInterval = false;

		/**
		 * Fetches at once unless started in interval mode, then loops: sleep, check for stop or
		 * lockout, fetch and refresh, and handle a finished conference.
		 */
		public void run()
		{
			if(!m_bInterval)
			{
				getConferenceStatus();

				setRefresh();
			}

			while(true)
			{
				try
				{
					if(!m_bInterval)
					{
						Thread.sleep(3000);			// 3 seconds
					}
					else
					{
						// The pane stays disabled during the one-second pause after an action.
						m_this.setEnabled(false);
						m_bInterval = false;

						Thread.sleep(1000);			// 1 seconds

						m_this.setEnabled(true);
					}
				}
				catch(InterruptedException e)
				{
					break;
				}

				// Checked after each sleep, so a stop requested during a fetch takes effect only
				// once the next sleep ends.
				if(m_bIsStop || AppGlobal.g_isLockOut)
				{
					break;
				}

				// Shows the progress icon and blocks further clicks until setComponents applies
				// the new data.
				setEnabled_ButtonAll(false);

				getConferenceStatus();

				setRefresh();

				if(m_bFinished)
				{
					// Called on the event thread, so this only raises the stop flag; the loop
					// still runs on while the message and list updates below are handled.
					stopThread();

					JOptionPane.showMessageDialog
					(null,
							AppGlobal.getText("Conference Finished"),
							AppGlobal.getText("Information"),
							JOptionPane.INFORMATION_MESSAGE);

					// With the listener removed, the item removal and reselection below do not
					// fire "Change" halfway through.
					m_combobox.removeActionListener(m_this);	// ActionListener 해제

					// 종료된 회의를 목록에서 제거
					m_inProgress.remove(m_combobox.getSelectedIndex());
					// The same index is removed from the list and the box, keeping the two
					// aligned.
					m_combobox.removeItemAt(m_combobox.getSelectedIndex());
					// 현재 표시 중인 상태인 경우 Table도 빈 화면으로
					if(m_inProgress.size() <= 0)
					{
						// With no conference left, the box shows a disabled "None", the actions
						// are disabled and the table area is cleared before the thread ends.
						m_combobox.removeAllItems();
						m_combobox.addItem(AppGlobal.getText("None"));
						m_combobox.setSelectedIndex(0);
						m_lbData[3].setText("");

						m_combobox.setEnabled(false);

						for(int i = 0; i < m_buttons.length; i++)
						{
							m_buttons[i].setEnabled(false);
						}
						m_chkLock.setEnabled(false);
						m_btExtend.setEnabled(false);

						m_centerPane.removeAll();
						m_centerPane.repaint();
						break;
					}
					else
					{
						// With the listener back, selecting index 0 sends "Change", which loads
						// the first remaining conference and starts a new thread; this thread ends
						// at its next check because its stop flag is set.
						m_combobox.addActionListener(m_this);	// ActionListener 다시 등록
						m_combobox.setSelectedIndex(0);
					}
				}
			}
		}
	}
}
