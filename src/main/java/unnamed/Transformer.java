/*
 * Contract for turning one input into an asynchronous result of another type.
 */
package unnamed;

@FunctionalInterface
public interface Transformer<I, O> {
    AsyncResult<O> apply(I input);
}
