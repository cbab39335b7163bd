// Stand-in for the platform's knowledge engine API (not the real product): base of the functions and methods the knowledge
// language calls.
package com.lanvebex.knowledge_itfs;

public abstract class KweSignatureMethodAdapter implements IKweSignatureMethod {
	@Override
	public IKweValue execute(Object context, IKweValue[] arguments) throws KweEvaluationException {
		return executeInternal(context, arguments);
	}

	protected abstract IKweValue executeInternal(Object context, IKweValue[] arguments) throws KweEvaluationException;
}
