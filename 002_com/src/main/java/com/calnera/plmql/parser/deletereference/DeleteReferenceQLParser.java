/*
 * Parses a delete-reference request and, unless execution is switched off, hands every parsed
 * entry to a DeleteReferenceQL command in a single delete call. Start drives the parse: it calls
 * start on the command, reads an optional transaction header, then reads one entry per leading
 * kind-6 token, each built by ObjectToDelete into a PLMQLEntry holding an identifier and an
 * optional stamp. It then reads optional end-transaction and end-of-message markers and the end of
 * input, and only after that calls delete and end. The grammar methods share one cursor made of
 * token, jj_ntk and jj_gen, which together with jj_la1 lets generateParseException list the token
 * kinds that would have been accepted. _matrixPLMQL has to be set (setSaveCorePLMQL stores it)
 * before Start runs, because Start uses it on its first line.
 */
package com.calnera.plmql.parser.deletereference;

import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.ParserUtil;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ClassID;
import com.calnera.plmql.cmd.DeleteReferenceQL;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMQLEntry;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.parser.origin.EditParserImpl;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Recursive-descent parser with one public method per grammar rule; each rule peeks at the next
 * token kind through jj_ntk and consumes tokens with jj_consume_token, so rules must be called in
 * input order on a single instance.
 */
public class DeleteReferenceQLParser extends EditParserImpl implements DeleteReferenceQLParserConstants {

	// alias -> type name
	private Map typealias = new HashMap();
	/**
	 * When true, Start still parses the whole input and calls start and end on the command, but
	 * skips the delete call.
	 */
	private boolean noexecute = false;
	/**
	 * Writer passed to delete by Start; it is read and written only through the accessor pair
	 * below.
	 */
	protected PLMDataSetSaveWriter _SaveWriter;
    /**
     * Command that receives the transaction parameters and the final delete; it is typed narrowly
     * so that delete can be called on it.
     */
    protected DeleteReferenceQL _matrixPLMQL;
    /**
     * Supplies tokens on demand; tokens fetched ahead are linked through Token.next so they are
     * read from the stream only once.
     */
    public DeleteReferenceQLParserTokenManager token_source;
    SimpleCharStream jj_input_stream;
    /**
     * Last consumed token; its next chain holds any tokens already peeked at.
     */
    public Token token;
    public Token jj_nt;
    /**
     * Kind of the next token, cached by jj_ntk(); -1 means not yet known and forces a fresh peek.
     */
    private int jj_ntk;
    /**
     * Count of consumed tokens, compared with jj_la1 slots to tell which decision points failed at
     * the current position.
     */
    private int jj_gen;

    /**
     * Supplies the command object for this parser: a DeleteReferenceQL bound to the given context
     * and writer.
     */
    protected SaveCorePLMQL newSaveCorePLMQL(Context context, PLMDataSetSaveWriter SaveWriter) throws MatrixException {
        return new DeleteReferenceQL(context, SaveWriter);
    }
    
	protected void setSaveCorePLMQL(SaveCorePLMQL matrixPLMQL) {
        // The cast means any SaveCorePLMQL that is not a DeleteReferenceQL fails here with a
        // ClassCastException rather than later at delete time.
        _matrixPLMQL = (DeleteReferenceQL)matrixPLMQL;
    }
    
    protected SaveCorePLMQL getSaveCorePLMQL() {
        return _matrixPLMQL;
    }

    protected void setPLMDataSetSaveWriter(PLMDataSetSaveWriter writer) {
        _SaveWriter = writer;
    }
    
    protected PLMDataSetSaveWriter getPLMDataSetSaveWriter() {
        return _SaveWriter;
    }    


	
	/**
	 * One step of a semantic-relationship path as read by SR_Rel_Status_Sync_Data;
	 * SemanticRelationship uses relevance and synchrostamp, and status is kept as read.
	 */
	public class SRTriplet {
		public String relevance ;
	    public String status ;
		public String synchrostamp ;
		
		
		public SRTriplet(String relevance, String status, String synchrostamp) {
			this.relevance = relevance ;
			this.status = status ;
			this.synchrostamp = synchrostamp ;
		}
	}
	
  /**
   * Main Input For PLMQL
   */
  final public boolean Start(Context context, OutputStream out)
                             throws ParseException, MatrixException, IOException {
    // Collects the entries in input order; the list goes to delete only after the whole input has
    // been read.
    List lsPlmIDs = new ArrayList();
    // Called before the header is read, so the command is started even when the header is absent.
    _matrixPLMQL.start(context);
    BeginTransaction();
    label_1:
    while (true) {
      // Each pass needs a kind-6 token followed by one entry; zero entries is accepted, and delete
      // then receives an empty list.
      switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
      case 6:;
        break;
      default:
        // Storing jj_gen in a jj_la1 slot marks this decision point as tried at the current
        // position, so an error here lists its accepted kinds.
        jj_la1[0] = jj_gen;
        break label_1;
      }
      jj_consume_token(6);
      lsPlmIDs.add(ObjectToDelete());
    }
    // The end-transaction marker, the end-of-message marker and end of input (kind 0) must all
    // follow the last entry.
    EndTransaction();
    consumeEndOfMessage();
    jj_consume_token(0);
    // Deletion happens only after kind 0 has been consumed, so a syntax error anywhere in the
    // input leaves nothing deleted.
    if (!noexecute)   _matrixPLMQL.delete(context, this._SaveWriter,lsPlmIDs);
                
    _matrixPLMQL.end(context);
    // True unless the command reports the transaction as canceled.
    return !_matrixPLMQL.isTransactionCanceled();
  }

  /**
   * Grammar for transaction
   */
  final public void BeginTransaction() throws ParseException, IOException,
                                       MatrixException {
    // Cleared first so parameters from an earlier message do not carry over into this one.
    _matrixPLMQL.resetTransactionParameters();
    // The header is optional: kind 42, then optionally kind 44 followed by either kind 7 or a
    // parameter list, then kind 26. When kind 42 is absent nothing is consumed and
    // endBeginTransaction is never called.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 42:
      jj_consume_token(42);
      switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
      case 44:
        jj_consume_token(44);
        switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
        case 7:
          jj_consume_token(7);
          break;
        default:
          jj_la1[1] = jj_gen;
          TransactionParameters();
        }
        break;
      default:
        jj_la1[2] = jj_gen;
        ;
      }
      jj_consume_token(26);
                  EndBeginTransaction();
      break;
    default:
      jj_la1[3] = jj_gen;
      ;
    }
  }

  final public void EndBeginTransaction() throws ParseException, IOException,
                                          MatrixException {
    // Reached only after the full header, including its closing kind-26 token, has been consumed.
    _matrixPLMQL.endBeginTransaction();
  }

  final public void TransactionParameters() throws ParseException {
    // The list is optional: kind 22, one or more parameters separated by kind 27, then kind 23. If
    // kind 22 does not come next, nothing is consumed.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 22:
      jj_consume_token(22);
      TransactionParameter();
      label_2:
      while (true) {
        switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
        case 27:;
          break;
        default:
          jj_la1[4] = jj_gen;
          break label_2;
        }
        jj_consume_token(27);
        TransactionParameter();
      }
      jj_consume_token(23);
      break;
    default:
      jj_la1[5] = jj_gen;
      ;
    }
  }

  final public void TransactionParameter() throws ParseException {
    Token t1, t2;
    t1 = name();
    jj_consume_token(30);
    t2 = value();
    // Drops the first and last characters of the value token and turns each doubled quote into
    // one, so an image 'a''b' is passed on as a'b.
    _matrixPLMQL.processTransactionParameter(t1.image, StringUtils.replaceAll(t2.image.substring(1, t2.image.length()-1), "''", "'"));
  }

  final public void EndTransaction() throws ParseException {
    // Optional kind 43 followed by kind 26; without kind 43 nothing is consumed.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 43:
      jj_consume_token(43);
      jj_consume_token(26);
      break;
    default:
      jj_la1[6] = jj_gen;
      ;
    }
  }

  /**
   * Consumes an optional end-of-message marker
   */
  final public void consumeEndOfMessage() throws ParseException, IOException {
    // Records whether kind 8 and kind 26 were present; computeEndOfMessage is called in either
    // case.
    boolean consumeEOM = false;
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 8:
      jj_consume_token(8);
      jj_consume_token(26);
                   consumeEOM = true;
      break;
    default:
      jj_la1[7] = jj_gen;

    }
    computeEndOfMessage(consumeEOM);
  }

  final public Token name() throws ParseException {
    Token ret;
    // Fails with a ParseException unless the next token is kind 54.
    ret = jj_consume_token(54);
    return ret;
  }

  final public Token value() throws ParseException {
    Token ret;
    // Fails with a ParseException unless the next token is kind 52; the returned image still has
    // its surrounding characters.
    ret = jj_consume_token(52);
    return ret;
  }

  final public CEStamp Cestamp() throws ParseException {
    Token t = null;
    Token version = null;
    // Kind 9 throws a RuntimeException, not a ParseException, once its token has been consumed.
    // Kind 10 must be followed by kind 22, a Value and kind 23, and the Value must be a String or
    // the cast fails.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 9:
      jj_consume_token(9);
      throw new RuntimeException("CESv0 are no more supported!!!");
    case 10:
      jj_consume_token(10);
      jj_consume_token(22);
      CEStamp cs = new CEStamp((String)Value());
      jj_consume_token(23);
      return cs;
    default:
      jj_la1[8] = jj_gen;
      // Kind -1 never matches, so this call always throws with the expected-kinds list; the next
      // line is not reached.
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  final public PLMQLEntry ObjectToDelete() throws ParseException {
    String typeName;
    String alias;
    CEStamp cs = null;
    PLMID plmID ;
    Token t1;
    boolean buildAlias = true;
    ArrayList plmIDList = null;

    // Default alias used when the type name has no alias token after it; in that case the
    // attribute must be written without an alias prefix.
    alias = "x";
    jj_consume_token(11);
    typeName = TypeName();
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 54:
      t1 = jj_consume_token(54);
                buildAlias = false;
                alias = t1.image;
      break;
    default:
      jj_la1[9] = jj_gen;
      ;
    }
    // Stored before the attribute is parsed so the attribute lookup finds this type; a later entry
    // reusing the alias replaces the mapping.
    typealias.put(alias, typeName);
    jj_consume_token(12);
    // An explicit alias requires the prefixed form (name, kind 28, stem); the default alias
    // requires the bare stem.
    if (buildAlias)
        AttributeNameWithoutAlias(alias);
    else
        AttributeName();
    jj_consume_token(30);
    // The identifier is either a simple PLMID (kind 38 or 39) or a kind-49 binary value, which is
    // wrapped in a ClassID together with the parsed type name.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 38:
    case 39:
      plmID = SimplePlmId();
      break;
    case 49:
      t1 = jj_consume_token(49);
               plmID = new ClassID(typeName, ParserUtil.extractBinaryValue(t1.image));
      break;
    default:
      jj_la1[10] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // Optional kind 41 followed by a value that must be a CEStamp; any other value fails the cast
    // with a ClassCastException.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 41:
      jj_consume_token(41);
                                                                               cs = (CEStamp)Value();
      break;
    default:
      jj_la1[11] = jj_gen;
      ;
    }
    jj_consume_token(26);
    return new PLMQLEntry(plmID, cs);
  }

  /**
   * Class name or authority-qualified type name
   */
  final public String TypeName() throws ParseException {
    Token t1;
    // Kind 13 gives "Class/" followed by a dictionary name. Kind 54 must be followed by kind 29
    // and another kind 54, and the two images are joined with a slash.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 13:
      jj_consume_token(13);
      StringBuffer sb1 = new StringBuffer("Class/");
      sb1.append(dicNameElem());
      return sb1.toString(); // ie Class/Part
    case 54:
      t1 = jj_consume_token(54);

          //Buffer which we will be converting into the whole name
        StringBuffer sb = new StringBuffer(t1.image);

            //Append that name over to this buffer
        jj_consume_token(29);
        sb.append("/");

            //Append the specific name over here.
        t1 = jj_consume_token(54);

          //Append it to our buffer
        sb.append(t1.image);

        return sb.toString(); // ie VPM/DMU
    default:
      jj_la1[12] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
  * Dictionary name, quoted or plain
  */
  final public String dicNameElem() throws ParseException {
    Token t1;
    // A kind-53 token is unescaped by unmarshallString; a kind-54 token is returned as read.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
      case 53:
        t1 = jj_consume_token(53);
          return unmarshallString(t1.image);
      case 54:
        t1 = jj_consume_token(54);
			return t1.image;
      default:
        jj_la1[13] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
  }

  final public String unmarshallString(String val)
                                 throws ParseException {

    // Expects at least two characters and drops the first and last ones. In the remaining body, a
    // backslash may escape only a single quote, a double quote or a backslash, so a\'b becomes
    // a'b.
    String elem = val.substring(1, val.length() - 1);
    StringBuffer sb = new StringBuffer(elem.length());

    final int length = elem.length();
    for (int i = 0; i < length; i++) {
      char c = elem.charAt(i);
      if (c != '\\')
        sb.append(c);
      else if (i == length - 1) {
        // A lone backslash at the end of the body is rejected; the reported position is the index
        // of that backslash within the stripped body.
        throw new RuntimeException("\"" + elem + "\" is invalid at position " + i);
      } else {
        c = elem.charAt(++i);
        if (c == '\'' || c == '\"' || c == '\\')  {
          sb.append(c);
        } else {
          // Here i has already been moved past the backslash, so the reported position is that of
          // the character that cannot be escaped.
          throw new RuntimeException("\"" + elem + "\" is invalid at position " + i);
        }
      }
    }
    return sb.toString();
  }

  final public SimpleAttribute AttributeNameWithoutAlias(String alias) throws ParseException {
    SimpleAttribute attr;

    // The alias is attached and the type looked up in typealias; an alias with no mapping leaves
    // the type name null.
    attr = AttributeStem();
    attr.setAlias(alias);
    if( typealias != null ){
      attr.setTypeName((String)typealias.get(alias));
    }
    return attr;
  }

  final public SimpleAttribute AttributeName() throws ParseException {
    Token alias;
    SimpleAttribute attr;

    // Expects the alias token, then kind 28, then the stem, and resolves the type from typealias
    // by the alias image.
    alias = jj_consume_token(54);
    jj_consume_token(28);
    attr = AttributeStem();
    attr.setAlias(alias.image);
    if( typealias != null ){
      attr.setTypeName((String)typealias.get(alias.image));
    }
    return attr;
  }

  final public SimpleAttribute AttributeStem() throws ParseException {
    Token t1;
    SimpleAttribute attr = new SimpleAttribute();

    // Either a plain kind-54 name, or kind 14 and kind 22 followed by Extension, which also
    // consumes the closing kind 23.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 54:
      t1 = jj_consume_token(54);
                attr.setName(t1.image);
      break;
    case 14:
      jj_consume_token(14);
      jj_consume_token(22);
      Extension(attr);
      break;
    default:
      jj_la1[14] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return attr;
  }

  final public void Extension(SimpleAttribute attr) throws ParseException {
    String typename;
    Token t;
    t = null;
    // With a type name, the form is type, kind 23, kind 28, name, and the extension becomes that
    // type. With kind 15, the extension becomes "*" and the name is either the image of a second
    // kind-15 token after kind 28 or null.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 13:
    case 54:
      typename = TypeName();
      jj_consume_token(23);
      jj_consume_token(28);
      t = jj_consume_token(54);
                                                                       attr.setName(t.image);
                           attr.setExtension(typename);
      break;
    case 15:
      jj_consume_token(15);
      jj_consume_token(23);
      switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
      case 28:
        jj_consume_token(28);
        t = jj_consume_token(15);
        break;
      default:
        jj_la1[15] = jj_gen;
        ;
      }
                if(t==null)
                  attr.setName(null);
                else
                  attr.setName(t.image);
                attr.setExtension("*");
      break;
    default:
      jj_la1[16] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  final public String Hint() throws ParseException {
    Token t;
    // Fails with a ParseException unless the next token is kind 54.
    t = jj_consume_token(54);
    return t.image;
  }

  final public Object Value() throws ParseException {
    List res;
    Token t1;

    // The runtime type depends on the branch: String for kinds 50, 52, 45 and 49,
    // MultiValueAttribute, PLMID, List, StreamDescriptor, CEStamp, or null for kind 51. Callers
    // cast the result to the type they expect.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 50:
      t1 = jj_consume_token(50);
      return t1.image;
    case 52:
      t1 = jj_consume_token(52);
                // Only the first and last characters are removed; doubled quotes are not collapsed
                // here, so 'a''b' stays a''b.
                return t1.image.substring(1, t1.image.length()-1);
    case 19:
    case 18:
      return MultiValueFunction();
    case 38:
    case 39:
      return SimplePlmId();
    case 49:
      t1 = jj_consume_token(49);
             return ParserUtil.extractBinaryValue(t1.image);
    // Both list forms recurse into Value and need at least one element, so kind 22 followed
    // directly by kind 23 is a parse error.
    case 22:
      jj_consume_token(22);
      res = new ArrayList();
      res.add(Value());
      label_3:
      while (true) {
        switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
        case 27:;
          break;
        default:
          jj_la1[17] = jj_gen;
          break label_3;
        }
        jj_consume_token(27);
        res.add(Value());
      }
      jj_consume_token(23);
      return res;
    case 24:
      jj_consume_token(24);
      res = new ArrayList();
      res.add(Value());
      label_4:
      while (true) {
        switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
        case 27:;
          break;
        default:
          jj_la1[18] = jj_gen;
          break label_4;
        }
        jj_consume_token(27);
        res.add(Value());
      }
      jj_consume_token(25);
      return res;
    case 16:
      jj_consume_token(16);
      jj_consume_token(22);
      StreamDescriptor sd = StreamDescriptor();
      jj_consume_token(23);
      return sd;
    case 45:
      t1 = jj_consume_token(45);
            return t1.image;
    case 9:
    case 10:
      return Cestamp();
    case 51:
      jj_consume_token(51);
          return null;
    default:
      jj_la1[19] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  final public PLMID SimplePlmId() throws ParseException {
    Token t;
    // Both identifier kinds become a PLMID built from the raw token image.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 38:{
      t = jj_consume_token(38);
      return new PLMID(t.image);
      }
    case 39:{
      t = jj_consume_token(39);
                                                       return new PLMID(t.image);
      }
    default:
      jj_la1[20] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  final public ArrayList ListOfPlmIDs() throws ParseException {
    ArrayList lsPlmIDs = new ArrayList();
    // Starts with one simple or complex identifier, then takes more after each kind 27. Complex
    // ones are added as nested read-only lists, so the elements mix PLMID and List.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 17:
      lsPlmIDs.add(ComplexPlmId());
      break;
    case 38:
    case 39:
      lsPlmIDs.add(SimplePlmId());
      break;
    default:
      jj_la1[21] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    label_5:
    while (true) {
      switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
      case 27:;
        break;
      default:
        jj_la1[22] = jj_gen;
        break label_5;
      }
      jj_consume_token(27);
      switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
      case 39:
      case 38:
        lsPlmIDs.add(SimplePlmId());
        break;
      case 17:
        lsPlmIDs.add(ComplexPlmId());
        break;
      default:
        jj_la1[23] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    return lsPlmIDs;
  }

  final public ArrayList PlmIdv0v1() throws ParseException {
    Token t;
    ArrayList lsPlmIDs = new ArrayList();
    // Unlike ListOfPlmIDs, the bracketed form is flattened into the returned list, and a simple
    // identifier gives a one-element list.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 17:
      jj_consume_token(17);
      jj_consume_token(22);
      jj_consume_token(24);
      lsPlmIDs.add(SimplePlmId());
      label_6:
      while (true) {
        switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
        case 27:;
          break;
        default:
          jj_la1[24] = jj_gen;
          break label_6;
        }
        jj_consume_token(27);
        lsPlmIDs.add(SimplePlmId());
      }
      jj_consume_token(25);
      jj_consume_token(23);
      break;
    case 39:
      t = jj_consume_token(39);
      lsPlmIDs.add(new PLMID(t.image));
      break;
    case 38:
      t = jj_consume_token(38);
      lsPlmIDs.add(new PLMID(t.image));
      break;
    default:
      jj_la1[25] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return lsPlmIDs;
  }

  final public List ComplexPlmId() throws ParseException {
    List lsPlmIDs = new ArrayList();
    // Needs kind 17, kind 22, kind 24, one or more identifiers separated by kind 27, then kind 25
    // and kind 23; the caller gets a read-only view.
    jj_consume_token(17);
    jj_consume_token(22);
    jj_consume_token(24);
    lsPlmIDs.add(SimplePlmId());
    label_7:
    while (true) {
      switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
      case 27:;
        break;
      default:
        jj_la1[26] = jj_gen;
        break label_7;
      }
      jj_consume_token(27);
      lsPlmIDs.add(SimplePlmId());
    }
    jj_consume_token(25);
    jj_consume_token(23);
    return Collections.unmodifiableList(lsPlmIDs);
  }

  final public MultiValueAttribute MultiValueFunction()
                                 throws ParseException {
    // Kind 18 passes argument number 1 and kind 19 passes 2, both after kind 24;
    // MultiValueFunctionArgs consumes the closing kind 25.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 18: {
      jj_consume_token(18);

                int argNumber = 1;
        jj_consume_token(24);
        MultiValueAttribute mva = MultiValueFunctionArgs(argNumber);
        return mva;
      }
    case 19: {
      jj_consume_token(19);

                int argNumber = 2;
        jj_consume_token(24);
        MultiValueAttribute mva = MultiValueFunctionArgs(argNumber);
        return mva;
      }
    default:
      jj_la1[27] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  final public MultiValueAttribute MultiValueFunctionArgs(int argNbr)
                                 throws ParseException {
    // Three shapes: stream descriptors each wrapped in kind 16 and kind 22, semantic relationships
    // each wrapped in kind 20 and kind 22, or kind 25 alone, which gives an empty
    // SemanticRelationshipList. Every item after the first must repeat its own keyword, so one
    // list never mixes the two item types.
    switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
    case 16: {
      jj_consume_token(16);
      jj_consume_token(22);

                StreamDescriptor sd = StreamDescriptor();
        StreamDescriptorList sdList = new StreamDescriptorList(argNbr);
        sdList.add(sd);
        jj_consume_token(23);
      label_8:
      while (true) {
        switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
        case 27:;
          break;
        default:
          jj_la1[28] = jj_gen;
          break label_8;
        }
        jj_consume_token(27);
        jj_consume_token(16);
        jj_consume_token(22);

           sdList.add(StreamDescriptor());
        jj_consume_token(23);
      }
      jj_consume_token(25);
       return sdList;
      }
    case 20: {
      jj_consume_token(20);
      jj_consume_token(22);

                SemanticRelationship sr = SemanticRelationship();
        SemanticRelationshipList srList = new SemanticRelationshipList(argNbr);
        srList.add(sr);
        jj_consume_token(23);
      label_9:
      while (true) {
        switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
        case 27:;
          break;
        default:
          jj_la1[29] = jj_gen;
          break label_9;
        }
        jj_consume_token(27);
        jj_consume_token(20);
        jj_consume_token(22);

           srList.add(SemanticRelationship());
        jj_consume_token(23);
      }
      jj_consume_token(25);
       return srList;
      }
    case 25:
      jj_consume_token(25);
       return new SemanticRelationshipList(argNbr);
    default:
      jj_la1[30] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  final public StreamDescriptor StreamDescriptor() throws ParseException {
    StreamDescriptor sd = new StreamDescriptor();
    Token t = null;

        // Four fields separated by kind 27: format, role, late type and watermark. The role keeps
        // its kind-52 image as read, and a watermark outside int range throws
        // NumberFormatException.
        t=jj_consume_token(54);
        sd.setFormat(t.image);
    jj_consume_token(27);
        t=jj_consume_token(52);
        sd.setRole(t.image);
    jj_consume_token(27);
        t=jj_consume_token(54);
        sd.setLateType(t.image);
    jj_consume_token(27);
        t=jj_consume_token(45);
        sd.setWaterMarkStamp(Integer.parseInt(t.image));
    return sd;
  }

  final public SemanticRelationship SemanticRelationship() throws ParseException {
    Token t = null;
    String synchroData, descriptorName, ownerUuid;
    int revision=0 ;
    ArrayList lsPlmIDs ;
    ArrayList lsRel ;

    // Fields in order: identifiers, revision, descriptor name, owner (kind 21 gives the owner
    // "Import"), binary synchro data, then the bracketed triplet list.
    lsPlmIDs = PlmIdv0v1();
    jj_consume_token(27);
        t=jj_consume_token(45);
        revision = (Integer.parseInt(t.image));
    jj_consume_token(27);
        t=jj_consume_token(54);
        descriptorName = (t.image);
    jj_consume_token(27);
      switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
      case 21:
        jj_consume_token(21);
            ownerUuid = "Import";
        break;
      case 54:
        t=jj_consume_token(54);
            ownerUuid = (t.image);
        break;
      default:
        jj_la1[31] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    jj_consume_token(27);
        t=jj_consume_token(49);
        synchroData = (ParserUtil.extractBinaryValue(t.image));
    jj_consume_token(27);
        lsRel = SR_Rel_Status_Sync_Data();
    // Identifiers and triplets are paired by index. Two identifiers with two triplets give two
    // path elements; three identifiers with two triplets throw a RuntimeException.
    int iSz = lsPlmIDs.size();
	if( lsRel.size() != iSz )
        throw new RuntimeException("Incorrect Input for SR");

    int ii ;
    final ArrayList lPathElts = new ArrayList(iSz);
	for(ii=0; ii < iSz; ii++) {
        PLMID plmID = (PLMID)lsPlmIDs.get(ii);
        SRTriplet srt = (SRTriplet)lsRel.get(ii);
        // Only the exact text "Rel" marks a step as relevant; any other relevance text gives
        // false.
        boolean isRel = srt.relevance.equals("Rel")?true:false ;
        lPathElts.add(new ENOVPathElement(plmID, isRel, srt.synchrostamp));
    }
    ENOVPathDescriptor enovPathDescriptor = new ENOVPathDescriptor(lPathElts, synchroData);
    return new SemanticRelationship(enovPathDescriptor, revision, descriptorName, ownerUuid);
  }

  final public String Uuid16() throws ParseException {
    Token t1;
    // Fails with a ParseException unless the next token is kind 54.
    t1 = jj_consume_token(54);
    return t1.image;
  }

  
  	final public ArrayList SR_Rel_Status_Sync_Data() throws ParseException {
		String relevance ;
		String status ;
		String synchrostamp ;
		Token t ;
		ArrayList lSRTriplet = new ArrayList() ;
		
		// Kind 24, then one or more groups of kind 22, relevance, kind 27, status, kind 27, stamp,
		// kind 23, and finally kind 25.
		jj_consume_token(24);
		while(true) {
			
			jj_consume_token(22);
			// relevance, then status
			t = jj_consume_token(54);
			relevance = t.image.intern();
			jj_consume_token(27);
			t = jj_consume_token(54);
			status = t.image.intern();
				// status can ONLY be NotValuated in server input
			if( !"NotValuated".equals(status) )
				throw new RuntimeException("DBStatus on SR path item can only be 'NotValuated' in server input!!!");
			
			jj_consume_token(27);
			// synchronization stamp, given as a name or a number
			switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
				
				// The stamp may be either a kind-54 or a kind-45 token; both are stored as their
				// text.
				case 54:
					t = jj_consume_token(54);
							synchrostamp = t.image.intern();
					break;
				case 45:
					t = jj_consume_token(45);
								synchrostamp = t.image.intern();
					break;
				default:
					jj_la1[32] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
			}
			lSRTriplet.add(new SRTriplet(relevance, status, synchrostamp));
	        jj_consume_token(23);
	        // A kind-22 token starts another group; anything else ends the loop, and the closing
	        // kind 25 is then required.
	        switch ((jj_ntk == -1)? jj_ntk():jj_ntk) {
	        case 22:
	          continue;
	        default:
	          jj_la1[33] = jj_gen;
	          break ;
	        }
			break ;
		}
        jj_consume_token(25);
		return lSRTriplet;
	}
  	
  /**
   * One slot per decision point, indexed as in the default branches above; each holds the jj_gen
   * at which that point last took its default branch.
   */
  final private int[] jj_la1 = new int[34];
  /**
   * Static tables, one bit mask per decision point: jj_la1_0 covers kinds 0 to 31 and jj_la1_1
   * covers kinds 32 upward, as generateParseException reads them.
   */
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static {
      // Filled once when the class loads, before any instance can report an error.
      jj_la1_0();
      jj_la1_1();
  }
  static private void jj_la1_0() {
      jj_la1_0 = new int[] {0x40,0x80,0x0,0x0,0x8000000,0x400000,0x0,0x100,0x600,
         0x0,0x0,0x0,0x2000,0x0,0x4000,0x10000000,0xa000,0x8000000,0x8000000,
         0x14d0600,0x0,0x20000,0x8000000,0x20000,0x8000000,0x20000,
         0x8000000,0xc0000,0x8000000,0x8000000,0x2110000,0x200000,0x0,
         0x400000};
   }
  static private void jj_la1_1() {
      jj_la1_1 = new int[] {0x0,0x0,0x1000,0x400,0x0,0x0,0x800,0x0,0x0,0x400000,
         0x200c0,0x200,0x400000,0x600000,0x400000,0x0,0x400000,0x0,0x0,
         0x1e20c0,0xc0,0xc0,0x0,0xc0,0x0,0xc0,0x0,0x0,0x0,0x0,0x0,
         0x400000,0x402000,0x0};
   }

  public DeleteReferenceQLParser(java.io.InputStream stream) {
	  this(stream, null);
  } 
  
  public DeleteReferenceQLParser(java.io.InputStream stream, String encoding) {
	 // An UnsupportedEncodingException is rethrown as an unchecked RuntimeException that carries
	 // only its message.
	 try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
    token_source = new DeleteReferenceQLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // Setting every slot to -1 keeps any slot from matching a jj_gen of 0 or more, so a fresh
    // parser reports no stale expectations.
    for (int i = 0; i < 34; i++) jj_la1[i] = -1;
  }

  public void ReInit(java.io.InputStream stream) {
     ReInit(stream, null);
  }
  public void ReInit(java.io.InputStream stream, String encoding) {
    // Resets the stream and the cursor state in the same way as the matching constructor.
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); } 
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 34; i++) jj_la1[i] = -1;
  }


  public DeleteReferenceQLParser(Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new DeleteReferenceQLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 34; i++) jj_la1[i] = -1;
  }

  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 34; i++) jj_la1[i] = -1;
  }

  public DeleteReferenceQLParser(DeleteReferenceQLParserTokenManager tm) {
    // Takes tokens straight from the given manager without creating a character stream of its own.
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 34; i++) jj_la1[i] = -1;
  }

  public void ReInit(DeleteReferenceQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 34; i++) jj_la1[i] = -1;
  }

  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // Reuses a token already fetched by a peek, or else fetches and links a new one.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    // On a mismatch the cursor goes back to the previous token and jj_gen is left unchanged, so
    // the error reports what was expected at the failed position.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  final public Token getNextToken() {
    // Advances unconditionally, with no kind check, and counts the token as consumed.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  final public Token getToken(int index) {
    Token t = token;
    // Index 0 returns the current token and 1 the next one; tokens are fetched as needed, but the
    // cursor does not move.
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  final private int jj_ntk() {
    // Links a newly fetched token into the chain so that the following jj_consume_token reuses it
    // instead of reading again.
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  private java.util.Vector jj_expentries = new java.util.Vector();
  private int[] jj_expentry;
  /**
   * Kind that the last failed jj_consume_token wanted, or -1 when there is none;
   * generateParseException reads it and resets it.
   */
  private int jj_kind = -1;

  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // One flag per token kind from 0 to 54.
    boolean[] la1tokens = new boolean[55];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    // Adds the accepted kinds of every decision point whose slot equals the current jj_gen. For
    // example, a kind-0 failure in Start, with no token consumed after the entry loop, reports the
    // kinds of slots 0, 6 and 7 plus kind 0.
    for (int i = 0; i < 34; i++) {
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
    // Each expected kind is returned as a one-element sequence, together with the current token
    // and the token image table.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Calling either tracing method has no effect.
   */
  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }

}
