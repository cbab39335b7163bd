/*
 * Splits the characters of a SimpleCharStream into Token objects, one per getNextToken call,
 * skipping separator characters and throwing a TokenMgrError when nothing matches. Each call first
 * tries fixed spellings in the jjMoveStringLiteralDfa chain: one-character operators,
 * two-character comparisons and keywords whose upper- and lower-case letters share a branch. That
 * chain hands over to the state-set scan in jjMoveNfa_0 whenever a spelling breaks off or could
 * run longer. Both paths record the best match so far in the shared fields jjmatchedKind and
 * jjmatchedPos and return how many characters they read. getNextToken then backs the stream up to
 * the end of the longest match and builds the token with jjFillToken; the scanning methods share
 * curChar and the state arrays as fields, so calls on one instance must not interleave.
 */
package com.calnera.plmql.parser.autoname;

/** Token Manager. */
public class AutoNameQLParserTokenManager implements AutoNameQLParserConstants
{

  /** Debug output. */
  public  java.io.PrintStream debugStream = System.out;
  /** Set debug output. */
  public  void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
/**
 * Turns the point where a fixed-spelling match broke off into a start state for jjMoveNfa_0. pos
 * is the index, counted from the token start, of the last character that still fit a spelling, and
 * active0 holds one bit per token kind whose spelling was still possible, bit k being 1L << k. A
 * non-negative result is the state to resume from and -1 means none. Several branches also record
 * kind 43 for the characters read so far, so that a shorter fallback match exists even if the
 * state scan finds nothing longer.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0){
   switch (pos)
   {
      case 0:
         // At pos 0 jjmatchedPos is not touched; getNextToken set it to 0 before the literal scan,
         // so the record covers one character. Example: "n" followed by end of input leaves only
         // bit 35 (0x800000000) live, so kind 43 is recorded over one character and state 47 is
         // returned, which the end-of-input caller ignores.
         if ((active0 & 0x800000000L) != 0L)
         {
            jjmatchedKind = 43;
            return 47;
         }
         // Bit 15 leads to state 4, the same state that code 46 opens from state 0, without
         // recording a kind here, so any kind already recorded stays in force.
         if ((active0 & 0x8000L) != 0L)
            return 4;
         // Bits 6 and 24 share their first character, so both fall back to state 76, which
         // continues a kind 43 run and also opens two chains of its own that end in kind 39.
         if ((active0 & 0x1000040L) != 0L)
         {
            jjmatchedKind = 43;
            return 76;
         }
         // Bits 7, 23 and 28 fall back to plain state 37, which only extends a kind 43 run.
         if ((active0 & 0x10800080L) != 0L)
         {
            jjmatchedKind = 43;
            return 37;
         }
         // A result of -1 matches no case in jjMoveNfa_0, so that scan adds no states, returns
         // after one step, and leaves whatever match was recorded earlier as the result.
         return -1;
      // From pos 1 on, each branch that records kind 43 also sets jjmatchedPos to pos, so the
      // record covers pos + 1 characters. Example: codes 97 and 117 followed by a character with
      // no branch in jjMoveStringLiteralDfa2_0 leave only bit 6 (0x40) live at pos 1; the second
      // test hits, kind 43 is recorded over two characters and state 37 is returned.
      case 1:
         // Bit 23 alone yields state 37 without recording anything, so the kind recorded before
         // this call is the one that stands unless the state scan finds a longer match.
         if ((active0 & 0x800000L) != 0L)
            return 37;
         if ((active0 & 0x8110000c0L) != 0L)
         {
            jjmatchedKind = 43;
            jjmatchedPos = 1;
            return 37;
         }
         return -1;
      // Example for pos 2: codes 78, 117, 108 and then a character with no branch in
      // jjMoveStringLiteralDfa3_0 keep only bit 35 live; it is inside 0x810000040, so kind 43 is
      // recorded at pos 2, covering three characters, and state 37 is returned.
      case 2:
         if ((active0 & 0x810000040L) != 0L)
         {
            jjmatchedKind = 43;
            jjmatchedPos = 2;
            return 37;
         }
         // Bits 7 and 24 at pos 2 return state 37 without a new record, leaving the kind recorded
         // when their spelling completed.
         if ((active0 & 0x1000080L) != 0L)
            return 37;
         return -1;
      // From pos 3 to pos 6 only bit 6 can still be live, since kind 6 is the only spelling longer
      // than four characters. Each of these cases records kind 43 at the current pos, so a prefix
      // of that spelling cut short at any length becomes a kind 43 match. Example: five matching
      // characters and then a sixth that fails in jjMoveStringLiteralDfa5_0 lead here with pos 4,
      // record kind 43 over five characters and resume the state scan at state 37 with curPos 5.
      case 3:
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 43;
            jjmatchedPos = 3;
            return 37;
         }
         // Bits 28 and 35 complete at four characters, so at pos 3 their kinds are already
         // recorded and only state 37 is returned to let a longer kind 43 run take over.
         if ((active0 & 0x810000000L) != 0L)
            return 37;
         return -1;
      case 4:
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 43;
            jjmatchedPos = 4;
            return 37;
         }
         return -1;
      case 5:
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 43;
            jjmatchedPos = 5;
            return 37;
         }
         return -1;
      case 6:
         if ((active0 & 0x40L) != 0L)
         {
            jjmatchedKind = 43;
            jjmatchedPos = 6;
            return 37;
         }
         return -1;
      // Positions past 6 have no fallback state.
      default :
         return -1;
   }
}
/**
 * Resumes the state scan after a broken-off spelling. curPos is pos + 1 because curChar still
 * holds the character at index pos + 1, the one the spelling could not use, and jjMoveNfa_0
 * examines curChar first. Example: codes 101 and 105 make jjMoveStringLiteralDfa2_0 find no live
 * kind, so this runs with pos 0 and active0 0x80; kind 43 is recorded over one character and
 * jjMoveNfa_0(37, 1) re-examines the 105.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Records a match that ends at the current character and returns pos + 1 without reading further,
 * so the count of characters read equals jjmatchedPos + 1 and getNextToken has nothing to back up.
 * Example: code 40 gives kind 8 at pos 0 and a return of 1.
 */
private int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Dispatches on the first character of a token. Each case passes on a bit set of the kinds whose
 * fixed spelling starts with that character, and upper- and lower-case letter codes share a case,
 * so keyword spellings match in either case. The return value is the number of characters read by
 * this path or by the state scan it hands over to.
 */
private int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // Code 33 records nothing, because its only spelling is kind 18 of two characters. When the
      // next character is not code 61, jjMoveStringLiteralDfa1_0 falls back through
      // jjStopStringLiteralDfa_0, which has no branch for bit 18 and returns -1; no kind is
      // recorded and getNextToken throws a TokenMgrError.
      case 33:
         return jjMoveStringLiteralDfa1_0(0x40000L);
      case 40:
         return jjStopAtPos(0, 8);
      case 41:
         return jjStopAtPos(0, 9);
      case 44:
         return jjStopAtPos(0, 14);
      // Code 46 records kind 15 and then reads on from state 4, so a longer kind 29 match found by
      // the state scan replaces it; otherwise the one-character token stands.
      case 46:
         return jjStartNfaWithStates_0(0, 15, 4);
      case 47:
         return jjStopAtPos(0, 16);
      case 58:
         return jjStopAtPos(0, 13);
      case 59:
         return jjStopAtPos(0, 12);
      // Code 60 records kind 21 before reading on, so the one-character token stands when the next
      // character is not code 61. Example: code 60 then code 97 finds no branch, the fallback at
      // pos 0 returns -1, the state scan reads nothing useful and returns 2, and getNextToken
      // backs up one character so code 97 starts the next token.
      case 60:
         jjmatchedKind = 21;
         return jjMoveStringLiteralDfa1_0(0x400000L);
      case 61:
         return jjStopAtPos(0, 17);
      // Code 62 follows the same pattern as code 60, recording kind 19 and upgrading to kind 20
      // only if code 61 follows.
      case 62:
         jjmatchedKind = 19;
         return jjMoveStringLiteralDfa1_0(0x100000L);
      // Codes 65 and 97 start two spellings, bits 6 and 24, and the following methods narrow this
      // set one character at a time.
      case 65:
      case 97:
         return jjMoveStringLiteralDfa1_0(0x1000040L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa1_0(0x80L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa1_0(0x800000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_0(0x800000L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa1_0(0x10000000L);
      case 91:
         return jjStopAtPos(0, 10);
      case 93:
         return jjStopAtPos(0, 11);
      // Any other first character goes straight to the state scan from state 0 at position 0, with
      // curChar still holding it.
      default :
         return jjMoveNfa_0(0, 0);
   }
}
/**
 * Reads the second character and tries to continue the spellings in active0. At end of input it
 * calls jjStopStringLiteralDfa_0 only for its side effect of recording kind 43 where a keyword
 * prefix allows it; the returned state is of no use without more input. It returns 1 because one
 * character was read.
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
      // Code 61 completes a two-character operator, and the kind depends on which first character
      // set the live bit: bit 18 gives kind 18, bit 20 gives kind 20, bit 22 gives kind 22. Any
      // other live bit breaks out to the fallback.
      case 61:
         if ((active0 & 0x40000L) != 0L)
            return jjStopAtPos(1, 18);
         else if ((active0 & 0x100000L) != 0L)
            return jjStopAtPos(1, 20);
         else if ((active0 & 0x400000L) != 0L)
            return jjStopAtPos(1, 22);
         break;
      case 73:
      case 105:
         return jjMoveStringLiteralDfa2_0(active0, 0x10000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x1000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x80L);
      // A completed two-letter spelling records kind 23 at pos 1, but jjStartNfaWithStates_0 keeps
      // reading from state 37, so if state 37 accepts the characters that follow, a longer kind 43
      // run is recorded at a later position and wins by length.
      case 82:
      case 114:
         if ((active0 & 0x800000L) != 0L)
            return jjStartNfaWithStates_0(1, 23, 37);
         break;
      // Codes 85 and 117 can continue bits 6 and 35; jjMoveStringLiteralDfa2_0 intersects this
      // with the set passed in, so only spellings whose first character actually matched survive.
      // Example: first code 97 gives 0x1000040, and 0x1000040 & 0x800000040 leaves 0x40.
      case 85:
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x800000040L);
      default :
         break;
   }
   // No branch took the character, so only the first character fit a spelling and the fallback is
   // computed for pos 0.
   return jjStartNfa_0(0, active0);
}
/**
 * Common pattern of the third and later characters: old0 holds the kinds still live before this
 * character and active0 the kinds its case can continue. The intersection is taken first; if it is
 * empty, the previous character matched no live spelling and the fallback is computed for the
 * position before it, using old0.
 */
private int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   // End of input after two characters records any kind 43 fallback for pos 1 and returns 2, the
   // count of characters read.
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      // Completes a three-character spelling as kind 24 at pos 2 and keeps reading from state 37.
      // Trace for codes 97, 110, 100 and then a space: bits 6 and 24, then bit 24 alone, then kind
      // 24 is recorded; if state 37 rejects the space, the scan returns 4 and getNextToken backs
      // up one character.
      case 68:
      case 100:
         if ((active0 & 0x1000000L) != 0L)
            return jjStartNfaWithStates_0(2, 24, 37);
         break;
      case 76:
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 0x800000000L);
      // Completes kind 7 at pos 2 when bit 7 is the one still live.
      case 77:
      case 109:
         if ((active0 & 0x80L) != 0L)
            return jjStartNfaWithStates_0(2, 7, 37);
         break;
      case 84:
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 0x10000040L);
      default :
         break;
   }
   // Fallback for a third character that no branch accepted; the first two characters fit, so pos
   // is 1.
   return jjStartNfa_0(1, active0);
}
/**
 * Fourth character: completes kind 28 or kind 35 at pos 3, or continues bit 6 alone toward its
 * eight-character spelling.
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
      case 72:
      case 104:
         if ((active0 & 0x10000000L) != 0L)
            return jjStartNfaWithStates_0(3, 28, 37);
         break;
      case 76:
      case 108:
         if ((active0 & 0x800000000L) != 0L)
            return jjStartNfaWithStates_0(3, 35, 37);
         break;
      case 79:
      case 111:
         return jjMoveStringLiteralDfa4_0(active0, 0x40L);
      default :
         break;
   }
   return jjStartNfa_0(2, active0);
}
/**
 * Fifth character. From here only bit 6 remains, so each of these methods accepts one pair of
 * codes and otherwise falls back at the previous position, where jjStopStringLiteralDfa_0 records
 * kind 43.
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
      case 78:
      case 110:
         return jjMoveStringLiteralDfa5_0(active0, 0x40L);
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
      case 77:
      case 109:
         return jjMoveStringLiteralDfa7_0(active0, 0x40L);
      default :
         break;
   }
   return jjStartNfa_0(5, active0);
}
/**
 * Eighth and last character of the longest spelling.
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
      // A match here records kind 6 at pos 7, covering eight characters, and still reads on from
      // state 37 so a longer kind 43 run can replace it.
      case 69:
      case 101:
         if ((active0 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(7, 6, 37);
         break;
      default :
         break;
   }
   return jjStartNfa_0(6, active0);
}
/**
 * Records kind at pos, reads the next character and continues the state scan from state at pos +
 * 1. The scan overwrites the record only when it reaches an accepting state, and then always at a
 * later position, so the fixed spelling survives unless a strictly longer match exists. At end of
 * input the return of pos + 1 leaves the recorded token as the result.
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
 * Bit table for characters whose high byte is not zero, read by jjCanMove_0 with the high byte
 * split into a word index (high byte >> 6) and a bit (high byte & 63).
 */
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Bit table for characters 128 to 255, read by jjCanMove_0 with the low byte split into a word
 * index (low byte >> 6) and a bit (low byte & 63).
 */
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the state-set scan: jjstateSet holds the live states in two halves of 361 slots that swap
 * roles after each character, one being read while successors are written to the other. For each
 * character every live state tests it and adds its successors, and kind collects the lowest token
 * kind that any state accepts there. After each character an accepted kind is recorded in
 * jjmatchedKind and jjmatchedPos; the scan stops when no successor was added or input ends. It
 * returns the number of characters examined, counted from the token start.
 */
private int jjMoveNfa_0(int startState, int curPos)
{
   // The current set starts as the single slot jjstateSet[0], read downward from i = 1 to startsAt
   // = 0, while new states are written from slot 361 upward.
   int startsAt = 0;
   jjnewStateCnt = 361;
   int i = 1;
   jjstateSet[0] = startState;
   // Integer.MAX_VALUE means nothing accepted at this character; each test lowers kind only when
   // its own kind number is smaller, so among matches of the same length the lowest kind wins.
   int kind = 0x7fffffff;
   for (;;)
   {
      // jjrounds stores for each state the round in which it was last added, and jjCheckNAdd skips
      // a state whose entry equals the current round. When the counter would reach
      // Integer.MAX_VALUE, ReInitRounds restarts both so an old entry can never look current.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // The character is tested in one of three ranges: below 64 with the bit 1L << curChar, from
      // 64 to 127 with the bit of curChar - 64, and above 127 through jjCanMove_0. Each state
      // therefore has separate masks per range, and a state absent from a range's switch rejects
      // every character in it.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            // States are taken from the top of the current set down to startsAt; their order does
            // not matter because every successor goes to the other half.
            switch(jjstateSet[--i])
            {
               // State 0 starts a token not taken by a fixed spelling. One character can open
               // several patterns, so three independent tests run: the first may continue a kind
               // 43 run at state 37, or open a quoted run on code 34 or 39, or state 4 on code 46;
               // the second may open the states at jjnextStates entries 6 to 12, or on code 45
               // those at entries 13 to 16; the third records kind 29 for this one character and
               // keeps state 1 open for more.
               case 0:
                  if ((0x3ff200000000000L & l) != 0L)
                  {
                     if (kind > 43)
                        kind = 43;
                     jjCheckNAdd(37);
                  }
                  else if (curChar == 34)
                     jjCheckNAddStates(0, 2);
                  else if (curChar == 39)
                     jjCheckNAddStates(3, 5);
                  else if (curChar == 46)
                     jjCheckNAdd(4);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(6, 12);
                  else if (curChar == 45)
                     jjAddStates(13, 16);
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 29)
                        kind = 29;
                     jjCheckNAdd(1);
                  }
                  else if (curChar == 48)
                  {
                     if (kind > 29)
                        kind = 29;
                  }
                  break;
               // State 1 re-adds itself and records kind 29 on every accepted character, so a run
               // of any length in its mask ends as one kind 29 token; the round check keeps it
               // from being added twice per step.
               case 1:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAdd(1);
                  break;
               // State 2 is opened by the code 45 branch; code 48 after it records kind 29 but
               // adds no successor, so the match ends with that character.
               case 2:
                  if (curChar == 48)
                  {
                     if (kind > 29)
                        kind = 29;
                  }
                  break;
               case 3:
                  if (curChar == 46)
                     jjCheckNAdd(4);
                  break;
               // A character accepted at state 4 records kind 29 and adds jjnextStates entries 17
               // to 19, which are states 4, 5 and 8: state 4 loops, while 5 and 8 wait for a
               // character that may follow the run.
               case 4:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddStates(17, 19);
                  break;
               // State 6 admits one character from its own mask and hands over to state 7, which
               // loops recording kind 29 while keeping state 8 open for one final character.
               case 6:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(7);
                  break;
               case 7:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddTwoStates(7, 8);
                  break;
               // State 9 opens 10 and 11 on code 39; state 10 loops and state 11 records kind 33
               // on a second code 39, so kind 33 needs the character that led into state 9
               // followed by a run enclosed in two code 39 characters.
               case 9:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(10, 11);
                  break;
               case 10:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(10, 11);
                  break;
               case 11:
                  if (curChar == 39 && kind > 33)
                     kind = 33;
                  break;
              // States 21 to 31 scan a run enclosed in code 39 characters. Opening adds
              // jjnextStates entries 3 to 5, states 22, 23 and 25: state 22 takes ordinary
              // characters and re-adds all three, state 23 waits for code 92, and state 25 records
              // kind 36 on the closing code 39.
              case 21:
                  if (curChar == 39)
                     jjCheckNAddStates(3, 5);
                  break;
               case 22:
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  break;
               // State 24 accepts one character after code 92 from its mask and returns to the
               // three states of the run, so an escape of one character keeps the run going.
               case 24:
                  if ((0x400002400L & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  break;
               case 25:
                  if (curChar == 39 && kind > 36)
                     kind = 36;
                  break;
               // State 26 takes one character after code 92 and adds 22, 23, 27 and 25 (entries 20
               // to 23), so a second character from state 27's mask may follow; the path through
               // 28, 29 and 27 allows a third, so such an escape spans up to three characters.
               case 26:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(20, 23);
                  break;
               case 27:
                  if ((0xff000000000000L & l) != 0L)
                     jjCheckNAddStates(3, 5);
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
                     jjCheckNAddStates(3, 5);
                  break;
               // State 31 takes code 13 after code 92 and state 30 then requires code 10, so that
               // two-character pair continues the run as an escape.
               case 31:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               // State 32, like state 0 on code 34, opens a run enclosed in code 34 characters:
               // state 33 takes ordinary characters, state 34 takes code 92 and hands over to
               // state 35 for the escaped character, and state 36 records kind 42 on the closing
               // code 34.
               case 32:
                  if (curChar == 34)
                     jjCheckNAddStates(0, 2);
                  break;
                case 33:
                  if ((0xfffffffbffffdbffL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 35:
                  if ((0x8000048400000000L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 36:
                  if (curChar == 34 && kind > 42)
                     kind = 42;
                  break;
               // States 37, 47 and 76 share this test below 64: an accepted character records kind
               // 43 and keeps the run going at state 37.
               case 37:
              case 47:
                  if ((0x3ff200000000000L & l) == 0L)
                     break;
                  if (kind > 43)
                     kind = 43;
                  jjCheckNAdd(37);
                  break;
               case 76:
                  if ((0x3ff200000000000L & l) == 0L)
                     break;
                  if (kind > 43)
                     kind = 43;
                  jjCheckNAdd(37);
                  break;
               // State 88 mirrors the code 45 branch of state 0, adding states 2, 89, 91 and 96
               // without the round check.
               case 88:
                  if (curChar == 45)
                     jjAddStates(13, 16);
                  break;
               // States 89 to 125 repeat the number patterns of states 0 to 8 after a code 45: 89
               // and 90 mirror 0 and 1, 91 and 92 mirror 3 and 4, and 94 and 95 mirror 6 and 7, so
               // the code 45 becomes part of the kind 29 token.
               case 89:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAdd(90);
                  break;
               case 90:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAdd(90);
                  break;
               case 91:
                  if (curChar == 46)
                     jjCheckNAdd(92);
                  break;
               case 92:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddStates(24, 26);
                  break;
               case 94:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(95);
                  break;
               case 95:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddTwoStates(95, 8);
                  break;
               case 96:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(27, 33);
                  break;
               // State 97 loops with state 98 beside it; a code 46 at state 98 records kind 29
               // there and adds states 99, 100 and 8 (entries 34 to 36), so a run may end at the
               // code 46 or continue after it.
               case 97:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(97, 98);
                  break;
               case 98:
                  if (curChar != 46)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddStates(34, 36);
                  break;
               case 99:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddStates(34, 36);
                  break;
               case 101:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(102);
                  break;
               case 102:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddTwoStates(102, 8);
                  break;
               case 103:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(103, 104);
                  break;
               case 105:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(106);
                  break;
               case 106:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddTwoStates(106, 8);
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
                     jjCheckNAddStates(6, 12);
                  break;
               case 112:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(40, 42);
                  break;
               case 114:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(115);
                  break;
               case 115:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(115, 8);
                  break;
               case 116:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(116, 117);
                  break;
               case 118:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(119);
                  break;
               case 119:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddTwoStates(119, 8);
                  break;
               case 120:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(120, 121);
                  break;
               case 121:
                  if (curChar != 46)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddStates(43, 45);
                  break;
               case 122:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddStates(43, 45);
                  break;
               case 124:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(125);
                  break;
               case 125:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 29)
                     kind = 29;
                  jjCheckNAddTwoStates(125, 8);
                  break;
               // States 127 to 233 follow one fixed layout: code 50 and code 40, then exactly 32
               // characters (states 129 to 160), code 44 at 161, another 32 (162 to 193), code 44
               // at 194, another 32 (195 to 226) and code 44 at 227. After that come a looping run
               // (228) ended by code 47 (229), a run (230) ended by code 44 (231), and a run (232)
               // ended by code 41 at state 233, which records kind 25.
               case 127:
                  if (curChar == 50)
                     jjstateSet[jjnewStateCnt++] = 128;
                  break;
               case 128:
                  if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 129;
                  break;
               // Each of these fixed-position states accepts one character and adds only the next
               // state, so a single character outside the mask drops the whole pattern; the same
               // states also carry masks in the range from 64 to 127.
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
                  if (curChar == 44)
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
                  if (curChar == 44)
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
               // The third code 44 switches to looping states that use jjCheckNAdd, since a run
               // can now be of any length.
               case 227:
                  if (curChar == 44)
                     jjCheckNAdd(228);
                  break;
               case 228:
                  if ((0x3ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(228, 229);
                  break;
               case 229:
                  if (curChar == 47)
                     jjCheckNAdd(230);
                  break;
               case 230:
                  if ((0x3ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(230, 231);
                  break;
               case 231:
                  if (curChar == 44)
                     jjCheckNAdd(232);
                  break;
               case 232:
                  if ((0x3ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(232, 233);
                  break;
               case 233:
                  if (curChar == 41 && kind > 25)
                     kind = 25;
                  break;
               // States 239 to 312 follow the layout of 127 to 233 with two differences: they open
               // with code 48 instead of code 50, and there are only two fixed blocks of 32
               // characters (241 to 272 and 274 to 305) before the three looping runs; state 312
               // records kind 26 on code 41.
               case 239:
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 240;
                  break;
               case 240:
                  if (curChar == 40)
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
                  if (curChar == 44)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 302;
                  break;
               case 302:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 303;
                  break;
               case 303:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 304;
                  break;
               case 304:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 305;
                  break;
               case 305:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 306;
                  break;
               case 306:
                  if (curChar == 44)
                     jjCheckNAdd(307);
                  break;
               case 307:
                  if ((0x3ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(307, 308);
                  break;
               case 308:
                  if (curChar == 47)
                     jjCheckNAdd(309);
                  break;
               case 309:
                  if ((0x3ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(309, 310);
                  break;
               case 310:
                  if (curChar == 44)
                     jjCheckNAdd(311);
                  break;
               case 311:
                  if ((0x3ff200000000000L & l) != 0L)
                     jjCheckNAddTwoStates(311, 312);
                  break;
               case 312:
                  if (curChar == 41 && kind > 26)
                     kind = 26;
                  break;
               // State 320 takes a space (code 32) and adds jjnextStates entries 46 and 47, states
               // 320 and 327, so one or more spaces may separate the two parts of kind 27; states
               // 336 and 345 take exactly one space before continuing.
               case 320:
                  if (curChar == 32)
                     jjAddStates(46, 47);
                  break;
               case 336:
                  if (curChar == 32)
                     jjstateSet[jjnewStateCnt++] = 335;
                  break;
               case 345:
                  if (curChar == 32)
                     jjstateSet[jjnewStateCnt++] = 344;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // In this range the bit is curChar - 64; for example code 97 uses 1L << 33.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // In this range state 0 first tries to continue a kind 43 run, then opens at most
               // one keyword family: the else-if chain adds the chain starts at jjnextStates
               // entries 48 to 52, 53 to 54, 55 to 56, 57 to 58 or 59 to 60, or a single state 19,
               // 15 or 9, depending on which mask holds the character's bit.
               case 0:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 43)
                        kind = 43;
                     jjCheckNAdd(37);
                  }
                  if ((0x8000000080000L & l) != 0L)
                     jjAddStates(48, 52);
                  else if ((0x1000000010000L & l) != 0L)
                     jjAddStates(53, 54);
                  else if ((0x200000002L & l) != 0L)
                     jjAddStates(55, 56);
                  else if ((0x800000008L & l) != 0L)
                     jjAddStates(57, 58);
                  else if ((0x400000004000L & l) != 0L)
                     jjAddStates(59, 60);
                  else if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 19;
                  else if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 15;
                  else if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 9;
                  break;
               case 5:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(61, 62);
                  break;
               // State 8 records kind 29 and adds nothing, so it can only end a number with one
               // trailing character from its mask.
               case 8:
                  if ((0x5000000050L & l) != 0L && kind > 29)
                     kind = 29;
                  break;
               case 10:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(63, 64);
                  break;
               case 12:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 9;
                  break;
               // State 13 records kind 34. Two chains lead to it, 20 to 19 to 18 to 17 and 16 to
               // 15 to 14, so counting the character that opened them, spellings of five and four
               // characters both end as kind 34.
               case 13:
                  if ((0x2000000020L & l) != 0L && kind > 34)
                     kind = 34;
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
               case 22:
                  if ((0xffffffffefffffffL & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  break;
               // Code 92 at state 23 opens the escape states 24, 26, 28 and 31 (entries 65 to 68)
               // without the round check.
               case 23:
                  if (curChar == 92)
                     jjAddStates(65, 68);
                  break;
               case 24:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(3, 5);
                  break;
               case 33:
                  if ((0xffffffffefffffffL & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               case 34:
                  if (curChar == 92)
                     jjstateSet[jjnewStateCnt++] = 35;
                  break;
               case 35:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(0, 2);
                  break;
               // State 37 in this range continues the kind 43 run the same way as below 64.
               case 37:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 43)
                     kind = 43;
                  jjCheckNAdd(37);
                  break;
               // States 38 to 55 form two chains ending at state 39, which records kind 41: one
               // runs from 46 down to 40 and the other from 54 down to 48, and states 38, 47 and
               // 55 open them.
               case 38:
                  if ((0x400000004000L & l) != 0L)
                     jjAddStates(59, 60);
                  break;
               case 39:
                  if ((0x400000004000L & l) != 0L && kind > 41)
                     kind = 41;
                  break;
              case 40:
              case 48:
                  if ((0x800000008000L & l) != 0L)
                     jjCheckNAdd(39);
                  break;
               case 41:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 40;
                  break;
               case 42:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 41;
                  break;
               case 43:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 42;
                  break;
               case 44:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               case 45:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 44;
                  break;
               case 46:
                  if ((0x80000000800000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 45;
                  break;
               // State 47 is the fallback jjStopStringLiteralDfa_0 returns for bit 35. It keeps
               // the kind 43 run alive and, on a character in its second mask, opens both chains
               // toward kind 41, so a word that starts like the kind 35 spelling can still end as
               // kind 41 when it runs that far.
               case 47:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 43)
                        kind = 43;
                     jjCheckNAdd(37);
                  }
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 54;
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 46;
                  break;
               case 49:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 48;
                  break;
               case 50:
                  if ((0x8000000080000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 49;
                  break;
               case 51:
                  if ((0x4000000040000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 50;
                  break;
               case 52:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 51;
                  break;
               case 53:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 52;
                  break;
               case 54:
                  if ((0x80000000800000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 53;
                  break;
               case 55:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 54;
                  break;
               case 56:
                  if ((0x800000008L & l) != 0L)
                     jjAddStates(57, 58);
                  break;
               // State 57 records kind 40; chains 60 to 58 and 63 to 61 lead into it and state 56
               // opens both starts (entries 57 and 58).
               case 57:
                  if ((0x2000000020L & l) != 0L && kind > 40)
                     kind = 40;
                  break;
              case 58:
              case 61:
                  if ((0x400000004000L & l) != 0L)
                     jjCheckNAdd(57);
                  break;
               case 59:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 58;
                  break;
               case 60:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 59;
                  break;
               case 62:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 61;
                  break;
               case 63:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 62;
                  break;
               case 64:
                  if ((0x200000002L & l) != 0L)
                     jjAddStates(55, 56);
                  break;
               // State 65 records kind 39, reached from two chains, 75 down to 66 and 86 down to
               // 77; state 64 opens 76 and 87, and 87 feeds 86.
               case 65:
                  if ((0x200000002000000L & l) != 0L && kind > 39)
                     kind = 39;
                  break;
              case 66:
              case 77:
                  if ((0x10000000100000L & l) != 0L)
                     jjCheckNAdd(65);
                  break;
               case 67:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 66;
                  break;
               case 68:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 67;
                  break;
               case 69:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 68;
                  break;
               case 70:
                  if ((0x400000004L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 69;
                  break;
               case 71:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 70;
                  break;
               case 72:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 71;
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
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 74;
                  break;
               // State 76 is the fallback for bits 6 and 24. Besides continuing kind 43 it adds
               // both 86 and 75 on the same character, so both kind 39 chains stay open from the
               // second character of the token.
               case 76:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 43)
                        kind = 43;
                     jjCheckNAdd(37);
                  }
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 86;
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 75;
                  break;
               case 78:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 77;
                  break;
               case 79:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 78;
                  break;
               case 80:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 79;
                  break;
               case 81:
                  if ((0x400000004L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 80;
                  break;
               case 82:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 81;
                  break;
               case 83:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 82;
                  break;
               case 84:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 83;
                  break;
               case 85:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 84;
                  break;
               case 86:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 85;
                  break;
               case 87:
                  if ((0x1000000010000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 86;
                  break;
               case 93:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(69, 70);
                  break;
               case 100:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(71, 72);
                  break;
               case 104:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(73, 74);
                  break;
               case 108:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(75, 76);
                  break;
               case 113:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(77, 78);
                  break;
               case 117:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(79, 80);
                  break;
               case 123:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(81, 82);
                  break;
               case 126:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(53, 54);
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
               case 228:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(83, 84);
                  break;
               case 230:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(85, 86);
                  break;
               case 232:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(87, 88);
                  break;
               // States 234 to 238 form a five-state chain into state 127, the start of the kind
               // 25 layout, and states 313 to 317 form a chain of the same shape into state 239,
               // the start of the kind 26 layout.
               case 234:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 127;
                  break;
               case 235:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 234;
                  break;
               case 236:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 235;
                  break;
               case 237:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 236;
                  break;
               case 238:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 237;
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
               case 301:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 302;
                  break;
               case 302:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 303;
                  break;
               case 303:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 304;
                  break;
               case 304:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 305;
                  break;
               case 305:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 306;
                  break;
               case 307:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(89, 90);
                  break;
               case 309:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(91, 92);
                  break;
               case 311:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(93, 94);
                  break;
               case 313:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 239;
                  break;
               case 314:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 313;
                  break;
               case 315:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 314;
                  break;
               case 316:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 315;
                  break;
               case 317:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 316;
                  break;
               case 318:
                  if ((0x8000000080000L & l) != 0L)
                     jjAddStates(48, 52);
                  break;
               case 319:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 320;
                  break;
               // State 321 records kind 27 at the end of the chain 328, 319, 320, 327 down to 322;
               // state 318 opens all of the chain starts at entries 48 to 52 again.
               case 321:
                  if ((0x10000000100000L & l) != 0L && kind > 27)
                     kind = 27;
                  break;
               case 322:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 321;
                  break;
               case 323:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 322;
                  break;
               case 324:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 323;
                  break;
               case 325:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 324;
                  break;
               case 326:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 325;
                  break;
               case 327:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 326;
                  break;
               case 328:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 319;
                  break;
               case 329:
                  // State 329 records kind 37, reached from chain 338 to 330 and from chain 347 to
                  // 339, each with one space state inside it.
                  if ((0x10000000100000L & l) != 0L && kind > 37)
                     kind = 37;
                  break;
              case 330:
              case 339:
                  if ((0x100000001000000L & l) != 0L)
                     jjCheckNAdd(329);
                  break;
               case 331:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 330;
                  break;
               case 332:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 331;
                  break;
               case 333:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 332;
                  break;
               case 334:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 333;
                  break;
               case 335:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 334;
                  break;
               case 337:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 336;
                  break;
               case 338:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 337;
                  break;
               case 340:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 339;
                  break;
               case 341:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 340;
                  break;
               case 342:
                  if ((0x400000004000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 341;
                  break;
               case 343:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 342;
                  break;
               case 344:
                  if ((0x800000008L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 343;
                  break;
               case 346:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 345;
                  break;
               case 347:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 346;
                  break;
               // State 348 records kind 38, reached from chain 354 to 349 and from chain 360 to
               // 355.
               case 348:
                  if ((0x2000000020L & l) != 0L && kind > 38)
                     kind = 38;
                  break;
              case 349:
              case 355:
                  if ((0x1000000010L & l) != 0L)
                     jjCheckNAdd(348);
                  break;
               case 350:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 349;
                  break;
               case 351:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 350;
                  break;
               case 352:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 351;
                  break;
               case 353:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 352;
                  break;
               case 354:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 353;
                  break;
               case 356:
                  if ((0x800000008000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 355;
                  break;
               case 357:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 356;
                  break;
               case 358:
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 357;
                  break;
               case 359:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 358;
                  break;
               case 360:
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 359;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // For characters above 127 the high byte selects a word and bit in jjbitVec0, and the low
         // byte a word and bit in jjbitVec2. Example: character 0x4E2D gives hiByte 78, i1 = 1, l1
         // = 1L << 14, i2 = 0 and l2 = 1L << 45.
         int hiByte = (curChar >> 8);
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Only states 22 and 33, the ordinary characters inside the two kinds of quoted
               // run, have a case here, so any other live state drops such a character and the
               // scan ends there.
               case 22:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(3, 5);
                  break;
               case 33:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(0, 2);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // The record is made after all live states have seen this character; because it is
      // overwritten at each later position that accepts, the longest match wins and among equal
      // lengths the lowest kind. Example: after code 79 and code 82 kind 23 is recorded at pos 1,
      // and if state 37 accepts three more characters, kind 43 replaces it at pos 4.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      ++curPos;
      // Swaps the halves and tests for an empty next set. Trace: with startsAt 0 and n new states
      // written from 361, i becomes 361 + n, jjnewStateCnt becomes 0 and startsAt becomes 361; the
      // scan ends when n is 0, otherwise the upper half is read next and new states go from slot
      // 0.
      if ((i = jjnewStateCnt) == (startsAt = 361 - (jjnewStateCnt = startsAt)))
         return curPos;
      // End of input ends the scan with the current count, and getNextToken uses the recorded
      // match if there is one.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Fixed token images by kind, 44 entries for kinds 0 to 43, written as octal escapes: kind 8 is
 * "\50", the character with code 40 that jjMoveStringLiteralDfa0_0 maps to kind 8. Null entries
 * are kinds whose text can vary, including the keywords matched in either case, so their image
 * comes from the stream.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, null, null, "\50", "\51", "\133", "\135", 
"\73", "\72", "\54", "\56", "\57", "\75", "\41\75", "\76", "\76\75", "\74", 
"\74\75", null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, null, null, null, };
/**
 * Builds the token for jjmatchedKind. It must run after getNextToken has backed the stream up to
 * the match end, because the image and the end line and column are read from the stream's current
 * token span.
 */
protected Token jjFillToken()
{
   final Token t;
   final String curTokenImage;
   final int beginLine;
   final int endLine;
   final int beginColumn;
   final int endColumn;
   // jjmatchedKind must be a valid index from 0 to 43; for a kind with a fixed image the stream
   // text is not read.
   String im = jjstrLiteralImages[jjmatchedKind];
   curTokenImage = (im == null) ? input_stream.GetImage() : im;
   beginLine = input_stream.getBeginLine();
   beginColumn = input_stream.getBeginColumn();
   endLine = input_stream.getEndLine();
   endColumn = input_stream.getEndColumn();
   // Token.newToken receives only the kind and image, so the four positions are copied onto the
   // result afterwards.
   t = Token.newToken(jjmatchedKind, curTokenImage);

   t.beginLine = beginLine;
   t.endLine = endLine;
   t.beginColumn = beginColumn;
   t.endColumn = endColumn;

   return t;
}

/**
 * Successor lists shared by many states, addressed by index ranges rather than state numbers.
 * Example: jjCheckNAddStates(6, 12) adds entries 6 to 12, states 112, 113, 8, 116, 117, 120 and
 * 121; state 8 appears in many ranges because several number patterns end with it.
 */
static final int[] jjnextStates = {
   33, 34, 36, 22, 23, 25, 112, 113, 8, 116, 117, 120, 121, 2, 89, 91, 
   96, 4, 5, 8, 22, 23, 27, 25, 92, 93, 8, 97, 98, 103, 104, 107, 
   108, 8, 99, 100, 8, 107, 108, 8, 112, 113, 8, 122, 123, 8, 320, 327, 
   328, 338, 347, 354, 360, 238, 317, 76, 87, 60, 63, 47, 55, 6, 7, 10, 
   11, 24, 26, 28, 31, 94, 95, 101, 102, 105, 106, 109, 110, 114, 115, 118, 
   119, 124, 125, 228, 229, 230, 231, 232, 233, 307, 308, 309, 310, 311, 312, 
};
/**
 * Decides whether a character above 127 may enter states 22 and 33: with high byte 0 the low
 * byte's word and bit in jjbitVec2 decide, otherwise the high byte's word and bit in jjbitVec0, so
 * with any other high byte the low byte plays no part.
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
 * lexStateNames has one entry, so the only lexical state is 0 and SwitchTo accepts no other value;
 * curLexState is reported in TokenMgrError.
 */
int curLexState = 0;
int defaultLexState = 0;

/** Lexer state names. */
public static final String[] lexStateNames = {
   "DEFAULT", 
};

/**
 * Constructor.
 */
public AutoNameQLParserTokenManager(SimpleCharStream stream){

  // This constructor does not call ReInit. jjround and jjrounds keep their default 0, and since
  // jjMoveNfa_0 increments jjround before use, the first round is 1 and no state is taken as
  // already added.
  input_stream = stream;
}


/**
 * Constructor.
 */
public AutoNameQLParserTokenManager(SimpleCharStream stream, int lexState){
  // The stream is installed before the lexical state is checked, so an invalid lexState throws
  // only after ReInit has run.
  ReInit(stream);
  SwitchTo(lexState);
}


/**
 * Reinitialise parser.
 */
public void ReInit(SimpleCharStream stream){


  // Resets the scan position state and the round marks so that a new stream starts without
  // leftovers from the previous one.
  jjnewStateCnt = 0;
  jjmatchedPos = 0;
  curLexState = defaultLexState;
  input_stream = stream;
  ReInitRounds();
}

/**
 * Sets jjround one above the value stored in every jjrounds slot; since each round increments
 * jjround before using it, rounds start at Integer.MIN_VALUE + 2 and no stored mark matches a live
 * round until one is written.
 */
private void ReInitRounds()
{
  int i;
  jjround = 0x80000001;
  for (i = 361; i-- > 0;)
    jjrounds[i] = 0x80000000;
}


/**
 * Reinitialise parser.
 */
public void ReInit(SimpleCharStream stream, int lexState){

  // Same as the one-argument ReInit, followed by the lexical state check.
  ReInit(stream);
  SwitchTo(lexState);
}


/**
 * Switch to specified lex state.
 */
public void SwitchTo(int lexState){


  // Only 0 passes; any other value throws and leaves curLexState as it was.
  if (lexState >= 1 || lexState < 0)
    throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
  else
    curLexState = lexState;
}

/** Lex State array. */
public static final int[] jjnewLexState = {
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
   -1, -1, -1, -1, -1, -1, -1, -1, 
};
/**
 * Bit k of word k >> 6 tells whether kind k is returned as a token. The single word 0xffe3fffffc1
 * has kinds 0, 6 to 29 and 33 to 43 set. Example: kind 43 reads word 0, bit 1L << 43, which is
 * set, so getNextToken returns it.
 */
static final long[] jjtoToken = {
   0xffe3fffffc1L, 
};
/**
 * Kinds 1 to 5 (bits of 0x3e) are marked as skipped, and none of them is in jjtoToken.
 */
static final long[] jjtoSkip = {
   0x3eL, 
};
/**
 * Zero words: no kind is kept as a special token or as part of a longer token.
 */
static final long[] jjtoSpecial = {
   0x0L, 
};
static final long[] jjtoMore = {
   0x0L, 
};
/**
 * Stream the tokens are read from; set by the constructors and by ReInit.
 */
protected SimpleCharStream input_stream;

/**
 * Round in which each of the 361 states was last added to the next set, compared with jjround by
 * jjCheckNAdd.
 */
private final int[] jjrounds = new int[361];
/**
 * Two halves of 361 slots each, swapped after every character by jjMoveNfa_0; each half can hold
 * every state once under the round check.
 */
private final int[] jjstateSet = new int[2 * 361];

private final StringBuilder jjimage = new StringBuilder();
private StringBuilder image = jjimage;
private int jjimageLen;
private int lengthOfMatch;
/**
 * Character currently being examined, as an int; all scanning methods read and advance it, so the
 * order of their calls matters.
 */
protected int curChar;
/**
 * The switch has only a default branch, so no kind runs an action when skipped.
 */
void SkipLexicalActions(Token matchedToken)
{
   switch(jjmatchedKind)
   {
      default :
         break;
   }
}
/**
 * Adds the length of the current match, jjmatchedPos + 1, to jjimageLen; for example jjmatchedPos
 * 2 adds 3. The switch has no kind-specific branch.
 */
void MoreLexicalActions()
{
   jjimageLen += (lengthOfMatch = jjmatchedPos + 1);
   switch(jjmatchedKind)
   {
      default :
         break;
   }
}
/**
 * No kind has a token action; every kind reaches the empty default branch.
 */
void TokenLexicalActions(Token matchedToken)
{
   switch(jjmatchedKind)
   {
      default :
         break;
   }
}
/**
 * Adds a state to the next set at most once per round, marking it with the current jjround.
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
 * Adds jjnextStates entries start to end inclusive without the round check, so a state may appear
 * twice in one set; for example (13, 16) adds four states.
 */
private void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Adds two states with the round check, as used by looping states that keep themselves and one
 * exit open.
 */
private void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}

/**
 * Same range convention as jjAddStates, but each state passes the round check, so duplicates are
 * dropped.
 */
private void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}

    /**
     * Next free slot in the half of jjstateSet being filled.
     */
    int jjnewStateCnt;     
    /**
     * Current round number, incremented once per character in jjMoveNfa_0.
     */
    int jjround;       
    /**
     * Index of the last character of the best match so far, counted from the token start; the
     * match covers jjmatchedPos + 1 characters.
     */
    int jjmatchedPos; 
    /**
     * Kind of the best match so far; Integer.MAX_VALUE means none.
     */
    int jjmatchedKind;

    /**
     * Returns the next token. It skips separator characters, runs the fixed-spelling scan, backs
     * the stream up to the end of the longest match and returns it if its kind is in jjtoToken, or
     * starts over. At end of input it returns a kind 0 token; when no match exists it throws a
     * TokenMgrError with the position and the text read.
     */
    @SuppressWarnings("javadoc")
    public Token getNextToken() 
    {
      Token matchedToken;
      int curPos = 0;

      EOFLoop :
      for (;;)
      {
         try
         {
            // BeginToken starts a new token span and reads its first character; any exception here
            // is treated as end of input.
            curChar = input_stream.BeginToken();
         }
         catch(Exception e)
         {
            // Kind 0 with jjmatchedPos -1 marks the end-of-input token, whose image comes from
            // entry 0 of jjstrLiteralImages.
            jjmatchedKind = 0;
            jjmatchedPos = -1;
            matchedToken = jjFillToken();
            return matchedToken;
         }
         try { input_stream.backup(0);
            // The curChar <= 32 test must come first: Java uses only the low six bits of a long
            // shift count, so for larger codes 1L << curChar would test an unrelated bit of the
            // mask. Each skipped character restarts the token span through BeginToken.
            while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
               curChar = input_stream.BeginToken();
         }
         catch (java.io.IOException e1) { continue EOFLoop; }

         // Clears the previous token's record so only a match found in this pass can be returned.
         jjmatchedKind = 0x7fffffff;
         jjmatchedPos = 0;
         // curPos receives the number of characters read by the fixed-spelling scan and any state
         // scan it handed over to.
         curPos = jjMoveStringLiteralDfa0_0();
         if (jjmatchedKind != 0x7fffffff)
         {
            // Characters read past the match are pushed back so the next call reads them again.
            // Example: code 60 then code 97 gives curPos 2 and jjmatchedPos 0, so one character is
            // backed up.
            if (jjmatchedPos + 1 < curPos)
               input_stream.backup(curPos - jjmatchedPos - 1);
            // The kind is looked up as bit kind & 63 of word kind >> 6 in jjtoToken.
            if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
            {
               matchedToken = jjFillToken();
               return matchedToken;
            }
            // Anything matched that is not a token is skipped.
            continue EOFLoop;
         }
         // The error is placed at the end of the characters read so far.
         int error_line = input_stream.getEndLine();
         int error_column = input_stream.getEndColumn();
         String error_after = null;
         boolean EOFSeen = false;
         // Reads one more character and backs it up again only to learn whether input has ended.
         try { input_stream.readChar(); input_stream.backup(1); }
         catch (java.io.IOException e1) {
            EOFSeen = true;
            // With at most one character read the text before the error is left empty; otherwise
            // it is the current token span.
            error_after = curPos <= 1 ? "" : input_stream.GetImage();
            if (curChar == '\n' || curChar == '\r') {
               error_line++;
               error_column = 0;
            }
            else
               error_column++;
         }
         // The extra backup(1) applies only when input continues.
         if (!EOFSeen) {
            input_stream.backup(1);
            error_after = curPos <= 1 ? "" : input_stream.GetImage();
         }
         // Reports whether input ended, the lexical state, the position, the text before the error
         // and the character that failed.
         throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
      }
    }

}
