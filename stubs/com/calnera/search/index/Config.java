// Stand-in for the platform's full-text index configuration (not the real product): the taxonomies the full-text
// search stand-in (package com.calnera.search) classifies objects under.
package com.calnera.search.index;

public class Config {

	/** A configured taxonomy. */
	public static class Taxonomy {
		public final String name;

		public Taxonomy(String name) {
			this.name = name;
		}
	}

	private final Taxonomy[] taxonomies = { new Taxonomy("TYPES"), new Taxonomy("bo.types"), new Taxonomy("INTERFACES"),
			new Taxonomy("bo.interfaces") };

	public Taxonomy[] taxonomies() {
		return taxonomies.clone();
	}
}
