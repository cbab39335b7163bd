/*
 * Tests whether a type is a kind of any type in a fixed set of base dictionary types, using
 * IPLMDicoServices.isAKindOf. The two static factories set that base set, either by converting PLM
 * type names to dictionary entities once up front or by keeping a given collection of entities.
 * Each later query converts its own argument from an M1 or PLM type name and then calls isSubType.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import java.util.ArrayList;
import java.util.Collection;

import matrix.db.Context;
import matrix.util.MatrixException;

class TypeTester {
	private final Context                                                 _context;
	private final Collection<IPLMDictionaryEntityAdapter>            _baseDicoTypes;

	private TypeTester(Context ctx, Collection<IPLMDictionaryEntityAdapter> dicoType) throws MatrixException {
		_context = ctx;
		_baseDicoTypes = dicoType;
	}

	public static TypeTester buildFromPLMTypes(Context ctx, Collection<String> plmTypes) throws MatrixException {

		// The list is filled after construction through the final field, which fixes only the
		// reference. A failing lookup throws MatrixException, and then no tester is returned.
		TypeTester tester = new TypeTester(ctx, new ArrayList<IPLMDictionaryEntityAdapter>(plmTypes.size()));
                for(String plmType: plmTypes){
                   tester._baseDicoTypes.add(IPLMDicoServices.PLMType2DicoType(ctx, plmType));
                }
		return tester;
	}

	public static TypeTester buildFromDicoTypes(Context ctx, Collection<IPLMDictionaryEntityAdapter> dicoTypes) throws MatrixException {
		return new TypeTester(ctx, dicoTypes);
	}

	public boolean isM1SubType(String m1Type) throws MatrixException {
		IPLMDictionaryEntityAdapter dicoEntity = IPLMDicoServices.M1Type2DicoType(_context, m1Type, false, 2);
		return isSubType(dicoEntity);
	}

	public boolean isPLMSubType(String plmType) throws MatrixException {
		IPLMDictionaryEntityAdapter dicoEntity = IPLMDicoServices.PLMType2DicoType(_context, plmType);
		return isSubType(dicoEntity);
	}

	/**
	 * Stops at the first base type that matches; with an empty base set the loop never runs and
	 * the answer is false.
	 */
	public boolean isSubType(IPLMDictionaryEntityAdapter dicoEntity) throws MatrixException {
		boolean isOK = false;
		for (IPLMDictionaryEntityAdapter baseDicoA : _baseDicoTypes) {
			isOK = IPLMDicoServices.isAKindOf(_context, dicoEntity, baseDicoA);
			if (isOK) {
				break;
			}
		}
		return isOK;
	}

	/**
	 * Returns false at the first type that fails, each check costing one dictionary lookup; an
	 * empty collection gives true.
	 */
	public boolean areAllPLMSubTypes(Collection<String> plmTypes) throws MatrixException {
		for (String plmType : plmTypes) {
			if (!isPLMSubType(plmType)) {
				return false;
			}
		}
		return true;
	}
}
