/*
 * Pastes tab-separated clipboard text into the table on Ctrl+V. runAction picks the target area
 * and parses the clipboard with AppExcelClipParser. It then walks the visible target cells and
 * writes a clip value into each editable ICellComponent whose checkValue accepts it. Any
 * exception, such as a clipboard with no text, is printed and ends the paste.
 */
package com.sec.ospwp.pages.tables;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * 이름 : AppHandlerPaste
 * 설명 : Clipboard Socket에 "Paste"명령을 처리하는 Class, ctrl-v key
 * 		 화상대 AppHandlerPaste의 다시보기
 */

public class AppHandlerPaste extends AppKeyHandler {
	/// Paste의 명령어
	public static final String KEY_COMMAND = "Paste";

	/**
	 * Construct a AppHandlerPaste instance.
	 * @param table table instance
	 */
	public AppHandlerPaste(JTable table) {
		super (table, KeyEvent.VK_V, KeyEvent.CTRL_MASK, KEY_COMMAND);
	}
	
	public void runAction() {
		int[] arrSelectedRows = null;
		int[] arrSelectedCols = null;
		int nRowCount = 0, nColCount = 0;
		boolean isSingleSelect = false;
		
		arrSelectedRows = m_table.getSelectedRows();
		arrSelectedCols = m_table.getSelectedColumns();
	
		// check selection
		if (arrSelectedRows.length == 0 || arrSelectedCols.length == 0){
			return;
		}
		
		// if selected a single cell then set plugin columns and rows count.
		if (arrSelectedRows.length == 1 && arrSelectedCols.length == 1) {
			// A single selected cell extends the target to the table's bottom-right corner; in a
			// 10-row, 5-column table, cell (7,2) gives 3 rows and 3 columns, later cut to the clip
			// size.
			nRowCount = m_table.getRowCount() - arrSelectedRows[0];
			nColCount = m_table.getColumnCount() - arrSelectedCols[0];
			isSingleSelect = true;
		} else {
			// A larger selection keeps its own size, and the clip repeats across it through the
			// modulo below.
			nRowCount = arrSelectedRows.length;
			nColCount = arrSelectedCols.length;
			isSingleSelect = false;
		}
		
		try {			
			String strValue = null;
			AppExcelClipParser clipParser = new AppExcelClipParser(AppClipboardManager.getInstance().read());
			int nRow = 0, nCol = 0;
			
			for (int i = 0; i < nRowCount; i++) {
				int nCurRow = isSingleSelect ? (arrSelectedRows[0] + i) : arrSelectedRows[i];
				
				if (isRowHidden(nCurRow)) {
					continue;
				}
				
				for (int j = 0; j < nColCount; j++) {
					int nCurCol = isSingleSelect ? (arrSelectedCols[0] + j) : arrSelectedCols[j];
					if (isColHidden(nCurCol)) {
						continue;
					}
					
					Object aCellComp = m_table.getValueAt(nCurRow, nCurCol);
					boolean fEditable = m_table.isCellEditable(nCurRow, nCurCol);
					
					if (aCellComp instanceof ICellComponent && fEditable) {
						// nRow and nCol index the clip, not the table. Hidden rows and columns are
						// skipped without using a clip value, so a 2x2 clip pasted into a 4x4
						// selection repeats every two visible cells. An empty clip has zero rows,
						// so the modulo throws and the catch ends the paste.
						strValue = clipParser.getValueAt(nRow % clipParser.getRowCount(), nCol % clipParser.getColumnCount());
						
						ICellComponent comp = (ICellComponent)m_table.getValueAt(nCurRow, nCurCol);
						if (comp != null) {
							if (comp.checkValue(strValue)) {
								comp.fromString(strValue);
								m_table.setValueAt(comp, nCurRow, nCurCol);
							}

							// nCol advances even when checkValue rejects the value, so a rejected
							// cell still uses up its clip value; in single-cell mode the row stops
							// after the clip's last column.
							nCol++;
							if (isSingleSelect && nCol > clipParser.getColumnCount() - 1) {
								break;
							}
						}
					}
				}
				nCol = 0;
				nRow++;
				
				// nRow advances for each visible target row, and a single-cell paste stops after
				// the clip's last row, so the clip is placed only once.
				if (isSingleSelect && nRow > clipParser.getRowCount() - 1) {
					break;
				}
			}
			m_table.updateUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getKeyCommand() { 
		return KEY_COMMAND; 
	}
}
