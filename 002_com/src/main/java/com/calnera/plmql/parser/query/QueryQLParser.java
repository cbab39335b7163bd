package com.calnera.plmql.parser.query;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.ParserUtil;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.ExpAndNode;
import com.calnera.plmql.cmd.ExpCmpNode;
import com.calnera.plmql.cmd.ExpNode;
import com.calnera.plmql.cmd.ExpOrNode;
import com.calnera.plmql.cmd.FunctionEntityCmpNode;
import com.calnera.plmql.cmd.IllegalPLMIDException;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.WhereClauseException;
import com.calnera.plmql.cmd.query.ExtendedByEntityFunction;
import com.calnera.plmql.cmd.query.IQueryEntityFunction;
import com.calnera.plmql.cmd.query.QueryAttribute;
import com.calnera.plmql.cmd.query.QueryDriver;
import com.calnera.plmql.cmd.query.QueryEntity;
import com.calnera.plmql.cmd.query.QueryLocalException;
import com.calnera.plmql.cmd.query.QueryParsedData;
import com.calnera.plmql.cmd.stream.PLMDataSetQueryWriter;
import com.calnera.plmql.cmd.stream.PLMIDSetWriter;
import com.calnera.vplm.trace.VPLMTrace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class QueryQLParser implements QueryQLParserConstants {

	// Variable containing all QueryEntity by Alias key in the QL Statement
	private HashMap aliasQEntityHash;

	// Variable containing all QueryEntity (without duplicate) by Type key in the QL Statement
	private HashMap typeQEntityHash;

	// Variable containing all QueryAttribute (without duplicate) by Detailed name key in the QL Statement
	private HashMap attDNameQAttHash;


	private boolean snapshot = false;
	private boolean noexecute = false;
	// This object is going to be used to handle the case where we have to write error messages that are not related to any part 
	// of the Query like some IllegalPLMIDException
	private PLMDataSetQueryWriter _GlobalPLMDataSetQueryWriter = null;

	private final Pattern isoControlCharPattern = Pattern.compile("([\\u0000-\\u001F\\u007F-\\u009F])");

	
	// Comparison nodes to be switched to case-insensitive matching
	private List expCmpNodeToConvertIntoCaseInsensitive = new ArrayList();



	private boolean isServerCaseSensitive = true;

	/**
	 * Return the case sensitivity mode defined on the DB server.
	 * @throws MatrixException
	 */
	private boolean isServerCaseSensitive(Context context) throws MatrixException {


		MQLCommand mql = new MQLCommand();

		// Open the Command wrapper
		mql.open(context);

		try {
			// Execute the MQL Command to check the Case Mode
			mql.executeCommand(context, "print system casesensitive");

			if (mql.getError().length() != 0) {
				throw new MatrixException(mql.getError().trim());
			}

		} finally {
			// Close the Command wrapper
			mql.close(context);
		}

		String sMql = mql.getResult().trim();

		if ("CaseSensitive=On".equalsIgnoreCase(sMql)) {
			return true;
		}

		if ("CaseSensitive=Off".equalsIgnoreCase(sMql)) {
			return false;
		}

		// Unexpected Case sensitivity compatible answer from MQL Command
		throw new MatrixException("Unexpected CaseSensitivity description : " + sMql);

	}


	// HashSet containing attribute detailed names given by the INMEM context option
	private HashSet<String> inMemCtxSet = new HashSet<String>();
	// HashSet containing attribute detailed name for which the in-mem option is active
	private HashSet<String> inMemSet = new HashSet<String>();
	// List containing the CMP node which must be transform with a call relative to the in mem option
	private List expCmpNodeWithInmem = new ArrayList();
	
	public static void parse(Context context, InputStream i, OutputStream o)
	throws MatrixException, IOException, java.lang.Exception
	{
		try {		
			new QueryQLParser(i,"UTF8").Start(context, o);        

		} catch (ParseException ex) {
			StringBuffer ls = new StringBuffer("PLMQL:\n");
			ls.append(ex.getMessage());
			throw new MatrixException(ls.toString());
		} catch (TokenMgrError ex) {
			StringBuffer ls = new StringBuffer("PLMQL:\n");
			ls.append(ex.getMessage());
			throw new MatrixException(ls.toString());	
		} catch (Exception ex) {
			StringBuffer ls = new StringBuffer("PLMQL:\n");
			ls.append(ex.getMessage());
			throw new MatrixException(ls.toString());
		}

	}

	public static PLMIDSet parse(InputStream i, List params) 
	throws MatrixException, IOException, java.lang.Exception
	{
		Context context =   (Context) params.get(0);
		PLMIDSetWriter out = new PLMIDSetWriter(context);

		parse(context, i, out);

		PLMIDSet ret = out.getPLMIDSet();

		return ret;
	}

	// To extract the call stack from an Exception
	private static String getStackTrace(Throwable throwable)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		PrintWriter writer = new PrintWriter(bos);
		throwable.printStackTrace(writer);
		writer.flush();
		return bos.toString();
	}

	final public void Start(Context context, OutputStream out) throws ParseException, MatrixException, IOException, java.lang.Exception {
		// Create the response stream writer
		_GlobalPLMDataSetQueryWriter = new PLMDataSetQueryWriter(context, out, true);
		QueryParsedData queryParsedData = null;
		StringBuffer querySelectCommand = null;
		HashMap overloadedOptionsHM = new HashMap();
		isServerCaseSensitive = isServerCaseSensitive(context);

		try {
			if(!noexecute){
				queryParsedData = new QueryParsedData();
			}
			// Optional leading context block holding the overloaded options
			if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==42)
			{
				jj_consume_token(42);
				jj_consume_token(56);
				if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==61)
				{
					extractContext(overloadedOptionsHM);
				}
				else
				{
					jj_la1[0]=jj_gen;
					;
				}
				label_1:
				while (true)
				{
					if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==59)
					{
						;
					}
					else
					{
						jj_la1[1]=jj_gen;
						break label_1;
					}
					jj_consume_token(59);
					extractContext(overloadedOptionsHM); 
				}
				jj_consume_token(57);
				jj_consume_token(60);
			}
			else
			{
				jj_la1[2]=jj_gen;
				;
			}
			aliasQEntityHash = null; 
			Select(context, queryParsedData, out, overloadedOptionsHM);
			jj_consume_token(0);
		}
		catch (WhereClauseException e) 
		{
			_GlobalPLMDataSetQueryWriter.openGlobalReport("Failed", "FATAL", (e.err==1)?"PLM_IrrelevantSearch1":"PLM_IrrelevantSearch2", "PLMServerGlobalErrors");
			_GlobalPLMDataSetQueryWriter.writeDiagnosticDebug(getStackTrace(e));
			_GlobalPLMDataSetQueryWriter.closeGlobalReport();

			_GlobalPLMDataSetQueryWriter.close();
			_GlobalPLMDataSetQueryWriter.flush();
		}
		catch (IllegalPLMIDException e) 
		{
			_GlobalPLMDataSetQueryWriter.openGlobalReport("Failed", "FATAL", null, null);
			if ((e.getMessage() != null)) 
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(e.getMessage());
			} 
			else if(!e.toString().equals("")) 
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(e.toString());
			}     
			_GlobalPLMDataSetQueryWriter.writeDiagnosticDebug(getStackTrace(e));
			// Generate the Fault
			_GlobalPLMDataSetQueryWriter.closeGlobalReport();
			_GlobalPLMDataSetQueryWriter.close();
			_GlobalPLMDataSetQueryWriter.flush();
		}
		catch (QueryLocalException e)
		{
			_GlobalPLMDataSetQueryWriter.openGlobalReport("Failed", "Limited", "PLM_EncounteredUnexpectedData", "PLMServerActionErrors");
			_GlobalPLMDataSetQueryWriter.closeGlobalReport();
			_GlobalPLMDataSetQueryWriter.close();
			_GlobalPLMDataSetQueryWriter.flush();
		}
		catch (ParseException e) 
		{
			_GlobalPLMDataSetQueryWriter.openGlobalReport("Failed", "FATAL", null, null);
			if ((e.getMessage() != null)) 
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(e.getMessage());
			} 
			else if(!e.toString().equals("")) 
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(e.toString());
			}     
			_GlobalPLMDataSetQueryWriter.writeDiagnosticDebug(getStackTrace(e));
			// Generate the Fault
			_GlobalPLMDataSetQueryWriter.closeGlobalReport();
			_GlobalPLMDataSetQueryWriter.close();

			_GlobalPLMDataSetQueryWriter.flush();
		}
		catch (TokenMgrError e) 
		{
			_GlobalPLMDataSetQueryWriter.openGlobalReport("Failed", "FATAL", null, null);
			if ((e.getMessage() != null)) 
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(e.getMessage());
			} 
			else if(!e.toString().equals("")) 
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(e.toString());
			}     
			_GlobalPLMDataSetQueryWriter.writeDiagnosticDebug(getStackTrace(e));
			// Generate the Fault
			_GlobalPLMDataSetQueryWriter.closeGlobalReport();
			_GlobalPLMDataSetQueryWriter.close();
			_GlobalPLMDataSetQueryWriter.flush();
		}        
		catch (Exception e) 
		{
			StringBuffer querySelectErrorCode = new StringBuffer();
			StringBuffer querySelectErrorParams = new StringBuffer();
			StringBuffer querySelectSysErrorDetails = new StringBuffer();

			// Extract the error code and parameters from the exception
			ErrorManager.staticExtractErrorFromException(e, querySelectErrorCode, querySelectErrorParams, new ArrayList(), querySelectSysErrorDetails);
			if(querySelectErrorCode.toString().equals("PLM_WhereClauseBufferOverflowError")
					||querySelectErrorCode.toString().equals("PLM_WhereClauseTooManyOperandsError")
					||querySelectErrorCode.toString().equals("PLM_WhereClauseInvalidOperandError"))
			{
				_GlobalPLMDataSetQueryWriter.openGlobalReport("Failed", "FATAL", querySelectErrorCode.toString(), querySelectErrorParams.toString());
			}
			else
			{
				_GlobalPLMDataSetQueryWriter.openGlobalReport("Failed", "FATAL", null, null);
			}

			String eMessage = e.getMessage();
			if((eMessage != null) && (eMessage.length() > 0)) 
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(eMessage);
			} 
			else if(!e.toString().equals(""))
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(e.toString());
			}
			_GlobalPLMDataSetQueryWriter.writeDiagnosticDebug(getStackTrace(e));

			// Generate the Fault
			_GlobalPLMDataSetQueryWriter.closeGlobalReport();
			_GlobalPLMDataSetQueryWriter.close();

			_GlobalPLMDataSetQueryWriter.flush();
		}
		catch (Throwable e)
		{
			_GlobalPLMDataSetQueryWriter.openGlobalReport("Failed", "FATAL", null, null);
			if ((e.getMessage() != null)) 
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(e.getMessage());
			} 
			else if(!e.toString().equals("")) 
			{
				_GlobalPLMDataSetQueryWriter.writeDiagnostic(e.toString());
			}     
			_GlobalPLMDataSetQueryWriter.writeDiagnosticDebug(getStackTrace(e));
			// Generate the Fault
			_GlobalPLMDataSetQueryWriter.closeGlobalReport();
			_GlobalPLMDataSetQueryWriter.close();
			_GlobalPLMDataSetQueryWriter.flush();
		}
	}

	final public void extractContext(Map map) throws ParseException {
		Token t1;
		Token t2;
		t1 = jj_consume_token(61);
		jj_consume_token(58);
		t2 = jj_consume_token(62);

		String value=t2.image.substring(1, t2.image.length() - 1);
		value=StringUtils.replaceAll(value, "''", "'");
		if(t1.image.toUpperCase().equals("INMEM"))
		{
			String[] tempForString=value.split(",");
			for(String singleString:tempForString)
			{
				inMemCtxSet.add(singleString.replaceAll(" ", ""));				
			}
		}
		else
		{
			map.put(t1.image, value);
		}    
	}

	final public String value() throws ParseException {
		Token t;
		t = jj_consume_token(49);
		{if ("" != null) return t.image;}
		throw new Error("Missing return statement in function");
	}

	// <Select> ::= 'select' <SelectList>
	//              'from' <FromClause>
	//              ('where' <Expr>)?
	//              ( 'limit' <INTEGER_LITERAL> | 'showing' <STRING_LITERAL> )?
	//              ( orderby <ORDER_BY> )?
	//              <TERMINATOR>
	final public void Select(Context context, QueryParsedData queryParsedData, OutputStream out, Map overloadedOptionsHM)
	throws ParseException, MatrixException, IOException, java.lang.Exception {
		ArrayList selectAttributes=new ArrayList();

		ExpNode e = null;
		String resultMapping="";
		int queryModifier = -1;        
		String dynamicAttName="";
		ArrayList orderByAttributes=new ArrayList();
		StringList orderByDirection=new StringList();
		List inMemListForOrderBy=new ArrayList();

		long queryNumber=0;
		QueryLocalException lastQueryLocalException = null;

		_GlobalPLMDataSetQueryWriter.flush();
		long startTime	=	System.currentTimeMillis();
		do {

			if (selectAttributes != null) {
				selectAttributes.clear();
			}
			if (orderByAttributes != null) {
				orderByAttributes.clear();
			}
			if (orderByDirection != null) {
				orderByDirection.clear();
			}
			if (inMemListForOrderBy != null) {
				inMemListForOrderBy.clear();
			}
			if (aliasQEntityHash != null) {
				aliasQEntityHash.clear();
			}
			if (typeQEntityHash != null) {
				typeQEntityHash.clear();
			}
			if (attDNameQAttHash != null) {
				attDNameQAttHash.clear();
			}
			if (inMemSet != null) {
				inMemSet.clear();
			}

			snapshot = false;

			jj_consume_token(8);
			selectAttributes = SelectList();
			jj_consume_token(10);
			FromClause(context);

			if (((jj_ntk == -1) ? jj_ntk_f() : jj_ntk) == 11) {
				jj_consume_token(11);
				e = Expr(context);
			} else {
				jj_la1[3] = jj_gen;
			}

			if ((((jj_ntk == -1 ? jj_ntk_f() : jj_ntk) == 12) || ((jj_ntk == -1) ? jj_ntk_f() : jj_ntk) == 13)) {
				switch ((jj_ntk == -1) ? jj_ntk_f() : jj_ntk) {
					case 12:
						jj_consume_token(12);
						Token tText = jj_consume_token(43);
						queryModifier = Integer.parseInt(tText.image);
						break;
					case 13:
						jj_consume_token(13);
						tText = jj_consume_token(49);
						resultMapping = tText.image;
						break;
					default:
						jj_la1[4] = jj_gen;
						jj_consume_token(-1);
						throw new ParseException();
				}
			} else {
				jj_la1[5] = jj_gen;
			}   

			if (((jj_ntk == -1) ? jj_ntk_f() : jj_ntk) == 14) {
				jj_consume_token(14);
				ORDER_BY(orderByAttributes, inMemListForOrderBy, orderByDirection);
			} else {
				jj_la1[6] = jj_gen;
			}

			queryParsedData.finalizeQueryAttributesList(context, aliasQEntityHash, typeQEntityHash, attDNameQAttHash, selectAttributes, resultMapping, queryModifier, orderByAttributes, orderByDirection, snapshot);

			Iterator expCmpNodeIts = expCmpNodeToConvertIntoCaseInsensitive.iterator();
			while (expCmpNodeIts.hasNext()) {
				ExpCmpNode cmp = (ExpCmpNode) expCmpNodeIts.next();
				cmp.setCaseInsensitive();
			}

			//add the in mem
			Iterator<ExpCmpNode> expCmpNodeItsInmem = expCmpNodeWithInmem.iterator();
			while (expCmpNodeItsInmem.hasNext()) {
				ExpCmpNode cmpNode = expCmpNodeItsInmem.next();
				cmpNode.setInMemAttr();
			}


			jj_consume_token(27);

			if (!noexecute) {
				try {

					if (!inMemSet.isEmpty() || !inMemCtxSet.isEmpty()) {
						inMemSet.addAll(inMemCtxSet);
						overloadedOptionsHM.put("INMEM", String.join(",", inMemSet));
					}
					if (selectAttributes.size() > 0) {
						QueryDriver.fetchQuery(context, out,e,queryParsedData,orderByAttributes,orderByDirection,overloadedOptionsHM,inMemListForOrderBy);
					} else {
						QueryDriver.count(context,  out,e,queryParsedData,overloadedOptionsHM);
					}
				} catch (QueryLocalException qle) {
					// Keep the first failure and report it once all queries ran
					if (lastQueryLocalException == null) {
						lastQueryLocalException = qle;
					}
				}
			}

			// Restart the transaction between two queries
			if (context.getTransactionType()==1) {
				context.abort();
				context.start(false);
			}

			queryModifier = -1;
			resultMapping = "";
		} while (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==8);
		jj_la1[7] = jj_gen;
		if (lastQueryLocalException != null) { throw lastQueryLocalException;}

		_GlobalPLMDataSetQueryWriter.openGlobalReport("Succeeded", null, null, null);
		_GlobalPLMDataSetQueryWriter.closeGlobalReport();
		_GlobalPLMDataSetQueryWriter.close();
		_GlobalPLMDataSetQueryWriter.flush();
		long endTime	= System.currentTimeMillis();
		if(VPLMTrace.isActive)
			VPLMTrace.println("Global Time spent in server layer to operate the Command Query :=" + (endTime-startTime) + " ms");
	}

	// <SelectList> ::= '*' | ( <AttributeName> (',' <AttributeName>)* )    
	final public ArrayList SelectList() throws ParseException {
		QueryAttribute a1;ArrayList ressult=new ArrayList();
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 50:
				a1 = AttributeName();ressult.add(a1);
				label_2:
				while (true) {
					if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==28) {
						;
					} else {
						jj_la1[8] = jj_gen;
						break label_2;
					}
					jj_consume_token(28);
					a1 = AttributeName();ressult.add(a1);
				}
				break;
			case 9:
				jj_consume_token(9);
				break;
			default:
				jj_la1[9] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
		}
		{if ("" != null) return ressult;}
		throw new Error("Missing return statement in function");
	}



	// <FromClause> ::= <TypeName> <AliasName> ( ',' <TypeName> <AliasName> )* | 'SNAPSHOT(' <TypeName> ')' <AliasName> 
	final public void FromClause(Context context) throws ParseException, IOException, java.lang.Exception {
		String aliasName;
		String typeName;
		Token ta = null;
		QueryEntity qemp;
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 22:
				jj_consume_token(22);
				jj_consume_token(23);
				typeName = getID();
				jj_consume_token(24);
				snapshot = true;
				typeQEntityHash = new HashMap();
				qemp = new QueryEntity(context, typeName);
				typeQEntityHash.put(typeName, qemp);
				ta = jj_consume_token(50);
				aliasQEntityHash = new HashMap();
				aliasQEntityHash.put(ta.image, qemp); 
				break;
			case 50:
				typeName = getID();
				typeQEntityHash = new HashMap();
				qemp = new QueryEntity(context, typeName);
				typeQEntityHash.put(typeName, qemp);
				ta = jj_consume_token(50);
				aliasQEntityHash = new HashMap();
				aliasQEntityHash.put(ta.image, qemp);
				label_3:
				while (true) {
					if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==28) {
						;
					} else {
						jj_la1[10] = jj_gen;
						break label_3;
					}
					jj_consume_token(28);
					typeName= getID();
					qemp=(QueryEntity) typeQEntityHash.get(typeName);
					if(null==qemp)
					{
						qemp = new QueryEntity(context, typeName);
						typeQEntityHash.put(typeName, qemp);
					}
					ta = jj_consume_token(50);
					aliasQEntityHash.put(ta.image, qemp);
				}
				break;
			default:
				jj_la1[11] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
		}
	}

	final public void ORDER_BY(ArrayList orderByAttributes, List<Boolean> inMemListForOrderBy, StringList orderByDirection) throws ParseException {
		QueryAttribute a1;
		String direction="ASCENDING";
		int directionInt =0;
		a1 = AttributeName();
		orderByAttributes.add(a1);
		boolean fallValueForOrderBy=false;
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 15:
			case 41:
				switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
					case 15:
						direction=jj_consume_token(15).image;
						switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
							case 41:
								jj_consume_token(41);
								fallValueForOrderBy=true; 
								break;
							default:
								jj_la1[12] = jj_gen;
								;
						}
						break;
					case 41:
						jj_consume_token(41);
						fallValueForOrderBy=true;
						switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
							case 15:
								direction=jj_consume_token(15).image;
								break;
							default:
								jj_la1[13] = jj_gen;
								;
						}
						break;
					default:
						jj_la1[14] = jj_gen;
						jj_consume_token(-1);
						throw new ParseException();
				}
				break;
			default:
				jj_la1[15] = jj_gen;
				;
		}
		orderByDirection.add(direction);
		if(!fallValueForOrderBy)
		{
			if(inMemCtxSet.contains(a1.getDetailedName()))
				fallValueForOrderBy=true;
		}
		inMemListForOrderBy.add(fallValueForOrderBy);
		label_4:
		while (true) {
			if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==28) {
				;
			} else {
				jj_la1[16] = jj_gen;
				break label_4;
			}
			jj_consume_token(28);
			a1 = AttributeName();
			orderByAttributes.add(a1);
			direction="ASCENDING";
			boolean fallvalue=false;
			switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
				case 15:
				case 41:
					switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
						case 15:
							direction=jj_consume_token(15).image;
							switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
								case 41:
									jj_consume_token(41);
									fallvalue=true;
									break;
								default:
									jj_la1[17] = jj_gen;
									;
							}
							break;
						case 41:
							jj_consume_token(41);
							fallvalue=true;
							switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
								case 15:
									direction=jj_consume_token(15).image;
									break;
								default:
									jj_la1[18] = jj_gen;
									;
							}
							break;
						default:
							jj_la1[19] = jj_gen;
							jj_consume_token(-1);
							throw new ParseException();
					}
					break;
				default:
					jj_la1[20] = jj_gen;
					;
			}
			orderByDirection.add(direction);
			if(!fallvalue)
			{
				if(inMemCtxSet.contains(a1.getDetailedName()))
					fallvalue=true;
			}
			inMemListForOrderBy.add(fallvalue);
		}
	}

	final public String getID() throws ParseException {
		Token t1;
		t1 = jj_consume_token(50);
		{if ("" != null) return t1.image;}
		throw new Error("Missing return statement in function");
	}

	final public QueryAttribute AttributeName() throws ParseException {
		Token t1;
		QueryAttribute attribute;
		t1 = jj_consume_token(50);
		jj_consume_token(29);
		attribute = defineAttribute(t1.image);
		{if ("" != null) return attribute;}
		throw new Error("Missing return statement in function");
	}

	final public IQueryEntityFunction EntityFuntion() throws ParseException, java.lang.Exception {
		IQueryEntityFunction qEntityFunction = null;
		Token t1a;
		Token t1b;
		jj_consume_token(6);
		jj_consume_token(23);
		t1a  = jj_consume_token(50);
		jj_consume_token(28);
		t1b = jj_consume_token(50);
		jj_consume_token(24);
		qEntityFunction = new  ExtendedByEntityFunction();
		qEntityFunction.AddEntityAlias(t1a.image);
		qEntityFunction.AddEntityType(t1b.image);
		{if ("" != null) return qEntityFunction;}
		throw new Error("Missing return statement in function");
	}

	final public QueryAttribute defineAttribute(String attributeName) throws ParseException {
		StringList attNames = new StringList();
		Token t1;
		boolean isExtended = false;
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 50:
				t1 = jj_consume_token(50);
				attNames.add(t1.image);
				label_5:
				while (true) {
					if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==29) {
						;
					} else {
						jj_la1[21] = jj_gen;
						break label_5;
					}
					jj_consume_token(29);
					t1 = jj_consume_token(50);
					attNames.add(t1.image);
				}
				break;
			case 7:
				jj_consume_token(7);
				jj_consume_token(23);
				t1 = jj_consume_token(50);
				isExtended = true;
				attNames.add(t1.image);
				jj_consume_token(24);
				label_6:
				while (true) {
					if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==29) {
						;
					} else {
						jj_la1[22] = jj_gen;
						break label_6;
					}
					jj_consume_token(29);
					t1 = jj_consume_token(50);
					attNames.add(t1.image);
				}
				break;
			default:
				jj_la1[23] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
		}
		{if ("" != null) return getorCreateQueryAttribute(attributeName, attNames, isExtended);}
		throw new Error("Missing return statement in function");
	}

	final public QueryAttribute getorCreateQueryAttribute(String virtualEntityAlias, StringList attNames, boolean isExtended) throws ParseException {
		//regenerate detailed name
		StringBuffer detailedNamePart = new StringBuffer(virtualEntityAlias);
		detailedNamePart.append(".");

		int attNamesSize = attNames.size(); 

		if(isExtended) detailedNamePart.append("EXT(");
		for(int i=0;i<attNamesSize;i++)
		{
			detailedNamePart.append((String) attNames.get(i));
			if(i==0 && isExtended) detailedNamePart.append(")");
			if(i<attNamesSize-1) detailedNamePart.append(".");
		}

		if(null==attDNameQAttHash)
		{
			attDNameQAttHash = new HashMap();	
		}
		QueryAttribute qAttribute = (QueryAttribute) attDNameQAttHash.get(detailedNamePart.toString());
		if(null==qAttribute)
		{
			qAttribute = new QueryAttribute(virtualEntityAlias,detailedNamePart.toString(),attNames,isExtended);
			attDNameQAttHash.put(detailedNamePart.toString(), qAttribute);
		}
		return qAttribute;

	}

	final public Object Value() throws ParseException {
		Token t;
		t = null;
		Object o;
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 20:
			case 21:
				o = PlmId();
				{if ("" != null) return o;}
				break;
			case 43:
				t = jj_consume_token(43);
				{if ("" != null) return t.image;}
				break;
			case 48:
				t = jj_consume_token(48);
				{if ("" != null) return t.image.toUpperCase();}
				break;
			case 49:
				t = jj_consume_token(49);
				String s = t.image.substring(1, t.image.length() - 1);
				s = s.replace("''", "'").replace("\\", "\\\\").replace("'", "\\'"); //Escape any control character with a backslash.
				return  isoControlCharPattern.matcher(s).replaceAll("\\\\$1");
			case 47:
				t = jj_consume_token(47);
				{if ("" != null) return  ParserUtil.extractBinaryValue(t.image);}
				break;
			case 23:
				jj_consume_token(23);
				ArrayList valuesInParentheses=new ArrayList();
				o=Value();
				valuesInParentheses.add(o);
				label_7:
				while (true) {
					if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==28) {
						;
					} else {
						jj_la1[24] = jj_gen;
						break label_7;
					}
					jj_consume_token(28);
					o=Value();
					valuesInParentheses.add(o);
				}
				jj_consume_token(24);
				{if ("" != null) return valuesInParentheses;}
				break;
			case 25:
				jj_consume_token(25);
				ArrayList valuesInBracket=new ArrayList();
				o=Value();
				valuesInBracket.add(o);
				label_8:
				while (true) {
					if (((jj_ntk==-1)?jj_ntk_f():jj_ntk)==28) {
						;
					} else {
						jj_la1[25] = jj_gen;
						break label_8;
					}
					jj_consume_token(28);
					o=Value();
					valuesInBracket.add(o);
				}
				jj_consume_token(26);
				{if ("" != null) return valuesInBracket;}
				break;
			default:
				jj_la1[26] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	final public ExpNode Expr(Context context) throws ParseException, java.lang.Exception {
		ExpNode e1;
		ExpNode e2;
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 6:
				e1 = CmpFunctionExpr(context);
				break;
			case 50:
				e1 = CmpExpr(context);
				break;
			case 23:
				jj_consume_token(23);
				e1 = Expr(context);
				jj_consume_token(24);
				break;
			default:
				jj_la1[27] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
		}
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 16:
			case 17:
				switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
					case 16:
						jj_consume_token(16);
						e2 = Expr(context);
						{if ("" != null) return new ExpAndNode(context, e1, e2);}
						break;
					case 17:
						jj_consume_token(17);
						e2 = Expr(context);
						{if ("" != null) return new ExpOrNode(context, e1, e2);}
						break;
					default:
						jj_la1[28] = jj_gen;
						jj_consume_token(-1);
						throw new ParseException();
				}
				break;
			default:
				jj_la1[29] = jj_gen;
				;
		}
		{if ("" != null) return e1;}
		throw new Error("Missing return statement in function");
	}

	final public ExpNode CmpFunctionExpr(Context context) throws ParseException, java.lang.Exception {
		String s;
		IQueryEntityFunction qEntityFunction = null;
		Object o;
		qEntityFunction = EntityFuntion();
		s = CmpOp();
		o = Value();
		{if ("" != null) return new FunctionEntityCmpNode(context, s,qEntityFunction, o);}
		throw new Error("Missing return statement in function");
	}

	final public ExpNode CmpExpr(Context context) throws ParseException, MatrixException {
		String s;
		String loweringChoice = "CI";
		Object o;
		Object o1;
		Object o2;
		QueryAttribute qAtt = null;
		qAtt = AttributeName();
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
				s = CmpOp();
				o = Value();
				switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
					case 40:
					case 41:
						switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
							case 41:
								jj_consume_token(41);
								inMemSet.add(qAtt.getDetailedName());
								switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
									case 40:
										loweringChoice = jj_consume_token(40).image.toUpperCase();
										break;
									default:
										jj_la1[31] = jj_gen;
										;
								}
								break;
							case 40:
								loweringChoice = jj_consume_token(40).image.toUpperCase();
								switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
									case 41:
										jj_consume_token(41);
										inMemSet.add(qAtt.getDetailedName());
										break;
									default:
										jj_la1[30] = jj_gen;
										;
								}
								break;
							default:
								jj_la1[32] = jj_gen;
								jj_consume_token(-1);
								throw new ParseException();
						}
						break;
					default:
						jj_la1[33] = jj_gen;
						;
				}
				//Check the OPERAND !
				if ((!s.equals("matchlist") && (o instanceof List))||(s.equals("matchlist") && !(o instanceof List)))
					throw new MatrixException("search failed on server (invalid operand)");

				ExpCmpNode theNode = new ExpCmpNode(context, s, qAtt, o);

				//Offer the possibility to make specially case insensitive the previously build ExpCmpNode
				if (!isServerCaseSensitive) // If the server is case insensitive
				{
					expCmpNodeToConvertIntoCaseInsensitive.add(theNode);
				} else {
					if ("CI".equals(loweringChoice)) {
						expCmpNodeToConvertIntoCaseInsensitive.add(theNode);
					}
				}

				//native in-mem  
				if (inMemCtxSet.contains(qAtt.getDetailedName()))
					inMemSet.add(qAtt.getDetailedName());
				if (inMemSet.contains(qAtt.getDetailedName()))
					expCmpNodeWithInmem.add(theNode);
				{if ("" != null) return theNode;}
				break;
			case 18:
				jj_consume_token(18);
				o1 = Value();
				jj_consume_token(16);
				o2 = Value();
				{if ("" != null) return new ExpCmpNode(context, "BETWEEN", qAtt, o1, o2);}
				break;
			case 19:
				jj_consume_token(19);
				o1 = Value();
				jj_consume_token(16);
				o2 = Value();
				{if ("" != null) return new ExpCmpNode(context, "NOT_BETWEEN", qAtt, o1, o2);}
				break;
			default:
				jj_la1[34] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	final public String CmpOp() throws ParseException {
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 31:
				jj_consume_token(31);
				{if ("" != null) return "==";}
				break;
			case 32:
				jj_consume_token(32);
				{if ("" != null) return "!=";}
				break;
			case 33:
				jj_consume_token(33);
				{if ("" != null) return ">";}
				break;
			case 34:
				jj_consume_token(34);
				{if ("" != null) return ">=";}
				break;
			case 35:
				jj_consume_token(35);
				{if ("" != null) return "<";}
				break;
			case 36:
				jj_consume_token(36);
				{if ("" != null) return "<=";}
				break;
			case 37:
				jj_consume_token(37);
				{if ("" != null) return "~=";}
				break;
			case 38:
				jj_consume_token(38);
				{if ("" != null) return "!~=";}
				break;
			case 39:
				jj_consume_token(39);
				{if ("" != null) return "matchlist";}
				break;
			default:
				jj_la1[35] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	final public PLMID PlmId() throws ParseException {
		Token t;
		switch ((jj_ntk==-1)?jj_ntk_f():jj_ntk) {
			case 20:
				t = jj_consume_token(20);
				{if ("" != null) return new PLMID(t.image);}
				break;
			case 21:
				t = jj_consume_token(21);
				{if ("" != null) return new PLMID(t.image);}
				break;
			default:
				jj_la1[36] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/** Generated Token Manager. */
	public QueryQLParserTokenManager token_source;
	SimpleCharStream jj_input_stream;
	/** Current token. */
	public Token token;
	/** Next token. */
	public Token jj_nt;
	private int jj_ntk;
	private int jj_gen;
	private final int[] jj_la1 = new int[37];
	static private int[] jj_la1_0;
	static private int[] jj_la1_1;
	static {
		jj_la1_init_0();
		jj_la1_init_1();
	}
	private static void jj_la1_init_0() {
		jj_la1_0 = new int[] {0x0,0x0,0x0,0x800,0x3000,0x3000,0x4000,0x100,0x10000000,0x200,0x10000000,0x400000,0x0,0x8000,0x8000,0x8000,0x10000000,0x0,0x8000,0x8000,0x8000,0x20000000,0x20000000,0x80,0x10000000,0x10000000,0x2b00000,0x800040,0x30000,0x30000,0x0,0x0,0x0,0x0,0x800c0000,0x80000000,0x300000,};
	}
	private static void jj_la1_init_1() {
		jj_la1_1 = new int[] {0x20000000,0x8000000,0x400,0x0,0x0,0x0,0x0,0x0,0x0,0x40000,0x0,0x40000,0x200,0x0,0x200,0x200,0x0,0x200,0x0,0x200,0x200,0x0,0x0,0x40000,0x0,0x0,0x38800,0x40000,0x0,0x0,0x200,0x100,0x300,0x300,0xff,0xff,0x0,};
	}

	/** Constructor with InputStream. */
	public QueryQLParser(InputStream stream) {
		this(stream, null);
	}
	/** Constructor with InputStream and supplied encoding */
	public QueryQLParser(InputStream stream, String encoding) {
		try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
		token_source = new QueryQLParserTokenManager(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 37; i++) jj_la1[i] = -1;
	}

	/** Reinitialise. */
	public void ReInit(InputStream stream) {
		ReInit(stream, null);
	}
	/** Reinitialise. */
	public void ReInit(InputStream stream, String encoding) {
		try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
		token_source.ReInit(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 37; i++) jj_la1[i] = -1;
	}

	/** Constructor. */
	public QueryQLParser(Reader stream) {
		jj_input_stream = new SimpleCharStream(stream, 1, 1);
		token_source = new QueryQLParserTokenManager(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 37; i++) jj_la1[i] = -1;
	}

	/** Reinitialise. */
	public void ReInit(Reader stream) {
		if (jj_input_stream == null) {
			jj_input_stream = new SimpleCharStream(stream, 1, 1);
		} else {
			jj_input_stream.ReInit(stream, 1, 1);
		}
		if (token_source == null) {
			token_source = new QueryQLParserTokenManager(jj_input_stream);
		}

		token_source.ReInit(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 37; i++) jj_la1[i] = -1;
	}

	/** Constructor with generated Token Manager. */
	public QueryQLParser(QueryQLParserTokenManager tm) {
		token_source = tm;
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 37; i++) jj_la1[i] = -1;
	}

	/** Reinitialise. */
	public void ReInit(QueryQLParserTokenManager tm) {
		token_source = tm;
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 37; i++) jj_la1[i] = -1;
	}

	private Token jj_consume_token(int kind) throws ParseException {
		Token oldToken;
		if ((oldToken = token).next != null) token = token.next;
		else token = token.next = token_source.getNextToken();
		jj_ntk = -1;
		if (token.kind == kind) {
			jj_gen++;
			return token;
		}
		token = oldToken;
		jj_kind = kind;
		throw generateParseException();
	}

	/** Get the next Token. */
	final public Token getNextToken() {
		if (token.next != null) token = token.next;
		else token = token.next = token_source.getNextToken();
		jj_ntk = -1;
		jj_gen++;
		return token;
	}

	/** Get the specific Token. */
	final public Token getToken(int index) {
		Token t = token;
		for (int i = 0; i < index; i++) {
			if (t.next != null) t = t.next;
			else t = t.next = token_source.getNextToken();
		}
		return t;
	}

	private int jj_ntk_f() {
		if ((jj_nt=token.next) == null)
			return (jj_ntk = (token.next=token_source.getNextToken()).kind);
		else
			return (jj_ntk = jj_nt.kind);
	}

	private List jj_expentries = new ArrayList();
	private int[] jj_expentry;
	private int jj_kind = -1;

	/** Generate ParseException. */
	public ParseException generateParseException() {
		jj_expentries.clear();
		boolean[] la1tokens = new boolean[63];
		if (jj_kind >= 0) {
			la1tokens[jj_kind] = true;
			jj_kind = -1;
		}
		for (int i = 0; i < 37; i++) {
			if (jj_la1[i] == jj_gen) {
				for (int j = 0; j < 32; j++) {
					if ((jj_la1_0[i] & (1<<j)) != 0) {
						la1tokens[j] = true;
					}
					if ((jj_la1_1[i] & (1<<j)) != 0) {
						la1tokens[32+j] = true;
					}
				}
			}
		}
		for (int i = 0; i < 63; i++) {
			if (la1tokens[i]) {
				jj_expentry = new int[1];
				jj_expentry[0] = i;
				jj_expentries.add(jj_expentry);
			}
		}
		int[][] exptokseq = new int[jj_expentries.size()][];
		for (int i = 0; i < jj_expentries.size(); i++) {
			exptokseq[i] = (int[])jj_expentries.get(i);
		}
		return new ParseException(token, exptokseq, tokenImage);
	}

	private boolean trace_enabled;

	/** Trace enabled. */
	final public boolean trace_enabled() {
		return trace_enabled;
	}

	/** Enable tracing. */
	final public void enable_tracing() {
	}

	/** Disable tracing. */
	final public void disable_tracing() {
	}

}
