/*
 * Shows a read-only table of the participants of the conference row selected in the parent page.
 * The constructor places an OK button and calls getPartyList. getPartyList packs the same 14-byte
 * request layout as the detail dialog under page code A203. It fills m_recvData from
 * readDataFromSystem or, in test mode, from one local record. setComponents turns up to m_party
 * records into four-label table rows. The dialog title uses the subject read in getPartyList, so
 * that call must come before openDialog.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;

public class PA203ViewPartyList extends AppConference
{
	private final int       SIZE_WIDTH = 480;
    private final int       SIZE_HEIGHT = 550;
    
    /**
     * The party count taken from the parent's row index 19; it caps how many reply records become
     * table rows.
     */
    private int m_party = 0;
    /**
     * The subject from the parent's row index 25, used in the dialog title.
     */
    private String m_title = "";

	public PA203ViewPartyList(AppConference parent)
	{
        m_parent = parent;
        
        m_colTitle = new String[][]
        {
            { "Party ID", "Name", "Phone", "Email" }
        };
        m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);
        
        initParentData();

		createComponents();
		
		openDialog(AppGlobal.getText("Participant Info") + " : " + m_title, SIZE_WIDTH, SIZE_HEIGHT);
    }
    
    /**
     * Create components.
     */
    private void createComponents()
    {
		JButton btnOK = new JButton(AppGlobal.getText("OK"));
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeDialog();
                // The parent is shown again whether or not it was opened as a dialog.
                m_parent.setVisible(true);
            }
        });	
		m_layout.addComponent(btnOK, 	205, 490, 60, 23);
        
		getPartyList();
	}
	
	public void getPartyList()
    {
        ArrayList detail = (ArrayList)m_parent.m_recvData.get(m_parent.m_selRow);
        
        m_reqData = new byte[14];
        
        m_party = Integer.parseInt((String)detail.get(19));
        m_title = ((String)detail.get(25));
        
        // Blank fields become 0xFF and others are parsed and cast to byte; bytes 8-9 then take
        // m_cardPos, bytes 10-12 the index 18 value, and byte 13 is 0xFF.
        for(int i = 0; i < 8; i++)
        {
            if(((String)detail.get(i + 1)).trim().equals(""))
                m_reqData[i] = (byte)0xFF;
            else
                m_reqData[i] = (byte)Integer.parseInt((String)detail.get(i + 1));
        }
        System.arraycopy(m_cardPos, 0, m_reqData, 8, 2);
        AppFunctions.str2byte(m_reqData, 10, 3, (String)detail.get(18));
        m_reqData[13] = (byte)0xFF;
        
        m_pageInfo = new AppPageInfo("A203");
        
        if(AppGlobal.g_testMode)
        {
            ArrayList recvData = new ArrayList();
            m_recvData = new ArrayList();

            // Test mode builds one record in the four-field reply layout that setComponents reads.
            recvData.add(0, "123");
            recvData.add(1, "SIP5001");
            recvData.add(2, "5001@203.0.113.1");
            recvData.add(3, "test@mail.example");
            
            m_recvData.add(recvData);
        }
        else
        {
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
        
        // Cleared first so a repeated getPartyList call does not append to old rows.
        m_components.clear();
        
        // The row count is the smaller of the record count and m_party: a party count of 3 with 1
        // record gives 1 row, and a party count of 0 gives an empty table.
        for(int i = 0; i < (m_recvData.size() < m_party ? m_recvData.size() : m_party); i++)
        {
            recvData = (ArrayList)m_recvData.get(i);
            	
            compData = new ArrayList();
        	
            //attendee list
        	m_compLabel = new JLabel((String)recvData.get(0));
        	// Column 0 keeps the default label font, while columns 1-3 are set to SansSerif 12.
        	compData.add(0, m_compLabel);

        	m_compLabel = new JLabel((String)recvData.get(1));
            m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        	compData.add(1, m_compLabel);
        	
        	m_compLabel = new JLabel((String)recvData.get(2));
            m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        	compData.add(2, m_compLabel);
        	
        	m_compLabel = new JLabel((String)recvData.get(3));
            m_compLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        	compData.add(3, m_compLabel);
        	
        	m_components.add(i, compData);
        }
        
        m_rowTitle = new String[m_components.size()][1];
        createTable();
    }
    
    /**
     * Create the table.
     */
    private void createTable()
    {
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

        // A width of 0 keeps Party ID in the model but hides it, leaving Name, Phone and Email
        // visible.
        m_model.setColWidth(new int[]{ 0, 150, 100, 195 });
        m_model.setRowHeaderHidden();
		m_table = new AppTable(m_model);
		m_layout.addComponent(m_table, 5, 5, 465, 480);
    }
}
