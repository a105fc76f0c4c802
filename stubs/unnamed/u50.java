// Stand-in: Play Core's abstract SplitInstallSessionState, which the AutoValue class extends.
package unnamed;

public abstract class u50 {
}
