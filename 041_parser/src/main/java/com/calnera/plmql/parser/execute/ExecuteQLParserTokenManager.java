/*
 * Splits the characters of a SimpleCharStream into Token objects, one token per getNextToken call.
 * Each call first skips leading separator characters. A switch-based literal matcher
 * (jjMoveStringLiteralDfa0_0 to jjMoveStringLiteralDfa16_0) then narrows a bit set of fixed-text
 * kinds one character at a time, with letters matched in either case. When that path ends, control
 * passes to the state-set automaton jjMoveNfa_0 through jjStartNfa_0 or jjStartNfaWithStates_0.
 * Both paths write the best match so far into the shared fields jjmatchedKind and jjmatchedPos.
 * getNextToken then backs the stream up to the end of that match and builds the token with
 * jjFillToken, or throws TokenMgrError when nothing matched. All scan state lives in instance
 * fields, so calls on one instance must not overlap, and ReInit resets it for a new stream.
 */
package com.calnera.plmql.parser.execute;

/** Token Manager. */
public class ExecuteQLParserTokenManager implements ExecuteQLParserConstants
{

  /**
   * Output stream for diagnostic printing. It defaults to System.out and can be replaced through
   * setDebugStream or by direct assignment, since the field is public.
   */
  public java.io.PrintStream debugStream = System.out;
  /**
   * Stores the given stream as it is; no null check is made here.
   */
  public void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
/**
 * Hands the literal matcher's progress to the general automaton when the literal path stops early.
 * pos is the index of the last character the literal matcher consumed, and active0 is the set of
 * literal kinds still possible after it (bit k stands for kind k). The method returns the
 * automaton state to continue from, or -1 when there is none. For candidates that are still only a
 * prefix, it also records kind 46 ending at pos, so text that began like a fixed word can still
 * become a token.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   switch (pos)
   {
      // At pos 0, jjmatchedPos is not written because getNextToken has already set it to 0. The
      // groups are tested in order, and the first one that overlaps active0 decides. Example: a
      // first character that sends 0xc0400L to level 1, followed by a failing second character,
      // shares bits with 0xfdec00L but not with 0x1000L or 0x20040L. So kind 46 is recorded at
      // position 0 and state 45 carries on.
      case 0:
         if ((active0 & 0x1000L) != 0L)
         {
            jjmatchedKind = 46;
            return 30;
         }
         // Pending kinds 6 and 17 (0x20040L) go to state 187 instead of 45. At positions 0 to 5
         // this group maps to states 187, 186, 185, 184, 183 and 62 in turn. Those states continue
         // the kind-46 run and also keep the chain toward the forms that end in kinds 7 and 8
         // aligned with the text already read.
         if ((active0 & 0x20040L) != 0L)
         {
            jjmatchedKind = 46;
            return 187;
         }
         if ((active0 & 0xfdec00L) != 0L)
         {
            jjmatchedKind = 46;
            return 45;
         }
         // Bit 30 is the one-character literal completed at position 0 for character 46. It is not
         // a prefix of the kind-46 run, so no kind is recorded here; the automaton just resumes in
         // state 15, which can extend the text to kind 39.
         if ((active0 & 0x40000000L) != 0L)
            return 15;
         return -1;
      // From pos 1 on, each branch also writes jjmatchedPos, because the recorded kind-46 match
      // now ends after position 0.
      case 1:
         if ((active0 & 0x20040L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 1;
            return 186;
         }
         if ((active0 & 0xfdfc00L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 1;
            return 45;
         }
         return -1;
      case 2:
         // Groups that return a state without writing jjmatchedKind hold literals whose full text
         // ends exactly at pos. Only the automaton state is returned for them, so a following run
         // of state-45 characters can still extend the match.
         if ((active0 & 0x10000L) != 0L)
            return 45;
         if ((active0 & 0xfcfc00L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 2;
            return 45;
         }
         if ((active0 & 0x20040L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 2;
            return 185;
         }
         return -1;
      case 3:
         if ((active0 & 0xdafc00L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 3;
            return 45;
         }
         if ((active0 & 0x240000L) != 0L)
            return 45;
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 3;
            return 184;
         }
         return -1;
      case 4:
         if ((active0 & 0xc87c00L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 4;
            return 45;
         }
         if ((active0 & 0x128000L) != 0L)
            return 45;
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 4;
            return 183;
         }
         return -1;
      case 5:
         if ((active0 & 0x2000L) != 0L)
            return 45;
         // When kind 6 is still pending after six characters, control passes to state 62. A
         // character other than the one that completes kind 6 can therefore still start the longer
         // forms that end in kinds 7 and 8, or continue kind 46.
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 5;
            return 62;
         }
         if ((active0 & 0xc85c00L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 5;
            return 45;
         }
         return -1;
      case 6:
         if ((active0 & 0x885000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 6;
            return 45;
         }
         // Kinds 6, 10, 11 and 22 (0x400c40L) all complete at position 6, so here they return
         // state 45 without recording a kind.
         if ((active0 & 0x400c40L) != 0L)
            return 45;
         return -1;
      // From position 7 on, only the two longest literals remain: kinds 19 and 23 (0x880000L) up
      // to position 9. After kind 19 completes at position 10, only kind 23 remains, through
      // position 15, the last position before its final character.
      case 7:
         if ((active0 & 0x880000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 7;
            return 45;
         }
         if ((active0 & 0x5000L) != 0L)
            return 45;
         return -1;
      case 8:
         if ((active0 & 0x880000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 8;
            return 45;
         }
         return -1;
      case 9:
         if ((active0 & 0x880000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 9;
            return 45;
         }
         return -1;
      case 10:
         if ((active0 & 0x800000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 10;
            return 45;
         }
         if ((active0 & 0x80000L) != 0L)
            return 45;
         return -1;
      case 11:
         if ((active0 & 0x800000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 11;
            return 45;
         }
         return -1;
      case 12:
         if ((active0 & 0x800000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 12;
            return 45;
         }
         return -1;
      case 13:
         if ((active0 & 0x800000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 13;
            return 45;
         }
         return -1;
      case 14:
         if ((active0 & 0x800000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 14;
            return 45;
         }
         return -1;
      case 15:
         if ((active0 & 0x800000L) != 0L)
         {
            jjmatchedKind = 46;
            jjmatchedPos = 15;
            return 45;
         }
         return -1;
      // Beyond position 15 no partial literal is left, so -1 makes the caller run the automaton
      // with no starting state.
      default :
         return -1;
   }
}
/**
 * Turns a literal-matcher position into an automaton run. The state returned for pos seeds the
 * set, and scanning resumes at pos + 1, the index of curChar, which the caller has read but not
 * matched. With state -1 the run adds nothing, returns pos + 2 and leaves whatever match was
 * recorded earlier.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Records kind as matched, ending at pos, and returns pos + 1 as the count of characters consumed
 * without reading more. Example: character 40 at position 0 gives kind 24 and returns 1, so in
 * getNextToken 0 + 1 < 1 is false and nothing is backed up.
 */
private final int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Records a completed literal of the given kind at pos, then reads one more character and runs the
 * automaton from state at pos + 1. A longer run can therefore replace the literal, because the
 * automaton overwrites jjmatchedKind only when it accepts at a later position. Example: kind 16
 * completing at position 2 hands state 45 the character at position 3; if state 45 accepts it,
 * kind 46 ending at position 3 replaces kind 16. At end of input the literal stands and pos + 1 is
 * returned.
 */
private final int jjStartNfaWithStates_0(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_0(state, pos + 1);
}
/**
 * First step of every scan, dispatching on the character that starts the token. One-character
 * literals finish at once. Characters 33, 60 and 62 look ahead for 61, and letters that begin
 * fixed words start a candidate set for level 1. Upper- and lower-case codes share a case, so the
 * fixed words match in either case. Any other character starts the automaton in state 10.
 */
private final int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // Character 33 records no kind of its own. Unless the next character is 61 (giving kind 33),
      // jjmatchedKind stays unset on this path and getNextToken reports a lexical error.
      case 33:
         return jjMoveStringLiteralDfa1_0(0x200000000L);
      case 40:
         return jjStopAtPos(0, 24);
      case 41:
         return jjStopAtPos(0, 25);
      case 44:
         return jjStopAtPos(0, 29);
      // Character 46 records kind 30 at position 0 and lets state 15 try the next character. If
      // state 15 accepts it, kind 39 at position 1 replaces kind 30.
      case 46:
         return jjStartNfaWithStates_0(0, 30, 15);
      case 47:
         return jjStopAtPos(0, 31);
      case 59:
         return jjStopAtPos(0, 28);
      // Characters 60 and 62 record their one-character kinds (36 and 34) before looking ahead, so
      // that record survives when the next character is not 61. Example: for 60 followed by a
      // letter, level 1 breaks out of its switch and the stop function returns -1. jjMoveNfa_0(-1,
      // 1) then returns 2, and getNextToken backs up one character, leaving a kind-36 token.
      case 60:
         jjmatchedKind = 36;
         return jjMoveStringLiteralDfa1_0(0x2000000000L);
      case 61:
         return jjStopAtPos(0, 32);
      case 62:
         jjmatchedKind = 34;
         return jjMoveStringLiteralDfa1_0(0x800000000L);
      // Each letter pair selects, as a bit set, the literal kinds that start with that letter. For
      // example, 0xc0400L holds kinds 10, 18 and 19, which are completed later by
      // jjMoveStringLiteralDfa6_0, jjMoveStringLiteralDfa3_0 and jjMoveStringLiteralDfa10_0.
      case 67:
      case 99:
         return jjMoveStringLiteralDfa1_0(0xc0400L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa1_0(0x400000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa1_0(0x12800L);
      case 70:
      case 102:
         return jjMoveStringLiteralDfa1_0(0x1000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa1_0(0x200000L);
      case 77:
      case 109:
         return jjMoveStringLiteralDfa1_0(0x100000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa1_0(0x4000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_0(0x800000L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa1_0(0x20040L);
      case 81:
      case 113:
         return jjMoveStringLiteralDfa1_0(0x8000L);
      case 91:
         return jjStopAtPos(0, 26);
      case 93:
         return jjStopAtPos(0, 27);
      // Every character without a case here starts the automaton in state 10, with curChar at
      // position 0.
      default :
         return jjMoveNfa_0(10, 0);
   }
}
/**
 * Second literal level. It reads the character at position 1 and then either completes a
 * two-character operator, narrows the candidate set for level 2, or falls back to the automaton
 * with the candidates that were alive after position 0.
 */
private final int jjMoveStringLiteralDfa1_0(long active0)
{
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      // At end of input the stop function is called only for its side effect of recording any
      // kind-46 match over the single character read; its returned state is discarded. Returning 1
      // tells getNextToken that one character was consumed.
      jjStopStringLiteralDfa_0(0, active0);
      return 1;
   }
   switch(curChar)
   {
      // Character 61 completes whichever two-character form is pending, chosen by the single bit
      // that the first character set. With none of those bits live, it falls to the automaton
      // fallback below.
      case 61:
         if ((active0 & 0x200000000L) != 0L)
            return jjStopAtPos(1, 33);
         else if ((active0 & 0x800000000L) != 0L)
            return jjStopAtPos(1, 35);
         else if ((active0 & 0x2000000000L) != 0L)
            return jjStopAtPos(1, 37);
         break;
      // Each branch passes its narrowing mask as the second argument. The callee intersects that
      // mask with the live set before reading, so a letter that continues no live candidate is
      // filtered there rather than here.
      case 65:
      case 97:
         return jjMoveStringLiteralDfa2_0(active0, 0x404000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 0x100000L);
      case 75:
      case 107:
         return jjMoveStringLiteralDfa2_0(active0, 0x10000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa2_0(active0, 0x20040L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0xc0400L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x809000L);
      case 88:
      case 120:
         return jjMoveStringLiteralDfa2_0(active0, 0x2800L);
      default :
         break;
   }
   // No case continued a candidate, so the automaton resumes at position 1 from the candidates
   // alive after position 0.
   return jjStartNfa_0(0, active0);
}
/**
 * Levels 2 to 16 share one pattern. Each intersects the proposed continuation set with the live
 * set, falls back to the automaton if nothing is left, and otherwise reads the next character and
 * branches on it. Example: if level 1 passed 0x404000L but only kind 22 (0x400000L) was live, the
 * intersection is 0x400000L and scanning continues. With neither kind live the intersection is
 * zero and jjStartNfa_0(0, old0) resumes at position 1.
 */
private final int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   // The fallback uses old0 because active0 is zero at that point and would lose the candidates
   // the automaton must continue from.
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      // At end of input, any partial match over positions 0 and 1 is recorded, and 2 is returned
      // as the count read.
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 68:
      case 100:
         return jjMoveStringLiteralDfa3_0(active0, 0x40000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa3_0(active0, 0x8800L);
      case 76:
      case 108:
         // A fixed word completes only while its bit is still live. Here kind 16 ends at position
         // 2, and state 45 then tries the character at position 3.
         if ((active0 & 0x10000L) != 0L)
            return jjStartNfaWithStates_0(2, 16, 45);
         break;
      case 77:
      case 109:
         return jjMoveStringLiteralDfa3_0(active0, 0x20440L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa3_0(active0, 0x81000L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa3_0(active0, 0x2000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa3_0(active0, 0x100000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 0xe00000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa3_0(active0, 0x4000L);
      default :
         break;
   }
   return jjStartNfa_0(1, active0);
}
/**
 * Fourth character (position 3). Kinds 18 and 21 can complete here; the other candidates narrow
 * toward level 4.
 */
private final int jjMoveStringLiteralDfa3_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa4_0(active0, 0x402000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa4_0(active0, 0x81800L);
      case 69:
      case 101:
         // Without bit 18 live, this character breaks out to the fallback below, which resumes the
         // automaton from the candidates alive after position 2.
         if ((active0 & 0x40000L) != 0L)
            return jjStartNfaWithStates_0(3, 18, 45);
         break;
      case 71:
      case 103:
         return jjMoveStringLiteralDfa4_0(active0, 0x100000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 0x4040L);
      case 79:
      case 111:
         if ((active0 & 0x200000L) != 0L)
            return jjStartNfaWithStates_0(3, 21, 45);
         break;
      case 80:
      case 112:
         return jjMoveStringLiteralDfa4_0(active0, 0x800400L);
      case 81:
      case 113:
         return jjMoveStringLiteralDfa4_0(active0, 0x20000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000L);
      default :
         break;
   }
   return jjStartNfa_0(2, active0);
}
/**
 * Fifth character (position 4). Kinds 20, 17 and 15 complete here, each only if its bit survived;
 * the rest continue.
 */
private final int jjMoveStringLiteralDfa4_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa5_0(active0, 0x80000L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa5_0(active0, 0x40L);
      case 69:
      case 101:
         if ((active0 & 0x100000L) != 0L)
            return jjStartNfaWithStates_0(4, 20, 45);
         break;
      case 71:
      case 103:
         return jjMoveStringLiteralDfa5_0(active0, 0x4000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa5_0(active0, 0x400L);
      case 76:
      case 108:
         if ((active0 & 0x20000L) != 0L)
            return jjStartNfaWithStates_0(4, 17, 45);
         break;
      case 78:
      case 110:
         return jjMoveStringLiteralDfa5_0(active0, 0x2000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa5_0(active0, 0x400000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x1000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa5_0(active0, 0x800800L);
      case 89:
      case 121:
         if ((active0 & 0x8000L) != 0L)
            return jjStartNfaWithStates_0(4, 15, 45);
         break;
      default :
         break;
   }
   return jjStartNfa_0(3, active0);
}
/**
 * Sixth character (position 5). Kind 13 completes here; the other candidates go on to level 6.
 */
private final int jjMoveStringLiteralDfa5_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa6_0(active0, 0x4000L);
      case 68:
      case 100:
         if ((active0 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(5, 13, 45);
         break;
      case 69:
      case 101:
         return jjMoveStringLiteralDfa6_0(active0, 0x400000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa6_0(active0, 0x1000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa6_0(active0, 0x400L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa6_0(active0, 0x880800L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa6_0(active0, 0x40L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0);
}
/**
 * Seventh character (position 6). Kinds 10 and 11 both complete on character 69 and are told apart
 * by which bit is live, tested in order. If neither is live, the same character continues kind 19
 * toward level 7. Character 49 completes kind 6 only when bit 6 is live, and 95 continues only
 * kind 23.
 */
private final int jjMoveStringLiteralDfa6_0(long old0, long active0)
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
      case 69:
      case 101:
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(6, 10, 45);
         else if ((active0 & 0x800L) != 0L)
            return jjStartNfaWithStates_0(6, 11, 45);
         return jjMoveStringLiteralDfa7_0(active0, 0x80000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa7_0(active0, 0x1000L);
      case 84:
      case 116:
         // Character 84 completes kind 22 if it is live; otherwise the same character continues
         // kind 14.
         if ((active0 & 0x400000L) != 0L)
            return jjStartNfaWithStates_0(6, 22, 45);
         return jjMoveStringLiteralDfa7_0(active0, 0x4000L);
      case 49:
         if ((active0 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(6, 6, 45);
         break;
      case 95:
         return jjMoveStringLiteralDfa7_0(active0, 0x800000L);
      default :
         break;
   }
   return jjStartNfa_0(5, active0);
}
/**
 * Eighth character (position 7). Character 69 completes kind 14, 78 completes kind 12 or else
 * continues kind 19, and 68 continues kind 23.
 */
private final int jjMoveStringLiteralDfa7_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa8_0(active0, 0x800000L);
      case 69:
      case 101:
         if ((active0 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(7, 14, 45);
         break;
      case 78:
      case 110:
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(7, 12, 45);
         return jjMoveStringLiteralDfa8_0(active0, 0x80000L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0);
}
/**
 * From here only kinds 19 and 23 (0x880000L) can be live, and levels 8 and 9 each accept one
 * letter, in either case, for both.
 */
private final int jjMoveStringLiteralDfa8_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa9_0(active0, 0x880000L);
      default :
         break;
   }
   return jjStartNfa_0(7, active0);
}
private final int jjMoveStringLiteralDfa9_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa10_0(active0, 0x880000L);
      default :
         break;
   }
   return jjStartNfa_0(8, active0);
}
/**
 * Eleventh character (position 10). Character 69 completes kind 19, while kind 23 continues on 65
 * or 97. From level 11 on, only kind 23 remains.
 */
private final int jjMoveStringLiteralDfa10_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa11_0(active0, 0x800000L);
      case 69:
      case 101:
         if ((active0 & 0x80000L) != 0L)
            return jjStartNfaWithStates_0(10, 19, 45);
         break;
      default :
         break;
   }
   return jjStartNfa_0(9, active0);
}
/**
 * Levels 11 to 16 each test one letter pair for kind 23 alone. A mismatch at any of them falls
 * back to the state the stop function gives for the previous position. That is state 45, with kind
 * 46 recorded there, so the text read so far still forms a token that state 45 may lengthen.
 */
private final int jjMoveStringLiteralDfa11_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa12_0(active0, 0x800000L);
      default :
         break;
   }
   return jjStartNfa_0(10, active0);
}
private final int jjMoveStringLiteralDfa12_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa13_0(active0, 0x800000L);
      default :
         break;
   }
   return jjStartNfa_0(11, active0);
}
private final int jjMoveStringLiteralDfa13_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa14_0(active0, 0x800000L);
      default :
         break;
   }
   return jjStartNfa_0(12, active0);
}
private final int jjMoveStringLiteralDfa14_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa15_0(active0, 0x800000L);
      default :
         break;
   }
   return jjStartNfa_0(13, active0);
}
private final int jjMoveStringLiteralDfa15_0(long old0, long active0)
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
         return jjMoveStringLiteralDfa16_0(active0, 0x800000L);
      default :
         break;
   }
   return jjStartNfa_0(14, active0);
}
/**
 * Last literal level. The seventeenth character completes kind 23, the longest fixed word, at
 * position 16; any other character falls back with the candidates alive after position 15.
 */
private final int jjMoveStringLiteralDfa16_0(long old0, long active0)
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
         if ((active0 & 0x800000L) != 0L)
            return jjStartNfaWithStates_0(16, 23, 45);
         break;
      default :
         break;
   }
   return jjStartNfa_0(15, active0);
}
/**
 * Adds state to the next step's set unless it was already added in this step. jjrounds[state]
 * holds the step in which the state was last added, so comparing it with jjround keeps checked
 * additions free of duplicates.
 */
private final void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Appends jjnextStates[start] through jjnextStates[end], both inclusive, without the duplicate
 * check or stamping. The do-while adds one entry when start equals end. Example: jjAddStates(7,
 * 10) appends states 13, 282, 284 and 289.
 */
private final void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Checked addition of two explicit states, used where a state re-adds itself together with its
 * exit, as in jjCheckNAddTwoStates(18, 19).
 */
private final void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}
/**
 * Checked addition of an inclusive range of jjnextStates. Example: jjCheckNAddStates(0, 6) adds
 * states 47, 48, 19, 51, 52, 55 and 56.
 */
private final void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}
/**
 * Checked addition of the two consecutive entries jjnextStates[start] and jjnextStates[start + 1].
 */
private final void jjCheckNAddStates(int start)
{
   jjCheckNAdd(jjnextStates[start]);
   jjCheckNAdd(jjnextStates[start + 1]);
}
/**
 * Bit tables read by jjCanMove_0 for characters of code 128 and above. Each array holds four
 * 64-bit words, 256 bits in all, chosen by an index shifted right 6 and tested with a one-bit
 * mask.
 */
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Indexed through the low byte when the high byte is 0, while jjbitVec0 is indexed by the high
 * byte itself.
 */
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the state-set automaton from startState, with curChar at position curPos, reading
 * characters until no state survives or input ends. Each step tests every current state against
 * curChar, collects successors for the next step, and keeps the lowest kind number accepted in
 * that step. Each step that accepts something overwrites jjmatchedKind and jjmatchedPos, so the
 * longest match wins, and at equal length the lower kind. The return value is one past the last
 * position examined.
 */
private final int jjMoveNfa_0(int startState, int curPos)
{
   int startsAt = 0;
   // jjstateSet is used as two halves of 304 entries: one half holds the current step's states
   // while successors go into the other. Starting jjnewStateCnt at 304 puts the first successors
   // in the upper half, while startState sits alone at index 0 (i = 1, startsAt = 0).
   jjnewStateCnt = 304;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no kind has been accepted yet in this step. Every real kind is smaller, so
   // each test of the form kind > k keeps the smallest.
   int kind = 0x7fffffff;
   for (;;)
   {
      // Each step bumps the value that jjCheckNAdd compares against. When it would reach
      // 0x7fffffff, ReInitRounds restarts it at 0x80000001 and sets every stamp to 0x80000000, so
      // no old stamp can equal a later round.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Characters below 64 are tested with the one-bit mask l = 1L << curChar against each
      // state's 64-bit character set for this range.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            // States are taken from index i - 1 down to startsAt in the current half, while
            // successors are pushed at jjnewStateCnt in the other half.
            switch(jjstateSet[--i])
            {
               // State 1 loops on character 32. Each space re-adds states 1 and 8 (jjnextStates 15
               // and 16), so one or more spaces separate the first three characters of this form
               // from the chain 8 down to 2 that ends in kind 9.
               case 1:
                  if (curChar == 32)
                     jjAddStates(15, 16);
                  break;
               // State 10 starts the automaton for characters the literal matcher does not take.
               // The if-else chain picks at most one branch: the number states (jjnextStates 0 to
               // 6), the four states after character 45 (13, 282, 284, 289), the states 34, 35, 36
               // and 38 opened by character 39, or state 15 after character 46. The independent
               // tests below open the kind-46 and kind-38 paths alongside.
               case 10:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 6);
                  else if (curChar == 45)
                     jjAddStates(7, 10);
                  else if (curChar == 39)
                     jjCheckNAddStates(11, 14);
                  else if (curChar == 46)
                     jjCheckNAdd(15);
                  // A character that passes this set also starts the kind-46 run in state 45. If
                  // the kind-38 test below also passes, kind ends at 38 for this step, since the
                  // smaller kind is kept regardless of order.
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 46)
                        kind = 46;
                     jjCheckNAdd(45);
                  }
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 38)
                        kind = 38;
                     jjCheckNAdd(12);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 38)
                        kind = 38;
                  }
                  break;
               // Same test as state 10's kind-38 branch. It enters state 12, which repeats on its
               // own set, so each later accepted character extends kind 38 by one position.
               case 11:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAdd(12);
                  break;
               case 12:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 38)
                        kind = 38;
                     jjCheckNAdd(12);
                  }
                  break;
               // Reached after character 45 from state 10 (jjnextStates 7). A following 48 gives
               // kind 38 and adds no successor.
               case 13:
                  if (curChar == 48 && kind > 38)
                     kind = 38;
                  break;
               // Character 46 enters state 15, the same entry that state 10 uses for 46.
               case 14:
                  if (curChar == 46)
                     jjCheckNAdd(15);
                  break;
               // Each accepted character after the 46 yields kind 39 and re-adds states 15, 16 and
               // 19 (jjnextStates 17 to 19). State 15 keeps the run going, 16 can open the part
               // through 17 and 18, and 19 can end it on one more character with kind 39.
               case 15:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 39)
                        kind = 39;
                     jjCheckNAddStates(17, 19);
                  }
                  break;
               // State 17 takes at most one character from its small set, and state 18 then needs
               // at least one character of its own set. State 18 repeats itself and keeps state 19
               // available, accepting kind 39 at each step.
               case 17:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(18);
                  break;
               case 18:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 39)
                        kind = 39;
                     jjCheckNAddTwoStates(18, 19);
                  }
                  break;
               // State 20 is entered from state 10 or 23 after one character of their set and
               // requires character 39. State 21 then repeats over its sets (this one and the one
               // in the 64-127 branch), and state 22 closes on 39 with kind 43.
               case 20:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 21:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 22:
                  if (curChar == 39 && kind > 43)
                     kind = 43;
                  break;
               // State 30 holds a run that may still become kind 44; for characters below 64 it
               // only continues kind 46 through state 45.
               case 30:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 46)
                        kind = 46;
                     jjCheckNAdd(45);
                  }
                  break;
               case 32:
                  if (curChar == 39)
                     jjCheckNAddStates(11, 14);
                  break;
               case 33:
                  if (curChar == 39)
                     jjCheckNAddStates(11, 14);
                  break;
               // State 34 on character 39 pushes 33, which on another 39 re-enters 34, 35, 36 and
               // 38. Two 39s in a row therefore continue the form. State 38 also accepts the first
               // 39 as kind 45, and the longest-match rule decides between the two.
               case 34:
                  if (curChar == 39)
                     jjstateSet[jjnewStateCnt++] = 33;
                  break;
               // State 35 is the body of the form opened by character 39. It accepts characters
               // below 64 in this wide set, every character from 64 to 127 (its case there has no
               // test), and codes 128 and up that jjCanMove_0 allows, each time re-adding 34, 35,
               // 36 and 38.
               case 35:
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddStates(11, 14);
                  break;
               // States 37 and 39 to 44 handle what follows a 92 seen by state 36. One character
               // from state 37's sets returns to the body. Up to three characters through states
               // 39, 40, or 41 then 42 then 40, also return. Character 13 followed by 10 (states
               // 44 and 43) returns as well.
               case 37:
                  if ((0x400002400L & l) != 0L)
                     jjCheckNAddStates(11, 14);
                  break;
               // Character 39 closes the form with kind 45 at this position.
               case 38:
                  if (curChar == 39 && kind > 45)
                     kind = 45;
                  break;
               case 39:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(20, 24);
                  break;
               case 40:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(11, 14);
                  break;
               case 41:
                  if ((0xf000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 42;
                  break;
               case 42:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAdd(40);
                  break;
               case 43:
                  if (curChar == 10)
                     jjCheckNAddStates(11, 14);
                  break;
               case 44:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               // State 45 is the kind-46 run. Each character in its sets, here and in the 64-127
               // branch, re-adds 45, so the run grows one character per step until a character
               // outside both sets ends it. State 184 shares this test for characters below 64,
               // but its 64-127 case differs.
               case 45:
               case 184:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(45);
                  break;
               // Repeats state 10's number entry (jjnextStates 0 to 6) without also opening the
               // kind-38 and kind-46 paths.
               case 46:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 6);
                  break;
               // Three number paths run in parallel from state 10's entry. Path 47 repeats and can
               // end through 19, or go on through 48, 49 and 50, which accept no kind until 19
               // takes its character. Path 51 repeats into 52, 53 and 54, each state-54 character
               // giving kind 39. Path 55 repeats until character 46, after which 56, 57 and 58 to
               // 60 give kind 39 per accepted character.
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
                  if (kind > 39)
                     kind = 39;
                  jjCheckNAddTwoStates(54, 19);
                  break;
               case 55:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(55, 56);
                  break;
               // The 46 that ends state 55's run is itself an accepting position for kind 39, so
               // text that stops right after it still matches.
               case 56:
                  if (curChar != 46)
                     break;
                  if (kind > 39)
                     kind = 39;
                  jjCheckNAddStates(28, 30);
                  break;
               case 57:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 39)
                     kind = 39;
                  jjCheckNAddStates(28, 30);
                  break;
               case 59:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(60);
                  break;
               case 60:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 39)
                     kind = 39;
                  jjCheckNAddTwoStates(60, 19);
                  break;
               // State 62 is reached after six characters of the path begun at state 187, either
               // from the stop function at position 5 or from state 183. It continues kind 46 and
               // branches on 48 into 189, or on 50 into 63, which open the fixed-length forms
               // ending in kinds 8 and 7.
               case 62:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 46)
                        kind = 46;
                     jjCheckNAdd(45);
                  }
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 189;
                  else if (curChar == 50)
                     jjstateSet[jjnewStateCnt++] = 63;
                  break;
               // The kind-7 form requires character 40 before its first field.
               case 63:
                  if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 64;
                  break;
               // States 64 to 95 form a straight chain with no loops and no kind. Each takes
               // exactly one character from its set below 64, or from its set in the 64-127
               // branch, and pushes the next state. The first field is therefore exactly 32
               // characters before state 96.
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
               // Character 44 separates the first field from the second. States 97 to 128 repeat
               // the 32-character chain, state 129 needs another 44, and states 130 to 161 take a
               // third 32-character field.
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
               // After the third field and a 44, two alternatives start together: 163, which opens
               // with character 34, and 173, which does not. Both end at state 172.
               case 162:
                  if (curChar == 44)
                     jjAddStates(31, 32);
                  break;
               // States 163, 164 and 165 take a 34, a run and a 47. State 166 takes a run that may
               // continue through 167 (a 32, then a run in 168) before 169 takes the closing 34.
               // State 170 then needs 44, 171 takes a run, and 172 ends on 41 with kind 7.
               case 163:
                  if (curChar == 34)
                     jjCheckNAdd(164);
                  break;
               case 164:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(164, 165);
                  break;
               case 165:
                  if (curChar == 47)
                     jjCheckNAdd(166);
                  break;
               case 166:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(33, 35);
                  break;
               case 167:
                  if (curChar == 32)
                     jjCheckNAdd(168);
                  break;
               case 168:
                  if ((0x3ff000000000000L & l) != 0L)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(171, 172);
                  break;
               case 172:
                  if (curChar == 41 && kind > 7)
                     kind = 7;
                  break;
               // The second alternative. State 173 starts a run that reaches 47 either through 174
               // and 175, then 176, which can go straight to 170 without any 34, or through 177
               // and 178, followed by 34 at 179, state 180's run with 32-separated parts through
               // 181 and 182, and the closing 34 at 169.
               case 173:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(39, 42);
                  break;
               case 174:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(174, 175);
                  break;
               case 175:
                  if (curChar == 47)
                     jjCheckNAdd(176);
                  break;
               case 176:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(176, 170);
                  break;
               case 177:
                  if ((0x3ff000000000000L & l) != 0L)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(43, 45);
                  break;
               case 181:
                  if (curChar == 32)
                     jjCheckNAdd(182);
                  break;
               case 182:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(46, 48);
                  break;
               // Below 64, states 183 to 187 only continue the kind-46 run. Their chain toward
               // states 62 and 188 advances only on characters in their 64-127 sets.
               case 183:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(45);
                  break;
               case 185:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(45);
                  break;
               case 186:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(45);
                  break;
               case 187:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(45);
                  break;
               // State 188 is a second entry to the kind-8 form: it needs 48, then 189 needs 40.
               // It is reached from 183 or 276 and, unlike state 62, neither continues kind 46 nor
               // offers the 50 branch.
               case 188:
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 189;
                  break;
               case 189:
                  if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 190;
                  break;
               // States 190 to 221 are the first 32-character field of the kind-8 form; state 222
               // then needs 44.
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
               // States 223 to 254 are the second 32-character field. State 255 needs 44 and then,
               // like 162, starts two alternatives (256 and 266) that end at 265.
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
               case 255:
                  if (curChar == 44)
                     jjAddStates(49, 50);
                  break;
               // States 256 to 275 mirror 163 to 182 step for step, with 262 and 263 taking the
               // roles of 169 and 170 and 265 the role of 172.
               case 256:
                  if (curChar == 34)
                     jjCheckNAdd(257);
                  break;
               case 257:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(257, 258);
                  break;
               case 258:
                  if (curChar == 47)
                     jjCheckNAdd(259);
                  break;
               case 259:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(51, 53);
                  break;
               case 260:
                  if (curChar == 32)
                     jjCheckNAdd(261);
                  break;
               case 261:
                  if ((0x3ff000000000000L & l) != 0L)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(264, 265);
                  break;
               // Character 41 closes the kind-8 form at this position.
               case 265:
                  if (curChar == 41 && kind > 8)
                     kind = 8;
                  break;
               case 266:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(57, 60);
                  break;
               case 267:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(267, 268);
                  break;
               case 268:
                  if (curChar == 47)
                     jjCheckNAdd(269);
                  break;
               case 269:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(269, 263);
                  break;
               case 270:
                  if ((0x3ff000000000000L & l) != 0L)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(61, 63);
                  break;
               case 274:
                  if (curChar == 32)
                     jjCheckNAdd(275);
                  break;
               case 275:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(64, 66);
                  break;
               // Repeats state 10's branch for character 45, adding 13, 282, 284 and 289.
               case 281:
                  if (curChar == 45)
                     jjAddStates(7, 10);
                  break;
               // After a 45, state 282 takes one character of state 11's set and 283 repeats a
               // wider set. Each step gives kind 38, so the run after the 45 mirrors the one
               // through states 11 and 12.
               case 282:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAdd(283);
                  break;
               case 283:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 38)
                     kind = 38;
                  jjCheckNAdd(283);
                  break;
               // State 284 needs 46 right after the 45. State 285 then repeats with kind 39 per
               // character and re-adds 285, 286 and 19 (jjnextStates 67 to 69), while 286 to 288
               // open the optional part as 16 to 18 do.
               case 284:
                  if (curChar == 46)
                     jjCheckNAdd(285);
                  break;
               case 285:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 39)
                     kind = 39;
                  jjCheckNAddStates(67, 69);
                  break;
               case 287:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(288);
                  break;
               case 288:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 39)
                     kind = 39;
                  jjCheckNAddTwoStates(288, 19);
                  break;
               // State 289 mirrors state 10's number entry after a 45. It adds 290, 291, 296, 297,
               // 300, 301 and 19, which follow the same three paths as 55 to 60, 51 to 54 and 47
               // to 50.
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
                  if (kind > 39)
                     kind = 39;
                  jjCheckNAddStates(77, 79);
                  break;
               case 292:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 39)
                     kind = 39;
                  jjCheckNAddStates(77, 79);
                  break;
               case 294:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(295);
                  break;
               case 295:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 39)
                     kind = 39;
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
                  if (kind > 39)
                     kind = 39;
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
         // Characters 64 to 127 use l = 1L << (curChar & 077), that is, the code minus 64, so each
         // state's mask in this branch is a second 64-bit set. A state that accepts characters in
         // both ranges has one case in each branch.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Chain 9, 0, 1, then 8 down to 2 matches one fixed form. It is entered from state
               // 10: three characters (state 10's, then 9's and 0's), one or more spaces at state
               // 1, then seven characters through states 8 to 2, with state 2 giving kind 9.
               case 0:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 1;
                  break;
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
               // For codes 64 to 127, state 10 starts the kind-46 run on its letter set. Through
               // the else-if chain it opens at most one fixed form: 187 and 280 (jjnextStates 83
               // and 84), state 30, state 26, state 20, or state 9.
               case 10:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 46)
                        kind = 46;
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
               case 16:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(85, 86);
                  break;
               // State 19 accepts one character from its set as the last of a kind-39 run and adds
               // no successor.
               case 19:
                  if ((0x5000000050L & l) != 0L && kind > 39)
                     kind = 39;
                  break;
               // State 21's 64-127 set also keeps the run going. As in the lower branch it re-adds
               // 21 and 22 (jjnextStates 87 and 88), here without the duplicate check.
               case 21:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(87, 88);
                  break;
               case 23:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               // Two routes end at state 24, which gives kind 44 on one more character. One goes
               // from state 10 to 26 to 25, and the other from 30 to 29 to 28, so the matched text
               // is four or five characters long including the first.
               case 24:
                  if ((0x2000000020L & l) != 0L && kind > 44)
                     kind = 44;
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
               // Besides continuing kind 46, state 30 steps into 29 on a character of its second
               // set. Kind 46 stays alive alongside, so the two compete by length, and at equal
               // length kind 44 wins as the lower number.
               case 30:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 46)
                        kind = 46;
                     jjCheckNAdd(45);
                  }
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 31:
                  if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               // With no test, every character from 64 to 127 continues the body of the form
               // opened by character 39.
               case 35:
                  jjCheckNAddStates(11, 14);
                  break;
               // Character 92 leads to states 37, 39, 41 and 44 (jjnextStates 89 to 92), one of
               // which must accept the following character for the form to continue.
               case 36:
                  if (curChar == 92)
                     jjAddStates(89, 92);
                  break;
               case 37:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(11, 14);
                  break;
               // For these characters state 62 continues kind 46 exactly like state 45. Characters
               // 48 and 50, on which 62 also branches, are below 64 and are handled in the other
               // branch.
               case 45:
               case 62:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(45);
                  break;
               // States 48, 52 and 58 open the optional parts of the three number paths, each
               // adding its two follow-on states.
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
               // Re-adds 187 and 280, as state 10 does for the same set.
               case 61:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(83, 84);
                  break;
               // The 64-127 half of the first fixed-length field. Each field character may come
               // from either branch, with the same successor.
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
               // The run states inside the kind-7 form accept their 64-127 sets with the same
               // successors as in the lower branch. States 164, 171 and 176 use the unchecked
               // jjAddStates with jjnextStates pairs 99-100, 101-102 and 103-104.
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
               // On a character in its second set, state 183 pushes both 188 and 62 from the same
               // test. The next character is then tried against both entries to the kind-8 form
               // and, through 62, against the kind-7 form as well.
               case 183:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 46)
                        kind = 46;
                     jjCheckNAdd(45);
                  }
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 188;
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 62;
                  break;
               // States 187 down to 184 each push the next state of two chains on one character of
               // their set: 186 to 183, and 279 to 276. The two chains meet again at state 188.
               case 184:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 46)
                        kind = 46;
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
                     if (kind > 46)
                        kind = 46;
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
                     if (kind > 46)
                        kind = 46;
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
                     if (kind > 46)
                        kind = 46;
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
               // States 276 to 280 form the letter-only chain toward 188. It is entered at 280 by
               // state 10 or 61, and at 279 by state 187. Unlike 183 to 187, these states do not
               // continue kind 46.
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
               // States 286, 293, 297 and 301 open the optional parts of the paths after character
               // 45, mirroring states 16, 58, 52 and 48.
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
         // Codes of 128 and up are split into bytes: i1 and l1 pick a word and bit of jjbitVec0
         // from the high byte, and i2 and l2 pick a word and bit of jjbitVec2 from the low byte.
         // Example: for code 0x3B1 the high byte is 3, so i1 = 0 and l1 = 1L << 3. The low byte
         // 0xB1 is 177, so i2 = 2 and l2 = 1L << 49.
         int hiByte = (int)(curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Only the body state 35 can consume these characters. It re-adds 34, 35, 36 and 38
               // without the duplicate check.
               case 35:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(11, 14);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // Publishes this step's smallest accepted kind as the best match so far, ending at curPos,
      // and clears kind for the next step. A step that accepts nothing leaves the earlier record,
      // which keeps the longest match.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps the halves of jjstateSet. jjnewStateCnt goes back to the old startsAt, the end of
      // the half just filled becomes the new i, and startsAt becomes 304 minus its old value.
      // Example: after the first step startsAt moves from 0 to 304 and i becomes the fill level
      // above 304. If nothing was pushed, i equals 304 and the method returns.
      if ((i = jjnewStateCnt) == (startsAt = 304 - (jjnewStateCnt = startsAt)))
         return curPos;
      // At end of input the position one past the last examined character is returned, and the
      // match recorded so far stands.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Flattened successor lists, indexed by the range arguments of jjAddStates and jjCheckNAddStates.
 * For example, entries 0 to 6 are the seven states opened when state 10 accepts a character of its
 * number set.
 */
static final int[] jjnextStates = {
   47, 48, 19, 51, 52, 55, 56, 13, 282, 284, 289, 34, 35, 36, 38, 1, 
   8, 15, 16, 19, 34, 35, 36, 40, 38, 47, 48, 19, 57, 58, 19, 163, 
   173, 166, 167, 169, 167, 168, 169, 174, 175, 177, 178, 180, 181, 169, 181, 182, 
   169, 256, 266, 259, 260, 262, 260, 261, 262, 267, 268, 270, 271, 273, 274, 262, 
   274, 275, 262, 285, 286, 19, 290, 291, 296, 297, 300, 301, 19, 292, 293, 19, 
   300, 301, 19, 187, 280, 17, 18, 21, 22, 37, 39, 41, 44, 49, 50, 53, 
   54, 59, 60, 164, 165, 171, 172, 176, 170, 257, 258, 264, 265, 269, 263, 287, 
   288, 294, 295, 298, 299, 302, 303, 
};
/**
 * Decides whether state 35 may take a character of code 128 or more. When the high byte is 0
 * (codes 128 to 255), the low-byte bit in jjbitVec2 decides. Otherwise only the high-byte bit in
 * jjbitVec0 counts, so all characters sharing a high byte are treated alike.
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
 * Fixed text per kind, used by jjFillToken in place of reading the image from the stream. A null
 * entry means the text comes from input_stream, which keeps the case-insensitive words as typed.
 * Entries 24 to 37 are octal escapes and line up with the kinds completed at once by
 * jjMoveStringLiteralDfa0_0 and jjMoveStringLiteralDfa1_0.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, null, "\50", "\51", "\133", "\135", 
"\73", "\54", "\56", "\57", "\75", "\41\75", "\76", "\76\75", "\74", "\74\75", null, 
null, null, null, null, null, null, null, null, };
/**
 * Only one lexical state exists, which is why SwitchTo accepts 0 alone.
 */
public static final String[] lexStateNames = {
   "DEFAULT", 
};
/**
 * Bit k set means kind k is returned as a token. getNextToken tests bit kind & 077 of word kind >>
 * 6, and one word covers every kind up to 63. Matched kinds whose bit is clear are consumed and
 * discarded.
 */
static final long[] jjtoToken = {
   0x78ffffffffc1L, 
};
/**
 * Set of kinds marked as skipped, in the same word-and-bit layout as jjtoToken.
 */
static final long[] jjtoSkip = {
   0x3eL, 
};
/**
 * Source of characters for every read and backup; replaced by ReInit.
 */
protected SimpleCharStream input_stream;
/**
 * Holds, for each of the 304 automaton states, the step in which jjCheckNAdd last added it.
 */
private final int[] jjrounds = new int[304];
/**
 * Two halves of 304 entries each, alternated every step by jjMoveNfa_0.
 */
private final int[] jjstateSet = new int[608];
/**
 * The character being examined. Every matching method reads the next character into it before
 * branching, and the automaton starts from whatever the caller left here.
 */
protected char curChar;
/**
 * Starts in lexical state 0 with jjround and every jjrounds entry at zero. The first automaton
 * step raises jjround to 1, so no stamp matches until a state is actually added.
 */
public ExecuteQLParserTokenManager(SimpleCharStream stream){
   input_stream = stream;
}
/**
 * Calls SwitchTo after construction, so any lexState other than 0 throws TokenMgrError.
 */
public ExecuteQLParserTokenManager(SimpleCharStream stream, int lexState){
   this(stream);
   SwitchTo(lexState);
}
/**
 * Prepares the instance for a new stream. It resets the state count and matched position, returns
 * to the default lexical state, and restarts the step stamps so none carry over from the previous
 * input.
 */
public void ReInit(SimpleCharStream stream)
{
   jjnewStateCnt = 0;
   jjmatchedPos = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   ReInitRounds();
}
/**
 * Restarts stamping with jjround at 0x80000001 and every stamp at 0x80000000. No stamp then equals
 * the current round or any later one until the counter again nears 0x7fffffff.
 */
private final void ReInitRounds()
{
   int i;
   jjround = 0x80000001;
   for (i = 304; i-- > 0;)
      jjrounds[i] = 0x80000000;
}
/**
 * Calls ReInit, then SwitchTo. An invalid lexState throws only after the stream has already been
 * replaced.
 */
public void ReInit(SimpleCharStream stream, int lexState)
{
   ReInit(stream);
   SwitchTo(lexState);
}
/**
 * Only state 0 is valid. Any other value throws TokenMgrError with code 2 and leaves curLexState
 * unchanged.
 */
public void SwitchTo(int lexState)
{
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
   else
      curLexState = lexState;
}

/**
 * Builds the Token for jjmatchedKind. Its text comes from jjstrLiteralImages when that kind has
 * fixed text, and otherwise from input_stream.GetImage(). Its begin and end lines and columns come
 * from the stream. getNextToken has already backed the stream up to the end of the match, so the
 * image and end position cover exactly the matched characters.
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
   curTokenImage = (im == null) ? input_stream.GetImage() : im;
   beginLine = input_stream.getBeginLine();
   beginColumn = input_stream.getBeginColumn();
   endLine = input_stream.getEndLine();
   endColumn = input_stream.getEndColumn();
   t = Token.newToken(jjmatchedKind);
   t.kind = jjmatchedKind;
   t.image = curTokenImage;

   t.beginLine = beginLine;
   t.endLine = endLine;
   t.beginColumn = beginColumn;
   t.endColumn = endColumn;

   return t;
}

/**
 * Lexical state in use; SwitchTo allows only 0.
 */
int curLexState = 0;
int defaultLexState = 0;
/**
 * Fill index for successors in the next half of jjstateSet, reset by jjMoveNfa_0 at each step.
 */
int jjnewStateCnt;
int jjround;
/**
 * End position and kind of the best match so far, written by the literal matcher and by
 * jjMoveNfa_0 and read by getNextToken and jjFillToken.
 */
int jjmatchedPos;
int jjmatchedKind;

/**
 * Returns the next token, skipping matched kinds whose bit is clear in jjtoToken. At end of input
 * it returns a kind-0 token. When no kind matches at the current position, it throws TokenMgrError
 * with the line and column of the problem and the text read so far.
 */
public Token getNextToken() 
{
  Token matchedToken;
  int curPos = 0;

  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // Marks the start of a new token and returns its first character; an IOException here means
      // input is exhausted.
      curChar = input_stream.BeginToken();
   }     
   catch(java.io.IOException e)
   {        
      // End of input is reported as a token of kind 0 built by jjFillToken, not as an exception.
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }

   // After backup(0), the loop discards leading characters up to code 32 whose bit is set in
   // 0x100003600L, starting the token afresh at each one. If input ends while skipping, the outer
   // loop retries BeginToken and returns the kind-0 token.
   try { input_stream.backup(0);
      while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // 0x7fffffff means no match yet, so the literal matcher and automaton start with nothing
   // recorded.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   // curPos is one past the last position the matchers read.
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // Returns the characters read beyond the end of the match to the stream. Example: curPos 5
      // with jjmatchedPos 2 backs up 2, so positions 3 and 4 are read again by the next call.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // For kind 46 this tests word 46 >> 6 = 0, bit 46 & 077 = 46. If the bit is set the token is
      // returned; otherwise its characters are dropped and scanning restarts.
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
   // No kind matched, so the error location starts from the stream's end position.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Peeks one character to learn whether input continues, and backup(1) puts it back.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      // With at most one character read there is no earlier text to report; otherwise error_after
      // is the token text read so far.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      // At end of input the error points past curChar: a line break moves to column 0 of the next
      // line, and anything else moves one column on.
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   // When input continues, the stream steps back over curChar as well, so the reported text stops
   // before the character that failed.
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // Passes whether input had ended, the location, the text before the failure and curChar, the
   // character that could not start or continue a token.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

}
