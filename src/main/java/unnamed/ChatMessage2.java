/*
 * Read-only view of a chat message, giving its text and its content payload.
 */
package unnamed;

public interface ChatMessage2
{

    public abstract String getText();

    public abstract ContentPayload getPayload();
}
