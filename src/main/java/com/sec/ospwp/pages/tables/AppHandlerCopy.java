/*
 * Copies the selected block of table cells to the system clipboard as tab-separated text on
 * Ctrl+C. runAction rejects a non-rectangular selection with an error dialog. It then writes each
 * visible row as its visible cells' texts joined by tabs and ended by a newline, the format
 * AppExcelClipParser reads back on paste. An empty selection does nothing.
 */
package com.sec.ospwp.pages.tables;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * 이름 : AppHandlerCopy
 * 설명 : Clipboard Socket의 "Copy"명령을 처리하는 Class, 
 * 		 화상대 AppHandlerCopy의 다시보기
 */
public class AppHandlerCopy extends AppKeyHandler {
	/// Copy의 명령어
	public static final String KEY_COMMAND = "Copy";

	public AppHandlerCopy(JTable table) {
		super(table, KeyEvent.VK_C, KeyEvent.CTRL_MASK, KEY_COMMAND);
	}

	public void runAction () {
		StringBuffer strBuffer = new StringBuffer();
		
		int iSelectedColCount = m_table.getSelectedColumnCount();
		int iSelectedRowCount = m_table.getSelectedRowCount();
	
		int[] arrSelectedRows = m_table.getSelectedRows();
		int[] arrSelectedCols = m_table.getSelectedColumns();
	
		if (arrSelectedRows.length != 0 && arrSelectedCols.length != 0) {
			// check compose selected rows or columns...
			if (((iSelectedRowCount - 1) != (arrSelectedRows[arrSelectedRows.length-1]-arrSelectedRows[0]) ||
					iSelectedRowCount != (arrSelectedRows.length)) || 
					((iSelectedColCount - 1) != (arrSelectedCols[arrSelectedCols.length-1]-arrSelectedCols[0])) ||
					iSelectedColCount != (arrSelectedCols.length)) {
				JOptionPane.showMessageDialog(null, "Invalid Copy Selection", "Invalid Copy Selection", JOptionPane.ERROR_MESSAGE);
				return;
			} else {
	
				// iLastCol is the position of the last visible selected column, so no tab follows
				// it; with columns {0,1,2} and column 2 hidden, a row copies as "a\tb\n".
				int iLastCol = iSelectedColCount - 1;
				while (iLastCol > 0 && isColHidden(arrSelectedCols[iLastCol])) iLastCol--;	// no tab after the last visible column
				for (int i = 0; i < iSelectedRowCount; i++) {
					// check the rows hidden....
					if (isRowHidden(arrSelectedRows[i])) {
						// A hidden row is left out entirely, including its newline.
						continue;
					}
					
					for (int j = 0; j < iSelectedColCount; j++) {
						// check the columns hidden...
						Object aCellComp = m_table.getValueAt(arrSelectedRows[i], arrSelectedCols[j]);
						if (!isColHidden(arrSelectedCols[j])) {
							
							// A null value copies as an empty cell; other values go through
							// AppSearchTableDlg.getCellText.
							strBuffer.append(aCellComp == null ? "" : AppSearchTableDlg.getCellText(aCellComp));
			
							if (j < iLastCol) {
								strBuffer.append("\t");
							}
						}
					}
					strBuffer.append("\n");
				}
				
	
				AppClipboardManager.getInstance().write(strBuffer.toString());
			}
		}
	}
	
	public String getKeyCommand() {
		return KEY_COMMAND; 
	}
}
