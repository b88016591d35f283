/*
 * Writes a text summary for the FeedbackSaveSummaryLog action into app_summary_log.txt under
 * engine.logDir: a begin marker, each engine.logEntries item on its own line, then an end marker.
 * The commit is stored in commitsByAction and ends with 1 on success, -1 with no context, and -2
 * if opening or writing the file throws. With an empty list only the two markers are written.
 */
package com.teltario.engine;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

class AiHomeEngine$37 implements Runnable
{
    public final AiHomeEngine engine;
    public final ASCommit commit;

    public AiHomeEngine$37(final AiHomeEngine engine, final ASCommit commit)
    {
        this.engine = engine;
        this.commit = commit;
    }

    @Override
    public final void run()
    {
        Log.i("AiHomeEngine", "feedbackSaveSummaryLog");
        this.engine.commitsByAction.put(AiHomeEngine.Action.FeedbackSaveSummaryLog, this.commit);
        this.commit.addLog("feedbackSaveSummaryLog", "");
        this.commit.start();
        if (this.engine.context == null)
        {
            this.commit.setResult(2, -1);
            return;
        }
        try
        {
            final String logDir = this.engine.logDir;
            final String path = logDir + "/app_summary_log.txt";
            final File file = new File(path);
            // FileOutputStream replaces any earlier file of this name, and try-with-resources
            // closes the writer even when a write throws.
            try (final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file)))
            {
                outputStreamWriter.write("=== App Summary Log Begin ===\n");
                // Walks a shallow clone, so entries added to logEntries during the write do not
                // change the list being iterated.
                final ArrayList<String> list = (ArrayList<String>)this.engine.logEntries.clone();
                for (int j = 0; j < list.size(); ++j)
                {
                    outputStreamWriter.write(list.get(j) + "\n");
                }
                outputStreamWriter.write("== App Summary Log End ==\n");
            }
        }
        catch (Exception ex)
        {
            Log.i("AiHomeEngine", "feedbackSaveSummaryLog exception", ex);
            this.commit.setResult(2, -2);
            return;
        }
        this.commit.setResult(2, 1);
    }
}
