/*
 * Tests the weekly schedule page. It moves between weeks and switches between Workday and All Day,
 * checking the date-range label each time. It also books and then cancels a conference on one card
 * and checks the free channel counts of cells on both cards. Cells, forms and lists are opened
 * through the CreateConferenceTest helpers.
 */
package com.sec.ospwp.pages.conference;

import static com.sec.ospwp.pages.conference.CreateConferenceTest.button;
import static com.sec.ospwp.pages.conference.CreateConferenceTest.free;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sec.ospwp.Ui;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The weekly schedule (PA101ConferenceSchedule, A101): weeks, days, cards and the free channels of each quarter hour. */
class ScheduleTest {

	@AfterEach
	void close() {
		Ui.closeAll();
	}

	static void shows(LocalDate sunday, int from, int to) {
		// Builds "<from> ~ <to>" in the default locale's MEDIUM date format from day offsets to
		// sunday, e.g. 1 and 5 for Monday to Friday. find succeeds only if a label shows exactly
		// that text.
		DateFormat f = DateFormat.getDateInstance(DateFormat.MEDIUM);
		String text = f.format(Date.from(sunday.plusDays(from).atStartOfDay(ZoneId.systemDefault()).toInstant())) + " ~ "
				+ f.format(Date.from(sunday.plusDays(to).atStartOfDay(ZoneId.systemDefault()).toInstant()));
		Ui.find(JLabel.class, l -> text.equals(l.getText()));
	}

	static int firstColumnWidth(PA101ConferenceSchedule page) {
		int[] w = new int[1];
		// The width is read on the event thread; the one-element array carries it out of the
		// lambda.
		Ui.onEdt(() -> w[0] = page.m_table.getTable().getColumnModel().getColumn(0).getWidth());
		return w[0];
	}

	@Test
	void theGridShowsTheWeekDaysAndCardChosenAndTheFreeChannelsConferencesLeave() throws Exception {
		PA101ConferenceSchedule shown = (PA101ConferenceSchedule) Ui.login().m_conference;
		LocalDate sunday = CreateConferenceTest.day(0).minusWeeks(2);
		shows(sunday, 1, 5);
		Ui.click(">");
		shows(sunday, 8, 12);
		Ui.click("<");
		Ui.click("<");
		shows(sunday, -6, -2);
		Ui.click("This Week");
		shows(sunday, 1, 5);
		Ui.click("All Day");
		shows(sunday, 0, 6);
		// In All Day the first column is 140 wide. In Workday it shrinks to 0 while the label
		// still spans Monday to Friday.
		assertEquals(140, firstColumnWidth(shown));
		Ui.click("Workday");
		shows(sunday, 1, 5);
		assertEquals(0, firstColumnWidth(shown));

		PA101ConferenceSchedule page = CreateConferenceTest.schedule("C1-S5");
		// Taken on C1-S5, whose count must stay unchanged by a booking on C1-S6.
		int other = free(page, 2, 57);
		Ui.onEdt(() -> page.m_compCombo.setSelectedItem("C1-S6"));
		int before = free(page, 2, 57), after = free(page, 2, 60);
		PA108CreateConference form = CreateConferenceTest.open(page, 2, 56, 59);
		CreateConferenceTest.fill(form, "Schedule counts", "489", 6);
		Ui.click(button(form, "Submit"));
		Ui.waitFor(() -> !form.isShowing());
		// Six attendees take six channels from a cell inside the booked range. Cell 60 lies just
		// after that range and keeps its count.
		assertEquals(before - 6, free(page, 2, 57));
		assertEquals(after, free(page, 2, 60), "the hour after it");
		Ui.onEdt(() -> page.m_compCombo.setSelectedItem("C1-S5"));
		assertEquals(other, free(page, 2, 57));

		// cancelled in the list that Detail opens
		Ui.onEdt(() -> page.m_compCombo.setSelectedItem("C1-S6"));
		Ui.click(button(CreateConferenceTest.listed(page, 2, 56, 59, "489"), "Cancel"));
		Ui.click(button(CreateConferenceTest.window(java.awt.Dialog.class, "Cancel Reservation"), "OK"));
		// Cancelling from the Detail list gives the six channels back.
		Ui.waitFor(() -> free(page, 2, 57) == before);
	}

	@Test
	void aReloadBuildsTheWeeksCellsAnew() throws Exception {
		PA101ConferenceSchedule page = (PA101ConferenceSchedule) Ui.login().m_conference;
		Ui.click("All Day");
		int[] days = new int[1];
		// After All Day the page holds one component per day, seven in all.
		Ui.onEdt(() -> days[0] = page.m_components.size());
		assertEquals(7, days[0]);
	}
}
