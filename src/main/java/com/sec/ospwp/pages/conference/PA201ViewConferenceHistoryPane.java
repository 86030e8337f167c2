/*
 * Shows the conference history for one card position as a table of radio buttons and read-only
 * text boxes, one row per conference, between a date-range header with arrow buttons and a row of
 * action buttons. getConferenceHistory builds a 22-byte request for the range at offset m_curWeek,
 * then reads rows under page id A201 or fabricates two rows in test mode. setComponents turns each
 * received row into components, and createTable rebuilds the table from them. Selecting a radio
 * sets m_selRow and enables actions by the row's status. runActionEvent dispatches the button
 * commands, and each delete sends an A205 save record, waits one second and reloads.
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

public class PA201ViewConferenceHistoryPane extends AppConference {
	/**
	 * Indexed by the titles array in createComponents: 0 '<', 1 '>', 2 Delete, 3 Delete All, 4
	 * Reason, 5 Download, 6 Delete Record, 7 Close, 8 Detail; the rest of the class refers to
	 * buttons only by these indices.
	 */
	private JButton[] m_buttons = new JButton[9];

	//Information components.
	private JLabel m_lbDuration = new JLabel("", JLabel.CENTER);

	private ArrayList m_weekInfo = new ArrayList();
	/**
	 * Offset passed with the system time to AppRunInfo.addDate when the request is built; each
	 * arrow press moves it by one and undoes the move when the fetch fails.
	 */
	private int m_curWeek = 0;
	
	/**
	 * Built once in createComponents and added to m_panMain again on every createTable call.
	 */
	private JPanel m_topPane = null;
	private JPanel m_botPane = null;
	
	/*
	 * Parent is the previous page.
	 * curWeek is ignored; the history always starts at the current week.
	 */
	public PA201ViewConferenceHistoryPane(AppConference parent, int curWeek) {
		m_parent = parent;
		m_curWeek = 0;
		
    	// Nine column titles, matching the nine components setComponents puts in each row and the
    	// nine widths set in createTable.
    	m_colTitle = new String[][] {{"Select", "Card", "Conference ID", "Subject", "Status", 
    			"Start Time", "End Time", "Record", "Owner"}};
	    
		// Parent data is loaded first because createComponents fetches the history and builds the
		// table straight away.
		initParentData();
		
		createComponents();
	}

	public void createComponents() {
		String[] titles = new String[]{"<", ">", "Delete", "Delete All", "Reason", "Download",						
			      				       "Delete Record", "Close", "Detail"};
		// Each button's action command is its untranslated title, which runActionEvent compares
		// against, while the visible label is the text from AppGlobal.getText.
		for(int i=0; i<m_buttons.length; i++) {
			m_buttons[i] = new JButton(AppGlobal.getText(titles[i]));
			m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
			m_buttons[i].setActionCommand(titles[i]);
			m_buttons[i].addActionListener(this);
		}
		
		//Set buttons to proposer size.
		AppGlobal.fixSize(m_buttons[0], new Dimension(150, 25));
		AppGlobal.fixSize(m_buttons[1], new Dimension(150, 25));
		AppGlobal.fixSize(m_buttons[8], new Dimension(80, 22));
		AppGlobal.fixSize(m_buttons[4], new Dimension(80, 22));
		AppGlobal.fixSize(m_buttons[5], new Dimension(80, 22));
		AppGlobal.fixSize(m_buttons[6], new Dimension(150, 22));
		AppGlobal.fixSize(m_buttons[2], new Dimension(150, 22));
		AppGlobal.fixSize(m_buttons[3], new Dimension(150, 22));
		
		m_lbDuration.setFont(new Font("SansSerif", Font.PLAIN, 15));
		
		//Set pane.
		m_topPane = new JPanel(new BorderLayout());
		m_topPane.add(m_buttons[0], BorderLayout.WEST);
		m_topPane.add(m_buttons[1], BorderLayout.EAST);
		m_topPane.add(m_lbDuration, BorderLayout.CENTER);
		
		m_botPane =  new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The bottom row order is Detail, Reason, Download, Delete Record, Delete, Delete All,
		// which differs from the array index order.
		m_botPane.add(m_buttons[8]);
		m_botPane.add(m_buttons[4]);
		m_botPane.add(m_buttons[5]);
		m_botPane.add(m_buttons[6]);
		m_botPane.add(m_buttons[2]);
		m_botPane.add(m_buttons[3]);
		
		//Get the conference history.
		getConferenceHistory();
	}
	
	//Get the conference history.
	public boolean getConferenceHistory() {
		//Set the components.
		m_buttons[2].setEnabled(false);
		// Row actions stay disabled until SelectListener enables them, because each fetch rebuilds
		// the table with every radio button unselected.
		m_buttons[8].setEnabled(false);
		m_buttons[4].setEnabled(false);
		m_buttons[5].setEnabled(false);
		m_buttons[6].setEnabled(false);
		
		//Prepare the request data.
		m_reqData = new byte[22];
		// Bytes 0–7 hold the start date, taken from the system time shifted by m_curWeek, with its
		// first three bytes then zeroed.
		System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 0, 8);
		m_reqData[0] = 0;
		m_reqData[1] = 0;
		m_reqData[2] = 0;
		
		// The end of the range repeats the same shifted date, so start and end share bytes 3 to 7
		// and differ only in their first three bytes.
		System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 8, 8);
		m_reqData[8] = 0;
		m_reqData[9] = 59;
		m_reqData[10] = 23;
		
		// Bytes 16–17 carry the card position, the same two values shown as the C/S label in each
		// row and sent in every delete record.
		System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);
		
		// Bytes 18–19 carry the logged-in user id packed by tel2byte; bytes 20 and 21 are fixed
		// values.
		AppFunctions.tel2byte(m_reqData, 18, (String)AppGlobal.g_properties.get("USER_ID"));
		
		m_reqData[20] = 1;
		m_reqData[21] = -1; 
		
		//Get the data from the conference.
		m_pageInfo = new AppPageInfo("A201");
		
		ArrayList recvData;
		// Test mode fabricates two rows: owner '201', conference id 'aaa', record flag '0', start
		// and end dates copied from the request bytes, and status 1 (Canceled) for the first row
		// and 3 (Completed) for the second, so both status branches of SelectListener can be
		// tried.
		if(AppGlobal.g_testMode) {
			m_recvData = new ArrayList();
			for(int k=0; k<2; k++) {
				recvData = new ArrayList();
				recvData.add(0, "");
				for(int i=0; i<17; i++)
					recvData.add(i+1, m_reqData[i] + "");
				recvData.add(17, "201");
				recvData.add(18, "aaa");
				recvData.add(19, "8");
				recvData.add(20, "1");
				recvData.add(21, (k==0 ? 1 : 3) + "");
				recvData.add(22, "0");
				recvData.add(23, "");
				recvData.add(24, "");
				recvData.add(25, "History Test" + k);
				
				m_recvData.add(k, recvData);
			}
		} else {
			// Only a failed read makes this method return false, before setComponents runs, so the
			// old table stays; test mode always returns true.
			if(!readDataFromSystem()) return false;
		}
		
		setComponents();

		// Delete All is disabled when no rows came back; a row selection with status 1 or 3
		// enables it again.
		if(m_model.getRowHdrRowCount() == 0) m_buttons[3].setEnabled(false);
		
		return true;
	}

	//Add the component's value to the table's data container.
	public void setComponents() {
		// Fields of a received row used here: 1–8 start date bytes, 9–16 end date bytes, 17 owner,
		// 18 conference id, 21 status code, 22 record flag, 25 subject; all are strings, so a
		// non-numeric date or status throws NumberFormatException.
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		
		// Indexed by the status code in field 21, so code 0 shows Reserved and 3 Completed; a code
		// outside 0–3 throws ArrayIndexOutOfBoundsException.
		String[] status = new String[]{"Reserved", "Canceled", "In Progress", "Completed"};
		byte[] date = new byte[8];
		
		//Add the date range.
		System.arraycopy(m_reqData, 0, date, 0, 8);
		// The header shows the request's own range as 'start  ~  end', not dates from the received
		// rows.
		m_lbDuration.setText(AppRunInfo.getCurrentDate(date) + "  ~ ");
		System.arraycopy(m_reqData, 8, date, 0, 8);
		m_lbDuration.setText(m_lbDuration.getText().trim() + "  " + AppRunInfo.getCurrentDate(date));
		
		//Add the Component's data to the Table's container.
		m_components.clear();
		for(int i=0; i<m_recvData.size(); i++) {
			recvData = (ArrayList)m_recvData.get(i);
			compData = new ArrayList();
			
			m_compRadio = new JRadioButton();
			m_compRadio.setActionCommand(i+"");
			m_compRadio.addActionListener(new SelectListener());
			m_compRadio.setHorizontalAlignment(JRadioButton.CENTER);
			
			// Rows owned by another user get a disabled radio button, so they can never be
			// selected and no row action applies to them; each of their text boxes is greyed with
			// RGB 192,192,192.
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compRadio.setEnabled(false);
			
			compData.add(0, m_compRadio);
			
			m_compText = new AppTextBox();
			// Every row shows the same one-based card label: card position {0, 2} appears as
			// C1-S3.
			m_compText.setText("C" + (m_cardPos[0]+1)  +"-S" + (m_cardPos[1]+1));
			
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(192, 192, 192));
			
			//Set the card location.
			compData.add(1, m_compText);
			
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(18));
			
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(192, 192, 192));
			
			//Set the conference id.
			compData.add(2, m_compText);
			
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(25));
			
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(192, 192, 192));
			
			//Set the subject.
			compData.add(3, m_compText);
			
			m_compText = new AppTextBox();
			m_compText.setText(AppGlobal.getText(status[Integer.parseInt((String)recvData.get(21))]));
			
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(192, 192, 192));
			
			//Set the status.
			compData.add(4, m_compText);
			
			// Each date field is a decimal number as a string, cast back to a byte, so '255'
			// becomes -1.
			for(int j=0; j<8; j++)
				date[j] = (byte)Integer.parseInt((String)recvData.get(j+1));
			
			m_compText = new AppTextBox();
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(192, 192, 192));
			
			//Set the start date.
			compData.add(5, m_compText);
			
			for(int j=0; j<8; j++)
				date[j] = (byte)Integer.parseInt((String)recvData.get(j+9));
			
			m_compText = new AppTextBox();
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(192, 192, 192));
			
			//Set the end date.
			compData.add(6, m_compText);
			
			m_compText = new AppTextBox();
			// Record flag '0' shows Yes; any other value shows No.
			m_compText.setText(((String)recvData.get(22)).equals("0") ? AppGlobal.getText("Yes") : AppGlobal.getText("No"));
			
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(192, 192, 192));
			
			//Set the recording.
			compData.add(7, m_compText);
			
			m_compText = new AppTextBox();
			m_compText.setText(((String)recvData.get(17)));
			
			if(!((String)AppGlobal.g_properties.get("USER_ID")).equals((String)recvData.get(17)))
				m_compText.setBackground(new Color(192, 192, 192));
			
			//Set the owner.
			compData.add(8, m_compText);
			
			m_components.add(i, compData);
		}
		
		// Sized to the row count so the model built in createTable gets one row title per
		// component row.
		m_rowTitle = new String[m_components.size()][1];
		
		createTable();
	}
	
	//Create a table data. And if the table already exists, remove and make a new one.
	public void createTable() {
		// The old table is removed before the new model and table are built, so only one table
		// sits in the centre of m_panMain.
		if(m_table != null) {
    		m_panMain.remove(m_table);
    		
    		m_model = null;
    		m_table = null;
    	}
		
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
			// Cells return the stored components themselves rather than their text, and only the
			// radio column is editable.
			public Object getValueAt(int row, int col) {
				ArrayList compData = (ArrayList)m_components.get(row);
				
				if(col == 0)	//=="Radio button"
					return (JRadioButton)compData.get(col);
				else
					return (AppTextBox)compData.get(col);
			}

			public boolean isCellEditable(int row, int col) {
				if(col == 0) return true;	//=="Radio button"
				else		 return false;
			}
		};
		// Nine widths, one per column title.
		m_model.setColWidth(new int[]{50, 50, 60, 150, 70, 110, 110, 60, 60});
		m_model.setRowHeaderHidden();
		
		m_table = new AppTable(m_model);
		m_table.getTable().setColumnSelectionAllowed(true);
		
		m_panMain.setLayout(new BorderLayout());
		m_panMain.add(m_topPane, BorderLayout.NORTH);
		m_panMain.add(m_table, BorderLayout.CENTER);
		m_panMain.add(m_botPane, BorderLayout.SOUTH);
	}
	
	
	private void requestDeleteData(ArrayList saveData) {
		// Every delete variant is sent under page id A205 as a single save record; in test mode
		// nothing is sent and only the local redraw happens.
		m_pageInfo = new AppPageInfo("A205");

		if(!AppGlobal.g_testMode) {
			m_saveData = new ArrayList();
			m_saveData.add(0, saveData);
			
			saveDataToSystem();
		}
		
		// The selection is cleared because setComponents creates fresh, unselected radio buttons.
		m_selRow = -1;
		setComponents();
	}
	
	//Delete the history.
	private void deleteHistory() {
		// Builds the thirteen-field save record shared by all three delete methods: 0–7 the start
		// date fields, 8–9 the card position, 10 the conference id, 11 the command code (2 here)
		// and 12 received field 24; m_selRow must index a row of m_recvData.
		ArrayList saveData = new ArrayList();
		ArrayList recvData = (ArrayList)m_recvData.get(m_selRow);
		
		//Add the conference information.
		for(int i=0; i<8; i++)
			saveData.add(i, (String)recvData.get(i+1));
		
		//Add the card position and index.
		saveData.add(8, m_cardPos[0] + "");
		saveData.add(9, m_cardPos[1] + "");
		
		//Add the conference id.
		saveData.add(10, (String)recvData.get(18));
		
		//Add the save command.
		saveData.add(11, "2");
		saveData.add(12, (String)recvData.get(24));
		
		//Send the data.
		requestDeleteData(saveData);
	}
	
	//Delete All the history.
	private void deleteAllHistory() {
		// Same layout as deleteHistory, but every date field is '255', the conference id and field
		// 12 are empty and the command code is 3, so no selected row is needed.
		ArrayList saveData = new ArrayList();
		
		//Add the conference information.
		for(int i=0; i<8; i++)
			saveData.add(i, 255 + "");
		
		//Add the card position and index.
		saveData.add(8, m_cardPos[0] + "");
		saveData.add(9, m_cardPos[1] + "");
		
		//Just add the null data.
		saveData.add(10, "");
		
		//Add the save command.
		saveData.add(11, "3");
		saveData.add(12, "");
		
		//Send the data.
		requestDeleteData(saveData);
	}

	//Delete recording file.
	private void deleteRecordingFile() {
		ArrayList saveData = new ArrayList();
		// Needs a selected row; when its record flag is not '0' only a message is shown and
		// nothing is sent.
		ArrayList recvData = (ArrayList)m_recvData.get(m_selRow);
		
		//If recording file is exist.
		if(((String)recvData.get(22)).equals("0")) {
			//Add the conference information.
			for(int i=0; i<8; i++)
				saveData.add(i, (String)recvData.get(i+1));
			
			//Add the card position and index.
			saveData.add(8, m_cardPos[0] + "");
			saveData.add(9, m_cardPos[1] + "");

			//Add the conference id.
			saveData.add(10, (String)recvData.get(18));

			//Add the save command.
			saveData.add(11, "1");
			saveData.add(12, (String)recvData.get(24));
			
			// The flag is set to '1' before sending, so the redraw in requestDeleteData already
			// shows No for this conference; in test mode the change stays local.
			recvData.set(22, "1");
			m_recvData.set(m_selRow, recvData);
			
			//Send the data.
			requestDeleteData(saveData);
			
		} else {
			JOptionPane.showMessageDialog(null, AppGlobal.getText("Recording file does not exist."));
		}
	}
	
	public JPanel getPagePane() {
		return m_panMain;
	}
	
	//Event handler.
	class SelectListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The radio's action command is its row index, set in setComponents.
			m_selRow = Integer.parseInt(e.getActionCommand());

			// No ButtonGroup links the radios, so the listener clears every other row's radio by
			// hand.
			for(int i=0; i<m_model.getRowHdrRowCount(); i++) {
				if(i != m_selRow)
					((JRadioButton)m_model.getValueAt(i, 0)).setSelected(false);
				else {
					//Disable the reason and recording buttons.
					m_buttons[4].setEnabled(false);
					m_buttons[5].setEnabled(false);
					m_buttons[6].setEnabled(false);
					
					ArrayList recvData = (ArrayList)m_recvData.get(m_selRow);
					
					// Status 3 (Completed) enables Delete, Delete All and Detail, plus Download
					// and Delete Record when the record flag is '0' and field 24 is not empty;
					// status 1 (Canceled) enables Delete, Delete All, Detail and Reason; any other
					// status leaves all six bottom buttons disabled.
					switch(Integer.parseInt((String)recvData.get(21))) {
					//The selected information is completed.
					case 3:
						m_buttons[2].setEnabled(true);
						m_buttons[3].setEnabled(true);
						m_buttons[8].setEnabled(true);

						if(((String)recvData.get(22)).equals("0") && !((String)recvData.get(24)).equals("")) {
							m_buttons[5].setEnabled(true);
							m_buttons[6].setEnabled(true);
						}

						break;
					//The selected information is canceled.
					case 1:
						m_buttons[2].setEnabled(true);
						m_buttons[3].setEnabled(true);
						
						m_buttons[8].setEnabled(true);						
						
						m_buttons[4].setEnabled(true);

						break;
					default:
						m_buttons[2].setEnabled(false);
						m_buttons[3].setEnabled(false);
						m_buttons[8].setEnabled(false);
					}
				}
			}
			
			// Repaints so the cleared radio buttons show as unselected.
			m_table.repaint();
		}
	}
	
	/**
	 * Commands are the untranslated button titles; Close, Delete All and the arrows work without a
	 * selection, while the remaining commands do nothing unless m_selRow is zero or more.
	 */
	public void runActionEvent(String command) {
		if(command.equals("Close")) closeDialog();
		else if(command.equals("Delete All")) {
			deleteAllHistory();
			
			//Time delay for processing schedule Iqueue.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// The reload rebuilds the table, so the selection and the row buttons reset.
			getConferenceHistory();
		} else if(command.equals("<")) {
			// Example: from offset 0, '<' tries -1; if the read fails the offset returns to 0 and
			// '<' stays disabled until a successful '>' fetch enables it again.
			m_curWeek--;
			
			if(getConferenceHistory()) {
				if(!m_buttons[1].isEnabled())
					m_buttons[1].setEnabled(true);
			}
			else {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Previous Week."));
				m_curWeek++;
				m_buttons[0].setEnabled(false);
			}
		}
		else if(command.equals(">")) {
			m_curWeek++;
			
			if(getConferenceHistory()) {
				if(!m_buttons[0].isEnabled()) 
					m_buttons[0].setEnabled(true);
			} else {
				JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Next Week."));
				m_curWeek--;
				m_buttons[1].setEnabled(false);
			}
		} else {
			if(m_selRow >= 0) {
				if(command.equals("Delete")) {
					deleteHistory();
					
					//Time delay for processing schedule Iqueue.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					getConferenceHistory();
				} else if(command.equals("Reason")) {
					// The page hides itself before opening the cancel detail page with itself as
					// parent.
					setVisible(false);
					new PA206CancelConferenceDetail(this);
				} else if(command.equals("Download")) {
					// Download receives the whole received row of the selected conference.
					downloadRecordingFile((ArrayList)m_recvData.get(m_selRow));
				} else if(command.equals("Delete Record")) {
					deleteRecordingFile();
					//Time delay for processing schedule Iqueue.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					getConferenceHistory();
				} else if(command.equals("Detail")) {
					// Marks this page as the source before opening the detail page with itself as
					// parent.
					m_pageSource = 1;	//PA201
					new PA202ViewDetailConference(this);

				}
			}
		}		
	}

}
