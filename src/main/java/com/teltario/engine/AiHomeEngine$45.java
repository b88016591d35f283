/*
 * Sends the commit's JSON data as text to DUTUtil.RT_sendFeedbackMailToFRS and reports the outcome
 * through the ASCommit. A return of 0 gives result 1. Any other code is logged with its strError
 * text, recorded in the commit log, and gives -1, as does a missing context. This task does not
 * store the commit in commitsByAction.
 */
package com.teltario.engine;

import android.util.Log;

import com.valvibex.DUTUtil.DUTUtil;

class AiHomeEngine$45 implements Runnable
{
    public final AiHomeEngine engine;
    public final ASCommit commit;

    public AiHomeEngine$45(final AiHomeEngine engine, final ASCommit commit)
    {
        this.engine = engine;
        this.commit = commit;
    }

    @Override
    public final void run()
    {
        this.commit.addLog("sendFeedbackToFrs", "");
        this.commit.start();
        if (this.engine.context == null)
        {
            this.commit.setResult(2, -1);
            return;
        }

        final int rtSendFeedbackMailToFRS = DUTUtil.RT_sendFeedbackMailToFRS(this.commit.commitData.toString());
        if (rtSendFeedbackMailToFRS != 0)
        {
            final String strError = DUTUtil.strError(rtSendFeedbackMailToFRS);
            Log.i("AiHomeEngine", "RT_SendFeedbackMailToFRS = " + rtSendFeedbackMailToFRS);
            Log.i("AiHomeEngine", "RT_SendFeedbackMailToFRS = " + strError);
            this.commit.addLog("RT_SendFeedbackMailToFRS", String.valueOf(rtSendFeedbackMailToFRS));
            this.commit.setResult(2, -1);
            return;
        }
        // The success path also records the code, so the commit log holds the return value either
        // way.
        this.commit.addLog("RT_SendFeedbackMailToFRS", String.valueOf(rtSendFeedbackMailToFRS));
        this.commit.setResult(2, 1);
    }
}
