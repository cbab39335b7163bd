/*
 * Implements IValue for a selectable whose value cannot be returned. Each typed and array getter
 * returns null and none of them throws, while getSelectable and isMultiValuated still answer from
 * the selectable given at construction, together with a session and a reason.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.itf.IValue;

import java.util.Date;

import matrix.util.MatrixException;

public class IPMLUnsupportedValue implements IValue {
	/* Private data */
	private final IPMLSession session;
	private final IPMLSelectable selectable;
	private final String reason;
	
	/* Constructor */
	public IPMLUnsupportedValue(IPMLSession session, IPMLSelectable selectable, String reason){
		this.session = session;
		this.selectable = selectable;
		this.reason = reason;
	}
	
	public IPMLSelectable getSelectable(){
		return selectable;
	}
	
	public boolean isMultiValuated() throws MatrixException {
		// Delegates to the selectable, so multivaluation is reported even though there is no value
		// to read.
		return selectable.isMultiValuated();
	}
	
	/**
	 * From here down every getter answers null whatever type is asked for, unlike IPMLValue, which
	 * converts or throws.
	 */
	public Object getValue(){
		return null;
	}
	public String getString(){
		return null;
	}
	public String getClob(){
		return null;
	}
	public Boolean getBoolean(){
		return null;
	}
	public Integer getInteger(){
		return null;
	}
	public Double getDouble(){
		return null;
	}
	public String getBinary(){
		return null;
	}
	public Integer getEnum(){
		return null;
	}
	public Date getDate(){
		return null;
	}
	public Object[] getValueArray(){
		return null;
	}
	public String[] getStringArray(){
		return null;
	}
	public String[] getClobArray(){
		return null;
	}
	public Boolean[] getBooleanArray(){
		return null;
	}
	public Integer[] getIntegerArray(){
		return null;
	}
	public Double[] getDoubleArray(){
		return null;
	}
	public String[] getBinaryArray(){
		return null;
	}
	public Integer[] getEnumArray(){
		return null;
	}
	public Date[] getDateArray(){
		return null;
	}
}
