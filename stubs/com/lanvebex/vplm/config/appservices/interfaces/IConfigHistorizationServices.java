// Stand-in for the platform's configuration services (not the real product): historization of workspace expressions.
package com.lanvebex.vplm.config.appservices.interfaces;

import java.util.Calendar;

public interface IConfigHistorizationServices {

	/** The expression of a workspace (DWS) object and of its reference (REF). */
	class DWS_REF_BinaryExpr_Container {
		public IConfigExpressionServices.ExpressionCfgData dws_binaryExpr;
		public IConfigExpressionServices.ExpressionCfgData ref_binaryExpr;
	}

	/** The workspace expression updated with the reference's. */
	IConfigExpressionServices.ExpressionCfgData updateDWSExpressionWithREFExpression(DWS_REF_BinaryExpr_Container container,
			int historizationIndex, String workspaceId) throws Exception;

	/** The container with the workspace's historization applicability replaced by an operation dated cal. */
	DWS_REF_BinaryExpr_Container replaceHistorizationApplicabilityByOperationWithDate(DWS_REF_BinaryExpr_Container container,
			int historizationIndex, String workspaceId, Calendar cal) throws Exception;
}
