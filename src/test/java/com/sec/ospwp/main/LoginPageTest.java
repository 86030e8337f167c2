/*
 * Starts the program with fresh settings and checks what its login page shows before anyone logs
 * in. Ui.closeAll after each test logs out, disposes every window and stops the clock threads, so
 * the next start begins clean.
 */
package com.sec.ospwp.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sec.ospwp.Ui;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LoginPageTest {

	@AfterEach
	void close() {
		Ui.closeAll();
	}

	@Test
	void theHostStartsTheAppletOnItsLoginPage() throws Exception {
		AppLogin applet = Ui.start();

		Ui.button("Login");
		Ui.find(JPasswordField.class, f -> true);
		Ui.find(javax.swing.JLabel.class, l -> "Station Number".equals(l.getText()));
		Ui.find(javax.swing.JLabel.class, l -> "Save Station Number".equals(l.getText()));
		// Ui.find returns the first showing combo box, which here is the language box, and it must
		// already hold all five entries.
		assertEquals(5, Ui.find(JComboBox.class, c -> true).getItemCount());

		JMenu menu = applet.getJMenuBar().getMenu(0);
		assertEquals("Logout", menu.getItem(0).getText());
		assertEquals("About Program", menu.getItem(2).getText());
		assertTrue(applet.m_statusBar.isShowing());
	}
}
