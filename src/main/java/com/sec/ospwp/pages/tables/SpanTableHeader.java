package com.sec.ospwp.pages.tables;

import javax.swing.table.JTableHeader;

/**
 * Use SpanInfo to do the custom painting for the table header.
 * 
 */
public class SpanTableHeader extends JTableHeader
{
  /**
   * Constructor of SpanTableHeader.
   * @param model A SpanTableColumnModel to decide the custom row
   * and column span.
   */
  public SpanTableHeader(SpanTableColumnModel model)
  {
    super(model);
    // Spans are stored by column position, so column dragging is turned off.
    setUI(new SpanTableHeaderUI());
    setReorderingAllowed(false);
  }
}
