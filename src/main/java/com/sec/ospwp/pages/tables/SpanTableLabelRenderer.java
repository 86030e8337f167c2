/*
 * Renders table or header cells as a JLabel in one of two styles chosen by the constructor. Header
 * styling takes its font and border from the table header, and its colors from stored fields or
 * the header. Cell styling takes a stored or table font, uses selection colors when selected, and
 * draws a focus or empty border. Each call resets alignment, font, colors, border and text on this
 * one label and returns it, so one instance can serve many cells.
 */
package com.sec.ospwp.pages.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer. Change the rendered cell's alignment, fgColor, bgColor, border and font.
 * 
 */
public class SpanTableLabelRenderer extends JLabel implements TableCellRenderer
{
  private Color m_bgColor                 = null;
  private Color m_fgColor                 = null;
  private Border m_border                 = null;
  private Font m_font                     = null;
  private int m_cellAlignment             = -1;
  private boolean m_fHeader   = false;

  /**
   * Header styling with centered text; no colors are stored, so each render takes the header's
   * current colors.
   */
  public SpanTableLabelRenderer()
  {
    m_fHeader = true;
    m_cellAlignment = CENTER;
  }

  /**
   * Cell styling with fixed colors, alignment and font; a null color or font falls back to the
   * table's own at render time.
   */
  public SpanTableLabelRenderer(Color fgColor,
                                    Color bgColor,
                                    int nAlignment,
                                    Font font,
                                    Border border)
  {
    m_fHeader = false;
    setRenderer(fgColor, bgColor, nAlignment, font, border);
  }
  
  /**
   * Header styling that keeps the header's colors as they are at this moment; the table must
   * already have a header.
   */
  public SpanTableLabelRenderer(JTable table, int nCellAlignment)
  {
	m_fHeader = true;
    setHeaderStyleRenderer(table, nCellAlignment);
    m_cellAlignment = nCellAlignment;
  }
  
  private void setHeaderStyleRenderer(JTable table, int nCellAlignment)
  {
    m_fHeader = true;
    JTableHeader head = table.getTableHeader();
    setRenderer(head.getForeground(), head.getBackground(),
    		nCellAlignment, head.getFont(),
            UIManager.getBorder("TableHeader.cellBorder"));
  }

  private void setRenderer(Color fgColor,
                           Color bgColor, 
                           int nAlignment,
                           Font font,
                           Border border)
  {    
    // A JLabel paints no background unless opaque, so this lets the stored background show.
    setOpaque(true);
    m_fgColor = fgColor;
    m_bgColor = bgColor;  
    m_cellAlignment = nAlignment;
    m_font = font;
    m_border = border;
  }

  // Most of the rendering is done in here.
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {

    // Set the alignment and text and border.
    // A value of -1 keeps the label's current alignment.
    if (m_cellAlignment != -1)
      setHorizontalAlignment(m_cellAlignment);
    
    // Header styling ignores m_font and reads the header's font on every call.
    if (m_fHeader)
    {
      // Set HFont
      setFont(table.getTableHeader().getFont());
      
      // Set HColors
      super.setForeground(m_fgColor != null ? m_fgColor : table
                 .getTableHeader().getForeground());
      super.setBackground(m_bgColor != null ? m_bgColor : table
                 .getTableHeader().getBackground());

    }
    else
    {
      // Set CFont
      Font font = null;
      if (m_font != null)
        font = m_font;
      else
        font = table.getFont();
      
      setFont(font);
      
      // Set CColors
      if (isSelected)
      {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      }
      else
      {
        super.setForeground(m_fgColor != null ? m_fgColor : table
                   .getForeground());
        super.setBackground(m_bgColor != null ? m_bgColor : table
                   .getBackground());
      }

    }
    //set border
    
    if (!m_fHeader)
    {
      Border border = null;
      // The empty border for unselected cells clears a focus border left by an earlier call on
      // this shared label.
      if (isSelected)
        border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
      else
        border = BorderFactory.createEmptyBorder();
      this
          .setBorder(border);
    }
    else
    {
      this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }
    
    // The text gets a leading space, so "Room" shows as " Room", and null shows as empty text.
    setText((value == null) ? "" : " " + value.toString());

    return this;
  }
}
