/*
 * Makes a Swing text document accept an insert only if the whole inserted chunk matches a regular
 * expression and the total length stays within a limit, upper-casing accepted text when asked.
 */
package com.sec.ospwp.pages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AppPattern extends PlainDocument 
{
	private int 	m_limit			= 0;
	private boolean	m_toUppercase	= false;
	private String	m_pattern		= "";
	
	public AppPattern(int limit, String pattern) 
	{
		m_limit 	= limit;
    	m_pattern	= pattern;
	}
	public AppPattern(boolean upper, int limit, String pattern) 
	{
		m_toUppercase	= upper;
		m_limit 		= limit;
    	m_pattern		= pattern;
	}
	
	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException 
	{
		if (str == null) return;
		
		// The pattern is compiled on every insert and checked before upper-casing, so it must
		// accept the text as typed; a chunk that fails or would exceed m_limit is dropped without
		// notice.
		Pattern p		= Pattern.compile(m_pattern);
		Matcher m		= p.matcher(str);
		boolean fit		= m.matches();
		
		if (!fit) return;
		if ((getLength() + str.length()) <= m_limit) 
		{
			if ( m_toUppercase ) str = str.toUpperCase();
			super.insertString(offset, str, attr);
		}
	}
}
