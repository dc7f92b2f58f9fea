package com.lorvono.master.antivirus.dialogs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class ShareClickListener implements View.OnClickListener {
    final ShareAchievementDialog shareAchievementDialog;
    final Context context;

    ShareClickListener(ShareAchievementDialog shareAchievementDialog, Context context) {
        this.shareAchievementDialog = shareAchievementDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimator.fadeAlpha(this.context, view, true);
        Bitmap pic = this.shareAchievementDialog.shareView.getBitmap();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        AppSettings settings = new AppSettings();
        settings.loadSettings(this.context);
        // A null bitmap skips sharing entirely but still cancels the dialog.
        if (pic != null) {
            shareIntent.setType("image/png");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the output.
            pic.compress(Bitmap.CompressFormat.PNG, 100, stream);
            try {
                // createTempFile adds a unique part after the prefix, so repeated shares never
                // overwrite an earlier file.
                File f = File.createTempFile("ash_do_shared", ".png", this.context.getExternalCacheDir());
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(stream.toByteArray());
                fos.close();
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + f.toString()));
                shareIntent.putExtra("android.intent.extra.SUBJECT", this.context.getString(R.string.see_what_i_have_done));
                shareIntent.putExtra("android.intent.extra.TEXT", this.context.getString(R.string.can_you_do_better) + " " + this.context.getString(R.string.get_droid_optimizer) + ": https://play.google.com/store/apps/details?id=com.lorvono.master.antivirus");
                this.context.startActivity(Intent.createChooser(shareIntent, this.context.getString(R.string.share)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        shareAchievementDialog.cancel();
    }
}
