/*
 * Shows the user's conference reservations for one date range as a selectable table, with buttons
 * to move between ranges and to act on the chosen row. getMyPage builds a 22-byte request, fills
 * m_recvData (from the server, or from built-in rows in test mode), and then setComponents turns
 * each row into table cells and createTable rebuilds the table. The fields inherited from
 * AppConference (m_reqData, m_recvData, m_selRow, m_components, m_cardPos) carry state between
 * these steps and the detail dialogs opened from runActionEvent. SelectListener keeps a single
 * radio checked and enables only the buttons that fit the chosen row's status.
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

public class PA201ViewMyPagePane extends AppConference
{
	/**
	 * Indexed by position in the titles array of createComponents: 0 "<", 1 ">", 2 Detail, 3
	 * Watch, 4 Cancel, 5 Reason, 6 Download, 7 Email, 8 Close; the rest of the class refers to
	 * buttons by these indexes.
	 */
	private JButton[]		m_buttons    = new JButton[9];
	private JLabel			m_lbDuration = new JLabel("", JLabel.CENTER);
	private ArrayList 		m_weekInfo	 = new ArrayList();
	/**
	 * Offset passed to AppRunInfo.addDate for the requested range; "<" and ">" change it by one
	 * and undo the change when the load fails.
	 */
	private int				m_curWeek = 0;
	/**
	 * Index in m_recvData of the first row whose status field is "2", or -1 when none has been
	 * found for the current load.
	 */
	private int				m_firstInProgRow = -1;
	
	public	boolean			m_bShowStatus = true;
	
	private JPanel			m_topPane = null;
	private JPanel			m_botPane = null;
	
	/*
	 * InputStates : 	0	-	Reserved
	 * 					1	- 	Canceled					
	 * 					2	-	In Progress
	 * 					3	-	Completed
	 */
	
	public PA201ViewMyPagePane(AppConference parent, int curWeek)
	{
		m_parent   = parent;
		// The curWeek argument is not read, so every pane starts at offset 0.
		m_curWeek  = 0;

		// Nine column titles, one per cell built in setComponents and one per width in
		// createTable.
		m_colTitle = new String[][] { {"Select", "Card", "Conference ID", "Subject", "Status", "Start Time", 
				"End Time", "Email", "Record" } };

		initParentData();
		createComponents();
	}

	public void createComponents()
	{
		String[] titles = { "<", ">", "Detail", "Watch", "Cancel", "Reason", "Download",
 							"Email", "Close" };

		// The action command stays the untranslated title, so runActionEvent matches English
		// strings whatever label getText returns.
		for (int i = 0; i < m_buttons.length; i++)
		{
			m_buttons[i] = new JButton(AppGlobal.getText(titles[i]));
			m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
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
		
		m_botPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		m_botPane.add(m_buttons[2]);
		m_botPane.add(m_buttons[7]);
		m_botPane.add(m_buttons[4]);
		m_botPane.add(m_buttons[5]);
		m_botPane.add(m_buttons[3]);
		m_botPane.add(m_buttons[6]);
		
		// Loads and shows the first range as soon as the panes exist.
		getMyPage();
	}
	
	//Gets Card(Seat) Data by sending request to server for the current week
	public boolean getMyPage()
	{
		// Row actions stay off until a row is chosen; buttons 0, 1 and 8 are left as they are.
		m_buttons[2].setEnabled(false);
		m_buttons[3].setEnabled(false);
		m_buttons[4].setEnabled(false);
		m_buttons[5].setEnabled(false);
		m_buttons[6].setEnabled(false);
		m_buttons[7].setEnabled(false);
		
        // Layout: bytes 0-7 and 8-15 are two date copies, 16-17 the card position, 18 onward the
        // user ID from tel2byte, then 20 and 21 fixed values.
        m_reqData = new byte[22];
        System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0,
        			m_reqData,  0, 8);   
        
        // The first three bytes of the start copy are zeroed.
        m_reqData[0] = 0; m_reqData[1] = 0; m_reqData[2] = 0;
        
        System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0,
        			m_reqData,	8, 8);
        
        // The end copy gets fixed values 0, 59 and 23 in its first three bytes, so the two copies
        // bound the range shown in m_lbDuration.
        m_reqData[ 8] = 0; m_reqData[ 9] = 59; m_reqData[10] = 23;        
        System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);
        AppFunctions.tel2byte(m_reqData, 18, (String)AppGlobal.g_properties.get("USER_ID"));
        
        m_reqData[20] = 2;
        m_reqData[21] = -1;

        
        m_pageInfo = new AppPageInfo("A201");
        
        if (AppGlobal.g_testMode)
		{
			//Preparing Test Data			
			ArrayList recvData;
			// Test mode builds four rows with k as the status, mirroring the field layout that
			// setComponents reads.
			m_recvData = new ArrayList();
			for (int k=0; k < 4; k++)
			{
				recvData = new ArrayList();
					
				recvData.add( 0, "");
					
				for (int i = 0; i < 17; i++)
					recvData.add( i+1, m_reqData[i] + "" );
					
				recvData.add(17, "201" );
				recvData.add(18, "aaa");
				recvData.add(19, "8");
				recvData.add(20, "1");
				recvData.add(21, k + "" );
				if (k == 0)
				{
					recvData.add(17, "202" );
					recvData.add(21, "2" );	
				}
				recvData.add(22, "0");		//Recording
				recvData.add(23, "");		//Email
				recvData.add(24, "");		//Recording File
				recvData.add(25, "My Page Test" + k );
					
				m_recvData.add( k, recvData );
        	}		
		}    
		else
        {   
            // On failure the method returns before setComponents, so the table keeps the previous
            // range and row actions stay disabled.
            if (!readDataFromSystem ()) return false;
        }
       
        setComponents();
        
        // Reset before getInProgressData, which only records an index while this is negative.
        m_firstInProgRow = -1;
        if (getInProgressData().size() > 0)
        {
        	m_buttons[3].setEnabled(true);
        	// Preselects the first In Progress row so Watch works without clicking a radio.
        	m_selRow = m_firstInProgRow; 
        }

        return true;
	}
	
	//Sets the receivd system data into model to show as table rows
	public void setComponents()
	{
		// Each received row is read by index: 1-8 start date bytes, 9-16 end date bytes, 18
		// conference ID, 21 status 0-3, 22 record flag, 23 email flag, 24 recording file, 25
		// subject.
		ArrayList recvData = new ArrayList();
		ArrayList compData = null;
		String [] status = { "Reserved", "Canceled", "In Progress", "Completed" };
		byte [] date = new byte[8];
		
		System.arraycopy(m_reqData, 0, date, 0, 8);
		// Builds "start  ~  end" from the two date copies in the request, not from the received
		// rows.
		m_lbDuration.setText(AppRunInfo.getCurrentDate(date) + "  ~ ");
		System.arraycopy(m_reqData, 8, date, 0, 8);
		m_lbDuration.setText(m_lbDuration.getText().trim() + "  " + AppRunInfo.getCurrentDate(date));
		
		// Cleared so a reload replaces rows instead of appending to them.
		m_components.clear();
		
		for (int i = 0; i < m_recvData.size(); i++)
		{
			recvData = (ArrayList) m_recvData.get(i);
			compData = new ArrayList();
			
			m_compRadio = new JRadioButton();
			// The row index becomes the action command, which SelectListener parses back into
			// m_selRow.
			m_compRadio.setActionCommand(i + "");
			m_compRadio.addActionListener(new SelectListener());
			m_compRadio.setHorizontalAlignment(JRadioButton.CENTER);
			compData.add(0, m_compRadio);
			
			m_compText = new AppTextBox();
			m_compText.setText("C" + (m_cardPos[0] + 1) + "-S" + (m_cardPos[1] + 1));
			// Status 2 (In Progress) rows get a light blue background in every cell.
			if (Integer.parseInt((String)recvData.get(21)) == 2)
				m_compText.setBackground(new Color(235, 235, 255));
			compData.add(1, m_compText);		
			
			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(18));
			if (Integer.parseInt((String)recvData.get(21)) == 2)
				m_compText.setBackground(new Color(235, 235, 255));
			compData.add(2, m_compText);
			

			m_compText = new AppTextBox();
			m_compText.setText((String)recvData.get(25));
			if (Integer.parseInt((String)recvData.get(21)) == 2)
				m_compText.setBackground(new Color(235, 235, 255));
			compData.add(3, m_compText);
			
			m_compText = new AppTextBox();
			// The status value indexes the status array directly, so it must be 0-3.
			m_compText.setText(AppGlobal.getText(status[Integer.parseInt((String)recvData.get(21))]));			
			if (Integer.parseInt((String)recvData.get(21)) == 2)
				m_compText.setBackground(new Color(235, 235, 255));
			compData.add(4, m_compText);
		
			// The shared date buffer is refilled from fields 1-8, each parsed as a signed byte
			// value.
			for ( int j=0; j< 8; j++)	
					date[j] = (byte) Integer.parseInt((String) recvData.get(j+1) );
			
			m_compText = new AppTextBox();
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			if (Integer.parseInt((String)recvData.get(21)) == 2)
				m_compText.setBackground(new Color(235, 235, 255));
			compData.add(5, m_compText);
			
			for ( int j=0; j < 8; j++)	
				date[j] = (byte) Integer.parseInt((String) recvData.get(j+9) );

			m_compText = new AppTextBox();
			m_compText.setText(AppRunInfo.getCurrentDate(date));
			if (Integer.parseInt((String)recvData.get(21)) == 2)
				m_compText.setBackground(new Color(235, 235, 255));
			compData.add(6, m_compText);
			
			m_compText = new AppTextBox();
			// Email shows No only for the exact string "0".
			m_compText.setText((((String)recvData.get(23)).equals("0")) ? AppGlobal.getText("No") : AppGlobal.getText("Yes"));
			if (Integer.parseInt((String)recvData.get(21)) == 2)
				m_compText.setBackground(new Color(235, 235, 255));
			compData.add(7, m_compText);
			
			m_compText = new AppTextBox();
			// The record flag reads the opposite way: "0" shows Yes.
			m_compText.setText((((String)recvData.get(22)).equals("0")) ? AppGlobal.getText("Yes") : AppGlobal.getText("No"));
			if (Integer.parseInt((String)recvData.get(21)) == 2)
				m_compText.setBackground(new Color(235, 235, 255));
			compData.add(8, m_compText);
						
			m_components.add(i, compData);
		}
		
		// One empty row title per row so the model's row count matches m_components.
		m_rowTitle = new String[m_components.size()][1];
		createTable();
	}
	
	//Creates all rows and coloums for the table to be shown
	public void createTable()
	{
		// Removes the old table so repeated loads leave a single table in m_panMain.
		if (m_table != null)
		{
			m_panMain.remove(m_table);		
			m_model = null; m_table = null;
		}

    	m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner)
    	{
            public Object getValueAt(int row, int col)
            {
            	ArrayList compData = (ArrayList) m_components.get(row); 
                // Cells return the stored components themselves, so the table renders the radio
                // buttons and text boxes built in setComponents.
                if (col == 0) return (JRadioButton) compData.get(col);
                else return (AppTextBox) compData.get(col);
            }

            public boolean isCellEditable (int row, int col)
            {
               // Only the radio column is editable, which lets clicks reach the radio and fire
               // SelectListener.
               if (col == 0) return true;
               else          return false;
            }
        };
        m_model.setColWidth(new int[] { 50, 50, 60, 150, 70, 110, 110, 60, 60 } );
        m_model.setRowHeaderHidden();
        
        m_table = new AppTable(m_model);
        m_table.getTable().setColumnSelectionAllowed(true);
        
        // The top and bottom panes are re-added on every rebuild to restore the layout around the
        // new table.
        m_panMain.setLayout(new BorderLayout());
        m_panMain.add(m_topPane, BorderLayout.NORTH);
        m_panMain.add(m_table, BorderLayout.CENTER);
        m_panMain.add(m_botPane, BorderLayout.SOUTH);
    }
	
    //Returns conferneces whose current state is In Progress
	public ArrayList getInProgressData()
	{
		ArrayList inProgress = new ArrayList();
		ArrayList recv;
		
    	for (int i = 0; i < m_recvData.size(); i++)
    	{
			recv = (ArrayList) m_recvData.get(i);
			// Status "2" is In Progress, matching the index into the status array of
			// setComponents.
			if (((String)recv.get(21)).equals("2"))
			{
				// This only records the first In Progress row while m_firstInProgRow is negative.
				// getMyPage resets it to -1 for each load, or the old index would stay.
				if (m_firstInProgRow < 0) m_firstInProgRow = i;
				inProgress.add(recv);
			}
    	}
    	
    	return inProgress;
	}
	
	//Shows conference status by sending request to server to get full details of the conference
    public void showConferenceStatus()
    {
    	// Layout: bytes 0-7 start time, 8-9 card position, 10-12 conference ID from str2byte, 13
    	// set to 0.
    	m_reqData = new byte[14];

 		if (m_selRow >= 0)
 		{
 			ArrayList recvData = (ArrayList)m_recvData.get(m_selRow); 
 			m_cnfId 	  = (String) recvData.get(18);
			m_cnfTitle    = (String) recvData.get(25);
				
			for (int i = 0; i < 8; i++)	
				m_startTime[i] = (byte) Integer.parseInt((String) recvData.get(i+1));

			System.arraycopy(m_startTime, 0, m_reqData, 0, 8);
			System.arraycopy(m_cardPos, 0, m_reqData, 8, 2);
			AppFunctions.str2byte(m_reqData, 10, 3, m_cnfId);
			m_reqData[13] = 0;
			
			// When m_bShowStatus is false the request and selection fields are filled, but no
			// dialog is opened.
			if (m_bShowStatus)
			{
                setVisible(false);
				new PA301ConferenceStatus(this);
				
				// Reloads after the status dialog's constructor returns, so the table shows any
				// status changes.
				getMyPage();
			}
 		}
    }

    //Returns the panel to be shown in the screen
    public JPanel getPagePane()
    {
    	return m_panMain;	
    }
    
    //Controls function of buttonsm based on the action command
    public void runActionEvent(String command)
    {
    	// Navigation and Close work without a selection; the row actions below need m_selRow >= 0.
    	if      (command.equals("Close")) closeDialog();
    	else if (command.equals("<")) 
    	{
    		m_curWeek--;
    		m_firstInProgRow = -1;
    		if (getMyPage())
    		{
    			if (! m_buttons[1].isEnabled()) m_buttons[1].setEnabled(true);
    		}
    		else 
    		{
    			JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Previous Week."));
    			// Restores the offset so the shown range and m_curWeek stay in step, then disables
    			// "<". For example, from offset 0 a failed "<" goes to -1 and back to 0.
    			m_curWeek++;    			
    			m_buttons[0].setEnabled(false);
    		}
    	}
    	else if (command.equals(">"))
    	{
    		m_curWeek++;
    		m_firstInProgRow = -1;
    		if (getMyPage())
    		{
    			// A successful move forward means a backward move is possible again, so "<" is
    			// re-enabled.
    			if (! m_buttons[0].isEnabled()) m_buttons[0].setEnabled(true);
    		}
    		else 
    		{
    			JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Next Week."));
    			m_curWeek--;
    			m_buttons[1].setEnabled(false);
    		}
    	}
    	else if (m_selRow >= 0)
    	{	
    		// m_pageSource 2 is set for the detail dialog before it is built.
    		if       (command.equals("Detail"))    { m_pageSource = 2; new PA202ViewDetailConference(this); }
    		else if  (command.equals("Watch")) 	   showConferenceStatus();
			else if  (command.equals("Cancel")) { new PA204CancelConference(this); }
			else if  (command.equals("Reason"))   new PA206CancelConferenceDetail(this);
			else if  (command.equals("Download")) downloadRecordingFile((ArrayList) m_recvData.get(m_selRow));
			else if  (command.equals("Email")) new PA207ViewEmailDetail(this);
    	}
    }

    class SelectListener implements ActionListener
    {
		public void actionPerformed(ActionEvent e)
		{
			// Radios are not in a ButtonGroup, so this loop unchecks every other row by hand to
			// keep at most one checked.
			m_selRow = Integer.parseInt(e.getActionCommand());
			int count = 0;
			
			for (int i = 0; i < m_model.getRowHdrRowCount(); i++)
			{
				if (i != m_selRow)
				{
					((JRadioButton)m_model.getValueAt(i, 0)).setSelected(false);
				}
				else
				{
					// Row actions are reset first, then only those fitting the row's status are
					// turned back on.
					m_buttons[3].setEnabled(false);
					m_buttons[4].setEnabled(false);
					m_buttons[5].setEnabled(false);
					m_buttons[6].setEnabled(false);
					m_buttons[7].setEnabled(false);
					
					ArrayList recvData = (ArrayList) m_recvData.get(m_selRow);
					m_buttons[2].setEnabled(true);

					if (! ((String)recvData.get(23)).equals("0"))
						m_buttons[7].setEnabled(true);
					
					switch (Integer.parseInt((String)recvData.get(21)))
					{
						case 0 : m_buttons[4].setEnabled(true); break;
						case 1 : m_buttons[5].setEnabled(true); break;
						case 2 : m_buttons[3].setEnabled(true);	break;
						// Download is enabled only for a Completed row whose record flag is "0"
						// and whose recording file field is not empty.
						case 3 : if (((String)recvData.get(22)).equals("0") && ! ((String)recvData.get(24)).equals(""))
								 	m_buttons[6].setEnabled(true); break;
					}
				}
				// Counts checked radios; clicking the already-checked radio unchecks it and leaves
				// the count at 0.
				if  (((JRadioButton)m_model.getValueAt( i, 0)).isSelected()) count++;
			}
			
			// When no radio is left checked, the selection falls back to the first In Progress row
			// with Watch enabled, and the actions of the row turned off are disabled.
			if (getInProgressData().size() > 0 && count == 0)
			{
				m_buttons[2].setEnabled(false);
				m_buttons[4].setEnabled(false);
				m_buttons[5].setEnabled(false);
				m_buttons[6].setEnabled(false);
				m_buttons[7].setEnabled(false);
				m_buttons[3].setEnabled(true);
	        	m_selRow = m_firstInProgRow; 
			}
			
			// Repaints so the changed radio states show in the table cells.
			m_table.repaint();
		}
    }
    
}
