/*
 * Holds one TCP socket to the system on SOCKET_PORT and moves raw message bytes over it, shared
 * through the single instance from getInstance(). connect() has to succeed before sendData or
 * recvData can work. Each of those two pauses the lock-out timer on entry and restarts it on every
 * exit. During a session, isConnected logs the user out when the socket is missing.
 */
package com.sec.ospwp.io;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class AppNetwork extends AppComm
{
	/**
	 * Set on the first getInstance call and kept afterwards; m_sock lives on that one object, so
	 * every caller shares one connection.
	 */
	private static AppNetwork m_oThis	= null;
	private Socket 	 m_sock				= null;

	private AppNetwork(){}

	public static AppComm getInstance()
	{
		if(m_oThis == null)
		{
			m_oThis = new AppNetwork();
		}

		return m_oThis;
	}

	public boolean connect()
	{
		try
		{
			AppDebug.sendDebugMsg("AppFTPClient::connect() - system:" + (String)AppGlobal.g_properties.get("SYSTEM_IP"));

			// In test mode the SYSTEM_IP property is not used, and a fixed host is dialled
			// instead.
			if(AppGlobal.g_testMode || AppGlobal.g_testSystem)
				m_sock = new Socket("203.0.113.10", AppIOConst.SOCKET_PORT);
			else
				m_sock = new Socket((String)AppGlobal.g_properties.get("SYSTEM_IP"), AppIOConst.SOCKET_PORT);

			// Reads block at most 5000 ms; a timed-out read throws SocketTimeoutException, an
			// IOException, so recvData returns null after five seconds without data instead of
			// hanging.
			m_sock.setSoTimeout(5000);
			return true;
		}
		catch(UnknownHostException e)
		{
			AppGlobal.showErrorMessage("Server IP address is not exist [" + e.getMessage() + "]");
		}
		catch(IOException e)
		{
			AppGlobal.showErrorMessage("Failed connect [" + e.getMessage() + "]");
		}
		catch(SecurityException e)
		{
			AppGlobal.showErrorMessage("Failed connect [" + e.getMessage() + "]");
		}
		catch(Exception e)
		{
			AppGlobal.showErrorMessage("Failed connect [" + e.getMessage() + "]");
		}

		return false;
	}

	public void disconnect()
	{
		try
		{
			if(m_sock != null)
			{
				if(m_sock.isConnected())
				{
					m_sock.close();
				}

				m_sock = null;
			}
		}
		catch(IOException e)
		{
			AppGlobal.showErrorMessage("Failed disconnect [" + e.getMessage() + "]");
		}
		catch(Exception e)
		{
			AppGlobal.showErrorMessage("Failed disconnect [" + e.getMessage() + "]");
		}

		// This runs even when close failed, so the timer stops and g_lockOut is dropped whatever
		// happened to the socket.
		resetLocked();
		AppGlobal.g_lockOut = null;
	}

	private void setLocked()
	{
		if(AppGlobal.g_lockOut != null)
		{
			AppGlobal.g_lockOut.begin();
		}
	}

	private void resetLocked()
	{
		if(AppGlobal.g_lockOut != null)
		{
			AppGlobal.g_lockOut.end();
		}
	}

	private boolean isConnected()
	{
		boolean isConn = true;

		if(m_sock == null || !m_sock.isConnected())
		{
			isConn = false;

			// Without a session (no lock-out timer) there is nothing to log out, as for a request
			// that comes after a logout; logging out again would call this again.
			if(AppGlobal.g_lockOut == null)
			{
				return isConn;
			}

			disconnect();

			AppGlobal.g_frmMain.s_actLogout.actionPerformed(null);

			JOptionPane.showMessageDialog(null, AppGlobal.getText("Failed to connect to socket. Please retry to login."));
		}

		return isConn;
	}

	public boolean sendData(byte[] data)
	{
		// Paused before anything else, so time spent writing never counts as idle; both exits
		// restart it, though not when isConnected has already cleared g_lockOut.
		resetLocked();
		OutputStream os	= null;

		try
		{
			if(!isConnected())
			{
				return false;
			}

			os = m_sock.getOutputStream();
			os.write(data);
			os.flush();

			AppDebug.sendDebugMsg("Send Message", data);
		}
		catch(IOException e)
		{
			setLocked();

			return false;
		}

		setLocked();

		return true;
	}

	public byte[] recvData()
	{
		// Allocated on every call; the largest message accepted has msgLen 2047982, which fills
		// the 2048000 bytes together with its 18-byte header.
		byte		bBuffer[]	= new byte[2048000];
		byte		bData[]		= null;
		int			nRead		= 0;
		int			nOffset		= 0;
		int			msgLen		= -1;

		resetLocked();

		InputStream	is			= null;

		try
		{
			if(!isConnected())
			{
				return null;
			}

			is = m_sock.getInputStream();

			while(true)
			{
				nRead = is.read(bBuffer, nOffset, bBuffer.length - nOffset);

				// end of stream: the peer closed the connection
				if(nRead < 0)
				{
					setLocked();
					return null;
				}

				nOffset	+= nRead;

				if(nOffset >= 18 && msgLen == -1)
				{
					msgLen = AppFunctions.byte2int(bBuffer, AppIOConst.OFF_MSG_MSG_LEN);

					// A length that is negative or too large for the buffer ends the call with
					// null rather than waiting for bytes that could never fit.
					if(msgLen < 0 || msgLen > bBuffer.length - 18)
					{
						setLocked();
						return null;
					}
				}

				// With msgLen 40 and reads of 10 then 50 bytes, the first pass stops short of the
				// header; the second sets msgLen, reaches 60 >= 58, and copies exactly 58 bytes.
				if(msgLen >= 0 && nOffset >= (msgLen + 18))
				{
					bData = new byte[msgLen + 18];
					System.arraycopy(bBuffer, 0, bData, 0, msgLen + 18);
					AppDebug.sendDebugMsg("Receive Data", bData);
					break;
				}

				// Cancel is seen only after a read returns, so a waiting read has to end first by
				// data, end of stream or the 5000 ms timeout.
				if(AppGlobal.g_bIsCancel)
				{
					setLocked();
					return null;
				}
			}
		}
		catch(IOException ex)
		{
			setLocked();
			return null;
		}

		setLocked();

		return bData;
	}
}
