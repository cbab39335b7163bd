// Stand-in for the platform's i3dx feature switches (not the real product): a feature is active when a system
// property or an environment variable of its name is set; its value is the one given there ("TRUE" when empty).
package com.lanvebex.i3dx.core.util;

public final class I3DXActiveFeatures {

	public enum Feature {
		/** Composed representations that are instantiated once get forced last-version flags (the value). */
		ForcedAttributesOnComposedRep;

		private String setting() {
			String v = System.getProperty(name());
			return v != null ? v : System.getenv(name());
		}

		/** The value the feature forces: its setting, "TRUE" when it is set empty. */
		public String getValue() {
			String v = setting();
			return v == null || v.isEmpty() ? "TRUE" : v;
		}
	}

	private I3DXActiveFeatures() {
	}

	public static boolean get(Feature feature) {
		return feature.setting() != null;
	}
}
