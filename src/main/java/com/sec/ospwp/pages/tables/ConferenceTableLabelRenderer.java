/*
 * Renders table cells as an opaque JLabel styled like the owning table's header, and adds a time
 * icon from AppGlobal when the value is one of the AM/PM hour strings. The constructor stores the
 * header's colors in fields. Each call to getTableCellRendererComponent then resets the icon,
 * alignment, font, colors, border and text on this same label and returns it, so one instance can
 * paint many cells.
 */
package com.sec.ospwp.pages.tables;

import com.sec.ospwp.comm.AppGlobal;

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
 * A cell renderer. Change the rendered cell's alignment, fgColor, bgColor,
 * border and font. Time strings such as "AM01" or "PM11" also get the
 * matching time icon.
 */

public class ConferenceTableLabelRenderer extends JLabel implements TableCellRenderer
{
	/**
	 * Colors taken from the table header at construction; a null here makes rendering fall back to
	 * the header's or table's current color.
	 */
	private Color m_bgColor		= null;
	private Color m_fgColor		= null;
	private Border m_border		= null;
	private Font m_font			= null;
	/**
	 * A value of -1 leaves the label's current horizontal alignment in place.
	 */
	private int m_cellAlignment	= -1;
	/**
	 * Chooses header styling (header font, colors and border) over per-cell styling; the
	 * constructor sets it to true.
	 */
	private boolean m_fHeader	= false;

	/**
	 * table.getTableHeader() must not be null, since its colors are read at once and kept, so
	 * later changes to the header's colors do not show.
	 */
	public ConferenceTableLabelRenderer(JTable table, int nCellAlignment)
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
	
	private void setRenderer(Color fgColor, Color bgColor, 
			int nAlignment, Font font, Border border)
	{		
		// A JLabel paints no background unless it is opaque, so without this the background colors
		// set during rendering would not appear.
		setOpaque(true);
		m_fgColor = fgColor;
		m_bgColor = bgColor;
		m_border = border;
		m_font = font;
	}

	// Most of the rendering is done in here.
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column)
	{
		// Only the 24 exact, case-sensitive strings from AM12 to AM11 and PM12 to PM11 select an
		// icon; any other value shows none.
		setIcon(null);
		// A null or non-String value skips the matching, so the icon cleared above stays null.
		if(value instanceof String){
			if (value.toString().equals("AM12"))
				setIcon(AppGlobal.Img_CofTimeA12);
			else if (value.toString().equals("AM01"))
				setIcon(AppGlobal.Img_CofTimeA01);
			else if (value.toString().equals("AM02"))
				setIcon(AppGlobal.Img_CofTimeA02);
			else if (value.toString().equals("AM03"))
				setIcon(AppGlobal.Img_CofTimeA03);
			else if (value.toString().equals("AM04"))
				setIcon(AppGlobal.Img_CofTimeA04);
			else if (value.toString().equals("AM05"))
				setIcon(AppGlobal.Img_CofTimeA05);
			else if (value.toString().equals("AM06"))
				setIcon(AppGlobal.Img_CofTimeA06);
			else if (value.toString().equals("AM07"))
				setIcon(AppGlobal.Img_CofTimeA07);
			else if (value.toString().equals("AM08"))
				setIcon(AppGlobal.Img_CofTimeA08);
			else if (value.toString().equals("AM09"))
				setIcon(AppGlobal.Img_CofTimeA09);
			else if (value.toString().equals("AM10"))
				setIcon(AppGlobal.Img_CofTimeA10);
			else if (value.toString().equals("AM11"))
				setIcon(AppGlobal.Img_CofTimeA11);
			else if (value.toString().equals("PM12"))
				setIcon(AppGlobal.Img_CofTimeP12);
			else if (value.toString().equals("PM01"))
				setIcon(AppGlobal.Img_CofTimeP01);
			else if (value.toString().equals("PM02"))
				setIcon(AppGlobal.Img_CofTimeP02);
			else if (value.toString().equals("PM03"))
				setIcon(AppGlobal.Img_CofTimeP03);
			else if (value.toString().equals("PM04"))
				setIcon(AppGlobal.Img_CofTimeP04);
			else if (value.toString().equals("PM05"))
				setIcon(AppGlobal.Img_CofTimeP05);
			else if (value.toString().equals("PM06"))
				setIcon(AppGlobal.Img_CofTimeP06);
			else if (value.toString().equals("PM07"))
				setIcon(AppGlobal.Img_CofTimeP07);
			else if (value.toString().equals("PM08"))
				setIcon(AppGlobal.Img_CofTimeP08);
			else if (value.toString().equals("PM09"))
				setIcon(AppGlobal.Img_CofTimeP09);
			else if (value.toString().equals("PM10"))
				setIcon(AppGlobal.Img_CofTimeP10);
			else if (value.toString().equals("PM11"))
				setIcon(AppGlobal.Img_CofTimeP11);
		}

		// Set the alignment and text and border.
		if (m_fHeader)
		{
			if (m_cellAlignment != -1)
				setHorizontalAlignment(m_cellAlignment);
			
			// Set HFont
			setFont(table.getTableHeader().getFont());
			
			// Set HColors
			super.setForeground(m_fgColor != null ? m_fgColor : table
					.getTableHeader().getForeground());
			// Uses the stored header background, or the header's current one when none was stored;
			// the foreground above follows the same rule.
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
				// A selected cell takes the table's selection colors and ignores the stored ones.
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
			
			// Selected cells get the look-and-feel focus border; the empty border for the rest
			// also clears a focus border left by an earlier call on this shared label.
			if (isSelected)
				border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
			else
				border = BorderFactory.createEmptyBorder();
			setBorder(border);
		}
		else
		{
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		}
		
		// A leading space pads the text from the icon or cell edge: "PM03" shows its icon beside "
		// PM03", while null shows an empty label.
		setText((value == null) ? "" : " " + value.toString());

		// The same label is returned for every cell, which is why every property above is reset on
		// each call.
		return this;
	}
}
