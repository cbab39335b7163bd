/*
 * Turns the characters of a SimpleCharStream into Token objects, one per getNextToken call,
 * classifying each by an integer kind. Each call skips whitespace and then runs a switch-based
 * matcher (jjMoveStringLiteralDfa0_0 through jjMoveStringLiteralDfa12_0) for fixed operators and
 * keywords. When that matcher can no longer extend, control passes to a state-set automaton
 * (jjMoveNfa_0) that resumes from a state picked by jjStopStringLiteralDfa_0. Both stages store
 * the best match so far in jjmatchedKind and jjmatchedPos, preferring more input and, at equal
 * length, the smaller kind number. getNextToken then pushes back any characters read past that
 * match and builds the token with jjFillToken, or throws TokenMgrError when nothing matched.
 * curChar, input_stream, the state arrays and the round counters are shared instance state, so one
 * instance works on one stream and its calls must not interleave.
 */
package com.calnera.plmql.parser.checkedit;

/**
 * Kind numbers index jjstrLiteralImages and jjnewLexState, which have 44 entries each (kinds 0 to
 * 43). They also select a bit in the one-long arrays jjtoToken, jjtoSkip, jjtoSpecial and
 * jjtoMore. getNextToken picks the long with kind >> 6, so any kind above 63 would need a second
 * long in each of those arrays.
 */
public class CheckEditQLParserTokenManager implements CheckEditQLParserConstants
{
    /**
     * Public and replaceable through setDebugStream or by direct assignment; it starts as
     * System.out.
     */
    public java.io.PrintStream debugStream = System.out;
    public void setDebugStream(java.io.PrintStream ds)
    {
        debugStream = ds;
    }

    /**
     * Called when the keyword matcher stops after accepting the character at index pos while the
     * candidate keywords in active0 were still alive. It returns the automaton state from which
     * jjMoveNfa_0 should go on, or -1 when none applies. Where the consumed prefix can continue as
     * a kind-43 run, it first records kind 43 as the fallback. Example: for "CLA " the matcher
     * stops at the space with only bit 40 alive, so case 2 records kind 43 at index 2 and returns
     * 35. State 35 rejects the space, and the token becomes "CLA" with kind 43.
     */
    private final int jjStopStringLiteralDfa_0(int pos, long active0)
    {
        // pos is the index of the last character the keyword matcher accepted. The cases stop at
        // 11 because the longest keyword path accepts its final character at index 12 and
        // completes there through jjStartNfaWithStates_0, so it never needs a resume state.
        switch (pos)
        {
            case 0:
                // Bits 7, 8 and 40 are the candidates whose first letter is C or c. They resume in
                // state 52 rather than 35 because state 52 also extends the kind-43 run and
                // additionally has transitions on one more letter for the multi-word forms that
                // start with that letter.
                if ((active0 & 0x10000000180L) != 0L)
                {
                    jjmatchedKind = 43;
                    return 52;
                }
                // Bit 15 is the single-dot kind. Resuming in state 4 lets digits after the dot
                // still form a kind-25 number.
                if ((active0 & 0x8000L) != 0L)
                    return 4;
                // Bits 6 and 41 are the candidates starting with E and R. After just one letter
                // they can only continue as a plain kind-43 run, hence state 35.
                if ((active0 & 0x20000000040L) != 0L)
                {
                    jjmatchedKind = 43;
                    return 35;
                }
                // A return of -1 makes jjMoveNfa_0 run one round with no live state. That round
                // only counts the character already in curChar and then returns.
                return -1;

            // From index 1 onward every branch also sets jjmatchedPos. At index 0 it is left
            // untouched because getNextToken has already set it to 0 before calling the matcher.
            case 1:
                if ((active0 & 0x300000001c0L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 1;
                    return 35;
                }
                return -1;

            case 2:
                if ((active0 & 0x30000000180L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 2;
                    return 35;
                }
                // This branch returns state 35 without touching jjmatchedKind, so whatever kind
                // was recorded earlier remains the fallback if the automaton finds nothing longer.
                if ((active0 & 0x40L) != 0L)
                    return 35;
                return -1;

            case 3:
                if ((active0 & 0x30000000180L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 3;
                    return 35;
                }
                return -1;

            case 4:
                // Here too only the resume state is chosen and the recorded kind is kept. The
                // automaton can still lengthen the match with letters, digits or the other
                // characters state 35 accepts.
                if ((active0 & 0x10000000180L) != 0L)
                    return 35;
                if ((active0 & 0x20000000000L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 4;
                    return 35;
                }
                return -1;

            case 5:
                // Past index 4 only bit 41 can still be alive, so cases 5 through 11 differ only
                // in the position they record. Each records kind 43 at that index and resumes in
                // state 35.
                if ((active0 & 0x20000000000L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 5;
                    return 35;
                }
                return -1;

            case 6:
                if ((active0 & 0x20000000000L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 6;
                    return 35;
                }
                return -1;

            case 7:
                if ((active0 & 0x20000000000L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 7;
                    return 35;
                }
                return -1;

            case 8:
                if ((active0 & 0x20000000000L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 8;
                    return 35;
                }
                return -1;

            case 9:
                if ((active0 & 0x20000000000L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 9;
                    return 35;
                }
                return -1;

            case 10:
                if ((active0 & 0x20000000000L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 10;
                    return 35;
                }
                return -1;

            case 11:
                if ((active0 & 0x20000000000L) != 0L)
                {
                    jjmatchedKind = 43;
                    jjmatchedPos = 11;
                    return 35;
                }
                return -1;

            // No candidate outlives index 11 without completing or failing, so deeper positions
            // have no resume state.
            default:
                return -1;
        }
    }

    /**
     * Passes from the keyword matcher to the automaton. At this point curChar holds the character
     * at index pos+1, the one the matcher just rejected. The automaton therefore processes that
     * character next instead of rereading it. Example: for "<x", jjMoveStringLiteralDfa1_0 reads
     * 'x' and calls this with pos 0. The resume state is -1, and jjMoveNfa_0(-1, 1) returns 2, the
     * number of characters read.
     */
    private final int jjStartNfa_0(int pos, long active0)
    {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
    }

    /**
     * Records a finished match of kind ending at index pos and returns pos+1, the count of
     * characters consumed. No further character is read, so a single-character operator such as
     * '(' (code 40) returns 1 with jjmatchedPos 0, and getNextToken has nothing to push back.
     */
    private int jjStopAtPos(int pos, int kind)
    {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * Dispatches on the first non-whitespace character, which getNextToken has already placed in
     * curChar. One-character operators end at once through jjStopAtPos. Characters that may begin
     * a two-character operator or a keyword continue into jjMoveStringLiteralDfa1_0 with a bit
     * mask of the still-possible kinds. Keyword letters are listed in both upper and lower case,
     * so keyword matching ignores case. Anything else goes straight to the automaton in state 0 at
     * index 0.
     */
    private int jjMoveStringLiteralDfa0_0()
    {
        switch (curChar)
        {
            // No kind is preset for '!' (code 33), so this path yields a token only when '='
            // follows. With any other next character the fallback finds no resume state, nothing
            // is recorded, and getNextToken reports a lexical error.
            case 33:
                return jjMoveStringLiteralDfa1_0(0x20000L);
            case 40:
                return jjStopAtPos(0, 9);
            case 41:
                return jjStopAtPos(0, 10);
            case 44:
                return jjStopAtPos(0, 14);
            case 46:
                // The dot (code 46) records kind 15 at index 0 and then continues in state 4.
                // Input ".5" therefore grows into a kind-25 match ending at index 1, while a lone
                // "." keeps kind 15.
                return jjStartNfaWithStates_0(0, 15, 4);
            case 47:
                return jjStopAtPos(0, 24);
            case 59:
                return jjStopAtPos(0, 13);
            // '<' presets kind 20 before looking ahead, so "<" followed by anything other than '='
            // is still a token. "<=" overwrites this with kind 21 at index 1.
            case 60:
                jjmatchedKind = 20;
                return jjMoveStringLiteralDfa1_0(0x200000L);
            case 61:
                return jjStopAtPos(0, 16);
            // '>' works the same way: kind 18 alone, kind 19 when '=' follows.
            case 62:
                jjmatchedKind = 18;
                return jjMoveStringLiteralDfa1_0(0x80000L);
            // Three keyword candidates begin with C or c. The mask carries bits 7, 8 and 40 so
            // that later steps can drop candidates as the letters diverge.
            case 67:
            case 99:
                return jjMoveStringLiteralDfa1_0(0x10000000180L);
            // E or e keeps only candidate bit 6.
            case 69:
            case 101:
                return jjMoveStringLiteralDfa1_0(0x40L);
            // R or r keeps only candidate bit 41, which leads to the longest keyword.
            case 82:
            case 114:
                return jjMoveStringLiteralDfa1_0(0x20000000000L);
            case 91:
                return jjStopAtPos(0, 11);
            case 93:
                return jjStopAtPos(0, 12);
            default:
                // Every other first character starts the automaton in state 0 at index 0, with the
                // character still in curChar.
                return jjMoveNfa_0(0, 0);
        }
    }

    /**
     * Reads the second character and checks it against the candidates in active0. It either
     * completes a two-character operator, narrows the keyword candidates, or hands the character
     * to the automaton. Its return value, like that of every matcher step, is the number of
     * characters read so far, which getNextToken compares with jjmatchedPos to push back the
     * excess.
     */
    private int jjMoveStringLiteralDfa1_0(long active0)
    {
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            // At end of input the fallback is called only for its side effect of recording kind
            // 43, and the returned state is ignored because there is nothing left to feed the
            // automaton. Example: a query ending in "C" becomes a kind-43 token. A final "<" keeps
            // the preset kind 20. The return value 1 counts the one character consumed.
            jjStopStringLiteralDfa_0(0, active0);
            return 1;
        }
        switch (curChar)
        {
            // '=' (code 61) completes whichever of the three operator candidates arrived in
            // active0. Each caller passes only one of those bits, so the order of the tests does
            // not matter. With a keyword mask such as the C one, none of them matches and control
            // falls through to the automaton. "C=" thus yields "C" as kind 43, and '=' is pushed
            // back for the next call.
            case 61:
                if ((active0 & 0x20000L) != 0L)
                    return jjStopAtPos(1, 17);
                else if ((active0 & 0x80000L) != 0L)
                    return jjStopAtPos(1, 19);
                else if ((active0 & 0x200000L) != 0L)
                    return jjStopAtPos(1, 21);
                break;
            case 69:
            case 101:
                // E or e as second letter keeps the C candidates (bits 7 and 8) and the R
                // candidate (bit 41). The next step ANDs this mask with active0, so only the
                // branch that matches the first letter survives.
                return jjMoveStringLiteralDfa2_0(active0, 0x20000000180L);
            case 76:
            case 108:
                // L or l as second letter keeps only bit 40, the C candidate that goes on with L.
                return jjMoveStringLiteralDfa2_0(active0, 0x10000000000L);
            case 79:
            case 111:
                // O or o as second letter keeps bit 6, the only candidate starting with E.
                return jjMoveStringLiteralDfa2_0(active0, 0x40L);
            default:
                break;
        }
        // No keyword or operator extends with this character, so the automaton decides from index
        // 0 onward. The resume state comes from the candidates that were still alive.
        return jjStartNfa_0(0, active0);
    }

    /**
     * Same pattern as the later steps up to jjMoveStringLiteralDfa12_0. First the new mask is
     * intersected with the candidates still alive (old0). Then one more character is read and
     * dispatched. The final fallback reports the previous index, because the character now in
     * curChar was not accepted.
     */
    private int jjMoveStringLiteralDfa2_0(long old0, long active0)
    {
        // An empty intersection means the character read by the previous step fits no surviving
        // candidate. The automaton then resumes one index earlier with the old candidates, and
        // that character is still in curChar. Example: for "EL", 'L' offers bit 40 while only bit
        // 6 is alive. The fallback records kind 43 at index 0 and resumes in state 35, which
        // accepts 'L' at index 1.
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(0, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            // End of input after two characters: the fallback records kind 43 at index 1 if any
            // candidate is alive, and 2 characters are reported as consumed.
            jjStopStringLiteralDfa_0(1, active0);
            return 2;
        }
        switch (curChar)
        {
            case 65:
            case 97:
                // A or a advances bit 40 (the C-L path), and L or l below advances bit 41 (the R-E
                // path). The intersection at the top of the next step discards whichever one does
                // not match the earlier letters.
                return jjMoveStringLiteralDfa3_0(active0, 0x10000000000L);
            case 76:
            case 108:
                return jjMoveStringLiteralDfa3_0(active0, 0x20000000000L);
            case 77:
            case 109:
                // M or m after E and O completes kind 6 at index 2. The automaton then continues
                // from state 35, so "EOMX" becomes a longer kind-43 match, while "EOM" followed by
                // a space stays kind 6.
                if ((active0 & 0x40L) != 0L)
                    return jjStartNfaWithStates_0(2, 6, 35);
                break;
            case 83:
            case 115:
                // S or s keeps bits 7 and 8 for the two keywords that share the letters C, E, S.
                return jjMoveStringLiteralDfa3_0(active0, 0x180L);
            default:
                break;
        }
        // The third character fits no candidate. Kind 43 is recorded at index 1 where possible,
        // and the automaton reexamines the character at index 2.
        return jjStartNfa_0(1, active0);
    }

    /**
     * Fourth character: A continues the R path, S the C-L-A path, and V the shared C-E-S path. The
     * fallback index is 2 for the same reason as in the previous step.
     */
    private int jjMoveStringLiteralDfa3_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(1, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(2, active0);
            return 3;
        }
        switch (curChar)
        {
            case 65:
            case 97:
                return jjMoveStringLiteralDfa4_0(active0, 0x20000000000L);
            case 83:
            case 115:
                return jjMoveStringLiteralDfa4_0(active0, 0x10000000000L);
            case 86:
            case 118:
                return jjMoveStringLiteralDfa4_0(active0, 0x180L);
            default:
                break;
        }
        return jjStartNfa_0(2, active0);
    }

    /**
     * Fifth character decides between completion and continuation. Three candidates complete here,
     * and only the R path goes further.
     */
    private int jjMoveStringLiteralDfa4_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(2, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(3, active0);
            return 4;
        }
        switch (curChar)
        {
            // After C, E, S, V in either case, the digit 0 (code 48) gives kind 7 and the digit 1
            // (code 49) gives kind 8. Both continue into state 35, so trailing letters or digits
            // turn the whole run into kind 43.
            case 48:
                if ((active0 & 0x80L) != 0L)
                    return jjStartNfaWithStates_0(4, 7, 35);
                break;
            case 49:
                if ((active0 & 0x100L) != 0L)
                    return jjStartNfaWithStates_0(4, 8, 35);
                break;
            case 83:
            case 115:
                // S or s completes kind 40 after C, L, A, S. As with every completion, the
                // automaton may still extend it into a longer kind-43 run.
                if ((active0 & 0x10000000000L) != 0L)
                    return jjStartNfaWithStates_0(4, 40, 35);
                break;
            case 84:
            case 116:
                // T or t is the fifth letter of the R path, the only candidate still alive past
                // this point.
                return jjMoveStringLiteralDfa5_0(active0, 0x20000000000L);
            default:
                break;
        }
        return jjStartNfa_0(3, active0);
    }

    /**
     * From here through jjMoveStringLiteralDfa12_0 each step accepts exactly one more letter, in
     * either case, for bit 41. Any other character hands off with kind 43 at the previous index.
     * Input "RELA9" thus becomes one kind-43 token, because state 35 accepts the digit.
     */
    private int jjMoveStringLiteralDfa5_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(3, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(4, active0);
            return 5;
        }
        switch (curChar)
        {
            case 73:
            case 105:
                return jjMoveStringLiteralDfa6_0(active0, 0x20000000000L);
            default:
                break;
        }
        return jjStartNfa_0(4, active0);
    }

    private int jjMoveStringLiteralDfa6_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(4, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(5, active0);
            return 6;
        }
        switch (curChar)
        {
            case 79:
            case 111:
                // O or o is the seventh letter (index 6) of the bit-41 keyword. The surrounding
                // steps check the letters at indices 5 through 11 the same way.
                return jjMoveStringLiteralDfa7_0(active0, 0x20000000000L);
            default:
                break;
        }
        return jjStartNfa_0(5, active0);
    }

    private int jjMoveStringLiteralDfa7_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(5, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(6, active0);
            return 7;
        }
        switch (curChar)
        {
            case 78:
            case 110:
                return jjMoveStringLiteralDfa8_0(active0, 0x20000000000L);
            default:
                break;
        }
        return jjStartNfa_0(6, active0);
    }

    private int jjMoveStringLiteralDfa8_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(6, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(7, active0);
            return 8;
        }
        switch (curChar)
        {
            case 67:
            case 99:
                return jjMoveStringLiteralDfa9_0(active0, 0x20000000000L);
            default:
                break;
        }
        return jjStartNfa_0(7, active0);
    }

    private int jjMoveStringLiteralDfa9_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(7, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(8, active0);
            return 9;
        }
        switch (curChar)
        {
            case 76:
            case 108:
                return jjMoveStringLiteralDfa10_0(active0, 0x20000000000L);
            default:
                break;
        }
        return jjStartNfa_0(8, active0);
    }

    private int jjMoveStringLiteralDfa10_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(8, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(9, active0);
            return 10;
        }
        switch (curChar)
        {
            case 65:
            case 97:
                return jjMoveStringLiteralDfa11_0(active0, 0x20000000000L);
            default:
                break;
        }
        return jjStartNfa_0(9, active0);
    }

    private int jjMoveStringLiteralDfa11_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(9, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(10, active0);
            return 11;
        }
        switch (curChar)
        {
            case 83:
            case 115:
                return jjMoveStringLiteralDfa12_0(active0, 0x20000000000L);
            default:
                break;
        }
        return jjStartNfa_0(10, active0);
    }

    /**
     * Thirteenth and last character of the bit-41 keyword, read at index 12.
     */
    private int jjMoveStringLiteralDfa12_0(long old0, long active0)
    {
        if (((active0 &= old0)) == 0L)
            return jjStartNfa_0(10, old0);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            jjStopStringLiteralDfa_0(11, active0);
            return 12;
        }
        switch (curChar)
        {
            case 83:
            case 115:
                // The final S or s completes kind 41 at index 12 and continues in state 35. A
                // longer run of letters or digits therefore still wins as kind 43.
                if ((active0 & 0x20000000000L) != 0L)
                    return jjStartNfaWithStates_0(12, 41, 35);
                break;
            default:
                break;
        }
        // Any other thirteenth character leaves kind 43 recorded at index 11 and lets the
        // automaton judge it.
        return jjStartNfa_0(11, active0);
    }

    /**
     * Records kind as a complete match ending at pos, then reads one more character and lets the
     * automaton try to extend from state. On end of input the recorded match stands and pos+1
     * characters are reported consumed. The automaton only overwrites jjmatchedKind when it finds
     * a match ending later, so the keyword survives unless something longer follows.
     */
    private int jjStartNfaWithStates_0(int pos, int kind, int state)
    {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        try
        {
            curChar = input_stream.readChar();
        }
        catch (java.io.IOException e)
        {
            return pos + 1;
        }
        return jjMoveNfa_0(state, pos + 1);
    }

    /**
     * Consulted by jjCanMove_0 for characters whose high byte is nonzero. The high byte picks a
     * long (high byte >> 6) and a bit within it (high byte & 63), so four longs cover all 256
     * high-byte values.
     */
    static final long[] jjbitVec0 = { 0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL };

    /**
     * Consulted by jjCanMove_0 when the high byte is zero. The low byte picks the long and bit the
     * same way. Characters below 128 never reach this table because jjMoveNfa_0 handles them with
     * its own masks.
     */
    static final long[] jjbitVec2 = { 0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL };

    /**
     * Runs the state-set automaton from startState, treating curChar as the character at index
     * curPos, and returns the number of characters read. Each round maps every live state on the
     * current character to its successors and lowers kind to the smallest accepting kind seen. If
     * any state accepted, that kind and index are stored as the current best match, so later
     * rounds can only replace it with a longer match. The loop ends when no state survives or
     * input runs out. Characters are read but never pushed back here; getNextToken does that.
     */
    private int jjMoveNfa_0(int startState, int curPos)
    {
        // The live states occupy jjstateSet[startsAt..i). Here that is just index 0, holding
        // startState. Successors are written upward from jjnewStateCnt, which starts at 407, the
        // first slot of the other half of the 814-element array.
        int startsAt = 0;
        jjnewStateCnt = 407;
        int i = 1;
        jjstateSet[0] = startState;
        // 0x7fffffff is the "nothing accepted this round" marker. Every accepting state uses "if
        // (kind > N)", so when several states accept the same character the smallest kind number
        // wins.
        int kind = 0x7fffffff;
        for (;;)
        {
            // jjround stamps the round. jjCheckNAdd adds a state only if jjrounds[state] differs
            // from the stamp, which stops duplicates within one round. Just before the counter
            // would reach 0x7fffffff all stamps are reset, so an old stamp can never match a new
            // round.
            if (++jjround == 0x7fffffff)
                ReInitRounds();
            // Codes 0 to 63 are tested directly with l = 1L << curChar against masks in which bit
            // n stands for code n. Example: '5' (53) gives l = 1L << 53. That bit lies inside
            // 0x3ff000000000000, which covers bits 48 through 57.
            if (curChar < 64)
            {
                long l = 1L << curChar;
                do
                {
                    // Walks the live states from the top down by predecrementing i. Successors go
                    // into the other half, so states added during this round are not processed
                    // until the next one.
                    switch (jjstateSet[--i])
                    {
                        // States 35 and 52 treat low codes alike: codes 45 and 48 through 58 (the
                        // kind-43 mask 0x7ff200000000000) extend the kind-43 run and keep state 35
                        // live. Anything else ends that path.
                        case 52:
                        case 35:
                            if ((0x7ff200000000000L & l) == 0L)
                                break;
                            if (kind > 43)
                                kind = 43;
                            jjCheckNAdd(35);
                            break;

                        // The start state runs several independent tests because one character can
                        // begin several token forms at once. Example: '7' (55) passes the kind-43
                        // mask (kind 43, state 35), the 0x3ff digit mask (successors 120, 121, 8,
                        // 124, 125, 128, 129) and the nonzero-digit mask (kind 25, state 1). Since
                        // 25 < 43, this round records kind 25.
                        case 0:
                            // In the else-if chain below, only the first test that holds adds
                            // states. The double quote (34) opens the string states 31, 32 and 34,
                            // the single quote (39) opens 22, 23 and 25, and the dot (46) opens
                            // the fraction state 4.
                            if ((0x7ff200000000000L & l) != 0L)
                            {
                                if (kind > 43)
                                    kind = 43;
                                jjCheckNAdd(35);
                            }
                            else if (curChar == 34)
                                jjCheckNAddStates(0, 2);
                            else if (curChar == 39)
                                jjCheckNAddStates(3, 5);
                            else if (curChar == 46)
                                jjCheckNAdd(4);
                            // Digits start the unsigned-number forms through jjnextStates[6..12].
                            // The minus sign (45) instead adds the signed forms 2, 97, 99 and 104
                            // without the round check. Example: "-5" first records kind 43 for the
                            // '-' alone. On '5', state 97 gives kind 25 at index 1, which beats
                            // state 35's kind 43 on number and makes the whole "-5" kind 25.
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(6, 12);
                            else if (curChar == 45)
                                jjAddStates(13, 16);
                            // Digits 1 to 9 (bits 49 to 57) give kind 25 and enter the digit loop
                            // in state 1. A leading '0' gives kind 25 but does not enter state 1,
                            // so further digits after a leading zero can only continue through the
                            // other number states or state 35.
                            if ((0x3fe000000000000L & l) != 0L)
                            {
                                if (kind > 25)
                                    kind = 25;
                                jjCheckNAdd(1);
                            }
                            else if (curChar == 48)
                            {
                                if (kind > 25)
                                    kind = 25;
                            }
                            break;

                        // Digit loop: each further digit keeps kind 25 and stays in state 1, so
                        // "123" ends at index 2 with kind 25.
                        case 1:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAdd(1);
                            break;

                        // Reached only after '-'. It accepts a single '0' as kind 25 and adds no
                        // successor, so this path ends at "-0".
                        case 2:
                            if (curChar == 48)
                            {
                                if (kind > 25)
                                    kind = 25;
                            }
                            break;

                        case 3:
                            if (curChar == 46)
                                jjCheckNAdd(4);
                            break;

                        // Digits after a dot. Each one gives kind 25 and re-adds 4 (more digits),
                        // 5 (exponent letter) and 8 (suffix letter). Example: ".25" ends at index
                        // 2 with kind 25.
                        case 4:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(17, 19);
                            break;

                        // After the exponent letter, an optional '+' or '-' (bits 43 and 45 of
                        // 0x280000000000) leads to the exponent digits in state 7.
                        case 6:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(7);
                            break;

                        // Exponent digits give kind 25 and keep states 7 and 8 live, so a suffix
                        // letter may still follow.
                        case 7:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(7, 8);
                            break;

                        // A single quote right after the prefix letter accepted from state 0
                        // enters the body (10) and the closing check (11) together, so an empty
                        // body is allowed.
                        case 9:
                            if (curChar == 39)
                                jjCheckNAddTwoStates(10, 11);
                            break;

                        // Below 64 the body accepts digits. The letters it allows are tested in
                        // the 64-127 branch under the same state number.
                        case 10:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(10, 11);
                            break;

                        // Closing quote of the prefixed form: kind 29. No successor is added, so
                        // the match cannot grow past it.
                        case 11:
                            if (curChar == 39 && kind > 29)
                                kind = 29;
                            break;

                        case 21:
                            if (curChar == 39)
                                jjCheckNAddStates(3, 5);
                            break;

                        // Body of a single-quoted literal. The mask excludes codes 10, 13 and 39
                        // (bits cleared in 0xffffff7fffffdbff), so line breaks and the quote
                        // itself end this path. The backslash is excluded in the 64-127 branch.
                        case 22:
                            if ((0xffffff7fffffdbffL & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;

                        // After a backslash (state 23), a low-code escape character from mask
                        // 0x8400000000 (codes 34 and 39) returns to the body states 22, 23 and 25.
                        case 24:
                            if ((0x8400000000L & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;

                        // Closing single quote: kind 31, with no successor.
                        case 25:
                            if (curChar == 39 && kind > 31)
                                kind = 31;
                            break;

                        // An octal digit (codes 48 to 55) after the backslash. It may be followed
                        // by one more octal digit in state 27 or go straight back to the body.
                        case 26:
                            if ((0xff000000000000L & l) != 0L)
                                jjCheckNAddStates(20, 23);
                            break;

                        case 27:
                            if ((0xff000000000000L & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;

                        // A leading octal digit limited to codes 48 to 51 allows a three-digit
                        // escape through states 29 and 27. Other leading digits allow at most two
                        // digits through state 26.
                        case 28:
                            if ((0xf000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 29;
                            break;

                        case 29:
                            if ((0xff000000000000L & l) != 0L)
                                jjCheckNAdd(27);
                            break;

                        // The double-quoted literal opens with code 34. State 31 is its body, 32
                        // its escape start and 34 its closing check.
                        case 30:
                            if (curChar == 34)
                                jjCheckNAddStates(0, 2);
                            break;

                        // Body of a double-quoted literal. Codes 10, 13 and 34 are excluded, and
                        // the backslash is excluded in the upper branch. Unlike the single-quoted
                        // form, escapes here take exactly one character and no octal digits.
                        case 31:
                            if ((0xfffffffbffffdbffL & l) != 0L)
                                jjCheckNAddStates(0, 2);
                            break;

                        case 33:
                            if ((0x8000048400000000L & l) != 0L)
                                jjCheckNAddStates(0, 2);
                            break;

                        // Closing double quote: kind 42, with no successor.
                        case 34:
                            if (curChar == 34 && kind > 42)
                                kind = 42;
                            break;

                        // Inside a multi-word letter chain, exactly one space (code 32) separates
                        // the words. Two spaces or a tab end the path. States 63, 382 and 391 play
                        // the same role in their chains.
                        case 48:
                            if (curChar == 32)
                                jjstateSet[jjnewStateCnt++] = 47;
                            break;

                        case 63:
                            if (curChar == 32)
                                jjstateSet[jjnewStateCnt++] = 62;
                            break;

                        case 96:
                            if (curChar == 45)
                                jjAddStates(13, 16);
                            break;

                        // Signed integer after '-': a nonzero first digit gives kind 25 and enters
                        // the digit loop in state 98.
                        case 97:
                            if ((0x3fe000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAdd(98);
                            break;

                        case 98:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAdd(98);
                            break;

                        // "-." followed by digits: the dot leads to state 100, whose digits give
                        // kind 25.
                        case 99:
                            if (curChar == 46)
                                jjCheckNAdd(100);
                            break;

                        case 100:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(24, 26);
                            break;

                        case 102:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(103);
                            break;

                        case 103:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(103, 8);
                            break;

                        // A first digit after '-' fans out to three signed forms: digits then a
                        // dot (105-106), digits then an exponent (111-112), and digits, exponent
                        // letter and suffix (115-116), plus the suffix state 8.
                        case 104:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(27, 33);
                            break;

                        case 105:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(105, 106);
                            break;

                        // The dot after signed digits already counts as kind 25, so "-12." is a
                        // complete number. Further digits go on in state 107.
                        case 106:
                            if (curChar != 46)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(34, 36);
                            break;

                        case 107:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(34, 36);
                            break;

                        case 109:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(110);
                            break;

                        case 110:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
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
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(114, 8);
                            break;

                        case 115:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(37, 39);
                            break;

                        case 117:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(118);
                            break;

                        case 118:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(118, 8);
                            break;

                        case 119:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(6, 12);
                            break;

                        case 120:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddStates(40, 42);
                            break;

                        case 122:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(123);
                            break;

                        case 123:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(123, 8);
                            break;

                        case 124:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(124, 125);
                            break;

                        case 126:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(127);
                            break;

                        case 127:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(127, 8);
                            break;

                        case 128:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjCheckNAddTwoStates(128, 129);
                            break;

                        case 129:
                            if (curChar != 46)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(43, 45);
                            break;

                        case 130:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddStates(43, 45);
                            break;

                        case 132:
                            if ((0x280000000000L & l) != 0L)
                                jjCheckNAdd(133);
                            break;

                        case 133:
                            if ((0x3ff000000000000L & l) == 0L)
                                break;
                            if (kind > 25)
                                kind = 25;
                            jjCheckNAddTwoStates(133, 8);
                            break;

                        // Start of a fixed-layout form: the digit 2 followed by '(' (code 40)
                        // leads to state 137. Its preceding letters come from the chain 260 to 256
                        // in the upper branch.
                        case 135:
                            if (curChar == 50)
                                jjstateSet[jjnewStateCnt++] = 136;
                            break;

                        case 136:
                            if (curChar == 40)
                                jjstateSet[jjnewStateCnt++] = 137;
                            break;

                        // Each state from 137 to 168 accepts one digit here, or one letter in the
                        // upper branch, and passes to the next state. A comma at state 169 is
                        // therefore reached only after exactly 32 such characters.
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

                        case 167:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 168;
                            break;

                        case 168:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 169;
                            break;

                        // The first comma of the fixed layout. The second group, states 170 to
                        // 201, again takes exactly 32 digits or letters before the comma at 202.
                        case 169:
                            if (curChar == 44)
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

                        // The second comma. The third group of 32 characters runs from 203 to 234
                        // and ends at the comma test in state 235.
                        case 202:
                            if (curChar == 44)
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

                        // After the third comma two tail layouts are tried in parallel: state 236
                        // (opening double quote) and state 246 (unquoted). Either one can complete
                        // kind 22.
                        case 235:
                            if (curChar == 44)
                                jjAddStates(46, 47);
                            break;

                        // The quoted tail opens with '"'. It needs a run from the kind-43
                        // character set, then '/' (state 238), then space-separated words (239 to
                        // 241) up to a closing '"' at 242.
                        case 236:
                            if (curChar == 34)
                                jjCheckNAdd(237);
                            break;

                        case 237:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(237, 238);
                            break;

                        case 238:
                            if (curChar == 47)
                                jjCheckNAdd(239);
                            break;

                        // A word character keeps the word going, a single space (240) starts a new
                        // word, and '"' (242) closes. Example: "a/b c" passes 237, 238, 239, 240,
                        // 241 and then 242.
                        case 239:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(48, 50);
                            break;

                        case 240:
                            if (curChar == 32)
                                jjCheckNAdd(241);
                            break;

                        case 241:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(51, 53);
                            break;

                        case 242:
                            if (curChar == 34)
                                jjCheckNAdd(243);
                            break;

                        // After the closing quote a comma (243) must come, then a run in state
                        // 244, and finally ')' in state 245.
                        case 243:
                            if (curChar == 44)
                                jjCheckNAdd(244);
                            break;

                        case 244:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(244, 245);
                            break;

                        // ')' (code 41) completes kind 22, with no successor.
                        case 245:
                            if (curChar == 41 && kind > 22)
                                kind = 22;
                            break;

                        // Unquoted tail: a run followed by '/'. After the slash it either goes on
                        // unquoted (247 to 249, then the comma at 243) or switches to a quoted
                        // word list (250 to 253).
                        case 246:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(54, 57);
                            break;

                        case 247:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(247, 248);
                            break;

                        case 248:
                            if (curChar == 47)
                                jjCheckNAdd(249);
                            break;

                        case 249:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(249, 243);
                            break;

                        case 250:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(250, 251);
                            break;

                        // In the mixed tail the slash must be followed directly by '"', after
                        // which the same space-separated word states lead to the closing quote at
                        // 242.
                        case 251:
                            if (curChar == 47)
                                jjstateSet[jjnewStateCnt++] = 252;
                            break;

                        case 252:
                            if (curChar == 34)
                                jjCheckNAdd(253);
                            break;

                        case 253:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(58, 60);
                            break;

                        case 254:
                            if (curChar == 32)
                                jjCheckNAdd(255);
                            break;

                        case 255:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(61, 63);
                            break;

                        // Second fixed-layout form: the digit 0 and '(' after their own letter
                        // chain (353 to 349). States 263 to 348 repeat the three 32-character
                        // groups and both tail layouts of the kind-22 form, but end in kind 23 at
                        // state 338.
                        case 261:
                            if (curChar == 48)
                                jjstateSet[jjnewStateCnt++] = 262;
                            break;

                        case 262:
                            if (curChar == 40)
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
                            if (curChar == 44)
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
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 307;
                            break;

                        case 307:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 308;
                            break;

                        case 308:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 309;
                            break;

                        case 309:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 310;
                            break;

                        case 310:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 311;
                            break;

                        case 311:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 312;
                            break;

                        case 312:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 313;
                            break;

                        case 313:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 314;
                            break;

                        case 314:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 315;
                            break;

                        case 315:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 316;
                            break;

                        case 316:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 317;
                            break;

                        case 317:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 318;
                            break;

                        case 318:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 319;
                            break;

                        case 319:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 320;
                            break;

                        case 320:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 321;
                            break;

                        case 321:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 322;
                            break;

                        case 322:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 323;
                            break;

                        case 323:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 324;
                            break;

                        case 324:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 325;
                            break;

                        case 325:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 326;
                            break;

                        case 326:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 327;
                            break;

                        case 327:
                            if ((0x3ff000000000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 328;
                            break;

                        case 328:
                            if (curChar == 44)
                                jjAddStates(64, 65);
                            break;

                        case 329:
                            if (curChar == 34)
                                jjCheckNAdd(330);
                            break;

                        case 330:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(330, 331);
                            break;

                        case 331:
                            if (curChar == 47)
                                jjCheckNAdd(332);
                            break;

                        case 332:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(66, 68);
                            break;

                        case 333:
                            if (curChar == 32)
                                jjCheckNAdd(334);
                            break;

                        case 334:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(69, 71);
                            break;

                        case 335:
                            if (curChar == 34)
                                jjCheckNAdd(336);
                            break;

                        case 336:
                            if (curChar == 44)
                                jjCheckNAdd(337);
                            break;

                        case 337:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(337, 338);
                            break;

                        // ')' completes kind 23, mirroring state 245 of the kind-22 form.
                        case 338:
                            if (curChar == 41 && kind > 23)
                                kind = 23;
                            break;

                        case 339:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(72, 75);
                            break;

                        case 340:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(340, 341);
                            break;

                        case 341:
                            if (curChar == 47)
                                jjCheckNAdd(342);
                            break;

                        case 342:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(342, 336);
                            break;

                        case 343:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddTwoStates(343, 344);
                            break;

                        case 344:
                            if (curChar == 47)
                                jjstateSet[jjnewStateCnt++] = 345;
                            break;

                        case 345:
                            if (curChar == 34)
                                jjCheckNAdd(346);
                            break;

                        case 346:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(76, 78);
                            break;

                        case 347:
                            if (curChar == 32)
                                jjCheckNAdd(348);
                            break;

                        case 348:
                            if ((0x7ff200000000000L & l) != 0L)
                                jjCheckNAddStates(79, 81);
                            break;

                        case 382:
                            if (curChar == 32)
                                jjstateSet[jjnewStateCnt++] = 381;
                            break;

                        case 391:
                            if (curChar == 32)
                                jjstateSet[jjnewStateCnt++] = 390;
                            break;

                        default:
                            break;
                    }
                } while (i != startsAt);
            }
            else if (curChar < 128)
            {
                // For codes 64 to 127 the same mask scheme applies with bit n standing for code
                // 64+n. Example: 'L' (76) gives l = 1L << 12.
                long l = 1L << (curChar & 077);
                do
                {
                    switch (jjstateSet[--i])
                    {
                        // A letter or underscore (mask 0x7fffffe87fffffe: bits 1 to 26, 31 and 33
                        // to 58) starts a kind-43 run in state 35. The else-if chain below also
                        // starts at most one letter-keyword chain per character.
                        case 0:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                            {
                                if (kind > 43)
                                    kind = 43;
                                jjCheckNAdd(35);
                            }
                            // Each branch tests one letter in both cases and adds the first states
                            // of every keyword chain beginning with that letter. Two branches add
                            // several chains at once through jjAddStates, because more than one
                            // keyword shares that first letter.
                            if ((0x8000000080000L & l) != 0L)
                                jjAddStates(82, 85);
                            else if ((0x80000000800000L & l) != 0L)
                                jjAddStates(86, 89);
                            else if ((0x1000000010000L & l) != 0L)
                                jjAddStates(90, 93);
                            else if ((0x100000001000L & l) != 0L)
                                jjAddStates(94, 95);
                            else if ((0x200000002L & l) != 0L)
                                jjAddStates(96, 97);
                            else if ((0x800000008L & l) != 0L)
                                jjAddStates(98, 99);
                            else if ((0x4000000040L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 19;
                            else if ((0x10000000100000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 15;
                            else if ((0x100000001000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 9;
                            break;

                        // The exponent letter (codes 69 and 101) after fraction digits opens the
                        // optional sign (6) and the exponent digits (7).
                        case 5:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(100, 101);
                            break;

                        // A single suffix letter (codes 68, 70, 100 or 102) after number digits
                        // gives kind 25 and adds no successor, so it must be the last character of
                        // the number. Example: "12F" is kind 25, while "12Fx" continues only
                        // through state 35 and becomes kind 43.
                        case 8:
                            if ((0x5000000050L & l) != 0L && kind > 25)
                                kind = 25;
                            break;

                        // In the upper range the prefixed-quote body accepts the letters with
                        // codes 65 to 70 and 97 to 102, in addition to the digits accepted below
                        // 64.
                        case 10:
                            if ((0x7e0000007eL & l) != 0L)
                                jjAddStates(102, 103);
                            break;

                        case 12:
                            if ((0x100000001000000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 9;
                            break;

                        case 13:
                            // The two letter chains reaching this state both end here with kind
                            // 30. Each state in such a chain accepts one letter in either case and
                            // adds the next state directly, without the round check.
                            if ((0x2000000020L & l) != 0L && kind > 30)
                                kind = 30;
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

                        // In the upper range the single-quoted body accepts everything except the
                        // backslash (code 92). A backslash goes to state 23 instead.
                        case 22:
                            if ((0xffffffffefffffffL & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;

                        // A backslash inside a single-quoted literal branches to three escape
                        // forms: one escape letter or quote (24), an octal digit (26), or a
                        // leading octal digit 0 to 3 for three-digit escapes (28).
                        case 23:
                            if (curChar == 92)
                                jjAddStates(104, 106);
                            break;

                        // Escape letters allowed after a backslash in the upper range. The same
                        // mask is used by state 33, so both quote styles accept the same escape
                        // letters.
                        case 24:
                            if ((0x14404410144044L & l) != 0L)
                                jjCheckNAddStates(3, 5);
                            break;

                        case 31:
                            if ((0xffffffffefffffffL & l) != 0L)
                                jjCheckNAddStates(0, 2);
                            break;

                        case 32:
                            if (curChar == 92)
                                jjstateSet[jjnewStateCnt++] = 33;
                            break;

                        case 33:
                            if ((0x14404410144044L & l) != 0L)
                                jjCheckNAddStates(0, 2);
                            break;

                        // Letters and underscore extend the kind-43 run. Together with the
                        // low-code mask in the first branch, state 35 accepts letters, digits,
                        // '_', '-' and ':'.
                        case 35:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                                break;
                            if (kind > 43)
                                kind = 43;
                            jjCheckNAdd(35);
                            break;

                        case 36:
                            if ((0x800000008L & l) != 0L)
                                jjAddStates(98, 99);
                            break;

                        // Accepting end of the two chains fed by state 52: kind 36, reached
                        // through chains 38 to 51 and 53 to 66.
                        case 37:
                            if ((0x200000002000000L & l) != 0L && kind > 36)
                                kind = 36;
                            break;

                        case 38:
                        case 53:
                            if ((0x10000000100000L & l) != 0L)
                                jjCheckNAdd(37);
                            break;

                        case 39:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 38;
                            break;

                        case 40:
                            if ((0x100000001000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 39;
                            break;

                        case 41:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 40;
                            break;

                        case 42:
                            if ((0x400000004L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 41;
                            break;

                        case 43:
                            if ((0x200000002L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 42;
                            break;

                        case 44:
                            if ((0x10000000100000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 43;
                            break;

                        case 45:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 44;
                            break;

                        case 46:
                            if ((0x1000000010L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 45;
                            break;

                        case 47:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 46;
                            break;

                        case 49:
                            if ((0x80000000800L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 48;
                            break;

                        case 50:
                            if ((0x800000008L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 49;
                            break;

                        case 51:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 50;
                            break;

                        // State 52 behaves like state 35 and also, on one extra letter in either
                        // case, starts both multi-word chains that lead to kind 36. Both branches
                        // test the same mask, so that letter adds 66 and 51 in the same round.
                        case 52:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                            {
                                if (kind > 43)
                                    kind = 43;
                                jjCheckNAdd(35);
                            }
                            if ((0x10000000100L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 66;
                            if ((0x10000000100L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 51;
                            break;

                        case 54:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 53;
                            break;

                        case 55:
                            if ((0x100000001000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 54;
                            break;

                        case 56:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 55;
                            break;

                        case 57:
                            if ((0x400000004L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 56;
                            break;

                        case 58:
                            if ((0x200000002L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 57;
                            break;

                        case 59:
                            if ((0x10000000100000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 58;
                            break;

                        case 60:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 59;
                            break;

                        case 61:
                            if ((0x1000000010L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 60;
                            break;

                        case 62:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 61;
                            break;

                        case 64:
                            if ((0x80000000800L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 63;
                            break;

                        case 65:
                            if ((0x800000008L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 64;
                            break;

                        case 66:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 65;
                            break;

                        case 67:
                            if ((0x10000000100L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 66;
                            break;

                        case 68:
                            if ((0x200000002L & l) != 0L)
                                jjAddStates(96, 97);
                            break;

                        // Accepting end of the chains from 70 and 76: kind 35.
                        case 69:
                            if ((0x1000000010L & l) != 0L && kind > 35)
                                kind = 35;
                            break;

                        case 70:
                        case 76:
                            if ((0x20000000200L & l) != 0L)
                                jjCheckNAdd(69);
                            break;

                        case 71:
                            if ((0x400000004000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 70;
                            break;

                        case 72:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 71;
                            break;

                        case 73:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 72;
                            break;

                        case 74:
                            if ((0x10000000100000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 73;
                            break;

                        case 75:
                            if ((0x800000008L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 74;
                            break;

                        case 77:
                            if ((0x400000004000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 76;
                            break;

                        case 78:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 77;
                            break;

                        case 79:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 78;
                            break;

                        case 80:
                            if ((0x10000000100000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 79;
                            break;

                        case 81:
                            if ((0x800000008L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 80;
                            break;

                        case 82:
                            if ((0x100000001000L & l) != 0L)
                                jjAddStates(94, 95);
                            break;

                        case 83:
                            if ((0x2000000020L & l) != 0L && kind > 33)
                                kind = 33;
                            break;

                        case 84:
                        case 90:
                            if ((0x1000000010L & l) != 0L)
                                jjCheckNAdd(83);
                            break;

                        case 85:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 84;
                            break;

                        case 86:
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 85;
                            break;

                        case 87:
                            if ((0x80000000800L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 86;
                            break;

                        case 88:
                            if ((0x800000008L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 87;
                            break;

                        case 89:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 88;
                            break;

                        case 91:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 90;
                            break;

                        case 92:
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 91;
                            break;

                        case 93:
                            if ((0x80000000800L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 92;
                            break;

                        case 94:
                            if ((0x800000008L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 93;
                            break;

                        case 95:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 94;
                            break;

                        case 101:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(107, 108);
                            break;

                        case 108:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(109, 110);
                            break;

                        case 112:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(111, 112);
                            break;

                        case 116:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(113, 114);
                            break;

                        case 121:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(115, 116);
                            break;

                        case 125:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(117, 118);
                            break;

                        case 131:
                            if ((0x2000000020L & l) != 0L)
                                jjAddStates(119, 120);
                            break;

                        case 134:
                            if ((0x1000000010000L & l) != 0L)
                                jjAddStates(90, 93);
                            break;

                        // The fixed-layout groups accept only letters here (mask
                        // 0x7fffffe07fffffe), which differs from the kind-43 letter mask by bit 31
                        // (code 95). Underscores therefore cannot appear in the 32-character
                        // groups.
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

                        case 167:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 168;
                            break;

                        case 168:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 169;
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

                        // The word states of the quoted and unquoted tails accept letters and
                        // underscore here and the kind-43 low codes in the other branch. Their
                        // successors come from jjnextStates through jjAddStates, which skips the
                        // round check.
                        case 237:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(121, 122);
                            break;

                        case 239:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(48, 50);
                            break;

                        case 241:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(51, 53);
                            break;

                        case 244:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(123, 124);
                            break;

                        case 246:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(54, 57);
                            break;

                        case 247:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(247, 248);
                            break;

                        case 249:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(125, 126);
                            break;

                        case 250:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(250, 251);
                            break;

                        case 253:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(58, 60);
                            break;

                        case 255:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(61, 63);
                            break;

                        // The letter chain from 260 down to 256 precedes the digit 2 at state 135.
                        // It is entered from state 0 through jjnextStates[90].
                        case 256:
                            if ((0x40000000400000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 135;
                            break;

                        case 257:
                            if ((0x1000000010L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 256;
                            break;

                        case 258:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 257;
                            break;

                        case 259:
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 258;
                            break;

                        case 260:
                            if ((0x100000001000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 259;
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

                        case 306:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 307;
                            break;

                        case 307:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 308;
                            break;

                        case 308:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 309;
                            break;

                        case 309:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 310;
                            break;

                        case 310:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 311;
                            break;

                        case 311:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 312;
                            break;

                        case 312:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 313;
                            break;

                        case 313:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 314;
                            break;

                        case 314:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 315;
                            break;

                        case 315:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 316;
                            break;

                        case 316:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 317;
                            break;

                        case 317:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 318;
                            break;

                        case 318:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 319;
                            break;

                        case 319:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 320;
                            break;

                        case 320:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 321;
                            break;

                        case 321:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 322;
                            break;

                        case 322:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 323;
                            break;

                        case 323:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 324;
                            break;

                        case 324:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 325;
                            break;

                        case 325:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 326;
                            break;

                        case 326:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 327;
                            break;

                        case 327:
                            if ((0x7fffffe07fffffeL & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 328;
                            break;

                        case 330:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(127, 128);
                            break;

                        case 332:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(66, 68);
                            break;

                        case 334:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(69, 71);
                            break;

                        case 337:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(129, 130);
                            break;

                        case 339:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(72, 75);
                            break;

                        case 340:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(340, 341);
                            break;

                        case 342:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjAddStates(131, 132);
                            break;

                        case 343:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddTwoStates(343, 344);
                            break;

                        case 346:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(76, 78);
                            break;

                        case 348:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                                jjCheckNAddStates(79, 81);
                            break;

                        case 349:
                            if ((0x40000000400000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 261;
                            break;

                        case 350:
                            if ((0x1000000010L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 349;
                            break;

                        case 351:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 350;
                            break;

                        case 352:
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 351;
                            break;

                        case 353:
                            if ((0x100000001000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 352;
                            break;

                        // Accepting end of the chains through 355 and 358: kind 38.
                        case 354:
                            if ((0x1000000010L & l) != 0L && kind > 38)
                                kind = 38;
                            break;

                        case 355:
                        case 358:
                            if ((0x20000000200L & l) != 0L)
                                jjCheckNAdd(354);
                            break;

                        case 356:
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 355;
                            break;

                        case 357:
                            if ((0x100000001000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 356;
                            break;

                        case 359:
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 358;
                            break;

                        case 360:
                            if ((0x100000001000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 359;
                            break;

                        case 361:
                            if ((0x80000000800000L & l) != 0L)
                                jjAddStates(86, 89);
                            break;

                        case 362:
                            if ((0x2000000020L & l) != 0L && kind > 37)
                                kind = 37;
                            break;

                        case 363:
                        case 366:
                            if ((0x4000000040000L & l) != 0L)
                                jjCheckNAdd(362);
                            break;

                        case 364:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 363;
                            break;

                        case 365:
                            if ((0x10000000100L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 364;
                            break;

                        case 367:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 366;
                            break;

                        case 368:
                            if ((0x10000000100L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 367;
                            break;

                        case 369:
                            if ((0x10000000100L & l) != 0L && kind > 39)
                                kind = 39;
                            break;

                        case 370:
                        case 372:
                            if ((0x10000000100000L & l) != 0L)
                                jjCheckNAdd(369);
                            break;

                        case 371:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 370;
                            break;

                        case 373:
                            if ((0x20000000200L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 372;
                            break;

                        case 374:
                            if ((0x8000000080000L & l) != 0L)
                                jjAddStates(82, 85);
                            break;

                        // Accepting end of two multi-word chains (via 376 and 385): kind 32. Each
                        // includes a single-space step at state 382 or 391.
                        case 375:
                            if ((0x10000000100000L & l) != 0L && kind > 32)
                                kind = 32;
                            break;

                        case 376:
                        case 385:
                            if ((0x100000001000000L & l) != 0L)
                                jjCheckNAdd(375);
                            break;

                        case 377:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 376;
                            break;

                        case 378:
                            if ((0x10000000100000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 377;
                            break;

                        case 379:
                            if ((0x400000004000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 378;
                            break;

                        case 380:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 379;
                            break;

                        case 381:
                            if ((0x800000008L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 380;
                            break;

                        case 383:
                            if ((0x10000000100000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 382;
                            break;

                        case 384:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 383;
                            break;

                        case 386:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 385;
                            break;

                        case 387:
                            if ((0x10000000100000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 386;
                            break;

                        case 388:
                            if ((0x400000004000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 387;
                            break;

                        case 389:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 388;
                            break;

                        case 390:
                            if ((0x800000008L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 389;
                            break;

                        case 392:
                            if ((0x10000000100000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 391;
                            break;

                        case 393:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 392;
                            break;

                        // Accepting end of two chains (via 395 and 401): kind 34.
                        case 394:
                            if ((0x2000000020L & l) != 0L && kind > 34)
                                kind = 34;
                            break;

                        case 395:
                        case 401:
                            if ((0x1000000010L & l) != 0L)
                                jjCheckNAdd(394);
                            break;

                        case 396:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 395;
                            break;

                        case 397:
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 396;
                            break;

                        case 398:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 397;
                            break;

                        case 399:
                            if ((0x40000000400000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 398;
                            break;

                        case 400:
                            if ((0x200000002L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 399;
                            break;

                        case 402:
                            if ((0x800000008000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 401;
                            break;

                        case 403:
                            if ((0x200000002000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 402;
                            break;

                        case 404:
                            if ((0x2000000020L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 403;
                            break;

                        case 405:
                            if ((0x40000000400000L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 404;
                            break;

                        case 406:
                            if ((0x200000002L & l) != 0L)
                                jjstateSet[jjnewStateCnt++] = 405;
                            break;

                        default:
                            break;
                    }
                } while (i != startsAt);
            }
            else
            {
                // Codes above 127 are split into a high byte and a low byte. Each byte gets a long
                // index (byte >> 6) and a bit (byte & 63) for jjCanMove_0. Example: code 233 gives
                // hiByte 0, i2 = 3 and l2 = 1L << 41.
                int hiByte = (curChar >> 8);
                int i1 = hiByte >> 6;
                long l1 = 1L << (hiByte & 077);
                int i2 = (curChar & 0xff) >> 6;
                long l2 = 1L << (curChar & 077);
                do
                {
                    // Only the bodies of the two quoted literals (states 22 and 31) can take such
                    // characters. Every other state drops out, so identifiers, numbers and
                    // keywords stop at the first character above 127.
                    switch (jjstateSet[--i])
                    {
                        case 22:
                            if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                                jjAddStates(3, 5);
                            break;

                        case 31:
                            if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                                jjAddStates(0, 2);
                            break;

                        default:
                            break;
                    }
                } while (i != startsAt);
            }
            // Stores the best kind of this round as the current match ending at curPos. A later
            // round that finds any accepting state replaces it, which is how the longest match
            // wins.
            if (kind != 0x7fffffff)
            {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            // Swaps the two halves of jjstateSet. i becomes the end of the new states,
            // jjnewStateCnt moves back to the old half's base, and startsAt becomes the new half's
            // base. When i equals that base nothing was added and the run ends. Example: in the
            // first round successors land at 407 upward. If jjnewStateCnt is still 407, then i
            // equals 407 - 0 and curPos is returned.
            ++curPos;
            if ((i = jjnewStateCnt) == (startsAt = 407 - (jjnewStateCnt = startsAt)))
                return curPos;
            try
            {
                // Reads the next character for the following round. On end of input the count of
                // characters read so far is returned, and the last recorded match stands.
                curChar = input_stream.readChar();
            }
            catch (java.io.IOException e)
            {
                return curPos;
            }
        }
    }

    /**
     * Holds the fixed text for kinds whose text never varies, indexed by kind. The entries are
     * written as octal escapes, for example kind 9 is "\50", code 40, the same character that
     * jjMoveStringLiteralDfa0_0 maps to kind 9. A null entry means the text is taken from the
     * stream. Entry 0 is the empty string used for the end-of-input token.
     */
    public static final String[] jjstrLiteralImages = { "", null, null, null, null, null, null, null, null, "\50",
            "\51", "\133", "\135", "\73", "\54", "\56", "\75", "\41\75", "\76", "\76\75", "\74", "\74\75", null, null,
            "\57", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null };

    /**
     * Builds the token for jjmatchedKind using the stream's begin and end positions of the current
     * match. getNextToken calls it only after pushing back excess characters, so the image and end
     * position cover just the matched text.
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
        // Kinds with a fixed text take it from the table; variable kinds such as numbers or quoted
        // literals take the matched characters through GetImage.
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
     * Flattened successor lists for the automaton. Callers pass an inclusive index range. For
     * example, jjCheckNAddStates(0, 2) adds states 31, 32 and 34, and jjAddStates(13, 16) adds 2,
     * 97, 99 and 104.
     */
    static final int[] jjnextStates = { 31, 32, 34, 22, 23, 25, 120, 121, 8, 124, 125, 128, 129, 2, 97, 99,
            104, 4, 5, 8, 22, 23, 27, 25, 100, 101, 8, 105, 106, 111, 112, 115, 116,
            8, 107, 108, 8, 115, 116, 8, 120, 121, 8, 130, 131, 8, 236, 246, 239, 240, 242, 240,
            241, 242, 247, 248, 250, 251, 253, 254, 242, 254, 255, 242, 329, 339, 332, 333, 335, 333, 334,
            335, 340, 341, 343, 344, 346, 347, 335, 347, 348, 335, 384, 393, 400, 406, 365, 368, 371, 373,
            260, 353, 357, 360, 89, 95, 75, 81, 52, 67, 6, 7, 10, 11, 24, 26,
            28, 102, 103, 109, 110, 113, 114, 117, 118, 122, 123, 126, 127, 132, 133, 237, 238, 244, 245,
            249, 243, 330, 331, 337, 338, 342, 336, };

    /**
     * Decides whether a character above 127 may continue a quoted literal body. With a zero high
     * byte the low byte is looked up in jjbitVec2. Otherwise the high byte alone is looked up in
     * jjbitVec0, so every character with the same high byte gets the same answer.
     */
    private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2)
    {
        switch (hiByte)
        {
            case 0:
                return ((jjbitVec2[i2] & l2) != 0L);
            default:
                if ((jjbitVec0[i1] & l1) != 0L)
                    return true;
                return false;
        }
    }

    /**
     * Only one lexical state (0) exists. SwitchTo refuses any other value, and every jjnewLexState
     * entry is -1, so no kind changes it.
     */
    int curLexState = 0;
    int defaultLexState = 0;
    /**
     * Write cursor into jjstateSet for successor states. It is reset by jjMoveNfa_0 and swapped
     * between the two halves each round.
     */
    int jjnewStateCnt;
    /**
     * Round stamp compared against jjrounds to drop duplicate states within one round.
     */
    int jjround;
    /**
     * Index of the last character of the best match so far. It is -1 only for the end-of-input
     * token.
     */
    int jjmatchedPos;
    /**
     * Best kind so far. 0x7fffffff means no match yet.
     */
    int jjmatchedKind;

    /**
     * Returns the next token. It skips whitespace, runs the keyword matcher and the automaton,
     * pushes back characters read past the longest match, and then either returns the token or
     * silently drops a skipped kind and starts over. Input that matches nothing leads to
     * TokenMgrError.
     */
    public Token getNextToken()
    {
        Token matchedToken;
        int curPos = 0;

        EOFLoop: for (;;)
        {
            try
            {
                // BeginToken marks where the new token starts and yields its first character. An
                // exception here is treated as end of input.
                curChar = input_stream.BeginToken();
            }
            catch (Exception e)
            {
                // The end-of-input token has kind 0 and jjmatchedPos -1, so jjFillToken uses the
                // empty image from jjstrLiteralImages[0].
                jjmatchedKind = 0;
                jjmatchedPos = -1;
                matchedToken = jjFillToken();

                return matchedToken;
            }

            try
            {
                input_stream.backup(0);
                // Skips codes 9, 10, 12, 13 and 32, the bits set in 0x100003600, restarting the
                // token at each one. The curChar <= 32 test is required because Java shifts a long
                // by only the low six bits. Without it, code 73 would test bit 9 and be skipped
                // like a tab.
                while (curChar <= 32 && (0x100003600L & (1L << curChar)) != 0L)
                    curChar = input_stream.BeginToken();
            }
            catch (java.io.IOException e1)
            {
                // Input ended while skipping whitespace. The loop restarts, and the failing
                // BeginToken there produces the end-of-input token.
                continue EOFLoop;
            }
            // Clears the previous token's result so the test below can tell whether this attempt
            // matched anything.
            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            // curPos is the number of characters read from the token start. It is always at least
            // jjmatchedPos + 1 when a match exists.
            curPos = jjMoveStringLiteralDfa0_0();
            if (jjmatchedKind != 0x7fffffff)
            {
                // Pushes back every character read past the match. Example: for "<x", curPos is 2
                // and jjmatchedPos is 0, so one character ('x') goes back to the stream and starts
                // the next token.
                if (jjmatchedPos + 1 < curPos)
                    input_stream.backup(curPos - jjmatchedPos - 1);
                // The kind selects a long (kind >> 6) and a bit (kind & 63) in jjtoToken. Kinds
                // whose bit is set become tokens; the rest are discarded and lexing starts again
                // at the next character.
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
            // No kind matched. The error position starts at the stream's current end position and
            // is adjusted below depending on whether input remains.
            int error_line = input_stream.getEndLine();
            int error_column = input_stream.getEndColumn();
            String error_after = null;
            boolean EOFSeen = false;
            try
            {
                // Probes whether another character exists. On success the character is pushed
                // back, so the probe itself does not move the stream.
                input_stream.readChar();
                input_stream.backup(1);
            }
            catch (java.io.IOException e1)
            {
                EOFSeen = true;
                // At end of input, error_after carries the consumed text only when more than one
                // character was read. A line break as the offending character moves the reported
                // position to column 0 of the next line; any other character moves it one column
                // right.
                error_after = curPos <= 1 ? "" : input_stream.GetImage();
                if (curChar == '\n' || curChar == '\r')
                {
                    error_line++;
                    error_column = 0;
                }
                else
                    error_column++;
            }
            if (!EOFSeen)
            {
                input_stream.backup(1);
                // Input remains, so error_after is taken from the stream after one more push-back.
                // As in the end-of-input case it is empty when at most one character was consumed.
                error_after = curPos <= 1 ? "" : input_stream.GetImage();
            }
            // curChar, the character that stopped every path, is passed along with the position
            // and lexical state. TokenMgrError.LEXICAL_ERROR marks this as an input error rather
            // than a misuse of the lexer.
            throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar,
                    TokenMgrError.LEXICAL_ERROR);
        }
    }

    /**
     * Per-kind hook for skipped kinds. The switch has only a default branch, so no kind runs an
     * action.
     */
    void SkipLexicalActions(Token matchedToken)
    {
        switch (jjmatchedKind)
        {
            default:
                break;
        }
    }

    /**
     * Adds the length of the current match (jjmatchedPos + 1) to jjimageLen and keeps it in
     * lengthOfMatch. Example: a match ending at index 2 adds 3. The switch itself runs no per-kind
     * code.
     */
    void MoreLexicalActions()
    {
        jjimageLen += (lengthOfMatch = jjmatchedPos + 1);
        switch (jjmatchedKind)
        {
            default:
                break;
        }
    }

    /**
     * Per-kind hook for returned tokens. Like the other hooks it has no kind-specific branch.
     */
    void TokenLexicalActions(Token matchedToken)
    {
        switch (jjmatchedKind)
        {
            default:
                break;
        }
    }

    /**
     * Adds state to the successor set only if it has not been stamped with the current round. That
     * keeps each state at most once per round, which bounds the successor half at 407 entries.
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
     * Copies jjnextStates[start..end] inclusive into the successor set without the round check.
     * The do-while runs at least once, so start must not exceed end.
     */
    private void jjAddStates(int start, int end)
    {
        do
        {
            jjstateSet[jjnewStateCnt++] = jjnextStates[start];
        }
        while (start++ != end);
    }

    /**
     * Round-checked addition of two states, in the order given.
     */
    private void jjCheckNAddTwoStates(int state1, int state2)
    {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }

    /**
     * Round-checked version of jjAddStates over the inclusive range jjnextStates[start..end].
     */
    private void jjCheckNAddStates(int start, int end)
    {
        do
        {
            jjCheckNAdd(jjnextStates[start]);
        }
        while (start++ != end);
    }

    /**
     * Sets only the stream. The zero-filled jjrounds and the initial jjround of 0 still work,
     * because the first round stamps with 1 and no state carries that value yet.
     */
    public CheckEditQLParserTokenManager(SimpleCharStream stream)
    {

        input_stream = stream;
    }

    /** Constructor. */
    public CheckEditQLParserTokenManager(SimpleCharStream stream, int lexState)
    {
        // Applies the full reset before the lexical state. SwitchTo throws for any value other
        // than 0.
        ReInit(stream);
        SwitchTo(lexState);
    }

    /** Reinitialise token manager. */
    public void ReInit(SimpleCharStream stream)
    {
        // Resets the match position, lexical state, stream and round stamps so the instance can
        // lex a new stream from scratch.
        jjnewStateCnt = 0;
        jjmatchedPos = 0;
        curLexState = defaultLexState;
        input_stream = stream;
        ReInitRounds();
    }

    /**
     * Puts every state stamp at 0x80000000 and the counter at 0x80000001, so no state looks
     * already added. The counter then climbs through the negative range and back up to 0x7fffffff
     * before another reset is needed.
     */
    private void ReInitRounds()
    {
        int i;
        jjround = 0x80000001;
        for (i = 407; i-- > 0;)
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
        // Only lexical state 0 is valid, the single entry of lexStateNames. Any other value throws
        // and leaves curLexState as it was.
        if (lexState >= 1 || lexState < 0)
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.",
                    TokenMgrError.INVALID_LEXICAL_STATE);
        else
            curLexState = lexState;
    }

    /** Lexer state names. */
    public static final String[] lexStateNames = { "DEFAULT", };

    /** Lex State array. */
    public static final int[] jjnewLexState = {
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, };

    /**
     * Bit k set means kind k is returned as a token. Bit 0 is set as well, but the end-of-input
     * token returns before this array is checked.
     */
    static final long[] jjtoToken = { 0xfffe3ffffc1L, };

    /**
     * Kinds 1 through 5 (bits of 0x3e) are marked as skipped and are not set in jjtoToken, so
     * getNextToken drops them.
     */
    static final long[] jjtoSkip = { 0x3eL, };

    /**
     * No kind is marked special.
     */
    static final long[] jjtoSpecial = { 0x0L, };

    /**
     * No kind is marked as a partial match to be continued.
     */
    static final long[] jjtoMore = { 0x0L, };

    /**
     * The character source for every read, push-back and position lookup. It is replaced by
     * ReInit.
     */
    protected SimpleCharStream input_stream;

    /**
     * One round stamp per automaton state, indexed by state number (0 to 406).
     */
    private final int[] jjrounds = new int[407];

    /**
     * Two halves of 407 slots each, one for the states being processed and one for their
     * successors. jjMoveNfa_0 swaps their roles after every character.
     */
    private final int[] jjstateSet = new int[2 * 407];

    /**
     * jjimage and image start as the same builder, so appending through either name changes both.
     */
    private final StringBuilder jjimage = new StringBuilder();

    private StringBuilder image = jjimage;

    /**
     * Running total of match lengths kept by MoreLexicalActions.
     */
    private int jjimageLen;

    private int lengthOfMatch;

    /**
     * The character most recently read from input_stream. The keyword matcher, the automaton and
     * the error report all read it, so each step leaves it holding the next character to examine.
     */
    protected int curChar;
}
