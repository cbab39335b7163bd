/*
 * Base for named functions used as selectables. It holds the argument list given at construction,
 * hands out copies of it, and prints itself as Function{name(arg,...)}.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.util.MatrixException;

public abstract class IPMLFunction extends IPMLSelectable {

    /**
     * Kept as passed in; getArguments wraps it in a new ArrayList, so adding to or removing from
     * the returned list leaves this one unchanged.
     */
    private final List args;

    IPMLFunction(CommonStatementImpl stmt, String ipmlName, String alias, List args) {
        super(stmt, ipmlName, alias);
        this.args = args;
    }

    public List getArguments() {
        return new ArrayList(args);
    }

    public void accept(IPMLObjectVisitor visitor) throws MatrixException, IPMLException, IOException {
        visitor.visit_IPMLFunction(this);
    }

    public String toString() {
        // Example: name Count with two arguments printing as a and b gives Function{Count(a,b)};
        // with no arguments it gives Function{Count()}.
        StringBuffer result = new StringBuffer("Function{" + ipmlName + "(");
        for (Iterator iter = args.iterator(); iter.hasNext();) {
            result.append(iter.next());
            if (iter.hasNext())
                result.append(',');
        }
        result.append(")}");
        return result.toString();
    }

}
