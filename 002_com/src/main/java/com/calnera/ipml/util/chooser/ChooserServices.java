/*
 * Maps a type name to the vault, vault list or policy to use for it, by building a conditioned
 * object through ConditionnedObjectFactory and passing it to PLMPolicyChooser. Nine listed types
 * skip the chooser for vaults and get "vplm", and six of them also get fixed policies. The list
 * overloads gather the vaults of every type into one shared set and then join it with commas.
 * Archive names add the "_archive" suffix to each query vault name.
 */
package com.calnera.ipml.util.chooser;

import com.lanvebex.vplmpolicy.chooser.PLMChooserType;
import com.lanvebex.vplmpolicy.chooser.PLMPolicyChooser;
import com.lanvebex.vplmsecurity.condition.IConditionnedObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

/**
 * Provides utility class to associate PLM3DEXPRNCE ENOVIA vault/policy to the MQL today used in jPO/triggers/...
 * 
 */
public abstract class ChooserServices
{
    /** Suffix used on vaults to identify archive vaults */
	private static final String ARCHIVE_PREFIX = "_archive";
	
	
	/**
	 * Resolves the single vault for a new object of the type with the TYPE_VAULT operation, so
	 * listed types yield "vplm".
	 */
	public static String getVaultForCreation ( Context context, String iTypename)
	{
	  return getVault(context,ConditionnedObjectFactory.getConditionedObjectBasedOnTypename(context, iTypename), PLMChooserType.TYPE_VAULT);
	}
	
	public static String getVaultForArchiving ( Context context, String iTypeName)
	{
	  String vaultName = getVault(context,ConditionnedObjectFactory.getConditionedObjectBasedOnTypename(context, iTypeName), PLMChooserType.TYPE_VAULT);
	  // Adds the archive suffix to the creation vault, so "vplm" becomes "vplm_archive". A null
	  // vault stays null instead of becoming "null_archive".
	  return vaultName != null ? vaultName+ARCHIVE_PREFIX : null;
	}	
		 
	public static String getQueryVaults ( Context context, List<String> iTypeNames)
	{
	  // One set gathers the vaults of every type, so a vault shared by several types appears once
	  // in the result. An empty list yields an empty string.
	  Set<String> vaults = new HashSet<>();
	  for (String aTypename : iTypeNames)
	  {
	    // The returned string is ignored here, and only what is added to the shared set counts.
	    getQueryVaults(context, aTypename, vaults);
	  }
	  return getVaultsAsString(vaults);
	}
	
	public static String getQueryVaults ( Context context, String iTypeName){
	    // With a null set nothing is gathered, and the result is the string from the chooser, or
	    // "vplm" for listed types.
	    return getQueryVaults(context,iTypeName, null);
	}
	public static String getQueryVaults ( Context context, String iTypeName,  Set<String> vaultSet)
	{
	  return getVaults(context,ConditionnedObjectFactory.getConditionedObjectBasedOnTypename(context, iTypeName), PLMChooserType.TYPE_QUERY_VAULTS,vaultSet);
	}
	
	
	public static String getArchiveVaults ( Context context, List<String> iTypeNames)
	{
	  Set<String> vaults = new HashSet<>();
	  for (String aTypename : iTypeNames)
	  {
	    getArchiveVaults(context, aTypename, vaults);
	  }
	  return getVaultsAsString(vaults);
	}
	
	public static String getArchiveVaults ( Context context,  String iTypeName){
	  return getArchiveVaults(context, iTypeName, null);
	}
       /**
        * Collects the query vaults into a private set first, so the suffix is added to each name
        * before anything reaches the caller's index. For query vaults {"a","b"} the result is
        * "a_archive,b_archive", in set order.
        */
       private static String getArchiveVaults ( Context context, String iTypeName, Set<String> index)
    {
      Set<String> queryVaultList = new HashSet<>();
      getVaults(context, ConditionnedObjectFactory.getConditionedObjectBasedOnTypename(context, iTypeName),
          PLMChooserType.TYPE_QUERY_VAULTS,queryVaultList);
      Set<String> archiveVaultList = queryVaultList.stream().map(x -> x+"_archive")
          .collect(Collectors.toSet());
      // The caller's set receives the archive names, not the plain query vault names.
      if(index!= null){
        index.addAll(archiveVaultList);
      }
      return getVaultsAsString(archiveVaultList);
      
    }

	
	private static String getVault ( Context context, IConditionnedObject conditionnedObject, PLMChooserType.VaultOperation iOperation)
	{
	  String rVaultName = null;
	  // The nine listed types go to the "vplm" vault whatever operation is asked for, and every
	  // other type is resolved by the policy chooser.
	  if ( "VPLMStreamTemporaryHolder".equals( conditionnedObject.getType()) || "VPLMCounter".equals( conditionnedObject.getType()) || "PLMLOGEntity".equals( conditionnedObject.getType()) || "VPLMDataMigration".equals( conditionnedObject.getType()) || "TransactionHistoryRecord".equals( conditionnedObject.getType()) ||
	      "WorkspaceMappingTable".equals( conditionnedObject.getType()) || "UserFact".equals( conditionnedObject.getType()) || "ObjectHistoryRecord".equals( conditionnedObject.getType()) || "WorkspaceMappingEntry".equals( conditionnedObject.getType()))
	  {
	    rVaultName = "vplm";
	  }
	  else
	  {
	    rVaultName = PLMPolicyChooser.getVault(context, conditionnedObject, iOperation);
	  }
	  return rVaultName;
	}
	
	
	private static String getVaults ( Context context, IConditionnedObject conditionnedObject, PLMChooserType.VaultListOperation iOperation,  Set<String> vaultSet)
	{
	  String rVaultsList = null;
	  if ( "VPLMStreamTemporaryHolder".equals( conditionnedObject.getType()) || "VPLMCounter".equals( conditionnedObject.getType()) || "PLMLOGEntity".equals( conditionnedObject.getType()) || "VPLMDataMigration".equals( conditionnedObject.getType()) || "TransactionHistoryRecord".equals( conditionnedObject.getType()) ||
	      "WorkspaceMappingTable".equals( conditionnedObject.getType()) || "UserFact".equals( conditionnedObject.getType()) || "ObjectHistoryRecord".equals( conditionnedObject.getType()) || "WorkspaceMappingEntry".equals( conditionnedObject.getType()))
	  {
	    rVaultsList = "vplm";
	    // Listed types also record "vplm" in the caller's set, so the list overloads include it.
	    if(null!=vaultSet)
	    {
	      vaultSet.add("vplm");
	    }
	  }
	  else
	  {
	    // The caller's set is passed on to the chooser, which is the only way non-listed types
	    // reach the set gathered by the list overloads.
	    rVaultsList = PLMPolicyChooser.getVaultsList(context, conditionnedObject, iOperation, vaultSet);
	  }
	  return rVaultsList;
	}
	private static String getVaultsAsString(Set<String> vaultSet)
	{
	  // A "*" entry replaces the whole list, so {"*","vplm"} gives "*". Otherwise the names are
	  // joined with commas in HashSet iteration order, which is not fixed.
	  if(vaultSet.contains("*"))
	  {
	    return "*";
	  }
	  else
	  {
	    return  vaultSet.stream().collect(Collectors.joining(","));
	  }
	}
		 
	public static String getPolicy ( Context context, String iTypename)
	{
	  return getPolicy(context, ConditionnedObjectFactory.getConditionedObjectBasedOnTypename(context, iTypename));
	}
	
	public static String getPolicy ( Context context, IConditionnedObject conditionnedObject)
	{
	  String rPolicy = null;
	  // Only the first six of the nine types listed for vaults get fixed policies. UserFact,
	  // ObjectHistoryRecord and WorkspaceMappingEntry go on to the chooser.
	  if ("VPLMStreamTemporaryHolder".equals(conditionnedObject.getType()))
	  {
	    rPolicy = "VPLMStreamTemporaryHolder_Policy";
	  }
	  else if ("VPLMCounter".equals(conditionnedObject.getType()))
	  {
	    rPolicy = "VPLMAutoNaming_Policy";
	  }
	  else if("PLMLOGEntity".equals(conditionnedObject.getType()) || "VPLMDataMigration".equals( conditionnedObject.getType()) || "TransactionHistoryRecord".equals( conditionnedObject.getType()) ||
	      "WorkspaceMappingTable".equals( conditionnedObject.getType()))
	    {
	      rPolicy = "VPLM_UNSECURED_CX";
	    }
	  else
	  {
	    rPolicy = PLMPolicyChooser.getPolicy(context, conditionnedObject);
	  }
	  return rPolicy;
	}
	
	
}
