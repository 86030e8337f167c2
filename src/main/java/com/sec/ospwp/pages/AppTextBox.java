/*
 * Wraps a JTextField, as an ICellComponent, whose document filters input by one of the PTTN_*
 * character classes, an optional length limit and an optional numeric range. The constructor
 * stores pattern, range, length and default, builds the tooltip from them, then installs the inner
 * TextPattern document. TextPattern reads the outer fields on every insert, so later setter calls
 * change validation but not the tooltip. Rejected input calls toolTipEvent so the allowed values
 * appear. Numbers out of range are replaced by the default while typing and again in
 * finishEditing.
 */
package com.sec.ospwp.pages;

import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.pages.tables.ICellComponent;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AppTextBox implements ICellComponent	
{
    // Inner Static Variable
    public static final int PTTN_NULL		=  0;	// Null
    public static final int PTTN_DID_DIGIT	=  1;
    public static final int PTTN_HEX_ONLY	=  2;
    public static final int PTTN_IPADDRESS	=  3;
    public static final int PTTN_IPV4ADDRESS=  4;
    public static final int PTTN_IPV6ADDRESS=  5;
    public static final int PTTN_LCR_DIGIT	=  6;
    public static final int PTTN_MODIFY_DIGIT=  7;
    public static final int PTTN_MOH_ONLY	=  8;
    public static final int PTTN_NUM_ONLY	=  9;
    public static final int PTTN_NUM1_ONLY	= 10;
    public static final int PTTN_NUM2_ONLY	= 11;
	public static final int PTTN_TEL_ONLY	= 12;	
	public static final int PTTN_TEL1_ONLY	= 13;
	public static final int PTTN_TEL2_ONLY	= 14;
	public static final int PTTN_TEL3_ONLY	= 15;
	public static final int PTTN_TOLLDIGIT	= 16;
	public static final int PTTN_TOSFIELD	= 17;
	public static final int PTTN_NUM3_ONLY	= 18;
	public static final int PTTN_NUM4_ONLY	= 19;
	public static final int PTTN_EVENT1		= 20;
	public static final int PTTN_EVENT2		= 21;
	public static final int PTTN_NUM5_ONLY	= 22;
	public static final int PTTN_DESCRIPTION= 23;
	public static final int PTTN_TEL4_ONLY	= 24;
	public static final int PTTN_LABEL_NAME	= 25;
	public static final int PTTN_DTMF1		= 26;
	public static final int PTTN_OVERHEAD	= 27;
	public static final int PTTN_DELSCHEDULE= 28;
	public static final int PTTN_SECOND_LCR	= 29;
	public static final int PTTN_PASSWORD	= 30;
	public static final int PTTN_DESTINATION= 31;
	
	/**
	 * Highest valid code; setPattern maps any larger value to PTTN_NULL.
	 */
	public static final int PTTN_LAST		= 31;
	
    // Inner Variable
	private JTable			m_owner				= null;
	private JTextField		m_component			= null;
	private int				m_pattern			= 0;
	private int				m_minimum			= 0;
	private int				m_maximum			= 0;
	private int				m_length			= 0;
	/**
	 * Text restored when input is left empty, is not a number while a range is set, or falls
	 * outside the range.
	 */
	private String			m_default			= "";
	private String			m_toolTip			= "";
	private Color			m_backColor			= Color.WHITE;
	private int				m_horizontalAlignment	= SwingConstants.LEFT;
	
	/**
	 * Keyed by PTTN_* code. PTTN_NULL and PTTN_PASSWORD have no entry, and insertString skips the
	 * lookup for them.
	 */
	private static final Hashtable<Integer, String> m_htPattern = new Hashtable<Integer, String>();	// pattern;
	/**
	 * Allowed-character text for each PTTN_* code, used only to build the constructor's tooltip.
	 */
	private static final Hashtable<Integer, String> m_htTooltip;	// tooltip string;
	
	static
	{
		m_htPattern.put(PTTN_DELSCHEDULE,	"^[0-9a-zA-Z: ]*$");
		m_htPattern.put(PTTN_DESTINATION,	"^[0-9B-Db-dPpS -]*$");	

		m_htPattern.put(PTTN_DESCRIPTION, 	"^[0-9a-zA-Z ]*$");
		m_htPattern.put(PTTN_LABEL_NAME, 	"^[0-9a-zA-Z -]*$");
		m_htPattern.put(PTTN_EVENT1, 		"^[0-9a-zA-Z -]*$");
		m_htPattern.put(PTTN_EVENT2, 		"^[0-9abcd#*?]*$");
		m_htPattern.put(PTTN_DTMF1,			"^[0-9abcd*.#&;,W]*$");
		m_htPattern.put(PTTN_OVERHEAD,		"^[0-9H;W&,$]*$");
		m_htPattern.put(PTTN_DID_DIGIT,		"^[0-9*#a-fA-F]*$");
		m_htPattern.put(PTTN_HEX_ONLY,		"^[0-9a-fA-F]*$");
		m_htPattern.put(PTTN_IPADDRESS,		"^[0-9a-fA-F:.]*$");
		m_htPattern.put(PTTN_IPV4ADDRESS,	"^[0-9.]*$");
		m_htPattern.put(PTTN_IPV6ADDRESS,	"^[0-9a-fA-F:]*$");
		m_htPattern.put(PTTN_LCR_DIGIT,		"^[0-9*#cClLrR]*$");
		m_htPattern.put(PTTN_SECOND_LCR,	"^[0-9*#aAcClLrR]*$");
		m_htPattern.put(PTTN_MODIFY_DIGIT,	"^[0-9*#cCpP]*$");
		m_htPattern.put(PTTN_MOH_ONLY,		"^[0-9*#tToOnNeE]*$");
		m_htPattern.put(PTTN_NUM_ONLY,		"^[0-9]*$");
		m_htPattern.put(PTTN_NUM1_ONLY,		"^[0-9*]*$");
		m_htPattern.put(PTTN_NUM2_ONLY,		"^[0-9,]*$");
		m_htPattern.put(PTTN_NUM3_ONLY,		"^[0-9*#a-cA-C]*$");
		m_htPattern.put(PTTN_NUM4_ONLY,		"^[0-9*#aAcC]*$");
		m_htPattern.put(PTTN_NUM5_ONLY,		"^[0-9*#pP]*$");
		m_htPattern.put(PTTN_TEL_ONLY,		"^[0-9*#]*$");
		m_htPattern.put(PTTN_TEL1_ONLY,		"^[0-9*#ABD]*$");
		m_htPattern.put(PTTN_TEL2_ONLY,		"^[0-9*#FP]*$");
		m_htPattern.put(PTTN_TEL3_ONLY,		"^[0-9*#CFP\\[\\]]*$");
		m_htPattern.put(PTTN_TEL4_ONLY,		"^[0-9*#bB]*$");
		m_htPattern.put(PTTN_TOLLDIGIT,		"^[0-9*xyzeXYZE]*$");
		m_htPattern.put(PTTN_TOSFIELD,		"^[0-1]*$");
	}
	
	static
	{
		m_htTooltip = new Hashtable<Integer, String>();	// tooltip string;
		
		m_htTooltip.put(PTTN_DELSCHEDULE,	"0 ~ 9, A ~ Z, a ~ z, :, space");
		m_htTooltip.put(PTTN_DESCRIPTION, 	"0 ~ 9, A ~ Z, a ~ z, space");
		m_htTooltip.put(PTTN_LABEL_NAME, 	"0 ~ 9, a ~ z, A ~ Z, space");
		m_htTooltip.put(PTTN_EVENT1, 		"0 ~ 9, A ~ Z, a ~ z, space, -");
		m_htTooltip.put(PTTN_EVENT2, 		"0 ~ 9, a, b, c, d, #, *, ?");
		m_htTooltip.put(PTTN_DTMF1,			"0 ~ 9, a ~ d, *, ., #, &, ;, ,, W");
		m_htTooltip.put(PTTN_OVERHEAD,		"0 ~ 9, H, W, &, $, ;, ,");
		m_htTooltip.put(PTTN_DID_DIGIT,		"0 ~ 9, *, #, a ~ f, A ~ F");
		m_htTooltip.put(PTTN_HEX_ONLY,		"0 ~ 9, a ~ f, A ~ F");
		m_htTooltip.put(PTTN_IPADDRESS,		"0 ~ 9, a ~ f, A ~ F, :, .");
		m_htTooltip.put(PTTN_IPV4ADDRESS,	"0 ~ 9, .");
		m_htTooltip.put(PTTN_IPV6ADDRESS,	"0 ~ 9, a ~ f, A ~ F, :");
		m_htTooltip.put(PTTN_LCR_DIGIT,		"0 ~ 9, *, #, c, C, l, L, r, R");
		m_htTooltip.put(PTTN_SECOND_LCR,	"0 ~ 9, *, #, a, A, c, C, l, L, r, R");
		m_htTooltip.put(PTTN_MODIFY_DIGIT,	"0 ~ 9, *, #, c, C, p, P");
		m_htTooltip.put(PTTN_MOH_ONLY,		"0 ~ 9, *, #, e, E, n, N, o, O, t, T");
		m_htTooltip.put(PTTN_NUM_ONLY,		"0 ~ 9");
		m_htTooltip.put(PTTN_NUM1_ONLY,		"0 ~ 9, *");
		m_htTooltip.put(PTTN_NUM2_ONLY,		"0 ~ 9, ,");
		m_htTooltip.put(PTTN_NUM3_ONLY,		"0 ~ 9, *, #, a ~ c, A ~ C");
		m_htTooltip.put(PTTN_NUM4_ONLY,		"0 ~ 9, *, #, a, c, A, C");
		m_htTooltip.put(PTTN_NUM5_ONLY,		"0 ~ 9, *, #, p, P");
		m_htTooltip.put(PTTN_TEL_ONLY,		"0 ~ 9, *, #");
		m_htTooltip.put(PTTN_TEL1_ONLY,		"0 ~ 9, *, #, A, B, D");
		m_htTooltip.put(PTTN_TEL2_ONLY,		"0 ~ 9, *, #, F, P");
		m_htTooltip.put(PTTN_TEL3_ONLY,		"0 ~ 9, *, #, C, F, P, [, ]");
		m_htTooltip.put(PTTN_TEL4_ONLY,		"0 ~ 9, *, #, b, B");
		m_htTooltip.put(PTTN_TOLLDIGIT,		"0 ~ 9, *, e, E, x, X, y, Y, z, Z");
		m_htTooltip.put(PTTN_TOSFIELD,		"0, 1");
	}

	public AppTextBox()
	{
		this(PTTN_NULL, 0, 0, 0, "");
	}
	
	public AppTextBox(int pttn, int len)
	{
		this(pttn, len, 0, 0, "");
	}
	
	public AppTextBox(int pttn, int len, int min, int max)
	{
		this(pttn, len, min, max, "");
	}
	
	/**
	 * The integer default becomes its decimal string, e.g. 5 becomes "5".
	 */
	public AppTextBox(int pttn, int len, int min, int max, int iDefault)
	{
		this(pttn, len, min, max, iDefault+"");
	}
	
	public AppTextBox(int pttn, int len, int min, int max, String sDefault)
	{
		// The setters run before the tooltip is built because it reads m_maximum, m_minimum,
		// m_pattern and m_length, and setRange may swap the bounds first.
		setPattern(pttn);
		setRange(min, max);
		setLength(len);
		setDefault(sDefault);
		
		m_toolTip = AppGlobal.getText("Available Values");
		// A positive maximum takes precedence: e.g. (PTTN_NUM_ONLY, 3, 0, 255) appends ": 0 ~ 255"
		// and shows neither the character list nor the length.
		if (m_maximum > 0)
		{
			m_toolTip += ": "+m_minimum+" ~ "+m_maximum;
		}
		else if (m_pattern == PTTN_NULL)								// all character;
		{
			m_toolTip += ": "+AppGlobal.getText("All Characters");
			m_toolTip += " - "+AppGlobal.getText("Maximun Length")+": "+m_length;
		}
		else 															// custom define character;
		{
			m_toolTip += ": "+m_htTooltip.get(m_pattern);
			m_toolTip += " - "+AppGlobal.getText("Maximun Length")+": "+m_length;
		}
		
		m_component = new JTextField();
		// The document is installed before any text is set, so every later setText goes through
		// TextPattern's checks.
		m_component.setDocument(new TextPattern());

		setTooltipText(m_toolTip);
	}
	public String getText()
	{
	    return m_component.getText().trim();
	}
	public void setText(String strText)
	{
	    m_component.setText(strText.trim());
	}
	public void setTooltipText(String strTooltipText)
	{
	    m_component.setToolTipText(strTooltipText.trim());
	}
	public void setPattern(int pattern)
	{
	    // Codes above PTTN_LAST fall back to PTTN_NULL, which has no character pattern.
	    if (pattern > PTTN_LAST)
	        m_pattern = PTTN_NULL;
	    else
	        m_pattern = pattern;
	}
	public void setRange(int min, int max)
	{
		m_minimum	= min;
		m_maximum	= max;
		
		// Bounds are stored in order: setRange(100, 10) gives minimum 10 and maximum 100.
		if (min > max)
		{
			m_minimum = max;
			m_maximum = min;
		}
	}
	public void setLength(int len)
	{
	    m_length = len;
	}
	
	
	
	public void setDefault(String sDefault)
	{
	    m_default = sDefault.trim();
	}
	
	// sends a Ctrl+F1 key press to the text field to show its tooltip
	public void toolTipEvent()
	{
		// Called after each rejected insert and each range reset, so the allowed values appear
		// without hovering.
		m_component.dispatchEvent(new KeyEvent(m_component, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_MASK, KeyEvent.VK_F1));
	}
	
	///////////////////////////////////////////////////////////////////////////
	//=>
	//=> Class Name		: TextPattern
	//=> Parents		: PlainDocument
	//=> Note			: text pattern check class; 
	//=>
	///////////////////////////////////////////////////////////////////////////
	class TextPattern extends PlainDocument 
	{
		/**
		 * Scratch values reused by each insert's range check.
		 */
		String	m_inText 		= "";
		int 	m_inValue		= 0;
		boolean	m_bResult		= true;
		
		// insert string of jtextfield;
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException 
		{
			if (str == null) return;
			
			// The whole inserted chunk must match, so a paste with one bad character is dropped
			// entirely; an empty chunk always matches.
			if ( m_htPattern.containsKey(m_pattern) )
			{
				if (!(Pattern.matches(m_htPattern.get(m_pattern), str)))
				{
					toolTipEvent();
					return;
				}
			}
		   
			// With no length limit and no range, nothing below is checked.
			if ( m_length <= 0 && m_maximum <= 0 )				// no length-limit, no range;
			{
				super.insertString(offset, str, attr);
			}
			else if ( m_length <= 0 || (getLength() + str.length()) <= m_length ) 	// length limit or range;
			{
				super.insertString(offset, str, attr);
				if (m_maximum > 0)
				{
					m_bResult 	= true;
					// The range check parses the field's full text after the insert, not just the
					// new chunk.
					m_inText 	= m_component.getText().trim();
					try	{
						m_inValue 	= Integer.parseInt(m_inText);
						// Only the maximum is enforced while typing, and only once the text has at
						// least as many digits as the minimum: with min 10 and max 200, "3" and
						// "30" pass but "300" is reset. The minimum is left to finishEditing.
						if (m_inText.length() >= String.format("%d", m_minimum).length() && m_inValue > m_maximum) { m_bResult = false; }
					}
					catch (NumberFormatException ne) { m_bResult = false;}
					
					if (!m_bResult)	
					{
						// The default is itself inserted through this document, so it is checked
						// like typed text.
						m_component.setText(m_default);
			        	toolTipEvent();
					}
				}
			}
			else
			{
				// Input that would exceed the length limit is dropped, and only the tooltip is
				// shown.
				toolTipEvent();
			}
		}
	}
	
	public void finishEditing()
	{
		String	strData	= m_component.getText();
		
		if ( strData.equals("") )
		{
			m_component.setText(m_default);
		}
		
		// Non-empty text is parsed and checked against both bounds when a range is set, e.g. with
		// min 10, "5" passed typing but is reset here.
		if (!strData.equals("") && m_maximum > 0)
		{
			int value = Integer.parseInt(m_component.getText().trim());
			if (value < m_minimum || value > m_maximum)
			{
				m_component.setText(m_default);
			}
		}
	}

	public JComponent getComponent() 	{ return m_component; 	}
	public JTable getOwner() 			{ return m_owner; 		}
	public void setOwner(JTable table) 	{ m_owner = table;		}
	public String toString()			{ return getText();		}
	
	private String getClearText()
	{
		// With a range, clearing shows the minimum, e.g. "10", so the field starts inside the
		// range; otherwise it becomes empty.
		if (m_maximum > 0)
			return m_minimum+"";
		else
			return "";
	}
	
	public void clear() 
	{
		m_component.setText(getClearText());
	}
	
	public boolean checkValue(String strData)
	{
		return true;
	}
	
	public void fromString(String strData)
	{
		setText(strData.trim());
	}
	public void setMouseListener(MouseListener listener)
	{
		m_component.addMouseListener(listener);
	}
	
	public void setBackground(Color back)
	{
		m_backColor = back;
	}
	public Color getBackground()
	{
		return m_backColor;
	}
	
	public void setHorizontalAlignment(int alignment)
	{
		m_horizontalAlignment = alignment;
	}
	public int getHorizontalAlignment()
	{
		return m_horizontalAlignment;
	}
	
}
