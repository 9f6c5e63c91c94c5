/*
 * Three deletion extents: full, partial, or none at all.
 */
package deletion;

public enum DeleteScope {
    FULL,
    PARTIAL,
    NONE
}
