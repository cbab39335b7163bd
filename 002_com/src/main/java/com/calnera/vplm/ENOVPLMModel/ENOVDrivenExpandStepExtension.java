/*
 * Expand step with one late-from type whose late-to types are the wanted extensions.
 * CreateExpandStep checks its arguments and builds the step; Process picks out the input nodes
 * whose object derives from that late-from type, skipping nodes already seen by the loop detector
 * when it is enabled.
 */
package com.calnera.vplm.ENOVPLMModel;

import com.calnera.jsystem.util.Sys;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

class ENOVDrivenExpandStepExtension extends ENOVDrivenExpandStepAdapter
{

	protected ENOVDrivenExpandStepExtension(ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, StringList from, StringList to)
	{
		super(paramENOVDrivenExpandEngine, from, to);
	}

	/**
	 * Rejects an empty from type or an empty extension list with IllegalArgumentException; the
	 * extensions become the late-to types through the adapter constructor, which copies them.
	 */
	public static final ENOVIDrivenExpandStep CreateExpandStep(final ENOVDrivenExpandEngine paramENOVDrivenExpandEngine, final Context paramContext, final String from, final StringList wantedExtensions )
	{
		ENOVDrivenExpandStepAdapter rc = null;

		int nbExt = wantedExtensions.size();
		
		if( 0==from.length() )
		{
			throw new IllegalArgumentException("Problem: Invalid input parameter.");
		}
		if( 0==nbExt )
		{
			throw new IllegalArgumentException("Problem: No wanted extension has been specified" );
		}
		
		StringList l1 = new StringList(from);
		rc = new ENOVDrivenExpandStepExtension(paramENOVDrivenExpandEngine, l1, wantedExtensions);
		return rc;
	}
	
	@Override
    public  List Process(final Context paramContext, final List paramList, final ENOVIDrivenExpandFilter paramENOVIDrivenExpandFilter, final boolean paramBoolean,
                          final Properties linearGraphProperties, final StringBuffer graphDescriptionProperties) throws MatrixException
	{
		List result = new ArrayList();
		String lateFrom = "";
		
		int nbNodes = paramList.size();
		// Empty input returns a new empty list.
		if( 0==nbNodes )
		{
			return result; 
		}


		List from = GetLateFrom();
		List to = GetLateTo();
		
		int nbLateFrom = from.size();
		int nbLateTo = to.size();
		
		Sys.Assert( 1 == nbLateFrom );
		Sys.Assert( 0 < nbLateTo );
		
		lateFrom = (String)from.get(0);
		
		ENOVDrivenExpandNode root = null;
		ENOVIDrivenExpandNode intElt = null;
				
		List tmp = new ArrayList (nbNodes+1);
		List objErrs = new ArrayList (nbNodes+1);

		// Loop detection, when enabled, is consulted before the type lookup, so a node skipped
		// there is not looked up or cached in that call.
		for( int i=0; i<nbNodes; i++)
		{
			intElt = (ENOVIDrivenExpandNode)(paramList.get(i));
			Sys.Assert(null != intElt);
			if( (m_infLoopProc!=null) && m_infLoopProc.testAndRegister(intElt) )
		    {
		        continue;
		    }
			root = (ENOVDrivenExpandNode)intElt;
			Sys.Assert(null != root);

			ErrorObject objErr = root.GetObject();
			
			Sys.Assert(null != objErr); 

			String matchingType = lookForValidLateFrom(paramContext, objErr);
			if( null == matchingType)
			{
				continue;
			}

			// With a single late-from type any non-null match equals lateFrom; matching nodes and
			// their objects are collected in parallel lists at the same index.
			if (lateFrom.equals(matchingType) )
			{
				tmp.add(intElt);
				objErrs.add(objErr);
			}

		}
		
		int sz = tmp.size();
		ArrayList newArr1 = new ArrayList(sz+1);
		ArrayList newArr2 = new ArrayList(sz+1);
		
		if(0<nbLateTo)
		{
		   throw new RuntimeException("not implemented");
		}
		
		ENOVDrivenExpandServices.DeleteInvalidNodes2(paramENOVIDrivenExpandFilter, newArr1);
		
	    result = newArr1;
        
        return result;
	}

	@Override
    public void accept(ENOVIDrivenExpandStepVisitor visitor)
	{
		visitor.visit(this);
	}

}
