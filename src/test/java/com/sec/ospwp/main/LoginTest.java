package com.sec.ospwp.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sec.ospwp.Ui;
import com.sec.ospwp.comm.AppGlobal;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Log in, save station number, language, logout and About, lock-out, against the system stand-in. */
class LoginTest {

	@AfterEach
	void close() {
		Ui.closeAll();
	}

	private static boolean statusShows(AppLogin applet, String text) {
		return Ui.search(applet.m_statusBar, JLabel.class, l -> l.getText().contains(text)) != null;
	}

	@Test
	void aKnownStationOpensTheScheduleAndTheStatusBarShowsTheSystem() throws Exception {
		AppLogin applet = Ui.login();

		Ui.waitFor(() -> statusShows(applet, Ui.HOST));
		assertTrue(statusShows(applet, "V4.64 stand-in"));
		assertFalse(statusShows(applet, "None"), "system type and country are known");
	}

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

	@Test
	void theStationNumberIsFilledInAtTheNextStartOnlyWhenSaved() throws Exception {
		File dir = Files.createTempDirectory("ospwp").toFile();
		AppLogin applet = Ui.start(dir);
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
		Ui.onEdt(() -> Ui.search(applet, JComboBox.class, c -> true).setSelectedIndex(2));
		String station = AppGlobal.getText("Station Number");
		assertNotEquals("Station Number", station);
		Ui.find(JLabel.class, l -> station.equals(l.getText()));

		Ui.login(applet, "201", "1234");
		String scheduler = AppGlobal.getText("Scheduler");
		assertNotEquals("Scheduler", scheduler);
		Ui.find(JTextField.class, f -> f.getText().equals("  " + scheduler));

		AppLogin again = Ui.start(dir);
		assertEquals(2, Ui.search(again, JComboBox.class, c -> true).getSelectedIndex());
		Ui.find(JLabel.class, l -> station.equals(l.getText()));
	}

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

	@Test
	void anIdleSessionLogsOutByItselfAfterTheSystemsLockOut() throws Exception {
		Ui.system().settings().setProperty("system.lockoutMinutes", "1");
		try {
			AppLogin applet = Ui.login();
			assertEquals("Your session has timed out. Please login again.", Ui.message(70000));
			assertTrue(AppGlobal.g_isLockOut);
			Ui.find(JPasswordField.class, f -> true);
		} finally {
			Ui.system().settings().setProperty("system.lockoutMinutes", "10");
		}
	}
}
