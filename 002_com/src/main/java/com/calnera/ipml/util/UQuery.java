/*
 * Wraps either a business-object Query or a RelationshipQuery behind one API chosen at
 * construction, so callers can set type, vault, where clause, limit and paging without knowing
 * which kind they hold. Exactly one of the two query fields is non-null, and every accessor
 * branches on that. Results come through getIterator, which traces the query and the resulting
 * iterator via the session trace and wraps the iterator in a UQueryIterator. The parameterless
 * getIterator uses a select list, order and page size stored on this object beforehand, while open
 * and close forward to the wrapped query with the session context.
 */
package com.calnera.ipml.util;

import com.calnera.ipml.IPMLSession;

import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class UQuery {
	/**
	 * These are the meta-type codes returned by getMetaType. The constructor tests only for BO, so
	 * any value other than 0 builds a relationship query.
	 */
	public static final int BO			= 0;
	public static final int RO			= 1;
	
	private final Query boq;
	private final RelationshipQuery roq;
	private final IPMLSession session;

	/**
	 * Passed as the last argument of every getIterator call on the wrapped query; it is false
	 * throughout this class.
	 */
	protected static final boolean SUBSTITUTE = false;

	public UQuery(IPMLSession session, int metaType){		
		this.session = session;
		
		// Example: new UQuery(session, UQuery.RO) and new UQuery(session, 7) both leave boq null
		// and create a RelationshipQuery.
		if (metaType == BO) {
			boq = new Query(); 
			roq = null;
		} else {
			boq = null;
			roq = new RelationshipQuery(); 
		}		
	}

	public String toString(){
		StringBuffer ret = new StringBuffer();
		
		// The metatype is reported from which field is set: Class for business-object queries,
		// RelationClass otherwise.
		ret.append("UQuery{metatype={").append((boq!=null) ? "Class" : "RelationClass").append("}");
		ret.append(",type={").append(UQuery.this.getType()).append("}");
		ret.append(",expandTypes={").append((UQuery.this.getExpandTypes()) ? "true" : "false").append("}");
		ret.append(",vault={").append(UQuery.this.getVaultPattern()).append("}");
		ret.append(",limit={").append(Short.toString(getObjectLimit())).append("}");
		ret.append(",where-clause={").append(getWhereExpression()).append("}");
		
		ret.append(",select-list={");
		// The select and order lists print as null when unset, and otherwise comma-joined, so
		// [name, type] becomes name,type.
		if (selectList == null) {
			ret.append("null");
		} else {
			for (int i = 0; i < selectList.size(); i++) {
				ret.append((i==0) ? "" : ",").append((String)selectList.get(i));
			}
		}
		ret.append("}");

		ret.append(",page-size={").append(Integer.toString(pageSize)).append("}");

		ret.append(",order-by={");
		if (orderBy == null) {
			ret.append("null");
		} else {
			for (int i = 0; i < orderBy.size(); i++) {
				ret.append((i==0) ? "" : ",").append((String)orderBy.get(i));
			}
		}
		ret.append("}");

		return ret.toString();
	}
	
	public void close() throws MatrixException {
		if (boq != null) {
			boq.close(session.getContext());
		} else {
			roq.close(session.getContext());
		}
	}
	
	/**
	 * Relationship queries have no expand setting here, so they always report true.
	 */
	public boolean getExpandTypes() {
		if (boq != null) return boq.getExpandTypes();
		
		return true;
	}
	
	public UQueryIterator getIterator(StringList slObjSelect, short nPageSize) throws MatrixException{
		// Delegates with a null sort list.
		return getIterator(slObjSelect, nPageSize, null);
	}
	
	public UQueryIterator getIterator(StringList slObjSelect, short nPageSize, StringList sortBy) throws MatrixException{
		if (boq != null) {
			// The query is written to the trace before the iterator is requested, and the iterator
			// afterwards, so a failing getIterator leaves only the query in the trace.
			session.getIPMLTrace().printUQuery(boq, session.getContext(), slObjSelect, nPageSize, sortBy, SUBSTITUTE);
			QueryIterator qter = boq.getIterator(session.getContext(), slObjSelect, nPageSize, sortBy, SUBSTITUTE);
			session.getIPMLTrace().printUQueryIterator(boq, qter, session.getContext());
			return new UQueryIterator(session, qter);
		}
		
		session.getIPMLTrace().printUQuery(roq, session.getContext(), slObjSelect, nPageSize, sortBy, SUBSTITUTE);
		RelationshipQueryIterator rqter = roq.getIterator(session.getContext(), slObjSelect, nPageSize, sortBy, SUBSTITUTE);
		session.getIPMLTrace().printUQueryIterator(roq, rqter, session.getContext());
		return new UQueryIterator(session, rqter);
	}
	
	public short getObjectLimit(){
		if (boq != null) return boq.getObjectLimit();
		
		return roq.getObjectLimit();
	}
	
	public int getMetaType(){
		if (boq != null) return BO;
		
		return RO;
	}
	
	public String getType(){
		if (boq != null) return boq.getBusinessObjectType();
		
		return roq.getRelationshipType();
	}
	
	public String getVaultPattern(){
		if (boq != null) return boq.getVaultPattern();
		
		return roq.getVaultPattern();
	}
	
	public String getWhereExpression(){
		if (boq != null) return boq.getWhereExpression();
		
		return roq.getWhereExpression();
	}
	
	public void open() throws MatrixException{
		if (boq != null){
			boq.open(session.getContext());
		} else {
			roq.open(session.getContext());
		}
	}
	
	public void setCaseSensitiveOverride(boolean b){
		if (boq != null){
			boq.setCaseSensitiveOverride(b);
		} else {
			roq.setCaseSensitiveOverride(b);
		}
	}
	
	public void setExpandTypes(boolean b) throws MatrixException {
		if (boq != null){
			boq.setExpandType(b);
		}
		else {
			// On a relationship query, true is accepted and ignored while false throws, which
			// keeps getExpandTypes consistent in always reporting true there.
			if (b == false)	{
				throw new MatrixException("Cannot unset ExpandTypes on RelationshipQuery");
			}
		}
	}
	
	public void setObjectLimit(short l){
		if (boq != null){
			boq.setObjectLimit(l);
		} else {
			roq.setObjectLimit(l);
		}
	}
	
	public void setType(String s){
		if (boq != null){
			boq.setBusinessObjectType(s);
		} else {
			roq.setRelationshipType(s);
		}
	}
	
	public void setVaultPattern(String s){
		if (boq != null){
			boq.setVaultPattern(s);
		} else {
			roq.setVaultPattern(s);
		}
	}
	
	public void setWhereExpression(String s){
		if (boq != null){
			boq.setWhereExpression(s);
		} else {
			roq.setWhereExpression(s);
		}
	}
	
	// settings used by the parameterless getIterator()
	StringList selectList = null;
	StringList orderBy = null;
	/**
	 * This stays -1 until setPageSize is called, and the parameterless getIterator passes it
	 * unchanged.
	 */
	short pageSize = -1;
	
	public void setSelectList(StringList lst) {
		if (lst != null) {
			// Passing null clears the stored list, which makes the parameterless getIterator throw
			// until a list is set again.
			selectList = new StringList(lst);
		} else {
			selectList = null;
		}
	}
	
	public StringList getSelectList() {
		if (selectList != null) {
			// Returns a new StringList built from the stored one, or null when none was set.
			return new StringList(selectList);
		} 

		return null;
	}

	public void setOrderBy(StringList lst) {
		if (lst != null) {
			orderBy = new StringList(lst);
		} else {
			orderBy = null;
		}
	}
	
	public StringList getOrderBy() {
		if (orderBy != null) {
			return new StringList(orderBy);
		} 

		return null;
	}
	
	public void setPageSize(short val) {
		pageSize = val;
	}
	
	public short getPageSize() {
		return pageSize;
	}

	public UQueryIterator getIterator() throws MatrixException{
		// Only the select list is required. A null orderBy is passed through, and pageSize is
		// whatever was last set, or -1.
		if (selectList == null) {
			throw new MatrixException("selectList not specified");
		}
		
		if (boq != null) {
			session.getIPMLTrace().printUQuery(boq, session.getContext(), selectList, pageSize, orderBy, SUBSTITUTE);
			QueryIterator qter = boq.getIterator(session.getContext(), selectList, pageSize, orderBy, SUBSTITUTE);
			session.getIPMLTrace().printUQueryIterator(boq, qter, session.getContext());
			return new UQueryIterator(session, qter);
		}
		
		session.getIPMLTrace().printUQuery(roq, session.getContext(), selectList, pageSize, orderBy, SUBSTITUTE);
		RelationshipQueryIterator rqter = roq.getIterator(session.getContext(), selectList, pageSize, orderBy, SUBSTITUTE);
		session.getIPMLTrace().printUQueryIterator(roq, rqter, session.getContext());
		return new UQueryIterator(session, rqter);
	}

}
