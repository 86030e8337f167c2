package com.sec.ospwp.pages.tables;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table with merged cells. The SpanInfo comes from the model (an ISpanModel) on every use,
 * since a model may build a new one on each call or none at all; with none the table is a plain
 * AppDataTable. A merged area is drawn once, in the rectangle of its top-left (anchor) cell.
 */
public class SpanTable extends AppDataTable {

	/**
	 * @param model the table model; its span info is used when it is an ISpanModel
	 */
	public SpanTable(TableModel model) {
		super(model);
	}

	/**
	 * JTable.updateUI() installs the look and feel's table UI, also when the key handlers call
	 * it, so the span UI is put back each time.
	 */
	public void updateUI() {
		super.updateUI();
		setUI(new SpanTableUI());
	}

	private SpanInfo getSpanInfo() {
		if (getModel() instanceof ISpanModel) {
			return ((ISpanModel) getModel()).getSpanInfo();
		}
		return null;
	}

	/**
	 * The anchor of a covered cell lies at its stored offsets, e.g. {0,-1} is the cell to the
	 * left. getSpan() gives {1,1} out of range, so rows added after the SpanInfo was built count
	 * as plain cells.
	 */
	private static Point getAnchor(SpanInfo spanInfo, int row, int column) {
		int[] span = spanInfo.getSpan(row, column);
		if (span[SpanInfo.INDEX_ROW] < 1 || span[SpanInfo.INDEX_COLUMN] < 1) {
			return new Point(column + span[SpanInfo.INDEX_COLUMN], row + span[SpanInfo.INDEX_ROW]);
		}
		return new Point(column, row);
	}

	/**
	 * A cell inside a merged area gives the rectangle of the whole area. The real row heights
	 * are summed, since hidden rows have height 0.
	 */
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		SpanInfo spanInfo = getSpanInfo();
		if (spanInfo == null || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
			return super.getCellRect(row, column, includeSpacing);
		}
		Point anchor = getAnchor(spanInfo, row, column);
		int[] span = spanInfo.getSpan(anchor.y, anchor.x);
		Rectangle rect = super.getCellRect(anchor.y, anchor.x, includeSpacing);
		for (int i = 1; i < span[SpanInfo.INDEX_ROW] && anchor.y + i < getRowCount(); i++) {
			rect.height += getRowHeight(anchor.y + i);
		}
		for (int j = 1; j < span[SpanInfo.INDEX_COLUMN] && anchor.x + j < getColumnCount(); j++) {
			rect.width += getColumnModel().getColumn(anchor.x + j).getWidth();
		}
		return rect;
	}

	/**
	 * Paints each anchor cell of the clip once, with its grid lines, in the merged rectangle.
	 * The editing cell gets the editor component instead.
	 */
	private static class SpanTableUI extends BasicTableUI {
		public void paint(Graphics g, JComponent c) {
			SpanTable spanTable = (SpanTable) table;
			SpanInfo spanInfo = spanTable.getSpanInfo();
			Rectangle clip = g.getClipBounds();
			if (spanInfo == null || clip == null) {
				super.paint(g, c);
				return;
			}
			if (table.getRowCount() <= 0 || table.getColumnCount() <= 0) {
				return;
			}

			int rMin = table.rowAtPoint(clip.getLocation());
			int rMax = table.rowAtPoint(new Point(clip.x, clip.y + clip.height - 1));
			int cMin = table.columnAtPoint(clip.getLocation());
			int cMax = table.columnAtPoint(new Point(clip.x + clip.width - 1, clip.y));
			rMin = (rMin < 0) ? 0 : rMin;
			rMax = (rMax < 0) ? table.getRowCount() - 1 : rMax;
			cMin = (cMin < 0) ? 0 : cMin;
			cMax = (cMax < 0) ? table.getColumnCount() - 1 : cMax;

			// An edit started on a covered cell belongs to its anchor.
			Point editing = table.isEditing()
					? getAnchor(spanInfo, table.getEditingRow(), table.getEditingColumn()) : null;
			HashSet painted = new HashSet();
			for (int row = rMin; row <= rMax; row++) {
				for (int column = cMin; column <= cMax; column++) {
					Point anchor = getAnchor(spanInfo, row, column);
					if (painted.add(anchor)) {
						paintCell(g, anchor.y, anchor.x, anchor.equals(editing));
					}
				}
			}
			rendererPane.removeAll();
		}

		private void paintCell(Graphics g, int row, int column, boolean fEditing) {
			Rectangle rect = table.getCellRect(row, column, true);
			if (rect.width <= 0 || rect.height <= 0) {
				return;
			}
			g.setColor(table.getGridColor());
			if (table.getShowHorizontalLines()) {
				g.drawLine(rect.x, rect.y + rect.height - 1, rect.x + rect.width - 1, rect.y + rect.height - 1);
			}
			if (table.getShowVerticalLines()) {
				g.drawLine(rect.x + rect.width - 1, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
			}

			Rectangle cellRect = table.getCellRect(row, column, false);
			if (fEditing) {
				Component editor = table.getEditorComponent();
				editor.setBounds(cellRect);
				editor.validate();
			} else {
				TableCellRenderer renderer = table.getCellRenderer(row, column);
				Component comp = table.prepareRenderer(renderer, row, column);
				rendererPane.paintComponent(g, comp, table, cellRect.x, cellRect.y,
						cellRect.width, cellRect.height, true);
			}
		}
	}
}
