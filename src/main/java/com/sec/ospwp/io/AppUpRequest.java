/*
 * Packs the page's saved records into one upload message and sends it through the shared
 * communicator. requestUpload stores the communicator and its page info in static fields, sets the
 * message type and length, and copies the 18-byte header the communicator builds. It then writes
 * each record's fields into fixed-size slots after that header. sendUploadPacket reads those
 * static fields, sends the bytes and judges the single reply by its response byte; a failed send
 * also runs the logout action.
 */
package com.sec.ospwp.io;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.pages.AppPageInfo;

import java.util.ArrayList;

/**
 * Class for processing the upload request.
 */
public class AppUpRequest {
	
	private static AppComm m_comm = null;
	private static AppPageInfo m_info = null;
	
	/**
	 * Returns true only when every field converted and the reply was accepted. Any exception while
	 * building is caught and reported as a failed upload before anything is sent, for example a
	 * field text that does not parse or a record with fewer entries than typeList.
	 */
	public static boolean requestUpload(AppComm comm) {
		
		ArrayList rcdData = new ArrayList();
		ArrayList saveData = new ArrayList();
		byte[] sendData = null;
		String[] emptyValue = {"255", "256", "65535", "65536", "4294967295", "4294967296"};
		
		m_comm = comm;
		m_info = m_comm.m_pageInfo;
		
		m_info.setMsgType(AppIOConst.UPDATE_CNF24_DATA);
		saveData = m_info.getSaveData();
		
		try {
			int[] sizeList = m_info.getDataSize();
			int[] typeList = m_info.getDataType();
			int rcdCount = saveData.size();
			short rcdSize = m_info.getRecordSize();
			
			// The body is a flat run of fixed-length records, so its length is count times record
			// size; 3 records of 40 bytes give 120 body bytes and a 138-byte array.
			int msgLen = rcdCount * rcdSize;
			m_info.setMsgLength(msgLen);
			// The header is built after setMsgLength so that it carries the body length just set.
			m_comm.makeMessageHeader();
			sendData = new byte[msgLen + 18];
			System.arraycopy(m_comm.m_header, 0, sendData, 0, 18);
			
			for (int i = 0; i < saveData.size(); i++) {
				rcdData = (ArrayList) saveData.get(i);
				// Each record starts at its own fixed offset, whatever its fields wrote, so record
				// 2 of 40-byte records starts at 18 + 80 = 98.
				int pos = 18 + i * rcdSize;
				for (int j = 0;	j < typeList.length; j++) {
					String value = (String) rcdData.get(j);
					int type = typeList[j];
					
					// empty numeric fields are sent as the type's "no value" marker
					if (value.equals("") && type <= 5)
						value = emptyValue[typeList[j]];
					
					// Types 1, 3 and 5 store the number minus one; for an empty type-1 field the
					// marker "256" becomes 255, the same byte an empty type-0 field gets.
					if (type == 0)
						sendData[pos] = (byte) Integer.parseInt(value);
					
					else if (type == 1)
						sendData[pos] = (byte) (Integer.parseInt(value) - 1);
					
					else if (type == 2)
						AppFunctions.short2byte(sendData, pos, (short) Integer.parseInt(value));
					
					else if (type == 3)
						AppFunctions.short2byte(sendData, pos, (short) (Integer.parseInt(value) - 1));
					
					else if (type == 4)
						AppFunctions.int2byte(sendData, pos, (int) Long.parseLong(value));
					
					else if (type == 5)
						AppFunctions.int2byte(sendData, pos, (int) (Long.parseLong(value) - 1));
					
					else if (type == 6)
						AppFunctions.ip2byte(sendData, pos, sizeList[j], value);
					
					else if (type == 7)
						AppFunctions.str2byte(sendData, pos, sizeList[j], value);
					
					else if (type == 17)
						AppFunctions.str2byte(sendData, pos, sizeList[j], value, "UTF-8");
					
					else if (type == 8)
						AppFunctions.tel2byte(sendData, pos, value);
					
					else if (type == 9)
						AppFunctions.short2byte(sendData, pos, (short) Integer.parseInt(value));
					
					else if (type == 10)
						AppFunctions.mac2byte(sendData, pos, value);
					
					// The slot width comes from sizeList for every type, including those whose
					// writers take no size, so a type outside the handled set leaves its slot zero
					// and is skipped.
					pos += sizeList[j];
				}
			}
			
		} catch (Exception e) {
			AppGlobal.showErrorMessage("Failed to upload data.");
			return false;
		}
		
		if (!sendUploadPacket(sendData)) {
			AppGlobal.showErrorMessage("Failed to upload data to system.");
			
			AppGlobal.g_frmMain.s_actLogout.actionPerformed(null);
			
			return false;
		}
		return true;
	}
	
	/**
	 * This method sends the specified message to the communicator and
	 * receives response message from the communicator
	 *
	 * @param sendData The request message, including the header, will be sent.
	 * @return boolean
	 */
	private static boolean sendUploadPacket(byte[] sendData) {
		
		byte[] recvData = null;
		byte[] respData = null;
		
		// Clears earlier error replies so that after a NACK g_errorData holds only this message's
		// reply, under its message id.
		AppGlobal.g_errorData.clear();
		if (m_comm.sendData(sendData)) {
			recvData = m_comm.recvData();
			if (recvData != null) {
				// ACK, NACK, the override code and the reset code all reach the final return true.
				// Other codes, a failed send, a missing reply, or an ACK whose stated length
				// exceeds the bytes after the 18-byte header all return false.
				if (recvData[AppIOConst.OFF_MSG_MSG_RESPONSE] == AppIOConst.MSG_RESP_ACK) {
					int len = AppFunctions.byte2int(recvData, AppIOConst.OFF_MSG_MSG_LEN);
					if (len > 0) {
						if (len > recvData.length - 18)
							return false;
						respData = new byte[len];
						System.arraycopy(recvData, 18, respData, 0, len);
						m_info.setRespData(respData);
					}
				} else if (recvData[AppIOConst.OFF_MSG_MSG_RESPONSE] == AppIOConst.MSG_RESP_NACK) {
					AppGlobal.g_errorData.put(m_info.getMsgId(), recvData);
					AppGlobal.showErrorMessage("Received NACK");
				} else if (recvData[AppIOConst.OFF_MSG_MSG_RESPONSE] == AppIOConst.ERR_OVERRIDE_USED) {
					AppGlobal.showErrorMessage(
							(String) AppIOConst.m_htError.get(recvData[AppIOConst.OFF_MSG_MSG_RESPONSE]));
					AppGlobal.g_frmMain.s_actLogout.actionPerformed(null);
				} else if (recvData[AppIOConst.OFF_MSG_MSG_RESPONSE] == AppIOConst.ERR_SYSTEM_RESET) {
					;
				} else {
					AppGlobal.showErrorMessage(
							(String) AppIOConst.m_htError.get(recvData[AppIOConst.OFF_MSG_MSG_RESPONSE]));
					return false;
				}
				return true;
			}
		}
		return false;
	}
}
