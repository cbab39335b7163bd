/*
 * Turns the characters of a SimpleCharStream into Token objects for the maturity query parser, one
 * token for each getNextToken call. Each call skips leading characters picked by a bit mask, then
 * runs a chain of literal matchers, jjMoveStringLiteralDfa0_0 to jjMoveStringLiteralDfa16_0, that
 * follows punctuation and fixed words and accepts each letter in either case. When a literal
 * cannot go on, or has matched but a longer text could still follow, control passes to the
 * state-set matcher jjMoveNfa_0, which tracks identifiers, numbers, quoted text and multi-word
 * forms. All of these matchers report through the shared fields jjmatchedKind and jjmatchedPos and
 * read ahead through curChar. getNextToken then backs the stream up to the end of the longest
 * match and builds the token in jjFillToken. A stream must be supplied through a constructor or
 * ReInit before the first getNextToken call.
 */
package com.calnera.plmql.parser.maturity;

import java.io.IOException;
import java.io.PrintStream;

/**
 * One instance holds the read-ahead character, the best match found so far and the live state sets
 * for one stream, so it cannot lex two streams at the same time.
 */
public class MaturityQLParserTokenManager implements MaturityQLParserConstants {

	public PrintStream debugStream = System.out;

	public void setDebugStream(PrintStream ds) {
		debugStream = ds;
	}

	/**
	 * Called when the literal chain stops at position pos while the bits in active0 still name
	 * literal kinds that could have matched (bit k stands for kind k). Returns the state-set state
	 * to resume in, or -1 when none applies. Where the text read so far can also be read as kind
	 * 48, it records kind 48 ending at pos as the current best match before returning.
	 */
	private final int jjStopStringLiteralDfa_0(int pos, long active0) {
		switch (pos) {
		case 0: {
			// Worked case: after one character of code 67 or 99, jjMoveStringLiteralDfa0_0 passes
			// 0x600, so if the next character breaks the literal, kind 48 is recorded at position
			// 0 and scanning resumes in state 362, which can still extend the text.
			if ((active0 & 0x600L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 0;
				return 362;
			}
			if ((active0 & 0x782000100L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 0;
				return 370;
			}
			if ((active0 & 0x100000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 0;
				return 371;
			}
			// Unlike the other branches, this one records no kind, so any match already recorded
			// (kind 17 for the single 46 character) stays as the best match while state 372 looks
			// for a longer one.
			if ((active0 & 0x20000L) != 0L) {
				return 372;
			}
			if ((active0 & 0x20000000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 0;
				return 46;
			}
			if ((active0 & 0x4000040L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 0;
				return 67;
			}
			// These kinds are single-character literals whose state-set continuation is state 371;
			// no kind 48 is recorded here because their own literal kind was already set by
			// jjStartNfaWithStates_0.
			if ((active0 & 0x1e46024L) != 0L) {
				return 371;
			}
			// -1 is stored by jjMoveNfa_0 as its only start state, which matches no case in the
			// state switch, so the scan ends after that character without adding any match.
			return -1;
		}
		case 1: {
			// Bit 0x2000000 is kind 25, which is complete after two characters, so a break at
			// position 1 resumes in state 370 without recording kind 48 again.
			if ((active0 & 0x2000000L) != 0L) {
				return 370;
			}
			if ((active0 & 0x20784000100L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 1;
				return 370;
			}
			if ((active0 & 0x600L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 1;
				return 361;
			}
			if ((active0 & 0x40L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 1;
				return 66;
			}
			return -1;
		}
		case 2: {
			if ((active0 & 0x4000100L) != 0L) {
				return 370;
			}
			if ((active0 & 0x40L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 2;
				return 65;
			}
			if ((active0 & 0x20780000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 2;
				return 370;
			}
			if ((active0 & 0x600L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 2;
				return 360;
			}
			return -1;
		}
		case 3: {
			if ((active0 & 0x20400000000L) != 0L) {
				return 370;
			}
			if ((active0 & 0x600L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 3;
				return 353;
			}
			if ((active0 & 0x40L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 3;
				return 64;
			}
			if ((active0 & 0x380000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 3;
				return 370;
			}
			return -1;
		}
		case 4: {
			if ((active0 & 0x200000200L) != 0L) {
				return 370;
			}
			if ((active0 & 0x180000040L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 4;
				return 370;
			}
			if ((active0 & 0x400L) != 0L) {
				return 354;
			}
			return -1;
		}
		case 5: {
			if ((active0 & 0x180000040L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 5;
				return 370;
			}
			return -1;
		}
		case 6: {
			if ((active0 & 0x180000040L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 6;
				return 370;
			}
			return -1;
		}
		case 7: {
			if ((active0 & 0x180000040L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 7;
				return 370;
			}
			return -1;
		}
		case 8: {
			if ((active0 & 0x180000040L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 8;
				return 370;
			}
			return -1;
		}
		case 9: {
			if ((active0 & 0x40L) != 0L) {
				return 370;
			}
			if ((active0 & 0x180000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 9;
				return 370;
			}
			return -1;
		}
		case 10: {
			if ((active0 & 0x180000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 10;
				return 370;
			}
			return -1;
		}
		case 11: {
			if ((active0 & 0x180000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 11;
				return 370;
			}
			return -1;
		}
		case 12: {
			if ((active0 & 0x180000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 12;
				return 370;
			}
			return -1;
		}
		case 13: {
			if ((active0 & 0x180000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 13;
				return 370;
			}
			return -1;
		}
		case 14: {
			if ((active0 & 0x100000000L) != 0L) {
				return 370;
			}
			if ((active0 & 0x80000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 14;
				return 370;
			}
			return -1;
		}
		case 15: {
			if ((active0 & 0x80000000L) != 0L) {
				jjmatchedKind = 48;
				jjmatchedPos = 15;
				return 370;
			}
			return -1;
		}
		// No literal is longer than 17 characters, so positions above 15 have no resume state.
		default:
			return -1;
		}
	}

	/**
	 * Resumes in the state-set matcher one character past pos, because curChar already holds the
	 * character that broke the literal at pos + 1.
	 */
	private final int jjStartNfa_0(int pos, long active0) {
		return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0), pos + 1);
	}

	/**
	 * Ends a literal that no longer text can extend: it records the kind, reads nothing more and
	 * returns the count of consumed characters, pos + 1.
	 */
	private int jjStopAtPos(int pos, int kind) {
		jjmatchedKind = kind;
		jjmatchedPos = pos;
		return pos + 1;
	}

	/**
	 * First step of every token: curChar holds the first character after the skipped layout. Each
	 * case either finishes a one-character literal, records a literal that may go on, or passes a
	 * bit set of candidate literal kinds to the next step.
	 */
	private int jjMoveStringLiteralDfa0_0() {
		switch (curChar) {
		case 9:
			// Character 9 is recorded as kind 2 at once, then scanning goes on from state 371 so
			// that a longer kind 48 text starting with it can still replace it.
			return jjStartNfaWithStates_0(0, 2, 371);
		case 12:
			return jjStartNfaWithStates_0(0, 5, 371);
		// A lone 33 is no literal by itself; only kind 20 ("!=") is possible, so no kind is
		// recorded until character 61 follows.
		case 33:
			return jjMoveStringLiteralDfa1_0(0x100000L);
		case 40:
			// Kind 11 ("(") is recorded before looking ahead, so if the next character is not 41
			// the single character still stands; if it is, jjMoveStringLiteralDfa1_0 upgrades the
			// match to kind 7 ("()").
			jjmatchedKind = 11;
			jjmatchedPos = 0;
			return jjMoveStringLiteralDfa1_0(0x80L);
		case 41:
			// Kinds 12, 16, 15 and 19 are finished by one character with no continuation, because
			// no other literal or state-set path begins with them.
			return jjStopAtPos(0, 12);
		case 44:
			return jjStopAtPos(0, 16);
		case 46:
			// Kind 17 is recorded for the single 46, but state 372 may extend it, for example into
			// a number of kind 35, which then wins because it ends later.
			return jjStartNfaWithStates_0(0, 17, 372);
		case 47:
			return jjStartNfaWithStates_0(0, 18, 371);
		case 59:
			return jjStopAtPos(0, 15);
		case 60:
			// Same pattern as 62 below: kind 23 ("<") is held as the fallback while kind 24 ("<=")
			// is tried on the next character.
			jjmatchedKind = 23;
			jjmatchedPos = 0;
			return jjMoveStringLiteralDfa1_0(0x1000000L);
		case 61:
			return jjStopAtPos(0, 19);
		case 62:
			jjmatchedKind = 21;
			jjmatchedPos = 0;
			return jjMoveStringLiteralDfa1_0(0x400000L);
		case 65:
		// Each letter appears twice, as its upper-case and lower-case code, which is how the
		// literal words become case-insensitive.
		case 97:
			return jjMoveStringLiteralDfa1_0(0x4000040L);
		case 66:
		case 98:
			return jjMoveStringLiteralDfa1_0(0x80000000L);
		case 67:
		case 99:
			return jjMoveStringLiteralDfa1_0(0x600L);
		case 69:
		case 101:
			return jjMoveStringLiteralDfa1_0(0x100000100L);
		case 78:
		case 110:
			return jjMoveStringLiteralDfa1_0(0x20000000000L);
		case 79:
		case 111:
			return jjMoveStringLiteralDfa1_0(0x2000000L);
		case 85:
		case 117:
			return jjMoveStringLiteralDfa1_0(0x200000000L);
		case 87:
		case 119:
			return jjMoveStringLiteralDfa1_0(0x400000000L);
		case 91:
			return jjStartNfaWithStates_0(0, 13, 371);
		case 93:
			return jjStartNfaWithStates_0(0, 14, 371);
		default:
			// Characters that start no literal go straight to the state-set matcher from state 0
			// at position 0.
			return jjMoveNfa_0(0, 0);
		}
	}

	/**
	 * Second literal step. active0 holds the kinds still possible after the first character; on
	 * end of input it records any kind 48 reading of that one character and reports one consumed
	 * character.
	 */
	private int jjMoveStringLiteralDfa1_0(long active0) {
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(0, active0);
			return 1;
		}
		switch (curChar) {
		case 41:
			if ((active0 & 0x80L) != 0L)
				return jjStopAtPos(1, 7);
			break;
		case 61:
			// Three different first characters share the second character 61; the active bit tells
			// which one was read, giving kind 20, 22 or 24. Example: 62 then 61 replaces the
			// recorded kind 21 with kind 22 at position 1.
			if ((active0 & 0x100000L) != 0L)
				return jjStopAtPos(1, 20);
			else if ((active0 & 0x400000L) != 0L)
				return jjStopAtPos(1, 22);
			else if ((active0 & 0x1000000L) != 0L)
				return jjStopAtPos(1, 24);
			break;
		case 69:
		case 101:
			// From here on each step passes the new candidate bits to the next step, which
			// intersects them with the current set so only kinds consistent with every character
			// so far survive.
			return jjMoveStringLiteralDfa2_0(active0, 0x80000600L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa2_0(active0, 0x400000000L);
		case 78:
		case 110:
			return jjMoveStringLiteralDfa2_0(active0, 0x104000000L);
		case 79:
		case 111:
			return jjMoveStringLiteralDfa2_0(active0, 0x100L);
		case 80:
		case 112:
			return jjMoveStringLiteralDfa2_0(active0, 0x40L);
		case 82:
		case 114:
			// Kind 25 is complete after two characters but may still be the start of a longer kind
			// 48 or 49 text, so scanning continues from state 370 instead of stopping.
			if ((active0 & 0x2000000L) != 0L)
				return jjStartNfaWithStates_0(1, 25, 370);
			break;
		case 83:
		case 115:
			return jjMoveStringLiteralDfa2_0(active0, 0x200000000L);
		case 85:
		case 117:
			return jjMoveStringLiteralDfa2_0(active0, 0x20000000000L);
		default:
			break;
		}
		// Any character that fits no remaining literal sends the scan into the state-set matcher
		// with the kinds still active after position 0.
		return jjStartNfa_0(0, active0);
	}

	/**
	 * old0 is the set that survived the previous step and active0 the set this character allows;
	 * their intersection keeps only literals matching every character so far. An empty
	 * intersection means the literal path broke at this character, so the state-set matcher
	 * resumes with the previous set.
	 */
	private int jjMoveStringLiteralDfa2_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(0, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			// End of input after two characters: kind 48 may be recorded at position 1 and two
			// consumed characters are reported.
			jjStopStringLiteralDfa_0(1, active0);
			return 2;
		}
		switch (curChar) {
		case 68:
		case 100:
			// Kind 26 ends after three characters, while kind 32 shares the same first three
			// characters and needs more, so the shorter kind is recorded first only when it is
			// still active.
			if ((active0 & 0x4000000L) != 0L)
				return jjStartNfaWithStates_0(2, 26, 370);
			return jjMoveStringLiteralDfa3_0(active0, 0x100000000L);
		case 71:
		case 103:
			return jjMoveStringLiteralDfa3_0(active0, 0x80000000L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa3_0(active0, 0x200000000L);
		case 76:
		case 108:
			return jjMoveStringLiteralDfa3_0(active0, 0x20000000000L);
		case 77:
		case 109:
			// Worked case: codes 69, 79, 77 narrow the set from 0x100000100 to 0x100, and this
			// line records kind 8 at position 2, then state 370 reads one more character to see
			// whether a longer word goes on.
			if ((active0 & 0x100L) != 0L)
				return jjStartNfaWithStates_0(2, 8, 370);
			break;
		case 80:
		case 112:
			return jjMoveStringLiteralDfa3_0(active0, 0x40L);
		case 83:
		case 115:
			return jjMoveStringLiteralDfa3_0(active0, 0x600L);
		case 84:
		case 116:
			return jjMoveStringLiteralDfa3_0(active0, 0x400000000L);
		default:
			break;
		}
		// Passing position 1 and active0 makes jjStopStringLiteralDfa_0 choose the resume state
		// for a literal that broke on its third character.
		return jjStartNfa_0(1, active0);
	}

	/**
	 * Steps 3 to 16 repeat the same shape: intersect, read one character, either finish a literal
	 * with jjStartNfaWithStates_0 or narrow the set and go one step deeper, else fall back to the
	 * state-set matcher.
	 */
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
		case 72:
		case 104:
			if ((active0 & 0x400000000L) != 0L)
				return jjStartNfaWithStates_0(3, 34, 370);
			break;
		case 73:
		case 105:
			return jjMoveStringLiteralDfa4_0(active0, 0x80000000L);
		case 76:
		case 108:
			// Kind 41 is complete at four characters; only when it is not active can the same
			// character lead on to the longer kind 6.
			if ((active0 & 0x20000000000L) != 0L)
				return jjStartNfaWithStates_0(3, 41, 370);
			return jjMoveStringLiteralDfa4_0(active0, 0x40L);
		case 78:
		case 110:
			return jjMoveStringLiteralDfa4_0(active0, 0x200000000L);
		case 86:
		case 118:
			return jjMoveStringLiteralDfa4_0(active0, 0x600L);
		case 95:
			return jjMoveStringLiteralDfa4_0(active0, 0x100000000L);
		default:
			break;
		}
		return jjStartNfa_0(2, active0);
	}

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
		case 48:
			// Kinds 9 and 10 share four characters and differ only in the fifth, 48 or 49. Kind 10
			// resumes in state 354, which, unlike 370, can also accept a following 40 and lead
			// through states 359 and 355 to kind 30.
			if ((active0 & 0x200L) != 0L)
				return jjStartNfaWithStates_0(4, 9, 370);
			break;
		case 49:
			if ((active0 & 0x400L) != 0L)
				return jjStartNfaWithStates_0(4, 10, 354);
			break;
		case 71:
		case 103:
			if ((active0 & 0x200000000L) != 0L)
				return jjStartNfaWithStates_0(4, 33, 370);
			break;
		case 78:
		case 110:
			return jjMoveStringLiteralDfa5_0(active0, 0x80000000L);
		case 84:
		case 116:
			return jjMoveStringLiteralDfa5_0(active0, 0x100000000L);
		case 89:
		case 121:
			return jjMoveStringLiteralDfa5_0(active0, 0x40L);
		default:
			break;
		}
		return jjStartNfa_0(3, active0);
	}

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
		case 69:
		case 101:
			return jjMoveStringLiteralDfa6_0(active0, 0x40L);
		case 82:
		case 114:
			return jjMoveStringLiteralDfa6_0(active0, 0x100000000L);
		case 95:
			return jjMoveStringLiteralDfa6_0(active0, 0x80000000L);
		default:
			break;
		}
		return jjStartNfa_0(4, active0);
	}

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
		case 65:
		case 97:
			return jjMoveStringLiteralDfa7_0(active0, 0x100000000L);
		case 84:
		case 116:
			return jjMoveStringLiteralDfa7_0(active0, 0x80000000L);
		case 86:
		case 118:
			return jjMoveStringLiteralDfa7_0(active0, 0x40L);
		default:
			break;
		}
		return jjStartNfa_0(5, active0);
	}

	private int jjMoveStringLiteralDfa7_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(5, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(6, active0);
			return 7;
		}
		switch (curChar) {
		case 69:
		case 101:
			return jjMoveStringLiteralDfa8_0(active0, 0x40L);
		case 78:
		case 110:
			return jjMoveStringLiteralDfa8_0(active0, 0x100000000L);
		case 82:
		case 114:
			return jjMoveStringLiteralDfa8_0(active0, 0x80000000L);
		default:
			break;
		}
		return jjStartNfa_0(6, active0);
	}

	private int jjMoveStringLiteralDfa8_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(6, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(7, active0);
			return 8;
		}
		switch (curChar) {
		case 65:
		case 97:
			return jjMoveStringLiteralDfa9_0(active0, 0x80000000L);
		case 78:
		case 110:
			return jjMoveStringLiteralDfa9_0(active0, 0x40L);
		case 83:
		case 115:
			return jjMoveStringLiteralDfa9_0(active0, 0x100000000L);
		default:
			break;
		}
		return jjStartNfa_0(7, active0);
	}

	private int jjMoveStringLiteralDfa9_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(7, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(8, active0);
			return 9;
		}
		switch (curChar) {
		case 65:
		case 97:
			return jjMoveStringLiteralDfa10_0(active0, 0x100000000L);
		case 78:
		case 110:
			return jjMoveStringLiteralDfa10_0(active0, 0x80000000L);
		case 84:
		case 116:
			// Kind 6 completes at position 9, so its text is ten characters long.
			if ((active0 & 0x40L) != 0L)
				return jjStartNfaWithStates_0(9, 6, 370);
			break;
		default:
			break;
		}
		return jjStartNfa_0(8, active0);
	}

	private int jjMoveStringLiteralDfa10_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(8, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(9, active0);
			return 10;
		}
		switch (curChar) {
		case 67:
		case 99:
			return jjMoveStringLiteralDfa11_0(active0, 0x100000000L);
		case 83:
		case 115:
			return jjMoveStringLiteralDfa11_0(active0, 0x80000000L);
		default:
			break;
		}
		return jjStartNfa_0(9, active0);
	}

	private int jjMoveStringLiteralDfa11_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(9, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(10, active0);
			return 11;
		}
		switch (curChar) {
		case 65:
		case 97:
			return jjMoveStringLiteralDfa12_0(active0, 0x80000000L);
		case 84:
		case 116:
			return jjMoveStringLiteralDfa12_0(active0, 0x100000000L);
		default:
			break;
		}
		return jjStartNfa_0(10, active0);
	}

	private int jjMoveStringLiteralDfa12_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(10, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(11, active0);
			return 12;
		}
		switch (curChar) {
		case 67:
		case 99:
			return jjMoveStringLiteralDfa13_0(active0, 0x80000000L);
		case 73:
		case 105:
			return jjMoveStringLiteralDfa13_0(active0, 0x100000000L);
		default:
			break;
		}
		return jjStartNfa_0(11, active0);
	}

	private int jjMoveStringLiteralDfa13_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(11, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(12, active0);
			return 13;
		}
		switch (curChar) {
		case 79:
		case 111:
			return jjMoveStringLiteralDfa14_0(active0, 0x100000000L);
		case 84:
		case 116:
			return jjMoveStringLiteralDfa14_0(active0, 0x80000000L);
		default:
			break;
		}
		return jjStartNfa_0(12, active0);
	}

	private int jjMoveStringLiteralDfa14_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(12, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(13, active0);
			return 14;
		}
		switch (curChar) {
		case 73:
		case 105:
			return jjMoveStringLiteralDfa15_0(active0, 0x80000000L);
		case 78:
		case 110:
			// Kind 32 completes at position 14 after sharing its first character with kind 8.
			if ((active0 & 0x100000000L) != 0L)
				return jjStartNfaWithStates_0(14, 32, 370);
			break;
		default:
			break;
		}
		return jjStartNfa_0(13, active0);
	}

	private int jjMoveStringLiteralDfa15_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(13, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(14, active0);
			return 15;
		}
		switch (curChar) {
		case 79:
		case 111:
			return jjMoveStringLiteralDfa16_0(active0, 0x80000000L);
		default:
			break;
		}
		return jjStartNfa_0(14, active0);
	}

	private int jjMoveStringLiteralDfa16_0(long old0, long active0) {
		if (((active0 &= old0)) == 0L)
			return jjStartNfa_0(14, old0);
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			jjStopStringLiteralDfa_0(15, active0);
			return 16;
		}
		switch (curChar) {
		case 78:
		case 110:
			// Kind 31 is the longest literal, 17 characters, which is why jjStopStringLiteralDfa_0
			// has cases up to position 15.
			if ((active0 & 0x80000000L) != 0L)
				return jjStartNfaWithStates_0(16, 31, 370);
			break;
		default:
			break;
		}
		return jjStartNfa_0(15, active0);
	}

	/**
	 * Records a literal that is complete but may be extended, then reads one more character and
	 * lets the state-set matcher continue from state. If that matcher finds a longer text it
	 * overwrites jjmatchedKind and jjmatchedPos; if not, the literal stays as the match.
	 */
	private int jjStartNfaWithStates_0(int pos, int kind, int state) {
		jjmatchedKind = kind;
		jjmatchedPos = pos;
		try {
			curChar = input_stream.readChar();
		} catch (IOException e) {
			// End of input right after the literal: the literal stands and pos + 1 characters were
			// consumed.
			return pos + 1;
		}
		return jjMoveNfa_0(state, pos + 1);
	}

	/**
	 * Bit tables used by jjCanMove_0 for characters above 127, indexed by word (bits 6 and 7 of a
	 * byte) and bit (low six bits).
	 */
	static final long[] jjbitVec0 = { 0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL };
	static final long[] jjbitVec2 = { 0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL };

	/**
	 * Runs all live states in lockstep, one character per round. Each character tests every state
	 * in the current half of jjstateSet and writes the successor states to the other half.
	 * Whenever some state accepts a kind, the lowest kind number seen for that character is saved
	 * with its position, so later positions overwrite earlier ones and the longest match wins.
	 * Returns the number of characters consumed, counted from the token start.
	 */
	private int jjMoveNfa_0(int startState, int curPos) {
		int startsAt = 0;
		// The first new states are written from index 370 while index 0 holds the start state, so
		// the read and write regions of jjstateSet never overlap.
		jjnewStateCnt = 370;
		int i = 1;
		jjstateSet[0] = startState;
		// 0x7fffffff means no kind accepted at this character; each accepting state lowers kind
		// only if its own kind number is smaller, so on a tie at the same length the smaller kind
		// wins (kind 48 beats kind 49).
		int kind = 0x7fffffff;
		for (;;) {
			// A new round number for each character lets jjCheckNAdd tell whether a state was
			// already added for this character. Before the counter can reach the int limit,
			// ReInitRounds resets it and all stamps.
			if (++jjround == 0x7fffffff)
				ReInitRounds();
			// Characters are tested with one 64-bit mask per range: codes 0 to 63 here, 64 to 127
			// in the next branch, and anything larger through jjCanMove_0.
			if (curChar < 64) {
				// l has the single bit for curChar, so (mask & l) != 0 asks whether curChar is in
				// the character set that mask describes; for code 46, l is 1L << 46.
				long l = 1L << curChar;
				do {
					// States are popped from the top of the current half until i reaches startsAt.
					switch (jjstateSet[--i]) {
					case 0:
						// State 0 is the start state when the literal matcher gives up at once;
						// several branches can fire for one character because each starts a
						// different token form.
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						} else if (curChar == 39)
							jjCheckNAddStates(3, 5);
						else if (curChar == 46)
							jjCheckNAdd(4);
						// One character can both start a number form (states from jjnextStates 6
						// to 12) and, for code 45, start the signed forms 2, 80, 82 and 87.
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddStates(6, 12);
						else if (curChar == 45)
							jjAddStates(13, 16);
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						// A first digit of one mask starts a multi-digit integer in state 1, while
						// code 48 alone is accepted as kind 35 with no loop, so a leading 48 is
						// not followed by more digits in this path.
						if ((0x3fe000000000000L & l) != 0L) {
							if (kind > 35)
								kind = 35;
							jjCheckNAdd(1);
						} else if (curChar == 48) {
							if (kind > 35)
								kind = 35;
						}
						break;
					// State 1 loops on itself, so kind 35 is raised at every further character the
					// mask accepts and the match position moves forward each time.
					case 1:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAdd(1);
						break;
					case 2:
						if (curChar == 48 && kind > 35)
							kind = 35;
						break;
					case 3:
						if (curChar == 46)
							jjCheckNAdd(4);
						break;
					case 4:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddStates(17, 19);
						break;
					// States 6 and 7 form an exponent part: state 6 takes an optional sign from
					// its mask, state 7 loops on digits and also adds state 8 for a trailing
					// suffix.
					case 6:
						if ((0x280000000000L & l) != 0L)
							jjCheckNAdd(7);
						break;
					case 7:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddTwoStates(7, 8);
						break;
					// Kind 39 needs 39, then a run kept by states 10 and 11, then a closing 39 in
					// state 11.
					case 9:
						if (curChar == 39)
							jjCheckNAddTwoStates(10, 11);
						break;
					case 10:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(10, 11);
						break;
					case 11:
						if (curChar == 39 && kind > 39)
							kind = 39;
						break;
					// Quoted text of kind 42: after an opening 39, states 22, 23 and 25 are live
					// together; 22 takes ordinary characters, 23 starts an escape and 25 ends the
					// text on the closing 39.
					case 21:
						if (curChar == 39)
							jjCheckNAddStates(3, 5);
						break;
					// The mask excludes the quote character itself, so a bare 39 can only close
					// the text through state 25.
					case 22:
						if ((0xffffff7fffffffffL & l) != 0L)
							jjCheckNAddStates(3, 5);
						break;
					// One-character escapes return to the body states 22, 23 and 25 after the
					// character following 92.
					case 24:
						if ((0x400002400L & l) != 0L)
							jjCheckNAddStates(3, 5);
						break;
					case 25:
						if (curChar == 39 && kind > 42)
							kind = 42;
						break;
					// States 26 to 29 accept escapes of several digits; they share the body
					// states, so the text continues after any of them.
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
					// After an escape, a 13 followed by 10 continues the quoted text; a 13 alone
					// ends that path because state 30 accepts only 10.
					case 31:
						if (curChar == 13)
							jjstateSet[jjnewStateCnt++] = 30;
						break;
					// States 32, 33 and 35 are the loop for kind 48: each accepted character
					// raises kind 48 and re-adds all three through jjnextStates 0 to 2, so the run
					// can go on any length.
					case 32:
						if ((0xd7ffecfaffffdbffL & l) == 0L)
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					// State 34 is reached only after 92 in state 33 and accepts one escaped
					// character, which keeps the kind 48 run going.
					case 34:
						if ((0x8000048400000000L & l) == 0L)
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 35:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					// Kind 49 is a run kept by state 36 alone; since kind 48 is tested in the same
					// round, a text both runs accept and that ends at the same place is returned
					// as kind 48.
					case 36:
						if ((0x7ff200000000000L & l) == 0L)
							break;
						if (kind > 49)
							kind = 49;
						jjCheckNAdd(36);
						break;
					// States 46, 64 to 67, 353, 354 and 360 to 372 are entered from the literal
					// matcher, so they repeat state 0's identifier branches to let a broken or
					// finished literal still grow into kind 48 or 49.
					case 46:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 64:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 65:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 66:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 67:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					// Entered only from the lower-range path when the first character was already
					// consumed; on 45 it starts the same signed number forms as state 0.
					case 79:
						if (curChar == 45)
							jjAddStates(13, 16);
						break;
					// The signed integer of states 80 and 81 mirrors states 1 and 0: a first digit
					// from the narrower mask, then any digits.
					case 80:
						if ((0x3fe000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAdd(81);
						break;
					case 81:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAdd(81);
						break;
					case 82:
						if (curChar == 46)
							jjCheckNAdd(83);
						break;
					case 83:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddStates(24, 26);
						break;
					case 85:
						if ((0x280000000000L & l) != 0L)
							jjCheckNAdd(86);
						break;
					case 86:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddTwoStates(86, 8);
						break;
					// State 87 is a digit run that can branch into many number forms at once
					// through jjnextStates 27 to 33; each form raises kind 35 only when it reaches
					// an accepted shape.
					case 87:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddStates(27, 33);
						break;
					case 88:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(88, 89);
						break;
					case 89:
						if (curChar != 46)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddStates(34, 36);
						break;
					case 90:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddStates(34, 36);
						break;
					case 92:
						if ((0x280000000000L & l) != 0L)
							jjCheckNAdd(93);
						break;
					case 93:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddTwoStates(93, 8);
						break;
					case 94:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(94, 95);
						break;
					case 96:
						if ((0x280000000000L & l) != 0L)
							jjCheckNAdd(97);
						break;
					case 97:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddTwoStates(97, 8);
						break;
					case 98:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddStates(37, 39);
						break;
					case 100:
						if ((0x280000000000L & l) != 0L)
							jjCheckNAdd(101);
						break;
					case 101:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(101, 8);
						break;
					case 102:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddStates(6, 12);
						break;
					case 103:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddStates(40, 42);
						break;
					case 105:
						if ((0x280000000000L & l) != 0L)
							jjCheckNAdd(106);
						break;
					case 106:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(106, 8);
						break;
					case 107:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(107, 108);
						break;
					case 109:
						if ((0x280000000000L & l) != 0L)
							jjCheckNAdd(110);
						break;
					case 110:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddTwoStates(110, 8);
						break;
					case 111:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(111, 112);
						break;
					case 112:
						if (curChar != 46)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddStates(43, 45);
						break;
					case 113:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddStates(43, 45);
						break;
					case 115:
						if ((0x280000000000L & l) != 0L)
							jjCheckNAdd(116);
						break;
					case 116:
						if ((0x3ff000000000000L & l) == 0L)
							break;
						if (kind > 35)
							kind = 35;
						jjCheckNAddTwoStates(116, 8);
						break;
					// Start of a fixed-length form: 50 then 40, then 32 single steps (states 120
					// to 151), a 44, 32 more steps, a 44, 32 more, a 44, and three variable runs
					// split by 47 and 44, closed by 41 as kind 27.
					case 118:
						if (curChar == 50)
							jjstateSet[jjnewStateCnt++] = 119;
						break;
					// These steps use jjstateSet directly instead of jjCheckNAdd, because each
					// state has exactly one successor and cannot be reached twice in the same
					// round.
					case 119:
						if (curChar == 40)
							jjstateSet[jjnewStateCnt++] = 120;
						break;
					// Each fixed step accepts one character from this mask on codes below 64 or
					// from the matching mask in the 64 to 127 branch, so every step consumes
					// exactly one character.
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
					// A 44 separates the first 32-step block from the second; any other character
					// here drops this path.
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
					// Unlike the fixed blocks, the last part uses jjCheckNAddTwoStates so states
					// 219, 221 and 223 can loop for runs of any length.
					case 218:
						if (curChar == 44)
							jjCheckNAdd(219);
						break;
					case 219:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(219, 220);
						break;
					case 220:
						if (curChar == 47)
							jjCheckNAdd(221);
						break;
					case 221:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(221, 222);
						break;
					case 222:
						if (curChar == 44)
							jjCheckNAdd(223);
						break;
					case 223:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(223, 224);
						break;
					// Kind 27 is accepted only at the final 41, so a text that stops short of it
					// leaves any earlier shorter match in place.
					case 224:
						if (curChar == 41 && kind > 27)
							kind = 27;
						break;
					// The same layout as states 118 to 224, but opened by 48 instead of 50 and
					// accepted as kind 28 at state 303.
					case 230:
						if (curChar == 48)
							jjstateSet[jjnewStateCnt++] = 231;
						break;
					case 231:
						if (curChar == 40)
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
						if ((0x3ff000000000000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 296;
						break;
					case 296:
						if ((0x3ff000000000000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 297;
						break;
					case 297:
						if (curChar == 44)
							jjCheckNAdd(298);
						break;
					case 298:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(298, 299);
						break;
					case 299:
						if (curChar == 47)
							jjCheckNAdd(300);
						break;
					case 300:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(300, 301);
						break;
					case 301:
						if (curChar == 44)
							jjCheckNAdd(302);
						break;
					case 302:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(302, 303);
						break;
					case 303:
						if (curChar == 41 && kind > 28)
							kind = 28;
						break;
					// State 311 re-adds itself on 32, so the two words of kind 29 may be split by
					// one or more spaces, while states 327 and 336 accept exactly one.
					case 311:
						if (curChar == 32)
							jjAddStates(46, 47);
						break;
					case 327:
						if (curChar == 32)
							jjstateSet[jjnewStateCnt++] = 326;
						break;
					case 336:
						if (curChar == 32)
							jjstateSet[jjnewStateCnt++] = 335;
						break;
					case 353:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						// After three letters of kind 9 or 10 the character 49 moves to state 354,
						// which can go on to 40 and the kind 30 form.
						if (curChar == 49)
							jjstateSet[jjnewStateCnt++] = 354;
						break;
					// State 354 is where kind 10 hands over; a 40 here leads via state 359 to a
					// quoted part in states 355 to 357 and a closing 41.
					case 354:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 40)
							jjstateSet[jjnewStateCnt++] = 359;
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					// The quoted part of kind 30 is a run between two 39 characters, and only a 41
					// right after the closing quote accepts kind 30.
					case 355:
						if (curChar == 39)
							jjCheckNAddTwoStates(356, 357);
						break;
					case 356:
						if ((0x3ff000000000000L & l) != 0L)
							jjCheckNAddTwoStates(356, 357);
						break;
					case 357:
						if (curChar == 39)
							jjstateSet[jjnewStateCnt++] = 358;
						break;
					case 358:
						if (curChar == 41 && kind > 30)
							kind = 30;
						break;
					case 360:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 361:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 362:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 370:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x7ff200000000000L & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					// States 371 and 372 lack the kind 49 branch, so text after a single
					// punctuation literal can only extend as kind 48 (or, from 372, a number).
					case 371:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 372:
						if ((0xd7ffecfaffffdbffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						// After a lone 46, a character from this mask starts the fraction part of
						// a number, so input such as 46 followed by digits becomes kind 35 rather
						// than kind 17.
						if ((0x3ff000000000000L & l) != 0L) {
							if (kind > 35)
								kind = 35;
							jjCheckNAddStates(17, 19);
						}
						break;
					default:
						break;
					}
				} while (i != startsAt);
			} else if (curChar < 128) {
				// For codes 64 to 127, the bit index is curChar minus 64; code 97, for example,
				// uses bit 33.
				long l = 1L << (curChar & 077);
				do {
					switch (jjstateSet[--i]) {
					case 0:
						// 92 is left out of this mask so it can start an escape through state 34
						// instead of being taken as a plain run character.
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						// A first character from one of these masks starts the word forms: 362,
						// 366 and 369 lead to kind 46; 319, 329, 338, 345 and 351 to kinds 29, 43
						// and 44; 229 and 308 to the fixed-length kinds 27 and 28; 67 and 78 to
						// kind 45; 46 and 54 to kind 47; 19 and 15 to kind 40; 9 to kind 39.
						if ((0x800000008L & l) != 0L)
							jjAddStates(48, 50);
						else if ((0x8000000080000L & l) != 0L)
							jjAddStates(51, 55);
						else if ((0x1000000010000L & l) != 0L)
							jjAddStates(56, 57);
						else if ((0x200000002L & l) != 0L)
							jjAddStates(58, 59);
						else if ((0x400000004000L & l) != 0L)
							jjAddStates(60, 61);
						else if ((0x4000000040L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 19;
						else if ((0x10000000100000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 15;
						else if ((0x100000001000000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 9;
						break;
					case 5:
						if ((0x2000000020L & l) != 0L)
							jjAddStates(62, 63);
						break;
					// State 8 is an optional one-character suffix shared by all number forms;
					// taking it moves the kind 35 match one character further.
					case 8:
						if ((0x5000000050L & l) != 0L && kind > 35)
							kind = 35;
						break;
					case 10:
						if ((0x7e0000007eL & l) != 0L)
							jjAddStates(64, 65);
						break;
					case 12:
						if ((0x100000001000000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 9;
						break;
					case 13:
						// Kind 40 has two spellings, reached from state 0 through states 19 and
						// 15, four and five characters long, that both end in state 13.
						if ((0x2000000020L & l) != 0L && kind > 40)
							kind = 40;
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
					// 92 inside quoted text moves to the escape handlers 24, 26, 28 and 31 listed
					// in jjnextStates 66 to 69.
					case 23:
						if (curChar == 92)
							jjAddStates(66, 69);
						break;
					case 24:
						if ((0x14404410144044L & l) != 0L)
							jjCheckNAddStates(3, 5);
						break;
					case 32:
						if ((0xffffffffefffffffL & l) == 0L)
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 33:
						if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						break;
					case 34:
						if ((0x14404410144044L & l) == 0L)
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 35:
						if ((0x7fffffe87fffffeL & l) == 0L)
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					// Kind 49's run mask is the same as that of kind 48's state 35 on this range,
					// so here kind 48 wins any tie.
					case 36:
						if ((0x7fffffe87fffffeL & l) == 0L)
							break;
						if (kind > 49)
							kind = 49;
						jjCheckNAdd(36);
						break;
					case 37:
						if ((0x400000004000L & l) != 0L)
							jjAddStates(60, 61);
						break;
					// States 37 to 54 spell kind 47 along two paths, one from state 46 and one
					// from state 54, that end in state 38.
					case 38:
						if ((0x400000004000L & l) != 0L && kind > 47)
							kind = 47;
						break;
					case 39:
					case 47:
						if ((0x800000008000L & l) != 0L)
							jjCheckNAdd(38);
						break;
					case 40:
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 39;
						break;
					case 41:
						if ((0x8000000080000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 40;
						break;
					case 42:
						if ((0x4000000040000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 41;
						break;
					case 43:
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 42;
						break;
					case 44:
						if ((0x40000000400000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 43;
						break;
					case 45:
						if ((0x80000000800000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 44;
						break;
					case 46:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						// Two successors are added on the same character because state 53 and
						// state 45 each start a different spelling of kind 47.
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 53;
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 45;
						break;
					case 48:
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 47;
						break;
					case 49:
						if ((0x8000000080000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 48;
						break;
					case 50:
						if ((0x4000000040000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 49;
						break;
					case 51:
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 50;
						break;
					case 52:
						if ((0x40000000400000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 51;
						break;
					case 53:
						if ((0x80000000800000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 52;
						break;
					case 54:
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 53;
						break;
					case 55:
						if ((0x200000002L & l) != 0L)
							jjAddStates(58, 59);
						break;
					// Kind 45 has two spellings that end in state 56 by different paths, one from
					// state 63 and one from state 68.
					case 56:
						if ((0x200000002000000L & l) != 0L && kind > 45)
							kind = 45;
						break;
					case 57:
					case 68:
						if ((0x10000000100000L & l) != 0L)
							jjCheckNAdd(56);
						break;
					case 58:
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 57;
						break;
					case 59:
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 58;
						break;
					case 60:
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 59;
						break;
					case 61:
						if ((0x400000004L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 60;
						break;
					case 62:
						if ((0x200000002L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 61;
						break;
					case 63:
						if ((0x800000008L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 62;
						break;
					case 64:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 74;
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 63;
						break;
					case 65:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 75;
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 64;
						break;
					case 66:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x1000000010000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 76;
						if ((0x1000000010000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 65;
						break;
					case 67:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x1000000010000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 77;
						if ((0x1000000010000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 66;
						break;
					case 69:
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 68;
						break;
					case 70:
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 69;
						break;
					case 71:
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 70;
						break;
					case 72:
						if ((0x400000004L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 71;
						break;
					case 73:
						if ((0x200000002L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 72;
						break;
					case 74:
						if ((0x800000008L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 73;
						break;
					case 75:
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 74;
						break;
					case 76:
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 75;
						break;
					case 77:
						if ((0x1000000010000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 76;
						break;
					case 78:
						if ((0x1000000010000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 77;
						break;
					case 84:
						if ((0x2000000020L & l) != 0L)
							jjAddStates(70, 71);
						break;
					case 91:
						if ((0x2000000020L & l) != 0L)
							jjAddStates(72, 73);
						break;
					case 95:
						if ((0x2000000020L & l) != 0L)
							jjAddStates(74, 75);
						break;
					case 99:
						if ((0x2000000020L & l) != 0L)
							jjAddStates(76, 77);
						break;
					case 104:
						if ((0x2000000020L & l) != 0L)
							jjAddStates(78, 79);
						break;
					case 108:
						if ((0x2000000020L & l) != 0L)
							jjAddStates(80, 81);
						break;
					case 114:
						if ((0x2000000020L & l) != 0L)
							jjAddStates(82, 83);
						break;
					case 117:
						if ((0x1000000010000L & l) != 0L)
							jjAddStates(56, 57);
						break;
					// The fixed-length steps of kinds 27 and 28 take their characters from this
					// mask on codes 64 to 127, so a step may hold a character from either range.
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
					case 219:
						if ((0x7fffffe87fffffeL & l) != 0L)
							jjAddStates(84, 85);
						break;
					case 221:
						if ((0x7fffffe87fffffeL & l) != 0L)
							jjAddStates(86, 87);
						break;
					case 223:
						if ((0x7fffffe87fffffeL & l) != 0L)
							jjAddStates(88, 89);
						break;
					// States 229 to 225 and 308 to 304 test the same masks in the same order, so
					// both fixed-length forms share their first five characters and part only at
					// 50 or 48.
					case 225:
						if ((0x40000000400000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 118;
						break;
					case 226:
						if ((0x1000000010L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 225;
						break;
					case 227:
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 226;
						break;
					case 228:
						if ((0x200000002000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 227;
						break;
					case 229:
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 228;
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
					case 295:
						if ((0x7fffffe07fffffeL & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 296;
						break;
					case 296:
						if ((0x7fffffe07fffffeL & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 297;
						break;
					case 298:
						if ((0x7fffffe87fffffeL & l) != 0L)
							jjAddStates(90, 91);
						break;
					case 300:
						if ((0x7fffffe87fffffeL & l) != 0L)
							jjAddStates(92, 93);
						break;
					case 302:
						if ((0x7fffffe87fffffeL & l) != 0L)
							jjAddStates(94, 95);
						break;
					case 304:
						if ((0x40000000400000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 230;
						break;
					case 305:
						if ((0x1000000010L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 304;
						break;
					case 306:
						if ((0x20000000200L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 305;
						break;
					case 307:
						if ((0x200000002000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 306;
						break;
					case 308:
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 307;
						break;
					case 309:
						if ((0x8000000080000L & l) != 0L)
							jjAddStates(51, 55);
						break;
					case 310:
						if ((0x10000000100000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 311;
						break;
					// Kind 29 ends in state 312 after the second word, whose first letter is
					// tested at state 318 after one or more spaces.
					case 312:
						if ((0x10000000100000L & l) != 0L && kind > 29)
							kind = 29;
						break;
					case 313:
						if ((0x100000001000000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 312;
						break;
					case 314:
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 313;
						break;
					case 315:
						if ((0x10000000100000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 314;
						break;
					case 316:
						if ((0x400000004000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 315;
						break;
					case 317:
						if ((0x800000008000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 316;
						break;
					case 318:
						if ((0x800000008L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 317;
						break;
					case 319:
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 310;
						break;
					// Kind 43 has two two-word spellings, one through states 329 to 321 and one
					// through 338 to 330, that both end in state 320.
					case 320:
						if ((0x10000000100000L & l) != 0L && kind > 43)
							kind = 43;
						break;
					case 321:
					case 330:
						if ((0x100000001000000L & l) != 0L)
							jjCheckNAdd(320);
						break;
					case 322:
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 321;
						break;
					case 323:
						if ((0x10000000100000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 322;
						break;
					case 324:
						if ((0x400000004000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 323;
						break;
					case 325:
						if ((0x800000008000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 324;
						break;
					case 326:
						if ((0x800000008L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 325;
						break;
					case 328:
						if ((0x10000000100000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 327;
						break;
					case 329:
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 328;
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
					// Kind 44 ends in state 339, reached either from state 345 or from state 351
					// through five letters each.
					case 339:
						if ((0x2000000020L & l) != 0L && kind > 44)
							kind = 44;
						break;
					case 340:
					case 346:
						if ((0x1000000010L & l) != 0L)
							jjCheckNAdd(339);
						break;
					case 341:
						if ((0x800000008000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 340;
						break;
					case 342:
						if ((0x200000002000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 341;
						break;
					case 343:
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 342;
						break;
					case 344:
						if ((0x40000000400000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 343;
						break;
					case 345:
						if ((0x200000002L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 344;
						break;
					case 347:
						if ((0x800000008000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 346;
						break;
					case 348:
						if ((0x200000002000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 347;
						break;
					case 349:
						if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 348;
						break;
					case 350:
						if ((0x40000000400000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 349;
						break;
					case 351:
						if ((0x200000002L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 350;
						break;
					case 352:
						if ((0x800000008L & l) != 0L)
							jjAddStates(48, 50);
						break;
					case 353:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 354:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 356:
						if ((0x7e0000007eL & l) != 0L)
							jjAddStates(96, 97);
						break;
					case 359:
						if ((0x100000001000000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 355;
						break;
					case 360:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x40000000400000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 353;
						break;
					case 361:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						if ((0x8000000080000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 360;
						break;
					case 362:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						// State 362 resumes after the literal matcher breaks on the second letter
						// of kinds 9 and 10, so it can still go to state 361 on the way to those
						// words or to the kind 46 paths of states 368 and 365.
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 368;
						else if ((0x2000000020L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 361;
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 365;
						break;
					// Kind 46 is accepted at state 363 by two routes, 368 to 367 and 365 to 364.
					case 363:
						if ((0x2000000020L & l) != 0L && kind > 46)
							kind = 46;
						break;
					case 364:
					case 367:
						if ((0x400000004000L & l) != 0L)
							jjCheckNAdd(363);
						break;
					case 365:
						if ((0x800000008000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 364;
						break;
					case 366:
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 365;
						break;
					case 368:
						if ((0x800000008000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 367;
						break;
					case 369:
						if ((0x100000001000L & l) != 0L)
							jjstateSet[jjnewStateCnt++] = 368;
						break;
					case 370:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 49)
								kind = 49;
							jjCheckNAdd(36);
						}
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 371:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					case 372:
						if ((0xffffffffefffffffL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						} else if (curChar == 92)
							jjstateSet[jjnewStateCnt++] = 34;
						if ((0x7fffffe87fffffeL & l) != 0L) {
							if (kind > 48)
								kind = 48;
							jjCheckNAddStates(0, 2);
						}
						break;
					default:
						break;
					}
				} while (i != startsAt);
			} else {
				// For codes above 127 the 16-bit character is split into a high byte and a low
				// byte so jjCanMove_0 can look up one bit in a table per byte.
				int hiByte = (curChar >> 8);
				// i1 picks the word for the high byte and l1 its bit; i2 and l2 do the same for
				// the low byte. For code 0x4E2D: hiByte 0x4E, i1 1, l1 bit 14.
				int i1 = hiByte >> 6;
				long l1 = 1L << (hiByte & 077);
				int i2 = (curChar & 0xff) >> 6;
				long l2 = 1L << (curChar & 077);
				do {
					switch (jjstateSet[--i]) {
					// Only run and quoted-text states accept characters above 127; every other
					// state drops its path here.
					case 0:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					// Here quoted text uses jjAddStates rather than jjCheckNAddStates, so states
					// 22, 23 and 25 may be added more than once in a round.
					case 22:
						if (jjCanMove_0(hiByte, i1, i2, l1, l2))
							jjAddStates(3, 5);
						break;
					case 32:
					case 353:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 46:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 64:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 65:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 66:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 67:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 354:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 360:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 361:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 362:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 370:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 371:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					case 372:
						if (!jjCanMove_0(hiByte, i1, i2, l1, l2))
							break;
						if (kind > 48)
							kind = 48;
						jjCheckNAddStates(0, 2);
						break;
					default:
						break;
					}
				} while (i != startsAt);
			}
			// Saves this character's best kind before moving on, so the match recorded is the
			// latest position at which any state accepted; kind is reset for the next round.
			if (kind != 0x7fffffff) {
				jjmatchedKind = kind;
				jjmatchedPos = curPos;
				kind = 0x7fffffff;
			}
			// curPos counts consumed characters and is returned as the length read, which
			// getNextToken compares with jjmatchedPos to decide how far to back up.
			++curPos;
			// Swaps the halves of jjstateSet: the states just written become the ones to read, and
			// writing starts in the other half. Example: after the first round with two new
			// states, i = 372, jjnewStateCnt = 0 and startsAt = 370; if no state was added, i
			// equals startsAt and the scan stops.
			if ((i = jjnewStateCnt) == (startsAt = 370 - (jjnewStateCnt = startsAt)))
				return curPos;
			try {
				curChar = input_stream.readChar();
			} catch (IOException e) {
				// End of input stops the scan; the match recorded so far stands.
				return curPos;
			}
		}
	}

	/**
	 * Fixed image for each kind whose text cannot vary; a null entry means the image must be read
	 * from the stream. Index 0 is the empty image of the end-of-input token.
	 */
	public static final String[] jjstrLiteralImages = { "", null, null, null, null, null, null, "()", null, null, null, "(", ")", "[", "]", ";", ",", ".", "/", "=", "!=", ">", ">=", "<", "<=", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null };

	/**
	 * Builds the token for jjmatchedKind, taking its text and position from the stream. Also used
	 * at end of input and for empty matches.
	 */
	protected Token jjFillToken() {
		final Token t;
		final String curTokenImage;
		final int beginLine;
		final int endLine;
		final int beginColumn;
		final int endColumn;
		// A negative jjmatchedPos means no character was matched, so the token has the (usually
		// empty) image buffer and a zero-width position at the stream's end.
		if (jjmatchedPos < 0) {
			if (image == null)
				curTokenImage = "";
			else
				curTokenImage = image.toString();
			beginLine = endLine = input_stream.getEndLine();
			beginColumn = endColumn = input_stream.getEndColumn();
		} else {
			// Fixed literals take their image from jjstrLiteralImages; for example kind 22 yields
			// ">=" without copying from the stream.
			String im = jjstrLiteralImages[jjmatchedKind];
			curTokenImage = (im == null) ? input_stream.GetImage() : im;
			beginLine = input_stream.getBeginLine();
			beginColumn = input_stream.getBeginColumn();
			endLine = input_stream.getEndLine();
			endColumn = input_stream.getEndColumn();
		}
		// The kind is passed to Token.newToken first, then the four position fields are set on the
		// returned object.
		t = Token.newToken(jjmatchedKind, curTokenImage);

		t.beginLine = beginLine;
		t.endLine = endLine;
		t.beginColumn = beginColumn;
		t.endColumn = endColumn;

		return t;
	}

	/**
	 * Successor lists read by jjAddStates and jjCheckNAddStates with an inclusive start and end
	 * index; for example indexes 0 to 2 give states 32, 33 and 35.
	 */
	static final int[] jjnextStates = { 32, 33, 35, 22, 23, 25, 103, 104, 8, 107, 108, 111, 112, 2, 80, 82, 87, 4, 5, 8, 22, 23, 27, 25, 83, 84, 8, 88, 89, 94, 95, 98, 99, 8, 90, 91, 8, 98, 99, 8, 103, 104, 8, 113, 114, 8, 311,
			318, 362, 366, 369, 319, 329, 338, 345, 351, 229, 308, 67, 78, 46, 54, 6, 7, 10, 11, 24, 26, 28, 31, 85, 86, 92, 93, 96, 97, 100, 101, 105, 106, 109, 110, 115, 116, 219, 220, 221, 222, 223, 224, 298, 299, 300, 301,
			302, 303, 356, 357 };

	/**
	 * Returns whether a character above 127 may continue a run. hiByte 0 (codes 128 to 255) uses
	 * jjbitVec2 by i2, whose upper two words are all set; other high bytes use jjbitVec0 by i1,
	 * whose only clear bit is for high byte 0, so in this table any character above 127 passes.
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
	 * Only lexical state 0 exists; SwitchTo rejects every other value.
	 */
	int curLexState = 0;
	int defaultLexState = 0;
	/**
	 * Write index into jjstateSet during a round, then swapped with startsAt in jjMoveNfa_0.
	 */
	int jjnewStateCnt;
	/**
	 * Current round number that jjCheckNAdd compares with each state's stamp in jjrounds.
	 */
	int jjround;
	/**
	 * Index of the last character of the best match, counted from the token start, or -1 when
	 * nothing was matched.
	 */
	int jjmatchedPos;
	/**
	 * Kind of the best match found so far; 0x7fffffff means none.
	 */
	int jjmatchedKind;

	/**
	 * Returns the next token, the end-of-input token (kind 0) once the stream is exhausted, or
	 * throws TokenMgrError when no kind can be recorded. Kinds not marked in jjtoToken are
	 * consumed and matching starts over.
	 */
	public Token getNextToken() {
		Token matchedToken;
		int curPos = 0;

		EOFLoop: for (;;) {
			try {
				// BeginToken marks the start of a new token; when it throws, the stream is at its
				// end and a zero-width kind 0 token is returned.
				curChar = input_stream.BeginToken();
			} catch (Exception e) {
				jjmatchedKind = 0;
				jjmatchedPos = -1;
				matchedToken = jjFillToken();
				return matchedToken;
			}
			// image is reset for each token so a zero-width token built by jjFillToken reads as
			// empty.
			image = jjimage;
			image.setLength(0);
			jjimageLen = 0;

			for (;;) {
				switch (curLexState) {
				case 0:
					try {
						// backup(0) leaves the stream where it is. The loop then skips codes of at
						// most 32 whose bit is set in the mask, restarting the token start at each
						// one.
						input_stream.backup(0);
						while (curChar <= 32 && (0x100002400L & (1L << curChar)) != 0L)
							curChar = input_stream.BeginToken();
					} catch (IOException e1) {
						// End of input while skipping goes back to BeginToken, which then produces
						// the end-of-input token.
						continue EOFLoop;
					}

					// Kind 48 at position -1 is preset as the fallback, so a start that fits no
					// pattern yields an empty kind 48 token, which TokenLexicalActions checks for
					// repeats.
					jjmatchedKind = 48;
					jjmatchedPos = -1;
					curPos = 0;
					curPos = jjMoveStringLiteralDfa0_0();
					break;
				default:
					break;
				}
				if (jjmatchedKind != 0x7fffffff) {
					// Read-ahead beyond the match is pushed back. Example: a kind 8 word matched
					// at position 2, with one more character read by state 370, gives curPos 4, so
					// 4 - 2 - 1 = 1 character is returned to the stream.
					if (jjmatchedPos + 1 < curPos)
						input_stream.backup(curPos - jjmatchedPos - 1);
					// jjtoToken holds one bit per kind, word kind >> 6 and bit kind & 63; a clear
					// bit means the text is discarded and the loop begins the next token.
					if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L) {
						matchedToken = jjFillToken();

						TokenLexicalActions(matchedToken);
						return matchedToken;
					} else {
						continue EOFLoop;
					}
				}
				// Error path: builds the position and text for TokenMgrError from where the stream
				// stopped.
				int error_line = input_stream.getEndLine();
				int error_column = input_stream.getEndColumn();
				String error_after = null;
				boolean EOFSeen = false;
				// Reads one character to learn whether input remains, then restores it; only end
				// of input makes the read throw.
				try {
					input_stream.readChar();
					input_stream.backup(1);
				} catch (IOException e1) {
					EOFSeen = true;
					// At end of input, the erroneous text is what was read since the token start,
					// or empty when at most one character was consumed.
					error_after = curPos <= 1 ? "" : input_stream.GetImage();
					// A line break as the last character moves the error to column 0 of the next
					// line; any other character moves it one column right.
					if (curChar == '\n' || curChar == '\r') {
						error_line++;
						error_column = 0;
					} else
						error_column++;
				}
				// With input remaining, one more character is backed up so the reported text stops
				// before the offending character.
				if (!EOFSeen) {
					input_stream.backup(1);
					error_after = curPos <= 1 ? "" : input_stream.GetImage();
				}
				throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
			}
		}
	}

	/**
	 * One-element arrays remember where the last empty kind 48 match began, so TokenLexicalActions
	 * can detect a second one at the same place.
	 */
	int[] jjemptyLineNo = new int[1];
	int[] jjemptyColNo = new int[1];
	boolean[] jjbeenHere = new boolean[1];

	void SkipLexicalActions(Token matchedToken) {
		switch (jjmatchedKind) {
		default:
			break;
		}
	}

	void MoreLexicalActions() {
		jjimageLen += (lengthOfMatch = jjmatchedPos + 1);
		switch (jjmatchedKind) {
		default:
			break;
		}
	}

	/**
	 * Runs per-kind work after a token is built; only kind 48 has any.
	 */
	void TokenLexicalActions(Token matchedToken) {
		switch (jjmatchedKind) {
		case 48:
			// An empty kind 48 match consumes nothing, so if the next call starts at the same line
			// and column the lexer would return the same empty token forever.
			if (jjmatchedPos == -1) {
				// A second empty match at the recorded position throws LOOP_DETECTED instead of
				// returning the same token again.
				if (jjbeenHere[0] && jjemptyLineNo[0] == input_stream.getBeginLine() && jjemptyColNo[0] == input_stream.getBeginColumn())
					throw new TokenMgrError("Error: Bailing out of infinite loop caused by repeated empty string matches at line " + input_stream.getBeginLine() + ", column " + input_stream.getBeginColumn() + ".", TokenMgrError.LOOP_DETECTED);
				// Records this empty match's position; a later empty match elsewhere just
				// overwrites it.
				jjemptyLineNo[0] = input_stream.getBeginLine();
				jjemptyColNo[0] = input_stream.getBeginColumn();
				jjbeenHere[0] = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds state to the set being built, but only once per round: the state's stamp in jjrounds is
	 * set to jjround when added, so a second request in the same round is ignored.
	 */
	private void jjCheckNAdd(int state) {
		if (jjrounds[state] != jjround) {
			jjstateSet[jjnewStateCnt++] = state;
			jjrounds[state] = jjround;
		}
	}

	/**
	 * Adds jjnextStates[start] through jjnextStates[end], both inclusive, without the
	 * once-per-round check, so start must not exceed end.
	 */
	private void jjAddStates(int start, int end) {
		do {
			jjstateSet[jjnewStateCnt++] = jjnextStates[start];
		} while (start++ != end);
	}

	/**
	 * Adds two states, each only if not already added this round.
	 */
	private void jjCheckNAddTwoStates(int state1, int state2) {
		jjCheckNAdd(state1);
		jjCheckNAdd(state2);
	}

	/**
	 * Like jjAddStates but with the once-per-round check for each state; start must not exceed
	 * end.
	 */
	private void jjCheckNAddStates(int start, int end) {
		do {
			jjCheckNAdd(jjnextStates[start]);
		} while (start++ != end);
	}

	/** Constructor. */
	public MaturityQLParserTokenManager(SimpleCharStream stream) {

		// Only the stream is set; the zero-filled jjrounds still differ from the first round
		// number, since jjMoveNfa_0 raises jjround to 1 before any state is added.
		input_stream = stream;
	}

	/** Constructor. */
	public MaturityQLParserTokenManager(SimpleCharStream stream, int lexState) {
		// Resets all matcher state for the stream, then sets the lexical state, which throws for
		// any value other than 0.
		ReInit(stream);
		SwitchTo(lexState);
	}

	/** Reinitialise token manager. */
	public void ReInit(SimpleCharStream stream) {

		// Clears the match position and the write index, and returns to the default lexical state
		// before the stream is replaced.
		jjmatchedPos = jjnewStateCnt = 0;
		curLexState = defaultLexState;
		input_stream = stream;
		// Fresh round stamps are needed because jjrounds may hold values from an earlier stream
		// that could equal the current round.
		ReInitRounds();
	}

	/**
	 * Puts every stamp at 0x80000000 and the round counter one above it, so no state counts as
	 * added in the current round and the counter can climb to the int limit before the next reset.
	 */
	private void ReInitRounds() {
		int i;
		jjround = 0x80000001;
		for (i = 370; i-- > 0;)
			jjrounds[i] = 0x80000000;
	}

	/** Reinitialise token manager. */
	public void ReInit(SimpleCharStream stream, int lexState) {
		ReInit(stream);
		SwitchTo(lexState);
	}

	/** Switch to specified lex state. */
	public void SwitchTo(int lexState) {
		// Only lexical state 0 is accepted; any other value throws INVALID_LEXICAL_STATE and the
		// current state stays.
		if (lexState >= 1 || lexState < 0)
			throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
		else
			curLexState = lexState;
	}

	/** Lexer state names. */
	public static final String[] lexStateNames = { "DEFAULT", };

	/** Lex State array. */
	public static final int[] jjnewLexState = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, };
	/**
	 * One bit per kind marks which matches getNextToken returns as tokens; a match whose kind bit
	 * is clear is dropped.
	 */
	static final long[] jjtoToken = { 1125418870505409L, };
	static final long[] jjtoSkip = { 0x3eL, };
	static final long[] jjtoSpecial = { 0x0L, };
	static final long[] jjtoMore = { 0x0L, };
	/**
	 * Source of characters and of token positions and images; set by a constructor or ReInit.
	 */
	protected SimpleCharStream input_stream;

	/**
	 * One round stamp for each of the 370 states that jjCheckNAdd can add.
	 */
	private final int[] jjrounds = new int[370];
	/**
	 * Two halves of 370 entries, one read and one written in each round of jjMoveNfa_0.
	 */
	private final int[] jjstateSet = new int[2 * 370];
	private final StringBuilder jjimage = new StringBuilder();
	/**
	 * Points at jjimage; getNextToken resets it for each token before matching.
	 */
	private StringBuilder image = jjimage;
	private int jjimageLen;
	private int lengthOfMatch;
	/**
	 * The character under examination, shared by all matchers; it holds the first character past
	 * the last one consumed when a matcher hands over to the next.
	 */
	protected int curChar;
}
