/*
 * Represents one comparison condition: a left operand, an operator code, and either one right
 * operand or a list of them. It turns that condition into an M1 where-clause string, into
 * full-text search refinements, or into a validation error. Both _toMQLWhereClause and validate
 * first reduce the operand types to one effective type with getEffectiveType, and they reject the
 * condition when that yields 0. The effective type then picks the M1 operator through
 * getM1Operator, which also checks the explicit case flag and the session's server case
 * sensitivity. Long string literals switch pattern operators to their match-long forms, and list
 * operands are split between a chunked matchlist and OR-ed single comparisons.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.util.ParserUtils;
import com.calnera.search.SearchRefinement;
import com.calnera.search.TaxonomyRefinement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import matrix.util.MatrixException;

/**
 * Simple Expression
 */

public class WSimpleExp extends WExp {
	
	/**
	 * Operators
	 */	
	public static final int EQUALS = 1;
	public static final int NEQUALS = 2;
	public static final int GT = 3;
	public static final int GE = 4;
	public static final int LT = 5;
	public static final int LE = 6;
	public static final int LIKE = 7;
	public static final int NOT_LIKE = 8;
	/**
	 * IN and CONTAINS_ONEOF both map to the matchlist operators in getM1Operator, and to equality
	 * in toRefinement.
	 */
	public static final int IN = 9;
	public static final int CONTAINS_ONEOF = 10;
	
	/**
	 * Caps how many values go into one matchlist string; any further values start a new OR-ed
	 * matchlist clause.
	 */
	private static final int MAX_VALUES_IN_MATCHLIST = 256;
	/**
	 * String literals longer than this many characters count as long strings; see isLongString.
	 */
	private static final int MAX_STANDARD_STRING_SIZE = 254;
	
	/**
	 * Matches values made only of '*' and '?', which validateElem rejects for the pattern and list
	 * operators.
	 */
	private static final Pattern wildcardsOnlyPattern = Pattern.compile("[*?]+");
	
	private final IPMLSelectable left;
	private final IPMLSelectable right;
	private final int op;
	/**
	 * Exactly one of right and rightList is set, depending on the constructor, and the other stays
	 * null; the where-clause and validate code branch on whether right is null.
	 */
	private final List<IPMLSelectable> rightList;
	/**
	 * Nullable: TRUE forces case-sensitive matching, FALSE forces case-insensitive matching, and
	 * null defers to the server setting.
	 */
	private final Boolean cs;

	public WSimpleExp(CommonStatementImpl stmt, IPMLSelectable left, int op, IPMLSelectable right, Boolean cs) {
		super(stmt);
		this.left = left;
		this.op = op;
		this.right = right;
		this.rightList = null;
		this.cs = cs;
	}

	public WSimpleExp(CommonStatementImpl stmt, IPMLSelectable left, int op, List<IPMLSelectable> rightList, Boolean cs) throws MatrixException {
		super(stmt);
		this.left = left;
		this.op = op;
		this.right = null;
		this.rightList = rightList;
		this.cs = cs;
	}

	/**
	 * @return left operand
	 */
	public IPMLSelectable getLeftOperand() {
		return left;
	}

	/**
	 * @return right operand
	 */
	public List<IPMLSelectable> getRightOperand() {
		// Returns the list field itself when it is present; a single right operand is wrapped in a
		// new one-element list, so callers always get a list.
		List<IPMLSelectable> z = this.rightList;
		if(null == z) {
			z = new ArrayList<IPMLSelectable>();
			z.add(right);
		}
		return z;
	}

	/**
	 * @return operator
	 */
	public int getOperator() {
		return op;
	}

	/**
	 * @return case sensitivity
	 */
	public Boolean getCaseSensitivity() {
		return cs;
	}

	protected String _toMQLWhereClause() throws MatrixException {
		StringBuffer sb = new StringBuffer();
		if(right != null) {
			int type = getEffectiveType(left.getType(), right.getType());
			if(type == 0)
				throw new MatrixException("Operands have incompatible type in " + left + " " + opToString(op) + " " + right);
			String leftOperand = left.getM1Selectable(1, type);
			String rightOperand = right.getM1Selectable(1, type);
			String operator = getM1Operator(type, isLongString(type, right));
			// A LIKE against the lone wildcard matches everything, so the clause collapses to the
			// constant TRUE, or to FALSE for NOT_LIKE.
			if("'*'".equals(rightOperand) && (op == LIKE || op == NOT_LIKE )) {
				sb.append(op == LIKE ? "TRUE" : "FALSE");
			}
			else if(left instanceof IPMLHasInterfaceFunction && "FALSE".equals(rightOperand)) {
				sb.append("not(").append(leftOperand).append(operator).append(" TRUE").append(")");
			}
			else {
				sb.append(leftOperand).append(" ").append(operator).append(" ").append(rightOperand);
			}
		}
		else {
			// Folds every list element into the left type; a single incompatible element makes the
			// whole result 0.
			int type = left.getType();
			for(IPMLSelectable elem : rightList)
				type = getEffectiveType(type, elem.getType());
			if(type == 0)
				throw new MatrixException("Operands have incompatible type in " + left + " " + opToString(op) + rightList);
			String leftOperand = left.getM1Selectable(1, type);
			List<String> longStringValues = new ArrayList<String>();
			List<String> smallValues = new ArrayList<String>();
			//we split match list to small strings and long string
			//because long string cannot be used in matchlist
			for(IPMLSelectable elem : rightList) {
				// String values of at most 254 characters go into the list named longStringValues,
				// escaped for quote and comma because comma separates matchlist entries.
				// Non-string values and longer strings go to smallValues and become separate
				// comparisons.
				if(isString(type) && !isLongString(type, elem)) {
					String v = elem.getIPMLName();
					v = ParserUtils.escape(v, new char[]{'\'',','}, true);
					longStringValues.add(v);
				}
				else {
					smallValues.add(elem.getM1Selectable(1, type));
				}
					
			}
			if(longStringValues.size() > 0) {
				String operator = getM1Operator(type, false);
				sb.append(leftOperand).append(" ").append(operator).append(" '");
				int i = 0;
				// Every 256th value closes the current list and opens another; for example, 300
				// values give left matchlist 'v1,...,v256' ',' OR left matchlist 'v257,...,v300'
				// ','.
				for(String value : longStringValues) {
					if(i > 0) {
						if(i % MAX_VALUES_IN_MATCHLIST != 0)
							sb.append(",");
						else
							sb.append("' ',' OR ").append(leftOperand).append(" ").append(operator).append(" '");
					}
					sb.append(value);
					i++;
				}
				sb.append("' ','");
			}
			if(smallValues.size() > 0) { 
				for(String value : smallValues) {
					String operator;
					// For string types, each remaining value is compared with the LIKE family in
					// its long form, so a case-insensitive comparison becomes smatchlong; other
					// types use equality.
					boolean isLike = type == 4 || type == 10
							|| type == 5;
					if(isLike)
						operator = getM1Operator(LIKE, type, cs, true);
					else
						operator = getM1Operator(EQUALS, type, cs, false);
					// Prefixes OR only when something was already written, so a list holding only
					// these values starts without a leading OR.
					if(sb.length() > 0)
						sb.append(" OR ");
					sb.append(leftOperand).append(" ").append(operator).append(" ").append(value);
				}
			}
		}
		return sb.toString();
	}
	
	private String getM1Operator(int type, boolean isLongString) throws MatrixException {
		return getM1Operator(op, type, cs, isLongString);
	}
	
	/**
	 * @param operCode operator code
	 * @param type effective operand type
	 * @param cs case sensitivity
	 * @param isLongString whether the operand is a long string literal
	 * @return M1 operator
	 */
	private String getM1Operator(int operCode, int type, Boolean cs, boolean isLongString) throws MatrixException {
		String operator;
		// Only types 4 and 10 can be case-insensitive. For example, cs null on a server that is
		// not case sensitive gives ~~ for EQUALS, while cs null on a case-sensitive server gives
		// ==.
		boolean caseInsensitive = (type == 4 || type == 10)
								&& cs != Boolean.TRUE
								&& (cs == Boolean.FALSE || !stmt.getIPMLSession().isServerCaseSensitive());
		switch(operCode) {
			case EQUALS:
				operator = caseInsensitive ? "~~" : "==";
				break;
			case NEQUALS:
				operator = caseInsensitive ? "!~~" : "!=";
				break;
			case GT:
				operator = ">";
				break;
			case GE:
				operator = ">=";
				break;
			case LT:
				operator = "<";
				break;
			case LE:
				operator = "<=";
				break;
			case LIKE:
				operator = caseInsensitive ? "~~" : "~=";
				break;
			case NOT_LIKE:
				operator = caseInsensitive ? "!~~" : "!~=";
				break;
			case IN:
				operator = caseInsensitive ? "smatchlist" : "matchlist";
				break;
			case CONTAINS_ONEOF:
				operator = caseInsensitive ? "smatchlist" : "matchlist";
				break;
			default:
				throw new MatrixException("unexpected operator " + operCode);
		}
		// Only the four pattern operators are remapped; ==, !=, the ordering operators and the
		// matchlist operators are kept as they are.
		if(isLongString) {
			//long literals use the match-long operators
			if("~=".equals(operator)) operator = "matchlong";
			else
			if("~~".equals(operator)) operator = "smatchlong";
			else
			if("!~=".equals(operator)) operator = "nmatchlong";
			else
			if("!~~".equals(operator)) operator = "nsmatchlong";
		}
		return operator;
	}
	
	boolean isString(int type) {
		return type == 4 || type == 10 || type == 5;
	}
	
	boolean isLongString(int type, IPMLSelectable v) {
		// Only literals are measured, so a non-literal selectable is never treated as long.
		if(isString(type) && v instanceof IPMLLiteral) {
			String s = v.getIPMLName();
			return s.length() > MAX_STANDARD_STRING_SIZE;
		}
		return false;
	}
	
	/**
	 * 
	 * @param type1
	 * @param type2
	 * @return int
	 */
	private int getEffectiveType(int type1, int type2) {
		//list of string = string
		if(type1 == 10)
			type1 = 4;
		if(type2 == 10)
			type2 = 4;

		// After 10 is folded into 4, equal codes are returned unchanged, so a pair of 0s still
		// yields 0. For example, 10 with 4 gives 4; 4 with 2 gives 4, because a 4 on either side
		// wins; and 2 with 3 gives 3.
		if(type1 == type2)
			return type1;
					
		if(type1 == 0 || type2 == 0)
			return 0;
		
		if(type1 == 4 || type2 == 4)
			return 4;
		
		//int <-> real
		if(type1 == 2 && type2 == 3 ||
			type1 == 3 && type2 == 2) {
			return 3;
		}

		//int <-> date
		if(type1 == 2 && type2 == 9 ||
			type1 == 9 && type2 == 2) {
			return 9;
		}
		
		// Any other mixed pair, such as 3 with 9, is incompatible.
		return 0;
	}

	/**
	 * Gives a readable operator spelling, used only in error messages.
	 */
	private static String opToString(int op) {
		switch(op) {
		case EQUALS:
			return "=";			
		case NEQUALS:
			return "!=";			
		case GT:
			return ">";			
		case GE:
			return ">=";			
		case LT:
			return "<";			
		case LE:
			return "<=";			
		case LIKE:
			return "LIKE";			
		case NOT_LIKE:
			return "NOT_LIKE";			
		case IN:
			return "IN";
		case CONTAINS_ONEOF:
			return "CONTAINS_ONEOF";
		default:
			return "unknown_op(" + op + ")";
		}
	}

	/**
	 * Full-text search refinements of this condition: SearchFullText(words) = TRUE gives a
	 * full-text refinement of the words, HasTaxon(taxonomy, taxon) = TRUE a taxonomy refinement,
	 * and any other operand compared with one literal a refinement on its M1 selectable. A negated
	 * function, NOT_LIKE, several values or a value that is no literal cannot be refined on.
	 */
	public List<SearchRefinement> toRefinement() throws MatrixException {
		List<IPMLSelectable> values = getRightOperand();
		// Only a single literal value, with an operator other than NOT_LIKE, can be turned into a
		// refinement.
		if(values.size() != 1 || !(values.get(0) instanceof IPMLLiteral) || op == NOT_LIKE)
			throw new MatrixException("Condition not supported by full-text search: " + left + " " + opToString(op) + " " + values);
		String value = values.get(0).getIPMLName();
		List<SearchRefinement> refinements = new ArrayList<SearchRefinement>();
		if(left instanceof IPMLSearchFullTextFunction || left instanceof IPMLHasTaxonFunction) {
			List args = ((IPMLFunction)left).getArguments();
			// Accepts both = TRUE and != FALSE as the positive form of the function test.
			boolean isTrue = (op == EQUALS && "TRUE".equalsIgnoreCase(value)) || (op == NEQUALS && "FALSE".equalsIgnoreCase(value));
			if(!isTrue || args.isEmpty() || (left instanceof IPMLHasTaxonFunction && args.size() != 2))
				throw new MatrixException("Condition not supported by full-text search: " + left + " " + opToString(op) + " " + value);
			if(left instanceof IPMLHasTaxonFunction) {
				// HasTaxon needs exactly two arguments, taken as the taxonomy name and then the
				// taxon name.
				refinements.add(new TaxonomyRefinement(((IPMLObject)args.get(0)).getIPMLName(), ((IPMLObject)args.get(1)).getIPMLName()));
			}
			else {
				StringBuffer words = new StringBuffer();
				for(Object arg : args)
					words.append(words.length() > 0 ? " " : "").append(((IPMLObject)arg).getIPMLName());
				refinements.add(new SearchRefinement(words.toString()));
			}
		}
		else {
			// Indexed by operator code, with slot 0 unused: LIKE maps to ~~, while IN and
			// CONTAINS_ONEOF map to ==. NOT_LIKE was already rejected above.
			String[] ftsOperators = {null, "==", "!=", ">", ">=", "<", "<=", "~~", null, "==", "=="};
			refinements.add(new SearchRefinement(left.getM1Selectable(1, left.getType()), ftsOperators[op], value));
		}
		return refinements;
	}

	public WExp makeInterfaceDependenciesExplicitLocally(
			List<IPMLInterface> interfaceScope) throws IPMLException,
			MatrixException, IOException {
		WExp resultExpression = this;
		if (left instanceof IPMLAttribute) {
			IPMLAttribute attr = (IPMLAttribute) left;
			if (attr.isInterfaceAttribute()) { 
				IPMLInterface iface = (IPMLInterface) attr.getLastOwner();

				boolean needs = true;
				for (IPMLInterface intf : interfaceScope) {
					// The condition stays as it is when any interface in scope is of the kind of
					// the attribute's owning interface. Otherwise it gets a has-interface test for
					// that owner.
					if (intf.getDicObject().isKindOf(stmt.ctx(), iface.getM1Name())) {
						needs = false;
						break;
					}
				}
				if (needs) {
					resultExpression = addHasInterfaceFunction(iface);
				}
			}
		}
		return resultExpression;
	}

	public void validate() throws MatrixException, IPMLException {
		if(right != null) {
			// Uses the same type folding as _toMQLWhereClause, so a condition that passes here
			// does not fail there on type.
			int type = getEffectiveType(left.getType(), right.getType());
			if(type == 0)
				throw new MatrixException("Operands have incompatible type in " + left + " " + opToString(op) + " " + right);
			
			validateElem(right, type);
		}
		else {
			int type = left.getType();
			for(IPMLSelectable elem : rightList)
				type = getEffectiveType(type, elem.getType());
			if(type == 0)
				throw new MatrixException("Operands have incompatible type in " + left + " " + opToString(op) + rightList);
			
			for(IPMLSelectable elem : rightList) {
				validateElem(elem, type);				
			}			
		}
	}

	/**
	 * Validates one right operand.
	 * @param elem right operand
	 * @throws MatrixException 
	 */
	private void validateElem(IPMLSelectable elem, int type) throws MatrixException, IPMLException {
		StringBuffer wrongConditionMsg = null;
		if(isString(type) && elem instanceof IPMLLiteral 
				&& (op == LIKE || op == NOT_LIKE || op == IN || op == CONTAINS_ONEOF)) {
			String v = elem.getIPMLName();
			// For example, name LIKE '**' is reported as Unsupported condition: name LIKE '**';
			// for a list operand, all of its values are shown in brackets.
			if(wildcardsOnlyPattern.matcher(v).matches()) { 
				wrongConditionMsg = new StringBuffer("Unsupported condition: ").append(left.getIPMLName()).append(" ").append(opToString(op)).append(" ");
				if(right != null) {
					wrongConditionMsg.append("'").append(right.getIPMLName()).append("'");
				}
				else if(rightList != null) {
					wrongConditionMsg.append("[");
					if(rightList.size() > 0) {
						for(IPMLSelectable x : rightList)
							wrongConditionMsg.append("'").append(x.getIPMLName()).append("',");
						// Removes the comma after the last value.
						wrongConditionMsg.setLength(wrongConditionMsg.length() - 1);
					}
					wrongConditionMsg.append("]");
				}
				else
					wrongConditionMsg.append("?");
			}
		}
		// Raised as an IPMLException carrying a message key and catalog name, unlike the type
		// errors, which are MatrixExceptions.
		if(wrongConditionMsg != null)
			throw new IPMLException(wrongConditionMsg.toString(), 
						1,
						3,
						"PLM_IrrelevantSearch1",
						"PLMServerGlobalErrors",
						null, null, null, null);
	}
	
}
