/*
 * Factory that returns a new mapping table manager bound to the given context on every call.
 */
package com.calnera.plmql.cmd.save;

import matrix.db.Context;

public class DwsMappingTableManagementServices
{
  public static DwsMappingTableManagementItf getDwsMappingTableManagementItf(Context iContext)
  {
	  return new DwsMappingTableManagementImpl(iContext);
  }
}
