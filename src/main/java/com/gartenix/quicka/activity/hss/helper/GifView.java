/*
 * Decodes a GIF resource into a Movie, sizes the view to the movie's frame, and redraws
 * continuously. On each draw it picks the frame from the time elapsed since the first draw after
 * loading. setMovieResource must be called before anything shows; until then onDraw draws nothing.
 */
package com.gartenix.quicka.activity.hss.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop.
 */
public class GifView extends View {
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            // movie may end up null if decoding fails; onMeasure and onDraw both handle null.
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // 0 means not started, so the next onDraw restarts the loop from the new movie's first
        // frame.
        movieStart = 0;
        // Size depends on the movie's dimensions, so a new layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a usable movie it falls back to the normal View measuring.
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // Example: duration 1000 ms and 2350 ms elapsed gives time 350. A duration of 0 always
        // shows time 0, a still frame.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        movie.draw(canvas, 0, 0);
        // Asks for another frame at once, which keeps the loop running as long as the view is
        // drawn.
        invalidate();
    }
}
