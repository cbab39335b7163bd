/*
 * Expand tree node that also carries an extension name.
 * ENOVDrivenExpandNode.CreateChildExtensionNode builds it after rejecting a null object, an empty
 * name and a cycle.
 */
package com.calnera.vplm.ENOVPLMModel;

import matrix.db.ErrorObject;

final class ENOVDrivenExpandExtensionNode extends ENOVDrivenExpandNode
{
	private final String m_ExtensionName;
	
	public String GetExtensionName() {return m_ExtensionName;}

	protected ENOVDrivenExpandExtensionNode(ENOVDrivenExpandNode pParentNode, ErrorObject hObject, boolean internal, String extensionName)
	{
		super(pParentNode, hObject, internal);
		m_ExtensionName = extensionName;
	}
	
}
