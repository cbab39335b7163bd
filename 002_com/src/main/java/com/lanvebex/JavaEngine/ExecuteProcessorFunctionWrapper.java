package com.lanvebex.JavaEngine;

import com.lanvebex.i3dx.core.interfaces.ExecuteProcessorFunction;
import com.calnera.plmql.cmd.IPLMIDSet;
import com.calnera.plmql.cmd.PLMID;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Context;

/**
 * Helpers to encapsulate any {@link ExecuteProcessorFunction} as a reflection
 * invocation model (with array parameters)
 */
class ExecuteProcessorFunctionWrapper
{

    private final ExecuteProcessorFunction _fct;

    ExecuteProcessorFunctionWrapper(final ExecuteProcessorFunction fct)
    {
        _fct = fct;
    }

    public final Object[] invoke(final List<?> arguments) throws Exception
    {
        // Extract the context
        final Object contextObject = arguments.get(0);
        // Argument 0 must be a Context with an open session; it is passed apart and the remaining
        // arguments are converted.
        if (null != contextObject && contextObject instanceof Context
                && null != ((Context) contextObject).getSession())
        {
            final Context context = (Context) contextObject;
            // Arguments after the context keep their order, and each is converted to its database
            // form.
            final List<Object> transformed = arguments.stream().skip(1).map(this::serialize)
                    .collect(Collectors.toList());

            /* Execute ExecuteProcessorFunction's */
            final List<?> result = _fct.doInvoke(context, transformed);

            /* return result as array */
            return result.toArray();
        }
        // Reached when argument 0 is null, is not a Context, or has no session.
        throw new RuntimeException("No context");
    }

    /**
     * Transforms any received transient vplm engine type to vplm database
     *
     * @param value
     *            the transient object
     * @return the corresponding database serialized object
     */
    private Object serialize(final Object value)
    {
        final Object o;
        if (value instanceof PLMID)
        {
            o = value.toString();
        }
        else if (value instanceof IPLMIDSet)
        {
            // An ID set becomes an Object array of the string form of each element, in iterator
            // order.
            final Iterator<?> it = ((IPLMIDSet) value).getIterator();
            final ArrayList<String> result = new ArrayList<>();
            while (it.hasNext())
            {
                result.add(it.next().toString());
            }
            o = result.toArray();
        }
        else
        {
            // Values of any other type, including null, are passed through unchanged.
            o = value;
        }
        return o;
    }
}
