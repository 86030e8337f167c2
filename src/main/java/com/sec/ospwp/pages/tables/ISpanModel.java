package com.sec.ospwp.pages.tables;

/**
 * ISpanModel for the SpanTable to use span info to draw the UI.<br>
 * We use a SpanInfo to represent the merged cells.<br>
 * 
 */
public interface ISpanModel
{
  /**
   * To get the span info.
   * 
   * @return The SpanInfo of the object.
   */
  public SpanInfo getSpanInfo();

  /**
   * To set the span info.
   * 
   * @param newSpanInfo The new span info to be set.
   */
  public void setSpanInfo(SpanInfo newSpanInfo);
}
