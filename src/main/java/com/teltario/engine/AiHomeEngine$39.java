/*
 * Stores photos for the AttachPhoto action. Each Uri in the commit data's array is decoded to a
 * bitmap, re-encoded as JPEG, and written to logDir as 1.jpg, 2.jpg and so on. The commit is
 * stored in commitsByAction and ends with 1 once every photo is written, -1 with no context, and
 * -2 if any step throws. On -2 the later photos are skipped, and files already written stay.
 */
package com.teltario.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONArray;

class AiHomeEngine$39 implements java.lang.Runnable
{
    public final AiHomeEngine engine;
    public final ASCommit commit;

    public AiHomeEngine$39(final AiHomeEngine engine, final ASCommit commit)
    {
        this.engine = engine;
        this.commit = commit;
    }

    @Override
    public final void run()
    {
        Log.i("AiHomeEngine", "attachPhoto");
        this.engine.commitsByAction.put(AiHomeEngine.Action.AttachPhoto, this.commit);
        this.commit.addLog("attachPhoto", "");
        this.commit.start();
        if (this.engine.context == null)
        {
            this.commit.setResult(2, -1);
            return;
        }

        try
        {
            // Elements must be Uri objects; any other type fails the cast below and the commit
            // ends with -2.
            final JSONArray jsonArray = this.commit.commitData.getJSONArray("array");
            Log.i("AiHomeEngine", "attachPhoto number:" + jsonArray.length());
            for (int j = 0; j < jsonArray.length(); ++j)
            {
                final Bitmap bitmap;
                try (final InputStream inputStream = this.engine.context.getContentResolver().openInputStream((Uri)jsonArray.get(j)))
                {
                    // decodeStream gives null for data it cannot decode; compress then throws and
                    // the commit ends with -2.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                int quality = 80;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                // Lower the JPEG quality until the image fits in 100 KiB
                while (out.size() > 102400 && quality > 20)
                {
                    // Quality steps through 80, 60, 40 and 20, and the loop stops at 20 even when
                    // the JPEG is still over 102400 bytes. For example, 150000 bytes at 80 is
                    // redone at 60, and if that gives 90000 the loop ends.
                    out.reset();
                    quality -= 20;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                }
                // Names come from the 1-based array index, so an existing file with the same
                // number is overwritten. The directory is read from the static
                // AiHomeEngine.instance.
                final File file = new File(AiHomeEngine.instance.logDir + File.separatorChar + (j + 1) + ".jpg");
                try (final FileOutputStream fileOutputStream = new FileOutputStream(file))
                {
                    out.writeTo(fileOutputStream);
                    out.close();
                    fileOutputStream.flush();
                }
            }
        }
        catch (Exception ex)
        {
            Log.i("AiHomeEngine", "attachPhoto exception");
            ex.printStackTrace();
            this.commit.setResult(2, -2);
            return;
        }
        this.commit.setResult(2, 1);
    }
}
