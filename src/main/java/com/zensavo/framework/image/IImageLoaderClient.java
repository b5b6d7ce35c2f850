/*
 * Declares the operations that an image loader in this package offers, as signatures built on
 * Glide types such as DiskCacheStrategy, TransitionOptions, Transformation and
 * BitmapTransformation. Many operations come as overload families that differ only in the host
 * passed first: a Context, a Fragment or an Activity. The source is either a String url or an int
 * resource id. Results reach callers by drawing into an ImageView, as a returned Bitmap, or
 * through the listener interfaces in the listener and okhttp packages. Calls for clearing caches,
 * pausing and resuming requests, and clearing views sit beside the display calls.
 */
package com.zensavo.framework.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zensavo.framework.image.listener.IGetBitmapListener;
import com.zensavo.framework.image.listener.IGetDrawableListener;
import com.zensavo.framework.image.listener.IImageLoaderListener;
import com.zensavo.framework.image.listener.ImageSize;
import com.zensavo.framework.image.okhttp.OnGlideImageViewListener;
import com.zensavo.framework.image.okhttp.OnProgressListener;

import java.io.File;

/**
 * 图片加载库的接口
 */

interface IImageLoaderClient {

    /**
     * This interface is package-private, so only types in com.zensavo.framework.image can
     * implement or reference it.
     */
    void init(Context context);

    /**
     * Memory and disk clearing are two separate calls, so a caller that wants both caches emptied
     * must invoke each one.
     */
    void clearMemoryCache(Context context);

    void clearDiskCache(Context context);

    /**
     * The cache location for the given context comes back as a java.io.File rather than a path
     * string.
     */
    File getCacheDir(Context context);

    /**
     * Synchronous form: the Bitmap is the return value, so it must exist before the call returns.
     * The overload below hands the Bitmap to IGetBitmapListener.onBitmap instead.
     */
    Bitmap getBitmapFromCache(Context context, String imageUrl);

    void getBitmapFromCache(Context context, String imageUrl, IGetBitmapListener iGetBitmapListener);

    /**
     * Takes an int resource id where the next overloads take a String url. No displayImage
     * overload pairs a Fragment with a resource id.
     */
    void displayImage(Context context, int res, ImageView imageView);

    void displayImage(Context context, String url, ImageView imageView);

    /**
     * The single boolean deskCache is the only cache option here. Unlike
     * displayImageByDiskCacheStrategy, it cannot choose among Glide's DiskCacheStrategy values.
     */
    void displayImage(Context context, String url, ImageView imageView, boolean deskCache);

    /**
     * Has the same arguments as displayImage(Context, int, ImageView) under a separate name, and
     * this name also has a Fragment overload.
     */
    void displayImageInResource(Context context, int res, ImageView imageView);

    void displayImageInResource(Fragment context, int res, ImageView imageView);

    /**
     * 磁盘缓存策略
     *
     * @param context             域
     * @param url                 地址
     * @param diskCacheStrategy   磁盘缓存策略
     * @param imageView           控件
     */
    void displayImageByDiskCacheStrategy(Context context, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView);

    void displayImageByDiskCacheStrategy(Fragment context, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView);

    void displayImageByDiskCacheStrategy(Activity context, String url, DiskCacheStrategy diskCacheStrategy, ImageView imageView);

    void displayImage(Fragment context, String url, ImageView imageView);

    /**
     * 缩放图
     */
    void displayImageThumbnail(Context context, String originalUrl, float thumbnailScale, ImageView imageView);

    /**
     * The float forms take only the original address plus a scale. The thumbnail forms further
     * down instead take a second thumbnailUrl and an int size.
     */
    void displayImageThumbnail(Activity context, String originalUrl, float thumbnailScale, ImageView imageView);

    void displayImageThumbnail(Fragment context, String originalUrl, float thumbnailScale, ImageView imageView);

    void displayImageThumbnail(Activity context, String originalUrl, String thumbnailUrl, int size, ImageView imageView);

    void displayImageThumbnail(Fragment context, String originalUrl, String thumbnailUrl, int size, ImageView imageView);

    void displayImageThumbnail(Context context, String originalUrl, String thumbnailUrl, int size, ImageView imageView);

    /**
     * 显示图片,可跳过内存缓存
     */
    void displayImage(Context context, String url, ImageView imageView, int place_holder, boolean skipMemoryCache);


    /**
     * Fragment counterpart of the Context form above. place_holder is an int id, and
     * skipMemoryCache is a plain flag beside it.
     */
    void displayImage(Fragment context, final String url, ImageView imageView, int place_holder, boolean skipMemoryCache);

    /**
     * 显示图片,并设置占位图
     *
     * @param context     环境上下文
     * @param url         图片地址
     * @param imageView   显示的控件
     * @param place_holder 占位图
     */
    void displayImage(Context context, final String url, ImageView imageView, int place_holder);

    /**
     * place_holder is passed as an int id, not a Drawable object, so the caller supplies a
     * resource constant.
     */
    void displayImage(Fragment context, final String url, ImageView imageView, int place_holder);

    /**
     * 将图片转换成圆角形状
     *
     * @param context         环境上下文
     * @param url             图片地址
     * @param imageView       现实的控件
     * @param radius          圆角半径
     * @param place_error_res 错误占位图
     */
    void displayRoundImage(Context context, String url, ImageView imageView, int radius, int place_error_res);

    /**
     * radius is a bare int with no unit in the signature, so check the implementing class before
     * assuming pixels or dp.
     */
    void displayRoundImage(Fragment context, String url, ImageView imageView, int radius, int place_error_res);



    /**
     * 显示圆形图
     *
     * @param context         环境上下文
     * @param url             图片地址
     * @param imageView       现实的控件
     * @param place_error_res 错误占位图
     */
    void displayCircleImage(Context context, String url, ImageView imageView, int place_error_res);

    /**
     * Unlike displayRoundImage there is no radius parameter; only an error placeholder id goes
     * with the url.
     */
    void displayCircleImage(Fragment context, String url, ImageView imageView, int place_error_res);


    /**
     * 显示失败, 重连一次
     */
    void disPlayImageErrorReload(final Context context, final String url, final String realUrl, ImageView imageView);

    void disPlayImageErrorReload(final Fragment context, final String url, final String realUrl, ImageView imageView);

    /**
     * url and realUrl are both Strings, and the signature does not fix which one is used first and
     * which on the single retry.
     */
    void disPlayImageErrorReload(final Activity context, final String url, final String realUrl, ImageView imageView);

    /**
     * 显示进度
     */
    void disPlayImageProgress(final Context context, final String url, final ImageView imageView, int place_holder, int place_error_res, OnGlideImageViewListener onGlideImageViewListener);

    /**
     * Progress here reaches OnGlideImageViewListener as a percent with a done flag. The
     * ByOnProgressListener variants below report the url and raw byte counts instead.
     */
    void disPlayImageProgress(final Fragment context, final String url, final ImageView imageView, int place_holder, int place_error_res, OnGlideImageViewListener onGlideImageViewListener);

    void disPlayImageProgress(final Activity context, final String url, final ImageView imageView, int place_holder, int place_error_res, OnGlideImageViewListener onGlideImageViewListener);

    /**
     * 显示进度，监听加载进度
     */
    void disPlayImageProgressByOnProgressListener(final Context context, final String url, final ImageView imageView, final int place_holder, final int place_error_res, OnProgressListener onProgressListener);

    void disPlayImageProgressByOnProgressListener(final Fragment context, final String url, final ImageView imageView, final int place_holder, final int place_error_res, OnProgressListener onProgressListener);

    void disPlayImageProgressByOnProgressListener(final Activity context, final String url, final ImageView imageView, final int place_holder, final int place_error_res, OnProgressListener onProgressListener);

    /**
     * [跳过缓存]
     *
     * @param context         环境
     * @param url             图片的地址
     * @param imageView       图片的控件
     * @param discache        是否进行硬盘缓存
     * @param skipMemoryCache 是否跳过内存缓存
     */
    void disPlayImageSkipMemoryCache(final Context context, final String url, final ImageView imageView, boolean discache, boolean skipMemoryCache);

    /**
     * discache and skipMemoryCache are independent flags, so all four combinations of disk and
     * memory caching can be requested.
     */
    void disPlayImageSkipMemoryCache(final Fragment context, final String url, final ImageView imageView, boolean discache, boolean skipMemoryCache);

    void disPlayImageSkipMemoryCache(final Activity context, final String url, final ImageView imageView, boolean discache, boolean skipMemoryCache);

    /**
     * disallowHardwareConfig 禁止硬件配置
     *
     * @param context        环境
     * @param url            图片的地址
     * @param imageView      图片的控件
     */
    void disPlayImagedisallowHardwareConfig(final Context context, final String url, ImageView imageView);

    void disPlayImagedisallowHardwareConfig(final Fragment context, final String url, ImageView imageView);

    /**
     * Takes just host, url and view; the behaviour is fixed by which method is called, not by any
     * parameter.
     */
    void disPlayImagedisallowHardwareConfig(final Activity context, final String url, ImageView imageView);

    /**
     * 只从缓存中加载
     *
     * @param context   环境
     * @param url       图片的地址
     * @param imageView 图片的控件
     */
    void disPlayImageOnlyRetrieveFromCache(final Context context, final String url, final ImageView imageView);

    void disPlayImageOnlyRetrieveFromCache(final Fragment context, final String url, final ImageView imageView);

    /**
     * Returns nothing and takes no listener, so a cache miss is not reported back to the caller
     * through this signature.
     */
    void disPlayImageOnlyRetrieveFromCache(final Activity context, final String url, final ImageView imageView);

    /**
     * Completion and failure go to IImageLoaderListener, whose callbacks receive the url and view,
     * so one listener can serve several requests.
     */
    void displayImage(Context context, String url, ImageView imageView, IImageLoaderListener onImageLoaderListener);

    void displayImage(Fragment context, String url, ImageView imageView, IImageLoaderListener onImageLoaderListener);

    void displayImage(Context context, String url, ImageView imageView, int place_holder, IImageLoaderListener onImageLoaderListener);

    void displayImage(Fragment context, String url, ImageView imageView, int place_holder, IImageLoaderListener onImageLoaderListener);

    /**
     * Requested dimensions travel as one ImageSize object rather than separate width and height
     * ints.
     */
    void displayImage(Context context, String url, ImageView imageView, int place_holder, ImageSize size);

    void displayImage(Fragment context, String url, ImageView imageView, int place_holder, ImageSize size);


    /**
     * 图片Transition策略:Drawable过度视图
     */
    void displayImageByTransition(Context context, String url, TransitionOptions transitionOptions, ImageView imageView);

    void displayImageByTransition(Fragment context, String url, TransitionOptions transitionOptions, ImageView imageView);

    /**
     * TransitionOptions is passed as a raw type without type arguments, so the compiler cannot
     * check that it fits a Drawable target.
     */
    void displayImageByTransition(Activity context, String url, TransitionOptions transitionOptions, ImageView imageView);

    /**
     * 显示图片,变换
     */
    void displayImageByNet(Context context, String url, final ImageView imageView, final int place_holder_id, Transformation transformation);

    /**
     * Transformation is also a raw type here. These net forms take a String url where
     * displayImageInResourceTransform takes an int resource.
     */
    void displayImageByNet(Fragment context, String url, final ImageView imageView, final int place_holder_id, Transformation transformation);

    void displayImageByNet(Activity context, String url, final ImageView imageView, final int place_holder_id, Transformation transformation);

    /**
     * 和displayImageByNet相比
     * 除了变换还用占位图,防止你们糊涂 这里说清楚
     */
    void displayImageInResourceTransform(Context context, int res, ImageView imageView, Transformation transformation, int place_holder_id);

    /**
     * The last two arguments are in the opposite order to displayImageByNet: transformation comes
     * before place_holder_id. Swapping them still compiles whenever both are ints, so watch the
     * order.
     */
    void displayImageInResourceTransform(Fragment context, int res, ImageView imageView, Transformation transformation, int place_holder_id);

    void displayImageInResourceTransform(Activity context, int res, ImageView imageView, Transformation transformation, int place_holder_id);


    /**
     * 图片处理：变换处理
     */
    void displayImage(Context context, String url, ImageView imageView, int place_holder_id, BitmapTransformation bitmapTransformation);

    /**
     * Resource-id forms with a placeholder, a BitmapTransformation, or both. BitmapTransformation
     * narrows the raw Transformation to bitmap output.
     */
    void displayImageInResource(Context context, int res, ImageView imageView, int place_holder_id);

    void displayImageInResource(Context context, int res, ImageView imageView, int place_holder_id, BitmapTransformation bitmapTransformation);

    void displayImageInResource(Context context, int res, ImageView imageView, BitmapTransformation bitmapTransformation);

    /**
     * The Fragment set mirrors the Context set above argument for argument.
     */
    void displayImage(Fragment context, String url, ImageView imageView, int place_holder_id, BitmapTransformation bitmapTransformation);

    void displayImageInResource(Fragment context, int res, ImageView imageView, int place_holder_id);

    void displayImageInResource(Fragment context, int res, ImageView imageView, int place_holder_id, BitmapTransformation bitmapTransformation);

    void displayImageInResource(Fragment context, int res, ImageView imageView, BitmapTransformation bitmapTransformation);

    /**
     * 添加显示模糊图片
     */
    void displayBlurImage(Context context, int res, ImageView imageView, int bluer);

    /**
     * bluer is an int blur level. The url form adds a place_holder id just before it.
     */
    void displayBlurImage(Context context, String imgUrl, ImageView imageView, int place_holder, int bluer);

    /**
     * No ImageView is taken: the blurred result goes to IGetDrawableListener.onDrawable. No blur
     * level is passed either.
     */
    void displayBlurImage(Context context, String imgUrl, int place_holder, IGetDrawableListener idl);

    /**
     * Only the url-to-ImageView blur form has a Fragment overload; the resource and listener forms
     * take a Context.
     */
    void displayBlurImage(Fragment context, String imgUrl, ImageView imageView, int place_holder, int bluer);

    /**
     * Takes only a Context, with no view or url, so it is not tied to any single request.
     */
    void destroy(Context context);

    /**
     * Clears one ImageView, with overloads for the same three host types that the display calls
     * accept.
     */
    void clear(Context context, final ImageView imageView);

    void clear(Activity activity, final ImageView imageView);

    void clear(Fragment fragment, final ImageView imageView);

    /**
     * Each pause overload has a matching resume overload that takes the same host type.
     */
    void glidePauseRequests(Context context);

    void glideResumeRequests(Context context);

    void glidePauseRequests(Fragment context);

    void glideResumeRequests(Fragment context);

    void glidePauseRequests(Activity context);

    void glideResumeRequests(Activity context);
}
