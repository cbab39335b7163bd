// Stand-in for the platform's PLM core dictionary API (not the real product): the dictionary, read from the kernel stand-in's schema.
package com.lanvebex.vplmcoredictionaryinterfaces;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import matrix.db.Context;

public interface IVPLMCoreDictionary {
	IVPLMCoreDictionaryType getType(Context ctx, String name);

	IVPLMCoreDictionaryExtensionType getExtensionType(Context ctx, String name);

	IVPLMCoreDictionaryModeler getModeler(Context ctx, String name);

	List<IVPLMCoreDictionaryModeler> getModelers(Context ctx);

	IVPLMCoreDictionaryType getTypeByUuid(String uuid);

	IVPLMCoreDictionaryType getTypeFromTriplet(Context ctx, String coreType, String modelerType, String custoType);

	void loadIRPCCusto(Context ctx);

	void buildAdminStream(Context ctx, Writer writer) throws IOException;

	/** True: kernel basics are not renamed by the mapping (they keep their kernel names). */
	boolean isNoBasicMappingMode();
}
