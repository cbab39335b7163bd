// Stand-in for the platform's EKL program loader (not the real product): base of the loaders that give the evaluator
// of an EKL procedure, kept at a compiler version.
package com.lanvebex.EKLEngine.loader;

public abstract class EKLLoader {
	protected int _version;

	public void setVersion(int version) {
		_version = version;
	}

	/** The evaluator of the named procedure, brought up to the loader's version. */
	public abstract <T> T createEvaluator(String name) throws Exception;
}
