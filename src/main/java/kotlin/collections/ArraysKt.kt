/*
 * Declares ArraysKt, a subclass of c_2 that adds no members of its own.
 */
package kotlin.collections

/**
 * The private constructor keeps code outside this class from creating instances.
 */
class ArraysKt private constructor() : c_2()
