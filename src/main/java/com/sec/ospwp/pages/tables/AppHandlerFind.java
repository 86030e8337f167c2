package com.sec.ospwp.pages.tables;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * 이름 : AppHandlerFind
 * 설명 : Clipboard Socket의 "Find"명령을 처리하는 Class, 
 * 		 화상대 AppHandlerFind의 다시보기
 */
public class AppHandlerFind extends AppKeyHandler {
	/// Find의 명령어
	public static final String KEY_COMMAND = "Find";
	
	/**
	 * constructor
	 * @param table
	 */
	public AppHandlerFind(JTable table) {
		// Bound to Ctrl+F.
		super(table, KeyEvent.VK_F, KeyEvent.CTRL_MASK, KEY_COMMAND);
	}
	
	public void runAction() {
		// Opens the search dialog for this table; no selection is needed.
		AppSearchTableDlg.showDlg(m_table);
	}

	public String getKeyCommand() { 
		return KEY_COMMAND; 
	}
}
