package com.calnera.plmql;

public abstract class ParserUtil {

    private ParserUtil( ) {
    }

    /**
     * Extract binary string regarding context: on Database1 the binary string starts with x' and on database3 it starts
     * with z' In case if binary string starts with z', we convert it to be a valid on Database1, i.e Binary string prepended by '@'. This
     * strategy is used in order to pass the result through the mapper without modifying it
     * 
     * @param str
     * @return @ + binaryString for z', binaryString alone for x'
     * @throws RuntimeException if input not valid
     */
    public static final String extractBinaryValue( String str ) {
        // The closing quote is checked first, so the substrings below can always strip exactly one
        // trailing character.
        if ( ! str.endsWith( "'" ) )
            throw new RuntimeException( "Invalid BINARY VALUE" );

        if ( str.startsWith( "x'" ) ) {
            // Strips the two-character prefix and the closing quote, e.g. "x'AB'" gives "AB".
            return str.substring( 2, str.length() - 1 );
        } else if ( str.startsWith( "z'" ) ) {
            // The "@" marker keeps the z' form recognisable after mapping, e.g. "z'AB'" gives
            // "@AB".
            return "@" + str.substring( 2, str.length() - 1 );
        }

        throw new RuntimeException( "Invalid BINARY VALUE" );

    }

    /**
     * checkProviderString. check that PLMID provider corresponds to accepted one
     * 
     * @param providerAfterKey
     * @throws RuntimeException if provider is not accepted
     */
    public static void checkProviderString( String providerAfterKey ) {
        // Only the exact, case-sensitive provider "PLM1" is accepted; null is rejected as well.
        if ( ! "PLM1".equals( providerAfterKey ) )
            throw new RuntimeException( "Invalid PLMID" );
    }

}
