package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ATTRIBUTE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_CONSTANT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MQLEvalNewMapping implements ExpEval {

    private static final XLogger _logger = XLoggerFactory.getXLogger( MQLEvalNewMapping.class  );
    protected static final int MAX_LIST_VALUES = 250;
    protected SimpleDateFormat DEFAULT_DATE_FORMAT = null;

    private static final Pattern isoControlCharPattern = Pattern.compile("([\\u0000-\\u001F\\u007F-\\u009F])");

    MQLEvalNewMapping(){}
    public MQLEvalNewMapping(SimpleDateFormat format){ DEFAULT_DATE_FORMAT = format; }

    
    @Override
    public String value(Context context, String relOp, SimpleAttribute term, Object rhs) {
      String ret = null;
      if(term.getTypeName() == null) throw new NoSuchAliasException(term.getAlias());
      try {
          IPLMDictionaryEntityAdapter type = IPLMDicoServices.PLMType2DicoType(context,term.getTypeName());
          if ( !(type.isUnicorn()) ) return valueOldDico( context,relOp,term,rhs);

          StringBuffer wc = new StringBuffer();
          IPLMDictionaryAttributeAdapter attribute = null; 
          String iExt = term.getExtension();
          if ( (iExt == null)||(iExt.isEmpty())||( !IPLMDicoServices.isUnicornExtension(context,iExt) )) {
        	  attribute = type.getAttribute(context,term.getName());
          } else {
        	  com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryExtensionAdapter iExtT = IPLMDicoServices.PLMType2DicoExtensionType(context,iExt);
        	  attribute = iExtT.getAttribute(context,term.getName());
          }
          String[] selectable = attribute.getM1Selectables(context);
          
          wc.append("(");
          if (rhs instanceof ArrayList){
              appendListClause(relOp,selectable,rhs,wc);
          }else if (((String) rhs).equals("*")){
              appendWildcardClause(relOp,selectable,rhs,wc);
          }else{
              appendBasicClause(context,relOp,attribute,rhs,wc);
          }
          wc.append(")");
          ret = wc.toString();
      } catch ( MatrixException ex ) { _logger.catching(ex); }
      return ret;
    }

    /**
     * Return the WHERE clause value part of this {relational operator, assertion's rhs value}
     * tuple.
     *
     * @return String
     * @throws MatrixException
     */
    public String valueOldDico(Context context, String relOp,SimpleAttribute term,Object rhs) throws MatrixException {

    if(term.getTypeName() == null) throw new NoSuchAliasException(term.getAlias());
        PLMQLSelectableMapping mapping = PLMQLSelectableMapping.lookup(context, term);
        StringBuffer wc = new StringBuffer();
        int pattern = mapping.getPattern();
        String[] selectable = mapping.getSelectables();

        switch(pattern) {

        case -7:
        case 5:
        case 6:
        case 7:
        case 8: // constant attribute
            if (mapping.getSelectables().length > 0 || pattern == 8 ) {
                wc.append("(");
                String[] lSels = mapping.getSelectables();
                if (lSels.length == 0) {
                    lSels = new String[] { constantOperand(context, mapping) };
                }

                if (rhs instanceof ArrayList){
                    // a big "in" list statement
                    appendListClause(relOp,lSels,rhs,wc);
                }else if (((String) rhs).equals("*")){
                    // wildcard
                    appendWildcardClause(relOp,lSels,rhs,wc);
                }else{
                    appendBasicClauseOldDico(context,relOp,mapping,rhs,wc);
                }
                wc.append(")");
            }
            break;

        case -2:
            // matchlist on the PLMID pids
            if (rhs instanceof ArrayList){
                Iterator li = ((ArrayList) rhs).iterator();
                String sel0 = selectable[0];
                int i=0;
                while (li.hasNext()) {
                    if (i%MAX_LIST_VALUES == 0) {
                        if (i != 0)
                            wc.append("' '|' OR ");
                        wc.append(sel0).append(" matchlist '");
                    }else{
                        wc.append("|");
                    }
                    wc.append(((PLMID) li.next()).getPid());
                    i++;
                }

                wc.append("' '|'");
            } else {
                wc.append(selectable[0]).append(" == '").append(((PLMID) rhs).getPid()).append("'");
            }

            break;
        }

        return wc.toString();
    }

    /**
     * Append the WHERE clause part of this {relational operator, assertion's rhs value}
     * tuple for a single value.
     *
     * @throws MatrixException
     */
    protected void appendBasicClause(Context context, String relOp,IPLMDictionaryAttributeAdapter term,Object rhs,StringBuffer wc) throws MatrixException {

      int attT = term.getAttributeType(context);
          String sel0 = term.getM1Selectables(context)[0];
          wc.append(sel0).append(" ").append(relOp).append(" ");
          // attribute types: 4 string, 5 and 10 quoted raw value, 9 date
          if (attT==4){
              wc.append("const'").append(escapeCharForWhereClause(rhs.toString())).append("'");
          }else if (attT == 10 || attT == 5) {
              wc.append("'").append(escapeCharForWhereClause(rhs.toString())).append("'");
          }else if (attT == 9) {
              wc.append("const'");
              long  rhsL = Long.parseLong( (String) rhs );
              wc.append(DEFAULT_DATE_FORMAT.format(new Date(rhsL*1000L)));
              wc.append("'");
          }else{
              wc.append("'").append(escapeCharForWhereClause(rhs.toString())).append("'");
          }

    }

    private static String escapeCharForWhereClause(String inputVal) {
        String result = inputVal.replace("\\", "\\\\");  // escape backslash
        result = result.replace("'", "\\'");  // escape single quote
        result = isoControlCharPattern.matcher(result).replaceAll("\\\\$1");
        return result;
    }

    /**
     * Append the WHERE clause part of this {relational operator, assertion's rhs value}
     * tuple for a single value, using the old dictionary mapping.
     */
    protected void appendBasicClauseOldDico(Context context, String relOp,PLMQLSelectableMapping mapping,Object rhs,StringBuffer wc) {

      Mapping_VPLM_ATTRIBUTE mapping_VPLM_ATTRIBUTE = (Mapping_VPLM_ATTRIBUTE)mapping.getMapping();
      String attT = mapping_VPLM_ATTRIBUTE.getVplmSimple(context).getAttributeType(context);
      if(mapping_VPLM_ATTRIBUTE.getPattern(context) == 8) {
          wc.append(constantOperand(context, mapping));
      } /* end if constant */
      else {
          wc.append(mapping.getSelectables()[0]);
      }

      wc.append(" ").append(relOp).append(" ");

      if ("String".equals(attT)) {
          wc.append("const'").append(escapeCharForWhereClause(rhs.toString())).append("'");
      }else if ("Clob".equals(attT) || "Binary".equals(attT)) {
          wc.append("'").append(escapeCharForWhereClause(rhs.toString())).append("'");
      }else if ("Date".equals(attT)) {
          wc.append("const'");
          long  rhsL = Long.parseLong( (String) rhs );
          wc.append(DEFAULT_DATE_FORMAT.format(new Date(rhsL*1000L)));
          wc.append("'");
      }else{
          wc.append("'").append(escapeCharForWhereClause(rhs.toString())).append("'");
      }

    }

    private static String constantOperand(Context context, PLMQLSelectableMapping mapping) {
        Mapping_VPLM_ATTRIBUTE lMapping = (Mapping_VPLM_ATTRIBUTE) mapping.getMapping();
        String attT = lMapping.getVplmSimple(context).getAttributeType(context);
        String lConst = ((Mapping_VPLM_SIMPLE_CONSTANT) lMapping).getConstantValue(context);
        if ("String".equals(attT) || "Clob".equals(attT) || "Binary".equals(attT) || "Date".equals(attT)) {
            return "'" + lConst + "'";
        }
        return lConst;
    }

    protected void appendWildcardClause(String relOp, String[] selectable, Object rhs, StringBuffer wc) {
        if (relOp.equals("~~")){
            wc.append(" TRUE ");
        }else if (relOp.equals("!~~")){
            wc.append(" FALSE ");
        }else {
            String sel0 = selectable[0];
            wc.append(sel0).append(" ").append(relOp).append(" '\\*'");
        }

    }

    protected void appendListClause(String relOp, String[] selectable, Object rhs, StringBuffer wc) {
        Iterator li = ((ArrayList) rhs).iterator();
        String sel0 = selectable[0];
        int i=0;
        while (li.hasNext()) {
            if (i%MAX_LIST_VALUES == 0) {
                if (i != 0)
                    wc.append("' '|' OR ");
                wc.append(sel0).append(" matchlist '");
            }else{
                wc.append("|");
            }
            wc.append(escapeCharForWhereClause((String)li.next()));
            i++;
        }
        wc.append("' '|'");

    }

}
