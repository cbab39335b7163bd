/*
 * Factory for driven expand engines and filters; every call, getInstance included, builds a new
 * object, and the manager itself holds no fields.
 */
package com.calnera.vplm.ENOVPLMModel;

public final class PLMManager implements PLMIManager {

  /**
   * Returns the entry point
   * 
   * @return The plm manager interface
   */
  public static PLMIManager getInstance() {
    return new PLMManager();
  }

  public ENOVIDrivenExpandEngine CreateDrivenExpandEngine(
      ENOVDrivenExpandOutputSpec outputSpec) {
    return new ENOVDrivenExpandEngine(outputSpec);
  }

  public ENOVIDrivenExpandFilter CreateDrivenExpandFilter() {
    return new ENOVDrivenExpandFilter();
  }
}
