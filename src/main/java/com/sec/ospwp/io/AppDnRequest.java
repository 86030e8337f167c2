/*
 * Sends one download request over the shared link and decodes the reply into page records.
 * requestDownload keeps the comm and its page info in static fields. It frames the request as
 * AppComm.requestConnect does but opens no connection, then checks the reply's length, message id
 * and response code. A payload is split into records by makeReceiveData; an empty payload is
 * settled by its response byte alone.
 */
package com.sec.ospwp.io;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.pages.AppPageInfo;

import java.util.ArrayList;

public class AppDnRequest
{
   private static AppComm      m_comm = null;
   private static AppPageInfo  m_info = null;

   public static boolean requestDownload(AppComm comm)
   {
      byte[] sendData   = null;
      byte[] recvData   = null;
      byte[] reqData    = null;
      byte[] realData   = null;
      int msgLen        = 0;

      m_comm   = comm;
      m_info   = m_comm.m_pageInfo;
      reqData  = m_info.getReqData();

      try
      {
         if(reqData != null)
            msgLen = reqData.length;

         m_info.setMsgLength(msgLen);
         m_comm.makeMessageHeader();

         sendData = new byte[msgLen + 18];

         System.arraycopy(m_comm.m_header, 0, sendData,                  0, 18);
         if(msgLen > 0)
            System.arraycopy(reqData,         0, sendData, 18, msgLen);

         if(m_comm.sendData(sendData))
         {
            recvData = m_comm.recvData();

            if(recvData != null)
            {
               msgLen = AppFunctions.byte2int(recvData, AppIOConst.OFF_MSG_MSG_LEN);

               // The reply must hold a full header and at least as many bytes as its declared
               // payload length. Extra trailing bytes are ignored.
               if(recvData.length < 18 || msgLen > recvData.length - 18)
               {
                  AppGlobal.showErrorMessage("Failed to download data.");
                  return false;
               }

               if(msgLen > 0) {
                  // msgID가 다를 경우 에러
                  String recvMsgId = String.format("%04x", AppFunctions.byte2short(recvData,AppIOConst.OFF_MSG_MSG_ID)).toUpperCase();
                  String reqMsgId = m_comm.m_pageInfo.getMsgId();
                  if ( !reqMsgId.equals(recvMsgId) ) {
                      AppGlobal.g_errorData.put(m_info.getMsgId(), recvData);                      
                      AppGlobal.showErrorMessage("Received NACK");
                      return false ;
                  }
                  realData = new byte[msgLen];

                  // m_respHeader keeps the reply header for later readers; only the bytes after it
                  // are decoded.
                  System.arraycopy(recvData, 0, m_comm.m_respHeader,          0, 18);
                  System.arraycopy(recvData,    18, realData, 0, msgLen);

                  makeReceiveData(realData);

                  return true;
               }
               else
               {
                  // With no payload, the response byte decides the outcome. ACK succeeds and NACK
                  // keeps the reply in g_errorData. ERR_OVERRIDE_USED shows its text and logs the
                  // user out, and any other code shows its text from m_htError.
                  if(recvData[AppIOConst.OFF_MSG_MSG_RESPONSE] == AppIOConst.MSG_RESP_ACK)
                     return true;
                  else if(recvData[AppIOConst.OFF_MSG_MSG_RESPONSE] == AppIOConst.MSG_RESP_NACK) { 
                     AppGlobal.g_errorData.put(m_info.getMsgId(), recvData);
                     AppGlobal.showErrorMessage("Received NACK");
                     return false;
                  } else if (recvData[AppIOConst.OFF_MSG_MSG_RESPONSE] == AppIOConst.ERR_OVERRIDE_USED) {
                     AppGlobal.showErrorMessage((String) AppIOConst.m_htError.get(recvData[AppIOConst.OFF_MSG_MSG_RESPONSE]));
                     AppGlobal.g_frmMain.s_actLogout.actionPerformed(null);
                     return false;
                  } else {
                     AppGlobal.showErrorMessage((String)AppIOConst.m_htError.get(recvData[AppIOConst.OFF_MSG_MSG_RESPONSE]));
                     return false;
                  }
               }
            }
         }
      }
      catch(Exception e)
      {
         AppGlobal.showErrorMessage("Failed to download data.");
         return false;
      }

      // After a logout (no lock-out timer runs) a late request, such as a page's reload when
      // its dialog closes, fails quietly.
      if(AppGlobal.g_lockOut == null)
         return false;

      // Reached when sending fails or no reply arrives during a session. The error is shown and
      // the user is logged out.
      AppGlobal.showErrorMessage("Failed to request data to system.");
      AppGlobal.g_frmMain.s_actLogout.actionPerformed(null);
      return false;
   }

   /**
    * Walks the payload in steps of the page's record size, reading each record's fields in
    * getDataType order, each taking getDataSize()[j] bytes. For example, record size 6, types {2,
    * 4}, sizes {2, 4} and a 12-byte payload give two lists, each an unsigned short then an int.
    * The record size must be positive, because zero would never advance i.
    */
   private static void makeReceiveData(byte[] data)
   {
      ArrayList rcdData = null;
      ArrayList recvData   = new ArrayList();

      int[]    typeList    = m_comm.m_pageInfo.getDataType();
      int[]    sizeList    = m_comm.m_pageInfo.getDataSize();
      short    rcdSize     = m_comm.m_pageInfo.getRecordSize();
      int      pos         = 0;

      for(int i = 0; i < data.length; i += rcdSize)
      {
         rcdData = new ArrayList();

         pos = i;
         // Decode each field of the record according to its data type code
         for(int j = 0; j < typeList.length; j++)
         {
            if(typeList[j] == 0)
            {
               rcdData.add(AppFunctions.unsignedValue(data[pos]));
            }
            else if(typeList[j] == 1)
            {
               // One is added to the byte before conversion, so byte 5 is stored as 6. Codes 3 and
               // 5 do the same for short and int.
               rcdData.add(AppFunctions.unsignedValue(data[pos] + 1));
            }
            else if(typeList[j] == 2)
            {
               rcdData.add(AppFunctions.unsignedValue(AppFunctions.byte2short(data, pos)));
            }
            else if(typeList[j] == 3)
            {
               short sVal = AppFunctions.byte2short(data, pos);
               rcdData.add(AppFunctions.unsignedValue(sVal + 1));
            }
            else if(typeList[j] == 4)
            {
               rcdData.add(AppFunctions.unsignedValue(AppFunctions.byte2int(data, pos)));
            }
            else if(typeList[j] == 5)
            {
               int iVal = AppFunctions.byte2int(data, pos);
               rcdData.add(AppFunctions.unsignedValue(iVal + 1));
            }
            else if(typeList[j] == 6)
            {
               rcdData.add(AppFunctions.byte2ip(data, pos, sizeList[j]));
            }
            else if(typeList[j] == 7)
            {
               rcdData.add(AppFunctions.byte2str(data, pos, sizeList[j]));
            }
            else if(typeList[j] == 17)
            {
               rcdData.add(AppFunctions.byte2str(data, pos, sizeList[j], "UTF-8"));
            }
            else if(typeList[j] == 8)
            {
               rcdData.add(AppFunctions.byte2tel(data[pos], data[pos+1]));
            }
            else if(typeList[j] == 9)
            {
          	  // Code 9 decodes the same way as code 2.
          	  rcdData.add(AppFunctions.unsignedValue(AppFunctions.byte2short(data, pos)));
            }
            else if(typeList[j] == 10)
            {
               rcdData.add(AppFunctions.byte2mac(data, pos));
            }

            // Unknown type codes add no entry but still advance pos, so later fields of that
            // record shift down an index.
            pos += sizeList[j];
         }

         recvData.add(rcdData);
      }

      m_info.setRecvData(recvData);
   }
}
