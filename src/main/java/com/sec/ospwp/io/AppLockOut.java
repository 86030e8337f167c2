/*
 * Counts idle seconds on its own thread. When the count nears the lock-out limit, it logs the user
 * out and shows a timeout dialog. AppNetwork pauses the count with end() during each send or
 * receive and restarts it from zero with begin() afterwards, so only time between network calls
 * counts.
 */
package com.sec.ospwp.io;

import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppRunInfo;

import javax.swing.JOptionPane;

public class AppLockOut extends Thread
{
	private volatile int 	m_timeCount	= 0;
	private int 	m_lockCount	= 0;
	private volatile boolean	m_bStart	= false;
	public static volatile boolean m_disconn = false;

	public AppLockOut()
	{
		m_lockCount = AppRunInfo.getLockOut() * 60;
	}

	public void begin()
	{
		m_timeCount	= 0;
		m_bStart	= true;
		m_disconn	= false;

		AppDebug.sendDebugMsg("AppLockOut::begin()");
	}

	public void end()
	{
		m_bStart	= false;

		AppDebug.sendDebugMsg("AppLockOut::end()");
	}

	public void run()
	{
		begin();

		do
		{
			try {sleep(1000);}
			catch(InterruptedException e) {}

			if(m_bStart)
			{
				m_timeCount++;

				// With getLockOut() at 10, m_lockCount is 600 and logout fires after 595 ticks; a
				// lock-out of 0 gives a threshold of -5, which fires on the first tick.
				if(m_timeCount >= (m_lockCount - 5)) // 5 Second
				{
					AppDebug.sendDebugMsg("AppLockOut::run() - " + m_timeCount + " >= " + (m_lockCount - 5));

					m_bStart				= false;
					AppGlobal.g_lockOut		= null;
					AppGlobal.g_isLockOut	= true;

					// execute logout
					AppGlobal.g_frmMain.s_actLogout.actionPerformed(null);

					JOptionPane.showMessageDialog(null, AppGlobal.getText("Your session has timed out. Please login again."));

					return;
				}
			}
		}
		while(!m_disconn);

		// connect failed or disconnect button
		AppGlobal.g_lockOut		= null;
		AppGlobal.g_isLockOut	= true;
	}
}
