/*
 * display parses the URL and queues an asynchronous GET on the loader's client. On a successful
 * response it decodes the body into a Bitmap on the callback thread. Only the final setImageBitmap
 * is posted through a Handler bound to the main looper. Calls are neither tracked nor cancelled:
 * every call that succeeds posts its own setImageBitmap, in the order its response finishes.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络图片加载: downloads with OkHttp off the main thread, decodes, and sets the bitmap on the
 * main thread. A URL that cannot be parsed or fetched leaves the view as it is.
 */
public class ImageLoader {

    /**
     * One client per loader, so all its requests share OkHttp's connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread the callback
     * ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void display(final String url, final ImageView imageView) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text that is not an http or https URL, such as a relative
        // path or an ftp link; no request is made then.
        if (httpUrl == null) {
            LogUtil.e("ImageLoader", "bad url: " + url);
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ImageLoader", url + ": " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return,
                // which releases the connection.
                try (ResponseBody body = response.body()) {
                    // decodeStream returns null for bytes it cannot decode, so a non-2xx status
                    // and a non-image body both end in the same log-and-return branch.
                    final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(body.byteStream()) : null;
                    if (bitmap == null) {
                        LogUtil.e("ImageLoader", url + ": HTTP " + response.code() + ", no image");
                        return;
                    }
                    // Only the view update is handed to the main thread; decoding has already
                    // happened on the OkHttp thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }
}
