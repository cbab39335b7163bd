/*
 * Executes a single-type search: setSearchParameters stores the entity, selectables, where tree
 * and paging options, then execute turns the where tree into a tree of record iterators and writes
 * every record it yields. For each where node, getDrivers finds the search drivers able to answer
 * it. A subtree that one shared driver can answer is handed to that driver whole. Otherwise AND
 * and OR nodes are split, and their results are recombined with AndRecordIterator and
 * OrRecordIterator. Each record is written through the session writer as a record element holding
 * one value per selected item, followed by the error report.
 */
package com.calnera.ipml.commands.searchengine;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreEntityItf;
import com.calnera.ipml.IPMLDataSetWriter;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLResultSet;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.CommonStatementImpl;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLFunction;
import com.calnera.ipml.commands.common.IPMLLiteral;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.WComplexExp;
import com.calnera.ipml.commands.common.WExp;
import com.calnera.ipml.commands.common.WSimpleExp;
import com.calnera.ipml.commands.common.itf.IRecord;
import com.calnera.ipml.commands.common.itf.IRecordIterator;
import com.calnera.ipml.commands.common.itf.IValue;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.util.MatrixException;

/**
 * 
 * Engine in charge of executing a search Request.
 * 
 * It asks the search drivers matching the nodes of the where clause for their results,
 * and builds the iterating composition tree corresponding to the clause itself 
 * (AndRecordIterator, OrRecordIterator for combining results)
 * 
 *
 */
public class SearchEngine extends CommonStatementImpl {
	
	///////////////////////////////////////
	//
	//  Search driver management
	//
	///////////////////////////////////////
	private static final String STATEMENT = "Search";
	/**
	 * Supplies, for a statement name and a simple where node, the set of drivers that can evaluate
	 * that node; it is built once per engine from the same session.
	 */
	private final DriverManager driverManager;
	
	public SearchEngine(IPMLSession session) {
		super(session);
		this.driverManager = new DriverManager(session);
	}

	@Override
	public boolean supportMultitype() {
		// Returning false makes writeIValue skip the attribute owner check, so every non-null
		// attribute value of a record is written.
		return false;
	}
	
	@Override
	public boolean requiresWriteAccess() {
		return false;
	}

	////////////////////////////////////////
	//
	//   Search Parameters 
	//
	////////////////////////////////////////
	protected List<IPMLEntity> searchEntities = null;
	protected List<IPMLSelectable> selectList = null;
	protected List <String> foreachList = null;
	protected WExp whereExpression = null;
	protected SearchOptions searchOptions = null;
	
	public void setSearchParameters(
			List<IPMLEntity> sEntities
			, List<IPMLSelectable> sList
			, WExp where
			, List<String> foreach
			, Integer pageSize
			, String pageID
			, List<IPMLSelectable> orderList
			, boolean typeInclude
			, boolean storeDefault
			, boolean printIPMLQL
	) throws MatrixException, IPMLException, IOException, SearchDriverException {
		// Exactly one entity is accepted; an empty or multi-entity list fails here before any
		// field is assigned, so parameters set by an earlier call are kept.
		if (sEntities.size() != 1)
			throw new MatrixException("ERROR: only mono-type search supported ("+sEntities.size()+")");
		this.searchEntities = sEntities;
		this.selectList = sList;
		this.foreachList = foreach;
		this.whereExpression = where;
		
		// Paging and ordering travel to the driver in one object, whose nextPage flag starts
		// false.
		this.searchOptions = new SearchOptions(pageSize, pageID, orderList);
	}
	
	////////////////////////////////////////
	//
	//   Search clause analysis
	//
	////////////////////////////////////////
	private IRecordIterator analyzeWhereClause(WExp exp) throws IPMLException, MatrixException, IOException, SearchDriverException {
		// The top call has no input iterator, so the first driver reached is called through the
		// getIterator overload without an input.
		return analyzeWhereClause(exp, null);
	}
	
	/**
	 * Recursively build the iterating tree corresponding to the search clause
	 * 
	 * @param exp where clause node
	 * @param input iterator feeding the node, or null
	 */
	private IRecordIterator analyzeWhereClause(WExp exp, IRecordIterator input) throws IPMLException, MatrixException, IOException, SearchDriverException {
		
		// The empty-clause and validation checks run at every recursion level, so each sub-node is
		// validated as it is visited; when the session accepts irrelevant searches, neither check
		// happens.
		if (!this._session.acceptIrrelevantSearches()) {
			// A null clause is still allowed when a foreach list is present; it then yields no
			// drivers and a null result, so execute writes nothing.
			if (exp == null && (foreachList == null)) {
				throw new IPMLException("Empty Where-Clause not supported",
						1, 3,
						"PLM_IrrelevantSearch2", "PLMServerGlobalErrors", null, null, null, null);
			} else if (exp != null) {
				exp.validate();
			}
		}
		
		IRecordIterator result = null;
		// A non-null set is never empty, because getDrivers throws for an unmatched simple node
		// and only builds a complex node's set once a shared driver is found, so hasNext below is
		// true whenever drivers is non-null.
		Set drivers = getDrivers(exp);
		if (null != drivers) {
			Iterator driverIter = drivers.iterator();
			if (driverIter.hasNext()) {
				// Only the first driver the set's iterator yields is used, so when several drivers
				// qualify, the set's iteration order decides which one runs.
				ISearchDriver driver = (ISearchDriver)driverIter.next();
				driver.setStatement(this);
				if (null == input)
					result = driver.getIterator(searchEntities, selectList, exp, this.searchOptions);
				else
					result = driver.getIterator(searchEntities, selectList, exp, input, this.searchOptions);
			}
		} else if (exp instanceof WComplexExp) {
			WComplexExp cexp = (WComplexExp)exp;
			// Operator 1 is AND and 2 is OR; e.g. for (a AND b) OR c where no driver is shared by
			// all three, nor by a and b, the OR evaluates the AND subtree and c separately, and
			// inside the AND, a's records are wrapped in an AndRecordIterator that becomes b's
			// input.
			switch (cexp.getOperator()) {
			case 1:
				// AND: the right side is evaluated with the left results as input
				IRecordIterator set1 = analyzeWhereClause(cexp.getLeftSubNodes(), input);
				IRecordIterator set2 = analyzeWhereClause(cexp.getRightSubNodes(), new AndRecordIterator(set1));
				result =  set2;
				break;
			case 2:
				// OR: both sides are evaluated independently and combined
				IRecordIterator as1 = analyzeWhereClause(cexp.getLeftSubNodes(), input);
				IRecordIterator as2 = analyzeWhereClause(cexp.getRightSubNodes(), input);
				result = new OrRecordIterator(as1, as2);
				break;
			default:
				throw new MatrixException("Unknown operator : "+cexp.toMQLWhereClause());
			}
		}
		return result;
	}
	
	///////////////////////////////
	//
	//   Initialisation
	//
	///////////////////////////////
	private Set<ISearchDriver> getDrivers(WExp exp) throws IPMLException, MatrixException, IOException { 
		// Returns the drivers able to evaluate the whole subtree: for a simple node, those given
		// by the manager; for a complex node, the intersection of both sides' sets. Null means no
		// single driver fits, and a null node or any other node type also gives null.
		Set result = null;
		if (exp instanceof WSimpleExp) {
			WSimpleExp sexp = (WSimpleExp)exp;
			result = this.driverManager.getDrivers(STATEMENT, sexp);
			if (result == null || result.isEmpty())
				throw new MatrixException("No search driver found for : "+sexp.getLeftOperand().getIPMLName());
		} else if (exp instanceof WComplexExp) {
			WComplexExp cexp = (WComplexExp)exp;
			Set leftDrivers = getDrivers(cexp.getLeftSubNodes());
			Set rightDrivers = getDrivers(cexp.getRightSubNodes());
			// A sub-tree without a common driver yields null
			if (leftDrivers == null || rightDrivers == null)
				return null;
			// Example: left {D1, D2} and right {D2} give {D2}, while left {D1} and right {D2}
			// leave result null, so the caller splits the node.
			for (Iterator iter = leftDrivers.iterator(); iter.hasNext();) {
				ISearchDriver driver = (ISearchDriver) iter.next();
				if (rightDrivers.contains(driver)) {
					if (null == result) result = new HashSet<>();
					result.add(driver);
				}
			}
		}
		return result;
	}

	//////////////////////////////////////////////
	//
	//   Execution & iteration
	//
	//////////////////////////////////////////////
	public void execute() throws MatrixException, IPMLException, IOException {
		try {
			// Init top of the iterating tree
			IRecordIterator iter = analyzeWhereClause(whereExpression);
			
			// Iterate over results and write them
			if (null != iter) {
				// The writer is obtained before the loop, so it is requested even when the
				// iterator yields no record.
				writer();
				while (iter.hasNext()) {
					IRecord entity = iter.next();
					write(entity, this.selectList);
				}
			}
			
		} catch (Exception ex) {
			// Wrap any unexpected exception in a MatrixException
			throw new MatrixException(ex);
		}
	}
	
	public void setParameter(String name, IPMLResultSet value) throws MatrixException, IPMLException {
		throw new MatrixException("Not Implemented");
	}

	public void clearParameters() throws MatrixException, IPMLException {
		throw new MatrixException("Not Implemented");
	}

	public IPMLResultSet getResultSet() throws MatrixException, IPMLException {
		throw new MatrixException("Not Implemented");
	}
	
	public void write(IRecord entity, List<IPMLSelectable> selectList) throws Exception {
		write(entity, selectList, null);
	}
	
	// Ecriture d'une entity / relationship
	public void write(IRecord entity, List<IPMLSelectable> selectList, IPMLException ex) throws Exception {
		// Meta type 0 is written as a Class record, and any other value as RelationClass.
		int kind = entity.getMetaType();
		String metaTag = kind == 0 ? 
							"Class" : 
							"RelationClass";
		String type = entity.getType();
		IPMLDataSetWriter w = writer();
		w.openRecord(metaTag);
		w.openSelectables();
		// Values the record lacks come back null and are left out, so a written record may hold
		// fewer selectables than selectList.
		for (IPMLSelectable selectable : selectList){
			IValue v = entity.getValue(selectable);
			if (null != v)
				writeIValue(v, kind, type);
		}
		w.closeSelectables();
		// The error report is written inside the record, after the selectables; ex is null when
		// this is called through the two-argument overload.
		errorManager().logAndWriteReport(0, ex, w);
		w.closeRecord();
	}
	
	private void writeIValue(IValue value, int kind, String type) throws Exception {
		IPMLSelectable selectable = value.getSelectable();
		// Attributes are written with value kind 0, literals with 1 and functions with 2; any
		// other selectable type writes nothing.
		if (selectable instanceof IPMLAttribute) {
			if (supportMultitype() && !isAttributeOwnerValid((IPMLAttribute)selectable, kind, type))
				return;

			// An attribute whose last owner is a dictionary interface carries an InterfaceName tag
			// with that interface's name; other attributes get no tag attributes.
			IPLMDictionaryCoreEntityItf owner = ((IPMLAttribute) selectable).getLastOwner().getDicObject();
			write(0, value, owner.isIPLMDictionaryInterface() 
					? new IPMLDataSetWriter.TagAttribute[] {new IPMLDataSetWriter.TagAttribute("InterfaceName", owner.getName())}
					: null);
		} else if (selectable instanceof IPMLFunction) {
			write(2, value);
			
		} else if (selectable instanceof IPMLLiteral) {
			write(1, value);
		}
	}

	private void write(int kind, IValue value) throws Exception {
		write(kind, value, null);
	}
	
	private void write(int kind, IValue valueObject, IPMLDataSetWriter.TagAttribute[] attributes) throws Exception {
		// Multi-valued selectables are read with each type's array getter, and single ones with
		// the scalar getter.
		boolean iEnum = valueObject.isMultiValuated();
		String name = valueObject.getSelectable().getIPMLName();
		int type = valueObject.getSelectable().getType();
		IPMLDataSetWriter w = writer();
		// Type codes 1, 2, 3, 4, 5, 8, 9 and 10 are handled; any other code, e.g. 6, raises
		// "Unsupported attribute type 6".
		switch(type) {
		case 1 : // boolean
			if (iEnum)
				w.writeValue(kind, name, valueObject.getBooleanArray(), attributes);
			else
				w.writeValue(kind, name , valueObject.getBoolean(), attributes);
			break;
		case 10 : // clob
			if (iEnum)
				w.writeValue(kind, name , valueObject.getClobArray(), attributes);
			else
				w.writeValue(kind, name, valueObject.getClob(), attributes);
			break;
		case 9 : // date
			if (iEnum)
				w.writeValue(kind, name, valueObject.getDateArray(), attributes);
			else
				w.writeValue(kind, name, valueObject.getDate(), attributes);
			break;
		case 3 : // double
			if (iEnum)
				w.writeValue(kind, name, valueObject.getDoubleArray(), attributes);
			else
				w.writeValue(kind, name, valueObject.getDouble(), attributes);
			break;
		case 2 : // integer
			if (iEnum)
				w.writeValue(kind, name, valueObject.getIntegerArray(), attributes);
			else
				w.writeValue(kind, name, valueObject.getInteger(), attributes);
			break;
		case 4 : // string
			if (iEnum)
				w.writeValue(kind, name, valueObject.getStringArray(), attributes);
			else
				w.writeValue(kind, name, valueObject.getString(), attributes);
			break;
		case 5 : // binary
			if (iEnum)
				w.writeValue(kind, name, valueObject.getBinaryArray(), attributes);
			else
				w.writeValue(kind, name, valueObject.getBinary(), attributes);
			break;
		case 8 : // enum
			if (iEnum)
				w.writeValue(kind, name, valueObject.getEnumArray(), attributes);
			else
				w.writeValue(kind, name, valueObject.getEnum(), attributes);
			break;
		default:
			throw new MatrixException("Unsupported attribute type "+type);
		}			
	}

	/**
	 * Two maps indexed by record kind (0 for class, 1 for relation class), each caching whether a
	 * type is kind of an attribute's root owner; they are created on the first check.
	 */
	private Map<String, Boolean>[] kindOfCache = null;
	private boolean isAttributeOwnerValid(IPMLAttribute attr, int kind, String type) throws MatrixException {
		boolean valid = true;
		// A null or empty record type makes every attribute valid.
		if (type != null && type.length() > 0) {
			boolean isRel = attr.getRootOwner().getDicObject().isIPLMDictionaryRelationClass();
			int owner = isRel ? 1 : 0;
			String m1name = attr.getRootOwner().getM1Name();
			if (kindOfCache == null)
				kindOfCache = new Map[] {new HashMap<>(), new HashMap<>()};
			// An attribute rooted in a relation class never matches a class record, and the
			// reverse; because kind equals owner in this branch, the array index is always 0 or 1.
			if (kind == owner) {
				// The newline separates the type from the root M1 name, e.g. type T and owner M
				// give key "T\nM", which is looked up in the map for that kind.
				String key = type+"\n"+m1name;
				Boolean kindOf = kindOfCache[kind].get(key);
				if (kindOf == null) {
					// Only a cache miss consults the dictionary: classes are fetched with a third
					// argument of true, and relation classes by name alone.
					IPLMDictionaryCoreEntityItf ent = (kind == 0) ? dico().getClass(ctx(), type, true) : dico().getRelationClass(ctx(), type);
					kindOf = ent.isKindOf(ctx(), m1name) ? Boolean.TRUE : Boolean.FALSE;
					kindOfCache[kind].put(key, kindOf);
				}
				valid =  kindOf;
			} else
				valid = false;
		}
		return valid;
	}
}
