package com.lanvebex.EKLEngine.util;

import com.lanvebex.EKLEngine.javagenerator.FunctionInvocation;
import com.lanvebex.EKLEngine.javagenerator.JPODefinition;
import com.lanvebex.EKLEngine.javagenerator.JavaMethodInvocation;
import com.lanvebex.EKLEngine.javagenerator.MethodDefinition;
import com.lanvebex.EKLEngine.javagenerator.VariableInvocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MapRedJPOModifier {
	
	
	/*
	 * Analyse le bloc de code de la première méthode de la JPO et regroupe les appels
	 * à ExecutePLMFunction selon leurs dépendances.
	 */
	
	public static void modifyJPO (JPODefinition jpo) throws Exception {
		// The groups and independent threads are built here and then dropped, so for now only the
		// exceptions from the analysis reach the caller.
		List<Object> routeSetLists = new ArrayList<Object>();
		List<Object> threads = new ArrayList<Object>();
		// Only the first method of the JPO is analysed.
		List<Object> ordonnanceJPO = ((MethodDefinition)jpo.getMethods().get(0)).getBlockDefinition().getCodeBlock();
		try {
			createLists(routeSetLists, threads, ordonnanceJPO);
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * Returns a descriptor when the statement assigns ExecutePLMFunction to a PLMRouteSet. If the
	 * statement assigns a PLMIDSet instead, it records that variable's route sets in mapPIDS and
	 * returns null. Any other statement also returns null.
	 */
	public static MapRedJPOFunction analyzeJPO (Object codeBlock, int index, HashMap mapPIDS) throws Exception {
		
		VariableInvocation transformVariableInvocation;
		
		
		
		//Etape 1 : Regarder si le code se trouvant dans la ligne correspond à une VariableInvocation
		if (codeBlock.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.VariableInvocation")) {
			transformVariableInvocation=(VariableInvocation) codeBlock;
			
			//Etape 2 : Regarder si cette variable est typée et si son type est "PLMRouteSet"
			if (	transformVariableInvocation.getType() != null
					&& 
					transformVariableInvocation.getRealType().eklName.equals("PLMRouteSet"))
			{
				
				//Etape 3 : Cette variable est un PLMRouteSet donc on récupère son nom et la méthode appelée sur lui (qui doit être "setValue")
				String routeSet= transformVariableInvocation.getName();
				JavaMethodInvocation transformJavaMethodInvocation=(JavaMethodInvocation) (Object) transformVariableInvocation.getMethodToApply();
				if (transformJavaMethodInvocation != null && transformJavaMethodInvocation.getName().equals("setValue")) {
					
					List parameters = transformJavaMethodInvocation.getParameters();
					//Etape 4 : On regarde si le setValue est associé avec une fonction (FunctionInvocation) et si elle correspond à "ExecutePLMFunction"
					if (parameters.get(0).getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.FunctionInvocation")) 
					{
						FunctionInvocation transformFunctionInvocation=(FunctionInvocation) parameters.get(0);
						if (transformFunctionInvocation.getName().equals("ExecutePLMFunction")) {
							List paramExPLM = transformFunctionInvocation.getParameters();
							
							//Le troisième paramètre de ExecutePLMFunction est soit une VariableInvocation, soit une FunctionInvocation
							
							//On crée l'objet MapRedJPOFunction
							Object objectParam = paramExPLM.get(2); 
							// The third argument holds the input: a single variable, or an
							// expression that findInParameter takes apart.
							if (objectParam.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.VariableInvocation")) {
								List inParameter = new ArrayList();
								inParameter.add(((VariableInvocation)objectParam).getName());
								MapRedJPOFunction mapRedJPOFunction = new MapRedJPOFunction(transformVariableInvocation, paramExPLM, inParameter, routeSet, index);
								return mapRedJPOFunction;
							} else if (objectParam.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.FunctionInvocation")) {
								List inParameter = findInParameter((FunctionInvocation)objectParam);
								MapRedJPOFunction mapRedJPOFunction = new MapRedJPOFunction(transformVariableInvocation, paramExPLM, inParameter, routeSet, index);
								return mapRedJPOFunction;
							} else {
								// An exception here stops the analysis of the whole JPO.
								throw new Exception("Param\u00e8tre de ExecutePLMFunction non reconnu !!");
							}
							
							
							
						}
					}
				}
				
			} else if (transformVariableInvocation.getType() != null && transformVariableInvocation.getRealType().eklName.equals("PLMIDSet")) {
				
				//Etape 2 : On regarde si c'est une variable de type PLMIDSet puis on récupère le nom de la variable
				String PLMID = transformVariableInvocation.getName();
				
				
				//Etape 3 : Récupère la fonction appelée sur celle-ci (qui doit être "setValue").
				JavaMethodInvocation transformJavaMethodInvocation=(JavaMethodInvocation) (Object) transformVariableInvocation.getMethodToApply();
				if (transformJavaMethodInvocation != null && transformJavaMethodInvocation.getName().equals("setValue")) {
					
					//On récupère le 1er paramètre donné à setValue qui doit être une FunctionInvocation
					List parameters = transformJavaMethodInvocation.getParameters();
					if (parameters.get(0).getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.FunctionInvocation")) {
						
						//Par la suite on va parser cette FunctionInvocation et récupérer les noms des PLMRouteSet et les associer au PLMID.
						List routeSetList = new ArrayList<Object>();
						// Because the lookups read mapPIDS, a PLMIDSet must be assigned before any
						// statement that uses it.
						findPLMRouteSets((FunctionInvocation)parameters.get(0), routeSetList, mapPIDS);
						mapPIDS.put(PLMID, routeSetList);
					}
				}
			}
		}
		return null;
	}
	
	
	
	
	//Fonction récursive qui va permettre de parser toutes les fonctions "Ids", "Restrict" ou "+"
	//La liste retournée contient les noms de toutes les données en entrée pour la fonction "ExecutePLMFunction"
	private static List findInParameter (FunctionInvocation functionInvocation) throws Exception {
		
		List listOfRouteSets = new ArrayList<Object>();
		
		// For Ids and Restrict only the first argument is followed. A first argument that is
		// neither a variable nor a function call gives an empty list.
		if (functionInvocation.getName().equals("Ids") || functionInvocation.getName().equals("Restrict")) {
			
			List parameters = functionInvocation.getParameters(); //Seul le premier paramètre est pris en compte
			Object object = parameters.get(0);
			if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.VariableInvocation")) {
				listOfRouteSets.add( ((VariableInvocation)object).getName());
			} else if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.FunctionInvocation")) {
				// The result of the recursive call replaces the list; nothing is added to it
				// first.
				listOfRouteSets = findInParameter((FunctionInvocation)object);
				
			}
		} else if (functionInvocation.getName().equals("+")) {
			
			//On enregistre le nom des VariableInvocation données au "+" et on parse récursivement les FunctionInvocation
			List parameters = functionInvocation.getParameters();
			for (Object object : parameters) {
				if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.VariableInvocation")) {
					listOfRouteSets.add( ((VariableInvocation)object).getName());
				} 
				if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.FunctionInvocation")) {
					listOfRouteSets.addAll(findInParameter((FunctionInvocation)object));
				} 
			}
			
		} else {
			// Any other function is rejected, so a single unsupported call aborts the analysis.
			throw new Exception("Fonction non prise en charge : " + functionInvocation.getName());
		}
		return listOfRouteSets;
	}
	
	
	
	private static void findPLMRouteSets(FunctionInvocation functionInvocation, List routeSetList, HashMap mapPIDS) throws Exception {
		//Selon la fonction appelée on se comporte différemment, pour chaque PLMID renseigné, on sort le ou les PLMRouteSet en fonction des couples (PLMID, PLMRouteSet[])
		
		if (functionInvocation.getName().equals("Ids")) {
			// With Ids, the variable's own name is added to the list and is not looked up in
			// mapPIDS.
			Object object = functionInvocation.getParameters().get(0);
			if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.VariableInvocation")) {
				String PLMID = ((VariableInvocation)object).getName();
				routeSetList.add(PLMID);
			} 
			if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.FunctionInvocation")) {
				findPLMRouteSets((FunctionInvocation)object, routeSetList, mapPIDS);
			}
		} else if (functionInvocation.getName().equals("Restrict")) {
			Object object = functionInvocation.getParameters().get(0);
			if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.VariableInvocation")) {
				String PLMID = ((VariableInvocation)object).getName();
				
				// With Restrict, a variable is replaced by the route sets already recorded for it,
				// and an unknown name adds nothing.
				List list = (List)mapPIDS.get(PLMID);
				if (list != null) {
					for (Object obj : list) {
						routeSetList.add(obj);
					}
				}
			} 
			if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.FunctionInvocation")) {
				findPLMRouteSets((FunctionInvocation)object, routeSetList, mapPIDS);
			}
		}else if (functionInvocation.getName().equals("+")){
			List parameters = functionInvocation.getParameters();
			for (Object object : parameters) {
				if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.VariableInvocation")) {
					String PLMID = ((VariableInvocation)object).getName();
					List list = (List)mapPIDS.get(PLMID);
					if (list != null) {
						for (Object obj : list) {
							routeSetList.add(obj);
						}
					}
				} 
				if (object.getClass().getName().equals("com.lanvebex.EKLEngine.javagenerator.FunctionInvocation")) {
					findPLMRouteSets((FunctionInvocation)object, routeSetList, mapPIDS);
				} 
			}
		} else {
			throw new Exception("Fonction non prise en charge : " + functionInvocation.getName());
		}
	}
		
	
	/*
	 * Fonction qui permet de voir si l'objet mapedRed en entrée a besoin d'autres objets mapRed déjà enregistrés.
	 */
	public static List independance(MapRedJPOFunction mapedRed, List listMapRedJPOFunction,HashMap mapPLMRouteSet)
	{		
		//Si la liste est vide par définition mapedRed n'a pas besoin d'autre mapedRed
		List newListMapRedJPOFunction = new ArrayList<>();
		
		//Parcours notre liste de paramètres en entrée
		Iterator ItListOfInParameter = mapedRed.getInParameters().iterator();
		// Names found in the PLMID map become their route sets, and all other names are kept as
		// they are. For example, inputs [a, p] where p maps to [r1, r2] give [a, r1, r2].
		List listOfRouteSets = new ArrayList();
		
		//Traduction PLMId en PLMRouteSet si nécessaire
		while(ItListOfInParameter.hasNext())
		{
			String VRouteSet = (String)ItListOfInParameter.next();
			List RouteSets = (List)mapPLMRouteSet.get(VRouteSet);
			if (RouteSets == null) {
				listOfRouteSets.add(VRouteSet);
			} else {
				listOfRouteSets.addAll(RouteSets);
			}
		}
		
		//Parcours notre liste de PLMRouteSet
		if (listOfRouteSets != null) {
			Iterator ItListOfRouteSets = listOfRouteSets.iterator();
			while (ItListOfRouteSets.hasNext())
			{
				//Parcours notre liste de mapRedJPOFunction
				Iterator ItListMapRedJPOFunction = listMapRedJPOFunction.iterator();
				String VRouteSet = (String)ItListOfRouteSets.next();
				while (ItListMapRedJPOFunction.hasNext())
				{
					//Récupère le mapedRed
					MapRedJPOFunction tempMapedRed = (MapRedJPOFunction)ItListMapRedJPOFunction.next();
					// Every registered producer of a matching name is added, so the result can
					// hold duplicates.
					if ((tempMapedRed.getOutParameter()).equals(VRouteSet))
					{
						//On a trouvé un mapedRed qui produit le PLMRouteSet requis.
						//On l'ajoute à notre nouvelle liste de mapedRed
						newListMapRedJPOFunction.add(tempMapedRed);
					}
				}
			}
		}
		return newListMapRedJPOFunction;
		
	}

	/**
	 * Walks the statements in order. A call that needs no earlier output is put in threads. A
	 * dependent call is grouped in dependentThreads with the call it needs, and the producer is
	 * moved out of threads when it was still there.
	 */
	public static void createLists(List dependentThreads, List threads, List codeBlock) throws Exception {
		//Toutes les fonctions déjà enregistrées, indépendantes ou non
		List registeredFunctions = new ArrayList();
		HashMap mapPIDToUniverse = new HashMap();
		MapRedJPOFunction mapRedJPOFunction;
		Iterator iterateCodeBlock = codeBlock.iterator();
		List tempRouteSetLists;
		int index = 0;
		Object object;
		while (iterateCodeBlock.hasNext()) {
			object = iterateCodeBlock.next();
			mapRedJPOFunction = analyzeJPO(object, index, mapPIDToUniverse);
			if (mapRedJPOFunction != null) {
				tempRouteSetLists = independance(mapRedJPOFunction, registeredFunctions, mapPIDToUniverse);
				if (tempRouteSetLists.isEmpty()) {
					//mapedRed indépendant
					threads.add(mapRedJPOFunction);
					registeredFunctions.add(mapRedJPOFunction);
				} else {				
					Iterator ItAllListMapRedJPOFunction = tempRouteSetLists.iterator(); 
					while (ItAllListMapRedJPOFunction.hasNext())
					{
						MapRedJPOFunction mapedRedNotIndependant = (MapRedJPOFunction)ItAllListMapRedJPOFunction.next();
						// The producer is still in threads only when it has not been grouped yet,
						// so finding it here means a new group must be started.
						int indexLastMapedRedNeeded = threads.lastIndexOf(mapedRedNotIndependant);
						if (indexLastMapedRedNeeded!=-1)
						{
							//Le mapedRed requis était indépendant : on crée un nouveau groupe
							List group = new ArrayList();
							group.add(mapedRedNotIndependant);
							group.add(mapRedJPOFunction);
							dependentThreads.add(group);
							
							threads.remove(indexLastMapedRedNeeded);
							// When a call has several producers it is added to the group of each
							// one, so it can appear in more than one group and more than once in
							// registeredFunctions.
							registeredFunctions.add(mapRedJPOFunction);
						}
						else
						{
							//Le mapedRed requis est déjà dans un groupe : on y ajoute mapedRed
							Iterator ItAllGroups = dependentThreads.iterator();
							while (ItAllGroups.hasNext())
							{
								indexLastMapedRedNeeded = -1;
								List myMapedRedList = (List)ItAllGroups.next();
								if (myMapedRedList.contains(mapedRedNotIndependant)) 
								{
									// This is used only as a flag meaning the group was found; its
									// value is not a list index.
									indexLastMapedRedNeeded = 1;
									myMapedRedList.add(mapRedJPOFunction);
									break;
								}
							}
							
							// A registered producer that is neither in threads nor in any group
							// means the structures are inconsistent.
							if (indexLastMapedRedNeeded == -1)
								throw new Exception("Fonction introuvable !!");
							registeredFunctions.add(mapRedJPOFunction);
						}
					}
					
				}
			}
			// index counts every statement, including those that are not ExecutePLMFunction calls.
			index++;
		}
		
	}
}
