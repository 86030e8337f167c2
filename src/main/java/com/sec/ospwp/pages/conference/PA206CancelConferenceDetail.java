/*
 * Shows a read-only dialog with the cancel time, cancelling user, e-mail flag and reason for the
 * conference row selected in the parent window. The constructor sets up the layout and calls
 * initParentData. createComponents then places the widgets and calls getCancelReason, which builds
 * a 14-byte request from the selected row, reads the reply into m_recvData (or builds one in test
 * mode) and hands it to setComponents. The dialog opens last because its title reads field 25 of
 * m_listData, which only getCancelReason fills.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

/**
 * 이름 : PA206CancelConferenceDetail
 * 설명 : 전감용 취소회의 창 보조Class
 *		  화상대 PA206CancelConferenceDetail재현
 */
public class PA206CancelConferenceDetail extends AppConference {
	private final int SIZE_WIDTH	= 480 ;
	private final int SIZE_HEIGHT	= 550 ;
	
	private JLabel [] m_lbData		= new JLabel[3] ;
	private JTextArea m_txtReason	= new JTextArea() ;

	private ArrayList m_listData	= new ArrayList();
	
	/**
	 * 생성자
	 * @param parent   부모창
	 */
	public PA206CancelConferenceDetail (AppConference parent) {
		// 부모창을 받는다.
		m_parent	= parent ;

		// 레이아웃 설정
		m_layout	= new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT) ;

		initParentData() ;

		// 컴포넌트 생성
		createComponents () ;
		
		// 다이얼로그 보여주기
		openDialog(AppGlobal.getText("Conference Cancel Reason") + " : " + (String)m_listData.get(25), SIZE_WIDTH, SIZE_HEIGHT) ;
	}
	
	/**
	 * 취소회의 정보창 Components 설정
	 */
	private void createComponents () {
		JButton btnOK = new JButton (AppGlobal.getText("OK")) ;
		
		// 자신 창 종료
		btnOK.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Closing this dialog re-shows the parent only when the parent was itself opened
				// as a dialog (m_bIsCallDlg).
				closeDialog() ;

				// 부모창이 다이얼로그로 호출된 경우 부모창을 다시 보여준다.
				if (m_parent.m_bIsCallDlg) {
					m_parent.setVisible(true) ;
				}
			}
		});
		
		for (int i=0; i<m_lbData.length; i++) {
			m_lbData[i] = new JLabel() ;
			m_lbData[i].setFont (new Font("SansSerif", Font.PLAIN, 12)) ;
			m_lbData[i].setBorder (new LineBorder(Color.darkGray)) ;
		}
		// Index 2 holds the Yes/No e-mail flag, so only it is centred; index 0 is the cancel time
		// and index 1 the cancelling user, as placed below.
		m_lbData[2].setHorizontalAlignment (JLabel.CENTER) ;


		m_layout.addComponent (new JLabel(AppGlobal.getText ("Cancel Time")), 10, 10, 150, 22) ;
		m_layout.addComponent (m_lbData[0], 160, 10, 120, 22) ;
		m_layout.addComponent (new JLabel(AppGlobal.getText("Send Email"), JLabel.TRAILING), 290, 10, 120, 22) ;
		m_layout.addComponent (m_lbData[2], 420, 10, 50, 22) ;
		
		m_layout.addComponent(new JLabel(AppGlobal.getText("Cancel User")), 10, 37, 150, 22) ;
		m_layout.addComponent(m_lbData[1], 160, 37, 120, 22) ;

		m_txtReason.setLineWrap (true) ;
		m_txtReason.setAutoscrolls (true) ;
		m_txtReason.setEditable (false) ;
		m_txtReason.setBorder (new LineBorder(Color.darkGray)) ;

		m_layout.addComponent(m_txtReason, 10, 64, 460, 425) ;

		m_layout.addComponent(btnOK, 370, 493, 100, 22) ;
		
		// 데이터 설정
		getCancelReason() ;
	}
	
	/**
	 * 부모창에서 회의 인덱스를 가져와 서버에 패킷을 전송하여 결과를 받아와서 처리
	 */
	public void getCancelReason () {
		// Request layout: bytes 0-7 come from row fields 1-8, bytes 8-9 from m_cardPos, bytes
		// 10-12 from field 18, and byte 13 is fixed at 0xff.
		m_reqData = new byte[14];
		
		m_listData = (ArrayList)m_parent.m_recvData.get(m_parent.m_selRow) ;
		for (int i=0; i<8; i++) {
			// A blank field is sent as 0xff; otherwise the decimal text is parsed and cast to a
			// byte, so "23" becomes 23 and non-numeric text throws NumberFormatException.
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

		m_pageInfo = new AppPageInfo ("A206") ;
		
		if (AppGlobal.g_testMode) {
			m_recvData = new ArrayList () ;
			ArrayList recvData = new ArrayList () ;
			
			// test data 생성
			for (int i=0; i<8; i++) {
				// Test rows echo the request bytes as signed numbers, so a blank field sent as
				// 0xff comes back as "-1", which setComponents parses back to (byte)0xff.
				recvData.add (i, m_reqData[i]+"");
			}
			recvData.add (8, "aaa") ;
			recvData.add (9, "fdsgfdsglfbwabf;wioaernfwaemrawrifiwerfnwnerwqerniewdwgerrea") ;
			recvData.add (10, "1") ;

			m_recvData.add (0, recvData) ;
		} else {
			// 서버에서 결과 읽어오기 m_recvData에 결과값 저장됨.
			readDataFromSystem() ;
		}

		// 컴포넌트에 데이터를 설정한다.
		setComponents () ;
	}

	/**
	 * 서버에서 받은 데이터를 기반으로 컴포넌트에 데이터를 채운다.
	 */
	private void setComponents () {
		// Only the first reply row is read. Fields 0-7 are start-time bytes stored in m_startTime
		// and formatted by AppRunInfo.getCurrentDate, field 8 is the cancelling user, 9 the reason
		// and 10 the e-mail flag.
		ArrayList recvData = (ArrayList)m_recvData.get(0) ;
		
		// 선택된 회의의 시작 시간을 모두 설정
		for (int i=0; i<8; i++) {
			m_startTime[i] = (byte)Integer.parseInt((String)recvData.get(i)) ;
		}
		m_lbData[0].setText(AppRunInfo.getCurrentDate(m_startTime)) ;
		m_lbData[1].setText((String)recvData.get(8)) ;
		m_txtReason.setText((String)recvData.get(9)) ;
		// Only the exact string "1" shows Yes; any other value, including "0" or blank, shows No.
		m_lbData[2].setText(((String)recvData.get(10)).equals("1") ? AppGlobal.getText("Yes") : AppGlobal.getText("No")) ;
	}
}
