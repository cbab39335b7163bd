/*
 * Reads a navigation query from a byte stream and runs it. The public static parse methods build a
 * parser over UTF8 input and call Start. Start reads an optional context clause and then Navigate.
 * Navigate collects type names and aliases, selected attributes, starting identifiers, a
 * relation-expression predicate tree, an optional filter tree and a limit, and passes them all to
 * NavigateQL.navigate, which writes to an output stream. Each grammar method consumes tokens with
 * jj_consume_token and picks branches by peeking at the next token kind through jj_ntk, or through
 * bounded lookahead in the jj_2_N methods at five points. The jj_la1 array and the mask tables are
 * read only when a ParseException is built, to list the token kinds that would have been accepted.
 */
package com.calnera.plmql.parser.navigate;

import com.lanvebex.EKLEngine.common.lib.PLMRouteSet;
import com.calnera.event.BrowseBusinessObjectListener;
import com.calnera.event.BrowsePathwayListener;
import com.calnera.event.BrowseRelationshipListener;
import com.calnera.event.EventListener;
import com.calnera.event.OperationListener;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.ParserUtil;
import com.calnera.plmql.cmd.FilterAndNode;
import com.calnera.plmql.cmd.FilterCmpNode;
import com.calnera.plmql.cmd.FilterNode;
import com.calnera.plmql.cmd.FilterOrNode;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.navigation.NavigateQL;
import com.calnera.plmql.cmd.navigation.OrRelationExpressionPredicate;
import com.calnera.plmql.cmd.navigation.QualityFilter;
import com.calnera.plmql.cmd.navigation.RelationExpressionPredicate;
import com.calnera.plmql.cmd.navigation.RelationExpressionPredicateImpl;
import com.calnera.plmql.cmd.navigation.ThenRelationExpressionPredicate;
import com.calnera.plmql.cmd.stream.NullOutputStream;
import com.calnera.plmql.cmd.stream.PLMRouteSetWriter;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import matrix.db.Context;
import matrix.util.MatrixException;

public class NavigateQLParser implements NavigateQLParserConstants {
    /**
     * Appends each list element, in list order, to a new OR predicate and returns it, or returns
     * null for an empty list. Every element must be a RelationExpressionPredicate or the cast
     * fails. The only caller in this class passes a non-empty list, so it never gets null.
     */
    private static OrRelationExpressionPredicate computeORStatement(ArrayList orProduct) {

        if (orProduct.size() <= 0) {
            return null;
        }

        OrRelationExpressionPredicate orpred = new OrRelationExpressionPredicate();

        for (int i = 0; i < orProduct.size(); i++) {
            orpred.append((RelationExpressionPredicate) orProduct.get(i));
        }

        return orpred;
    }

    /**
     * Maps each alias token image to the type name read just before it. It is null until Navigate
     * reads its first alias, so AttributeName calls made earlier (from SelectList) cannot look up
     * a type; Navigate fills those types in once the aliases are known.
     */
    private HashMap typealias;

    /**
     * Takes element 0 of plmContext as the Context, so the list must be non-empty and start with a
     * Context. Results are written through a PLMRouteSetWriter, and its route set is returned once
     * the whole query has been parsed and run.
     */
    public static PLMRouteSet parse(InputStream is, List plmContext) throws matrix.util.MatrixException,
                                                                            java.io.IOException{
      Context ctx = (Context)plmContext.get(0) ;
      PLMRouteSetWriter writer = new PLMRouteSetWriter(ctx) ;
      parse(ctx,is,writer) ;
      return writer.getPLMRouteSet();
    }
    public static void parse(Context ctx,
                             InputStream is,
                             OutputStream os) throws matrix.util.MatrixException,
                                                     java.io.IOException 
    {
      // No listeners: all results go only to the given output stream.
      parse(ctx,is,os,null) ;
    }
    public static void parse(Context ctx,
                             InputStream is,
                             EventListener[] eventListeners) throws matrix.util.MatrixException,
                                                     java.io.IOException {
      // Output bytes are discarded into a NullOutputStream, so the listeners are the only way this
      // overload delivers results.
      parse(ctx, is, new NullOutputStream(), eventListeners) ; 
    }
    public static void parse(Context ctx,
                             InputStream is,
                             OutputStream os,
                             EventListener[] eventListeners) throws matrix.util.MatrixException,
                                                                    java.io.IOException {
        // A new parser is built for each call, so alias maps and token state are never shared
        // between queries. Only ParseException and TokenMgrError are turned into a MatrixException
        // whose message starts with "PLMQL:" and a newline. RuntimeExceptions thrown while
        // parsing, such as those from unmarshallString, SemanticRelationship or Integer.parseInt,
        // pass through unchanged.
        try {
            NavigateQLParser parser = new NavigateQLParser(is,"UTF8") ;
            parser.Start(ctx,os,eventListeners) ;
        } catch (ParseException pe) {
            StringBuffer excpStr = new StringBuffer("PLMQL:\n") ;
            excpStr.append(pe.getMessage()) ;
            throw(new MatrixException(excpStr.toString())) ;
        } catch (TokenMgrError tme) {
            StringBuffer excpStr = new StringBuffer("PLMQL:\n") ;
            excpStr.append(tme.getMessage()) ;
            throw(new MatrixException(excpStr.toString())) ;
        }
    }

  final public void Start(Context ctx,
                          OutputStream os,
                          EventListener[] eventListeners) throws ParseException,
                                                                 matrix.util.MatrixException,
                                                                 java.io.IOException {
    Object sr_cfg_file = null;
    // Holds both the listeners and the context parameters. A parameter string whose name matches
    // one of the four listener keys finds the listener already stored, so extractSingleProperty
    // reports it as a duplicate.
    Properties contextProperties = new Properties() ;
    // A listener that implements several of the interfaces is stored under each matching key. When
    // two listeners implement the same interface, the later one in the array replaces the earlier
    // one. Null array entries fail every instanceof test and are skipped.
    if (null != eventListeners) {
      for (int i = 0; i < eventListeners.length; i++) {
        if (eventListeners[i] instanceof BrowseBusinessObjectListener) {
          contextProperties.put("BrowseBusinessObjectListener", eventListeners[i]);
        }
        if (eventListeners[i] instanceof  BrowseRelationshipListener) {
          contextProperties.put("BrowseRelationshipListener", eventListeners[i]);
        }
        if (eventListeners[i] instanceof  BrowsePathwayListener) {
          contextProperties.put("BrowsePathwayListener", eventListeners[i]);
        }
        if (eventListeners[i] instanceof  OperationListener) {
          contextProperties.put("OperationListener", eventListeners[i]);
        }
      }
    }
    // jj_ntk is -1 whenever the next token kind has not been peeked since the last consume;
    // jj_ntk() fetches it and caches it. The default branch stores jj_gen in jj_la1[0] so that an
    // error at this token lists kind 50 as an acceptable choice.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 50:{
      jj_consume_token(50);
            extractContextParameters(contextProperties) ;
      break;
      }
    default:
      jj_la1[0] = jj_gen;
      ;
    }
    // The query body must start with kind 6. The context clause before it is optional.
    jj_consume_token(6);
            Navigate(ctx,os,contextProperties) ;
    // Kind 0 must follow the query. Navigate has already run the navigation and written its output
    // by then, so trailing tokens still raise a ParseException, but only after output was
    // produced.
    jj_consume_token(0);
  }

  /**
   * Expects kind 54, then one of three forms: kind 55 directly (no parameters), kind 59 then kind
   * 55, or one or more name-value pairs separated by kind 59 and ended by kind 55. Kind 58 closes
   * the clause. For example, 54 pair 59 pair 55 58 stores two properties.
   */
  final public void extractContextParameters(Properties pp) throws ParseException {
    jj_consume_token(54);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 55:{
      jj_consume_token(55);
      break;
      }
    case 59:{
      jj_consume_token(59);
      jj_consume_token(55);
      break;
      }
    case 81:{
      extractSingleProperty(pp) ;
      label_1:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 59:{
          ;
          break;
          }
        default:
          jj_la1[1] = jj_gen;
          break label_1;
        }
        jj_consume_token(59);
        extractSingleProperty(pp) ;
      }
      jj_consume_token(55);
      break;
      }
    default:
      jj_la1[2] = jj_gen;
      // Passing -1 sets no single expected kind, so the resulting error lists only the kinds
      // recorded in jj_la1 for this token.
      jj_consume_token(-1);
      throw new ParseException();
    }
    jj_consume_token(58);
  }

  final public void extractSingleProperty(Properties pp) throws ParseException {
    // Name is a kind-81 image, kind 62 separates it from the value, and the value is a kind-79
    // image that still carries its first and last characters.
    String name = name() ;

    jj_consume_token(62);
    String value = value() ;

    // stripping ' and '
    Object oldValue = pp.setProperty(name,StringUtils.replaceAll(value.substring(1,value.length()-1),"''","'")) ;
    if (oldValue != null) {
        throw(new ParseException("Parameter "+name+" present more than once in SET CONTEXT clause")) ;
    }
  }

  /**
   * Reads a single name-value pair and accepts only the name MaxSupportedSRVersion, returning its
   * value with the outer characters removed and doubled quotes collapsed. Any other name throws a
   * ParseException. If the next token is not kind 81, it throws an Error rather than a
   * ParseException, so the static parse methods do not turn that into a MatrixException.
   */
  final public String extractSRVersion() throws ParseException {
        String srVersion = null ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 81:{
      String name = name() ;

      jj_consume_token(62);
      String value = value() ;

      if (name.equals("MaxSupportedSRVersion")) {
        srVersion = StringUtils.replaceAll(value.substring(1,value.length()-1),"''","'") ;
      } else {
        throw(new ParseException("Parameter "+name+" not supported in SET CONTEXT")) ;
      }
      {if (true) return srVersion ;}
      break;
      }
    default:
      jj_la1[3] = jj_gen;
      throw new Error("Missing return statement in function");
    }
    throw new Error("Missing return statement in function");
  }

  final public String name() throws ParseException {
    Token t ;
    t = jj_consume_token(81);
        {if (true) return t.image ;}
    // Never reached: every path above returns or throws. The if (true) wrapper around the return
    // keeps this statement reachable, so the method compiles. The same pattern ends most grammar
    // methods below.
    throw new Error("Missing return statement in function");
  }

  final public String value() throws ParseException {
    Token t ;
    // The image is returned with its delimiters; callers remove them.
    t = jj_consume_token(79);
        {if (true) return t.image ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Grammar order: select list, kind 7, one or more type-and-alias pairs separated by kind 59,
   * kind 8, identifiers wrapped in kinds 56 and 57, an optional kind 72 with one identifier, then
   * the predicate with an optional filter, written either after kind 9 or wrapped as kind 54, kind
   * 9 ... kind 55. An optional kind 12, kind 62 and number sets the limit, and kind 58 ends the
   * query. Defaults when parts are absent: limit 1, soLogging true, filter null, plmid null.
   */
  final public void Navigate(Context ctx,
                             OutputStream os,
                             Properties parameters) throws ParseException,
                                                           matrix.util.MatrixException,
                                                           java.io.IOException {
        ArrayList types = new ArrayList() ;
        PLMID plmid = null ;
        String type = null ;
        FilterNode filter = null ;
        int limit = 1 ;
        boolean soLogging = true ;
    ArrayList selectList = SelectList();
    jj_consume_token(7);
    type = TypeName();
        types.add(type) ;
    Token tok = jj_consume_token(81);
                // A new map for each Navigate call. If an alias repeats, the later type replaces
                // the earlier one in the map, while types keeps both.
                typealias = new HashMap() ;
                typealias.put(tok.image,type) ;
    label_2:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 59:{
        ;
        break;
        }
      default:
        jj_la1[4] = jj_gen;
        break label_2;
      }
      jj_consume_token(59);
        type = TypeName() ;
        types.add(type) ;
      tok = jj_consume_token(81);
                typealias.put(tok.image,type) ;
    }
                // resolve the type of each selected attribute from its alias
                {
                  // An alias with no matching entry gets a null type name. This pass is needed
                  // because SelectList ran before any alias existed.
                  for (int i = 0; i < selectList.size(); i++) {
                    SimpleAttribute saKey = (SimpleAttribute)selectList.get(i);
                    saKey.setTypeName((String)typealias.get(saKey.getAlias())) ;
                  }
                }
    jj_consume_token(8);
    jj_consume_token(56);
    // Elements are either a PLMID or an unmodifiable List of PLMID, depending on whether each
    // entry was simple or complex.
    ArrayList v0v1 = ListOfPlmIDs();
    jj_consume_token(57);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 72:{
      jj_consume_token(72);
                   plmid = SimplePlmId() ;
      break;
      }
    default:
      jj_la1[5] = jj_gen;
      ;
    }
    RelationExpressionPredicate ast ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 9:{
      jj_consume_token(9);
          ast = parenthesizedPredicateRelationExpression() ;
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 10:{
        jj_consume_token(10);
        filter = Filter();
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 11:{
          jj_consume_token(11);
                     // Kind 11 is accepted only right after a filter, so logging can be switched
                     // off only for filtered queries.
                     soLogging = false ;
          break;
          }
        default:
          jj_la1[6] = jj_gen;
          ;
        }
        break;
        }
      default:
        jj_la1[7] = jj_gen;
        ;
      }
      break;
      }
    // In this form the filter and kind 11 sit inside the kind 54 / kind 55 wrapping, before the
    // closing kind 55.
    case 54:{
      jj_consume_token(54);
      jj_consume_token(9);
          ast = parenthesizedPredicateRelationExpression() ;
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 10:{
        jj_consume_token(10);
        filter = Filter();
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 11:{
          jj_consume_token(11);
                     soLogging = false ;
          break;
          }
        default:
          jj_la1[8] = jj_gen;
          ;
        }
        break;
        }
      default:
        jj_la1[9] = jj_gen;
        ;
      }
      jj_consume_token(55);
      break;
      }
    default:
      jj_la1[10] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 12:{
      jj_consume_token(12);
      jj_consume_token(62);
      Token limitStr = jj_consume_token(73);
        // The image is parsed as an int. A value outside int range raises NumberFormatException,
        // which is not wrapped into a MatrixException.
        limit = Integer.parseInt(limitStr.image) ;
      break;
      }
    default:
      jj_la1[11] = jj_gen;
      ;
    }
        jj_consume_token(58);
                 // Every value gathered above is handed over in one call. The output stream and
                 // the parameters (listeners and context values) reach the navigation only here.
                 NavigateQL ftQI = new NavigateQL(ctx) ;
                 ftQI.navigate(ctx,
                               types,
                               selectList,
                               v0v1,
                               plmid,
                               ast,
                               limit,
                               parameters,
                               filter,
                               soLogging,
                               os) ;
  }

  /**
   * Accepts two orders: kind 13 with a parameter, optionally followed by kind 69, kind 14 and a
   * value; or kind 14 with a value, optionally followed by kind 69, kind 13 and a parameter. A
   * value is either kind 15, mapped to "Import", or a kind-81 image. An absent part stays null, so
   * kind 14 with image X alone yields Expression(null, "X"). Non-null parts are interned.
   */
  final public QualityFilter.Expression parseSingleQualityFilter() throws ParseException {
  Token qfParam = null ;
  String qfValue = null ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 13:{
      jj_consume_token(13);
      qfParam = jj_consume_token(81);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 69:{
        jj_consume_token(69);
        jj_consume_token(14);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 15:{
          jj_consume_token(15);
                             qfValue = "Import" ;
          break;
          }
        case 81:{
          qfValue = jj_consume_token(81).image;
          break;
          }
        default:
          jj_la1[12] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
        }
      default:
        jj_la1[13] = jj_gen;
        ;
      }
      break;
      }
    case 14:{
      jj_consume_token(14);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 15:{
        jj_consume_token(15);
                          qfValue = "Import" ;
        break;
        }
      case 81:{
        qfValue = jj_consume_token(81).image;
        break;
        }
      default:
        jj_la1[14] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 69:{
        jj_consume_token(69);
                     jj_consume_token(13);
          qfParam = jj_consume_token(81);
        break;
        }
      default:
        jj_la1[15] = jj_gen;
        ;
      }
      break;
      }
    default:
      jj_la1[16] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
                                {if (true) return new QualityFilter.Expression((qfParam==null)?null:qfParam.image.intern(),
                                              (qfValue==null)?null:qfValue.intern()) ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * The same single quality filter, either bare (starting with kind 13 or 14) or wrapped in kinds
   * 54 and 55.
   */
  final public QualityFilter.Expression parseParenthesizedQualityFilter() throws ParseException {
  QualityFilter.Expression qf ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 13:
    case 14:{
      qf = parseSingleQualityFilter();
      break;
      }
    case 54:{
      jj_consume_token(54);
      qf = parseSingleQualityFilter();
      jj_consume_token(55);
      break;
      }
    default:
      jj_la1[17] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
                                                                      {if (true) return qf ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 16 starts the expression. Then comes either kind 17, a source type, kind 18, one target
   * type, kind 19 and a relation token, or the same wrapped in kinds 54 and 55 with a comma-joined
   * list of target types. An optional kind 20 with a string sets the ending text, and an optional
   * kind 21 starts a list of quality filters separated by kind 68. The relation token must map to
   * a non-negative code through RelType, or a ParseException is thrown.
   */
  final public RelationExpressionPredicate SinglePredicateRelationExpression() throws ParseException {
            RelationExpressionPredicate ast      = null ;
            ArrayList orFilterProduct = new ArrayList();
            ArrayList filterProduct = new ArrayList();
            int pathRelType = -1 ;
            // Default ending text, kept when no kind 20 follows or when kind 20 is followed by a
            // kind-81 token, whose image is consumed and discarded.
            String pathRelEndingWith = "Ending With" ;
            String from = null ;
            String to = null ;
            int    relation = 0 ;
    QualityFilter.Expression qf = null ;
    QualityFilter.Expression qfor = null ;
    jj_consume_token(16);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 17:{
      jj_consume_token(17);
      from = TypeName();
      jj_consume_token(18);
      to = TypeName();
      jj_consume_token(19);
        String reltype = jj_consume_token(81).image ;
        relation = RelationExpressionPredicate.RelType(reltype) ;
        if (relation < 0) {
          throw(new ParseException("invalid token in NAVIGATE THROUGH specification")) ;
        }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 20:{
        jj_consume_token(20);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 80:{
          Token tok = jj_consume_token(80);
                                      // The kind-80 image minus its first and last characters
                                      // becomes the ending text. No escape sequences are decoded
                                      // here, unlike in dicNameElem.
                                      pathRelEndingWith = tok.image.substring(1,tok.image.length()-1) ;
          break;
          }
        case 81:{
          jj_consume_token(81);
          break;
          }
        default:
          jj_la1[20] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
        }
      default:
        jj_la1[21] = jj_gen;
        ;
      }
      break;
      }
    case 54:{
      jj_consume_token(54);
      jj_consume_token(17);
      from = TypeName();
      jj_consume_token(18);
      to = commaSeparatedTypeNames();
      jj_consume_token(19);
        String reltype = jj_consume_token(81).image ;
        relation = RelationExpressionPredicate.RelType(reltype) ;
        if (relation < 0) {
          throw(new ParseException("invalid token in NAVIGATE THROUGH specification")) ;
          }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 20:{
        jj_consume_token(20);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 80:{
          Token tok = jj_consume_token(80);
                                      pathRelEndingWith = tok.image.substring(1,tok.image.length()-1) ;
          break;
          }
        case 81:{
          jj_consume_token(81);
          break;
          }
        default:
          jj_la1[18] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
        }
      default:
        jj_la1[19] = jj_gen;
        ;
      }
      jj_consume_token(55);
      break;
      }
    default:
      jj_la1[22] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 21:{
      jj_consume_token(21);
      qf = parseParenthesizedQualityFilter();
        // Filters whose category is IsOwnedBy or IsInstanceOf (case-insensitive) each get a
        // predicate of their own, which is later joined with OR. All other filters are pooled into
        // one shared predicate. A null category fails both tests and is pooled.
        if(!"IsOwnedBy".equalsIgnoreCase(qf.category) && !"IsInstanceOf".equalsIgnoreCase(qf.category)){
        // pathRelType is set from relation the first time a filter is pooled, and the pooled
        // predicate is built only when some filter was pooled, so that predicate always gets the
        // parsed relation code.
        if (pathRelType == -1) pathRelType = relation ;
        filterProduct.add(qf) ;
        }
        else{
          ArrayList sfilterProduct = new ArrayList();
          sfilterProduct.add(qf) ;
          RelationExpressionPredicate singlepredicate = RelationExpressionPredicateImpl.buildNewPredicate(from,to,relation,new QualityFilter(sfilterProduct),pathRelEndingWith) ;
          orFilterProduct.add(singlepredicate);
        }
      label_3:
      while (true) {
        // jj_2_1 scans up to two tokens and continues only when kind 68 is followed by kind 13, 14
        // or 54, the first tokens of a quality filter. Any other kind 68, such as one before kind
        // 16, is left for the enclosing rule as an OR between relation expressions.
        if (jj_2_1(2)) ;
        else {
          break label_3;
        }
        jj_consume_token(68);
        qfor = parseParenthesizedQualityFilter();
        if(!"IsOwnedBy".equalsIgnoreCase(qfor.category) && !"IsInstanceOf".equalsIgnoreCase(qfor.category)){
          if (pathRelType == -1) pathRelType = relation ;
          filterProduct.add(qfor) ;
        }
        else{
          ArrayList sfilterProduct = new ArrayList();
          sfilterProduct.add(qfor) ;
          RelationExpressionPredicate singlepredicate = RelationExpressionPredicateImpl.buildNewPredicate(from,to,relation,new QualityFilter(sfilterProduct),pathRelEndingWith) ;
          orFilterProduct.add(singlepredicate);
        }
      }
      break;
      }
    default:
      jj_la1[23] = jj_gen;
      ;
    }
        // How the result is assembled. Pooled filters alone give one predicate. Special filters
        // alone give an OR of their predicates. When both exist, the OR holds the special
        // predicates followed by the pooled one. For example, filters A, IsOwnedBy B and C give
        // OR(pred(B), pred(A, C)).
        if (filterProduct.size() > 0) {
          ast = RelationExpressionPredicateImpl.buildNewPredicate(from,to,pathRelType,new QualityFilter(filterProduct),pathRelEndingWith) ;
        }
        if (orFilterProduct.size() > 0) {
          OrRelationExpressionPredicate orpred = computeORStatement(orFilterProduct);
          if(ast != null){
            orpred.append(ast);
          }
          ast = orpred;
        }
        // No quality filter at all still yields a predicate, built with an empty QualityFilter.
        if(filterProduct.size() == 0 && orFilterProduct.size() == 0){
          ast = RelationExpressionPredicateImpl.buildNewPredicate(from,to,relation,new QualityFilter(new ArrayList(0)),pathRelEndingWith) ;
        }
                                         {if (true) return ast ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 16 starts a single relation expression. Kind 54 starts a full THEN-path expression that
   * must be closed by kind 55.
   */
  final public RelationExpressionPredicate parenthesizedSinglePredicateRelationExpression() throws ParseException {
  RelationExpressionPredicate ast ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 16:{
      ast = SinglePredicateRelationExpression();
      break;
      }
    case 54:{
      jj_consume_token(54);
      ast = PathPredicateRelationExpression();
      jj_consume_token(55);
      break;
      }
    default:
      jj_la1[24] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
                                                                   {if (true) return ast ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * jj_2_2 scans up to three tokens to decide whether a leading kind 54 opens a group of
   * alternatives separated by kind 68 and closed by kind 55. Otherwise the next tokens are parsed
   * as one possibly wrapped expression. Every member of a group is appended to the same OR, but
   * the OR is returned only when at least one kind 68 was read.
   */
  final public RelationExpressionPredicate parseSinglePredicateRelationExpression() throws ParseException {
  RelationExpressionPredicate ast, subast = null ;
  OrRelationExpressionPredicate orast = new OrRelationExpressionPredicate() ;
    if (jj_2_2(3)) {
      jj_consume_token(54);
      ast = parenthesizedSinglePredicateRelationExpression();
        orast.append(ast) ;
      label_4:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 68:{
          ;
          break;
          }
        default:
          jj_la1[25] = jj_gen;
          break label_4;
        }
        jj_consume_token(68);
        subast = parenthesizedSinglePredicateRelationExpression();
                                                                    orast.append(subast) ;
      }
      jj_consume_token(55);
    } else {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 16:
      case 54:{
        ast = parenthesizedSinglePredicateRelationExpression();
        break;
        }
      default:
        jj_la1[26] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
        // return the single expression when no alternative follows it
        if (subast == null) {
          {if (true) return ast ;}
        } else {
          {if (true) return orast ;}
        }
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses one step, then, while jj_2_3 sees kind 22 followed by the start of another step,
   * consumes kind 22 and recurses for the rest. The recursive call takes all later steps, and the
   * loop re-checks the same tokens afterwards, so the loop body runs at most once and the result
   * nests to the right. For example, A 22 B 22 C becomes THEN(A, THEN(B, C)).
   */
  final public RelationExpressionPredicate PathPredicateRelationExpression() throws ParseException {
  RelationExpressionPredicate ast, subast = null ;
  ThenRelationExpressionPredicate thenast = new ThenRelationExpressionPredicate() ;
    ast = parseSinglePredicateRelationExpression();
        thenast.append(ast) ;
    label_5:
    while (true) {
      if (jj_2_3(2)) ;
      else {
        break label_5;
      }
      jj_consume_token(22);
      subast = PathPredicateRelationExpression();
                                                                thenast.append(subast) ;
    }
        // return the single expression when no further step follows it
        if (subast == null) {
          {if (true) return ast ;}
        } else {
          {if (true) return thenast ;}
        }
    throw new Error("Missing return statement in function");
  }

  /**
   * Joins THEN-paths with kind 68 into an OR. jj_2_4 admits kind 68 only when a predicate
   * expression or kind 54 can follow. The right-hand call takes every further alternative, so A 68
   * B 68 C becomes OR(A, OR(B, C)). A path with no alternative is returned as is, not wrapped.
   */
  final public RelationExpressionPredicate PredicateRelationExpression() throws ParseException {
  RelationExpressionPredicate ast, subast = null ;
  OrRelationExpressionPredicate orast = new OrRelationExpressionPredicate() ;
    ast = PathPredicateRelationExpression();
        orast.append(ast) ;
    label_6:
    while (true) {
      if (jj_2_4(2)) ;
      else {
        break label_6;
      }
      jj_consume_token(68);
      subast = parenthesizedPredicateRelationExpression();
                                                                  orast.append(subast) ;
    }
        // return the single expression when no alternative follows it
        if (subast == null) {
          {if (true) return ast ;}
        } else {
          {if (true) return orast ;}
        }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 54 can start either a bare expression (a wrapped single step) or a wrapper around a whole
   * predicate. jj_2_5 scans up to three tokens to test whether a bare predicate expression fits,
   * and only otherwise requires the kind 54 / kind 55 wrapper.
   */
  final public RelationExpressionPredicate parenthesizedPredicateRelationExpression() throws ParseException {
  RelationExpressionPredicate ast ;
    if (jj_2_5(3)) {
      ast = PredicateRelationExpression();
    } else {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 54:{
        jj_consume_token(54);
        ast = PredicateRelationExpression();
        jj_consume_token(55);
        break;
        }
      default:
        jj_la1[27] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
                                                                {if (true) return ast ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * One or more attributes separated by kind 59, in input order. Navigate later fills in their
   * type names and depends on this order only through the aliases.
   */
  final public ArrayList SelectList() throws ParseException {
    ArrayList result = new ArrayList() ;
    SimpleAttribute saKey = null ;
    saKey = AttributeName();
        result.add(saKey) ;
    label_7:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 59:{
        ;
        break;
        }
      default:
        jj_la1[28] = jj_gen;
        break label_7;
      }
      jj_consume_token(59);
      saKey = AttributeName();
        result.add(saKey) ;
    }
        {if (true) return result ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Joins one or more type names with commas, with no spaces added: types A and B give "A,B".
   */
  final public String commaSeparatedTypeNames() throws ParseException {
  String type = null ;
    StringBuffer commaSeparatedTypeNames = null ;
    type = TypeName();
        commaSeparatedTypeNames = new StringBuffer(type);
    label_8:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 59:{
        ;
        break;
        }
      default:
        jj_la1[29] = jj_gen;
        break label_8;
      }
      jj_consume_token(59);
      type = TypeName();
        commaSeparatedTypeNames.append(",").append(type);
    }
        {if (true) return commaSeparatedTypeNames.toString() ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 23 with an optional kind 61 gives "Class/" plus a dictionary name. Kind 24 gives
   * "RelationClass/" plus a name. Kind 81, kind 61 and kind 81 give the two images joined by a
   * slash: X and Y become "X/Y". A kind-80 image loses only its first and last characters, without
   * the escape decoding done in dicNameElem.
   */
  final public String TypeName() throws ParseException {
    String type = null ;
    Token tok = null ;
    String rel = null ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 23:{
      jj_consume_token(23);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 61:{
        jj_consume_token(61);
        break;
        }
      default:
        jj_la1[30] = jj_gen;
        ;
      }
              StringBuilder className = new StringBuilder("Class/");
              className.append(dicNameElem());
              {if (true) return className.toString(); }
      break;
      }
    case 24:{
      jj_consume_token(24);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 61:{
        jj_consume_token(61);
        break;
        }
      default:
        jj_la1[31] = jj_gen;
        ;
      }
              StringBuilder relClassName = new StringBuilder("RelationClass/");
              relClassName.append(dicNameElem());
              {if (true) return relClassName.toString(); }
      break;
      }
    case 81:{
      tok = jj_consume_token(81);
                          StringBuilder sb = new StringBuilder(tok.image) ;
      jj_consume_token(61);
      tok = jj_consume_token(81);
              rel = tok.image;
              sb.append("/").append(rel);
              {if (true) return sb.toString(); }
      break;
      }
    case 80:{
      tok = jj_consume_token(80);
                          type = tok.image.substring(1,tok.image.length()-1) ;
                          {if (true) return type ;}
      break;
      }
    default:
      jj_la1[32] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * The alias is the kind-81 image before kind 60. The type name is looked up only once typealias
   * exists, and an unknown alias gives a null type name.
   */
  final public SimpleAttribute AttributeName() throws ParseException {
    Token tok = null ;
    SimpleAttribute ret = null ;
    String alias = null ;
    tok = jj_consume_token(81);
        alias = tok.image;
    jj_consume_token(60);
    ret = AttributeStem();
                                                       ret.setAlias(alias) ;
                                                       if (typealias != null) {
                                                         ret.setTypeName((String)typealias.get(alias)) ;
                                                       }
                                                           {if (true) return ret ;}
    throw new Error("Missing return statement in function");
  }

  /**
   * An optional qualifier (kind 7 or kinds 25 to 29) followed by kind 60 becomes a prefix such as
   * "Q.". Then comes an interface attribute (kind 51), an extension attribute (kind 52), a bare
   * kind-81 name, or a kind-80 name with its outer characters removed. For example, qualifier Q
   * and name n give "Q.n". When the parsed name is null, the prefix is dropped.
   */
  final public SimpleAttribute AttributeStem() throws ParseException {
    Token tok = null;
    SimpleAttribute sa = new SimpleAttribute() ;
    StringBuilder name = new StringBuilder();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 7:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:{
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 7:{
        tok = jj_consume_token(7);
        break;
        }
      case 25:{
        tok = jj_consume_token(25);
        break;
        }
      case 26:{
        tok = jj_consume_token(26);
        break;
        }
      case 27:{
        tok = jj_consume_token(27);
        break;
        }
      case 28:{
        tok = jj_consume_token(28);
        break;
        }
      case 29:{
        tok = jj_consume_token(29);
        break;
        }
      default:
        jj_la1[33] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      name.append(tok.image);
      jj_consume_token(60);
                 name.append(".");
      break;
      }
    default:
      jj_la1[34] = jj_gen;
      ;
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 51:{
      InterfaceAttribute(sa);
      break;
      }
    case 52:{
      ExtensionAttribute(sa);
      break;
      }
    case 81:{
      tok = jj_consume_token(81);
                         sa.setName(tok.image);
      break;
      }
    case 80:{
      tok = jj_consume_token(80);
                         String tmpName = tok.image.substring(1,tok.image.length()-1);
                         sa.setName(tmpName);
      break;
      }
    default:
      jj_la1[35] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // prefix the qualifier read above, if any, to the attribute name
    if(null != sa.getName()){
    name.append(sa.getName());
    sa.setName(name.toString());
    }
    {if (true) return sa; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 52 and kind 54 come first. Then either a type name, kind 55, kind 60 and a name (kind 53
   * or 81), which sets both name and extension; or kind 53, kind 55 and an optional kind 60 with a
   * kind-53 name, which sets the extension to "*". In the second form the name stays null when the
   * optional part is absent, because tok is still null.
   */
  final public void ExtensionAttribute(SimpleAttribute sa) throws ParseException {
        Token tok = null ;
    jj_consume_token(52);
    jj_consume_token(54);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 23:
    case 24:
    case 80:
    case 81:{
      String ext = TypeName();
      jj_consume_token(55);
      jj_consume_token(60);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 53:{
        tok = jj_consume_token(53);
        break;
        }
      case 81:{
        tok = jj_consume_token(81);
        break;
        }
      default:
        jj_la1[37] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
                  sa.setName(tok.image);
                  sa.setExtension(ext);
      break;
      }
    case 53:{
      jj_consume_token(53);
      jj_consume_token(55);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 60:{
        jj_consume_token(60);
        tok = jj_consume_token(53);
        break;
        }
      default:
        jj_la1[36] = jj_gen;
        ;
      }
              if (tok == null) {
                sa.setName(null) ;
              } else {
                sa.setName(tok.image) ;
              }
              sa.setExtension("*") ;
      break;
      }
    default:
      jj_la1[38] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  final public void InterfaceAttribute(SimpleAttribute sa) throws ParseException {
    String intfname=null;
    String attname = null;
    jj_consume_token(51);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 56:{
      jj_consume_token(56);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 80:
      case 81:{
        intfname = dicNameElem();
        break;
        }
      case 53:{
        jj_consume_token(53);
        break;
        }
      default:
        jj_la1[39] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      jj_consume_token(57);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 60:{
        jj_consume_token(60);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 80:
        case 81:{
          attname = dicNameElem();
          break;
          }
        case 53:{
          attname = jj_consume_token(53).image;
          break;
          }
        default:
          jj_la1[40] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
        }
      default:
        jj_la1[41] = jj_gen;
        ;
      }
      break;
      }
    default:
      jj_la1[42] = jj_gen;
      ;
    }
    if(null == intfname){
    sa.setExtension("Interface/*");
    }else{
    sa.setExtension("Interface/"+intfname);
    }
    sa.setName(attname);
  }

  /**
   * A kind-81 image is returned as is. A kind-80 image goes through unmarshallString, which
   * removes its delimiters and decodes escapes.
   */
  final public String dicNameElem() throws ParseException {
    Token tok;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 81:{
      tok = jj_consume_token(81);
      {if (true) return tok.image ;}
      break;
      }
    case 80:{
      tok = jj_consume_token(80);
      {if (true) return unmarshallString(tok.image) ;}
      break;
      }
    default:
      jj_la1[43] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Removes the first and last characters, then decodes backslash escapes. Only a backslash
   * followed by ', " or another backslash is allowed, and it yields that second character: the
   * stripped text a\"b becomes a"b. Any other escaped character, or a backslash at the very end,
   * throws a RuntimeException, not a ParseException. The position in its message is an index into
   * the stripped text.
   */
  final public String unmarshallString(String s) throws ParseException {
        s = s.substring(1, s.length()-1);
        char c;
        char cc;
        StringBuffer sbuf = new StringBuffer(s.length());
        for (int i=0, len=s.length(); i < len; i++) {
            c = s.charAt(i);
            if (c == '\\') {
                if (i == len - 1) {
                    throw new RuntimeException ("\"" + s + "\" is invalid at position " + i);
                } else {
                    cc = s.charAt(++i);
                    if (cc == '\'' || cc == '"' || cc == '\\') {
                      sbuf.append(cc);
                    } else {
                        throw new RuntimeException ("\"" + s + "\" is invalid at position " + i);
                    }
                }
            } else {
                sbuf.append(c);
            }
        }
        {if (true) return sbuf.toString(); }
    throw new Error("Missing return statement in function");
  }

  /**
   * The returned type depends on the token. Kinds 73 and 78 give their raw image. Kind 79 loses
   * its outer characters, but doubled quotes are not collapsed as they are in
   * extractSingleProperty. Kind 77 goes through ParserUtil.extractBinaryValue, kinds 39 and 40
   * give a MultiValueAttribute, and kinds 48 and 49 give a PLMID. Kind 54 ... 55 and kind 56 ...
   * 57 each give a non-empty ArrayList of values separated by kind 59, which may nest.
   */
  final public Object Value() throws ParseException {
    Token tok ;
    ArrayList vec;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 73:{
      tok = jj_consume_token(73);
        {if (true) return tok.image; }
      break;
      }
    case 79:{
      tok = jj_consume_token(79);
        {if (true) return tok.image.substring(1,tok.image.length()-1); }
      break;
      }
    case 78:{
      tok = jj_consume_token(78);
        {if (true) return tok.image; }
      break;
      }
    case 77:{
      tok = jj_consume_token(77);
        {if (true) return ParserUtil.extractBinaryValue(tok.image); }
      break;
      }
    case 40:
    case 39:{
      {if (true) return MultiValueFunction(); }
      break;
      }
    case 54:{
      jj_consume_token(54);
      vec = new ArrayList(); vec.add(Value());
      label_9:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 59:{
          ;
          break;
          }
        default:
          jj_la1[44] = jj_gen;
          break label_9;
        }
        jj_consume_token(59);
        vec.add(Value()) ;
      }
      jj_consume_token(55);
          {if (true) return vec; }
      break;
      }
    case 56:{
      jj_consume_token(56);
      vec = new ArrayList(); vec.add(Value());
      label_10:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 59:{
          ;
          break;
          }
        default:
          jj_la1[45] = jj_gen;
          break label_10;
        }
        jj_consume_token(59);
        vec.add(Value()) ;
      }
      jj_consume_token(57);
          {if (true) return vec; }
      break;
      }
    case 49:
    case 48:{
      {if (true) return SimplePlmId(); }
      break;
      }
    default:
      jj_la1[46] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Joins criteria left to right with no precedence between kind 68 (OR) and kind 69 (AND): A 68 B
   * 69 C becomes AND(OR(A, B), C). Grouping with kinds 54 and 55 is the only way to change that
   * order.
   */
  final public FilterNode Expr() throws ParseException {
    FilterNode node, subnode ; // a logical expression of a filter criterion (with && and ||)
      node = maybeParenthesizedSingleCriterionExpr();
      label_11:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 68:
        case 69:{
          ;
          break;
          }
        default:
          jj_la1[47] = jj_gen;
          break label_11;
        }
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 68:{
          jj_consume_token(68);
          subnode = maybeParenthesizedSingleCriterionExpr();
                                                          node = new FilterOrNode(node, subnode) ;
          break;
          }
        case 69:{
          jj_consume_token(69);
          subnode = maybeParenthesizedSingleCriterionExpr();
                                                          node = new FilterAndNode(node, subnode) ;
          break;
          }
        default:
          jj_la1[48] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
      }
      {if (true) return node; }
    throw new Error("Missing return statement in function");
  }

  /**
   * A kind-81 token starts one criterion. Kind 54 opens a group that chains criteria with the same
   * left-to-right rule as Expr and must end with kind 55.
   */
  final public FilterNode maybeParenthesizedSingleCriterionExpr() throws ParseException {
    FilterNode node;
    FilterNode subnode;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 81:{
      node = SingleCriterionExpr();
        {if (true) return node;}
      break;
      }
    case 54:{
      jj_consume_token(54);
        node = maybeParenthesizedSingleCriterionExpr();
      label_12:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 68:
        case 69:{
          ;
          break;
          }
        default:
          jj_la1[49] = jj_gen;
          break label_12;
        }
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 68:{
          jj_consume_token(68);
          subnode = maybeParenthesizedSingleCriterionExpr();
                                                                  node = new FilterOrNode(node,subnode) ;
          break;
          }
        case 69:{
          jj_consume_token(69);
          subnode = maybeParenthesizedSingleCriterionExpr();
                                                                  node = new FilterAndNode(node,subnode) ;
          break;
          }
        default:
          jj_la1[50] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
      }
      jj_consume_token(55);
            {if (true) return node; }
      break;
      }
    default:
      jj_la1[51] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * The attribute is followed either by a comparison operator and value, or by kind 70 for a
   * range. Any other token raises a ParseException whose expected list comes from jj_la1[52].
   */
  final public FilterNode SingleCriterionExpr() throws ParseException {
    FilterNode node ;
    SimpleAttribute saKey = null ;
    saKey = AttributeName();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 37:
    case 62:
    case 63:
    case 64:
    case 65:
    case 66:
    case 67:
    case 71:{
      node = rawCmpExpr(saKey);
        {if (true) return node; }
      break;
      }
    case 70:{
      node = rawBetweenExpr(saKey);
        {if (true) return node; }
      break;
      }
    default:
      jj_la1[52] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  final public FilterNode rawCmpExpr(SimpleAttribute saKey) throws ParseException {
    String cmpOp;
    Object vec ;
    cmpOp = CmpOp();
    vec = Value();
        {if (true) return new FilterCmpNode(cmpOp, saKey, vec); }
    throw new Error("Missing return statement in function");
  }

  /**
   * An inclusive range: kind 70, a low value, kind 69 and a high value become AND(attr >= low,
   * attr <= high). For example, bounds 1 and 5 accept 1 and 5 themselves.
   */
  final public FilterNode rawBetweenExpr(SimpleAttribute saKey) throws ParseException {
    Object l, r ;
    jj_consume_token(70);
    l = Value();
    jj_consume_token(69);
    r = Value();
        {if (true) return new FilterAndNode(new FilterCmpNode(">=", saKey, l),
                                new FilterCmpNode("<=", saKey, r)) ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Two sets of token kinds map onto the same six comparison strings; kinds 36 and 62 both give
   * "==", for example. Kinds 71, 30 and 31 give "in", "~~" and "!~~".
   */
  final public String CmpOp() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 36:{
      jj_consume_token(36);
        {if (true) return "=="; }
      break;
      }
    case 37:{
      jj_consume_token(37);
        {if (true) return "!="; }
      break;
      }
    case 34:{
      jj_consume_token(34);
        {if (true) return ">";  }
      break;
      }
    case 35:{
      jj_consume_token(35);
        {if (true) return "<"; }
      break;
      }
    case 32:{
      jj_consume_token(32);
        {if (true) return ">="; }
      break;
      }
    case 33:{
      jj_consume_token(33);
        {if (true) return "<="; }
      break;
    }
    case 71:{
      jj_consume_token(71);
        {if (true) return "in"; }
      break;
    }
    case 30:{
      jj_consume_token(30);
        {if (true) return "~~";  }
      break;
    }
    case 31:{
      jj_consume_token(31);
        {if (true) return "!~~"; }
      break;
    }
    case 62:{
      jj_consume_token(62);
        {if (true) return "=="; }
      break;
    }
    case 63:{
      jj_consume_token(63);
        {if (true) return "!="; }
      break;
    }
    case 64:{
      jj_consume_token(64);
        {if (true) return ">";  }
      break;
    }
    case 66:{
      jj_consume_token(66);
        {if (true) return "<"; }
      break;
    }
    case 65:{
      jj_consume_token(65);
        {if (true) return ">="; }
      break;
      }
    case 67:{
      jj_consume_token(67);
        {if (true) return "<="; }
      break;
      }
    default:
      jj_la1[53] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kinds 48 and 49 both build a PLMID from the raw token image.
   */
  final public PLMID SimplePlmId() throws ParseException {
  Token tok ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 48:{
      tok = jj_consume_token(48);
        {if (true) return new PLMID(tok.image); }
      break;
      }
    case 49:{
      tok = jj_consume_token(49);
        {if (true) return new PLMID(tok.image); }
      break;
      }
    default:
      jj_la1[54] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * One or more identifiers separated by kind 59. Each one is either simple (kind 48 or 49),
   * stored as a PLMID, or complex (kind 38), stored as an unmodifiable List, and the two kinds may
   * be mixed.
   */
  final public ArrayList ListOfPlmIDs() throws ParseException {
    ArrayList result = new ArrayList() ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 38:{
      result.add(ComplexPlmId());
      break;
      }
    case 48:
    case 49:{
      result.add(SimplePlmId());
      break;
      }
    default:
      jj_la1[55] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    label_13:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 59:{
        ;
        break;
        }
      default:
        jj_la1[56] = jj_gen;
        break label_13;
      }
      jj_consume_token(59);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 48:
      case 49:{
        result.add(SimplePlmId());
        break;
        }
      case 38:{
        result.add(ComplexPlmId());
        break;
        }
      default:
        jj_la1[57] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    {if (true) return result ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Always returns a mutable list of PLMID: one element for a simple identifier, or every
   * identifier inside the kind 38, 54, 56 ... 57, 55 form. SemanticRelationship pairs this list
   * with its path items.
   */
  final public ArrayList PlmIdv0v1() throws ParseException {
    Token tok;
    ArrayList result = new ArrayList() ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 49:{
      tok = jj_consume_token(49);
        result.add(new PLMID(tok.image)) ;
        {if (true) return result ; }
      break;
      }
    case 48:{
      tok = jj_consume_token(48);
        result.add(new PLMID(tok.image)) ;
        {if (true) return result ;}
      break;
      }
    case 38:{
      jj_consume_token(38);
      jj_consume_token(54);
      jj_consume_token(56);
        result.add(SimplePlmId()) ;
      label_14:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 59:{
          ;
          break;
          }
        default:
          jj_la1[58] = jj_gen;
          break label_14;
        }
        jj_consume_token(59);
        result.add(SimplePlmId()) ;
      }
      jj_consume_token(57);
      jj_consume_token(55);
        {if (true) return result ; }
      break;
      }
    default:
      jj_la1[59] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Same token form as the kind-38 branch of PlmIdv0v1, but the result is wrapped as unmodifiable.
   */
  final public List ComplexPlmId() throws ParseException {
    ArrayList<PLMID> list = new ArrayList<PLMID>();
    jj_consume_token(38);
    jj_consume_token(54);
    jj_consume_token(56);
        list.add(SimplePlmId());
    label_15:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 59:{
        ;
        break;
        }
      default:
        jj_la1[60] = jj_gen;
        break label_15;
      }
      jj_consume_token(59);
      list.add(SimplePlmId());
    }
    jj_consume_token(57);
    jj_consume_token(55);
         {if (true) return Collections.unmodifiableList(list); }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 39 sets the argument count to 1 and kind 40 sets it to 2. The count is passed to the list
   * constructors, and the arguments sit between kinds 56 and 57.
   */
  final public MultiValueAttribute MultiValueFunction() throws ParseException {
  MultiValueAttribute mva ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 39:{
      jj_consume_token(39);
      jj_consume_token(56);
      mva = MultiValueFunctionArgs(1);
      jj_consume_token(57);
      break;
      }
    case 40:{
      jj_consume_token(40);
      jj_consume_token(56);
      mva = MultiValueFunctionArgs(2);
      jj_consume_token(57);
      break;
      }
    default:
      jj_la1[61] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
        {if (true) return mva; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 42 selects a semantic-relationship list and kind 41 a stream-descriptor list. Every later
   * item, after kind 59, must repeat kind 41 and be wrapped in kinds 54 and 55, so a list can't
   * mix the two item types.
   */
  final public MultiValueAttribute MultiValueFunctionArgs(int argCount) throws ParseException {
  MultiValueAttribute mva ;
  StreamDescriptorList sdl ;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 42:{
      mva = MultiSRAttribute(argCount);
      break;
      }
    case 41:{
      jj_consume_token(41);
      jj_consume_token(54);
      StreamDescriptor sd = StreamDescriptor();
        sdl = new StreamDescriptorList(argCount) ;
        sdl.add(sd) ;
      jj_consume_token(55);
      label_16:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 59:{
          ;
          break;
          }
        default:
          jj_la1[62] = jj_gen;
          break label_16;
        }
        jj_consume_token(59);
        jj_consume_token(41);
        jj_consume_token(54);
        sdl.add(StreamDescriptor());
        jj_consume_token(55);
      }
        mva = sdl ;
      break;
      }
    default:
      jj_la1[63] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
                {if (true) return mva ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * The same shape as the kind-41 branch: each item is kind 42, kind 54, a relationship and kind
   * 55, with items separated by kind 59.
   */
  final public SemanticRelationshipList MultiSRAttribute(int argCount) throws ParseException {
  SemanticRelationship sr ;
  SemanticRelationshipList srl ;
    jj_consume_token(42);
    jj_consume_token(54);
    sr = SemanticRelationship();
        srl = new SemanticRelationshipList(argCount) ;
        srl.add(sr) ;
    jj_consume_token(55);
    label_17:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 59:{
        ;
        break;
        }
      default:
        jj_la1[64] = jj_gen;
        break label_17;
      }
      jj_consume_token(59);
      jj_consume_token(42);
      jj_consume_token(54);
      srl.add(SemanticRelationship());
      jj_consume_token(55);
    }
          {if (true) return srl; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Four fields separated by kind 59: format (kind 81), role (kind 79, stored with its
   * delimiters), late type (kind 81) and watermark stamp (kind 73). A stamp outside int range
   * throws NumberFormatException.
   */
  final public StreamDescriptor StreamDescriptor() throws ParseException {
    StreamDescriptor sd = new StreamDescriptor() ;
    Token tok = null ;
    tok = jj_consume_token(81);
        sd.setFormat(tok.image) ;
    jj_consume_token(59);
    tok = jj_consume_token(79);
        sd.setRole(tok.image) ;
    jj_consume_token(59);
    tok = jj_consume_token(81);
        sd.setLateType(tok.image) ;
    jj_consume_token(59);
    tok = jj_consume_token(73);
        sd.setWaterMarkStamp(Integer.parseInt(tok.image)) ;
        {if (true) return sd ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Fields separated by kind 59: path identifiers, a synchro stamp, a type, a domain (kind 81 or
   * kind 15 for "Import"), a binary path ID and the path-item groups. The number of groups must
   * equal the number of identifiers, or a RuntimeException is thrown. Each identifier is paired
   * with the group at the same index. For example, ids P1 and P2 with groups (Rel, NotValuated, 5)
   * and (Ref, NotValuated, 7) give items (P1, true, "5") and (P2, false, "7").
   */
  final public SemanticRelationship SemanticRelationship() throws ParseException {
    ArrayList plmIds ;
    Token tok ;
    int synchroStamp ;
    String type ;
    String domain ;
    plmIds = PlmIdv0v1();
    jj_consume_token(59);
    tok = jj_consume_token(73);
        synchroStamp = Integer.parseInt(tok.image) ;
    jj_consume_token(59);
    tok = jj_consume_token(81);
        type = tok.image ;
    jj_consume_token(59);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 81:{
      tok = jj_consume_token(81);
                     domain = tok.image ;
      break;
      }
    case 15:{
      jj_consume_token(15);
                      domain = "Import" ;
      break;
      }
    default:
      jj_la1[65] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jj_consume_token(59);
    tok = jj_consume_token(77);
        String pathID = ParserUtil.extractBinaryValue(tok.image);
    jj_consume_token(59);
    ArrayList srTripets = SR_Rel_Status_Sync_Data();
        int size = plmIds.size() ;
        if (srTripets.size() != size) throw(new RuntimeException("Incorrect Input for SR")) ;
        ArrayList pathElemList = new ArrayList() ;
        for (int i = 0; i < size; i++) {
          PLMID pathElemPlmID = (PLMID)plmIds.get(i) ;
          SRTriplet pathElem = (SRTriplet)srTripets.get(i) ;
          // Only an exact "Rel" marks the item as relevant; any other image gives false.
          boolean isRel = pathElem.relevance.equals("Rel") ;
          ENOVPathElement enovPathElement = new ENOVPathElement(pathElemPlmID,isRel,pathElem.synchrostamp) ;
          pathElemList.add(enovPathElement) ;
        }
        ENOVPathDescriptor enovPathDescriptor = new ENOVPathDescriptor(pathElemList,pathID) ;
        SemanticRelationship sr = new SemanticRelationship(enovPathDescriptor,synchroStamp,type,domain) ;
        {if (true) return sr ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 56, then one or more groups of kind 54, relevance, kind 59, status, kind 59, stamp and
   * kind 55, with no separator between groups; the loop goes on while the next token is kind 54.
   * Kind 57 ends the list. Images are interned, and the stamp is kept as a string whether it came
   * as kind 73 or kind 81.
   */
  final public ArrayList SR_Rel_Status_Sync_Data() throws ParseException {
        ArrayList pathElemList = new ArrayList() ;
    jj_consume_token(56);
    label_18:
    while (true) {
      {
        jj_consume_token(54);
        Token tok = null ;
        String relevance = null ;
        tok = jj_consume_token(81);
                        relevance = tok.image.intern() ;
        jj_consume_token(59);
        tok = jj_consume_token(81);
                      String dbstatus = tok.image.intern() ;
                      // Every status must be exactly NotValuated; any other status throws a
                      // RuntimeException, not a ParseException.
                      if (!("NotValuated".equals(dbstatus))) {
                        throw(new RuntimeException("DBStatus on SR path item can only be 'NotValuated' in server input!!!")) ;
                      }
        jj_consume_token(59);
        String synchrostamp  = null ;
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 73:{
          tok = jj_consume_token(73);
                            synchrostamp  = tok.image.intern() ;
          break;
          }
        case 81:{
          tok = jj_consume_token(81);
                            synchrostamp  = tok.image.intern() ;
          break;
          }
        default:
          jj_la1[66] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
                     pathElemList.add(new SRTriplet(relevance,dbstatus,synchrostamp)) ;
        jj_consume_token(55);
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 54:{
        ;
        break;
        }
      default:
        jj_la1[67] = jj_gen;
        break label_18;
      }
    }
    jj_consume_token(57);
                 {if (true) return pathElemList ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns the raw image of one kind-81 token.
   */
  final public String Uuid16() throws ParseException {
    Token tmp;
    tmp = jj_consume_token(81);
                  {if (true) return tmp.image ; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 43 introduces the filter expression; the result is the root of an AND/OR/compare tree.
   */
  final public FilterNode Filter() throws ParseException {
    FilterNode filter = null ;
    jj_consume_token(43);
    filter = Expr();
                               {if (true) return filter; }
    throw new Error("Missing return statement in function");
  }

  /**
   * Maps kinds 44 to 47 onto four fixed qualifier strings; any other kind raises a ParseException.
   */
  final public String VolumeFilterQualifier() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 44:{
      jj_consume_token(44);
                       {if (true) return "FullyIn" ;}
      break;
      }
    case 45:{
      jj_consume_token(45);
                       {if (true) return "PartlyIn" ; }
      break;
      }
    case 46:{
      jj_consume_token(46);
                       {if (true) return "FullyOut" ; }
      break;
      }
    case 47:{
      jj_consume_token(47);
                       {if (true) return "PartlyOut" ; }
      break;
      }
    default:
      jj_la1[68] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Speculative lookahead for choice point 1: sets the budget to xla tokens, scans from the
   * current token without consuming it, and inverts jj_3_1, which returns true on mismatch.
   * LookaheadSuccess means the budget ran out with every token matching. Tokens fetched during the
   * scan are kept in the token chain, so later consumes reuse them. The finally block records the
   * attempt for error rescans. jj_2_2 to jj_2_5 follow the same pattern.
   */
  private boolean jj_2_1(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_1(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(0, xla); }
  }

  private boolean jj_2_2(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_2(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(1, xla); }
  }

  private boolean jj_2_3(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_3(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(2, xla); }
  }

  private boolean jj_2_4(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_4(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(3, xla); }
  }

  private boolean jj_2_5(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_5(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(4, xla); }
  }

  /**
   * The jj_3 methods return true on mismatch and false on match. Those with several alternatives
   * save jj_scanpos and restore it before trying the next one.
   */
  private boolean jj_3R_21() {
    if (jj_3R_28()) return true;
    return false;
  }

  private boolean jj_3_5() {
    if (jj_3R_23()) return true;
    return false;
  }

  /**
   * Matches kind 22 followed by the start of a path step, as used by
   * PathPredicateRelationExpression.
   */
  private boolean jj_3_3() {
    if (jj_scan_token(22)) return true;
    if (jj_3R_21()) return true;
    return false;
  }

  private boolean jj_3R_36() {
    if (jj_scan_token(17)) return true;
    if (jj_3R_37()) return true;
    return false;
  }

  private boolean jj_3R_25() {
    if (jj_scan_token(54)) return true;
    return false;
  }

  private boolean jj_3R_26() {
    if (jj_scan_token(54)) return true;
    if (jj_3R_21()) return true;
    return false;
  }

  /**
   * Either kind 54 followed by a path step, or the start of a single relation expression.
   */
  private boolean jj_3R_20() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_26()) {
    jj_scanpos = xsp;
    if (jj_3R_27()) return true;
    }
    return false;
  }

  private boolean jj_3R_24() {
    if (jj_3R_30()) return true;
    return false;
  }

  private boolean jj_3R_32() {
    if (jj_3R_20()) return true;
    return false;
  }

  private boolean jj_3R_19() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_24()) {
    jj_scanpos = xsp;
    if (jj_3R_25()) return true;
    }
    return false;
  }

  private boolean jj_3R_41() {
    if (jj_scan_token(80)) return true;
    return false;
  }

  private boolean jj_3_4() {
    if (jj_scan_token(68)) return true;
    if (jj_3R_22()) return true;
    return false;
  }

  private boolean jj_3R_23() {
    if (jj_3R_21()) return true;
    return false;
  }

  private boolean jj_3R_40() {
    if (jj_scan_token(24)) return true;
    return false;
  }

  private boolean jj_3R_34() {
    if (jj_scan_token(14)) return true;
    return false;
  }

  private boolean jj_3R_35() {
    if (jj_scan_token(54)) return true;
    if (jj_scan_token(17)) return true;
    return false;
  }

  private boolean jj_3R_28() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_2()) {
    jj_scanpos = xsp;
    if (jj_3R_32()) return true;
    }
    return false;
  }

  private boolean jj_3R_39() {
    if (jj_scan_token(23)) return true;
    return false;
  }

  private boolean jj_3_2() {
    if (jj_scan_token(54)) return true;
    if (jj_3R_20()) return true;
    return false;
  }

  private boolean jj_3R_33() {
    if (jj_scan_token(13)) return true;
    return false;
  }

  private boolean jj_3_1() {
    if (jj_scan_token(68)) return true;
    if (jj_3R_19()) return true;
    return false;
  }

  private boolean jj_3R_29() {
    if (jj_scan_token(54)) return true;
    return false;
  }

  /**
   * Kind 16 then either kind 54 with kind 17, or kind 17 followed by a type-name start. These are
   * the first tokens of the two forms in SinglePredicateRelationExpression.
   */
  private boolean jj_3R_31() {
    if (jj_scan_token(16)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_35()) {
    jj_scanpos = xsp;
    if (jj_3R_36()) return true;
    }
    return false;
  }

  /**
   * Kind 13 or 14, the two tokens that can start a single quality filter.
   */
  private boolean jj_3R_30() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_33()) {
    jj_scanpos = xsp;
    if (jj_3R_34()) return true;
    }
    return false;
  }

  private boolean jj_3R_22() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_5()) {
    jj_scanpos = xsp;
    if (jj_3R_29()) return true;
    }
    return false;
  }

  private boolean jj_3R_38() {
    if (jj_scan_token(81)) return true;
    return false;
  }

  /**
   * The four kinds that can start TypeName: 81, 23, 24 and 80.
   */
  private boolean jj_3R_37() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_38()) {
    jj_scanpos = xsp;
    if (jj_3R_39()) {
    jj_scanpos = xsp;
    if (jj_3R_40()) {
    jj_scanpos = xsp;
    if (jj_3R_41()) return true;
    }
    }
    }
    return false;
  }

  private boolean jj_3R_27() {
    if (jj_3R_31()) return true;
    return false;
  }

  /** Generated Token Manager. */
  public NavigateQLParserTokenManager token_source;
  /**
   * Character source shared with token_source; ReInit resets both.
   */
  SimpleCharStream jj_input_stream;
  /** Current token. */
  public Token token;
  /** Next token. */
  public Token jj_nt;
  /**
   * Cached kind of the next token, or -1 when it must be fetched again; every consume and
   * getNextToken resets it.
   */
  private int jj_ntk;
  /**
   * Scan cursor and farthest scanned token for the current speculative lookahead; they never move
   * the real token.
   */
  private Token jj_scanpos, jj_lastpos;
  /**
   * Remaining lookahead budget; jj_scan_token lowers it each time the scan reaches a new token.
   */
  private int jj_la;

  /** Whether we are looking ahead. */
  public boolean lookingAhead = false;
  private boolean jj_semLA;
  /**
   * Counts tokens consumed. A choice point whose jj_la1 entry equals it failed at the current
   * token and so adds to the expected list.
   */
  private int jj_gen;
  /**
   * One slot per choice-point index 0 to 68 used in the grammar methods. A new choice point needs
   * this size, the three mask tables and the loops bounded by 69 to grow together.
   */
  final private int[] jj_la1 = new int[69];
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static private int[] jj_la1_2;
  static {
      jj_la1_0();
      jj_la1_1();
      jj_la1_2();
   }
   /**
    * Bit j of entry i in jj_la1_0, jj_la1_1 and jj_la1_2 means token kind j, 32+j or 64+j is
    * acceptable at choice point i. generateParseException combines them into 82 kinds.
    */
   private static void jj_la1_0() {
      jj_la1_0 = new int[] {0x0,0x0,0x0,0x0,0x0,0x0,0x800,0x400,0x800,0x400,0x200,0x1000,0x8000,0x0,0x8000,0x0,0x6000,0x6000,0x0,0x100000,0x0,0x100000,0x20000,0x200000,0x10000,0x0,0x10000,0x0,0x0,0x0,0x0,0x0,0x1800000,0x3e000000,0x3e000000,0x0,0x0,0x0,0x1800000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0xc0000000,0xc0000000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x8000,0x0,0x0,0x0,};
   }
   private static void jj_la1_1() {
      jj_la1_1 = new int[] {0x40000,0x8000000,0x8800000,0x0,0x8000000,0x0,0x0,0x0,0x0,0x0,0x400000,0x0,0x0,0x0,0x0,0x0,0x0,0x400000,0x0,0x0,0x0,0x0,0x400000,0x0,0x400000,0x0,0x400000,0x400000,0x8000000,0x8000000,0x20000000,0x20000000,0x0,0x0,0x0,0x180000,0x10000000,0x200000,0x200000,0x200000,0x200000,0x10000000,0x1000000,0x0,0x8000000,0x8000000,0x1430180,0x0,0x0,0x0,0x0,0x400000,0xc000003f,0xc000003f,0x30000,0x30040,0x8000000,0x30040,0x8000000,0x30040,0x8000000,0x180,0x8000000,0x600,0x8000000,0x0,0x0,0x400000,0xf000,};
   }
   private static void jj_la1_2() {
      jj_la1_2 = new int[] {0x0,0x0,0x20000,0x20000,0x0,0x100,0x0,0x0,0x0,0x0,0x0,0x0,0x20000,0x20,0x20000,0x20,0x0,0x0,0x30000,0x0,0x30000,0x0,0x0,0x0,0x0,0x10,0x0,0x0,0x0,0x0,0x0,0x0,0x30000,0x0,0x0,0x30000,0x0,0x20000,0x30000,0x30000,0x30000,0x0,0x0,0x30000,0x0,0x0,0xe200,0x30,0x30,0x30,0x30,0x20000,0xcf,0x8f,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x20000,0x20200,0x0,0x0,};
   }
  /**
   * One chain per lookahead point, holding saved scan starts so errors can be replayed.
   */
  private final JJCalls[] jj_2_rtns = new JJCalls[5];
  private boolean jj_rescan = false;
  /**
   * Counts successful consumes; every 100 the saved lookahead starts are pruned.
   */
  private int jj_gc = 0;

  /** Constructor with InputStream. */
  public NavigateQLParser(java.io.InputStream stream) {
     this(stream, null);
  }
  /** Constructor with InputStream and supplied encoding */
  public NavigateQLParser(java.io.InputStream stream, String encoding) {
    // A null encoding leaves the choice to SimpleCharStream. An unsupported encoding becomes a
    // RuntimeException carrying only the message.
    try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
    token_source = new NavigateQLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // Filling with -1 makes sure no choice point matches jj_gen, which starts at 0, before it has
    // been visited.
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(java.io.InputStream stream) {
     ReInit(stream, null);
  }
  /** Reinitialise. */
  public void ReInit(java.io.InputStream stream, String encoding) {
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Constructor. */
  public NavigateQLParser(java.io.Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new NavigateQLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(java.io.Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Constructor with generated Token Manager. */
  public NavigateQLParser(NavigateQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(NavigateQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 69; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Moves to the next token, reusing one fetched by lookahead when present. On a match it
   * increments jj_gen and, every 100 matches, clears the saved lookahead starts older than the
   * current generation, so old tokens are no longer held. On a mismatch the current token is
   * restored, the wanted kind is recorded, and a ParseException listing the acceptable kinds is
   * thrown.
   */
  private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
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
   * Thrown to end a lookahead scan early when the budget is used up with everything matched. It is
   * an Error, so ordinary exception handlers don't catch it, and a single instance is reused.
   */
  static private final class LookaheadSuccess extends java.lang.Error { }
  final private LookaheadSuccess jj_ls = new LookaheadSuccess();
  /**
   * When the cursor is at the frontier, it spends one unit of budget and fetches or follows the
   * next token; otherwise it just steps forward. During an error rescan it records the kind at its
   * distance from the current token. It returns true on mismatch and throws jj_ls once the budget
   * reaches zero on a matching frontier token.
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
    if (jj_rescan) {
      int i = 0; Token tok = token;
      while (tok != null && tok != jj_scanpos) { i++; tok = tok.next; }
      if (tok != null) jj_add_error_token(kind, i);
    }
    if (jj_scanpos.kind != kind) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) throw jj_ls;
    return false;
  }


/** Get the next Token. */
  final public Token getNextToken() {
    // Consumes one token unconditionally, without checking its kind, and advances jj_gen.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

/** Get the specific Token. */
  final public Token getToken(int index) {
    // Index 0 is the current token and index 1 the next one; during lookahead the count starts at
    // the scan cursor. Tokens are fetched as needed.
    Token t = lookingAhead ? jj_scanpos : token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Peeks without consuming: fetches the next token into the chain when absent and caches its kind
   * in jj_ntk.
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
  private int[] jj_lasttokens = new int[100];
  private int jj_endpos;

  /**
   * Builds multi-token expected sequences during a rescan. Positions of 100 or more are ignored
   * because jj_lasttokens has 100 slots. When the position is not directly after the current
   * sequence, the sequence so far is saved, unless an equal one is already stored, and a new one
   * is started.
   */
  private void jj_add_error_token(int kind, int pos) {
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
    // Marks the kind last passed to jj_consume_token, unless it was negative, plus every kind
    // enabled in the mask tables for choice points that failed at the current generation. Each
    // marked kind becomes a one-token expected entry. A rescan then adds longer sequences from the
    // saved lookaheads.
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[82];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 69; i++) {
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
    for (int i = 0; i < 82; i++) {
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

  /**
   * Replays each saved lookahead whose generation is beyond jj_gen, that is, whose scan reached
   * past the current token, with jj_rescan set so that jj_scan_token records the kinds it
   * expected.
   */
  private void jj_rescan_token() {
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

  /**
   * Reuses the first chain entry whose generation has expired, or appends a new one. gen is jj_gen
   * plus the number of tokens the scan got through, so the entry stays live until parsing passes
   * those tokens.
   */
  private void jj_save(int index, int xla) {
    JJCalls p = jj_2_rtns[index];
    while (p.gen > jj_gen) {
      if (p.next == null) { p = p.next = new JJCalls(); break; }
      p = p.next;
    }
    p.gen = jj_gen + xla - jj_la; p.first = token; p.arg = xla;
  }

  /**
   * One saved lookahead: the generation until which it stays live, the token it started from, its
   * budget, and the next entry in its chain.
   */
  static final class JJCalls {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }

    /**
     * One path-item group read by SR_Rel_Status_Sync_Data. It is a non-static inner class, so it
     * is created only from parser instance methods. SemanticRelationship reads relevance and
     * synchrostamp; status holds the checked database status.
     */
    public class SRTriplet {
            public SRTriplet(final String relevance,
                             final String status,
                             final String synchrostamp) {
                this.relevance = relevance ;
                this.status = status ;
                this.synchrostamp = synchrostamp ;
            }
            public String relevance ;
            public String status ;
            public String synchrostamp ;
    }
}
