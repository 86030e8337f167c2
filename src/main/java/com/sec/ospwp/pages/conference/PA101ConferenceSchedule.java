/*
 * Shows a weekly grid of 15-minute slots for a selected card, with one column per day and one row
 * per slot, each cell coloured by the count the system returns for that slot. Selecting a card,
 * changing week or switching between workday and all-day view goes through requestData, which
 * builds one 10-byte request per day and fills m_confData; setComponents turns that into counts,
 * titles and cells, and createTable builds the grid on them. Dragging within one day sets
 * m_startTime and enables Create when that time is not in the past. The left menu swaps the centre
 * panel among five panes by index m_menuBtnIdx, and the swap runs later on the event thread
 * through ChangeTab.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppDateTimer;
import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.io.AppDebug;
import com.sec.ospwp.pages.AppComboBox;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.AppTextBox;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Acts as action listener for buttons and radio buttons (runActionEvent), item listener for the
 * card combo, and mouse listener for the grid's inner table, where hovering shows a count and a
 * press-release pair picks a start time.
 */
public class PA101ConferenceSchedule extends AppConference implements MouseMotionListener, ItemListener, MouseListener
{
	
				/** Instance variables declaration area 	*/
    // Schedule mode
    private JLabel m_lbWeekly = new JLabel("",JLabel.CENTER);
    /**
     * Indexes match strTitles in createComponents: 0 "<", 1 "This Week", 2 ">", 3 "Create", 4
     * "Detail", 5 "History", 6 "Scheduler"; code elsewhere enables or disables buttons by these
     * indexes.
     */
    private JButton m_button[] = new JButton[7];        
    /**
     * Starts selected, matching m_bIsWork = true, so the first grid hides two day columns.
     */
    private JRadioButton m_rbWork = new JRadioButton(AppGlobal.getText("Workday"), true);
	private JRadioButton m_rbAll = new JRadioButton(AppGlobal.getText("All Day"));

    private JScrollPane m_topPane = new JScrollPane();
	
    /**
     * One Hashtable per card holding Byte values under "CABINET" and "SLOT", used to build the
     * combo entries.
     */
    private ArrayList m_cardInfo = new ArrayList();
    /**
     * One byte array per displayed day; requestData copies its first 8 bytes into each request,
     * and mouseReleased reuses the entry for a column as the start time.
     */
    private ArrayList m_weekInfo = new ArrayList();
    /**
     * One list of 96 count strings per day that returned data, in day order; setComponents parses
     * these into m_chCount.
     */
    private ArrayList m_confData = new ArrayList();

    /**
     * True for the workday view, which shifts the header range by one day and hides two columns;
     * runActionEvent only reloads when this really changes.
     */
    private boolean m_bIsWork = true;
    /**
     * Counts indexed [day][slot], 7 days by 96 quarter-hour slots (24 * 4); mouseMoved shows the
     * value under the pointer.
     */
    private int m_chCount[][] = new int[7][96];

    /**
     * m_curWeek is the week offset passed to AppRunInfo (0 is the current week, -1 the previous);
     * m_prevCard is the last combo index that loaded, restored when a new card has no data.
     */
    public int m_curWeek = 0, m_prevCard = 0;
    /**
     * Cell whose text was last set by hovering, so the next move or exit can blank it; both start
     * at 0, so the first move blanks cell (0,0), which is already empty.
     */
    private int m_prevRow, m_prevCol;
    /**
     * Cell under the pointer at the last press, compared with the release cell to limit a
     * selection to one day.
     */
    private int m_pressCol, m_pressRow;                        
			
	private JPanel m_mainPane = new JPanel(new BorderLayout());
    private JPanel m_centerPane = new JPanel(new BorderLayout());
    /**
     * Holds the week bar and the grid; createTable refills it, and ChangeTab puts it back in
     * m_centerPane when the Scheduler tab is chosen.
     */
    private JPanel m_tablePane = new JPanel(new BorderLayout());	
	  
	// week navigation bar
	private JPanel m_mainPaneNorth = new JPanel(new BorderLayout());  

	private JLabel m_lbLogout = new JLabel(AppGlobal.Img_Logout);
	/**
	 * Left-menu entries built by createLeftPan; their order gives the tab indexes 0 to 4 used in
	 * itemStateChanged and ChangeTab.
	 */
	private JTextField m_menuBtn[] = null;
	/**
	 * Index of the active left-menu tab; 0 is the scheduler grid, and card changes rebuild
	 * whichever pane this names.
	 */
	private int m_menuBtnIdx = 0;	
	               
    /** Instance variables declaration area 			*/
    
    private PA101ConferenceSchedule m_obj = null;
    /**
     * Panes for tabs 1 to 4; each is rebuilt on every visit or card change, and only m_confStatus
     * is kept so stopThread can stop it.
     */
    private PA201ViewConferenceListPane m_listPane = null;            
    private PA201ViewConferenceHistoryPane m_historyPane = null;            
    private PA201ViewMyPagePane m_myPagePane = null;              
    private PA301ConferenceStatusPane m_confStatus = null;
            
    /**
     * Last panel swap handed to the event thread by changeTabMenu.
     */
    private ChangeTab m_changeTabMenu =null;   
    
    /**
     * Registered both on the main frame and on the grid, so a press outside the grid cells cancels
     * a selection and disables Create.
     */
    public mainFrmListener m_listener = new mainFrmListener();    
    
    public PA101ConferenceSchedule()				/** Constructor of Class */
    {                                                             
        // The frame listener is added before any table exists, which is why mainFrmListener checks
        // m_table for null; createTopPanel runs first so the banner takes "North" of m_contentPane
        // before createComponents adds the centre and west parts.
        m_pageInfo = new AppPageInfo("A101");    
        m_cardInfo = AppRunInfo.getCardInfo();
        m_obj = this; 
        AppGlobal.g_frmMain.addMouseListener(m_listener);                                        
        createTopPanel();
        createComponents();
    }


    /** Creates the card selector, buttons and schedule table */
    public void createComponents() {
        // Order sets the m_button indexes used throughout; the titles also serve as action
        // commands tested in runActionEvent.
        String strTitles[] = {"<", "This Week", ">", "Create", "Detail", "History", "Scheduler"};

        ButtonGroup bgDay = new ButtonGroup();

        Color coPanel = new Color(181,201,217);

        // Component combo box
        String[] strID = new String[m_cardInfo.size()];
        // Each entry reads "<cabinet*256+slot>:C<cabinet+1>-S<slot+1>"; cabinet 1, slot 2 gives
        // "258:C2-S3". m_cardPos is only scratch here and is reset from the combo index in
        // requestData.
        for(int i = 0; i < m_cardInfo.size(); i++) {
            Hashtable ht = (Hashtable)m_cardInfo.get(i);
            m_cardPos[0] = ((Byte)ht.get("CABINET")).byteValue();
            m_cardPos[1] = ((Byte)ht.get("SLOT")).byteValue();
            strID[i] = (m_cardPos[0]*256 + m_cardPos[1]) + ":C" + (m_cardPos[0] + 1) + "-S" + (m_cardPos[1] + 1);
        }

        // Combo entries follow the order of m_cardInfo, and requestData derives the card position
        // from the selected index, not from the text.
        m_compCombo = new AppComboBox(strID);
        m_compCombo.addListener(this);

        // Display buttons
        for(int i = 0; i < m_button.length; i++) {           
            m_button[i] = new JButton(AppGlobal.getText(strTitles[i]));
            m_button[i].setMargin(new Insets(0, 0, 0, 0));
            m_button[i].setActionCommand(strTitles[i]);
            m_button[i].addActionListener(this);
            m_button[i].setFocusPainted(false);
        }

        m_rbWork.setActionCommand("Work");
        m_rbWork.addActionListener(this);
        m_rbAll.setActionCommand("All");
        m_rbAll.addActionListener(this);

        bgDay.add(m_rbWork);
        bgDay.add(m_rbAll);                        


        // Components
        AppGlobal.fixSize(m_compCombo.getComponent(), new Dimension(80, 23));

        // Widths for Create, Detail, History, Scheduler, then "<", "This Week" and ">".
        AppGlobal.fixSize(m_button[3], new Dimension(100, 23));
        AppGlobal.fixSize(m_button[4], new Dimension(100, 23));
        AppGlobal.fixSize(m_button[5], new Dimension(60, 23));
        AppGlobal.fixSize(m_button[6], new Dimension(90, 23));
        AppGlobal.fixSize(m_button[0], new Dimension(40, 23));
        AppGlobal.fixSize(m_button[1], new Dimension(100, 23));
        AppGlobal.fixSize(m_button[2], new Dimension(40, 23));
        
        m_button[3].setMargin(new Insets(0, 0, 0, 0));
               
        FlowLayout rwLayout = new FlowLayout();           
        
        JPanel upPanel = new JPanel(new BorderLayout());
        JPanel leftPanel = new JPanel(rwLayout);        
        JPanel rightPanel = new JPanel(rwLayout);
        
        leftPanel.add(new JLabel(AppGlobal.getText("Card")));
        leftPanel.add(m_compCombo.getComponent());                                
        
        // Only Detail and Create go in the top bar; the week buttons go in the bar above the grid.
        rightPanel.add(m_button[4]);        
        rightPanel.add(m_button[3]);
        

        leftPanel.setBackground(coPanel);
        rightPanel.setBackground(coPanel);
                
        // "Before" and "After" are the BorderLayout line-start and line-end positions, so the card
        // selector sits left and the buttons right in left-to-right layouts.
        upPanel.add(leftPanel, "Before");
        upPanel.add(rightPanel, "After");
                    
		// create north Panel  	    
		m_mainPaneNorth = new JPanel(new BorderLayout());	         
		
        JPanel wmLeft = new JPanel(rwLayout);        
        JPanel wmCenter = new JPanel(rwLayout);
        JPanel wmRight = new JPanel(rwLayout);

        wmLeft.add(m_button[0]);		
        wmLeft.add(m_button[1]);		
        wmLeft.add(m_button[2]);
        wmCenter.add(m_lbWeekly);
        wmRight.add(m_rbWork);
        wmRight.add(m_rbAll);
                
        m_mainPaneNorth.add(wmLeft, "Before");		
        m_mainPaneNorth.add(wmCenter, "Center");
        m_mainPaneNorth.add(wmRight, "After");		

        upPanel.setBackground(coPanel);
        // Create stays disabled until mouseReleased picks a start time that checkStartTime
        // accepts.
        m_button[3].setEnabled(false);

        m_topPane.getViewport().setView(upPanel);
        m_topPane.setPreferredSize(new Dimension(800, 38));
        m_topPane.setBorder(BorderFactory.createEmptyBorder());
        
        m_mainPane.add(m_topPane, "North");		
        

        // The maximum is set before the value so 615 fits the range; the same pair follows every
        // successful reload, so each new grid opens at the same scroll position.
        if(requestData()) {
            m_table.getVerticalScrollBar().setMaximum(2400);
            m_table.getVerticalScrollBar().setValue(615);
        }
        
        
        m_contentPane.add(m_mainPane, "Center");		
        m_contentPane.add(createLeftPan(), "West");			  
        
	 
    }
    
	/**
	 * Builds the banner from three images, with a left-aligned welcome line naming the USER_ID
	 * property and a Logout label above it on the right.
	 */
	public void createTopPanel()
	  {	  	              
	  	 JPanel panTop = new JPanel(new BorderLayout());		  	 			     	  	
	  	JPanel panCenter = new JPanel(new BorderLayout());
	  	
		JPanel panNorth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
	  	JPanel panTopL = AppGlobal.getImage(AppGlobal.Img_Top_L);      
	  	// Middle banner image is stretched to the global maximum width so the banner spans the
	  	// frame.
	  	JPanel panTopC = AppGlobal.getImage(AppGlobal.Img_Top_C, AppGlobal.g_maxWidth, AppGlobal.Img_Top_C.getIconHeight());      
	  	JPanel panTopR = AppGlobal.getImage(AppGlobal.Img_Top_R);      
	  	
	  	panTopL.setPreferredSize(new Dimension(AppGlobal.Img_Top_L.getIconWidth(), AppGlobal.Img_Top_L.getIconHeight()));
	  	panTopR.setPreferredSize(new Dimension(AppGlobal.Img_Top_R.getIconWidth(), AppGlobal.Img_Top_C.getIconHeight()));

	  	     	  	
	  	// Display welcome message
	    JLabel lbUsrId;
	    
	    String strLabel = "   " + AppGlobal.getText("Welcome") + "   (" + (String)AppGlobal.g_properties.get("USER_ID") + ")";
	    lbUsrId = new JLabel(strLabel);
	    lbUsrId.setForeground(Color.WHITE);
	    lbUsrId.setFont(new Font("SansSerif", Font.BOLD, 14));
	    lbUsrId.setHorizontalAlignment(SwingConstants.LEFT);
	    AppGlobal.fixSize(lbUsrId, new Dimension(250, 40));    
					
	    panTopC.setLayout(new BorderLayout());
	    
	    panTopC.add(lbUsrId, "West");
	    
	    // Empty 250x30 label in "North" pushes the welcome text down inside the banner image.
	    JLabel temp = new JLabel();
	    AppGlobal.fixSize(temp, new Dimension(250, 30));	    
	    panTopC.add(temp, "North");
	    
		panCenter.add(panTopL, "West");
		panCenter.add(panTopC, "Center");
		panCenter.add(panTopR, "East");				
		
		
		m_lbLogout.setText(AppGlobal.getText("Logout") + "   ");		  			
        // Underlines the first letter of the Logout text; clicks are handled by menuMouseListener,
        // which tells the label apart from the menu entries by type.
        m_lbLogout.setDisplayedMnemonicIndex(0);            
        m_lbLogout.addMouseListener(new menuMouseListener());
		        
        panNorth.add(m_lbLogout);        
        
        panTop.add(panNorth, "North");
        panTop.add(panCenter, "Center");        
                
		m_contentPane.add(panTop, "North");				
		
	  }    
	
    /**
     * Builds the left menu as five read-only text fields between tree-bar images on absolute
     * coordinates, each entry 38 pixels below the last (2-pixel bar, 35-pixel field, 1-pixel gap).
     */
    public JPanel createLeftPan()	
	{
        JPanel westPan = new JPanel(new BorderLayout());
        AppGlobal.fixSize(westPan, new Dimension(200, 400));
        westPan.setBackground(Color.WHITE);        
        
        AppLayout layout = new AppLayout(westPan, 300, 400);

        String[] title = {"Scheduler", "Scheduled Conference(s)", "Scheduler History", "My Scheduler", "Active Conference Status"};

        m_menuBtn = new JTextField[title.length];
        
        for(int i = 0; i < title.length; i++) {
                            
            // Two leading spaces indent the text; menuMouseListener trims before comparing it with
            // the translated titles.
            m_menuBtn[i] = new JTextField("  " + AppGlobal.getText(title[i]));
            m_menuBtn[i].setBackground(Color.WHITE);            
            m_menuBtn[i].setFont(new Font("SansSerif", Font.BOLD, 12));
            m_menuBtn[i].setEditable(false);
            m_menuBtn[i].setBorder(BorderFactory.createEmptyBorder());            
            m_menuBtn[i].addMouseListener(new menuMouseListener());            

        }
                    
        // Blue marks the active tab; ChangeTab and the menu hover handlers keep this colour on
        // m_menuBtn[m_menuBtnIdx].
        m_menuBtn[m_menuBtnIdx].setForeground(new Color(0, 108, 255));
        
        layout.addComponent(new JLabel(AppGlobal.Img_TreeBar), 0,0,203,2);
        layout.addComponent(m_menuBtn[0],0,2,199,35);
        layout.addComponent(new JLabel(AppGlobal.Img_TreeBar), 0,37,203,2);
        layout.addComponent(m_menuBtn[1],0,40,199,35);        
        layout.addComponent(new JLabel(AppGlobal.Img_TreeBar), 0,75,203,2);        
        layout.addComponent(m_menuBtn[2],0,78,199,35);
        layout.addComponent(new JLabel(AppGlobal.Img_TreeBar), 0,113,203,2);        
		layout.addComponent(m_menuBtn[3],0,116,199,35);
        layout.addComponent(new JLabel(AppGlobal.Img_TreeBar), 0,151,203,2);        
		layout.addComponent(m_menuBtn[4],0,154,199,35);
        layout.addComponent(new JLabel(AppGlobal.Img_TreeBar), 0,189,203,2);        

        return westPan;
    }
    
    /**
     * Returns false as soon as a system read fails, skipping setComponents, so the shown grid
     * stays as it was even though m_confData has already been cleared and may be partly refilled;
     * callers undo their own week or card change on false.
     */
    public boolean requestData() {
        byte[] cmdData = null;

        // Input request data
        m_reqList = new ArrayList();

        // Card position comes from the combo index: index 300 gives cabinet byte 1 and slot byte
        // 44, the reverse of the cabinet*256+slot in the combo text.
        m_cardPos[0] = (byte)(m_compCombo.getSelectedIndex()/256);
        m_cardPos[1] = (byte)(m_compCombo.getSelectedIndex()%256);

        m_confData.clear();
        
        // Days of the week selected by m_curWeek (0 = this week)
        m_weekInfo = AppRunInfo.getCurrentWeek(m_curWeek);

        for(int i = 0; i < m_weekInfo.size(); i++) {
            // Each request is 10 bytes: 8 from the day's week entry, then cabinet and slot at
            // offsets 8 and 9. A new array is made per day because m_reqList keeps each one.
            m_reqData = new byte[10];
            cmdData = (byte[])m_weekInfo.get(i);
            System.arraycopy(cmdData, 0, m_reqData, 0, 8);
            System.arraycopy(m_cardPos, 0, m_reqData, 8, 2);
            m_reqList.add(i, m_reqData);

            if(AppGlobal.g_testMode) {
                ArrayList alCnt = new ArrayList();
                // Test mode fills all 96 slots with data%25, which is 0 to 24 (slot 30 gives "5"),
                // so every count colour in getCellColor appears.
                for(int data = 0; data < 96; data++) {
                    alCnt.add(data, "" + data%25);
                }
                m_confData.add(m_confData.size(), alCnt);
            }
            else {

                // Sends the current request data to the system; on success only the first received
                // row is used as that day's 96 counts.
                if(!readDataFromSystem())
                    return false;

                // A day with nothing received adds no entry, so m_confData can hold fewer than
                // seven days and later days move up one index.
                if(m_recvData.size() > 0) {
                    ArrayList alCnt = (ArrayList)m_recvData.get(0);
                    m_confData.add(m_confData.size(), alCnt);
                    alCnt = null;
                }
            }
        }
        setComponents();
        return true;
    }

    /**
     * Rebuilds the header label, corner, column and row titles and one disabled text cell per slot
     * from m_confData and m_curWeek, then calls createTable; m_components is [day][slot], matching
     * how the model's getValueAt reads it by column first.
     */
    public void setComponents() {
        
        ArrayList alCnt = new ArrayList(), alData = null;

        String strDayTitle[] = {"Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
        String strMonth[] = {"Jan","Feb","Mar","Apr","May","Jun",
                             "Jul","Aug","Sep","Oct","Nov","Dec"};
        // Time of the first grid column for the selected week; every date below is an offset in
        // days from it.
        long lCurTime = AppRunInfo.getCurrentTime(m_curWeek);        
        Date startDay = new Date();
        Date endDay = new Date();
       
        // 86400000 ms = 1 day, 432000000 ms = 5 days
        if(m_bIsWork) {            
            // Workday view labels columns 1 to 5 as the range; all-day view spans columns 0 to 6
            // (6 days = 518400000 ms).
            startDay.setTime(lCurTime + 86400000L);
            endDay.setTime(lCurTime + 432000000L);            
        }
        else {            
            startDay.setTime(lCurTime);
            endDay.setTime(lCurTime + 518400000L);            
        }
        
        m_lbWeekly.setText( AppRunInfo.szDate2LangLocale(startDay, 1) + " ~ " + AppRunInfo.szDate2LangLocale(endDay, 1));
        m_lbWeekly.setFont(new Font("SansSerif", Font.BOLD, 18));
        // first displayed day
        Calendar cal = Calendar.getInstance();                      
        cal.setTime(startDay);
        
        // Corner shows the translated month and week-of-month of the first displayed day, for
        // example "Mar  2th" when that day is in the second week of March.
        m_corner = new String[][]{new String[]{AppGlobal.getText(strMonth[(cal.get(Calendar.MONTH))]) + "  "
                + cal.get(Calendar.WEEK_OF_MONTH) + AppGlobal.getText("th")}};                                
        
        // 1st - 7th, start day ~ end day
        m_colTitle = new String[1][7];
        for(int i = 0; i < m_colTitle[0].length; i++) {
            // endDay is reused as the date of column i; with lCurTime on the 3rd and a Sunday,
            // column 0 reads "3 (Sun)" and column 1 "4 (Mon)".
            endDay.setTime(lCurTime + 86400000L * i);                        
            m_colTitle[0][i] = endDay.getDate() + " (" + AppGlobal.getText(strDayTitle[endDay.getDay()]) + ")";
        }

        // 12:00 AM - 11:45 PM, 24*4
        m_rowTitle = new String[96][1];
        String strHour[] = {"12","01","02","03","04","05","06","07","08","09","10","11"};

        // Only every fourth row gets a title: k walks rows 0, 4, ... 44 for AM and j rows 48, 52,
        // ... 92 for PM, so row 4 reads "AM01" and row 48 "PM12"; the rows between stay null and
        // are covered by the 4-row header span in createTable.
        int i = 0, k = 0, j = 48;
        while(i < strHour.length) {
            m_rowTitle[k][0] = "AM" + strHour[i];
            m_rowTitle[j][0] = "PM" + strHour[i];
            i++;
            k += 4;
            j += 4;
        }
        
        // data
        m_components.clear();
        for(int day = 0; day < m_confData.size(); day++) {
            alCnt = (ArrayList)m_confData.get(day);
            alData = new ArrayList();
            for(int slot = 0; slot < 96; slot++) {
                // Each slot string must parse as an integer, or parseInt throws
                // NumberFormatException; the parsed number goes through AppFunctions.signedValue
                // before it is stored and coloured.
                m_chCount[day][slot] = AppFunctions.signedValue(Integer.parseInt((String)alCnt.get(slot)));
                
                m_compText = new AppTextBox();
                m_compText.setBackground(getCellColor(m_chCount[day][slot]));                
                m_compText.setHorizontalAlignment(SwingConstants.CENTER);                
                // Cells are disabled so they only show colour and the hover text from mouseMoved.
                m_compText.getComponent().setEnabled(false);
                alData.add(slot, m_compText);
            }
            m_components.add(day, alData);
        }
        createTable();
    }

    /**
     * Drops any earlier table and builds a new model and table from the titles and m_components,
     * so it must run after setComponents has filled them.
     */
    public void createTable() {
        if(m_table != null) {
            m_tablePane.remove(m_table);
            m_model = null;
            m_table = null;
        }

        m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {

            public Object getValueAt(int row, int column) {
                // The model reads column first because m_components is indexed [day][slot]; row 10
                // of column 2 is the cell for slot 10 of day 2.
                ArrayList alCnt = (ArrayList)m_components.get(column);
                return (AppTextBox)alCnt.get(row);
            }

            public boolean isCellEditable(int row, int column) {
                return true;
            }
        };

        // Row header is 88 pixels wide and each of the seven day columns is 140.
        m_model.setRowWidth(new int[]{88});
        int[] colWidth = new int[m_colTitle[0].length];
        for(int i = 0; i < colWidth.length; i++)
            colWidth[i] = 140;

        m_model.setColWidth(colWidth);

        // row header span (4 rows)
        for(int i = 0; i < m_model.getRowHdrRowCount(); i ++)
            if(i % 4 == 0)
                m_model.setRowHeaderRowSpan(i, 0, 4);

        // main table
        m_table = new AppTable(m_model, true);                        
        // Listeners go on the inner JTable, where rowAtPoint and columnAtPoint give cell positions
        // for hover and selection.
        m_table.getTable().addMouseListener(this);
        m_table.getTable().addMouseMotionListener(this);
                               
        // work or all
        if(m_bIsWork) {
            Calendar cal = Calendar.getInstance();
            // Calendar.SUNDAY is 1 and MONDAY 2: with a Sunday-first locale this hides columns 0
            // and 6, with a Monday-first locale columns 6 and 5, which are the Saturday and Sunday
            // columns when column 0 is the locale's first weekday.
            m_table.setColHidden((8 - cal.getFirstDayOfWeek())%7);
            m_table.setColHidden((7 - cal.getFirstDayOfWeek())%7);
        }        
        m_table.addMouseListener(m_listener);
        
        // Re-adding the week bar and grid on each rebuild keeps them above and in the centre of
        // m_tablePane; the BorderLayout slots replace what they held.
        m_tablePane.add(m_mainPaneNorth, "North");
        m_tablePane.add(m_table, "Center");

        m_centerPane.add(m_tablePane, "Center");
        m_mainPane.add(m_centerPane, "Center");        
    }



    /**
     * Returns false only when the chosen start time is earlier than now; test mode, test system
     * and debug use skip the check so past slots can be booked.
     */
    private boolean checkStartTime() {
 
        if(!AppGlobal.g_testMode && !AppGlobal.g_testSystem && !AppDebug.m_debugUse) {
            // Converts the m_startTime bytes set in mouseReleased into milliseconds to compare
            // with the current time.
            long startTime = AppRunInfo.getCurrentTime(m_startTime);
            long curTime = AppDateTimer.getTimeInMillis();

            if(startTime < curTime)
               return false;
        }

        return true;
    }

    /**
     * 0 is light red, 1 to 13 green brightening by 10 in the green channel, 14 to 24 paling toward
     * white by 20 in red and blue, negatives strong red, above 24 white; a count of 5 gives
     * (15,175,15).
     */
    private Color getCellColor(int chCount) {
        Color col = null;

        switch(chCount) {
            case 0:
                col = new Color(255, 200, 200);   // light red
                break;
            case 1:
                col = new Color(15, 135, 15);   // green
                break;
            case 2:
                col = new Color(15, 145, 15);
                break;
            case 3:
                col = new Color(15, 155, 15);
                break;
            case 4:
                col = new Color(15, 165, 15);
                break;
            case 5:
                col = new Color(15, 175, 15);
                break;
            case 6:
                col = new Color(15, 185, 15);
                break;
            case 7:
                col = new Color(15, 195, 15);
                break;
            case 8:
                col = new Color(15, 205, 15);
                break;
            case 9:
                col = new Color(15, 215, 15);
                break;
            case 10:
                col = new Color(15, 225, 15);
                break;
            case 11:
                col = new Color(15, 235, 15);
                break;
            case 12:
                col = new Color(15, 245, 15);
                break;
            case 13:
                col = new Color(15, 255, 15);
                break;
            case 14:
                col = new Color(35, 255, 35);
                break;
            case 15:
                col = new Color(55, 255, 55);
                break;
            case 16:
                col = new Color(75, 255, 75);
                break;
            case 17:
                col = new Color(95, 255, 95);
                break;
            case 18:
                col = new Color(115, 255, 115);
                break;
            case 19:
                col = new Color(135, 255, 135);
                break;
            case 20:
                col = new Color(155, 255, 155);
                break;
            case 21:
                col = new Color(175, 255, 175);
                break;
            case 22:
                col = new Color(195, 255, 195);
                break;
            case 23:
                col = new Color(215, 255, 215);
                break;
            case 24:
                col = new Color(235, 255, 235);
                break;
            default:
                if(chCount < 0) // negative count
                    col = new Color(255, 55, 55);
                else
                    col = new Color(255, 255, 255);
                break;
        }
        return col;
    }

    /** Run action */
    public void runActionEvent(String command) {
        // Create and Detail open their dialogs with this page as owner, then clear the grid
        // selection so Create needs a new pick.
        if(command.equals("Create")) {
            new PA108CreateConference(this);
            m_table.getTable().clearSelection();
            m_button[3].setEnabled(false);
        }
        else if(command.equals("Detail")) {
            new PA201ViewConferenceList(this, m_curWeek);
            m_table.getTable().clearSelection();
            m_button[3].setEnabled(false);
        }
        else {
            // Moves one week back; if the load fails the step is undone and "<" is disabled, and
            // on success ">" is re-enabled in case an earlier failure disabled it.
            if(command.equals("<")) {
                m_curWeek--;
                if(requestData()) {
                    m_table.getVerticalScrollBar().setMaximum(2400);
                    m_table.getVerticalScrollBar().setValue(615);
                    if(!m_button[2].isEnabled())
                        m_button[2].setEnabled(true);
                }
                else {
                    JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Previous Week."));
                    m_curWeek++;
                    m_button[0].setEnabled(false);
                }
                return;
            }

            // Mirror of the "<" branch for the next week.
            if(command.equals(">")) {
                m_curWeek++;
                if(requestData()) {
                    m_table.getVerticalScrollBar().setMaximum(2400);
                    m_table.getVerticalScrollBar().setValue(615);
                    if(!m_button[0].isEnabled())
                        m_button[0].setEnabled(true);
                }
                else {
                    JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Next Week."));
                    m_curWeek--;
                    m_button[2].setEnabled(false);
                }
                return;
            }

            // Returning to week 0 re-enables both arrows, since disabling them only marks one
            // failed step.
            if(command.equals("This Week")) {
                m_curWeek = 0;
                m_button[0].setEnabled(true);
                m_button[2].setEnabled(true);
            }
            else if(command.equals("Work")) {
                // Selecting the view already shown returns without a reload.
                if(m_bIsWork)
                    return;
                m_bIsWork = true;
            }
            else if(command.equals("All")) {
                if(!m_bIsWork)
                    return;
                m_bIsWork = false;
            }

            // Common reload for This Week, Work and All; on failure nothing is undone and the grid
            // stays as before.
            if(requestData()) {
                m_button[3].setEnabled(false);
                m_table.getVerticalScrollBar().setMaximum(2400);
                m_table.getVerticalScrollBar().setValue(615);
            }
        }
    }


    /** Updates component state */
    public void itemStateChanged(ItemEvent ie) {
        // Only the newly selected item is handled; the deselect event for the old item is ignored.
        if(ie.getStateChange() == ItemEvent.SELECTED) {                      
                                                    
			// On the scheduler tab a card with no data brings back the last good index; on other
			// tabs the active pane is rebuilt for the new card with no rollback.
			if(m_menuBtnIdx == 0) {
                                    m_button[3].setEnabled(false);
                                    
                                    if(!requestData()) {
                                        JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for This Card."));
                                        // Reselecting m_prevCard restores the combo, and the card
                                        // position is recomputed from it because requestData
                                        // already set it from the rejected index.
                                        m_compCombo.setSelectedIndex(m_prevCard);                                        
                                        m_cardPos[0] = (byte)(m_compCombo.getSelectedIndex()/256);
                                        m_cardPos[1] = (byte)(m_compCombo.getSelectedIndex()%256);
                                    }
                                    else {                                        
                                        m_table.getVerticalScrollBar().setMaximum(2400);
                                        m_table.getVerticalScrollBar().setValue(615);
                                        m_prevCard = m_compCombo.getSelectedIndex();
                                    }
                                }
                                else {                                    
                                    m_cardPos[0] = (byte)(m_compCombo.getSelectedIndex()/256);
                                    m_cardPos[1] = (byte)(m_compCombo.getSelectedIndex()%256);                                                       
                                    
                                    if(m_menuBtnIdx == 1) {
                                        // The status pane's thread is stopped before any pane
                                        // replaces the centre panel.
                                        stopThread();                            
                                        m_listPane = new PA201ViewConferenceListPane(m_obj, m_curWeek);
                                        changeTabMenu(m_listPane.getPagePane(), false);
                                    }
                                    else if(m_menuBtnIdx == 2) {             
                                        stopThread();
                                        m_historyPane = new PA201ViewConferenceHistoryPane(m_obj, m_curWeek);
                                        changeTabMenu(m_historyPane.getPagePane(), false);
                                    }
                                    else if(m_menuBtnIdx == 3) {            
                                        stopThread();
                                        m_myPagePane = new PA201ViewMyPagePane(m_obj, m_curWeek);                                
                                        changeTabMenu(m_myPagePane.getPagePane(), false);                               
                                    }
                                    else if(m_menuBtnIdx == 4) {
                                        stopThread();
                                        PA201InProgress inProgress = new PA201InProgress(m_obj, m_curWeek);                
                                        inProgress = new PA201InProgress(m_obj, m_curWeek);                
                                        inProgress.m_bShowStatus = false;
                                        inProgress.showConferenceStatus();                        
                                        m_confStatus = new PA301ConferenceStatusPane(inProgress);                                        
                                        changeTabMenu(m_confStatus.getPagePane(), false);
                                        
                                    }
                                }                        
                    }
    }


    public void mouseDragged(MouseEvent e) { }

    /**
     * Shows the count of the hovered cell as its text and blanks the previous one, so at most one
     * cell shows a number.
     */
    public void mouseMoved(MouseEvent e) {
        Point pt = e.getPoint();
        int row = m_table.getTable().rowAtPoint(pt);
        int col = m_table.getTable().columnAtPoint(pt);

        // Work is done only when the pointer enters a new cell, not on every pixel of movement.
        if(m_prevRow != row || m_prevCol != col) {
            // to clear the previous mouse move
            ArrayList alCnt = (ArrayList)m_components.get(m_prevCol);
            AppTextBox comp = (AppTextBox)alCnt.get(m_prevRow);
            comp.setText("");
            alCnt.set(m_prevRow, comp);
            m_components.set(m_prevCol, alCnt);

            alCnt = (ArrayList)m_components.get(col);
            comp = (AppTextBox)alCnt.get(row);
            // The text comes from m_chCount with column as day and row as slot, the same order as
            // m_components.
            comp.setText(""+m_chCount[col][row]);
            alCnt.set(row, comp);
            m_components.set(col, alCnt);

            m_table.repaint();

            // used to clear the previous position
            m_prevRow = row;
            m_prevCol = col;
        }
    }

    public void mouseClicked(MouseEvent me) { }
    public void mouseEntered(MouseEvent me) { }

    /**
     * Blanks the hovered cell when the pointer leaves the grid and resets the stored position to
     * (0,0).
     */
    public void mouseExited(MouseEvent me) {
        // to clear the previous mouse move
        ArrayList alCnt = (ArrayList)m_components.get(m_prevCol);
        AppTextBox comp = (AppTextBox)alCnt.get(m_prevRow);
        comp.setText("");
        alCnt.set(m_prevRow, comp);
        m_components.set(m_prevCol, alCnt);

        m_table.repaint();

        // used to clear the previous position
        m_prevRow = 0;
        m_prevCol = 0;
    }

    public void mousePressed(MouseEvent me) {
        m_pressCol = m_table.getTable().columnAtPoint(me.getPoint());
        m_pressRow = m_table.getTable().rowAtPoint(me.getPoint());
    }

    /**
     * Only the start time is kept from a drag: the earlier of the press and release rows gives the
     * time, and the release column must match the press column.
     */
    public void mouseReleased(MouseEvent me) {
        int col = m_table.getTable().columnAtPoint(me.getPoint());
        int row = m_table.getTable().rowAtPoint(me.getPoint());

        // the selection has to stay within one day
        if(m_pressCol != col) {
            JOptionPane.showMessageDialog(null,
                AppGlobal.getText("Reservation Time has to be on the Day."));
            m_button[3].setEnabled(false);
            return;
        }

        // Start time from the upper selected cell (15 minutes per row)
        m_startTime = (byte[])m_weekInfo.get(col);
        m_startTime[0] = 0;
        if(m_pressRow <= row) {
            // Byte 1 gets minutes and byte 2 the hour; row 37 gives 37 % 4 = 1, so 15 minutes, and
            // 37 / 4 = 9, so 9:15. Byte 0 is set to zero.
            m_startTime[1] = (byte)((byte)(m_pressRow%4)*15);
            m_startTime[2] = (byte)(m_pressRow/4);
        }
        else {
            m_startTime[1] = (byte)((byte)(row%4)*15);
            m_startTime[2] = (byte)(row/4);
        }
        // Create is enabled only when checkStartTime accepts the time, so a drag over past slots
        // leaves it disabled.
        m_button[3].setEnabled(checkStartTime());
    }
        
	
    /**
     * Stops the status pane's thread when one has been created; m_confStatus is not cleared
     * afterward, so the same pane can be stopped again on a later switch.
     */
    private void stopThread() {
        if(m_confStatus != null )
                m_confStatus.stopThread();        
    }	
	
	// inner class
    class menuMouseListener implements MouseListener {
        /**
         * The Logout label runs the main frame's logout action; a menu entry shows a wait message,
         * which ChangeTab hides after the panel swap.
         */
        public void mouseClicked(MouseEvent e) {

            if(e.getSource() instanceof JLabel)               
                AppGlobal.g_frmMain.s_actLogout.actionPerformed(null);
            else {                
                AppGlobal.showMessage(AppGlobal.getText("Wait a Moment.") + "...", AppGlobal.getText("Open Page") + "...");

                String strName = ((JTextField)e.getSource()).getText();
                // Scheduler resets to the current week and reloads the grid; if that fails it
                // shows a message and disables "<" but still switches back to the grid.
                if(strName.trim().equals(AppGlobal.getText("Scheduler"))) {
                                    stopThread();                                                                                               
                                    m_curWeek = 0;      
                                    m_button[3].setEnabled(false);                                    
                                    if(requestData()){
                                        m_table.getVerticalScrollBar().setMaximum(2400);
                                        m_table.getVerticalScrollBar().setValue(615);
                                        if(!m_button[2].isEnabled())
                                            m_button[2].setEnabled(true);
                                    }
                                    else {
                                        JOptionPane.showMessageDialog(null, AppGlobal.getText("There is no Data."));                                        
                                        m_button[0].setEnabled(false);
                                    }                                                          
                                     // The tab index is set before changeTabMenu so that the
                                     // ChangeTab thread highlights the right entry.
                                     m_menuBtnIdx = 0;
                                    changeTabMenu(m_tablePane, true);
                                }
                                else if(strName.trim().equals(AppGlobal.getText("Scheduled Conference(s)"))) {             
                                    stopThread();                                                            
                                    m_listPane = new PA201ViewConferenceListPane(m_obj, m_curWeek);                                    
                                    // Each other tab sets its index only after building its pane
                                    // and before changeTabMenu, so ChangeTab highlights it and
                                    // hides the grid buttons.
                                    m_menuBtnIdx = 1;
                                    changeTabMenu(m_listPane.getPagePane(), false);                                    
                                }
                                else if(strName.trim().equals(AppGlobal.getText("Scheduler History"))) {             

                                    stopThread();                                                                                                        
                                    m_historyPane = new PA201ViewConferenceHistoryPane(m_obj, m_curWeek);
                                    m_menuBtnIdx = 2;
                                    changeTabMenu(m_historyPane.getPagePane(), false);
                                }
                                else if(strName.trim().equals(AppGlobal.getText("My Scheduler"))) {              
                                    stopThread();                                                            
                                    m_myPagePane = new PA201ViewMyPagePane(m_obj, m_curWeek);    
                                    m_menuBtnIdx = 3;
                                    changeTabMenu(m_myPagePane.getPagePane(), false);                                    
                                }
                                else if(strName.trim().equals(AppGlobal.getText("Active Conference Status"))) {
                                    stopThread();
                                    PA201InProgress inProgress = new PA201InProgress(m_obj, m_curWeek);                
                                    inProgress.m_bShowStatus = false;
                                    inProgress.showConferenceStatus();                                    
                                    m_confStatus = new PA301ConferenceStatusPane(inProgress);
                                    m_menuBtnIdx = 4;
                                    changeTabMenu(m_confStatus.getPagePane(), false);
                                }               
            }
        }
             

        /**
         * Hover turns the Logout label red and any menu entry blue.
         */
        public void mouseEntered(MouseEvent e) {

            if(e.getSource() instanceof JLabel)
                m_lbLogout.setForeground(Color.RED);
            else {
                JTextField btn = (JTextField)e.getSource();
                btn.setForeground(new Color(0, 108, 255));           
            }
        }

        public void mouseExited(MouseEvent e) {

            if(e.getSource() instanceof JLabel)
                m_lbLogout.setForeground(Color.BLACK);
            else {
                // Leaving an entry turns it black, then repaints the active entry blue, so leaving
                // the active tab keeps its highlight.
                JTextField btn = (JTextField)e.getSource();
                btn.setForeground(Color.BLACK);
                m_menuBtn[m_menuBtnIdx].setForeground(new Color(0, 108, 255));            
            }
        }

        public void mousePressed(MouseEvent e) { 
            if(e.getSource() instanceof JLabel)
                m_lbLogout.setForeground(Color.BLACK);        
        }
        public void mouseReleased(MouseEvent e) {}
    }        	        	   	

	
    /**
     * The panel swap runs as a ChangeTab on the event thread, which also hides the wait message
     * shown by the menu click.
     */
    public void changeTabMenu(JPanel panel, boolean show) {
        m_changeTabMenu = new ChangeTab(panel, show);
        SwingUtilities.invokeLater(m_changeTabMenu);
    }
                
    /**
     * Extends Thread but is only passed to SwingUtilities.invokeLater, so run executes on the
     * event thread and start is never called.
     */
    class ChangeTab extends Thread
   {
		   private JPanel m_panel = null;
           private boolean m_bShow = false;
           
	   public ChangeTab(JPanel panel, boolean show)
		{	   	
	   		m_panel = panel;
                        m_bShow = show;
		}	   	

	   public void run()
	   {
		// The new panel replaces everything in m_centerPane, so the grid and the other panes never
		// show together.
		m_centerPane.removeAll();
                m_centerPane.add(m_panel, "Center");
                
	   	for( int i=0; i < m_menuBtn.length; i++ )
	   	{
                    // Reads m_menuBtnIdx when run rather than when queued, so callers must set the
                    // index before calling changeTabMenu.
                    if( i == m_menuBtnIdx ) m_menuBtn[i].setForeground(new Color(0, 108, 255));
                    else m_menuBtn[i].setForeground(Color.BLACK);    
                }
                        
                // Hides or shows all seven buttons, including Create and Detail in the top bar
                // outside m_centerPane.
                for(int i = 0; i < m_button.length; i++)                    
                    m_button[i].setVisible(m_bShow);                
                
                m_contentPane.repaint();

		AppGlobal.hideMessage();
	   }
                
   }
    
    class mainFrmListener extends MouseAdapter
    {

        /**
         * Stops any cell edit, clears the selection, takes focus from the grid and disables
         * Create, so a start time must be picked again after clicking elsewhere.
         */
        public void mousePressed(MouseEvent e) {            
            if(m_table == null) return;
            m_table.editingStopped(null);
            m_table.getTable().clearSelection();
            m_table.getTable().setFocusable(false);
            
            m_button[3].setEnabled(false);
            m_table.repaint();
        }
    }	
        	
		
} // end class
