/*
 * Finds semantic relations of type VPLMrel/VPMSemanticRelation whose target-types attribute equals
 * one of seven old document type names, and rewrites those names to their Class/... counterparts.
 * A caller first obtains a DataMigrationIterator from getIteratorOnObjectsToTreat, which wraps a
 * relationship query filtered on that attribute, then passes batches of the returned
 * RelationshipWithSelect objects to process, which substitutes the names and updates each
 * relationship. Failures are written through the DataMigrationWriter; in process they also abort
 * the context and are rethrown.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class DocumentUnicornMigration implements DataMigration
{
	private static final String _REL_TYPE_AS_STRING_				= "VPLMrel/VPMSemanticRelation";

	/**
	 * Attribute holding the target types; the selectable form wraps it as attribute[...] so it can
	 * appear in the where clause and the select list.
	 */
	private static final String MX_TargetTypes_ATTR 				= "VPLMatt/VPMSemanticRelation/V_TargetTypes";
	private static final String MX_TargetTypes_SELECTABLE 			= "attribute["+MX_TargetTypes_ATTR+"]";

	/**
	 * Each PB_ constant is an old type name matched by the query, and the UNI_ constant after it
	 * is the name that replaces it in process.
	 */
	private static final String PB_DOC_TYPE							= "CDM_Document/CDM_Document";
	private static final String UNI_DOC_TYPE						= "Class/Document";
	private static final String PB_GDOC_TYPE						= "Generic_Document/Generic_Document";
	private static final String UNI_GDOC_TYPE						= "Class/Generic Document";
	private static final String PB_GDOCCust1_TYPE					= "GenericDocumentCust1/GenericDocumentCust1";	
	private static final String UNI_GDOCCust1_TYPE					= "Class/GenericDocumentCust1";
	private static final String PB_GDOCCust2_TYPE					= "GenericDocumentCust2/GenericDocumentCust2";	
	private static final String UNI_GDOCCust2_TYPE					= "Class/GenericDocumentCust2";
	private static final String PB_GDOCCust3_TYPE					= "GenericDocumentCust3/GenericDocumentCust3";	
	private static final String UNI_GDOCCust3_TYPE					= "Class/GenericDocumentCust3";
	private static final String PB_GDOCCust4_TYPE					= "GenericDocumentCust4/GenericDocumentCust4";	
	private static final String UNI_GDOCCust4_TYPE					= "Class/GenericDocumentCust4";
	private static final String PB_DOCINGDOC_TYPE					= "DOCING_Document/DOCING_Document";
	private static final String UNI_DOCINGDOC_TYPE					= "Class/DOCING Document";
	
	public DocumentUnicornMigration() throws Exception, IOException
	{	}		
	
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short sMaxToExtractFromDb, DataMigrationWriter writer) throws MatrixException, IOException
	{
		DataMigrationIterator it = null;
		try
		{
			// Delegates with the vault pattern fixed to "vplm"; if the call throws, the error is
			// written and null is returned.
			it = getIteratorOnObjectsToTreat(ctx, sMaxToExtractFromDb, writer, "vplm");
		}
		catch(Exception e)
		{
			writer.write(e);
		}
		return it;
	}
	
	/**
	 * Retourne l'itérateur sur les SR VPM dont les types cibles sont
	 * des anciens types de document
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short sMaxToExtractFromDb,DataMigrationWriter writer, String vaultPattern)throws MatrixException, IOException
	{
		RelationshipQueryIterator it = null;
		RelationshipQuery relQ = new RelationshipQuery();
		try
		{
			// On definit la clause Where qui va permettre de trouver tous les SR
			relQ.setVaultPattern(vaultPattern);
			relQ.setRelationshipType(_REL_TYPE_AS_STRING_);
			// The where clause is seven equality tests joined by ||, e.g.
			// attribute[VPLMatt/VPMSemanticRelation/V_TargetTypes] == 'CDM_Document/CDM_Document'
			// || ... == 'DOCING_Document/DOCING_Document'.
			String wherexpr = "";
			String wherexpr1 = 	MX_TargetTypes_SELECTABLE+" == '"+PB_DOC_TYPE+"'";
			wherexpr1 +=		" || "+
								MX_TargetTypes_SELECTABLE+" == '"+PB_GDOC_TYPE+"'";
			wherexpr1 +=		" || "+
								MX_TargetTypes_SELECTABLE+" == '"+PB_GDOCCust1_TYPE+"'";
			wherexpr1 +=		" || "+
								MX_TargetTypes_SELECTABLE+" == '"+PB_GDOCCust2_TYPE+"'";
			wherexpr1 +=		" || "+
								MX_TargetTypes_SELECTABLE+" == '"+PB_GDOCCust3_TYPE+"'";
			wherexpr1 +=		" || "+
								MX_TargetTypes_SELECTABLE+" == '"+PB_GDOCCust4_TYPE+"'";
			String wherexpr2 =	MX_TargetTypes_SELECTABLE+" == '"+PB_DOCINGDOC_TYPE+"'";
			wherexpr = wherexpr1+" || "+ wherexpr2;
			
			relQ.setWhereExpression(wherexpr);

			StringList sList = new StringList();
			sList.add(MX_TargetTypes_SELECTABLE);
			
			// The only selectable requested is the target-types attribute, so each returned
			// relationship carries that value; sMaxToExtractFromDb is passed through unchanged.
			it = relQ.getIterator(ctx, sList, sMaxToExtractFromDb);
		}
		catch(Exception e)
		{
			writer.write(e);
		}
		// Built even when the query threw, in which case it wraps a null query iterator.
		DataMigrationIterator dmi = new DataMigrationIterator(it);
		return dmi;
	}

	
	
	public boolean process(Context ctx, DataMigrationWriter writer, List list, int nbElt) throws Exception, IOException
	{
		int iEltProcessed = 0;
			try
			{
				// Only the first nbElt entries of list are read, so nbElt must not exceed the list
				// size, and every entry must be a RelationshipWithSelect or the cast throws.
				for(int i=0; i<nbElt; i++)
				{
					RelationshipWithSelect rws= (RelationshipWithSelect)list.get(i);
					
					Attribute attDMTP = rws.getAttributeValues(ctx, MX_TargetTypes_ATTR);
					if( null != attDMTP)
					{
							String strTT = attDMTP.getValue();
							// replaceAll takes regular expressions, but none of these names
							// contain regex metacharacters, so each matches literally; replacing
							// in this order is fine because no old name occurs inside another or
							// inside a new name.
							strTT = strTT.replaceAll(PB_DOC_TYPE 		, UNI_DOC_TYPE);
							strTT = strTT.replaceAll(PB_GDOC_TYPE 		, UNI_GDOC_TYPE);
							strTT = strTT.replaceAll(PB_GDOCCust1_TYPE 	, UNI_GDOCCust1_TYPE);
							strTT = strTT.replaceAll(PB_GDOCCust2_TYPE 	, UNI_GDOCCust2_TYPE);
							strTT = strTT.replaceAll(PB_GDOCCust3_TYPE 	, UNI_GDOCCust3_TYPE);
							strTT = strTT.replaceAll(PB_GDOCCust4_TYPE 	, UNI_GDOCCust4_TYPE);
							strTT = strTT.replaceAll(PB_DOCINGDOC_TYPE 	, UNI_DOCINGDOC_TYPE);
							attDMTP.setValue(strTT);

							AttributeList attList = new AttributeList();
							attList.add(attDMTP);
							// mise a jour d'attribut de la SR 
							rws.setAttributeValues(ctx, attList);
							// The attribute change is applied with setAttributeValues and then
							// persisted per relationship with update before the next element.
							rws.update(ctx);
					}
				}
				return true;
			}
			catch(Exception e)
			{
				// On any failure the message is written and flushed, ctx.abort() is called, and
				// the same exception is rethrown so the caller stops the run.
				writer.write("\nERROR: An error occurred \n");
				writer.write("\tNO data compromised\n");
				writer.writeln("\tThe process has been aborted. Please run the program again.\n");
				writer.writeln("STACK :");
				writer.write(e);
				writer.flush();
				ctx.abort();
				throw e;
			}
	}
}
