/*
 * Shows a read-only dialog with the subject and body of the e-mail tied to the conference row
 * selected in the parent window. After the layout is set up, createComponents places the widgets
 * and calls requestDetailMail. That method builds a 14-byte request from the selected row, reads
 * the reply into m_recvData (or builds one in test mode) and fills the fields. The dialog opens
 * last because its title reads field 25 of m_listData, which only requestDetailMail sets.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * 이름 : PA207ViewEmailDetail
 * 설명 : 전감용 메일 세부정보창 보조Class
 * 		  화상대 PA207ViewEmailDetail재현
 */

public class PA207ViewEmailDetail extends AppConference {
	private final int SIZE_WIDTH	= 480 ;
	private final int SIZE_HEIGHT	= 500 ;
	
	private JTextField	m_txtSubject	= new JTextField() ;
	private JScrollPane	m_txtMailScroll	= new JScrollPane() ;
	private JTextArea	m_txtMail		= new JTextArea() ;

	private ArrayList   m_listData		= new ArrayList() ;
	
	/**
	 * 생성자
	 * @param parent
	 */
	public PA207ViewEmailDetail (AppConference parent) {
		// 부모창을 받는다.
		m_parent	= parent ;

		// 레이아웃 설정
		m_layout	= new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT) ;

		initParentData() ;

		// 컴포넌트 생성
		createComponents () ;
		
		// 다이얼로그 보여주기
		openDialog(AppGlobal.getText("Conference Email Details") + " : " + (String)m_listData.get(25), SIZE_WIDTH, SIZE_HEIGHT) ;
	}
	
	/**
	 * 메일 정보창 Components 설정
	 */
	private void createComponents () {
		JButton btnOK	= new JButton (AppGlobal.getText("OK")) ;
		
		// 자신 창 종료
		btnOK.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				closeDialog() ;

				// 부모창이 다이얼로그로 호출된 경우 부모창을 다시 보여준다.
				if (m_parent.m_bIsCallDlg) {
					m_parent.setVisible(true) ;
				}
			}
		}) ;
		
		m_layout.addComponent(new JLabel(AppGlobal.getText("Email Subject")), 10, 10, 100, 23) ;
		m_txtSubject.setEditable(false) ;
		m_layout.addComponent(m_txtSubject, 120, 10, 350, 23) ;

		// The body area sits inside the scroll pane's viewport, so long mail text scrolls inside
		// the 400-pixel area instead of being cut off.
		m_txtMailScroll.getViewport().add(m_txtMail) ;
		m_txtMail.setLineWrap(true) ;
		m_txtMail.setBorder(new LineBorder(Color.darkGray)) ;
		m_txtMail.setEditable(false) ;
		m_layout.addComponent(m_txtMailScroll, 10, 38, 460, 400) ;

		m_layout.addComponent (btnOK, 370, 441, 100, 23) ;

		// 데이터 설정
		requestDetailMail() ;
	}

	/**
	 * 부모창에서 회의 인덱스를 가져와 서버에 패킷을 전송하여 결과값을 송수신하여 처리
	 */
	private void requestDetailMail () {
		ArrayList recvData = new ArrayList() ;
		
		// Same 14-byte layout as the cancel-reason request: bytes 0-7 come from row fields 1-8
		// with blanks sent as 0xff, 8-9 from m_cardPos, 10-12 from field 18, and 13 is 0xff.
		m_reqData = new byte[14];
		
		m_listData = (ArrayList)m_parent.m_recvData.get(m_parent.m_selRow) ;
		for (int i=0; i<8; i++) {
			if (((String)m_listData.get(i+1)).trim().equals("")) {
				m_reqData[i] = (byte)0xff ;
			} else {
				m_reqData[i] = (byte)Integer.parseInt((String)m_listData.get(i+1)) ;
			}
		}
	
		// 자신의 Code 복사
		System.arraycopy (m_cardPos, 0, m_reqData, 8, 2) ;
		
		AppFunctions.str2byte (m_reqData, 10, 3, (String)m_listData.get(18)) ;

		m_reqData[13] = (byte)0xff ;

		m_pageInfo = new AppPageInfo ("A207") ;
		
		if (AppGlobal.g_testMode) {
			m_recvData = new ArrayList () ;
			
			// test data
			recvData.add (0,  "aaaaaaaaaaaaaaaaaa") ;
			recvData.add (1, "sawe.jaffjdsfjawrpe[wreopqworeqwked/awkdkasd/saDkwenrwncwarpweirawirawpriwq[ic\tq'cmriwire") ;

			m_recvData.add (0, recvData) ;
		} else {
			readDataFromSystem() ;
		}

		// Cleared first because the loop appends. Each reply row adds its body (field 1) in order,
		// while the subject (field 0) is overwritten, so the last row's subject is shown. With no
		// reply rows the body stays empty.
		m_txtMail.setText("") ;
		for (int i=0; i<m_recvData.size(); i++) {
			recvData = (ArrayList)m_recvData.get(i);

			m_txtSubject.setText((String)recvData.get(0)) ;
			m_txtMail.append((String)recvData.get(1)) ;
		}
	}
}
