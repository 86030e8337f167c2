/*
 * Clears the selected table cells when the Delete key triggers the "Clear" command. runAction
 * first requires one rectangular block of rows and columns. It then calls clear() on the editable
 * ICellComponent values in that block, writes each one back through setValueAt and repaints the
 * table.
 */
package com.sec.ospwp.pages.tables;

import com.sec.ospwp.comm.AppGlobal;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * 이름 : AppHandlerClear
 * 설명 : Clipboard Socket의 "Clear"명령을 처리하는 Class, 
 * 		 화상대 AppHandlerClear의 다시보기
 */
public class AppHandlerClear extends AppKeyHandler {
	/// ClearKey의 명령어
	public static final String KEY_COMMAND = "Clear";

	public AppHandlerClear(JTable table) {
		super(table, KeyEvent.VK_DELETE, KEY_COMMAND);
	}

	public void runAction() {
		int iSelectedColCount = m_table.getSelectedColumnCount();
		int iSelectedRowCount = m_table.getSelectedRowCount();
		
		// A block is accepted only when, for both rows and columns, the count equals the last
		// index minus the first plus one. Rows {2,3,5} give a count of 3 against 5-2+1=4 and are
		// rejected, and so is an empty selection.
		int[] arrSelectedRows = m_table.getSelectedRows();
		int[] arrSelectedCols = m_table.getSelectedColumns();
	
		// check compose selected rows or columns...
		if (arrSelectedRows.length != 0 && arrSelectedCols.length != 0 &&
				((iSelectedRowCount - 1) == (arrSelectedRows[arrSelectedRows.length-1]-arrSelectedRows[0]) && 
				iSelectedRowCount == (arrSelectedRows.length) && 
				((iSelectedColCount - 1) == (arrSelectedCols[arrSelectedCols.length-1]-arrSelectedCols[0])) &&
				iSelectedColCount == (arrSelectedCols.length))) {
		} else {
			AppGlobal.showErrorMessage("Invalid Delete Selection");
			return;
		}
	
		for (int i = 0; i < iSelectedRowCount; i++) {
			for (int j = 0; j < iSelectedColCount; j++) {
				Object aCellComp = m_table.getValueAt(arrSelectedRows[i], arrSelectedCols[j]);
				boolean fEditable = m_table.isCellEditable(arrSelectedRows[i], arrSelectedCols[j]);
	
				// check the cell is editable state.
				if (aCellComp instanceof ICellComponent && fEditable && 
					 !(isColHidden(arrSelectedCols[j]) && isRowHidden(arrSelectedRows[i]))) {
					((ICellComponent)aCellComp).clear();
					// Writing the same object back lets the table model see the cleared value. A
					// cell is skipped only when both its row and its column are hidden.
					m_table.setValueAt(aCellComp, arrSelectedRows[i], arrSelectedCols[j]);
				}
			}
		}
		m_table.updateUI();
	}

	public String getKeyCommand() { 
		return KEY_COMMAND; 
	}
}
