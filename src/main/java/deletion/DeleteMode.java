/*
 * Two deletion modes: delete fully, or delete part of the name.
 */
package deletion;

public enum DeleteMode {
    FULL_DELETE,
    PARTIAL_NAME_DELETE
}
