/*
 * Chooses the handler for a relationship from its type name, testing rules in a fixed order where
 * the first match wins. The order is Clone, port and connection types, V_Owner, PLM instances,
 * then publish-subscribe, semantic and version links, then types without VPLMrel/, and finally
 * VPLMrel types by path depth. Only the PLM instance branch opens the end object, and only the
 * whitelist branch reads the command name from the options.
 */
package com.calnera.vplm.RelationshipInfo;

import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandServices;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Factory returning a RelationshipInfo object based on the type of a passed relationship
 *
 */
public class RelationshipInfoFactory {
	private static final XLogger _log = XLoggerFactory.getXLogger(RelationshipInfoFactory.class);

	/**
	 * Uses non-composite mode, so with composition enabled, port and connection relationships come
	 * back black-listed.
	 */
	public static RelationshipInfo GetRelationshipInfo(Context context, Relationship rel,ItfVPLMCloneVersionOptions options)  throws MatrixException {
		return GetRelationshipInfo(context, rel,options, false);
	}

	public static RelationshipInfo GetRelationshipInfo(Context context, Relationship rel,ItfVPLMCloneVersionOptions options, boolean expanCompositeMode)  throws MatrixException {
		String relType = rel.getTypeName();
		_log.entry(rel.getTypeName());

		if (relType.equals("Clone")) {
			return new BlackListedRelInfo(context);
		}else if (relType.indexOf("VPLMrel/PLMPort/") != -1) {
			// With composition enabled, ports are followed only in composite expand mode and are
			// black-listed otherwise; without composition they are always followed.
			if (ActiveFeatures.isCompositionEnabled) {
				if (!(ActiveFeatures.isCompositionEnabled && expanCompositeMode))
					// black list only if composition
					return new BlackListedRelInfo(context);
				else
					return new PortCnxRelInfo(context);

			} else
				return new PortCnxRelInfo(context);
		} else if (relType.indexOf("VPLMrel/PLMConnection/") != -1) {
			if (ActiveFeatures.isCompositionEnabled){
				if (!(ActiveFeatures.isCompositionEnabled && expanCompositeMode))
					return new BlackListedRelInfo(context);
				else
					return new PortCnxRelInfo(context);
			} else
				return new PortCnxRelInfo(context);
		} else
			if (relType.equals("V_Owner"))
			{
				return new AggregationRelInfo(context,false);
			} else
				if (PLMMatrixCoreServices.isPLMInstance(context,rel))
				{
					BusinessObject endBo = rel.getTo() ;
					// Opened so its attribute and type name can be read.
					endBo.open(context);
					
					// Compared case-insensitively, so "TRUE" and "true" both count.
					boolean aggregationEnd = endBo.getAttributeValues(context, "PLMCoreRepReference.V_isOnceInstantiable",true).getValue().equalsIgnoreCase("True");
					// the type check is only needed when the end is once instantiable
					boolean isAKindOfRepReference = aggregationEnd && ENOVDrivenExpandServices.IsAKindOf(context, "PLMCoreRepReference", endBo.getTypeName());
					// Both checks must hold for the aggregation handler; any other instance end
					// gives a reference handler.
					boolean isUniqueInstance = aggregationEnd && isAKindOfRepReference;
					if (isUniqueInstance) {
						return new AggregationRelInfo(context,true);
					}
				
					return new ReferenceRelInfo(context);
				
				}
				else 
					if (relType.indexOf("Publish Subscribe") != -1) {
						return new BlackListedRelInfo(context);
					} else
						if (relType.indexOf("VPLMrel/VPMSemanticRelation") != -1) {
							return new BlackListedRelInfo(context);
						} else
							if ((relType.indexOf("Active Version")!= -1) || (relType.indexOf("Latest Version")!= -1)){
				
								/**
								 * Latest and active versions must never be rerouted
								 */
								return new BlackListedRelInfo(context);
				
							} else
								if (relType.indexOf("VPLMrel/") == -1) 
								{
									if  (ActiveFeatures.isRelWhiteListEnabled)
									{
										String cmdName = options.getCommandName();
										IPLMDictionaryEntityAdapter ds = IPLMDicoServices.M1Type2DicoType(context, relType, true, 2);
										if  ((null == ds) || (!ds.isReroutable(context,cmdName)))
										{	
											return new BlackListedRelInfo(context);
										}
										else 
											return new RelationClassInfo(context);
									}
									else
										return new RelationClassInfo(context);
								} else
									if (relType.split("/").length > 2) // only "VPLMrel/TypeID" is accepted
										return new BlackListedRelInfo(context);
									else {
										return new RelationshipInfo(context);
									}
	}
}
