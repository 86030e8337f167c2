/*
 * Wraps a JFileChooser that opens in the directory stored under "USER_DIR" in
 * AppGlobal.g_properties. After the user approves either dialog, the chosen file's parent
 * directory is written back under that key and the properties are saved to
 * AppGlobal.g_fileProperty, so the next browser starts there. A successful open or save records
 * the file's name and absolute path for getFileName and getFilePath. These stay "" until the first
 * success and keep their earlier values after a cancel or failure.
 */
package com.sec.ospwp.comm;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class AppFileBrowser {
	private JFileChooser m_browser = null;
	private FileNameExtensionFilter m_filter = null;
	private String m_fileName = "";
	private String m_filePath = "";
	
	public AppFileBrowser(){
		m_browser = new JFileChooser((String)AppGlobal.g_properties.get("USER_DIR"));
	}
	
	/**
	 * Replaces any earlier filter; ext lists extensions such as "txt", and filter is the
	 * description the dialog shows.
	 */
	public void setFileFilter(String filter, String...ext){
		m_filter =  new FileNameExtensionFilter(filter, ext);
		m_browser.setFileFilter(m_filter);
	}
	
	public void setDialogType(int type){
		m_browser.setDialogType(type);
	}
	
	public boolean openBrowser(){
		int result = m_browser.showOpenDialog(null);
		if(result == JFileChooser.APPROVE_OPTION){
			// The directory is stored before the existence check, so it is remembered even when
			// the method then returns false.
			AppGlobal.g_properties.put("USER_DIR", m_browser.getSelectedFile().getParent());
			AppGlobal.saveDataToFile(AppGlobal.g_fileProperty, AppGlobal.g_properties);			
			if(m_browser.getSelectedFile().exists()){
				m_fileName = m_browser.getSelectedFile().getName();
				m_filePath = m_browser.getSelectedFile().getAbsolutePath();
				return true;
			}
			else{
				JOptionPane.showMessageDialog(null, AppGlobal.getText("File does not exist."));
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	public boolean saveBrowser(String filename){
		File recommendfile = new File(filename);
		m_browser.setSelectedFile(recommendfile);
		
		int result = m_browser.showSaveDialog(null);
		if(result==JFileChooser.APPROVE_OPTION){
			AppGlobal.g_properties.put("USER_DIR", m_browser.getSelectedFile().getParent());
			AppGlobal.saveDataToFile(AppGlobal.g_fileProperty, AppGlobal.g_properties);
			
			String fileName = m_browser.getSelectedFile().getName();
			String filePath = m_browser.getSelectedFile().getAbsolutePath();
			File file = new File(filePath);
			if(file.exists()){
				if(JOptionPane.showConfirmDialog(null, 
						AppGlobal.getText("File already exists. Do you want to replace It?"), 
						AppGlobal.getText("Overwrite"), 
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
					return false;
				}else{
					// After a Yes, the existing file is deleted and recreated empty, so its old
					// contents are gone before the caller writes anything; a No leaves it
					// untouched and returns false.
					file.delete();
				}
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null,	AppGlobal.getText("Failed to create a new file."));
				return false;
			}
			
			m_fileName = fileName;
			m_filePath = filePath;
			return true;
		}else{
			return false;
		}
	}
	
	public String getFileName(){
		return m_fileName;
	}
	
	public String getFilePath(){
		return m_filePath;
	}
}
