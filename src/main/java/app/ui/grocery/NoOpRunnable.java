package app.ui.grocery;

/**
 * Runnable that does nothing. The details argument is ignored.
 */
public class NoOpRunnable implements Runnable {
    /**
     * Stands for a consent answer that leaves the stored choice unchanged.
     */
    public NoOpRunnable(OverlayPage details) {

    }

    @Override
    public void run() {
        /* no operations on the runnable */
    }
}
