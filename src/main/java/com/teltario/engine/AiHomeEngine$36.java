/*
 * Saves filtered logcat output into engine.asusRouterDir for the FeedbackSaveLog action, reporting
 * progress and outcome through the ASCommit. The commit is stored under its action in
 * commitsByAction before start is called. The code passed with 2 to setResult is 1 on success, -1
 * when there is no context or saveLog returns false, and -2 when saveLog throws.
 */
package com.teltario.engine;

import android.util.Log;

class AiHomeEngine$36 implements Runnable
{
    public final AiHomeEngine engine;
    public final ASCommit commit;

    public AiHomeEngine$36(final AiHomeEngine engine, final ASCommit commit)
    {
        this.engine = engine;
        this.commit = commit;
    }

    @Override
    public final void run()
    {
        Log.i("AiHomeEngine", "feedbackSaveLog");
        this.engine.commitsByAction.put(AiHomeEngine.Action.FeedbackSaveLog, this.commit);
        this.commit.addLog("feedbackSaveLog", "");
        this.commit.start();
        if (this.engine.context == null)
        {
            this.commit.setResult(2, -1);
            return;
        }
        // logcat tag filter for the saved log
        final String logFilter;
        // Beta mode uses the same tag filter plus AndroidRuntime:E, so error-level AndroidRuntime
        // messages, such as uncaught exception traces, are kept too.
        if (this.engine.betaModeEnabled)
        {
            logFilter = "charon:I ASUSExpertWiFi:D IGNetwork:D InstantGuard:D AiHome:D AiHomeEngine:D ASDevice:D AiWizard:D AppGlobalNatnlInstance:D AAEWebAPI:D NatnlHelper:D AndroidRuntime:E";
        }
        else
        {
            logFilter = "charon:I ASUSExpertWiFi:D IGNetwork:D InstantGuard:D AiHome:D AiHomeEngine:D ASDevice:D AiWizard:D AppGlobalNatnlInstance:D AAEWebAPI:D NatnlHelper:D";
        }
        try
        {
            if (!LogUtils.saveLog(logFilter, this.engine.asusRouterDir))
            {
                this.commit.setResult(2, -1);
                return;
            }
        }
        catch (Exception ex)
        {
            Log.i("AiHomeEngine", "feedbackSaveLog exception");
            ex.printStackTrace();
            this.commit.setResult(2, -2);
            return;
        }
        this.commit.setResult(2, 1);
    }
}
