/*
 * Tests the keys bound in the program's tables by running each key's bound action directly on the
 * event thread, with no real key press or focus. Ctrl+V, Delete and Ctrl+X are tested on the
 * weekly schedule. Ctrl+C is tested on a conference's party table, and Ctrl+F on the list of
 * scheduled conferences. The clipboard tests read and write the system clipboard. The conference
 * tests first create data through Confs. After each test the program is closed and Confs.realClock
 * runs.
 */
package com.sec.ospwp.pages.conference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sec.ospwp.Ui;
import com.sec.ospwp.pages.AppTextBox;
import com.sec.ospwp.pages.tables.AppDataTable;
import com.sec.ospwp.pages.tables.AppSearchTableDlg;
import com.sec.ospwp.pages.tables.AppTable;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.time.LocalDateTime;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The table keys (Ctrl+V, Delete, Ctrl+X on the weekly schedule; Ctrl+C, Ctrl+F on the attendee and list tables). */
class AppTableClipboardTest {
	private static final int CTRL = InputEvent.CTRL_DOWN_MASK;

	@AfterEach
	void close() throws Exception {
		Ui.closeAll();
		Confs.realClock();
	}

	/** Runs the action the table binds to the key, as a key press in it would. */
	private static void key(JTable table, int code, int mods) {
		// The binding is taken from the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, so the action runs
		// whether or not the table has focus. The key found there also names the action in the
		// action map.
		Object cmd = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(code, mods));
		Ui.onEdt(() -> table.getActionMap().get(cmd).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "" + cmd)));
	}

	private static void select(JTable table, int r0, int r1, int c0, int c1) {
		Ui.onEdt(() -> {
			table.setRowSelectionInterval(r0, r1);
			table.setColumnSelectionInterval(c0, c1);
		});
	}

	private static String clipboard() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	/** The weekly schedule's table after login. */
	private static JTable schedule() throws Exception {
		Ui.login();
		// The weekly schedule is the only AppTable with seven columns, one for each day.
		return Ui.find(AppTable.class, a -> a.getTable().getColumnCount() == 7).getTable();
	}

	private static AppTextBox box(JTable week, int row, int col) {
		// The schedule's cells hold AppTextBox components, not strings. The assertions join them
		// with +, so they rely on each box's string form being its text.
		return (AppTextBox) week.getValueAt(row, col);
	}

	@Test
	void pasteFillsTheScheduleFromTheSelectedCell() throws Exception {
		JTable week = schedule();
		// Tabs divide columns and newlines divide rows, so this is a block two rows high and two
		// columns wide.
		StringSelection clip = new StringSelection("a\tb\nc\td\n");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(clip, clip);
		// The paste starts at the selected cell, row 40 and column 2, and fills rows 40 and 41 in
		// columns 2 and 3. The second assertion checks that column 4 and row 42, just past the
		// block, stay empty.
		select(week, 40, 40, 2, 2);
		key(week, KeyEvent.VK_V, CTRL);
		assertEquals("a b c d", box(week, 40, 2) + " " + box(week, 40, 3) + " " + box(week, 41, 2) + " " + box(week, 41, 3));
		assertEquals("", "" + box(week, 40, 4) + box(week, 42, 2));
	}

	@Test
	void deleteClearsTheSelectedCells() throws Exception {
		JTable week = schedule();
		Ui.onEdt(() -> {
			// Fills three cells, but the Delete below clears only the two selected rows, so row 42
			// alone keeps its x.
			for (int r = 40; r < 43; r++) box(week, r, 2).setText("x");
		});
		select(week, 40, 41, 2, 2);
		key(week, KeyEvent.VK_DELETE, 0);
		assertEquals("x", "" + box(week, 40, 2) + box(week, 41, 2) + box(week, 42, 2));
	}

	@Test
	void cutCopiesTheSelectedCellsAndClearsThem() throws Exception {
		JTable week = schedule();
		Ui.onEdt(() -> {
			box(week, 40, 2).setText("p");
			box(week, 40, 3).setText("q");
		});
		select(week, 40, 40, 2, 3);
		key(week, KeyEvent.VK_X, CTRL);
		// The cut puts the cells of a row on the clipboard with a tab between them and a newline
		// after the row.
		assertEquals("p\tq\n", clipboard());
		assertEquals("", "" + box(week, 40, 2) + box(week, 40, 3));
	}

	@Test
	void cutLeavesTheHiddenWeekendColumnAsItIs() throws Exception {
		JTable week = schedule();
		// Finds the first hidden column and takes the column next to it. If the hidden column is
		// 5, the shown one is 4 and the selection spans 4 to 5. If the hidden column is 0, column
		// 1 is used.
		int h = 0;
		while (!((AppDataTable) week).isColHidden(h)) h++;
		int hidden = h, shown = (h == 0) ? 1 : h - 1;
		Ui.onEdt(() -> {
			box(week, 40, hidden).setText("h");
			box(week, 40, shown).setText("v");
		});
		select(week, 40, 40, Math.min(hidden, shown), Math.max(hidden, shown));
		key(week, KeyEvent.VK_X, CTRL);
		// Only the shown cell reaches the clipboard and is cleared. The hidden cell keeps h.
		assertEquals("v\n", clipboard());
		assertEquals("h", "" + box(week, 40, hidden) + box(week, 40, shown));
	}

	@Test
	void copyTakesTheTextsTheAttendeeLabelsShow() throws Exception {
		LocalDateTime now = Confs.day(550);
		Ui.login();
		String ann = Confs.party("Ann Lee", "3001", "ann@example.com");
		Confs.create("201", 4, "551", "Copied", now.plusHours(2), 60, false, "", ann);
		Confs.menu("Scheduled Conference(s)");
		Confs.select("551");
		Confs.press("Conference Details");
		// The party table is the only AppTable in the details dialog. Its cells are labels, and
		// Ctrl+C copies their texts.
		JTable parties = Ui.search(Confs.dialog("Conference Details : Copied"), AppTable.class, t -> true).getTable();
		select(parties, 0, 0, 0, 2);
		key(parties, KeyEvent.VK_C, CTRL);
		assertEquals("3001\tAnn Lee\tann@example.com\n", clipboard());
	}

	@Test
	void findSelectsTheCellOrSaysNotFound() throws Exception {
		LocalDateTime now = Confs.day(560);
		Ui.login();
		Confs.create("201", 4, "561", "Quarterly", now.plusHours(2), 60, false, "");
		Confs.menu("Scheduled Conference(s)");
		JTable list = Confs.list();
		key(list, KeyEvent.VK_F, CTRL);
		// Ctrl+F opens an AppSearchTableDlg, found by polling every window until one shows.
		Window find = Ui.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof AppSearchTableDlg && w.isShowing()) return w;
			return null;
		});
		JTextField field = Ui.search(find, JTextField.class, f -> true);
		// The lower-case quarter must find Quarterly in column 3 of the only row, and the search
		// must select just that one cell.
		Ui.onEdt(() -> field.setText("quarter"));
		Ui.click(Ui.search(find, JButton.class, b -> true));
		Ui.waitFor(() -> list.isCellSelected(0, 3) && list.getSelectedRowCount() == 1 && list.getSelectedColumnCount() == 1);

		Ui.onEdt(() -> field.setText("zz"));
		Ui.click(Ui.search(find, JButton.class, b -> true));
		// When nothing matches, the message quotes the searched text.
		assertTrue(Ui.message().contains("\"zz\""));
	}
}
