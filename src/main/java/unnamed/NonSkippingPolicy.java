/*
 * Variant of GroupHomeworkChatAdapter whose shouldSkip always returns false.
 */
package unnamed;

public final class NonSkippingPolicy extends GroupHomeworkChatAdapter {
    public NonSkippingPolicy() {
        super();
    }

    @Override
    public boolean shouldSkip() {
        return false;
    }
}
