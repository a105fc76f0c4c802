/*
 * Plays a stored voice note from a journal card. onClick parses the text into byte chunks, sizes
 * the seek bar from their length and starts a thread that streams the chunks to an AudioTrack. The
 * holder's audioPlaying flag is shared between that thread and later taps: a tap clears it, the
 * thread checks it before each chunk, and the thread clears it again at the end before resetting
 * the button on the view's thread.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.view.View;

import com.gartaza.seizario2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The play button of a weekly journal card. The event's voice note is kept as text: one
 * Arrays.toString dump of 16-bit mono PCM (24000 Hz) per buffer, the buffers joined by ":" (the
 * form the journal editors write). A tap plays it on its own thread and moves the card's seek bar
 * in seconds; a tap while it plays stops it.
 */
public class AudioClickListener implements View.OnClickListener {
    public static final int SAMPLE_RATE = 24000;
    public final JournalAdapter adapter;
    public final JournalAdapter.JournalViewHolder holder;
    public final SeizureEvent event;

    public AudioClickListener(JournalAdapter adapter, JournalAdapter.JournalViewHolder holder, SeizureEvent event) {
        this.adapter = adapter;
        this.holder = holder;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        // A second tap only clears the flag; the playing thread notices before its next chunk, so
        // the current chunk still plays out.
        if (holder.audioPlaying) {
            holder.audioPlaying = false;
            holder.audioPaused = true;
            holder.playAudioButton.setBackgroundResource(R.drawable.baseline_play_arrow_white_18dp);
            return;
        }
        final String audio = event.geteventAudio();
        if (audio == null || audio.trim().isEmpty()) {
            return;
        }
        final List<byte[]> chunks = toChunks(audio);
        // Two bytes per 16-bit sample at 24000 samples a second, so 96000 bytes gives 96000 / 2 /
        // 24000 = 2 s.
        final int totalSeconds = Math.round(bytesOf(chunks) / 2.0f / SAMPLE_RATE);
        holder.audioPlaying = true;
        holder.audioPaused = false;
        holder.playAudioButton.setBackgroundResource(R.drawable.baseline_pause_white_18dp);
        holder.audioProgress.setMax(totalSeconds);
        holder.audioProgress.setProgress(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                AudioTrack track = null;
                try {
                    track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                            AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                            Math.max(bufferSize, 2), AudioTrack.MODE_STREAM);
                    track.play();
                    long played = 0;
                    for (byte[] chunk : chunks) {
                        if (!holder.audioPlaying) {
                            break;
                        }
                        track.write(chunk, 0, chunk.length);
                        played += chunk.length;
                        holder.audioProgress.setProgress(Math.round(played / 2.0f / SAMPLE_RATE));
                    }
                } catch (Exception ignore) {
                } finally {
                    if (track != null) {
                        track.release();
                    }
                }
                // Stays true unless a tap stopped playback, so the end of the note, or an error
                // while playing, fills the bar; a stopped play leaves the bar where it was.
                final boolean finished = holder.audioPlaying;
                holder.audioPlaying = false;
                holder.playAudioButton.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finished) {
                            holder.audioProgress.setProgress(totalSeconds);
                        }
                        holder.playAudioButton.setBackgroundResource(R.drawable.baseline_play_arrow_white_18dp);
                    }
                });
            }
        }).start();
    }

    /** Parses "[1, -2, 3]:[4, 5]:" into one byte array per bracketed dump. */
    public static List<byte[]> toChunks(String audio) {
        List<byte[]> chunks = new ArrayList<>();
        for (String dump : audio.split(":")) {
            // Brackets are dropped and empty pieces skipped, so the trailing ':' adds no chunk.
            // Each value must be a signed byte from -128 to 127, or parseByte throws.
            String body = dump.replace("[", "").replace("]", "").trim();
            if (body.isEmpty()) {
                continue;
            }
            String[] values = body.split(",");
            byte[] chunk = new byte[values.length];
            for (int i = 0; i < values.length; i++) {
                chunk[i] = Byte.parseByte(values[i].trim());
            }
            chunks.add(chunk);
        }
        return chunks;
    }

    /**
     * The total is kept as a long, so a long note does not overflow an int.
     */
    static long bytesOf(List<byte[]> chunks) {
        long n = 0;
        for (byte[] c : chunks) {
            n += c.length;
        }
        return n;
    }
}
