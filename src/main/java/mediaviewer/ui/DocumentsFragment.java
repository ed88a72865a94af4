/*
 * Once its view exists, walks the whole external storage tree depth-first and keeps each file
 * whose lower-cased extension appears among the supported DocumentTypes. It sorts the result when
 * a comparator is set and hands it to a DocumentAdapter, with this fragment as select listener.
 */
package mediaviewer.ui;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsania.screenmirror.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.gallery.DocumentAdapter;
import app.listener.DocumentSelectListener;
import app.model.DocumentItem;
import app.util.AppUtils;
import app.util.BrowserState;
import model.DocumentType;

/**
 * Lists the documents on external storage whose extension is one of the supported document
 * types, in the order BrowserState's sort order gives.
 */
public class DocumentsFragment extends Fragment implements DocumentSelectListener {
    public ArrayList<DocumentItem> documents = new ArrayList<>();
    /**
     * Fetched once per fragment object, not on every scan.
     */
    public ArrayList<DocumentType> types = AppUtils.getSupportedDocumentTypes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_documents, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        collect(Environment.getExternalStorageDirectory());
        // With no comparator the order is the walk's own: each folder's entries come in listFiles
        // order, with a subfolder's matches inserted where that subfolder came.
        if (BrowserState.instance.sortOrder.comparator != null) {
            Collections.sort(documents, BrowserState.instance.sortOrder.comparator);
        }
        RecyclerView recycler = view.findViewById(R.id.rcvDocuments);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(new DocumentAdapter(getContext(), documents, this));
        view.findViewById(R.id.tvEmpty).setVisibility(documents.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void collect(File folder) {
        // listFiles gives null for an unreadable folder or an I/O error; returning here skips just
        // that branch instead of failing the whole walk.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
                continue;
            }
            String name = file.getName();
            // Takes the text after the last dot and lower-cases it: for "Report.PDF" the dot is at
            // index 6, so "PDF" becomes "pdf". A name without a dot gives lastIndexOf -1, so the
            // whole name is compared, e.g. "readme".
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            for (DocumentType type : types) {
                for (String candidate : type.extensions) {
                    if (candidate.equals(extension)) {
                        DocumentItem item = new DocumentItem();
                        item.name = name;
                        item.path = file.getPath();
                        // Size is kept as the byte length in decimal text, e.g. "2048".
                        item.size = String.valueOf(file.length());
                        item.type = type;
                        documents.add(item);
                    }
                }
            }
        }
    }
}
