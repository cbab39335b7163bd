/*
 * Base type for per-node data stored by key in a node's container; context path data extends it.
 */
package com.calnera.vplm.ENOVPLMModel;

abstract class ENOVDrivenExpandNodeData
{
	public ENOVDrivenExpandNodeData()
	{
		
	}


}
