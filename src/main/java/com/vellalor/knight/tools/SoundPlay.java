/*
 * Keeps one process-wide SoundPool of up to three streams, plus a map from caller keys to loaded
 * sound ids. getInstance creates it once on the application context. put checks that the raw
 * resource exists, loads it and records its id; play looks the key up and plays it once at full
 * volume.
 */
package com.vellalor.knight.tools;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Short prompt sounds loaded from res/raw under a name, played on a SoundPool.
 */
public class SoundPlay {
    /**
     * Created on the first getInstance call and reused afterwards, whatever context later calls
     * pass.
     */
    private static SoundPlay soundPlay = null;

    private final Context context;
    private final SoundPool soundPool;
    private final Map<String, Integer> sounds = new HashMap<>();

    private SoundPlay(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(3)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .build();
        } else {
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public static SoundPlay getInstance(Context context) {
        if (soundPlay == null) {
            // The application context keeps the singleton from holding on to an activity.
            soundPlay = new SoundPlay(context.getApplicationContext());
        }
        return soundPlay;
    }

    /**
     * Loads the raw resource under the key.
     */
    public void put(String key, int rawId) throws FileNotFoundException {
        InputStream in;
        try {
            in = context.getResources().openRawResource(rawId);
        } catch (Resources.NotFoundException e) {
            // Opening the stream only checks that the id names a raw resource, turning the
            // platform's NotFoundException into the checked exception callers declare.
            throw new FileNotFoundException("raw resource " + rawId + " not found");
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // load works in the background, so a play right after put may be silent. Putting the same
        // key twice replaces its id.
        sounds.put(key, soundPool.load(context, rawId, 1));
    }

    public void play(String key) {
        // An unknown key plays nothing.
        Integer id = sounds.get(key);
        if (id != null) {
            soundPool.play(id, 1f, 1f, 1, 0, 1f);
        }
    }
}
