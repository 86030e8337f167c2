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

//////////////////////////////////////////////////////////////////////////
// 회의 력사 화면 검시기능에 대한 클라스.
//

public class PA201ViewConferenceHistory extends AppConference
{
	private final int			SIZE_WIDTH = 740;					// 창문의 폭크기
	private final int			SIZE_HEIGHT = 510;					// 창문의 높이크기
	
	private JButton[]			m_buttons = new JButton[9];			// 아레부분 단추배렬
	private JLabel				m_lbDuration = new JLabel("", JLabel.CENTER);
	private ArrayList			m_weekInfo = new ArrayList();		// 주일별날자
	private int					m_curWeek = 0;						// 현재주일
	
	public PA201ViewConferenceHistory(AppConference parent, int curWeek)
	{
		m_parent = parent;
		m_curWeek = curWeek;
		m_colTitle = new String[][] {{"Select", "Card", "Conference ID", "Subject", "Status",
				"Start Time", "End Time", "Record"}}; 	// 렬창표제 초기화
		m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);// 위치배치방법 대면부 초기화
		initParentData();						  			// 기본회의자료 대면부 초기화
		createComponents();									// 구성부품들을 만든다.
		openDialog(AppGlobal.getText("Conference History"), SIZE_WIDTH, SIZE_HEIGHT);
	}//public PA201ViewConferenceHistory(AppConference parent, int curWeek)
	
	public void createComponents()
	{
		// The untranslated titles are the action commands that runActionEvent matches, and the
		// array order fixes the m_buttons indexes used throughout.
		String[] titles = {"<", ">", "Delete", "Delete All", "Reason", "Download", "Delete Record", "Close", "Detail"};
		for(int i = 0; i < m_buttons.length; i++)
		{
			m_buttons[i] = new JButton(AppGlobal.getText(titles[i]));
			m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
			m_buttons[i].setActionCommand(titles[i]);
			m_buttons[i].addActionListener(this);
		}//for(int i = 0; i < m_buttons.length; i++)
		m_layout.addComponent(m_buttons[0], 5, 8, 50, 22);
		m_lbDuration.setFont(new Font("SansSerif", Font.PLAIN, 15));
		m_layout.addComponent(m_lbDuration, 100, 10, 535, 22);
		m_layout.addComponent(m_buttons[1], 676, 10, 50, 22);
		m_layout.addComponent(m_buttons[8], 30, 451, 80, 22);
		m_layout.addComponent(m_buttons[4], 115, 451, 80, 22);
		m_layout.addComponent(m_buttons[5], 200, 451, 80, 22);
		m_layout.addComponent(m_buttons[6], 285, 451, 150, 22);
		m_layout.addComponent(m_buttons[2], 440, 451, 100, 22);
		m_layout.addComponent(m_buttons[3], 545, 451, 100, 22);
		m_layout.addComponent(m_buttons[7], 650, 451, 80, 22);
		getConferenceHistory();				// 회의력사를 구한다.
	}//public void createComponents()
	
	public boolean getConferenceHistory()
	{
		// Row-dependent buttons stay disabled until SelectListener enables them for the selected
		// row.
		m_buttons[2].setEnabled(false);
		m_buttons[8].setEnabled(false);
		m_buttons[4].setEnabled(false);
		m_buttons[5].setEnabled(false);
		m_buttons[6].setEnabled(false);
		// The 22-byte request holds the start date at 0-7 and the end date at 8-15, with minute at
		// +1 and hour at +2. The card position is at 16-17 and the user phone is written from 18.
		// Bytes 20 and 21 are fixed at 1 and 0xFF.
		m_reqData = new byte[22];								// 회의력사요청보는 정보
		int[] cols = m_parent.m_table.getTable().getSelectedColumns();			// 선택된 렬들을 얻는다.
		int[] rows = m_parent.m_table.getTable().getSelectedRows();				// 선택된 행들을 얻는다.
		if(cols.length >= 1 && rows.length >= 1)				// 선택된 칸이 있으면
		{
			// A selected column indexes the parent's m_reqList of 8-byte dates. The first column
			// and row give the start and the last ones give the end, so a selection of several
			// cells becomes a single span.
			byte[] selDate = (byte[])m_parent.m_reqList.get(cols[0]);
			System.arraycopy(selDate, 0, m_reqData, 0, 8);
			int selTime = rows[0];
			// Rows are 15-minute slots, four per hour, so row 37 gives minute (37 % 4) * 15 = 15
			// and hour 37 / 4 = 9, which is 09:15. Byte 0 is cleared.
			m_reqData[0] = 0;
			m_reqData[1] = (byte)((selTime % 4) * 15);
			m_reqData[2] = (byte)(selTime / 4);
			
			selDate = (byte[])m_parent.m_reqList.get(cols[cols.length-1]);
			System.arraycopy(selDate, 0, m_reqData, 8, 8);
			selTime = rows[rows.length-1];
			m_reqData[8] = 0;
			// Adds 14 so the range ends at the last minute of the last selected slot. Row 37 gives
			// 09:29.
			m_reqData[9] = (byte)((selTime % 4) * 15 + 14);
			m_reqData[10] = (byte)(selTime / 4);
		}//if(cols.length >= 1 && rows.length >= 1)
		else
		{
			// With no cell selected, the request covers one whole day, from 00:00 to 23:59, of the
			// system date shifted by m_curWeek through addDate.
			System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 0, 8);
			m_reqData[0] = 0;
			m_reqData[1] = 0;
			m_reqData[2] = 0;
			
			System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 8, 8);
			m_reqData[8] = 0;
			m_reqData[9] = 59;
			m_reqData[10] = 23;
		}//else
		System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);		// 휴패드 위치정보
		AppFunctions.tel2byte(m_reqData, 18, (String)AppGlobal.g_properties.get("USER_ID"));					// 유저의 전화번호
		m_reqData[20] = 1;
		m_reqData[21] = (byte)0xFF;
		
		m_pageInfo = new AppPageInfo("A201");		// 회의력사보기정보를 설정한다.
		if(AppGlobal.g_testMode)				// 현재 화면이 test MODE이면
		{
			// Each add(index, value) inserts rather than overwrites, so the string for
			// m_reqData[16] is pushed to index 26 and indices 17 to 25 hold the literals. This
			// gives the record layout that setComponents and the delete methods read: 1-8 start
			// date, 9-16 end date, 17 owner user id, 18 conference id, 21 status index, 22 record
			// flag, 24 registration number, 25 subject.
			m_recvData = new ArrayList();		// 실례자료들을 넣는다.
			for(int k = 0; k < 2; k++)
			{
				ArrayList recvData = new ArrayList();
				recvData.add(0, "");
				for(int i = 0; i < 17; i++)
					recvData.add(i+1, m_reqData[i]+"");
				recvData.add(17, "201");
				recvData.add(18, "aaa");
				recvData.add(19, "8");
				recvData.add(20, "1");
				recvData.add(21, (k==0?1:3)+"");
				recvData.add(22, "0");
				recvData.add(23, "");
				recvData.add(24, "");
				recvData.add(25, "History Test"+k);
				m_recvData.add(k, recvData);	// 자료를 넣는다.
			}//for(int k = 0; k < 2; k++)
		}//if(AppGlobal.g_testMode)			// 현재 화면이 test MODE이면
		else									// 현재 화면이 test MODE가 아니면
		{
			// On a failed read this returns before setComponents, so the old table stays. The week
			// buttons then undo their change to m_curWeek.
			if(!readDataFromSystem())
				return false;
		}//else									// 현재 화면이 test MODE가 아니면
		
		setComponents();
		// 선택범위로 얻은 자료이면 주일이동단추 무효화
		if(cols.length >= 1 && rows.length >= 1)				// 선택된 칸이 있으면
		{
			m_buttons[0].setEnabled(false);
			m_buttons[1].setEnabled(false);
		}//if(cols.length >= 1 && rows.length >= 1)
		// With no rows there is nothing to delete, so Delete All is disabled.
		if(m_model.getRowHdrRowCount() == 0)
			m_buttons[3].setEnabled(false);
		return true;
	}//public boolean getConferenceHistory()
	
	public void setComponents()
	{
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;			// 구성부품들과 그 기능들
		String[] status = {"Reserved", "Canceled", "In Progress", "Completed"};
		byte[] date = new byte[8];
		System.arraycopy(m_reqData, 0, date, 0, 8);
		m_lbDuration.setText(AppRunInfo.getCurrentDate(date)+" ~ ");
		System.arraycopy(m_reqData, 8, date, 0, 8);
		// The trim drops the trailing space before two spaces are added, giving "start ~  end".
		m_lbDuration.setText(m_lbDuration.getText().trim()+"  "+AppRunInfo.getCurrentDate(date));
		
		m_components.clear();					// 표에 들어가는 부품배렬을 지운다.
		for(int i = 0; i < m_recvData.size(); i++)	// 받은 자료들을 분석한다.
		{
			recvData = (ArrayList)m_recvData.get(i);
			compData = new ArrayList();
			m_compRadio = new JRadioButton();			// Select단추
			m_compRadio.setActionCommand(i+"");
			m_compRadio.addActionListener(new SelectListener());
			m_compRadio.setHorizontalAlignment(JRadioButton.CENTER);
			// Only rows whose owner field 17 equals USER_ID can be selected.
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17)))
				m_compRadio.setEnabled(false);
			compData.add(0, m_compRadio);
			
			m_compText = new AppTextBox();				// Card
			// Card and slot are shown 1-based: position {0, 2} shows "C1-S3".
			m_compText.setText("C"+(m_cardPos[0]+1)+"-"+"S"+(m_cardPos[1]+1));
			compData.add(1, m_compText);
			m_compText = new AppTextBox();				// Conference ID
			m_compText.setText((String)recvData.get(18));
			compData.add(2, m_compText);
			m_compText = new AppTextBox();				// Subject
			m_compText.setText((String)recvData.get(25));
			compData.add(3, m_compText);
			m_compText = new AppTextBox();				// Status
			// The status field indexes the four-entry array, so a value outside 0..3 throws.
			m_compText.setText(AppGlobal.getText(status[Integer.parseInt((String)recvData.get(21))]));
			compData.add(4, m_compText);
			
			// 옹근수배렬을 바이트배렬로 고친다.
			for(int j = 0; j < 8; j++)					// 시작시간 자료를 취한다.
				date[j] = (byte)Integer.parseInt((String)recvData.get(j+1));
			m_compText = new AppTextBox();				// Start Time
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			compData.add(5, m_compText);
			// 옹근수배렬을 바이트배렬로 고친다.
			for(int j = 0; j < 8; j++)					// 종료시간 자료를 취한다.
				date[j] = (byte)Integer.parseInt((String)recvData.get(j+9));
			m_compText = new AppTextBox();				// End Time
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			compData.add(6, m_compText);
			
			
			m_compText = new AppTextBox();				// Record
			// A record flag of "0" means a recording file exists.
			m_compText.setText(((String)recvData.get(22)).equals("0")?AppGlobal.getText("Yes"):AppGlobal.getText("No"));
			compData.add(7, m_compText);
			m_components.add(i, compData);		// 들어갈 자료목록
		}// for(int i = 0; i < m_recvData.size(); i++)	// 받은 자료들을 분석한다.
		
		m_rowTitle = new String[m_components.size()][1];		// 행표제 초기화
		createTable();					// 표를 만든다.
	}//public void setComponents()
	
	/* 표를 만든다. */
	public void createTable()
	{
		// The old table is removed before a new one is added so that repeated refreshes do not
		// stack tables in m_panMain.
		if(m_table != null)
		{
			m_panMain.remove(m_table);
			m_model = null;
			m_table = null;
		}//if(m_table != null)
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner)
		{
			@Override
			public Object getValueAt(int row, int col)
			{
				ArrayList compData = (ArrayList)m_components.get(row);
				if(col == 0)						// Select부분
					return (JRadioButton)compData.get(col);
				else
					return (AppTextBox)compData.get(col);
			}
			@Override
			public boolean isCellEditable(int row, int col)
			{
				// Only the radio column is editable, so clicks reach the Select buttons.
				if(col == 0)return true;
				return false;
			}
		};//m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner);
		// There is one width for each of the eight column titles.
		m_model.setColWidth(new int[] {50, 50, 60, 210, 70, 110, 110, 60});
		m_model.setRowHeaderHidden();
		m_table = new AppTable(m_model);
		m_table.getTable().setColumnSelectionAllowed(true);
		m_layout.addComponent(m_table, 5, 33, 723, 415);
	}//public void createTable()
	
	private void requestDeleteData(ArrayList saveData)
	{
		m_pageInfo = new AppPageInfo("A205");		// 회의삭제정보를 설정한다.
		if(!AppGlobal.g_testMode)				// 현재 화면이 test MODE가 아니면
		{
			m_saveData = new ArrayList();		// 삭제자료들을 넣는다.
			m_saveData.add(0,saveData);			// 자료를 넣는다.
			saveDataToSystem();
		}//if(!AppGlobal.g_testMode)			// 현재 화면이 test MODE가 아니면
		// Clearing the selection makes runActionEvent ignore row commands until a row is picked
		// again.
		m_selRow = -1;
		setComponents();
	}//private void requestDeleteData(ArrayList saveData)
	
	// 선택된 회의에 대한 삭제자료 요청
	private void deleteHistory()
	{
		// The delete request has 13 fields: start date 0-7, card position 8-9, conference id 10,
		// kind 11 and registration number 12. Kind is 2 here, 1 for a recording file and 3 for
		// everything.
		ArrayList saveData = new ArrayList();
		ArrayList recvData = (ArrayList)m_recvData.get(m_selRow);
		for(int i = 0; i < 8; i++)
			saveData.add(i, (String)recvData.get(i+1));	// 회의시작날자자료를 넣는다.
		saveData.add(8, m_cardPos[0]+"");		// 휴패드 위치를 얻는다.
		saveData.add(9, m_cardPos[1]+"");
		saveData.add(10, (String)recvData.get(18));	// 회의 ID
		saveData.add(11, "2");
		saveData.add(12, (String)recvData.get(24));	// 회의등록번호
		
		// The row is dropped locally before the request, so the table shows the deletion even in
		// test mode, where nothing is sent.
		m_recvData.remove(m_selRow);
		
		requestDeleteData(saveData);
	}//private void deleteHistory()
	
	// 력사에 잔존하는 모든 회의를 삭제한다.
	private void deleteAllHistory()
	{
		ArrayList saveData = new ArrayList();
		for(int i = 0; i < 8; i++)
			saveData.add(i, "255");				// 회의시작날자자료를 넣는다.
		saveData.add(8, m_cardPos[0]+"");		// 휴패드 위치를 얻는다.
		saveData.add(9, m_cardPos[1]+"");
		saveData.add(10, "");					// 삭제대상회의 ID
		saveData.add(11, "3");					// 모두 삭제
		saveData.add(12, "");					// 회의등록번호
		
		m_recvData.clear();
		
		requestDeleteData(saveData);
	}//private void deleteAllHistory()
	
	// 선택된 회의의 기록파일을 삭제한다.
	private void deleteRecordingFile()
	{
		ArrayList saveData = new ArrayList();
		ArrayList recvData = (ArrayList)m_recvData.get(m_selRow);
		if(((String)recvData.get(22)).equals("0"))
		{
			for(int i = 0; i < 8; i++)
				saveData.add(i, (String)recvData.get(i+1));	// 회의시작날자자료를 넣는다.
			saveData.add(8, m_cardPos[0]+"");		// 휴패드 위치를 얻는다.
			saveData.add(9, m_cardPos[1]+"");
			saveData.add(10, (String)recvData.get(18));	// 회의 ID
			saveData.add(11, "1");
			saveData.add(12, (String)recvData.get(24));	// 회의등록번호
			
			// Setting flag 22 to "1" makes the row show "No" for Record and stops a second delete
			// of the file.
			recvData.set(22, "1");
			m_recvData.set(m_selRow, recvData);
			
			requestDeleteData(saveData);
		}//if(((String)recvData.get(22)).equals("0"))
		else
			JOptionPane.showMessageDialog(null, AppGlobal.getText("Recording file does not exist."));
	}//private void deleteRecordingFile()
	@Override
	public void runActionEvent(String command)
	{
		if(command.equals("Close"))
		{
			closeDialog();
		}//if(command.equals("Close"))
		// 력사에 잔존하는 회의를 모두 삭제한다.
		else if(command.equals("Delete All"))
		{
			deleteAllHistory();
			// Blocks the calling thread for one second between the delete request and the re-read
			// of the history.
			try{Thread.sleep(1000);}catch(InterruptedException e){e.printStackTrace();}
			getConferenceHistory();
		}//else if(command.equals("Delete All"))
		// 앞주일의 자료를 얻는다.
		else if(command.equals("<"))
		{
			// The week is changed first and restored if no data comes back. The button for that
			// direction is then disabled.
			m_curWeek--;
			if(getConferenceHistory())
			{
				if(!m_buttons[1].isEnabled())
					m_buttons[1].setEnabled(true);
			}//if(getConferenceHistory())
			else
			{
				JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Previous Week."));
				m_curWeek++;
				m_buttons[0].setEnabled(false);
			}//else
		}//else if(command.equals("<"))
		// 다음주일의 자료를 얻는다.
		else if(command.equals(">"))
		{
			m_curWeek++;
			if(getConferenceHistory())
			{
				if(!m_buttons[0].isEnabled())
					m_buttons[0].setEnabled(true);
			}//if(getConferenceHistory())
			else
			{
				JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Next Week."));
				m_curWeek--;
				m_buttons[1].setEnabled(false);
			}//else
		}//else if(command.equals(">"))
		// 선택된 회의를 처리한다.
		else if(m_selRow >= 0)
		{
			// 선택된 회의를 삭제한다.
			if(command.equals("Delete"))
			{
				deleteHistory();
				try{Thread.sleep(1000);}catch(InterruptedException e){e.printStackTrace();}
				getConferenceHistory();
			}//if(command.equals("Delete"))
			// 선택된 회의 취소리유를 작성한다.
			else if(command.equals("Reason"))
			{
				setVisible(false);
				new PA206CancelConferenceDetail(this);
			}//else if(command.equals("Reason"))
			// 선택된 회의의 기록파일을 내려받는다.
			else if(command.equals("Download"))
			{
				downloadRecordingFile((ArrayList)m_recvData.get(m_selRow));
			}//else if(command.equals("Download"))
			// 선택된 회의의 기록파일을 삭제한다.
			else if(command.equals("Delete Record"))
			{
				deleteRecordingFile();
				try{Thread.sleep(1000);}catch(InterruptedException e){e.printStackTrace();}
				getConferenceHistory();
			}//else if(command.equals("Delete Record"))
			else if(command.equals("Detail"))
			{
				m_pageSource = 1;
				new PA202ViewDetailConference(this);
			}//else if(command.equals("Detail"))
		}//if(m_selRow >= 0)
	}//public void runActionEvent(String command)
	
	class SelectListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The action command is the row index set when the radio was created.
			m_selRow = Integer.parseInt(e.getActionCommand());
			// The radios are not grouped, so this loop enforces a single selection by clearing
			// every other row.
			for(int i = 0; i < m_model.getRowHdrRowCount(); i++)
			{
				if(i != m_selRow)
					((JRadioButton)m_model.getValueAt(i, 0)).setSelected(false);
				else
				{
					// Reason, Download and Delete Record are cleared first. Status 1 then enables
					// Delete, Delete All, Detail and Reason. Status 3 enables the same minus
					// Reason, plus Download and Delete Record only when the record flag is "0" and
					// a registration number exists. Other statuses enable nothing.
					m_buttons[4].setEnabled(false);
					m_buttons[5].setEnabled(false);
					m_buttons[6].setEnabled(false);
					
					ArrayList recvData = (ArrayList)m_recvData.get(m_selRow);
					switch(Integer.parseInt((String)recvData.get(21)))	// 회의 StatusState
					{
						case 1:		// 리유를 넣고 삭제가능
							m_buttons[2].setEnabled(true);
							m_buttons[3].setEnabled(true);
							m_buttons[8].setEnabled(true);
							m_buttons[4].setEnabled(true);
							break;
						case 3:		// 삭제가능
							m_buttons[2].setEnabled(true);
							m_buttons[3].setEnabled(true);
							m_buttons[8].setEnabled(true);
							if(((String)recvData.get(22)).equals("0") && !((String)recvData.get(24)).equals(""))			// 회의기록파일있는 상태
							{
								m_buttons[5].setEnabled(true);
								m_buttons[6].setEnabled(true);
							}//if(((String)recvData.get(22)).equals("0") && !((String)recvData.get(24)).equals(""))	// 회의기록파일있는 상태
							break;
						default:
							m_buttons[2].setEnabled(false);
							m_buttons[3].setEnabled(false);
							m_buttons[8].setEnabled(false);
					}//switch(Integer.parseInt((String)recvData.get(21)))	// 회의 StatusState
				}//else
			}//for(int i = 0; i < m_model.getRowHdrRowCount(); i++)
			m_table.repaint();
		}//public void actionPerformed(ActionEvent e)
	}//class SelectListener implements ActionListener
}//public class PA201ViewConferenceHistory
