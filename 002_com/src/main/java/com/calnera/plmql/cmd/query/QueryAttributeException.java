/*
 * Unchecked query error whose package-private constructor limits creation to this package.
 */
package com.calnera.plmql.cmd.query;

public class  QueryAttributeException  extends RuntimeException {

    QueryAttributeException(String message) {
      super(message);
    }
}
