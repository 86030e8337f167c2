/*
 * Shows, in a dialog, the conferences within a time range taken from the parent page's table
 * selection, and lets the user pick one to open in a follow-up dialog. The constructor lays out
 * the buttons and triggers the first load. getConferenceList then builds a 22-byte request and
 * fills m_recvData, with fake rows in test mode and otherwise through readDataFromSystem.
 * setComponents turns each record into a row of components, which createTable displays. The "<"
 * and ">" buttons change m_curWeek and reload, while SelectListener stores the chosen row in
 * m_selRow and enables the buttons that runActionEvent acts on.
 */
package com.sec.ospwp.pages.conference;

import com.sec.ospwp.comm.AppFunctions;
import com.sec.ospwp.comm.AppGlobal;
import com.sec.ospwp.comm.AppLayout;
import com.sec.ospwp.comm.AppRunInfo;
import com.sec.ospwp.pages.AppConference;
import com.sec.ospwp.pages.AppPageInfo;
import com.sec.ospwp.pages.AppTextBox;
import com.sec.ospwp.pages.tables.AppTable;
import com.sec.ospwp.pages.tables.AppTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class PA201ViewConferenceList extends AppConference {
    private final int SIZE_WIDTH = 740;
    private final int SIZE_HEIGHT = 510;

    /**
     * Indexed in the order of the titles in createComponents: 0 "<", 1 ">", 2 Detail, 3 Cancel, 4
     * Participant Info, 5 Close, 6 Email; the other methods refer to buttons by these indexes.
     */
    private JButton[] m_buttons = new JButton[7];
    private JLabel m_lbDuration = new JLabel("", JLabel.CENTER);

    private ArrayList m_weekInfo = new ArrayList();
    /**
     * Number of spans the requested range is shifted from the selection or from today; negative
     * values go back. It starts at 0 for every new dialog.
     */
    private int m_curWeek = 0;

    public PA201ViewConferenceList(AppConference parent, int curWeek) {
        m_parent = parent;
        m_curWeek = 0;
        m_bIsCallDlg = true;

        m_colTitle = new String[][]{{"Select", "Card", "Conference ID", "Subject", "Attendees", "Start Time", "End Time", "Email",
                "Owner"}};
        m_layout = new AppLayout(m_panMain, SIZE_WIDTH, SIZE_HEIGHT);

        initParentData();

        createComponents();

        // The dialog opens only after createComponents has loaded the first list and built the
        // table.
        openDialog(AppGlobal.getText("Conference List"), SIZE_WIDTH, SIZE_HEIGHT);
    }

    public void createComponents() {
        String[] titles = {"<", ">", "Detail", "Cancel", "Participant Info", "Close", "Email"};

        // create button
        for (int i = 0; i < m_buttons.length; i++) {
            m_buttons[i] = new JButton(AppGlobal.getText(titles[i]));
            m_buttons[i].setMargin(new Insets(0, 0, 0, 0));
            // The action command keeps the untranslated title, so runActionEvent can compare fixed
            // English strings whatever language the label is shown in.
            m_buttons[i].setActionCommand(titles[i]);
            m_buttons[i].addActionListener(this);
        }
        m_layout.addComponent(m_buttons[0], 5, 10, 50, 22);

        m_lbDuration.setFont(new Font("SansSerif", Font.PLAIN, 15));
        m_layout.addComponent(m_lbDuration, 100, 10, 535, 22);

        m_layout.addComponent(m_buttons[1], 676, 10, 50, 22);
        m_layout.addComponent(m_buttons[4], 185, 451, 100, 22);
        // Participant Info is laid out but hidden; SelectListener still toggles its enabled state.
        m_buttons[4].setVisible(false);
        m_layout.addComponent(m_buttons[2], 295, 451, 100, 22);
        m_layout.addComponent(m_buttons[3], 405, 451, 100, 22);
        m_layout.addComponent(m_buttons[6], 515, 451, 100, 22);
        m_layout.addComponent(m_buttons[5], 625, 451, 100, 22);
        getConferenceList();
    }

    /**
     * 요청시각 전송
     * 
     * @return boolean 전송 결과 값
     */
    public boolean getConferenceList() {
        // Row-specific buttons stay disabled until SelectListener sees a row selected in the newly
        // loaded list.
        m_buttons[2].setEnabled(false);
        m_buttons[3].setEnabled(false);
        m_buttons[4].setEnabled(false);
        m_buttons[6].setEnabled(false);
        // Request layout: bytes 0-7 start date-time, 8-15 end date-time, 16-17 card position,
        // 18-19 user ID, 20 zero, 21 0xFF.
        m_reqData = new byte[22];

        int[] cols = m_parent.m_table.getTable().getSelectedColumns();
        int[] rows = m_parent.m_table.getTable().getSelectedRows();

        if (cols.length >= 1 && rows.length >= 1) {
            // Treats each parent column as 96 quarter-hour rows, so this is the selected span in
            // minutes. For example, one column with rows 8 to 11 gives (0+3+1)*15 = 60, and each
            // m_curWeek step then shifts the range by 60 minutes.
            int diffMinute = ((cols[cols.length - 1] - cols[0]) * 4 * 24 + rows[rows.length - 1] - rows[0] + 1) * 15;
            Calendar cal = Calendar.getInstance();

            byte[] date = new byte[8];

            System.arraycopy((byte[]) m_parent.m_reqList.get(cols[0]), 0, date, 0, 8);
            // The row index is a quarter-hour slot: byte 2 gets row/4 as the hour and byte 1 gets
            // (row%4)*15 as the minute, with byte 0 zeroed. Row 9 gives 02:15.
            int selTime = rows[0];
            date[0] = 0;
            date[1] = (byte) ((selTime % 4) * 15);
            date[2] = (byte) (selTime / 4);
            AppRunInfo.vBytes2Calendar(cal, date);
            cal.add(Calendar.MINUTE, diffMinute * m_curWeek);

            AppRunInfo.vCalendar2Bytes(date, cal);
            System.arraycopy(date, 0, m_reqData, 0, 8);

            System.arraycopy((byte[]) m_parent.m_reqList.get(cols[cols.length - 1]), 0, date, 0, 8);

            selTime = rows[rows.length - 1];
            date[0] = 0;
            // Adding 14 makes the end the last minute of the final slot, so rows 8 to 11 end at
            // 02:59.
            date[1] = (byte) ((selTime % 4) * 15 + 14);
            date[2] = (byte) (selTime / 4);
            AppRunInfo.vBytes2Calendar(cal, date);
            cal.add(Calendar.MINUTE, diffMinute * m_curWeek);
            AppRunInfo.vCalendar2Bytes(date, cal);

            System.arraycopy(date, 0, m_reqData, 8, 8);
        } else {
            // With no selection, the range is a single day, offset by m_curWeek through
            // AppRunInfo.addDate, running from 00:00:00 to 23:59:00.
            System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 0, 8);
            m_reqData[0] = 0;
            m_reqData[1] = 0;
            m_reqData[2] = 0;
            System.arraycopy(AppRunInfo.addDate(AppRunInfo.getSystemTime(), m_curWeek), 0, m_reqData, 8, 8);
            m_reqData[8] = 0;
            m_reqData[9] = 59;
            m_reqData[10] = 23;
        }

        System.arraycopy(m_cardPos, 0, m_reqData, 16, 2);

        AppFunctions.tel2byte(m_reqData, 18, (String) AppGlobal.g_properties.get("USER_ID"));
        m_reqData[20] = 0;
        m_reqData[21] = (byte) 0xFF;
        m_pageInfo = new AppPageInfo("A201");

        // Test mode builds two fake records. Fields 1-8 and 9-16 copy the request's start and end
        // bytes, so the fake rows always fall inside the shown range.
        if (AppGlobal.g_testMode) {
            m_recvData = new ArrayList();
            for (int k = 0; k < 2; k++) {
                ArrayList recvData = new ArrayList();
                recvData.add(0, "");
                for (int i = 0; i < 17; i++) {
                    recvData.add(i + 1, m_reqData[i] + "");
                }
                // add(index, value) inserts rather than replaces, so each fixed value pushes the
                // copied request byte 16 one place on; it ends at index 26, and indexes 17-25 hold
                // the values in the order written.
                recvData.add(17, "201");
                recvData.add(18, "aaa");
                recvData.add(19, "8");
                recvData.add(20, "1");
                recvData.add(21, "0");
                recvData.add(22, "0");
                recvData.add(23, "1");
                recvData.add(24, "");
                recvData.add(25, "List Test" + k);
                m_recvData.add(k, recvData);
            }
        } else if (!readDataFromSystem()) {
            return false;
        }
        setComponents();
        return true;
    }

    /**
     * 서버로부터 받은 데이터로 Component 생성
     */
    public void setComponents() {
        ArrayList recvData = new ArrayList();
        ArrayList compData = null;
        byte[] date = new byte[8];
        System.arraycopy(m_reqData, 0, date, 0, 8);
        // trim drops the trailing space before two spaces and the end date are appended, giving
        // "start  ~  end".
        m_lbDuration.setText(AppRunInfo.getCurrentDate(date) + "  ~ ");

        System.arraycopy(m_reqData, 8, date, 0, 8);
        m_lbDuration.setText(m_lbDuration.getText().trim() + "  " + AppRunInfo.getCurrentDate(date));

        // Rows are rebuilt from scratch on every load, so row indexes match m_recvData indexes.
        m_components.clear();
        for (int i = 0; i < m_recvData.size(); i++) {
            recvData = (ArrayList) m_recvData.get(i);
            compData = new ArrayList();
            // select radiobutton
            m_compRadio = new JRadioButton();
            // The row index travels as the action command so that SelectListener can find the
            // matching record.
            m_compRadio.setActionCommand(i + "");
            m_compRadio.addActionListener(new SelectListener());
            m_compRadio.setHorizontalAlignment(JRadioButton.CENTER);
            // Field 17 is the owner; rows owned by another user get a disabled radio button, so
            // they can never become m_selRow, and they are greyed out below.
            if (!((String) AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17))) {
                m_compRadio.setEnabled(false);
            }
            compData.add(0, m_compRadio);

            // card
            m_compText = new AppTextBox();
            // Uses the parent's card position, so every row shows the same card label; positions
            // are shown one-based.
            m_compText.setText("C" + (m_parent.m_cardPos[0] + 1) + "-S" + (m_parent.m_cardPos[1] + 1));
            if (!((String) AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17))) {
                m_compText.setBackground(new Color(192, 192, 192));
            }
            compData.add(1, m_compText);

            // conference ID
            m_compText = new AppTextBox();
            m_compText.setText((String) recvData.get(18));
            if (!((String) AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17))) {
                m_compText.setBackground(new Color(192, 192, 192));
            }
            compData.add(2, m_compText);

            // subject
            m_compText = new AppTextBox();
            m_compText.setText((String) recvData.get(25));
            if (!((String) AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17))) {
                m_compText.setBackground(new Color(192, 192, 192));
            }
            compData.add(3, m_compText);

            // attendees
            m_compText = new AppTextBox();
            m_compText.setText((String) recvData.get(19));
            if (!((String) AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17))) {
                m_compText.setBackground(new Color(192, 192, 192));
            }
            compData.add(4, m_compText);

            // start time of date & time
            for (int j = 0; j < 8; j++) {
                // Each field arrives as a decimal string and is narrowed to a byte for
                // AppRunInfo.getCurrentDate.
                date[j] = (byte) Integer.parseInt((String) recvData.get(j + 1));
            }
            m_compText = new AppTextBox();
            m_compText.setText(AppRunInfo.getCurrentDate(date));
            if (!((String) AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17))) {
                m_compText.setBackground(new Color(192, 192, 192));
            }
            compData.add(5, m_compText);

            // finish time of date & time
            for (int j = 0; j < 8; j++) {
                date[j] = (byte) Integer.parseInt((String) recvData.get(j + 9));
            }
            m_compText = new AppTextBox();
            m_compText.setText(AppRunInfo.getCurrentDate(date));
            if (!((String) AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17))) {
                m_compText.setBackground(new Color(192, 192, 192));
            }
            compData.add(6, m_compText);

            // email
            m_compText = new AppTextBox();
            // Any value other than "0" in field 23 displays as Yes.
            m_compText.setText(((String) recvData.get(23)).equals("0") ? AppGlobal.getText("No") : AppGlobal.getText("Yes"));
            if (!((String) AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17))) {
                m_compText.setBackground(new Color(192, 192, 192));
            }
            compData.add(7, m_compText);

            // owner
            m_compText = new AppTextBox();
            m_compText.setText((String) recvData.get(17));
            if (!((String) AppGlobal.g_properties.get("USER_ID")).equals(recvData.get(17))) {
                m_compText.setBackground(new Color(192, 192, 192));
            }
            compData.add(8, m_compText);
            m_components.add(i, compData);
        }

        // One row title per record; the row header is hidden in createTable.
        m_rowTitle = new String[m_components.size()][1];

        createTable();
    }

    /**
     * Table 생성
     */
    public void createTable() {
        // Removes the previous table first so that a reload replaces the table rather than
        // stacking a second one in the panel.
        if (m_table != null) {
            m_panMain.remove(m_table);
            m_model = null;
            m_table = null;
        }

        // Cells return the Swing components themselves, which the table renders directly.
        m_model = new AppTableModel(m_rowTitle, m_colTitle, m_corner) {
            @Override
            public Object getValueAt(int row, int col) {
                ArrayList compData = (ArrayList) m_components.get(row);
                if (col == 0) {
                    return (JRadioButton) compData.get(col);
                }
                return (AppTextBox) compData.get(col);
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                // Only the radio column accepts clicks; the text cells are display-only.
                if (col == 0) {
                    return true;
                }

                return false;
            }
        };
        // Nine widths, one for each title in m_colTitle.
        m_model.setColWidth(new int[]{50, 50, 60, 150, 70, 110, 110, 60, 60});
        m_model.setRowHeaderHidden();

        m_table = new AppTable(m_model);
        m_table.getTable().setColumnSelectionAllowed(true);
        m_layout.addComponent(m_table, 5, 33, 723, 423 - 8);
    }

    @Override
    public void runActionEvent(String command) {
        // On success, the opposite arrow is re-enabled in case an earlier failure disabled it. On
        // failure, m_curWeek is restored and this arrow is disabled until the opposite arrow loads
        // successfully.
        if (command.equals("<")) {
            m_curWeek--;
            if (getConferenceList()) {
                if (!m_buttons[1].isEnabled()) {
                    m_buttons[1].setEnabled(true);
                }
            } else {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Previous Week."));
                m_curWeek++;
                m_buttons[0].setEnabled(false);
            }
        } else if (command.equals(">")) {
            m_curWeek++;
            if (getConferenceList()) {
                if (!m_buttons[0].isEnabled()) {
                    m_buttons[0].setEnabled(true);
                }
            } else {
                JOptionPane.showMessageDialog(null, AppGlobal.getText("No Data exists for Next Week."));
                m_curWeek--;
                m_buttons[1].setEnabled(false);
            }
        } else if (command.equals("Close")) {
            closeDialog();
        } else if (m_selRow >= 0) {
            // This dialog is hidden rather than closed, and it passes itself to the next dialog.
            setVisible(false);
            if (command.equals("Detail")) {
                m_pageSource = 0;
                new PA202ViewDetailConference(this);
            } else if (command.equals("Cancel")) {
                new PA204CancelConference(this);
            } else if (command.equals("Participant Info")) {
                new PA203ViewPartyList(this);
            } else if (command.equals("Email")) {
                new PA207ViewEmailDetail(this);
            }
        }
    }

    /**
     * Keeps a single row selected and enables the buttons allowed for it.
     */
    class SelectListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            m_selRow = Integer.parseInt(e.getActionCommand());

            // Clears every other radio button so that only one row stays selected.
            for (int i = 0; i < m_model.getRowHdrRowCount(); i++) {
                if (i != m_selRow) {
                    ((JRadioButton) m_model.getValueAt(i, 0)).setSelected(false);
                } else {
                    ArrayList recvData = (ArrayList) m_recvData.get(m_selRow);
                    // Field 21 is 0 only for rows that allow Detail, Cancel and Participant Info;
                    // any other value disables them. In test mode it is always "0".
                    switch (Integer.parseInt((String) recvData.get(21))) {
                        case 0:
                            m_buttons[2].setEnabled(true);
                            m_buttons[3].setEnabled(true);
                            m_buttons[4].setEnabled(true);
                            break;
                        default:
                            m_buttons[2].setEnabled(false);
                            m_buttons[3].setEnabled(false);
                            m_buttons[4].setEnabled(false);
                            break;
                    }

                    // Email is enabled whenever field 23 is not "0", matching the Yes shown in the
                    // Email column.
                    if (!((String) recvData.get(23)).equals("0")) {
                        m_buttons[6].setEnabled(true);
                    } else {
                        m_buttons[6].setEnabled(false);
                    }
                }
            }
            // Repaints the table so the cleared radio buttons are redrawn.
            m_table.repaint();
        }
    }
}
