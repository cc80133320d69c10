/*
 * Simulates playback without decoding any frames. a(b) cancels pending work, reports loading, then
 * reads the source's duration on the main looper; if that fails it reports an error and returns to
 * state 1, otherwise it enters state 3. While playing, the position is worked out from uptime, and
 * a delayed check moves the player to state 4 once that clock reaches the duration.
 */
package com.a.a.a;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.a.a.a.g.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stand-in for the obfuscated video player library that VideoPlayerView uses (a renderer, not rebuilt):
// the player. It decodes no frames: it reads a source's duration, tells its listeners when the source
// is loading and ready (state 3), keeps a playback clock while it plays and says when it ended (state 4).
// A source whose duration can't be read is reported as an error.
public class t implements f_2 {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<f_2.a> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean playWhenReady;
    private volatile int state = 1;
    private volatile long duration;
    private volatile long position;
    private volatile long since;
    private float volume = 1.0f;

    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (state == 3 && playWhenReady && g() >= duration) {
                position = duration;
                state = 4;
                notifyState();
            } else {
                schedule();
            }
        }
    };

    t(Context context) {
        this.context = context;
    }

    public void a(float volume) {
        this.volume = volume;
    }

    public void a(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        position = g();
        since = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
        if (state == 3 || state == 4) {
            notifyState();
        }
        schedule();
    }

    public void a(long positionMs) {
        position = Math.max(0, Math.min(positionMs, duration));
        since = SystemClock.uptimeMillis();
        schedule();
    }

    public void a(f_2.a listener) {
        listeners.add(listener);
    }

    public void b(f_2.a listener) {
        listeners.remove(listener);
    }

    public void a(final b source) {
        handler.removeCallbacksAndMessages(null);
        state = 2;
        duration = 0;
        position = 0;
        for (f_2.a listener : listeners) {
            listener.a(true);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                load(source);
            }
        });
    }

    private void load(b source) {
        String value = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, source.uri);
            value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException ignored) {
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        for (f_2.a listener : listeners) {
            listener.a(false);
        }
        if (value == null) {
            state = 1;
            e_2 error = new e_2("cannot read source " + source.uri);
            for (f_2.a listener : listeners) {
                listener.a(error);
            }
            return;
        }
        duration = Long.parseLong(value);
        since = SystemClock.uptimeMillis();
        state = 3;
        notifyState();
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(endCheck);
        if (state == 3 && playWhenReady) {
            handler.postDelayed(endCheck, Math.max(0, duration - g()));
        }
    }

    private void notifyState() {
        for (f_2.a listener : listeners) {
            listener.a(playWhenReady, state);
        }
    }

    public void c() {
        handler.removeCallbacksAndMessages(null);
        state = 1;
    }

    public long f() {
        return duration;
    }

    public long g() {
        if (state == 3 && playWhenReady) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - since);
        }
        return position;
    }
}
