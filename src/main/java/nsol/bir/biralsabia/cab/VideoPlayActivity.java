/*
 * Builds a WebView in code with JavaScript on, so embedded players can run, and loads the
 * "embedVideoUrl" extra as the HTML of the page rather than as an address to open.
 */
package nsol.bir.biralsabia.cab;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Plays a story's video: shows its embed code in a WebView.
 */
public class VideoPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // loadData treats the extra as document text, so the extra must hold embed markup and not
        // a bare video link.
        webView.loadData(getIntent().getStringExtra("embedVideoUrl"), "text/html", "UTF-8");
        setContentView(webView);
    }
}
