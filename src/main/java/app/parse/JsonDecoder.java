package app.parse;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Reads one value from the reader; I/O failures propagate to the caller.
 */
public interface JsonDecoder {
	/**
	 * Reads a value from the given reader.
	 */
	Object read(JsonReader jsonReader) throws IOException;
}
