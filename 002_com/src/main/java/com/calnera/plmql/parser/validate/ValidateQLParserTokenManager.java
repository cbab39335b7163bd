/*
 * Splits the characters of a SimpleCharStream into Token objects, one token per getNextToken call.
 * Each call skips whitespace, then runs a chain of literal-matching methods that follow
 * case-insensitive keywords and fixed operators one character at a time, narrowing a bit set of
 * candidate kinds. When a literal breaks off, or finishes in a way an identifier could extend,
 * control passes to jjMoveNfa_0. That method runs a table-driven automaton over a set of live
 * states and keeps the longest match, with the lowest kind number winning at equal length. The
 * winning kind and end index are left in jjmatchedKind and jjmatchedPos, which getNextToken uses
 * to push back unused characters and to build the token with jjFillToken. All of this scan state
 * lives in instance fields, and ReInit swaps in a new stream and resets the round counters.
 */
package com.calnera.plmql.parser.validate;

/** Token Manager. */
@SuppressWarnings ("all")
public class ValidateQLParserTokenManager implements ValidateQLParserConstants
{

  /** Debug output. */
  public  java.io.PrintStream debugStream = System.out;
  /** Set debug output. */
  public  void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
// Called when the literal matcher stops after pos + 1 characters, where pos is the index of the
// last character that still fitted, with the surviving candidate kinds in active0. It returns the
// automaton state from which jjMoveNfa_0 should resume, or -1 when none fits. Bit n of active0
// stands for kind n, so 0x40 to 0x8000 are kinds 6 to 15. Most branches also record kind 41 at
// pos, so the characters read so far count as an identifier if nothing longer follows.
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   switch (pos)
   {
      case 0:
         // Kind 10 (bit 0x400) gets its own resume state 206, the first of the chain 206, 205,
         // 204, 203, 202, 81. That chain mirrors kind 10's literal one character at a time, so the
         // automaton can still follow the longer patterns that begin with the same prefix.
         if ((active0 & 0x400L) != 0L)
         {
            jjmatchedKind = 41;
            return 206;
         }
         // Mask 0xfbc0 covers every other keyword candidate (kinds 6 to 9 and 11 to 15). These
         // resume in state 41, the identifier loop, so a one-character keyword prefix followed by
         // other identifier characters lexes as kind 41.
         if ((active0 & 0xfbc0L) != 0L)
         {
            jjmatchedKind = 41;
            return 41;
         }
         // Kind 26 resumes in state 15, which accepts digits after a leading dot; no kind is
         // recorded here because kind 26 was recorded before the automaton started.
         if ((active0 & 0x4000000L) != 0L)
            return 15;
         // A result of -1 makes jjMoveNfa_0 run with no live state. It consumes only the current
         // character and returns, leaving whatever match was recorded before.
         return -1;
      case 1:
         // With kind 15 still a candidate at index 1, the resume state is the identifier loop and
         // jjmatchedKind is left as it was.
         if ((active0 & 0x8000L) != 0L)
            return 41;
         if ((active0 & 0x7bc0L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 1;
            return 41;
         }
         // After two characters of kind 10's literal the resume state is 205, which expects the
         // third character of that literal.
         if ((active0 & 0x400L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 1;
            return 205;
         }
         return -1;
      case 2:
         if ((active0 & 0x100L) != 0L)
         {
            // Kind 8's literal holds code 32 at index 2, which no identifier state accepts. From
            // pos 2 on, the fallback is therefore only the first two characters as kind 41, and
            // only when no match of two or more characters was already recorded. Returning -1
            // keeps the automaton from running on.
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 41;
               jjmatchedPos = 1;
            }
            return -1;
         }
         // Kinds 14 and 7 have three-character literals. With either still active here, lexing
         // resumes in the identifier loop without recording kind 41.
         if ((active0 & 0x4080L) != 0L)
            return 41;
         if ((active0 & 0x400L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 2;
            return 204;
         }
         if ((active0 & 0x3a40L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 2;
            return 41;
         }
         return -1;
      case 3:
         // Kind 9's literal is four characters long, so at index 3 lexing resumes in the
         // identifier loop without recording kind 41.
         if ((active0 & 0x200L) != 0L)
            return 41;
         if ((active0 & 0x100L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 41;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x3840L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 3;
            return 41;
         }
         if ((active0 & 0x400L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 3;
            return 203;
         }
         return -1;
      case 4:
         if ((active0 & 0x400L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 4;
            return 202;
         }
         if ((active0 & 0x100L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 41;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x3840L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 4;
            return 41;
         }
         return -1;
      case 5:
         if ((active0 & 0x100L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 41;
               jjmatchedPos = 1;
            }
            return -1;
         }
         // After the sixth character of kind 10's literal the resume state is 81. State 81 both
         // continues an identifier and branches on codes 48 and 50 into the long bracketed
         // patterns of kinds 18 and 17.
         if ((active0 & 0x400L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 5;
            return 81;
         }
         if ((active0 & 0x3840L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 5;
            return 41;
         }
         return -1;
      case 6:
         if ((active0 & 0x3840L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 6;
            return 41;
         }
         // Kind 10's literal ends at index 6, so from here only the identifier loop remains.
         if ((active0 & 0x400L) != 0L)
            return 41;
         if ((active0 & 0x100L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 41;
               jjmatchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 7:
         if ((active0 & 0x100L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 41;
               jjmatchedPos = 1;
            }
            return -1;
         }
         // Kind 6 is eight characters long and is complete at index 7.
         if ((active0 & 0x40L) != 0L)
            return 41;
         if ((active0 & 0x3800L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 7;
            return 41;
         }
         return -1;
      case 8:
         if ((active0 & 0x100L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 41;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x3800L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 8;
            return 41;
         }
         return -1;
      case 9:
         if ((active0 & 0x100L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 41;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x3800L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 9;
            return 41;
         }
         return -1;
      case 10:
         if ((active0 & 0x3800L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 10;
            return 41;
         }
         return -1;
      case 11:
         if ((active0 & 0x3800L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 11;
            return 41;
         }
         return -1;
      case 12:
         // Only kind 13 continues past index 12; its literal ends at index 21.
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 12;
            return 41;
         }
         // Kinds 11 and 12 both end at index 12.
         if ((active0 & 0x1800L) != 0L)
            return 41;
         return -1;
      case 13:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 13;
            return 41;
         }
         return -1;
      case 14:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 14;
            return 41;
         }
         return -1;
      case 15:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 15;
            return 41;
         }
         return -1;
      case 16:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 16;
            return 41;
         }
         return -1;
      case 17:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 17;
            return 41;
         }
         return -1;
      case 18:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 18;
            return 41;
         }
         return -1;
      case 19:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 19;
            return 41;
         }
         return -1;
      case 20:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 41;
            jjmatchedPos = 20;
            return 41;
         }
         return -1;
      // Past index 20 no candidate remains, so the automaton is not started.
      default :
         return -1;
   }
}
// Hands over from the literal matcher to the automaton. It picks the resume state for a stop after
// pos + 1 characters, then runs jjMoveNfa_0 from index pos + 1 on curChar, the character that
// broke the literal, without reading it again. The result is the count of characters read, which
// getNextToken compares with jjmatchedPos to decide how many to push back.
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
// Records a finished fixed token of the given kind ending at index pos and returns pos + 1, the
// number of characters consumed. No further input is read, so the token ends here even if
// identifier characters follow.
private int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
// Dispatches on the first character of a token. Single-character operators finish at once through
// jjStopAtPos, and codes 33, 60 and 62 may begin two-character operators. Letters that begin a
// keyword appear as upper- and lower-case pairs and pass a bit set of candidate kinds to the next
// step. Anything else starts the automaton in state 10 at index 0.
private int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      case 33:
         // Code 33 alone records no kind, so unless code 61 follows, getNextToken finds
         // jjmatchedKind unchanged and throws TokenMgrError.
         return jjMoveStringLiteralDfa1_0(0x20000000L);
      case 40:
         return jjStopAtPos(0, 20);
      case 41:
         return jjStopAtPos(0, 21);
      case 43:
         return jjStopAtPos(0, 16);
      case 44:
         return jjStopAtPos(0, 25);
      case 46:
         // Code 46 is recorded as kind 26, but the automaton continues in state 15 so that a
         // following digit can turn it into a number. For example, a dot followed by code 53 ends
         // with kind 34 at index 1, the longer match replacing kind 26.
         return jjStartNfaWithStates_0(0, 26, 15);
      case 47:
         return jjStopAtPos(0, 27);
      case 59:
         return jjStopAtPos(0, 24);
      case 60:
         // Kind 32 is recorded before reading on, so the single character stands if the next one
         // is not code 61. In that case the stop routine returns -1 for this mask, the automaton
         // run from -1 returns 2, and getNextToken backs up 2 - 0 - 1 = 1 character.
         jjmatchedKind = 32;
         return jjMoveStringLiteralDfa1_0(0x200000000L);
      case 61:
         return jjStopAtPos(0, 28);
      case 62:
         // Same scheme for code 62: kind 30 stands alone unless code 61 follows and turns it into
         // kind 31.
         jjmatchedKind = 30;
         return jjMoveStringLiteralDfa1_0(0x80000000L);
      case 65:
      case 97:
         // Upper- and lower-case codes of each letter share a case, so keywords match in any
         // letter case. The argument lists the kinds whose literal starts with that letter, for
         // example 0x1800 for kinds 11 and 12, and 0x2040 for kinds 6 and 13.
         return jjMoveStringLiteralDfa1_0(0x4000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa1_0(0x1800L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa1_0(0x80L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa1_0(0x100L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_0(0x8000L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa1_0(0x400L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa1_0(0x2040L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa1_0(0x200L);
      case 91:
         return jjStopAtPos(0, 22);
      case 93:
         return jjStopAtPos(0, 23);
      default :
         // Digits, quotes, identifier starts and characters that begin no token all go to the
         // automaton's start state 10.
         return jjMoveNfa_0(10, 0);
   }
}
// Reads the second character and narrows the candidates to those whose literal continues with it.
// The operator candidates for kinds 29, 31 and 33 finish on code 61. Keyword candidates move on
// with a narrower mask. If nothing fits, the automaton resumes from the state chosen for a
// one-character prefix.
private int jjMoveStringLiteralDfa1_0(long active0)
{
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      // At end of input only the one character already read is consumed. The stop routine is
      // called for its side effect of recording kind 41 when that character began a keyword.
      jjStopStringLiteralDfa_0(0, active0);
      return 1;
   }
   switch(curChar)
   {
      case 61:
         // Each operator candidate has its own bit and comes from a different first character, so
         // at most one of these tests can be true.
         if ((active0 & 0x20000000L) != 0L)
            return jjStopAtPos(1, 29);
         else if ((active0 & 0x80000000L) != 0L)
            return jjStopAtPos(1, 31);
         else if ((active0 & 0x200000000L) != 0L)
            return jjStopAtPos(1, 33);
         break;
      case 65:
      case 97:
         return jjMoveStringLiteralDfa2_0(active0, 0x40L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa2_0(active0, 0x200L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa2_0(active0, 0x400L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x4100L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x3880L);
      case 82:
      case 114:
         // Kind 15 completes on its second character. jjStartNfaWithStates_0 records it and lets
         // state 41 extend the text into a longer identifier.
         if ((active0 & 0x8000L) != 0L)
            return jjStartNfaWithStates_0(1, 15, 41);
         break;
      default :
         break;
   }
   // The second character fits no candidate, so the automaton picks up at index 1 with this same
   // character.
   return jjStartNfa_0(0, active0);
}
// From this step on, old0 holds the candidates kept by the previous step and active0 the kinds
// whose literal has the newly read character at this index; the two are intersected. An empty
// intersection means the character at index 1 broke every literal. The automaton then resumes from
// the state for a one-character prefix, with that character still in curChar.
private int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   // Worked case: a first character of code 67 gives old0 = 0x1800, and a second character of code
   // 78 gives active0 = 0x4100. The intersection is 0, so the stop routine picks state 41 with
   // kind 41 at index 0, and the pair continues as an identifier from index 1.
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      // Input ended after two characters. If a keyword candidate is still alive, kind 41 is
      // recorded at index 1, and 2 characters are reported as consumed.
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 32:
         // Code 32 at index 2 belongs only to kind 8's literal, the one keyword that contains a
         // space.
         return jjMoveStringLiteralDfa3_0(active0, 0x100L);
      case 68:
      case 100:
         // Kind 14 is complete at index 2. As with every keyword finished through
         // jjStartNfaWithStates_0, a following identifier character produces a longer kind 41
         // match instead.
         if ((active0 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(2, 14, 41);
         break;
      case 76:
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 0x2040L);
      case 77:
      case 109:
         // If kind 7 is still alive it finishes here at index 2; otherwise the same character
         // keeps kinds 10 and 12 going.
         if ((active0 & 0x80L) != 0L)
            return jjStartNfaWithStates_0(2, 7, 41);
         return jjMoveStringLiteralDfa3_0(active0, 0x1400L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa3_0(active0, 0x800L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 0x200L);
      default :
         break;
   }
   // No literal continues with this third character, so the automaton resumes at index 2.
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
         return jjMoveStringLiteralDfa4_0(active0, 0x2000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa4_0(active0, 0x100L);
      case 70:
      case 102:
         return jjMoveStringLiteralDfa4_0(active0, 0x800L);
      case 72:
      case 104:
         // Kind 9 finishes at index 3 when it is still a candidate.
         if ((active0 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(3, 9, 41);
         break;
      case 73:
      case 105:
         // Kinds 6 and 10 share the character at index 3 and stay paired until index 5 separates
         // them (code 65 for kind 6, code 86 for kind 10).
         return jjMoveStringLiteralDfa4_0(active0, 0x440L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa4_0(active0, 0x1000L);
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
      case 68:
      case 100:
         return jjMoveStringLiteralDfa5_0(active0, 0x440L);
      case 73:
      case 105:
         // Kinds 11 and 12 stay paired at index 4; at index 5, code 71 keeps kind 11 and code 76
         // keeps kind 12.
         return jjMoveStringLiteralDfa5_0(active0, 0x1800L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa5_0(active0, 0x100L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x2000L);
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
         return jjMoveStringLiteralDfa6_0(active0, 0x40L);
      case 71:
      case 103:
         return jjMoveStringLiteralDfa6_0(active0, 0x800L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa6_0(active0, 0x2000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa6_0(active0, 0x1000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa6_0(active0, 0x100L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa6_0(active0, 0x400L);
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
      case 49:
         // Code 49 completes kind 10 at index 6. Any other character falls to jjStartNfa_0(5,
         // ...), which resumes in state 81, so code 48 or 50 there leads into the bracketed
         // patterns of kinds 18 and 17.
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(6, 10, 41);
         break;
      case 69:
      case 101:
         return jjMoveStringLiteralDfa7_0(active0, 0x1000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa7_0(active0, 0x2000L);
      case 84:
      case 116:
         // Kinds 6 and 8 both accept this character at index 6. At index 7, kind 6 completes on
         // code 69 or 101, while kind 8 continues on the same codes.
         return jjMoveStringLiteralDfa7_0(active0, 0x140L);
      case 95:
         // Code 95 at index 6 keeps only kind 11.
         return jjMoveStringLiteralDfa7_0(active0, 0x800L);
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
         return jjMoveStringLiteralDfa8_0(active0, 0x1000L);
      case 69:
      case 101:
         // Kind 6 is checked first and finishes here when alive; otherwise kinds 8 and 13
         // continue.
         if ((active0 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(7, 6, 41);
         return jjMoveStringLiteralDfa8_0(active0, 0x2100L);
      case 70:
      case 102:
         return jjMoveStringLiteralDfa8_0(active0, 0x800L);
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
      case 73:
      case 105:
         return jjMoveStringLiteralDfa9_0(active0, 0x800L);
      case 88:
      case 120:
         return jjMoveStringLiteralDfa9_0(active0, 0x100L);
      case 95:
         // Code 95 at index 8 is shared by kinds 12 and 13 and separates both from kind 11, which
         // needs a letter here.
         return jjMoveStringLiteralDfa9_0(active0, 0x3000L);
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
      case 67:
      case 99:
         return jjMoveStringLiteralDfa10_0(active0, 0x2000L);
      case 70:
      case 102:
         return jjMoveStringLiteralDfa10_0(active0, 0x1000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa10_0(active0, 0x800L);
      case 84:
      case 116:
         // Kind 8 ends at index 9 through jjStopAtPos rather than jjStartNfaWithStates_0, so no
         // identifier extension is tried. Characters after it start a new token even if they are
         // letters.
         if ((active0 & 0x100L) != 0L)
            return jjStopAtPos(9, 8);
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
      case 79:
      case 111:
         return jjMoveStringLiteralDfa11_0(active0, 0x3000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa11_0(active0, 0x800L);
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
      case 69:
      case 101:
         return jjMoveStringLiteralDfa12_0(active0, 0x800L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa12_0(active0, 0x2000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa12_0(active0, 0x1000L);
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
      case 70:
      case 102:
         return jjMoveStringLiteralDfa13_0(active0, 0x2000L);
      case 77:
      case 109:
         // Kinds 12 and 11 both finish at index 12, 13 characters in all, and each can still be
         // extended into a longer identifier by state 41.
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(12, 12, 41);
         break;
      case 82:
      case 114:
         if ((active0 & 0x800L) != 0L)
            return jjStartNfaWithStates_0(12, 11, 41);
         break;
      default :
         break;
   }
   return jjStartNfa_0(11, active0);
}
// From index 13 on, kind 13 is the only candidate, and each step checks one more fixed character.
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
      case 73:
      case 105:
         return jjMoveStringLiteralDfa14_0(active0, 0x2000L);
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
      case 71:
      case 103:
         return jjMoveStringLiteralDfa15_0(active0, 0x2000L);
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
      case 95:
         return jjMoveStringLiteralDfa16_0(active0, 0x2000L);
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
      case 70:
      case 102:
         return jjMoveStringLiteralDfa17_0(active0, 0x2000L);
      default :
         break;
   }
   return jjStartNfa_0(15, active0);
}
private int jjMoveStringLiteralDfa17_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(15, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(16, active0);
      return 17;
   }
   switch(curChar)
   {
      case 73:
      case 105:
         return jjMoveStringLiteralDfa18_0(active0, 0x2000L);
      default :
         break;
   }
   return jjStartNfa_0(16, active0);
}
private int jjMoveStringLiteralDfa18_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(16, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(17, active0);
      return 18;
   }
   switch(curChar)
   {
      case 76:
      case 108:
         return jjMoveStringLiteralDfa19_0(active0, 0x2000L);
      default :
         break;
   }
   return jjStartNfa_0(17, active0);
}
private int jjMoveStringLiteralDfa19_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(17, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(18, active0);
      return 19;
   }
   switch(curChar)
   {
      case 84:
      case 116:
         return jjMoveStringLiteralDfa20_0(active0, 0x2000L);
      default :
         break;
   }
   return jjStartNfa_0(18, active0);
}
private int jjMoveStringLiteralDfa20_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(18, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(19, active0);
      return 20;
   }
   switch(curChar)
   {
      case 69:
      case 101:
         return jjMoveStringLiteralDfa21_0(active0, 0x2000L);
      default :
         break;
   }
   return jjStartNfa_0(19, active0);
}
private int jjMoveStringLiteralDfa21_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(19, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(20, active0);
      return 21;
   }
   switch(curChar)
   {
      case 82:
      case 114:
         // Kind 13 completes at index 21, 22 characters in all, the longest literal in this
         // matcher.
         if ((active0 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(21, 13, 41);
         break;
      default :
         break;
   }
   // A break at index 21 resumes at index 21. jjStopStringLiteralDfa_0(20, ...) gives state 41 and
   // records kind 41 at index 20, so the 21 characters read so far stand as an identifier.
   return jjStartNfa_0(20, active0);
}
// Records a completed literal of the given kind ending at index pos, then reads one more character
// and runs the automaton from state so that a longer match can replace it. jjMoveNfa_0 writes
// jjmatchedKind only when some state accepts, so the literal survives unless something longer
// appears. For example, kind 15 followed by code 32 gets 3 back from the automaton, and
// getNextToken backs up 3 - 1 - 1 = 1 character.
private int jjStartNfaWithStates_0(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) { return pos + 1; }
   return jjMoveNfa_0(state, pos + 1);
}
// Bit set indexed by the high byte of a character above 255, read by jjCanMove_0. Every bit is set
// except bit 0 of the first word, which stands for high byte 0; that case is looked up in
// jjbitVec2 instead.
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
// Low-byte bit set for characters whose high byte is 0. Words 0 and 1 (codes 0 to 127) are empty
// because those codes never reach jjCanMove_0, and words 2 and 3 allow every code from 128 to 255.
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
// Runs the automaton from startState, treating curChar as the character at index curPos, one round
// per character. jjstateSet is split into two halves of 300 slots. The states live for the current
// character sit in one half, the states they enable are appended to the other, and the halves then
// swap. An accepting state lowers kind, so the smallest kind number wins at one position, and
// later positions overwrite earlier ones, so the longest match stands. The method returns the
// number of characters read when no state survives or the input ends.
private int jjMoveNfa_0(int startState, int curPos)
{
   // startsAt marks the low end of the half being scanned; i counts down toward it from the high
   // end.
   int startsAt = 0;
   // During the first round, new states are appended from slot 300, in the upper half.
   jjnewStateCnt = 300;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no state has accepted yet in this round; any real kind is smaller, so the
   // first accepting state always replaces it.
   int kind = 0x7fffffff;
   for (;;)
   {
      // Each state added in a round is tagged with jjround in jjrounds, so jjCheckNAdd can skip
      // duplicates. Before the counter reaches the largest int, ReInitRounds restarts it at a
      // value that no stored tag equals.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // Codes 0 to 63 test bit curChar of each mask. The next branch covers 64 to 127 with the bit
      // taken as the code minus 64, and the last branch handles everything from 128 up.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            // Live states are taken from the top of the current half down to startsAt. States
            // pushed during this loop go to the other half and are only seen in the next round.
            switch(jjstateSet[--i])
            {
               case 1:
                  if (curChar == 32)
                     jjAddStates(14, 15);
                  break;
               case 10:
                  // State 10 is the start state. In this range the identifier mask
                  // 0x7ff200000000000L covers codes 45 and 48 to 58, so a digit or code 45 also
                  // starts an identifier. The three separate if-chains let one character feed
                  // several token shapes at once.
                  if ((0x7ff200000000000L & l) != 0L)
                  {
                     if (kind > 41)
                        kind = 41;
                     jjCheckNAdd(41);
                  }
                  else if (curChar == 39)
                     jjCheckNAddStates(0, 2);
                  else if (curChar == 46)
                     jjCheckNAdd(15);
                  // Any digit also opens the unsigned number shapes in states 66, 67, 19, 70, 71,
                  // 74 and 75 (jjnextStates[3..9]); code 45 opens the signed shapes 13, 43, 45 and
                  // 50.
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(3, 9);
                  else if (curChar == 45)
                     jjAddStates(10, 13);
                  // Codes 49 to 57 begin an integer that state 12 extends, and kind 34 beats kind
                  // 41 at the same length. Code 48 is a complete integer on its own with no
                  // extension. So for code 48 then code 49, the integer ends at index 0, state 41
                  // accepts at index 1, and the pair lexes as one kind 41 token.
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 34)
                        kind = 34;
                     jjCheckNAdd(12);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 34)
                        kind = 34;
                  }
                  break;
               case 11:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAdd(12);
                  break;
               case 12:
                  // State 12 loops on digits, and each one keeps kind 34 as the match. For code 49
                  // followed by code 65, only state 41 accepts at index 1, so the whole text
                  // becomes kind 41.
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAdd(12);
                  break;
               case 13:
                  // State 13 is reached after code 45 and accepts a lone code 48, so code 45
                  // followed by code 48 is a kind 34 token.
                  if (curChar == 48 && kind > 34)
                     kind = 34;
                  break;
               case 14:
                  if (curChar == 46)
                     jjCheckNAdd(15);
                  break;
               case 15:
                  // State 15 follows a dot. Digits here make kind 34 and enable state 16 for the
                  // exponent marker and state 19 for a type suffix.
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddStates(16, 18);
                  break;
               case 17:
                  // Mask 0x280000000000L holds codes 43 and 45, the optional sign after an
                  // exponent marker.
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(18);
                  break;
               case 18:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  // Exponent digits loop in state 18 and may end with the suffix checked in state
                  // 19.
                  jjCheckNAddTwoStates(18, 19);
                  break;
               case 20:
                  // State 20 is reached from state 10 on code 88 or 120 and requires code 39. The
                  // body in state 21 takes digits here and codes 65 to 70 and 97 to 102 in the
                  // next branch, and state 22 closes it with another code 39.
                  if (curChar == 39)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 21:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 22:
                  // Kind 38 is accepted only at the closing code 39. An unclosed body records
                  // nothing, so the one-character identifier recorded in state 10 remains the
                  // match.
                  if (curChar == 39 && kind > 38)
                     kind = 38;
                  break;
               case 32:
                  if (curChar == 39)
                     jjCheckNAddStates(0, 2);
                  break;
               case 33:
                  // Inside a string opened by code 39 (kind 40), state 33 takes any code below 64
                  // except 10, 13 and 39, the cleared bits of 0xffffff7fffffdbffL. Code 39 itself
                  // is handled by state 36, which ends the string.
                  if ((0xffffff7fffffdbffL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 35:
                  // After a code 92 escape, state 35 accepts codes 34 or 39 here; its other escape
                  // characters are in the next branch's mask 0x14404410144044L.
                  if ((0x8400000000L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 36:
                  // Kind 40 is recorded only at the closing code 39, so an unterminated string
                  // leaves no kind 40 match.
                  if (curChar == 39 && kind > 40)
                     kind = 40;
                  break;
               case 37:
                  // Digit escapes use codes 48 to 55. State 37 takes one such digit and may take
                  // one more through state 38. State 39 takes codes 48 to 51 and then allows two
                  // more digits through states 40 and 38. An escape therefore has one to three
                  // digits, and the first of three is at most code 51.
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(19, 22);
                  break;
               case 38:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 39:
                  if ((0xf000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 40;
                  break;
               case 40:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAdd(38);
                  break;
               case 41:
               case 206:
                  // State 41 is the identifier loop. In this range it accepts codes 45 and 48 to
                  // 58; in the next branch it accepts letters and code 95 (mask
                  // 0x7fffffe87fffffeL). Here state 206 shares its case, and in the next branch
                  // state 81 does.
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  break;
               case 42:
                  if (curChar == 45)
                     jjAddStates(10, 13);
                  break;
               case 43:
                  // States 43 and 44 hold the integer after code 45: a first digit from 1 to 9,
                  // then any digits, each keeping kind 34.
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAdd(44);
                  break;
               case 44:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAdd(44);
                  break;
               case 45:
                  // States 45 to 49 are the signed form of a number that starts with a dot: code
                  // 45, code 46, digits, then an optional exponent and suffix.
                  if (curChar == 46)
                     jjCheckNAdd(46);
                  break;
               case 46:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddStates(23, 25);
                  break;
               case 48:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(49);
                  break;
               case 49:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddTwoStates(49, 19);
                  break;
               case 50:
                  // State 50 opens the signed shapes that start with digits. jjnextStates[26..32]
                  // starts digits then a dot (51, 52), digits then an exponent (57 to 60), and
                  // digits with an optional exponent that must end in a type suffix (61 to 64 and
                  // 19).
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(26, 32);
                  break;
               case 51:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(51, 52);
                  break;
               case 52:
                  if (curChar != 46)
                     break;
                  // State 52 accepts at the dot itself, so code 45, digits and code 46 with
                  // nothing after them already form kind 34.
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddStates(33, 35);
                  break;
               case 53:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddStates(33, 35);
                  break;
               case 55:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(56);
                  break;
               case 56:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddTwoStates(56, 19);
                  break;
               case 57:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(57, 58);
                  break;
               case 59:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(60);
                  break;
               case 60:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddTwoStates(60, 19);
                  break;
               case 61:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(36, 38);
                  break;
               case 63:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(64);
                  break;
               case 64:
                  // State 64 never accepts: on this path an exponent becomes part of kind 34 only
                  // when state 19 then sees a type suffix.
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(64, 19);
                  break;
               case 65:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(3, 9);
                  break;
               case 66:
                  // States 66 to 79 form the unsigned shapes opened from state 10. States 66 to 69
                  // need a type suffix, 70 to 73 accept after exponent digits, and 74 to 79 accept
                  // at a decimal point and after it.
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(39, 41);
                  break;
               case 68:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(69);
                  break;
               case 69:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(69, 19);
                  break;
               case 70:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(70, 71);
                  break;
               case 72:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(73);
                  break;
               case 73:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  // For example, codes 49, 101 and 50 pass through states 70 and 71, then 73, and
                  // end as kind 34 at index 2, while state 69 on the parallel path still waits for
                  // a suffix.
                  jjCheckNAddTwoStates(73, 19);
                  break;
               case 74:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(74, 75);
                  break;
               case 75:
                  if (curChar != 46)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddStates(42, 44);
                  break;
               case 76:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddStates(42, 44);
                  break;
               case 78:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(79);
                  break;
               case 79:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 34)
                     kind = 34;
                  jjCheckNAddTwoStates(79, 19);
                  break;
               case 81:
                  // State 81 follows the six-character prefix of kind 10's literal. It keeps the
                  // identifier going and, in parallel, starts the pattern of kind 18 on code 48
                  // (to 208) or of kind 17 on code 50 (to 82). Those patterns accept only at their
                  // closing character, so a text that breaks off midway falls back to the last
                  // recorded identifier match.
                  if ((0x7ff200000000000L & l) != 0L)
                  {
                     if (kind > 41)
                        kind = 41;
                     jjCheckNAdd(41);
                  }
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 208;
                  else if (curChar == 50)
                     jjstateSet[jjnewStateCnt++] = 82;
                  break;
               case 82:
                  // Both bracketed patterns need code 40 directly after the selecting digit.
                  if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 83;
                  break;
               case 83:
                  // States 83 to 114 form a fixed chain. Each takes one digit here, or one letter
                  // in the next branch (mask 0x7fffffe07fffffeL, which has no code 95), and pushes
                  // the next state by a plain store. Exactly 32 such characters are needed before
                  // state 115.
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
                  // Code 44 separates the groups. States 116 to 147 take the second group of 32
                  // and state 148 the next code 44; states 149 to 180 take the third group and
                  // state 181 the final code 44, giving three groups in all for kind 17.
                  if (curChar == 44)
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
                  if (curChar == 44)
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
                  // After the last code 44, jjnextStates[45..46] opens two tails: state 182 for a
                  // tail that starts with code 34, and state 192 for one that starts directly with
                  // identifier characters.
                  if (curChar == 44)
                     jjAddStates(45, 46);
                  break;
               case 182:
                  // This tail starts with code 34. It continues with identifier characters (183),
                  // code 47 (184) and identifier characters (185), optionally followed by further
                  // words each preceded by a single code 32 (186, 187), and closes with code 34
                  // (188).
                  if (curChar == 34)
                     jjCheckNAdd(183);
                  break;
               case 183:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(183, 184);
                  break;
               case 184:
                  if (curChar == 47)
                     jjCheckNAdd(185);
                  break;
               case 185:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(47, 49);
                  break;
               case 186:
                  if (curChar == 32)
                     jjCheckNAdd(187);
                  break;
               case 187:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(50, 52);
                  break;
               case 188:
                  if (curChar == 34)
                     jjCheckNAdd(189);
                  break;
               case 189:
                  // Both tails meet at state 189, which needs code 44, then identifier characters
                  // in state 190 and a closing code 41 in state 191.
                  if (curChar == 44)
                     jjCheckNAdd(190);
                  break;
               case 190:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(190, 191);
                  break;
               case 191:
                  // Kind 17 is recorded only here, at the closing code 41, so the whole text from
                  // the first prefix character to this one becomes a single token.
                  if (curChar == 41 && kind > 17)
                     kind = 17;
                  break;
               case 192:
                  // This tail has no leading code 34. It is either identifier characters, code 47
                  // and identifier characters leading straight into 189 (states 193 to 195), or
                  // identifier characters, code 47, then code 34 and words as above, ending with
                  // code 34 in state 188 (states 196 to 201).
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(53, 56);
                  break;
               case 193:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(193, 194);
                  break;
               case 194:
                  if (curChar == 47)
                     jjCheckNAdd(195);
                  break;
               case 195:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(195, 189);
                  break;
               case 196:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(196, 197);
                  break;
               case 197:
                  if (curChar == 47)
                     jjstateSet[jjnewStateCnt++] = 198;
                  break;
               case 198:
                  if (curChar == 34)
                     jjCheckNAdd(199);
                  break;
               case 199:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(57, 59);
                  break;
               case 200:
                  if (curChar == 32)
                     jjCheckNAdd(201);
                  break;
               case 201:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(60, 62);
                  break;
               case 202:
                  // States 202 to 206 act both as identifier states and as a copy of kind 10's
                  // literal. Each accepts an identifier character here, and in the next branch
                  // also checks one letter pair to move one step further along the literal.
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  break;
               case 203:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  break;
               case 204:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  break;
               case 205:
                  if ((0x7ff200000000000L & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  break;
               case 207:
                  // State 207 is the entry to kind 18's pattern: code 48 leads to state 208, which
                  // then needs code 40.
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 208;
                  break;
               case 208:
                  if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 209;
                  break;
               case 209:
                  // States 209 to 240 take the first group of exactly 32 digits or letters, and
                  // state 241 needs code 44. States 242 to 273 take the second group and state 274
                  // the next code 44. Kind 18 thus has two groups, where kind 17 has three.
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
                  if (curChar == 44)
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
                  // jjnextStates[63..64] opens the tails 275 and 285, which mirror states 182 and
                  // 192 one for one.
                  if (curChar == 44)
                     jjAddStates(63, 64);
                  break;
               case 275:
                  if (curChar == 34)
                     jjCheckNAdd(276);
                  break;
               case 276:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(276, 277);
                  break;
               case 277:
                  if (curChar == 47)
                     jjCheckNAdd(278);
                  break;
               case 278:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(65, 67);
                  break;
               case 279:
                  if (curChar == 32)
                     jjCheckNAdd(280);
                  break;
               case 280:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(68, 70);
                  break;
               case 281:
                  if (curChar == 34)
                     jjCheckNAdd(282);
                  break;
               case 282:
                  if (curChar == 44)
                     jjCheckNAdd(283);
                  break;
               case 283:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(283, 284);
                  break;
               case 284:
                  // Kind 18 is recorded only at this closing code 41.
                  if (curChar == 41 && kind > 18)
                     kind = 18;
                  break;
               case 285:
                  // States 285 to 294 copy the tail without a leading code 34 (192 to 201), with
                  // states 281 and 282 in the roles of 188 and 189.
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(71, 74);
                  break;
               case 286:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(286, 287);
                  break;
               case 287:
                  if (curChar == 47)
                     jjCheckNAdd(288);
                  break;
               case 288:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(288, 282);
                  break;
               case 289:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(289, 290);
                  break;
               case 290:
                  if (curChar == 47)
                     jjstateSet[jjnewStateCnt++] = 291;
                  break;
               case 291:
                  if (curChar == 34)
                     jjCheckNAdd(292);
                  break;
               case 292:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(75, 77);
                  break;
               case 293:
                  if (curChar == 32)
                     jjCheckNAdd(294);
                  break;
               case 294:
                  if ((0x7ff200000000000L & l) != 0L)
                     jjCheckNAddStates(78, 80);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // For codes 64 to 127 the mask bit is the code minus 64, so the masks in this branch
         // describe the letters and the other characters of that range.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 0:
                  // States 9, 0, 1 and 8 down to 2 form the kind 19 shape. It is three fixed
                  // letters (through states 10, 9 and 0), then one or more code 32 characters in
                  // state 1, where jjnextStates[14..15] re-adds state 1 alongside 8. Seven fixed
                  // letters follow, ending in state 2.
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 1;
                  break;
               case 2:
                  // Kind 19 is recorded at the last letter; each letter test in this chain accepts
                  // both cases.
                  if ((0x10000000100000L & l) != 0L && kind > 19)
                     kind = 19;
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
               case 10:
                  // In this range, state 10 starts an identifier on any letter or code 95. In the
                  // same step it may open one special shape selected by that letter: kind 10's
                  // literal chains (206 and 299), kind 39's five-letter word (30), kind 39's
                  // four-letter word (26), kind 38 (20) or kind 19 (9).
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 41)
                        kind = 41;
                     jjCheckNAdd(41);
                  }
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(81, 82);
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
                     jjAddStates(83, 84);
                  break;
               case 19:
                  // State 19 is the optional type suffix that ends each number shape; its mask
                  // allows codes 68, 70, 100 and 102.
                  if ((0x5000000050L & l) != 0L && kind > 34)
                     kind = 34;
                  break;
               case 21:
                  // Within kind 38's body, state 21 takes codes 65 to 70 and 97 to 102 and stays
                  // ready for more characters or for the closing code 39.
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(85, 86);
                  break;
               case 23:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               case 24:
                  // States 26 and 25, and states 30, 29 and 28, lead two different words into
                  // state 24, which accepts kind 39 on their shared final letter.
                  if ((0x2000000020L & l) != 0L && kind > 39)
                     kind = 39;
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
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 31:
                  if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               case 33:
                  // Inside a kind 40 string every code from 64 to 127 is allowed except 92, which
                  // instead starts an escape in state 34.
                  if ((0xffffffffefffffffL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 34:
                  // Code 92 opens all three escape forms at once: a character from state 35's
                  // masks, or the digit escapes in states 37 and 39.
                  if (curChar == 92)
                     jjAddStates(87, 89);
                  break;
               case 35:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 41:
               case 81:
                  // In the letter range, states 41 and 81 only extend the identifier; state 81's
                  // branch into kinds 17 and 18 works on digit codes in the first branch.
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  break;
               case 47:
                  // States 47, 54, 58, 62, 67, 71 and 77 each wait for the exponent marker (code
                  // 69 or 101) on their own number shape and then allow an optional sign.
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(90, 91);
                  break;
               case 54:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(92, 93);
                  break;
               case 58:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(94, 95);
                  break;
               case 62:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(96, 97);
                  break;
               case 67:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(98, 99);
                  break;
               case 71:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(100, 101);
                  break;
               case 77:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(102, 103);
                  break;
               case 80:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(81, 82);
                  break;
               case 83:
                  // The 32-character groups of kinds 17 and 18 take letters here, without code 95,
                  // in addition to the digits of the first branch.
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
               case 183:
                  // The tail states accept letters and code 95 here, as well as codes 45 and 48 to
                  // 58 in the first branch, the same set the identifier loop uses.
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(104, 105);
                  break;
               case 185:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(47, 49);
                  break;
               case 187:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(50, 52);
                  break;
               case 190:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(106, 107);
                  break;
               case 192:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(53, 56);
                  break;
               case 193:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(193, 194);
                  break;
               case 195:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(108, 109);
                  break;
               case 196:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(196, 197);
                  break;
               case 199:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(57, 59);
                  break;
               case 201:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(60, 62);
                  break;
               case 202:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  // On code 86 or 118 (mask 0x40000000400000L), state 202 enables both 207 and 81.
                  // Either one leads to 208 on code 48, so kind 18's pattern is reachable from
                  // this prefix by two routes.
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 207;
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 81;
                  break;
               case 203:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  // Each of states 203 to 206 steps the literal copy forward and also feeds the
                  // parallel chain 298 to 295. That chain matches the same letters but leads only
                  // to 207, the entry to kind 18's pattern.
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 295;
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 202;
                  break;
               case 204:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 296;
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 203;
                  break;
               case 205:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 297;
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 204;
                  break;
               case 206:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 41)
                     kind = 41;
                  jjCheckNAdd(41);
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 298;
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 205;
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
               case 276:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(110, 111);
                  break;
               case 278:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(65, 67);
                  break;
               case 280:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(68, 70);
                  break;
               case 283:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(112, 113);
                  break;
               case 285:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(71, 74);
                  break;
               case 286:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(286, 287);
                  break;
               case 288:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(114, 115);
                  break;
               case 289:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(289, 290);
                  break;
               case 292:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(75, 77);
                  break;
               case 294:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(78, 80);
                  break;
               case 295:
                  // States 299 down to 295 match the same five letters as states 206 to 202,
                  // without accepting identifiers, and lead only to 207; state 10 opens 299
                  // together with 206.
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 207;
                  break;
               case 296:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 295;
                  break;
               case 297:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 296;
                  break;
               case 298:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 297;
                  break;
               case 299:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 298;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // A character from 128 up is split into a high byte and a low byte, each turned into a
         // 64-bit word index and a bit, for jjCanMove_0.
         int loWord = (curChar & 0xff) >> 6;
         long loBit = 1L << (curChar & 077);
         int hiByte = curChar >> 8;
         int hiWord = hiByte >> 6;
         long hiBit = 1L << (hiByte & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 33:
                  // Only state 33, the body of a kind 40 string, reacts to such characters, so
                  // they can appear inside strings opened by code 39 and nowhere else in a token.
                  if (jjCanMove_0(hiByte, hiWord, loWord, hiBit, loBit))
                     jjAddStates(0, 2);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // When some state accepted in this round, the match now ends at curPos with that kind; kind
      // is reset so the next round starts with no acceptance.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps the halves of jjstateSet: i becomes the end of the states just added, jjnewStateCnt
      // the start of the half just read, and startsAt 300 minus that start. After the first round,
      // if two states were added, i is 302, jjnewStateCnt becomes 0 and startsAt becomes 300, so
      // the loop goes on. If none were added, i and startsAt are both 300 and the method returns.
      if ((i = jjnewStateCnt) == (startsAt = 300 - (jjnewStateCnt = startsAt)))
         return curPos;
      // End of input stops the run with curPos characters counted, and the last recorded match
      // stands.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/** Token literal values. */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 
"\53", null, null, null, "\50", "\51", "\133", "\135", "\73", "\54", "\56", "\57", 
"\75", "\41\75", "\76", "\76\75", "\74", "\74\75", null, null, null, null, null, null, null, null, };
// Builds the Token for jjmatchedKind. Kinds with a fixed image in jjstrLiteralImages use that
// image. Every other kind takes the matched text from the stream, so keywords keep the letter case
// they were written in. Begin and end line and column come from the stream's span for the current
// token.
protected Token jjFillToken()
{
   final Token t;
   final String curTokenImage;
   final int beginLine;
   final int endLine;
   final int beginColumn;
   final int endColumn;
   // For kind 0 at end of input this entry is the empty string, so the end token has an empty
   // image.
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

// Shared list of follow-state sets. jjAddStates and jjCheckNAddStates read an inclusive index
// range from it; for example, indices 0 to 2 give states 33, 34 and 36, the body, escape and
// closing states of a code 39 string.
static final int[] jjnextStates = {
   33, 34, 36, 66, 67, 19, 70, 71, 74, 75, 13, 43, 45, 50, 1, 8, 
   15, 16, 19, 33, 34, 38, 36, 46, 47, 19, 51, 52, 57, 58, 61, 62, 
   19, 53, 54, 19, 61, 62, 19, 66, 67, 19, 76, 77, 19, 182, 192, 185, 
   186, 188, 186, 187, 188, 193, 194, 196, 197, 199, 200, 188, 200, 201, 188, 275, 
   285, 278, 279, 281, 279, 280, 281, 286, 287, 289, 290, 292, 293, 281, 293, 294, 
   281, 206, 299, 17, 18, 21, 22, 35, 37, 39, 48, 49, 55, 56, 59, 60, 63, 
   64, 68, 69, 72, 73, 78, 79, 183, 184, 190, 191, 195, 189, 276, 277, 283, 284, 
   288, 282, 
};
// Tells whether a character from 128 up may continue a string opened by code 39. For high byte 0
// the low-byte bit is looked up in jjbitVec2; for any other high byte, the high-byte bit is looked
// up in jjbitVec0. With the tables as they stand, every code from 128 up passes.
private static final boolean jjCanMove_0(int hiByte, int hiWord, int loWord, long hiBit, long loBit)
{
   switch(hiByte)
   {
      case 0:
         return ((jjbitVec2[loWord] & loBit) != 0L);
      default :
         if ((jjbitVec0[hiWord] & hiBit) != 0L)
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
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
};
// Bit n set means kind n is returned as a token: kinds 0, 6 to 34 and 38 to 41. getNextToken drops
// any other matched kind and starts the next token.
static final long[] jjtoToken = {
   0x3c7ffffffc1L, 
};
// Marks kinds 1 to 5 as skipped. getNextToken consults only jjtoToken, so these are dropped the
// same way as any other kind missing from it.
static final long[] jjtoSkip = {
   0x3eL, 
};
// No kind is marked as special or continued, so each match is either returned or dropped.
static final long[] jjtoSpecial = {
   0x0L, 
};
static final long[] jjtoMore = {
   0x0L, 
};
    // Source of characters: all reading, backing up and position queries go through it.
    protected SimpleCharStream input_stream;

    // Holds, for each of the 300 automaton states, the round in which it was last queued, so
    // jjCheckNAdd does not queue it twice for one character.
    private final int[] jjrounds = new int[300];
    // Two halves of 300 slots each, which jjMoveNfa_0 swaps after every round.
    private final int[] jjstateSet = new int[2 * 300];
    private final StringBuilder jjimage = new StringBuilder();
    private StringBuilder image = jjimage;
    private int jjimageLen;
    // Written by MoreLexicalActions with the length of the current match.
    private int lengthOfMatch;
    // The character under examination, shared by every matching step. The literal and automaton
    // steps read ahead into it, and jjStartNfa_0 re-examines it without reading it again.
    protected int curChar;
    /** Constructor. */
    public ValidateQLParserTokenManager(SimpleCharStream stream){
    // This constructor leaves jjround and jjrounds at 0. The first round raises jjround to 1,
    // which no entry equals, so the duplicate check still starts clean.
    input_stream = stream;
  }

  /** Constructor. */
  public ValidateQLParserTokenManager (SimpleCharStream stream, int lexState){
    // ReInit sets the stream and resets the round counters; SwitchTo then throws TokenMgrError for
    // any lexState other than 0.
    ReInit(stream);
    SwitchTo(lexState);
  }

  /** Reinitialise token manager. */
  public void ReInit(SimpleCharStream stream)
  {
    // Clears the match bookkeeping and returns to the single lexical state before taking the new
    // stream.
    jjnewStateCnt = 0;
    jjmatchedPos = 0;
    curLexState = defaultLexState;
    input_stream = stream;
    // Resetting the round tags keeps tags left from earlier scans from hiding states in the next
    // one.
    ReInitRounds();
  }

  // Sets jjround to Integer.MIN_VALUE + 1 and every tag to Integer.MIN_VALUE. No tag then equals
  // the current round, and the counter has the full int range to climb before the next reset.
  private void ReInitRounds()
  {
    int i;
    jjround = 0x80000001;
    for (i = 300; i-- > 0;)
      jjrounds[i] = 0x80000000;
  }

  /** Reinitialise token manager. */
  public void ReInit(SimpleCharStream stream, int lexState){
    ReInit(stream);
    SwitchTo(lexState);
  }

  /** Switch to specified lex state. */
  public void SwitchTo(int lexState){
   // State 0 is the only lexical state; any other value throws TokenMgrError and leaves
   // curLexState unchanged.
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
   else
      curLexState = lexState;
}

// Current lexical state; it stays 0 because SwitchTo admits no other value.
int curLexState = 0;
int defaultLexState = 0;
// Next free slot in the half of jjstateSet being filled during a round of jjMoveNfa_0.
int jjnewStateCnt;
// Current round number, compared with the tags in jjrounds.
int jjround;
// Index within the token of the last character of the best match so far; -1 together with kind 0
// marks the end-of-input token.
int jjmatchedPos;
// Kind of the best match so far; 0x7fffffff while there is none.
int jjmatchedKind;

/** Get the next Token. */
public Token getNextToken() 
{
  Token matchedToken;
  int curPos = 0;

  // Loops until a token is returned; kinds missing from jjtoToken send control back here to start
  // the next token.
  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // BeginToken marks the start of a token and yields its first character. Any exception here
      // is treated as end of input, and a kind 0 token with jjmatchedPos -1 is returned.
      curChar = input_stream.BeginToken();
   }     
   catch(Exception e)    
   { 
      jjmatchedKind = 0;
      jjmatchedPos = -1;
      matchedToken = jjFillToken();
      return matchedToken;
   }
   // An IOException while skipping whitespace restarts the outer loop, so BeginToken is tried
   // again.
   try { input_stream.backup(0);
      // Skips characters with codes 9, 10, 12, 13 and 32, the set bits of 0x100003600L, calling
      // BeginToken again for each so the token starts after them. The curChar <= 32 test is needed
      // because Java uses only the low six bits of a shift count; without it, code 73 would test
      // bit 9.
      while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }   
   // Fresh match state for this token: no kind yet, position 0.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   // curPos is the number of characters read while matching, which can exceed the match length
   // because the matchers read one character past it.
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // Pushes back the characters read beyond the match. For curPos 5 and jjmatchedPos 2 that is
      // 5 - 2 - 1 = 2 characters, which the next call reads again.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // jjmatchedKind >> 6 selects the word and the low six bits select the bit, so kind 41 tests
      // bit 41 of word 0.
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
       return matchedToken;
      }
      else
      {
         // A dropped kind produces no token; scanning continues with the character after it.
         continue EOFLoop;
      }
   }
   // No kind matched, so the position of the last character read becomes the error location.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Reads one more character and steps back, to learn whether the input has ended without
   // consuming anything.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      // With at most one character read there is no text before the bad character; otherwise the
      // image read so far is reported.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      // A line break at end of input moves the reported position to column 0 of the next line; any
      // other character moves it one column right.
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   if (!EOFSeen) {
      // One more step back, so the reported image leaves out the offending character.
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // No token is produced for an unmatched character; the error carries the end-of-input flag, the
   // position, the preceding text and the character itself.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
  }
}

// Only a default branch exists, so no kind triggers an action here; the same holds for the two
// methods below.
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
   // Adds the length of the current match, jjmatchedPos + 1, to jjimageLen and keeps it in
   // lengthOfMatch; a match ending at index 3 adds 4.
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
// Queues state for the next character unless its jjrounds tag shows it was already queued in this
// round, so states added through this method appear only once per round.
private void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
// Appends jjnextStates[start] through jjnextStates[end], both ends included, with no duplicate
// check. start must not exceed end; a pair such as 14 and 15 adds two states.
private void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
// Adds two states in the given order, each through the duplicate check of jjCheckNAdd.
private void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}

// Like jjAddStates over an inclusive range of jjnextStates, but each state goes through
// jjCheckNAdd; for example, the range 3 to 9 queues states 66, 67, 19, 70, 71, 74 and 75.
private void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}

}
