/*
 * Wraps Glide behind IImageLoaderClient as a lazily created singleton. Each display call turns its
 * source, options and ImageView into one Glide request. Overloads that differ only in Context,
 * Fragment or Activity build the same chain, several of them through a private helper that takes
 * the RequestManager. Listener forms adapt Glide's RequestListener through the private Done
 * interface. Blur forms apply BlurTransformation, a two-pass box blur whose radius is also part of
 * Glide's cache keys.
 */
package com.zensavo.framework.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zensavo.framework.image.listener.IGetBitmapListener;
import com.zensavo.framework.image.listener.IGetDrawableListener;
import com.zensavo.framework.image.listener.IImageLoaderListener;
import com.zensavo.framework.image.listener.ImageSize;
import com.zensavo.framework.image.okhttp.OnGlideImageViewListener;
import com.zensavo.framework.image.okhttp.OnProgressListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The app's image loader, on Glide. Each call has a Context, Fragment or Activity form; the
 * form only decides whose lifecycle the load follows.
 * Progress is reported once, when the load ends (Glide gives no byte progress without its
 * OkHttp integration).
 */
public class ImageLoader implements IImageLoaderClient {
    /**
     * Blur radius of displayBlurImage's listener form, which takes none.
     */
    private static final int DEFAULT_BLUR = 25;
    /**
     * volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * object.
     */
    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        // Configures Glide with a builder whose only change here is the disk cache made by
        // ExternalDiskCacheFactory for this context; all other options keep Glide's defaults.
        Glide.init(context, new GlideBuilder().setDiskCache(new ExternalDiskCacheFactory(context)));
    }

    @Override
    public void clearMemoryCache(Context context) {
        // Glide's clearMemory must be called on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * Runs on a thread of its own: Glide clears its disk cache only off the main thread.
     */
    @Override
    public void clearDiskCache(Context context) {
        // The thread is neither kept nor joined, so the method returns before the disk cache is
        // cleared and reports no completion.
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    @Override
    public File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Blocks until the cached bitmap is decoded, so call it off the main thread; null when the
     * image is not cached.
     */
    @Override
    public Bitmap getBitmapFromCache(Context context, String imageUrl) {
        try {
            // submit() without a size decodes at the original size; any failure, including a cache
            // miss or an interrupted wait, lands in the catch and returns null.
            return Glide.with(context).asBitmap().load(imageUrl).onlyRetrieveFromCache(true).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void getBitmapFromCache(Context context, String imageUrl, IGetBitmapListener iGetBitmapListener) {
        // Unlike the blocking form, this load may use the network, and the listener is called only
        // on success; a failed load gives no callback.
        Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                iGetBitmapListener.onBitmap(resource);
            }

            // Empty because the target keeps no reference to the bitmap, so nothing has to be
            // dropped when Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void displayImage(Context context, int res, ImageView imageView) {
        Glide.with(context).load(res).into(imageView);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, boolean deskCache) {
        // AUTOMATIC lets Glide choose what to keep on disk by data source; NONE writes and reads
        // nothing on disk, though the memory cache still applies.
        Glide.with(context).load(url).diskCacheStrategy(deskCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE).into(imageView);
    }

    @Override
    public void displayImageInResource(Context context, int res, ImageView imageView) {
        Glide.with(context).load(res).into(imageView);
    }

    @Override
    public void displayImageInResource(Fragment context, int res, ImageView imageView) {
        Glide.with(context).load(res).into(imageView);
    }

    @Override
    public void displayImageByDiskCacheStrategy(Context context, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView) {
        // The strategy is passed through unchanged: DATA keeps only the original bytes, RESOURCE
        // only the decoded result, ALL both.
        Glide.with(context).load(url).diskCacheStrategy(diskCacheStrategy).into(imageView);
    }

    @Override
    public void displayImageByDiskCacheStrategy(Fragment context, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(diskCacheStrategy).into(imageView);
    }

    @Override
    public void displayImageByDiskCacheStrategy(Activity context, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(diskCacheStrategy).into(imageView);
    }

    @Override
    public void displayImage(Fragment context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void displayImageThumbnail(Context context, String originalUrl, float thumbnailScale, ImageView imageView) {
        // thumbnail(float) first loads the same image at that fraction of the target size: 0.1 on
        // a 400-pixel view gives a 40-pixel preview until the full image is ready.
        Glide.with(context).load(originalUrl).thumbnail(thumbnailScale).into(imageView);
    }

    @Override
    public void displayImageThumbnail(Activity context, String originalUrl, float thumbnailScale, ImageView imageView) {
        Glide.with(context).load(originalUrl).thumbnail(thumbnailScale).into(imageView);
    }

    @Override
    public void displayImageThumbnail(Fragment context, String originalUrl, float thumbnailScale, ImageView imageView) {
        Glide.with(context).load(originalUrl).thumbnail(thumbnailScale).into(imageView);
    }

    @Override
    public void displayImageThumbnail(Activity context, String originalUrl, String thumbnailUrl, int size, ImageView imageView) {
        thumbnail(Glide.with(context), originalUrl, thumbnailUrl, size, imageView);
    }

    @Override
    public void displayImageThumbnail(Fragment context, String originalUrl, String thumbnailUrl, int size, ImageView imageView) {
        thumbnail(Glide.with(context), originalUrl, thumbnailUrl, size, imageView);
    }

    @Override
    public void displayImageThumbnail(Context context, String originalUrl, String thumbnailUrl, int size, ImageView imageView) {
        thumbnail(Glide.with(context), originalUrl, thumbnailUrl, size, imageView);
    }

    /**
     * Shows thumbnailUrl at size x size until originalUrl is loaded.
     */
    private void thumbnail(RequestManager manager, String originalUrl, String thumbnailUrl, int size, ImageView imageView) {
        // override(size) sets width and height to size, so 100 asks for a preview decoded for a
        // 100 by 100 box; if the original finishes first, the thumbnail is not shown.
        manager.load(originalUrl).thumbnail(manager.load(thumbnailUrl).override(size)).into(imageView);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, int place_holder, boolean skipMemoryCache) {
        // skipMemoryCache(true) neither reads nor writes the memory cache for this load; disk
        // caching is unaffected.
        Glide.with(context).load(url).placeholder(place_holder).skipMemoryCache(skipMemoryCache).into(imageView);
    }

    @Override
    public void displayImage(Fragment context, String url, ImageView imageView, int place_holder, boolean skipMemoryCache) {
        Glide.with(context).load(url).placeholder(place_holder).skipMemoryCache(skipMemoryCache).into(imageView);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, int place_holder) {
        Glide.with(context).load(url).placeholder(place_holder).into(imageView);
    }

    @Override
    public void displayImage(Fragment context, String url, ImageView imageView, int place_holder) {
        Glide.with(context).load(url).placeholder(place_holder).into(imageView);
    }

    @Override
    public void displayRoundImage(Context context, String url, ImageView imageView, int radius, int place_error_res) {
        // RoundedCorners takes radius in pixels of the transformed bitmap, not in dp.
        shaped(Glide.with(context), url, imageView, new RequestOptions().transform(new RoundedCorners(radius)), place_error_res);
    }

    @Override
    public void displayRoundImage(Fragment context, String url, ImageView imageView, int radius, int place_error_res) {
        shaped(Glide.with(context), url, imageView, new RequestOptions().transform(new RoundedCorners(radius)), place_error_res);
    }

    @Override
    public void displayCircleImage(Context context, String url, ImageView imageView, int place_error_res) {
        // circleCropTransform crops to the largest centred circle and leaves the corners
        // transparent.
        shaped(Glide.with(context), url, imageView, RequestOptions.circleCropTransform(), place_error_res);
    }

    @Override
    public void displayCircleImage(Fragment context, String url, ImageView imageView, int place_error_res) {
        shaped(Glide.with(context), url, imageView, RequestOptions.circleCropTransform(), place_error_res);
    }

    /**
     * The error image is shown in the same shape.
     */
    private void shaped(RequestManager manager, String url, ImageView imageView, RequestOptions shape, int place_error_res) {
        // The error image goes through its own Glide request with the same options, so
        // place_error_res is cropped like the main image rather than shown raw.
        manager.load(url).apply(shape).error(manager.load(place_error_res).apply(shape)).into(imageView);
    }

    @Override
    public void disPlayImageErrorReload(Context context, String url, String realUrl, ImageView imageView) {
        errorReload(Glide.with(context), url, realUrl, imageView);
    }

    @Override
    public void disPlayImageErrorReload(Fragment context, String url, String realUrl, ImageView imageView) {
        errorReload(Glide.with(context), url, realUrl, imageView);
    }

    @Override
    public void disPlayImageErrorReload(Activity context, String url, String realUrl, ImageView imageView) {
        errorReload(Glide.with(context), url, realUrl, imageView);
    }

    private void errorReload(RequestManager manager, String url, String realUrl, ImageView imageView) {
        // realUrl is requested only after url fails, and the view shows whichever load succeeds.
        manager.load(url).error(manager.load(realUrl)).into(imageView);
    }

    @Override
    public void disPlayImageProgress(Context context, String url, ImageView imageView, int place_holder, int place_error_res, OnGlideImageViewListener onGlideImageViewListener) {
        // Percent is 100 on success and 0 on failure, with the GlideException passed through;
        // isDone is always true, because Done reports only the end of a load.
        progress(Glide.with(context), url, imageView, place_holder, place_error_res, (isDone, e) -> onGlideImageViewListener.onProgress(e == null ? 100 : 0, isDone, e));
    }

    @Override
    public void disPlayImageProgress(Fragment context, String url, ImageView imageView, int place_holder, int place_error_res, OnGlideImageViewListener onGlideImageViewListener) {
        progress(Glide.with(context), url, imageView, place_holder, place_error_res, (isDone, e) -> onGlideImageViewListener.onProgress(e == null ? 100 : 0, isDone, e));
    }

    @Override
    public void disPlayImageProgress(Activity context, String url, ImageView imageView, int place_holder, int place_error_res, OnGlideImageViewListener onGlideImageViewListener) {
        progress(Glide.with(context), url, imageView, place_holder, place_error_res, (isDone, e) -> onGlideImageViewListener.onProgress(e == null ? 100 : 0, isDone, e));
    }

    @Override
    public void disPlayImageProgressByOnProgressListener(Context context, String url, ImageView imageView, int place_holder, int place_error_res, OnProgressListener onProgressListener) {
        // Progress is reported as 1 of 1 on success and 0 of 1 on failure, with the url handed
        // back.
        progress(Glide.with(context), url, imageView, place_holder, place_error_res, (isDone, e) -> onProgressListener.onProgress(url, e == null ? 1 : 0, 1, isDone, e));
    }

    @Override
    public void disPlayImageProgressByOnProgressListener(Fragment context, String url, ImageView imageView, int place_holder, int place_error_res, OnProgressListener onProgressListener) {
        progress(Glide.with(context), url, imageView, place_holder, place_error_res, (isDone, e) -> onProgressListener.onProgress(url, e == null ? 1 : 0, 1, isDone, e));
    }

    @Override
    public void disPlayImageProgressByOnProgressListener(Activity context, String url, ImageView imageView, int place_holder, int place_error_res, OnProgressListener onProgressListener) {
        progress(Glide.with(context), url, imageView, place_holder, place_error_res, (isDone, e) -> onProgressListener.onProgress(url, e == null ? 1 : 0, 1, isDone, e));
    }

    private void progress(RequestManager manager, String url, ImageView imageView, int place_holder, int place_error_res, Done done) {
        // Glide calls the listener before it updates the view; Done returns false, so the
        // placeholder is still replaced by the image or by place_error_res.
        manager.load(url).placeholder(place_holder).error(place_error_res).listener(done).into(imageView);
    }

    @Override
    public void disPlayImageSkipMemoryCache(Context context, String url, ImageView imageView, boolean discache, boolean skipMemoryCache) {
        skipCache(Glide.with(context), url, imageView, discache, skipMemoryCache);
    }

    @Override
    public void disPlayImageSkipMemoryCache(Fragment context, String url, ImageView imageView, boolean discache, boolean skipMemoryCache) {
        skipCache(Glide.with(context), url, imageView, discache, skipMemoryCache);
    }

    @Override
    public void disPlayImageSkipMemoryCache(Activity context, String url, ImageView imageView, boolean discache, boolean skipMemoryCache) {
        skipCache(Glide.with(context), url, imageView, discache, skipMemoryCache);
    }

    private void skipCache(RequestManager manager, String url, ImageView imageView, boolean discache, boolean skipMemoryCache) {
        // discache false turns disk caching off and skipMemoryCache true bypasses memory, so both
        // together load from the source every time.
        manager.load(url).diskCacheStrategy(discache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .skipMemoryCache(skipMemoryCache).into(imageView);
    }

    @Override
    public void disPlayImagedisallowHardwareConfig(Context context, String url, ImageView imageView) {
        // Decodes to a software bitmap instead of Bitmap.Config.HARDWARE, so the pixels can be
        // read or drawn onto a software Canvas.
        Glide.with(context).load(url).disallowHardwareConfig().into(imageView);
    }

    @Override
    public void disPlayImagedisallowHardwareConfig(Fragment context, String url, ImageView imageView) {
        Glide.with(context).load(url).disallowHardwareConfig().into(imageView);
    }

    @Override
    public void disPlayImagedisallowHardwareConfig(Activity context, String url, ImageView imageView) {
        Glide.with(context).load(url).disallowHardwareConfig().into(imageView);
    }

    @Override
    public void disPlayImageOnlyRetrieveFromCache(Context context, String url, ImageView imageView) {
        // If the image is in neither cache, the load fails without using the network.
        Glide.with(context).load(url).onlyRetrieveFromCache(true).into(imageView);
    }

    @Override
    public void disPlayImageOnlyRetrieveFromCache(Fragment context, String url, ImageView imageView) {
        Glide.with(context).load(url).onlyRetrieveFromCache(true).into(imageView);
    }

    @Override
    public void disPlayImageOnlyRetrieveFromCache(Activity context, String url, ImageView imageView) {
        Glide.with(context).load(url).onlyRetrieveFromCache(true).into(imageView);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, IImageLoaderListener onImageLoaderListener) {
        // The listener learns the outcome before Glide sets the image, because Done hands on both
        // results before returning false.
        Glide.with(context).load(url).listener(loaded(url, imageView, onImageLoaderListener)).into(imageView);
    }

    @Override
    public void displayImage(Fragment context, String url, ImageView imageView, IImageLoaderListener onImageLoaderListener) {
        Glide.with(context).load(url).listener(loaded(url, imageView, onImageLoaderListener)).into(imageView);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, int place_holder, IImageLoaderListener onImageLoaderListener) {
        // The placeholder shows from the start of the load until Glide sets the result, after the
        // listener has run.
        Glide.with(context).load(url).placeholder(place_holder).listener(loaded(url, imageView, onImageLoaderListener)).into(imageView);
    }

    @Override
    public void displayImage(Fragment context, String url, ImageView imageView, int place_holder, IImageLoaderListener onImageLoaderListener) {
        Glide.with(context).load(url).placeholder(place_holder).listener(loaded(url, imageView, onImageLoaderListener)).into(imageView);
    }

    /**
     * Builds a Done that maps the single end-of-load report onto the two IImageLoaderListener
     * callbacks.
     */
    private Done loaded(String url, ImageView imageView, IImageLoaderListener listener) {
        return (isDone, e) -> {
            // isDone is ignored here; only the error, null on success, picks the callback.
            if (e == null) {
                listener.onLoadingComplete(url, imageView);
            } else {
                listener.onLoadingFailed(url, imageView, e);
            }
        };
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, int place_holder, ImageSize size) {
        // override replaces the view's measured size: 200 by 100 decodes for that box even in a
        // larger view.
        Glide.with(context).load(url).placeholder(place_holder).override(size.getWidth(), size.getHeight()).into(imageView);
    }

    @Override
    public void displayImage(Fragment context, String url, ImageView imageView, int place_holder, ImageSize size) {
        Glide.with(context).load(url).placeholder(place_holder).override(size.getWidth(), size.getHeight()).into(imageView);
    }

    @Override
    public void displayImageByTransition(Context context, String url, TransitionOptions transitionOptions, ImageView imageView) {
        transition(Glide.with(context), url, transitionOptions, imageView);
    }

    @Override
    public void displayImageByTransition(Fragment context, String url, TransitionOptions transitionOptions, ImageView imageView) {
        transition(Glide.with(context), url, transitionOptions, imageView);
    }

    @Override
    public void displayImageByTransition(Activity context, String url, TransitionOptions transitionOptions, ImageView imageView) {
        transition(Glide.with(context), url, transitionOptions, imageView);
    }

    @SuppressWarnings("unchecked")
    private void transition(RequestManager manager, String url, TransitionOptions transitionOptions, ImageView imageView) {
        // The raw TransitionOptions are passed unchecked, so they must suit a Drawable request, as
        // DrawableTransitionOptions does.
        manager.load(url).transition(transitionOptions).into(imageView);
    }

    @Override
    public void displayImageByNet(Context context, String url, ImageView imageView, int place_holder_id, Transformation transformation) {
        // Shares transformed with the resource forms, so url loads get the same placeholder and
        // transformation handling.
        transformed(Glide.with(context).load(url), imageView, place_holder_id, transformation);
    }

    @Override
    public void displayImageByNet(Fragment context, String url, ImageView imageView, int place_holder_id, Transformation transformation) {
        transformed(Glide.with(context).load(url), imageView, place_holder_id, transformation);
    }

    @Override
    public void displayImageByNet(Activity context, String url, ImageView imageView, int place_holder_id, Transformation transformation) {
        transformed(Glide.with(context).load(url), imageView, place_holder_id, transformation);
    }

    @Override
    public void displayImageInResourceTransform(Context context, int res, ImageView imageView, Transformation transformation, int place_holder_id) {
        // A resource id goes through the same helper as a url, since transformed takes any
        // Drawable request.
        transformed(Glide.with(context).load(res), imageView, place_holder_id, transformation);
    }

    @Override
    public void displayImageInResourceTransform(Fragment context, int res, ImageView imageView, Transformation transformation, int place_holder_id) {
        transformed(Glide.with(context).load(res), imageView, place_holder_id, transformation);
    }

    @Override
    public void displayImageInResourceTransform(Activity context, int res, ImageView imageView, Transformation transformation, int place_holder_id) {
        transformed(Glide.with(context).load(res), imageView, place_holder_id, transformation);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, int place_holder_id, BitmapTransformation bitmapTransformation) {
        transformed(Glide.with(context).load(url), imageView, place_holder_id, bitmapTransformation);
    }

    @Override
    public void displayImageInResource(Context context, int res, ImageView imageView, int place_holder_id) {
        Glide.with(context).load(res).placeholder(place_holder_id).into(imageView);
    }

    @Override
    public void displayImageInResource(Context context, int res, ImageView imageView, int place_holder_id, BitmapTransformation bitmapTransformation) {
        transformed(Glide.with(context).load(res), imageView, place_holder_id, bitmapTransformation);
    }

    @Override
    public void displayImageInResource(Context context, int res, ImageView imageView, BitmapTransformation bitmapTransformation) {
        // This form has no placeholder, and a BitmapTransformation needs no cast, so the request
        // is built directly.
        Glide.with(context).load(res).transform(bitmapTransformation).into(imageView);
    }

    @Override
    public void displayImage(Fragment context, String url, ImageView imageView, int place_holder_id, BitmapTransformation bitmapTransformation) {
        transformed(Glide.with(context).load(url), imageView, place_holder_id, bitmapTransformation);
    }

    @Override
    public void displayImageInResource(Fragment context, int res, ImageView imageView, int place_holder_id) {
        Glide.with(context).load(res).placeholder(place_holder_id).into(imageView);
    }

    @Override
    public void displayImageInResource(Fragment context, int res, ImageView imageView, int place_holder_id, BitmapTransformation bitmapTransformation) {
        transformed(Glide.with(context).load(res), imageView, place_holder_id, bitmapTransformation);
    }

    @Override
    public void displayImageInResource(Fragment context, int res, ImageView imageView, BitmapTransformation bitmapTransformation) {
        Glide.with(context).load(res).transform(bitmapTransformation).into(imageView);
    }

    @SuppressWarnings("unchecked")
    private void transformed(RequestBuilder<Drawable> request, ImageView imageView, int place_holder_id, Transformation transformation) {
        // The unchecked cast means the transformation must act on Bitmap; once a transformation is
        // set, Glide skips the crop it would otherwise derive from the ImageView's scale type.
        request.placeholder(place_holder_id).transform((Transformation<Bitmap>) transformation).into(imageView);
    }

    @Override
    public void displayBlurImage(Context context, int res, ImageView imageView, int bluer) {
        // bluer is the blur radius in pixels: 5 averages up to 11 pixels in each row pass and each
        // column pass.
        Glide.with(context).load(res).transform(new BlurTransformation(bluer)).into(imageView);
    }

    @Override
    public void displayBlurImage(Context context, String imgUrl, ImageView imageView, int place_holder, int bluer) {
        // The placeholder is shown unblurred while loading; the transformation applies only to the
        // loaded image.
        Glide.with(context).load(imgUrl).placeholder(place_holder).transform(new BlurTransformation(bluer)).into(imageView);
    }

    @Override
    public void displayBlurImage(Context context, String imgUrl, int place_holder, IGetDrawableListener idl) {
        // This form takes no radius, so DEFAULT_BLUR is used; the target has no view and no size,
        // so Glide loads and blurs the image at its original size.
        Glide.with(context).load(imgUrl).placeholder(place_holder).transform(new BlurTransformation(DEFAULT_BLUR))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Only a successful load reaches idl; no failure method is overridden.
                        idl.onDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    public void displayBlurImage(Fragment context, String imgUrl, ImageView imageView, int place_holder, int bluer) {
        Glide.with(context).load(imgUrl).placeholder(place_holder).transform(new BlurTransformation(bluer)).into(imageView);
    }

    /**
     * Stops and drops every load of this context.
     */
    @Override
    public void destroy(Context context) {
        // Glide.with(context) picks the RequestManager: an Activity context gives that screen's
        // manager, while the application context gives the one shared across the app.
        Glide.with(context).onDestroy();
    }

    @Override
    public void clear(Context context, ImageView imageView) {
        // Cancels the view's pending load and releases its current image back to Glide.
        Glide.with(context).clear(imageView);
    }

    @Override
    public void clear(Activity activity, ImageView imageView) {
        Glide.with(activity).clear(imageView);
    }

    @Override
    public void clear(Fragment fragment, ImageView imageView) {
        Glide.with(fragment).clear(imageView);
    }

    @Override
    public void glidePauseRequests(Context context) {
        // Paused requests are kept and restart on the glideResumeRequests call for the same owner;
        // loads of other owners keep running.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void glideResumeRequests(Context context) {
        // Restarts the requests paused by glidePauseRequests for this context's RequestManager.
        Glide.with(context).resumeRequests();
    }

    @Override
    public void glidePauseRequests(Fragment context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void glideResumeRequests(Fragment context) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public void glidePauseRequests(Activity context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void glideResumeRequests(Activity context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Called once when a load ends: e is null on success.
     */
    private interface Done extends RequestListener<Drawable> {
        void done(boolean isDone, GlideException e);

        /**
         * Returning false lets Glide go on to set the resource or the error drawable on the
         * target; true would leave the target untouched.
         */
        @Override
        default boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            done(true, e);
            return false;
        }

        @Override
        default boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // A successful load reports a null error; isDone is true here as on failure.
            done(true, null);
            return false;
        }
    }

    /**
     * A box blur of the given radius (in pixels) over the loaded bitmap.
     */
    private static class BlurTransformation extends BitmapTransformation {
        /**
         * Blur radius in pixels, at least 1 after the constructor.
         */
        private final int radius;

        BlurTransformation(int radius) {
            // A radius below 1 is raised to 1, so 0 or a negative value still averages a 3-pixel
            // window.
            this.radius = Math.max(1, radius);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are ignored: the result keeps the source size and is always
            // ARGB_8888.
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            // One int per pixel: a 1000 by 1000 bitmap needs a 4 MB array here, plus the result
            // bitmap.
            int[] pixels = new int[w * h];
            toTransform.getPixels(pixels, 0, w, 0, 0, w, h);
            // Rows first (neighbours 1 apart, rows w apart), then columns of the row-blurred
            // pixels (neighbours w apart, columns 1 apart); the two passes together give a square
            // box blur.
            blur(pixels, w, h, 1, w);
            blur(pixels, h, w, w, 1);
            // The pool may return a recycled bitmap, but setPixels writes all w by h pixels, so
            // none of its old content remains.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            // The source bitmap is left as it was; only the new bitmap carries the blur.
            return result;
        }

        /**
         * Averages each pixel with radius neighbours on either side along one direction: lines
         * of length n, step apart within a line, lineStep apart from line to line.
         */
        private void blur(int[] pixels, int n, int lines, int step, int lineStep) {
            // Each line is copied before it is written back, so every average in a pass reads only
            // values from before that pass.
            int[] line = new int[n];
            for (int l = 0; l < lines; l++) {
                int base = l * lineStep;
                for (int i = 0; i < n; i++) {
                    // Index base + i * step walks one row or column: for w 4, column 1 reads
                    // indices 1, 5, 9 and so on.
                    line[i] = pixels[base + i * step];
                }
                for (int i = 0; i < n; i++) {
                    int a = 0, r = 0, g = 0, b = 0, count = 0;
                    // Edges average fewer pixels instead of padding: with radius 2 and n 10, i 0
                    // covers k 0 to 2 (count 3) and i 5 covers 3 to 7 (count 5).
                    for (int k = Math.max(0, i - radius); k <= Math.min(n - 1, i + radius); k++) {
                        int c = line[k];
                        // c >>> 24 keeps alpha unsigned; the sums stay small, because a window
                        // holds at most 2 * radius + 1 values of 0 to 255.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        count++;
                    }
                    // Integer division truncates: red values 10, 11 and 11 give 32 / 3 = 10.
                    pixels[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            // equals, hashCode and updateDiskCacheKey depend only on radius, so Glide treats two
            // blurs of the same radius as the same transformation when caching.
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            // Matches equals: the same radius always gives the same hash.
            return ("BlurTransformation" + radius).hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key bytes include radius, so a disk-cached blur of radius 10 is never served for
            // a request with radius 25.
            messageDigest.update(("BlurTransformation" + radius).getBytes(StandardCharsets.UTF_8));
        }
    }
}
