/*
 * Open-with action. It sends a VIEW intent for the file, with a MIME type guessed from its
 * extension, shows a toast if that fails, and closes the menu either way.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;

import java.io.File;

final class OpenFileClickListener implements View.OnClickListener {
    final JunkFileAdapter adapter;
    final JunkItem child;
    final FileActionDialog dialog;

    OpenFileClickListener(JunkFileAdapter adapter, JunkItem child, FileActionDialog dialog) {
        this.adapter = adapter;
        this.child = child;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            File file = new File(child.getPath());
            String s = file.getName();
            // Takes everything after the last dot: "cache.tmp.log" gives "log". With no dot,
            // lastIndexOf returns -1, so the whole name is used.
            s = s.substring(s.lastIndexOf(".") + 1);
            // MimeTypeMap returns null for an unknown extension, in which case the intent carries
            // no type.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(s);
            intent.setDataAndType(Uri.fromFile(file), mimeType);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.cannot_open_file), Toast.LENGTH_LONG).show();
        }
        dialog.cancel();
    }
}
