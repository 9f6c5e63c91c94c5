/*
 * Operating system kinds with integer codes 0 to 3 returned by getValue.
 */
package app.messaging;

import encoding.NumberedEnum;

public enum OsType implements NumberedEnum // OsType
{
	UNKNOWN_OS(0), ANDROID(1), IOS(2), WEB(3);
	
	public final int value;
	private OsType(int value) { this.value = value; }
	@Override public final int getValue() { return value; }
}
