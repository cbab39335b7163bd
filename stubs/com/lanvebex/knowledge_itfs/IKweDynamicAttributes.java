// Stand-in for the platform's knowledge engine API (not the real product): an instance attributes can be added to.
package com.lanvebex.knowledge_itfs;

public interface IKweDynamicAttributes {
	void addAttribute(String name, IKweType type);
}
