/*
 * Gives each status-bar entry centred, transparent label text with a tooltip, and shows any
 * non-empty text inside square brackets.
 */
package com.sec.ospwp.main;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 
 * StatusLabel
 * StatusBar 의 Label 이다.
 */
class StatusLabel extends JLabel
{
	////////////////////////////////////////////////////////////////////////////
	/**
	 * StatusLabel() : Constructor
	 */
	public StatusLabel()
	{
		this("", "");
	}


	////////////////////////////////////////////////////////////////////////////
	/**
	 * StatusLabel() : Constructor
	 */
	public StatusLabel(String strText, String ttText)
	{
		setText(strText);

		setToolTipText(ttText);
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(false);
	}

	@Override
	public void setText(String strText)
	{
		// For example, "None" is shown as "[ None ]". A null argument throws, because equals is
		// called on it.
		if(strText.equals(""))
			super.setText("");
		else
			super.setText("[ " + strText + " ]");
	}
}
