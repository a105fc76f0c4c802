// Stand-in: Spark's LineSparkAnimator (obfuscated Qx0), which hands its duration to SparkPathAnimator; no members are called.
package unnamed;

public class Qx0 {
}
