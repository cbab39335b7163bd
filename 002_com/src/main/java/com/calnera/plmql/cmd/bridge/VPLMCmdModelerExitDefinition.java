/*
 * Finds the user-exit implementation object for a PLM type and an extension point. The type is
 * mapped to a dictionary entry, that entry names an implementation class, and the class is loaded
 * and instantiated by reflection. A null result means there is no dictionary entry or no
 * implementation name.
 */
package com.calnera.plmql.cmd.bridge;

import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import matrix.db.Context;
import matrix.util.MatrixException;

public class VPLMCmdModelerExitDefinition
{

	public static Object getImplementationFor(Context context, String extensionpoint, String PLMType) throws MatrixException
	{
		  Object implementation = null;
		  IPLMDictionaryEntityAdapter adapter = IPLMDicoServices.PLMType2DicoType(context, PLMType);
		  if (null != adapter)
		  {
		      String implName = adapter.getUserExitImplName(context, extensionpoint);
		      if (null != implName)
		      {
		        try
		        {
		          implementation = Class.forName(implName).newInstance();
		        }
		    catch (Throwable ex)
		        {
		          // Any failure while loading or instantiating, errors included, becomes one
		          // MatrixException that names the extension point, the type and the class. The
		          // original cause is not attached.
		          throw new MatrixException("Cannot instantiate " + extensionpoint + " (for " + PLMType + ") : " + implName);
		        }
		      }
		  }
		  return implementation;
	}
}
