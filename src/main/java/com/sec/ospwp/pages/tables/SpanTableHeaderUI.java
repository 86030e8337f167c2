package com.sec.ospwp.pages.tables;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableHeaderUI;

/**
 * Paints a SpanTableHeader: several header rows whose cells are merged by the SpanInfo of its
 * SpanTableColumnModel. Each merged area is painted once from its top-left cell.
 */
public class SpanTableHeaderUI extends BasicTableHeaderUI {

	public SpanTableHeaderUI() {
		super();
	}

	private SpanTableColumnModel getSpanModel() {
		return (SpanTableColumnModel) header.getColumnModel();
	}

	/**
	 * Covered cells hold zero or negative offsets; out of range or without a SpanInfo a cell is
	 * a plain {1,1} cell.
	 */
	private static int[] getSpan(SpanInfo spanInfo, int row, int col) {
		return (spanInfo == null) ? new int[] { 1, 1 } : spanInfo.getSpan(row, col);
	}

	private static int getColCount(SpanTableColumnModel model) {
		return Math.min(model.getColCount(), model.getColumnCount());
	}

	/**
	 * A header row is as high as its highest renderer. The renderer needs the table, so before
	 * JTable.setTableHeader() every row is 0 high.
	 */
	private int[] getRowHeights(SpanTableColumnModel model) {
		int[] arrHeights = new int[model.getRowCount()];
		JTable table = header.getTable();
		if (table == null) {
			return arrHeights;
		}
		for (int i = 0; i < arrHeights.length; i++) {
			for (int j = 0; j < getColCount(model); j++) {
				Component comp = model.getHeaderRenderer(i, j).getTableCellRendererComponent(table,
						model.getHeaderValue(i, j), false, false, -1, -1);
				arrHeights[i] = Math.max(arrHeights[i], comp.getPreferredSize().height);
			}
		}
		return arrHeights;
	}

	public void paint(Graphics g, JComponent c) {
		SpanTableColumnModel model = getSpanModel();
		JTable table = header.getTable();
		if (table == null) {
			return;
		}
		SpanInfo spanInfo = model.getSpanInfo();
		int[] arrHeights = getRowHeights(model);
		int nColCount = getColCount(model);
		// x of each column; hidden columns are 0 wide.
		int[] arrX = new int[nColCount + 1];
		for (int j = 0; j < nColCount; j++) {
			arrX[j + 1] = arrX[j] + model.getColumn(j).getWidth();
		}
		int[] arrY = new int[arrHeights.length + 1];
		for (int i = 0; i < arrHeights.length; i++) {
			arrY[i + 1] = arrY[i] + arrHeights[i];
		}
		Rectangle clip = g.getClipBounds();

		for (int i = 0; i < arrHeights.length; i++) {
			for (int j = 0; j < nColCount; j++) {
				int[] span = getSpan(spanInfo, i, j);
				if (span[SpanInfo.INDEX_ROW] < 1 || span[SpanInfo.INDEX_COLUMN] < 1) {
					continue;
				}
				int nLastRow = Math.min(i + span[SpanInfo.INDEX_ROW], arrHeights.length);
				int nLastCol = Math.min(j + span[SpanInfo.INDEX_COLUMN], nColCount);
				Rectangle rect = new Rectangle(arrX[j], arrY[i], arrX[nLastCol] - arrX[j], arrY[nLastRow] - arrY[i]);
				if (rect.width <= 0 || rect.height <= 0 || (clip != null && !clip.intersects(rect))) {
					continue;
				}
				Component comp = model.getHeaderRenderer(i, j).getTableCellRendererComponent(table,
						model.getHeaderValue(i, j), false, false, -1, -1);
				rendererPane.paintComponent(g, comp, header, rect.x, rect.y, rect.width, rect.height, true);
			}
		}
		rendererPane.removeAll();
	}

	/**
	 * The preferred width of all columns, as the table's own preferred size counts them, and the
	 * height of all header rows.
	 */
	public Dimension getPreferredSize(JComponent c) {
		SpanTableColumnModel model = getSpanModel();
		int nWidth = 0;
		for (int j = 0; j < getColCount(model); j++) {
			nWidth += model.getColumn(j).getPreferredWidth();
		}
		int nHeight = 0;
		for (int nRowHeight : getRowHeights(model)) {
			nHeight += nRowHeight;
		}
		return new Dimension(nWidth, nHeight);
	}
}
