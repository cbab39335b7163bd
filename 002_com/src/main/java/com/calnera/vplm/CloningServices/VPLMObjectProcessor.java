/*
 * Declares three boolean hooks applied to a single BusinessObject in a given Context: a
 * precondition check, a pre-processing step and a post-processing step.
 */
package com.calnera.vplm.CloningServices;

import java.io.IOException;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

public interface VPLMObjectProcessor {

  public boolean CheckPrecondition(Context ctx, BusinessObject obj) throws MatrixException, IOException;
  
  public boolean PreProcess(Context ctx, BusinessObject obj) throws MatrixException, IOException;

  public boolean PostProcess(Context ctx, BusinessObject obj) throws MatrixException, IOException;
 
}
