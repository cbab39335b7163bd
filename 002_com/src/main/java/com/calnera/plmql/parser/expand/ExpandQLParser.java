/*
 * Parses one expand query from a byte stream read as UTF8 and, while parsing, drives an ExpandQL
 * command that runs it against a database Context. The static parse methods build a parser, call
 * Start and turn syntax errors into MatrixException. Start collects listeners and optional
 * label/value pairs into one map, then Expand reads the select list, type aliases, root ids,
 * filters, levels and limit and hands them all to ExpandQL.expand. The filter rules build
 * FilterNode trees and fill a shared FilterHolder, and the typealias map built in Expand ties each
 * alias used in attributes and filters to its type name. The lower half is a recursive-descent
 * engine over a linked list of tokens: jj_ntk gives one-token lookahead, the jj_2_/jj_3 methods
 * give bounded multi-token lookahead, and the rest lists expected tokens when a ParseException is
 * built.
 */
package com.calnera.plmql.parser.expand;

import com.lanvebex.EKLEngine.common.lib.PLMRouteSet;
import com.calnera.event.BrowseBusinessObjectListener;
import com.calnera.event.BrowsePathwayListener;
import com.calnera.event.BrowseRelationshipListener;
import com.calnera.event.EventListener;
import com.calnera.event.OperationListener;
import com.calnera.jsystem.util.StringUtils;
import com.calnera.plmql.ParserUtil;
import com.calnera.plmql.cmd.CfgFilterNode;
import com.calnera.plmql.cmd.ExpandQL;
import com.calnera.plmql.cmd.ExplicitFilterNode;
import com.calnera.plmql.cmd.FilterAndNode;
import com.calnera.plmql.cmd.FilterCmpNode;
import com.calnera.plmql.cmd.FilterHolder;
import com.calnera.plmql.cmd.FilterNode;
import com.calnera.plmql.cmd.FilterOrNode;
import com.calnera.plmql.cmd.MainFilterNode;
import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PathAttribute;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.VolumeFilterNode;
import com.calnera.plmql.cmd.navigation.QualityFilter;
import com.calnera.plmql.cmd.stream.NullOutputStream;
import com.calnera.plmql.cmd.stream.PLMRouteSetWriter;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * All parse state lives in instance fields, from the token cursor and lookahead caches to
 * typealias, so one instance serves one parse at a time.
 */
public class ExpandQLParser implements ExpandQLParserConstants {

    /**
     * Maps each alias declared after a type name in Expand to that type name string; it is null
     * from Start until Expand declares the first alias, which is why attribute lookups check it
     * for null.
     */
    private HashMap typealias;
    /**
     * When true, the full grammar is still checked but no ExpandQL command is created, started,
     * run or ended.
     */
    private boolean noexecute = false;

    /**
     * Parses into an in-memory route set: lc must hold the Context at index 0, the
     * PLMRouteSetWriter is the output stream, and its PLMRouteSet is read once parsing returns. No
     * listeners are passed.
     */
    public static PLMRouteSet parse(InputStream pqlstream, List lc) throws MatrixException, IOException {
    	Context context = (Context)lc.get(0);
    	PLMRouteSetWriter writer = new PLMRouteSetWriter(context);
    	parse(context, pqlstream, writer, null);
    	return writer.getPLMRouteSet();
    }

    /**
     * Writes results to os and passes no listeners.
     */
    public static void parse(Context context, InputStream pqlstream, OutputStream os) throws MatrixException, IOException {
    	parse(context, pqlstream, os, null);
    }

    /**
     * Results reach the caller only through listener events, since the stream output goes to a
     * NullOutputStream.
     */
    public static void parse(Context context, InputStream pqlstream, EventListener[] listeners) throws MatrixException, IOException {
        parse(context, pqlstream, new NullOutputStream(), listeners);
    }

    /**
     * Shared entry point that parses one whole query. ParseException and TokenMgrError are
     * rewrapped as MatrixException whose message is the original one after a "PLMQL:" line, so
     * callers handle one exception type for syntax errors; RuntimeExceptions from grammar checks,
     * such as filter mode tests or unmarshallString, pass through unchanged, as do MatrixException
     * and IOException from the command.
     */
    public static void parse(Context context, InputStream pqlstream, OutputStream os, EventListener[] listeners) throws MatrixException, IOException {
        try
        {
        	ExpandQLParser parser = new ExpandQLParser(pqlstream, "UTF8");
            parser.Start(context, os, listeners);
        }
        catch (ParseException e)
        {
    	    StringBuffer buf = new StringBuffer("PLMQL:\n");
    	    buf.append(e.getMessage());
        	throw new MatrixException(buf.toString());
        }
        catch (TokenMgrError e)
        {
    	    StringBuffer buf = new StringBuffer("PLMQL:\n");
    	    buf.append(e.getMessage());
        	throw new MatrixException(buf.toString());
        }
    }

    /**
     * SR Triplets
     */
    public class SRTriplet {
        /**
         * Holds one parsed path item of a semantic relationship as raw strings;
         * SemanticRelationship reads only relevance and synchrostamp, and status has already been
         * checked to be NotValuated.
         */
        public String relevance;
        public String status;
        public String synchrostamp;

        public SRTriplet(String relevance, String status, String synchrostamp) {
            this.relevance = relevance;
            this.status = status;
            this.synchrostamp = synchrostamp;
        }
    }

  /**
   * Parses the whole input: an optional header group, a kind 6 token, one Expand statement, then
   * end of input as kind 0. The command is started before the statement is read and ended only
   * after kind 0 confirms nothing follows it.
   */
  final public void Start(Context context, OutputStream os, EventListener[] listeners) throws ParseException, MatrixException, IOException {
	ExpandQL command = null;
	Object resultFilePointerOrStream = null;
	Map contextMap = new HashMap();
	// Each listener is stored under the name of every listener interface it implements; when two
	// listeners implement the same interface, the later one in the array wins. The same map later
	// receives the header pairs and is passed to ExpandQL.expand.
	if(null != listeners)
        {
            for(int i = 0; i < listeners.length; ++i)
            {
                if(listeners[i] instanceof BrowseBusinessObjectListener)
                {
                    contextMap.put("BrowseBusinessObjectListener", listeners[i]);
                }
                if(listeners[i] instanceof BrowseRelationshipListener)
                {
                    contextMap.put("BrowseRelationshipListener", listeners[i]);
                }
                if(listeners[i] instanceof BrowsePathwayListener)
                {
                    contextMap.put("BrowsePathwayListener", listeners[i]);
                }
                if(listeners[i] instanceof OperationListener)
                {
                    contextMap.put("OperationListener", listeners[i]);
                }
            }
        }

	if (!noexecute) {
	  command = new ExpandQL(context);
	  command.start(context);
	}
	// Cleared so AttributeName cannot resolve aliases left from an earlier parse; Expand rebuilds
	// the map after the select list.
	typealias = null;
    // Optional header: kind 55, kind 59, an optional first label/value pair, any number of further
    // pairs each introduced by kind 64, then kinds 60 and 63. Pairs go into contextMap, and a
    // repeated label keeps the last value.
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 55: {
      jj_consume_token(55);
      jj_consume_token(59);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 83: {
      extractContext(contextMap);
      break;
      }
    default:
      // Recording jj_gen at a choice point whose default path is taken lets generateParseException
      // list that point's expected kinds if the next consume fails at this same position; every
      // jj_la1 assignment below follows this pattern.
      jj_la1[0] = jj_gen;
      ;
    }
      label_1:
      while (true) {
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 64: {
          ;
          break;
          }
        default:
          jj_la1[1] = jj_gen;
          break label_1;
        }
        jj_consume_token(64);
        extractContext(contextMap);
      }
      jj_consume_token(60);
      jj_consume_token(63);
      break;
      }
    default:
      jj_la1[2] = jj_gen;
      ;
    }
    // Kind 6 is required whether or not the header was present.
    jj_consume_token(6);
    Expand(context, command, contextMap, os);

    // Anything left after the statement fails here as a ParseException, before command.end runs.
    jj_consume_token(0);
	if (!noexecute) {
	   command.end(context);
	}

  }

  /**
   * Reads a label (kind 83), the kind 67 separator and a value (kind 81), then stores the value in
   * contextMap under the label. Example: a value token 'it''s' loses its first and last characters
   * and its doubled quote, and is stored as it's.
   */
  final public void extractContext(Map contextMap) throws ParseException {
                String labelString = null;
                String valueString = null;
    labelString = name();

    jj_consume_token(67);
    valueString = value();

                     // Remove the begining and ending single quotes
                     // Replace double single quotes(''), by one single quote(')
                valueString = valueString.substring(1, valueString.length() - 1);
                valueString = StringUtils.replaceAll(valueString, "''", "'");
                contextMap.put(labelString, valueString);

  }

  /**
   * Returns the raw image of a kind 83 token.
   */
  final public String name() throws ParseException {
        Token token = null;
    token = jj_consume_token(83);
        {if (true) return token.image;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns the raw image of a kind 81 token, delimiters included; callers strip them.
   */
  final public String value() throws ParseException {
        Token token = null;
    token = jj_consume_token(81);
        {if (true) return token.image;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses one statement: select list, kind 7, one or more type name and alias pairs separated by
   * kind 64, kind 8, root ids between kinds 61 and 62, an optional filter, levels and limit part,
   * an optional kind 14 id list, and kind 63. ExpandQL.expand is called only after all of it is
   * read, so a syntax error anywhere in the statement means expand never runs.
   */
  final public void Expand(Context context, ExpandQL command, Map contextMap, OutputStream os) throws ParseException, MatrixException, IOException {
        ArrayList typeNames = new ArrayList();
        ArrayList selectList = null;
        // levels stays 0 and limit stays -1 when the statement does not set them; ExpandQL
        // receives these values as they are.
        int levels = 0;
        int limit = -1;
        Object resultFile = null;
        FilterHolder filterHolder = new FilterHolder();
        ArrayList conjointRels = new ArrayList();
        String contextLabel = new String();
        String contextValue = new String();
    // The select list is read before any alias exists, so AttributeName leaves each type name null
    // here; the loop after the aliases fills them in.
    selectList = SelectList();

    jj_consume_token(7);
        String tn = null;
    tn = TypeName();

          typeNames.add(tn);
    Token alias = null;
    alias = jj_consume_token(83);

        // A fresh map per statement. A repeated alias keeps the last type given, while typeNames
        // keeps every entry in input order, duplicates included.
        typealias = new HashMap();
        typealias.put(alias.image, tn);
    label_2:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 64: {
        ;
        break;
        }
      default:
        jj_la1[3] = jj_gen;
        break label_2;
      }
      jj_consume_token(64);

      tn = null;
      tn = TypeName();

         typeNames.add(tn);
      alias = null;
      alias = jj_consume_token(83);

           typealias.put(alias.image, tn);
    }

        // Back-fills the type names of the select attributes now that aliases are known. Example:
        // a select attribute with alias p and a from pair Part p gets the type name Part; an alias
        // not declared in the from part leaves the type name null.
        for (int ii = 0; ii < selectList.size(); ii ++){
   SimpleAttribute tmpattr = (SimpleAttribute)selectList.get(ii);
   String alia = tmpattr.getAlias();
   String matchedtn = (String)typealias.get(alia);
   tmpattr.setTypeName(matchedtn);
  }
        jj_consume_token(8);
        ArrayList idList = null;
        jj_consume_token(61);
    idList = ListOfPlmIDs();

    jj_consume_token(62);
    // Optional tail in one of four shapes: an optional kind 9 or 10 then kind 11, any filters,
    // optional levels and optional limit; levels then optional limit; limit alone; or a single
    // filter then optional levels and limit. Levels always comes before limit.
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
    case 39:
    case 40:
    case 41:
    case 43:
    case 45:
    case 47: {
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 9:
    case 10:
    case 11: {
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 9:
    case 10: {
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 9: {
        jj_consume_token(9);
                                          // Kind 9 sets filterMode 0 and kind 10 sets 1; when kind
                                          // 11 comes directly, filterMode keeps the value
                                          // FilterHolder starts with.
                                          filterHolder.filterMode = 0;
        break;
        }
      case 10: {
        jj_consume_token(10);
                                           filterHolder.filterMode = 1;
        break;
        }
      default:
        jj_la1[4] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
        break;
        }
    default:
      jj_la1[5] = jj_gen;
      ;
    }
      jj_consume_token(11);
          // After kind 11 any number of filters may follow, optionally joined by kind 74; each
          // expandFilter call adds to the same filterHolder, so a second attribute or volume
          // filter fails there.
          switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 39:
      case 40:
      case 41:
      case 43:
      case 45:
      case 47: {
          expandFilter(context, filterHolder);
        label_3:
        while (true) {
          switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
          case 39:
          case 40:
          case 41:
          case 43:
          case 45:
          case 47:
          case 74: {
            ;
            break;
            }
          default:
            jj_la1[6] = jj_gen;
            break label_3;
          }
          switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
          case 74: {
            jj_consume_token(74);
            break;
            }
          default:
            jj_la1[7] = jj_gen;
            ;
          }
          expandFilter(context, filterHolder);
        }
        break;
        }
      default:
        jj_la1[8] = jj_gen;
        ;
      }
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 12: {
      jj_consume_token(12);
      jj_consume_token(67);
      // Levels and limit need a kind 75 token whose image Integer.parseInt accepts; otherwise
      // NumberFormatException escapes unwrapped.
      levels = Integer.parseInt(jj_consume_token(75).image);
      break;
      }
    default:
      jj_la1[9] = jj_gen;
      ;
    }
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 13: {
      jj_consume_token(13);
      jj_consume_token(67);
      limit = Integer.parseInt(jj_consume_token(75).image);
      break;
      }
    default:
      jj_la1[10] = jj_gen;
      ;
    }
    break;
    }
    case 12: {
      jj_consume_token(12);
      jj_consume_token(67);
      levels = Integer.parseInt(jj_consume_token(75).image);
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 13: {
        jj_consume_token(13);
        jj_consume_token(67);
        limit = Integer.parseInt(jj_consume_token(75).image);
        break;
        }
      default:
        jj_la1[13] = jj_gen;
        ;
      }
      break;
      }
    case 13: {
      jj_consume_token(13);
      jj_consume_token(67);
      limit = Integer.parseInt(jj_consume_token(75).image);
      break;
      }
    // Without kind 11 only one filter is read; a second filter at this point matches nothing in
    // the tail and fails on the kind 63 that must end the statement.
    case 39:
    case 40:
    case 41:
    case 43:
    case 45:
    case 47: {
          expandFilter(context, filterHolder);
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 12: {
        jj_consume_token(12);
        jj_consume_token(67);
        levels = Integer.parseInt(jj_consume_token(75).image);
        break;
        }
      default:
        jj_la1[11] = jj_gen;
        ;
      }
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 13: {
        jj_consume_token(13);
        jj_consume_token(67);
        limit = Integer.parseInt(jj_consume_token(75).image);
        break;
        }
      default:
        jj_la1[12] = jj_gen;
        ;
      }
      break;
      }
    default:
      jj_la1[14] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    break;
    }
    default:
      jj_la1[15] = jj_gen;
      ;
    }
    // Optional list after kinds 14 and 67: kind 52 ids between kinds 61 and 62, separated by kind
    // 64, each image added unchanged to conjointRels, which ExpandQL receives even when empty.
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 14: {
          String uuid = "";
      jj_consume_token(14);
      jj_consume_token(67);
      jj_consume_token(61);
          uuid = Uuid16();

                 conjointRels.add(uuid);
      label_4:
      while (true) {
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 64: {
          ;
          break;
          }
        default:
          jj_la1[16] = jj_gen;
          break label_4;
        }
        jj_consume_token(64);
        uuid = Uuid16();

              conjointRels.add(uuid);
      }
      jj_consume_token(62);
      break;
      }
    default:
      jj_la1[17] = jj_gen;
      ;
    }
    jj_consume_token(63);

      // contextMap carries both the listeners from Start and the header pairs into this single
      // call.
      if (!noexecute) {
        command.expand(context, os, typeNames, selectList, idList, levels, limit, contextMap, conjointRels, filterHolder);
      }

  }

  /**
   * Reads one or more attributes separated by kind 64 and returns them in input order, so the list
   * is never empty on return.
   */
  final public ArrayList SelectList() throws ParseException {
        ArrayList selectList = new ArrayList();
        SimpleAttribute name = null;
    name = AttributeName();
        selectList.add(name);
    label_5:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 64: {
        ;
        break;
        }
      default:
        jj_la1[18] = jj_gen;
        break label_5;
      }
      jj_consume_token(64);
      name = AttributeName();
        selectList.add(name);
    }
      {if (true) return selectList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns the type name as one string. Kinds 83, 66 and 83 give source/name, so tokens A and B
   * give "A/B"; a kind 82 token loses its first and last characters with no escape handling; kind
   * 15 or 16, with an optional kind 66 after it, prefixes "Class/" or "RelationClass/" to a
   * dicNameElem.
   */
  final public String TypeName() throws ParseException {
        Token token = null;
        String source = null;
        String name = null;
        StringBuilder builder = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 83: {
      token = jj_consume_token(83);
         source = token.image;
      jj_consume_token(66);
      token = jj_consume_token(83);
              name = token.image;
              builder = new StringBuilder(source);

                                                        builder.append("/");
                                                        builder.append(name);
             {if (true) return builder.toString();}
      break;
      }
    case 82: {
      token = jj_consume_token(82);
         name = token.image;
                name = name.substring(1, name.length() - 1);  {if (true) return name;}
      break;
      }
    case 15: {
      jj_consume_token(15);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 66: {
      jj_consume_token(66);
      break;
      }
    default:
      jj_la1[19] = jj_gen;
      ;
    }
                                                        builder = new StringBuilder("Class/");
                                                        builder.append(dicNameElem());
        {if (true) return builder.toString();}
      break;
      }
    case 16: {
      jj_consume_token(16);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 66: {
      jj_consume_token(66);
      break;
      }
    default:
      jj_la1[20] = jj_gen;
      ;
    }
                                                        builder = new StringBuilder("RelationClass/");
                                                        builder.append(dicNameElem());
       {if (true) return builder.toString();}
      break;
      }
    default:
      jj_la1[21] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * A kind 82 token goes through unmarshallString so its escapes are resolved; a kind 83 token is
   * returned unchanged.
   */
  final public String dicNameElem() throws ParseException {
        Token token = null;
        String current = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 82: {
      token = jj_consume_token(82);
           current = unmarshallString(token.image);
           {if (true) return current;}
      break;
      }
    case 83: {
      token = jj_consume_token(83);
          current = token.image; {if (true) return current;}
      break;
      }
    default:
      jj_la1[22] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

    // Strips the enclosing quotes and resolves backslash escapes of quotes and backslashes.
    final public String unmarshallString(String str) throws ParseException {
        // Expects at least two characters; the positions in error messages count within the string
        // without its first and last characters. Example: the content a\'b becomes a'b, while a\n
        // fails at position 2 because only a single quote, double quote or backslash may follow a
        // backslash.
        String newstr = str.substring(1, str.length() - 1);
        StringBuffer buf = new StringBuffer(newstr.length());
        int size = newstr.length();
        for (int i = 0; i < size; i++) {
            char c = newstr.charAt(i);
            if (c != '\\') {
                buf.append(c);
            } else {
                // A backslash as the last content character has nothing to escape and is rejected
                // with its own index.
                if (i == size - 1) {
                    throw new RuntimeException("\"" + newstr + "\" is invalid at position " + i);
                    
                }
                i++;
                c = newstr.charAt(i);
                if (c == '\'' || c == '"' || c == '\\') {
                    buf.append(c);
                } else {
                    throw new RuntimeException("\"" + newstr + "\" is invalid at position " + i);
                }
            }
        }
        return buf.toString();
    }

  /**
   * Reads the alias, kind 65 and the attribute stem, then tags the result with the alias. While
   * the select list is parsed typealias is null, so the type name is left unset here and Expand
   * fills it in.
   */
  final public SimpleAttribute AttributeName() throws ParseException {
        Token token = null;
        SimpleAttribute name = null;
        String alias = null;
    token = jj_consume_token(83);
          alias = token.image;
    jj_consume_token(65);
    name = AttributeStem();
           name.setAlias(alias);
        if(typealias != null) {
          String tn = (String)typealias.get(alias);
          name.setTypeName(tn);
        }
            {if (true) return name;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Chooses by the next kind: 82 gives a name with first and last characters dropped; 83 gives its
   * image as the name, optionally followed by a quality filter between kinds 61 and 62; 56 and 57
   * hand the attribute to ExtensionAttribute or InterfaceAttribute, which set name and extension
   * themselves.
   */
  final public SimpleAttribute AttributeStem() throws ParseException {
        Token token = null;
        SimpleAttribute name = new SimpleAttribute();
        QualityFilter filter = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 82: {
      token = jj_consume_token(82);
        name.setName(token.image.substring(1, token.image.length() - 1));
        {if (true) return name;}
      break;
      }
    case 83: {
      token = jj_consume_token(83);
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 61: {
        jj_consume_token(61);
        filter = parseQualityFilter();
        jj_consume_token(62);
                 name.setQualityFilter(filter);
        break;
        }
      default:
        jj_la1[23] = jj_gen;
        ;
      }
                name.setName(token.image); {if (true) return name;}
      break;
      }
    case 56: {
      ExtensionAttribute(name);
           {if (true) return name;}
      break;
      }
    case 57: {
      InterfaceAttribute(name);
       {if (true) return name;}
      break;
      }
    default:
      jj_la1[24] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Collects one or more expressions joined by kind 73 into a QualityFilter, in input order.
   * jj_2_1 looks two tokens ahead and continues only when kind 73 is followed by kind 17, 18 or
   * 59, so a kind 73 followed by anything else is left for the caller.
   */
  final public QualityFilter parseQualityFilter() throws ParseException {
        ArrayList exprs = new ArrayList();
     exprs.add(parseParenthesizedQualityFilter());
    label_6:
    while (true) {
      if (jj_2_1(2)) {
        ;
      } else {
        break label_6;
      }
      jj_consume_token(73);
      exprs.add(parseParenthesizedQualityFilter());
    }
        {if (true) return new QualityFilter(exprs);}
    throw new Error("Missing return statement in function");
  }

  /**
   * An expression may be wrapped in kinds 59 and 60, but only one level deep and around a single
   * expression.
   */
  final public QualityFilter.Expression parseParenthesizedQualityFilter() throws ParseException {
        QualityFilter.Expression expr = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 17:
    case 18: {
      expr = parseSingleQualityFilter();
      break;
      }
    case 59: {
      jj_consume_token(59);
      expr = parseSingleQualityFilter();
      jj_consume_token(60);
      break;
      }
    default:
      jj_la1[25] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
        {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Accepts both parts in either order: kind 17 and a name, optionally kind 74, kind 18 and a
   * name, or the reverse. The kind 17 name always goes first to the Expression and the kind 18
   * name second, and a missing part is null, so kind 18 with B alone gives Expression(null, "B").
   * Both names are interned, so equal names share one String.
   */
  final public QualityFilter.Expression parseSingleQualityFilter() throws ParseException {
        Token tken1 = null;
        Token tken2 = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 17: {
      jj_consume_token(17);
      tken1 = jj_consume_token(83);
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 74: {
        jj_consume_token(74);
        jj_consume_token(18);
        tken2 = jj_consume_token(83);
        break;
        }
      default:
        jj_la1[26] = jj_gen;
        ;
      }
          {if (true) return new QualityFilter.Expression((tken1 == null ? null : tken1.image.intern()),
                             (tken2 == null ? null : tken2.image.intern()));}
      break;
      }
    case 18: {
      jj_consume_token(18);
      tken2 = jj_consume_token(83);
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 74: {
        jj_consume_token(74);
        jj_consume_token(17);
        tken1 = jj_consume_token(83);
        break;
        }
      default:
        jj_la1[27] = jj_gen;
        ;
      }
          {if (true) return new QualityFilter.Expression((tken1 == null ? null : tken1.image.intern()),
                             (tken2 == null ? null : tken2.image.intern()));}
      break;
      }
    default:
      jj_la1[28] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * After kinds 56 and 59 there are two forms. With kinds 58 and 60 the extension is "*" and the
   * name is the image of a further kind 58 after kind 65, or null without that suffix. With a type
   * name, kinds 60 and 65 and a kind 58 or 83 token, the extension is the type name and the name
   * is that token's image.
   */
  final public void ExtensionAttribute(SimpleAttribute name) throws ParseException {
        Token token = null;
        String tn = null;
    jj_consume_token(56);
    jj_consume_token(59);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 58: {
      jj_consume_token(58);
      jj_consume_token(60);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 65: {
        jj_consume_token(65);
        token = jj_consume_token(58);
        break;
        }
      default:
        jj_la1[29] = jj_gen;
        ;
    }
              if(token == null){
                  name.setName(null);
              } else {
            name.setName(token.image);
              }
              name.setExtension("*");
      break;
      }
    case 15:
    case 16:
    case 82:
    case 83: {
      tn = TypeName();
      jj_consume_token(60);
      jj_consume_token(65);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 58: {
        token = jj_consume_token(58);
        break;
        }
      case 83: {
        token = jj_consume_token(83);
        break;
        }
      default:
        jj_la1[30] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
              name.setName(token.image);
              name.setExtension(tn);
      break;
      }
    default:
      jj_la1[31] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  final public void InterfaceAttribute(SimpleAttribute name) throws ParseException {
        Token token = null;
        String tokenName = null;
        String tokenValue = null;
    jj_consume_token(57);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 61: {
      jj_consume_token(61);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 58: {
        jj_consume_token(58);
                 tokenValue = null;
        break;
        }
      case 82:
      case 83: {
        tokenValue = dicNameElem();
        break;
        }
      default:
        jj_la1[32] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
      jj_consume_token(62);
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 65: {
        jj_consume_token(65);
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 58: {
          token = jj_consume_token(58);
           tokenName = token.image;
          break;
          }
        case 82:
        case 83: {
          tokenName = dicNameElem();
          break;
          }
        default:
          jj_la1[33] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
        }
      default:
        jj_la1[34] = jj_gen;
        ;
      }
      break;
      }
    default:
      jj_la1[35] = jj_gen;
      ;
    }
          if (tokenValue == null)
             name.setExtension("Interface/*");
          else
             name.setExtension("Interface/"+tokenValue);
          name.setName(tokenName);
  }

  /**
   * Reads a chain of kind 83 names separated by kind 65, with an optional extension step before
   * the final name. jj_2_2 continues the chain only when kind 65 is directly followed by kind 83,
   * so a kind 65 followed by kind 56 falls through to the extension branch instead of failing
   * inside the loop.
   */
  final public SimpleAttribute PathAttributeName() throws ParseException {
        Token token = null;
        SimpleAttribute  name = null;
        StringList list = new StringList();
        String tname = null;  // for extension
        String alias = null;
    token = jj_consume_token(83);
          list.add(token.image);
    label_7:
    while (true) {
      if (jj_2_2(2)) {
        ;
      } else {
        break label_7;
      }
      jj_consume_token(65);
      token = jj_consume_token(83);
         list.add(token.image);
    }
    // The extension's trailing attribute name is appended to the same list, so it counts toward
    // the size test below.
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 65: {
      jj_consume_token(65);
      jj_consume_token(56);
      jj_consume_token(59);
      tname = TypeName();
      jj_consume_token(60);
      jj_consume_token(65);
      token = jj_consume_token(83);
      list.add(token.image);
        break;
        }
    default:
      jj_la1[36] = jj_gen;
      ;
    }
        // Exactly two names give a SimpleAttribute whose first name is the alias, resolved through
        // typealias, and whose second is the attribute. Any other count gives a PathAttribute:
        // every name but the last is an alias, with its type name added when typealias is set, and
        // the last is the attribute name. Example: names a, b and c give aliases a and b and
        // attribute c; a single name gives a PathAttribute with no alias.
        if(list.size() == 2) {
          alias = (String)list.get(0);
          name = new SimpleAttribute();
          name.setName((String)list.get(1));
       name.setAlias(alias);
          name.setExtension(tname);
        if(typealias != null) {
          String tn = (String)typealias.get(alias);
          name.setTypeName(tn);
        }

        } else {
          Iterator iter = list.iterator();
          name = new PathAttribute();
                  while(iter.hasNext()){
           alias = (String) iter.next();
                     if (iter.hasNext()){
                              ((PathAttribute)name).addAlias(alias);
                              if(typealias != null) {
                 String tn = (String)typealias.get(alias);
                 ((PathAttribute)name).addTypeName(tn);
               }
                      }else {
                              name.setName(alias);
                      }
        }
        name.setExtension(tname);
        }

            {if (true) return name;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns a String, PLMID, MultiValueAttribute or ArrayList, chosen by the next kind. Kind 81
   * drops its first and last characters and turns doubled single quotes into one; kinds 75 and 80
   * keep their image as a String, so numbers are not converted here; kind 79 goes through
   * ParserUtil.extractBinaryValue; kinds 59 and 61 open lists that recurse into Value, so lists
   * can nest.
   */
  final public Object Value() throws ParseException {
        Token token = null;
        Object value = null;
        ArrayList list = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 81: {
      token = jj_consume_token(81);
                value = token.image.substring(1, token.image.length() - 1).replace("''", "'");
                {if (true) return value;}
      break;
      }
    case 75: {
      token = jj_consume_token(75);
         value = token.image; {if (true) return value;}
      break;
      }
    case 53:
    case 54: {
      value = SimplePlmId();
         {if (true) return value;}
      break;
      }
    case 34:
    case 35: {
      value = MultiValueFunction();
         {if (true) return value;}
      break;
      }
    case 80: {
      token = jj_consume_token(80);
         value = token.image; {if (true) return value;}
      break;
      }
    case 79: {
      token = jj_consume_token(79);
         value = token.image;
                value = ParserUtil.extractBinaryValue(token.image);
        {if (true) return value;}
      break;
      }
    // Lists between kinds 59 and 60 and between kinds 61 and 62 both give an ArrayList with at
    // least one element; which pair was used does not show in the result.
    case 59: {
      jj_consume_token(59);
          list = new ArrayList();
          list.add(Value());
      label_8:
      while (true) {
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 64: {
          ;
          break;
          }
        default:
          jj_la1[37] = jj_gen;
          break label_8;
        }
        jj_consume_token(64);
         list.add(Value());
      }
      jj_consume_token(60);
         {if (true) return list;}
      break;
      }
    case 61: {
      jj_consume_token(61);
          list = new ArrayList();
          list.add(Value());
      label_9:
      while (true) {
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 64: {
          ;
          break;
          }
        default:
          jj_la1[38] = jj_gen;
          break label_9;
        }
        jj_consume_token(64);
         list.add(Value());
      }
      jj_consume_token(62);
        {if (true) return list;}
      break;
      }
    default:
      jj_la1[39] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Entry point for an attribute filter: the null alias makes comparisons read full path attribute
   * names rather than single names bound to one alias.
   */
  final public FilterNode Expr(Context context) throws ParseException {
        FilterNode node = null;
    node = StepExpr(context, null);
        {if (true) return node;}
    throw new Error("Missing return statement in function");
  }

  /**
   * A term starts either with kind 59 around a nested expression or with a comparison. After a
   * comparison ExprSecond may add one kind 73 or 74 operator whose right side is again a whole
   * StepExpr, so operators nest to the right with no precedence: a 74 b 73 c builds
   * FilterAndNode(a, FilterOrNode(b, c)), and a 73 b 74 c builds FilterOrNode(a, FilterAndNode(b,
   * c)).
   */
  final public FilterNode StepExpr(Context context, String tn) throws ParseException {
        FilterNode expr;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 59: {
      jj_consume_token(59);
      expr = ExprPrime(context, tn);
      jj_consume_token(60);
      // jj_2_3 and jj_2_4 succeed whenever the next kind is 73 or 74 respectively, because the
      // scan accepts a following comparison without checking its tokens.
      if (jj_2_3(2)) {
        expr = OrExpr(context, expr, tn);
      } else {
        ;
      }
      if (jj_2_4(2)) {
        expr = AndExpr(context, expr, tn);
      } else {
        ;
      }
      break;
      }
    default:
      jj_la1[40] = jj_gen;
      expr = AlternativeCmpExpr(context, tn);
      expr = ExprSecond(context, expr, tn);
    }
        {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * A null tn selects CmpExpr with full path attribute names; otherwise each comparison names one
   * attribute of alias tn, as in iteration filters.
   */
  final public FilterNode AlternativeCmpExpr(Context context, String tn) throws ParseException {
        FilterNode node = null;
        if (null == tn)
        {
          node = CmpExpr(context);
        }
        else
        {
          node = StepCmpExpr(context, tn);
        }
      {if (true) return node;}
    throw new Error("Missing return statement in function");
  }

  final public FilterNode CmpExpr(Context context) throws ParseException {
        SimpleAttribute left = null;
        FilterNode node = null;
    left = PathAttributeName();
    node = InnerCmpExpr(context, left);

               {if (true) return node;}
    throw new Error("Missing return statement in function");
  }

  /**
   * The attribute is a single kind 83 name bound to alias tn; its type name comes from typealias,
   * so an undeclared alias gives a null type name.
   */
  final public FilterNode StepCmpExpr(Context context, String tn) throws ParseException {
        SimpleAttribute left = null;
        FilterNode node = null;
        String attrname = null;
    attrname = jj_consume_token(83).image;
        left = new SimpleAttribute();
        left.setName(attrname);
     left.setAlias(tn);
        if(typealias != null) {
          String tn_new = (String)typealias.get(tn);
          left.setTypeName(tn_new);
        }
    node = InnerCmpExpr(context, left);

               {if (true) return node;}
    throw new Error("Missing return statement in function");
  }

  /**
   * The contents of a group between kinds 59 and 60: one term plus at most one trailing operator
   * chain.
   */
  final public FilterNode ExprPrime(Context context, String tn) throws ParseException {
        FilterNode expr;
    expr = StepExpr(context, tn);
    expr = ExprSecond(context, expr, tn);
        {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Consumes kind 73 and builds a FilterOrNode with the already parsed left side first; the right
   * side is a whole StepExpr, which may carry further operators.
   */
  final public FilterNode OrExpr(Context context, FilterNode left_node, String tn) throws ParseException {
        FilterNode expr;
    jj_consume_token(73);
    expr = StepExpr(context, tn);

             expr = new FilterOrNode(context, left_node, expr);
     {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Same as OrExpr for kind 74, building a FilterAndNode.
   */
  final public FilterNode AndExpr(Context context, FilterNode left_node, String tn) throws ParseException {
        FilterNode expr;
    jj_consume_token(74);
    expr = StepExpr(context, tn);

             expr = new FilterAndNode(context, left_node, expr);
     {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Adds at most one operator; without kind 73 or 74 next, the term is returned unchanged.
   */
  final public FilterNode ExprSecond(Context context, FilterNode expr, String tn) throws ParseException {
        FilterNode node = expr;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 73: {
      node = OrExpr(context, node, tn);
      break;
      }
    case 74: {
      node = AndExpr(context, node, tn);
      break;
      }
    default:
      jj_la1[41] = jj_gen;
      ;
    }
        {if (true) return node;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Three comparison forms. An operator and a value give one FilterCmpNode, and an optional kind
   * 19 or 20 suffix may switch the operator through getCaseOp. Kind 21 with v1, kind 74 and v2
   * gives an inclusive range, so 5 and 10 become (>= 5) and (<= 10); kind 22 gives the complement,
   * (< 5) or (> 10).
   */
  final public FilterNode InnerCmpExpr(Context context, SimpleAttribute name) throws ParseException {
        String op = null;
        Object value = null;
        Object value1 = null;
        Object value2 = null;
        Token token = null;
        FilterNode node = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
    case 30:
    case 31:
    case 32:
    case 67:
    case 68:
    case 69:
    case 70:
    case 71:
    case 72: {
      op = CmpOp();
      value = Value();
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 19:
      case 20: {
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 19: {
          token = jj_consume_token(19);
          break;
          }
        case 20: {
          token = jj_consume_token(20);
          break;
          }
        default:
          jj_la1[42] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
               // The suffix is read after the value, so it changes only this comparison's
               // operator.
               op = getCaseOp(op, token.image);
        break;
        }
      default:
        jj_la1[43] = jj_gen;
        ;
      }
             node = new FilterCmpNode(context, op, name, value);
        break;
        }
    case 21: {
      jj_consume_token(21);
      value1 = Value();
      jj_consume_token(74);
      value2 = Value();
             node = new FilterAndNode(context, new FilterCmpNode(context, ">=", name, value1),
                                 new FilterCmpNode(context, "<=", name, value2));
        break;
        }
    case 22: {
      jj_consume_token(22);
      value1 = Value();
      jj_consume_token(74);
      value2 = Value();
             node = new FilterOrNode(context, new FilterCmpNode(context, "<", name, value1),
                                 new FilterCmpNode(context, ">", name, value2));
        break;
        }
    default:
      jj_la1[44] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
            {if (true) return node;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Only the images CI and CS change the operator; any other image returns op unchanged. CI turns
   * == and ~= into ~~, and != and !~= into !~~; CS turns ~~ into ~= and !~~ into !~=. Example: ==
   * with CI becomes ~~, while == with CS stays ==.
   */
  final public String getCaseOp(String op, String operator) throws ParseException {
             String newOp = op;
             if("CI".equals(operator)) {
                     if("~=".equals(op)) {
                          newOp = "~~";
                     } else if("!~=".equals(op)) {
                             newOp = "!~~";
                     } else if("==".equals(op)) {
                         newOp = "~~";
                     } else if("!=".equals(op)) {
                             newOp = "!~~";
                     }
             } else if("CS".equals(operator)){
                     if("~~".equals(op)) {
                                newOp = "~=";
                     } else if("!~~".equals(op)) {
                             newOp = "!~=";
             }

    }
    {if (true) return newOp;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Maps each operator kind to the string FilterCmpNode receives. Kinds 67 to 72 give the same
   * strings as kinds 29, 30, 27, 25, 28 and 26, so both spellings build identical nodes; kind 67
   * also serves as the separator in extractContext and after levels and limit.
   */
  final public String CmpOp() throws ParseException {
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 23: {
      jj_consume_token(23);
        {if (true) return "~~";}
      break;
      }
    case 24: {
      jj_consume_token(24);
        {if (true) return "!~~";}
      break;
      }
    case 25: {
      jj_consume_token(25);
        {if (true) return ">=";}
      break;
      }
    case 26: {
      jj_consume_token(26);
        {if (true) return "<=";}
      break;
      }
    case 27: {
      jj_consume_token(27);
        {if (true) return ">";}
      break;
      }
    case 28: {
      jj_consume_token(28);
        {if (true) return "<";}
      break;
      }
    case 29: {
      jj_consume_token(29);
        {if (true) return "==";}
      break;
      }
    case 30: {
      jj_consume_token(30);
        {if (true) return "!=";}
      break;
      }
    case 31: {
      jj_consume_token(31);
        {if (true) return "in";}
      break;
      }
    case 32: {
      jj_consume_token(32);
        {if (true) return "matchlist";}
      break;
      }
    case 67: {
      jj_consume_token(67);
        {if (true) return "==";}
      break;
      }
    case 68: {
      jj_consume_token(68);
        {if (true) return "!=";}
      break;
      }
    case 69: {
      jj_consume_token(69);
        {if (true) return ">";}
      break;
      }
    case 70: {
      jj_consume_token(70);
        {if (true) return ">=";}
      break;
      }
    case 71: {
      jj_consume_token(71);
        {if (true) return "<";}
      break;
      }
    case 72: {
      jj_consume_token(72);
        {if (true) return "<=";}
      break;
      }
    default:
      jj_la1[45] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kinds 53 and 54 both become a PLMID built from the raw image.
   */
  final public PLMID SimplePlmId() throws ParseException {
        Token tkn = null;
        PLMID plmid = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 53: {
      tkn = jj_consume_token(53);
      plmid = new PLMID(tkn.image); {if (true) return plmid;}
      break;
      }
    case 54: {
      tkn = jj_consume_token(54);
      plmid = new PLMID(tkn.image); {if (true) return plmid;}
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
   * Returns one or more items separated by kind 64, each either a PLMID or an unmodifiable List of
   * PLMIDs from ComplexPlmId, so users of the list must handle both element types.
   */
  final public ArrayList ListOfPlmIDs() throws ParseException {
        ArrayList list = new ArrayList();
        PLMID plmid = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 53:
    case 54: {
      plmid = SimplePlmId();
             list.add(plmid);
      break;
      }
    case 33: {
      List result = ComplexPlmId();
           list.add(result);
      break;
      }
    default:
      jj_la1[47] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    label_10:
    while (true) {
      switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 64: {
        ;
        break;
        }
      default:
        jj_la1[48] = jj_gen;
        break label_10;
      }
      jj_consume_token(64);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 53:
      case 54: {
        plmid = SimplePlmId();
                    list.add(plmid);
        break;
        }
      case 33: {
        List result = ComplexPlmId();
                    list.add(result);
        break;
        }
      default:
        jj_la1[49] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
        {if (true) return list;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Like one ListOfPlmIDs item, but always returns a list: a kind 33 group gives all its ids, and
   * a bare kind 53 or 54 gives a one-element list. SemanticRelationship pairs these ids by
   * position with the status items.
   */
  final public ArrayList PlmIdv0v1() throws ParseException {
        ArrayList list = new ArrayList();
        PLMID plmid = null;
        Token token = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 33: {
      jj_consume_token(33);
      jj_consume_token(59);
      jj_consume_token(61);
      plmid = SimplePlmId();
            list.add(plmid);
      label_11:
      while (true) {
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 64: {
          ;
          break;
          }
        default:
          jj_la1[50] = jj_gen;
          break label_11;
        }
        jj_consume_token(64);
        plmid = SimplePlmId();
                list.add(plmid);
      }
      jj_consume_token(62);
      jj_consume_token(60);
        {if (true) return list;}
      break;
      }
    case 53: {
      token = jj_consume_token(53);
      plmid = new PLMID(token.image);
        list.add(plmid);
          {if (true) return list;}
      break;
      }
    case 54: {
      token = jj_consume_token(54);
      plmid = new PLMID(token.image);
        list.add(plmid);
          {if (true) return list;}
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
   * Reads kinds 33, 59 and 61, one or more ids separated by kind 64, then kinds 62 and 60; the
   * list is wrapped as unmodifiable before it goes into ListOfPlmIDs results.
   */
  final public List ComplexPlmId() throws ParseException {
        ArrayList list = new ArrayList();
        PLMID plmid = null;
        jj_consume_token(33);
        jj_consume_token(59);
        jj_consume_token(61);
        plmid = SimplePlmId();
                list.add(plmid);
        label_12:
        while (true) {
          switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
          case 64: {
            ;
            break;
            }
          default:
            jj_la1[52] = jj_gen;
            break label_12;
          }
          jj_consume_token(64);
          plmid = SimplePlmId();
                    list.add(plmid);
        }
        jj_consume_token(62);
        jj_consume_token(60);
            {if (true) return Collections.unmodifiableList(list);}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kind 34 passes size 1 and kind 35 size 2 to the list built by MultiValueFunctionArgs; the
   * arguments sit between kinds 61 and 62.
   */
  final public MultiValueAttribute MultiValueFunction() throws ParseException {
        MultiValueAttribute mv = null;
        int size = 0;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 34: {
      jj_consume_token(34);
              size = 1;
      jj_consume_token(61);
      mv = MultiValueFunctionArgs(size);
      jj_consume_token(62);
        {if (true) return mv;}
      break;
      }
    case 35: {
      jj_consume_token(35);
              size = 2;
      jj_consume_token(61);
      mv = MultiValueFunctionArgs(size);
      jj_consume_token(62);
        {if (true) return mv;}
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
   * The arguments are all kind 36 stream descriptors or all kind 37 semantic relationships, each
   * wrapped in kinds 59 and 60 and separated by kind 64. The first element decides the list type,
   * and mixing fails because each loop expects its own kind after the separator.
   */
  final public MultiValueAttribute MultiValueFunctionArgs(int size) throws ParseException {
        StreamDescriptor sd = null;
        StreamDescriptorList sdl = null;
        SemanticRelationship sr = null;
        SemanticRelationshipList srl= null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 36: {
      jj_consume_token(36);
      jj_consume_token(59);
      sd = StreamDescriptor();
             sdl = new StreamDescriptorList(size);
             sdl.add(sd);
      jj_consume_token(60);
      label_13:
      while (true) {
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 64: {
          ;
          break;
          }
        default:
          jj_la1[54] = jj_gen;
          break label_13;
        }
        jj_consume_token(64);
        jj_consume_token(36);
        jj_consume_token(59);
        sd = StreamDescriptor();
               sdl.add(sd);
        jj_consume_token(60);
      }
      {if (true) return sdl;}
      break;
      }
    case 37: {
      jj_consume_token(37);
      jj_consume_token(59);
      sr = SemanticRelationship();
                       srl = new SemanticRelationshipList(size);
                       srl.add(sr);
      jj_consume_token(60);
      label_14:
      while (true) {
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 64: {
          ;
          break;
          }
        default:
          jj_la1[55] = jj_gen;
          break label_14;
        }
        jj_consume_token(64);
        jj_consume_token(37);
        jj_consume_token(59);
        sr = SemanticRelationship();
                     srl.add(sr);
        jj_consume_token(60);
      }
      {if (true) return srl;}
      break;
      }
    default:
      jj_la1[56] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads four fields separated by kind 64 in fixed order: format, role, late type and watermark
   * stamp. The role keeps the kind 81 image with its delimiters, unlike Value, and the stamp must
   * be accepted by Integer.parseInt.
   */
  final public StreamDescriptor StreamDescriptor() throws ParseException {
        StreamDescriptor sd = new StreamDescriptor();
        Token token = null;
        String tmp = "";
    token = jj_consume_token(83);
                tmp = token.image;
        sd.setFormat(tmp);
    jj_consume_token(64);
    token = jj_consume_token(81);
             tmp = token.image;
        sd.setRole(tmp);
    jj_consume_token(64);
    token = jj_consume_token(83);
             tmp = token.image;
        sd.setLateType(tmp);
    jj_consume_token(64);
    token = jj_consume_token(75);
       int stamp = Integer.parseInt(token.image);
                sd.setWaterMarkStamp(stamp);
        {if (true) return sd;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads ids, version, service provider, service name, source task id and status items, separated
   * by kind 64. A kind 38 service name is stored as the fixed text Import, and the kind 79 token
   * goes through ParserUtil.extractBinaryValue.
   */
  final public SemanticRelationship SemanticRelationship() throws ParseException {
    ArrayList ids = null;
    Token token = null;
    int version = 0;
    String serviceProvider = null;
    String serviceName = null;
    String sourceTaskUuid = null;
    ids = PlmIdv0v1();
    jj_consume_token(64);
    token = jj_consume_token(75);
        version = Integer.parseInt(token.image);
    jj_consume_token(64);
    token = jj_consume_token(83);
        serviceProvider = token.image;
    jj_consume_token(64);
            switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 38: {
        jj_consume_token(38);
            serviceName = "Import";
        break;
        }
      case 83: {
        token = jj_consume_token(83);
                serviceName = token.image;
        break;
        }
      default:
        jj_la1[57] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    jj_consume_token(64);
    token = jj_consume_token(79);
                sourceTaskUuid = ParserUtil.extractBinaryValue(token.image);

    jj_consume_token(64);
    ArrayList status = SR_Rel_Status_Sync_Data();
                // ids and status items must pair one to one; a count mismatch throws a
                // RuntimeException, which parse does not wrap.
                int n = ids.size();
                // firstly, check number of item in ids array and status array 

                if(status.size() != n)
                        throw new RuntimeException("Incorrect Input for SR");

            ArrayList l = new ArrayList();
                PLMID plmid;
                SRTriplet data;
                boolean rel_status;
            // Each id becomes an ENOVPathElement whose flag is true only when relevance is exactly
            // Rel. Example: ids p1 and p2 with items (Rel, NotValuated, 3) and (Other,
            // NotValuated, 4) give (p1, true, 3) and (p2, false, 4).
            for(int i=0; i<n; i++)
                {
                  plmid = (PLMID) ids.get(i);
                data = (SRTriplet) status.get(i);
                  rel_status = data.relevance.equals("Rel");
                  l.add(new ENOVPathElement( plmid, rel_status, data.synchrostamp));
                }

                ENOVPathDescriptor pathDescriptor = new ENOVPathDescriptor(l, sourceTaskUuid );

    SemanticRelationship sr = new SemanticRelationship(pathDescriptor,version, serviceProvider, serviceName);
    {if (true) return sr;}
    throw new Error("Missing return statement in function");
  }

/**
* Parses a list of (relevance, status, synchrostamp) items.
*/
  final public ArrayList SR_Rel_Status_Sync_Data() throws ParseException {
        // Between kinds 61 and 62 come one or more groups, each kind 59, relevance, kind 64,
        // status, kind 64, synchrostamp and kind 60, with no separator between groups; the loop
        // goes on only while the next kind is 59.
        ArrayList result = new ArrayList();
        String sync = null;
        String rel = null;
        String status = null;
    jj_consume_token(61);
    label_15:
    while (true) {
      jj_consume_token(59);
      rel = jj_consume_token(83).image;
      rel = rel.intern();
      jj_consume_token(64);
      status = jj_consume_token(83).image;
      status = status.intern();
      // Any status other than NotValuated fails at once with a RuntimeException, before the rest
      // of the list is read.
      if (!"NotValuated".equals(status)) {
        throw new RuntimeException("DBStatus on SR path item can only be 'NotValuated' in server input!!!");
      }
      jj_consume_token(64);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 75: {
        // The synchrostamp may be a kind 75 or kind 83 token and is kept as an interned string,
        // never converted to a number.
        sync = jj_consume_token(75).image.intern();
        break;
        }
      case 83: {
        sync = jj_consume_token(83).image.intern();
        break;
        }
      default:
        jj_la1[58] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
      SRTriplet data = new SRTriplet(rel, status, sync);
                result.add(data);
      jj_consume_token(60);
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 59: {
        ;
        break;
        }
      default:
        jj_la1[59] = jj_gen;
        break label_15;
      }
    }
    jj_consume_token(62);
        {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns the kind 52 image unchanged.
   */
  final public String Uuid16() throws ParseException {
        Token token = null;
    token = jj_consume_token(52);
      {if (true) return token.image;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses one filter and records it in filterHolder, with its first token deciding the filter
   * type. Attribute and volume filters may appear once per holder, checked after the filter is
   * fully parsed, while iteration, configuration and explicit filters accumulate.
   */
  final public void expandFilter(Context context, FilterHolder filterHolder) throws ParseException, MatrixException {
        Object node = null;
        FilterNode attrFilter = null;
        String type = null;
        String modeToken = null;
        String tn = null;
        Token token = null;
        double xmin1 = 0;
        double ymin1 = 0;
        double zmin1 = 0;
        double xmax1 = 0;
        double ymax1 = 0;
        double zmax1 = 0;
        String model = null;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 39: {
        jj_consume_token(39);
        attrFilter = Expr(context);
             // The check runs after Expr, so a second attribute filter is fully parsed before it
             // is rejected.
             if(filterHolder.hasAttrFilter()) {
             throw new RuntimeException("cannot have more than one attribute filter!");
         }
        filterHolder.setAttrFilter(attrFilter);
      break;
      }
    case 40: {
      // Iteration filter: a mode name, an alias, and an optional expression whose comparisons all
      // refer to that alias. The alias resolves through typealias to the MainFilterNode type, so
      // an undeclared alias gives a null type.
      FilterNode filterExpr = null;
      jj_consume_token(40);
      jj_consume_token(59);
      modeToken = jj_consume_token(83).image;
      jj_consume_token(64);
      tn = jj_consume_token(83).image;
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 64: {
        jj_consume_token(64);
        filterExpr = StepExpr(context, tn);
        break;
        }
      default:
        jj_la1[60] = jj_gen;
        ;
      }
      jj_consume_token(60);

        if(null != modeToken) {
        type = (String)typealias.get(tn);
        MainFilterNode mainFilter = new MainFilterNode(context, type, filterExpr);
        // Keep and Remove are matched ignoring case, so KEEP is accepted; any other mode throws a
        // RuntimeException.
        if(modeToken.equalsIgnoreCase("Keep")) {
                      filterHolder.addIterKeepFilter(mainFilter);
          } else if(modeToken.equalsIgnoreCase("Remove")) {
                          filterHolder.addIterRemoveFilter(mainFilter);
          } else throw new RuntimeException("wrong filter mode! it must be 'Keep' or 'Remove'");
          }
      break;
      }
    case 41: {
        // Configuration filter: a PLMID and an optional binary value after kind 42 between kinds
        // 59 and 60; without it the CfgFilterNode gets a null binary value.
        PLMID cfgId = null;
        String inBinary = null;
        jj_consume_token(41);
     cfgId = SimplePlmId();
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
      case 42: {
        jj_consume_token(42);
        jj_consume_token(59);
        inBinary = ParserUtil.extractBinaryValue(jj_consume_token(79).image);
        jj_consume_token(60);
        break;
        }
      default:
        jj_la1[61] = jj_gen;
        ;
      }
            filterHolder.addConfigFilter(new CfgFilterNode(context, cfgId, inBinary));
      break;
      }
    case 43: {
       String inBinary = null;
      // Configuration filter without an id: every listed kind is consumed and dropped until a kind
      // 42 group supplies the binary value, which adds a CfgFilterNode with a null id and returns
      // at once. If a kind outside the list comes first, the loop ends and no filter is added.
      jj_consume_token(43);
      // skip the other tokens; the first binary input ends the filter
      label_16:
      while (true) {
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 42:
        case 44:
        case 53:
        case 54:
        case 59:
        case 60:
        case 61:
        case 62:
        case 64:
        case 67:
        case 73:
        case 74:
        case 75:
        case 81:
        case 83: {
          ;
          break;
          }
        default:
          jj_la1[62] = jj_gen;
          break label_16;
        }
        switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
        case 42: {
          jj_consume_token(42);
          jj_consume_token(59);
          inBinary = ParserUtil.extractBinaryValue(jj_consume_token(79).image);
          jj_consume_token(60);
          filterHolder.addConfigFilter(new CfgFilterNode(context, null, inBinary));
          return;
          }
        case 44: {
          jj_consume_token(44);
          break;
          }
        case 53: {
          jj_consume_token(53);
          break;
          }
        case 54: {
          jj_consume_token(54);
          break;
          }
        case 59: {
          jj_consume_token(59);
          break;
          }
        case 60: {
          jj_consume_token(60);
          break;
          }
        case 61: {
          jj_consume_token(61);
          break;
          }
        case 62: {
          jj_consume_token(62);
          break;
          }
        case 64: {
          jj_consume_token(64);
          break;
          }
        case 67: {
          jj_consume_token(67);
          break;
          }
        case 73: {
          jj_consume_token(73);
          break;
          }
        case 74: {
          jj_consume_token(74);
          break;
          }
        case 75: {
          jj_consume_token(75);
          break;
          }
        case 81: {
          jj_consume_token(81);
          break;
          }
        case 83: {
          jj_consume_token(83);
          break;
          }
        default:
          jj_la1[63] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
      }
      break;
      }
    case 47: {
        // Explicit filter: mode, criterion and an id list of the same form as the root ids. Both
        // words are checked, ignoring case, only after the whole filter is read: mode must be Keep
        // or Remove and criterion Physical or Major.
        ArrayList ids = null;
      jj_consume_token(47);
      jj_consume_token(59);
     String mode = jj_consume_token(83).image;
      jj_consume_token(64);
     String criterion = jj_consume_token(83).image;
      jj_consume_token(64);
      jj_consume_token(61);
    ids = ListOfPlmIDs();
      jj_consume_token(62);
      jj_consume_token(60);
    if(!mode.equalsIgnoreCase("Keep") 
                       && !mode.equalsIgnoreCase("Remove")){
                     throw new RuntimeException("wrong filter mode ! it must be 'Keep' or 'Remove'. Current mode : " + mode);
             }
        if(!criterion.equalsIgnoreCase("Physical")
                            && !criterion.equalsIgnoreCase("Major")){
                     throw new RuntimeException("wrong filter criterion ! it must be 'Physical' or 'Major'. Current criterion : " + criterion);
        }
            // ids may mix PLMIDs and unmodifiable lists, as ListOfPlmIDs returns them.
            filterHolder.addExplicitFilter(new ExplicitFilterNode(context, mode, criterion, ids));
      break;
      }
    case 45: {
      // Volume filter: kinds 45 and 46, then six kind 75 values between kinds 59 and 60 in the
      // order xmin, ymin, zmin, xmax, ymax, zmax, then a qualifier. Values are read with
      // Double.parseDouble, and no order between minimum and maximum is checked here.
      jj_consume_token(45);
      jj_consume_token(46);
      jj_consume_token(59);
      token = jj_consume_token(75);
    jj_consume_token(64);
            xmin1 = Double.parseDouble(token.image);
      token = jj_consume_token(75);
    jj_consume_token(64);
            ymin1 = Double.parseDouble(token.image);
      token = jj_consume_token(75);
    jj_consume_token(64);
            zmin1 = Double.parseDouble(token.image);
      token = jj_consume_token(75);
    jj_consume_token(64);
            xmax1 = Double.parseDouble(token.image);
      token = jj_consume_token(75);
    jj_consume_token(64);
            ymax1 = Double.parseDouble(token.image);
      token = jj_consume_token(75);
       zmax1 = Double.parseDouble(token.image);
      jj_consume_token(60);
      model = VolumeFilterQualifier();
       if(filterHolder.hasVolumeFilter()) {
      throw new RuntimeException("cannot have more than one volume filter!");
      }
      filterHolder.setVolumeFilter(new VolumeFilterNode(context, xmin1, ymin1, zmin1, xmax1, ymax1, zmax1, model));
      break;
      }
    default:
      jj_la1[64] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
        }

  /**
   * Maps kinds 48 to 51 to FullyIn, PartlyIn, FullyOut and PartlyOut, the model string
   * VolumeFilterNode receives.
   */
  final public String VolumeFilterQualifier() throws ParseException {
    switch (jj_ntk == -1 ? jj_ntk_f() : jj_ntk) {
    case 48: {
      jj_consume_token(48);
            {if (true) return "FullyIn";}
      break;
      }
    case 49: {
      jj_consume_token(49);
            {if (true) return "PartlyIn";}
      break;
      }
    case 50: {
      jj_consume_token(50);
            {if (true) return "FullyOut";}
      break;
      }
    case 51: {
      jj_consume_token(51);
            {if (true) return "PartlyOut";}
      break;
      }
    default:
      jj_la1[65] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Bounded lookahead for the quality filter loop: scans up to xla tokens from the current token
   * without consuming any. jj_3_1 returns true on a mismatch, so success is its negation;
   * LookaheadSuccess means the budget ran out while every token matched, which also counts as
   * success. jj_save records the attempt for error reporting in every case.
   */
  private boolean jj_2_1(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_1(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(0, xla); }
  }

  /**
   * Same scheme for continuing a PathAttributeName chain, saved in slot 1.
   */
  private boolean jj_2_2(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_2(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(1, xla); }
  }

  /**
   * Same scheme for an OrExpr after a group, saved in slot 2.
   */
  private boolean jj_2_3(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_3(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(2, xla); }
  }

  /**
   * Same scheme for an AndExpr after a group, saved in slot 3.
   */
  private boolean jj_2_4(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_4(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(3, xla); }
  }

  /**
   * The jj_3 methods mirror grammar rules for scanning only: each returns true on a mismatch and
   * false on a match, and a choice saves jj_scanpos and restores it before trying the next
   * alternative. This one matches kind 17.
   */
  private boolean jj_3R_parseSingleQualityFilter_556_6_26() {
    if (jj_scan_token(17)) return true;
    return false;
  }

  /**
   * A single quality expression in either order, checked by its first token only.
   */
  private boolean jj_3R_parseSingleQualityFilter_556_5_23() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_parseSingleQualityFilter_556_6_26()) {
    jj_scanpos = xsp;
    if (jj_3R_parseSingleQualityFilter_566_5_27()) return true;
    }
    return false;
  }

  /**
   * Empty alternative of ExprSecond: matches without scanning, so an ExprSecond scan always
   * matches.
   */
  private boolean jj_3R_ExprSecond_822_17_32() {
    return false;
  }

  private boolean jj_3R_ExprSecond_820_17_31() {
    if (jj_3R_AndExpr_841_9_19()) return true;
    return false;
  }

  /**
   * Kind 73 followed by a StepExpr scan.
   */
  private boolean jj_3R_OrExpr_832_5_18() {
    if (jj_scan_token(73)) return true;
    if (jj_3R_StepExpr_745_9_22()) return true;
    return false;
  }

  /**
   * Kind 65 followed by kind 83, the condition for continuing a path name chain.
   */
  private boolean jj_3_2() {
    if (jj_scan_token(65)) return true;
    if (jj_scan_token(83)) return true;
    return false;
  }

  private boolean jj_3R_ExprSecond_818_17_30() {
    if (jj_3R_OrExpr_832_5_18()) return true;
    return false;
  }

  private boolean jj_3R_parseParenthesizedQualityFilter_539_7_21() {
    if (jj_scan_token(59)) return true;
    return false;
  }

  /**
   * Tries the kind 73 form, then the kind 74 form, then the empty one, which always matches.
   */
  private boolean jj_3R_ExprSecond_817_9_29() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_ExprSecond_818_17_30()) {
    jj_scanpos = xsp;
    if (jj_3R_ExprSecond_820_17_31()) {
    jj_scanpos = xsp;
    if (jj_3R_ExprSecond_822_17_32()) return true;
    }
    }
    return false;
  }

  private boolean jj_3R_parseParenthesizedQualityFilter_537_6_20() {
    if (jj_3R_parseSingleQualityFilter_556_5_23()) return true;
    return false;
  }

  private boolean jj_3R_parseParenthesizedQualityFilter_537_5_17() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_parseParenthesizedQualityFilter_537_6_20()) {
    jj_scanpos = xsp;
    if (jj_3R_parseParenthesizedQualityFilter_539_7_21()) return true;
    }
    return false;
  }

  /**
   * Returns false without scanning, so the scan accepts a comparison without checking its tokens;
   * with the empty ExprSecond alternative, the OrExpr and AndExpr lookaheads depend only on the
   * operator token.
   */
  private boolean jj_3R_AlternativeCmpExpr_762_9_28() {
    return false;
  }

  /**
   * Kind 73 followed by kind 17, 18 or 59.
   */
  private boolean jj_3_1() {
    if (jj_scan_token(73)) return true;
    if (jj_3R_parseParenthesizedQualityFilter_537_5_17()) return true;
    return false;
  }

  private boolean jj_3_4() {
    if (jj_3R_AndExpr_841_9_19()) return true;
    return false;
  }

  private boolean jj_3R_StepExpr_750_9_25() {
    if (jj_3R_AlternativeCmpExpr_762_9_28()) return true;
    if (jj_3R_ExprSecond_817_9_29()) return true;
    return false;
  }

  private boolean jj_3R_parseSingleQualityFilter_566_5_27() {
    if (jj_scan_token(18)) return true;
    return false;
  }

  private boolean jj_3_3() {
    if (jj_3R_OrExpr_832_5_18()) return true;
    return false;
  }

  /**
   * Kind 74 followed by a StepExpr scan.
   */
  private boolean jj_3R_AndExpr_841_9_19() {
    if (jj_scan_token(74)) return true;
    if (jj_3R_StepExpr_745_9_22()) return true;
    return false;
  }

  private boolean jj_3R_StepExpr_746_9_24() {
    if (jj_scan_token(59)) return true;
    return false;
  }

  /**
   * StepExpr scan: kind 59 first, otherwise the comparison branch, which always matches.
   */
  private boolean jj_3R_StepExpr_745_9_22() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_StepExpr_746_9_24()) {
    jj_scanpos = xsp;
    if (jj_3R_StepExpr_750_9_25()) return true;
    }
    return false;
  }

  /** Generated Token Manager. */
  public ExpandQLParserTokenManager token_source;
  /**
   * Character source the token manager reads; null when the parser is built from a token manager,
   * which ReInit(Reader) handles.
   */
  SimpleCharStream jj_input_stream;
  /** Current token. */
  public Token token;
  /** Next token. */
  public Token jj_nt;
  /**
   * Kind of the next token, or -1 when not yet looked up; every consume resets it so the next
   * switch reads it again through jj_ntk_f.
   */
  private int jj_ntk;
  /**
   * Scan cursor and the furthest token a lookahead has reached; used only inside jj_2_ scans.
   */
  private Token jj_scanpos, jj_lastpos;
  /**
   * Remaining lookahead budget of the current scan.
   */
  private int jj_la;
  /**
   * Counts consumed tokens; choice points and lookahead records compare against it to tell whether
   * they belong to the current position.
   */
  private int jj_gen;
  /**
   * For each of the 66 choice points, the jj_gen at which it last took its default path; -1 means
   * never.
   */
  final private int[] jj_la1 = new int[66];
  /**
   * Bit j of jj_la1_0[i], jj_la1_1[i] and jj_la1_2[i] marks kind j, 32 + j and 64 + j as expected
   * at choice point i; only generateParseException reads them.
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
      jj_la1_0 = new int[] {0x0,0x0,0x0,0x0,0x600,0x600,0x0,0x0,0x0,0x1000,0x2000,0x1000,0x2000,0x2000,0x3e00,0x3e00,0x0,0x4000,0x0,0x0,0x0,0x18000,0x0,0x0,0x0,0x60000,0x0,0x0,0x60000,0x0,0x0,0x18000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x180000,0x180000,0xffe00000,0xff800000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,};
   }
   private static void jj_la1_init_1() {
      jj_la1_1 = new int[] {0x0,0x0,0x800000,0x0,0x0,0x0,0xab80,0x0,0xab80,0x0,0x0,0x0,0x0,0x0,0xab80,0xab80,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x20000000,0x3000000,0x8000000,0x0,0x0,0x0,0x0,0x4000000,0x4000000,0x4000000,0x4000000,0x0,0x20000000,0x0,0x0,0x0,0x2860000c,0x8000000,0x0,0x0,0x0,0x1,0x1,0x600000,0x600002,0x0,0x600002,0x0,0x600002,0x0,0xc,0x0,0x0,0x30,0x40,0x0,0x8000000,0x0,0x400,0x78601400,0x78601400,0xab80,0xf0000,};
   }
   private static void jj_la1_init_2() {
      jj_la1_2 = new int[] {0x80000,0x1,0x0,0x1,0x0,0x0,0x400,0x400,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x1,0x0,0x1,0x4,0x4,0xc0000,0xc0000,0x0,0xc0000,0x0,0x400,0x400,0x0,0x2,0x80000,0xc0000,0xc0000,0xc0000,0x2,0x0,0x2,0x1,0x1,0x38800,0x0,0x600,0x0,0x0,0x1f8,0x1f8,0x0,0x0,0x1,0x0,0x1,0x0,0x1,0x0,0x1,0x1,0x0,0x80000,0x80800,0x0,0x1,0x0,0xa0e09,0xa0e09,0x0,0x0,};
   }
  /**
   * One chain of lookahead records per jj_2_ method, replayed when an error is built.
   */
  final private JJCalls[] jj_2_rtns = new JJCalls[4];
  /**
   * True only during jj_rescan_token, making jj_scan_token record the kinds it scans.
   */
  private boolean jj_rescan = false;
  /**
   * Counts successful consumes between clean-ups of stale lookahead records.
   */
  private int jj_gc = 0;

  /** Constructor with InputStream. */
  public ExpandQLParser(java.io.InputStream stream) {
     this(stream, null);
  }
  /** Constructor with InputStream and supplied encoding */
  public ExpandQLParser(java.io.InputStream stream, String encoding) {
    // Each constructor and ReInit sets the same state: a fresh Token as list head before the first
    // input token, jj_ntk unknown, all choice points unmarked and empty lookahead records. An
    // unsupported encoding name becomes a RuntimeException with the original message.
    try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
    token_source = new ExpandQLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 66; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(java.io.InputStream stream) {
     ReInit(stream, null);
  }
  /** Reinitialise. */
  public void ReInit(java.io.InputStream stream, String encoding) {
    // Reuses the existing character stream and token manager, so it needs a parser built from a
    // stream.
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e.getMessage()); }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 66; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Constructor. */
  public ExpandQLParser(java.io.Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new ExpandQLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 66; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(java.io.Reader stream) {
    // Creates the stream and token manager when missing, as after construction from a token
    // manager, where jj_input_stream is null.
    if (jj_input_stream == null) {
       jj_input_stream = new SimpleCharStream(stream, 1, 1);
    } else {
       jj_input_stream.ReInit(stream, 1, 1);
    }
    if (token_source == null) {
       token_source = new ExpandQLParserTokenManager(jj_input_stream);
    }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 66; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Constructor with generated Token Manager. */
  public ExpandQLParser(ExpandQLParserTokenManager tm) {
    // jj_input_stream stays null with this constructor.
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 66; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(ExpandQLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 66; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Advances to the next token, reusing one already fetched by lookahead before asking the token
   * manager. On a kind mismatch the current token is restored and the expected kind is kept in
   * jj_kind so the ParseException names it.
   */
  private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      // On every 101st successful consume, records older than the current position drop their
      // starting token, so passed tokens are no longer held by lookahead records.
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
   * Thrown to end a scan once the lookahead budget is met; returning this from fillInStackTrace
   * skips stack capture for this control-flow throw, and the single instance jj_ls is reused.
   */
  @SuppressWarnings("serial")
private static final class LookaheadSuccess extends java.lang.Error { 
	  @Override
	  public Throwable fillInStackTrace() {
		  return this;
	  }
  }
  static final private LookaheadSuccess jj_ls = new LookaheadSuccess();
  /**
   * Moves the scan cursor one token, fetching from the token manager at the frontier and spending
   * budget only there, so tokens already reached cost nothing. Returns true on a mismatch; a match
   * on the last budgeted token at the frontier throws jj_ls to end the scan early.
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
    // In rescan mode, records the kind at its distance from the current token as part of an
    // expected sequence.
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
    // Consumes one token of any kind, unlike jj_consume_token, and advances jj_gen.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

/** Get the specific Token. */
  final public Token getToken(int index) {
    // Peeks index tokens ahead without consuming: 0 is the current token and 1 the next, fetching
    // as needed.
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Looks up and caches the next kind, fetching the token when lookahead has not already done so.
   */
  private int jj_ntk_f() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Expected token sequences gathered while building one ParseException.
   */
  private java.util.List jj_expentries = new java.util.ArrayList();
  private int[] jj_expentry;
  private int jj_kind = -1;
  /**
   * Kinds seen at successive scan positions during a rescan; positions from 100 on are ignored.
   */
  private int[] jj_lasttokens = new int[100];
  private int jj_endpos;

  /**
   * Extends the current sequence when pos follows the last recorded position; otherwise the
   * sequence so far becomes jj_expentry and is compared with the gathered entries before kind is
   * recorded at pos.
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
      for (java.util.Iterator it = jj_expentries.iterator(); it.hasNext();) {
        int[] oldentry = (int[])(it.next());
        if (oldentry.length == jj_expentry.length) {
          boolean isMatched = true;
          for (int i = 0; i < jj_expentry.length; i++) {
            if (oldentry[i] != jj_expentry[i]) {
              isMatched = false;
              break;
            }
          }
          if (isMatched) {
            jj_expentries.add(jj_expentry);
            break;
          }
        }
      }
      if (pos != 0) jj_lasttokens[(jj_endpos = pos) - 1] = kind;
    }
  }

  /** Generate ParseException. */
  public ParseException generateParseException() {
    // Builds the expected set over 84 kinds from the failed consume's kind plus every choice point
    // marked with the current jj_gen, so only alternatives tried at the failing position are
    // listed. Each kind becomes a one-kind sequence, and replayed lookaheads may add longer ones.
    // The exception carries the current token and tokenImage for its message.
    jj_expentries.clear();
    boolean[] la1tokens = new boolean[84];
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 66; i++) {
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
    for (int i = 0; i < 84; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.add(jj_expentry);
      }
    }
    jj_endpos = 0;
    jj_rescan_token();
    jj_add_error_token(0, 0);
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

  /**
   * Replays each saved lookahead still valid at the failing position, where gen is beyond jj_gen,
   * with jj_rescan on so scanned kinds become expected sequences. LookaheadSuccess is caught per
   * lookahead method, so a replay that succeeds ends only its own chain.
   */
  private void jj_rescan_token() {
    jj_rescan = true;
    for (int i = 0; i < 4; i++) {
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
          }
        }
        p = p.next;
      } while (p != null);
      } catch(LookaheadSuccess ls) { }
    }
    jj_rescan = false;
  }

  /**
   * Reuses the first record in the chain whose gen is not beyond jj_gen, appending one when all
   * are still current. gen = jj_gen + xla - jj_la marks how far the scan reached; example: xla 2
   * and a scan that spent its whole budget, leaving jj_la 0, give jj_gen + 2.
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
   * One lookahead record: the generation it stays valid to, its starting token, its lookahead size
   * and the next record in the chain.
   */
  static final class JJCalls {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }

}
