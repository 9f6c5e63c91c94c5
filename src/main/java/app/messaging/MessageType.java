/*
 * Message kinds mapped to integer codes 0 to 3 and exposed through NumberedEnum.getValue.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum MessageType implements NumberedEnum // MessageType
{
	UNKNOWN(0), DATA_MESSAGE(1), TOPIC(2), DISPLAY_NOTIFICATION(3);
	
	public final int value;
	private MessageType(int value) { this.value = value; }
	@Override public final int getValue() { return value; }
}
