/*
 * Holds the program's shared static state: the settings file and structure resource paths, the
 * property, structure and error tables, the main frame and lock-out state, and icons loaded once
 * when the class initialises. readDataFromFile and saveDataToFile move one object to and from XML
 * with java.beans, giving null or doing nothing when that fails. setLanguage loads the texts named
 * by USER_LANG in g_properties, and getText reads only the texts it last loaded. showMessage,
 * setCanceler and hideMessage share one reusable non-modal wait window whose Cancel button sets
 * g_bIsCancel and calls the registered page.
 */
package com.sec.ospwp.comm;

import com.sec.ospwp.io.AppLockOut;
import com.sec.ospwp.main.AppLogin;
import com.sec.ospwp.pages.AppConference;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Settings, texts, images and shared state of the whole program.
 */
public class AppGlobal {

	/**
	 * Files :: the user's settings (XML of java.beans.XMLEncoder) and the page-structure resource
	 */
	public static String g_runDirectory = System.getProperty("user.home") + File.separator + ".ospwp";
	/**
	 * Built from g_runDirectory during class initialisation, so assigning g_runDirectory later
	 * does not change this path.
	 */
	public static String g_fileProperty = g_runDirectory + File.separator + "properties.xml";
	public static String g_fileStructure = "/resources/structure.xml";

	/**
	 * FTP folders on the conference card; used as prefixes, so they end with "/".
	 */
	public static String g_greetingDir = "greeting/";
	public static String g_recordingDir = "recording/";

	/**
	 * Hashtable throws NullPointerException on a null key or value, so an entry must be removed
	 * rather than set to null.
	 */
	public static Hashtable g_properties = new Hashtable();
	public static Hashtable g_structure = new Hashtable();
	public static Hashtable g_errorData = new Hashtable();
	public static ArrayList g_dialogList = new ArrayList();

	public static AppLogin g_frmMain = null;
	public static AppLockOut g_lockOut = null;
	/**
	 * Volatile, so a flag set on the event thread, such as g_bIsCancel from the Cancel button, is
	 * seen by a worker thread that polls it.
	 */
	public static volatile boolean g_isLockOut = false;
	public static volatile boolean g_bIsCancel = false;

	public static boolean g_testMode = false;
	public static boolean g_testSystem = false;

	/**
	 * Read once at class load, so later changes to the display are not reflected.
	 */
	public static int g_maxWidth = Toolkit.getDefaultToolkit().getScreenSize().width;

	/**
	 * Images (blank placeholders in resources/images)
	 */
	public static Image Img_Logo = loadIcon("logo.png").getImage();
	public static ImageIcon Img_Main = loadIcon("main.png");
	public static ImageIcon Img_Logout = loadIcon("logout.png");
	public static ImageIcon Img_TreeBar = loadIcon("treebar.png");
	public static ImageIcon Img_Calendar = loadIcon("calendar.png");
	public static ImageIcon Img_Top_L = loadIcon("top_l.png");
	public static ImageIcon Img_Top_C = loadIcon("top_c.png");
	public static ImageIcon Img_Top_R = loadIcon("top_r.png");
	public static ImageIcon Img_Status1 = loadIcon("status1.png");
	public static ImageIcon Img_Status2 = loadIcon("status2.png");
	public static ImageIcon Img_Status3 = loadIcon("status3.png");
	public static ImageIcon Img_CofTimeA01 = loadIcon("coftime_a01.png");
	public static ImageIcon Img_CofTimeA02 = loadIcon("coftime_a02.png");
	public static ImageIcon Img_CofTimeA03 = loadIcon("coftime_a03.png");
	public static ImageIcon Img_CofTimeA04 = loadIcon("coftime_a04.png");
	public static ImageIcon Img_CofTimeA05 = loadIcon("coftime_a05.png");
	public static ImageIcon Img_CofTimeA06 = loadIcon("coftime_a06.png");
	public static ImageIcon Img_CofTimeA07 = loadIcon("coftime_a07.png");
	public static ImageIcon Img_CofTimeA08 = loadIcon("coftime_a08.png");
	public static ImageIcon Img_CofTimeA09 = loadIcon("coftime_a09.png");
	public static ImageIcon Img_CofTimeA10 = loadIcon("coftime_a10.png");
	public static ImageIcon Img_CofTimeA11 = loadIcon("coftime_a11.png");
	public static ImageIcon Img_CofTimeA12 = loadIcon("coftime_a12.png");
	public static ImageIcon Img_CofTimeP01 = loadIcon("coftime_p01.png");
	public static ImageIcon Img_CofTimeP02 = loadIcon("coftime_p02.png");
	public static ImageIcon Img_CofTimeP03 = loadIcon("coftime_p03.png");
	public static ImageIcon Img_CofTimeP04 = loadIcon("coftime_p04.png");
	public static ImageIcon Img_CofTimeP05 = loadIcon("coftime_p05.png");
	public static ImageIcon Img_CofTimeP06 = loadIcon("coftime_p06.png");
	public static ImageIcon Img_CofTimeP07 = loadIcon("coftime_p07.png");
	public static ImageIcon Img_CofTimeP08 = loadIcon("coftime_p08.png");
	public static ImageIcon Img_CofTimeP09 = loadIcon("coftime_p09.png");
	public static ImageIcon Img_CofTimeP10 = loadIcon("coftime_p10.png");
	public static ImageIcon Img_CofTimeP11 = loadIcon("coftime_p11.png");
	public static ImageIcon Img_CofTimeP12 = loadIcon("coftime_p12.png");

	/**
	 * Texts of the chosen language; empty for English, the code's own text.
	 */
	private static Properties m_texts = new Properties();

	/**
	 * The wait window of showMessage and the page its Cancel button reaches.
	 */
	private static JDialog m_dlgMessage = null;
	private static JLabel m_lbMessage = null;
	private static JButton m_btnCancel = null;
	/**
	 * Cleared by hideMessage, so a page that wants the Cancel button must call setCanceler again
	 * for each job.
	 */
	private static AppConference m_canceler = null;

	private static ImageIcon loadIcon(String name) {
		// new ImageIcon((URL) null) throws, so a missing image gives an empty icon.
		URL url = AppGlobal.class.getResource("/resources/images/" + name);
		return url == null ? new ImageIcon() : new ImageIcon(url);
	}

	/**
	 * Files :: read and write objects as XML; null for an empty or unreadable file.
	 */
	public static Object readDataFromFile(String path) {
		try {
			// A missing file makes FileInputStream throw, which gives null. Otherwise the other
			// overload closes the stream through the decoder.
			return readDataFromFile(new FileInputStream(path));
		} catch (Exception e) {
			return null;
		}
	}

	public static Object readDataFromFile(InputStream in) {
		if (in == null)
			return null;
		// The listener swallows the errors the decoder reports. An empty file makes readObject
		// throw, so it also gives null.
		XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(in), null, new ExceptionListener() {
			public void exceptionThrown(Exception e) {}
		});
		try {
			// Only the first object is read, which matches the single object saveDataToFile
			// writes.
			return decoder.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			decoder.close();
		}
	}

	public static void saveDataToFile(String path, Object data) {
		try {
			// FileOutputStream does not create the parent folder, and any exception here is
			// swallowed, so the caller gets no sign that nothing was written.
			XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(path)));
			encoder.writeObject(data);
			encoder.close();
		} catch (Exception e) {}
	}

	/**
	 * Text :: loads the texts of USER_LANG ("0" English, "1" Korean, "2" German, "3" Russian,
	 * "4" Italian).
	 */
	public static void setLanguage() {
		int lang = 0;
		// For example, "2" loads text_2.properties. A missing value makes parseInt(null) throw,
		// and a non-String value makes the cast throw, so both fall back to 0.
		try {lang = Integer.parseInt((String) g_properties.get("USER_LANG"));}
		catch (Exception e) {lang = 0;}

		Properties texts = new Properties();
		// A number with no resource, such as "7", leaves texts empty, so getText returns the keys
		// themselves.
		InputStream in = AppGlobal.class.getResourceAsStream("/resources/lang/text_" + lang + ".properties");
		if (in != null) {
			try {
				// Read through a UTF-8 reader, because Properties.load on a raw stream assumes
				// ISO-8859-1 and would garble Korean or Russian text.
				texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				in.close();
			} catch (Exception e) {}
		}
		// The whole table is replaced, so no texts of the previous language linger.
		m_texts = texts;
	}

	public static String getText(String key) {
		if (key == null)
			return null;
		// A missing key returns itself, so getText("Cancel") gives "Cancel" when the English texts
		// are empty.
		return m_texts.getProperty(key, key);
	}

	/**
	 * Wait window :: not modal, so the caller goes on with its work while it shows.
	 */
	public static void showMessage(String title, String message) {
		// Reset on each call, so a Cancel pressed during an earlier job does not stop the new one.
		g_bIsCancel = false;
		// Built once and reused. Later calls only change the title, button text and message.
		if (m_dlgMessage == null) {
			m_dlgMessage = new JDialog();
			m_lbMessage = new JLabel("", SwingConstants.CENTER);
			m_btnCancel = new JButton();
			m_btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Set before cancelJob, so work that polls the flag sees it even if the page
					// does nothing.
					g_bIsCancel = true;
					if (m_canceler != null)
						m_canceler.cancelJob();
					m_dlgMessage.setVisible(false);
				}
			});
			JPanel buttons = new JPanel();
			buttons.add(m_btnCancel);
			m_dlgMessage.add(m_lbMessage, BorderLayout.CENTER);
			m_dlgMessage.add(buttons, BorderLayout.SOUTH);
			m_dlgMessage.setIconImage(Img_Logo);
			// 400x120 must match the size passed to getCenterPoint below, or the window is off
			// centre.
			m_dlgMessage.setSize(400, 120);
		}
		m_dlgMessage.setTitle(title);
		m_btnCancel.setText(getText("Cancel"));
		m_lbMessage.setText(message);
		m_dlgMessage.setLocation(getCenterPoint(400, 120));
		m_dlgMessage.setVisible(true);
		// Painted at once, since the event thread may be busy with the work the message is for.
		JComponent content = (JComponent) m_dlgMessage.getContentPane();
		content.paintImmediately(content.getVisibleRect());
	}

	public static void hideMessage() {
		// Cleared so that a later Cancel cannot reach a page whose job has finished.
		m_canceler = null;
		if (m_dlgMessage != null)
			m_dlgMessage.setVisible(false);
	}

	public static void setCanceler(AppConference canceler) {
		m_canceler = canceler;
	}

	/**
	 * Errors :: a modal message with the text of the chosen language.
	 */
	public static void showErrorMessage(String msg) {
		// Both the message and the title are text keys, so an untranslated message is shown as its
		// key.
		JOptionPane.showMessageDialog(g_frmMain, getText(msg), getText("Error"),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Layout helpers
	 */
	public static void fixSize(JComponent comp, Dimension size) {
		// All three are set, so layouts that honour maximum or minimum size cannot stretch or
		// shrink the component.
		comp.setPreferredSize(size);
		comp.setMinimumSize(size);
		comp.setMaximumSize(size);
	}

	public static JPanel getImage(final ImageIcon icon) {
		return new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Drawn at natural size from the top-left. The panel's own size is not taken from
				// the icon, so callers must size it.
				g.drawImage(icon.getImage(), 0, 0, null);
			}
		};
	}

	/**
	 * The image is stretched to width x height.
	 */
	public static JPanel getImage(final ImageIcon icon, final int width, final int height) {
		return new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.drawImage(icon.getImage(), 0, 0, width, height, null);
			}
		};
	}

	public static Point getCenterPoint(int width, int height) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 1920x1080 screen and a 400x120 window give (760, 480). A window larger
		// than the screen gets negative coordinates.
		return new Point((screen.width - width) / 2, (screen.height - height) / 2);
	}
}
