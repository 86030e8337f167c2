/*
 * UI tests of the conference reservation form (PA108CreateConference), opened from the weekly
 * schedule of card C1-S6 two weeks ahead. Each test uses schedule() to log in and move the week,
 * drags over quarter-hour cells of one column, and clicks Create. It then types into the form's
 * text fields by their position, reads the pop-up message with Ui.message, and checks the result
 * in the system's state: conferences, parties, greeting files and sent mails. Each test uses its
 * own column and hours, so reservations from other tests do not block its drag. Tests that change
 * the default time zone, the system clock or AppGlobal.g_testMode put them back in a finally
 * block.
 */
package com.sec.ospwp.pages.conference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sec.ospwp.Ui;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.pages.AppTextBox;
import com.sec.ospwp.pages.tables.AppTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import system.SystemState;
import system.SystemState.Conference;

/** The reservation form (A102-A108) with attendees, greeting and mail; each test on C1-S6 two weeks ahead, at its own hours. */
class CreateConferenceTest {
	/**
	 * Positions in the depth-first list built by fields(). SUBJECT to PAGE_GROUP count in the
	 * reservation form; PHONE, NAME and EMAIL count in the member dialog, so SUBJECT and EMAIL
	 * share 3 but address different windows. Adding or moving a text field in either window shifts
	 * these numbers.
	 */
	static final int SUBJECT = 3, ID = 4, ATTENDEES = 5, PASSWORD = 7, PAGE_GROUP = 8, PHONE = 1, NAME = 2, EMAIL = 3;

	@AfterEach
	void close() {
		Ui.closeAll();
	}

	/** Logs in and shows the card's schedule two weeks ahead, so all its days are still to come. */
	static PA101ConferenceSchedule schedule(String card) throws Exception {
		PA101ConferenceSchedule page = (PA101ConferenceSchedule) Ui.login().m_conference;
		Ui.onEdt(() -> page.m_compCombo.setSelectedItem(card));
		Ui.click(">");
		Ui.click(">");
		Ui.waitFor(() -> page.m_curWeek == 2);
		Ui.onEdt(() -> {}); // the week is counted before its reload ends on the event thread
		Ui.sleep(300);
		return page;
	}

	/**
	 * Builds the event at 5 pixels inside the cell's rectangle and dispatches it straight to the
	 * table, so the table's listeners run at once on the calling thread. Callers must already be
	 * on the event thread, as drag() and free() are. Button 1 is held for press, drag and release
	 * but not for a plain move.
	 */
	static void mouse(JTable t, int id, int col, int row) {
		Rectangle r = t.getCellRect(row, col, true);
		t.dispatchEvent(new MouseEvent(t, id, 0, id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK,
				r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
	}

	/** Drags the mouse over the grid, later on the event thread (a message may open). */
	static void drag(PA101ConferenceSchedule page, int col, int row, int toCol, int toRow) {
		JTable t = page.m_table.getTable();
		// invokeLater instead of Ui.onEdt keeps the test thread free. A release can open a modal
		// message, such as the two-day drag in
		// aDragOverTwoDaysOrAWrongFormIsStoppedWithItsMessage, and the test must still be able to
		// read it with Ui.message.
		SwingUtilities.invokeLater(() -> {
			mouse(t, MouseEvent.MOUSE_PRESSED, col, row);
			mouse(t, MouseEvent.MOUSE_DRAGGED, toCol, toRow);
			mouse(t, MouseEvent.MOUSE_RELEASED, toCol, toRow);
		});
	}

	/** The count the cell shows while the mouse is over it. */
	static int free(PA101ConferenceSchedule page, int col, int row) {
		String[] text = new String[1];
		Ui.onEdt(() -> {
			// Moving first onto a neighbouring row (row 1, or row 0 when the target is row 0)
			// makes the second move a real change of cell, so the hover text is refreshed for the
			// target cell.
			mouse(page.m_table.getTable(), MouseEvent.MOUSE_MOVED, col, row == 0 ? 1 : 0);
			mouse(page.m_table.getTable(), MouseEvent.MOUSE_MOVED, col, row);
			// The shown text is read from the page's own AppTextBox at m_components[col][row]
			// rather than from the table model. Its number is parsed, so a cell that shows no
			// number fails here.
			text[0] = ((AppTextBox) ((List<?>) page.m_components.get(col)).get(row)).getText();
		});
		return Integer.parseInt(text[0]);
	}

	/**
	 * Waits for the first showing window of that class. A non-null title casts the window to
	 * Dialog, so titles may only be given for dialog types.
	 */
	static <T extends Window> T window(Class<T> type, String title) {
		return Ui.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && type.isInstance(w) && (title == null || title.equals(((Dialog) w).getTitle())))
					return type.cast(w);
			return null;
		});
	}

	/** Drags over the quarter hours of one day and clicks Create; returns the form. */
	static PA108CreateConference open(PA101ConferenceSchedule page, int col, int row, int toRow) {
		drag(page, col, row, col, toRow);
		// The drag runs later on the event thread, and Create is enabled only once the selection
		// is accepted; waiting keeps the click from landing before that.
		Ui.waitFor(() -> Ui.button("Create").isEnabled());
		Ui.click("Create");
		return window(PA108CreateConference.class, null);
	}

	/** Selects the hours, clicks Detail and picks the conference in the list that opens. */
	static PA201ViewConferenceList listed(PA101ConferenceSchedule page, int col, int row, int toRow, String id) {
		drag(page, col, row, col, toRow);
		Ui.click("Detail");
		PA201ViewConferenceList list = window(PA201ViewConferenceList.class, null);
		// Field 18 of each received row is compared with the conference id; the radio button in
		// column 0 of the matching row is clicked.
		for (int i = 0; i < list.m_recvData.size(); i++)
			if (id.equals(((List<?>) list.m_recvData.get(i)).get(18)))
				Ui.onEdt(((JRadioButton) list.m_model.getValueAt(i, 0))::doClick);
		return list;
	}

	/** The text fields in their order (in the form: card, date, end date, subject, id, attendees, owner, password, group). */
	static JTextField field(Container c, int index) {
		// A new list is built on each call, so the index always counts the window's current
		// component tree.
		return fields(c, new ArrayList<>()).get(index);
	}

	/**
	 * Depth-first in component order: the fields of a nested container come before those of later
	 * siblings.
	 */
	private static List<JTextField> fields(Container c, List<JTextField> all) {
		for (Component x : c.getComponents())
			if (x instanceof JTextField)
				all.add((JTextField) x);
			else if (x instanceof Container)
				fields((Container) x, all);
		return all;
	}

	static void type(Container c, int index, String text) {
		Ui.onEdt(() -> field(c, index).setText(text));
	}

	static AbstractButton button(Container c, String text) {
		return Ui.search(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static String channels(Container form) {
		// The first label whose whole text is an integer, possibly negative, is taken as the
		// form's free channel count.
		return Ui.search(form, JLabel.class, l -> l.getText().matches("-?\\d+")).getText();
	}

	/** Types subject, id and attendees and clicks Check; the id must be free. */
	static void fill(PA108CreateConference form, String subject, String id, int attendees) {
		type(form, SUBJECT, subject);
		type(form, ID, id);
		type(form, ATTENDEES, "" + attendees);
		Ui.click(button(form, "Check"));
		// Check is treated as passed only when the "ID Accepted" label appears; a taken id instead
		// leads to the dialog handled in aTakenIdIsRefusedOrAnotherOneTaken.
		Ui.find(JLabel.class, l -> "ID Accepted".equals(l.getText()));
	}

	/** The day of the column two weeks ahead (weeks start on Sunday here). */
	static LocalDate day(int col) {
		LocalDate today = state().now().toLocalDate();
		// getDayOfWeek().getValue() % 7 maps Sunday to 0 and Monday to 1 through Saturday to 6, so
		// subtracting it gives this week's Sunday. For a Wednesday (3), going back 3 days reaches
		// Sunday; adding two weeks and col 3 gives the Wednesday two weeks on. The date comes from
		// the system's clock, which Confs.day may have moved.
		return today.minusDays(today.getDayOfWeek().getValue() % 7).plusWeeks(2).plusDays(col);
	}

	/**
	 * Wraps the checked exception so the state can be read inside lambdas passed to Ui.waitFor.
	 */
	static SystemState state() {
		try {
			return Ui.system().state();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static List<Conference> reserved(String subject) {
		// Waits until at least one reservation has this subject, then returns all of them in the
		// state's order. Repeating reservations therefore come back as several entries.
		return Ui.waitFor(() -> {
			List<Conference> l = new ArrayList<>(state().conferences());
			l.removeIf(c -> !c.subject.equals(subject));
			return l.isEmpty() ? null : l;
		});
	}

	/** Picks the day in the open calendar (AppCalendar) and clicks Apply. */
	static void pickEndDate(LocalDate date) {
		// The first spinner found is taken as the calendar's year; the month is set through the
		// combo box in the same window by its zero-based index.
		JSpinner year = Ui.find(JSpinner.class, s -> true);
		Ui.onEdt(() -> {
			year.setValue(date.getYear());
			Ui.search(SwingUtilities.getWindowAncestor(year), JComboBox.class, c -> true).setSelectedIndex(date.getMonthValue() - 1);
		});
		// The day is clicked through the first enabled button whose text is the day number.
		Ui.click(Ui.find(AbstractButton.class, b -> b.isEnabled() && ("" + date.getDayOfMonth()).equals(b.getText())));
		Ui.click("Apply");
	}

	static void answer(int option, String question) {
		JOptionPane pane = Ui.find(JOptionPane.class, p -> true);
		assertTrue(String.valueOf(pane.getMessage()).startsWith(question));
		// Setting the option pane's value answers it the same way a click on that option would.
		Ui.onEdt(() -> pane.setValue(option));
	}

	static void add(Dialog page, String phone, String name, String email) {
		type(page, PHONE, phone);
		type(page, NAME, name);
		type(page, EMAIL, email);
		Ui.click(button(page, "Add"));
	}

	/** The attendee page's search results (0) or attendees (1). */
	static JTable table(Dialog page, int which) {
		List<AppTable> tables = new ArrayList<>();
		// The predicate returns !tables.add(t), which is false for every table because add returns
		// true. The search therefore never stops early, and its only effect is to collect every
		// AppTable in the dialog.
		Ui.search(page, AppTable.class, t -> !tables.add(t));
		// Sorting by screen height puts the upper table (search results) first and the lower one
		// (attendees) second.
		tables.sort((a, b) -> a.getLocationOnScreen().y - b.getLocationOnScreen().y);
		return tables.get(which).getTable();
	}

	static void invited(Dialog page, String count) {
		// Waits for the counter label, written as "invited / attendees" (for example "2 / 3").
		Ui.find(JLabel.class, l -> count.equals(l.getText()));
	}

	static void pickFile(PA108CreateConference form, File file) {
		Ui.click(button(form, "..."));
		JFileChooser chooser = Ui.find(JFileChooser.class, c -> true);
		Ui.onEdt(() -> {
			// approveSelection closes the chooser as if its approve button were pressed, and the
			// form receives the chosen file.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	void aFormFilledInReservesAWeeklyConferenceWithItsOptionsAndTheScheduleShowsIt() throws Exception {
		PA101ConferenceSchedule page = schedule("C1-S6");
		// Column 3 is the Wednesday and rows count quarter hours, so row 80 is 20:00. Row 83
		// (20:45) lies inside the 80 to 83 drag, and row 84 (21:00) is the first quarter hour
		// after it.
		int before = free(page, 3, 83), after = free(page, 3, 84);
		PA108CreateConference form = open(page, 3, 80, 83);
		fill(form, "Weekly planning", "481", 5);
		Ui.click(button(form, "Weekly"));
		// This button, found by its action command "Select", opens the calendar for the repeat's
		// end date.
		Ui.click(Ui.find(AbstractButton.class, b -> "Select".equals(b.getActionCommand())));
		pickEndDate(day(3).minusDays(1));
		assertEquals("End time must be later than start time.", Ui.message());
		pickEndDate(day(3).plusYears(1));
		assertEquals("Conference duration time has exceed.", Ui.message());
		// An end date one week after the start allows exactly two weekly occurrences.
		pickEndDate(day(3).plusDays(7));
		type(form, PASSWORD, "4711");
		Ui.onEdt(() -> {
			button(form, "Recording").doClick();
			button(form, "Paging").doClick();
		});
		type(form, PAGE_GROUP, "3");
		Ui.click(button(form, "Submit"));

		List<Conference> made = reserved("Weekly planning");
		assertEquals(2, made.size(), "weekly until the end date");
		Conference c = made.get(0);
		// Slot 5 matches card C1-S6 (as in Confs.create, card C1-S(slot+1)). The dragged span of
		// 20:00 to 21:00 becomes start and end, and the Weekly choice is expected to be stored as
		// repeat value 2.
		assertEquals(List.of(20, 0, 21, 0, 5, "481", "4711", 1, 1, 3, 2, "201"), List.of(c.start.getHour(), c.start.getMinute(),
				c.end.getHour(), c.end.getMinute(), c.slot, c.id, c.password, c.recording, c.paging, c.pageGroup, c.repeat, c.owner));
		assertEquals(c.start.plusWeeks(1), made.get(1).start);
		Ui.waitFor(() -> !form.isShowing());
		// Five attendees take five channels from each quarter hour inside the span.
		assertEquals(before - 5, free(page, 3, 83));
		assertEquals(after, free(page, 3, 84), "the quarter hour after it");
	}

	@Test
	void theEndDateLimitCountsWholeDaysOverASpringClockChange() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The Berlin zone's spring clock change falls between February and the end date 101 days
		// later, so one day of that span has 23 hours.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try {
			LocalDate today = LocalDate.now(), feb = LocalDate.of(today.getYear() + 1, 2, 1);
			// Sets the system's clock to 10:00 on 1 February next year, so the new conference
			// starts then.
			Confs.day((int) ChronoUnit.DAYS.between(today, feb));
			PA108CreateConference form = open(schedule("C1-S6"), 3, 80, 83);
			Ui.click(button(form, "Weekly"));
			Ui.click(Ui.find(AbstractButton.class, b -> "Select".equals(b.getActionCommand())));
			pickEndDate(feb.plusDays(101));
			assertEquals("Conference duration time has exceed.", Ui.message());
		} finally {
			TimeZone.setDefault(zone);
			Confs.realClock();
		}
	}

	@Test
	void aDragOverTwoDaysOrAWrongFormIsStoppedWithItsMessage() throws Exception {
		PA101ConferenceSchedule page = schedule("C1-S6");
		// A drag from column 3 to column 4 covers two days and must be refused without enabling
		// Create.
		drag(page, 3, 76, 4, 79);
		assertEquals("Reservation Time has to be on the Day.", Ui.message());
		assertFalse(Ui.button("Create").isEnabled());
		PA108CreateConference form = open(page, 4, 76, 79);
		Ui.click(button(form, "Submit"));
		assertEquals("Enter Email Subject.", Ui.message());
		type(form, SUBJECT, "Stopped");
		Ui.click(button(form, "Submit"));
		assertEquals("You must verify Conference ID availability by clicking on the Check button.", Ui.message());
		type(form, ID, "48");
		Ui.click(button(form, "Check"));
		assertEquals("Length of Conference ID cannot exceed 3 characters.", Ui.message());
		fill(form, "Stopped", "482", 0);
		// Each row holds attendees, password and paging, checked against the message at the same
		// index. The third entry only decides whether Paging is on; the group field is left empty
		// either way.
		String[][] wrong = {{"", "", ""}, {"30", "", ""}, {"2", "12", ""}, {"2", "", "x"}};
		String[] messages = {"Enter number of Attendees.", "Number of Channels has exceeded maximum available.",
				"Enter the Password or clear for Not Required. Password length cannot exceed 4 digits.", "Enter Page Group Number (0 ~ 8)."};
		for (int i = 0; i < wrong.length; i++) {
			String[] w = wrong[i];
			Ui.onEdt(() -> {
				field(form, ATTENDEES).setText(w[0]);
				field(form, PASSWORD).setText(w[1]);
				// Toggles Paging so that it ends up selected exactly when the third entry is not
				// empty.
				if (button(form, "Paging").isSelected() == w[2].isEmpty())
					button(form, "Paging").doClick();
			});
			Ui.click(button(form, "Submit"));
			assertEquals(messages[i], Ui.message());
		}
		assertTrue(state().conferences().stream().noneMatch(c -> c.subject.equals("Stopped")));
	}

	@Test
	void aTakenIdIsRefusedOrAnotherOneTaken() throws Exception {
		PA101ConferenceSchedule page = schedule("C1-S6");
		PA108CreateConference form = open(page, 5, 72, 75);
		int channels = Integer.parseInt(channels(form));
		fill(form, "Id taken first", "483", 2);
		Ui.click(button(form, "Submit"));
		Ui.waitFor(() -> !form.isShowing());

		// Rows 74 to 77 overlap the first conference's 72 to 75 by half an hour, so its 2
		// attendees lower the free channels shown.
		PA108CreateConference again = open(page, 5, 74, 77);
		assertEquals("" + (channels - 2), channels(again), "A102 counts the first one");
		type(again, ID, "483");
		Ui.click(button(again, "Check"));
		// No refuses the id the system recommends and leaves the id field empty; Yes further on
		// takes the recommended id in place of 483.
		answer(JOptionPane.NO_OPTION, "Conference ID is Not Availble.System Recommends [");
		Ui.find(JLabel.class, l -> "Conference ID is Not Available.".equals(l.getText()));
		Ui.onEdt(() -> {}); // the check goes on after the label
		assertEquals("", field(again, ID).getText());
		type(again, ID, "483");
		Ui.click(button(again, "Check"));
		answer(JOptionPane.YES_OPTION, "Conference ID is Not Availble.");
		Ui.find(JLabel.class, l -> "ID Accepted".equals(l.getText()));
		Ui.onEdt(() -> {}); // the check goes on after the label
		String offered = field(again, ID).getText();
		assertFalse(offered.equals("483"));
		type(again, SUBJECT, "Id taken second");
		type(again, ATTENDEES, "2");
		Ui.click(button(again, "Submit"));
		assertEquals(offered, reserved("Id taken second").get(0).id);
	}

	@Test
	void partiesFoundOrAddedAreInvitedAndTheFormSendsTheirIds() throws Exception {
		PA108CreateConference form = open(schedule("C1-S6"), 1, 68, 71);
		fill(form, "With attendees", "484", 3);
		Ui.click(button(form, "Select..."));
		Dialog page = window(Dialog.class, "Select Conference Member");
		String[][] wrong = {{"", "Ada Quist"}, {"7401", ""}, {"7401", "x".repeat(33)}, {"7".repeat(25), "Ada Quist"}};
		String[] messages = {"Enter Phone Number.", "Enter User Name.", "Length of the field Name cannot exceed 32 characters.",
				"Length of the Phone Number cannot exceed 24 characters."};
		for (int i = 0; i < wrong.length; i++) {
			add(page, wrong[i][0], wrong[i][1], "");
			assertEquals(messages[i], Ui.message());
		}
		add(page, "7401", "Ada Quist", "ada@example.org");
		add(page, "7402", "Bo Quist", "bo@example.org");
		invited(page, "2 / 3");
		// Ticks the checkbox in column 1 of the second attendee row, so Delete Selected removes
		// one of the two added parties.
		Ui.onEdt(((JCheckBox) table(page, 1).getValueAt(1, 1))::doClick);
		Ui.click(button(page, "Delete Selected"));
		invited(page, "1 / 3");
		Ui.onEdt(() -> Ui.search(page, JComboBox.class, c -> true).setSelectedIndex(1));
		// With index 1 chosen in the combo box, the search uses "quist" and both added parties
		// match; index 0 later searches by phone number.
		type(page, 0, "quist");
		Ui.click(button(page, "Search"));
		Ui.waitFor(() -> table(page, 0).getRowCount() == 2);
		Ui.click(button(page, "Invite All"));
		invited(page, "2 / 3");
		Ui.onEdt(() -> Ui.search(page, JComboBox.class, c -> true).setSelectedIndex(0));
		type(page, 0, "7401");
		Ui.click(button(page, "Search"));
		Ui.waitFor(() -> table(page, 0).getRowCount() == 1);
		Ui.onEdt(((JCheckBox) table(page, 0).getValueAt(0, 1))::doClick);
		Ui.click(button(page, "Invite Selected"));
		Ui.click(button(page, "OK"));

		Ui.waitFor(form::isShowing);
		// The form's text area is expected to list two invited parties, one per line.
		assertEquals(2, Ui.search(form, JTextArea.class, a -> true).getText().split("\n").length);
		Ui.click(button(form, "Submit"));
		List<Integer> ids = new ArrayList<>();
		state().parties().forEach(p -> ids.addAll(p.name().endsWith("Quist") && p.phone().startsWith("740") ? List.of(p.id()) : List.of()));
		List<Integer> sent = reserved("With attendees").get(0).partyIds;
		sent.sort(null);
		assertEquals(ids, sent);
	}

	@Test
	void anUploadedGreetingGoesWithTheConferenceAndCancelDeletesIt() throws Exception {
		// A four-byte file with only the RIFF header is enough for the upload.
		File wav = Files.write(Files.createTempFile("hello", ".wav"), new byte[] {'R', 'I', 'F', 'F'}).toFile();
		PA101ConferenceSchedule page = schedule("C1-S6");
		// The greeting's file name is built from the date two weeks ahead in yyyyMMdd form, "_48"
		// and the conference id's last digit, ending in ".snd".
		String name = "grt_" + day(2).format(DateTimeFormatter.BASIC_ISO_DATE) + "_48";
		for (String id : new String[] {"5", "6"}) {
			// Conference 485 must go first: it is submitted and kept, while 486 is uploaded and
			// then cancelled, which is expected to delete its file.
			PA108CreateConference form = open(page, 2, id.equals("5") ? 64 : 56, id.equals("5") ? 67 : 59);
			fill(form, "Greeting " + id, "48" + id, 2);
			pickFile(form, wav);
			if (id.equals("5")) {
				Ui.click(button(form, "Submit"));
				assertEquals("Upload Greeting.", Ui.message());
			}
			Ui.click(button(form, "Upload"));
			assertEquals("Successful Upload.", Ui.message(20000));
			Ui.waitFor(() -> form.m_bFtpResult);
			assertTrue(state().files("greeting").contains(name + id + ".snd"));
			Ui.click(button(form, id.equals("5") ? "Submit" : "Cancel"));
			Ui.waitFor(() -> !form.isShowing());
		}
		assertEquals(name + "5.snd", reserved("Greeting 5").get(0).greeting);
		// The longer wait covers the file deletion that Cancel started for the second form.
		assertEquals("File Deleted.", Ui.message(20000));
		assertFalse(state().files("greeting").contains(name + "6.snd"));
		assertTrue(state().files("greeting").contains(name + "5.snd"));
	}

	@Test
	void theInvitationMailIsWrittenFromTheSystemsTemplateAndKeptForTheConferenceWhenSent() throws Exception {
		PA101ConferenceSchedule page = schedule("C1-S6");
		int mails = 0;
		for (String id : new String[] {"7", "8"}) {
			PA108CreateConference form = open(page, 4, id.equals("7") ? 64 : 56, id.equals("7") ? 67 : 59);
			fill(form, "Mail " + id, "48" + id, 2);
			Ui.click(button(form, "Select..."));
			Dialog members = window(Dialog.class, "Select Conference Member");
			add(members, "7403", "Cy Quist", "cy@example.org");
			invited(members, "1 / 2");
			Ui.click(button(members, "OK"));
			Ui.waitFor(form::isShowing);
			Ui.click(button(form, "Send Invitation Email"));
			Ui.click(button(form, "Submit"));
			Dialog mail = window(Dialog.class, "Meet Me Conference Invitation");
			assertEquals("Mail " + id, field(mail, 0).getText());
			assertEquals("conference@pbx.example", field(mail, 2).getText());
			assertTrue(Ui.search(mail, JTextArea.class, a -> true).getText().startsWith("You are invited to the conference \"Mail " + id + "\""));
			type(mail, 1, "Please join");
			// Recorded on each pass just before Send or Cancel. After the loop it holds the mail
			// count before conference 488's cancelled mail, and 487's mail is the last one at
			// mails - 1.
			mails = state().mails().size();
			Ui.click(button(mail, id.equals("7") ? "Send" : "Cancel"));
			Ui.waitFor(() -> !mail.isShowing());
		}
		assertEquals(0, reserved("Mail 8").get(0).mailState);
		assertEquals(mails, state().mails().size(), "a cancelled mail is not sent");
		assertTrue(state().mails().get(mails - 1).contains("To: cy@example.org\nSubject: Please join"));
		// View Email shows the mail the system keeps
		Ui.click(button(listed(page, 4, 64, 67, "487"), "Email"));
		Dialog view = window(Dialog.class, "Conference Email Details : Mail 7");
		assertEquals("Please join", field(view, 0).getText());
		assertTrue(Ui.search(view, JTextArea.class, a -> true).getText().startsWith("You are invited to the conference \"Mail 7\""));
	}

	@Test
	void inTestModeTheInvitationMailOpensWithTheTestReply() throws Exception {
		PA108CreateConference form = open(schedule("C1-S6"), 2, 72, 75);
		fill(form, "Mail test", "489", 2);
		Ui.click(button(form, "Select..."));
		Dialog members = window(Dialog.class, "Select Conference Member");
		add(members, "7404", "Di Quist", "di@example.org");
		Ui.click(button(members, "OK"));
		Ui.waitFor(form::isShowing);
		Ui.click(button(form, "Send Invitation Email"));
		// Turned on only for the Submit that opens the mail form, and turned off in the finally
		// block so later tests run outside test mode.
		AppGlobal.g_testMode = true;
		try {
			Ui.click(button(form, "Submit"));
			Dialog mail = window(Dialog.class, "Meet Me Conference Invitation");
			assertEquals("user@mail.example", field(mail, 2).getText());
		} finally {
			AppGlobal.g_testMode = false;
		}
	}
}
