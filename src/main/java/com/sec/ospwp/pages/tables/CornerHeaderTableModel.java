package com.sec.ospwp.pages.tables;

import javax.swing.table.AbstractTableModel;

/**
 * The corner area of an ITableModel as a TableModel.
 */
public class CornerHeaderTableModel extends AbstractTableModel implements ISpanModel {
	private ITableModel m_ITableModel = null;

	public CornerHeaderTableModel(ITableModel tableModel) {
		m_ITableModel = tableModel;
	}

	public int getRowCount() {
		return m_ITableModel.getCornerHdrRowCount();
	}

	public int getColumnCount() {
		return m_ITableModel.getCornerHdrColCount();
	}

	public Object getValueAt(int row, int col) {
		return m_ITableModel.getCornerHdrName(row, col);
	}

	/**
	 * String, so the String.class renderer AppTable sets on the corner table is used.
	 */
	public Class getColumnClass(int col) {
		return String.class;
	}

	public SpanInfo getSpanInfo() {
		return m_ITableModel.getCornerHeaderSpanInfo();
	}

	/**
	 * ITableModel has no setter for the corner span info, so this does nothing.
	 */
	public void setSpanInfo(SpanInfo newSpanInfo) {
	}
}
