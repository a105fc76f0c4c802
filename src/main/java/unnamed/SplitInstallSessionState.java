/*
 * A value object whose nine final fields describe a split-install session: its id, status, error
 * code, download progress, module and language names, a resolution PendingIntent and split-file
 * Intents. equals, hashCode and toString all cover the same nine fields. Two states built from
 * equal values therefore compare equal, hash alike and print alike.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;

import java.util.List;

public final class SplitInstallSessionState extends u50 {
    public final long bytesDownloaded;
    public final int errorCode;
    /**
     * Each list and intent field may be null; equals matches null only with null, and hashCode
     * counts it as 0.
     */
    public final List<String> languages;
    public final List<String> moduleNames;
    public final PendingIntent resolutionIntent;
    public final int sessionId;
    public final List<Intent> splitFileIntents;
    public final int status;
    public final long totalBytesToDownload;

    /**
     * Checks the five numeric fields first and only then the four reference fields, using each
     * field's own equals, with null equal only to null.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof u50) {
            u50 state = (u50) obj;
            if (this.sessionId == ((SplitInstallSessionState) state).sessionId && this.status == ((SplitInstallSessionState) state).status && this.errorCode == ((SplitInstallSessionState) state).errorCode && this.bytesDownloaded == ((SplitInstallSessionState) state).bytesDownloaded && this.totalBytesToDownload == ((SplitInstallSessionState) state).totalBytesToDownload) {
                List<String> names = this.moduleNames;
                if (names != null ? names.equals(((SplitInstallSessionState) state).moduleNames) : ((SplitInstallSessionState) state).moduleNames == null) {
                    List<String> langs = this.languages;
                    if (langs != null ? langs.equals(((SplitInstallSessionState) state).languages) : ((SplitInstallSessionState) state).languages == null) {
                        PendingIntent pendingIntent = this.resolutionIntent;
                        if (pendingIntent != null ? pendingIntent.equals(((SplitInstallSessionState) state).resolutionIntent) : ((SplitInstallSessionState) state).resolutionIntent == null) {
                            List<Intent> intents = this.splitFileIntents;
                            List<Intent> otherIntents = ((SplitInstallSessionState) state).splitFileIntents;
                            if (intents != null ? intents.equals(otherIntents) : otherIntents == null) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the same fields as equals, so equal states hash alike.
     */
    @Override
    public final int hashCode() {
        int id = this.sessionId;
        int state = this.status;
        int error = this.errorCode;
        long downloaded = this.bytesDownloaded;
        long total = this.totalBytesToDownload;
        List<String> names = this.moduleNames;
        // XORs 1000003 into sessionId, then alternately multiplies by 1000003 and XORs in the next
        // field's hash. Each long is folded to an int by XORing its high 32 bits into its low 32,
        // so 2^32 + 5 folds to 1 ^ 5 = 4.
        int hashCode = (((((((((((id ^ 1000003) * 1000003) ^ state) * 1000003) ^ error) * 1000003) ^ ((int) (downloaded ^ (downloaded >>> 32)))) * 1000003) ^ ((int) (total ^ (total >>> 32)))) * 1000003) ^ (names == null ? 0 : names.hashCode())) * 1000003;
        List<String> langs = this.languages;
        int languagesHash = (hashCode ^ (langs == null ? 0 : langs.hashCode())) * 1000003;
        PendingIntent pendingIntent = this.resolutionIntent;
        int intentHash = (languagesHash ^ (pendingIntent == null ? 0 : pendingIntent.hashCode())) * 1000003;
        List<Intent> intents = this.splitFileIntents;
        // The last field is XORed in without a final multiply.
        return intentHash ^ (intents != null ? intents.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int id = this.sessionId;
        int state = this.status;
        int error = this.errorCode;
        long downloaded = this.bytesDownloaded;
        long total = this.totalBytesToDownload;
        // String.valueOf prints a null field as "null" instead of throwing.
        String moduleNamesText = String.valueOf(this.moduleNames);
        String languagesText = String.valueOf(this.languages);
        String resolutionIntentText = String.valueOf(this.resolutionIntent);
        String splitFileIntentsText = String.valueOf(this.splitFileIntents);
        int length = moduleNamesText.length();
        int languagesLength = languagesText.length();
        int resolutionIntentLength = resolutionIntentText.length();
        int splitFileIntentsLength = splitFileIntentsText.length();
        // Presizes the builder. The fixed labels take 178 characters, and three ints at up to 11
        // characters each plus two longs at up to 20 each add 73, giving 251 before the four field
        // strings.
        StringBuilder sb = new StringBuilder(length + 251 + languagesLength + resolutionIntentLength + splitFileIntentsLength);
        sb.append("SplitInstallSessionState{sessionId=");
        sb.append(id);
        sb.append(", status=");
        sb.append(state);
        sb.append(", errorCode=");
        sb.append(error);
        sb.append(", bytesDownloaded=");
        sb.append(downloaded);
        sb.append(", totalBytesToDownload=");
        sb.append(total);
        // The labels read moduleNamesNullable and languagesNullable although the fields are
        // moduleNames and languages, so logs show those names.
        sb.append(", moduleNamesNullable=");
        sb.append(moduleNamesText).append(", languagesNullable=").append(languagesText).append(", resolutionIntent=");
        return sb.append(resolutionIntentText).append(", splitFileIntents=").append(splitFileIntentsText).append("}").toString();
    }

    /**
     * Stores each argument as given, with no copying or checks, so later changes to a passed list
     * show through this state.
     */
    public SplitInstallSessionState(int sessionId, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, List<String> moduleNames, List<String> languages, PendingIntent resolutionIntent, List<Intent> splitFileIntents) {
        this.sessionId = sessionId;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.moduleNames = moduleNames;
        this.languages = languages;
        this.resolutionIntent = resolutionIntent;
        this.splitFileIntents = splitFileIntents;
    }
}
