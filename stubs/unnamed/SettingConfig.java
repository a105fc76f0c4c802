// Stand-in: the generated message SettingProto holds as its config (Tink's KMS envelope data key
// template; library code whose name was lost): only its default instance.
package unnamed;

public final class SettingConfig {
    public static final SettingConfig DEFAULT_INSTANCE = new SettingConfig();
}
