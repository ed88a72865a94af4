/*
 * Shows a list of documents in a RecyclerView. Each row has a type icon, the name, a formatted
 * size and, for unknown or PDF types, a type label. A tap on a row hands the document to
 * FileOpenListener, which asks the system to open it.
 */
package app.gallery;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsania.screenmirror.R;

import app.listener.DocumentSelectListener;
import app.model.DocumentItem;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Held by reference; changes to it appear only after the adapter is notified.
     */
    public List<DocumentItem> documents;

    public static class DocumentHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public TextView nameView;

        public TextView typeView;

        public TextView sizeView;

        public DocumentHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.file_iv);
            this.nameView = (TextView) view.findViewById(R.id.file_name_tv);
            this.typeView = (TextView) view.findViewById(R.id.file_type_tv);
            this.sizeView = (TextView) view.findViewById(R.id.file_size_tv);
        }
    }

    public DocumentAdapter(Context context, List list, DocumentSelectListener documentSelectListener) {
        this.documents = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DocumentHolder(LayoutInflater.from(this.context).inflate(R.layout.item_doc_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocumentHolder documentHolder = (DocumentHolder) holder;
        DocumentItem documentItem = this.documents.get(position);
        int iconRes = documentItem.getType().iconRes;
        // A type whose icon resource is 0 falls back to the unknown-file icon, and that also makes
        // its label show below.
        if (iconRes == 0) {
            iconRes = R.drawable.icon_file_unknown;
        }
        documentHolder.iconView.setImageResource(iconRes);
        // The label shows only for the unknown icon or the PDF icon. Every other type is
        // identified by its icon alone.
        if (iconRes == R.drawable.icon_file_unknown || iconRes == R.drawable.icon_file_pdf) {
            documentHolder.typeView.setText(documentItem.getType().label);
            documentHolder.typeView.setVisibility(View.VISIBLE);
        } else {
            // The label is GONE, so it takes no space in the row.
            documentHolder.typeView.setVisibility(View.GONE);
        }
        documentHolder.nameView.setText(documentItem.name);
        // The size is stored as a string of bytes. parseLong throws NumberFormatException if it is
        // not a whole decimal number, and Formatter turns the value into a short locale-aware
        // string with a unit.
        documentHolder.sizeView.setText(Formatter.formatShortFileSize(this.context, Long.parseLong(documentItem.size)));
        // The listener captures this bind's document and holder. Rebinding a recycled holder
        // replaces it, so a tap always opens the row's current document.
        documentHolder.itemView.setOnClickListener(new FileOpenListener(this, documentItem, documentHolder));
    }

    @Override
    public int getItemCount() {
        return this.documents.size();
    }
}
