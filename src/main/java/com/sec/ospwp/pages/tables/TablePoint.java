/*
 * Holds a mutable row and column pair for one table cell; the copy constructor and
 * equals(TablePoint) both work field by field.
 */
package com.sec.ospwp.pages.tables;

class TablePoint
{
  public int row;
  public int col;

  public TablePoint(TablePoint point)
  {
    row = point.row;
    col = point.col;
  }
  
  public TablePoint(int row, int col)
  {
    this.row = row;
    this.col = col;
  }
  
  public boolean equals(TablePoint point)
  {
	if(row==point.row && col==point.col)
		return true;
	else
		return false;
  }
}
