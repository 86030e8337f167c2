package com.sec.ospwp.pages.tables;

import java.awt.Dimension;

/**
 * This SpanInfo is used by SpanTable to decide cell rendering info. It
 * decides the area of the cell.<br>
 * All indexes is 0-based index.<br>
 * The SpanInfo creates an array:<br>
 * Each cell extends m_arrSpan[row][column][INDEX_ROW] rows and
 * m_arrSpan[row][column][INDEX_COLUMN] columns.<br>
 * 
 */
public class SpanInfo
{
  public static final int INDEX_ROW = 0;
  public static final int INDEX_COLUMN = 1;

  /**
   * Unmerged cells hold {1,1}. In a merge the top-left cell holds {rowSpan, colSpan} and the
   * covered cells hold zero or negative offsets back to it. For example, combining rows {1,2} and
   * columns {3,4,5} gives (1,3) = {2,3}, (1,4) = {0,-1} and (2,5) = {-1,-2}.
   */
  private int m_arrSpan[][][] = null;
  private int m_nRowSize = 0;
  private int m_nColumnSize = 0;

  /**
   * Constructor for a new <code>SpanInfo</code> with
   * specifying rows/columns size.
   * 
   * @param nRowSize The row size for this adapter.
   * @param nColumnSize The column size for this adapter.
   */
	public SpanInfo(int nRowSize, int nColumnSize)
	{
		// A negative size makes initArrSpan throw NegativeArraySizeException.
		m_nRowSize = nRowSize;
		m_nColumnSize = nColumnSize;
		initArrSpan();
	}

  /**
   * Initial the span info for each row and column.
   */
  public void initArrSpan()
  {
    // Initial array in this instance.
    m_arrSpan = new int[m_nRowSize][m_nColumnSize][2];

    // Calling this again discards every merge.
    for (int i = 0; i < m_nRowSize; ++i)
    {
      for (int j = 0; j < m_nColumnSize; ++j)
      {
        m_arrSpan[i][j][INDEX_ROW] = 1;
        m_arrSpan[i][j][INDEX_COLUMN] = 1;
      }
    }
  }

  /**
   * Return the array specified row and column.
   * 
   * @param nRow The specified row index.
   * @param nColumn The specified column index.
   */
  public int[] getSpan(int nRow, int nColumn)
  {
	  // An out-of-range position reads as a plain single cell. An in-range call returns the live
	  // array, so writing into it changes the stored span.
	  if (isOutOfBounds(nRow, nColumn)) {
		  return new int[] {1,1};
	  }
    return m_arrSpan[nRow][nColumn];
  }

  /**
   * Replace arrSpan with specified row and column.
   * 
   * @param arrSpanTemp The specified temporary array used to
   * replace the
   * old one.
   * @param nRow The specified row index.
   * @param nColumn The specified column index.
   */
  public void setSpan(int arrSpanTemp[], int nRow, int nColumn)
  {
	if (isOutOfBounds(nRow, nColumn))
	      return;
    // Out-of-range positions are ignored. The array is stored as given, and its length and values
    // are not checked.
    m_arrSpan[nRow][nColumn] = arrSpanTemp;
  }

  /**
   * Combine rows(columns).<br>
   * <b>Note:</b><br>
   * The area starts at rows[0] and columns[0] and covers rows.length rows
   * and columns.length columns. Nothing is combined if any cell in the
   * area already has a span other than one.<br>
   * All indexes is 0-based.
   * 
   * @param rows The rows to be combined
   * @param columns The columns to be combined
   */
  public void combine(int[] rows, int[] columns)
  {
    // Judge if the cell is occupied in advance.
	if (isOutOfBounds(rows, columns))
	      return;
    // Only the first index and the lengths are used, so the indexes must be consecutive. An empty
    // array passes the bounds check but throws here.
    int nRowSpan = rows.length;
    int nColumnSpan = columns.length;
    int startRow = rows[0];
    int startColumn = columns[0];

    for (int i = 0; i < nRowSpan; ++i)
    {
      for (int j = 0; j < nColumnSpan; ++j)
      {
        // The whole area is checked before anything is written, so an overlapping merge is dropped
        // with no partial change.
        if (m_arrSpan[startRow + i][startColumn + j][INDEX_COLUMN] != 1 ||
        		m_arrSpan[startRow + i][startColumn + j][INDEX_ROW] != 1)
        {
          return;
        }
      }
    }

    for (int i = 0, ii = 0; i < nRowSpan; ++i, --ii)
    {
      for (int j = 0, jj = 0; j < nColumnSpan; ++j, --jj)
      {
        m_arrSpan[startRow + i][startColumn + j][INDEX_COLUMN] = jj;
        m_arrSpan[startRow + i][startColumn + j][INDEX_ROW] = ii;
      }
    }
    // The anchor is written last because the loop above set it to {0,0}.
    m_arrSpan[startRow][startColumn][INDEX_COLUMN] = nColumnSpan;
    m_arrSpan[startRow][startColumn][INDEX_ROW] = nRowSpan;
  }

  /**
   * Dedice the specified cell is visible or not.
   * 
   * @param nRow The specified row index.
   * @param nColumn The specified column index.
   */
  public boolean isVisible(int nRow, int nColumn)
  {
	  if (isOutOfBounds(nRow, nColumn))
	      return false; 
    // True only for unmerged cells and merge anchors; covered cells hold zero or negative values.
    if (m_arrSpan[nRow][nColumn][INDEX_COLUMN] >= 1 &&
        m_arrSpan[nRow][nColumn][INDEX_ROW] >= 1)
    {
      return true;
    }
    return false;
  }

  /**
   * Set column span.
   * 
   * @param nRow The specified row index.
   * @param nColumn The specified column index.
   * @param nSpanNum The specified column span number.
   */
  public void setColSpan(int nRow, int nColumn, int nSpanNum)
  {
    // A span of 1 leaves the cell unchanged. A negative span throws NegativeArraySizeException.
    int arrCol[] = new int[nSpanNum];

    for (int i = 0; i < nSpanNum; ++i)
    {
      arrCol[i] = nColumn + i;
    }
    combine(new int[] { nRow }, arrCol);
  }

  /**
   * Set row span.
   * 
   * @param nRow The specified row index.
   * @param nColumn The specified column index.
   * @param nSpanNum The specified row span number.
   */
  public void setRowSpan(int nRow, int nColumn, int nSpanNum)
  {
    int arrRow[] = new int[nSpanNum];

    for (int i = 0; i < nSpanNum; ++i)
    {
      arrRow[i] = nRow + i;
    }
    combine(arrRow, new int[] { nColumn });
  }

  /**
   * Insert new row info using at the specified row index.
   * 
   * @param nRow The specified row index.
   */
  public void insertRow(int nRow)
  {
    // nRow must be between 0 and the row count, and at least one row must exist. Existing rows are
    // moved without changing their span values. The new row starts as plain cells.
    int tempArrSpan[][][] = m_arrSpan;
    int nRowCount = tempArrSpan.length;
    int nColumnCount = tempArrSpan[0].length;

    m_arrSpan = new int[nRowCount + 1][nColumnCount][2];
    if (nRow > 0)
    {
      System.arraycopy(tempArrSpan, 0, m_arrSpan, 0, nRow);
    }
    System.arraycopy(tempArrSpan, nRow, m_arrSpan, nRow + 1, nRowCount - nRow);
    m_nRowSize = nRowCount + 1;
    for (int i = 0; i < nColumnCount; i++)
    {
      m_arrSpan[nRow][i][INDEX_COLUMN] = 1;
      m_arrSpan[nRow][i][INDEX_ROW] = 1;
    }
  }

  /**
   * @return The size of this adapter.
   */
  public Dimension getSize()
  {
    // Width carries the row count and height the column count.
    return new Dimension(m_nRowSize, m_nColumnSize);
  }
  
  private boolean isOutOfBounds(int nRow, int nColumn)
  {
	  if (nRow < 0 || m_nRowSize <= nRow)
	      return true; 
  	if (nColumn < 0 || m_nColumnSize <= nColumn)
		  return true;
	
  	return false;
  }
  
  private boolean isOutOfBounds(int rows[], int columns[])
  {
	  // Every index is checked, not just the first and last.
	  for (int i = 0; i < rows.length; i++)
	  {
		  if (rows[i] < 0 || m_nRowSize <= rows[i])
		      return true; 
	  }
  	
	  for (int i = 0; i < columns.length; i++)
	  {
		  if (columns[i] < 0 || m_nColumnSize <= columns[i])
		      return true; 
	  }
	  
	  return false;
  }
	
}
