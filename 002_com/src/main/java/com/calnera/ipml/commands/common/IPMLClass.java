/*
 * Represents a class reference that init() resolves by name in the dictionary, rejecting names
 * that are not found and classes that come from the file dictionary.
 */
package com.calnera.ipml.commands.common;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreClassItf;
import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

public class IPMLClass extends IPMLInstanciableEntity {
	IPLMDictionaryCoreClassItf dicClass_ = null;

	IPMLClass(CommonStatementImpl stmt, String id, String alias) {
		super(stmt, id,alias);
	}

	public IPLMDictionaryCoreClassItf getDicObject() {
		return dicClass_;
	}

	public void init() throws MatrixException {
		// Because of this null check, repeated init() calls, from prepare() and from attribute
		// owners, perform the lookup only once.
		if (dicClass_==null) {
			dicClass_ = stmt.dico().getClass(ctx(), ipmlName, true);
			if (dicClass_ ==null)
				throw new MatrixException(this+" not found in dictionary");
	        //IRPC Types
	        if(dicClass_.fromFileDico())
	            throw new MatrixException(this+": IRPC types are not supported");
		}
	}

	public String toString() {
		return "Class{"+ipmlName+"}";
	}

	public void accept(IPMLObjectVisitor it) throws MatrixException, IPMLException, IOException {
		it.visit_IPMLClass(this);
	}
}
