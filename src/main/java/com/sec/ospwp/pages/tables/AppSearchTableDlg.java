package com.sec.ospwp.pages.tables;

import com.sec.ospwp.comm.AppGlobal;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 이름 : AppSearchTableDlg
 * 설명 : 테이블 셀에서 문자열을 찾는 Dialog (Ctrl+F).
 * 		 Find searches the cell texts, case-insensitively, from the cell after the current one and
 * 		 wraps around; a match is selected and scrolled into view. Hidden columns are skipped.
 */
public class AppSearchTableDlg extends JDialog implements ActionListener {
	/// 검색할 테이블
	private JTable m_table = null;
	private JTextField m_txtFind = new JTextField(20);
	private JButton m_btnFind = new JButton(AppGlobal.getText("Find"));
	private JButton m_btnClose = new JButton(AppGlobal.getText("Close"));

	private AppSearchTableDlg(JTable table) {
		super(SwingUtilities.getWindowAncestor(table), AppGlobal.getText("Find"));
		m_table = table;

		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(new JLabel(AppGlobal.getText("Find what")));
		getContentPane().add(m_txtFind);
		getContentPane().add(m_btnFind);
		getContentPane().add(m_btnClose);
		m_btnFind.addActionListener(this);
		m_btnClose.addActionListener(this);
		getRootPane().setDefaultButton(m_btnFind);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocation(AppGlobal.getCenterPoint(getWidth(), getHeight()));
	}

	/**
	 * Opens a non-modal find dialog for the table.
	 * @param table the table to search
	 */
	public static void showDlg(JTable table) {
		new AppSearchTableDlg(table).setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnClose) {
			dispose();
		} else {
			findNext();
		}
	}

	private void findNext() {
		String strFind = m_txtFind.getText().trim().toLowerCase();
		int nRows = m_table.getRowCount();
		int nCols = m_table.getColumnCount();
		if (strFind.length() == 0 || nRows == 0 || nCols == 0) {
			return;
		}

		// Start after the lead cell, or at (0,0) when nothing is selected.
		int nLeadRow = m_table.getSelectionModel().getLeadSelectionIndex();
		int nLeadCol = m_table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
		int nStart = 0;
		if (nLeadRow >= 0 && nLeadCol >= 0 && nLeadRow < nRows && nLeadCol < nCols) {
			nStart = nLeadRow * nCols + nLeadCol + 1;
		}

		for (int i = 0; i < nRows * nCols; i++) {
			int nCell = (nStart + i) % (nRows * nCols);
			int nRow = nCell / nCols;
			int nCol = nCell % nCols;
			String strCell = getCellText(m_table.getValueAt(nRow, nCol));
			if (strCell != null && strCell.toLowerCase().contains(strFind) && !isHidden(nCol)) {
				m_table.changeSelection(nRow, nCol, false, false);
				m_table.scrollRectToVisible(m_table.getCellRect(nRow, nCol, true));
				return;
			}
		}
		JOptionPane.showMessageDialog(this, AppGlobal.getText("Cannot find") + " \"" + m_txtFind.getText().trim() + "\"",
				AppGlobal.getText("Find"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The text a cell shows: a label's or button's text, otherwise toString(), which for an
	 * ICellComponent is its data. The copy keys read cells through it too.
	 */
	static String getCellText(Object value) {
		if (value instanceof JLabel) {
			return ((JLabel) value).getText();
		}
		if (value instanceof AbstractButton) {
			return ((AbstractButton) value).getText();
		}
		return (value == null) ? null : value.toString();
	}

	private boolean isHidden(int col) {
		return (m_table instanceof AppDataTable) && ((AppDataTable) m_table).isColHidden(col);
	}
}
