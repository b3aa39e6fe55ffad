/*
 * Plays a voice clip through the MediaPlayer it extends while animating the background of a given
 * ImageView; when the clip ends or stop is called, it halts that animation and sets a fixed still
 * drawable on the view.
 */
package app.audio;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.hf.iOffice.R;

/**
 * 播放控件。
 */
public class VoicePlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
    private ImageView imageView;
    private AnimationDrawable animation;

    public VoicePlayer() {
        super();
        setOnCompletionListener(this);
    }

    /**
     * 开始播放音频
     *
     * @param imageView 播放图像
     */
    public void playVoice(ImageView imageView) {
        super.start();
        this.imageView = imageView;
        // The view's background must already be an AnimationDrawable, or this cast throws after
        // the audio has started.
        animation = (AnimationDrawable) imageView.getBackground();
        animation.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (animation != null) {
            animation.stop();
        }
        if (imageView != null) {
            imageView.setBackgroundResource(R.drawable.chatto_voice_playing);
        }

    }

    @Override
    public void stop() {
        if (animation != null) {
            animation.stop();
        }
        if (imageView != null) {
            imageView.setBackgroundResource(R.drawable.chatto_voice_playing);
        }

        super.stop();
    }
}
