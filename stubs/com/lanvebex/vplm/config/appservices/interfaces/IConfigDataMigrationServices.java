// Stand-in for the platform's configuration services (not the real product): converts configuration data of the former
// model (expressions with their criteria) into expression data.
package com.lanvebex.vplm.config.appservices.interfaces;

import java.util.List;

public interface IConfigDataMigrationServices {

	enum FilterSelectionMode {
		CFG_SELECTIONMODE_STRICT, CFG_SELECTIONMODE_150
	}

	/** What the expressions are converted with: dictionaries, changes and inherited effectivities. */
	class ExpressionContext {
		public List<String> Dictionaries;
		public List<ChangeRefData> Changes;
		public List<InheritedEffectivityData> InheritedEffectivities;
	}

	class ChangeRefData {
		public String UUID;
		public String Name;
		public IConfigExpressionServices.CfgChangeRefPublicationStatus publicationStatus;
		public ExpressionData ExpressionData;
	}

	/** An expression and what it refers to. */
	class ExpressionData {
		public String BinaryExpression;
		public String CompiledBinaryExpression;
		public List<String> ExpressionCriteria;
		public List<String> ExpressionCriteriaDictionaries;
		public List<String> ExpressionImpactingCriteria;
		public List<String> InheritedEffectivities;
		public List<String> InheritedEffectivitiesDictionaries;
	}

	/** An expression of the former model: its binary and its criteria. */
	class ExpressionDataToMigrate {
		public String IoExprBinary;
		public List<String> expressionCriteria;
		public List<String> expressionImpactingCriteria;
		public List<String> expressionCriteriaNames;
	}

	class InheritedEffectivityData {
		public String UUID;
		public String Name;
		public ExpressionContext ExpressionContext;
		public ExpressionData ExpressionData;
	}

	ExpressionData[] ConvertChangeData(ExpressionContext context, ExpressionDataToMigrate[] data) throws Exception;

	ExpressionData[] ConvertChangeData(ExpressionContext context, ExpressionData[] data) throws Exception;

	ExpressionData[] ConvertEffectivityData(ExpressionContext context, ExpressionDataToMigrate[] data) throws Exception;

	ExpressionData[] ConvertEffectivityData(ExpressionContext context, ExpressionData[] data) throws Exception;

	ExpressionData[] ConvertFilterData(ExpressionContext context, ExpressionDataToMigrate[] data, FilterSelectionMode mode,
			IConfigExpressionServices.CfgExpressionView view) throws Exception;

	ExpressionData[] ConvertFilterData(ExpressionContext context, ExpressionData[] data, FilterSelectionMode mode,
			IConfigExpressionServices.CfgExpressionView view) throws Exception;
}
