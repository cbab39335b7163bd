/*
 * Splits a character stream into Token objects, using two matchers that cooperate through shared
 * fields. getNextToken skips leading characters from a fixed mask, then calls
 * jjMoveStringLiteralDfa0_0, the first of a chain of per-position methods. The chain narrows a bit
 * set of candidate fixed-text kinds one character at a time, with letters matched in either case.
 * When a fixed text completes, breaks off or reaches end of input, control passes to jjMoveNfa_0.
 * That method steps a set of numbered states in parallel over the following characters to find a
 * longer match. Both sides record the best match in jjmatchedKind and jjmatchedPos, which
 * getNextToken uses to push back surplus characters, skip non-token kinds or throw TokenMgrError.
 */
package com.calnera.plmql.parser.workspace;

/**
 * Implements the constants interface, so the kind numbers used throughout, such as 54 and 46, are
 * the ones declared there. One scan's state lives in the instance fields below, so calls on one
 * instance must not overlap.
 */
public class WorkspaceQLParserTokenManager implements WorkspaceQLParserConstants
{
  public  java.io.PrintStream debugStream = System.out;
  public  void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
/**
 * Chooses where the state side resumes after the fixed-text side stops with candidate kinds
 * active0, having consumed characters 0..pos. For most candidate sets it also records kind 54
 * ending at pos, and returns the state that can keep extending that text. A result of -1 means no
 * state can continue.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0)
{
   switch (pos)
   {
      // Worked case: with only bit 36 set at position 0, the first test records kind 54 at
      // position 0 and returns state 30. Bit 36's kind completes only at position 3 in
      // jjMoveStringLiteralDfa3_0, so this is the path taken when its text breaks off after one
      // character.
      case 0:
         // The tests run in order and the first mask that meets active0 decides, so the order
         // matters when a candidate set spans several masks.
         if ((active0 & 0x1000000000L) != 0L)
         {
            jjmatchedKind = 54;
            return 30;
         }
         if ((active0 & 0x470011000L) != 0L)
         {
            jjmatchedKind = 54;
            return 9;
         }
         if ((active0 & 0x1038eb8802c780L) != 0L)
         {
            jjmatchedKind = 54;
            return 45;
         }
         // Bit 13 gets its own states at positions 0 to 5: 196, 195, 194, 193, 192 and then 85.
         // These follow the same characters on the state side while still extending kind 54.
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 54;
            return 196;
         }
         // Bit 24 returns state 15 without a new record, because kind 24 was already recorded by
         // jjStartNfaWithStates_0 when its single character was read.
         if ((active0 & 0x1000000L) != 0L)
            return 15;
         // No continuation: jjMoveNfa_0 will find no live state and keep whatever match was
         // recorded before.
         return -1;
      // From position 1 on, kind-54 text resumes in state 45, the loop state of kind 54, except
      // for bit 13, which keeps its own chain up to position 5.
      case 1:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 1;
            return 195;
         }
         if ((active0 & 0x1038fff802d780L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 1;
            return 45;
         }
         // Cases that return a state without setting jjmatchedKind leave the match already
         // recorded by the fixed-text side in place, and only let the state side look for a longer
         // one.
         if ((active0 & 0x10000L) != 0L)
            return 45;
         return -1;
      case 2:
         if ((active0 & 0x480L) != 0L)
            return 45;
         if ((active0 & 0x1038fff802d300L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 2;
            return 45;
         }
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 2;
            return 194;
         }
         return -1;
      case 3:
         if ((active0 & 0x38eff802c300L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 3;
            return 45;
         }
         if ((active0 & 0x10001000001000L) != 0L)
            return 45;
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 3;
            return 193;
         }
         return -1;
      case 4:
         if ((active0 & 0x18eff802c000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 4;
            return 45;
         }
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 4;
            return 192;
         }
         if ((active0 & 0x200000000300L) != 0L)
            return 45;
         return -1;
      case 5:
         if ((active0 & 0x2000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 5;
            return 85;
         }
         if ((active0 & 0x8020000L) != 0L)
            return 45;
         if ((active0 & 0x18eff000c000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 5;
            return 45;
         }
         return -1;
      case 6:
         if ((active0 & 0x200000a000L) != 0L)
            return 45;
         if ((active0 & 0x18cff0004000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 6;
            return 45;
         }
         return -1;
      case 7:
         if ((active0 & 0x18cbf0004000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 7;
            return 45;
         }
         if ((active0 & 0x400000000L) != 0L)
            return 45;
         return -1;
      case 8:
         if ((active0 & 0x18c3f0004000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 8;
            return 45;
         }
         if ((active0 & 0x800000000L) != 0L)
            return 45;
         return -1;
      case 9:
         if ((active0 & 0x18c3f0004000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 9;
            return 45;
         }
         return -1;
      case 10:
         if ((active0 & 0x60000000L) != 0L)
            return 45;
         if ((active0 & 0x18c390004000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 10;
            return 45;
         }
         return -1;
      case 11:
         if ((active0 & 0x300000000L) != 0L)
            return 45;
         if ((active0 & 0x18c080004000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 11;
            return 45;
         }
         return -1;
      case 12:
         if ((active0 & 0x184000004000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 12;
            return 45;
         }
         if ((active0 & 0x8000000000L) != 0L)
            return 45;
         return -1;
      case 13:
         if ((active0 & 0x4000004000L) != 0L)
            return 45;
         if ((active0 & 0x180000000000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 13;
            return 45;
         }
         return -1;
      case 14:
         if ((active0 & 0x100000000000L) != 0L)
            return 45;
         if ((active0 & 0x80000000000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 14;
            return 45;
         }
         return -1;
      case 15:
         if ((active0 & 0x80000000000L) != 0L)
         {
            jjmatchedKind = 54;
            jjmatchedPos = 15;
            return 45;
         }
         return -1;
      // Positions beyond 15 have no candidates left, because the longest fixed text ends at
      // position 16 and is finished in jjMoveStringLiteralDfa16_0 itself.
      default :
         return -1;
   }
}
/**
 * Hands over to the state side after the fixed-text side gives up at pos. The state chosen by
 * jjStopStringLiteralDfa_0 processes the already-read curChar as position pos + 1. With a result
 * of -1 nothing survives, and pos + 2 is returned as the count of characters read.
 */
private final int jjStartNfa_0(int pos, long active0)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
}
/**
 * Ends a fixed text that nothing can extend: it records kind at pos and returns pos + 1, the
 * number of characters consumed, without reading further. It is used for the single-character
 * kinds at position 0 and for kinds 6, 28 and 31.
 */
private final int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Records a completed fixed text, reads one more character and lets the state side try to extend
 * the match from state. Any longer match found there overrides the fixed one. For example, after
 * kind 52 completes at position 3 into state 45, a fourth character that state 45 accepts records
 * kind 54 at position 4.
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
 * Handles the first character of a token. A character with its own kind ends at once. A letter
 * starts the per-position chain with the bit set of kinds whose text begins with it. Any other
 * character goes straight to state 10, the general start state. The returned count of characters
 * read is compared with jjmatchedPos by getNextToken.
 */
private final int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      // Character 40 is a complete kind-18 token by itself but may also begin kind 6, so kind 18
      // is recorded before looking ahead with bit 6 as the only candidate. For input "()" the next
      // step sees 41 and returns 2 with kind 6 at position 1. For "(x" the next step falls back:
      // state -1 adds nothing, 2 is returned, and getNextToken pushes one character back, leaving
      // kind 18.
      case 40:
         jjmatchedKind = 18;
         return jjMoveStringLiteralDfa1_0(0x40L);
      case 41:
         return jjStopAtPos(0, 19);
      case 42:
         return jjStopAtPos(0, 11);
      case 44:
         return jjStopAtPos(0, 23);
      // Character 46 is kind 24, but it can still continue on the state side through state 15, so
      // a longer kind-46 match starting with it wins.
      case 46:
         return jjStartNfaWithStates_0(0, 24, 15);
      case 47:
         return jjStopAtPos(0, 25);
      case 59:
         return jjStopAtPos(0, 22);
      case 61:
         return jjStopAtPos(0, 26);
      // Each letter is listed under both its upper- and lower-case code, so the fixed texts match
      // in any mix of case. The mask passed on holds one bit per candidate kind, bit k for kind k.
      case 65:
      case 97:
         return jjMoveStringLiteralDfa1_0(0x4000L);
      case 66:
      case 98:
         return jjMoveStringLiteralDfa1_0(0x80000000000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa1_0(0x300L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa1_0(0xb80000000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa1_0(0x100000000480L);
      case 70:
      case 102:
         return jjMoveStringLiteralDfa1_0(0x1000000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa1_0(0x20000L);
      case 75:
      case 107:
         return jjMoveStringLiteralDfa1_0(0xc000000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa1_0(0x10000000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa1_0(0x2000000000L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa1_0(0x2000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa1_0(0x8000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa1_0(0x470011000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa1_0(0x200000000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa1_0(0x8000000L);
      case 91:
         return jjStopAtPos(0, 20);
      case 93:
         return jjStopAtPos(0, 21);
      // Characters that begin no fixed text start in state 10 at position 0, with nothing recorded
      // yet.
      default :
         return jjMoveNfa_0(10, 0);
   }
}
/**
 * Second-character step. Every deeper jjMoveStringLiteralDfaN_0 has the same shape. It reads the
 * next character; at end of input it records any pending kind-54 match and returns N. It then
 * dispatches on that character with the bits of the kinds that continue with it. A kind completes
 * when its text ends here; otherwise the method falls back to the state side through jjStartNfa_0
 * at the previous position.
 */
private final int jjMoveStringLiteralDfa1_0(long active0)
{
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      // Only the recording done inside jjStopStringLiteralDfa_0 is wanted here. Its returned state
      // is ignored because there is no further input, and one character has been consumed.
      jjStopStringLiteralDfa_0(0, active0);
      return 1;
   }
   switch(curChar)
   {
      // Character 41 completes kind 6 only if bit 6 is a candidate, which is set only when the
      // token began with character 40.
      case 41:
         if ((active0 & 0x40L) != 0L)
            return jjStopAtPos(1, 6);
         break;
      case 65:
      case 97:
         return jjMoveStringLiteralDfa2_0(active0, 0x8000000L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa2_0(active0, 0x5000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 0x8cb80008300L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa2_0(active0, 0x2000L);
      case 77:
      case 109:
         return jjMoveStringLiteralDfa2_0(active0, 0x20000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa2_0(active0, 0x100000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 0x80L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa2_0(active0, 0x2000000000L);
      case 82:
      case 114:
         // Kind 16's text is two characters long and completes here if bit 16 is still a
         // candidate; otherwise the same character carries only kind 36 onward. The completion
         // goes through the state side, so a longer kind-54 text can still win.
         if ((active0 & 0x10000L) != 0L)
            return jjStartNfaWithStates_0(1, 16, 45);
         return jjMoveStringLiteralDfa2_0(active0, 0x1000000000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa2_0(active0, 0x200000000000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, 0x10000000000000L);
      case 88:
      case 120:
         return jjMoveStringLiteralDfa2_0(active0, 0x400L);
      case 89:
      case 121:
         return jjMoveStringLiteralDfa2_0(active0, 0x470000000L);
      default :
         break;
   }
   // Reached when the character continues no candidate. The characters before it are judged at
   // position 0, and the current character is given to the state side.
   return jjStartNfa_0(0, active0);
}
/**
 * Third-character step: old0 is the candidate set so far, and active0 is the set the previous
 * character allows.
 */
private final int jjMoveStringLiteralDfa2_0(long old0, long active0)
{
   // The intersection keeps only kinds that survived so far and also accept the last character.
   // For example, after character 40 gives 0x40, a second character offering 0x8000000 leaves 0,
   // so the old set 0x40 is judged at position 0 instead.
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(0, old0);
   try { curChar = input_stream.readChar(); }
   catch(java.io.IOException e) {
      // The position passed is one less than the count returned: characters 0 to 1 were consumed,
      // and any pending match ends at 1.
      jjStopStringLiteralDfa_0(1, active0);
      return 2;
   }
   switch(curChar)
   {
      case 68:
      case 100:
         return jjMoveStringLiteralDfa3_0(active0, 0x100000004000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa3_0(active0, 0xc000000000L);
      case 71:
      case 103:
         return jjMoveStringLiteralDfa3_0(active0, 0x80000000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 0x200000000000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 0x10000b88000000L);
      // Kind 7 completes on this character at position 2 if it is a candidate; otherwise only kind
      // 13's bit carries on.
      case 77:
      case 109:
         if ((active0 & 0x80L) != 0L)
            return jjStartNfaWithStates_0(2, 7, 45);
         return jjMoveStringLiteralDfa3_0(active0, 0x2000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa3_0(active0, 0x470000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa3_0(active0, 0x1000000000L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa3_0(active0, 0x20000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa3_0(active0, 0x300L);
      case 84:
      // Likewise, kind 10 completes here, and otherwise kind 37's bit carries on.
      case 116:
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(2, 10, 45);
         return jjMoveStringLiteralDfa3_0(active0, 0x2000000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa3_0(active0, 0x1000L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa3_0(active0, 0x8000L);
      default :
         break;
   }
   // None of the candidates accepts this third character, so the first two are judged at position
   // 1.
   return jjStartNfa_0(1, active0);
}
/**
 * Fourth-character step. Kinds 12, 52 and 36 can complete here, each handed to state 45 so that a
 * longer kind-54 match can still override it.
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
      // Only character 48 ends kind 12's text. If bit 12 is not a candidate, the break leads to
      // the fallback at position 2.
      case 48:
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(3, 12, 45);
         break;
      case 67:
      case 99:
         return jjMoveStringLiteralDfa4_0(active0, 0x470000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 0x82b80002000L);
      case 76:
      case 108:
         if ((active0 & 0x10000000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 52, 45);
         break;
      case 77:
      case 109:
         if ((active0 & 0x1000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 36, 45);
         break;
      case 78:
      case 110:
         return jjMoveStringLiteralDfa4_0(active0, 0x200000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa4_0(active0, 0x24000L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa4_0(active0, 0xc000000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa4_0(active0, 0x8000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa4_0(active0, 0x300L);
      case 95:
         return jjMoveStringLiteralDfa4_0(active0, 0x100000000000L);
      default :
         break;
   }
   return jjStartNfa_0(2, active0);
}
/**
 * Fifth-character step, where kinds 8, 9 and 45 complete. Kinds 8 and 9 travel together up to here
 * and differ only in this last character: 48 for kind 8, 49 for kind 9.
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
      case 48:
         if ((active0 & 0x100L) != 0L)
            return jjStartNfaWithStates_0(4, 8, 45);
         break;
      case 49:
         if ((active0 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(4, 9, 45);
         break;
      case 68:
      case 100:
         return jjMoveStringLiteralDfa5_0(active0, 0x2000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa5_0(active0, 0x8000000L);
      case 71:
      case 103:
         if ((active0 & 0x200000000000L) != 0L)
            return jjStartNfaWithStates_0(4, 45, 45);
         break;
      case 73:
      case 105:
         return jjMoveStringLiteralDfa5_0(active0, 0x8000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa5_0(active0, 0x80000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa5_0(active0, 0x2000000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa5_0(active0, 0x24000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 0x100000000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa5_0(active0, 0xb80000000L);
      case 95:
         return jjMoveStringLiteralDfa5_0(active0, 0xc470000000L);
      default :
         break;
   }
   return jjStartNfa_0(3, active0);
}
/**
 * Sixth-character step, where kinds 27 and 17 complete. Character 84 completes kind 17 if it is a
 * candidate; otherwise it carries kind 15 forward, which completes one step later on character 69.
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
         return jjMoveStringLiteralDfa6_0(active0, 0x10000000L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa6_0(active0, 0x40000000L);
      case 77:
      case 109:
         return jjMoveStringLiteralDfa6_0(active0, 0x8400000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa6_0(active0, 0x2000000000L);
      case 79:
      case 111:
         return jjMoveStringLiteralDfa6_0(active0, 0x4000004000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa6_0(active0, 0x100000000000L);
      case 83:
      case 115:
         if ((active0 & 0x8000000L) != 0L)
            return jjStartNfaWithStates_0(5, 27, 45);
         break;
      case 84:
      case 116:
         if ((active0 & 0x20000L) != 0L)
            return jjStartNfaWithStates_0(5, 17, 45);
         return jjMoveStringLiteralDfa6_0(active0, 0x8000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa6_0(active0, 0x20000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa6_0(active0, 0x2000L);
      case 95:
         return jjMoveStringLiteralDfa6_0(active0, 0x80b80000000L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0);
}
/**
 * Seventh-character step. Kinds 13, 15 and 37 complete here, so their texts are seven characters
 * long.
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
      case 49:
         if ((active0 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(6, 13, 45);
         break;
      case 65:
      case 97:
         return jjMoveStringLiteralDfa7_0(active0, 0x108400000000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa7_0(active0, 0x80000000L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa7_0(active0, 0x200000000L);
      case 69:
      case 101:
         if ((active0 & 0x8000L) != 0L)
            return jjStartNfaWithStates_0(6, 15, 45);
         return jjMoveStringLiteralDfa7_0(active0, 0x40000000L);
      case 77:
      case 109:
         return jjMoveStringLiteralDfa7_0(active0, 0x800000000L);
      case 80:
      case 112:
         return jjMoveStringLiteralDfa7_0(active0, 0x20000000L);
      case 83:
      case 115:
         if ((active0 & 0x2000000000L) != 0L)
            return jjStartNfaWithStates_0(6, 37, 45);
         break;
      case 84:
      case 116:
         return jjMoveStringLiteralDfa7_0(active0, 0x80010000000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa7_0(active0, 0x100000000L);
      case 86:
      case 118:
         return jjMoveStringLiteralDfa7_0(active0, 0x4000L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa7_0(active0, 0x4000000000L);
      default :
         break;
   }
   return jjStartNfa_0(5, active0);
}
/**
 * Eighth-character step; only kind 34 completes here.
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
      case 65:
      case 97:
         return jjMoveStringLiteralDfa8_0(active0, 0x800000000L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa8_0(active0, 0x20000000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa8_0(active0, 0x200004000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa8_0(active0, 0x104000000000L);
      case 80:
      case 112:
         if ((active0 & 0x400000000L) != 0L)
            return jjStartNfaWithStates_0(7, 34, 45);
         return jjMoveStringLiteralDfa8_0(active0, 0x100000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa8_0(active0, 0x80080000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa8_0(active0, 0x8050000000L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0);
}
/**
 * Ninth-character step; only kind 35 completes here.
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
         return jjMoveStringLiteralDfa9_0(active0, 0x80070000000L);
      case 68:
      case 100:
         return jjMoveStringLiteralDfa9_0(active0, 0x100000000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa9_0(active0, 0x4080000000L);
      case 76:
      case 108:
         return jjMoveStringLiteralDfa9_0(active0, 0x200000000L);
      case 80:
      case 112:
         if ((active0 & 0x800000000L) != 0L)
            return jjStartNfaWithStates_0(8, 35, 45);
         break;
      case 82:
      case 114:
         return jjMoveStringLiteralDfa9_0(active0, 0x4000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa9_0(active0, 0x100000000000L);
      case 85:
      case 117:
         return jjMoveStringLiteralDfa9_0(active0, 0x8000000000L);
      default :
         break;
   }
   return jjStartNfa_0(7, active0);
}
/**
 * Tenth-character step. No kind ends here; every branch only narrows the candidates.
 */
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
      case 65:
      case 97:
         return jjMoveStringLiteralDfa10_0(active0, 0x100180000000L);
      case 67:
      case 99:
         return jjMoveStringLiteralDfa10_0(active0, 0x50000000L);
      case 69:
      case 101:
         return jjMoveStringLiteralDfa10_0(active0, 0x200000000L);
      case 78:
      case 110:
         return jjMoveStringLiteralDfa10_0(active0, 0x80000000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa10_0(active0, 0xc000000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa10_0(active0, 0x20000000L);
      case 87:
      case 119:
         return jjMoveStringLiteralDfa10_0(active0, 0x4000L);
      default :
         break;
   }
   return jjStartNfa_0(8, active0);
}
/**
 * Eleventh-character step, where kinds 29 and 30 complete. Character 72 completes kind 30 if it is
 * a candidate and otherwise carries kind 28 onward.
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
      case 67:
      case 99:
         return jjMoveStringLiteralDfa11_0(active0, 0x100000000000L);
      case 69:
      case 101:
         if ((active0 & 0x20000000L) != 0L)
            return jjStartNfaWithStates_0(10, 29, 45);
         break;
      case 72:
      case 104:
         if ((active0 & 0x40000000L) != 0L)
            return jjStartNfaWithStates_0(10, 30, 45);
         return jjMoveStringLiteralDfa11_0(active0, 0x10000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa11_0(active0, 0x8000000000L);
      case 82:
      case 114:
         return jjMoveStringLiteralDfa11_0(active0, 0x4000L);
      case 83:
      case 115:
         return jjMoveStringLiteralDfa11_0(active0, 0x84000000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa11_0(active0, 0x380000000L);
      default :
         break;
   }
   return jjStartNfa_0(9, active0);
}
/**
 * Twelfth-character step, where kinds 28, 32 and 33 can complete. Kinds 32 and 33 end on the same
 * character but were separated at the tenth character, so at most one of them is a candidate.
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
      // Character 32 completes kind 28 through jjStopAtPos instead of the state side, so this
      // twelve-character text is never extended into a longer kind-54 match. Spaces are skipped by
      // getNextToken only before a token starts, so one inside a text is matched normally.
      case 32:
         if ((active0 & 0x10000000L) != 0L)
            return jjStopAtPos(11, 28);
         break;
      case 65:
      case 97:
         return jjMoveStringLiteralDfa12_0(active0, 0x80000000000L);
      case 69:
      case 101:
         if ((active0 & 0x100000000L) != 0L)
            return jjStartNfaWithStates_0(11, 32, 45);
         if ((active0 & 0x200000000L) != 0L)
            return jjStartNfaWithStates_0(11, 33, 45);
         return jjMoveStringLiteralDfa12_0(active0, 0x80000000L);
      case 72:
      case 104:
         return jjMoveStringLiteralDfa12_0(active0, 0x4000000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa12_0(active0, 0x4000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa12_0(active0, 0x108000000000L);
      default :
         break;
   }
   return jjStartNfa_0(10, active0);
}
/**
 * Thirteenth-character step. Kind 31 ends on character 32 in the same way as kind 28, and kind 39
 * completes on a letter.
 */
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
      case 32:
         if ((active0 & 0x80000000L) != 0L)
            return jjStopAtPos(12, 31);
         break;
      case 67:
      case 99:
         return jjMoveStringLiteralDfa13_0(active0, 0x80000000000L);
      case 73:
      case 105:
         return jjMoveStringLiteralDfa13_0(active0, 0x104000000000L);
      case 84:
      case 116:
         return jjMoveStringLiteralDfa13_0(active0, 0x4000L);
      case 89:
      case 121:
         if ((active0 & 0x8000000000L) != 0L)
            return jjStartNfaWithStates_0(12, 39, 45);
         break;
      default :
         break;
   }
   return jjStartNfa_0(11, active0);
}
/**
 * Fourteenth-character step; kinds 14 and 38 complete here.
 */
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
      case 69:
      case 101:
         if ((active0 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(13, 14, 45);
         break;
      case 79:
      case 111:
         return jjMoveStringLiteralDfa14_0(active0, 0x100000000000L);
      case 80:
      case 112:
         if ((active0 & 0x4000000000L) != 0L)
            return jjStartNfaWithStates_0(13, 38, 45);
         break;
      case 84:
      case 116:
         return jjMoveStringLiteralDfa14_0(active0, 0x80000000000L);
      default :
         break;
   }
   return jjStartNfa_0(12, active0);
}
/**
 * Fifteenth-character step. Kind 44 completes here, and only kind 43 can go further.
 */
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
      case 73:
      case 105:
         return jjMoveStringLiteralDfa15_0(active0, 0x80000000000L);
      case 78:
      case 110:
         if ((active0 & 0x100000000000L) != 0L)
            return jjStartNfaWithStates_0(14, 44, 45);
         break;
      default :
         break;
   }
   return jjStartNfa_0(13, active0);
}
/**
 * Sixteenth-character step. Only kind 43 is still possible, so one character is tested and any
 * other falls back at once.
 */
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
      case 79:
      case 111:
         return jjMoveStringLiteralDfa16_0(active0, 0x80000000000L);
      default :
         return jjStartNfa_0(14, active0);
   }
}
/**
 * Last step: kind 43 completes at position 16 as a seventeen-character text, the longest fixed
 * text handled here.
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
      case 78:
      case 110:
         if ((active0 & 0x80000000000L) != 0L)
            return jjStartNfaWithStates_0(16, 43, 45);
         break;
      default :
         break;
   }
   return jjStartNfa_0(15, active0);
}
/**
 * Adds a state to the next list at most once per character. jjrounds[state] holds the round in
 * which the state was last added, and jjround changes for every character, so a state reached by
 * several paths is listed once.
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
 * Appends jjnextStates entries start to end inclusive, without the jjrounds check that jjCheckNAdd
 * makes. For example, (15, 16) appends states 1 and 8.
 */
private final void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Checked add of two explicit states, used where a state loops on itself and keeps a follower
 * live.
 */
private final void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}
/**
 * Checked add over an inclusive range of jjnextStates. For example, (11, 14) adds states 34, 35,
 * 36 and 38.
 */
private final void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}
/**
 * Checked add of the two consecutive entries start and start + 1 of jjnextStates.
 */
private final void jjCheckNAddStates(int start)
{
   jjCheckNAdd(jjnextStates[start]);
   jjCheckNAdd(jjnextStates[start + 1]);
}
/**
 * Bit table for the high byte of a character of 128 or above, read by jjCanMove_0 at word hiByte
 * >> 6 and bit hiByte & 63.
 */
static final long[] jjbitVec0 = {
   0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Bit table for the low byte, read by jjCanMove_0 only when the high byte is 0, at word i2 and bit
 * curChar & 63.
 */
static final long[] jjbitVec2 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
// Runs the NFA from startState and records the longest match in jjmatchedKind/jjmatchedPos.
private final int jjMoveNfa_0(int startState, int curPos)
{
   // The current list is read downward from index i - 1 to startsAt. jjstateSet is split into two
   // halves of 276, and the next list is written into the other half from jjnewStateCnt.
   int startsAt = 0;
   // The first next list goes into the upper half, because the start state sits alone at index 0
   // of the lower half.
   jjnewStateCnt = 276;
   int i = 1;
   // A start state of -1 from jjStopStringLiteralDfa_0 matches no case. The first round then adds
   // nothing, and the method returns curPos + 1.
   jjstateSet[0] = startState;
   // Sentinel meaning no state accepted the current character. Every accepting state replaces kind
   // only when its own kind is lower, so among states accepting at the same position the smallest
   // kind number wins.
   int kind = 0x7fffffff;
   for (;;)
   {
      // Each character is a new round for jjCheckNAdd. Just before the counter would reach
      // Integer.MAX_VALUE, ReInitRounds resets it and every mark, so no stale mark can equal a
      // later round.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // For characters below 64, each state tests curChar as a bit of 1L << curChar against its
      // own mask.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            // Pops one current state and applies its moves for curChar; the states it reaches go
            // to the other half through jjnewStateCnt.
            switch(jjstateSet[--i])
            {
               // State 1 loops on character 32, re-adding itself and adding state 8. This puts one
               // or more spaces between the three characters before it (states 10, 9 and 0) and
               // the seven after it (states 8 down to 2), which end in kind 42.
               case 1:
                  if (curChar == 32)
                     jjAddStates(15, 16);
                  break;
               // State 9 is where text resumes after one character of the fixed texts in mask
               // 0x470011000. Here it only extends kind 54; on the letter side it can also lead to
               // state 0.
               case 9:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(45);
                  break;
               // State 10 is the general start state. A character in the first mask starts the
               // seven numeric states in jjnextStates 0 to 6. Character 45 starts states 13, 47,
               // 49 and 54, character 39 starts the quoted run of states 34, 35, 36 and 38, and
               // character 46 starts state 15. These four are alternatives, but the tests after
               // them run for every character.
               case 10:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 6);
                  else if (curChar == 45)
                     jjAddStates(7, 10);
                  else if (curChar == 39)
                     jjCheckNAddStates(11, 14);
                  else if (curChar == 46)
                     jjCheckNAdd(15);
                  // The first mask also counts as kind-54 text through state 45. For a character
                  // in both this mask and the next one, kind first drops to 54 and then to 46, so
                  // kind 46 is what this position records.
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  // The second mask is the first one without bit 48. Character 48 therefore takes
                  // the else branch: it records kind 46 but does not enter state 12, which
                  // continues the run.
                  if ((0x3fe000000000000L & l) != 0L)
                  {
                     if (kind > 46)
                        kind = 46;
                     jjCheckNAdd(12);
                  }
                  else if (curChar == 48 && kind > 46)
                     kind = 46;
                  break;
               case 11:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(12);
                  break;
               case 12:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(12);
                  break;
               // State 13, entered after character 45, accepts only character 48 and ends there,
               // recording kind 46 with no successor.
               case 13:
                  if (curChar == 48 && kind > 46)
                     kind = 46;
                  break;
               case 14:
                  if (curChar == 46)
                     jjCheckNAdd(15);
                  break;
               // State 15 follows character 46. Each further character from the mask records kind
               // 46 and keeps states 15, 16 and 19 live, through jjnextStates 17 to 19.
               case 15:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddStates(17, 19);
                  break;
               // State 17, added by state 16, takes one character from its small mask without
               // recording anything. State 18 then repeats on the first mask, recording kind 46
               // each time and keeping state 19 live.
               case 17:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(18);
                  break;
               case 18:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddTwoStates(18, 19);
                  break;
               // State 20 follows a letter taken by state 10 and requires character 39. States 21
               // and 22 then read a run until state 22 sees a closing 39 and records kind 50.
               case 20:
                  if (curChar == 39)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 21:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(21, 22);
                  break;
               case 22:
                  if (curChar == 39 && kind > 50)
                     kind = 50;
                  break;
               case 30:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(45);
                  break;
               // States 32 and 33 re-enter the quoted run. State 34 lists 33 when it sees
               // character 39, so when two 39s come in a row the run continues, while state 38 has
               // already recorded kind 53 at the first one.
               case 32:
               case 33:
                  if (curChar == 39)
                     jjCheckNAddStates(11, 14);
                  break;
               case 34:
                  if (curChar == 39)
                     jjstateSet[jjnewStateCnt++] = 33;
                  break;
               // State 35 takes any character below 64 except 39, the one bit clear in its mask,
               // which is left to states 34 and 38.
               case 35:
                  if ((0xffffff7fffffffffL & l) != 0L)
                     jjCheckNAddStates(11, 14);
                  break;
               // State 37 is one of the four states listed after a backslash by state 36. Its low
               // mask holds bits 10, 13 and 34, and any of these resumes the run.
               case 37:
                  if ((0x400002400L & l) != 0L)
                     jjCheckNAddStates(11, 14);
                  break;
               // State 38 closes the quoted run: character 39 records kind 53 at this position.
               case 38:
                  if (curChar == 39 && kind > 53)
                     kind = 53;
                  break;
               // After a backslash, state 39 takes one mask character and resumes the run with
               // state 40 also live, and state 40 takes one more. State 41 takes one from a
               // narrower mask and then needs two more, through 42 and 40. Up to three such
               // characters can therefore follow the backslash.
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
               // States 44 and 43 accept character 13 followed by character 10 after a backslash,
               // and then resume the run.
               case 43:
                  if (curChar == 10)
                     jjCheckNAddStates(11, 14);
                  break;
               case 44:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 43;
                  break;
               // State 45 is the loop state of kind 54: each character in its masks records kind
               // 54 and re-adds 45. State 192 follows the same rule below 64.
               case 45:
               case 192:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(45);
                  break;
               case 46:
                  if (curChar == 45)
                     jjAddStates(7, 10);
                  break;
               case 47:
                  if ((0x3fe000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(48);
                  break;
               case 48:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAdd(48);
                  break;
               // States 47 to 83 are further numeric chains reached through jjnextStates. Their
               // masked steps may record kind 46, and several keep state 19 live, which records
               // kind 46 on one character from its own mask.
               case 49:
                  if (curChar == 46)
                     jjCheckNAdd(50);
                  break;
               case 50:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddStates(25, 27);
                  break;
               case 52:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(53);
                  break;
               case 53:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddTwoStates(53, 19);
                  break;
               case 54:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(28, 34);
                  break;
               case 55:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(55, 56);
                  break;
               // State 56 records kind 46 on character 46 itself, so a run from the first mask
               // followed by that character is already a complete match before any further
               // characters.
               case 56:
                  if (curChar != 46)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddStates(35, 37);
                  break;
               case 57:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddStates(35, 37);
                  break;
               case 59:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(60);
                  break;
               case 60:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddTwoStates(60, 19);
                  break;
               case 61:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(61, 62);
                  break;
               case 63:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(64);
                  break;
               case 64:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddTwoStates(64, 19);
                  break;
               case 65:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(38, 40);
                  break;
               case 67:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(68);
                  break;
               case 68:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(68, 19);
                  break;
               case 69:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(0, 6);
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
                     jjCheckNAddTwoStates(74, 75);
                  break;
               case 76:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(77);
                  break;
               case 77:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddTwoStates(77, 19);
                  break;
               case 78:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(78, 79);
                  break;
               case 79:
                  if (curChar != 46)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddStates(44, 46);
                  break;
               case 80:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddStates(44, 46);
                  break;
               case 82:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(83);
                  break;
               case 83:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 46)
                     kind = 46;
                  jjCheckNAddTwoStates(83, 19);
                  break;
               // State 85 sees position 6, where kind 13's fixed text ends with character 49. Here
               // character 48 leads to state 198 and character 50 to state 86, the heads of two
               // long fixed-length patterns, while characters in the mask still extend kind 54.
               case 85:
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 198;
                  else if (curChar == 50)
                     jjstateSet[jjnewStateCnt++] = 86;
                  break;
               // State 86 requires character 40. Then come 32 characters through states 87 to 118,
               // a character 44, 32 more through 120 to 151, another 44, and 32 more through 153
               // to 184, followed by a third 44. After that come three variable runs separated by
               // 47 and 44, closed by 41, which records kind 40.
               case 86:
                  if (curChar == 40)
                     jjstateSet[jjnewStateCnt++] = 87;
                  break;
               // Each state from 87 to 118 accepts one character, by this mask below 64 and by a
               // second mask from 64 to 127, and lists only its successor. Exactly 32 characters
               // must therefore appear before state 119, and any other character ends the pattern.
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
               // State 119 accepts only character 44; anything else leaves no live state on this
               // path, and nothing has been recorded for it.
               case 119:
                  if (curChar == 44)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 152;
                  break;
               case 152:
                  if (curChar == 44)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 185;
                  break;
               case 185:
                  if (curChar == 44)
                     jjCheckNAdd(186);
                  break;
               // State 186 repeats on its mask and keeps 187 live. In the upper range it adds
               // jjnextStates 71 and 72, the same pair, so the run can be any length of at least
               // one.
               case 186:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(186, 187);
                  break;
               case 187:
                  if (curChar == 47)
                     jjCheckNAdd(188);
                  break;
               case 188:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(188, 189);
                  break;
               case 189:
                  if (curChar == 44)
                     jjCheckNAdd(190);
                  break;
               case 190:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(190, 191);
                  break;
               // Character 41 ends the three-block pattern and records kind 40. No state from 86
               // onward records anything earlier, so a pattern cut short falls back to whatever
               // was recorded before it.
               case 191:
                  if (curChar == 41 && kind > 40)
                     kind = 40;
                  break;
               case 193:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(45);
                  break;
               case 194:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(45);
                  break;
               case 195:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(45);
                  break;
               case 196:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(45);
                  break;
               // State 197 comes after the chain 275 to 271 and also after state 192; character 48
               // moves it to state 198.
               case 197:
                  if (curChar == 48)
                     jjstateSet[jjnewStateCnt++] = 198;
                  break;
               // State 198 requires character 40 and starts the two-block pattern. It has 32
               // characters through states 199 to 230, a character 44, 32 more through 232 to 263,
               // and another 44. Then come three variable runs separated by 47 and 44, closed by
               // 41, which records kind 41.
               case 198:
                  if (curChar == 40)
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
                  if (curChar == 44)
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
                  if ((0x3ff000000000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 264;
                  break;
               case 264:
                  if (curChar == 44)
                     jjCheckNAdd(265);
                  break;
               case 265:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(265, 266);
                  break;
               case 266:
                  if (curChar == 47)
                     jjCheckNAdd(267);
                  break;
               case 267:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(267, 268);
                  break;
               case 268:
                  if (curChar == 44)
                     jjCheckNAdd(269);
                  break;
               case 269:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(269, 270);
                  break;
               // Kinds 41 and 40 thus differ in the character that picks state 198 or 86, and in
               // having two or three fixed blocks of 32.
               case 270:
                  if (curChar == 41 && kind > 41)
                     kind = 41;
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
               // States 0 to 8 each accept one character from a mask in this range and list the
               // next state of the kind-42 pattern described at state 1.
               case 0:
                  if ((0x10000000100000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 1;
                  break;
               // State 2 takes the last character of that pattern and records kind 42, with no
               // successor.
               case 2:
                  if ((0x10000000100000L & l) != 0L && kind > 42)
                     kind = 42;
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
               // State 9 extends kind 54 and, on a character from the smaller mask, also lists
               // state 0. Both tests run, so one character can feed both paths.
               case 9:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  if ((0x2000000020L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 0;
                  break;
               // A character in the first mask starts kind 54. Separately, the else-if chain picks
               // at most one of: states 196 and 275 (the two chains toward the long patterns),
               // state 30, state 26, state 20 (the quoted kind 50), or state 9.
               case 10:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(47, 48);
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
                     jjAddStates(49, 50);
                  break;
               // State 19 is the one-character ending shared by many numeric chains: it records
               // kind 46 and lists nothing.
               case 19:
                  if ((0x5000000050L & l) != 0L && kind > 46)
                     kind = 46;
                  break;
               // Inside the kind-50 run, state 21 accepts characters from this range's mask and
               // keeps 21 and 22 live through jjnextStates 51 and 52.
               case 21:
                  if ((0x7e0000007eL & l) != 0L)
                     jjAddStates(51, 52);
                  break;
               case 23:
                  if ((0x100000001000000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 20;
                  break;
               // State 24 takes a last character and records kind 51, with no successor. From
               // state 10 it is the fourth character via states 26 and 25, or the fifth via states
               // 30, 29 and 28.
               case 24:
                  if ((0x2000000020L & l) != 0L && kind > 51)
                     kind = 51;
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
               // State 30 also lists state 45, so text entering the kind-51 path through it
               // remains a kind-54 candidate for as long as its characters fit state 45.
               case 30:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  if ((0x200000002L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 29;
                  break;
               case 31:
                  if ((0x4000000040L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 30;
                  break;
               // State 35 takes every character in this range, so the quoted run accepts character
               // 92 like any other. Because 36 is listed as well, character 92 also starts the
               // escape handling.
               case 35:
                  jjCheckNAddStates(11, 14);
                  break;
               // On character 92, state 36 adds states 37, 39, 41 and 44 from jjnextStates 53 to
               // 56.
               case 36:
                  if (curChar == 92)
                     jjAddStates(53, 56);
                  break;
               // State 37's upper mask lists the characters in this range that resume the run
               // right after character 92.
               case 37:
                  if ((0x14404410144044L & l) != 0L)
                     jjCheckNAddStates(11, 14);
                  break;
               // Upper-range rule for states 45 and 85: characters in this mask extend kind 54. It
               // differs in bit 31 from the mask used by the fixed-length states from 87 onward.
               case 45:
               case 85:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 54)
                     kind = 54;
                  jjCheckNAdd(45);
                  break;
               // States 16, 51, 58, 62, 66, 71, 75 and 81 share one small mask. Each adds the next
               // pair of its chain from jjnextStates, for example 51 adds 52 and 53.
               case 51:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(57, 58);
                  break;
               case 58:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(59, 60);
                  break;
               case 62:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(61, 62);
                  break;
               case 66:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(63, 64);
                  break;
               case 71:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(65, 66);
                  break;
               case 75:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(67, 68);
                  break;
               case 81:
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(69, 70);
                  break;
               case 84:
                  if ((0x1000000010000L & l) != 0L)
                     jjAddStates(47, 48);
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
               case 151:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 152;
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
               case 184:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 185;
                  break;
               case 186:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(71, 72);
                  break;
               case 188:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(73, 74);
                  break;
               case 190:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(75, 76);
                  break;
               // State 192 extends kind 54. On a character from its second mask it lists both 197
               // and 85, testing the mask once for each successor.
               case 192:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 197;
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 85;
                  break;
               // States 196 down to 193 form a chain toward 192. On the same character each lists
               // its successor and the matching state of the chain 275 to 271. The 19x chain also
               // extends kind 54; the 27x chain does not.
               case 193:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 271;
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 192;
                  break;
               case 194:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 272;
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 193;
                  break;
               case 195:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 273;
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 194;
                  break;
               case 196:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 54)
                        kind = 54;
                     jjCheckNAdd(45);
                  }
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 274;
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 195;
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
               case 263:
                  if ((0x7fffffe07fffffeL & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 264;
                  break;
               case 265:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(77, 78);
                  break;
               case 267:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(79, 80);
                  break;
               case 269:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjAddStates(81, 82);
                  break;
               // States 275 down to 271 repeat the letter tests of 196 to 192 without extending
               // kind 54, and lead to state 197.
               case 271:
                  if ((0x40000000400000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 197;
                  break;
               case 272:
                  if ((0x1000000010L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 271;
                  break;
               case 273:
                  if ((0x20000000200L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 272;
                  break;
               case 274:
                  if ((0x200000002000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 273;
                  break;
               case 275:
                  if ((0x100000001000L & l) != 0L)
                     jjstateSet[jjnewStateCnt++] = 274;
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // Characters of 128 or above are split into bytes: i1 and l1 give the word and bit of the
         // high byte, and i2 and l2 those of the low byte, for jjCanMove_0.
         int hiByte = curChar >> 8;
         int i1 = hiByte >> 6;
         long l1 = 1L << (hiByte & 077);
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               // Only state 35 can move on such a character, as jjCanMove_0 allows. Every other
               // state drops out, so the match found so far stands.
               case 35:
                  if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                     jjAddStates(11, 14);
                  break;
               default : break;
            }
         } while(i != startsAt);
      }
      // Commits this character's best kind. Positions only grow, so each commit lies later than
      // every earlier one, including a match recorded by the fixed-text side. This is how the
      // longest match wins regardless of kind number.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      // curPos now counts the characters read from the token start, which is what the method
      // returns.
      ++curPos;
      // Swaps the halves. Java evaluates i = jjnewStateCnt first, then stores the old startsAt
      // into jjnewStateCnt and mirrors startsAt into the other half. Trace: in round one, with
      // startsAt 0 and two states added, i becomes 278, jjnewStateCnt 0 and startsAt 276. The next
      // round reads indices 277 and 276 and writes from 0. If i equals startsAt, nothing was added
      // and the scan ends.
      if ((i = jjnewStateCnt) == (startsAt = 276 - (jjnewStateCnt = startsAt)))
         return curPos;
      // At end of input the scan stops with the characters read so far, and whatever was recorded
      // stays.
      try { curChar = input_stream.readChar(); }
      catch(java.io.IOException e) { return curPos; }
   }
}
/**
 * Successor lists addressed by index ranges from the add helpers. Entries 0 to 6 are the states
 * started by state 10's first branch, 11 to 14 the quoted run, and 47 and 48 the chains starting
 * at 196 and 275.
 */
static final int[] jjnextStates = {
   70, 71, 19, 74, 75, 78, 79, 13, 47, 49, 54, 34, 35, 36, 38, 1, 8, 15, 16, 19, 
   34, 35, 36, 40, 38, 50, 51, 19, 55, 56, 61, 62, 65, 66, 19, 57, 58, 19, 
   65, 66, 19, 70, 71, 19, 80, 81, 19, 196, 275, 17, 18, 21, 22, 37, 39, 41, 
   44, 52, 53, 59, 60, 63, 64, 67, 68, 72, 73, 76, 77, 82, 83, 186, 187, 188, 
   189, 190, 191, 265, 266, 267, 268, 269, 270, 
};
/**
 * Answers whether state 35 may take a character of 128 or above. When the high byte is 0 the low
 * byte's bit in jjbitVec2 decides; otherwise the high byte's bit in jjbitVec0 decides.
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
 * Fixed image per kind, indexed by kind number. A null entry makes jjFillToken take the text from
 * the input stream instead; this includes every kind matched on letters. Entry 0 is used for the
 * end-of-input token.
 */
public static final String[] jjstrLiteralImages = {
"", null, null, null, null, null, "()", null, null, null, null, "\52", null, null, null, null, null, null, "\50", 
"\51", "\133", "\135", "\73", "\54", "\56", "\57", "\75", null, null, null, 
null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 
null, null, null, null, null, null, null, };
/**
 * Only one lexical state exists, which is why SwitchTo accepts nothing but 0.
 */
public static final String[] lexStateNames = {
   "DEFAULT", 
};
/**
 * One bit per kind, at word kind >> 6 and bit kind & 63. getNextToken returns a match only if its
 * bit is set here; otherwise it scans on. For example, kind 54 tests bit 54 of word 0, which
 * 0x7c7fffffffffc1L has set.
 */
static final long[] jjtoToken = {
   0x7c7fffffffffc1L, 
};
static final long[] jjtoSkip = {
   0x3eL, 
};
protected SimpleCharStream input_stream;
/**
 * Round in which each state was last added, one slot per state number, so every state number must
 * stay below 276.
 */
private final int[] jjrounds = new int[276];
/**
 * Two halves of 276 that jjMoveNfa_0 uses alternately as the current and the next state list.
 */
private final int[] jjstateSet = new int[552];
/**
 * Character under examination: every matcher step reads into it, so it holds the last character
 * taken from input_stream.
 */
protected char curChar;
/**
 * Starts with jjround and every jjrounds slot at zero. The first character raises jjround to 1, so
 * no state counts as already added.
 */
public WorkspaceQLParserTokenManager(SimpleCharStream stream){
    input_stream = stream;
}
/**
 * Same as the one-argument form, then SwitchTo, which throws for any lexState other than 0.
 */
public WorkspaceQLParserTokenManager(SimpleCharStream stream, int lexState){
    this(stream);
    SwitchTo(lexState);
}
/**
 * Prepares this instance for a new stream. ReInitRounds resets the marks so that none left from
 * the old stream can match a coming round.
 */
public void ReInit(SimpleCharStream stream)
{
   jjnewStateCnt = 0;
   jjmatchedPos = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   ReInitRounds();
}
private final void ReInitRounds()
{
   int i;
   // Marks start at Integer.MIN_VALUE and the round counter one above it. The first round in
   // jjMoveNfa_0 is then MIN_VALUE + 2, which no slot holds until its state is added.
   jjround = 0x80000001;
   for (i = 276; i-- > 0;)
      jjrounds[i] = 0x80000000;
}
public void ReInit(SimpleCharStream stream, int lexState)
{
   ReInit(stream);
   SwitchTo(lexState);
}
/**
 * Only state 0 is valid. Any other value throws TokenMgrError with INVALID_LEXICAL_STATE and
 * leaves curLexState unchanged.
 */
public void SwitchTo(int lexState)
{
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
   else
      curLexState = lexState;
}

/**
 * Builds a token for jjmatchedKind once getNextToken has backed the stream up to the end of the
 * match, taking begin and end positions from input_stream.
 */
protected Token jjFillToken()
{
   Token t = Token.newToken(jjmatchedKind);
   t.kind = jjmatchedKind;
   // A kind with a fixed image gets that string; any other kind, such as 54, copies the consumed
   // text from the stream.
   String im = jjstrLiteralImages[jjmatchedKind];
   t.image = (im == null) ? input_stream.GetImage() : im;
   t.beginLine = input_stream.getBeginLine();
   t.beginColumn = input_stream.getBeginColumn();
   t.endLine = input_stream.getEndLine();
   t.endColumn = input_stream.getEndColumn();
   return t;
}

int curLexState = 0;
int defaultLexState = 0;
/**
 * Next free slot in jjstateSet for the state list being built in the current round.
 */
int jjnewStateCnt;
int jjround;
/**
 * Index, counted from the token start, of the last character of the best match so far.
 */
int jjmatchedPos;
/**
 * Kind of the best match so far; 0x7fffffff means none has been found for the token being scanned.
 */
int jjmatchedKind;

/**
 * Returns the next token, looping past kinds whose bit is clear in jjtoToken. Each pass starts a
 * token, skips leading mask characters and runs the fixed-text matcher. It then backs up unused
 * look-ahead and either returns a token, loops again or throws TokenMgrError.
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
      // Starts a new token. End of input here produces kind 0, whose image comes from
      // jjstrLiteralImages[0].
      curChar = input_stream.BeginToken();
   }     
   catch(java.io.IOException e)
   {        
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }

   try { input_stream.backup(0);
      // curChar <= 32 is tested first because 1L << curChar uses only the low six bits: without
      // the test, character 73 would check bit 9. Each skipped character restarts the token at the
      // next one.
      while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
         curChar = input_stream.BeginToken();
   }
   catch (java.io.IOException e1) { continue EOFLoop; }
   // Resets the match record, so the sentinel can show below whether anything matched.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   // curPos is the number of characters read for this token, while jjmatchedPos marks where the
   // best match ends.
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // curPos characters were consumed but the match ends at jjmatchedPos, so the surplus is
      // pushed back. For example, curPos 2 with jjmatchedPos 0 backs up one character.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
         return matchedToken;
      }
      else
      {
         // Kinds without a token bit are discarded, and scanning starts over at the character
         // after them.
         continue EOFLoop;
      }
   }
   // Nothing matched, so the error is placed at the end of the text read so far.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Reads one character ahead to learn whether input has ended, and pushes it back if it has not.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (java.io.IOException e1) {
      EOFSeen = true;
      // At end of input the error column moves one past the last character, or to column 0 of the
      // next line if that character is a line feed or carriage return. error_after is empty when
      // at most one character was read.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   // When input continues, one more character is backed up before the image for error_after is
   // taken.
   if (!EOFSeen) {
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // The error carries curChar, the last character read, together with the position, the preceding
   // text and whether end of input was seen.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
  }
}

}
