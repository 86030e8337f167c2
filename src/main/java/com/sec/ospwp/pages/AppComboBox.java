/*
 * Wraps a JComboBox as a table cell component and pairs each shown text with an integer key in a
 * Hashtable, so callers can select and read items by key instead of by list position. Keys come
 * from "key:text" strings, running counters, explicit indexes, or one more than the largest key.
 * The key methods translate between keys and texts by scanning the map. Duplicate texts therefore
 * resolve to an unspecified one of their keys. The owner table is only stored and returned.
 */
package com.sec.ospwp.pages;

import com.sec.ospwp.pages.tables.ICellComponent;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;

public class AppComboBox implements ICellComponent {

	public static Border g_cellBorder = BorderFactory.createLineBorder(new Color(188, 189, 190));
	private JComboBox  	m_component = null;
	private Hashtable	m_htItems 	= null;
	private JTable	 	m_owner 	= null;
	
	public AppComboBox()	{
		createComponent(null);
	}
	
	public AppComboBox(String[] items)	{
		createComponent(items);
	}

	private void createComponent(String[] items) {
		m_component = new JComboBox();
		m_htItems	= new Hashtable();
		
		// Given {"3:Low","High"}, "Low" gets key 3, and then j steps to 4 for "High", so counting
		// resumes after the last explicit key. A prefix that is not a number throws
		// NumberFormatException.
		if(items != null){	/**< 일련번호임. key 값 들어옴. split 으로 ":" 없으면 순차적 번호임. */
			for(int i=0, j=0; i<items.length; i++, j++){
				String item[] = items[i].split(":");
				
				if(item.length > 1){
					j = Integer.parseInt(item[0]);
					addItem(item[1].trim(), j);
				}else{ /**< 순차 적으로 key 번호 생성 */
					addItem(items[i].trim(), j);
				}
			}
		}
	}

	public void addItem(String item){
		m_component.addItem(item);
		// The key after the highest one, so no existing key is reused.
		m_htItems.put(m_htItems.isEmpty() ? 0 : (Integer) Collections.max(m_htItems.keySet()) + 1, item);
	}
	
	public void addItem(String item, int index){
		m_component.addItem(item);
		// A key that is already used overwrites its map text, but the combo keeps both entries.
		m_htItems.put(index, item);
	}

	public void addItems(String[] items, int[] index){
		for(int i=0; i<items.length; i++){
			m_component.addItem(items[i]);
			
			// Without indexes, the keys are the loop positions from 0 and can overwrite existing
			// keys.
			if(index == null)
				m_htItems.put(i, items[i]);
			else
				m_htItems.put(index[i], items[i]);
		}
	}

	public void removeItem(String item){ /**< 특정 아이템 삭제 */
		int key;

		m_component.removeItem(item);
		
		// The loop stops right after the removal, because continuing a Hashtable key iterator
		// after a direct remove would fail.
		for(Iterator i = m_htItems.keySet().iterator(); i.hasNext();){ /**< hash key 값 컨테이너 도는거  */
			key = (Integer)i.next(); /**< 실제 등록된 아이템 key값 */
			
			if(m_htItems.get(key).equals(item)){ /**< m_htItems 에서 삭제 */
				m_htItems.remove(Integer.valueOf(key));
				break;
			}
		}
	}

	public void removeItem(int index){
		// The same int serves as the list position and as the map key, and these agree only when
		// the keys run from 0 in list order.
		m_component.removeItemAt(index);
		
		if(m_htItems.containsKey(index))
			m_htItems.remove(Integer.valueOf(index));
	}
	
	public void addListener(ItemListener listener){
		m_component.addItemListener(listener);
	}

	public int getSelectedIndex(){ /**< 현재 선택된 아이템의 key 값을 리턴 */
		return getSelectedIndex((String)m_component.getSelectedItem());
	}
	
	public int getSelectedIndex(String item){
		for(Iterator i = m_htItems.keySet().iterator(); i.hasNext();)
		{
			int key = (Integer)i.next();
			if(m_htItems.get(key).equals(item))
				return key;
		}
		// A missing or null selection also returns 0, which cannot be told apart from key 0.
		return 0;
	}
	
	public String getSelectedItem(){
		return (String)m_component.getSelectedItem();
	}

	public String getSelectedItem(int idx){ /**< key 에 해당하는 스트링을 리턴 받습니다 */
		if(m_htItems.containsKey(idx))
			return (String) m_htItems.get(idx);
		
		// An unknown key gives an empty string, never null.
		return "";
	}

	public void setSelectedItem(String item){
		m_component.setSelectedItem(item);
	}
	
	public void setSelectedIndex(int index){
		if(m_htItems.containsKey(index)){
			m_component.setSelectedItem((String)m_htItems.get(index));
		}else{
			// An unknown key selects the first item. On an empty combo, setSelectedIndex(0) throws
			// IllegalArgumentException.
			m_component.setSelectedIndex(0);
		}
	}

	public void setActionListener(ActionListener al){
		m_component.addActionListener(al);
	}
	
	public void setActionCommand(String command){
		m_component.setActionCommand(command);
	}
	
	@Override
	public void finishEditing() {
		
	}

	@Override
	public JComponent getComponent() {
		return m_component;
	}

	@Override
	public JTable getOwner() {
		return m_owner;
	}

	@Override
	public void setOwner(JTable table) {
		m_owner = table;
	}

	@Override
	public String toString() {
		// This is null when nothing is selected.
		return (String)m_component.getSelectedItem();
	}

	@Override
	public void clear() {
		// This throws on an empty combo, for the same reason as setSelectedIndex.
		m_component.setSelectedIndex(0);
	}

	@Override
	public boolean checkValue(String strData) {
		boolean bCheck = false;
		
		// Both sides are trimmed, so "Low " matches "Low".
		for(int i=0; i<m_component.getItemCount(); i++){
			if(!bCheck){
				if(strData.trim().equals(m_component.getItemAt(i).toString().trim())){
					bCheck = true;
					break;
				}
			}
		}
		return bCheck;
	}

	@Override
	public void fromString(String strData) {
		// On a non-editable combo, text that is not in the list leaves the selection unchanged.
		m_component.setSelectedItem(strData);
	}
}
