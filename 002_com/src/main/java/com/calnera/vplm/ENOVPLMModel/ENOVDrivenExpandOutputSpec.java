package com.calnera.vplm.ENOVPLMModel;

import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class is used to describe the output structure.
 */
public final class ENOVDrivenExpandOutputSpec {

    /**
     * Maps a type name to a read-only list of selectables. It also holds entries added by
     * completeSpecsWithType.
     */
    private final HashMap specs = new HashMap();
    
    /**
     * Utility method to add output attributes for objets of a given type.
     * 
     * @param type any existing plm type (relationships and entities / objects and virtual classes or entities))
     * @param attrs a list of selectable values
     */
    public void add(final String type, final List attrs) {
        // Copying the list and wrapping it means that neither the caller nor users of map() can
        // change the stored list. A later add for the same type replaces it.
        final ArrayList list = new ArrayList(attrs);
        this.specs.put(type, Collections.unmodifiableList(list));
    }
    
    /**
     * Returns the live map, not a copy.
     */
    public Map map() {
        return this.specs;
    }
	
	// =========================================================================
    // Data or class model management
    // =========================================================================
	
    public void completeSpecsWithType(final Context ctx, final String type) throws MatrixException {
		// Complete spec with information : if the type is not already in map, add it
		if (!this.specs.containsKey(type)) {
			
			// For the typeName, complete PLM attribute selected
			MatrixPLMQL.completeSelectables(ctx, type, new StringList(), this.specs);
			
			// Usefull if customization by global type (Class/Unicorn, RelationClass/Unicorn)
			IPLMDictionaryEntityAdapter dicoType = IPLMDicoServices.PLMType2DicoType(ctx, type);
			if (dicoType!=null) {
				
				String virtualType = null;
				if (IPLMDicoServices.isUnicornClass(ctx, type))
					virtualType = "Class/";
				// When a type is both, the relation-class prefix wins because this check runs
				// last.
				if (IPLMDicoServices.isUnicornRelationClass(ctx, type))
					virtualType = "RelationClass/";
				
				if (virtualType!=null) {
					// For each subtype, complete PLM attribute selected
					Iterator itDicoSubTypes = dicoType.getSubTypes(ctx,true).iterator();
					while (itDicoSubTypes.hasNext()) {
						IPLMDictionaryEntityAdapter dicoSubType = (IPLMDictionaryEntityAdapter)itDicoSubTypes.next();
						// A subtype key is the prefix followed by the subtype name, for example
						// "Class/" followed by the subtype's name.
						String subType = virtualType+dicoSubType.getName(ctx);
						
						// Subtypes that already have a spec, including custom ones added through
						// add, are left unchanged.
						if (!this.specs.containsKey(subType)) {
							MatrixPLMQL.completeSelectables(ctx, subType, new StringList(), this.specs);
						}
					}
				}
			}

		}
	}
}
