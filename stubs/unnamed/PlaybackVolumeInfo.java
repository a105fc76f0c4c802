// Stand-in: media's MediaControllerCompat.PlaybackInfo (its constructor is package-private there): the volume state a controller reports.
package unnamed;

public final class PlaybackVolumeInfo {
    public final int playbackType;
    public final int audioStream;
    public final int volumeControl;
    public final int maxVolume;
    public final int currentVolume;

    public PlaybackVolumeInfo(int playbackType, int audioStream, int volumeControl, int maxVolume, int currentVolume) {
        this.playbackType = playbackType;
        this.audioStream = audioStream;
        this.volumeControl = volumeControl;
        this.maxVolume = maxVolume;
        this.currentVolume = currentVolume;
    }
}
