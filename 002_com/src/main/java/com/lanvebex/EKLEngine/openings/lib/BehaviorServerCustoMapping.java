/*
 * Registers EKL server functions in the knowledge dictionary. The nested
 * KweBehaviorServerCustoMapping hook hands its context to registerLibraries. registerLibraries
 * builds the PLMIDSet type from PLMIDSet.PLMIDSetForKnowledge when lookup finds none, then builds
 * the function declarations from EKLFunctionsDeclaration. A failure in either build becomes a
 * RuntimeException.
 */
package com.lanvebex.EKLEngine.openings.lib;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweAddLibraryAbstract;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

public abstract class BehaviorServerCustoMapping {

    public static class  KweBehaviorServerCustoMapping extends KweAddLibraryAbstract {

        protected  void addInternal(Object iContext) {
            BehaviorServerCustoMapping.registerLibraries(iContext);
        }
    }

     /** Registers the PLMIDSet type if missing, then the EKL functions */
    
    public static void registerLibraries(Object context) {
        IKweDictionary dic = KweInterfacesServices.getKweDictionary();
     
        // A null lookup means the type is not yet registered for this context.
        if (null == dic.findType(context, "PLMIDSet")){
			try {
	            dic.addTypesToBuild(context, new Class[]{PLMIDSet.PLMIDSetForKnowledge.class});
	            dic.findType(context, "PLMIDSet");
			}catch (Exception e) {
	        	throw new RuntimeException("Type PLMIDSet is not supported");
			}
        }
       
         dic.findType(context, "String");
         
         dic.findType(context, "PLMIDSet");
         
         // register EKL functions
         try {
	        dic.addTypesToBuild(context, new Class[]{EKLFunctionsDeclaration.class});
         } catch (Exception e) {
	        throw new RuntimeException("EKL on Server Functions are not supported");
         }
    }
}
