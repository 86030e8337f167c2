package com.sec.ospwp.pages.tables;

import javax.swing.table.AbstractTableModel;

/**
 * The data area of an ITableModel as a TableModel: the rows of the row header by the columns of
 * the column header. Counts are read from the ITableModel on every call.
 */
public class ColHeaderTableModel extends AbstractTableModel implements ISpanModel {
	private ITableModel m_ITableModel = null;

	public ColHeaderTableModel(ITableModel tableModel) {
		m_ITableModel = tableModel;
	}

	public int getRowCount() {
		return m_ITableModel.getRowHdrRowCount();
	}

	public int getColumnCount() {
		return m_ITableModel.getColHdrColCount();
	}

	public Object getValueAt(int row, int col) {
		return m_ITableModel.getValueAt(row, col);
	}

	public void setValueAt(Object value, int row, int col) {
		m_ITableModel.setValueAt(value, row, col);
	}

	public boolean isCellEditable(int row, int col) {
		return m_ITableModel.isCellEditable(row, col);
	}

	/**
	 * The name in the last column header row; only a plain (not span) header shows it.
	 */
	public String getColumnName(int col) {
		if (m_ITableModel.getColHdrRowCount() <= 0) {
			return super.getColumnName(col);
		}
		Object name = m_ITableModel.getColHdrName(m_ITableModel.getColHdrRowCount() - 1, col);
		return (name == null) ? "" : name.toString();
	}

	public SpanInfo getSpanInfo() {
		return m_ITableModel.getDataSpanInfo();
	}

	public void setSpanInfo(SpanInfo newSpanInfo) {
		m_ITableModel.setDataSpanInfo(newSpanInfo);
	}
}
