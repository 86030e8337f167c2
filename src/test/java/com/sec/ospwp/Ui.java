package com.sec.ospwp;

import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.main.AppLogin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import host.AppletHost;
import system.SystemStub;

/**
 * Drives the program as a user would: starts it in its host, finds components, clicks and reads
 * the messages it shows.
 */
public final class Ui {

	/** The address of the system, and of the applet's code base: -Dsystem.host, by default loopback. */
	public static final String HOST = System.getProperty("system.host", "127.0.0.1");

	private static SystemStub s_system = null;

	private Ui() {}

	/** The system stand-in, started once for all tests with its data in a new folder. */
	public static synchronized SystemStub system() throws Exception {
		if (s_system == null) {
			Properties p = new Properties();
			p.setProperty("dataDir", Files.createTempDirectory("system").toString());
			s_system = SystemStub.start(p);
		}
		return s_system;
	}

	/** Starts the program and logs station 201 in; returns when the weekly schedule shows. */
	public static AppLogin login() throws Exception {
		AppLogin applet = start();
		login(applet, "201", "1234");
		waitFor(() -> applet.m_conference != null && applet.m_conference.m_contentPane.isShowing());
		return applet;
	}

	/** Types the station number and password into the login page and clicks Login. */
	public static void login(AppLogin applet, String station, String password) throws Exception {
		system();
		onEdt(() -> {
			search(applet, JTextField.class, f -> !(f instanceof JPasswordField)).setText(station);
			search(applet, JPasswordField.class, f -> true).setText(password);
		});
		click(AppGlobal.getText("Login"));
	}

	/** Starts the program in its host with its settings in a new folder. */
	public static AppLogin start() throws Exception {
		return start(Files.createTempDirectory("ospwp").toFile());
	}

	/** Starts the program again with the settings a former start left in dir. */
	public static AppLogin start(File dir) throws Exception {
		closeAll();
		AppGlobal.g_runDirectory = dir.getPath();
		AppGlobal.g_fileProperty = new File(dir, "properties.xml").getPath();
		return AppletHost.open(HOST);
	}

	/** Logs the last program out, if it is logged in, and closes every window. */
	public static void closeAll() {
		AppLogin last = AppGlobal.g_frmMain;
		if (last != null && last.m_conference != null && last.m_conference.m_contentPane.isShowing())
			onEdt(() -> last.s_actLogout.actionPerformed(null));
		for (Window w : Window.getWindows())
			w.dispose();
		// Each start's clock thread adds a second a second to the one shared clock: stop the old ones.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals(">DateTimer"))
				t.interrupt();
	}

	/** Waits up to ten seconds for a value that isn't null or false. */
	public static <T> T waitFor(Supplier<T> value) {
		return waitFor(value, 10000);
	}

	public static <T> T waitFor(Supplier<T> value, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			T v = value.get();
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The first showing component of the type that matches, in any window. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> match) {
		return find(type, match, 10000);
	}

	public static <T extends Component> T find(Class<T> type, Predicate<T> match, long millis) {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				T c = w.isShowing() ? search(w, type, match) : null;
				if (c != null)
					return c;
			}
			return null;
		}, millis);
	}

	public static <T extends Component> T search(Container root, Class<T> type, Predicate<T> match) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && c.isShowing() && match.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T found = search((Container) c, type, match);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static AbstractButton button(String text) {
		return find(AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
	public static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	public static void click(String text) {
		click(button(text));
	}

	public static void onEdt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for a message box, closes it and returns its text. */
	public static String message() {
		return message(10000);
	}

	public static String message(long millis) {
		JOptionPane pane = find(JOptionPane.class, p -> true, millis);
		String text = String.valueOf(pane.getMessage());
		onEdt(() -> {
			pane.setValue(JOptionPane.OK_OPTION);
			SwingUtilities.getWindowAncestor(pane).dispose();
		});
		return text;
	}

	/** Whether a message box shows. */
	public static boolean messageShowing() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && search(w, JOptionPane.class, p -> true) != null)
				return true;
		return false;
	}

	public static boolean dialogShowing(String title) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
				return true;
		return false;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
