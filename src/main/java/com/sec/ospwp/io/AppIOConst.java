/*
 * Defines the byte codes and header layout of the messages exchanged with the system over a
 * socket, plus a table that turns error codes into display text. Each message starts with an
 * 18-byte header whose fields sit at the OFF_MSG_ offsets, and data begins at OFF_MSG_DATA.
 * AppNetwork.recvData reads the length field at OFF_MSG_MSG_LEN to decide when a message is
 * complete. The request, update, response and error codes are plain bytes, and m_htError is filled
 * once, when the class is first initialised.
 */
package com.sec.ospwp.io;

import java.util.Hashtable;

public class AppIOConst {
	/**
	 * Both task bytes fit in a signed byte, so unlike the codes from 0x80 up they need no cast.
	 */
	public final static byte MSG_CALL_SOURCE_TASK		= 0x72;
	public final static byte MSG_CALL_DEST_TASK			= 0x70;

	/**
	 * AppNetwork.connect opens its socket on this port for both the configured SYSTEM_IP and the
	 * test-mode host.
	 */
	public final static int SOCKET_PORT			= 5200;

	/**
	 * Codes from 0x80 up exceed Byte.MAX_VALUE, so they need the (byte) cast and are stored
	 * negative: REQUEST_ALL_DATA, 0xD0 or 208, becomes 208 - 256 = -48. Compare a received byte
	 * with these constants and not with int literals, because a byte widens with its sign and -48
	 * never equals 0xD0.
	 */
	public final static byte REQUEST_CONNECT 	= (byte)0x01;
	public final static byte REQUEST_DISCONNECT = (byte)0x02;
	/**
	 * REQUEST_DATA_CANCEL, 0xE0 or 224, lies outside both the 0xD0 and 0xF0 blocks and is -32 as a
	 * byte.
	 */
	public final static byte REQUEST_DATA_CANCEL= (byte)0xE0;
	/**
	 * The request codes fill 0xD0 to 0xDA without a gap: data codes D0 to D4, range codes D5 to
	 * D8, then CNF24 at D9 and ALL_DOWNLOAD at DA.
	 */
	public final static byte REQUEST_ALL_DOWNLOAD = (byte)0xDA;
	public final static byte REQUEST_CAB_SLOT_RANGE	= (byte)0xD5;
	public final static byte REQUEST_TEL_RANGE	= (byte)0xD6;
	public final static byte REQUEST_ENTRY_RANGE= (byte)0xD7;
	public final static byte REQUEST_PORT_RANGE	= (byte)0xD8;
	public final static byte REQUEST_CNF24_DATA	= (byte)0xD9;
	/**
	 * Requests D1 to D4 and updates F1 to F4 share a low digit per item: slot 1, telno 2, entry 3,
	 * port 4. CNF24 breaks the pattern, with request D9 but update F5.
	 */
	public final static byte REQUEST_ALL_DATA	= (byte)0xD0;
	public final static byte REQUEST_SLOT_DATA	= (byte)0xD1;
	public final static byte REQUEST_TELNO_DATA	= (byte)0xD2;
	public final static byte REQUEST_ENTRY_DATA	= (byte)0xD3;
	public final static byte REQUEST_PORT_DATA	= (byte)0xD4;
	/**
	 * Update codes use the 0xF0 block, with 0xFA and 0xFE set apart from the F0 to F5 run; as
	 * bytes they are negative, 0xF0 being -16 and 0xFE being -2.
	 */
	public final static byte UPDATE_ALL_UPLOAD= (byte)0xFA;
	public final static byte UPDATE_CNF24_DATA	= (byte)0xF5;
	public final static byte UPDATE_PORT_DATA	= (byte)0xF4;
	public final static byte UPDATE_ENTRY_DATA	= (byte)0xF3;
	public final static byte UPDATE_TELNO_DATA	= (byte)0xF2;
	public final static byte UPDATE_SLOT_DATA	= (byte)0xF1;
	public final static byte UPDATE_ITEM_ALL	= (byte)0xF0;
	public final static byte UPDATE_ITEM_PART	= (byte)0xFE;

	/**
	 * Offsets count from the first byte of a message. The gap to the next offset gives each field
	 * its room: one byte each for source task, destination task, type and index; two for message
	 * ID, record size and max count; four for message length; then single bytes from response
	 * through the second reserved byte.
	 */
	public final static byte OFF_MSG_SOURCE_TASK= 0;
	public final static byte OFF_MSG_DEST_TASK	= 1;
	public final static byte OFF_MSG_MSG_TYPE	= 2;
	public final static byte OFF_MSG_INDEX		= 3;
	public final static byte OFF_MSG_MSG_ID		= 4;
	public final static byte OFF_MSG_RECORD_SIZE= 6;
	/**
	 * recvData reads the length here and waits for that many bytes after the header, so a length
	 * of 100 completes the message at 118 bytes.
	 */
	public final static byte OFF_MSG_MSG_LEN	= 8;
	public final static byte OFF_MSG_MAX_COUNT	= 12;
	public final static byte OFF_MSG_MSG_RESPONSE = 14;
	public final static byte OFF_MSG_MAX_TENANT = 15;
	public final static byte OFF_MSG_RESERVED1	= 16;
	public final static byte OFF_MSG_RESERVED2	= 17;
	/**
	 * Equals the header size: the literal 18 in AppNetwork.recvData and this offset have to change
	 * together.
	 */
	public final static byte OFF_MSG_DATA		= 18;

	/**
	 * ACK is 0, NACK is 1, and NONE is 0xFF, which reads back as -1 in a signed byte. No ERR_ code
	 * equals any of these three, since the error codes run from 0x03 to 0xaf.
	 */
	public final static byte MSG_RESP_ACK		= (byte)0x00;
	public final static byte MSG_RESP_NACK		= (byte)0x01;
	public final static byte MSG_RESP_NONE		= (byte)0xFF;

	/**
	 * Session and connection errors run contiguously from 0x03 to 0x1b; 0x1c to 0x1f are not
	 * assigned.
	 */
	public final static byte ERR_SERVICE_USED			= (byte)0x03;
	public final static byte ERR_INSTALLER_USED			= (byte)0x04;
	public final static byte ERR_WEBSERVER_USED			= (byte)0x05;
	public final static byte ERR_KEYMMC_USED			= (byte)0x06;
	public final static byte ERR_MODEM_USED 			= (byte)0x07;
	public final static byte ERR_INVALID_PSWD 			= (byte)0x08;
	public final static byte ERR_INVALID_TENANT			= (byte)0x09;
	public final static byte ERR_INVALID_LEVEL			= (byte)0x0a;
	public final static byte ERR_OVERRIDE_USED			= (byte)0x0b;
	public final static byte ERR_SYSTEM_RESET			= (byte)0x0c;
	public final static byte ERR_MMCID_HALTED			= (byte)0x0d;
	public final static byte ERR_INVALID_USERID			= (byte)0x0e;
	public final static byte ERR_OSM_USED				= (byte)0x0f;
	public final static byte ERR_RECV_SOCKET			= (byte)0x10;
	public final static byte ERR_NOACT_TIMEOUT			= (byte)0x11;
	public final static byte ERR_PROCEDURE_SEQ			= (byte)0x12;
	public final static byte ERR_MESSAGE_ID				= (byte)0x13;
	public final static byte ERR_MESSAGE_TYPE			= (byte)0x14;
	public final static byte ERR_DBACCESS_FAIL			= (byte)0x15;
	public final static byte ERR_COUNTRY_DISABLED		= (byte)0x16;
	public final static byte ERR_SYSTEM_DISABLED		= (byte)0x17;
	public final static byte ERR_HOTEL_DISABLED			= (byte)0x18;
	public final static byte ERR_USERLEVEL_DISABLED		= (byte)0x19;
	public final static byte ERR_MODEM_NOACT_TIMEOUT	= (byte)0x1a;
	public final static byte ERR_OPTION_DISABLED		= (byte)0x1b;

	/**
	 * The not-found codes take 0x20 to 0x23, and 0x24 to 0x27 stay unassigned before the
	 * invalid-identifier block at 0x28.
	 */
	public final static byte ERR_NOT_CABSLOT		= (byte)0x20;
	public final static byte ERR_NOT_TELNO			= (byte)0x21;
	public final static byte ERR_NOT_ENTRY			= (byte)0x22;
	public final static byte ERR_NOT_PORTNO			= (byte)0x23;

	/**
	 * ERR_INVALID_MSGID gets the same table text as ERR_MESSAGE_ID, so the shown message alone
	 * cannot tell 0x28 from 0x13.
	 */
	public final static byte ERR_INVALID_MSGID		= (byte)0x28;
	public final static byte ERR_INVALID_TELNO		= (byte)0x29;
	public final static byte ERR_INVALID_PORTNO		= (byte)0x2a;
	public final static byte ERR_INVALID_ENTRY		= (byte)0x2b;
	public final static byte ERR_INVALID_RANGE		= (byte)0x2c;
	public final static byte ERR_INVALID_LPSLOT		= (byte)0x2d;

	/**
	 * The mismatch codes run without a gap from 0x40 to 0x50, seventeen values.
	 */
	public final static byte ERR_MISMATCH_DEVICE	= (byte)0x40;
	public final static byte ERR_MISMATCH_CARD		= (byte)0x41;
	public final static byte ERR_MISMATCH_MEMBER	= (byte)0x42;
	public final static byte ERR_MISMATCH_LBPAIR	= (byte)0x43;
	public final static byte ERR_MISMATCH_UAPAIR	= (byte)0x44;
	public final static byte ERR_MISMATCH_SOPAIR	= (byte)0x45;
	public final static byte ERR_MISMATCH_AOMPAIR	= (byte)0x46;
	public final static byte ERR_MISMATCH_MGIPAIR	= (byte)0x47;
	public final static byte ERR_MISMATCH_STNPAIR	= (byte)0x48;
	public final static byte ERR_MISMATCH_TRKPAIR	= (byte)0x49;
	public final static byte ERR_MISMATCH_FAXPAIR	= (byte)0x4a;
	public final static byte ERR_MISMATCH_BOSPAIR	= (byte)0x4b;
	public final static byte ERR_MISMATCH_RNGDEST	= (byte)0x4c;
	public final static byte ERR_MISMATCH_OVRDEST	= (byte)0x4d;
	public final static byte ERR_MISMATCH_UCDDEST	= (byte)0x4e;
	public final static byte ERR_MISMATCH_ARMDEST	= (byte)0x4f;
	public final static byte ERR_MISMATCH_VMDEST	= (byte)0x50;

	/**
	 * The invalid-value codes run without a gap from 0x60 to 0x73, twenty values; 0x74 to 0x7f are
	 * unassigned.
	 */
	public final static byte ERR_INVALID_DEVICE		= (byte)0x60;
	public final static byte ERR_INVALID_GROUP		= (byte)0x61;
	public final static byte ERR_INVALID_LCR2NO		= (byte)0x62;
	public final static byte ERR_INVALID_BIVMS		= (byte)0x63;
	public final static byte ERR_INVALID_MOHSRC		= (byte)0x64;
	public final static byte ERR_INVALID_WBSNO		= (byte)0x65;
	public final static byte ERR_INVALID_PRINTER	= (byte)0x66;
	public final static byte ERR_INVALID_BOSSSTN	= (byte)0x67;
	public final static byte ERR_INVALID_SPDNO		= (byte)0x68;
	public final static byte ERR_INVALID_SPDPORT	= (byte)0x69;
	public final static byte ERR_INVALID_SPDDGT		= (byte)0x6a;
	public final static byte ERR_INVALID_FWDPORT	= (byte)0x6b;
	public final static byte ERR_INVALID_FWDDGT		= (byte)0x6c;
	public final static byte ERR_INVALID_HOTLINE	= (byte)0x6d;
	public final static byte ERR_INVALID_HOTDGT		= (byte)0x6e;
	public final static byte ERR_INVALID_NETTRK		= (byte)0x6f;
	public final static byte ERR_INVALID_NETTEL		= (byte)0x70;
	public final static byte ERR_INVALID_MMCNO		= (byte)0x71;
	public final static byte ERR_INVALID_KEYFEAT	= (byte)0x72;
	public final static byte ERR_INVALID_PAIRPORT	= (byte)0x73;


	/**
	 * From here every code is 0x80 or more and so negative as a byte: ERR_LIMITED_DEVICE is -128
	 * and ERR_EXTEND_TIME, 0xaf or 175, is -81. ERR_DUPLICATE_VALUE and ERR_UNMOUNT_MEDIA continue
	 * this numeric run even though their names lack LIMITED.
	 */
	public final static byte ERR_LIMITED_DEVICE		= (byte)0x80;
	public final static byte ERR_LIMITED_AOMPAIR	= (byte)0x81;
	public final static byte ERR_LIMITED_BUSYSTN	= (byte)0x82;
	public final static byte ERR_LIMITED_RINGMODE	= (byte)0x83;
	public final static byte ERR_LIMITED_VALUE		= (byte)0x84;
	public final static byte ERR_LIMITED_STNLOCK	= (byte)0x85;
	public final static byte ERR_LIMITED_DNDSET		= (byte)0x86;
	public final static byte ERR_LIMITED_STSMSG		= (byte)0x87;
	public final static byte ERR_LIMITED_HOTLINE	= (byte)0x88;
	public final static byte ERR_LIMITED_FORWARD	= (byte)0x89;
	public final static byte ERR_LIMITED_EXTFWD		= (byte)0x8a;
	public final static byte ERR_LIMITED_DNDFWD		= (byte)0x8b;
	public final static byte ERR_LIMITED_FOLLOWME	= (byte)0x8c;
	public final static byte ERR_LIMITED_ADDRESS	= (byte)0x8d;
	public final static byte ERR_LIMITED_BOSSSTN	= (byte)0x8e;
	public final static byte ERR_LIMITED_SECRSNT	= (byte)0x8f;
	public final static byte ERR_LIMITED_BOSSFULL	= (byte)0x90;
	public final static byte ERR_LIMITED_DISABLED	= (byte)0x91;
	public final static byte ERR_LIMITED_MMCUSED	= (byte)0x92;
	public final static byte ERR_LIMITED_KEYFEAT	= (byte)0x93;
	public final static byte ERR_LIMITED_SIP		= (byte)0x94;
	public final static byte ERR_LIMITED_LICENSE	= (byte)0x95;
	public final static byte ERR_LIMITED_EXPIRE		= (byte)0x96;
	public final static byte ERR_DUPLICATE_VALUE		= (byte)0x97;
	public final static byte ERR_UNMOUNT_MEDIA		= (byte)0x98;

	/**
	 * 0x99 to 0x9f are unassigned between this block and the previous one.
	 */
	public final static byte ERR_LIMITED_EARLY_ENT	= (byte)0xa0;
	public final static byte ERR_LIMITED_RECORD		= (byte)0xa1;
	public final static byte ERR_LIMITED_PAGING		= (byte)0xa2;
	public final static byte ERR_LIMITED_LOCK		= (byte)0xa3;
	public final static byte ERR_LIMITED_EXTEND_TIME = (byte)0xa4;

	public final static byte ERR_SENDING_EMAIL		= (byte)0xa5;

	/**
	 * The conference, record and history codes continue directly after ERR_SENDING_EMAIL, running
	 * from 0xa6 to 0xaf with no gap.
	 */
	public final static byte ERR_INVALID_CONF_ID	= (byte)0xa6;
	public final static byte ERR_CREATE_CONF_ID		= (byte)0xa7;
	public final static byte ERR_NOT_EXIST_CNF24	= (byte)0xa8;
	public final static byte ERR_NOT_EXIST_RECORD	= (byte)0xa9;
	public final static byte ERR_NOT_EXIST_HIST		= (byte)0xaa;
	public final static byte ERR_DELETE_RECORD		= (byte)0xab;
	public final static byte ERR_DELETE_HIST		= (byte)0xac;
	public final static byte ERR_START_RECORD		= (byte)0xad;
	public final static byte ERR_START_PAGING		= (byte)0xae;
	public final static byte ERR_EXTEND_TIME		= (byte)0xaf;

	/**
	 * Keys are Byte objects, because each byte constant is autoboxed by put. A lookup must pass a
	 * byte: get(new Byte(ERR_DUPLICATE_VALUE)) finds the text, but get(0x97) boxes an Integer and
	 * returns null. Codes above 0x7F are negative Bytes, so 0x97 is stored as -105. The Hashtable
	 * is raw, so values come back as Object and need a cast to String.
	 */
	public final static Hashtable m_htError = new Hashtable();
	/**
	 * Runs once when the class is initialised, before any code can read m_htError. It puts one
	 * entry for each of the 113 ERR_ constants and none for the MSG_RESP_, REQUEST_ or UPDATE_
	 * codes, so looking up MSG_RESP_NACK returns null. No two ERR_ values are equal, so no put
	 * replaces an earlier one; a new code reusing a value would overwrite that text.
	 */
	static
	{
		m_htError.put(AppIOConst.ERR_SERVICE_USED,		"The system is being connected with other application");
		m_htError.put(AppIOConst.ERR_INSTALLER_USED,	"Using Installation Tool...");
		m_htError.put(AppIOConst.ERR_WEBSERVER_USED,	"Using WebMMC...");
		m_htError.put(AppIOConst.ERR_KEYMMC_USED,		"Using KMMC...");
		m_htError.put(AppIOConst.ERR_MODEM_USED,		"Using MODEM...");
		m_htError.put(AppIOConst.ERR_INVALID_PSWD,		"Invalid Password");
		m_htError.put(AppIOConst.ERR_INVALID_TENANT,	"Invalid Tenant");
		m_htError.put(AppIOConst.ERR_INVALID_LEVEL,		"Invalid Level");
		m_htError.put(AppIOConst.ERR_OVERRIDE_USED,		"Connect Override Notification");
		m_htError.put(AppIOConst.ERR_SYSTEM_RESET,		"System Restart Notification");
		m_htError.put(AppIOConst.ERR_MMCID_HALTED,		"Unauthorized MMC Halted");
		m_htError.put(AppIOConst.ERR_INVALID_USERID,	"User ID Error");
		m_htError.put(AppIOConst.ERR_OSM_USED,			"Using OSM...");
		m_htError.put(AppIOConst.ERR_RECV_SOCKET,		"Invalid Recv Socket");
		m_htError.put(AppIOConst.ERR_NOACT_TIMEOUT,		"No Act Timeout");
		m_htError.put(AppIOConst.ERR_PROCEDURE_SEQ,		"Invalid Procedure");
		m_htError.put(AppIOConst.ERR_MESSAGE_ID,		"Invalid Message ID");
		m_htError.put(AppIOConst.ERR_MESSAGE_TYPE,		"Invalid Message Type");
		m_htError.put(AppIOConst.ERR_DBACCESS_FAIL,		"DB Access Failure");
		m_htError.put(AppIOConst.ERR_COUNTRY_DISABLED,	"Not Allowed Contry");
		m_htError.put(AppIOConst.ERR_SYSTEM_DISABLED,	"Not Allowed System");
		m_htError.put(AppIOConst.ERR_HOTEL_DISABLED,	"Require Hotel/Motel Enabled");
		m_htError.put(AppIOConst.ERR_USERLEVEL_DISABLED,"Not Allowed User Level");
		m_htError.put(AppIOConst.ERR_MODEM_NOACT_TIMEOUT,"Link Alive Timeout");
		m_htError.put(AppIOConst.ERR_OPTION_DISABLED,	"Require Option Enabled");
		// Hashtable keeps no insertion order, so iterating m_htError does not return the codes in
		// the order they are put here.
		m_htError.put(AppIOConst.ERR_NOT_CABSLOT,		"Not Cabinet");
		m_htError.put(AppIOConst.ERR_NOT_TELNO,			"Not Tel Number");
		m_htError.put(AppIOConst.ERR_NOT_ENTRY,			"Not Entry");
		m_htError.put(AppIOConst.ERR_NOT_PORTNO,		"Not Port Number");

		m_htError.put(AppIOConst.ERR_INVALID_MSGID,		"Invalid Message ID");
		m_htError.put(AppIOConst.ERR_INVALID_TELNO,		"Invalid Tel Number");
		m_htError.put(AppIOConst.ERR_INVALID_PORTNO,	"Invalid Port Number");
		m_htError.put(AppIOConst.ERR_INVALID_ENTRY,		"Invalid Entry Number");
		m_htError.put(AppIOConst.ERR_INVALID_RANGE,		"Invalid Range");
		m_htError.put(AppIOConst.ERR_INVALID_LPSLOT,	"Invalid Cabinet/Slot");

		m_htError.put(AppIOConst.ERR_MISMATCH_DEVICE,	"Mismatch Device");
		m_htError.put(AppIOConst.ERR_MISMATCH_CARD,		"Mismatch Card");
		m_htError.put(AppIOConst.ERR_MISMATCH_MEMBER,	"Mismatch Group Member Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_LBPAIR,	"Mismatch Loud Bell Pair Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_UAPAIR,	"Mismatch UA Device Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_SOPAIR,	"Mismatch S0 Pair Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_AOMPAIR,	"Mismatch AOM Pair Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_MGIPAIR,	"Mismatch MGI Fixed Pair Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_STNPAIR,	"Mismatch Station Pair Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_TRKPAIR,	"Mismatch Trunk Pair Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_FAXPAIR,	"Mismatch Fax Pair Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_BOSPAIR,	"Mismatch Boss/Secretary Pair Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_RNGDEST,	"Mismatch Ring Destination Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_OVRDEST,	"Mismatch Overflow Destination Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_UCDDEST,	"Mismatch UCD Final Destionation Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_ARMDEST,	"Mismatch Alarm Destination Type");
		m_htError.put(AppIOConst.ERR_MISMATCH_VMDEST,	"Mismatch VM Warning Destination Type");

		m_htError.put(AppIOConst.ERR_INVALID_DEVICE,	"Invalid Device");
		m_htError.put(AppIOConst.ERR_INVALID_GROUP,		"Invalid Group Number");
		m_htError.put(AppIOConst.ERR_INVALID_LCR2NO,	"Invalid Second LCR Number");
		m_htError.put(AppIOConst.ERR_INVALID_BIVMS,		"Invalid VMS Port/Group");
		m_htError.put(AppIOConst.ERR_INVALID_MOHSRC,	"Invalid MOH Source");
		m_htError.put(AppIOConst.ERR_INVALID_WBSNO,		"Invalid WBS Index");
		m_htError.put(AppIOConst.ERR_INVALID_PRINTER,	"Invalid Printer Index");
		m_htError.put(AppIOConst.ERR_INVALID_BOSSSTN,	"Invalid Boss Phone");
		m_htError.put(AppIOConst.ERR_INVALID_SPDNO,		"Invalid Speed Number");
		m_htError.put(AppIOConst.ERR_INVALID_SPDPORT,	"Invalid Speed Dial Port");
		m_htError.put(AppIOConst.ERR_INVALID_SPDDGT,	"Invalid Speed Dial Digit");
		m_htError.put(AppIOConst.ERR_INVALID_FWDPORT,	"Invalid Forward Port");
		m_htError.put(AppIOConst.ERR_INVALID_FWDDGT,	"Invalid External Forward Digit");
		m_htError.put(AppIOConst.ERR_INVALID_HOTLINE,	"Invalid Hot Line Port");
		m_htError.put(AppIOConst.ERR_INVALID_HOTDGT,	"Invalid Hot Line Digit");
		m_htError.put(AppIOConst.ERR_INVALID_NETTRK,	"Invalid Remote ATT/VM Dial Trunk");
		m_htError.put(AppIOConst.ERR_INVALID_NETTEL,	"Invalid Remote ATT/VM Dial Digit");
		m_htError.put(AppIOConst.ERR_INVALID_MMCNO,		"Invalid KMMC Number");
		m_htError.put(AppIOConst.ERR_INVALID_KEYFEAT,	"Invalid Key Feature");
		m_htError.put(AppIOConst.ERR_INVALID_PAIRPORT,	"The pair-port value was assigned (Because the pair-port value isn't same)");

		m_htError.put(AppIOConst.ERR_LIMITED_DEVICE,	"Limited in Device");
		m_htError.put(AppIOConst.ERR_LIMITED_AOMPAIR,	"Limited in AOM Pair");
		m_htError.put(AppIOConst.ERR_LIMITED_BUSYSTN,	"Limited in Station Busy");
		m_htError.put(AppIOConst.ERR_LIMITED_RINGMODE,	"Limited in Ring Mode");
		m_htError.put(AppIOConst.ERR_LIMITED_VALUE,		"Limited in Value");
		m_htError.put(AppIOConst.ERR_LIMITED_STNLOCK,	"Limited in Station Lock COS");
		m_htError.put(AppIOConst.ERR_LIMITED_DNDSET,	"Limited in DND Set COS");
		m_htError.put(AppIOConst.ERR_LIMITED_STSMSG,	"Limited in Programmed Message COS");
		m_htError.put(AppIOConst.ERR_LIMITED_HOTLINE,	"Limited in HOT Line COS");
		m_htError.put(AppIOConst.ERR_LIMITED_FORWARD,	"Limited in Forward COS");
		m_htError.put(AppIOConst.ERR_LIMITED_EXTFWD,	"Limited in External Forward COS");
		m_htError.put(AppIOConst.ERR_LIMITED_DNDFWD,	"Limited in DND Forward COS");
		m_htError.put(AppIOConst.ERR_LIMITED_FOLLOWME,	"Limited in Follow Me COS");
		m_htError.put(AppIOConst.ERR_LIMITED_ADDRESS,	"Limited in Access Memory Address");
		m_htError.put(AppIOConst.ERR_LIMITED_BOSSSTN,	"Limited in BOSS");
		m_htError.put(AppIOConst.ERR_LIMITED_SECRSNT,	"Limited in Secretary");
		m_htError.put(AppIOConst.ERR_LIMITED_BOSSFULL,	"Limited in BOSS Full");
		m_htError.put(AppIOConst.ERR_LIMITED_DISABLED,	"Limited in Disabled");
		m_htError.put(AppIOConst.ERR_LIMITED_MMCUSED,	"Limited in MMC Use");
		m_htError.put(AppIOConst.ERR_LIMITED_KEYFEAT,	"Limited in Key Feature");
		m_htError.put(AppIOConst.ERR_LIMITED_SIP,		"The value of [SIP Server Enable] was disabled (Because one profile was already enabled)");
		m_htError.put(AppIOConst.ERR_LIMITED_LICENSE,	"Limited in Duplicated Valid License");
		m_htError.put(AppIOConst.ERR_LIMITED_EXPIRE,	"Limited in Expired License");
		// Its text begins with "Limited in" like its numeric neighbours, although its name does
		// not.
		m_htError.put(AppIOConst.ERR_DUPLICATE_VALUE,	"Limited in Duplicated Value");
		m_htError.put(AppIOConst.ERR_UNMOUNT_MEDIA,		"Fail to unmount media");

		m_htError.put(AppIOConst.ERR_LIMITED_EARLY_ENT,	"Limited in Eearly Entrance");
		m_htError.put(AppIOConst.ERR_LIMITED_RECORD,	"Limited in Recording");
		m_htError.put(AppIOConst.ERR_LIMITED_PAGING,	"Limited in Paging");
		m_htError.put(AppIOConst.ERR_LIMITED_LOCK,		"Limited in Lock");
		m_htError.put(AppIOConst.ERR_LIMITED_EXTEND_TIME,"Limited in Extend Time");

		m_htError.put(AppIOConst.ERR_SENDING_EMAIL,		"Failed to send Email");

		m_htError.put(AppIOConst.ERR_INVALID_CONF_ID,	"Invalid Conference ID");
		m_htError.put(AppIOConst.ERR_CREATE_CONF_ID,	"Failed to create conference");
		m_htError.put(AppIOConst.ERR_NOT_EXIST_CNF24,	"Not exist conference card");
		m_htError.put(AppIOConst.ERR_NOT_EXIST_RECORD,	"Not exist record file");
		m_htError.put(AppIOConst.ERR_NOT_EXIST_HIST,	"Not exist history");
		m_htError.put(AppIOConst.ERR_DELETE_RECORD,		"Failed to delete record file");
		m_htError.put(AppIOConst.ERR_DELETE_HIST,		"Failed to delete history");
		m_htError.put(AppIOConst.ERR_START_RECORD,		"Failed to start recording");
		m_htError.put(AppIOConst.ERR_START_PAGING,		"Failed to start paging");
		m_htError.put(AppIOConst.ERR_EXTEND_TIME,		"Failed to set ectend time");
	}
}
