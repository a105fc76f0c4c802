// Stand-in: the Tink key manager (obfuscated fw) whose key factory ew is; no members are called.
package unnamed;

public final class fw {
}
