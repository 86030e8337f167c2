/*
 * Frames requests for the device link and routes raw socket I/O through a delegate set by setComm.
 * A lazily created shared instance holds the current page info. Each request stores its page in
 * m_pageInfo, fills the 18-byte m_header from it, and sends the header plus payload. Download and
 * upload pass the shared instance to AppDnRequest and AppUpRequest, which read m_pageInfo and
 * m_header back from it.
 */
package com.sec.ospwp.io;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.pages.AppPageInfo;

import javax.swing.JOptionPane;

public class AppComm extends AppIOConst {
  private static AppComm m_oThis = null;
  private AppComm m_comm = null;
  public AppPageInfo m_pageInfo = null;

  // Message header is 18 bytes long
  public byte[] m_header = new byte[18];
  public byte[] m_respHeader = new byte[18];

  public static AppComm getInstance() {
    if (m_oThis == null) {
      m_oThis = new AppComm();
    }

    return m_oThis;
  }

  /**
   * connect, disconnect, sendData and recvData all call through this delegate, so it must be set
   * before any request goes out.
   */
  public void setComm(AppComm comm) {
    m_comm = comm;
  }

  public void unsetComm() {
    m_comm = null;
  }

  public boolean connect() {
    return m_comm.connect();
  }

  public void disconnect() {
    m_comm.disconnect();
  }

  public boolean sendData(byte[] data) {
    return m_comm.sendData(data);
  }

  public byte[] recvData() {
    return m_comm.recvData();
  }

  public byte[] requestConnect(AppPageInfo page) {
    byte[] sendData = null;
    byte[] recvData = null;
    byte[] reqData = null;

    int msgLen = 0;

    m_pageInfo = page;
    reqData = m_pageInfo.getReqData();

    if (reqData != null)
      msgLen = reqData.length;

    m_pageInfo.setMsgLength(msgLen);
    makeMessageHeader();

    sendData = new byte[msgLen + 18];
    System.arraycopy(m_header, 0, sendData, 0, 18);

    if (msgLen > 0)
      System.arraycopy(reqData, 0, sendData, 18, msgLen);

    connect();

    // Returns the raw reply with its header, or null when sending fails.
    if (sendData(sendData))
      recvData = recvData();

    return recvData;
  }

  public void requestDisconnect() {
    try {
      m_pageInfo = new AppPageInfo(null);

      m_pageInfo.setMsgType(REQUEST_DISCONNECT);
      m_pageInfo.setMsgId("FFFF");

      makeMessageHeader();

      // The disconnect request is the header alone, with no payload after it.
      sendData(m_header);
      disconnect();
    } catch (Exception e) {
      System.out.println("[Debug] requestDisconnect()");
    }
  }

  public boolean requestDownload(AppPageInfo page) {
    m_pageInfo = page;
    return AppDnRequest.requestDownload(m_oThis);
  }

  public boolean requestUpload(AppPageInfo page) {
    m_pageInfo = page;
    return AppUpRequest.requestUpload(m_oThis);
  }

  public void makeMessageHeader() {
    m_header[0] = MSG_CALL_SOURCE_TASK;
    m_header[1] = MSG_CALL_DEST_TASK;
    m_header[2] = m_pageInfo.getMsgType();
    m_header[3] = -1;

    // The hex id is parsed, then narrowed. For example, "FFFF" gives 65535, which casts to short
    // -1, so both bytes are 0xFF. Bytes 3, 12-13 and 15-17 are always 0xFF.
    AppFunctions.short2byte(m_header, 4, (short)Integer.parseInt(m_pageInfo.getMsgId(), 16));
    AppFunctions.short2byte(m_header, 6, m_pageInfo.getRecordSize());
    AppFunctions.int2byte(m_header, 8, m_pageInfo.getMsgLength());
    AppFunctions.short2byte(m_header, 12, (short)-1);

    m_header[14] = m_pageInfo.getMsgResponse();
    m_header[15] = -1;
    m_header[16] = -1;
    m_header[17] = -1;
  }

  public void dispErrorMessage(byte errMsg) {
    // Codes missing from m_htError show nothing. The byte is boxed to Byte so that it matches the
    // table's keys.
    if (m_htError.containsKey(errMsg))
      JOptionPane.showMessageDialog(null, AppGlobal.getText((String)m_htError.get(Byte.valueOf(errMsg))));
  }
}
