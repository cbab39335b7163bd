/*
 * Parses one clone or new-version command from a token stream by recursive descent with a single
 * token of lookahead, and drives a CloneVersionQL object through it. Start reads an optional
 * context block and an optional transaction header, then dispatches on the next token kind to
 * Clone or NewVersion. Those build a list of CloningEntry objects with ObjectToClone and pass it
 * through pre-check, the clone or version call, action and post-check on the shared _matrixPLMQL.
 * Parse state lives in token, jj_ntk, jj_gen and jj_la1, and jj_ntk must be reset to -1 whenever
 * the token pointer moves. _matrixPLMQL and _SaveWriter are not set by any constructor, so they
 * must be installed before Start is called.
 */
package com.calnera.plmql.parser.cloneversion;

import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.ParserUtil;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ClassID;
import com.calnera.plmql.cmd.CloneVersionQL;
import com.calnera.plmql.cmd.CloningEntry;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.RelationClassID;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.parser.origin.EditParserImpl;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMOptionsForPLMCopy;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import matrix.db.Context;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;

public class CloneVersionQLParser extends EditParserImpl implements CloneVersionQLParserConstants {

	/**
	 * When true, Clone and NewVersion skip the clone or version call itself, but still run the
	 * action and post-check steps if the pre-check passed.
	 */
	private boolean noexecute = false;

	/**
	 * Read only by AttributeName to map an alias to a type name; while it is null, no type name is
	 * set there.
	 */
	private HashMap typealias;
	/**
	 * Name-to-value map filled by the context block and handed to the clone or version call. It
	 * stays null until a kind-6 block has been parsed. ReInit does not clear it, so entries from
	 * an earlier message remain unless later ones overwrite them.
	 */
	private HashMap parameters;
	/**
	 * Replaced at the start of each Clone or NewVersion with a new options object (false for
	 * clone, true for new version). Option parsing mutates it, and ObjectToClone reads it.
	 */
	private VPLMCloneVersionOptions _Options;
	private Date applicability = null;
	
	/**
	 * Used by the pre-check, action and post-check calls; the operation itself gets the
	 * aSaveWriter argument, which Start fills from this same field.
	 */
	protected PLMDataSetSaveWriter _SaveWriter;
	protected SaveCorePLMQL _matrixPLMQL;

	/**
	 * Factory hook returning a CloneVersionQL. Start casts _matrixPLMQL to CloneVersionQL on both
	 * command branches, so any object installed through setSaveCorePLMQL must be of that type or
	 * those branches throw ClassCastException.
	 */
	protected SaveCorePLMQL newSaveCorePLMQL(Context context, PLMDataSetSaveWriter aSaveWriter)
			throws MatrixException {

		return new CloneVersionQL(context, aSaveWriter);
	}

	protected void setSaveCorePLMQL(SaveCorePLMQL aSaveCorePLMQL) {

		_matrixPLMQL = aSaveCorePLMQL;
	}

	protected SaveCorePLMQL getSaveCorePLMQL() {

		return _matrixPLMQL;
	}

	protected void setPLMDataSetSaveWriter(PLMDataSetSaveWriter aSaveWriter) {

		_SaveWriter = aSaveWriter;
	}

	protected PLMDataSetSaveWriter getPLMDataSetSaveWriter() {

		return _SaveWriter;
	}

	/**
	 * One parsed path item: its relevance, status and synchrostamp strings. SemanticRelationship
	 * pairs each triplet with the PLMID at the same index.
	 */
	public class SRTriplet {
		public final String relevance;
		public final String status;
		public final String synchrostamp;

		public SRTriplet(String relevance, String status, String synchrostamp) {
			this.relevance = relevance;
			this.status = status;
			this.synchrostamp = synchrostamp;
		}
	}

	/**
	 * Delegates to the three-argument form with null transaction parameters.
	 */
	public final boolean Start(Context context, OutputStream outputStream) throws ParseException, MatrixException, IOException {
		return Start(context, outputStream, null);
	}

	/**
	 * Full message order: start on _matrixPLMQL, optional context block, optional transaction
	 * header, the command, optional end-transaction, optional commit, then the end-of-input token
	 * of kind 0, and finally end. Any token mismatch throws ParseException before end(context) is
	 * reached.
	 */
	public final boolean Start(
		Context context,
		OutputStream outputStream,
		TransactionParameters p
		) throws ParseException, MatrixException, IOException
	{
	    boolean DSStatement;

		// start must come first because BeginTransaction then resets transaction parameters on
		// this same object.
		_matrixPLMQL.start(context);
		// Peeks the next token kind, fetching it from the token manager only when jj_ntk holds no
		// cached kind (-1).
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
			case 6: 
				jj_consume_token(6);
			context(); 
				break; 
			default: 
				// Storing jj_gen here marks this choice point as having fallen through at the
				// current position. If a later consume fails before another token is accepted,
				// generateParseException lists this point's expected kinds.
				jj_la1[0] = jj_gen; 
		}
			   BeginTransaction();
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
			case 7: 
				jj_consume_token(7);
				DSStatement = Clone(context, _SaveWriter, (CloneVersionQL)_matrixPLMQL);
 				break; 
			case 8: 
				jj_consume_token(8);
				DSStatement = NewVersion(context, _SaveWriter, (CloneVersionQL)_matrixPLMQL);
 				break; 
		default: 
			jj_la1[1] = jj_gen; 
			// jj_consume_token(-1) throws the detailed ParseException whenever the next token's
			// kind is not -1; the bare throw covers the remaining case.
			jj_consume_token(-1);
			throw new ParseException(); 
		}
		EndTransaction();
		consumeEndOfMessage();
		// Only kind 0 may follow the commit section; any trailing token raises ParseException
		// here.
		jj_consume_token(0);
		_matrixPLMQL.end(context);

		// True only when the command reported success and the transaction was not canceled during
		// end().
		return DSStatement && !_matrixPLMQL.isTransactionCanceled();
	}

	/**
	 * Transaction parameters are reset first, so a message without a header starts from defaults.
	 * The header is kind 57, optionally kind 59 followed by kind 9 or a parameter list, then kind
	 * 42. endBeginTransaction runs only when this header is present.
	 */
	final public void BeginTransaction() throws ParseException, IOException, MatrixException {
			_matrixPLMQL.resetTransactionParameters();
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
			case 57: 
				jj_consume_token(57);
				switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
					case 59: 
						jj_consume_token(59);
						switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
							case 9: 
								jj_consume_token(9);
								break; 
							default: 
								jj_la1[2] = jj_gen; 
								// TransactionParameters may itself match nothing through its
								// default branch, so after kind 59 the parameter list is optional
								// too.
								TransactionParameters();
						} 
						break; 
					default: 
						jj_la1[3] = jj_gen; 
				} 
				jj_consume_token(42);
			EndBeginTransaction(); 
				break; 
			default: 
				jj_la1[4] = jj_gen; 
		}
	}

	final public void EndBeginTransaction() throws ParseException, IOException, MatrixException {
			_matrixPLMQL.endBeginTransaction();
	}

	/**
	 * Either nothing, or kind 38, one or more parameters each preceded after the first by kind 43,
	 * and kind 39.
	 */
	final public void TransactionParameters() throws ParseException {
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
			case 38: 
				jj_consume_token(38);
				TransactionParameter();
				label_1:
				while (true) {
					switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
						case 43: 
							;
							break;
						default: 
							jj_la1[5] = jj_gen;
							break label_1;
					}
					jj_consume_token(43);
					TransactionParameter();
				}
				jj_consume_token(39);
				break; 
			default: 
				jj_la1[6] = jj_gen; 
		}
	}

	final public void TransactionParameter() throws ParseException {
					Token t1, t2;
				t1 = name();
				jj_consume_token(46);
				t2 = value();
				// The value token loses its first and last characters, and each doubled quote
				// collapses to one. For example, the image 'it''s' becomes it''s and then it's.
				_matrixPLMQL.processTransactionParameter(t1.image, StringUtils.replaceAll(t2.image.substring(1, t2.image.length() - 1),"''","'"));
	}

	/**
	 * Optional closing section: kind 58 followed by kind 42; absent input is accepted silently.
	 */
	final public void EndTransaction() throws ParseException{
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
			case 58: 
				jj_consume_token(58);
				jj_consume_token(42);
				break; 
			default: 
				jj_la1[7] = jj_gen; 
		}
	}

	/**
	 * hasReadCommit becomes true only when kind 10 and kind 42 are both present.
	 * computeEndOfMessage then receives that flag either way.
	 */
	final public void consumeEndOfMessage() throws ParseException, IOException {
	boolean hasReadCommit = false;
			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
				case 10: 
					jj_consume_token(10);
					jj_consume_token(42);
			hasReadCommit = true; 
					break; 
				default: 
					jj_la1[8] = jj_gen; 
			}
			computeEndOfMessage(hasReadCommit);
	}

//////////////////////////////////////////////////////////////////////////////
// context description
//////////////////////////////////////////////////////////////////////////////

	final public
	void context() throws ParseException
	{
	// The map is created once and reused, so a later context block adds to it and overwrites names
	// already present.
	if (parameters == null)
	parameters = new HashMap();
		parameters();
		jj_consume_token(42);
	}

	/**
	 * Kind 9 means an empty block; otherwise a list is required. Any other kind throws
	 * ParseException, so a kind-6 token in Start must be followed by one of these two forms.
	 */
	final public void parameters() throws ParseException {
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
			case 9: 
				jj_consume_token(9);
				break; 
			case 38: 
				jj_consume_token(38);
				parameter();
				label_2:
				while (true) {
					switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
						case 43: 
							;
							break;
						default: 
							jj_la1[9] = jj_gen;
							break label_2;
					}
					jj_consume_token(43);
					parameter();
				}
				jj_consume_token(39);
				break; 
		default: 
			jj_la1[10] = jj_gen; 
			jj_consume_token(-1);
			throw new ParseException(); 
		}
	}

	final public void parameter() throws ParseException {
	    Token t1,t2;
		t1 = name();
				jj_consume_token(46);
		t2 = value();
				// A duplicate name keeps the last value, because put overwrites. Unquoting works
				// as in TransactionParameter.
				parameters.put(t1.image,StringUtils.replaceAll(t2.image.substring(1, t2.image.length() - 1),"''","'"));
	}

	/**
	 * Consumes exactly one kind-74 token and returns it whole, so callers can read its image.
	 */
	final public Token name() throws ParseException {
	    Token t;
		t = jj_consume_token(74);
				{if (true) return t;}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Consumes exactly one kind-67 token; its image still carries the surrounding characters that
	 * callers strip.
	 */
	final public Token value() throws ParseException {
	    Token t;
		t = jj_consume_token(67);
				{if (true) return t;}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * The grammar is: type name, then kind 38, then an attribute list whose first attribute must
	 * be named plmid or physicalid (otherwise MatrixException). That is followed by kind 39, kind
	 * 11, kind 38, an identifier, further values, kind 39, and optional kind-12 copy options.
	 * Names and values are gathered separately. For example, attributes (plmid, name, cestamp)
	 * with values (id, 'x', a CEStamp) yield names [name], values [x], and the stamp set on the
	 * entry.
	 */
	final public CloningEntry ObjectToClone(VPLMCloneVersionOptions q) throws ParseException , MatrixException 
	{
        String typeName;
        SimpleAttribute attribute;
        VPLMOptionsForPLMCopy plmcopy = null;
        ArrayList        attributesNames     = new ArrayList();
        ArrayList        attributesValues    = new ArrayList();
        // The entry label comes from q.isNewVersion(): "NEWVERSION" when true, otherwise "CLONE".
        String timeproxy = q.isNewVersion()?"NEWVERSION":"CLONE";
		CloningEntry selObject = new CloningEntry(timeproxy);
		Object newublkid = null;

	    typeName = TypeName();
	    jj_consume_token(38);
	    attribute = AttributeStem();

	        // The first attribute is checked only by name and is never added to attributesNames;
	        // its value is the identifier parsed after kind 11.
	        if( !attribute.getName().equals("plmid") && !attribute.getName().equals("physicalid") )
	            throw new MatrixException();
	        
	    label_3:
	    while (true) {
	      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
	      case 43:
	        ;
	        break;
	      default:
	        jj_la1[11] = jj_gen;
	        break label_3;
	      }
	      jj_consume_token(43);
	    attribute = AttributeStem();

	                // A cestamp attribute is dropped from the name list; its value is routed to
	                // setCEStamp below rather than kept among the values.
	                if( !attribute.getName().equals("cestamp") )
	                {
	                    attribute.setTypeName(typeName);
	                attributesNames.add(attribute);
	                }
        
	    }
	    jj_consume_token(39);
		jj_consume_token(11);
		jj_consume_token(38);
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 54:
		case 55:
			selObject.setPlmId(SimplePlmId());
			break;
		// Binary-value identifier: extracted by ParserUtil and wrapped as a RelationClassID or
		// ClassID according to the prefix that TypeName produced.
		case 64:
			String strReleseId = null;
			{
				String str = jj_consume_token(64).image;
				strReleseId = ParserUtil.extractBinaryValue(str);
			if( true == typeName.startsWith("RelationClass/")) {
				selObject.setPlmId(new RelationClassID(typeName, strReleseId));
				}
			else if( true == typeName.startsWith("Class/")) {
			selObject.setPlmId(new ClassID(typeName, strReleseId));
				}
			}
			break;
		default:
			jj_la1[12] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		label_4:
		while (true) {
		Object val;

			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
				case 43:
					;
					break;
				default:
					jj_la1[13] = jj_gen;
					break label_4;
			}
			jj_consume_token(43);
			val = Value();
			// CEStamp values are taken out of the value list so that it holds only plain attribute
			// values.
			if(!(val instanceof CEStamp) )
			{
				attributesValues.add(val);
			}
			else
				selObject.setCEStamp((CEStamp)val);
		}
		jj_consume_token(39);
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 12:
			jj_consume_token(12);
			// The copy options are always parsed when kind 12 is present, so their tokens are
			// consumed. They are attached to the entry only when q.isPLMCopy() is set; in Clone
			// that flag comes from a kind-21 option parsed before any object.
			plmcopy = new VPLMOptionsForPLMCopy(q);
			parsePLMCopyOptions(plmcopy);
			if(q.isPLMCopy())
				selObject.setPLMCopyOptions(plmcopy);
			break;
		default:
			jj_la1[14] = jj_gen;
		}
		selObject.setAtbNames(attributesNames);
		selObject.setAtbValues(attributesValues);
		{if (true) return selObject;}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Kind 9 means no options; otherwise a list of one or more options. Each option calls a setter
	 * on q, and a repeated option simply calls the same setter again.
	 */
	final public void parsePLMCopyOptions(VPLMOptionsForPLMCopy q) throws ParseException , MatrixException {
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
			case 9: 
				jj_consume_token(9);
				break; 
			case 38: 
				jj_consume_token(38);
				PLMCopyOption(q);
				label_8:
				while (true) {
					switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
						case 43: 
							;
							break;
						default: 
							jj_la1[15] = jj_gen;
							break label_8;
					}
					jj_consume_token(43);
					PLMCopyOption(q);
				}
				jj_consume_token(39);
				break; 
			default: 
				jj_la1[16] = jj_gen; 
				jj_consume_token(-1);
				throw new ParseException(); 
		}
	}

	/**
	 * Each of kinds 13 to 19 maps to exactly one keep setter on q; any other kind throws
	 * ParseException.
	 */
	final public void PLMCopyOption(VPLMOptionsForPLMCopy q) throws ParseException , MatrixException {
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
			case 13: 
				jj_consume_token(13);
				q.setKeepOwnership();
				break; 
			case 14: 
				jj_consume_token(14);
				q.setKeepLock();
				break; 
			case 15: 
				jj_consume_token(15);
				q.setKeepMaturity();
				break; 
			case 16: 
				jj_consume_token(16);
				q.setKeepVersioning();
				break; 
			case 17: 
				jj_consume_token(17);
				q.setKeepOrganization();
				break; 
			case 18: 
				jj_consume_token(18);
				q.setKeepProject();
				break; 
			case 19: 
				jj_consume_token(19);
				q.setKeepCEStamp();
				break; 
			default: 
				jj_la1[17] = jj_gen; 
				jj_consume_token(-1);
				throw new ParseException(); 
		}
	}

	/**
	 * Consumes zero or more kind-20 or kind-21 options in any order, stopping at the first other
	 * kind without error.
	 */
	final public void parseCloneOptions(VPLMCloneVersionOptions q) throws ParseException , MatrixException {
		label_9:
		while (true) {
			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
				case 20: 
				case 21: 
					;
					break;
				default: 
					jj_la1[18] = jj_gen;
					break label_9;
			}
			CloneOption(q);
		}
	}

	/**
	 * Kind 20 sets keep-family and kind 21 sets PLM copy; these are the only two kinds the loop
	 * above lets through.
	 */
	final public void CloneOption(VPLMCloneVersionOptions q) throws ParseException , MatrixException {
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) { 
			case 20: 
				jj_consume_token(20);
				q.setKeepFamily();
				break; 
			case 21: 
				jj_consume_token(21);
				q.setPLMCopy();
				break; 
			default: 
				jj_la1[19] = jj_gen; 
				jj_consume_token(-1);
				throw new ParseException(); 
		}
	}

	/**
	 * Builds clone options, parses them and then one or more objects, each preceded after the
	 * first by kind 43, ending at kind 42. The objects then pass through the four-stage pipeline
	 * below.
	 */
	final public boolean Clone(
	Context                context,
	PLMDataSetSaveWriter   aSaveWriter,
	CloneVersionQL _CloneVersionQL
	) throws ParseException , MatrixException, IOException
	{
	ArrayList clones = new ArrayList();
	boolean isValid = true;

	_Options = new VPLMCloneVersionOptions(false);

	parseCloneOptions(_Options);
	    CloningEntry selObj = ObjectToClone(_Options);
	clones.add(selObj);
	    label_10:
	    while (true) {
	      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
	      case 43:
	        ;
	        break;
	      default:
	        jj_la1[20] = jj_gen;
	        break label_10;
	      }
	      jj_consume_token(43);
	      selObj = ObjectToClone(_Options);
	    clones.add(selObj);
	    }
	    jj_consume_token(42);
	// The pre-check always runs; a false result skips every later stage.
	isValid = _CloneVersionQL.preCheckCloneVersionEntries(context, _SaveWriter, clones);
	if (!noexecute && isValid)
	    isValid = _CloneVersionQL.Clone(context, aSaveWriter, clones, _Options, parameters);
	// Each stage after the operation also stops once the transaction is canceled, and each stage's
	// result replaces isValid.
	if (isValid && !_CloneVersionQL.isTransactionCancelled())
		{
		isValid = _CloneVersionQL.actionCloneVersionEntries(context, _SaveWriter, clones);
		}
	if (isValid && !_CloneVersionQL.isTransactionCancelled())
		{
		isValid = _CloneVersionQL.postCheckCloneVersionEntries(context, _SaveWriter ,clones);
		}
	{if (true) return (isValid && !_CloneVersionQL.isTransactionCancelled());}
	    throw new Error("Missing return statement in function");
	}

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
//DEFINITION OF THE CLONINGENTRY OBJECT
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	final public CloningEntry ObjectToVersion() throws ParseException , MatrixException 
	{
        String typeName;
        SimpleAttribute attribute;

		CloningEntry sCloningEntry = new CloningEntry("NEWVERSION");

	    typeName = TypeName();
	    jj_consume_token(38);
	    attribute = AttributeStem();
	        if( !attribute.getName().equals("plmid") && !attribute.getName().equals("physicalid") )
	            throw new MatrixException();
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 43:
			jj_consume_token(43);
			attribute = AttributeStem();
				attribute.setTypeName(typeName);
				if( !attribute.getName().equals("cestamp") )
				throw new MatrixException();
			break;
		default:
			jj_la1[21] = jj_gen;
		}
		jj_consume_token(39);
		jj_consume_token(11);
		jj_consume_token(38);
		String strReleseId = null;
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 54:
		case 55:
			sCloningEntry.setPlmId(SimplePlmId());
			break;
		case 64:
			{
				String str = jj_consume_token(64).image;
				strReleseId = ParserUtil.extractBinaryValue(str);
		  if( true == typeName.startsWith("RelationClass/")) {
			  sCloningEntry.setPlmId(new RelationClassID(typeName, strReleseId));
					}
				  else if( true == typeName.startsWith("Class/")) {
				sCloningEntry.setPlmId(new ClassID(typeName, strReleseId));
			  }
			}
			break;
		default:
			jj_la1[22] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
			case 43:
				jj_consume_token(43);
				Object val;
				val = Value();
				// The optional value is cast straight to CEStamp, so any other value type raises
				// ClassCastException.
				sCloningEntry.setCEStamp((CEStamp)val);
				break;
			default:
				jj_la1[23] = jj_gen;
		}
		jj_consume_token(39);
		{if (true) return sCloningEntry;}
	    throw new Error("Missing return statement in function");
	}

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
/////// New Version
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	final public boolean NewVersion(
		Context              context,
		PLMDataSetSaveWriter aSaveWriter, 
		CloneVersionQL _newVersion
		) throws ParseException , MatrixException, IOException
	{
		ArrayList clones = new ArrayList();
		ArrayList selObjects = new ArrayList();
		Object oneObject = null;
		PLMID plmid;
		CloningEntry oneClone = null;
		boolean isValid = true;

		_Options = new VPLMCloneVersionOptions(true);

	    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
	      case 71:
	      case 72:
	    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
	      case 71:
	        jj_consume_token(71);
	    _Options.setMajorVersion();
	        break;
	      case 72:
	        jj_consume_token(72);
	    _Options.setMinorVersion();
	        break;

	    default:
	        jj_la1[24] = jj_gen;
	        jj_consume_token(-1);
	        throw new ParseException();
	    }
	        break;

	    default:
	    jj_la1[25] = jj_gen;
	      ;
	    }
	    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
	      case 22:
	      case 23:
	    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
	      case 22:
	        jj_consume_token(22);
	        break;
	      case 23:
	        jj_consume_token(23);
	        break;

	    default:
	        jj_la1[26] = jj_gen;
	        jj_consume_token(-1);
	        throw new ParseException();
	    }
	        _Options.setNonLinear();
	        break;

	    default:
	    jj_la1[27] = jj_gen;
	      ;
	    }
	    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		  case 28:
		  case 29:
		  // These are exactly the kinds TypeName accepts, so this branch begins directly with an
		  // object.
		  case 74:
		oneClone = ObjectToClone(_Options);
		clones.add(oneClone);

		label_11:
		while (true) {
			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
				case 43:
					;
					break;
				default:
					jj_la1[28] = jj_gen;
					break label_11;
			}
			jj_consume_token(43);
			oneClone = ObjectToClone(_Options);
			clones.add(oneClone);
		}
		jj_consume_token(42);
	isValid = _newVersion.preCheckCloneVersionEntries(context, _SaveWriter, clones);
	if (!noexecute && isValid)
	     isValid = _newVersion.NewVersion(context, aSaveWriter, clones,_Options, parameters);
	if (isValid && !_newVersion.isTransactionCancelled())
		{
		isValid = _newVersion.actionCloneVersionEntries(context, _SaveWriter, clones);
		}
	if (isValid && !_newVersion.isTransactionCancelled())
		{
		isValid = _newVersion.postCheckCloneVersionEntries(context, _SaveWriter, clones);
		}
	{if (true) return (isValid && !_newVersion.isTransactionCancelled());}
	break;
	case 40:
			jj_consume_token(40);
		oneClone = ObjectToClone(_Options);
			clones.add(oneClone);
		label_12:
		while (true) {
			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
				case 43:
					;
					break;
				default:
					jj_la1[29] = jj_gen;
					break label_12;
			}
			jj_consume_token(43);
			oneClone = ObjectToClone(_Options);
			clones.add(oneClone);
		}
			jj_consume_token(41);
			jj_consume_token(24);
					// The into-family flag is set only after the object list is parsed, so the
					// ObjectToClone calls for that list see options without it.
					_Options.setIntoFamily();
			jj_consume_token(40);
			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
				case 25:
					jj_consume_token(25);
						// Kind 25 records a null target. Positions are kept, so targets written as
						// kind 25 and then id1 give [null, PLMID(id1)].
						plmid = null;
						break;
				case 54:
				case 55:
					plmid = SimplePlmId();
					break;
				default:
					jj_la1[30] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
			 }
		selObjects.add(plmid);
		label_13:
		while (true) {
			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
				case 43:
					;
					break;
				default:
					jj_la1[31] = jj_gen;
					break label_13;
			}
			jj_consume_token(43);
			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
				case 25:
					jj_consume_token(25);
						plmid = null;
						break;
				case 54:
				case 55:
					plmid = SimplePlmId();
					break;
				default:
					jj_la1[32] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
			 }
		selObjects.add(plmid);
		}
		jj_consume_token(41);
		jj_consume_token(42);
	isValid = _newVersion.preCheckCloneVersionEntries(context, _SaveWriter, clones);
	if (!noexecute && isValid)
			isValid = _newVersion.NewVersionUsingDraft(context, aSaveWriter, clones, selObjects,_Options, parameters);
	if (isValid && !_newVersion.isTransactionCancelled())
		{
		isValid = _newVersion.actionCloneVersionEntries(context, _SaveWriter, clones);
		}
	if (isValid && !_newVersion.isTransactionCancelled())
		{
		isValid = _newVersion.postCheckCloneVersionEntries(context, _SaveWriter, clones);
		}
	{if (true) return (isValid && !_newVersion.isTransactionCancelled());}
	break;
	default:
	jj_la1[33] = jj_gen;
		jj_consume_token(-1);
		throw new ParseException();
	}
	    throw new Error("Missing return statement in function");
	}

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
///// Cestamp
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	final public CEStamp Cestamp() throws ParseException {
	// Kind 26 is always rejected with a RuntimeException rather than a ParseException. Kind 27
	// wraps one inner value, cast to String, into a CEStamp.
	CEStamp cestamp = null;
	String  cevalue = null;
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 26:
			jj_consume_token(26);
			throw new RuntimeException("CESv0 are no more supported!!!");
		case 27:
			jj_consume_token(27);
			jj_consume_token(38);
			cevalue = (String)Value();
			cestamp = new CEStamp(cevalue);
			jj_consume_token(39);
			break;
		default:
			jj_la1[34] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	{if (true) return cestamp;}
	    throw new Error("Missing return statement in function");
	}

///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
///// Atributes
///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	final public ArrayList SelectList() throws ParseException {
		ArrayList selectNames = new ArrayList();
		SimpleAttribute dsName;
		dsName = AttributeName();
	selectNames.add(dsName);

		label_14:
		while (true) {
			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
				case 43:
					;
					break;
				default:
					jj_la1[35] = jj_gen;
					break label_14;
			}
			jj_consume_token(43);
			dsName = AttributeName();
			selectNames.add(dsName);
		}
		{if (true) return selectNames;}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Kind 28 or 29 yields "Class/" or "RelationClass/" followed by a dictionary name. Two kind-74
	 * tokens around kind 45 yield first/second; for example, tokens A, kind 45 and B give "A/B".
	 * ObjectToClone tests the first two prefixes.
	 */
	final public String TypeName() throws ParseException {
	StringBuffer buffer = null;
	Token      objToken  = null;
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 28:
			jj_consume_token(28);
			buffer = new StringBuffer("Class/");
			buffer.append(dicNameElem());
			{if (true) return buffer.toString();}
		case 29:
			jj_consume_token(29);
			buffer = new StringBuffer("RelationClass/");
			buffer.append(dicNameElem());
			{if (true) return buffer.toString();}
		case 74:
			objToken = jj_consume_token(74);
			buffer = new StringBuffer(objToken.image);
			jj_consume_token(45);
			objToken = jj_consume_token(74);
			buffer.append("/");
			buffer.append(objToken.image);
			{if (true) return buffer.toString();}
			break;
		default:
			jj_la1[36] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * A kind-68 token is unescaped through unmarshallString; a kind-74 token is returned as its
	 * raw image.
	 */
	final public String dicNameElem() throws ParseException {
	Token t;
	String dicName;
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 68:
			t = jj_consume_token(68);
			dicName = unmarshallString(t.image);
			{if (true) return dicName;}
		case 74:
			t = jj_consume_token(74);
			{if (true) return t.image;}
			break;
		default:
			jj_la1[37] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Drops the first and last characters, then accepts a backslash only before a single quote, a
	 * double quote or another backslash. For example, quote, x, backslash, double quote, y, quote
	 * becomes x"y. A trailing lone backslash or any other escape throws RuntimeException. The
	 * reported position counts from the stripped text and points at the character after the
	 * backslash.
	 */
	final public String unmarshallString(String s) throws ParseException {
		String token = s.substring(1,s.length()-1);
		StringBuffer buffer = new StringBuffer(token.length());

		int         i = 0, n = token.length();
		char        c;
		while (i < n) {
		    c = token.charAt(i);
		    if (c == '\\') {
			if (i == n - 1) {
			    throw new RuntimeException(
				"\"" + token + "\" is invalid at position " + i);
			}
			c = token.charAt(++i);
			if (c == '\'' || c == '"' || c=='\\') {    // \r, \n, \t are not authorized    
			buffer.append(c);
			} else {
			throw new RuntimeException(
				"\"" + token + "\" is invalid at position " + i);
			}
		    } else {
			buffer.append(c);
		    }
		    i++;
		}
		{if (true) return buffer.toString();}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Alias token, kind 44, then the stem. The alias is stored on the attribute and, when
	 * typealias exists, used to look up its type name; an unknown alias yields a null type name.
	 */
	final public SimpleAttribute AttributeName() throws ParseException {
	SimpleAttribute attName;
	Token attNameToken;
		attNameToken = jj_consume_token(74);
		jj_consume_token(44);
		attName = AttributeStem();
	attName.setAlias(attNameToken.image);

		if (typealias != null) {
		String typeName = (String) typealias.get(attNameToken.image);
		attName.setTypeName(typeName);
		}
		{if (true) return attName;}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Always returns a new SimpleAttribute: kind 30 plus kind 38 starts the extension form filled
	 * by Extension, and kind 74 gives a plain name.
	 */
	final public SimpleAttribute AttributeStem() throws ParseException {
	Token t;
	SimpleAttribute attribute;
	attribute = new SimpleAttribute();
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 30:
			jj_consume_token(30);
			jj_consume_token(38);
			Extension(attribute);
			{if (true) return attribute;}
		case 74:
			t = jj_consume_token(74);
			attribute.setName(t.image);
			{if (true) return attribute;}
			break;
		default:
			jj_la1[38] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Type-name form: TypeName, kind 39, kind 44, then a name, setting both the name and the
	 * extension. Kind-31 form: kind 31, kind 39, and an optional kind 44 with a second kind-31
	 * token; the extension becomes "*" and the name is that token's image, or null when it is
	 * absent.
	 */
	final public void Extension(SimpleAttribute attribute) throws ParseException {
	Token t = null;
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 28:
		case 29:
		case 74:
			String typeName = TypeName();
			jj_consume_token(39);
			jj_consume_token(44);
			t = jj_consume_token(74);
			attribute.setName(t.image);
			attribute.setExtension(typeName);
			break;
		case 31:
			jj_consume_token(31);
			jj_consume_token(39);
			switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
				case 44:
					jj_consume_token(44);
					t = jj_consume_token(31);
					break;
				default:
					jj_la1[39] = jj_gen;
			}
			if (t == null)
				attribute.setName(null);
			else
				attribute.setName(t.image);
			attribute.setExtension("*");
			break;
		default:
			jj_la1[40] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	}

	/**
	 * The runtime type of the result depends on the token kind. Kind 66 gives null; kind 67 gives
	 * an unquoted String; kinds 65 and 60 give the raw image; kind 64 gives the extracted binary
	 * text. Kinds 40 and 38 give a non-empty ArrayList that may nest further lists. The rest give
	 * a PLMID, StreamDescriptor, MultiValueAttribute or CEStamp. Callers separate these with
	 * instanceof or casts.
	 */
	final public Object Value() throws ParseException {
	Token t = null;
	Object value;
	List     valuesList;
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 66:
			jj_consume_token(66);
			{if (true) return null;}
		case 67:
			t = jj_consume_token(67);
			// Same quote stripping and doubled-quote collapsing as for context parameters.
			value = StringUtils.replaceAll(t.image.substring(1, t.image.length() - 1),"''","'");
			{if (true) return value;}
			break;
		case 65:
			t = jj_consume_token(65);
			{if (true) return t.image;}
		case 64:
			{
			String str = jj_consume_token(64).image;
			str = ParserUtil.extractBinaryValue(str);
			{if (true) return str;}
			}
		case 60:
			t = jj_consume_token(60);
			{if (true) return t.image;}
		case 40:
			jj_consume_token(40);
			valuesList = new ArrayList();
			value = Value();
			valuesList.add(value);
			label_15:
			while (true) {
				switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
					case 43:
						;
						break;
				default:
					jj_la1[42] = jj_gen;
					break label_15;
				}
				jj_consume_token(43);
				value = Value();
				valuesList.add(value);
			}
			jj_consume_token(41);
			{if (true) return valuesList;}
		case 38:
			jj_consume_token(38);
			valuesList = new ArrayList();
			value = Value();
			valuesList.add(value);
			label_16:
			while (true) {
				switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
					case 43:
						;
						break;
					default:
						jj_la1[41] = jj_gen;
						break label_16;
				}
				jj_consume_token(43);
				value = Value();
				valuesList.add(value);
			}
			jj_consume_token(39);
			{if (true) return valuesList;}
		case 54:
		case 55:
			PLMID plmid = SimplePlmId();
			{if (true) return plmid;}
		case 32:
			jj_consume_token(32);
			jj_consume_token(38);
			StreamDescriptor ds = StreamDescriptor();
			jj_consume_token(39);
			{if (true) return ds;}
		case 34:
		case 35:
			MultiValueAttribute mvdsr = MultiValueFunction();
			{if (true) return mvdsr;}
		case 26:
		case 27:
		return Cestamp();
		default:
			jj_la1[43] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Both accepted kinds build a PLMID from the token's raw image.
	 */
	final public PLMID SimplePlmId() throws ParseException {
	 Token tk;
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 54:
			tk = jj_consume_token(54);
			{if (true) return new PLMID(tk.image);}
			break;
		case 55:
			tk = jj_consume_token(55);
			{if (true) return new PLMID(tk.image);}
			break;
		default:
			jj_la1[44] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * A single identifier gives a one-element list. The kind-33 form wraps one or more identifiers
	 * in kinds 38 and 40 and closes with 41 and 39, so the result is never empty.
	 */
	final public ArrayList PlmIdv0v1() throws ParseException {
	Token tk ;
	ArrayList listPlmIDs = new ArrayList();
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 54:
			tk = jj_consume_token(54);
		listPlmIDs.add(new PLMID(tk.image));
			{if (true) return listPlmIDs;}
		case 55:
			tk = jj_consume_token(55);
		listPlmIDs.add(new PLMID(tk.image));
			{if (true) return listPlmIDs;}
		case 33:
			jj_consume_token(33);
			jj_consume_token(38);
			jj_consume_token(40);
			PLMID singlePlmId = SimplePlmId();
		listPlmIDs.add(singlePlmId);
			label_17:
			while (true) {
				switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
					case 43:
						;
						break;
					default:
						jj_la1[45] = jj_gen;
						break label_17;
				}
				jj_consume_token(43);
				singlePlmId = SimplePlmId();
		listPlmIDs.add(singlePlmId);
			}
			jj_consume_token(41);
			jj_consume_token(39);
			{if (true) return listPlmIDs;}
			break;
		default:
			jj_la1[46] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Kind 34 sets type code 1 and kind 35 sets type code 2; the code is passed on to the list
	 * constructor, and the arguments sit between kinds 40 and 41.
	 */
	final public MultiValueAttribute MultiValueFunction() throws ParseException {
	int mtype;
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 34:
			jj_consume_token(34);
			mtype = 1;
			jj_consume_token(40);
			MultiValueAttribute dsl = MultiValueFunctionArgs(mtype);
			jj_consume_token(41);
			{if (true) return dsl;}
		case 35:
			jj_consume_token(35);
			mtype = 2;
			jj_consume_token(40);
			MultiValueAttribute srl = MultiValueFunctionArgs(mtype);
			jj_consume_token(41);
			{if (true) return srl;}
			break;
		default:
			jj_la1[47] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * The list is homogeneous: either all stream descriptors (each opened by kind 32) or all
	 * semantic relationships (each opened by kind 36). After each kind 43 the same leading kind is
	 * required, so mixing them throws ParseException.
	 */
	final public MultiValueAttribute MultiValueFunctionArgs(int dtype) throws ParseException {
	MultiValueAttribute multivalue = null;
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 32:
			jj_consume_token(32);
			jj_consume_token(38);
			StreamDescriptor oneStream = StreamDescriptor();
			StreamDescriptorList dslinput = new StreamDescriptorList(dtype);
			dslinput.add(oneStream);
			jj_consume_token(39);
			label_18:
			while (true) {
				switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
					case 43:
						;
						break;
					default:
						jj_la1[48] = jj_gen;
						break label_18;
				}
				jj_consume_token(43);
				jj_consume_token(32);
				jj_consume_token(38);
				oneStream = StreamDescriptor();
				dslinput.add(oneStream);
				jj_consume_token(39);
			}
		multivalue = dslinput;
			{if (true) return multivalue;}
			break;
		case 36:
			jj_consume_token(36);
			jj_consume_token(38);
			SemanticRelationship oneRelation = SemanticRelationship();
			SemanticRelationshipList srl = new SemanticRelationshipList(dtype);
			srl.add(oneRelation);
			jj_consume_token(39);
			label_19:
			while (true) {
				switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
					case 43:
						;
						break;
					default:
						jj_la1[49] = jj_gen;
						break label_19;
				}
				jj_consume_token(43);
				jj_consume_token(36);
				jj_consume_token(38);
				oneRelation = SemanticRelationship();
				srl.add(oneRelation);
				jj_consume_token(39);
			}
		multivalue = srl;
			{if (true) return multivalue;}
			break;
		default:
			jj_la1[50] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		throw new Error("Missing return statement in function");
	}

	/**
	 * Four fields in fixed order: format, role, late type and watermark stamp. The role keeps its
	 * raw kind-67 image, quotes included, unlike Value. Integer.parseInt throws
	 * NumberFormatException for an image outside int range.
	 */
	final public StreamDescriptor StreamDescriptor() throws ParseException {
	StreamDescriptor dsDescriptor = new StreamDescriptor();
	Token tk;
		tk = jj_consume_token(74);
	dsDescriptor.setFormat(tk.image);
		jj_consume_token(43);
		tk = jj_consume_token(67);
	dsDescriptor.setRole(tk.image);
		jj_consume_token(43);
		tk = jj_consume_token(74);
	dsDescriptor.setLateType(tk.image);
		jj_consume_token(43);
		tk = jj_consume_token(60);
	dsDescriptor.setWaterMarkStamp(Integer.parseInt(tk.image));

	{if (true) return dsDescriptor;}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Parses the identifier list, master stamp, semantic type, delimiter (kind 37 becomes the
	 * literal "Import"), the binary data-set name, and then the per-item triplets. Each identifier
	 * is paired with the triplet at the same index. For example, ids [A, B] with triplets (Rel,
	 * NotValuated, 3) and (X, NotValuated, s2) give path elements (A, true, "3") and (B, false,
	 * "s2").
	 */
	final public SemanticRelationship SemanticRelationship() throws ParseException {
		SemanticRelationship semanticRelationship = null;
		Token t = null;

		ArrayList listOfPlmIdV0V1 = PlmIdv0v1();
		jj_consume_token(43);
		t = jj_consume_token(60);
		// A master stamp outside int range raises NumberFormatException from Integer.parseInt.
		int masterStamp = Integer.parseInt(t.image);
		jj_consume_token(43);
		Token semanticType = jj_consume_token(74);
		jj_consume_token(43);

		String semanticTypeString;

		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
		case 37:
			jj_consume_token(37);
			semanticTypeString = "Import";
			break;
		case 74:
			Token delimiter = jj_consume_token(74);
			semanticTypeString = delimiter.image;
			break;
		default:
			jj_la1[51] = jj_gen;
			jj_consume_token(-1);
			throw new ParseException();
		}
		jj_consume_token(43);
		Token dataSetName = jj_consume_token(64);
		String rawDataSetName = dataSetName.image;
		String dataSetNameOut = ParserUtil.extractBinaryValue(rawDataSetName);
		jj_consume_token(43);
		// Handle Relevance path & Synchrostamp data
		ArrayList datalist = SR_Rel_Status_Sync_Data();

		// The counts must match; for example, two identifiers with only one triplet throws
		// RuntimeException.
		if (listOfPlmIdV0V1.size() != datalist.size())
			throw new RuntimeException("Incorrect Input for SR");
		ArrayList pathList = new ArrayList();
		for (int index = 0; index < listOfPlmIdV0V1.size(); index++) {
			PLMID plmid = (PLMID)listOfPlmIdV0V1.get(index);
			SRTriplet triplet = (SRTriplet)datalist.get(index);
			// Only the exact text "Rel" marks an element relevant; any other relevance text gives
			// false.
			boolean relflag = triplet.relevance.equals("Rel") ? true : false;
			ENOVPathElement srpathElement = new ENOVPathElement(plmid, relflag, triplet.synchrostamp);
			pathList.add(srpathElement);
		}
		ENOVPathDescriptor _relevancePath = new ENOVPathDescriptor(pathList, dataSetNameOut);
		semanticRelationship = new SemanticRelationship(_relevancePath, masterStamp, semanticType.image, semanticTypeString);

		{if (true) return semanticRelationship;}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Kind 40, then one or more groups of the form kind 38, relevance, kind 43, status, kind 43,
	 * synchrostamp, kind 39, with nothing between groups, then kind 41. The loop continues only
	 * while the next kind is 38.
	 */
	final public ArrayList SR_Rel_Status_Sync_Data() throws ParseException {
	Token relevance, dbStatus, syncro;
	SRTriplet srData;
	ArrayList datalist = new ArrayList();

	jj_consume_token(40);
	label_20:
	while (true) {
		jj_consume_token(38);
		relevance = jj_consume_token(74);
			String rell = relevance.image.intern();
			jj_consume_token(43);
		dbStatus = jj_consume_token(74);
			String status = dbStatus.image.intern();
			// The status must equal NotValuated exactly; anything else throws RuntimeException
			// before the synchrostamp is read.
			if (!"NotValuated".equals(status))
				throw new RuntimeException("DBStatus on SR path item can only be 'NotValuated' in server input!!!");
			jj_consume_token(43);
		// The synchrostamp may be a kind-60 or kind-74 token; both are kept as the token image
		// string.
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
			case 60:
				syncro = jj_consume_token(60);
                String synchrostamp = syncro.image.intern(); 
	srData = new SRTriplet(rell, status, synchrostamp);
		datalist.add(srData);
				break; 
			case 74:
				syncro = jj_consume_token(74);
		String synchrostampOut = syncro.image.intern();
		srData = new SRTriplet(rell, status, synchrostampOut);
		datalist.add(srData);
				break; 
		default: 
			jj_la1[52] = jj_gen; 
			jj_consume_token(-1);
			throw new ParseException(); 
		}
		jj_consume_token(39);
		switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
			case 38:
				;
				break;
			default:
				jj_la1[53] = jj_gen;
				break label_20;
			}
		}
	jj_consume_token(41);
	{if (true) return datalist;}
	    throw new Error("Missing return statement in function");
	}

	/**
	 * Returns the image of one kind-74 token unchanged.
	 */
	final public String Uuid16() throws ParseException {
	Token t;
		t = jj_consume_token(74);
		{if (true) return t.image;}
	    throw new Error("Missing return statement in function");
	}

	public CloneVersionQLParserTokenManager token_source;
	SimpleCharStream jj_input_stream;
	/**
	 * token is the last accepted token. Tokens already fetched for lookahead hang off its next
	 * chain, and jj_nt holds the one jj_ntk() last peeked.
	 */
	public Token token, jj_nt;
	private int jj_ntk;
	/**
	 * Counts accepted tokens. It lets jj_la1 entries tell whether a choice point fell through at
	 * the current position.
	 */
	private int jj_gen;
	/**
	 * One slot per choice point. The 54 here matches the reset loops in every constructor and
	 * ReInit, and the scan in generateParseException.
	 */
	final private int[] jj_la1 = new int[54];
	/**
	 * Three static tables, indexed by choice point, hold bitmasks for token kinds 0-31, 32-63 and
	 * 64 upward respectively.
	 */
	static private int[] jj_la1_0;
	static private int[] jj_la1_1;
	static private int[] jj_la1_2;
	static {
	   jj_la1_init_0();
	   jj_la1_init_1();
	   jj_la1_init_2();
	}
	private static void jj_la1_init_0() {
	   jj_la1_0 = new int[] {0x40,0x180,0x200,0x0,0x0,0x0,0x0,0x0,0x400,0x0,0x200,0x0,0x0,0x0,0x1000,0x0,0x200,0xfe000,0x300000,0x300000,0x0,0x0,0x0,0x0,0x0,0x0,0xc00000,0xc00000,0x0,0x0,0x2000000,0x0,0x2000000,0x30000000,0xc000000,0x0,0x30000000,0x0,0x40000000,0x0,0xb0000000,0x0,0x0,0xc000000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,};
	}
	private static void jj_la1_init_1() {
	   jj_la1_1 = new int[] {0x0,0x0,0x0,0x8000000,0x2000000,0x800,0x40,0x4000000,0x0,0x800,0x40,0x800,0xc00000,0x800,0x0,0x800,0x40,0x0,0x0,0x0,0x800,0x800,0xc00000,0x800,0x0,0x0,0x0,0x0,0x800,0x800,0xc00000,0x800,0xc00000,0x100,0x0,0x800,0x0,0x0,0x0,0x1000,0x0,0x800,0x800,0x10c0014d,0xc00000,0x800,0xc00002,0xc,0x800,0x800,0x11,0x20,0x10000000,0x40,};
	}
	private static void jj_la1_init_2() {
	   jj_la1_2 = new int[] {0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x1,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x1,0x0,0x180,0x180,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x400,0x0,0x0,0x400,0x410,0x400,0x0,0x400,0x0,0x0,0xf,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x400,0x400,0x0,};
	}

	/**
	 * Every constructor sets token to an empty starting token, jj_ntk to -1, jj_gen to 0 and each
	 * jj_la1 slot to -1, so no choice point looks tried before parsing begins.
	 */
	public CloneVersionQLParser(InputStream stream) {
	  this(stream, null);
	}
	/**
	 * An unsupported encoding is rethrown as a RuntimeException carrying only its message.
	 */
	public CloneVersionQLParser(InputStream stream, String encoding) {
	  try { 
		jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); 
	  } catch(UnsupportedEncodingException e) {
		throw new RuntimeException(e.getMessage());
	}
	 token_source = new CloneVersionQLParserTokenManager(jj_input_stream);
	token = new Token();
	jj_ntk = -1;
	jj_gen = 0;
	for (int i = 0; i < 54; i++) jj_la1[i] = -1;
	}

	public void ReInit(InputStream stream) {
	ReInit(stream, null);
	}
	public void ReInit(InputStream stream, String encoding) {
	try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) {
		throw new RuntimeException(e.getMessage());
	}
	token_source.ReInit(jj_input_stream);
	token = new Token();
	jj_ntk = -1;
	jj_gen = 0;
	for (int i = 0; i < 54; i++) jj_la1[i] = -1;
	}

	public CloneVersionQLParser(Reader stream) {
	  jj_input_stream = new SimpleCharStream(stream, 1, 1);
	  token_source = new CloneVersionQLParserTokenManager(jj_input_stream);
	  token = new Token();
	  jj_ntk = -1;
	  jj_gen = 0;
	  for (int i = 0; i < 54; i++) jj_la1[i] = -1;
	}

	/**
	 * Builds the char stream and token manager when they are missing, for example after the
	 * token-manager constructor, and reuses them otherwise.
	 */
	public void ReInit(Reader stream) {
	  if (jj_input_stream == null) {
		jj_input_stream = new SimpleCharStream(stream, 1, 1);
	  } else {
		jj_input_stream.ReInit(stream, 1, 1);
	  }
	  if (token_source == null) {
	 token_source = new CloneVersionQLParserTokenManager(jj_input_stream);
	  }

	  token_source.ReInit(jj_input_stream);
	  token = new Token();
	  jj_ntk = -1;
	  jj_gen = 0;
	  for (int i = 0; i < 54; i++) jj_la1[i] = -1;
	}

	/**
	 * Leaves jj_input_stream null, so ReInit(Reader) must build one if that form is used later.
	 */
	public CloneVersionQLParser(CloneVersionQLParserTokenManager tm) {
	  token_source = tm;
	  token = new Token();
	  jj_ntk = -1;
	  jj_gen = 0;
	  for (int i = 0; i < 54; i++) jj_la1[i] = -1;
	}

	public void ReInit(CloneVersionQLParserTokenManager tm) {
	  token_source = tm;
	  token = new Token();
	  jj_ntk = -1;
	  jj_gen = 0;
	  for (int i = 0; i < 54; i++) jj_la1[i] = -1;
	}

	/**
	 * Advances along the lookahead chain or fetches a new token, and clears the cached kind. On a
	 * match it bumps jj_gen and returns the token. On a mismatch it restores the previous token so
	 * the error refers to the last accepted one, records the expected kind and throws.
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
	 * Advances one token without any kind check and still counts it in jj_gen.
	 */
	public final Token getNextToken() {
	  if (token.next != null) token = token.next;
	  else token = token.next = token_source.getNextToken();
	  jj_ntk = -1;
	  jj_gen++;
	  return token;
	}


	/**
	 * Looks index tokens ahead without moving token; index 0 returns the current token. Fetched
	 * tokens are linked so later consumes reuse them.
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
	 * Fetches the next token only when none is linked yet, and caches its kind in jj_ntk.
	 */
	private int jj_ntk() {
	  if ((jj_nt=token.next) == null)
		return (jj_ntk = (token.next=token_source.getNextToken()).kind);
	  else
		return (jj_ntk = jj_nt.kind);
	}

	private List jj_expentries = new ArrayList();
	private int[] jj_expentry;
	private int jj_kind = -1;

	/**
	 * Gathers the expected kinds from jj_kind plus every choice point whose jj_la1 equals jj_gen,
	 * meaning it fell through since the last accepted token. Bit b of the three tables maps to
	 * kind b, 32+b and 64+b; for example, bit 3 in jj_la1_1 means kind 35. The 75 slots cover
	 * kinds 0 to 74.
	 */
	public ParseException generateParseException() {
	  jj_expentries.clear();
	  boolean[] la1tokens = new boolean[75];
	  if (jj_kind >= 0) {
		la1tokens[jj_kind] = true;
		jj_kind = -1;
	  }
	  for (int i = 0; i < 54; i++) {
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
		  }
		}
	  }
	  for (int i = 0; i < 75; i++) {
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

	public final boolean trace_enabled() {
	  return trace_enabled;
	}

	final public void enable_tracing() {
	}

	final public void disable_tracing() {
	}

}
