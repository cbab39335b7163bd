/*
 * Converts between byte arrays and hexadecimal text: encode writes two uppercase digits per byte,
 * high nibble first, and decode reverses it, accepting either letter case. Both use lookup tables
 * built once when the class loads.
 */
package com.calnera.ipml.util;

import java.io.IOException;
import java.util.Arrays;

public class Mime16
{
    private static final char[] encDico = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Indexed by byte value 0..255; each entry holds a hex digit's value, or -1 for a byte that is
     * not a hex digit.
     */
    private static final byte[] decDico = new byte[256];
    
    static
    {
        // Filling with -1 first makes every unlisted byte invalid, so decode rejects it.
        Arrays.fill(decDico, (byte)(-1));
        decDico['0'] = 0;
        decDico['1'] = 1;
        decDico['2'] = 2;
        decDico['3'] = 3;
        decDico['4'] = 4;
        decDico['5'] = 5;
        decDico['6'] = 6;
        decDico['7'] = 7;
        decDico['8'] = 8;
        decDico['9'] = 9;
        decDico['a'] = decDico['A'] = 10;
        decDico['b'] = decDico['B'] = 11;
        decDico['c'] = decDico['C'] = 12;
        decDico['d'] = decDico['D'] = 13;
        decDico['e'] = decDico['E'] = 14;
        decDico['f'] = decDico['F'] = 15;
    }
    
    public static byte[] decode(String a_string) throws IOException
    {
        byte[] l_src = a_string.getBytes("UTF8");
        int l_srclen = l_src.length;
        // Each output byte needs two digits, so an odd length cannot decode; an empty string
        // passes and yields an empty array.
        if (l_srclen % 2 != 0)
        {
            throw new IOException("Invalid Hexa Value: \"" + a_string + "\"");
        }
        
        byte[] l_dst = new byte[l_srclen / 2];
        
        int l_bcnt = 0;
        for (int l_scnt = 0; l_scnt < l_srclen; l_bcnt++)
        {
            // map signed bytes onto 0..255 so non-ASCII input hits an invalid entry
            byte l_1 = Mime16.decDico[(256 + l_src[(l_scnt++)])&0xFF];
            byte l_2 = Mime16.decDico[(256 + l_src[(l_scnt++)])&0xFF];
            if ((l_1 == (byte)(-1))||(l_2 == (byte)(-1)))
            {
                throw new IOException("Invalid Hexa Value: \"" + a_string + "\"");
            }
            // The first digit fills the upper nibble: "3F" gives 3<<4 | 15 = 63.
            l_dst[l_bcnt] = (byte)((l_1 << 4) | l_2);
        }
        
        return l_dst;
    }
    
    public static String encode(byte[] a_byte)
    {
        char[] l_chars = new char[2 * a_byte.length];
        int l_acnt = 0;
        
        for (int l_bcnt = 0; l_bcnt < a_byte.length; l_bcnt++)
        {
            // The mask drops sign-extension bits, so byte -1 gives 15 here and encodes as "FF".
            int l_1 = (a_byte[l_bcnt] >>> 4) & 0xF;
            int l_2 = a_byte[l_bcnt] & 0xF;
            l_chars[(l_acnt++)] = Mime16.encDico[l_1];
            l_chars[(l_acnt++)] = Mime16.encDico[l_2];
        }
        
        return new String(l_chars);
    }
    
    /**
     * Only static methods are offered, so no instances are made.
     */
    private Mime16() {}
}
