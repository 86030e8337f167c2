package com.sec.ospwp.pages.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sec.ospwp.pages.AppComboBox;
import com.sec.ospwp.pages.AppTextBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The table keys (Ctrl+C/X/V, Delete, Ctrl+F) on an AppTable built the way the PA201 pages build
 * theirs. Needs a display for the clipboard (run under xvfb-run).
 */
class AppTableClipboardTest {
	private static final int CTRL = InputEvent.CTRL_DOWN_MASK;
	private Object[][] m_cells;
	private AppTable m_appTable;
	private JTable m_table;

	/** A rows x cols grid of AppTextBox holding "rc". */
	private static Object[][] boxes(int rows, int cols) {
		Object[][] cells = new Object[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				AppTextBox box = new AppTextBox();
				box.setText("" + r + c);
				cells[r][c] = box;
			}
		}
		return cells;
	}

	/** An AppTable over the cells; column readOnly (or none, -1) is not editable. */
	private void build(Object[][] cells, int readOnly) throws Exception {
		m_cells = cells;
		String[][] colTitle = new String[1][cells[0].length];
		for (int c = 0; c < colTitle[0].length; c++) {
			colTitle[0][c] = "C" + c;
		}
		onEdt(() -> {
			AppTableModel model = new AppTableModel(new String[cells.length][1], colTitle, new String[][] { { "" } }) {
				public Object getValueAt(int row, int col) {
					return m_cells[row][col];
				}

				public boolean isCellEditable(int row, int col) {
					return col != readOnly;
				}
			};
			model.setRowHeaderHidden();
			m_appTable = new AppTable(model);
			m_table = m_appTable.getTable();
		});
	}

	private static void onEdt(Runnable r) throws Exception {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw e;
		}
	}

	/** Runs the action the table's input map binds to the key, as a key press would. */
	private void key(int code, int mods) {
		Object cmd = m_table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(code, mods));
		m_table.getActionMap().get(cmd).actionPerformed(new ActionEvent(m_table, ActionEvent.ACTION_PERFORMED, "" + cmd));
	}

	private void select(int r0, int r1, int c0, int c1) throws Exception {
		onEdt(() -> {
			m_table.setRowSelectionInterval(r0, r1);
			m_table.setColumnSelectionInterval(c0, c1);
		});
	}

	private String text(int r, int c) {
		return m_cells[r][c].toString();
	}

	private static String clipboard() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	private static <T> T find(Container parent, Class<T> type) {
		for (Component comp : parent.getComponents()) {
			if (type.isInstance(comp)) {
				return type.cast(comp);
			}
			T found = (comp instanceof Container) ? find((Container) comp, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits for a shown message box, closes it and returns its message. */
	private static String takeMessage() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
				if (pane != null) {
					onEdt(w::dispose);
					return "" + pane.getMessage();
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	@Test
	void copyLeavesOutHiddenCellsAndRefusesNonRectangularSelection() throws Exception {
		build(boxes(3, 4), -1);
		onEdt(() -> {
			m_appTable.setRowHidden(1);
			m_appTable.setColHidden(1);
			m_appTable.setColHidden(3);
		});
		select(0, 2, 0, 3);
		onEdt(() -> key(KeyEvent.VK_C, CTRL));
		assertEquals("00\t02\n20\t22\n", clipboard());

		select(0, 0, 0, 0);
		onEdt(() -> m_table.addRowSelectionInterval(2, 2));
		SwingUtilities.invokeLater(() -> key(KeyEvent.VK_C, CTRL));
		assertEquals("Invalid Copy Selection", takeMessage());
		assertEquals("00\t02\n20\t22\n", clipboard());
	}

	@Test
	void cutCopiesAndClearsEditableCellsAndDeleteClears() throws Exception {
		build(boxes(2, 3), 2);
		select(0, 1, 1, 2);
		onEdt(() -> key(KeyEvent.VK_X, CTRL));
		assertEquals("01\t02\n11\t12\n", clipboard());
		assertEquals("", text(0, 1) + text(1, 1));
		assertEquals("02 12 00", text(0, 2) + " " + text(1, 2) + " " + text(0, 0));

		select(1, 1, 0, 0);
		onEdt(() -> key(KeyEvent.VK_DELETE, 0));
		assertEquals("", text(1, 0));
		assertEquals("00", text(0, 0));
	}

	@Test
	void pasteFillsEditableCellsFromSelectionAndSkipsRefusedValues() throws Exception {
		Object[][] cells = boxes(3, 3);
		cells[0][1] = new AppComboBox(new String[] { "No", "Yes" });
		cells[1][1] = new AppComboBox(new String[] { "No", "Yes" });
		build(cells, 2);
		StringSelection clip = new StringSelection("p\tq\nr\tYes\n");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(clip, clip);
		select(0, 0, 0, 0);
		onEdt(() -> key(KeyEvent.VK_V, CTRL));
		assertEquals("p No r Yes", text(0, 0) + " " + text(0, 1) + " " + text(1, 0) + " " + text(1, 1));
		assertEquals("02 12 20", text(0, 2) + " " + text(1, 2) + " " + text(2, 0));
	}

	@Test
	void findSelectsTheCellOrSaysNotFound() throws Exception {
		build(boxes(3, 3), -1);
		onEdt(() -> key(KeyEvent.VK_F, CTRL));
		AppSearchTableDlg dlg = null;
		for (Window w : Window.getWindows()) {
			dlg = (w instanceof AppSearchTableDlg && w.isShowing()) ? (AppSearchTableDlg) w : dlg;
		}
		JTextField field = find(dlg, JTextField.class);
		JButton findButton = find(dlg, JButton.class);
		onEdt(() -> {
			field.setText("21");
			findButton.doClick();
		});
		assertTrue(m_table.isCellSelected(2, 1) && m_table.getSelectedRowCount() == 1 && m_table.getSelectedColumnCount() == 1);

		onEdt(() -> field.setText("zz"));
		SwingUtilities.invokeLater(findButton::doClick);
		assertTrue(takeMessage().contains("\"zz\""));
		onEdt(dlg::dispose);
	}
}
