package com.sec.ospwp.pages;

import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.pages.conference.PA108CreateConference;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * @class  AppCalendar
 * @brief  달력
 */
public class AppCalendar extends JDialog implements ActionListener, ChangeListener {
	/**
	 * Modal date picker; Apply writes the chosen end date back into the parent conference screen.
	 */
	private final int SIZE_WIDTH = 292;
	private final int SIZE_HEIGHT= 270;

	private Calendar	m_calendar = null;		/**< 달력 */
	private JPanel		m_panMain  = new JPanel();
	/**
	 * 42 slots are enough for any month: 31 days starting in the last column end at slot 6+30 =
	 * 36.
	 */
	private JButton[] 	m_btnDays  = new JButton[42]; /**< 6주 x 7일 날짜 버튼 */
	private JSpinner	m_spinYear = null; 		/**< 스핀에디트 */
	private JComboBox   m_cboMonth = null;
	private byte[]		m_sysDate  = new byte[8]; /**< 공장장비 시간 : [0]:Second, [1]:Minute, [2]:Hour, [3]:Day, [4]:Month, [5]:Year, [6]:Day of week, [7]:Status  */
	private byte[]		m_endDate  = new byte[8]; /**< 공장장비 End :  [0]:Second, [1]:Minute, [2]:Hour, [3]:Day, [4]:Month, [5]:Year, [6]:Day of week, [7]:Status */
	private int			m_year, m_month, m_today, m_firstDay, m_lastDay; /**< 년도/월/오늘/ 월의 첫번째 요일/ 월의 최대요일 */
	private AppLayout	m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);
	private PA108CreateConference m_parent = null;

	/**
	 * AppCalendar
	 * 달력 생성자
	 * @param parent
	 */
	public AppCalendar(PA108CreateConference parent) {
		m_parent = parent;		/**< pa108Createconference gui 에서 날짜 클릭 했을 경우 날짜 데이터 넣어줄 부분 */
		m_sysDate = AppRunInfo.getSystemTime(); /**< 공장장비 시간을 가져온다. */

		m_calendar = Calendar.getInstance();
		// Equipment bytes hold the year as an offset from 2000 and a 1-based month; Calendar wants
		// a 0-based month, so month byte 12 becomes 11.
		setCalendar(m_sysDate[5] + 2000, m_sysDate[4]-1, m_sysDate[3]);
		createComponents();
		// The dialog is modal, so setVisible blocks and the constructor returns only after the
		// dialog closes.
		openDialog();
	}

	/**
	 * setCalendar
	 * 날짜 셋팅, m_sysDate
	 * @param year
	 * @param month
	 * @param date
	 */
	private void setCalendar(int year, int month, int date) {
		m_year    = year;
		m_month   = month;
		m_today   = date;

		m_calendar.set(year, month, date, m_sysDate[2], m_sysDate[1], m_sysDate[0]); /**< 공장장비 월은 1부터 시작이므로 java calendar 와 차이가 있다. */

		// A separate instance for the 1st of the month, so m_calendar keeps the selected day and
		// time.
		Calendar firstCalendar = Calendar.getInstance(); /**< 이벤트 발생시 calendar 와  달력시간과 서로 다른 값이 나올수 있으므로  */

		firstCalendar.set(year, month, 1, 0, 0, 0);

		// Column of the 1st, counted from the locale's first weekday; the +7 keeps it
		// non-negative. Monday-first, 1st on a Sunday: (1-2+7)%7 = 6.
		m_firstDay = (firstCalendar.get(Calendar.DAY_OF_WEEK) - firstCalendar.getFirstDayOfWeek() + 7) % 7;
		m_lastDay  = firstCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		if (m_today > m_lastDay) { /**< 선택한 날짜가 해당 월에 없으면 마지막 날로 맞춘다. */
			m_today = m_lastDay;
			m_calendar.set(year, month, m_today, m_sysDate[2], m_sysDate[1], m_sysDate[0]);
		}
	}
	
	/**
	 * m_endDate를 세팅한다. 시스템 시간 및 시작 시간과 비교하여 유효하면 컨퍼런스 종료 시간을 표시한다.
	 */
	private void applyEndDate() 
	{
		// Converts back to the equipment layout: month +1, year -2000, status -1.
		m_endDate[0] = (byte)m_calendar.get(Calendar.SECOND);						/**< Second */
		m_endDate[1] = (byte)m_calendar.get(Calendar.MINUTE);						/**< Minute*/
		m_endDate[2] = (byte)m_calendar.get(Calendar.HOUR_OF_DAY);					/**< Hour */
		m_endDate[3] = (byte)m_calendar.get(Calendar.DAY_OF_MONTH);					/**< Day */
		m_endDate[4] = (byte)(m_calendar.get(Calendar.MONTH) + 1);					/**< Month */
		m_endDate[5] = (byte)(m_calendar.get(Calendar.YEAR) - 2000);				/**< Year */
		m_endDate[6] = (byte)m_calendar.get(Calendar.DAY_OF_WEEK);					/**< Day of week */
		m_endDate[7] = (byte)-1;													/**< Status */

		int term_sys = AppRunInfo.getDifferentDate(m_sysDate, m_endDate);	/**< 선택한 시간과 시스템 시간 사이의 차이를 구한다. */

		// On either rejection the dialog stays open and the parent's end date is left untouched.
		if(term_sys > 100)
		{
			JOptionPane.showMessageDialog(null, AppGlobal.getText("Conference duration time has exceed."));
			return;
		}

		int term_dur = AppRunInfo.getDifferentDate(m_parent.m_startTime, m_endDate);	/**< 시작 시간과 종료 시간과의 비교 */

		if(term_dur < 0) /** 시간이 종료 시간이 시작시간 보다 작을 경우 */
		{
			JOptionPane.showMessageDialog(null, AppGlobal.getText("End time must be later than start time."));
			return;
		}

		// The parent's existing array is filled in place, and only after both checks pass.
		System.arraycopy(m_endDate, 0, m_parent.m_endDate, 0, 8);

		m_parent.m_txtEndDate.setText(AppRunInfo.szDate2LangLocale(m_calendar.getTime(), 1));

		closeDialog();
	}

	/**
	 * createComponents
	 */
	private void createComponents() {
		JButton   btnInput = new JButton(AppGlobal.getText("Apply"));
		JLabel[]  aLabel   = new JLabel[7]; /**< week */
		String[]  szDays   = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
		String[]  szMonths = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

		SpinnerModel yearModel = new SpinnerNumberModel(m_year, m_year - 100, m_year + 100, 1);

		m_spinYear = new JSpinner(yearModel);
		// The "#" pattern shows the year without a grouping separator.
		m_spinYear.setEditor(new JSpinner.NumberEditor(m_spinYear, "#"));
		m_spinYear.addChangeListener(this);

		for (int i=0; i<szMonths.length; i++)
			szMonths[i] = AppGlobal.getText(szMonths[i]);

		m_cboMonth = new JComboBox(szMonths);
		// Combo index equals Calendar's 0-based month.
		m_cboMonth.setSelectedIndex(m_month);
		m_cboMonth.addActionListener(this);

		btnInput.setMargin(new Insets(0, 0, 0, 0));
		btnInput.addActionListener(new ActionListener() {	/**< Apply 버튼 날자를 컨퍼런스 화면으로 보내준다. 이때 데이터 validation check 한다. */
	            public void actionPerformed(ActionEvent e) {
	                applyEndDate();
	            }
	        }
		);
		
		m_layout.addComponent(m_spinYear,	10,  5, 70, 22);
		m_layout.addComponent(m_cboMonth,	90,  5, 60, 22);
		m_layout.addComponent(btnInput,     180,  5, 100, 22);

		Calendar cal = Calendar.getInstance();

		for (int i=0; i<aLabel.length; i++) {
			
			// getFirstDayOfWeek is 1 for Sunday, so n%7 indexes szDays. Monday-first: column 0
			// gives n=1 "Mon", column 6 gives n=7, 7%7=0 "Sun" (red).
			int n = cal.getFirstDayOfWeek() + i - 1; /**< 주의 첫 요일부터 일,월,화,수,목,금,토 라벨을 붙여준다. */

			aLabel[i] = new JLabel(AppGlobal.getText(szDays[n % 7]), SwingConstants.CENTER);
			aLabel[i].setBorder(new LineBorder(Color.darkGray));	/**< 달력 라벨을 감싼다. */
			
			if (n % 7 == 0)
				aLabel[i].setForeground(Color.RED);
			else if (n % 7 == 6)
				aLabel[i].setForeground(Color.BLUE);

			m_layout.addComponent(aLabel[i], i * 40 + 3, 30, 40, 25);
		}

		for (int i=0; i<m_btnDays.length; i++) {
			// Same column mapping as the header, so day button colors match their header.
			int n = cal.getFirstDayOfWeek() + i - 1; /**< 정해진 날자 만큼 day 버튼을 만들어 준다. */

			m_btnDays[i] = new JButton("");
			m_btnDays[i].setMargin(new Insets(0, 0, 0, 0));
			m_btnDays[i].addActionListener(this);	/**< 버튼을 클릭한 정보를 가져옴 */
			
			if (n % 7 == 0)
				m_btnDays[i].setForeground(Color.RED);	/**< 일요일이면 빨갛게 칠해줌 */
			else if (n % 7 == 6)
				m_btnDays[i].setForeground(Color.BLUE);	/**< 토요일이면 블루로 칠해줌 */


			// 40x30 cells below the 25 px header row at y=30, so the grid starts at y=55.
			m_layout.addComponent(m_btnDays[i], (i % 7) * 40 + 3, (i / 7) * 30 + 55, 40, 30); /**< 달력 페이지 틀을 만들어준다. */
		}
		setComponents();
	}

	/**
	 * setComponents
	 */
	private void setComponents() {
		// Buttons are reused across months, so every slot is reset. Needs m_firstDay and m_lastDay
		// from the latest setCalendar.
		for (int i=0; i<m_firstDay; i++) { /**< 처음 시작 요일 이전의 칸은 비운다. */
			m_btnDays[i].setText("");
			m_btnDays[i].setEnabled(false);
		}

		for (int i=0; i<m_lastDay; i++) { /**< 날자를 1에서 최대 마지막 날자까지 표시한다. */
			m_btnDays[i + m_firstDay].setText(i + 1 + "");
			// The action command is the day number that actionPerformed parses; disabled slots
			// never fire.
			m_btnDays[i + m_firstDay].setActionCommand((i + 1) + "");
			m_btnDays[i + m_firstDay].setEnabled(true);
		}

		for (int i=m_firstDay + m_lastDay; i<m_btnDays.length; i++) { /**< 다 끝나고 남은 칸은 비운다. */
			m_btnDays[i].setText("");
			m_btnDays[i].setEnabled(false);
		}
		setDateColor();   /**< 오늘날자 색을 입혀준다. */
	}

	private void setDateColor() { /**< 오늘날자 색을 배경색을 입혀준다. */
		for (int i=0; i<m_btnDays.length; i++) {
			m_btnDays[i].setBackground(new Color(238, 238, 238));
			
			// Only numbered slots are parsed; empty slots would make parseInt throw.
			if (!m_btnDays[i].getText().trim().equals("") && Integer.parseInt(m_btnDays[i].getText().trim()) == m_today)
				m_btnDays[i].setBackground(Color.GREEN);
		}
	}

	/**
	 * openDialog
	 */
	private void openDialog() { /**< 캘린더 다이얼로그창을 open. */
		setTitle(AppGlobal.getText("Calendar"));
		setModal(true);
		setIconImage(AppGlobal.Img_Logo);
		// Closing the window goes through closeDialog, so nothing is written back to the parent.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog(); /**< 닫기 버튼을 누를때 */
			}
		});

		add(m_panMain);
		setSize(SIZE_WIDTH, SIZE_HEIGHT);
		setResizable(false);
		setLocation(AppGlobal.getCenterPoint(getSize().width, getSize().height));
		setVisible(true);
	}

	/**
	 * closeDialog
	 */
	private void closeDialog() {
		dispose();
	}

	/* (Non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) { /**< 월 변경 및 날짜 선택 처리 */
		Object obj = ae.getSource();
		
		// The month combo is the only combo source; all other sources here are day buttons. Apply
		// has its own listener.
		if (obj instanceof JComboBox) {
			m_month = m_cboMonth.getSelectedIndex();
			setCalendar(m_year, m_month, m_today);
			setComponents();
		} else {
			m_today = Integer.parseInt(ae.getActionCommand());
			m_calendar.set(Calendar.DAY_OF_MONTH, m_today);
			setDateColor();
		}
	}

	/* (Non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent ce) {
		JSpinner obj = (JSpinner) ce.getSource();
		Integer  y   = (Integer) obj.getValue();
		int      year = y.intValue();

		// Month and day are kept; setCalendar clamps the day, so 29 in February of a non-leap year
		// becomes 28.
		setCalendar(year, m_month, m_today);
		setComponents();
	}


}
