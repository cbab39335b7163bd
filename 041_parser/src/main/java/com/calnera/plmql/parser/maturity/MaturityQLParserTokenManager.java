/*
 * Splits a character stream into tokens: punctuation and comparison operators, case-insensitive
 * literal words, numbers, single-quoted strings, hex literals, a few fixed-shape identifiers, and
 * a catch-all word kind 48. getNextToken skips line feeds, carriage returns and spaces, then runs
 * jjMoveStringLiteralDfa0_0 and its successors, which narrow a bit mask of candidate literal kinds
 * one character at a time. When no literal can continue, jjStopStringLiteralDfa_0 picks the state
 * from which jjMoveNfa_0 carries on, following a set of states in jjstateSet until none survive.
 * All of them share curChar, jjmatchedKind and jjmatchedPos: the longest match wins, and at equal
 * length the lower kind. A stream must be supplied through a constructor or ReInit before
 * getNextToken is called.
 */
package com.calnera.plmql.parser.maturity;

import java.io.PrintStream;

/**
 * Token manager for the MaturityQL parser.
 */
public class MaturityQLParserTokenManager implements MaturityQLParserConstants {
  /**
   * Public output stream field that starts as System.out; setDebugStream on the next line simply
   * replaces it with the caller's stream.
   */
  public PrintStream debugStream = System.out;
  public void setDebugStream(PrintStream ds) { debugStream = ds; }
/**
 * Called when the literal chain can go no further after pos + 1 characters. active0 holds one bit
 * per literal kind that still fitted; bit n stands for kind n, as the pairs such as mask 0x100000
 * with jjStopAtPos(1, 20) show. It returns the NFA state that recognises the same prefix, or -1.
 * Where the prefix can also be read as a catch-all word it records kind 48 at pos, so stopping in
 * the middle of a literal word still leaves a word. Example: n then e empties the candidates, so
 * pos 0 with bit 41 records kind 48 and returns state 45.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   switch (pos)
   {
      case 0:
         // Bits 8, 25 and 31 to 34 are the literal words that start with E, O, B, U or W; state
         // 371 is the generic word continuation that also opens the kind-49 run in state 370.
         if ((active0 & 0x782000100L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 0;
            return 371;
         }
         // The literal word that starts with N maps to state 45 rather than 371, because from
         // state 45 the NFA can still finish the longer kind-47 word that shares that first
         // letter, as traced at state 45 in jjMoveNfa_0.
         if ((active0 & 0x20000000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 0;
            return 45;
         }
         // A lone '!' is not a token of its own: when no '=' follows, kind 48 is recorded for that
         // one character and state 372 lets the word grow, so '!x' becomes a single kind-48 token
         // of length 2.
         if ((active0 & 0x100000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 0;
            return 372;
         }
         // The '.' bit goes to state 373 without recording a kind, so whatever kind the caller
         // recorded at position 0 stays until the NFA finds something longer, for example a digit
         // that turns '.5' into a number.
         if ((active0 & 0x20000L) != 0L)
            return 373;
         // The two literal words starting with A (bits 26 and 6) hand over to state 66, the first
         // of the states 66, 65, 64 and 63 that mirror the prefix a, p, p, l so the longer kind-45
         // word can still be reached.
         if ((active0 & 0x4000040L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 0;
            return 66;
         }
         // Kinds 9 and 10 share their first four letters; states 361, 360, 359, 352 and 353 mirror
         // prefix lengths 1 to 5, so the NFA can still finish a kind-46 or kind-30 token that
         // starts the same way.
         if ((active0 & 0x600L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 0;
            return 361;
         }
         // Tab, form feed, brackets, '/' and the comparison operators hand over to state 372,
         // which can only extend into a catch-all word; no kind is recorded here, so the kind the
         // caller set at position 0 survives unless a longer word is found.
         if ((active0 & 0x1e46024L) != 0L)
            return 372;
         // -1 gives jjMoveNfa_0 a start state with no transitions, so nothing new is recorded and
         // only the earlier match remains.
         return -1;
      // Example for position 1: e, n and then end of input leaves bit 32 in active0, which records
      // kind 48 at position 1, so the two letters come back as one kind-48 word.
      case 1:
         if ((active0 & 0x20784000100L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 1;
            return 371;
         }
         if ((active0 & 0x600L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 1;
            return 360;
         }
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 1;
            return 65;
         }
         if ((active0 & 0x2000000L) != 0L)
            return 371;
         return -1;
      case 2:
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 2;
            return 64;
         }
         if ((active0 & 0x600L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 2;
            return 359;
         }
         if ((active0 & 0x4000100L) != 0L)
            return 371;
         if ((active0 & 0x20780000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 2;
            return 371;
         }
         return -1;
      case 3:
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 3;
            return 63;
         }
         if ((active0 & 0x600L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 3;
            return 352;
         }
         if ((active0 & 0x20400000000L) != 0L)
            return 371;
         if ((active0 & 0x380000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 3;
            return 371;
         }
         return -1;
      case 4:
         if ((active0 & 0x400L) != 0L)
            return 353;
         if ((active0 & 0x200000200L) != 0L)
            return 371;
         if ((active0 & 0x180000040L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 4;
            return 371;
         }
         return -1;
      // From position 5 on only the long literal words of kinds 6, 31 and 32 can still be
      // candidates (mask 0x180000040), so each case just records kind 48 at that position and
      // continues in the generic word state 371.
      case 5:
         if ((active0 & 0x180000040L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 5;
            return 371;
         }
         return -1;
      case 6:
         if ((active0 & 0x180000040L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 6;
            return 371;
         }
         return -1;
      case 7:
         if ((active0 & 0x180000040L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 7;
            return 371;
         }
         return -1;
      case 8:
         if ((active0 & 0x180000040L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 8;
            return 371;
         }
         return -1;
      case 9:
         if ((active0 & 0x40L) != 0L)
            return 371;
         if ((active0 & 0x180000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 9;
            return 371;
         }
         return -1;
      case 10:
         if ((active0 & 0x180000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 10;
            return 371;
         }
         return -1;
      case 11:
         if ((active0 & 0x180000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 11;
            return 371;
         }
         return -1;
      case 12:
         if ((active0 & 0x180000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 12;
            return 371;
         }
         return -1;
      case 13:
         if ((active0 & 0x180000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 13;
            return 371;
         }
         return -1;
      // At position 14 the kind-32 bit returns 371 without recording kind 48, while the longer
      // kind-31 candidate still records kind 48 at 14; position 15 only ever concerns kind 31.
      case 14:
         if ((active0 & 0x100000000L) != 0L)
            return 371;
         if ((active0 & 0x80000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 14;
            return 371;
         }
         return -1;
      case 15:
         if ((active0 & 0x80000000L) != 0L)
         {
            jjmatchedKind = 48;
            jjmatchedPos = 15;
            return 371;
         }
         return -1;
      default :
         return -1;
   }
}
/**
 * Lets the NFA take over from the state that jjStopStringLiteralDfa_0 picks for the prefix of
 * length pos + 1, processing the character already in curChar at position pos + 1. With -1 the NFA
 * finds no transition, records nothing and returns pos + 2, one past that character, so
 * getNextToken pushes it back and keeps the earlier match.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Ends a literal that no further character can extend: records kind at pos and returns the length
 * pos + 1 without reading ahead, so there is nothing to push back. ')', ',', ';' and '=' use it
 * directly, and the second characters of '!=', '>=', '<=' and '()' use it too.
 */
private int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Records kind at pos, then reads one more character and lets the NFA try to extend the match from
 * state. If the input ends the literal of length pos + 1 stands. Example: '.' then '5' records
 * kind 17 at 0, and state 373 accepts the digit as kind 35 at 1, so '.5' becomes one number.
 */
private int jjStartNfaWithStates_0(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_0(state, pos + 1);
}
/**
 * First step of the literal chain, dispatching on the first character. A character that can open a
 * literal passes the bits of every literal kind it could begin to jjMoveStringLiteralDfa1_0; a
 * character that begins no literal goes straight to the NFA at state 0 and position 0.
 */
private int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // Tab and form feed record kinds 2 and 5 here; unlike line feeds, carriage returns and
      // spaces they are not skipped by the loop in getNextToken, and state 372 may still extend
      // them into a word.
      case 9:
         return jjStartNfaWithStates_0(0, 2, 372);
      case 12:
         return jjStartNfaWithStates_0(0, 5, 372);
      case 33:
         return jjMoveStringLiteralDfa1_0(0x100000L);
      // '(' records kind 11 at once and only then looks for ')' to form the two-character kind 7;
      // if anything else follows, the NFA is started from -1 and the one-character kind 11 stands.
      case 40:
         jjmatchedKind = 11;
         jjmatchedPos = 0;
         return jjMoveStringLiteralDfa1_0(0x80L);
      case 41:
         return jjStopAtPos(0, 12);
      case 44:
         return jjStopAtPos(0, 16);
      // '.' records kind 17, then state 373 decides whether the following character turns it into
      // a number or a word.
      case 46:
         return jjStartNfaWithStates_0(0, 17, 373);
      case 47:
         return jjStartNfaWithStates_0(0, 18, 372);
      case 59:
         return jjStopAtPos(0, 15);
      // '<' and '>' record their one-character kinds 23 and 21 first; only a following '='
      // upgrades them to 24 and 22. Example: '<' then a space leaves kind 23 at 0, state 372
      // rejects the space, and getNextToken pushes the space back.
      case 60:
         jjmatchedKind = 23;
         jjmatchedPos = 0;
         return jjMoveStringLiteralDfa1_0(0x1000000L);
      case 61:
         return jjStopAtPos(0, 19);
      case 62:
         jjmatchedKind = 21;
         jjmatchedPos = 0;
         return jjMoveStringLiteralDfa1_0(0x400000L);
      // Letters are matched regardless of case by pairing the upper and lower case codes in one
      // case group; the mask lists every literal word that starts with that letter, for instance A
      // covers kinds 26 and 6.
      case 65:
      case 97:
         return jjMoveStringLiteralDfa1_0(0x4000040L);
      case 66:
      case 98:
         return jjMoveStringLiteralDfa1_0(0x80000000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa1_0(0x600L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa1_0(0x100000100L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa1_0(0x20000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_0(0x2000000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa1_0(0x200000000L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa1_0(0x400000000L);
      case 91:
         return jjStartNfaWithStates_0(0, 13, 372);
      case 93:
         return jjStartNfaWithStates_0(0, 14, 372);
      // Every other character, including digits, quotes, '-' and the letters that start no literal
      // word, is handled by the NFA alone.
      default :
         return jjMoveNfa_0(0, 0);
   }
}
/**
 * Second step of the literal chain: reads one more character and keeps only the candidates in
 * active0 that continue with it. Two-character operators end here via jjStopAtPos; longer words
 * move on to jjMoveStringLiteralDfa2_0 with the kinds that have this second letter.
 */
private int jjMoveStringLiteralDfa1_0(long active0)
{
   // At end of input the candidates still in active0 decide, through jjStopStringLiteralDfa_0,
   // whether kind 48 replaces the kind already recorded; the returned state is not needed, and the
   // one character read counts as the length.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(0, active0);
      return 1;
   }
   switch(curChar)
   {
      case 41:
         if ((active0 & 0x80L) != 0L)
            return jjStopAtPos(1, 7);
         break;
      // '=' completes whichever of '!=', '>=' or '<=' the first character started; each bit comes
      // from a different first character, so at most one of them is set.
      case 61:
         if ((active0 & 0x100000L) != 0L)
            return jjStopAtPos(1, 20);
         else if ((active0 & 0x400000L) != 0L)
            return jjStopAtPos(1, 22);
         else if ((active0 & 0x1000000L) != 0L)
            return jjStopAtPos(1, 24);
         break;
      case 69:
      case 101:
         // The second mask may contain kinds that did not start with the first letter;
         // jjMoveStringLiteralDfa2_0 intersects it with active0 before anything else.
         return jjMoveStringLiteralDfa2_0(active0, 0x80000600L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa2_0(active0, 0x400000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x104000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x100L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa2_0(active0, 0x40L);
      // o then r in any case completes kind 25 at position 1, and state 371 lets it grow, so
      // 'order' is traced to kind 48 at position 4 and returned as one word rather than kind 25
      // plus more text.
      case 82:
      case 114:
         if ((active0 & 0x2000000L) != 0L)
            return jjStartNfaWithStates_0(1, 25, 371);
         break;
      case 83:
      case 115:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x20000000000L);
      default :
         break;
   }
   // Any character that fits none of the cases falls back to the NFA through
   // jjStopStringLiteralDfa_0 for the one-character prefix.
   return jjStartNfa_0(0, active0);
}
/**
 * Every later step has the same shape: intersect the candidates from the previous step (old0) with
 * the kinds this step's character could continue (active0). An empty intersection means the
 * character just read breaks every literal, so the NFA takes over for the prefix one shorter and
 * processes that same curChar without reading more.
 */
private int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   // At end of input jjStopStringLiteralDfa_0 may record kind 48 for the two characters read, and
   // 2 is returned as the length.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      // After a, n this completes kind 26, 'and' in any case; after e, n it cannot, and the
      // kind-32 candidate moves on with d toward its underscore at position 3.
      case 68:
      case 100:
         if ((active0 & 0x4000000L) != 0L)
            return jjStartNfaWithStates_0(2, 26, 371);
         return jjMoveStringLiteralDfa3_0(active0, 0x100000000L);
      case 71:
      case 103:
         return jjMoveStringLiteralDfa3_0(active0, 0x80000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 0x200000000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 0x20000000000L);
      // Kind 8 ends at its third letter; like every completed word it is handed to state 371, so a
      // longer word still wins.
      case 77:
      case 109:
         if ((active0 & 0x100L) != 0L)
            return jjStartNfaWithStates_0(2, 8, 371);
         break;
      case 80:
      case 112:
         return jjMoveStringLiteralDfa3_0(active0, 0x40L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa3_0(active0, 0x600L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 0x400000000L);
      default :
         break;
   }
   return jjStartNfa_0(1, active0);
}
private int jjMoveStringLiteralDfa3_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(1, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(2, active0);
      return 3;
   }
   switch(curChar)
   {
      // Kind 34 ends on its fourth character; if a letter or digit follows, state 371 extends it
      // into a longer kind-48 word.
      case 72:
      case 104:
         if ((active0 & 0x400000000L) != 0L)
            return jjStartNfaWithStates_0(3, 34, 371);
         break;
      case 73:
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 0x80000000L);
      // l at position 3 either completes kind 41 or keeps the kind-6 candidate alive; the two
      // cannot both be in active0 because their first letters differ.
      case 76:
      case 108:
         if ((active0 & 0x20000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 41, 371);
         return jjMoveStringLiteralDfa4_0(active0, 0x40L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa4_0(active0, 0x200000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa4_0(active0, 0x600L);
      case 95:
         return jjMoveStringLiteralDfa4_0(active0, 0x100000000L);
      default :
         break;
   }
   return jjStartNfa_0(2, active0);
}
private int jjMoveStringLiteralDfa4_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(2, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(3, active0);
      return 4;
   }
   switch(curChar)
   {
      // The fifth character decides between kinds 9 and 10. Kind 9 continues in the generic word
      // state 371, while kind 10 continues in state 353, which also accepts '(' and so can grow
      // into the longer kind-30 form traced at states 353 to 357.
      case 48:
         if ((active0 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(4, 9, 371);
         break;
      case 49:
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(4, 10, 353);
         break;
      case 71:
      case 103:
         if ((active0 & 0x200000000L) != 0L)
            return jjStartNfaWithStates_0(4, 33, 371);
         break;
      case 78:
      case 110:
         return jjMoveStringLiteralDfa5_0(active0, 0x80000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x100000000L);
      case 89:
      case 121:
         return jjMoveStringLiteralDfa5_0(active0, 0x40L);
      default :
         break;
   }
   return jjStartNfa_0(3, active0);
}
/**
 * From here on only the long words of kinds 6, 31 and 32 remain, one letter per method. A mismatch
 * at any step falls back to the NFA, which through jjStopStringLiteralDfa_0 records kind 48 for
 * the letters read so far.
 */
private int jjMoveStringLiteralDfa5_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(3, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(4, active0);
      return 5;
   }
   switch(curChar)
   {
      case 69:
      case 101:
         return jjMoveStringLiteralDfa6_0(active0, 0x40L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa6_0(active0, 0x100000000L);
      case 95:
         return jjMoveStringLiteralDfa6_0(active0, 0x80000000L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0);
}
private int jjMoveStringLiteralDfa6_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(4, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(5, active0);
      return 6;
   }
   switch(curChar)
   {
      case 65:
      case 97:
         return jjMoveStringLiteralDfa7_0(active0, 0x100000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa7_0(active0, 0x80000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa7_0(active0, 0x40L);
      default :
         break;
   }
   return jjStartNfa_0(5, active0);
}
private int jjMoveStringLiteralDfa7_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(5, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(6, active0);
      return 7;
   }
   switch(curChar)
   {
      case 69:
      case 101:
         return jjMoveStringLiteralDfa8_0(active0, 0x40L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa8_0(active0, 0x100000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa8_0(active0, 0x80000000L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0);
}
private int jjMoveStringLiteralDfa8_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(6, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(7, active0);
      return 8;
   }
   switch(curChar)
   {
      case 65:
      case 97:
         return jjMoveStringLiteralDfa9_0(active0, 0x80000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa9_0(active0, 0x40L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa9_0(active0, 0x100000000L);
      default :
         break;
   }
   return jjStartNfa_0(7, active0);
}
private int jjMoveStringLiteralDfa9_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(7, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(8, active0);
      return 9;
   }
   switch(curChar)
   {
      case 65:
      case 97:
         return jjMoveStringLiteralDfa10_0(active0, 0x100000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa10_0(active0, 0x80000000L);
      // Kind 6 completes on its tenth character, at position 9: a, p, p, l, y, e, v, e, n, t in
      // any case.
      case 84:
      case 116:
         if ((active0 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(9, 6, 371);
         break;
      default :
         break;
   }
   return jjStartNfa_0(8, active0);
}
private int jjMoveStringLiteralDfa10_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(8, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(9, active0);
      return 10;
   }
   switch(curChar)
   {
      case 67:
      case 99:
         return jjMoveStringLiteralDfa11_0(active0, 0x100000000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa11_0(active0, 0x80000000L);
      default :
         break;
   }
   return jjStartNfa_0(9, active0);
}
private int jjMoveStringLiteralDfa11_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(9, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(10, active0);
      return 11;
   }
   switch(curChar)
   {
      case 65:
      case 97:
         return jjMoveStringLiteralDfa12_0(active0, 0x80000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa12_0(active0, 0x100000000L);
      default :
         break;
   }
   return jjStartNfa_0(10, active0);
}
private int jjMoveStringLiteralDfa12_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(10, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(11, active0);
      return 12;
   }
   switch(curChar)
   {
      case 67:
      case 99:
         return jjMoveStringLiteralDfa13_0(active0, 0x80000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa13_0(active0, 0x100000000L);
      default :
         break;
   }
   return jjStartNfa_0(11, active0);
}
private int jjMoveStringLiteralDfa13_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(11, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(12, active0);
      return 13;
   }
   switch(curChar)
   {
      case 79:
      case 111:
         return jjMoveStringLiteralDfa14_0(active0, 0x100000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa14_0(active0, 0x80000000L);
      default :
         break;
   }
   return jjStartNfa_0(12, active0);
}
private int jjMoveStringLiteralDfa14_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(12, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(13, active0);
      return 14;
   }
   switch(curChar)
   {
      case 73:
      case 105:
         return jjMoveStringLiteralDfa15_0(active0, 0x80000000L);
      // Kind 32 completes at position 14, the last of the fifteen characters e, n, d, underscore
      // and t, r, a, n, s, a, c, t, i, o, n.
      case 78:
      case 110:
         if ((active0 & 0x100000000L) != 0L)
            return jjStartNfaWithStates_0(14, 32, 371);
         break;
      default :
         break;
   }
   return jjStartNfa_0(13, active0);
}
private int jjMoveStringLiteralDfa15_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(13, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(14, active0);
      return 15;
   }
   switch(curChar)
   {
      case 79:
      case 111:
         return jjMoveStringLiteralDfa16_0(active0, 0x80000000L);
      default :
         break;
   }
   return jjStartNfa_0(14, active0);
}
private int jjMoveStringLiteralDfa16_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(14, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(15, active0);
      return 16;
   }
   switch(curChar)
   {
      // Kind 31 completes at position 16, the longest literal word here: b, e, g, i, n, underscore
      // and the same ten letters that end kind 32.
      case 78:
      case 110:
         if ((active0 & 0x80000000L) != 0L)
            return jjStartNfaWithStates_0(16, 31, 371);
         break;
      default :
         break;
   }
   return jjStartNfa_0(15, active0);
}
/**
 * Queues state for the next step at most once per step: jjrounds remembers the step number in
 * which each state was last queued, so a state reached by two routes is processed once. States are
 * written into the half of jjstateSet that jjnewStateCnt is filling.
 */
private void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Copies jjnextStates[start] through jjnextStates[end], inclusive, into the next-step set without
 * the jjrounds check, so a state may be queued twice; the do-while means start equal to end still
 * copies one entry.
 */
private void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
private void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}
/**
 * Deduplicating form of jjAddStates over an inclusive range of jjnextStates. Example: (0, 2)
 * queues states 32, 33 and 35, the three states that continue a kind-48 word.
 */
private void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}
/**
 * Queues the two consecutive entries of jjnextStates starting at start, each through the jjrounds
 * check.
 */
private void jjCheckNAddStates(int start)
{
   jjCheckNAdd(jjnextStates[start]);
   jjCheckNAdd(jjnextStates[start + 1]);
}
/**
 * One bit per high-byte value 0 to 255 across four words; only bit 0 is clear, and high byte 0
 * never reaches this table because jjCanMove_0 handles that byte with jjbitVec2.
 */
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * One bit per low-byte value when the high byte is 0: words 0 and 1 (low bytes 0 to 127) are clear
 * and words 2 and 3 (128 to 255) are fully set.
 */
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the NFA from startState with curChar already read at position curPos. Each step runs every
 * current state on curChar, queues successor states, and keeps in kind the lowest kind any state
 * accepts; a found kind is recorded with the current position, so a later, longer match overwrites
 * an earlier one. It returns the position one past the last character examined, which getNextToken
 * compares with jjmatchedPos to push back unused input.
 */
private int jjMoveNfa_0(int startState, int curPos)
{
   // jjstateSet is split into two halves of 371 slots: the current states sit between startsAt and
   // i and are read downward, the next ones are appended from jjnewStateCnt. The first step reads
   // slot 0 and writes from slot 371.
   int startsAt = 0;
   jjnewStateCnt = 371;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no kind accepted yet in this step; every real kind is smaller, so the
   // repeated 'if (kind > n) kind = n' keeps the minimum.
   int kind = 0x7fffffff;
   for (;;)
   {
      // A fresh step number makes every jjrounds entry stale, which is how jjCheckNAdd starts each
      // step with an empty set. When the counter reaches Integer.MAX_VALUE, ReInitRounds moves
      // everything back to the most negative values, so the counter never overflows.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Characters are tested against 64-bit masks in three ranges: codes below 64, codes 64 to
      // 127, and everything above, which goes through jjCanMove_0.
      if (curChar < 64)
      {
         // Bit n of l is set for character code n, so a mask such as 0x3ff000000000000L (bits 48
         // to 57) tests for the digits 0 to 9.
         long l = 1L << curChar;
         do
         {
            switch(jjstateSet[--i])
            {
               // State 0 starts characters that begin no literal. The first test accepts any
               // character that can start a kind-48 word; below 64 it excludes line feed, carriage
               // return, space, double quote, both parentheses, comma, semicolon and equals.
               case 0:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  // A digit also starts a word together with the kind-49 run (states 32, 33, 35
                  // and 370). Otherwise '-' opens the signed-number states 2, 79, 81 and 86, a
                  // single quote opens the string states 22, 23 and 25, and '.' opens a fraction.
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(6, 9);
                  }
                  else if (curChar == 45)
                     jjAddStates(10, 13);
                  else if (curChar == 39)
                     jjCheckNAddStates(14, 16);
                  else if (curChar == 46)
                     jjCheckNAdd(4);
                  // Any digit additionally opens the decimal-point, exponent and suffix states
                  // listed at jjnextStates[17] to [23].
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(17, 23);
                  // Unsigned integer, kind 35: 1 to 9 may be followed by more digits in state 1,
                  // while a leading 0 is complete by itself and state 1 is not opened for it.
                  // Example: '123' is recorded as kind 35 at positions 0, 1 and 2, since 35 beats
                  // 48 at equal length.
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAdd(1);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 35)
                        kind = 35;
                  }
                  break;
               // Each further digit keeps the integer a kind-35 match one character longer.
               case 1:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAdd(1);
                  break;
               // '-' followed by 0 is a complete kind-35 number.
               case 2:
                  if (curChar == 48 && kind > 35)
                     kind = 35;
                  break;
               case 3:
                  if (curChar == 46)
                     jjCheckNAdd(4);
                  break;
               // Digits after a leading '.' give kind 35 and may be followed by an exponent letter
               // (state 5) or a d or f suffix (state 8), the three states at jjnextStates[3] to
               // [5].
               case 4:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddStates(3, 5);
                  break;
               // After the exponent letter, state 5 opens both 6 and 7: an optional '+' or '-'
               // (bits 43 and 45) leads to the exponent digits in 7, which also accepts a digit
               // directly.
               case 6:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(7);
                  break;
               // Each exponent digit yields kind 35 and keeps the suffix state 8 open, so '.5e3'
               // and '.5e-3f' each end as a single kind-35 token.
               case 7:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddTwoStates(7, 8);
                  break;
               // Hex literal: x or X from state 0 leads here. A single quote opens states 10 and
               // 11 together, state 10 loops over digits and A to F in either case, and a closing
               // quote in state 11 gives kind 39, so x'1F' is one token; because 11 opens with 10,
               // x'' with no digits also reaches kind 39.
               case 9:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(10, 11);
                  break;
               case 10:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(10, 11);
                  break;
               case 11:
                  if (curChar == 39 && kind > 39)
                     kind = 39;
                  break;
               case 21:
                  if (curChar == 39)
                     jjCheckNAddStates(14, 16);
                  break;
               // String body: any character below 64 except the single quote stays in the string,
               // including line feed and carriage return.
               case 22:
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddStates(14, 16);
                  break;
               // After a backslash, one escape character (below 64: line feed, carriage return or
               // double quote) returns to the string body.
               case 24:
                  if ((0x400002400L & l) != 0L)
                     jjCheckNAddStates(14, 16);
                  break;
               // The closing single quote gives kind 42; state 25 queues nothing further, so the
               // string ends there.
               case 25:
                  if (curChar == 39 && kind > 42)
                     kind = 42;
                  break;
               // Octal escapes: one digit 0 to 7 (state 26) optionally followed by another (27),
               // or a first digit 0 to 3 (28) followed by two more (29 then 27), after which the
               // body resumes.
               case 26:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(24, 27);
                  break;
               case 27:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(14, 16);
                  break;
               case 28:
                  if ((0xf000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 29:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAdd(27);
                  break;
               // A backslash followed by carriage return and line feed (state 31, then 30) is also
               // accepted inside a string.
               case 30:
                  if (curChar == 10)
                     jjCheckNAddStates(14, 16);
                  break;
               case 31:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               // Core of kind 48: every further character from the same set extends the word and
               // re-queues states 32, 33 and 35.
               case 32:
                  if ((0xd7ffecfaffffdbffL & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(0, 2);
                  break;
               // After a backslash (state 33), one character from this mask, or from the matching
               // test in the 64-127 branch, continues kind 48; a double quote, which cannot
               // otherwise appear in a word, is one of them.
               case 34:
                  if ((0x8000048400000000L & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(0, 2);
                  break;
               // Digits continue the word; letters are handled in the 64-127 branch of the same
               // state.
               case 35:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(0, 2);
                  break;
               // States 45, 63 to 66, 352, 359 to 361 and 371 open with the same three tests:
               // continue a kind-48 word, start a kind-49 run in state 370, and continue kind 48
               // again. They are the states handed over after a literal prefix, and in the 64-127
               // branch several add transitions toward the longer words sharing that prefix.
               case 45:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 63:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 64:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 65:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 66:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 78:
                  if (curChar == 45)
                     jjAddStates(10, 13);
                  break;
               // After '-', a digit 1 to 9 gives kind 35 with further digits in state 80. '-'
               // itself is a word character, so '-x' is a kind-48 word, while '-42' ends as kind
               // 35 because 35 beats 48 at equal length.
               case 79:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAdd(80);
                  break;
               case 80:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAdd(80);
                  break;
               // '-' followed by '.' and digits also forms a kind-35 number, with the exponent and
               // suffix states at jjnextStates[28] to [30].
               case 81:
                  if (curChar == 46)
                     jjCheckNAdd(82);
                  break;
               case 82:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddStates(28, 30);
                  break;
               case 84:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(85);
                  break;
               case 85:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddTwoStates(85, 8);
                  break;
               // Signed numbers with digits before the point: jjnextStates[31] to [37] queues
               // loops for digits then '.', digits then exponent, and the suffix state 8.
               case 86:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(31, 37);
                  break;
               case 87:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(87, 88);
                  break;
               // A '.' directly after digits already counts as kind 35, so '-3.' is a complete
               // number, and further digits continue in state 89.
               case 88:
                  if (curChar != 46)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddStates(38, 40);
                  break;
               case 89:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddStates(38, 40);
                  break;
               case 91:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(92);
                  break;
               case 92:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddTwoStates(92, 8);
                  break;
               case 93:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(93, 94);
                  break;
               case 95:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(96);
                  break;
               case 96:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddTwoStates(96, 8);
                  break;
               case 97:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(41, 43);
                  break;
               case 99:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(100);
                  break;
               case 100:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(100, 8);
                  break;
               case 101:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(17, 23);
                  break;
               case 102:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(44, 46);
                  break;
               case 104:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(105);
                  break;
               case 105:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(105, 8);
                  break;
               case 106:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(106, 107);
                  break;
               case 108:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(109);
                  break;
               case 109:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddTwoStates(109, 8);
                  break;
               case 110:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(110, 111);
                  break;
               case 111:
                  if (curChar != 46)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddStates(47, 49);
                  break;
               case 112:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddStates(47, 49);
                  break;
               case 114:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(115);
                  break;
               case 115:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 35)
                     kind = 35;
                  jjCheckNAddTwoStates(115, 8);
                  break;
               // Fixed-shape identifier: p, l, m, i, d, v (states 228 to 224 in the 64-127 branch)
               // then '2' reach here, then '(' and exactly 32 letters or digits (states 119 to
               // 150), a comma, 32 more (152 to 183), a comma, 32 more (185 to 216) and a comma.
               // Each state in the chain has a single predecessor and is appended directly.
               case 117:
                  if (curChar == 50)
                     jjstateSet[jjnewStateCnt++] = 118;
                  break;
               case 118:
                  if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 119;
                  break;
               case 119:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 120;
                  break;
               case 120:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 121;
                  break;
               case 121:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 122;
                  break;
               case 122:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 123;
                  break;
               case 123:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 124;
                  break;
               case 124:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 125;
                  break;
               case 125:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 126;
                  break;
               case 126:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 127;
                  break;
               case 127:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 128;
                  break;
               case 128:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 129;
                  break;
               case 129:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 130;
                  break;
               case 130:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 131;
                  break;
               case 131:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 132;
                  break;
               case 132:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 133;
                  break;
               case 133:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 134;
                  break;
               case 134:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 135;
                  break;
               case 135:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 136;
                  break;
               case 136:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 137;
                  break;
               case 137:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 138;
                  break;
               case 138:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 139;
                  break;
               case 139:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 140;
                  break;
               case 140:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 141;
                  break;
               case 141:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 142;
                  break;
               case 142:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 143;
                  break;
               case 143:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 144;
                  break;
               case 144:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 145;
                  break;
               case 145:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 146;
                  break;
               case 146:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 147;
                  break;
               case 147:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 148;
                  break;
               case 148:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 149;
                  break;
               case 149:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 150;
                  break;
               case 150:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 151;
                  break;
               case 151:
                  if (curChar == 44)
                     jjstateSet[jjnewStateCnt++] = 152;
                  break;
               case 152:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 153;
                  break;
               case 153:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 154;
                  break;
               case 154:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 155;
                  break;
               case 155:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 156;
                  break;
               case 156:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 157;
                  break;
               case 157:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 158;
                  break;
               case 158:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 159;
                  break;
               case 159:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 160;
                  break;
               case 160:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 161;
                  break;
               case 161:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 162;
                  break;
               case 162:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 163;
                  break;
               case 163:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 164;
                  break;
               case 164:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 165;
                  break;
               case 165:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 166;
                  break;
               case 166:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 167;
                  break;
               case 167:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 168;
                  break;
               case 168:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 169;
                  break;
               case 169:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 170;
                  break;
               case 170:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 171;
                  break;
               case 171:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 172;
                  break;
               case 172:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 173;
                  break;
               case 173:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 174;
                  break;
               case 174:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 175;
                  break;
               case 175:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 176;
                  break;
               case 176:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 177;
                  break;
               case 177:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 178;
                  break;
               case 178:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 179;
                  break;
               case 179:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 180;
                  break;
               case 180:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 181;
                  break;
               case 181:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 182;
                  break;
               case 182:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 183;
                  break;
               case 183:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 184;
                  break;
               case 184:
                  if (curChar == 44)
                     jjstateSet[jjnewStateCnt++] = 185;
                  break;
               case 185:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 186;
                  break;
               case 186:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 187;
                  break;
               case 187:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 188;
                  break;
               case 188:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 189;
                  break;
               case 189:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 190;
                  break;
               case 190:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 191;
                  break;
               case 191:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 192;
                  break;
               case 192:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 193;
                  break;
               case 193:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 194;
                  break;
               case 194:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 195;
                  break;
               case 195:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 196;
                  break;
               case 196:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 197;
                  break;
               case 197:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 198;
                  break;
               case 198:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 199;
                  break;
               case 199:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 200;
                  break;
               case 200:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 201;
                  break;
               case 201:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 202;
                  break;
               case 202:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 203;
                  break;
               case 203:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 204;
                  break;
               case 204:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 205;
                  break;
               case 205:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 206;
                  break;
               case 206:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 207;
                  break;
               case 207:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 208;
                  break;
               case 208:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 209;
                  break;
               case 209:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 210;
                  break;
               case 210:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 211;
                  break;
               case 211:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 212;
                  break;
               case 212:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 213;
                  break;
               case 213:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 214;
                  break;
               case 214:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 215;
                  break;
               case 215:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 216;
                  break;
               case 216:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 217;
                  break;
               // After the third group, state 217 needs a comma, then 218 one or more letters,
               // digits or underscores, '/' (219), another run (220), a comma (221), a run (222)
               // and ')' (223), which gives kind 27. The shortest such token is 113 characters:
               // the 8-character prefix, three 32-character groups each with its comma, and
               // 'a/b,c)'.
               case 217:
                  if (curChar == 44)
                     jjCheckNAdd(218);
                  break;
               case 218:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(218, 219);
                  break;
               case 219:
                  if (curChar == 47)
                     jjCheckNAdd(220);
                  break;
               case 220:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(220, 221);
                  break;
               case 221:
                  if (curChar == 44)
                     jjCheckNAdd(222);
                  break;
               case 222:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(222, 223);
                  break;
               case 223:
                  if (curChar == 41 && kind > 27)
                     kind = 27;
                  break;
               // Second fixed shape: p, l, m, i, d, v (states 307 to 303) then '0' reach here,
               // then '(' and two 32-character groups each followed by a comma (231 to 296), then
               // run '/' run ',' run ')' in states 297 to 302, giving kind 28; the shortest is 80
               // characters.
               case 229:
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 230;
                  break;
               case 230:
                  if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 231;
                  break;
               case 231:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 232;
                  break;
               case 232:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 233;
                  break;
               case 233:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 234;
                  break;
               case 234:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 235;
                  break;
               case 235:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 236;
                  break;
               case 236:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 237;
                  break;
               case 237:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 238;
                  break;
               case 238:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 239;
                  break;
               case 239:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 240;
                  break;
               case 240:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 241;
                  break;
               case 241:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 242;
                  break;
               case 242:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 243;
                  break;
               case 243:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 244;
                  break;
               case 244:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 245;
                  break;
               case 245:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 246;
                  break;
               case 246:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 247;
                  break;
               case 247:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 248;
                  break;
               case 248:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 249;
                  break;
               case 249:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 250;
                  break;
               case 250:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 251;
                  break;
               case 251:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 252;
                  break;
               case 252:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 253;
                  break;
               case 253:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 254;
                  break;
               case 254:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 255;
                  break;
               case 255:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 256;
                  break;
               case 256:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 257;
                  break;
               case 257:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 258;
                  break;
               case 258:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 259;
                  break;
               case 259:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 260;
                  break;
               case 260:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 261;
                  break;
               case 261:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 262;
                  break;
               case 262:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 263;
                  break;
               case 263:
                  if (curChar == 44)
                     jjstateSet[jjnewStateCnt++] = 264;
                  break;
               case 264:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 265;
                  break;
               case 265:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 266;
                  break;
               case 266:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 267;
                  break;
               case 267:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 268;
                  break;
               case 268:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 269;
                  break;
               case 269:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 270;
                  break;
               case 270:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 271;
                  break;
               case 271:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 272;
                  break;
               case 272:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 273;
                  break;
               case 273:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 274;
                  break;
               case 274:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 275;
                  break;
               case 275:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 276;
                  break;
               case 276:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 277;
                  break;
               case 277:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 278;
                  break;
               case 278:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 279;
                  break;
               case 279:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 280;
                  break;
               case 280:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 281;
                  break;
               case 281:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 282;
                  break;
               case 282:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 283;
                  break;
               case 283:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 284;
                  break;
               case 284:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 285;
                  break;
               case 285:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 286;
                  break;
               case 286:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 287;
                  break;
               case 287:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 288;
                  break;
               case 288:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 289;
                  break;
               case 289:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 290;
                  break;
               case 290:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 291;
                  break;
               case 291:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 292;
                  break;
               case 292:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 293;
                  break;
               case 293:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 294;
                  break;
               case 294:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 295;
                  break;
               case 295:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 296;
                  break;
               case 296:
                  if (curChar == 44)
                     jjCheckNAdd(297);
                  break;
               case 297:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(297, 298);
                  break;
               case 298:
                  if (curChar == 47)
                     jjCheckNAdd(299);
                  break;
               case 299:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(299, 300);
                  break;
               case 300:
                  if (curChar == 44)
                     jjCheckNAdd(301);
                  break;
               case 301:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(301, 302);
                  break;
               case 302:
                  if (curChar == 41 && kind > 28)
                     kind = 28;
                  break;
               // After s, e, t (states 318 and 309) at least one space is needed; 310 loops on
               // further spaces and also queues 317, whose chain 317 to 311 spells c, o, n, t, e,
               // x, t and gives kind 29, so 'set  context' with any number of spaces is one token.
               case 310:
                  if (curChar == 32)
                     jjAddStates(50, 51);
                  break;
               case 326:
                  if (curChar == 32)
                     jjstateSet[jjnewStateCnt++] = 325;
                  break;
               case 335:
                  if (curChar == 32)
                     jjstateSet[jjnewStateCnt++] = 334;
                  break;
               // Besides the three word tests, a '1' here moves to state 353, the same
               // continuation jjMoveStringLiteralDfa4_0 uses when it completes kind 10.
               case 352:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if (curChar == 49)
                     jjstateSet[jjnewStateCnt++] = 353;
                  break;
               // After kind 10, '(' cannot continue a word, so the else branch sends it to 358;
               // then x or X (358), a quote (354), hex digits (355), a quote (356) and ')' (357)
               // give kind 30. Example: for the twelve characters cesv1(x'0A') kind 10 is recorded
               // at position 4 and kind 30 at position 11, and the longer match is returned.
               case 353:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 358;
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 354:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(355, 356);
                  break;
               case 355:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(355, 356);
                  break;
               case 356:
                  if (curChar == 39)
                     jjstateSet[jjnewStateCnt++] = 357;
                  break;
               case 357:
                  if (curChar == 41 && kind > 30)
                     kind = 30;
                  break;
               case 359:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 360:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 361:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 369:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(6, 9);
                  break;
               // Kind-49 run of letters, digits and underscores; wherever a kind-48 state accepts
               // the same character in the same step, 48 is kept because the lower kind wins.
               case 370:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 49)
                     kind = 49;
                  jjCheckNAdd(370);
                  break;
               case 371:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               // Word-only continuation like 371 but without the kind-49 branch; used after
               // punctuation, comparison operators, tab and form feed.
               case 372:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               // Continuation after '.': a digit gives kind 35 and opens the fraction states 4, 5
               // and 8, so '.5' is a number, while any other word character makes a kind-48 word
               // such as '.x'.
               case 373:
                  if ((0xd7ffecfaffffdbffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 35)
                        kind = 35;
                     jjCheckNAddStates(3, 5);
                  }
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Every character from 64 to 127 except the backslash can start a word; a backslash
               // instead goes to escape state 34.
               case 0:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  // Letters and underscore also open the kind-49 run through jjnextStates[6] to
                  // [9].
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(6, 9);
                  }
                  // The first letter picks one group of spelled chains, each mask pairing upper
                  // and lower case: c, s, p, a, n, f, t and x, in that order of testing. For
                  // example s opens five chains at once, those of kinds 29, 43 and 44.
                  if ((0x800000008L & l) != 0L)
                     jjAddStates(52, 54);
                  else if ((0x8000000080000L & l) != 0L)
                     jjAddStates(55, 59);
                  else if ((0x1000000010000L & l) != 0L)
                     jjAddStates(60, 61);
                  else if ((0x200000002L & l) != 0L)
                     jjAddStates(62, 63);
                  else if ((0x400000004000L & l) != 0L)
                     jjAddStates(64, 65);
                  else if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 19;
                  else if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 15;
                  else if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 9;
                  break;
               case 5:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(66, 67);
                  break;
               // A d, D, f or F suffix ends a number as kind 35.
               case 8:
                  if ((0x5000000050L & l) != 0L && kind > 35)
                     kind = 35;
                  break;
               // Hex letters A to F in either case keep the hex literal open alongside the
               // closing-quote state 11.
               case 10:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(68, 69);
                  break;
               case 12:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 9;
                  break;
               // States 15, 14, 13 spell r, u, e after t, and 19, 18, 17, 13 spell a, l, s, e
               // after f; both end in kind 40 on the final e, in any case.
               case 13:
                  if ((0x2000000020L & l) != 0L && kind > 40)
                     kind = 40;
                  break;
               case 14:
                  if ((0x20000000200000L & l) != 0L)
                     jjCheckNAdd(13);
                  break;
               case 15:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 14;
                  break;
               case 16:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 15;
                  break;
               case 17:
                  if ((0x8000000080000L & l) != 0L)
                     jjCheckNAdd(13);
                  break;
               case 18:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 17;
                  break;
               case 19:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 18;
                  break;
               case 20:
                  if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 19;
                  break;
               // Above 63, every character except the backslash stays in the string body.
               case 22:
                  if ((0xffffffffefffffffL & l) != 0L)
                     jjCheckNAddStates(14, 16);
                  break;
               // A backslash inside a string opens the escape states 24, 26, 28 and 31 from
               // jjnextStates[70] to [73].
               case 23:
                  if (curChar == 92)
                     jjAddStates(70, 73);
                  break;
               case 24:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(14, 16);
                  break;
               case 32:
                  if ((0xffffffffefffffffL & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(0, 2);
                  break;
               case 33:
                  if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  break;
               // After a backslash in a word, the backslash itself or b, f, n, r, t in either case
               // continue kind 48.
               case 34:
                  if ((0x14404410144044L & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(0, 2);
                  break;
               case 35:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(0, 2);
                  break;
               case 36:
                  if ((0x400000004000L & l) != 0L)
                     jjAddStates(64, 65);
                  break;
               // Kind 47 on the final n; states 38 and 46 both lead here, the ends of the two
               // parallel chains 44 to 38 and 52 to 46 that spell w, v, e, r, s, i, o.
               case 37:
                  if ((0x400000004000L & l) != 0L && kind > 47)
                     kind = 47;
                  break;
               case 38:
               case 46:
                  if ((0x800000008000L & l) != 0L)
                     jjCheckNAdd(37);
                  break;
               case 39:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 38;
                  break;
               case 40:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 39;
                  break;
               case 41:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 40;
                  break;
               case 42:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 41;
                  break;
               case 43:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 42;
                  break;
               case 44:
                  if ((0x80000000800000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               // State 45 follows an n that the literal chain could not continue. Example: for
               // newversion, n then e breaks the only n-word candidate, so the NFA starts here
               // with the e at position 1, opens both chains, and records kind 47 at position 9;
               // kind 48 is found at every step too, but 47 is lower.
               case 45:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 52;
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 44;
                  break;
               case 47:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 46;
                  break;
               case 48:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 47;
                  break;
               case 49:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 48;
                  break;
               case 50:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 49;
                  break;
               case 51:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 50;
                  break;
               case 52:
                  if ((0x80000000800000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 51;
                  break;
               case 53:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 52;
                  break;
               case 54:
                  if ((0x200000002L & l) != 0L)
                     jjAddStates(62, 63);
                  break;
               // Kind 45 on the final y; the chain 62 to 56 spells c, a, b, i, l, i, t after the
               // shared a, p, p, l, i prefix.
               case 55:
                  if ((0x200000002000000L & l) != 0L && kind > 45)
                     kind = 45;
                  break;
               case 56:
               case 67:
                  if ((0x10000000100000L & l) != 0L)
                     jjCheckNAdd(55);
                  break;
               case 57:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 56;
                  break;
               case 58:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 57;
                  break;
               case 59:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 58;
                  break;
               case 60:
                  if ((0x400000004L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 59;
                  break;
               case 61:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 60;
                  break;
               case 62:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 61;
                  break;
               // After the literal chain stops at a, p, p, l (jjStopStringLiteralDfa_0 gives 63 at
               // position 3), an i continues toward kind 45 through 62 and the parallel 73.
               case 63:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 73;
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 62;
                  break;
               case 64:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 74;
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               case 65:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 75;
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 64;
                  break;
               // States 66, 65, 64 and 63 each stand for one more letter of the prefix a, p, p, l,
               // so the hand-over works whichever position the literal chain stops at; each
               // forwards to both the next mirror state and the 77 to 73 chain.
               case 66:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 76;
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 65;
                  break;
               case 68:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 67;
                  break;
               case 69:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 68;
                  break;
               case 70:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 69;
                  break;
               case 71:
                  if ((0x400000004L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 70;
                  break;
               case 72:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 71;
                  break;
               case 73:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 72;
                  break;
               case 74:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 73;
                  break;
               case 75:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 74;
                  break;
               case 76:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 75;
                  break;
               case 77:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 76;
                  break;
               // Exponent letters e or E in the signed and unsigned number chains open their
               // optional sign and exponent digit states.
               case 83:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(74, 75);
                  break;
               case 90:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(76, 77);
                  break;
               case 94:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(78, 79);
                  break;
               case 98:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(80, 81);
                  break;
               case 103:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(82, 83);
                  break;
               case 107:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(84, 85);
                  break;
               case 113:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(86, 87);
                  break;
               case 116:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(60, 61);
                  break;
               // Only letters are accepted in these fixed-length groups above 63 (bit 31, the
               // underscore, is clear in this mask); digits are accepted in the branch below 64.
               case 119:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 120;
                  break;
               case 120:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 121;
                  break;
               case 121:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 122;
                  break;
               case 122:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 123;
                  break;
               case 123:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 124;
                  break;
               case 124:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 125;
                  break;
               case 125:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 126;
                  break;
               case 126:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 127;
                  break;
               case 127:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 128;
                  break;
               case 128:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 129;
                  break;
               case 129:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 130;
                  break;
               case 130:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 131;
                  break;
               case 131:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 132;
                  break;
               case 132:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 133;
                  break;
               case 133:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 134;
                  break;
               case 134:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 135;
                  break;
               case 135:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 136;
                  break;
               case 136:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 137;
                  break;
               case 137:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 138;
                  break;
               case 138:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 139;
                  break;
               case 139:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 140;
                  break;
               case 140:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 141;
                  break;
               case 141:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 142;
                  break;
               case 142:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 143;
                  break;
               case 143:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 144;
                  break;
               case 144:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 145;
                  break;
               case 145:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 146;
                  break;
               case 146:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 147;
                  break;
               case 147:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 148;
                  break;
               case 148:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 149;
                  break;
               case 149:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 150;
                  break;
               case 150:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 151;
                  break;
               case 152:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 153;
                  break;
               case 153:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 154;
                  break;
               case 154:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 155;
                  break;
               case 155:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 156;
                  break;
               case 156:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 157;
                  break;
               case 157:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 158;
                  break;
               case 158:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 159;
                  break;
               case 159:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 160;
                  break;
               case 160:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 161;
                  break;
               case 161:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 162;
                  break;
               case 162:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 163;
                  break;
               case 163:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 164;
                  break;
               case 164:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 165;
                  break;
               case 165:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 166;
                  break;
               case 166:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 167;
                  break;
               case 167:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 168;
                  break;
               case 168:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 169;
                  break;
               case 169:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 170;
                  break;
               case 170:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 171;
                  break;
               case 171:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 172;
                  break;
               case 172:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 173;
                  break;
               case 173:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 174;
                  break;
               case 174:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 175;
                  break;
               case 175:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 176;
                  break;
               case 176:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 177;
                  break;
               case 177:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 178;
                  break;
               case 178:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 179;
                  break;
               case 179:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 180;
                  break;
               case 180:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 181;
                  break;
               case 181:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 182;
                  break;
               case 182:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 183;
                  break;
               case 183:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 184;
                  break;
               case 185:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 186;
                  break;
               case 186:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 187;
                  break;
               case 187:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 188;
                  break;
               case 188:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 189;
                  break;
               case 189:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 190;
                  break;
               case 190:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 191;
                  break;
               case 191:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 192;
                  break;
               case 192:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 193;
                  break;
               case 193:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 194;
                  break;
               case 194:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 195;
                  break;
               case 195:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 196;
                  break;
               case 196:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 197;
                  break;
               case 197:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 198;
                  break;
               case 198:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 199;
                  break;
               case 199:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 200;
                  break;
               case 200:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 201;
                  break;
               case 201:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 202;
                  break;
               case 202:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 203;
                  break;
               case 203:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 204;
                  break;
               case 204:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 205;
                  break;
               case 205:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 206;
                  break;
               case 206:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 207;
                  break;
               case 207:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 208;
                  break;
               case 208:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 209;
                  break;
               case 209:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 210;
                  break;
               case 210:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 211;
                  break;
               case 211:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 212;
                  break;
               case 212:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 213;
                  break;
               case 213:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 214;
                  break;
               case 214:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 215;
                  break;
               case 215:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 216;
                  break;
               case 216:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 217;
                  break;
               // The free-length runs of the fixed shapes accept letters and underscores here and
               // digits below 64, each staying in the run or moving to its separator state.
               case 218:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(88, 89);
                  break;
               case 220:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(90, 91);
                  break;
               case 222:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(92, 93);
                  break;
               // v after p, l, m, i, d (states 228 to 224) leads to 117, which then needs '2'.
               case 224:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 117;
                  break;
               case 225:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 224;
                  break;
               case 226:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 225;
                  break;
               case 227:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 226;
                  break;
               case 228:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 227;
                  break;
               case 231:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 232;
                  break;
               case 232:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 233;
                  break;
               case 233:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 234;
                  break;
               case 234:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 235;
                  break;
               case 235:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 236;
                  break;
               case 236:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 237;
                  break;
               case 237:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 238;
                  break;
               case 238:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 239;
                  break;
               case 239:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 240;
                  break;
               case 240:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 241;
                  break;
               case 241:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 242;
                  break;
               case 242:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 243;
                  break;
               case 243:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 244;
                  break;
               case 244:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 245;
                  break;
               case 245:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 246;
                  break;
               case 246:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 247;
                  break;
               case 247:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 248;
                  break;
               case 248:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 249;
                  break;
               case 249:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 250;
                  break;
               case 250:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 251;
                  break;
               case 251:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 252;
                  break;
               case 252:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 253;
                  break;
               case 253:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 254;
                  break;
               case 254:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 255;
                  break;
               case 255:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 256;
                  break;
               case 256:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 257;
                  break;
               case 257:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 258;
                  break;
               case 258:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 259;
                  break;
               case 259:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 260;
                  break;
               case 260:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 261;
                  break;
               case 261:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 262;
                  break;
               case 262:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 263;
                  break;
               case 264:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 265;
                  break;
               case 265:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 266;
                  break;
               case 266:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 267;
                  break;
               case 267:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 268;
                  break;
               case 268:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 269;
                  break;
               case 269:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 270;
                  break;
               case 270:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 271;
                  break;
               case 271:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 272;
                  break;
               case 272:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 273;
                  break;
               case 273:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 274;
                  break;
               case 274:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 275;
                  break;
               case 275:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 276;
                  break;
               case 276:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 277;
                  break;
               case 277:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 278;
                  break;
               case 278:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 279;
                  break;
               case 279:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 280;
                  break;
               case 280:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 281;
                  break;
               case 281:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 282;
                  break;
               case 282:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 283;
                  break;
               case 283:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 284;
                  break;
               case 284:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 285;
                  break;
               case 285:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 286;
                  break;
               case 286:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 287;
                  break;
               case 287:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 288;
                  break;
               case 288:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 289;
                  break;
               case 289:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 290;
                  break;
               case 290:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 291;
                  break;
               case 291:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 292;
                  break;
               case 292:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 293;
                  break;
               case 293:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 294;
                  break;
               case 294:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 295;
                  break;
               case 295:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 296;
                  break;
               case 297:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(94, 95);
                  break;
               case 299:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(96, 97);
                  break;
               case 301:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(98, 99);
                  break;
               // v after the second p, l, m, i, d spelling (307 to 303) leads to 229, which then
               // needs '0'.
               case 303:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 229;
                  break;
               case 304:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 303;
                  break;
               case 305:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 304;
                  break;
               case 306:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 305;
                  break;
               case 307:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 306;
                  break;
               case 308:
                  if ((0x8000000080000L & l) != 0L)
                     jjAddStates(55, 59);
                  break;
               case 309:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 310;
                  break;
               case 311:
                  if ((0x10000000100000L & l) != 0L && kind > 29)
                     kind = 29;
                  break;
               case 312:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 311;
                  break;
               case 313:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 312;
                  break;
               case 314:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 313;
                  break;
               case 315:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 314;
                  break;
               case 316:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 315;
                  break;
               case 317:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 316;
                  break;
               case 318:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 309;
                  break;
               // Kind 43 on the final t, reached through 320 or 329; those chains start from s via
               // 328 and 337 and accept exactly one space, in states 326 and 335.
               case 319:
                  if ((0x10000000100000L & l) != 0L && kind > 43)
                     kind = 43;
                  break;
               case 320:
               case 329:
                  if ((0x100000001000000L & l) != 0L)
                     jjCheckNAdd(319);
                  break;
               case 321:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 320;
                  break;
               case 322:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 321;
                  break;
               case 323:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 322;
                  break;
               case 324:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 323;
                  break;
               case 325:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 324;
                  break;
               case 327:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 326;
                  break;
               case 328:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 327;
                  break;
               case 330:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 329;
                  break;
               case 331:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 330;
                  break;
               case 332:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 331;
                  break;
               case 333:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 332;
                  break;
               case 334:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 333;
                  break;
               case 336:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 335;
                  break;
               case 337:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 336;
                  break;
               // Kind 44 on the final e; chains 344 to 339 and 350 to 345 both spell a, v, e, m,
               // o, d after the leading s.
               case 338:
                  if ((0x2000000020L & l) != 0L && kind > 44)
                     kind = 44;
                  break;
               case 339:
               case 345:
                  if ((0x1000000010L & l) != 0L)
                     jjCheckNAdd(338);
                  break;
               case 340:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 339;
                  break;
               case 341:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 340;
                  break;
               case 342:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 341;
                  break;
               case 343:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 342;
                  break;
               case 344:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 343;
                  break;
               case 346:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 345;
                  break;
               case 347:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 346;
                  break;
               case 348:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 347;
                  break;
               case 349:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 348;
                  break;
               case 350:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 349;
                  break;
               case 351:
                  if ((0x800000008L & l) != 0L)
                     jjAddStates(52, 54);
                  break;
               case 352:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 353:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 355:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(100, 101);
                  break;
               case 358:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 354;
                  break;
               // After c, e, s, a v or V leads to state 352.
               case 359:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 352;
                  break;
               // After c, e, an s leads to state 359.
               case 360:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 359;
                  break;
               // After a c that the literal chain could not continue, an l starts the two clone
               // chains (367 and 364) and an e goes to 360 toward the longer cesv forms.
               case 361:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 367;
                  else if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 360;
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 364;
                  break;
               // Kind 46 on the final e of c, l, o, n, e, reached through 363 or 366.
               case 362:
                  if ((0x2000000020L & l) != 0L && kind > 46)
                     kind = 46;
                  break;
               case 363:
               case 366:
                  if ((0x400000004000L & l) != 0L)
                     jjCheckNAdd(362);
                  break;
               case 364:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 363;
                  break;
               case 365:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 364;
                  break;
               case 367:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 366;
                  break;
               case 368:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 367;
                  break;
               case 369:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(6, 9);
                  break;
               case 370:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 49)
                     kind = 49;
                  jjCheckNAdd(370);
                  break;
               case 371:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(370);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 372:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               case 373:
                  if ((0xffffffffefffffffL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  else if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 34;
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 48)
                        kind = 48;
                     jjCheckNAddStates(0, 2);
                  }
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // Codes from 128 up: i1 and l1 locate the high byte in jjbitVec0, and i2 and l2 locate
         // the low byte in jjbitVec2, for jjCanMove_0.
         int hiByte = (int)(curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // A character from 128 up continues a word in any of these states whenever
               // jjCanMove_0 accepts it.
               case 353:
               case 0:
               case 32:
               case 45:
               case 352:
               case 359:
               case 360:
               case 361:
               case 63:
               case 64:
               case 65:
               case 66:
               case 371:
               case 372:
               case 373:
                  if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
                     break;
                  if (kind > 48)
                     kind = 48;
                  jjCheckNAddStates(0, 2);
                  break;
               // The same test keeps such a character inside a single-quoted string.
               case 22:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(14, 16);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // Record this step's best kind; curPos is the position of the character just processed, so
      // the recorded match is curPos + 1 characters long.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      // Advance and swap halves: the states just written become current and the next step writes
      // into the other half. Example: a first step queuing 3 states leaves i = 374, jjnewStateCnt
      // = 0 and startsAt = 371; the second step then reads 373 down to 371 and afterwards startsAt
      // is 0 again. No queued state makes i equal startsAt, which ends the scan.
      ++curPos;
      if ((i = jjnewStateCnt) == (startsAt = 371 - (jjnewStateCnt = startsAt)))
         return curPos;
      // At end of input the position one past the last character is returned and the match
      // recorded so far stands.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Flat table of successor lists; jjAddStates and the jjCheckNAdd methods take inclusive index
 * ranges into it, so entries 0 to 2 are the three word states and 14 to 16 the three string
 * states.
 */
static final int[] jjnextStates = {
   32, 33, 35, 4, 5, 8, 32, 33, 35, 370, 2, 79, 81, 86, 22, 23, 
   25, 102, 103, 8, 106, 107, 110, 111, 22, 23, 27, 25, 82, 83, 8, 87, 
   88, 93, 94, 97, 98, 8, 89, 90, 8, 97, 98, 8, 102, 103, 8, 112, 
   113, 8, 310, 317, 361, 365, 368, 318, 328, 337, 344, 350, 228, 307, 66, 77, 
   45, 53, 6, 7, 10, 11, 24, 26, 28, 31, 84, 85, 91, 92, 95, 96, 
   99, 100, 104, 105, 108, 109, 114, 115, 218, 219, 220, 221, 222, 223, 297, 298, 
   299, 300, 301, 302, 355, 356, 
};
/**
 * Tells whether a character from 128 up can move: with high byte 0 the low byte's bit in jjbitVec2
 * decides, which is set for every value 128 to 255; any other high byte is looked up in jjbitVec0,
 * where only the bit for 0 is clear. So every character from 128 up is accepted.
 */
private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2)
{
   switch(hiByte)
   {
      case 0:
         return ((jjbitVec2[i2] & l2) != 0L);
      default :
         if ((jjbitVec0[i1] & l1) != 0L)
            return true;
         return false;
   }
}

/** Token literal values. */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, "()", null, null, null, "(", ")", "[", 
"]", ";", ",", ".", "/", "=", "!=", ">", ">=", "<", "<=", null, null, null, null, 
null, null, null, null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, };
/**
 * A single lexical state, which is why SwitchTo accepts only 0.
 */
public static final String[] lexStateNames = {
   "DEFAULT", 
};
/**
 * One bit per kind, word kind >> 6 and bit kind & 63: getNextToken returns a token only when the
 * matched kind's bit is set here, and otherwise drops the match and starts again.
 */
static final long[] jjtoToken = {
   1125418870505409L, 
};
/**
 * One bit per kind; 0x3e sets bits 1 to 5.
 */
static final long[] jjtoSkip = {
   0x3eL, 
};
/**
 * Source of characters; set by the constructors and ReInit, read by every matching method.
 */
protected SimpleCharStream input_stream;
/**
 * Step number in which each of the 371 numbered states was last queued, compared with jjround by
 * jjCheckNAdd.
 */
private final int[] jjrounds = new int[371];
/**
 * Two halves of 371 slots each, one holding the current state set and the other the next, swapped
 * after every NFA step.
 */
private final int[] jjstateSet = new int[2 * 371];
/**
 * Set to null before each token; jjFillToken reads it only for the empty fallback match.
 */
StringBuffer image;
int jjimageLen;
int lengthOfMatch;
/**
 * The character under examination, shared by every matching method; each method that reads ahead
 * overwrites it.
 */
protected char curChar;
/** Constructor. */
public MaturityQLParserTokenManager(SimpleCharStream stream)
{
   // jjrounds starts all zero and jjround at zero, and the first NFA step raises jjround to 1, so
   // no state looks already queued without calling ReInitRounds.
   input_stream = stream;
}
/** Constructor. */
public MaturityQLParserTokenManager(SimpleCharStream stream, int lexState)
{
   // SwitchTo throws for anything but 0, so 0 is the only lexState this constructor accepts.
   this(stream);
   SwitchTo(lexState);
}
/** Reinitialise the token manager. */
public void ReInit(SimpleCharStream stream)
{
   // Resets the scan counters, the lexical state and the stream, and ReInitRounds clears round
   // numbers left from the previous input.
   jjmatchedPos = jjnewStateCnt = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   ReInitRounds();
}
/**
 * Puts every jjrounds entry at Integer.MIN_VALUE and jjround one above it, so no state counts as
 * queued and the counter has the whole int range before its next reset.
 */
private final void ReInitRounds()
{
   int i;
   jjround = 0x80000001;
   for (i = 371; i-- > 0;)
      jjrounds[i] = 0x80000000;
}
/** Reinitialise the token manager. */
public void ReInit(SimpleCharStream stream, int lexState)
{
   ReInit(stream);
   SwitchTo(lexState);
}
/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
   // Only state 0 exists; any other value throws and leaves curLexState unchanged.
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
   else
      curLexState = lexState;
}

/**
 * Builds the Token for jjmatchedKind from the stream's current token span. A negative jjmatchedPos
 * marks the empty fallback match, whose begin and end share the start position. Otherwise kinds
 * with text in jjstrLiteralImages get that fixed text and the rest get the characters read, e.g.
 * kind 22 always carries '>=' while kind 48 carries the word as typed.
 */
protected Token jjFillToken()
{
   Token t = Token.newToken(jjmatchedKind);
   t.kind = jjmatchedKind;
   if (jjmatchedPos < 0)
   {
      if (image == null)
         t.image = "";
      else
         t.image = image.toString();
      t.beginLine = t.endLine = input_stream.getBeginLine();
      t.beginColumn = t.endColumn = input_stream.getBeginColumn();
   }
   else
   {
      String im = jjstrLiteralImages[jjmatchedKind];
      t.image = (im == null) ? input_stream.GetImage() : im;
      t.beginLine = input_stream.getBeginLine();
      t.beginColumn = input_stream.getBeginColumn();
      t.endLine = input_stream.getEndLine();
      t.endColumn = input_stream.getEndColumn();
   }
   return t;
}

/**
 * Only 0 passes SwitchTo, so both lexical-state fields stay at 0 in this class.
 */
int curLexState = 0;
int defaultLexState = 0;
/**
 * Write index into the next-step half of jjstateSet.
 */
int jjnewStateCnt;
/**
 * Current NFA step number, matched against jjrounds.
 */
int jjround;
/**
 * Position of the last character of the best match so far, or -1 when nothing has been consumed.
 */
int jjmatchedPos;
/**
 * Kind of the best match so far; 0x7fffffff would mean none.
 */
int jjmatchedKind;

/** Get the next Token. */
public Token getNextToken() 
{
  Token matchedToken;
  int curPos = 0;

  // Each pass begins a new token; dropped kinds loop back here.
  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // BeginToken marks the token start and returns its first character; an IOException means the
      // input is exhausted, and a kind-0 token reports the end of input.
      curChar = input_stream.BeginToken();
   }     
   catch(java.io.IOException e)
   {        
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }
   // The image buffer and its length are per token and must not carry over from the previous one.
   image = null;
   jjimageLen = 0;

   // backup(0) leaves the stream in place; the loop then discards line feeds, carriage returns and
   // spaces (mask 0x100002400 over codes up to 32), each BeginToken moving the token start past
   // them. Running out of input here restarts EOFLoop, where BeginToken fails again and the kind-0
   // token is produced.
   try { input_stream.backup(0);
      while (curChar <= 32 && (0x100002400L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // Kind 48 is the fallback match, so an empty match still yields a token.
   jjmatchedKind = 48;
   // -1 means the fallback covers zero characters, so if nothing longer matches the token is
   // empty.
   jjmatchedPos = -1;
   curPos = 0;
   // The literal chain and the NFA return the number of characters they read, while jjmatchedKind
   // and jjmatchedPos hold the best match among them.
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // Characters read beyond the match are pushed back: with curPos read and the match ending at
      // jjmatchedPos, curPos - jjmatchedPos - 1 go back. Example: '<' then a space reads 2 and
      // matches at 0, so 1 goes back; an empty match with jjmatchedPos = -1 pushes back all curPos
      // characters.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // Kinds flagged in jjtoToken become tokens, after TokenLexicalActions has run on them.
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         TokenLexicalActions(matchedToken);
       return matchedToken;
      }
      else
      {
         // Any other kind is dropped and scanning resumes right after it.
         continue EOFLoop;
      }
   }
   // Lexical error: the reported position starts at the end of the text read so far.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Probe one character ahead to learn whether the input has ended; the backup undoes the probe.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      // At end of input the error position moves past the last character: a line break advances
      // the line and resets the column, anything else advances the column.
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   // Otherwise one more character is pushed back before the partial text is taken.
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // The error carries whether input ended, the lexical state, the position, the text before the
   // failure and the offending character.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
  }
}

/**
 * Runs for each returned token; only the empty kind-48 match has an action. Example: a lone double
 * quote fits no state, so the first call returns an empty kind-48 token with the quote pushed
 * back, and the next call starts at the same line and column and throws LOOP_DETECTED.
 */
void TokenLexicalActions(Token matchedToken)
{
   switch(jjmatchedKind)
   {
   case 48 :
      // A real kind-48 word, with jjmatchedPos 0 or more, is not checked.
      if (jjmatchedPos == -1)
      {
         // Stop if the same empty match repeats at the same position.
         if (jjbeenHere[0] && jjemptyLineNo[0] == input_stream.getBeginLine() &&
             jjemptyColNo[0] == input_stream.getBeginColumn())
            throw new TokenMgrError(("Error: Bailing out of infinite loop caused by repeated empty string matches at line " + input_stream.getBeginLine() + ", column " + input_stream.getBeginColumn() + "."), TokenMgrError.LOOP_DETECTED);
         // Positions of the last empty match; a non-empty token leaves them alone, and only the
         // next empty match at another place overwrites them.
         jjemptyLineNo[0] = input_stream.getBeginLine();
         jjemptyColNo[0] = input_stream.getBeginColumn();
         jjbeenHere[0] = true;
      }
      break;
      default :
         break;
   }
}
/**
 * One slot per lexical state; with the single state 0, index 0 is the only one used.
 */
int[] jjemptyLineNo = new int[1];
int[] jjemptyColNo = new int[1];
boolean[] jjbeenHere = new boolean[1];
}
