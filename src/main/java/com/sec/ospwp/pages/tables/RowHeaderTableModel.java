package com.sec.ospwp.pages.tables;

import javax.swing.table.AbstractTableModel;

/**
 * The row header area of an ITableModel as a TableModel. Counts are read from the ITableModel
 * on every call, since pages change the row names without firing events.
 */
public class RowHeaderTableModel extends AbstractTableModel implements ISpanModel {
	private ITableModel m_ITableModel = null;

	public RowHeaderTableModel(ITableModel tableModel) {
		m_ITableModel = tableModel;
	}

	public int getRowCount() {
		return m_ITableModel.getRowHdrRowCount();
	}

	public int getColumnCount() {
		return m_ITableModel.getRowHdrColCount();
	}

	public Object getValueAt(int row, int col) {
		return m_ITableModel.getRowHdrName(row, col);
	}

	/**
	 * String, so the String.class renderers AppTable sets on the row header table are used.
	 */
	public Class getColumnClass(int col) {
		return String.class;
	}

	public SpanInfo getSpanInfo() {
		return m_ITableModel.getRowHeaderSpanInfo();
	}

	public void setSpanInfo(SpanInfo newSpanInfo) {
		m_ITableModel.setRowHeaderSpanInfo(newSpanInfo);
	}
}
