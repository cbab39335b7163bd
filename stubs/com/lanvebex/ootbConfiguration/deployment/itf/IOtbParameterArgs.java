// Stand-in for the platform's deployment API (not the real product): the named arguments of a parameter.
package com.lanvebex.ootbConfiguration.deployment.itf;

public interface IOtbParameterArgs {
	String[] getArgumentsNames();

	String getArgument(String name);

	void setArgument(String name, String value);
}
