/*
 * A transparent Swing panel that shows a clock label advancing once per second. The constructor
 * seeds a static Calendar from the system clock and starts a background thread. Each second, the
 * thread adds one second to that Calendar and rewrites the label through
 * AppRunInfo.szDate2LangLocale with format 3. Because the Calendar is static, every instance, both
 * setTime overloads and the static getters share one clock, and ticking continues from whatever
 * time was last set.
 */
package com.sec.ospwp.comm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppDateTimer extends JPanel implements Runnable {
	private JLabel m_timeLabel = new JLabel();
	private Thread m_thKicker = null;
	private static Calendar m_curDate = Calendar.getInstance();
	
	public AppDateTimer(){
		m_curDate.setTime(new Date());
		m_timeLabel.setOpaque(false);
		m_timeLabel.setForeground(Color.white);
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		this.add(m_timeLabel, BorderLayout.EAST);
		this.setPreferredSize(new Dimension(145, 20));
		startThread();
	}

	private void startThread(){
		m_thKicker =new Thread(this, ">DateTimer");
		m_thKicker.start();
	}
	public void run(){
		boolean bInterrupted = false;
		while(true){
			try {
				Thread.sleep(1000);
			} catch(InterruptedException eIE) {
				bInterrupted = true;
			} catch(Exception e){
				System.err.println("[Debug] " + e.getMessage());
			}
			// When sleep throws it clears the interrupt flag, so bInterrupted is what catches an
			// interrupt during sleep; in either case the thread ends and the label stops changing.
			if(Thread.currentThread().isInterrupted() || bInterrupted) {
				System.out.println("[Debug] DateTimer interrupted.");
				return;
			}
			m_curDate.add(Calendar.SECOND, 1);
			m_timeLabel.setText(AppRunInfo.szDate2LangLocale(m_curDate.getTime(), 3) + "    ");
		}
	}
	
	public void setTime(byte[] time){
		// Bytes run from seconds at index 0 up to a two-digit year at index 5, and the month is
		// 1-based; e.g. {30,15,9,4,7,24} sets 2024-07-04 09:15:30.
		m_curDate.set(Calendar.YEAR, time[5]+2000);
		m_curDate.set(Calendar.MONTH, time[4]-1);
		m_curDate.set(Calendar.DATE, time[3]);
		m_curDate.set(Calendar.HOUR_OF_DAY, time[2]);
		m_curDate.set(Calendar.MINUTE, time[1]);
		m_curDate.set(Calendar.SECOND, time[0]);
	}
	
	public void setTime(Date time){
		m_curDate.setTime(time);
	}
	
	public static Date getTime(){
		return m_curDate.getTime();
	}
	
	public static long getTimeInMillis(){
		return m_curDate.getTimeInMillis();
	}
	
}
