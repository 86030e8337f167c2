package com.sec.ospwp.pages.tables;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * 이름 : AppHandlerCut
 * 설명 : Clipboard Socket의 "Cut"명령을 처리하는 Class, 
 * 		 화상대 AppHandlerCut의 다시보기
 */
public class AppHandlerCut extends AppKeyHandler {
	/// Cut의 명령어
	public static final String KEY_COMMAND = "Cut";
	
	public AppHandlerCut(JTable table) {
		// Bound to Ctrl+X.
		super(table, KeyEvent.VK_X, KeyEvent.CTRL_MASK, KEY_COMMAND);
	}

	public void runAction () {
		StringBuffer strBuffer = new StringBuffer();
		
		int iSelectedColCount = m_table.getSelectedColumnCount();
		int iSelectedRowCount = m_table.getSelectedRowCount();
	
		int[] arrSelectedRows = m_table.getSelectedRows();
		int[] arrSelectedCols = m_table.getSelectedColumns();
		
		// An empty selection does nothing.
		if (arrSelectedRows.length != 0 && arrSelectedCols.length != 0) {
			// check compose selected rows or columns...
			if (((iSelectedRowCount - 1) != (arrSelectedRows[arrSelectedRows.length-1]-arrSelectedRows[0]) ||
					iSelectedRowCount != (arrSelectedRows.length)) || 
					((iSelectedColCount - 1) != (arrSelectedCols[arrSelectedCols.length-1]-arrSelectedCols[0])) ||
					iSelectedColCount != (arrSelectedCols.length)) {
				// A non-contiguous selection copies and clears nothing.
				JOptionPane.showMessageDialog(null, "Invalid Copy Selection", "Invalid Copy Selection", JOptionPane.ERROR_MESSAGE);
				return;
			} else {
	
				int iLastCol = iSelectedColCount - 1;
				while (iLastCol > 0 && isColHidden(arrSelectedCols[iLastCol])) iLastCol--;	// no tab after the last visible column
				// Same copy step as AppHandlerCopy.
				for (int i = 0; i < iSelectedRowCount; i++) {
					// check the rows hidden....
					if (isRowHidden(arrSelectedRows[i])) {
						continue;
					}
	
					for (int j = 0; j < iSelectedColCount; j++) {
						// check the columns hidden...
						Object aCellComp = m_table.getValueAt(arrSelectedRows[i], arrSelectedCols[j]);
						if (!isColHidden(arrSelectedCols[j])) {
							strBuffer.append(aCellComp == null ? "" : AppSearchTableDlg.getCellText(aCellComp));
		
							if (j < iLastCol) {
								strBuffer.append("\t");
							}
						}
					}
					strBuffer.append("\n");
				}
				// The clipboard is written before clearing, so cells left uncleared below are
				// still copied.
				AppClipboardManager.getInstance().write(strBuffer.toString());

				// check compose selected rows or columns...
				if (((iSelectedRowCount - 1) == (arrSelectedRows[arrSelectedRows.length-1]-arrSelectedRows[0]) && 
						iSelectedRowCount == (arrSelectedRows.length)) && 
						((iSelectedColCount - 1) == (arrSelectedCols[arrSelectedCols.length-1]-arrSelectedCols[0])) &&
						iSelectedColCount == (arrSelectedCols.length)) {
				} else {
					JOptionPane.showMessageDialog(null, "Invalid Delete Selection", "Input Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Same clear step as AppHandlerClear, but like the copy loop it skips a cell in a
				// hidden row or column, so only copied cells are cleared.
				for (int i = 0; i < iSelectedRowCount; i++) {
					for (int j = 0; j < iSelectedColCount; j++) {
						Object aCellComp = m_table.getValueAt(arrSelectedRows[i], arrSelectedCols[j]);
						boolean fEditable = m_table.isCellEditable(arrSelectedRows[i], arrSelectedCols[j]);
				
						// check the cell is editable state.
						if (aCellComp instanceof ICellComponent && fEditable &&	
							!(isColHidden(arrSelectedCols[j]) || isRowHidden(arrSelectedRows[i]))) {
							((ICellComponent)aCellComp).clear();
							m_table.setValueAt(aCellComp, arrSelectedRows[i], arrSelectedCols[j]);	
						}
					}
				}
				m_table.updateUI();
			}
		}
	}

	public String getKeyCommand() { 
		return KEY_COMMAND; 
	}
}
