/*
 * Parses one ForkQL request token by token and drives a ForkQL command object with what it reads.
 * Start reads a header of name/value parameters, an optional begin-transaction clause, a single
 * fork statement, an optional end-transaction clause, an optional cancel marker and then end of
 * input. The fork statement is collected into a Fork_InputTable, which ForkQL executes before the
 * transaction end is parsed. The ForkQL, its ForkOptions and its ErrorManager are created once per
 * parser instance and share the writer built in init, so init has to run before Start. Lookahead
 * caches the next token kind, and each choice point records the consumed-token count at which it
 * was reached, so that a failure can report the token kinds that were expected there.
 */
package com.calnera.plmql.parser.fork;

import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.ParserUtil;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.fork.ForkOptions;
import com.calnera.plmql.cmd.fork.ForkQL;
import com.calnera.plmql.cmd.fork.Fork_InputTable;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.parser.origin.EditParserImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import matrix.db.Context;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;

/***
 * Class responsible for parsing ForkQL threough javacc.
 * 
 *
 */
public class ForkQLParser extends EditParserImpl implements ForkQLParserConstants
{

	/**
	 * Built by init from the output stream and handed to both the ForkQL and its ErrorManager, so
	 * it must exist before newForkQL runs.
	 */
	protected PLMDataSetSaveWriter _writer;
	/**
	 * Created at most once per parser: Start calls newForkQL only while this is null, and
	 * newForkQL itself refuses a second initialization.
	 */
	protected ForkQL _forkQL;
	/**
	 * Created together with the ForkQL. Flags are set on it only while the optional options clause
	 * is parsed, and it reaches ForkQL only when that clause is present.
	 */
	protected ForkOptions _forkOptions;
	
	private HashMap typealias; 

	/**
	 * Builds the ForkQL on the current writer, then a fresh options holder, then an ErrorManager
	 * bound to both. It throws RuntimeException when a ForkQL already exists on this parser.
	 */
	protected ForkQL newForkQL(Context ctx) throws MatrixException
	{
		if(null != _forkQL)
			throw new  RuntimeException("ForkQL already initialized");
		
		_forkQL = new ForkQL(ctx,_writer);
		_forkOptions = new ForkOptions();
		initForkQL(ctx, _forkQL);
		return _forkQL;		
	}
	
	protected SaveCorePLMQL getSaveCorePLMQL() {
		return _forkQL;
	}
	
	protected PLMDataSetSaveWriter getPLMDataSetSaveWriter(){
		return _writer;
	}

	/**
	 * Stores the stream and context in inherited fields and wraps the stream in the save writer
	 * that later calls share. The TransactionParameters argument is not read here.
	 */
	public void init(Context ctx,
			OutputStream os,
			TransactionParameters tp) throws MatrixException{
		_os = os;
		_ctx = ctx;
		_writer = newPLMDataSetSaveWriter(_os);
	
	}

	/**
	 * The ErrorManager is kept in the inherited field and also set on the ForkQL, so the parser
	 * and the command report through the same writer.
	 */
	private void initForkQL(Context ctx_init, ForkQL st) throws MatrixException	{
		_errorManager = new ErrorManager(st,_writer);
		st.setErrorManager(_errorManager);
	}

	public void processErrors() throws MatrixException, IOException {			
	}
	
	public final boolean Start(Context ctx, OutputStream os) throws ParseException, MatrixException,IOException{
		return Start(ctx, os, null);
	}

	/**
	 * The order matters. Header parameters reach ForkQL before the transaction begins, and the
	 * table is executed before EndTransaction and the cancel check. end(ctx) runs only after kind
	 * 0 (end of input) is matched. A ParseException at any step propagates without calling end.
	 * The method returns false when ForkQL reports the transaction as canceled, and tp is not
	 * used.
	 */
	public final boolean Start(Context ctx, OutputStream os,TransactionParameters tp) throws ParseException, MatrixException,IOException{
		Fork_InputTable table = null;
		if (_forkQL == null){
			_forkQL = newForkQL(ctx);
		}
		jj_consume_token(36);
		context(ctx);
		BeginTransaction();
		table = ListOfForkStatements();
		if (_forkQL != null){
			_forkQL.execute(table);
		}
		EndTransaction();
		consumeEndOfMessage();
		jj_consume_token(0);
		_forkQL.end(ctx);
		return ! _forkQL.isTransactionCanceled();
	}

	/**
	 * The header ends with token kind 22, the same terminator that closes the transaction clauses
	 * and the fork statement.
	 */
	public final void context(Context ctx) throws ParseException, MatrixException, IOException
	{
		parameters(ctx);
		jj_consume_token(22);
	}

	/**
	 * Accepts either token 6 on its own, which adds no parameter, or token 18 followed by one or
	 * more parameters separated by 23 and closed by 19. Any other next token throws a
	 * ParseException whose expected set contains 6 and 18.
	 */
	public final void parameters(Context ctx) throws ParseException, MatrixException, IOException
	{
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
		{
		case 6:
			jj_consume_token(6);
			break;
		case 18:
			jj_consume_token(18);
			parameter(ctx);
			while (true)
			{
				switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
				{
				case 23:
					jj_consume_token(23);
					parameter(ctx);
					break;
				default:
					// Setting this slot to jj_gen marks the choice point as reached at the current
					// position. If the closing token then fails, the error also lists the
					// separator as an alternative.
					jj_la1[0] = jj_gen;
					jj_consume_token(19);
					return;
				}
			}
		default:
			jj_la1[1] = jj_gen;
			// No token has kind -1, so this call always throws the detailed ParseException built
			// by generateParseException, and the following throw is not reached.
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * Reads name, token 26 and a quoted value, then passes the unquoted text to ForkQL. The first
	 * and last characters are dropped and each doubled quote collapses to one, so the value token
	 * 'it''s' arrives as it's.
	 */
	public final void parameter(Context ctx) throws ParseException, MatrixException, IOException
	{
		Token tname = name();
		jj_consume_token(26);
		Token tvalue = value();
		_forkQL.processPLMQLParameter(tname.image, StringUtils.replaceAll(tvalue.image.substring(1, tvalue.image.length() - 1), "''", "'"));
	}

	/**
	 * Transaction parameters are reset on every call, even when no begin clause follows. Token 37
	 * opens the clause. An optional 39 must then be followed by 6, because any other token goes to
	 * TransactionParameters, which always throws RuntimeException. The clause ends with 22, after
	 * which ForkQL is told the begin phase is over. Without 37, nothing is consumed.
	 */
	public final void BeginTransaction() throws ParseException{
		_forkQL.resetTransactionParameters();
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
		case 37:
			jj_consume_token(37);
			switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
			{
			case 39:
				jj_consume_token(39);
				switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
				case 6:
					jj_consume_token(6);
					break;
				default:
					jj_la1[2] = jj_gen;
					TransactionParameters();
				}
				break;
			default:
				jj_la1[3] = jj_gen;
			}
			jj_consume_token(22);
			EndBeginTransaction();
			break;
		default:
			jj_la1[4] = jj_gen;
		}
	}

	public final void EndBeginTransaction() throws ParseException{
		_forkQL.endBeginTransaction();
	}

	public final void TransactionParameters() throws ParseException{
		throw new RuntimeException("Unexpected transaction parameter(s)");
	}

	public final void TransactionParameter() throws ParseException{
		Token tname = name();
		jj_consume_token(26);
		Token tvalue = value();
		_forkQL.processTransactionParameter(tname.image, StringUtils.replaceAll(tvalue.image.substring(1, tvalue.image.length() - 1), "''", "'"));
	}

	/**
	 * Optional clause made of 38 followed by 22. When it is absent, nothing is consumed and ForkQL
	 * is not called.
	 */
	public final void EndTransaction() throws ParseException{
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
			case 38:
				jj_consume_token(38);
				jj_consume_token(22);
				break;
	    	default:
				jj_la1[7] = jj_gen;
		}
	}

	/**
	 * cancel becomes true only when token 7 followed by 22 is present. The inherited
	 * computeEndOfMessage receives the flag in either case.
	 */
	public final void consumeEndOfMessage() throws ParseException, IOException{
		boolean cancel = false;
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
		case 7:
			jj_consume_token(7);
			jj_consume_token(22);
			cancel = true;
			break;
		default:
			jj_la1[8] = jj_gen;
		}
		computeEndOfMessage(cancel);
	}

	/**
	 * Names are single tokens of kind 48, and their image is used unchanged.
	 */
	public final Token name() throws ParseException{
		return jj_consume_token(48);
	}

	/**
	 * Values are kind 47 tokens whose image still carries the surrounding quotes, so callers strip
	 * them.
	 */
	public final Token value() throws ParseException{
		return jj_consume_token(47);
	}

	/**
	 * Exactly one ForkStatement is parsed into a table labelled "Fork", so a request carries a
	 * single statement, with its sources separated by 23.
	 */
	public final Fork_InputTable ListOfForkStatements() throws ParseException, MatrixException, IOException{
		Fork_InputTable table = null;
		table = new Fork_InputTable("Fork");
		ForkStatement(table);
		return table;
	}

	/**
	 * Token 28 opens the statement, which takes one of three forms. In the first two, 29 plus a
	 * quoted object or 32 is followed by 30, a quoted scope and a list of ids. In the third, 33 29
	 * plus a quoted input type is followed by 30, a quoted scope and a list of sources with
	 * attributes. An optional options clause and the terminator 22 follow.
	 */
	public final void ForkStatement(Fork_InputTable table) throws ParseException, MatrixException, IOException{
		String agg_forkPLMQLObject = null;
		jj_consume_token(28);
		forkKind:
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
		{
		case 29:
		case 32:
			switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
			{
			case 29:
				jj_consume_token(29);
				Token tvalue = value();
				agg_forkPLMQLObject = StringUtils.replaceAll(tvalue.image.substring(1, tvalue.image.length() - 1), "''", "'");
				break;
			case 32:
				jj_consume_token(32);
				// The 32 form uses an empty object string and marks the table as aggregated, where
				// the 29 form stores the unquoted object text instead.
				agg_forkPLMQLObject = "";
				table.setIsForkAgg();
				break;
			default:
				jj_la1[9] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			jj_consume_token(30);
			Token scope = value();
			table.setScope(StringUtils.replaceAll(scope.image.substring(1, scope.image.length() - 1), "''", "'"));
			// Every id gets empty attribute and value lists and the same object string, for
			// example two ids separated by 23 give two rows that share one object.
			table.add(SimplePlmId(), null, "Fork", new ArrayList(), new ArrayList(), agg_forkPLMQLObject);
			// This loop leaves only through break forkKind or an exception, so control never falls
			// through into the extended case below.
			while (true)
			{
				switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
				{
				case 23:
					jj_consume_token(23);
					table.add(SimplePlmId(), null, "Fork", new ArrayList(), new ArrayList(), agg_forkPLMQLObject);
					break;
				default:
					jj_la1[10] = jj_gen;
					break forkKind;
				}
			}
		case 33:
			jj_consume_token(33);
			jj_consume_token(29);
			Token inputTypeToken = value();
			// The unquoted input type is passed to every source row, in the slot where the simple
			// form passes the object string.
			String iType = StringUtils.replaceAll(inputTypeToken.image.substring(1, inputTypeToken.image.length() - 1), "''", "'");
			table.setIsForkExtended();
			jj_consume_token(30);
			Token scope_2 = value();
			table.setScope(StringUtils.replaceAll(scope_2.image.substring(1, scope_2.image.length() - 1), "''", "'"));
			parseSourceParameters(table, iType);
			while (true)
			{
				switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
				{
				case 23:
					jj_consume_token(23);
					parseSourceParameters(table, iType);
					break;
				default:
					jj_la1[11] = jj_gen;
					break forkKind;
				}
			}
		default:
			jj_la1[12] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		// optional fork options
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
		{
		// ForkOptions reaches ForkQL only when token 31 is present. Without it, setForkOptions is
		// never called.
		case 31:
			jj_consume_token(31);
			parseForkOptions(_forkOptions);
			_forkQL.setForkOptions(_forkOptions);
			break;
		default:
			jj_la1[13] = jj_gen;
		}
		jj_consume_token(22);
	}

	/**
	 * Same shape as parameters: either 6 alone, or 18, options separated by 23 and closed by 19.
	 */
	public final void parseForkOptions(ForkOptions fOptions) throws ParseException, MatrixException{
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
		case 6:
			jj_consume_token(6);
			break;
		case 18:
			jj_consume_token(18);
			ForkOption(fOptions);
	    	while (true)
	    	{
	    		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
	    		{
	    		case 23:
	    			jj_consume_token(23);
	    			ForkOption(fOptions);
	    			break;
	    		default:
	    			jj_la1[14] = jj_gen;
	    			jj_consume_token(19);
	    			return;
	    		}
	    	}
	    default:
	    	jj_la1[15] = jj_gen;
	    	jj_consume_token(-1);
	    	throw new ParseException();
		}
	}

	/**
	 * Each token kind 8 to 12 sets exactly one flag to true. Repeating an option sets it again,
	 * and no option clears a flag.
	 */
	public final void ForkOption(ForkOptions fOptions) throws ParseException, MatrixException
	{
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
		{
		case 8:
			jj_consume_token(8);
			fOptions.setKeepOrganization(true);
			break;
		case 9:
			jj_consume_token(9);
			fOptions.setKeepLock(true);
			break;
		case 10:
			jj_consume_token(10);
			fOptions.setKeepMaturity(true);
			break;
		case 11:
			jj_consume_token(11);
			fOptions.setKeepVersioning(true);
			break;
		case 12:
			jj_consume_token(12);
			fOptions.setKeepLogicalID(true);
			break;
		default:
			jj_la1[16] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * Reads a PLMID and then, optionally, a bracketed list of attribute stems, token 27 and a
	 * bracketed list of values. Each stem is tagged with the PLMID's type name before it is added
	 * to l1, and the values go to l2. The code here does not compare the sizes of the two lists.
	 */
	public final PLMID parseListOfAttributes(ArrayList l1, ArrayList l2) throws ParseException, MatrixException, IOException{
		PLMID iType = SimplePlmId();
		String typeName = iType.getTypeName();
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
    	{
    	case 18:
    		jj_consume_token(18);
    		SimpleAttribute sAtt = AttributeStem();
    		sAtt.setTypeName(typeName);
    		l1.add(sAtt);
    		while (true){
    			switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
    	    	{
    	    	case 23:
    	    		jj_consume_token(23);
    	    		SimpleAttribute sAtti = AttributeStem();
    	    		sAtti.setTypeName(typeName);
    	    		l1.add(sAtti);
    	    		break;
    	    	default:
    	    		jj_la1[17] = jj_gen;
    	    		jj_consume_token(19);
    	    		jj_consume_token(27);
    	    		jj_consume_token(18);
    	    		l2.add(Value());
    	    		while (true){
    	    			switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
    	    	    	case 23:
    	    	    		jj_consume_token(23);
    	    	    		l2.add(Value());
    	    	    		break;
    	    	    	default:
    	    	    		jj_la1[18] = jj_gen;
    	    	    		jj_consume_token(19);
    	    	    		return iType;
    	    			}
    	    		}
    			}
    		}
    	// With no token 18 after the id, both lists stay empty and only the PLMID is returned.
    	default:
    		jj_la1[19] = jj_gen;
    	}
		return iType;
    }

	/**
	 * Fresh lists are built for each source, so rows never share attribute or value lists.
	 */
	public final void parseSourceParameters(Fork_InputTable table, String s) throws ParseException, MatrixException, IOException{
		ArrayList l1 = new ArrayList();
		ArrayList l2 = new ArrayList();
		PLMID iType = parseListOfAttributes(l1, l2);
		table.add(iType,null,"Fork",l1, l2, s);
	}

	/**
	 * An attribute is either a plain kind 48 name, or token 13, token 18 and an Extension that
	 * sets both the name and the extension.
	 */
	public final SimpleAttribute AttributeStem() throws ParseException{
		SimpleAttribute simpleatt;
		simpleatt = new SimpleAttribute();
		Token tAlias = null;
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
		{
		case 13:
			jj_consume_token(13);
			jj_consume_token(18);
			Extension(simpleatt);
			break;
		case 48:
			tAlias = jj_consume_token(48);
			simpleatt.setName(tAlias.image);
			break;
		default:
			jj_la1[20] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		return simpleatt;
	}

	/**
	 * With token 14, the extension is "*" and the name is the optional alias after 24, or null
	 * when none follows. Otherwise a TypeName becomes the extension, and an alias after 19 24 is
	 * required as the name.
	 */
	public final void Extension(SimpleAttribute simpleatt) throws ParseException{
		Token tAlias = null;
		switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
		{
		case 14:
			jj_consume_token(14);
			jj_consume_token(19);
			switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
			{
			case 24:
				jj_consume_token(24);
				tAlias = jj_consume_token(14);
				break;
			default:
				jj_la1[21] = jj_gen;
			}
			if (tAlias == null)
			{
				simpleatt.setName(null);
			}
			else
			{
				simpleatt.setName(tAlias.image);
			}
			simpleatt.setExtension("*");
			break;
		case 48:
			String tName = TypeName();
			jj_consume_token(19);
			jj_consume_token(24);
			tAlias = jj_consume_token(48);
			simpleatt.setName(tAlias.image);
			simpleatt.setExtension(tName);
			break;
		default:
			jj_la1[22] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

    /**
     * Token 15 is always rejected with a RuntimeException. Token 16 wraps one Value between 18 and
     * 19 into a CEStamp.
     */
    public final CEStamp Cestamp() throws ParseException
    {
    	String strCestamp = null;
    	switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
    	{
    	case 15:
    		jj_consume_token(15);
    		throw new RuntimeException("CESv0 are no more supported!!!");
    	case 16:
    		jj_consume_token(16);
    		jj_consume_token(18);
    		// The cast assumes the inner Value is a string form such as a quoted value. A list or
    		// PLMID inside would raise ClassCastException.
    		strCestamp = (String)Value();
    		jj_consume_token(19);
    		return new CEStamp(strCestamp);
    	default:
    		jj_la1[23] = jj_gen;
    		jj_consume_token(-1);
    		throw new ParseException();
    	}
    }

    /**
     * Joins two kind 48 tokens separated by token 25 with a slash, so images Pkg and Type give
     * "Pkg/Type".
     */
    public final String TypeName() throws ParseException
    {
    	Token globalRes = null;
    	globalRes = jj_consume_token(48);
    	StringBuffer tBuff = new StringBuffer(globalRes.image);
    	jj_consume_token(25);
    	tBuff.append("/");
    	globalRes = jj_consume_token(48);
    	tBuff.append(globalRes.image);
    	return tBuff.toString();
    }

    /**
     * Recursive: 18…19 and 20…21 each yield an ArrayList of nested Values, so lists can hold
     * further lists. 34 and 35 yield a PLMID, and 40 and 45 yield the raw image. 44 is converted
     * by ParserUtil.extractBinaryValue, 46 yields null and 47 yields unquoted text.
     */
    public final Object Value() throws ParseException{
    	Token tvalue = null;
    	ArrayList l = null;
    	switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk)
    	{
    	case 15:
    	case 16:
    		return Cestamp();
    	case 18:
    		jj_consume_token(18);
    		l = new ArrayList();
    		l.add(Value());
    		while (true){
    			switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
    	    	case 23:
    	    		jj_consume_token(23);
	    			l.add(Value());
	    			break;
    	    	default:
    	    		jj_la1[24] = jj_gen;
    	    		jj_consume_token(19);
    	    		return l;
    			}
    		}
    	case 20:
    		jj_consume_token(20);
    		l = new ArrayList();
    		l.add(Value());
    		while (true){
    			switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
    	    	case 23:
    	    		jj_consume_token(23);
	    			l.add(Value());
	    			break;
    	    	default:
    	    		jj_la1[25] = jj_gen;
    	    		jj_consume_token(21);
    	    		return l;
    			}
    		}
    	case 34:
    	case 35:
    		return SimplePlmId();
    	case 40:
    		tvalue = jj_consume_token(40);
    		return tvalue.image;
    	case 44:
    		tvalue = jj_consume_token(44);
    		return ParserUtil.extractBinaryValue(tvalue.image);
    	case 45:
    		tvalue = jj_consume_token(45);
    		return tvalue.image;
    	case 46:
    		jj_consume_token(46);
    		return null;
    	case 47:
    		tvalue = jj_consume_token(47);
    		return StringUtils.replaceAll(tvalue.image.substring(1, tvalue.image.length() - 1), "''", "'");
    	default:
    		jj_la1[26] = jj_gen;
    		jj_consume_token(-1);
    		throw new ParseException();
    	}
    }

    /**
     * Both id token kinds wrap the token image unchanged in a PLMID. Any other kind throws a
     * ParseException listing 34 and 35.
     */
    public final PLMID SimplePlmId() throws ParseException
    {
    	PLMID globalRes = null;
    	switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
    	case 34:
    		Token tReleaseId = jj_consume_token(34);
    		globalRes = new PLMID(tReleaseId.image);
    		break;
    	case 35:
    		Token tObjectId = jj_consume_token(35);
    		globalRes = new PLMID(tObjectId.image);
    		break;
    	default:
    		jj_la1[27] = jj_gen;
    		jj_consume_token(-1);
    		throw new ParseException();
    	}
    	return globalRes;
    }

    /**
     * Returns every id of a 17 18 20 … 21 19 group, separated by 23, or a one-element list for a
     * single bare id.
     */
    public final ArrayList PlmIdv0v1() throws ParseException{
    	ArrayList res = new ArrayList();
    	switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
    	case 17:
    		jj_consume_token(17);
    		jj_consume_token(18);
    		jj_consume_token(20);
    		res.add(SimplePlmId());
    		while (true){
    			switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk){
    	    	case 23:
    	    		jj_consume_token(23);
    	    		res.add(SimplePlmId());
    	    		break;
    	    	default:
    	    		jj_la1[28] = jj_gen;
    	    		jj_consume_token(21);
    	    		jj_consume_token(19);
    				return res;
    		    }
    		}
    	case 34:
    		Token tReleaseId = jj_consume_token(34);
    		res.add(new PLMID(tReleaseId.image));
    		break;
    	case 35:
    		Token tObjectId = jj_consume_token(35);
    		res.add(new PLMID(tObjectId.image));
    		break;
    	default:
    		jj_la1[29] = jj_gen;
    		jj_consume_token(-1);
    		throw new ParseException();
    	}
    	return res;
    }

    public final String Uuid16() throws ParseException{
    	Token tObjectId = jj_consume_token(48);
    	return tObjectId.image;
    }

  /** Generated Token Manager. */
    public ForkQLParserTokenManager token_source;
    SimpleCharStream jj_input_stream;
    /** Current token. */
    public Token token;
    /** Next token. */
    public Token jj_nt;
    /**
     * -1 means the next token's kind has not been fetched since the last consume. Any other value
     * is that kind, cached by jj_ntk_f.
     */
    private int jj_ntk;
    /**
     * Incremented on each consumed token. Choice points copy it into jj_la1 so errors can tell
     * which of them were reached at the failing position.
     */
    private int jj_gen;
    private final int[] jj_la1 = new int[30];
    /**
     * Per choice point bit masks of expected kinds. Bit j of jj_la1_0 stands for kind j, and bit j
     * of jj_la1_1 stands for kind 32 + j.
     */
    static private int[] jj_la1_0;
    static private int[] jj_la1_1;
    static
    {
       jj_la1_init_0();
       jj_la1_init_1();
    }
    private static void jj_la1_init_0()
    {
       jj_la1_0 = new int[] {0x800000,0x40040,0x40,0x0,0x0,0x800000,0x40000,0x0,0x80,0x20000000,0x800000,0x800000,0x20000000,0x80000000,0x800000,0x40040,0x1f00,0x800000,0x800000,0x40000,0x2000,0x1000000,0x4000,0x18000,0x800000,0x800000,0x158000,0x0,0x800000,0x20000,};
    }
    private static void jj_la1_init_1()
    {
       jj_la1_1 = new int[] {0x0,0x0,0x0,0x80,0x20,0x0,0x0,0x40,0x0,0x1,0x0,0x0,0x3,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x10000,0x0,0x10000,0x0,0x0,0x0,0xf10c,0xc,0x0,0xc,};
    }
    private java.util.List jj_expentries = new java.util.ArrayList();
    private int[] jj_expentry;
    private int jj_kind = -1;
    private boolean trace_enabled;

    /** Constructor with InputStream. */
    public ForkQLParser(java.io.InputStream stream) {
	  this(stream, null);
    }
    /** Constructor with InputStream and supplied encoding */
    public ForkQLParser(java.io.InputStream stream, String encoding) {
	 // An unsupported encoding is rethrown as an unchecked RuntimeException carrying the original
	 // message.
	 try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); } token_source = new ForkQLParserTokenManager(jj_input_stream);
	 token = new Token();
	 jj_ntk = -1;
	 jj_gen = 0;
	 // -1 never equals jj_gen, which starts at 0, so no choice point counts as reached before
	 // parsing starts.
	 for (int i = 0; i < 30; i++) jj_la1[i] = -1;
    }
    /** Reinitialise. */
    public void ReInit(java.io.InputStream stream) {
	  ReInit(stream, null);
    }
    /** Reinitialise. */
    public void ReInit(java.io.InputStream stream, String encoding) {
	 try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); } token_source.ReInit(jj_input_stream);
	 token = new Token();
	 jj_ntk = -1;
	 jj_gen = 0;
	 for (int i = 0; i < 30; i++) jj_la1[i] = -1;
    }
    /** Constructor. */
    public ForkQLParser(java.io.Reader stream) {
	 jj_input_stream = new SimpleCharStream(stream, 1, 1);
	 token_source = new ForkQLParserTokenManager(jj_input_stream);
	 token = new Token();
	 jj_ntk = -1;
	 jj_gen = 0;
	 for (int i = 0; i < 30; i++) jj_la1[i] = -1;
    }
    /** Reinitialise. */
    public void ReInit(java.io.Reader stream) {
	 // Creates the char stream and token manager when they are missing, as after construction from
	 // a token manager, and reinitialises them otherwise.
	 if (jj_input_stream == null) {
	   jj_input_stream = new SimpleCharStream(stream, 1, 1);
	 } else {
	   jj_input_stream.ReInit(stream, 1, 1);
	 }
		if (token_source == null)
		{
			token_source = new ForkQLParserTokenManager(jj_input_stream);
		}

    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
    }
    /** Constructor with generated Token Manager. */
    public ForkQLParser(ForkQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
    }
    /** Reinitialise. */
    public void ReInit(ForkQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
    }
  /**
   * Advances along the token chain, reusing tokens already fetched by lookahead. On a kind
   * mismatch it restores the previous token and records the wanted kind, so the error lists it
   * even if no choice point did.
   */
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
  public final Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }
  /** Get the specific Token. */
  public final Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }
  /**
   * Peeks at the next token, fetching it from the token manager when the chain ends there, and
   * caches its kind in jj_ntk.
   */
  private int jj_ntk_f() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }
  /** Generate ParseException. */
  public ParseException generateParseException() {
    jj_expentries.clear();
    // 49 slots cover kinds 0 to 48, the highest kind consumed anywhere in this parser.
    boolean[] la1tokens = new boolean[49];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 30; i++) {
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
    for (int i = 0; i < 49; i++) {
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
  /** Whether tracing is enabled. */
  final public boolean trace_enabled() {
    return trace_enabled;
  }
  final public void enable_tracing() {
  }
  final public void disable_tracing() {
  }
}
