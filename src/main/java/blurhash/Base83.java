package blurhash;

/**
 * BlurHash's base-83 digits, as ImageExt writes a blur hash: encode(length, value) gives value as
 * exactly length base-83 characters, most significant first (e.g. encode(1, 11) is "B").
 */
public final class Base83 {

    private static final String CHARS =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~";

    private Base83() {
    }

    public static String encode(int length, long value) {
        StringBuilder sb = new StringBuilder(length);
        long divisor = 1;
        for (int i = 1; i < length; i++) {
            divisor *= 83;
        }
        for (int i = 0; i < length; i++) {
            int digit = (int) ((value / divisor) % 83);
            sb.append(CHARS.charAt(digit));
            divisor /= 83;
        }
        return sb.toString();
    }
}
