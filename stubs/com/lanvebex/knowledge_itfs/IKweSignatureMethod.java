// Stand-in for the platform's knowledge engine API (not the real product): a function or method the knowledge language can call.
package com.lanvebex.knowledge_itfs;

public interface IKweSignatureMethod {
	IKweValue execute(Object context, IKweValue[] arguments) throws KweEvaluationException;
}
