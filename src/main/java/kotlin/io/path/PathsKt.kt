/*
 * Declares PathsKt, a subclass of the imported a_2 that adds no members.
 */
package kotlin.io.path

import L8.a_2

/**
 * The private constructor keeps code outside this class from creating instances.
 */
class PathsKt private constructor() : a_2()
