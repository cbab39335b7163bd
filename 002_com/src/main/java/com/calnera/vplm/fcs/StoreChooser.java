/*
 * Picks a storage store name for a PLM type by asking PLMPolicyChooser, with a ConditionObject
 * that describes the object being stored. The two-argument form sends Class/ and RelationClass/
 * types straight to "plmx". For other types it sets project and organization from the context's
 * security token. The map form copies the caller's attributes instead and has no prefix shortcut.
 * Both forms fall back to "plmx" when the chooser returns null or an empty name.
 */
package com.calnera.vplm.fcs;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmpolicy.chooser.PLMPolicyChooser;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.plmql.cmd.PLMDicoServices;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class StoreChooser {
    private static final XLogger _log = XLoggerFactory.getXLogger(StoreChooser.class);

    public static String getStore(Context contexte, String iTypePLM) 
    {

      if (iTypePLM != null) {
        // Types with these prefixes get "plmx" without any dictionary or policy lookup; a null
        // type skips this check and goes on to the dictionary lookup.
        if (iTypePLM.startsWith("Class/") || iTypePLM.startsWith("RelationClass/")) return "plmx";
      } 
  
      IVPLMCoreDictionaryType iTypIDico = PLMDicoServices.PLMType2dicoType(contexte,iTypePLM);
      ConditionObject obj = new ConditionObject(contexte,iTypIDico);
      // The policy sees the project and organization of the security token built from this
      // context, not values chosen by the caller.
      PLMSecurityToken PLMConcreteSecurityTokenSvc = new PLMSecurityToken(contexte);
      String projet       = PLMConcreteSecurityTokenSvc.getProjectId();
      String organisation = PLMConcreteSecurityTokenSvc.getOrganizationId();

      obj.setAttribute("project"       ,projet);
      obj.setAttribute("organization"  ,organisation);

      String store=PLMPolicyChooser.getStore(contexte,iTypIDico,obj);
  
      // Treats an empty name the same as null, so both end up as "plmx".
      if (null==store || store.length()==0) {
        _log.debug("PLMPolicyChooser.getStore returned null store");
        store="plmx";
      }
      return store;
    }
    
    /**
     * Sets only the entries of `mapAttributes` on the condition object, and its keys must be
     * Strings or the cast below fails. A null map leaves the object with its type and no
     * attributes.
     */
    public static String getStore(Context contexte, String iTypeLogical,Map mapAttributes) 
    {
      IVPLMCoreDictionaryType iTypIDico = PLMDicoServices.PLMType2dicoType(contexte,iTypeLogical);
      ConditionObject obj = new ConditionObject(contexte,iTypIDico);

      if ( mapAttributes != null) {
        Iterator it=mapAttributes.keySet().iterator();
        for(;it.hasNext();){
          String aAttName = (String)it.next();
          Object aAttObj  = mapAttributes.get(aAttName);
          obj.setAttribute(aAttName,aAttObj);
        }
      }
  
      String store=PLMPolicyChooser.getStore(contexte,iTypIDico,obj);
  
      if (null==store || store.length()==0) {
        _log.debug("PLMPolicyChooser.getStore returned null store");
        store="plmx";
      }
      return store;
    }

}
