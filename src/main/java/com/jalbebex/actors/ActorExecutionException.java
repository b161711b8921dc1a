package com.jalbebex.actors;

/**
 * What an actor's receive threw, handed to its rescue.
 */
public class ActorExecutionException extends Exception {

    private final Throwable mInnerException;

    public ActorExecutionException(Throwable innerException) {
        super(innerException);
        mInnerException = innerException;
    }

    public Throwable getInnerException() {
        return mInnerException;
    }
}
