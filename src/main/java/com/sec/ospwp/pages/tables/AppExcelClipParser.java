/*
 * Splits tab- and newline-separated clipboard text into a grid of strings. A tab ends a cell, and
 * a newline ends both a cell and a row. The row count and widest column count are kept for the
 * paste handler, and rows may hold fewer cells than that count.
 */
package com.sec.ospwp.pages.tables;

import java.util.Vector;

/**
 * 이름 : AppExcelClipParser
 * 설명 : Excel Clipboard parser 
 * 		  화상대 AppExcelClipParser
 */

public class AppExcelClipParser {
	private int m_iRowCount = 0;
	private int m_iColumnCount = 0;
	
	Vector<Vector<String>> m_dataVector = null;

	/**
	 * 생성자
	 * @param strExcelClip 
	 */
	public AppExcelClipParser (String strExcelClip) {
		m_dataVector = new Vector<Vector<String>>(0);
		parseExcelClip(strExcelClip);
	}

	public int getRowCount() {
		return m_iRowCount;
	}

	public int getColumnCount() {
		return m_iColumnCount;
	}

	/**
	 * Missing cells read as "": Vector.elementAt throws ArrayIndexOutOfBoundsException for a short
	 * row or a row past the end.
	 */
	public String getValueAt(int row, int col) {
		try {
			return m_dataVector.elementAt(row).elementAt(col);
		} catch (ArrayIndexOutOfBoundsException e) {
			return "";
		}
	}

	private void parseExcelClip(String strExcelClip) {
		StringBuffer strBuf = new StringBuffer();
		Vector<String> rowVector = new Vector<String>(0);
		char chCurrent;
		int iCurColumn = 0;

		int iMaxPosition = strExcelClip.length();
		for (int i = 0; i < iMaxPosition; i++) {
			chCurrent = strExcelClip.charAt(i);
			switch (chCurrent) {
			case '\t':
				rowVector.add(strBuf.toString());
				strBuf.setLength(0);
				iCurColumn++;
			break;
		
			case '\n':
				rowVector.add(strBuf.toString());
				strBuf.setLength(0);
				iCurColumn++;
	
				// The column count is the widest row; "a\tb\nc\n" gives 2 rows and 2 columns, and
				// row 1 holds one cell.
				m_iColumnCount = Math.max(m_iColumnCount, iCurColumn);
				iCurColumn = 0;
	
				m_dataVector.add(rowVector);
				m_iRowCount++;
				rowVector = new Vector<String>(0);
			break;
	
			default:
				strBuf.append(chCurrent);
			break;
			}
		}
	
		// Text after the last newline is kept only when the input has no tab or newline at all,
		// which makes a single 1x1 cell. "x" gives one row holding "x", while "a\tb" with no
		// newline gives 0 rows.
		if (iMaxPosition != 0 && rowVector.size() == 0 && m_dataVector.size() == 0) {
			rowVector.add(strBuf.toString());
			m_dataVector.add(rowVector);
	
			m_iRowCount = 1;
			m_iColumnCount = 1;
		}
	}
}
