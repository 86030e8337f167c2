/*
 * Builds a 23-pixel status strip from three image panels: a left decoration, a centre image
 * stretched to screen width, and a right image holding a date/time panel. The centre panel holds
 * the connected-target label on the left, the message label in the middle, and the system and
 * country labels on the right. setStatusBar fills these labels from global properties and run
 * info, resetStatusBar restores the placeholders and the local clock, and setStatusMessage
 * replaces only the message. All three methods share the label fields built at construction.
 */
package com.sec.ospwp.main;

import com.sec.ospwp.comm.AppDateTimer;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppRunInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.Date;

import javax.swing.JPanel;

public class AppStatusBar extends JPanel
{
	/**
	 * setStatusBar sets this from the device time bytes, and resetStatusBar sets it from the local
	 * clock.
	 */
	private AppDateTimer	m_panTime     = new AppDateTimer();								/**< 날짜 */

	private StatusLabel		m_lbTarget	  = new StatusLabel(AppGlobal.getText("None"), AppGlobal.getText("Connected System")),  /**< connect 된 시스템 */
							m_lbMessage   = new StatusLabel("V4.64 2013.01.10 \n", 	   AppGlobal.getText("Status Message")),       /**< 상태 메시지 */
							m_lbSystem    = new StatusLabel(AppGlobal.getText("None"), AppGlobal.getText("System Type")),           /**< 시스템 정보 */
							m_lbCountry	  = new StatusLabel(AppGlobal.getText("None"), AppGlobal.getText("Country"));               /**< 국가 */

	////////////////////////////////////////////////////////////////////////////
	/**
	 * AppStatusBar() : Constructor
	 */
	public AppStatusBar()
	{
		super(new BorderLayout());

		JPanel    panStatusWest   = AppGlobal.getImage(AppGlobal.Img_Status1);
		// The centre image is as wide as the screen and as tall as the bar set at the end, so it
		// covers whatever width BorderLayout leaves between the two side panels.
		JPanel    panStatusCenter = AppGlobal.getImage(AppGlobal.Img_Status2, (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth(), 23);
		JPanel    panStatusEast   = AppGlobal.getImage(AppGlobal.Img_Status3);

		JPanel 	  panTargetInfo, panSystemInfo;

		// The side panels are sized to their icons, so BorderLayout gives them exactly the image
		// width and leaves the rest to the centre.
		panStatusWest.setPreferredSize(new Dimension(AppGlobal.Img_Status1.getIconWidth(), AppGlobal.Img_Status1.getIconHeight()));
		panStatusEast.setPreferredSize(new Dimension(AppGlobal.Img_Status3.getIconWidth(), AppGlobal.Img_Status3.getIconHeight()));

		panStatusCenter.setLayout(new BorderLayout());

		panTargetInfo = new JPanel(new GridLayout(1, 2));
		// This panel is transparent so the centre image shows behind the label.
		panTargetInfo.setOpaque(false);
		panTargetInfo.add(m_lbTarget);

		panSystemInfo = new JPanel(new GridLayout(1, 2));
		panSystemInfo.setOpaque(false);
		panSystemInfo.add(m_lbSystem);
		panSystemInfo.add(m_lbCountry);

		panStatusCenter.add(panTargetInfo, BorderLayout.WEST);
		// The message takes the width left over between the target and system info.
		panStatusCenter.add(m_lbMessage, 	BorderLayout.CENTER);
		panStatusCenter.add(panSystemInfo, BorderLayout.EAST);

		panStatusEast.setLayout(new BorderLayout());
		panStatusEast.add(m_panTime, BorderLayout.CENTER);
		
		add(panStatusWest,   BorderLayout.WEST);
		add(panStatusCenter, BorderLayout.CENTER);
		add(panStatusEast,   BorderLayout.EAST);

		setPreferredSize(new Dimension((int)Toolkit.getDefaultToolkit().getScreenSize().getWidth(), 23));
	}


	////////////////////////////////////////////////////////////////////////////
	/**
	 * setStatusBar() : 서버와 연결되었을때, 각종 상태값들을 설정한다.
	 */
	public void setStatusBar()
	{
		// StatusLabel.setText calls equals on its argument, so the SYSTEM_IP property must be set
		// before this runs.
		m_lbTarget.setText ((String) AppGlobal.g_properties.get("SYSTEM_IP"));
		m_lbSystem.setText (AppRunInfo.getSystem());
		m_lbCountry.setText(AppRunInfo.getCountry());

		// After connecting, the message slot shows the system version instead of the initial text.
		m_lbMessage.setText(AppRunInfo.getSysVersion());

		m_panTime.setTime(AppRunInfo.getSystemTime());
	}


	////////////////////////////////////////////////////////////////////////////
	/**
	 * resetStatusBar() : 각종 설정값들을 초기화한다.
	 */
	public void resetStatusBar()
	{
		m_lbTarget.setText (AppGlobal.getText("None"));
		m_lbSystem.setText (AppGlobal.getText("None"));
		m_lbCountry.setText(AppGlobal.getText("None"));

		// This must match the field initializer so that a reset looks the same as a fresh bar.
		m_lbMessage.setText("V4.64 2013.01.10 \n");

		// With no device connected, the clock falls back to the local time.
		m_panTime.setTime(new Date());
		
	}


	////////////////////////////////////////////////////////////////////////////
	/**
	 * setStatusMessage() : 화면 Message 를 변경한다.
	 */
	public void setStatusMessage(String message)
	{
		// StatusLabel adds the brackets, and an empty string clears the label.
		m_lbMessage.setText(message);
	}
}
