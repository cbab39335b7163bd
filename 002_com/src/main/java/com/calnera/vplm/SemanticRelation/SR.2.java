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
import java.util.logging.Logger;

/**
 * Static lookup tables for relation role and semantics enumerators, filled once from the
 * dictionary when the class loads.
 */
public abstract class SR
{
	private static final Map/*String, <IVPLMCoreDictionaryEnumerator>*/ roleByName  = new HashMap();
	private static final Map/*Integer, <IVPLMCoreDictionaryEnumerator>*/ roleByValue = new HashMap();

	/**
	 * Fills both maps from the first enum matching iName. If none matches, the maps stay empty and
	 * every lookup returns null.
	 */
	private static void fillMap(String iEnum, String iName, Map m1, Map m2)
	{
		IVPLMCoreDictionary iDic = Initializer.getDictionary();
		Sys.Assert(iDic != null);

		IVPLMCoreDictionaryModeler iModeler = iDic.getModeler(iEnum);
		Sys.Assert(iModeler != null);

		List/*<IVPLMCoreDictionaryEnum>*/ iEnums = iModeler.getEnums();
		for (Iterator it = iEnums.iterator(); it.hasNext(); )
		{
			IVPLMCoreDictionaryEnum enumerator = (IVPLMCoreDictionaryEnum) it.next();
			if (enumerator.getName().equals(iName))
			{
			List/*<IVPLMCoreDictionaryEnumerator>*/ list = enumerator.getEnumerators();
				for (Iterator it2 = list.iterator(); it2.hasNext(); )
				{
					IVPLMCoreDictionaryEnumerator tmp1 = (IVPLMCoreDictionaryEnumerator) it2.next();

					m1.put(tmp1.getName(), tmp1);
					m2.put(new Integer(tmp1.getValue()), tmp1);
				}
				break;
			}
		}
	}

	/**
	 * Runs at class load, so the dictionary from Initializer must already exist before SR is first
	 * used.
	 */
	static
	{
		fillMap("RELATION_ENUMS", "C_RoleEnum", roleByName, roleByValue);
	}
	/**
	 * These maps are declared after the role block but before their own static block, so they are
	 * non-null when filled.
	 */
	private static final Map/*String, <IVPLMCoreDictionaryEnumerator>*/ categoryByName = new HashMap();
	private static final Map/*Integer, <IVPLMCoreDictionaryEnumerator>*/ categoryByValue = new HashMap();
	static
	{
		fillMap("RELATION_ENUMS", "C_SemanticsEnum", categoryByName, categoryByValue);
	}

	/**
	 * Returns null for an unknown name, which is logged only at FINE level.
	 */
	public static IVPLMCoreDictionaryEnumerator findRole(String/*RoleName*/ name)
	{
		IVPLMCoreDictionaryEnumerator res = (IVPLMCoreDictionaryEnumerator) roleByName.get(name);
		if (null == res)
			_log.fine("#ERROR# SR.extractEnumerator could not find enumerator <"+name+">");
		return res;
	}

	public static IVPLMCoreDictionaryEnumerator findCategory(String name)
	{
		IVPLMCoreDictionaryEnumerator res = (IVPLMCoreDictionaryEnumerator) categoryByName.get(name);
		if (null == res)
			_log.fine("#ERROR# SR.extractEnumerator could not find enumerator <"+name+">");
		return res;
	}

	public static IVPLMCoreDictionaryEnumerator findRole(int value)
	{
		IVPLMCoreDictionaryEnumerator res = (IVPLMCoreDictionaryEnumerator) roleByValue.get(new Integer(value));
		if (null == res)
			_log.fine("#ERROR# SR.extractEnumerator could not find enumerator <"+value+">");
		return res;
	}

	public static IVPLMCoreDictionaryEnumerator findCategory(int value)
	{
		IVPLMCoreDictionaryEnumerator res = (IVPLMCoreDictionaryEnumerator) categoryByValue.get(new Integer(value));
		if (null == res)
			_log.fine("#ERROR# SR.extractEnumerator could not find enumerator <"+value+">");
		return res;
	}

	private static final Logger _log = Logger.getLogger(SR.class.getName());
	private SR()
	{}
}
