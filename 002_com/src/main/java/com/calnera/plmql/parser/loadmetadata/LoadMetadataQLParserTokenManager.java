/*
 * Splits a character stream into tokens for a small query language. getNextToken skips leading
 * blank characters and hands the first character to a chain of literal matchers. That chain
 * handles the punctuation, the comparison operators and the case-insensitive keyword LOAD_KEYS.
 * When the chain cannot finish a literal, it falls back into the state walker jjMoveNfa_0, which
 * handles kind 18 values, quoted values and kind 29 names. All matchers share curChar,
 * jjmatchedKind and jjmatchedPos, so the longest match and its kind survive, and getNextToken
 * pushes back anything read past it. Only kinds flagged in jjtoToken are returned; the rest are
 * dropped and scanning restarts.
 */
package com.calnera.plmql.parser.loadmetadata;

import java.io.IOException;
import java.io.PrintStream;

public class LoadMetadataQLParserTokenManager implements LoadMetadataQLParserConstants {
    /**
     * Diagnostic output stream; both constructors point it at System.out, and setDebugStream
     * replaces it.
     */
    public PrintStream debugStream;
    public void setDebugStream(PrintStream ds) {
        this.debugStream = ds;
    }

    /**
     * Called when the literal matcher stops after the characters at indices 0..pos with the
     * candidate set active0. While the keyword bit is still set, the characters read so far are
     * also a prefix that state 30 would accept as a kind 29 name. So it records kind 29 at pos and
     * returns the walker state that resumes from there: 105 down to 101 for pos 0 to 4, then 30.
     * It returns -1 when no candidate remains; the walker then has no state and adds nothing.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long active0) {
        switch (pos) {
        case 0:
            // 268435456 is 1<<28, the candidate bit for the kind 28 keyword that
            // jjMoveStringLiteralDfa8_0 finally reports. For pos 0, jjmatchedPos is not set here
            // because getNextToken has already reset it to 0.
            if ((active0 & 268435456L) != 0L) {
                this.jjmatchedKind = 29;
                return 105;
            } else {
                return -1;
            }
        case 1:
            if ((active0 & 268435456L) != 0L) {
                this.jjmatchedKind = 29;
                this.jjmatchedPos = 1;
                return 104;
            } else {
                return -1;
            }
        case 2:
            if ((active0 & 268435456L) != 0L) {
                this.jjmatchedKind = 29;
                this.jjmatchedPos = 2;
                return 103;
            } else {
                return -1;
            }
        case 3:
            if ((active0 & 268435456L) != 0L) {
                this.jjmatchedKind = 29;
                this.jjmatchedPos = 3;
                return 102;
            } else {
                return -1;
            }
        case 4:
            if ((active0 & 268435456L) != 0L) {
                this.jjmatchedKind = 29;
                this.jjmatchedPos = 4;
                return 101;
            } else {
                return -1;
            }
        case 5:
            if ((active0 & 268435456L) != 0L) {
                this.jjmatchedKind = 29;
                this.jjmatchedPos = 5;
                return 30;
            } else {
                return -1;
            }
        case 6:
            if ((active0 & 268435456L) != 0L) {
                this.jjmatchedKind = 29;
                this.jjmatchedPos = 6;
                return 30;
            } else {
                return -1;
            }
        case 7:
            if ((active0 & 268435456L) != 0L) {
                this.jjmatchedKind = 29;
                this.jjmatchedPos = 7;
                return 30;
            } else {
                return -1;
            }
        default:
            return -1;
        }
    }
    /**
     * Hands a stalled literal match to the walker, which resumes at index pos+1 on the character
     * already in curChar. Example: for input LOX, the keyword path fails on X at pos 1. LO is
     * recorded as kind 29, and the walker starts in state 104 at index 2, so it can extend the
     * name with X.
     */
    private final int jjStartNfa_0(int pos, long active0) {
        return this.jjMoveNfa_0(this.jjStopStringLiteralDfa_0(pos, active0), pos + 1);
    }
    /**
     * Records a finished fixed-length literal of the given kind ending at index pos and returns
     * pos+1, the number of characters consumed. getNextToken compares that count with jjmatchedPos
     * to decide how much to push back.
     */
    private final int jjStopAtPos(int pos, int kind) {
        this.jjmatchedKind = kind;
        this.jjmatchedPos = pos;
        return pos + 1;
    }
    /**
     * Records a complete literal of the given kind at pos, then reads one more character and lets
     * the walker continue from state, so a longer match can replace the literal.
     */
    private final int jjStartNfaWithStates_0(int pos, int kind, int state) {
        this.jjmatchedKind = kind;
        this.jjmatchedPos = pos;
        try {
            this.curChar = this.input_stream.readChar();
        } catch (IOException e) {
            return pos + 1;
        }

        return this.jjMoveNfa_0(state, pos + 1);
    }
    /**
     * Dispatches on the first character of a token by its character code. Single-character
     * punctuation finishes at once through jjStopAtPos. '!', '<' and '>' look one character
     * further for '='. 'L' or 'l' starts the keyword path. Any other character goes straight to
     * the walker from state 0 at index 0.
     */
    private final int jjMoveStringLiteralDfa0_0() {
        switch (this.curChar) {
        // '!' records no kind before looking ahead, so '!' followed by anything but '=' ends with
        // no match, and getNextToken raises TokenMgrError.
        case 33:
            return this.jjMoveStringLiteralDfa1_0(8192L);
        case 40:
            return this.jjStopAtPos(0, 6);
        case 41:
            return this.jjStopAtPos(0, 7);
        case 44:
            return this.jjStopAtPos(0, 11);
        case 59:
            return this.jjStopAtPos(0, 10);
        case 60:
            // A lone '<' is already a complete kind 16 token, so it is recorded before looking for
            // '='. If the next character is not '=', the walker gets state -1 and finds nothing,
            // and getNextToken pushes that character back. '>' works the same way with kind 14.
            this.jjmatchedKind = 16;
            return this.jjMoveStringLiteralDfa1_0(131072L);
        case 61:
            return this.jjStopAtPos(0, 12);
        case 62:
            this.jjmatchedKind = 14;
            return this.jjMoveStringLiteralDfa1_0(32768L);
        case 91:
            return this.jjStopAtPos(0, 8);
        case 93:
            return this.jjStopAtPos(0, 9);
        case 76:
        case 108:
            // Both letter cases start the same path, and each later step also tests both cases, so
            // the keyword matches in any mix of case.
            return this.jjMoveStringLiteralDfa1_0(268435456L);
        default:
            return this.jjMoveNfa_0(0, 0);
        }
    }
    /**
     * Reads the second character of a literal. active0 holds the candidates from the first
     * character: 1<<13, 1<<15 and 1<<17 stand for the kinds 13, 15 and 17 reported when '='
     * follows, and 1<<28 stands for the keyword.
     */
    private final int jjMoveStringLiteralDfa1_0(long active0) {
        try {
            this.curChar = this.input_stream.readChar();
        } catch (IOException e) {
            // At end of input, this call is made only for its side effect of recording a
            // one-character kind 29 prefix; its state number is discarded, and one consumed
            // character is reported.
            this.jjStopStringLiteralDfa_0(0, active0);
            return 1;
        }

        switch (this.curChar) {
        case 61:
            if ((active0 & 8192L) != 0L) {
                return this.jjStopAtPos(1, 13);
            } else if ((active0 & 32768L) != 0L) {
                return this.jjStopAtPos(1, 15);
            } else if ((active0 & 131072L) != 0L) {
                return this.jjStopAtPos(1, 17);
            }
            // '=' after the keyword's first letter matches none of the operator bits, so it leaves
            // the switch and is handled like any other character below.
            break;
        case 79:
        case 111:
            return this.jjMoveStringLiteralDfa2_0(active0, 268435456L);
        }

        // Any other character ends the literal path. For example, for "L=" the keyword bit makes
        // "L" a kind 29 name ending at index 0, and the walker then tries '=' from state 105.
        return this.jjStartNfa_0(0, active0);
    }
    /**
     * Each following step handles one more keyword character. The new candidate set is the
     * previous set ANDed with the bit this step continues. If that leaves nothing, the walker
     * takes over with the earlier set. At end of input, the prefix read so far is recorded through
     * jjStopStringLiteralDfa_0 and the count of characters read is returned. On a wrong character,
     * the walker resumes with the prefix ending one index earlier.
     */
    private final int jjMoveStringLiteralDfa2_0(long old0, long active0) {
        if ((active0 &= old0) == 0L) {
            return this.jjStartNfa_0(0, old0);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                this.jjStopStringLiteralDfa_0(1, active0);
                return 2;
            }

            // Third character, 'A' or 'a'. Any other character resumes the walker in state 104,
            // with "LO" recorded as a kind 29 prefix.
            switch (this.curChar) {
            case 65:
            case 97:
                return this.jjMoveStringLiteralDfa3_0(active0, 268435456L);
            default:
                return this.jjStartNfa_0(1, active0);
            }
        }
    }
    private final int jjMoveStringLiteralDfa3_0(long old0, long active0) {
        if ((active0 &= old0) == 0L) {
            return this.jjStartNfa_0(1, old0);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                this.jjStopStringLiteralDfa_0(2, active0);
                return 3;
            }

            // Fourth character, 'D' or 'd'. On failure, the walker resumes from state 103 with
            // three characters recorded as kind 29.
            switch (this.curChar) {
            case 68:
            case 100:
                return this.jjMoveStringLiteralDfa4_0(active0, 268435456L);
            default:
                return this.jjStartNfa_0(2, active0);
            }
        }
    }
    private final int jjMoveStringLiteralDfa4_0(long old0, long active0) {
        if ((active0 &= old0) == 0L) {
            return this.jjStartNfa_0(2, old0);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                this.jjStopStringLiteralDfa_0(3, active0);
                return 4;
            }

            // Fifth character, the underscore. On failure, the walker resumes from state 102,
            // where a '_' would still advance the walker's own keyword chains.
            switch (this.curChar) {
            case 95:
                return this.jjMoveStringLiteralDfa5_0(active0, 268435456L);
            default:
                return this.jjStartNfa_0(3, active0);
            }
        }
    }
    private final int jjMoveStringLiteralDfa5_0(long old0, long active0) {
        if ((active0 &= old0) == 0L) {
            return this.jjStartNfa_0(3, old0);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                this.jjStopStringLiteralDfa_0(4, active0);
                return 5;
            }

            // Sixth character, 'K' or 'k'. On failure, the walker resumes from state 101, which
            // continues both the name and the chains that follow "LOAD_".
            switch (this.curChar) {
            case 75:
            case 107:
                return this.jjMoveStringLiteralDfa6_0(active0, 268435456L);
            default:
                return this.jjStartNfa_0(4, active0);
            }
        }
    }
    /**
     * Seventh character, 'E' or 'e'. From here on, a failure resumes in the plain name loop, state
     * 30.
     */
    private final int jjMoveStringLiteralDfa6_0(long old0, long active0) {
        if ((active0 &= old0) == 0L) {
            return this.jjStartNfa_0(4, old0);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                this.jjStopStringLiteralDfa_0(5, active0);
                return 6;
            }

            switch (this.curChar) {
            case 69:
            case 101:
                return this.jjMoveStringLiteralDfa7_0(active0, 268435456L);
            default:
                return this.jjStartNfa_0(5, active0);
            }
        }
    }
    /**
     * Eighth character, 'Y' or 'y'. On failure, kind 29 is recorded at index 6 and the name loop
     * continues.
     */
    private final int jjMoveStringLiteralDfa7_0(long old0, long active0) {
        if ((active0 &= old0) == 0L) {
            return this.jjStartNfa_0(5, old0);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                this.jjStopStringLiteralDfa_0(6, active0);
                return 7;
            }

            switch (this.curChar) {
            case 89:
            case 121:
                return this.jjMoveStringLiteralDfa8_0(active0, 268435456L);
            default:
                return this.jjStartNfa_0(6, active0);
            }
        }
    }
    /**
     * Ninth and last character, 'S' or 's'. With the bit still set, kind 28 is recorded at index 8
     * and the walker continues from state 30 on the following character. If state 30 accepts that
     * character, the longer text becomes a kind 29 token; otherwise kind 28 stands.
     */
    private final int jjMoveStringLiteralDfa8_0(long old0, long active0) {
        if ((active0 &= old0) == 0L) {
            return this.jjStartNfa_0(6, old0);
        } else {
            try {
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                this.jjStopStringLiteralDfa_0(7, active0);
                return 8;
            }

            switch (this.curChar) {
            case 83:
            case 115:
                if ((active0 & 268435456L) != 0L) {
                    return this.jjStartNfaWithStates_0(8, 28, 30);
                }
            default:
                return this.jjStartNfa_0(7, active0);
            }
        }
    }

    /**
     * Adds state to the next-round set at most once per round. jjrounds remembers the round in
     * which each state was last queued, so a state reached through several paths is walked only
     * once.
     */
    private final void jjCheckNAdd(int state) {
        if (this.jjrounds[state] != this.jjround) {
            this.jjstateSet[this.jjnewStateCnt++] = state;
            this.jjrounds[state] = this.jjround;
        }
    }
    /**
     * Queues the states listed in jjnextStates from index start through end inclusive, without the
     * once-per-round check. The loop compares before it increments, so start == end queues exactly
     * one entry. Example: jjAddStates(0, 3) queues 2, 56, 58 and 63.
     */
    private final void jjAddStates(int start, int end) {
        do {
            this.jjstateSet[this.jjnewStateCnt++] = jjnextStates[start];
        } while(start++ != end);
    }
    /**
     * Adds two states, each with the once-per-round check of jjCheckNAdd.
     */
    private final void jjCheckNAddTwoStates(int state1, int state2) {
        this.jjCheckNAdd(state1);
        this.jjCheckNAdd(state2);
    }
    /**
     * Adds jjnextStates[start] through [end] inclusive, each with the once-per-round check. For 4
     * to 6, that is states 22, 23 and 25.
     */
    private final void jjCheckNAddStates(int start, int end) {
        do {
            this.jjCheckNAdd(jjnextStates[start]);
        } while(start++ != end);
    }
    /**
     * Adds the two entries at jjnextStates[start] and [start + 1], each with the once-per-round
     * check.
     */
    private final void jjCheckNAddStates(int start) {
        this.jjCheckNAdd(jjnextStates[start]);
        this.jjCheckNAdd(jjnextStates[start + 1]);
    }
    /**
     * Bit tables for characters of code 128 or above, read only by jjCanMove_0. jjbitVec2 is used
     * when the high byte is 0 and jjbitVec0 otherwise; in each, a two-bit selector picks one of
     * four 64-bit words.
     */
    static final long[] jjbitVec0;
    static final long[] jjbitVec2;

    static {
        jjbitVec0 = new long[]{-2L, -1L, -1L, -1L};
        jjbitVec2 = new long[]{0L, 0L, -1L, -1L};
    }

    /**
     * Runs the state walker from startState, with curChar already holding the character at index
     * curPos, one character per round. It stops when no state survives or input ends, and returns
     * the index just past the last character examined. jjmatchedKind and jjmatchedPos are
     * overwritten whenever a round ends in an accepting state, so the last and longest match wins.
     * Among states accepting in the same round, the smallest kind number is kept.
     */
    private final int jjMoveNfa_0(int startState, int curPos) {
        // jjstateSet is split into two halves of 134 slots. The current round's states are read
        // from index i-1 down to startsAt, while next-round states are written from jjnewStateCnt,
        // which starts in the other half.
        int startsAt = 0;
        this.jjnewStateCnt = 134;
        int i = 1;
        this.jjstateSet[0] = startState;
        // Integer.MAX_VALUE means that no state has accepted in this round yet.
        int kind = Integer.MAX_VALUE;

        while(true) {
            // Advancing the round number makes every stamp in jjrounds stale without clearing the
            // array. Before the counter reaches MAX_VALUE, ReInitRounds resets it, so an old stamp
            // can never equal the current round.
            if (++this.jjround == Integer.MAX_VALUE) {
                this.ReInitRounds();
            }

            long l;
            long l1;
            // Characters below 64 are tested against class masks with one bit per character code.
            // A state appears only in the branches for the character ranges it can move on.
            if (this.curChar < '@') {
                l1 = 1L << this.curChar;

                do {
                    switch(this.jjstateSet[--i]) {
                    // State 0 is the start for any token the literal matcher does not claim. One
                    // character can open several paths at once: a kind 29 name continuing in state
                    // 30, the states after '-' (jjnextStates 0 to 3), a quoted value through
                    // states 22, 23 and 25, and kind 18 forms through state 1 and the fan-out at
                    // jjnextStates 7 to 13.
                    case 0:
                        if ((576394781605756928L & l1) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        } else if (this.curChar == '-') {
                            this.jjAddStates(0, 3);
                        } else if (this.curChar == '\'') {
                            this.jjCheckNAddStates(4, 6);
                        }

                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddStates(7, 13);
                        } else if (this.curChar == '.') {
                            this.jjCheckNAdd(4);
                        }

                        if ((287667426198290432L & l1) != 0L) {
                            if (kind > 18) {
                                kind = 18;
                            }

                            this.jjCheckNAdd(1);
                        } else if (this.curChar == '0' && kind > 18) {
                            kind = 18;
                        }
                        break;
                    case 1:
                        // States 1, 57 and the other self-queuing states with this test extend a
                        // kind 18 match by one character per round for as long as the mask holds.
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAdd(1);
                        break;
                    case 2:
                        if (this.curChar == '0' && kind > 18) {
                            kind = 18;
                        }
                        break;
                    // A '.' in state 3 leads to state 4, which accepts kind 18 and continues
                    // through jjnextStates 14 to 16, that is states 4, 5 and 8.
                    case 3:
                        if (this.curChar == '.') {
                            this.jjCheckNAdd(4);
                        }
                        break;
                    case 4:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddStates(14, 16);
                        break;
                    // States 5, 6 and 7 form an optional tail. State 5 takes one character of its
                    // class and queues 6 and 7. State 6 takes one character of another class.
                    // State 7 repeats while accepting kind 18 and may end in state 8.
                    case 6:
                        if ((43980465111040L & l1) != 0L) {
                            this.jjCheckNAdd(7);
                        }
                        break;
                    case 7:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddTwoStates(7, 8);
                        break;
                    // States 9 to 11 handle a quote-delimited run. Characters of the class mask
                    // repeat through state 10, and state 11 accepts kind 22 on the closing quote.
                    case 9:
                        if (this.curChar == '\'') {
                            this.jjCheckNAddTwoStates(10, 11);
                        }
                        break;
                    case 10:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddTwoStates(10, 11);
                        }
                        break;
                    case 11:
                        if (this.curChar == '\'' && kind > 22) {
                            kind = 22;
                        }
                        break;
                    // States 21 to 29 scan a single-quoted value of kind 24. State 22 takes
                    // ordinary characters, including codes of 128 and above through jjCanMove_0.
                    // State 23 starts a backslash escape whose next character is checked in state
                    // 24, 26 or 28. State 25 accepts on the closing quote.
                    case 21:
                        if (this.curChar == '\'') {
                            this.jjCheckNAddStates(4, 6);
                        }
                        break;
                    case 22:
                        if ((-549755823105L & l1) != 0L) {
                            this.jjCheckNAddStates(4, 6);
                        }
                        break;
                    case 24:
                        if ((566935683072L & l1) != 0L) {
                            this.jjCheckNAddStates(4, 6);
                        }
                        break;
                    case 25:
                        if (this.curChar == '\'' && kind > 24) {
                            kind = 24;
                        }
                        break;
                    case 26:
                        // Escapes through state 26 may take one more character in state 27;
                        // escapes through state 28 take two more characters through states 29 and
                        // 27, and each path then returns to the value body.
                        if ((71776119061217280L & l1) != 0L) {
                            this.jjCheckNAddStates(17, 20);
                        }
                        break;
                    case 27:
                        if ((71776119061217280L & l1) != 0L) {
                            this.jjCheckNAddStates(4, 6);
                        }
                        break;
                    case 28:
                        if ((4222124650659840L & l1) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 29;
                        }
                        break;
                    case 29:
                        if ((71776119061217280L & l1) != 0L) {
                            this.jjCheckNAdd(27);
                        }
                        break;
                    // State 30 is the kind 29 name loop. States 101 to 105 apply the same test, so
                    // a partly matched keyword prefix also remains a valid name.
                    case 30:
                    case 104:
                        if ((576394781605756928L & l1) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }
                        break;
                    // After '-', states 2, 56, 58 and 63 are the alternatives from jjnextStates 0
                    // to 3. State 55 repeats that fan-out.
                    case 55:
                        if (this.curChar == '-') {
                            this.jjAddStates(0, 3);
                        }
                        break;
                    case 56:
                        if ((287667426198290432L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAdd(57);
                        break;
                    case 57:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAdd(57);
                        break;
                    case 58:
                        if (this.curChar == '.') {
                            this.jjCheckNAdd(59);
                        }
                        break;
                    case 59:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddStates(21, 23);
                        break;
                    case 61:
                        if ((43980465111040L & l1) != 0L) {
                            this.jjCheckNAdd(62);
                        }
                        break;
                    case 62:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddTwoStates(62, 8);
                        break;
                    // State 63 fans out into jjnextStates 24 to 30: states 64, 65, 70, 71, 74, 75
                    // and 8.
                    case 63:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddStates(24, 30);
                        }
                        break;
                    case 64:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddTwoStates(64, 65);
                        }
                        break;
                    case 65:
                        // A '.' reached through state 64 accepts kind 18 on its own and queues
                        // states 66, 67 and 8 for an optional continuation.
                        if (this.curChar != '.') {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddStates(31, 33);
                        break;
                    case 66:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddStates(31, 33);
                        break;
                    case 68:
                        if ((43980465111040L & l1) != 0L) {
                            this.jjCheckNAdd(69);
                        }
                        break;
                    case 69:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddTwoStates(69, 8);
                        break;
                    case 70:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddTwoStates(70, 71);
                        }
                        break;
                    case 72:
                        if ((43980465111040L & l1) != 0L) {
                            this.jjCheckNAdd(73);
                        }
                        break;
                    case 73:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddTwoStates(73, 8);
                        break;
                    case 74:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddStates(34, 36);
                        }
                        break;
                    case 76:
                        if ((43980465111040L & l1) != 0L) {
                            this.jjCheckNAdd(77);
                        }
                        break;
                    case 77:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddTwoStates(77, 8);
                        }
                        break;
                    // State 78 repeats the fan-out that state 0 makes for the class mask,
                    // jjnextStates 7 to 13.
                    case 78:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddStates(7, 13);
                        }
                        break;
                    case 79:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddStates(37, 39);
                        }
                        break;
                    case 81:
                        if ((43980465111040L & l1) != 0L) {
                            this.jjCheckNAdd(82);
                        }
                        break;
                    case 82:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddTwoStates(82, 8);
                        }
                        break;
                    case 83:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddTwoStates(83, 84);
                        }
                        break;
                    case 85:
                        if ((43980465111040L & l1) != 0L) {
                            this.jjCheckNAdd(86);
                        }
                        break;
                    case 86:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddTwoStates(86, 8);
                        break;
                    case 87:
                        if ((287948901175001088L & l1) != 0L) {
                            this.jjCheckNAddTwoStates(87, 88);
                        }
                        break;
                    case 88:
                        if (this.curChar != '.') {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddStates(40, 42);
                        break;
                    case 89:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddStates(40, 42);
                        break;
                    case 91:
                        if ((43980465111040L & l1) != 0L) {
                            this.jjCheckNAdd(92);
                        }
                        break;
                    case 92:
                        if ((287948901175001088L & l1) == 0L) {
                            break;
                        }

                        if (kind > 18) {
                            kind = 18;
                        }

                        this.jjCheckNAddTwoStates(92, 8);
                        break;
                    case 101:
                        if ((576394781605756928L & l1) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }
                        break;
                    case 102:
                        if ((576394781605756928L & l1) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }
                        break;
                    case 103:
                        if ((576394781605756928L & l1) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }
                        break;
                    case 105:
                        if ((576394781605756928L & l1) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }
                        break;
                    default:
                        break;
                    }
                } while(i != startsAt);
            } else if (this.curChar < 128) {
                // Characters 64 to 127 use the low six bits of their code to pick the mask bit.
                l = 1L << (this.curChar & 63);

                do {
                    switch(this.jjstateSet[--i]) {
                    // From state 0, a character in this range may start a name in state 30. It may
                    // also start one of the state chains that advance one character at a time:
                    // states 19 and 15 toward kind 23, state 9 toward kind 22, and jjnextStates 43
                    // to 48 toward kinds 25, 26 and 27.
                    case 0:
                        if ((576460745995190270L & l) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }

                        if ((17592186048512L & l) != 0L) {
                            this.jjAddStates(43, 46);
                        } else if ((8589934594L & l) != 0L) {
                            this.jjAddStates(47, 48);
                        } else if ((274877907008L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 19;
                        } else if ((4503599628419072L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 15;
                        } else if ((72057594054705152L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 9;
                        }
                        break;
                    case 5:
                        if ((137438953504L & l) != 0L) {
                            this.jjAddStates(49, 50);
                        }
                        break;
                    // State 8 is an optional one-character suffix that also ends a kind 18 token.
                    case 8:
                        if ((343597383760L & l) != 0L && kind > 18) {
                            kind = 18;
                        }
                        break;
                    case 10:
                        if ((541165879422L & l) != 0L) {
                            this.jjAddStates(51, 52);
                        }
                        break;
                    case 12:
                        if ((72057594054705152L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 9;
                        }
                        break;
                    case 13:
                        // State 13 accepts kind 23. It is reached by two chains: 20 to 17, and 16
                        // to 14.
                        if ((137438953504L & l) != 0L && kind > 23) {
                            kind = 23;
                        }
                        break;
                    case 14:
                        if ((9007199256838144L & l) != 0L) {
                            this.jjCheckNAdd(13);
                        }
                        break;
                    case 15:
                        if ((1125899907104768L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 14;
                        }
                        break;
                    case 16:
                        if ((4503599628419072L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 15;
                        }
                        break;
                    case 17:
                        if ((2251799814209536L & l) != 0L) {
                            this.jjCheckNAdd(13);
                        }
                        break;
                    case 18:
                        if ((17592186048512L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 17;
                        }
                        break;
                    case 19:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 18;
                        }
                        break;
                    case 20:
                        if ((274877907008L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 19;
                        }
                        break;
                    case 22:
                        // Inside a quoted value, state 22 keeps every character whose bit is set
                        // here; the character that fails this test is handled by state 23.
                        if ((-268435457L & l) != 0L) {
                            this.jjCheckNAddStates(4, 6);
                        }
                        break;
                    case 23:
                        if (this.curChar == '\\') {
                            this.jjAddStates(53, 55);
                        }
                        break;
                    case 24:
                        if ((5700160605929540L & l) != 0L) {
                            this.jjCheckNAddStates(4, 6);
                        }
                        break;
                    case 30:
                        if ((576460745995190270L & l) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }
                        break;
                    case 31:
                        if ((8589934594L & l) != 0L) {
                            this.jjAddStates(47, 48);
                        }
                        break;
                    case 32:
                        // State 32 accepts kind 26. Two chains feed it: 43 down to 33 and 54 down
                        // to 44. Each has an underscore step in the middle, at state 37 and state
                        // 48, and each step pushes its successor directly.
                        if ((70368744194048L & l) != 0L && kind > 26) {
                            kind = 26;
                        }
                        break;
                    case 33:
                    case 44:
                        if ((36028797027352576L & l) != 0L) {
                            this.jjCheckNAdd(32);
                        }
                        break;
                    case 34:
                        if ((140737488388096L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 33;
                        }
                        break;
                    case 35:
                        if ((70368744194048L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 34;
                        }
                        break;
                    case 36:
                        if ((8796093024256L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 35;
                        }
                        break;
                    case 37:
                        if (this.curChar == '_') {
                            this.jjstateSet[this.jjnewStateCnt++] = 36;
                        }
                        break;
                    case 38:
                        if ((144115188109410304L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 37;
                        }
                        break;
                    case 39:
                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 38;
                        }
                        break;
                    case 40:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 39;
                        }
                        break;
                    case 41:
                        if ((137438953504L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 40;
                        }
                        break;
                    case 42:
                        if ((1125899907104768L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 41;
                        }
                        break;
                    case 43:
                        if ((17592186048512L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 42;
                        }
                        break;
                    case 45:
                        if ((140737488388096L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 44;
                        }
                        break;
                    case 46:
                        if ((70368744194048L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 45;
                        }
                        break;
                    case 47:
                        if ((8796093024256L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 46;
                        }
                        break;
                    case 48:
                        if (this.curChar == '_') {
                            this.jjstateSet[this.jjnewStateCnt++] = 47;
                        }
                        break;
                    case 49:
                        if ((144115188109410304L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 48;
                        }
                        break;
                    case 50:
                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 49;
                        }
                        break;
                    case 51:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 50;
                        }
                        break;
                    case 52:
                        if ((137438953504L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 51;
                        }
                        break;
                    case 53:
                        if ((1125899907104768L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 52;
                        }
                        break;
                    case 54:
                        if ((17592186048512L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 53;
                        }
                        break;
                    // States 60, 67, 71, 75, 80, 84 and 90 each take one character of the same
                    // class and queue an optional-sign state plus the state after it, as listed at
                    // the matching jjnextStates pairs.
                    case 60:
                        if ((137438953504L & l) != 0L) {
                            this.jjAddStates(56, 57);
                        }
                        break;
                    case 67:
                        if ((137438953504L & l) != 0L) {
                            this.jjAddStates(58, 59);
                        }
                        break;
                    case 71:
                        if ((137438953504L & l) != 0L) {
                            this.jjAddStates(60, 61);
                        }
                        break;
                    case 75:
                        if ((137438953504L & l) != 0L) {
                            this.jjAddStates(62, 63);
                        }
                        break;
                    case 80:
                        if ((137438953504L & l) != 0L) {
                            this.jjAddStates(64, 65);
                        }
                        break;
                    case 84:
                        if ((137438953504L & l) != 0L) {
                            this.jjAddStates(66, 67);
                        }
                        break;
                    case 90:
                        if ((137438953504L & l) != 0L) {
                            this.jjAddStates(68, 69);
                        }
                        break;
                    case 93:
                        if ((17592186048512L & l) != 0L) {
                            this.jjAddStates(43, 46);
                        }
                        break;
                    case 94:
                        // State 94 accepts kind 25. It is reached through the chain 100 down to
                        // 95, or through state 106 from the keyword-prefix states.
                        if ((8589934594L & l) != 0L && kind > 25) {
                            kind = 25;
                        }
                        break;
                    case 95:
                    case 106:
                        if ((4503599628419072L & l) != 0L) {
                            this.jjCheckNAdd(94);
                        }
                        break;
                    case 96:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 95;
                        }
                        break;
                    case 97:
                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 96;
                        }
                        break;
                    case 98:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 97;
                        }
                        break;
                    case 99:
                        if ((4503599628419072L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 98;
                        }
                        break;
                    case 100:
                        if ((137438953504L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 99;
                        }
                        break;
                    // States 105 down to 101 follow the characters of a LOAD_KEYS prefix once the
                    // literal matcher gives up. Each keeps the name loop alive and, in the same
                    // round, advances parallel chains that end in kind 25 (state 94) or kind 27
                    // (state 117). If a chain accepts on the same character as the name loop, kind
                    // 25 or 27 is kept because it is smaller than 29.
                    case 101:
                        if ((576460745995190270L & l) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }

                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 128;
                        } else if ((35184372097024L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 111;
                        }

                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 120;
                        } else if ((35184372097024L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 100;
                        }
                        break;
                    case 102:
                        if ((576460745995190270L & l) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }

                        // After the fourth prefix character, an underscore moves all four chains
                        // forward at once: states 129, 121, 112 and 101.
                        if (this.curChar == '_') {
                            this.jjstateSet[this.jjnewStateCnt++] = 129;
                        }

                        if (this.curChar == '_') {
                            this.jjstateSet[this.jjnewStateCnt++] = 121;
                        }

                        if (this.curChar == '_') {
                            this.jjstateSet[this.jjnewStateCnt++] = 112;
                        }

                        if (this.curChar == '_') {
                            this.jjstateSet[this.jjnewStateCnt++] = 101;
                        }
                        break;
                    case 103:
                        if ((576460745995190270L & l) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }

                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 130;
                        }

                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 122;
                        }

                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 113;
                        }

                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 102;
                        }
                        break;
                    case 104:
                        if ((576460745995190270L & l) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }

                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 131;
                        }

                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 123;
                        }

                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 114;
                        }

                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 103;
                        }
                        break;
                    case 105:
                        if ((576460745995190270L & l) != 0L) {
                            if (kind > 29) {
                                kind = 29;
                            }

                            this.jjCheckNAdd(30);
                        }

                        if ((140737488388096L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 132;
                        }

                        if ((140737488388096L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 124;
                        }

                        if ((140737488388096L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 115;
                        }

                        if ((140737488388096L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 104;
                        }
                        break;
                    case 107:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 106;
                        }
                        break;
                    case 108:
                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 107;
                        }
                        break;
                    case 109:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 108;
                        }
                        break;
                    case 110:
                        if ((4503599628419072L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 109;
                        }
                        break;
                    case 111:
                        if ((137438953504L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 110;
                        }
                        break;
                    case 112:
                        if ((35184372097024L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 111;
                        }
                        break;
                    case 113:
                        if (this.curChar == '_') {
                            this.jjstateSet[this.jjnewStateCnt++] = 112;
                        }
                        break;
                    case 114:
                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 113;
                        }
                        break;
                    case 115:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 114;
                        }
                        break;
                    case 116:
                        if ((140737488388096L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 115;
                        }
                        break;
                    case 117:
                        // State 117 accepts kind 27. It is reached from states 118 or 126, which
                        // are fed by the chains 125 to 119 and 133 to 127.
                        if ((70368744194048L & l) != 0L && kind > 27) {
                            kind = 27;
                        }
                        break;
                    case 118:
                    case 126:
                        if ((2199023256064L & l) != 0L) {
                            this.jjCheckNAdd(117);
                        }
                        break;
                    case 119:
                        if ((35184372097024L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 118;
                        }
                        break;
                    case 120:
                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 119;
                        }
                        break;
                    case 121:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 120;
                        }
                        break;
                    case 122:
                        if (this.curChar == '_') {
                            this.jjstateSet[this.jjnewStateCnt++] = 121;
                        }
                        break;
                    case 123:
                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 122;
                        }
                        break;
                    case 124:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 123;
                        }
                        break;
                    case 125:
                        if ((140737488388096L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 124;
                        }
                        break;
                    case 127:
                        if ((35184372097024L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 126;
                        }
                        break;
                    case 128:
                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 127;
                        }
                        break;
                    case 129:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 128;
                        }
                        break;
                    case 130:
                        if (this.curChar == '_') {
                            this.jjstateSet[this.jjnewStateCnt++] = 129;
                        }
                        break;
                    case 131:
                        if ((68719476752L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 130;
                        }
                        break;
                    case 132:
                        if ((8589934594L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 131;
                        }
                        break;
                    case 133:
                        if ((140737488388096L & l) != 0L) {
                            this.jjstateSet[this.jjnewStateCnt++] = 132;
                        }
                        break;
                    default:
                        break;
                    }
                } while(i != startsAt);
            } else {
                // For characters of code 128 and above, the high byte and the whole code each give
                // a word index (i1, i2) and a bit (l1, l2) for jjCanMove_0. Only state 22, the
                // quoted-value body, accepts such characters.
                int hiByte = this.curChar >> 8;
                int i1 = hiByte >> 6;
                l1 = 1L << (hiByte & 63);
                int i2 = (this.curChar & 255) >> 6;
                long l2 = 1L << (this.curChar & 63);

                do {
                    switch(this.jjstateSet[--i]) {
                    case 22:
                        if (jjCanMove_0(hiByte, i1, i2, l1, l2)) {
                            this.jjAddStates(4, 6);
                        }
                        break;
                    default:
                        break;
                    }
                } while(i != startsAt);
            }

            // Publishes this round's best kind at curPos, so a later round with a match overrides
            // an earlier, shorter one.
            if (kind != Integer.MAX_VALUE) {
                this.jjmatchedKind = kind;
                this.jjmatchedPos = curPos;
                kind = Integer.MAX_VALUE;
            }

            ++curPos;
            // Swaps halves. i becomes the end of the states just queued, jjnewStateCnt restarts at
            // the old startsAt, and startsAt moves to the other half, 0 becoming 134 and back. If
            // nothing was queued, i equals the new startsAt and the walk stops. Example: starting
            // at 0 with two states queued at 134 and 135, i is 136 and startsAt is 134, so the
            // next round reads 135 and then 134.
            if ((i = this.jjnewStateCnt) == (startsAt = 134 - (this.jjnewStateCnt = startsAt))) {
                return curPos;
            }

            try {
                // End of input stops the walk, and the match recorded so far stands.
                this.curChar = this.input_stream.readChar();
            } catch (IOException e) {
                return curPos;
            }
        }
    }
    /**
     * Lists of successor states, addressed by index ranges in jjAddStates and jjCheckNAddStates.
     * For example, indices 4 to 6 hold 22, 23 and 25, the states entered on an opening quote.
     */
    static final int[] jjnextStates = new int[]{2, 56, 58, 63, 22, 23, 25, 79, 80, 8, 83, 84, 87, 88, 4, 5, 8, 22, 23, 27, 25, 59, 60, 8, 64, 65, 70, 71, 74, 75, 8, 66, 67, 8, 74, 75, 8, 79, 80, 8, 89, 90, 8, 105, 116, 125, 133, 43, 54, 6, 7, 10, 11, 24, 26, 28, 61, 62, 68, 69, 72, 73, 76, 77, 81, 82, 85, 86, 91, 92};

    /**
     * Tests whether a character of code 128 or above is in the class. For high byte 0, it checks
     * bit l2 of jjbitVec2 word i2; otherwise it checks bit l1 of jjbitVec0 word i1, where both
     * come from the high byte.
     */
    private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2) {
        switch(hiByte) {
        case 0:
            return (jjbitVec2[i2] & l2) != 0L;
        default:
            return (jjbitVec0[i1] & l1) != 0L;
        }
    }

    /**
     * Fixed image for each kind that is a constant literal, indexed by kind. Kinds with null take
     * their image from the stream text. Entry 0 serves the end-of-input token.
     */
    public static final String[] jjstrLiteralImages = new String[]{"", null, null, null, null, null, "(", ")", "[", "]", ";", ",", "=", "!=", ">", ">=", "<", "<=", null, null, null, null, null, null, null, null, null, null, null, null};
    /**
     * Names of the lexical states. Only DEFAULT, number 0, exists, and SwitchTo enforces this.
     */
    public static final String[] lexStateNames = new String[]{"DEFAULT"};
    /**
     * Bitmap with one bit per kind. getNextToken returns a token only when the bit for its kind is
     * set and otherwise restarts its loop.
     */
    static final long[] jjtoToken = new long[]{1070071745L};
    /**
     * Bitmap of skipped kinds, one bit per kind, in the same layout as jjtoToken.
     */
    static final long[] jjtoSkip = new long[]{62L};
    /**
     * Source of characters and positions. Every read, pushback and token image goes through it.
     */
    protected SimpleCharStream input_stream;
    /**
     * Round stamp per walker state for jjCheckNAdd, one slot for each of the 134 states.
     */
    private final int[] jjrounds = new int[134];
    /**
     * Two halves of 134 slots, holding the current and the next round of jjMoveNfa_0.
     */
    private final int[] jjstateSet = new int[268];
    /**
     * Last character read. Each matcher expects it to hold the character at its current position
     * on entry.
     */
    protected char curChar;

    /**
     * Starts in lexical state 0, reading from stream.
     */
    public LoadMetadataQLParserTokenManager(SimpleCharStream stream) {
        this.debugStream = System.out;
        this.curLexState = 0;
        this.defaultLexState = 0;
        this.input_stream = stream;
    }

    /**
     * Same as the one-argument constructor, then switches state. Any value other than 0 throws
     * TokenMgrError.
     */
    public LoadMetadataQLParserTokenManager(SimpleCharStream stream, int lexState) {
        this(stream);
        this.SwitchTo(lexState);
    }

    /**
     * Reuses this instance on a new stream. It resets the match position, the lexical state and
     * the round stamps, so states from a previous input cannot count as already queued.
     */
    public void ReInit(SimpleCharStream stream) {
        this.jjnewStateCnt = 0;
        this.jjmatchedPos = 0;
        this.curLexState = this.defaultLexState;
        this.input_stream = stream;
        this.ReInitRounds();
    }

    /**
     * Sets jjround to MIN_VALUE + 1 and every stamp to MIN_VALUE, so no stamp equals the current
     * round, which only rises from here.
     */
    private final void ReInitRounds() {
        this.jjround = -2147483647;
        int i = 134;

        while(i-- > 0) {
            this.jjrounds[i] = Integer.MIN_VALUE;
        }

    }

    public void ReInit(SimpleCharStream stream, int lexState) {
        this.ReInit(stream);
        this.SwitchTo(lexState);
    }

    /**
     * Only lexical state 0 exists, so the range check accepts just 0. Anything else throws with
     * error code 2 and leaves curLexState as it was.
     */
    public void SwitchTo(int lexState) {
        if (lexState < 1 && lexState >= 0) {
            this.curLexState = lexState;
        } else {
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
        }
    }
    /**
     * Builds the token for jjmatchedKind. It uses the fixed image when the kind has one, and
     * otherwise the text the stream has marked since BeginToken, together with that text's begin
     * and end line and column.
     */
    protected Token jjFillToken() {
        String im = jjstrLiteralImages[this.jjmatchedKind];
        String curTokenImage = im == null ? this.input_stream.GetImage() : im;
        int beginLine = this.input_stream.getBeginLine();
        int beginColumn = this.input_stream.getBeginColumn();
        int endLine = this.input_stream.getEndLine();
        int endColumn = this.input_stream.getEndColumn();
        Token t = Token.newToken(this.jjmatchedKind);
        t.kind = this.jjmatchedKind;
        t.image = curTokenImage;
        t.beginLine = beginLine;
        t.endLine = endLine;
        t.beginColumn = beginColumn;
        t.endColumn = endColumn;
        return t;
    }
    /**
     * Current lexical state; SwitchTo and ReInit keep it at 0.
     */
    int curLexState;
    int defaultLexState;
    int jjnewStateCnt;
    int jjround;
    /**
     * Index within the current token of the last character of the best match so far.
     */
    int jjmatchedPos;
    /**
     * Kind of the best match so far; Integer.MAX_VALUE means none.
     */
    int jjmatchedKind;
    /**
     * Returns the next token for the parser. Each pass starts a new token, skips blank characters,
     * runs the matchers and then backs the stream up to the end of the longest match. Kinds not
     * flagged in jjtoToken are discarded and another pass begins. A character that starts no token
     * raises TokenMgrError with its line, its column and the text read so far.
     */
    public Token getNextToken() {
        Object matchedToken = null;
        int curPos = 0;

        while (true) {
            try {
                // BeginToken fails at end of input, which becomes a kind 0 token carrying the
                // fixed image for kind 0.
                this.curChar = this.input_stream.BeginToken();
            } catch (IOException e) {
                this.jjmatchedKind = 0;
                matchedToken = this.jjFillToken();
                return (Token)matchedToken;
            }

            try {
                // backup(0) moves nothing. The loop below starts a fresh token for each blank
                // character it skips, so skipped characters never become part of a token image.
                this.input_stream.backup(0);

                // Only characters up to space whose bit is set in this mask are skipped. Reaching
                // end of input while skipping restarts the outer loop, where BeginToken fails
                // again and the end token is returned.
                while(this.curChar <= ' ' && (4294981120L & 1L << this.curChar) != 0L) {
                    this.curChar = this.input_stream.BeginToken();
                }
            } catch (IOException e) {
                continue;
            }

            // Resets the match record before matching, so a failed attempt shows up as MAX_VALUE.
            this.jjmatchedKind = Integer.MAX_VALUE;
            this.jjmatchedPos = 0;
            curPos = this.jjMoveStringLiteralDfa0_0();
            if (this.jjmatchedKind == Integer.MAX_VALUE) {
                int error_line = this.input_stream.getEndLine();
                int error_column = this.input_stream.getEndColumn();
                String error_after = null;
                boolean EOFSeen = false;

                // Probes one character ahead only to learn whether input has ended; backup(1)
                // undoes the probe.
                try {
                    this.input_stream.readChar();
                    this.input_stream.backup(1);
                } catch (IOException e) {
                    EOFSeen = true;
                    // At end of input, the error column moves past the last character, or to
                    // column 0 of the next line if that character was a line break. The text read
                    // is reported only when more than one character was consumed.
                    error_after = curPos <= 1 ? "" : this.input_stream.GetImage();
                    if (this.curChar != '\n' && this.curChar != '\r') {
                        ++error_column;
                    } else {
                        ++error_line;
                        error_column = 0;
                    }
                }

                if (!EOFSeen) {
                    // When input continues, the stream steps back over the offending character as
                    // well, so the reported text stops before it.
                    this.input_stream.backup(1);
                    error_after = curPos <= 1 ? "" : this.input_stream.GetImage();
                }

                throw new TokenMgrError(EOFSeen, this.curLexState, error_line, error_column, error_after, this.curChar, 0);
            }

            // Pushes back any characters read beyond the match. Example: for '<' followed by 'x',
            // curPos is 2 and jjmatchedPos is 0, so one character goes back and 'x' starts the
            // next token.
            if (this.jjmatchedPos + 1 < curPos) {
                this.input_stream.backup(curPos - this.jjmatchedPos - 1);
            }

            // jjmatchedKind >> 6 selects the 64-bit word, and the low six bits select the bit
            // within it.
            if ((jjtoToken[this.jjmatchedKind >> 6] & 1L << (this.jjmatchedKind & 63)) != 0L) {
                matchedToken = this.jjFillToken();
                return (Token)matchedToken;
            }
        }
    }
}
