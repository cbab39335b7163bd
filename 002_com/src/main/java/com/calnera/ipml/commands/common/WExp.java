package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLException;
import com.calnera.search.SearchRefinement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.util.MatrixException;

/**
 * Base of the where-clause tree; isRoot stays true only for nodes never wrapped by a WComplexExp.
 */
public abstract class WExp {

    protected final CommonStatementImpl stmt;
    protected boolean isRoot = true;

    WExp(CommonStatementImpl stmt) {
        this.stmt = stmt;
    }

    public String toMQLWhereClause() throws IPMLException, MatrixException, IOException {
        WExp expression = this;
        if (stmt.explicitInterfaceDependencies()) {
            List<IPMLInterface> requiredInterfaceList = stmt.getRequiredInterfaceList();

            // Process the top-level matching if any
            // Then process at a global level
            expression = expression.makeInterfaceDependenciesExplicitLocally(requiredInterfaceList)
                    .makeInterfaceDependenciesExplicitGlobally(requiredInterfaceList);
        }

        String whereClause = expression._toMQLWhereClause();
        // Any backslash makes the whole clause get an "escape " prefix.
        if (whereClause.indexOf("\\") >= 0) {
            whereClause = "escape " + whereClause;
        }

        return whereClause;
    }

    public abstract void validate() throws MatrixException, IPMLException;

    protected abstract String _toMQLWhereClause() throws MatrixException;

    // The refinements that make the full-text search hold this expression
    public abstract List<SearchRefinement> toRefinement() throws MatrixException;

    // Make the interface dependencies explicit within the subtree
    protected abstract WExp makeInterfaceDependenciesExplicitLocally(List<IPMLInterface> requiredInterfaceList)
            throws IPMLException, MatrixException, IOException;

    // Add a HasInterface condition for each required interface
    protected WExp makeInterfaceDependenciesExplicitGlobally(List<IPMLInterface> requiredInterfaceList)
            throws IPMLException, MatrixException, IOException {
        WExp expression = this;
        for (Iterator it = requiredInterfaceList.iterator(); it.hasNext();) {
            IPMLInterface itf = (IPMLInterface) it.next();

            expression = expression.addHasInterfaceFunction(itf);
        }

        return expression;
    }

    // AND a "HasInterface(itf) == TRUE" condition onto this expression
    protected WExp addHasInterfaceFunction(IPMLInterface itf) throws IPMLException, MatrixException, IOException {
        List arguments = new ArrayList();
        arguments.add(itf);

        IPMLFunction function = stmt.newFunction("HasInterface", null, arguments);
        IPMLLiteral litteralWhere = stmt.newLiteral("TRUE", null, 1);
        // Operator 1 with the "TRUE" literal of type 1 builds the HasInterface equals TRUE
        // condition.
        WExp newExp = new WSimpleExp(stmt, function, 1, litteralWhere, null);

        // Combine the interface condition with the current WExp
        return new WComplexExp(stmt, this, WComplexExp.AND, newExp);
    }
}
