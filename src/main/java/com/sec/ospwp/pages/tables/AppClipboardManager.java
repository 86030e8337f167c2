package com.sec.ospwp.pages.tables;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/**
 * 이름 : AppClipboardManager
 * 설명 : Clipboard Manager Class
 * 		  화상대 AppClipboardManager다시 보기
 */

public class AppClipboardManager {
	/// Clip board manager singletone instance...
	protected static AppClipboardManager s_manager = null;
	
	/// 시스템 클립보드 객체
	protected Clipboard m_clipboard = null;

	/**
	 * hide constructor
	 */
	protected AppClipboardManager () {
		// Fetched once. getSystemClipboard throws HeadlessException when no display is available.
		m_clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();	
	}

	/**
	 * Created on first call, then the same instance is returned.
	 */
	public static AppClipboardManager getInstance() {
		if (s_manager == null) {
			s_manager = new AppClipboardManager();
		}

		return s_manager;
	}

	/**
	 * String data를 clipboard에 write.
	 * @param strData String data to write.
	 */
	public void write(String strData) {
		StringSelection strSelection = new StringSelection(strData);
		// StringSelection is also a ClipboardOwner, so it is passed as the owner to be told when
		// other content replaces it.
		m_clipboard.setContents(strSelection, strSelection);
	}

	/**
	 * Returns the clipboard text, or null when the content is not a string or cannot be read.
	 */
	public String read() {
		try {
			return (String)m_clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			// 문자열로 읽을 수 없으면 null을 반환한다.
		}

		return null;
	}
}
