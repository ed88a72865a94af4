/*
 * Opens a document with whichever app handles it. The file path becomes a FileProvider content
 * URI, its MIME type is read from the content resolver, and a VIEW intent is started with read
 * permission on that URI. If no app can handle it, a toast says so.
 */
package app.gallery;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.model.DocumentItem;

import java.io.File;

public class FileOpenListener implements View.OnClickListener {

    public final DocumentAdapter adapter;

    public final DocumentItem document;

    public final DocumentAdapter.DocumentHolder holder;

    public FileOpenListener(DocumentAdapter documentAdapter, DocumentItem documentItem, DocumentAdapter.DocumentHolder documentHolder) {
        this.adapter = documentAdapter;
        this.document = documentItem;
        this.holder = documentHolder;
    }

    @Override
    public void onClick(View view) {
        DocumentAdapter documentAdapter = this.adapter;
        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared for the app, and the file must lie under one of that provider's configured
        // paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(documentAdapter.context, documentAdapter.context.getApplicationContext().getPackageName() + ".provider", new File(this.document.path));
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getType can return null for an unknown file type, in which case the intent carries
            // no MIME type for matching.
            intent.setDataAndType(uri, documentAdapter.context.getContentResolver().getType(uri));
        } else {
            intent.setDataAndType(uri, documentAdapter.context.getContentResolver().getType(uri));
        }
        try {
            documentAdapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(documentAdapter.context, "No application found to open this file.", Toast.LENGTH_LONG).show();
        }
    }
}
