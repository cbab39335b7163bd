/*
 * Checked exception that carries only a message.
 */
package com.calnera.vplm.fcs;

public
class FCSException extends Exception
{

  public
  FCSException(String iMessage)
  { super(iMessage); }

}
