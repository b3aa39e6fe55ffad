/*
 * Records microphone audio to a file with one MediaRecorder, which startRecording creates on first
 * use and releaseRecorder tears down, and reports a smoothed loudness level for a meter. The
 * recorder field is shared by every method: stop, resume and the amplitude calls do nothing while
 * it is null. startRecording ignores calls while a recorder exists, so releaseRecorder must run
 * before a new recording can start.
 */
package app.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import com.valdavo.m2.common.helper.FileUtility;

import hf.iOffice.helper.LogHelper;

import java.io.IOException;

/**
 * 录音控件。
 */
public class VoiceRecorder {

    private MediaRecorder recorder = null;
    private double volume = 0;
    private static final double SMOOTHING_FACTOR = 0.6;

    public VoiceRecorder() {
    }

    /**
     * 获取当前音量（最大振幅除以2700）
     *
     * @return 当前音量值
     */
    public double getNormalizedAmplitude() {
        if (recorder != null) {
            // Divides the peak amplitude seen since the previous call by 2700; for example, a peak
            // of 5400 gives 2.0.
            return recorder.getMaxAmplitude() / 2700.0;
        }
        return 0;
    }

    /**
     * 应用平滑因子更新音量
     * @return 最新的音量值
     */
    public double updateSmoothedVolume() {
        double amplitude = getNormalizedAmplitude();
        // This is an exponential moving average that gives the new reading a weight of 0.6: from
        // 1.0, a new reading of 2.0 gives 0.4 + 1.2 = 1.6.
        volume = (volume * (1 - SMOOTHING_FACTOR)) + (amplitude * SMOOTHING_FACTOR);
        return volume;
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    /**
     * 继续录音
     */
    public void resumeRecording() {
        if (recorder != null) {
            recorder.start();
        }
    }

    public void startRecording(String fileName, String path) {
        String state = Environment.getExternalStorageState();
        // If external storage is not mounted, no recorder is created and the call returns without
        // any signal.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (recorder == null) { // 未实例化
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Any file name containing "aac" selects MPEG-4 with AAC; every other name gets mono
            // 8000 Hz AMR narrowband.
            if (fileName.contains("aac")) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioChannels(1);
                recorder.setAudioSamplingRate(8000);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setAudioEncodingBitRate(16);
            }
            // 录音目录不存在时创建
            if (!FileUtility.dirExists(path)) {
                FileUtility.createDir(path);
            }
            recorder.setOutputFile(path + fileName); // 文件保存路径
            try {
                recorder.prepare();
                recorder.start();
                volume = 0;
            } catch (IllegalStateException e) {
                LogHelper.logError(VoiceRecorder.class.getSimpleName(), e.getMessage());
            } catch (IOException e) {
                LogHelper.logError(VoiceRecorder.class.getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * 释放录音
     */
    public void releaseRecorder() {
        if (recorder != null) {
            try {
                // An exception from stop is swallowed, and finally still releases the recorder and
                // clears the field, so the next startRecording builds a new recorder.
                recorder.stop();
            } catch (Exception e) {
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }
}
