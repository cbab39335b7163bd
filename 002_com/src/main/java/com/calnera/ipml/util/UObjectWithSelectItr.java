/*
 * Walks a UObjectWithSelectList row by row, using whichever of the business-object or relationship
 * iterators matches the list's filled side. It traces the iterator's creation, the end of
 * iteration and each row through the session's trace. hasNext advances the underlying iterator and
 * next reads the current row, so each next call must follow exactly one hasNext call that returned
 * true.
 */
package com.calnera.ipml.util;

import com.calnera.ipml.IPMLSession;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;

public class UObjectWithSelectItr
{
	public UObjectWithSelectItr(IPMLSession session, UObjectWithSelectList uows)
	{
		// A list whose bol is null is treated as a relationship list.
		if (uows.bol != null)
		{
			this.roitr = null;
			this.boitr = new BusinessObjectWithSelectItr(uows.bol);

			session.getIPMLTrace().printObjectWithSelectIterator(uows.bol, boitr, session.getContext());
		} 
		else
		{
			this.boitr = null;
			this.roitr = new RelationshipWithSelectItr(uows.rol);

			session.getIPMLTrace().printObjectWithSelectIterator(uows.rol, roitr, session.getContext());
		}

		this.session = session;
	}
	
	public boolean hasNext()
	{
		if (boitr != null)
		{
		    // The matrix iterator's next() both advances and reports whether a row exists, so
		    // calling hasNext twice in a row skips a row.
		    final boolean boitr_hasNext = boitr.next();
		    if (! boitr_hasNext)
		    	session.getIPMLTrace().printObjectWithSelectItrHasNext(session.getContext(), boitr, boitr_hasNext);
		    return boitr_hasNext;
		}
		else
		{
			final boolean roitr_hasNext = roitr.next();
			if (! roitr_hasNext)
				session.getIPMLTrace().printObjectWithSelectItrHasNext(session.getContext(), roitr, roitr_hasNext);
			return roitr_hasNext;
		}
	}
  
	public UObjectWithSelect next()
	{
		if (boitr != null)
		{
			// The row is read from the position reached by the last hasNext call.
			final BusinessObjectWithSelect bows = boitr.obj();

			session.getIPMLTrace().printObjectWithSelect("BOWS", session.getContext(), boitr, bows);

			return new UObjectWithSelect(session, bows);

		} else
		{
			final RelationshipWithSelect rows = (RelationshipWithSelect) roitr.obj();

			session.getIPMLTrace().printObjectWithSelect("ROWS", session.getContext(), roitr, rows);

			return new UObjectWithSelect(session, rows);
		}
	}

	private final BusinessObjectWithSelectItr boitr;
	private final RelationshipWithSelectItr roitr;
	private final IPMLSession session;
}
