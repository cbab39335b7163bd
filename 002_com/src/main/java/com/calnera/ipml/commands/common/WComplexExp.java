/*
 * Builds the binary node of a where-expression tree that joins two sub-expressions with AND or OR.
 * The node renders as an MQL where clause with each side in parentheses, as a list of full-text
 * refinements, or as a new tree in which each side has its interface dependencies made explicit.
 * Validation recurses into both sides. The sides lose their root flag on construction, and build
 * avoids making a node when a side is missing.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLException;
import com.calnera.search.SearchRefinement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;

public class WComplexExp extends WExp {

    /**
     * Operator codes; the where clause writes OR for any value other than AND.
     */
    public static final int AND = 1;
    public static final int OR = 2;

    /* Private data */
    private final WExp left;
    private final WExp right;
    private final int op;

    /* Constructor */
    public WComplexExp(CommonStatementImpl stmt, WExp left, int operator, WExp right) {
        super(stmt);
        this.left = left;
        this.op = operator;
        this.right = right;

        // Both sides stop being roots once they are nested in this node.
        right.isRoot = false;
        left.isRoot = false;
    }

    public WExp getLeftSubNodes() {
        return left;
    }

    public WExp getRightSubNodes() {
        return right;
    }

    public int getOperator() {
        return op;
    }

    public static WExp build(CommonStatementImpl stmt, WExp left, int operator, WExp right) {
        // A null side yields the other side unchanged, and null when both are null, so callers can
        // fold optional conditions without null checks.
        if (left == null || right == null) {
            if (left != null) {
                return left;
            }

            return right;
        }

        return new WComplexExp(stmt, left, operator, right);
    }

    protected String _toMQLWhereClause() throws MatrixException {
        StringBuffer buffer = new StringBuffer();
        // e.g. left "a == 1" and right "b == 2" with AND give " ( a == 1 ) AND ( b == 2 ) ".
        buffer.append(" ( ").append(left._toMQLWhereClause()).append(" ) ");
        buffer.append((op == WComplexExp.AND) ? "AND" : "OR");
        buffer.append(" ( ").append(right._toMQLWhereClause()).append(" ) ");

        return buffer.toString();
    }

    /**
     * The full-text search keeps the hits that match all its refinements, so an AND joins the
     * refinements of both sides; an OR cannot be written that way and is refused.
     */
    public List<SearchRefinement> toRefinement() throws MatrixException {
        if (op != WComplexExp.AND) {
            throw new MatrixException("OR not supported by full-text search");
        }
        // The left side's refinements come first, followed by the right side's.
        List<SearchRefinement> refinements = new ArrayList<SearchRefinement>(left.toRefinement());
        refinements.addAll(right.toRefinement());
        return refinements;
    }

    public WExp makeInterfaceDependenciesExplicitLocally(List<IPMLInterface> requiredInterfaceList)
            throws IPMLException, MatrixException, IOException {
        // Returns a new node built from the rewritten sides with the same operator, leaving this
        // node unchanged.
        return new WComplexExp(stmt, left.makeInterfaceDependenciesExplicitLocally(requiredInterfaceList), op,
                right.makeInterfaceDependenciesExplicitLocally(requiredInterfaceList));
    }

    public void validate() throws MatrixException, IPMLException {
        // The left side is validated first, so its error is the one reported when both sides are
        // invalid.
        left.validate();
        right.validate();
    }
}
