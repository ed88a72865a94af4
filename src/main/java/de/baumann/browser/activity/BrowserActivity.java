/*
 * Hosts a BrowserView, passing itself as the BrowserController whose methods update the title,
 * progress bar, fullscreen container and file chooser. Bookmarks are one JSON array string under
 * "bookmarks" in their own SharedPreferences: loaded once into memory in onCreate, appended to by
 * addBookmark, and listed in an overlay when the activity is opened with isBookMark, where a tap
 * hides the list and loads that URL. File picks and geolocation prompts are answered through
 * callbacks held until the matching activity result or permission result arrives.
 */
package de.baumann.browser.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melsania.screenmirror.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import webview.BrowserController;
import webview.BrowserView;

public class BrowserActivity extends AppCompatActivity implements BrowserController {

    /**
     * Lets onActivityResult tell the file picker's answer apart from other results.
     */
    public static final int FILE_CHOOSER_REQUEST = 1;

    public BrowserView browserView;
    public EditText addressBar;
    public TextView titleView;
    public ProgressBar progressBar;
    public FrameLayout fullscreenContainer;
    public ListView bookmarkList;
    public SharedPreferences prefs;
    public JSONArray bookmarks;
    /**
     * Set by showFileChooser and cleared after one answer, so each pick is reported once.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_browser);
        addressBar = findViewById(R.id.browserAddress);
        titleView = findViewById(R.id.browserTitle);
        progressBar = findViewById(R.id.browserProgress);
        fullscreenContainer = findViewById(R.id.browserFullscreen);
        bookmarkList = findViewById(R.id.bookmarkList);
        prefs = getSharedPreferences("bookmarks", MODE_PRIVATE);
        // Read once; addBookmark changes this array and rewrites the whole string.
        bookmarks = loadBookmarks();

        // The view is added at index 0, so it draws beneath the container's other children.
        browserView = new BrowserView(this, this);
        ((ViewGroup) findViewById(R.id.browserContainer)).addView(browserView, 0);

        addressBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter reports both key down and key up: load once
                if (event != null && event.getAction() == KeyEvent.ACTION_UP)
                    return true;
                String url = v.getText().toString().trim();
                if (!url.contains("://"))
                    url = "http://" + url;
                browserView.loadUrl(url);
                // Returning true consumes the action every time, so the keyboard's default
                // handling never runs.
                return true;
            }
        });

        findViewById(R.id.browserAddBookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBookmark(browserView.getUrl(), titleView.getText().toString());
            }
        });

        if (getIntent().getBooleanExtra("isBookMark", false)) {
            showBookmarks();
        }
    }

    public JSONArray loadBookmarks() {
        try {
            return new JSONArray(prefs.getString("bookmarks", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void addBookmark(String url, String title) {
        // A null URL adds nothing and shows no toast.
        if (url == null)
            return;
        try {
            // An empty title falls back to the URL so every row has text; an existing URL is
            // appended again.
            bookmarks.put(new JSONObject().put("url", url).put("title", title.isEmpty() ? url : title));
        } catch (JSONException e) {
            return;
        }
        // apply() saves in the background; the in-memory array is already updated, so a later
        // showBookmarks lists the new entry.
        prefs.edit().putString("bookmarks", bookmarks.toString()).apply();
        Toast.makeText(this, R.string.browser_bookmark_added, Toast.LENGTH_SHORT).show();
    }

    public void showBookmarks() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int i = 0; i < bookmarks.length(); i++) {
            // Rows follow the array's order, so a clicked position maps back to the same index in
            // bookmarks.
            adapter.add(bookmarks.optJSONObject(i).optString("title"));
        }
        bookmarkList.setAdapter(adapter);
        bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = bookmarks.optJSONObject(position).optString("url");
                bookmarkList.setVisibility(View.GONE);
                addressBar.setText(url);
                browserView.loadUrl(url);
            }
        });
        bookmarkList.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // Any value below 100 shows the bar and 100 hides it, e.g. 40 then 100.
        progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        fullscreenContainer.addView(view);
        fullscreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCustomView() {
        // Removes every child, not only the view added by showCustomView.
        fullscreenContainer.removeAllViews();
        fullscreenContainer.setVisibility(View.GONE);
    }

    @Override
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CHOOSER_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            // Cancel, a missing result or a missing URI all pass null, which tells the page no
            // file was chosen.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any permission result answers a pending geolocation prompt; the final false asks the
        // engine not to remember the answer.
        if (browserView.geolocationCallback != null) {
            browserView.geolocationCallback.invoke(browserView.geolocationOrigin, grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false);
            browserView.geolocationCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when none is left.
        if (browserView.canGoBack())
            browserView.goBack();
        else
            super.onBackPressed();
    }
}
