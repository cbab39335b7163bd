// Stand-in for the platform's security token (not the real product; no sign-in is rebuilt): who the session acts
// as. The user is the context's user; role, organization and project are read from its security context, the
// context's role in the form "[ctx::]Role.Organization.Project" (a part that is missing reads as "").
package com.lanvebex.vplmsecurity;

import matrix.db.Context;

public class PLMSecurityToken {
	private static final String PREFIX = "ctx::";

	private final String userId;
	private final String roleId;
	private final String organizationId;
	private final String projectId;

	public PLMSecurityToken(Context context) {
		userId = context == null || context.getUser() == null ? "" : context.getUser();
		String sc = context == null || context.getRole() == null ? "" : context.getRole().trim();
		if (sc.startsWith(PREFIX)) {
			sc = sc.substring(PREFIX.length());
		}
		String[] parts = sc.split("\\.", 3);
		roleId = parts.length > 0 ? parts[0] : "";
		organizationId = parts.length > 1 ? parts[1] : "";
		projectId = parts.length > 2 ? parts[2] : "";
	}

	public String getUserId() {
		return userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getOrganizationId() {
		return organizationId;
	}

	public String getProjectId() {
		return projectId;
	}

	@Override
	public String toString() {
		return userId + " (" + roleId + "." + organizationId + "." + projectId + ")";
	}
}
