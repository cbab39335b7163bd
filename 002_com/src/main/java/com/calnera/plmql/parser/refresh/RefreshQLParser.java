/*
 * Parses one refresh message from a character stream and drives a RefreshQL object with what it
 * reads. Start fixes the order: an opening token, context parameters, an optional
 * begin-transaction clause, one or more refresh statements collected into a WSP_InputTable,
 * execution of that table, an optional end-transaction clause, an optional end-of-message marker
 * and then the final token. The RefreshQL is created while the context parameters are read, once a
 * SAVEMODE parameter arrives, and all later steps call into it. init has to run before parsing
 * because creating the RefreshQL reads the writer that init builds. Every grammar method peeks at
 * the next token kind through jj_ntk and consumes tokens through jj_consume_token; failed choices
 * are recorded in jj_la1 so that error messages can list the expected kinds.
 */
package com.calnera.plmql.parser.refresh;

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
import com.calnera.plmql.cmd.refresh.RefreshQL;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.parser.origin.EditParserImpl;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RefreshQLParser extends EditParserImpl implements RefreshQLParserConstants {
	

	/**
	 * Only AttributeName reads this map, looking up an alias to get a type name; while it is null
	 * the attribute keeps whatever type name it already had.
	 */
	private HashMap typealias;
	
	/**
	 * Built by init from the output stream and handed to both RefreshQL and ErrorManager, so it
	 * has to exist before the SAVEMODE parameter is parsed.
	 */
	protected PLMDataSetSaveWriter _writer ;
	/**
	 * Stays null until parameter() sees SAVEMODE; from then on every grammar step that reaches
	 * RefreshQL calls it directly.
	 */
	protected RefreshQL _refreshQL;

  /**
   * token is the last consumed token, and tokens read ahead hang off its next links; jj_ntk caches
   * the kind of the next token, or holds -1 when it has not been fetched; jj_gen counts consumed
   * tokens and dates the failures recorded in jj_la1.
   */
  public RefreshQLParserTokenManager token_source;
  SimpleCharStream jj_input_stream;
  public Token token;
  public Token jj_nt;
  private int jj_ntk;
  private int jj_gen;
	
 	/**
 	 * One-shot creation: a second call throws instead of replacing the instance, so parameters
 	 * already given to the first RefreshQL cannot be silently lost.
 	 */
 	protected RefreshQL newRefreshQL(Context ctx) throws MatrixException {
		if (null==_refreshQL ){
			_refreshQL = new RefreshQL(ctx,_writer);
			initRefreshQL(ctx, _refreshQL);
			return _refreshQL;
		}else{
			throw new RuntimeException("RefreshQL already initialized");	
		}
	}
	
	protected SaveCorePLMQL getSaveCorePLMQL() {
		return _refreshQL;
	}

	protected PLMDataSetSaveWriter getPLMDataSetSaveWriter() {
		return _writer;
	}
	
	/**
	 * Stores the stream and context in inherited fields and wraps the stream in the writer; call
	 * this before Start.
	 */
	public void init(Context ctx, OutputStream stream) throws MatrixException {

		this._os = stream;
		this._ctx = ctx;
		this._writer = newPLMDataSetSaveWriter(_os); 


	}
	private void initRefreshQL(Context ctx, RefreshQL refreshQL)
			throws MatrixException {

		// The error manager shares both the RefreshQL and the writer, and it is registered back on
		// the RefreshQL so errors raised during execution reach the same output.
		this._errorManager = new ErrorManager(refreshQL, _writer);
		refreshQL.setErrorManager(_errorManager);
	}
	
	
  /**
   * Returns true unless the RefreshQL reports a canceled transaction after end(ctx) has run.
   */
  final public boolean Start(Context ctx, OutputStream stream) throws ParseException, MatrixException, IOException {
WSP_InputTable msi = null;
    jj_consume_token(33);
    context(ctx);
    BeginTransaction();
    msi = ListOfRefreshStatements();
    // The statement list is fully parsed before execute runs, so a syntax error in any statement
    // aborts the parse before anything is executed.
    if(_refreshQL != null )
	      _refreshQL.execute( msi );
    EndTransaction();
    consumeEndOfMessage();
    // A final token of kind 0 is required; any token left over after the message end makes this
    // throw a ParseException.
    jj_consume_token(0);
  _refreshQL.end(ctx);
  return ! _refreshQL.isTransactionCanceled();
  }
  /**
   * The parameter block must be closed by a kind-22 token.
   */
  final public void context(Context ctx) throws ParseException, MatrixException, IOException {
    parameters(ctx);
    jj_consume_token(22);
  }
  /**
   * Accepts either a parenthesised list of parameters separated by kind-23 tokens, or a single
   * kind-6 token that carries no parameters.
   */
  final public void parameters(Context ctx) throws ParseException, MatrixException, IOException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 18:
      jj_consume_token(18);
      parameter(ctx);
      label_1:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 23:
          ;
          break;
        default:
          // Storing the current jj_gen marks this list-continuation point as tried at the current
          // position, so generateParseException can offer its kinds as alternatives.
          jj_la1[0] = jj_gen;
          break label_1;
        }
        jj_consume_token(23);
        parameter(ctx);
      }
      jj_consume_token(19);
      break;
    case 6:
      jj_consume_token(6);
      break;
    default:
      jj_la1[1] = jj_gen;
      // Passing -1 cannot match a token of non-negative kind, so this call throws; because jj_kind
      // ends up -1, the error lists only the kinds recorded in jj_la1, and the throw after it is
      // not reached.
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
  final public void parameter(Context ctx) throws ParseException, MatrixException, IOException {
Token t1,t2;
    t1 = name();
    jj_consume_token(26);
    t2 = value();
    // Upper-casing makes parameter names case-insensitive: savemode and SaveMode both match
    // SAVEMODE.
    String param = t1.image.toUpperCase();

    // Strips the first and last character of the token image and collapses doubled quotes; for
    // example the image 'it''s' becomes it's.
    String value = StringUtils.replaceAll(t2.image.substring(1, t2.image.length()-1), "''", "'");
    // The RefreshQL is created only by a SAVEMODE parameter whose value is exactly
    // PLMSAVE_REFRESH; any other value throws. Once it exists, a later SAVEMODE is forwarded like
    // any other parameter.
    if (_refreshQL==null && "SAVEMODE".equals(param)){
    	if ("PLMSAVE_REFRESH".equals(value)){
			_refreshQL = newRefreshQL(ctx);
    	}else{
    		throw new RuntimeException("Unknown SaveMode : "+ ((null!=value)?value:"null"));
    	}
	}
    // Every parameter is forwarded, the SAVEMODE one that created the RefreshQL included.
    _refreshQL.processPLMQLParameter(param, value);
  }
  final public void BeginTransaction() throws ParseException {
  	// Transaction parameters are reset on every call, even when no begin clause follows.
  	_refreshQL.resetTransactionParameters();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    // The begin clause is optional: a kind-34 token followed by kind 22; when it is absent,
    // endBeginTransaction is not called.
    case 34:
      jj_consume_token(34);
      jj_consume_token(22);
EndBeginTransaction();
      break;
    default:
      jj_la1[2] = jj_gen;
      ;
    }
  }
  final public void EndBeginTransaction() throws ParseException {
  	 _refreshQL.endBeginTransaction();
  }
  /**
   * Optional parenthesised list; if the next token is not kind 18, nothing is consumed.
   */
  final public void TransactionParameters() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 18:
      jj_consume_token(18);
      TransactionParameter();
      label_2:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 23:
          ;
          break;
        default:
          jj_la1[3] = jj_gen;
          break label_2;
        }
        jj_consume_token(23);
        TransactionParameter();
      }
      jj_consume_token(19);
      break;
    default:
      jj_la1[4] = jj_gen;
      ;
    }
  }
  final public void TransactionParameter() throws ParseException {
Token t1,t2;
    t1 = name();
    jj_consume_token(26);
    t2 = value();
    // Unlike parameter(), the name is passed as written, without upper-casing; the value is
    // unquoted the same way.
    _refreshQL.processTransactionParameter(t1.image, StringUtils.replaceAll(t2.image.substring(1, t2.image.length()-1), "''", "'"));
  }
  final public void EndTransaction() throws ParseException {
    // Optional kind-35 token followed by kind 22; when it is missing, nothing is consumed and
    // parsing goes on.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 35:
      jj_consume_token(35);
      jj_consume_token(22);
      break;
    default:
      jj_la1[5] = jj_gen;
      ;
    }
  }
  final public void consumeEndOfMessage() throws ParseException, IOException {
    // computeEndOfMessage gets true only when the explicit kind-7 marker and its kind-22
    // terminator are present; otherwise it gets false and no token is consumed.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 7:
      jj_consume_token(7);
      jj_consume_token(22);
computeEndOfMessage(true);
      break;
    default:
      jj_la1[6] = jj_gen;
computeEndOfMessage(false);
    }
  }
  /**
   * A name is a single kind-45 token, returned with its raw image.
   */
  final public Token name() throws ParseException {
    Token t;
    t = jj_consume_token(45);
return t;
  }
  /**
   * A value is a single kind-44 token; callers strip the first and last characters of its image
   * themselves.
   */
  final public Token value() throws ParseException {
    Token t;
    t = jj_consume_token(44);
return t;
  }
/**
 * Parses the sequence of refresh statements into an input table.
 */
  final public WSP_InputTable ListOfRefreshStatements() throws ParseException, MatrixException, IOException {
// A single table collects every statement in the message, in input order.
WSP_InputTable msi = new WSP_InputTable("Refresh");
		
    // At least one statement is parsed; the loop goes on while the next token is kind 28, which
    // RefreshStatement consumes as its first token.
    label_3:
    while (true) {
      RefreshStatement(msi);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 28:
        ;
        break;
      default:
        jj_la1[7] = jj_gen;
        break label_3;
      }
    }
return msi;
  }
/**
 * Parses zero or more groups of the form (attributes) kind-27 (values). Each attribute is tagged
 * with translatedType, and both lists are appended in order, so group boundaries are not kept:
 * groups (a)(1) and (b)(2) give attributes [a, b] and values [1, 2].
 */
final public void parseListOfAttributes(String translatedType,
      java.util.ArrayList attributes,
      java.util.ArrayList values)
  throws ParseException, MatrixException, IOException {
    label_4:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 18:
        ;
        break;
      default:
        jj_la1[8] = jj_gen;
        break label_4;
      }
      jj_consume_token(18);
 SimpleAttribute att = AttributeStem();
	att.setTypeName(translatedType);
	attributes.add(att);
	label_5:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 23:
          ;
          break;
        default:
          jj_la1[9] = jj_gen;
          break label_5;
        }
        jj_consume_token(23);
        att =  AttributeStem();
	att.setTypeName(translatedType);
	attributes.add(att);
      }
      jj_consume_token(19);
      jj_consume_token(27);
      jj_consume_token(18);
      // Value can return a list, a PLMID, a stamp or null, so the values list holds mixed element
      // types.
      values.add( Value() );
      label_6:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 23:
          ;
          break;
        default:
          jj_la1[10] = jj_gen;
          break label_6;
        }
        jj_consume_token(23);
        values.add( Value() );
      }
      jj_consume_token(19);
    }
  }

/**
 * Parses one refresh statement and adds it to the input table.
 */
  final public void RefreshStatement(WSP_InputTable msi) throws ParseException, MatrixException, IOException {
// A statement is kind 28, a first id, kind 29, a second id, optional attribute groups, optional
// options, then kind 22.
ArrayList cpAttributes = new ArrayList(); //array of Attribute
	ArrayList values = new ArrayList();
	ArrayList refreshStatementOptions = new ArrayList();
    jj_consume_token(28);
    PLMID cpPLMID = SimplePlmId();
PLMID sidPLMID = null;
	// The type name of the first id tags every attribute of the statement.
	String translatedType = cpPLMID.getTypeName();
    jj_consume_token(29);
    sidPLMID = SimplePlmId();
    parseListOfAttributes( translatedType, cpAttributes, values );
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 30:
      parseRefreshStatementOptions( refreshStatementOptions );
      break;
    default:
      jj_la1[11] = jj_gen;
      ;
    }
    jj_consume_token(22);

	// The second id in the text is passed first and the first id second; the options list only
	// decides the final boolean flag.
	msi.add(sidPLMID,
			cpPLMID,
			"Refresh",
			cpAttributes, 
			values,
			null,
			null,
			refreshStatementOptions.contains("CHECK_SAME_FAMILY"));

  }
  /**
   * Options are separated by kind-23 tokens, and at least one is required once this method is
   * entered.
   */
  final public void parseRefreshStatementOptions(ArrayList options) throws ParseException, IOException {
    parseRefreshStatementSingleOption(options);
    label_7:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 23:
        ;
        break;
      default:
        jj_la1[12] = jj_gen;
        break label_7;
      }
      jj_consume_token(23);
      parseRefreshStatementSingleOption(options);
    }
  }
  final public void parseRefreshStatementSingleOption(ArrayList options) throws ParseException, IOException {
    jj_consume_token(30);
// Every option token adds the same string, so repeats are harmless: contains() gives the same
// answer for one copy or several.
options.add("CHECK_SAME_FAMILY");
  }
  /**
   * Only the kind-9 form is accepted, and its bracketed value must be a String: a kind-8 stamp
   * throws a RuntimeException, and a non-string value fails the cast.
   */
  final public CEStamp Cestamp() throws ParseException {
String typeRev = null;
 CEStamp stamp;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 8:
      jj_consume_token(8);
throw new RuntimeException("CESv0 are no more supported!!!");
    case 9:
      jj_consume_token(9);
      jj_consume_token(18);
      typeRev = (String) Value();
stamp = new CEStamp(typeRev);
      jj_consume_token(19);
return stamp;
    default:
      jj_la1[13] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
  /**
   * Joins two kind-45 tokens separated by kind 25 into one string; images A and B give A/B.
   */
  final public String TypeName() throws ParseException {
Token typeName,revision;
StringBuffer t = new StringBuffer();
    typeName = jj_consume_token(45);
t.append(typeName.image);
    jj_consume_token(25);
    revision = jj_consume_token(45);
t.append("/");t.append(revision.image);
return t.toString();
  }
  /**
   * Reads alias, kind 24, then an attribute stem; the alias is also the key for the typealias
   * lookup.
   */
  final public SimpleAttribute AttributeName() throws ParseException {
SimpleAttribute att;
String alias;
    alias = jj_consume_token(45).image;
    jj_consume_token(24);
    att = AttributeStem();
att.setAlias(alias);
if (typealias!=null){
att.setTypeName( (String)typealias.get(alias) );
}
return att;
  }
  /**
   * Either kind 10 followed by kind 18 and an extension, in which case Extension consumes the
   * closing kind-19 token, or a plain kind-45 name.
   */
  final public SimpleAttribute AttributeStem() throws ParseException {
SimpleAttribute att = new SimpleAttribute();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 10:
      jj_consume_token(10);
      jj_consume_token(18);
      Extension(att);
return att;
    case 45:
      att.setName(jj_consume_token(45).image);
return att;
    default:
      jj_la1[14] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
  /**
   * The wildcard form (kind 11) sets the extension to * and the name only if a trailing kind-24
   * part follows, otherwise null; the TypeName form sets the extension to the joined text, such as
   * A/B, and requires a name after kind 24.
   */
  final public void Extension(SimpleAttribute att) throws ParseException {
Token name = null;
String search;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 11:
      jj_consume_token(11);
      jj_consume_token(19);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 24:
        jj_consume_token(24);
        name = jj_consume_token(11);
        break;
      default:
        jj_la1[15] = jj_gen;
        ;
      }
	if (name==null){
		att.setName(null);
	}else{
        	att.setName(name.image);
        }
			
	att.setExtension("*");
      break;
    case 45:
      search = TypeName();
      jj_consume_token(19);
      jj_consume_token(24);
      name = jj_consume_token(45);
att.setName(name.image);
			att.setExtension(search);
      break;
    default:
      jj_la1[16] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
  /**
   * Returns different types by token kind: CEStamp, StreamDescriptor, MultiValueAttribute, PLMID,
   * String, null or ArrayList. Both bracket forms (18..19 and 20..21) build an ArrayList and
   * recurse, so lists can nest to any depth.
   */
  final public Object Value() throws ParseException {
Object t;
Token v;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 8:
    case 9:
                t=Cestamp();
return t;
    case 12:
      jj_consume_token(12);
      jj_consume_token(18);
      t = StreamDescriptor();
      jj_consume_token(19);
return t;
    case 14:
    case 15:
      t = MultiValueFunction();
return t;
    case 18:
      jj_consume_token(18);
ArrayList arr = new ArrayList();
      arr.add(Value());
      label_8:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 23:
          ;
          break;
        default:
          jj_la1[17] = jj_gen;
          break label_8;
        }
        jj_consume_token(23);
        arr.add(Value());
      }
      jj_consume_token(19);
return arr;
    case 20:
      jj_consume_token(20);
ArrayList items = new ArrayList();
      items.add(Value());
      label_13:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 23:
          ;
          break;
        default:
          jj_la1[18] = jj_gen;
          break label_13;
        }
        jj_consume_token(23);
        items.add(Value());
      }
      jj_consume_token(21);
return items;
    case 31:
    case 32:
      t = SimplePlmId();
return t;
    case 37:
      v = jj_consume_token(37);
return v.image;
    case 41:
      v = jj_consume_token(41);
// Only this kind is decoded through ParserUtil; kinds 37 and 42 return the raw image text.
return ParserUtil.extractBinaryValue(v.image);
    case 42:
      v = jj_consume_token(42);
return v.image;
    case 43:
      jj_consume_token(43);
return null;
    case 44:
      v = jj_consume_token(44);
// Same unquoting as in parameter(): 'a''b' yields a'b.
return StringUtils.replaceAll(v.image.substring(1, v.image.length()-1), "''", "'");
    default:
      jj_la1[19] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
  /**
   * Both accepted kinds build a PLMID from the raw token image; anything else throws a
   * ParseException.
   */
  final public PLMID SimplePlmId() throws ParseException {
Token t1;
PLMID id = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 31:
      t1 = jj_consume_token(31);
     id = new PLMID(t1.image);
return id;
    case 32:
      t1 = jj_consume_token(32);
     id = new PLMID(t1.image);
return id;
    default:
      jj_la1[20] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
/**
 * Always returns a list: one element for a bare id, or one or more ids for the kind-13 form, whose
 * ids sit inside kind-20 and kind-21 tokens within the parentheses.
 */
final public ArrayList PlmIdv0v1() throws ParseException {
Token t1;
ArrayList ids = new ArrayList();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 31:
      t1 = jj_consume_token(31);
ids.add(new PLMID(t1.image));
return ids;
    case 32:
      t1 = jj_consume_token(32);
ids.add(new PLMID(t1.image));
return ids;
    case 13:
      jj_consume_token(13);
      jj_consume_token(18);
      jj_consume_token(20);
      ids.add(SimplePlmId());
      label_9:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 23:
          ;
          break;
        default:
          jj_la1[21] = jj_gen;
          break label_9;
        }
        jj_consume_token(23);
        ids.add(SimplePlmId());
      }
      jj_consume_token(21);
      jj_consume_token(19);
return ids;
    default:
      jj_la1[22] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
  /**
   * Kind 14 passes 1 and kind 15 passes 2 to the list constructors; the call is otherwise
   * identical.
   */
  final public MultiValueAttribute MultiValueFunction() throws ParseException {
MultiValueAttribute v;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 14:
      jj_consume_token(14);
      jj_consume_token(20);
      v = MultiValueFunctionArgs(1);
      jj_consume_token(21);
return v;
    case 15:
      jj_consume_token(15);
      jj_consume_token(20);
      v = MultiValueFunctionArgs(2);
      jj_consume_token(21);
return v;
    default:
      jj_la1[23] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
  /**
   * The first element fixes the list type, and each later element must repeat the same leading
   * token (12 or 16), so stream and relationship entries cannot be mixed in one list.
   */
  final public MultiValueAttribute MultiValueFunctionArgs(int paramNb) throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 12:
      jj_consume_token(12);
StreamDescriptor sd = null;
      jj_consume_token(18);
      sd = StreamDescriptor();
StreamDescriptorList streams = new StreamDescriptorList(paramNb);
streams.add(sd);
      jj_consume_token(19);
      label_10:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 23:
          ;
          break;
        default:
          jj_la1[24] = jj_gen;
          break label_10;
        }
        jj_consume_token(23);
        jj_consume_token(12);
        jj_consume_token(18);
        sd = StreamDescriptor();
streams.add(sd);
        jj_consume_token(19);
      }
return streams;
    case 16:
      jj_consume_token(16);
SemanticRelationship sr = null;
      jj_consume_token(18);
      sr = SemanticRelationship();
SemanticRelationshipList rels = new SemanticRelationshipList(paramNb);
rels.add(sr);
      jj_consume_token(19);
      label_11:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 23:
          ;
          break;
        default:
          jj_la1[25] = jj_gen;
          break label_11;
        }
        jj_consume_token(23);
        jj_consume_token(16);
        jj_consume_token(18);
        sr = SemanticRelationship();
rels.add(sr);
        jj_consume_token(19);
      }
return rels;
    default:
      jj_la1[26] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }
  /**
   * The four fields come in a fixed order separated by kind-23 tokens. The role keeps its raw
   * token image without the unquoting Value applies, and a stamp outside int range throws
   * NumberFormatException.
   */
  final public StreamDescriptor StreamDescriptor() throws ParseException {
StreamDescriptor sd = new StreamDescriptor();
    sd.setFormat(jj_consume_token(45).image);

    jj_consume_token(23);
    sd.setRole(jj_consume_token(44).image);
    jj_consume_token(23);
    sd.setLateType(jj_consume_token(45).image);
    jj_consume_token(23);
    sd.setWaterMarkStamp(Integer.parseInt(jj_consume_token(37).image));
return sd;
  }
  final public SemanticRelationship SemanticRelationship() throws ParseException {
ENOVPathDescriptor descriptor = null;
SemanticRelationship relationship = null;
// The path may hold one id or several, and each id needs a matching status triplet further on.
ArrayList id = PlmIdv0v1();
/*then the synchrostamp */
    jj_consume_token(23);
    int synchrostamp = Integer.parseInt(jj_consume_token(37).image);
/* the name of the SR */
    jj_consume_token(23);
    String name = jj_consume_token(45).image;
    jj_consume_token(23);
/* the relationship type */
                String type = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    // Kind 17 stands for the fixed type Import; any other type is taken from a kind-45 name.
    case 17:
      jj_consume_token(17);
type="Import";
      break;
    case 45:
      type = jj_consume_token(45).image;
      break;
    default:
      jj_la1[27] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jj_consume_token(23);
/* the server path ID */
    String serverPath = ParserUtil.extractBinaryValue(jj_consume_token(41).image);
/* the server path synchrostamps */
    jj_consume_token(23);
    java.util.ArrayList sync = SR_Rel_Status_Sync_Data();
    int pLen = id.size();
    java.util.ArrayList elements = null;
	// The path ids and status triplets must match one to one: two ids with two triplets give two
	// path elements, while two ids with three triplets throw.
	if(sync.size()!=pLen)
		throw new RuntimeException("Incorrect Input for SR");
        else{
        	elements = new java.util.ArrayList();
        	for(int i=0; i < pLen; i++){
        		PLMID pid = (PLMID)id.get(i);
        		SemanticRelationship.SRTriplet data = (SemanticRelationship.SRTriplet)sync.get(i);
        		// Only the exact text Rel marks a path element as relevant; any other relevance
        		// name gives false.
        		boolean isRelevant = data.relevance.equals("Rel");
        		elements.add(new ENOVPathElement(pid, isRelevant, data.synchrostamp));
        	}
        }
/* completing information to create the SR */
	descriptor = new ENOVPathDescriptor(elements, serverPath);
	relationship = new SemanticRelationship(descriptor, synchrostamp, name, type);
return relationship;
  }
  /**
   * Reads one or more parenthesised triplets inside kind-20 and kind-21 tokens. The DB status must
   * be NotValuated or a RuntimeException is thrown, and the synchrostamp is kept as text whether
   * it came as a number or a name token.
   */
  final public ArrayList SR_Rel_Status_Sync_Data() throws ParseException {
ArrayList result = new ArrayList();
    jj_consume_token(20);
label_12:
    while (true) {
      jj_consume_token(18);
     String relevance = jj_consume_token(45).image.intern();
      jj_consume_token(23);
     String dbStatus = jj_consume_token(45).image.intern();
	if(!"NotValuated".equals(dbStatus))
			throw new RuntimeException("DBStatus on SR path item can only be 'NotValuated' in server input!!!");
      jj_consume_token(23);
     String synchrostamp = null;
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 37:
        synchrostamp = jj_consume_token(37).image.intern();
        break;
      case 45:
        synchrostamp = jj_consume_token(45).image.intern();
        break;
      default:
        jj_la1[28] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
result.add(new SemanticRelationship.SRTriplet(relevance, dbStatus, synchrostamp));
      jj_consume_token(19);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 18:
        ;
        break;
      default:
        jj_la1[29] = jj_gen;
        break label_12;
      }
    }
    jj_consume_token(21);
return result;
  }
  /**
   * Returns the raw image of one kind-45 token.
   */
  final public String Uuid16() throws ParseException {
Token uuid16;
    uuid16 = jj_consume_token(45);
return uuid16.image;
  }

  /**
   * For each of the 30 choice points, the jj_gen value at which the choice last failed to match,
   * or -1.
   */
  private final int[] jj_la1 = new int[30];
  /**
   * Bit j of entry i in jj_la1_0 marks token kind j as acceptable at choice point i, and the same
   * bit in jj_la1_1 marks kind 32+j.
   */
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static {
      jj_la1_0();
      jj_la1_1();
   }
   private static void jj_la1_0() {
      jj_la1_0 = new int[] {
         0x800000,0x40040,0x0,0x800000,0x40000,0x0,0x80,0x10000000,0x40000,0x800000,0x800000,0x40000000,0x800000,0x300,0x400,0x1000000,0x800,0x800000,0x800000,0x8014d300,0x80000000,0x800000,0x80002000,0xc000,0x800000,0x800000,0x11000,0x20000,0x0,0x40000,
      };
   }
   private static void jj_la1_1() {
      jj_la1_1 = new int[] {
         0x0,0x0,0x4,0x0,0x0,0x8,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x2000,0x0,0x2000,0x0,0x0,0x1e21,0x1,0x0,0x1,0x0,0x0,0x0,0x0,0x2000,0x2020,0x0,
      };
   }

  public RefreshQLParser(InputStream stream) {
     this(stream, null);
  }
  /**
   * A null encoding is passed through unchanged; an unsupported encoding is rethrown as a
   * RuntimeException that carries only the message. Resetting jj_la1 to -1 means no choice point
   * counts as failed before parsing begins.
   */
  public RefreshQLParser(InputStream stream, String encoding) {
    try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(UnsupportedEncodingException uee) { throw new RuntimeException(uee.getMessage()); }
    token_source = new RefreshQLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
  }

  public void ReInit(InputStream stream) {
     ReInit(stream, null);
  }
  /**
   * Resets only input and lookahead state, so one parser can read another stream; _refreshQL and
   * _writer keep their current values.
   */
  public void ReInit(InputStream stream, String encoding) {
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException uee) { throw new RuntimeException(uee.getMessage()); }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
  }

  public RefreshQLParser(Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new RefreshQLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
  }

  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
  }

  /**
   * The token manager is used as given; jj_input_stream is left unset here.
   */
  public RefreshQLParser(RefreshQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
  }

  public void ReInit(RefreshQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 30; i++) jj_la1[i] = -1;
  }

  /**
   * On a match the token becomes current and jj_gen advances; on a mismatch the previous token is
   * restored and the expected kind is stored in jj_kind for the error message.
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
   * Advances one token with no kind check, though it still bumps jj_gen and clears the cached
   * lookahead.
   */
  final public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Looks ahead without consuming: index 0 is the current token and 1 the next, and missing tokens
   * are fetched and linked as needed.
   */
  final public Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Fetches the next token once, links it after token and caches its kind; later peeks reuse the
   * link until a consume clears jj_ntk.
   */
  private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;

  /**
   * Builds the expected-token list from the failed kind and from every choice point that failed at
   * the current jj_gen. For example, if jj_la1_1 at such a point had bit 0 set, kind 32 would be
   * listed.
   */
  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // Sized for token kinds 0 to 45, which the two 32-bit tables cover as 0 to 31 and 32 to 63.
    boolean[] la1tokens = new boolean[46];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 30; i++) {
      // Only points recorded at the current jj_gen count; failures from before the last consumed
      // token are stale and ignored.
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
    for (int i = 0; i < 46; i++) {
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
    return new ParseException(token, exptokseq, tokenImage);
  }

  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }

}
