/*
 * Declares an empty public class with no fields or methods.
 */
package com.calnera.plmql.cmd.save;

public class SaveToolBox
{
}
