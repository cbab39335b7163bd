// Stand-in for the platform's configuration services (not the real product): configuration expressions and the data they are
// computed with. An expression is kept as the text the callers give (its definition), its compiled form is computed
// from that text by the services.
package com.lanvebex.vplm.config.appservices.interfaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IConfigExpressionServices {

	enum CfgChangeRefPublicationStatus {
		CFG_PUBSTATUS_UNPUBLISHED, CFG_PUBSTATUS_OFFICIALIZED, CFG_PUBSTATUS_REJECTED;

		/** The status of the stored value: 1 unpublished, 2 officialized, 3 rejected; null for another value. */
		public static CfgChangeRefPublicationStatus fromInteger(String value) {
			if (value == null) {
				return null;
			}
			switch (value.trim()) {
			case "1":
				return CFG_PUBSTATUS_UNPUBLISHED;
			case "2":
				return CFG_PUBSTATUS_OFFICIALIZED;
			case "3":
				return CFG_PUBSTATUS_REJECTED;
			default:
				return null;
			}
		}
	}

	enum CfgExpressionView {
		CFG_EXPRVIEW_SOURCE, CFG_EXPRVIEW_PROJECTED, CFG_EXPRVIEW_CURRENT
	}

	/** An expression: its definition, its compiled form and the criteria and dictionaries it refers to. */
	class ExpressionCfgData {
		public String exprDefinition;
		public String exprCompiledForm;
		public List<String> listOfOrderedCriteriaDictionaries;
		public List<String> listOfOrderedCriteriaUUID;
		public List<String> listOfOrderedImpactingCriteria;
		public Set<String> setOfConfiguredOwnerAttachedDictionaries;

		@Override
		public String toString() {
			return "ExpressionCfgData[" + exprDefinition + ", compiled=" + exprCompiledForm + ", dictionaries="
					+ listOfOrderedCriteriaDictionaries + ", criteria=" + listOfOrderedCriteriaUUID + ", impacting="
					+ listOfOrderedImpactingCriteria + "]";
		}
	}

	/** A change (applicability) an expression may refer to. */
	class ChangeRefData {
		public String UUID;
		public String name;
		public CfgChangeRefPublicationStatus publicationStatus;
		public ExpressionCfgData binaryExpression;

		@Override
		public String toString() {
			return "ChangeRefData[" + UUID + ", " + name + ", " + publicationStatus + "]";
		}
	}

	/** What expressions are computed with: the dictionaries and the changes. */
	class ExpressionContext {
		public List<String> listDictionaries = new ArrayList<>();
		public final Map<String, String> xmlDictionaries = new LinkedHashMap<>();
		public final Map<String, ChangeRefData> changes = new LinkedHashMap<>();

		/** Adds dictionaries: id of the model to its XML content. */
		public void addXMLDictionaries(Map<String, String> dictionaries) {
			if (dictionaries != null) {
				xmlDictionaries.putAll(dictionaries);
				for (String x : dictionaries.values()) {
					listDictionaries.add(x);
				}
			}
		}

		/** Adds changes, each under the id at the same position. */
		public void addChangeRefData(List<String> ids, List<ChangeRefData> data) {
			for (int i = 0; ids != null && data != null && i < ids.size() && i < data.size(); i++) {
				changes.put(ids.get(i), data.get(i));
			}
		}

		@Override
		public String toString() {
			return "ExpressionContext[dictionaries=" + xmlDictionaries.keySet() + ", changes=" + changes.values() + "]";
		}
	}

	/** The expressions with their compiled forms computed in the context. */
	ExpressionCfgData[] updateBinaries(ExpressionContext context, ExpressionCfgData[] expressions) throws Exception;
}
