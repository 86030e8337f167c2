/*
 * Tests the Scheduler History and My Scheduler pages end to end against the system reached through
 * Ui.system(). Each test fixes a day with Confs.day, logs in, books conferences with the Confs
 * helpers, then works the page through its menu, rows, buttons and dialogs. It checks both the
 * table and the system's own state (SystemState conferences and files). recording() waits for a
 * conference's .wav file to exist before the page is opened, so the Recorded column and the
 * Download button see it. download() and saveTo() drive the page's save dialog.
 */
package com.sec.ospwp.pages.conference;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sec.ospwp.Ui;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import system.SystemState;

/** The scheduler history and My Scheduler, with the recording download, against the system stand-in. */
class HistoryTest {

	/**
	 * Runs after every test, failed or not, so no window and no clock setting made through Confs
	 * carries into the next test.
	 */
	@AfterEach
	void close() throws Exception {
		Ui.closeAll();
		Confs.realClock();
	}

	/** The file the card left in its recording folder when the conference ended. */
	private static Path recording(String id) throws Exception {
		SystemState st = Ui.system().state();
		// The supplier gives null until a file ending in "_<id>.wav" is listed; waitFor's result
		// is that file name. Any prefix matches, e.g. for id "611" any name ending "_611.wav".
		String name = Ui.waitFor(() -> st.files("recording/").stream().filter(f -> f.endsWith("_" + id + ".wav")).findFirst().orElse(null));
		return Ui.system().dataDir().resolve("recording").resolve(name);
	}

	/** Clicks Download and saves to a new file through the save dialog; returns the file. */
	private static File download() throws Exception {
		// A fresh temp directory means the target does not exist yet, so no overwrite question
		// comes up. closingTheOverwriteQuestionKeepsTheChosenFile relies on the opposite case.
		File target = new File(Files.createTempDirectory("download").toFile(), "conference.wav");
		saveTo(target);
		// Checks the page's success message before the caller compares file contents.
		assertEquals("Successful Download.", Ui.message());
		return target;
	}

	/** Clicks Download and picks the file in the save dialog. */
	private static void saveTo(File target) {
		Confs.press("Download");
		// Takes whichever JFileChooser is showing. Selecting and approving happen on the event
		// thread, where Swing components must be touched.
		JFileChooser chooser = Ui.find(JFileChooser.class, f -> true);
		Ui.onEdt(() -> {
			chooser.setSelectedFile(target);
			chooser.approveSelection();
		});
	}

	@Test
	void theHistoryShowsTheDaysCancelledAndCompletedConferencesWithTheirRecording() throws Exception {
		LocalDateTime now = Confs.day(610);
		Ui.login();
		// Around the fixed now: 611 ran from two hours ago to one hour ago, and 612 ended three
		// hours ago. 613 is ahead and is cancelled on the next line, 614 is ahead and still
		// reserved, and 615 was yesterday.
		Confs.create("201", 4, "611", "Recorded", now.minusHours(2), 60, true, "");
		Confs.create("201", 4, "612", "Plain", now.minusHours(4), 60, false, "");
		Confs.create("201", 4, "613", "Dropped", now.plusHours(2), 60, false, "");
		Confs.cancel(4, "613", now.plusHours(2), "No agenda", false);
		Confs.create("201", 4, "614", "Ahead", now.plusHours(3), 60, false, "");
		Confs.create("201", 4, "615", "Yesterday", now.minusDays(1), 60, false, "");
		// Waits for 611's recording file so the history row reports it as recorded.
		recording("611");

		Confs.menu("Scheduler History");
		List<List<String>> rows = Confs.rows();
		// Only the day's cancelled or completed conferences are listed, ordered by start: 612
		// (−4h), 611 (−2h), 613 (+2h). 614 is missing because it is still reserved, and 615
		// belongs to the previous day.
		assertEquals(List.of("612", "611", "613"), rows.stream().map(r -> r.get(1)).toList());
		assertEquals(List.of("C1-S5", "612", "Plain", "Completed"), rows.get(0).subList(0, 4));
		// Column 3 is the status, 6 whether a recording exists and 7 the owner's station.
		assertEquals(List.of("Completed", "Yes"), List.of(rows.get(1).get(3), rows.get(1).get(6)));
		assertEquals(List.of("Canceled", "No", "201"), List.of(rows.get(2).get(3), rows.get(2).get(6), rows.get(2).get(7)));
		// "<" moves one day back, where 615 is the only entry; ">" must bring back the same three
		// rows.
		Confs.press("<");
		Ui.waitFor(() -> Confs.ids().equals(List.of("615")));
		Confs.press(">");
		Ui.waitFor(() -> Confs.ids().equals(List.of("612", "611", "613")));
	}

	@Test
	void deleteDeleteRecordAndDeleteAllChangeTheHistoryInTheSystem() throws Exception {
		LocalDateTime now = Confs.day(620);
		Ui.login();
		Confs.create("201", 4, "621", "Recorded", now.minusHours(2), 60, true, "");
		Confs.create("201", 4, "622", "Plain", now.minusHours(4), 60, false, "");
		// Slot 5 puts 623 and 624 on the second card, C1-S6. 624 lies two days back, so it never
		// shows in the day's list.
		Confs.create("201", 5, "623", "Sixth A", now.minusHours(3), 30, false, "");
		Confs.create("201", 5, "624", "Sixth B", now.minusDays(2), 30, true, "");
		Path file = recording("621");
		recording("624");

		Confs.menu("Scheduler History");
		Confs.select("622");
		Confs.press("Delete");
		// Delete removes only the selected row. 623 sits on the other card, so 621 is left.
		Ui.waitFor(() -> Confs.ids().equals(List.of("621")));
		Confs.select("621");
		Confs.press("Delete Record");
		// Delete Record keeps the row but clears its recording. The column turns to No and the
		// file found earlier is gone from disk.
		Ui.waitFor(() -> Confs.rows("621").get(0).get(6).equals("No"));
		assertFalse(Files.exists(file));
		Confs.select("621");
		// Without a recording, Download stays disabled for the row.
		assertFalse(Confs.button("Download").isEnabled());

		// The card selector is the combo box with exactly two items; index 1 switches to C1-S6.
		JComboBox<?> cards = Ui.find(JComboBox.class, c -> c.getItemCount() == 2);
		Ui.onEdt(() -> cards.setSelectedIndex(1));
		Ui.waitFor(() -> Confs.ids().equals(List.of("623")));
		Confs.select("623");
		Confs.press("Delete All");
		Ui.waitFor(() -> Confs.rows().get(0).get(0).equals("( No data )"));
		// Only 621 may remain among the 62x ids: 622 was deleted above, and Delete All took 623 as
		// well as 624, which is on another day.
		List<String> left = Ui.system().state().conferences().stream().map(c -> c.id).filter(id -> id.startsWith("62")).toList();
		assertEquals(List.of("621"), left, "all of card C1-S6 is gone, on every day");
		// 624's recording file must go with it.
		assertTrue(Ui.system().state().files("recording/").stream().noneMatch(f -> f.endsWith("_624.wav")));
	}

	@Test
	void reasonShowsWhenAndByWhomAndWhyAConferenceWasCancelled() throws Exception {
		LocalDateTime now = Confs.day(630);
		Ui.login();
		Confs.create("201", 4, "631", "Offsite", now.plusHours(2), 60, false, "");
		// Cancelled ahead of its start, with the mail flag set.
		Confs.cancel(4, "631", now.plusHours(2), "Speaker is ill", true);

		Confs.menu("Scheduler History");
		Confs.select("631");
		Confs.press("Reason");
		Window d = Confs.dialog("Conference Cancel Reason : Offsite");
		// The system stamps the cancel with its current time, not the conference's start two hours
		// later. The actual value is passed as the failure message.
		assertTrue(Confs.field(d, "Cancel Time").endsWith("10:00"), Confs.field(d, "Cancel Time"));
		// The cancelling station is the logged-in one, and Send Email reflects the flag given at
		// cancel.
		assertEquals("201", Confs.field(d, "Cancel User"));
		assertEquals("Yes", Confs.field(d, "Send Email"));
		assertEquals("Speaker is ill", Ui.search(d, JTextArea.class, a -> true).getText());
	}

	@Test
	void downloadFetchesTheWholeRecording() throws Exception {
		LocalDateTime now = Confs.day(640);
		Ui.login();
		Confs.create("201", 4, "641", "Recorded", now.minusHours(2), 60, true, "");
		byte[] audio = new byte[3000];
		// The bytes run \r, \n, 2, \r, \n, 5, … so any line-ending conversion or truncation during
		// the transfer breaks equality.
		for (int i = 0; i < audio.length; i++) audio[i] = (byte) (i % 3 == 0 ? '\r' : i % 3 == 1 ? '\n' : i);
		Files.write(recording("641"), audio);

		Confs.menu("Scheduler History");
		Confs.select("641");
		assertArrayEquals(audio, Files.readAllBytes(download().toPath()));
	}

	@Test
	void closingTheOverwriteQuestionKeepsTheChosenFile() throws Exception {
		LocalDateTime now = Confs.day(670);
		Ui.login();
		Confs.create("201", 4, "671", "Recorded", now.minusHours(2), 60, true, "");
		recording("671");
		Path mine = Files.writeString(Files.createTempFile("mine", ".wav"), "mine");

		Confs.menu("Scheduler History");
		Confs.select("671");
		// mine already exists, so saving to it raises an overwrite question.
		saveTo(mine.toFile());
		Window question = SwingUtilities.getWindowAncestor(Ui.find(JOptionPane.class, p -> true));
		// Closes the question's window instead of answering it.
		Ui.onEdt(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
		Ui.waitFor(() -> !question.isShowing());
		// Without the sleep, a late write to the file could slip past the check, since there is no
		// event to wait for when nothing happens.
		Ui.sleep(500);
		assertArrayEquals("mine".getBytes(), Files.readAllBytes(mine));
	}

	@Test
	void mySchedulerListsTheStationsOwnConferencesAndItsButtonsWorkByStatus() throws Exception {
		LocalDateTime now = Confs.day(650);
		Ui.login();
		String ann = Confs.party("Ann Park", "3501", "ann.park@example.com");
		Confs.create("201", 4, "651", "Planning", now.plusHours(2), 60, false, "2468", ann);
		Confs.mail(4, "651", now.plusHours(2), 60, "Invitation: Planning", "See you.");
		Confs.create("201", 4, "652", "Retro", now.minusHours(2), 60, true, "");
		// Owned by station 202, so it must not show in 201's My Scheduler.
		Confs.create("202", 4, "653", "Theirs", now.plusHours(3), 60, false, "");
		recording("652");

		Confs.menu("My Scheduler");
		List<List<String>> rows = Confs.rows();
		// Ordered by start: 652 two hours ago, then 651 two hours ahead.
		assertEquals(List.of("652", "651"), rows.stream().map(r -> r.get(1)).toList());
		assertEquals(List.of("Completed", "Reserved"), List.of(rows.get(0).get(3), rows.get(1).get(3)));

		Confs.select("651");
		// A reserved conference has no cancel reason and no recording, so both buttons are off.
		assertFalse(Confs.button("Reason").isEnabled() || Confs.button("Download").isEnabled());
		Confs.press("Detail");
		Window d = Confs.dialog("Conference Details : Planning");
		assertEquals("2468", Confs.field(d, "Password"));
		Confs.close(d, "OK");
		Confs.press("Email");
		d = Confs.dialog("Conference Email Details : Planning");
		assertEquals("Invitation: Planning", Ui.search(d, JTextField.class, f -> true).getText());
		Confs.close(d, "OK");
		Confs.press("Cancel");
		Window c = Confs.dialog("Cancel Reservation");
		// The editable text area is the reason box; any read-only area in the dialog is skipped.
		Ui.onEdt(() -> Ui.search(c, JTextArea.class, JTextArea::isEditable).setText("Clash"));
		Confs.close(c, "OK");
		Ui.waitFor(() -> Confs.rows("651").get(0).get(3).equals("Canceled"));

		Confs.select("651");
		// A cancelled conference cannot be cancelled again.
		assertFalse(Confs.button("Cancel").isEnabled());
		Confs.press("Reason");
		d = Confs.dialog("Conference Cancel Reason : Planning");
		assertEquals("Clash", Ui.search(d, JTextArea.class, a -> true).getText());
		Confs.close(d, "OK");

		Confs.select("652");
		// Completed with a recording, so Download is enabled.
		assertTrue(Confs.button("Download").isEnabled());
	}

	@Test
	void clearingTheChosenRadioLeavesOnlyWatchForTheRunningConference() throws Exception {
		LocalDateTime now = Confs.day(660);
		Ui.login();
		// 661 started 30 minutes ago and runs 60, so it is in progress now.
		Confs.create("201", 4, "661", "Running", now.minusMinutes(30), 60, false, "");
		Confs.create("201", 4, "662", "Later", now.plusHours(2), 60, false, "");

		Confs.menu("My Scheduler");
		Confs.select("662");
		assertTrue(Confs.button("Cancel").isEnabled());
		// Selecting the chosen row again clears its radio.
		Confs.select("662");
		assertFalse(Confs.radio("662").isSelected());
		assertTrue(Confs.button("Watch").isEnabled());
		// With no radio chosen, only Watch, which goes to the running 661, stays usable.
		assertFalse(Confs.button("Cancel").isEnabled() || Confs.button("Detail").isEnabled(), "they would act on 661");
	}
}
