/*
 * Describes a table split into four regions: a corner header, a row header, a column header and
 * the data area. Each region has its own names, row and column counts, widths and SpanInfo for
 * merged cells. SpanTableColumnModel reads the column-header members to build its columns and to
 * size merged header cells.
 */
package com.sec.ospwp.pages.tables;

public interface ITableModel
{

	public int getCornerHdrWidth(int i);

	public SpanInfo getCornerHeaderSpanInfo();

	public Object getCornerHdrName(int m, int n);
	
	public int getCornerHdrRowCount();
	
	public int getCornerHdrColCount();

	public void setRowHeaderHidden();

	public boolean isRowHeaderHidden();
	
	public void setColHeaderHidden();

	public boolean isColHeaderHidden();
	
	public void onCreate(AppTable table);
	
	public String[][] getRowHdrNames();

	public Object getRowHdrName(int i, int j);

	public int getRowHdrRowCount();

	public int getRowHdrColCount();
	
	public int getRowHdrWidth(int i);
	
	public String[][] getColHdrNames();

	public Object getColHdrName(int i, int j);
	
	public int getColHdrRowCount();
	
	public int getColHdrColCount();
	
	/**
	 * SpanTableColumnModel treats -1 as no width given and uses its default of 150 instead.
	 */
	public int getColHdrWidth(int i);

	public Object getValueAt(int i, int j);
	
	public void setValueAt(Object obj, int i, int j);
	
	public boolean isRowHidden(int i);
	
	public boolean isColHidden(int j);
	
	public boolean isCellEditable(int i, int j);

	public int getCornerCount();

	public String getCornerName(int i);
	
	public Object getCornerName(int i, int j);

	public SpanInfo getRowHeaderSpanInfo();

	public SpanInfo getColHeaderSpanInfo();

	public SpanInfo getDataSpanInfo();
	
	public void setRowHeaderSpanInfo(SpanInfo spanInfo);

	public void setColHeaderSpanInfo(SpanInfo spanInfo);

	public void setDataSpanInfo(SpanInfo spanInfo);
	
}
