// Stand-in for the platform's knowledge engine API (not the real product): an extension instance added to an object.
package com.lanvebex.knowledge_itfs;

public interface IKweInstanceExtension extends IKweInstance {
}
