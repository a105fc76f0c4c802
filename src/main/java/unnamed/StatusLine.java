/*
 * Parses an HTTP status line into its protocol, numeric code and reason message, and formats a
 * status line back into text. parse reads a three-character code at a fixed offset and treats
 * anything after it as the message, which must follow a single space.
 */
package unnamed;

import java.net.ProtocolException;

public final class StatusLine {
    public final int code;
    public final String message;
    public final Protocol protocol;

    public StatusLine(Protocol protocol, int code, String message) {
        this.protocol = protocol;
        this.code = code;
        this.message = message;
    }

    public static StatusLine parse(String line) throws ProtocolException {
        int pos;
        Protocol protocol;
        // With this prefix the code starts at index 9, after a required space at index 8; for
        // example, "HTTP/1.1 200 OK" has '1' at index 7, which gives HTTP_1_1.
        if (line.startsWith("HTTP/1.")) {
            pos = 9;
            if (line.length() < 9 || line.charAt(8) != ' ') {
                throw new ProtocolException("Unexpected status line: " + line);
            }
            // Subtracting 48, the character code of '0', turns the digit into its value; any minor
            // version other than 0 or 1 is rejected.
            int httpMinorVersion = line.charAt(7) - 48;
            if (httpMinorVersion == 0) {
                protocol = Protocol.HTTP_1_0;
            } else if (httpMinorVersion == 1) {
                protocol = Protocol.HTTP_1_1;
            } else {
                throw new ProtocolException("Unexpected status line: " + line);
            }
        } else if (line.startsWith("")) {
            protocol = Protocol.HTTP_1_0;
            pos = 4;
        } else {
            throw new ProtocolException("Unexpected status line: " + line);
        }
        // The line needs three characters for the code; "HTTP/1.1 20" is too short and is
        // rejected.
        if (line.length() < pos + 3) {
            throw new ProtocolException("Unexpected status line: " + line);
        }
        try {
            // A non-numeric code such as "abc" makes parseInt throw, and that is reported as
            // ProtocolException.
            int code = Integer.parseInt(line.substring(pos, pos + 3));
            String message = "";
            // If the line ends right after the code, the message keeps its initial value.
            // Otherwise the next character must be a space and the message is everything after it,
            // so " OK" gives "OK".
            if (line.length() > pos + 3) {
                if (line.charAt(pos + 3) != ' ') {
                    throw new ProtocolException("Unexpected status line: " + line);
                }
                message = line.substring(pos + 4);
            }
            return new StatusLine(protocol, code, message);
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: " + line);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Any protocol other than HTTP_1_0 is written as HTTP/1.1.
        builder.append(this.protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1");
        builder.append(' ');
        builder.append(this.code);
        if (this.message != null) {
            builder.append(' ');
            builder.append(this.message);
        }
        return builder.toString();
    }
}
