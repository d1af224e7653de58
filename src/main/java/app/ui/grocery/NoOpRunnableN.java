package app.ui.grocery;

/**
 * Runnable that does nothing. The details argument is ignored.
 */
public class NoOpRunnableN implements Runnable {
    public NoOpRunnableN(OverlayPage details) {

    }

    @Override
    public void run() {
        /* no operations on the runnable */
    }
}
