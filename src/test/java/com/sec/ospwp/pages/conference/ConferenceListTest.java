/*
 * Checks the list of scheduled conferences, which shows one card's conferences for one day, and
 * the Detail, Conference Details, Cancel Reservation and View Email views. Each test creates its
 * conferences in the shared system through Confs, then reads the pages through Confs and Ui, and
 * some also read the system's state directly. The starts asserted at 12:00 are two hours after
 * Confs.day's time, so that time is 10:00. After each test the program is closed and
 * Confs.realClock runs.
 */
package com.sec.ospwp.pages.conference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sec.ospwp.Ui;
import com.sec.ospwp.pages.tables.AppTable;

import java.awt.Window;
import java.time.LocalDateTime;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import system.SystemState;

/** The scheduled conferences of a day, their details, cancel and mail, against the system stand-in. */
class ConferenceListTest {

	@AfterEach
	void close() throws Exception {
		Ui.closeAll();
		Confs.realClock();
	}

	@Test
	void theListShowsTheCardsConferencesOfADayAndTheDetailDialogThoseOfTheSelectedHours() throws Exception {
		LocalDateTime now = Confs.day(510);
		Ui.login();
		// Of the four conferences, only 511 and 512 are on card 4 and on this day. 513 falls on
		// the next day and 514 is on card 5, so the list shows two rows.
		Confs.create("201", 4, "511", "Budget", now.plusHours(2), 60, false, "");
		Confs.create("202", 4, "512", "Their call", now.plusHours(3), 30, false, "");
		Confs.create("201", 4, "513", "Tomorrow", now.plusDays(1), 30, false, "");
		Confs.create("201", 5, "514", "Other card", now.plusHours(2), 30, false, "");

		Confs.menu("Scheduled Conference(s)");
		List<List<String>> rows = Confs.rows();
		assertEquals(2, rows.size());
		// Card 4 shows as C1-S5. The columns are card, ID, subject and a count, then start, end, a
		// Yes/No column and the owner's station.
		assertEquals(List.of("C1-S5", "511", "Budget", "2"), rows.get(0).subList(0, 4));
		assertTrue(rows.get(0).get(4).endsWith("12:00") && rows.get(0).get(5).endsWith("13:00"), rows.get(0).toString());
		assertEquals(List.of("No", "201"), rows.get(0).subList(6, 8));
		assertEquals("202", rows.get(1).get(7));
		// Only the logged-in station 201 may pick its own conference, so 512's radio button is
		// disabled.
		assertTrue(Confs.radio("511").isEnabled());
		assertFalse(Confs.radio("512").isEnabled(), "another station's conference");

		// Each > moves one day on. The next day lists only 513, the day after has the single
		// no-data row, and two presses of < come back.
		Confs.press(">");
		Ui.waitFor(() -> Confs.ids().equals(List.of("513")));
		Confs.press(">");
		Ui.waitFor(() -> Confs.rows().get(0).get(0).equals("( No data )"));
		Confs.press("<");
		Confs.press("<");
		Ui.waitFor(() -> Confs.ids().equals(List.of("511", "512")));

		Confs.menu("Scheduler");
		// The selected hours run from 11:45 to 13:00. They overlap 511, from 12:00 to 13:00, but
		// not 512, which starts at 13:00, so the Detail list holds only 511.
		Confs.selectHours(now.plusMinutes(105), now.plusHours(3));
		Ui.click("Detail");
		Confs.dialog("Conference List");
		assertEquals(List.of("511"), Confs.ids());
	}

	@Test
	void conferenceDetailsShowTheConferenceAndItsAttendees() throws Exception {
		LocalDateTime now = Confs.day(520);
		Ui.login();
		String ann = Confs.party("Ann Lee", "3001", "ann@example.com");
		String bob = Confs.party("Bob Kim", "3002", "bob@example.com");
		Confs.create("201", 4, "521", "Review", now.plusHours(2), 60, true, "4321", ann, bob);
		Confs.mail(4, "521", now.plusHours(2), 60, "Invitation: Review", "Please join.");

		Confs.menu("Scheduled Conference(s)");
		Confs.select("521");
		Confs.press("Conference Details");
		Window d = Confs.dialog("Conference Details : Review");
		assertEquals("521", Confs.field(d, "Conference ID"));
		assertTrue(Confs.field(d, "Start Time").endsWith("12:00") && Confs.field(d, "End Time").endsWith("13:00"));
		assertEquals("201", Confs.field(d, "Owner"));
		// Password shows only whether the conference has one.
		assertEquals("Yes", Confs.field(d, "Password"), "shown in clear only from My Scheduler");
		assertEquals("2", Confs.field(d, "Attendees"));
		assertEquals("Yes", Confs.field(d, "Recording"));
		assertEquals("No", Confs.field(d, "Paging"));
		assertEquals("No", Confs.field(d, "Early Entrance"));
		// Success follows the Confs.mail call above.
		assertEquals("Success", Confs.field(d, "Send Email"));
		JTable parties = Ui.search(d, AppTable.class, t -> true).getTable();
		assertEquals("3001 Ann Lee ann@example.com", row(parties, 0));
		assertEquals("3002 Bob Kim bob@example.com", row(parties, 1));
	}

	/**
	 * Joins the texts of the first three cells, which are labels, with spaces between them.
	 */
	private static String row(JTable t, int r) {
		StringBuilder b = new StringBuilder();
		for (int c = 0; c < 3; c++) b.append(c > 0 ? " " : "").append(((JLabel) t.getValueAt(r, c)).getText());
		return b.toString();
	}

	@Test
	void cancelReservationCancelsItInTheSystemAndFreesItsChannels() throws Exception {
		LocalDateTime now = Confs.day(530);
		Ui.login();
		Confs.create("201", 4, "531", "Standup", now.plusHours(2), 60, false, "");
		Confs.create("201", 4, "532", "Later", now.plusHours(5), 60, false, "");
		Confs.menu("Scheduler");
		// Free channels at 12:00 go from 22 with 531 booked to 24 after it is cancelled, so
		// cancelling frees two channels.
		assertEquals("22", Confs.free(now.plusHours(2)));

		Confs.menu("Scheduled Conference(s)");
		Confs.select("531");
		Confs.press("Cancel Reservation");
		Window d = Confs.dialog("Cancel Reservation");
		Ui.onEdt(() -> {
			// The dialog's editable text area takes the reason, so a text area that only shows
			// text is not picked.
			Ui.search(d, JTextArea.class, JTextArea::isEditable).setText("Room taken");
			Ui.search(d, JCheckBox.class, c -> c.getText().equals("Send Email")).setSelected(true);
		});
		Confs.close(d, "OK");

		// Reads the conference straight from the system's state to check what the cancel stored
		// there.
		SystemState.Conference c = Ui.system().state().conferences().stream().filter(x -> x.id.equals("531")).findFirst().get();
		assertEquals(SystemState.CANCELLED, c.status(now));
		assertEquals("Room taken", c.cancelReason);
		assertTrue(c.cancelMailSent);
		Confs.select("532");
		assertTrue(Confs.button("Cancel Reservation").isEnabled());
		Confs.select("531");
		// A cancelled conference can no longer be opened or cancelled, while 532 on the same list
		// still can be.
		assertFalse(Confs.button("Conference Details").isEnabled() || Confs.button("Cancel Reservation").isEnabled(), "a cancelled conference");
		Confs.menu("Scheduler");
		assertEquals("24", Confs.free(now.plusHours(2)));
	}

	@Test
	void viewEmailShowsTheInvitationOfAMailedConference() throws Exception {
		LocalDateTime now = Confs.day(540);
		Ui.login();
		Confs.create("201", 4, "541", "Mailed", now.plusHours(2), 60, false, "");
		Confs.create("201", 4, "542", "Unmailed", now.plusHours(4), 60, false, "");
		Confs.mail(4, "541", now.plusHours(2), 60, "Invitation: Mailed", "Dial in at noon.");

		Confs.menu("Scheduled Conference(s)");
		Confs.select("542");
		// View Email is enabled only for a conference that has had mail sent.
		assertFalse(Confs.button("View Email").isEnabled());
		Confs.select("541");
		Confs.press("View Email");
		Window d = Confs.dialog("Conference Email Details : Mailed");
		assertEquals("Invitation: Mailed", Ui.search(d, JTextField.class, f -> true).getText());
		assertEquals("Dial in at noon.", Ui.search(d, JTextArea.class, a -> true).getText());
	}
}
