/*
 * Plays a raw sound resource as a notification sound through one shared SoundPool, which is
 * created on the first call. Each resource is loaded once and its sound id is cached in loaded.
 * The first call for a resource only starts loading, and the load listener plays it once loading
 * is done. Later calls play the cached id directly.
 */
package com.dordavex.basemodule.utils;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.dordavex.basemodule.common.QiyaApp;

/**
 * 提示音：播放 raw 资源（新运单推送等）
 */
public class SoundPoolUtil {

    private static SoundPool soundPool;

    /**
     * raw 资源 → 已加载的声音 id
     */
    private static final SparseIntArray loaded = new SparseIntArray();

    public static synchronized void ringById(int rawRes) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder().setMaxStreams(1)
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
                    .build();
            // 首次加载完成后再播放
            soundPool.setOnLoadCompleteListener((pool, soundId, status) -> {
                // Status 0 means the load succeeded; a load that fails plays nothing.
                if (status == 0) {
                    pool.play(soundId, 1f, 1f, 1, 0, 1f);
                }
            });
        }
        // SparseIntArray.get returns 0 for a key it has never stored, so 0 marks a resource that
        // has not been loaded yet.
        int soundId = loaded.get(rawRes);
        if (soundId == 0) {
            loaded.put(rawRes, soundPool.load(QiyaApp.getInstance(), rawRes, 1));
        } else {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
