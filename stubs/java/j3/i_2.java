// Stand-in for j3.i_2 of the bitmap-grid library (see d_2 here): maps an index of the grid's
// window to its position, the one member JournalDispatchTask's third branch calls.
package j3;

public interface i_2 {
    int h(int index);
}
