/*
 * Declares a marker interface that adds nothing to LiveRoomMessageBase.
 */
package unnamed;

public interface LiveRoomMessageBinder extends LiveRoomMessageBase {
}
