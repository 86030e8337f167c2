/*
 * Default ITableModel that keeps header names in 2-D arrays and derives header row and column
 * counts from their dimensions. The constructors size span grids for row, column, corner and data
 * cells from those counts. The setters record spans, widths and hidden-header flags that AppTable
 * reads while building its views. onCreate() stores the owning AppTable, which isRowHidden(),
 * isColHidden() and getColPreferredWidth() read, so those work only once AppTable has built its
 * tables. getValueAt() and getDataSpanInfo() return null here, and the anonymous models in
 * AppTable override them.
 */
package com.sec.ospwp.pages.tables;

import com.sec.ospwp.comm.AppGlobal;

public class AppTableModel implements ITableModel {

    /**
     * Can only be set to true here. AppTable collapses the matching header to 0 by 0 when it is
     * set.
     */
    protected boolean m_rowHdrHidden = false;
    protected boolean m_colHdrHidden = false;

    /**
     * Span grids keyed by cell. m_cornerHeader is created only by the String[][] constructor; when
     * it stays null, AppTable shows a label corner instead of a corner table.
     */
    protected SpanInfo m_rowHeader = null;
    protected SpanInfo m_columnHeader = null;
    protected SpanInfo m_cornerHeader = null;
    protected SpanInfo m_dataSpanInfo = null;

    protected Object[][] m_arrColNames = null;
    protected Object[][] m_arrRowNames = null;
    protected String[][] m_arrCorner = null;
    protected String m_corner = null;

    /**
     * Per-column widths. A missing array or index yields -1, which AppTable skips.
     */
    protected int[] m_arrRowWidths = null;
    protected int[] m_arrColWidths = null;
    protected int[] m_arrCornerWidths = null;

    /**
     * Changed flag touched only by setChanged() and clearChanged().
     */
    protected boolean m_fChanged = false;

    protected AppTable m_table = null;

    public AppTableModel() {
        // do nothing
    }

    public AppTableModel(Object[][] arrRowNames, Object[][] arrColNames, String strCorner) {
        m_arrRowNames = arrRowNames;
        m_arrColNames = arrColNames;
        m_corner = strCorner;

        // Spans are sized from the counts, so the names must be assigned first. For example, 3 by
        // 2 row names give SpanInfo(3, 2).
        m_rowHeader = new SpanInfo(this.getRowHdrRowCount(), this.getRowHdrColCount());
        m_columnHeader = new SpanInfo(this.getColHdrRowCount(), this.getColHdrColCount());
        m_dataSpanInfo = new SpanInfo(this.getRowHdrRowCount(), this.getColHdrColCount());
    }

    public AppTableModel(Object[][] arrRowNames, Object[][] arrColNames, String[][] arrCorner) {
        m_arrRowNames = arrRowNames;
        m_arrColNames = arrColNames;
        m_arrCorner = arrCorner;

        m_rowHeader = new SpanInfo(this.getRowHdrRowCount(), this.getRowHdrColCount());
        m_columnHeader = new SpanInfo(this.getColHdrRowCount(), this.getColHdrColCount());
        m_cornerHeader = new SpanInfo(this.getCornerHdrRowCount(), this.getCornerHdrColCount());
        m_dataSpanInfo = new SpanInfo(this.getRowHdrRowCount(), this.getColHdrColCount());
    }

    public void setRowHeaderHidden() {
        m_rowHdrHidden = true;
    }

    public boolean isRowHeaderHidden() {
        return m_rowHdrHidden;
    }

    public void setColHeaderHidden() {
        m_colHdrHidden = true;
    }

    public boolean isColHeaderHidden() {
        return m_colHdrHidden;
    }

    public void setRowHeaderRowSpan(int row, int col, int spanNum) {
        m_rowHeader.setRowSpan(row, col, spanNum);
    }

    public void setRowHeaderColSpan(int row, int col, int spanNum) {
        m_rowHeader.setColSpan(row, col, spanNum);
    }

    public void setColHeaderRowSpan(int row, int col, int spanNum) {
        m_columnHeader.setRowSpan(row, col, spanNum);
    }

    public void setColHeaderColSpan(int row, int col, int spanNum) {
        m_columnHeader.setColSpan(row, col, spanNum);
    }

    public void setCornerHeaderRowSpan(int row, int col, int spanNum) {
        m_cornerHeader.setRowSpan(row, col, spanNum);
    }

    public void setCornerHeaderColSpan(int row, int col, int spanNum) {
        m_cornerHeader.setColSpan(row, col, spanNum);
    }

    public void setDataTableRowSpan(int row, int col, int spanNum) {
        m_dataSpanInfo.setRowSpan(row, col, spanNum);
    }

    public void setDataTableColSpan(int row, int col, int spanNum) {
        m_dataSpanInfo.setColSpan(row, col, spanNum);
    }

    public void setRowWidth(int[] arrRowWidths) {
        m_arrRowWidths = arrRowWidths;
    }

    public void setColWidth(int[] arrColWidths) {
        m_arrColWidths = arrColWidths;
    }

    public void setCornerWidth(int[] arrCornerWidths) {
        m_arrCornerWidths = arrCornerWidths;
    }

    public void setRowHeaderNames(Object[][] arrRowNames) {
        m_arrRowNames = arrRowNames;
    }

    public void setColHeaderNames(Object[][] arrColNames) {
        m_arrColNames = arrColNames;
    }

    public void setValueAt(Object aValue, int row, int col) {
        // overriding
    }

    public void onCreate(final AppTable table) {
        m_table = table;
    }

    /** {@inheritDoc} */
    public String[][] getRowHdrNames() {
        // Builds a new array of names passed through AppGlobal.getText. The cast requires each
        // stored name to be a String.
        String[][] arrRowHdrNames = new String[getRowHdrRowCount()][getRowHdrColCount()];
        for (int i = 0; i < getRowHdrRowCount(); i++) {
            for (int j = 0; j < getRowHdrColCount(); j++) {
                arrRowHdrNames[i][j] = AppGlobal.getText((String) m_arrRowNames[i][j]);
            }
        }

        return arrRowHdrNames;
    }

    public Object getCornerHdrName(int row, int col) {
        return AppGlobal.getText(m_arrCorner[row][col]);
    }

    public Object getRowHdrName(int row, int col) {
        return AppGlobal.getText((String) m_arrRowNames[row][col]);
    }

    public int getRowHdrRowCount() {
        // A null array counts as zero rows, which sends AppTable down its empty paths.
        if (m_arrRowNames == null)
            return 0;

        return m_arrRowNames.length;
    }

    public int getRowHdrColCount() {
        if (m_arrRowNames == null || m_arrRowNames.length == 0)
            return 0;

        // The column count is read from the first row only.
        return m_arrRowNames[0].length;
    }

    public int getCornerHdrRowCount() {
        if (m_arrCorner == null)
            return 0;

        return m_arrCorner.length;
    }

    public int getCornerHdrColCount() {
        if (m_arrCorner == null)
            return 0;

        return m_arrCorner[0].length;
    }

    public int getRowHdrWidth(int col) {
        // For example, widths {80, 120} give 120 for column 1 and -1 for column 2.
        if (m_arrRowWidths == null || col >= m_arrRowWidths.length)
            return -1;

        return m_arrRowWidths[col];
    }

    public int getCornerHdrWidth(int col) {
        if (m_arrCornerWidths == null || col >= m_arrCornerWidths.length)
            return -1;

        return m_arrCornerWidths[col];
    }

    public String[][] getColHdrNames() {
        String[][] arrColHdrNames = new String[getColHdrRowCount()][getColHdrColCount()];
        for (int i = 0; i < getColHdrRowCount(); i++) {
            for (int j = 0; j < getColHdrColCount(); j++) {
                arrColHdrNames[i][j] = AppGlobal.getText((String) m_arrColNames[i][j]);
            }
        }

        return arrColHdrNames;
    }

    public Object getColHdrName(int row, int col) {
        return AppGlobal.getText((String) m_arrColNames[row][col]);
    }

    public int getColHdrRowCount() {
        if (m_arrColNames == null)
            return 0;

        return m_arrColNames.length;
    }

    public int getColHdrColCount() {
        if (m_arrColNames == null || m_arrColNames.length == 0)
            return 0;

        return m_arrColNames[0].length;
    }

    public int getColHdrWidth(int col) {
        if (m_arrColWidths == null || col >= m_arrColWidths.length)
            return -1;

        return m_arrColWidths[col];
    }

    public int getColPreferredWidth(int col) {
        // Reads the preferred width back from the built data table, and returns -1 for an
        // out-of-range column.
        if (col < 0 || col >= m_table.m_table.getColumnCount())
            return -1;

        return m_table.m_table.getColumnModel().getColumn(col).getPreferredWidth();
    }

    public String getCornerName(int col) {
        // Ignores col and returns the single corner string given to the String constructor.
        return AppGlobal.getText(m_corner);
    }

    public Object getCornerName(int row, int col) {
        return AppGlobal.getText(m_arrCorner[row][col]);
    }

    public int getCornerCount() {
        // AppTable sizes its placeholder corner arrays from this count.
        return 1;
    }

    public SpanInfo getRowHeaderSpanInfo() {
        return m_rowHeader;
    }

    public SpanInfo getColHeaderSpanInfo() {
        return m_columnHeader;
    }

    public SpanInfo getCornerHeaderSpanInfo() {
        return m_cornerHeader;
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

    public SpanInfo getDataSpanInfo() {
        // Null means no data spans, so AppTable builds a plain AppDataTable.
        return null;
    }

    public void setDataSpanInfo(SpanInfo spanInfo) {

    }

    public Object getValueAt(int row, int col) {
        return null;
    }

    public void setRowHeaderSpanInfo(SpanInfo spanInfo) {

    }

    public void setColHeaderSpanInfo(SpanInfo spanInfo) {

    }

    public boolean isChanged() {
        return m_fChanged;
    }

    public void setChanged() {
        m_fChanged = true;
    }

    public void clearChanged() {
        m_fChanged = false;
    }

    public boolean isRowHidden(int row) {
        // A row counts as hidden when its row-header height is not positive, matching
        // AppTable.setRowHidden().
        if (m_table.m_rowHeaderTable.getRowHeight(row) > 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isColHidden(int col) {
        // Delegates to the data table held by the owning AppTable.
        return m_table.m_table.isColHidden(col);
    }

}
