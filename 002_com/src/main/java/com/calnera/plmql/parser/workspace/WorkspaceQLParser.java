/*
 * Parses one workspace save message from a token stream and turns it into calls on a workspace
 * command object, which writes its results through a save writer. init must run first to set the
 * context, output stream and writer. Start then reads the header parameters, where a SAVEMODE
 * parameter chooses between the synchronize and the deliver command. After that come an optional
 * transaction header, one body of reservation, synchronize or deliver statements, and the closing
 * markers. Statement methods collect object ids, attribute names and values into a WSP_InputTable
 * or a reservation map, which Start hands to the command's execute in one call. Lookahead is one
 * token deep and cached in jj_ntk, and each choice point that takes its default branch records
 * jj_gen in jj_la1, so a failure can report the token kinds that would have been accepted.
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
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Recursive-descent parser: each grammar rule is a method that consumes tokens through
 * jj_consume_token and branches on the cached next kind. The inherited fields _os, _ctx and
 * _errorManager and the inherited writer and end-of-message helpers tie it to the save framework.
 */
public class WorkspaceQLParser
    extends EditParserImpl
    implements WorkspaceQLParserConstants {

    /**
     * Maps an alias, read before kind 27 in AttributeName, to the type name given to that
     * attribute; while the map is null, AttributeName leaves the type name unset.
     */
    private HashMap typealias;

    /**
     * Built in init from the output stream and passed to the command object and its ErrorManager,
     * so init has to run before SAVEMODE is parsed.
     */
    protected PLMDataSetSaveWriter _writer;
    /**
     * The single command object for this parser, created by the first SAVEMODE parameter; every
     * later parameter, every transaction step and the final execute go to it.
     */
    protected WorkspaceQL _workspaceQL;

    /**
     * Supplies tokens on demand; tokens already read stay linked through Token.next, so lookahead
     * is never fetched twice.
     */
    public WorkspaceQLParserTokenManager token_source;
    SimpleCharStream jj_input_stream;
    /**
     * Last consumed token; its next chain holds tokens that were peeked but not yet consumed.
     */
    public Token token;
    /**
     * Next token found by the latest jj_ntk call.
     */
    public Token jj_nt;
    /**
     * Kind of the next token, or -1 when it has not been looked up since the last consume; each
     * choice point reads it with the pattern that calls jj_ntk only on -1.
     */
    private int jj_ntk;
    /**
     * Count of tokens consumed so far, stored in jj_la1 to mark which choice points failed at the
     * current position.
     */
    private int jj_gen;

    /**
     * Creates the synchronize command with the writer set by init and attaches a fresh
     * ErrorManager; a second call on the same parser throws, since only one command object may
     * exist.
     */
    protected WorkspaceQL newSyncWorkspaceQL(Context aCtx) throws MatrixException {
        if(null == _workspaceQL) {
            _workspaceQL = new SyncWorkspaceQL(aCtx, _writer);
            initWorkspaceQL(aCtx, _workspaceQL);
            return _workspaceQL;
        } else {
            throw new RuntimeException("WorkspaceQL already initialized");
        }
    }

    /**
     * Same as newSyncWorkspaceQL for the deliver command; both test the same _workspaceQL field,
     * so only one of the two can be created for one parser.
     */
    protected WorkspaceQL newDeliverWorkspaceQL(Context aCtx) throws MatrixException {
        if(null == _workspaceQL) {
            _workspaceQL = new DeliverWorkspaceQL(aCtx, _writer);
            initWorkspaceQL(aCtx, _workspaceQL);
            return _workspaceQL;
        } else {
            throw new RuntimeException("WorkspaceQL already initialized");
        }
    }

    /**
     * Exposes the command object through its SaveCorePLMQL type; it is null until a SAVEMODE
     * parameter has been read.
     */
    protected SaveCorePLMQL getSaveCorePLMQL() {
        return _workspaceQL;
    }

    protected PLMDataSetSaveWriter getPLMDataSetSaveWriter() {
        return _writer;
    }

    /**
     * Must run before Start. The writer built here is captured by the command object when SAVEMODE
     * creates it, so a later call would not reach that object.
     */
    public void init(Context aCtx, OutputStream aOs) throws MatrixException {
        _os = aOs;
        _ctx = aCtx;
        _writer = newPLMDataSetSaveWriter(_os);
    }

    /**
     * The ErrorManager is kept in the inherited _errorManager field as well as on the command,
     * which lets processErrors reach it after the parse.
     */
    private void initWorkspaceQL(Context aCtx, WorkspaceQL aWorkspaceQL) throws MatrixException {
        _errorManager = new ErrorManager(aWorkspaceQL, _writer);
        aWorkspaceQL.setErrorManager(_errorManager);
    }

    /**
     * Only valid once a command object exists, because _errorManager is set in initWorkspaceQL; it
     * reports duplicate names against the context stored by init.
     */
    public void processErrors() throws MatrixException, IOException {
        _errorManager.processDuplicateName(_ctx);
    }

    /**
     * Runs the whole message: leading kind 47, the header ending in kind 25, the optional
     * transaction header, one body, the optional transaction end, the end-of-message marker and
     * kind 0. It returns false when the command reports the transaction as canceled after end has
     * run.
     */
    public final boolean Start(Context aCtx, OutputStream aOs) throws ParseException, MatrixException, IOException {

        WSP_InputTable lTable = null;
        HashMap lSRToCreate = new HashMap();
        jj_consume_token(47);
        context(aCtx);

        // Transaction parameters are read after the header, so the command object chosen by
        // SAVEMODE must already exist here.
        BeginTransaction();
        // The first statement keyword chooses the body: kind 43 starts reservations, kinds 31, 32,
        // 33 or 37 a synchronize list, and kinds 34, 35, 36 or 38 a deliver list. Bodies cannot be
        // mixed, because each loop stops at the first keyword of another group.
        l1: switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk ) {
            case 43:
                // Reads reservations until the next token is not kind 43. The plain break leaves
                // only the inner switch and repeats the loop, while the labelled break ends the
                // body. The table stays null for this body, so execute gets only the reservation
                // map.
                while (true) {
                    ReservationStatement(lSRToCreate);
                    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                        case 43:
                            break;
                        default:
                            jj_la1[0] = jj_gen;
                            break l1;
                    }
                }
            case 31:
            case 32:
            case 33:
            case 37:
                lTable = ListOfSyncStatements();
                break;
            case 34:
            case 35:
            case 36:
            case 38:
                lTable = ListOfDeliverStatements();
                break;
            // Any other kind fails; jj_la1[1] marks this point, so the error lists every kind that
            // can start a body.
            default:
                jj_la1[1] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        // execute receives the statements table, which is null for a reservation body, and the
        // reservation map, which is empty for a synchronize or deliver body.
        if (_workspaceQL != null) {
            _workspaceQL.execute(lTable, lSRToCreate);
        }
        // The closing steps consume the optional transaction end and the end-of-message marker;
        // kind 0 must come last.
        EndTransaction();
        consumeEndOfMessage();
        jj_consume_token(0);
        // end runs only after the whole input has been accepted; an exception thrown earlier
        // leaves it uncalled.
        _workspaceQL.end(aCtx);
        return !_workspaceQL.isTransactionCanceled();
    }

    /**
     * Header: a parameter list or kind 6, then kind 25.
     */
    public final void context(Context aCtx) throws ParseException, MatrixException, IOException {
        parameters(aCtx);
        jj_consume_token(25);
    }

    /**
     * Either a list opened by kind 21, with parameters separated by kind 26 and closed by kind 22,
     * or kind 6 alone; a list needs at least one parameter.
     */
    public final void parameters(Context aCtx) throws ParseException, MatrixException, IOException {
        switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 21:
                jj_consume_token(21);
                parameter(aCtx);
                l2: while (true) {
                    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                        case 26:
                            ;
                            break;
                        default:
                            jj_la1[2] = jj_gen;
                            break l2;
                    }
                    jj_consume_token(26);
                    parameter(aCtx);
                }
                jj_consume_token(22);
                break;
            case 6:
                jj_consume_token(6);
                break;
            default:
                jj_la1[3] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    public final void parameter(Context aCtx) throws ParseException, MatrixException, IOException {
        Token lToken;
        Token lValue;

        lToken = name();
        jj_consume_token(29);
        lValue = value();

        if((null == _workspaceQL)&&"SAVEMODE".equalsIgnoreCase(lToken.image))  {
            // The value image loses its first and last character and each doubled single quote
            // becomes one, so 'it''s' becomes it's; TransactionParameter and the kind 58 case of
            // Value unquote the same way.
            String lSaveMode = StringUtils.replaceAll(lValue.image.substring(1, lValue.image.length() - 1), "''", "'");

            if("PLMSAVE_SYNCHRONIZE".equals(lSaveMode)) {
                _workspaceQL = newSyncWorkspaceQL(aCtx);
            } else if("PLMSAVE_DELIVER".equals(lSaveMode)) {
                _workspaceQL = newDeliverWorkspaceQL(aCtx);
            } else {
                throw new RuntimeException("Unknown SaveMode : " + ((null != lSaveMode) ? lSaveMode : "null"));
            }
        }

        // SAVEMODE itself is also forwarded once the command object exists; a second SAVEMODE
        // skips the creation branch and is only forwarded.
        _workspaceQL.processPLMQLParameter(lToken.image, StringUtils.replaceAll(lValue.image.substring(1, lValue.image.length() - 1), "''", "'"));
    }

    /**
     * Always resets the command's transaction parameters, even when no transaction header follows.
     * The header is kind 48, optionally kind 50 followed by either kind 6 or a parameter list,
     * then kind 25; endBeginTransaction is called only when the header is present.
     */
    public final void BeginTransaction() throws ParseException {
                       _workspaceQL.resetTransactionParameters();
                       
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 48:
              jj_consume_token(48);
              switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                case 50:
                  jj_consume_token(50);
                  switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                    case 6:
                      jj_consume_token(6);
                      break;
                    default:
                      jj_la1[4] = jj_gen;
          // Reached for any kind other than 6, so kind 50 may also be followed by nothing, since
          // TransactionParameters accepts an empty list.
          TransactionParameters();
                    }
                  break;
                default:
                  jj_la1[5] = jj_gen;
                  ;
              }
              jj_consume_token(25);
        EndBeginTransaction();
              break;
            default:
              jj_la1[6] = jj_gen;
              ;
          }
  }

  /**
   * Called after the header's closing kind 25, so the command has seen all transaction parameters
   * first.
   */
  public final void EndBeginTransaction() throws ParseException {
          _workspaceQL.endBeginTransaction();
  }

  /**
   * Unlike parameters, this list is optional: without kind 21 it consumes nothing.
   */
  public final void TransactionParameters() throws ParseException {
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 21:
              jj_consume_token(21);
              TransactionParameter();
              l3: while (true) {
                switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                  case 26:
                    ;
                    break;
                  default:
                    jj_la1[7] = jj_gen;
                    break l3;
                }
                jj_consume_token(26);
                TransactionParameter();
              }
              jj_consume_token(22);
              break;
            default:
              jj_la1[8] = jj_gen;
              ;
          }
  }

  /**
   * Same name, kind 29 and value form as a header parameter, with the same unquoting before
   * processTransactionParameter.
   */
  public final void TransactionParameter() throws ParseException {
                   Token lToken;
                   Token lValue;
                   
          lToken = name();
          jj_consume_token(29);
          lValue = value();
         _workspaceQL.processTransactionParameter(lToken.image, StringUtils.replaceAll(lValue.image.substring(1, lValue.image.length() - 1), "''", "'"));
  }

  /**
   * Optional kind 49 followed by kind 25; without kind 49 nothing is consumed and the command is
   * not called.
   */
  public final void EndTransaction() throws ParseException {
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 49:
              jj_consume_token(49);
              jj_consume_token(25);
              break;
            default:
              jj_la1[9] = jj_gen;
              ;
          }
  }

  /**
   * Passes to the inherited computeEndOfMessage whether the optional kind 7 marker and its kind 25
   * were present.
   */
  public final void consumeEndOfMessage() throws ParseException, IOException {
                boolean lFoundEncoding = false;
                
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 7:
              jj_consume_token(7);
              jj_consume_token(25);
              lFoundEncoding = true;
              break;
            default:
              jj_la1[10] = jj_gen;
              ;
          }
          computeEndOfMessage(lFoundEncoding);
  }

  /**
   * name and value return the whole token so callers can read its image; a value image still
   * carries the first and last characters that callers strip.
   */
  public final Token name() throws ParseException {
    Token t;
    t = jj_consume_token(59);
      { if (true) return t; }
    throw new Error("Missing return statement in function");
  }

  public final Token value() throws ParseException {
        Token t;
        t = jj_consume_token(58);
        { if (true) return t; }
        throw new Error("Missing return statement in function");
  }

  /**
   * Reads at least one synchronize statement into a table tagged SYNCHRONIZE and stops at the
   * first token that is not kind 31, 32, 33 or 37, leaving that token for EndTransaction.
   */
  public final WSP_InputTable ListOfSyncStatements() throws ParseException, MatrixException, IOException {
    WSP_InputTable lTable = new WSP_InputTable("SYNCHRONIZE");
    while (true) {
      SyncStatement(lTable);
      switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
        case 31:
        case 32:
        case 33:
        case 37:
          break;
        default:
          jj_la1[11] = jj_gen;
          
                                                                  { if (true) return lTable; }

      }
    }
  }

  /**
   * Dispatches on the statement keyword; the chosen method consumes the keyword itself.
   */
  public final void SyncStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 31:
        SyncAttachStatement(aTable);
        break;
      case 32:
        SyncUpdateStatement(aTable);
        break;
      case 33:
        SyncDetachStatement(aTable);
        break;
      case 37:
        SyncMapStatement(aTable);
        break;
      default:
        jj_la1[12] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  /**
   * Same loop for deliver statements with kinds 34, 35, 36 and 38, tagged DELIVER.
   */
  public final WSP_InputTable ListOfDeliverStatements() throws ParseException, MatrixException, IOException {
    WSP_InputTable lTable = new WSP_InputTable("DELIVER");
    while (true) {
      DeliverStatement(lTable);
      switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
        case 34:
        case 35:
        case 36:
        case 38:
          break;
        default:
          jj_la1[13] = jj_gen;
          
                                                                        { if (true) return lTable; }

      }
    }
  }

  public final void DeliverStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 34:
        DelivCreateStatement(aTable);
        break;
      case 35:
        DelivUpdateStatement(aTable);
        break;
      case 36:
        DelivDeleteStatement(aTable);
        break;
      case 38:
        DelivMapStatement(aTable);
        break;
      default:
        jj_la1[14] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
}

  /**
   * Attach takes one id and an optional attribute list. The id goes in the first argument of add
   * and the second is null, the reverse of Deliv_Create.
   */
  public final void SyncAttachStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
                                ArrayList lAttributesTypeName = new ArrayList();
                                ArrayList lAttributesValue = new ArrayList();
    jj_consume_token(31);
    PLMID lObj = SimplePlmId();
                                                            String lName = lObj.getTypeName();
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 21:
        // Lookahead on kind 21 is enough here because kind 25 ends a statement that has no
        // attributes.
        parseListOfAttributes(lName, lAttributesTypeName, lAttributesValue);
        break;
      default:
        jj_la1[15] = jj_gen;
        ;
    }
    jj_consume_token(25);
                aTable.add(lObj
                                , null, "Sync_Attach", lAttributesTypeName, lAttributesValue);
  }

  /**
   * Reads names and values as two separate lists: kind 21, one or more attribute stems, kind 22,
   * kind 30, kind 21, one or more values, kind 22. Every stem gets the statement object's type
   * name. For (A, B) kind 30 (v1, v2) the lists become [A, B] and [v1, v2]; their sizes are not
   * compared here, so (A, B) with (v1) is accepted.
   */
  public final void parseListOfAttributes(String typeName, ArrayList attributesTypeName, ArrayList attributesValue) throws ParseException, MatrixException, IOException {
                SimpleAttribute        attribute;
    jj_consume_token(21);
    attribute = AttributeStem();
                                   attribute.setTypeName(typeName);
                                   attributesTypeName.add(attribute);
    l4: while (true) {
      switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
        case 26:
          ;
          break;
        default:
          jj_la1[16] = jj_gen;
          break l4;
      }
      jj_consume_token(26);
      attribute = AttributeStem();
                                   attribute.setTypeName(typeName);
                                   attributesTypeName.add(attribute);
    }
    jj_consume_token(22);
    jj_consume_token(30);
    jj_consume_token(21);
                                   attributesValue.add(Value());
    l5: while (true) {
      switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
        case 26:
          ;
          break;
        default:
          jj_la1[17] = jj_gen;
          break l5;
      }
      jj_consume_token(26);
                                   attributesValue.add(Value());
    }
    jj_consume_token(22);
  }

  /**
   * The first id supplies the attribute type name, but add receives the second id first and the
   * first id second, the opposite of Deliv_Update, which keeps the written order.
   */
  public final void SyncUpdateStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
                                                                            ArrayList lAttributesTypeName = new ArrayList();
                                ArrayList lAttributesValue = new ArrayList();
    jj_consume_token(32);
    PLMID lVPMObjectId = SimplePlmId();
         String lName = lVPMObjectId.getTypeName();
    jj_consume_token(39);
    PLMID lVPLMObjectId = SimplePlmId();
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 21:
        parseListOfAttributes(lName, lAttributesTypeName, lAttributesValue);
        break;
      default:
        jj_la1[18] = jj_gen;
        ;
    }
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 40:
        // Options are kind 40, then kind 21, one or more kind 41 or 42 items separated by kind 26,
        // and kind 22.
        parseSyncUpdateStatementOptions();
        break;
      default:
        jj_la1[19] = jj_gen;
        ;
    }
    jj_consume_token(25);
               aTable.add(lVPLMObjectId, lVPMObjectId, "Sync_Update", lAttributesTypeName, lAttributesValue);
  }

  public final void parseSyncUpdateStatementOptions() throws ParseException, IOException {
    jj_consume_token(40);
    jj_consume_token(21);
    parseSyncUpdateStatementSingleOption();
    l6: while (true) {
      switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
        case 26:
          ;
          break;
        default:
          jj_la1[20] = jj_gen;
          break l6;
      }
      jj_consume_token(26);
      parseSyncUpdateStatementSingleOption();
    }
    jj_consume_token(22);
  }

  public final void parseSyncUpdateStatementSingleOption() throws ParseException, IOException {
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 41:
        jj_consume_token(41);
        break;
      case 42:
        jj_consume_token(42);
        break;
      default:
        jj_la1[21] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
  }

  /**
   * Detach reads two ids separated by kind 39 and stores them swapped, like Sync_Update, with no
   * attributes.
   */
  public final void SyncDetachStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
                                ArrayList lAttributesTypeName = new ArrayList();
                                ArrayList lAttributesValue = new ArrayList();
    jj_consume_token(33);
    PLMID lVPMObjectId = SimplePlmId();
         String lName = lVPMObjectId.getTypeName();
    jj_consume_token(39);
    PLMID lVPLMObjectId = SimplePlmId();
    jj_consume_token(25);
                aTable.add(lVPLMObjectId, lVPMObjectId, "Sync_Detach", null, null);
  }

  /**
   * With only one id, that id goes second and the first is null; with kind 39 and a second id, the
   * second id goes first.
   */
  public final void SyncMapStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
                                PLMID lVPLMObjectId = null;
                                
    jj_consume_token(37);
    PLMID lObj = SimplePlmId();
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 39:
        jj_consume_token(39);
        lVPLMObjectId = SimplePlmId();
        break;
      default:
        jj_la1[22] = jj_gen;
        ;
    }
    jj_consume_token(25);
                aTable.add(lVPLMObjectId, lObj, "Sync_Map", null, null);
  }

  /**
   * Create stores a null first id and the new object second, the reverse layout of Sync_Attach.
   */
  public final void DelivCreateStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
                                ArrayList lAttributesTypeName = new ArrayList();
                                ArrayList lAttributesValue = new ArrayList();
    jj_consume_token(34);
    PLMID lObj = SimplePlmId();
                                                            String lName = lObj.getTypeName();
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 21:
        parseListOfAttributes(lName, lAttributesTypeName, lAttributesValue);
        break;
      default:
        jj_la1[23] = jj_gen;
        ;
    }
    jj_consume_token(25);
                aTable.add(null, lObj
                                , "Deliv_Create", lAttributesTypeName, lAttributesValue);
  }

  /**
   * Ids are stored in the order written, first id first.
   */
  public final void DelivUpdateStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
                                                                            ArrayList lAttributesTypeName = new ArrayList();
                                ArrayList lAttributesValue = new ArrayList();
    jj_consume_token(35);
    PLMID lVPMObjectId = SimplePlmId();
         String lName = lVPMObjectId.getTypeName();
    jj_consume_token(39);
    PLMID lVPLMObjectId = SimplePlmId();
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 21:
        parseListOfAttributes(lName, lAttributesTypeName, lAttributesValue);
        break;
      default:
        jj_la1[24] = jj_gen;
        ;
    }
    jj_consume_token(25);
                aTable.add(lVPMObjectId, lVPLMObjectId, "Deliv_Update", lAttributesTypeName, lAttributesValue);
  }

  /**
   * Delete takes two ids with no attributes and keeps their written order.
   */
  public final void DelivDeleteStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
    jj_consume_token(36);
    PLMID lVPMObjectId = SimplePlmId();
         String lName = lVPMObjectId.getTypeName();
    jj_consume_token(39);
    PLMID lVPLMObjectId = SimplePlmId();
    jj_consume_token(25);
               aTable.add(lVPMObjectId, lVPLMObjectId, "Deliv_Delete", null, null);
  }

  /**
   * Map places ids by count: X kind 39 Y gives (X, Y), while a lone X gives (null, X), so a single
   * id always lands in the second slot; Sync_Map instead stores X kind 39 Y as (Y, X).
   */
  public final void DelivMapStatement(WSP_InputTable aTable) throws ParseException, MatrixException, IOException {
                                PLMID lVPMObjectId = null;
                                PLMID lVPLMObjectId = null;
          jj_consume_token(38);
    PLMID lObj = SimplePlmId();
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 39:
        jj_consume_token(39);
        lVPLMObjectId = SimplePlmId();
        break;
      default:
        jj_la1[25] = jj_gen;
        ;
    }
    jj_consume_token(25);
                if (null != lVPLMObjectId) {
                    lVPMObjectId = lObj;
                } else {
                    lVPLMObjectId = lObj;
                }
                aTable.add(lVPMObjectId, lVPLMObjectId, "Deliv_Map", null, null);
  }

  /**
   * A reservation is kinds 43 and 44, an id, one of kinds 8, 9 or 10 mapped to Unreserve,
   * Local_Reserve or Parent_Reserve, and kind 25. The id is the map key, so a later statement for
   * an id equal under PLMID's equals replaces the earlier status.
   */
  public final void ReservationStatement(Map aSRMap) throws ParseException {
                   PLMID lVPMObj;
                   String lSRStatus = null;
          jj_consume_token(43);
          jj_consume_token(44);
          lVPMObj = SimplePlmId();
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 8:
              jj_consume_token(8);
                lSRStatus = "Unreserve";
              break;
            case 9:
              jj_consume_token(9);
                lSRStatus = "Local_Reserve";
              break;
            case 10:
              jj_consume_token(10);
                lSRStatus = "Parent_Reserve";
              break;
            default:
              jj_la1[26] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
          }
          jj_consume_token(25);
                  aSRMap.put(lVPMObj, lSRStatus);
          
  }

  /**
   * Kind 11 is consumed and then always rejected with a RuntimeException. Kind 12 takes one value
   * between kinds 21 and 22; the cast requires a form that Value returns as a String, or null,
   * otherwise a ClassCastException ends the parse.
   */
  public final CEStamp Cestamp() throws ParseException {
                        CEStamp lCestmap = null;
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 11:
              jj_consume_token(11);
            throw new RuntimeException("CESv0 are no more supported!!!");
            case 12:
              jj_consume_token(12);
              jj_consume_token(21);
              lCestmap = new CEStamp((String)Value());
                                                 
              jj_consume_token(22);
                        {if (true) return lCestmap;}
              break;
            default:
              jj_la1[27] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
          }
    throw new Error("Missing return statement in function");
  }

  /**
   * Joins two kind 59 images separated by kind 28 with a slash, so X and Y give X/Y.
   */
  public final String TypeName() throws ParseException {
                      Token t;
                      StringBuffer sbRetour = null;
          t = jj_consume_token(59);
                            
                          sbRetour = new StringBuffer(t.image);
            jj_consume_token(28);
     t = jj_consume_token(59);
       
                        sbRetour.append("/");
          sbRetour.append(t.image);
          {if (true) return sbRetour.toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads an alias, kind 27, then a stem. The alias is stored on the attribute and, when typealias
   * is set, is also looked up there for the type name, which becomes null for an alias missing
   * from the map.
   */
  public final SimpleAttribute AttributeName() throws ParseException {
                      String vpmname;
                      SimpleAttribute lAttVal = null;   
          vpmname = jj_consume_token(59).image;
          jj_consume_token(27);
          lAttVal = AttributeStem();
                          //we set here the alias value
                           lAttVal.setAlias(vpmname);
                           if(null!=typealias)
                           {
                              lAttVal.setTypeName((String)typealias.get(vpmname));   
                           }
                           
                          
                      {if (true) return lAttVal;}
    throw new Error("Missing return statement in function");
  }

  /**
   * A stem is either kind 13 followed by kind 21 and an Extension, which consumes the closing kind
   * 22 itself, or a bare kind 59 name.
   */
  public final SimpleAttribute AttributeStem() throws ParseException {
                      SimpleAttribute lAttVal = new SimpleAttribute();
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 13:
              jj_consume_token(13);
              jj_consume_token(21);
              Extension(lAttVal);
                                                                     {if (true) return lAttVal;}
              break;
            case 59:
              lAttVal.setName(jj_consume_token(59).image);
                                                     
                                              {if (true) return lAttVal;}
              break;
            default:
              jj_la1[28] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
          }
    throw new Error("Missing return statement in function");
  }

  /**
   * Two forms follow the kind 21 that AttributeStem consumed. Kind 14 is closed at once by kind 22
   * and may be followed by kind 27 and a second kind 14 whose image becomes the name; the
   * extension is *, and without the optional part the name is null. Otherwise a TypeName, kind 22,
   * kind 27 and a kind 59 name give that name and the type name as extension.
   */
  public final void Extension(SimpleAttribute aAtt) throws ParseException {
                                Token vpmname = null;
                                String ext = null;
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 14:
              jj_consume_token(14);
              jj_consume_token(22);
              switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                case 27:
                  jj_consume_token(27);
                  vpmname = jj_consume_token(14);
                  break;
                default:
                  jj_la1[29] = jj_gen;
                  ;
              }
     if (vpmname==null)
       aAtt.setName(null);
     else
             aAtt.setName(vpmname.image);
     aAtt.setExtension("*");
              break;
            case 59:
              ext = TypeName();
              jj_consume_token(22);
              jj_consume_token(27);
              vpmname = jj_consume_token(59);
                                                         aAtt.setName(vpmname.image);
                                                aAtt.setExtension(ext);
              break;
            default:
              jj_la1[30] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
          }
  }

  /**
   * The returned class depends on the token: String for kinds 56, 51 and 58 and for kind 55 after
   * extractBinaryValue, MultiValueAttribute for 17 and 18, CEStamp for 11 and 12, StreamDescriptor
   * for 15, PLMID for 45 and 46, ArrayList for the two bracketed lists, and null for 57.
   */
  public final Object Value() throws ParseException {
                Token lV;
                StreamDescriptor lStream;
                ArrayList lVal;
    switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
      case 56:
        lV = jj_consume_token(56);
                {if (true) return lV.image;}
        break;
      case 55:
        lV = jj_consume_token(55);
                {if (true) return ParserUtil.extractBinaryValue(lV.image);}
        break;
      case 51:
        // Kind 51 comes back as its text, not as a number; StreamDescriptor and
        // SemanticRelationship parse the same kind with Integer.parseInt.
        lV = jj_consume_token(51);
                {if (true) return lV.image;}
        break;
      case 17:
      case 18:
        Object mvv = MultiValueFunction();
                {if (true) return mvv;}
       break;
      case 11:
      case 12:
            CEStamp stamp = Cestamp();
            {if (true) return stamp;}
            break;
      case 15:
            jj_consume_token(15);
            jj_consume_token(21);
            lStream = StreamDescriptor();
            jj_consume_token(22);
                {if (true) return lStream;}
                break;
      // Kind 23 to 24 lists and kind 21 to 22 lists both produce an ArrayList of at least one
      // recursively read value, so callers cannot tell the two bracket forms apart, and nesting
      // has no fixed depth.
      case 23:
        jj_consume_token(23);
                lVal = new ArrayList();
        lVal.add(Value());
        l7: while (true) {
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 26:
              ;
              break;
            default:
              jj_la1[32] = jj_gen;
              break l7;
          }
          jj_consume_token(26);
          lVal.add(Value());
        }
        jj_consume_token(24);
                {if (true) return lVal;}
        break;
      case 46:
      case 45:
       PLMID lOV = SimplePlmId();
            {if (true) return lOV;}
            break;
      case 21:
        jj_consume_token(21);
                lVal = new ArrayList();
        lVal.add(Value());
        l8: while (true) {
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 26:
              ;
              break;
            default:
              jj_la1[31] = jj_gen;
              break l8;
          }
          jj_consume_token(26);
          lVal.add(Value());
        }
        jj_consume_token(22);
                {if (true) return lVal;}
        break;
      case 58:
        // Quoted strings lose their first and last character and have doubled single quotes
        // collapsed, as in parameter.
        lV = jj_consume_token(58);
                {if (true) return StringUtils.replaceAll(lV.image.substring(1, lV.image.length() - 1),"''","'");}
        break;
      case 57:
        // Kind 57 is the only form that yields null.
        jj_consume_token(57);
                {if (true) return null;}
        break;
      default:
        jj_la1[33] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kinds 45 and 46 both become a PLMID built from the token image alone.
   */
  public final PLMID SimplePlmId() throws ParseException {
                        Token lId;
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 46:
              lId = jj_consume_token(46);
                                                      {if (true) return new PLMID(lId.image);}
              break;
            case 45:
              lId = jj_consume_token(45);
                                                      {if (true) return new PLMID(lId.image);}
              break;
            default:
              jj_la1[34] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
          }
          throw new Error("Missing return statement in function");
  }

  /**
   * Returns the ids of a path. Either kind 16, kind 21 and a kind 23 to 24 list of one or more ids
   * closed by kind 22, or a single kind 45 or 46 id wrapped in a one-element list.
   */
  public final ArrayList PlmIdv0v1() throws ParseException {
                        ArrayList lList = new ArrayList();
                        Token lId;
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 16:
              jj_consume_token(16);
              jj_consume_token(21);
              jj_consume_token(23);
              lList.add(SimplePlmId());
              l9: while (true) {
                switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                  case 26:
                    ;
                    break;
                  default:
                    jj_la1[35] = jj_gen;
                    break l9;
                }
                jj_consume_token(26);
                lList.add(SimplePlmId());
              }
              jj_consume_token(24);
              jj_consume_token(22);
                        {if (true) return lList;}
              break;
            case 45:
              lId = jj_consume_token(45);
                                        lList.add(new PLMID(lId.image));
                        {if (true) return lList;}
              break;
            case 46:
              lId = jj_consume_token(46);
                                        lList.add(new PLMID(lId.image));
                        {if (true) return lList;}
              break;
            default:
              jj_la1[36] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
          }
          throw new Error("Missing return statement in function");
  }

  /**
   * Kind 17 passes type 1 and kind 18 type 2 to the argument list between kinds 23 and 24; the
   * number is handed on to the list constructor.
   */
  public final MultiValueAttribute MultiValueFunction() throws ParseException {
                    int fctType;
                    MultiValueAttribute mval;
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 17:
              jj_consume_token(17);
           fctType = 1;
              jj_consume_token(23);
               mval = MultiValueFunctionArgs(fctType);
              jj_consume_token(24);
            {if (true) return mval;}
              break;
            case 18:
              jj_consume_token(18);
           fctType = 2;
              jj_consume_token(23);
               mval = MultiValueFunctionArgs(fctType);
              jj_consume_token(24);
            {if (true) return mval;}
              break;
            default:
              jj_la1[37] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
          }
          throw new Error("Missing return statement in function");
  }

  /**
   * The first item decides the list class: kind 15 items build a StreamDescriptorList and kind 19
   * items a SemanticRelationshipList. After each kind 26 the same keyword must follow, so mixing
   * streams and relationships in one list fails with a ParseException.
   */
  public final MultiValueAttribute MultiValueFunctionArgs(int mvtype) throws ParseException {
                    Object lVal = null;
                    StreamDescriptorList mvstream = null;
                    SemanticRelationshipList mvrel = null;
                    MultiValueAttribute mval;
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 15:
              jj_consume_token(15);
              jj_consume_token(21);
              lVal = StreamDescriptor();
                          mvstream = new StreamDescriptorList(mvtype);
                          mvstream.add((StreamDescriptor)lVal);
                          mval = mvstream;
              jj_consume_token(22);
              l10: while (true) {
                switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                  case 26:
                    ;
                    break;
                  default:
                    jj_la1[38] = jj_gen;
                    break l10;
                }
                jj_consume_token(26);
                jj_consume_token(15);
                jj_consume_token(21);
                lVal = StreamDescriptor();
                              ((StreamDescriptorList) mval).add((StreamDescriptor)lVal);
                jj_consume_token(22);
              }
                {if (true) return mval;}
              break;
            case 19:
              jj_consume_token(19);
              jj_consume_token(21);
              lVal = SemanticRelationship();
                          mvrel = new SemanticRelationshipList(mvtype);
                          mvrel.add((SemanticRelationship)lVal);
                          mval = mvrel;
              jj_consume_token(22);
              l11: while (true) {
                switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                  case 26:
                    ;
                    break;
                  default:
                    jj_la1[39] = jj_gen;
                    break l11;
                }
                jj_consume_token(26);
                jj_consume_token(19);
                jj_consume_token(21);
                lVal = SemanticRelationship();
                              ((SemanticRelationshipList) mval).add((SemanticRelationship)lVal);
                jj_consume_token(22);
              }
                            {if (true) return mval;}
              break;
            default:
              jj_la1[40] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
          }
          throw new Error("Missing return statement in function");
  }

  /**
   * Four fields separated by kind 26: format, role, late type and stamp. The role keeps the raw
   * kind 58 image without the unquoting Value applies, and the stamp goes through
   * Integer.parseInt, so a number beyond the int range throws NumberFormatException.
   */
  public final StreamDescriptor StreamDescriptor() throws ParseException {
                    StreamDescriptor lStream = new StreamDescriptor();
          lStream.setFormat(jj_consume_token(59).image);
          jj_consume_token(26);
          lStream.setRole(jj_consume_token(58).image);
          jj_consume_token(26);
          lStream.setLateType(jj_consume_token(59).image);
          jj_consume_token(26);
          String lStamp = jj_consume_token(51).image;
          lStream.setWaterMarkStamp(Integer.parseInt(lStamp));
          {if (true) return lStream;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads the id path, a version, a type, a name, an object id and the per-element sync data, then
   * pairs path ids and sync entries by index into ENOVPathElements.
   */
  public final SemanticRelationship SemanticRelationship() throws ParseException {
                    SemanticRelationship lSR;
                    ArrayList lPathDCE;
                    ArrayList lPathSyc;
                    String lType;
                    String lName;
                    String lOid;
                    int lVersion;
          lPathDCE = PlmIdv0v1();
          jj_consume_token(26);
          lVersion = Integer.parseInt(jj_consume_token(51).image);
          jj_consume_token(26);
          lType = jj_consume_token(59).image;
          jj_consume_token(26);
          switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 20:
              jj_consume_token(20);
                                // Kind 20 gives the fixed name Import instead of a token image.
                                lName = "Import";
              break;
            case 59:
              lName = jj_consume_token(59).image;
              break;
            default:
              jj_la1[41] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
          }
          jj_consume_token(26);
          lOid = ParserUtil.extractBinaryValue(jj_consume_token(55).image);
          jj_consume_token(26);
          lPathSyc = SR_Rel_Status_Sync_Data();
                //Now syncho data constructing DCE path
                int lNumRel = lPathDCE.size();
                // Both lists must have the same length; three ids with two sync entries throws a
                // RuntimeException rather than a ParseException.
                if(lPathSyc.size()!=lNumRel)
                throw new RuntimeException("Incorrect Input for SR");
                ArrayList pathElementList = new ArrayList();
                for(int i=0;i<lNumRel;i++)
                  {
                  PLMID objDCEId = (PLMID)lPathDCE.get(i);
                  SemanticRelationship.SRTriplet lSDI =
                    (SemanticRelationship.SRTriplet)lPathSyc.get(i);
                  // Orientation is true only when relevance equals Rel exactly; any other text
                  // gives false.
                  boolean orientation =
                    lSDI.relevance.equals("Rel");
                  ENOVPathElement enovElt = new ENOVPathElement(objDCEId, orientation, lSDI.synchrostamp);
                  pathElementList.add(enovElt);
                  }
                ENOVPathDescriptor pathDescriptor =
                  new ENOVPathDescriptor(pathElementList, lOid);
                lSR = new SemanticRelationship(pathDescriptor, lVersion, lType, lName);
          {if (true) return lSR;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads kind 23, then one or more groups of kind 21, root, kind 26, path, kind 26, stamp and
   * kind 22, then kind 24. Groups follow each other with no separator: the loop continues only
   * while the next token is kind 21.
   */
  public final ArrayList SR_Rel_Status_Sync_Data() throws ParseException {
                        SemanticRelationship.SRTriplet lSR;
                        ArrayList lList = new ArrayList();
                        String lRoot;
                        String lPath;
                        String lSynchroStamp;
          jj_consume_token(23);
          l12: while (true) {
              jj_consume_token(21);
              // Images are interned, so equal strings from many entries share one instance.
              lRoot = jj_consume_token(59).image.intern();
              jj_consume_token(26);
        lPath = jj_consume_token(59).image.intern();
        // The path field must be exactly NotValuated; any other name ends the parse with a
        // RuntimeException.
        if(!"NotValuated".equals(lPath))
          throw new RuntimeException("DBStatus on SR path item can only be "+
                                     "'NotValuated' in server input!!!");
              jj_consume_token(26);
              // The stamp may be a kind 51 or a kind 59 token; either way it is kept as text.
              switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
                case 51:
                  lSynchroStamp = jj_consume_token(51).image.intern();
                  break;
                case 59:
                  lSynchroStamp = jj_consume_token(59).image.intern();
                  break;
                default:
                  jj_la1[42] = jj_gen;
                  jj_consume_token(-1);
                  throw new ParseException();
              }
          lSR = new SemanticRelationship.SRTriplet(lRoot, lPath, lSynchroStamp);
          lList.add(lSR);
              jj_consume_token(22);
            switch ((jj_ntk==-1) ? jj_ntk() : jj_ntk) {
            case 21:
              ;
              break;
            default:
              jj_la1[43] = jj_gen;
              break l12;
            }
          }
          jj_consume_token(24);
                {if (true) return lList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns a kind 59 image unchanged.
   */
  public final String Uuid16() throws ParseException {
        Token lToken ;
        lToken  = jj_consume_token(59);
        {if (true) return lToken.image;}
    throw new Error("Missing return statement in function");
  }

  /**
   * For each of the 44 choice points, the jj_gen value at which its default branch last ran; -1
   * until then.
   */
  private final int[] jj_la1 = new int[44];
  /**
   * Bitmasks of kinds 0 to 31 accepted at each choice point; jj_la1_1 holds kinds 32 to 63.
   */
  private static int[] jj_la1_0;
  private static int[] jj_la1_1;

  /**
   * Entry 26 is 0x700, bits 8 to 10, matching kinds 8, 9 and 10 in ReservationStatement.
   */
  private static void jj_la1_0() {
      jj_la1_0 = new int[] {0x0,0x80000000,0x4000000,0x200040,0x40,0x0,0x0,0x4000000,0x200000,0x0,0x80,0x80000000,0x80000000,0x0,0x0,0x200000,0x4000000,0x4000000,0x200000,0x0,0x4000000,0x0,0x0,0x200000,0x200000,0x0,0x700,0x1800,0x2000,0x8000000,0x4000,0x4000000,0x4000000,0xa69800,0x0,0x4000000,0x10000,0x60000,0x4000000,0x4000000,0x88000,0x100000,0x0,0x200000,};
   }
  /**
   * Entry 1 is 0x87f, bits 0 to 6 and 11, that is kinds 32 to 38 and 43; together with bit 31 of
   * jj_la1_0[1] this gives the body keywords Start accepts.
   */
  private static void jj_la1_1() {
      jj_la1_1 = new int[] {0x800,0x87f,0x0,0x0,0x0,0x40000,0x10000,0x0,0x0,0x20000,0x0,0x23,0x23,0x5c,0x5c,0x0,0x0,0x0,0x0,0x100,0x0,0x600,0x80,0x0,0x0,0x80,0x0,0x0,0x8000000,0x0,0x8000000,0x0,0x0,0x7886000,0x6000,0x0,0x6000,0x0,0x0,0x0,0x0,0x8000000,0x8080000,0x0,};
   }

  public WorkspaceQLParser(InputStream stream) {
    this(stream, null);
  }

  public WorkspaceQLParser(InputStream stream, String encoding) {
    try {
      jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e.getMessage());
    }
    token_source = new WorkspaceQLParserTokenManager(jj_input_stream);
    token = new Token();
    // -1 forces the first lookahead to fetch a token.
    jj_ntk = -1;
    jj_gen = 0;
    // jj_gen starts at 0, so the marks must be -1 or they would look like failures at the first
    // token.
    for (int i = 0; i < 44; i++) jj_la1[i] = -1;
  }

  public void ReInit(InputStream stream) {
    ReInit(stream, null);
  }

  /**
   * Resets only the token and lookahead state for a new stream; _workspaceQL, _writer and
   * _errorManager keep their values, so a command object from an earlier parse stays in place.
   */
  public void ReInit(InputStream stream, String encoding) {
    try {
      jj_input_stream.ReInit(stream, encoding, 1, 1);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e.getMessage());
    }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 44; i++) jj_la1[i] = -1;
  }

  /**
   * Same setup for a character reader, where no encoding applies.
   */
  public WorkspaceQLParser(Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new WorkspaceQLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 44; i++) jj_la1[i] = -1;
  }

  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 44; i++) jj_la1[i] = -1;
  }

  /**
   * Uses a supplied token manager; jj_input_stream is left unset.
   */
  public WorkspaceQLParser(WorkspaceQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 44; i++) jj_la1[i] = -1;
  }

  public void ReInit(WorkspaceQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 44; i++) jj_la1[i] = -1;
  }

  /**
   * Moves to the next token, fetching it only if it is not already linked, and clears the cached
   * kind. On a match jj_gen grows and the token is returned. On a mismatch the position returns to
   * the previous token, the expected kind is kept in jj_kind and a ParseException is built, while
   * the fetched token stays linked for later. Default branches pass kind -1 so that a mismatch
   * builds the same error.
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
   * Consumes any token without checking its kind, advancing jj_gen just like a match.
   */
  public final Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Peeks index tokens ahead without consuming: 0 gives the current token and 1 the next, fetching
   * and linking tokens as needed.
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
   * Looks up the kind of the next token, fetching it if needed, and caches it in jj_ntk until the
   * next consume.
   */
  private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Expected-kind sequences gathered for one error; cleared at the start of each
   * generateParseException.
   */
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  /**
   * Kind that a failed consume asked for, or -1; generateParseException resets it after use.
   */
  private int jj_kind = -1;

  static {
      // The masks are filled once when the class loads, before any error can need them.
      jj_la1_0();
      jj_la1_1();
  }

  /**
   * Collects the expected kinds: the kind of the last failed consume, plus every kind whose bit is
   * set for a choice point marked with the current jj_gen. If Start fails on the body keyword,
   * jj_la1[1] equals jj_gen, so kinds 31 to 38 and 43 are reported. When no transaction header was
   * read, jj_la1[6] carries the same jj_gen, so kind 48 is listed as well. Each kind becomes a
   * one-element sequence for the ParseException.
   */
  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // Sized for kinds 0 to 59.
    boolean[] la1tokens = new boolean[60];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 44; i++) {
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
    for (int i = 0; i < 60; i++) {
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

  /**
   * Both tracing hooks are empty, so calling them has no effect.
   */
  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }

}
