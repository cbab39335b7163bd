/*
 * Combines a type test on a base type with an optional further condition, as in
 * Mainfiltertype[Part] AND Part.Id=='foo'. The left child is a TypeNode with "~~" on the type, and
 * the right child holds the extra condition. value(FilterEval) evaluates the two as a three-valued
 * AND, while value(ExpEval) emits a where clause using the M1 type resolved at construction.
 * getNegation wraps this node in MainFilterNodeNegation, which reads its right child and
 * _m1BaseType directly.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.filter.FilterException;
import com.calnera.plmql.cmd.filter.node.TypeNode;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import matrix.db.Context;
import matrix.util.MatrixException;

/*
   This class represents a Sourcing-like filter:
   For example:
   Mainfiltertype[Part] AND Part.Id=='foo'
*/
public class MainFilterNode extends MainFilterNodeBase {

    private String _baseType;

    /**
     * M1 type mapped from the PLM base type; the negation class reads it too, so it has package
     * visibility.
     */
    String _m1BaseType;

    private boolean isRelationshipFilter = false;

    protected MainFilterNode(Context context, FilterNode left, FilterNode right) {
	super(context);
	this.left = left;
	this.right = right;
    }

    public MainFilterNode(Context context, String type, FilterNode right) throws MatrixException {
       super(context);
       this._baseType = type;
       _m1BaseType = IPLMDicoServices.PLMType2M1Type(context, type);
       // Decides, together with the M1 type, whether value(ExpEval) may drop the type test.
       isRelationshipFilter = IPLMDicoServices.isPLMTypeMappedOnRel( context, type);
       this.left = new TypeNode(context, "~~", type);
       this.right = right;
    }

    FilterNode left, right;

    @Override
    public boolean isRelationshipFilter() { return isRelationshipFilter; }

    @Override
    public int value(FilterEval eval) throws FilterException {
	// Results are 1 for a match, 0 for no match or -1; a -1 from the left is returned at once, so
	// the right side is then not evaluated.
	int l = this.left.value(eval);
	if (-1 == l)
	    return -1;
	int r = this.right.value(eval);
	if (-1 == r)
	    return -1;
	
	// on a hit, decrement the hit counter

	if (1 == l)
	    this.left.hits--;
	if (1 == r)
	    this.right.hits--;
	// min acts as AND: l=1 and r=0 give 0, and only left.hits is decremented.
	return Math.min(l, r);
    }

    @Override
    public String value(ExpEval eval) throws FilterException {
	StringBuffer buf = new StringBuffer();
        boolean onInstance = false;

        // For relationships mapped on a PLMInstance M1 type no kindof test is emitted: only the
        // right condition, or an always-true clause when there is none.
        if ( isRelationshipFilter() && ( _m1BaseType.contains("PLMInstance") ) ) onInstance=true;

        if ( onInstance ) {

            if ( right != null ) {
                buf.append("(").append(right.value(eval)).append(")");
            } else {
                // This is a non-hplm mapped instance:
                // don't know what to add to the query ...
                buf.append("(TRUE==TRUE)");
            }

        } else {

             buf.append("(");
             if ( right != null ) buf.append("(");
             // With M1 type T and right clause C, the result is ((type.kindof[T]==TRUE) AND C);
             // without a right clause it is (type.kindof[T]==TRUE).
             buf.append("type.kindof[").append(_m1BaseType).append("]==TRUE");
             if ( right != null )  buf.append(") AND ").append(right.value(eval));
             buf.append(")");

        }

	return buf.toString();
    }

    @Override
    public MainFilterNodeBase getNegation() {
	return new MainFilterNodeNegation(context, this);
    }

    @Override
    public String getBaseType() {
       return this._baseType;
    }

}
