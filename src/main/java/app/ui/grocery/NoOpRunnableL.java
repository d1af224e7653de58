package app.ui.grocery;

/**
 * Runnable that does nothing. The details argument is ignored.
 */
public class NoOpRunnableL implements Runnable {
    public NoOpRunnableL(OverlayPage details) {

    }

    @Override
    public void run() {
        /* no operations on the runnable */
    }
}
