/*
 * Shows a dialog for searching subscribers and building a conference attendee list, then writes
 * the chosen attendees back into a text area, hashtable and short array handed in by the caller.
 * The dialog has two tables. Search results go from m_recvData into m_components, and attendees
 * are held in m_components2. Every row in both tables is a five-element ArrayList holding an id
 * label, a checkbox, and phone, name and email labels, and the table models read cells straight
 * from these lists. Search and Add requests are packed into fixed-width fields of m_reqData, and
 * the results are then read from m_recvData. The number of attendees is capped at m_Channel.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class PA104SearchParty extends AppConference {
	/**
	 * Used for both the main layout and the openDialog call, so the panel and the window keep the
	 * same size.
	 */
	private final int SIZE_WIDTH = 740;
	private final int SIZE_HEIGHT = 600;
	
	/**
	 * The subscriber panel and the attendee panel are each placed by their own AppLayout, which is
	 * declared below.
	 */
	private JPanel m_panSub1 = new JPanel(new BorderLayout());
	private JPanel m_panSub2 = new JPanel(new BorderLayout());
	private AppTable m_table2 = null;
	private AppTableModel m_model2 = null;
	/**
	 * Only the length matters here: it sets the attendee table's row count, and each entry stays
	 * null.
	 */
	private String[][] m_rowTitle2 = null;
	/**
	 * Attendee rows, each an ArrayList in column order of party id, checkbox, phone, name and
	 * email.
	 */
	private ArrayList m_components2 = new ArrayList();
	private JTextField m_txtSearch = new JTextField();
	private JTextField m_txtPhone = new JTextField();
	private JTextField m_txtName = new JTextField();
	private JTextField m_txtEmail = new JTextField();
	private JLabel m_lbFound = new JLabel("0", JLabel.LEFT);
	private JLabel m_lbSelect = new JLabel("0", JLabel.LEFT);
	private JLabel m_lbInvite = new JLabel("0", JLabel.LEFT);
	/**
	 * The selected index is sent as the search property byte, where 0 means phone and 1 means
	 * name.
	 */
	private JComboBox m_cboSearch = new JComboBox(new String[]{AppGlobal.getText("Phone"), AppGlobal.getText("Name")});
	private AppLayout m_layout1 = new AppLayout(m_panSub1, 590, 350);
	private AppLayout m_layout2 = new AppLayout(m_panSub2, 590, 200);
	
	/**
	 * The caller's text area, party map and id array. OK overwrites all three, and Cancel leaves
	 * them untouched.
	 */
	private JTextArea m_txtParty = new JTextArea();
	private Hashtable m_partyInfo = new Hashtable();
	/**
	 * OK fills every slot with -1 and then stores the id of attendee row i at index i.
	 */
	private short[] m_partyList = null;
	/**
	 * Attendee limit, also shown as "count / limit". With the one-argument constructor it is 0, so
	 * every invite and add is refused.
	 */
	private int m_Channel = 0;
	/**
	 * Count of ticked attendee checkboxes. Party events recount it, deletion decrements it and
	 * Delete All resets it.
	 */
	private int m_chkSelect = 0;
	
	public PA104SearchParty(AppConference parent) {
		// Starts with empty shared structures, a zero-length id array and an attendee limit of 0.
		this(parent, new JTextArea(), new Hashtable(), new short[0], 0);
	}
	
	public PA104SearchParty(AppConference parent, JTextArea txtParty, Hashtable partyInfo, short[] partyList, int Channel) {
		this.m_parent = parent;
		this.m_txtParty = txtParty;
		this.m_partyInfo = partyInfo;
		this.m_partyList = partyList;
		this.m_Channel = Channel;
		// Both tables use these titles. Column 0 is given width 0, so the party id is hidden but
		// can still be read on OK.
		this.m_colTitle = new String[][]{{"Party ID", "Select", "Phone", "Name", "Email"}};
		this.m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);
		
		// The order matters. The tables must exist before initConferenceMember fills the attendee
		// table from m_partyInfo, and the dialog opens last.
		System.out.println("[Debug] initParentData()");
		this.initParentData();
		System.out.println("[Debug] createComponents()");
		this.createComponents();
		System.out.println("[Debug] initConferenceMember()");
		this.initConferenceMember();
		System.out.println("[Debug] openDialog()");
		this.openDialog(AppGlobal.getText("Select Conference Member"), SIZE_WIDTH, SIZE_HEIGHT);
	}
	
	private void createComponents() {
		JButton[] button = new JButton[8];
		// Each action command is the untranslated English key, so runActionEvent matches on it
		// whatever text the current language shows.
		String[] action = {"Search", "Invite Selected", "Add", "Delete All", "Delete Selected", "OK", "Cancel", "Invite All"};
		for (int i = 0; i < button.length; i++) {
			button[i] = new JButton(AppGlobal.getText(action[i]));
			button[i].setActionCommand(action[i]);
			button[i].addActionListener(this);
		}
		
		m_panSub1.setBorder(new TitledBorder(AppGlobal.getText("Subscriber")));
		m_panSub2.setBorder(new TitledBorder(AppGlobal.getText("Attendee List")));
		
		m_layout1.addComponent(m_cboSearch, 10, 20, 100, 23);
		m_layout1.addComponent(m_txtSearch, 120, 20, 120, 23);
		m_layout1.addComponent(button[0], 250, 20, 100, 23);
		m_layout1.addComponent(new JLabel(AppGlobal.getText("Users Found") + " : ", JLabel.RIGHT), 500, 20, 180, 23);
		m_layout1.addComponent(m_lbFound, 690, 20, 20, 23);
		m_layout1.addComponent(new JLabel(AppGlobal.getText("Selected Users") + " : ", JLabel.RIGHT), 10, 270, 180, 23);
		m_layout1.addComponent(m_lbSelect, 200, 270, 20, 23);
		m_layout1.addComponent(button[1], 300, 270, 200, 23);
		m_layout1.addComponent(button[7], 510, 270, 200, 23);
		
		m_layout2.addComponent(new JLabel(AppGlobal.getText("Phone"), JLabel.CENTER), 10, 20, 60, 20);
		m_layout2.addComponent(m_txtPhone, 70, 20, 120, 23);
		m_layout2.addComponent(new JLabel(AppGlobal.getText("Name"), JLabel.CENTER), 190, 20, 50, 20);
		m_layout2.addComponent(m_txtName, 235, 20, 90, 23);
		m_layout2.addComponent(new JLabel(AppGlobal.getText("Email"), JLabel.CENTER), 325, 20, 50, 20);
		m_layout2.addComponent(m_txtEmail, 375, 20, 225, 23);
		m_layout2.addComponent(button[2], 610, 20, 100, 23);
		m_layout2.addComponent(button[3], 10, 202, 200, 23);
		m_layout2.addComponent(button[4], 220, 202, 200, 23);
		m_layout2.addComponent(new JLabel(AppGlobal.getText("Invited Users") + " : ", JLabel.RIGHT), 460, 202, 200, 23);
		m_layout2.addComponent(m_lbInvite, 670, 202, 40, 23);
		
		m_layout.addComponent(m_panSub1, 10, 5, 720, 300);
		m_layout.addComponent(m_panSub2, 10, 307, 720, 233);
		m_layout.addComponent(button[5], 520, 542, 100, 23);
		m_layout.addComponent(button[6], 630, 542, 100, 23);
		
		// Registering this object as key listener lets keyTyped cap the field lengths and lets
		// Enter move between fields.
		m_txtSearch.addKeyListener(this);
		m_txtPhone.addKeyListener(this);
		m_txtName.addKeyListener(this);
		m_txtEmail.addKeyListener(this);
		
		// setSubscriberComponents iterates this list, so it must exist before the first table is
		// built.
		m_recvData = new ArrayList();
		setSubscriberComponents();
		setAttendeeComponents();
	}
	
	private void setSubscriberComponents() {
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		m_components.clear();
		for (int i = 0; i < m_recvData.size(); i++) {
			recvData = (ArrayList)m_recvData.get(i);
			compData = new ArrayList();
			
			m_compLabel = new JLabel((String)recvData.get(0));
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(0, m_compLabel);
			
			m_compCheck = new JCheckBox();
			// The "List" command makes each tick refresh the found and selected counters.
			m_compCheck.setActionCommand("List");
			m_compCheck.addActionListener(this);
			m_compCheck.setHorizontalAlignment(JCheckBox.CENTER);
			compData.add(1, m_compCheck);
			
			m_compLabel = new JLabel((String)recvData.get(2));
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(2, m_compLabel);
			
			m_compLabel = new JLabel((String)recvData.get(1));
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(3, m_compLabel);
			
			m_compLabel = new JLabel((String)recvData.get(3));
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(4, m_compLabel);
			
			m_components.add(m_components.size(), compData);
		}
		// One row title per result row, so an empty result gives an empty table.
		m_rowTitle = new String[m_components.size()][1];
		this.createSubscriberTable();
	}
	
	private void createSubscriberTable() {
		// The old table is removed first, so repeated searches do not stack tables in the panel.
		if (m_table != null) {
			m_panSub1.remove(m_table);
			m_model = null;
			m_table = null;
		}
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner){
			public Object getValueAt(int row, int col) {
				ArrayList compData = (ArrayList) PA104SearchParty.this.m_components.get(row);
				if(col == 1)
					return (JCheckBox) compData.get(col);
				else
					return (JLabel) compData.get(col);
			}//getValueAt

			//-------------------------------------------
			// isCellEditable
			//-------------------------------------------
			public boolean isCellEditable(int row, int col) {
				// Only the checkbox column is editable, so the user can tick rows but cannot
				// change the labels.
				if(col == 1)
					return true;
				else
					return false;
			}//isCellEditable
		};
		m_model.setColWidth(new int[]{0, 50, 150, 110, 237});
		m_model.setRowHeaderHidden();
		m_table = new AppTable(m_model);
		
		m_layout1.addComponent(m_table, 10, 45, 700, 220);
		// Counters are refreshed here because a new table starts with every checkbox unticked.
		showSelectList();
	}
	
	private void setAttendeeComponents() {
		m_rowTitle2 = new String[m_components2.size()][1];
		this.createAttendeeTable();
		// With 3 attendees and a limit of 8 the label reads "3 / 8".
		m_lbInvite.setText(String.valueOf(m_model2.getRowHdrRowCount()) + " / " + m_Channel);
	}
	
	private void createAttendeeTable() {
		// As with the subscriber table, the old attendee table is detached before it is replaced.
		if (m_table2 != null) {
			m_panSub2.remove(m_table2);
			m_model2 = null;
			m_table2 = null;
		}
		m_model2 = new AppTableModel(m_rowTitle2, m_colTitle, m_corner){
			public Object getValueAt(int row, int col) {
				ArrayList compData = (ArrayList) PA104SearchParty.this.m_components2.get(row);
				if(col == 1)
					return (JCheckBox) compData.get(col);
				else
					return (JLabel) compData.get(col);
			}//getValueAt

			//-------------------------------------------
			// isCellEditable
			//-------------------------------------------
			public boolean isCellEditable(int row, int col) {
				if(col == 1)
					return true;
				else
					return false;
			}//isCellEditable
		};
		m_model2.setColWidth(new int[]{0, 50, 150, 110, 237});
		m_model2.setRowHeaderHidden();
		m_table2 = new AppTable(m_model2);
		
		m_layout2.addComponent(m_table2, 10, 50, 700, 147);
	}
	
	private void searchConferenceMember() {
		if (!m_txtSearch.getText().trim().equals("")) {
			// Request layout is bytes 0 to 31 for the search term, byte 32 for the property index
			// and byte 33 set to -1, sent under page code A104.
			m_reqData = new byte[34];
			AppFunctions.str2byte(m_reqData, 0, 32, m_txtSearch.getText().trim());//search word
			m_reqData[32] = (byte)m_cboSearch.getSelectedIndex();	//search property
			m_reqData[33] = (byte)-1;
			m_pageInfo = new AppPageInfo("A104");
			// In test mode two fixed rows stand in for the reply, so the table can be filled
			// without a system connection.
			if (AppGlobal.g_testMode) {
				m_recvData.clear();
				ArrayList recvData = new ArrayList();
				recvData.add(0, "100");
				recvData.add(1, "SIP5000");
				recvData.add(2, "5000@203.0.113.1");
				recvData.add(3, "user@mail.example");
				m_recvData.add(0, recvData);
				
				recvData = new ArrayList();
				recvData.add(0, "200");
				recvData.add(1, "SIP5000");
				recvData.add(2, "5000@203.0.113.2");
				recvData.add(3, "user@mail.example");
				m_recvData.add(1, recvData);
			} else {
				this.readDataFromSystem();
			}
		} else {
			// An empty search still falls through to setSubscriberComponents, so the previous
			// results are cleared from the table.
			m_recvData.clear();
			JOptionPane.showMessageDialog(null, AppGlobal.getText("Search Value required. Please try again."));
		}
		// This runs in both branches, so the table always reflects m_recvData after the click.
		this.setSubscriberComponents();
	}
	
	private void addConferenceMember() {
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		// Request layout is bytes 0 to 31 for the name in UTF-8, 32 to 55 for the phone and 56 to
		// 95 for the email, sent under page code A105.
		m_reqData = new byte[96];
		AppFunctions.str2byte(m_reqData, 0, 32, m_txtName.getText().trim(), "UTF-8");//name
		AppFunctions.str2byte(m_reqData, 32, 24, m_txtPhone.getText().trim());	//phone
		AppFunctions.str2byte(m_reqData, 56, 40, m_txtEmail.getText().trim());	//email
		m_pageInfo = new AppPageInfo("A105");
		if (AppGlobal.g_testMode) {
			m_recvData.clear();
			recvData.add(0, "100");
			m_recvData.add(0, recvData);
		} else {
			this.readDataFromSystem();
		}
		// Only field 0 of each reply row, the party id, is used. Phone, name and email come from
		// the text fields.
		for (int i = 0; i < m_recvData.size(); i++) {
			// The limit is checked before each row is added. Once the attendee count reaches
			// m_Channel the message shows and no more rows are added.
			if (m_Channel <= m_components2.size()){
				JOptionPane.showMessageDialog(null, AppGlobal.getText("You have exceeded the allowed Number of Attendees. Please select fewer Attendees."));
				break;
			}
			recvData = (ArrayList)m_recvData.get(i);
			compData = new ArrayList();
			
			m_compLabel = new JLabel((String)recvData.get(0));
			compData.add(0, m_compLabel);
			
			m_compCheck = new JCheckBox();
			m_compCheck.setActionCommand("Party");
			m_compCheck.addActionListener(this);
			m_compCheck.setHorizontalAlignment(JCheckBox.CENTER);
			compData.add(1, m_compCheck);
			
			m_compLabel = new JLabel(m_txtPhone.getText().trim());
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(2, m_compLabel);
			
			m_compLabel = new JLabel(m_txtName.getText().trim());
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(3, m_compLabel);
			
			m_compLabel = new JLabel(m_txtEmail.getText().trim());
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(4, m_compLabel);
			
			m_components2.add(m_components2.size(), compData);
		}
		this.setAttendeeComponents();
		// The input fields are cleared even when the limit blocked the add.
		m_txtPhone.setText("");
		m_txtName.setText("");
		m_txtEmail.setText("");
	}
	
	/**
	 * Counts only rows that are not hidden. Found is the number of visible rows, and selected is
	 * the number of ticked rows among them.
	 */
	private void showSelectList() {
		int found = 0;
		int selected = 0;
		for (int i = 0; i < m_model.getRowHdrRowCount(); i++) {
			if (!m_model.isRowHidden(i)){
				if (((JCheckBox)m_model.getValueAt(i, 1)).isSelected()){
					selected++;
				}
				found++;
			}
		}
		m_lbFound.setText("" + found);
		m_lbSelect.setText("" + selected);
	}
	
	/**
	 * Linear scan over the trimmed phone column of the attendee table. The phone is the only key
	 * used to detect duplicates.
	 */
	private boolean checkExistPhone(String phone) {
		String attendeePhone = "";
		for (int i = 0; i < m_model2.getRowHdrRowCount(); i++) {
			attendeePhone = ((JLabel)m_model2.getValueAt(i, 2)).getText().trim();	//phone
			if (phone.equals(attendeePhone)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Copies ticked subscriber rows into the attendee list. Model row i matches m_components
	 * element i, because the model reads its rows from that list.
	 */
	private void addInviteSelectedItems() {
		ArrayList compData = null;
		for (int i = 0; i < m_model.getRowHdrRowCount(); i++){
			if (((JCheckBox)m_model.getValueAt(i, 1)).isSelected()){
				String selected = ((JLabel)m_model.getValueAt(i, 2)).getText().trim();	//phone
				
				// A phone already present is skipped without a message.
				if (!checkExistPhone(selected)){//duplication check
					// Reaching the limit stops the whole loop. For example, with a limit of 2, one
					// attendee and three new ticked rows, one row is added and then the message
					// appears.
					if (m_Channel <= m_components2.size()){
						JOptionPane.showMessageDialog(null, AppGlobal.getText("You have exceeded the allowed Number of Attendees. Please select fewer Attendees."));
						break;
					}
					// The shallow clone shares the JLabel objects with the subscriber row. The
					// checkbox is replaced so that attendee ticks do not toggle the subscriber
					// table.
					compData = (ArrayList)((ArrayList)m_components.get(i)).clone();
					m_compCheck = new JCheckBox("", false);
					m_compCheck.addActionListener(this);
					m_compCheck.setActionCommand("Party");
					m_compCheck.setHorizontalAlignment(JCheckBox.CENTER);
					compData.set(1, m_compCheck);
					m_components2.add(m_components2.size(), compData);
				}
			}
		}
		this.setAttendeeComponents();
	}
	
	/**
	 * Ticks every subscriber row except the one at m_selRow. The counters are not refreshed here;
	 * they change only when a "List" checkbox event arrives.
	 */
	private void selectInviteAllItems() {
		for (int i = 0; i < m_model.getRowHdrRowCount(); i++){
			if(i != m_selRow){
				((JCheckBox)m_model.getValueAt(i, 1)).setSelected(true);
			}
		}
	}
	
	private void deleteSelectedItems() {
		ArrayList compData = new  ArrayList();
		ArrayList delItems = new ArrayList();
		// The first pass only collects phones, because removing rows while scanning the model
		// would shift the row indexes.
		for (int i = 0; i < m_model2.getRowHdrRowCount(); i++){
			if (((JCheckBox)m_model2.getValueAt(i, 1)).isSelected()){
				String selectedPhone = ((JLabel)m_model2.getValueAt(i, 2)).getText().trim();	//phone
				for (int j = 0; j < m_components2.size(); j++){
					compData = (ArrayList)m_components2.get(j);
					String comp = ((JLabel)compData.get(2)).getText().trim();					//phone
					if (selectedPhone.equals(comp)){
						delItems.add(selectedPhone);
						break;
					}
				}
			}
		}
		
		// Each collected phone removes the first matching row. The break stops the scan right
		// after the remove, so it never continues over shifted indexes.
		for (int i = 0; i < delItems.size(); i++){
			for (int j = 0; j < m_components2.size(); j++){
				compData = (ArrayList)m_components2.get(j);
				String comp = ((JLabel)compData.get(2)).getText().trim();			//phone
				if (((String)delItems.get(i)).equals(comp)) {
					m_components2.remove(j);
					m_chkSelect--;
					break;
				}
			}
		}
		this.setAttendeeComponents();
	}
	
	//----------------------------------------------------------------------------------------------------
	// Event Process
	//----------------------------------------------------------------------------------------------------
	// ActionEvent
	public void runActionEvent(String command) {
		if (command.equals("Search")) {		//Search
			this.searchConferenceMember();
		} else if (command.equals("Invite Selected")) {//Invite Selected
			this.addInviteSelectedItems();
		} else if (command.equals("Invite All")) {//Invite All
			// Invite All ticks the subscriber rows and then reuses the Invite Selected logic,
			// including the duplicate and limit checks.
			this.selectInviteAllItems();
			this.addInviteSelectedItems();
		} else if (command.equals("Add")) {	//Add
			if (m_txtPhone.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("Enter Phone Number."));
				m_txtPhone.requestFocus();
			} else if (m_txtName.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("Enter User Name."));
				m_txtName.requestFocus();
			} else if (m_txtName.getText().getBytes(StandardCharsets.UTF_8).length > 32) {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("Length of the field Name cannot exceed 32 characters."));
				m_txtName.requestFocus();
				m_txtName.selectAll();
			} else if (m_txtPhone.getText().length() > 24) {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("Length of the Phone Number cannot exceed 24 characters."));
				m_txtPhone.requestFocus();
				m_txtPhone.selectAll();
			} else if (m_txtEmail.getText().length() > 40) {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("Length of the Email Address cannot exceed 40 characters."));
				m_txtEmail.requestFocus();
				m_txtEmail.selectAll();
			} else if (!checkExistPhone(m_txtPhone.getText().trim())){
				this.addConferenceMember();
			}
		} else if (command.equals("Delete All")) {//Delete All
			m_components2.clear();
			m_chkSelect = 0;
			this.setAttendeeComponents();
		} else if (command.equals("Delete Selected")) {//Delete Selected
			this.deleteSelectedItems();
		} else if (command.equals("OK")) {	//Invite OK
			ArrayList partyInfo = null;
			String id;
			// OK replaces the caller's data rather than merging with it. The text, the map and
			// every id slot are reset before the attendee rows are written.
			m_txtParty.setText("");
			m_partyInfo.clear();
			Arrays.fill(m_partyList, 0, m_partyList.length, (short)-1);
			for (int i = 0; i < m_model2.getRowHdrRowCount(); i++) {
				partyInfo = new ArrayList();
				id = ((JLabel)m_model2.getValueAt(i, 0)).getText().trim();		//party id
				// The stored list order is name, phone, email, which is the order
				// initConferenceMember reads back when the dialog opens again.
				partyInfo.add(0, ((JLabel)m_model2.getValueAt(i, 3)).getText().trim());	//name
				partyInfo.add(1, ((JLabel)m_model2.getValueAt(i, 2)).getText().trim());	//phone
				partyInfo.add(2, ((JLabel)m_model2.getValueAt(i, 4)).getText().trim());	//email
				m_txtParty.append(partyInfo.get(1) + "     (" + partyInfo.get(0) + ")\n");		//phone(name)
				// The id label text is parsed as an int and narrowed to short. A non-numeric id
				// throws NumberFormatException before the dialog closes.
				m_partyList[i] = (short)Integer.parseInt(id);
				m_partyInfo.put(id, partyInfo);
			}
			this.closeDialog();
			m_parent.setVisible(true);
		} else if (command.equals("Cancel")) {	//Invite Cancel
			// Closes the dialog and shows the parent again without touching the shared structures.
			this.closeDialog();
			m_parent.setVisible(true);
		} else if (command.equals("List")) {
			this.showSelectList();
		} else if (command.equals("Party")) {
			// Recounts the ticked attendee checkboxes from the row lists rather than adjusting the
			// count by one, so it stays correct whatever order the events arrive in.
			int count = 0;
			for (int i = 0; i < m_components2.size(); i++) {
				ArrayList comp = (ArrayList)m_components2.get(i);
				JCheckBox chk = (JCheckBox)comp.get(1);
				if (chk.isSelected()) {
					count++;
				}
			}
			m_chkSelect = count;
			m_lbInvite.setText(String.valueOf(m_model2.getRowHdrRowCount())+ " / " + m_Channel);
		}
	}
	
	// KeyEvent
	public void runKeyReleased(KeyEvent ke) {
		// Enter in the search field runs Search. In the attendee fields, Enter moves focus from
		// phone to name to email, and Enter in email runs Add.
		if (ke.getSource() == m_txtSearch && ke.getKeyCode() == KeyEvent.VK_ENTER) {
			this.runActionEvent("Search");
		} else if (ke.getSource() == m_txtPhone && ke.getKeyCode() == KeyEvent.VK_ENTER) {
			m_txtName.requestFocus();
		} else if (ke.getSource() == m_txtName && ke.getKeyCode() == KeyEvent.VK_ENTER) {
			m_txtEmail.requestFocus();
		} else if (ke.getSource() == m_txtEmail && ke.getKeyCode() == KeyEvent.VK_ENTER) {
			this.runActionEvent("Add");
		}
	}
	
	public void keyTyped(KeyEvent ke) {
		// A key is consumed only once the text is already longer than the limit. A phone field
		// holding 24 characters still accepts one more, making 25, and Add then rejects that
		// value.
		if(ke.getSource() == m_txtPhone && m_txtPhone.getText().length() > 24) {
			ke.consume();
		} else if (ke.getSource() == m_txtName && m_txtName.getText().length() > 32) {
			ke.consume();
		} else if(ke.getSource() == m_txtEmail && m_txtEmail.getText().length() > 40) {
			ke.consume();
		}
	}
	
	//----------------------------------------------------------------------------------------------------
	// private method
	//----------------------------------------------------------------------------------------------------
	private void initConferenceMember() {
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		m_components2.clear();
		Iterator it = m_partyInfo.keySet().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			recvData = (ArrayList)m_partyInfo.get(key);
			compData = new ArrayList();
			
			m_compLabel = new JLabel(key);
			compData.add(0, m_compLabel);
			
			m_compCheck = new JCheckBox();
			m_compCheck.setActionCommand("Party");
			m_compCheck.addActionListener(this);
			m_compCheck.setHorizontalAlignment(JCheckBox.CENTER);
			compData.add(1, m_compCheck);
			
			m_compLabel = new JLabel((String)recvData.get(1));
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(2, m_compLabel);
			
			m_compLabel = new JLabel((String)recvData.get(0));
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(3, m_compLabel);
			
			m_compLabel = new JLabel((String)recvData.get(2));
			m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			compData.add(4, m_compLabel);
			
			m_components2.add(m_components2.size(), compData);
		}
		this.setAttendeeComponents();
	}
}
