package unnamed;

/** A unit of background work the app hands to a thread or handler. */
public abstract class BaseTask implements Runnable {
}
