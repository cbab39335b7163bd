package com.calnera.plmql.parser.workspace;

/**
 * Token literal values and constants.
 */
public interface WorkspaceQLParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int LPAREN = 18;
  /** RegularExpression Id. */
  int RPAREN = 19;
  /** RegularExpression Id. */
  int LBRACKET = 20;
  /** RegularExpression Id. */
  int RBRACKET = 21;
  /** RegularExpression Id. */
  int SEMICOLON = 22;
  /** RegularExpression Id. */
  int COMMA = 23;
  /** RegularExpression Id. */
  int DOT = 24;
  /** RegularExpression Id. */
  int SLASH = 25;
  /** RegularExpression Id. */
  int EQUALS = 26;
  /** RegularExpression Id. */
  int VALUES = 27;
  /** RegularExpression Id. */
  int SYNC_ATTACH = 28;
  /** RegularExpression Id. */
  int SYNC_UPDATE = 29;
  /** RegularExpression Id. */
  int SYNC_DETACH = 30;
  /** RegularExpression Id. */
  int DELIV_CREATE = 31;
  /** RegularExpression Id. */
  int DELIV_UPDATE = 32;
  /** RegularExpression Id. */
  int DELIV_DELETE = 33;
  /** RegularExpression Id. */
  int SYNC_MAP = 34;
  /** RegularExpression Id. */
  int DELIV_MAP = 35;
  /** RegularExpression Id. */
  int FROM = 36;
  /** RegularExpression Id. */
  int OPTIONS = 37;
  /** RegularExpression Id. */
  int KEEP_OWNERSHIP = 38;
  /** RegularExpression Id. */
  int KEEP_MATURITY = 39;
  /** RegularExpression Id. */
  int PLMIDV2 = 40;
  /** RegularExpression Id. */
  int PLMIDV0 = 41;
  /** RegularExpression Id. */
  int CONTEXT_STATEMENT = 42;
  /** RegularExpression Id. */
  int BEGIN_TRANSACTION = 43;
  /** RegularExpression Id. */
  int END_TRANSACTION = 44;
  /** RegularExpression Id. */
  int USING = 45;
  /** RegularExpression Id. */
  int NUMBER_VALUE = 46;
  /** RegularExpression Id. */
  int DECIMAL_LITERAL = 47;
  /** RegularExpression Id. */
  int DECIMAL_FLOATING_POINT_LITERAL = 48;
  /** RegularExpression Id. */
  int DECIMAL_EXPONENT = 49;
  /** RegularExpression Id. */
  int BINARY_VALUE = 50;
  /** RegularExpression Id. */
  int BOOLEAN_VALUE = 51;
  /** RegularExpression Id. */
  int NULL_VALUE = 52;
  /** RegularExpression Id. */
  int STRING_VALUE = 53;
  /** RegularExpression Id. */
  int ID = 54;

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
    "\"()\"",
    "\"EOM\"",
    "\"CESv0\"",
    "\"CESv1\"",
    "\"Ext\"",
    "\"*\"",
    "\"SDv0\"",
    "\"PLMIDv1\"",
    "\"AddOrOverwrite\"",
    "\"Rewrite\"",
    "\"SR\"",
    "\"import\"",
    "\"(\"",
    "\")\"",
    "\"[\"",
    "\"]\"",
    "\";\"",
    "\",\"",
    "\".\"",
    "\"/\"",
    "\"=\"",
    "\"values\"",
    "\"SYNC_ATTACH \"",
    "\"SYNC_UPDATE\"",
    "\"SYNC_DETACH\"",
    "\"DELIV_CREATE \"",
    "\"DELIV_UPDATE\"",
    "\"DELIV_DELETE\"",
    "\"SYNC_MAP\"",
    "\"DELIV_MAP\"",
    "\"FROM\"",
    "\"OPTIONS\"",
    "\"KEEP_OWNERSHIP\"",
    "\"KEEP_MATURITY\"",
    "<PLMIDV2>",
    "<PLMIDV0>",
    "<CONTEXT_STATEMENT>",
    "\"BEGIN_TRANSACTION\"",
    "\"END_TRANSACTION\"",
    "\"USING\"",
    "<NUMBER_VALUE>",
    "<DECIMAL_LITERAL>",
    "<DECIMAL_FLOATING_POINT_LITERAL>",
    "<DECIMAL_EXPONENT>",
    "<BINARY_VALUE>",
    "<BOOLEAN_VALUE>",
    "\"NULL\"",
    "<STRING_VALUE>",
    "<ID>",
  };

}
