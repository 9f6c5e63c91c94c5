/*
 * Event kinds with fixed integer codes exposed through getValue, starting at 0.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum EventType implements NumberedEnum // EventType
{
	UNKNOWN_EVENT(0),
	MESSAGE_DELIVERED(1),
	MESSAGE_OPEN(2);
	
	public final int value;
	private EventType(int value) { this.value = value; }
	@Override public final int getValue() { return value; }
}
