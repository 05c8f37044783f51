/*
 * Plays a 150 ms tone for a sound number through one ToneGenerator, which is created on first use
 * and reused after that.
 */
package unnamed;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The game's sound effects, one short generated tone per number: 1 button click, 2 solved,
 * 3 wrong move, 4 level click.
 */
public class SoundPlayer {
    /**
     * Slot 0 is filler, so sound numbers 1 to 4 index the array directly.
     */
    private static final int[] TONES = {0, ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_ACK,
            ToneGenerator.TONE_PROP_NACK, ToneGenerator.TONE_PROP_BEEP2};
    private static ToneGenerator player;

    public static void playSound(int sound) {
        if (player == null) {
            player = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        player.startTone(TONES[sound], 150);
    }
}
