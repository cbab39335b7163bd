/*
 * Parses a PLMQL save message and executes its statements against a Matrix context, writing
 * results into an output stream. parse handles one literal request itself; any other text goes to
 * parseNoSecurity, which builds a parser and calls init and then Start. Start reads an optional
 * context block, may open a transaction, parses the transaction header, the events block and every
 * statement into entries, then dispatches each entry by operation to create, update, delete,
 * import, detach, privilege or request handlers. The command object in _matrixPLMQL and the writer
 * in _SaveWriter are shared by all of these steps. Lookahead routines, expected-token tables and
 * error-report state at the end drive the recursive-descent matching.
 */
package com.calnera.plmql.parser.origin;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.ParserUtil;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.CRUDOption;
import com.calnera.plmql.cmd.ClassID;
import com.calnera.plmql.cmd.ImportEntry;
import com.calnera.plmql.cmd.InputEntry;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMQLEntry;
import com.calnera.plmql.cmd.RelationClassID;
import com.calnera.plmql.cmd.RequestEntry;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.history.itf.IPEvententryItf;
import com.calnera.plmql.cmd.navigation.OrRelationExpressionPredicate;
import com.calnera.plmql.cmd.navigation.QualityFilter;
import com.calnera.plmql.cmd.navigation.RelationExpressionPredicate;
import com.calnera.plmql.cmd.navigation.RelationExpressionPredicateImpl;
import com.calnera.plmql.cmd.navigation.ThenRelationExpressionPredicate;
import com.calnera.plmql.cmd.request.RequestPLMQL;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.save.SavePLMQL;
import com.calnera.plmql.cmd.save.SaveServices;
import com.calnera.plmql.cmd.srm.ImportPLMQL;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.ContextualLink.ContextualLink;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The parent type supplies init, _errorManager, the history and trigger switches and
 * computeEndOfMessage, none of which are declared here. The overrides below store and return the
 * command object and writer, so code in the parent and in this class reads the same two fields.
 */
public class PLMQLParser extends EditParserImpl implements PLMQLParserConstants {
	/**
	 * Maps an update's alias to its type name. parseUpdate2 replaces the whole map for each update
	 * statement and AttributeName reads it, so attribute names parsed after any update resolve
	 * their type through the most recent update's aliases.
	 */
	private HashMap typealias;
        /**
         * When true, every handler skips its service call and Start skips end and
         * writeTransactionParameters, while parsing still runs in full. It starts false.
         */
        private boolean noexecute = false;
	
	/**
	 * Writer handed to every save, import and request call; Start passes it to preProcess and
	 * postProcess as well.
	 */
	protected PLMDataSetSaveWriter _SaveWriter;
	/**
	 * Command object for the whole message. Start calls start, the parameter and transaction
	 * hooks, preProcess, end and postProcess on it, and each handler falls back to it when no
	 * mapping-specific service is built.
	 */
	protected SaveCorePLMQL _matrixPLMQL;
	/**
	 * Hint of the import statement being parsed. parseImport clears it before each statement, Hint
	 * sets it, and the value is copied into the ImportEntry that Start later reads back through
	 * getHint.
	 */
	protected String _Hint = null;
	
	// functional flags
	protected String _enforcedCEStamp = null;
	
	/**
	 * One name and value pair from the context block. parameter collects these while parsing so
	 * that Start can hand them to the command object after the transaction decision.
	 */
	static class ContextParam {
		final String key;
		final String val;
		
		ContextParam(String key, String val){
			this.key = key;
			this.val = val;
		}
	}
	
	/**
	 * Filled by parameter in source order and read once by Start; repeated names are kept and
	 * replayed in the order they were written.
	 */
	protected List<ContextParam> contextParamList = new ArrayList<ContextParam>();
	
	/**
	 * Factory hook for the parent type: builds a save command bound to the given context and
	 * writer.
	 */
	@Override
	protected SaveCorePLMQL newSaveCorePLMQL(Context context,PLMDataSetSaveWriter writer) throws MatrixException
	{
		return new SaveCorePLMQL(context,writer);
	}

	/**
	 * Stores the command object that Start and every handler use.
	 */
	@Override
	protected void setSaveCorePLMQL(SaveCorePLMQL plmql)
	{
		_matrixPLMQL = plmql;
	}

	@Override
	protected SaveCorePLMQL getSaveCorePLMQL()
	{
		return _matrixPLMQL;
	}
	
	/**
	 * Stores the writer that Start and every handler pass to the services.
	 */
	@Override
	protected void setPLMDataSetSaveWriter(PLMDataSetSaveWriter pds)
	{
		_SaveWriter = pds;		
	}
	
	@Override
	protected PLMDataSetSaveWriter getPLMDataSetSaveWriter()
	{
		return _SaveWriter;
	}

        /**
         * Entry point. The exact text GetSecurityContextIds is not parsed: the result is every
         * security context id of the context, each followed by a line feed, so ids A and B give
         * "A\nB\n". Any other text is parsed and executed by parseNoSecurity. A null string throws
         * NullPointerException at the equals test.
         */
        public static String parse(Context ctx, String plmql) throws MatrixException, IOException
        {
                if (plmql.equals("GetSecurityContextIds"))
                {
                        ctx.printTrace("PLM", "Processing special case: "+ plmql);
                        String result ="";
                        try {
                                PLMSecurityManager plmSm = new PLMSecurityManager( ctx );
                                Vector sec_ids = plmSm.getSecurityContextIds();
                                int size = sec_ids.size();
                                for (int sn=0; (sn < size); sn++)
                                {
                                        // Each element is cast to String; a non-String element
                                        // throws ClassCastException, which the SecurityException
                                        // handler below does not catch.
                                        result += (String) sec_ids.elementAt(sn);
                                        result += (char) 0x0a;
                                }
                        } catch (SecurityException e) {
                                // no security context ids: an empty result is returned
                        }
                        // The returned string is traced before it is returned, so it appears in
                        // the PLM trace even when empty.
                        ctx.printTrace("PLM", "GetSecurityContextIds returns the following string: " + result);
                        return result;
                }
                else
                {
                        return parseNoSecurity(ctx,plmql);
                }
        }

        /**
         * Uses a fresh parser per call, so no token, lookahead or alias state carries over between
         * messages. init runs before Start because Start uses the command object from its first
         * line. Output is collected in memory and returned as a string in the platform default
         * charset. A ParseException is rethrown as a MatrixException whose message starts with
         * "PLMQL:" and a newline; MatrixException and IOException pass through unchanged.
         */
        private static String parseNoSecurity(Context ctx, String plmql) throws MatrixException, IOException

	{
		try {
			StringReader strReader = new StringReader(plmql);
			PLMQLParser parser = new PLMQLParser(strReader);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			parser.init(ctx, bos);
			parser.Start(ctx, bos);

			return bos.toString();
		} catch (ParseException ex) {
			StringBuffer sb = new StringBuffer("PLMQL:\n");
			sb.append(ex.getMessage());
			throw new MatrixException(sb.toString());
		}
	}
	
	/**
	 * Handles one message in this order: optional context block, transaction opening, transaction
	 * header, events block, one or more statements, execution of all entries, then the end marker
	 * and end of input. Every statement is parsed before any entry is executed, so a syntax error
	 * in the last statement stops the message before any entry runs. Returns true only when
	 * preProcess and postProcess both succeed and the command object does not report a cancelled
	 * transaction.
	 */
	@Override
	public final boolean Start(Context ctx, OutputStream out) throws ParseException,MatrixException, IOException
	{
		// entryPlmIds receives only create, update, delete and import entries, the ones passed to
		// preProcess and postProcess; entryList receives every entry in source order and drives
		// execution.
		List entryPlmIds = new ArrayList();
		List<PLMQLEntry> entryList = new ArrayList<PLMQLEntry>();
		boolean result = true;
		
		// The command object is started before any token is read, so it is started even when the
		// input then fails to parse.
		_matrixPLMQL.start(ctx);

		// jj_ntk holds the kind of the next token, or -1 when it has not been fetched yet; every
		// switch in this class reads it this way. Kind 79 opens the context block. When any other
		// token follows, jj_la1[0] is stamped with the current generation so an error message at
		// this position can list kind 79 as expected.
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 79:
			jj_consume_token(79);
			context(_matrixPLMQL);
			break;
		default:
			jj_la1[0] = jj_gen;
			;
		}

		// A transaction is opened here only for import and save commands arriving outside an
		// active transaction; ctx.start receives the history and trigger switches plus the stamp
		// enforced by the context block, which may be null.
		if (_matrixPLMQL instanceof ImportPLMQL || _matrixPLMQL instanceof SavePLMQL) {
			// set cestamp for import
			if (!ctx.isTransactionActive()) {
				// we need to start a transaction if the input does not contains it
				ctx.start(true, _deActivateHistory, _deActivateTrigger, _enforcedCEStamp);

				// With no stamp from the context block, the command object gets the stamp
				// parameter with a null value. Its name is lower or upper case following the
				// dictionary's mapping mode, the same rule parameter uses when it recognises the
				// stamp.
				if (_enforcedCEStamp == null) {
					_matrixPLMQL.processPLMQLParameter(ctx, Initializer.getDictionary().isNoBasicMappingMode() ? "cestamp" : "CESTAMP", null);
				}
			}
			else {
				// A stamp can only be enforced when this method opens the transaction itself; with
				// one already active the message is rejected before any statement is read.
				if (_enforcedCEStamp != null) {
					throw new MatrixException("Cannot enforce cestamp value if transaction already opened");
				}
			}
		}

		// we need to process the params to the PLMQL command
		for (ContextParam param : contextParamList) {
			// When the context block carried the stamp, _enforcedCEStamp is set and the null call
			// above is skipped, so the command object only receives the parsed stamp here, after
			// the transaction exists.
			_matrixPLMQL.processPLMQLParameter(ctx, param.key, param.val);
		}

		// BeginTransaction first closes the context phase on the command object, so every context
		// parameter has to be handed over above before this call.
		BeginTransaction();
		
		// Optional events block; its userfacts and events are logged before any statement is
		// parsed or executed.
		BeginEvents();
		
		// Each pass consumes a leading statement keyword, parses one statement into an entry and
		// loops while the next token starts another. At least one statement is required: a body
		// that begins with any other token fails with a ParseException.
		savecmdloop:
		while (true) {
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 6:
				{
					jj_consume_token(6);
					// Import, update, create and delete entries go into both lists, so preProcess
					// and postProcess see them.
					ImportEntry ie=parseImport();
					entryList.add(ie);
					entryPlmIds.add(ie);
				}
				break;
			case 7:
				{
					jj_consume_token(7);
					// Detach, privilege-change and request entries are executed below but never
					// passed to preProcess or postProcess.
					PLMQLEntry de=ParseDetach();
					entryList.add(de);
				}
				break;
			case 8:
				{
					jj_consume_token(8);
					ImportEntry tcr=parseChangeRepoPriv();
					entryList.add(tcr);
				}
				break;
			case 9:
				{
					jj_consume_token(9);
					RequestEntry requestUrl=ParseRequestURLs();
					entryList.add(requestUrl);
				}
				break;
			case 10:
				{
					jj_consume_token(10);
					PLMQLEntry requestCestamp=ParseRequestCEStemp();
					entryList.add(requestCestamp);
				}
				break;
			case 86:
				{
					jj_consume_token(86);
					CRUDEntry ue=parseUpdate2();
					entryList.add(ue);
					entryPlmIds.add(ue);
				}
				break;
			case 87:
				{
					jj_consume_token(87);
					CRUDEntry ce=parseCreate2();
					entryList.add(ce);
					entryPlmIds.add(ce);
				}
				break;
			case 88:
				{
					jj_consume_token(88);
					CRUDEntry de=parseDelete2();
					entryList.add(de);
					entryPlmIds.add(de);
				}
				break;
			default:
				jj_la1[1] = jj_gen;
				// No token has kind -1, so this call always fails and itself throws the
				// ParseException built by generateParseException, listing every kind expected at
				// this position.
				jj_consume_token(-1);
				throw new ParseException();
			}
			// Lookahead only: the loop repeats when the next token is another statement keyword
			// and otherwise leaves that token for the closing markers.
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 86:
			case 87:
			case 88:
				;
				break;
			default:
				jj_la1[2] = jj_gen;
				break savecmdloop;
			}
		}
		
		// Class and relation-class identifiers may carry their logical and major ids as ordinary
		// attributes. Names and values are matched by position, so names (name, logicalid) with
		// values ('A', 'L1') set the lid of the entry's PLMID to L1; majorid sets the mid the same
		// way.
		if (entryList!=null){   
		 for (PLMQLEntry entry:entryList){
		  	if(entry.getPLMID() instanceof ClassID || entry.getPLMID() instanceof RelationClassID) {
		  		List attrName = entry.getAtbNames();
		  		List attrValue = entry.getAtbValues();
		  		if (attrName!=null)
		  	        for (int i=0,size=attrName.size();i<size;i++){
		  	        	 String name = ((SimpleAttribute)attrName.get(i)).getName();
		  	        	 if (name.equals("logicalid")) {
		  	        		 PLMID plmid = entry.getPLMID();
		  	        		 // The value is cast to String, which holds for quoted strings,
		  	        		 // numbers and the other token values Value returns as text; a list,
		  	        		 // PLMID or stamp value here would throw ClassCastException.
		  	        		 plmid.setLid((String)attrValue.get(i));		  	        		 
		  	        		 entry.setPlmId(plmid);
		  	        	 }
		  	        	 else if (name.equals("majorid")) {
		  	        		 PLMID plmid = entry.getPLMID();
		  	        		 plmid.setMid((String)attrValue.get(i));
		  	        		 entry.setPlmId(plmid);
		  	        	 }
		  	        }
		  	}
		 }
        }
		// result takes preProcess's answer. When it is false no entry is executed and end and
		// postProcess are skipped, but the end marker and end of input are still parsed below.
		if (result = _matrixPLMQL.preProcess(ctx, _SaveWriter, entryPlmIds))
		{
		    for (PLMQLEntry entry : entryList)
		    {
		    	String operation = entry.getOperation();
		    	
		    	// Propagate entries choose the action from their hint, compared ignoring case; a
		    	// hint other than create, update or delete leaves the entry unexecuted without any
		    	// error.
		    	if ("propagate".equalsIgnoreCase(operation)) {
		    		String h = entry.getHint();
	    			if ("create".equalsIgnoreCase(h)){
	    				Create(ctx, _SaveWriter, _matrixPLMQL, (CRUDEntry)entry);
	    			}
	    			else if ("update".equalsIgnoreCase(h)){
	    				Update(ctx, _SaveWriter, _matrixPLMQL, (CRUDEntry)entry);
	    			}
	    			else if ("delete".equalsIgnoreCase(h)){
	    				Delete(ctx, _SaveWriter, _matrixPLMQL, (CRUDEntry)entry);
	    			}
		    	}
		    	else if ("import".equalsIgnoreCase(operation)){
		    		// Without the new-import feature the whole entry goes to importPLMData. With
		    		// it, the hint set by parseImport picks Create, Update or Delete against the
		    		// import command, and a hint other than those three stops execution with an
		    		// invalid import statement error.
		    		if (!ActiveFeatures.isNewImport) {
		    		Import(ctx, _SaveWriter, _matrixPLMQL, (ImportEntry)entry);
		    		}
		    		else{
			    			String h = entry.getHint();
			    			if (h.equalsIgnoreCase("created"))
			    			{
			    				Create(ctx, _SaveWriter, (ImportPLMQL)_matrixPLMQL, (ImportEntry)entry);
			    			}
			    			else if (h.equalsIgnoreCase("updated"))
			    			{
			    				Update(ctx, _SaveWriter, (ImportPLMQL)_matrixPLMQL, (ImportEntry)entry);
			    			}
			    			else if (h.equalsIgnoreCase("deleted"))
			    			{
			    			Delete(ctx, _SaveWriter, (ImportPLMQL)_matrixPLMQL, (ImportEntry)entry);
			    			}
			    			else
				    				throw new MatrixException("invalid import statement");
		    		}
		    	}
		    	else if ("change_repoprivilege".equalsIgnoreCase(operation))
		    	{
		    		ChangeRepoPrivilege(ctx, _SaveWriter, _matrixPLMQL, (ImportEntry)entry);
		    	}
		    	else if ("detach".equalsIgnoreCase(operation)) {
		    		Detach(ctx, _SaveWriter, _matrixPLMQL, entry);
		    	}
		    	else if ("request_urls".equalsIgnoreCase(operation)) {
		    		RequestUrls(ctx, _SaveWriter, _matrixPLMQL, (RequestEntry)entry);
		    	}
		    	else if ("request_cestamp".equalsIgnoreCase(operation)) {
		    		RequestCESTAMP(ctx, _SaveWriter, _matrixPLMQL, entry);
		    	}
		    	else {
		    		// Any other operation stops execution with a MatrixException, leaving the
		    		// entries after it unexecuted.
		    		throw new MatrixException("Wrong cmd");
		    	}
		    }
		}
		
		// The end marker and end-of-message tokens are read only after execution, so trailing
		// syntax errors are reported after the entries have already been sent to the services.
		EndTransaction();
		consumeEndOfMessage();
		
		// end and writeTransactionParameters run only when preProcess succeeded and execution is
		// enabled.
		if(!noexecute && result){
			_matrixPLMQL.end(ctx);
			_matrixPLMQL.writeTransactionParameters(_SaveWriter);
		}
		
		// postProcess is skipped for a cancelled transaction, and the value returned below is
		// false in that case even when preProcess and postProcess both succeeded.
		if (result && !_matrixPLMQL.isTransactionCancelled()){
			result = _matrixPLMQL.postProcess(ctx,_SaveWriter,entryPlmIds);
		}
			
		// Result can also be updated based on isTransactionCancelled value
		return result && !_matrixPLMQL.isTransactionCancelled();
	}
	   
/*
	* PLMQL grammar for the block of events (userfacts and events).
*/
	final public void BeginEvents() throws ParseException,IOException, MatrixException {
		// Collects userfacts and events in source order. Kind 82 opens the block, kinds 84 and 85
		// start a userfact and an event, and at least one entry is required before the closing
		// tokens.
		ArrayList userfacts = new ArrayList();
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 82:
			jj_consume_token(82);
			jj_consume_token(59);
			begineventsloop:
			while (true) {
				EventEntry(userfacts);
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 84:
				case 85:
					;
					break;
				default:
					jj_la1[3] = jj_gen;
					break begineventsloop;
				}
			}
			// The list is logged only after the closing tokens parse, so a malformed block logs
			// nothing.
			EndBeginEvents(userfacts);
			break;
		default:
			jj_la1[4] = jj_gen;
			;
		}
	}

	/**
	 * Consumes the block's closing token pair and passes the whole list to the command object in
	 * one call.
	 */
	final public void EndBeginEvents(List userfacts) throws ParseException, MatrixException {
		jj_consume_token(83);
		jj_consume_token(59);
		_matrixPLMQL.logEvents(userfacts);
	}

	/**
	 * Dispatches on the next token to a userfact or a bare event, then requires the terminating
	 * kind 59 after each entry.
	 */
	final public void EventEntry(List userfacts) throws ParseException,IOException, MatrixException {
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 84:
			userfacts.add(Userfact());
			break;
		case 85:
			userfacts.add(Event());
			break;
		default:
			jj_la1[5] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		 jj_consume_token(59);
	}

	/**
	 * Parses a userfact: a quoted id, an optional block of name:value user data, then one or more
	 * events separated by kind 61. The id becomes that of the last event flagged as root; failing
	 * that the first event's id may be used, and a userfact left with a null or empty id throws
	 * MatrixException.
	 */
	final public IPEvententryItf Userfact() throws ParseException, MatrixException {
		IPEvent rootEvent = null;
		Token t = null;
		Token t1 = null;
		Token t2 = null;
		Token t3 = null;
		Token t4 = null;
		StringBuffer userbuf = new StringBuffer();
		jj_consume_token(84);
		t = jj_consume_token(113);
		// Drops the first and last character of the quoted token, so a five-character image keeps
		// its middle three characters as the id.
		String usrfactid=t.image.substring(1,t.image.length()-1);
		IPUserfact usrfact = new IPUserfact(usrfactid);
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 90:
			jj_consume_token(90);
			jj_consume_token(55);
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 113:
				t1 = jj_consume_token(113);
				// Token images are appended as written, quotes included. Entries 'k1':'v1' and
				// k2:5 become the single string 'k1':'v1', k2:5, with a colon between name and
				// value and a comma and space between entries.
				userbuf.append(t1.image);
				break;
			case 115:
				t2 = jj_consume_token(115);
				userbuf.append(t2.image);
				break;
			default:
				jj_la1[6] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			jj_consume_token(60);
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 113:
				t1 = jj_consume_token(113);
				userbuf.append(":"+t1.image);
				break;
			case 115:
				t2 = jj_consume_token(115);
				userbuf.append(":"+t2.image);
				break;
			case 99:
				t3 = jj_consume_token(99);
				userbuf.append(":"+t3.image);
				break;
			case 100:
				t4 = jj_consume_token(100);
				userbuf.append(":"+t4.image);
				break;
			case 104:
				t = jj_consume_token(104);
				userbuf.append(":"+t.image);
				break;
			default:
				jj_la1[7] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			userfactu:
			while (true) {
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 61:
					;
					break;
				default:
					jj_la1[8] = jj_gen;
					break userfactu;
				}
				jj_consume_token(61);
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 113:
					t1 = jj_consume_token(113);
					userbuf.append(", "+t1.image);
					break;
				case 115:
					t2 = jj_consume_token(115);
					userbuf.append(", "+t2.image);
					break;
				default:
					jj_la1[9] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
				}
				jj_consume_token(60);
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 113:
					t1 = jj_consume_token(113);
					userbuf.append(":"+t1.image);
					break;
				case 115:
					t2 = jj_consume_token(115);
					userbuf.append(":"+t2.image);
					break;
				case 99:
					t3 = jj_consume_token(99);
					userbuf.append(":"+t3.image);
					break;
				case 100:
					t4 = jj_consume_token(100);
					userbuf.append(":"+t4.image);
					break;
				case 104:
					t = jj_consume_token(104);
					userbuf.append(":"+t.image);
					break;
				default:
					jj_la1[10] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
				}
			}
			jj_consume_token(56);
			// Join the entries as abbrevia1:root1, abbrevia2:root2 into one string
			usrfact.setUserData(userbuf.toString());
			break;
		default:
			jj_la1[11] = jj_gen;
			;
		}
		jj_consume_token(60);
		rootEvent=Event();
		// A later root-flagged event overrides an earlier one, so with two root events the second
		// one's id wins.
		if (rootEvent.getRoot()){
			usrfact.setId(rootEvent.getEventId());}
		usrfact.addEvent(rootEvent);
		EventAssoc:
			while (true) {
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 61:
					IPEvent assocEvent = null; 	
					jj_consume_token(61);
				    	assocEvent=Event();
				    	if (assocEvent.getRoot()){
				    		usrfact.setId(assocEvent.getEventId());}
					 usrfact.addEvent(assocEvent);
					break;
				default:
					jj_la1[12] = jj_gen;
					break EventAssoc;
				}
			}
			// If there is no rootEvent flag set then take the id of the first event
			String id = usrfact.getId();
			// Falls back to the first parsed event's id when the root flags produced none.
			if ((id==null)||(id.equals(""))&&((usrfact.getEvents().size())==1)){
				id = ((IPEvent)(usrfact.getEvents()).get(0)).getEventId();
				usrfact.setId(id);
			}
			// Now check whether there is an rootelement or not if not then
			// raise an Exception
			if ((id==null)||id.equals("")){
				throw new MatrixException("Userfact imported without Root Event!");	
			}
			return usrfact;
	}

	/**
	 * Parses one event: a bracketed id token, an optional root marker, an action keyword or a free
	 * word, the target identifier, and an optional block of name:value properties. The properties
	 * map compares names ignoring case, so a repeated name in another case replaces the earlier
	 * value while keeping the first spelling as key.
	 */
	final public IPEvent Event() throws ParseException {
		IPEvent event = null;
		Token t = null;
		Token t1 = null;
		Token t2 = null;
		Token t3 = null;
		boolean rootEvent=false;
		Token t5 = null;
		Token t6 = null;
		Token t7 = null;
		String alias = null;
		String propValue = null; 
		Map symbPropMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		PLMID plmid = null;
		jj_consume_token(85);
		t = jj_consume_token(108);
		// Drops two leading characters and the last one; every kind-108 token in this class is
		// sliced this way, so a ten-character image keeps characters 2 to 8.
		String id=t.image.substring(2,t.image.length()-1);
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 92:
			jj_consume_token(92);
			rootEvent=true;
			break;
		default:
			jj_la1[13] = jj_gen;
			;
		}
		String type=null;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 86:
			jj_consume_token(86);
			// The four action keywords map to fixed upper-case names; any other word token is kept
			// exactly as written.
			type="UPDATE";
			break;
		case 87:
			jj_consume_token(87);
			type="CREATE";
			break;
		case 88:
			jj_consume_token(88);
			type="DELETE";
			break;
		case 89:
			jj_consume_token(89);
			type="MODIFIEDUNDERCORRECTION";
			break;
		case 115:
			t3 = jj_consume_token(115);
			type=t3.image;
			break;
		default:
			jj_la1[14] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		// The target must be a physical id or PLMID token; the description form accepted by
		// PhysicalOrPlmId is not allowed here.
		plmid=SimplePlmId();
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 91:
			jj_consume_token(91);
			jj_consume_token(55);
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 113:
				t6 = jj_consume_token(113);
				 	    	 // Quoted names and values lose their outer quotes only; doubled
				 	    	 // quotes inside are kept, unlike Value, which also unescapes them.
				 	    	 alias=t6.image.substring(1,t6.image.length()-1);
				break;
			case 115:
				t7 = jj_consume_token(115);
				alias=t7.image;
				break;
			default:
				jj_la1[15] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			jj_consume_token(60);
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 113:
				t6 = jj_consume_token(113);
				 	    	 propValue=t6.image.substring(1,t6.image.length()-1);
				break;
			case 115:
				t7 = jj_consume_token(115);
				propValue=t7.image;
				break;
			case 99:
				t5 = jj_consume_token(99);
				propValue=t5.image;
				break;
			case 100:
				t1 = jj_consume_token(100);
				propValue=t1.image;
				break;
			case 104:
				t2 = jj_consume_token(104);
				propValue=t2.image;
				break;
			case 13:
			case 14:
				// A stamp value is parsed into a CEStamp and stored as the string CEStampWriter
				// produces, so properties keep a normalised stamp text.
				CEStamp Stamp = Cestamp();
				propValue=CEStampWriter.toString(Stamp);
				break;
			default:
				jj_la1[16] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			// A repeated property name overwrites the earlier value, so only the last value for a
			// name is kept.
			symbPropMap.put(alias, propValue);
			SymbPropListImp:
				while (true) {
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 61:
						;
						break;
					default:
						jj_la1[17] = jj_gen;
						break SymbPropListImp;
					}
					jj_consume_token(61);
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 113:
						t6 = jj_consume_token(113);
							  alias=t6.image.substring(1,t6.image.length()-1);
						break;
					case 115:
						t7 = jj_consume_token(115);
						alias=t7.image;
						break;
					default:
						jj_la1[18] = jj_gen;
						jj_consume_token(-1);
						throw new ParseException();
					}
					jj_consume_token(60);
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 113:
						t6 = jj_consume_token(113);
							  propValue=t6.image.substring(1,t6.image.length()-1);
						break;
					case 115:
						t7 = jj_consume_token(115);
						propValue=t7.image;
						break;
					case 99:
						t5 = jj_consume_token(99);
						propValue=t5.image;
						break;
					case 100:
						t1 = jj_consume_token(100);
						propValue=t1.image;
						break;
					case 104:
						t2 = jj_consume_token(104);
						propValue=t2.image;
						break;
					case 13:
					case 14:
						CEStamp Stamp = Cestamp();
						propValue=CEStampWriter.toString(Stamp);
						break;
					default:
						jj_la1[19] = jj_gen;
						jj_consume_token(-1);
						throw new ParseException();
					}
					symbPropMap.put(alias, propValue);
				}
				jj_consume_token(56);
				break;
		default:
			jj_la1[20] = jj_gen;
			;
		}
		// The properties map is attached even when no property block was given, in which case it
		// is empty.
		event=new IPEvent(id,plmid,type);
		event.addInDataAsStream(symbPropMap);
		event.setRoot(rootEvent);
		return event;
	}

	/**
	 * Closes the context phase and clears transaction parameters on the command object whether or
	 * not a header follows. With kind 80 present, an optional kind 94 part takes either kind 11 or
	 * a parameter list, then the terminator; endBeginTransaction is called only when the header is
	 * present.
	 */
	final public void BeginTransaction() throws ParseException,IOException, MatrixException {
		_matrixPLMQL.endProcessContext();
		
		_matrixPLMQL.resetTransactionParameters();

		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 80:
			jj_consume_token(80);
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 94:
				jj_consume_token(94);
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 11:
					jj_consume_token(11);
					break;
				default:
					jj_la1[21] = jj_gen;
					// Any token other than kind 11 goes to TransactionParameters, which also
					// accepts nothing, so the header may end right after kind 94.
					TransactionParameters();
				}
				break;
			default:
				jj_la1[22] = jj_gen;
				;
			}
			jj_consume_token(59);
			EndBeginTransaction();
			break;
		default:
			jj_la1[23] = jj_gen;
			;
		}
	}

	/**
	 * Tells the command object that the header has been read, after every transaction parameter
	 * was applied.
	 */
	final public void EndBeginTransaction() throws ParseException,IOException, MatrixException {
		_matrixPLMQL.endBeginTransaction();
	}

	/**
	 * Reads a delimited list of name=value pairs separated by kind 61. Each pair is applied to the
	 * command object as soon as it is read, so a syntax error midway leaves the earlier pairs
	 * applied.
	 */
	final public void TransactionParameters() throws ParseException {
		/*
* Parser for the parameters of a BEGIN_TRANSACTION statement.
*/
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 55:
			jj_consume_token(55);
			TransactionParameter();
			paramwhileloop:
			while (true) {
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 61:
					;
					break;
				default:
					jj_la1[24] = jj_gen;
					break paramwhileloop;
				}
				jj_consume_token(61);
				TransactionParameter();
			}
			jj_consume_token(56);
			break;
		default:
			jj_la1[25] = jj_gen;
			;
		}
	}

	final public void TransactionParameter() throws ParseException
	{
		Token t,v=null;
		t=name();
		jj_consume_token(64);
		v=value();
		// The value loses its outer quotes and each doubled single quote becomes one, so 'it''s'
		// is stored as it's.
		_matrixPLMQL.processTransactionParameter(t.image, StringUtils.replaceAll(v.image.substring(1,v.image.length()-1), "''", "'"));
	}

	/**
	 * The end marker is optional; when present, the terminator must follow it.
	 */
	final public void EndTransaction() throws ParseException {
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 81:
			jj_consume_token(81);
			jj_consume_token(59);
			break;
		default:
			jj_la1[26] = jj_gen;
			;
		}
	}

	/**
	 * Kind 12 followed by the terminator turns directG0 on. Token kind 0 must come next, so any
	 * statement or token after the end is a ParseException; only then does computeEndOfMessage
	 * run.
	 */
	final public void consumeEndOfMessage() throws ParseException, IOException {
		/*
* After a PLMQL cmd, there should be control chars for direct G0 mode, then a \0
*/
		boolean directG0=false;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 12:
			jj_consume_token(12);
			jj_consume_token(59);
			directG0=true;
			break;
		default:
			jj_la1[27] = jj_gen;
			;
		}
		jj_consume_token(0);
		computeEndOfMessage(directG0);
	}

	/**
	 * The context block is a parameter set followed by the terminator.
	 */
	final public void context(MatrixPLMQL socket) throws ParseException {
		parameters(socket);
		jj_consume_token(59);
	}

	/**
	 * Accepts either a delimited list of parameters separated by kind 61 or the single kind-11
	 * token for an empty set; any other token is a ParseException.
	 */
	final public void parameters(MatrixPLMQL socket) throws ParseException {
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 55:
			jj_consume_token(55);
			parameter(socket);
			parameterswhileloop:
			while (true) {
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 61:
					;
					break;
				default:
					jj_la1[28] = jj_gen;
					break parameterswhileloop;
				}
				jj_consume_token(61);
				parameter(socket);
			}
			jj_consume_token(56);
			break;
		case 11:
			jj_consume_token(11);
			break;
		default:
			jj_la1[29] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * With a null socket the pair is parsed and dropped. The stamp parameter, matched
	 * case-sensitively as cestamp or CESTAMP by the dictionary's mapping mode, is read into a
	 * CEStamp and rewritten in canonical form; that form is stored both in the list and in
	 * _enforcedCEStamp, which Start uses when opening the transaction.
	 */
	final public void parameter(MatrixPLMQL socket) throws ParseException {
		Token name=null,value=null;
		name=name();
		jj_consume_token(64);
		value=value();
		if (socket != null)
		{
			String val = StringUtils.replaceAll(value.image.substring(1,value.image.length()-1), "''", "'");
			boolean isCESTAMP = (Initializer.getDictionary().isNoBasicMappingMode() ? "cestamp" : "CESTAMP").equals(name.image);
			if (isCESTAMP) {
				val = _enforcedCEStamp = CEStampWriter.toString(CEStampWriter.readCEStamp(val));
			}
			// Parameters are only collected here; Start hands them to the command object later,
			// after the transaction decision.
			contextParamList.add(new ContextParam(name.image, val));
		}
	}

	/**
	 * Names are plain word tokens, returned with their image unchanged.
	 */
	final public Token name() throws ParseException{
		Token t=null;
		t = jj_consume_token(115);
		return t;

	}

	/**
	 * Values must be kind-113 tokens; callers strip the quotes and unescape the image.
	 */
	final public Token value() throws ParseException{
		Token t = jj_consume_token(113);
		return t;
	}

	/**
	 * Kind 14 wraps a single value and builds a CEStamp from it; the value must parse to a String
	 * or the cast fails. Kind 13 is refused with a RuntimeException, not a ParseException, so it
	 * escapes the PLMQL: rewrapping in parseNoSecurity.
	 */
	final public CEStamp Cestamp() throws ParseException {
		CEStamp cestamp = null;
		String strvalue = null; 
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 14:
			jj_consume_token(14);
			jj_consume_token(55);
			strvalue=(String)Value();
			jj_consume_token(56);
			cestamp = new CEStamp(strvalue);
			break;
		case 13:
			jj_consume_token(13);
			throw new RuntimeException("CESv0 are no more supported!!!");
		default:
			jj_la1[30] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		{if (true) return cestamp;}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Executes a create entry. Connect targets from, to, fromrel and torel are appended as extra
	 * name and value pairs, then the entry goes to the SaveServices built from the type's mapping
	 * or, for unicorn types on a compliant server or when no service is built, to the command
	 * object. An unknown type or a type without mapping posts a global error and returns without
	 * throwing, so Start goes on with the next entry.
	 */
	final public void Create(Context context,PLMDataSetSaveWriter pds,MatrixPLMQL socket, CRUDEntry entry) throws ParseException, MatrixException, IOException {
		String typename = entry.getTypename();
		List atbNames = entry.getAtbNames();
		List atbValues = entry.getAtbValues();
		List extNames = entry.getExtNames();
		String s1=null;
		String s2=null;
		// If connect is set then "from"/"to" should be moved to attribute names
		s1 = entry.getConnect("from");
		s2 = entry.getConnect("to");
		String s3=null;
		String s4=null;
		// Connect pairs are added after the parsed attributes, so with two declared attributes and
		// both from and to set, the lists hold four names and four values, the connects at
		// positions 2 and 3.
		if (s1!=null) {
			atbNames.add("from");
			atbValues.add(s1);
		}
		if (s2!=null) {
			atbNames.add("to");
			atbValues.add(s2);
		}
		s3 = entry.getConnect("fromrel");
		s4 = entry.getConnect("torel");
		if (s3!=null) {
			atbNames.add("fromrel");
			atbValues.add(s3);
		}
		if (s4!=null) {
			atbNames.add("torel");
			atbValues.add(s4);
		}
		if (!noexecute) {
                        SaveServices saveServices = null;
                        // Unicorn types on a compliant server need no dictionary or mapping lookup
                        // and go straight to the command object.
                        if(IPLMDicoServices.isUnicornCompliantServer && IPLMDicoServices.isUnicorn(context, typename))
                        {
                                //Nothing to prepare
                        }
                        else
                        {
                            IVPLMCoreDictionary dico = VPLMCoreDictionaryFactory.createInstance().getDictionary();
                            // The type is resolved in the PLM dictionary first and its mapping
                            // second, each failure posting its own message.
                            IVPLMCoreDictionaryType dicotype = PLMDicoServices.PLMType2dicoType(typename);
                            if (dicotype == null)
                            {
                                _errorManager.PostGlobalError("Input error : Type '" + typename + "' was not found in PLM Dictionary.");
                                return;
                            }
                            MappingManager mappingmgr = MappingManager.getMappingManager(dico);
                            Mapping _RelMapping = mappingmgr.getEntityMapping(dicotype);
                            if ( _RelMapping == null )
                            {
                                _errorManager.PostGlobalError("Input error : Mapping for Type '" + typename + "' was not found.");
                                return;
                            }
                            // The mapping is cast to Mapping_VPLM_ENTITY, so a mapping of another
                            // class throws ClassCastException here.
                            saveServices = (_RelMapping != null) ? (SaveServices)(((Mapping_VPLM_ENTITY)_RelMapping).makeInstance("SaveServices")) : null;
                        }
			// Without a mapping service the command object itself is cast to SaveServices, so it
			// must implement that type.
			if (saveServices != null) {
				((SaveServices)saveServices).create(context, pds, entry);
			}
			else {
				((SaveServices)socket).create(context, pds, entry);
			}
		}
	}

 	/**
 	 * Parses a create: type, optional connect clauses, a delimited attribute name list, then
 	 * VALUES with one or more value groups, any number of extension clauses, optional return
 	 * attributes and optional event ids, then the terminator. Every name and return attribute gets
 	 * the statement's type. Values from all groups go into one flat list, so two groups of two
 	 * values give four values against two names.
 	 */
 	final public CRUDEntry parseCreate2() throws ParseException,ParseException, IOException {
		CRUDEntry ce;
		String typenamekey=null;
		ArrayList atbnames = new ArrayList();
		ArrayList atbvalues = new ArrayList();
		LinkedList extNames = new LinkedList();
		// connect keys ("from", "to", "fromrel", "torel" or attribute names)
		// mapped to the physical ids to connect
		HashMap connects = new HashMap(6);
		// indicate the return attributes to retrieve
		// from the created elements
		ArrayList returnAttributes = new ArrayList();
		StringBuffer eventIDs = new StringBuffer();
		// Parse StartPart
		typenamekey=TypeName();
		// Connect targets are resolved while parsing and only their physical ids are stored, keyed
		// by connect name.
		parseConnect(connects,typenamekey);
		jj_consume_token(55);
		// parse list of attributes
		SimpleAttribute attribute = AttributeStem();
		attribute.setTypeName(typenamekey);
		atbnames.add(attribute);
		l0:
			while (true) {
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 61:
					;
					break;
				default:
					jj_la1[31] = jj_gen;
					break l0;
				}
				jj_consume_token(61);
				attribute = AttributeStem();
				attribute.setTypeName(typenamekey);
				atbnames.add(attribute);
			}
		jj_consume_token(56);
		// Parse VALUES part
		jj_consume_token(15);
		// At least one value group is required; the loop continues while the next token opens
		// another group.
		l2:
			while (true) {
				jj_consume_token(55);
				atbvalues.add(Value());
				l1:
					while (true) {
						switch (jj_ntk==-1?jj_ntk():jj_ntk) {
						case 61:
							;
							break;
						default:
							jj_la1[32] = jj_gen;
							break l1;
						}
						jj_consume_token(61);
						atbvalues.add(Value());
					}
				jj_consume_token(56);
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 55:
					;
					break;
				default:
					jj_la1[33] = jj_gen;
					break l2;
				}
			}
		// EXTENSIONS PART
		l3:
			while (true) {
				// Each kind-51 clause appends to the same extension list, so repeated clauses
				// accumulate in source order.
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 51:
					;
					break;
				default:
					jj_la1[34] = jj_gen;
					break l3;
				}
				jj_consume_token(51);
				Extensions(extNames);
			}
		// RETURN ATTRIBUTES PART
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 78:
			jj_consume_token(78);
			attribute = AttributeStem();
			attribute.setTypeName(typenamekey);
			returnAttributes.add(attribute);
			l6:
				while (true) {
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 61:
						;
						break;
					default:
						jj_la1[35] = jj_gen;
						break l6;
					}
					jj_consume_token(61);
					attribute = AttributeStem();
					attribute.setTypeName(typenamekey);
					returnAttributes.add(attribute);
				}
			break;
		default:
			jj_la1[36] = jj_gen;
			;
		}
		// IDENTIFICATION PART TO ENTER EVENT IDENTIFIER
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 93:
			jj_consume_token(93);
			Token t = jj_consume_token(108);
			// Event ids are sliced like Event's id and joined with commas, so ids E1 and E2 give
			// E1,E2; without the clause the stored id is the empty string.
			String s=t.image.substring(2,t.image.length()-1);
			eventIDs.append(s);
			l8:
				while (true) {
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 61:
						;
						break;
					default:
						jj_la1[37] = jj_gen;
						break l8;
					}
					jj_consume_token(61);
					t = jj_consume_token(108);
					s=t.image.substring(2,t.image.length()-1);
					eventIDs.append(","+s);
				}
			break;
		default:
			jj_la1[38] = jj_gen;
			;
		}
		jj_consume_token(59);
		ce = new CRUDEntry("Create",typenamekey,atbnames,atbvalues,extNames);
		ce.setConnect(connects);
		ce.setReturnAttributes(returnAttributes);
		ce.setEventID(eventIDs.toString());
		return ce;
	}

	/**
	 * Reads one or more extensions separated by kind 61 into the given list.
	 */
	final public void Extensions(List extensions) throws ParseException,ParseException, IOException {
		interfaceOrExtension(extensions);
		al:
			while (true) {
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 61:
					;
					break;
				default:
					jj_la1[39] = jj_gen;
					break al;
				}
				jj_consume_token(61);
				interfaceOrExtension(extensions);
			}
	}

	/*
* extension(m1Extension) | m1Interface
*/
	final public void interfaceOrExtension(List extensions) throws ParseException {
		// Extensions are stored as their type name and interfaces with the prefix Interface/, so
		// both share one list and stay distinguishable.
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 97:
			extensions.add(extension());
			break;
		case 98:
			String interfaceName = m1Interface();
			extensions.add("Interface/" + interfaceName); 
			break;
		default:
			jj_la1[40] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * After kind 97, reads a type name inside a delimiter pair; the result has TypeName's Class/,
	 * RelationClass/ or slash-joined form.
	 */
	final public String extension() throws ParseException {		
		jj_consume_token(97);
		jj_consume_token(55);
		String sType = TypeName();
		jj_consume_token(56);
		return sType;
	}

	/**
	 * Returns the dictionary name between kinds 57 and 58, unescaped when it was written in the
	 * quoted form.
	 */
	final public String m1Interface() throws ParseException {		
		String extensionname;
		jj_consume_token(98);
		jj_consume_token(57);

		extensionname = dicNameElem();

		jj_consume_token(58);
		return extensionname;
	}

	/*
* Attribute handling Attribute name for update
*/
	final public void UpdateClauseSet(ArrayList attrnames,ArrayList attrvalues) throws ParseException {
		// Each name=value pair adds to both lists at the same index, keeping names and values
		// aligned by position.
		jj_consume_token(16);
		attrnames.add(AttributeName());
		jj_consume_token(64);
		attrvalues.add(Value());
		l9:
			while (true) {
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 61:
					;
					break;
				default:
					jj_la1[41] = jj_gen;
					break l9;
				}
				jj_consume_token(61);
				attrnames.add(AttributeName());
				jj_consume_token(64);
				attrvalues.add(Value());
			}
	}

	/**
	 * Parses a where clause: an attribute name that is not kept, the identifier and an optional
	 * stamp after kind 95.
	 */
	final public void UpdateClauseWhere(PLMID plmid,CEStamp cestamp) throws ParseException{
		jj_consume_token(17);
		AttributeName();
		jj_consume_token(64);
		plmid = SimplePlmId();
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 95:
			jj_consume_token(95);
			cestamp = (CEStamp) Value();
			break;
		default:
			jj_la1[42] = jj_gen;
			;
		}
	}

	/**
	 * Same dispatch as Create without connect handling; here the compliant-server shortcut tests
	 * isCBPType instead of isUnicorn. Errors for an unknown type or missing mapping are posted,
	 * not thrown.
	 */
	final public void Update(Context context,PLMDataSetSaveWriter pds,MatrixPLMQL socket, CRUDEntry entry) throws ParseException, MatrixException, IOException {
		String typename = entry.getTypename();
		List atbNames = entry.getAtbNames();
		List atbValues = entry.getAtbValues();
		List extNames = entry.getExtNames();
		List extNamesDeleted = entry.getExtNamesDeleted();
		PLMID plmid = entry.getPLMID();
		CEStamp cestamp = entry.getCEStamp();
		CRUDOption options= entry.getOptionList();
		if (!noexecute) {
            SaveServices saveServices = null;
            if(IPLMDicoServices.isUnicornCompliantServer && IPLMDicoServices.isCBPType(context, typename))
            {
                    //Nothing to prepare
            }
            else
            {
                IVPLMCoreDictionary dico = VPLMCoreDictionaryFactory.createInstance().getDictionary();
                IVPLMCoreDictionaryType dicotype = PLMDicoServices.PLMType2dicoType(typename);
                if (dicotype == null)
                {
                    _errorManager.PostGlobalError("Input error : Type '" + typename + "' was not found in PLM Dictionary.");
                    return;
                }
                MappingManager mappingmgr = MappingManager.getMappingManager(dico);
                Mapping _RelMapping = mappingmgr.getEntityMapping(dicotype);
                if ( _RelMapping == null )
                {
                    _errorManager.PostGlobalError("Input error : Mapping for Type '" + typename + "' was not found.");
                    return;
                }
                saveServices = (_RelMapping != null) ? (SaveServices)(((Mapping_VPLM_ENTITY)_RelMapping).makeInstance("SaveServices")) : null;
            }
			if (saveServices != null) {
				((SaveServices)saveServices).update(context, pds, entry);
			}
			else {
				((SaveServices)socket).update(context, pds, entry);
			}
		}
	}

	/**
	 * Parses an update: type, optional alias, then either a SET list followed by the where clause
	 * or the where clause alone, each followed by added and removed extensions, then an optional
	 * keep-previous-state flag, return attributes and event ids. The alias map is rebuilt with
	 * this statement's alias, or the empty string when none is given, so with no alias unprefixed
	 * attribute names resolve to this type.
	 */
	final public CRUDEntry parseUpdate2() throws ParseException, IOException {
		CRUDEntry ue;
		String typenamekey=null;
		String aliaskey="";
		ArrayList atbnames = new ArrayList();
		ArrayList atbvalues = new ArrayList();
		PLMID plmid = null;
		CEStamp cestamp = null;
		LinkedList extNames = new LinkedList();
		LinkedList extNamesDeleted = new LinkedList();
		ArrayList returnAttributes = new ArrayList();
		CRUDOption option = new CRUDOption();
		StringBuffer eventIDs = new StringBuffer();

		typenamekey=TypeName();

		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 115:
			jj_consume_token(115);
			// token is the word just consumed, so its image is the alias.
			aliaskey = token.image;
			break;
		default:
			jj_la1[43] = jj_gen;
			;
		}

		// A new map per statement keeps aliases from leaking between updates, but the map stays in
		// place afterwards, so later statements' AttributeName calls still read it.
		typealias = new HashMap();
		typealias.put(aliaskey, typenamekey);

		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 16:
			UpdateClauseSet(atbnames, atbvalues);
			jj_consume_token(17);
			AttributeName();
			jj_consume_token(64);
			// The where clause's attribute name is parsed and discarded; only the identifier after
			// kind 64 is kept.
			plmid=PhysicalOrPlmId(typenamekey);
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 95:
				jj_consume_token(95);
				cestamp = (CEStamp) Value();
				break;
			default:
				jj_la1[44] = jj_gen;
				;
			}
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 51:
				jj_consume_token(51);
				Extensions(extNames);
				break;
			default:
				jj_la1[45] = jj_gen;
				;
			}
			// Removed extensions
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 52:
				jj_consume_token(52);
				Extensions(extNamesDeleted);
				break;
			default:
				jj_la1[46] = jj_gen;
				;
			}
			break;
		case 17:
			jj_consume_token(17);
			AttributeName();
			jj_consume_token(64);
			plmid=PhysicalOrPlmId(typenamekey);
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 95:
				jj_consume_token(95);
				cestamp = (CEStamp) Value();
				break;
			default:
				jj_la1[47] = jj_gen;
				;
			}
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 51:
			case 52:
				// Without a SET list the extension clauses come as additions optionally followed
				// by removals, or removals alone.
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 51:
					jj_consume_token(51);
					Extensions(extNames);
					// Removed extensions
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 52:
						jj_consume_token(52);
						Extensions(extNamesDeleted);
						break;
					default:
						jj_la1[48] = jj_gen;
						;
					}
					break;
				case 52:
					jj_consume_token(52);
					Extensions(extNamesDeleted);
					break;
				default:
					jj_la1[49] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
				}
				break;
			default:
				jj_la1[50] = jj_gen;
				;
			}
			break;
		default:
			jj_la1[51] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 112:
			jj_consume_token(112);
			// Kind 112 turns on keep-previous-state in the entry's options; otherwise the options
			// stay as constructed.
			option.setKeep_previous_state(true);
			break;
		default:
			jj_la1[52] = jj_gen;
			;
		}
		// RETURN ATTRIBUTES PART
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 78:
			jj_consume_token(78);
			SimpleAttribute attribute = AttributeStem();
			attribute.setTypeName(typenamekey);
			returnAttributes.add(attribute);
			l11:
				while (true) {
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 61:
						;
						break;
					default:
						jj_la1[53] = jj_gen;
						break l11;
					}
					jj_consume_token(61);
					attribute = AttributeStem();
					attribute.setTypeName(typenamekey);
					returnAttributes.add(attribute);
				}
			break;
		default:
			jj_la1[54] = jj_gen;
			;
		}

		// IDENTIFICATION PART TO ENTER EVENT IDENTIFIER
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 93:
			jj_consume_token(93);
			Token t = jj_consume_token(108);
			String s=t.image.substring(2,t.image.length()-1);
			eventIDs.append(s);
			l13:
				while (true) {
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 61:
						;
						break;
					default:
						jj_la1[55] = jj_gen;
						break l13;
					}
					jj_consume_token(61);
					t = jj_consume_token(108);
					s=t.image.substring(2,t.image.length()-1);
					eventIDs.append(","+s);
				}
			break;
		default:
			jj_la1[56] = jj_gen;
			;
		}
		jj_consume_token(59);
		ue = new CRUDEntry("Update",typenamekey,atbnames,atbvalues,extNames,extNamesDeleted,
				plmid,cestamp,option);
		ue.setReturnAttributes(returnAttributes);
		ue.setEventID(eventIDs.toString());
		return ue;
	}

	/**
	 * Parses a delete: after kind 18 a type and an optional alias that is consumed and not
	 * recorded, the where clause with identifier and optional stamp, optional return attributes
	 * and event ids. The entry carries no attribute lists.
	 */
	final public CRUDEntry parseDelete2() throws ParseException,  IOException {
		CRUDEntry de;
		String typenamekey=null;
		ArrayList returnAttributes = new ArrayList();
		PLMID plmid = null;
		CEStamp cestamp = null;
		StringBuffer eventIDs = new StringBuffer();
		jj_consume_token(18);
		typenamekey=TypeName();
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 115:
			jj_consume_token(115);
			break;
		default:
			jj_la1[57] = jj_gen;
			;
		}
		jj_consume_token(17);
		AttributeName();
		jj_consume_token(64);
		plmid=PhysicalOrPlmId(typenamekey);
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 95:
			jj_consume_token(95);
			cestamp = (CEStamp) Value();
			break;
		default:
			jj_la1[58] = jj_gen;
			;
		}
		// RETURN ATTRIBUTES PART
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 78:
			jj_consume_token(78);
			SimpleAttribute returnattri = AttributeStem();
			returnattri.setTypeName(typenamekey);
			returnAttributes.add(returnattri);
			l16:
				while (true) {
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 61:
						;
						break;
					default:
						jj_la1[59] = jj_gen;
						break l16;
					}
					jj_consume_token(61);
					returnattri = AttributeStem();
					returnattri.setTypeName(typenamekey);
					returnAttributes.add(returnattri);
				}
			break;
		default:
			jj_la1[60] = jj_gen;
			;
		}
		// IDENTIFICATION PART TO ENTER EVENT IDENTIFIER
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 93:
			jj_consume_token(93);
			Token t = jj_consume_token(108);
			String s=t.image.substring(2,t.image.length()-1);
			eventIDs.append(s);
			l18:
				while (true) {
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 61:
						;
						break;
					default:
						jj_la1[61] = jj_gen;
						break l18;
					}
					jj_consume_token(61);
					t = jj_consume_token(108);
					s=t.image.substring(2,t.image.length()-1);
					eventIDs.append(","+s);
				}
			break;
		default:
			jj_la1[62] = jj_gen;
			;
		}
		jj_consume_token(59);
		de = new CRUDEntry("Delete",typenamekey,plmid,cestamp);
		de.setReturnAttributes(returnAttributes);
		de.setEventID(eventIDs.toString());
		return de;
	}

	/**
	 * Resolves the service the same way as Update, including the isCBPType shortcut, and hands
	 * over the whole entry; errors for an unknown type or missing mapping are posted, not thrown.
	 */
	final public void Delete(Context context,PLMDataSetSaveWriter pds,MatrixPLMQL socket, CRUDEntry entry) throws ParseException, MatrixException, IOException {
		String typename = entry.getTypename();
		PLMID plmid = entry.getPLMID();
		CEStamp cestamp = entry.getCEStamp();
		if (!noexecute) {
            SaveServices saveServices = null;
            if(IPLMDicoServices.isUnicornCompliantServer && IPLMDicoServices.isCBPType(context, typename))
            {
                    //Nothing to prepare
            }
            else
            {
                IVPLMCoreDictionary dico = VPLMCoreDictionaryFactory.createInstance().getDictionary();
                IVPLMCoreDictionaryType dicotype = PLMDicoServices.PLMType2dicoType(typename);
                if (dicotype == null)
                {
                    _errorManager.PostGlobalError("Input error : Type '" + typename + "' was not found in PLM Dictionary.");
                    return;
                }
                MappingManager mappingmgr = MappingManager.getMappingManager(dico);
                Mapping _RelMapping = mappingmgr.getEntityMapping(dicotype);
                if ( _RelMapping == null )
                {
                    _errorManager.PostGlobalError("Input error : Mapping for Type '" + typename + "' was not found.");
                    return;
                }
                saveServices = (_RelMapping != null) ? (SaveServices)(((Mapping_VPLM_ENTITY)_RelMapping).makeInstance("SaveServices")) : null;
            }
			if (saveServices != null) {
				((SaveServices)saveServices).delete(context, pds, entry);
			}
			else {
				((SaveServices)socket).delete(context, pds, entry);
			}
		}
	}
	   
/*  Import statement
*/
   final public ImportEntry parseImport() throws ParseException,  MatrixException, IOException {
      // Parses an import statement. _Hint is cleared first so a statement with no hint keyword
      // gets null instead of the previous import's hint.
      String typenamekey=null;
      ArrayList atbnames = new ArrayList();
      ArrayList atbvalues = new ArrayList();
      String keepClauseStatus=null;
      LinkedList extNames = new LinkedList();
      HashMap connects = new HashMap(5);
      // indicate the return attributes to retrieve
      // from the imported elements
      ArrayList returnAttributes = new ArrayList();
      StringBuffer eventIDs = new StringBuffer();
      LinkedList extNamesToUpdate = new LinkedList();
      LinkedList extNamesToDelete = new LinkedList();
      String extKeepClauseStatus=null;
      _Hint = null;
      parseHint();
      // Parse StartPart
      typenamekey=TypeName();
      // Parse all the alternate connect statements
      parseConnect(connects,typenamekey);
      jj_consume_token(55);
      // parse list of attributes
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      // Kind 19 may stand where an attribute name goes and adds no name, so the name list can hold
      // fewer entries than the statement shows positions.
      case 19:
         jj_consume_token(19);
         break;
      default:
         jj_la1[63] = jj_gen;
         SimpleAttribute attribute = AttributeStem();
         attribute.setTypeName(typenamekey);
         atbnames.add(attribute);
      }
      l19:
         while (true) {
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 61:
               ;
               break;
            default:
               jj_la1[64] = jj_gen;
               break l19;
            }
            jj_consume_token(61);
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 19:
               jj_consume_token(19);
               break;
            default:
               jj_la1[65] = jj_gen;
               SimpleAttribute attribute = AttributeStem();
               attribute.setTypeName(typenamekey);
               atbnames.add(attribute);
            }
         }
      jj_consume_token(56);
      // Parse VALUES part
      jj_consume_token(15);
      // Inside a value group, kinds 20, 21 and 22 set the keep clause status to 0, 1 or 2 and add
      // no value; only the last such token counts, and it applies to the whole statement.
      l22:
         while (true) {
            jj_consume_token(55);
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 20:
               jj_consume_token(20);
               keepClauseStatus="0";
               break;
            case 21:
               jj_consume_token(21);
               keepClauseStatus="1";
               break;
            case 22:
               jj_consume_token(22);
               keepClauseStatus="2";
               break;
            case 13:
            case 14:
            case 41:
            case 42:
            case 43:
            case 44:
            case 55:
            case 57:
            case 72:
            case 73:
            case 74:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 108:
            case 109:
            case 111:
            case 113:
               atbvalues.add(Value());
               break;
            default:
               jj_la1[66] = jj_gen;
               jj_consume_token(-1);
               throw new ParseException();
            }
            l20:
               while (true) {
                  switch (jj_ntk==-1?jj_ntk():jj_ntk) {
                  case 61:
                     ;
                     break;
                  default:
                     jj_la1[67] = jj_gen;
                     break l20;
                  }
                  jj_consume_token(61);
                  switch (jj_ntk==-1?jj_ntk():jj_ntk) {
                  case 20:
                     jj_consume_token(20);
                     keepClauseStatus="0";
                     break;
                  case 21:
                     jj_consume_token(21);
                     keepClauseStatus="1";
                     break;
                  case 22:
                     jj_consume_token(22);
                     keepClauseStatus="2";
                     break;
                  case 13:
                  case 14:
                  case 41:
                  case 42:
                  case 43:
                  case 44:
                  case 55:
                  case 57:
                  case 72:
                  case 73:
                  case 74:
                  case 99:
                  case 100:
                  case 101:
                  case 102:
                  case 103:
                  case 104:
                  case 108:
                  case 109:
                  case 111:
                  case 113:
                     atbvalues.add(Value());
                     break;
                  default:
                     jj_la1[68] = jj_gen;
                     jj_consume_token(-1);
                     throw new ParseException();
                  }
               }
            jj_consume_token(56);
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 55:
               ;
               break;
            default:
               jj_la1[69] = jj_gen;
               break l22;
            }
         }
      // EXTENSIONS PART
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      // Extensions come in one of two forms: a plain list after kind 51, or optional update (kind
      // 53) and removal (kind 52) lists in that order, which must then be closed by kind 54 and a
      // keep clause status inside a delimiter pair.
      case 51:
      case 52:
      case 53:
      case 54:
         switch (jj_ntk==-1?jj_ntk():jj_ntk) {
         case 51:
            jj_consume_token(51);
            Extensions(extNames);
            break;
         case 52:
         case 53:
         case 54:
            // extensions to update and to remove are optional, the keep clause status is mandatory
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 53:
               jj_consume_token(53);
               Extensions(extNamesToUpdate);
               break;
            default:
               jj_la1[70] = jj_gen;
               ;
            }
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 52:
               jj_consume_token(52);
               Extensions(extNamesToDelete);
               break;
            default:
               jj_la1[71] = jj_gen;
               ;
            }
            jj_consume_token(54);
            jj_consume_token(57);
            extKeepClauseStatus = KeepClauseStatus();
            jj_consume_token(58);
            break;
         default:
            jj_la1[72] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
         }
         break;
      default:
         jj_la1[73] = jj_gen;
         ;
      }

      // Return attributes in SELECT Clause
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 78:
         jj_consume_token(78);
         SimpleAttribute attribute = AttributeStem();
         attribute.setTypeName(typenamekey);
         returnAttributes.add(attribute);
         l23:
            while (true) {
               switch (jj_ntk==-1?jj_ntk():jj_ntk) {
               case 61:
                  ;
                  break;
               default:
                  jj_la1[74] = jj_gen;
                  break l23;
               }
               jj_consume_token(61);
               attribute = AttributeStem();
               attribute.setTypeName(typenamekey);
               returnAttributes.add(attribute);
            }
         break;
      default:
         jj_la1[75] = jj_gen;
         ;
      }
      // IDENTIFICATION PART TO ENTER EVENT IDENTIFIER
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 93:
         jj_consume_token(93);
         Token t = jj_consume_token(108);
         String s=t.image.substring(2,t.image.length()-1);
         eventIDs.append(s);
         l24:
            while (true) {
               switch (jj_ntk==-1?jj_ntk():jj_ntk) {
               case 61:
                  ;
                  break;
               default:
                  jj_la1[76] = jj_gen;
                  break l24;
               }
               jj_consume_token(61);
               t = jj_consume_token(108);
               s=t.image.substring(2,t.image.length()-1);
               eventIDs.append(","+s);
            }
         break;
      default:
         jj_la1[77] = jj_gen;
         ;
      }
      jj_consume_token(59);
      // The entry stores the hint, keep status and every extension list; extKeepClauseStatus stays
      // null unless the second extension form was used.
      ImportEntry ie = new ImportEntry("Import"
                                       , _Hint
                                       , typenamekey
                                       ,atbnames
                                       ,atbvalues
                                       ,keepClauseStatus
                                       , extNames
                                       );
      ie.setConnect(connects);
      ie.setReturnAttributes(returnAttributes);
      ie.setEventID(eventIDs.toString());
      ie.setExtToUpdate(extNamesToUpdate);
      ie.setExtToRemove(extNamesToDelete);
      ie.setExtKeepClauseStatus(extKeepClauseStatus);
      return ie;
   }

 /**
  * Sends the whole entry to importPLMData, so the command object must be an ImportPLMQL.
  */
 final public void Import(Context context,PLMDataSetSaveWriter pds,MatrixPLMQL socket, ImportEntry entry) throws ParseException, MatrixException, IOException {
	   	if (!noexecute) {
	        ((ImportPLMQL)socket).importPLMData(context, pds, entry);
	   	}
	}
	
	/**
	 * Kind 23 gives null instead of an attribute; any other token parses a normal attribute stem.
	 */
	final public SimpleAttribute AttributeStemForImport() throws ParseException {
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 23:
			jj_consume_token(23);
			return null;
		default:
			jj_la1[78] = jj_gen;
			return AttributeStem();
		}
	}
	   
/*
* Detach Statement
*/
final public PLMQLEntry ParseDetach() throws ParseException, MatrixException, IOException {
	    // After kind 18, a type, a where attribute that is parsed and dropped, the identifier and
	    // the terminator; the entry keeps only the operation, identifier and type.
	    String typename;
			PLMID plmid = null;
		   	jj_consume_token(18);
		   	typename=TypeName();
		   	jj_consume_token(17);
		   	AttributeStem();
		   	jj_consume_token(64);
	       	plmid=PhysicalOrPlmId(typename);
		   	jj_consume_token(59);
	       	return new PLMQLEntry("detach", plmid, typename);
	     }

  /**
   * Runs through ImportPLMQL.detach, so the command object must be an import command.
   */
  final public void Detach(Context context,PLMDataSetSaveWriter pds,MatrixPLMQL socket, PLMQLEntry entry) throws ParseException, MatrixException, IOException {
	  String typename = entry.getTypename();
	  PLMID plmid = entry.getPLMID();

	  if (!noexecute) {
		  ((ImportPLMQL)socket).detach(context, pds, typename, plmid);
	   	}
	   }

  /*
   * Change Repo Priv Statement
   */
  final public ImportEntry parseChangeRepoPriv() throws ParseException, MatrixException, IOException {
	    // After kind 24, kinds 20, 21 and 22 map to privilege codes 0, 1 and 2, the same codes the
	    // keep clause uses; then kind 25, the type, the where clause and the identifier.
	    String typename;
		PLMID plmid = null;
		String repoPriv; 
	   	jj_consume_token(24);
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	   case 20:
	     jj_consume_token(20);
	     repoPriv = "0";
	     break;
	   case 21:
	     jj_consume_token(21);
	     repoPriv = "1";
	     break;
	   case 22:
	     jj_consume_token(22);
	     repoPriv = "2";
	     break;
	     default:
	         jj_la1[79] = jj_gen;
	         jj_consume_token(-1);
	         throw new ParseException();
	       }
	     jj_consume_token(25);
	   	typename=TypeName();
	   	jj_consume_token(17);
	   	AttributeName();
	   	jj_consume_token(64);
       	plmid=PhysicalOrPlmId(typename);
	   	jj_consume_token(59);
       	return new ImportEntry("change_repoprivilege", typename, plmid, repoPriv);
     }

  /**
   * Passes type, identifier and privilege code to the import command, which must be an
   * ImportPLMQL.
   */
  final public void ChangeRepoPrivilege(Context context,PLMDataSetSaveWriter pds,MatrixPLMQL socket, ImportEntry entry) throws ParseException, MatrixException, IOException {
    String typename = entry.getTypename();
    PLMID plmid = entry.getPLMID();
    String repoPriv = entry.getRepoPrivilege();

    if (!noexecute) {
        ((ImportPLMQL)socket).changeRepoPrivilege(context, pds, typename, plmid, repoPriv);
	   	}
	   }   
  
  /*
* Request Urls
*/
  final public RequestEntry ParseRequestURLs() throws ParseException,  MatrixException, IOException {
	    // Reads one or more input entries separated by kind 61 and then the terminator.
	    ArrayList inputEntrylist = new ArrayList();
	    inputEntrylist.add(inputEntry());
	    requesturlsloop:
	      while (true) {
		        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 61:
			  ;
			  break;
			default:
			  jj_la1[80] = jj_gen;
			  break requesturlsloop;
		        }
			jj_consume_token(61);
			inputEntrylist.add(inputEntry());
		      }
	      jj_consume_token(59);
	       if (!noexecute) return new RequestEntry("request_urls", inputEntrylist);
	        throw new Error("Missing return statement in function");
  }

   /**
    * Passes the parsed inputs to requestUrls, so the command object must be a RequestPLMQL.
    */
   final public void RequestUrls(Context context,PLMDataSetSaveWriter pds,MatrixPLMQL socket, RequestEntry entry) throws ParseException, MatrixException, IOException {
	    ArrayList listofInputEntry = entry.getListOfInputEntry();

	    if (!noexecute) {
	        ((RequestPLMQL)socket).requestUrls(context, pds, listofInputEntry);
	   	}
	 }
  /**
   * Parses a type, a name list whose first name must be plmid, and one value group whose first
   * value must be a plain identifier. The identifier goes to setPlmid and only the remaining names
   * and values are kept, aligned by position.
   */
  final public InputEntry inputEntry() throws ParseException, MatrixException {
	    ArrayList atbnames;
	    ArrayList atbvalues; 
	    InputEntry entry = new InputEntry();
		atbnames= new ArrayList();
		atbvalues =new ArrayList();
	    // Parse StartPart
	    String typenamekey=TypeName();
	    jj_consume_token(55);
	    String attributename = AttributeStem().getName();
	    // A first name other than plmid throws a MatrixException carrying no message.
	    if (!(attributename.equals("plmid")))
	      throw new MatrixException();
	    l3:
	      while (true) {
		        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 61:
			  ;
			  break;
			default:
			  jj_la1[81] = jj_gen;
			  break l3;
		        }
			jj_consume_token(61);
			SimpleAttribute attribute = AttributeStem();
			attribute.setTypeName(typenamekey);
	              atbnames.add(attribute);
		      }
	      jj_consume_token(56);
	    jj_consume_token(15);
	    jj_consume_token(55);
	    entry.setPlmid(SimplePlmId());
	    l4:
	      while (true) {
		        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 61:
			  ;
			  break;
			default:
			  jj_la1[82] = jj_gen;
			  break l4;
		        }
			jj_consume_token(61);
			atbvalues.add(Value());
		      }
	      jj_consume_token(56);

		   	entry.setAttributeNames(atbnames);
		   	entry.setAttributeValues(atbvalues);

	        return entry;
  }

/*
* Request cestamp
*/
  final public PLMQLEntry ParseRequestCEStemp() throws ParseException,  MatrixException, IOException {
	        // the statement terminator is consumed here, when the request is parsed
	        jj_consume_token(59);
	        // The entry holds only the operation name; RequestCESTAMP needs nothing else.
	        return new PLMQLEntry("request_cestamp");
	   }

   /**
    * Asks the request command for a stamp; the command object must be a RequestPLMQL.
    */
   final public void RequestCESTAMP(Context context,PLMDataSetSaveWriter pds,MatrixPLMQL socket, PLMQLEntry entry) throws ParseException, MatrixException, IOException {
		   if (!noexecute) {
		        ((RequestPLMQL)socket).requestCESTAMP(context, pds);
		   	}
   	}
/*
* QUALITY FILTER
*/
final public QualityFilter.Expression parseSingleQualityFilter() throws ParseException {
	    // A filter names an originator (kind 26), a responsible (kind 27), or both joined by kind
	    // 71 in either order; a side not given stays null.
	    Token originator = null;
	    Token responsible = null;
	    String originatorString = null;
	    String responsibleString = null;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	       case 26:
	 	 jj_consume_token(26);
	 	 originator = jj_consume_token(115);
	 	 switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	       case 71:
	 	 jj_consume_token(71);
	 	 jj_consume_token(27);
	 	 responsible = jj_consume_token(115);
	 	 break;
	 	 default:
	 	   jj_la1[83] = jj_gen;
	 	 }
	 	 break;
	       case 27:
	 	 jj_consume_token(27);
	 	 responsible = jj_consume_token(115);
	 	 switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	       case 71:
	 	 jj_consume_token(71);
	 	 jj_consume_token(26);
	 	 originator = jj_consume_token(115);
	 	 break;
	 	 default:
	 	   jj_la1[84] = jj_gen;
	 	 }
	 	 break;
	       default:
	 	 jj_la1[85] = jj_gen;
	 	 jj_consume_token(-1);
	 	 throw new ParseException();
	 	 }
		 // Names are interned, so equal names share one String instance.
		 originatorString = originator==null ? null : originator.image.intern();
			 responsibleString = responsible==null ? null : responsible.image.intern();
		 return new QualityFilter.Expression(originatorString, responsibleString);
   }

  /**
   * Accepts one filter bare or inside a delimiter pair; only a single filter fits inside the pair.
   */
  final public QualityFilter.Expression parseParenthesizedQualityFilter() throws ParseException {
	    QualityFilter.Expression expression = null;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	       case 26:
	       case 27:
	 	 expression = parseSingleQualityFilter();
	 	 break;
	       case 55:
	 	 jj_consume_token(55);
	 	 expression = parseSingleQualityFilter();
	 	 jj_consume_token(56);
	 	 break;
	       default:
	 	 jj_la1[86] = jj_gen;
	 	 jj_consume_token(-1);
	 	 throw new ParseException();
	 	 }
	       {if (true) return expression;}
	       throw new Error("Missing return statement in function");
   }

  /**
   * Reads filters separated by kind 70 into a list. The two-token lookahead jj_2_1 continues only
   * when kind 70 is followed by kind 26, 27 or 55, so a kind 70 that starts something else is left
   * for the caller.
   */
  final public QualityFilter parseQualityFilter() throws ParseException {
	    ArrayList list = new ArrayList();
	    QualityFilter.Expression expression;
	    expression = parseParenthesizedQualityFilter();
	    list.add(expression);
	    label_6:
	      while (true) {
	 	 if (jj_2_1(2)) {
	 	   ;
	 	 } else {
	 	   break label_6;
	 	 }
	 	 jj_consume_token(70);
	 	 expression = parseParenthesizedQualityFilter();
	 	 list.add(expression);
	       }
	       {if (true) return new QualityFilter(list);}
	       throw new Error("Missing return statement in function");
   }

/*
* Predicate Relation Expression
*/
  final public RelationExpressionPredicate SinglePredicateRelationExpression() throws ParseException {
	    // After kind 28, reads the from type (kind 29), the to type (kind 30) and a relation word
	    // after kind 31, optionally inside a delimiter pair, then an optional quality filter after
	    // kind 96. RelType returns a negative code for an unknown word, which becomes a
	    // ParseException.
	    int relType = 0;
	    String fromType, toType;
	    QualityFilter qualityFilter = null;
		jj_consume_token(28);
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				 case 29:
   jj_consume_token(29);
   fromType = TypeName();
   jj_consume_token(30);
   toType = TypeName();
   jj_consume_token(31);
   relType = RelationExpressionPredicate.RelType(jj_consume_token(115).image);
   if (relType < 0) throw new ParseException("invalid token in NAVIGATE THROUGH specification"); 
   break;
				 case 55:
jj_consume_token(55);
				jj_consume_token(29);
				fromType = TypeName();
				jj_consume_token(30);
				toType = TypeName();
				jj_consume_token(31);
				relType = RelationExpressionPredicate.RelType(jj_consume_token(115).image);
				if (relType < 0) throw new ParseException("invalid token in NAVIGATE THROUGH specification"); 
				jj_consume_token(56);
					   break;
				 default:
					   jj_la1[87] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
		}
	 	          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				    case 96:
	 	  jj_consume_token(96);
	 	  qualityFilter = parseQualityFilter();
	 	  break;
				    default:
					  jj_la1[88] = jj_gen;
	  ;
	  }

		return RelationExpressionPredicateImpl.buildNewPredicate(fromType, toType, relType, qualityFilter);
	  }

	/**
	 * A leading kind 28 starts one predicate; a delimiter pair instead holds a whole path
	 * expression, so paths can nest.
	 */
	final public RelationExpressionPredicate parenthesizedSinglePredicateRelationExpression() throws ParseException {
		RelationExpressionPredicate predicate;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 28:
		predicate = SinglePredicateRelationExpression();
		break;
				case 55:
		jj_consume_token(55);
		predicate = PathPredicateRelationExpression();
		jj_consume_token(56);
		break;
				default:
					jj_la1[89] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
				}
		return predicate;
	}
	
	/**
	 * When the three-token lookahead jj_2_2 matches, a delimited group of alternatives joined by
	 * kind 70 is read; otherwise one predicate.
	 */
	final public RelationExpressionPredicate parseSinglePredicateRelationExpression() throws ParseException {
		RelationExpressionPredicate predicate = null, predicate2, result;
		OrRelationExpressionPredicate orPredicate = new OrRelationExpressionPredicate();
		if (jj_2_2(3)) {
			jj_consume_token(55);
			predicate2 = parenthesizedSinglePredicateRelationExpression();
			orPredicate.append(predicate2);
	    	  s12:
		    	while (true) {
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 70:
					  ;
					  break;
					default:
					  jj_la1[90] = jj_gen;
					  break s12;
					}
			      	jj_consume_token(70);
			      	predicate = parenthesizedSinglePredicateRelationExpression();
			      	orPredicate.append(predicate);
			    }
				  jj_consume_token(56);
		     	
		} else {
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 28:
			case 55:
				predicate2 = parenthesizedSinglePredicateRelationExpression();
				break;
			default:
				jj_la1[91] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
		}
		// predicate is set only by a second alternative, so a group of one returns that predicate
		// itself rather than an Or wrapper.
		if(predicate==null)
			result=predicate2;
		else
			result = orPredicate;
		return result;
	}

	/**
	 * Chains predicates with kind 32 into a Then predicate. Recursion makes each step hold the
	 * rest of the path, so a then b then c becomes Then(a, Then(b, c)); a single step is returned
	 * unwrapped.
	 */
	final public RelationExpressionPredicate PathPredicateRelationExpression() throws ParseException {
		RelationExpressionPredicate predicate = null, predicate2, result;
		ThenRelationExpressionPredicate thenPredicate = new ThenRelationExpressionPredicate();
		
		predicate2 = parseSinglePredicateRelationExpression();
		thenPredicate.append(predicate2);
	  s9:
	    while (true) {
	    	if (jj_2_3(2)) {
	    		;
	    	} else {
	    		break s9;
	    	}
			jj_consume_token(32);
			predicate = PathPredicateRelationExpression();
			thenPredicate.append(predicate);
	    }
		if(predicate==null)
			result=predicate2;
		else
			result = thenPredicate;
		return result;
	}

	/**
	 * Alternatives joined by kind 70 form an Or predicate: the first is a path and later ones go
	 * through parenthesizedPredicateRelationExpression. A single alternative returns the path
	 * unwrapped.
	 */
	final public RelationExpressionPredicate PredicateRelationExpression() throws ParseException {
		RelationExpressionPredicate predicate = null, predicate2, result;
		OrRelationExpressionPredicate orPredicate = new OrRelationExpressionPredicate();

		predicate2 = PathPredicateRelationExpression();
		orPredicate.append(predicate2);
	  s11:
	    while (true) {
	     	if (jj_2_4(2)) {
	     		;
	     	} else {
	       break s11;
	     }
			jj_consume_token(70);
			predicate = parenthesizedPredicateRelationExpression();
			orPredicate.append(predicate);
	    }
		if(predicate==null)
			result=predicate2;
		else
			result = orPredicate;
		return result;
	}
	
	/**
	 * jj_2_5 tries the unbracketed form first; only when that scan fails must a delimited
	 * expression follow.
	 */
	final public RelationExpressionPredicate parenthesizedPredicateRelationExpression() throws ParseException {
		RelationExpressionPredicate predicate;
		if (jj_2_5(3)) {
			predicate = PredicateRelationExpression();
		} else {
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 55:
				jj_consume_token(55);
				predicate = PredicateRelationExpression();
				jj_consume_token(56);
				break;
			default:
				jj_la1[92] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
		}
		return predicate;
	}
	
	/**
	 * One or more attribute names separated by kind 61, each typed through the alias map.
	 */
	final public ArrayList SelectList() throws ParseException {
	    ArrayList attrlist = new ArrayList();
		attrlist.add(AttributeName());
		l38:
		while (true) {
			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 61:
			  ;
			  break;
					default:
			  jj_la1[93] = jj_gen;
			  break l38;
					}
			jj_consume_token(61);
	 	  	attrlist.add(AttributeName());	  		 
		}

		return attrlist;
	}

  /**
   * Builds the type key: Class/ or RelationClass/ followed by a dictionary name, or two words
   * joined by a slash, so words S and C give S/C. PhysicalOrPlmId tests the Class/ and
   * RelationClass/ prefixes of this key.
   */
  final public String TypeName() throws ParseException {
	    StringBuffer sb=new StringBuffer();
	    Token schemamid, classname = null;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 76:   // Class
			jj_consume_token(76);
	        sb.append("Class/");
	        sb.append(dicNameElem());
			break;
		case 77:  // Relationclass
			jj_consume_token(77);
			sb.append("RelationClass/");
			sb.append(dicNameElem()); // Refering to the name of the relation
			break;
		case 115:
			schemamid = jj_consume_token(115); 
			sb.append(schemamid.image);
			jj_consume_token(63);
			sb.append("/");
			classname= jj_consume_token(115); 
			sb.append(classname.image);
			break;
		 default:
		    jj_la1[94] = jj_gen;
		      jj_consume_token(-1);
		      throw new ParseException();
		    }
	    if (true) return sb.toString();
	    throw new Error("Missing return statement in function");
    }

  /**
   * Kind-114 names are unescaped by unmarshallString; word tokens are used as written.
   */
  final public String dicNameElem() throws ParseException {
	    String normValue;
		Token value=null;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				 case 114:
					   value = jj_consume_token(114);
				normValue=unmarshallString(value.image);
				break;
				 case 115:
					   value = jj_consume_token(115);
				normValue=value.image;
				break;
				 default:
					   jj_la1[95] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
		    if (true) return normValue;
		    throw new Error("Missing return statement in function");
    }

	/**
	 * Drops the outer delimiters, then turns a backslash before a single quote, double quote or
	 * backslash into that character, so the stripped text a\'b gives a'b. Any other escape, or a
	 * lone backslash at the end, throws RuntimeException with the offset in the stripped text.
	 */
	final public String unmarshallString(String str) throws ParseException {
		str=str.substring(1,str.length()-1);
		StringBuffer sb = new StringBuffer(str.length());
		for (int i=0,n=str.length();  i<n;  i++) {
			char c = str.charAt(i);
			if (c != '\\')  sb.append(c);
			else {
				if (i == n-1)  throw new RuntimeException('"' + str + "\" is invalid at position " + i);
				char nextch = str.charAt(++i);
				if (nextch=='\'' || nextch=='"' || nextch=='\\')  sb.append(nextch);
				else  throw new RuntimeException('"' + str + "\" is invalid at position " + i);
			}
		}
		return sb.toString();
	}
	/**
	 * An optional kind-116 prefix supplies the alias with its last character dropped; without one
	 * the alias is empty.
	 */
	final public SimpleAttribute AttributeName() throws ParseException {
	    String alias = "";
	    SimpleAttribute stem;
		Token t=null;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 116: t = jj_consume_token(116);
			alias = t.image.substring(0, t.image.length()-1);
			break;
		default:
      		jj_la1[96] = jj_gen;
      		;
      	}
		stem = AttributeStem();
		stem.setAlias(alias);
	    // The type comes from the latest update's alias map, so an unknown alias sets a null type;
	    // before any update the map is null and the type stays as AttributeStem left it.
	    if (typealias != null) stem.setTypeName(((String)typealias.get(alias)));
		return stem;
   }

  /**
   * Three forms: kind 97 starts an extension attribute; kind 98 starts an interface attribute, or
   * stands for the bare name interface when kind 57 does not follow; any other token must be a
   * dictionary name.
   */
  final public SimpleAttribute AttributeStem() throws ParseException {
	  SimpleAttribute attribute= new SimpleAttribute();
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			 case 97:
				   jj_consume_token(97);
				   jj_consume_token(55);
				   ExtensionAttribute(attribute);
				   break;
			 case 98:
				   jj_consume_token(98);
				   switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				   case 57:
				     jj_consume_token(57);
				     InterfaceAttribute(attribute);
				     break;
				   default:
				     jj_la1[97] = jj_gen;
					attribute.setName("interface");
				   }
				   break;
				   default:
					     jj_la1[98] = jj_gen;
							attribute.setName(( dicNameElem()));
			}
			return attribute;	   
  }

	/**
	 * Either a type name, closing token, kind 62 and an attribute word, giving that extension and
	 * name, or the wildcard kind 33 with an optional second kind 33 after kind 62, giving
	 * extension * and a null name when the second part is absent.
	 */
	final public void ExtensionAttribute(SimpleAttribute attr) throws ParseException{
		Token t = null;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			 case 76:
			 case 77:
			 case 115:
				   String e = TypeName();
				   jj_consume_token(56);
				   jj_consume_token(62);
				   t = jj_consume_token(115);
				   attr.setName( t.image); //do not allow multiple extension in one attribute
				   attr.setExtension(e );
				   break;
			 case 33:
				   jj_consume_token(33);
				   jj_consume_token(56);
				   switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				   case 62:
				     jj_consume_token(62);
				     t = jj_consume_token(33);
				     break;
				   default:
				     jj_la1[99] = jj_gen;
				   }
				   if (t==null) {
					   attr.setName(null);
				   }else{
					   attr.setName( t.image);
				   }
				   attr.setExtension("*");
				   break;
				   default:
					     jj_la1[100] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
   }

	/**
	 * Reads interface name, kind 58, kind 62 and attribute name; the extension gets the Interface/
	 * prefix that interfaceOrExtension also uses.
	 */
	final public void InterfaceAttribute(SimpleAttribute attr) throws ParseException{
		String interfacename = dicNameElem();
		jj_consume_token(58);
				   jj_consume_token(62);
				   String attr_name=dicNameElem();
				   attr.setExtension("Interface/"+interfacename);
				   attr.setName(attr_name);
	}

	/**
	 * The hint is optional; only kinds 37 to 39 lead into Hint.
	 */
	final public void parseHint() throws ParseException,MatrixException
	{
		switch (jj_ntk==-1?jj_ntk():jj_ntk)
	    {
	    case 37:
	    case 38:
	    case 39:
	      Hint();
	      break;
	    default:
	      jj_la1[101] = jj_gen;
	    }
	}
	/**
	 * Reads zero or more kind-34 clauses. Each names a key, from, to, fromrel, torel or an
	 * attribute's name, and an identifier whose physical id is stored under that key; a repeated
	 * key keeps the last identifier.
	 */
	final public void parseConnect(HashMap connects, String typenamekey) throws ParseException, IOException {
	    connectloop:
	    while (true) {
	      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	      case 34:
	        ;
	        break;
	      default:
	        jj_la1[102] = jj_gen;
	        break connectloop;
	      }
	        jj_consume_token(34);

	          String connectElem=null;
	          // First collect from, to, fromrel and torel
	            // in KEY:=VALUE the values should be physical ids.
				switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 29:
					jj_consume_token(29);
					connectElem="from";
		            break;
				case 30:
					jj_consume_token(30);
					connectElem="to";
		            break;
				case 35:
					jj_consume_token(35);
					connectElem="fromrel";
		            break;
				case 36:
					jj_consume_token(36);
					connectElem="torel";
		            break;
				case 64:
				case 97:
				case 98:
				case 116:
		            // The attribute form goes through AttributeName, so it may carry an alias and
		            // consumes its own kind 64 before the identifier.
		            SimpleAttribute attribute = AttributeName();
		            jj_consume_token(64);
					connectElem= attribute.getName( );
		            break;
				default:
					jj_la1[103] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
		            }
				  // The type key is passed on, so a description-form identifier gives a ClassID or
				  // RelationClassID only for Class/ or RelationClass/ types.
				  connects.put(connectElem,PhysicalOrPlmId(typenamekey).getPid());
	    }
  }

	 /**
	  * Sets _Hint to CREATED, UPDATED or DELETED; Start compares these ignoring case with created,
	  * updated and deleted.
	  */
	 final public void Hint() throws ParseException,MatrixException
	 {
	    switch (jj_ntk==-1?jj_ntk():jj_ntk) 
	    {
	    case 37: //IMPORT_CREATE
	      jj_consume_token(37);
	      _Hint="CREATED";
	      break;
	    case 38: //IMPORT_UPDATE
	      jj_consume_token(38);
	      _Hint="UPDATED";
	      break;
	    case 39://IMPORT_DELETE
	      jj_consume_token(39);
	      _Hint="DELETED";
	      break;
	    default:
	      jj_la1[104] = jj_gen;
	      jj_consume_token(-1);
	      throw new ParseException();
	    }
	 }

	  /*
	* Keep Clause status
	*/
	final public String KeepClauseStatus() throws ParseException {
		 // Returns the kind-110 token image unchanged, as a String.
		 Token t=null;
		t = jj_consume_token(110);
	    String keepClStatus = new StringBuffer(t.image).toString();
	    {if (true) return keepClStatus;}
	    throw new Error("Missing return statement in function");
	   }
	/*
* Value handling
*/
	final public Object Value() throws ParseException {
		// Returns each value in its own Java type: a CEStamp, a MultiValueAttribute, a list for
		// either delimited group, a PLMID, a StreamDescriptor, a String for kinds 104, 108, 109
		// and 113, or null for kind 111.
		Object obj=null;
		Token t;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 13:
		case 14:
		  obj = Cestamp();
		  break;
		case 41:
		case 42:
		case 43:
		case 44:
		case 72:
		case 73:
		case 74:
		  obj = MultiValueFunction();
		  break;
		case 55:
		  jj_consume_token(55);
		  // Both group forms accept an empty list, and elements are parsed recursively, so groups
		  // can nest.
		  ArrayList list=new ArrayList();
		  switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		  case 13:
		  case 14:
		  case 41:
		  case 42:
		  case 43:
		  case 44:
		  case 55:
		  case 57:
		  case 72:
		  case 73:
		  case 74:
		  case 99:
		  case 100:
		  case 101:
		  case 102:
		  case 103:
		  case 104:
		  case 108:
		  case 109:
		  case 111:
		  case 113:
	  		 list.add(Value());
	  		 l25:
	  		 while (true) {
	  			 switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	  	  	 case 61:
	  	    	 ;
	  	    	 break;
	  	  	 default:
	  	    	 jj_la1[105] = jj_gen;
	  	    		 break l25;
	  		 }
	  		 jj_consume_token(61);
	  		 list.add(Value());
	  		 }
		      break;
		  default:
			  jj_la1[106] = jj_gen;
			  ;
		  }
		  jj_consume_token(56);
		  obj=list;
		  break;
		case 57:
		  jj_consume_token(57);
		  ArrayList list2=new ArrayList();
		  switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		  case 13:
		  case 14:
		  case 41:
		  case 42:
		  case 43:
		  case 44:
		  case 55:
		  case 57:
		  case 72:
		  case 73:
		  case 74:
		  case 99:
		  case 100:
		  case 101:
		  case 102:
		  case 103:
		  case 104:
		  case 108:
		  case 109:
		  case 111:
		  case 113:
	  		 list2.add(Value());
	  		 l26:
	  		 while (true) {
	  			 switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	  	  	 case 61:
	  	    	 ;
	  	    	 break;
	  	  	 default:
	  	    	 jj_la1[107] = jj_gen;
	  	    		 break l26;
	  		 }
	  		 jj_consume_token(61);
	  		 list2.add(Value());
	  		 }
		      break;
		  default:
			  jj_la1[108] = jj_gen;
			  ;
		  }
		  jj_consume_token(58);
		  obj=list2;
		  break;
		case 99:
		case 100:
		  obj = SimplePlmId();
		  break;
		case 101:
		case 102:
		case 103:
		  Token sd = SDvX();
		  obj = StreamDescriptor.parse(sd.image);
		  break;
		case 104:
		  t = jj_consume_token(104);
		  obj=t.image;
		  break;
		case 108:
		  t = jj_consume_token(108);
		  obj=ParserUtil.extractBinaryValue(t.image);
		  break;
		case 109:
		  t = jj_consume_token(109);
		  obj=t.image;
		  break;
		case 111:
		  jj_consume_token(111);
		  break;
		case 113:
		  t = jj_consume_token(113);
		  // strip the quotes and unescape doubled single quotes
		  obj=StringUtils.replaceAll(t.image.substring(1,t.image.length()-1), "''", "'");
		  break;
		default:
			jj_la1[109] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	    if (true) {
	      return obj;
	    }
	    throw new Error("Missing return statement in function");
   }

/*
* * Plm and Physical handler. Plm are used for imported types
*/

  	final public PLMID PhysicalOrPlmId(String PLMType) throws ParseException {
    	       	PLMID plmid = null;
    			
    			switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    			case 99:
    				Token physicalid = jj_consume_token(99);
	                plmid = new PLMID(physicalid.image);
	               	break;
    			case 100:
	                Token plmidtoken = jj_consume_token(100);
	                plmid = new PLMID(plmidtoken.image);
	                break;
    		    case 108:
	                Token description = jj_consume_token(108);
	                String lmd = description.image.substring(2,description.image.length()-1);
	                if ( PLMType.startsWith("Class/") ) plmid = new ClassID(PLMType,lmd);
	                else if ( PLMType.startsWith("RelationClass/") ) plmid = new RelationClassID(PLMType,lmd);
	                break;                
	    		   
    			default:
    				   jj_la1[110] = jj_gen;
    					 jj_consume_token(-1);
    					 throw new ParseException();
    			}
	    	{if (true) return plmid;}
	    	throw new Error("Missing return statement in function");	
    	}

  	/**
  	 * Accepts only the two identifier token kinds, never the description form.
  	 */
  	final public PLMID SimplePlmId() throws ParseException {
  		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
  	    case 99:
  	      Token physicalid=jj_consume_token(99);
  	     if (true) return new PLMID(physicalid.image);
  	      break;
  	    case 100:
  	      Token plmidtoken = jj_consume_token(100);
  	      if (true) return new PLMID(plmidtoken.image);
  	      break;
  	    default:
  	      jj_la1[111] = jj_gen;
  	      jj_consume_token(-1);
  	      throw new ParseException();
  	    }
  		    throw new Error("Missing return statement in function");
  	  }

  	/**
  	 * Items separated by kind 61, each a single PLMID or the unmodifiable list from ComplexPlmId,
  	 * so the result may mix both shapes.
  	 */
  	final public ArrayList ListOfPlmIDs() throws ParseException {
  		ArrayList list = new ArrayList();
  		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
  	    case 99:
  	    case 100:
  	      list.add(SimplePlmId());
  	      break;
  	    case 40:
			list.add(ComplexPlmId());
  	      break;
  	    default:
  	      jj_la1[112] = jj_gen;
  	      jj_consume_token(-1);
  	      throw new ParseException();
  	}
  	    l27:
  	      while (true) {
  	    	  switch (jj_ntk==-1?jj_ntk():jj_ntk) {
  	    	  case 61:
  	    		  ;
  	    		  break;
  	    	  default:
  	    		  jj_la1[113] = jj_gen;
  	    		  break l27;
  	    	  }
  	    	  jj_consume_token(61);
  	    	  switch (jj_ntk==-1?jj_ntk():jj_ntk) {
  	    	  case 99:
  	    	  case 100:
  	    		  list.add(SimplePlmId());
  	    		  break;
  	    	  case 40:
			list.add(ComplexPlmId());
  	    		  break;
  	    	  default:
  	    		  jj_la1[114] = jj_gen;
  	    		  jj_consume_token(-1);
  	    		  throw new ParseException();
  	    	  }
  	      }
  	      {if (true) return list;}
  	      throw new Error("Missing return statement in function");
  	  }

  	/**
  	 * Always returns a flat list: one PLMID for a single token, or every PLMID inside the kind-40
  	 * form, in order.
  	 */
  	final public ArrayList PlmIdv0v1() throws ParseException
  	  {
  	  	ArrayList list=new ArrayList();
  		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
  	    case 99:
			Token physicalid=jj_consume_token(99);
			list.add(new PLMID(physicalid.image));
  	      break;
  	    case 100:
  		  Token plmidtoken = jj_consume_token(100);
  	      list.add(new PLMID(plmidtoken.image));
  	      break;
  	    case 40:
  	      jj_consume_token(40);
  	      jj_consume_token(55);
  	      jj_consume_token(57);
  	      list.add(SimplePlmId());
  	    l28:
  	      while (true) {
  		        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
  			case 61:
  			  ;
  			  break;
  			default:
  			  jj_la1[115] = jj_gen;
  			  break l28;
  		        }
  			jj_consume_token(61);
  			list.add(SimplePlmId());
  		      }
  	      jj_consume_token(58);
  	      jj_consume_token(56);
  	      break;
  	    default:
  	      jj_la1[116] = jj_gen;
  	      jj_consume_token(-1);
  	      throw new ParseException();
  	    }
  	    {if (true) return list;}
  	    throw new Error("Missing return statement in function");
  	  }
  
  	/**
  	 * Kind 40 and two opening tokens, then one or more PLMIDs separated by kind 61, then the two
  	 * closing tokens in reverse order. The list is returned wrapped as unmodifiable.
  	 */
  	final public List ComplexPlmId() throws ParseException {
  	    List list = new ArrayList();
  	    jj_consume_token(40);
  	    jj_consume_token(55);
  	    jj_consume_token(57);
  	    list.add(SimplePlmId());
  	    l29:
  	      while (true) {
  	 	 switch (jj_ntk==-1?jj_ntk():jj_ntk) {
  		 case 61:
  		   ;
  		   break;
  		 default:
  		   jj_la1[117] = jj_gen;
  		   break l29;
  		 }
  		 jj_consume_token(61);
  		 list.add(SimplePlmId());
  	      }
  	    jj_consume_token(58);
  	    jj_consume_token(56);
  	    {if (true) return Collections.unmodifiableList(list);}
  	    throw new Error("Missing return statement in function");
  	  }

/*
* Multi value functions
*/
 	final public MultiValueAttribute MultiValueFunction() throws ParseException {
 	    // Each function keyword sets a flag, 1, 2, 4, 8, 16 or 64; kinds 43 and 72 both give 4.
 	    // All except kind 44 take their arguments after kind 57.
 	    int flags = 0;
 	    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
 		case 41:
 	      jj_consume_token(41);
 	      flags=1;
 	      jj_consume_token(57);
 	      {if (true) return MultiValueFunctionArgs(flags);}
 	      break;
 		case 42:
 	      jj_consume_token(42);
 	      flags=2;
 	      jj_consume_token(57);
 	      {if (true) return MultiValueFunctionArgs(flags);}
 	      break;
 		case 43:
 	      jj_consume_token(43);
 	      flags=4;
 	      jj_consume_token(57);
 	      {if (true) return MultiValueFunctionArgs(flags);}
 	      break;
 		case 44:
 	      jj_consume_token(44);
 	      flags=8;
 	      // Kind 44 with flag 8 holds a delimited list of sub-functions collected into one
 	      // attribute instead of arguments.
 	      MultiValueAttribute mva= new MultiValueAttribute(flags);
 	      ChangeMultiValueAttribute(mva);
 	      {if (true) return mva;}
 	      break;
 		case 72:
 	      jj_consume_token(72);
 	      flags=4;
 	      jj_consume_token(57);
 	      {if (true) return MultiValueFunctionArgs(flags);}
 	      break;
 		case 73:
 	      jj_consume_token(73);
 	      flags=16;
 	      jj_consume_token(57);
 	      {if (true) return MultiValueFunctionArgs(flags);}
 	      break;
 		case 74:
 	      jj_consume_token(74);
 	      flags=64;
 	      jj_consume_token(57);
 	      {if (true) return MultiValueFunctionArgs(flags);}
 	      break;
 		default:
 	      jj_la1[118] = jj_gen;
 	      jj_consume_token(-1);
 	      throw new ParseException();
 	      }
 	    throw new Error("Missing return statement in function");
   }

/*
* ChangeMVattribute Function
*
*/
	final public void ChangeMultiValueAttribute(MultiValueAttribute mva) throws ParseException {
		// One or more sub-functions separated by kind 61, each added to mva in order.
		jj_consume_token(55);
		mva.add(ChangeMultiValueFunctionArgs());
	  l30:
	    while (true) {
	      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	      case 61:
	        ;
	        break;
	      default:
	        jj_la1[119] = jj_gen;
	        break l30;
	      }
	      jj_consume_token(61);
	      mva.add(ChangeMultiValueFunctionArgs());
	    }
		jj_consume_token(56);
    }

	/**
	 * Only kinds 41, 72, 73 and 74 may appear inside a change, with flags 1, 4, 16 and 64 as in
	 * MultiValueFunction.
	 */
	final public MultiValueAttribute ChangeMultiValueFunctionArgs() throws ParseException {
	    int flags = 0;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 41:
	      jj_consume_token(41);
	      flags=1;
	      break;
		case 72:
	      jj_consume_token(72);
	      flags=4;
	      break;
		case 73:
	      jj_consume_token(73);
	      flags=16;
	      break;
		case 74:
	      jj_consume_token(74);
	      flags=64;
	      break;
		default:
	      jj_la1[120] = jj_gen;
	      jj_consume_token(-1);
	      throw new ParseException();
	    }
		jj_consume_token(57);
	    {if (true) return MultiValueFunctionArgs(flags);}
	    throw new Error("Missing return statement in function");
    }

  
/*
* MVF Attribute Streamdescriptor
*/
final public Token SDvX() throws ParseException {
	    // Accepts any of the three stream descriptor token kinds and returns the token for
	    // StreamDescriptor.parse.
	    Token t;
	    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 103:
	      t = jj_consume_token(103);
	      break;
		case 101:
	      t = jj_consume_token(101);
	      break;
		case 102:
	      t = jj_consume_token(102);
	      break;
		default:
	      jj_la1[121] = jj_gen;
	      jj_consume_token(-1);
	      throw new ParseException();
	    }
	    {if (true) return t;}
	    throw new Error("Missing return statement in function");
  }

  /* Multi Value Exp Values */
final public MultiValueAttribute MultiValueFunctionArgs(int flags) throws ParseException {
	    // The arguments decide the result type: links give a SemanticRelationshipList, an
	    // immediate kind 58 gives an empty MultiValueAttribute, and stream descriptors give a
	    // StreamDescriptorList. Each carries the caller's flags.
	    SemanticRelationshipList msra;
	    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	    case 45:
	    case 46:
	    case 47:
	    case 48:
	    case 49:
	    case 50:
	      msra = MultiLinkAttribute(flags);
	      jj_consume_token(58);
	      {if (true) return msra;}
	      break;
	    case 58:
	      jj_consume_token(58);
	      {if (true) return new MultiValueAttribute(flags);}
	      break;
	    case 101:
	    case 102:
	    case 103:
	      Token sd = SDvX();
	      StreamDescriptorList sdl=new StreamDescriptorList(flags);
	      sdl.add(StreamDescriptor.parse(sd.image));
	    sdli:
	      while (true) {
		        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 61:
			  ;
			  break;
			default:
			  jj_la1[122] = jj_gen;
			  break sdli;
		        }
	        jj_consume_token(61);
	        sd=SDvX();
	        sdl.add(StreamDescriptor.parse(sd.image));
	      }
	      jj_consume_token(58);
	      {if (true) return sdl;}
	      break;
	    default:
	      jj_la1[123] = jj_gen;
	      jj_consume_token(-1);
	      throw new ParseException();
	    }
	    throw new Error("Missing return statement in function");
  }

  /* Semantic Relationships and ContextualLinks */
final public SemanticRelationshipList MultiSRAttribute_new(int flags) throws ParseException { 
	    // Reads relationships separated by kind 61 into a list tagged with the given flags.
	    SemanticRelationship srit;
	    srit = singleSemanticRelationship_new( flags );
	    SemanticRelationshipList srl = new SemanticRelationshipList(flags);
	    srl.add(srit);
	 l31:
	 while (true) {
	   switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	   case 61:
	     ;
	     break;
	   default:
	     jj_la1[124] = jj_gen;
	     break l31;
	   }
	   jj_consume_token(61);
	   srit=singleSemanticRelationship_new( flags );
	   srl.add(srit);
	 }
	 {if (true) return srl;}
	 throw new Error("Missing return statement in function");
  }

/*
* Special support for links
*
*/

  // special support for links in Attribute context
final public SemanticRelationshipList MultiLinkAttribute(int flags) throws ParseException {
	    // Links are collected as Objects and then copied into the typed list; singleLink returns
	    // either a relationship or a ContextualLink, and anything else would stop with a
	    // ParseException.
	    List srlist = new ArrayList(5);
	    SemanticRelationshipList srl ;
	    Object values;
	    values = singleLink(flags);
	    srlist.add(values);
	 l32:
	 while (true) {
	   switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	   case 61:
	     ;
	     break;
	   default:
	     jj_la1[125] = jj_gen;
	     break l32;
	   }
	   jj_consume_token(61);
	   values=singleLink(flags);
	   srlist.add(values);
	 }
	 srl = new SemanticRelationshipList(flags);
	 // Convert the ArrayList to a SemanticRelationList
	 // so far it must be only of type SemanticRelationship or ContextualLink
	 for ( Object retObject : srlist ) {
	   if (retObject instanceof SemanticRelationship) {
	     srl.add((SemanticRelationship)retObject);
	   } else if (retObject instanceof ContextualLink){
	     srl.add((ContextualLink)retObject);
	   } else
	     throw new ParseException("Parse Error: unrecognized syntax in multi-valued attribute (" + retObject + ")");

	 }
	 {if (true) return srl;}
	 throw new Error("Semantic Relationship Attribute Error");
  }

  // special support for links in Attribute context
final public Object singleLink(int flags) throws ParseException {
	    // Kinds 46 to 50 start a semantic relationship and kind 45 a contextual link.
	    SemanticRelationship srv2=null;
	    Object contextualLink;
	    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
	    case 46:
	    case 47:
	    case 48:
	    case 49:
	    case 50:
	      srv2=singleSemanticRelationship_new( flags );
	      contextualLink=srv2;
	      break;
	    case 45:
	      contextualLink=singleContextualLink(flags);
	      break;
	    default:
	      jj_la1[126] = jj_gen;
	      jj_consume_token(-1);
	      throw new ParseException();
	    }
	    {if (true) return contextualLink;}
	    throw new Error("Missing return statement in function");
  }

  // special support for links in Attribute context
final public Object singleContextualLink(int flags) throws ParseException {
	    // A contextual link holds two relationships read back to back with no separator; the first
	    // parsed is passed first to ContextualLink.
	    SemanticRelationship srv1=null;
	    SemanticRelationship srv2=null;
	    Object contextualLink;
	    jj_consume_token(45);
	    jj_consume_token(55);
	    srv2=singleSemanticRelationship_new(flags);
	    srv1=singleSemanticRelationship_new(flags);
	    contextualLink=new ContextualLink(srv2,srv1);
	    jj_consume_token(56);
	    {if (true) return contextualLink;}
	    throw new Error("Missing return statement in function");
  }


  /*
* SEMANTIC RELATIONSHIPS
*/
final public SemanticRelationship singleSemanticRelationship_new(int flags) throws ParseException {
		// Chooses the layout by keyword: kind 48 the V1 layout with an application index, kind 49
		// the V2 layout with quadruplets, kinds 46 and 47 the V0 layout, and kind 50 a bare
		// relation id.
		SemanticRelationship sr;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 48:
			sr = singleSemanticRelationship_V1_new( flags );
			break;
		case 49:
			sr = singleSemanticRelationship_V2_new( flags );
			break;
		case 46:
		case 47:
			sr = singleSemanticRelationship_V0_new( flags );
			break;
		case 50:
			sr = singleSemanticRelationship_From_SRID( flags );
			break;
		default:
			jj_la1[127] = jj_gen;
			jj_consume_token(-1);
	    	throw new ParseException();
		}
	    {if (true) return sr;}
	    throw new Error("Missing return statement in function");
   }

/**
 * Either V0 keyword is accepted; the content sits inside a delimiter pair.
 */
final public SemanticRelationship singleSemanticRelationship_V0_new(int flags) throws ParseException {
    SemanticRelationship sr;
	switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 46:
			jj_consume_token(46);
			break;
		case 47:
			jj_consume_token(47);
			break;
		default:
			jj_la1[128] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
	}
    jj_consume_token(55);
    sr=SemanticRelationshipV0();
    jj_consume_token(56);
    {if (true) return sr;}
    throw new Error("Semantic Relationship Attribute Error");
  }

/**
 * V1 content inside a delimiter pair.
 */
final public SemanticRelationship singleSemanticRelationship_V1_new(int flags) throws ParseException {
    SemanticRelationship sr;
    jj_consume_token(48);
    jj_consume_token(55);
    sr=SemanticRelationshipV1();
    jj_consume_token(56);
    {if (true) return sr;}
    throw new Error("Semantic Relationship Attribute Error");

  }

/**
 * Fields are read in fixed order, each after a kind-61 separator except the first: identifiers,
 * relation id, semantics, role, application index, private data, triplets and quadruplets.
 */
final public SemanticRelationship singleSemanticRelationship_V2_new(int flags) throws ParseException {
    SemanticRelationship sr;
    String privatedata;
    ArrayList attributes;
    ArrayList quadruplets;
    ArrayList plmid;
    int id;
    String semantics,role;
    int application_index=0;

    jj_consume_token(49);
    jj_consume_token(55);
    plmid = ParseSR_plmids();
    id = ParseSR_idRel();
    semantics = ParseSR_semantics();
    role = ParseSR_role   ();
    application_index = ParseSR_appIndex ();
    privatedata =ParseSR_PrivateData ();
    attributes = ParseSR_SRRelSS ();
    quadruplets = ParseSR_SRQuadruplet ();
    jj_consume_token(56);

    sr=SemanticRelationship.buildSemanticRelation(plmid, id, semantics, role, application_index,privatedata, attributes, quadruplets);

    {if (true) return sr;}
    throw new Error("Semantic Relationship Attribute Error");

  }

	// NOTE: accept only deletion with that !!!
	final public SemanticRelationship singleSemanticRelationship_From_SRID(int flags) throws ParseException {
		// Reads only a bare integer id, so the relationship has no path, semantics or role. Any
		// flags value but 64 throws a ParseException, and an id outside int range throws
		// NumberFormatException.
		SemanticRelationship srV2;
		Token t;
		jj_consume_token(50);
		jj_consume_token(55);
		t = jj_consume_token(104);
		int id=Integer.parseInt(t.image);
		jj_consume_token(56);
		// 64 is the flag set for the removal function
		if ( flags == 64 ){
			srV2 = new SemanticRelationship( null, id, null, null);
		}else{
			throw new ParseException("SRID can only be used for deletion");
		}
	    {if (true) return srV2;}
	    throw new Error("Missing return statement in function");

	  }


  // special support for semanticrelationships in Querycontext
final public SemanticRelationship SemanticRelationship() throws ParseException {
	    // Reads identifiers, id, semantics, role, private data and a triplet list, each after kind
	    // 61. Triplet i pairs with identifier i to build path element i, so both lists must have
	    // the same size or a RuntimeException is thrown.
	    SemanticRelationship sr;

	    Token t2, t3, t5, t7;
	    String role;

	    ArrayList plmid = PlmIdv0v1();
	    jj_consume_token(61);
	    t2= jj_consume_token(104);
	    int id = Integer.parseInt(t2.image);
	    jj_consume_token(61);
	    t3 = jj_consume_token(115);
	    jj_consume_token(61);
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			 case 115:
	 	  t5 = jj_consume_token(115);
	 	  role=t5.image;
			     break;
		 case 6:
	 	   jj_consume_token(6);
	 	   role="Import";
		     break;
			 default:
		     jj_la1[129] = jj_gen;
	 	    jj_consume_token(-1);
	 	    throw new ParseException();
			 }
			 jj_consume_token(61);


	     t7 = jj_consume_token(108);
		 String privatedata=ParserUtil.extractBinaryValue(t7.image);

	     jj_consume_token(61);
	     ArrayList ctxList = SR_Rel_Status_Sync_Data();
	     int size = plmid.size();
	     // now some verifications of the input
	     if (ctxList.size()!=size)
	 		throw new RuntimeException("Incorrect Input for SR");
	     
	     ArrayList newSR = new ArrayList<ENOVPathElement>();
			
	     // The path keeps the identifiers' order, each element taking its triplet's synchro stamp.
	     for (int i=0; i<size; i++) {
	    	 	PLMID  plmId = (PLMID) plmid.get(i);
	    	 	SemanticRelationship.SRTriplet enovPE = (SemanticRelationship.SRTriplet) ctxList.get(i);
	    	 	boolean relv = enovPE.relevance.equals("Rel");
	 		newSR.add(new ENOVPathElement(plmId, relv, enovPE.synchrostamp));
	 	}
	       ENOVPathDescriptor pathdesc = new ENOVPathDescriptor(newSR, privatedata);
	 	sr=new SemanticRelationship(pathdesc, id, t3.image, role);
	  {if (true) return sr;}
	  throw new Error("Missing return statement in function");
    }

final public SemanticRelationship SemanticRelationshipV0() throws ParseException {
    // V0 layout: no application index, so 0 is passed, and no quadruplets.
    SemanticRelationship sr;
    String privatedata=new String();
	ArrayList attributes = new ArrayList();
    ArrayList plmid;
    int id;
    String semantics,role;

    plmid = ParseSR_plmids();
    id = ParseSR_idRel ();
    semantics = ParseSR_semantics ();
    role = ParseSR_role   ();
    privatedata=ParseSR_PrivateData ();

    attributes = ParseSR_SRRelSS ();

    sr=SemanticRelationship.buildSemanticRelation(plmid, id, semantics, role,0, privatedata, attributes, null);

    {if (true) return sr;}
    throw new Error("Semantic Relationship Attribute Error");
  }

/**
 * V1 adds the application index before the private data; quadruplets stay null.
 */
final public SemanticRelationship SemanticRelationshipV1() throws ParseException {
	    SemanticRelationship sr;
	    String privatedata="";
		ArrayList attributes;
	    ArrayList plmid;
	    int id,application_index=0;
	    String semantics,role;

	    plmid = ParseSR_plmids();
	    id = ParseSR_idRel ();
	    semantics = ParseSR_semantics ();
	    role = ParseSR_role   ();
	    application_index = ParseSR_appIndex();
	    privatedata=ParseSR_PrivateData ();
	    attributes = ParseSR_SRRelSS ();

	    sr=SemanticRelationship.buildSemanticRelation(plmid, id, semantics, role, application_index, privatedata, attributes, null);

	    {if (true) return sr;}
	    throw new Error("Semantic Relationship Attribute Error");
  
	  }
  
/**
 * Identifier part of a relationship, as parsed by PlmIdv0v1.
 */
final public ArrayList ParseSR_plmids() throws ParseException {
	    ArrayList plmid;
	    plmid = PlmIdv0v1();
	    {if (true) return plmid;}
	    throw new Error("Missing return statement in function");

	  }

/**
 * This and each following ParseSR_ helper consumes its own leading kind-61 separator, so they must
 * be called in layout order.
 */
final public int ParseSR_idRel() throws ParseException {
		Token t2;
	    int id;
	    jj_consume_token(61);
	    t2= jj_consume_token(104);
	    id=Integer.parseInt(t2.image);
	    {if (true) return id;}
	    throw new Error("Missing return statement in function");
  }

/**
 * Semantics is a single word token, returned as written.
 */
final public String ParseSR_semantics() throws ParseException {
		Token t3;
	    String semantics;
	    jj_consume_token(61);
	    t3 = jj_consume_token(115);
	    semantics = t3.image;
	    {if (true) return semantics;}
	    throw new Error("Missing return statement in function");
  }

/**
 * Role is a word, or kind 6, which is stored as Import.
 */
final public String ParseSR_role() throws ParseException {
		Token t5;
	    String role;
	    jj_consume_token(61);
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			 case 115:
	 	  t5 = jj_consume_token(115);
	 	  role = t5.image;
			     break;
		 case 6:
	 	   jj_consume_token(6);
	 	   role = "Import";
		     break;
			 default:
		     jj_la1[130] = jj_gen;
	 	   jj_consume_token(-1);
	 	   throw new ParseException();
			 }

	    {if (true) return role;}
	    throw new Error("Missing return statement in function");
  }

/**
 * The application index is parsed as an int from a kind-104 token; values outside int range throw
 * NumberFormatException.
 */
final public int ParseSR_appIndex() throws ParseException {
	    Token t8;
	    int applIndex;
	    jj_consume_token(61);
	  	
		t8 = jj_consume_token(104);
		applIndex = Integer.parseInt(t8.image);
	    
	    {if (true) return applIndex;}
	    throw new Error("Missing return statement in function");

  }

/**
 * Private data is the kind-108 token decoded by extractBinaryValue.
 */
final public String ParseSR_PrivateData() throws ParseException {
		 	  Token t7;
	  String privData;
      jj_consume_token(61);
	  t7 = jj_consume_token(108);
	  privData = ParserUtil.extractBinaryValue(t7.image);
	  
      {if (true) return privData;}
      throw new Error("Missing return statement in function");

  }

/**
 * Separator then the triplet list from SR_Rel_Status_Sync_Data.
 */
final public ArrayList ParseSR_SRRelSS() throws ParseException {
	     ArrayList attributes;
           
      jj_consume_token(61);
        attributes = SR_Rel_Status_Sync_Data();
        
      {if (true) return attributes;}
      throw new Error("Missing return statement in function");
  }

/**
 * Separator then the quadruplet list from SR_Quadruplet_Data.
 */
final public ArrayList ParseSR_SRQuadruplet() throws ParseException {
	     ArrayList quadruplets;
           
      jj_consume_token(61);
        quadruplets = SR_Quadruplet_Data();
        
      {if (true) return quadruplets;}
      throw new Error("Missing return statement in function");
  }
  
/*
* SR_Rel_Status_Data
*    list of (object, status, synchrostamp) triplets; status must be NotValuated
*/
final public ArrayList SR_Rel_Status_Sync_Data() throws ParseException {
	    // Reads one or more object, status, stamp groups inside a kind 57 and 58 pair. The status
	    // must be NotValuated, otherwise a RuntimeException; the stamp may be a word or a kind-104
	    // token. All three strings are interned.
	    ArrayList updatedATB=new ArrayList();
	    String objectValue, relevance, synchroStamp;
	    Token t1, t2,t3;
	 
		jj_consume_token(57);
	        
		label_14:
		      while (true) {
					jj_consume_token(55);
					t1 = jj_consume_token(115);
			        objectValue = t1.image.intern();
			        jj_consume_token(61);
			        t2 = jj_consume_token(115);
			        relevance = t2.image.intern();
			        if (!"NotValuated".equals(relevance))
			        	throw new RuntimeException("DBStatus on SR path item can only be 'NotValuated' in server input!!!");
			        jj_consume_token(61);
			        
					switch (jj_ntk==-1?jj_ntk():jj_ntk) {
					case 115:
					  t3 = jj_consume_token(115);
					  synchroStamp = t3.image.intern();
					  break;
					case 104:
					  t3 = jj_consume_token(104);
					  synchroStamp = t3.image.intern();
					  break;
					default:
					  jj_la1[131] = jj_gen;
					  jj_consume_token(-1);
					  throw new ParseException();
					}
			        
			        updatedATB.add(new SemanticRelationship.SRTriplet(objectValue, relevance, synchroStamp));
			        jj_consume_token(56);
			        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 55:
				  ;
				  break;
				default:
				  jj_la1[132] = jj_gen;
				  break label_14;
			        }
			      }
			      jj_consume_token(58);

				    {if (true) return updatedATB;}
				    throw new Error("Missing return statement in function");  
	}

/**
 * Builds the attribute text from the token images themselves, so interface and extension forms
 * keep their punctuation; a plain name is unescaped by dicNameElem.
 */
final public String Sync_Spec_Attribute() throws ParseException {
		String result;
	    Token t_t1, t_t2;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 98:
		  t_t1 = jj_consume_token(98);
		     	result = t_t1.image;
		        result = result+Sync_Spec_InterfaceAttribute();
		  break;
		case 97:
		  t_t2 = jj_consume_token(97);
		     	result = t_t2.image;
				result = result+Sync_Spec_ExtensionAttribute();
		  break;
		default:
		  jj_la1[133] = jj_gen;
		   result = dicNameElem();
		}
		{if (true) return result;}
		throw new Error("Missing return statement in function");
  }

/**
 * Concatenates the opening token, type name, closing token, separator and attribute word in that
 * order with no spaces.
 */
final public String Sync_Spec_ExtensionAttribute() throws ParseException {
		String result = "";
	    Token t_t1, t_t2, t_t3, t_t4;
		
        t_t1 = jj_consume_token(55);
		result = result + t_t1.image;
	       
		result = result + TypeName();
	        
	    t_t2 = jj_consume_token(56);
		result = result + t_t2.image;
	        
        t_t3 = jj_consume_token(62);
		result = result + t_t3.image;
	        
        t_t4 = jj_consume_token(115);
		result = result + t_t4.image;
	        
	    {if (true) return result;}
	    throw new Error("Missing return statement in function");
  }

/**
 * Concatenates the opening token, interface name, closing token, separator and attribute word in
 * that order with no spaces.
 */
final public String Sync_Spec_InterfaceAttribute() throws ParseException {
	    String result="";

	    Token t_t1, t_t2, t_t3, t_t4;
	        
        t_t1 = jj_consume_token(57);
		result = result + t_t1.image;
	        
		result = result + dicNameElem();
	        
        t_t2 = jj_consume_token(58);
		result = result + t_t2.image;
	        
        t_t3 = jj_consume_token(62);
		result = result + t_t3.image;
	        
        t_t4 = jj_consume_token(115);
		result = result + t_t4.image;
	        
	    {if (true) return result;}
	    throw new Error("Missing return statement in function");
  }


/**
 * Returns a token image as written, or null for kind 111. Quoted strings keep their quotes; each
 * doubled single quote becomes quote, backslash, quote and each semicolon gets a backslash, so
 * 'a''b;c' gives 'a'\'b\;c'.
 */
final public String Sync_Value() throws ParseException {
	    String result="";

	    Token v_t1, v_t2, v_t3, v_t4, v_t5;
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 104:
		  v_t1 = jj_consume_token(104);
		     	result = v_t1.image;
		  break;
		case 108:
	  		v_t2 = jj_consume_token(108);
		     	result = v_t2.image;
		  break;
		case 109:
		  v_t3 = jj_consume_token(109);
		     	result = v_t3.image;
		  break;
		case 111:
		  jj_consume_token(111);
		  result = null;
		  break;
		case 115:
			v_t4 = jj_consume_token(115);
		     	result = v_t4.image;
		  	break;
		 case 113:
			 v_t5 = jj_consume_token(113);
		     result = StringUtils.replaceAll(StringUtils.replaceAll(v_t5.image, "''", "'\\'"),";", "\\;");
		  	break;
		default:
		  jj_la1[134] = jj_gen;
		  jj_consume_token(-1);
		  throw new ParseException();
		}
		{if (true) return result;}
		throw new Error("Missing return statement in function");
  }
  

/**
 * Each group holds an event id word, a delimited list of sync spec attributes, a status that must
 * be NotValuated, and a stamp built by concatenating the raw images of its delimiters, separators
 * and Sync_Value parts. A null Sync_Value is appended as the text null.
 */
final public ArrayList SR_Quadruplet_Data() throws ParseException {
	    ArrayList updatedATB=new ArrayList();
		ArrayList<String> syncSpecIDs=new ArrayList<String>();	
	    String eventID, lifeStatus;
	    String synchroStamp;
	    Token q_t2, q_t3, q_t6, q_t8, q_t9;

	    
	    jj_consume_token(57);
	    l39:
	      while (true) {
	 	 jj_consume_token(55);
	 	 q_t2 = jj_consume_token(115);
	 	 eventID = q_t2.image.intern();
	 	 jj_consume_token(61);
	     jj_consume_token(57);
		 syncSpecIDs.add(Sync_Spec_Attribute());
	    l40:
	      while (true) {
	        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
		case 61:
		  ;
		  break;
		default:
		  jj_la1[135] = jj_gen;
		  break l40;
		}
		jj_consume_token(61);
		syncSpecIDs.add(Sync_Spec_Attribute());
	      }
	      jj_consume_token(58);

			jj_consume_token(61);
	        q_t3 = jj_consume_token(115);
	        lifeStatus = q_t3.image.intern();
	        if (!"NotValuated".equals(lifeStatus))
	        	throw new RuntimeException("DBStatus on SR path item can only be 'NotValuated' in server input!!!");
	        jj_consume_token(61);
	         	q_t6 = jj_consume_token(57);
			 synchroStamp = q_t6.image.intern();
	     	    synchroStamp = synchroStamp+Sync_Value();
		label_38:
		      while (true) {
			        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
				case 61:
				  ;
				  break;
				default:
				  jj_la1[136] = jj_gen;
				  break label_38;
			        }
			        q_t8 = jj_consume_token(61);
			        synchroStamp = synchroStamp+q_t8.image.intern();
			        synchroStamp = synchroStamp+Sync_Value();
			      }
			      q_t9 = jj_consume_token(58);
				      synchroStamp = synchroStamp+q_t9.image.intern();
			    updatedATB.add(new SemanticRelationship.SRQuadruplet(eventID, syncSpecIDs, lifeStatus, synchroStamp));
	  	    	jj_consume_token(56);
			    
			    // A fresh list per group, so each quadruplet holds its own list instance rather
			    // than sharing one with the next group.
			    syncSpecIDs = new ArrayList<String>();
			    
		switch (jj_ntk==-1?jj_ntk():jj_ntk) {
			case 55:
			  ;
			  break;
			default:
			  jj_la1[137] = jj_gen;
			  break l39;
			}
		    }
	    jj_consume_token(58);

		    {if (true) return updatedATB;}
		    throw new Error("Missing return statement in function");
  }

	/**
	 * Scans ahead from the current token with a budget of xla tokens without consuming anything; a
	 * LookaheadSuccess thrown when the budget runs out on a match counts as true. jj_save records
	 * the attempt for error reports either way.
	 */
	private boolean jj_2_1(int xla) {
		jj_la = xla; jj_lastpos = jj_scanpos = token;
		try { return !jj_3_1(); }
		catch(LookaheadSuccess ls) { return true; }
		finally { jj_save(0, xla); }
	}

	/**
	 * Same scheme for the delimited-alternatives test in parseSinglePredicateRelationExpression.
	 */
	private boolean jj_2_2(int xla) {
		jj_la = xla; jj_lastpos = jj_scanpos = token;
		try { return !jj_3_2(); }
		catch(LookaheadSuccess ls) { return true; }
		finally { jj_save(1, xla); }
	}

	/**
	 * Same scheme for the kind-32 continuation test in PathPredicateRelationExpression.
	 */
	private boolean jj_2_3(int xla) {
		jj_la = xla; jj_lastpos = jj_scanpos = token;
		try { return !jj_3_3(); }
		catch(LookaheadSuccess ls) { return true; }
		finally { jj_save(2, xla); }
	}

	/**
	 * Same scheme for the kind-70 continuation test in PredicateRelationExpression.
	 */
	private boolean jj_2_4(int xla) {
		jj_la = xla; jj_lastpos = jj_scanpos = token;
		try { return !jj_3_4(); }
		catch(LookaheadSuccess ls) { return true; }
		finally { jj_save(3, xla); }
	}

	/**
	 * Same scheme for the unbracketed-expression test in parenthesizedPredicateRelationExpression.
	 */
	private boolean jj_2_5(int xla) {
		jj_la = xla; jj_lastpos = jj_scanpos = token;
		try { return !jj_3_5(); }
		catch(LookaheadSuccess ls) { return true; }
		finally { jj_save(4, xla); }
	}

	private boolean jj_3R_61() {
		if (jj_scan_token(26)) return true;
		return false;
	}

	/**
	 * Scan routines return true on failure; alternatives restore jj_scanpos before trying the
	 * next, here an originator start and then a responsible start.
	 */
	private boolean jj_3R_58() {
		Token xsp;
		xsp = jj_scanpos;
		if (jj_3R_61()) {
			jj_scanpos = xsp;
			if (jj_3R_62()) return true;
		}
		return false;
	}

	/**
	 * Matches kind 70 followed by the start of a filter: kind 26, 27 or 55.
	 */
	private boolean jj_3_1() {
		if (jj_scan_token(70)) return true;
		if (jj_3R_47()) return true;
		return false;
	}

	private boolean jj_3R_56() {
		Token xsp;
		xsp = jj_scanpos;
		if (jj_3_2()) {
			jj_scanpos = xsp;
			if (jj_3R_60()) return true;
		}
		return false;
	}

	private boolean jj_3R_64() {
		if (jj_scan_token(29)) return true;
		if (jj_3R_65()) return true;
		return false;
	}

	/**
	 * Matches kind 55 followed by either a delimited path or a single predicate start.
	 */
	private boolean jj_3_2() {
		if (jj_scan_token(55)) return true;
		if (jj_3R_48()) return true;
		return false;
	}

	private boolean jj_3R_57() {
		if (jj_scan_token(55)) return true;
		return false;
	}

	private boolean jj_3R_68() {
		if (jj_scan_token(77)) return true;
		return false;
	}

	private boolean jj_3R_53() {
		if (jj_scan_token(55)) return true;
		return false;
	}

	private boolean jj_3R_50() {
		Token xsp;
		xsp = jj_scanpos;
		if (jj_3_5()) {
			jj_scanpos = xsp;
			if (jj_3R_57()) return true;
		}
		return false;
	}

	private boolean jj_3R_52() {
		if (jj_3R_58()) return true;
		return false;
	}

	private boolean jj_3R_47() {
		Token xsp;
		xsp = jj_scanpos;
		if (jj_3R_52()) {
			jj_scanpos = xsp;
			if (jj_3R_53()) return true;
		}
		return false;
	}

	private boolean jj_3R_55() {
		if (jj_3R_59()) return true;
		return false;
	}

	private boolean jj_3R_49() {
		if (jj_3R_56()) return true;
		return false;
	}

	private boolean jj_3_5() {
		if (jj_3R_51()) return true;
		return false;
	}

	private boolean jj_3_3() {
		if (jj_scan_token(32)) return true;
		if (jj_3R_49()) return true;
		return false;
	}

	private boolean jj_3R_67() {
		if (jj_scan_token(76)) return true;
		return false;
	}

	private boolean jj_3R_63() {
		if (jj_scan_token(55)) return true;
		if (jj_scan_token(29)) return true;
		return false;
	}

	/**
	 * Matches kind 28 followed by the delimited or the bare from clause.
	 */
	private boolean jj_3R_59() {
		if (jj_scan_token(28)) return true;
		Token xsp;
		xsp = jj_scanpos;
		if (jj_3R_63()) {
			jj_scanpos = xsp;
			if (jj_3R_64()) return true;
		}
		return false;
	}

	private boolean jj_3R_54() {
		if (jj_scan_token(55)) return true;
		if (jj_3R_49()) return true;
		return false;
	}

	private boolean jj_3R_48() {
		Token xsp;
		xsp = jj_scanpos;
		if (jj_3R_54()) {
			jj_scanpos = xsp;
			if (jj_3R_55()) return true;
		}
		return false;
	}

	private boolean jj_3R_60() {
		if (jj_3R_48()) return true;
		return false;
	}

	private boolean jj_3R_66() {
		if (jj_scan_token(115)) return true;
		return false;
	}

	/**
	 * A type starts with a word, kind 76 or kind 77, the same three starts TypeName accepts.
	 */
	private boolean jj_3R_65() {
		Token xsp;
		xsp = jj_scanpos;
		if (jj_3R_66()) {
			jj_scanpos = xsp;
			if (jj_3R_67()) {
				jj_scanpos = xsp;
				if (jj_3R_68()) return true;
			}
		}
		return false;
	}

	private boolean jj_3R_62() {
		if (jj_scan_token(27)) return true;
		return false;
	}

	private boolean jj_3_4() {
		if (jj_scan_token(70)) return true;
		if (jj_3R_50()) return true;
		return false;
	}

	private boolean jj_3R_51() {
		if (jj_3R_49()) return true;
		return false;
	}

	/** Generated Token Manager. */
	public PLMQLParserTokenManager token_source;
	/**
	 * Character stream feeding the token manager; the token-manager constructor leaves it unset.
	 */
	SimpleCharStream jj_input_stream;
	/** Current token. */
	public Token token;
	/** Next token. */
	public Token jj_nt;
	/**
	 * -1 until the next token's kind is fetched; every consume resets it.
	 */
	private int jj_ntk;
	/**
	 * Lookahead cursor and the furthest token read so far; jj_scan_token fetches new tokens only
	 * when the cursor reaches jj_lastpos.
	 */
	private Token jj_scanpos, jj_lastpos;
	/**
	 * Tokens still allowed in the running lookahead.
	 */
	private int jj_la;
	/** Whether we are looking ahead. */
	public boolean lookingAhead = false;
	private boolean jj_semLA;
	/**
	 * Counts consumed tokens; a jj_la1 entry equal to it marks a choice point passed at the
	 * current position.
	 */
	private int jj_gen;
	/**
	 * One slot per choice point, 138 in all, each holding the generation at which that point last
	 * took its default path.
	 */
	final private int[] jj_la1 = new int[138];
	/**
	 * Bit masks of the token kinds each choice point expects; row i of the four tables covers
	 * kinds 0 to 31, 32 to 63, 64 to 95 and 96 upward.
	 */
	static private int[] jj_la1_0;
	static private int[] jj_la1_1;
	static private int[] jj_la1_2;
	static private int[] jj_la1_3;
	static {
		// The four tables are filled once when the class loads.
		jj_la1_0();
		jj_la1_1();
		jj_la1_2();
		jj_la1_3();
	}
	/**
	 * Expected-kind masks for kinds 0 to 31, one entry per choice point.
	 */
	private static void jj_la1_0() {
		jj_la1_0 = new int[] {
			0x0,0x7c0,0x7c0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x6000,0x0,0x0,0x6000,
			0x0,0x800,0x0,0x0,0x0,0x0,0x0,0x1000,0x0,0x800,
			0x6000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x30000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x0,0x0,0x80000,0x0,0x80000,0x706000,0x0,0x706000,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x800000,0x700000,
			0x0,0x0,0x0,0x0,0x0,0xc000000,0xc000000,0x20000000,0x0,0x10000000,
			0x0,0x10000000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x0,0x0,0x60000000,0x0,0x0,0x6000,0x0,0x6000,0x6000,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x40,
			0x40,0x0,0x0,0x0,0x0,0x0,0x0,0x0,};
	}
	/**
	 * Expected-kind masks for kinds 32 to 63, one entry per choice point.
	 */
	private static void jj_la1_1() {
		jj_la1_1 = new int[] {
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x20000000,0x0,
			0x0,0x0,0x20000000,0x0,0x0,0x0,0x0,0x20000000,0x0,0x0,
			0x0,0x0,0x0,0x0,0x20000000,0x800000,0x0,0x0,0x20000000,0x800000,
			0x0,0x20000000,0x20000000,0x800000,0x80000,0x20000000,0x0,0x20000000,0x0,0x20000000,
			0x0,0x20000000,0x0,0x0,0x0,0x80000,0x100000,0x0,0x100000,0x180000,
			0x180000,0x0,0x0,0x20000000,0x0,0x20000000,0x0,0x0,0x0,0x20000000,
			0x0,0x20000000,0x0,0x0,0x20000000,0x0,0x2801e00,0x20000000,0x2801e00,0x800000,
			0x200000,0x100000,0x780000,0x780000,0x20000000,0x0,0x20000000,0x0,0x0,0x0,
			0x20000000,0x20000000,0x20000000,0x0,0x0,0x0,0x800000,0x800000,0x0,0x800000,
			0x0,0x800000,0x800000,0x20000000,0x0,0x0,0x0,0x2000000,0x0,0x40000000,
			0x2,0xe0,0x4,0x18,0xe0,0x20000000,0x2801e00,0x20000000,0x2801e00,0x2801e00,
			0x0,0x0,0x100,0x20000000,0x100,0x20000000,0x100,0x20000000,0x1e00,0x20000000,
			0x200,0x0,0x20000000,0x407e000,0x20000000,0x20000000,0x7e000,0x7c000,0xc000,0x0,
			0x0,0x0,0x800000,0x0,0x0,0x20000000,0x20000000,0x800000,};
	}
	/**
	 * Expected-kind masks for kinds 64 to 95, one entry per choice point.
	 */
	private static void jj_la1_2() {
		jj_la1_2 = new int[] {
			0x8000,0x1c00000,0x1c00000,0x300000,0x40000,0x300000,0x0,0x0,0x0,0x0,
			0x0,0x4000000,0x0,0x10000000,0x3c00000,0x0,0x0,0x0,0x0,0x0,
			0x8000000,0x0,0x40000000,0x10000,0x0,0x0,0x20000,0x0,0x0,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x4000,0x0,0x20000000,0x0,
			0x0,0x0,0x80000000,0x0,0x80000000,0x0,0x0,0x80000000,0x0,0x0,
			0x0,0x0,0x0,0x0,0x4000,0x0,0x20000000,0x0,0x80000000,0x0,
			0x4000,0x0,0x20000000,0x0,0x0,0x0,0x700,0x0,0x700,0x0,
			0x0,0x0,0x0,0x0,0x0,0x4000,0x0,0x20000000,0x0,0x0,
			0x0,0x0,0x0,0x80,0x80,0x0,0x0,0x0,0x0,0x0,
			0x40,0x0,0x0,0x0,0x3000,0x0,0x0,0x0,0x0,0x0,
			0x3000,0x0,0x0,0x1,0x0,0x0,0x700,0x0,0x700,0x700,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x700,0x0,
			0x700,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,};
	}
	/**
	 * Expected-kind masks for kinds 96 upward, one entry per choice point.
	 */
	private static void jj_la1_3() {
		jj_la1_3 = new int[] {
			0x0,0x0,0x0,0x0,0x0,0x0,0xa0000,0xa0118,0x0,0xa0000,
			0xa0118,0x0,0x0,0x0,0x80000,0xa0000,0xa0118,0x0,0xa0000,0xa0118,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x6,0x0,0x0,0x80000,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x0,0x10000,0x0,0x0,0x0,0x0,0x80000,0x0,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x2b1f8,0x0,0x2b1f8,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,
			0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x1,0x0,
			0x0,0x0,0x0,0x0,0x80000,0xc0000,0x100000,0x0,0x6,0x0,
			0x80000,0x0,0x0,0x100006,0x0,0x0,0x2b1f8,0x0,0x2b1f8,0x2b1f8,
			0x1018,0x18,0x18,0x0,0x18,0x0,0x18,0x0,0x0,0x0,
			0x0,0xe0,0x0,0xe0,0x0,0x0,0x0,0x0,0x0,0x80000,
			0x80000,0x80100,0x0,0x6,0xab100,0x0,0x0,0x0,};
	}
		/**
		 * Lookahead attempt records for the five jj_2_ routines, replayed when building error
		 * messages.
		 */
		final private JJCalls[] jj_2_rtns = new JJCalls[5];
	private boolean jj_rescan = false;
	/**
	 * Counts successful consumes so stale lookahead records are cleared every 100 tokens.
	 */
	private int jj_gc = 0;

	/** Constructor with InputStream. */
	public PLMQLParser(InputStream stream) {
	     // Delegates with a null encoding.
	     this(stream, null);
	}
	/** Constructor with InputStream and supplied encoding */
	public PLMQLParser(InputStream stream, String encoding) {
		// An unsupported encoding is rethrown as a RuntimeException carrying its message.
		try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
		token_source = new PLMQLParserTokenManager(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		// Marks every choice point as never reached, so an early error lists no stale
		// expectations.
		for (int i = 0; i < 138; i++) jj_la1[i] = -1;
		for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/** Reinitialise. */
	public void ReInit(InputStream stream) { ReInit(stream, null); }
	/** Reinitialise. */
	public void ReInit(InputStream stream, String encoding) {
		// Rebinds the stream, token chain, choice-point marks and lookahead records so the same
		// parser can read new input.
		try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
		token_source.ReInit(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 138; i++) jj_la1[i] = -1;
		for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/** Constructor. */
	public PLMQLParser(Reader stream) {
		// parseNoSecurity builds the parser this way over a StringReader.
		jj_input_stream = new SimpleCharStream(stream, 1, 1);
		token_source = new PLMQLParserTokenManager(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 138; i++) jj_la1[i] = -1;
		for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/** Reinitialise. */
	public void ReInit(Reader stream) {
		jj_input_stream.ReInit(stream, 1, 1);
		token_source.ReInit(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 138; i++) jj_la1[i] = -1;
		for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/** Constructor with generated Token Manager. */
	public PLMQLParser(PLMQLParserTokenManager tm) {
		// Uses the given token manager directly; no character stream is created.
		token_source = tm;
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 138; i++) jj_la1[i] = -1;
		for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/** Reinitialise. */
	public void ReInit(PLMQLParserTokenManager tm) {
		token_source = tm;
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 138; i++) jj_la1[i] = -1;
		for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
	}

	/**
	 * Advances to the next token, reusing tokens already read by lookahead, and returns it when
	 * its kind matches. On a mismatch the position is restored and a ParseException listing the
	 * expected kinds is thrown.
	 */
	private Token jj_consume_token(int kind) throws ParseException {
		Token oldToken;
		if ((oldToken = token).next != null) token = token.next;
		else token = token.next = token_source.getNextToken();
		jj_ntk = -1;
		if (token.kind == kind) {
			jj_gen++;
			// Every 100 successful consumes, lookahead records older than the current generation
			// drop their first token.
			if (++jj_gc > 100) {
				jj_gc = 0;
				for (int i = 0; i < jj_2_rtns.length; i++) {
					JJCalls c = jj_2_rtns[i];
					while (c != null) {
						if (c.gen < jj_gen) c.first = null;
						c = c.next;
					}
				}
			}
			return token;
		}
		token = oldToken;
		jj_kind = kind;
		throw generateParseException();
	}

	/**
	 * Thrown to end a lookahead once its budget is spent on a match; one shared instance is reused
	 * for every throw.
	 */
	static private final class LookaheadSuccess extends java.lang.Error { }
	final private LookaheadSuccess jj_ls = new LookaheadSuccess();
	/**
	 * Moves the lookahead cursor one token, fetching from the token manager only past the furthest
	 * token seen, and returns true when the kind differs.
	 */
	private boolean jj_scan_token(int kind) {
		if (jj_scanpos == jj_lastpos) {
			jj_la--;
			if (jj_scanpos.next == null) {
				jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
			} else {
				jj_lastpos = jj_scanpos = jj_scanpos.next;
			}
		} else {
			jj_scanpos = jj_scanpos.next;
		}
		// During error rescans, records the kind tried at each offset from the current token so
		// the message can list longer expected sequences.
		if (jj_rescan) {
			int i = 0; Token tok = token;
			while (tok != null && tok != jj_scanpos) { i++; tok = tok.next; }
			if (tok != null) jj_add_error_token(kind, i);
		}
		if (jj_scanpos.kind != kind) return true;
		// When the budget reaches zero exactly at the furthest token, the match is confirmed by
		// throwing jj_ls instead of returning.
		if (jj_la == 0 && jj_scanpos == jj_lastpos) throw jj_ls;
		return false;
	}


/** Get the next Token. */
	final public Token getNextToken() {
		// Advances one token without checking its kind and bumps the generation.
		if (token.next != null) token = token.next;
		else token = token.next = token_source.getNextToken();
			jj_ntk = -1;
			jj_gen++;
			return token;
		}

/** Get the specific Token. */
		final public Token getToken(int index) {
		    // Peeks index tokens ahead from the lookahead cursor while looking ahead, otherwise
		    // from the current token; index 0 returns that starting token. Fetched tokens are
		    // linked so later consumes reuse them.
		    Token t = lookingAhead ? jj_scanpos : token;
		    for (int i = 0; i < index; i++) {
			if (t.next != null) t = t.next;
			else t = t.next = token_source.getNextToken();
		    }
		    return t;
	    }

	private int jj_ntk() {
		// Fetches and caches the next token's kind without consuming it.
		if ((jj_nt=token.next) == null)
			return (jj_ntk = (token.next=token_source.getNextToken()).kind);
		else
			return (jj_ntk = jj_nt.kind);
		}

			/**
			 * Expected token sequences collected for the error message, with duplicates skipped.
			 */
			private Vector jj_expentries = new Vector();
			private int[] jj_expentry;
			private int jj_kind = -1;
			/**
			 * Kinds along the current rescan path; offsets of 100 or more are ignored.
			 */
			private int[] jj_lasttokens = new int[100];
			private int jj_endpos;

		private void jj_add_error_token(int kind, int pos) {
			// Extends the current sequence when pos follows it directly; otherwise stores the
			// sequence built so far if it is new and restarts the sequence at pos.
			if (pos >= 100) return;
			if (pos == jj_endpos + 1) {
				jj_lasttokens[jj_endpos++] = kind;
			} else if (jj_endpos != 0) {
				jj_expentry = new int[jj_endpos];
				for (int i = 0; i < jj_endpos; i++) {
					jj_expentry[i] = jj_lasttokens[i];
				}
					boolean exists = false;
			for (Enumeration e = jj_expentries.elements(); e.hasMoreElements();) {
				int[] oldentry = (int[])(e.nextElement());
				if (oldentry.length == jj_expentry.length) {
					exists = true;
					for (int i = 0; i < jj_expentry.length; i++) {
						if (oldentry[i] != jj_expentry[i]) {
							exists = false;
							break;
						}
					}
					if (exists) break;
				}
				}
				if (!exists) jj_expentries.addElement(jj_expentry);
				if (pos != 0) jj_lasttokens[(jj_endpos = pos) - 1] = kind;
			}
			}

    /** Generate ParseException. */
	public ParseException generateParseException() {
	// Builds the expected list from the kind a failed consume asked for, every kind allowed at
	// choice points stamped with the current generation, and sequences from replaying the
	// lookahead records; the exception names the current token and the token images.
	jj_expentries.removeAllElements();
	boolean[] la1tokens = new boolean[117];
	if (jj_kind >= 0) {
			la1tokens[jj_kind] = true;
			jj_kind = -1;
			}
			// Only choice points stamped at this exact generation contribute, so options skipped
			// at earlier tokens are not listed.
			for (int i = 0; i < 138; i++) {
				if (jj_la1[i] == jj_gen) {
				for (int j = 0; j < 32; j++) {
				if ((jj_la1_0[i] & (1<<j)) != 0) {
				la1tokens[j] = true;
				}
				if ((jj_la1_1[i] & (1<<j)) != 0) {
				la1tokens[32+j] = true;
				}
				if ((jj_la1_2[i] & (1<<j)) != 0) {
				la1tokens[64+j] = true;
				}
				if ((jj_la1_3[i] & (1<<j)) != 0) {
				la1tokens[96+j] = true;
				}
				}
				}
				}
				for (int i = 0; i < 117; i++) {
					if (la1tokens[i]) {
						jj_expentry = new int[1];
						jj_expentry[0] = i;
						jj_expentries.addElement(jj_expentry);
						}
						}
						jj_endpos = 0;
						jj_rescan_token();
						jj_add_error_token(0, 0);
						int[][] exptokseq = new int[jj_expentries.size()][];
						for (int i = 0; i < jj_expentries.size(); i++) {
							exptokseq[i] = (int[])jj_expentries.elementAt(i);
							}
					return new ParseException(token, exptokseq, tokenImage);
							}

  /** Enable tracing. */
final public void enable_tracing() {
	  }

  /** Disable tracing. */
final public void disable_tracing() {
	  }

  private void jj_rescan_token() {
    // Replays each recorded lookahead whose generation is still ahead of jj_gen with jj_rescan on,
    // so jj_scan_token logs the kinds it tries; a LookaheadSuccess just ends that replay.
    jj_rescan = true;
    for (int i = 0; i < 5; i++) {
    try {
      JJCalls p = jj_2_rtns[i];
      do {
        if (p.gen > jj_gen) {
          jj_la = p.arg; jj_lastpos = jj_scanpos = p.first;
          switch (i) {
            case 0: jj_3_1(); break;
            case 1: jj_3_2(); break;
            case 2: jj_3_3(); break;
            case 3: jj_3_4(); break;
            case 4: jj_3_5(); break;
          }
        }
        p = p.next;
      } while (p != null);
      } catch(LookaheadSuccess ls) { }
    }
    jj_rescan = false;
  }

  private void jj_save(int index, int xla) {
    // Reuses a record whose generation has passed or appends a new one, then stores the start
    // token and budget; gen is set so the record stays live while the scanned tokens are still
    // ahead.
    JJCalls p = jj_2_rtns[index];
    while (p.gen > jj_gen) {
      if (p.next == null) { p = p.next = new JJCalls(); break; }
      p = p.next;
    }
    p.gen = jj_gen + xla - jj_la; p.first = token; p.arg = xla;
  }

  /**
   * Linked record of one lookahead attempt: the generation until which it stays live, its start
   * token and its budget.
   */
  static final class JJCalls {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }

}
