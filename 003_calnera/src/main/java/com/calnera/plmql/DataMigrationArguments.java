package com.calnera.plmql;

/**
 * Lets an implementation receive the raw command-line arguments.
 */
interface DataMigrationArguments
{
  /**
   * Give the program reference to the arguments array passed from the command line.
   * @param argsVals the program arguments
   */
  void setArguments(String[] argsVals);
  
}
