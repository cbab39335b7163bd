package com.calnera.plmql;

import java.text.ParseException;

/**
 * Error while parsing/validating a PLMQL Query
 *
 */
public class PLMQLSyntaxException extends ParseException {

    public PLMQLSyntaxException(String s) {
        // Binary-value errors carry no useful offset, so the error offset defaults to 0.
        super(s, 0);
    }

    public PLMQLSyntaxException(String s, int i) {
        super(s, i);
    }
}
