package com.sec.ospwp.pages.tables;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * The interface of the component in the cell.
 * 
 */
public interface ICellComponent
{
  /**
   * Load the data from a String.
   * 
   * @param strData A string of value.
   */
  public void fromString(String strData);

  /**
   * @return Data in the string format.
   */
  public String toString();

  /**
   * Clear the data from the component.
   */
  public void clear();

  /**
   * @param strData Judge if the input string is legal.
   * 
   * @return true if legal, otherwise return false.
   */
  public boolean checkValue(String strData);

  /**
   * @return The component in the cell.
   */
  public JComponent getComponent();

  /**
   * Finish the editing of the component.
   */
  public void finishEditing();

  /**
   * Set owner JTable of this component.
   * 
   * @param
   * table The table would like to set as the owner table.
   */
  public void setOwner(JTable table);

  /**
   * Returns the table this component was given as owner through setOwner, so the component can
   * reach its table while editing.
   */
  public JTable getOwner();
}
