package scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {

    private static final Executor BACKGROUND = Executors.newSingleThreadExecutor();

    /**
     * The app's shared background Executor. It runs one task at a time, in the order queued.
     */
    public static Executor background() {
        return BACKGROUND;
    }

}
