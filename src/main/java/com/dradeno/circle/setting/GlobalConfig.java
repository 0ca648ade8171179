/*
 * Audio recording constants: a 16000 Hz sample rate, a mono input channel and 16-bit PCM encoding.
 */
package com.dradeno.circle.setting;

import android.media.AudioFormat;

public class GlobalConfig {
    /**
     * * 采样频率，默认为16000hz,这是目前广泛使用的高质量采样频率。 因此，如果不进行特殊要求，不建议使用和这个频率差距太大的采样频率。
     */
    public static final int SAMPLE_RATE_INHZ = 16000; // 音频采样率
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO; // 音频的录制通道,单声道
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;// 量化位数

}
