/*
 * Parses one search statement from an input stream into a statement object and fills it with the
 * parsed clauses. parse builds the parser over UTF-8 input and calls Start. Start creates the
 * statement, then calls fromClause, selectClause and either foreachClause alone or the optional
 * whereClause, orderByClause and pageClause, in that order, before passing every collected field
 * to setSearchParameters. The clause methods share the instance fields, and aliases registered by
 * fromClause decide how later attribute names are split. Lookahead is cached in jj_ntk, and jj_gen
 * with jj_la1 records which choice points failed, so generateParseException can list the expected
 * token kinds.
 */
package com.calnera.ipml.parser.search;

import com.calnera.ipml.IPMLExecuteStatement;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.CommonStatementImpl;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLInstanciableEntity;
import com.calnera.ipml.commands.common.IPMLInterface;
import com.calnera.ipml.commands.common.IPMLLiteral;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.WComplexExp;
import com.calnera.ipml.commands.common.WExp;
import com.calnera.ipml.commands.common.WSimpleExp;
import com.calnera.ipml.commands.search.SearchStatement;
import com.calnera.ipml.commands.searchengine.SearchEngine;
import com.calnera.ipml.util.ParserUtils;
import com.calnera.util.ActiveFeatures;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

// Numeric arguments to jj_consume_token and the switch cases are token kinds of SearchAnalyzerConstants.
public class SearchAnalyzer implements SearchAnalyzerConstants {

    /**
     * Read once when the class loads; it decides whether Start builds a SearchEngine or a
     * SearchStatement and which setSearchParameters overload it calls.
     */
    private static final boolean _searchEngineEnabled = ActiveFeatures.isSearchEngineEnabled;

    /**
     * Factory for every literal, attribute, class, interface and function object the clause
     * methods build, and the statement returned by parse.
     */
    CommonStatementImpl stmt = null;

    Integer pageSize = null;

    String pageId = null;

    List<IPMLSelectable> selectList = null;

    List<IPMLSelectable> orderbyList = null;

    /**
     * Holds at most one entity, since fromClause adds only on its named-class branch; it stays
     * empty when fromClause took the kind 11 or kind 12 branch.
     */
    List<IPMLEntity> searchEntities = null;

    boolean nextPage = false;

    WExp whereExpression = null;

    /**
     * Stays null unless foreachClause runs, and Start passes it to setSearchParameters either way.
     */
    List<String> foreachList = null;

    /**
     * Aliases taken from the token after a class name in fromClause; attribute parsing passes this
     * set to ParserUtils.splitIntoAliasAndName. Start does not clear it.
     */
    HashSet aliasHashSet = new HashSet();

    /**
     * Set only by fromClause; attribute methods then build attributes with the int 0 instead of a
     * concrete entity. Start does not reset this flag.
     */
    boolean anyClass = false;

    /**
     * Set only by fromClause; attribute methods then build attributes with the int 1 when no alias
     * split applies.
     */
    boolean anyRelationClass = false;

    public static IPMLExecuteStatement parse(IPMLSession session, InputStream inputStream)
            throws Exception {

        // The encoding name reaches SimpleCharStream; an unsupported name surfaces as a
        // RuntimeException from the constructor.
        SearchAnalyzer sc = new SearchAnalyzer(inputStream, "UTF8");
        sc.Start(session);
        return sc.stmt;
    }

  /**
   * Reads one name element. Each accepted kind except 45 returns its raw image, and kind 45 is
   * unescaped through ParserUtils.unmarshallString. Any other kind records choice point 1 and
   * fails.
   */
  final public String dicNameElem() throws ParseException, Exception {
    Token t;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 13:
    case 14:
    case 29:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 52:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 6:
        t = jj_consume_token(6);
        break;
      case 7:
        t = jj_consume_token(7);
        break;
      case 8:
        t = jj_consume_token(8);
        break;
      case 9:
        t = jj_consume_token(9);
        break;
      case 10:
        t = jj_consume_token(10);
        break;
      case 13:
        t = jj_consume_token(13);
        break;
      case 14:
        t = jj_consume_token(14);
        break;
      case 29:
        t = jj_consume_token(29);
        break;
      case 30:
        t = jj_consume_token(30);
        break;
      case 31:
        t = jj_consume_token(31);
        break;
      case 32:
        t = jj_consume_token(32);
        break;
      case 33:
        t = jj_consume_token(33);
        break;
      case 34:
        t = jj_consume_token(34);
        break;
      case 35:
        t = jj_consume_token(35);
        break;
      case 36:
        t = jj_consume_token(36);
        break;
      case 37:
        t = jj_consume_token(37);
        break;
      case 38:
        t = jj_consume_token(38);
        break;
      case 39:
        t = jj_consume_token(39);
        break;
      case 40:
        t = jj_consume_token(40);
        break;
      case 41:
        t = jj_consume_token(41);
        break;
      case 42:
        t = jj_consume_token(42);
        break;
      case 52:
        t = jj_consume_token(52);
        break;
      default:
        jj_la1[0] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      // The token image is returned as written, with no unescaping.
      return t.image;
    case 45:
      t = jj_consume_token(45);
      return ParserUtils.unmarshallString(t.image);
    default:
      jj_la1[1] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Entry rule: resets the per-statement fields, requires kind 6 first, parses the clauses in
   * fixed order, pushes the results into stmt and finally requires kind 21. setSearchParameters
   * runs before the closing token is checked, so a missing kind 21 throws after stmt is already
   * configured.
   */
  final public void Start(IPMLSession session) throws ParseException, Exception {
    stmt = _searchEngineEnabled ? (CommonStatementImpl) new SearchEngine(session)
        : new SearchStatement(session);

    searchEntities = new ArrayList<IPMLEntity>();
    selectList = new ArrayList<IPMLSelectable>();
    orderbyList = new ArrayList<IPMLSelectable>();
    pageSize = null;
    pageId = null;
    nextPage = false;
    whereExpression = null;
    // fromClause must come before selectClause so the aliases and entity are known when select
    // items are turned into attributes.
    jj_consume_token(6);
    fromClause();
    selectClause();
    // A foreach list excludes the where, order-by and page clauses; with kind 10 next, those three
    // are never tried.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 10:
      foreachClause();
      break;
    default:
      jj_la1[5] = jj_gen;
      // Each of the three optional clauses is entered only if its leading kind is next; otherwise
      // the choice point is stamped with jj_gen and parsing moves on.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 9:
        whereClause();
        break;
      default:
        jj_la1[2] = jj_gen;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 37:
        orderByClause();
        break;
      default:
        jj_la1[3] = jj_gen;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 40:
      case 41:
        pageClause();
        break;
      default:
        jj_la1[4] = jj_gen;
      }
      break;
    }
    // The cast matches the type created at the top, since both read the same static flag.
    if (_searchEngineEnabled) {
      ((SearchEngine)stmt).setSearchParameters(
            searchEntities,selectList, whereExpression, 
            foreachList, pageSize, pageId, orderbyList, nextPage, anyClass, anyRelationClass);
    } else {
      ((SearchStatement)stmt).setSearchParameters(
          searchEntities,selectList, whereExpression, 
          foreachList, pageSize, pageId, orderbyList, nextPage, anyClass, anyRelationClass);
    } 
    jj_consume_token(21);
  }

  /**
   * Requires kind 7 and at least one value; each further value must be preceded by kind 20, which
   * acts as the list separator here and in the other list rules.
   */
  final public void selectClause() throws ParseException, Exception {
    IPMLSelectable selectable = null;

    jj_consume_token(7);
    selectable = valueClause();
    selectList.add(selectable);
    label_1:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 20:
        break;
      default:
        jj_la1[6] = jj_gen;
        break label_1;
      }
      jj_consume_token(20);
      selectable = valueClause();
      selectList.add(selectable);
    }
  }

  /**
   * Accepts exactly one source after kind 8: kind 11 or kind 12 only set a flag and add no entity,
   * while kind 13 or 14 is followed by a name and an optional kind 52 token used as alias.
   */
  final public void fromClause() throws ParseException, Exception {
    boolean isRelationShip = false;
    String name = null;
    String value = null;

    jj_consume_token(8);
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    // No name follows here, so searchEntities stays empty; attribute methods rely on anyClass to
    // avoid reading its first element.
    case 11:
      jj_consume_token(11);
            anyClass = true;
      break;
    case 12:
      jj_consume_token(12);
            anyRelationClass = true;
      break;
    case 13:
    case 14:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 13:
        jj_consume_token(13);
              isRelationShip = true;
        break;
      case 14:
        jj_consume_token(14);
        break;
      default:
        jj_la1[7] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      name = dicName();
      // A kind 52 token after the name is taken as the alias; dicName stops before it because its
      // loop continues only on kinds 19 and 22.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 52:
        value = jj_consume_token(52).image;
        break;
      default:
        jj_la1[8] = jj_gen;
      }
              // Kind 13 chose the relation-class factory; value is null when no alias was given.
              if (isRelationShip) {
                  searchEntities.add(stmt.newRelationClass(name, value));
              } else {
                  searchEntities.add(stmt.newClass(name, value));
              }

              // Only non-null aliases are registered, so a name without an alias never matches the
              // split done by attribute parsing.
              if (value != null) {
                  aliasHashSet.add(value);
              }
      break;
    default:
      jj_la1[9] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Requires kind 10, then one or more items separated by kind 20; kind 44 items are unescaped as
   * strings and kind 46 items as binary, both stored in one list.
   */
  final public void foreachClause() throws ParseException, Exception {
    String TOKEN;

    jj_consume_token(10);
	  // A new list on every call, so foreachList reflects only this clause.
	  foreachList = new ArrayList<String>();
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 44:
      TOKEN = jj_consume_token(44).image;
  	   foreachList.add(ParserUtils.unmarshallString(TOKEN));
      break;
    case 46:
      TOKEN = jj_consume_token(46).image;
  	   foreachList.add(ParserUtils.unmarshallBinary(TOKEN));
      break;
    default:
      jj_la1[10] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    label_2:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 20:
        break;
      default:
        jj_la1[11] = jj_gen;
        break label_2;
      }
      jj_consume_token(20);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 44:
        TOKEN = jj_consume_token(44).image;
  	    foreachList.add(ParserUtils.unmarshallString(TOKEN));
        break;
      case 46:
        TOKEN = jj_consume_token(46).image;
   	    foreachList.add(ParserUtils.unmarshallBinary(TOKEN));
        break;
      default:
        jj_la1[12] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
  }

  final public void whereClause() throws ParseException, Exception {
    jj_consume_token(9);
    whereExpression = expression();
  }

  /**
   * Reads one or more attributes separated by kind 20, each optionally followed by kind 38 or 39.
   * Without either, setOrder is never called for that attribute, leaving whatever order the
   * attribute was created with.
   */
  final public void orderByClause() throws ParseException, Exception {
    IPMLAttribute attribute = null;

    jj_consume_token(37);
    attribute = attributeClause();
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 38:
    case 39:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 38:
        jj_consume_token(38);
              // Kind 38 maps to order code 1 and kind 39 to code 2; the same mapping is repeated
              // in the loop below.
              attribute.setOrder(1);
        break;
      case 39:
        jj_consume_token(39);
              attribute.setOrder(2);
        break;
      default:
        jj_la1[13] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[14] = jj_gen;
    }
        orderbyList.add(attribute);
    label_3:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 20:
        break;
      default:
        jj_la1[15] = jj_gen;
        break label_3;
      }
      jj_consume_token(20);
      attribute = attributeClause();
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 38:
      case 39:
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 38:
          jj_consume_token(38);
                attribute.setOrder(1);
          break;
        case 39:
          jj_consume_token(39);
                attribute.setOrder(2);
          break;
        default:
          jj_la1[16] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[17] = jj_gen;
      }
          orderbyList.add(attribute);
    }
  }

  /**
   * Accepts the size part (kind 40 plus kind 48) and the id part (kind 41 plus kind 44, optionally
   * kind 42) in either order, each at most once; at least one must be present.
   */
  final public void pageClause() throws ParseException, Exception {
    String TOKEN;

    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 40:
      jj_consume_token(40);
      TOKEN = jj_consume_token(48).image;
            // The kind 48 image goes through the Integer constructor, so an image it cannot parse
            // throws NumberFormatException.
            pageSize = new Integer(TOKEN);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 41:
        jj_consume_token(41);
        TOKEN = jj_consume_token(44).image;
            // Drops the first and last characters of the kind 44 image without further unescaping;
            // an image of five characters keeps the middle three.
            pageId = TOKEN.substring(1, TOKEN.length()-1);
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 42:
          jj_consume_token(42);
            // nextPage can be set only when an id is present, because kind 42 is checked only
            // after kind 41.
            nextPage = true;
          break;
        default:
          jj_la1[18] = jj_gen;
        }
        break;
      default:
        jj_la1[19] = jj_gen;
      }
      break;
    case 41:
      jj_consume_token(41);
      TOKEN = jj_consume_token(44).image;
            pageId = TOKEN.substring(1, TOKEN.length()-1);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 42:
        jj_consume_token(42);
            nextPage = true;
        break;
      default:
        jj_la1[20] = jj_gen;
      }
      // In this order the size comes last and is still optional.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 40:
        jj_consume_token(40);
        TOKEN = jj_consume_token(48).image;
            pageSize = new Integer(TOKEN);
        break;
      default:
        jj_la1[21] = jj_gen;
      }
      break;
    default:
      jj_la1[22] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Combines expTerm results left to right with combiner code 2 on each kind 36; since expTerm
   * loops on kind 35 first, kind 35 binds tighter. For example a 35 b 36 c becomes
   * Complex(Complex(a,1,b),2,c).
   */
  final public WExp expression() throws ParseException, Exception {
    WExp expression1 = null;
    WExp expression2 = null;

    expression1 = expTerm();
    label_4:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 36:
        break;
      default:
        jj_la1[23] = jj_gen;
        break label_4;
      }
      jj_consume_token(36);
      expression2 = expTerm();
    // Left-associative: the tree built so far becomes the left operand of the new node.
    expression1 = new WComplexExp(stmt, expression1, 2, expression2);
    }
    return expression1;
  }

  /**
   * Same loop shape as expression, joining primaries with combiner code 1 on each kind 35.
   */
  final public WExp expTerm() throws ParseException, Exception {
    WExp expression1 = null;
    WExp expression2 = null;

    expression1 = expPrimary();
    label_5:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 35:
        break;
      default:
        jj_la1[24] = jj_gen;
        break label_5;
      }
      jj_consume_token(35);
      expression2 = expPrimary();
    expression1 = new WComplexExp(stmt, expression1, 1, expression2);
    }
    return expression1;
  }

  /**
   * Either a simple comparison starting with a name token, or kind 15 around a nested expression
   * closed by kind 16, which allows grouping to override the kind 35 over kind 36 binding.
   */
  final public WExp expPrimary() throws ParseException, Exception {
    WExp expression = null;

    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 13:
    case 14:
    case 29:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 45:
    case 52:
      expression = expSimple();
      break;
    case 15:
      jj_consume_token(15);
      expression = expression();
      jj_consume_token(16);
      break;
    default:
      jj_la1[25] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return expression;
  }

  /**
   * Parses a field or function, one operator and its operand, then an optional kind 33 or 34 flag.
   * Kinds 23 to 30 map to operator codes 1 to 8 and take one literal; kinds 31 and 32 map to codes
   * 9 and 10 and take a literal list.
   */
  final public WExp expSimple() throws ParseException, Exception {
    IPMLSelectable fieldClause = null;
    IPMLLiteral literal = null;
    List literalList = null;
    int operator = -1;
    Boolean CI = null;

    fieldClause = attrOrFuncClause();
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
    case 30:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 23:
        jj_consume_token(23);
                operator = 1;
        break;
      case 24:
        jj_consume_token(24);
                operator = 2;
        break;
      case 25:
        jj_consume_token(25);
                operator = 3;
        break;
      case 26:
        jj_consume_token(26);
                operator = 4;
        break;
      case 27:
        jj_consume_token(27);
                operator = 5;
        break;
      case 28:
        jj_consume_token(28);
                operator = 6;
        break;
      case 29:
        jj_consume_token(29);
                operator = 7;
        break;
      case 30:
        jj_consume_token(30);
                operator = 8;
        break;
      default:
        jj_la1[26] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      literal = literal();
      break;
    case 31:
    case 32:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 31:
        jj_consume_token(31);
        operator = 9;
        break;
      case 32:
        jj_consume_token(32);
        operator = 10;
        break;
      default:
        jj_la1[27] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      literalList = literalList();
      break;
    default:
      jj_la1[28] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // CI stays null when neither kind follows, so WSimpleExp receives three states: TRUE for 33,
    // FALSE for 34 and null for absent.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 33:
    case 34:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 33:
        jj_consume_token(33);
              CI = Boolean.TRUE;
        break;
      case 34:
        jj_consume_token(34);
              CI = Boolean.FALSE;
        break;
      default:
        jj_la1[29] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[30] = jj_gen;
    }
        // literalList is non-null only on the codes 9 and 10 branch, which picks the list
        // constructor; the other branch passes the single literal.
        if (literalList == null) {
    return new WSimpleExp(stmt, fieldClause, operator, literal, CI);
        } else {
    return new WSimpleExp(stmt, fieldClause, operator, literalList, CI);
        }
  }

  /**
   * Each literal kind has its own unmarshaller and type code: 47 boolean as 1, 48 integer as 2, 49
   * float as 3, 44 string as 4 and 46 binary as 5.
   */
  final public IPMLLiteral literal() throws ParseException, Exception {
    Token t;

    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 47:
      t = jj_consume_token(47);
        return stmt.newLiteral(ParserUtils.unmarshallBoolean(t.image), null, 1);
    case 48:
      t = jj_consume_token(48);
        return stmt.newLiteral(ParserUtils.unmarshallInteger(t.image), null, 2);
    case 49:
      t = jj_consume_token(49);
        return stmt.newLiteral(ParserUtils.unmarshallFloat(t.image), null, 3);
    case 44:
      t = jj_consume_token(44);
        return stmt.newLiteral(ParserUtils.unmarshallString(t.image), null, 4);
    case 46:
      t = jj_consume_token(46);
      return stmt.newLiteral(ParserUtils.unmarshallBinary(t.image), null, 5);
    default:
      jj_la1[31] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Requires kind 17, at least one literal, kind 20 between literals and kind 18 to close; an
   * empty list fails on the first literal call.
   */
  final public List<IPMLSelectable> literalList() throws ParseException, Exception {
    IPMLLiteral literal = null;
    List<IPMLSelectable> list = new ArrayList<IPMLSelectable>();

    jj_consume_token(17);
    literal = literal();
    list.add(literal);
    label_6:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 20:
        break;
      default:
        jj_la1[32] = jj_gen;
        break label_6;
      }
      jj_consume_token(20);
      literal = literal();
                 list.add(literal);
    }
    jj_consume_token(18);
    return list;
  }

  /**
   * Name-start kinds, including 45, lead to attrOrFuncClause; the five literal kinds lead to
   * literal. Anything else fails at choice point 33.
   */
  final public IPMLSelectable valueClause() throws ParseException, Exception {
    IPMLSelectable selectable = null;

    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 6:
    case 7:
    case 8:
    case 9:
    case 10:
    case 13:
    case 14:
    case 29:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 41:
    case 42:
    case 45:
    case 52:
      selectable = attrOrFuncClause();
      break;
    case 44:
    case 46:
    case 47:
    case 48:
    case 49:
      selectable = literal();
      break;
    default:
      jj_la1[33] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return selectable;
  }

  /**
   * Builds an attribute for order-by. An optional part in kinds 17 and 18, then kind 19 and a
   * second name, turns it into an interface attribute, which is valid only when the first name
   * splits to the name interface.
   */
  final public IPMLAttribute attributeClause() throws ParseException, Exception {
    String dicName1 = null;
    String interfaceName = null;
    String dicName2 = null;

    dicName1 = dicName();
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 17:
      jj_consume_token(17);
      interfaceName = dicName();
      jj_consume_token(18);
      jj_consume_token(19);
      dicName2 = dicName();
      break;
    default:
      jj_la1[34] = jj_gen;
    }
      // s[0] is used as the alias and s[1] as the plain name; when s[0] is null the full dotted
      // name is kept.
      String[] s = ParserUtils.splitIntoAliasAndName(dicName1, aliasHashSet);
      if (interfaceName == null) {
          // An alias wins over the any-class flags; otherwise anyClass gives 0, anyRelationClass
          // gives 1, and the default binds to the single entity from fromClause.
          if (s[0] != null) {
              return (stmt.newAttribute(s[1], null, s[0]));
          } else if (anyClass) {
              return (stmt.newAttribute(dicName1, null, 0));
          } else if (anyRelationClass) {
              return (stmt.newAttribute(dicName1, null, 1));
          } else {
              return (stmt.newAttribute(dicName1, null, (IPMLInstanciableEntity)searchEntities.get(0)));
          }
      } else {
          // For example interface followed by a kind 17 part with name I, then kind 18, kind 19
          // and name A, yields attribute A on interface I. Any other first name throws.
          if ("interface".equals(s[1])) {
              IPMLInterface intf = stmt.newInterface(interfaceName, null);
              if (s[0] != null) {
                  return (stmt.newAttribute(dicName2, null, s[0], intf));
              } else {
                  return (stmt.newAttribute(dicName2, null, (IPMLInstanciableEntity)searchEntities.get(0), intf));
              }
          } else {
              throw new Exception("<"+dicName1+"["+">" + " is invalid");
          }
      }
  }

  /**
   * Like attributeClause but also accepts a function call: kind 15 starts a possibly empty
   * parameter list of values closed by kind 16. Kind 17 starts the interface form, where kind 43
   * may stand in for the interface name or the attribute name.
   */
  final public IPMLSelectable attrOrFuncClause() throws ParseException, Exception {
    String dicName1 = null;
    String interfaceName = null;
    String dicName2 = null;
    List funcParmList = null;
    IPMLSelectable selectable = null;
    int type = 0;

    dicName1 = dicName();
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case 15:
    case 17:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 15:
        jj_consume_token(15);
      // Allocated as soon as kind 15 is seen, so an empty call still yields a non-null list and
      // becomes a function.
      funcParmList = new ArrayList();
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 13:
        case 14:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 52:
          selectable = valueClause();
    funcParmList.add(selectable);
          label_7:
          while (true) {
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case 20:
              break;
            default:
              jj_la1[35] = jj_gen;
              break label_7;
            }
            jj_consume_token(20);
            selectable = valueClause();
    funcParmList.add(selectable);
          }
          break;
        default:
          jj_la1[36] = jj_gen;
        }
        jj_consume_token(16);
        break;
      case 17:
        jj_consume_token(17);
      // type 1 marks the interface form for the result logic below, since interfaceName may stay
      // null on this path.
      type = 1;
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 13:
        case 14:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 45:
        case 52:
          interfaceName = dicName();
          jj_consume_token(18);
          jj_consume_token(19);
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
          case 13:
          case 14:
          case 29:
          case 30:
          case 31:
          case 32:
          case 33:
          case 34:
          case 35:
          case 36:
          case 37:
          case 38:
          case 39:
          case 40:
          case 41:
          case 42:
          case 45:
          case 52:
            dicName2 = dicName();
            break;
          // Kind 43 in the attribute position leaves dicName2 null, which later selects the
          // InterfaceAttribute function.
          case 43:
            jj_consume_token(43);
            break;
          default:
            jj_la1[37] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          break;
        // Both positions given as kind 43: neither name is set, and the result is an
        // InterfaceAttribute function with no parameters.
        case 43:
          jj_consume_token(43);
          jj_consume_token(18);
          jj_consume_token(19);
          jj_consume_token(43);
          break;
        default:
          jj_la1[38] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[39] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[40] = jj_gen;
    }
      // A function call takes precedence; the first name is used as written, without alias
      // splitting.
      if (funcParmList != null) {
    return stmt.newFunction(dicName1, null, funcParmList);
      } else {
          String[] s = ParserUtils.splitIntoAliasAndName(dicName1, aliasHashSet);
          if (type == 0) {
              if (s[0] != null) {
                  return (stmt.newAttribute(s[1], null, s[0]));
              } else if (anyClass) {
                  return (stmt.newAttribute(dicName1, null, 0));
              } else if (anyRelationClass) {
                  return (stmt.newAttribute(dicName1, null, 1));
              } else {
                  return (stmt.newAttribute(dicName1, null, (IPMLInstanciableEntity)searchEntities.get(0)));
              }
          } else {
              if ("interface".equals(s[1])) {
                  // If either name was given as kind 43, the result is a function whose only
                  // possible parameter is the interface; an attribute is built only when both
                  // names are present.
                  if (interfaceName == null || dicName2 == null) {
                      List parms = new ArrayList();
                      if (interfaceName != null) {
                          parms.add(stmt.newInterface(interfaceName, null));
                      }
    return stmt.newFunction("InterfaceAttribute", null, parms);
                  } else {
                      IPMLInterface intf = stmt.newInterface(interfaceName, null);
                      if (s[0] != null) {
    return stmt.newAttribute(dicName2, null, s[0], intf);
                      } else {
    return stmt.newAttribute(dicName2, null, (IPMLInstanciableEntity)searchEntities.get(0), intf);
                      }
                  }
              } else {
    throw new Exception("<"+dicName1+"["+">" + " is invalid");
              }
          }
      }
  }

  /**
   * Joins one or more name elements with the images of the kind 19 or 22 tokens between them; for
   * example elements a and b around a kind 19 token with image s give the string asb.
   */
  final public String dicName() throws ParseException, Exception {
    StringBuffer sbuf = new StringBuffer();

    Token t;
    sbuf.append(dicNameElem());
    label_8:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 19:
      case 22:
        break;
      default:
        jj_la1[41] = jj_gen;
        break label_8;
      }
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 19:
        t = jj_consume_token(19);
        break;
      case 22:
        t = jj_consume_token(22);
        break;
      default:
        jj_la1[42] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
        // The separator image is kept, so the alias split later sees the full compound name.
        sbuf.append(t.image);
      sbuf.append(dicNameElem());
    }
    return sbuf.toString();
  }

  public SearchAnalyzerTokenManager token_source;
  SimpleCharStream jj_input_stream;
  public Token token, jj_nt;
  /**
   * Kind of the next token, or -1 when it has not been looked up since the last consume.
   */
  private int jj_ntk;
  /**
   * Incremented on every successful consume; a jj_la1 entry equal to it marks a choice point that
   * failed at the current position.
   */
  private int jj_gen;
  /**
   * One slot per choice point, filled with jj_gen each time that point takes its default branch.
   */
  final private int[] jj_la1 = new int[43];
  // expected-token bitmasks per choice point: kinds 0-31 and kinds 32-63
  private static int[] jj_la1_0;
  private static int[] jj_la1_1;

  static {
    jj_la1_0();
    jj_la1_1();
  }

  private static void jj_la1_0() {
    jj_la1_0 = new int[] {-536844352, -536844352, 512, 0, 0, 1024, 1048576, 24576, 0, 30720, 0, 1048576, 0, 0, 0,
        1048576, 0, 0, 0, 0, 0, 0, 0, 0, 0, -536811584, 2139095040, Integer.MIN_VALUE, -8388608, 0, 0, 0,
        1048576, -536844352, 131072, 1048576, -536844352, -536844352, -536844352, 163840, 163840, 4718592,
        4718592};
  }

  private static void jj_la1_1() {
    jj_la1_1 = new int[] {1050623, 1058815, 0, 32, 768, 0, 0, 0, 1048576, 0, 20480, 0, 20480, 192, 192, 0, 192, 192,
        1024, 512, 1024, 256, 768, 16, 8, 1058815, 0, 1, 1, 6, 6, 249856, 0, 1308671, 0, 0, 1308671, 1060863,
        1060863, 0, 0, 0, 0};
  }

  public SearchAnalyzer(InputStream stream) {
    this(stream, null);
  }
  public SearchAnalyzer(InputStream stream, String encoding) {
    try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
    token_source = new SearchAnalyzerTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // All slots start at -1, which can never equal jj_gen, so no choice point is reported before
    // it is reached.
    for (int i = 0; i < 43; i++) jj_la1[i] = -1;
  }

  public void ReInit(InputStream stream) {
    ReInit(stream, null);
  }
  public void ReInit(InputStream stream, String encoding) {
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 43; i++) jj_la1[i] = -1;
  }

  public SearchAnalyzer(Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new SearchAnalyzerTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 43; i++) jj_la1[i] = -1;
  }

  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 43; i++) jj_la1[i] = -1;
  }

  /**
   * This form leaves jj_input_stream unset and reads only from the given token manager.
   */
  public SearchAnalyzer(SearchAnalyzerTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 43; i++) jj_la1[i] = -1;
  }

  public void ReInit(SearchAnalyzerTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 43; i++) jj_la1[i] = -1;
  }

  /**
   * Advances one token, using the lookahead chain if present, and clears the jj_ntk cache. On a
   * kind match it bumps jj_gen; on a mismatch it restores the previous token, records the wanted
   * kind and throws.
   */
  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    // Restoring the old token keeps the error position at the last accepted token.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Consumes the next token of any kind, unlike jj_consume_token, and still bumps jj_gen.
   */
  final public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Looks ahead without consuming, fetching and linking tokens as needed; index 0 returns the
   * current token and 1 the next.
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
   * Fetches the next token into the chain if needed and caches its kind in jj_ntk, so repeated
   * switches at the same spot read the cache.
   */
  final private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;

  /**
   * Collects the expected kinds: the kind a failed consume asked for, plus, for every choice point
   * stamped with the current jj_gen, each bit of its two masks.
   */
  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // One flag per token kind 0 to 52.
    boolean[] la1tokens = new boolean[53];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    // Bit j of jj_la1_0 marks kind j and bit j of jj_la1_1 marks kind 32+j, for choice points that
    // failed at this position.
    for (int i = 0; i < 43; i++) {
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
    for (int i = 0; i < 53; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])(jj_expentries.elementAt(i));
    }
    // Each expected kind becomes a one-token sequence, reported against the last accepted token.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Both tracing methods have empty bodies and change nothing.
   */
  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }

}
