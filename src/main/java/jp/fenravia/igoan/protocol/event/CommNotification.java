/*
 * Marker type for events delivered as notifications; it adds nothing to CommEvent.
 */
package jp.fenravia.igoan.protocol.event;

public interface CommNotification extends CommEvent {
}
