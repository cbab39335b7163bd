/*
 * Generates numeric auto-name values for a list of naming requests, checking each request's PLM
 * type against the dictionary first. The list-returning generateAutoNames walks the input and asks
 * AutoNamingServices for the requested number of ids for each valid type. Each id becomes an
 * output tagged "SUFFIX", while an invalid type yields a single "-1" output tagged
 * "INVALID_PLMType". The writer overload runs the same pass and then posts every result to the
 * writer in order.
 */
package com.calnera.plmql.cmd.AutoName;

import com.lanvebex.i3dx.util.AutoNamingServices;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.stream.PLMDataSetAutoNameWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class    AutoNameQL extends MatrixPLMQL {

    public AutoNameQL(Context context) throws MatrixException {
        super(context);
    }

    /**
     * Elements that are not AutoNameQLInput are skipped with no output. Example: inputs A (valid,
     * quantity 3) and B (invalid type) give four outputs in input order: three id strings for A,
     * then "-1" for B. A valid item with quantity 0 produces nothing.
     */
    public List<AutoNameQLOutput> generateAutoNames(Context ctx, ArrayList inputList) throws java.io.IOException, matrix.util.MatrixException {

        List<AutoNameQLOutput> results = new ArrayList();

        //cycle through each item in the list
        int inputListSize = inputList.size();

        //vars for use in the loop
        AutoNameQLInput currentInputItem;

        for (int i = 0; i < inputListSize; i++) {
            if (inputList.get(i) instanceof AutoNameQLInput) {
                currentInputItem = (AutoNameQLInput) inputList.get(i);

                if (isAValidPLMtype(ctx, currentInputItem.getPLMType())) {

                    //this is a valid PLMType.
                    int[] ids= AutoNamingServices.getIds(ctx, currentInputItem.getPLMType(),currentInputItem.getDiscipline(),currentInputItem.getUsage(), currentInputItem.getQuantity() );

                    // Reads ids[0] to ids[quantity-1], one output per id, with each id written as
                    // its decimal string.
                    for (int j = 0; j < currentInputItem.getQuantity(); j++) {
                        Integer integer = ids[j];

                        results.add(new AutoNameQLOutput(integer.toString(),
                                "SUFFIX",
                                currentInputItem));
                    }
                } else {

                    //not a valid PLMType. Report it with a "-1" value.
                    results.add(new AutoNameQLOutput("-1",
                            "INVALID_PLMType",
                            currentInputItem));
                }
            }
        }

        return results;
    }

    /**
     * All results are built before any are posted, so the writer receives nothing if generation
     * throws part way through.
     */
    public void generateAutoNames(Context ctx, PLMDataSetAutoNameWriter writer, ArrayList inputList) throws java.io.IOException, matrix.util.MatrixException {

        List<AutoNameQLOutput> results = generateAutoNames(ctx, inputList);

        for (AutoNameQLOutput item : results) {
            writer.postResult(item);
        }

    }

    /**
     * A type counts as valid exactly when the dictionary maps it to a non-null dictionary type.
     */
    private boolean isAValidPLMtype(Context ctx, String plmType) throws MatrixException {

        //returns true if this is a valid plmType
        boolean returnVal = false;

        if (null != IPLMDicoServices.PLMType2DicoType(ctx, plmType))
            returnVal = true;

        return returnVal;
    }

}
