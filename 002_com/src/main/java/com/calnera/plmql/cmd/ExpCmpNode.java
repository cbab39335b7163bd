/*
 * A single comparison in a where-clause tree: an operator applied to an attribute and a value,
 * where the attribute is either a SimpleAttribute or a QueryAttribute, the latter with an optional
 * second value. Each value overload first applies any pending case-insensitive rewrite of the
 * operator, then passes the operands to its evaluator, which builds the text. validate rejects
 * like, not-like and list conditions whose pattern is made only of wildcards. It checks both the
 * plain and the converted operator spellings, so it works before or after the rewrite.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.query.QueryAttribute;
import com.calnera.plmql.cmd.query.QueryExpEval;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ExpCmpNode extends ExpNode
{
    /**
     * Not fixed: processCasesensitivity may replace it with its case-insensitive spelling.
     */
    String op;
    SimpleAttribute left;
    /**
     * Set only by the QueryAttribute constructors. When it is null, left is used instead and case
     * conversion never applies.
     */
    QueryAttribute qLeft;

    Object right;
    /**
     * Second operand, passed only to the QueryExpEval; it is null for the two-operand
     * constructors.
     */
    Object val2;

    boolean operatorToBeConvertedToCaseInsensitive = false;
    /**
     * Forwarded to QueryExpEval.value once setInMemAttr has been called; nothing here resets it.
     */
    boolean inmemAttr = false;

    /**
     * Matches strings made only of * and ? characters, such as "*" or "?*?", but not "a*" and not
     * the empty string.
     */
    private final static Pattern wildcardsOnlyPattern = Pattern.compile("[*?]+");

    public ExpCmpNode(Context c, String op, SimpleAttribute left, Object right)
    {
        super(c);
        this.op = op;
        this.left = left;
        this.right = right;
        this.val2 = null;
    }

    public ExpCmpNode(Context c, String op, QueryAttribute left, Object right)
    {
        super(c);
        this.op = op;
        this.qLeft = left;
        this.right = right;
        this.val2 = null;
    }

    public ExpCmpNode(Context c, String op, QueryAttribute left, Object right, Object val2)
    {
        super(c);
        this.op = op;
        this.qLeft = left;
        this.right = right;
        this.val2 = val2;
    }

    public String value(ExpEval eval) throws MatrixException
    {
        processCasesensitivity();
        return eval.value(context, op, left, right);
    }

    @Override
    public String value(QueryExpEval eval) throws Exception {
        processCasesensitivity();
        return eval.value(op, qLeft, right, val2, inmemAttr) ;
    }

    public void setInMemAttr(){
        this.inmemAttr = true;
    }

    /**
     * Requests that a case-sensitive operator on a string attribute condition
     * be converted to its case-insensitive form.
     */
    public void setCaseInsensitive(){
        this.operatorToBeConvertedToCaseInsensitive = true;
    }

    /**
     * Runs at most once per request, because the flag is cleared at the end whether or not op
     * changed, so a later value() call keeps the rewritten operator. Example: == on a qLeft whose
     * first selectable type is 1 becomes ~~, and matchlist becomes smatchlist, while operators
     * such as < stay unchanged.
     */
    private void processCasesensitivity() {
        if (operatorToBeConvertedToCaseInsensitive) {

            boolean bcIsCaseInsensitive = false;
            // the PLMID slot cannot be tested as a string, so it is excluded
            if (qLeft != null && !qLeft.getName().equals("PLMID")) {
                short[] attribSelect = qLeft.getAttributeSelectablesTypes();
                if (null != attribSelect && attribSelect.length > 0) {
                    // only string and PLMID list selectables are converted
                    bcIsCaseInsensitive = 1 == attribSelect[0] || 6 == attribSelect[0];
                }
            }

            if (bcIsCaseInsensitive) {
                if ("~=".equals(op)) {
                    op = "~~";
                } else if ("!~=".equals(op)) {
                    op = "!~~";
                } else if ("==".equals(op)) {
                    op = "~~";
                } else if ("!=".equals(op)) {
                    op = "!~~";
                } else if ("matchlist".equals(op)) {
                    op = "smatchlist";
                }
            }
            // Cleared even when nothing was converted, for example for a SimpleAttribute left side
            // or for PLMID.
            operatorToBeConvertedToCaseInsensitive = false;
        }
    }

    public void validate() throws MatrixException
    {
        /* Conditions whose value is made of wildcards only are rejected
         * for the LIKE, NOT_LIKE and IN operators.
         */
        if ("~=".equals(op) ||
            "~~".equals(op))
        {
            if (right instanceof String)
            {
                // The whole string must match, so 'ab*' passes while '**' throws.
                if (wildcardsOnlyPattern.matcher((String) right).matches())
                {
                    throw new WhereClauseException(
                        1, 
                        "Unsupported condition: "+
                        ((qLeft != null) ? qLeft.getName() : left.getName())+
                        " LIKE '"+right+"'");
                }
            }
        }
        else
            if ("!~=".equals(op) ||
                "!~~".equals(op))
        {
            if (right instanceof String)
            {
                if (wildcardsOnlyPattern.matcher((String) right).matches())
                {
                    throw new WhereClauseException(
                        1, 
                        "Unsupported condition: "+
                        ((qLeft != null) ? qLeft.getName() : left.getName())+
                        " NOT_LIKE '"+right+"'");
                }
            }
        }
        else
            if ("matchlist".equals(op) ||
                "smatchlist".equals(op))
        {
            if (right instanceof List)
            {
                List list = (List) right;
                // One wildcard-only element rejects the entire list.
                for (Object o : list)
                {
                    if (o instanceof String)
                    {
                        if (wildcardsOnlyPattern.matcher((String) o).matches())
                        {
                            StringBuffer sb = new StringBuffer();
                            sb.append("[");
                            for (Iterator i = ((List) right).iterator();
                                i.hasNext(); )
                            {
                                sb.append("'").append((String) i.next()).append("',");
                            }
                            // Drops the trailing comma. The list holds at least the matching
                            // element, so there is always one to drop. Example: ['*','x'] is
                            // printed as ['*','x'].
                            sb.setLength(sb.length()-1);
                            sb.append("]");

                            throw new WhereClauseException(
                                1, 
                                "Unsupported condition: "+
                                ((qLeft != null) ? qLeft.getName() : left.getName())+
                                " IN "+sb);
                        }
                    }
                }
            }
        }
    }

    public String getOp(){
        return op;
    }

    public QueryAttribute getQueryAttribute(){
        return qLeft;
    }


    public Object getRight(){
        return right;
    }

}
