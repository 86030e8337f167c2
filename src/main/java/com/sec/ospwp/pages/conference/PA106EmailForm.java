/*
 * Shows the meeting invitation email dialog. It lays out the conference subject, email subject,
 * sender address and body fields above a read-only table of parties. It then sends an A106
 * request, built from the parent's first saved record, to fill the body and sender address. Send
 * and Cancel both build a 34-entry record in createNewMail that differs only in the flag at index
 * 20, save it as an A107 page unless test mode is on, and close the dialog. createComponents runs
 * after the layout and initParentData are set up, because it adds to m_layout and reads the
 * parent's title and saved data.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.AppPattern;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class PA106EmailForm extends AppConference
{
	private final int SIZE_WIDTH = 480;  // Panel의 폭
	private final int SIZE_HEIGHT = 615; // Panel의 높이

	private JTextField	m_txtCnfSubject	= new JTextField();
	private JTextField	m_txtMailSubject	= new JTextField();
	private JScrollPane m_txtMailScroll	= new JScrollPane();
	private JTextArea	m_txtMail		= new JTextArea();
	private JCheckBox	m_chkEmail = new JCheckBox();
	/**
	 * Maps each party key to a list whose first three strings are name, phone and email.
	 * setComponents turns each entry into one table row in the Hashtable's iteration order, not in
	 * key order.
	 */
	private Hashtable	m_partyInfo = new Hashtable();
	private JTextField	m_txtEmailAddr = new JTextField();
	
	public PA106EmailForm(AppConference parent)
	{
		// With an empty party table and a fresh checkbox, the invitation table is built with no
		// rows.
		this(parent, new Hashtable(), new JCheckBox());
	}
	
	public PA106EmailForm(AppConference parent, Hashtable partyInfo, JCheckBox chkEmail)
	{
		m_parent = parent;
		m_partyInfo = partyInfo;
		m_chkEmail = chkEmail;

		// Column Title
		m_colTitle = new String[][] {
				{"Name", "Phone", "Email"}
		};

		m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);
		
		initParentData();
		createComponents();
		
		// dialog box 화면을 open 한다.
		openDialog(AppGlobal.getText("Meet Me Conference Invitation"),SIZE_WIDTH, SIZE_HEIGHT);
	}
	
	private void createComponents()
	{
		JLabel lbCnfSubject = null;
		JLabel lbMailSubject = null;
		JLabel lbEmailAddr = null;
		JButton btnOK = new JButton(AppGlobal.getText("Send"));
		JButton btnCancel = new JButton(AppGlobal.getText("Cancel"));
 		
		// Action command 설정
		btnOK.setActionCommand("Send"); 		
		btnOK.addActionListener(this);
		btnCancel.setActionCommand("Cancel"); 		
		btnCancel.addActionListener(this);

		lbCnfSubject = new JLabel(AppGlobal.getText("Conference Subject"));
		m_layout.addComponent(lbCnfSubject, 10, 10, 120, 23);
		m_txtCnfSubject.setEnabled(false);
		m_txtCnfSubject.setText(m_parent.m_cnfTitle);
		m_layout.addComponent(m_txtCnfSubject, 130, 10, 340, 23);

		lbMailSubject = new JLabel(AppGlobal.getText("Email Subject"));
		m_layout.addComponent(lbMailSubject, 10, 38, 120, 23);
		m_layout.addComponent(m_txtMailSubject, 130, 38, 340, 23);

		lbEmailAddr = new JLabel(AppGlobal.getText("Sender Email Address"));
		m_layout.addComponent(lbEmailAddr, 10, 66, 120, 23);
		// The sender address field's document is an AppPattern given a limit of 40 and a pattern
		// of digits, ASCII letters, '@', '.', '_' and '-'.
		m_txtEmailAddr.setDocument(new AppPattern(40, "^[0-9a-zA-Z@._-]*$"));
		m_layout.addComponent(m_txtEmailAddr, 130, 66, 340, 23);
		
		m_txtMailScroll.getViewport().add(m_txtMail);
		m_txtMail.setLineWrap(true);
		m_txtMail.setBorder(new LineBorder(Color.darkGray));
		m_layout.addComponent(m_txtMailScroll, 10, 94, 460, 322);
		
		m_layout.addComponent(btnOK, 260, 556, 100, 23);
		m_layout.addComponent(btnCancel, 370, 556, 100, 23);
		
		setComponents();
		
		// Runs last so that the body and address fields it fills already exist, and so that
		// m_txtCnfSubject already holds the parent's title it packs into the request.
		requestMailForm();
	}
	
	private void setComponents()
	{
		ArrayList		recvData = new ArrayList();
		ArrayList 		compData = null;
		Iterator		it = null;
		String			key  = null;
		
		m_components.clear();
		it = m_partyInfo.keySet().iterator();
		while (it.hasNext()) {
			key = (String) it.next();
			recvData = (ArrayList) m_partyInfo.get(key);
			compData = new ArrayList();
			
			// Each party list needs at least three entries or get(i) throws
			// IndexOutOfBoundsException; any further entries are ignored.
			for (int i=0; i<3; i++) {
				m_compLabel = new JLabel((String) recvData.get(i));
				m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
				compData.add(i, m_compLabel);
			}
			m_components.add(m_components.size(), compData);
		}
		// One empty row title per party; createTable hides the row header, so this only sizes the
		// model.
		m_rowTitle = new String[m_components.size()][1];
		createTable();
	}

	
	private void createTable()
	{
		// 컴포넌트를 등록한다.
		if (m_table != null)
		{
			// The previous table is removed before the rebuild so repeated calls do not leave an
			// old table in the panel.
			m_panMain.remove(m_table);
			m_model = null;
			m_table = null;
		}
		// table model을 정의한다.
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			public Object getValueAt(int row, int col) {
				ArrayList compData = (ArrayList)m_components.get(row);
				return (JLabel) compData.get(col);
			}
			public boolean isCellEditable(int row, int col){
	            return false;
	        }
		};

		// Widths 100 + 150 + 210 total 460, the same width as the mail body.
		m_model.setColWidth(new int[] {100, 150, 210});
		m_model.setRowHeaderHidden();

		// Table을 화면에 표시되도록 한다.
		m_table = new AppTable(m_model);
		m_layout.addComponent(m_table, 5, 420, 485, 132);
	}
	
	private void requestMailForm()
	{
		ArrayList	recvData = new ArrayList();
		// Only the parent's first saved record is used; its numeric fields are read by position,
		// so a non-numeric entry throws NumberFormatException.
		ArrayList	saveData = (ArrayList) m_parent.m_saveData.get(0);

		// Layout: bytes 0-17 from entries 0-17, 18-20 MCU phone (entry 19), 21 party count (entry
		// 20), 22-29 profiles, 30-33 conference number, 34-39 speaker IDs, 40-167 title, 168-215
		// board and slot shorts, 216-217 requestor (entry 18).
		m_reqData = new byte[218];
		
		// Start Date & Time
		for (int i=0; i<18; i++) {
			// The byte cast keeps the low eight bits, so a saved 200 is stored as -56.
			m_reqData[i] = (byte) Integer.parseInt((String) saveData.get(i));
		}
		// MCU Phone Number
		AppFunctions.str2byte(m_reqData, 18, 3, (String) saveData.get(19)); 

		// Number of party
		m_reqData[21] = (byte) Integer.parseInt((String) saveData.get(20));
		
		// Profile Number
		for (int i=21; i<29; i++) {
			// The i+1 offset steps past byte 21: entry 21 lands at byte 22 and entry 28 at byte
			// 29, just before the conference number at 30.
			m_reqData[i+1] = (byte) Integer.parseInt((String) saveData.get(i));
		}
		
		// Conference Number
		AppFunctions.str2byte(m_reqData, 30, 4, (String) saveData.get(29));
		
		// Speaker ID
		for (int i=30; i<36; i++) {
			// Shifted by the four conference number bytes: entry 30 goes to byte 34 and entry 35
			// to byte 39, ending before the title at 40.
			m_reqData[i+4] = (byte) Integer.parseInt((String) saveData.get(i));
		}

		// Title
		AppFunctions.str2byte(m_reqData, 40, 128, m_txtCnfSubject.getText().trim(), "UTF-8");
		
		// Party MCU I/F Board & Slot
		short party;
		for (int i=0; i<24; i++) {
			party = (short)Integer.parseInt((String) saveData.get(i+36));
			// Two bytes per party from entry 36 on: party 0 fills bytes 168-169 and party 23
			// (entry 59) fills 214-215.
			AppFunctions.short2byte(m_reqData, i*2+168, party);
		}
		
		// Phone number of requestor
		AppFunctions.tel2byte(m_reqData, 216, (String) saveData.get(18));

		m_pageInfo = new AppPageInfo("A106");
		if (AppGlobal.g_testMode) {
			m_recvData = new ArrayList();
			recvData.add(0, "aaaaaaaaaaaaaaaaaa");
			recvData.add(1, "user@mail.example");
			m_recvData.add(0, recvData);
		}
		else
			readDataFromSystem();
		
		// Every response row appends its body text, but each also overwrites the sender address,
		// so the last row's address is the one shown.
		for (int j=0; j<m_recvData.size(); j++) {
			recvData = (ArrayList) m_recvData.get(j);
			m_txtMail.append((String) recvData.get(0));
			m_txtEmailAddr.setText((String) recvData.get(1));
		}
	}
	
	private void createNewMail(boolean bSend)
	{
		ArrayList	saveData = new ArrayList();
		// This is the dialog's own m_saveData, replaced on every call and distinct from
		// m_parent.m_saveData read in requestMailForm.
		m_saveData = new ArrayList();
		
		// add(index, value) needs the index to equal the current size, so entries 0 to 33 must be
		// appended strictly in order.
		for (int i=0; i<8; i++)
			saveData.add(i, AppFunctions.unsignedValue(m_parent.m_startTime[i]));
		for (int i=0; i<8; i++)
			saveData.add(i+8, AppFunctions.unsignedValue(m_parent.m_endTime[i]));

		saveData.add(16, AppFunctions.unsignedValue(m_parent.m_cardPos[0]));
		saveData.add(17, AppFunctions.unsignedValue(m_parent.m_cardPos[1]));
		
		saveData.add(18, (String) AppGlobal.g_properties.get("USER_ID"));
		saveData.add(19, m_parent.m_cnfId);
		saveData.add(20, bSend ? "0" : "1");  // 0:New, 1:Cancel
		
		saveData.add(21, m_txtMailSubject.getText().trim());
		saveData.add(22, m_txtMail.getText().trim());
		saveData.add(23, m_txtEmailAddr.getText().trim());
		saveData.add(24, ""+m_cnfRepeat);
		saveData.add(25, "");
		
		for (int i=0; i<8; i++)
			saveData.add(i+26, AppFunctions.unsignedValue(m_parent.m_endDate[i]));
		
		m_saveData.add(0, saveData);
		
		m_pageInfo = new AppPageInfo("A107");
		if (AppGlobal.g_testMode)
			;
		else
			saveDataToSystem();
	}
	
	public void runActionEvent(String command)
	{
		if (command.equals("Send")) {
			createNewMail(true);
			closeDialog();
		}
		else if (command.equals("Cancel")) {
			// Cancel also submits a record, with flag "1", before closing; only that flag differs
			// from Send.
			createNewMail(false);
			closeDialog();
		}
	}
}
