/*
 * Shows a read-only dialog with the details and attendee list of the conference row selected in
 * the parent page. The constructor builds the labelled layout. getDetailConference then takes the
 * parent's selected row and packs a 14-byte A202 request from it. It fills m_recvData either from
 * readDataFromSystem or, in test mode, from a fixed local record. setComponents copies that reply
 * into the twelve value labels and the attendee table. Subject and conference ID come from the
 * parent's row and everything else from the reply.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

public class PA202ViewDetailConference extends AppConference
{
	private final int SIZE_WIDTH = 480;
    private final int SIZE_HEIGHT = 550;
    
    /**
     * Value labels whose indexes are not in screen order (index 10 is Password, 11 is Send Email),
     * so match an index in createComponents with the same index in setComponents.
     */
    private JLabel[] m_lbData = new JLabel[12];
    
    /**
     * Holds the parent's selected row; it starts empty and is replaced in getDetailConference.
     */
    private ArrayList m_listData = new ArrayList();
    
	public PA202ViewDetailConference(AppConference parent)
	{
		m_parent = parent;
        
        // One header row of three columns; setComponents fills each table row in this same Phone,
        // Name, Email order.
        m_colTitle = new String[][]
        {
            { "Phone", "Name", "Email" }
        };
        m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);
        
        initParentData();

		createComponents();
		
		// m_listData is only filled by getDetailConference inside createComponents, so
		// createComponents must run first; with the initial empty list get(25) would throw
		// IndexOutOfBoundsException.
		openDialog(AppGlobal.getText("Conference Details") + " : " + (String)m_listData.get(25), SIZE_WIDTH, SIZE_HEIGHT);
	}
	
    /**
     * Create components.
     */
    private void createComponents()
    {
		JButton btnOK = new JButton("OK");
		btnOK.addActionListener(new ActionListener()
        {
            // Showing the parent again only when m_bIsCallDlg is set returns to a parent dialog; a
            // parent that is not a dialog is left as it is.
            public void actionPerformed(ActionEvent e)
            {
                closeDialog();
                if(m_parent.m_bIsCallDlg)
					m_parent.setVisible(true);
            }
        });
        
		// Every value label gets the same font and a border before placement, so an empty field
		// still shows as a box.
		for(int i = 0; i < m_lbData.length; i++)
        {
            m_lbData[i] = new JLabel();
            m_lbData[i].setFont(new Font("SansSerif", Font.PLAIN, 12));
            m_lbData[i].setBorder(new LineBorder(Color.darkGray));
        }
        
        
		// Absolute layout: each row sits 27 pixels below the previous one (10, 37, 64, ...), with
		// the left value at x 110 and the right label and value pair at x 240 and 350.
		m_layout.addComponent(new JLabel(AppGlobal.getText("Card")), 10, 10, 100, 22);
        m_layout.addComponent(m_lbData[0], 110, 10, 120, 22);
        m_layout.addComponent(new JLabel(AppGlobal.getText("Conference ID"), SwingConstants.RIGHT), 240, 10, 100, 22);
        m_layout.addComponent(m_lbData[4], 350, 10, 120, 22);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Subject")), 10, 37, 100, 22);
        m_layout.addComponent(m_lbData[1], 110, 37, 360, 22);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Start Time")), 10, 64, 100, 22);
        m_layout.addComponent(m_lbData[2], 110, 64, 120, 22);
        m_layout.addComponent(new JLabel(AppGlobal.getText("End Time"), SwingConstants.RIGHT), 240, 64, 100, 22);
        m_layout.addComponent(m_lbData[3], 350, 64, 120, 22);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Attendees")), 10, 91, 100, 22);
        m_layout.addComponent(m_lbData[5], 110, 91, 120, 22);
        m_layout.addComponent(new JLabel(AppGlobal.getText("Password")), 10, 118, 100, 22);
        m_layout.addComponent(m_lbData[10], 110, 118, 120, 22);
        m_layout.addComponent(new JLabel(AppGlobal.getText("Send Email"), SwingConstants.RIGHT), 240, 118, 100, 22);
        m_layout.addComponent(m_lbData[11], 350, 118, 120, 22);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Early Entrance")), 10, 145, 100, 22);
        m_layout.addComponent(m_lbData[8], 110, 145, 120, 22);
        m_layout.addComponent(new JLabel(AppGlobal.getText("Recording"), SwingConstants.RIGHT), 240, 145, 100, 22);
        m_layout.addComponent(m_lbData[6], 350, 145, 120, 22);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Paging")), 10, 172, 100, 22);
        m_layout.addComponent(m_lbData[7], 110, 172, 120, 22);
        m_layout.addComponent(new JLabel(AppGlobal.getText("Owner")), 10, 199, 100, 22);
        m_layout.addComponent(m_lbData[9], 110, 199, 120, 22);

        // Only the caption is placed here; the table itself is added at y 260 by createTable once
        // the reply is known.
        m_layout.addComponent(new JLabel(AppGlobal.getText("Attendee List")), 10, 236, 300, 22);
        
		m_layout.addComponent(btnOK, 370, 490, 100, 22);
		
        // Runs the request and fills every label and the table before the constructor opens the
        // dialog.
        getDetailConference();
	}
	
	
	/**
     * Request the conference details and show them.
     */	
	private void getDetailConference()
    {
		// Request layout: bytes 0-7 come from row indexes 1-8, bytes 8-9 from the card position,
		// bytes 10-12 from index 18, and byte 13 is set to 0xFF.
		m_reqData = new byte[14];
		
        m_listData = (ArrayList)m_parent.m_recvData.get(m_parent.m_selRow);
        for(int i = 0; i < 8; i++)
        {
            // Blank fields become 0xFF; others are parsed and cast to byte, so "200" becomes -56
            // and a non-numeric string throws NumberFormatException.
            if(((String)m_listData.get(i + 1)).trim().equals(""))
                m_reqData[i] = (byte)0xFF;
            else
                m_reqData[i] = (byte)Integer.parseInt((String)m_listData.get(i + 1));
        }
        System.arraycopy(m_cardPos, 0, m_reqData, 8, 2);
        // Writes the row's index 18 value into the request at offset 10 with length 3.
        AppFunctions.str2byte(m_reqData, 10, 3, (String)m_listData.get(18));
        m_reqData[13] = (byte)0xFF;
        
        // The page code is left in the shared m_pageInfo for readDataFromSystem to use.
        m_pageInfo = new AppPageInfo("A202");
        
        if(AppGlobal.g_testMode)
        {
            // Test mode builds one record in the reply layout: indexes 0-15 copy row indexes 1-16,
            // index 18 holds the attendee count 2, and indexes 29-34 hold two attendees of three
            // strings each.
            ArrayList recvData = new ArrayList();
            m_recvData = new ArrayList();
            
            for(int i = 0; i < 16; i++)
                recvData.add(i, (String)m_listData.get(i + 1));
            recvData.add(16, "123");
            recvData.add(17, "1234");
            recvData.add(18, "2");
            recvData.add(19, "1");
            recvData.add(20, "1");
            recvData.add(21, "8");
            recvData.add(22, "1");
            recvData.add(23, "0");
            recvData.add(24, "0");
            recvData.add(25, "255");
            recvData.add(26, "255");
            recvData.add(27, "255");
            recvData.add(28, "");
            recvData.add(29, "SIP5001");
            recvData.add(30, "5001@203.0.113.1");
            recvData.add(31, "test@mail.example");
            recvData.add(32, "SIP5002");
            recvData.add(33, "5002@203.0.113.1");
            recvData.add(34, "test1@mail.example");
            
            m_recvData.add(0, recvData);
        }
        else
        {
        	// Expected to fill m_recvData with one ArrayList of strings per record, which
        	// setComponents reads by fixed index.
        	readDataFromSystem();
        }
    	    
		setComponents();
	}
    
    
    /**
     * Set Components.
     */
    private void setComponents()
    {
        ArrayList recvData = new ArrayList();
        ArrayList compData = null;
        byte[] date = new byte[8];
        
        String card = "";
        int party = 0;
        
        // Each record overwrites the same labels and clears m_components, so with several records
        // only the last one stays on screen.
        for(int i = 0; i < m_recvData.size(); i++)
        {
            recvData = (ArrayList)m_recvData.get(i);
            
    		//card
            card = "C" + (m_parent.m_cardPos[0] + 1) + "-" + "S" + (m_parent.m_cardPos[1] + 1);
    		// The card text adds 1 to both zero-based positions: a card position of {0, 2} shows
    		// as C1-S3.
    		m_lbData[0].setText(card);
            
    		//subject
    		m_lbData[1].setText((String)m_listData.get(25));
    		
    		//start time
    		for(int k = 0; k < 8; k++)
                date[k] = (byte)Integer.parseInt((String)recvData.get(k));
    		// Reply indexes 0-7 hold the start time and 8-15 the end time; both are converted
    		// through AppRunInfo.getCurrentDate using the same reused byte buffer.
    		m_lbData[2].setText(AppRunInfo.getCurrentDate(date));
    		
    		//end time
            for(int k = 0; k < 8; k++)
                date[k] = (byte)Integer.parseInt((String)recvData.get(k + 8));
    		// The remaining labels map as follows: index 18 is attendees; 19, 20 and 22 show Yes
    		// only for "1", and paging also appends index 21; 16 is owner; 17 is the password,
    		// shown in full only on PAGE_MYPAGE, otherwise Yes/No with empty meaning No; 25 is
    		// send email, where "0" is No, "1" Failed and any other value Success (test value
    		// "255" shows Success).
    		m_lbData[3].setText(AppRunInfo.getCurrentDate(date));
    		
    		//conference ID
            m_lbData[4].setText((String)m_listData.get(18));
    		
    		//attendees
            m_lbData[5].setText((String)recvData.get(18));

            
            //recording
            m_lbData[6].setText(((String)recvData.get(19)).equals("1") ? 
                                              AppGlobal.getText("Yes") : 
                                              AppGlobal.getText("No"));
            
            //paging
            m_lbData[7].setText(((String)recvData.get(20)).equals("1") ? 
                                              AppGlobal.getText("Yes") + " : " + (String)recvData.get(21) : 
                                              AppGlobal.getText("No"));
            
            //early entrance
            m_lbData[8].setText(((String)recvData.get(22)).equals("1") ? 
                                              AppGlobal.getText("Yes") : 
                                              AppGlobal.getText("No"));
            
            //owner
            m_lbData[9].setText((String)recvData.get(16));
            
            //password
            if(m_parent.m_pageSource == PAGE_MYPAGE)
                m_lbData[10].setText(((String)recvData.get(17)).equals("") ? AppGlobal.getText("No") : (String)recvData.get(17));
            else
                m_lbData[10].setText(((String)recvData.get(17)).equals("") ? AppGlobal.getText("No") : AppGlobal.getText("Yes"));
            
            //send email status
            m_lbData[11].setText(((String)recvData.get(25)).equals("0") ? 
                                              AppGlobal.getText("No") : 
                                                  ((String)recvData.get(25)).equals("1") ? 
                                                      AppGlobal.getText("Failed") : 
                                                      AppGlobal.getText("Success"));
            
            //attendee list
            m_components.clear();
            // The attendee count is at index 18 and attendees start at index 29 in triples: a
            // count of 2 reads 29-31 and 32-34, so a record needs at least 29 + 3 * count entries.
            party = Integer.parseInt((String)recvData.get(18));
            
            for(int j = 0, k = 29; j < party; j++, k += 3)
            {
                compData = new ArrayList();
                
                // Within a triple, k+1 goes to column 0 (Phone), k to column 1 (Name) and k+2 to
                // column 2 (Email).
                m_compLabel = new JLabel((String)recvData.get(k + 1));
                m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
                compData.add(0, m_compLabel);

                m_compLabel = new JLabel((String)recvData.get(k));
                m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
                compData.add(1, m_compLabel);
                
                m_compLabel = new JLabel((String)recvData.get(k + 2));
                m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
                compData.add(2, m_compLabel);
                
                m_components.add(j, compData);
            }
        }
        
        // One empty row title per attendee; the row header is hidden in createTable, so these only
        // size the table.
        m_rowTitle = new String[m_components.size()][1];
        createTable();
    }
    
    /**
     * Create the table.
     */
    private void createTable()
    {
		// Cells are read live from m_components by row and column, each cell being the prepared
		// JLabel, and no cell can be edited.
		m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner)
        {
            public Object getValueAt(int rowIndex, int columnIndex)
            {
				ArrayList compData = (ArrayList)m_components.get(rowIndex);
                return (JLabel)compData.get(columnIndex);	
			}
			
			public boolean isCellEditable(int row, int col)
            {
				return false;
			}
		};

        // The widths follow the Phone, Name, Email order and total 425 inside the 450-pixel-wide
        // table.
        m_model.setColWidth(new int[]{ 150, 80, 195 });
        m_model.setRowHeaderHidden();
		m_table = new AppTable(m_model);
		m_layout.addComponent(m_table, 20, 260, 450, 223);
    }
}
