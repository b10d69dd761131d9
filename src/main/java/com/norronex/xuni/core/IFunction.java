package com.norronex.xuni.core;

/**
 * A function with any number of arguments, used for callbacks such as renderers, converters and
 * item creators.
 */
public interface IFunction {

    Object execute(Object... args);
}
