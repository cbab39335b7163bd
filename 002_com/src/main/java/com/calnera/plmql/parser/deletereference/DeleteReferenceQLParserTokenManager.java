/*
 * Turns a character stream into tokens for the query parser of this package. getNextToken skips
 * leading blanks, then runs a literal matcher, the jjMoveStringLiteralDfa chain, which carries a
 * bitmask of literal kinds that are still possible. That matcher either finishes a literal or
 * hands over to a state-set automaton, jjMoveNfa_0, which recognises identifiers, numbers, quoted
 * texts and several long fixed-shape patterns. Both matchers share curChar, jjmatchedKind and
 * jjmatchedPos, and the longest match recorded decides the token. getNextToken then backs the
 * stream up over any characters read past that match and builds a Token through jjFillToken, or
 * throws TokenMgrError when nothing matched. All scratch state lives in instance fields, so one
 * instance must be driven by one caller at a time, after a stream has been supplied through a
 * constructor or ReInit.
 */
package com.calnera.plmql.parser.deletereference;

/** Token Manager. */
public class DeleteReferenceQLParserTokenManager implements DeleteReferenceQLParserConstants
{

  /** Debug output. */
  public  java.io.PrintStream debugStream = System.out;
  /** Set debug output. */
  public  void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
/**
 * Called when literal matching stops after pos + 1 characters, with active0 holding the literal
 * kinds still possible. It returns the automaton state from which jjMoveNfa_0 should continue, or
 * -1 when there is none. Where the consumed prefix is also a valid identifier-style token, it
 * records kind 54 at position pos, so a keyword prefix that then fails still yields a token. For
 * example, after 'D', 'E', 'L' active0 is 0x40; in case 2 the first two tests miss,
 * 0x81e00002d3e40 contains bit 6, so kind 54 is recorded at position 2 and state 50 is returned.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   // pos is the index of the last consumed character, so case n covers prefixes of n + 1
   // characters. The literal steps call this with pos from 0 up to 15, and default returns -1 for
   // anything beyond.
   switch (pos)
   {
      // Within each case the branches are tried in order and the first overlapping mask wins. When
      // active0 holds bits from several branches, the earlier branch therefore picks both the
      // resume state and whether a kind is recorded.
      case 0:
         if ((active0 & 0x110000L) != 0L)
         {
            // Kind 54 is recorded before the state is returned, so even if the automaton then
            // accepts nothing further, the one-character prefix stands as a kind 54 match at
            // position 0.
            jjmatchedKind = 54;
            return 9;
         }
         if ((active0 & 0x800L) != 0L)
         {
            jjmatchedKind = 54;
            return 30;
         }
         if ((active0 & 0x81e30002c7740L) != 0L)
         {
            // Most literal prefixes resume at state 50, the state that keeps consuming identifier
            // characters, so a literal cut short simply continues as an identifier.
            jjmatchedKind = 54;
            return 50;
         }
         if ((active0 & 0x10000000L) != 0L)
            return 15;
         if ((active0 & 0x20000L) != 0L)
         {
            jjmatchedKind = 54;
            return 201;
         }
         // -1 makes jjMoveNfa_0 run one empty round and return. The result then rests only on a
         // kind recorded earlier, if any.
         return -1;
      case 1:
         if ((active0 & 0x20000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 1;
            // Bit 17 resumes in its own state for each prefix length: 201, 200, 199, 198 and 197
            // for positions 1 to 4 and 90 at position 5. Each of those states continues an
            // identifier and also follows the longer patterns that begin with the same letters; a
            // plain state 50 would lose those patterns.
            return 200;
         }
         if ((active0 & 0x81e20002d7f40L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 1;
            return 50;
         }
         // Branches that return a state without setting jjmatchedKind leave the kind that is
         // already recorded untouched.
         if ((active0 & 0x1000100000L) != 0L)
            return 50;
         return -1;
      case 2:
         if ((active0 & 0x20000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 2;
            return 199;
         }
         if ((active0 & 0x2000004100L) != 0L)
            return 50;
         if ((active0 & 0x81e00002d3e40L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 2;
            return 50;
         }
         return -1;
      case 3:
         if ((active0 & 0x20000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 3;
            return 198;
         }
         if ((active0 & 0x1c00002c3640L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 3;
            return 50;
         }
         if ((active0 & 0x8020000010800L) != 0L)
            return 50;
         return -1;
      case 4:
         if ((active0 & 0x20000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 4;
            return 197;
         }
         if ((active0 & 0xc00002c0040L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 4;
            return 50;
         }
         if ((active0 & 0x100000003600L) != 0L)
            return 50;
         return -1;
      case 5:
         if ((active0 & 0x20000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 5;
            return 90;
         }
         if ((active0 & 0x200040L) != 0L)
            return 50;
         if ((active0 & 0xc00000c0000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 5;
            return 50;
         }
         return -1;
      case 6:
         if ((active0 & 0xc0000040000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 6;
            return 50;
         }
         // At position 6 bits 17 and 19 correspond to literals of seven characters that end here,
         // so only the identifier continuation in state 50 is offered, with no new kind recorded.
         if ((active0 & 0xa0000L) != 0L)
            return 50;
         return -1;
      case 7:
         if ((active0 & 0xc0000040000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 7;
            return 50;
         }
         return -1;
      case 8:
         if ((active0 & 0xc0000040000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 8;
            return 50;
         }
         return -1;
      case 9:
         if ((active0 & 0xc0000040000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 9;
            return 50;
         }
         return -1;
      case 10:
         if ((active0 & 0xc0000040000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 10;
            return 50;
         }
         return -1;
      case 11:
         if ((active0 & 0xc0000040000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 11;
            return 50;
         }
         return -1;
      case 12:
         if ((active0 & 0xc0000040000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 12;
            return 50;
         }
         return -1;
      case 13:
         if ((active0 & 0x40000L) != 0L)
            return 50;
         if ((active0 & 0xc0000000000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 13;
            return 50;
         }
         return -1;
      case 14:
         if ((active0 & 0x40000000000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 14;
            return 50;
         }
         if ((active0 & 0x80000000000L) != 0L)
            return 50;
         return -1;
      case 15:
         if ((active0 & 0x40000000000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 15;
            return 50;
         }
         return -1;
      default :
         return -1;
   }
}
/**
 * Passes control from the literal matcher to the automaton. The resume state comes from
 * jjStopStringLiteralDfa_0(pos, active0), and the automaton starts at position pos + 1 on curChar,
 * the character that ended literal matching, which has already been read.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Ends a literal that cannot be extended, recording its kind at pos. It returns pos + 1, the
 * number of characters consumed, which getNextToken compares with jjmatchedPos + 1 to decide
 * whether to back up.
 */
private int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Dispatches on the first character of a token. Single-character operators finish at once through
 * jjStopAtPos. Characters that may start a longer literal pass a mask of candidate kinds to
 * jjMoveStringLiteralDfa1_0. Upper- and lower-case letters share a case label, so literal words
 * match in either case. Any other character starts the automaton in state 10 at position 0.
 */
private int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // '!' has no kind of its own and only candidate bit 31. If '=' does not follow,
      // jjStopStringLiteralDfa_0 finds no branch for bit 31 and returns -1, so nothing is recorded
      // and getNextToken reports a lexical error.
      case 33:
         return jjMoveStringLiteralDfa1_0(0x80000000L);
      case 40:
         // '(' is recorded as kind 22 before looking ahead. If the next character is not ')', the
         // single '(' still stands. For example, with "(x" the automaton returns 2 from state -1,
         // and getNextToken backs up one character.
         jjmatchedKind = 22;
         return jjMoveStringLiteralDfa1_0(0x80L);
      case 41:
         return jjStopAtPos(0, 23);
      case 42:
         return jjStopAtPos(0, 15);
      case 44:
         return jjStopAtPos(0, 27);
      case 46:
         // '.' records kind 28 and then lets the automaton run from state 15 on the next
         // character. '.' followed by digits therefore becomes a longer kind 45 match, because
         // state 15 records 45 at position 1 or later, while a lone '.' stays kind 28.
         return jjStartNfaWithStates_0(0, 28, 15);
      case 47:
         return jjStopAtPos(0, 29);
      case 59:
         return jjStopAtPos(0, 26);
      case 60:
         // '<' and '>' record their one-character kinds, 34 and 32, first. They become 35 or 33
         // only when '=' follows in jjMoveStringLiteralDfa1_0.
         jjmatchedKind = 34;
         return jjMoveStringLiteralDfa1_0(0x800000000L);
      case 61:
         return jjStopAtPos(0, 30);
      case 62:
         jjmatchedKind = 32;
         return jjMoveStringLiteralDfa1_0(0x200000000L);
      case 65:
      case 97:
         // The argument has one bit per literal kind whose text starts with this letter.
         // 0x2000040000 holds bits 18 and 37, so two literals remain possible after this letter
         // and the next step narrows them.
         return jjMoveStringLiteralDfa1_0(0x2000040000L);
      case 66:
      case 98:
         return jjMoveStringLiteralDfa1_0(0x40000000000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa1_0(0x2600L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa1_0(0x40L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa1_0(0x80000004100L);
      case 70:
      case 102:
         return jjMoveStringLiteralDfa1_0(0x800L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa1_0(0x200000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa1_0(0x8000000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_0(0x1000000000L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa1_0(0x20000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa1_0(0x80000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa1_0(0x110000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa1_0(0x100000000000L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa1_0(0x20000001000L);
      case 91:
         return jjStopAtPos(0, 24);
      case 93:
         return jjStopAtPos(0, 25);
      default :
         // No literal begins with this character, so the automaton starts directly at its start
         // state 10, with curChar counted as position 0.
         return jjMoveNfa_0(10, 0);
   }
}
/**
 * Second literal step. It reads one more character and narrows active0 to the kinds whose second
 * character matches. A complete literal that cannot grow ends through jjStopAtPos. One that could
 * run on into an identifier ends through jjStartNfaWithStates_0 at state 50. Otherwise the
 * narrowed set moves on to jjMoveStringLiteralDfa2_0.
 */
private int jjMoveStringLiteralDfa1_0(long active0)
{
   // An IOException marks the end of input. jjStopStringLiteralDfa_0 is then called only for its
   // effect on jjmatchedKind and jjmatchedPos, its state result is dropped, and 1 is returned as
   // the number of characters consumed.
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
      // '=' completes whichever comparison operator is still live. Each of '!', '>' and '<'
      // contributes exactly one of bits 31, 33 and 35, and no letter mask contains them, so at
      // most one branch can apply.
      case 61:
         if ((active0 & 0x80000000L) != 0L)
            return jjStopAtPos(1, 31);
         else if ((active0 & 0x200000000L) != 0L)
            return jjStopAtPos(1, 33);
         else if ((active0 & 0x800000000L) != 0L)
            return jjStopAtPos(1, 35);
         break;
      case 68:
      case 100:
         return jjMoveStringLiteralDfa2_0(active0, 0x50000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 0x40000080640L);
      case 72:
      case 104:
         return jjMoveStringLiteralDfa2_0(active0, 0x1000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa2_0(active0, 0x20000000000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa2_0(active0, 0x22000L);
      case 77:
      case 109:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x82000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x100L);
      case 82:
      case 114:
         // Bits 20 and 36 stand for two-letter literals that end here. Passing through
         // jjStartNfaWithStates_0 with state 50 lets further identifier characters extend the
         // match, so three letters beginning with one of these pairs end as kind 54 at position 2
         // instead.
         if ((active0 & 0x100000L) != 0L)
            return jjStartNfaWithStates_0(1, 20, 50);
         else if ((active0 & 0x1000000000L) != 0L)
            return jjStartNfaWithStates_0(1, 36, 50);
         return jjMoveStringLiteralDfa2_0(active0, 0x800L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa2_0(active0, 0x100000000000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x8000000000000L);
      case 88:
      case 120:
         return jjMoveStringLiteralDfa2_0(active0, 0x4000L);
      default :
         break;
   }
   // Reached when the second character continues no candidate. The automaton resumes from whatever
   // state jjStopStringLiteralDfa_0 chooses for the one-character prefix.
   return jjStartNfa_0(0, active0);
}
/**
 * Third literal step. old0 is the set that survived through position 0, and active0 is the set the
 * second character allows; their intersection is the live set.
 */
private int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   // An empty intersection means the previously read character continues no literal, so the
   // automaton takes over using old0, the set that was valid for the one-character prefix. Example
   // with "CD": 'C' gives 0x2600 and 'D' gives 0x50000, whose intersection is 0.
   // jjStopStringLiteralDfa_0(0, 0x2600) records kind 54 and returns 50, and state 50 then accepts
   // 'D' as kind 54 at position 1.
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   // Reading happens only after the intersection check, so curChar still holds the second
   // character when control goes to the automaton.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      // End of input after two characters: kind 54 may be recorded for the two-character prefix,
      // and 2 is reported as consumed.
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 65:
      case 97:
         // Each case passes the kinds that this third character can continue. The next step
         // intersects them with active0, so passing a wider mask than the live set costs nothing.
         return jjMoveStringLiteralDfa3_0(active0, 0x2000L);
      case 68:
      case 100:
         if ((active0 & 0x2000000000L) != 0L)
            return jjStartNfaWithStates_0(2, 37, 50);
         return jjMoveStringLiteralDfa3_0(active0, 0x80000040000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa3_0(active0, 0x1000L);
      case 71:
      case 103:
         return jjMoveStringLiteralDfa3_0(active0, 0x40000000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 0x100000000000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 0x8000000000040L);
      case 77:
      case 109:
         if ((active0 & 0x100L) != 0L)
            return jjStartNfaWithStates_0(2, 8, 50);
         return jjMoveStringLiteralDfa3_0(active0, 0x20000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa3_0(active0, 0x800L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa3_0(active0, 0x200000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa3_0(active0, 0x600L);
      case 84:
      case 116:
         if ((active0 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(2, 14, 50);
         return jjMoveStringLiteralDfa3_0(active0, 0x20000000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa3_0(active0, 0x10000L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa3_0(active0, 0x80000L);
      default :
         break;
   }
   // The third character continues no candidate, so the automaton resumes from the state chosen
   // for the two-character prefix, at position 2.
   return jjStartNfa_0(1, active0);
}
/**
 * Fourth literal step, built like jjMoveStringLiteralDfa2_0 but shifted one position. An empty
 * intersection resumes the automaton for the two-character prefix. End of input records any
 * identifier-style prefix match for position 2 and reports 3 characters consumed.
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
      case 48:
         // Case 48 is the digit '0', which completes bit 16 as a four-character literal. It still
         // passes through state 50, so a longer run of identifier characters overrides it as kind
         // 54.
         if ((active0 & 0x10000L) != 0L)
            return jjStartNfaWithStates_0(3, 16, 50);
         break;
      case 69:
      case 101:
         return jjMoveStringLiteralDfa4_0(active0, 0x40L);
      case 72:
      case 104:
         if ((active0 & 0x20000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 41, 50);
         break;
      case 73:
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 0x40000020000L);
      case 76:
      case 108:
         if ((active0 & 0x8000000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 51, 50);
         break;
      case 77:
      case 109:
         if ((active0 & 0x800L) != 0L)
            return jjStartNfaWithStates_0(3, 11, 50);
         break;
      case 78:
      case 110:
         return jjMoveStringLiteralDfa4_0(active0, 0x100000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa4_0(active0, 0x240000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa4_0(active0, 0x81000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa4_0(active0, 0x2000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa4_0(active0, 0x600L);
      case 95:
         return jjMoveStringLiteralDfa4_0(active0, 0x80000000000L);
      default :
         break;
   }
   // Fallback for a fourth character that continues no literal; the prefix of three characters
   // decides the resume state.
   return jjStartNfa_0(2, active0);
}
/**
 * Fifth literal step. Bits 9 and 10 share their first four characters, because both travel
 * together through mask 0x600 in the earlier steps, and they differ only here: '0' (48) completes
 * bit 9 and '1' (49) completes bit 10.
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
      case 48:
         if ((active0 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(4, 9, 50);
         break;
      case 49:
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(4, 10, 50);
         break;
      case 68:
      case 100:
         return jjMoveStringLiteralDfa5_0(active0, 0x20000L);
      case 69:
      case 101:
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(4, 12, 50);
         break;
      case 71:
      case 103:
         if ((active0 & 0x100000000000L) != 0L)
            return jjStartNfaWithStates_0(4, 44, 50);
         break;
      case 73:
      case 105:
         return jjMoveStringLiteralDfa5_0(active0, 0x80000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa5_0(active0, 0x40000000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa5_0(active0, 0x240000L);
      case 83:
      case 115:
         if ((active0 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(4, 13, 50);
         break;
      case 84:
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x80000000040L);
      default :
         break;
   }
   // The fifth character continues no literal; the automaton resumes with the candidates valid for
   // the four-character prefix.
   return jjStartNfa_0(3, active0);
}
/**
 * Sixth literal step. Only bit 6 ends here, on 'e'. The other candidates move on to
 * jjMoveStringLiteralDfa6_0 with the masks passed below.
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
         if ((active0 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(5, 6, 50);
         break;
      case 79:
      case 111:
         return jjMoveStringLiteralDfa6_0(active0, 0x40000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa6_0(active0, 0x80000000000L);
      case 84:
      case 116:
         // Bit 21 completes at 't' as a six-character literal. Bit 19 also continues on 't', but
         // the two bits come from different first letters, so at most one of them is ever live and
         // the order of these tests does not matter.
         if ((active0 & 0x200000L) != 0L)
            return jjStartNfaWithStates_0(5, 21, 50);
         return jjMoveStringLiteralDfa6_0(active0, 0x80000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa6_0(active0, 0x20000L);
      case 95:
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000000L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0);
}
/**
 * Seventh literal step. '1' completes bit 17 and 'e' completes bit 19. The remaining bits 18, 42
 * and 43 belong to the three literals that continue beyond seven characters.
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
      case 49:
         if ((active0 & 0x20000L) != 0L)
            return jjStartNfaWithStates_0(6, 17, 50);
         break;
      case 65:
      case 97:
         return jjMoveStringLiteralDfa7_0(active0, 0x80000000000L);
      case 69:
      case 101:
         if ((active0 & 0x80000L) != 0L)
            return jjStartNfaWithStates_0(6, 19, 50);
         break;
      case 84:
      case 116:
         return jjMoveStringLiteralDfa7_0(active0, 0x40000000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa7_0(active0, 0x40000L);
      default :
         break;
   }
   return jjStartNfa_0(5, active0);
}
/**
 * From this step on, every mask passed along is built only from 0x40000, 0x40000000000 and
 * 0x80000000000, so bits 18, 42 and 43 are the only kinds that can still be live.
 */
private int jjMoveStringLiteralDfa7_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(5, old0);
   // End of input after seven characters: kind 54 may be recorded for positions 0 to 6, and 7 is
   // reported as consumed.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(6, active0);
      return 7;
   }
   switch(curChar)
   {
      case 69:
      case 101:
         return jjMoveStringLiteralDfa8_0(active0, 0x40000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa8_0(active0, 0x80000000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa8_0(active0, 0x40000000000L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0);
}
/**
 * Ninth-character step. Each of the three remaining literals expects a different letter here, so
 * each case keeps exactly one bit alive.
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
         return jjMoveStringLiteralDfa9_0(active0, 0x40000000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa9_0(active0, 0x40000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa9_0(active0, 0x80000000000L);
      default :
         break;
   }
   return jjStartNfa_0(7, active0);
}
/**
 * Tenth-character step, with the same one-literal-per-case shape; any other character drops to the
 * automaton at position 8.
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
         return jjMoveStringLiteralDfa10_0(active0, 0x80000000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa10_0(active0, 0x40000000000L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa10_0(active0, 0x40000L);
      default :
         break;
   }
   return jjStartNfa_0(8, active0);
}
/**
 * Eleventh-character step; the three long literals are still separated by distinct letters at this
 * position.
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
         return jjMoveStringLiteralDfa11_0(active0, 0x80000000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa11_0(active0, 0x40000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa11_0(active0, 0x40000000000L);
      default :
         break;
   }
   return jjStartNfa_0(9, active0);
}
/**
 * Twelfth-character step; reaching here means the first eleven characters matched one of bits 18,
 * 42 or 43 exactly.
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
         return jjMoveStringLiteralDfa12_0(active0, 0x40000000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa12_0(active0, 0x40000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa12_0(active0, 0x80000000000L);
      default :
         break;
   }
   return jjStartNfa_0(10, active0);
}
/**
 * Thirteenth-character step; one more matching letter leads to the step where bit 18 can complete.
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
         return jjMoveStringLiteralDfa13_0(active0, 0x40000000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa13_0(active0, 0x80000000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa13_0(active0, 0x40000L);
      default :
         break;
   }
   return jjStartNfa_0(11, active0);
}
/**
 * Fourteenth-character step. 'e' completes bit 18 at position 13 as a fourteen-character literal,
 * still through state 50 so that a longer identifier can override it.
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
      case 69:
      case 101:
         if ((active0 & 0x40000L) != 0L)
            return jjStartNfaWithStates_0(13, 18, 50);
         break;
      case 79:
      case 111:
         return jjMoveStringLiteralDfa14_0(active0, 0x80000000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa14_0(active0, 0x40000000000L);
      default :
         break;
   }
   return jjStartNfa_0(12, active0);
}
/**
 * Fifteenth-character step. 'n' completes bit 43 at position 14; 'i' keeps only bit 42 alive.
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
         return jjMoveStringLiteralDfa15_0(active0, 0x40000000000L);
      case 78:
      case 110:
         if ((active0 & 0x80000000000L) != 0L)
            return jjStartNfaWithStates_0(14, 43, 50);
         break;
      default :
         break;
   }
   return jjStartNfa_0(13, active0);
}
/**
 * Sixteenth-character step, reachable only with bit 42 live, which needs 'o' here.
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
         return jjMoveStringLiteralDfa16_0(active0, 0x40000000000L);
      default :
         break;
   }
   return jjStartNfa_0(14, active0);
}
/**
 * Final literal step. 'n' completes bit 42 at position 16, the longest literal at 17 characters.
 * End of input here lets jjStopStringLiteralDfa_0 record the 16-character prefix as kind 54 at
 * position 15.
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
         if ((active0 & 0x40000000000L) != 0L)
            return jjStartNfaWithStates_0(16, 42, 50);
         break;
      default :
         break;
   }
   return jjStartNfa_0(15, active0);
}
/**
 * Records a completed literal and then keeps reading, so that the automaton can look for a longer
 * match starting from state. A longer accepting path overwrites jjmatchedKind and jjmatchedPos;
 * otherwise the literal stands. At end of input it returns pos + 1 with the literal recorded.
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
 * Bit words for characters of 128 and above whose high byte is nonzero. jjCanMove_0 selects a word
 * by i1, the high byte's top two bits, and tests the bit l1.
 */
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Bit words for characters of 128 to 255. jjCanMove_0 selects a word by i2, the low byte's top two
 * bits, and tests the bit l2.
 */
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the state-set automaton from startState on curChar, which the caller has already read, at
 * position curPos. It handles one character per loop round until no state survives or input ends,
 * and returns the number of characters consumed. Within a round each accepting state lowers the
 * local kind, so at one position the smallest kind number wins. Any round with an accepting state
 * overwrites jjmatchedKind and jjmatchedPos, so later, longer matches win over earlier ones.
 */
private int jjMoveNfa_0(int startState, int curPos)
{
   int startsAt = 0;
   // jjstateSet is split into two halves of 281 slots. Current states are read from one half while
   // successors are written into the other. Writing starts at 281 because the single start state
   // sits at index 0.
   jjnewStateCnt = 281;
   // i counts down through the current half and stops at startsAt. Starting with i = 1 and
   // startsAt = 0 means exactly the start state is processed in the first round.
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no state has accepted at this character yet. Every real kind is smaller,
   // which is what the kind > n tests rely on to keep the smallest.
   int kind = 0x7fffffff;
   for (;;)
   {
      // jjround tags the current round in jjrounds, so jjCheckNAdd queues each state at most once
      // per character. Just before the counter would reach its maximum, ReInitRounds restarts it
      // at a value that no stored tag equals.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Characters below 64 test masks directly: l has bit curChar set, so a state accepts when
      // its mask has that bit. For example '5' is 53, l is 1L << 53, and 0x3ff000000000000L has
      // bits 48 to 57 set, so the digit tests pass.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            // Each current state is popped from its half. Its case may push successors into the
            // other half through jjstateSet[jjnewStateCnt++], jjCheckNAdd or the jjnextStates
            // helpers; the direct pushes skip the once-per-round check.
            switch(jjstateSet[--i])
            {
               case 1:
                  if (curChar == 32)
                     jjAddStates(18, 19);
                  break;
               case 9:
                  // Like state 50: an accepted character records kind 54 and keeps the identifier
                  // going in state 50.
                  if ((0x7ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(50);
                  break;
               case 10:
                  // State 10 is the start for characters that begin no literal. A digit passes the
                  // first test and records kind 54, but the number tests below also record kind
                  // 45, and 45 is smaller, so '7' alone becomes kind 45. With "7a" only state 50
                  // accepts the 'a', so the whole text ends as kind 54.
                  if ((0x7ff000000000000L & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  else if (curChar == 45)
                     jjAddStates(0, 3);
                  else if (curChar == 34)
                     jjCheckNAddStates(4, 6);
                  else if (curChar == 39)
                     jjCheckNAddStates(7, 10);
                  else if (curChar == 46)
                     jjCheckNAdd(15);
                  // A digit starts every unsigned number form at once, seven states from
                  // jjnextStates[11..17]. They are followed in parallel, and the longest form that
                  // accepts sets the match.
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(11, 17);
                  // 0x3fe000000000000L leaves out bit 48, so a nonzero first digit records kind 45
                  // and continues through state 12. A leading '0' records kind 45 without entering
                  // state 12, so any longer number after a '0' must come from the states added on
                  // the line above.
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 45)
                        kind = 45;
                     jjCheckNAdd(12);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 45)
                        kind = 45;
                  }
                  break;
               case 11:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(12);
                  break;
               case 12:
                  // State 12 loops on digits, recording kind 45 at every position, so an integer
                  // grows one character per round until a non-digit arrives.
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(12);
                  break;
               case 13:
                  if (curChar == 48 && kind > 45)
                     kind = 45;
                  break;
               case 14:
                  if (curChar == 46)
                     jjCheckNAdd(15);
                  break;
               case 15:
                  // A digit after '.' records kind 45 and re-adds the states at
                  // jjnextStates[20..22], which keep the fraction going and open its optional
                  // exponent and suffix.
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddStates(20, 22);
                  break;
               case 17:
                  // States 17 and 18 form an exponent: 0x280000000000L has bits 43 and 45, the
                  // codes of '+' and '-'. Either sign moves to state 18, which loops on digits and
                  // may also end with the suffix state 19.
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(18);
                  break;
               case 18:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddTwoStates(18, 19);
                  break;
               case 20:
                  // A quote after the prefix letter opens a run that state 21 extends with
                  // characters admitted by its masks. State 22 records kind 49 at the closing
                  // quote, so the whole run, quotes included, is one token.
                  if (curChar == 39)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 21:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 22:
                  if (curChar == 39 && kind > 49)
                     kind = 49;
                  break;
               case 30:
                  if ((0x7ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(50);
                  break;
               case 32:
               case 33:
                  // States 32 and 33 rejoin the single-quoted text after a second apostrophe. With
                  // state 34 this makes two apostrophes in a row part of the text: the first one
                  // records kind 52 at state 38, and the longer match through 33 then overrides
                  // it.
                  if (curChar == 39)
                     jjCheckNAddStates(7, 10);
                  break;
               case 34:
                  if (curChar == 39)
                     jjstateSet[jjnewStateCnt++] = 33;
                  break;
               case 35:
                  // 0xffffff7fffffffffL clears only bit 39, the apostrophe, so every other
                  // character below 64 stays inside the single-quoted text.
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddStates(7, 10);
                  break;
               case 37:
                  // After a backslash, state 37 accepts only the escape characters set in its
                  // masks, in both halves, and returns to the text states.
                  if ((0x400002400L & l) != 0L)
                     jjCheckNAddStates(7, 10);
                  break;
               case 38:
                  // A closing apostrophe records kind 52; the text states stay alive too, so a
                  // doubled apostrophe can still extend the match.
                  if (curChar == 39 && kind > 52)
                     kind = 52;
                  break;
               case 39:
                  // Escaped digits: state 39 takes a digit from its mask and may take up to two
                  // more through 40 and 42. State 41 admits only a narrower first digit and then
                  // requires two more, which bounds the escape to three digits.
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(23, 27);
                  break;
               case 40:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(7, 10);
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
                  // State 44 accepts a carriage return and hands a following line feed to state
                  // 43, which rejoins the text; a CR LF pair in that position is therefore kept as
                  // part of the text.
                  if (curChar == 10)
                     jjCheckNAddStates(7, 10);
                  break;
               case 44:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               case 45:
                  if (curChar == 34)
                     jjCheckNAddStates(4, 6);
                  break;
               case 46:
                  // Content of a double-quoted text. Bits 10, 13 and 34 are cleared, so line feed,
                  // carriage return and '"' are not taken as plain content here.
                  if ((0xfffffffbffffdbffL & l) != 0L)
                     jjCheckNAddStates(4, 6);
                  break;
               case 48:
                  if ((0x8000048400000000L & l) != 0L)
                     jjCheckNAddStates(4, 6);
                  break;
               case 49:
                  // A closing '"' records kind 53. States 45 to 49 mirror the single-quoted
                  // states, using state 47 for the backslash and state 48 for the escape.
                  if (curChar == 34 && kind > 53)
                     kind = 53;
                  break;
               // The identifier rule shared with states 9, 30 and 197 to 201: each admitted
               // character records kind 54 and keeps state 50 alive, so the token grows as long as
               // such characters follow. In this block the mask takes bits 48 to 58.
               case 50:
               case 200:
                  if ((0x7ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(50);
                  break;
               case 51:
                  // State 51 repeats state 10's minus-sign branch, pushing the same four
                  // signed-number start states.
                  if (curChar == 45)
                     jjAddStates(0, 3);
                  break;
               case 52:
                  // After a minus sign, a nonzero digit starts a signed integer that state 53
                  // extends one digit per round, recording kind 45 each time.
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(53);
                  break;
               case 53:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAdd(53);
                  break;
               case 54:
                  if (curChar == 46)
                     jjCheckNAdd(55);
                  break;
               case 55:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddStates(28, 30);
                  break;
               case 57:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(58);
                  break;
               case 58:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddTwoStates(58, 19);
                  break;
               case 59:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(31, 37);
                  break;
               case 60:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(60, 61);
                  break;
               case 61:
                  // A '.' after the digits of state 60 already records kind 45, so digits followed
                  // by a point form a complete number even with no fraction digits.
                  if (curChar != 46)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddStates(38, 40);
                  break;
               case 62:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddStates(38, 40);
                  break;
               case 64:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(65);
                  break;
               case 65:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddTwoStates(65, 19);
                  break;
               case 66:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(66, 67);
                  break;
               case 68:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(69);
                  break;
               case 69:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddTwoStates(69, 19);
                  break;
               case 70:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(41, 43);
                  break;
               case 72:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(73);
                  break;
               case 73:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(73, 19);
                  break;
               case 74:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(11, 17);
                  break;
               case 75:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(44, 46);
                  break;
               case 77:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(78);
                  break;
               case 78:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(78, 19);
                  break;
               case 79:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(79, 80);
                  break;
               case 81:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(82);
                  break;
               case 82:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddTwoStates(82, 19);
                  break;
               case 83:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(83, 84);
                  break;
               case 84:
                  // As with state 61, a trailing '.' after digits records kind 45, and the states
                  // at jjnextStates[47..49] allow fraction digits, an exponent or a suffix to
                  // follow.
                  if (curChar != 46)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddStates(47, 49);
                  break;
               case 85:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddStates(47, 49);
                  break;
               case 87:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(88);
                  break;
               case 88:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 45)
                     kind = 45;
                  jjCheckNAddTwoStates(88, 19);
                  break;
               // State 90 ends the six-character prefix path. It still continues an identifier,
               // and in addition '0' leads to state 203 and '2' to state 91, choosing between the
               // long patterns that end in kinds 39 and 38.
               case 90:
                  if ((0x7ff000000000000L & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 203;
                  else if (curChar == 50)
                     jjstateSet[jjnewStateCnt++] = 91;
                  break;
               case 91:
                  // State 91 requires '('. States 92 to 123 each take exactly one character
                  // admitted by their masks and move on, so exactly 32 such characters must come
                  // before state 124 checks for ','.
                  if (curChar == 40)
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
               case 96:
                  if ((0x3ff000000000000L & l) != 0L)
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
                  // The first comma opens the second fixed group, states 125 to 156, which again
                  // needs exactly 32 characters before state 157.
                  if (curChar == 44)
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
               case 156:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 157;
                  break;
               case 157:
                  // The second comma opens the third fixed group, states 158 to 189, 32 characters
                  // ending at state 190.
                  if (curChar == 44)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 190;
                  break;
               case 190:
                  // After the third comma come three variable parts. State 191 repeats, 192 needs
                  // '/', 193 repeats, 194 needs ',' and 195 repeats. Because each repeating state
                  // re-adds itself together with its exit, every part needs at least one
                  // character.
                  if (curChar == 44)
                     jjCheckNAdd(191);
                  break;
               case 191:
                  if ((0x7ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(191, 192);
                  break;
               case 192:
                  if (curChar == 47)
                     jjCheckNAdd(193);
                  break;
               case 193:
                  if ((0x7ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(193, 194);
                  break;
               case 194:
                  if (curChar == 44)
                     jjCheckNAdd(195);
                  break;
               case 195:
                  if ((0x7ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(195, 196);
                  break;
               case 196:
                  // The closing ')' records kind 38, the only point on this path where a kind is
                  // recorded. A text that breaks off earlier keeps whatever shorter match was
                  // recorded before, such as the identifier prefix.
                  if (curChar == 41 && kind > 38)
                     kind = 38;
                  break;
               case 197:
                  if ((0x7ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(50);
                  break;
               case 198:
                  if ((0x7ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(50);
                  break;
               case 199:
                  if ((0x7ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(50);
                  break;
               case 201:
                  if ((0x7ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(50);
                  break;
               case 202:
                  // State 202 reaches 203 on '0' as well. The branch through 203 has only two
                  // fixed groups of 32, 204 to 235 and 237 to 268, before its variable parts.
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 203;
                  break;
               case 203:
                  if (curChar == 40)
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
                  if ((0x3ff000000000000L & l) != 0L)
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
                  if (curChar == 44)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 269;
                  break;
               case 269:
                  // After the second fixed group, states 270 to 275 repeat the variable-part shape
                  // of states 191 to 196: a run, '/', a run, ',', a run and then ')'.
                  if (curChar == 44)
                     jjCheckNAdd(270);
                  break;
               case 270:
                  if ((0x7ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(270, 271);
                  break;
               case 271:
                  if (curChar == 47)
                     jjCheckNAdd(272);
                  break;
               case 272:
                  if ((0x7ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(272, 273);
                  break;
               case 273:
                  if (curChar == 44)
                     jjCheckNAdd(274);
                  break;
               case 274:
                  if ((0x7ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(274, 275);
                  break;
               case 275:
                  // The closing ')' of the two-group pattern records kind 39.
                  if (curChar == 41 && kind > 39)
                     kind = 39;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // Characters 64 to 127 use masks shifted down by 64: l has bit curChar & 077 set, so 'A'
         // (65) tests bit 1 and 'a' (97) tests bit 33. Masks with a bit in each half therefore
         // accept a letter in either case.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 0:
                  // States 9, 0 and 1 follow a fixed word letter by letter. State 1 then keeps
                  // taking spaces and opens state 8, from which states 7 down to 2 follow a second
                  // word. Kind 40 is recorded only when the last letter arrives.
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 1;
                  break;
               case 2:
                  if ((0x10000000100000L & l) != 0L && kind > 40)
                     kind = 40;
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
                  // The identifier test runs on its own if, so a letter keeps state 50 alive and
                  // also steps to state 0 when it is the next letter of the fixed word.
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 0;
                  break;
               case 10:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  // Only the first matching else-if branch runs, each starting a different
                  // fixed-word path; the identifier test above runs regardless. Because paths and
                  // identifier run together, a prefix of a word still ends as kind 54.
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(50, 51);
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
                     jjAddStates(52, 53);
                  break;
               case 19:
                  // A single suffix letter from this mask after a number records kind 45 without
                  // any successor, so the suffix is always the last character of the number.
                  if ((0x5000000050L & l) != 0L && kind > 45)
                     kind = 45;
                  break;
               case 21:
                  // State 21's upper mask admits a limited set of letters; with its digit mask in
                  // the lower block, it keeps looping until the closing quote reaches state 22.
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(54, 55);
                  break;
               case 23:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               case 24:
                  // Two letter paths converge here: 26 to 25 to 24, and 31 or 30 to 29 to 28 to
                  // 24. The final letter records kind 50, while state 50 runs alongside as the
                  // identifier.
                  if ((0x2000000020L & l) != 0L && kind > 50)
                     kind = 50;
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
               case 30:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 31:
                  if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               case 35:
                  if ((0xffffffffefffffffL & l) != 0L)
                     jjCheckNAddStates(7, 10);
                  break;
               case 36:
                  // A backslash inside single quotes pushes the escape states kept at
                  // jjnextStates[56..59] and does not itself return to plain content.
                  if (curChar == 92)
                     jjAddStates(56, 59);
                  break;
               case 37:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(7, 10);
                  break;
               case 46:
                  // Upper-block content of a double-quoted text: every character except bit 28,
                  // the backslash, which state 47 handles instead.
                  if ((0xffffffffefffffffL & l) != 0L)
                     jjCheckNAddStates(4, 6);
                  break;
               case 47:
                  if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 48;
                  break;
               case 48:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(4, 6);
                  break;
               case 50:
               case 90:
                  // The letter part of the identifier rule. In this block the mask covers bits 1
                  // to 26, 31 and 33 to 58.
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(50);
                  break;
               case 56:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(60, 61);
                  break;
               case 63:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(62, 63);
                  break;
               case 67:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(64, 65);
                  break;
               case 71:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(66, 67);
                  break;
               case 76:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(68, 69);
                  break;
               case 80:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(70, 71);
                  break;
               case 86:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(72, 73);
                  break;
               case 89:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(50, 51);
                  break;
               case 92:
                  // In this block the fixed 32-character groups use 0x7fffffe07fffffeL, which
                  // lacks bit 31. The variable parts in states 191, 193 and 195 use
                  // 0x7fffffe87fffffeL, which has it.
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
               case 96:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 97;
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
               case 156:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 157;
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
               case 189:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 190;
                  break;
               case 191:
                  // Each repeating state re-adds itself and its exit through jjAddStates, so a
                  // long run keeps both alive until the separator arrives.
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(74, 75);
                  break;
               case 193:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(76, 77);
                  break;
               case 195:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(78, 79);
                  break;
               case 197:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  // States 201 down to 197 each accept an identifier character. On one particular
                  // letter they also step both along their own chain and along the pure-letter
                  // chain 279 to 276, which is why each test appears twice. State 197 reaches 202
                  // and 90, and the pure chain reaches only 202, so only the identifier chain can
                  // choose the kind 38 pattern through state 91.
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 202;
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 90;
                  break;
               case 198:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 276;
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 197;
                  break;
               case 199:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 277;
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 198;
                  break;
               case 200:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 278;
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 199;
                  break;
               case 201:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(50);
                  }
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 279;
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 200;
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
               case 222:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 223;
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
               case 268:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 269;
                  break;
               case 270:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(80, 81);
                  break;
               case 272:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(82, 83);
                  break;
               case 274:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(84, 85);
                  break;
               case 276:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 202;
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
               // State 280 heads the pure-letter chain. It is added together with 201 when state
               // 10 sees the chain's first letter, through jjAddStates(50, 51).
               case 280:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 279;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // For characters of 128 and above, hiByte is the upper eight bits. i1 and l1 select the
         // word and bit for it in jjbitVec0, and i2 and l2 do so for the low byte in jjbitVec2.
         // For example 233 gives hiByte 0, i2 = 3 and l2 = 1L << 41.
         int hiByte = (int)(curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Only the quoted-text states 35 and 46 test such characters. Every other state
               // ends on them, so identifiers and numbers stop at the first character of 128 or
               // more.
               case 35:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(7, 10);
                  break;
               case 46:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(4, 6);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // Some state accepted at this character, so the best match now ends at curPos and overwrites
      // any shorter one. kind is then reset for the next round.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps the halves. Say the round read from 0 to 1 and wrote two states at 281 and 282:
      // jjnewStateCnt becomes 0, startsAt becomes 281 and i becomes 283, so the next round reads
      // 282 and 281 and writes from 0. When nothing was written, i equals startsAt and the run
      // ends.
      if ((i = jjnewStateCnt) == (startsAt = 281 - (jjnewStateCnt = startsAt)))
         return curPos;
      // Reading past the last character ends the run, returning the count consumed; the best match
      // has already been recorded by then.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * A flat list of successor states. jjAddStates and jjCheckNAddStates push the entries from start
 * to end inclusive, so every transition that enters several states names a slice of this list.
 */
static final int[] jjnextStates = {
   13, 52, 54, 59, 46, 47, 49, 34, 35, 36, 38, 75, 76, 19, 79, 80, 
   83, 84, 1, 8, 15, 16, 19, 34, 35, 36, 40, 38, 55, 56, 19, 60, 
   61, 66, 67, 70, 71, 19, 62, 63, 19, 70, 71, 19, 75, 76, 19, 85, 
   86, 19, 201, 280, 17, 18, 21, 22, 37, 39, 41, 44, 57, 58, 64, 65, 
   68, 69, 72, 73, 77, 78, 81, 82, 87, 88, 191, 192, 193, 194, 195, 196, 
   270, 271, 272, 273, 274, 275, 
};
/**
 * Decides whether a character of 128 or more is allowed. For high byte 0 only jjbitVec2 is
 * consulted, through i2 and l2. For any other high byte only jjbitVec0 is consulted, through i1
 * and l1, so all characters that share such a high byte get the same answer.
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
"", null, null, null, null, null, null, "()", null, null, null, null, null, null, 
null, "*", null, null, null, null, null, null, "(", ")", "[", "]", ";", ",", ".", 
"/", "=", "!=", ">", ">=", "<", "<=", null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, null, null, null, null, };

/** Lexer state names. */
public static final String[] lexStateNames = {
   "DEFAULT", 
};

/** Lex State array. */
public static final int[] jjnewLexState = {
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, 
};
/**
 * Bit k set means kind k is handed to the parser; getNextToken tests word kind >> 6 at bit kind &
 * 077. For kind 54 the test is 1L << 54, whose bit is set here. Kinds without their bit are
 * dropped and matching restarts.
 */
static final long[] jjtoToken = {
   0x7e3fffffffffc1L, 
};
static final long[] jjtoSkip = {
   0x3eL, 
};
static final long[] jjtoSpecial = {
   0x0L, 
};
static final long[] jjtoMore = {
   0x0L, 
};
    /**
     * The character source: every read, backup, token boundary and token text in this class goes
     * through it.
     */
    protected SimpleCharStream input_stream;

    /**
     * Per-state tag holding the round in which jjCheckNAdd last queued that state, one entry for
     * each of the 281 automaton states.
     */
    private final int[] jjrounds = new int[281];
    /**
     * Holds both halves used by jjMoveNfa_0. The current states sit in one half and the next
     * states collect in the other, and the halves are swapped every round.
     */
    private final int[] jjstateSet = new int[2 * 281];
    private final StringBuilder jjimage = new StringBuilder();
    private StringBuilder image = jjimage;
    private int jjimageLen;
    private int lengthOfMatch;
    /**
     * The most recently read character, shared by all the matching methods. Each method reads
     * ahead into it before deciding, and leaves that lookahead for whichever method runs next.
     */
    protected int curChar;
/** Constructor. */
public DeleteReferenceQLParserTokenManager(SimpleCharStream stream){

  
    // Only the stream is stored. jjround and jjrounds keep their default zeros, which works
    // because jjMoveNfa_0 increments jjround before tagging, so no tag can equal the first round.
    input_stream = stream;
  
}

/** Constructor. */
public DeleteReferenceQLParserTokenManager(SimpleCharStream stream, int lexState){
  // Because SwitchTo runs after ReInit, an invalid lexState throws TokenMgrError from the
  // constructor after the stream has already been installed.
  ReInit(stream);
  SwitchTo(lexState);
}

/** Reinitialise token manager. */
public void ReInit(SimpleCharStream stream)
{


  // Resets the matching state so that the instance can read a new stream from a fresh start.
  jjnewStateCnt = 0;
  jjmatchedPos = 0;
  curLexState = defaultLexState;
  input_stream = stream;
  // Clearing the round tags keeps stale entries in jjrounds from matching the restarted counter
  // and blocking states from being queued.
  ReInitRounds();
}
/**
 * Sets the counter to 0x80000001 and every tag to 0x80000000. jjMoveNfa_0 increments before use,
 * so the first round after this is 0x80000002, which no tag equals.
 */
private void ReInitRounds()
{
  int i;
  jjround = 0x80000001;
  for (i = 281; i-- > 0;)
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
  // Only lexical state 0 exists, so any other value throws TokenMgrError with code 2 and
  // curLexState is left as it was.
  if (lexState >= 1 || lexState < 0)
    throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
  else
    curLexState = lexState;
}

/**
 * Builds the token for jjmatchedKind. Kinds with a fixed text in jjstrLiteralImages use it; kinds
 * with a null entry take the text read from the stream. Line and column bounds come from the
 * stream's token markers.
 */
protected Token jjFillToken()
{
   final Token t;
   final String curTokenImage;
   final int beginLine;
   final int endLine;
   final int beginColumn;
   final int endColumn;
   // jjmatchedKind must index jjstrLiteralImages. getNextToken calls this only after a real match,
   // or with kind 0 at end of input.
   String im = jjstrLiteralImages[jjmatchedKind];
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
 * The current lexical state; SwitchTo accepts only 0.
 */
int curLexState = 0;
int defaultLexState = 0;
/**
 * Write index into the next-state half of jjstateSet while jjMoveNfa_0 runs.
 */
int jjnewStateCnt;
/**
 * Round counter compared against jjrounds to detect states already queued in the current round.
 */
int jjround;
/**
 * Index of the last character of the best match, counted from the token start; -1 marks the
 * end-of-input token.
 */
int jjmatchedPos;
/**
 * Kind of the best match so far; 0x7fffffff means none has been found.
 */
int jjmatchedKind;

/** Get the next Token. */
public Token getNextToken() 
{
  Token matchedToken;
  int curPos = 0;

// Each pass tries to produce one token. A dropped kind, or input that ends while blanks are being
// skipped, starts another pass.
EOFLoop :
  for (;;)
  {   
   try   
   {     
      // BeginToken starts a new token at the next character. Any exception is treated as end of
      // input, and kind 0 is returned with jjmatchedPos -1.
      curChar = input_stream.BeginToken();
   }     
   catch(Exception e)
   {        
      jjmatchedKind = 0;
      jjmatchedPos = -1;
      matchedToken = jjFillToken();
      return matchedToken;
   }
   // The loop passes over blanks: a character up to 32 whose bit is set in 0x100003600L, such as
   // space with 1L << 32, is dropped and BeginToken restarts the token after it. An IOException
   // here restarts the outer loop so that the next pass can reach the end-of-input branch.
   try { input_stream.backup(0);
      while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // Clears the previous result so that the test below detects whether this attempt matched
   // anything at all.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // Backs up any characters read past the best match. For "<a": '<' records kind 34 at
      // position 0, the automaton reads 'a' from state -1 and returns 2, so 2 - 0 - 1 = 1
      // character is pushed back.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // Kinds whose jjtoToken bit is set become tokens. Any other matched kind, already backed up
      // correctly, is discarded and the loop starts over at the following character.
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
   // Nothing matched. The error position starts at the stream's current end before a probe for end
   // of input.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Reads one character and puts it back at once, only to learn whether input has ended.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      // At end of input the text read so far becomes the error context, unless at most one
      // character was consumed. A trailing newline moves the reported position to column 0 of the
      // next line, and any other character advances the column by one.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   if (!EOFSeen) {
      // When input continues, the stream steps back one further character before the text is
      // taken, and the reported line and column stay where they were.
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // The error carries the end-of-input flag, lexical state, position, preceding text and the
   // offending character, with code 0.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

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
 * Queues state into the next half unless this round has already queued it. The jjrounds tag turns
 * repeated adds within a round into no-ops, which keeps the half from overflowing.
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
 * Pushes jjnextStates[start..end] inclusive without the round check, so duplicates are possible.
 * The do-while always pushes at least one entry; jjAddStates(18, 19) pushes two.
 */
private void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Round-checked add of two states, used by repeating states that keep themselves and their exit
 * alive, such as 18 with 19.
 */
private void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}

/**
 * The round-checked form of jjAddStates over the same inclusive slice of jjnextStates, so each
 * listed state is queued at most once per round.
 */
private void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}

}
