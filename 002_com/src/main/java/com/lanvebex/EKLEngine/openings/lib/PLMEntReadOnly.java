/*
 * Builds the same entity as PLMEnt, since every constructor passes straight through to it, so
 * object loading and extension building behave identically. Only writes differ: setValueInternal
 * returns 1 without touching the dictionary or database, so _modifiedAttributes stays empty.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.knowledge_itfs.IKweValue;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.plmql.cmd.PLMID;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PLMEntReadOnly extends PLMEnt {
	
	/**
	 * Delegates through the five-argument constructor with no attributes or extension IDs.
	 */
	public PLMEntReadOnly(Context context, PLMID plmid) throws MatrixException {
	    this(context, plmid, null, null, null);
	}
	/**
	 * PLMEntReadOnly Constructor
	 * @param context M1 Context
	 * @param object
	 * @param physicalid
	 * @param typeName
	 * @throws MatrixException
	 */
	public PLMEntReadOnly(Context context,UObjectWithSelect object,String physicalid,String typeName) throws MatrixException {
	    this(context, object, physicalid, typeName,null,null,null);
	}
	
	/**
	 * PLMEntReadOnly Constructor
	 * @param context M1 Context
	 * @param plmid
	 * @param extNames
	 * @throws MatrixException
	 */
	  public PLMEntReadOnly(Context context, PLMID plmid, List iAttrNames, List iAttrValues, List extNames) throws MatrixException {
		  super(context, plmid, iAttrNames, iAttrValues, extNames);
	  }
	  public PLMEntReadOnly(Context context,UObjectWithSelect object,String physicalid,String typeName,List iAttrNames, List iAttrValues, List extNames) throws MatrixException {
		  super(context, object, physicalid, typeName,iAttrNames,iAttrValues,extNames);
	  }
	  
	  @Override
	  public int setValueInternal(Object who, String member, IKweValue value) {
	    // 1 is the same code PLMEnt returns when a member is not written.
	    return 1;
	  }
	}
