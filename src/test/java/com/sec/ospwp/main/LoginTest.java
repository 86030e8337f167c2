/*
 * Runs the login page against the SystemStub system that Ui.system starts once and all tests
 * share. It covers the login of station 201, refused inputs, settings kept in a folder across
 * starts, the language, logout and About, and the system's lock-out. Each test starts the program
 * through Ui.start, which first closes the one before. After each test, Ui.closeAll logs out,
 * disposes the windows and stops the clock threads. A test that changes the shared system's
 * settings puts them back in a finally block, because every later test sees the same system.
 */
package com.sec.ospwp.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sec.ospwp.Ui;
import com.sec.ospwp.comm.AppGlobal;

import java.awt.Insets;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Log in, save station number, language, logout and About, lock-out, against the system stand-in. */
class LoginTest {

	@AfterEach
	void close() {
		Ui.closeAll();
	}

	/**
	 * Looks only inside the status bar, so a label elsewhere with the same text does not count. It
	 * matches a substring, because one status label can carry more than one value.
	 */
	private static boolean statusShows(AppLogin applet, String text) {
		return Ui.search(applet.m_statusBar, JLabel.class, l -> l.getText().contains(text)) != null;
	}

	@Test
	void aKnownStationOpensTheScheduleAndTheStatusBarShowsTheSystem() throws Exception {
		AppLogin applet = Ui.login();

		// The status bar fills in after the schedule shows, so this polls instead of checking
		// once. Ui.HOST is loopback unless -Dsystem.host names another address.
		Ui.waitFor(() -> statusShows(applet, Ui.HOST));
		assertTrue(statusShows(applet, "V4.64 stand-in"));
		assertFalse(statusShows(applet, "None"), "system type and country are known");
	}

	/**
	 * Each refused login shows a message box. Ui.message waits for it and closes it, so the next
	 * Ui.login can type into the page again. After all three attempts m_conference is still null,
	 * so no schedule page was ever built.
	 */
	@Test
	void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		AppLogin applet = Ui.start();
		Ui.login(applet, "", "1234");
		assertEquals("Enter Conference ID number.", Ui.message());
		Ui.login(applet, "201", "");
		assertEquals("Enter Conference Password.", Ui.message());
		Ui.login(applet, "201", "9999");
		assertEquals("Invalid Password", Ui.message());
		assertEquals(null, applet.m_conference);
	}

	/**
	 * All three starts share one settings folder, and each Ui.start(dir) closes the program before
	 * it. The first start saves 201 with the box ticked. The second finds 201 filled in, unticks
	 * the box and logs in, so the third start finds the field empty.
	 */
	@Test
	void theStationNumberIsFilledInAtTheNextStartOnlyWhenSaved() throws Exception {
		File dir = Files.createTempDirectory("ospwp").toFile();
		AppLogin applet = Ui.start(dir);
		// The save box is the only check box on the login page, so the first one found is the
		// right one.
		Ui.onEdt(() -> Ui.search(applet, JCheckBox.class, c -> true).setSelected(true));
		Ui.login(applet, "201", "1234");
		Ui.waitFor(() -> applet.m_conference != null);

		AppLogin again = Ui.start(dir);
		assertEquals("201", Ui.search(again, JTextField.class, f -> !(f instanceof JPasswordField)).getText());
		Ui.onEdt(() -> Ui.search(again, JCheckBox.class, c -> true).setSelected(false));
		Ui.login(again, "201", "1234");
		Ui.waitFor(() -> again.m_conference != null);

		AppLogin third = Ui.start(dir);
		assertEquals("", Ui.search(third, JTextField.class, f -> !(f instanceof JPasswordField)).getText());
	}

	@Test
	void aChosenLanguageChangesTheTextsAndIsRemembered() throws Exception {
		File dir = Files.createTempDirectory("ospwp").toFile();
		AppLogin applet = Ui.start(dir);
		// Selecting index 2 switches the program's language at once, so getText below already
		// returns the translated text.
		Ui.onEdt(() -> Ui.search(applet, JComboBox.class, c -> true).setSelectedIndex(2));
		String station = AppGlobal.getText("Station Number");
		assertNotEquals("Station Number", station);
		Ui.find(JLabel.class, l -> station.equals(l.getText()));
		assertEquals(AppGlobal.getText("Logout"), applet.getJMenuBar().getMenu(0).getItem(0).getText());

		Ui.login(applet, "201", "1234");
		String scheduler = AppGlobal.getText("Scheduler");
		assertNotEquals("Scheduler", scheduler);
		// The left menu entries are text fields whose text begins with two spaces.
		Ui.find(JTextField.class, f -> f.getText().equals("  " + scheduler));

		Ui.start(); // in English, so the next start has no German texts but those it loads
		AppLogin again = Ui.start(dir);
		assertEquals(2, Ui.search(again, JComboBox.class, c -> true).getSelectedIndex());
		Ui.find(JLabel.class, l -> station.equals(l.getText()));
		JMenu menu = again.getJMenuBar().getMenu(0);
		// Compares the three texts as one list, so a failure shows all of them together.
		assertEquals(List.of(AppGlobal.getText("Menu"), AppGlobal.getText("About Program"), AppGlobal.getText("Show program information")),
				List.of(menu.getText(), menu.getItem(2).getText(), menu.getItem(2).getToolTipText()));
	}

	/**
	 * For each of the five languages, layoutCompoundLabel returns the text cut short when it does
	 * not fit the room, so equality means it fits. The room is the component's size minus its
	 * insets: a label 120 wide with insets of 2 on each side leaves 116.
	 */
	@Test
	void theLoginPagesTextsFitInEveryLanguage() throws Exception {
		AppLogin applet = Ui.start();
		for (int lang = 0; lang < 5; lang++) {
			// The lambda needs an effectively final copy of the loop index.
			int index = lang;
			Ui.onEdt(() -> Ui.search(applet, JComboBox.class, c -> true).setSelectedIndex(index));
			for (String key : new String[] {"Station Number", "Station Password", "Save Station Number", "Language", "Login"}) {
				// Each key matches a label, except Login, which is a button.
				JComponent c = Ui.find(JComponent.class, x -> x instanceof JLabel ? AppGlobal.getText(key).equals(((JLabel) x).getText())
						: x instanceof JButton && AppGlobal.getText(key).equals(((JButton) x).getText()));
				String text = c instanceof JLabel ? ((JLabel) c).getText() : ((JButton) c).getText();
				Insets in = c.getInsets();
				Rectangle room = new Rectangle(in.left, in.top, c.getWidth() - in.left - in.right, c.getHeight() - in.top - in.bottom);
				assertEquals(text, SwingUtilities.layoutCompoundLabel(c, c.getFontMetrics(c.getFont()), text, null, SwingConstants.CENTER,
						SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.TRAILING, room, new Rectangle(), new Rectangle(), 0));
			}
		}
	}

	/**
	 * Logs out twice, once from the first menu item and once from the Logout label. After the
	 * first logout the password field is empty again. The label reacts only to mouse clicks, so
	 * the test sends a synthetic click to each of its listeners on the event thread. About, the
	 * third item of the same menu, then shows the program in a message box.
	 */
	@Test
	void logoutFromTheMenuAndTheLabelReturnsToTheLoginPageAndAboutShowsTheProgram() throws Exception {
		AppLogin applet = Ui.login();
		Ui.click(applet.getJMenuBar().getMenu(0).getItem(0));
		JPasswordField password = Ui.find(JPasswordField.class, f -> true);
		assertEquals("", new String(password.getPassword()));

		Ui.login(applet, "201", "1234");
		JLabel logout = Ui.find(JLabel.class, l -> l.getText() != null && l.getText().startsWith("Logout"));
		Ui.onEdt(() -> {
			for (java.awt.event.MouseListener l : logout.getMouseListeners())
				l.mouseClicked(new java.awt.event.MouseEvent(logout, java.awt.event.MouseEvent.MOUSE_CLICKED,
						0, 0, 1, 1, 1, false));
		});
		Ui.find(JPasswordField.class, f -> true);
		assertFalse(applet.m_conference.m_contentPane.isShowing());

		Ui.click(applet.getJMenuBar().getMenu(0).getItem(2));
		assertTrue(Ui.message().startsWith("Personal Web Page"));
	}

	/**
	 * On the login page, the menu's Logout leaves the typed password and the page as they are.
	 * Each doClick runs on the event thread and returns once the logout has run. The second round
	 * checks that this still holds after a logout from the schedule. The one-second wait gives a
	 * late message box time to show before the check.
	 */
	@Test
	void logoutOnTheLoginPageLeavesItAsItIs() throws Exception {
		AppLogin applet = Ui.start();
		JPasswordField password = Ui.find(JPasswordField.class, f -> true);
		for (int i = 0; i < 2; i++) {
			Ui.onEdt(() -> password.setText("1234"));
			Ui.onEdt(() -> applet.getJMenuBar().getMenu(0).getItem(0).doClick());
			assertEquals("1234", new String(password.getPassword()));
			assertTrue(password.isShowing());
			Ui.login(applet, "201", "1234");
			Ui.waitFor(() -> applet.m_conference != null && applet.m_conference.m_contentPane.isShowing());
			Ui.onEdt(() -> applet.getJMenuBar().getMenu(0).getItem(0).doClick());
		}
		Ui.sleep(1000);
		assertFalse(Ui.messageShowing(), "no message after a logout");
	}

	/**
	 * Sets the shared system's lock-out to one minute, so Ui.message waits 70 seconds: the minute
	 * plus some slack.
	 */
	@Test
	void anIdleSessionLogsOutByItselfAfterTheSystemsLockOut() throws Exception {
		Ui.system().settings().setProperty("system.lockoutMinutes", "1");
		try {
			AppLogin applet = Ui.login();
			assertEquals("Your session has timed out. Please login again.", Ui.message(70000));
			assertTrue(AppGlobal.g_isLockOut);
			Ui.find(JPasswordField.class, f -> true);
			// Waits a second so that a second lock-out message, if one came, would already show.
			Ui.sleep(1000);
			assertFalse(Ui.messageShowing(), "no second message");
		} finally {
			Ui.system().settings().setProperty("system.lockoutMinutes", "10");
		}
	}
}
