/*
 * Builds two pairs of lookup tables when constructed, for the C_RoleEnum and C_SemanticsEnum
 * enumerations of the RELATION_ENUMS modeler in the dictionary returned by Initializer. In each
 * pair, one table maps an enumerator's name and the other maps its integer value to the same
 * enumerator object. The tables are filled only in the constructor. The find methods then only
 * read them, returning null and logging an error when the key is missing.
 */
package com.calnera.vplm.SemanticRelation;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnum;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryModeler;
import com.calnera.jsystem.util.Sys;
import com.calnera.vplm.Initializer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SR
{
	// ----------------------- Member description ---------------------------
	private static final XLogger _log = XLoggerFactory.getXLogger(SR.class);
	
	/**
	 * Name and value tables for the role enumeration, both filled by the same fillMap pass.
	 */
	private final Map<String, IVPLMCoreDictionaryEnumerator> roleByName=new HashMap<String, IVPLMCoreDictionaryEnumerator>();
	private final Map<Integer,IVPLMCoreDictionaryEnumerator> roleByValue=new HashMap<Integer, IVPLMCoreDictionaryEnumerator>();
	
	private final Map<String, IVPLMCoreDictionaryEnumerator> categoryByName=new HashMap<String, IVPLMCoreDictionaryEnumerator>();
	private final Map<Integer,IVPLMCoreDictionaryEnumerator> categoryByValue=new HashMap<Integer, IVPLMCoreDictionaryEnumerator>();		
	
	// ----------------------------------------------------------------------
	public SR(Context context)
	{
		initRole(context);
		initCategory(context);
	}
	
	// ----------------------- Manage attributes ----------------------------	
	private void initRole(final Context context)
	{
		fillMap(context, "RELATION_ENUMS", "C_RoleEnum", roleByName, roleByValue);
	}
	
	// ----------------------------------------------------------------------
	private void initCategory(final Context context)
	{
		fillMap(context, "RELATION_ENUMS", "C_SemanticsEnum", categoryByName, categoryByValue);		
	}

	// ----------------------------------------------------------------------
	private static void fillMap(final Context context, final String modeler, final String enumName, final Map<String, IVPLMCoreDictionaryEnumerator> nameToEnum, final Map<Integer, IVPLMCoreDictionaryEnumerator> intToEnum)
	{
		// Sys.Assert is called on the dictionary and the modeler before they are used.
		final IVPLMCoreDictionary dico=Initializer.getDictionary();
		Sys.Assert(dico!=null);
		final IVPLMCoreDictionaryModeler m=dico.getModeler(context, modeler);
		Sys.Assert(m!=null);
		List vEnums=(List) m.getEnums(context);
		for (Iterator iEnv=vEnums.iterator();iEnv.hasNext();)
		{
			final IVPLMCoreDictionaryEnum theEnum=(IVPLMCoreDictionaryEnum) iEnv.next();
			// Only the enumeration named enumName is read. All others are skipped.
			if (!theEnum.getName(context).equals(enumName)) continue;
			final List vValues=(List) theEnum.getEnumerators();
			for (Iterator iEnv2=vValues.iterator();iEnv2.hasNext();)
			{
				final IVPLMCoreDictionaryEnumerator theValue=(IVPLMCoreDictionaryEnumerator) iEnv2.next();
				// With duplicate names or values, the later enumerator replaces the earlier one in
				// that table.
				nameToEnum.put(theValue.getName(context), theValue);
				intToEnum.put(Integer.valueOf(theValue.getValue()), theValue);
			}
			// The loop stops after the first matching enumeration. If no enumeration matches, both
			// maps stay empty and every find call returns null.
			break;
		}
	}
	
	// ----------------------------------------------------------------------
	public IVPLMCoreDictionaryEnumerator findRole(final String name)
	{
		final IVPLMCoreDictionaryEnumerator v=roleByName.get(name);
		// The logged text names extractEnumerator for all four lookups, so the name key in the
		// message is the useful part.
		if (null==v) SR._log.error("SR.extractEnumerator could not find enumerator <{}>", name);
		return v;
	}
	
	// ----------------------------------------------------------------------
	public IVPLMCoreDictionaryEnumerator findCategory(final String name)
	{
		final IVPLMCoreDictionaryEnumerator v=categoryByName.get(name);
		if (null==v) SR._log.error("SR.extractEnumerator could not find enumerator <{}>", name);
		return v;
	}
	
	// ----------------------------------------------------------------------
	public IVPLMCoreDictionaryEnumerator findRole(final int value)
	{
		// The int is boxed to match the Integer keys stored by fillMap.
		final IVPLMCoreDictionaryEnumerator v=roleByValue.get(Integer.valueOf(value));
		if (null==v) SR._log.error("SR.extractEnumerator could not find enumerator <{}>", Integer.valueOf(value));
		return v;
	}	
	
	// ----------------------------------------------------------------------
	public IVPLMCoreDictionaryEnumerator findCategory(final int value)
	{
		final IVPLMCoreDictionaryEnumerator v=categoryByValue.get(Integer.valueOf(value));
		if (null==v) SR._log.error("SR.extractEnumerator could not find enumerator <{}>", Integer.valueOf(value));
		return v;
	}	
	
	// ----------------------------------------------------------------------	
}
