// Stand-in: gRPC's Status (obfuscated Yy0): a code (0 = OK) and a description; a() says whether it is OK.
package unnamed;

public final class Yy0 {
    public final int code;
    public final String description;

    public Yy0(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public boolean a() {
        return code == 0;
    }

    @Override
    public String toString() {
        // gRPC prints the code's name and the cause as well, while this stub prints the code's
        // number and no cause.
        return "Status{code=" + code + ", description=" + description + "}";
    }
}
