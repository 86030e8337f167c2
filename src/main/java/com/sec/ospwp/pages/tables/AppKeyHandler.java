package com.sec.ospwp.pages.tables;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * 이름 : AppKeyHandler
 * 설명 : 테이블의 단축키 하나를 처리하는 Class의 부모.
 * 		 The constructor binds the key to the command in the table's input map and the command
 * 		 to runAction() in its action map.
 */
public abstract class AppKeyHandler {
	/// 단축키가 등록된 테이블
	protected JTable m_table = null;

	/**
	 * A key without modifiers, such as Delete.
	 * @param table the table to bind to
	 * @param keyCode KeyEvent.VK_* code
	 * @param command the action map key
	 */
	public AppKeyHandler(JTable table, int keyCode, String command) {
		this(table, keyCode, 0, command);
	}

	/**
	 * The binding goes into the table's own WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map, which is
	 * looked up before the map JTable's UI puts its own ctrl C/X/V into, so it overrides them. The
	 * table's own maps survive updateUI().
	 * @param table the table to bind to
	 * @param keyCode KeyEvent.VK_* code
	 * @param modifiers modifier mask such as KeyEvent.CTRL_MASK
	 * @param command the action map key
	 */
	public AppKeyHandler(JTable table, int keyCode, int modifiers, String command) {
		m_table = table;
		m_table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(keyCode, modifiers), command);
		m_table.getActionMap().put(command, new AbstractAction(command) {
			public void actionPerformed(ActionEvent e) {
				runAction();
			}
		});
	}

	/**
	 * Runs the command on the table.
	 */
	public abstract void runAction();

	/**
	 * @return the action map key of this handler
	 */
	public abstract String getKeyCommand();

	/**
	 * AppTable hides a row by giving it height 0.
	 */
	protected boolean isRowHidden(int row) {
		return m_table.getRowHeight(row) <= 0;
	}

	/**
	 * AppTable hides a column by giving it width 0.
	 */
	protected boolean isColHidden(int col) {
		return ((AppDataTable) m_table).isColHidden(col);
	}
}
