/*
 * Holds one page's layout description and traffic state as entries of a single Hashtable under
 * fixed string keys. The constructor looks up the page id in AppGlobal.g_structure. If it is
 * found, the constructor fills the message header fields and decodes the per-item arrays (types,
 * sizes, field kinds, defaults, titles, widths) for the running version, using ITEM_USABLE flags
 * to drop items and version-range keys to choose variants. For an unknown id only RECORD_SIZE is
 * set to 0, so the title and item getters return null and getMsgType throws on unboxing.
 * AppConference passes request bytes and save lists in and reads received lists and response bytes
 * out.
 */
package com.sec.ospwp.pages;

import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.io.AppIOConst;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class AppPageInfo {

	/**
	 * Mapping Data Type
	 */
	public final int TYPE_BYTE		= 0x00;
	public final int TYPE_BPLUS	= 0x01;
	public final int TYPE_SHORT	= 0x02;
	public final int TYPE_SPLUS	= 0x03;
	public final int TYPE_INT		= 0x04;
	public final int TYPE_IPLUS	= 0x05;
	public final int TYPE_IP		= 0x06;
	public final int TYPE_STRING	= 0x07;
	public final int TYPE_TEL		= 0x08;
	public final int TYPE_PORT		= 0x09;
	public final int TYPE_MAC		= 0x0a;
	public final int TYPE_UTF8STR	= 0x11;
	public final int TYPE_NULL		= 0xff;

	/**
	 * Mapping Component Type
	 */
	public final int COMP_LABEL	= 0x00;
	public final int COMP_CHECK	= 0x01;
	public final int COMP_IP		= 0x02;
	public final int COMP_PORT		= 0x03;
	public final int COMP_SELECT	= 0x04;
	public final int COMP_TEXT		= 0x05;
	public final int COMP_MAC		= 0x06;
	public final int COMP_NONE		= 0xff;

	/**
	 * PageInfo
	 */
    private Hashtable m_pageInfo = new Hashtable();
    /**
     * Refers to the page's table inside AppGlobal.g_structure itself; nothing here copies or
     * changes it.
     */
    private Hashtable m_structure = new Hashtable();

	/**
	 * Local Variable
	 */
    private String m_useItems[] = null;

	/**
	 * Constructor
	 */
	public AppPageInfo(String val) {
        // MSG_LEN, MSG_RESP and the four data slots are set in both branches, so their getters
        // return empty values until a setter replaces them.
        if(val != null && AppGlobal.g_structure.containsKey(val)) {
			this.m_structure = (Hashtable) AppGlobal.g_structure.get(val);
			this.m_pageInfo.put("MSG_ID", val);
            this.m_pageInfo.put("MSG_TYPE", AppIOConst.REQUEST_CNF24_DATA);
            this.m_pageInfo.put("PAGE_TITLE", (String) this.m_structure.get("PAGE_TITLE"));
            this.m_pageInfo.put("CLASS_NAME", (String) this.m_structure.get("CLASS_NAME"));
			this.setItemInfo();
		} else {
            this.m_pageInfo.put("RECORD_SIZE", (short) 0);
        }
		this.m_pageInfo.put("MSG_LEN", 0);
		this.m_pageInfo.put("MSG_RESP", AppIOConst.MSG_RESP_NONE);
        this.m_pageInfo.put("RECV_DATA", new ArrayList());
        this.m_pageInfo.put("SAVE_DATA", new ArrayList());
        this.m_pageInfo.put("REQ_DATA", new byte[0]);
        this.m_pageInfo.put("RESP_DATA", new byte[0]);
	}

	/**
	 * Basic Info :: Page Information
	 */
    public String getPageTitle() {
        return (String) this.m_pageInfo.get("PAGE_TITLE");
    }

    public String getClassName() {
        return (String) this.m_pageInfo.get("CLASS_NAME");
    }

    public String getMsgId() {
        return (String) this.m_pageInfo.get("MSG_ID");
    }

    public void setMsgId(String val) {
        this.m_pageInfo.put("MSG_ID", val);
    }

    public byte getMsgType() {
        return (Byte) this.m_pageInfo.get("MSG_TYPE");
    }

    public void setMsgType(byte val) {
        this.m_pageInfo.put("MSG_TYPE", val);
    }

	/**
	 * Basic Info :: Data Information
	 */
    public short getRecordSize() {
        // RECORD_SIZE is the sum of the kept DATA_SIZE entries, or 0 for an unknown page; if a
        // known page has no DATA_SIZE list the entry is absent and this unboxing throws.
        return (Short) this.m_pageInfo.get("RECORD_SIZE");
    }

    public void setRecordSize(short val) {
        this.m_pageInfo.put("RECORD_SIZE", val);
    }

	public int getMsgLength() {
		return (Integer) this.m_pageInfo.get("MSG_LEN");
	}

	public void setMsgLength(int val) {
		this.m_pageInfo.put("MSG_LEN", val);
	}

	public byte getMsgResponse() {
		return (Byte) this.m_pageInfo.get("MSG_RESP");
	}

	public void setMsgResponse(byte val) {
		this.m_pageInfo.put("MSG_RESP", val);
	}

	public ArrayList getRecvData() {
		return (ArrayList) this.m_pageInfo.get("RECV_DATA");
	}

	public void setRecvData(ArrayList val) {
		this.m_pageInfo.put("RECV_DATA", val);
	}

    public ArrayList getSaveData() {
        return (ArrayList) this.m_pageInfo.get("SAVE_DATA");
    }

    public void setSaveData(ArrayList val) {
        this.m_pageInfo.put("SAVE_DATA", val);
    }

	public byte[] getReqData() {
		return (byte[]) this.m_pageInfo.get("REQ_DATA");
	}

    public void setReqData(byte[] val) {
        this.m_pageInfo.put("REQ_DATA", val);
    }

    public byte[] getRespData() {
        return (byte[]) this.m_pageInfo.get("RESP_DATA");
    }

	public void setRespData(byte[] val) {
		this.m_pageInfo.put("RESP_DATA", val);
	}

	/**
	 * Main Process :: loading Item information from Resource Data
	 */
	private void setItemInfo() {
		// m_useItems must be set first because every list-valued entry is filtered through it.
		// Entries that are neither lists nor tables are ignored.
		this.m_useItems = this.getUseItems((Hashtable) this.m_structure.get("ITEM_USABLE"));

		Iterator it = this.m_structure.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			if(!key.equals("ITEM_USABLE")) {
				Object obj = this.m_structure.get(key);
				if(obj instanceof ArrayList) {
					this.makeItemInfo(key, (ArrayList) obj);
				} else if(obj instanceof Hashtable) {
					this.makeItemInfo(key, (Hashtable) obj);
				}
			}
		}
	}

	/**
	 * Keys are "low;high" version ranges, and the first key met in Hashtable order whose range
	 * contains the run version wins, so overlapping ranges give no fixed choice. Example: for run
	 * version 3, the key "1;5" matches. Returns null when no range matches, which makes the list
	 * makeItemInfo throw.
	 */
	private String[] getUseItems(Hashtable itemInfo) {
	    String[] items = null;
		ArrayList list = new ArrayList();

		Iterator it = itemInfo.keySet().iterator();
		while(it.hasNext()) {
			String key = (String) it.next();
			String[] version = key.split(";");
			if(Integer.parseInt(version[0]) <= AppRunInfo.getRunVersion() && AppRunInfo.getRunVersion() <= Integer.parseInt(version[1])) {
				list = (ArrayList) itemInfo.get(key);
				items = new String[list.size()];
				for(int i = 0 ; i < list.size() ; i++) {
					items[i] = (String) list.get(i);
				}
				return items;
			}
		}
		return items;
	}

	/**
	 * Keeps entry i only where m_useItems[i] is "1", so list must be at least as long as
	 * m_useItems. Example: flags {"1","0","1"} with DATA_SIZE {"4","2","8"} give {4, 8} and
	 * RECORD_SIZE 12.
	 */
	private void makeItemInfo(String key, ArrayList list) {
		ArrayList temp = new ArrayList();
		for(int i = 0 ; i < this.m_useItems.length ; i++) {
			if(this.m_useItems[i].equals("1")) {
				temp.add(temp.size(), (String) list.get(i));
			}
		} 
		int[] infoVal = new int[temp.size()] ;
		String[] defVal = new String[temp.size()] ;
		short size = (short) 0;
		for(int i = 0 ; i < infoVal.length ; i++) {
			if(key.equals("DATA_TYPE")) {
				infoVal[i] = this.convertDataType((String) temp.get(i));
			} else if(key.equals("DATA_SIZE")) {
				infoVal[i] = Integer.parseInt((String) temp.get(i));
				// The sum is kept in a short, so totals above 32767 wrap around.
				size += (short) infoVal[i]; 
			} else if(key.equals("FIELD_TYPE")) {
				infoVal[i] = this.convertFieldType((String) temp.get(i));
			} else if(key.equals("FIELD_DEFAULT")) {
				defVal[i] = (String) temp.get(i);
			} else {
				// Any other list key is parsed as plain integers; a non-numeric entry throws
				// NumberFormatException.
				infoVal[i] = Integer.parseInt((String) temp.get(i));
			}
		}
		// Only the string array is stored for FIELD_DEFAULT; the unused int array is dropped.
		if(key.equals("FIELD_DEFAULT")) {
			this.m_pageInfo.put(key, defVal);
		} else if(key.equals("DATA_SIZE")) {
			this.m_pageInfo.put(key, infoVal);
			this.m_pageInfo.put("RECORD_SIZE", size);
		} else {
			this.m_pageInfo.put(key, infoVal);
		}
	}

	/**
	 * Each table maps version ranges to variants, and getValidItem picks the one for the running
	 * version. Keys not named here are ignored, and when no variant matches, the null result fails
	 * on the split or size call.
	 */
	private void makeItemInfo(String key, Hashtable hash) {
		String val = "";
		if(key.equals("ROW_TITLE") || key.equals("COL_TITLE") || key.equals("CORNER_TITLE")) {
			String source = (String) this.getValidItem(hash);
			String[][] infoVal = this.getItemTitles(source);
            this.m_pageInfo.put(key, infoVal);
		} else if(key.equals("DATA_POSITION")) {
			ArrayList list = (ArrayList) this.getValidItem(hash);
			int[] infoVal = new int[list.size()];
			for(int i = 0 ; i < infoVal.length ; i++) {
				val = (String) list.get(i);
				// Empty or null entries stay 0 instead of being parsed.
				if(val != null && !val.equals("")) {
					infoVal[i] = Integer.parseInt((String) list.get(i));
				}
			}
            this.m_pageInfo.put(key, infoVal);
		} else if(key.equals("CELL_SPAN")) {
			// Kept as raw strings split on ";", with no numeric parsing.
			String[] infoVal = ((String) this.getValidItem(hash)).split(";");
            this.m_pageInfo.put(key, infoVal);
		} else if(key.equals("ROW_WIDTH")) {
			// Unlike COL_WIDTH, which is a list, ROW_WIDTH is one ";"-separated string; empty
			// parts stay 0.
			String[] list = ((String) this.getValidItem(hash)).split(";");
			int[] infoVal = new int[list.length];
			for(int i = 0 ; i < infoVal.length ; i++) {
				if(list[i] != null && !list[i].equals("")) {
					infoVal[i] = Integer.parseInt(list[i]);
				}
			}
            this.m_pageInfo.put(key, infoVal);
		} else if(key.equals("COL_WIDTH")) {
            ArrayList list = (ArrayList) this.getValidItem(hash);
            int[] infoVal = new int[list.size()];
            for(int i = 0 ; i < infoVal.length ; i++) {
                val = (String) list.get(i);
                if(val != null && !val.equals("")) {
                    infoVal[i] = Integer.parseInt((String) list.get(i));
                }
            }
            this.m_pageInfo.put(key, infoVal);
		}
	}

	/**
	 * Access Methods :: Getter
	 */
    public int[] getDataType() {
        return (int[]) this.m_pageInfo.get("DATA_TYPE");
    }

    public int[] getDataSize() {
        return (int[]) this.m_pageInfo.get("DATA_SIZE");
    }

    public int[] getDataOffset() {
        return (int[]) this.m_pageInfo.get("DATA_OFFSET");
    }

    public int[] getFieldType() {
        return (int[]) this.m_pageInfo.get("FIELD_TYPE");
    }

    public void setFieldType(byte[] val) {
    	// val is a received record. Each item whose byte at its DATA_OFFSET position is 0 becomes
    	// COMP_NONE; for example, offsets {0, 4} with val[4] == 0 turn only the second field off.
    	// The stored array is changed in place, and DATA_OFFSET must be at least as long as
    	// FIELD_TYPE.
    	int[] infoVal = this.getFieldType();
    	int[] offset = this.getDataOffset();
    	for(int i = 0 ; i < infoVal.length ; i++) {
    		if(val[offset[i]] == (byte) 0x00) {
    			infoVal[i] = COMP_NONE;
    		}
    	}
        this.m_pageInfo.put("FIELD_TYPE", infoVal);
    }

    public int[] getFieldPattern() {
        return (int[]) this.m_pageInfo.get("FIELD_PATTERN");
    }

    public int[] getFieldItem() {
        return (int[]) this.m_pageInfo.get("FIELD_ITEM");
    }

    public int[] getFieldMin() {
        return (int[]) this.m_pageInfo.get("FIELD_MIN");
    }

    public int[] getFieldMax() {
        return (int[]) this.m_pageInfo.get("FIELD_MAX");
    }

    public String[] getFieldDefault() {
        return (String[]) this.m_pageInfo.get("FIELD_DEFAULT");
    }

    public Hashtable getTableInfo() {
        return (Hashtable) this.m_pageInfo.get("TABLE_INFO");
    }

    public String[][] getRowTitle() {
        return (String[][]) this.m_pageInfo.get("ROW_TITLE");
    }

    public String[][] getColTitle() {
        return (String[][]) this.m_pageInfo.get("COL_TITLE");
    }

    public String[][] getCornerTitle() {
        return (String[][]) this.m_pageInfo.get("CORNER_TITLE");
    }

    public int[] getDataPosition() {
        return (int[]) this.m_pageInfo.get("DATA_POSITION");
    }

    public String[] getCellSpan() {
        return (String[]) this.m_pageInfo.get("CELL_SPAN");
    }

    public int[] getRowWidth() {
        return (int[]) this.m_pageInfo.get("ROW_WIDTH");
    }

    public int[] getColWidth() {
        return (int[]) this.m_pageInfo.get("COL_WIDTH");
    }

	/**
	 * Tools
	 */
    private String[][] getItemTitles(String value) {
		// Rows are split on ";" and columns on "-", and every row takes its column count from the
		// first row. A shorter later row throws, and extra columns are dropped. Example: "A-B;C-D"
		// gives {{"A","B"},{"C","D"}}. Null or empty input gives a 0 by 0 array.
		String[][] infoVal = null;
        if(value != null && !value.equals("")) {
			String[] titles = value.split(";");
			infoVal = new String[titles.length][titles[0].split("-").length];
			for(int i = 0 ; i < infoVal.length ; i++) {
				String[] temp = titles[i].split("-");
				for(int j = 0 ; j < infoVal[i].length ; j++) {
                    infoVal[i][j] = temp[j].trim();
                }
			}
		} else {
			infoVal = new String[0][0];
		}
		return infoVal;
	}

    /**
     * Same version-range rule as getUseItems: the first matching key in Hashtable order wins, and
     * null is returned when none matches.
     */
    private Object getValidItem(Hashtable data) {
    	Object info = null;
		Iterator it = data.keySet().iterator();
		while(it.hasNext()) {
			String key = (String) it.next();
			String[] version = key.split(";");
			if(Integer.parseInt(version[0]) <= AppRunInfo.getRunVersion() && AppRunInfo.getRunVersion() <= Integer.parseInt(version[1])) {
                info = data.get(key);
				break;
			}
		}
		return info;
    }

	private int convertDataType(String val) {
        // Names are matched exactly and case-sensitively; anything else maps to TYPE_NULL.
        if(val.equals("byte")) 			return TYPE_BYTE;
        else if(val.equals("bplus"))	return TYPE_BPLUS;
        else if(val.equals("short")) 	return TYPE_SHORT;
        else if(val.equals("splus"))	return TYPE_SPLUS;
        else if(val.equals("int")) 		return TYPE_INT;
        else if(val.equals("iplus"))	return TYPE_IPLUS;
        else if(val.equals("ip")) 		return TYPE_IP;
        else if(val.equals("string"))	return TYPE_STRING;
        else if(val.equals("tel")) 		return TYPE_TEL;
        else if(val.equals("port"))		return TYPE_PORT;
        else if(val.equals("mac")) 		return TYPE_MAC;
        else if(val.equals("utf8str"))	return TYPE_UTF8STR;
        else							return TYPE_NULL;
	}

	private int convertFieldType(String val) {
		// Single-letter codes are matched exactly; any other value maps to COMP_NONE.
		if(val.equals("C")) 		return COMP_CHECK;
		else if(val.equals("I"))	return COMP_IP;
		else if(val.equals("L"))	return COMP_LABEL;
		else if(val.equals("P"))	return COMP_PORT;
		else if(val.equals("S"))	return COMP_SELECT;
		else if(val.equals("T"))	return COMP_TEXT;
		else if(val.equals("M"))	return COMP_MAC;
		else						return COMP_NONE;
	}

}
