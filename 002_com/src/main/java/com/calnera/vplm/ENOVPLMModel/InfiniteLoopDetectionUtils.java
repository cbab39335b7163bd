/*
 * Walks a step tree and enables infinite loop detection on each step reached that holds no
 * alternative; where an alternative is found, each of its alternatives is processed recursively
 * instead.
 */
package com.calnera.vplm.ENOVPLMModel;

import java.util.List;

public class InfiniteLoopDetectionUtils {

  public static void PrepareExpandStepForInfiniteLoopDetection(ENOVIDrivenExpandStep expandStep) {
    PrepareExpandStepForInfiniteLoopDetection(expandStep,
        new ENOVDrivenExpandStepContainsAlternativeVisitor());
  }

  private static void PrepareExpandStepForInfiniteLoopDetection(ENOVIDrivenExpandStep expandStep,
      ENOVDrivenExpandStepContainsAlternativeVisitor visitor) {
    // One visitor is shared down the recursion, so its result from the previous step is cleared
    // first.
    visitor.reset();
    expandStep.accept(visitor);
    if (visitor.isAlternativeFound()) {
      for (ENOVIDrivenExpandStep childStep : (List<ENOVIDrivenExpandStep>) visitor.getAlternativeFound()
          .getAlternatives()) {
        PrepareExpandStepForInfiniteLoopDetection(childStep, visitor);
      }
    } else {
      expandStep.enableInfiniteLoopDetection();
    }
  }
}
