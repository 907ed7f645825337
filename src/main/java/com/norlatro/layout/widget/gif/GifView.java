package com.norlatro.layout.widget.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/**
 * 广告图: 显示一张静态图或会动的 GIF。图片来自本地文件(图片加载器下载好的路径),
 * 读不出来时显示给定的默认图
 */
public class GifView extends ImageView {

    /** Android 9 以下用 Movie 逐帧画 GIF */
    private Movie mMovie;

    private long mMovieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param path           本地图片文件
     * @param imageType      调用方给的显示方式, 这里都是边解码边播放
     * @param defaultDrawable 文件读不出来时显示的图
     */
    public void setGifImageByPath(String path, int imageType, Drawable defaultDrawable) {
        mMovie = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path)));
                setImageDrawable(drawable);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                return;
            }
            Movie movie = Movie.decodeFile(path);
            if (movie != null && movie.duration() > 0) {
                mMovie = movie;
                mMovieStart = 0;
                setImageDrawable(null);
                invalidate();
                return;
            }
            setImageBitmap(BitmapFactory.decodeFile(path));
            if (getDrawable() == null) {
                setDefaultDrawable(defaultDrawable);
            }
        } catch (Exception e) {
            setDefaultDrawable(defaultDrawable);
        }
    }

    public void setDefaultDrawable(Drawable drawable) {
        mMovie = null;
        setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        mMovie.setTime((int) ((now - mMovieStart) % mMovie.duration()));
        // 把 GIF 拉伸到整个 View
        canvas.save();
        canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
