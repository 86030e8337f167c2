package com.sec.ospwp.comm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Provider의 APP이 자신의 구동 환경(System, Country, Version, ...)을 
 * 관리 및 제공 하기 위한 class.\n
 * APP 구동 초기의 시스템의 환경을 Link 데이터로 전달 받아 각각의 위치에 따라 값을 분류한다.\n
 * 또한 녹취 카드의 정보에 대한 사항들도 함께 관리 한다.
 */
public class AppRunInfo
{
	/** PWP App의 Link 데이터 */
	private static byte[] m_linkData = null;
	/** 녹음 카드에 대한 정보 */
	private static ArrayList m_cardInfo = new ArrayList();
	/** 시스템 정보 Hashtable */
	private static final Hashtable<Integer, String> m_htSystem = new Hashtable<Integer, String>();
	
	// IP Type 정의
	public static final int TYPE_IPv4		= 0x00;
	/**
	 * The (byte) cast makes this -74, which is the sign-extended value getIPType returns for 0xB6.
	 * A plain 0xB6 (182) would never compare equal.
	 */
	public static final int TYPE_IPv6		= (byte)0xB6;
	
	// System 정보 정의
	private static final int SYS_OS7100		= 0x01; // OSP7100 Data Index 0
	private static final int SYS_OS7200		= 0x02; // OSP7200 Data Index 0
	private static final int SYS_OS7400		= 0x04; // OSP7400 Data Index 0
	private static final int SYS_OS7030		= 0x13;	// OS7030
	private static final int SYS_OS7070		= 0x17;	// OS7070
	private static final int SYS_OS7200S	= 0x22;	// OS7200S
	
	// 알 수 없는 System
	private static final int SYS_NONE		= 0xff;
	
	// Country 정보 정의
	private static final int NAT_KOREA		= 0x00;
	private static final int NAT_USA		= 0x01;
	private static final int NAT_UNDEFINED	= 0x02;
	private static final int NAT_UK			= 0x03;
	private static final int NAT_AUSTRIA	= 0x04;
	private static final int NAT_BELGIUM	= 0x05;
	private static final int NAT_DENMARK	= 0x06;
	private static final int NAT_FINLAND	= 0x07;
	private static final int NAT_FRANCE		= 0x08;
	private static final int NAT_GERMANY	= 0x09;
	private static final int NAT_GREECE		= 0x0A;
	private static final int NAT_HOLLAND	= 0x0B;
	private static final int NAT_IRELAND	= 0x0C;
	private static final int NAT_ITALY		= 0x0D;
	private static final int NAT_NORWAY		= 0x0E;
	private static final int NAT_POLAND		= 0x0F;
	private static final int NAT_PORTUGAL	= 0x10;
	private static final int NAT_SLOVENIA	= 0x11;
	private static final int NAT_SPAIN		= 0x12;
	private static final int NAT_SWEDEN		= 0x13;
	private static final int NAT_SWI_LAND	= 0x14;
	private static final int NAT_RUSSIA		= 0x15;
	private static final int NAT_AFRICA		= 0x16;
	private static final int NAT_AUSTRALIA	= 0x17;
	private static final int NAT_NZ			= 0x18;
	private static final int NAT_BRAZIL		= 0x19;
	private static final int NAT_ARGENTINA	= 0x1A;
	private static final int NAT_MALAYSIA	= 0x1B;
	private static final int NAT_CHILE		= 0x1C;
	private static final int NAT_CHINA		= 0x1D;
	private static final int NAT_BELARUS	= 0x1E;
	private static final int NAT_INDIA		= 0x1F;
	private static final int NAT_EGYPT		= 0x20;
	private static final int NAT_TUNISIA	= 0x21;
	private static final int NAT_KUWAIT		= 0x22;
	private static final int NAT_JORDAN		= 0x23;
	private static final int NAT_LATVIA		= 0x24;
	private static final int NAT_SAUDI		= 0x25;
	private static final int NAT_ISRAEL		= 0x26;
	private static final int NAT_SINGAPORE	= 0x27;
	private static final int NAT_DUBAI		= 0x28;
	private static final int NAT_SRILANKA	= 0x29;
	private static final int NAT_MEXICO		= 0x2A;
	private static final int NAT_PANAMA		= 0x2B;
	private static final int NAT_PERU		= 0x2C;
	private static final int NAT_URUGUAY	= 0x2D;
	private static final int NAT_MOROCCO	= 0x2E;
	
	/* 국가별 String 정보 정의 */
	private static final Hashtable<Integer, String> m_htCountry  = new Hashtable<Integer, String>();
	
	// 구동 버전 정의
	// Value = 0xXXXX - Upper Version, Lower Version;
	public static final int APP_PWP_VERSION = 0x0160;
	public static final String APP_PWP_DATE = "V4.64 2013.01.10 \n";
	
	public static final int PWP_USER_LEVEL = 0x10;
	
	/**
	 * PWP APP의 Link 데이터를 설정한 후 녹취카드에 대한 정보 관리 Hashtable 작성
	 * @param link PWP APP의 Link 데이터
	 * @see #setCardInfo
	 */
	public static void setLinkData(byte[] link) { m_linkData = link; setCardInfo(); }
	/**
	 * Returns the stored array itself. Changing it does not update the card list until setCardInfo
	 * runs again.
	 */
	public static byte[] getLinkData() { return m_linkData; }

	/** 녹취카드에 대한 정보 관리 **/
	/**
	 * 녹취카드에 대한 정보 관리\n
	 * Cabinet Number, Card Slot Number, License, MeetMe, Version, HW Version, Address, MAC Address, FTP Port
	 */
	public static void setCardInfo()
	{
		Hashtable cardInfo = null;

		// Clearing first makes each setLinkData call replace the card list rather than append to
		// it.
		m_cardInfo.clear();

		// 테스트 모드에서 활용
		if( AppGlobal.g_testMode == true)
		{
			// Test mode builds two fixed cards: cabinet 0 slot 1 and cabinet 1 slot 2. CABINET and
			// SLOT are boxed as Byte, as in link data, so the Byte casts in getCardInfo work for
			// both branches.
			for( int i = 0, k = 1; i < 2; i++, k++)
			{
				cardInfo = new Hashtable();
				cardInfo.put("CABINET", (byte)i);
				cardInfo.put("SLOT",    (byte)k);
				cardInfo.put("LICENSE", "");
				cardInfo.put("MEETME",  (byte)0);
				cardInfo.put("VERSION", "");
				cardInfo.put("HW_VERSION", "");
				cardInfo.put("ADDRESS", "203.0.113.10");
				cardInfo.put("MAC_ADDR", "");
				cardInfo.put("FTP_PORT", "21");
				m_cardInfo.add(m_cardInfo.size(), cardInfo);
			}
		}
		// Link 데이터의 녹음카드 정보로부터 정보를 획득
		else
		{
			// Card records start at offset 30 and are 48 bytes each. Offsets within a record: 0
			// cabinet, 1 slot, 2 license, 3 MeetMe, 4-19 version text, 20-21 hardware version,
			// 22-37 address, 38 MAC, 44 active flag, 46-47 FTP port. The loop only checks the
			// record start, so the data after the 30-byte header must hold whole records.
			for(int i = 30; i < m_linkData.length; i+=48)
			{
				// Card 동작 유무 확인
				if(m_linkData[i + 44] == 0x01)
				{
					cardInfo = new Hashtable();
					cardInfo.put("CABINET", m_linkData[i]);
					cardInfo.put("SLOT",    m_linkData[i + 1]);
					cardInfo.put("LICENSE",	m_linkData[i + 2]);
					cardInfo.put("MEETME",	m_linkData[i + 3]);
					cardInfo.put("VERSION", AppFunctions.byte2str(m_linkData, i + 4, 16));
					cardInfo.put("HW_VERSION",  "V" + m_linkData[i + 20] + "." + String.format("%02d", m_linkData[i + 21]));
					cardInfo.put("ADDRESS", AppFunctions.byte2ip(m_linkData, i + 22, 16));
					cardInfo.put("MAC_ADDR", AppFunctions.byte2mac(m_linkData, i + 38));
					// byte 값을 Int 값으로 변경하기 위해 unsignedValue() 함수 사용
					cardInfo.put("FTP_PORT", AppFunctions.unsignedValue( AppFunctions.byte2short(m_linkData, i+46)) );
					m_cardInfo.add(m_cardInfo.size(), cardInfo);
				}
			}
		}
	}
	/**
	 * Returns the live list, which the next setCardInfo clears.
	 */
	public static ArrayList getCardInfo() { return m_cardInfo; }
	public static Hashtable getCardInfo(int cab, int slot)
	{
		Hashtable cardInfo = null;

		for(int i = 0; i < m_cardInfo.size(); i++)
		{
			cardInfo = (Hashtable)m_cardInfo.get(i);
			// cab and slot are narrowed to byte before comparing, so 256 matches cabinet 0. The
			// first matching card wins, and null means no such card.
			if( ( (byte)cab == ((Byte)cardInfo.get("CABINET")).byteValue()) && ( (byte)slot == ((Byte)cardInfo.get("SLOT")).byteValue()) ) { return cardInfo; }
		}

		// 해당 Cab, Slot의 카드가 없는 경우
		return null;
	}
	/*** END ***/

	/** 시스템에 대한 정보 분석 및 관리 **/
	// 사용하는 녹취시스템 관리
	static
	{
		// System Type 정보 설정
		m_htSystem.put(SYS_OS7100,	"OfficeServ 7100");
		m_htSystem.put(SYS_OS7200,	"OfficeServ 7200");
		m_htSystem.put(SYS_OS7400,	"OfficeServ 7400");
		m_htSystem.put(SYS_OS7030,	"OfficeServ 7030");
		m_htSystem.put(SYS_OS7070,	"OfficeServ 7070");
		// 0x22 shares its label with 0x02, so the returned string cannot tell them apart.
		m_htSystem.put(SYS_OS7200S,	"OfficeServ 7200");
		
		// Unknown System Type 정보 설정
		m_htSystem.put(SYS_NONE,	"None");
	}
	/** 녹취시스템에 대한 정보를 String 형식으로 반환 */
	public static String getSystem() {
		// Byte 0 is sign-extended, so every code from 0x80 up becomes negative, is not in the
		// table, and falls back to "None". setLinkData must have run first.
		if(m_htSystem.containsKey((int)m_linkData[0])) { return m_htSystem.get((int)m_linkData[0]); }
		else { return m_htSystem.get(SYS_NONE); }
	}
	/*** END ***/

	/** 국가에 대한 정보 분석 및 관리 **/
	// 국가단축 코드에 대한 Info Name 설정
	static
	{
		// Info Name 설정
		m_htCountry.put(NAT_KOREA,		"KOREA");
		m_htCountry.put(NAT_USA,		"USA");
		m_htCountry.put(NAT_UNDEFINED,	"Undefined");
		m_htCountry.put(NAT_UK,			"UK");
		m_htCountry.put(NAT_AUSTRIA,	"AUSTRIA");
		m_htCountry.put(NAT_BELGIUM,	"BELGIUM");
		m_htCountry.put(NAT_DENMARK,	"DENMARK");
		m_htCountry.put(NAT_FINLAND,	"FINLAND");
		m_htCountry.put(NAT_FRANCE,		"FRANCE");
		m_htCountry.put(NAT_GERMANY,	"GERMANY");
		m_htCountry.put(NAT_GREECE,		"GREECE");
		m_htCountry.put(NAT_HOLLAND,	"HOLLAND");
		m_htCountry.put(NAT_IRELAND,	"IRELAND");
		m_htCountry.put(NAT_ITALY,		"ITALY");
		m_htCountry.put(NAT_NORWAY,		"NORWAY");
		m_htCountry.put(NAT_POLAND,		"POLAND");
		m_htCountry.put(NAT_PORTUGAL,	"PORTUGAL");
		m_htCountry.put(NAT_SLOVENIA,	"SLOVENIA");
		m_htCountry.put(NAT_SPAIN,		"SPAIN");
		m_htCountry.put(NAT_SWEDEN,		"SWEDEN");
		m_htCountry.put(NAT_SWI_LAND,	"SWI_LAND");
		m_htCountry.put(NAT_RUSSIA,		"RUSSIA");
		m_htCountry.put(NAT_AFRICA,		"AFRICA");
		m_htCountry.put(NAT_AUSTRALIA,	"AUSTRALIA");
		m_htCountry.put(NAT_NZ,			"NEW ZEALAND");
		m_htCountry.put(NAT_BRAZIL,		"BRAZIL");
		m_htCountry.put(NAT_ARGENTINA,	"ARGENTINA");
		m_htCountry.put(NAT_MALAYSIA,	"MALASIA");
		m_htCountry.put(NAT_CHILE,		"CHILE");
		m_htCountry.put(NAT_CHINA,		"CHINA");
		m_htCountry.put(NAT_BELARUS,	"BELARUS");
		m_htCountry.put(NAT_INDIA,		"INDIA");
		m_htCountry.put(NAT_EGYPT,		"EGYPT");
		m_htCountry.put(NAT_TUNISIA,	"TUNISIA");
		m_htCountry.put(NAT_KUWAIT,		"KUWAIT");
		m_htCountry.put(NAT_JORDAN,		"JORDAN");
		m_htCountry.put(NAT_LATVIA,		"LATVIA");
		m_htCountry.put(NAT_SAUDI,		"SAUDI ARABIA");
		m_htCountry.put(NAT_ISRAEL,		"ISRAEL");
		m_htCountry.put(NAT_SINGAPORE,	"SINGAPORE");
		m_htCountry.put(NAT_DUBAI,		"DUBAI");
		m_htCountry.put(NAT_SRILANKA,	"SRILANKA");
		m_htCountry.put(NAT_MOROCCO,	"MOROCCO");
		m_htCountry.put(NAT_MEXICO,		"MEXICO");
		m_htCountry.put(NAT_PANAMA,		"PANAMA");
		m_htCountry.put(NAT_PERU,		"PERU");
		m_htCountry.put(NAT_URUGUAY,	"URUGUAY");
	}
	/** 현재 사용되는 국가에 대한 정보를 String 형식으로 반환 */
	public static String getCountry() {
		// Byte 1 is sign-extended the same way, and unlisted codes fall back to the Undefined
		// label. The label is passed through AppGlobal.getText rather than returned as is.
		if(m_htCountry.containsKey( (int)(m_linkData[1]) )) { return AppGlobal.getText(m_htCountry.get( (int)(m_linkData[1]) )); }
		// 미정의 국가코드에 대해서는 Default Value를 반환
		else { return  AppGlobal.getText(m_htCountry.get(NAT_UNDEFINED)); }
	}
	/*** END ***/

	/** 시스템 버전 정보 **/
	/** 녹취시스템의 버전에 대한 정보를 String 형식으로 반환 */
	public static String getSysVersion(){ return AppFunctions.byte2str(m_linkData, 2, 16); }
	/*** END ***/
	
	/** 구동 버전 정보 **/
	/** Link 데이터 18, 19번째 byte를 Integer 형식으로 반환 */
	public static int getRunVersion()
	{
		// 두 byte를 16진수 문자열로 합쳐 Integer로 변환
		String hexVersion = String.format("%02x", m_linkData[18]) + String.format("%02x", m_linkData[19]);
		// %02x prints a Byte as two unsigned hex digits, so the result is 0..65535. For example,
		// bytes 0x01 and 0x60 give "0160", which is 352.
		return Integer.parseInt(hexVersion, 16);
	}
	/*** END ***/
	
	/** IP Type 정보 **/
	/** Link 데이터 20번째 byte 반환 : IPv4 = 0x00, IPv6 = 0xB6 */
	public static int getIPType(){
		return m_linkData[20];
	}
	/*** END ***/
	
	/** Lock Out 정보 **/
	/** Link 데이터 21번째 byte의 Lock Out 상태 반환 */
	public static int getLockOut(){
		return m_linkData[21];
	}
	/*** END ***/
	
	/** 녹취카드 버전 정보 **/
	/** 지정된 Cab, Card에 대한 버전 정보를 String 형식으로 반환 */
	public static String getCardVersion(int cab, int slot)
	{
		String version = "";
		Hashtable cardInfo = getCardInfo(cab, slot);

		// "" when no card matches cab and slot.
		if(cardInfo != null) { version = (String)cardInfo.get("VERSION"); }

		return version;
	}
	/*** END ***/

	/** 녹취카드 주소 정보 **/
	/** 지정된 Cab, Card에 대한 이더넷 주소 정보를 String 형식으로 반환 */
	public static String getCardAddress(int cab, int slot)
	{
		String address = "";
		Hashtable cardInfo = getCardInfo(cab, slot);

		if(cardInfo != null) { address = (String)cardInfo.get("ADDRESS"); }

		return address;
	}
	/*** END ***/
	
	/** 녹취카드 FTP Port 정보 **/
	/** 지정된 Cab, Card에 대한 Port 정보를 Integer 형식으로 반환 */
	public static int getCardFtpPort(int cab, int slot)
	{
		// 21 is used when there is no such card, and the stored value 65535 also maps to 21.
		int ftp_port = 21;
		Hashtable cardInfo = getCardInfo(cab, slot);
		
		if(cardInfo != null) { ftp_port= Integer.parseInt((String)cardInfo.get("FTP_PORT")); }
		
		// FTP Port가 Default 값인 65535이면 21로 변경
		if(ftp_port == 65535) { return 21; }
		else { return ftp_port; }
	}
	/*** END ***/
	
	/** 녹취카드 MAC 주소 정보 **/
	/** 지정된 Cab, Card에 대한 이더넷 MAC 주소 정보를 String 형식으로 반환 */
	public static String getMacAddress(int cab, int slot)
	{
		String mac = "";
		Hashtable cardInfo = getCardInfo(cab, slot);

		if(cardInfo != null) { mac = (String)cardInfo.get("MAC_ADDR"); }

		return mac;
	}
	/*** END ***/

	/** 녹취카드 License Channel 정보 **/
	/** 지정된 Cab, Card에 대한 Channel 수를 Integer 형식으로 반환 */
	public static int getLicenseChannel(int cab, int slot)
	{
		int count = 0;
		Hashtable cardInfo = getCardInfo(cab, slot);

		// Link data stores the license as a Byte, so it goes through String.valueOf before
		// parsing. 0 when no card matches.
		if(cardInfo != null) { count = Integer.parseInt(String.valueOf(cardInfo.get("LICENSE"))); }
		
		return count;
	}
	/*** END ***/
	
	/** 녹취카드 MeetME Channel 정보 **/
	/** 지정된 Cab, Card에 대한 MeetME Channel 수를 Integer 형식으로 반환 */
	public static int getMeetMeChannel(int cab, int slot)
	{
		int count = 0;
		Hashtable cardInfo = getCardInfo(cab, slot);

		if(cardInfo != null) { count = Integer.parseInt(String.valueOf(cardInfo.get("MEETME"))); }
		
		return count;
	}
	/*** END ***/
	
	/** 녹취카드 Hardware Version 정보 **/
	/** 녹취카드의 Version 정보를 String 형식으로 반환 */
	public static String getHardwareVersion(int cab, int slot)
	{
		String version = "";
		Hashtable cardInfo = getCardInfo(cab, slot);

		if(cardInfo != null) { version = (String)cardInfo.get("HW_VERSION"); }

		return version;
	}
	/*** END ***/
	
	/** 녹취시스템 시간 정보 **/
	/** 녹취시스템의 시간 정보 
	 * @return Link 데이터 22 ~ 29 순서의 데이터 (8byte) 
	 */
	public static byte[] getSystemTime()
	{
		// Time layout: 0 second, 1 minute, 2 hour, 3 day, 4 month, 5 year minus 2000, 6 weekday, 7
		// 0xFF. Test mode uses a fixed clock so demo runs show a stable time.
		byte[] time = new byte[8];
		
		// 시연용 테스트 모드 브런치
		if(AppGlobal.g_testMode) {
	    	time[0] = 0;					// 등록 시간의 초 단위
	    	time[1] = 0;					// 등록 시간의 분 단위
	    	time[2] = 0x0B;					// 등록 시간의 시 단위
	    	time[3] = 0x05;					// 등록 시간의 일 단위
	    	time[4] = 0x04;					// 등록 시간의 월 단위
	    	time[5] = 0x0A;					// 등록 시간의 연 단위 (+2000년)
	    	time[6] = 0x02;					// 등록 시간의 요일 단위
	    	time[7] = (byte)0xFF;
		}
    	else {
    		// Link data bytes 22..29.
    		System.arraycopy(m_linkData, 22, time, 0, 8);
    	}
		
		return time;
	}
	
	/** 녹취시스템 시간 정보 **/
	/** 15분 단위 시간 Index를 표시용 시간 String으로 변환
	 * @param time time / 4 : 시 단위, (time % 4) * 15 : 분 단위
	 */
	public static String getDispTime(int time)
	{
		Calendar cal = Calendar.getInstance();
		// Each index is a 15-minute step; 37 gives 9:15, and 0..95 covers one day.
		cal.set(Calendar.HOUR_OF_DAY, (time/4));
		cal.set(Calendar.MINUTE, (time%4)*15);

		return szDate2LangLocale(cal.getTime(), 2);
	}

	public static long getCurrentTime(int week)
	{
		Calendar now = Calendar.getInstance();
		int curWeek  = 0;

		// Returns the first day of the week that is `week` weeks from the system date, keeping the
		// system time of day. Which day comes first depends on the default locale.
		vBytes2Calendar(now, getSystemTime());
		curWeek = now.get(Calendar.WEEK_OF_YEAR);
		now.set(Calendar.WEEK_OF_YEAR, (curWeek + week));
		now.set(Calendar.DAY_OF_WEEK, now.getFirstDayOfWeek());

		return now.getTimeInMillis();
	}
	public static long getCurrentTime(byte[] date)
	{
		Calendar now = Calendar.getInstance();
		vBytes2Calendar(now, date);
		return now.getTimeInMillis();
	}

	public static void vBytes2Calendar(Calendar cal, byte[] time)
	{
		// Year byte 0..99 maps to 2000..2099, and month 1..12 maps to 0..11. Byte 6 is ignored
		// because Calendar derives the weekday itself.
		cal.set(Calendar.YEAR,  time[5] + 2000);	// YEAR의 범위 : 2000 ~ 2099
		cal.set(Calendar.MONTH, time[4] - 1);		// MONTH의 범위: 0(JANUARY) ~ 11(DECEMBER)
		cal.set(Calendar.DAY_OF_MONTH, time[3]);	// DAY_OF_MONTH의 범위 : 1 ~ 31
		cal.set(Calendar.HOUR_OF_DAY, time[2]);		// HOUR_OF_DAY의 범위 : 0 ~ 23
		cal.set(Calendar.MINUTE, time[1]);			// MINUTE의 범위 : 0 ~ 59
		cal.set(Calendar.SECOND, time[0]);			// SECOND의 범위 : 0 ~ 59
	}
	public static void vCalendar2Bytes(byte[] time, Calendar cal)
	{
		// Writes only indexes 0..5; the weekday and terminator bytes are left as they were.
		time[5] = (byte)(cal.get(Calendar.YEAR) - 2000);	// YEAR의 범위 : 2000 ~ 2099
		time[4] = (byte)(cal.get(Calendar.MONTH) + 1);		// MONTH의 범위: 0(JANUARY) ~ 11(DECEMBER)
		time[3] = (byte)(cal.get(Calendar.DAY_OF_MONTH));	// DAY_OF_MONTH의 범위 : 1 ~ 31
		time[2] = (byte)(cal.get(Calendar.HOUR_OF_DAY));	// HOUR_OF_DAY의 범위 : 0 ~ 23
		time[1] = (byte)(cal.get(Calendar.MINUTE));			// MINUTE의 범위 : 0 ~ 59
		time[0] = (byte)(cal.get(Calendar.SECOND));			// SECOND의 범위 : 0 ~ 59
	}

	public static String getCurrentDate(byte[] day)
	{
		Calendar now = Calendar.getInstance();

		// Only a date whose 8 bytes are all 0xFF counts as unset and gives "". Any other byte
		// triggers conversion, so day needs at least 8 bytes.
		for(int i = 0; i < 8; i++)
		{
			if(day[i] != (byte)0xFF)
			{
				vBytes2Calendar(now, day);
				return szDate2LangLocale(now.getTime(), 0);
			}
		}

		return "";
	}
	public static String getCurrentDate(byte[] day, int type)
	{
		Calendar now = Calendar.getInstance();

		for(int i = 0; i < 8; i++)
		{
			if(day[i] != (byte)0xFF)
			{
				vBytes2Calendar(now, day);
				return szDate2LangLocale(now.getTime(), type);
			}
		}

		return "";
	}

	public static ArrayList getCurrentWeek(int week)
	{
		ArrayList weeks = new ArrayList();
		byte[] date     = null;

		Calendar now = Calendar.getInstance();
		int day      = 0;
		int curWeek  = 0;

		int origYear = 0;
		int newYear  = 0;

		vBytes2Calendar(now, getSystemTime());
		curWeek = now.get(Calendar.WEEK_OF_YEAR);
		// The lenient Calendar rolls week numbers past the year's end into the next year.
		now.set(Calendar.WEEK_OF_YEAR, (curWeek + week));
		now.set(Calendar.DAY_OF_WEEK, now.getFirstDayOfWeek());
		day      = now.get(Calendar.DAY_OF_YEAR);
		origYear = now.get(Calendar.YEAR);

		for(int i  = 0; i < 7; i++)
		{
			date = new byte[8];
			now.set(Calendar.DAY_OF_YEAR, (day + i));
			date[0] = (byte)(now.get(Calendar.SECOND));
			date[1] = (byte)(now.get(Calendar.MINUTE));
			date[2] = (byte)(now.get(Calendar.HOUR_OF_DAY));
			date[3] = (byte)(now.get(Calendar.DAY_OF_MONTH));
			date[4] = (byte)(now.get(Calendar.MONTH) + 1);
			date[5] = (byte)(now.get(Calendar.YEAR) - 2000);
	    	// Weekday 0 is Sunday through 6, Saturday.
	    	date[6] = (byte)(now.get(Calendar.DAY_OF_WEEK) - 1);
	    	date[7] = (byte)(0xFF);
			weeks.add(i, date);

			newYear = now.get(Calendar.YEAR);
			// Putting the year back means the next DAY_OF_YEAR offset is counted from the same
			// year. For example, day 364 + 3 rolls into January; without the reset, the next pass
			// would be counted from the new year and land a year too far.
			if(newYear != origYear) { now.set(Calendar.YEAR, origYear); }
		}

		return weeks;
	}
	
	
	/** 시스템의 현재 월을 기준으로 입력 날짜의 년도 조정 
	 * @param now 조정할 날짜
	 */
	public static void setCheckDate(Calendar now) {
		Calendar chkNow = Calendar.getInstance();
		// 현재 시간 및 날짜 정보 입력
		vBytes2Calendar(chkNow, getSystemTime());
		// 설정된 월의 마지막 날짜를 계산
		int maxday = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		// 현재 월의 마지막 날짜로 변경
		// 현재 월: chkNow.get(Calendar.MONTH) + 1
		chkNow.set(Calendar.DAY_OF_MONTH, maxday);
		// 12월 && 마지막 날이 토요일이 아님 && 입력된 날짜와 같은 주인 경우 입력 날짜를 다음해로 설정
		if( ( chkNow.get(Calendar.MONTH) + 1 ) == 12 &&
		    ( chkNow.get(Calendar.DAY_OF_WEEK) != 7 ) &&
			( chkNow.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH) ) ){
			now.set(Calendar.YEAR, (now.get(Calendar.YEAR) + 1) );
		}
	}

	/** 요청된 날짜에서 날짜를 더한 값을 반환 **/
	/** 요청된 날짜에서 날짜를 더한 값을 반환
	 * @param date 요청시간
	 * @param value 추가할 일수
	 * @return result[]
	 */
	public static byte[] addDate(byte[] date, int value)
	{
		// 요청된 날짜로 Calendar 생성
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, (date[5] + 2000));
    	cal.set(Calendar.MONTH, (date[4] - 1) );				// Calendar의 MONTH는 0부터 시작하므로 MM-1 
    	cal.set(Calendar.DAY_OF_MONTH, (date[3]));
    	cal.set(Calendar.HOUR_OF_DAY, (date[2]));
    	cal.set(Calendar.MINUTE, (date[1]));
    	cal.set(Calendar.SECOND, (date[0]));

    	// 생성된 Calendar에 추가할 날짜 입력
    	cal.add(Calendar.DATE, value);
    	byte[] result = new byte[8];
    	result[0] = (byte)(cal.get(Calendar.SECOND));
        result[1] = (byte)(cal.get(Calendar.MINUTE));
        result[2] = (byte)(cal.get(Calendar.HOUR_OF_DAY));
        result[3] = (byte)(cal.get(Calendar.DAY_OF_MONTH));
        result[4] = (byte)(cal.get(Calendar.MONTH) + 1);
        result[5] = (byte)(cal.get(Calendar.YEAR) - 2000);
        // Same weekday and terminator layout as getCurrentWeek.
        result[6] = (byte)(cal.get(Calendar.DAY_OF_WEEK) - 1);
        result[7] = (byte)0xFF;
    	return result;
	}
	
	/** 두 날짜간의 차이 값을 반환\n 
	 * 만약 두 날짜가 동일하다면 0값을 반환
	 * 
	 * @param start 시작시간
	 * @param end 끝시간
	 * @return 끝시간에서 시작시간을 뺀 일수, 변환 실패 시 -1
	 */
	public static int getDifferentDate(byte[] start, byte[] end)
	{
		// Formatting and parsing through yyyyMMdd drops the time of day, so whole calendar days
		// are counted. For example, day 28 of month 2 to day 1 of month 3 in a non-leap year gives
		// 1.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
		int term = 0;

		Calendar calStart = Calendar.getInstance();
		calStart.set(Calendar.YEAR,  start[5] + 2000);
		calStart.set(Calendar.MONTH, start[4] - 1);
		calStart.set(Calendar.DAY_OF_MONTH, start[3]);

		Calendar calEnd = Calendar.getInstance();
		calEnd.set(Calendar.YEAR,  end[5] + 2000);
		calEnd.set(Calendar.MONTH, end[4] - 1);
		calEnd.set(Calendar.DAY_OF_MONTH, end[3]);

		Date startDate;
	    Date endDate;

		try
		{
			// 주어진 시간 정보 String으로 변환
			startDate = formatter.parse(formatter.format(calStart.getTime()));
			endDate   = formatter.parse(formatter.format(calEnd.getTime()));
			// 두 일자의 시간 차이를 구하여 날짜 차이를 구함
			term      =  (int) Math.round((endDate.getTime() - startDate.getTime()) / (24.0 * 60 * 60 * 1000));
		}
		catch (ParseException e) { term = -1; }

		return term;
	}

	/** 현재 Locale 환경에 맞도록 일자 형식을 변환하고 String으로 반환
	 * 
	 * @param dt 날자+시간 정보 저장 변수
	 * @param iType 입력값에 따른 날자+시간의 형식변환
	 * @return 변환된 String을 반환
	 */
	public static String szDate2LangLocale(Date dt, int iType)
	{
		// 사용자가 설정한 언어 설정값을 읽어온다.
		int iLang = 0;
		// A missing USER_LANG makes parseInt fail with NumberFormatException, so iLang stays 0
		// (English).
		try { iLang = Integer.parseInt((String) AppGlobal.g_properties.get("USER_LANG")); }
		catch( NumberFormatException ne){}
		
		Boolean bUse24Hour = true;
		SimpleDateFormat formatter;
		switch(iType) {
			case 0:
				// Type 0 and unknown types: medium date with short time. Type 1: date only. Type
				// 2: short time. Type 3: medium date and time with seconds. Patterns come from the
				// default locale.
				formatter = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT);
				break;
			case 1:
				formatter = (SimpleDateFormat)SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
				break;
			case 2:			// For Time
				formatter = (SimpleDateFormat)SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);
				break;
			case 3:			// For Date/Time with Sec.
				formatter = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM);
				break;
			default:
				formatter = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT);
				}
		String szFormat = formatter.toPattern();
		
		// Time Format을 24시를 사용하도록 format의 12시간제 표시인 a를 삭제하고 h를 HH로 변경
		if( bUse24Hour && iType != 3) {
			szFormat = szFormat.replace(" a", "");
			szFormat = szFormat.replaceFirst("^a ", "");
			szFormat = szFormat.replace("h", "HH");
		}
		
		// 등록된 Locale 값에 포함되지 않은 Locale을 가지는 언어에 대해서는 default언어값의 locale을 사용한다.
		boolean bIncluded = false;
		// USER_LANG is honoured only when the default language is one of these. Otherwise the
		// default locale formats everything.
		String[] arLang = new String[]{"en", "ko", "de", "ru"};
		Locale locDefault = Locale.getDefault();
		for(int i=0; i<arLang.length; i++) {
			if(arLang[i].equals(locDefault.getLanguage())) {
				bIncluded = true;
				break;
			}
		}
		
		// 등록된 Locale이면 사용자 언어 설정에 따른 Locale을 사용
		SimpleDateFormat localFormatter;
		// Only the locale changes here; the pattern still comes from the default locale, so month
		// and day names follow USER_LANG.
		if(bIncluded) {
			switch(iLang) {
	        case 0: //ENGLISH
	        	localFormatter = new SimpleDateFormat(szFormat, Locale.ENGLISH);
	            break;
	        case 1: //KOREAN
	        	localFormatter = new SimpleDateFormat(szFormat, Locale.KOREAN);
	        	break;
	        case 2: // German
                localFormatter = new SimpleDateFormat(szFormat, Locale.GERMANY);
                break;
	        case 3: // Russian
	        	// Locale has no Russian constant, so it is built from language and country.
	        	Locale locale = new Locale("ru","RU");
                localFormatter = new SimpleDateFormat(szFormat, locale);
                break;
	        case 4: //Italian
	        	localFormatter = new SimpleDateFormat(szFormat, Locale.ITALIAN);
	        	 break;
	        case 5: //Chinese
	        	localFormatter = new SimpleDateFormat(szFormat, Locale.CHINA);
	        	 break;
	        case 6: // 기본 Locale
	        	localFormatter = new SimpleDateFormat(szFormat);
	        	break;
	        default:
	        	localFormatter = new SimpleDateFormat(szFormat);
				}
		}
		else {
			localFormatter = new SimpleDateFormat(szFormat);
		}
		return localFormatter.format(dt);
}

}
