/*
 * Unchecked exception carrying a message about input, optionally with its cause.
 */
package com.calnera.plmql.cmd;

public class InputMessageException extends RuntimeException 
{
   public InputMessageException(String message) 
   {
      super(message);
   }

   public InputMessageException(String message,Throwable cause) 
   {
      super(message,cause);
   }
}
