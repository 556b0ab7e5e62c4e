/*
 * Shows a web page in a WebView with JavaScript enabled, filling URL placeholders from the intent
 * that started the screen. initView builds the WebView and the title, and initData then rewrites
 * the url extra and loads it. That order matters, because initData uses the webView that initView
 * sets. Links open inside the view through the plain WebViewClient.
 */
package mg.mapgoo.com.chedaibao.base;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mapgoo.chedaibaolcqc.baidu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页: opens the {@code url} extra. Each {@code name=%s} slot in it takes the extra whose key is
 * that name (case aside); {@code timestamp} takes the current time. The title is the
 * {@code title} extra, else the page's own.
 */
public class BrowserActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout first, so that BaseActivity.onCreate can find the title bar in it.
        setContentView(R.layout.activity_browser);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        initTitle(title == null ? "" : title, true);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Only when no title is given does each page's reported title replace the empty one.
        if (TextUtils.isEmpty(title)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    mCustomActionBar.setTitle(pageTitle);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // (\w+) captures the name just before "=%s". Example: "p?Id=%s&timestamp=%s" with extra
        // id=7 becomes "p?Id=7&timestamp=" followed by the current milliseconds.
        Matcher slot = Pattern.compile("(\\w+)=%s").matcher(getIntent().getStringExtra("url"));
        StringBuffer url = new StringBuffer();
        while (slot.find()) {
            // Each value is percent-encoded, so spaces or '&' inside an extra cannot break the
            // query.
            slot.appendReplacement(url, slot.group(1) + "=" + Uri.encode(extra(slot.group(1))));
        }
        slot.appendTail(url);
        webView.loadUrl(url.toString());
    }

    private String extra(String name) {
        if ("timestamp".equalsIgnoreCase(name)) {
            return String.valueOf(System.currentTimeMillis());
        }
        Bundle extras = getIntent().getExtras();
        // The first key that matches in the bundle's key order wins; a name with no matching extra
        // gets an empty value.
        for (String key : extras.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                // String.valueOf turns any extra type, numbers included, into text, and a null
                // value becomes "null".
                return String.valueOf(extras.get(key));
            }
        }
        return "";
    }
}
