package com.sec.ospwp.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppDebug {

	private static Socket m_sockTmmcDebug = null;
	private static OutputStream m_os = null;
	private static String m_debugIP = "127.0.0.1";
	private static int m_debugPort = 6002;
	public static boolean m_debugUse = true;

	private static boolean connectDebugger() {
	    try {
		    disconnect();
            m_sockTmmcDebug = new Socket(m_debugIP, m_debugPort);
            m_debugUse = true;
            return true;
        }
		catch (UnknownHostException e) {}
		catch (IOException e) {}
		m_debugUse = false;
        return false;
	}

	/**
	 * Connects only when the flag is on and no socket is held; otherwise it returns the flag as it
	 * stands.
	 */
	private static boolean checkDebugStatus() {
		if(m_debugUse && m_sockTmmcDebug == null) {
			return connectDebugger();
		}
		return m_debugUse;
	}

	public static void sendDebugMsg(String strMsg,ByteBuffer bb){
		if(checkDebugStatus()) {
			try {
				m_os = m_sockTmmcDebug.getOutputStream();
				for(int i=0;i< strMsg.length();i++){
					// Each char is cut to its low byte, so only ASCII text arrives unchanged.
					byte bt = (byte)strMsg.charAt(i);
					m_os.write(bt);
				}
				
				m_os.write('\n');
				m_os.flush();

				bb.rewind();//Position을 0으로 만들어흐 처음부터 읽음 
				
				// Dumps from index 0 up to the buffer's capacity rather than its limit. Each byte
				// becomes two uppercase hex digits and a space, so byte -1 is written as "FF ".
				for(int i=0;i<bb.capacity();i++){
					String strData = String.format("%02x",bb.get()).toUpperCase();
					for(int j=0;j< strData.length();j++){
						byte bt = (byte)strData.charAt(j);
						m_os.write(bt);
					}
					m_os.write(0x20);
				}
				m_os.write('\n');
				m_os.flush();
				return ;
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		return ;		
	}
	
	public static void sendDebugMsg(String strMsg, byte[] byArr){
		if (checkDebugStatus()) {
			try {
				m_os = m_sockTmmcDebug.getOutputStream();
				for(int i=0;i< strMsg.length();i++){
					byte bt = (byte)strMsg.charAt(i);
					m_os.write(bt);
				}
				m_os.write('\n');
				m_os.flush();
				for(int i=0;i<byArr.length;i++){
					String strData = String.format("%02x",byArr[i]).toUpperCase();
					for(int j=0;j< strData.length();j++){
						byte bt = (byte)strData.charAt(j);
						m_os.write(bt);
					}
					m_os.write(0x20);
				}
				m_os.write('\n');
				m_os.flush();
				return ;
			}
			catch(IOException e){
				e.printStackTrace();
			}
		}
		return ;
	}

	/**
	 * The socket is nulled only after close succeeds, and m_debugUse is left as it was.
	 */
	public static void disconnect() {
		try {
			if(m_sockTmmcDebug != null)
				m_sockTmmcDebug.close();
			m_sockTmmcDebug = null;
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public static void sendDebugMsg(String strMsg) {
		if(checkDebugStatus()) {
			try {
				// Each line is prefixed with the wall-clock time in brackets, followed by a space.
				SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss.SS");
				Date currentTime = new Date(System.currentTimeMillis());
				
				OutputStream os = m_sockTmmcDebug.getOutputStream();
				PrintStream ps = new PrintStream(os);
				ps.println("[" + formatter.format(currentTime) + "] " + strMsg);
				ps.flush();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
