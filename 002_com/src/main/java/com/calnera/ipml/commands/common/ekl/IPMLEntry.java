/*
 * Holds one object's physical id and type name, both fixed at construction, along with attribute
 * names, attribute values, extension names and event details (event name, current state,
 * operation, transition). Callers fill the list and event fields later through the setters, and
 * each stays null until set.
 */
package com.calnera.ipml.commands.common.ekl;

import java.util.List;

public class IPMLEntry {

	/**
	 * Data related fields
	 */
	private String _pid = null;
	private String _typename = null;
	/**
	 * Attribute names and values sit in two separate lists. The setters store the caller's list
	 * reference, so later changes to that list show through the getters.
	 */
	private List _atbNames = null;
	private List _atbValues = null;
	private List _extNames = null;
	/**
	 * Event related fields
	 */
	private String _eventName = null;
	private String _currentState = null;
	private String _operation = null;
	private String _transition = null;
	
	
	/**
	 * Methods
	 */
	public IPMLEntry(String pid, String typename){
		_pid = pid;
		_typename = typename;
	}
	
	public String getPid(){ return _pid; }
	public String getTypeName(){ return _typename; }
	public String getEventName(){ return _eventName; }
	public void setEventName(String eventName){ 
		_eventName = eventName; 
	}

	public String getCurrentState(){ return _currentState; }
	public void setCurrentState(String currentState){ 
		_currentState = currentState; 
	}
	
	public String getOperation(){ return _operation; }
	public void setOperation(String operation){ 
		_operation = operation; 
	}

	public String getTransition(){ return _transition; }
	public void setTransition(String transition){ 
		_transition = transition; 
	}
	public List getAtbNames() {
		return _atbNames;
	}

	public void setAtbNames(List atbNames) {
		_atbNames = atbNames;
	}

	public List getAtbValues() {
		return _atbValues;
	}

	public void setAtbValues(List atbValues) {
		_atbValues = atbValues;
	}
	

	public List getExtNames() {
		return _extNames;
	}
	
	public void setExtNames(List extNames) {
		_extNames = extNames;
	}


	@Override
	public String toString(){
		StringBuffer s = new StringBuffer("\n=== IPML Entry : [ PID:");
		s.append(getPid());
		// The type name part is skipped when null, while the pid is always appended, giving "null"
		// if it is unset.
		if (null!=_typename) {
			s.append("   TypeName: "); s.append(getTypeName());
		}
		s.append("]");
		return s.toString();
	}
	
	
	


};
