/*
 * Builds a scrollable grid from an ITableModel, with a data table in the viewport, a separate
 * row-header table in the row-header viewport, and either a corner label or a spanned
 * corner-header table in the upper-left corner. initTable() picks the layout from the model's
 * row-header row count and column-header column count. When both are zero it shows a "No data"
 * label. When exactly one is zero it builds a placeholder table from a substitute model. Otherwise
 * it builds the full table with header mouse handlers. m_eTableType records what was built, and
 * tableChanged() compares it with the model to decide whether to rebuild everything or just
 * forward the event and reapply widths and hidden rows and columns.
 */
package com.sec.ospwp.pages.tables;

import com.sec.ospwp.comm.AppGlobal;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 영상보안 그리드(JTable)를 구현한다.
 */
public class AppTable extends JScrollPane {

    /**
     * Bit set of the TT_ flags, where 0 means a plain table with no header spans. The empty paths
     * assign TT_EMPTY_TABLE_TYPE outright, and createTable() may then OR span flags on top of it.
     */
    private int m_eTableType = 0;

    /**
     * Distinct bits so they combine: a model with both row and column header spans gives 0x0001 |
     * 0x0002 = 0x0003.
     */
    private static int TT_ROW_HEADER_SPAN_TABLE = 0x0001;
    private static int TT_COL_HEADER_SPAN_TABLE = 0x0002;
    private static int TT_EMPTY_TABLE_TYPE = 0x0008;

    /**
     * Public because AppTableModel reads m_rowHeaderTable and m_table directly to answer
     * isRowHidden(), isColHidden() and getColPreferredWidth().
     */
    public JTable m_rowHeaderTable = null;
    public AppDataTable m_table = null;
    /**
     * Created only by setCorner() when the model has corner span info, and null otherwise.
     * m_CornerTable serves only as the reference table handed to the corner header's renderer.
     */
    public JTable m_CornerHeaderTable = null;
    public AppDataTable m_CornerTable = null;

    private JLabel m_corner = null;
    /**
     * Holds the row-header table and is created once, then reused each time createTable() runs
     * again.
     */
    private JViewport m_viewport = null;

    private ITableModel m_ITableModel = null;

    /**
     * When true, createTable() gives the row header a SpanTable with ConferenceTableLabelRenderer,
     * ahead of any row-header span check.
     */
    private boolean m_bConfImgTable = false;

    /**
     * AppTable의 생성자.
     * @param tableModel AppTable의 {@link ITableModel} 객체
     */
    public AppTable(ITableModel tableModel) {

        m_ITableModel = tableModel;
        initTable();
    }

    public AppTable(ITableModel tableModel, boolean bConfImgTable) {
        // The flag is stored before initTable() because createTable() reads it while building the
        // row header.
        m_ITableModel = tableModel;
        m_bConfImgTable = bConfImgTable;
        initTable();
    }

    /**
     * @param ItableModel 테이블 정보를 포함하는 모델
     */
    private void createTable(ITableModel ItableModel) {

        TableModel rowHeaderModel, colHeaderModel;

        // Both views are built over the same model: the data table through ColHeaderTableModel and
        // the row header through RowHeaderTableModel.
        rowHeaderModel = new RowHeaderTableModel(ItableModel);
        colHeaderModel = new ColHeaderTableModel(ItableModel);
        int rowHeight = 0;

        // Non-null data span info selects SpanTable so data cells can merge. The empty-table
        // models return one only when there is more than one column or row.
        if (ItableModel.getDataSpanInfo() != null) {
            m_table = new SpanTable(colHeaderModel);
        } else {
            m_table = new AppDataTable(colHeaderModel);
        }

        // The same 22-pixel height is later applied to the row header so its rows line up with the
        // data rows.
        rowHeight = 22;
        m_table.setRowHeight(rowHeight);

        if (ItableModel.getColHeaderSpanInfo() != null) {
            m_eTableType |= TT_COL_HEADER_SPAN_TABLE;
            m_table.setColumnModel(new SpanTableColumnModel(ItableModel));
            m_table.setTableHeader(new SpanTableHeader((SpanTableColumnModel) m_table.getColumnModel()));
        } else {
            m_table.getTableHeader().setDefaultRenderer(new SpanTableLabelRenderer());
        }

        if (ItableModel.getRowHeaderSpanInfo() != null) {
            m_eTableType |= TT_ROW_HEADER_SPAN_TABLE;
        }

        // The conference flag wins over row-header span info; both branches use SpanTable so
        // row-header cells can merge.
        if (m_bConfImgTable) {
            m_rowHeaderTable = new SpanTable(rowHeaderModel);
            m_rowHeaderTable.setDefaultRenderer(String.class, new ConferenceTableLabelRenderer(m_table, 2));
        } else if (ItableModel.getRowHeaderSpanInfo() != null) {
            m_rowHeaderTable = new SpanTable(rowHeaderModel);
            m_rowHeaderTable.setDefaultRenderer(String.class, new SpanTableLabelRenderer(m_table, 2));
        } else {

            m_rowHeaderTable = new AppDataTable(rowHeaderModel);
            m_rowHeaderTable.setDefaultRenderer(String.class,
                    new SpanTableLabelRenderer(m_table, 2));
            m_rowHeaderTable.setRowMargin(0);
            m_rowHeaderTable.getColumnModel().setColumnMargin(0);
        }

        m_rowHeaderTable.setRowHeight(rowHeight);
        setCorner();
        // Hidden headers are collapsed to zero size rather than removed, so the corner and
        // viewports are still set up the same way.
        if (m_ITableModel.isRowHeaderHidden()) {
            m_rowHeaderTable.setPreferredSize(new Dimension(0, 0));
        }
        if (m_ITableModel.isColHeaderHidden()) {
            m_table.getTableHeader().setPreferredSize(new Dimension(0, 0));
        }
        // Must run after setCorner(): when the model has corner span info, applyColumnWidths()
        // sizes m_CornerHeaderTable, which only setCorner() creates.
        applyColumnWidths();
        applyHidden();
        // AUTO_RESIZE_OFF keeps the preferred widths just applied, and lets the viewport scroll
        // horizontally instead of squeezing the columns.
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setViewportView(m_table);
        if (m_viewport == null) {
            m_viewport = new JViewport();
        }
        m_viewport.setView(m_rowHeaderTable);
        // The row-header viewport takes the row-header table's preferred size, so a hidden row
        // header leaves a 0 by 0 strip.
        m_viewport.setPreferredSize(m_rowHeaderTable.getPreferredSize());
        setRowHeaderView(m_viewport);
    }

    /**
     * Column-header listener: a click selects every row of the clicked column, and shift-click
     * extends from the anchor so a range of columns is selected.
     */
    public class MouseAdapterColumnHeader implements MouseListener {
        protected JTable m_table = null;

        public MouseAdapterColumnHeader(JTable table) {
            super();
            m_table = table;
        }

        public void mouseClicked(MouseEvent e) {
            // Ends any edit in progress before the selection moves.
            m_table.editingStopped(new ChangeEvent(this.m_table));
            TableColumnModel colModel = m_table.getColumnModel();
            int columnModelIndex = colModel.getColumnIndexAtX(e.getX());

            if (e.isShiftDown()) {
                m_table.changeSelection(0, columnModelIndex, false, true);
            } else {
                m_table.changeSelection(0, columnModelIndex, false, false);
            }

            // Selects every row so the whole clicked column, or column range, is highlighted.
            m_table.setRowSelectionInterval(0, m_table.getRowCount() - 1);
            m_table.requestFocusInWindow();
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
    };

    /**
     * @see java.awt.event.MouseAdapter
     * 
     */
    public class MouseAdapterRowHeader extends MouseAdapter {
        JTable m_rowHeaderTable = null;
        JTable m_table = null;

        public MouseAdapterRowHeader(JTable table, JTable rowHeaderTable) {
            super();
            this.m_rowHeaderTable = rowHeaderTable;
            this.m_table = table;
        }

        /**
         * Mirrors the column-header handler for rows. Shift-click extends to the last column of
         * the clicked row, a plain click anchors at column 0, and all columns are then selected so
         * full rows are highlighted.
         */
        public void mouseClicked(MouseEvent e) {
            Point p = e.getPoint();
            int row = m_rowHeaderTable.rowAtPoint(p);

            m_table.editingStopped(new ChangeEvent(this.m_table));

            if (e.isShiftDown()) {
                m_table.changeSelection(row, m_table.getColumnCount() - 1, false, true);
            } else {
                m_table.changeSelection(row, 0, false, false);
            }

            m_table.setColumnSelectionInterval(0, m_table.getColumnCount() - 1);
            m_table.requestFocusInWindow();
        }
    }

    /**
     * 테이블 생성을 위한 초기화 함수
     */
    private void initTable() {

        // Cleared so a rebuild from tableChanged() starts with no flags.
        m_eTableType = 0;
        // Runs before any count is read so the model holds this table. isRowHidden() and
        // isColHidden() in AppTableModel read through it during applyHidden().
        m_ITableModel.onCreate(this);
        // For example, 0 row-header rows with 5 header columns skips the label and goes to
        // createEmptyTableModel().
        if (m_ITableModel.getRowHdrRowCount() == 0 && m_ITableModel.getColHdrColCount() == 0) {
            createEmptyLabel();
        } else if (m_ITableModel.getRowHdrRowCount() == 0 || m_ITableModel.getColHdrColCount() == 0) {
            createEmptyTableModel();

        } else {
            createTable(m_ITableModel);
            setHandles();
        }
    }

    /**
     * 헤더 테이블에 마우스 이벤트 핸들러를 등록한다.
     */
    private void setHandles() {
        // Cell selection lets the header handlers select the full span of a row or column.
        m_table.setCellSelectionEnabled(true);
        m_table.getTableHeader().addMouseListener(new MouseAdapterColumnHeader(m_table));
        m_rowHeaderTable.addMouseListener(new MouseAdapterRowHeader(m_table, m_rowHeaderTable));
    }

    private void createEmptyLabel() {
        // The empty flag makes the next tableChanged() rebuild. The row header and corner are
        // cleared so only the label shows.
        m_eTableType = TT_EMPTY_TABLE_TYPE;
        setRowHeaderView(null);
        this.setCorner(UPPER_LEFT_CORNER, null);

        JLabel lblEmptyLabel = new JLabel("( " + AppGlobal.getText("No data") + " )");
        setViewportView(lblEmptyLabel);

    }

    /**
     * 빈 테이블을 만들기 위한 TableModel 생성
     * 
     * 
     */
    private void createEmptyTableModel() {
        // The empty flag makes the next tableChanged() rebuild instead of forwarding the event.
        m_eTableType = TT_EMPTY_TABLE_TYPE;
        ITableModel objITableModel = null;

        // Copies the first row of corner names so the placeholder model keeps the real corner
        // text.
        String[][] arrCornerName = new String[1][m_ITableModel.getCornerCount()];
        for (int i = 0; i < m_ITableModel.getCornerCount(); i++) {
            arrCornerName[0][i] = (String) m_ITableModel.getCornerName(0, i);
        }

        // With no row-header rows, one placeholder row of " - " is laid against the real column
        // headers. Otherwise, one " - " column is laid against the real row headers.
        if (m_ITableModel.getRowHdrRowCount() == 0) {
            String[][] tmpRowHeaderName = new String[1][m_ITableModel.getCornerCount()];
            for (int i = 0; i < m_ITableModel.getCornerCount(); i++) {
                tmpRowHeaderName[0][i] = " - ";
            }
            objITableModel = new AppTableModel(tmpRowHeaderName, m_ITableModel.getColHdrNames(), arrCornerName) {

                @Override
                public Object getValueAt(int row, int col) {
                    return "( " + AppGlobal.getText("No data") + " )";
                }

                @Override
                public boolean isCellEditable(int row, int col) {
                    return false;
                }

                @Override
                public SpanInfo getDataSpanInfo() {
                    SpanInfo spanInfo = null;
                    // With more than one column, the single row's first cell spans every column so
                    // "No data" shows once across the width. For example, 4 columns gives
                    // SpanInfo(1, 4) with cell (0,0) spanning 4.
                    if (getColHdrColCount() > 1) {
                        spanInfo = new SpanInfo(1, getColHdrColCount());
                        spanInfo.setColSpan(0, 0, getColHdrColCount());
                    }
                    return spanInfo;
                }

                @Override
                public SpanInfo getColHeaderSpanInfo() {
                    // Returns the real model's column-header spans so the header keeps its merged
                    // layout.
                    return m_ITableModel.getColHeaderSpanInfo();
                }

            };
        } else {
            objITableModel = new AppTableModel(m_ITableModel.getRowHdrNames(), new String[][] { { " - " } },
                    arrCornerName) {

                @Override
                public Object getValueAt(int row, int col) {
                    return "( " + AppGlobal.getText("No data") + " )";
                }

                @Override
                public boolean isCellEditable(int row, int col) {
                    return false;
                }

                @Override
                public SpanInfo getDataSpanInfo() {
                    SpanInfo spanInfo = null;
                    // With more than one row, the single column's first cell spans every row. For
                    // example, 3 rows gives SpanInfo(3, 1) with cell (0,0) spanning 3.
                    if (getRowHdrRowCount() > 1) {
                        spanInfo = new SpanInfo(getRowHdrRowCount(), 1);
                        spanInfo.setRowSpan(0, 0, getRowHdrRowCount());
                    }
                    return spanInfo;
                }

                @Override
                public SpanInfo getRowHeaderSpanInfo() {
                    return m_ITableModel.getRowHeaderSpanInfo();
                }
            };
        }
        // The substitute model supplies the table contents. Inside createTable(), setCorner(),
        // applyColumnWidths(), applyHidden() and the hidden-header checks still read
        // m_ITableModel.
        createTable(objITableModel);
    }

    private void applyColumnWidths() {
        // A negative width from the model means no width was set, and the column keeps its current
        // preferred width.
        int iWidth = -1;
        int i = 0;
        for (i = 0; i < m_rowHeaderTable.getColumnCount(); i++) {
            iWidth = m_ITableModel.getRowHdrWidth(i);
            if (iWidth >= 0) {
                m_rowHeaderTable.getColumnModel().getColumn(i).setPreferredWidth(iWidth);
            }
        }
        iWidth = -1;

        for (i = 0; i < m_table.getColumnCount(); i++) {
            iWidth = m_ITableModel.getColHdrWidth(i);
            if (iWidth >= 0) {
                m_table.getColumnModel().getColumn(i).setPreferredWidth(iWidth);
            }
        }

        // Corner header columns take the row-header widths, so they line up above the row-header
        // columns.
        if (m_ITableModel.getCornerHeaderSpanInfo() != null) {

            iWidth = -1;
            for (i = 0; i < m_CornerHeaderTable.getColumnCount(); i++) {
                iWidth = m_ITableModel.getRowHdrWidth(i);
                if (iWidth >= 0) {
                    m_CornerHeaderTable.getColumnModel().getColumn(i).setPreferredWidth(iWidth);
                }
            }
        }
    }

    private void applyHidden() {
        // Loops run over the model's counts. isRowHidden() and isColHidden() in AppTableModel read
        // the built tables, so this must run after the tables exist.
        for (int i = 0; i < m_ITableModel.getRowHdrRowCount(); i++) {
            if (m_ITableModel.isRowHidden(i)) {
                setRowHidden(i);
            }
        }
        for (int j = 0; j < m_ITableModel.getColHdrColCount(); j++) {
            if (m_ITableModel.isColHidden(j)) {
                setColHidden(j);
            }
        }
    }

    private void setCorner() {

        // With corner span info, the corner becomes a spanned table whose renderer uses
        // m_CornerTable as its reference table.
        if (m_ITableModel.getCornerHeaderSpanInfo() != null) {
            m_CornerTable = new SpanTable(new ColHeaderTableModel(m_ITableModel));

            TableModel cornerHeaderTableModel = new CornerHeaderTableModel(m_ITableModel);
            m_CornerHeaderTable = new SpanTable(cornerHeaderTableModel);
            m_CornerHeaderTable.setDefaultRenderer(String.class, new SpanTableLabelRenderer(m_CornerTable, 0));
            // Rowheight 강제로 지정
            m_CornerHeaderTable.setRowHeight(18);
            m_CornerHeaderTable.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            super.setCorner(UPPER_LEFT_CORNER, m_CornerHeaderTable);
        } else {
            // The label is reused across rebuilds, and only its text is refreshed. Its border,
            // colors and font are copied from the data table's header once, when it is first
            // created.
            if (m_corner != null) {
                m_corner.setText(m_ITableModel.getCornerName(0));
            } else {
                m_corner = new JLabel(m_ITableModel.getCornerName(0));

                m_corner.setOpaque(true);
                m_corner.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                m_corner.setHorizontalAlignment(JLabel.CENTER);
                m_corner.setForeground(m_table.getTableHeader().getForeground());
                m_corner.setBackground(m_table.getTableHeader().getBackground());
                m_corner.setFont(m_table.getTableHeader().getFont());
            }

            super.setCorner(UPPER_LEFT_CORNER, m_corner);
        }
    }

    public void setRowHeight(int row, int height) {
        // Keeps the data row and its row-header row at the same height so they stay aligned.
        m_table.setRowHeight(row, height);
        m_rowHeaderTable.setRowHeight(row, height);
    }

    public void setRowHidden(int row) {
        // Height 0 in both tables hides the row. AppTableModel.isRowHidden() treats a zero
        // row-header height as hidden.
        m_rowHeaderTable.setRowHeight(row, 0);
        m_table.setRowHeight(row, 0);
    }

    public void setRowDisplay(int row, int height) {
        m_table.setRowHeight(row, height);
    }

    public void setColHidden(int col) {
        // Max width is zeroed first because TableColumn clamps the preferred width between min and
        // max. Making the column non-resizable stops it being dragged open.
        TableColumn column = m_table.getTableHeader().getColumnModel().getColumn(col);
        column.setMaxWidth(0);
        column.setMinWidth(0);
        column.setPreferredWidth(0);
        column.setResizable(false);
    }

    /**
     * @return 테이블의 타입
     */
    private int getTableType() {
        // Recomputes only the span flags and never the empty flag. For example, a model that gains
        // column-header span info yields 0x0002 against a stored 0, so tableChanged() rebuilds.
        int newTableType = 0;
        if (m_ITableModel.getColHeaderSpanInfo() != null) {
            newTableType = TT_COL_HEADER_SPAN_TABLE;
        }
        if (m_ITableModel.getRowHeaderSpanInfo() != null) {
            newTableType |= TT_ROW_HEADER_SPAN_TABLE;
        }
        return newTableType;
    }

    public JTable getTable() {
        return m_table;
    }

    public JTable getRowHeaderTable() {
        return m_rowHeaderTable;
    }

    public void editingStopped(ChangeEvent e) {
        if (m_table != null) {
            m_table.editingStopped(e);
        }
    }

    public void tableChanged(TableModelEvent e) {

        // An empty layout is always rebuilt, so data that has since arrived replaces the
        // placeholder.
        if ((m_eTableType & TT_EMPTY_TABLE_TYPE) != 0) {
            initTable();
        } else if (m_eTableType != getTableType()) {
            initTable();
        } else {
            // When the layout still matches, both views take the event. Widths and hidden rows and
            // columns are then reapplied from the model.
            if (m_table != null) {
                m_table.tableChanged(e);
            }
            if (m_rowHeaderTable != null) {
                m_rowHeaderTable.tableChanged(e);
            }

            applyColumnWidths();
            applyHidden();
        }
    }

    public void changeSelection(int row, int col, boolean toggle, boolean extend) {
        // Turning column selection off, with row selection still on from cell selection, makes the
        // selection cover whole rows.
        m_table.setColumnSelectionAllowed(false);
        m_table.changeSelection(row, col, toggle, extend);
        m_table.requestFocusInWindow();
    }
}
