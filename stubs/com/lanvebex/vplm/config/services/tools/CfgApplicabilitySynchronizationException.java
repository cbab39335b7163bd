// Stand-in for the platform's configuration services (not the real product): a failure while synchronizing applicabilities.
package com.lanvebex.vplm.config.services.tools;

public class CfgApplicabilitySynchronizationException extends Exception {
	private static final long serialVersionUID = 1L;

	public enum CfgExceptionType {
		CFG_E_APPLICABILITY_UPDATE_MSGISSUE, CFG_E_ECA_ACCESS, CFG_E_GET_IMPACTED_OBJ_FAILED, CFG_E_SYNCHRONIZE_OBJ_FAILED,
		CFG_E_UNSET_APPLICABILITY_EXPRESSION
	}

	private final CfgExceptionType type;

	public CfgApplicabilitySynchronizationException(CfgExceptionType type, String message) {
		super(message);
		this.type = type;
	}

	public CfgExceptionType getExceptionType() {
		return type;
	}
}
