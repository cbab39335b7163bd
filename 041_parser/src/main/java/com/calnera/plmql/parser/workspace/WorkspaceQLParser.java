/*
 * Parses a workspace save message from a token stream and drives a WorkspaceQL command with what
 * it reads. init stores the context, output stream and writer. Start then reads a leading token
 * and the context parameters, where a SAVEMODE parameter creates either a synchronize or a deliver
 * WorkspaceQL that stays in _workspaceQL for the rest of the parse. An optional transaction header
 * supplies transaction parameters. The first statement token then picks a list of sync or deliver
 * statements, each parsed into one row of a WSP_InputTable that is handed to the WorkspaceQL
 * before the trailer is consumed. Lookahead caches a single next-token kind, and choice points
 * that fall through are recorded so parse errors can list the expected token kinds.
 */
package com.calnera.plmql.parser.workspace;

import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.ParserUtil;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.workspace.DeliverWorkspaceQL;
import com.calnera.plmql.cmd.workspace.SyncWorkspaceQL;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WorkspaceQL;
import com.calnera.plmql.parser.origin.EditParserImpl;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import matrix.db.Context;
import matrix.util.MatrixException;

public class WorkspaceQLParser extends EditParserImpl implements WorkspaceQLParserConstants {
	/**
	 * Maps an alias to a type name for AttributeName; when it is null, attributes keep whatever
	 * type name they already had.
	 */
	private java.util.HashMap typealias;
	/**
	 * Created by init from the output stream and passed to the WorkspaceQL and its ErrorManager,
	 * so init has to run before Start reaches SAVEMODE or they receive a null writer.
	 */
	protected PLMDataSetSaveWriter             _writer;
	/**
	 * At most one per parser: the two factory methods refuse to replace it, and parameter only
	 * calls them while it is still null.
	 */
	protected WorkspaceQL _workspaceQL;
	public WorkspaceQLParserTokenManager token_source;
	SimpleCharStream jj_input_stream;
	/**
	 * Last token consumed; its next chain holds tokens already fetched by lookahead.
	 */
	public Token token;
	public Token jj_nt;
	/**
	 * Kind of the token after token, or -1 when it has not been peeked yet; every consume resets
	 * it so the next switch peeks again.
	 */
	private int jj_ntk;
	/**
	 * Counts consumed tokens; a choice point that falls through stores this value in jj_la1 so
	 * error reporting can tell which alternatives were tried at the failing position.
	 */
	private int jj_gen;

    /**
     * Creates the synchronize command and its error manager; a second call throws instead of
     * overwriting the existing command.
     */
    protected WorkspaceQL newSyncWorkspaceQL(Context context)
		                  throws MatrixException
    {
		if (null == _workspaceQL)
		{
			_workspaceQL = new SyncWorkspaceQL(context, _writer);
		    initWorkspaceQL(context, _workspaceQL);
		    return _workspaceQL;
		}
		else
		{
			throw new RuntimeException("WorkspaceQL already initialized");
		}
    }

    /**
     * Same as newSyncWorkspaceQL but creates the deliver command; both share the single
     * _workspaceQL slot.
     */
    protected WorkspaceQL newDeliverWorkspaceQL(Context context)
		throws MatrixException
    {
		if (null == _workspaceQL)
		{
			_workspaceQL = new DeliverWorkspaceQL(context, _writer);
		    initWorkspaceQL(context, _workspaceQL);
		    return _workspaceQL;
		}
		else
		{
			throw new RuntimeException("WorkspaceQL already initialized");
		}
    }

	@Override
	protected SaveCorePLMQL getSaveCorePLMQL()
	{
		return _workspaceQL;
	}

	@Override
	protected PLMDataSetSaveWriter getPLMDataSetSaveWriter()
	{
		return _writer;
	}

    @Override
    public void init(Context context, OutputStream os)
		throws MatrixException
    {
		this._os = os;
		this._ctx = context;
		this._writer = newPLMDataSetSaveWriter(_os);
    }

	/**
	 * Links a new ErrorManager to both the command and the writer; processErrors depends on this
	 * having happened.
	 */
	private void initWorkspaceQL(Context context, WorkspaceQL workspaceQL)
		throws MatrixException
	{
		_errorManager = new ErrorManager(workspaceQL, this._writer);
		workspaceQL.setErrorManager(_errorManager);
	}

	/**
	 * Delegates duplicate-name handling to the ErrorManager set by initWorkspaceQL, so this only
	 * works after a SAVEMODE parameter has created a command.
	 */
	@Override
	public void processErrors()
		   throws MatrixException, IOException
	{
		_errorManager.processDuplicateName(_ctx);
	}

	@Override
	public final boolean Start(Context context, java.io.OutputStream os ) throws ParseException,MatrixException,IOException{
		WSP_InputTable inputTable = null;

		jj_consume_token(42);
    	context(context);
    	BeginTransaction();
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 28:
		case 29:
		case 30:
		case 34:
			inputTable = ListOfSyncStatements();
			break;
		case 31:
		case 32:
		case 33:
		case 35:
			inputTable = ListOfDeliverStatements();
			break;
		default:
			jj_la1[0] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		// Statements are executed only after the whole list has parsed, so a syntax error in any
		// statement leaves the command unexecuted.
		if (_workspaceQL != null)
		{
			_workspaceQL.execute(inputTable);
		}
    	// The transaction end, the end-of-message marker and the final kind 0 token are consumed
    	// only after execution, so trailer errors surface after the work has been done.
    	EndTransaction();
    	consumeEndOfMessage();
		jj_consume_token(0);
		_workspaceQL.end(context);
		return !_workspaceQL.isTransactionCanceled();
	}

	/**
	 * Reads the parameter block and then the kind 22 token that closes it.
	 */
	public final void context(Context context) throws ParseException,MatrixException,IOException{
		parameters(context);
		jj_consume_token(22);
	}

	/**
	 * Accepts either a parameter list opened by kind 18, separated by kind 23 and closed by kind
	 * 19, or the single kind 6 token, in which case no parameter is read and no command is
	 * created.
	 */
	public final void parameters(Context context) throws ParseException,MatrixException,IOException{

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 18:

			jj_consume_token(18);
			parameter(context);
			label_1:
			while (true) {
				switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
				case 23:

				break;
				default:
					jj_la1[1] = jj_gen;
					break label_1;
				}
				jj_consume_token(23);
				parameter(context);
			}
			jj_consume_token(19);
			break;
		case 6:

			jj_consume_token(6);

			break;
		default:
			jj_la1[2] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * Every parameter is forwarded to the command, so SAVEMODE must be the first parameter for the
	 * command to exist when processPLMQLParameter is called. A later SAVEMODE skips the creation
	 * branch and is forwarded like any other parameter.
	 */
	public final void parameter(Context context) throws ParseException,MatrixException,IOException{
		Token t = null;
		Token param = null;
		t= name();
		jj_consume_token(26);
		param= value();
		if (_workspaceQL == null && "SAVEMODE".equalsIgnoreCase(t.image))
		{
			// Strips the first and last characters of the quoted token and turns doubled quotes
			// into single ones; for example the token 'O''Neil' becomes O'Neil.
			String paramValue = param.image.substring(1, param.image.length()-1);
			paramValue = StringUtils.replaceAll(paramValue, "''", "'");

			if ("PLMSAVE_SYNCHRONIZE".equals(paramValue))
			{
				_workspaceQL = newSyncWorkspaceQL(context);
			}
			else if ("PLMSAVE_DELIVER".equals(paramValue))
			{
				_workspaceQL = newDeliverWorkspaceQL(context);
			}
			else
			{
				// The values are compared case-sensitively, unlike the parameter name, so a
				// lower-case plmsave_deliver is rejected here.
				throw new RuntimeException("Unknown SaveMode : " + (null != paramValue ? paramValue : "null"));
			}
		}
		String paramValue = param.image.substring(1, param.image.length()-1);
		paramValue = StringUtils.replaceAll(paramValue, "''", "'");
		_workspaceQL.processPLMQLParameter(t.image, paramValue);
	}

	/**
	 * Transaction parameters are reset before the optional header is read, so a message without a
	 * header still starts from the defaults.
	 */
	public final void BeginTransaction() throws ParseException{
		_workspaceQL.resetTransactionParameters();

		// The header is optional: without kind 43 nothing is consumed and endBeginTransaction is
		// not called. With kind 43, an optional kind 45 may be followed by kind 6 or by a
		// parameter list, and the header must end with kind 22.
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 43:
			jj_consume_token(43);
			switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
			case 45:
				jj_consume_token(45);
				switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
				case 6:
					jj_consume_token(6);
					break;
				default:
					jj_la1[3] = jj_gen;
					TransactionParameters();
				}
				break;
			default:
				jj_la1[4] = jj_gen;
			}
			jj_consume_token(22);
			EndBeginTransaction();
			break;
		default:
			jj_la1[5] = jj_gen;
		}
	}

	public final void EndBeginTransaction() throws ParseException{
		_workspaceQL.endBeginTransaction();

	}

	/**
	 * The list itself is optional; anything other than kind 18 leaves the parameters untouched.
	 */
	public final void TransactionParameters() throws ParseException{

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 18:

			jj_consume_token(18);
			TransactionParameter();
			label_2:
			while (true) {
				switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
				case 23:

				break;
				default:
					jj_la1[6] = jj_gen;
					break label_2;
				}
				jj_consume_token(23);
				TransactionParameter();
			}
			jj_consume_token(19);
			break;
		default:
			jj_la1[7] = jj_gen;
		}
	}

	/**
	 * Unquotes the value the same way as parameter and hands the pair to the command's transaction
	 * settings.
	 */
	public final void TransactionParameter() throws ParseException{
		Token t = null;
		Token param = null;
		t= name();
		jj_consume_token(26);
		param= value();
		String paramValue = param.image.substring(1, param.image.length()-1);
		paramValue = StringUtils.replaceAll(paramValue, "''", "'");
		_workspaceQL.processTransactionParameter(t.image, paramValue);
	}

	/**
	 * An optional kind 44 then kind 22 pair; nothing happens when it is absent.
	 */
	public final void EndTransaction() throws ParseException{
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 44:

			jj_consume_token(44);
			jj_consume_token(22);

			break;
		default:
			jj_la1[8] = jj_gen;
		}
	}

	/**
	 * Reports to computeEndOfMessage whether the explicit kind 7 marker was present, so the caller
	 * can tell a complete message from one that ended without it.
	 */
	public final void consumeEndOfMessage() throws ParseException,IOException{
		boolean flag = false;
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 7:
			jj_consume_token(7);
			jj_consume_token(22);

			flag = true;
			break;
		default:
			jj_la1[9] = jj_gen;
		}
		computeEndOfMessage(flag);
	}

	/**
	 * Returns the kind 54 token itself so callers can read both its image and position.
	 */
	public final Token name() throws ParseException{
		Token t = null;

		t = jj_consume_token(54);
		{if (true) return t;}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Returns the raw kind 53 token, quotes included; callers strip them.
	 */
	public final Token value() throws ParseException{
		Token t = null;

		t = jj_consume_token(53);
		{if (true) return t;}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Parses one or more sync statements into a single table tagged SYNCHRONIZE, stopping at the
	 * first token that cannot start another sync statement.
	 */
	public final WSP_InputTable ListOfSyncStatements() throws ParseException,MatrixException,IOException{
		WSP_InputTable ret = new WSP_InputTable("SYNCHRONIZE");
		label_3:
		while (true) {
			SyncStatement(ret );
			switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
			case 28:
			case 29:
			case 30:
			case 34:

				break;
			default:
				jj_la1[10] = jj_gen;
				break label_3;
			}
		}
		{if (true) return ret;}
		throw new Error("Missing return statement in function");
	}

	public final void SyncStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 28:
			SyncAttachStatement( ret );
			break;
		case 29:
			SyncUpdateStatement( ret );
			break;
		case 30:
			SyncDetachStatement( ret );
			break;
		case 34:
			SyncMapStatement( ret );
			break;
		default:
			jj_la1[11] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * Counterpart of ListOfSyncStatements for deliver statements, tagged DELIVER; a sync statement
	 * token here ends the list.
	 */
	public final WSP_InputTable ListOfDeliverStatements() throws ParseException,MatrixException,IOException{
		WSP_InputTable ret = new WSP_InputTable("DELIVER");
		label_4:
		while (true) {
			DeliverStatement(ret );
			switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
			case 31:
			case 32:
			case 33:
			case 35:

				break;
			default:
				jj_la1[12] = jj_gen;
				break label_4;
			}
		}
		{if (true) return ret;}
		throw new Error("Missing return statement in function");
	}

	public final void DeliverStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 31:
			DelivCreateStatement(ret );
			break;
		case 32:
			DelivUpdateStatement( ret);
			break;
		case 33:
			DelivDeleteStatement( ret);
			break;
		case 35:
			DelivMapStatement( ret);
			break;
		default:
			jj_la1[13] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * Reads the kind 28 token, one identifier and an optional attribute/value block, then the kind
	 * 22 terminator.
	 */
	public final void SyncAttachStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		ArrayList atts = new ArrayList();
		ArrayList binKeys = new ArrayList();

		jj_consume_token(28);
		PLMID plmid = SimplePlmId();
		String objectType = plmid.getTypeName();
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 18:
			parseListOfAttributes(objectType, atts, binKeys);
			break;
		default:
			jj_la1[14] = jj_gen;
		}
		jj_consume_token(22);
		// Attach has no second identifier, so the parsed id goes in the first slot of the row and
		// the second is null.
		ret.add(plmid, null, "Sync_Attach", atts, binKeys);
	}

	/**
	 * Reads attribute stems in a kind 18 to 19 list, then kind 27, then values in a second kind 18
	 * to 19 list. Each attribute is given the type name of the statement's first identifier. The
	 * two list lengths are not compared here, so two names with three values fill atts with 2 and
	 * binKeys with 3 entries.
	 */
	public final void parseListOfAttributes(String objectType, ArrayList atts, ArrayList binKeys) throws ParseException,MatrixException,IOException{

		jj_consume_token(18);
		SimpleAttribute a = AttributeStem();
		a.setTypeName(objectType);
		atts.add(a);
		label_5:
		while (true) {
			switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
			case 23:

				break;
			default:
				jj_la1[15] = jj_gen;
				break label_5;
			}
			jj_consume_token(23);
			a = AttributeStem();
			a.setTypeName(objectType);
			atts.add(a);
		}
		jj_consume_token(19);
		jj_consume_token(27);
		jj_consume_token(18);
		Object v = Value();
		binKeys.add(v);
		label_6:
		while (true) {
			switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
			case 23:

				break;
			default:
				jj_la1[16] = jj_gen;
				break label_6;
			}
			jj_consume_token(23);
			v = Value();
			binKeys.add(v);
		}
		jj_consume_token(19);
	}

	/**
	 * The attribute type comes from the first identifier, yet in the row the second identifier
	 * (after kind 36) goes in the first slot and the first in the second slot.
	 */
	public final void SyncUpdateStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		ArrayList atts = new ArrayList();
		ArrayList binKeys = new ArrayList();

		jj_consume_token(29);
		PLMID plmid = SimplePlmId();
		String objectType = plmid.getTypeName();
		jj_consume_token(36);
		PLMID synchro2 = SimplePlmId();
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 18:

			parseListOfAttributes(objectType, atts, binKeys);
			break;
		default:
			jj_la1[17] = jj_gen;
		}
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 37:
			parseSyncUpdateStatementOptions();
			break;
		default:
			jj_la1[18] = jj_gen;
		}
		jj_consume_token(22);
		ret.add(synchro2, plmid, "Sync_Update", atts, binKeys);
	}

	/**
	 * Options are consumed to keep the parse in step but nothing about them reaches the table row.
	 */
	public final void parseSyncUpdateStatementOptions() throws ParseException,IOException{

		jj_consume_token(37);
		jj_consume_token(18);
		parseSyncUpdateStatementSingleOption();
		label_7:
		while (true) {
			switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
			case 23:

				break;
			default:
				jj_la1[19] = jj_gen;
				break label_7;
			}
			jj_consume_token(23);
			parseSyncUpdateStatementSingleOption();
		}
		jj_consume_token(19);
	}

	public final void parseSyncUpdateStatementSingleOption() throws ParseException,IOException{

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 38:
			jj_consume_token(38);

			break;
		case 39:
			jj_consume_token(39);

			break;
		default:
			jj_la1[20] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * Uses the same slot order as SyncUpdateStatement but adds no attributes or values to the row.
	 */
	public final void SyncDetachStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		ArrayList atts = new ArrayList();
		ArrayList binKeys = new ArrayList();

		jj_consume_token(30);
		PLMID plmid = SimplePlmId();
		String objectType = plmid.getTypeName();
		jj_consume_token(36);
		PLMID synchro2 = SimplePlmId();
		jj_consume_token(22);
		ret.add(synchro2, plmid, "Sync_Detach", null, null);
	}

	/**
	 * The second identifier is optional; without it the first slot of the row is null and the
	 * single identifier sits in the second slot.
	 */
	public final void SyncMapStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		PLMID plmid = null;
		String objectType = null;

		jj_consume_token(34);
		PLMID synchro2 = SimplePlmId();
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 36:
			jj_consume_token(36);
			plmid = SimplePlmId();
			break;
		default:
			jj_la1[21] = jj_gen;
		}
		jj_consume_token(22);
		ret.add(plmid, synchro2, "Sync_Map", null, null);
	}

	/**
	 * A create has only one identifier, which goes in the second slot while the first stays null.
	 */
	public final void DelivCreateStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		ArrayList atts = new ArrayList();
		ArrayList binKeys = new ArrayList();

		jj_consume_token(31);
		PLMID theAgent = SimplePlmId();
		String objectType = theAgent.getTypeName();
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 18:
			parseListOfAttributes(objectType, atts, binKeys);
			break;
		default:
			jj_la1[22] = jj_gen;
		}
		jj_consume_token(22);
		ret.add(null, theAgent, "Deliv_Create", atts, binKeys);
	}

	/**
	 * The first identifier supplies the attribute type and fills the first slot; the one after
	 * kind 36 fills the second.
	 */
	public final void DelivUpdateStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		ArrayList atts = new ArrayList();
		ArrayList binKeys = new ArrayList();

		jj_consume_token(32);
		PLMID theDispatcher = SimplePlmId();
		String objectType = theDispatcher.getTypeName();
		jj_consume_token(36);
		PLMID theAgent = SimplePlmId();
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 18:

			parseListOfAttributes(objectType, atts, binKeys);
			break;
		default:
			jj_la1[23] = jj_gen;
		}
		jj_consume_token(22);
		ret.add(theDispatcher, theAgent, "Deliv_Update", atts, binKeys);
	}

	public final void DelivDeleteStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		jj_consume_token(33);
		PLMID theDispatcher = SimplePlmId();
		String objectType = theDispatcher.getTypeName();
		jj_consume_token(36);
		PLMID theAgent = SimplePlmId();
		jj_consume_token(22);
		ret.add(theDispatcher, theAgent, "Deliv_Delete", null, null);
	}

	/**
	 * With two identifiers the first fills the first slot and the second the second slot; with
	 * one, it goes in the second slot and the first slot is null, matching DelivCreateStatement.
	 */
	public final void DelivMapStatement(WSP_InputTable ret) throws ParseException,MatrixException,IOException{
		PLMID theDispatcher = null;
		PLMID theAgent = null;
		String objectType = null;

		jj_consume_token(35);
		PLMID plmid1 = SimplePlmId();
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 36:
			jj_consume_token(36);
			theAgent = SimplePlmId();
			break;
		default:
			jj_la1[24] = jj_gen;
		}
		jj_consume_token(22);
		// Only a second identifier makes the first one fill the first slot; otherwise the lone
		// identifier is placed where DelivCreateStatement puts its single identifier.
		if (null != theAgent)
		{
			theDispatcher = plmid1;
		}
		else
		{
			theAgent = plmid1;
		}
		ret.add(theDispatcher, theAgent, "Deliv_Map", null, null);
	}

	/**
	 * Kind 8 stamps are always rejected with a RuntimeException. Kind 9 wraps a parenthesised
	 * value that must be a String; a value such as a list fails the cast.
	 */
	public final CEStamp Cestamp() throws ParseException{
		Object value = null;
		CEStamp cestamp = null;

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 8:

			jj_consume_token(8);
			throw new RuntimeException("CESv0 are no more supported!!!");
		case 9:

			jj_consume_token(9);
			jj_consume_token(18);
			value = Value();
			cestamp = new CEStamp((String)value);
			jj_consume_token(19);
			{if (true) return cestamp;}
			break;
		default:
			jj_la1[25] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Joins two kind 54 images with a slash whatever text the kind 25 separator had, so tokens A
	 * and B give A/B.
	 */
	public final String TypeName() throws ParseException{
		Token t1 = null;
		Token t2 = null;

		t1 = jj_consume_token(54);
		StringBuffer typeName = new StringBuffer(t1.image);
		jj_consume_token(25);
		typeName.append("/");
		t2 = jj_consume_token(54);
		typeName.append(t2.image);
		{if (true) return typeName.toString();}
		throw new Error("Missing return statement in function");
	}

	/**
	 * The alias before kind 24 is stored on the attribute, and when typealias is set the type name
	 * is looked up by that alias; an unknown alias gives a null type name.
	 */
	public final SimpleAttribute AttributeName() throws ParseException{
		String alias = null;
		SimpleAttribute  a = null;

		alias = jj_consume_token(54).image;
		jj_consume_token(24);
    	a = AttributeStem();
		a.setAlias(alias);
		if (typealias != null)
			a.setTypeName((String)typealias.get(alias));
		{if (true) return a;}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Kind 10 starts an extension form handled by Extension; a plain kind 54 token is used
	 * directly as the name.
	 */
	public final SimpleAttribute AttributeStem() throws ParseException{
		SimpleAttribute a = new SimpleAttribute();

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 10:
			jj_consume_token(10);
			jj_consume_token(18);
			Extension( a );
			{if (true) return a;}
			break;
		case 54:

			a.setName(jj_consume_token(54).image);
			{if (true) return a;}
			break;
		default:
			jj_la1[26] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/**
	 * The kind 11 branch marks the extension as "*" and takes the name from an optional second
	 * kind 11 token after kind 24, else null. The kind 54 branch uses a slash-joined TypeName as
	 * the extension and the kind 54 token after kind 24 as the name.
	 */
	public final void Extension(SimpleAttribute a) throws ParseException{
		Token t = null;

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 11:

			jj_consume_token(11);
			jj_consume_token(19);
			switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
			case 24:

				jj_consume_token(24);
				t = jj_consume_token(11);
				break;
			default:
				jj_la1[27] = jj_gen;
			}

			if (t==null)
			a.setName(null);
			else
			a.setName(t.image);
			a.setExtension("*");

			break;
		case 54:

			String extension = TypeName();
			jj_consume_token(19);
			jj_consume_token(24);
			a.setName(jj_consume_token(54).image);
			a.setExtension(extension);
			break;
		default:
			jj_la1[28] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * Returns a differently typed object per alternative: CEStamp, raw token text, an unquoted
	 * string, a binary value, StreamDescriptor, MultiValueAttribute, PLMID, an ArrayList or null.
	 * Callers such as parseListOfAttributes store it without checking the type.
	 */
	public final Object Value() throws ParseException{
		Token t = null;

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 8:
		case 9:
			{if (true) return Cestamp();}
			break;
		case 51:
			t = jj_consume_token(51);
			{if (true) return t.image;}
			break;
		case 53:
			t = jj_consume_token(53);
			{if (true) return StringUtils.replaceAll(t.image.substring(1, t.image.length()-1), "''", "'");}
			break;
		case 46:
			t = jj_consume_token(46);
			{if (true) return t.image;}
			break;
		case 50:

			t = jj_consume_token(50);
			{if (true) return ParserUtil.extractBinaryValue(t.image);}
			break;
		case 12:
			jj_consume_token(12);
			jj_consume_token(18);
			StreamDescriptor streamVal = StreamDescriptor();
			jj_consume_token(19);
			{if (true) return streamVal;}
			break;
		case 14:
		case 15:
			{if (true) return MultiValueFunction();}
			break;
		case 40:
		case 41:
			{if (true) return SimplePlmId();}
			break;
		case 18:

			// A list holds at least one element and nests through recursion, so a list of lists
			// comes back as an ArrayList of ArrayLists.
			jj_consume_token(18);
			Object v = null;
			ArrayList values = new ArrayList();
			v = Value();
			values.add(v);
			label_8:
			while (true) {
				switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
				case 23:

					break;
				default:
					jj_la1[29] = jj_gen;
					break label_8;
				}
				jj_consume_token(23);
				v = Value();
				values.add(v);
			}
			jj_consume_token(19);
			{if (true) return values;}

			break;
		case 20:

			// Same list rule as above but delimited by kinds 20 and 21; both forms return an
			// ArrayList that callers cannot tell apart.
			jj_consume_token(20);
			v = null;
			values = new ArrayList();
			v = Value();
			values.add(v);
			label_9:
			while (true) {
				switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
				case 23:

					break;
				default:
					jj_la1[30] = jj_gen;
					break label_9;
				}
				jj_consume_token(23);
				v = Value();
				values.add(v);
			}
			jj_consume_token(21);
			{if (true) return values;}

			break;
		case 52:

			// Kind 52 yields null, so value lists and binKeys may contain null entries.
			jj_consume_token(52);
			{if (true) return null;}
			break;
		default:
			jj_la1[31] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Kinds 40 and 41 are both accepted, and PLMID receives the token text unchanged in either
	 * case.
	 */
	public final PLMID SimplePlmId() throws ParseException{
		Token t = null;

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 41:
			t = jj_consume_token(41);
			{if (true) return new PLMID(t.image);}
			break;
		case 40:
			t = jj_consume_token(40);
			{if (true) return new PLMID(t.image);}
			break;
		default:
			jj_la1[32] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Always returns a non-empty list: one identifier for a bare kind 40 or 41, or every
	 * identifier of a kind 13 wrapped group enclosed in kinds 18 and 20.
	 */
	public final ArrayList PlmIdv0v1() throws ParseException{
		Token t = null;
		ArrayList plmids = new ArrayList();

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 40:

			t = jj_consume_token(40);
			plmids.add (new PLMID(t.image));
			{if (true) return plmids;}
			break;
		case 41:

			t = jj_consume_token(41);
			plmids.add (new PLMID(t.image));
			{if (true) return plmids;}
			break;
		case 13:

			jj_consume_token(13);
			jj_consume_token(18);
			jj_consume_token(20);
			plmids.add (SimplePlmId());
			label_10:
			while (true) {
				switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
				case 23:

					break;
				default:
					jj_la1[33] = jj_gen;
					break label_10;
				}
				jj_consume_token(23);
				plmids.add (SimplePlmId());
			}
			jj_consume_token(21);
			jj_consume_token(19);
			{if (true) return plmids;}

			break;
		default:
			jj_la1[34] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Kind 14 produces version 1 and kind 15 version 2; the version is passed on unchanged to the
	 * list that is built.
	 */
	public final MultiValueAttribute MultiValueFunction() throws ParseException{
		int version = 1;

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 14:
			jj_consume_token(14);
			jj_consume_token(20);
			MultiValueAttribute att = MultiValueFunctionArgs(version);
			jj_consume_token(21);
			{if (true) return att;}

			break;
		case 15:

			jj_consume_token(15);
			version = 2 ;
			jj_consume_token(20);
			att = MultiValueFunctionArgs(version);
			jj_consume_token(21);
			{if (true) return att;}
			break;
		default:
			jj_la1[35] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/**
	 * The first element's keyword fixes the list type: kind 12 builds a stream list, kind 16 a
	 * relationship list. Later elements must repeat the same keyword after each kind 23, so mixing
	 * the two ends in a ParseException.
	 */
	public final MultiValueAttribute MultiValueFunctionArgs(int version) throws ParseException{
		StreamDescriptor streamValue = null;
		SemanticRelationship semanticRelationshipValue = null;
		MultiValueAttribute att = null;

		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 12:

			jj_consume_token(12);
			jj_consume_token(18);
			streamValue = StreamDescriptor();
			att = new StreamDescriptorList(version);
			((StreamDescriptorList)att).add(streamValue);
			jj_consume_token(19);
			label_11:
			while (true) {
				switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
				case 23:

					break;
				default:
					jj_la1[36] = jj_gen;
					break label_11;
				}
				jj_consume_token(23);
				jj_consume_token(12);
				jj_consume_token(18);
				streamValue = StreamDescriptor();
				((StreamDescriptorList)att).add(streamValue);
				jj_consume_token(19);
			}
			{if (true) return att;}
			break;
		case 16:

			jj_consume_token(16);
			jj_consume_token(18);
			semanticRelationshipValue = SemanticRelationship();
			att = new SemanticRelationshipList(version);
			((SemanticRelationshipList)att).add(semanticRelationshipValue);
			jj_consume_token(19);
			label_12:
			while (true) {
				switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
				case 23:

					break;
				default:
					jj_la1[37] = jj_gen;
					break label_12;
				}
				jj_consume_token(23);
				jj_consume_token(16);
				jj_consume_token(18);
				semanticRelationshipValue = SemanticRelationship();
				((SemanticRelationshipList)att).add(semanticRelationshipValue);
				jj_consume_token(19);
			}
			{if (true) return att;}
			break;
		default:
			jj_la1[38] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Reads four comma-style fields in a fixed order: integer format, role, late type, integer
	 * watermark stamp. Unlike Value, the role keeps its quotes. A number outside int range makes
	 * Integer.parseInt throw NumberFormatException rather than ParseException.
	 */
	public final StreamDescriptor StreamDescriptor() throws ParseException{
		Token t = null;
		StreamDescriptor val = new StreamDescriptor();

		String s = jj_consume_token(46).image;
		int format = Integer.parseInt(s);
		val.setFormat(format);
		jj_consume_token(23);
		t = jj_consume_token(53);
		val.setRole(t.image);
		jj_consume_token(23);
		t = jj_consume_token(54);
		val.setLateType(t.image);
		jj_consume_token(23);
		s = jj_consume_token(46).image;
		int stamp = Integer.parseInt(s);
		val.setWaterMarkStamp(stamp);
		{if (true) return val;}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Builds a path descriptor that pairs each identifier with the triplet at the same index, so
	 * the two lists must have equal length. For example three identifiers and two triplets throw
	 * the "Incorrect Input for SR" RuntimeException before anything is built.
	 */
	public final SemanticRelationship SemanticRelationship() throws ParseException{
		ArrayList plmids;
		int dbStampVal = 0;
		String dbChecksumVal = null;
		String importStatus = null;
		String  dataLocation = null;
		ArrayList  srTriplets = null;
		ENOVPathDescriptor enovPathDescVal = null;
		SemanticRelationship semanticRelationshipValue = null;

		plmids = PlmIdv0v1();
		jj_consume_token(23);
		String s = jj_consume_token(46).image;
		dbStampVal = Integer.parseInt(s);
		jj_consume_token(23);
		dbChecksumVal = jj_consume_token(54).image;
		jj_consume_token(23);
		switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
		case 54:
			importStatus = jj_consume_token(54).image;
			break;
		case 17:
			jj_consume_token(17);
			// Kind 17 is stored as the fixed text "Import" instead of its token image.
			importStatus = "Import";
			break;
		default:
			jj_la1[39] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		jj_consume_token(23);
		String m = jj_consume_token(50).image;
		dataLocation = ParserUtil.extractBinaryValue(m);
		jj_consume_token(23);
		srTriplets = SR_Rel_Status_Sync_Data();
		String colVeriFail = "Incorrect Input for SR";
		int n = plmids.size();
		if (srTriplets.size()!=n)
		{
			throw new RuntimeException(colVeriFail);
		}
		ArrayList al = new ArrayList();
		for (int i=0; i<n; i++)
		{
			PLMID plmid = (PLMID)plmids.get(i);
			SemanticRelationship.SRTriplet t = (SemanticRelationship.SRTriplet)srTriplets.get(i);
			// Only a relevance of exactly "Rel" marks the path element relevant; any other text
			// marks it not relevant.
			boolean ok = t.relevance.equals("Rel");
			al.add(new ENOVPathElement(plmid, ok, t.synchrostamp));
		}
		enovPathDescVal = new ENOVPathDescriptor(al, dataLocation);
		semanticRelationshipValue = new SemanticRelationship(enovPathDescVal, dbStampVal, dbChecksumVal, importStatus);
		{if (true) return semanticRelationshipValue;}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Reads one or more kind 18 to 19 groups between kinds 20 and 21, each holding relevance,
	 * status and synchro stamp; any status other than NotValuated aborts with a RuntimeException.
	 */
	public final ArrayList SR_Rel_Status_Sync_Data() throws ParseException{
		String relevance = null;
		String valuated = null;
		String s = null;
		ArrayList  al = new ArrayList();
		jj_consume_token(20);
		label_13:
		while (true) {
			jj_consume_token(18);
			relevance = jj_consume_token(54).image.intern();
			jj_consume_token(23);
			valuated = jj_consume_token(54).image.intern();
			if (!"NotValuated".equals(valuated))
			{
				throw new RuntimeException("DBStatus on SR path item can only be 'NotValuated' in server input!!!");
			}
			jj_consume_token(23);
			switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
			case 54:
				// The stamp may be a kind 54 or kind 46 token; either is kept as text.
				s = jj_consume_token(54).image.intern();
				break;
			case 46:
				s = jj_consume_token(46).image.intern();
				break;
			default:
				jj_la1[40] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			al.add(new SemanticRelationship.SRTriplet(relevance, valuated, s));
			jj_consume_token(19);
			switch (((jj_ntk==-1)?jj_ntk():jj_ntk)) {
			case 18:

				break;
			default:
				jj_la1[41] = jj_gen;
				break label_13;
			}
		}
		jj_consume_token(21);
		{if (true) return  al;}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Returns the kind 54 token text unchanged; its length is not checked.
	 */
	public final String Uuid16() throws ParseException{
		Token t = null;
		t = jj_consume_token(54);
		{if (true) return t.image;}
		throw new Error("Missing return statement in function");
	}

	public WorkspaceQLParser(java.io.InputStream stream) {
		this(stream, null);
	}
	/**
	 * Each constructor and ReInit leaves the lookahead unpeeked, zeroes the consumed count and
	 * fills jj_la1 with -1, so no choice point matches the initial count in error reports. An
	 * unsupported encoding is rethrown as a RuntimeException.
	 */
	public WorkspaceQLParser(java.io.InputStream stream, String encoding) {
		try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
		token_source = new WorkspaceQLParserTokenManager(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 42; i++) jj_la1[i] = -1;
	}

	public void ReInit(java.io.InputStream stream) {
		ReInit(stream, null);
	}
	public void ReInit(java.io.InputStream stream, String encoding) {
		try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
		token_source.ReInit(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 42; i++) jj_la1[i] = -1;
	}

	public WorkspaceQLParser(java.io.Reader stream) {
		jj_input_stream = new SimpleCharStream(stream, 1, 1);
		token_source = new WorkspaceQLParserTokenManager(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 42; i++) jj_la1[i] = -1;
	}

	public void ReInit(java.io.Reader stream) {
		jj_input_stream.ReInit(stream, 1, 1);
		token_source.ReInit(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 42; i++) jj_la1[i] = -1;
	}

	/**
	 * Only the token source is set, so jj_input_stream stays unset with this constructor.
	 */
	public WorkspaceQLParser(WorkspaceQLParserTokenManager tm) {
		token_source = tm;
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 42; i++) jj_la1[i] = -1;
	}

	public void ReInit(WorkspaceQLParserTokenManager tm) {
		token_source = tm;
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 42; i++) jj_la1[i] = -1;
	}

	/**
	 * Reuses a token already fetched by lookahead when there is one. On a match it counts the
	 * token; on a mismatch it restores the previous token, records the expected kind and throws,
	 * so no input is consumed by a failed match.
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

	/**
	 * Advances unconditionally, whatever the token kind, and counts it like a successful consume.
	 */
	public final Token getNextToken() {
		if (token.next != null) token = token.next;
		else token = token.next = token_source.getNextToken();
		jj_ntk = -1;
		jj_gen++;
		return token;
	}

	/**
	 * Looks ahead without moving token: index 0 gives the current token, 1 the next, fetching and
	 * linking further tokens as needed.
	 */
	public final Token getToken(int index) {
		Token t = token;
		for (int i = 0; i < index; i++) {
		if (t.next != null) t = t.next;
		else t = t.next = token_source.getNextToken();
		}
		return t;
	}

	/**
	 * Stores both the peeked token in jj_nt and its kind in jj_ntk so repeated switches on the
	 * same position do not fetch again.
	 */
	private int jj_ntk() {
		if ((jj_nt=token.next) == null)
		return (jj_ntk = (token.next=token_source.getNextToken()).kind);
		else
		return (jj_ntk = jj_nt.kind);
	}

	private java.util.Vector jj_expentries = new java.util.Vector();
	private int[] jj_expentry;
	private int jj_kind = -1;
	/**
	 * One slot per choice point, holding the consumed-token count at which that choice last fell
	 * through.
	 */
	private final int[] jj_la1 = new int[42];
	static private int[] jj_la1_0;
	static private int[] jj_la1_1;
	static {
	   jj_la1_0();
	   jj_la1_1();
	}
	private static void jj_la1_0() {
	   jj_la1_0 = new int[] {0xf0000000,0x800000,0x40040,0x40,0x0,0x0,0x800000,0x40000,0x0,0x80,0x70000000,0x70000000,0x80000000,0x80000000,0x40000,0x800000,0x800000,0x40000,0x0,0x800000,0x0,0x0,0x40000,0x40000,0x0,0x300,0x400,0x1000000,0x800,0x800000,0x800000,0x14d300,0x0,0x800000,0x2000,0xc000,0x800000,0x800000,0x11000,0x20000,0x0,0x40000,};
	}
	private static void jj_la1_1() {
	   jj_la1_1 = new int[] {0xf,0x0,0x0,0x0,0x2000,0x800,0x0,0x0,0x1000,0x0,0x4,0x4,0xb,0xb,0x0,0x0,0x0,0x0,0x20,0x0,0xc0,0x10,0x0,0x0,0x10,0x0,0x400000,0x0,0x400000,0x0,0x0,0x3c4300,0x300,0x0,0x300,0x0,0x0,0x0,0x0,0x400000,0x404000,0x0,};
	}

  public final void enable_tracing() {
  }

  public final void disable_tracing() {
  }

  /**
   * Collects expected kinds from the failed match plus every choice point whose recorded count
   * equals the current count, meaning it fell through at this position. Bit j of the first table
   * marks kind j and bit j of the second marks kind 32+j, covering kinds 0 to 54.
   */
  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[55];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 42; i++) {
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
    for (int i = 0; i < 55; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    // Each expected kind becomes a one-element sequence, and tokenImage supplies the display text
    // for the message.
    return new ParseException(token, exptokseq, tokenImage);
  }

}
