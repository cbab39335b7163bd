/*
 * Splits a character stream into Token objects, one per getNextToken call. Each call skips leading
 * whitespace. jjMoveStringLiteralDfa0_0 then walks a chain of fixed-literal matchers,
 * jjMoveStringLiteralDfa1_0 to 16, which track the literal kinds still possible as bits of a long.
 * When no literal can go on, jjStopStringLiteralDfa_0 and jjStartNfa_0 hand the position to
 * jjMoveNfa_0, a table-driven automaton for runs, numbers, quoted strings and fixed-shape
 * patterns. All matchers share curChar, jjmatchedKind and jjmatchedPos, and the longest match
 * wins. getNextToken pushes back any overshoot and builds the token with jjFillToken; a
 * constructor or ReInit must supply the stream first.
 */
package com.calnera.plmql.parser.changecontrol;

public class ChangeControlQLParserTokenManager implements ChangeControlQLParserConstants
{
    public  java.io.PrintStream debugStream = System.out;

    public void setDebugStream(java.io.PrintStream ds) { debugStream = ds; }
    /**
     * Maps a stopped literal match onto an automaton start state. pos is the index of the last
     * character the literal chain accepted, and active0 holds one bit per literal kind still
     * possible there, bit n standing for kind n. Where those characters also form a valid kind-51
     * run, it records kind 51 ending at pos so the prefix still yields a token. Where a literal of
     * exactly pos + 1 characters has already matched, it leaves that kind in place. It returns the
     * state to resume in, or -1 when none applies.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long active0)
    {
       switch (pos)
       {
          // After one character. jjmatchedPos is not set in this case because getNextToken has
          // already reset it to 0 before matching starts.
          case 0:
             // Bit 20 is the one-character kind 20, already recorded by jjStartNfaWithStates_0 on
             // code 46. State 4 only lets the automaton replace it with a longer kind-38 match.
             if ((active0 & 0x100000L) != 0L)
                return 4;
             // Kinds 6, 11 and 12 share their first character. Resuming in state 55 keeps the
             // kind-51 run going and also lets the automaton reach the kind-49 chains that start
             // with the same character.
             if ((active0 & 0x1840L) != 0L)
             {
                jjmatchedKind = 51;
                return 55;
             }
             // Kind 29 resumes in state 71. Besides the kind-51 run, that state leads into the two
             // kind-48 chains, states 60 to 82.
             if ((active0 & 0x20000000L) != 0L)
             {
                jjmatchedKind = 51;
                return 71;
             }
             // Kind 37 resumes in state 19, which can also continue along states 18, 17 and 13
             // toward kind 43.
             if ((active0 & 0x2000000000L) != 0L)
             {
                jjmatchedKind = 51;
                return 19;
             }
             // Bits 7, 8, 10, 28, 30, 31, 32 and 36. These kinds resume in state 32, which does
             // nothing but continue the kind-51 run.
             if ((active0 & 0x11d0000580L) != 0L)
             {
                jjmatchedKind = 51;
                return 32;
             }
             // Kind 44 resumes in state 42, whose extra transitions lead into the two kind-50
             // chains.
             if ((active0 & 0x100000000000L) != 0L)
             {
                jjmatchedKind = 51;
                return 42;
             }
             // Kind 13 resumes in state 233, the first of states 233 down to 229. Those states
             // accept the following characters of the kind-13 literal and branch off into the
             // kind-33 and kind-34 patterns.
             if ((active0 & 0x2000L) != 0L)
             {
                jjmatchedKind = 51;
                return 233;
             }
             // No automaton continuation. jjMoveNfa_0 started from -1 matches no case, so only a
             // kind recorded earlier can survive.
             return -1;
          // After two characters. From here on, each case sets jjmatchedPos, because a kind-51
          // match recorded here ends past index 0.
          case 1:
             if ((active0 & 0x2000L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 1;
                return 232;
             }
             // Kinds 8 and 28 are two-character literals that have already matched at index 1.
             // Their recorded kind is kept, and state 32 may only replace it with a longer kind-51
             // run.
             if ((active0 & 0x10000100L) != 0L)
                return 32;
             if ((active0 & 0x1031e0001cc0L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 1;
                return 32;
             }
             return -1;
          // After three characters, kinds 6, 11, 12, 30, 31, 32, 36 and 44 are still partial. Kind
          // 13 resumes in state 231 to keep its automaton branch aligned with the characters
          // already read.
          case 2:
             if ((active0 & 0x1011c0001840L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 2;
                return 32;
             }
             if ((active0 & 0x2000L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 2;
                return 231;
             }
             // Three-character literals, kinds 7, 10, 29 and 37, have already matched here, so
             // only state 32 continues.
             if ((active0 & 0x2020000480L) != 0L)
                return 32;
             return -1;
          // Kind 13 now resumes one step further along its chain, in state 230. The same happens
          // at index 4 with state 229 and at index 5 with state 122.
          case 3:
             if ((active0 & 0x2000L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 3;
                return 230;
             }
             if ((active0 & 0x1c0001840L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 3;
                return 32;
             }
             // Kinds 36 and 44 are four characters long and complete at index 3.
             if ((active0 & 0x101000000000L) != 0L)
                return 32;
             return -1;
          case 4:
             if ((active0 & 0x2000L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 4;
                return 229;
             }
             if ((active0 & 0xc0000040L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 4;
                return 32;
             }
             // Kinds 11, 12 and 32 complete at five characters.
             if ((active0 & 0x100001800L) != 0L)
                return 32;
             return -1;
          case 5:
             if ((active0 & 0xc0000040L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 5;
                return 32;
             }
             if ((active0 & 0x2000L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 5;
                // Six characters into the kind-13 literal, state 122 does two things. It continues
                // kind 51, and it watches for code 48 or code 50, which open the kind-34 and
                // kind-33 patterns.
                return 122;
             }
             return -1;
          case 6:
             if ((active0 & 0xc0000040L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 6;
                return 32;
             }
             // Kind 13 has completed at seven characters, so its recorded kind stays.
             if ((active0 & 0x2000L) != 0L)
                return 32;
             return -1;
          case 7:
             if ((active0 & 0xc0000040L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 7;
                return 32;
             }
             return -1;
          case 8:
             if ((active0 & 0xc0000040L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 8;
                return 32;
             }
             return -1;
          case 9:
             if ((active0 & 0xc0000040L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 9;
                return 32;
             }
             return -1;
          case 10:
             if ((active0 & 0xc0000040L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 10;
                return 32;
             }
             return -1;
          case 11:
             if ((active0 & 0xc0000040L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 11;
                return 32;
             }
             return -1;
          case 12:
             if ((active0 & 0xc0000000L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 12;
                return 32;
             }
             // Kind 6 completes here at thirteen characters, while kinds 30 and 31 are still
             // partial and keep the kind-51 fallback.
             if ((active0 & 0x40L) != 0L)
                return 32;
             return -1;
          case 13:
             if ((active0 & 0xc0000000L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 13;
                return 32;
             }
             return -1;
          case 14:
             if ((active0 & 0x40000000L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 14;
                return 32;
             }
             // Kind 31 completes at fifteen characters. Only kind 30 remains, and it runs on to
             // index 16.
             if ((active0 & 0x80000000L) != 0L)
                return 32;
             return -1;
          case 15:
             if ((active0 & 0x40000000L) != 0L)
             {
                jjmatchedKind = 51;
                jjmatchedPos = 15;
                return 32;
             }
             return -1;
          // Past index 15 no literal is partial, because kind 30 completes at index 16 inside
          // jjMoveStringLiteralDfa16_0.
          default :
             return -1;
       }
    }
    /**
     * Resumes the automaton at pos + 1 after a literal prefix of pos + 1 characters. curChar must
     * already hold the character at pos + 1, and each caller has read it before calling. The state
     * comes from jjStopStringLiteralDfa_0, which may also record a kind-51 fallback.
     */
    private final int jjStartNfa_0(int pos, long active0)
    {
       return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
    }
    /**
     * Finishes a literal that no longer match can extend. It records the kind ending at index pos
     * and returns pos + 1, the count of characters consumed, without reading further.
     */
    private int jjStopAtPos(int pos, int kind)
    {
       jjmatchedKind = kind;
       jjmatchedPos = pos;
       return pos + 1;
    }
    /**
     * Dispatches on the first character of a token. Single-character literals that nothing can
     * extend finish at once. Characters that may start a longer literal first record any
     * one-character kind, then pass the bit set of candidate kinds to jjMoveStringLiteralDfa1_0.
     * Characters that start no literal go straight to the automaton in state 0.
     */
    private int jjMoveStringLiteralDfa0_0()
    {
       switch(curChar)
       {
          // Code 33 starts only kind 23 and is not a token by itself. If the next character is not
          // 61, jjStopStringLiteralDfa_0 finds no state for bit 23, jjmatchedKind stays unset and
          // getNextToken throws TokenMgrError.
          case 33:
             return jjMoveStringLiteralDfa1_0(0x800000L);
          // Code 40 is kind 14 unless code 41 follows, which turns it into kind 9. Example: input
          // 40 then 97 leaves kind 14 at index 0 with two characters read, and getNextToken backs
          // up one.
          case 40:
             jjmatchedKind = 14;
             return jjMoveStringLiteralDfa1_0(0x200L);
          case 41:
             return jjStopAtPos(0, 15);
          case 44:
             return jjStopAtPos(0, 19);
          // Kind 20 is recorded, and state 4 then lets the automaton replace it with a longer
          // kind-38 match.
          case 46:
             return jjStartNfaWithStates_0(0, 20, 4);
          case 47:
             return jjStopAtPos(0, 21);
          case 59:
             return jjStopAtPos(0, 18);
          // Kinds 26/27 and 24/25 each pair a one-character literal with a two-character one
          // ending in code 61. The one-character kind is recorded first, so it stands when 61 does
          // not follow.
          case 60:
             jjmatchedKind = 26;
             return jjMoveStringLiteralDfa1_0(0x8000000L);
          case 61:
             return jjStopAtPos(0, 22);
          case 62:
             jjmatchedKind = 24;
             return jjMoveStringLiteralDfa1_0(0x2000000L);
          // Each letter case lists both the upper-case and lower-case code (65 and 97 here), so
          // keywords match in any mix of case. The bits passed on are the keywords that start with
          // that letter.
          case 65:
          case 97:
             return jjMoveStringLiteralDfa1_0(0x20000000L);
          case 66:
          case 98:
             return jjMoveStringLiteralDfa1_0(0x40000000L);
          case 67:
          case 99:
             return jjMoveStringLiteralDfa1_0(0x1840L);
          case 69:
          case 101:
             // Code 69 or 101 starts both kind 10 and kind 31. The second character decides
             // between them in jjMoveStringLiteralDfa1_0.
             return jjMoveStringLiteralDfa1_0(0x80000400L);
          case 70:
          case 102:
             return jjMoveStringLiteralDfa1_0(0x2000000000L);
          case 78:
          case 110:
             return jjMoveStringLiteralDfa1_0(0x100000000000L);
          case 79:
          case 111:
             // Three keywords share this first letter: kinds 7, 8 and 28.
             return jjMoveStringLiteralDfa1_0(0x10000180L);
          case 80:
          case 112:
             return jjMoveStringLiteralDfa1_0(0x2000L);
          case 85:
          case 117:
             return jjMoveStringLiteralDfa1_0(0x100000000L);
          case 87:
          case 119:
             return jjMoveStringLiteralDfa1_0(0x1000000000L);
          case 91:
             return jjStopAtPos(0, 16);
          case 93:
             return jjStopAtPos(0, 17);
          // Any other character goes to automaton state 0 at index 0. That includes quotes, signs
          // and letters that begin no keyword.
          default :
             return jjMoveNfa_0(0, 0);
       }
    }
    /**
     * Second step of the literal chain. active0 carries the kinds allowed by the first character.
     * Each case either completes a two-character literal, narrows the candidates for
     * jjMoveStringLiteralDfa2_0, or breaks so the automaton can take over.
     */
    private int jjMoveStringLiteralDfa1_0(long active0)
    {
       // A failed read is treated as end of input. jjStopStringLiteralDfa_0 is called only for its
       // effect of recording a kind-51 prefix, and 1 is the number of characters consumed.
       try { curChar = input_stream.readChar(); }
       catch(java.io.IOException e) {
          jjStopStringLiteralDfa_0(0, active0);
          return 1;
       }
       switch(curChar)
       {
          // Code 41 after code 40 completes the two-character kind 9, which replaces the kind 14
          // already recorded.
          case 41:
             if ((active0 & 0x200L) != 0L)
                return jjStopAtPos(1, 9);
             break;
          // Code 61 completes whichever two-character operator the first character started. At
          // most one of these three bits can be set, since each comes from a different first
          // character.
          case 61:
             if ((active0 & 0x800000L) != 0L)
                return jjStopAtPos(1, 23);
             else if ((active0 & 0x2000000L) != 0L)
                return jjStopAtPos(1, 25);
             else if ((active0 & 0x8000000L) != 0L)
                return jjStopAtPos(1, 27);
             break;
          case 69:
          case 101:
             return jjMoveStringLiteralDfa2_0(active0, 0x40001800L);
          case 70:
          case 102:
             return jjMoveStringLiteralDfa2_0(active0, 0x80L);
          case 72:
          case 104:
             return jjMoveStringLiteralDfa2_0(active0, 0x40L);
          case 73:
          case 105:
             return jjMoveStringLiteralDfa2_0(active0, 0x1000000000L);
          case 76:
          case 108:
             return jjMoveStringLiteralDfa2_0(active0, 0x2000L);
          // Kind 8 completes after two characters, but it may still begin a longer kind-51 run, so
          // the automaton continues from state 32. Otherwise kinds 29 and 31 stay candidates.
          case 78:
          case 110:
             if ((active0 & 0x100L) != 0L)
                return jjStartNfaWithStates_0(1, 8, 32);
             return jjMoveStringLiteralDfa2_0(active0, 0xa0000000L);
          case 79:
          case 111:
             return jjMoveStringLiteralDfa2_0(active0, 0x2000000400L);
          case 82:
          case 114:
             // Kind 28 is likewise a complete two-character keyword that state 32 can still extend
             // into a kind-51 run.
             if ((active0 & 0x10000000L) != 0L)
                return jjStartNfaWithStates_0(1, 28, 32);
             break;
          case 83:
          case 115:
             return jjMoveStringLiteralDfa2_0(active0, 0x100000000L);
          case 85:
          case 117:
             return jjMoveStringLiteralDfa2_0(active0, 0x100000000000L);
          default :
             break;
       }
       // No candidate continues with this character. The automaton resumes after index 0, so the
       // first character can still belong to a kind-51 run or another pattern.
       return jjStartNfa_0(0, active0);
    }
    /**
     * Third step, and the model for jjMoveStringLiteralDfa3_0 to jjMoveStringLiteralDfa16_0. old0
     * holds the candidates that survived the previous character, and active0 those the previous
     * case chose to pursue. Each method reads one character, then either finishes a literal
     * through jjStartNfaWithStates_0 or narrows the set and calls the next level.
     */
    private int jjMoveStringLiteralDfa2_0(long old0, long active0)
    {
       // Intersecting keeps only candidates that are still alive. Example: first code 65 leaves
       // bit 29; a second code 69 passes 0x40001800, and the intersection is 0. The match then
       // falls back to jjStartNfa_0(0, old0), which resumes in state 71 with kind 51 at index 0.
       if (((active0 &= old0)) == 0L)
          return jjStartNfa_0(0, old0); 
       // End of input after two characters: record any kind-51 prefix and report two characters
       // consumed.
       try { curChar = input_stream.readChar(); }
       catch(java.io.IOException e) {
          jjStopStringLiteralDfa_0(1, active0);
          return 2;
       }
       switch(curChar)
       {
          case 65:
          case 97:
             return jjMoveStringLiteralDfa3_0(active0, 0x40L);
          case 68:
          case 100:
             // Kind 29 completes at three characters. Without bit 29, kind 31 stays the candidate
             // for jjMoveStringLiteralDfa3_0.
             if ((active0 & 0x20000000L) != 0L)
                return jjStartNfaWithStates_0(2, 29, 32);
             return jjMoveStringLiteralDfa3_0(active0, 0x80000000L);
          case 70:
          case 102:
             if ((active0 & 0x80L) != 0L)
                return jjStartNfaWithStates_0(2, 7, 32);
             break;
          case 71:
          case 103:
             return jjMoveStringLiteralDfa3_0(active0, 0x40000000L);
          case 73:
          case 105:
             return jjMoveStringLiteralDfa3_0(active0, 0x100000000L);
          case 76:
          case 108:
             return jjMoveStringLiteralDfa3_0(active0, 0x100000000000L);
          case 77:
          case 109:
             // Kind 10 completes here. When bit 10 is not alive, kind 13 continues instead.
             if ((active0 & 0x400L) != 0L)
                return jjStartNfaWithStates_0(2, 10, 32);
             return jjMoveStringLiteralDfa3_0(active0, 0x2000L);
          case 82:
          case 114:
             if ((active0 & 0x2000000000L) != 0L)
                return jjStartNfaWithStates_0(2, 37, 32);
             break;
          case 83:
          case 115:
             return jjMoveStringLiteralDfa3_0(active0, 0x1800L);
          case 84:
          case 116:
             return jjMoveStringLiteralDfa3_0(active0, 0x1000000000L);
          default :
             break;
       }
       // The third character continues no candidate, so the automaton resumes after index 1.
       return jjStartNfa_0(1, active0);
    }
    /**
     * Fourth step. It completes the four-character kinds 36 and 44 and narrows the others.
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
             if ((active0 & 0x1000000000L) != 0L)
                return jjStartNfaWithStates_0(3, 36, 32);
             break;
          case 73:
          case 105:
             return jjMoveStringLiteralDfa4_0(active0, 0x40002000L);
          case 76:
          case 108:
             if ((active0 & 0x100000000000L) != 0L)
                return jjStartNfaWithStates_0(3, 44, 32);
             break;
          case 78:
          case 110:
             return jjMoveStringLiteralDfa4_0(active0, 0x100000040L);
          case 86:
          case 118:
             return jjMoveStringLiteralDfa4_0(active0, 0x1800L);
          // Code 95 continues only kind 31, so the candidate set narrows to that single bit.
          case 95:
             return jjMoveStringLiteralDfa4_0(active0, 0x80000000L);
          default :
             break;
       }
       return jjStartNfa_0(2, active0);
    }
    /**
     * Fifth step. Kinds 11 and 12 share their first four characters and differ only in the fifth,
     * code 48 versus 49. Kind 32 also completes here.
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
             if ((active0 & 0x800L) != 0L)
                return jjStartNfaWithStates_0(4, 11, 32);
             break;
          case 49:
             if ((active0 & 0x1000L) != 0L)
                return jjStartNfaWithStates_0(4, 12, 32);
             break;
          case 68:
          case 100:
             return jjMoveStringLiteralDfa5_0(active0, 0x2000L);
          case 71:
          case 103:
             // Kind 32 ends on this character; otherwise kind 6 continues.
             if ((active0 & 0x100000000L) != 0L)
                return jjStartNfaWithStates_0(4, 32, 32);
             return jjMoveStringLiteralDfa5_0(active0, 0x40L);
          case 78:
          case 110:
             return jjMoveStringLiteralDfa5_0(active0, 0x40000000L);
          case 84:
          case 116:
             return jjMoveStringLiteralDfa5_0(active0, 0x80000000L);
          default :
             break;
       }
       return jjStartNfa_0(3, active0);
    }
    /**
     * Sixth step. Only kinds 6, 13, 30 and 31 can still be alive here.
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
             return jjMoveStringLiteralDfa6_0(active0, 0x80000000L);
          case 86:
          case 118:
             return jjMoveStringLiteralDfa6_0(active0, 0x2000L);
          case 95:
             return jjMoveStringLiteralDfa6_0(active0, 0x40000000L);
          default :
             break;
       }
       return jjStartNfa_0(4, active0);
    }
    /**
     * Seventh step. Kind 13 completes on code 49, leaving kinds 6, 30 and 31 for the longer
     * literals.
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
             if ((active0 & 0x2000L) != 0L)
                return jjStartNfaWithStates_0(6, 13, 32);
             break;
          case 65:
          case 97:
             return jjMoveStringLiteralDfa7_0(active0, 0x80000000L);
          case 67:
          case 99:
             return jjMoveStringLiteralDfa7_0(active0, 0x40L);
          case 84:
          case 116:
             return jjMoveStringLiteralDfa7_0(active0, 0x40000000L);
          default :
             break;
       }
       return jjStartNfa_0(5, active0);
    }
    /**
     * The eighth to seventeenth steps follow the same pattern for the long keywords, kinds 6, 30
     * and 31. Each character narrows the set, and each step falls back to the automaton one index
     * earlier.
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
          case 78:
          case 110:
             return jjMoveStringLiteralDfa8_0(active0, 0x80000000L);
          case 79:
          case 111:
             return jjMoveStringLiteralDfa8_0(active0, 0x40L);
          case 82:
          case 114:
             return jjMoveStringLiteralDfa8_0(active0, 0x40000000L);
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
             return jjMoveStringLiteralDfa9_0(active0, 0x40000000L);
          case 78:
          case 110:
             return jjMoveStringLiteralDfa9_0(active0, 0x40L);
          case 83:
          case 115:
             return jjMoveStringLiteralDfa9_0(active0, 0x80000000L);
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
             return jjMoveStringLiteralDfa10_0(active0, 0x80000000L);
          case 78:
          case 110:
             return jjMoveStringLiteralDfa10_0(active0, 0x40000000L);
          case 84:
          case 116:
             return jjMoveStringLiteralDfa10_0(active0, 0x40L);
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
             return jjMoveStringLiteralDfa11_0(active0, 0x80000000L);
          case 82:
          case 114:
             return jjMoveStringLiteralDfa11_0(active0, 0x40L);
          case 83:
          case 115:
             return jjMoveStringLiteralDfa11_0(active0, 0x40000000L);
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
             return jjMoveStringLiteralDfa12_0(active0, 0x40000000L);
          case 79:
          case 111:
             return jjMoveStringLiteralDfa12_0(active0, 0x40L);
          case 84:
          case 116:
             return jjMoveStringLiteralDfa12_0(active0, 0x80000000L);
          default :
             break;
       }
       return jjStartNfa_0(10, active0);
    }
    /**
     * Thirteenth step. Kind 6 completes on code 76 or 108.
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
             return jjMoveStringLiteralDfa13_0(active0, 0x40000000L);
          case 73:
          case 105:
             return jjMoveStringLiteralDfa13_0(active0, 0x80000000L);
          case 76:
          case 108:
             if ((active0 & 0x40L) != 0L)
                return jjStartNfaWithStates_0(12, 6, 32);
             break;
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
             return jjMoveStringLiteralDfa14_0(active0, 0x80000000L);
          case 84:
          case 116:
             return jjMoveStringLiteralDfa14_0(active0, 0x40000000L);
          default :
             break;
       }
       return jjStartNfa_0(12, active0);
    }
    /**
     * Fifteenth step. Kind 31 completes on code 78 or 110.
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
             return jjMoveStringLiteralDfa15_0(active0, 0x40000000L);
          case 78:
          case 110:
             if ((active0 & 0x80000000L) != 0L)
                return jjStartNfaWithStates_0(14, 31, 32);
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
             return jjMoveStringLiteralDfa16_0(active0, 0x40000000L);
          default :
             break;
       }
       return jjStartNfa_0(14, active0);
    }
    /**
     * Last literal step. Kind 30, the longest literal at seventeen characters, completes here.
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
             if ((active0 & 0x40000000L) != 0L)
                return jjStartNfaWithStates_0(16, 30, 32);
             break;
          default :
             break;
       }
       // The seventeenth character did not complete kind 30. The automaton resumes after index 15,
       // where jjStopStringLiteralDfa_0 records kind 51 and state 32 can extend it.
       return jjStartNfa_0(15, active0);
    }
    /**
     * Records kind as matched through index pos, then reads the next character and lets the
     * automaton continue from state. The automaton replaces the kind only if it accepts a longer
     * run. Example: a three-character keyword followed by a character that state 32 accepts ends
     * as kind 51 at index 3. At end of input it returns pos + 1 and keeps the keyword.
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
     * Per-high-byte flags for characters from 256 up. Bit b of word w stands for high byte 64*w +
     * b. Every bit is set except the one for high byte 0, which jjCanMove_0 handles with jjbitVec2
     * instead.
     */
    static final long[] jjbitVec0 = {
       0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    /**
     * Per-character flags for codes 0 to 255, where word w covers codes 64*w to 64*w + 63. Only
     * words 2 and 3 are set, so every code from 128 to 255 passes, and only such codes ever reach
     * this table.
     */
    static final long[] jjbitVec2 = {
       0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    /**
     * Runs the nondeterministic automaton from startState, with curChar at index curPos, and
     * returns the index one past the last character read. Each loop pass handles one character:
     * every active state tests curChar and queues its successors, and any accepting state proposes
     * a kind. Passes continue until no state survives or the input ends, so the last kind
     * committed belongs to the longest match.
     */
    private int jjMoveNfa_0(int startState, int curPos)
    {
       // startsAt and i bound the half of jjstateSet read in this pass, while successors go to the
       // other half from jjnewStateCnt.
       int startsAt = 0;
       // Successors of the first pass are written from index 356 upward, while the start state
       // sits at index 0.
       jjnewStateCnt = 356;
       int i = 1;
       jjstateSet[0] = startState;
       // 0x7fffffff means no accepting state has fired in this pass, and any real kind is smaller.
       int kind = 0x7fffffff;
       for (;;)
       {
          // A fresh round number marks this pass for jjCheckNAdd. Just before the counter would
          // overflow, ReInitRounds resets it and all marks, so no mark can equal a later round.
          if (++jjround == 0x7fffffff)
             ReInitRounds();
          // Codes below 64 are tested as bit curChar of a 64-bit mask. Codes 64 to 127 use bit
          // curChar - 64 in the next branch, and anything higher goes through jjCanMove_0.
          if (curChar < 64)
          {
             // Example: code 32 becomes bit 32, so each state tests the character with a single
             // AND against its mask.
             long l = 1L << curChar;
             do
             {
                // Walks the current half backwards from i down to startsAt, handling each queued
                // state once.
                switch(jjstateSet[--i])
                {
                   // State 0 starts a token through three independent if chains, so one character
                   // can start several runs at once. The first chain handles kind 51, code 39 (a
                   // quoted string through jjnextStates[0..2], states 22, 23 and 25) or code 46
                   // (state 4). Where the kind-51 and kind-38 tests both fire, as for code 49,
                   // kind 38 is kept as the smaller number. If code 97 follows, only state 32
                   // accepts it, and kind 51 is committed at index 1.
                   case 0:
                      if ((0x7ff200000000000L & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
                         jjCheckNAdd(32);
                      }
                      else if (curChar == 39)
                         jjCheckNAddStates(0, 2);
                      else if (curChar == 46)
                         jjCheckNAdd(4);
                      // jjnextStates[3..9] are 107, 108, 8, 111, 112, 115 and 116, the alternative
                      // continuations of a kind-38 run. Code 45 instead queues states 2, 84, 86
                      // and 91 from jjnextStates[10..13], so a leading 45 can start each signed
                      // form.
                      if ((0x3ff000000000000L & l) != 0L)
                         jjCheckNAddStates(3, 9);
                      else if (curChar == 45)
                         jjAddStates(10, 13);
                      // Code 48 has its bit clear in this mask and goes to the else branch. That
                      // branch accepts 48 as kind 38 without queuing state 1, so state 1 never
                      // extends a run that starts with 48.
                      if ((0x3fe000000000000L & l) != 0L)
                      {
                         if (kind > 38)
                            kind = 38;
                         jjCheckNAdd(1);
                      }
                      else if (curChar == 48)
                      {
                         if (kind > 38)
                            kind = 38;
                      }
                      break;
                   // Loop state: each accepted character keeps the kind-38 run alive and commits
                   // it one character further.
                   case 1:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAdd(1);
                      break;
                   // After a leading code 45, a single code 48 is a complete kind-38 match that
                   // queues nothing.
                   case 2:
                      if (curChar != 48)
                         break;
                      if (kind > 38)
                         kind = 38;
                      break;
                   case 3:
                      if (curChar == 46)
                         jjCheckNAdd(4);
                      break;
                   // After code 46, each accepted character extends kind 38 and queues states 4, 5
                   // and 8 (jjnextStates[14..16]). The run can then continue, take the branch
                   // through state 5, or end with a state-8 character.
                   case 4:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddStates(14, 16);
                      break;
                   // Reached from state 5. One masked character leads to state 7, where the
                   // kind-38 loop resumes and may still end through state 8.
                   case 6:
                      if ((0x280000000000L & l) != 0L)
                         jjCheckNAdd(7);
                      break;
                   case 7:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddTwoStates(7, 8);
                      break;
                   // States 9 to 11 build a kind-42 match. It starts with code 39, then takes a
                   // possibly empty run accepted by state 10, then a closing 39. The run may be
                   // empty because state 9 queues state 11 directly.
                   case 9:
                      if (curChar == 39)
                         jjCheckNAddTwoStates(10, 11);
                      break;
                   case 10:
                      if ((0x3ff000000000000L & l) != 0L)
                         jjCheckNAddTwoStates(10, 11);
                      break;
                   case 11:
                      if (curChar == 39 && kind > 42)
                         kind = 42;
                      break;
                   case 19:
                      if ((0x7ff200000000000L & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   // State 21 re-enters the string body on code 39. State 0 instead queues the
                   // same three states directly.
                   case 21:
                      if (curChar == 39)
                         jjCheckNAddStates(0, 2);
                      break;
                   // Body of a quoted string. Any code below 64 stays in the body except 39, whose
                   // mask bit is the one cleared; 39 is left to state 25 to close the string.
                   case 22:
                      if ((0xffffff7fffffffffL & l) != 0L)
                         jjCheckNAddStates(0, 2);
                      break;
                   // Second half of an escape. One masked character returns to the body, end and
                   // closing states.
                   case 24:
                      if ((0x400002400L & l) != 0L)
                         jjCheckNAddStates(0, 2);
                      break;
                   // A closing code 39 makes the whole quoted string a kind-45 match; later
                   // characters can still extend it through the body states.
                   case 25:
                      if (curChar == 39 && kind > 45)
                         kind = 45;
                      break;
                   // States 26 to 29 accept escape sequences made of masked characters. State 26
                   // queues 22, 23, 27 and 25 (jjnextStates[17..20]), so a short sequence may end
                   // there or go on.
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
                   // Together with state 31, this lets an escape be followed by code 13 and then
                   // code 10 before the body resumes.
                   case 30:
                      if (curChar == 10)
                         jjCheckNAddStates(0, 2);
                      break;
                   case 31:
                      if (curChar == 13)
                         jjstateSet[jjnewStateCnt++] = 30;
                      break;
                   // Shared loop for kind 51. Every entry state (19, 42, 55, 71, 122 and 229 to
                   // 233) hands accepted characters to state 32, which keeps queuing itself. State
                   // 230 shares this branch because below code 64 it behaves exactly like 32.
                   case 32:
                   case 230:
                      if ((0x7ff200000000000L & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   case 42:
                      if ((0x7ff200000000000L & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   case 55:
                      if ((0x7ff200000000000L & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   case 71:
                      if ((0x7ff200000000000L & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   // State 83 repeats state 0's branch for code 45, queuing the four signed forms.
                   case 83:
                      if (curChar == 45)
                         jjAddStates(10, 13);
                      break;
                   // States 84 and 85 handle the path after code 45. A run whose first character
                   // passes state 84's narrower mask continues as kind 38 in state 85.
                   case 84:
                      if ((0x3fe000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAdd(85);
                      break;
                   case 85:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAdd(85);
                      break;
                   // States 86 and 87 handle code 45 followed by code 46. Accepted characters
                   // extend kind 38 and queue 87, 88 and 8 (jjnextStates[21..23]).
                   case 86:
                      if (curChar == 46)
                         jjCheckNAdd(87);
                      break;
                   case 87:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddStates(21, 23);
                      break;
                   case 89:
                      if ((0x280000000000L & l) != 0L)
                         jjCheckNAdd(90);
                      break;
                   case 90:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddTwoStates(90, 8);
                      break;
                   // State 91 branches into the alternative kind-38 forms in jjnextStates[24..30]:
                   // 92, 93, 98, 99, 102, 103 and 8.
                   case 91:
                      if ((0x3ff000000000000L & l) != 0L)
                         jjCheckNAddStates(24, 30);
                      break;
                   case 92:
                      if ((0x3ff000000000000L & l) != 0L)
                         jjCheckNAddTwoStates(92, 93);
                      break;
                   // Code 46 after a run in state 92 is itself a complete kind-38 match. Later
                   // characters go through states 94, 95 and 8.
                   case 93:
                      if (curChar != 46)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddStates(31, 33);
                      break;
                   case 94:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddStates(31, 33);
                      break;
                   case 96:
                      if ((0x280000000000L & l) != 0L)
                         jjCheckNAdd(97);
                      break;
                   case 97:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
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
                      if (kind > 38)
                         kind = 38;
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
                   // State 106 queues the same seven continuations that state 0 uses for a leading
                   // number character.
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
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddTwoStates(114, 8);
                      break;
                   case 115:
                      if ((0x3ff000000000000L & l) != 0L)
                         jjCheckNAddTwoStates(115, 116);
                      break;
                   // Same as state 93, for the path that started in state 115. Code 46 completes
                   // kind 38, and later characters go to 117, 118 and 8.
                   case 116:
                      if (curChar != 46)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddStates(40, 42);
                      break;
                   case 117:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddStates(40, 42);
                      break;
                   case 119:
                      if ((0x280000000000L & l) != 0L)
                         jjCheckNAdd(120);
                      break;
                   case 120:
                      if ((0x3ff000000000000L & l) == 0L)
                         break;
                      if (kind > 38)
                         kind = 38;
                      jjCheckNAddTwoStates(120, 8);
                      break;
                   // Reached after six characters of the kind-13 literal. Accepted characters
                   // still extend kind 51, code 48 opens the kind-34 pattern at state 235, and
                   // code 50 opens the kind-33 pattern at state 123.
                   case 122:
                      if ((0x7ff200000000000L & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
                         jjCheckNAdd(32);
                      }
                      if (curChar == 48)
                         jjstateSet[jjnewStateCnt++] = 235;
                      else if (curChar == 50)
                         jjstateSet[jjnewStateCnt++] = 123;
                      break;
                   // The kind-33 pattern needs code 40 next, before its first fixed field.
                   case 123:
                      if (curChar == 40)
                         jjstateSet[jjnewStateCnt++] = 124;
                      break;
                   // States 124 to 155 form a fixed-width field of exactly 32 characters. Each
                   // state accepts one character and queues only the next, so a field that is too
                   // short or too long drops out. Characters 64 to 127 are checked against the
                   // masks in the second branch.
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
                   // After the first 32-character field, a code 44 must follow. States 157 to 188
                   // then take a second 32-character field.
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
                   // Code 44 again, then a third 32-character field in states 190 to 221.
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
                   // After the third field and code 44, state 223 takes a variable-length run
                   // ended by code 47 in state 224.
                   case 222:
                      if (curChar == 44)
                         jjCheckNAdd(223);
                      break;
                   // jjCheckNAddTwoStates keeps the run alive and also arms the terminator check
                   // in 224, so the run may stop after any accepted character.
                   case 223:
                      if ((0x7ff200000000000L & l) != 0L)
                         jjCheckNAddTwoStates(223, 224);
                      break;
                   case 224:
                      if (curChar == 47)
                         jjCheckNAdd(225);
                      break;
                   // Second variable run, closed by code 44 in state 226; a third run then follows
                   // in state 227.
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
                   // Code 41 closes the kind-33 pattern. Kind 33 is proposed only after all three
                   // 32-character fields and all three variable runs have matched.
                   case 228:
                      if (curChar == 41 && kind > 33)
                         kind = 33;
                      break;
                   // Below code 64, states 229, 231, 232 and 233 only extend the kind-51 run.
                   // Their letter branches are in the second part of the switch.
                   case 229:
                      if ((0x7ff200000000000L & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   case 231:
                      if ((0x7ff200000000000L & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   case 232:
                      if ((0x7ff200000000000L & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   case 233:
                      if ((0x7ff200000000000L & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   // State 234 is the other route into the kind-34 pattern. States 229 and 308
                   // reach it, and it then waits for code 48.
                   case 234:
                      if (curChar == 48)
                         jjstateSet[jjnewStateCnt++] = 235;
                      break;
                   // The kind-34 pattern follows kind 33's scheme. Code 40 comes first, then
                   // 32-character fields in states 236 to 267 and 269 to 300, each followed by
                   // code 44.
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
                   // After the second field and code 44, states 302 to 307 take the same three
                   // variable runs as states 223 to 228.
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
                   // Code 41 completes kind 34, which has two fixed fields where kind 33 has
                   // three.
                   case 307:
                      if (curChar == 41 && kind > 34)
                         kind = 34;
                      break;
                   // State 315 queues itself and 322 on each code 32. The two parts of the kind-35
                   // match may therefore be separated by any number of those characters, at least
                   // one.
                   case 315:
                      if (curChar == 32)
                         jjAddStates(43, 44);
                      break;
                   // States 331 and 340, unlike 315, accept exactly one code 32 and do not loop.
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
             // Codes 64 to 127 map to bits 0 to 63 of the masks below. Example: code 97 tests bit
             // 33.
             long l = 1L << (curChar & 077);
             do
             {
                switch(jjstateSet[--i])
                {
                   // State 0 for codes 64 to 127. An accepted character starts a kind-51 run, and
                   // one else-if chain chooses which fixed-word paths to queue by first character.
                   // Each mask holds two bits 32 apart, so each path takes a letter in either
                   // case.
                   case 0:
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
                         jjCheckNAdd(32);
                      }
                      // The else-if chain queues states by first character. jjnextStates[45..49]
                      // are 323, 333, 342, 349 and 355, the starts of the kind-35, kind-46 and
                      // kind-47 paths. [50..51] are 233 and 312, [52..53] are 71 and 82, [54..55]
                      // are 55 and 58, and [56..57] are 42 and 50.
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
                   case 5:
                      if ((0x2000000020L & l) != 0L)
                         jjAddStates(58, 59);
                      break;
                   // State 8 ends a kind-38 run with one masked character and queues nothing, so
                   // that character is always the last of the match.
                   case 8:
                      if ((0x5000000050L & l) != 0L && kind > 38)
                         kind = 38;
                      break;
                   // State 10 loops over its masked characters through jjnextStates[60..61],
                   // states 10 and 11, keeping the closing check armed.
                   case 10:
                      if ((0x7e0000007eL & l) != 0L)
                         jjAddStates(60, 61);
                      break;
                   case 12:
                      if ((0x100000001000000L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 9;
                      break;
                   // Kind 43 ends in state 13, which takes the final character from branch 14 or
                   // 17. Two fixed words lead there, one through states 16, 15 and 14 and the
                   // other through 19, 18 and 17.
                   case 13:
                      if ((0x2000000020L & l) != 0L && kind > 43)
                         kind = 43;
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
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
                         jjCheckNAdd(32);
                      }
                      if ((0x200000002L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 18;
                      break;
                   case 20:
                      if ((0x4000000040L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 19;
                      break;
                   // String body for codes 64 to 127. Every character stays in the body except
                   // code 92, whose mask bit is the cleared one; 92 is the escape handled by state
                   // 23.
                   case 22:
                      if ((0xffffffffefffffffL & l) != 0L)
                         jjCheckNAddStates(0, 2);
                      break;
                   // Code 92 starts an escape, queuing 24, 26, 28 and 31 (jjnextStates[62..65]).
                   case 23:
                      if (curChar == 92)
                         jjAddStates(62, 65);
                      break;
                   case 24:
                      if ((0x14404410144044L & l) != 0L)
                         jjCheckNAddStates(0, 2);
                      break;
                   // States 32 and 122 share the kind-51 loop for codes 64 to 127.
                   case 32:
                   case 122:
                      if ((0x7fffffe87fffffeL & l) == 0L)
                         break;
                      if (kind > 51)
                         kind = 51;
                      jjCheckNAdd(32);
                      break;
                   case 33:
                      if ((0x400000004000L & l) != 0L)
                         jjAddStates(56, 57);
                      break;
                   case 34:
                      // Kind 50 is proposed when state 34 accepts the final character. State 34 is
                      // reached from 35 or 43, the ends of the two letter chains that states 41
                      // and 49 begin.
                      if ((0x400000004000L & l) != 0L && kind > 50)
                         kind = 50;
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
                   // State 42 extends kind 51. On one masked letter it also queues both 49 and 41,
                   // the heads of the two kind-50 chains, so both words are tried in parallel.
                   case 42:
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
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
                   case 52:
                      // Kind 49 is proposed when state 52 accepts the final character. It is
                      // reached from 53 or 56, at the end of the chains that 54 and 57 begin.
                      if ((0x2000000020L & l) != 0L && kind > 49)
                         kind = 49;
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
                   // State 55 combines the kind-51 loop with both kind-49 chains, since kinds 6,
                   // 11 and 12 resume here (see jjStopStringLiteralDfa_0).
                   case 55:
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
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
                   case 60:
                      // Kind 48 ends in state 60, reached from 61 or 72 after the chains that
                      // start at 70 and 81.
                      if ((0x200000002000000L & l) != 0L && kind > 48)
                         kind = 48;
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
                   // State 71 combines the kind-51 loop with the two kind-48 chains. The literal
                   // matcher resumes here after kind 29's first character.
                   case 71:
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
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
                   // States 88, 95, 99, 103, 108, 112 and 118 each accept one masked character.
                   // Each then queues a pair from jjnextStates[66..79], the branch states that
                   // lead back into a kind-38 loop ending in state 8.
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
                   // The fixed-width field states also accept codes 64 to 127 through a second
                   // mask, so each 32-character field can mix characters from both ranges.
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
                   // The variable runs in states 223, 225 and 227 accept characters from this
                   // range too. They re-arm their terminator state through jjnextStates[80..85].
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
                   // States 233 down to 229 accept, one per character, codes 76, 77, 73, 68 and 86
                   // or the lower-case partner 32 higher. Each queues both its successor and a
                   // parallel state, 311 down to 308, that leads to state 234.
                   case 229:
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
                         jjCheckNAdd(32);
                      }
                      if ((0x40000000400000L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 234;
                      if ((0x40000000400000L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 122;
                      break;
                   case 230:
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
                         jjCheckNAdd(32);
                      }
                      if ((0x1000000010L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 308;
                      if ((0x1000000010L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 229;
                      break;
                   case 231:
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
                         jjCheckNAdd(32);
                      }
                      if ((0x20000000200L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 309;
                      if ((0x20000000200L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 230;
                      break;
                   case 232:
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
                         jjCheckNAdd(32);
                      }
                      if ((0x200000002000L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 310;
                      if ((0x200000002000L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 231;
                      break;
                   case 233:
                      if ((0x7fffffe87fffffeL & l) != 0L)
                      {
                         if (kind > 51)
                            kind = 51;
                         jjCheckNAdd(32);
                      }
                      if ((0x100000001000L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 311;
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
                   // States 312 down to 308 form the parallel chain. They accept the same codes
                   // without the kind-51 loop and end in state 234, ready for code 48.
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
                   // State 313 repeats state 0's five-way branch into the kind-35, kind-46 and
                   // kind-47 paths.
                   case 313:
                      if ((0x8000000080000L & l) != 0L)
                         jjAddStates(45, 49);
                      break;
                   // States 323 and 314 begin the kind-35 path, and state 315 then takes the
                   // separating characters.
                   case 314:
                      if ((0x10000000100000L & l) != 0L)
                         jjstateSet[jjnewStateCnt++] = 315;
                      break;
                   // Kind 35 is proposed only after the second word completes through states 322
                   // down to 316.
                   case 316:
                      if ((0x10000000100000L & l) != 0L && kind > 35)
                         kind = 35;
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
                   // Kind 46 ends in state 324, reached from 325 or 334. These are the ends of two
                   // parallel chains, each with a single code-32 gap, in state 331 or 340.
                   case 324:
                      if ((0x10000000100000L & l) != 0L && kind > 46)
                         kind = 46;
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
                   // Kind 47 ends in state 343, reached from 344 or 350 at the end of the chains
                   // that 349 and 355 start. Neither chain has a gap.
                   case 343:
                      if ((0x2000000020L & l) != 0L && kind > 47)
                         kind = 47;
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
             // Codes from 128 up are split into the table coordinates jjCanMove_0 needs. Example:
             // code 233 gives hiByte 0, i1 0, l1 bit 0, i2 3 and l2 bit 41.
             int hiByte = curChar >> 8;
             int i1 = hiByte >> 6;
             long l1 = 1L << (hiByte & 077);
             int i2 = (curChar & 0xff) >> 6;
             long l2 = 1L << (curChar & 077);
             do
             {
                switch(jjstateSet[--i])
                {
                   // Only the string body accepts these characters, so any other run ends at the
                   // first code of 128 or higher.
                   case 22:
                      if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                         jjAddStates(0, 2);
                      break;
                   default : break;
                }
             } while(i != startsAt);
          }
          // Commits this pass's best kind. Later passes only run on longer input, so a later
          // commit always means a longer match. kind is then reset for the next pass.
          if (kind != 0x7fffffff)
          {
             jjmatchedKind = kind;
             jjmatchedPos = curPos;
             kind = 0x7fffffff;
          }
          // Swaps the halves of jjstateSet. Example: the start state is at index 0 and two
          // successors are written at 356 and 357. i becomes 358, jjnewStateCnt 0 and startsAt
          // 356, so the next pass reads 357 and 356 and writes from 0. When no successor was
          // written, i equals startsAt and matching ends.
          ++curPos;
          if ((i = jjnewStateCnt) == (startsAt = 356 - (jjnewStateCnt = startsAt)))
             return curPos;
          // End of input keeps whatever kinds were already committed and reports the characters
          // consumed.
          try { curChar = input_stream.readChar(); }
          catch(java.io.IOException e) { return curPos; }
       }
    }
    /**
     * Fixed images indexed by kind. Null entries are kinds whose text varies or whose keywords
     * match in any case, so jjFillToken takes their text from the input instead.
     */
    public static final String[] jjstrLiteralImages = {
    "", null, null, null, null, null, null, null, null, "()", null, null, null, 
    null, "(", ")", "[", "]", ";", ",", ".", "/", "=", "!=", ">", ">=", "<", "<=", 
    null, null, null, null, null, null, null, null, null, null, null, null, 
    null, null, null, null, null, null, null, null, null, null, null, null, };
    /**
     * Builds a Token for jjmatchedKind from the stream's current token bounds. getNextToken backs
     * the stream up to the end of the match before calling it, so the image and end position
     * exclude the overshoot.
     */
    protected Token jjFillToken()
    {
       final Token t;
       final String curTokenImage;
       final int beginLine;
       final int endLine;
       final int beginColumn;
       final int endColumn;
       // A fixed literal uses the shared image. Other kinds copy the text as typed, so a keyword
       // keeps the case used in the input.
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
     * Flattened successor lists. Each jjAddStates or jjCheckNAddStates call names an inclusive
     * index range here. Example: range 0 to 2 yields states 22, 23 and 25.
     */
    static final int[] jjnextStates = {
       22, 23, 25, 107, 108, 8, 111, 112, 115, 116, 2, 84, 86, 91, 4, 5, 8, 22, 23, 
       27, 25, 87, 88, 8, 92, 93, 98, 99, 102, 103, 8, 94, 95, 8, 102, 103, 8, 107, 
       108, 8, 117, 118, 8, 315, 322, 323, 333, 342, 349, 355, 233, 312, 71, 82, 
       55, 58, 42, 50, 6, 7, 10, 11, 24, 26, 28, 31, 89, 90, 96, 97, 100, 101, 104, 
       105, 109, 110, 113, 114, 119, 120, 223, 224, 225, 226, 227, 228, 302, 303, 304, 
       305, 306, 307, 
    };
    /**
     * Decides whether a character of code 128 or higher may move. Codes below 256 use jjbitVec2 by
     * low-byte position, and higher codes use jjbitVec0 by high byte. With these tables every such
     * character passes; example: code 233 has hiByte 0 and i2 3, and word 3 of jjbitVec2 is all
     * ones.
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
     * Index of the active lexical state. SwitchTo accepts only 0.
     */
    int curLexState = 0;
    /**
     * State that ReInit restores.
     */
    int defaultLexState = 0;
    /**
     * Write position for successors in jjstateSet during a jjMoveNfa_0 pass.
     */
    int jjnewStateCnt;
    /**
     * Current pass number, compared with jjrounds so a state is queued at most once per pass.
     */
    int jjround;
    /**
     * Index, relative to the token start, of the last character of the best match so far.
     */
    int jjmatchedPos;
    /**
     * Kind of the best match so far; 0x7fffffff means none.
     */
    int jjmatchedKind;
    /**
     * Returns the next token. It skips leading whitespace and kinds not flagged in jjtoToken,
     * returns a kind-0 token at end of input, and throws TokenMgrError at a character that starts
     * no token.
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
            // BeginToken marks the token start. Any exception here ends the input and is answered
            // with a kind-0 token whose image comes from jjstrLiteralImages[0].
            curChar = input_stream.BeginToken();
         }     
         catch(Exception e) 
         {       
            jjmatchedKind = 0;
            jjmatchedPos = -1;
            matchedToken = jjFillToken();
            return matchedToken;
         }
         // Characters up to code 32 whose bit is set in the mask are skipped, each one restarting
         // the token. Example: code 32 tests bit 32, which is set. If input runs out while
         // skipping, the loop restarts and BeginToken then reports the end.
         try { input_stream.backup(0);
            while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
               curChar = input_stream.BeginToken();
         }
         catch (java.io.IOException e1) { continue EOFLoop; }
         // Reset before matching. jjStopStringLiteralDfa_0 relies on jjmatchedPos being 0 when it
         // records a one-character kind-51 match.
         jjmatchedKind = 0x7fffffff;
         jjmatchedPos = 0;
         curPos = jjMoveStringLiteralDfa0_0();
         if (jjmatchedKind != 0x7fffffff)
         {
            // Returns the characters read past the match to the stream. Example: curPos 5 and
            // jjmatchedPos 2 back up 2 characters, leaving a three-character token.
            if (jjmatchedPos + 1 < curPos)
               input_stream.backup(curPos - jjmatchedPos - 1);
            // A kind is returned only if its bit in jjtoToken is set: kind >> 6 picks the word and
            // kind & 077 the bit.
            if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
            {
               matchedToken = jjFillToken();
               return matchedToken;
            }
            else
            {
               // A kind with a clear bit, such as kinds 1 to 5 listed in jjtoSkip, is discarded,
               // and scanning restarts after it.
               continue EOFLoop;
            }
         }
         // No kind matched, so the error position is taken from the last character read.
         int error_line = input_stream.getEndLine();
         int error_column = input_stream.getEndColumn();
         String error_after = null;
         boolean EOFSeen = false;
         // Probes one character ahead to learn whether the input has ended, then restores the
         // position.
         try { input_stream.readChar(); input_stream.backup(1); }
         catch (java.io.IOException e1) {
            EOFSeen = true;
            error_after = curPos <= 1 ? "" : input_stream.GetImage();
            // At end of input after a code 10 or 13, the error is placed at column 0 of the next
            // line; otherwise it is one column past the last character.
            if (curChar == '\n' || curChar == '\r') {
               error_line++;
               error_column = 0;
            }
            else
               error_column++;
         }
         if (!EOFSeen) {
            input_stream.backup(1);
            error_after = curPos <= 1 ? "" : input_stream.GetImage();
         }
         // The error carries whether input ended, the lexical state, the position, the text before
         // it and the offending character.
         throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
      }
    }
  /**
   * Per-kind action hook. Its switch has only a default branch, so no kind runs extra code here;
   * the same holds for the two hooks below.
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
     // Adds the current match length, jjmatchedPos + 1, to the accumulated image length before the
     // dispatch.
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
         * Queues a state for the next pass unless it was already queued in this round, using
         * jjrounds as a per-state mark.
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
         * Queues jjnextStates[start..end] inclusive without the duplicate check. The do-while
         * always adds at least one state, and start must not exceed end.
         */
        private void jjAddStates(int start, int end)
        {
           do {
              jjstateSet[jjnewStateCnt++] = jjnextStates[start];
           } while (start++ != end);
        }
        /**
         * Duplicate-checked add of two states.
         */
        private void jjCheckNAddTwoStates(int state1, int state2)
        {
           jjCheckNAdd(state1);
           jjCheckNAdd(state2);
        }
        /**
         * Duplicate-checked add of the inclusive range jjnextStates[start..end].
         */
        private void jjCheckNAddStates(int start, int end)
        {
           do {
              jjCheckNAdd(jjnextStates[start]);
           } while (start++ != end);
        }
    /**
     * Takes the stream without resetting rounds. The zero-filled jjrounds cannot match the first
     * round number, because jjround starts at 0 and is incremented to 1 before use.
     */
    public ChangeControlQLParserTokenManager(SimpleCharStream stream){
       input_stream = stream;
    }
    /**
     * Calls ReInit before SwitchTo, so SwitchTo acts on a fully reset manager; SwitchTo throws for
     * any state but 0.
     */
    public ChangeControlQLParserTokenManager(SimpleCharStream stream, int lexState){
       ReInit(stream);
       SwitchTo(lexState);
    }
    /**
     * Points the manager at a new stream and resets the match state and duplicate marks, so one
     * instance can be reused across inputs.
     */
    public void ReInit(SimpleCharStream stream)
    {
       jjmatchedPos =
       jjnewStateCnt =
       0;
       curLexState = defaultLexState;
       input_stream = stream;
       ReInitRounds();
    }
    /**
     * Resets all 356 marks to the lowest int value, below any round number used afterwards.
     */
    private void ReInitRounds()
    {
       int i;
       // Starting the counter one above the mark value means no state looks already queued, and
       // the next pass increments it further.
       jjround = 0x80000001;
       for (i = 356; i-- > 0;)
          jjrounds[i] = 0x80000000;
    }
    public void ReInit(SimpleCharStream stream, int lexState)
    {
       ReInit(stream);
       SwitchTo(lexState);
    }
    /**
     * Only lexical state 0 exists, so any other value throws TokenMgrError and leaves curLexState
     * unchanged.
     */
    public void SwitchTo(int lexState)
    {
       if (lexState >= 1 || lexState < 0)
          throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
       else
          curLexState = lexState;
    }

    /**
     * One name per lexical state; index 0 is the only one.
     */
    public static final String[] lexStateNames = {
       "DEFAULT", 
    };
    /**
     * One entry per kind. -1 everywhere means no token changes the lexical state.
     */
    public static final int[] jjnewLexState = {
       -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
       -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
       -1, -1, -1, -1, 
    };
    /**
     * Bit n set means kind n is returned as a token, here kinds 0, 6 to 38 and 42 to 51.
     */
    static final long[] jjtoToken = {
       0xffc7fffffffc1L, 
    };
    /**
     * Kinds 1 to 5 are marked as skipped.
     */
    static final long[] jjtoSkip = {
       0x3eL, 
    };
    /**
     * No kind is marked special.
     */
    static final long[] jjtoSpecial = {
       0x0L, 
    };
    /**
     * No kind is marked to carry its text into the next match.
     */
    static final long[] jjtoMore = {
       0x0L, 
    };
        /**
         * Source of characters, set by the constructors and ReInit.
         */
        protected SimpleCharStream input_stream;
        /**
         * One round mark per automaton state, 356 in all, the same count jjMoveNfa_0 and
         * ReInitRounds use.
         */
        private final int[] jjrounds = new int[356];
        /**
         * Two halves of 356 entries each. One holds the states read in the current pass, the other
         * collects their successors.
         */
        private final int[] jjstateSet = new int[2 * 356];
    /**
     * Image buffer used with jjimageLen and lengthOfMatch by MoreLexicalActions; image starts as
     * the same builder.
     */
    private final StringBuilder jjimage = new StringBuilder();
    private StringBuilder image = jjimage;
    private int jjimageLen;
    private int lengthOfMatch;
        /**
         * Last character read from input_stream, held as an int. Every matcher reads it and moves
         * it forward.
         */
        protected int curChar;
}
