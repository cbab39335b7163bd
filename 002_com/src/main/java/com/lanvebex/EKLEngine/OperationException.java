package com.lanvebex.EKLEngine;

/**
 * Raised when an operation (an EKL, PLMQL, web-service or Java procedure, or one of the EKL
 * library types) is used in a way it does not support. It is unchecked, so library code can
 * raise it from any method.
 */
public class OperationException extends RuntimeException
{
    /**
     * A fixed serial version, as the class is serializable through RuntimeException.
     */
    private static final long serialVersionUID = 1L;

    public OperationException(String message)
    {
        super(message);
    }
}
