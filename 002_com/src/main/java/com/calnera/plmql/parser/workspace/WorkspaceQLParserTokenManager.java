/*
 * Turns characters from a SimpleCharStream into Token objects, one per getNextToken call. Each
 * call skips leading characters in a fixed mask and then runs a chain of keyword steps,
 * jjMoveStringLiteralDfa0_0 to jjMoveStringLiteralDfa16_0. Each step narrows a bitmask of
 * still-possible token kinds by one character. When no kind can go further, or a spelling is
 * complete, control passes to jjMoveNfa_0, which tracks a whole set of automaton states at once.
 * Every matcher writes its best result so far into the shared fields jjmatchedKind and
 * jjmatchedPos. getNextToken then backs the stream up to the end of that match and builds the
 * token with jjFillToken, or throws TokenMgrError when nothing matched.
 */
package com.calnera.plmql.parser.workspace;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Token manager for the workspace query language. Splits a SimpleCharStream into
 * tokens using string-literal DFAs for the keywords and an NFA for identifiers,
 * numbers and quoted literals.
 */
public class WorkspaceQLParserTokenManager implements WorkspaceQLParserConstants {

    /** Debug output stream. */
    public PrintStream debugStream = System.out;
    /** Set debug output. */
    public void setDebugStream(PrintStream ds) { debugStream = ds; }

    /**
     * Decides where the state-set automaton resumes once the keyword steps give up after reading
     * characters 0 to pos. Bit k of activeTokens stands for kind k; for example bit 6 (0x40) is
     * the kind 6 that jjMoveStringLiteralDfa1_0 completes. If a listed candidate is still live,
     * the characters read so far are recorded as kind 59 ending at pos, and the returned state
     * lets jjMoveNfa_0 keep extending them. A return of -1 means no state applies. Only
     * jjStartNfa_0 uses the return value; the end-of-input paths call this method just for its
     * effect on jjmatchedKind and jjmatchedPos.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long activeTokens) {
        switch (pos) {
            // Only the first character has been read here, so jjmatchedPos keeps the 0 that
            // getNextToken set before the scan, and only the kind needs to be recorded.
            case 0:
                // These candidates share a first letter (the same mask the first-character switch
                // passes for codes 83/115). They resume in state 9, which loops like state 45 but
                // can also branch toward the kind-47 form.
                if ((activeTokens & 0x2380088000L) != 0L) {
                    jjmatchedKind = 59;
                    return 9;
                }
                // This is the first-letter mask 0x10400 (kinds 10 and 16). Kind 16 gets its own
                // resume state at every depth: 196 here, then 195, 194, 193, 192 and 85 at
                // positions 1 to 5. The automaton therefore continues along the chain that leads
                // to kinds 45 and 46 instead of only the plain state 45.
                if ((activeTokens & 0x10400L) != 0L) {
                    jjmatchedKind = 59;
                    return 196;
                }
                // Bit 39 resumes in state 30, which accepts state 45's characters like the plain
                // resume state and can also continue toward the kind-56 spelling.
                if ((activeTokens & 0x8000000000L) != 0L) {
                    jjmatchedKind = 59;
                    return 30;
                }
                if ((activeTokens & 0x8000000L) != 0L) {
                  return 15;
                }
                if ((activeTokens & 0x2071f5c40163b80L) != 0L) {
                    jjmatchedKind = 59;
                    return 45;
                }
                return -1;
            // From position 1 on, a live candidate means pos+1 characters already form a kind-59
            // prefix, so jjmatchedPos moves to pos. getNextToken later keeps exactly jjmatchedPos
            // + 1 characters.
            case 1:
                if ((activeTokens & 0x10000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 1;
                    return 195;
                }
                if ((activeTokens & 0x2071fffc016bf80L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 1;
                    return 45;
                }
                if ((activeTokens & 0x80000L) != 0L) {
                  return 45;
                }
                return -1;
            case 2:
                if ((activeTokens & 0x2071fffc0169f00L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 2;
                    return 45;
                }
                if ((activeTokens & 0x2080L) != 0L) {
                  return 45;
                }
                if ((activeTokens & 0x10000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 2;
                    return 194;
                }
                return -1;
            case 3:
                if ((activeTokens & 0x200008000008100L) != 0L) {
                  return 45;
                }
                if ((activeTokens & 0x10000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 3;
                    return 193;
                }
                if ((activeTokens & 0x71f7fc0161e00L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 3;
                    return 45;
                }
                return -1;
            case 4:
                if ((activeTokens & 0x10000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 4;
                    return 192;
                }
                if ((activeTokens & 0x4000000001a00L) != 0L) {
                  return 45;
                }
                if ((activeTokens & 0x31f7fc0160400L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 4;
                    return 45;
                }
                return -1;
            // When kind 16 is still live after six characters, the resume state is 85. State 85
            // examines the character at index 6: code 48 or 50 there starts the parenthesised
            // forms, while the keyword step itself handles code 49 at that index.
            case 5:
                if ((activeTokens & 0x10000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 5;
                    return 85;
                }
                if ((activeTokens & 0x3177f80060000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 5;
                    return 45;
                }
                if ((activeTokens & 0x80040100400L) != 0L) {
                  return 45;
                }
                return -1;
            case 6:
                if ((activeTokens & 0x10000050000L) != 0L) {
                  return 45;
                }
                if ((activeTokens & 0x3167f80020000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 6;
                    return 45;
                }
                return -1;
            case 7:
                if ((activeTokens & 0x2000000000L) != 0L) {
                  return 45;
                }
                if ((activeTokens & 0x3165f80020000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 7;
                    return 45;
                }
                return -1;
            case 8:
                if ((activeTokens & 0x3161f80020000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 8;
                    return 45;
                }
                if ((activeTokens & 0x4000000000L) != 0L) {
                  return 45;
                }
                return -1;
            case 9:
                if ((activeTokens & 0x3161f80020000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 9;
                    return 45;
                }
                return -1;
            case 10:
                if ((activeTokens & 0x3161c80020000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 10;
                    return 45;
                }
                if ((activeTokens & 0x300000000L) != 0L) {
                  return 45;
                }
                return -1;
            case 11:
                if ((activeTokens & 0x3160400020000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 11;
                    return 45;
                }
                if ((activeTokens & 0x1800000000L) != 0L) {
                  return 45;
                }
                return -1;
            case 12:
                if ((activeTokens & 0x40000000000L) != 0L) {
                  return 45;
                }
                if ((activeTokens & 0x3120000020000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 12;
                    return 45;
                }
                return -1;
            case 13:
                if ((activeTokens & 0x20000020000L) != 0L) {
                  return 45;
                }
                if ((activeTokens & 0x3100000000000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 13;
                    return 45;
                }
                return -1;
            case 14:
                if ((activeTokens & 0x1100000000000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 14;
                    return 45;
                }
                if ((activeTokens & 0x2000000000000L) != 0L) {
                  return 45;
                }
                return -1;
            case 15:
                if ((activeTokens & 0x1100000000000L) != 0L) {
                    jjmatchedKind = 59;
                    jjmatchedPos = 15;
                    return 45;
                }
                return -1;
            // Positions past 15 have no candidates left to resume, so nothing is recorded. The
            // deepest keyword step, jjMoveStringLiteralDfa16_0, reports its own mismatches at pos
            // 15.
            default:
                return -1;
        }
    }

    /**
     * Hands over from the keyword steps to the automaton. The current character is at index pos+1;
     * it has already been read and rejected by the keyword switch, and it becomes the first input
     * of jjMoveNfa_0, which starts from the state jjStopStringLiteralDfa_0 picked. Example: two
     * characters read and the third fails, so pos is 1 and the automaton resumes at index 2 with
     * that third character.
     */
    private final int jjStartNfa_0(int pos, long activeTokens) {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, activeTokens), pos + 1);
    }

    /**
     * Records a fixed-text token that is never extended, such as a bracket or ';', and returns
     * pos+1, the count of characters read, without reading further.
     */
    private final int jjStopAtPos(int pos, int kind) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * Records a complete spelling of this kind ending at pos, then reads one more character and
     * lets the automaton try to extend the match from state. Any longer match it finds overwrites
     * jjmatchedKind and jjmatchedPos, so a keyword directly followed by more of state 45's
     * characters ends up as one kind-59 token.
     */
    private final int jjStartNfaWithStates_0(int pos, int kind, int state) {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            // At end of input the kind just recorded stands, and pos+1 characters count as read.
            return pos + 1;
        }
        return jjMoveNfa_0(state, pos + 1);
    }

    /**
     * Switches on a token's first character, which getNextToken has already read into curChar.
     * Each letter appears under both its upper- and lower-case code (65 and 97, 66 and 98, and so
     * on), so keyword matching ignores case. The constant passed on is the set of kinds whose
     * spelling starts with that letter.
     */
    private final int jjMoveStringLiteralDfa0_0() {
        switch (curChar) {
            // An opening parenthesis is kind 21 by itself, recorded before looking ahead. It also
            // keeps kind 6 (bit 0x40) live in case a closing one follows. If the next character is
            // not ')', jjStopStringLiteralDfa_0 finds no state for bit 6, and the recorded kind 21
            // of length 1 survives.
            case 40:
                jjmatchedKind = 21;
                return jjMoveStringLiteralDfa1_0(0x40L);
            case 41:
                // Single characters that never begin a longer token finish at once.
                // jjstrLiteralImages holds their fixed text under the same kind number; kind 22
                // here is ')'.
                return jjStopAtPos(0, 22);
            case 42:
                return jjStopAtPos(0, 14);
            case 44:
                return jjStopAtPos(0, 26);
            case 46:
                // A lone '.' is kind 27, but state 15 can continue it into a kind-51 token when
                // more of state 15's class follows. The longer match then replaces kind 27.
                return jjStartNfaWithStates_0(0, 27, 15);
            case 47:
                return jjStopAtPos(0, 28);
            case 59:
                return jjStopAtPos(0, 25);
            case 61:
                return jjStopAtPos(0, 29);
            // Only bit 17 (0x20000) starts with this letter, so a single kind is tracked from here
            // on.
            case 65:
            case 97:
                return jjMoveStringLiteralDfa1_0(0x20000L);
            case 66:
            case 98:
                return jjMoveStringLiteralDfa1_0(0x1000000000000L);
            case 67:
            case 99:
                return jjMoveStringLiteralDfa1_0(0x80000001800L);
            case 68:
            case 100:
                return jjMoveStringLiteralDfa1_0(0x5c00000000L);
            case 69:
            case 101:
                return jjMoveStringLiteralDfa1_0(0x2000000002080L);
            case 70:
            case 102:
                return jjMoveStringLiteralDfa1_0(0x8000000000L);
            case 73:
            case 105:
                return jjMoveStringLiteralDfa1_0(0x100000L);
            case 75:
            case 107:
                return jjMoveStringLiteralDfa1_0(0x60000000000L);
            case 76:
            case 108:
                return jjMoveStringLiteralDfa1_0(0x200L);
            case 78:
            case 110:
                // Two candidates share this first letter: bit 8 (0x100) and bit 57
                // (0x200000000000000). Traced: a second character with code 79 or 111 gives mask
                // 0x100000000380, and ANDing that with this mask in the next step leaves 0x100, so
                // only kind 8 survives. Code 85 or 117 would leave bit 57 instead.
                return jjMoveStringLiteralDfa1_0(0x200000000000100L);
            case 79:
            case 111:
                return jjMoveStringLiteralDfa1_0(0x10000000000L);
            case 80:
            case 112:
                return jjMoveStringLiteralDfa1_0(0x10400L);
            case 82:
            case 114:
                return jjMoveStringLiteralDfa1_0(0x40000L);
            case 83:
            case 115:
                return jjMoveStringLiteralDfa1_0(0x2380088000L);
            case 85:
            case 117:
                return jjMoveStringLiteralDfa1_0(0x4000000000000L);
            case 86:
            case 118:
                return jjMoveStringLiteralDfa1_0(0x40000000L);
            case 87:
            case 119:
                return jjMoveStringLiteralDfa1_0(0x100000000000L);
            case 91:
                return jjStopAtPos(0, 23);
            case 93:
                return jjStopAtPos(0, 24);
            // Anything else, such as digits, apostrophes or characters outside the keyword
            // letters, goes straight to the automaton's general start state 10 at index 0.
            default:
                return jjMoveNfa_0(10, 0);
        }
    }

    /**
     * Second keyword step; active carries the kinds still possible after the first character. The
     * mask chosen by this switch is intersected with active only in the next step, so a character
     * that fits no live kind is caught there.
     */
    private final int jjMoveStringLiteralDfa1_0(long active) {
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            // Input ended after one character. This call only records a kind-59 match for that
            // character when a candidate was live; 1 is then returned as the count of characters
            // read.
            jjStopStringLiteralDfa_0(0, active);
            return 1;
        }
        switch (curChar) {
            case 41:
                // Kind 6 is the two-character text '()' in jjstrLiteralImages. It needs bit 6 in
                // active, and only the opening-parenthesis entry supplies that bit.
                if ((active & 0x40L) != 0L) {
                  return jjStopAtPos(1, 6);
                }
                break;
            case 65:
            case 97:
                return jjMoveStringLiteralDfa2_0(active, 0x40000400L);
            case 68:
            case 100:
                return jjMoveStringLiteralDfa2_0(active, 0x28000L);
            case 69:
            case 101:
                return jjMoveStringLiteralDfa2_0(active, 0x1065c00041800L);
            case 72:
            case 104:
                return jjMoveStringLiteralDfa2_0(active, 0x80000000000L);
            case 76:
            case 108:
                return jjMoveStringLiteralDfa2_0(active, 0x10000L);
            case 77:
            case 109:
                return jjMoveStringLiteralDfa2_0(active, 0x100000L);
            case 78:
            case 110:
                return jjMoveStringLiteralDfa2_0(active, 0x2000000000000L);
            case 79:
            case 111:
                return jjMoveStringLiteralDfa2_0(active, 0x100000000380L);
            case 80:
            case 112:
                return jjMoveStringLiteralDfa2_0(active, 0x10000000000L);
            case 82:
            case 114:
                // Kind 19 (bit 0x80000) is complete after two characters. It is recorded, and the
                // automaton continues from state 45, so the same two characters followed by more
                // of that state's class become one kind-59 token. Without bit 19, the same
                // character keeps kind 39 (bit 0x8000000000) going.
                if ((active & 0x80000L) != 0L) {
                  return jjStartNfaWithStates_0(1, 19, 45);
                }
                return jjMoveStringLiteralDfa2_0(active, 0x8000000000L);
            case 83:
            case 115:
                return jjMoveStringLiteralDfa2_0(active, 0x4000000000000L);
            case 85:
            case 117:
                return jjMoveStringLiteralDfa2_0(active, 0x200000000000000L);
            case 88:
            case 120:
                return jjMoveStringLiteralDfa2_0(active, 0x2000L);
            case 89:
            case 121:
                return jjMoveStringLiteralDfa2_0(active, 0x2380000000L);
            default :
                break;
        }
        // The second character cannot continue any live spelling, so the automaton resumes from
        // position 0 with this character at index 1.
        return jjStartNfa_0(0, active);
    }

    /**
     * Third keyword step; every deeper step repeats this shape with its own position numbers. old
     * is the candidate set after the previous character, and active is the set this character's
     * case allowed, so their AND is what really survives.
     */
    private final int jjMoveStringLiteralDfa2_0(long old, long active) {
        if (((active &= old)) == 0L) {
          // Nothing survived the previous character, so the resume point moves one position back.
          // old still describes the characters before that one, and the rejected character is
          // still in curChar for the automaton to read again at index 1.
          return jjStartNfa_0(0, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            // End of input after two characters: records a kind-59 prefix for them if any
            // candidate is live, and reports two characters read.
            jjStopStringLiteralDfa_0(1, active);
            return 2;
        }
        switch (curChar) {
            case 65:
            case 97:
                return jjMoveStringLiteralDfa3_0(active, 0x80000000000L);
            case 67:
            case 99:
                return jjMoveStringLiteralDfa3_0(active, 0x200L);
            case 68:
            case 100:
                return jjMoveStringLiteralDfa3_0(active, 0x2000000020000L);
            case 69:
            case 101:
                return jjMoveStringLiteralDfa3_0(active, 0x60000000000L);
            case 71:
            case 103:
                return jjMoveStringLiteralDfa3_0(active, 0x1000000000000L);
            case 73:
            case 105:
                return jjMoveStringLiteralDfa3_0(active, 0x4000000000000L);
            case 76:
            case 108:
                return jjMoveStringLiteralDfa3_0(active, 0x200005c40000000L);
            case 77:
            case 109:
                // Kind 7 (bit 0x80) completes on this third character; otherwise the same
                // character keeps kind 16 (bit 0x10000) going.
                if ((active & 0x80L) != 0L) {
                  return jjStartNfaWithStates_0(2, 7, 45);
                }
                return jjMoveStringLiteralDfa3_0(active, 0x10000L);
            case 78:
            case 110:
                return jjMoveStringLiteralDfa3_0(active, 0x2380000100L);
            case 79:
            case 111:
                return jjMoveStringLiteralDfa3_0(active, 0x8000000000L);
            case 80:
            case 112:
                return jjMoveStringLiteralDfa3_0(active, 0x100000L);
            case 82:
            case 114:
                return jjMoveStringLiteralDfa3_0(active, 0x100000000400L);
            case 83:
            case 115:
                return jjMoveStringLiteralDfa3_0(active, 0x1800L);
            case 84:
            case 116:
                if ((active & 0x2000L) != 0L) {
                  return jjStartNfaWithStates_0(2, 13, 45);
                }
                return jjMoveStringLiteralDfa3_0(active, 0x10000000000L);
            case 86:
            case 118:
                return jjMoveStringLiteralDfa3_0(active, 0x8000L);
            case 87:
            case 119:
                return jjMoveStringLiteralDfa3_0(active, 0x40000L);
            default :
                break;
        }
        // Mismatch at index 2: the automaton resumes after position 1 with the failing character,
        // using the candidates that were still live.
        return jjStartNfa_0(1, active);
    }

    private final int jjMoveStringLiteralDfa3_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(1, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(2, active);
            return 3;
        }
        switch (curChar) {
            // Code 48 completes kind 15 (bit 0x8000) after four characters. Digits have no case,
            // so the digit cases need no upper/lower pair.
            case 48:
                if ((active & 0x8000L) != 0L) {
                  return jjStartNfaWithStates_0(3, 15, 45);
                }
                break;
            case 65:
            case 97:
                return jjMoveStringLiteralDfa4_0(active, 0x200L);
            case 67:
            case 99:
                return jjMoveStringLiteralDfa4_0(active, 0x2380000000L);
            case 69:
            case 101:
                if ((active & 0x100L) != 0L) {
                  return jjStartNfaWithStates_0(3, 8, 45);
                }
                return jjMoveStringLiteralDfa4_0(active, 0x400L);
            case 73:
            case 105:
                return jjMoveStringLiteralDfa4_0(active, 0x1015c00010000L);
            case 75:
            case 107:
                return jjMoveStringLiteralDfa4_0(active, 0x100000000000L);
            case 76:
            case 108:
                // Kind 57 (bit 0x200000000000000), the second candidate of the traced first
                // letter, completes after four characters.
                if ((active & 0x200000000000000L) != 0L) {
                  return jjStartNfaWithStates_0(3, 57, 45);
                }
                break;
            case 77:
            case 109:
                if ((active & 0x8000000000L) != 0L) {
                  return jjStartNfaWithStates_0(3, 39, 45);
                }
                break;
            case 78:
            case 110:
                return jjMoveStringLiteralDfa4_0(active, 0x4080000000000L);
            case 79:
            case 111:
                return jjMoveStringLiteralDfa4_0(active, 0x120000L);
            case 80:
            case 112:
                return jjMoveStringLiteralDfa4_0(active, 0x60000000000L);
            case 82:
            case 114:
                return jjMoveStringLiteralDfa4_0(active, 0x40000L);
            case 85:
            case 117:
                return jjMoveStringLiteralDfa4_0(active, 0x40000000L);
            case 86:
            case 118:
                return jjMoveStringLiteralDfa4_0(active, 0x1800L);
            case 95:
                return jjMoveStringLiteralDfa4_0(active, 0x2000000000000L);
            default :
                break;
        }
        return jjStartNfa_0(2, active);
    }

    private final int jjMoveStringLiteralDfa4_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(2, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(3, active);
            return 4;
        }
        switch (curChar) {
            // Codes 48 and 49 separate kinds 11 (bit 0x800) and 12 (bit 0x1000). Both were carried
            // from the first letter through identical masks, and only this fifth character decides
            // between them.
            case 48:
                if ((active & 0x800L) != 0L) {
                  return jjStartNfaWithStates_0(4, 11, 45);
                }
                break;
            case 49:
                if ((active & 0x1000L) != 0L) {
                  return jjStartNfaWithStates_0(4, 12, 45);
                }
                break;
            case 68:
            case 100:
                return jjMoveStringLiteralDfa5_0(active, 0x10000L);
            case 69:
            case 101:
                return jjMoveStringLiteralDfa5_0(active, 0x40000000L);
            case 71:
            case 103:
                // Kind 50 completes after five characters; if it is not live, the same character
                // continues kind 43 instead.
                if ((active & 0x4000000000000L) != 0L) {
                  return jjStartNfaWithStates_0(4, 50, 45);
                }
                return jjMoveStringLiteralDfa5_0(active, 0x80000000000L);
            case 73:
            case 105:
                return jjMoveStringLiteralDfa5_0(active, 0x40000L);
            case 76:
            case 108:
                if ((active & 0x200L) != 0L) {
                  return jjStartNfaWithStates_0(4, 9, 45);
                }
                break;
            case 78:
            case 110:
                return jjMoveStringLiteralDfa5_0(active, 0x1000000000400L);
            case 79:
            case 111:
                return jjMoveStringLiteralDfa5_0(active, 0x10000000000L);
            case 82:
            case 114:
                return jjMoveStringLiteralDfa5_0(active, 0x120000L);
            case 83:
            case 115:
                return jjMoveStringLiteralDfa5_0(active, 0x100000000000L);
            case 84:
            case 116:
                return jjMoveStringLiteralDfa5_0(active, 0x2000000000000L);
            case 86:
            case 118:
                return jjMoveStringLiteralDfa5_0(active, 0x5c00000000L);
            case 95:
                return jjMoveStringLiteralDfa5_0(active, 0x62380000000L);
            default :
                break;
        }
        return jjStartNfa_0(3, active);
    }

    private final int jjMoveStringLiteralDfa5_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(3, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(4, active);
            return 5;
        }
        switch (curChar) {
            case 65:
            case 97:
                return jjMoveStringLiteralDfa6_0(active, 0x80000000L);
            case 68:
            case 100:
                return jjMoveStringLiteralDfa6_0(active, 0x200000000L);
            case 69:
            case 101:
                // Kind 43 (bit 0x80000000000) completes after six characters.
                if ((active & 0x80000000000L) != 0L) {
                  return jjStartNfaWithStates_0(5, 43, 45);
                }
                break;
            case 77:
            case 109:
                return jjMoveStringLiteralDfa6_0(active, 0x42000000000L);
            case 78:
            case 110:
                return jjMoveStringLiteralDfa6_0(active, 0x10000000000L);
            case 79:
            case 111:
                return jjMoveStringLiteralDfa6_0(active, 0x20000020000L);
            case 80:
            case 112:
                return jjMoveStringLiteralDfa6_0(active, 0x100000000000L);
            case 82:
            case 114:
                return jjMoveStringLiteralDfa6_0(active, 0x2000000000000L);
            case 83:
            case 115:
                if ((active & 0x40000000L) != 0L) {
                  return jjStartNfaWithStates_0(5, 30, 45);
                }
                break;
            case 84:
            case 116:
                // Two kinds can complete on this character at position 5, and they are tested in
                // kind order: if both bits were live, kind 10 would be recorded. Kind 18 continues
                // only when neither is live.
                if ((active & 0x400L) != 0L) {
                  return jjStartNfaWithStates_0(5, 10, 45);
                }
                if ((active & 0x100000L) != 0L) {
                  return jjStartNfaWithStates_0(5, 20, 45);
                }
                return jjMoveStringLiteralDfa6_0(active, 0x40000L);
            case 85:
            case 117:
                return jjMoveStringLiteralDfa6_0(active, 0x100000000L);
            case 86:
            case 118:
                return jjMoveStringLiteralDfa6_0(active, 0x10000L);
            case 95:
                return jjMoveStringLiteralDfa6_0(active, 0x1005c00000000L);
            default :
                break;
        }
        return jjStartNfa_0(4, active);
    }

    private final int jjMoveStringLiteralDfa6_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(4, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(5, active);
            return 6;
        }
        switch (curChar) {
            // Code 49 after six characters completes kind 16. Codes 48 and 50 have no case in this
            // switch, so they fall to jjStartNfa_0, which resumes at state 85; that is how the
            // longer parenthesised kinds 45 and 46 are reached.
            case 49:
                if ((active & 0x10000L) != 0L) {
                  return jjStartNfaWithStates_0(6, 16, 45);
                }
                break;
            case 65:
            case 97:
                return jjMoveStringLiteralDfa7_0(active, 0x2142000000000L);
            case 67:
            case 99:
                return jjMoveStringLiteralDfa7_0(active, 0x400000000L);
            case 68:
            case 100:
                return jjMoveStringLiteralDfa7_0(active, 0x1000000000L);
            case 69:
            case 101:
                // Kind 18 (bit 0x40000) completes after seven characters; otherwise the character
                // continues kind 33.
                if ((active & 0x40000L) != 0L) {
                  return jjStartNfaWithStates_0(6, 18, 45);
                }
                return jjMoveStringLiteralDfa7_0(active, 0x200000000L);
            case 77:
            case 109:
                return jjMoveStringLiteralDfa7_0(active, 0x4000000000L);
            case 80:
            case 112:
                return jjMoveStringLiteralDfa7_0(active, 0x100000000L);
            case 83:
            case 115:
                if ((active & 0x10000000000L) != 0L) {
                  return jjStartNfaWithStates_0(6, 40, 45);
                }
                break;
            case 84:
            case 116:
                return jjMoveStringLiteralDfa7_0(active, 0x1000080000000L);
            case 85:
            case 117:
                return jjMoveStringLiteralDfa7_0(active, 0x800000000L);
            case 86:
            case 118:
                return jjMoveStringLiteralDfa7_0(active, 0x20000L);
            case 87:
            case 119:
                return jjMoveStringLiteralDfa7_0(active, 0x20000000000L);
            default :
                break;
        }
        return jjStartNfa_0(5, active);
    }

    private final int jjMoveStringLiteralDfa7_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(5, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(6, active);
            return 7;
        }
        switch (curChar) {
            case 65:
            case 97:
                return jjMoveStringLiteralDfa8_0(active, 0x4000000000L);
            case 67:
            case 99:
                return jjMoveStringLiteralDfa8_0(active, 0x100000000000L);
            case 68:
            case 100:
                return jjMoveStringLiteralDfa8_0(active, 0x100000000L);
            case 69:
            case 101:
                return jjMoveStringLiteralDfa8_0(active, 0x1000020000L);
            case 78:
            case 110:
                return jjMoveStringLiteralDfa8_0(active, 0x2020000000000L);
            case 80:
            case 112:
                // Kind 37 (bit 0x2000000000) completes after eight characters; otherwise the
                // character keeps kind 35 going.
                if ((active & 0x2000000000L) != 0L) {
                  return jjStartNfaWithStates_0(7, 37, 45);
                }
                return jjMoveStringLiteralDfa8_0(active, 0x800000000L);
            case 82:
            case 114:
                return jjMoveStringLiteralDfa8_0(active, 0x1000400000000L);
            case 84:
            case 116:
                return jjMoveStringLiteralDfa8_0(active, 0x40280000000L);
            default :
                break;
        }
        return jjStartNfa_0(6, active);
    }

    private final int jjMoveStringLiteralDfa8_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(6, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(7, active);
            return 8;
        }
        switch (curChar) {
            case 65:
            case 97:
                return jjMoveStringLiteralDfa9_0(active, 0x1000380000000L);
            case 68:
            case 100:
                return jjMoveStringLiteralDfa9_0(active, 0x800000000L);
            case 69:
            case 101:
                return jjMoveStringLiteralDfa9_0(active, 0x120400000000L);
            case 76:
            case 108:
                return jjMoveStringLiteralDfa9_0(active, 0x1000000000L);
            case 80:
            case 112:
                if ((active & 0x4000000000L) != 0L) {
                  return jjStartNfaWithStates_0(8, 38, 45);
                }
                break;
            case 82:
            case 114:
                return jjMoveStringLiteralDfa9_0(active, 0x20000L);
            case 83:
            case 115:
                return jjMoveStringLiteralDfa9_0(active, 0x2000000000000L);
            case 85:
            case 117:
                return jjMoveStringLiteralDfa9_0(active, 0x40000000000L);
            default :
                break;
        }
        return jjStartNfa_0(7, active);
    }

    private final int jjMoveStringLiteralDfa9_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(7, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(8, active);
            return 9;
        }
        switch (curChar) {
            case 65:
            case 97:
                return jjMoveStringLiteralDfa10_0(active, 0x2000c00000000L);
            case 67:
            case 99:
                return jjMoveStringLiteralDfa10_0(active, 0x280000000L);
            case 69:
            case 101:
                return jjMoveStringLiteralDfa10_0(active, 0x1000000000L);
            case 78:
            case 110:
                return jjMoveStringLiteralDfa10_0(active, 0x1000000000000L);
            case 82:
            case 114:
                return jjMoveStringLiteralDfa10_0(active, 0x60000000000L);
            case 84:
            case 116:
                return jjMoveStringLiteralDfa10_0(active, 0x100000000L);
            case 87:
            case 119:
                return jjMoveStringLiteralDfa10_0(active, 0x20000L);
            case 95:
                return jjMoveStringLiteralDfa10_0(active, 0x100000000000L);
            default :
                break;
        }
        return jjStartNfa_0(8, active);
    }

    private final int jjMoveStringLiteralDfa10_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(8, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(9, active);
            return 10;
        }
        switch (curChar) {
            case 67:
            case 99:
                return jjMoveStringLiteralDfa11_0(active, 0x2000000000000L);
            case 69:
            case 101:
                // Kinds 32 and 33 complete after eleven characters, on different final characters.
                if ((active & 0x100000000L) != 0L) {
                  return jjStartNfaWithStates_0(10, 32, 45);
                }
                break;
            case 72:
            case 104:
                if ((active & 0x200000000L) != 0L) {
                  return jjStartNfaWithStates_0(10, 33, 45);
                }
                return jjMoveStringLiteralDfa11_0(active, 0x80000000L);
            case 73:
            case 105:
                return jjMoveStringLiteralDfa11_0(active, 0x40000000000L);
            case 82:
            case 114:
                return jjMoveStringLiteralDfa11_0(active, 0x100000020000L);
            case 83:
            case 115:
                return jjMoveStringLiteralDfa11_0(active, 0x1020000000000L);
            case 84:
            case 116:
                return jjMoveStringLiteralDfa11_0(active, 0x1c00000000L);
            default :
                break;
        }
        return jjStartNfa_0(9, active);
    }

    private final int jjMoveStringLiteralDfa11_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(9, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(10, active);
            return 11;
        }
        switch (curChar) {
            // Kind 31 includes a code-32 character (a space) as its twelfth character and ends
            // with jjStopAtPos. Unlike the letter-final spellings, it is not handed to state 45 to
            // be extended.
            case 32:
                if ((active & 0x80000000L) != 0L) {
                  return jjStopAtPos(11, 31);
                }
                break;
            case 65:
            case 97:
                return jjMoveStringLiteralDfa12_0(active, 0x1000000000000L);
            case 69:
            case 101:
                if ((active & 0x800000000L) != 0L) {
                  return jjStartNfaWithStates_0(11, 35, 45);
                }
                if ((active & 0x1000000000L) != 0L) {
                  return jjStartNfaWithStates_0(11, 36, 45);
                }
                return jjMoveStringLiteralDfa12_0(active, 0x100400000000L);
            case 72:
            case 104:
                return jjMoveStringLiteralDfa12_0(active, 0x20000000000L);
            case 73:
            case 105:
                return jjMoveStringLiteralDfa12_0(active, 0x20000L);
            case 84:
            case 116:
                return jjMoveStringLiteralDfa12_0(active, 0x2040000000000L);
            default :
                break;
        }
        return jjStartNfa_0(10, active);
    }

    private final int jjMoveStringLiteralDfa12_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(10, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(11, active);
            return 12;
        }
        switch (curChar) {
            // Kind 34 also ends in a code-32 character, as its thirteenth, and is finished the
            // same way without an automaton step.
            case 32:
                if ((active & 0x400000000L) != 0L) {
                  return jjStopAtPos(12, 34);
                }
                break;
            case 67:
            case 99:
                return jjMoveStringLiteralDfa13_0(active, 0x1000000000000L);
            case 73:
            case 105:
                return jjMoveStringLiteralDfa13_0(active, 0x2020000000000L);
            case 83:
            case 115:
                return jjMoveStringLiteralDfa13_0(active, 0x100000000000L);
            case 84:
            case 116:
                return jjMoveStringLiteralDfa13_0(active, 0x20000L);
            case 89:
            case 121:
                if ((active & 0x40000000000L) != 0L) {
                  return jjStartNfaWithStates_0(12, 42, 45);
                }
                break;
            default :
                break;
        }
        return jjStartNfa_0(11, active);
    }

    private final int jjMoveStringLiteralDfa13_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(11, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(12, active);
            return 13;
        }
        switch (curChar) {
            case 69:
            case 101:
                // Kind 17 (bit 0x20000) completes after fourteen characters.
                if ((active & 0x20000L) != 0L) {
                  return jjStartNfaWithStates_0(13, 17, 45);
                }
                return jjMoveStringLiteralDfa14_0(active, 0x100000000000L);
            case 79:
            case 111:
                return jjMoveStringLiteralDfa14_0(active, 0x2000000000000L);
            case 80:
            case 112:
                if ((active & 0x20000000000L) != 0L) {
                  return jjStartNfaWithStates_0(13, 41, 45);
                }
                break;
            case 84:
            case 116:
                return jjMoveStringLiteralDfa14_0(active, 0x1000000000000L);
            default :
                break;
        }
        return jjStartNfa_0(12, active);
    }

    private final int jjMoveStringLiteralDfa14_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(12, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(13, active);
            return 14;
        }
        switch (curChar) {
            case 73:
            case 105:
                return jjMoveStringLiteralDfa15_0(active, 0x1000000000000L);
            case 78:
            case 110:
                // Kind 49 (bit 0x2000000000000) completes after fifteen characters.
                if ((active & 0x2000000000000L) != 0L) {
                  return jjStartNfaWithStates_0(14, 49, 45);
                }
                break;
            case 82:
            case 114:
                return jjMoveStringLiteralDfa15_0(active, 0x100000000000L);
            default :
                break;
        }
        return jjStartNfa_0(13, active);
    }

    private final int jjMoveStringLiteralDfa15_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(13, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(14, active);
            return 15;
        }
        switch (curChar) {
            case 79:
            case 111:
                return jjMoveStringLiteralDfa16_0(active, 0x1000000000000L);
            case 86:
            case 118:
                return jjMoveStringLiteralDfa16_0(active, 0x100000000000L);
            default :
                break;
        }
        return jjStartNfa_0(14, active);
    }

    private final int jjMoveStringLiteralDfa16_0(long old, long active) {
        if (((active &= old)) == 0L) {
          return jjStartNfa_0(14, old);
        }
        try {
            curChar = input_stream.readChar();
        } catch (IOException e) {
            jjStopStringLiteralDfa_0(15, active);
            return 16;
        }
        switch (curChar) {
            case 69:
            case 101:
                // The longest spellings end here, at seventeen characters: kind 44 (bit
                // 0x100000000000) and kind 48 (bit 0x1000000000000).
                if ((active & 0x100000000000L) != 0L) {
                  return jjStartNfaWithStates_0(16, 44, 45);
                }
                break;
            case 78:
            case 110:
                if ((active & 0x1000000000000L) != 0L) {
                  return jjStartNfaWithStates_0(16, 48, 45);
                }
                break;
            default :
                break;
        }
        // A mismatch at the last step resumes at pos 15, the deepest case jjStopStringLiteralDfa_0
        // handles.
        return jjStartNfa_0(15, active);
    }

    /**
     * Queues state for the next character unless it was already queued in this round.
     * jjrounds[state] remembers the round in which the state was last queued, and jjround changes
     * once per character, so through this method a state appears at most once per round.
     */
    private final void jjCheckNAdd(int state) {
        if (jjrounds[state] != jjround) {
            jjstateSet[jjnewStateCnt++] = state;
            jjrounds[state] = jjround;
        }
    }
    /**
     * Queues jjnextStates[start] to jjnextStates[end] inclusive, without the duplicate check. The
     * do-while means start == end still queues one entry. Example: jjAddStates(15, 16) queues
     * states 1 and 8.
     */
    private final void jjAddStates(int start, int end) {
        do {
            jjstateSet[jjnewStateCnt++] = jjnextStates[start];
        } while (start++ != end);
    }
    /**
     * Queues two explicit states, each with the duplicate check.
     */
    private final void jjCheckNAddTwoStates(int state1, int state2) {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }

    /**
     * Like jjAddStates, but through jjCheckNAdd, so repeats are dropped. jjCheckNAddStates(0, 3)
     * queues 34, 35, 36 and 38, the body of an apostrophe-quoted literal.
     */
    private final void jjCheckNAddStates(int start, int end) {
        do {
            jjCheckNAdd(jjnextStates[start]);
        } while (start++ != end);
    }

    /**
     * Two-entry form: queues jjnextStates[start] and the entry after it, both with the duplicate
     * check.
     */
    private final void jjCheckNAddStates(int start) {
        jjCheckNAdd(jjnextStates[start]);
        jjCheckNAdd(jjnextStates[start + 1]);
    }
    /**
     * Table for characters whose high byte is not zero. jjCanMove_0 selects word hiByte / 64 and
     * tests bit hiByte % 64, ignoring the low byte.
     */
    static final long[] jjbitVec0 = {
        0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL
    };
    /**
     * Table for characters whose high byte is zero. jjCanMove_0 selects word lowByte / 64 and
     * tests bit lowByte % 64.
     */
    static final long[] jjbitVec2 = {
        0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
    };

    /**
     * Runs the state-set automaton from startState, with curChar as the character at index curPos,
     * one character per loop pass. Every live state is tested against the character and queues its
     * successors. Whenever any state accepts, the lowest accepted kind is stored with jjmatchedPos
     * = curPos. The loop stops when no state survives or input ends, and returns the count of
     * characters read. A start state of -1 matches no case, so that call returns after one pass
     * with nothing recorded.
     */
    private final int jjMoveNfa_0(int startState, int curPos) {
        int startsAt = 0;
        // New states are written from index 276, the upper half of jjstateSet, while the single
        // start state sits at index 0 of the lower half. The two halves swap roles after every
        // character.
        jjnewStateCnt = 276;
        int i = 1;
        jjstateSet[0] = startState;
        // 0x7fffffff means no kind has been accepted at this index yet. Each accepting state
        // writes its kind only if that kind is smaller, so among matches of equal length the
        // lowest kind number wins. Example: a character accepted by both state 24 (kind 56) and
        // state 45 (kind 59) is reported as kind 56.
        int kind = 0x7fffffff;
        for (;;) {
            // Starts a new round for jjCheckNAdd. Before the counter would reach the int maximum,
            // ReInitRounds restarts it from a very negative value and lowers every jjrounds entry
            // below it, so no stale entry can equal a later round.
            if (++jjround == 0x7fffffff) ReInitRounds();
            // Characters below 64 are tested against bit curChar of each state's 64-bit mask; for
            // example, code 39 is bit 1L << 39. Some states compare curChar directly instead.
            if (curChar < 64) {
                long l = 1L << curChar;
                do {
                    switch (jjstateSet[--i]) {
                    // State 1 takes one or more code-32 characters. Each one queues 1 again and
                    // also 8 (jjnextStates[15] and [16]), and 8 starts the fixed seven-character
                    // tail that ends in kind 47 at state 2.
                    case 1:
                        if (curChar == 32)
                          jjAddStates(15, 16);
                        break;
                    // Below 64, states 9, 30 and 193 to 196 behave exactly like state 45, so a run
                    // that started down one of their special paths is still a kind-59 candidate.
                    // Their extra transitions are in the 64 to 127 branch.
                    case 9:
                        if ((0x7ff200000000000L & l) == 0L)
                          break;
                        if (kind > 59)
                          kind = 59;
                        jjCheckNAdd(45);
                        break;
                    // State 10 is the general start state and fans out to every form the automaton
                    // handles: runs of state 45's class (kind 59), a code-39 quoted literal
                    // (states 34, 35, 36, 38), a leading '.' (state 15), numbers through
                    // jjnextStates[4..10], and a leading code 45 followed by a number (13, 47, 49,
                    // 54). The three if-chains are independent, so one character can start several
                    // forms.
                    case 10:
                        if ((0x7ff200000000000L & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
                          jjCheckNAdd(45);
                        }
                        else if (curChar == 39)
                          jjCheckNAddStates(0, 3);
                        else if (curChar == 46)
                          jjCheckNAdd(15);
                        if ((0x3ff000000000000L & l) != 0L)
                          jjCheckNAddStates(4, 10);
                        else if (curChar == 45)
                          jjAddStates(11, 14);
                        // A first character from 0x3fe000000000000 is already a complete kind-51
                        // token and continues in state 12. Code 48 alone is also kind 51, but this
                        // block queues no successor for it.
                        if ((0x3fe000000000000L & l) != 0L) {
                          if (kind > 51)
                            kind = 51;
                          jjCheckNAdd(12);
                        }
                        else if (curChar == 48 && kind > 51)
                          kind = 51;
                        break;
                    case 11:
                        if ((0x3fe000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAdd(12);
                        break;
                    // State 12 loops on 0x3ff000000000000 and records kind 51 at every index,
                    // after state 10 or 11 accepted a first character of the narrower
                    // 0x3fe000000000000.
                    case 12:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAdd(12);
                        break;
                    // State 13 accepts only code 48, giving a complete kind-51 token with no
                    // successor. It is queued when state 10 sees a leading code 45.
                    case 13:
                        if (curChar != 48)
                          break;
                        if (kind > 51)
                          kind = 51;
                        break;
                    case 14:
                        if (curChar == 46)
                          jjCheckNAdd(15);
                        break;
                    // State 15 is entered after a '.'. Each character of its class makes kind 51
                    // and queues 15, 16 and 19 (jjnextStates[17..19]), so the run can go on, turn
                    // at 16 into the 17/18 branch, or end with one state-19 character.
                    case 15:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddStates(17, 19);
                        break;
                    // State 16 (in the 64 to 127 branch) queues 17 and 18. State 17 takes one
                    // character of 0x280000000000 before 18, or 18 starts directly; 18 then loops
                    // with kind 51 at each index and keeps 19 available.
                    case 17:
                        if ((0x280000000000L & l) != 0L)
                          jjCheckNAdd(18);
                        break;
                    case 18:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddTwoStates(18, 19);
                        break;
                    // State 20 is reached from state 10 after one prefix character. Code 39 opens
                    // the form, 21 loops on its class, and 22 closes it on the next code 39 with
                    // kind 55. No characters are needed in between, because 20 queues 22 directly.
                    case 20:
                        if (curChar == 39)
                          jjCheckNAddTwoStates(21, 22);
                        break;
                    case 21:
                        if ((0x3ff000000000000L & l) != 0L)
                          jjCheckNAddTwoStates(21, 22);
                        break;
                    case 22:
                        if (curChar == 39 && kind > 55)
                          kind = 55;
                        break;
                    case 30:
                        if ((0x7ff200000000000L & l) == 0L)
                          break;
                        if (kind > 59)
                          kind = 59;
                        jjCheckNAdd(45);
                        break;
                    // States 32 and 33 resume the literal body after code 39. Since 34 queues 33,
                    // two code-39 characters in a row keep the literal open instead of closing it.
                    case 32:
                    case 33:
                        if (curChar == 39)
                          jjCheckNAddStates(0, 3);
                        break;
                    // State 34 runs beside 38, which records kind 58 on the same code 39. The
                    // literal is first accepted as finished; if a second code 39 follows, the
                    // longer match through 33 replaces it.
                    case 34:
                        if (curChar == 39)
                          jjstateSet[jjnewStateCnt++] = 33;
                        break;
                    // State 35 is the body character. Below 64 it takes every code except 39 (mask
                    // 0xffffff7fffffffff), from 64 to 127 it takes everything, and above 127 it
                    // asks jjCanMove_0. Each accepted character queues the whole body set 34, 35,
                    // 36 and 38 again.
                    case 35:
                        if ((0xffffff7fffffffffL & l) != 0L)
                          jjCheckNAddStates(0, 3);
                        break;
                    // State 37 is one of the alternatives after a code-92 escape (see state 36);
                    // one character of its class returns to the body.
                    case 37:
                        if ((0x400002400L & l) != 0L)
                          jjCheckNAddStates(0, 3);
                        break;
                    // State 38 closes the literal on code 39 and records kind 58. It queues
                    // nothing, so the literal can only grow past that point through 34's
                    // doubled-code-39 path.
                    case 38:
                        if (curChar == 39 && kind > 58)
                          kind = 58;
                        break;
                    // States 39 to 42 take a short run after code 92. State 39 takes one character
                    // and queues the body plus 40 (jjnextStates[20..24] is 34, 35, 36, 40, 38),
                    // allowing one or two characters. State 41, with a narrower class, requires
                    // exactly three characters through 42 and 40.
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
                    // States 44 and 43 accept code 13 followed by code 10 after the escape, and
                    // the literal body then continues.
                    case 43:
                        if (curChar == 10)
                          jjCheckNAddStates(0, 3);
                        break;
                    case 44:
                        if (curChar == 13)
                          jjstateSet[jjnewStateCnt++] = 43;
                        break;
                    // State 45 is the kind-59 loop: every character of its class records kind 59
                    // at this index and queues 45 again. State 192 shares this test below 64.
                    case 45:
                    case 192:
                        if ((0x7ff200000000000L & l) == 0L)
                          break;
                        if (kind > 59)
                          kind = 59;
                        jjCheckNAdd(45);
                        break;
                    case 46:
                        if (curChar == 45)
                          jjAddStates(11, 14);
                        break;
                    // States 47 and 48 mirror 12 after a leading code 45: a first character of the
                    // narrower class, then a loop on the wider one, each recording kind 51.
                    case 47:
                        if ((0x3fe000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAdd(48);
                        break;
                    case 48:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAdd(48);
                        break;
                    // State 49 expects a '.' after the leading code 45. State 50 then takes the
                    // following run with kind 51 and queues 50, 51 and 19 (jjnextStates[25..27]).
                    case 49:
                        if (curChar == 46)
                          jjCheckNAdd(50);
                        break;
                    case 50:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddStates(25, 27);
                        break;
                    case 52:
                        if ((0x280000000000L & l) != 0L)
                          jjCheckNAdd(53);
                        break;
                    case 53:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddTwoStates(53, 19);
                        break;
                    // State 54 starts the longer signed layouts: its first character queues 55,
                    // 56, 61, 62, 65, 66 and 19 (jjnextStates[28..34]). Several layouts of the
                    // same characters are followed in parallel, and the one that accepts at the
                    // latest index sets the match.
                    case 54:
                        if ((0x3ff000000000000L & l) != 0L)
                          jjCheckNAddStates(28, 34);
                        break;
                    case 55:
                        if ((0x3ff000000000000L & l) != 0L)
                          jjCheckNAddTwoStates(55, 56);
                        break;
                    // A '.' after a state-55 run is already kind 51, and it queues 57, 58 and 19,
                    // so a fraction run and the 58 part may follow.
                    case 56:
                        if (curChar != 46)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddStates(35, 37);
                        break;
                    case 57:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddStates(35, 37);
                        break;
                    case 59:
                        if ((0x280000000000L & l) != 0L)
                          jjCheckNAdd(60);
                        break;
                    case 60:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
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
                        if (kind > 51)
                          kind = 51;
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
                          jjCheckNAddStates(4, 10);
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
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddTwoStates(77, 19);
                        break;
                    case 78:
                        if ((0x3ff000000000000L & l) != 0L)
                          jjCheckNAddTwoStates(78, 79);
                        break;
                    case 79:
                        if (curChar != 46)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddStates(44, 46);
                        break;
                    case 80:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddStates(44, 46);
                        break;
                    case 82:
                        if ((0x280000000000L & l) != 0L)
                          jjCheckNAdd(83);
                        break;
                    case 83:
                        if ((0x3ff000000000000L & l) == 0L)
                          break;
                        if (kind > 51)
                          kind = 51;
                        jjCheckNAddTwoStates(83, 19);
                        break;
                    // State 85 is the resume point once kind 16's first six characters are read.
                    // It still accepts state 45's characters, and two exact codes branch off: 48
                    // leads to 198 and the kind-46 form, and 50 leads to 86 and the kind-45 form.
                    case 85:
                        if ((0x7ff200000000000L & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
                          jjCheckNAdd(45);
                        }
                        if (curChar == 48)
                          jjstateSet[jjnewStateCnt++] = 198;
                        if (curChar == 50)
                          jjstateSet[jjnewStateCnt++] = 86;
                        break;
                    // Both forms require code 40 right after that digit; code 40 is the '(' of
                    // kind 21.
                    case 86:
                        if (curChar == 40)
                          jjstateSet[jjnewStateCnt++] = 87;
                        break;
                    // States 87 to 118 each take exactly one character, either from the class
                    // below 64 here or from 0x7fffffe07fffffe in the 64 to 127 branch. The first
                    // field is therefore exactly 32 characters, and 119 then demands code 44, the
                    // ',' of kind 26.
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
                    // Code 44 separates the fixed-width fields. States 120 to 151 take the second
                    // field of 32 characters, and 152 requires the next separator.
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
                    // The third 32-character field runs through states 153 to 184, and its
                    // separator is checked in 185.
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
                    // After the third separator the field widths are free. State 186 loops on
                    // state 45's classes until code 47 (the '/' of kind 28) moves on to 188. State
                    // 188 loops until code 44 moves on to 190, and 190 loops until code 41.
                    case 185:
                        if (curChar == 44)
                          jjCheckNAdd(186);
                        break;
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
                    // Code 41 (the ')' of kind 22) closes the whole form as kind 45. Each free
                    // field needs at least one character, because 186, 188 and 190 queue their
                    // exit states only after consuming one.
                    case 191:
                        if (curChar != 41)
                          break;
                        if (kind > 45)
                          kind = 45;
                        break;
                    // States 193 to 196 are kind 16's resume points for positions 3 down to 0.
                    // Below 64 they act as state 45. In the 64 to 127 branch each takes one more
                    // character, queuing the next state down the chain plus a twin from 271 to
                    // 274.
                    case 193:
                        if ((0x7ff200000000000L & l) == 0L)
                          break;
                        if (kind > 59)
                          kind = 59;
                        jjCheckNAdd(45);
                        break;
                    case 194:
                        if ((0x7ff200000000000L & l) == 0L)
                          break;
                        if (kind > 59)
                          kind = 59;
                        jjCheckNAdd(45);
                        break;
                    case 195:
                        if ((0x7ff200000000000L & l) == 0L)
                          break;
                        if (kind > 59)
                          kind = 59;
                        jjCheckNAdd(45);
                        break;
                    case 196:
                        if ((0x7ff200000000000L & l) == 0L)
                          break;
                        if (kind > 59)
                          kind = 59;
                        jjCheckNAdd(45);
                        break;
                    // State 197 accepts only code 48, the kind-46 branch. It is queued from 192
                    // and from the end of the 271 to 275 chain, and that chain never records kind
                    // 59 along the way.
                    case 197:
                        if (curChar == 48)
                          jjstateSet[jjnewStateCnt++] = 198;
                        break;
                    // State 198 requires code 40 and opens the kind-46 form. Its fields are 199 to
                    // 230 (32 characters), code 44, 232 to 263 (32 characters), code 44, and then
                    // the free fields 265, 267 and 269, split by codes 47 and 44.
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
                    // Separator between the two fixed fields of the kind-46 form.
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
                    // Last fixed separator of the kind-46 form; the free-width fields that follow
                    // have the same shape as 186 to 191.
                    case 264:
                        if (curChar == 44)
                          jjCheckNAdd(265);
                        break;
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
                    // Code 41 completes kind 46. This form has one fixed field fewer than kind 45,
                    // so the two differ both in the digit after the shared prefix and in
                    // structure.
                    case 270:
                        if (curChar != 41)
                          break;
                        if (kind > 46)
                          kind = 46;
                        break;
                    default : break;
                    }
                } while(i != startsAt);
            }
            else if (curChar < 128) {
                // Codes 64 to 127 use the same 64-bit masks with bit curChar - 64. A mask in this
                // branch therefore refers to different characters than the same constant in the
                // branch below 64.
                long l = 1L << (curChar & 077);
                do {
                    switch (jjstateSet[--i]) {
                    // State 0 takes the third character of the kind-47 form's first word and
                    // queues 1, which then needs code 32.
                    case 0:
                        if ((0x10000000100000L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 1;
                        break;
                    // State 2 takes the seventh character after the spaces and records kind 47.
                    // States 8 down to 3 take the six characters before it, one each, in a fixed
                    // order.
                    case 2:
                        if ((0x10000000100000L & l) != 0L && kind > 47)
                          kind = 47;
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
                    // In this range state 9 still loops as state 45 and also branches to 0,
                    // continuing the kind-47 path. It is reached from state 10 or as the resume
                    // state for the candidates in 0x2380088000.
                    case 9:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
                          jjCheckNAdd(45);
                        }
                        if ((0x2000000020L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 0;
                        break;
                    // From the start state, a character of the letter class opens kind 59.
                    // Separately, the else-if chain can add one special path: the kind-16 chain
                    // (196 and 275), kind 56 through 30 or 26, kind 55 through 20, or kind 47
                    // through 9. Because the branches are else-if, one character starts at most
                    // one of these paths.
                    case 10:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
                          jjCheckNAdd(45);
                        }
                        // jjAddStates(47, 48) queues states 196 and 275 without the duplicate
                        // check.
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
                    // State 19 is an optional last character of a number. One character of its
                    // class records kind 51 and queues nothing, so the number ends there.
                    case 19:
                        if ((0x5000000050L & l) != 0L && kind > 51)
                          kind = 51;
                        break;
                    // State 21 also accepts characters of 0x7e0000007e in this range, queuing 21
                    // and 22 again (jjnextStates[51] and [52]).
                    case 21:
                        if ((0x7e0000007eL & l) != 0L)
                          jjAddStates(51, 52);
                        break;
                    case 23:
                        if ((0x100000001000000L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 20;
                        break;
                    // State 24 records kind 56 on its last character. Two fixed spellings reach
                    // it: 30, 29, 28, then 24 (five characters, counting the one that led to 30),
                    // and 26, 25, then 24 (four characters). If a state-45 run ends at the same
                    // index, kind 56 wins because it is lower.
                    case 24:
                        if ((0x2000000020L & l) != 0L && kind > 56)
                          kind = 56;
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
                    // State 30 keeps the kind-59 loop going while also taking the second character
                    // of the five-character kind-56 spelling. It is also the resume state for
                    // candidate bit 39.
                    case 30:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
                          jjCheckNAdd(45);
                        }
                        if ((0x200000002L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 29;
                        break;
                    case 31:
                        if ((0x4000000040L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 30;
                        break;
                    // Every character from 64 to 127 stays inside a quoted literal, code 92
                    // included. State 36 runs in parallel and also reads code 92 as an escape.
                    case 35:
                        jjCheckNAddStates(0, 3);
                        break;
                    // Code 92 queues the escape alternatives 37, 39, 41 and 44
                    // (jjnextStates[53..56]). State 35 queues the body states for the same
                    // character, so both readings are followed.
                    case 36:
                        if (curChar == 92)
                          jjAddStates(53, 56);
                        break;
                    case 37:
                        if ((0x14404410144044L & l) != 0L)
                          jjCheckNAddStates(0, 3);
                        break;
                    // States 45 and 85 share the 64 to 127 test. 0x7fffffe87fffffe is the kind-59
                    // class in this range; it is the 0x7fffffe07fffffe used by the fixed fields of
                    // kinds 45 and 46 with one more bit set.
                    case 45:
                    case 85:
                        if ((0x7fffffe87fffffeL & l) == 0L)
                          break;
                        if (kind > 59)
                          kind = 59;
                        jjCheckNAdd(45);
                        break;
                    // States 51, 58, 62, 66, 71, 75 and 81 each take one character of 0x2000000020
                    // and queue a pair from jjnextStates. The pair is a state taking one character
                    // of 0x280000000000, and the run state it leads to. Most of these runs record
                    // kind 51 per character; the runs at 68 and 73 leave it to a final state-19
                    // character.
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
                    // State 84 queues the same pair as state 10's entry into the kind-16 chain
                    // (jjnextStates[47..48], states 196 and 275).
                    case 84:
                        if ((0x1000000010000L & l) != 0L)
                          jjAddStates(47, 48);
                        break;
                    // The fixed-field states accept 0x7fffffe07fffffe here in addition to their
                    // class below 64. Each one queues a single successor with no duplicate check,
                    // so the field length is counted exactly.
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
                    // The free-width fields loop through jjAddStates pairs that queue the field
                    // state itself and its exit state (186 and 187 here), using the wider
                    // 0x7fffffe87fffffe class.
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
                    // State 192 is the resume point for position 4. Besides the kind-59 loop, one
                    // character of 0x40000000400000 queues both 197, which allows only code 48
                    // next, and 85, which allows code 48, code 50 or more state-45 characters
                    // next.
                    case 192:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
                          jjCheckNAdd(45);
                        }
                        if ((0x40000000400000L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 197;
                        if ((0x40000000400000L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 85;
                        break;
                    // Each state of the 196 to 193 chain passes one character down to the next
                    // chain state and to its twin in 271 to 274. The twins test the same masks but
                    // have no kind-59 loop and lead only to 197.
                    case 193:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
                          jjCheckNAdd(45);
                        }
                        if ((0x1000000010L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 271;
                        if ((0x1000000010L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 192;
                        break;
                    case 194:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
                          jjCheckNAdd(45);
                        }
                        if ((0x20000000200L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 272;
                        if ((0x20000000200L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 193;
                        break;
                    case 195:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
                          jjCheckNAdd(45);
                        }
                        if ((0x200000002000L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 273;
                        if ((0x200000002000L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 194;
                        break;
                    case 196:
                        if ((0x7fffffe87fffffeL & l) != 0L) {
                          if (kind > 59)
                            kind = 59;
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
                    // States 271 to 275 form the twin chain: each takes one character and queues
                    // the next, ending at 197.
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
                    // State 275 is queued from state 10 together with 196 and starts the twin
                    // chain at its first step.
                    case 275:
                        if ((0x100000001000L & l) != 0L)
                          jjstateSet[jjnewStateCnt++] = 274;
                        break;
                    default : break;
                    }
                } while(i != startsAt);
            }
            else {
                // Characters above 127 matter only inside a quoted literal. i2 and l2 locate the
                // low byte's bit, hiByte, j and l1 locate the high byte's bit, and jjCanMove_0
                // chooses which table to read. Example: code 0x00E9 gives hiByte 0, i2 3 and l2 =
                // 1L << 41.
                int i2 = (curChar & 0xff) >> 6;
                long l2 = 1L << (curChar & 077);
                int hiByte = curChar >> 8;
                int j = hiByte >> 6;
                long l1 = 1L << (hiByte & 077);
                do {
                    switch (jjstateSet[--i]) {
                    // Only state 35 consumes such a character, queuing the body states 34, 35, 36
                    // and 38 again with jjAddStates.
                    case 35:
                        if (jjCanMove_0(hiByte, j, i2, l1, l2))
                          jjAddStates(0, 3);
                        break;
                    default : break;
                    }
                } while(i != startsAt);
            }
            // Stores the best kind accepted at this index and resets kind for the next character.
            // Later indices overwrite earlier ones, so jjmatchedKind and jjmatchedPos end up
            // describing the longest match.
            if (kind != 0x7fffffff) {
              jjmatchedKind = kind;
              jjmatchedPos = curPos;
              kind = 0x7fffffff;
            }
            ++curPos;
            // Swaps halves, and stops when no state was queued. Trace: after the first character
            // with two states queued at 276 and 277, i becomes 278, jjnewStateCnt 0 and startsAt
            // 276, so the next pass reads indexes 277 and 276 and writes from 0. Had nothing been
            // queued, i and startsAt would both be 276 and the method would return.
            if ((i = jjnewStateCnt) == (startsAt = 276 - (jjnewStateCnt = startsAt)))
              return curPos;
            // End of input ends the scan with the match recorded so far; curPos already counts the
            // last character read.
            try { curChar = input_stream.readChar(); }
            catch(java.io.IOException e) { return curPos; }
        }
    }
    /**
     * Successor lists shared by jjAddStates and jjCheckNAddStates and addressed by index ranges.
     * For example, indexes 0 to 3 hold the literal body 34, 35, 36, 38, and indexes 47 to 48 hold
     * 196 and 275.
     */
    static final int[] jjnextStates = {
        34, 35, 36, 38, 70, 71, 19, 74, 75, 78, 79, 13, 47, 49, 54, 1, 
        8, 15, 16, 19, 34, 35, 36, 40, 38, 50, 51, 19, 55, 56, 61, 62, 
        65, 66, 19, 57, 58, 19, 65, 66, 19, 70, 71, 19, 80, 81, 19, 196, 
        275, 17, 18, 21, 22, 37, 39, 41, 44, 52, 53, 59, 60, 63, 64, 67, 
        68, 72, 73, 76, 77, 82, 83, 186, 187, 188, 189, 190, 191, 265, 266, 267, 
        268, 269, 270, 
    };

    /**
     * Decides whether a character above 127 belongs to state 35's class. For high byte 0 it tests
     * the low byte in jjbitVec2 (i2 is the low byte / 64, l2 its bit). For any other high byte it
     * tests that high byte in jjbitVec0 (i1 is the high byte / 64, l1 its bit).
     */
    private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2) {
        switch(hiByte) {
            case 0: return ((jjbitVec2[i2] & l2) != 0L);
            default : if ((jjbitVec0[i1] & l1) != 0L)
                          return true;
                      return false;
        }
    }
    /**
     * Fixed token text indexed by kind. jjFillToken uses an entry when it is non-null and
     * otherwise takes the stream's image. Entries such as index 6 '()' and index 21 '(' match the
     * kinds the first-character switch assigns.
     */
    public static final String[] jjstrLiteralImages = {
	"", null, null, null, null, null, "()", null, null, null, null, null, null, null, "*",
	null, null, null, null, null, null, "(", ")", "[", "]", ";", ",", ".", "/", "=",
    null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    null, null
    };
    /**
     * A single lexical state exists, index 0, which is why SwitchTo accepts no other value.
     */
    public static final String[] lexStateNames = {
        "DEFAULT",
    };
    /**
     * Bit k of word k >> 6 marks kind k as returned to the caller. Example: kind 59 is bit 59 of
     * word 0, which is set, so such matches become tokens. A matched kind whose bit is clear is
     * dropped, and scanning restarts after it.
     */
    static final long[] jjtoToken = {
        0xf8fffffffffffc1L, 
    };
    /**
     * Kinds 1 to 5 (bits 1 to 5 of 0x3e) are marked as skipped.
     */
    static final long[] jjtoSkip = {
        0x3eL, 
    };
    /**
     * Source of characters. ReInit replaces it, the matchers read it with readChar and BeginToken,
     * and getNextToken backs it up after a match.
     */
    protected SimpleCharStream input_stream;
    /**
     * Round in which jjCheckNAdd last queued each of the 276 automaton states.
     */
    private final int[] jjrounds = new int[276];
    /**
     * Two halves of 276 entries: one holds the states being tested against the current character
     * and the other collects their successors. jjMoveNfa_0 swaps them after each character.
     */
    private final int[] jjstateSet = new int[2 * 276];
    /**
     * Character being tested, shared by every matcher method. Each step reads the next character
     * into it before switching on it.
     */
    protected char curChar;
    /**
     * Starts in lexical state 0. jjround and every jjrounds entry start at 0, and the first
     * character raises jjround to 1, so no state looks already queued.
     */
    public WorkspaceQLParserTokenManager(SimpleCharStream stream) {
        input_stream = stream;
    }
    /**
     * The requested state goes through SwitchTo, so any value other than 0 makes construction
     * throw TokenMgrError.
     */
    public WorkspaceQLParserTokenManager(SimpleCharStream stream, int lexState) {
        this(stream);
        SwitchTo(lexState);
    }

    /**
     * Prepares the instance for a new stream: clears the match position and state count, returns
     * to the default lexical state, and resets the round table so marks left from the previous
     * input cannot suppress states.
     */
    public void ReInit(SimpleCharStream stream) {
        jjnewStateCnt = 0;
        jjmatchedPos = 0;
        curLexState = defaultLexState;
        input_stream = stream;
        ReInitRounds();
    }
    /**
     * Sets every jjrounds entry to 0x80000000 and jjround to one above that value. jjround only
     * grows from there, so no entry can equal it until that state is queued again.
     */
    private final void ReInitRounds() {
        int i;
        jjround = 0x80000001;
        for (i = 276; i-- > 0;)
          jjrounds[i] = 0x80000000;
    }
    /**
     * Same as ReInit(stream) followed by SwitchTo, so a non-zero lexState throws after the stream
     * has already been replaced.
     */
    public void ReInit(SimpleCharStream stream, int lexState) {
        ReInit(stream); SwitchTo(lexState);
    }

    /**
     * Changes the lexical state. Only 0 is valid; any other value throws TokenMgrError and leaves
     * curLexState as it was.
     */
    public void SwitchTo(int lexState) {
        if (lexState >= 1 || lexState < 0)
          throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
        else
          curLexState = lexState;
    }

    /**
     * Builds a Token for the current match from jjmatchedKind and the stream's begin and end
     * positions. It must run after the stream has been backed up to the match's last character,
     * because the end position, and the image for kinds without fixed text, come from the stream.
     */
    protected Token jjFillToken() {
        Token t = Token.newToken(jjmatchedKind);
        t.kind = jjmatchedKind;
        String im = WorkspaceQLParserTokenManager.jjstrLiteralImages[jjmatchedKind];
        // Fixed-text kinds reuse the string from jjstrLiteralImages; all other kinds take the
        // stream's current image.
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
     * Write index into jjstateSet for the states reached by the current character.
     */
    int jjnewStateCnt;
    /**
     * Current round, compared against jjrounds by jjCheckNAdd.
     */
    int jjround;
    /**
     * Index, within the current token, of the last character of the best match so far.
     */
    int jjmatchedPos;
    /**
     * Kind of the best match so far; 0x7fffffff means none.
     */
    int jjmatchedKind;

    /**
     * Returns the next token, skipping masked leading characters and any matched kind that
     * jjtoToken does not list. For each token it starts with BeginToken, runs the keyword steps
     * (which may hand over to jjMoveNfa_0), and then backs the stream up to the end of the longest
     * match. Failure to read a first character yields a kind-0 token. Characters that start no
     * token raise TokenMgrError with their line and column.
     */
    public Token getNextToken() {
      Token matchedToken;
      int curPos = 0;

      EOFLoop :
      for (;;)
      {
        try
        {
           // BeginToken reads the first character of a new token; an IOException here means no
           // input is left.
           curChar = input_stream.BeginToken();
        }
        catch(java.io.IOException e)
        {
           // End of input is reported as a kind-0 token rather than as an exception.
           jjmatchedKind = 0;
           matchedToken = jjFillToken();
           return matchedToken;
        }

        try { input_stream.backup(0);
           // Skips characters whose code is at most 32 and whose bit is set in 0x100003600L. The
           // <= 32 test also keeps the shift inside the 64 bits of a long. The first character
           // outside the mask becomes the token's first character, and an IOException while
           // skipping restarts the outer loop from BeginToken.
           while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
              curChar = input_stream.BeginToken();
        }
        catch (java.io.IOException e1) { continue EOFLoop; }
        // Reset before each token, so that a still-unset kind afterwards shows that no matcher
        // accepted anything.
        jjmatchedKind = 0x7fffffff;
        jjmatchedPos = 0;
        // curPos becomes the number of characters read while matching. This can exceed the match
        // length, because the automaton reads one character past its last success.
        curPos = jjMoveStringLiteralDfa0_0();
        if (jjmatchedKind != 0x7fffffff)
        {
           // Returns unused characters to the stream; the match covers jjmatchedPos + 1
           // characters. Example: curPos 5 and jjmatchedPos 2 back up 2 characters, leaving a
           // three-character token.
           if (jjmatchedPos + 1 < curPos)
              input_stream.backup(curPos - jjmatchedPos - 1);
           // Kinds whose bit is set in jjtoToken become tokens; any other kind is dropped, and the
           // loop starts the next token after it.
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
        // No kind matched: the position and text read so far are collected for the error.
        int error_line = input_stream.getEndLine();
        int error_column = input_stream.getEndColumn();
        String error_after = null;
        boolean EOFSeen = false;
        // Probes one character ahead to learn whether input has ended. TokenMgrError reports this,
        // and it also changes the reported position. On end of input, error_after is empty when at
        // most one character was read, and otherwise the stream's image.
        try { input_stream.readChar(); input_stream.backup(1); }
        catch (java.io.IOException e1) {
           EOFSeen = true;
           error_after = curPos <= 1 ? "" : input_stream.GetImage();
           // At end of input, a line break as the offending character moves the reported position
           // to column 0 of the next line; any other character advances the column by one.
           if (curChar == '\n' || curChar == '\r') {
              error_line++;
              error_column = 0;
           }
           else
              error_column++;
        }
        // The probe read succeeded and was already undone; one more backup is applied before the
        // image is taken.
        if (!EOFSeen) {
           input_stream.backup(1);
           error_after = curPos <= 1 ? "" : input_stream.GetImage();
        }
        // TokenMgrError receives whether input ended, the lexical state, the position, the text
        // before the failure and the offending character.
        throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
      }
    }

}
