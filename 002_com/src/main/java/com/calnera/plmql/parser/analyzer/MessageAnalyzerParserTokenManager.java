/*
 * Splits a character stream into tokens for the message analyzer parser, returning one Token per
 * getNextToken call with its kind, text and begin and end line and column. Each call skips blanks,
 * then tries the fixed punctuation and the keyword PLMIDV1 one character at a time in
 * jjMoveStringLiteralDfa0_0 to jjMoveStringLiteralDfa6_0. Numbers, quoted strings, hex literals,
 * names and the long PLMIDV2( and PLMIDV0( forms go to the state-set matcher jjMoveNfa_0. Both
 * stages record the best kind and the index of its last character in jjmatchedKind and
 * jjmatchedPos, and getNextToken pushes back any characters read past that index. A stream must be
 * installed by a constructor or ReInit before the first call, and all scanning state lives in
 * instance fields, so one instance scans one stream at a time.
 */
package com.calnera.plmql.parser.analyzer;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Only lexical state 0 exists, as SwitchTo and lexStateNames show. Token kinds are small ints that
 * index jjstrLiteralImages, jjnewLexState and the bit masks jjtoToken and jjtoSkip.
 */
public class MessageAnalyzerParserTokenManager implements MessageAnalyzerParserConstants {
    public PrintStream debugStream = System.out;

    public void setDebugStream(PrintStream ds) {
        debugStream = ds;
    }

    /**
     * Called when a literal can no longer grow. pos is the index of the last character matched
     * literally, and active0 holds the bits of the literal kinds still possible. Returns the
     * matcher state that carries on from there, or -1 when none does. While the keyword bit 0x80
     * is live, the letters read so far also form a name, so it records kind 32 and picks the chain
     * state for that depth: 192, 191, 190, 189, 188, then 67 for pos 0 to 5. Example: "PL" then
     * 'x' gives pos 1, kind 32 ending at index 1, and state 191.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long active0) {
        switch (pos) {
            case 0:
                // A '.' (bit 0x10000) may lead a number such as .5, so state 4, which reads digits
                // after a dot, takes over without any kind being set here.
                if ((active0 & 0x10000L) != 0L)
                    return 4;
                // Pos 0 leaves jjmatchedPos alone because getNextToken has already set it to 0
                // before matching.
                if ((active0 & 0x80L) != 0L) {
                    jjmatchedKind = 32;
                    return 192;
                }
                return -1;
            case 1:
                if ((active0 & 0x80L) != 0L) {
                    jjmatchedKind = 32;
                    jjmatchedPos = 1;
                    return 191;
                }
                return -1;
            case 2:
                if ((active0 & 0x80L) != 0L) {
                    jjmatchedKind = 32;
                    jjmatchedPos = 2;
                    return 190;
                }
                return -1;
            case 3:
                if ((active0 & 0x80L) != 0L) {
                    jjmatchedKind = 32;
                    jjmatchedPos = 3;
                    return 189;
                }
                return -1;
            case 4:
                if ((active0 & 0x80L) != 0L) {
                    jjmatchedKind = 32;
                    jjmatchedPos = 4;
                    return 188;
                }
                return -1;
            // After all six letters PLMIDV, state 67 can go on with the name or begin the
            // bracketed PLMIDV2( and PLMIDV0( forms.
            case 5:
                if ((active0 & 0x80L) != 0L) {
                    jjmatchedKind = 32;
                    jjmatchedPos = 5;
                    return 67;
                }
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Resumes in the state-set matcher with the character that broke the literal still in curChar;
     * pos + 1 is the count of characters consumed before it. A start state of -1 matches nothing,
     * so the matcher returns pos + 2 and any kind recorded earlier by the literal steps stands.
     */
    private final int jjStartNfa_0(int pos, long active0) {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
    }

    /**
     * Ends a pure literal match: the last character is at index pos, and the returned pos + 1
     * equals the characters read, so getNextToken pushes nothing back.
     */
    private int jjStopAtPos(int pos, int kind) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * First step of every token, dispatching on the first non-blank character already in curChar.
     * Single-character punctuation ends at once. '!', '<', '>' and P or p read further, '.'
     * continues in the matcher at state 4, and every other character starts the matcher at state
     * 0.
     */
    private int jjMoveStringLiteralDfa0_0() {
        switch (curChar) {
            // '!' sets no kind of its own, so a '!' that is not followed by '=' leaves no match
            // and getNextToken throws TokenMgrError.
            case 33:
                return jjMoveStringLiteralDfa1_0(0x80000L);
            case 40:
                return jjStopAtPos(0, 10);
            case 41:
                return jjStopAtPos(0, 11);
            case 43:
                return jjStopAtPos(0, 24);
            case 44:
                return jjStopAtPos(0, 15);
            case 46:
                // '.' is kind 16 by itself, but the matcher continues from state 4 and replaces
                // the kind with 25 if digits follow, as in ".5".
                return jjStartNfaWithStates_0(0, 16, 4);
            case 47:
                return jjStopAtPos(0, 17);
            case 59:
                return jjStopAtPos(0, 14);
            // '<' is already a complete token (kind 22), and the next step can only lengthen it to
            // "<=" (kind 23). '>' below works the same way with kinds 20 and 21.
            case 60:
                jjmatchedKind = 22;
                return jjMoveStringLiteralDfa1_0(0x800000L);
            case 61:
                return jjStopAtPos(0, 18);
            case 62:
                jjmatchedKind = 20;
                return jjMoveStringLiteralDfa1_0(0x200000L);
            case 63:
                return jjStopAtPos(0, 6);
            // P in either case starts the keyword with only bit 0x80 live. No kind is set yet; if
            // the letters stop matching, jjStopStringLiteralDfa_0 turns what was read into a name.
            case 80:
            case 112:
                return jjMoveStringLiteralDfa1_0(0x80L);
            case 91:
                return jjStopAtPos(0, 12);
            case 93:
                return jjStopAtPos(0, 13);
            // Digits, quotes, '-', letters other than P and every other character start the
            // matcher at state 0 with nothing consumed yet, so its curPos is 0.
            default:
                return jjMoveNfa_0(0, 0);
        }
    }

    /**
     * Second character of a multi-character literal; active0 carries the bit of each literal still
     * possible after the first one. '=' completes a two-character operator chosen by the bit, and
     * L or l moves on in the keyword. Any other character falls back to the matcher.
     */
    private int jjMoveStringLiteralDfa1_0(long active0) {
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(0, active0);
            return 1;
        }
        switch (curChar) {
            // The bit passed from the first step picks "!=" (19), ">=" (21) or "<=" (23). With
            // only the keyword bit live, none applies and the break leads to the fallback below.
            case 61:
                if ((active0 & 0x80000L) != 0L)
                    return jjStopAtPos(1, 19);
                else if ((active0 & 0x200000L) != 0L)
                    return jjStopAtPos(1, 21);
                else if ((active0 & 0x800000L) != 0L)
                    return jjStopAtPos(1, 23);
                break;
            // Only the keyword can use L here; the call narrows the live set to bit 0x80 against
            // what the first character allowed.
            case 76:
            case 108:
                return jjMoveStringLiteralDfa2_0(active0, 0x80L);
            default:
                break;
        }
        // The literal cannot grow, so the matcher resumes from what the first character allows.
        // For '<' and '>' that is state -1, and the one-character token stands: "<5" records kind
        // 22 at index 0, reads two characters, and getNextToken pushes back the '5'.
        return jjStartNfa_0(0, active0);
    }

    /**
     * Intersecting with old0 drops candidates the earlier characters ruled out; if none remain,
     * matching falls back as of the previous position. Example: "!L" reaches here with old0
     * 0x80000 and active0 0x80. The intersection is zero, and since '!' alone has no kind, the
     * input is a lexical error.
     */
    private int jjMoveStringLiteralDfa2_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(0, old0);
        // A failed read leaves "PL" matched. jjStopStringLiteralDfa_0(1, ...) records it as a kind
        // 32 name ending at index 1, and 2 characters were consumed.
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(1, active0);
            return 2;
        }
        switch (curChar) {
            case 77:
            case 109:
                return jjMoveStringLiteralDfa3_0(active0, 0x80L);
            default:
                break;
        }
        // Any character but M: the keyword is off, and the matcher resumes at state 191 with the
        // two letters already counted as a name, which that state may extend.
        return jjStartNfa_0(1, active0);
    }

    private int jjMoveStringLiteralDfa3_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(1, old0);
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(2, active0);
            return 3;
        }
        switch (curChar) {
            case 73:
            case 105:
                return jjMoveStringLiteralDfa4_0(active0, 0x80L);
            default:
                break;
        }
        return jjStartNfa_0(2, active0);
    }

    /**
     * Expects D in either case after PLMI; end of input or a mismatch falls back with pos 3, which
     * resumes at state 189.
     */
    private int jjMoveStringLiteralDfa4_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(2, old0);
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(3, active0);
            return 4;
        }
        switch (curChar) {
            case 68:
            case 100:
                return jjMoveStringLiteralDfa5_0(active0, 0x80L);
            default:
                break;
        }
        return jjStartNfa_0(3, active0);
    }

    /**
     * Expects V in either case after PLMID; a failure falls back with pos 4, which resumes at
     * state 188.
     */
    private int jjMoveStringLiteralDfa5_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(3, old0);
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(4, active0);
            return 5;
        }
        switch (curChar) {
            case 86:
            case 118:
                return jjMoveStringLiteralDfa6_0(active0, 0x80L);
            default:
                break;
        }
        return jjStartNfa_0(4, active0);
    }

    /**
     * Last keyword step: only the digit '1' completes it. Any other character, including '2' and
     * '0', falls back with pos 5 to state 67, which keeps the text as a name and can start the
     * PLMIDV2( or PLMIDV0( form.
     */
    private int jjMoveStringLiteralDfa6_0(long old0, long active0) {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(4, old0);
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(5, active0);
            return 6;
        }
        switch (curChar) {
            // '1' records the keyword (kind 7) ending at index 6, but the matcher continues from
            // state 27 so that more name characters win. "plmidv1x" is one kind 32 token of 8
            // characters, while "plmidv1(" gives kind 7 and the '(' is pushed back.
            case 49:
                if ((active0 & 0x80L) != 0L)
                    return jjStartNfaWithStates_0(6, 7, 27);
                break;
            default:
                break;
        }
        return jjStartNfa_0(5, active0);
    }

    /**
     * Records kind ending at index pos, then reads one more character and lets state try to extend
     * the match from curPos pos + 1. If the read fails, the recorded kind stands and pos + 1
     * characters were consumed.
     */
    private int jjStartNfaWithStates_0(int pos, int kind, int state) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            return pos + 1;
        }
        return jjMoveNfa_0(state, pos + 1);
    }

    /**
     * Word table indexed by the high byte of a character, read by jjCanMove_0 when that byte is
     * not zero.
     */
    static final long[] jjbitVec0 = {
            0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    /**
     * Word table indexed by the low byte of a character, read by jjCanMove_0 when the high byte is
     * zero.
     */
    static final long[] jjbitVec2 = {
            0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL};

    // Runs the NFA from startState and returns the position after the longest match.
    private int jjMoveNfa_0(int startState, int curPos) {
        // Current states occupy jjstateSet from startsAt up to i, and states for the next
        // character are appended at jjnewStateCnt. The two halves of the array, split at 286, swap
        // roles after each character. The first round holds only the start state at index 0 and
        // writes its successors into the upper half.
        int startsAt = 0;
        jjnewStateCnt = 286;
        int i = 1;
        jjstateSet[0] = startState;
        // Lowest kind accepted at the current character, with Integer.MAX_VALUE meaning none. An
        // accepting state lowers it only if its kind is smaller, so at equal length the smaller
        // kind wins: "12" is kind 25 although state 27 accepts it as 32.
        int kind = 0x7fffffff;
        for (; ; ) {
            // jjround stamps each character's round so jjCheckNAdd can tell whether a state is
            // already queued for it. When it reaches Integer.MAX_VALUE the stamps are reset
            // instead of letting the counter wrap onto old stamps.
            if (++jjround == 0x7fffffff)
                ReInitRounds();
            // Characters are tested against 64-bit masks, so the work splits by range. Codes 0 to
            // 63 test bit curChar, 64 to 127 test bit curChar minus 64, and higher codes go
            // through the two-level tables in jjCanMove_0.
            if (curChar < 64) {
                long l = 1L << curChar;
                do {
                    switch (jjstateSet[--i]) {
                        // State 0 starts every token not taken by the literal steps. A digit, '-'
                        // or ':' can begin a name (kind 32, continued by state 27). '"' opens a
                        // double-quoted string (states 23, 24, 26) and an apostrophe a
                        // single-quoted one (states 14, 15, 17).
                        case 0:
                            if ((0x7ff200000000000L & l) != 0L) {
                                if (kind > 32)
                                    kind = 32;
                                jjCheckNAdd(27);
                            } else if (curChar == 34) {
                                jjCheckNAddStates(0, 2);
                            } else if (curChar == 39) {
                                jjCheckNAddStates(3, 5);
                            } else if (curChar == 46)
                                jjCheckNAdd(4);
                            // Any digit also queues the fraction, exponent and suffix forms
                            // (states 52, 53, 8, 56, 57, 60, 61), and '-' queues the signed forms
                            // (states 2, 29, 31, 36).
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(6, 12);
                            else if (curChar == 45)
                                jjAddStates(13, 16);
                            // 1 to 9 start a plain integer continued by state 1. A lone '0' is
                            // kind 25, but state 1 is not queued, so "012" before a blank ends as
                            // one kind 32 name: state 27 keeps taking digits after the integer
                            // path stops.
                            if ((0x3fe000000000000L & l) != 0L) {
                                if (kind > 25)
                                    kind = 25;
                                jjCheckNAdd(1);
                            } else if (curChar == 48) {
                                if (kind > 25)
                                    kind = 25;
                            }
                            break;
                        // Each further digit keeps kind 25 and stays here; the first non-digit
                        // ends the plain integer, though name and fraction states may still run.
                        case 1:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAdd(1);
                            break;
                        // Queued after '-': a following '0' gives kind 25, so "-0" is a number.
                        // After '-' alone the best match is the kind 32 name from state 27.
                        case 2:
                            if (curChar == 48 && kind > 25)
                                kind = 25;
                            break;
                        case 3:
                            if (curChar == 46)
                                jjCheckNAdd(4);
                            break;
                        // Digits after a dot: each one is kind 25, and the next character may be
                        // another digit, E or e (state 5) or a suffix (state 8). ".5" gets here
                        // from the '.' step, with kind 25 ending at index 1.
                        case 4:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(17, 19);
                            break;
                        // After E or e, an optional '+' or '-'; state 7 was queued alongside, so
                        // the sign can be left out, but at least one exponent digit must follow.
                        case 6:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(7);
                            break;
                        // Exponent digits: kind 25 at each one, with a D or F suffix still
                        // possible through state 8, as in ".5e3" or ".5e-3f".
                        case 7:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(7, 8);
                            break;
                        // After X or x, queued from state 0, an apostrophe opens a hexadecimal
                        // literal and queues the digit state 10 and the closing state 11.
                        case 9:
                            if (curChar == 39)
                                jjCheckNAddTwoStates(10, 11);
                            break;
                        // Digits here, and A to F in either case in the 64 to 127 range, each keep
                        // the literal open. State 9 queues 11 directly, so X'' with no digits is
                        // also accepted.
                        case 10:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(10, 11);
                            break;
                        // The closing apostrophe makes the whole run kind 29. X'1F' is one token
                        // of five characters; before that the X alone had been recorded as a kind
                        // 32 name.
                        case 11:
                            if (curChar == 39 && kind > 29)
                                kind = 29;
                            break;
                        case 13:
                            if (curChar == 39)
                                jjCheckNAddStates(3, 5);
                            break;
                        // Body of a single-quoted string: every character below 64 except newline,
                        // carriage return and the apostrophe stays in the body. States 15 and 17
                        // are queued again each time to watch for an escape or the closing quote.
                        case 14:
                            if ((0xffffff7fffffdbffL & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;
                        // After a backslash, an escaped double or single quote returns to the body
                        // below 64; escaped letters are handled in the 64 to 127 range.
                        case 16:
                            if ((0x8400000000L & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;
                        // The closing apostrophe ends the string as kind 30. State 17 is only
                        // tested on characters after the opening quote, so "''" is a complete
                        // two-character empty string.
                        case 17:
                            if (curChar == 39 && kind > 30)
                                kind = 30;
                            break;
                        // A backslash and a digit 0 to 7 begin an octal escape. States 14, 15, 19
                        // and 17 are queued, so one more octal digit in state 19 is optional and
                        // the body resumes either way.
                        case 18:
                            if ((0xff000000000000L & l) != 0L)
                                jjCheckNAddStates(20, 23);
                            break;
                        case 19:
                            if ((0xff000000000000L & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;
                        // With a first digit 0 to 3 the escape may take three octal digits: state
                        // 21 takes the second and state 19 the third, as in \257.
                        case 20:
                            if ((0xf000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 21;
                            break;
                        // Second digit of a three-digit octal escape; it only queues state 19,
                        // which may take the third digit.
                        case 21:
                            if ((0xff000000000000L & l) != 0L)
                                jjCheckNAdd(19);
                            break;
                        case 22:
                            if (curChar == 34)
                                jjCheckNAddStates(0, 2);
                            break;
                        // Body of a double-quoted string: every character below 64 except newline,
                        // carriage return and '"' stays in it. States 24 and 26 are queued each
                        // time to watch for an escape or the end.
                        case 23:
                            if ((0xfffffffbffffdbffL & l) != 0L)
                                jjCheckNAddStates(0, 2);
                            break;
                        // After a backslash in a double-quoted string, the allowed characters
                        // below 64 are '"', the apostrophe, '*' and '?'. Unlike the single-quoted
                        // form, digits after the backslash are not accepted here.
                        case 25:
                            if ((0x8000048400000000L & l) != 0L)
                                jjCheckNAddStates(0, 2);
                            break;
                        // The closing '"' ends the string as kind 31, so "" with nothing between
                        // is a two-character token.
                        case 26:
                            if (curChar == 34 && kind > 31)
                                kind = 31;
                            break;
                        // Name continuation; state 192 behaves the same for these characters. Each
                        // digit, '-' or ':' extends a kind 32 token, and letters and '_' are
                        // handled in the 64 to 127 range.
                        case 27:
                        case 192:
                            if ((0x7ff200000000000L & l) == 0L)
                                break;
                            if (kind > 32)
                                kind = 32;
                            jjCheckNAdd(27);
                            break;
                        case 28:
                            if (curChar == 45)
                                jjAddStates(13, 16);
                            break;
                        // After '-', a digit 1 to 9 starts a negative integer continued by state
                        // 30, so "-42" is kind 25 rather than the kind 32 name that state 27 also
                        // offers.
                        case 29:
                            if ((0x3fe000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAdd(30);
                            break;
                        case 30:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAdd(30);
                            break;
                        // '-' then '.' leads to state 32, which needs digits, giving numbers such
                        // as -.5.
                        case 31:
                            if (curChar == 46)
                                jjCheckNAdd(32);
                            break;
                        // Fraction digits of the -.5 form: each is kind 25, with E or e (state 33)
                        // or a suffix (state 8) possible next.
                        case 32:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(24, 26);
                            break;
                        // Optional exponent sign of the -.5e form; states 34 and 35 mirror 6 and 7
                        // for the unsigned dot form.
                        case 34:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(35);
                            break;
                        case 35:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(35, 8);
                            break;
                        // '-' followed by a digit also queues the signed forms with more digits: a
                        // dot form (37, 38), an exponent form (43, 44) and a suffix-only form (47,
                        // 48, 8).
                        case 36:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(27, 33);
                            break;
                        case 37:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(37, 38);
                            break;
                        // The '.' of -1. is kind 25 already, so "-1." is a number, and fraction
                        // digits, an exponent or a suffix may follow.
                        case 38:
                            if (curChar != 46)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(34, 36);
                            break;
                        // Fraction digits of the -1.5 form, each kind 25.
                        case 39:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(34, 36);
                            break;
                        case 41:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(42);
                            break;
                        case 42:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(42, 8);
                            break;
                        // Digits of the -1e5 form before E or e; no kind is set until an exponent
                        // digit at state 46.
                        case 43:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(43, 44);
                            break;
                        case 45:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(46);
                            break;
                        case 46:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(46, 8);
                            break;
                        // Digits of the suffix form; in this path the exponent digits at state 50
                        // set no kind, so only the suffix at state 8 ends a number such as -1e5f.
                        case 47:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(37, 39);
                            break;
                        case 49:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(50);
                            break;
                        case 50:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(50, 8);
                            break;
                        // Mirror of state 0's digit branch for states that re-enter it.
                        case 51:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(6, 12);
                            break;
                        // Digits that lead only to E or e (state 53) or a suffix (state 8); no
                        // kind is set here, so "12f" is kind 25 only once the f arrives.
                        case 52:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(40, 42);
                            break;
                        case 54:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(55);
                            break;
                        case 55:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(55, 8);
                            break;
                        // Digits before E or e in the 1e5 form; state 59 then sets kind 25 at each
                        // exponent digit.
                        case 56:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(56, 57);
                            break;
                        case 58:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(59);
                            break;
                        case 59:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(59, 8);
                            break;
                        // Digits before the dot of the 1.5 form; the '.' at state 61 is kind 25
                        // itself, so "1." is a number.
                        case 60:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(60, 61);
                            break;
                        case 61:
                            if (curChar != 46)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(43, 45);
                            break;
                        // Fraction digits of the 1.5 form, each kind 25, with E or e (state 63) or
                        // a suffix possible next.
                        case 62:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(43, 45);
                            break;
                        case 64:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(65);
                            break;
                        case 65:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(65, 8);
                            break;
                        // Reached after PLMIDV: name characters keep kind 32 through state 27, '0'
                        // heads to the '(' of the PLMIDV0( form (state 194) and '2' to the '(' of
                        // the PLMIDV2( form (state 68). Letters are handled in the 64 to 127 case
                        // shared with state 27.
                        case 67:
                            if ((0x7ff200000000000L & l) != 0L) {
                                if (kind > 32)
                                    kind = 32;
                                jjCheckNAdd(27);
                            }
                            if (curChar == 48)
                                jjstateSet[jjnewStateCnt++] = 194;
                            else if (curChar == 50)
                                jjstateSet[jjnewStateCnt++] = 68;
                            break;
                        // After PLMIDV2, only '(' continues the bracketed form; otherwise only the
                        // name path from state 27 remains.
                        case 68:
                            if (curChar == 40)
                                jjstateSet[jjnewStateCnt++] = 69;
                            break;
                        // States 69 to 100 form a fixed run: each takes one letter or digit and
                        // queues the next. Exactly 32 such characters must follow the '(' before
                        // state 101 takes a comma. No kind is set in the run, so a shorter group
                        // leaves PLMIDV2 as a kind 32 name.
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
                        // A comma closes the first 32-character group, and state 102 starts the
                        // second.
                        case 101:
                            if (curChar == 44)
                                jjstateSet[jjnewStateCnt++] = 102;
                            break;
                        // States 102 to 133: the second run of exactly 32 letters or digits, ended
                        // by the comma at state 134.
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
                        // Second comma; state 135 opens the third group.
                        case 134:
                            if (curChar == 44)
                                jjstateSet[jjnewStateCnt++] = 135;
                            break;
                        // States 135 to 166: the third run of exactly 32 letters or digits, ending
                        // at state 167.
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
                        // After the third group's comma the input forks: state 168 expects a part
                        // that starts with '"', and state 178 one that starts with a name
                        // character.
                        case 167:
                            if (curChar == 44)
                                jjAddStates(46, 47);
                            break;
                        // The opening '"' leads to state 169, which needs at least one name
                        // character: a letter, digit, '_', '-' or ':'.
                        case 168:
                            if (curChar == 34)
                                jjCheckNAdd(169);
                            break;
                        // Name characters repeat here until a '/' at state 170.
                        case 169:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(169, 170);
                            break;
                        // '/' splits the quoted part; at least one name character must follow in
                        // state 171.
                        case 170:
                            if (curChar == 47)
                                jjCheckNAdd(171);
                            break;
                        // After the '/', more name characters, a single space (state 172) or the
                        // closing quote (state 174) may follow.
                        case 171:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(48, 50);
                            break;
                        // Each space must be followed by a name character at state 173, so two
                        // spaces in a row, or a space before the closing quote, end the match.
                        case 172:
                            if (curChar == 32)
                                jjCheckNAdd(173);
                            break;
                        // After a space and a name character, the part may go on with another
                        // space, more name characters or the closing quote.
                        case 173:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(51, 53);
                            break;
                        // The closing '"' leads to state 175, which requires a comma.
                        case 174:
                            if (curChar == 34)
                                jjCheckNAdd(175);
                            break;
                        // The comma before the final name; state 176 needs at least one name
                        // character.
                        case 175:
                            if (curChar == 44)
                                jjCheckNAdd(176);
                            break;
                        // The final name repeats until ')' at state 177.
                        case 176:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(176, 177);
                            break;
                        // ')' completes the PLMIDV2( form as kind 8. Its length: 8 for PLMIDV2(,
                        // 99 for three groups with their commas, and 6 for a tail such as a/b,c),
                        // giving 113 characters in one token.
                        case 177:
                            if (curChar == 41 && kind > 8)
                                kind = 8;
                            break;
                        // Unquoted start: after one name character the part continues as name/name
                        // followed by the comma (states 179 to 181), or as name/ followed by a
                        // quoted tail (states 182 to 185).
                        case 178:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(54, 57);
                            break;
                        // Name characters before the '/' of the fully unquoted form.
                        case 179:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(179, 180);
                            break;
                        // '/' then at least one name character in state 181.
                        case 180:
                            if (curChar == 47)
                                jjCheckNAdd(181);
                            break;
                        // Name characters after the '/'; state 175 is queued alongside so that a
                        // comma can end this part.
                        case 181:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(181, 175);
                            break;
                        // Name characters before the '/' that must be followed by a quoted tail.
                        case 182:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(182, 183);
                            break;
                        // This '/' must be followed immediately by '"' at state 184.
                        case 183:
                            if (curChar == 47)
                                jjstateSet[jjnewStateCnt++] = 184;
                            break;
                        // The opening quote of the tail, then at least one name character in state
                        // 185.
                        case 184:
                            if (curChar == 34)
                                jjCheckNAdd(185);
                            break;
                        // Inside the tail: more name characters, a space (state 186) or the
                        // closing quote (state 174), as in the fully quoted part.
                        case 185:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(58, 60);
                            break;
                        // A single space, which state 187 requires to be followed by a name
                        // character.
                        case 186:
                            if (curChar == 32)
                                jjCheckNAdd(187);
                            break;
                        // After the space the tail may go on or close at state 174.
                        case 187:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(61, 63);
                            break;
                        // States 188 to 191 hold a partial PLMIDV prefix. Below 64 they only
                        // continue it as a kind 32 name, because the next expected letter lies in
                        // the 64 to 127 range.
                        case 188:
                            if ((0x7ff200000000000L & l) == 0L)
                                break;
                            if (kind > 32)
                                kind = 32;
                            jjCheckNAdd(27);
                            break;
                        case 189:
                            if ((0x7ff200000000000L & l) == 0L)
                                break;
                            if (kind > 32)
                                kind = 32;
                            jjCheckNAdd(27);
                            break;
                        case 190:
                            if ((0x7ff200000000000L & l) == 0L)
                                break;
                            if (kind > 32)
                                kind = 32;
                            jjCheckNAdd(27);
                            break;
                        case 191:
                            if ((0x7ff200000000000L & l) == 0L)
                                break;
                            if (kind > 32)
                                kind = 32;
                            jjCheckNAdd(27);
                            break;
                        // Reached from state 281 or from state 188 on V: '0' leads to the '(' of
                        // the PLMIDV0( form.
                        case 193:
                            if (curChar == 48)
                                jjstateSet[jjnewStateCnt++] = 194;
                            break;
                        // '(' opens the PLMIDV0( form, which has two 32-character groups instead
                        // of three.
                        case 194:
                            if (curChar == 40)
                                jjstateSet[jjnewStateCnt++] = 195;
                            break;
                        // States 195 to 226: the first run of exactly 32 letters or digits, ended
                        // by the comma at state 227.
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
                        // Comma after the first group; state 228 starts the second.
                        case 227:
                            if (curChar == 44)
                                jjstateSet[jjnewStateCnt++] = 228;
                            break;
                        // States 228 to 259: the second run of exactly 32 letters or digits, ended
                        // by the comma at state 260.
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
                        // Fork into a part that starts with '"' (state 261) or with a name
                        // character (state 271), as after state 167 in the PLMIDV2( form.
                        case 260:
                            if (curChar == 44)
                                jjAddStates(64, 65);
                            break;
                        // States 261 to 280 repeat the pattern of states 168 to 187 for this form;
                        // only the final ')' differs, in the kind it sets.
                        case 261:
                            if (curChar == 34)
                                jjCheckNAdd(262);
                            break;
                        case 262:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(262, 263);
                            break;
                        case 263:
                            if (curChar == 47)
                                jjCheckNAdd(264);
                            break;
                        case 264:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(66, 68);
                            break;
                        case 265:
                            if (curChar == 32)
                                jjCheckNAdd(266);
                            break;
                        case 266:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(69, 71);
                            break;
                        case 267:
                            if (curChar == 34)
                                jjCheckNAdd(268);
                            break;
                        case 268:
                            if (curChar == 44)
                                jjCheckNAdd(269);
                            break;
                        case 269:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(269, 270);
                            break;
                        // ')' completes the PLMIDV0( form as kind 9. Example length: 8 for
                        // PLMIDV0(, 66 for two groups with their commas, and 6 for a/b,c), giving
                        // 80 characters.
                        case 270:
                            if (curChar == 41 && kind > 9)
                                kind = 9;
                            break;
                        // Unquoted start, like state 178: name/name followed by the comma, or
                        // name/ followed by a quoted tail.
                        case 271:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(72, 75);
                            break;
                        case 272:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(272, 273);
                            break;
                        case 273:
                            if (curChar == 47)
                                jjCheckNAdd(274);
                            break;
                        // State 268 is queued with each name character so that a comma can end the
                        // part.
                        case 274:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(274, 268);
                            break;
                        // Name characters before a '/' that must be followed by a quoted tail
                        // (states 277 to 280).
                        case 275:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(275, 276);
                            break;
                        case 276:
                            if (curChar == 47)
                                jjstateSet[jjnewStateCnt++] = 277;
                            break;
                        case 277:
                            if (curChar == 34)
                                jjCheckNAdd(278);
                            break;
                        case 278:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(76, 78);
                            break;
                        case 279:
                            if (curChar == 32)
                                jjCheckNAdd(280);
                            break;
                        case 280:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(79, 81);
                            break;
                        // A state with no transition for this character queues nothing and drops
                        // out of the set.
                        default:
                            break;
                    }
                } while (i != startsAt);
            } else if (curChar < 128) {
                // For codes 64 to 127, bit curChar & 63 stands for the character: 'A' (65) tests
                // bit 1 and 'a' (97) tests bit 33.
                long l = 1L << (curChar & 077);
                do {
                    switch (jjstateSet[--i]) {
                        case 0:
                            // Letters and '_' start a name (kind 32), continued by state 27.
                            if ((0x7fffffe87fffffeL & l) != 0L) {
                                if (kind > 32)
                                    kind = 32;
                                jjCheckNAdd(27);
                            }
                            // P or p queues both keyword chains (192 and 285), and X or x queues
                            // state 9 for a hex literal. The letter is still a kind 32 name if
                            // nothing longer follows.
                            if ((0x1000000010000L & l) != 0L)
                                jjAddStates(82, 83);
                            else if ((0x100000001000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 9;
                            break;
                        // E or e after fraction digits queues states 6 and 7, so the sign before
                        // the exponent digits is optional.
                        case 5:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(84, 85);
                            break;
                        // A D or F suffix in either case ends the number as kind 25, and nothing
                        // is queued after it, so no more characters join the number.
                        case 8:
                            if ((0x5000000050L & l) != 0L && kind > 25)
                                kind = 25;
                            break;
                        // A to F in either case continue a hex literal; other letters end it
                        // without the closing apostrophe, leaving only the name match.
                        case 10:
                            if ((0x7e0000007eL & l) != 0L)
                                jjAddStates(86, 87);
                            break;
                        case 12:
                            if ((0x100000001000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 9;
                            break;
                        // Every character from 64 to 127 except the backslash stays in a
                        // single-quoted body; the backslash goes to state 15 instead.
                        case 14:
                            if ((0xffffffffefffffffL & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;
                        // A backslash queues state 16 for a one-character escape, and states 18
                        // and 20 for octal escapes.
                        case 15:
                            if (curChar == 92)
                                jjAddStates(88, 90);
                            break;
                        // Escapes in this range: a backslash or one of b, f, n, r, t in either
                        // case, after which the body resumes.
                        case 16:
                            if ((0x14404410144044L & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;
                        // Same rule as state 14 for double-quoted strings: every character in this
                        // range except the backslash stays in the body.
                        case 23:
                            if ((0xffffffffefffffffL & l) != 0L)
                                jjCheckNAddStates(0, 2);
                            break;
                        // A backslash in a double-quoted string queues only state 25, so only
                        // single-character escapes exist here.
                        case 24:
                            if (curChar == 92)
                                jjstateSet[jjnewStateCnt++] = 25;
                            break;
                        // Escape letters and the backslash, the same set as in state 16.
                        case 25:
                            if ((0x14404410144044L & l) != 0L)
                                jjCheckNAddStates(0, 2);
                            break;
                        // Letters and '_' extend a kind 32 name; state 67 continues a name the
                        // same way once PLMIDV has been read.
                        case 27:
                        case 67:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 32)
                                kind = 32;
                            jjCheckNAdd(27);
                            break;
                        // States 33, 40, 44, 48, 53, 57 and 63 take E or e and queue the sign and
                        // digit states of their number form.
                        case 33:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(91, 92);
                            break;
                        case 40:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(93, 94);
                            break;
                        case 44:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(95, 96);
                            break;
                        case 48:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(97, 98);
                            break;
                        case 53:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(99, 100);
                            break;
                        case 57:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(101, 102);
                            break;
                        case 63:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(103, 104);
                            break;
                        case 66:
                            if ((0x1000000010000L & l) != 0L)
                                jjAddStates(82, 83);
                            break;
                        // In the fixed-length runs this range admits letters only, without '_';
                        // digits are admitted below 64.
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
                        // Letters for the second group of the PLMIDV2( form, as in states 69 to
                        // 100.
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
                        // Letters for the third group of the PLMIDV2( form.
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
                        // In the quoted and unquoted parts, name characters in this range are
                        // letters and '_'.
                        case 169:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(105, 106);
                            break;
                        case 171:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(48, 50);
                            break;
                        case 173:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(51, 53);
                            break;
                        case 176:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(107, 108);
                            break;
                        case 178:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(54, 57);
                            break;
                        case 179:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(179, 180);
                            break;
                        case 181:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(109, 110);
                            break;
                        case 182:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(182, 183);
                            break;
                        case 185:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(58, 60);
                            break;
                        case 187:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(61, 63);
                            break;
                        // After PLMID: a name character keeps kind 32, and V or v queues both
                        // state 193 and state 67, so the PLMIDV0( form is reachable from either.
                        case 188:
                            if ((0x7fffffe87fffffeL & l) != 0L) {
                                if (kind > 32)
                                    kind = 32;
                                jjCheckNAdd(27);
                            }
                            if ((0x40000000400000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 193;
                            if ((0x40000000400000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 67;
                            break;
                        // After PLMI: D or d queues 281 on the second chain and 188 on the first.
                        case 189:
                            if ((0x7fffffe87fffffeL & l) != 0L) {
                                if (kind > 32)
                                    kind = 32;
                                jjCheckNAdd(27);
                            }
                            if ((0x1000000010L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 281;
                            if ((0x1000000010L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 188;
                            break;
                        case 190:
                            if ((0x7fffffe87fffffeL & l) != 0L) {
                                if (kind > 32)
                                    kind = 32;
                                jjCheckNAdd(27);
                            }
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 282;
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 189;
                            break;
                        // After PL: M or m queues 283 on the second chain and 190 on the first.
                        case 191:
                            if ((0x7fffffe87fffffeL & l) != 0L) {
                                if (kind > 32)
                                    kind = 32;
                                jjCheckNAdd(27);
                            }
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 283;
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 190;
                            break;
                        // After P: L or l queues both chains, 284 and 191. State 192 is also where
                        // jjStopStringLiteralDfa_0 resumes after a lone P.
                        case 192:
                            if ((0x7fffffe87fffffeL & l) != 0L) {
                                if (kind > 32)
                                    kind = 32;
                                jjCheckNAdd(27);
                            }
                            if ((0x100000001000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 284;
                            if ((0x100000001000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 191;
                            break;
                        // Letters for the first group of the PLMIDV0( form.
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
                        // Letters for the second group of the PLMIDV0( form.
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
                        // Quoted part of the PLMIDV0( form: letters and '_' repeat until the '/'
                        // at state 263.
                        case 262:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(111, 112);
                            break;
                        case 264:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(66, 68);
                            break;
                        case 266:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(69, 71);
                            break;
                        case 269:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(113, 114);
                            break;
                        case 271:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(72, 75);
                            break;
                        case 272:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(272, 273);
                            break;
                        case 274:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(115, 116);
                            break;
                        case 275:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(275, 276);
                            break;
                        case 278:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(76, 78);
                            break;
                        case 280:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(79, 81);
                            break;
                        // States 281 to 285 form a second chain for the same letters. It leads
                        // only to state 193, so it reaches the PLMIDV0( form but neither the
                        // PLMIDV2( form nor a name.
                        case 281:
                            if ((0x40000000400000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 193;
                            break;
                        case 282:
                            if ((0x1000000010L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 281;
                            break;
                        case 283:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 282;
                            break;
                        case 284:
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 283;
                            break;
                        // State 285, queued from state 0 on P, expects the L.
                        case 285:
                            if ((0x100000001000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 284;
                            break;
                        default:
                            break;
                    }
                } while (i != startsAt);
            } else {
                // Characters above 127 are only accepted inside quoted strings.
                int i2 = (curChar & 0xff) >> 6;
                // The low byte selects word i2 and bit l2, and the high byte selects word i1 and
                // bit l1, for the lookup in jjCanMove_0.
                long l2 = 1L << (curChar & 077);
                int hiByte = curChar >> 8;
                int i1 = hiByte >> 6;
                long l1 = 1L << (hiByte & 077);
                do {
                    switch (jjstateSet[--i]) {
                        // The string body states and their watchers (14, 15, 17 and 23, 24, 26)
                        // are queued again as for lower characters; every other state drops out,
                        // so a name or number ends before such a character.
                        case 14:
                            if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                                jjAddStates(3, 5);
                            break;
                        case 23:
                            if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                                jjAddStates(0, 2);
                            break;
                        default:
                            break;
                    }
                } while (i != startsAt);
            }
            // If any state accepted this character, the smallest kind and this character's index
            // become the best match. When none accepts, the earlier match is kept, which preserves
            // the longest match while other states keep running.
            if (kind != 0x7fffffff) {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            // curPos now counts every character read in this token, including the current one.
            ++curPos;
            // i takes the end of the new states and the halves swap: jjnewStateCnt restarts at the
            // old startsAt, and startsAt becomes 286 minus that. If nothing was queued, i equals
            // startsAt and the count is returned. For "12," '1' and '2' record kind 25, the comma
            // queues nothing, and 3 returns with jjmatchedPos 1.
            if ((i = jjnewStateCnt) == (startsAt = 286 - (jjnewStateCnt = startsAt)))
                return curPos;
            // The next character is read only while some state can still use it; a failed read
            // ends the match with the characters read so far.
            try {
                curChar = input_stream.readChar();
            } catch (IOException e) {
                return curPos;
            }
        }
    }

    /**
     * Fixed text for each kind that always has the same spelling, indexed by kind. null marks
     * kinds whose text must come from the input, and index 0 is the empty text of the end-of-input
     * token.
     */
    public static final String[] jjstrLiteralImages = {
            "", null, null, null, null, null, "?", null, null, null, "(", ")", "[", "]", ";", ",", ".", "/", "=", "!=",
            ">", ">=", "<", "<=", "+", null, null, null, null, null, null, null, null,};

    /**
     * Builds the Token for the match in jjmatchedKind after getNextToken has pushed back any
     * surplus, so the stream's image and end position cover exactly the token's characters.
     */
    protected Token jjFillToken() {
        String curTokenImage;
        int beginLine;
        int endLine;
        int beginColumn;
        int endColumn;
        String im = jjstrLiteralImages[jjmatchedKind];
        // Fixed-text kinds take their string from the table instead of from the stream: ">="
        // always has the text ">=", while a name gets the characters read.
        curTokenImage = (im == null) ? input_stream.GetImage() : im;
        beginLine = input_stream.getBeginLine();
        beginColumn = input_stream.getBeginColumn();
        endLine = input_stream.getEndLine();
        endColumn = input_stream.getEndColumn();
        Token t = Token.newToken(jjmatchedKind, curTokenImage);

        t.beginLine = beginLine;
        t.endLine = endLine;
        t.beginColumn = beginColumn;
        t.endColumn = endColumn;

        return t;
    }

    /**
     * Successor lists. jjAddStates and jjCheckNAddStates take a start and an inclusive end index
     * into this array; for example, (0, 2) queues states 23, 24 and 26.
     */
    static final int[] jjnextStates = {
            23, 24, 26, 14, 15, 17, 52, 53, 8, 56, 57, 60, 61, 2, 29, 31, 36, 4, 5, 8, 14, 15, 19, 17, 32, 33, 8, 37,
            38, 43, 44, 47, 48, 8, 39, 40, 8, 47, 48, 8, 52, 53, 8, 62, 63, 8, 168, 178, 171, 172, 174, 172, 173, 174,
            179, 180, 182, 183, 185, 186, 174, 186, 187, 174, 261, 271, 264, 265, 267, 265, 266, 267, 272, 273, 275,
            276, 278, 279, 267, 279, 280, 267, 192, 285, 6, 7, 10, 11, 16, 18, 20, 34, 35, 41, 42, 45, 46, 49, 50, 54,
            55, 58, 59, 64, 65, 169, 170, 176, 177, 181, 175, 262, 263, 269, 270, 274, 268,
    };

    /**
     * Decides whether a character above 127 may appear in a quoted body. Characters whose high
     * byte is zero are looked up by low byte in jjbitVec2; all others are looked up by high byte
     * in jjbitVec0, so their low byte does not matter.
     */
    private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2) {
        switch (hiByte) {
            case 0:
                return ((jjbitVec2[i2] & l2) != 0L);
            default:
                if ((jjbitVec0[i1] & l1) != 0L)
                    return true;
                return false;
        }
    }

    /**
     * SwitchTo accepts only 0 and ReInit restores defaultLexState, so the state stays 0.
     */
    int curLexState = 0;
    int defaultLexState = 0;
    /**
     * Write index in jjstateSet for states queued for the next character; jjMoveNfa_0 sets it at
     * the start of each call.
     */
    int jjnewStateCnt;
    /**
     * Round number stamped into jjrounds by jjCheckNAdd; jjMoveNfa_0 increments it once per
     * character.
     */
    int jjround;
    /**
     * Index, counted from the token start, of the last character of the best match so far: 0 for a
     * one-character token and -1 for the end-of-input token.
     */
    int jjmatchedPos;
    /**
     * Kind of the best match so far; Integer.MAX_VALUE before any match, which getNextToken treats
     * as a lexical error.
     */
    int jjmatchedKind;

    /**
     * Returns the next token, or a kind 0 token once input is exhausted. Blanks are skipped, the
     * literal steps and the matcher find the longest match, surplus characters are pushed back,
     * and text that matches nothing throws TokenMgrError with its position.
     */
    public Token getNextToken() {
        Token matchedToken;
        int curPos = 0;

        EOFLoop:
        for (; ; ) {
            try {
                // BeginToken marks the start of a token; any exception from it is taken as end of
                // input.
                curChar = input_stream.BeginToken();
            } catch (Exception e) {
                // End of input gives kind 0, whose text is the empty string from
                // jjstrLiteralImages; jjmatchedPos -1 marks an empty match.
                jjmatchedKind = 0;
                jjmatchedPos = -1;
                matchedToken = jjFillToken();
                return matchedToken;
            }

            try {
                input_stream.backup(0);
                // Tab, newline, form feed, carriage return and space (bits 9, 10, 12, 13 and 32 of
                // the mask) are skipped through BeginToken, so the token start moves past them.
                // The curChar <= 32 test is needed because Java takes a long shift count modulo
                // 64, so larger codes would test unrelated bits.
                while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
                    curChar = input_stream.BeginToken();
            } catch (IOException e1) {
                // Input ran out among blanks; the loop starts over and the end-of-input branch
                // above handles it.
                continue EOFLoop;
            }
            // Reset before matching so that no match at all shows as Integer.MAX_VALUE.
            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            curPos = jjMoveStringLiteralDfa0_0();
            // Neither a literal nor any state accepted even the first character, so the loop is
            // left to report an error.
            if (jjmatchedKind == 0x7fffffff)
                break;
            // Matching may read past the best match, and the surplus is pushed back: ">x" reads
            // two characters but matches '>' ending at index 0, so one character is backed up.
            if (jjmatchedPos + 1 < curPos)
                input_stream.backup(curPos - jjmatchedPos - 1);
            // Kinds whose bit is set in jjtoToken are returned; any other kind is dropped and the
            // loop scans the next token.
            if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L) {
                matchedToken = jjFillToken();
                return matchedToken;
            }
        }
        // The error position starts at the end of the text read so far.
        int error_line = input_stream.getEndLine();
        int error_column = input_stream.getEndColumn();
        String error_after = null;
        boolean EOFSeen = false;
        // Reads one character ahead only to learn whether input remains, and pushes it back at
        // once.
        try {
            input_stream.readChar();
            input_stream.backup(1);
        } catch (IOException e1) {
            EOFSeen = true;
            // With no input left, the reported text is what was read, or empty when at most one
            // character was scanned.
            error_after = curPos <= 1 ? "" : input_stream.GetImage();
            // If the last character was a line break, the error is placed at column 0 of the next
            // line; otherwise it is placed one column further along.
            if (curChar == '\n' || curChar == '\r') {
                error_line++;
                error_column = 0;
            } else
                error_column++;
        }
        // With input remaining, one more step back passes over curChar before the image is taken
        // for the report.
        if (!EOFSeen) {
            input_stream.backup(1);
            error_after = curPos <= 1 ? "" : input_stream.GetImage();
        }
        // The error carries whether end of input was seen, the lexical state, the position, the
        // text before the problem and the offending character.
        throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
    }

    /**
     * Hook for per-kind actions on skipped kinds; with no cases, nothing happens for any kind.
     */
    void SkipLexicalActions(Token matchedToken) {
        switch (jjmatchedKind) {
            default:
                break;
        }
    }

    /**
     * Adds the current match length, jjmatchedPos + 1, to jjimageLen and stores it in
     * lengthOfMatch; no kind has a further action.
     */
    void MoreLexicalActions() {
        jjimageLen += (lengthOfMatch = jjmatchedPos + 1);
        switch (jjmatchedKind) {
            default:
                break;
        }
    }

    /**
     * Hook for per-kind actions on returned tokens; no kind has one.
     */
    void TokenLexicalActions(Token matchedToken) {
        switch (jjmatchedKind) {
            default:
                break;
        }
    }

    /**
     * Queues state for the next character unless it was already queued in this round, tracked by
     * stamping jjrounds[state] with jjround. Without the stamp, self-loops such as 27 to 27 would
     * be added again each time they are reached in one round.
     */
    private void jjCheckNAdd(int state) {
        if (jjrounds[state] != jjround) {
            jjstateSet[jjnewStateCnt++] = state;
            jjrounds[state] = jjround;
        }
    }

    /**
     * Queues jjnextStates[start] through jjnextStates[end], both ends included, without the round
     * check, so a state can appear twice in one set.
     */
    private void jjAddStates(int start, int end) {
        do {
            jjstateSet[jjnewStateCnt++] = jjnextStates[start];
        } while (start++ != end);
    }

    /**
     * Checked queueing of two states, used where a state loops on itself and also enables a
     * follower.
     */
    private void jjCheckNAddTwoStates(int state1, int state2) {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }

    /**
     * Checked queueing of jjnextStates[start] through jjnextStates[end], both ends included; (6,
     * 12) queues 52, 53, 8, 56, 57, 60 and 61.
     */
    private void jjCheckNAddStates(int start, int end) {
        do {
            jjCheckNAdd(jjnextStates[start]);
        } while (start++ != end);
    }

    /**
     * Installs the stream. jjrounds and jjround start at 0, and the first character raises jjround
     * to 1, so no state counts as already queued.
     */
    public MessageAnalyzerParserTokenManager(SimpleCharStream stream) {
        input_stream = stream;
    }

    /**
     * Same as ReInit followed by SwitchTo; lexState must be 0, or TokenMgrError is thrown.
     */
    public MessageAnalyzerParserTokenManager(SimpleCharStream stream, int lexState) {
        ReInit(stream);
        SwitchTo(lexState);
    }

    /**
     * Points the manager at a new stream and resets the lexical state, match position and round
     * stamps, so the same instance can scan another stream from a fresh start.
     */
    public void ReInit(SimpleCharStream stream) {
        jjnewStateCnt = 0;
        jjmatchedPos = 0;
        curLexState = defaultLexState;
        input_stream = stream;
        ReInitRounds();
    }

    /**
     * Sets every stamp to Integer.MIN_VALUE and the round to one above it, so no state counts as
     * queued; almost the whole int range of rounds then passes before the next reset.
     */
    private void ReInitRounds() {
        int i;
        jjround = 0x80000001;
        for (i = 286; i-- > 0; )
            jjrounds[i] = 0x80000000;
    }

    /**
     * ReInit with the stream, then SwitchTo with lexState, which must be 0.
     */
    public void ReInit(SimpleCharStream stream, int lexState) {
        ReInit(stream);
        SwitchTo(lexState);
    }

    /**
     * Accepts only state 0; any other value throws TokenMgrError and leaves the current state as
     * it was.
     */
    public void SwitchTo(int lexState) {
        if (lexState >= 1 || lexState < 0)
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
        else
            curLexState = lexState;
    }

    /**
     * Names indexed by lexical state; there is one, for state 0.
     */
    public static final String[] lexStateNames = {
            "DEFAULT",
    };
    /**
     * Per kind 0 to 32, the lexical state to enter after it; -1 in every entry means no switch
     * ever happens.
     */
    public static final int[] jjnewLexState = {
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1,
    };
    /**
     * Bit k set means getNextToken returns kind k: kinds 0, 6 to 25 and 29 to 32.
     */
    static final long[] jjtoToken = {
            0x1e3ffffc1L,
    };
    /**
     * Bits 1 to 5 mark kinds 1 to 5 as skipped.
     */
    static final long[] jjtoSkip = {
            0x3eL,
    };
    /**
     * No kind is kept as a special token, and none continues into the next token; both masks are
     * zero.
     */
    static final long[] jjtoSpecial = {
            0x0L,
    };
    static final long[] jjtoMore = {
            0x0L,
    };
    /**
     * Source of characters, set by the constructors and ReInit and read by every matching step.
     */
    protected SimpleCharStream input_stream;

    /**
     * Round stamp per state for jjCheckNAdd, one slot for each of the 286 states.
     */
    private final int[] jjrounds = new int[286];
    /**
     * Two halves of 286 entries: one holds the states for the current character while the other
     * collects those for the next.
     */
    private final int[] jjstateSet = new int[2 * 286];
    /**
     * Text buffer, also referenced by image.
     */
    private final StringBuilder jjimage = new StringBuilder();
    private StringBuilder image = jjimage;
    /**
     * Running total of match lengths, updated by MoreLexicalActions.
     */
    private int jjimageLen;
    private int lengthOfMatch;
    /**
     * The character being examined, as an int. The literal steps and jjMoveNfa_0 leave here the
     * last character read, which may lie past the match.
     */
    protected int curChar;
}
