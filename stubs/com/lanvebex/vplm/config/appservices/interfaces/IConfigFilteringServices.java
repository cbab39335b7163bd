// Stand-in for the platform's configuration services (not the real product): configuration filters (kept as their compiled text).
package com.lanvebex.vplm.config.appservices.interfaces;

public interface IConfigFilteringServices {

	/** The rules of a dictionary (model). */
	class DictionaryData {
		public final String dictionary;
		public final String[] rules;

		public DictionaryData(String dictionary, String[] rules) {
			this.dictionary = dictionary;
			this.rules = rules == null ? new String[0] : rules.clone();
		}
	}

	/** One filter selecting what both filters select. */
	String mergeFiltersIntoOne(String filter, String otherFilter) throws Exception;

	/** The filter completed with the rules of the dictionaries. */
	String prepareFilterForContext(String filter, DictionaryData[] dictionaries, boolean strict) throws Exception;
}
