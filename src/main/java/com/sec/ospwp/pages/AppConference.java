/*
 * Base dialog for conference pages. It keeps the conference identity (id, title, repeat count,
 * time bytes and card position), which it copies from a parent dialog. It holds an AppPageInfo
 * that carries request and save data to the shared AppComm instance and carries received data
 * back. It runs FTP put, get and delete against the card located through m_cardPos, each on a
 * background thread. runActionEvent and runKeyReleased are empty hooks that the listener methods
 * forward to. m_ftpClient is shared between the worker thread and cancelJob, so a running transfer
 * can be aborted while the progress message is shown.
 */
package com.sec.ospwp.pages;

import com.sec.ospwp.comm.AppFileBrowser;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.io.AppComm;
import com.sec.ospwp.io.AppFTPClient;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AppConference extends JDialog implements ActionListener, KeyListener {

    /**
     * Constant :: GLOBAL
     */
    public final int PAGE_LIST = 0x00;
    public final int PAGE_HISTORY = 0x01;
	public final int PAGE_MYPAGE = 0x02;

	/**
	 * Global :: call & save
	 */
    public AppConference m_parent = null;
    public AppPageInfo m_pageInfo = null;
    public AppFTPClient m_ftpClient = null;
    /**
     * Start and end as counts of 15-minute steps; setDateMinute turns them into bytes of
     * m_startTime and m_endTime.
     */
    public int m_startMin, m_endMin = 0;
    public boolean m_bIsCallDlg = false;
    /**
     * Set false when sendFTPFile's worker starts and true only after a successful upload; it is
     * written on the worker thread, so it reflects the result only once that thread has ended.
     */
    public boolean m_bFtpResult = false;

	/**
	 * GUI
	 */
	public AppLayout m_layout = null;
    public AppTable m_table = null;
    public AppTableModel m_model = null;

    public AppTextBox m_compText = null;
    public AppComboBox m_compCombo = null;

    public JPanel m_panMain = new JPanel();
    public JPanel m_contentPane = new JPanel(new BorderLayout());

    public JLabel m_compLabel = null;
    public JCheckBox m_compCheck = null;
    public JRadioButton m_compRadio = null;

    public String[][] m_corner = { { "" } };
    public String[][] m_colTitle = null;
    public String[][] m_rowTitle = null;
    public ArrayList m_components = new ArrayList();

	/**
	 * Data
	 */
    public ArrayList m_recvData = null;
    public ArrayList m_saveData = null;
    public ArrayList m_reqList = null;

    public String m_cnfTitle = "";
    public String m_cnfId = "";
    public int m_cnfRepeat = 0;
    /**
     * Fixed-size buffers that initParentData fills with arraycopy instead of replacing, so any
     * other holder of these arrays sees the copied values.
     */
    public byte[] m_startTime = new byte[8];
    public byte[] m_endTime = new byte[8];
    public byte[] m_endDate = new byte[8];
    /**
     * Card position pair passed to AppRunInfo to look up the card's IP address and FTP port for
     * every transfer.
     */
    public byte[] m_cardPos = new byte[2];

	/**
	 * m_reqData is handed to m_pageInfo before each download; m_respData gets the response bytes
	 * after an upload, or stays null when the upload fails.
	 */
	public byte[] m_reqData = null;
	public byte[] m_respData = null;

	/**
	 * Tools
	 */
    public int m_selRow = -1;
    public int m_pageSource = 0;

	/**
	 * Constructor :: register dialog in global dialog list
	 */
    public AppConference() {
        AppGlobal.g_dialogList.add(AppGlobal.g_dialogList.size(), this);
    }

    /**
     * Copies the conference fields from m_parent, so m_parent must be set first. Any exception,
     * such as a null m_parent or a source array shorter than 8 or 2 bytes, is swallowed; fields
     * copied before it keep their new values and the rest keep their old ones.
     */
    public void initParentData() {
        try {
            m_cnfId = m_parent.m_cnfId;
            m_cnfTitle = m_parent.m_cnfTitle;
            m_cnfRepeat = m_parent.m_cnfRepeat;
            System.arraycopy(m_parent.m_startTime, 0, m_startTime, 0, 8);
            System.arraycopy(m_parent.m_endTime, 0, m_endTime, 0, 8);
            System.arraycopy(m_parent.m_endDate, 0, m_endDate, 0, 8);
            System.arraycopy(m_parent.m_cardPos, 0, m_cardPos, 0, 2);
        } catch(Exception e) {}
    }

	/**
	 * Basic Comm Command : R / W
	 */
    public boolean readDataFromSystem() {
        // m_recvData is reset first, so on failure it is an empty list rather than the previous
        // result; m_pageInfo must be set before this call.
        this.m_recvData = new ArrayList();
        this.m_pageInfo.setReqData(this.m_reqData);
        if (AppComm.getInstance().requestDownload(this.m_pageInfo)) {
        	this.m_recvData = this.m_pageInfo.getRecvData();
            return true;
        } else {
            return false;
        }
    }

    public boolean saveDataToSystem() {
        // Cleared first so a failed upload leaves null instead of the previous response.
        this.m_respData = null;
        this.m_pageInfo.setSaveData(this.m_saveData);
        if(AppComm.getInstance().requestUpload(this.m_pageInfo)) {
        	this.m_respData = this.m_pageInfo.getRespData();
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Basic FTP Transfer Command : PUT / GET / DEL
	 */
    public void sendFTPFile(final String source, final String target) {
        // Address and port are looked up on the calling thread, and the message box and canceler
        // are set before the worker starts. The method returns at once; the outcome is shown in a
        // dialog and recorded in m_bFtpResult.
        final String ipAddress = AppRunInfo.getCardAddress(this.m_cardPos[0], this.m_cardPos[1]);
        final int portNumber = AppRunInfo.getCardFtpPort(this.m_cardPos[0], this.m_cardPos[1]);
        AppGlobal.showMessage(source + " --> " + target, AppGlobal.getText("Sending File To") + " " + ipAddress);
        AppGlobal.setCanceler(this);
        new Thread() {
            public void run() {
                m_bFtpResult = false;
                m_ftpClient = new AppFTPClient();
                m_ftpClient.setServerIP(ipAddress);
                m_ftpClient.setServerPort(portNumber);
            	// If connect fails, only the progress message is hidden and no result dialog
            	// appears.
            	if(m_ftpClient.connect("admin", "<FTP_PASSWORD>")) {
            		if(m_ftpClient.putBinaryFile(source, target)) {
                    	AppGlobal.hideMessage();
                        JOptionPane.showMessageDialog(null, AppGlobal.getText("Successful Upload."));
                        m_bFtpResult = true;
                    } else {
                    	AppGlobal.hideMessage();
                    	JOptionPane.showMessageDialog(null, AppGlobal.getText("Failed to upload file. Please try again."));
                    }
                    // Disconnect runs after either transfer outcome, but only when connect
                    // succeeded.
                    m_ftpClient.disconnect();
            	} else {
                	AppGlobal.hideMessage();
            	}
                // Cleared so that a later cancelJob finds no active transfer.
                m_ftpClient = null;
            }
        }.start();
    }

    /**
     * Same flow as sendFTPFile, using getFile to copy the remote path source to the local path
     * target; it does not touch m_bFtpResult.
     */
    public void recvFTPFile(final String source, final String target) {
        final String ipAddress = AppRunInfo.getCardAddress(this.m_cardPos[0], this.m_cardPos[1]);
        final int portNumber = AppRunInfo.getCardFtpPort(this.m_cardPos[0], this.m_cardPos[1]);
        AppGlobal.showMessage(source + " --> " + target, AppGlobal.getText("Receiving file from") + " " + ipAddress);
        AppGlobal.setCanceler(this);
        new Thread() {
            public void run() {
                m_ftpClient = new AppFTPClient();
            	m_ftpClient.setServerIP(ipAddress);
            	m_ftpClient.setServerPort(portNumber);
            	if(m_ftpClient.connect("admin", "<FTP_PASSWORD>")) {
            	   	if(m_ftpClient.getFile(source, target)) {
                    	AppGlobal.hideMessage();
                        JOptionPane.showMessageDialog(null, AppGlobal.getText("Successful Download."));
                    } else {
                    	AppGlobal.hideMessage();
                    	JOptionPane.showMessageDialog(null, AppGlobal.getText("Failed to download file. Please try again."));
                    }
            		m_ftpClient.disconnect();
            	} else {
                	AppGlobal.hideMessage();
                }
                m_ftpClient = null;
            }
        }.start();
    }

    /**
     * Same flow as sendFTPFile, using removeFile on the remote path target.
     */
    public void deleteFTPFile(final String target) {
        final String ipAddress = AppRunInfo.getCardAddress(this.m_cardPos[0], this.m_cardPos[1]);
        final int portNumber = AppRunInfo.getCardFtpPort(this.m_cardPos[0], this.m_cardPos[1]);
        AppGlobal.showMessage(target, AppGlobal.getText("Deleting file to") + " " + ipAddress);
        AppGlobal.setCanceler(this);
        new Thread() {
            public void run() {
                m_ftpClient = new AppFTPClient();
            	m_ftpClient.setServerIP(ipAddress);
            	m_ftpClient.setServerPort(portNumber);
            	if(m_ftpClient.connect("admin", "<FTP_PASSWORD>")) {
            		if(m_ftpClient.removeFile(target)) {
                    	AppGlobal.hideMessage();
                        JOptionPane.showMessageDialog(null, AppGlobal.getText("File Deleted."));
                    } else {
                    	AppGlobal.hideMessage();
                    	JOptionPane.showMessageDialog(null, AppGlobal.getText("Failed to delete file. Please try again."));
                    }
            		m_ftpClient.disconnect();
            	} else {
                	AppGlobal.hideMessage();
                }
                m_ftpClient = null;
            }
        }.start();
    }

	/**
	 * Download Recording File
	 * (item 22 : recording state, item 24 : recording file name)
	 */
    public void downloadRecordingFile(ArrayList recvData) {
        // recvData needs String items at indexes 22 and 24; the download runs only when item 22 is
        // "0" and item 24 names a file. The remote path is AppGlobal.g_recordingDir with the name
        // appended directly. Cancelling the save browser ends the call without a message.
        if(((String) recvData.get(22)).equals("0") && !((String) recvData.get(24)).equals("")) {
            AppFileBrowser browser = new AppFileBrowser();
            if(browser.saveBrowser((String) recvData.get(24))) {
                recvFTPFile(AppGlobal.g_recordingDir + (String) recvData.get(24), browser.getFilePath());
            }
        } else {
            JOptionPane.showMessageDialog(null, AppGlobal.getText("Recording file does not exist."));
        }
    }

	/**
	 * GUI
	 */
    public void openDialog(String title, int width, int height) {
        // Because the dialog is modal, setVisible(true) blocks until the dialog is closed, so
        // m_panMain must be filled before this call. The window close button is routed to
        // closeDialog instead of closing directly.
        setTitle(title);
        setModal(true);
        setIconImage(AppGlobal.Img_Logo);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
        add(m_panMain);
        setSize(width, height);
        setResizable(false);
        setLocation(AppGlobal.getCenterPoint(getSize().width, getSize().height));
        setVisible(true);
    }

    public void closeDialog() {
        this.dispose();
    }

	/**
	 * Data Calculation
	 */
    public void setDateMinute() {
    	// Only indexes 0 to 2 are written. For example, m_startMin = 38 gives index 1 = 38 % 4 *
    	// 15 = 30 and index 2 = 38 / 4 = 9.
    	m_startTime[0] = 0;
    	m_startTime[1] = (byte) (m_startMin % 4 * 15);
    	m_startTime[2] = (byte) (m_startMin / 4);

    	m_endTime[0] = 0;
    	m_endTime[1] = (byte) (m_endMin % 4 * 15);
    	m_endTime[2] = (byte) (m_endMin / 4);
    }

	/**
	 * Action :: Call & Call-back Method
	 */
    public void actionPerformed(ActionEvent e) {
        // Forwards the action command string to runActionEvent, which does nothing here.
        runActionEvent(e.getActionCommand());
    }

    public void runActionEvent(String eventString) {

    }

    public void keyPressed(KeyEvent ke) {}
    /**
     * Only key release is forwarded, to runKeyReleased; press and typed events are ignored.
     */
    public void keyReleased(KeyEvent ke) {
        runKeyReleased(ke);
    }
    public void keyTyped(KeyEvent ke) {}

    public void runKeyReleased(KeyEvent key) {

    }

	/**
	 * Cancel :: abort FTP Transfer
	 */
    public void cancelJob() {
        // m_ftpClient is non-null only while a worker thread is transferring. It is read once, as
        // the worker clears it when it ends.
        AppFTPClient ftpClient = m_ftpClient;
        if(ftpClient != null) {
            ftpClient.abort();
        }
    }

}
