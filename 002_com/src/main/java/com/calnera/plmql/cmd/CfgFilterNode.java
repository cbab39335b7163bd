/*
 * Expression node for a configuration filter, identified by a PLMID or, when that is null, by a
 * compiled form string; both value methods return the toString text built from whichever is used.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.query.QueryExpEval;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class CfgFilterNode extends ExpNode{

	private final PLMID plmid;
	private String compiled_form;

	public CfgFilterNode(Context context, PLMID plmid) {
		this(context, plmid, "");
	}

	public CfgFilterNode(Context context, PLMID plmid, String compiled_form) {
		super(context);
		this.plmid = plmid;
		this.compiled_form = compiled_form;
	}
	
	public PLMID getPlmid(){
		return plmid;
	}
	
	public String getCompiledForm() {
		return compiled_form;
	}

	/**
	 * Only a null current form can be replaced, so after the two-argument constructor, which
	 * stores an empty string, any call throws.
	 */
	public void setCompiledForm(String compiled_form) {
		if (null == this.compiled_form) {
			this.compiled_form = compiled_form;
		} else {
			throw new RuntimeException("Compiled Form already valuated");
		}
	}

	public String value(ExpEval policy) {
		return toString();
	}

	public String value(QueryExpEval queryExpEval) throws Exception{
		return toString();
	}
	
	public void validate() throws MatrixException {
	}

	public String toString() {
		if (plmid != null) {
			return "ConfigFilter(plmid=" + plmid.toPLMQLFormat() + ")";
		} else {
			return "ConfigFilter(compiled_form=" + compiled_form + ")";
		}
	}

}
