package com.sec.ospwp.pages.tables;

import com.sec.ospwp.pages.AppTextBox;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A JTable whose cells hold components (AppTextBox and other ICellComponents, JLabel, JCheckBox,
 * JRadioButton, JButton). They are drawn and edited in place, and the editor hands back the same
 * object, so setValueAt gets the component itself. Other values use the usual renderers by column
 * class. The clipboard and find keys are bound here for every table AppTable builds.
 */
public class AppDataTable extends JTable {

	/// AppTextBox 및 컴포넌트 셀의 renderer
	private TableCellRenderer m_compRenderer = new CellComponentRenderer();
	/// Buttons start editing on one click, so the click reaches the button.
	private TableCellEditor m_buttonEditor = new CellComponentEditor(1);
	/// Other components need a double click, so a drag over the cells still selects them.
	private TableCellEditor m_compEditor = new CellComponentEditor(2);

	/**
	 * @param model the table model, one of the adapters over ITableModel
	 */
	public AppDataTable(TableModel model) {
		super(model);

		new AppHandlerCopy(this);
		new AppHandlerCut(this);
		new AppHandlerPaste(this);
		new AppHandlerClear(this);
		new AppHandlerFind(this);
	}

	/**
	 * Reads the column width only and never asks the model, since AppTableModel.isColHidden()
	 * calls this. AppTable.setColHidden() zeroes the preferred width at once, but the width
	 * follows only at the next layout, so both are checked.
	 * @param col view column index
	 */
	public boolean isColHidden(int col) {
		TableColumn column = getColumnModel().getColumn(col);
		return column.getPreferredWidth() <= 0 || column.getWidth() <= 0;
	}

	/**
	 * Component values get the component renderer; everything else, null included, goes by
	 * column class, so the String.class renderers AppTable sets still apply.
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {
		if (isCellComponent(getValueAt(row, column))) {
			return m_compRenderer;
		}
		return super.getCellRenderer(row, column);
	}

	public TableCellEditor getCellEditor(int row, int column) {
		Object value = getValueAt(row, column);
		if (value instanceof AbstractButton) {
			return m_buttonEditor;
		}
		if (isCellComponent(value)) {
			return m_compEditor;
		}
		return super.getCellEditor(row, column);
	}

	private static boolean isCellComponent(Object value) {
		return value instanceof ICellComponent || value instanceof JComponent;
	}

	/**
	 * AppTextBox is painted as a label with its own text, background and alignment, because it
	 * only stores the colour and alignment. A selected cell gets the selection colours. Other
	 * components are painted as they are.
	 */
	private static class CellComponentRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			if (value instanceof AppTextBox) {
				AppTextBox textBox = (AppTextBox) value;
				super.getTableCellRendererComponent(table, textBox.getText(), isSelected, hasFocus, row, column);
				if (!isSelected) {
					setBackground(textBox.getBackground());
				}
				setHorizontalAlignment(textBox.getHorizontalAlignment());
				return this;
			}
			if (value instanceof ICellComponent) {
				return ((ICellComponent) value).getComponent();
			}
			return (Component) value;
		}
	}

	/**
	 * Edits the component in place. getCellEditorValue() returns the cell's own object, which
	 * JTable.editingStopped() writes back through setValueAt.
	 */
	private static class CellComponentEditor extends AbstractCellEditor implements TableCellEditor {
		private int m_nClickCount = 1;
		private Object m_value = null;

		CellComponentEditor(int nClickCount) {
			m_nClickCount = nClickCount;
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
			m_value = value;
			if (value instanceof ICellComponent) {
				((ICellComponent) value).setOwner(table);
				return ((ICellComponent) value).getComponent();
			}
			return (Component) value;
		}

		public Object getCellEditorValue() {
			return m_value;
		}

		/**
		 * Mouse clicks must reach the click count; keys and programmatic calls always start.
		 */
		public boolean isCellEditable(EventObject e) {
			if (e instanceof MouseEvent) {
				return ((MouseEvent) e).getClickCount() >= m_nClickCount;
			}
			return true;
		}

		public boolean stopCellEditing() {
			if (m_value instanceof ICellComponent) {
				((ICellComponent) m_value).finishEditing();
			}
			return super.stopCellEditing();
		}
	}
}
