// Stand-in for the platform's policy chooser (not the real product): the condition of an object of a type, with the
// security attributes (owner, organization, project) of the session that creates it.
package com.lanvebex.vplmpolicy.chooser;

import java.util.HashMap;
import java.util.Map;

import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.lanvebex.vplmsecurity.condition.IConditionnedObject;

import matrix.db.Context;

public class DefaultConditionedObject implements IConditionnedObject {
	private final String type;
	private final Map<String, Object> attributes = new HashMap<>();

	public DefaultConditionedObject(String type) {
		this.type = type;
	}

	/** Takes owner, organization and project from the session's security context. */
	public void setAttributes(Context context) {
		PLMSecurityToken token = new PLMSecurityToken(context);
		attributes.put("owner", token.getUserId());
		attributes.put("organization", token.getOrganizationId());
		attributes.put("project", token.getProjectId());
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public Object getAttribute(String name) throws IllegalArgumentException {
		return attributes.get(name);
	}
}
