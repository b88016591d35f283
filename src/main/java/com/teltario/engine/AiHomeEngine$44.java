/*
 * Deletes each entry directly inside ASUSRouter/frs_fw under the app's files directory and reports
 * through the ASCommit. The result is 1 when done or when the path is not a directory, -1 with no
 * context, and -2 on an exception. Unlike the feedback tasks, it does not store the commit in
 * commitsByAction.
 */
package com.teltario.engine;

import android.util.Log;

import java.io.File;

class AiHomeEngine$44 implements Runnable
{
    public final AiHomeEngine engine;
    public final ASCommit commit;

    public AiHomeEngine$44(final AiHomeEngine engine, final ASCommit commit)
    {
        this.engine = engine;
        this.commit = commit;
    }

    @Override
    public final void run()
    {
        Log.i("AiHomeEngine", "deleteFwFile");
        this.commit.addLog("deleteFwFile", "");
        this.commit.start();
        if (this.engine.context == null)
        {
            this.commit.setResult(2, -1);
            return;
        }
        try
        {
            final String path = this.engine.context.getFilesDir().getPath() + "/ASUSRouter" + File.separatorChar + "frs_fw/";
            final File file = new File(path);
            if (file.isDirectory())
            {
                // File.list returns null on an I/O error; reading its length then throws and the
                // commit ends with -2.
                final String[] list = file.list();
                for (int j = 0; j < list.length; ++j)
                {
                    // delete returns false for a non-empty subdirectory or a failed removal; that
                    // result is not checked, so the commit still reports 1.
                    new File(file, list[j]).delete();
                }
            }
        }
        catch (Exception ex)
        {
            Log.i("AiHomeEngine", "deleteFwFile exception");
            ex.printStackTrace();
            this.commit.setResult(2, -2);
            return;
        }
        this.commit.setResult(2, 1);
    }
}
