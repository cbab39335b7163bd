/*
 * Holds an error parameter value with an optional type label.
 */
package com.calnera.plmql.cmd;

public class ErrorParamTag {
  private String param=null;
  private String type=null;
  public ErrorParamTag(String param, String type){
    this.param = param;
    this.type = type;
  }
  /**
   * Leaves type null, so getType returns null.
   */
  public ErrorParamTag(String param){
    this.param = param;
  }
  public String getParam(){
    return this.param;
  }
  public String getType(){
    return this.type;
  }
}
