/*
 * Turns characters from a SimpleCharStream into Token objects, one per getNextToken call, matching
 * fixed operator and keyword spellings case-insensitively along with runs of letters and digits,
 * numeric forms, quoted text and long fixed-layout patterns. Fixed spellings go through a chain of
 * per-position methods (jjMoveStringLiteralDfa0_0 to jjMoveStringLiteralDfa16_0), each narrowing a
 * bitmask of still-possible kinds by one character. When that chain stalls or completes, matching
 * continues in the table-driven automaton jjMoveNfa_0. Both paths write their best result into the
 * shared fields jjmatchedKind and jjmatchedPos, so a longer match replaces a shorter one.
 * getNextToken then pushes back any surplus characters, passes over kinds not marked in jjtoToken,
 * and builds the token with jjFillToken, or throws a TokenMgrError when nothing matched. A stream
 * must be supplied through a constructor or ReInit before the first call.
 */
package com.calnera.plmql.parser.lockunlock;

/** Token Manager. */
@SuppressWarnings("unused")public class LockUnlockQLParserTokenManager implements LockUnlockQLParserConstants
{

  /** Debug output. */
  public  java.io.PrintStream debugStream = System.out;
  /** Set debug output. */
  public  void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
/**
 * Called when the literal chain can go no further after accepting the prefix that ends at position
 * pos, with active0 holding the kinds still possible (bit k set means kind k). It returns the
 * automaton state in which jjMoveNfa_0 should resume, or -1 when none applies. For prefixes that
 * also fit the letter-run pattern it records kind 49 ending at pos as the tentative match.
 * Example: after a single code 76 (active0 = 0x40) followed by code 32, case 0 sets kind 49 and
 * returns state 32, which rejects code 32, so the token is one character of kind 49.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   // pos counts from 0 at the token start, so case n covers prefixes of n + 1 characters; the
   // returned state then receives the character at position pos + 1.
   switch (pos)
   {
      // At the first character the tests run in a fixed order and the first hit decides. Bit 19
      // resumes in state 4 without recording a kind. Kinds 42, 28 and the pair 11 and 12 resume in
      // states 42, 71 and 55. Those are the states the start state itself adds for those first
      // letters, so falling back keeps their extra automaton chains as well as the letter run of
      // state 32.
      case 0:
         if ((active0 & 0x80000L) != 0L)
            return 4;
         if ((active0 & 0x40000000000L) != 0L)
         {
            // jjmatchedPos is left alone here because getNextToken has already set it to 0, which
            // is where a one-character prefix ends.
            jjmatchedKind = 49;
            return 42;
         }
         if ((active0 & 0x8e80005c0L) != 0L)
         {
            jjmatchedKind = 49;
            return 32;
         }
         if ((active0 & 0x1800L) != 0L)
         {
            jjmatchedKind = 49;
            return 55;
         }
         if ((active0 & 0x10000000L) != 0L)
         {
            jjmatchedKind = 49;
            return 71;
         }
         return -1;
      case 1:
         // From the second character on, jjmatchedPos is moved to pos as well, because the
         // tentative kind-49 match now spans pos + 1 characters.
         if ((active0 & 0x408f0001dc0L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 1;
            return 32;
         }
         // The second test in each case covers kinds whose whole literal ends exactly at this
         // position (here kind 27 at position 1; later kinds 10 and 28 at 2, kinds 6, 35 and 42 at
         // 3, and so on). For these it returns state 32 without changing jjmatchedKind, since
         // jjStartNfaWithStates_0 records such a completion itself.
         if ((active0 & 0x8000000L) != 0L)
            return 32;
         return -1;
      case 2:
         if ((active0 & 0x408e00019c0L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 2;
            return 32;
         }
         if ((active0 & 0x10000400L) != 0L)
            return 32;
         return -1;
      case 3:
         if ((active0 & 0xe0001980L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 3;
            return 32;
         }
         if ((active0 & 0x40800000040L) != 0L)
            return 32;
         return -1;
      case 4:
         if ((active0 & 0x60000180L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 4;
            return 32;
         }
         if ((active0 & 0x80001800L) != 0L)
            return 32;
         return -1;
      case 5:
         if ((active0 & 0x60000080L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 5;
            return 32;
         }
         if ((active0 & 0x100L) != 0L)
            return 32;
         return -1;
      // Cases 6 to 15 test only bits 7, 29 and 30, because from jjMoveStringLiteralDfa6_0 onward
      // the literal chain passes no other candidate.
      case 6:
         if ((active0 & 0x60000080L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 6;
            return 32;
         }
         return -1;
      case 7:
         if ((active0 & 0x60000080L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 7;
            return 32;
         }
         return -1;
      case 8:
         if ((active0 & 0x60000080L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 8;
            return 32;
         }
         return -1;
      case 9:
         if ((active0 & 0x60000080L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 9;
            return 32;
         }
         return -1;
      case 10:
         if ((active0 & 0x60000080L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 10;
            return 32;
         }
         return -1;
      case 11:
         if ((active0 & 0x60000000L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 11;
            return 32;
         }
         if ((active0 & 0x80L) != 0L)
            return 32;
         return -1;
      case 12:
         if ((active0 & 0x60000000L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 12;
            return 32;
         }
         return -1;
      case 13:
         if ((active0 & 0x60000000L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 13;
            return 32;
         }
         return -1;
      case 14:
         if ((active0 & 0x20000000L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 14;
            return 32;
         }
         if ((active0 & 0x40000000L) != 0L)
            return 32;
         return -1;
      case 15:
         if ((active0 & 0x20000000L) != 0L)
         {
            jjmatchedKind = 49;
            jjmatchedPos = 15;
            return 32;
         }
         return -1;
      // No fallback exists past position 15: the longest literal, kind 29, is completed at
      // position 16 inside jjMoveStringLiteralDfa16_0 itself.
      default :
         return -1;
   }
}
/**
 * Bridges the literal chain to the automaton. The current character has been read but not accepted
 * by the chain, so it is fed to jjMoveNfa_0 at position pos + 1, starting from the fallback state.
 * When the fallback is -1, the state set holds only -1, which matches no case. The scan then stops
 * after that one character and returns pos + 2, leaving whatever match was recorded earlier.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Ends a literal whose last character sits at pos: it records the kind and that position and
 * returns pos + 1, the count of characters consumed. Example: a lone code 41 at the token start
 * gives jjStopAtPos(0, 14), so kind 14 ends at position 0, the return value is 1, and no further
 * character is read.
 */
private int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * First step of the literal chain, run on the token's first character. Single-character operators
 * finish at once. A character that may start a longer literal passes the bitmask of its candidate
 * kinds to the next step. Each letter case lists an upper- and a lower-case code, which differ by
 * 32, so keywords match in either case. Anything else goes straight to the automaton from start
 * state 0.
 */
private int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // Unlike codes 40, 60 and 62, code 33 records no kind. Unless code 61 follows, nothing is
      // recorded at all and getNextToken reports a lexical error; this also happens when input
      // ends right after it.
      case 33:
         return jjMoveStringLiteralDfa1_0(0x400000L);
      // Code 40 is a complete token (kind 13) by itself but may also begin the two-character kind
      // 9. Kind 13 is recorded first and stays if the next character is not 41. In that case the
      // fallback at position 0 is -1, jjMoveNfa_0 returns 2, and getNextToken pushes the extra
      // character back.
      case 40:
         jjmatchedKind = 13;
         return jjMoveStringLiteralDfa1_0(0x200L);
      case 41:
         return jjStopAtPos(0, 14);
      case 44:
         return jjStopAtPos(0, 18);
      // Code 46 is kind 19 by itself, but the automaton continues from state 4. There a following
      // character from codes 48 to 57 turns it into a longer kind-36 match.
      case 46:
         return jjStartNfaWithStates_0(0, 19, 4);
      case 47:
         return jjStopAtPos(0, 20);
      case 59:
         return jjStopAtPos(0, 17);
      // Codes 60 and 62 work like 40: the one-character kind (25 or 23) is recorded first, then
      // the next step looks for code 61 to make kind 26 or 24.
      case 60:
         jjmatchedKind = 25;
         return jjMoveStringLiteralDfa1_0(0x4000000L);
      case 61:
         return jjStopAtPos(0, 21);
      case 62:
         jjmatchedKind = 23;
         return jjMoveStringLiteralDfa1_0(0x1000000L);
      // From here to code 119, each letter narrows the candidates. For example, code 67 or 99
      // keeps kinds 11 and 12 (mask 0x1800), and code 69 or 101 keeps kinds 10 and 30 (mask
      // 0x40000400, bits 10 and 30).
      case 65:
      case 97:
         return jjMoveStringLiteralDfa1_0(0x10000000L);
      case 66:
      case 98:
         return jjMoveStringLiteralDfa1_0(0x20000000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa1_0(0x1800L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa1_0(0x40000400L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa1_0(0x40L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa1_0(0x40000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_0(0x8000080L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa1_0(0x80000100L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa1_0(0x800000000L);
      case 91:
         return jjStopAtPos(0, 15);
      case 93:
         return jjStopAtPos(0, 16);
      // Characters that begin no literal, such as codes 39 or 48 to 57, are handled entirely by
      // the automaton, starting from state 0 at position 0.
      default :
         return jjMoveNfa_0(0, 0);
   }
}
/**
 * Reads the second character and uses the candidates left by the first to finish a two-character
 * literal, narrow the set for the third step, or fall back. If reading fails at end of input,
 * jjStopStringLiteralDfa_0 records the fallback's tentative kind (its returned state is discarded)
 * and 1 is returned, so the token covers the single character already seen.
 */
private int jjMoveStringLiteralDfa1_0(long active0)
{
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(0, active0);
      return 1;
   }
   switch(curChar)
   {
      case 41:
         if ((active0 & 0x200L) != 0L)
            return jjStopAtPos(1, 9);
         break;
      // Code 61 completes whichever of kinds 22, 24 or 26 is pending. At most one of those bits
      // can be set, since each comes from a different first character (33, 62 or 60).
      case 61:
         if ((active0 & 0x400000L) != 0L)
            return jjStopAtPos(1, 22);
         else if ((active0 & 0x1000000L) != 0L)
            return jjStopAtPos(1, 24);
         else if ((active0 & 0x4000000L) != 0L)
            return jjStopAtPos(1, 26);
         break;
      case 69:
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 0x20001800L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa2_0(active0, 0x800000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x50000180L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x440L);
      // Code 82 or 114 after the matching first letter completes the two-letter kind 27.
      // jjStartNfaWithStates_0 then keeps reading in state 32, so further letters or digits extend
      // it into a longer kind-49 run.
      case 82:
      case 114:
         if ((active0 & 0x8000000L) != 0L)
            return jjStartNfaWithStates_0(1, 27, 32);
         break;
      case 83:
      case 115:
         return jjMoveStringLiteralDfa2_0(active0, 0x80000000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x40000000000L);
      default :
         break;
   }
   // Any other character lands here: the prefix through position 0 is handed to the automaton,
   // which also processes the character just read.
   return jjStartNfa_0(0, active0);
}
/**
 * Every later step has this shape. active0 is first intersected with the set passed by the
 * previous step; an empty result means the character just read suits none of the remaining kinds,
 * so matching falls back with the old set at the previous position. Example: codes 76 then 69 give
 * 0x40 & 0x20001800 = 0, so jjStartNfa_0(0, 0x40) records kind 49 and state 32 accepts code 69 as
 * kind 49 at position 1.
 */
private int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 67:
      case 99:
         return jjMoveStringLiteralDfa3_0(active0, 0x40L);
      // Code 68 or 100 completes kind 28 if it is still a candidate. Otherwise the same character
      // carries kind 30 to its next letter, since both kinds pass through this step after their
      // second character.
      case 68:
      case 100:
         if ((active0 & 0x10000000L) != 0L)
            return jjStartNfaWithStates_0(2, 28, 32);
         return jjMoveStringLiteralDfa3_0(active0, 0x40000000L);
      case 71:
      case 103:
         return jjMoveStringLiteralDfa3_0(active0, 0x20000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 0x80000000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 0x40000000100L);
      // Code 77 or 109 completes the three-character kind 10; the automaton then continues in
      // state 32 to allow a longer letter run.
      case 77:
      case 109:
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(2, 10, 32);
         break;
      case 83:
      case 115:
         return jjMoveStringLiteralDfa3_0(active0, 0x1800L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 0x800000000L);
      // Code 95 is accepted here only as a continuation of kind 7, whose spelling is the only one
      // to contain it.
      case 95:
         return jjMoveStringLiteralDfa3_0(active0, 0x80L);
      default :
         break;
   }
   // The two-character prefix (through position 1) goes to the automaton together with the
   // unmatched third character.
   return jjStartNfa_0(1, active0);
}
/**
 * Fourth-character step. Kinds 35, 6 and 42 can finish here on codes 72/104, 75/107 and 76/108,
 * and the other candidates continue. At end of input the tentative match for the three-character
 * prefix is recorded and 3 is returned.
 */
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
      case 66:
      case 98:
         return jjMoveStringLiteralDfa4_0(active0, 0x80L);
      case 72:
      case 104:
         if ((active0 & 0x800000000L) != 0L)
            return jjStartNfaWithStates_0(3, 35, 32);
         break;
      case 73:
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 0x20000000L);
      case 75:
      case 107:
         if ((active0 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(3, 6, 32);
         break;
      case 76:
      case 108:
         if ((active0 & 0x40000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 42, 32);
         break;
      case 78:
      case 110:
         return jjMoveStringLiteralDfa4_0(active0, 0x80000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa4_0(active0, 0x100L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa4_0(active0, 0x1800L);
      case 95:
         return jjMoveStringLiteralDfa4_0(active0, 0x40000000L);
      default :
         break;
   }
   return jjStartNfa_0(2, active0);
}
/**
 * Fifth-character step. Kinds 11 and 12 share their first four characters and differ only here:
 * code 48 ends kind 11 and code 49 ends kind 12. Code 71 or 103 ends kind 31, and the remaining
 * letters carry kinds 7, 8, 29 and 30 further.
 */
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
      // After such a digit the automaton continues in state 32, whose mask includes codes 48 to
      // 57, so a following letter or digit still turns the token into a longer kind-49 run.
      case 48:
         if ((active0 & 0x800L) != 0L)
            return jjStartNfaWithStates_0(4, 11, 32);
         break;
      case 49:
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(4, 12, 32);
         break;
      case 67:
      case 99:
         return jjMoveStringLiteralDfa5_0(active0, 0x100L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa5_0(active0, 0x80L);
      case 71:
      case 103:
         if ((active0 & 0x80000000L) != 0L)
            return jjStartNfaWithStates_0(4, 31, 32);
         break;
      case 78:
      case 110:
         return jjMoveStringLiteralDfa5_0(active0, 0x20000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x40000000L);
      default :
         break;
   }
   return jjStartNfa_0(3, active0);
}
/**
 * Sixth-character step: code 75 or 107 ends kind 8, and only kinds 7, 29 and 30 can go further.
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
      case 72:
      case 104:
         return jjMoveStringLiteralDfa6_0(active0, 0x80L);
      case 75:
      case 107:
         if ((active0 & 0x100L) != 0L)
            return jjStartNfaWithStates_0(5, 8, 32);
         break;
      case 82:
      case 114:
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000L);
      case 95:
         return jjMoveStringLiteralDfa6_0(active0, 0x20000000L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0);
}
/**
 * From here on only the three longest literals remain. Code 65 or 97 keeps kinds 7 and 30 (mask
 * 0x40000080), while code 84 or 116 keeps kind 29. After this character the set therefore has at
 * most two bits.
 */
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
         return jjMoveStringLiteralDfa7_0(active0, 0x40000080L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa7_0(active0, 0x20000000L);
      default :
         break;
   }
   return jjStartNfa_0(5, active0);
}
/**
 * Eighth-character step. The three masks no longer overlap, so each accepted code now selects
 * exactly one of kinds 7, 30 and 29.
 */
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
      case 76:
      case 108:
         return jjMoveStringLiteralDfa8_0(active0, 0x80L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa8_0(active0, 0x40000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa8_0(active0, 0x20000000L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0);
}
/**
 * Ninth-character step, still with one candidate per accepted code. At end of input the kind-49
 * fallback for the eight-character prefix is recorded and 8 is returned.
 */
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
         return jjMoveStringLiteralDfa9_0(active0, 0x20000000L);
      case 70:
      case 102:
         return jjMoveStringLiteralDfa9_0(active0, 0x80L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa9_0(active0, 0x40000000L);
      default :
         break;
   }
   return jjStartNfa_0(7, active0);
}
/**
 * Tenth-character step. Code 95 continues kind 7 here, and state 32's mask for codes 64 to 127
 * accepts it too (95 & 63 = 31, and bit 31 is set in 0x7fffffe87fffffeL). A later fallback to
 * state 32 therefore still fits this prefix.
 */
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
         return jjMoveStringLiteralDfa10_0(active0, 0x40000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa10_0(active0, 0x20000000L);
      case 95:
         return jjMoveStringLiteralDfa10_0(active0, 0x80L);
      default :
         break;
   }
   return jjStartNfa_0(8, active0);
}
/**
 * Eleventh-character step. A failure here falls back with the ten-character prefix at position 9,
 * where jjStopStringLiteralDfa_0 still records kind 49.
 */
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
         return jjMoveStringLiteralDfa11_0(active0, 0x40000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa11_0(active0, 0x80L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa11_0(active0, 0x20000000L);
      default :
         break;
   }
   return jjStartNfa_0(9, active0);
}
/**
 * Twelfth-character step: kind 7 can end on code 70 or 102, while kinds 29 and 30 keep going.
 */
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
         return jjMoveStringLiteralDfa12_0(active0, 0x20000000L);
      case 70:
      case 102:
         if ((active0 & 0x80L) != 0L)
            return jjStartNfaWithStates_0(11, 7, 32);
         break;
      case 84:
      case 116:
         return jjMoveStringLiteralDfa12_0(active0, 0x40000000L);
      default :
         break;
   }
   return jjStartNfa_0(10, active0);
}
/**
 * Thirteenth-character step, for kinds 29 and 30 only.
 */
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
         return jjMoveStringLiteralDfa13_0(active0, 0x20000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa13_0(active0, 0x40000000L);
      default :
         break;
   }
   return jjStartNfa_0(11, active0);
}
/**
 * Fourteenth-character step; on failure the thirteen-character prefix at position 12 becomes a
 * kind-49 fallback.
 */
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
         return jjMoveStringLiteralDfa14_0(active0, 0x40000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa14_0(active0, 0x20000000L);
      default :
         break;
   }
   return jjStartNfa_0(12, active0);
}
/**
 * Fifteenth-character step: code 78 or 110 ends kind 30 at position 14, leaving kind 29 as the
 * sole candidate.
 */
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
         return jjMoveStringLiteralDfa15_0(active0, 0x20000000L);
      case 78:
      case 110:
         if ((active0 & 0x40000000L) != 0L)
            return jjStartNfaWithStates_0(14, 30, 32);
         break;
      default :
         break;
   }
   return jjStartNfa_0(13, active0);
}
/**
 * Sixteenth-character step, for kind 29 only.
 */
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
         return jjMoveStringLiteralDfa16_0(active0, 0x20000000L);
      default :
         break;
   }
   return jjStartNfa_0(14, active0);
}
/**
 * Last literal step: code 78 or 110 at position 16 completes kind 29, seventeen characters long.
 * Any other character falls back with the sixteen-character prefix, which jjStopStringLiteralDfa_0
 * turns into a kind-49 match at position 15.
 */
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
      case 78:
      case 110:
         if ((active0 & 0x20000000L) != 0L)
            return jjStartNfaWithStates_0(16, 29, 32);
         break;
      default :
         break;
   }
   return jjStartNfa_0(15, active0);
}
/**
 * Records a finished literal of the given kind ending at pos, then reads one more character and
 * lets the automaton continue from state. The automaton only overwrites that record when it
 * accepts at a later position, so the literal stands unless a longer match appears. At end of
 * input it returns pos + 1 at once. Example: kind 6 at position 3 followed by code 83 gives kind
 * 49 at position 4 in state 32, so the token becomes a run of at least five characters.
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
 * Bit table for characters whose high byte is not 0: word i1 = hiByte >> 6, bit hiByte & 63. Every
 * bit is set except bit 0 of the first word. That bit belongs to high byte 0, which jjCanMove_0
 * sends to jjbitVec2 instead.
 */
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Bit table for characters below 256, indexed by the low byte: word (c & 0xff) >> 6, bit c & 63.
 * The first two words are empty and the last two full, so it accepts exactly codes 128 to 255.
 * Lower codes never reach it, because jjMoveNfa_0 tests them with direct masks.
 */
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the pattern automaton from startState; curChar is already read and sits at position curPos.
 * Each round applies the current character to every live state, collects the successor states,
 * records the best kind reachable at curPos, and reads the next character. It stops when no state
 * survives or input ends, and returns the position one past the last character examined. Within a
 * round a lower kind number wins; across rounds a later position replaces an earlier record, which
 * gives the longest match.
 */
private int jjMoveNfa_0(int startState, int curPos)
{
   // startsAt and i bound the slice of jjstateSet holding the live states. The buffer has 2 * 356
   // slots, and its two halves swap roles every round.
   int startsAt = 0;
   // Successors from the first round are written to the upper half, starting at index 356, while
   // the single start state sits at index 0, so reading and writing never overlap.
   jjnewStateCnt = 356;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no kind has been accepted in this round. Any real kind is smaller, so each
   // kind > n test keeps the lowest-numbered kind offered.
   int kind = 0x7fffffff;
   for (;;)
   {
      // jjround tags the states added in this round, and jjCheckNAdd uses the tag to skip a state
      // already added. When the counter would reach the top of the int range, ReInitRounds rewinds
      // it and clears every tag, so an old tag never equals a new round number.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Characters are split by range. Below 64 a state tests bit curChar of a 64-bit mask; for 64
      // to 127 it tests bit curChar - 64 (the & 077 keeps the low six bits); anything higher goes
      // through jjCanMove_0's tables.
      if (curChar < 64)
      {
         // Example: curChar 48 gives bit 48, which lies inside 0x3ff000000000000L (bits 48 to 57),
         // the mask this branch uses for codes 48 to 57.
         long l = 1L << curChar;
         do
         {
            // Live states are taken from the top of the slice down to startsAt, and each pushes
            // its successors at jjnewStateCnt in the other half.
            switch(jjstateSet[--i])
            {
               // Start state. Its tests are independent, so one character can fire several of
               // them. Example: for code 53 the first test offers kind 49 and the third offers
               // kind 36; since 36 is lower, this round records kind 36, while states 32 and 1
               // both stay live. Code 45 alone is accepted as kind 49 by the first test (bit 45 of
               // 0x7ff200000000000L).
               case 0:
                  if ((0x7ff200000000000L & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(32);
                  }
                  else if (curChar == 39)
                     jjCheckNAddStates(0, 2);
                  else if (curChar == 46)
                     jjCheckNAdd(4);
                  // A leading digit adds jjnextStates[3..9] = 107, 108, 8, 111, 112, 115, 116, the
                  // states for longer numeric forms. A leading 45 instead adds
                  // jjnextStates[10..13] = 2, 84, 86, 91, which repeat those forms after the sign.
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(3, 9);
                  else if (curChar == 45)
                     jjAddStates(10, 13);
                  // Codes 49 to 57 (mask 0x3fe000000000000L, bit 48 cleared) start a kind-36 digit
                  // run through state 1. Code 48 alone is kind 36 but does not enter state 1, so a
                  // leading 48 cannot continue that run.
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 36)
                        kind = 36;
                     jjCheckNAdd(1);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 36)
                        kind = 36;
                  }
                  break;
               // State 1 loops on codes 48 to 57 and renews kind 36 at every position.
               case 1:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAdd(1);
                  break;
               case 2:
                  if (curChar == 48 && kind > 36)
                     kind = 36;
                  break;
               case 3:
                  if (curChar == 46)
                     jjCheckNAdd(4);
                  break;
               // State 4 follows code 46. Each digit gives kind 36, and jjnextStates[14..16] = 4,
               // 5, 8 allow more digits, state 5 (codes 69 or 101, leading to states 6 and 7), or
               // one closing character in state 8.
               case 4:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddStates(14, 16);
                  break;
               // State 6 accepts code 43 or 45 (bits 43 and 45 of 0x280000000000L) after state 5's
               // letter; state 7 then requires at least one digit before kind 36 is offered again.
               case 6:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(7);
                  break;
               case 7:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddTwoStates(7, 8);
                  break;
               // States 9 to 11 are entered after code 88 or 120 from the start state. They take
               // code 39, then codes 48 to 57, 65 to 70 or 97 to 102 (state 10's mask in the next
               // branch), and a closing 39 for kind 40.
               case 9:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(10, 11);
                  break;
               case 10:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(10, 11);
                  break;
               case 11:
                  if (curChar == 39 && kind > 40)
                     kind = 40;
                  break;
               // States 21 to 31 cover quoted text opened by code 39. State 22 takes any character
               // except 39 and 92: each of its two masks clears one bit, and in the top branch it
               // accepts every code from 128 up. State 23 takes 92 to begin an escape, and state
               // 25's closing 39 gives kind 43.
               case 21:
                  if (curChar == 39)
                     jjCheckNAddStates(0, 2);
                  break;
               case 22:
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               // After 92, state 24 accepts a single character from the codes in its two masks.
               // States 26 to 29 accept up to three characters from codes 48 to 55, where the
               // first of three must be 48 to 51. States 31 and 30 accept code 13 followed by 10.
               // Each path returns to states 22, 23 and 25.
               case 24:
                  if ((0x400002400L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 25:
                  if (curChar == 39 && kind > 43)
                     kind = 43;
                  break;
               case 26:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(17, 20);
                  break;
               case 27:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 28:
                  if ((0xf000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 29:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAdd(27);
                  break;
               case 30:
                  if (curChar == 10)
                     jjCheckNAddStates(0, 2);
                  break;
               case 31:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               // States 32 and 42 share this branch. Code 45 and codes 48 to 58 (bits 45 and 48 to
               // 58 of 0x7ff200000000000L) extend a kind-49 run, and state 32 re-adds itself so
               // the run can go on.
               case 32:
               case 42:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 49)
                     kind = 49;
                  jjCheckNAdd(32);
                  break;
               // Below code 64, states 55 and 71 act exactly like state 32; their extra chains
               // react only to letters in the next branch.
               case 55:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 49)
                     kind = 49;
                  jjCheckNAdd(32);
                  break;
               case 71:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 49)
                     kind = 49;
                  jjCheckNAdd(32);
                  break;
               case 83:
                  if (curChar == 45)
                     jjAddStates(10, 13);
                  break;
               // States 84 to 105 repeat the numeric forms after a leading 45. State 2 takes a
               // lone 48, states 84 and 85 a digit run not starting with 48, and state 86 a 46
               // followed by digits. State 91 starts the digit-led forms with code 46, an exponent
               // letter (69 or 101) with an optional 43 or 45, or a closing character from state
               // 8.
               case 84:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAdd(85);
                  break;
               case 85:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAdd(85);
                  break;
               case 86:
                  if (curChar == 46)
                     jjCheckNAdd(87);
                  break;
               case 87:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddStates(21, 23);
                  break;
               case 89:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(90);
                  break;
               case 90:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddTwoStates(90, 8);
                  break;
               // jjnextStates[24..30] = 92, 93, 98, 99, 102, 103, 8, so a single digit here opens
               // every continuation at once.
               case 91:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(24, 30);
                  break;
               case 92:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(92, 93);
                  break;
               case 93:
                  if (curChar != 46)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddStates(31, 33);
                  break;
               case 94:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddStates(31, 33);
                  break;
               case 96:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(97);
                  break;
               case 97:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddTwoStates(97, 8);
                  break;
               case 98:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(98, 99);
                  break;
               case 100:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(101);
                  break;
               case 101:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddTwoStates(101, 8);
                  break;
               case 102:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(34, 36);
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
                     jjCheckNAddStates(3, 9);
                  break;
               case 107:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(37, 39);
                  break;
               case 109:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(110);
                  break;
               case 110:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(110, 8);
                  break;
               case 111:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(111, 112);
                  break;
               case 113:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(114);
                  break;
               case 114:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddTwoStates(114, 8);
                  break;
               case 115:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(115, 116);
                  break;
               case 116:
                  if (curChar != 46)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddStates(40, 42);
                  break;
               case 117:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddStates(40, 42);
                  break;
               case 119:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(120);
                  break;
               case 120:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 36)
                     kind = 36;
                  jjCheckNAddTwoStates(120, 8);
                  break;
               // States 122 to 228 check a fixed layout entered through states 233 down to 229. It
               // needs code 50 and then 40. Next come three groups of exactly 32 characters, each
               // from codes 48 to 57 in this branch or 65 to 90 and 97 to 122 in the next (mask
               // 0x7fffffe07fffffeL), and each group is followed by code 44. Each chain state
               // writes its single successor directly, since only one predecessor can add it.
               case 122:
                  if (curChar == 50)
                     jjstateSet[jjnewStateCnt++] = 123;
                  break;
               case 123:
                  if (curChar == 40)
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
                  if ((0x3ff000000000000L & l) != 0L)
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
               // A group boundary is one state testing code 44, reachable only after all 32 states
               // of the group have matched, which fixes the group length: 124 to 155, 157 to 188
               // and 190 to 221.
               case 156:
                  if (curChar == 44)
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
                  if ((0x3ff000000000000L & l) != 0L)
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
                  if (curChar == 44)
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
               case 217:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 218;
                  break;
               case 218:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 219;
                  break;
               case 219:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 220;
                  break;
               case 220:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 221;
                  break;
               case 221:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 222;
                  break;
               // After the third group the tail has variable length. States 223, 225 and 227 loop
               // on the kind-49 character set, separated by codes 47 and 44, and
               // jjCheckNAddTwoStates adds each loop state at most once per round.
               case 222:
                  if (curChar == 44)
                     jjCheckNAdd(223);
                  break;
               case 223:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(223, 224);
                  break;
               case 224:
                  if (curChar == 47)
                     jjCheckNAdd(225);
                  break;
               case 225:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(225, 226);
                  break;
               case 226:
                  if (curChar == 44)
                     jjCheckNAdd(227);
                  break;
               case 227:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(227, 228);
                  break;
               // Kind 32 is offered only on the closing code 41. A partial layout yields no kind
               // from this chain, and the token falls back to what was recorded earlier.
               case 228:
                  if (curChar == 41 && kind > 32)
                     kind = 32;
                  break;
               // States 234 to 307 mirror that layout for kind 33. They are entered through states
               // 312 down to 308, need code 48 instead of 50 before 40, and have two 32-character
               // groups instead of three.
               case 234:
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 235;
                  break;
               case 235:
                  if (curChar == 40)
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
                  if ((0x3ff000000000000L & l) != 0L)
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
                  if (curChar == 44)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 297;
                  break;
               case 297:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 298;
                  break;
               case 298:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 299;
                  break;
               case 299:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 300;
                  break;
               case 300:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 301;
                  break;
               case 301:
                  if (curChar == 44)
                     jjCheckNAdd(302);
                  break;
               case 302:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(302, 303);
                  break;
               case 303:
                  if (curChar == 47)
                     jjCheckNAdd(304);
                  break;
               case 304:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(304, 305);
                  break;
               case 305:
                  if (curChar == 44)
                     jjCheckNAdd(306);
                  break;
               case 306:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(306, 307);
                  break;
               case 307:
                  if (curChar == 41 && kind > 33)
                     kind = 33;
                  break;
               // These states accept code 32 inside multi-word chains. State 315 re-adds itself
               // through jjnextStates[43..44] = 315, 322, so it allows one or more; states 331 and
               // 340 allow exactly one. Such characters end up inside the token, because
               // getNextToken skips them only before a token starts.
               case 315:
                  if (curChar == 32)
                     jjAddStates(43, 44);
                  break;
               case 331:
                  if (curChar == 32)
                     jjstateSet[jjnewStateCnt++] = 330;
                  break;
               case 340:
                  if (curChar == 32)
                     jjstateSet[jjnewStateCnt++] = 339;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // Here bit n stands for code 64 + n. A mask with bits k and k + 32 set accepts a letter
         // in both cases, since upper- and lower-case codes differ by 32. Example: 0x2000000020L
         // has bits 5 and 37, so it accepts codes 69 and 101.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // The first test starts a kind-49 run on codes 65 to 90, 95 and 97 to 122. The rest
               // form an else-if chain, so one first letter opens at most one group of chains.
               // Codes 83/115 open states 323, 333, 342, 349 and 355; 80/112 open the fixed
               // layouts through 233 and 312; 65/97 open 71 and 82; 67/99 open 55 and 58; 78/110
               // open 42 and 50; 70/102, 84/116 and 88/120 open states 19, 15 and 9.
               case 0:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(32);
                  }
                  if ((0x8000000080000L & l) != 0L)
                     jjAddStates(45, 49);
                  else if ((0x1000000010000L & l) != 0L)
                     jjAddStates(50, 51);
                  else if ((0x200000002L & l) != 0L)
                     jjAddStates(52, 53);
                  else if ((0x800000008L & l) != 0L)
                     jjAddStates(54, 55);
                  else if ((0x400000004000L & l) != 0L)
                     jjAddStates(56, 57);
                  else if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 19;
                  else if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 15;
                  else if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 9;
                  break;
               // State 5 needs code 69 or 101 and then adds states 6 and 7 through
               // jjnextStates[58..59].
               case 5:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(58, 59);
                  break;
               // State 8 offers kind 36 on one closing character with code 68, 70, 100 or 102,
               // after which the numeric match cannot grow.
               case 8:
                  if ((0x5000000050L & l) != 0L && kind > 36)
                     kind = 36;
                  break;
               case 10:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(60, 61);
                  break;
               case 12:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 9;
                  break;
               // States 20 down to 17 and 16 down to 14 each test one letter in both cases and
               // hand on to the next state. Both chains end at state 13, which offers kind 41 on
               // code 69 or 101.
               case 13:
                  if ((0x2000000020L & l) != 0L && kind > 41)
                     kind = 41;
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
               // In this range state 22 rejects only code 92 (bit 28 cleared); that character is
               // taken by state 23 as the start of an escape.
               case 22:
                  if ((0xffffffffefffffffL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 23:
                  if (curChar == 92)
                     jjAddStates(62, 65);
                  break;
               case 24:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               // State 32 is the letter run: any accepted character offers kind 49 and re-adds
               // state 32, so the run is as long as the input allows.
               case 32:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 49)
                     kind = 49;
                  jjCheckNAdd(32);
                  break;
               case 33:
                  if ((0x400000004000L & l) != 0L)
                     jjAddStates(56, 57);
                  break;
               // Kind 48 is reached after a first 78 or 110 through either of two chains that test
               // the same letters (states 41 down to 35, and 49 down to 43), both ending in state
               // 34.
               case 34:
                  if ((0x400000004000L & l) != 0L && kind > 48)
                     kind = 48;
                  break;
               case 35:
               case 43:
                  if ((0x800000008000L & l) != 0L)
                     jjCheckNAdd(34);
                  break;
               case 36:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 35;
                  break;
               case 37:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 36;
                  break;
               case 38:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 37;
                  break;
               case 39:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 38;
                  break;
               case 40:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 39;
                  break;
               case 41:
                  if ((0x80000000800000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 40;
                  break;
               // State 42 is a letter-run state and also the entry to those chains. On code 69 or
               // 101 it adds both 49 and 41 without a duplicate check, since each is written at
               // most once here.
               case 42:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(32);
                  }
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 49;
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 41;
                  break;
               case 44:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               case 45:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 44;
                  break;
               case 46:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 45;
                  break;
               case 47:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 46;
                  break;
               case 48:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 47;
                  break;
               case 49:
                  if ((0x80000000800000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 48;
                  break;
               case 50:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 49;
                  break;
               case 51:
                  if ((0x800000008L & l) != 0L)
                     jjAddStates(54, 55);
                  break;
               // Kind 47 is offered by state 52 on code 69 or 101, reached from states 55 or 58
               // after a first 67 or 99.
               case 52:
                  if ((0x2000000020L & l) != 0L && kind > 47)
                     kind = 47;
                  break;
               case 53:
               case 56:
                  if ((0x400000004000L & l) != 0L)
                     jjCheckNAdd(52);
                  break;
               case 54:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 53;
                  break;
               case 55:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(32);
                  }
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 57;
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 54;
                  break;
               case 57:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 56;
                  break;
               case 58:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 57;
                  break;
               case 59:
                  if ((0x200000002L & l) != 0L)
                     jjAddStates(52, 53);
                  break;
               // Kind 46 is offered by state 60 on code 89 or 121, at the end of two parallel
               // chains that start at states 71 and 82 after a first 65 or 97.
               case 60:
                  if ((0x200000002000000L & l) != 0L && kind > 46)
                     kind = 46;
                  break;
               case 61:
               case 72:
                  if ((0x10000000100000L & l) != 0L)
                     jjCheckNAdd(60);
                  break;
               case 62:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 61;
                  break;
               case 63:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 62;
                  break;
               case 64:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               case 65:
                  if ((0x400000004L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 64;
                  break;
               case 66:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 65;
                  break;
               case 67:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 66;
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
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 69;
                  break;
               case 71:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 49)
                        kind = 49;
                     jjCheckNAdd(32);
                  }
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 81;
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 70;
                  break;
               case 73:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 72;
                  break;
               case 74:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 73;
                  break;
               case 75:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 74;
                  break;
               case 76:
                  if ((0x400000004L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 75;
                  break;
               case 77:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 76;
                  break;
               case 78:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 77;
                  break;
               case 79:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 78;
                  break;
               case 80:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 79;
                  break;
               case 81:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 80;
                  break;
               case 82:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 81;
                  break;
               // States 88, 95, 99, 103, 108, 112 and 118 are the exponent points of the numeric
               // forms. Each accepts code 69 or 101 and adds the pair of states for an optional 43
               // or 45 and the following digits.
               case 88:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(66, 67);
                  break;
               case 95:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(68, 69);
                  break;
               case 99:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(70, 71);
                  break;
               case 103:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(72, 73);
                  break;
               case 108:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(74, 75);
                  break;
               case 112:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(76, 77);
                  break;
               case 118:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(78, 79);
                  break;
               case 121:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(50, 51);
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
               case 151:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 152;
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
               case 184:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 185;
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
               case 217:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 218;
                  break;
               case 218:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 219;
                  break;
               case 219:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 220;
                  break;
               case 220:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 221;
                  break;
               case 221:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 222;
                  break;
               case 223:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(80, 81);
                  break;
               case 225:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(82, 83);
                  break;
               case 227:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(84, 85);
                  break;
               // States 233 down to 229 test five letters in both cases before handing over to
               // state 122, which expects code 50.
               case 229:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 122;
                  break;
               case 230:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 229;
                  break;
               case 231:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 230;
                  break;
               case 232:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 231;
                  break;
               case 233:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 232;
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
               case 263:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 264;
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
               case 296:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 297;
                  break;
               case 297:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 298;
                  break;
               case 298:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 299;
                  break;
               case 299:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 300;
                  break;
               case 300:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 301;
                  break;
               case 302:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(86, 87);
                  break;
               case 304:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(88, 89);
                  break;
               case 306:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(90, 91);
                  break;
               // States 312 down to 308 test the same five letters and then hand over to state
               // 234, which expects code 48; this is the only difference at the start of the two
               // layouts.
               case 308:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 234;
                  break;
               case 309:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 308;
                  break;
               case 310:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 309;
                  break;
               case 311:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 310;
                  break;
               case 312:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 311;
                  break;
               // From a first 83 or 115, states 323 to 314 lead to kind 34 in state 316. States
               // 333 and 342 start two identical chains to kind 44 in state 324, and states 349
               // and 355 two identical chains to kind 45 in state 343.
               case 313:
                  if ((0x8000000080000L & l) != 0L)
                     jjAddStates(45, 49);
                  break;
               case 314:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 315;
                  break;
               case 316:
                  if ((0x10000000100000L & l) != 0L && kind > 34)
                     kind = 34;
                  break;
               case 317:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 316;
                  break;
               case 318:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 317;
                  break;
               case 319:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 318;
                  break;
               case 320:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 319;
                  break;
               case 321:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 320;
                  break;
               case 322:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 321;
                  break;
               case 323:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 314;
                  break;
               case 324:
                  if ((0x10000000100000L & l) != 0L && kind > 44)
                     kind = 44;
                  break;
               case 325:
               case 334:
                  if ((0x100000001000000L & l) != 0L)
                     jjCheckNAdd(324);
                  break;
               case 326:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 325;
                  break;
               case 327:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 326;
                  break;
               case 328:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 327;
                  break;
               case 329:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 328;
                  break;
               case 330:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 329;
                  break;
               case 332:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 331;
                  break;
               case 333:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 332;
                  break;
               case 335:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 334;
                  break;
               case 336:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 335;
                  break;
               case 337:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 336;
                  break;
               case 338:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 337;
                  break;
               case 339:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 338;
                  break;
               case 341:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 340;
                  break;
               case 342:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 341;
                  break;
               case 343:
                  if ((0x2000000020L & l) != 0L && kind > 45)
                     kind = 45;
                  break;
               case 344:
               case 350:
                  if ((0x1000000010L & l) != 0L)
                     jjCheckNAdd(343);
                  break;
               case 345:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 344;
                  break;
               case 346:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 345;
                  break;
               case 347:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 346;
                  break;
               case 348:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 347;
                  break;
               case 349:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 348;
                  break;
               case 351:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 350;
                  break;
               case 352:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 351;
                  break;
               case 353:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 352;
                  break;
               case 354:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 353;
                  break;
               case 355:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 354;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // For codes from 128 up, hiByte is the upper byte. i1 and l1 pick the word and bit in
         // jjbitVec0, and i2 and l2 pick them in jjbitVec2 from the low byte. Example: code 200
         // has hiByte 0, i2 = 200 >> 6 = 3 and l2 = bit 200 & 63 = 8, and jjbitVec2[3] has that
         // bit set.
         int hiByte = (curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Only state 22 reacts in this range. jjCanMove_0 accepts every code from 128 up,
               // so such characters can appear inside quoted text and nowhere else in this
               // automaton.
               case 22:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(0, 2);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // The best kind of this round is committed with curPos as its last position, then reset so
      // the next round starts clean. A round with no accepting state leaves the earlier record
      // untouched.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      // curPos now counts the characters examined, which is also the value returned.
      ++curPos;
      // Swaps buffer halves: i takes the end of the slice just filled, jjnewStateCnt goes back to
      // the old start so the next round writes there, and startsAt becomes the other start (356
      // minus the old one). If nothing was added, i equals startsAt and the scan ends. Example: in
      // the first round the start state sits at index 0 and successors go from 356; with none
      // added, i = 356 and startsAt = 356 - 0 = 356, so it returns.
      if ((i = jjnewStateCnt) == (startsAt = 356 - (jjnewStateCnt = startsAt)))
         return curPos;
      // End of input also ends the scan; the characters examined so far are counted and the
      // recorded match stands.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/** Token literal values. */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, null, null, "\50\51", null, null, null, "\50", 
"\51", "\133", "\135", "\73", "\54", "\56", "\57", "\75", "\41\75", "\76", "\76\75", 
"\74", "\74\75", null, null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, null, null, null, null, };
/**
 * Builds the token for the recorded kind. Kinds with a non-null entry in jjstrLiteralImages take
 * that fixed string, and the rest take the text the stream holds since BeginToken. getNextToken
 * calls this after pushing back any surplus characters, so the text and bounds cover only the
 * match.
 */
protected Token jjFillToken()
{
   final Token t;
   final String curTokenImage;
   final int beginLine;
   final int endLine;
   final int beginColumn;
   final int endColumn;
   // jjmatchedKind must be a valid index here; the end-of-input path in getNextToken sets it to 0
   // before calling.
   String im = jjstrLiteralImages[jjmatchedKind];
   curTokenImage = (im == null) ? input_stream.GetImage() : im;
   beginLine = input_stream.getBeginLine();
   beginColumn = input_stream.getBeginColumn();
   endLine = input_stream.getEndLine();
   endColumn = input_stream.getEndColumn();
   // The four positions are copied onto the new token after construction, since Token.newToken
   // receives only the kind and the image.
   t = Token.newToken(jjmatchedKind, curTokenImage);

   t.beginLine = beginLine;
   t.endLine = endLine;
   t.beginColumn = beginColumn;
   t.endColumn = endColumn;

   return t;
}

/**
 * Shared successor lists for the automaton: jjAddStates and jjCheckNAddStates take an inclusive
 * index range into this array. Example: the range 14 to 16 yields states 4, 5 and 8, and 0 to 2
 * yields 22, 23 and 25.
 */
static final int[] jjnextStates = {
   22, 23, 25, 107, 108, 8, 111, 112, 115, 116, 2, 84, 86, 91, 4, 5, 8, 22, 23, 27, 
   25, 87, 88, 8, 92, 93, 98, 99, 102, 103, 8, 94, 95, 8, 102, 103, 8, 107, 
   108, 8, 117, 118, 8, 315, 322, 323, 333, 342, 349, 355, 233, 312, 71, 82, 55, 58, 42, 50, 
   6, 7, 10, 11, 24, 26, 28, 31, 89, 90, 96, 97, 100, 101, 104, 105, 109, 110, 
   113, 114, 119, 120, 223, 224, 225, 226, 227, 228, 302, 303, 304, 305, 306, 307, 
};
/**
 * Decides whether a character from 128 up may move state 22. High byte 0 (codes 128 to 255) is
 * looked up in jjbitVec2 by the low byte, and any other high byte in jjbitVec0. Given the two
 * tables, the answer is true for every such character.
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

/** Lexer state names. */
public static final String[] lexStateNames = {
   "DEFAULT", 
};

/** Lex State array. */
public static final int[] jjnewLexState = {
   -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, 
};
/**
 * Bit k marks kind k as one that getNextToken returns; with a single word, kind k uses bit k & 63
 * of word k >> 6 = 0. The value sets kinds 0, 6 to 36 and 40 to 49, so a match of any other kind
 * is passed over and scanning continues.
 */
static final long[] jjtoToken = {
   0x3ff1fffffffc1L, 
};
/**
 * Bits 1 to 5 are set, marking kinds 1 to 5. getNextToken consults only jjtoToken, so it passes
 * over every kind outside that mask whether or not the kind is marked here.
 */
static final long[] jjtoSkip = {
   0x3eL, 
};
/**
 * No kind is marked in this table or in jjtoMore.
 */
static final long[] jjtoSpecial = {
   0x0L, 
};
static final long[] jjtoMore = {
   0x0L, 
};
/**
 * The character source. Every BeginToken, readChar, backup and GetImage call in this class goes to
 * it, and its position after backing up decides where the next token starts.
 */
protected SimpleCharStream input_stream;

/**
 * Per-state tag holding the round in which each of the 356 automaton states was last added;
 * jjCheckNAdd compares it with jjround.
 */
private final int[] jjrounds = new int[356];
/**
 * Live-state buffer with two halves of 356 slots, so one round's states are read while the next
 * round's are written.
 */
private final int[] jjstateSet = new int[2 * 356];
private final StringBuilder jjimage = new StringBuilder();
private StringBuilder image = jjimage;
/**
 * Running total of match lengths, increased by MoreLexicalActions.
 */
private int jjimageLen;
/**
 * Length of the latest match as computed in MoreLexicalActions, jjmatchedPos + 1.
 */
private int lengthOfMatch;
/**
 * The character under examination, shared by getNextToken, the literal steps and jjMoveNfa_0; each
 * step reads the next character into it before testing it.
 */
protected int curChar;
/** Constructor. */
public LockUnlockQLParserTokenManager(SimpleCharStream stream){

  // Only the stream is stored. jjround and jjrounds both start at 0, which works because the first
  // round raises jjround to 1 before any tag is compared.
  input_stream = stream;
}

/** Constructor. */
public LockUnlockQLParserTokenManager(SimpleCharStream stream, int lexState){
  // Unlike the one-argument constructor, this one runs ReInit, resetting the round tags, and then
  // validates the lexical state, throwing for any value but 0.
  ReInit(stream);
  SwitchTo(lexState);
}

/** Reinitialise token manager. */
public void ReInit(SimpleCharStream stream)
{
  // Resets the per-token bookkeeping and the round tags for a new stream. jjmatchedKind is left
  // alone because getNextToken sets it at the start of every token.
  jjnewStateCnt = 0;
  jjmatchedPos = 0;
  curLexState = defaultLexState;
  input_stream = stream;
  ReInitRounds();
}

/**
 * Sets jjround to Integer.MIN_VALUE + 1 and every tag to Integer.MIN_VALUE, so no state counts as
 * added. Rounds then count up from there, using nearly the full int range before the next reset.
 */
private void ReInitRounds()
{
  int i;
  jjround = 0x80000001;
  for (i = 356; i-- > 0;)
    jjrounds[i] = 0x80000000;
}

/** Reinitialise token manager. */
public void ReInit(SimpleCharStream stream, int lexState)
{
  ReInit(stream);
  SwitchTo(lexState);
}

/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
  // Only lexical state 0 exists, so any other value is rejected with a TokenMgrError and
  // curLexState keeps its previous value.
  if (lexState >= 1 || lexState < 0)
    throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
  else
    curLexState = lexState;
}

/**
 * The current lexical state; in this class it can only be set to 0.
 */
int curLexState = 0;
int defaultLexState = 0;
/**
 * Write index into jjstateSet for the round in progress; jjMoveNfa_0 sets it to 356 at the start
 * of each scan.
 */
int jjnewStateCnt;
/**
 * Number of the current automaton round, compared with jjrounds to detect states already added.
 */
int jjround;
/**
 * Index, counted from the token start, of the last character of the best match so far; -1 marks
 * the end-of-input token.
 */
int jjmatchedPos;
/**
 * Kind of the best match so far; 0x7fffffff while nothing has matched.
 */
int jjmatchedKind;

/** Get the next Token. */
@SuppressWarnings("fallthrough")
public Token getNextToken() 
{
  Token matchedToken;
  int curPos = 0;

  // Each pass returns a token or restarts. It restarts after matching a kind outside jjtoToken, or
  // when input ends while blanks are being skipped, so that the next pass produces the
  // end-of-input token.
  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // BeginToken marks the start of a new token and returns its first character. An exception
      // here means no input is left, and the result is a kind-0 token with jjmatchedPos -1.
      curChar = input_stream.BeginToken();
   }     
   catch(Exception e)        
   {
      jjmatchedKind = 0;
      jjmatchedPos = -1;
      matchedToken = jjFillToken();
      return matchedToken;
   }

   // Leading characters with codes 9, 10, 12, 13 and 32 (the bits of 0x100003600L) are dropped,
   // and each BeginToken call moves the token start past the dropped character. The curChar <= 32
   // test keeps the shift within those low codes. An IOException while dropping them restarts the
   // loop.
   try { input_stream.backup(0);
      while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // The match record is reset before the literal chain runs, so 0x7fffffff afterwards means
   // neither matcher accepted anything starting here.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   // curPos is the number of characters read for this token, which can be more than the match
   // length.
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind == 0x7fffffff)
      break;
   // Characters read past the match go back to the stream. Example: for code 60 followed by a
   // letter, kind 25 is recorded at position 0 but two characters were read, so backup(2 - 0 - 1)
   // = backup(1) returns the letter for the next token.
   if (jjmatchedPos + 1 < curPos)
      input_stream.backup(curPos - jjmatchedPos - 1);
   // Only kinds marked in jjtoToken become tokens. Kinds 1 to 5 and 37 to 39 fall through, and the
   // loop starts a new token right after them.
   if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
   {
      matchedToken = jjFillToken();
      return matchedToken;
   }
  }

   // Reached when nothing matched. The error position is where the stream currently ends, and it
   // is adjusted once it is known whether input is exhausted.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // readChar followed by backup(1) tests for end of input without consuming anything. On failure
   // the column moves past the offending character, or to column 0 of the next line if that
   // character was 10 or 13.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      // error_after holds the text read for this token, or is empty when at most one character was
      // read (curPos <= 1).
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   if (!EOFSeen) {
      // With input remaining, one more character is pushed back before the image is taken, under
      // the same curPos rule.
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // The error carries whether input ended, the lexical state, the position, the text before the
   // failure and the failing character.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
}

/** Skip lexical actions. */
void SkipLexicalActions(Token matchedToken)
{
   // Every kind takes the default branch, so no action runs for passed-over matches.
   switch(jjmatchedKind)
   {
      default :
         break;
   }
}
void MoreLexicalActions()
{
   // Adds the current match length (jjmatchedPos + 1) to jjimageLen and keeps it in lengthOfMatch;
   // no kind has any further action.
   jjimageLen += (lengthOfMatch = jjmatchedPos + 1);
   switch(jjmatchedKind)
   {
      default :
         break;
   }
}
/** Lexical Action. */
void TokenLexicalActions(Token matchedToken)
{
   // No kind has a token action; the switch always takes the default branch.
   switch(jjmatchedKind)
   {
      default :
         break;
   }
}
/**
 * Adds a state to this round's new set unless it was already added in the same round, as shown by
 * its tag in jjrounds. Without this, a looping state such as 32, reached from several live states,
 * would be queued and processed more than once per character.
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
 * Appends jjnextStates[start] through jjnextStates[end], inclusive, with no duplicate check. The
 * post-increment test runs the body once more when start equals end. Example: jjAddStates(58, 59)
 * appends states 6 and 7.
 */
private void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Checked insertion of two states, used where a state loops on itself and also enables one
 * successor, as with states 223 and 224.
 */
private void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}

/**
 * Checked insertion of an inclusive range of jjnextStates. Example: jjCheckNAddStates(0, 2) adds
 * states 22, 23 and 25 of the quoted-text path, each at most once per round.
 */
private void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}

}
