package com.lanvebex.EKLEngine.util;

import com.lanvebex.EKLEngine.javagenerator.VariableInvocation;

import java.util.List;

/**
 * Describes one ExecutePLMFunction call found in a JPO code block: the variable it assigns, its
 * arguments, the route sets it reads and writes, and its position.
 */
public class MapRedJPOFunction {

	//Valeur de la VariableInvocation
	private VariableInvocation variableInvocation;
	
	//Paramètres de la fonction ExecutePLMFunction
	private List parameters;
	
	//Nom des PLMRouteSet en entrée
	private List inParameters;
	
	//Nom du PLMRouteSet en sortie
	private String outParameter;
	
	//Index de la fonction dans la liste des fonctions d'une JPO
	private int index;
	
	/**
	 * index is the position of the statement in the code block, counted over every statement and
	 * not only over the matching calls.
	 */
	public MapRedJPOFunction(VariableInvocation variableInvocation, List parameters, List inParameters, String outParameter, int index)
	{
		this.variableInvocation = variableInvocation;
		this.parameters = parameters;
		this.inParameters = inParameters;
		this.outParameter = outParameter;
		this.index = index;
	}

	public VariableInvocation getVariableInvocation() {
		return variableInvocation;
	}

	public List getParameters() {
		return parameters;
	}

	public List getInParameters() {
		return inParameters;
	}
	
	public String getOutParameter() {
		return outParameter;
	}

	public int getIndex() {
		return index;
	}

	public void setVariableInvocation(VariableInvocation variableInvocation) {
		this.variableInvocation = variableInvocation;
	}

	public void setParameters(List parameters) {
		this.parameters = parameters;
	}

	public void setInParameters(List inParameters) {
		this.inParameters = inParameters;
	}
	
	public void setOutParameter(String outParameter) {
		this.outParameter = outParameter;
	}
	

	public void setIndex(int index) {
		this.index = index;
	}
	
}
