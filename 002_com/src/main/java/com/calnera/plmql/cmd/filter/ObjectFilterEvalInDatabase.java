/*
 * Decides whether one business object or relationship passes a filter by asking the database.
 * MQLEvalNewMapping, built from the locale date format, turns the filter into expression text.
 * That text is wrapped in an MQL evaluate expression command aimed at the given object and run.
 * Only the first line of the command's reply decides the outcome.
 */
package com.calnera.plmql.cmd.filter;

import com.calnera.plmql.cmd.ExpEval;
import com.calnera.plmql.cmd.MQLEvalNewMapping;
import com.calnera.plmql.cmd.SimpleAttribute;

import java.text.SimpleDateFormat;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public class ObjectFilterEvalInDatabase extends ObjectFilterEval {

	private ExpEval		mqlEval			= null;
		
	public ObjectFilterEvalInDatabase( Context ctx , SimpleDateFormat localeNLS){
		super(ctx , localeNLS);
		mqlEval			= new MQLEvalNewMapping( localeNLS );
	}

	public ObjectFilterEvalInDatabase( Context ctx , SimpleDateFormat localeNLS , ErrorObject eo ){
		super(ctx , localeNLS , eo );
		mqlEval			= new MQLEvalNewMapping( localeNLS );
	}

  	/**
  	 * Returns -1 when any argument is null, 1 when the database answers TRUE and 0 for any other
  	 * answer; command errors surface as MatrixException.
  	 */
  	protected int evaluateFilter(
  		Context				ctx , 
  		String				expressionFilter ,
  		SimpleAttribute 	attrib , 
  		Object 				value,
  		ErrorObject			eo ) throws MatrixException , FilterException
  	{
  		int result = -1;
		if ( null != ctx &&
			 null != expressionFilter &&
			 null != attrib &&
			 null != value &&
			 null != eo) 
  		{
			StringBuffer sbufMql = new StringBuffer("evaluate expression ");
			sbufMql.append("\"escape ");
			sbufMql.append(mqlEval.value( ctx , expressionFilter , attrib , value) );
			// For a relationship named R the command reads evaluate expression "escape <expr>" on
			// relationship R; any other eo is cast to BusinessObject and addressed by its object
			// id.
			if ( eo instanceof Relationship ) {
				sbufMql.append("\" on relationship ");
				sbufMql.append(((Relationship)eo).getName());
			} else {
				sbufMql.append("\" on businessobject ");
				sbufMql.append(((BusinessObject)eo).getObjectId());
			}
			result = executeCommand( 
				ctx , 
				sbufMql.toString() 
				) ? 1 : 0;
  		}
		return result;
  	} 
  	
	static private boolean executeCommand( Context ctx , String commandLine ) throws MatrixException{
		MQLCommand mql = new MQLCommand();
		mql.executeCommand( ctx , commandLine);
		// Any non-empty error text from the command becomes a MatrixException carrying that text
		// trimmed, so no result is parsed.
		if (mql.getError().length() != 0) {
			throw new MatrixException(mql.getError().trim());
		} else {
			/* we can parse now */
			String result = (mql.getResult()).trim();
			// RESULT IS A FIRST LINE <TRUE/FALSE>
			// WE DO NOT CARE TO THE OTHER LINE !!!!
			int iEOL = result.indexOf('\n');
			// Cuts the trimmed reply to its first line before a case-insensitive match. For
			// example, "true\n2 rows" gives true and "False" gives false.
			if ( iEOL > 0 )
				result = result.substring(0,iEOL);
			return 0 == result.compareToIgnoreCase("TRUE");
		}
	}
}
