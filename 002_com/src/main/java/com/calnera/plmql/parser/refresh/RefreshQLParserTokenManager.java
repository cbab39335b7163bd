/*
 * Splits the characters of a SimpleCharStream into Token objects, one per getNextToken call,
 * matching fixed literals regardless of letter case alongside patterns for numbers, quoted text
 * and longer structured forms. Each call skips blank characters, then jjMoveStringLiteralDfa0_0
 * and the chained jjMoveStringLiteralDfaN_0 methods follow literals one character at a time while
 * a long bit set holds the literal kinds still possible. When no literal can go on,
 * jjStopStringLiteralDfa_0 picks a state and jjMoveNfa_0 keeps matching in a state machine. Both
 * phases write the best match so far into jjmatchedKind and jjmatchedPos: the lowest kind number
 * wins at one position and a later position wins overall. getNextToken then pushes back any
 * characters read past that match before jjFillToken builds the token. A stream must be supplied
 * through a constructor or ReInit before the first getNextToken call, and all scan state lives in
 * instance fields, so one instance works through one stream at a time.
 */
package com.calnera.plmql.parser.refresh;

import java.io.IOException;
import java.io.PrintStream;

public class RefreshQLParserTokenManager implements RefreshQLParserConstants
{
    public PrintStream debugStream = System.out;

    public void setDebugStream(PrintStream ds) {
        debugStream = ds;
    }

    /**
     * Called when the literal matcher can go no further after position pos, with active0 holding
     * the candidate kinds (bit k set means literal kind k was still possible); returns the state
     * from which jjMoveNfa_0 resumes, or -1 for none. When the unfinished prefix can also be read
     * as kind 45, it records kind 45, and for pos of 1 or more sets jjmatchedPos to pos; at pos 0
     * the position 0 stored by getNextToken stands. For example, input that ends after a single
     * code 99 arrives here with pos 0 and active0 0x40000300, whose bit 8 is also set in
     * 0x81c5802c780, so that one character becomes a kind-45 token.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long active0) {
        switch (pos) {
        // At position 0 the returned state keeps longer patterns alive: state 30 and state 9
        // follow chains of the state machine as well as kind-45 characters, 196 starts the mirror
        // of kind 13's prefix that leads toward kinds 31 and 32, and 45 only continues kind 45.
        case 0:
            // Kind 29's first letter also starts the chain for kind 42 in the state machine, so
            // state 30 rather than plain state 45 resumes.
            if ((active0 & 0x20000000L) != 0L) {
                jjmatchedKind = 45;
                return 30;
            }
            if ((active0 & 0x81c5802c780L) != 0L) {
                jjmatchedKind = 45;
                return 45;
            }
            // Kind 13's first letter resumes in state 196, the first of the mirror states that
            // copy its prefix while still accepting kind-45 characters.
            if ((active0 & 0x2000L) != 0L) {
                jjmatchedKind = 45;
                return 196;
            }
            // A bit whose literal ends exactly at pos already had its kind recorded when the
            // literal completed, so only the continuation state is returned; the same pattern
            // recurs in the later cases whenever an if returns without setting jjmatchedKind.
            if ((active0 & 0x1000000L) != 0L) {
                return 15;
            }
            // Kinds 12 and 16 begin with the same letter that opens the kind-33 chain, so state 9
            // resumes and that chain is not lost when the literals fail.
            if ((active0 & 0x11000L) != 0L) {
                jjmatchedKind = 45;
                return 9;
            }
            return -1;
        // From position 1 on, jjmatchedPos is set together with the kind, so the kind-45 match
        // covers exactly the characters of the prefix read so far.
        case 1:
            if ((active0 & 0x2000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 1;
                return 195;
            }
            if ((active0 & 0x10000L) != 0L) {
                return 45;
            }
            if ((active0 & 0x81c7802d780L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 1;
                return 45;
            }
            return -1;
        case 2:
            if ((active0 & 0x2000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 2;
                return 194;
            }
            if ((active0 & 0x480L) != 0L) {
                return 45;
            }
            if ((active0 & 0x81c7802d300L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 2;
                return 45;
            }
            return -1;
        case 3:
            if ((active0 & 0x1c5802c300L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 3;
                return 45;
            }
            // Mask 0x80020001000 holds kinds 12, 29 and 43, each of which completes at position 3
            // in jjMoveStringLiteralDfa3_0, so no new kind is set for them here.
            if ((active0 & 0x80020001000L) != 0L) {
                return 45;
            }
            if ((active0 & 0x2000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 3;
                return 193;
            }
            return -1;
        case 4:
            if ((active0 & 0x1000000300L) != 0L) {
                return 45;
            }
            if ((active0 & 0xc5802c000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 4;
                return 45;
            }
            if ((active0 & 0x2000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 4;
                return 192;
            }
            return -1;
        case 5:
            // After six characters of kind 13's literal, state 85 resumes: code 48 there leads to
            // the kind-32 chain and code 50 to the kind-31 chain, while code 49 completes kind 13
            // itself inside jjMoveStringLiteralDfa6_0.
            if ((active0 & 0x2000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 5;
                return 85;
            }
            if ((active0 & 0x8020000L) != 0L) {
                return 45;
            }
            if ((active0 & 0xc5000c000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 5;
                return 45;
            }
            return -1;
        // From position 6 on every unfinished prefix resumes only in state 45, and mask 0x1000a000
        // holds kinds 13, 15 and 28, which complete at position 6.
        case 6:
            if ((active0 & 0xc40004000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 6;
                return 45;
            }
            if ((active0 & 0x1000a000L) != 0L) {
                return 45;
            }
            return -1;
        // Positions 7 to 12 share one mask, 0xc40004000, holding kinds 14, 30, 34 and 35, the only
        // literals longer than seven characters.
        case 7:
            if ((active0 & 0xc40004000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 7;
                return 45;
            }
            return -1;
        case 8:
            if ((active0 & 0xc40004000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 8;
                return 45;
            }
            return -1;
        case 9:
            if ((active0 & 0xc40004000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 9;
                return 45;
            }
            return -1;
        case 10:
            if ((active0 & 0xc40004000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 10;
                return 45;
            }
            return -1;
        case 11:
            if ((active0 & 0xc40004000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 11;
                return 45;
            }
            return -1;
        case 12:
            if ((active0 & 0xc40004000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 12;
                return 45;
            }
            return -1;
        case 13:
            if ((active0 & 0xc40000000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 13;
                return 45;
            }
            if ((active0 & 0x4000L) != 0L) {
                return 45;
            }
            return -1;
        case 14:
            // Kind 35 completes at position 14; kinds 30 and 34 remain and run to position 16.
            if ((active0 & 0x800000000L) != 0L) {
                return 45;
            }
            if ((active0 & 0x440000000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 14;
                return 45;
            }
            return -1;
        case 15:
            if ((active0 & 0x440000000L) != 0L) {
                jjmatchedKind = 45;
                jjmatchedPos = 15;
                return 45;
            }
            return -1;
        // jjMoveStringLiteralDfa16_0 passes at most position 15, since no literal is longer than
        // 17 characters, so this branch only covers positions no caller produces.
        default :
            return -1;
        }
    }

    /**
     * Hands off from the literal matcher to the state machine; the character at pos + 1 is already
     * in curChar, so matching starts there from the state jjStopStringLiteralDfa_0 picks. With
     * state -1 no case matches, no state is queued, and jjMoveNfa_0 returns pos + 2 after one
     * pass.
     */
    private final int jjStartNfa_0(int pos, long active0) {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
    }

    /**
     * Records a literal that is no prefix of any longer token and reads nothing more; the returned
     * pos + 1 equals the characters consumed, so getNextToken has nothing to push back.
     */
    private int jjStopAtPos(int pos, int kind) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * Dispatches on the first character of a token: single-character literals stop at once,
     * characters that may begin a longer literal pass their candidate set to
     * jjMoveStringLiteralDfa1_0, and any other character starts the state machine at state 10 with
     * curPos 0.
     */
    private int jjMoveStringLiteralDfa0_0() {
        switch (curChar) {
        // Code 40 is recorded as kind 18 before looking for kind 6, the two-character literal in
        // jjstrLiteralImages. If code 41 does not follow, the state machine gets state -1 and
        // returns 2, so getNextToken backs up one character and the token is the lone code 40 of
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
        // Code 46 alone is kind 24, but jjStartNfaWithStates_0 reads on into state 15, which
        // accepts a digit as kind 37; for input of codes 46 and 53 the kind-37 match at position 1
        // is longer and replaces kind 24.
        case 46:
            return jjStartNfaWithStates_0(0, 24, 15);
        case 47:
            return jjStopAtPos(0, 25);
        case 59:
            return jjStopAtPos(0, 22);
        case 61:
            return jjStopAtPos(0, 26);
        // Each letter is listed in both cases with the same candidate set, so literals match
        // regardless of case; the constant has bit k set for every literal kind k starting with
        // that letter, for example 0x40000300 for codes 67 and 99 holds kinds 8, 9 and 30.
        case 65:
        case 97:
            return jjMoveStringLiteralDfa1_0(0x4000L);
        case 66:
        case 98:
            return jjMoveStringLiteralDfa1_0(0x400000000L);
        case 67:
        case 99:
            return jjMoveStringLiteralDfa1_0(0x40000300L);
        case 69:
        case 101:
            return jjMoveStringLiteralDfa1_0(0x800000480L);
        case 70:
        case 102:
            return jjMoveStringLiteralDfa1_0(0x20000000L);
        case 73:
        case 105:
            return jjMoveStringLiteralDfa1_0(0x20000L);
        case 78:
        case 110:
            return jjMoveStringLiteralDfa1_0(0x80000000000L);
        case 80:
        case 112:
            return jjMoveStringLiteralDfa1_0(0x2000L);
        case 82:
        case 114:
            return jjMoveStringLiteralDfa1_0(0x10008000L);
        case 83:
        case 115:
            return jjMoveStringLiteralDfa1_0(0x11000L);
        case 85:
        case 117:
            return jjMoveStringLiteralDfa1_0(0x1000000000L);
        case 86:
        case 118:
            return jjMoveStringLiteralDfa1_0(0x8000000L);
        case 91:
            return jjStopAtPos(0, 20);
        case 93:
            return jjStopAtPos(0, 21);
        // Characters that begin no literal, such as digits, code 39 and code 45, go straight to
        // the state machine from state 10 at position 0.
        default :
            return jjMoveNfa_0(10, 0);
        }
    }

    /**
     * Reads the second character and narrows the candidates; each later jjMoveStringLiteralDfaN_0
     * repeats this with one more character. Every return value is the count of characters read for
     * this token, which getNextToken compares with jjmatchedPos to decide how much to push back.
     */
    private int jjMoveStringLiteralDfa1_0(long active0) {
        // End of input after the first character: jjStopStringLiteralDfa_0 is called for its side
        // effect of recording kind 45 where the lone character allows it, its return value is
        // dropped, and 1 is returned as the count read.
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(0, active0);
            return 1;
        }
        switch (curChar) {
        // Code 41 completes kind 6 only when the candidate set came from code 40; after any other
        // first character it breaks to the fallback below.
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
            return jjMoveStringLiteralDfa2_0(active0, 0x410008300L);
        case 72:
        case 104:
            return jjMoveStringLiteralDfa2_0(active0, 0x40000000L);
        case 76:
        case 108:
            return jjMoveStringLiteralDfa2_0(active0, 0x2000L);
        case 77:
        case 109:
            return jjMoveStringLiteralDfa2_0(active0, 0x20000L);
        case 78:
        case 110:
            return jjMoveStringLiteralDfa2_0(active0, 0x800000000L);
        case 79:
        case 111:
            return jjMoveStringLiteralDfa2_0(active0, 0x80L);
        // Kind 16 is complete after two characters, but jjStartNfaWithStates_0 continues in state
        // 45 so a longer kind-45 word can still win; when kind 16 is not a candidate, the same
        // character keeps kind 29's path alive instead.
        case 82:
        case 114:
            if ((active0 & 0x10000L) != 0L)
                return jjStartNfaWithStates_0(1, 16, 45);
            return jjMoveStringLiteralDfa2_0(active0, 0x20000000L);
        case 83:
        case 115:
            return jjMoveStringLiteralDfa2_0(active0, 0x1000000000L);
        case 85:
        case 117:
            return jjMoveStringLiteralDfa2_0(active0, 0x80000000000L);
        case 88:
        case 120:
            return jjMoveStringLiteralDfa2_0(active0, 0x400L);
        default :
            break;
        }
        // No candidate takes this character, so state selection falls back to position 0, the last
        // position whose characters matched a literal prefix; the state machine resumes with this
        // character at position 1.
        return jjStartNfa_0(0, active0);
    }

    /**
     * old0 is the candidate set after the previous character and active0 the kinds this step's
     * character allows; their intersection is the set consistent with both characters.
     */
    private int jjMoveStringLiteralDfa2_0(long old0, long active0) {
        // An empty intersection means the second character fits no surviving literal, so matching
        // resumes from position 0 with the first character's candidates. For codes 99 then 72 the
        // sets 0x40000300 and 0x40000000 share bit 30 and kind 30 survives; codes 99 then 65 give
        // 0x40000300 and 0x8000000, which share nothing.
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(0, old0);
        // End of input here: position 1 was the last character read, so kind 45 may be recorded at
        // position 1, and the count 2 is returned.
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(1, active0);
            return 2;
        }
        switch (curChar) {
        case 68:
        case 100:
            return jjMoveStringLiteralDfa3_0(active0, 0x800004000L);
        case 69:
        case 101:
            return jjMoveStringLiteralDfa3_0(active0, 0x40000000L);
        case 70:
        case 102:
            return jjMoveStringLiteralDfa3_0(active0, 0x10000000L);
        case 71:
        case 103:
            return jjMoveStringLiteralDfa3_0(active0, 0x400000000L);
        case 73:
        case 105:
            return jjMoveStringLiteralDfa3_0(active0, 0x1000000000L);
        case 76:
        case 108:
            return jjMoveStringLiteralDfa3_0(active0, 0x80008000000L);
        case 77:
        // Kind 7 completes on this character when it is a candidate; otherwise the same character
        // keeps kind 13's literal going.
        case 109:
            if ((active0 & 0x80L) != 0L)
                return jjStartNfaWithStates_0(2, 7, 45);
            return jjMoveStringLiteralDfa3_0(active0, 0x2000L);
        case 79:
        case 111:
            return jjMoveStringLiteralDfa3_0(active0, 0x20000000L);
        case 80:
        case 112:
            return jjMoveStringLiteralDfa3_0(active0, 0x20000L);
        case 83:
        case 115:
            return jjMoveStringLiteralDfa3_0(active0, 0x300L);
        case 84:
        case 116:
            if ((active0 & 0x400L) != 0L)
                return jjStartNfaWithStates_0(2, 10, 45);
            break;
        case 86:
        case 118:
            return jjMoveStringLiteralDfa3_0(active0, 0x1000L);
        case 87:
        case 119:
            return jjMoveStringLiteralDfa3_0(active0, 0x8000L);
        default :
            break;
        }
        return jjStartNfa_0(1, active0);
    }

    /**
     * Same pattern one character deeper; the fallbacks pass position N - 2 when the intersection
     * is empty and N - 1 when the new character fits no candidate, with N the method's number.
     */
    private int jjMoveStringLiteralDfa3_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(1, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(2, active0);
            return 3;
        }
        switch (curChar) {
        // Code 48 completes kind 12 at position 3, so a digit can end a literal; state 45 then
        // decides whether further characters turn the whole word into a longer kind-45 match.
        case 48:
            if ((active0 & 0x1000L) != 0L)
                return jjStartNfaWithStates_0(3, 12, 45);
            break;
        case 67:
        case 99:
            return jjMoveStringLiteralDfa4_0(active0, 0x40000000L);
        case 73:
        case 105:
            return jjMoveStringLiteralDfa4_0(active0, 0x400002000L);
        // Kinds 43 and 29 complete here after four characters; a following letter or digit moves
        // on through state 45 to a longer kind-45 match, while any other character leaves the
        // literal kind standing.
        case 76:
        case 108:
            if ((active0 & 0x80000000000L) != 0L)
                return jjStartNfaWithStates_0(3, 43, 45);
            break;
        case 77:
        case 109:
            if ((active0 & 0x20000000L) != 0L)
                return jjStartNfaWithStates_0(3, 29, 45);
            break;
        case 78:
        case 110:
            return jjMoveStringLiteralDfa4_0(active0, 0x1000000000L);
        case 79:
        case 111:
            return jjMoveStringLiteralDfa4_0(active0, 0x24000L);
        case 82:
        case 114:
            return jjMoveStringLiteralDfa4_0(active0, 0x10008000L);
        case 85:
        case 117:
            return jjMoveStringLiteralDfa4_0(active0, 0x8000000L);
        case 86:
        case 118:
            return jjMoveStringLiteralDfa4_0(active0, 0x300L);
        // Code 95 appears inside kind 35's literal; state 45 also accepts code 95, so a prefix
        // that breaks off after it still reads as kind 45.
        case 95:
            return jjMoveStringLiteralDfa4_0(active0, 0x800000000L);
        default :
            break;
        }
        return jjStartNfa_0(2, active0);
    }

    private int jjMoveStringLiteralDfa4_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(2, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(3, active0);
            return 4;
        }
        switch (curChar) {
        // Codes 48 and 49 decide between kinds 8 and 9, which share their first four characters
        // and therefore one mask, 0x300, up to this point.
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
            return jjMoveStringLiteralDfa5_0(active0, 0x18000000L);
        // Kind 36 completes after five characters.
        case 71:
        case 103:
            if ((active0 & 0x1000000000L) != 0L)
                return jjStartNfaWithStates_0(4, 36, 45);
            break;
        case 73:
        case 105:
            return jjMoveStringLiteralDfa5_0(active0, 0x8000L);
        case 75:
        case 107:
            return jjMoveStringLiteralDfa5_0(active0, 0x40000000L);
        case 78:
        case 110:
            return jjMoveStringLiteralDfa5_0(active0, 0x400000000L);
        case 82:
        case 114:
            return jjMoveStringLiteralDfa5_0(active0, 0x24000L);
        case 84:
        case 116:
            return jjMoveStringLiteralDfa5_0(active0, 0x800000000L);
        default :
            break;
        }
        return jjStartNfa_0(3, active0);
    }

    private int jjMoveStringLiteralDfa5_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(3, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(4, active0);
            return 5;
        }
        switch (curChar) {
        case 79:
        case 111:
            return jjMoveStringLiteralDfa6_0(active0, 0x4000L);
        case 82:
        case 114:
            return jjMoveStringLiteralDfa6_0(active0, 0x800000000L);
        // Kind 27 completes on this character; otherwise the same character continues kind 28,
        // which needs one more character.
        case 83:
        case 115:
            if ((active0 & 0x8000000L) != 0L)
                return jjStartNfaWithStates_0(5, 27, 45);
            return jjMoveStringLiteralDfa6_0(active0, 0x10000000L);
        // Kind 17 completes here; otherwise the character continues kind 15, which completes at
        // position 6.
        case 84:
        case 116:
            if ((active0 & 0x20000L) != 0L)
                return jjStartNfaWithStates_0(5, 17, 45);
            return jjMoveStringLiteralDfa6_0(active0, 0x8000L);
        case 86:
        case 118:
            return jjMoveStringLiteralDfa6_0(active0, 0x2000L);
        // Kinds 30 and 34 both have code 95 at this position; the next character separates them.
        case 95:
            return jjMoveStringLiteralDfa6_0(active0, 0x440000000L);
        default :
            break;
        }
        return jjStartNfa_0(4, active0);
    }

    private int jjMoveStringLiteralDfa6_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(4, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(5, active0);
            return 6;
        }
        switch (curChar) {
        // Code 49 completes kind 13 after seven characters; codes 48 and 50 here fit no literal
        // and reach the kind-32 and kind-31 chains through state 85 instead.
        case 49:
            if ((active0 & 0x2000L) != 0L)
                return jjStartNfaWithStates_0(6, 13, 45);
            break;
        case 65:
        case 97:
            return jjMoveStringLiteralDfa7_0(active0, 0x800000000L);
        case 69:
        case 101:
            if ((active0 & 0x8000L) != 0L)
                return jjStartNfaWithStates_0(6, 15, 45);
            break;
        case 72:
        case 104:
            if ((active0 & 0x10000000L) != 0L)
                return jjStartNfaWithStates_0(6, 28, 45);
            break;
        case 83:
        case 115:
            return jjMoveStringLiteralDfa7_0(active0, 0x40000000L);
        case 84:
        case 116:
            return jjMoveStringLiteralDfa7_0(active0, 0x400000000L);
        case 86:
        case 118:
            return jjMoveStringLiteralDfa7_0(active0, 0x4000L);
        default :
            break;
        }
        return jjStartNfa_0(5, active0);
    }

    /**
     * From here only kinds 14, 30, 34 and 35 can still match, and each following method checks one
     * more letter of them.
     */
    private int jjMoveStringLiteralDfa7_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(5, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(6, active0);
            return 7;
        }
        switch (curChar) {
        case 65:
        case 97:
            return jjMoveStringLiteralDfa8_0(active0, 0x40000000L);
        case 69:
        case 101:
            return jjMoveStringLiteralDfa8_0(active0, 0x4000L);
        case 78:
        case 110:
            return jjMoveStringLiteralDfa8_0(active0, 0x800000000L);
        case 82:
        case 114:
            return jjMoveStringLiteralDfa8_0(active0, 0x400000000L);
        default :
            break;
        }
        return jjStartNfa_0(6, active0);
    }

    private int jjMoveStringLiteralDfa8_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(6, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(7, active0);
            return 8;
        }
        switch (curChar) {
        case 65:
        case 97:
            return jjMoveStringLiteralDfa9_0(active0, 0x400000000L);
        case 77:
        case 109:
            return jjMoveStringLiteralDfa9_0(active0, 0x40000000L);
        case 82:
        case 114:
            return jjMoveStringLiteralDfa9_0(active0, 0x4000L);
        case 83:
        case 115:
            return jjMoveStringLiteralDfa9_0(active0, 0x800000000L);
        default :
            break;
        }
        return jjStartNfa_0(7, active0);
    }

    private int jjMoveStringLiteralDfa9_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(7, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(8, active0);
            return 9;
        }
        switch (curChar) {
        case 65:
        case 97:
            return jjMoveStringLiteralDfa10_0(active0, 0x800000000L);
        case 69:
        case 101:
            return jjMoveStringLiteralDfa10_0(active0, 0x40000000L);
        case 78:
        case 110:
            return jjMoveStringLiteralDfa10_0(active0, 0x400000000L);
        case 87:
        case 119:
            return jjMoveStringLiteralDfa10_0(active0, 0x4000L);
        default :
            break;
        }
        return jjStartNfa_0(8, active0);
    }

    private int jjMoveStringLiteralDfa10_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(8, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(9, active0);
            return 10;
        }
        switch (curChar) {
        case 67:
        case 99:
            return jjMoveStringLiteralDfa11_0(active0, 0x800000000L);
        case 82:
        case 114:
            return jjMoveStringLiteralDfa11_0(active0, 0x4000L);
        case 83:
        case 115:
            return jjMoveStringLiteralDfa11_0(active0, 0x400000000L);
        case 95:
            return jjMoveStringLiteralDfa11_0(active0, 0x40000000L);
        default :
            break;
        }
        return jjStartNfa_0(9, active0);
    }

    private int jjMoveStringLiteralDfa11_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(9, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(10, active0);
            return 11;
        }
        switch (curChar) {
        case 65:
        case 97:
            return jjMoveStringLiteralDfa12_0(active0, 0x400000000L);
        case 70:
        case 102:
            return jjMoveStringLiteralDfa12_0(active0, 0x40000000L);
        case 73:
        case 105:
            return jjMoveStringLiteralDfa12_0(active0, 0x4000L);
        case 84:
        case 116:
            return jjMoveStringLiteralDfa12_0(active0, 0x800000000L);
        default :
            break;
        }
        return jjStartNfa_0(10, active0);
    }

    private int jjMoveStringLiteralDfa12_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(10, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(11, active0);
            return 12;
        }
        switch (curChar) {
        case 65:
        case 97:
            return jjMoveStringLiteralDfa13_0(active0, 0x40000000L);
        case 67:
        case 99:
            return jjMoveStringLiteralDfa13_0(active0, 0x400000000L);
        case 73:
        case 105:
            return jjMoveStringLiteralDfa13_0(active0, 0x800000000L);
        case 84:
        case 116:
            return jjMoveStringLiteralDfa13_0(active0, 0x4000L);
        default :
            break;
        }
        return jjStartNfa_0(11, active0);
    }

    private int jjMoveStringLiteralDfa13_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(11, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(12, active0);
            return 13;
        }
        switch (curChar) {
        // Kind 14 completes after fourteen characters.
        case 69:
        case 101:
            if ((active0 & 0x4000L) != 0L)
                return jjStartNfaWithStates_0(13, 14, 45);
            break;
        case 77:
        case 109:
            return jjMoveStringLiteralDfa14_0(active0, 0x40000000L);
        case 79:
        case 111:
            return jjMoveStringLiteralDfa14_0(active0, 0x800000000L);
        case 84:
        case 116:
            return jjMoveStringLiteralDfa14_0(active0, 0x400000000L);
        default :
            break;
        }
        return jjStartNfa_0(12, active0);
    }

    private int jjMoveStringLiteralDfa14_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(12, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(13, active0);
            return 14;
        }
        switch (curChar) {
        case 73:
        case 105:
            return jjMoveStringLiteralDfa15_0(active0, 0x440000000L);
        // Kind 35 completes after fifteen characters; codes 73 and 105 above keep kinds 30 and 34
        // together under one mask because both have that letter at this position.
        case 78:
        case 110:
            if ((active0 & 0x800000000L) != 0L)
                return jjStartNfaWithStates_0(14, 35, 45);
            break;
        default :
            break;
        }
        return jjStartNfa_0(13, active0);
    }

    private int jjMoveStringLiteralDfa15_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(13, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(14, active0);
            return 15;
        }
        switch (curChar) {
        case 76:
        case 108:
            return jjMoveStringLiteralDfa16_0(active0, 0x40000000L);
        case 79:
        case 111:
            return jjMoveStringLiteralDfa16_0(active0, 0x400000000L);
        default :
            break;
        }
        return jjStartNfa_0(14, active0);
    }

    /**
     * The final character picks kind 34 or kind 30, the longest literals at seventeen characters;
     * anything else falls back to the state machine from position 15, with kind 45 recorded for
     * the prefix.
     */
    private int jjMoveStringLiteralDfa16_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(14, old0);
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) {
            jjStopStringLiteralDfa_0(15, active0);
            return 16;
        }
        switch (curChar) {
        case 78:
        case 110:
            if ((active0 & 0x400000000L) != 0L)
                return jjStartNfaWithStates_0(16, 34, 45);
            break;
        case 89:
        case 121:
            if ((active0 & 0x40000000L) != 0L)
                return jjStartNfaWithStates_0(16, 30, 45);
            break;
        default :
            break;
        }
        return jjStartNfa_0(15, active0);
    }

    /**
     * Records a completed literal, reads one more character and keeps matching from state, so a
     * longer match found there replaces the literal; at end of input it returns pos + 1, the count
     * read. After kind 7 completes at position 2, a following code 120 is accepted by state 45 and
     * makes a three-character kind-45 match, while a following code 32 is not, so kind 7 stands
     * and getNextToken backs up one character.
     */
    private int jjStartNfaWithStates_0(int pos, int kind, int state) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        try { curChar = input_stream.readChar(); }
        catch(java.io.IOException e) { return pos + 1; }
        return jjMoveNfa_0(state, pos + 1);
    }
    /**
     * Indexed by the high byte of a character divided by 64 and tested at the high byte modulo 64;
     * only bit 0 of the first word is clear, and it stands for high byte 0, so every nonzero high
     * byte passes in jjCanMove_0.
     */
    static final long[] jjbitVec0 = {
        0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    /**
     * For high byte 0 the low byte divided by 64 selects a word; words 2 and 3, covering codes 128
     * to 255, are all ones, and words 0 and 1 are never consulted because codes below 128 take the
     * other branches of jjMoveNfa_0.
     */
    static final long[] jjbitVec2 = {
        0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
    };

    // Runs the NFA from startState and records the longest match seen.
    private int jjMoveNfa_0(int startState, int curPos)
    {
        // startsAt and i bound the states to run for the current character, taken from
        // jjstateSet[startsAt] up to jjstateSet[i - 1] and popped from the top down.
        int startsAt = 0;
        // New states are written from index 276 upward, the upper half of jjstateSet, while the
        // start state sits at index 0 of the lower half.
        jjnewStateCnt = 276;
        int i = 1;
        jjstateSet[0] = startState;
        // 0x7fffffff means no match at this character; each accepting state lowers kind with a
        // test such as kind > 45, so at one position the smallest kind number among accepting
        // states wins.
        int kind = 0x7fffffff;
        for (;;)
        {
            // jjround changes once per character so jjCheckNAdd can tell whether a state was
            // already queued for this character; just before it would reach 0x7fffffff,
            // ReInitRounds resets every stamp so no stale stamp equals a later round.
            if (++jjround == 0x7fffffff)
                ReInitRounds();
            // Characters below 64 are tested as one bit of a 64-bit mask, and the three branches
            // exist because a Java shift uses only the low six bits of its count, so 1L << 65
            // would equal 1L << 1.
            if (curChar < 64)
            {
                // For example, code 48 gives bit 48, which is set in 0x3ff000000000000L, the mask
                // of bits 48 to 57 that the states below use for digits.
                long l = 1L << curChar;
                do
                {
                    // Pops each live state once; each case tests the character and queues the
                    // states that follow, either through jjCheckNAdd and its variants, which skip
                    // states already queued this round, or by a direct store into jjstateSet,
                    // which does not check.
                    switch(jjstateSet[--i])
                    {
                    // State 1 loops on code 32 and also queues state 8, so one or more spaces
                    // separate the two parts of the kind-33 pattern.
                    case 1:
                        if (curChar == 32)
                            jjAddStates(15, 16);
                        break;
                    // State 10 is the start for characters that begin no literal; its tests are
                    // independent because one character can open several patterns at once.
                    case 10:
                        // Mask 0x7ff200000000000L, bit 45 plus bits 48 to 58, is the lower half of
                        // the kind-45 character set; the upper half, 0x7fffffe87fffffeL, appears
                        // in the branch for codes 64 to 127.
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

                        // A digit also opens the number shapes that run through states 70, 74 and
                        // 78, while code 45 queues states 13, 47, 49 and 54 for a signed number.
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddStates(4, 10);
                        else if (curChar == 45)
                            jjAddStates(11, 14);

                        // Bits 49 to 57 record kind 37 and loop in state 12; a lone code 48
                        // records kind 37 without queuing state 12, so digits after a leading zero
                        // do not extend kind 37 through that state. Because 37 is below 45, a
                        // digit read here is kind 37 even though state 45 accepts it too.
                        if ((0x3fe000000000000L & l) != 0L)
                        {
                            if (kind > 37)
                                kind = 37;
                            jjCheckNAdd(12);
                        }
                        else if (curChar == 48 && kind > 37)
                            kind = 37;
                        break;
                    // Below code 64 state 9 only continues kind 45; its letter test for the
                    // kind-33 chain is in the upper branch.
                    case 9:
                        if ((0x7ff200000000000L & l) == 0L)
                            break;
                        if (kind > 45)
                            kind = 45;
                        jjCheckNAdd(45);
                        break;
                    case 11:
                        if ((0x3fe000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAdd(12);
                        break;
                    // State 12 loops on digits, recording kind 37 at each one, so the longest run
                    // of digits wins.
                    case 12:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAdd(12);
                        break;
                    // State 13 accepts a single code 48 after a leading code 45 as kind 37.
                    case 13:
                        if (curChar == 48 && kind > 37)
                            kind = 37;
                        break;
                    case 14:
                        if (curChar == 46)
                            jjCheckNAdd(15);
                        break;
                    // State 15 takes the digits after code 46 and queues 15 for more digits, 16
                    // for an exponent letter and 19 for a one-letter suffix.
                    case 15:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAddStates(17, 19);
                        break;
                    // State 17 takes a sign, code 43 or code 45 (bits 43 and 45 of
                    // 0x280000000000L); it is optional because the exponent letter queues state 18
                    // as well.
                    case 17:
                        if ((0x280000000000L & l) != 0L)
                            jjCheckNAdd(18);
                        break;
                    // State 18 records kind 37 for each exponent digit and queues 19 so a
                    // one-letter suffix may follow.
                    case 18:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAddTwoStates(18, 19);
                        break;
                    // States 20 to 22 follow a letter chosen in state 10: code 39, then characters
                    // accepted by state 21, then a closing code 39 that records kind 41. State 20
                    // queues 22 as well as 21, so nothing between the quotes is allowed too.
                    case 20:
                        if (curChar == 39)
                            jjCheckNAddTwoStates(21, 22);
                        break;
                    case 21:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(21, 22);
                        break;
                    case 22:
                        if (curChar == 39 && kind > 41)
                            kind = 41;
                        break;
                    // State 30 follows the first letter of one kind-42 chain; below code 64 it
                    // only continues kind 45.
                    case 30:
                        if ((0x7ff200000000000L & l) == 0L)
                            break;
                        if (kind > 45)
                            kind = 45;
                        jjCheckNAdd(45);
                        break;
                    // States 33 and 34 handle a code 39 met inside the quoted body: state 34 moves
                    // to 33, which returns to the body on a second code 39, while state 38 records
                    // kind 44 on the first. A pair of code 39 characters thus continues the body,
                    // and the later closing quote gives a longer kind-44 match.
                    case 32:
                    case 33:
                        if (curChar == 39)
                            jjCheckNAddStates(0, 3);
                        break;
                    case 34:
                        if (curChar == 39)
                            jjstateSet[jjnewStateCnt++] = 33;
                        break;
                    // State 35 takes any character below 64 except code 39, the only clear bit of
                    // 0xffffff7fffffffffL, and stays in the body by requeuing states 34, 35, 36
                    // and 38.
                    case 35:
                        if ((0xffffff7fffffffffL & l) != 0L)
                            jjCheckNAddStates(0, 3);
                        break;
                    // State 37 is the character after a backslash; below 64 it accepts codes 10,
                    // 13 and 34 (bits of 0x400002400L), and the upper branch tests its own mask;
                    // either way the body continues.
                    case 37:
                        if ((0x400002400L & l) != 0L)
                            jjCheckNAddStates(0, 3);
                        break;
                    // State 38 records kind 44 on the closing code 39.
                    case 38:
                        if (curChar == 39 && kind > 44)
                            kind = 44;
                        break;
                    // States 39 to 42 accept digit escapes: state 39 takes codes 48 to 55 and
                    // either returns to the body or takes one more digit through 40, while state
                    // 41 takes codes 48 to 51 and two more digits through 42 and 40.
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
                    // State 44 takes code 13 and state 43 then code 10, so a backslash followed by
                    // that pair continues the body.
                    case 43:
                        if (curChar == 10)
                            jjCheckNAddStates(0, 3);
                        break;
                    case 44:
                        if (curChar == 13)
                            jjstateSet[jjnewStateCnt++] = 43;
                        break;
                    // State 45 loops on kind-45 characters, recording kind 45 at each one; state
                    // 192 shares this branch below code 64.
                    case 45:
                    case 192:
                        if ((0x7ff200000000000L & l) == 0L)
                            break;
                        if (kind > 45)
                            kind = 45;
                        jjCheckNAdd(45);
                        break;
                    case 46:
                        if (curChar == 45)
                            jjAddStates(11, 14);
                        break;
                    // State 47 takes the first nonzero digit of a signed integer and state 48
                    // loops on further digits, both recording kind 37.
                    case 47:
                        if ((0x3fe000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAdd(48);
                        break;
                    case 48:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAdd(48);
                        break;
                    // States 49 to 53 read a signed number starting with code 46: digits in 50,
                    // then an optional exponent through 51, 52 and 53, each digit recording kind
                    // 37.
                    case 49:
                        if (curChar == 46)
                            jjCheckNAdd(50);
                        break;
                    case 50:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAddStates(25, 27);
                        break;
                    case 52:
                        if ((0x280000000000L & l) != 0L)
                            jjCheckNAdd(53);
                        break;
                    case 53:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAddTwoStates(53, 19);
                        break;
                    // State 54 fans a signed number's first digit out to three shapes: digits then
                    // code 46 (55 to 60), digits with an exponent (61 to 64), and digits that need
                    // a suffix letter (65 to 68).
                    case 54:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddStates(28, 34);
                        break;
                    case 55:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(55, 56);
                        break;
                    // State 56 accepts code 46 after digits and records kind 37 at once, so a
                    // trailing code 46 completes the number; state 57 then reads fraction digits.
                    case 56:
                        if (curChar == 46)
                        {
                            if (kind > 37)
                                kind = 37;
                            jjCheckNAddStates(35, 37);
                        }
                        break;
                    case 57:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAddStates(35, 37);
                        break;
                    case 59:
                        if ((0x280000000000L & l) != 0L)
                            jjCheckNAdd(60);
                        break;
                    case 60:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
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
                        if (kind > 37)
                            kind = 37;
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
                    // Unlike state 64, state 68 records no kind, so this exponent form becomes
                    // kind 37 only when state 19 accepts a suffix letter after it.
                    case 68:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(68, 19);
                        break;
                    case 69:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddStates(4, 10);
                        break;
                    // States 70 to 73 are the unsigned copy of the suffix-only shape; none of them
                    // records a kind, so these matches depend on state 19.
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
                    // States 74 to 77 read digits then an exponent, recording kind 37 for each
                    // exponent digit in 77; for input 12E5 this gives a four-character kind-37
                    // match, while 12E followed by a character that is neither digit nor sign ends
                    // as kind 45 from state 45.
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
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAddTwoStates(77, 19);
                        break;
                    // States 78 to 83 read digits, a code 46 that already records kind 37,
                    // optional fraction digits in 80 and an optional exponent through 81 to 83.
                    case 78:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(78, 79);
                        break;
                    case 79:
                        if (curChar == 46)
                        {
                            if (kind > 37)
                                kind = 37;
                            jjCheckNAddStates(44, 46);
                        }
                        break;
                    case 80:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAddStates(44, 46);
                        break;
                    case 82:
                        if ((0x280000000000L & l) != 0L)
                            jjCheckNAdd(83);
                        break;
                    case 83:
                        if ((0x3ff000000000000L & l) == 0L)
                            break;
                        if (kind > 37)
                            kind = 37;
                        jjCheckNAddTwoStates(83, 19);
                        break;
                    // State 85 follows kind 13's prefix; besides kind-45 characters, code 48
                    // enters state 198 and code 50 state 86, the openings of the kind-32 and
                    // kind-31 chains.
                    case 85:
                        if ((0x7ff200000000000L & l) != 0L)
                        {
                            if (kind > 45)
                                kind = 45;
                            jjCheckNAdd(45);
                        }
                        // These tests are separate from the kind-45 test above, so a chain opening
                        // and a kind-45 continuation proceed side by side until one of them stops.
                        if (curChar == 48)
                            jjstateSet[jjnewStateCnt++] = 198;
                        else if (curChar == 50)
                            jjstateSet[jjnewStateCnt++] = 86;
                        break;
                    // State 86 requires code 40 before the fixed-width fields.
                    case 86:
                        if (curChar == 40)
                            jjstateSet[jjnewStateCnt++] = 87;
                        break;
                    // States 87 to 118 each accept one digit here or one letter in the upper
                    // branch (mask 0x7fffffe07fffffeL, which lacks code 95), so exactly 32 such
                    // characters must come before the code 44 that state 119 expects.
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
                    // State 119 needs code 44 between the first and second 32-character fields;
                    // states 120 to 151 read the second field and 152 expects the next code 44.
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
                    // State 152's code 44 leads into states 153 to 184, the third 32-character
                    // field.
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
                    // State 185 needs code 44 before the part whose runs have no fixed length.
                    case 185:
                        if (curChar == 44)
                            jjCheckNAdd(186);
                        break;
                    // States 186 to 191 accept three runs of kind-45 characters separated by code
                    // 47 and then code 44, and finally code 41; each run needs at least one
                    // character because the separator state is queued only after the run state
                    // accepts one.
                    case 186:
                        if ((0x7ff200000000000L & l) != 0L)
                            jjCheckNAddTwoStates(186, 187);
                        break;
                    case 187:
                        if (curChar == 47)
                            jjCheckNAdd(188);
                        break;
                    case 188:
                        if ((0x7ff200000000000L & l) != 0L)
                            jjCheckNAddTwoStates(188, 189);
                        break;
                    case 189:
                        if (curChar == 44)
                            jjCheckNAdd(190);
                        break;
                    case 190:
                        if ((0x7ff200000000000L & l) != 0L)
                            jjCheckNAddTwoStates(190, 191);
                        break;
                    // Kind 31 is recorded only on this code 41; no earlier state of the chain
                    // records a kind, so an unfinished chain falls back to the last kind-45 or
                    // literal match.
                    case 191:
                        if (curChar == 41 && kind > 31)
                            kind = 31;
                        break;
                    // Below code 64 the mirror states 193 to 196 only continue kind 45; their
                    // letter steps are in the upper branch.
                    case 193:
                        if ((0x7ff200000000000L & l) == 0L)
                            break;
                        if (kind > 45)
                            kind = 45;
                        jjCheckNAdd(45);
                        break;
                    case 194:
                        if ((0x7ff200000000000L & l) == 0L)
                            break;
                        if (kind > 45)
                            kind = 45;
                        jjCheckNAdd(45);
                        break;
                    case 195:
                        if ((0x7ff200000000000L & l) == 0L)
                            break;
                        if (kind > 45)
                            kind = 45;
                        jjCheckNAdd(45);
                        break;
                    case 196:
                        if ((0x7ff200000000000L & l) == 0L)
                            break;
                        if (kind > 45)
                            kind = 45;
                        jjCheckNAdd(45);
                        break;
                    // State 197 is reached from state 192 or state 271; code 48 leads to 198 and
                    // the kind-32 chain.
                    case 197:
                        if (curChar == 48)
                            jjstateSet[jjnewStateCnt++] = 198;
                        break;
                    // State 198 needs code 40; states 199 to 230 then read exactly 32 digits or
                    // letters.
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
                    // State 231 needs code 44; states 232 to 263 read the second 32-character
                    // field.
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
                    // State 264 needs code 44 before the three runs of states 265 to 270.
                    case 264:
                        if (curChar == 44)
                            jjCheckNAdd(265);
                        break;
                    // States 265 to 270 match the same three separated runs as states 186 to 191,
                    // with kind 32 recorded on the final code 41.
                    case 265:
                        if ((0x7ff200000000000L & l) != 0L)
                            jjCheckNAddTwoStates(265, 266);
                        break;
                    case 266:
                        if (curChar == 47)
                            jjCheckNAdd(267);
                        break;
                    case 267:
                        if ((0x7ff200000000000L & l) != 0L)
                            jjCheckNAddTwoStates(267, 268);
                        break;
                    case 268:
                        if (curChar == 44)
                            jjCheckNAdd(269);
                        break;
                    case 269:
                        if ((0x7ff200000000000L & l) != 0L)
                            jjCheckNAddTwoStates(269, 270);
                        break;
                    case 270:
                        if (curChar == 41 && kind > 32)
                            kind = 32;
                        break;
                    default : break;
                    }
                } while(i != startsAt);
            }
            else if (curChar < 128)
            {
                // For codes 64 to 127 the bit tested is curChar - 64; for example code 97 tests
                // bit 33, which is set in 0x7fffffe87fffffeL.
                long l = 1L << (curChar & 077);
                do
                {
                    switch(jjstateSet[--i])
                    {
                    // State 35 accepts every code from 64 to 127, including code 92, which state
                    // 36 takes at the same time as the start of an escape.
                    case 35:
                        jjCheckNAddStates(0, 3);
                        break;
                    // State 2 records kind 33 on the final letter of its chain.
                    case 2:
                        if ((0x10000000100000L & l) != 0L && kind > 33)
                            kind = 33;
                        break;
                    // In this range state 45 accepts the set bits of 0x7fffffe87fffffeL, codes 65
                    // to 90, 95 and 97 to 122; state 85 shares the branch.
                    case 45:
                    case 85:
                        if ((0x7fffffe87fffffeL & l) == 0L)
                            break;
                        if (kind > 45)
                            kind = 45;
                        jjCheckNAdd(45);
                        break;
                    // State 24 records kind 42 on the last letter and is reached from state 25 or
                    // state 28, so two letter chains of different length share their ending.
                    case 24:
                        if ((0x2000000020L & l) != 0L && kind > 42)
                            kind = 42;
                        break;
                    // States 0 to 8 step through the kind-33 chain one letter at a time with
                    // direct stores; the order is 9, 0, 1, then 8 down to 2, with state 1
                    // requiring spaces between the parts.
                    case 0:
                        if ((0x10000000100000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 1;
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
                    // State 9 continues kind 45 and, on one letter, starts the kind-33 chain at
                    // state 0.
                    case 9:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 45)
                                kind = 45;
                            jjCheckNAdd(45);
                        }
                        if ((0x2000000020L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 0;
                        break;
                    // Upper-range starts from state 10: at most one of the five letter tests fires
                    // and opens a chain, and the kind-45 test below runs independently.
                    case 10:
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
                        // Any letter in the kind-45 set also starts a kind-45 match, so a chain
                        // that breaks off still leaves the longest kind-45 word.
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 45)
                                kind = 45;
                            jjCheckNAdd(45);
                        }
                        break;
                    // Code 92 inside the quoted body queues the escape states 37, 39, 41 and 44.
                    case 36:
                        if (curChar == 92)
                            jjAddStates(53, 56);
                        break;
                    // Letters allowed right after a backslash in this range are those with bits
                    // set in 0x14404410144044L; each returns to the body.
                    case 37:
                        if ((0x14404410144044L & l) != 0L)
                            jjCheckNAddStates(0, 3);
                        break;
                    // State 16, and states 51, 58, 62, 66, 71, 75 and 81 below, test mask
                    // 0x2000000020L (codes 69 and 101) to begin an exponent, each queuing its sign
                    // state and its digit state.
                    case 16:
                        if ((0x2000000020L & l) != 0L)
                            jjAddStates(49, 50);
                        break;
                    // State 19 records kind 37 when a number ends in code 68, 70, 100 or 102 (bits
                    // 4, 6, 36 and 38).
                    case 19:
                        if ((0x5000000050L & l) != 0L && kind > 37)
                            kind = 37;
                        break;
                    case 51:
                        if ((0x2000000020L & l) != 0L)
                            jjAddStates(57, 58);
                        break;
                    // Codes 65 to 70 and 97 to 102 continue the body of the kind-41 pattern.
                    case 21:
                        if ((0x7e0000007eL & l) != 0L)
                            jjAddStates(51, 52);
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
                    case 23:
                        if ((0x100000001000000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 20;
                        break;
                    // States 26 and 25 lead one chain into state 24; states 30, 29 and 28 lead the
                    // other.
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
                    case 84:
                        if ((0x1000000010000L & l) != 0L)
                            jjAddStates(47, 48);
                        break;
                    case 28:
                        if ((0x8000000080000L & l) != 0L)
                            jjCheckNAdd(24);
                        break;
                    case 29:
                        if ((0x100000001000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 28;
                        break;
                    // State 30 runs two independent tests, so one letter can move toward kind 42
                    // and still extend a kind-45 match.
                    case 30:
                        if ((0x200000002L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 29;
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 45)
                                kind = 45;
                            jjCheckNAdd(45);
                        }
                        break;
                    case 31:
                        if ((0x4000000040L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 30;
                        break;
                    // Upper-range half of the fixed-width fields: letters of either case, but not
                    // code 95.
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
                    // Upper-range half of the three runs: the same letters as state 45, each
                    // requeuing the run state and its separator state without the duplicate check.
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
                    // State 192 is the last mirror state: code 86 or 118 (bits 22 and 54) queues
                    // both 197 and 85, so the kind-31 and kind-32 chains start from the same
                    // character.
                    case 192:
                        if ((0x40000000400000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 197;
                        if ((0x40000000400000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 85;
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 45)
                                kind = 45;
                            jjCheckNAdd(45);
                        }
                        break;
                    // Each mirror state, on the next letter of kind 13's prefix, queues the next
                    // mirror state and one of states 271 to 274, while its kind-45 test keeps a
                    // word match alive.
                    case 193:
                        if ((0x1000000010L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 271;
                        if ((0x1000000010L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 192;
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 45)
                                kind = 45;
                            jjCheckNAdd(45);
                        }
                        break;
                    case 194:
                        if ((0x20000000200L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 272;
                        if ((0x20000000200L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 193;
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 45)
                                kind = 45;
                            jjCheckNAdd(45);
                        }
                        break;
                    case 195:
                        if ((0x200000002000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 273;
                        if ((0x200000002000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 194;
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 45)
                                kind = 45;
                            jjCheckNAdd(45);
                        }
                        break;
                    case 196:
                        if ((0x100000001000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 274;
                        if ((0x100000001000L & l) != 0L)
                            jjstateSet[jjnewStateCnt++] = 195;
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 45)
                                kind = 45;
                            jjCheckNAdd(45);
                        }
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
                    // States 275 down to 271 step through the same letters as the mirror states
                    // but accept nothing else, ending in state 197.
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
                // Above code 127 the character is split into a high byte and a low byte; i1 and l1
                // select word and bit for the high byte, i2 and l2 for the low byte. For code 233,
                // hiByte is 0, i2 is 3 and l2 is bit 41, which jjbitVec2[3] has set.
                int hiByte = (int)(curChar >> 8);
                int i1 = hiByte >> 6;
                long l1 = 1L << (hiByte & 077);
                int i2 = (curChar & 0xff) >> 6;
                long l2 = 1L << (curChar & 077);
                do
                {
                    switch(jjstateSet[--i])
                    {
                    // Only the quoted body accepts characters above 127; every other live state
                    // drops out here.
                    case 35:
                        if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                            jjAddStates(0, 3);
                        break;
                    default : break;
                    }
                } while(i != startsAt);
            }
            // A kind found at this character becomes the best match, at this character's position;
            // later characters can only replace it with a longer one.
            if (kind != 0x7fffffff)
            {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            // curPos now counts the characters consumed, including the one just processed.
            ++curPos;
            // Swaps halves: i takes the end of the states just queued, jjnewStateCnt restarts at
            // the old startsAt, and startsAt becomes 276 minus its old value. On the first pass
            // startsAt goes from 0 to 276, so the states queued at 276 and above run next while
            // new ones go from 0; when nothing was queued, i equals the new startsAt and the scan
            // ends.
            if ((i = jjnewStateCnt) == (startsAt = 276 - (jjnewStateCnt = startsAt)))
                return curPos;
            // End of input ends the scan; the best match stays in jjmatchedKind and jjmatchedPos.
            try { curChar = input_stream.readChar(); }
            catch(java.io.IOException e) { return curPos; }
        }
    }
    /**
     * Indexed by kind; a non-null entry is the fixed text of a literal kind and lets jjFillToken
     * skip reading the image from the stream. Kind 0 has the empty string, and literals matched
     * regardless of case are null, so their tokens keep the text as typed.
     */
    public static final String[] jjstrLiteralImages = {
        "", null, null, null, null, null, "()", null, null, null, null, "*", null, 
        null, null, null, null, null, "(", ")", "[", "]", ";", ",", ".", "/", "=", null, 
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, 
        null, null, null, null, };

    /**
     * Builds a Token for jjmatchedKind with text and begin and end positions taken from
     * input_stream; getNextToken calls it only after pushing back the characters read past the
     * match.
     */
    protected Token jjFillToken() {
        final Token t;
        final String curTokenImage;
        final int beginLine;
        final int endLine;
        final int beginColumn;
        final int endColumn;
        String im = jjstrLiteralImages[jjmatchedKind];
        // A null entry means the text comes from the stream, as for every kind matched by a
        // pattern or regardless of case.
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
     * Flattened lists of successor states used through inclusive index ranges: range 0 to 3 queues
     * states 34, 35, 36 and 38, range 4 to 10 the digit shapes 70, 71, 19, 74, 75, 78 and 79, and
     * range 47 to 48 states 196 and 275.
     */
    static final int[] jjnextStates = {
        34, 35, 36, 38, 70, 71, 19, 74, 75, 78, 79, 13, 47, 49, 54, 
        1, 8, 15, 16, 19, 34, 35, 36, 40, 38, 50, 51, 19, 55, 56, 61, 62, 65, 66, 
        19, 57, 58, 19, 65, 66, 19, 70, 71, 19, 80, 81, 19, 196, 275, 17, 18, 21, 22, 
        37, 39, 41, 44, 52, 53, 59, 60, 63, 64, 67, 68, 72, 73, 76, 77, 82, 83, 
        186, 187, 188, 189, 190, 191, 265, 266, 267, 268, 269, 270, 
    };
    /**
     * Decides whether a character above 127 may move state 35 forward, choosing the table by
     * whether its high byte is zero; with the two tables as given, every such character passes.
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
     * Only lexical state 0 exists, which SwitchTo enforces.
     */
    int curLexState = 0;
    int defaultLexState = 0;
    /**
     * Write index for the next queued state in jjstateSet; jjMoveNfa_0 resets it on entry and at
     * each swap.
     */
    int jjnewStateCnt;
    /**
     * Current stamp compared with jjrounds; the plain constructor leaves it at 0, which is
     * consistent because it becomes 1 before the first comparison.
     */
    int jjround;
    /**
     * Position of the last character of the best match, counted from the token start.
     */
    int jjmatchedPos;
    /**
     * Kind of the best match, with 0x7fffffff meaning none.
     */
    int jjmatchedKind;

    /**
     * Returns the next token, or a kind-0 token once BeginToken throws; throws TokenMgrError when
     * no literal or pattern matches at the current character.
     */
    public Token getNextToken() {
        Token matchedToken;
        int curPos = 0;

        EOFLoop :
        for (;;)
        {   
            try   
            {     
                // BeginToken starts a new token span and returns its first character.
                curChar = input_stream.BeginToken();
            }     
            catch(Exception e) 
            { 
                // Any exception from BeginToken yields the kind-0 token with the empty image from
                // jjstrLiteralImages, and jjmatchedPos -1 marks an empty span.
                jjmatchedKind = 0;
                jjmatchedPos = -1;
                matchedToken = jjFillToken();
                return matchedToken;
            }

            // Skip whitespace before the next token.
            try 
            { 
                input_stream.backup(0);
                // Skips codes 9, 10, 12, 13 and 32, the set bits of 0x100003600L, each time
                // starting a new span. The curChar <= 32 test keeps the shift in range: without it
                // code 73 would test bit 9 and be skipped.
                while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
                    curChar = input_stream.BeginToken();
            }
            catch (java.io.IOException e1) { continue EOFLoop; }
            // Resets the best match before each attempt so a kind from the previous token cannot
            // survive.
            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            // curPos receives how many characters were read for this attempt.
            curPos = jjMoveStringLiteralDfa0_0();
            if (jjmatchedKind != 0x7fffffff)
            {
                // Characters read past the match are pushed back for the next token. For input
                // 12E+; the match is 12E of kind 45 at position 2 while five characters were read,
                // so backup(2) returns the last two characters to the stream.
                if (jjmatchedPos + 1 < curPos)
                    input_stream.backup(curPos - jjmatchedPos - 1);
                // Bit k of jjtoToken word k / 64 marks kinds that are returned; its value sets
                // kinds 0, 6 to 37 and 41 to 45, so a match of any other kind, such as kinds 1 to
                // 5 in jjtoSkip, restarts the loop.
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
            // No kind matched, so the error position starts from the stream's end line and column.
            int error_line = input_stream.getEndLine();
            int error_column = input_stream.getEndColumn();
            String error_after = null;
            boolean EOFSeen = false;
            // Reads one character ahead and pushes it back only to learn whether input has ended.
            try { input_stream.readChar(); input_stream.backup(1); }
            catch (java.io.IOException e1) {
                EOFSeen = true;
                // At end of input, the column is advanced past the last character, or the line
                // when that character was a line break; error_after is the text read for this
                // token unless at most one character was read.
                error_after = curPos <= 1 ? "" : input_stream.GetImage();
                if (curChar == '\n' || curChar == '\r') {
                    error_line++;
                    error_column = 0;
                }
                else
                    error_column++;
            }
            // With input remaining, one more character is pushed back before the text is taken.
            if (!EOFSeen) {
                input_stream.backup(1);
                error_after = curPos <= 1 ? "" : input_stream.GetImage();
            }
            // The error carries the end-of-input flag, the position and curChar, the last
            // character read.
            throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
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
     * Queues state unless it already carries the current round's stamp, so a state added this way
     * runs at most once per character however many predecessors reach it.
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
     * Queues jjnextStates[start] through jjnextStates[end] inclusive, without the stamp check of
     * jjCheckNAdd.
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
     * Stamp-checked form of jjAddStates over the same inclusive range.
     */
    private void jjCheckNAddStates(int start, int end)
    {
        do {
            jjCheckNAdd(jjnextStates[start]);
        } while (start++ != end);
    }

    /**
     * Leaves jjrounds and jjround at their zero defaults; jjMoveNfa_0 increments jjround to 1
     * before any comparison, so no state counts as queued.
     */
    public RefreshQLParserTokenManager(SimpleCharStream stream){
        input_stream = stream;
    }

    /**
     * Goes through ReInit so the round stamps are set, then validates lexState through SwitchTo.
     */
    public RefreshQLParserTokenManager(SimpleCharStream stream, int lexState){
        ReInit(stream);
        SwitchTo(lexState);
    }

    /**
     * Points the manager at a new stream and clears match and round state so nothing from the old
     * stream carries into the next scan.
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
     * Sets every stamp to 0x80000000 and the round to 0x80000001, one above it, so no state counts
     * as queued; jjMoveNfa_0 calls this just before jjround would reach 0x7fffffff.
     */
    private void ReInitRounds()
    {
        int i;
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
     * Only 0 is accepted; any other value throws TokenMgrError with INVALID_LEXICAL_STATE and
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
     * Name of lexical state 0, the only state.
     */
    public static final String[] lexStateNames = {
        "DEFAULT", 
    };
    /**
     * Entry -1 for each of the 46 kinds: no match switches to another lexical state.
     */
    public static final int[] jjnewLexState = {
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 
    };
    /**
     * One word is enough because the highest kind is 45.
     */
    static final long[] jjtoToken = {
        0x3e3fffffffc1L, 
    };
    /**
     * Kinds 1 to 5, bits 1 to 5 of 0x3e, are dropped instead of returned.
     */
    static final long[] jjtoSkip = {
        0x3eL, 
    };
    /**
     * No kind is kept as a special token or carried over as a partial match.
     */
    static final long[] jjtoSpecial = {
        0x0L, 
    };
    static final long[] jjtoMore = {
        0x0L, 
    };
    /**
     * Source of characters; must be set through a constructor or ReInit before getNextToken.
     */
    protected SimpleCharStream input_stream;

    /**
     * One round stamp for each of the 276 states, written and read by jjCheckNAdd.
     */
    private final int[] jjrounds = new int[276];
    /**
     * Two halves of 276 entries: states being run for the current character and states queued for
     * the next, exchanged at the end of each pass of jjMoveNfa_0.
     */
    private final int[] jjstateSet = new int[2 * 276];
    private final StringBuilder jjimage = new StringBuilder();
    private StringBuilder image = jjimage;
    private int jjimageLen;
    private int lengthOfMatch;
    /**
     * Last character read, shared by the literal matcher, jjMoveNfa_0 and getNextToken; every read
     * from input_stream replaces it.
     */
    protected int curChar;
}
