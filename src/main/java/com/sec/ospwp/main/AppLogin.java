/*
 * Runs the applet's login page and switches between it and the conference schedule view. init
 * loads or creates the saved properties, sets the language and builds the login form. Pressing
 * Login checks both fields and starts a DoLogin thread, which sends the station number and
 * password and stores the returned link data; if the system reports cards, it starts the lock-out
 * thread and swaps the schedule view in. The logout action disconnects and swaps the login form
 * back. Properties live in the shared AppGlobal table and are written back to file after each
 * change made here.
 */
package com.sec.ospwp.main;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.io.AppComm;
import com.sec.ospwp.io.AppIOConst;
import com.sec.ospwp.io.AppLockOut;
import com.sec.ospwp.io.AppNetwork;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.conference.PA101ConferenceSchedule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Main applet thread class show login page.
 */
public class AppLogin extends JApplet implements ActionListener, KeyListener {
	
	/**
	 * Applet size, applied at the end of openWindow.
	 */
	private final int SIZE_WIDTH = 800;
	private final int SIZE_HEIGHT = 600;
	
	public AppStatusBar m_statusBar = null;
	public AppConference m_conference = null;
	
	private AppPageInfo m_pageInfo = null;
	
	private JPanel m_panMain = new JPanel(new GridBagLayout());
	private JTextField m_txtUser = new JTextField();
	private JPasswordField m_txtPass = new JPasswordField();
	private JCheckBox m_ckSaveId = new JCheckBox();
	
	private JButton m_btnLogin = null;
	private JLabel m_lbUser = null;
	private JLabel m_lbPass = null;
	private JLabel m_lbSaveId = null;
	private JLabel m_lbLang = null;
	private JComboBox m_comboLang = null;
	
	/**
	 * Combo order matters: the selected index is stored as the USER_LANG text, so "Korean" at
	 * index 1 is saved as "1".
	 */
	private String[] m_langList = new String[]{"English", "Korean", "German", "Russian", "Italian"};
	private String m_userId = "";
	
	/**
	 * Defaults paired by index with m_value; setProperties only adds a pair whose key is absent,
	 * so saved values win.
	 */
	private String[] m_key =   {"USER_DIR", "USER_LANG", "USER_ID", "SYSTEM_IP", "SAVE_ID"};
	private Object[] m_value = {System.getProperty("user.dir"), "0", "", "", ""};
	
	/**
	 * Order matters: properties must be loaded before setLanguage. The button must exist before
	 * openWindow, whose createComponents and applyLanguage use it, and the saved station number is
	 * read before createComponents fills the field from it.
	 */
	public void init() {
		
		AppGlobal.g_frmMain = this;
		
		setProperties();
		AppGlobal.setLanguage();
		
		m_btnLogin = new JButton(AppGlobal.getText("Login"));
		m_userId = (String) AppGlobal.g_properties.get("SAVE_ID");
		if (m_userId == null)
			m_userId = "";
		
		openWindow();
	}
	
	private void setProperties() {
		
		// Creates the run directory and an empty properties file on first start; a failed create
		// is ignored, and if reading yields null an empty table is used.
		File dir = new File(AppGlobal.g_runDirectory);
		if (!dir.exists())
			dir.mkdirs();
		
		File file = new File(AppGlobal.g_fileProperty);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {}
		}
		
		AppGlobal.g_properties =
			(Hashtable) AppGlobal.readDataFromFile(AppGlobal.g_fileProperty);
		
		if (AppGlobal.g_properties == null)
			AppGlobal.g_properties = new Hashtable();
		
		for (int i = 0; i < m_key.length; i++) {
			if (!AppGlobal.g_properties.containsKey(m_key[i]))
				AppGlobal.g_properties.put(m_key[i], m_value[i]);
		}
		
		// SYSTEM_IP is always replaced by the host the applet was loaded from, whatever was saved.
		AppGlobal.g_properties.put("SYSTEM_IP", getCodeBase().getHost());
		AppGlobal.saveDataToFile(AppGlobal.g_fileProperty, AppGlobal.g_properties);
		
		// The structure table is read from a class path resource, not from the run directory.
		AppGlobal.g_structure = (Hashtable) AppGlobal.readDataFromFile(AppGlobal.class.
				getResourceAsStream(AppGlobal.g_fileStructure));
	}
	
	private void createComponents() {
		
		m_lbUser = new JLabel(AppGlobal.getText("Station Number"), SwingConstants.RIGHT);
		m_lbPass = new JLabel(AppGlobal.getText("Station Password"), SwingConstants.RIGHT);
		m_lbSaveId = new JLabel(AppGlobal.getText("Save Station Number"), SwingConstants.RIGHT);
		m_lbLang = new JLabel(AppGlobal.getText("Language"), SwingConstants.RIGHT);
		
		// With focus traversal keys disabled, Tab reaches keyPressed as an ordinary key instead of
		// being taken by the focus manager, which lets the listeners set their own Tab order.
		setFocusTraversalKeysEnabled(false);
		
		m_txtUser.setFocusTraversalKeysEnabled(false);
		m_txtPass.setFocusTraversalKeysEnabled(false);
		m_ckSaveId.setFocusTraversalKeysEnabled(false);
		
		m_txtUser.setText(m_userId);
		
		m_txtUser.addKeyListener(this);
		m_txtPass.addKeyListener(this);
		m_ckSaveId.addKeyListener(this);
		
		// A saved station number means only the password is needed, and the save box stays ticked.
		if (!m_userId.equals("")) {
			m_txtPass.requestFocus();
			m_ckSaveId.setSelected(true);
		}
		
		m_btnLogin.setActionCommand("Login");
		m_btnLogin.addActionListener(this);
		
		JPanel mainPanel = new JPanel() {
			// Draws the background image first so the child components paint over it.
			public void paint(Graphics g) {
				g.drawImage(AppGlobal.Img_Main.getImage(), 0, 0, null);
				super.paint(g);
			}
		};
		
		mainPanel.setOpaque(false);
		
		AppGlobal.fixSize(mainPanel, new Dimension(562, 355));
		
		AppLayout layout = new AppLayout(mainPanel, 562, 355);
		
		layout.addComponent(m_lbUser,     130, 247, 200, 25);
		layout.addComponent(m_lbPass,     130, 275, 200, 25);
		layout.addComponent(m_lbSaveId,   130, 302, 200, 25);
		layout.addComponent(m_txtUser,    347, 247, 105, 25);
		layout.addComponent(m_txtPass,    347, 277, 105, 25);
		layout.addComponent(m_btnLogin,   455, 247, 100, 54);
		layout.addComponent(m_ckSaveId,   343, 301,  20, 25);
		layout.addComponent(m_lbLang,     322, 303, 120, 25);
		
		m_comboLang = new JComboBox(m_langList);
		int iLang = 0;
		// A non-numeric USER_LANG falls back to English at index 0.
		try {iLang = Integer.parseInt((String) AppGlobal.g_properties.get("USER_LANG"));}
		catch (NumberFormatException e) {iLang = 0;}
		m_comboLang.setSelectedIndex(iLang);
		m_comboLang.addActionListener(this);
		m_comboLang.setActionCommand("Language");
		layout.addComponent(m_comboLang,  455, 305, 100, 20);
		
		m_panMain.add(mainPanel);
	}
	
	private JMenuBar createMenuBar() {
		
		JMenuBar mnuMenu = new JMenuBar();
		JMenu mnuHelp = new JMenu(s_actHelp);
		
		mnuHelp.add(s_actLogout);
		mnuHelp.addSeparator();
		mnuHelp.add(s_actAbout);
		mnuMenu.add(mnuHelp);
		
		return mnuMenu;
	}
	
	/**
	 * This method opens the login window.
	 */
	private void openWindow() {
		
		createComponents();
		applyLanguage();
		setJMenuBar(createMenuBar());
		
		m_statusBar = new AppStatusBar();
		add(m_panMain, BorderLayout.CENTER);
		add(m_statusBar, BorderLayout.PAGE_END);
		setSize(SIZE_WIDTH, SIZE_HEIGHT);
	}
	
	/**
	 * This method opens main window.
	 */
	private void showMainWindow() {
		
		m_statusBar.setStatusBar();
		
		m_panMain.setVisible(false);
		
		// Adding the schedule pane at CENTER makes BorderLayout lay it out in place of the hidden
		// login panel, which stays a child of the applet.
		m_conference = new PA101ConferenceSchedule();
		add(m_conference.m_contentPane, BorderLayout.CENTER);
		
	}
	
	/**
	 * This method closes main window.
	 */
	private void hideMainWindow() {
		
		AppConference dialog;
		
		/** Close sub menu's dialog. */
		for (int i = AppGlobal.g_dialogList.size() - 1; i > 0; i--) {
			dialog = (AppConference) AppGlobal.g_dialogList.get(i);
			dialog.closeDialog();
		}
		AppGlobal.g_dialogList.clear();
		
		m_statusBar.resetStatusBar();
		applyLanguage();
		
		remove(m_conference.m_contentPane);
		
		// The password is cleared so the next login must enter it again; the station number stays.
		m_txtPass.setText("");
		
		// The login panel is removed and added again because BorderLayout's CENTER slot still
		// points at the removed schedule pane; re-adding makes the panel the CENTER component
		// again.
		remove(m_panMain);
		add(m_panMain, BorderLayout.CENTER);
		m_panMain.setVisible(true);
		
	}
	
	private void applyLanguage() {
		
		m_btnLogin.setText(AppGlobal.getText("Login"));
		
		m_lbUser.setText(AppGlobal.getText("Station Number"));
		m_lbPass.setText(AppGlobal.getText("Station Password"));
		m_lbSaveId.setText(AppGlobal.getText("Save Station Number"));
		m_lbLang.setText(AppGlobal.getText("Language"));
		
		// The actions took their texts before init() loaded the language.
		s_actHelp.putValue(Action.NAME, AppGlobal.getText("Menu"));
		s_actLogout.putValue(Action.NAME, AppGlobal.getText("Logout"));
		s_actLogout.putValue(Action.SHORT_DESCRIPTION, AppGlobal.getText("Logout program"));
		s_actAbout.putValue(Action.NAME, AppGlobal.getText("About Program"));
		s_actAbout.putValue(Action.SHORT_DESCRIPTION, AppGlobal.getText("Show program information"));
	}
	
	private Action s_actHelp = new AbstractAction(AppGlobal.getText("Menu")) {
		{
			putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
		}
		public void actionPerformed(ActionEvent evt) {
		}
	};
	
	private Action s_actHelpTopics = new AbstractAction(AppGlobal.getText("Help Topics")) {
		{
			putValue(Action.SHORT_DESCRIPTION, AppGlobal.getText("Show help topics"));
			putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
		}
		public void actionPerformed(ActionEvent evt) {
		}
	};
	
	private Action s_actAbout = new AbstractAction(AppGlobal.getText("About Program")) {
		{
			putValue(Action.SHORT_DESCRIPTION, AppGlobal.getText("Show program information"));
			putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
		}
		public void actionPerformed(ActionEvent evt) {
			
			JOptionPane.showMessageDialog(AppGlobal.g_frmMain,
					"Personal Web Page \n" +
					"V4.64 2013.01.10 \n" +
					"Acme Devices Inc.\n" +
					"Copyright(C) 2010 ACME, All rights reserved.", "About",
					JOptionPane.INFORMATION_MESSAGE);
		}
	};
	
	public Action s_actLogout = new AbstractAction
			(AppGlobal.getText("Logout")) {
		{
			putValue(Action.SHORT_DESCRIPTION, AppGlobal.getText("Logout program"));
			putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
		}
		public void actionPerformed(ActionEvent evt) {
			
			// The login page shows before any login and after a logout: it stays as it is.
			if (m_panMain.isVisible())
				return;
			
			// Disconnects and flags AppLockOut, then detaches the schedule's mouse listener from
			// the applet and its table so the removed view no longer receives those events.
			AppComm.getInstance().requestDisconnect();
			AppLockOut.m_disconn = true;
			
			PA101ConferenceSchedule scheduleObj = (PA101ConferenceSchedule) m_conference;
			if (scheduleObj != null) {
				AppGlobal.g_frmMain.removeMouseListener(scheduleObj.m_listener);
				scheduleObj.m_table.removeMouseListener(scheduleObj.m_listener);
			}
			
			hideMainWindow();
		}
	};
	
	/**
	 * This method is to check the data of login and
	 * to run the program.
	 */
	public void actionPerformed(ActionEvent ae) {
		
		String command = ae.getActionCommand();
		
		// Both fields must hold something other than spaces; the login then runs on its own
		// thread, so the event thread returns at once while DoLogin talks to the system.
		if (command.equals("Login")) {
			
			/* Checking for input value */
			if (m_txtUser.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(this, AppGlobal.getText("Enter Conference ID number."));
				m_txtUser.requestFocus();
				return;
			}
			
			if (String.valueOf(m_txtPass.getPassword()).trim().equals("")) {
				JOptionPane.showMessageDialog(this, AppGlobal.getText("Enter Conference Password."));
				m_txtPass.requestFocus();
				return;
			}
			
			new DoLogin().start();
			m_txtUser.requestFocus();
			
			new KeyEvent(m_txtUser, 0, 0, 0, KeyEvent.VK_ENTER);

		} else if (command.equals("Language")) {
			
			// Any index outside 0 to 4 keeps "0"; the choice is saved at once and all texts,
			// including action names and the status bar, are reapplied.
			int selIdx = m_comboLang.getSelectedIndex();
			String lang = "0";
			
			if (selIdx == 0) lang = "0";
			else if (selIdx == 1) lang = "1";
			else if (selIdx == 2) lang = "2";
			else if (selIdx == 3) lang = "3";
			else if (selIdx == 4) lang = "4";
			
			AppGlobal.g_properties.put("USER_LANG", lang);
			AppGlobal.saveDataToFile(AppGlobal.g_fileProperty, AppGlobal.g_properties);
			
			AppGlobal.setLanguage();
			applyLanguage();
			m_statusBar.resetStatusBar();
			
		} else {
			// Any other command clears both fields.
			m_txtUser.setText("");
			m_txtPass.setText("");
		}
	}
	
	// changes focus by using key
	public void keyPressed(KeyEvent ke) {
		
		// Tab cycles station number, password, save box and back to station number; this works
		// only because createComponents turned off focus traversal keys.
		if ((ke.getSource() == m_ckSaveId) &&
				ke.getKeyCode() == KeyEvent.VK_TAB)
			m_txtUser.requestFocus();
		
		else if ((ke.getSource() == m_txtUser) &&
				ke.getKeyCode() == KeyEvent.VK_TAB)
			m_txtPass.requestFocus();
		
		else if ((ke.getSource() == m_txtPass) &&
				ke.getKeyCode() == KeyEvent.VK_TAB)
			m_ckSaveId.requestFocus();
	}
	
	// changes focus by using key
	public void keyReleased(KeyEvent ke) {
		
		// Enter moves from station number to password and from the save box to station number, and
		// Enter in the password field clicks Login.
		if ((ke.getSource() == m_ckSaveId) &&
				ke.getKeyCode() == KeyEvent.VK_ENTER)
			m_txtUser.requestFocus();
		
		else if ((ke.getSource() == m_txtUser) &&
				ke.getKeyCode() == KeyEvent.VK_ENTER)
			m_txtPass.requestFocus();
		
		else if ((ke.getSource() == m_txtPass) &&
				ke.getKeyCode() == KeyEvent.VK_ENTER)
			m_btnLogin.doClick();
	}
	
	public void keyTyped(KeyEvent ke) {
		
		// Once a field holds 16 characters, further typed keys are consumed, matching the 16-byte
		// slots in the login request; the password count ignores leading and trailing spaces.
		if ((ke.getSource() == m_txtUser)
				&& m_txtUser.getText().length() >= 16)
			ke.consume();
		else if ((ke.getSource() == m_txtPass)
				&& String.valueOf(m_txtPass.getPassword()).trim().length() >= 16)
			ke.consume();
	}
	
	/**
	 * The thread which initialize or login
	 *
	 */
	class DoLogin extends Thread {
		
		private byte[] m_recvData = null;
		private byte[] m_reqData = null;
		
		/**
		 * Default constructor of DoLogin
		 */
		public DoLogin() {
			
			// The constructor runs on the event thread when Login is clicked, so the fields are
			// read then, not when run starts.
			m_pageInfo = new AppPageInfo(null);
			m_pageInfo.setMsgType(AppIOConst.REQUEST_CONNECT);
			m_pageInfo.setMsgId("FFFF");
			
			// The request body is 34 bytes: bytes 0 and 1 hold 0 and 16, the password fills the
			// 16-byte slot at 2 to 17 and the station number the slot at 18 to 33.
			m_reqData = new byte[34];
			m_reqData[0] = 0;
			m_reqData[1] = 16;
			
			AppFunctions.str2byte(m_reqData, 2, 16,
					String.valueOf(m_txtPass.getPassword()).trim());
			AppFunctions.str2byte(m_reqData, 18, 16,
					m_txtUser.getText().trim());
			
			m_pageInfo.setReqData(m_reqData);
			m_pageInfo.setRecordSize((short) m_reqData.length);
		}
		
		/**
		 * Connects, checks the response byte, saves the ids, extracts the data, confirms the
		 * country and checks cards, then starts the lock-out thread and shows the schedule; any
		 * failed check returns and leaves the login page shown.
		 */
		public void run() {
			
			AppGlobal.showMessage(AppGlobal.getText("Login"),
					AppGlobal.getText("Initializing program.") + "...");
			
			AppComm.getInstance().setComm(AppNetwork.getInstance());
			m_recvData = AppComm.getInstance().requestConnect(m_pageInfo);
			
			AppGlobal.hideMessage();
			
			if (m_recvData == null) return;
			
			// A nonzero response byte is looked up in m_htError and its text shown.
			if (m_recvData[AppIOConst.OFF_MSG_MSG_RESPONSE] != 0) {
				AppGlobal.showErrorMessage((String) AppIOConst.m_htError.
						get(m_recvData[AppIOConst.OFF_MSG_MSG_RESPONSE]));
				return;
			}
			
			/* Start initialize */
			String saveId = "";
			if (m_ckSaveId.isSelected())
				saveId = m_txtUser.getText().trim();
			
			// Ids are saved as soon as the system accepts the login, before the data checks below;
			// an unticked box saves an empty SAVE_ID, so the next start shows an empty field.
			AppGlobal.g_properties.put("SAVE_ID", saveId);
			AppGlobal.g_properties.put("USER_ID", m_txtUser.getText().trim());
			AppGlobal.saveDataToFile(AppGlobal.g_fileProperty, AppGlobal.g_properties);
			
			if (m_recvData.length < AppIOConst.OFF_MSG_DATA)
				return;
			
			int msgLen = AppFunctions.byte2int(m_recvData, AppIOConst.OFF_MSG_MSG_LEN);
			// msgLen must fit in the bytes after OFF_MSG_DATA; with 50 bytes there, a msgLen up to
			// 50 is copied, while 51 or a negative value ends the login.
			if (msgLen < 0 || msgLen > m_recvData.length - AppIOConst.OFF_MSG_DATA)
				return;
			byte[] data = new byte[msgLen];
			System.arraycopy(m_recvData, AppIOConst.OFF_MSG_DATA,
					data, 0, msgLen);
			
			AppRunInfo.setLinkData(data);
			
			// An undefined country asks the user, and answering No stops the login.
			if (AppRunInfo.getCountry().equals("Undefined")) {
				if (JOptionPane.showConfirmDialog(null,
						AppGlobal.getText("Please select country.") +
						"\r\n" + AppGlobal.getText("Do you want to continue?"),
						AppGlobal.getText("Country"),
						JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
					return;
			}
			
			// With no cards, the session is disconnected and the password cleared before the
			// message.
			if (AppRunInfo.getCardInfo().size() <= 0) {
				
				AppComm.getInstance().requestDisconnect();
				
				m_txtPass.setText("");
				
				JOptionPane.showMessageDialog(null, AppGlobal.getText("There are no Conference cards " +
						"installed in your system."));
				return;
			}
			
			// The lock-out thread starts before the schedule view is shown.
			AppGlobal.g_lockOut = new AppLockOut();
			AppGlobal.g_lockOut.start();
			AppGlobal.g_isLockOut = false;
			
			showMainWindow();
		}
	}
}
