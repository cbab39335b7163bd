package com.calnera.vplm.ENOVPLMModel;

import com.calnera.vplm.QueryBuilder.Predicate;

import java.util.Set;

/**
 * A pass-through filter: attribute filters and case sensitivity are ignored, and matching is
 * always reported as case-insensitive.
 */
class ENOVDrivenExpandFilter implements ENOVIDrivenExpandFilter {

	@Override
	public void AddAttributeFilter(String p_AttributeName,
			Predicate predicate) {
		// Attribute filters are not applied by this filter
		return ;
	}

	@Override
	public void ApplyFilter(Set final_list, Set final_Children, Set RSet) {
		// Every input node is kept
		for (Object object : final_list) {
			// Copies every node into the children set. The third set is never read.
			final_Children.add(object);
		}
		
		return ;
		
	}

	@Override
	public void SetCaseSensitivity(boolean bCaseSensitive) {

	}

	@Override
	public boolean IsCaseSensitive() {
		return false;
	}

}
