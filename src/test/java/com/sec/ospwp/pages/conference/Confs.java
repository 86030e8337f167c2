package com.sec.ospwp.pages.conference;

import com.sec.ospwp.Ui;
import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.io.AppComm;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.tables.AppTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Setup of the conference list tests: the stand-in's day, conferences uploaded as PA108 and PA106 do, the shown lists. */
final class Confs {
	private Confs() {}

	/** Sets the system's clock to 10:00 of a day that far from today (then running on), before the login reads it. */
	static LocalDateTime day(int days) throws Exception {
		LocalDateTime base = LocalDate.now().plusDays(days).atTime(10, 0);
		Duration ahead = Duration.between(Instant.now(), base.atZone(ZoneId.systemDefault()).toInstant());
		Ui.system().state().setClock(Clock.offset(Clock.systemDefaultZone(), ahead));
		return base;
	}

	static void realClock() throws Exception {
		Ui.system().state().setClock(Clock.systemDefaultZone());
	}

	static ArrayList<String> date(LocalDateTime t) {
		return new ArrayList<>(List.of("" + t.getSecond(), "" + t.getMinute(), "" + t.getHour(), "" + t.getDayOfMonth(),
				"" + t.getMonthValue(), "" + (t.getYear() - 2000), "" + t.getDayOfWeek().getValue() % 7, "255"));
	}

	/** Adds a party as PA104 does (A105) and returns its id. */
	static String party(String name, String phone, String email) {
		byte[] req = new byte[96];
		AppFunctions.str2byte(req, 0, 32, name, "UTF-8");
		AppFunctions.str2byte(req, 32, 24, phone);
		AppFunctions.str2byte(req, 56, 40, email);
		AppPageInfo info = new AppPageInfo("A105");
		info.setReqData(req);
		if (!AppComm.getInstance().requestDownload(info)) throw new AssertionError("A105 failed");
		return (String) ((List<?>) info.getRecvData().get(0)).get(0);
	}

	/** Reserves a conference on card C1-S(slot+1) as PA108CreateConference's Submit does (A108). */
	static void create(String owner, int slot, String id, String subject, LocalDateTime start, int minutes, boolean recording,
			String password, String... parties) {
		ArrayList<String> r = date(start);
		r.addAll(date(start.plusMinutes(minutes)));
		r.addAll(List.of("0", "" + slot, owner, id, "0"));
		r.addAll(Arrays.asList("255", "255", "255", "255", "255", "255", "255", "255"));
		r.addAll(List.of(password, "" + Math.max(2, parties.length), recording ? "1" : "0", "0", "255", "0", "255"));
		for (int i = 0; i < 24; i++) r.add(i < parties.length ? parties[i] : "65535");
		r.addAll(List.of("", subject));
		upload("A108", r);
	}

	/** Sends the invitation mail as PA106EmailForm does (A107). */
	static void mail(int slot, String id, LocalDateTime start, int minutes, String subject, String body) {
		ArrayList<String> r = date(start);
		r.addAll(date(start.plusMinutes(minutes)));
		r.addAll(List.of("0", "" + slot, "201", id, "0", subject, body, "me@pbx.example", "0", "255"));
		r.addAll(Arrays.asList("255", "255", "255", "255", "255", "255", "255", "255"));
		upload("A107", r);
	}

	/** Cancels a conference as PA204CancelConference's OK does (A204). */
	static void cancel(int slot, String id, LocalDateTime start, String reason, boolean mail) {
		ArrayList<String> r = date(start);
		r.addAll(List.of("0", "" + slot, id, mail ? "1" : "0", reason));
		upload("A204", r);
	}

	private static void upload(String msgId, ArrayList<String> row) {
		AppPageInfo info = new AppPageInfo(msgId);
		ArrayList<Object> save = new ArrayList<>();
		save.add(row);
		info.setSaveData(save);
		if (!AppComm.getInstance().requestUpload(info)) throw new AssertionError(msgId + " failed");
	}

	/** Clicks an entry of the left menu ("Scheduled Conference(s)", ...). */
	static void menu(String title) {
		JTextField entry = Ui.find(JTextField.class, f -> f.getText().trim().equals(AppGlobal.getText(title)));
		Ui.onEdt(() -> {
			for (MouseListener l : entry.getMouseListeners())
				l.mouseClicked(new MouseEvent(entry, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
		// the page is in place when the schedule's own buttons are hidden (or shown again)
		String week = AppGlobal.getText("This Week");
		Ui.waitFor(() -> title.equals("Scheduler") == (Ui.search(AppGlobal.g_frmMain, AbstractButton.class, b -> week.equals(b.getText())) != null));
	}

	/** The showing list (nine columns, the first "Select"), of the page or of a dialog; on the event thread, null if none. */
	private static JTable shownList() {
		for (Window w : Window.getWindows()) {
			AppTable a = w.isShowing() ? Ui.search(w, AppTable.class, x -> x.getTable().getColumnCount() == 9) : null;
			if (a != null) return a.getTable();
		}
		return null;
	}

	static JTable list() {
		return Ui.waitFor(() -> {
			JTable[] t = new JTable[1];
			Ui.onEdt(() -> t[0] = shownList());
			return t[0];
		});
	}

	/** The conference ids of the shown list's rows. */
	static List<String> ids() {
		return rows().stream().map(r -> r.get(1)).toList();
	}

	/** The texts of the showing list's rows, the radio column left out; of the given conference ids only, when given. */
	static List<List<String>> rows(String... ids) {
		return Ui.waitFor(() -> {
			List<List<String>> out = new ArrayList<>();
			Ui.onEdt(() -> { // found and read at once, as the page puts a new table in place when it reloads
				JTable t = shownList();
				for (int r = 0; t != null && r < t.getRowCount(); r++) {
					List<String> row = new ArrayList<>();
					for (int c = 1; c < t.getColumnCount(); c++) row.add(String.valueOf(t.getValueAt(r, c)));
					if (ids.length == 0 || Arrays.asList(ids).contains(row.get(1))) out.add(row);
				}
			});
			return out.isEmpty() ? null : out;
		});
	}

	static JRadioButton radio(String id) {
		return Ui.waitFor(() -> {
			JRadioButton[] b = new JRadioButton[1];
			Ui.onEdt(() -> {
				JTable t = shownList();
				for (int r = 0; t != null && r < t.getRowCount(); r++)
					if (id.equals(String.valueOf(t.getValueAt(r, 2)))) b[0] = (JRadioButton) t.getValueAt(r, 0);
			});
			return b[0];
		});
	}

	/** Selects a conference's row by clicking its radio button. */
	static void select(String id) {
		JRadioButton b = radio(id);
		Ui.onEdt(b::doClick);
	}

	/** A button of the page (or dialog) that shows the list. */
	static AbstractButton button(String text) {
		return Ui.waitFor(() -> Ui.search(SwingUtilities.getAncestorOfClass(AppTable.class, list()).getParent().getParent(), AbstractButton.class, b -> text.equals(b.getText())));
	}

	static void press(String text) {
		Ui.click(button(text));
	}

	/** The showing dialog of that title. */
	static Window dialog(String title) {
		return Ui.waitFor(() -> Arrays.stream(Window.getWindows())
				.filter(w -> w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())).findFirst().orElse(null));
	}

	/** The text of the label (or field) placed right after a caption in a dialog. */
	static String field(Window dialog, String caption) {
		JLabel l = Ui.search(dialog, JLabel.class, c -> caption.equals(c.getText()));
		List<Component> all = Arrays.asList(l.getParent().getComponents());
		Component v = all.get(all.indexOf(l) + 1);
		return v instanceof JLabel ? ((JLabel) v).getText() : ((JTextComponent) v).getText();
	}

	/** Clicks a dialog's button and waits for the dialog to close. */
	static void close(Window dialog, String button) {
		Ui.click(Ui.search(dialog, AbstractButton.class, b -> button.equals(b.getText())));
		Ui.waitFor(() -> !dialog.isShowing());
	}

	/** The weekly schedule's cell of a quarter hour of the shown week, as the mouse over it shows it. */
	static String free(LocalDateTime t) {
		JTable week = Ui.find(AppTable.class, a -> a.getTable().getColumnCount() == 7).getTable();
		int col = (t.getDayOfWeek().getValue() % 7 - Calendar.getInstance().getFirstDayOfWeek() + 8) % 7;
		int row = t.getHour() * 4 + t.getMinute() / 15;
		Point p = week.getCellRect(row, col, true).getLocation();
		Ui.onEdt(() -> {
			for (MouseListener l : week.getMouseListeners())
				l.mouseExited(new MouseEvent(week, MouseEvent.MOUSE_EXITED, 0, 0, 0, 0, 0, false));
			for (MouseMotionListener l : week.getMouseMotionListeners())
				l.mouseMoved(new MouseEvent(week, MouseEvent.MOUSE_MOVED, 0, 0, p.x + 2, p.y + 2, 0, false));
		});
		return String.valueOf(week.getValueAt(row, col));
	}

	/** Selects quarter hours of a day on the weekly schedule, as a drag over them does. */
	static void selectHours(LocalDateTime from, LocalDateTime to) {
		JTable week = Ui.find(AppTable.class, a -> a.getTable().getColumnCount() == 7).getTable();
		int col = (from.getDayOfWeek().getValue() % 7 - Calendar.getInstance().getFirstDayOfWeek() + 8) % 7;
		Ui.onEdt(() -> {
			week.setColumnSelectionInterval(col, col);
			week.setRowSelectionInterval(from.getHour() * 4 + from.getMinute() / 15, to.getHour() * 4 + to.getMinute() / 15 - 1);
		});
	}
}
