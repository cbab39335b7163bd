// Stand-in for the platform's configuration services (not the real product): the services behind the interfaces. Expressions and
// filters are kept as text: an expression's compiled form is its definition, merging filters joins them, converting
// former data copies the expression with the criteria it is given and lists the models behind the dictionaries.
package com.lanvebex.vplm.config.appservices.interfaces;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

final class ConfigEngine implements IConfigExpressionServices, IConfigDataMigrationServices, IConfigFilteringServices,
		IConfigHistorizationServices {

	static final ConfigEngine INSTANCE = new ConfigEngine();

	private ConfigEngine() {
	}

	private static <T> List<T> copy(List<T> l) {
		return l == null ? new ArrayList<>() : new ArrayList<>(l);
	}

	static ExpressionCfgData copy(ExpressionCfgData e) {
		if (e == null) {
			return null;
		}
		ExpressionCfgData c = new ExpressionCfgData();
		c.exprDefinition = e.exprDefinition;
		c.exprCompiledForm = e.exprCompiledForm;
		c.listOfOrderedCriteriaDictionaries = copy(e.listOfOrderedCriteriaDictionaries);
		c.listOfOrderedCriteriaUUID = copy(e.listOfOrderedCriteriaUUID);
		c.listOfOrderedImpactingCriteria = copy(e.listOfOrderedImpactingCriteria);
		c.setOfConfiguredOwnerAttachedDictionaries = e.setOfConfiguredOwnerAttachedDictionaries == null
				? new LinkedHashSet<>() : new LinkedHashSet<>(e.setOfConfiguredOwnerAttachedDictionaries);
		return c;
	}

	// ------------------------------------------------------------------ expressions
	@Override
	public ExpressionCfgData[] updateBinaries(IConfigExpressionServices.ExpressionContext context, ExpressionCfgData[] expressions) {
		if (expressions == null) {
			return null;
		}
		ExpressionCfgData[] out = new ExpressionCfgData[expressions.length];
		for (int i = 0; i < expressions.length; i++) {
			out[i] = copy(expressions[i]);
			if (out[i] != null) {
				out[i].exprCompiledForm = out[i].exprDefinition == null ? "" : out[i].exprDefinition;
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ data migration
	/**
	 * The ids of the models behind dictionaries: a dictionary (the XML written by ConfigDictionaryServices) gives the
	 * id of its model (its root's "model" attribute); an entry that is no XML is already a model id and is kept.
	 */
	static List<String> modelIds(List<String> dictionaries) {
		List<String> out = new ArrayList<>();
		if (dictionaries != null) {
			for (String d : dictionaries) {
				String id = modelId(d);
				if (id != null && !id.isEmpty()) {
					out.add(id);
				}
			}
		}
		return out;
	}

	private static String modelId(String dictionary) {
		if (dictionary == null || !dictionary.trim().startsWith("<")) {
			return dictionary;
		}
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			return f.newDocumentBuilder().parse(new InputSource(new java.io.StringReader(dictionary))).getDocumentElement()
					.getAttribute("model");
		} catch (Exception e) {
			throw new IllegalArgumentException("Not a dictionary: " + dictionary, e);
		}
	}

	private static ExpressionData fromContext(IConfigDataMigrationServices.ExpressionContext context, ExpressionData d) {
		if (d.ExpressionCriteriaDictionaries == null || d.ExpressionCriteriaDictionaries.isEmpty()) {
			d.ExpressionCriteriaDictionaries = copy(context == null ? null : context.Dictionaries);
		}
		d.ExpressionCriteriaDictionaries = modelIds(d.ExpressionCriteriaDictionaries);
		if (d.InheritedEffectivities == null || d.InheritedEffectivities.isEmpty()) {
			List<String> ids = new ArrayList<>();
			Set<String> dicos = new LinkedHashSet<>();
			if (context != null && context.InheritedEffectivities != null) {
				for (InheritedEffectivityData ie : context.InheritedEffectivities) {
					if (ie != null) {
						ids.add(ie.UUID);
						if (ie.ExpressionContext != null && ie.ExpressionContext.Dictionaries != null) {
							dicos.addAll(ie.ExpressionContext.Dictionaries);
						}
					}
				}
			}
			d.InheritedEffectivities = ids;
			if (d.InheritedEffectivitiesDictionaries == null || d.InheritedEffectivitiesDictionaries.isEmpty()) {
				d.InheritedEffectivitiesDictionaries = new ArrayList<>(dicos);
			}
		}
		d.InheritedEffectivitiesDictionaries = modelIds(d.InheritedEffectivitiesDictionaries);
		return d;
	}

	private static ExpressionData[] convert(IConfigDataMigrationServices.ExpressionContext context, ExpressionDataToMigrate[] data) {
		if (data == null) {
			return null;
		}
		ExpressionData[] out = new ExpressionData[data.length];
		for (int i = 0; i < data.length; i++) {
			ExpressionDataToMigrate m = data[i];
			if (m == null) {
				continue;
			}
			ExpressionData d = new ExpressionData();
			d.BinaryExpression = m.IoExprBinary == null ? "" : m.IoExprBinary;
			d.CompiledBinaryExpression = d.BinaryExpression;
			d.ExpressionCriteria = copy(m.expressionCriteria);
			d.ExpressionImpactingCriteria = copy(m.expressionImpactingCriteria);
			out[i] = fromContext(context, d);
		}
		return out;
	}

	private static ExpressionData[] convert(IConfigDataMigrationServices.ExpressionContext context, ExpressionData[] data) {
		if (data == null) {
			return null;
		}
		ExpressionData[] out = new ExpressionData[data.length];
		for (int i = 0; i < data.length; i++) {
			ExpressionData m = data[i];
			if (m == null) {
				continue;
			}
			ExpressionData d = new ExpressionData();
			d.BinaryExpression = m.BinaryExpression == null ? "" : m.BinaryExpression;
			d.CompiledBinaryExpression = d.BinaryExpression;
			d.ExpressionCriteria = copy(m.ExpressionCriteria);
			d.ExpressionImpactingCriteria = copy(m.ExpressionImpactingCriteria);
			d.ExpressionCriteriaDictionaries = copy(m.ExpressionCriteriaDictionaries);
			d.InheritedEffectivities = copy(m.InheritedEffectivities);
			d.InheritedEffectivitiesDictionaries = copy(m.InheritedEffectivitiesDictionaries);
			out[i] = fromContext(context, d);
		}
		return out;
	}

	@Override
	public ExpressionData[] ConvertChangeData(IConfigDataMigrationServices.ExpressionContext context, ExpressionDataToMigrate[] data) {
		return convert(context, data);
	}

	@Override
	public ExpressionData[] ConvertChangeData(IConfigDataMigrationServices.ExpressionContext context, ExpressionData[] data) {
		return convert(context, data);
	}

	@Override
	public ExpressionData[] ConvertEffectivityData(IConfigDataMigrationServices.ExpressionContext context, ExpressionDataToMigrate[] data) {
		return convert(context, data);
	}

	@Override
	public ExpressionData[] ConvertEffectivityData(IConfigDataMigrationServices.ExpressionContext context, ExpressionData[] data) {
		return convert(context, data);
	}

	@Override
	public ExpressionData[] ConvertFilterData(IConfigDataMigrationServices.ExpressionContext context, ExpressionDataToMigrate[] data,
			FilterSelectionMode mode, CfgExpressionView view) {
		return convert(context, data);
	}

	@Override
	public ExpressionData[] ConvertFilterData(IConfigDataMigrationServices.ExpressionContext context, ExpressionData[] data,
			FilterSelectionMode mode, CfgExpressionView view) {
		return convert(context, data);
	}

	// ------------------------------------------------------------------ filters
	@Override
	public String mergeFiltersIntoOne(String filter, String otherFilter) {
		if (filter == null || filter.isEmpty()) {
			return otherFilter;
		}
		if (otherFilter == null || otherFilter.isEmpty() || otherFilter.equals(filter)) {
			return filter;
		}
		return "(" + filter + ")AND(" + otherFilter + ")";
	}

	@Override
	public String prepareFilterForContext(String filter, DictionaryData[] dictionaries, boolean strict) {
		StringBuilder b = new StringBuilder(filter == null ? "" : filter);
		if (dictionaries != null) {
			for (DictionaryData d : dictionaries) {
				if (d != null && d.rules.length > 0) {
					b.append(b.length() == 0 ? "" : "AND").append('[').append(d.dictionary).append(':')
							.append(String.join(",", d.rules)).append(']');
				}
			}
		}
		return b.toString();
	}

	// ------------------------------------------------------------------ historization
	@Override
	public ExpressionCfgData updateDWSExpressionWithREFExpression(DWS_REF_BinaryExpr_Container container, int historizationIndex,
			String workspaceId) {
		if (container == null || container.ref_binaryExpr == null) {
			return container == null ? null : copy(container.dws_binaryExpr);
		}
		ExpressionCfgData e = copy(container.ref_binaryExpr);
		if (e.exprCompiledForm == null || e.exprCompiledForm.isEmpty()) {
			e.exprCompiledForm = e.exprDefinition;
		}
		return e;
	}

	@Override
	public DWS_REF_BinaryExpr_Container replaceHistorizationApplicabilityByOperationWithDate(DWS_REF_BinaryExpr_Container container,
			int historizationIndex, String workspaceId, Calendar cal) {
		if (container == null) {
			return null;
		}
		DWS_REF_BinaryExpr_Container out = new DWS_REF_BinaryExpr_Container();
		out.ref_binaryExpr = copy(container.ref_binaryExpr);
		out.dws_binaryExpr = copy(container.dws_binaryExpr);
		if (out.dws_binaryExpr != null) {
			List<String> impacting = out.dws_binaryExpr.listOfOrderedImpactingCriteria;
			if (historizationIndex >= 0 && historizationIndex < impacting.size()) {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				f.setTimeZone(TimeZone.getTimeZone("GMT"));
				impacting.set(historizationIndex, "operation:" + workspaceId + "@" + f.format((cal == null ? Calendar.getInstance() : cal).getTime()));
			}
			if (out.dws_binaryExpr.exprCompiledForm == null || out.dws_binaryExpr.exprCompiledForm.isEmpty()) {
				out.dws_binaryExpr.exprCompiledForm = out.dws_binaryExpr.exprDefinition;
			}
		}
		return out;
	}
}
