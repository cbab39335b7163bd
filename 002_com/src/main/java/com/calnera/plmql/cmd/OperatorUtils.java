/*
 * Maps each comparison operator token to its logical negation, so a condition can be inverted by
 * swapping its operator. The symbolic form and the word forms in lowercase and uppercase are
 * listed separately, and every entry has a matching reverse entry. The table is filled once in the
 * static initializer and is only read afterwards. Lookup is exact and case-sensitive, so a
 * mixed-case token such as "Eq" finds nothing.
 */
package com.calnera.plmql.cmd;

import java.util.HashMap;
import java.util.Map;

public class OperatorUtils {
    private static final Map<String, String> _negationMap = new HashMap<>();


    static {
        _negationMap.put("==", "!=");
        _negationMap.put("eq", "neq");
        _negationMap.put("EQ", "NEQ");
        _negationMap.put("!=", "==");
        _negationMap.put("neq", "eq");
        _negationMap.put("NEQ", "EQ");
        _negationMap.put("~~", "!~~");
        _negationMap.put("smatch", "nsmatch");
        _negationMap.put("SMATCH", "NSMATCH");
        _negationMap.put("!~~", "~~");
        _negationMap.put("nsmatch", "smatch");
        _negationMap.put("NSMATCH", "SMATCH");
        // Negation gives the complement, not the mirror: "not greater than" is "<=", so ">" maps
        // to "<=" rather than "<".
        _negationMap.put(">", "<=");
        _negationMap.put("gt", "le");
        _negationMap.put("GT", "LE");
        _negationMap.put("<=", ">");
        _negationMap.put("le", "gt");
        _negationMap.put("LE", "GT");
        _negationMap.put("<", ">=");
        _negationMap.put("lt", "ge");
        _negationMap.put("LT", "GE");
        _negationMap.put(">=", "<");
        _negationMap.put("ge", "lt");
        _negationMap.put("GE", "LT");
        _negationMap.put("~=", "!~=");
        _negationMap.put("match", "nmatch");
        _negationMap.put("MATCH", "NMATCH");
        _negationMap.put("!~=", "~=");
        _negationMap.put("nmatch", "match");
        _negationMap.put("NMATCH", "MATCH");
        // The long match operators have only lowercase entries, so "MATCHLONG" has no negation
        // here.
        _negationMap.put("matchlong", "nmatchlong");
        _negationMap.put("nmatchlong", "matchlong");
        _negationMap.put("smatchlong", "nsmatchlong");
        _negationMap.put("nsmatchlong", "smatchlong");
    }

    /**
     * Returns null for any token not in the table, so callers must handle unsupported operators
     * themselves.
     */
    public static String getNegation(String operator) {
        return _negationMap.get(operator);
    }
}
