package com.calnera.plmql.parser.execute;

/**
 * Token literal values and constants.
 */
public interface ExecuteQLParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int PLMIDV2 = 7;
  /** RegularExpression Id. */
  int PLMIDV0 = 8;
  /** RegularExpression Id. */
  int CONTEXT_STATEMENT = 9;
  /** RegularExpression Id. */
  int COMPILE = 10;
  /** RegularExpression Id. */
  int EXECUTE = 11;
  /** RegularExpression Id. */
  int FUNCTION = 12;
  /** RegularExpression Id. */
  int EXPAND = 13;
  /** RegularExpression Id. */
  int NAVIGATE = 14;
  /** RegularExpression Id. */
  int QUERY = 15;
  /** RegularExpression Id. */
  int EKL = 16;
  /** RegularExpression Id. */
  int PLMQL = 17;
  /** RegularExpression Id. */
  int CODE = 18;
  /** RegularExpression Id. */
  int CONCATENATE = 19;
  /** RegularExpression Id. */
  int MERGE = 20;
  /** RegularExpression Id. */
  int INTO = 21;
  /** RegularExpression Id. */
  int DATASET = 22;
  /** RegularExpression Id. */
  int OUTPUT_DATASTREAM = 23;
  /** RegularExpression Id. */
  int LPAREN = 24;
  /** RegularExpression Id. */
  int RPAREN = 25;
  /** RegularExpression Id. */
  int LBRACKET = 26;
  /** RegularExpression Id. */
  int RBRACKET = 27;
  /** RegularExpression Id. */
  int SEMICOLON = 28;
  /** RegularExpression Id. */
  int COMMA = 29;
  /** RegularExpression Id. */
  int DOT = 30;
  /** RegularExpression Id. */
  int SLASH = 31;
  /** RegularExpression Id. */
  int EQUALS = 32;
  /** RegularExpression Id. */
  int NEQUALS = 33;
  /** RegularExpression Id. */
  int GT = 34;
  /** RegularExpression Id. */
  int GE = 35;
  /** RegularExpression Id. */
  int LT = 36;
  /** RegularExpression Id. */
  int LE = 37;
  /** RegularExpression Id. */
  int INTEGER_VALUE = 38;
  /** RegularExpression Id. */
  int REAL_VALUE = 39;
  /** RegularExpression Id. */
  int DECIMAL_LITERAL = 40;
  /** RegularExpression Id. */
  int DECIMAL_FLOATING_POINT_LITERAL = 41;
  /** RegularExpression Id. */
  int DECIMAL_EXPONENT = 42;
  /** RegularExpression Id. */
  int BINARY_VALUE = 43;
  /** RegularExpression Id. */
  int BOOLEAN_VALUE = 44;
  /** RegularExpression Id. */
  int STRING_VALUE = 45;
  /** RegularExpression Id. */
  int ID = 46;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "\"PLMIDv1\"",
    "<PLMIDV2>",
    "<PLMIDV0>",
    "<CONTEXT_STATEMENT>",
    "\"COMPILE\"",
    "\"EXECUTE\"",
    "\"FUNCTION\"",
    "\"EXPAND\"",
    "\"NAVIGATE\"",
    "\"QUERY\"",
    "\"EKL\"",
    "\"PLMQL\"",
    "\"CODE\"",
    "\"CONCATENATE\"",
    "\"MERGE\"",
    "\"INTO\"",
    "\"DATASET\"",
    "\"OUTPUT_DATASTREAM\"",
    "\"(\"",
    "\")\"",
    "\"[\"",
    "\"]\"",
    "\";\"",
    "\",\"",
    "\".\"",
    "\"/\"",
    "\"=\"",
    "\"!=\"",
    "\">\"",
    "\">=\"",
    "\"<\"",
    "\"<=\"",
    "<INTEGER_VALUE>",
    "<REAL_VALUE>",
    "<DECIMAL_LITERAL>",
    "<DECIMAL_FLOATING_POINT_LITERAL>",
    "<DECIMAL_EXPONENT>",
    "<BINARY_VALUE>",
    "<BOOLEAN_VALUE>",
    "<STRING_VALUE>",
    "<ID>",
  };

}
