/*
 * Builds a column model for a column header that can have several rows and merged cells, taking
 * every figure from an ITableModel. The constructor creates one column per column-header column,
 * and all of them share one header renderer. Span info is not held here but read from and written
 * to the model's column-header SpanInfo, and getCellSize joins it with rendered heights and column
 * widths.
 */
package com.sec.ospwp.pages.tables;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SpanTableColumnModel extends DefaultTableColumnModel implements ISpanModel
{
	private static final int DEFAULT_COL_WIDTH = 150;
	private ITableModel m_ITableModel = null;
  /**
   * The default constructor gives header styling with centered text; this one instance serves
   * every column.
   */
  private TableCellRenderer m_renderer = new SpanTableLabelRenderer();

  public SpanTableColumnModel(ITableModel tableModel)
  {
    m_ITableModel = tableModel;
    setTableColumns();
  }

  private void setTableColumns()
  {
    tableColumns = new Vector<TableColumn>();
    for (int i = 0; i < m_ITableModel.getColHdrColCount(); ++i)
    {
    	TableColumn column ;
    	if (m_ITableModel.getColHdrWidth(i) != -1)
    		column = new TableColumn(i, m_ITableModel.getColHdrWidth(i));
    	else
    		column = new TableColumn(i, DEFAULT_COL_WIDTH);
      column.setHeaderRenderer(m_renderer);
      addColumn(column);
    }
  }

  public SpanInfo getSpanInfo()
  {
    return m_ITableModel.getColHeaderSpanInfo();
  }

  public void setSpanInfo(SpanInfo newSpanInfo)
  {
	  m_ITableModel.setColHeaderSpanInfo(newSpanInfo);
  }

  public Dimension getSize()
  {
    return m_ITableModel.getColHeaderSpanInfo().getSize();
  }

  public TableCellRenderer getHeaderRenderer(int row, int col)
  {
    return m_renderer;
  }

  public Object getHeaderValue(int row, int col)
  {
    return m_ITableModel.getColHdrName(row, col);

  }

  public Dimension getCellSize(JTable table, int row, int col)
  {
    Component comp = null;
    TableColumn tableColumn = null;
    // getSpan gives {1,1} for an index outside the SpanInfo; a cell covered by a merge holds spans
    // of 0 or less, so both loops below are skipped and the cell's own size is returned.
    int[] span = m_ITableModel.getColHeaderSpanInfo().getSpan(row, col);
    Dimension cellSize = new Dimension();
    comp = getHeaderRenderer(row, col).getTableCellRendererComponent(table,
        getHeaderValue(row, col), false, false, -1, -1);

    tableColumn = getColumn(col);

    cellSize.height = comp.getPreferredSize().height;
    cellSize.width = tableColumn.getWidth();

    // Height adds the rendered height of each spanned row, and width adds the following columns'
    // widths; a span {2,3} at row 0, column 1 sums the heights of rows 0 and 1 and the widths of
    // columns 1, 2 and 3.
    for (int i = 1; i < span[SpanInfo.INDEX_ROW]; i++)
    {
      comp = getHeaderRenderer(row, col).getTableCellRendererComponent(table,
          getHeaderValue(row + i, col), false, false, -1, -1);
      cellSize.height += comp.getPreferredSize().height;

    }

    for (int j = 1; j < span[SpanInfo.INDEX_COLUMN]; j++)
    {
      tableColumn = getColumn(col + j);
      cellSize.width += tableColumn.getWidth();
    }

    return cellSize;
  }

  public int getRowCount()
  {
    return m_ITableModel.getColHdrRowCount();
  }

  public int getColCount()
  {
	  return m_ITableModel.getColHdrColCount();
  }
}
