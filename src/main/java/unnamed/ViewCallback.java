package unnamed;

/**
 * Run by the fast scroller's view helper on each draw pass or scroll of the list, so the scroller
 * can follow it.
 */
public interface ViewCallback extends Runnable {
}
