/*
 * Opens a junk item in an app that handles its type. The extension after the last dot is mapped to
 * a MIME type and sent with an ACTION_VIEW intent. Any exception, such as there being no app to
 * handle it, shows a toast, and the dialog closes either way.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;

import java.io.File;

final class JunkOpenWithListener implements View.OnClickListener {
    final JunkListAdapter adapter;
    final JunkItem item;
    final FileActionDialog dialog;
    JunkOpenWithListener(JunkListAdapter adapter, JunkItem item, FileActionDialog dialog) {
        this.adapter = adapter;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(item.getPath());
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // With no dot, lastIndexOf returns -1 and the whole name is used, while "clip.mp4"
            // gives "mp4". An unknown extension leaves the type null.
            String str = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            String type = mimeTypeMap.getMimeTypeFromExtension(str);
            intent.setDataAndType(Uri.fromFile(file), type);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.cannot_open_file), Toast.LENGTH_LONG).show();
        }
        dialog.cancel();
    }

}
