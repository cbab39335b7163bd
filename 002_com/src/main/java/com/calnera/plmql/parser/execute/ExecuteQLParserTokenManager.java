/*
 * Turns the characters of a SimpleCharStream into Token objects, one per call to getNextToken, for
 * the query parser in this package. Each call skips whitespace, runs a case-insensitive matcher
 * for fixed words and punctuation (the jjMoveStringLiteralDfa*_0 chain), and hands any other text,
 * or any prefix that stops matching, to jjMoveNfa_0, which advances a set of numbered states one
 * character at a time. Both stages write the best match so far into the shared fields
 * jjmatchedKind and jjmatchedPos, and a later write always covers more characters. getNextToken
 * then backs the stream up to the end of that match and builds the token through jjFillToken, or
 * throws TokenMgrError when nothing matched. The scan state (curChar, jjstateSet, jjrounds,
 * jjround) lives in instance fields, so an instance reads one stream at a time and ReInit prepares
 * it for another.
 */
package com.calnera.plmql.parser.execute;

/** Token Manager. */
@SuppressWarnings("unused")
public class ExecuteQLParserTokenManager implements ExecuteQLParserConstants
{

  /** Debug output. */
  public  java.io.PrintStream debugStream = System.out;
  /** Set debug output. */
  public  void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
/**
 * Called when the fixed-word matcher cannot go further after consuming characters 0 to pos.
 * active0 holds one bit per literal kind still possible, bit k for kind k, so 0x8000 stands for
 * kind 15. The method returns the jjMoveNfa_0 state that carries on from that prefix, or -1 when
 * no state fits. Where the live bits name words not yet complete, it also records kind 45 as a
 * fallback match for the characters read, so the prefix can still end as that kind.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   // Each position's groups of bits are the words alive at that length. Groups whose words are
   // already complete at this position return state 45 without writing jjmatchedKind, leaving
   // whatever match is already recorded.
   switch (pos)
   {
      case 0:
         // Worked case: 'f' or 'F' sets active0 to 0x800 in jjMoveStringLiteralDfa0_0. If the next
         // character continues no word, kind 45 is recorded for one character and scanning resumes
         // in state 30, which accepts identifier characters and also begins one of the kind 43
         // chains.
         if ((active0 & 0x800L) != 0L)
         {
            jjmatchedKind = 45;
            return 30;
         }
         // Bits 0x10040 are kinds 6 and 16, whose shared opening letters the NFA chain 187, 186,
         // 185, 184, 183, 62 also reads. The returned state drops one step per position (187 at
         // pos 0, 186 at 1, 185 at 2, 184 at 3, 183 at 4, 62 at 5), keeping both stages aligned.
         if ((active0 & 0x10040L) != 0L)
         {
            jjmatchedKind = 45;
            return 187;
         }
         // Every other word still live at pos 0 falls back to the plain identifier state 45.
         if ((active0 & 0x7ef400L) != 0L)
         {
            jjmatchedKind = 45;
            return 45;
         }
         // Bit 0x20000000 is kind 29, the single character matched by case 46 in
         // jjMoveStringLiteralDfa0_0. It maps to state 15, which reads digits after that
         // character, and writes no fallback kind.
         if ((active0 & 0x20000000L) != 0L)
            return 15;
         // -1 gives jjMoveNfa_0 a start state with no case, so it adds no successors and stops
         // after one round, keeping whatever jjmatchedKind already holds.
         return -1;
      case 1:
         if ((active0 & 0x10040L) != 0L)
         {
            jjmatchedKind = 45;
            // From pos 1 on, the fallback also moves jjmatchedPos to pos, since the identifier
            // match now covers pos + 1 characters.
            jjmatchedPos = 1;
            return 186;
         }
         if ((active0 & 0x7efc00L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 1;
            return 45;
         }
         return -1;
      case 2:
         // Kind 15 is complete after three characters at pos 2, so no fallback kind is written for
         // it.
         if ((active0 & 0x8000L) != 0L)
            return 45;
         if ((active0 & 0x7e7c00L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 2;
            return 45;
         }
         if ((active0 & 0x10040L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 2;
            return 185;
         }
         return -1;
      case 3:
         if ((active0 & 0x6d7c00L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 3;
            return 45;
         }
         // Kinds 17 and 20 are the words complete after four characters, matching the direct
         // accepts in jjMoveStringLiteralDfa3_0.
         if ((active0 & 0x120000L) != 0L)
            return 45;
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 3;
            return 184;
         }
         return -1;
      case 4:
         // Kinds 14, 16 and 19 are complete after five characters.
         if ((active0 & 0x94000L) != 0L)
            return 45;
         if ((active0 & 0x643c00L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 4;
            return 45;
         }
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 4;
            return 183;
         }
         return -1;
      case 5:
         // Kind 12 is complete after six characters.
         if ((active0 & 0x1000L) != 0L)
            return 45;
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 5;
            // At pos 5 the kind 6 word has read all six prefix characters, the same point NFA
            // state 62 represents; there a following digit selects kind 6 or one of the long kind
            // 7 and kind 8 forms.
            return 62;
         }
         if ((active0 & 0x642c00L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 5;
            return 45;
         }
         return -1;
      case 6:
         if ((active0 & 0x442800L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 6;
            return 45;
         }
         // Kinds 6, 10 and 21 are complete after seven characters.
         if ((active0 & 0x200440L) != 0L)
            return 45;
         return -1;
      case 7:
         if ((active0 & 0x440000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 7;
            return 45;
         }
         // Kinds 11 and 13 are complete after eight characters.
         if ((active0 & 0x2800L) != 0L)
            return 45;
         return -1;
      case 8:
         // From pos 8 only kinds 18 and 22 can be live, and from pos 11 only kind 22, the longest
         // word at 17 characters.
         if ((active0 & 0x440000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 8;
            return 45;
         }
         return -1;
      case 9:
         if ((active0 & 0x440000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 9;
            return 45;
         }
         return -1;
      case 10:
         if ((active0 & 0x400000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 10;
            return 45;
         }
         if ((active0 & 0x40000L) != 0L)
            return 45;
         return -1;
      case 11:
         if ((active0 & 0x400000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 11;
            return 45;
         }
         return -1;
      case 12:
         if ((active0 & 0x400000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 12;
            return 45;
         }
         return -1;
      case 13:
         if ((active0 & 0x400000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 13;
            return 45;
         }
         return -1;
      case 14:
         if ((active0 & 0x400000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 14;
            return 45;
         }
         return -1;
      case 15:
         if ((active0 & 0x400000L) != 0L)
         {
            jjmatchedKind = 45;
            jjmatchedPos = 15;
            return 45;
         }
         return -1;
      // Any other position has no live words and yields -1.
      default :
         return -1;
   }
}
/**
 * Switches from the fixed-word matcher to jjMoveNfa_0. jjStopStringLiteralDfa_0 names the state
 * for the pos + 1 characters already consumed, and the current character, which sits at position
 * pos + 1, is fed to that state; curChar must already hold it.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Accepts a literal outright: records its kind and last position and returns pos + 1 as the count
 * of characters read, so getNextToken has nothing to back up.
 */
private int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * First step of the fixed-word matcher, run on the first non-whitespace character of a token.
 * Single punctuation characters finish at once; characters that may begin a two-character operator
 * record the one-character kind and look ahead; letters that begin a word pass the mask of words
 * starting with that letter to jjMoveStringLiteralDfa1_0. Everything else goes to the NFA at start
 * state 10.
 */
private int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // '!' alone has no kind. If '=' does not follow, the fallback for bit 32 is -1, nothing is
      // recorded, and getNextToken throws TokenMgrError.
      case 33:
         return jjMoveStringLiteralDfa1_0(0x100000000L);
      case 40:
         return jjStopAtPos(0, 23);
      case 41:
         return jjStopAtPos(0, 24);
      case 44:
         return jjStopAtPos(0, 28);
      case 46:
         // '.' records kind 29 and keeps reading in state 15, so '.5' ends as the longer kind 38
         // number at pos 1, while '.' followed by a non-digit stays kind 29.
         return jjStartNfaWithStates_0(0, 29, 15);
      case 47:
         return jjStopAtPos(0, 30);
      case 59:
         return jjStopAtPos(0, 27);
      case 60:
         // '<' records kind 35 before looking ahead. If '=' follows, jjMoveStringLiteralDfa1_0
         // replaces it with kind 36 at pos 1; otherwise kind 35 stands and getNextToken backs up
         // the extra character.
         jjmatchedKind = 35;
         return jjMoveStringLiteralDfa1_0(0x1000000000L);
      case 61:
         return jjStopAtPos(0, 31);
      case 62:
         // Same look-ahead as '<', with kind 33 alone and kind 34 when '=' follows.
         jjmatchedKind = 33;
         return jjMoveStringLiteralDfa1_0(0x400000000L);
      case 67:
      // Upper- and lower-case codes share each branch, so words match regardless of case. The mask
      // lists the words starting with this letter, here bits 17 and 18 for kinds 17 and 18.
      case 99:
         return jjMoveStringLiteralDfa1_0(0x60000L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa1_0(0x200000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa1_0(0x9400L);
      case 70:
      case 102:
         return jjMoveStringLiteralDfa1_0(0x800L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa1_0(0x100000L);
      case 77:
      case 109:
         return jjMoveStringLiteralDfa1_0(0x80000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa1_0(0x2000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_0(0x400000L);
      case 80:
      case 112:
         // Kinds 6 and 16 share their first four characters and split only in
         // jjMoveStringLiteralDfa4_0.
         return jjMoveStringLiteralDfa1_0(0x10040L);
      case 81:
      case 113:
         return jjMoveStringLiteralDfa1_0(0x4000L);
      case 91:
         return jjStopAtPos(0, 25);
      case 93:
         return jjStopAtPos(0, 26);
      default :
         // Digits, quotes, '-' and letters that begin no word enter the NFA in state 10 at
         // position 0.
         return jjMoveNfa_0(10, 0);
   }
}
/**
 * Second step: reads one more character and narrows the live words to those that continue with it.
 * '=' completes the two-character operators whose first character set a bit in
 * jjMoveStringLiteralDfa0_0. At end of input it records the identifier fallback for the one
 * character read and returns 1.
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
      // Each operator's first character passes its own single bit, so at most one of these three
      // tests can succeed.
      case 61:
         if ((active0 & 0x100000000L) != 0L)
            return jjStopAtPos(1, 32);
         else if ((active0 & 0x400000000L) != 0L)
            return jjStopAtPos(1, 34);
         else if ((active0 & 0x1000000000L) != 0L)
            return jjStopAtPos(1, 36);
         // '=' after a letter ends the literal attempt and reaches the NFA hand-off below.
         break;
      case 65:
      case 97:
         // The mask names the words with this second character; jjMoveStringLiteralDfa2_0
         // intersects it with active0. For 'C' then 'A', 0x60000 and 0x202000 share no bit, so
         // that step drops to the identifier path.
         return jjMoveStringLiteralDfa2_0(active0, 0x202000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 0x80000L);
      case 75:
      case 107:
         return jjMoveStringLiteralDfa2_0(active0, 0x8000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa2_0(active0, 0x10040L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x100000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x60000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x404800L);
      case 88:
      case 120:
         return jjMoveStringLiteralDfa2_0(active0, 0x1400L);
      default :
         break;
   }
   // No live word continues with this character, so the NFA resumes from the one-character prefix;
   // for a letter prefix that records kind 45 at pos 0 and feeds this character to state 45 or 30.
   return jjStartNfa_0(0, active0);
}
/**
 * Every deeper step has this shape: intersect old0 with the words that have this character at this
 * position, hand off to the NFA if none remain, read the next character, then accept a word that
 * ends with it or recurse one level deeper.
 */
private int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   // An empty intersection falls back with old0 at the previous position, because the current
   // character matched no word; the NFA then processes that same curChar.
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   // End of input after two characters: record the fallback for the live words at pos 1 and report
   // two characters read.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 68:
      case 100:
         return jjMoveStringLiteralDfa3_0(active0, 0x20000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa3_0(active0, 0x4400L);
      case 76:
      case 108:
         // Kind 15 is complete after three characters. jjStartNfaWithStates_0 records it and goes
         // on in identifier state 45, so a further identifier character turns the run into a
         // longer kind 45 match.
         if ((active0 & 0x8000L) != 0L)
            return jjStartNfaWithStates_0(2, 15, 45);
         break;
      case 77:
      case 109:
         return jjMoveStringLiteralDfa3_0(active0, 0x10040L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa3_0(active0, 0x40800L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa3_0(active0, 0x1000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa3_0(active0, 0x80000L);
      case 84:
      case 116:
         // 0x700000 is kinds 20, 21 and 22, which still share this third character.
         return jjMoveStringLiteralDfa3_0(active0, 0x700000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa3_0(active0, 0x2000L);
      default :
         break;
   }
   // No live word has this third character; resume the NFA from the two-character prefix.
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
      case 65:
      case 97:
         return jjMoveStringLiteralDfa4_0(active0, 0x201000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa4_0(active0, 0x40C00L);
      case 69:
      case 101:
         // Kind 17 ends after four characters.
         if ((active0 & 0x20000L) != 0L)
            return jjStartNfaWithStates_0(3, 17, 45);
         break;
      case 71:
      case 103:
         return jjMoveStringLiteralDfa4_0(active0, 0x80000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 0x2040L);
      case 79:
      case 111:
         if ((active0 & 0x100000L) != 0L)
            return jjStartNfaWithStates_0(3, 20, 45);
         break;
      case 80:
      case 112:
         return jjMoveStringLiteralDfa4_0(active0, 0x400000L);
      case 81:
      case 113:
         return jjMoveStringLiteralDfa4_0(active0, 0x10000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa4_0(active0, 0x4000L);
      default :
         break;
   }
   return jjStartNfa_0(2, active0);
}
/**
 * Fifth-character step; kinds 14, 16 and 19 can end here while the others continue.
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
      case 65:
      case 97:
         return jjMoveStringLiteralDfa5_0(active0, 0x40000L);
      case 68:
      case 100:
         // This character keeps only kind 6 alive, separating it from kind 16, which ends at this
         // position on another character.
         return jjMoveStringLiteralDfa5_0(active0, 0x40L);
      case 69:
      case 101:
         if ((active0 & 0x80000L) != 0L)
            return jjStartNfaWithStates_0(4, 19, 45);
         break;
      case 71:
      case 103:
         return jjMoveStringLiteralDfa5_0(active0, 0x2000L);
      case 76:
      case 108:
         if ((active0 & 0x10000L) != 0L)
            return jjStartNfaWithStates_0(4, 16, 45);
         break;
      case 78:
      case 110:
         return jjMoveStringLiteralDfa5_0(active0, 0x1000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa5_0(active0, 0x200000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x800L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa5_0(active0, 0x400400L);
      case 89:
      case 121:
         if ((active0 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(4, 14, 45);
         break;
      default :
         break;
   }
   return jjStartNfa_0(3, active0);
}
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
      case 65:
      case 97:
         return jjMoveStringLiteralDfa6_0(active0, 0x2000L);
      case 68:
      case 100:
         // Kind 12 ends after six characters.
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(5, 12, 45);
         break;
      case 69:
      case 101:
         return jjMoveStringLiteralDfa6_0(active0, 0x200000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa6_0(active0, 0x800L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa6_0(active0, 0x440400L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa6_0(active0, 0x40L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0);
}
/**
 * Seventh-character step, the first where a digit can continue a word.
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
      // Character 49 ends kind 6. Other digits after the same prefix reach NFA state 62 through
      // the pos 5 fallback in jjStopStringLiteralDfa_0, where the long forms begin.
      case 49:
         if ((active0 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(6, 6, 45);
         break;
      case 69:
      case 101:
         // active0 here holds kind 10 or kind 18 but not both, since the masks from
         // jjMoveStringLiteralDfa4_0 separate them; the else branch therefore lets kind 18
         // continue only when kind 10 is not live.
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(6, 10, 45);
         else
            return jjMoveStringLiteralDfa7_0(active0, 0x40000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa7_0(active0, 0x800L);
      case 84:
      case 116:
         if ((active0 & 0x200000L) != 0L)
            return jjStartNfaWithStates_0(6, 21, 45);
         else
            return jjMoveStringLiteralDfa7_0(active0, 0x2000L);
      // Character 95 keeps kind 22 alive.
      case 95:
         return jjMoveStringLiteralDfa7_0(active0, 0x400000L);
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
      case 68:
      case 100:
         return jjMoveStringLiteralDfa8_0(active0, 0x400000L);
      case 69:
      case 101:
         if ((active0 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(7, 13, 45);
         break;
      case 78:
      case 110:
         // Kind 11 ends after eight characters; otherwise this character lets kind 18 continue.
         if ((active0 & 0x800L) != 0L)
            return jjStartNfaWithStates_0(7, 11, 45);
         else
            return jjMoveStringLiteralDfa8_0(active0, 0x40000L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0);
}
/**
 * From the ninth character on, each step offers a single character pair to kinds 18 and 22.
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
         return jjMoveStringLiteralDfa9_0(active0, 0x440000L);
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
      case 84:
      case 116:
         return jjMoveStringLiteralDfa10_0(active0, 0x440000L);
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
      case 65:
      case 97:
         return jjMoveStringLiteralDfa11_0(active0, 0x400000L);
      case 69:
      case 101:
         // Kind 18 ends after eleven characters.
         if ((active0 & 0x40000L) != 0L)
            return jjStartNfaWithStates_0(10, 18, 45);
         break;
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
      case 83:
      case 115:
         return jjMoveStringLiteralDfa12_0(active0, 0x400000L);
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
      case 84:
      case 116:
         return jjMoveStringLiteralDfa13_0(active0, 0x400000L);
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
      case 82:
      case 114:
         return jjMoveStringLiteralDfa14_0(active0, 0x400000L);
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
      case 69:
      case 101:
         return jjMoveStringLiteralDfa15_0(active0, 0x400000L);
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
      case 65:
      case 97:
         return jjMoveStringLiteralDfa16_0(active0, 0x400000L);
      default :
         break;
   }
   return jjStartNfa_0(14, active0);
}
/**
 * Last step: kind 22 ends after 17 characters, so no step reads further.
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
      case 77:
      case 109:
         if ((active0 & 0x400000L) != 0L)
            return jjStartNfaWithStates_0(16, 22, 45);
         break;
      default :
         break;
   }
   // Any other seventeenth character falls back to the identifier path for the 16 characters read.
   return jjStartNfa_0(15, active0);
}
/**
 * Records a finished literal of the given kind ending at pos, reads the next character and lets
 * jjMoveNfa_0 try to extend from state, starting at position pos + 1. At end of input the literal
 * stands and pos + 1 characters are reported read. The NFA can only record matches at later
 * positions, so a literal is replaced only by a strictly longer match, such as a keyword followed
 * by more identifier characters.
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
 * High bytes (curChar >> 8) accepted by jjCanMove_0 for codes of 256 and above: every bit is set
 * except bit 0, and high byte 0 is handled by jjbitVec2 instead.
 */
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * For codes below 256, indexed by the low byte's top two bits: words 0 and 1 are zero and words 2
 * and 3 are full, so only codes 128 to 255 pass.
 */
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the state-set matcher from startState with curChar holding the character at position
 * curPos. Each round tests curChar against every live state, collects successors in the other half
 * of jjstateSet, records the lowest accepting kind at curPos, then reads the next character. It
 * stops when a round yields no successors or input ends, and returns the number of characters
 * read, which can exceed the match; getNextToken backs up the difference.
 */
private int jjMoveNfa_0(int startState, int curPos)
{
   // jjstateSet has two halves of 304 entries. With startsAt 0, i 1 and jjnewStateCnt 304, the
   // first round reads entry 0 and writes successors from 304 upward.
   int startsAt = 0;
   jjnewStateCnt = 304;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no kind accepted yet in this round; every real kind is lower, so the checks
   // below can replace it.
   int kind = 0x7fffffff;
   for (;;)
   {
      // jjround marks which states were already added this round and rises once per character;
      // before it reaches Integer.MAX_VALUE the marks are reset so an old mark cannot equal a new
      // round number.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Three loops follow because states test characters against 64-bit masks: codes below 64 use
      // bit curChar, codes 64 to 127 use bit curChar & 63, and larger codes go through
      // jjCanMove_0.
      if (curChar < 64)
      {
         // A space (32) gives l = 1L << 32, so a state accepts it when bit 32 of its mask is set.
         long l = 1L << curChar;
         do
         {
            // Pops states from the current half down to startsAt. Successors are written at
            // jjnewStateCnt in the other half, so a state added now is only examined in the next
            // round.
            switch(jjstateSet[--i])
            {
               // States 45 and 184 share one rule below 64: an identifier character extends kind
               // 45 in state 45.
               case 184:
               case 45:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  // Several states can accept on one character; keeping the smallest kind number
                  // gives the lower kind priority, and kind stays 0x7fffffff if none accepts.
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(45);
                  break;
               // State 1 sits between the two words of kind 9: a space moves on to state 8 and
               // jjAddStates also re-adds state 1, so a run of spaces is allowed there.
               case 1:
                  if (curChar == 32)
                     jjAddStates(15, 16);
                  break;
               // Start state for text the fixed-word matcher did not take. One character can open
               // several forms at once: kind 45 identifiers, a quoted string at char 39, digits
               // after '.', kind 37 and 38 numbers, and a leading '-' for signed numbers.
               case 10:
                  if ((0x7ff200000000000L & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  else if (curChar == 39)
                     jjCheckNAddStates(0, 3);
                  else if (curChar == 46)
                     jjCheckNAdd(15);

                  // A digit opens every unsigned number path at once through jjnextStates 4 to 10
                  // (states 47, 48, 19, 51, 52, 55, 56); only paths that fit the following
                  // characters survive.
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(4, 10);
                  else if (curChar == 45)
                     jjAddStates(11, 14);
                  // A leading digit other than '0' records kind 37 and moves to state 12 for more
                  // digits; '0' records kind 37 with no successor on this path, so here '0' cannot
                  // take more digits.
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 37)
                        kind = 37;
                     jjCheckNAdd(12);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 37)
                        kind = 37;
                  }
                  break;
               case 11:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 37)
                     kind = 37;
                  jjCheckNAdd(12);
                  break;
               // State 12 loops on digits, extending kind 37 and moving jjmatchedPos forward with
               // each one.
               case 12:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 37)
                     kind = 37;
                  jjCheckNAdd(12);
                  break;
               // State 13, opened after '-', accepts '0' as a complete kind 37 number.
               case 13:
                  if (curChar != 48)
                     break;
                  if (kind > 37)
                     kind = 37;
                  break;
               case 14:
                  if (curChar == 46)
                     jjCheckNAdd(15);
                  break;
               // State 15 reads digits after '.', each extending kind 38, and opens states 15, 16
               // and 19 (jjnextStates 17 to 19) for more digits, an exponent letter or a
               // one-letter suffix.
               case 15:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddStates(17, 19);
                  break;
               // State 17 takes an optional sign after the exponent letter; state 18 then needs at
               // least one digit before kind 38 is recorded again.
               case 17:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(18);
                  break;
               case 18:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddTwoStates(18, 19);
                  break;
               // States 20 to 22 read a quoted run after a leading letter: state 20 needs char 39,
               // state 21 loops over digits and a small letter set, and a closing char 39 in state
               // 22 records kind 42.
               case 20:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 21:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 22:
                  if (curChar == 39 && kind > 42)
                     kind = 42;
                  break;
               case 30:
                  if ((0x7ff200000000000L & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  break;
               case 32:
                  if (curChar == 39)
                     jjCheckNAddStates(0, 3);
                  break;
               // State 33 reopens the string body after a quote, through the same string states
               // 34, 35, 36 and 38.
               case 33:
                  if (curChar == 39)
                     jjCheckNAddStates(0, 3);
                  break;
               // A quote inside a string moves state 34 to 33, so two quotes in a row continue the
               // same string instead of ending it.
               case 34:
                  if (curChar == 39)
                     jjstateSet[jjnewStateCnt++] = 33;
                  break;
               // State 35 is the string body: below 64 it takes every character except char 39,
               // and re-adds states 34, 35, 36 and 38 after each one, so a string runs until a
               // quote.
               case 35:
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               // State 37 follows a backslash (state 36) and accepts one escape character from its
               // mask before returning to the body.
               case 37:
                  if ((0x400002400L & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               // A quote in state 38 records kind 44 for the string read so far; a doubled quote
               // can still extend it through state 34.
               case 38:
                  if (curChar == 39 && kind > 44)
                     kind = 44;
                  break;
               // States 39 to 42 read a numeric escape after a backslash: one to three digits from
               // a narrower mask than state 12 uses, rejoining the string body after each.
               case 39:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(20, 24);
                  break;
               case 40:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               case 41:
                  if ((0xf000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 42;
                  break;
               case 42:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAdd(40);
                  break;
               // States 44 and 43 accept char 13 followed by char 10 after a backslash and return
               // to the string body.
               case 43:
                  if (curChar == 10)
                     jjCheckNAddStates(0, 3);
                  break;
               case 44:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               case 46:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(4, 10);
                  break;
               // States 47 to 50 read digits, an exponent letter, a sign and digits without
               // recording a kind; this path reaches kind 38 only through suffix state 19.
               case 47:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(25, 27);
                  break;
               case 49:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(50);
                  break;
               case 50:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(50, 19);
                  break;
               case 51:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(51, 52);
                  break;
               case 53:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(54);
                  break;
               case 54:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddTwoStates(54, 19);
                  break;
               // Worked trace for '12.5': '1' records kind 37 (state 12) and opens 55 and 56; '2'
               // extends kind 37 to pos 1; '.' in state 56 records kind 38 at pos 2; '5' in state
               // 57 records kind 38 at pos 3. Identifier state 45 also starts on a digit but loses
               // to the lower kind 37 and dies at '.', so the token is kind 38 of four characters.
               case 55:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(55, 56);
                  break;
               case 56:
                  if (curChar != 46)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddStates(28, 30);
                  break;
               case 57:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddStates(28, 30);
                  break;
               case 59:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(60);
                  break;
               case 60:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddTwoStates(60, 19);
                  break;
               // State 62 follows the six-character prefix shared with literal kind 6. It still
               // extends kind 45 on identifier characters, while '0' leads to state 189 and '2' to
               // state 63, the entries of the two long fixed-layout forms.
               case 62:
                  if ((0x7ff200000000000L & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 189;
                  else if (curChar == 50)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               // The '2' form needs '(' next; then states 64 to 95 take exactly 32 characters,
               // digits here and letters in the second loop.
               case 63:
                  if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 64;
                  break;
               case 64:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 65;
                  break;
               case 65:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 66;
                  break;
               case 66:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 67;
                  break;
               case 67:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 68;
                  break;
               case 68:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 69;
                  break;
               case 69:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 70;
                  break;
               case 70:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 71;
                  break;
               case 71:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 72;
                  break;
               case 72:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 73;
                  break;
               case 73:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 74;
                  break;
               case 74:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 75;
                  break;
               case 75:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 76;
                  break;
               case 76:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 77;
                  break;
               case 77:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 78;
                  break;
               case 78:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 79;
                  break;
               case 79:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 80;
                  break;
               case 80:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 81;
                  break;
               case 81:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 82;
                  break;
               case 82:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 83;
                  break;
               case 83:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 84;
                  break;
               case 84:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 85;
                  break;
               case 85:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 86;
                  break;
               case 86:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 87;
                  break;
               case 87:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 88;
                  break;
               case 88:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 89;
                  break;
               case 89:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 90;
                  break;
               case 90:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 91;
                  break;
               case 91:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 92;
                  break;
               case 92:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 93;
                  break;
               case 93:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 94;
                  break;
               case 94:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 95;
                  break;
               case 95:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 96;
                  break;
               // After the first run a comma (44) is required; states 97 to 128 take a second run
               // of exactly 32, state 129 another comma, and states 130 to 161 a third run of 32.
               case 96:
                  if (curChar == 44)
                     jjstateSet[jjnewStateCnt++] = 97;
                  break;
               case 97:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 98;
                  break;
               case 98:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 99;
                  break;
               case 99:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 100;
                  break;
               case 100:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 101;
                  break;
               case 101:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 102;
                  break;
               case 102:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 103;
                  break;
               case 103:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 104;
                  break;
               case 104:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 105;
                  break;
               case 105:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 106;
                  break;
               case 106:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 107;
                  break;
               case 107:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 108;
                  break;
               case 108:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 109;
                  break;
               case 109:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 110;
                  break;
               case 110:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 111;
                  break;
               case 111:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 112;
                  break;
               case 112:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 113;
                  break;
               case 113:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 114;
                  break;
               case 114:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 115;
                  break;
               case 115:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 116;
                  break;
               case 116:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 117;
                  break;
               case 117:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 118;
                  break;
               case 118:
                  if ((0x3ff000000000000L & l) != 0L)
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
                  if (curChar == 44)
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
               // After the third comma, jjnextStates 31 and 32 open both endings: state 163 for a
               // part starting with a double quote (34) and state 173 for an unquoted part.
               case 162:
                  if (curChar == 44)
                     jjAddStates(31, 32);
                  break;
               // The quoted ending reads a word, '/' (47) and a word (164 to 166), optional
               // space-separated words (167, 168), a closing quote (169), then ',' and a last word
               // (170, 171) before ')' in state 172.
               case 163:
                  if (curChar == 34)
                     jjCheckNAdd(164);
                  break;
               case 164:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(164, 165);
                  break;
               case 165:
                  if (curChar == 47)
                     jjCheckNAdd(166);
                  break;
               case 166:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(33, 35);
                  break;
               case 167:
                  if (curChar == 32)
                     jjCheckNAdd(168);
                  break;
               case 168:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(36, 38);
                  break;
               case 169:
                  if (curChar == 34)
                     jjCheckNAdd(170);
                  break;
               case 170:
                  if (curChar == 44)
                     jjCheckNAdd(171);
                  break;
               case 171:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(171, 172);
                  break;
               // ')' completes kind 7, the three-run form.
               case 172:
                  if (curChar == 41)
                  {
                     if (kind > 7)
                        kind = 7;
                  }
                  break;
               // The unquoted ending (173 to 182) takes either word '/' word followed directly by
               // the comma of state 170, or word '/' then a double-quoted run through 179 to 182
               // that joins the quoted path at state 169.
               case 173:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(39, 42);
                  break;
               case 174:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(174, 175);
                  break;
               case 175:
                  if (curChar == 47)
                     jjCheckNAdd(176);
                  break;
               case 176:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(176, 170);
                  break;
               case 177:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(177, 178);
                  break;
               case 178:
                  if (curChar == 47)
                     jjstateSet[jjnewStateCnt++] = 179;
                  break;
               case 179:
                  if (curChar == 34)
                     jjCheckNAdd(180);
                  break;
               case 180:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(43, 45);
                  break;
               case 181:
                  if (curChar == 32)
                     jjCheckNAdd(182);
                  break;
               case 182:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(46, 48);
                  break;
               case 183:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(45);
                  break;
               case 185:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(45);
                  break;
               case 186:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(45);
                  break;
               case 187:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(45);
                  break;
               // The '0' form needs '(' next (189); states 190 to 221 take 32 characters, 222 a
               // comma, 223 to 254 another 32 and 255 a comma, so it has two runs instead of
               // three.
               case 188:
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 189;
                  break;
               case 189:
                  if (curChar == 40)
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
               case 222:
                  if (curChar == 44)
                     jjstateSet[jjnewStateCnt++] = 223;
                  break;
               case 223:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 224;
                  break;
               case 224:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 225;
                  break;
               case 225:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 226;
                  break;
               case 226:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 227;
                  break;
               case 227:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 228;
                  break;
               case 228:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 229;
                  break;
               case 229:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 230;
                  break;
               case 230:
                  if ((0x3ff000000000000L & l) != 0L)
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
               // jjnextStates 49 and 50 open states 256 and 266, the same two endings as 163 and
               // 173, leading to kind 8.
               case 255:
                  if (curChar == 44)
                     jjAddStates(49, 50);
                  break;
               case 256:
                  if (curChar == 34)
                     jjCheckNAdd(257);
                  break;
               case 257:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(257, 258);
                  break;
               case 258:
                  if (curChar == 47)
                     jjCheckNAdd(259);
                  break;
               case 259:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(51, 53);
                  break;
               case 260:
                  if (curChar == 32)
                     jjCheckNAdd(261);
                  break;
               case 261:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(54, 56);
                  break;
               case 262:
                  if (curChar == 34)
                     jjCheckNAdd(263);
                  break;
               case 263:
                  if (curChar == 44)
                     jjCheckNAdd(264);
                  break;
               case 264:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(264, 265);
                  break;
               // ')' completes kind 8, the two-run form.
               case 265:
                  if (curChar == 41)
                  {
                     if (kind > 8)
                        kind = 8;
                  }
                  break;
               case 266:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(57, 60);
                  break;
               case 267:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(267, 268);
                  break;
               case 268:
                  if (curChar == 47)
                     jjCheckNAdd(269);
                  break;
               case 269:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(269, 263);
                  break;
               case 270:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(270, 271);
                  break;
               case 271:
                  if (curChar == 47)
                     jjstateSet[jjnewStateCnt++] = 272;
                  break;
               case 272:
                  if (curChar == 34)
                     jjCheckNAdd(273);
                  break;
               case 273:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(61, 63);
                  break;
               case 274:
                  if (curChar == 32)
                     jjCheckNAdd(275);
                  break;
               case 275:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(64, 66);
                  break;
               case 281:
                  if (curChar == 45)
                     jjAddStates(11, 14);
                  break;
               // States 282 to 303 are the signed-number paths opened by '-' through jjnextStates
               // 11 to 14: 282 and 283 give a kind 37 integer, 284 and 285 a fraction starting
               // with '.', and 289 onward repeat the shapes of states 47 to 60.
               case 282:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 37)
                     kind = 37;
                  jjCheckNAdd(283);
                  break;
               case 283:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 37)
                     kind = 37;
                  jjCheckNAdd(283);
                  break;
               case 284:
                  if (curChar == 46)
                     jjCheckNAdd(285);
                  break;
               case 285:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddStates(67, 69);
                  break;
               case 287:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(288);
                  break;
               case 288:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddTwoStates(288, 19);
                  break;
               case 289:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(70, 76);
                  break;
               case 290:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(290, 291);
                  break;
               case 291:
                  if (curChar != 46)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddStates(77, 79);
                  break;
               case 292:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddStates(77, 79);
                  break;
               case 294:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(295);
                  break;
               case 295:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddTwoStates(295, 19);
                  break;
               case 296:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(296, 297);
                  break;
               case 298:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(299);
                  break;
               case 299:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAddTwoStates(299, 19);
                  break;
               case 300:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(80, 82);
                  break;
               case 302:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(303);
                  break;
               case 303:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(303, 19);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // Codes 64 to 127 map to bits 0 to 63; for example 97 becomes bit 33.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // A letter or other identifier character in state 10 starts kind 45. Some letters
               // also open one further chain, chosen by the else-if order: states 187 and 280
               // (jjnextStates 83 and 84), 30, 26, 20 for the kind 42 quoted form, or 9 for kind
               // 9.
               case 10:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(83, 84);
                  else if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 30;
                  else if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 26;
                  else if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 20;
                  else if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 9;
                  break;
               // States 9, 0 and 1 read the first word of kind 9 up to the space; states 8 down to
               // 2 read the second word.
               case 0:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 1;
                  break;
               // State 2 records kind 9 on the last letter of the second word.
               case 2:
                  if ((0x10000000100000L & l) != 0L && kind > 9)
                     kind = 9;
                  break;
               case 3:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 2;
                  break;
               case 4:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 3;
                  break;
               case 5:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 4;
                  break;
               case 6:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 5;
                  break;
               case 7:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 6;
                  break;
               case 8:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 7;
                  break;
               case 9:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 0;
                  break;
               case 16:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(85, 86);
                  break;
               // State 19 is the optional one-letter suffix; it records kind 38 after a number.
               case 19:
                  if ((0x5000000050L & l) != 0L)
                  {
                     if (kind > 38)
                        kind = 38;
                  }
                  break;
               case 21:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(87, 88);
                  break;
               case 23:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               // State 24 records kind 43 on its final letter; it is reached from two chains (26,
               // 25 and 30, 29, 28), so two different words give kind 43.
               case 24:
                  if ((0x2000000020L & l) != 0L)
                  {
                     if (kind > 43)
                        kind = 43;
                  }
                  break;
               case 25:
                  if ((0x20000000200000L & l) != 0L)
                     jjCheckNAdd(24);
                  break;
               case 26:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 25;
                  break;
               case 27:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 26;
                  break;
               case 28:
                  if ((0x8000000080000L & l) != 0L)
                     jjCheckNAdd(24);
                  break;
               case 29:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 28;
                  break;
               // State 30 counts as an identifier character and is the second letter of one kind
               // 43 word; jjStopStringLiteralDfa_0 also resumes here for the kind 11 prefix at pos
               // 0, since both start with the same letter.
               case 30:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 31:
                  if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               // Every code from 64 to 127 continues the string body, backslash included; state 36
               // handles an escape alongside it.
               case 35:
                  jjCheckNAddStates(0, 3);
                  break;
               // A backslash (92) opens the escape states 37, 39, 41 and 44 (jjnextStates 89 to
               // 92).
               case 36:
                  if (curChar == 92)
                     jjAddStates(89, 92);
                  break;
               case 37:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               // Identifier rule for codes 64 to 127. State 62 shares it, so a prefix that reached
               // state 62 can still end as a plain kind 45 identifier.
               case 45:
               case 62:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(45);
                  break;
               case 48:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(93, 94);
                  break;
               case 52:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(95, 96);
                  break;
               case 58:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(97, 98);
                  break;
               case 61:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(83, 84);
                  break;
               // Letter positions of the 32-character runs. This mask lacks bit 31 (char 95),
               // which the identifier mask 0x7fffffe87fffffeL has, so these runs take only letters
               // and digits.
               case 64:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 65;
                  break;
               case 65:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 66;
                  break;
               case 66:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 67;
                  break;
               case 67:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 68;
                  break;
               case 68:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 69;
                  break;
               case 69:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 70;
                  break;
               case 70:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 71;
                  break;
               case 71:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 72;
                  break;
               case 72:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 73;
                  break;
               case 73:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 74;
                  break;
               case 74:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 75;
                  break;
               case 75:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 76;
                  break;
               case 76:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 77;
                  break;
               case 77:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 78;
                  break;
               case 78:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 79;
                  break;
               case 79:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 80;
                  break;
               case 80:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 81;
                  break;
               case 81:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 82;
                  break;
               case 82:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 83;
                  break;
               case 83:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 84;
                  break;
               case 84:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 85;
                  break;
               case 85:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 86;
                  break;
               case 86:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 87;
                  break;
               case 87:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 88;
                  break;
               case 88:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 89;
                  break;
               case 89:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 90;
                  break;
               case 90:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 91;
                  break;
               case 91:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 92;
                  break;
               case 92:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 93;
                  break;
               case 93:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 94;
                  break;
               case 94:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 95;
                  break;
               case 95:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 96;
                  break;
               case 97:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 98;
                  break;
               case 98:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 99;
                  break;
               case 99:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 100;
                  break;
               case 100:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 101;
                  break;
               case 101:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 102;
                  break;
               case 102:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 103;
                  break;
               case 103:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 104;
                  break;
               case 104:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 105;
                  break;
               case 105:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 106;
                  break;
               case 106:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 107;
                  break;
               case 107:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 108;
                  break;
               case 108:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 109;
                  break;
               case 109:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 110;
                  break;
               case 110:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 111;
                  break;
               case 111:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 112;
                  break;
               case 112:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 113;
                  break;
               case 113:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 114;
                  break;
               case 114:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 115;
                  break;
               case 115:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 116;
                  break;
               case 116:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 117;
                  break;
               case 117:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 118;
                  break;
               case 118:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 119;
                  break;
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
               case 164:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(99, 100);
                  break;
               case 166:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(33, 35);
                  break;
               case 168:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(36, 38);
                  break;
               case 171:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(101, 102);
                  break;
               case 173:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(39, 42);
                  break;
               case 174:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(174, 175);
                  break;
               case 176:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(103, 104);
                  break;
               case 177:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(177, 178);
                  break;
               case 180:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(43, 45);
                  break;
               case 182:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(46, 48);
                  break;
               // States 187 down to 183 read the shared prefix one letter at a time while still
               // counting as identifiers. Each adds two successors: the next state of this chain
               // and a state of the parallel chain 279 to 276, which reads the same letters
               // without accepting identifiers and also ends at state 188.
               case 183:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 188;
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 62;
                  break;
               case 184:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 276;
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 183;
                  break;
               case 185:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 277;
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 184;
                  break;
               case 186:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 278;
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 185;
                  break;
               case 187:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(45);
                  }
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 279;
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 186;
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
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 224;
                  break;
               case 224:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 225;
                  break;
               case 225:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 226;
                  break;
               case 226:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 227;
                  break;
               case 227:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 228;
                  break;
               case 228:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 229;
                  break;
               case 229:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 230;
                  break;
               case 230:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 231;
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
               case 257:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(105, 106);
                  break;
               case 259:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(51, 53);
                  break;
               case 261:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(54, 56);
                  break;
               case 264:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(107, 108);
                  break;
               case 266:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(57, 60);
                  break;
               case 267:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(267, 268);
                  break;
               case 269:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(109, 110);
                  break;
               case 270:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(270, 271);
                  break;
               case 273:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(61, 63);
                  break;
               case 275:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(64, 66);
                  break;
               case 276:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 188;
                  break;
               case 277:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 276;
                  break;
               case 278:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 277;
                  break;
               case 279:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 278;
                  break;
               case 280:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 279;
                  break;
               // States 286 to 301 are the exponent letters of the signed-number paths; each opens
               // a sign state and a digit state.
               case 286:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(111, 112);
                  break;
               case 293:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(113, 114);
                  break;
               case 297:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(115, 116);
                  break;
               case 301:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(117, 118);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // For codes of 128 and above, hiByte selects the 256-code block, i1 and l1 address its
         // bit in jjbitVec0, and i2 and l2 address the low byte's bit in jjbitVec2. For 0x00E9
         // this gives hiByte 0, i2 3 and l2 = 1L << 41.
         int hiByte = (int)(curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Only the string body has a case here, so a code of 128 or above ends any
               // identifier, number or keyword being read.
               case 35:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(0, 3);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // The lowest accepting kind of this round becomes the recorded match at curPos; curPos only
      // grows, so each new record covers more characters than the last.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      // curPos now counts the characters read, including the one just processed.
      ++curPos;
      // Swaps halves: i takes the count just written, jjnewStateCnt moves to the half just read,
      // and startsAt becomes 304 minus the old base. If the write half got no states, i equals its
      // base and the scan ends. Example: the first round writes from 304; two successors give i
      // 306, jjnewStateCnt 0 and startsAt 304, so the next round reads entries 305 and 304.
      if ((i = jjnewStateCnt) == (startsAt = 304 - (jjnewStateCnt = startsAt)))
         return curPos;
      // At end of input the characters counted so far are returned and the last recorded match
      // stands.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Fixed images indexed by kind. Kinds 23 to 36, the punctuation and operators, carry their text
 * here; null entries, the word kinds among them, take their image from the input text, which keeps
 * the case as written. Entry 0 is the image of the end-of-input token.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, null, null, "\50", "\51", "\133", 
"\135", "\73", "\54", "\56", "\57", "\75", "\41\75", "\76", "\76\75", "\74", 
"\74\75", null, null, null, null, null, null, null, null, null, };
/**
 * Builds the token for jjmatchedKind, taking the image from jjstrLiteralImages or the stream and
 * the begin and end line and column from the stream. getNextToken must already have backed the
 * stream up to the end of the match so the image and end position cover only the match.
 */
protected Token jjFillToken()
{
   final Token t;
   final String curTokenImage;
   final int beginLine;
   final int endLine;
   final int beginColumn;
   final int endColumn;
   String im = jjstrLiteralImages[jjmatchedKind];
   // For kind 0 the table entry is the empty string, so the end-of-input token has an empty image.
   curTokenImage = (im == null) ? input_stream.GetImage() : im;
   beginLine = input_stream.getBeginLine();
   beginColumn = input_stream.getBeginColumn();
   endLine = input_stream.getEndLine();
   endColumn = input_stream.getEndColumn();
   t = Token.newToken(jjmatchedKind, curTokenImage);

   t.beginLine = beginLine;
   t.endLine = endLine;
   t.beginColumn = beginColumn;
   t.endColumn = endColumn;

   return t;
}

/**
 * Successor lists for jjAddStates and jjCheckNAddStates, addressed by inclusive index ranges. For
 * example jjCheckNAddStates(0, 3) adds entries 0 to 3, states 34, 35, 36 and 38, the string
 * states.
 */
static final int[] jjnextStates = {
   34, 35, 36, 38, 47, 48, 19, 51, 52, 55, 56, 13, 282, 284, 289, 
   1, 8, 15, 16, 19, 34, 35, 36, 40, 38, 47, 48, 19, 57, 
   58, 19, 163, 173, 166, 167, 169, 167, 168, 169, 174, 175, 177, 178, 
   180, 181, 169, 181, 182, 169, 256, 266, 259, 260, 262, 260, 261, 262, 
   267, 268, 270, 271, 273, 274, 262, 274, 275, 262, 285, 286, 19, 290, 
   291, 296, 297, 300, 301, 19, 292, 293, 19, 300, 301, 19, 187, 280, 
   17, 18, 21, 22, 37, 39, 41, 44, 49, 50, 53, 54, 59, 
   60, 164, 165, 171, 172, 176, 170, 257, 258, 264, 265, 269, 263, 287, 
   288, 294, 295, 298, 299, 302, 303, 
};
/**
 * Decides whether a code of 128 or above may continue the string body of state 35. Codes 128 to
 * 255 (hiByte 0) pass when their bit in jjbitVec2 is set; other codes pass when their high byte's
 * bit in jjbitVec0 is set. With these tables every code from 128 up passes.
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

/**
 * Only lexical state 0 exists; SwitchTo guards curLexState and TokenMgrError receives it.
 */
int curLexState = 0;
int defaultLexState = 0;
/**
 * Write index into jjstateSet while jjMoveNfa_0 runs.
 */
int jjnewStateCnt;
/**
 * Round number compared with jjrounds so a state enters the next-state half once per round.
 */
int jjround;
/**
 * jjmatchedPos and jjmatchedKind describe the best match of the current token: the index of its
 * last character from the token start, and its kind, where 0x7fffffff means none.
 */
int jjmatchedPos;
int jjmatchedKind;

/** Lexer state names. */
public static final String[] lexStateNames = {
   "DEFAULT",
};

/** Lex State array. */
public static final int[] jjnewLexState = {
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
};
/**
 * Bit k set means kind k is returned as a token; getNextToken tests word k >> 6 at bit k & 63.
 * Kind 45 tests 1L << 45, which is set, while bits 1 to 5 are clear, so matches of kinds 1 to 5
 * are dropped and scanning restarts.
 */
static final long[] jjtoToken = {
   0x3c7fffffffc1L, 
};
/**
 * Bits 1 to 5 (0x3e) mark the skipped kinds; getNextToken itself decides by jjtoToken.
 */
static final long[] jjtoSkip = {
   0x3eL, 
};
/**
 * No kind is marked special or as continuing into the next match.
 */
static final long[] jjtoSpecial = {
   0x0L, 
};
static final long[] jjtoMore = {
   0x0L, 
};
/**
 * Character source; BeginToken, readChar, backup and GetImage frame each token.
 */
protected SimpleCharStream input_stream;

/**
 * jjrounds[s] holds the round in which state s was last added; one slot for each of the 304
 * states.
 */
private final int[] jjrounds = new int[304];
/**
 * Current and next state sets, 304 entries each, swapped after every character.
 */
private final int[] jjstateSet = new int[2 * 304];
/**
 * Of these, only jjimageLen and lengthOfMatch are written after construction, in
 * MoreLexicalActions.
 */
private final StringBuilder jjimage = new StringBuilder();
private StringBuilder image = jjimage;
private int jjimageLen;
private int lengthOfMatch;
/**
 * Character under examination, shared by every matching step; each step that reads input
 * overwrites it.
 */
protected int curChar;
/** Constructor. */
public ExecuteQLParserTokenManager(SimpleCharStream stream){

  // Leaves jjround and jjrounds at zero, which still works because jjMoveNfa_0 raises jjround
  // before its first comparison.
  input_stream = stream;
}

/** Constructor. */
public ExecuteQLParserTokenManager(SimpleCharStream stream, int lexState){
  // ReInit runs first so the stream and counters are set even if SwitchTo then throws.
  ReInit(stream);
  SwitchTo(lexState);
}

/** Reinitialise token manager. */
public void ReInit(SimpleCharStream stream)
{


  // Clears the per-token counters and returns to the default lexical state before taking the new
  // stream.
  jjnewStateCnt = 0;
  jjmatchedPos = 0;
  curLexState = defaultLexState;
  input_stream = stream;
  ReInitRounds();
}
/**
 * Every slot gets 0x80000000 (Integer.MIN_VALUE) and jjround starts one above it, so no slot
 * matches the current round and the counter has almost the whole int range before the next reset.
 */
private void ReInitRounds()
{
  int i;
  jjround = 0x80000001;
  for (i = 304; i-- > 0;)
    jjrounds[i] = 0x80000000;
}

/** Reinitialise token manager. */
public void ReInit(SimpleCharStream stream, int lexState)

{
  // Same as the one-argument ReInit, then switches to lexState, which throws for anything but 0.
  ReInit(stream);
  SwitchTo(lexState);
}

/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
  // Any value other than 0 throws TokenMgrError and leaves curLexState unchanged.
  if (lexState >= 1 || lexState < 0)
    throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
  else
    curLexState = lexState;
}


/** Get the next Token. */
public Token getNextToken() 
{
// Produces the next token: restarts at EOFLoop after a skipped kind, returns kind 0 with an empty
// image at end of input, and throws TokenMgrError with position and text when no kind matches.
Token matchedToken;
int curPos = 0;

EOFLoop :
  for (;;)
  {
   try
   {
      // BeginToken marks the token start and returns its first character; at end of input it
      // throws, which becomes the kind 0 token below.
      curChar = input_stream.BeginToken();
   }
   catch(Exception e1)
   {
      // jjmatchedPos -1 marks a match of no characters; jjFillToken takes the stream's positions
      // as they stand.
      jjmatchedKind = 0;
      jjmatchedPos = -1;
      return jjFillToken();
   }

   try { input_stream.backup(0);
      // Characters at or below 32 whose bit is set in 0x100003600 are skipped by restarting the
      // token at the next character; a space (32) qualifies because 0x100000000 is 1L << 32. End
      // of input here loops back so BeginToken reports it.
      while ((curChar <= 32) && (0x100003600L & 1L << curChar) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // Reset the match record; the literal matcher and the NFA replace it as they accept.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   // curPos is the number of characters read, which may run past the match.
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // Returns the look-ahead to the stream: with the match ending at jjmatchedPos, curPos -
      // jjmatchedPos - 1 characters were read past it. For '<' followed by '5', curPos is 2 and
      // jjmatchedPos 0, so one character is backed up.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // Kinds not marked in jjtoToken are skipped and scanning starts again right after them.
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         return matchedToken;
      }
      else
      {
         continue EOFLoop;
      }
   }
   // No kind matched: report the position where the stream stopped and, unless at most one
   // character was read, the text read so far.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Reads one character ahead to tell end of input apart from a bad character.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      // At end of input a trailing line break moves the reported position to column 0 of the next
      // line; any other character advances the column by one.
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   // Undoes the probe read so the image covers only the characters scanned.
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // The error carries whether input ended, the lexical state, the position, the text before the
   // failing character and that character.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

/**
 * No kind has a lexical action, so this switch and those of the next two hooks only reach the
 * default branch.
 */
void SkipLexicalActions(Token matchedToken)
{
   switch(jjmatchedKind)
   {
      default :
         break;
   }
}
void MoreLexicalActions()
{
   // lengthOfMatch is jjmatchedPos + 1, the character count of the current match, and is added to
   // jjimageLen.
   jjimageLen += (lengthOfMatch = jjmatchedPos + 1);
   switch(jjmatchedKind)
   {
      default :
         break;
   }
}
void TokenLexicalActions(Token matchedToken)
{
   switch(jjmatchedKind)
   {
   default :
      break;
   }
}
/**
 * Adds state to the next-state half at most once per round, using jjrounds to remember the round
 * in which it was last added.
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
 * Adds jjnextStates[start] through jjnextStates[end] inclusive without the once-per-round check;
 * start must not exceed end, since the loop stops only when start equals end.
 */
private void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Adds two states through the once-per-round check, in the given order.
 */
private void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}

/**
 * Same inclusive range as jjAddStates, but each state passes through jjCheckNAdd.
 */
private void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}

}
