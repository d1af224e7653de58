package app.ui.grocery;

/**
 * Runnable that does nothing. The details argument is ignored.
 */
public class NoOpRunnableP implements Runnable {
    public NoOpRunnableP(OverlayPage details) {

    }

    @Override
    public void run() {
        /* no operations on the runnable */
    }
}
