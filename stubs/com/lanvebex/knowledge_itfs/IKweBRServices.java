// Stand-in for the platform's knowledge engine API (not the real product): runs the business rules of openings.
// Codes: 0 true, 2 false, -1 failure, -2 no opening, -3 no script.
package com.lanvebex.knowledge_itfs;

public interface IKweBRServices {
	/** 0 or more when a rule is deployed for the opening on that type, below 0 when none. */
	int hasOpening(Object context, String opening, IKweType type, Object filter);

	/** The rule context: an instance the caller fills with the rule's inputs. */
	IKweInstance generateContext(Object context, String name, String opening, String user, String role, String project,
			String organization);

	int executeRuleService(Object context, String opening, IKweInstance object, IKweInstance ruleContext);

	int executeValidationService(Object context, String opening, IKweInstance object, IKweInstance ruleContext);

	KweBRError getLastErrorMessage();
}
