package com.lanvebex.EKLEngine.openings.lib;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Single class externalizing all EKL functions
 */
public class EKLFunctionsDeclaration {
	
    private final static XLogger _LOG_ = XLoggerFactory.getXLogger(EKLFunctionsDeclaration.class);
    /*
     *  An unindexed array which stores for each executable (this means,for each EKL method) the name of the executable, the parameters, and the return type
     *   {{"<qualifiedClassName>","<OpeningLibraryMethodName>",{{"paramName","[Out|In]","[paramType]"},...},"[returnType]"},...}
     */
    public static Object[][] EKL_FUNCTIONS = {
    		// name in class file, name in EKL library, parameters, return type
			{EKLFunctionsImplementation.MaturityValidation_Select.class.getName(),"Select",new Object[][]{ {"type","In","String"}, {"condition","In","String"} },"List"}
			,{EKLFunctionsImplementation.MaturityValidation_SelectIN.class.getName(),"SelectIN",new Object[][]{ {"idset","In","List"}, {"condition","In","String"} },"List"}
			,{EKLFunctionsImplementation.MaturityValidation_GetDocuments.class.getName(),"GetAttachedDocuments",new Object[][]{ {"idset","In","Feature"} },"List"}
			,{"com.lanvebex.pos.resource.ekl.EKLPosFunctionsImplementation$Function_GetResourceEntries","GetResourceEntries",new Object[][]{ {"type","In","String"}, {"condition","In","String"} },"List"}
			,{EKLFunctionsImplementation.MaturityValidation_RetrieveMaterials.class.getName(),"RetrieveMaterials",new Object[][]{ {"idset","In","Feature"} },"List"}
			//************************
			//** Active maturity 
			//************************
			,{EKLFunctionsImplementation.GetUniqueKeyFromString.class.getName(),"GetUniqueKeyFromString",new Object[][]{ {"userKey","In","String"} },"String"}
			// ChangeMaturity is declared with and without the optional signature parameter
			,{EKLFunctionsImplementation.ChangeMaturity.class.getName(),"ChangeMaturity",new Object[][]{ {"function","In","String"}, {"objects","In","ObjectType"}, {"strSignature","In","String"} },"VoidType"}
			,{EKLFunctionsImplementation.ChangeMaturity.class.getName(),"ChangeMaturity",new Object[][]{ {"function","In","String"}, {"objects","In","ObjectType"} },"VoidType"}
			,{EKLFunctionsImplementation.AreTreatedInSameTransaction.class.getName(),"AreTreatedInSameTransaction",new Object[][]{ {"instance","In","Feature"}, {"owner","In","Feature"} },"Boolean"}
			,{EKLFunctionsImplementation.GetSROwnersFromPointedElement.class.getName(),"GetSROwnersFromPointedElement",new Object[][]{
					 	{"pointedObject","In","Feature"}
					 	,{"semanticRelRoles","In","List"}
					 ,{"workspaceid","In","String"}
					},"List"}
    	};
    
    // filter out functions whose implementing classes are not available
	static {
    	// Runs once at class initialization, before registerLibraries can read the table.
    	List<Object> l = new ArrayList<Object>(EKL_FUNCTIONS.length);
    	for (int i = 0; i < EKL_FUNCTIONS.length; i++) {
    		Object[] obj = EKL_FUNCTIONS[i];
    		try{
    			// check that we can load the java class that implements it
    			Class.forName((String)obj[0]);
    			l.add(obj);
    		}catch(Throwable t){
   				_LOG_.catching(t);
   	    		_LOG_.info("EKL function '{}' is removed due to the following error: {}", obj[1], t.getMessage());
    		}
		}
    	// Reassigns the public static array, so anyone holding the earlier reference keeps the
    	// unfiltered rows. With 10 rows and one missing class, the result has 9 rows.
    	EKL_FUNCTIONS = new Object[l.size()][];
    	l.toArray(EKL_FUNCTIONS);
    }
}
