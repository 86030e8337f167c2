/*
 * Tests the Active Conference Status pane and My Scheduler's Watch dialog on conferences that are
 * running at the system's current time. Each conference is uploaded through a bare AppConference
 * page, the same A105 and A108 requests the creation form sends. The tests then pick card C1-S6
 * and the conference in the program, and either change the system's state under its lock and wait
 * for a refresh to show it, or click a control and wait for the system to change. Refresh threads
 * are found by their class names among all live threads, and the tests check that they end when a
 * pane or dialog closes.
 */
package com.sec.ospwp.pages.conference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sec.ospwp.Ui;
import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.main.AppLogin;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.AppTextBox;
import com.sec.ospwp.pages.tables.AppTable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import system.SystemState;
import system.SystemState.Conference;

/** Active Conference Status and My Scheduler's Watch on conferences of card C1-S6 running now. */
class ConferenceStatusTest {
	/**
	 * The shared system's state, read and changed by every test of this class.
	 */
	private static SystemState state;

	@BeforeAll
	static void system() throws Exception {
		state = Ui.system().state();
	}

	@AfterEach
	void close() {
		Ui.closeAll();
	}

	/** Uploads as the creation form does (A105 a party, then A108) a conference of C1-S6 running since 5 minutes for 30 more. */
	static Conference running(String id, String subject, boolean record, String... phones) throws Exception {
		// Uses the system's clock, which a test may shift with setClock, rather than the
		// computer's own time.
		LocalDateTime now = state.now();
		AppConference page = new AppConference();
		ArrayList<String> rec = new ArrayList<>();
		date(rec, now.minusMinutes(5));
		date(rec, now.plusMinutes(30));
		// The 5 is the slot that the search at the end filters on.
		rec.addAll(List.of("0", "5", "201", id, "0"));
		// A date left unset is eight values of 255.
		date(rec, null);
		rec.addAll(List.of("", "" + phones.length, record ? "1" : "0", record ? "1" : "0", "255", "0", "255"));
		// The record always has 24 party entries. Each unused one is 65535, and each used one is
		// the key that A105 returns for that party.
		for (int i = 0; i < 24; i++) {
			String party = "65535";
			if (i < phones.length) {
				// The A105 request is 96 bytes: 32 for the UTF-8 name from 0, 24 for the phone
				// from 32 and 40 for the mail from 56.
				page.m_reqData = new byte[96];
				AppFunctions.str2byte(page.m_reqData, 0, 32, "Party " + phones[i], "UTF-8");
				AppFunctions.str2byte(page.m_reqData, 32, 24, phones[i]);
				AppFunctions.str2byte(page.m_reqData, 56, 40, phones[i] + "@mail.example");
				page.m_pageInfo = new AppPageInfo("A105");
				assertTrue(page.readDataFromSystem());
				// A105 returns the party's key in the first cell of the first row it receives.
				party = (String) ((ArrayList<?>) page.m_recvData.get(0)).get(0);
			}
			rec.add(party);
		}
		rec.add("");
		rec.add(subject);
		page.m_pageInfo = new AppPageInfo("A108");
		// A108 saves the one record built above as the single row of m_saveData.
		page.m_saveData = new ArrayList<>(List.of(rec));
		assertTrue(page.saveDataToSystem());
		// Finds the new conference by slot, ID and subject, so a conference of another test with
		// the same ID on another slot is not taken.
		return state.conferences().stream().filter(c -> c.slot == 5 && c.id.equals(id)
				&& c.subject.equals(subject)).findFirst().orElseThrow();
	}

	private static void date(ArrayList<String> rec, LocalDateTime t) {
		// Stores second, minute, hour, day, month, year minus 2000, weekday and 255. getDayOfWeek
		// counts Monday as 1 and Sunday as 7, so % 7 turns Sunday into 0 and leaves Monday as 1.
		int[] v = t == null ? new int[] {255, 255, 255, 255, 255, 255, 255, 255} : new int[] {t.getSecond(), t.getMinute(),
				t.getHour(), t.getDayOfMonth(), t.getMonthValue(), t.getYear() - 2000, t.getDayOfWeek().getValue() % 7, 255};
		for (int x : v)
			rec.add("" + x);
	}

	/** Picks card C1-S6 in the schedule's card box and clicks a left menu entry. */
	static void open(String menu) {
		// The card box is the combo box whose second item is C1-S6. The card is selected later on
		// the event thread, and the test waits until the box shows it before clicking the menu
		// entry.
		JComboBox<?> cards = Ui.find(JComboBox.class, c -> c.getItemCount() > 1 && "C1-S6".equals(c.getItemAt(1)));
		SwingUtilities.invokeLater(() -> cards.setSelectedItem("C1-S6"));
		// Menu entries are text fields with leading spaces, so the text is trimmed before
		// comparing.
		JTextField entry = Ui.find(JTextField.class, f -> f.getText().trim().equals(AppGlobal.getText(menu)));
		Ui.waitFor(() -> "C1-S6".equals(cards.getSelectedItem()));
		// The click is posted with invokeLater, so a modal dialog it opens does not block the test
		// thread.
		SwingUtilities.invokeLater(() -> {
			for (MouseListener l : entry.getMouseListeners())
				l.mouseClicked(new MouseEvent(entry, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
	}

	/** Chooses the running conference in the status pane's box and waits for its subject. */
	static void choose(Conference c) {
		// Items of the status box contain " : " + ID + " ", so 70 does not match 701.
		JComboBox<?> box = Ui.find(JComboBox.class, b -> item(b, c.id) >= 0);
		pause();
		SwingUtilities.invokeLater(() -> box.setSelectedIndex(item(box, c.id)));
		pause();
		Ui.find(JLabel.class, l -> c.subject.equals(l.getText()));
	}

	/** A user's moment: the refresh a page starts at once is done before the next gesture. */
	static void pause() {
		Ui.sleep(700);
	}

	private static int item(JComboBox<?> box, String id) {
		for (int i = 0; i < box.getItemCount(); i++)
			if (String.valueOf(box.getItemAt(i)).contains(" : " + id + " "))
				return i;
		return -1;
	}

	/** The component in a cell of the party table (of the status pane or the Watch dialog). */
	static Object raw(int row, int col) {
		AppTable t = Ui.find(AppTable.class, a -> a.m_table != null && a.m_table.getColumnCount() == 7
				&& "Action".equals(a.m_table.getModel().getColumnName(6)));
		// Returns null past the model's last row, so a test can check that a row has gone. The
		// party table is the one with seven columns whose last column is named Action.
		return row < t.m_table.getModel().getRowCount() ? t.m_table.getModel().getValueAt(row, col) : null;
	}

	/** A cell as shown: a label's text, a mute box's state, else the component. */
	static Object cell(int row, int col) {
		Object v = raw(row, col);
		return v instanceof JCheckBox b ? (Object) b.isSelected() : v instanceof JLabel l ? l.getText() : v;
	}

	static String text(int row, int col) {
		return String.valueOf(cell(row, col));
	}

	/** Clicks the control in a cell of the party table, as the table's editor passes a click on. */
	static void clickCell(int row, int col) {
		SwingUtilities.invokeLater(() -> ((AbstractButton) raw(row, col)).doClick());
	}

	/** Reads the stand-in's state under its lock. */
	static <T> T sys(Supplier<T> value) {
		// Takes the same lock object the state is guarded by, so a read or change here never lands
		// in the middle of the system's own update.
		synchronized (state) {
			return value.get();
		}
	}

	static String time(LocalDateTime t) {
		// Formats in the program's current language, as the page's own labels do.
		return AppRunInfo.szDate2LangLocale(Date.from(t.atZone(ZoneId.systemDefault()).toInstant()), 0);
	}

	static JLabel endLabel(LocalDateTime end) {
		return Ui.find(JLabel.class, l -> (AppGlobal.getText("End Time") + " : " + time(end)).equals(l.getText()));
	}

	/** Whether a status pane or Watch dialog still refreshes (its refresh thread is alive). */
	static boolean refreshing() {
		// Matches the refresh thread of the Watch dialog, PA301ConferenceStatus, as well as that
		// of the pane, PA301ConferenceStatusPane.
		return Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getName().matches(".*\\.PA301ConferenceStatus(Pane)?\\$EventThread"));
	}

	@Test
	void theStatusShowsTheRunningConferenceKeepsItCurrentAndChangeSwitches() throws Exception {
		Ui.login();
		Conference a = running("701", "Status watch A", false, "7011", "7012");
		Conference b = running("702", "Status watch B", false, "7021");
		open("Active Conference Status");
		choose(a);
		Ui.waitFor(() -> text(1, 0).equals("7012"));
		assertEquals(List.of("7011", "Party 7011", "7011@mail.example", time(a.start), false, "In"),
				List.of(cell(0, 0), cell(0, 1), cell(0, 2), cell(0, 3), cell(0, 4), cell(0, 5)));
		endLabel(a.end);

		// Changes the system directly, with no click, so only a refresh can bring the mute and the
		// lock onto the page.
		sys(() -> a.muted.put(1, true));
		Ui.waitFor(() -> Boolean.TRUE.equals(cell(1, 4)));
		JCheckBox lock = Ui.find(JCheckBox.class, x -> AppGlobal.getText("Lock").equals(x.getText()));
		sys(() -> a.locked = true);
		Ui.waitFor(lock::isSelected);

		choose(b);
		// B has one party, so row 1 must be gone. The lock, which was set on A, must clear.
		Ui.waitFor(() -> text(0, 0).equals("7021") && raw(1, 0) == null);
		endLabel(b.end);
		Ui.waitFor(() -> !lock.isSelected());
	}

	@Test
	void withNoneRunningThePaneSaysSo() throws Exception {
		// Moves the system's clock back 4000 days so that no conference is running. The finally
		// block restores it, because the state is shared by all tests.
		state.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-4000)));
		try {
			Ui.login();
			open("Active Conference Status");
			JComboBox<?> box = Ui.find(JComboBox.class, b -> AppGlobal.getText("None").equals(b.getItemAt(0)));
			assertEquals(1, box.getItemCount());
			assertFalse(box.isEnabled());
			assertFalse(Ui.button(AppGlobal.getText("Terminate")).isEnabled());
		} finally {
			state.setClock(Clock.systemDefaultZone());
		}
	}

	/** Chooses the conference's row in My Scheduler (card C1-S6) and clicks Watch; returns the dialog. */
	static JDialog watch(Conference c) {
		open("My Scheduler");
		// My Scheduler's list is the AppTable with nine columns. Column 2 holds the conference ID
		// as an AppTextBox, and column 0 holds the row's radio button.
		AppTable list = Ui.find(AppTable.class, a -> a.m_table != null && a.m_table.getColumnCount() == 9);
		int row = Ui.waitFor(() -> {
			for (int r = 0; r < list.m_table.getRowCount(); r++)
				if (((AppTextBox) list.m_table.getModel().getValueAt(r, 2)).getText().equals(c.id))
					return r;
			return null;
		});
		SwingUtilities.invokeLater(() -> ((JRadioButton) list.m_table.getModel().getValueAt(row, 0)).doClick());
		AbstractButton watch = Ui.button(AppGlobal.getText("Watch"));
		// Watch is enabled only once a row is chosen.
		Ui.waitFor(watch::isEnabled);
		Ui.click(watch);
		Ui.find(JLabel.class, l -> c.subject.equals(l.getText()));
		// The dialog is the window that holds the conference's end-time label.
		return (JDialog) SwingUtilities.getWindowAncestor(endLabel(c.end));
	}

	@Test
	void myScheduleWatchShowsTheChosenConference() throws Exception {
		Ui.login();
		Conference c = running("703", "Status my watch", false, "7031");
		JDialog dialog = watch(c);
		Ui.waitFor(() -> text(0, 0).equals("7031") && text(0, 1).equals("Party 7031") && text(0, 5).equals("In"));
		assertEquals(time(c.start), text(0, 3));
		closeWatch(dialog);

		watch(c);
		AppLogin applet = AppGlobal.g_frmMain;
		// Logs out while a second Watch dialog is open. Four seconds later no message may show and
		// no refresh thread may still run.
		Ui.onEdt(() -> applet.s_actLogout.actionPerformed(null));
		Ui.sleep(4000);
		assertFalse(Ui.messageShowing());
		assertFalse(refreshing());
		Ui.find(JPasswordField.class, f -> true);
	}

	/** Closes the Watch dialog with its window's close box; its refresh ends. */
	static void closeWatch(JDialog dialog) {
		pause();
		// Sends the event a click on the window's close box sends, rather than hiding the dialog
		// directly.
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		Ui.waitFor(() -> !dialog.isShowing() && !refreshing());
	}

	@Test
	void anActionInTheWatchDialogEndsItsRefreshBeforeItStartsTheNext() throws Exception {
		Ui.login();
		Conference c = running("709", "Status one refresh", false, "7091");
		watch(c);
		JCheckBox lock = Ui.find(JCheckBox.class, x -> AppGlobal.getText("Lock").equals(x.getText()));
		// Counts only the Watch dialog's refresh threads and waits until exactly one runs.
		Ui.waitFor(() -> pollers() == 1);
		// onEdt returns only after the Lock click's handler has run, so the count below is taken
		// right after it. The count must still be exactly one: the old refresh and the next never
		// run side by side.
		Ui.onEdt(lock::doClick);
		assertEquals(1, pollers(), "the refresh that ran before the Lock click is still alive");
		Ui.waitFor(() -> sys(() -> c.locked));
	}

	private static long pollers() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().endsWith(".PA301ConferenceStatus$EventThread")).count();
	}

	@Test
	void conferenceControlsChangeTheConferenceAndTheRefreshShowsIt() throws Exception {
		Ui.login();
		// Recording is on from the start, so both loop rounds begin with Stop.
		Conference c = running("704", "Status controls", true, "7041");
		open("Active Conference Status");
		choose(c);

		JCheckBox lock = Ui.find(JCheckBox.class, x -> AppGlobal.getText("Lock").equals(x.getText()));
		Ui.click(lock);
		Ui.waitFor(() -> sys(() -> c.locked));
		Ui.click(lock);
		Ui.waitFor(() -> sys(() -> !c.locked));

		for (String kind : new String[] {"Recording", "Paging"}) {
			// Stop is clicked first, and the test waits for Start to become enabled before
			// clicking it. Afterwards Stop must show again.
			Ui.click(Ui.button(AppGlobal.getText(kind + " Stop")));
			Ui.waitFor(() -> sys(() -> !(kind.equals("Recording") ? c.recordingOn : c.pagingOn)));
			AbstractButton start = Ui.button(AppGlobal.getText(kind + " Start"));
			Ui.waitFor(start::isEnabled);
			Ui.click(start);
			Ui.waitFor(() -> sys(() -> kind.equals("Recording") ? c.recordingOn : c.pagingOn));
			Ui.button(AppGlobal.getText(kind + " Stop"));
		}

		LocalDateTime end = c.end;
		// Extend Time adds 15 minutes, so an end 30 minutes from now moves to 45 minutes from now,
		// both in the system and on the end-time label.
		Ui.click(Ui.button(AppGlobal.getText("Extend Time")));
		Ui.waitFor(() -> sys(() -> c.end.equals(end.plusMinutes(15))));
		endLabel(end.plusMinutes(15));

		Ui.click(Ui.button(AppGlobal.getText("Terminate")));
		assertEquals(AppGlobal.getText("Conference Finished"), Ui.message());
		assertEquals(SystemState.COMPLETED, sys(() -> c.status(state.now())));
		// Waits for the system to record a file name after the end, then checks that the file is
		// stored under recording/.
		String file = Ui.waitFor(() -> sys(() -> c.recordingFile.isEmpty() ? null : c.recordingFile));
		assertTrue(state.files("recording/").contains(file));
	}

	@Test
	void partyControlsChangeThatPartyAndTheRefreshShowsIt() throws Exception {
		Ui.login();
		Conference c = running("705", "Status parties", false, "7051", "7052");
		open("Active Conference Status");
		choose(c);
		Ui.waitFor(() -> text(1, 0).equals("7052"));

		// Column 4 is the party's mute box. Each click must reach the system first, and then the
		// next refresh shows it.
		clickCell(1, 4);
		Ui.waitFor(() -> sys(() -> c.muted.getOrDefault(1, false)));
		Ui.waitFor(() -> Boolean.TRUE.equals(cell(1, 4)));
		clickCell(1, 4);
		Ui.waitFor(() -> sys(() -> !c.muted.get(1)));
		Ui.waitFor(() -> Boolean.FALSE.equals(cell(1, 4)));

		// The action button in column 6 works as a toggle. The first click sets the party's status
		// to 3, and the page shows Remove with a Clear button. The second click sets it to 0 and
		// shows Not In, while the other party stays In.
		clickCell(0, 6);
		Ui.waitFor(() -> sys(() -> Integer.valueOf(3).equals(c.partyStatus.get(0))));
		Ui.waitFor(() -> text(0, 5).equals("Remove") && ((AbstractButton) raw(0, 6)).getText().equals("Clear"));
		clickCell(0, 6);
		Ui.waitFor(() -> sys(() -> Integer.valueOf(0).equals(c.partyStatus.get(0))));
		Ui.waitFor(() -> text(0, 5).equals("Not In"));
		assertEquals("In", text(1, 5));
	}

	@Test
	void leavingTheTabStopsTheRefresh() throws Exception {
		Ui.login();
		Conference c = running("706", "Status leave", false, "7061");
		open("Active Conference Status");
		choose(c);
		// The pane's refresh thread runs while its tab shows and must end once another menu entry
		// is opened.
		Ui.waitFor(ConferenceStatusTest::refreshing);
		open("Scheduler");
		Ui.waitFor(() -> !refreshing());
	}

	@Test
	void inGermanARunningConferenceIsNotTakenForFinished() throws Exception {
		AppLogin applet = Ui.start();
		// Index 2 of the language box is German.
		Ui.onEdt(() -> Ui.search(applet, JComboBox.class, x -> true).setSelectedIndex(2));
		Ui.login(applet, "201", "1234");
		Ui.waitFor(() -> applet.m_conference != null && applet.m_conference.m_contentPane.isShowing());
		Conference c = running("708", "Status Deutsch", false, "7081");
		open("Active Conference Status");
		choose(c);
		// Waits 4.5 seconds so that several refreshes run. After them no message may show, and the
		// pane must still be refreshing.
		Ui.sleep(4500);
		assertFalse(Ui.messageShowing(), "the pane took the conference for finished");
		assertTrue(refreshing());

		JDialog dialog = watch(c);
		Ui.sleep(4500);
		assertFalse(Ui.messageShowing(), "the Watch dialog took the conference for finished");
		assertTrue(dialog.isShowing());
		closeWatch(dialog);
	}
}
