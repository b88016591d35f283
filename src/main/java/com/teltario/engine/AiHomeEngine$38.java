package com.teltario.engine;

import android.util.Log;

/**
 * Compresses asusRouterDir into a zip and keeps that zip's path in feedbackZipPath. The result is 1
 * on success, -1 with no context or a failed compress, and -2 on an exception.
 */
class AiHomeEngine$38 implements Runnable
{
    public final AiHomeEngine engine;
    public final ASCommit commit;

    public AiHomeEngine$38(final AiHomeEngine engine, final ASCommit commit)
    {
        this.engine = engine;
        this.commit = commit;
    }

    @Override
    public final void run()
    {
        Log.i("AiHomeEngine", "feedbackTakeLog");
        this.engine.commitsByAction.put(AiHomeEngine.Action.FeedbackTakeLog, this.commit);
        this.commit.addLog("feedbackTakeLog", "");
        this.commit.start();
        if (this.engine.context == null)
        {
            this.commit.setResult(2, -1);
            return;
        }
        try
        {
            final String asusRouterDir = this.engine.asusRouterDir;
            final String zipName = "/app_log.zip";
            // With asusRouterDir "/a/ASUSRouter", zipPath is "/a/ASUSRouter/app_log.zip".
            final String zipPath = asusRouterDir + zipName;
            if (!LogUtils.compressLog(this.engine.asusRouterDir, zipPath, this.engine.feedbackFileNames))
            {
                this.commit.setResult(2, -1);
                return;
            }
            // feedbackZipPath changes only after compressLog succeeds, so a failure leaves the
            // earlier value in place.
            this.engine.feedbackZipPath = zipPath;
        }
        catch (Exception ex)
        {
            Log.i("AiHomeEngine", "feedbackTakeLog exception");
            ex.printStackTrace();
            this.commit.setResult(2, -2);
            return;
        }
        this.commit.setResult(2, 1);
    }
}
