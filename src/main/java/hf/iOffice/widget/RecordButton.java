/*
 * Records microphone audio with MediaRecorder while the button is held, driven by onTouchEvent: a
 * press starts recording, a release finishes it and a cancelled gesture discards it. recorder,
 * recordFile and startTime carry state from start to finish, and a null recorder means nothing is
 * recording. The listener is told only after the file is renamed.
 */
package hf.iOffice.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * 按住录音、松开结束的按钮。录音先写入临时文件，结束后改名为 "前缀-时长秒数-时间戳.amr"，
 * 不足一秒或取消的录音被删除。
 */
public class RecordButton extends AppCompatButton {
    public String savePath = "";
    public String prefixion = "";
    public OnFinishedRecordListener finishedListener;
    public MediaRecorder recorder;
    public File recordFile;
    public long startTime;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setPrefixion(String prefixion) {
        this.prefixion = prefixion;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                finishRecording(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishRecording(true);
                break;
        }
        // Returning true claims the whole gesture, so the button also receives the later UP or
        // CANCEL event.
        return true;
    }

    private void startRecording() {
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        startTime = System.currentTimeMillis();
        // startTime appears in both the temporary and the final name, e.g. prefix "v" gives
        // v-T.tmp and then v-3-T.amr for a 3 second take.
        recordFile = new File(dir, prefixion + "-" + startTime + ".tmp");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed start the recorder is null, so the next finishRecording returns
            // without touching any file.
            releaseRecorder();
        }
    }

    private void finishRecording(boolean cancel) {
        if (recorder == null) {
            return;
        }
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, as on
            // a very short press; such a take counts as not stopped and is deleted.
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        // Integer division rounds down: 999 ms gives 0 and the take is deleted, 2999 ms gives 2.
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        if (cancel || !stopped || seconds < 1) {
            recordFile.delete();
            return;
        }
        String fileName = prefixion + "-" + seconds + "-" + startTime + ".amr";
        File target = new File(recordFile.getParentFile(), fileName);
        // If the rename fails, the listener is not called and the temporary file stays.
        if (recordFile.renameTo(target) && finishedListener != null) {
            finishedListener.onFinishedRecord(fileName, String.valueOf(seconds), seconds);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String fileName, String duration, long seconds);
    }
}
