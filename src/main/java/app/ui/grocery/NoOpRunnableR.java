package app.ui.grocery;

/**
 * Runnable that does nothing. The details argument is ignored.
 */
public class NoOpRunnableR implements Runnable {
    public NoOpRunnableR(OverlayPage details) {

    }

    @Override
    public void run() {
        /* no operations on the runnable */
    }
}
