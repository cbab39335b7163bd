package com.calnera.vplm.ENOVPLMModel;

/**
 * Factory for driven expand engines and filters; getInstance in PLMManager returns an
 * implementation.
 */
public interface PLMIManager {
  /**
   * Returns a new instance of Engine
   * 
   * @param outputSpec the output semantic
   * @return The Engine
   */
  public ENOVIDrivenExpandEngine CreateDrivenExpandEngine(ENOVDrivenExpandOutputSpec outputSpec);

  /**
   * Returns a new instance of Filter
   * 
   * @return the filter that may be used for the engine
   */
  public ENOVIDrivenExpandFilter CreateDrivenExpandFilter();
}
