/*
 * Shows the selected conference's details, collects a cancel reason and sends a cancellation when
 * OK is pressed. setComponents fills the read-only info area from the parent's selected row.
 * runActionEvent handles the OK and Cancel commands set on the buttons. On OK, setConferenceCancel
 * packs thirteen strings under page code A204 and calls saveDataToSystem unless test mode is on.
 * The parent page then reloads its list and a Refresh is sent up the dialog chain.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

public class PA204CancelConference extends AppConference
{
	private final int SIZE_WIDTH = 480;
    private final int SIZE_HEIGHT = 550;
    
    private JTextArea m_txtInfo = new JTextArea();
    private JTextArea m_txtReason = new JTextArea();
    private JCheckBox m_chkEmail = new JCheckBox(AppGlobal.getText("Send Email"));
    
    /**
     * The parent's selected row, set in setComponents and read again by setConferenceCancel.
     */
    private ArrayList m_cnfInfo = new ArrayList();

	public PA204CancelConference(AppConference parent)
	{
		m_parent = parent;
        
        m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);
        
        initParentData();

		createComponents();
		
		openDialog(AppGlobal.getText("Cancel Reservation"), SIZE_WIDTH, SIZE_HEIGHT);
	}
	
    /**
     * Create components.
     */
    private void createComponents()
    {
		JButton btnOK = new JButton(AppGlobal.getText("OK"));
        JButton btnCancel = new JButton(AppGlobal.getText("Cancel"));
		
        // These command strings are exactly the values runActionEvent compares, so they must stay
        // in step.
        btnOK.setActionCommand("OK");
		btnOK.addActionListener(this);	
		btnCancel.setActionCommand("Cancel");
		btnCancel.addActionListener(this);			

        m_layout.addComponent(new JLabel(AppGlobal.getText("Conference Information")), 5, 5, 300, 18);
        m_txtInfo.setEditable(false);
        m_txtInfo.setLineWrap(true);
        m_txtInfo.setAutoscrolls(true);
        m_txtInfo.setBorder(new LineBorder(Color.darkGray));
        m_layout.addComponent(m_txtInfo, 5, 23, 463, 150);

        m_layout.addComponent(new JLabel(AppGlobal.getText("Cancel Reason")), 5, 185, 300, 18);
        m_txtReason.setLineWrap(true);
        m_txtReason.setAutoscrolls(true);
        m_txtReason.setBorder(new LineBorder(Color.darkGray));
        m_layout.addComponent(m_txtReason, 5, 203, 463, 280);

		m_layout.addComponent(m_chkEmail,	10, 490, 150, 23);
		m_layout.addComponent(btnOK,		258, 490, 100, 23);
		m_layout.addComponent(btnCancel,	368, 490, 100, 23);

		setComponents();
	}
	
	private void setConferenceCancel()
    {
		ArrayList saveData = new ArrayList();
        
        // The reason is trimmed and each '\n' becomes a space, so a two-line reason is saved as
        // one line; carriage returns are kept.
        String reason = m_txtReason.getText().trim();
        reason = reason.replace('\n', ' ');
        
        // Saved fields: 0-7 are the raw row indexes 1-8, not converted to bytes as in the request
        // dialogs; 8-9 are the card position as decimal strings; 10 is index 18; 11 is the email
        // flag "1" or "0"; 12 is the reason.
        for(int i = 0; i < 8; i++)
            saveData.add(i, (String)m_cnfInfo.get(i + 1));
        saveData.add(8, "" + m_cardPos[0]);
        saveData.add(9, "" + m_cardPos[1]);
        saveData.add(10, (String)m_cnfInfo.get(18));
        saveData.add(11, m_chkEmail.isSelected() ? "1" : "0");
        saveData.add(12, reason);
        
        m_pageInfo = new AppPageInfo("A204");
        
        // In test mode the record is built and the page code set, but nothing is saved.
        if(!AppGlobal.g_testMode)
        {
			m_saveData = new ArrayList();
	        m_saveData.add(0, saveData);
			
	        saveDataToSystem();
        }
	}
    
    
    /**
     * Set Components.
     */
    private void setComponents()
    {
        byte[] time = new byte[8];
    	
        m_cnfInfo = (ArrayList)m_parent.m_recvData.get(m_parent.m_selRow);
        
        m_txtInfo.setText("");
        
        m_txtInfo.append(AppGlobal.getText("Card")+" : " + "C" + (m_parent.m_cardPos[0] + 1) + 
                                        "-S" + (m_parent.m_cardPos[1] + 1)+"\n");
        
        m_txtInfo.append(AppGlobal.getText("Subject")+" : " + (String)m_cnfInfo.get(25) + "\n");
        
        // Blank time fields become 0 here, while the request dialogs use 0xFF; the start time
        // comes from row indexes 1-8 and the end time from 9-16.
        for(int i = 0; i < 8; i++)
        {
            if(((String)m_cnfInfo.get(i + 1)).trim().equals(""))
                time[i] = 0;
            else
                time[i] = (byte)Integer.parseInt(((String)m_cnfInfo.get(i + 1)).trim());
        }
        m_txtInfo.append(AppGlobal.getText("Start Time")+" : " + AppRunInfo.getCurrentDate(time)+"\n");

        for(int i = 0; i < 8; i++)
        {
            if(((String)m_cnfInfo.get(i + 9)).trim().equals(""))
                time[i] = 0;
            else
            time[i] = (byte)Integer.parseInt(((String)m_cnfInfo.get(i + 9)).trim());
        }
        m_txtInfo.append(AppGlobal.getText("End Time")+" : " + AppRunInfo.getCurrentDate(time)+"\n");

        m_txtInfo.append(AppGlobal.getText("Conference ID")+" : " + (String)m_cnfInfo.get(18) + "\n");
        // Index 19 is shown as Channels; PA203ViewPartyList reads the same index as the party
        // count.
        m_txtInfo.append(AppGlobal.getText("Channels")+" : " + (String)m_cnfInfo.get(19) + "\n");
        m_txtInfo.append(AppGlobal.getText("Owner")+" : " + (String)m_cnfInfo.get(17) + "\n");
    }
	
	/**
     * Action event when component is pressed.
     */
	public void runActionEvent(String action)
    {
		if(action.equals("OK"))
        {
			// The save is issued before the dialog closes and before the parent reloads its list.
			setConferenceCancel();
			closeDialog();

            // The reload is chosen by exact simple class name, so a parent of any other class,
            // including a subclass, is not reloaded.
            String name = m_parent.getClass().getSimpleName();
            if(name.equals("PA201ViewConferenceList"))
				((PA201ViewConferenceList)m_parent).getConferenceList();
			else if(name.equals("PA201ViewConferenceListPane"))
				((PA201ViewConferenceListPane)m_parent).getConferenceList();
			else if(name.equals("PA201ViewMyPage"))
				((PA201ViewMyPage)m_parent).getMyPage();
			else if(name.equals("PA201ViewMyPagePane"))
				((PA201ViewMyPagePane)m_parent).getMyPage();

			// When the parent was opened as a dialog, Refresh goes to the parent's own parent and
			// the parent dialog is shown again; otherwise the parent itself gets Refresh.
			if(m_parent.m_bIsCallDlg) {
				m_parent.m_parent.runActionEvent("Refresh");
				m_parent.setVisible(true);
			} else {
				m_parent.runActionEvent("Refresh");
			}
		} 
		else if(action.equals("Cancel"))
		{
			// Cancel sends nothing and triggers no reload.
			closeDialog();
			if(m_parent.m_bIsCallDlg)
				m_parent.setVisible(true);
		}
	}
}
