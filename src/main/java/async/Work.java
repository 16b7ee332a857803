package async;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * A piece of work that runs once it is subscribed to, on the Executor that runOn chose (on the
 * subscribing thread if none was chosen).
 */
public class Work {

    public interface Body {
        void run(Emitter emitter) throws Exception;
    }

    /**
     * Handed to the body. The work completes when the body returns, so it has nothing to signal.
     */
    public interface Emitter {
    }

    private final Body body;
    private Executor executor = Runnable::run;

    private Work(Body body) {
        this.body = body;
    }

    public static Work create(Body body) {
        return new Work(body);
    }

    public Work runOn(Executor executor) {
        this.executor = executor;
        return this;
    }

    /**
     * Runs the body, then onComplete; or onError with what the body threw.
     */
    public void subscribe(Runnable onComplete, Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                body.run(new Emitter() {
                });
            } catch (Throwable t) {
                onError.accept(t);
                return;
            }
            onComplete.run();
        });
    }

}
