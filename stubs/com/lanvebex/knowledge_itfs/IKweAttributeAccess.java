// Stand-in for the platform's knowledge engine API (not the real product): computes attributes of instances.
package com.lanvebex.knowledge_itfs;

public interface IKweAttributeAccess {
}
