package com.calnera.plmql.cmd.historyquery;

/*
 * Name/value pair of a history attribute
 */
public class HistoryAttribute  {
		
	
	/**
	 * Both fields are final and set only by the constructor, so a pair never changes after
	 * creation.
	 */
	private final String _name;
	private final String _value;
		
	/**
	 * Constructor of Attribute
	 * @param name
	 * @param value
	 */
	public HistoryAttribute(String name, String value) {
		_name = name;
		_value = value;
	}


	String getName(){
		return _name;
	}
	
	String getValue(){
		return _value;
	}


}
