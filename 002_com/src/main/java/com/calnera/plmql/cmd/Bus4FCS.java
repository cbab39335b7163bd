/*
 * Plain holder of public fields for one item; it has no behavior.
 */
package com.calnera.plmql.cmd;

import matrix.db.BusinessObjectProxy;

public class Bus4FCS
{
	public String _Storage;
	public String corelationID = null;
	public BusinessObjectProxy _bop;
	public StreamDescriptor _sd;

}
